/*
 * Customizes the stock date handler for user-defined attributes. New attributes start
 * unsearchable, and entity configuration runs the superclass, then stores the attribute name in
 * request scope and applies the shared metadata handling. View configuration adds the attribute to
 * the user form only when the user VO is being edited. Unlike the checkbox handler, it sets no
 * column type and does not call the shared view setup, so no AUTOSUBMIT or picklist handling takes
 * place.
 */
package oracle.iam.ui.formservice.view;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.BusinessEditorLogic;
import oracle.adf.businesseditor.model.datatypes.DateHandler;
import oracle.adf.model.binding.DCDataControl;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.jbo.Row;

public class DateCustomHandler  extends DateHandler {
	private static final List<String> PROPS_VISIBLE_FOR_ADD_EDIT =
		Collections.unmodifiableList(Arrays.asList("DefaultValue", "Description",
											   "DisplayLabel", "Name",
											   "Searchable"));

	/**
	 * Name and Searchable cannot be changed once the attribute exists.
	 */
	private static final List<String> PROPS_DISABLED_FOR_EDIT =
		Collections.unmodifiableList(Arrays.asList("Name", "Searchable"));

	public String getPageFlowId() {
		return CustomHandlerUtil.getPageFlowId();
	}
	public List getPropertiesDisabledForEdit() {
		return PROPS_DISABLED_FOR_EDIT;
	}

	public void initializeNewAttributeDefaultProperties(BusinessEditorLogic busedLogic,
												 Row newAttribute) {
		super.initializeNewAttributeDefaultProperties(busedLogic, newAttribute);
		// Runs after the superclass defaults, so Searchable ends up false for every new date
		// attribute.
		newAttribute.setAttribute("Searchable",Boolean.FALSE);                        
	}	
	public boolean configureEntityAttribute(BusinessEditorLogic busedLogic,
											Map<String, Object> inputValues,
											Row entityAttribute,
											String attrName) {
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
		// Matches the user VO name case-insensitively; for any other VO the method returns true
		// without touching a form.
		if (EntityType.USER.toVOName (null).equalsIgnoreCase(defVOName))
		{
			ret=ret&&CustomHandlerUtil.addAttributeToForm (attrName,
												"oracle.iam.ui.common.model.user.view.UserVO" ,
												inputValues);
		}		
		return ret;
	}
	public List getPropertiesVisibleForAddEdit() {
		return PROPS_VISIBLE_FOR_ADD_EDIT;
	}
}
