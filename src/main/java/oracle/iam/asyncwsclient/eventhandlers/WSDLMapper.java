/*
 * Turns identity events (user and role create or modify, role assign or revoke) into web-service
 * request objects for asynchronous callbacks, and maps internal target types, operations and
 * status texts to the values of that schema. requestDataToPostRequest is the main entry: it maps
 * target and operation, then addRequestData dispatches on the cached event type to build either a
 * PSO payload or a list of modifications, and then attaches passthrough operational data and a
 * tenant GUID. The builders share an AsyncHandler.CallbackLocalCache that holds built payloads,
 * modification lists and role entities, so later callbacks for the same event reuse them instead
 * of rebuilding. Completion and status-change requests are built separately from plain values. The
 * only static mutable state is the lazily loaded default tenant GUID.
 */
package oracle.iam.asyncwsclient.eventhandlers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;

import oracle.iam.asyncwsclient.impl.Approval;
import oracle.iam.asyncwsclient.impl.BasicRequest;
import oracle.iam.asyncwsclient.impl.CompletionRequest;
import oracle.iam.asyncwsclient.impl.LocalizedString;
import oracle.iam.asyncwsclient.impl.Mode;
import oracle.iam.asyncwsclient.impl.Modification;
import oracle.iam.asyncwsclient.impl.Modifications;
import oracle.iam.asyncwsclient.impl.Operation;
import oracle.iam.asyncwsclient.impl.PSO;
import oracle.iam.asyncwsclient.impl.PluginData;
import oracle.iam.asyncwsclient.impl.RequestData;
import oracle.iam.asyncwsclient.impl.StatusChangeRequest;
import oracle.iam.asyncwsclient.impl.Target;
import oracle.iam.callbacks.common.CallbackHelper;
import oracle.iam.callbacks.common.CallbackLogger;
import oracle.iam.callbacks.vo.ApplicableCallbacks;
import oracle.iam.conf.api.SystemConfigurationService;
import oracle.iam.conf.exception.SystemConfigurationServiceException;
import oracle.iam.conf.vo.SystemProperty;
import oracle.iam.configservice.api.LocaleUtil;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.vo.Identity;
import oracle.iam.platform.Platform;
import oracle.iam.platform.entitymgr.vo.Entity;
import oracle.iam.platform.kernel.OrchestrationEngine;
import oracle.iam.platform.kernel.vo.AbstractGenericOrchestration;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.request.vo.RequestEntityAttribute;
import oracle.iam.wsschema.model.common.pso.DsmlAttr;
import oracle.iam.wsschema.model.common.pso.IdentityWithRelations;
import oracle.iam.wsschema.model.common.pso.ObjectFactory;
import oracle.iam.wsschema.model.common.pso.Role;
import oracle.iam.wsschema.model.common.pso.UnboundedAttributes;
import oracle.iam.wsschema.transformer.MultiTenancyUtility;
import oracle.iam.wsschema.transformer.ObjectTransformer;

/**
 * All members are static; the class holds no per-instance state, and the lazily loaded default
 * tenant GUID is shared across every call.
 */
public class WSDLMapper {

	/**
	 * Key of the operational value that addPassthroughData copies into PluginData; it is matched
	 * case-insensitively against request entity attribute names, but looked up by exact key in the
	 * orchestration parameters.
	 */
	public static final String ANY_OPERATIONAL_DATA = "FAOpData";
	
	/**
	 * Result codes of mapStatusToRequestStatus for the overall request outcome.
	 */
	public static final String STATUS_SUCCESS = "SUCCESS";
	public static final String STATUS_FAILURE = "FAILURE";
	public static final String STATUS_SUCCESS_WITH_ERRORS = "SUCCESS_WITH_ERRORS";
	public static final String STATUS_PARTIALLY_FAILED = "PARTIAL_FAILURE";

	/**
	 * Segregation-of-duties result codes, also returned by mapStatusToRequestStatus.
	 */
	public static final String SOD_CHECK_IN_PROGRESS = "SOD_CHECK_IN_PROGRESS";
	public static final String SOD_REMEDIATION_IN_PROGRESS = "SOD_REMEDIATION_IN_PROGRESS";
	public static final String SOD_CHECK_APPROVED = "SOD_CHECK_APPROVED";
	public static final String SOD_CHECK_REJECTED = "SOD_CHECK_REJECTED";
	public static final String SOD_REMEDIATION_APPROVED = "SOD_REMEDIATION_APPROVED";
	public static final String SOD_REMEDIATION_REJECTED = "SOD_REMEDIATION_REJECTED";

	private static String SINGLE_ROLE_KEY = "roleKey";
	private static String MULTIPLE_ROLE_KEYS = "roleKeys";
	/**
	 * Path of the single modification that addAssignRevokeRoleData builds to list the granted or
	 * revoked role ids.
	 */
	private static String MEMBER_OF_ATTR = "memberOf";
	
	/**
	 * Filled by fetchDefaultTenantGuid on the first successful lookup; while it is null, every
	 * call queries the system configuration again.
	 */
	private static String defaultTenantGuid = null;

	/**
	 * Compared against the upper-cased mapped attribute name in both modify builders, so entries
	 * must be written in upper case; matching attributes never become modifications.
	 */
	private static List<String> ldapAttrsToFilterForModify = Arrays.asList(
			new String[] {
					"LDAP DN",
					"LDAP GUID"
			});

	/**
	 * User and member types map to IDENTITY; role types map to IDENTITY only for ASSIGNROLES or
	 * REMOVEROLES, so a role grant is addressed to the user, and to ROLE otherwise. Any other type
	 * is passed through unchanged, e.g. ("Org", "CREATE") returns "Org".
	 */
	public static String mapTargetTypeToWSDLTarget(String ttype, String operation) {

		String ret = null;

		if (CallbackHelper.isEntityTypeUser(ttype)) {
			ret = Target.IDENTITY.value();
		} else if (CallbackHelper.isEntityTypeRole(ttype)) {
			if ("ASSIGNROLES"
					.equalsIgnoreCase(operation)
					|| "REMOVEROLES"
							.equalsIgnoreCase(operation)) {
				ret = Target.IDENTITY.value();
			} else {
				ret = Target.ROLE.value();
			}
		} else if (CallbackHelper.isEntityTypeMember(ttype)) {
			ret = Target.IDENTITY.value();
		} else {
			ret = ttype;
		}

		return ret;
	}

	/**
	 * Member events map both creation and DELETE to MODIFY, and every other member operation to
	 * null. For other types ASSIGNROLES maps to ADD and REMOVEROLES to DELETE, and an operation
	 * matching no branch returns null, which requestDataToPostRequest then sets on the request as
	 * is.
	 */
	public static Operation mapOperationToWSDLOperation(String ttype,
			String operation) {

		Operation ret = null;

		if (CallbackHelper.isEntityTypeMember(ttype)) {
			if (CallbackHelper.isOperationCreate(operation)) {
				ret = Operation.MODIFY;
			} else if ("DELETE".equalsIgnoreCase(operation)) {
				ret = Operation.MODIFY;
			}
		} else {
			if (CallbackHelper.isOperationCreate(operation)) {
				ret = Operation.ADD;
			} else if ("MODIFY".equalsIgnoreCase(operation)) {
				ret = Operation.MODIFY;
			} else if ("DELETE".equalsIgnoreCase(operation)) {
				ret = Operation.DELETE;
			} else if ("SUSPEND".equalsIgnoreCase(operation)
					|| "DISABLE"
							.equalsIgnoreCase(operation)) {
				ret = Operation.SUSPEND;
			} else if ("RESUME".equalsIgnoreCase(operation)
					|| "ENABLE"
							.equalsIgnoreCase(operation)) {
				ret = Operation.RESUME;
			} else if ("ASSIGNROLES".equalsIgnoreCase(operation)) {
				ret = Operation.ADD;
			} else if ("REMOVEROLES".equalsIgnoreCase(operation)) {
				ret = Operation.DELETE;
			}
		}

		return ret;
	}

