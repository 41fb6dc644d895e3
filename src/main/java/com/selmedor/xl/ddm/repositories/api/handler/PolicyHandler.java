/*
 * Moves policies between api schema instances and the policy engine. Create and update build a
 * Policy from the instance's display value and attributes, store it, and then add its id to each
 * parent scan definition found by name. Reading goes the other way: searchObject finds policies by
 * name or by policy type, reteriveChildren turns a joined list of names into policies in that same
 * order, and getAttributeValue derives the type name and the joined names of the assigned rules.
 * The managers and return-attribute sets are fields set once per handler instance and shared by
 * every method.
 */
package com.selmedor.xl.ddm.repositories.api.handler;

import com.selmedor.xl.ddm.engine.repository.intf.AttributeDataInstanceIntf;
import com.selmedor.xl.ddm.engine.repository.intf.SchemaInstanceIntf;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.repositories.api.intf.ApiAttributesMetaDataIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaMetaDataIntf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.ida.api.ScanDefinitionManager;
import oracle.iam.ida.vo.ScanDefinition;
import oracle.iam.platform.Platform;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.policyengine.internal.api.PolicyManagerInternal;
import oracle.iam.policyengine.internal.api.PolicyTypeManagerInternal;
import oracle.iam.policyengine.vo.Policy;
import oracle.iam.policyengine.vo.PolicyManagerResult;
import oracle.iam.policyengine.vo.PolicyType;
import oracle.iam.policyengine.vo.Rule;

public class PolicyHandler extends PopulateVOObject implements ApiHandler {
	/**
	 * Both managers are fetched from Platform when the handler is constructed, so the platform
	 * must be available before an instance is created.
	 */
	PolicyManagerInternal policyManager = (PolicyManagerInternal)Platform.getService(PolicyManagerInternal.class);
	PolicyTypeManagerInternal policyTypeManager = (PolicyTypeManagerInternal)Platform.getService(PolicyTypeManagerInternal.class);
	/**
	 * policyAttribs limits the attributes returned by policy searches; idOnlyAttribList is used
	 * for policy type searches, where only the entity id is read.
	 */
	Set<String> policyAttribs = Utility.getReturnAttributesList("Policy");
	Set<String> idOnlyAttribList = Utility.getIDOnlyReturnAttributeList();
	/**
     * Handler method to create a new object of an api schema.
     */
	public void createObject(ApiSchemaInstanceIntf apiSchemaInstance) throws Exception {
		Policy policy = populatePolicyObject(apiSchemaInstance);	
		PolicyManagerResult policyCreateResult = policyManager.create(policy);
		List<String> scanDefNames = getParentScanDefNamesList(apiSchemaInstance);
		// Parent scan definitions are updated only after creation because they need the id that
		// the create call returns.
		updatePolicyIDInScanDef(policyCreateResult.getEntityId(), scanDefNames);
	}

	/**
     * Handler method to retrieve any children for the given api schema instance.
     * This will be called only after the current api schema instance is created or updated using the handler.
     * Eg: Consider a hierarchy of rule rt rg.In case of update/create rt, rg would have been deleted/created with 
	 * parentids as that of rules not actual parent of that of rt. This method can be used to update the same.
     */
	public Object reteriveChildren(ApiSchemaMetaDataIntf schemaMetaData, String keyColumn, String valuesToInvokeMethod, String parentXmlTag) throws Exception {
		List<Policy> orderedListOfPolicies = new ArrayList<Policy>();
		
		if(valuesToInvokeMethod != null && !"".equals(valuesToInvokeMethod)){
			// Uses the same separator that the scan definition handler's linkedPolicyNames joins
			// with, so "A<policyNameSeparator>B" gives ["A", "B"].
			String[] policyNameArray = valuesToInvokeMethod.split("<policyNameSeparator>");
			SearchCriteria sc = null;
			for(int i=0 ; i<policyNameArray.length ; i++){				
				// Builds a left-nested OR chain so a single search covers every name: for A, B, C
				// the criteria become ((name=A OR name=B) OR name=C).
				if(sc == null){
					sc = new SearchCriteria("name", policyNameArray[i], SearchCriteria.Operator.EQUAL);
				}else{
					SearchCriteria sc1 = new SearchCriteria("name", policyNameArray[i], SearchCriteria.Operator.EQUAL);
					sc = new SearchCriteria(sc, sc1,SearchCriteria.Operator.OR);
				}
			}
			
			List<Policy> policies = policyManager.search(sc, policyAttribs, null);
			
			// Reorders the results to follow the given names, comparing names without regard to
			// case; names with no matching policy are dropped, and a policy that matches two
			// listed names is added twice.
			for(int i=0 ; i<policyNameArray.length ; i++){
				for(Policy policy : policies){
					if(policyNameArray[i].equalsIgnoreCase(policy.getName())){
						orderedListOfPolicies.add(policy);
					}
				}
			}
		}
		
		// A null or empty name list yields an empty list, not null.
		return orderedListOfPolicies;
	}

