/*
 * Customizes the stock checkbox handler for user-defined attributes: each configure step runs the
 * superclass first, then applies its own settings and delegates to CustomHandlerUtil. Entity
 * configuration stores the attribute name in request scope, forces a Boolean/BIT column and pushes
 * additional metadata onto the entity attribute. View configuration clears any LOV, adds the
 * attribute to the user form when the user VO is being edited, and finishes with the shared view
 * setup.
 */
package oracle.iam.ui.formservice.view;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.BusinessEditorLogic;
import oracle.adf.businesseditor.model.datatypes.CheckboxHandler;
import oracle.adf.model.binding.DCDataControl;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.jbo.Row;

public class CheckboxCustomHandler extends CheckboxHandler {
	private static final List<String> PROPS_VISIBLE_FOR_ADD_EDIT =
		Collections.unmodifiableList(Arrays.asList("Description", "DisplayLabel",
													"Name", "DefaultValue",
													"Searchable"));

	/**
	 * Name and Searchable stay read-only once the attribute exists, while the other visible
	 * properties remain editable.
	 */
	private static final List<String> PROPS_DISABLED_FOR_EDIT =
		Collections.unmodifiableList(Arrays.asList("Name", "Searchable"));

	public String getPageFlowId() {
		return CustomHandlerUtil.getPageFlowId();
	}

	public boolean configureEntityAttribute(BusinessEditorLogic busedLogic,
											Map<String, Object> inputValues,
											Row entityAttribute,
											String attrName) {
		super.configureEntityAttribute(busedLogic, inputValues, entityAttribute,
										attrName);
		CustomHandlerUtil.setAttributeNameInRequestScope(attrName);
		
		DCDataControl libraryDC = findDataControlInContext("FormServiceAMDataControl");
		
		// Checkbox attributes are stored as Boolean/BIT with no default value
		
		entityAttribute.setAttribute("SCJavaType", "java.lang.Boolean");
		entityAttribute.setAttribute("SCDefaultValue", null);
		entityAttribute.setAttribute("SCSQLType", "BIT");
		
		return CustomHandlerUtil.configureEntityAttribute(busedLogic, inputValues, entityAttribute, libraryDC);		
	}

	public boolean configureViewAttribute(BusinessEditorLogic busedLogic,
										  Map<String, Object> inputValues,
										  Row viewAttribute, String attrName) {
		super.configureViewAttribute(busedLogic, inputValues, viewAttribute, attrName);
		// Removes any list-of-values name the superclass call may have set on this view attribute.
		viewAttribute.setAttribute("SCLOVName", null);
		
		String defVOName=busedLogic.getViewDefBeingEdited();
		boolean ret = true;
		// only the user VO gets the attribute added to its form
		if (EntityType.USER.toVOName (null).equalsIgnoreCase(defVOName))
		{
			ret=ret&&CustomHandlerUtil.addAttributeToForm (attrName,
												"oracle.iam.ui.common.model.user.view.UserVO" ,
												inputValues);
		}
		// CustomHandlerUtil.configureViewAttribute always returns true, so this method returns
		// true as well.
		ret = CustomHandlerUtil.configureViewAttribute(busedLogic, inputValues,
										viewAttribute, defVOName, attrName);
		return ret;
	}

	public List getPropertiesVisibleForAddEdit() {
		return PROPS_VISIBLE_FOR_ADD_EDIT;
	}
	public List getPropertiesDisabledForEdit() {
		return PROPS_DISABLED_FOR_EDIT;
	}
}
