/*
 * Extends the public PolicyManager lookup with writes: creating and modifying policies and
 * attaching rules to them at a position.
 */
package oracle.iam.policyengine.internal.api;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.policyengine.api.PolicyManager;
import oracle.iam.policyengine.vo.Policy;
import oracle.iam.policyengine.vo.PolicyManagerResult;
import oracle.iam.policyengine.vo.Rule;

/**
 * The policy service as the server's own code uses it: policies and the ordered rules assigned to
 * them.
 */
public interface PolicyManagerInternal extends PolicyManager {

    /**
     * Stores a new policy and returns its generated id, which PolicyManagerImpl also sets on the
     * policy.
     */
    PolicyManagerResult create(Policy policy) throws Exception;

    PolicyManagerResult modify(Policy policy) throws Exception;

    /**
     * The policies that meet the criteria (all when null).
     */
    List<Policy> search(SearchCriteria criteria, Set<String> returnAttributes, Map<String, Object> configParams)
            throws Exception;

    /**
     * The rules of the policy, in their order.
     */
    List<Rule> getRulesAssignedToPolicy(String policyId) throws Exception;

    /**
     * The order sets the rule's place among the policy's rules when they are read back.
     */
    void assignRuleToPolicy(String policyId, String ruleId, Long order) throws Exception;

    void unAssignRuleFromPolicy(String policyId, String ruleId) throws Exception;
}