	/**
     * Handler method to search a given api schema.
     */
	public Object searchObject(ApiSchemaMetaDataIntf schemaMetadata, String searchString) throws Exception {
		SearchCriteria sc = Utility.getSearchCriteriaFromSearchString("name", searchString);
		// Widens the name criteria so that policies whose type name matches are also found: the id
		// of each matching policy type is ORed on as a typeId condition; a null criteria is passed
		// to the search unchanged.
		if(sc != null){
			List<PolicyType> policyTypes = policyTypeManager.search(sc, idOnlyAttribList, null);		
			if (policyTypes != null && policyTypes.size() > 0) {			
				for (PolicyType policyType : policyTypes) {					
					SearchCriteria sc1 = new SearchCriteria("typeId", policyType.getEntityId(), SearchCriteria.Operator.EQUAL);
					sc = new SearchCriteria(sc, sc1, SearchCriteria.Operator.OR);
				}
			}
		}
		return policyManager.search(sc, policyAttribs, null);
	}

	/**
     * Handler method to update a given api schema instance
     */
	public void updateObject(ApiSchemaInstanceIntf apiSchemaInstance) throws Exception {
		Policy policy = populatePolicyObject(apiSchemaInstance);		
		PolicyManagerResult policyResult = policyManager.modify(policy);
		//unassign all rules currently assigned to the policy
		String policyID = policyResult.getEntityId();
		// After the modify, every rule currently assigned to the policy is unassigned; none is
		// reassigned here.
		List<Rule> rulesAlreadyAssigned = policyManager.getRulesAssignedToPolicy(policyResult.getEntityId());
		for(Rule rule : rulesAlreadyAssigned)
		{
			this.policyManager.unAssignRuleFromPolicy(policyID, rule.getEntityId());
		}
		
		// Adding to a Set means a repeated update does not list the policy id twice in a scan
		// definition.
		List<String> scanDefNames = getParentScanDefNamesList(apiSchemaInstance);
		updatePolicyIDInScanDef(policyID, scanDefNames);
		

	}

	/**
     * Handler method to retrieve value of an attribute of vo object referred by the given api schema element
     */
	public Object getAttributeValue(String name, Object object) throws Exception {
		Policy policy = null;
		if(object!=null){
			policy=(Policy)object;
			if(name!=null && !"".equals(name)){
				if(name.equalsIgnoreCase("policyTypeName")){
					// The type is stored only as an id in the typeId attribute, so its name is
					// looked up through the policy type manager.
					String policyTypeID = (String)policy.getAttribute("typeId");
					String policyTypeName = policyTypeManager.getDetails(policyTypeID, null).getName();
					return policyTypeName;
				}else if(name.equalsIgnoreCase("linkedRuleNames")){
					List<Rule> rules = policyManager.getRulesAssignedToPolicy(policy.getEntityId());
					StringBuilder linkedRuleNames = new StringBuilder();
					// Rule names are joined with the separator and the trailing one is cut off, so
					// rules R1, R2 give "R1<ruleNameSeparator>R2"; with no rules the result is
					// null.
					if(rules.size() > 0){
						for(Rule rule : rules){
								linkedRuleNames.append(rule.getName() + "<ruleNameSeparator>");							
						}
						return linkedRuleNames.substring(0, linkedRuleNames.lastIndexOf("<ruleNameSeparator>"));	
					}else{
						return null;
					}
				}else{
					// Any other attribute name is read directly from the policy.
					return policy.getAttribute(name);
				}
			}
		}
		return null;
	}

