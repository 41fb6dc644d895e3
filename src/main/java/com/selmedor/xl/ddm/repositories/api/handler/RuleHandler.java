/*
 * Converts schema instances into policy-engine Rule objects and back, and creates, updates,
 * searches and reads rules through the platform's rule, policy-type and policy managers.
 * populateRuleObject builds the Rule, reusing an existing one found by display name, and as a side
 * effect refills the shared returnValues set. createObject and updateObject then attach that set
 * to the saved rule, so population must come first. Conditions travel as Base64 text of Java
 * serialization, and return values as a small XML fragment that getAttributeValue writes and
 * populateRuleObject parses back. After saving, the rule is appended to each parent policy named
 * in the instance's parent list.
 */
package com.selmedor.xl.ddm.repositories.api.handler;

import com.selmedor.xl.ddm.engine.repository.intf.AttributeDataInstanceIntf;
import com.selmedor.xl.ddm.engine.repository.intf.SchemaInstanceIntf;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.repositories.api.intf.ApiAttributesMetaDataIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaMetaDataIntf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.Platform;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.entitymgr.vo.SearchRule;
import oracle.iam.platform.utils.Base64;
import oracle.iam.policyengine.internal.api.PolicyManagerInternal;
import oracle.iam.policyengine.internal.api.PolicyTypeManagerInternal;
import oracle.iam.policyengine.internal.api.RuleManagerInternal;
import oracle.iam.policyengine.vo.Condition;
import oracle.iam.policyengine.vo.Policy;
import oracle.iam.policyengine.vo.PolicyType;
import oracle.iam.policyengine.vo.ReturnValue;
import oracle.iam.policyengine.vo.Rule;
import oracle.iam.policyengine.vo.RuleManagerResult;

public class RuleHandler extends PopulateVOObject implements ApiHandler {

    RuleManagerInternal ruleManager = Platform.getService(RuleManagerInternal.class);

    PolicyTypeManagerInternal policyTypeManager = Platform.getService(PolicyTypeManagerInternal.class);

    /**
     * Holds the return values parsed by the most recent populateRuleObject call; it is instance
     * state shared by every call on this handler.
     */
    Set<ReturnValue> returnValues = new HashSet<ReturnValue>();

    Set<String> ruleAttribs = Utility.getReturnAttributesList("Rule");

    /**
     * Attribute list used where only entity ids are needed from a search.
     */
    Set<String> idOnlyAttribList = Utility.getIDOnlyReturnAttributeList();

    @Override
    public void createObject(ApiSchemaInstanceIntf apiSchemaInstance) throws Exception {
	// Populating first also resets and fills returnValues for this rule, which the next steps
	// depend on.
	Rule rule = populateRuleObject(apiSchemaInstance);
	RuleManagerResult createRuleResult = ruleManager.create(rule);

	if (returnValues != null) {
	    // Return values are added only after create, because they are keyed by the new rule's
	    // entity id.
	    ruleManager.addReturnValues(createRuleResult.getEntityId(), returnValues);
	}

	List<String> policyNames = getParentPolicyNamesList(apiSchemaInstance);
	assignRuleToPolicies(createRuleResult.getEntityId(), policyNames);

    }

    private void assignRuleToPolicies(String ruleId, List<String> parentPolicyNames) throws Exception {
	PolicyManagerInternal policyManager = Platform.getService(PolicyManagerInternal.class);
	for (String policyName : parentPolicyNames) {
	    SearchCriteria sc = new SearchCriteria("name", policyName, SearchCriteria.Operator.EQUAL);
	    List<Policy> policies = policyManager.search(sc, idOnlyAttribList, null);
	    // A policy name matching zero or several policies is skipped without error.
	    if (policies.size() == 1) {
		Policy policy = policies.get(0);
		List<Rule> rules = policyManager.getRulesAssignedToPolicy(policy.getEntityId());

		// The order is one past the current rule count, so the rule goes last; a policy holding 3
		// rules gives this rule order 4.
		policyManager.assignRuleToPolicy(policy.getEntityId(), ruleId, (long) (rules.size() + 1));
	    }

	}
    }

    private List<String> getParentPolicyNamesList(ApiSchemaInstanceIntf apiSchemaInstance) {
	List<String> policyNames = new ArrayList<String>();
	List<SchemaInstanceIntf> schemaInstancesIntf = apiSchemaInstance.getParentList();
	for (SchemaInstanceIntf schemaInstanceIntf : schemaInstancesIntf) {
	    // Each parent's display value is used as a policy name.
	    policyNames.add(schemaInstanceIntf.getDisplayValue());
	}
	return policyNames;
    }

