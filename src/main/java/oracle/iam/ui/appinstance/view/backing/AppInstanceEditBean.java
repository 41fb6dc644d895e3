/*
 * Drives an Oracle ADF page that creates or edits an application instance and controls which
 * organizations the instance and each of its entitlements are published to. Field edits and
 * hierarchy checkbox changes set per-tab dirty flags, queue pending changes in two maps keyed by
 * organization key, and ask the enclosing task flow (its id read from pageFlowScope "taskFlowId")
 * to show its tab as dirty. Save, revoke and revert actions run operation bindings such as
 * "Commit", "Rollback", "updatePublications" and the revoke operations. They then clear the
 * matching flags or maps, re-render the affected toolbars, tables and regions, and raise a
 * localized feedback message. Entitlement actions depend on entitlementListSelect having stored
 * the selected entitlement first. handleDialogAction runs whichever operation actionName names, so
 * actionName must be set before the dialog closes.
 */
package oracle.iam.ui.appinstance.view.backing;

import com.asn1c.core.Int64;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.input.RichInputListOfValues;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichPanelLabelAndMessage;
import oracle.adf.view.rich.component.rich.layout.RichPanelStretchLayout;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.nav.RichCommandImageLink;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.event.PopupFetchEvent;
import oracle.adf.view.rich.model.FilterableQueryDescriptor;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.ui.common.model.org.OrganizationAdapterBean;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.SandboxUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;

import org.apache.myfaces.trinidad.event.ReturnEvent;
import org.apache.myfaces.trinidad.event.SelectionEvent;

/**
 * Builds on BaseStateMB, which supplies the helpers called here without a declaration in this
 * class, such as partialRender, launchTaskFlow, getSelectedTableData, getSelectedRowCount, the
 * raiseTaskFlow events and UI_BUNDLE. The UI component handles are page bindings. The flags, maps
 * and selected-entitlement fields are plain state that keeps its value across calls on the same
 * bean instance.
 */
public class AppInstanceEditBean extends BaseStateMB {

  private static final String APP_INSTANCE_BUNDLE = "oracle.iam.ui.OIMUIBundle";
    /**
     * The component fields marked transient are filled by the page through the setters below and
     * are skipped if the bean is serialized.
     */
    private transient RichPanelLabelAndMessage parentAppInstanceField;
    private transient RichSelectOneChoice datasetField;
    private transient RichCommandImageLink editDatasetButton;
    /**
     * Selects what handleDialogAction runs on a yes outcome: "EDIT", "REVOKE_ORG" or
     * "REVOKE_ENT_ORG". getLocalizedActionName also looks it up as a bundle key.
     */
    private String actionName;
    /**
     * Set through attributeTabValueChangedListener by every change handler in this bean, including
     * the hierarchy and disconnected handlers. It is cleared here only by editPageRevert or the
     * setter, and its negation disables the attribute tab's Apply/Revert toolbar.
     */
    private boolean attributeTabDirty = false;
    /**
     * Set by appInstanceOrgshierarchyChanged and cleared by refreshOrgsTab and editPageRevert.
     */
    private boolean orgTabDirty = false;
    /**
     * Set by entitlementOrgshierarchyChanged and cleared by refreshEntitlementsTab and
     * editPageRevert.
     */
    private boolean entitlementTabDirty = false;
    private transient RichTable entitlementTable;
    private transient RichTable entitlementOrgsTable;
    private transient RichTable organizationTable;
    private transient RichMenu entitlementTableMenu;
    private transient RichMenu entitlementOrgsTableMenu;
    private transient RichMenu organizationTableMenu;
    private transient RichToolbar entitlementTableToolbar;
    private transient RichToolbar entitlementOrgsTableToolbar;
    private transient RichToolbar organizationTabelToolbar;
    private transient RichOutputText totalRowCountLabel;
    private transient RichOutputText entitlementTabTotalRowCountLabel;
    private transient RichOutputText entitlementOrgsTableTotalRowCountLabel;
    private transient RichOutputText organizationTabTotalRowCountLabel;
    /**
     * Pending hierarchy changes for the instance's publications, keyed by organization key. Each
     * value holds "publicationId" and "organizationHierarchy" (the string "true" or "false").
     * saveAppInstanceOrgInfo sends the whole map as "updatedInfoMap" and then clears it.
     */
    private HashMap <String, Map> updateAppPublicationMap = new HashMap<String, Map>();
    /**
     * The same structure for the selected entitlement's publications. It is cleared after
     * saveAppInstanceEntInfo and whenever entitlementListSelect switches to another entitlement.
     */
    private HashMap <String, Map> updateEntitlementPublicationMap = new HashMap<String, Map>();
    private List<IdentityModelAdapterBean> selectedAppInstanceOrgs;
    /**
     * Set by entitlementListSelect and replaced by saveEditedEntitlementAction. It supplies the
     * entitlement name in revoke and assign feedback messages.
     */
    private String selectedEntitlementName;
    /**
     * Fallback returned by getSelectedEntitlementKey when the entitlement table does not have
     * exactly one selected row. It is null until an entitlement has been selected.
     */
    private String selectedEntitlementKey;
    private transient RichPanelStretchLayout entitlementOrgsRegion;
    private transient RichToolbar appInstanceOrgsApplyRevertToolbar;
    private transient RichToolbar entitlementOrgsApplyRevertToolbar;
    private transient RichToolbar attributeTabApplyRevertToolbar;
    private transient RichSelectBooleanCheckbox disconnected;
    private transient RichInputListOfValues resourceObjectField;
    private transient RichInputListOfValues itResourceField;
    /**
     * Popup bound from the page and shown by createDisconnectedActionListener, aligned to the
     * control that was clicked.
     */
    private RichPopup createDisconnectedDescPopup;

    public AppInstanceEditBean() {
    }

    /**
     * In create mode it returns fixed title text; otherwise it returns the bound display name. The
     * mode comparison ignores case, so "Create" also matches, and pageFlowScope.mode must be
     * non-null here.
     */
    public String getCrudPageTitle() {
        // get mode from pageFlowScope
        String mode = (String) FacesUtils.getValueFromELExpression("#{pageFlowScope.mode}");
        if (mode.equalsIgnoreCase("create"))
            return "Create Application Instnace";
        return (String) FacesUtils.getValueFromELExpression("#{bindings.displayName.inputValue}");
    }