	public Policy populatePolicyObject(ApiSchemaInstanceIntf apiSchemaInstance) throws Exception {
		Policy policy = new Policy();
		String policyName = null;
		policyName = apiSchemaInstance.getDisplayValue();
		// An existing policy is reused only when exactly one has this display value; with zero or
		// several matches a new empty Policy is filled instead.
		SearchCriteria sc = new SearchCriteria("name", policyName, SearchCriteria.Operator.EQUAL);
		List<Policy> policies = policyManager.search(sc, policyAttribs, null);
		if(policies != null && policies.size() == 1){
			policy = policies.get(0);
		}
		//write to the default attribs
		populateVoObject(policy, apiSchemaInstance);
		Map<String,AttributeDataInstanceIntf> attributeDataInstances = apiSchemaInstance.getAttributeValueMap();		
		for(Map.Entry<String,AttributeDataInstanceIntf> entry : attributeDataInstances.entrySet()) {	
			AttributeDataInstanceIntf attributeDataInstance = entry.getValue();			
			ApiAttributesMetaDataIntf apiAttributesMetaData = (ApiAttributesMetaDataIntf)attributeDataInstance.getAttributeElement();

			Object value = null;
			if(apiAttributesMetaData.isOldValueType()){
				value = attributeDataInstance.getValue();
			}else{
				value = attributeDataInstance.getNewValue();
			}			
			if(value != null){
				// The name is skipped here because it is set from the display value at the end.
				if(apiAttributesMetaData.getName().equalsIgnoreCase("name")){
					continue;
				}else if(apiAttributesMetaData.getName().equalsIgnoreCase("policyTypeName")){
					SearchCriteria sc1 = new SearchCriteria("name", value.toString(), SearchCriteria.Operator.EQUAL);
					// The type name is resolved to the id of its first match; an empty search
					// result throws at get(0).
					List<PolicyType> policyTypeList = policyTypeManager.search(sc1, idOnlyAttribList, null);
					PolicyType pt = policyTypeList.get(0);
					policy.setTypeId(pt.getEntityId());
				}else if((apiAttributesMetaData.getName().equalsIgnoreCase("id")) || (apiAttributesMetaData.getName().equalsIgnoreCase("linkedRuleNames"))){
					continue;
				}
				else{
					// Any remaining attribute is copied onto the policy unchanged under its schema
					// name.
					policy.setAttribute(apiAttributesMetaData.getName(), value);
				}
			}
		}
		
		//The name comes from the display value, so it is set here
		policy.setName(policyName);
		
		return policy;
	}	
	
	private List<String> getParentScanDefNamesList(ApiSchemaInstanceIntf apiSchemaInstance)
	{
		List<String> scanDefNames = new ArrayList<String>();
		List<SchemaInstanceIntf> schemaInstancesIntf = apiSchemaInstance.getParentList();
		for(SchemaInstanceIntf schemaInstanceIntf : schemaInstancesIntf)
		{
			// The display value of each parent instance is taken as a scan definition name.
			scanDefNames.add(schemaInstanceIntf.getDisplayValue());
		}
		return scanDefNames;
	}
	
	private void updatePolicyIDInScanDef(String policyId, List<String> parentScanDefNames) throws Exception
	{
		ScanDefinitionManager scanDefManager =(ScanDefinitionManager)Platform.getService(ScanDefinitionManager.class);
		for(String scanDefName : parentScanDefNames)
		{
			SearchCriteria sc = new SearchCriteria("name", scanDefName, SearchCriteria.Operator.EQUAL);
			List<ScanDefinition> scanDefs = scanDefManager.search(sc, null, null);
			// A scan definition is changed only when exactly one has that name; zero or several
			// matches are skipped without error.
			if(scanDefs.size() == 1)
			{
				ScanDefinition scanDef = scanDefs.get(0);
				Set<String> policyIDs = scanDef.getPolicySelectionCriteria().getPolicyIds();
				// With no id set yet, a new set holding only this id is attached; otherwise the id
				// is added to the existing set in place, and modify then stores the change.
				if(policyIDs == null)
				{
					policyIDs = new HashSet<String>();
					policyIDs.add(policyId);
					scanDef.getPolicySelectionCriteria().setPolicyIds(policyIDs);
				}
				else
				{
					policyIDs.add(policyId);
				}
				scanDefManager.modify(scanDef);
			}
		}
	}
	
}