	/**
	 * Matching ignores case; text that matches no branch, including null, is returned unchanged,
	 * e.g. "Request Awaiting Approval" comes back as "Request Awaiting Approval".
	 */
	public static String mapStatusToRequestStatus(String status) {
		String ret = status;
		
		if ("Request Completed".equalsIgnoreCase(status)) {
			ret = STATUS_SUCCESS;
		} else if ("Request Failed".equalsIgnoreCase(status)) {
			ret = STATUS_FAILURE;
		} else if ("Request Partially Failed"
				.equalsIgnoreCase(status)) {
			ret = STATUS_PARTIALLY_FAILED;
		} else if ("Request Completed with Errors"
				.equalsIgnoreCase(status)) {
			ret = STATUS_SUCCESS_WITH_ERRORS;

		} else if ("SOD Check In Progress"
				.equalsIgnoreCase(status)) {
			ret = SOD_CHECK_IN_PROGRESS;
		} else if ("SOD Remediation In Progress"
				.equalsIgnoreCase(status)) {
			ret = SOD_REMEDIATION_IN_PROGRESS;
		} else if ("SOD Check Approved"
				.equalsIgnoreCase(status)) {
			ret = SOD_CHECK_APPROVED;
		} else if ("SOD Check Rejected"
				.equalsIgnoreCase(status)) {
			ret = SOD_CHECK_REJECTED;
		} else if ("SOD Remediation Approved"
				.equalsIgnoreCase(status)) {
			ret = SOD_REMEDIATION_APPROVED;
		} else if ("SOD Remediation Rejected"
				.equalsIgnoreCase(status)) {
			ret = SOD_REMEDIATION_REJECTED;
		}

		return ret;
	}

	/**
	 * Only the two exact approved and rejected texts, ignoring case, map to a decision; anything
	 * else, including null, yields ABORTED.
	 */
	public static Approval mapStringToApproval(String status) {
		Approval ret = null;
		
		if ("Request Approval Approved".equalsIgnoreCase(status)) {
			ret = Approval.APPROVED;
		} else if ("Request Approval Rejected"
				.equalsIgnoreCase(status)) {
			ret = Approval.REJECTED;
		} else {
			ret = Approval.ABORTED;
		}
		
		return ret;
	}	

	/**
	 * Fills req for a post-processing callback and returns false when req is null, when
	 * addRequestData builds no payload, or when no target id can be resolved; in that last case
	 * req is already fully populated except the target GUID. With no policy (apol null) both
	 * targets and roles are identified by the GUID attribute and no invoke-on-change filter
	 * applies.
	 */
	public static boolean requestDataToPostRequest(BasicRequest req,
			String tid, String tguid,
			String reqId, String ttype, String operation,
			String locale, AsyncHandler.CallbackLocalCache localCache, ApplicableCallbacks apol) {

		if (req == null) {
			return false;
		}
		boolean ret = true;

		String wsdlTarget = mapTargetTypeToWSDLTarget(ttype, operation);
		Operation wsdlOp = mapOperationToWSDLOperation(ttype, operation);

		// These two attribute names decide which entity attribute is sent as the id of roles and
		// of the target throughout the payload.
		String roleAttr = (apol == null) ? CallbackHelper.GUID_ATTR : apol
				.getRoleIDAttributeName();
		String attr = (apol == null) ? CallbackHelper.GUID_ATTR : apol
				.getTargetIDAttributeName();
		
		String polName = (apol == null) ? null : apol.getPolicyName();
		
		if (CallbackLogger.LOGGER.isLoggable(CallbackHelper.CALLBACK_DEBUG_LEVEL)) {
			Object[] params = {polName, attr, roleAttr};
			CallbackLogger.LOGGER.log(CallbackHelper.CALLBACK_DEBUG_LEVEL, "IAM-2030060", params);
		}
		
		// Must run before the locale is set: addCreateUserData may copy the user's preferred
		// language into the request, and the check below keeps it.
		boolean added = addRequestData(localCache, req, roleAttr, attr, 
				(apol == null) ? null : apol.getInvokeOnChange(), tid, operation);
		
		if (!added) {
			return false;
		}
		
		// Set the operation. Note that operation may have been set as 
		// part of request data - just override that.
		req.setOperation(wsdlOp);

		// The passed locale is only a fallback for a request whose locale was not already filled
		// from the event data.
		if (req.getLocale() == null) {
			req.setLocale(locale);
		}

		req.setTargetType(wsdlTarget);

		req.setRequestID(reqId);
		
		String reqguid = null;
		
		// With a non-GUID id attribute the value is read from the cached target entity, else from
		// the cached deleted role, else from the cached user; the first source that exists
		// decides, even when its attribute is null.
		if (attr != null && !attr.equalsIgnoreCase(CallbackHelper.GUID_ATTR)) {
			Entity entity = localCache.getTargetEntity(tid);
			if (entity != null) {
				Object obj = AsyncHandler.EntityReader.getEntityAttribute(entity, attr);
				String value = (obj == null) ? null : LocaleUtil.getStringValue(obj);
				reqguid = value;
			} else {
				Identity role = (Identity)localCache.get(AsyncHandler.CallbackLocalCache.CACHE_KEY.DELETED_ROLE);
				if (role != null) {
					Object obj = AsyncHandler.EntityReader.getIdentityAttribute(role, attr);
					String value = (obj == null) ? null : LocaleUtil.getStringValue(obj);
					reqguid = value;
				} else {
					Identity user = (Identity)localCache.get(AsyncHandler.CallbackLocalCache.CACHE_KEY.USER);
					if (user != null) {
						Object obj = AsyncHandler.EntityReader.getIdentityAttribute(user, attr);
						String value = (obj == null) ? null : LocaleUtil.getStringValue(obj);
						reqguid = value;
					} 
				}
			}
		} else {
			// For the GUID attribute the caller's tguid is used directly, with no cache lookup.
			reqguid = tguid;
		}
		
		// A missing id makes the call return false, but the operation, locale, type and request id
		// set above stay on req.
		if (reqguid != null) {
			req.setTargetGUID(reqguid);
		} else {
			ret = false;
		}
		
		if (CallbackLogger.LOGGER.isLoggable(CallbackHelper.CALLBACK_DEBUG_LEVEL)) {
			Object[] params = {reqguid};
			CallbackLogger.LOGGER.log(CallbackHelper.CALLBACK_DEBUG_LEVEL, "IAM-2030061", params);
		}		
		
		return ret;
	}

