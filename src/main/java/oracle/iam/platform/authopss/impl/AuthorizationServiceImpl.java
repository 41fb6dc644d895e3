/*
 * Answers authorization questions by building policy-enforcement requests for resource strings of
 * the form application/type/id and deciding them through the OpenAZ PepRequestFactory. Most public
 * checks first return ALLOW when AuthorizationServiceUtil reports the subject holds the sysadmin
 * role. Otherwise they obtain a Subject and a security admin scope map, then decide through
 * callPEPAPI or the factory directly. Each PepResponse is folded into an AuthorizationResultImpl
 * whose obligations are read by AuthorizationResultUtil. Relationship checks combine up to three
 * decisions: beneficiary on target, requester on beneficiary and requester on target, while bulk
 * checks stop at the first denied id. Any exception raised during a decision is logged and
 * rethrown as AccessDeniedException.
 */
package oracle.iam.platform.authopss.impl;

import com.bea.security.RuntimeAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.security.auth.Subject;

import oracle.iam.platform.authopss.api.AuthorizationResult;
import oracle.iam.platform.authopss.api.AuthorizationService;
import oracle.iam.platform.authopss.api.PolicyConstants.Actions;
import oracle.iam.platform.authopss.api.PolicyConstants.CommonActions;
import oracle.iam.platform.authopss.api.PolicyConstants.DenialReason;
import oracle.iam.platform.authopss.api.PolicyConstants.ResourceSecurityAttributes;
import oracle.iam.platform.authopss.api.PolicyConstants.Resources;
import oracle.iam.platform.authopss.api.PolicyConstants.UserActions;
import oracle.iam.platform.authopss.exception.AccessDeniedException;
import oracle.iam.platform.authopss.util.AuthorizationResultUtil;
import oracle.iam.platform.authopss.util.AuthorizationServiceUtil;
import oracle.iam.platform.authopss.util.PDPServiceUtil;
import oracle.iam.platform.authopss.util.StackTraceFilter;
import oracle.iam.platform.authopss.vo.Obligation;
import oracle.iam.platform.authopss.vo.OperationContext;
import oracle.security.jps.openaz.pep.PepRequestFactoryImpl;

import org.openliberty.openaz.azapi.constants.PepRequestQueryType;
import org.openliberty.openaz.azapi.pep.PepRequestFactory;
import org.openliberty.openaz.azapi.pep.PepResponse;

/**
 * Entry point in the API for the Oracle Authorization Service.
 */
public class AuthorizationServiceImpl implements AuthorizationService {

    /**
     * Created once per instance; every decision in this class, single, bulk or query, is built and
     * decided through this factory.
     */
    private PepRequestFactory pepFactory = PepRequestFactoryImpl.getPepRequestFactory();
    /**
     * Static, so it is shared by all instances and reassigned each time an instance is
     * constructed; it becomes the first segment of every resource string built here.
     */
    private static String APPLICATION_NAME;
    
    /**
     * Because the name is written to the static field, every instance builds resource strings with
     * the value read by the most recent construction.
     */
    public AuthorizationServiceImpl() {
        APPLICATION_NAME = PDPServiceUtil.getOIMApplicationName();
        AuthLog.LOGGER.log(Level.FINEST, "IAM-1011003");
    }
    
