/*
 * Covers rules and their return values. A rule's own data changes through create and modify, and
 * its return values through separate add and remove calls keyed by rule id.
 */
package oracle.iam.policyengine.internal.api;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.policyengine.vo.ReturnValue;
import oracle.iam.policyengine.vo.Rule;
import oracle.iam.policyengine.vo.RuleManagerResult;

/**
 * The rules of the policy engine and the values they return.
 */
public interface RuleManagerInternal {

    RuleManagerResult create(Rule rule) throws Exception;

    RuleManagerResult modify(Rule rule) throws Exception;

    List<Rule> search(SearchCriteria criteria, Set<String> returnAttributes, Map<String, Object> configParams)
            throws Exception;

    /**
     * Each value is added as a new row, and existing values are kept.
     */
    void addReturnValues(String ruleId, Set<ReturnValue> returnValues) throws Exception;

    /**
     * The values the rule returns whose attribute meets the criteria.
     */
    List<ReturnValue> getReturnValues(String ruleId, SearchCriteria criteria, Set<String> returnAttributes,
            Map<String, Object> configParams) throws Exception;

    /**
     * The ids are those that getReturnValues sets on each value.
     */
    void removeReturnValues(String ruleId, List<String> returnValueIds) throws Exception;
}