	/**
	 * Plain field copy; unlike the status-change request, no tenant GUID is resolved here.
	 */
	public static CompletionRequest requestDataToCompletionRequest(
			String tguid, String reqId, String ttype, Operation operation,
			String locale, String reqStatus, Approval apprvalStatus) {


		CompletionRequest req = new CompletionRequest();
		req.setOperation(operation);
		req.setLocale(locale);
		req.setTargetType(ttype);
		req.setTargetGUID(tguid);
		req.setRequestID(reqId);
		req.setStatus(reqStatus);
		req.setApproval(apprvalStatus);
		
		return req;
	}

	
	/**
	 * Same fields as a completion request but without approval, plus a tenant GUID resolved from
	 * the orchestration or from pentity depending on the event type.
	 */
	public static StatusChangeRequest requestDataToStatusChangeRequest(String tguid,
			String reqId, String ttype, Operation operation, String locale,
			String reqStatus, String targetId, Entity pentity, AbstractGenericOrchestration orch, CallbackHelper.EVENT_TYPE type) {

		StatusChangeRequest req = new StatusChangeRequest();
		req.setOperation(operation);
		req.setLocale(locale);
		req.setTargetType(ttype);
		req.setTargetGUID(tguid);
		req.setRequestID(reqId);
		req.setStatus(reqStatus);
		
		addMTTenantGuidForStatusChangeReq(targetId, req, pentity, orch, type);
		return req;
	}	
	
	/**
	 * The tenant GUID is set only when one was found, so a request with no resolvable tenant keeps
	 * its previous value.
	 */
	private static void addMTTenantGuidForStatusChangeReq(String targetId,
			BasicRequest req, Entity pentity, AbstractGenericOrchestration orch, CallbackHelper.EVENT_TYPE eType) {
		String val = fetchMTTenantGuidForStatusChangeReq(targetId, req, pentity, orch, eType);
		if (val != null) {
			req.setTenantGUID(val);
			Object[] params = { val };
			CallbackLogger.LOGGER.log(
					CallbackHelper.CALLBACK_DEBUG_LEVEL,
					"IAM-2030174", params);
		}		
	 }

	/**
	 * In a multi-tenant environment, deletions take the tenant GUID from the orchestration's
	 * inter-event data (role delete under the key targetId, user delete under "NEW_USER_STATE")
	 * and other events from pentity's "Tenant GUID" attribute. Each missing orchestration,
	 * identity or value logs a debug message and returns null. Outside multi-tenancy the cached
	 * default tenant GUID is returned.
	 */
	private static String fetchMTTenantGuidForStatusChangeReq(String targetId,
			BasicRequest req, Entity pentity, AbstractGenericOrchestration orch, CallbackHelper.EVENT_TYPE eType) {
		String mTTeantGuidValue = null;
		if (MultiTenancyUtility.isMultiTenancyEnv()) {
			if ( eType == CallbackHelper.EVENT_TYPE.ROLE_DELETE ) {
				if (orch == null) {
					Object[] params = { targetId };
					CallbackLogger.LOGGER.log(
							CallbackHelper.CALLBACK_DEBUG_LEVEL,
							"IAM-2030176", params);
					return null;
				}
	  
				HashMap<String, Serializable> interEventData = orch.getInterEventData();
				Object obj = interEventData.get(targetId);
				if ( obj == null) {
					Object[] params = { targetId };
					CallbackLogger.LOGGER.log(
							CallbackHelper.CALLBACK_DEBUG_LEVEL,
							"IAM-2030173", params);
					return null;
				}
				Identity ident = (Identity ) obj;
				mTTeantGuidValue = (String)AsyncHandler.EntityReader.getIdentityAttribute(ident, "Tenant GUID");
				if ( mTTeantGuidValue == null ) {
					Object[] params = { targetId };
					CallbackLogger.LOGGER.log(
							CallbackHelper.CALLBACK_DEBUG_LEVEL,
							"IAM-2030172", params);
					return null;
				}			
		 }
			else if ( eType == CallbackHelper.EVENT_TYPE.USER_DELETE ) {
				if (orch == null) {
					Object[] params = { targetId };
					CallbackLogger.LOGGER.log(
							CallbackHelper.CALLBACK_DEBUG_LEVEL,
							"IAM-2030176", params);
					return null;
				}
	  
				HashMap<String, Serializable> interEventData = orch.getInterEventData();
				// The key for the user identity differs from the one fetchMTTenantGuid reads
				// ("CURRENT_USER"), since this path gets the orchestration from the caller.
				Object obj = interEventData.get("NEW_USER_STATE");
				if ( obj == null) {
					Object[] params = { targetId };
					CallbackLogger.LOGGER.log(
							CallbackHelper.CALLBACK_DEBUG_LEVEL,
							"IAM-2030173", params);
					return null;
				}
				Identity ident = (Identity ) obj;
				mTTeantGuidValue = (String)AsyncHandler.EntityReader.getIdentityAttribute(ident, "Tenant GUID");
				if ( mTTeantGuidValue == null ) {
					Object[] params = { targetId };
					CallbackLogger.LOGGER.log(
							CallbackHelper.CALLBACK_DEBUG_LEVEL,
							"IAM-2030172", params);
					return null;
				}	
				
		 } else {
		  
				mTTeantGuidValue = null;
				if (pentity == null) {
					Object[] params = { targetId };
					CallbackLogger.LOGGER.log(
							CallbackHelper.CALLBACK_DEBUG_LEVEL,
							"IAM-2030175", params);
					return null;
				}

				mTTeantGuidValue = (String) AsyncHandler.EntityReader.getEntityAttribute(pentity, "Tenant GUID");

				if (mTTeantGuidValue == null) {
					Object[] params = { targetId };
					CallbackLogger.LOGGER.log(
							CallbackHelper.CALLBACK_DEBUG_LEVEL,
							"IAM-2030172", params);
					return null;
				}
			}
		}
		else {
			// No multi-tenancy. Get the default tenant-guid.
			CallbackLogger.LOGGER
					.log(CallbackHelper.CALLBACK_DEBUG_LEVEL, "IAM-2030171");
			mTTeantGuidValue = fetchDefaultTenantGuid();
		} 
		
		return mTTeantGuidValue;
	}	
	
	/**
	 * Reads the system property "OIM.DefaultTenantGUID" on first use and caches its value. On
	 * SystemConfigurationServiceException the error is logged, the cache stays null and null is
	 * returned, so the next call tries again.
	 */
	private static String fetchDefaultTenantGuid() {
		if (defaultTenantGuid == null) {
			try {
				SystemConfigurationService scs = Platform
						.getService(SystemConfigurationService.class);
				@SuppressWarnings("deprecation")
				SystemProperty prop = scs
						.getSystemProperty("OIM.DefaultTenantGUID");
				defaultTenantGuid = prop.getPtyValue();
				Object[] params = { defaultTenantGuid };
				CallbackLogger.LOGGER.log(
						CallbackHelper.CALLBACK_DEBUG_LEVEL, "IAM-2030178",
						params);
			} catch (SystemConfigurationServiceException e) {
				Object[] params = { e.getMessage() };
				CallbackLogger.LOGGER.log(
						CallbackHelper.CALLBACK_DEBUG_LEVEL, "IAM-2030177",
						params);
			}
		}
		return defaultTenantGuid;
	}
	
