/*
 * Backs a request catalog and cart: one cart row owns child rows for the chosen catalog items and
 * for the target users, reached through two view links, and the public methods fill, search, edit
 * and empty these rows. To submit, fetchViewObjectData reads the current cart row, its items, each
 * item's form view and that form's child rows, and a getRequestData overload turns them into
 * request data. doOperation sends that data to the OIM service and turns its errors into runtime
 * exceptions with localized messages. Approval and account flows run the other way:
 * setupRequestDataFlow and loadCartItemDetails load an existing request or account back into cart
 * rows and form views. The cart methods read the cart view's current row, which initialize
 * creates, so initialize has to run before items or targets are added.
 */
package oracle.iam.ui.catalog.model.am;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.api.OIMService;
import oracle.iam.catalog.api.CatalogService;
import oracle.iam.catalog.api.MetaDataDefinitionManager;
import oracle.iam.catalog.exception.CatalogException;
import oracle.iam.catalog.vo.Catalog;
import oracle.iam.catalog.vo.CatalogSearchCriteria;
import oracle.iam.catalog.vo.CategoryTally;
import oracle.iam.catalog.vo.MetaData;
import oracle.iam.catalog.vo.MetaDataDefinition;
import oracle.iam.exception.OIMError;
import oracle.iam.exception.OIMServiceException;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.identity.vo.Identity;
import oracle.iam.passwordmgmt.exception.InvalidPasswordException;
import oracle.iam.platform.authopss.vo.OperationContext;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.context.ContextAwareNumber;
import oracle.iam.platform.context.ContextManager;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.provisioning.api.ApplicationInstanceService;
import oracle.iam.provisioning.api.ProvisioningService;
import oracle.iam.provisioning.exception.AccountNotFoundException;
import oracle.iam.provisioning.exception.ApplicationInstanceNotFoundException;
import oracle.iam.provisioning.exception.GenericAppInstanceServiceException;
import oracle.iam.provisioning.exception.GenericProvisioningException;
import oracle.iam.provisioning.exception.UserNotFoundException;
import oracle.iam.provisioning.vo.Account;
import oracle.iam.provisioning.vo.AccountData;
import oracle.iam.provisioning.vo.ApplicationInstance;
import oracle.iam.provisioning.vo.EntitlementInstance;
import oracle.iam.provisioning.vo.FormField;
import oracle.iam.provisioning.vo.FormInfo;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.dataset.vo.AttributeReference;
import oracle.iam.request.exception.InvalidRequestDataException;
import oracle.iam.request.exception.NoRequestPermissionException;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.vo.Beneficiary;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestBeneficiaryEntity;
import oracle.iam.request.vo.RequestBeneficiaryEntityAttribute;
import oracle.iam.request.vo.RequestData;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.request.vo.RequestEntityAttribute;
import oracle.iam.requestprofile.api.RequestProfileService;
import oracle.iam.requestprofile.exception.RequestProfileServiceException;
import oracle.iam.requestprofile.vo.RequestProfile;
import oracle.iam.requestprofile.vo.RequestProfileEntity;
import oracle.iam.selfservice.exception.UserLookupException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.catalog.model.am.common.CatalogAM;
import oracle.iam.ui.catalog.model.request.Result;
import oracle.iam.ui.common.model.catalog.CartAdapterBean;
import oracle.iam.ui.common.model.catalog.CartEntitiesAdapterBean;
import oracle.iam.ui.common.model.catalog.CartItemsAdapterBean;
import oracle.iam.ui.common.model.catalog.view.CartEntitiesVOImpl;
import oracle.iam.ui.common.model.catalog.view.CartItemsVOImpl;
import oracle.iam.ui.common.model.catalog.view.CartVOImpl;
import oracle.iam.ui.common.model.catalog.view.CatalogItemsVOImpl;
import oracle.iam.ui.common.model.catalog.view.RequestProfileVOImpl;
import oracle.iam.ui.common.model.user.UserAdapterBean;
import oracle.iam.ui.common.model.user.UserDataProvider;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.Criteria;
import oracle.iam.ui.platform.model.filter.Criterion;
import oracle.iam.ui.platform.model.filter.Filter;
import oracle.iam.ui.platform.utils.OIMEOVOUtils;
import oracle.iam.ui.platform.utils.RequestUtil;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.iam.vo.OperationResult;
import oracle.jbo.AttributeDef;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.Date;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewLinkImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

/*
 DESCRIPTION
 This file has all the application methods for the CatalogAM ApplicationModule.
 */

