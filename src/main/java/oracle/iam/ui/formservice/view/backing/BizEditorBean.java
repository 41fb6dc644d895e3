/*
 * Backs the form designer page, launching nested editors and dialogs through the Shell and
 * refreshing page parts after model operations. Form names, entity subtype and parent view names
 * travel through pageFlowScope. launchBizEditorTF opens a child-object editor and passes it the
 * parent's names; launchBizTFFromChildForm reads those names back to return to the parent editor.
 * Child forms are created and listed, and a form's view regenerated, through op bindings run by
 * dialog listeners. Import/export opens the customization manager with nodes built from fixed task
 * flow maps for User and Catalog, or from the form name otherwise. doOIMEntityRegistration
 * registers five extensible tables and logs failures instead of throwing.
 */
package oracle.iam.ui.formservice.view.backing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.businesseditor.alloc.TableAlreadyRegisteredException;
import oracle.adf.businesseditor.alloc.TableRegistrationFailedException;
import oracle.adf.businesseditor.alloc.util.RegisterExtensibleTablesSupport;
import oracle.adf.controller.TaskFlowId;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.composer.custmgr.model.CustomizationManagerNode;
import oracle.composer.custmgr.model.CustomizationManagerTaskFlowNode;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;
import oracle.idm.shell.context.Shell;
import oracle.idm.shell.model.TaskFlow;

import org.apache.myfaces.trinidad.component.UIXPanel;

/**
 * Backing bean for the business editor page.
 * List of actions takes place in this class are 
 *  1. To get the chid objects  AND create child objects of selected custom objects
 *  2. To launch the custom manager taskflow
 */
public class BizEditorBean extends BaseMB {

    /**
     * Holds the entity type, preview flag, child-object flag and child form name input; it is
     * injected through setStateBean and read by most availability checks.
     */
    private BizEditorStateBean stateBean;
    private RichTable childObjectTable;
    private UIXPanel preViewPanel;
    /**
     * Task flow id of the customization manager launched by launchCustMgrTF.
     */
    private final String WC_CUSTOMIZATION_TF =
        "/oracle/adfinternal/pageeditor/manager/taskflows/customization-manager-taskflow#customization-manager-taskflow";

    private static ADFLogger logger = LoggerUtils.createLogger();
    private static String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";

    private static String USER_FORM_CREATE_MODIFY =
        "/oracle/iam/ui/runtime/form/view/tfs/user.xml#user";
    private static String USER_FORM_MY_INFORMATION =
        "/WEB-INF/oracle/iam/ui/myinformation/tfs/my-information-tf.xml#my-information-tf";
    private static String USER_FORM_SELF_REGISTRATION =
        "/WEB-INF/oracle/iam/ui/unauthenticated/selfregistration/tfs/user-self-registration-tf.xml#user-self-registration-tfs";
    private static String USER_FORM_USER_DETAILS =
        "/WEB-INF/oracle/iam/ui/manageusers/tfs/user-details-tf.xml#user-details-tf";
    private static String USER_FORM_USER_PICKER =
        "/WEB-INF/oracle/iam/ui/common/tfs/user-picker-tf.xml#user-picker-tf";
    private static String CATALOG_FORM_DETAILS =
        "/WEB-INF/oracle/iam/ui/catalog/tfs/details-information-tf.xml#details-information-tf";

    /**
     * Keys are localized labels resolved once, when the class is first initialized, not per
     * request; two equal labels would collapse into one entry. HashMap iteration order is not
     * fixed, so node order in the customization manager is unspecified.
     */
    private static final Map<String, String> USER_TFS =
        new HashMap<String, String>() {{
            put(FacesUtils.getBundleValue(UI_BUNDLE,
                                          "FORM_DESIGNER_USERFORM_CREATE_MODIFY"),
                USER_FORM_CREATE_MODIFY);
            put(FacesUtils.getBundleValue(UI_BUNDLE,
                                          "FORM_DESIGNER_USERFORM_MY_INFORMATION"),
                USER_FORM_MY_INFORMATION);
            put(FacesUtils.getBundleValue(UI_BUNDLE,
                                          "FORM_DESIGNER_USERFORM_SELF_REGISTRATION"),
                USER_FORM_SELF_REGISTRATION);
            put(FacesUtils.getBundleValue(UI_BUNDLE,
                                          "FORM_DESIGNER_USERFORM_USER_DETAILS"),
                USER_FORM_USER_DETAILS);
            put(FacesUtils.getBundleValue(UI_BUNDLE,
                                          "FORM_DESIGNER_USERFORM_USER_PICKER"),
                USER_FORM_USER_PICKER);
        }
    };