    /**
     * Decides one request for the given subject and action and returns the raw response, leaving
     * interpretation to the caller. A non-empty resourceId yields an instance-level string such as
     * A/T/42 for application A, type id T and id 42. A null or empty id yields the type-level
     * string A/T/T, and the scope map is passed through unchanged.
     */
    private PepResponse callPEPAPI(Subject subject, Map<String, Object> securityAdminScopeMap, String resourceId, Resources resourceType, Actions actionId)
    throws AccessDeniedException {
        // Logged on every call, without an isLoggable guard, so each decision records a filtered
        // caller stack at INFO.
        AuthLog.LOGGER.log(Level.INFO, new StackTraceFilter().getFilteredStackTrace());
        AuthLog.LOGGER.log(Level.FINER, "IAM-1011004", "callPEPAPI");
        PepResponse response;
        String resourceString;
        try {
            if (resourceId != null && !resourceId.isEmpty()) {
                resourceString = APPLICATION_NAME + '/' + resourceType.getInternalId() + '/' + resourceId;
                // A fresh map keeps the caller's scope map unmodified. The target-entity entries
                // are copied in first, so scope entries with the same key replace them.
                Map<String, Object> envMap = new HashMap<String, Object>();
                envMap.putAll(AuthorizationServiceUtil.getSecurityTargetEntityMap(resourceId, resourceType));
                envMap.putAll(securityAdminScopeMap);
                response = pepFactory.newPepRequest(subject, actionId.getId(),
                        resourceString, envMap).decide();
            } else {
                // Type-level check: the internal id fills both the type and id segments, and no
                // target-entity attributes are added.
                resourceString = APPLICATION_NAME + '/' + resourceType.getInternalId() + '/' + resourceType.getInternalId();
                response = pepFactory.newPepRequest(subject, actionId.getId(), resourceString, securityAdminScopeMap).decide();
            }
        } catch (Exception e) {
            AuthLog.LOGGER.log(Level.SEVERE, "IAM-1011000", e);
            throw new AccessDeniedException(e);
        }
        AuthLog.LOGGER.log(Level.FINER, "IAM-1011005", "callPEPAPI");

        return response;
    }
    
    @Override
    public AuthorizationResult hasAccess(String subjectId, Resources resourceType, Actions action) throws AccessDeniedException {
        // Passing a null id makes callPEPAPI build the type-level resource string A/T/T.
        return hasAccess(subjectId, resourceType, null, action);
    }
    
    @Override
    public AuthorizationResult hasAccess(String subjectId, Resources resourceType, String resourceId, Actions actionId)
    throws AccessDeniedException {
        // A sysadmin subject receives the shared ALLOW result without logging, subject lookup or
        // any policy decision.
        if (AuthorizationServiceUtil.subjectHasSysAdminRole(subjectId)) {
            return AuthorizationResultImpl.ALLOW;
        }
        if (AuthLog.LOGGER.isLoggable(Level.INFO)) {
            AuthLog.LOGGER.log(Level.INFO, "IAM-1011001", new String[] { subjectId, resourceId, resourceType.getInternalId(), actionId.getId() });
        }
        AuthorizationResult authResult = AuthorizationResultImpl.DENY;
        try {
            Subject subject = AuthorizationServiceUtil.getSubject(subjectId);
            // The scope map is computed for this subject against the requested resource type, then
            // merged by callPEPAPI with the target-entity attributes of resourceId.
            PepResponse response = callPEPAPI(subject, AuthorizationServiceUtil.getSecurityAdminScopeMap(subjectId, resourceType), 
                                              resourceId, resourceType, actionId);
            List<String> obligationIds = new ArrayList<String>();
            Map<String, Obligation> obligationAttributes = new HashMap<String,Obligation>();
            boolean allowed = false;
            // readBasicResponse fills the obligation map and id list from the response and returns
            // the allow flag; both collections go into the result even when it is a denial.
            allowed = AuthorizationResultUtil.readBasicResponse(response, obligationAttributes, obligationIds);
            authResult = new AuthorizationResultImpl(allowed, obligationAttributes, obligationIds);
        } catch (Exception e) {
            AuthLog.LOGGER.log(Level.SEVERE, "IAM-1011000", e);
            throw new AccessDeniedException(e);
                            
        }
        AuthLog.LOGGER.log(Level.INFO, "IAM-1011002", authResult.isAllowed());
        return authResult;
    }

