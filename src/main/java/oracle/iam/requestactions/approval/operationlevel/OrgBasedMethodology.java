/*
 * Picks the approval process name for an operation-level request by matching approval policies
 * against the organization the request resolves to. getApprovalProcess loads the request and its
 * model into fields, rebuilds the evaluation data, and then branches. When the platform reports a
 * database data provider, it turns the OrgName variable into an organization key and searches
 * organization-scoped policies, climbing parent organizations until one matches. When no scoped
 * policy matches, or there is no database data provider, it falls back to policies with no scope
 * and then to a fixed default process. The fields carry one request's state between these private
 * steps, so each call overwrites them.
 */
package oracle.iam.requestactions.approval.operationlevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import ognl.DefaultMemberAccess;
import ognl.Ognl;
import ognl.OgnlContext;
import ognl.OgnlException;

import oracle.iam.identity.exception.OrganizationManagerException;
import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.orgmgmt.api.OrganizationManagerConstants;
import oracle.iam.identity.vo.Identity;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.utils.OIMEnv;
import oracle.iam.request.approval.ApprovalMethodology;
import oracle.iam.request.approval.metadata.ApprovalEvaluationData;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.ApprovalPolicyServiceException;
import oracle.iam.request.exception.ApprovalServiceException;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.impl.ApprovalPolicyManager;
import oracle.iam.request.impl.RequestLogger;
import oracle.iam.request.model.vo.RequestModel;
import oracle.iam.request.repository.RequestRepository;
import oracle.iam.request.vo.ApprovalPolicy;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestEntity;

import org.eclipse.persistence.expressions.Expression;
import org.eclipse.persistence.expressions.ExpressionBuilder;
import org.eclipse.persistence.queries.ReadAllQuery;
import org.eclipse.persistence.sessions.Session;

public class OrgBasedMethodology implements ApprovalMethodology {

    /**
     * Request, model name, model and key are set at the top of getApprovalProcess and read by the
     * query and metadata helpers, so those helpers only work after that call has filled them.
     */
    private Request request = null;

    private String requestModelname = null;

    private RequestModel model = null;

    private long reqKey = 0;

    private RequestRepository reqRepository = RequestRepository.getInstance();

    /**
     * Evaluation data passed to the policy manager and to OGNL; it is replaced on each
     * getApprovalProcess call before setApprovalEvaluationMetadata fills it.
     */
    private ApprovalEvaluationData approvaldata = new ApprovalEvaluationData();

    /**
     * Key in methodologyVariables whose value is an OGNL expression, evaluated against the
     * evaluation data to yield the organization key.
     */
    private static String ORG_PARAM = "OrgName";

    @Override
    public String getApprovalProcess(HashMap<String, String> methodologyVariables)
            throws ApprovalServiceException, RequestServiceException {

        // Long.parseLong throws NumberFormatException if reqKey is missing or not numeric, before
        // any field is changed.
        reqKey = Long.parseLong(methodologyVariables.get("reqKey"));
        request = reqRepository.getRequest(reqKey);
        requestModelname = request.getRequestModelName();
        // The model must be loaded before setApprovalEvaluationMetadata, which reads its create,
        // entity type, operation, self-request and login flags.
        model = reqRepository.getRequestModel(requestModelname);
        approvaldata = new ApprovalEvaluationData(); // this request's data, none of the one before
        setApprovalEvaluationMetadata(reqKey);
     
        // Only this branch consults the organization hierarchy; otherwise unscoped policies decide
        // directly.
        if (OIMEnv.isDBDataProvider()) {
            // An expression that fails or yields null gives an empty key, which is then used as
            // the search value for the organization lookup.
            String orgkey = getEntityOrgKey(methodologyVariables.get(ORG_PARAM));
            Map<String,Object> orgmap=getOrgDetails(orgkey);          
            return processApprovalPolicies(orgmap);
        }

        return findApprovalProcessWithAllScope();
        
    }