public class CatalogAMImpl extends ApplicationModuleImpl implements
		CatalogAM
{

	/**
	 * Shared class logger; many methods log their inputs at info level, including search
	 * expressions, request ids and profile names.
	 */
	private static ADFLogger logger = LoggerUtils.createLogger();

	/**
	 * Keys read from the parameter maps given to loadCartItemDetails and updateRequest: voName
	 * names the form view to filter, requestId may be rewritten with :: suffixes before it is used
	 * as a filter, and operation is kept out of the filter criteria.
	 */
	private static final String VONAME_PARAM_NAME = "voName";
	private static final String REQUESTID_PARAM_NAME = "requestId";
	private static final String OPERATION_PARAM_NAME = "operation";
	/**
	 * Cart item status values held in the status attribute; isAllCartItemsReadyToSubmit stops at
	 * any row holding "0", and getCartItemAdapterBean sets "0" only when the item has a non-empty
	 * data set form.
	 */
	private static final String READY_TO_SUBMIT = "1";
	private static final String NOT_READY_TO_SUBMIT = "0";
	/**
	 * Map key under which populateMapFromChildViewRow records an existing child row's ID during
	 * MODIFY; populateChildAttributesForModify uses it to tell new rows from kept and deleted
	 * ones.
	 */
	private static final String CHILD_ROWKEY = "ROWKEY";
	/**
	 * Resource bundle that getSortableFields uses to localize each sort column label, with the
	 * metadata label as fallback.
	 */
	private static final String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";

	/**
	 * Joins the account name and the item display name in prefixAccountName, e.g. account jdoe on
	 * item Mail shows as jdoe@Mail.
	 */
	private static final String ACCOUNT_CATALOG_SEPARATOR = "@";

	/**
	 * Linear scan over the item rows reached through the cart-to-items view link; returns true on
	 * the first row whose entityKey and entityType both equal the arguments. entityKey is on the
	 * left of equals, so null row values just fail to match.
	 */
	private boolean containsCartItem(String entityKey, String entityType)
	{
		ViewLinkImpl vl = getCartVOToCartItemsVO();
		ViewObject vo = vl.getDestination();
		if (vo.getRowCount() == 0)
			return false;
		// reset puts the iterator before the first row, so the scan always starts at the top no
		// matter where an earlier traversal stopped.
		vo.reset();
		while (vo.hasNext())
		{
			Row row = vo.next();
			Object oVal = row.getAttribute("entityKey");
			Object oTypeVal = row.getAttribute("entityType");
			if (entityKey.equals(oVal) && entityType.equals(oTypeVal))
				return true;

		}
		return false;

	}

	/**
	 * Same scan as the two-key overload, but the row's entityInsKey must also equal
	 * entityInstanceKey, so two accounts of one application instance count as different cart
	 * items.
	 */
	private boolean containsCartItem(String entityInstanceKey,
			String entityKey, String entityType)
	{
		ViewLinkImpl vl = getCartVOToCartItemsVO();
		ViewObject vo = vl.getDestination();
		if (vo.getRowCount() == 0)
			return false;
		vo.reset();
		while (vo.hasNext())
		{
			Row row = vo.next();
			Object oVal = row.getAttribute("entityKey");
			Object instanceKey = row.getAttribute("entityInsKey");
			Object oTypeVal = row.getAttribute("entityType");
			if (entityKey.equals(oVal) && entityType.equals(oTypeVal)
					&& entityInstanceKey.equals(instanceKey))
				return true;
		}
		return false;
	}

	/**
	 * Checks whether a target user is already in the cart by comparing userKey with the id
	 * attribute of each entity row. It reads getAllRowsInRange, so the rows it sees depend on the
	 * destination view's range size.
	 */
	private boolean containsTargetEntity(String userKey)
	{
		ViewLinkImpl cartEntitiesVO = getCartVOToCartEntitiesVO();
		ViewObject vo = cartEntitiesVO.getDestination();
		Row rows[] = vo.getAllRowsInRange();
		if (rows == null)
			return false;
		int c = rows.length;
		for (int i = 0; i < c; i++)
		{
			Row row = rows[i];
			Object oVal = row.getAttribute("id");
			if (userKey.equals(oVal))
				return true;
		}
		return false;
	}

	/**
	 * Adds the catalog item for entityKey unless the key is null or an item with the same key and
	 * type is already in the cart, and returns whether it went on. Each bean from
	 * getCartItemAdapterBeans gets the profile name and is written into a fresh row inserted into
	 * the linked items view.
	 */
	private boolean addCartItem(String requestId, Long catalogItemId,
			String entityKey, String entityType, String profileName)
	{
		if (entityKey == null || containsCartItem(entityKey, entityType))
			return false;
		List<CartItemsAdapterBean> cabs = getCartItemAdapterBeans(requestId,
				catalogItemId, entityKey, entityType);
		for (CartItemsAdapterBean cab : cabs)
		{
			cab.setProfileName(profileName);
			ViewLinkImpl vl = getCartVOToCartItemsVO();
			ViewObject vo = vl.getDestination();
			Row row = vo.createRow();
			vo.insertRow(row);
			cab.toRow(row, true);
		}
		return true;
	}

	/**
	 * Counts the item rows of the current cart row, as seen through the view link destination.
	 */
	@Override
	public Integer getCartSize()
	{
		ViewLinkImpl vl = getCartVOToCartItemsVO();
		ViewObject vo = vl.getDestination();
		return vo.getRowCount();
	}

	/**
	 * Counts the target user rows of the current cart row through the cart-to-entities link.
	 */
	@Override
	public Integer getTargetUserSize()
	{
		ViewLinkImpl vl = getCartVOToCartEntitiesVO();
		ViewObject vo = vl.getDestination();
		return vo.getRowCount();
	}

	/**
	 * Walks the cartItems row set of the current cart row and returns FALSE at the first item
	 * whose status is "0"; an empty cart gives TRUE. Every item row must carry a status, because a
	 * null one throws NullPointerException at equals.
	 */
	@Override
	public Boolean isAllCartItemsReadyToSubmit()
	{
		Row cartRow = getCartVO().getCurrentRow();
		ViewRowSetImpl vrsi = (ViewRowSetImpl) cartRow.getAttribute("cartItems");
		int count = vrsi.getRowCount();

		for (int i = 0; i < count; i++)
		{
			Row row = vrsi.getRow(i);
			String status = (String) row.getAttribute("status");
			if (status.equals(NOT_READY_TO_SUBMIT))
				return Boolean.FALSE;
		}
		return Boolean.TRUE;

	}

	@Override
	public void addCartItems(String requestId, List cartItems)
	{
		logger.info("Adding Cart Items: requestId=[" + requestId
				+ "], cartItems=[" + cartItems + "]");
		Long itemId = null;
		if (cartItems != null)
		{
			for (Object catalogItemIdObj : cartItems)
			{
				itemId = (Long) catalogItemIdObj;
			}
		}
	}

	/**
	 * Removes whichever item row is current in the linked items view, so the caller has to make
	 * the intended row current first.
	 */
	@Override
	public void removeCurrentCartItem()
	{
		ViewLinkImpl vl = getCartVOToCartItemsVO();
		Row currentRow = vl.getSource().getCurrentRow();
		OIMProgrammaticVO vo = (OIMProgrammaticVO) vl.getDestination();

		vo.removeCurrentRow();
	}

	/**
	 * Empties the item rows of the current cart.
	 */
	@Override
	public void removeAllCartItems()
	{
		ViewLinkImpl vl = getCartVOToCartItemsVO();
		Row currentRow = vl.getSource().getCurrentRow();
		OIMProgrammaticVO vo = (OIMProgrammaticVO) vl.getDestination();
		// A range size of -1 makes getAllRowsInRange return every row instead of one page, so the
		// loop can reach all of them.
		vo.setRangeSize(-1);
		Row[] rows = vo.getAllRowsInRange();
		int numRows = rows.length;
		logger.info("Deleting " + numRows + " rows..");
		// Each row is made current and then removed, because removeCurrentRow acts only on the
		// current row; null slots in the array are skipped.
		for (Row r : rows)
		{
			if (r != null)
			{
				vo.setCurrentRow(r);
				vo.removeCurrentRow();
			}
		}
		// Recounts the rows after the loop so the log shows how many remain.
		numRows = vo.getAllRowsInRange().length;
		logger.info("Row Count After deletion : " + numRows);
	}

	/**
	 * Builds a bean for the requested catalog item and then follows its chain of parent entities,
	 * adding a bean for each parent that is not yet in the cart. A null entityKey yields one empty
	 * bean. Checked service failures become OIMRuntimeException, and a missing application
	 * instance is reported with a localized message built from parentEntKey.
	 */
	private List<CartItemsAdapterBean> getCartItemAdapterBeansForDependencies(
			String requestId, Long cartItemId, String entityKey,
			String entityType)
	{
		List<CartItemsAdapterBean> cabs = new ArrayList<CartItemsAdapterBean>();
		if (entityKey == null)
		{
			CartItemsAdapterBean cab = new CartItemsAdapterBean();
			cabs.add(cab);
			return cabs;
		}
		String parentEntKey = null;
		OIMType type = null;

		try
		{
			if (entityType != null)
				type = OIMType.valueOf(entityType);
			CatalogService catalogService = OIMClientFactory
					.getCatalogService();
			Catalog catalog = catalogService.getCatalogItemDetails(cartItemId,
					entityKey, type, null);
			boolean cartItemAlreadyAdded = false;
			// cartItemAlreadyAdded is computed for the item just fetched and decides whether the
			// next pass adds it. Trace for item A whose parent B has no parent: pass one adds A,
			// loads B and checks the cart for B; pass two adds B unless it was found, reads no
			// parent key and ends. Each level of the chain costs one more catalog call.
			do
			{
				if (!cartItemAlreadyAdded)
				{
					CartItemsAdapterBean cab = getCartItemAdapterBean(
							requestId, catalog);
					cabs.add(cab);
				}
				OIMType parentEntType = catalog.getParentEntityType();
				parentEntKey = catalog.getParentEntityKey();
				if (parentEntKey != null && parentEntKey.length() > 0)
				{
					catalog = catalogService.getCatalogItemDetails(null,
							parentEntKey, parentEntType, null);
				}
				cartItemAlreadyAdded = containsCartItem(catalog.getEntityKey(),
						catalog.getEntityType().toString());
			} while (parentEntKey != null && parentEntKey.length() > 0);
		} catch (ApplicationInstanceNotFoundException e)
		{
			// The message is formatted with parentEntKey, the last parent key read before the
			// failing call.
			String localizedMessage = getLocalizedAppInstanceNotFound(
					parentEntKey);
			throw new OIMRuntimeException(localizedMessage);
		} catch (GenericAppInstanceServiceException e)
		{
			throw new OIMRuntimeException(e);
		} catch (CatalogException e)
		{
			throw new OIMRuntimeException(e);
		}

		return cabs;
	}

	/**
	 * Single-item form of the parent walk: looks up one catalog item by id, key and type and
	 * returns a one-element list. The type is parsed with OIMType.valueOf, so an unknown type name
	 * throws IllegalArgumentException; a null entityKey gives one empty bean, and checked service
	 * failures become OIMRuntimeException.
	 */
	private List<CartItemsAdapterBean> getCartItemAdapterBeans(String requestId,
			Long cartItemId, String entityKey, String entityType)
	{
		List<CartItemsAdapterBean> cabs = new ArrayList<CartItemsAdapterBean>();
		if (entityKey == null)
		{
			CartItemsAdapterBean cab = new CartItemsAdapterBean();
			cabs.add(cab);
			return cabs;
		}

		try
		{
			OIMType type = null;
			if (entityType != null)
				type = OIMType.valueOf(entityType);
			CatalogService catalogService = OIMClientFactory
					.getCatalogService();
			Catalog catalog = catalogService.getCatalogItemDetails(cartItemId,
					entityKey, type, null);

			CartItemsAdapterBean cab = getCartItemAdapterBean(requestId,
					catalog);
			cabs.add(cab);
		} catch (ApplicationInstanceNotFoundException e)
		{
			throw new OIMRuntimeException(e);
		} catch (GenericAppInstanceServiceException e)
		{
			throw new OIMRuntimeException(e);
		} catch (CatalogException e)
		{
			throw new OIMRuntimeException(e);
		}
		return cabs;
	}

	/**
	 * Copies the identity fields of the catalog item into a new bean and decides its status and
	 * form id. Only types accepted by isFormRequired get a form id, and only an application
	 * instance can supply a data set name, found by entity name. Example: an application instance
	 * with a blank or absent data set stays "1"; one whose data set is X gets form id X and status
	 * "0".
	 */
	private CartItemsAdapterBean getCartItemAdapterBean(String requestId,
			Catalog catalog)
			throws ApplicationInstanceNotFoundException,
			GenericAppInstanceServiceException
	{
		CartItemsAdapterBean cab = new CartItemsAdapterBean();
		cab.setId(catalog.getId());
		cab.setRequest_id(requestId);
		cab.setEntityDisplayName(catalog.getEntityDisplayName());
		cab.setEntityDescription(catalog.getEntityDescription());
		cab.setEntityKey(catalog.getEntityKey().toString());
		cab.setEntityType(catalog.getEntityType().toString());
		cab.setEntityName(catalog.getEntityName());

		/**
		 * Entities which require no form are ready to submit
		 */
		String status = READY_TO_SUBMIT;

		if (isFormRequired(catalog.getEntityType()))
		{
			String dataSetName = null;
			if (catalog.getEntityType().equals(OIMType.ApplicationInstance))
			{
				ApplicationInstanceService appInstanceService = OIMClientFactory
						.getApplicationInstanceServiceIntf();
				ApplicationInstance appInstance = appInstanceService
						.findApplicationInstanceByName(catalog.getEntityName());
				dataSetName = appInstance.getDataSetName();
			}
			/**
			 * Only a non-empty data set leaves a form to be filled before
			 * submitting
			 */
			if (dataSetName != null && dataSetName.trim().length() > 0)
			{
				status = NOT_READY_TO_SUBMIT;
			}
			// Set dataSetName as form_id
			cab.setFormid(dataSetName);
		}
		cab.setStatus(status);
		return cab;
	}

	/**
	 * Replaces the CatalogCriteria on the catalog items view with one row that matches tags to the
	 * expression and category to the text "null", orders by ENTITY_TYPE and reruns the query; a
	 * blank expression only drops the criteria before rerunning. It then asks the catalog service
	 * for per-category counts of the tag search and returns that map, or null when the count call
	 * fails, which is only logged.
	 */
	@Override
	public Map searchCatalogByExpr(String searchExpr)
	{
		Map categoryCount = null;
		logger.info(getClass() + "::AM Search Expr " + searchExpr);
		if (searchExpr != null && searchExpr.trim().length() > 0)
		{
			getCartItemsVO1().removeViewCriteria("CatalogCriteria");
			ViewCriteria vc = getCartItemsVO1().createViewCriteria();
			vc.setName("CatalogCriteria");
			ViewCriteriaRow vcr = vc.createViewCriteriaRow();
			vcr.setAttribute("tags", searchExpr);
			// The category is the text "null", not a Java null; searchCatalogByCategory later
			// overwrites this attribute in the same criteria row.
			vcr.setAttribute("catagory", "null");
			vcr.setOperator("tags", "=");
			vcr.setOperator("catagory", "=");
			vc.add(vcr);

			getCartItemsVO1().applyViewCriteria(vc);
			// The order-by stays on the view after this call, so later queries keep it until
			// sortCatalog sets another.
			getCartItemsVO1().setOrderByClause("ENTITY_TYPE");
		}
		else
		{
			getCartItemsVO1().removeViewCriteria("CatalogCriteria");
		}

		getCartItemsVO1().executeQuery();
		CatalogService service = OIMClientFactory.getCatalogService();
		// The count is requested on every call, blank expression included, using the expression
		// exactly as given.
		CatalogSearchCriteria catalogSearchCriteriaByTag = new CatalogSearchCriteria(
				CatalogSearchCriteria.Argument.TAG, searchExpr,
				CatalogSearchCriteria.Operator.EQUAL);
		CategoryTally categoryTally = null;
		try
		{
			categoryTally = service
					.getCategoryWithCount(catalogSearchCriteriaByTag);

			categoryCount = categoryTally.getCategoryCount();
		} catch (Exception e)
		{
			logger.log(ADFLogger.ERROR, "Catalog Category Count : " + e);
		}
		return categoryCount;
	}

	/**
	 * Narrows the existing CatalogCriteria by writing the categories into its first criteria row
	 * and applying it again, so it relies on searchCatalogByExpr having created that criteria
	 * first. A blank value leaves the criteria unchanged and only reruns the query.
	 */
	@Override
	public void searchCatalogByCategory(String categories)
	{
		logger.info(getClass() + "::AM categories " + categories);
		if (categories != null && categories.trim().length() > 0)
		{
			ViewCriteria vc = getCartItemsVO1()
					.getViewCriteria("CatalogCriteria");
			ViewCriteriaRow vcr = (ViewCriteriaRow) vc
					.getRowAtRangeIndex(0);
			vcr.setAttribute("catagory", categories);
			vcr.setOperator("catagory", "=");

			getCartItemsVO1().applyViewCriteria(vc);
		}
		getCartItemsVO1().executeQuery();
	}

	/**
	 * The order-by clause changes only when isSortableField accepts the text, but the query always
	 * reruns, so a rejected or blank field keeps the previous order.
	 */
	@Override
	public void sortCatalog(String sortField)
	{
		logger.info(getClass() + "::AM sortField Control " + sortField);
		if (sortField != null && sortField.trim().length() > 0
				&& isSortableField(sortField))
		{
			getCartItemsVO1().setOrderByClause(sortField);
		}

		getCartItemsVO1().executeQuery();
	}

	/**
	 * Accepts a column name optionally followed by ASC or DESC in any case: "ENTITY_NAME desc"
	 * passes when ENTITY_NAME is one of the metadata manager's sorting columns, while "A B C" or
	 * "ENTITY_NAME up" fail before any lookup. The column is compared ignoring case with the map's
	 * keys, and a null map gives false.
	 */
	private boolean isSortableField(String sortField)
	{
		// Trimming and then splitting on runs of whitespace limits the check to at most two
		// tokens, the column and the direction.
		String[] parts = sortField.trim().split("\\s+");
		if (parts.length > 2)
			return false;
		if (parts.length == 2 && !"ASC".equalsIgnoreCase(parts[1])
				&& !"DESC".equalsIgnoreCase(parts[1]))
			return false;
		try
		{
			Map<String, String> sortedColumns = OIMClientFactory
					.getCatalogMetaDataDefinitionManager()
					.getCollectionOfSortingColumnForCatalog();
			if (sortedColumns == null)
				return false;
			for (String column : sortedColumns.keySet())
			{
				if (column != null && column.equalsIgnoreCase(parts[0]))
					return true;
			}
		} catch (CatalogException e)
		{
			throw new OIMRuntimeException(e);
		}
		return false;
	}

	/**
	 * Loads one catalog item into a new row of the edit view used by updateCatalogItems. A catalog
	 * id, or an entity key together with a type, is needed; without either, nothing happens and
	 * false is returned. For a request id that is not null, empty or "-1", the request's operation
	 * context is passed to the catalog lookup. Request and catalog service failures turn into
	 * false.
	 */
	@Override
	public boolean searchCatalogById(Long id, String entityid,
			String entityType, String requestId)
	{
		logger.info(getClass() + "::AM Catelog id " + id);
		logger.info(getClass() + "::AM entityid " + entityid);
		logger.info(getClass() + "::AM entityType " + entityType);
		logger.info(getClass() + "::AM requestId " + requestId);
		CatalogService service = OIMClientFactory.getCatalogService();
		boolean success = false;
		OIMType type = null;
		if (entityType != null)
		{
			// OIMType.valueOf throws IllegalArgumentException for an unknown type name, before the
			// guard below is reached.
			type = OIMType.valueOf(entityType);
		}
		if (id != null || (entityid != null && type != null))
		{
			try
			{
				OperationContext operationCtx = null;
				if (requestId != null && !requestId.isEmpty()
						&& !requestId.equals("-1"))
				{
					RequestService reqSrvc = OIMClientFactory.getRequestService();
					Request request = reqSrvc.getBasicRequestData(requestId);
					operationCtx = request.getRequestContext();
				}
				Catalog catalog = service.getCatalogItemDetails(id, entityid,
						type, operationCtx);
				if (catalog != null)
				{
					CartItemsAdapterBean bean = new CartItemsAdapterBean();
					bean.setCatagory(catalog.getCategoryName());
					bean.setEntityDescription(catalog.getEntityDescription());
					bean.setEntityDisplayName(catalog.getEntityDisplayName());
					bean.setEntityName(catalog.getEntityName());
					bean.setEntityKey(catalog.getEntityKey());
					bean.setParentEntityKey(catalog.getParentEntityKey());
					bean.setTags(catalog.getTags());
					String catalogEntityType = null;
					if (catalog.getEntityType() != null)
					{
						catalogEntityType = catalog.getEntityType().getValue();
					}
					bean.setEntityType(catalogEntityType);
					String parentEntityType = null;
					if (catalog.getParentEntityType() != null)
					{
						parentEntityType = catalog.getParentEntityType()
								.getValue();
					}
					bean.setParentEntityType(parentEntityType);
					bean.setId(catalog.getId());
					bean.setAuditObjective(catalog.getAuditObjectives());
					// The risk level is stored as text through toString; updateCatalogItems parses
					// it back with Integer.parseInt.
					bean.setRiskLevel(catalog.getItemRisk().toString());
					bean.setUserDefinedTags(catalog.getUserDefinedTags());
					bean.setUpdateDate(ConvertDateType(catalog.getUpdateDate()));
					bean.setRequestable(catalog.isRequestable());
					bean.setApproverUser(catalog.getApproverUser());
					// Each approver, certifier and fulfillment value is copied twice, into its own
					// field and into the matching lov_ds_ attribute.
					bean.setLov_ds_approverUser(catalog.getApproverUser());
					bean.setApproverRole(catalog.getApproverRole());
					bean.setLov_ds_approverRole(catalog.getApproverRole());
					bean.setCertfierRole(catalog.getCertfierRole());
					bean.setLov_ds_certfierRole(catalog.getCertfierRole());
					bean.setCertifierUser(catalog.getCertifierUser());
					bean.setLov_ds_certifierUser(catalog.getCertifierUser());
					bean.setFullFillMentRole(catalog.getFulFillMentRole());
					bean.setLov_ds_fullFillMentRole(catalog.getFulFillMentRole());
					bean.setFullFillMentUser(catalog.getFulFillMentUser());
					bean.setLov_ds_fullFillMentUser(catalog.getFulFillMentUser());
					bean.setCertifiable(catalog.isCertifiable());

					// Only user-defined metadata is copied, keyed by its column name plus __c,
					// e.g. column RISK_NOTE becomes RISK_NOTE__c; updateCatalogItems strips the
					// suffix again when saving.
					List<MetaData> listMetadata = catalog.getMetadata();
					Map<String, Object> attributeMap = new HashMap<String, Object>();
					if (listMetadata != null)
					{
						for (MetaData metaData : listMetadata)
						{
							if (metaData.getMetaDataDefinition().isUdf())
							{
								logger.info(getClass()
										+ "::AM Coloumn Nmae "
										+ metaData.getMetaDataDefinition().getDbColumnName());
								attributeMap.put(
										metaData.getMetaDataDefinition().getDbColumnName()
												+ "__c", metaData.getValue());
							}
						}
					}
					bean.setAttributeMap(attributeMap);
					OIMProgrammaticVO vo = getEditCartItemsVO();
					Row row = vo.createRow();
					vo.insertRow(row);
					bean.toRow(row, true);
					success = true;
				}
			} catch (RequestServiceException e)
			{
				success = false;
			} catch (NoRequestPermissionException e)
			{
				success = false;
			} catch (CatalogException e)
			{
				success = false;
			}
		}
		return success;
	}

	/**
	 * Builds the framework date from the text that toString gives for the java.util.Date; a null
	 * date stays null.
	 */
	private Date ConvertDateType(java.util.Date date)
	{
		oracle.jbo.domain.Date dateRequested = null;
		logger.info("Request Creation Date is : " + date);
		if (date != null)
			dateRequested = new oracle.jbo.domain.Date(date.toString());
		return dateRequested;
	}

	/**
	 * Asks a new UserDataProvider whether XE mode is on and logs the answer; getUserAttributes
	 * uses the same flag to send a manager key as Long or as text.
	 */
	@Override
	public Boolean isXEMode()
	{
		Boolean result = false;
		UserDataProvider udp = new UserDataProvider();
		result = udp.isXEMode();
		logger.info("XE mode: result : " + result);
		return result;
	}

	/**
	 * Reads the current row of the edit view that searchCatalogById filled, copies it into a new
	 * Catalog and saves it through the catalog service. A catalog failure is logged and rethrown
	 * as OIMRuntimeException, so the method either returns true or throws.
	 */
	@Override
	public boolean updateCatalogItems()
	{
		boolean success = true;
		CatalogItemsVOImpl catalogVo = getEditCartItemsVO();
		Row catalogRow = catalogVo.getCurrentRow();
		CartItemsAdapterBean e = new CartItemsAdapterBean(catalogRow);
		CatalogService service = OIMClientFactory.getCatalogService();
		Catalog catalog = new Catalog();
		catalog.setAuditObjectives(e.getAuditObjective());
		catalog.setCategoryName(e.getCatagory());
		catalog.setEntityDescription(e.getEntityDescription());
		catalog.setEntityDisplayName(e.getEntityDisplayName());
		catalog.setEntityKey(e.getEntityKey());
		catalog.setEntityName(e.getEntityName());
		OIMType entityType = null;
		if (e.getEntityType() != null)
		{
			entityType = OIMType.valueOf(e.getEntityType());
		}
		// The edit row must carry an update date; getValue().getTime() turns the framework date
		// into milliseconds for the new java.util.Date, and a null date throws
		// NullPointerException.
		java.util.Date updateDate = new java.util.Date(e.getUpdateDate()
				.getValue().getTime());
		logger.info(getClass() + "::updateDate " + updateDate);
		catalog.setEntityType(entityType);
		catalog.setId(e.getId());
		catalog.setParentEntityKey(e.getParentEntityKey());
		OIMType parentEtityType = null;
		if (e.getParentEntityType() != null)
		{
			parentEtityType = OIMType.valueOf(e.getParentEntityType());
		}
		catalog.setParentEntityType(parentEtityType);
		catalog.setTags(e.getTags());
		catalog.setUserDefinedTags(e.getUserDefinedTags());
		catalog.setUpdateDate(updateDate);
		catalog.setApproverUser(e.getApproverUser());
		catalog.setApproverRole(e.getApproverRole());
		catalog.setCertifierUser(e.getCertifierUser());
		catalog.setCertifierRole(e.getCertfierRole());
		catalog.setFulFillMentUser(e.getFullFillMentUser());
		catalog.setFulFillMentRole(e.getFullFillMentRole());
		catalog.setCertifiable(e.getCertifiable());
		logger.info("Approver: " + e.getApproverUser());
		logger.info("Risk level: " + e.getRiskLevel());
		logger.info("Approverl role: " + e.getApproverRole());
		// The risk text has to be an integer string, as searchCatalogById stores it; other text
		// throws NumberFormatException.
		catalog.setItemRisk(Integer.parseInt(e.getRiskLevel()));

		// User defined attributes are sent as metadata
		Map<String, Object> attributeMap = e.getAttributeMap();
		// Each attribute key becomes a user-defined metadata entry whose column name has __c
		// removed, and a null value is sent as empty text, e.g. RISK_NOTE__c holding null becomes
		// column RISK_NOTE with value "".
		Iterator<String> it = e.getAttributeKeys().iterator();
		List<MetaData> listMetaData = new ArrayList<MetaData>();
		while (it.hasNext())
		{
			String key = it.next();
			Object value = attributeMap.get(key);

			MetaData metaData = new MetaData();
			MetaDataDefinition definition = new MetaDataDefinition();
			definition.setDbColumnName(key.replace("__c", ""));
			definition.setUdf(true);
			metaData.setMetaDataDefinition(definition);
			metaData.setValue(value != null ? value.toString() : "");
			listMetaData.add(metaData);
		}
		catalog.setMetadata(listMetaData);
		try
		{
			service.updateCatalogItems(catalog);
		} catch (CatalogException f)
		{
			success = false;
			logger.log(ADFLogger.ERROR, "Catalog Update Error : " + f);
			throw new OIMRuntimeException(f);
		}

		return success;
	}

	/**
	 * Returns the login of the authenticated user from the self-service profile call made with a
	 * null argument; a lookup failure becomes OIMRuntimeException.
	 */
	@Override
	public String getUserLogin()
	{
		User user = null;
		try
		{
			AuthenticatedSelfService selfService = OIMClientFactory
					.getAuthenticatedSelfService();
			user = selfService.getProfileDetails(null);
		} catch (UserLookupException e)
		{
			throw new OIMRuntimeException(e);
		}
		logger.info("Current User Login is : " + user.getLogin());
		if (user != null)
		{
			return user.getLogin();
		}
		return null;
	}

	/**
	 * Adds each UserAdapterBean in users as a target entity row, skipping null entries, users
	 * whose usr_key is neither Long nor String, and users already present according to
	 * containsTargetEntity. Nothing happens when requestId or users is null. Both id and entity
	 * key hold the user key, the display name comes from Display Name, and the description holds
	 * the User Login or empty text.
	 */
	@Override
	public void addCartTargetUsers(String requestId, List users)
	{
		if ((requestId == null) || (users == null))
			return;
		ViewLinkImpl vl = getCartVOToCartEntitiesVO();
		OIMProgrammaticVO vo = (OIMProgrammaticVO) vl.getDestination();
		for (int i = 0; i < users.size(); i++)
		{
			UserAdapterBean udb = (UserAdapterBean) users.get(i);
			if (udb != null)
			{
				Identity ident = udb.getIdentity();
				Object atVal = ident.getAttribute("usr_key");
				String val = null;
				// Long and String keys are both turned into text so the duplicate check, which
				// compares with String.equals on the id attribute, can match either.
				if (atVal instanceof Long)
				{
					val = String.valueOf((Long) atVal);
				} else if (atVal instanceof String)
				{
					val = (String) atVal;
				} else
				{
					continue;
				}
				if (this.containsTargetEntity(val))
					continue;
				CartEntitiesAdapterBean ceab = new CartEntitiesAdapterBean();
				ceab.setId(udb.getIdentity().getAttribute("usr_key").toString());
				ceab.setRequest_id(requestId);
				ceab.setEntityKey(udb.getIdentity().getAttribute("usr_key")
						.toString());
				// Target entities are always typed User here, matching the User beneficiary type
				// that getRequestData sets.
				ceab.setEntityType("User");
				// The identity must have a Display Name value, because toString on a null value
				// throws NullPointerException.
				ceab.setEntityDisplayName(udb.getIdentity()
						.getAttribute("Display Name").toString());
				ceab.setEntityDescription((ident.getAttribute("User Login") == null ? ""
						: ident.getAttribute("User Login").toString()));
				Row row = vo.createRow();
				vo.insertRow(row);
				ceab.toRow(row, true);
			}
		}
	}

	/**
	 * Adds the logged-in user as a target under request id "-1"; nothing is added when the current
	 * user cannot be looked up.
	 */
	@Override
	public void addUserAsTarget()
	{
		UserDataProvider udp = new UserDataProvider();
		UserAdapterBean usr = udp.lookupCurrentUser();
		if (usr != null)
		{
			List users = new ArrayList();
			users.add(usr);
			addCartTargetUsers("-1", users);
		}
	}

	/**
	 * Removes the current row of the linked target entities view, so the intended row has to be
	 * made current first.
	 */
	@Override
	public void removeCurrentCartTargetEntity()
	{
		ViewLinkImpl vl = getCartVOToCartEntitiesVO();
		Row currentRow = vl.getSource().getCurrentRow();
		OIMProgrammaticVO vo = (OIMProgrammaticVO) vl.getDestination();
		vo.removeCurrentRow();
	}

	/**
	 * Builds request data without an operation name, so each item's operation falls back to
	 * getOperationName for its type.
	 */
	@Override
	public RequestData getRequestData()
	{

		RequestData reqData = prepareRequestData(null);
		return reqData;
	}

	/**
	 * Builds the same request data as getRequestData() and submits it through doOperation.
	 */
	@Override
	public Result submitCatalog()
	{
		RequestData reqData = prepareRequestData(null);
		return doOperation(reqData);
	}

	private CartAdapterBean fetchViewObjectData(
			List<CartItemsAdapterBean> cartItems,
			List<CartEntitiesAdapterBean> cartEntities)
	{
		return fetchViewObjectData(cartItems, cartEntities, null);
	}

	/**
	 * Collects what a request needs from the current cart row: the cart bean, every target entity
	 * into cartEntities, and for each item a bean with its form data into cartItems. An item's
	 * form is the view named by its form id plus VO; the first row's attributes go into the form
	 * map keyed by AttributeDef, and each child view reached through the form view's links adds
	 * one map per row under a string key. An item without such a view is added with no form data.
	 */
	private CartAdapterBean fetchViewObjectData(
			List<CartItemsAdapterBean> cartItems,
			List<CartEntitiesAdapterBean> cartEntities, String operation)
	{
		CartVOImpl cartVO = getCartVO();
		Row cartRow = cartVO.getCurrentRow();
		CartAdapterBean cab = new CartAdapterBean(cartRow, true);
		fetchCartEntites(cartEntities, cartRow);
		// More than one target user makes this a bulk request, in which only attributes flagged
		// for bulk update are copied by populateMapFromViewRowCommon.
		boolean isBulkRequest = (cartEntities.size() > 1) ? true : false;
		ViewRowSetImpl vrsi = (ViewRowSetImpl) cartRow.getAttribute("cartItems");
		int count = vrsi.getRowCount();
		for (int i = 0; i < count; i++)
		{
			Row row = vrsi.getRow(i);
			CartItemsAdapterBean caib = new CartItemsAdapterBean(row);
			String formId = caib.getFormid();
			ViewObjectImpl formVO = (ViewObjectImpl) findViewObject(formId
					+ "VO");
			if (formVO != null)
			{
				Map<Object, Serializable> formMap = new HashMap<Object, Serializable>();
				Row formRows[] = formVO.getAllRowsInRange();
				AttributeDef formAttrs[] = formVO.getAttributeDefs();
				// Only the first row of the parent form view is copied.
				if (formRows != null && formRows.length > 0)
				{
					populateMapFromViewRow(formVO, formRows[0], formAttrs,
							formMap, operation, isBulkRequest);
				}
				ViewLink links[] = formVO.getViewLinks();
				if (links != null)
				{
					for (ViewLink vl : links)
					{
						ViewObjectImpl childVO = (ViewObjectImpl) vl
								.getDestination();
						String voName = childVO.getName();
						AttributeDef childFormAttrs[] = childVO
								.getAttributeDefs();
						Row childFormRows[] = childVO.getAllRowsInRange();
						if (childFormRows != null)
						{
							int rowIndex = 0;
							for (Row childRow : childFormRows)
							{
								Map<Object, Serializable> childMap = new HashMap<Object, Serializable>();
								populateMapFromChildViewRow(childVO, childRow,
										childFormAttrs, childMap, operation,
										isBulkRequest);
								// key is the child view name without the form
								// prefix and the trailing "VO", then ::rowIndex
								String tempName = voName.substring(formId
										.length());
								// Example: form id Acct and child view AcctRolesVO give tempName
								// RolesVO and the keys Roles::0, Roles::1 for its rows;
								// getRequestData splits on :: to group them again. The child view
								// name is expected to start with the form id and end in VO.
								String rowKey = tempName.substring(0,
										tempName.length() - 2)
										+ "::"
										+ rowIndex;
								formMap.put(rowKey, (Serializable) childMap);
								rowIndex++;
							}
						}
					}
				}
				caib.setItemFormData(formMap);
			}
			cartItems.add(caib);
		}
		return cab;
	}

	/**
	 * Fetch the list of Cart entities added for the current request
	 * 
	 * @param cartEntities
	 *            - List to add all the entities
	 * @param cartRow
	 *            : current Cart Row
	 */
	private void fetchCartEntites(
			List<CartEntitiesAdapterBean> cartEntities, Row cartRow)
	{
		// Reads the cartEntities row set of the given cart row and wraps each row in a bean in row
		// order; getRequestData later takes the first of them as beneficiary key.
		ViewRowSetImpl vrsi = (ViewRowSetImpl) cartRow.getAttribute("cartEntities");
		int count = vrsi.getRowCount();
		for (int i = 0; i < count; i++)
		{
			Row row = vrsi.getRow(i);
			cartEntities.add(new CartEntitiesAdapterBean(row));
		}
	}
	
	/**
	 * Only the exact text MODIFY counts; APPROVAL_UPDATE is checked separately where the caller
	 * needs it.
	 */
	private boolean isModifyAccountOperation(String operation)
	{
		return ("MODIFY".equals(operation));
	}

	/**
	 * Populates VO data into a Serializable Map. This works for both single and
	 * Bulk Modify.
	 * 
	 * @param formRow
	 * @param formAttrs
	 * @param formMap
	 * @param operation
	 * @param isBulkRequest
	 *            - Flag to identify the request is Bulk or not
	 */
	private void populateMapFromViewRow(ViewObjectImpl vo, Row formRow,
			AttributeDef formAttrs[], Map<Object, Serializable> formMap,
			String operation, boolean isBulkRequest)
	{
		if (formAttrs == null || formRow == null)
		{
			return;
		}

		for (AttributeDef formAttr : formAttrs)
		{
			// Only attributes whose kind is 0 or 5 are copied; all other kinds are skipped.
			if (formAttr.getAttributeKind() != 5
					&& formAttr.getAttributeKind() != 0)
				continue;

			// Attributes ending in _Id__c are the companions named after picklist attributes; they
			// are reached through their picklist attribute in populateMapFromViewRowCommon instead
			// of on their own, so each picklist is copied once.
			if (formAttr.getName().endsWith("_Id__c"))
			{
				continue;
			}
			populateMapFromViewRowCommon(vo, formRow, formMap, formAttr,
					operation, isBulkRequest);
		} // for
	}

	/**
	 * Populates VO data into a Serializable Map Common method for Parent and
	 * Child VO.
	 * 
	 * @param formRow
	 * @param formMap
	 * @param formAttr
	 * @param operation
	 * @param isBulkRequest
	 *            - Flag to identify the request is Bulk or not
	 */
	private void populateMapFromViewRowCommon(ViewObjectImpl vo, Row formRow,
			Map<Object, Serializable> formMap, AttributeDef formAttr,
			String operation, boolean isBulkRequest)
	{
		// The bulk flag is read before a picklist attribute is swapped for its companion, so the
		// picklist attribute's oimBulkUpdate setting governs both.
		boolean isAvailableInBulk = isBulkAttribute(formAttr);
		// For a picklist attribute named Dept, the definition and value of Dept_Id__c are used
		// when the view has that attribute; otherwise Dept itself is copied.
		if (isPickListAttribute(         formAttr))
		{
			String idAttrName = formAttr.getName() + "_Id__c";
			int index = vo.getAttributeIndexOf(idAttrName);
			if (index != -1)
			{
				formAttr = vo.getAttributeDef(index);
			}
		}
		int index = formAttr.getIndex();
		String attrname = formAttr.getName();
		// The row bookkeeping attributes ID, rowType, requestId and parentID are not copied into
		// the form map.
		if ("ID".equals(attrname) || "rowType".equals(attrname)
				|| "requestId".equals(attrname)
				|| "parentID".equals(attrname))
			return;

		ViewRowImpl vrImpl = (ViewRowImpl) formRow;
		// For MODIFY and APPROVAL_UPDATE only attributes the user changed in this row are copied,
		// so unchanged fields stay out of the map.
		if (isModifyAccountOperation(operation) || "APPROVAL_UPDATE".equals(operation))
		{
			if (!vrImpl.isAttributeChanged(attrname))
			{
				return;
			}
		}
		Object attrValue = formRow.getAttribute(index);
		if (attrValue instanceof Serializable)
		{
			// Framework dates are replaced by the value getValue returns before storing.
			if (attrValue instanceof Date)
			{
				attrValue = ((Date) attrValue).getValue();
			}
			// A non-bulk request copies every value; a bulk request copies only attributes flagged
			// oimBulkUpdate=Y.
			if (!isBulkRequest || isAvailableInBulk)
			{
				formMap.put(formAttr, (Serializable) attrValue);
			}
		} else if (isModifyAccountOperation(operation))
		{
			formMap.put(formAttr, null);
		}
	}

	/**
	 * Check attribute has a control hint attribute as PickList, OIM specific
	 * 
	 * @param formAttr
	 * @return true - if control type is PickList false otherwise
	 */
	private boolean isPickListAttribute(AttributeDef formAttr)
	{
		boolean retVal = false;
		// Reads the AttributeType property of the definition; the comparison ignores case, and a
		// missing property gives false.
		String ctrlType = (String) formAttr
				.getProperty("AttributeType");
		if ("PickList".equalsIgnoreCase(ctrlType))
			retVal = true;
		return retVal;
	}

	/**
	 * Check attribute has a property named oimBulkUpdate as Y, OIM specific.
	 * 
	 * @param formAttr
	 * @return true - if oimBulkUpdate property is true false otherwise
	 */
	private boolean isBulkAttribute(AttributeDef formAttr)
	{
		// Y in any case counts; a missing or different value keeps the attribute out of bulk
		// requests.
		String ctrlType = (String) formAttr.getProperty("oimBulkUpdate");
		return "Y".equalsIgnoreCase(ctrlType);
	}

	/**
	 * Populate Child Form VO data into Serializable Map.
	 * 
	 * @param vo
	 *            - Child VO Obj
	 * @param formRow
	 *            - Child Row Obj
	 * @param formAttrs
	 *            - Child View Attr List
	 * @param formMap
	 *            - Result will be populated into this Map
	 * @param operation
	 *            -
	 * @param isBulkRequest
	 *            - Flag to identify the request is Bulk or not
	 */
	private void populateMapFromChildViewRow(ViewObjectImpl vo, Row formRow,
			AttributeDef formAttrs[], Map<Object, Serializable> formMap,
			String operation, boolean isBulkRequest)
	{
		if (formAttrs == null || formRow == null)
		{
			return;
		}

		for (AttributeDef formAttr : formAttrs)
		{
			if (formAttr.getAttributeKind() != 5
					&& formAttr.getAttributeKind() != 0)
				continue;

			if (formAttr.getName().endsWith("_Id__c"))
			{
				continue;
			}

			String attrname = formAttr.getName();
			// During MODIFY the child row's ID is recorded under ROWKEY unless it starts with id;
			// a row without ROWKEY is treated as new by populateChildAttributesForModify and sent
			// as an addition.
			if ("MODIFY".equals(operation))
			{
				if ("ID".equals(attrname))
				{
					// The ID attribute is cast to String, so it must hold text; a null ID throws
					// at startsWith.
					String rowKey = (String) formRow.getAttribute("ID");
					if (!rowKey.startsWith("id"))
					{
						formMap.put(CHILD_ROWKEY, rowKey);
					}
				}
			}
			populateMapFromViewRowCommon(vo, formRow, formMap, formAttr,
					operation, isBulkRequest);
		} // for
	}

	/**
	 * Collects items and target users from the cart under the given operation and turns them into
	 * beneficiary-based request data.
	 */
	private RequestData prepareRequestData(String operationName)
	{
		List<CartItemsAdapterBean> cartItems = new ArrayList<CartItemsAdapterBean>();
		List<CartEntitiesAdapterBean> cartEntities = new ArrayList<CartEntitiesAdapterBean>();
		CartAdapterBean cab = fetchViewObjectData(cartItems, cartEntities,
				operationName);
		return getRequestData(operationName, cab, cartItems, cartEntities);
	}

	/**
	 * The user flows (create, modify, delete, enable and disable user) skip cart items and build
	 * target-entity request data from the target users alone.
	 */
	private RequestData prepareRequestDataWithoutCartItems(String operationName)
	{
		List<CartEntitiesAdapterBean> cartEntities = new ArrayList<CartEntitiesAdapterBean>();
		CartAdapterBean cab = fetchViewObjectData(cartEntities);
		return getRequestData(operationName, cab, cartEntities);
	}

	/**
	 * Like fetchCartEntites but also returns the cart bean, and adds one empty entity bean when
	 * the cart has no target users, so user creation still yields one request entity with a null
	 * key.
	 */
	private CartAdapterBean fetchViewObjectData(
			List<CartEntitiesAdapterBean> cartEntities)
	{
		CartVOImpl cartVO = getCartVO();
		Row cartRow = cartVO.getCurrentRow();
		CartAdapterBean cab = new CartAdapterBean(cartRow, true);
		ViewRowSetImpl vrsi = (ViewRowSetImpl) cartRow.getAttribute("cartEntities");
		int count = vrsi.getRowCount();
		for (int i = 0; i < count; i++)
		{
			Row row = vrsi.getRow(i);
			cartEntities.add(new CartEntitiesAdapterBean(row));
		}
		if (count == 0)
		{
			cartEntities.add(new CartEntitiesAdapterBean());
		}
		return cab;
	}

	/**
	 * Turns the cart into request data: one RequestBeneficiaryEntity per cart item, then one User
	 * beneficiary per target entity, each holding the list of item entities. Justification and
	 * execution date come from the cart bean. The first beneficiary gets the original entity list
	 * and each later one a clone from RequestUtil, so beneficiaries do not share entity objects.
	 */
	private RequestData getRequestData(String operationName, CartAdapterBean cab,
			List<CartItemsAdapterBean> cartItems,
			List<CartEntitiesAdapterBean> cartEntities)
	{
		RequestData requestData = new RequestData();
		RequestUtil util = new RequestUtil();
		List<Beneficiary> beneficiaries = new ArrayList<Beneficiary>();
		List<RequestBeneficiaryEntity> entities = new ArrayList<RequestBeneficiaryEntity>();
		requestData.setJustification(cab.getJustification());
		Date exeDt = cab.getExecutionDate();
		requestData.setExecutionDate(exeDt == null ? null : exeDt.getValue());
		for (CartItemsAdapterBean ciab : cartItems)
		{
			RequestBeneficiaryEntity benEntity = new RequestBeneficiaryEntity();
			
			// Skip form attributes for App Instance when disable/ enable/revoke.
			boolean skipformAttr = false; 			
			// Enabling, disabling or revoking an application instance sends no form attributes,
			// only the entity reference.
			if(ciab.getEntityType() != null && ciab.getEntityType().equals(OIMType.ApplicationInstance.toString()))
			{
				if(operationName != null &&(operationName.equals("ENABLE") || 
						operationName.equals("DISABLE") || operationName.equals("REVOKE")))
				{
					skipformAttr= true;
				}
			}
			
			
			
			benEntity.setEntityType(ciab.getEntityType());
			benEntity.setEntitySubType(ciab.getEntityName());
			benEntity.setEntityKey(ciab.getEntityKey());
			String beneficaryKey = null;
			if(cartEntities !=null && cartEntities.size()>0 && cartEntities.get(0) != null)
			{
				beneficaryKey = cartEntities.get(0).getEntityKey();	
			}
			// Revoking an entitlement, or any non-PROVISION operation on an application instance,
			// targets the instance key stored on the cart item instead of the catalog key, e.g.
			// item key 42 with instance key 9001 and operation REVOKE sends key 9001.
			if(ciab.getEntityType() != null && operationName !=null && ciab.getEntityType().equals(OIMType.Entitlement.toString()) && operationName.equals("REVOKE"))
			{
				benEntity.setEntityKey(ciab.getEntityInsKey());
			}
			else if(ciab.getEntityType() != null && operationName !=null && ciab.getEntityType().equals(OIMType.ApplicationInstance.toString()) 
					&& !operationName.equals("PROVISION"))
			{
				//if operation is not provision then the instance key holds the account id
				benEntity.setEntityKey(ciab.getEntityInsKey());
			}
			
			// Without an explicit operation, roles default to ASSIGNROLES and every other type to
			// PROVISION.
			benEntity.setOperation(operationName != null ? operationName : getOperationName(ciab.getEntityType()));
			List<RequestBeneficiaryEntityAttribute> attrs = new ArrayList<RequestBeneficiaryEntityAttribute>();
			Map<Object, Serializable> formData = ciab.getItemFormData();
			if (formData != null && !skipformAttr) 
			{
				List<String> visitedChildKey = new ArrayList<String>();
				// Form map keys are AttributeDef for parent fields or strings such as Roles::0 for
				// child rows; each child group is handled once, when its first key comes up.
				for (Map.Entry<Object, Serializable> me : formData.entrySet())
				{
					if (me.getKey() instanceof AttributeDef)
					{
						AttributeDef key = (AttributeDef) me.getKey();
						RequestBeneficiaryEntityAttribute attr = getReqTargetEntityAttr(key,
								me.getValue());
						attrs.add(attr);

					} 
					else
					{
						String key = me.getKey().toString();
						// Format is VO name followed by rowKey separated by ::
						key = key.split("::")[0];
						if (!visitedChildKey.contains(key))
						{
							visitedChildKey.add(key);
						}
						else
						{
							// Each child view is processed only once
							continue;
						}
						List<Map<Object, Serializable>> childFormData = getMatchedChildData(
								key, formData);
						if (childFormData != null)
						{
							// Bulk here means more than one item or more than one target; only a
							// single-item, single-target MODIFY compares child rows with the
							// existing data, and every other case sends each child row as an
							// addition.
							boolean isBulkRequest = (cartItems.size() > 1 || cartEntities
									.size() > 1) ? true : false;
							
							if (!isBulkRequest && ( "MODIFY".equals(operationName)))
							{
								populateChildAttributesForModify(benEntity, attrs, key, childFormData);
							}
							else
							{
								populateChildAttributes(attrs, key, childFormData);
							}
						}
					}
				}
			}
			benEntity.setEntityData(attrs);
			entities.add(benEntity);
		}
		boolean isCloneRequired = false;
		for (CartEntitiesAdapterBean ceab : cartEntities)
		{
			Beneficiary beneficiary = new Beneficiary();
			beneficiary.setBeneficiaryKey(ceab.getEntityKey());
			beneficiary
					.setTargetEntities(isCloneRequired ? util
							.getClonedBeneficiaryEntities(entities) : entities);
			isCloneRequired = true;
			beneficiary.setBeneficiaryType("User");
			beneficiaries.add(beneficiary);
		}
		requestData.setBeneficiaries(beneficiaries);
		return requestData;
	}


	private void populateChildAttributesForModify(RequestBeneficiaryEntity entity,
			List<RequestBeneficiaryEntityAttribute> attrs, 
			String key,
			List<Map<Object, Serializable>> childFormData)
	{
		/*
		 * Scenario:
		 *  
		 * If there are two rows and if user deletes one record from VO and submits for modification,
		 *  remaining record should get updated and deleted row should get deleted. 
		 * submitted attribute list should contain both changes.
		 */
		
		List<RequestBeneficiaryEntityAttribute> existingAttributes = prepopulateExistingData(entity);
			
		// Rows without a ROWKEY are new and are sent as additions; rows with one existed before
		// and are used only for the deletion check below.
		for (Map<Object, Serializable> childForm : childFormData)
		{
			if (childForm.get(CHILD_ROWKEY) != null)
			{
				continue;
			}
			addChildAttribute(attrs, key, childForm);
		}
		
		// Each existing child row of this child table whose row key is missing from the submitted
		// rows is marked Delete and appended, with each child attribute typed from the reference
		// map and empty Date values set to null. Example: existing rows r1 and r2 with only r1's
		// key submitted sends r2 as Delete.
		for (RequestBeneficiaryEntityAttribute attr : existingAttributes)
		{
			if (attr.hasChild() && key.equals(attr.getName()))
			{
				boolean rowDeleted = true;
				String rowKey = attr.getRowKey();
				
				for (Map<Object, Serializable> childForm : childFormData)
				{
					if(rowKey.equals(childForm.get(CHILD_ROWKEY)))
					{
						rowDeleted = false;
						break;
					}
							
				}
				// The map is created inside the loop, so the reference lookup runs once for each
				// deleted row.
				Map<String, Map<String, String>> attrRefMap = new HashMap<String, Map<String, String>>();
				if (rowDeleted)
				{
					Map<String, String> childAttrRefMap = attrRefMap.get(key);
					if (childAttrRefMap == null)
					{
						childAttrRefMap = getChildAttrRefMap(entity.getEntityType(),
								entity.getEntitySubType(), entity.getOperation(), key);
						attrRefMap.put(key, childAttrRefMap);
					}
					
					attr.setAction(RequestBeneficiaryEntityAttribute.ACTION.Delete); 
					for (RequestBeneficiaryEntityAttribute childAttr : attr.getChildAttributes())
					{
						// TYPE.valueOf needs a type entry for every child attribute name; the
						// $TYPE suffix keeps type entries apart from attrRef entries in the same
						// map.
						childAttr.setType(RequestBeneficiaryEntityAttribute.TYPE.valueOf(childAttrRefMap.get(childAttr.getName()+ "$TYPE")));
						
						if (RequestBeneficiaryEntityAttribute.TYPE.Date.equals(childAttr.getType()) 
								&& childAttr.getValue() != null
								&& childAttr.getValue().toString().equals(""))
						{
							childAttr.setValue(null);
						}
					}
					attrs.add(attr);
				}
			}
		}
	}

	/**
	 * Resolves the attribute reference of one child table and flattens its children into one map:
	 * name to attrRef and name$TYPE to type name, e.g. Role and Role$TYPE for a child named Role.
	 */
	private Map<String, String> getChildAttrRefMap(String entityType,
			String entitySubType, String operation, String attrRef )
	{
		RequestUtil requestUtil = new RequestUtil(); 
		AttributeReference attributeReference = requestUtil
		.getAttributeReferenceByName(attrRef, entityType,
					entitySubType, operation);
		Map<String,String> childAttrRefMap = new HashMap<String, String>();
		for (AttributeReference childAttrRef : attributeReference.getAttributeReference())
		{
			childAttrRefMap.put(childAttrRef.getName(), childAttrRef.getAttrRef());
			childAttrRefMap.put(childAttrRef.getName() + "$TYPE", childAttrRef.getType());
		}
		return childAttrRefMap;
	}
	
	/**
	 * Builds a one-beneficiary request with the entity's key, request entity type and operation,
	 * lets RequestUtil.prepopulate fill in the current data, and returns the entity data of that
	 * single target. Prepopulate failures are ignored, so the result is whatever entity data the
	 * request holds afterwards.
	 */
	private List<RequestBeneficiaryEntityAttribute> prepopulateExistingData(
			RequestBeneficiaryEntity entity)
	{
		RequestUtil reqUtil = new RequestUtil();
		RequestData requestData = new RequestData();
		RequestBeneficiaryEntity beneficiaryEntity = new RequestBeneficiaryEntity();
		beneficiaryEntity.setEntityKey(entity.getEntityKey());
		beneficiaryEntity.setRequestEntityType(entity.getRequestEntityType());
		beneficiaryEntity.setOperation(entity.getOperation());
		
		Beneficiary beneficiary = new Beneficiary();
		List<RequestBeneficiaryEntity> entities = new ArrayList<RequestBeneficiaryEntity>();
		entities.add(beneficiaryEntity);
		beneficiary.setTargetEntities(entities);
		
		List<Beneficiary> beneficiaries = new ArrayList<Beneficiary>();
		beneficiaries.add(beneficiary);
		requestData.setBeneficiaries(beneficiaries);
		
		try
		{
			reqUtil.prepopulate(requestData);
		} catch (Exception ignored){
			// prepopulate failures are ignored
		}
		return requestData.getBeneficiaries().get(0)
				.getTargetEntities().get(0).getEntityData();
	}
	
	/**
	 * Sends each child row as an added attribute group, with no comparison against existing data.
	 */
	private void populateChildAttributes(
			List<RequestBeneficiaryEntityAttribute> attrs, String key,
			List<Map<Object, Serializable>> childFormData)
	{
		for (Map<Object, Serializable> childForm : childFormData)
		{
			addChildAttribute(attrs, key, childForm);
		}
	}

	/**
	 * Wraps one child row as a parent attribute named after the child group, with empty text as
	 * value and action Add, whose children are the row's attributes converted by
	 * getReqTargetEntityAttr. Every key in the row map is cast to AttributeDef, which is why
	 * populateChildAttributesForModify passes only rows that have no ROWKEY entry.
	 */
	private void addChildAttribute(List<RequestBeneficiaryEntityAttribute> attrs, 
			String key, Map<Object, Serializable> childForm) {
		RequestBeneficiaryEntityAttribute parentAttr = new RequestBeneficiaryEntityAttribute(
				key, "", RequestBeneficiaryEntityAttribute.TYPE.String);
		List<RequestBeneficiaryEntityAttribute> childAttrList = new ArrayList<RequestBeneficiaryEntityAttribute>();
		for (Map.Entry<Object, Serializable> childMe : childForm
				.entrySet())
		{
			AttributeDef childKey = (AttributeDef) childMe.getKey();
			RequestBeneficiaryEntityAttribute attr = getReqTargetEntityAttr(
					childKey, childMe.getValue());
			childAttrList.add(attr);
		}
		
		parentAttr.setAction(RequestBeneficiaryEntityAttribute.ACTION.Add);
		parentAttr.setChildAttributes(childAttrList);
		attrs.add(parentAttr);
	}
	
	/**
	 * Submits request data to the OIM service with intent ANY and converts the outcome into a
	 * Result; service failures are rethrown as the exception built by createOIMRuntimeException.
	 */
	private Result doOperation(RequestData requestData)
	{
		Result retResult = null;
		try
		{
			OperationResult res = OIMClientFactory.getOIMService().doOperation(
					requestData, OIMService.Intent.ANY);

			retResult = getResult(res, requestData);

		} catch (OIMServiceException e)
		{
			throw createOIMRuntimeException(e);
		}
		return retResult;
	}

	/**
	 * On SUCCESSFUL status the request id is replaced by "-1"; only a single non-bulk CREATE or
	 * MODIFY of a User also reports the user's key and details. Any other status returns the
	 * result's request id with UNKNOWN type and operation.
	 */
	private Result getResult(OperationResult opRes, RequestData reqData) {
		List<RequestEntity> targetEntities = reqData.getTargetEntities();
		int tsz = (targetEntities != null) ? targetEntities.size() : 0;
		Result.EntityType entityType = Result.EntityType.UNKNOWN;
		Result.Operation entOp = Result.Operation.UNKNOWN;
		String entInstKey = null;
		String reqId = opRes.getRequestID();
		UserAdapterBean bean = null;
		if (opRes.getOperationStatus().equals(
				OperationResult.OperationStatus.SUCCESSFUL))
		{
			reqId = "-1";
			if (tsz == 1 && !reqData.isBulkRequest())
			{
				RequestEntity reqEnt = reqData.getTargetEntities().get(0);
				String op = reqEnt.getOperation();
				if ((op.equals("CREATE") || op.equals("MODIFY"))
						&& reqEnt.getRequestEntityType() == OIMType.User)
				{
					entityType = Result.EntityType.USER;
					// Result.Operation.valueOf only ever sees CREATE or MODIFY here, as the check
					// above allows no other operation.
					entOp = Result.Operation.valueOf(op);
					entInstKey = opRes.getEntityId();
					UserDataProvider udp = new UserDataProvider();
					bean = udp.getUserDetail(entInstKey);
				}
			}
		} 
		return new Result(reqId, entityType, entOp, entInstKey,
				(Serializable) bean);
	}

	/**
	 * Collects the OIM errors of the first InvalidPasswordException in the cause chain; with none,
	 * the original exception is wrapped as is. Otherwise each error becomes an OIMRuntimeException
	 * with its localized message, and all after the first are attached to the first through
	 * addToExceptions, so one exception carries every message.
	 */
	private OIMRuntimeException createOIMRuntimeException(OIMServiceException e) {
		
		List<OIMError> errors = new ArrayList<OIMError>();
		extractError(e, errors);
		OIMRuntimeException exList = null;
		if(errors.size() > 0)
		{
			for(OIMError error : errors)
			{
				/**
				 * Each error thrown by OIM becomes an OIM runtime exception
				 * with its localized message; the first one collects the rest.
				 */
				// Get Localized Message
				String message = error.getLocalizedMessage();
				// Calling fail safe procedure
				if (message == null || message.equals("null"))
				{
					logger.info("Localized message missing for Error Code: "+ error.getErrorCode()) ;
					message = getMissingLocalizedMessageError(error.getErrorMessage());
				}

				OIMRuntimeException ex = new OIMRuntimeException(message);
				if (exList == null)
				{
					exList = ex;
				} else
				{
					exList.addToExceptions(ex);
				}
			}
		}
		else
		{
			exList = new OIMRuntimeException(e);
		}
		return exList;		
	}

	/**
	 * Walks the cause chain recursively and stops at the first InvalidPasswordException, taking
	 * all its errors; a chain without one leaves the list empty.
	 */
	private void extractError(Throwable e, 
			List<OIMError> errors) 
	{
		if (e instanceof InvalidPasswordException)
		{
			InvalidPasswordException exception = (InvalidPasswordException) e;
			errors.addAll(exception.getErrors());
		}
		else if(e.getCause() !=null)
		{
			extractError(e.getCause(), errors);
		}
	}

	/**
	 * Reads the IAM-0120023 pattern from the logging bundle in the display locale and fills its
	 * first placeholder with the raw message.
	 */
	private String getMissingLocalizedMessageError(String message) {
		String pattern = UIResourceBundleUtil.getStringFromResourceBundle("oracle.iam.ui.platform.model.resources.Logging", 
				"IAM-0120023", 
				UIResourceBundleUtil.getDisplayLocale()) ; 
		return MessageFormat.format(pattern, message) ;
	}


	/**
	 * Builds user-entity request data: CREATE and MODIFY use the Create User and Modify User
	 * Profile request models, other operations a plain RequestData. The attributes are read once
	 * from the user form through getUserAttributes with the first target's key, and every target
	 * gets them, cloned after the first. operationName must not be null, since equals is called on
	 * it first.
	 */
	private RequestData getRequestData(String operationName, CartAdapterBean cab,
			List<CartEntitiesAdapterBean> cartEntities)
	{
		RequestData requestData = new RequestData();
		RequestUtil util = new RequestUtil();
		List<RequestEntity> entities = new ArrayList<RequestEntity>();
		boolean isCreate = false;
		if (operationName.equals("CREATE"))
		{
			requestData = new RequestData("Create User");
			isCreate = true;
		} else if (operationName.equals("MODIFY"))
		{
			requestData = new RequestData("Modify User Profile");
		}
		requestData.setJustification(cab.getJustification());
		requestData.setExecutionDate(cab.getExecutionDate() == null ? null
				: cab.getExecutionDate().getValue());
		boolean isBulkUpdate = false;
		// More than one target user is a bulk update, which limits the attributes to bulk-enabled
		// ones and skips loading the current user.
		if (cartEntities.size() > 1)
			isBulkUpdate = true;

		String userKey = null;
		if (!cartEntities.isEmpty())
		{
			userKey = cartEntities.get(0).getEntityKey();
		}
		List<RequestEntityAttribute> entyAttrs = getUserAttributes(isCreate,
				isBulkUpdate, operationName, userKey);
		boolean isCloneRequired = false;
		for (CartEntitiesAdapterBean ceab : cartEntities)
		{
			RequestEntity entity = new RequestEntity();
			entity.setEntityKey(ceab.getEntityKey());
			entity.setOperation(operationName != null ? operationName
					: getOperationName(ceab.getEntityType()));
			entity.setEntityType("User");
			entity.setEntityData(isCloneRequired ? util
					.getClonedEntityAttributes(entyAttrs) : entyAttrs);
			isCloneRequired = true;
			entities.add(entity);
		}

		requestData.setTargetEntities(entities);
		return requestData;
	}

	/**
	 * Role maps to ASSIGNROLES; entitlements and every other or null type map to PROVISION.
	 */
	private String getOperationName(String entityType)
	{
		String retString = "PROVISION";
		if (OIMType.Role.toString().equals(entityType))
		{
			retString = "ASSIGNROLES";
		} else if (OIMType.Entitlement.toString().equals(entityType))
		{
			retString = "PROVISION";
		}
		return retString;
	}

	/**
	 * Checks the oimType have any form associated or not
	 * If form is not associated cmp is not shown and status is set to true 
	 * @param oimType : OIM type 
	 * @return : true if oimType have any form associated
	 * 			false if oimType does not have any form associated
	 */
	private boolean isFormRequired(OIMType oimType)
	{
		boolean retVal = true;
		// Matches role and entitlement by value ignoring case; all other types, application
		// instances included, are treated as needing a form, though getCartItemAdapterBean can
		// find a data set only for application instances.
		if (oimType.getValue().equalsIgnoreCase("role") || 
				oimType.getValue().equalsIgnoreCase("entitlement"))
		{
			retVal = false;
		}
		return retVal;
	}

	/**
	 * Finds the cart view by instance name and casts it; an absent view gives null.
	 */
	public CartVOImpl getCartVO()
	{
		return (CartVOImpl) findViewObject("CartVO");
	}

	/**
	 * Creates and inserts a cart row that holds the request id; the inserted row becomes current,
	 * and the item and target view links and the cart methods read it, so this has to run before
	 * items or targets are added.
	 */
	@Override
	public void initialize(String requestId)
	{
		ViewObject vo = getCartVO();
		Row row = vo.createRow();
		vo.insertRow(row);
		row.setAttribute("request_id", requestId);
		row.getAttribute("request_id");
	}

	public CartEntitiesVOImpl getCartEntitiesVO()
	{
		return (CartEntitiesVOImpl) findViewObject("CartEntitiesVO");
	}

	/**
	 * Link from the cart row to its target user rows; the target methods create and remove rows in
	 * its destination.
	 */
	public ViewLinkImpl getCartVOToCartEntitiesVO()
	{
		return (ViewLinkImpl) findViewLink("CartVOToCartEntitiesVO");
	}

	/**
	 * Link from the cart row to its item rows; the add and remove item methods work on its
	 * destination.
	 */
	public ViewLinkImpl getCartVOToCartItemsVO()
	{
		return (ViewLinkImpl) findViewLink("CartVOToCartItemsVO");
	}

	public CartItemsVOImpl getCartItemsVO()
	{
		return (CartItemsVOImpl) findViewObject("CartItemsVO");
	}

	/**
	 * Catalog items view that the search, category and sort methods filter and query again.
	 */
	public CatalogItemsVOImpl getCartItemsVO1()
	{
		return (CatalogItemsVOImpl) findViewObject("CartItemsVO1");
	}

	/**
	 * addUserAsTarget method will add the users as target. This method will
	 * have those users passed in string constructed using userkeys.
	 * 
	 */
	@Override
	public void addUserAsTarget(String userKeys)
	{
		// Keys are separated by ~: "12~15" adds users 12 and 15, keys that resolve to no user are
		// dropped, and the rest are added under request id "-1".
		if (userKeys == null || userKeys.length() == 0)
			return;
		UserDataProvider udp = new UserDataProvider();
		String[] userKeyArray = userKeys.split("\\~");
		List<UserAdapterBean> users = new ArrayList<UserAdapterBean>();
		for (String userKey : userKeyArray)
		{
			UserAdapterBean usr = udp.getUserDetail(userKey);
			if (usr != null)
			{
				users.add(usr);
			}
		}
		addCartTargetUsers("-1", users);
	}

	/**
	 * addCartItems method will add the items or entities in CAtalog UI
	 * 
	 * @param entityKeys
	 *            - List of entity Keys for the cart items separated by ~
	 * @param entityType
	 *            - Entity type for which entry needs to be added in catalog UI
	 * @param entityInsKeys
	 *            - Entity Instance as appicable, separated by ~. Needs to
	 *            check with entityKeys
	 * @param requestType
	 *            - Value is passed when entity instance needs to be added to
	 *            cart items
	 */
	@Override
	public void addCartItems(String entityKeys, String entityType,
			String entityInsKeys, String requestType)
	{
		logger.info("");
		if (entityKeys == null || entityKeys.length() == 0)
			return;
		if (entityType == null || entityType.length() == 0)
			return;

		// An empty instance list splits to a single empty string, so with entityKeys "1~2" key 1
		// gets instance key "" and key 2 gets null.
		if (entityInsKeys == null)
			entityInsKeys = "";

		CatalogService service = OIMClientFactory.getCatalogService();
		String splitStr = "\\~";
		String[] entityKeyArray = entityKeys.split(splitStr);
		// Keys and instance keys are paired by position: "1~2" with "a~b" pairs 1 with a and 2
		// with b; index also advances on each skip path below, which keeps the pairing.
		String[] entityInsKeyArray = entityInsKeys.split(splitStr);
		List<CartItemsAdapterBean> cabs = new ArrayList<CartItemsAdapterBean>();
		int index = 0;
		for (String entityKey : entityKeyArray)
		{
			if (entityKey == null)
				continue;
			OIMType type = null;
			if (entityType != null)
				type = OIMType.valueOf(entityType);
			try
			{
				Catalog catalog = service.getCatalogItemDetails(null, entityKey,
						type, null);
				// A missing catalog item, or one already in the cart, is skipped; the remaining
				// keys are still added.
				if (catalog == null)
				{
					index++;
					continue;
				}
				String entityInstanceKey = (entityInsKeyArray != null && entityInsKeyArray.length > index) ? entityInsKeyArray[index]
						: null;
				// Without an instance key an item is a duplicate when key and type match; with
				// one, the instance key must match as well, so several accounts of one application
				// can be added. The second check also runs for a null instance key but cannot
				// match once the first one failed.
				if ((entityInstanceKey == null && containsCartItem(
						catalog.getEntityKey(), catalog.getEntityType().toString()))
						|| containsCartItem(entityInstanceKey,
								catalog.getEntityKey(),
								catalog.getEntityType().toString()))
				{
					// Cart already has the item
					index++;
					continue;
				}
				cabs = null;
				cabs = getCartItemAdapterBeans("-1", catalog.getId(),
							catalog.getEntityKey(), catalog.getEntityType().getValue());
				
				for (CartItemsAdapterBean cab : cabs)
				{
					if (entityInstanceKey != null)
					{
						cab.setEntityInsKey(entityInstanceKey);
						// For the account actions the display name gets the account's descriptive
						// field in front, e.g. jdoe@Mail, which needs the instance key to be an
						// account id that parses as long.
						if ("enable_account".equals(requestType)
								|| "disable_account".equals(requestType)
								|| "remove_account".equals(requestType)
								|| "modify_account".equals(requestType))
						{
							prefixAccountName(cab, entityInstanceKey);
						}
					}
					// Enable, disable and remove send no form data, see getRequestData, so their
					// items are marked ready even when the application has a form; modify_account
					// keeps the form requirement.
					if (cab.getStatus() != null && cab.getStatus().equals(NOT_READY_TO_SUBMIT) && 
							("enable_account".equals(requestType)|| 
									"disable_account".equals(requestType) || 
									"remove_account".equals(requestType)))
					{
						cab.setStatus(READY_TO_SUBMIT);
					}
				}
				
				for (CartItemsAdapterBean cab : cabs)
				{
					ViewLinkImpl vl = getCartVOToCartItemsVO();
					ViewObject vo = vl.getDestination();
					Row row = vo.createRow();
					vo.insertRow(row);
					cab.toRow(row, true);
				}
			} catch (CatalogException e)
			{
				// A catalog failure ends the whole call; items inserted for earlier keys stay in
				// the cart.
				throw new OIMRuntimeException(e);
			}
			index++;
		}
	}

	/**
	 * getRequestData method prepares and returns request data for the current
	 * cart in Catalog UI
	 * 
	 * @param requestType
	 * @param isSelf
	 *            . This paramter is currently not used
	 * @return
	 */
	@Override
	public RequestData getRequestData(String requestType, String isSelf)
	{

		/**
		 * Note:- do not use isSelf for any functional behavior; the request
		 * type alone decides what is populated.
		 */

		RequestData reqData = null;
		// The type is trimmed and blank becomes null; null, the assign types and add_entity build
		// a provision-style request whose operations default per item type, and each other type
		// maps to one fixed operation below.
		requestType = (requestType == null || requestType.trim().length() == 0) ? null
				: requestType.trim();
		if (requestType == null || requestType.equals("assign_role")  || 
				requestType.equals("assign_account") || 
				requestType.equals("assign_entitlement") ||
				requestType.equals("add_entity"))
		{
			reqData = getRequestData();
		} else
		{
			// remove_entitlement and remove_account both map to REVOKE, and getRequestData then
			// sends instance keys or account ids; user lifecycle types take the user-entity path,
			// account types the cart item path, and any other type throws.
			if (requestType.equals("remove_role"))
			{
				String operationName = "REMOVEROLES";
				reqData = prepareRequestData(operationName);
			} else if (requestType.equals("remove_entitlement"))
			{
				String operationName = "REVOKE";
				reqData = prepareRequestData(operationName);				
			} else if (requestType.equals("remove_account"))
			{
				String operationName = "REVOKE";
				reqData = prepareRequestData(operationName);
			} else if (requestType.equals("modify_account"))
			{
				String operationName = "MODIFY";
				reqData = prepareRequestData(operationName);
			} else if (requestType.equals("create_user"))
			{
				String operationName = "CREATE";
				reqData = prepareRequestDataWithoutCartItems(operationName);
			} else if (requestType.equals("modify_user"))
			{
				String operationName = "MODIFY";
				// This is just a modification of details of user instead of
				// account
				reqData = prepareRequestDataWithoutCartItems(operationName);
			} else if (requestType.equals("delete_user"))
			{
				String operationName = "DELETE";
				reqData = prepareRequestDataWithoutCartItems(operationName);
			} else if (requestType.equals("disable_user"))
			{
				String operationName = "DISABLE";
				reqData = prepareRequestDataWithoutCartItems(operationName);
			} else if (requestType.equals("enable_user"))
			{
				String operationName = "ENABLE";
				reqData = prepareRequestDataWithoutCartItems(operationName);
			} else if (requestType.equals("enable_account"))
			{
				String operationName = "ENABLE";
				reqData = prepareRequestData(operationName);
			} else if (requestType.equals("disable_account"))
			{
				String operationName = "DISABLE";
				reqData = prepareRequestData(operationName);
			} else
			{
				throw new OIMRuntimeException("Unsupported Request type");
			}
		}

		return reqData;
	}

	/**
	 * Builds the request for the given type and submits it in one step; an unsupported type throws
	 * before anything is sent.
	 */
	@Override
	public Result submitCatalog(String requestType, String isSelf)
	{
		Result opRes = null;
		RequestData reqData = getRequestData(requestType, isSelf);
		opRes = doOperation(reqData);
		return opRes;
	}

	public CatalogItemsVOImpl getCatalogItemLookupVO()
	{
		return (CatalogItemsVOImpl) findViewObject("CatalogItemLookupVO");
	}

	@Override
	public void searchCatalogForAutoSuggest(String searchExpr, String category)
	{
		// Runs a prefix search for suggestions: a trailing * is appended when missing, so mail
		// becomes mail*, and a blank category becomes the text "null" as in searchCatalogByExpr.
		// The criteria are created from the catalog items view but applied to the lookup view,
		// replacing that view's earlier CatalogCriteria, with results ordered by entityName.
		if (searchExpr == null || searchExpr.trim().length() <= 0)
			return;

		if (!searchExpr.endsWith("*"))
			searchExpr = searchExpr + "*";

		if (category == null || category.length() == 0)
			category = "null";
		getCatalogItemLookupVO().removeViewCriteria("CatalogCriteria");
		ViewCriteria vc = getCartItemsVO1().createViewCriteria();
		vc.setName("CatalogCriteria");
		ViewCriteriaRow vcr = vc.createViewCriteriaRow();
		vcr.setAttribute("tags", searchExpr);
		vcr.setAttribute("catagory", category);
		vcr.setOperator("tags", "=");
		vcr.setOperator("catagory", "=");

		vc.add(vcr);
		getCatalogItemLookupVO().applyViewCriteria(vc);
		getCatalogItemLookupVO().setOrderByClause("entityName");
		getCatalogItemLookupVO().executeQuery();
	}

	/**
	 * Loads the form view of a cart item, filtered by the given query
	 * parameters.
	 */
	@Override
	public void loadCartItemDetails(Map queryParams)
	{
		if (queryParams == null)
			return;
		String requestId = null;
		// At least voName or requestId is needed; a request id alone can still lead to a view name
		// for an existing request.
		if (queryParams.get(VONAME_PARAM_NAME) == null
				&& queryParams.get(REQUESTID_PARAM_NAME) == null)
		{
			return;
		}
		requestId = (String) queryParams.get(REQUESTID_PARAM_NAME);
		String viewName = (String) queryParams.get(VONAME_PARAM_NAME);
		String entityKey = (String) queryParams.get("ID");
		String entityType = (String) queryParams.get("rowType");
		String entityInsKey = (String) queryParams.get("entityInsKey");
		OIMProgrammaticVO viewObj = null;
		// taskNumber and profileName are removed from the map so they do not become filter
		// criteria below.
		String taskNumber = (String) queryParams.remove("taskNumber");
		String profileName = (String) queryParams.remove("profileName");
		
		try
		{
			// With a task number, a MANUALPROV admin context holding the task number is pushed for
			// the service calls, and the finally block pops it on every exit, the early returns
			// included.
			if (taskNumber != null)
			{
				// Set context for process API
				ContextManager.pushContext("MANUALPROV",
						ContextManager.ContextTypes.ADMIN, "");
				ContextManager
						.setValue("TASKNUMBER", new ContextAwareNumber(
									taskNumber), true);
			}
			// Append ::operation
			if (requestId != null && !requestId.equals("-1"))
			{
				// For an existing request the view name is computed again: ACCOUNT_VIEW of an
				// application instance treats requestId as an account id, other entities use the
				// entity key and the request's context, which stays empty when the request cannot
				// be read. The operation is then appended, e.g. request 305 with MODIFY filters on
				// 305::MODIFY.
				String operation = (String) queryParams.get(OPERATION_PARAM_NAME);
				
				if (entityType != null
						&& entityType.equals(OIMType.ApplicationInstance
								.getValue()) && ("ACCOUNT_VIEW".equals(operation)) )
				{
					viewName = getViewName(requestId);
				}
				else
				{
					RequestService requestService = OIMClientFactory.getRequestService();
					Request requestData = null ;
					try
					{
						requestData = requestService.getBasicRequestData(requestId);
					}
					catch(Exception ex)
					{
						// The request may not exist yet; go on without it
					}
					viewName = getViewName(entityType, entityKey, requestData);
				}

				if (operation != null && operation.length() > 0)
				{
					requestId = requestId + "::" + operation;
				}

				// Add requestID as Parameter
				queryParams.put(REQUESTID_PARAM_NAME, requestId);
			} 
			else if (requestId != null && requestId.equals("-1") && profileName == null)
			{
				String operation = (String) queryParams
						.get(OPERATION_PARAM_NAME);
				// For a new cart only CREATE changes the id, to -1::CREATE; an application
				// instance also gets the target user keys appended, e.g. -1::CREATE::12::15 for
				// users 12 and 15.
				if ("CREATE".equals(operation))
				{
					requestId = requestId + "::" + operation;
					// For application instances the keys of all beneficiaries
					// are appended to the request id, each after ::
					if (OIMType.ApplicationInstance
							.toString()
							.equals(entityType))
					{
						StringBuffer beneficiaryKeys = getBeneficiaryKeysString();
						requestId = requestId + beneficiaryKeys.toString();
					}
					queryParams.put(REQUESTID_PARAM_NAME, requestId);
				}
			} 
			else if (requestId != null && requestId.equals("-1") && profileName != null)
			{
				// Add requestID as Parameter for Create new profile
				requestId = requestId + "@@" + profileName;
				// For a new profile cart the id reads -1@@ followed by the profile name, e.g.
				// -1@@Starter for profile Starter.
				queryParams.put(REQUESTID_PARAM_NAME, requestId);
			}

			// A missing view name, or no view of that name, ends the call without a query.
			if (viewName == null)
				return;
			if ((viewObj = (OIMProgrammaticVO) findViewObject(viewName)) == null)
				return;
			// The instance key replaces ID, so the filter selects the account's row instead of the
			// catalog entity's.
			if (entityInsKey != null)
				queryParams.put("ID", entityInsKey);
			Set keySet = queryParams.keySet();
			List<Criterion> filters = new ArrayList<Criterion>();
			// Every remaining String key with a non-null value, such as requestId or ID, becomes
			// one Criterion; voName, operation and entityInsKey are left out.
			for (Object key : keySet)
			{
				if (!(key instanceof String) || key.equals(VONAME_PARAM_NAME)
						|| queryParams.get(key) == null
						|| key.equals(OPERATION_PARAM_NAME)
						|| key.equals("entityInsKey"))
					continue;
				Criterion cr = new Criterion(key.toString(), queryParams.get(key));
				filters.add(cr);
			}
			Criteria cr = new Criteria(filters.toArray(new Criterion[filters
					.size()]));
			viewObj.applyFilter(new Filter[]
			{ cr });
			viewObj.executeQuery();
		} 
		finally
		{
			if (taskNumber != null)
			{
				ContextManager.popContext();
			}
		}
	}


	/**
	 * Concatenates ::key for each target user of the current cart in row order, e.g. ::12::15, or
	 * returns empty text when there is none.
	 */
	private StringBuffer getBeneficiaryKeysString()
	{
		List<CartEntitiesAdapterBean> cartEntities = new ArrayList<CartEntitiesAdapterBean>();
		fetchCartEntites(cartEntities, getCartVO().getCurrentRow());
		StringBuffer beneficiaryKeys = new StringBuffer();
		for (CartEntitiesAdapterBean cartEntity : cartEntities)
		{
			beneficiaryKeys.append("::");
			beneficiaryKeys.append(cartEntity.getEntityKey());
		}
		return beneficiaryKeys;
	}
/**
 * Checks for modification between the passed old attribute value and new attribute value 
 * returns true of they are modified else false
 * @param oldAttributeValue : Existing attribute value 
 * @param newAttributeValue : New attribute value
 * @return true of they are modified else false
 */
	private boolean isModified(Object oldAttributeValue,
			Object newAttributeValue)
	{
		boolean modified = false;
		if (oldAttributeValue == null && newAttributeValue != null)
		{
			modified = true;
		} 
		else if (newAttributeValue == null && oldAttributeValue != null)
		{
			modified = true;
		} 
		else if (oldAttributeValue != null && newAttributeValue != null && 
				!oldAttributeValue.equals(newAttributeValue))
		{
			modified = true;
		}
		return modified;
	}

	/**
	 * Get user Attribute - This is for Create and Modify
	 * 1. For Create, only fields which are marked with Create 
	 * 2. For modify all fields which are marked as modified by user should go
	 */
	private List<RequestEntityAttribute> getUserAttributes(
			boolean isCreate, boolean isBulkUpdate,
			String operationName, String userKey)
	{

		List<RequestEntityAttribute> attrs = new ArrayList<RequestEntityAttribute>();

		String userFormName = "userVO";
		// Attributes come from the current row of the userVO form view; a missing view or row
		// yields an empty list.
		OIMProgrammaticVO vo = (OIMProgrammaticVO) findViewObject(userFormName);
		if (vo == null)
		{
			return attrs;
		}
		Row row = vo.getCurrentRow();
		if (row == null)
		{
			return attrs;
		}
		
		User user = null;
		// For a single-user edit the user's details are loaded; lookup errors are only logged and
		// leave user null.
		if (!isCreate && !isBulkUpdate)
		{
			UserManager userManager = OIMClientFactory.getUserManager();
			try
			{
				user = userManager.getDetails(userKey, null, false);
			} catch (AccessDeniedException e)
			{
				logger.log("AccessDeniedException " + e);
			} catch (NoSuchUserException e)
			{
				logger.log("NoSuchUserException " + e);
			} catch (oracle.iam.identity.exception.UserLookupException e)
			{
				logger.log("NoSuchUserException " + e);
			}
		}
		RequestUtil reqUtil = new RequestUtil();
		AttributeDef formAttrs[] = vo.getAttributeDefs();
		for (AttributeDef formAttr : formAttrs)
		{
			// The property is read from the underlying entity attribute through
			// getEntityPropertyName, so an attribute without an entity attribute never carries it.
			String isCreateStr = getEntityPropertyName(
					(ViewAttributeDefImpl) formAttr, "Create");
			// Fields marked Create are only sent on create
			if (isCreateStr != null && isCreateStr.equalsIgnoreCase("Y")
					&& !isCreate)
			{
				continue;
			}
			
			byte attributeKind = formAttr.getAttributeKind();
			// Only attributes of kind 0 or 5 are considered, as in the cart item form copy.
			if(attributeKind == 5
					|| attributeKind == 0)
			{
				int index = formAttr.getIndex();
				String attrname = formAttr.getName();
				if ("ID".equals(attrname) || "rowType".equals(attrname)
						|| "requestId".equals(attrname)
						|| "parentID".equals(attrname))
					continue;
	
				ViewRowImpl vrImpl = (ViewRowImpl) row;
				// Outside create only changed attributes are sent, also when
				// they became null or empty
				if (!"CREATE".equals(operationName)
						&& !vrImpl.isAttributeChanged(attrname))
				{
					continue;
				}
				
				Object attrvalue = row.getAttribute(index);
				if (null != attrvalue)
				{
					// Convert only non-null values
					attrvalue = convertJboTypeToJavaType(attrvalue);
				} 
				else if ("CREATE".equals(operationName))
				{
					// Skip operation if it is create mode for null values
					// In modify we should pass null attributes so that they are
					// set to null
					continue;
				}
	
				/**
				 * Bulk flag check
				 */
				String bulkUpdateFlag = null;
				Boolean isLOVUDFKeyAttribute = false;
				String displayFieldAttrName = null;
				AttributeDef displayAttrDef = null;
				// A key attribute such as Dept__c_Id__c is paired with its display attribute by
				// dropping the last six characters, _Id__c, giving Dept__c; when that attribute
				// exists, its bulk flag is used and its reference name serves as fallback.
				if (attrname.endsWith("__c_Id__c"))
				{
					// Check supposed to be is display attribute
					displayFieldAttrName = attrname.substring(0, attrname.length() - 6);
					int idx = vo.getAttributeIndexOf(displayFieldAttrName);
					if (idx != -1)
					{
						isLOVUDFKeyAttribute = true;
						displayAttrDef = vo.getAttributeDef(idx);
						bulkUpdateFlag = getEntityPropertyName(
								(ViewAttributeDefImpl) displayAttrDef,
								"oimBulkUpdate");
					}
				}
				if (!isLOVUDFKeyAttribute)
				{
					bulkUpdateFlag = getEntityPropertyName(
							(ViewAttributeDefImpl) formAttr, "oimBulkUpdate");
				}
	
				// In a bulk update only attributes with oimBulkUpdate are sent
				if (isBulkUpdate && bulkUpdateFlag == null)
				{
					continue;
				}
				
				// The label is the entity attribute's oimRefAttrName, which names the request
				// attribute reference looked up for the User type and this operation.
				String label = getEntityPropertyName(
						(ViewAttributeDefImpl) formAttr, "oimRefAttrName");
				AttributeReference attrRef = null;
	
				/**
				 * Look the attribute reference up by the entity attribute's
				 * oimRefAttrName; without it, fall back to the view
				 * attribute's property.
				 */
				if (label != null)
				{
					attrRef = reqUtil.getAttributeReferenceByName(label,
							OIMType.User.getValue(), operationName);
					if (attrRef == null && isLOVUDFKeyAttribute
							&& displayAttrDef != null)
					{
						Object refAttrName = displayAttrDef
								.getProperty("oimRefAttrName");
						if (refAttrName instanceof String)
						{
							attrRef = reqUtil.getAttributeReferenceByName(
									(String) refAttrName,
									OIMType.User.getValue(), operationName);
						}
					}
				}
				else if (attrname != null)
				{
					Object refAttrName = formAttr.getProperty("oimRefAttrName");
					if (refAttrName instanceof String)
					{
						attrRef = reqUtil.getAttributeReferenceByName(
								(String) refAttrName,
								OIMType.User.getValue(), operationName);
					}
	
				}
	
				// Attributes with no resolvable reference are dropped. The value is then shaped
				// for the reference: boolean types become true or false text, the organization and
				// Long-typed references are parsed to Long, and the manager key is a Long except
				// in XE mode, where it stays text.
				if (attrRef != null)
				{
					String attRefType = attrRef.getType();
					String aVal = attrvalue != null ? attrvalue
							.toString() : "";
					if (attRefType != null
							&& attRefType.equalsIgnoreCase("boolean"))
					{
						attrvalue = getBackendValForBoolean(aVal);
					}
					if (attrRef
							.getAttrRef()
							.equals(UserManagerConstants.AttributeName.USER_ORGANIZATION
									.getId()))
					{
						// An organization value has to be numeric text; a null value throws at
						// toString.
						attrvalue = Long.parseLong(attrvalue.toString());
					}
	
					if (attrRef.getAttrRef().equals(
							UserManagerConstants.AttributeName.MANAGER_KEY
									.getId()))
					{
						UserDataProvider udp = new UserDataProvider();
						if (attrvalue != null)
						{
							if (!udp.isXEMode())
							{
								attrvalue = Long
										.parseLong(attrvalue.toString());
							}
							else
							{
								attrvalue = String.valueOf(attrvalue
										.toString());
							}
						}
	
					}
					if (attrRef.getType().equalsIgnoreCase("Long")
							&& attrvalue != null)
					{
						attrvalue = Long.parseLong(attrvalue.toString());
	
					}
					RequestEntityAttribute rea = new RequestEntityAttribute(
							attrRef.getName(), (Serializable) attrvalue,
							getRequestEntityAttrType(attrRef));
					// View attributes that OIMEOVOUtils reports as the display side of a LOV
					// user-defined field are left out of the list.
					if (!OIMEOVOUtils.isLOVUDFDisplayAttribute(vo, attrname))
					{
						attrs.add(rea);
					}
				}
			}
		}
		return attrs;
	}

	/**
	 * Y in any case, 1, T, or true in any case give "true"; everything else, including the empty
	 * text used for null, gives "false".
	 */
	private String getBackendValForBoolean(String aVal)
	{
		String attrvalue = "false";
		if ("Y".equalsIgnoreCase(aVal) || "1".equals(aVal)
				|| "T".equals(aVal) || Boolean.valueOf(aVal) == true)
		{
			attrvalue = "true";
		}
		return attrvalue;
	}

	/**
	 * Returns the named property of the entity attribute behind a view attribute, or null when the
	 * attribute, its entity attribute or the property is missing; a property value that is not a
	 * String throws ClassCastException.
	 */
	private String getEntityPropertyName(
			ViewAttributeDefImpl attrDef, String propertyName)
	{
		String retName = null;
		if (attrDef == null)
			return retName;
		AttributeDefImpl entDef = attrDef.getEntityAttributeDef();
		if (entDef != null && entDef.getProperty(propertyName) != null)
		{
			retName = (String) entDef.getProperty(propertyName);
		}
		return retName;
	}

	private RequestEntityAttribute.TYPE getRequestEntityAttrType(
			AttributeReference attrRef)
	{
		// The reference's type name is mapped to the enum by exact name, so it has to match a TYPE
		// constant; with no reference the type is String.
		RequestEntityAttribute.TYPE retVal = RequestEntityAttribute.TYPE.String;
		if (attrRef != null)
		{
			retVal = RequestEntityAttribute.TYPE
					.valueOf(attrRef.getType());
		}
		return retVal;
	}

	/**
	 * Gets the form view name for a user or application instance entity
	 * 
	 * @param entityType
	 * @param entityKey
	 * @param requestData
	 * @return view name, or null for other entity types
	 */
	private String getViewName(String entityType, String entityKey,
			Request requestData)
	{
		OperationContext opContext = null;
		if (requestData != null)
		{
			opContext = requestData.getRequestContext();
		}
		String viewName = null;
		if (entityType == null)
			return viewName;
		if (entityType.equals(OIMType.User.getValue()))
		{
			viewName = "userVO";
		} else if (entityType.equals(OIMType.ApplicationInstance
				.getValue()))
		{
			ApplicationInstanceService appInstanceService = OIMClientFactory
					.getApplicationInstanceServiceIntf();
			try
			{
				// An application instance's form view is its data set name plus VO, e.g. data set
				// AcctForm gives AcctFormVO; entityKey must be a numeric application instance key.
				ApplicationInstance appIns = appInstanceService
						.findApplicationInstanceByKey(Long.valueOf(entityKey),
								opContext);
				viewName = appIns.getDataSetName() + "VO";
			} catch (ApplicationInstanceNotFoundException e)
			{
				throw new OIMRuntimeException(e);
			} catch (GenericAppInstanceServiceException e)
			{
				throw new OIMRuntimeException(e);
			}

		}
		return viewName;
	}

	/**
	 * Get View Name for Account operations like Change password, Edit Account
	 * 
	 * @param accountId
	 * @return
	 */
	private String getViewName(String accountId)
	{
		// Resolves the account and returns its application instance's data set name plus VO, or
		// null when the instance is missing, has key -1 or is soft-deleted.
		String retViewName = null;
		Account account = getAccountDetails(accountId);
		if (account != null)
		{
			if (account.getAppInstance() != null
					&& account.getAppInstance().getApplicationInstanceKey() != -1
					&& !account.getAppInstance().isSoftDelete())
			{
				retViewName = account.getAppInstance().getDataSetName()
						+ "VO";
			} else
			{
				retViewName = null;
			}
		}
		return retViewName;
	}

	private Account getAccountDetails(String accountId)
	{
		// Loads an account by numeric id; a non-numeric id throws NumberFormatException and
		// service failures become OIMRuntimeException.
		Account account = null;
		try
		{
			ProvisioningService provisioningService = OIMClientFactory
					.getProvisioningService();
			account = provisioningService.getAccountDetails(Long
					.parseLong(accountId));
			return account;
		} catch (AccountNotFoundException e)
		{
			throw new OIMRuntimeException(e);
		} catch (GenericProvisioningException e)
		{
			throw new OIMRuntimeException(e);
		}
	}

	/**
	 * Fills the cart from a request for approval actions, otherwise from the
	 * account with the given id.
	 */
	@Override
	public void setupRequestDataFlow(String requestId, String requestAction,
			String taskNumber)
	{
		if (requestId == null || requestId.length() == 0
				|| requestAction == null || requestAction.length() == 0)
			return;
		// The cart items view is queried again first, then a current cart row is required; without
		// one nothing is loaded.
		getCartItemsVO().executeQuery();
		OIMProgrammaticVO vo = getCartVO();
		Row currentRow = vo.getCurrentRow();
		if (currentRow == null)
			return;
		currentRow.setAttribute("justification", "dummy");

		// APPROVAL_VIEW and APPROVAL_UPDATE treat requestId as a request id and skip "-1"; any
		// other action treats it as an account id.
		if (requestAction.equals("APPROVAL_VIEW")
				|| requestAction.equals("APPROVAL_UPDATE"))
		{
			if (!requestId.equals("-1"))
			{
				populateCartItemWithRequestData(requestId);
			}
		} else
		{
			populateCartItemWithAccountData(requestId, taskNumber);
		}

	}

	/**
	 * Adds one cart item for the account's application instance, with the account id as request
	 * id. The task context, when given, spans only the account lookup. A usable instance supplies
	 * its data set as form id; a -1 or soft-deleted instance gets an empty data set name, which
	 * addCartItem keeps as given without a lookup.
	 */
	private void populateCartItemWithAccountData(String accountId, String taskNumber)
	{

		Account account = null;
		try
		{
			if (taskNumber != null)
			{
				// Set context for process API
				ContextManager.pushContext("MANUALPROV",
						ContextManager.ContextTypes.ADMIN, "");
				ContextManager
						.setValue("TASKNUMBER", new ContextAwareNumber(
									taskNumber), true);
			}


			ProvisioningService provisioningService = OIMClientFactory
					.getProvisioningService();
			account = provisioningService.getAccountDetails(Long
					.parseLong(accountId));
		} catch (AccountNotFoundException e)
		{
			throw new OIMRuntimeException(e);
		} catch (GenericProvisioningException e)
		{
			throw new OIMRuntimeException(e);
		} finally
		{
			if (taskNumber != null)
			{
				ContextManager.popContext();
			}
		}
		if (account != null)
		{
			String dataSetName = null;
			if (account.getAppInstance() != null
					&& account.getAppInstance().getApplicationInstanceKey() != -1
					&& !account.getAppInstance().isSoftDelete())
			{
				dataSetName = account.getAppInstance().getDataSetName();
			} else
			{
				dataSetName = "";
			}

			// Arguments: request id is the account id, catalog id and entity key are the instance
			// key, display name and description come from the instance, and the instance key, SoD
			// status, operation and context are all null, followed by the computed data set name.
			addCartItem(accountId, account.getAppInstance()
					.getApplicationInstanceKey(), account.getAppInstance()
					.getDisplayName(), account.getAppInstance()
					.getDescription(), Long.toString(account.getAppInstance()
					.getApplicationInstanceKey()), null, OIMType.ApplicationInstance.toString(),
					account.getAppInstance().getApplicationInstanceName(), null,
					null, null, dataSetName);
		}
	}

	private void populateCartItemWithRequestData(String requestId)
	{
		RequestService requestService = OIMClientFactory.getRequestService();
		try
		{
			Request requestData = requestService.getBasicRequestData(requestId);
			// A beneficiary request loads every beneficiary as a target user and then adds one
			// cart item for each target entity of the first beneficiary, using the request's
			// context for the lookups.
			if (requestData.getBeneficiaries() != null
					&& requestData.getBeneficiaries().size() > 0
					&& requestData.getBeneficiaries().get(0)
							.getTargetEntities() != null
					&& requestData.getBeneficiaries().get(0).getTargetEntities()
							.size() > 0)
			{

				UserDataProvider udp = new UserDataProvider();
				List users = new ArrayList();
				for (Beneficiary reqBen : requestData.getBeneficiaries())
				{
					UserAdapterBean uab = udp.getUserDetail(
							reqBen.getBeneficiaryKey(),
							requestData.getRequestContext());
					if (uab != null)
					{
						users.add(uab);
					}
				}
				addCartTargetUsers(requestId, users);
				Beneficiary benif = requestData.getBeneficiaries().get(0);
                List<RequestBeneficiaryEntity> entities = requestData.getBeneficiaries()
						.get(0).getTargetEntities();
				for (RequestBeneficiaryEntity entity : entities)
				{
					String entityKey = entity.getEntityKey();
					String entityInstanceKey = null;
					// For entitlement revokes and application instance
					// operations the request holds the instance key, so map it
					// back to the catalog entity key
					Account account = null;
					// An entitlement revoke holds the instance in the entity key and the
					// entitlement in the sub type; other non-provision application instance
					// operations hold the account id, so the catalog key is rebuilt from the
					// account's instance key and the original key is kept as instance key.
					// Example: REVOKE of instance 9001 with sub type 42 adds catalog key 42 with
					// instance 9001.
					if (entity.getRequestEntityType() != null
							&& entity.getOperation() != null
							&& entity.getRequestEntityType().equals(
									OIMType.Entitlement)
							&& entity.getOperation().equals("REVOKE"))
					{
						entityKey = entity.getEntitySubType();
						entityInstanceKey = entity.getEntityKey();
					} 
					else if (entity.getEntityType() != null
							&& entity.getOperation() != null
							&& entity.getEntityType().equals(
									OIMType.ApplicationInstance.toString())
							&& !entity.getOperation().equals("PROVISION")
							&& !entity.getOperation().equals("PROVISION_APPINSTANCE_BY_AP"))
					{
						// Here the entity key is the account id
						account = getAccountDetails(entityKey);
						entityKey = Long.toString(account.getAppInstance()
								.getApplicationInstanceKey());
						entityInstanceKey = entity.getEntityKey();
					}
					// A null catalog result adds nothing for that entity.
					Catalog catalog = getCatalogItemDetails(entityKey,
							entity.getRequestEntityType(),
							requestData.getRequestContext());
					if (catalog != null)
					{
						String sodStatus = getSoDStatus(entity);
						// The overload with an account is used so that an account loaded above
						// prefixes the display name.
						addCartItem(requestId, catalog.getId(),
								catalog.getEntityDisplayName(),
								catalog.getEntityDescription(),
								catalog.getEntityKey(), entityInstanceKey, catalog
										.getEntityType().toString(),
								catalog.getEntityName(), sodStatus,
								entity.getOperation(),
								requestData.getRequestContext(), null, account);
					}
				}
			} 
			else if (requestData.getTargetEntities() != null && requestData.getTargetEntities().size()>0)
			{
				// A request with target entities and no beneficiaries is a user request: each
				// target key is loaded as a target user, and one item with fixed display values,
				// key -1 and the first entity's type and operation is added, which gives it the
				// form id user.
				UserDataProvider udp = new UserDataProvider();
				List users = new ArrayList();
				for (RequestEntity reqBen : requestData.getTargetEntities())
				{
					String entityKey = reqBen.getEntityKey();
					if (entityKey != null)
					{
						UserAdapterBean uab = udp.getUserDetail(
								entityKey,
								requestData.getRequestContext());
						if (uab != null)
						{
							users.add(uab);
						}						
					}
				}
				addCartTargetUsers(requestId, users);
				RequestEntity entity = requestData.getTargetEntities().get(0);
				
				addCartItem(requestId, Long.valueOf(-1), "dummy", "dummy", "-1",
						null, entity.getEntityType(), "dummy", null, entity.getOperation(),
						requestData.getRequestContext(), null);
			}
		} catch (RequestServiceException e)
		{
			throw new OIMRuntimeException(e);
		} catch (NoRequestPermissionException e)
		{
			throw new OIMRuntimeException(e);
		}
	}



	/**
	 * Gets the value of the SoDCheckStatus attribute of the entity
	 * 
	 * @param entity
	 * @return SoD status, or null when not present
	 */
	private String getSoDStatus(RequestBeneficiaryEntity entity)
	{
		List<RequestBeneficiaryEntityAttribute> attrs = entity.getEntityData();
		String sodStatus = null;
		if (attrs != null)
		{
			for (RequestBeneficiaryEntityAttribute attr : attrs)
			{
				if (attr != null
						&& "SoDCheckStatus".equals(attr.getName()))
				{
					// The first SoDCheckStatus attribute wins; its value must not be null, since
					// toString is called on it.
					sodStatus = attr.getValue().toString();
					break;
				}
			}
		}
		return sodStatus;
	}

	private void addCartItem(String requestId, Long catalogItemId,
			String entityDisplayName, String entityDesc, String entityKey,
			String entityInsKey, String entityType, String entityName,
			String sodStatus, String operationName, OperationContext opContext,
			String pDataSetName)
	{
		// Same as the full overload without an account, so no account name is put in front of the
		// display name.
		addCartItem(requestId, catalogItemId, entityDisplayName, entityDesc,
				entityKey, entityInsKey, entityType, entityName, sodStatus,
				operationName, opContext, pDataSetName, null);
	}

	private void addCartItem(String requestId, Long catalogItemId,
			String entityDisplayName, String entityDesc, String entityKey,
			String entityInsKey, String entityType, String entityName,
			String sodStatus, String operationName, OperationContext opContext,
			String pDataSetName, Account account)
	{
		// Writes one item row straight from the given fields, without catalog lookup or duplicate
		// check and without setting a status; a null entity key, request id, display name or
		// entity name adds nothing. A form-requiring type other than application instance gets
		// form id user; an application instance uses the given data set name or, when that is
		// null, the instance's data set found by name without a context or by key with one.
		if (entityKey == null || requestId == null
				|| entityDisplayName == null || entityName == null)
			return;
		CartItemsAdapterBean cab = new CartItemsAdapterBean();
		cab.setId(catalogItemId);
		cab.setRequest_id(requestId);
		cab.setEntityDisplayName(entityDisplayName);
		cab.setEntityDescription(entityDesc);
		cab.setEntityKey(entityKey);
		cab.setEntityInsKey(entityInsKey);
		// The account prefix applies only to application instance items that have both an instance
		// key and a loaded account.
		if (entityInsKey != null && entityType.equals(OIMType.ApplicationInstance.toString()) && account != null)
		{
			// Display name becomes account name @ application instance name
			prefixAccountName(cab, account);
		}
		cab.setEntityType(entityType);
		cab.setEntityName(entityName);
		cab.setSodStatus(sodStatus);
		cab.setOperationName(operationName);

		if (isFormRequired(OIMType.valueOf(entityType)))
		{
			String dataSetName = pDataSetName;
			if (OIMType.valueOf(entityType).equals(
					OIMType.ApplicationInstance))
			{

				// Call only if dataset name is not sent
				if (dataSetName == null)
				{
					ApplicationInstanceService appInstanceService = OIMClientFactory
							.getApplicationInstanceServiceIntf();
					ApplicationInstance appInstance;
					try
					{
						if (opContext == null)
							appInstance = appInstanceService
									.findApplicationInstanceByName(entityName);
						else
							appInstance = appInstanceService
									.findApplicationInstanceByKey(new Long(
												entityKey), opContext);
					} catch (ApplicationInstanceNotFoundException e)
					{
						throw new OIMRuntimeException(e);
					} catch (GenericAppInstanceServiceException e)
					{
						throw new OIMRuntimeException(e);
					}
					dataSetName = appInstance.getDataSetName();
				}

			} else
			{
				dataSetName = "user";
			}
			// Set dataSetName as form_id
			cab.setFormid(dataSetName);
		}

		ViewLinkImpl vl = getCartVOToCartItemsVO();
		ViewObject vo = vl.getDestination();
		Row row = vo.createRow();
		vo.insertRow(row);
		cab.toRow(row, true);
	}

	public RequestProfileVOImpl getRequestProfileVO1()
	{
		return (RequestProfileVOImpl) findViewObject("RequestProfileVO1");
	}

	@Override
	public void deleteRequestProfile(String profileName)
	{
		// Fetches the profile by name, deletes it and queries the profile list view again; a null
		// name does nothing, and service errors are logged and rethrown.
		logger.info(getClass() + "::AM profileName " + profileName);
		if (profileName != null)
		{
			RequestProfileService requestProfileService = OIMClientFactory
					.getRequestProfileService();
			try
			{
				RequestProfile profile = requestProfileService
						.getRequestProfile(profileName);
				requestProfileService.deleteRequestProfile(profile);
			} catch (RequestProfileServiceException e)
			{
				logger.log(ADFLogger.ERROR, "RequestProfileServiceException : "
						+ e);
				throw new OIMRuntimeException(e);
			}
			getRequestProfileVO1().executeQuery();
		}
	}

	@Override
	public void openRequestProfileCart(String profileName)
	{
		// Adds every entity of the named profile through the duplicate-checking addCartItem under
		// request id "-1", tagged with the profile name; a failed catalog lookup ends the loop and
		// leaves earlier items in the cart.
		logger.info(getClass() + "::AM profileName " + profileName);
		if (profileName != null)
		{
			RequestProfileService requestProfileService = OIMClientFactory
					.getRequestProfileService();
			try
			{
				RequestProfile profile = requestProfileService
						.getRequestProfile(profileName);
				List<RequestProfileEntity> profileEntities = profile
						.getEntities();
				CatalogService catalogService = OIMClientFactory
						.getCatalogService();
				for (RequestProfileEntity entity : profileEntities)
				{
					logger.info(getClass() + "::AM EntityID "
							+ entity.getEntityID());
					logger.info(getClass() + "::AM EntityType "
							+ entity.getEntityType());

					OIMType type = null;
					if (entity.getEntityType() != null)
					{
						type = OIMType.valueOf(entity.getEntityType());
					}
					try
					{
						Catalog cat = catalogService.getCatalogItemDetails(
								null, entity.getEntityID(), type, null);
						logger.info(getClass() + "::AM Cat Id " + cat.getId());
						addCartItem("-1", cat.getId(), cat.getEntityKey(), cat
								.getEntityType().getValue(), profileName);
					} catch (CatalogException e)
					{
						logger.log(ADFLogger.ERROR, "CatalogException : " + e);
						throw new OIMRuntimeException(e);
					}
				}
			} catch (RequestProfileServiceException e)
			{
				logger.log(ADFLogger.ERROR, "RequestProfileServiceException : "
						+ e);
				throw new OIMRuntimeException(e);
			}
		}
	}

	@Override
	public boolean isRequestProfileExist(String profileName)
	{
		// True when a search for the trimmed name returns any profile; a null or blank name gives
		// false without a service call.
		boolean exist = false;
		if (profileName != null && !profileName.trim().equals(""))
		{
			profileName = profileName.trim();
			RequestProfileService requestProfileService = OIMClientFactory
					.getRequestProfileService();
			try
			{
				List<RequestProfile> listProfile = requestProfileService
						.searchRequestProfiles(profileName, null, null);
				if (listProfile.size() == 0)
				{
					exist = false;
				} else
				{
					exist = true;
				}
			} catch (RequestProfileServiceException e)
			{
				logger.log(ADFLogger.ERROR, "RequestProfileServiceException : "
						+ e);
				throw new OIMRuntimeException(e);
			}
		}
		return exist;
	}

	@Override
	public void createRequestProfile(String profileName, String description)
	{
		// Saves the current cart as a request profile: a new profile is created when the search
		// finds none, otherwise the first match is updated. The contents come from getRequestData
		// with assign_account, the provision-style request, and RequestUtil copies them into the
		// profile before create or modify.
		logger.info(getClass() + "::AM profileName " + profileName);
		logger.info(getClass() + "::AM description " + description);
		if (profileName != null && !profileName.trim().equals(""))
		{
			RequestProfileService requestProfileService = OIMClientFactory
					.getRequestProfileService();
			profileName = profileName.trim();
			try
			{
				List<RequestProfile> listProfile = requestProfileService
						.searchRequestProfiles(profileName, null, null);
				RequestProfile requestProfile = null;
				if (listProfile == null || listProfile.size() == 0)
				{
					requestProfile = new RequestProfile();
					requestProfile.setProfileName(profileName);
					requestProfile.setCreatedOn(new Timestamp(new Long(2)));
					String createdBy = "";
					UserDataProvider udp = new UserDataProvider();
					UserAdapterBean usr = udp.lookupCurrentUser();
					if (usr != null)
					{
						Identity ident = usr.getIdentity();
						// The creator is the current user's userLogin attribute, or empty text
						// when no current user is found.
						createdBy = (String) ident.getAttribute("userLogin");
					}
					requestProfile.setCreatedBy(createdBy);
				} else
				{
					requestProfile = listProfile.get(0);
				}
				requestProfile.setDescription(description);
				RequestUtil reqUtil = new RequestUtil();
				reqUtil.getRequestProfile(requestProfile,
						getRequestData("assign_account", null));

				if (listProfile == null || listProfile.size() == 0)
				{
					RequestProfile createdProfile = requestProfileService
							.createRequestProfile(requestProfile);
					logger.info(getClass() + "::AM createdProfile ProfileKey"
							+ createdProfile.getProfileKey());
				} else
				{
					RequestProfile createdProfile = requestProfileService
							.modifyRequestProfile(requestProfile);
					logger.info(getClass() + "::AM updateProfile ProfileKey"
							+ createdProfile.getProfileKey());
				}
			} catch (RequestProfileServiceException e)
			{
				logger.log(ADFLogger.ERROR, "RequestProfileServiceException : "
						+ e);
				throw new OIMRuntimeException(e);
			}
		}

	}

	@Override
	public void updateRequest(Map params)
	{
		// Writes edited cart data back to an existing request: a non-User entity type sends
		// beneficiary entities built with APPROVAL_UPDATE, so only changed fields and no child
		// rows, while User sends request entities rebuilt from the user form. Missing params,
		// request id or entity type do nothing.
		if (params == null)
			return;
		if (params.get(REQUESTID_PARAM_NAME) == null
				|| params.get("entityType") == null)
			return;
		String requestId = (String) params.get(REQUESTID_PARAM_NAME);
		String entityType = (String) params.get("entityType");
		List<RequestBeneficiaryEntity> beneficiaryEntities = null;
		List<RequestEntity> entities = null;
		RequestService requestService = OIMClientFactory.getRequestService();
		try
		{
			Request basicRequestData = requestService
					.getBasicRequestData(requestId);
			if (!entityType.equals("User"))
			{
				beneficiaryEntities = getBeneficiaryEntities(basicRequestData,
						false, "APPROVAL_UPDATE");
			} 
			else
			{
				entities = getRequestEntities(basicRequestData);
			}
			requestService.updateRequestData(requestId, beneficiaryEntities,
					entities);
		} catch (RequestServiceException e)
		{
			throw new OIMRuntimeException(e);
		} catch (NoRequestPermissionException e)
		{
			throw new OIMRuntimeException(e);
		} catch (InvalidRequestDataException e)
		{
			throw new OIMRuntimeException(e);
		}
	}

	@Override
	public void fullfilRequest(Map params)
	{
		// Applies the first cart item's form data directly to an account, with requestId holding
		// the account id. Form attributes are matched through their oimRefAttrName, or their name
		// without __c suffixes, to account form labels, and the matching field names take the
		// values; unmatched attributes are dropped. A task number wraps the calls in a MANUALPROV
		// context that finally pops.
		if (params.get(REQUESTID_PARAM_NAME) == null)
			return;
		String requestId = (String) params.get(REQUESTID_PARAM_NAME);
		if (requestId == null)
			return;
		List<CartItemsAdapterBean> cartItems = new ArrayList<CartItemsAdapterBean>();
		List<CartEntitiesAdapterBean> cartEntities = new ArrayList<CartEntitiesAdapterBean>();
		fetchViewObjectData(cartItems, cartEntities);
		if (cartItems.size() <= 0)
			return;
		Map<Object, Serializable> formData = cartItems.get(0).getItemFormData();
		ProvisioningService provisioningService = OIMClientFactory
				.getProvisioningService();
		String taskNumber = (String) params.get("taskNumber");
		try
		{
			if (taskNumber != null)
			{
				// Set context for process API
				ContextManager.pushContext("MANUALPROV",
						ContextManager.ContextTypes.ADMIN, "");
				ContextManager
						.setValue("TASKNUMBER", new ContextAwareNumber(
									taskNumber), true);
			}
			Account account = provisioningService.getAccountDetails(Long
					.valueOf(requestId));
			if (account == null || account.getAccountData() == null)
				return;
			AccountData data = account.getAccountData();
			Map<String, String> attrNameMap = getDisplayNameAttrMap(account);
			Map<String, Object> modifiedParentData = new HashMap<String, Object>();
			if (formData != null)
			{
				for (Map.Entry<Object, Serializable> me : formData.entrySet())
				{
					if (me.getKey() instanceof AttributeDef)
					{
						AttributeDef attrDef = (AttributeDef) me.getKey();
						String attrDispName = getOIMRefAttrName(attrDef);
						String attrName = attrNameMap.get(attrDispName);
						if (attrName == null)
							continue;
						modifiedParentData.put(attrName, me.getValue());
					}
				}
			}
			// The new account data keeps the form key and table primary key but holds only the
			// fields taken from the form data.
			AccountData modifiedData = new AccountData(data.getFormKey(),
					data.getUdTablePrimaryKey(), modifiedParentData);
			account.setAccountData(modifiedData);
			provisioningService.modify(account);
		} catch (AccountNotFoundException e)
		{
			throw new OIMRuntimeException(e);
		} catch (GenericProvisioningException e)
		{
			throw new OIMRuntimeException(e);
		} finally
		{
			if (taskNumber != null)
			{
				ContextManager.popContext();
			}
		}
	}

	/**
	 * Maps each account form field label to its field name; with duplicate labels the last field
	 * wins.
	 */
	private Map<String, String> getDisplayNameAttrMap(Account account)
	{
		Map<String, String> retMap = new HashMap<String, String>();
		if (account == null)
			return retMap;
		FormInfo formInfo = account.getAppInstance().getAccountForm();
		List<FormField> formFields = formInfo.getFormFields();
		for (FormField ff : formFields)
		{
			retMap.put(ff.getLabel(), ff.getName());
		}
		return retMap;
	}

	/**
	 * Uses the oimRefAttrName property when set; otherwise removes __c_Id__c and then __c from the
	 * name, so Dept__c_Id__c and Dept__c both give Dept.
	 */
	private String getOIMRefAttrName(AttributeDef attrDef)
	{
		String attrName = (String) attrDef.getProperty("oimRefAttrName");
		if (attrName == null)
		{
			attrName = attrDef.getName().replace("__c_Id__c", "")
					.replace("__c", "");
		}
		return attrName;
	}

	private List<RequestEntity> getRequestEntities(
			Request requestData)
	{
		// Rebuilds request entities for a user request from the user form; a SELFREGISTER first
		// entity or the Create User and Self-Register User models count as create, otherwise the
		// operation is MODIFY.
		List<RequestEntity> entities = new ArrayList<RequestEntity>();
		if (requestData == null || requestData.getTargetEntities().size() == 0)
		{
			return entities;
		}

		List<CartEntitiesAdapterBean> cartEntities = new ArrayList<CartEntitiesAdapterBean>();
		fetchViewObjectData(cartEntities);

		List<RequestEntity> rbes = requestData.getTargetEntities();

		boolean isBulkUpdate = false;
		if (cartEntities.size() > 1)
			isBulkUpdate = true;

		boolean isCreate = false;
		String operationName = "MODIFY";
		String userKey = null;
		if (!cartEntities.isEmpty())
		{
			String reqEtyOperation = rbes.get(0).getOperation();
			if ("SELFREGISTER".equals(reqEtyOperation))
			{
				isCreate = true;
				operationName = reqEtyOperation;
			}
			userKey = cartEntities.get(0).getEntityKey();
		}

		if (requestData.getRequestModelName().equals("Create User")
				|| requestData.getRequestModelName().equals(
						"Self-Register User"))
		{
			isCreate = true;
		}
		List<RequestEntityAttribute> entyAttr = getUserAttributes(isCreate,
				isBulkUpdate, operationName, userKey);
		// For each target user the request's entities are scanned: those before the match get a
		// copy carrying the new attributes, and the matching one is updated in place, which ends
		// the scan.
		for (CartEntitiesAdapterBean ceab : cartEntities)
		{
			for (RequestEntity rbe : rbes)
			{
				RequestEntity entity = new RequestEntity();
				if (rbe.getEntityKey() != null
						&& rbe.getEntityKey().equals(ceab.getEntityKey()))
				{
					entity = rbe;
					entity.setEntityData(entyAttr);
					entities.add(entity);
					break;
				}
				entity.setEntityKey(rbe.getEntityKey());
				entity.setEntitySubType(rbe.getEntitySubType());
				entity.setOperation(rbe.getOperation());
				entity.setEntityType(rbe.getEntityType());
				entity.setEntityData(entyAttr);
				entities.add(entity);
			}
		}

		return entities;
	}

	private List<RequestBeneficiaryEntity> getBeneficiaryEntities(
			Request requestData, boolean isIncludeChildFormData, String operation)
	{
		// Matches each cart item to the first beneficiary's target entity with the same key, using
		// the item's instance key when it has one, and replaces that entity's data with the item's
		// form attributes; an item without a match gets a new empty entity. Child rows are added
		// only when isIncludeChildFormData is true, each group once as an Add attribute.
		List<RequestBeneficiaryEntity> entities = new ArrayList<RequestBeneficiaryEntity>();
		if (requestData == null || requestData.getBeneficiaries().size() == 0)
		{
			return entities;
		}

		List<CartItemsAdapterBean> cartItems = new ArrayList<CartItemsAdapterBean>();
		List<CartEntitiesAdapterBean> cartEntities = new ArrayList<CartEntitiesAdapterBean>();
		fetchViewObjectData(cartItems, cartEntities, operation);

		List<RequestBeneficiaryEntity> rbes = requestData.getBeneficiaries()
				.get(0).getTargetEntities();

		for (CartItemsAdapterBean ciab : cartItems)
		{
			RequestBeneficiaryEntity benEntity = new RequestBeneficiaryEntity();
			for (RequestBeneficiaryEntity rbe : rbes)
			{
				String entityKey = ciab.getEntityKey();
				if (ciab.getEntityInsKey() != null)
				{
					entityKey = ciab.getEntityInsKey();
				}

				if (rbe.getEntityKey().equals(entityKey))
				{
					benEntity = rbe;
					break;
				}
			}
			List<RequestBeneficiaryEntityAttribute> attrs = new ArrayList<RequestBeneficiaryEntityAttribute>();
			Map<Object, Serializable> formData = ciab.getItemFormData();
			if (formData != null)
			{
				List<String> visitedChildKey = new ArrayList<String>();
				for (Map.Entry<Object, Serializable> me : formData.entrySet())
				{
					if (me.getKey() instanceof AttributeDef)
					{

						AttributeDef key = (AttributeDef) me.getKey();
						RequestBeneficiaryEntityAttribute attr = getReqTargetEntityAttr(key,
								me.getValue());
						attrs.add(attr);

					} 
					else if (isIncludeChildFormData)
					{
						String key = me.getKey().toString();
						// Format is VO name followed by rowKey separated by ::
						key = key.split("::")[0];
						if (!visitedChildKey.contains(key))
						{
							visitedChildKey.add(key);
						} else
						{
							// Each child view is processed only once
							continue;
						}

						RequestBeneficiaryEntityAttribute parentAttr = new RequestBeneficiaryEntityAttribute(
								key, "", RequestBeneficiaryEntityAttribute.TYPE.String);
						List<RequestBeneficiaryEntityAttribute> childAttrList = new ArrayList<RequestBeneficiaryEntityAttribute>();

						List<Map<Object, Serializable>> childFormData = getMatchedChildData(
								key, formData);
						if (childFormData != null)
						{
							for (Map<Object, Serializable> childForm : childFormData)
							{
								for (Map.Entry<Object, Serializable> childMe : childForm
										.entrySet())
								{
									AttributeDef childKey = (AttributeDef) childMe
											.getKey();
									RequestBeneficiaryEntityAttribute attr = getReqTargetEntityAttr(
											childKey, childMe.getValue());
									childAttrList.add(attr);
								}
							}
							parentAttr.setAction(RequestBeneficiaryEntityAttribute.ACTION.Add);
							parentAttr.setChildAttributes(childAttrList);
							attrs.add(parentAttr);
						}
					}
				}

			}
			benEntity.setEntityData(attrs);
			entities.add(benEntity);
		}

		return entities;

	}

	private List<Map<Object, Serializable>> getMatchedChildData(String matchKey,
			Map<Object, Serializable> formData)
	{
		// Returns every child row map whose key starts with matchKey and ::, so Roles matches
		// Roles::0 and Roles::1 but not RolesX::0; the map's iteration order decides the row
		// order.
		List<Map<Object, Serializable>> retList = new ArrayList<Map<Object, Serializable>>();
		for (Map.Entry<Object, Serializable> me : formData.entrySet())
		{
			if (me.getKey() instanceof AttributeDef)
			{
				continue;
			}
			String key = me.getKey().toString();
			if (key.startsWith(matchKey + "::"))
			{
				retList.add((Map) formData.get(key));
			}
		}
		return retList;
	}



	private Long getEntitlementInstanceKey(Long entitlementInsKey,
			String beneficaryKey)
	{
		// Finds the entitlement key of an entitlement instance held by the given user, or by the
		// logged-in user when the key is null; returns null when no instance matches.
		Long entKey = null;
		AuthenticatedSelfService auth = OIMClientFactory
				.getAuthenticatedSelfService();
		User loggedUser = null;
		String loggedUserKey = null;
		try
		{
			if (beneficaryKey == null)
			{
				loggedUser = auth.getProfileDetails(null);
				if (loggedUser != null)
				{
					loggedUserKey = loggedUser.getEntityId();
				}
			} else
			{
				loggedUserKey = beneficaryKey;
			}
			ProvisioningService provSrvc = OIMClientFactory
					.getProvisioningService();
			List<EntitlementInstance> entList = provSrvc
					.getEntitlementsForUser(loggedUserKey);
			for (EntitlementInstance ei : entList)
			{
				if (entitlementInsKey.equals(ei.getEntitlementInstanceKey()))
				{
					entKey = ei.getEntitlement().getEntitlementKey();
					break;
				}
			}
		} catch (UserLookupException e)
		{
			logger.log(ADFLogger.ERROR, "UserLookupException : ", e);
			throw new OIMRuntimeException(e);
		} catch (UserNotFoundException e)
		{
			throw new OIMRuntimeException(e);
		} catch (GenericProvisioningException e)
		{
			throw new OIMRuntimeException(e);
		}
		return entKey;
	}

	/**
	 * Get Catalog item details based on Entity Key and Type
	 * 
	 * @param entityKey
	 * @param entityType
	 * @return
	 */
	private Catalog getCatalogItemDetails(String entityKey, OIMType entityType,
			OperationContext opContext)
	{
		Catalog catalog = null;
		CatalogService catalogService = OIMClientFactory.getCatalogService();
		try
		{
			catalog = catalogService.getCatalogItemDetails(null, entityKey,
					entityType, opContext);
			return catalog;
		} catch (CatalogException e)
		{
			throw new OIMRuntimeException(e);
		}
	}

	private RequestBeneficiaryEntityAttribute getReqTargetEntityAttr(AttributeDef attrDef,
			Serializable val)
	{
		// Builds one request attribute from a form attribute: Number-typed attributes are sent as
		// Integer, with framework numbers converted by intValue so fractions are cut off; other
		// types use the simple name of the Java type, which must match a TYPE constant.
		String simpleType = attrDef.getJavaType().getSimpleName();
		if (simpleType.equals("Number"))
		{
			simpleType = "Integer";
			if (val instanceof oracle.jbo.domain.Number)
			{
				val = ((oracle.jbo.domain.Number) val).intValue();
			}
		}
		// The attribute is named by its oimRefAttrName, else by its view name
		String attrName = getOIMRefAttrName(attrDef);

		return new RequestBeneficiaryEntityAttribute(attrName, val, 
				RequestBeneficiaryEntityAttribute.TYPE.valueOf(simpleType));
	}

	public CatalogItemsVOImpl getEditCartItemsVO()
	{
		return (CatalogItemsVOImpl) findViewObject("EditCartItemsVO");
	}

	private Object convertJboTypeToJavaType(Object attrvalue)
	{

		if (attrvalue == null)
			return attrvalue;
		// Framework dates become their underlying value; framework numbers become Integer, and a
		// non-Integer value is cast to Double and truncated, so 3.7 becomes 3.
		if (attrvalue instanceof Date)
		{
			attrvalue = ((Date) attrvalue).getValue();
		} else if (attrvalue instanceof oracle.jbo.domain.Number)
		{
			attrvalue = ((oracle.jbo.domain.Number) attrvalue).getValue();
			if (!(attrvalue instanceof Integer))
			{
				// Handling double conversion
				attrvalue = ((Double) attrvalue).intValue();
			}
		}
		return attrvalue;
	}
	/**
	 * Gets a localized message for application instance not found exception
	 * @param appInstanceName : Name of the application instance
	 * @return : localized message for application instance not found exception
	 */
	private String getLocalizedAppInstanceNotFound(String appInstanceName)
	{
		// Fills the first placeholder of the bundle message with the given name.
		String localizedMessage = UIResourceBundleUtil.getLocalizedValue(
				"oracle.iam.ui.common.model.CommonModelBundle",
				"oracle.iam.ui.common.model.catalog.exception.applicationinstancenotfoundexception");
		localizedMessage = MessageFormat.format(localizedMessage,
				appInstanceName);
		return localizedMessage;
	}
	
	/**
	 * 
	 * @return - return map with key (database column name) and value (Label Name).<br>
	 * This map is used to show list of field on screen for Sorting.
	 */
	@Override
	public Map getSortableFields()
	{
		// Returns column name to label for every sorting column, localizing each label from the UI
		// bundle by column name with the metadata label as fallback.
		Map sortField = new HashMap();
		MetaDataDefinitionManager metaDataDefinitionManager = OIMClientFactory.getCatalogMetaDataDefinitionManager();
		try
		{
			Map<String, String> sortedColumns = metaDataDefinitionManager.getCollectionOfSortingColumnForCatalog();
			Set<String> set = sortedColumns.keySet();
			for(Iterator<String> it = set.iterator(); it.hasNext();)
			{
				String key = it.next();
				String displayName = sortedColumns.get(key);
				displayName = UIResourceBundleUtil.getLocalizedValue(UI_BUNDLE,key, displayName);
				logger.info("key: " + key + " displayName " + displayName);
				sortField.put(key, displayName);
			}
		}
		catch(CatalogException e)
		{
			throw new OIMRuntimeException(e);
		}
		return sortField;
	}
	
	/**
	 * getBeneficiaryKeysAsList method returns the keys of all beneficiaries
	 * in the cart
	 * @return
	 */
	
	@Override
	public List getBeneficiaryKeysAsList()
	{
		// Lists the entityKey of each target user row in the current range of the cart's entities
		// row set.
		List retList = new ArrayList();
		Row cartRow = getCartVO().getCurrentRow();
		ViewRowSetImpl vrsi = (ViewRowSetImpl) cartRow.getAttribute("cartEntities");
		Row[] rows = vrsi.getAllRowsInRange();
		for(Row row : rows)
		{
			String entityKey = (String) row.getAttribute("entityKey");
			retList.add(entityKey);
		}
		return retList;
	}
	
	private void prefixAccountName(CartItemsAdapterBean cab, String accountKey)
	{
		// Looks the account up by id first; a key that is not numeric throws
		// NumberFormatException.
		Account account = getAccountDetails(accountKey);
		prefixAccountName(cab, account);
	}
	
	private void prefixAccountName(CartItemsAdapterBean cab, Account account)
	{
		// Puts the account's descriptive field and @ in front of the current display name.
		String accountName = account.getAccountDescriptiveField();
		cab.setEntityDisplayName(
				accountName + ACCOUNT_CATALOG_SEPARATOR
						+ cab.getEntityDisplayName());
	}
	
	@Override
	public boolean addCartItem(String requestId, Long catalogItemId,
			String entityKey, String entityType)
	{
		// Public entry that adds a catalog item with the duplicate check and no profile name;
		// returns false when the key is null or already in the cart.
		return addCartItem(requestId, catalogItemId, entityKey, entityType,
				null);
	}
}