    @Override
    public Object reteriveChildren(ApiSchemaMetaDataIntf apiSchemaMetaData, String keyColumn,
	    String valuesToInvokeMethod, String parentXmlTag) throws Exception {

	List<Rule> orderedListOfRules = new ArrayList<Rule>();
	if (valuesToInvokeMethod != null && !"".equals(valuesToInvokeMethod)) {
	    // The names arrive joined by the literal text "<ruleNameSeparator>".
	    String[] ruleNameArray = valuesToInvokeMethod.split("<ruleNameSeparator>");
	    SearchCriteria sc = null;
	    for (int i = 0; i < ruleNameArray.length; i++) {
		if (sc == null) {
		    sc = new SearchCriteria("name", ruleNameArray[i], SearchCriteria.Operator.EQUAL);
		} else {
		    SearchCriteria scNext = new SearchCriteria("name", ruleNameArray[i], SearchCriteria.Operator.EQUAL);
		    // Builds a left-nested OR chain, so names a, b, c give ((a OR b) OR c) and one search
		    // fetches them all.
		    sc = new SearchCriteria(sc, scNext, SearchCriteria.Operator.OR);
		}

	    }

	    List<Rule> rules = ruleManager.search(sc, ruleAttribs, null);
	    // Looping over the requested names outside the results returns rules in the caller's
	    // order, not the search order; a rule matching two requested names (case-insensitively) is
	    // added twice.
	    for (int i = 0; i < ruleNameArray.length; i++) {
		for (Rule rule : rules) {
		    if (ruleNameArray[i].equalsIgnoreCase(rule.getName())) {
			orderedListOfRules.add(rule);
		    }
		}
	    }
	}
	return orderedListOfRules;
    }

    @Override
    public Object searchObject(ApiSchemaMetaDataIntf schemaMetadata, String searchString) throws Exception {
	// sc can be null here, which the branch below handles by using the type criterion alone.
	SearchCriteria sc = Utility.getSearchCriteriaFromSearchString("name", searchString);
	// For the "IDARules" tag, results are limited to rules whose typeId is that of the "Identity
	// Audit" policy type; if that type is not found exactly once, an empty list is returned.
	if (schemaMetadata.getXmlTag().equalsIgnoreCase("IDARules")) {
	    SearchCriteria scPolicyType = new SearchCriteria("name", "Identity Audit", SearchCriteria.Operator.EQUAL);
	    List<PolicyType> policyTypes = policyTypeManager.search(scPolicyType, idOnlyAttribList, null);
	    if (policyTypes == null || policyTypes.size() != 1) {
		return new ArrayList<Policy>();
	    }

	    PolicyType policyType = policyTypes.get(0);
	    SearchCriteria scType = new SearchCriteria("typeId", policyType.getEntityId(), SearchCriteria.Operator.EQUAL);
	    if (sc != null) {
		sc = new SearchCriteria(sc, scType, SearchCriteria.Operator.AND);
	    } else {
		sc = scType;
	    }

	}
	return ruleManager.search(sc, ruleAttribs, null);
    }

    @Override
    public void updateObject(ApiSchemaInstanceIntf apiSchemaInstance) throws Exception {
	Rule rule = populateRuleObject(apiSchemaInstance);
	// Every foreign attribute is removed from the map before modify, so only the rule's own
	// attributes are sent.
	HashMap<String, Object> attrs = rule.getAttributes();
	for (Rule.ForeignAttribute attribute : Rule.ForeignAttribute.values()) {
	    attrs.remove(attribute.attributeName);
	}
	RuleManagerResult updateRuleResult = ruleManager.modify(rule);
	// "*" on attributeName is the criterion used to fetch all of a rule's return values.
	SearchCriteria sc = new SearchCriteria("attributeName", "*", SearchCriteria.Operator.EQUAL);

	List<ReturnValue> oldReturnValues = ruleManager.getReturnValues(updateRuleResult.getEntityId(), sc,
		idOnlyAttribList, null);

	List<String> returnValueIds = new ArrayList<String>();
	if (oldReturnValues != null) {
	    for (ReturnValue rv : oldReturnValues) {
		returnValueIds.add(rv.getEntityId());
	    }
	}

	// Old values are all removed, then the parsed set is added, so the rule ends with exactly the
	// new values; an instance with no returnValues attribute leaves none, since populateRuleObject
	// emptied the set.
	ruleManager.removeReturnValues(updateRuleResult.getEntityId(), returnValueIds);

	if (returnValues != null) {
	    ruleManager.addReturnValues(updateRuleResult.getEntityId(), returnValues);
	}

	List<String> policyNames = getParentPolicyNamesList(apiSchemaInstance);
	assignRuleToPolicies(updateRuleResult.getEntityId(), policyNames);

    }

