/*
 * Stores rules in PE_RULE, with the condition serialized through
 * PolicyEngineTables.writeCondition, and their return values in PE_RULE_RETURN_VALUE rows keyed to
 * the rule. create and modify write every column from the rule's attributes, and search reads them
 * back through the RULES descriptor, which decodes the condition. Return values are added, listed
 * by attribute name and removed by id, each statement on its own borrowed connection.
 */
package oracle.iam.policyengine.impl;

import com.selmedor.xl.util.DirectDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.policyengine.internal.api.RuleManagerInternal;
import oracle.iam.policyengine.vo.ReturnValue;
import oracle.iam.policyengine.vo.Rule;
import oracle.iam.policyengine.vo.RuleManagerResult;

/**
 * The rules of the policy engine (PE_RULE) and the values they return (PE_RULE_RETURN_VALUE).
 */
public class RuleManagerImpl implements RuleManagerInternal {

    public RuleManagerResult create(Rule rule) throws Exception {
        // The key comes from PE_RULE_SEQ before the insert and is set on the rule only once the
        // insert succeeds.
        String key = PolicyEngineTables.nextKey("PE_RULE_SEQ");
        PolicyEngineTables.update("INSERT INTO PE_RULE (RULE_KEY, RULE_NAME, RULE_DESCRIPTION, TYPE_KEY, RULE_CONDITION) "
                + "VALUES (?, ?, ?, ?, ?)", key, rule.getName(), rule.getAttribute("description"),
                rule.getAttribute("typeId"), PolicyEngineTables.writeCondition(rule.getAttribute("condition")));
        rule.setEntityId(key);
        return new RuleManagerResult(key);
    }

    public RuleManagerResult modify(Rule rule) throws Exception {
        // A rule whose condition attribute is null gets a NULL RULE_CONDITION, replacing any
        // stored condition.
        PolicyEngineTables.update("UPDATE PE_RULE SET RULE_NAME = ?, RULE_DESCRIPTION = ?, TYPE_KEY = ?, "
                + "RULE_CONDITION = ? WHERE RULE_KEY = ?", rule.getName(), rule.getAttribute("description"),
                rule.getAttribute("typeId"), PolicyEngineTables.writeCondition(rule.getAttribute("condition")),
                rule.getEntityId());
        return new RuleManagerResult(rule.getEntityId());
    }

    public List<Rule> search(SearchCriteria criteria, Set<String> returnAttributes, Map<String, Object> configParams)
            throws Exception {
        return PolicyEngineTables.search(PolicyEngineTables.RULES, Rule.class, criteria, returnAttributes,
                configParams);
    }

    public void addReturnValues(String ruleId, Set<ReturnValue> returnValues) throws Exception {
        for (ReturnValue value : returnValues) {
            // Runs one insert per value, each through a separate update call, so a failure partway
            // keeps the rows already added. The row key is drawn from PE_RULE_RETURN_VALUE_SEQ
            // inside the statement, and an empty set inserts nothing.
            PolicyEngineTables.update("INSERT INTO PE_RULE_RETURN_VALUE (RETURN_VALUE_KEY, RULE_KEY, ATTRIBUTE_NAME, "
                    + "ATTRIBUTE_VALUE, GROOVY_EXPRESSION) VALUES (PE_RULE_RETURN_VALUE_SEQ.NEXTVAL, ?, ?, ?, ?)",
                    ruleId, value.getAttributeName(), value.getAttributeValue(), value.getGroovyExpression());
        }
    }

    /**
     * The criteria name an attribute; the value "*" stands for every attribute.
     */
    public List<ReturnValue> getReturnValues(String ruleId, SearchCriteria criteria, Set<String> returnAttributes,
            Map<String, Object> configParams) throws Exception {
        // Only the criteria's second argument is used, as an attribute name. For example, a second
        // argument of "email" binds "email" to both placeholders, so "? = '*'" is false and only
        // rows whose ATTRIBUTE_NAME is "email" come back. Null criteria bind "*" and return every
        // value of the rule. A null second argument becomes the text "null".
        String attribute = criteria == null ? "*" : String.valueOf(criteria.getSecondArgument());
        List<ReturnValue> values = new ArrayList<ReturnValue>();
        Connection con = DirectDB.getConnection();
        try {
            PreparedStatement ps = con.prepareStatement("SELECT RETURN_VALUE_KEY, ATTRIBUTE_NAME, ATTRIBUTE_VALUE, "
                    + "GROOVY_EXPRESSION FROM PE_RULE_RETURN_VALUE WHERE RULE_KEY = ? AND (? = '*' OR ATTRIBUTE_NAME = ?) "
                    + "ORDER BY RETURN_VALUE_KEY");
            ps.setString(1, ruleId);
            ps.setString(2, attribute);
            ps.setString(3, attribute);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                ReturnValue value = new ReturnValue();
                // The row key becomes the value's id, which is the id that removeReturnValues
                // takes.
                value.setEntityId(rs.getString(1));
                value.setAttributeName(rs.getString(2));
                value.setAttributeValue(rs.getString(3));
                value.setGroovyExpression(rs.getString(4));
                values.add(value);
            }
            ps.close();
        } finally {
            DirectDB.returnConnection(con);
        }
        return values;
    }

    public void removeReturnValues(String ruleId, List<String> returnValueIds) throws Exception {
        // The RULE_KEY test means an id that belongs to another rule deletes nothing.
        for (String id : returnValueIds)
            PolicyEngineTables.update("DELETE FROM PE_RULE_RETURN_VALUE WHERE RULE_KEY = ? AND RETURN_VALUE_KEY = ?",
                    ruleId, id);
    }
}
