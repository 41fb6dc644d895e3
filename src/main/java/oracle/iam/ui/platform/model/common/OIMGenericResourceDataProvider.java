/*
 * Fills one form row with the attributes of a user or application instance for request creation
 * and review screens; it never creates, updates or deletes anything. search parses the criteria
 * and picks a source for the attributes: a request profile, a stored request, or a request built
 * here and prepopulated through RequestUtil. It merges those attributes into a single
 * OIMGenericResourceModelAdapterBean. The helpers share the fields result and requestIdCache,
 * writing modified-value markers and child-table rows straight into result, so search resets both
 * fields before any helper runs. Remote lookups go through OIMClientFactory services, and failures
 * caught here are rethrown wrapped in OIMRuntimeException.
 */
package oracle.iam.ui.platform.model.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.identity.exception.OrganizationManagerException;
import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authopss.vo.OperationContext;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.provisioning.api.ApplicationInstanceService;
import oracle.iam.provisioning.api.ProvisioningService;
import oracle.iam.provisioning.vo.Account;
import oracle.iam.provisioning.vo.ApplicationInstance;
import oracle.iam.request.api.RequestService;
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
import oracle.iam.requestprofile.vo.RequestProfileEntityAttribute;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.OIMUtils;
import oracle.iam.ui.platform.utils.RequestUtil;

/**
 * A data provider for use with request creation flows. This will prepopulate a
 * form with attributes for a given resource/user by building a generic request,
 * prepopulating it and decoding the resulting request attributes.
 * 
 * This provider can also be used to get attributes previously stored in a
 * submitted request or in a request profile.
 */
