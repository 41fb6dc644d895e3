/*
 * Shared logic for the custom checkbox and date attribute handlers when a user-defined attribute
 * is added through the business editor. Entity configuration copies rows of AdditionalMetadataVO1
 * into the caller's input map, records the recognised ones as entity attribute properties, and
 * leaves the collected parameters in request scope under inputParams. View configuration marks the
 * attribute to autosubmit and, for searchable picklists, rebinds the lookup accessor and adds a
 * hidden derived id attribute. addAttributeToForm turns the input map into a single Attribute and
 * hands it to FormService for the target VO.
 */
package oracle.iam.ui.formservice.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.BusinessEditorLogic;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.share.ADFContext;
import oracle.iam.ui.common.model.syscat.view.AdditionalMetaData;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.iam.ui.formservice.model.modeler.Attribute;
import oracle.iam.ui.formservice.model.modeler.FormService;
import oracle.iam.ui.formservice.model.modeler.FormServiceConfig;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;

public class CustomHandlerUtil {
	/**
	 * Attribute names that addAttributeToForm skips, reporting success without any change, when
	 * the target is the common UserVO.
	 */
	private static final HashSet<String> NON_SYNCABLE_ATTRS_FOR_COMMON_USER_VO = 
								newHashSet("lov_ds_act_key__c","lov_ds_usr_manager_key__c");
	
	private static HashSet<String> newHashSet(String...Strings) {
		HashSet<String> set = new HashSet<String>();
		for (String s : Strings) {
			set.add(s);
		}
		return set;
	}
	
	/**
	 * Request-scope key under which setAttributeNameInRequestScope stores the current attribute
	 * name.
	 */
	private static String ATTR_NAME = "attributeName";

	/**
	 * Data type names matched case-insensitively in processAttributesFromInput;
	 * configureViewAttribute matches Picklist exactly.
	 */
	private static String JEDI_DATATYPE_TEXT = "Text";
	private static String JEDI_DATATYPE_NUMBER = "Number";
	private static String JEDI_DATATYPE_CHECKBOX = "Checkbox";
	private static String JEDI_DATATYPE_DATE = "Date";
	private static String JEDI_DATATYPE_PICKLIST = "Picklist";

	// Jedi Attributes
	private static String JEDI_ATTR_Name = "Name";
	/**
	 * Keys looked up in the input map when building the form attribute and the entity properties.
	 */
	private static String JEDI_ATTR_Type = "Type";
	private static String JEDI_ATTR_ApiName = "ApiName";
	private static String JEDI_ATTR_Searchable = "Searchable";
	private static String JEDI_ATTR_SearchPicklist = "searchablePicklist";
	private static String JEDI_ATTR_DefVal = "DefaultValue";
	private static String JEDI_ATTR_PicklistDefVal = "PicklistDefaultValue";	
	private static String JEDI_ATTR_BulkUpdate = "oimBulkUpdate";
	private static String JEDI_ATTR_Description = "Description";
	private static String JEDI_ATTR_DisplayWidth = "DisplayWidth";
	private static String JEDI_ATTR_DisplayLabel = "DisplayLabel";
	private static String JEDI_ATTR_Required = "Required";
	private static String JEDI_ATTR_MultiSelectPicklist = "IsMultiselectPicklist";
	private static String JEDI_ATTR_HelpText = "HelpText";
	private static String JEDI_ATTR_ListInfo = "ListInfo";
	private static String JEDI_ATTR_Length = "Length";
	private static String JEDI_ATTR_Encrypted = "oimEncrypted"; // Encrypted UDF

	
	protected static String getPageFlowId() {
		return "/WEB-INF/oracle/iam/ui/formservice/tfs/system-custom-udf-attribs-tf.xml#system-custom-udf-attribs-tf";
	}

