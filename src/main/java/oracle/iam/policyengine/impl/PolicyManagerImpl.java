/*
 * Stores policies on top of PolicyEngineTables. create draws a key from PE_POLICY_SEQ before
 * inserting, modify rewrites the row by key, and search and getDetails go through the POLICIES
 * descriptor. Rule assignments are PE_POLICY_RULE rows that pair a policy key, a rule key and an
 * order, and reading them back loads each rule through the RULES descriptor.
 */
package oracle.iam.policyengine.impl;

import static oracle.iam.policyengine.impl.PolicyEngineTables.POLICIES;
import static oracle.iam.policyengine.impl.PolicyEngineTables.RULES;

import com.selmedor.xl.util.DirectDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.policyengine.internal.api.PolicyManagerInternal;
import oracle.iam.policyengine.vo.Policy;
import oracle.iam.policyengine.vo.PolicyManagerResult;
import oracle.iam.policyengine.vo.Rule;

/**
 * The policies of the policy engine (PE_POLICY) and their ordered rules (PE_POLICY_RULE).
 */
public class PolicyManagerImpl implements PolicyManagerInternal {

    public PolicyManagerResult create(Policy policy) throws Exception {
        String key = PolicyEngineTables.nextKey("PE_POLICY_SEQ");
        PolicyEngineTables.update("INSERT INTO PE_POLICY (POLICY_KEY, POLICY_NAME, POLICY_DESCRIPTION, TYPE_KEY) "
                + "VALUES (?, ?, ?, ?)", key, policy.getName(), policy.getAttribute("description"),
                policy.getAttribute("typeId"));
        // The id is set only after the insert returns, so a failed insert leaves the caller's
        // policy without an id.
        policy.setEntityId(key);
        return new PolicyManagerResult(key);
    }

    public PolicyManagerResult modify(Policy policy) throws Exception {
        // All three columns are written from the attributes, so an attribute not set on the policy
        // becomes NULL in the row.
        PolicyEngineTables.update("UPDATE PE_POLICY SET POLICY_NAME = ?, POLICY_DESCRIPTION = ?, TYPE_KEY = ? "
                + "WHERE POLICY_KEY = ?", policy.getName(), policy.getAttribute("description"),
                policy.getAttribute("typeId"), policy.getEntityId());
        return new PolicyManagerResult(policy.getEntityId());
    }

    public List<Policy> search(SearchCriteria criteria, Set<String> returnAttributes, Map<String, Object> configParams)
            throws Exception {
        return PolicyEngineTables.search(POLICIES, Policy.class, criteria, returnAttributes, configParams);
    }

    public Policy getDetails(String policyId, Set<String> returnAttributes) throws Exception {
        return PolicyEngineTables.details(POLICIES, Policy.class, policyId, returnAttributes);
    }

    public List<Rule> getRulesAssignedToPolicy(String policyId) throws Exception {
        List<String> keys = new ArrayList<String>();
        Connection con = DirectDB.getConnection();
        try {
            PreparedStatement ps = con.prepareStatement(
                    "SELECT RULE_KEY FROM PE_POLICY_RULE WHERE POLICY_KEY = ? ORDER BY RULE_ORDER");
            ps.setString(1, policyId);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
                keys.add(rs.getString(1));
            ps.close();
        } finally {
            DirectDB.returnConnection(con);
        }
        // Keys are gathered and the connection is returned first, so each per-rule details lookup
        // below borrows its own connection. A key with no PE_RULE row adds null to the list.
        List<Rule> rules = new ArrayList<Rule>();
        for (String key : keys)
            rules.add(PolicyEngineTables.details(RULES, Rule.class, key, null));
        return rules;
    }

    public void assignRuleToPolicy(String policyId, String ruleId, Long order) throws Exception {
        // A null order is written as a NULL RULE_ORDER.
        PolicyEngineTables.update("INSERT INTO PE_POLICY_RULE (POLICY_KEY, RULE_KEY, RULE_ORDER) VALUES (?, ?, ?)",
                policyId, ruleId, order);
    }

    public void unAssignRuleFromPolicy(String policyId, String ruleId) throws Exception {
        // Removes every row for this policy and rule pair, and no match changes nothing.
        PolicyEngineTables.update("DELETE FROM PE_POLICY_RULE WHERE POLICY_KEY = ? AND RULE_KEY = ?", policyId, ruleId);
    }
}