    @Override
    public AuthorizationResult hasAccessRelationship(String subjectId, Resources beneficiaryType, String beneficiaryId,
                                                     Resources targetEntityType, String targetEntityId, Actions targetAction)
    throws AccessDeniedException {
        // Both roles are looked up up front. The immediate ALLOW requires both parties to be
        // sysadmins, so a sysadmin requester still waits on the beneficiary-on-target check below.
        boolean isSubjectSysAdmin = AuthorizationServiceUtil.subjectHasSysAdminRole(subjectId);
        boolean isBeneficiarySysAdmin = AuthorizationServiceUtil.subjectHasSysAdminRole(beneficiaryId);
        if (isSubjectSysAdmin && isBeneficiarySysAdmin) {
            return AuthorizationResultImpl.ALLOW;
        }
        AuthorizationResult authResult;
        if (AuthLog.LOGGER.isLoggable(Level.INFO)) {
            AuthLog.LOGGER.log(Level.INFO, "IAM-1011011", new String[] { subjectId, beneficiaryType.getInternalId(),
                              beneficiaryId, targetEntityType.getInternalId(), targetEntityId});
        }
        // Maps the target action to the action the requester needs on the beneficiary.
        // isBeneficiaryChecksReqd accepts a null result and treats it as no check required.
        Actions actionBeneficiary = AuthorizationServiceUtil.getBeneficiaryAction(targetAction);
        boolean isCheckRequiredForAction = isBeneficiaryChecksReqd(actionBeneficiary);
        try {
            // The beneficiary itself must be able to view the target entity
            if (!isBeneficiarySysAdmin && isCheckRequiredForAction) {
                // The beneficiary is judged with its own subject and its own scope map for the
                // target type, always for the view/search action rather than the requested action.
                Map<String, Object> envBeneficiary = AuthorizationServiceUtil.getSecurityAdminScopeMap(beneficiaryId, targetEntityType); 
                Subject subjectBeneficiary = AuthorizationServiceUtil.getSubject(beneficiaryId);
                PepResponse responseBeneficiaryForTarget = callPEPAPI(subjectBeneficiary, envBeneficiary, targetEntityId, 
                                                          targetEntityType, CommonActions.VIEW_SEARCH_ENTITY);
                // On denial the DenyResult names the beneficiary, not the requester, as the party
                // lacking access, tagged BENEFICIARY_ON_TARGET_ENTITY.
                if (!responseBeneficiaryForTarget.allowed()) {
                    AuthorizationResult.DenyResult denyRes = new AuthorizationResult.DenyResult(beneficiaryId, 
                                                          CommonActions.VIEW_SEARCH_ENTITY, targetEntityType, targetEntityId);
                    authResult = new AuthorizationResultImpl(false,DenialReason.BENEFICIARY_ON_TARGET_ENTITY, denyRes);
                    return authResult;
                }
            }
            // Reached only when the beneficiary check passed or was skipped; a sysadmin requester
            // then needs no further decisions.
            if (isSubjectSysAdmin) {
                return AuthorizationResultImpl.ALLOW;
            }
            // Two decisions are made with the requester's subject. The scope map is recomputed for
            // each resource type, first the beneficiary's and then the target's.
            Map<String, Object> env =  AuthorizationServiceUtil.getSecurityAdminScopeMap(subjectId, beneficiaryType); 
            Subject subject = AuthorizationServiceUtil.getSubject(subjectId);
            PepResponse responseBeneficiary = callPEPAPI(subject, env, beneficiaryId, beneficiaryType, actionBeneficiary);
            env = AuthorizationServiceUtil.getSecurityAdminScopeMap(subjectId, targetEntityType); 
            PepResponse responseTarget = callPEPAPI(subject, env, targetEntityId, targetEntityType, targetAction);
            // Both decisions must allow. For example, a beneficiary allowed with a target denied
            // reaches the final branch and reports REQUESTOR_ON_TARGET_ENTITY.
            if (responseBeneficiary.allowed() && responseTarget.allowed()) {
                List<String> obligationIds = new ArrayList<String>();
                Map<String, Obligation> obligationAttributes = new HashMap<String,Obligation>();
                // Target obligations are read first, then beneficiary obligations, into the same
                // map and list. Only the second read's flag is kept, which is true here because
                // both responses allowed.
                boolean allowed = AuthorizationResultUtil.readBasicResponse(responseTarget, obligationAttributes, obligationIds);
                allowed = AuthorizationResultUtil.readBasicResponse(responseBeneficiary, obligationAttributes, obligationIds); 
                // The merged obligation attributes are adjusted with the requester and beneficiary
                // ids before the result is built.
                AuthorizationResultUtil.updateApprovalObligationRelationShip(subjectId, 
                                                                             beneficiaryId, obligationAttributes);
                authResult = new AuthorizationResultImpl(allowed, obligationAttributes, obligationIds);
            } else if (!responseBeneficiary.allowed() )  {
                AuthorizationResult.DenyResult denyRes = new AuthorizationResult.DenyResult(subjectId, 
                                                                      actionBeneficiary, beneficiaryType, beneficiaryId);
                authResult = new AuthorizationResultImpl(false, DenialReason.REQUESTOR_ON_BENEFICIARY, denyRes);
            } else {
                AuthorizationResult.DenyResult denyRes = new AuthorizationResult.DenyResult(subjectId, 
                                                                   targetAction, targetEntityType, targetEntityId);
                authResult = new AuthorizationResultImpl(false, DenialReason.REQUESTOR_ON_TARGET_ENTITY, denyRes);
            }
        } catch (Exception e) {
            AuthLog.LOGGER.log(Level.SEVERE, "IAM-1011000", e);
            throw new AccessDeniedException(e);
        }
        AuthLog.LOGGER.log(Level.INFO, "IAM-1011002", authResult.isAllowed());
        return authResult;
    }