    /**
     * Tries organization-scoped policies first; only the no-match marker from that search sends
     * the request on to the unscoped search, so a null result is returned as is.
     */
    private String processApprovalPolicies(Map<String,Object> orgmap)
            throws ApprovalServiceException, RequestServiceException {
        String approvalProcess = getApprovalProcessWithScope(orgmap);
        if (approvalProcess != null && approvalProcess
        .equals("_$APPROVAL_$POLICY_$NO_$MATCH_$FOUND")) {
            approvalProcess = findApprovalProcessWithAllScope();
        }
        return approvalProcess;
    }

    /**
     * Unscoped policies win over the fixed default; the default is used only when the unscoped
     * search yields the no-match marker, which includes the case of no unscoped policies at all.
     */
    private String findApprovalProcessWithAllScope() throws ApprovalServiceException {
        String approvalProcess = getApprovalProcessWithAllScope();
        if (approvalProcess != null && approvalProcess
        .equals("_$APPROVAL_$POLICY_$NO_$MATCH_$FOUND")) {
            String defaultRequestLevelApproval = "default/DefaultOperationalApproval!1.0";
            approvalProcess = defaultRequestLevelApproval;
        }
        return approvalProcess;
    }

    /**
     * Queries Operation Level, organization-scope policies of this model whose scope equals the
     * given organization's key, lowest priority value first, and lets the policy manager choose
     * among them with the current evaluation data. For org C under B under A, with policies only
     * on B, the call for C finds none, recurses with B's details and returns B's process; if
     * nothing matches up to an org with no parent key, the marker goes back to the caller.
     */
    private String getApprovalProcessWithScope(Map<String,Object> orgmap) throws ApprovalServiceException {
        String approvalProcess = "_$APPROVAL_$POLICY_$NO_$MATCH_$FOUND";
        List<ApprovalPolicy> policylist = new ArrayList<ApprovalPolicy>();
        Session session = Platform.getToplinkSession();
        Object params[] = null;
        // An empty org map, as getOrgDetails returns on failure or no hit, gives a null key here
        // and a null parent key below, so the climb stops at that level.
        Long orgkey = (Long) orgmap.get(OrganizationManagerConstants.AttributeName.ID_FIELD.getId());
        String orgKey = orgkey!=null ? orgkey.toString(): null;

        ReadAllQuery query = new ReadAllQuery(ApprovalPolicy.class);
        ExpressionBuilder builder = new ExpressionBuilder();
        Expression modelExpression = builder.get("modelName").equal(requestModelname);
        Expression levelExpression = builder.get("policyLevel").equal("Operation Level");
        Expression scopeTypeExpression = builder.get("scopeType").equal(ApprovalPolicy.ORGANIZATION_SCOPETYPE);
        Expression scopeExpression =
                builder.get("approvalScope").equal(orgKey);
        Expression expression = modelExpression.and(levelExpression).and(scopeTypeExpression).and(scopeExpression);
        query.addAscendingOrdering("priority");
        query.setSelectionCriteria(expression);
        policylist = (List<ApprovalPolicy>) session.executeQuery(query);
        // Policy manager failures are logged twice, first with the request key and message and
        // then with the exception, and rethrown as ApprovalServiceException, ending the whole
        // search.
        if (policylist.size() >= 1) {
            try {
                approvalProcess = ApprovalPolicyManager.getInstance().getApprovalProcess(policylist,
                        approvaldata);
                
            } catch (ApprovalPolicyServiceException e) {
                params = new Object[] { String.valueOf(reqKey), e.getMessage() };
                RequestLogger.LOGGER.log(Level.SEVERE, "IAM-2050014", params);
                params = new Object[] { e };
                RequestLogger.LOGGER.log(Level.SEVERE, "IAM-2050534", params);
                throw new ApprovalServiceException(e);
            }
        }

        // No matching policy for this organization: walk up to the parent organization
        if (policylist.size() == 0 || approvalProcess != null && approvalProcess
        .equals("_$APPROVAL_$POLICY_$NO_$MATCH_$FOUND")) {
            // The climb ends at an organization without a parent key; each level costs one policy
            // query and one organization lookup, so recursion depth follows the organization
            // hierarchy.
            Long actKey = (Long) orgmap.get(OrganizationManagerConstants.AttributeName.ORG_PARENT_KEY.getId());
            if (actKey != null) {
                String parentkey = actKey.toString();
                approvalProcess = getApprovalProcessWithScope(getOrgDetails(parentkey));
            }
        }
        return approvalProcess;
    }