    /**
     * Catalog has only the details form; getDynamicMapNodeForCatalog turns this single entry into
     * one node.
     */
    private static final Map<String, String> CATALOG_TFS =
        new HashMap<String, String>() {{
            put(FacesUtils.getBundleValue(UI_BUNDLE,
                                          "FORM_DESIGNER_CATALOGFORM_DETAILS"),
                CATALOG_FORM_DETAILS);
        }
    };

    public BizEditorBean() {
    }

    /**
     * Setter - Table bean for child objects table
     * @param childObjectTable
     */
    public void setChildObjectTable(RichTable childObjectTable) {
        this.childObjectTable = childObjectTable;
    }

    /**
     * Getter - Table bean for child objects table
     * @return RichTable
     */
    public RichTable getChildObjectTable() {
        return childObjectTable;
    }

    /**
     * Setter - StateBean Setter
     * @param stateBean
     */
    public void setStateBean(BizEditorStateBean stateBean) {
        this.stateBean = stateBean;
    }

    /** 
     * StateBean Getter
     * @return BizEditorStateBean
     */
    public BizEditorStateBean getStateBean() {
        return stateBean;
    }

    /**
     * Setter for previewPanel
     * @param preViewPanel
     */
    public void setPreViewPanel(UIXPanel preViewPanel) {
        this.preViewPanel = preViewPanel;
    }

    /**
     * Getter for previewPanel
     * @return UIXPanel
     */
    public UIXPanel getPreViewPanel() {
        return preViewPanel;
    }

    /**
     * Action event delegate to create child objects 
     * This would launch new taskflow dynamically for manage child object form
     *    
     * @param actionEvent
     */
    public void launchBizEditorTF(ActionEvent actionEvent) {
        // name becomes the entity subtype and formName the child part of the view name, both read
        // from attributes of the component that fired the event.
        final String name =
            (String)actionEvent.getComponent().getAttributes().get("name");
        final String formName =
            (String)actionEvent.getComponent().getAttributes().get("formName");
        String parentFormName =
            (String)FacesUtils.getContextObject("#{pageFlowScope.formName}",
                                                String.class);
        String parentvoDefFullName =
            (String)FacesUtils.getContextObject("#{pageFlowScope.voDefFullName}",
                                                String.class);
        // Child view name is parent + child + "VO"; for parent "Acct" and formName "Entitlement"
        // this gives "AcctEntitlementVO" and voName
        // "sessiondef.oracle.iam.ui.runtime.form.model.Acct.view.AcctEntitlementVO".
        String childFormName = parentFormName + formName + "VO";
        final String voName =
            "sessiondef.oracle.iam.ui.runtime.form.model" + "." + parentFormName +
            "." + "view" + "." + childFormName;
        final String type = "Resource";
        final String subtype = name;

        // Uses the same shell id as launchBizTFFromChildForm. The parent's form and view names are
        // passed along so the child editor can reopen the parent, and isChildObjectVO is TRUE,
        // which isChildObjectsAvailable checks through the state bean.
        launchTaskFlow("_bzEdr_1",
                       "/WEB-INF/oracle/iam/ui/formservice/tfs/biz-editor-tf.xml#biz-editor-tf",
                       getUIBundleValue("MANAGE", new Object[] { }) + " " +
                       childFormName, "/images/configure_ena.png", null,
                       "oim_adm_config_form", false,
                       new HashMap<String, Object>() {
                { put("voDefFullName", voName);
                    put("entityType", "Resource");
                    put("entitySubtype", subtype);
                    put("formName", formName);
                    put("parentFormName", parentFormName);
                    put("parentvoDefFullName", parentvoDefFullName);
                    put("isChildObjectVO", Boolean.TRUE);
                }
            });
    }