    /**
     * Commits first and then builds the feedback message. In create mode it looks up the new
     * instance's key by name so the create tab can be replaced by an edit tab for that instance.
     * It returns "error" when the name is empty or the lookup fails, and "save" otherwise;
     * createDisconnectedAppInstanceAndForm checks that outcome before going on.
     */
    public String crudAppInstance() {
        FacesUtils.executeOperationBindingFromActionListener("Commit");

        String mode = (String) FacesUtils.getValueFromELExpression("#{pageFlowScope.mode}");
        String msg = null;
        String appInstanceDisplayName = (String) FacesUtils.getValueFromELExpression("#{bindings.displayName.inputValue}");
        if (mode.equalsIgnoreCase("create")) {
            // The name comes from the iterator's current row, not from the display name binding.
            // If the name is null or empty, the method returns "error" after the commit has
            // already run, with no feedback and no mark-clean event.
            String appInstanceName = (String)getAttValueFromIterator("EditAppInstanceVOIterator", "name");
            if (appInstanceName == null || appInstanceName.length() == 0)
                return "error";
            Map paramMap = new HashMap();
            paramMap.put("name", appInstanceName);
            // executeOperationBindingFromActionListenerSucceeded judges the returned object. On
            // failure the create tab stays open and no message is raised.
            Object retObj = FacesUtils.executeOperationBindingFromActionListener("getAppInstanceKeyByName", paramMap);
            if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) == false)
                return "error";
            else {
                String appInstanceKey = retObj.toString();
                // create a taskflow id for this app instance
                String tabId = "appInstance_" + appInstanceDisplayName;
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("appInstanceKey", appInstanceKey);
                params.put("mode", "edit");
                params.put("taskFlowId", tabId);
                params.put("displayName", appInstanceDisplayName);

                // The create flow is removed before the edit flow for the new instance is launched
                // in "edit" mode under the derived tab id.
                raiseTaskFlowRemoveEvent("create_app_instance");
                launchTaskFlow(tabId, "/WEB-INF/oracle/iam/ui/appinstance/tfs/crud-appinstance-tf.xml#crud-appinstance-tf",
                               appInstanceDisplayName, null, appInstanceDisplayName, "oim_adm_config_appinst", false,
                               params);                
                // After creation the resource object and IT resource fields become optional and
                // read-only, and the resource object name is reset. These are the same steps
                // disconnectedListener takes when the disconnected box is checked.
                this.resourceObjectField.setRequired(false);
                this.itResourceField.setRequired(false);
                this.resourceObjectField.setDisabled(true);
                this.itResourceField.setDisabled(true);
                resetEditAppInstanceROName();
                msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "APP_INSTANCE_MESSAGE_CREATED"), appInstanceDisplayName);
            }
        } else {
            msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "APP_INSTANCE_MESSAGE_MODIFIED"), appInstanceDisplayName);
        }

        // reset dirty flag on parent ui taskflow
        if (msg != null) {
            super.raiseTaskFlowFeedbackEvent(msg);

            Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
            String curTFId = (String) pageFlowScope.get("taskFlowId");
            // Only the task flow is marked clean; attributeTabDirty and the other flags on this
            // bean keep their values.
            raiseTaskFlowMarkCleanEvent(curTFId, null, null, null);
        }
        return "save";
    }

    /**
     * Every change handler here funnels into this method. It sets attributeTabDirty and raises a
     * mark-dirty event for the task flow whose id is in pageFlowScope "taskFlowId". The event
     * argument is not read, so callers simply pass on the event they received.
     */
    public void attributeTabValueChangedListener(ValueChangeEvent event) {
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String curTFId = (String) pageFlowScope.get("taskFlowId");
        setAttributeTabDirty(true);
        raiseTaskFlowMarkDirtyEvent(curTFId);
    }

    public void setAttributeTabDirty(boolean dirty) {
        this.attributeTabDirty = dirty;
    }

    public boolean getAttributeTabDirty() {
        return this.attributeTabDirty;
    }


    /**
     * The Apply/Revert buttons are enabled only while the tab has unsaved changes. The
     * organization and entitlement variants below apply the same rule with their own flags.
     */
    public boolean isAttributeTabApplyRevertDisabled() {
        return !this.attributeTabDirty;
    }

    public boolean isOrgTabApplyRevertDisabled() {
        return !this.orgTabDirty;
    }

    public boolean isEntitlementTabApplyRevertDisabled() {
        return !this.entitlementTabDirty;
    }

    /**
     * Sends every pending hierarchy change for the instance's publications in one
     * updatePublications call, with pageFlowScope.appInstanceKey as entityId and "Application
     * Instance" as entityType. The binding's return value is not checked.
     */
    public void saveAppInstanceOrgInfo(ActionEvent actionEvent) {
        Map paramMap = new HashMap();
        paramMap.put("entityType", "Application Instance");
        String appInstanceKey = (String) FacesUtils.getValueFromELExpression("#{pageFlowScope.appInstanceKey}");
        paramMap.put("entityId", appInstanceKey);
        paramMap.put("updatedInfoMap", this.updateAppPublicationMap);
        FacesUtils.executeOperationBindingFromActionListener("updatePublications", paramMap);
        // The map itself is passed to the binding, so it is cleared only after the call returns.
        // This keeps a later save from sending the same entries again.
        this.updateAppPublicationMap.clear();

        // now refresh the organizations table
        refreshOrgsTab(null);
        String appInstanceDisplayName = (String)FacesUtils.getValueFromELExpression("#{bindings.displayName.inputValue}");
        // No feedback is raised when the display name binding is empty.
        if(appInstanceDisplayName != null){
            String msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "APP_INSTANCE_MESSAGE_MODIFIED"), appInstanceDisplayName);
            super.raiseTaskFlowFeedbackEvent(msg);
        }
    }

    /**
     * Mirrors saveAppInstanceOrgInfo for one entitlement, taking entityId from
     * getSelectedEntitlementKey(), which prefers a single selected table row over the stored key.
     * Unlike the organization save, it neither reloads the region nor clears entitlementTabDirty.
     */
    public void saveAppInstanceEntInfo(ActionEvent actionEvent) {
        Map paramMap = new HashMap();
        paramMap.put("entityType", "Entitlement");

        String entitlementKey = getSelectedEntitlementKey();
        paramMap.put("entityId", entitlementKey);
        paramMap.put("updatedInfoMap", this.updateEntitlementPublicationMap);
        FacesUtils.executeOperationBindingFromActionListener("updatePublications", paramMap);
        this.updateEntitlementPublicationMap.clear();
        String appInstanceDisplayName = (String)FacesUtils.getValueFromELExpression("#{bindings.displayName.inputValue}");
        if(appInstanceDisplayName != null){
            String msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "APP_INSTANCE_MESSAGE_MODIFIED"), appInstanceDisplayName);
            super.raiseTaskFlowFeedbackEvent(msg);
        }
    }

    public void refreshParentAppInstanceField() {
        partialRender(getParentAppInstanceField());
    }

    /**
     * Turns each selected row of the organization table into an OrganizationAdapterBean wrapping
     * an Organization. The four attributes are copied as strings in attributeList order: index 0
     * is publicationid and index 3 is act_key. It returns an empty list when nothing is selected,
     * and every cell must be non-null because toString is called on it.
     */
    public List getSelectedAppInstanceOrgs() {
        String[] attributeList = new String[4];
        attributeList[0] = "publicationid";
        attributeList[1] = "organizationName";
        attributeList[2] = "organizationCustomerType";
        attributeList[3] = "act_key";
        List selectedOrgs =
            getSelectedTableData(getOrganizationTable(), null, false, false, attributeList);
        List ret = new ArrayList<OrganizationAdapterBean>();
        if (selectedOrgs != null && selectedOrgs.size() > 0) {
            for (int i = 0; i < selectedOrgs.size(); i++) {
                // Each selected row comes back as an Object[] whose positions follow
                // attributeList.
                Object[] orgInfo = (Object[])selectedOrgs.get(i);
                OrganizationAdapterBean oab = new OrganizationAdapterBean();
                Organization org = new Organization();
                org.setAttribute("publicationid", orgInfo[0].toString());
                org.setAttribute("organizationName", orgInfo[1].toString());
                org.setAttribute("organizationCustomerType", orgInfo[2].toString());
                org.setAttribute("act_key", orgInfo[3].toString());
                oab.setIdentity(org);
                ret.add(oab);
    }
    }
        return ret;
    }

    /**
     * The same conversion for the entitlement organizations table, with three attributes and no
     * act_key. revokeOrgsFromEntitlement sends only publication ids, so act_key is not read.
     */
    public List getSelectedEntitlementOrgs() {
        String[] attributeList = new String[3];
        attributeList[0] = "publicationid";
        attributeList[1] = "organizationName";
        attributeList[2] = "organizationCustomerType";
        List selectedOrgs =
            getSelectedTableData(getEntitlementOrgsTable(), null, false, false, attributeList);
        List ret = new ArrayList<OrganizationAdapterBean>();
        if (selectedOrgs != null && selectedOrgs.size() > 0) {
            for (int i = 0; i < selectedOrgs.size(); i++) {
                Object[] orgInfo = (Object[])selectedOrgs.get(i);
                OrganizationAdapterBean oab = new OrganizationAdapterBean();
                Organization org = new Organization();
                org.setAttribute("publicationid", orgInfo[0].toString());
                org.setAttribute("organizationName", orgInfo[1].toString());
                org.setAttribute("organizationCustomerType", orgInfo[2].toString());
                oab.setIdentity(org);
                ret.add(oab);
      }
        }
        return ret;
    }

    public int getSelectedAppInstanceOrgsRowCount() {
        return getSelectedRowCount(organizationTable);
    }

    public int getSelectedEntitlementOrgsRowCount() {
        return getSelectedRowCount(entitlementOrgsTable);
    }

    /**
     * Returns the raw rows, each an Object[] whose index 0 holds the entitlement key. Callers read
     * index 0 of the first row.
     */
    public List getSelectedEntitlements() {
        String[] attributeList = new String[1];
        attributeList[0] = "entitlementKey";
        List selectedEntitlements =
            getSelectedTableData(getEntitlementTable(), null, false, false, attributeList);
        return selectedEntitlements;
    }

    /**
     * Re-renders the dataset list, pushes the new value as objName through setObjNameInParentVO,
     * then marks the tab dirty. The new value must be non-null because toString is called on it.
     */
    public void refreshDatasetList(ValueChangeEvent valueChangeEvent) {
        partialRender(this.datasetField);
        //Also set the object name on the parent VO
        setObjNameForParentVO(valueChangeEvent.getNewValue().toString());
        attributeTabValueChangedListener(valueChangeEvent);
    }

    public void setObjNameForParentVO(String objName) {
        Map paramMap = new HashMap();
        paramMap.put("objName", objName);
        FacesUtils.executeOperationBindingFromActionListener("setObjNameInParentVO", paramMap);
    }

    /**
     * Needs an active sandbox; without one it shows the warning flow and returns "warning".
     * Otherwise it opens the form-creation flow under the fixed tab id "_newForm_" and returns
     * "created".
     */
    public String createNewDatasetAction(ActionEvent actionEvent) {
        if (SandboxUtils.getActiveSandboxName() == null) {
            SandboxUtils.launchNoActiveSandboxWarningTF();
            return "warning";
        } else {
             
            // Both id and name read the same binding, so roId and roName carry the same value.
            // They are final so the anonymous HashMap initializer below can capture them, and the
            // binding must be non-null.
            final String id = FacesUtils.getValueFromELExpression("#{bindings.resourceObjectName.inputValue}").toString();
            final String name = FacesUtils.getValueFromELExpression("#{bindings.resourceObjectName.inputValue}").toString();  
            launchTaskFlow("_newForm_", "/WEB-INF/oracle/iam/ui/formservice/tfs/system-res-entity-tf.xml#system-res-entity-tf", 
                    getUIBundleValue("CREATE_FORM"), "/images/request_ena.png", null, "oim_adm_config_form", false, new HashMap<String, Object>() {{ put("roId", id);put("roName", name);}});
        }
        return "created";
    }


    /**
     * Also needs an active sandbox. The view object definition name is built from the looked-up
     * form name: form "ABCForm" gives
     * "sessiondef.oracle.iam.ui.runtime.form.model.ABCForm.view.ABCFormVO". If the lookup fails,
     * nothing is launched.
     */
    public void editSelectedDatasetAction(ActionEvent actionEvent) {
        if (SandboxUtils.getActiveSandboxName() == null) {
            SandboxUtils.launchNoActiveSandboxWarningTF();
            return;
        }
        Map paramMap = new HashMap();
        String formName = null;
        String voName = null;

        Object retObj = FacesUtils.executeOperationBindingFromActionListener("getViewObjectNameByFormName");
        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
            formName = retObj.toString();
            voName = "sessiondef.oracle.iam.ui.runtime.form.model." + formName + ".view." + formName + "VO";
            this.launchBizEditorTFByFormNames(formName, voName);
        }
    }



    /**
     * Re-renders the edit button so isEditSelectedDatasetButtonDisabled is evaluated again for the
     * new dataset, then marks the tab dirty.
     */
    public void refreshEditDatasetButtonAction(ValueChangeEvent valueChangeEvent) {
        partialRender(this.editDatasetButton);
        attributeTabValueChangedListener(valueChangeEvent);
    }

    /**
     * Enabled as soon as the resource object name binding is non-null; an empty string still
     * enables it.
     */
    public boolean isCreateDatasetButtonDisabled() {
        boolean ret = true;
        String name = (String) FacesUtils.getValueFromELExpression("#{bindings.resourceObjectName.inputValue}");
        if (name != null)
            ret = false;
        return ret;
    }

    /**
     * Enabled only for a dataset that is non-blank and not "0" after trimming. " 0 " and "" both
     * leave it disabled, while "12" enables it.
     */
    public boolean isEditSelectedDatasetButtonDisabled() {
        boolean ret = true;
        Object dataset = FacesUtils.getValueFromELExpression("#{bindings.dataset.inputValue}");
        if (dataset != null && dataset.toString().trim().length() > 0 && !dataset.toString().trim().equalsIgnoreCase("0"))
            ret = false;
        return ret;
    }

    /**
     * Revoke is enabled while at least one organization row is selected; the entitlement variant
     * below does the same for its table.
     */
    public boolean isAppInstPublicationRevokeButtonDisabled() {
        boolean disabled = true;
        if (getSelectedRowCount(getOrganizationTable()) > 0)
            disabled = false;
        return disabled;
    }

    public boolean isEntitlementPublicationRevokeButtonDisabled() {
        boolean disabled = true;
        if (getSelectedRowCount(getEntitlementOrgsTable()) > 0)
            disabled = false;
        return disabled;
    }

    /**
     * Edit is enabled only for exactly one selected entitlement; selecting two or more disables it
     * again.
     */
    public boolean isEntitlementEditButtonDisabled() {
        boolean disabled = true;
        if (getSelectedRowCount(getEntitlementTable()) == 1)
            disabled = false;
        return disabled;
    }

    /**
     * Details show only for a single selected entitlement whose permission expression evaluates to
     * "true", ignoring case. The key at index 1 of the row is placed into the expression, so key
     * 42 gives #{oimappinstance.viewEntitlement[42].allowed}.
     */
    public boolean isEntitlementDetailsVisible() {
        if (isEntitlementEditButtonDisabled()) {
            return false;
        }
        String securityCheck;
        String[] attributeList = new String[2];
        attributeList[0] = "displayName";
        attributeList[1] = "entitlementKey";
        List selectedEntitlements =
            getSelectedTableData(getEntitlementTable(), null, false, false, attributeList);

        if (selectedEntitlements != null && selectedEntitlements.size() == 1) {
            Object[] selectedEnt = (Object[])selectedEntitlements.get(0);
            // toString is applied to the expression result directly, so the expression must
            // resolve to a value.
            securityCheck = FacesUtils.getValueFromELExpression("#{oimappinstance.viewEntitlement[" + selectedEnt[1].toString() + "].allowed}").toString();
            if (securityCheck != null && securityCheck.equalsIgnoreCase("true")) {
                return true;
            }
        }
        return false;
    }

    /**
     * This action overload re-executes the dataset view accessor with an empty parameter map and
     * re-renders the list. Unlike the value-change overload, it marks nothing dirty.
     */
    public void refreshDatasetList(ActionEvent actionEvent) {
        Map paramMap = new HashMap();
        FacesUtils.executeOperationBindingFromActionListener("executeDatasetViewAccessor", paramMap);
        partialRender(this.datasetField);
    }


    /**
     * this is to reset the dirty flag
     * @param actionEvent
     */
    public void refreshEntitlementsTab(ActionEvent actionEvent) {
        // The data is reset through the Rollback operation rather than a reload, so uncommitted
        // edits are dropped. saveEditedEntitlementAction commits before calling this method.
        this.entitlementTabDirty = false;
        FacesUtils.executeOperationBindingFromActionListener("Rollback");
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String curTFId = (String) pageFlowScope.get("taskFlowId");
        raiseTaskFlowMarkCleanEvent(curTFId, null, null, null);

        partialRender(getEntitlementOrgsRegion());
    }

    public void resetTableFilter(RichTable table) {
        FilterableQueryDescriptor queryDescriptor =
            (FilterableQueryDescriptor)table.getFilterModel();
        if (queryDescriptor != null && queryDescriptor.getFilterCriteria() != null) {
        }
    }

    /**
     * Reloads the entitlement organizations through the view link instead of an explicit key, then
     * re-renders the region.
     */
    public void refreshEntitlementOrgsRegionByViewLink(ActionEvent actionEvent) {
        FacesUtils.executeOperationBindingFromActionListener("refreshEntitlementOrgsByViewLink");
        partialRender(getEntitlementOrgsRegion());
    }

    /**
     * Reloads for getSelectedEntitlementKey(), so a single selected table row takes precedence
     * over the stored key.
     */
    public void refreshEntitlementOrgsRegionByKey(ActionEvent actionEvent) {
        Map paramMap = new HashMap();
        paramMap.put("entitlementKey", getSelectedEntitlementKey());
        FacesUtils.executeOperationBindingFromActionListener("refreshEntitlementOrgsByKey",
                                                             paramMap);
        partialRender(getEntitlementOrgsRegion());
    }

    private void refreshEntitlementTabCheckList() {
        resetSelectedRowKey(getEntitlementTable());
        handleEntitlementTabCheckPartialTargets();
        partialRender(getEntitlementTabTotalRowCountLabel());
    }

    /**
     * Resets the organization table's selected row key through the inherited helper. It then
     * re-renders the toolbar, menu and row-count label, so controls tied to the selection are
     * evaluated again.
     */
    private void refreshOrgTabCheckList() {
        resetSelectedRowKey(getOrganizationTable());
        handleOrganizationTabCheckPartialTargets();
        partialRender(getOrganizationTabTotalRowCountLabel());
    }

    @SuppressWarnings("unchecked")
    public void launchEditEntitlementDialog(ActionEvent actionEvent) {
        String entKey = null;
        List ents = getSelectedEntitlements();
        if (ents != null && ents.size() >= 1) {
            entKey = ((Object[])ents.get(0))[0].toString();
            Map paramMap = new HashMap();
            paramMap.put("entKey", entKey);

            FacesUtils.executeOperationBindingFromActionListener("findEntitlementByKey", paramMap);
            return;
        }
    }

    public void appInstancePublicationListSelect(SelectionEvent selectionEvent) {
        // adjust the presence of Add and Remove button for Organization table
        handleOrganizationTabCheckPartialTargets();
    }

    public void entitlementPublicationListSelect(SelectionEvent selectionEvent) {
        // adjust the presence of Remove button for the entitlement organizations table
        handleEntitlementOrgsCheckPartialTargets();
    }

    /**
     * Acts only when exactly one row is selected; with zero or several rows nothing happens. The
     * row becomes the selected entitlement only when its permission expression equals "true". In
     * that case pending hierarchy edits for the previous entitlement are dropped and the new
     * entitlement's organizations are loaded, and the toolbar, menu and region are re-rendered for
     * any single selection.
     */
    public void entitlementListSelect(SelectionEvent selectionEvent) {
        String securityCheck;
        String[] attributeList = new String[2];
        attributeList[0] = "displayName";
        attributeList[1] = "entitlementKey";
        List selectedEntitlements =
            getSelectedTableData(getEntitlementTable(), null, false, false, attributeList);
        if (selectedEntitlements != null && selectedEntitlements.size() == 1) {
            Object[] selectedEnt = (Object[])selectedEntitlements.get(0);
            securityCheck = FacesUtils.getValueFromELExpression("#{oimappinstance.viewEntitlement[" + selectedEnt[1].toString() + "].allowed}").toString();
            if (securityCheck != null && securityCheck.equals("true")) {
                setSelectedEntitlementName(selectedEnt[0].toString());
                setSelectedEntitlementKey(selectedEnt[1].toString());
                // clear the map
                updateEntitlementPublicationMap.clear();
                // Runs after the key is stored, so the region now shows the newly selected
                // entitlement's organizations.
                refreshEntitlementOrgsRegionByKey(null);
            }
            // adjust the presence of Buttons for Entitlement table
            handleEntitlementTabCheckPartialTargets();
        }
    }

    /**
     * Each target is re-rendered only if its binding is set, so a page without the toolbar or the
     * menu still works. The two methods below follow the same pattern.
     */
    public void handleOrganizationTabCheckPartialTargets() {
        if (getOrganizationTabelToolbar() != null)
            partialRender(getOrganizationTabelToolbar());
        if (getOrganizationTableMenu() != null)
            partialRender(getOrganizationTableMenu());
    }

    public void handleEntitlementTabCheckPartialTargets() {
        if (getEntitlementTableToolbar() != null)
            partialRender(getEntitlementTableToolbar());
        if (getEntitlementTableMenu() != null)
            partialRender(getEntitlementTableMenu());
        if (getEntitlementOrgsRegion() != null)
            partialRender(getEntitlementOrgsRegion());

    }

    public void handleEntitlementOrgsCheckPartialTargets() {
        if (getEntitlementOrgsTableToolbar() != null)
            partialRender(getEntitlementOrgsTableToolbar());
        if (getEntitlementOrgsTableMenu() != null)
            partialRender(getEntitlementOrgsTableMenu());

    }

    /**
     * On yes it runs the operation named by actionName; an unrecognized name does nothing. No
     * rolls back pending changes, and ok creates a disconnected instance with its form. Any other
     * outcome does nothing. The handlers receive a null event, which none of them reads.
     */
    public void handleDialogAction(DialogEvent dialogEvent) {
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {
            if ("EDIT".equals(actionName))
                this.saveEditedEntitlementAction(null);
            else if ("REVOKE_ORG".equals(actionName))
                this.revokeOrgsFromAppInstance(null);
            else if ("REVOKE_ENT_ORG".equals(actionName))
                this.revokeOrgsFromEntitlement(null);

        } else if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.no))
            FacesUtils.executeOperationBindingFromActionListener("Rollback");
        else if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.ok))
          createDisconnectedAppInstanceAndForm();
    }
  
  /**
   * Saves through crudAppInstance first and stops unless it returns "save". The resource name is
   * the instance name, and the form name is that name with every character outside A-Z, a-z and
   * 0-9 removed, so "HR App-1" gives "HRApp1". A name with no such characters stops the method
   * before createForm.
   */
  private void createDisconnectedAppInstanceAndForm(){
    if (!"save".equals(crudAppInstance()))
      return;
    // The name is read again after the save because crudAppInstance does not return it.
    String appInstanceName = (String)getAttValueFromIterator("EditAppInstanceVOIterator", "name");
    if (appInstanceName == null)
      return;
    String roName = appInstanceName;
    String formName = appInstanceName.replaceAll("[^a-zA-Z0-9]", "");
    if(formName.equals(""))
      return;
    
    Map<String,Object> params = new HashMap<String,Object>();
    params.put("resName",roName);
    params.put("formName",formName);
    execOpBinding("createForm", params);
    
    // The same map is cleared and reused, so assignFormForAppInstance receives only the instance
    // name and form name.
    params.clear();
    params.put("appInstanceName",appInstanceName);
    params.put("formName",formName);
    execOpBinding("assignFormForAppInstance", params);
  }

    /**
     * Looks actionName up as a key in the OIMUIBundle bundle and returns null when no action is
     * set.
     */
    public String getLocalizedActionName() {
        String localizedActionName = actionName;
        if (localizedActionName != null)
            localizedActionName =
                    FacesUtils.getBundleValue("oracle.iam.ui.OIMUIBundle", this.actionName);
        return localizedActionName;
    }

    public String getActionWarningMessage() {
        String msg = "";
        return msg;
    }

    /**
     * Reads the edited name from displayName1 before committing, then lets refreshEntitlementsTab
     * clear the dirty flag and mark the tab clean. The stored name is replaced, so later revoke
     * and assign messages use the new name.
     */
    public void saveEditedEntitlementAction(DialogEvent actionEvent) {
        String newEntitlementName = (String)FacesUtils.getValueFromELExpression("#{bindings.displayName1.inputValue}");
        FacesUtils.executeOperationBindingFromActionListener("Commit");
        refreshEntitlementsTab(null);
        this.selectedEntitlementName = newEntitlementName;
        if(this.selectedEntitlementName != null){
            String msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "APP_INSTANCE_MESSAGE_ENTITLEMENT_EDITED"), this.selectedEntitlementName);
            super.raiseTaskFlowFeedbackEvent(msg);
        }
    }

    /**
     * Popup fetch handler. Only the first selected row's key at index 0 is used, and any further
     * selected rows are ignored.
     */
    public void findEditEntitlementDetails(PopupFetchEvent popupFetchEvent) {
        String entKey = null;
        List ents = getSelectedEntitlements();
        if (ents != null && ents.size() >= 1) {
            Object[] rowData = (Object[])ents.get(0);
            String key = rowData[0].toString();
            Map paramMap = new HashMap();
            paramMap.put("entKey", key);

            FacesUtils.executeOperationBindingFromActionListener("findEntitlementByKey", paramMap);
            return;
        }
    }

    /**
     * commit and refresh the organizations of the application instance
     * @param actionEvent
     */
    public void refreshOrgsTab(ActionEvent actionEvent) {

        // Runs Commit before refreshOrgs, passing key explicitly as null. saveAppInstanceOrgInfo
        // and revokeOrgsFromAppInstance both call this right after their own operation binding.
        FacesUtils.executeOperationBindingFromActionListener("Commit");
        // Clearing the flag here rather than in the callers means both save and revoke disable the
        // Apply/Revert toolbar that is re-rendered below.
        this.orgTabDirty = false;
        Map paramMap = new HashMap();
        paramMap.put("key", null);
        FacesUtils.executeOperationBindingFromActionListener("refreshOrgs", paramMap);
        refreshOrgTabCheckList();
        partialRender(getAppInstanceOrgsApplyRevertToolbar());
        partialRender(getOrganizationTable());
    }

    /**
     * Opens the organization picker by raising a contextual launch event instead of calling
     * launchTaskFlow. Both the payload id and eventDistinguisher carry
     * "assign_orgs_to_appinstance". entityId is the instance's display name, whereas the
     * entitlement variant passes a key.
     */
    public void assignOrgsToAppInstance(ActionEvent actionEvent) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("eventDistinguisher", "assign_orgs_to_appinstance");
        params.put("mode", "assign");
        params.put("entityId", (String)FacesUtils.getValueFromELExpression("#{bindings.displayName.inputValue}"));
        String title = FacesUtils.getBundleValue(UI_BUNDLE, "APP_INSTANCE_ASSIGN_ORGS");
        String jsonPayLoad =
            TaskFlowUtils.createContextualEventPayLoad("assign_orgs_to_appinstance",
                                                       "/WEB-INF/oracle/iam/ui/common/tfs/org-picker-tf.xml#org-picker-tf",
                                                       title, "/images/add_ena.png", title, null,
                                                       true, params);
        TaskFlowUtils.raiseContextualEvent("raiseTaskFlowLaunchEvent", jsonPayLoad);
    }

    /**
     * Launches the same picker for an entitlement only when exactly one entitlement row is
     * selected; otherwise it does nothing. entityId is the key at index 0 of that row.
     */
    public void assignOrsToEntitlement(ActionEvent actionEvent) {
        List selectedKeys = getSelectedEntitlements();
        if (selectedKeys != null && selectedKeys.size() == 1) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("eventDistinguisher", "assign_orgs_to_entitlement");
        params.put("mode", "assign");
            String entitlementKey = ((Object[])selectedKeys.get(0))[0].toString();
            params.put("entityId", entitlementKey);
        String title = FacesUtils.getBundleValue(UI_BUNDLE, "ENTITLEMENT_ASSIGN_ORGS");
        String jsonPayLoad =
            TaskFlowUtils.createContextualEventPayLoad("assign_orgs_to_entitlement",
                                                       "/WEB-INF/oracle/iam/ui/common/tfs/org-picker-tf.xml#org-picker-tf",
                                                       title, "/images/add_ena.png", title, null,
                                                       true, params);
        TaskFlowUtils.raiseContextualEvent("raiseTaskFlowLaunchEvent", jsonPayLoad);            
        }
    }

    public void setParentAppInstanceField(RichPanelLabelAndMessage parentAppInstanceField) {
        this.parentAppInstanceField = parentAppInstanceField;
    }

    public RichPanelLabelAndMessage getParentAppInstanceField() {
        return parentAppInstanceField;
    }

    public void setDatasetField(RichSelectOneChoice datasetField) {
        this.datasetField = datasetField;
    }

    public RichSelectOneChoice getDatasetField() {
        return datasetField;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setSelectedEntitlementName(String entitlementName) {
        this.selectedEntitlementName = entitlementName;
    }

    public String getSelectedEntitlementName() {
        return selectedEntitlementName;
    }

    public void setSelectedEntitlementKey(String entitlementKey) {
        this.selectedEntitlementKey = entitlementKey;
    }

    /**
     * When zero or several rows are selected, it returns the key stored by entitlementListSelect,
     * which is null before any selection.
     */
    public String getSelectedEntitlementKey() {
        // prefer the single row key selected in the entitlement table
        List keys = getSelectedRowKeys(getEntitlementTable());
        if (keys != null && keys.size() == 1) {
            return keys.get(0).toString();
        }
        return this.selectedEntitlementKey;

    }

    public void setEntitlementTableToolbar(RichToolbar entitlementTableToolbar) {
        this.entitlementTableToolbar = entitlementTableToolbar;
    }

    public RichToolbar getEntitlementTableToolbar() {
        return entitlementTableToolbar;
    }

    public void setEntitlementTableMenu(RichMenu entitlementTableMenu) {
        this.entitlementTableMenu = entitlementTableMenu;
    }

    public RichMenu getEntitlementTableMenu() {
        return entitlementTableMenu;
    }

    public void setEntitlementTable(RichTable entitlementTable) {
        this.entitlementTable = entitlementTable;
    }

    public RichTable getEntitlementTable() {
        return entitlementTable;
    }

    public void setEntitlementOrgsTable(RichTable entitlementOrgsTable) {
        this.entitlementOrgsTable = entitlementOrgsTable;
    }

    public RichTable getEntitlementOrgsTable() {
        return entitlementOrgsTable;
    }

    public void setEntitlementOrgsTableToolbar(RichToolbar entitlementOrgsTableToolbar) {
        this.entitlementOrgsTableToolbar = entitlementOrgsTableToolbar;
    }

    public RichToolbar getEntitlementOrgsTableToolbar() {
        return entitlementOrgsTableToolbar;
    }

    public void setEntitlementOrgsTableMenu(RichMenu entitlementOrgsTableMenu) {
        this.entitlementOrgsTableMenu = entitlementOrgsTableMenu;
    }

    public RichMenu getEntitlementOrgsTableMenu() {
        return entitlementOrgsTableMenu;
    }

    public void setTotalRowCountLabel(RichOutputText totalRowCountLabel) {
        this.totalRowCountLabel = totalRowCountLabel;
    }

    public RichOutputText getTotalRowCountLabel() {
        return totalRowCountLabel;
    }

    public void setOrganizationTable(RichTable organizationTable) {
        this.organizationTable = organizationTable;
    }

    public RichTable getOrganizationTable() {
        return organizationTable;
    }

    public void setOrganizationTableMenu(RichMenu organizationTableMenu) {
        this.organizationTableMenu = organizationTableMenu;
    }

    public RichMenu getOrganizationTableMenu() {
        return organizationTableMenu;
    }

    public void setOrganizationTabelToolbar(RichToolbar organizationTabelToolbar) {
        this.organizationTabelToolbar = organizationTabelToolbar;
    }

    public RichToolbar getOrganizationTabelToolbar() {
        return organizationTabelToolbar;
    }

    public void setEntitlementTabTotalRowCountLabel(RichOutputText entitlementTabTotalRowCountLabel) {
        this.entitlementTabTotalRowCountLabel = entitlementTabTotalRowCountLabel;
    }

    public RichOutputText getEntitlementTabTotalRowCountLabel() {
        return entitlementTabTotalRowCountLabel;
    }

    public void setEntitlementOrgsTableTotalRowCountLabel(RichOutputText entitlementOrgsTableTotalRowCountLabel) {
        this.entitlementOrgsTableTotalRowCountLabel = entitlementOrgsTableTotalRowCountLabel;
    }

    public RichOutputText getEntitlementOrgsTableTotalRowCountLabel() {
        return entitlementOrgsTableTotalRowCountLabel;
    }

    public void setOrganizationTabTotalRowCountLabel(RichOutputText organizationTabTotalRowCountLabel) {
        this.organizationTabTotalRowCountLabel = organizationTabTotalRowCountLabel;
    }

    public RichOutputText getOrganizationTabTotalRowCountLabel() {
        return organizationTabTotalRowCountLabel;
    }
  
  public void refreshDatasetListOnCreate(ReturnEvent returnEvent){
  }

    public void setEditDatasetButton(RichCommandImageLink editDatasetButton) {
        this.editDatasetButton = editDatasetButton;
    }

    public RichCommandImageLink getEditDatasetButton() {
        return editDatasetButton;
    }


    /**
     * Opens the form editor under the fixed tab id "_bzEdr_1", titled with the MANAGE label
     * followed by the form name. It passes entity type "Resource" and the resource object name as
     * subtype. The parameters are final so the anonymous map can capture them, and the resource
     * object binding must be non-null.
     */
    public void launchBizEditorTFByFormNames(final String name, final String voName){
        final String roName = FacesUtils.getValueFromELExpression("#{bindings.resourceObjectName.inputValue}").toString();
        launchTaskFlow ("_bzEdr_1", "/WEB-INF/oracle/iam/ui/formservice/tfs/biz-editor-tf.xml#biz-editor-tf", 
                        getUIBundleValue("MANAGE")+" "+ name,"/images/configure_ena.png", null, "oim_adm_config_form", false, new HashMap<String, Object>() {{ put("voDefFullName", voName); put("entityType", "Resource"); put("entitySubtype", roName); put("formName", name);}});
    }

    
    /**
     * Records a pending hierarchy change for one publication row, taking the organization key and
     * publication id from attributes set on the component. A null new value, or one whose string
     * form equals the old value, is ignored.
     */
    public void appInstanceOrgshierarchyChanged(ValueChangeEvent valueChangeEvent) {

        if (valueChangeEvent.getNewValue() == null ||
            (valueChangeEvent.getOldValue() != null &&
            valueChangeEvent.getNewValue().toString().equals(valueChangeEvent.getOldValue().toString())))
            return;
        // A missing organizationKey attribute gives a null key. HashMap accepts a null key, so all
        // such rows share one entry.
        String orgKey =
            valueChangeEvent.getComponent().getAttributes().get("organizationKey") == null ? null :
            valueChangeEvent.getComponent().getAttributes().get("organizationKey").toString();
        String orgHierarchy = valueChangeEvent.getNewValue().toString();
        String publicationId =
            valueChangeEvent.getComponent().getAttributes().get("publicationId") == null ? null :
            valueChangeEvent.getComponent().getAttributes().get("publicationId").toString();
        // The map works as a toggle. Unchecking organization 7 stores "false"; checking it again
        // compares "true" with the stored "false" and removes the entry, leaving nothing to send.
        if (updateAppPublicationMap.containsKey(orgKey)) {
            if (!updateAppPublicationMap.get(orgKey).get("organizationHierarchy").toString().equals(orgHierarchy))
                this.updateAppPublicationMap.remove(orgKey);
        } else {
            Map map = new HashMap();
            map.put("publicationId", publicationId);
            // Any value other than the exact string "true" is stored as "false".
            map.put("organizationHierarchy", orgHierarchy.equals("true") ? "true" : "false");
            updateAppPublicationMap.put(orgKey, map);

        }
        // The flag stays set even when the toggle leaves the map empty. The call below also sets
        // attributeTabDirty and marks the task flow dirty.
        this.orgTabDirty = true;
        attributeTabValueChangedListener(valueChangeEvent);
        partialRender(appInstanceOrgsApplyRevertToolbar);
    }


  /**
   * Uses the same toggle logic as appInstanceOrgshierarchyChanged, but writes to the entitlement
   * map and flag and re-renders the entitlement Apply/Revert toolbar. The pending map belongs to
   * the currently selected entitlement.
   */
  public void entitlementOrgshierarchyChanged(ValueChangeEvent valueChangeEvent) {
        
        if (valueChangeEvent.getNewValue() == null ||
            (valueChangeEvent.getOldValue() != null &&
            valueChangeEvent.getNewValue().toString().equals(valueChangeEvent.getOldValue().toString())))
            return;
        String orgKey =
            valueChangeEvent.getComponent().getAttributes().get("organizationKey") == null ? null :
            valueChangeEvent.getComponent().getAttributes().get("organizationKey").toString();
        String orgHierarchy = valueChangeEvent.getNewValue().toString();
        String publicationId =
            valueChangeEvent.getComponent().getAttributes().get("publicationId") == null ? null :
            valueChangeEvent.getComponent().getAttributes().get("publicationId").toString();
        if (updateEntitlementPublicationMap.containsKey(orgKey)) {
            if (!updateEntitlementPublicationMap.get(orgKey).get("organizationHierarchy").toString().equals(orgHierarchy))
                this.updateEntitlementPublicationMap.remove(orgKey);
        } else {
            Map map = new HashMap();
            map.put("publicationId", publicationId);
            map.put("organizationHierarchy", orgHierarchy.equals("true") ? "true" : "false");
            updateEntitlementPublicationMap.put(orgKey, map);

        }
        this.entitlementTabDirty = true;
        attributeTabValueChangedListener(valueChangeEvent);
        partialRender(entitlementOrgsApplyRevertToolbar);
    }


    /**
     * Builds one EntityPublication per selected organization row: the publication id converted
     * through Int64.parseLong, the application instance entity type, act_key as scope id and
     * pageFlowScope.appInstanceKey as entity id. After the revoke binding, refreshOrgsTab commits
     * and reloads the rows.
     */
    public void revokeOrgsFromAppInstance(ActionEvent actionEvent) {
        List selectedPublications = getSelectedAppInstanceOrgs();
        if (selectedPublications == null || selectedPublications.size() == 0)
            return;
        List<EntityPublication> ents = new ArrayList<EntityPublication>();
        for (int i = 0; i < selectedPublications.size(); i++) {
            EntityPublication ent = new EntityPublication();
            OrganizationAdapterBean selectedPublication =
                (OrganizationAdapterBean)selectedPublications.get(i);
            ent.setEntityPublicationId(Int64.parseLong(selectedPublication.getIdentity().getAttribute("publicationid").toString()));
            ent.setEntityType(PolicyConstants.Resources.APPLICATION_INSTANCE.getId());
            ent.setScopeId(selectedPublication.getIdentity().getAttribute("act_key").toString());
            // The entity id is read inside the loop, but every row gets the same value.
            String entityId =
                (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.appInstanceKey}");
            ent.setEntityId(entityId);
            ents.add(ent);
    }
        if (ents.size() > 0) {
        Map paramMap = new HashMap();
        paramMap.put("selectedPublications", ents);
        FacesUtils.executeOperationBindingFromActionListener("revokeOrgsFromAppInstance",
                                                             paramMap);
        // now refresh the organizations table

            refreshOrgsTab(null);
        String msg = null;
        String appInstanceDisplayName = (String)FacesUtils.getValueFromELExpression("#{bindings.displayName.inputValue}");
        // One revoked organization is named in the message; otherwise the count is shown, so three
        // rows give "3".
        if(ents.size() == 1){
            String orgName = ((OrganizationAdapterBean)selectedPublications.get(0)).getIdentity().getAttribute("organizationName").toString();
            msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "APP_INSTANCE_MESSAGE_REVOKE_ORG_FROM_APPINSTANCE_SINGLE"), appInstanceDisplayName ,orgName);
        } else{
                msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "APP_INSTANCE_MESSAGE_REVOKE_ORG_FROM_APPINSTANCE"), appInstanceDisplayName ,Integer.toString(ents.size()));
            
        }
        if(msg != null){
            super.raiseTaskFlowFeedbackEvent(msg);
        }
    }
    }


    /**
     * Sends only the publication id strings of the selected rows, then reloads the region for the
     * current entitlement key. Unlike the application instance revoke, no Commit runs here and
     * entitlementTabDirty is left as it is.
     */
    public void revokeOrgsFromEntitlement(ActionEvent actionEvent) {
        List selectedPublications = getSelectedEntitlementOrgs();
        if (selectedPublications == null || selectedPublications.size() == 0)
            return;
        List<String> selectedList = new ArrayList<String>();
        for (int i = 0; i < selectedPublications.size(); i++) {
            OrganizationAdapterBean selectedPublication =
                (OrganizationAdapterBean)selectedPublications.get(i);
            selectedList.add(selectedPublication.getIdentity().getAttribute("publicationid").toString());
        }
        if (selectedList.size() > 0) {
            Map paramMap = new HashMap();
            paramMap.put("selectedPublications", selectedList);
            FacesUtils.executeOperationBindingFromActionListener("revokeOrgsFromEntitlement",
                                                                 paramMap);
        }
        refreshEntitlementOrgsRegionByKey(null);
        String msg = null;
        // The message uses selectedEntitlementName together with the first row's organization
        // name, or with the row count when more than one organization was revoked.
        if(selectedList.size() == 1){
            String orgName = ((OrganizationAdapterBean)selectedPublications.get(0)).getIdentity().getAttribute("organizationName").toString();
            msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "APP_INSTANCE_MESSAGE_REVOKE_ORG_FROM_ENTITLEMENT_SINGLE"), this.selectedEntitlementName ,orgName);
        }else{            
            msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "APP_INSTANCE_MESSAGE_REVOKE_ORG_FROM_ENTITLEMENT"), this.selectedEntitlementName, Integer.toString(selectedList.size()));
        }
        if(msg != null){
            super.raiseTaskFlowFeedbackEvent(msg);
        }
    }

    public void setEntitlementOrgsRegion(RichPanelStretchLayout entitlementOrgsRegion) {
        this.entitlementOrgsRegion = entitlementOrgsRegion;
    }

    public RichPanelStretchLayout getEntitlementOrgsRegion() {
        return entitlementOrgsRegion;
    }

    public void setAppInstanceOrgsApplyRevertToolbar(RichToolbar appInstanceOrgsApplyRevertToolbar) {
        this.appInstanceOrgsApplyRevertToolbar = appInstanceOrgsApplyRevertToolbar;
    }

    public RichToolbar getAppInstanceOrgsApplyRevertToolbar() {
        return appInstanceOrgsApplyRevertToolbar;
    }

    public void setEntitlementOrgsApplyRevertToolbar(RichToolbar entitlementOrgsApplyRevertToolbar) {
        this.entitlementOrgsApplyRevertToolbar = entitlementOrgsApplyRevertToolbar;
    }

    public RichToolbar getEntitlementOrgsApplyRevertToolbar() {
        return entitlementOrgsApplyRevertToolbar;
    }

    public void setAttributeTabApplyRevertToolbar(RichToolbar attributeTabApplyRevertToolbar) {
        this.attributeTabApplyRevertToolbar = attributeTabApplyRevertToolbar;
    }

    public RichToolbar getAttributeTabApplyRevertToolbar() {
        return attributeTabApplyRevertToolbar;
    }

    public void cancelButtonActionListener(ActionEvent actionEvent) {
    }

    /**
     * Checking disconnected makes the resource object and IT resource fields optional and
     * read-only and resets the resource object name. Unchecking makes them required and editable
     * only in create mode; in other modes they keep their state. In every case the tab is marked
     * dirty and both fields and the attribute toolbar are re-rendered.
     */
    public void disconnectedListener(ValueChangeEvent valueChangeEvent) {
        this.attributeTabDirty = true;
        String newVal = valueChangeEvent.getNewValue().toString();
        this.attributeTabDirty = true;
        String mode = (String) FacesUtils.getValueFromELExpression("#{pageFlowScope.mode}");
        // The new value is compared as the string "true", so it must be non-null, and mode must be
        // non-null when the box is unchecked.
        if(newVal.equals("true")){
            this.resourceObjectField.setRequired(false);
            this.itResourceField.setRequired(false);
            this.resourceObjectField.setDisabled(true);
            this.itResourceField.setDisabled(true);
            resetEditAppInstanceROName();
        }else if(mode.equals("create")){
          this.resourceObjectField.setRequired(true);
          this.itResourceField.setRequired(true);
          this.resourceObjectField.setDisabled(false);
          this.itResourceField.setDisabled(false);
        }
        
        attributeTabValueChangedListener(valueChangeEvent);
        partialRender(resourceObjectField);
        partialRender(itResourceField);
        partialRender(attributeTabApplyRevertToolbar);
    }

    public void resetEditAppInstanceROName(){
        FacesUtils.executeOperationBindingFromActionListener("resetEditAppInstanceROName");
    }

    public void setDisconnected(RichSelectBooleanCheckbox disconnected) {
        this.disconnected = disconnected;
    }

    public RichSelectBooleanCheckbox getDisconnected() {
        return disconnected;
    }

    public void setResourceObjectField(RichInputListOfValues resourceObjectField) {
        this.resourceObjectField = resourceObjectField;
    }

    public RichInputListOfValues getResourceObjectField() {
        return resourceObjectField;
    }

    public void setItResourceField(RichInputListOfValues itResourceField) {
        this.itResourceField = itResourceField;
    }

    public RichInputListOfValues getItResourceField() {
        return itResourceField;
    }

    /**
     * A single revert for all three tabs. It rolls back, clears every dirty flag, re-renders the
     * three Apply/Revert toolbars so they disable, marks the task flow clean and reports. The two
     * pending publication maps are left as they are.
     */
    public void editPageRevert(ActionEvent actionEvent) {
        FacesUtils.executeOperationBindingFromActionListener("Rollback");
        this.attributeTabDirty = false;
        this.orgTabDirty = false;
        this.entitlementTabDirty = false;

        partialRender(attributeTabApplyRevertToolbar);
        partialRender(appInstanceOrgsApplyRevertToolbar);
        partialRender(entitlementOrgsApplyRevertToolbar);

        // reset dirty flag on parent ui taskflow
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String curTFId = (String) pageFlowScope.get("taskFlowId");
        raiseTaskFlowMarkCleanEvent(curTFId, null, null, null);
        String appInstanceDisplayName = (String)FacesUtils.getValueFromELExpression("#{bindings.displayName.inputValue}");
        if (appInstanceDisplayName != null) {
            String msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "APP_INSTANCE_MESSAGE_REVERTED"), appInstanceDisplayName);
            super.raiseTaskFlowFeedbackEvent(msg);
        }
    }

    /**
     * Treats its argument as a key into UI_BUNDLE, not as the message text.
     */
    public void displayMsg(String msg) {
        String globalizedMsg = FacesUtils.getBundleValue(UI_BUNDLE, msg);
        super.raiseTaskFlowFeedbackEvent(globalizedMsg);
    }

    /**
     * Does nothing for a null or empty list. For one organization the name is read from the
     * attribute "Organization Name", with a space, rather than the "organizationName" used for
     * selected rows; for more, the count is formatted.
     */
    public void displayAssignAppInstanceToOrgsMsg(List selectedOrgs){
        if(selectedOrgs == null || selectedOrgs.size() < 1){
          return;         
        }
            String appInstanceDisplayName = (String)FacesUtils.getValueFromELExpression("#{bindings.displayName.inputValue}");
            String msg = null;
            if(selectedOrgs.size() == 1)
            {
                msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "APP_INSTANCE_MESSAGE_ASSIGN_ORG_TO_APPINSTANCE_SINGLE"), appInstanceDisplayName, ((OrganizationAdapterBean)selectedOrgs.get(0)).getIdentity().getAttribute("Organization Name").toString());
            }else{                
                 msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "APP_INSTANCE_MESSAGE_ASSIGN_ORG_TO_APPINSTANCE"), appInstanceDisplayName, Integer.toString(selectedOrgs.size()));
            }
            super.raiseTaskFlowFeedbackEvent(msg);       
    }


    /**
     * Uses the same single-or-count rule as the instance variant, naming the entitlement through
     * selectedEntitlementName.
     */
    public void displayAssignEntitlementToOrgsMsg(List selectedOrgs){
        if(selectedOrgs == null || selectedOrgs.size() < 1){
          return;
        }
            String msg = null;
            if(selectedOrgs.size() == 1)
            {
              msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "APP_INSTANCE_MESSAGE_ASSIGN_ORG_TO_ENTITLEMENT_SINGLE"), selectedEntitlementName, ((OrganizationAdapterBean)selectedOrgs.get(0)).getIdentity().getAttribute("Organization Name").toString());           
            }else{                
                  msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "APP_INSTANCE_MESSAGE_ASSIGN_ORG_TO_ENTITLEMENT"), selectedEntitlementName, Integer.toString(selectedOrgs.size()));
            }
            super.raiseTaskFlowFeedbackEvent(msg);
        
    }

  /**
   * Needs an active sandbox. It then shows the description popup aligned after the start of the
   * control that fired the event, using that control's client id for both alignment and launch.
   */
  public void createDisconnectedActionListener(ActionEvent actionEvent){
      if(SandboxUtils.getActiveSandboxName() == null){
          SandboxUtils.launchNoActiveSandboxWarningTF();
          return;
      }
      
      FacesContext context = FacesContext.getCurrentInstance();
      UIComponent source = (UIComponent) actionEvent.getSource();
      String sourceId = source.getClientId(context);
      RichPopup.PopupHints hints = new RichPopup.PopupHints();
      hints.add(RichPopup.PopupHints.HintTypes.HINT_ALIGN_ID, sourceId).add(RichPopup.PopupHints.HintTypes.HINT_LAUNCH_ID,
                                                                  sourceId).add(RichPopup.PopupHints.HintTypes.HINT_ALIGN,
                                                                                RichPopup.PopupHints.AlignTypes.ALIGN_AFTER_START);
    this.createDisconnectedDescPopup.show(hints);      
  }

  public void setCreateDisconnectedDescPopup(RichPopup createDisconnectedDescPopup) {
    this.createDisconnectedDescPopup = createDisconnectedDescPopup;
  }

  public RichPopup getCreateDisconnectedDescPopup() {
    return createDisconnectedDescPopup;
  }
}