    /**
     * Same query as the scoped search but requires approvalScope to be null, selecting policies
     * not tied to an organization; it does not climb any hierarchy.
     */
    private String getApprovalProcessWithAllScope() throws ApprovalServiceException {

        String approvalProcess = "_$APPROVAL_$POLICY_$NO_$MATCH_$FOUND";
        List<ApprovalPolicy> policylist = new ArrayList<ApprovalPolicy>();
        Session session = Platform.getToplinkSession();

        Object params[] = null;

        ReadAllQuery query = new ReadAllQuery(ApprovalPolicy.class);
        ExpressionBuilder builder = new ExpressionBuilder();
        Expression modelExpression = builder.get("modelName").equal(requestModelname);
        Expression levelExpression = builder.get("policyLevel").equal("Operation Level");
        Expression scopeTypeExpression = builder.get("scopeType").equal(ApprovalPolicy.ORGANIZATION_SCOPETYPE);
        Expression scopeExpression = builder.get("approvalScope").isNull();
        Expression expression = modelExpression.and(levelExpression).and(scopeTypeExpression).and(scopeExpression);
        query.addAscendingOrdering("priority");
        query.setSelectionCriteria(expression);
        policylist = (List<ApprovalPolicy>) session.executeQuery(query);
        if (policylist.size() >= 1) {
            try {
                approvalProcess = ApprovalPolicyManager.getInstance().getApprovalProcess(policylist,
                        approvaldata);
                
            } catch (ApprovalPolicyServiceException e) {
                params = new Object[] { String.valueOf(reqKey), e.getMessage() };
                RequestLogger.LOGGER.log(Level.SEVERE, "IAM-2050014", params);
                params = new Object[] { e };
                RequestLogger.LOGGER.log(Level.SEVERE, "IAM-2050534", params);
                throw new ApprovalServiceException(e);
            }
        }
      
        return approvalProcess;
    }
    
    /**
     * Evaluates the expression with OGNL against the evaluation data, with member access that also
     * reaches non-public members, and expects a Long result. A NullPointerException or
     * OgnlException is logged and yields an empty key rather than an error.
     */
    private String getEntityOrgKey(String expression) throws ApprovalServiceException {
        String orgkey = "";
        Long act_key = null;

        try {
            OgnlContext ognlContext = new OgnlContext();
            DefaultMemberAccess memberAccess = new DefaultMemberAccess(true);
            ognlContext.setMemberAccess(memberAccess);
            ognlContext.setTypeConverter(OgnlContext.DEFAULT_TYPE_CONVERTER);
            act_key = (Long) Ognl.getValue(expression, ognlContext, approvaldata);
        } catch (NullPointerException npe) {
            RequestLogger.LOGGER.log(Level.INFO, "IAM-2050503");
        } catch (OgnlException ex) {
            Object params[] = new Object[] { expression };
            RequestLogger.LOGGER.log(Level.WARNING, "IAM-2050504", params);
           
        }
        if (act_key != null) {
            orgkey = act_key.toString();
        }
        return orgkey;
    }