    /**
     * Validate the child objects button should be available for Resource
     * type
     * 
     * @return boolean
     */
    public boolean isChildObjectsAvailable() {
        // Trims the type before comparing; a null type stays null and equalsIgnoreCase(null) is
        // false, so the result is false.
        String entityType = getStateBean().getEntityType();
        if (entityType != null) {
            entityType = entityType.trim();
        }

        // Child objects are offered only for Resource forms that are not themselves child-object
        // views, so child forms cannot nest further.
        return OIMType.Resource.getValue().equalsIgnoreCase(entityType) &&
               !getStateBean().isChildObjectVO();
    }

    /**
    * Validate form contains any chid objects
    * @return boolean
    */
    private boolean hasChildObjects() {
        // Counts rows of the bound child-object table through BaseMB.getTotalRowCount; an empty
        // table gives false.
        int rowCount = super.getTotalRowCount(childObjectTable);
        return rowCount > 0;
    }

    /**
     * Validate the preivew availability for actions.
     * @return true or false
     */
    public boolean isPreviewAvailable() {
        return stateBean.isPreviewAvailable();
    }

    /**
     * Registers the extensible tables of User, Role, 
     * Organization, Catalog and the runtime custom entity.
     */
    public String doOIMEntityRegistration() {

        // Each registration catches its own exceptions, so a failure on one file does not stop the
        // later ones, and "success" is returned even if some registrations failed.
        doOIMRegistration("/oracle/iam/ui/platform/regfiles/OIM_USEREO.xml");
        doOIMRegistration("/oracle/iam/ui/platform/regfiles/OIM_ROLEEO.xml");
        doOIMRegistration("/oracle/iam/ui/platform/regfiles/OIM_ORGANIZATIONEO.xml");
        doOIMRegistration("/oracle/iam/ui/platform/regfiles/OIM_CATALOGITEMEO.xml");
        doOIMRegistration("/oracle/iam/ui/platform/regfiles/OIM_RUNTIME_CUSTOM_ENTITY.xml");
        return "success";

    }

    private void doOIMRegistration(final String regFile) {

        try {
            RegisterExtensibleTablesSupport.registerExtensibleTable(regFile,
                                                                    false);
        } catch (TableAlreadyRegisteredException e) {
            // An already-registered table is logged at error level just like a real failure; the
            // null check avoids logging "Exception: null".
            if (e.getMessage() != null) {
                logger.log(ADFLogger.ERROR, "Exception: " + e.getMessage());
            } else {
                logger.log(ADFLogger.ERROR, "Exception ");
            }
        } catch (TableRegistrationFailedException e) {
            if (e.getMessage() != null) {
                logger.log(ADFLogger.ERROR, "Exception: " + e.getMessage());
            } else {
                logger.log(ADFLogger.ERROR, "Exception ");
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                logger.log(ADFLogger.ERROR, "Exception: " + e.getMessage());
            } else {
                logger.log(ADFLogger.ERROR, "Exception ");
            }
        }
    }

    /**
     * DialogListener - Used to create child object dynamically by 
     * form name.
     * 
     * @param evt
     */
    public void doCreateChildForm(DialogEvent evt) {
        // Only the OK outcome acts; a blank or whitespace-only name returns without creating
        // anything and leaves the entered name in the state bean.
        if (evt.getOutcome() == DialogEvent.Outcome.ok) {
            String cname = getStateBean().getChildFormName();
            cname = (cname != null) ? cname.trim() : null;
            if (cname == null || cname.isEmpty())
                return;
            String resourceName =
                (String)resolveELExpression("#{pageFlowScope.entitySubtype}");
            String parentFormName =
                (String)resolveELExpression("#{pageFlowScope.formName}");

            Map params = new HashMap();
            params.put("resourceName", resourceName);
            params.put("parentFormName", parentFormName);
            params.put("childName", cname);

            // Creates the child form under the resource and parent form read from pageFlowScope.
            super.execOpBinding("createChildForm", params);

            //reset the input field value.
            getStateBean().setChildFormName(null);
            // The same map is reused, holding only resourceName, for findChildForms, which reloads
            // the child list before the table is partially rendered.
            params.clear();
            params.put("resourceName", resourceName);
            super.execOpBinding("findChildForms", params);
            super.partialRender(childObjectTable);
            // Feedback shows the trimmed child name and the parent form name.
            raiseTaskFlowFeedbackEvent(getUIBundleValue("CHILD_OBJECT_SUCCESS",
                                                        new Object[] {
                                                        cname, parentFormName
                                                        }));
        }
    }