    @Override
    public Object getAttributeValue(String name, Object object) throws Exception {
	Rule rule = null;
	if (object != null) {
	    // A non-Rule object throws ClassCastException here.
	    rule = (Rule) object;
	    if (name != null && !"".equals(name)) {
		if (name.equalsIgnoreCase("policyTypeName")) {
		    String policyTypeID = (String) rule.getAttribute("typeId");
		    PolicyType policyType = policyTypeManager.getDetails(policyTypeID, null);
		    String policyTypeName = policyType.getName();
		    return policyTypeName;
		}
		if (name.equalsIgnoreCase("condition")) {
		    Condition condition = (Condition) rule.getAttribute(name);
		    // Returns the condition as Base64 text, the form deserializeCondition reads back.
		    return serializeCondition(condition);
		}
		if (name.equalsIgnoreCase("returnValues")) {
		    StringBuilder returnValuesXML = new StringBuilder();

		    SearchCriteria sc = new SearchCriteria("attributeName", "*", SearchCriteria.Operator.EQUAL);

		    List<ReturnValue> returnValues = ruleManager.getReturnValues(rule.getEntityId(), sc, null, null);
		    if (returnValues != null && returnValues.size() > 0) {
			for (ReturnValue rv : returnValues) {
			    // Each value is written as a fixed tag sequence with "<noValue/>" for null fields;
			    // text is appended unescaped, so the parser in populateRuleObject relies on it not
			    // containing these closing tags.
			    returnValuesXML.append("<returnValue>");
			    returnValuesXML.append("<attributeName>"
				    + (rv.getAttributeName() != null ? rv.getAttributeName() : "<noValue/>")
				    + "</attributeName>");
			    returnValuesXML.append("<attributeValue>"
				    + (rv.getAttributeValue() != null ? rv.getAttributeValue() : "<noValue/>")
				    + "</attributeValue>");
			    returnValuesXML.append("<groovyExpression>"
				    + (rv.getGroovyExpression() != null ? rv.getGroovyExpression() : "<noValue/>")
				    + "</groovyExpression>");
			    returnValuesXML.append("</returnValue>");
			}
			// A StringBuilder is returned, not a String; null means the rule has no return values.
			return returnValuesXML;
		    }
		    return null;
		}
		return rule.getAttribute(name);
	    } else {
		return null;
	    }
	} else {
	    return null;
	}

    }