    /**
     * Returns true only for a non-null UserActions whose own flag asks for the check. Any other
     * Actions type, or null, skips the beneficiary-on-target step in both relationship methods.
     */
    private boolean isBeneficiaryChecksReqd(Actions actionBeneficiary) {
        if (actionBeneficiary != null && actionBeneficiary instanceof UserActions) {
            return ((UserActions) actionBeneficiary).isBeneficiaryCheckdReqd();
        } else {
            return false;
        }
    }

    @Override
    public List<String> allowedActions(String subjectId, Resources resource)
    throws AccessDeniedException {
        // The candidate set is every action the resource type defines; both the sysadmin shortcut
        // and the query restriction are built from it.
        Actions[] allActions = resource.getActions();
        List<String> allowedActions  = new ArrayList<String>();
        // Sysadmins get every defined action id in declaration order, without a policy query.
        if (AuthorizationServiceUtil.subjectHasSysAdminRole(subjectId)) {
            for (Actions action : allActions) {
                allowedActions.add(action.getId());
            }
            return allowedActions;
        }

        // The CSV limits the query to this type's actions; when it is null the actions clause is
        // left out of the scope string.
        String actionsCSV = AuthorizationServiceUtil.convertActionListCSV(allActions);
        if (AuthLog.LOGGER.isLoggable(Level.INFO)) {
            AuthLog.LOGGER.log(Level.INFO, "IAM-1011001", new String[] { subjectId, null, resource.getInternalId(), null});
        }
        List<String> actions = new ArrayList<String>();
        String scopeString;
        try {
            Subject subject = AuthorizationServiceUtil.getSubject(subjectId);
            Map<String, Object> subjectSecuritScopeMap = AuthorizationServiceUtil.getSecurityAdminScopeMap(subjectId, resource);
            // For application A, type id T and CSV v,m the final scope string is resource = A/T/T,
            // actions = v,m, searchscope=immediate.
            scopeString = "resource = " + APPLICATION_NAME + '/' + resource.getInternalId() + '/' + resource.getInternalId();
            if (actionsCSV != null) {
                scopeString = scopeString + ", actions = " + actionsCSV;
            }
            scopeString = scopeString + ", searchscope=immediate";
            // With this query type the response carries only the actions the subject is allowed,
            // so the loop below collects exactly the granted action names.
            PepRequestQueryType queryType = PepRequestQueryType.RETURN_ONLY_ALLOWED_RESULTS;
            PepResponse response = pepFactory.newQueryPepRequest(subject, subjectSecuritScopeMap,
                                                                         scopeString, queryType).decide();
            // The action list is raw, and each element is cast to RuntimeAction. An element of
            // another type raises ClassCastException, which the catch turns into
            // AccessDeniedException.
            List runtimeActions = (List) response.getAction();
            for (int i = 0; i < runtimeActions.size(); i++) {
                RuntimeAction runtimeAction = (RuntimeAction) runtimeActions.get(i);
                actions.add(runtimeAction.getAction());
            }
        } catch (Exception e) {
            AuthLog.LOGGER.log(Level.SEVERE, "IAM-1011000", e);
            throw new AccessDeniedException(e);
        }
        AuthLog.LOGGER.log(Level.INFO, "IAM-1011002", actions);
        return actions;
    }