    public void doRegenerateForm(DialogEvent evt) {
        if (evt.getOutcome() == DialogEvent.Outcome.ok) {
            String parentFormName =
                (String)resolveELExpression("#{pageFlowScope.formName}");
            Map params = new HashMap();

            params.put("parentFormName", parentFormName);
            // Regenerates the parent form's view and then refreshes the preview panel so it shows
            // the result.
            super.execOpBinding("regenerateFormView", params);
            partialRender(preViewPanel);

            raiseTaskFlowFeedbackEvent(getUIBundleValue("REGENERATE_SUCCESS",
                                                        new Object[] {
                                                        parentFormName }));
        }
    }

    public boolean isImportExportAvailable() {
        // True when preview is available, or when the entity type is exactly "User" or "Catalog";
        // unlike isChildObjectsAvailable, this check is case-sensitive and does not trim.
        return stateBean.isPreviewAvailable() ||
               stateBean.getEntityType().equals("User") ||
               stateBean.getEntityType().equals("Catalog");
    }

    public boolean isBackToParentAvailable() {
        // Offered only on Resource forms without preview.
        return !stateBean.isPreviewAvailable() &&
               stateBean.getEntityType().equals("Resource");
    }

    /**
     * ActionEvent delegate to launch the customization manager taskflow
     * @param actionEvent
     */
    public void launchCustMgrTF(ActionEvent actionEvent) {
        String formName =
            (String)FacesUtils.getContextObject("#{pageFlowScope.formName}",
                                                String.class);
        String entityType = getStateBean().getEntityType();
        Map<String, List<CustomizationManagerNode>> dynaMap;
        // User and Catalog use the fixed task flow maps above; any other type gets one node built
        // from the current form name.
        if (entityType.equals("User")) {
            // Get the dynamic maps node for user
            dynaMap = getDynamicMapNodeForUser();
        } else if (entityType.equals("Catalog")) {
            // Get the dynamic maps node for catalog
            dynaMap = getDynamicMapNodeForCatalog();
        } else {
            // local variable dynaMap has the dynamic node
            dynaMap = getDynamicMapNode(formName);
        }

        TaskFlow tf = new TaskFlow();
        // Setting the unique id to the exportTF
        tf.setId("_bzCmg_1");
        tf.setTaskFlowId(WC_CUSTOMIZATION_TF);
        tf.setName(getUIBundleValue("IMPORT_EXPORT", new Object[] { }) + " " +
                   formName);
        tf.setIcon("/images/export_ena.png");
        tf.setInDialog(true);
        Map params = new HashMap();
        // Setting the defaultPage pointed to biz-editor page
        params.put("defaultPage", "/oracle/iam/ui/formservice/pages/biz-editor.jsff");
        //Setting the node so that export TF will display preview,
        // export and import option
        params.put("dynamicNodeMap", dynaMap);
        tf.setParamMap(params);
        Shell.getCurrentInstance().launchTaskFlow(tf);
    }


    public void launchBizTFFromChildForm(ActionEvent actionEvent) {
        // Reads the parent names that launchBizEditorTF put into the child editor's pageFlowScope,
        // so the parent editor is reopened with its own form and view names.
        String formName =
            (String)FacesUtils.getContextObject("#{pageFlowScope.parentFormName}",
                                                String.class);
        String voName =
            (String)FacesUtils.getContextObject("#{pageFlowScope.parentvoDefFullName}",
                                                String.class);
        String type = "Resource";
        String subType =
            (String)FacesUtils.getContextObject("#{pageFlowScope.entitySubtype}",
                                                String.class);

        TaskFlow tf = new TaskFlow();
        // Reuses the editor's shell id and, unlike launchBizEditorTF, passes no isChildObjectVO
        // flag to the reopened parent editor.
        tf.setId("_bzEdr_1");
        tf.setTaskFlowId("/WEB-INF/oracle/iam/ui/formservice/tfs/biz-editor-tf.xml#biz-editor-tf");
        tf.setName(getUIBundleValue("MANAGE", new Object[] { }) + " " +
                   formName);
        tf.setIcon("/images/configure_ena.png");
        Map params = new HashMap();
        params.put("voDefFullName", voName);
        params.put("formName", formName);
        params.put("entityType", type);
        params.put("entitySubtype", subType);
        tf.setParamMap(params);
        Shell.getCurrentInstance().launchTaskFlow(tf);
    }

