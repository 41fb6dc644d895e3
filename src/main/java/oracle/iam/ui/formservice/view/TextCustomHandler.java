/*
 * Defines the plain text attribute type for the Business Editor, stored as a VARCHAR column. New
 * attributes start non-searchable with a length of 64 and a display width of 40. Name, Length and
 * Searchable are locked once the attribute exists. The creation callbacks follow the same route as
 * the lookup handler: superclass logic first, then CustomHandlerUtil for the entity and view
 * attribute. The view step also adds the attribute to the user form when the user view definition
 * is being edited.
 */
package oracle.iam.ui.formservice.view;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.BusinessEditorLogic;
import oracle.adf.businesseditor.model.datatypes.TextHandler;
import oracle.adf.model.binding.DCDataControl;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.jbo.Row;
import oracle.jbo.common.JboTypeMap;

public class TextCustomHandler extends TextHandler {
    /**
     * Single SQL type used by both getSqlType and getJavaType, so the column type and its Java
     * type cannot drift apart.
     */
    private static final String SQL_TYPE_VARCHAR = "VARCHAR";
    private static final List<String> PROPS_VISIBLE_FOR_ADD_EDIT =
        Collections.unmodifiableList(Arrays.asList("DefaultValue",
                                            "Description",
                                            "DisplayLabel",
                                            "DisplayWidth", "Length", "Name",
                                            "Searchable"));
    private static final List<String> PROPS_DISABLED_FOR_EDIT =
        Collections.unmodifiableList(Arrays.asList("Name", "Length",
                                            "Searchable"));

    /**
     * Derives the Java class from the VARCHAR column type through JboTypeMap rather than naming it
     * directly.
     */
    public String getJavaType() {
        return JboTypeMap.columnTypeToJavaType(SQL_TYPE_VARCHAR);
    }

    public String getSqlType() {
        return SQL_TYPE_VARCHAR;
    }

    public String getPageFlowId() {
        return CustomHandlerUtil.getPageFlowId();
    }

    /**
     * Returns the shared unmodifiable list; modifying it throws UnsupportedOperationException.
     */
    public List getPropertiesVisibleForAddEdit() {
        return PROPS_VISIBLE_FOR_ADD_EDIT;
    }

    /**
     * Length is locked on edit, so the 64 default set below applies only to the value chosen while
     * adding.
     */
    public List getPropertiesDisabledForEdit() {
        return PROPS_DISABLED_FOR_EDIT;
    }

    //Custom handlers for EO attributes

    @Override
    public void initializeNewAttributeDefaultProperties(BusinessEditorLogic busedLogic,
                                                        Row newAttribute) {
        // Superclass defaults go first so the three values set below take precedence over them.
        super.initializeNewAttributeDefaultProperties(busedLogic,
                                                      newAttribute);

        //new attributes are not searchable by default
        newAttribute.setAttribute("Searchable", Boolean.FALSE);

        //set default values for Length to 64
        newAttribute.setAttribute("Length", "64");

        //set default values for DisplayWidth to 40
        newAttribute.setAttribute("DisplayWidth", "40");

    }

    /**
     * Called by Business Editor / Composer after attribute created on eo
     * and viewobject.
     */
    @Override
    public boolean configureEntityAttribute(BusinessEditorLogic busedLogic,
                                            Map<String, Object> inputValues,
                                            Row entityAttribute,
                                            String attrName) {
        super.configureEntityAttribute(busedLogic, inputValues,
                                       entityAttribute, attrName);
        CustomHandlerUtil.setAttributeNameInRequestScope(attrName);
        DCDataControl libraryDC = findDataControlInContext("FormServiceAMDataControl");
        // The superclass result is ignored; the returned flag comes only from CustomHandlerUtil,
        // which also receives the form-service data control found by name.
        return CustomHandlerUtil.configureEntityAttribute(busedLogic,
                                                          inputValues,
                                                          entityAttribute,
                                                          libraryDC);
    }

    @Override
    public boolean configureViewAttribute(BusinessEditorLogic busedLogic,
                                          Map<String, Object> inputValues,
                                          Row viewAttribute,
                                          String attrName) {
        super.configureViewAttribute(busedLogic, inputValues,
                                     viewAttribute, attrName);

        String pDefVOName = busedLogic.getViewDefBeingEdited();
        boolean ret = true;
        // Case-insensitive match against the user entity's view object name; only then is the
        // attribute also added to the UserVO form.
        if (EntityType.USER.toVOName(null).equalsIgnoreCase(pDefVOName)) {
            ret =
ret && CustomHandlerUtil.addAttributeToForm(attrName, "oracle.iam.ui.common.model.user.view.UserVO", inputValues);

        }

        // If addAttributeToForm failed, the view attribute is not configured and false is
        // returned; pDefVOName holds the view definition read above.
        return ret && CustomHandlerUtil.configureViewAttribute(busedLogic,
                                                               inputValues,
                                                               viewAttribute,
                                                               pDefVOName,
                                                               attrName);
    }


    @Override
    public void adjustExistingPropertiesForEdit(Map properties) {
        // Adds nothing to the superclass behaviour; edit properties reach the dialog unchanged.
        super.adjustExistingPropertiesForEdit(properties);
    }


}