    @Override
    public AuthorizationResult bulkHasAccessRelationship(String subjectId, Resources beneficiaryType, List<String> beneficiaryIds,
                                      Resources targetEntityType, List<String> targetEntityIds, Actions targetAction,
                                      boolean performBeneficiaryCheck)
    throws AccessDeniedException {
        // Computed before any check but used only after the beneficiary loop, so a sysadmin
        // requester can still be denied with BENEFICIARY_ON_TARGET_ENTITY. Unlike the single-pair
        // method, the beneficiary's own role is not checked here, though bulkHasAccess returns
        // ALLOW for sysadmin beneficiaries.
        boolean isSubjectSysAdmin = AuthorizationServiceUtil.subjectHasSysAdminRole(subjectId);
        if (AuthLog.LOGGER.isLoggable(Level.INFO)) {
            AuthLog.LOGGER.log(Level.INFO, "IAM-1011011",
                              new String[] { subjectId, beneficiaryType.getInternalId(),
                                             AuthorizationServiceUtil.convertListToString(beneficiaryIds), targetEntityType.getInternalId(),
                                             AuthorizationServiceUtil.convertListToString(targetEntityIds)});
        }
        Actions actionBeneficiary = AuthorizationServiceUtil.getBeneficiaryAction(targetAction);
        boolean isCheckRequiredForAction = isBeneficiaryChecksReqd(actionBeneficiary);
        boolean allowed = false;
        List<String> obligationIds = new ArrayList<String>();
        Map<String, Obligation> obligationAttributes = new HashMap<String,Obligation>();
        try {
            Subject subject = AuthorizationServiceUtil.getSubject(subjectId);
            // The beneficiary step runs only when both the action's flag and the caller's
            // performBeneficiaryCheck argument ask for it.
            if (isCheckRequiredForAction && performBeneficiaryCheck) {
                AuthorizationResult authRes;
                for (String beneficiaryId : beneficiaryIds) {
                    // Each beneficiary must be able to view every target. bulkHasAccess stops at
                    // the first denied target, and its DenyResult is rewrapped with the
                    // beneficiary-on-target reason.
                    authRes = bulkHasAccess(beneficiaryId, targetEntityType, targetEntityIds, CommonActions.VIEW_SEARCH_ENTITY);
                    if (!authRes.isAllowed()) {
                        AuthorizationResult denialResult = new AuthorizationResultImpl(false, DenialReason.BENEFICIARY_ON_TARGET_ENTITY, authRes.getDenyResult());
                        return denialResult;
                    }
                }
            }
            if (isSubjectSysAdmin) {
                return AuthorizationResultImpl.ALLOW;
            }
            // One scope map serves all beneficiaries. Obligations accumulate across every allowed
            // response, and the first denial returns with REQUESTOR_ON_BENEFICIARY without
            // checking the rest.
            Map<String, Object> env =  AuthorizationServiceUtil.getSecurityAdminScopeMap(subjectId, beneficiaryType);
            for (String beneficiaryId : beneficiaryIds) {
                PepResponse responseBeneficiary = callPEPAPI(subject, env, beneficiaryId, beneficiaryType, actionBeneficiary);
                allowed = AuthorizationResultUtil.readBasicResponse(responseBeneficiary, obligationAttributes, obligationIds); 
                if (!allowed) {
                    AuthorizationResult.DenyResult denyRes = new AuthorizationResult.DenyResult(subjectId,
                                                                 actionBeneficiary, beneficiaryType, beneficiaryId);
                    AuthorizationResult denialResult = new AuthorizationResultImpl(false, DenialReason.REQUESTOR_ON_BENEFICIARY , denyRes);
                    return denialResult;
                }
            }
            // Targets are decided only after every beneficiary passed, using a scope map
            // recomputed for the target type.
            env =  AuthorizationServiceUtil.getSecurityAdminScopeMap(subjectId, targetEntityType);
            for (String targetEntityId : targetEntityIds) {
                PepResponse responseTarget = callPEPAPI(subject, env, targetEntityId, targetEntityType, targetAction);
                allowed = AuthorizationResultUtil.readBasicResponse(responseTarget, obligationAttributes, obligationIds);
                if (!allowed) {
                    AuthorizationResult.DenyResult denyRes = new AuthorizationResult.DenyResult(subjectId,
                                            targetAction, targetEntityType, targetEntityId);
                    AuthorizationResult denialResult = new AuthorizationResultImpl(false, DenialReason.REQUESTOR_ON_TARGET_ENTITY,  denyRes);
                    return denialResult;
                }
            }
        } catch (Exception e) {
            AuthLog.LOGGER.log(Level.SEVERE, "IAM-1011000", e);
            throw new AccessDeniedException(e);
        }
        // allowed holds the flag of the last decision read. With both id lists empty no decision
        // runs, so allowed stays false and a non-sysadmin requester gets a denied result with
        // empty obligations.
        AuthorizationResult authResult = new AuthorizationResultImpl(allowed, obligationAttributes, obligationIds);
        AuthLog.LOGGER.log(Level.INFO, "IAM-1011002", authResult.isAllowed());
        return authResult;
    }
    