    /**
     * Builds the customization manager node for the runtime taskflow of
     * the given form, so that it is displayed in preview.
     * 
     * @param formName
     * @return dynamicNodeMap map for the node of customization tf
     */
    private Map<String, List<CustomizationManagerNode>> getDynamicMapNode(String formName) {
        // For formName "Acct" this builds "/oracle/iam/ui/runtime/form/view/tfs/Acct.xml#Acct" and
        // a node labelled "Task Flow - Acct".
        String tfId =
            "/oracle/iam/ui/runtime/form/view/tfs/" + formName + ".xml#" +
            formName;

        // Capacity 1 because exactly one page key is stored.
        Map<String, List<CustomizationManagerNode>> dynamicNodeMap =
            new HashMap<String, List<CustomizationManagerNode>>(1);
        List<CustomizationManagerNode> tfNodes =
            new ArrayList<CustomizationManagerNode>();

        TaskFlowId taskFlowId = TaskFlowId.parse(tfId);
        tfNodes.add(new CustomizationManagerTaskFlowNode(taskFlowId,
                                                         "Task Flow" + " - " +
                                                         formName));
        dynamicNodeMap.put("/oracle/iam/ui/formservice/pages/biz-editor.jsff",
                           tfNodes);
        return dynamicNodeMap;
    }

    /**
     * This is to get the dynamyc maps node for User. This will contain tf node for
     * specified forms
     * 
     * @return dynamicNodeMap the map for the node
     */
    private Map<String, List<CustomizationManagerNode>> getDynamicMapNodeForUser() {
        Map<String, List<CustomizationManagerNode>> dynamicNodeMap =
            new HashMap<String, List<CustomizationManagerNode>>(1);
        List<CustomizationManagerNode> tfNodes =
            new ArrayList<CustomizationManagerNode>();

        // One node per entry, named by the localized label and pointing at its task flow; all
        // nodes go under the single biz-editor page key.
        for (Map.Entry<String, String> entry : USER_TFS.entrySet()) {
            tfNodes.add(getCustomizationManagerNode(entry.getKey(),
                                                    entry.getValue()));
        }
        dynamicNodeMap.put("/oracle/iam/ui/formservice/pages/biz-editor.jsff",
                           tfNodes);
        return dynamicNodeMap;
    }

    /**
     * This is to get the dynamic maps node for Catalog. This will contain tf
     * node for specified forms
     * 
     * @return dynamicNodeMap the map for the node
     */
    private Map<String, List<CustomizationManagerNode>> getDynamicMapNodeForCatalog() {
        Map<String, List<CustomizationManagerNode>> dynamicNodeMap =
            new HashMap<String, List<CustomizationManagerNode>>(1);
        List<CustomizationManagerNode> tfNodes =
            new ArrayList<CustomizationManagerNode>();

        for (Map.Entry<String, String> entry : CATALOG_TFS.entrySet()) {
            tfNodes.add(getCustomizationManagerNode(entry.getKey(),
                                                    entry.getValue()));
        }
        dynamicNodeMap.put("/oracle/iam/ui/formservice/pages/biz-editor.jsff",
                           tfNodes);
        return dynamicNodeMap;
    }

    /**
     * This is the utility method to get the customization manager tf node. It takes
     * the taskflowName and taskflowId as args and returns the node. 
     * 
     * @param formName
     * @param tfId
     * @return tfNode
     */
    private CustomizationManagerNode getCustomizationManagerNode(String formName,
                                                                 String tfId) {
        // Parses the document#id string into a TaskFlowId; the node shows formName as its label.
        TaskFlowId taskFlowId = TaskFlowId.parse(tfId);
        CustomizationManagerNode tfNode =
            new CustomizationManagerTaskFlowNode(taskFlowId, formName);
        return tfNode;
    }
}
