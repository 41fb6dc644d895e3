/*
 * Adapts the business editor's number handling for custom attributes. It fixes which properties
 * are shown and locked when editing, and seeds new attributes with defaults. Configuring runs the
 * base handler first and then shared CustomHandlerUtil logic: entity configuration gets the
 * FormServiceAMDataControl data control, and view configuration also adds the attribute to the
 * user form when the user VO is being edited.
 */
package oracle.iam.ui.formservice.view;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.BusinessEditorLogic;
import oracle.adf.businesseditor.model.datatypes.NumberHandler;
import oracle.adf.model.binding.DCDataControl;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.jbo.Row;

/**
 * Business editor handler for number attributes, stored as Integer/INTEGER rather than the base
 * type.
 */
public class NumberCustomHandler extends NumberHandler {
	private static final List<String> PROPS_VISIBLE_FOR_ADD_EDIT =
		Collections.unmodifiableList(Arrays.asList("DefaultValue", "Description",
							   "DisplayLabel","DisplayWidth" ,"Searchable",
							   "Name"));

	/**
	 * Name and Searchable appear in both lists, so they are shown but read-only on edit.
	 */
	private static final List<String> PROPS_DISABLED_FOR_EDIT =
		Collections.unmodifiableList(Arrays.asList("Name","Length","Required", "Searchable"));

	public String getPageFlowId() {
		return CustomHandlerUtil.getPageFlowId();
	}

	public List getPropertiesDisabledForEdit() {
		return PROPS_DISABLED_FOR_EDIT;
	}
	public void initializeNewAttributeDefaultProperties(BusinessEditorLogic busedLogic,
												 Row newAttribute) {
		super.initializeNewAttributeDefaultProperties(busedLogic, newAttribute);
		// Set after the super call so these values replace whatever the base handler assigned.
		newAttribute.setAttribute("Searchable",Boolean.FALSE); 
		// New number attributes start with display width "10" and not searchable.
		newAttribute.setAttribute("DisplayWidth","10");
	}


	public boolean configureEntityAttribute(BusinessEditorLogic busedLogic,
											Map<String, Object> inputValues,
											Row entityAttribute,
											String attrName) {
		// The base call's boolean is ignored; the shared helper's result alone decides success.
		super.configureEntityAttribute(busedLogic, inputValues, entityAttribute,
										attrName);

		CustomHandlerUtil.setAttributeNameInRequestScope(attrName);
		
		DCDataControl libraryDC = findDataControlInContext("FormServiceAMDataControl");

		return CustomHandlerUtil.configureEntityAttribute(busedLogic, inputValues, entityAttribute, libraryDC);
	}

	public boolean configureViewAttribute(BusinessEditorLogic busedLogic,
										  Map<String, Object> inputValues,
										  Row viewAttribute, String attrName) {
		super.configureViewAttribute(busedLogic, inputValues, viewAttribute, attrName);
		String defVOName=busedLogic.getViewDefBeingEdited();
		boolean ret = true;
		// Case-insensitive match against the user VO's name.
		if (EntityType.USER.toVOName (null).equalsIgnoreCase(defVOName))
		{
			// Other VOs skip the form update; every VO then gets the shared view configuration.
			ret=ret&&CustomHandlerUtil.addAttributeToForm (attrName,
								"oracle.iam.ui.common.model.user.view.UserVO" ,
								inputValues);
		}	
		// Short-circuits: if adding to the user form failed, the shared view configuration is
		// skipped and false is returned.
		return ret && CustomHandlerUtil.configureViewAttribute(busedLogic, inputValues,
								viewAttribute, defVOName, attrName);
	}
	public List getPropertiesVisibleForAddEdit() {
		return PROPS_VISIBLE_FOR_ADD_EDIT;
	}

	/**
	 * These override the base handler's types; processAttributesFromInput maps "Number" to
	 * Attribute.DataType.LONG on the form.
	 */
	public String getJavaType() {
		return "java.lang.Integer";
	}
	public String getSqlType() {
		return "INTEGER";
	}    
}