	/**
	 * Reads every row in range of AdditionalMetadataVO1 from the given data control. The copy of
	 * inputValues is made before the loop, so it holds the original inputs plus only those
	 * metadata entries with a known AdditionalMetaData key, while inputValues itself receives
	 * every row. Always returns true.
	 */
	protected static boolean configureEntityAttribute(BusinessEditorLogic busedLogic,
											Map<String, Object> inputValues,
											Row entityAttribute, DCDataControl libraryDC) {
		ViewObject vo =
			libraryDC.getApplicationModule().findViewObject("AdditionalMetadataVO1");
		Map paramsMap = new HashMap(inputValues);
		// Code to loop through the results and build a map of the data
		Row[] rows = vo.getAllRowsInRange();
		for (int i = 0; i < rows.length; i++) {

			// set current row
			Row currentRow = rows[i];

			// read attribute data
			String name = (String)currentRow.getAttribute("name");
			Object attrValue = currentRow.getAttribute("value");
			
			inputValues.put(name, attrValue); // Adding all metadata without filtering.
			
			// Only rows with both name and value null are skipped; a row with a null name but a
			// value still reaches the key lookup.
			if (name == null && (attrValue == null)) {
				continue;
			}
			AdditionalMetaData amd =
				AdditionalMetaData.getAdditionalMetaDataByKey(name);
			
			
			if (amd != null) {
				
					// Checkbox widgets store flags as Y or N: the string "true" becomes Y, while
					// null, "false" or any other value becomes N.
					if ("checkbox".equals(amd.getWdigetType())){ 
						if (attrValue == null) {
							attrValue = "N";
						} else {
							attrValue =
									attrValue.toString().equals("true") ? "Y" : "N";
						}
					}
				paramsMap.put(name, attrValue);

				// add as attribute in entity
				busedLogic.addEntityObjectAttributeProperty(entityAttribute,
															name, (String)attrValue);
			}
		}
		String defVOName = busedLogic.getViewDefBeingEdited();
		paramsMap.put("voName", defVOName);
		Object refName = paramsMap.get(JEDI_ATTR_Name);
		// Resource VOs use the display label as the reference name
		if(!isNonResourceVO(defVOName)){
			refName= paramsMap.get(JEDI_ATTR_DisplayLabel);			
		}
		if (refName instanceof String){
			busedLogic.addEntityObjectAttributeProperty(entityAttribute,
					Attribute.Property.REF_ATTR_NAME.getName(),
					(String)refName);
		}
		// Publishes the collected parameters, including voName, in request scope under
		// inputParams, replacing any earlier value.
		ADFContext adfctx = ADFContext.getCurrent();
		adfctx.getRequestScope().put("inputParams", paramsMap);

		return true;
	}

