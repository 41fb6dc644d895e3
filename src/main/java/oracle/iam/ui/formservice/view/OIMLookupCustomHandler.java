/*
 * Lets lookup-backed choice-list attributes be added to forms through the Business Editor picklist
 * data type, and supplies the icon, the resource-bundle labels and which dialog properties are
 * shown or locked. When an attribute is created, initializeNewAttributeDefaultProperties sets its
 * starting values. configureEntityAttribute and configureViewAttribute each run the superclass
 * logic first and then hand off to CustomHandlerUtil. The entity step also stores the attribute
 * name in request scope and passes the form-service data control along. The view step adds the
 * attribute to the user form only when the user view definition is the one being edited.
 */
package oracle.iam.ui.formservice.view;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.BusinessEditorLogic;
import oracle.adf.businesseditor.model.datatypes.PicklistHandler;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.NewObjectAttributeImpl;
import oracle.adf.model.binding.DCDataControl;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.jbo.Row;
import oracle.jbo.common.StringManager;

public class OIMLookupCustomHandler extends PicklistHandler {

    /**
     * Resource bundle read by both description getters below; keys LOOKUP and LOOKUP_FIELD must
     * exist in it.
     */
    private static final String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";

    /**
     * Delegates to CustomHandlerUtil, so this handler reports the same page flow as
     * TextCustomHandler.
     */
    public String getPageFlowId() {
        return CustomHandlerUtil.getPageFlowId();
    }

    /**
     * Returns the shared unmodifiable constant, so a caller that tries to add or remove entries
     * gets an UnsupportedOperationException instead of changing it for every attribute.
     */
    public List getPropertiesVisibleForAddEdit() {
        return PROPS_VISIBLE_FOR_ADD_EDIT;
    }

    public List getPropertiesDisabledForEdit() {
        return PROPS_DISABLED_FOR_EDIT;
    }

    /**
     * Properties shown in the add/edit dialog; besides the common text fields it exposes the
     * lookup type, parent lookup type, picklist default and the cascading flag from
     * NewObjectAttributeImpl.
     */
    private static final List<String> PROPS_VISIBLE_FOR_ADD_EDIT =
        Collections.unmodifiableList(Arrays.asList("Name",
                                                   "Description",
                                                   "DisplayLabel", "HelpText",
                                                   "DependencyAttributes",
                                                   "Searchable",
                                                   "ParentChoiceList",
                                                   NewObjectAttributeImpl.LOOKUPTYPEMEANING,
                                                   NewObjectAttributeImpl.PARENTLOOKUPTYPEMEANING,
                                                   NewObjectAttributeImpl.PICKLISTDEFAULTVALUE,
                                                   NewObjectAttributeImpl.ISCASCADINGPICKLIST));
    /**
     * Properties locked once the attribute exists; each entry here is also in the visible list, so
     * these show up read-only on edit rather than disappearing.
     */
    private static final List<String> PROPS_DISABLED_FOR_EDIT =
        Collections.unmodifiableList(Arrays.asList("Name",
                                                   "Searchable",
                                                   NewObjectAttributeImpl.PARENTLOOKUPTYPEMEANING,
                                                   NewObjectAttributeImpl.ISCASCADINGPICKLIST));

    public String getDisplayDescription() {
        return FacesUtils.getBundleValue(UI_BUNDLE, "LOOKUP");
    }

    /**
     * Unlike getDisplayDescription, this resolves a different key through StringManager using the
     * Business Editor's locale from Helper.getLocale().
     */
    public String getDisplayDescriptionForPageTitle() {
        String displayDescriptionForPageTitle =
            StringManager.getLocalizedString(UI_BUNDLE, "LOOKUP_FIELD", null,
                                             Helper.getLocale());
        return displayDescriptionForPageTitle;
    }

    //Custom handlers for EO attributes
    @Override
    public void initializeNewAttributeDefaultProperties(BusinessEditorLogic busedLogic,
                                                        Row newAttribute) {
        // Superclass defaults are applied first so that the Searchable value set below overrides
        // whatever the base picklist handler put there.
        super.initializeNewAttributeDefaultProperties(busedLogic,
                                                      newAttribute);

        //new attributes are not searchable by default
        newAttribute.setAttribute("Searchable", Boolean.FALSE);
    }

    public String getIcon() {
        return "/icons/dynamicchoicelistfield_lg.png";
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
        // The superclass result is discarded; only the CustomHandlerUtil result decides the
        // returned success flag.
        super.configureEntityAttribute(busedLogic, inputValues,
                                       entityAttribute, attrName);
        CustomHandlerUtil.setAttributeNameInRequestScope(attrName);
        // The form-service application module's data control is found by name and given to
        // CustomHandlerUtil as the library data control.
        DCDataControl libraryDC = findDataControlInContext("FormServiceAMDataControl");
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
        // The comparison ignores case and uses the user entity's view object name; for any other
        // view definition the attribute is not added to the user form.
        if (EntityType.USER.toVOName(null).equalsIgnoreCase(pDefVOName)) {
            ret =
ret && CustomHandlerUtil.addAttributeToForm(attrName, "oracle.iam.ui.common.model.user.view.UserVO", inputValues);
        }
        // Short-circuits: if adding to the user form returned false,
        // CustomHandlerUtil.configureViewAttribute is never called and false is returned.
        return ret && CustomHandlerUtil.configureViewAttribute(busedLogic,
                                                               inputValues,
                                                               viewAttribute,
                                                               busedLogic.getViewDefBeingEdited(),
                                                               attrName);
    }

}