    @Override
    public AuthorizationResult bulkHasAccess(String subjectId, Resources resourceType, List<String> resourceIds, Actions actionId)
    throws AccessDeniedException {
        // A sysadmin subject is allowed for the whole list at once, and no per-id decisions are
        // made.
        if (AuthorizationServiceUtil.subjectHasSysAdminRole(subjectId)) {
            return AuthorizationResultImpl.ALLOW;
        }
        if (AuthLog.LOGGER.isLoggable(Level.INFO)) {
            AuthLog.LOGGER.log(Level.INFO, "IAM-1011012",
                              new String[] { "bulkHasAccess", subjectId,
                                             AuthorizationServiceUtil.convertListToString(resourceIds), resourceType.getInternalId(),
                                             actionId.getId() });
        }
        AuthorizationResult authResult = AuthorizationResultImpl.DENY;
        boolean allowed = false;
        List<String> obligationIds = new ArrayList<String>();
        Map<String, Obligation> obligationAttributes = new HashMap<String,Obligation>();
        PepResponse response = null;

        try {
            Subject subject = AuthorizationServiceUtil.getSubject(subjectId);
            // The subject and scope map are computed once and reused for every id, while
            // callPEPAPI adds each id's own target-entity attributes.
            Map<String, Object> subjectEnvMap = AuthorizationServiceUtil.getSecurityAdminScopeMap(subjectId, resourceType);
            // Fails fast: the first denied id returns a result with a null denial reason and a
            // DenyResult naming that id. An empty list runs no decision and leaves allowed false;
            // a null list fails in the loop and surfaces as AccessDeniedException.
            for (String resourceId : resourceIds) {
                response = callPEPAPI(subject, subjectEnvMap, resourceId, resourceType, actionId);
                allowed = AuthorizationResultUtil.readBasicResponse(response, obligationAttributes, obligationIds);
                if (!allowed) {
                    AuthorizationResult.DenyResult denyRes = new AuthorizationResult.DenyResult(subjectId, actionId,  resourceType, resourceId);
                    return new AuthorizationResultImpl(false, null, denyRes);
                }
            }
        } catch (Exception e) {
            AuthLog.LOGGER.log(Level.SEVERE, "IAM-1011000", e);
            throw new AccessDeniedException(e);
        }
        // Obligations from every allowed id are merged into one result.
        authResult = new AuthorizationResultImpl(allowed, obligationAttributes, obligationIds);
        AuthLog.LOGGER.log(Level.INFO, "IAM-1011002", authResult.isAllowed());
        return authResult;
    }
    
    
    