	/**
	 * Derives the entity definition name from the VO name and looks up both persistent
	 * definitions. Only a picklist whose searchable flag parses as true changes the definitions;
	 * any other type just gets AUTOSUBMIT. Always returns true.
	 */
	protected static boolean configureViewAttribute(BusinessEditorLogic busedLogic,
										  Map<String, Object> inputParams,
										  Row viewAttribute, String voFullName, String attrName) {
		String defEOName = getEOFullNameFromVOName(voFullName);
		PDefViewObject viewObjectDef =
			PDefViewObject.findDefObject(voFullName);
		PDefEntityObject entityObjectDef =
			PDefEntityObject.findDefObject(defEOName);

		String type = (String)inputParams.get(JEDI_ATTR_Type);
		String searchableStr =
			(String)inputParams.get(AdditionalMetaData.SEARCHABLE_PICKLIST.getKey());
		// new Boolean yields true only for "true" in any letter case, so "Y" or "yes" count as not
		// searchable.
		Boolean searchable =
			(searchableStr == null) ? Boolean.FALSE :
			new Boolean(searchableStr);
		String lookupInfo = (String)inputParams.get(JEDI_ATTR_ListInfo);
    	 String displayLabel = (String)inputParams.get(JEDI_ATTR_DisplayLabel);

        busedLogic.addViewObjectAttributeProperty(viewAttribute,
                                                "AUTOSUBMIT", "true");

        if (JEDI_DATATYPE_PICKLIST.equals(type)) {

        	// The list binding and view accessor are found by naming convention: attribute
        	// Color__c uses LOV_For_Color__c and LOVVA_For_Color__c.
        	String listBindName = "LOV_For_" + attrName;
	        ListBindingDef listBindingDef =
			    viewObjectDef.findListBindingDef(listBindName);

	        String viewAccessDefName = "LOVVA_For_" + attrName;
            ViewAccessorDef viewAccessDef ;
            viewAccessDef =
                    viewObjectDef.findViewAccessorDef(viewAccessDefName);

			if (searchable) {
				busedLogic.addViewObjectAttributeProperty(viewAttribute,
						"CONTROLTYPE", "input_text_lov");
				busedLogic.addViewObjectAttributeProperty(viewAttribute,
						AdditionalMetaData.SEARCHABLE_PICKLIST.getKey(), "Y");

			        // The accessor is pointed at the Lookups view, and its Bind_EntityKey
			        // parameter is bound to ID.
			        viewAccessDef.setViewDefFullName("oracle.iam.ui.common.model.lookupcode.lookup.view.Lookups");
			        viewAccessDef.addBoundParameter("Bind_EntityKey","ID");
			        
					// For Color__c the derived attribute is Color__c_Id__c, backed by column
					// COLOR__C_ID__C and marked internal and hidden.
					String derivedAttrName = attrName + "_Id__c";
 
		            entityObjectDef.setEditable(true);
		            AttributeDefImpl deriAttrDef =
		        	entityObjectDef.addAttribute(derivedAttrName,
		                                     derivedAttrName.toUpperCase(),
		                                     String.class, false);
		            deriAttrDef.setProperty("ATTR_INTERNAL_USE", "Y");
		            deriAttrDef.setProperty("DISPLAYHINT", "Hide");
		            // marks the attribute as custom
		            deriAttrDef.setProperty("ExtnCustom", "Y");
		            if(displayLabel != null)
		            deriAttrDef.setProperty(Attribute.Property.REF_ATTR_NAME.getName(), displayLabel);
		            viewObjectDef.setEditable(true);
		            // The entity usage name is the part of the entity definition name after its
		            // last dot, for example UserEO for ...user.entity.UserEO.
		            ViewAttributeDefImpl viewAttrDef =
		        		viewObjectDef.addEntityAttribute(derivedAttrName,
		                                                                   defEOName.substring(defEOName.lastIndexOf(".")
		                                                                                       + 1),
		                                                                   derivedAttrName,
		                                                                   true);
		            viewAttrDef.setSDOHidden(true);
		            // marks the attribute as custom
		            viewAttrDef.setProperty("ExtnCustom", "Y"); 		            

     	        listBindingDef.setDerivedAttrNames(new String[] {derivedAttrName});
     	        listBindingDef.setListAttrNames(new String[] { 
		    		    "Meaning",
		    		    "LookupCode"});
  	            }
             }
		return true;
	}
	/**
	 * Maps a VO name to its entity name by text substitution, so
	 * oracle.iam.ui.common.model.user.view.UserVO becomes
	 * oracle.iam.ui.common.model.user.entity.UserEO. Every occurrence of VO is replaced, not just
	 * the suffix.
	 */
	private static String getEOFullNameFromVOName(String voFullName) {
		String eoFullName =
			voFullName.replaceAll(".view.", ".entity.").replaceAll("VO", "EO");
		return eoFullName;
	}

	public static void setAttributeNameInRequestScope(String attrName) {
		ADFContext adfContext = ADFContext.getCurrent();
		Map map = adfContext.getRequestScope();
		// Without a current request scope, the name is not stored and no error is raised.
		if (map != null) {
			map.put(ATTR_NAME,
					attrName);
		}
	}