public class OIMGenericResourceDataProvider extends
		AbstractDataProvider<MapModelAdapterBean> {

	private static final long serialVersionUID = 1L;

	/**
	 * Request id taken from a "requestId::operation" value. getAppInstanceAttrMap uses it instead
	 * of the entity key as the MODIFY target when it is set and not "-1". search resets it on
	 * every call so a value from an earlier search does not carry over.
	 */
	private String requestIdCache = null;
	/**
	 * The single row built by the current search. Helper methods cast it to
	 * OIMGenericResourceModelAdapterBean to fill its modified-attribute map and child beans, so it
	 * must exist before they run.
	 */
	private MapModelAdapterBean result = null;

	/**
	 * Does nothing since this is a search only provider.
	 */
	@Override
	public void create(MapModelAdapterBean e) {
	}

	/**
	 * Does nothing since this is a search only provider.
	 */
	@Override
	public void update(MapModelAdapterBean e) {
	}

	/**
	 * Does nothing since this is a search only provider.
	 */
	@Override
	public void delete(MapModelAdapterBean e) {
	}

	/**
	 * Does nothing since this is a search only provider.
	 */
	@Override
	public boolean exists(MapModelAdapterBean e) {
		return false;
	}

	/**
	 * Does nothing since this is a search only provider.
	 */
	@Override
	public MapModelAdapterBean lookup(MapModelAdapterBean mab) {
		return null;
	}

	/**
	 * Builds a single result row holding the attributes of the entity named by
	 * the search criteria.
	 * 
	 * The search criteria may contain 3 attributes: "rowType" is the entity
	 * type, such as "ApplicationInstance" or "User"; "ID" is the entity key;
	 * "requestId", if set, points at a request. The "requestId" value may be a
	 * plain request id, "requestId::operation" optionally followed by
	 * "::beneficiaryKey::..." for application instances, or
	 * "requestId@@profileName" to read the attributes of a request profile.
	 * 
	 * Without a request the attributes are prepopulated through a generated
	 * request for the given entity, or for a new one when no "ID" is set.
	 */
	@Override
	public List<MapModelAdapterBean> search(SearchCriteria searchCriteria,
			Set<String> retAttrs, HashMap<String, Object> configParams) {

		// Exactly one row is always returned, even for null criteria. It carries ID "-1" until the
		// criteria supply an entity key.
		List<MapModelAdapterBean> results = new ArrayList<MapModelAdapterBean>();
		result = new OIMGenericResourceModelAdapterBean();
		requestIdCache = null;

		result.setAttribute("ID", "-1");
		results.add(result);
		if (searchCriteria == null)
			return results;

		// Each criterion contributes its second argument, the compared value. A missing criterion
		// or a null value leaves the matching local null and that attribute unset on the row.
		SearchCriteria scEntityType = getAttrCriteria(searchCriteria, "rowType");
		SearchCriteria scEntityKey = getAttrCriteria(searchCriteria, "ID");
		SearchCriteria scRequestId = getAttrCriteria(searchCriteria, "requestId");

		String entityType = null;
		String entityKey = null;
		String requestId = null;
		String profileName = null;
		if (scEntityType != null) {
			Object o = scEntityType.getSecondArgument();
			if (o != null) {
				entityType = o.toString();
				result.setAttribute("rowType", entityType);
			}
		}
		if (scEntityKey != null) {
			Object o = scEntityKey.getSecondArgument();
			if (o != null) {
				entityKey = o.toString();
				result.setAttribute("ID", entityKey);
			}
		}
		if (scRequestId != null) {
			Object o = scRequestId.getSecondArgument();
			if (o != null) {
				requestId = o.toString();
				result.setAttribute("requestId", requestId);
			}
		}
		// Default operation when the request id carries none. It is neither CREATE nor an ACCOUNT_
		// operation, so it leads to the request or prepopulation branches below.
		String operation = "APPROVAL_UPDATE";
		List<String> beneficiaryKeys = null;

		// Example: "123::APPROVAL_UPDATE::7::8" for an ApplicationInstance row gives requestId
		// "123", operation "APPROVAL_UPDATE" and beneficiary keys [7, 8]. The limit of 3 keeps all
		// trailing keys together in the third part for splitBeneficiaryKeys.
		if (requestId != null && requestId.contains("::")) {
			String[] splitStr = requestId.split("::", 3);
			requestId = splitStr[0];
			// the second part carries the operation, the optional rest the
			// beneficiary keys
			operation = splitStr[1];
			if (OIMType.ApplicationInstance.toString().equals(entityType)) {
				beneficiaryKeys = (splitStr.length == 3) ? splitBeneficiaryKeys(splitStr[2]) : null;
			}
			// Cached only for the "::" form; the profile and plain forms leave it null.
			requestIdCache = requestId;
		} else if (requestId != null && requestId.contains("@@")) {
			String[] splitStr = requestId.split("@@");
			profileName = splitStr[1];
			requestId = splitStr[0];

			result.setAttribute("requestId", requestId);

		}

		Map<String, Object> attrMap = new HashMap<String, Object>();

		// Branch order matters: a profile name wins over everything. After that, ACCOUNT_UPDATE
		// and ACCOUNT_VIEW always prepopulate, ignoring both the request id and the beneficiary
		// keys.
		if (profileName != null) {
			getAttributeMapFromRequestProfile(attrMap, entityKey, profileName);
		} else if (operation != null
				&& (operation.equals("ACCOUNT_UPDATE") || operation
						.equals("ACCOUNT_VIEW"))) {
			attrMap = getAttributeMap(operation, entityType, entityKey);
		} else if (requestId != null && (!requestId.equals("-1") || beneficiaryKeys == null)) {
			if (requestId != null && !requestId.equals("-1")) {
				attrMap = getAttributeMapFromRequest(entityType, entityKey,
						requestId);
			} else {
				attrMap = getAttributeMap(operation, entityType, entityKey);
			}
		} else {
			attrMap = getAttributeMap(operation, entityType, entityKey, beneficiaryKeys);
		}

		// Merged after the helpers ran. If attrMap holds an ID, rowType or requestId key, it
		// overwrites the value set on the row above.
		result.getAttributeMap().putAll(attrMap);

		return results;
	}

	private Map<String, Object> getAttributeMap(String operation, String entityType, String entityKey) {
		return this.getAttributeMap(operation, entityType, entityKey, null);
	}

	/**
	 * Builds a fresh request for the entity and returns the values RequestUtil.prepopulate fills
	 * in. A null or empty type, or any type other than ApplicationInstance and User, gives an
	 * empty map.
	 */
	private Map<String, Object> getAttributeMap(String operation, String entityType, String entityKey,
			List<String> beneficiaryKeys) {
		Map<String, Object> attrMap = new HashMap<String, Object>();

		if (entityType == null || entityType.length() == 0)
			return attrMap;

		boolean isCreate = false;
		// A missing key means a new entity, and an explicit CREATE operation forces the create
		// path even when a key is given.
		if ((entityKey == null || entityKey.length() == 0) || ("CREATE".equals(operation))) {
			isCreate = true;
		}

		if (isCreate && entityType.equals(OIMType.ApplicationInstance.toString())) {
			getAppInstanceAttrMap(attrMap, entityKey, isCreate, beneficiaryKeys);
		} else if (isCreate && entityType.equalsIgnoreCase(OIMType.User.toString())) {
			getUserAttrMap(attrMap, null);
		} else if (!isCreate && entityType.equals(OIMType.ApplicationInstance.toString())) {
			getAppInstanceAttrMap(attrMap, entityKey, isCreate, beneficiaryKeys);
		} else if (!isCreate && entityType.equals(OIMType.User.toString())) {
			getUserAttrMap(attrMap, entityKey);
		}

		return attrMap;
	}
	
	/**
	 * Example: "7::8" gives [7, 8]. String.split drops trailing empty pieces, so "7::" gives just
	 * [7].
	 */
	private List<String> splitBeneficiaryKeys(String beneficiaryKeysString) {
		List<String> beneficiaryKeys = new ArrayList<String>();
		String[] splitStr = beneficiaryKeysString.split("::");
		for (String beneficiaryKey : splitStr) {
			beneficiaryKeys.add(beneficiaryKey);
		}
		return beneficiaryKeys;
	}

	/**
	 * Returns the "Organization Name" attribute of the organization details. When that attribute
	 * is absent the result is null, not the empty default.
	 */
	private String getOrganizationName(String orgKey) {
		String organizationName = "";
		OrganizationManager orgManager = OIMClientFactory
				.getOrganizationManager();
		Organization org = null;
		try {

			org = orgManager.getDetails(orgKey, null, false);
			HashMap<String, Object> orgAttributes = org
					.getAttributes();
			organizationName = (String) orgAttributes
					.get("Organization Name");
		} catch (OrganizationManagerException e) {
			throw new OIMRuntimeException(e);
		} catch (Exception e) {
			throw new OIMRuntimeException(e);
		}
		return organizationName;
	}

	/**
	 * A null or empty user key asks prepopulation for CREATE defaults; otherwise MODIFY loads the
	 * existing user's values. Only the first target entity of the prepopulated data is read.
	 */
	private void getUserAttrMap(Map<String, Object> attrMap, String userKey) {
		// used to get the attrs for the request data
		RequestData reqData = new RequestData();
		RequestEntity entity = new RequestEntity();
		entity.setRequestEntityType(OIMType.User);

		if(userKey != null && userKey.length() != 0)
		{
			entity.setEntityKey(userKey);
			entity.setOperation("MODIFY");			
		}
		else
		{
			entity.setOperation("CREATE");
		}

		List<RequestEntity> entities = new ArrayList<RequestEntity>();
		entities.add(entity);
		reqData.setTargetEntities(entities);
		RequestUtil reqUtil = new RequestUtil();

		try {
			reqUtil.prepopulate(reqData);
		} catch (Exception e) {
			throw new OIMRuntimeException(e);
		}

		// An empty result from prepopulate leaves attrMap untouched instead of failing.
		if (reqData.getTargetEntities() == null
				|| reqData.getTargetEntities().size() <= 0)
			return;

		entity = reqData.getTargetEntities().get(0);
		List<RequestEntityAttribute> attributes = entity.getEntityData();

		if (attributes == null || attributes.size() <= 0)
			return;

		for (RequestEntityAttribute attr : attributes) {
			String name = attr.getName();
			Serializable value = attr.getValue();
			// normalize the locale separator to an underscore
			if ("usr_locale".equals(name) && value instanceof String) {
				value = ((String) value).replace('-', '_');
			}
			attrMap.put(name, value);
		}
	}

	/**
	 * On create, the entity key is treated as an application instance key and resolved to its
	 * name, which becomes the entity subtype for a PROVISION operation. On modify, the entity is
	 * targeted by key with MODIFY.
	 */
	private void getAppInstanceAttrMap(Map<String, Object> attrMap,
			String entityKey, boolean isCreate, List<String> beneficiaryKeys) {
		// used to get the attrs for the request data
		RequestData reqData = new RequestData();
		RequestBeneficiaryEntity entity = new RequestBeneficiaryEntity();
		entity.setRequestEntityType(OIMType.ApplicationInstance);

		if (isCreate) {
			entity.setOperation("PROVISION");

			String applicationInstanceName = getApplicationInstanceName(entityKey);
			entity.setEntitySubType(applicationInstanceName);
		} else {			
			entity.setEntityKey((requestIdCache != null && !requestIdCache.equals("-1")) ? requestIdCache : entityKey);
			entity.setOperation("MODIFY");
		}

		// There is always at least one beneficiary, and the target entity is attached only to the
		// first, so the values read back after prepopulate come from that beneficiary alone.
		List<Beneficiary> beneficiaries = getBeneficiaryObjectList(beneficiaryKeys);
		List<RequestBeneficiaryEntity> entities = new ArrayList<RequestBeneficiaryEntity>();
		entities.add(entity);
		beneficiaries.get(0).setTargetEntities(entities);
		reqData.setBeneficiaries(beneficiaries);

		RequestUtil reqUtil = new RequestUtil();

		try {
			reqUtil.prepopulate(reqData);
		} catch (Exception e) {
			throw new OIMRuntimeException(e);
		}

		if (reqData.getBeneficiaries() == null
				|| reqData.getBeneficiaries().size() <= 0)
			return;

		if (reqData.getBeneficiaries().get(0).getTargetEntities() == null
				|| reqData.getBeneficiaries().get(0).getTargetEntities().size() <= 0)
			return;

		// The first prepopulated entity's attributes, including child-table rows, go into attrMap
		// and result through populateBeneficiaryEntityAttributes.
		entity = reqData.getBeneficiaries().get(0).getTargetEntities().get(0);

		populateBeneficiaryEntityAttributes(attrMap, entity);

	}
	
	/**
	 * No keys gives one beneficiary with no key set; otherwise there is one beneficiary per key,
	 * in the given order.
	 */
	private List<Beneficiary> getBeneficiaryObjectList(List<String> beneficiaryKeys) {
		List<Beneficiary> beneficiaries = new ArrayList<Beneficiary>();
		if (beneficiaryKeys == null || beneficiaryKeys.isEmpty()) {
			Beneficiary beneficiary = new Beneficiary();
			beneficiaries.add(beneficiary);
		} else {
			for (String beneficiaryKey : beneficiaryKeys) {
				Beneficiary beneficiary = new Beneficiary();
				beneficiary.setBeneficiaryKey(beneficiaryKey);
				beneficiaries.add(beneficiary);
			}						
		}

		return beneficiaries;
	}

	private Map<String, Object> getAttributeMapFromRequest(String entityType,
			String entityKey, String requestId) {
		Map<String, Object> attrMap = new HashMap<String, Object>();

		// Returns an empty map here, like getAttributeMap; the caller passes the result straight
		// on to putAll.
		if (entityType == null || entityType.length() == 0)
			return attrMap;

		// Any type other than User, including Resource, is read as an application instance
		// request.
		if (entityType.equals(OIMType.User.toString()))
			getUserAttrMapFromRequest(attrMap, requestId);
		else
			getAppInstanceAttrMapFromRequest(attrMap, entityKey, requestId);

		return attrMap;
	}

	/**
	 * Builds the user's form values from a stored request. For MODIFY or SELFMODIFY it first loads
	 * the current user, then overlays the requested values and records each changed attribute's
	 * previous value in result's modified-attribute map.
	 */
	private void getUserAttrMapFromRequest(Map<String, Object> attrMap,
			String requestId) {
		RequestService requestService = OIMClientFactory.getRequestService();
		try {
			Request requestData = requestService.getBasicRequestData(requestId);
			if (requestData.getTargetEntities() == null
					|| requestData.getTargetEntities().size() <= 0)
				return;

			// Only the first target entity is examined. Its operation decides whether current user
			// data and the name reference map are used.
			RequestEntity entity = requestData.getTargetEntities().get(0);

			String operation = entity.getOperation();

			Map<String, String> attrNameRefMap = null;

			if (entity != null
					&& (("MODIFY").equals(entity.getOperation())
							|| ("SELFMODIFY").equals(entity.getOperation()))) {

				// Current values are loaded only for a single-entity request. With several
				// targets, changes are compared against an empty baseline, so every non-null
				// requested value counts as changed.
				if (requestData.getTargetEntities().size() <= 1) {
					populateUserAttrs(entity.getEntityKey(), attrMap,
							requestData.getRequestContext());
				}

				// Maps request attribute names to the model names used as keys in attrMap, so
				// requested values land on the same keys as the loaded user data.
				attrNameRefMap = new RequestUtil()
						.getAttributeNameReferenceMap(entity.getEntityType(),
								entity.getOperation());
			}

			List<RequestEntityAttribute> attributes = entity.getEntityData();
			if (attributes == null || attributes.size() <= 0)
				return;

			// Multilanguage values are flattened to plain values first so the change comparison
			// below compares like with like. Replacing values of existing keys does not disturb
			// the iteration.
			for (String attr : attrMap.keySet()) {
				Object attrValue = attrMap.get(attr);
				if (attrValue != null && OIMUtils.isMLSAttribute(attrValue)) {
					attrMap.put(attr, OIMUtils.getMLSValue(attrValue));
				}
			}

			for (RequestEntityAttribute attr : attributes) {
				String attrName = attr.getName();

				if ("MODIFY".equals(operation)
						|| "SELFMODIFY".equals(operation)) {

					// Read only for MODIFY and SELFMODIFY, the same operations for which the map
					// was built above.
					attrName = (attrNameRefMap.get(attrName) != null) ? attrNameRefMap
							.get(attrName) : attrName;
				}
				Serializable attrValue = attr.getValue();

				Object origValue = attrMap.get(attrName);

				// Example: a loaded usr_email "a" with a requested "b" records "a" as the prior
				// value. A prior null is recorded as a single space so the entry stays non-null.
				// Equal values, or both null, record nothing.
				if ((attrValue != null || origValue != null)
						&& ((attrValue != null && !(attrValue.equals(origValue))) || (origValue != null && !(origValue
								.equals(attrValue))))) {

					((OIMGenericResourceModelAdapterBean) result)
							.getModifiedAttributeMap().put(attrName,
									origValue == null ? " " : origValue);
				}
				attrMap.put(attrName, attr.getValue());
			}

			// The organization key is looked up under act_key first, then under Organization. Its
			// name is fetched only when not already present.
			Object orgKey = attrMap.get("act_key");

			if (orgKey == null) {
				orgKey = attrMap.get("Organization");
			}

			if (orgKey != null) {
				if (attrMap.get("Organization Name") == null) {
					attrMap.put("Organization Name",
							getOrganizationName(orgKey.toString()));
				}
			}

			
			// Applied after the merge so the final locale, whether loaded or requested, uses the
			// same underscore form as getUserAttrMap.
			Object locale = attrMap.get("usr_locale");
			if (locale instanceof String) {
				locale = ((String) locale).replace('-', '_');
				attrMap.put("usr_locale", locale);
			}			
			

		} catch (RequestServiceException e) {
			throw new OIMRuntimeException(e);
		} catch (NoRequestPermissionException e) {
			throw new OIMRuntimeException(e);
		}
	}

	/**
	 * Loads the current attributes of the given user into the map.
	 */
	private void populateUserAttrs(String entityKey,
			Map<String, Object> attrMap, OperationContext requestContext) {
		ConfigManager configManager = OIMClientFactory.getConfigManager();
		UserManager userManager = OIMClientFactory.getUserManager();

		// Asks for every user attribute defined in the configuration plus the manager key and
		// organization name. If the configuration returns no definitions, the set passed to
		// getDetails stays empty.
		Set<String> searchReturnAttrs = new HashSet<String>();
		Map<String, AttributeDefinition> returnAttri = new HashMap<String, AttributeDefinition>();

		User user = null;

		try {

			returnAttri = configManager.getAttributes(Constants.Entity.USER);
			if (returnAttri != null) {
				Set<String> attrNames = returnAttri.keySet();
				for (String attr : attrNames) {
					searchReturnAttrs.add(attr);
				}
				searchReturnAttrs.add("usr_manager_key");
				if (!searchReturnAttrs.contains("Organization Name"))
					searchReturnAttrs.add("Organization Name");
			}

			user = userManager.getDetails(entityKey, searchReturnAttrs, false,
					requestContext);
			attrMap.putAll(user.getAttributes());
		} catch (Exception e) {
			throw new OIMRuntimeException(e);
		}
	}

	/**
	 * Reads only the first beneficiary of the stored request. From it, each target entity of type
	 * ApplicationInstance or Resource whose key equals the row's entity key is merged.
	 */
	private void getAppInstanceAttrMapFromRequest(Map<String, Object> attrMap,
			String entityKey, String requestId) {
		RequestService requestService = OIMClientFactory.getRequestService();
		try {
			Request requestData = requestService.getBasicRequestData(requestId);

			if (requestData.getBeneficiaries() == null
					|| requestData.getBeneficiaries().size() == 0
					|| requestData.getBeneficiaries().get(0)
							.getTargetEntities() == null) {
				return;
			}

			List<RequestBeneficiaryEntity> entities = requestData
					.getBeneficiaries().get(0).getTargetEntities();

			for (RequestBeneficiaryEntity entity : entities) {

				if ((entity.getEntityType().equals("ApplicationInstance") || entity
						.getEntityType().equals("Resource"))
						&& entity.getEntityKey().equals(entityKey)) {

					if (entity != null
							&& ("MODIFY".equals(entity.getOperation()) || "MODIFYRESOURCE"
									.equals(entity.getOperation()))) {

						// For MODIFY or MODIFYRESOURCE, the entity key is parsed as an account key
						// and the account's current data is loaded first, keyed by display name.
						// The overlay that follows then records changes against it.
						populateAppInstanceAttrs(
								entity.getEntityKey(),
								requestData.getBeneficiaries().get(0)
										.getBeneficiaryKey(), attrMap);
					}
					populateBeneficiaryEntityAttributes(attrMap, entity);
				}
			}

		} catch (RequestServiceException e) {
			throw new OIMRuntimeException(e);
		} catch (NoRequestPermissionException e) {
			throw new OIMRuntimeException(e);
		}
	}

	/**
	 * Copies request attributes into attrMap and turns child-table attributes into child beans of
	 * result. For a changed attribute the prior value is stored in the modified map, or "-" when
	 * that value was null or empty.
	 */
	private void populateBeneficiaryEntityAttributes(
			Map<String, Object> attrMap, RequestBeneficiaryEntity entity) {

		List<RequestBeneficiaryEntityAttribute> attributes = entity
				.getEntityData();

		if (attributes != null && attributes.size() > 0) {
			// Evaluated once, before this loop adds anything, so changes are tracked only when
			// attrMap already held values, such as loaded account data.
			boolean isAttrMapHasValues = attrMap.size() > 0;

			int childRowIndex = 0;

			for (RequestBeneficiaryEntityAttribute attr : attributes) {
				String modelAttrName;
				Map modifiedAttrMap = ((OIMGenericResourceModelAdapterBean) result)
						.getModifiedAttributeMap();
				if (isAttrMapHasValues
						&& ((attr.getValue() != null) || attrMap.get(attr
								.getName()) != null)) {
					// compareValues treats null and FALSE as equal, and treats two dates as equal
					// when they fall on the same day.
					boolean equal = compareValues(attr.getValue(),
							attrMap.get(attr.getName()));
					if (!equal) {
						modelAttrName = attr.getName();
						boolean isEmpty = (attrMap.get(modelAttrName) == null || attrMap
								.get(modelAttrName).toString().length() == 0);
						modifiedAttrMap.put(modelAttrName, isEmpty ? "-"
								: attrMap.get(modelAttrName));
					}
				}

				if (attr.getChildAttributes() != null
						&& attr.getChildAttributes().size() > 0) {
					OIMGenericResourceModelAdapterBean rmab = (OIMGenericResourceModelAdapterBean) result;
					Map<String, List<MapModelAdapterBean>> childBeans = rmab
							.getChildBeans();

					List<MapModelAdapterBean> childList = childBeans.get(attr
							.getName());

					if (childList == null) {
						childList = new ArrayList<MapModelAdapterBean>();
						childBeans.put(attr.getName(), childList);
					}

					OIMGenericResourceModelAdapterBean childMab = new OIMGenericResourceModelAdapterBean();
					childMab.setAttribute("parentID", "-1");
					// Rows without a row key get generated IDs counted only among those rows.
					// Example: keys null, "k", null give IDs row0, k, row1. Every child row
					// carries parentID "-1".
					if (attr.getRowKey() != null)
						childMab.setAttribute("ID", attr.getRowKey());
					else
						childMab.setAttribute("ID", "row" + childRowIndex++);
					childList.add(childMab);

					Map<String, Object> attributeMap = childMab
							.getAttributeMap();

					for (RequestBeneficiaryEntityAttribute childAttr : attr
							.getChildAttributes()) {
						modelAttrName = childAttr.getName();
						attributeMap.put(modelAttrName, childAttr.getValue());
					}
				} else {
					// Only plain attributes are copied into attrMap. A child-table attribute gets
					// no value there, only child beans.
					modelAttrName = attr.getName();
					attrMap.put(modelAttrName, attr.getValue());
				}
			}
		}
	}

	/**
	 * Equal when both are null, when one is null and the other is Boolean FALSE, when both are
	 * dates on the same calendar day, or when their string forms match. Example: Integer 5 and "5"
	 * compare equal.
	 */
	private boolean compareValues(Object value1, Object value2) {
		boolean retVal = false;

		if (value1 == null && value2 == null) {
			retVal = true;
		}

		else if (value1 == null && value2 != null) {
			if (value2 instanceof Boolean)
				retVal = value2.equals(Boolean.FALSE);
			else
				retVal = false;
		}

		else if (value1 != null && value2 == null) {
			if (value1 instanceof Boolean)
				retVal = value1.equals(Boolean.FALSE);
			else
				retVal = false;
		}

		else if (value1 != null && value2 != null) {
			if (value1 instanceof java.util.Date && value2 instanceof Date)
				retVal = isDateEqual((Date) value1, (Date) value2);
			else
				retVal = value1.toString().equals(value2.toString());
		}

		return retVal;
	}

	/**
	 * Compares year, month and day of month using the default calendar and time zone. Example:
	 * 09:00 and 23:59 on the same day are equal, while any two times on consecutive days are not.
	 */
	private boolean isDateEqual(Date value1, Date value2) {
		boolean retVal = false;
		Calendar c1 = Calendar.getInstance();
		c1.setTime(value1);
		Calendar c2 = Calendar.getInstance();

		c2.setTime(value2);

		if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
				&& c1.get(Calendar.DATE) == c2.get(Calendar.DATE))
			retVal = true;

		return retVal;
	}

	// When operation is modify get atts for the account using account provision
	// details
	private void populateAppInstanceAttrs(String entityKey,
			String beneficiaryKey, Map<String, Object> attrMap) {
		try {
			ProvisioningService provSrvc = OIMClientFactory
					.getProvisioningService();
			// The entity key must be a numeric account key; a parse or lookup failure surfaces as
			// OIMRuntimeException.
			Account account = provSrvc.getAccountDetails(Long
					.parseLong(entityKey));
			RequestUtil reqUtil = new RequestUtil();
			reqUtil.populateAccountDataWithDisplayNameAsKey(
					account.getProcessInstanceKey(), attrMap);
		} catch (Exception e) {
			throw new OIMRuntimeException(e);
		}

	}

	/**
	 * The key must be numeric; a non-numeric key, or a failed lookup, surfaces as
	 * OIMRuntimeException.
	 */
	private String getApplicationInstanceName(String applicationInstanceKey) {
		try {
			ApplicationInstanceService applicationInstanceService = OIMClientFactory
					.getAppInstanceService();
			ApplicationInstance appInstance = applicationInstanceService
					.findApplicationInstanceByKey(Long
							.parseLong(applicationInstanceKey));
			return appInstance.getApplicationInstanceName();
		} catch (Exception e) {
			throw new OIMRuntimeException(e);
		}
	}

	/**
	 * A blank profile name reads nothing. Otherwise the name is trimmed and only the first profile
	 * found is used. Its entities match on type ApplicationInstance or Resource and an entity ID
	 * equal to the row's key.
	 */
	private void getAttributeMapFromRequestProfile(
			Map<String, Object> attrMap, String entityKey, String profileName) {
		if (profileName == null || profileName.trim().equals("")) {
			return;
		}

		RequestProfileService requestProfileService = OIMClientFactory
				.getRequestProfileService();
		profileName = profileName.trim();
		try {
			List<RequestProfile> listProfile = requestProfileService
					.searchRequestProfiles(profileName, null, null);
			if (listProfile == null || listProfile.size() == 0 
					|| listProfile.get(0).getEntities() == null) {
				return;
			}
			List<RequestProfileEntity> entities = listProfile.get(0)
					.getEntities();

			for (RequestProfileEntity entity : entities) {

				if ((entity.getEntityType().equals("ApplicationInstance") || entity
						.getEntityType().equals("Resource"))
						&& entity.getEntityID().equals(entityKey)) {

					populateBeneficiaryEntityAttributes(attrMap, entity);
				}
			}

		} catch (RequestProfileServiceException e) {
			throw new OIMRuntimeException(e);
		}

	}

	/**
	 * Profile counterpart of the request version. It records no modified values and needs hasChild
	 * to treat an attribute as a table. It numbers every child row as rowN, starting from zero
	 * within one call.
	 */
	private void populateBeneficiaryEntityAttributes(
			Map<String, Object> attrMap, RequestProfileEntity entity) {
		List<RequestProfileEntityAttribute> attributes = entity.getAttributes();

		if (attributes != null && attributes.size() > 0) {
			int childRowIndex = 0;
			for (RequestProfileEntityAttribute attr : attributes) {
				String modelAttrName;
				if (attr.hasChild() && attr.getChildAttributes() != null
						&& attr.getChildAttributes().size() > 0) {
					OIMGenericResourceModelAdapterBean rmab = (OIMGenericResourceModelAdapterBean) result;
					Map<String, List<MapModelAdapterBean>> childBeans = rmab
							.getChildBeans();

					List<MapModelAdapterBean> childList = childBeans.get(attr
							.getName());

					if (childList == null) {
						childList = new ArrayList<MapModelAdapterBean>();
						childBeans.put(attr.getName(), childList);
					}

					OIMGenericResourceModelAdapterBean childMab = new OIMGenericResourceModelAdapterBean();
					childMab.setAttribute("parentID", "-1");
					childMab.setAttribute("ID", "row" + childRowIndex++);
					childList.add(childMab);

					Map<String, Object> attributeMap = childMab
							.getAttributeMap();

					for (RequestProfileEntityAttribute childAttr : attr
							.getChildAttributes()) {
						modelAttrName = childAttr.getName();
						attributeMap.put(modelAttrName, childAttr.getValue());
					}
				} else {
					modelAttrName = attr.getName();
					attrMap.put(modelAttrName, attr.getValue());
				}
			}
		}

	}

}
