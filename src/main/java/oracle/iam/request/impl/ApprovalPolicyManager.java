/*
 * Chooses an approval process by walking the given policies in list order and returning the
 * process of the first one that matches, through one shared instance that holds no state. A policy
 * matches when its rule is null or blank, or when OGNL evaluates the rule against the approval
 * data to Boolean.TRUE. NO_MATCH comes back when none does, including for an empty list.
 */
package oracle.iam.request.impl;

import java.util.List;

import ognl.Ognl;
import ognl.OgnlException;

import oracle.iam.request.approval.metadata.ApprovalEvaluationData;
import oracle.iam.request.exception.ApprovalPolicyServiceException;
import oracle.iam.request.vo.ApprovalPolicy;

/**
 * Picks the approval process among approval policies: the first policy (in the order given)
 * with no rule, or whose rule (an OGNL expression over the approval data) holds.
 */
public class ApprovalPolicyManager {

    public static final String NO_MATCH = "_$APPROVAL_$POLICY_$NO_$MATCH_$FOUND";

    private static final ApprovalPolicyManager INSTANCE = new ApprovalPolicyManager();

    public static ApprovalPolicyManager getInstance() {
        return INSTANCE;
    }

    public String getApprovalProcess(List<ApprovalPolicy> policies, ApprovalEvaluationData data)
        throws ApprovalPolicyServiceException {
        for (ApprovalPolicy policy : policies) {
            // A blank rule matches at once, so no policy after it in the list is ever reached.
            if (policy.getRule() == null || policy.getRule().trim().length() == 0) {
                return policy.getApprovalProcess();
            }
            try {
                // Only Boolean.TRUE counts. False, null or a value of any other type lets the
                // search go on to the next policy.
                if (Boolean.TRUE.equals(Ognl.getValue(policy.getRule(), data))) {
                    return policy.getApprovalProcess();
                }
            } catch (OgnlException e) {
                // One rule that cannot be evaluated ends the whole search instead of being
                // skipped.
                throw new ApprovalPolicyServiceException("The rule of the approval policy " + policy.getName()
                    + " cannot be evaluated", e);
            }
        }
        return NO_MATCH;
    }
}