	/**
	 * Dispatches on the cached event type. The create builders return nothing, so ret stays true
	 * for them; the modify and assign/revoke builders return false when nothing is left to send.
	 * An event type with no branch adds no payload but still returns true and still gets
	 * passthrough data and a tenant GUID. A null cache or request returns false.
	 */
	private static boolean addRequestData(AsyncHandler.CallbackLocalCache localCache,
			BasicRequest request, String roleIdAttr, String targetIdAttr, Set<String> invokeOnChange, String targetId, String operation) {

		boolean ret = true;
		
		if (localCache == null || request == null) {
			return false;
		}
		
		CallbackHelper.EVENT_TYPE eType = localCache.getEventType();
		if (eType == CallbackHelper.EVENT_TYPE.USER_CREATE) {
			addCreateUserData(localCache, request, targetId, roleIdAttr, targetIdAttr);

		} else if (eType == CallbackHelper.EVENT_TYPE.USER_MODIFY) {
			ret = addModifyUserData(localCache, request, invokeOnChange, targetIdAttr, roleIdAttr);
					
		} else if (eType == CallbackHelper.EVENT_TYPE.ROLE_CREATE) {
			addCreateRoleData(localCache, request, targetIdAttr, roleIdAttr, targetId);

		} else if (eType == CallbackHelper.EVENT_TYPE.ROLE_MODIFY) {
			ret = addModifyRoleData(localCache, request, invokeOnChange, targetIdAttr, roleIdAttr);
			
		} else if (eType == CallbackHelper.EVENT_TYPE.ROLE_ASSIGN
				|| eType == CallbackHelper.EVENT_TYPE.ROLE_REVOKE) {
			ret = addAssignRevokeRoleData(localCache, request, roleIdAttr, targetId, operation);
		}
		
		// Runs after the builders because each of them replaces the request data with a new
		// RequestData; addPassthroughData attaches plugin data to whatever RequestData is present,
		// so calling it first would lose the plugin data.
		if (ret) {
			addPassthroughData(localCache, request);
			addMTTenantGuid(targetId, request, localCache);
		}
		
		return ret;
	}
	
	/**
	 * Leaves the request's tenant GUID untouched when none was resolved.
	 */
	private static void addMTTenantGuid(String targetId, BasicRequest request, AsyncHandler.CallbackLocalCache localCache) {
		String val = fetchMTTenantGuid(localCache, targetId);
		if (val != null) {
			Object[] params = { val };
			CallbackLogger.LOGGER.log(
					CallbackHelper.CALLBACK_DEBUG_LEVEL, "IAM-2030174", params);
			request.setTenantGUID(val);
		}
	}	

	/**
	 * Same rules as fetchMTTenantGuidForStatusChangeReq, except that for deletions the
	 * orchestration is fetched from the OrchestrationEngine by the cache's process id, user
	 * deletes read the key "CURRENT_USER", and other events read the cached target entity for
	 * targetId instead of a passed entity.
	 */
	private static String fetchMTTenantGuid(AsyncHandler.CallbackLocalCache localCache, String targetId) {
		String mTTeantGuidValue = null;
		if (MultiTenancyUtility.isMultiTenancyEnv()) {
			 
			CallbackHelper.EVENT_TYPE eType = localCache.getEventType();

			if ( eType == CallbackHelper.EVENT_TYPE.ROLE_DELETE ) {
				long orchId = localCache.getProcessId();
				OrchestrationEngine orchEngine = Platform.getService(OrchestrationEngine.class);
				AbstractGenericOrchestration orch = orchEngine.getOrchestration(orchId);
				
				HashMap<String, Serializable> interEventData = orch.getInterEventData();
				Object obj = interEventData.get(targetId);
				if ( obj == null) {
					Object[] params = { targetId };
					CallbackLogger.LOGGER.log(
							CallbackHelper.CALLBACK_DEBUG_LEVEL,
							"IAM-2030173", params);
					return null;
				}
				
				Identity ident = null;
				// The stored value may be a single Identity or an Identity array; for an array
				// only its first element supplies the tenant GUID.
				if ( obj instanceof Identity[] ) {
					ident = ((Identity [])obj)[0];
				} else {
					ident = (Identity)obj;
				}
				
				mTTeantGuidValue = (String)AsyncHandler.EntityReader.getIdentityAttribute(ident, "Tenant GUID");
				if ( mTTeantGuidValue == null ) {
					Object[] params = { targetId };
					CallbackLogger.LOGGER.log(
							CallbackHelper.CALLBACK_DEBUG_LEVEL,
							"IAM-2030172", params);
					return null;
				}			
			 } 
			 else if ( eType == CallbackHelper.EVENT_TYPE.USER_DELETE ) {
				long orchId = localCache.getProcessId();
				OrchestrationEngine orchEngine = Platform.getService(OrchestrationEngine.class);
				AbstractGenericOrchestration orch = orchEngine.getOrchestration(orchId);
				
				HashMap<String, Serializable> interEventData = orch.getInterEventData();
				Object obj = interEventData.get("CURRENT_USER");
				if ( obj == null) {
					Object[] params = { targetId };
					CallbackLogger.LOGGER.log(
							CallbackHelper.CALLBACK_DEBUG_LEVEL,
							"IAM-2030173", params);
					return null;
				}
				
				Identity ident = null;
				// Same array handling as the role-delete branch: the first identity of an array is
				// used.
				if ( obj instanceof Identity[] ) {
					ident = ((Identity [])obj)[0];
				} else {
					ident = (Identity)obj;
				}
				mTTeantGuidValue = (String)AsyncHandler.EntityReader.getIdentityAttribute(ident, "Tenant GUID");
				if ( mTTeantGuidValue == null ) {
					Object[] params = { targetId };
					CallbackLogger.LOGGER.log(
							CallbackHelper.CALLBACK_DEBUG_LEVEL,
							"IAM-2030172", params);
					return null;
				}	
			 } else {
				mTTeantGuidValue = null;
			 	Entity entity = localCache.getTargetEntity(targetId);
				if (entity == null) {
					Object[] params = { targetId };
					CallbackLogger.LOGGER.log(
							CallbackHelper.CALLBACK_DEBUG_LEVEL,
							"IAM-2030175", params);
					return null;
				}
				
				mTTeantGuidValue = (String)AsyncHandler.EntityReader.getEntityAttribute(entity, "Tenant GUID");
				if ( mTTeantGuidValue == null ) {
					Object[] params = { targetId };
					CallbackLogger.LOGGER.log(
							CallbackHelper.CALLBACK_DEBUG_LEVEL,
							"IAM-2030172", params);
					return null;
				}
			 }
		} else {
			// No multi-tenancy. Get the default tenant-guid.
			CallbackLogger.LOGGER.log(CallbackHelper.CALLBACK_DEBUG_LEVEL, "IAM-2030171");
			mTTeantGuidValue = fetchDefaultTenantGuid();
		}
		return mTTeantGuidValue;
	}

