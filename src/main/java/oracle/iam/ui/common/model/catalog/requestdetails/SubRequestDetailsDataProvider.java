/*
 * Builds the rows for a request's sub-request list. search resolves the parent request from the
 * search criteria, loads its child requests and turns each child into a
 * SubRequestDetailsAdapterBean holding beneficiary login, requested resource name and type,
 * request ids and status. The parent's request model picks the path for every child: for user-type
 * models the child's first target entity gives the beneficiary key; otherwise the child's first
 * beneficiary and that beneficiary's first target entity do. Private helpers turn a user key into
 * a login and an entity into its catalog display name, mapping account keys to application
 * instance keys first.
 */
package oracle.iam.ui.common.model.catalog.requestdetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.catalog.api.CatalogService;
import oracle.iam.catalog.exception.CatalogException;
import oracle.iam.catalog.vo.Catalog;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authopss.vo.OperationContext;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.provisioning.api.ProvisioningService;
import oracle.iam.provisioning.exception.AccountNotFoundException;
import oracle.iam.provisioning.exception.GenericProvisioningException;
import oracle.iam.provisioning.vo.Account;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.exception.NoRequestPermissionException;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.model.vo.RequestModel;
import oracle.iam.request.vo.Beneficiary;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestBeneficiaryEntity;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class SubRequestDetailsDataProvider extends
		BaseRequestSummaryDataProvider<SubRequestDetailsAdapterBean> {

	private static ADFLogger logger = LoggerUtils.createLogger();

	private static final long serialVersionUID = 1L;

	public SubRequestDetailsDataProvider() {
		super();
	}

	/**
	 * Create, update and delete have empty bodies, so rows come only from search.
	 */
	@Override
	public void create(SubRequestDetailsAdapterBean e) {
	}

	@Override
	public void update(SubRequestDetailsAdapterBean e) {
	}

	@Override
	public void delete(SubRequestDetailsAdapterBean e) {
	}

	/**
	 * exists always returns false and lookup always returns null, so no single row can be fetched
	 * through this provider.
	 */
	@Override
	public boolean exists(SubRequestDetailsAdapterBean e) {
		return false;
	}

	@Override
	public SubRequestDetailsAdapterBean lookup(SubRequestDetailsAdapterBean mab) {
		return null;
	}

	/**
	 * Returns an empty list when the parent request is not found or has no children. Any failure
	 * is logged and rethrown wrapped in a new OIMRuntimeException, including an
	 * OIMRuntimeException raised by the helpers below.
	 */
	public List<SubRequestDetailsAdapterBean> search(
			SearchCriteria searchCriteria, Set<String> retAttrs,
			HashMap<String, Object> configParams) {

		List<SubRequestDetailsAdapterBean> adapterList = new ArrayList<SubRequestDetailsAdapterBean>();
		SubRequestDetailsAdapterBean adapter = null;
		String requestId = getRequestId(searchCriteria);
		try {

			UserManager usrManager = OIMClientFactory.getUserManager();
			RequestService service = OIMClientFactory.getRequestService();

			Request request = getRequest(requestId);

			if (request != null) {
				RequestService reqSrvc = OIMClientFactory.getRequestService();
				// The parent's model entity type, not each child's, chooses the branch taken below
				// for all children.
				RequestModel reqModel = reqSrvc.getModel(request
						.getRequestModelName());

				List<Request> childRequests = service.getChildRequests(request.getRequestID());

				List<Beneficiary> benList = null;
				Beneficiary ben = null;
				String beneficiaryId = null;
				List<RequestBeneficiaryEntity> entities = null;
				RequestBeneficiaryEntity entity = null;
				// Declared outside the loop and reset for each child, so a child with no target
				// entity or beneficiary shows empty values.
				String resourceName = "";
				String resourceType = "";
				RequestEntity reqEntity = null;

				if (childRequests != null && !childRequests.isEmpty()) {
					// The parent request's context is passed to every user and catalog lookup made
					// for the children.
					OperationContext oprCntxt = request.getRequestContext();
					for (Request subRequest : childRequests) {
						adapter = new SubRequestDetailsAdapterBean();
						beneficiaryId = null;
						entity = null;
						resourceType = "";

						if (OIMType.User.toString().equals(
								reqModel.getEntityType())) {
							List<RequestEntity> reqEntities = subRequest
									.getTargetEntities();
							if (reqEntities != null && !reqEntities.isEmpty()) {
								// Only the first target entity is read, and its entity key is used
								// as the beneficiary's user key.
								reqEntity = reqEntities.get(0);
								beneficiaryId = reqEntity.getEntityKey();
								resourceName = reqEntity.getEntitySubType();
								resourceType = reqEntity
										.getRequestEntityType().toString();
							}
							// If this child has no target entity, beneficiaryId is null and no
							// user login is shown.
							adapter.setBeneficiary(getUserLogin(beneficiaryId,
									usrManager, oprCntxt));
							// For user-type models the resource name is always blank and only the
							// resource type is filled in.
							adapter.setRequestedResourceName("");
							adapter.setRequestedResourceType(resourceType);
						} else {
							benList = subRequest.getBeneficiaries();
							// A child with a null beneficiary list gets only the ids and status
							// set below.
							if (benList != null) {

								// An empty beneficiary list still reaches the setters below, with
								// a null beneficiaryId and null entity, which give a null login
								// and a null resource name.
								if (!benList.isEmpty()) {
									ben = benList.get(0);
									beneficiaryId = benList.get(0)
											.getBeneficiaryKey();
									entities = ben.getTargetEntities();
									if (entities != null
											&& !entities.isEmpty()) {
										entity = entities.get(0);
										resourceName = entity.getEntitySubType();
										resourceType = entity
												.getRequestEntityType()
												.toString();
									}
								}

								adapter.setBeneficiary(getUserLogin(
										beneficiaryId, usrManager, oprCntxt));
								// entity is null when this beneficiary has no target entities.
								adapter.setRequestedResourceName(getEntityDisplayName(
										entity, oprCntxt));
								adapter.setRequestedResourceType(resourceType);

							}
						}

						adapter.setRequestId(subRequest.getRequestID());
						adapter.setParentRequestId(request.getRequestID());
						adapter.setRequestStatus(subRequest.getRequestStatus());

						adapterList.add(adapter);

					}

				}
			} else {
				// Reached only when the parent request itself is not found. A parent with no
				// children logs nothing and still returns the empty list.
				logger.info("No Sub Requests found for request ID : "
						+ requestId);
			}

			return adapterList;
		} catch (RequestServiceException e) {
			// This branch wraps only the message, so the original exception is not chained as the
			// cause. The other two branches keep it.
			logger.severe(e);
			throw new OIMRuntimeException(e.getMessage());
		} catch (NoRequestPermissionException e) {
			logger.severe(e);
			throw new OIMRuntimeException(e);
		} catch (Exception e) {
			logger.severe(e);
			throw new OIMRuntimeException(e);
		}
	}

	/**
	 * This method returns user login, if the userId is passed
	 * 
	 * @param userId
	 *            user key
	 * @param userManager
	 *            user manager service
	 * @param oprCntxt
	 *            operation context
	 * @return String userLogin
	 * @throws Exception
	 */
	private String getUserLogin(final String userId,
			final UserManager userManager, final OperationContext oprCntxt)
			throws Exception {
		// A null key gives a null login without calling the user service.
		if (userId == null) {
			return null;
		}
		User user = userManager.getDetails(userId, null, false, oprCntxt);
		String userLogin = user.getLogin();
		return userLogin;
	}

	/**
	 * Returns the catalog display name of the given entity.
	 * 
	 * @param entity
	 *            request beneficiary entity
	 * @param oprCntxt
	 *            operation context
	 * @return String entityDisplayName, or null if entity is null
	 */
	private String getEntityDisplayName(final RequestBeneficiaryEntity entity,
			final OperationContext oprCntxt) {
		String displayName = null;
		if (entity != null) {
			// The key may be rewritten before the catalog lookup, so the catalog can be queried by
			// entitlement sub-type or application instance key instead of the raw entity key.
			String entityKey = getEntityKey(entity);
			OIMType entityType = entity.getRequestEntityType();
			CatalogService catSrvc = OIMClientFactory.getCatalogService();
			Catalog catEntity;
			try {
				catEntity = catSrvc.getCatalogItemDetails(null, entityKey,
						entityType, oprCntxt);
				displayName = catEntity.getEntityDisplayName();
			} catch (CatalogException e) {
				throw new OIMRuntimeException(e);
			}

		}
		return displayName;
	}

	/**
	 * This methods get the Entity Key. If the entityType is
	 * "ApplicationInstance", then return the entity Key by calling the method
	 * 'getApplicationInstanceKey'
	 * 
	 * @param entity
	 *            request beneficiary entity
	 * @return entity key
	 */
	private String getEntityKey(final RequestBeneficiaryEntity entity) {
		String entKey = entity.getEntityKey();
		// Entitlement revocations use the entity sub-type as the catalog key. This test reads
		// getRequestEntityType as an OIMType, while the next branch compares getEntityType as a
		// string.
		if ((entity.getRequestEntityType() != null)
				&& (entity.getOperation() != null)
				&& entity.getRequestEntityType().equals(OIMType.Entitlement)
				&& entity.getOperation().equals("REVOKE")) {
			entKey = entity.getEntitySubType();
		} else if ((entity.getEntityType() != null)
				&& (entity.getOperation() != null)
				&& entity.getEntityType().equals(
						OIMType.ApplicationInstance.toString())
				&& !entity.getOperation().equals("PROVISION")
				&& !entity.getOperation().equals("PROVISION_APPINSTANCE_BY_AP")) {
			// Here the entity key holds an account key, such as "42". It is parsed, account 42 is
			// loaded, and that account's application instance key, say 7, is returned as "7". A
			// non-numeric key throws NumberFormatException, which search catches and wraps.
			Long entityKey = Long.parseLong(entKey);
			entityKey = getApplicationInstanceKey(entityKey);
			entKey = String.valueOf(entityKey);
		}

		return entKey;
	}

	/**
	 * Get Application Instance Key
	 * 
	 * @param accountId
	 *            account key
	 * @return Long appInstanceKey
	 */
	private Long getApplicationInstanceKey(Long accountId) {
		ProvisioningService provisioningService = OIMClientFactory
				.getProvisioningService();
		Account account;
		Long appInstanceKey = null;
		try {
			account = provisioningService.getAccountDetails(accountId);
			// Both checked provisioning exceptions are wrapped as unchecked, so getEntityKey and
			// getEntityDisplayName need no throws clause.
			appInstanceKey = account.getAppInstance().getApplicationInstanceKey();
		} catch (AccountNotFoundException e) {
			throw new OIMRuntimeException(e);
		} catch (GenericProvisioningException e) {
			throw new OIMRuntimeException(e);
		}

		return appInstanceKey;
	}

}
