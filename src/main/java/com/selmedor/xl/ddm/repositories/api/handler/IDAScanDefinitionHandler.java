package com.selmedor.xl.ddm.repositories.api.handler;

import com.selmedor.xl.ddm.engine.repository.intf.AttributeDataInstanceIntf;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.repositories.api.intf.ApiAttributesMetaDataIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaMetaDataIntf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

import oracle.iam.certification.vo.util.jaxb.JAXBProcessor;
import oracle.iam.ida.api.ScanDefinitionManager;
import oracle.iam.ida.vo.ScanDefinition;
import oracle.iam.platform.Platform;
import oracle.iam.platform.context.ContextManager;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.policyengine.api.PolicyManager;
import oracle.iam.policyengine.vo.Policy;

/**
 * Handler that exports and imports a scan definition as a single XML attribute, with its linked
 * policies carried separately by name.
 */
public class IDAScanDefinitionHandler extends PopulateVOObject 
implements ApiHandler {
	
	/**
	 * Holds policy IDs stripped from each exported scan definition, keyed by scan definition name,
	 * until "linkedPolicyNames" is read for the same name; stays null until the first
	 * "idaScanDefXml" read.
	 */
	Map<String, Set<String>> linkedPolicyIDsMap = null;
	
    /**
     * Handler method to create a new object of an api schema.
     */
	public void createObject(ApiSchemaInstanceIntf apiSchemaInstance) throws Exception {		
		//get the manager
		ScanDefinitionManager scanDefManager = (ScanDefinitionManager) Platform.getService(ScanDefinitionManager.class);
		ScanDefinition scanDef = populateScanDefObject(apiSchemaInstance);
		// The owner is taken from the session user rather than the imported XML, because export
		// clears the owner ID.
		String loggedInUser = (String)ContextManager.getUserPreference(ContextManager.USERDETAILS.KEY.getKey());
		scanDef.setOwnerId(loggedInUser);
		scanDefManager.create(scanDef);
	}

	/**
     * Handler method to retrieve any children for the given api schema instance.
     * This will be called only after the current api schema instance is created or updated using the handler.
     * Eg: Consider a hierarchy of rule rt rg.In case of update/create rt, rg would have been deleted/created with 
	 * parentids as that of rules not actual parent of that of rt. This method can be used to update the same.
     */
	public Object reteriveChildren(ApiSchemaMetaDataIntf apiSchemaMetaData, String keyColumn, String valuesToInvokeMethod, String parentXmlTag) throws Exception {
		return null;
	}

	/**
     * Handler method to search a given api schema.
     */
	public Object searchObject(ApiSchemaMetaDataIntf schemaMetadata, String searchString) throws Exception {
		SearchCriteria sc = Utility.getSearchCriteriaFromSearchString("name", searchString);
		ScanDefinitionManager scanDefManager = (ScanDefinitionManager) Platform.getService(ScanDefinitionManager.class);
		return scanDefManager.search(sc, null, null);
	}

	/**
     * Handler method to update a given api schema instance
     */
	public void updateObject(ApiSchemaInstanceIntf apiSchemaInstance) throws Exception {
		ScanDefinitionManager scanDefManager = (ScanDefinitionManager)Platform.getService(ScanDefinitionManager.class);
		ScanDefinition scanDef = populateScanDefObject(apiSchemaInstance);
		SearchCriteria sc = new SearchCriteria("name",
				scanDef.getName(), SearchCriteria.Operator.EQUAL);
		List<ScanDefinition> scanDefs = (List<ScanDefinition>) scanDefManager.search(sc, null, null);
		// The scan definition already stored under that name supplies the owner for the one from
		// the XML; an empty search result throws here.
		ScanDefinition storedScanDef = (ScanDefinition)scanDefs.get(0);
		scanDef.setOwnerId(storedScanDef.getOwnerId());
		scanDefManager.modify(scanDef);
	}

	/**
     * Handler method to retrieve value of an attribute of vo object referred by the given api schema element
     */
	public Object getAttributeValue(String name, Object object)
			throws Exception {
		ScanDefinition scanDef=null;
		if(object!=null){
			scanDef=(ScanDefinition)object;
			if(name!=null && !"".equals(name)){				
				if(name.equalsIgnoreCase("idaScanDefXml")){
					//Replace the base selection ids with a single placeholder id
					if(scanDef.getBaseSelectionCriteria() != null && scanDef.getBaseSelectionCriteria().getIds() != null){
						// Base selection IDs are replaced by the single value -1 so the exported
						// XML does not carry this environment's IDs.
						scanDef.getBaseSelectionCriteria().getIds().clear();
						scanDef.getBaseSelectionCriteria().getIds().add(-1L);
					}
					
					scanDef.setOwnerId(null);
					// Any alternate remediator login other than "-1" is dropped from the export.
					if(!"-1".equals(scanDef.getConfiguration().getAlternateRemediatorUserLogin()))
						scanDef.getConfiguration().setAlternateRemediatorUserLogin(null);
					
					if(linkedPolicyIDsMap == null){
						linkedPolicyIDsMap = new HashMap();
					}
					
					// Policy IDs are moved out of the XML and into the map, so the policies can be
					// exported by name through "linkedPolicyNames".
					if(scanDef.getPolicySelectionCriteria() != null){
						linkedPolicyIDsMap.put(scanDef.getName(), scanDef.getPolicySelectionCriteria().getPolicyIds());
						scanDef.getPolicySelectionCriteria().setPolicyIds(null);
					}
					
					String scanDefXML = deflateXml(scanDef);					
					return scanDefXML;
				}else if(name.equalsIgnoreCase("linkedPolicyNames")){
					Set<String> policyIDs = null;
					// This relies on "idaScanDefXml" having been read first for this object;
					// otherwise the map is null and this line throws. The entry is removed so each
					// stored list is used once.
					if(linkedPolicyIDsMap.containsKey(scanDef.getName())){
						policyIDs = linkedPolicyIDsMap.remove(scanDef.getName());
					}else if(scanDef.getPolicySelectionCriteria() != null){
						policyIDs = scanDef.getPolicySelectionCriteria().getPolicyIds();
					}

					StringBuilder linkedPolicyNames = new StringBuilder();
					if(policyIDs != null && policyIDs.size() > 0){
						for(String policyID : policyIDs){
							//get the policy name by id
							PolicyManager policyManager =(PolicyManager)Platform.getService(PolicyManager.class);
							Policy policy = policyManager.getDetails(policyID, null);
							// Names are joined with the literal "<policyNameSeparator>". For
							// policies A and B the result is "A<policyNameSeparator>B", which
							// PolicyHandler.reteriveChildren splits again.
							linkedPolicyNames.append(policy.getName() + "<policyNameSeparator>");
						}
						// Trims the separator after the last name.
						return linkedPolicyNames.substring(0, linkedPolicyNames.lastIndexOf("<policyNameSeparator>"));	
					}else{
						return null;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Serializes the scan definition to XML text in UTF-8 through JAXB.
	 */
	private String deflateXml(ScanDefinition scanDef) throws Exception {
		byte[] b = null;
		try{
			b = JAXBProcessor.getBytes(scanDef);
		}catch(JAXBException e) {
			// A JAXB failure is only printed. b stays null, and the String constructor then throws
			// a NullPointerException.
			e.printStackTrace();
		}
		
		return new String(b, "UTF-8");		
	}
	
	/**
	 * Parses XML back into a scan definition. A parse failure is printed and null is returned.
	 */
	private ScanDefinition inflateXml(String xml) {
		ScanDefinition scanDef = null;
		Object o = null;
		try
		{
			o = JAXBProcessor.getObject(xml);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return (ScanDefinition)o;
	}

	/**
	 * Builds a scan definition from the "idaScanDefXml" attribute and sets its name from the
	 * separate "name" attribute. Without a non-null XML attribute, scanDef stays null and setName
	 * throws.
	 */
	public ScanDefinition populateScanDefObject(ApiSchemaInstanceIntf apiSchemaInstance) throws Exception {
		ScanDefinition scanDef = null;
		String scanDefName = null;
		
		Map<String, AttributeDataInstanceIntf> attributeDataInstances = apiSchemaInstance.getAttributeValueMap();		
		for(Map.Entry<String,AttributeDataInstanceIntf> entry : attributeDataInstances.entrySet()) {			
			AttributeDataInstanceIntf attributeDataInstance = entry.getValue();			
			ApiAttributesMetaDataIntf apiAttributesMetaData = (ApiAttributesMetaDataIntf)attributeDataInstance.getAttributeElement();

			Object value = null;
			// Old-value attributes are read from the stored value, and all others from the new
			// value.
			if(apiAttributesMetaData.isOldValueType()){
				value = attributeDataInstance.getValue();
			}else{
				value = attributeDataInstance.getNewValue();
			}			
			if(value != null){
				if(apiAttributesMetaData.getName().equalsIgnoreCase("idaScanDefXml")){
					scanDef = inflateXml(value.toString());
				}else if(apiAttributesMetaData.getName().equalsIgnoreCase("name")){
					//set the name
					scanDefName = value.toString();
				}else if(apiAttributesMetaData.getName().equalsIgnoreCase("linkedRuleNames")){
					
				}
			}
		}
		
		//The name comes as a separate attribute, so it is set here
		scanDef.setName(scanDefName);
		return scanDef;
	}

	
}