	/**
	 * Sets the SAAJ MessageFactory system property, which is process-wide, and wraps idr in a JAXB
	 * element from the pso ObjectFactory. Any exception is printed and null is returned, so the
	 * caller's PSO then carries a null payload.
	 */
	private static JAXBElement<IdentityWithRelations> getIdentityPSO(IdentityWithRelations idr) {

		try {
			System.setProperty("javax.xml.soap.MessageFactory",
					"weblogic.xml.saaj.MessageFactoryImpl");
			JAXBContext jaxbContext = JAXBContext
					.newInstance("oracle.iam.wsschema.model.common.pso");
			jaxbContext.createMarshaller();

			ObjectFactory factory = new ObjectFactory();
			JAXBElement<IdentityWithRelations> idj = factory
					.createIdentityWithRelations(idr);
			
			return idj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	@SuppressWarnings("unused")
	private static JAXBElement<oracle.iam.wsschema.model.common.pso.Identity> getIdentityPSO(
			oracle.iam.wsschema.model.common.pso.Identity id) {

		try {
			System.setProperty("javax.xml.soap.MessageFactory",
					"weblogic.xml.saaj.MessageFactoryImpl");
			JAXBContext jaxbContext = JAXBContext
					.newInstance("oracle.iam.wsschema.model.common.pso");
			jaxbContext.createMarshaller();

			ObjectFactory factory = new ObjectFactory();
			JAXBElement<oracle.iam.wsschema.model.common.pso.Identity> idj = factory
					.createIdentity(id);

			return idj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Role counterpart of getIdentityPSO, with the same system property setting and the same null
	 * result on any exception.
	 */
	private static JAXBElement<Role> getRolePSO(
			Role id) {

		try {
			System.setProperty("javax.xml.soap.MessageFactory",
					"weblogic.xml.saaj.MessageFactoryImpl");
			JAXBContext jaxbContext = JAXBContext
					.newInstance("oracle.iam.wsschema.model.common.pso");
			jaxbContext.createMarshaller();

			ObjectFactory factory = new ObjectFactory();
			JAXBElement<Role> idj = factory
					.createRole(id);

			return idj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}	
	

	/**
	 * When no user payload is cached, builds one from the first target entity of the event
	 * request, removes excluded attributes and the password, replaces the manager key with the
	 * manager's target id, and caches it. Then appends the user's role ids and always sets a PSO
	 * request data, even when idr is still null.
	 */
	private static void addCreateUserData(AsyncHandler.CallbackLocalCache localCache,
			BasicRequest request, String targetId, String roleIdAttr, String targetIdAttr) {
		IdentityWithRelations idr = (IdentityWithRelations) localCache.get(AsyncHandler.CallbackLocalCache.CACHE_KEY.USER);

		if (idr == null) {
			if ( CallbackLogger.LOGGER.isLoggable(CallbackHelper.CALLBACK_DEBUG_LEVEL) ) {
				CallbackLogger.LOGGER.log(CallbackHelper.CALLBACK_DEBUG_LEVEL, "IAM-2030062");
			}
			// First create event in this transaction. Construct the user
			// data from the event.
			try {
				Request req = localCache.getEventRequest();
				if (req != null) {
					List<RequestEntity> entities = req.getTargetEntities();
					// A null or empty entity list leaves idr null; no exception is raised.
					int size = (entities == null) ? 0 : entities.size();
					RequestEntity entity = (size > 0) ? entities.get(0) : null;
				
					if (entity != null) {
						oracle.iam.wsschema.model.common.pso.Identity id = ObjectTransformer.transformEntityToIdentity(entity);
						
						// The user's preferred language overrides the request locale;
						// requestDataToPostRequest later keeps it because it only fills a null
						// locale.
						String locale = id.getPreferredLanguage();
						if (locale != null) {
							request.setLocale(locale);
						}
						
						id.setPassword(null); // Explicitly set password to null.
						
						UnboundedAttributes uattrs = id.getAttributes();
						if (uattrs != null) {
							List<DsmlAttr> dattrs = uattrs.getAttr();

							List<DsmlAttr> rmAttrs = null;

							// Names are upper-cased before the check against
							// AsyncHandler.attrsToExclude. Matches are collected and removed after
							// the loop, since removing from dattrs while iterating it with
							// for-each would throw ConcurrentModificationException.
							if (dattrs != null) {
								for (DsmlAttr dattr : dattrs) {
									String name = dattr.getName();
									String uname = name.toUpperCase();

									if (AsyncHandler.attrsToExclude.contains(uname)) {
										if (rmAttrs == null) {
											rmAttrs = new ArrayList<DsmlAttr>();
										}

										rmAttrs.add(dattr);
									}
								}
							}

							if (rmAttrs != null) {
								dattrs.removeAll(rmAttrs);
							}
						}

						// The transformed identity carries the manager as a key; it is replaced
						// with what getUserTargetId returns for that key and targetIdAttr, so the
						// manager is identified the same way as targets.
						String mgrKey = id.getManager();
						String mgrId = null;

						if (mgrKey != null) {
							mgrId = AsyncHandler.EntityReader.getUserTargetId(mgrKey,
									targetIdAttr);
							id.setManager(mgrId);
						}

						idr = new IdentityWithRelations();
						idr.setIdentity(id);

						// Put idr in local cache
						localCache.put(AsyncHandler.CallbackLocalCache.CACHE_KEY.USER, idr);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Object[] params = { localCache.getProcessId(), ex.getMessage() };
				CallbackLogger.LOGGER.log(Level.WARNING, "IAMCALLBACKS-2030032", params);
			}
		}

		@SuppressWarnings("unchecked")
		List<oracle.iam.identity.rolemgmt.vo.Role> roles = (List<oracle.iam.identity.rolemgmt.vo.Role>) localCache.get(AsyncHandler.CallbackLocalCache.CACHE_KEY.USER_ROLES);

		Set<String> roleG = null;

		// Role ids are computed only when the memberships are not cached yet. They are appended to
		// the same IdentityWithRelations object that was cached above, so a later call that finds
		// both cached reuses those ids without appending them again.
		if (roles == null) {
			roles = AsyncHandler.getUserMemberships(targetId);

			if (roles != null) {
				localCache.put(AsyncHandler.CallbackLocalCache.CACHE_KEY.USER_ROLES, roles);
				roleG = AsyncHandler.EntityReader.getRoleIDAttrs(roles, roleIdAttr, localCache);
			}
		}

		// idr is null when the event request had no target entity or the transform failed; the
		// role ids are then not added.
		if (roleG != null && idr != null) {
			// getRoleGUID returns the object's own list, so adding to it changes the cached
			// payload in place.
			List<String> ri = idr.getRoleGUID();
			ri.addAll(roleG);
		}

		JAXBElement<IdentityWithRelations> node = getIdentityPSO(idr);

		PSO pso = new PSO();
		pso.setAny(node);

		RequestData rd = new RequestData();
		rd.setPso(pso);
		request.setRequestData(rd);
	}

	/**
	 * Builds the modification list from the orchestration parameters once per cache under
	 * USER_MODS, then for each call filters it by the policy's invoke-on-change set and turns
	 * reference numbers into ids. Returns true, and sets the request data, only when at least one
	 * modification remains.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static boolean addModifyUserData(AsyncHandler.CallbackLocalCache localCache,
			BasicRequest request, Set<String> invokeOnChange, String targetIdAttr, String roleIdAttr) {

		boolean ret = false;

		List<Modification> cmodlist = (List<Modification>) localCache
				.get(AsyncHandler.CallbackLocalCache.CACHE_KEY.USER_MODS);

		if (cmodlist == null) {

			cmodlist = new ArrayList<Modification>();

			HashMap<String, Serializable> orchParams = localCache
					.getEventOrchParams();

			if (orchParams != null) {
				Set<String> keys = orchParams.keySet();

				for (String key : keys) {
					Object val = orchParams.get(key);

					String mapped = ObjectTransformer.mapIdentityAttribute(key);
					String ucMapped = mapped.toUpperCase();

					// LDAP DN and GUID are dropped by their mapped name; excluded attributes are
					// dropped when either the upper-cased mapped name or the raw parameter key is
					// listed.
					if (!ldapAttrsToFilterForModify.contains(ucMapped)
							&& !AsyncHandler.attrsToExclude.contains(ucMapped)
							&& !AsyncHandler.attrsToExclude.contains(key)) {

						// A non-null value becomes a REPLACE filled by setModificationData; a null
						// value becomes a DELETE with no values, i.e. the attribute was cleared.
						if (val != null) {
							Modification mod = new Modification();
							mod.setMode(Mode.REPLACE);
							mod.setPath((mapped == null) ? key : mapped);
							AsyncHandler.OrchDataReader.setModificationData(mod, val, localCache);

							cmodlist.add(mod);
						} else {
							Modification mod = new Modification();
							mod.setMode(Mode.DELETE);
							mod.setPath((mapped == null) ? key : mapped);

							cmodlist.add(mod);
						}
					}
				}

				// An empty list is not cached, so the next call for the same event reads the
				// orchestration parameters again.
				if (cmodlist.size() > 0) {
					localCache.put(AsyncHandler.CallbackLocalCache.CACHE_KEY.USER_MODS,
							cmodlist);
				}
			}
		}

		Modifications mods = new Modifications();
		List<Modification> modlist = mods.getModification();
		for (Modification mod : cmodlist) {
			// If invokeOnChange is not null, filter based on invokeonchange
			// conditions.
			String attr = mod.getPath();
			String uAttr = (attr == null) ? null : attr.toUpperCase();

			// invokeOnChange is matched against the upper-cased path, and a null or empty set
			// keeps everything; e.g. {"EMAIL"} keeps the path "Email" and drops "First Name".
			if (invokeOnChange != null && invokeOnChange.size() > 0
					&& !invokeOnChange.contains(uAttr)) {
				continue;
			}
			
			// Only transformable attributes with number values are rewritten. The copy keeps the
			// mode, path and string values, appends the flattened ids as strings and leaves out
			// the numbers: if numbers ["42"] flatten to ["R1"], the sent modification has strings
			// ["R1"] and no numbers.
			List<String> numVals = mod.getNumber();
			boolean istransAttr = AsyncHandler.EntityReader.isTransformableAttribute(attr);

			if (numVals != null && numVals.size() > 0 && istransAttr) {
				List<String> refs = AsyncHandler.EntityReader
						.flattenReferenceValues(attr, numVals, targetIdAttr, roleIdAttr);

				if (refs != null) {
					// The rewrite goes into a copy, so the cached list keeps the original keys
					// for later callbacks that reuse it.
					Modification copy = new Modification();
					copy.setMode(mod.getMode());
					copy.setPath(attr);
					List<LocalizedString> vals = copy.getString();
					vals.addAll(mod.getString());
					for (String ref : refs) {
						LocalizedString lval = new LocalizedString();
						lval.setValue(ref);
						vals.add(lval);
					}
					mod = copy;
				}
			}

			modlist.add(mod);
		}

		if (modlist.size() > 0) {
			ret = true;
		} else {
			if (CallbackLogger.LOGGER.isLoggable(CallbackHelper.CALLBACK_DEBUG_LEVEL)) {
				CallbackLogger.LOGGER.log(CallbackHelper.CALLBACK_DEBUG_LEVEL, "IAM-2030129");
			}
		}

		if (ret && mods != null) {
			RequestData rd = new RequestData();
			rd.setModifications(mods);
			request.setRequestData(rd);
		}
		return ret;
	}

	/**
	 * When no role payload is cached, builds a Role from the first target entity of the event
	 * request, rewrites transformable reference attributes to ids in place, makes sure an "MT Role
	 * Name" attribute is present, and caches it. A PSO request data is always set, even when the
	 * role is still null.
	 */
	private static void addCreateRoleData(AsyncHandler.CallbackLocalCache localCache,
			BasicRequest request, String targetIdAttr, String roleIdAttr, String targetId) {
		
		Role idr = (Role) localCache.get(AsyncHandler.CallbackLocalCache.CACHE_KEY.ROLE);

		if (idr == null) {
			try {
				Request req = localCache.getEventRequest();
				if (req != null) {
					List<RequestEntity> entities = req.getTargetEntities();

					if (entities != null) {
						RequestEntity entity = (entities.size() > 0) ? entities
								.get(0) : null;
						
						if (entity != null) {
							idr = ObjectTransformer.transformEntityToRole(entity);

							UnboundedAttributes uattrs = idr.getAttributes();
							boolean mTRoleNamePresent = false;
							
							if (uattrs != null) {
								List<DsmlAttr> dattrs = uattrs.getAttr();

								if (dattrs != null) {
									for (DsmlAttr dattr : dattrs) {
										String name = dattr.getName();
										// Ignoring case, records whether the transformed role
										// already carries "MT Role Name", so processMTRoleName
										// adds it only when missing.
										if ( name.equalsIgnoreCase("MT Role Name") ) {
											mTRoleNamePresent = true;
										}
										List<String> dvalues = dattr.getValue();

										boolean istransAttr = AsyncHandler.EntityReader
												.isTransformableAttribute(name);
										if (istransAttr) {
											List<String> values = AsyncHandler.EntityReader
													.flattenReferenceValues(
															name, dvalues,
															targetIdAttr,
															roleIdAttr);
											// The attribute's own value list is replaced in place,
											// so the Role object being cached already holds the
											// ids instead of the keys.
											if (values != null) {
												dvalues.clear();
												dvalues.addAll(values);
											}
										}
									}
									// Called after the loop so the presence flag covers every
									// attribute, and so the attribute list is not changed while it
									// is being iterated.
									processMTRoleName(mTRoleNamePresent, targetId, localCache, dattrs);
								}
							}
							// Put idr in local cache
							localCache.put(AsyncHandler.CallbackLocalCache.CACHE_KEY.ROLE, idr);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Object[] params = { localCache.getProcessId(), ex.getMessage() };
				CallbackLogger.LOGGER.log(Level.WARNING, "IAMCALLBACKS-2030032", params);
			}
		}

		JAXBElement<Role> node = getRolePSO(idr);

		PSO pso = new PSO();
		pso.setAny(node);

		RequestData rd = new RequestData();
		rd.setPso(pso);
		request.setRequestData(rd);
	}

	/**
	 * Adds "MT Role Name" from the cached target entity when the role lacks it. The attribute is
	 * appended only when both the entity and its value exist; every other outcome only logs a
	 * distinct debug message and leaves dattrs unchanged.
	 */
	private static void processMTRoleName(boolean mTRoleNamePresent,
			String targetId, AsyncHandler.CallbackLocalCache localCache,
			List<DsmlAttr> dattrs) {
		if (!mTRoleNamePresent) {
			DsmlAttr dsmlAttr = new DsmlAttr();
			dsmlAttr.setName("MT Role Name");
			
			Entity ent = localCache.getTargetEntity(targetId);
			if ( ent != null ) {
				String mTRoleNameValue = (String)AsyncHandler.EntityReader.getEntityAttribute(ent, "MT Role Name");
				if ( mTRoleNameValue != null ) {
					dsmlAttr.getValue().add(mTRoleNameValue);
					dattrs.add(dsmlAttr);
					Object[] params = { mTRoleNameValue, targetId };
					CallbackLogger.LOGGER.log(
							CallbackHelper.CALLBACK_DEBUG_LEVEL, "IAM-2030182", params);
				} else {
					Object[] params = { targetId };
					CallbackLogger.LOGGER.log(
							CallbackHelper.CALLBACK_DEBUG_LEVEL, "IAM-2030181", params);
				}
			} else {
				Object[] params = { targetId };
				CallbackLogger.LOGGER.log(
						CallbackHelper.CALLBACK_DEBUG_LEVEL, "IAM-2030180", params);
			}
		} else {
			Object[] params = { targetId };
			CallbackLogger.LOGGER.log(
					CallbackHelper.CALLBACK_DEBUG_LEVEL, "IAM-2030183", params);
		} 
	}

	/**
	 * Role counterpart of addModifyUserData: attribute names come from mapRoleAttribute, the list
	 * is cached under ROLE_MODS, and only the LDAP attributes are dropped, not
	 * AsyncHandler.attrsToExclude.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static boolean addModifyRoleData(AsyncHandler.CallbackLocalCache localCache,
			BasicRequest request, Set<String> invokeOnChange, String targetIdAttr, String roleIdAttr) {

		boolean ret = false;
		List<Modification> cmodlist = (List<Modification>) localCache
				.get(AsyncHandler.CallbackLocalCache.CACHE_KEY.ROLE_MODS);

		if (cmodlist == null) {
			cmodlist = new ArrayList<Modification>();

			HashMap<String, Serializable> orchParams = localCache
					.getEventOrchParams();

			if (orchParams != null) {
				Set<String> keys = orchParams.keySet();

				for (String key : keys) {
					Object val = orchParams.get(key);

					String mapped = ObjectTransformer.mapRoleAttribute(key);
					String ucMapped = mapped.toUpperCase();

					if (!ldapAttrsToFilterForModify.contains(ucMapped)) {
						if (val != null) {
							Modification mod = new Modification();
							mod.setMode(Mode.REPLACE);
							mod.setPath((mapped == null) ? key : mapped);
							AsyncHandler.OrchDataReader.setModificationData(mod, val, localCache);

							cmodlist.add(mod);
						} else {
							Modification mod = new Modification();
							mod.setMode(Mode.DELETE);
							mod.setPath((mapped == null) ? key : mapped);

							cmodlist.add(mod);
						}
					}
				}

				// As for users, an empty list is not cached and is rebuilt on the next call.
				if (cmodlist.size() > 0) {
					localCache
							.put(AsyncHandler.CallbackLocalCache.CACHE_KEY.ROLE_MODS,
									cmodlist);
				}
			}
		}

		Modifications mods = new Modifications();
		List<Modification> modlist = mods.getModification();
		
		for (Modification mod : cmodlist) {
			String attr = mod.getPath();
			// If invokeOnChange is not null, filter based on invokeonchange
			// conditions.
			String uAttr = (attr == null) ? null : attr.toUpperCase();

			// Same invoke-on-change rule as for users: upper-cased path, and a null or empty set
			// keeps every modification.
			if (invokeOnChange != null && invokeOnChange.size() > 0
					&& !invokeOnChange.contains(uAttr)) {
				continue;
			}
			List<String> numVals = mod.getNumber();

			boolean istransAttr = AsyncHandler.EntityReader
					.isTransformableAttribute(attr);

			if (numVals != null && numVals.size() > 0 && istransAttr) {
				List<String> refs = AsyncHandler.EntityReader
						.flattenReferenceValues(attr, numVals, targetIdAttr, roleIdAttr);

				if (refs != null) {
					// The rewrite goes into a copy, so the cached list keeps the original keys
					// for later callbacks that reuse it.
					Modification copy = new Modification();
					copy.setMode(mod.getMode());
					copy.setPath(attr);
					List<LocalizedString> vals = copy.getString();
					vals.addAll(mod.getString());
					for (String ref : refs) {
						LocalizedString lval = new LocalizedString();
						lval.setValue(ref);
						vals.add(lval);
					}
					mod = copy;
				}
			}

			modlist.add(mod);
		}

		if (modlist.size() > 0) {
			ret = true;
		} else {
			if (CallbackLogger.LOGGER
					.isLoggable(CallbackHelper.CALLBACK_DEBUG_LEVEL)) {
				CallbackLogger.LOGGER.log(
						CallbackHelper.CALLBACK_DEBUG_LEVEL, "IAM-2030129");
			}
		}

		if (ret && mods != null) {
			RequestData rd = new RequestData();
			rd.setModifications(mods);
			request.setRequestData(rd);
		}
		
		return ret;
	}

	/**
	 * Builds one memberOf modification listing the ids of the user's roles for an assign or revoke
	 * event. Role entities are loaded once per cache from the user's role keys, skipping excluded
	 * categories; then each role is kept only when its grant state fits the operation. Returns
	 * true only when at least one role id is sent.
	 */
	@SuppressWarnings("unchecked")
	private static boolean addAssignRevokeRoleData(AsyncHandler.CallbackLocalCache localCache,
			BasicRequest request, String roleIdAttr, String targetId, String operation) {
		
		boolean ret = false;
		RoleManager roleManager = Platform.getService(RoleManager.class);
		
		List<Identity> roleEntities = (List<Identity>) localCache.get(AsyncHandler.CallbackLocalCache.CACHE_KEY.ROLE_ENTITIES);

		try {
			// The role keys come from USER_ROLE_MAP keyed by the user's targetId. If that map is
			// not cached, the get throws, the catch logs a warning, roleEntities stays null and
			// false is returned.
			HashMap<String, Set<String>> usrRoleMap = (HashMap<String, Set<String>>) localCache.get(AsyncHandler.CallbackLocalCache.CACHE_KEY.USER_ROLE_MAP);

			Set<String> roleKeys = usrRoleMap.get(targetId);

			// Entities are fetched only when no list is cached yet and the user has at least one
			// role key.
			if (roleEntities == null && roleKeys != null && roleKeys.size() > 0) {
				Set<String> attrs = (Set<String>) localCache.get(AsyncHandler.CallbackLocalCache.CACHE_KEY.ROLE_ID_ATTRIBUTES);
				Identity role = null;

				roleEntities = new ArrayList<Identity>();
				for (String key : roleKeys) {
					// Fetch the role entity from the cache

					role = localCache.getRoleEntity(key);

					// A role not in the per-key cache is loaded through RoleManager with the
					// cached ROLE_ID_ATTRIBUTES set and stored, so later lookups of the same key
					// skip RoleManager.
					if (role == null) {
						role = roleManager.getDetails(key, attrs);

						// Put the role in cache
						localCache.putRoleEntity(key, role);
					}
					
					Object obj = AsyncHandler.EntityReader.getIdentityAttribute(role, RoleManagerConstants.RoleAttributeName.CATEGORY_KEY.getId());
					String rcKey = (obj == null) ? null : obj.toString();
					
					// Roles of an excluded category are left out before the list is cached, so no
					// later call that reuses ROLE_ENTITIES sees them.
					if (rcKey != null && localCache.isRoleCategoryExcluded(rcKey)) {
						continue;
					}
					
					roleEntities.add(role);
				}

				// Save roleEntities in cache
				localCache
						.put(AsyncHandler.CallbackLocalCache.CACHE_KEY.ROLE_ENTITIES,
								roleEntities);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Object[] params = { localCache.getProcessId(), ex.getMessage() };
			CallbackLogger.LOGGER.log(Level.WARNING, "IAMCALLBACKS-2030032", params);
		}

		if (roleEntities != null && roleEntities.size() > 0) {
			
			Modifications mods = new Modifications();
			List<Modification> modlist = mods.getModification();

			Modification mod = new Modification();
			mod.setPath(MEMBER_OF_ATTR);
			
			// Create maps to ADD, DELETE to DELETE, and any other operation to REPLACE.
			if (CallbackHelper.isOperationCreate(operation)) {
				mod.setMode(Mode.ADD);
			} else if ("DELETE".equalsIgnoreCase(operation)) {
				mod.setMode(Mode.DELETE);
			} else {
				mod.setMode(Mode.REPLACE);
			}

			List<LocalizedString> vals = mod.getString();
			
			String defaultLocale = (String) localCache
					.get(AsyncHandler.CallbackLocalCache.CACHE_KEY.DEFAULT_LOCALE);

			// The default locale is resolved once and cached; if the lookup throws, it stays null
			// and multi-language values are sent without a locale.
			if (defaultLocale == null) {
				try {
					defaultLocale = oracle.iam.platform.utils.LocaleUtil
							.getDefaultLocaleCode();
					if (defaultLocale != null) {
						localCache
								.put(AsyncHandler.CallbackLocalCache.CACHE_KEY.DEFAULT_LOCALE,
										defaultLocale);
					}
				} catch (Exception ex) {
					if (CallbackLogger.LOGGER
							.isLoggable(CallbackHelper.CALLBACK_DEBUG_LEVEL)) {
						CallbackLogger.LOGGER.log(
								CallbackHelper.CALLBACK_DEBUG_LEVEL,
								"IAM-2030112");
					}
				}
			}			
			
			for (Identity role : roleEntities) {
			
				try {
					// For creation, roles not yet granted are skipped; for DELETE, roles still
					// granted are skipped. E.g. an assign event where role A is granted and role B
					// is not sends only A's id. If the check throws, a warning is logged and the
					// role is kept.
					boolean agor = roleManager.isRoleGranted(role.getEntityId(), targetId, true);
					
					// Skip roles whose grant state does not match the operation.
					if ((CallbackHelper.isOperationCreate(operation) && !agor)
							|| ("DELETE"
									.equalsIgnoreCase(operation) && agor)) {
						continue;
					}
				} catch (Exception ex) {
					Object[] params = { role.getEntityId(), targetId,
							ex.getMessage() };
					CallbackLogger.LOGGER.log(Level.WARNING, "IAM-2030125",
							params);
				}
				
				// The id is read with the policy's role id attribute; a role without that value is
				// skipped instead of sending a null id.
				Object obj = AsyncHandler.EntityReader.getIdentityAttribute(role, roleIdAttr);
				String roleId = (obj == null) ? null : LocaleUtil.getStringValue(obj);
				
				if (roleId == null) {
					continue;
				}

				LocalizedString lstr = new LocalizedString();

				// A HashMap value is treated as multi-language and tagged with the default locale;
				// plain values are sent without a locale.
				boolean mls = obj instanceof HashMap<?, ?>;
				if (mls) {
					lstr.setLocale(defaultLocale);
				}

				lstr.setValue(roleId);
				vals.add(lstr);

				if (CallbackLogger.LOGGER
						.isLoggable(CallbackHelper.CALLBACK_DEBUG_LEVEL)) {
					Object[] params = { roleId };
					CallbackLogger.LOGGER.log(
							CallbackHelper.CALLBACK_DEBUG_LEVEL, "IAM-2030069",
							params);
				}
			}

			if (vals.size() > 0) {
				modlist.add(mod);
				if (modlist.size() > 0) {
					RequestData rd = new RequestData();
					rd.setModifications(mods);
					request.setRequestData(rd);
					ret = true;
				}
			}
		}
		
		return ret;
	}

	/**
	 * Looks for the operational value first among the attributes of the event request's first
	 * entity, then in the orchestration parameters; only String and char[] values are taken.
	 * Exceptions are printed and any value already found is still used. The value is attached as
	 * PluginData to the existing RequestData, or to a new one when the request has none.
	 */
	private static void addPassthroughData(AsyncHandler.CallbackLocalCache localCache, BasicRequest request) {
		
		char[] opVal = null;
		
		try {
			if (localCache == null || request == null) {
				return;
			}
			
			// Look through the first entity data.
			Request req = localCache.getEventRequest();
			if (req != null) {
				List<RequestEntity> entities = req.getTargetEntities();
				int size = (entities == null) ? 0 : entities.size();
				RequestEntity entity = (size > 0) ? entities.get(0) : null;

				if (entity != null) {
					List<RequestEntityAttribute> attributes = entity
							.getEntityData();
					// Extract the operational attribute
					for (final RequestEntityAttribute attr : attributes) {
						String attrName = attr.getName();
						// The loop stops at the first matching name even when its value has an
						// unsupported type; opVal then stays null and the orchestration parameters
						// are checked next.
						if (ANY_OPERATIONAL_DATA.equalsIgnoreCase(attrName)) {
							Object val = attr.getValue();
							
							if (val instanceof String) {
								String strVal = val.toString();
								opVal = strVal.toCharArray();
							} else if (val instanceof char[]) {
								opVal = (char[]) val;
							} 
							
							break;
						}
					}
				}
			}
			
			// Consulted only when the entity data gave no usable value, so an entity attribute
			// wins over an orchestration parameter.
			if (opVal == null) {
				// Look in the orchparams
				HashMap<String, Serializable> orchParams = localCache.getEventOrchParams();
				if (orchParams != null) {
					Object val = orchParams.get(ANY_OPERATIONAL_DATA);
					if (val != null) {
						if (val instanceof String) {
							String strVal = val.toString();
							opVal = strVal.toCharArray();
						} else if (val instanceof char[]) {
							opVal = (char[]) val;
						} 
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		if (opVal != null) {
			// The existing RequestData is reused so the payload set by the builders stays in place
			// beside the plugin data.
			RequestData reqData = request.getRequestData();
			if (reqData == null) {
				reqData = new RequestData();
				request.setRequestData(reqData);
			}
			
			PluginData pData = new PluginData();
			pData.setOperationalData(new String(opVal));
			reqData.setPluginData(pData);
		}
	}
}