    public Rule populateRuleObject(ApiSchemaInstanceIntf apiSchemaInstance) throws Exception {
	Rule rule = new Rule();
	String ruleName = null;
	// Resetting here makes returnValues hold only this instance's values.
	returnValues = new HashSet<ReturnValue>();
	ruleName = apiSchemaInstance.getDisplayValue();

	SearchCriteria sc = new SearchCriteria("name", ruleName, SearchCriteria.Operator.EQUAL);
	List<Rule> rules = ruleManager.search(sc, ruleAttribs, null);

	// Reusing the existing rule lets an update target it by entity id; otherwise a fresh Rule is
	// filled.
	if (rules != null && rules.size() == 1) {
	    rule = rules.get(0);
	}

	populateVoObject(rule, apiSchemaInstance);

	Map<String, AttributeDataInstanceIntf> attributeDataInstances = apiSchemaInstance.getAttributeValueMap();
	for (Map.Entry<String, AttributeDataInstanceIntf> entry : attributeDataInstances.entrySet()) {
	    AttributeDataInstanceIntf attributeDataInstance = entry.getValue();
	    ApiAttributesMetaDataIntf apiAttributesMetaData = (ApiAttributesMetaDataIntf) attributeDataInstance
		    .getAttributeElement();
	    Object value = null;
	    // The attribute metadata decides whether the old value or the new value is applied.
	    if (apiAttributesMetaData.isOldValueType()) {
		value = attributeDataInstance.getValue();
	    } else {
		value = attributeDataInstance.getNewValue();
	    }

	    if (value != null) {
		if (apiAttributesMetaData.getName().equalsIgnoreCase("policyTypeName")) {
		    sc = new SearchCriteria("name", value.toString(), SearchCriteria.Operator.EQUAL);
		    List<PolicyType> policyTypeList = policyTypeManager.search(sc, idOnlyAttribList, null);
		    // The first policy type with that name is used.
		    PolicyType pt = policyTypeList.get(0);
		    rule.setTypeId(pt.getEntityId());
		} else if (apiAttributesMetaData.getName().equalsIgnoreCase("id")
			|| apiAttributesMetaData.getName().equalsIgnoreCase("name")) {
		    // DO NOTHING

		} else if (apiAttributesMetaData.getName().equalsIgnoreCase("condition")) {
		    Condition condition = deserializeCondition(value.toString());
		    rule.setAttribute("condition", condition);
		} else if (apiAttributesMetaData.getName().equalsIgnoreCase("returnValues")) {
		    String returnValueXML = "";
		    if (value != null) {
			returnValueXML = value.toString();
		    }
		    if (returnValueXML != null && !returnValueXML.equals("")) {
			// Splitting on the closing tag gives one chunk per value; the trailing empty piece
			// after the last tag is dropped by split.
			String[] rvArr = returnValueXML.split("</returnValue>");
			for (String rvString : rvArr) {
			    ReturnValue rv = new ReturnValue();
			    // 28 is the length of "<returnValue><attributeName>", so each chunk must start
			    // with exactly those two tags.
			    rvString = rvString.substring(28);
			    String tagValue = rvString.substring(0, rvString.indexOf("</attributeName>"));
			    if (!"<noValue/>".equals(tagValue)) {
				rv.setAttributeName(tagValue);
			    }

			    // 16 is the length of "<attributeValue>"; the skip lands on the value's first
			    // character.
			    rvString = rvString.substring(rvString.indexOf("<attributeValue>") + 16);
			    tagValue = rvString.substring(0, rvString.indexOf("</attributeValue>"));
			    if (!"<noValue/>".equals(tagValue)) {
				rv.setAttributeValue(tagValue);
			    }

			    // 18 is the length of "<groovyExpression>".
			    rvString = rvString.substring(rvString.indexOf("<groovyExpression>") + 18);
			    tagValue = rvString.substring(0, rvString.indexOf("</groovyExpression>"));
			    if (!"<noValue/>".equals(tagValue)) {
				rv.setGroovyExpression(tagValue);
			    }

			    returnValues.add(rv);
			}
		    }
		} else {
		    rule.setAttribute(apiAttributesMetaData.getName(), value);

		}
	    }
	}
	// The name is set last, from the display value, and the loop skips "name", so no attribute can
	// override it.
	rule.setName(ruleName);
	return rule;
    }

    private Condition deserializeCondition(String searchRuleStr) throws ClassNotFoundException, IOException {
	SearchRule condition = null;

	byte[] baosByte = Base64.decode(searchRuleStr);
	// resolveClass runs for every class descriptor in the stream, so each class is checked by name
	// before it is loaded.
	ObjectInputStream objectIn = new ObjectInputStream(new ByteArrayInputStream(baosByte)) {
	    @Override
	    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		if (!isAllowedConditionClass(desc.getName())) {
		    throw new InvalidClassException(desc.getName(), "Class not allowed in condition");
		}
		return super.resolveClass(desc);
	    }
	};
	condition = (SearchRule) objectIn.readObject();

	// The cast goes through Object so it is checked only at run time; a stream holding something
	// other than a Condition throws ClassCastException.
	return (Condition) (Object) condition;
    }

    private static boolean isAllowedConditionClass(String className) {
	// Leading "[" marks are stripped, so "[[Ljava.lang.String;" becomes "Ljava.lang.String;"; a
	// single letter left over, as from "[I", is a primitive element type and is accepted.
	String name = className.replaceFirst("^\\[+", "");
	if (name.length() == 1) {
	    return true;
	}
	if (name.startsWith("L") && name.endsWith(";")) {
	    name = name.substring(1, name.length() - 1);
	}
	// Any other name is accepted only if it starts with one of these package prefixes.
	return name.startsWith("oracle.iam.") || name.startsWith("java.lang.") || name.startsWith("java.util.")
		|| name.startsWith("java.math.") || name.startsWith("java.sql.");
    }

    private String serializeCondition(Condition condition) throws Exception {

	Condition conditionToWrite = condition;
	String searchRuleStr = null;

	// Serialize the condition and Base64-encode it into a string
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	ObjectOutputStream oout = new ObjectOutputStream(baos);
	oout.writeObject(conditionToWrite);
	// Closing flushes the stream's buffered data, so the byte array read next is complete.
	oout.close();
	boolean lineSep = false;
	// Passing false asks for no line separators, giving a single-line string.
	searchRuleStr = Base64.encodeToString(baos.toByteArray(), lineSep);

	return searchRuleStr;
    }

}