	/**
	 * Adds the supplied attribute to the form of the supplied VO.
	 * 
	 * @param attrName : Name of the Attribute added in Self Served Form
	 *  
	 * @param voName : UI VO Name, to which the attribute should be added.
	 * 
	 * @param inputValues : Map of the attribute Key,Value saved in Self Served Form.
	 * 
	 * @see oracle.iam.ui.formservice.model.modeler.FormService
	 * 
	 */
	public static boolean addAttributeToForm(String attrName, String voName, Map<String, Object> inputValues) {
	        // attributes that are not synced for the common user VO are skipped
	        if("oracle.iam.ui.common.model.user.view.UserVO".equalsIgnoreCase(voName)
		           && CustomHandlerUtil.NON_SYNCABLE_ATTRS_FOR_COMMON_USER_VO.contains(attrName)){
	        	// Returning true here means a caller that combines results treats a skipped
	        	// attribute as added.
	        	return true;
	        }
		// the attribute is always added to the form as optional
		if(inputValues.get(JEDI_ATTR_Required)!=null && Boolean.valueOf(inputValues.get(JEDI_ATTR_Required).toString())){
			// This changes the caller's map, so the Required entry stays false after this call,
			// and processAttributesFromInput then builds a non-mandatory attribute.
			inputValues.put(JEDI_ATTR_Required, false);
		}
		// A new FormService is built from a default config on each call, and the list holds only
		// this one attribute.
		FormServiceConfig config = new FormServiceConfig();
		FormService formService = FormService.newInstance(config);
		List<Attribute> attrs = new ArrayList<Attribute>();
		attrs.add(processAttributesFromInput(inputValues));
		formService.addFormAttribute(voName, attrs);
		return true;
	}
	/**
	 * Builds a name-to-value map from the rows in range of AdditionalMetadataVO1, reading the
	 * attrvalue column and skipping rows whose name and value are both null. A later row with the
	 * same name replaces an earlier one.
	 */
	private static HashMap<String, Object> getAdditionalMetadataMap(
		DCDataControl libraryDC) {
		ViewObject vo =
			libraryDC.getApplicationModule().findViewObject("AdditionalMetadataVO1");
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();

		Row[] rows = vo.getAllRowsInRange();
		for (int i = 0; i < rows.length; i++) {
			// set current row
			Row currentRow = rows[i];

			// read attribute data
			String name = (String)currentRow.getAttribute("name");
			Object attrValue = currentRow.getAttribute("attrvalue");

			if (name == null && (attrValue == null)) {
				continue;
			}
			paramsMap.put(name, attrValue);
		}
		return paramsMap;
	}