    @Override
    public AuthorizationResult hasAccess(String subjectId, Resources resourceType,
                                           String resourceId, Actions actionId, Map<String, Object> envMap)
    throws AccessDeniedException {
        if (AuthorizationServiceUtil.subjectHasSysAdminRole(subjectId)) {
            return AuthorizationResultImpl.ALLOW;
        }
        // With no extra attributes the call is identical to the four-argument hasAccess, including
        // its target-entity attributes.
        if (envMap == null || envMap.isEmpty()) {
            return hasAccess(subjectId, resourceType, resourceId, actionId);
        }
        String resourceString;
        if (AuthLog.LOGGER.isLoggable(Level.INFO)) {
            AuthLog.LOGGER.log(Level.INFO, new StackTraceFilter().getFilteredStackTrace());
            AuthLog.LOGGER.log(Level.INFO, "IAM-1011001", new String[] { subjectId, resourceId + envMap,  resourceType.getInternalId(), actionId.getId() });
        }
        AuthorizationResult authResult = AuthorizationResultImpl.DENY;
        List<String> obligationIds = new ArrayList<String>();
        Map<String, Obligation> obligationAttributes = new HashMap<String,Obligation>();
        try {
            Subject subject = AuthorizationServiceUtil.getSubject(subjectId);
            // The caller's map is modified in place: hierarchy attributes are added first, then
            // scope entries that replace same-key values, so the caller sees these entries after
            // the call returns.
            AuthorizationServiceUtil.updateEnvMapWithTopHierarchy(resourceId, resourceType, envMap);
            envMap.putAll(AuthorizationServiceUtil.getSecurityAdminScopeMap(subjectId, resourceType));
            if (resourceId != null && !resourceId.isEmpty()) {
                resourceString = APPLICATION_NAME + '/' + resourceType.getInternalId() + '/' + resourceId;
            } else {
                // For a type-level check the target-object attribute is set to the type's internal
                // id, matching the A/T/T resource string.
                envMap.put(ResourceSecurityAttributes.RESOURCE_TARGET_OBJ.getId(), resourceType.getInternalId());
                resourceString = APPLICATION_NAME + '/' + resourceType.getInternalId() + '/' + resourceType.getInternalId();
            }
            // Decided directly rather than through callPEPAPI, so getSecurityTargetEntityMap is
            // not consulted here; updateEnvMapWithTopHierarchy supplies the attributes for the
            // resource.
            PepResponse response = pepFactory.newPepRequest(subject, actionId.getId(),
                    resourceString, envMap).decide();
            boolean allowed = AuthorizationResultUtil.readBasicResponse(response, obligationAttributes, obligationIds);
            authResult = new AuthorizationResultImpl(allowed, obligationAttributes, obligationIds);  
        } catch (Exception e) {
            AuthLog.LOGGER.log(Level.SEVERE, "IAM-1011000", e);
            throw new AccessDeniedException(e);
        }
        AuthLog.LOGGER.log(Level.INFO, "IAM-1011002", authResult.isAllowed());
        return authResult;
    }