    /**
     * Returns only the ID and parent-key attributes. On a manager or access error it returns an
     * empty map. A search with no hits also returns an empty map.
     */
    private Map<String,Object> getOrgDetails(Object conditionattrvalue)
            throws ApprovalServiceException {
        // Starts empty so every failure path returns an empty map rather than null.
        Map<String,Object> entityattrvalue = new HashMap<String, Object>();

        OrganizationManager orgm = Platform.getService(OrganizationManager.class);

        Set<String> searchattrs = new HashSet<String>();

        searchattrs.add(OrganizationManagerConstants.AttributeName.ID_FIELD.getId());
        searchattrs.add(OrganizationManagerConstants.AttributeName.ORG_PARENT_KEY.getId());

        Identity org = null;

        // Matches the ID field against the value given, which both callers pass as the string form
        // of the key.
        SearchCriteria criteria =
                new SearchCriteria(OrganizationManagerConstants.AttributeName.ID_FIELD.getId(), conditionattrvalue, SearchCriteria.Operator.EQUAL);

        Object params[] = null;
        try {

            // Only the first hit is used; its attribute map replaces the empty default.
            List<? extends Identity> orgs = orgm.search(criteria, searchattrs, null);
            if (!orgs.isEmpty()) {
                org = orgs.get(0);
                entityattrvalue = org.getAttributes();
            }

        } catch (OrganizationManagerException ex) {
            params = new Object[] { conditionattrvalue };
            RequestLogger.LOGGER.log(Level.WARNING, "IAM-2050508", params);
         
        } catch (AccessDeniedException ex) {
            params = new Object[] { conditionattrvalue };
            RequestLogger.LOGGER.log(Level.WARNING, "IAM-2050508", params);

        }

        return entityattrvalue;

    }
    
    /**
     * Fills the evaluation data from the request and model flags: a missing entity type counts as
     * User and a missing self-request flag as false. A RequestServiceException is logged and
     * swallowed, so the data may be only partly filled when policies are evaluated.
     */
    private void setApprovalEvaluationMetadata(long requestKey) throws ApprovalServiceException {
        Object params[] = null;
        try {
            approvaldata.setRequest(requestKey);
            final boolean createtype = model.isCreateRequest();        
            final String entitytype = (model.getEntityType()==null) ? "User" : model.getEntityType();      
            final String operation = model.getOperation();       
            boolean selfrequest = (model.isSelfRequest() == null) ? false : model.isSelfRequest();          
            boolean loginrequired = model.isLoginRequired();
            RequestDataSet reqdataset = reqRepository.getRequestDataSet(requestModelname, entitytype);     
            // With login required, requester data is set, then new target data for creates or for
            // SELFMODIFY and MODIFY operations, and existing data for non-self requests that are
            // not creates. Without login, only a User create gets new target data. Each branch
            // uses only the first target entity.
            if (loginrequired) {
                approvaldata.setRequesterData();
                if (createtype) {
                    approvaldata.setTargetEntityNewData(
                            (RequestEntity) approvaldata.getRequestData().getTargetEntities().get(0), reqdataset);
                } else {
                    // operation is read without a null check, so a non-create model that requires
                    // login needs an operation value.
                    if (operation.equalsIgnoreCase("SELFMODIFY") ||
                            operation.equalsIgnoreCase("MODIFY")) {
                        approvaldata.setTargetEntityNewData(
                                (RequestEntity) approvaldata.getRequestData().getTargetEntities().get(0), reqdataset);
                    }
                    if (!selfrequest) {
                        Map<String, Object> entityexistingdata =
                                getEntityExistingData(((RequestEntity) approvaldata.getRequestData().getTargetEntities().get(0)).getEntityKey());
                        approvaldata.setTargetEntityExistingData(entityexistingdata);
                    }

                }
            } else if (entitytype.equals("User") && createtype) {                      
                approvaldata.setTargetEntityNewData(
                        (RequestEntity) approvaldata.getRequestData().getTargetEntities().get(0), reqdataset);
            }
        } catch (RequestServiceException rsex) {
            params = new Object[] { "request model",  "Operation Level"};

            RequestLogger.LOGGER.log(Level.WARNING, "IAM-2050507", params);
        }
    }
    


    /**
     * Looks up the current attributes of the target user through the evaluation data itself.
     */
    private Map<String, Object> getEntityExistingData(String entityKey) throws ApprovalServiceException  {
        return approvaldata.getUserAttributes(entityKey);
    }
 
}