	/**
	 * Internally used to convert the input values from Self Served Form and compile a attribute.
	 * 
	 * @param inputValues: Map of the values saved for Attribute in JEDI Additional Meta Data.
	 * 
	 * @return returns the compiled attribute
	 * 
	 */
	private static Attribute processAttributesFromInput(Map<String, Object> inputValues) {
		// Number maps to LONG; Picklist and any unknown or missing type fall back to TEXT.
		String type = getInputParam(inputValues, JEDI_ATTR_Type);
		Attribute.DataType dataType = Attribute.DataType.TEXT;
		if (JEDI_DATATYPE_TEXT.equalsIgnoreCase(type)) {
			dataType = Attribute.DataType.TEXT;
		} else if (JEDI_DATATYPE_NUMBER.equalsIgnoreCase(type)) {
			dataType = Attribute.DataType.LONG;
		} else if (JEDI_DATATYPE_CHECKBOX.equalsIgnoreCase(type)) {
			dataType = Attribute.DataType.CHECKBOX;
		} else if (JEDI_DATATYPE_DATE.equalsIgnoreCase(type)) {
			dataType = Attribute.DataType.DATE;
		}
		String attrName = getInputParam(inputValues, JEDI_ATTR_ApiName);
		String searchable = getInputParam(inputValues, JEDI_ATTR_Searchable);
		String isLov = getInputParam(inputValues, JEDI_ATTR_SearchPicklist);
		String defaultVal = getInputParam(inputValues, JEDI_ATTR_DefVal);
		String pickListDefVal = getInputParam(inputValues, JEDI_ATTR_PicklistDefVal);
		String bulkUpdate = getInputParam(inputValues, JEDI_ATTR_BulkUpdate);

		Attribute attr = new Attribute(attrName, dataType);
		// Flags count as set only when their text equals "true" in any case; missing or other
		// values give false.
		if ("true".equalsIgnoreCase(searchable)) {
			attr.setSearchable(true);
		} else {
			attr.setSearchable(false);
		}

		// Picklists take their default from PicklistDefaultValue and show as an LOV when
		// searchablePicklist is true, otherwise as a choice list. Other types use DefaultValue,
		// and checkboxes are never searchable whatever Searchable says.
		if (JEDI_DATATYPE_PICKLIST.equalsIgnoreCase(type)) {
			if ("true".equalsIgnoreCase(isLov)) {
				attr.setDisplayHint(Attribute.DisplayHint.INPUT_TEXT_LOV);
			} else {
				attr.setDisplayHint(Attribute.DisplayHint.CHOICE);
			}
			if (pickListDefVal != null) {
				attr.setDefaultValue(pickListDefVal);
			}
		} else {
			if (defaultVal != null) {
				attr.setDefaultValue(defaultVal);
			}
			if(dataType.equals(Attribute.DataType.CHECKBOX)) {
				attr.setSearchable(false);
			}
		}

		if ("true".equalsIgnoreCase(bulkUpdate)) {
			attr.setBulkUpdatable(true);
		} else {
			attr.setBulkUpdatable(false);
		}

		if ("true".equalsIgnoreCase(getInputParam(inputValues, JEDI_ATTR_Encrypted))) {
			attr.setEncrypted(true);
		} else {
			attr.setEncrypted(false);
		}
		
		attr.setDescription(getInputParam(inputValues, JEDI_ATTR_Description));
		attr.setDisplayWidth(getInputParam(inputValues, JEDI_ATTR_DisplayWidth));
		attr.setDisplayName(getInputParam(inputValues, JEDI_ATTR_DisplayLabel));
		// Length defaults to 255 when absent; a non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		attr.setLength((getInputParam(inputValues, JEDI_ATTR_Length)==null)?255:Integer.valueOf(getInputParam(inputValues, JEDI_ATTR_Length)));
		attr.setLookupCode(getInputParam(inputValues, JEDI_ATTR_ListInfo));
		
		if ("true".equalsIgnoreCase(getInputParam(inputValues, JEDI_ATTR_Required))) {
			attr.setMandatory(true);
		} else {
			attr.setMandatory(false);
		}
		
		// The reference name is the Name input and is left unset when that input is missing.
		if (getInputParam(inputValues, JEDI_ATTR_Name) != null)
			attr.setRefAttrName(getInputParam(inputValues, JEDI_ATTR_Name));
		
		if ("true".equalsIgnoreCase(getInputParam(inputValues, JEDI_ATTR_MultiSelectPicklist))) {
			attr.setMultiSelectPicklist(true);
		} else {
			attr.setMultiSelectPicklist(false);
		}
		attr.setHelpText(getInputParam(inputValues, JEDI_ATTR_HelpText));

		return attr;
	}
	
	
/**
 * Extracts the Key value from the InputMap and return them safely.
 * @param inputValues Name,Value Pair Map 
 * @param paramName Key to search the value.
 * @return Extracted Value from the Map
 */
	private static String getInputParam(Map<String, Object> inputValues, String paramName) {
		// Returns the value's toString, so Boolean and number inputs come back as text such as
		// "false"; a null map, key or value gives null.
		if (inputValues != null && paramName != null && inputValues.containsKey(paramName) && inputValues.get(paramName) != null) {
			return inputValues.get(paramName).toString();
		} else {
			return null;
		}
	}

    /**
     * Uses an exact, case-sensitive comparison against the user, role, organization and catalog VO
     * names; anything else, including null, counts as a resource VO.
     */
    private static boolean isNonResourceVO(String voName){
	    	boolean retVal = false;
	    	if(EntityType.USER.toVOName(null).equals(voName) ||
				EntityType.ROLE.toVOName(null).equals(voName) ||
				EntityType.ORGANIZATION.toVOName(null).equals(voName) ||
				EntityType.CATALOG.toVOName(null).equals(voName)){
	    		retVal = true;
	    	}
	    	return retVal; 
    }
}