    @Override
    public AuthorizationResult bulkHasAccess(String subjectId, Resources resourceType, 
                                        List<String> resourceIds, Actions actionId, Map<String, Object> envMap)
    throws AccessDeniedException {
        if (AuthorizationServiceUtil.subjectHasSysAdminRole(subjectId)) {
            return AuthorizationResultImpl.ALLOW;
        }
        // With no extra attributes the call is identical to the four-argument bulkHasAccess,
        // including its denied result for an empty list.
        if(envMap == null || envMap.isEmpty()) {
            return bulkHasAccess(subjectId, resourceType, resourceIds, actionId);
        }
        AuthLog.LOGGER.log(Level.INFO, new StackTraceFilter().getFilteredStackTrace());
        if (AuthLog.LOGGER.isLoggable(Level.INFO)) {
            AuthLog.LOGGER.log(Level.INFO, "IAM-1011001",
                               new String[] { subjectId, AuthorizationServiceUtil.convertListToString(resourceIds) + envMap, resourceType.getInternalId(), actionId.getId() });
        }

        AuthorizationResult authResult = AuthorizationResultImpl.DENY;
        boolean allowed = false;
        List<String> obligationIds = new ArrayList<String>();
        Map<String, Obligation> obligationAttributes = new HashMap<String,Obligation>();
        Map<String, Object> subjectSecurityMap;
        String resourceString;
        try {
            Subject subject = AuthorizationServiceUtil.getSubject(subjectId);
            subjectSecurityMap = AuthorizationServiceUtil.getSecurityAdminScopeMap(subjectId, resourceType);
            // The scope entries are written into the caller's map and then shared by every per-id
            // copy below.
            envMap.putAll(subjectSecurityMap);
            if (resourceIds != null && !resourceIds.isEmpty()) {
                for (String resourceId : resourceIds) {
                    // A new copy for each id keeps one id's hierarchy attributes and target object
                    // out of the next id's request.
                    Map<String, Object> envMapCombined = new HashMap<String, Object>();
                    envMapCombined.putAll(envMap);
                    AuthorizationServiceUtil.updateEnvMapWithTopHierarchy(resourceId, resourceType, envMapCombined);
                    // The target-object attribute is set after the hierarchy update, so it always
                    // carries the current resource id.
                    envMapCombined.put(ResourceSecurityAttributes.RESOURCE_TARGET_OBJ.getId(), resourceId);
                    resourceString = APPLICATION_NAME + '/' + resourceType.getInternalId() + '/' + resourceId;
                    PepResponse response = pepFactory.newPepRequest(subject, actionId.getId(),
                                                                    resourceString, envMapCombined).decide();
                    allowed = AuthorizationResultUtil.readBasicResponse(response, obligationAttributes, obligationIds);
                    if (!allowed) {
                        AuthorizationResult.DenyResult denyRes = new AuthorizationResult.DenyResult(subjectId, actionId,  resourceType, resourceId);
                        return new AuthorizationResultImpl(false, null, denyRes);
                    }
                }
            } else {
                // With a null or empty id list a single type-level decision is made on the
                // caller's map itself. Unlike the overload without attributes, an empty list here
                // can therefore be allowed.
                envMap.put(ResourceSecurityAttributes.RESOURCE_TARGET_OBJ.getId(), resourceType.getInternalId());
                resourceString = APPLICATION_NAME + '/' + resourceType.getInternalId() + '/' + resourceType.getInternalId();
                PepResponse response = pepFactory.newPepRequest(subject, actionId.getId(),
                                                                resourceString, envMap).decide();
                allowed = AuthorizationResultUtil.readBasicResponse(response, obligationAttributes, obligationIds);
            }
            // After a full pass, allowed comes from the last id's decision, which is true here
            // because any denial has already returned.
            authResult = new AuthorizationResultImpl(allowed, obligationAttributes, obligationIds);
        } catch (Exception e) {
            AuthLog.LOGGER.log(Level.SEVERE, "IAM-1011000", e);
            throw new AccessDeniedException(e);
        }
        AuthLog.LOGGER.log(Level.INFO, "IAM-1011002", authResult.isAllowed());
        return authResult;
    }

    @Override
    public AuthorizationResult hasAccess(String subjectId,
                                           Resources resourceType, String resourceId,
                                           OperationContext opContext)
        throws AccessDeniedException {
            // The action is fixed to view/search, so this overload only asks whether the subject
            // may see the resource.
            if (AuthorizationServiceUtil.subjectHasSysAdminRole(subjectId)) {
                return AuthorizationResultImpl.ALLOW;
            }
            if (AuthLog.LOGGER.isLoggable(Level.INFO)) {
                AuthLog.LOGGER.log(Level.INFO, "IAM-1011001", new String[] { subjectId, resourceId, resourceType.getInternalId(), 
                             CommonActions.VIEW_SEARCH_ENTITY.getId()});
            }
            AuthorizationResult authResult = AuthorizationResultImpl.DENY;
            try {
                // The subject is resolved with the resource type, id and operation context, unlike
                // the other checks, which resolve it from the subject id alone.
                Subject subject = AuthorizationServiceUtil.getSubject(subjectId, resourceType, resourceId, opContext);
                PepResponse response = callPEPAPI(subject, AuthorizationServiceUtil.getSecurityAdminScopeMap(subjectId, resourceType), 
                                                  resourceId, resourceType, CommonActions.VIEW_SEARCH_ENTITY);
                List<String> obligationIds = new ArrayList<String>();
                Map<String, Obligation> obligationAttributes = new HashMap<String,Obligation>();
                boolean allowed = false;
                allowed = AuthorizationResultUtil.readBasicResponse(response, obligationAttributes, obligationIds);
                authResult = new AuthorizationResultImpl(allowed, obligationAttributes, obligationIds);
            } catch (Exception e) {
                AuthLog.LOGGER.log(Level.SEVERE, "IAM-1011000", e);
                throw new AccessDeniedException(e);
            }
            AuthLog.LOGGER.log(Level.INFO, "IAM-1011002", authResult.isAllowed());
            return authResult;
        }

} // class
