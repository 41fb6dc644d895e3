/*
 * Backing bean for a role task flow that creates, edits and deletes a role, manages its parent and
 * child roles, and manages the organizations it is published to. The page flow scope carries the
 * current role's roleKey, roleName, mode and taskFlowId, and most actions read them from there, so
 * those keys must be present before the actions run. Buttons store an actionName first; the shared
 * confirmation dialog then sends handleDialogAction to the matching delete, unlink or revoke
 * method. Organization hierarchy edits collect in orgHierarchyUpdateMap until
 * updatePublicationAction sends them in one call. Dirty flags for the attributes and organizations
 * tabs decide when the tab is marked clean.
 */
package oracle.iam.ui.role.view.backing;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelStretchLayout;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.context.Faces;
import oracle.iam.ui.platform.view.backing.AttributeBean;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;

import org.apache.myfaces.trinidad.component.UIXSwitcher;
import org.apache.myfaces.trinidad.event.AttributeChangeEvent;
import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySet;

/**
 * Component-bound fields are transient, so Java serialization of the bean leaves them out; the
 * String, boolean and map fields carry the conversational state between requests.
 */
public class RolesCRUDEventsBean extends BaseStateMB {

    private static final long serialVersionUID = 1L;
    private String roleName;
    private String roleId;
    /**
     * Holds "DELETE", "REMOVE" or "REMOVE_ORGS" as set from the command buttons;
     * handleDialogAction and getActionWarningMessage branch on it.
     */
    private String actionName;
    private String httpUrl;
    private static final String PROVIDER_URL = "providerURL";
    private static final String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";

    private transient RichTreeTable hierarchyParents;
    private String roleDeleteNavigation;
    /**
     * True shows the parents view of the hierarchy and false the children view; refreshAction
     * picks the query to run from this flag.
     */
    private boolean parentSelected = true;
    private transient UIXSwitcher hierarchySwitcher;
    private transient RichPanelGroupLayout hierarchyNavPanelGrp;
    /**
     * Becomes true only after roleHierarchySelection loads a hierarchy row, and is reset by
     * refreshes and view switches; isRemoveEnabled ignores selectedParentKey while this is false.
     */
    private boolean roleSelected;
    private String selectedParentKey;
    private transient RichPanelGroupLayout roledetailsPanelGroup;

    private transient RichTable searchTable;
    /**
     * Set by pageValueChangedListener and cleared on create, cancel and revert; refreshOrgsAction
     * checks it.
     */
    private boolean attrTabDirty;
    /**
     * Set when an organization hierarchy value changes and cleared by refreshOrgsAction; while it
     * is true cancelButtonAction does not mark the task flow clean.
     */
    private boolean orgTabDirty;
    private transient RichOutputText roleHierarchyMsg;
    private transient RichPanelGroupLayout roleHierarchyMsgPaneGrp;
    private transient RichMenu roleHierarchyMenu;
    private transient RichCommandToolbarButton roleHiearchyRemoveButton;
    private transient RichToolbar roleParentsToolBar;
    private transient RichMenu roleChildMenu;
    private transient RichToolbar roleChildToolBar;
    private transient RichCommandToolbarButton roleDeleteButton;
    private transient RichToolbar roleOrgsToolbar;
    private transient RichToolbar roleOrgsApplyRevertToolbar;
    private transient RichMenu roleOrgsMenu;
    private transient RichTable rolesOrgTable;
    private transient RichPanelGroupLayout roleOrgsDetailsPanelGroup;
    /**
     * True only while exactly one organization row is selected, which is when rolesOrgSeclection
     * loads that organization's detail.
     */
    private boolean orgsSelectedForDeatail = false;

    private static final String ROLES_CRUD_VO_ITERATOR_NAME = "RoleDetailsVOIterator";
    /**
     * Pending hierarchy edits keyed by scopeId; each value holds entityPublicationId,
     * scopeHierarchy and entityId for one publication, and the whole map goes to
     * updateRolePublications.
     */
    private Map<String, Map<String, String>> orgHierarchyUpdateMap = new HashMap<String, Map<String, String>>();

    private transient RichPopup confirmPopup;

    private transient RichPanelStretchLayout roleEditPanelStrLayout;

    private transient RichToolbar roleOrgsToolBar;

    /**
     * Sets the inherited ID_FIELD and NAME_FIELD to "entityPublicationId" and "scopeName", the
     * same attribute names the organization rows use elsewhere in this class.
     */
    public RolesCRUDEventsBean() {
        super();
        ID_FIELD = "entityPublicationId";
        NAME_FIELD = "scopeName";
    }

    public void roleOwnerChangeListener(AttributeChangeEvent attributeChangeEvent) {
    }


    /* Once the role exists (its key is available), switches the task flow to edit mode for that role
       and reports success when coming from the create role task flow.
     */
    public String createRole() {
        // The task flow id is read before pageFlowScope is overwritten below, so the create_role
        // check further down still sees the id the flow started with.
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String curTFId = (String)pageFlowScope.get("taskFlowId");

        // An empty or missing key means no role row exists yet, and the method returns "error"
        // instead of switching to edit mode.
        String key = (String)getAttValueFromIterator(ROLES_CRUD_VO_ITERATOR_NAME, "roleKey");
        if (!(key == null || key.length() == 0)) {
            String roleName =
                (String)getAttValueFromIterator(ROLES_CRUD_VO_ITERATOR_NAME, "roleName");
            // Falls back to the role name when no display name is set, so the tab title and
            // messages always have text.
            String roleDisplayName = 
                (getAttValueFromIterator(ROLES_CRUD_VO_ITERATOR_NAME, "roleDisplayName") == null ? roleName :
                 getAttValueFromIterator(ROLES_CRUD_VO_ITERATOR_NAME, 
                                         "roleDisplayName").toString());
            String tabName = roleDisplayName;
            // Builds the tab id from the key, for example key "42" gives "role42";
            // deleteRoleAction removes a tab by the same "role" plus key pattern.
            String tabId = "role" + key;
            // Place the role key , role name, mode attributes and taskgflow id in pageFlowScope.
            // So that the same task flow can be used to display the details of another role
            pageFlowScope.put("roleKey", key);
            pageFlowScope.put("mode", "edit");
            pageFlowScope.put("taskFlowId", tabId);
            pageFlowScope.put("roleName", roleDisplayName);
            //create a map of parameter
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("roleKey", key);
            params.put("roleName", roleDisplayName);
            params.put("mode", "edit");
            params.put("taskFlowId", tabId);
            
            // The tab is marked clean with the display name as its title first, and the instance
            // id then moves from the old id (such as "create_role") to the new tab id.
            raiseTaskFlowMarkCleanEvent(curTFId, tabName, tabName, params);
            raiseTaskFlowInstanceIdChangeEvent(tabId, curTFId);
            this.setAttrTabDirty(false);
            AdfFacesContext.getCurrentInstance().addPartialTarget(this.getRoleEditPanelStrLayout() );
            // The success message is shown only when the flow began as a role creation and the
            // binding layer reported no errors.
            if(curTFId.equalsIgnoreCase("create_role") && !FacesUtils.pageHasOIMJBOErrors()) {
                super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                                "ROLE_CREATE_SUCCESS_MSG") , roleDisplayName));
            }
           
            // "save" and "error" are navigation outcomes used by the task flow.
            return "save";
        } else 
            return "error";
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        // With no value set on the bean the name comes from pageFlowScope.roleName, which must
        // then be present or toString fails; a value set on the bean is returned trimmed.
        if(roleName == null){
            Object roleNameInPF =
                FacesUtils.getValueFromELExpression("#{pageFlowScope.roleName}");
            return roleNameInPF.toString();
        } else {
            return roleName != null ? roleName.trim() : roleName;
        }
        
    }


    /** This bean Action commits the role Details from the edit Attributes screen. */
    public void commitRole(ActionEvent actionEvent) {
        // Call the commit Operation binding
        FacesUtils.executeOperationBindingFromActionListener("Commit");
        // Commit runs first, and the modify message is raised only in edit mode and only when the
        // commit left no binding errors.
        if(isEditMode() && !FacesUtils.pageHasOIMJBOErrors())
            super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                            "ROLE_MODIFY_SUCCESS_MSG") , getRoleDisplayName()));
    }

    public void setRoleId(String roleKey) {
        this.roleId = roleKey;
    }

    public String getRoleId() {
        return roleId;
    }


    /* This bean action is used to open another window in the browser for assigning
         * Access Policies to role.
         */
    public void assignAccessPolicies(ActionEvent event) {
        String providerUrl =
            "";
        if (!providerUrl.endsWith("/"))
            providerUrl += "/";
        // The role key from the page flow becomes the groupKey query parameter of the URL opened
        // in a new browser window.
        Object roleKey =
            FacesUtils.getValueFromELExpression("#{pageFlowScope.roleKey}");
        String url =
            providerUrl + "xlWebApp/UserGroupAccessPolicies.do?method=viewGroupPolicies&userAction=new" +
            "&groupKey=" + roleKey.toString();
        String windowName = "ASSIGN_ACCESS_POLICY";
        String size = "width=800,height=580,resizable=1,scrollbars=1";
        Faces.addScript("window.open('" + url + "','" + windowName + "','" +
                        size + "');");
    }

    public void setHierarchyParents(RichTreeTable hierarchyParents) {
        this.hierarchyParents = hierarchyParents;
    }

    public RichTreeTable getHierarchyParents() {
        return hierarchyParents;
    }


    public boolean isPageDirty() {
        return false;
    }


    /* This action is triggered on the click of the Cancel Button. If command is issued on a Role Creation screen,
     * it returns a navigation outcome of "cancel" otherwise it returns an outcome of "revert".
     * The navigation outcome values are used in the view flow.
     */
    public String cancelButtonAction() {
        // In edit mode the outcome "revert" keeps the user on the role, while on creation "cancel"
        // leaves the flow; isEditMode throws if no mode is present.
        String navigateTo = isEditMode() ? "revert" : "cancel";
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String curTFId = (String)pageFlowScope.get("taskFlowId");
        // If organization edits are still pending the tab stays dirty; only the attributes flag is
        // cleared unconditionally.
        if(!this.isOrgTabDirty())
            raiseTaskFlowMarkCleanEvent(curTFId, null,null,null);
        this.setAttrTabDirty(false);
        // The edit layout is re-rendered so the cleared dirty state shows at once.
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.getRoleEditPanelStrLayout() );
        return navigateTo;
    }


    public boolean isEditMode() {
        boolean returnNavigation = false;
        // Only the exact value "edit" counts as edit mode; any other non-null value, such as
        // "create", returns false, and a missing mode throws.
        Object mode = FacesUtils.getValueFromELExpression("#{pageFlowScope.mode}");
        if (mode == null)
            throw new OIMRuntimeException("Cannot find mode in Page Flow");
        if (mode.equals("edit"))
            returnNavigation = true;
        return returnNavigation;

    }


    /* This attribute is used to know the user action so that the same confirmation popup can be used for multiple
     * confirmation messages. It is set from the command buttons
     */
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    public void handleDialogAction(DialogEvent dialogEvent) {
        // The yes outcome dispatches on the actionName stored by the button that opened the popup;
        // any other name, or a no answer, does nothing.
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {
            if ("DELETE".equals(actionName)) {
                deleteRoleAction(null);
            } else if ("REMOVE".equals(actionName)) {
                deleteRoleRelationShip(null);
            } else if ("REMOVE_ORGS".equals(actionName)) {
                removePublicationAction();
            }

        } else if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.no)) {
        }

    }

    public String getRoleKeyFromPageFlow() {
        Object roleKey =
            FacesUtils.getValueFromELExpression("#{pageFlowScope.roleKey}");
        // Throws rather than returning null, so callers can rely on a non-null key; an absent key
        // usually means the page runs outside a role flow.
        if (roleKey == null)
            throw new OIMRuntimeException("Cannot find roleKey in Page Flow");

        return roleKey.toString();
    }

    /* Removes the relationship between the current role and the role selected on the role Hierarchy screen.
     */
    public void deleteRoleRelationShip(DialogEvent actionEvent) {


        // The current role key is sent as parentKey and the selected hierarchy row's key as
        // childKey to removeParentsFromRole.
        String roleKey = getRoleKeyFromPageFlow();
        String selectedRoleParentKey =
            getAttValueFromIterator("RoleDetailsHierarchyVOIterator",
                                    "roleKey").toString();
        // Uses the display name when present and the plain role name otherwise; it is read before
        // the refresh below changes the hierarchy iterator.
        String selectedRoleDisplayName = 
            (getAttValueFromIterator("RoleDetailsHierarchyVOIterator", "roleDisplayName") == null ? 
                    getAttValueFromIterator("RoleDetailsHierarchyVOIterator", "roleName").toString() :
                    getAttValueFromIterator("RoleDetailsHierarchyVOIterator", 
                                            "roleDisplayName").toString());
        if (selectedRoleParentKey == null ||
            selectedRoleParentKey.isEmpty())
            return;
        Map paramMap = new HashMap();
        paramMap.put("parentKey", roleKey);
        paramMap.put("childKey", selectedRoleParentKey);
        FacesUtils.executeOperationBindingFromActionListener("removeParentsFromRole",
                                                             paramMap);

        // The hierarchy is reloaded before the message is raised; the message itself is skipped
        // when the operation left binding errors.
        refreshAction(null);
        showRemoveParentSuccessMsg(selectedRoleDisplayName);
    }


    /** This action is called on the click of the delete button in the  Confirmation Popup.
     *  It will delete the role specified in the Page Flow scope
     */
    public void deleteRoleAction(DialogEvent actionEvent) {

        // Deletion always targets only the role in the page flow, passed as a one-element set
        // under "roleKeys".
        List roleKeys = new ArrayList(1);
        roleKeys.add(getRoleKeyFromPageFlow());
        if (logger.isLoggable(ADFLogger.TRACE)) logger.logp(ADFLogger.TRACE,
                         getClass().toString(), "deleteRoleAction",
                         "Selected role keys" + roleKeys);
        if (roleKeys == null || roleKeys.isEmpty())
            return;
        Map paramMap = new HashMap();
        paramMap.put("roleKeys", new HashSet(roleKeys));

        Object retObj =
            FacesUtils.executeOperationBindingFromActionListener("deleteRoles",
                                                                 paramMap);
        // A null result or binding errors close the confirmation popup and stop, so neither the
        // tab removal nor the success message happens.
        if (retObj == null || FacesUtils.pageHasOIMJBOErrors()) { // The Delete failed, clean up the popup before proceeding further, since the update was unsuccessful
            getConfirmPopup().cancel();
            return;
        }
        // Only a true result removes the tab "role" plus key and reports success; the display name
        // is read before the remove event is raised.
        if ((Boolean)retObj ) {
            String roleName = getRoleDisplayName();
            super.raiseTaskFlowRemoveEvent("role"+getRoleKeyFromPageFlow());
            super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                            "ROLE_DELETE_SUCCESS_MSG") , roleName));
        }
    }


    public String getActionWarningMessage() {
        String msg = "";
        Object roleName =
            FacesUtils.getValueFromELExpression("#{pageFlowScope.roleName}");
        // Requires actionName to be set, since equalsIgnoreCase is called on it; REMOVE names the
        // selected hierarchy role, REMOVE_ORGS names the organizations, and any other action names
        // the current role.
        if (getActionName().equalsIgnoreCase("REMOVE")) {

           String selectedRoleName =
                (getAttValueFromIterator("RoleDetailsHierarchyVOIterator", "roleDisplayName") != null ? 
                    getAttValueFromIterator("RoleDetailsHierarchyVOIterator", "roleDisplayName").toString() :
                    getAttValueFromIterator("RoleDetailsHierarchyVOIterator", 
                                            "roleName").toString());
            msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE ,"SINGLE_DIALOG_WARNING") ,
                                       getLocalizedActionName(),
                                       FacesUtils.getBundleValue(UI_BUNDLE,
                                                                 "ROLE_ROLE_NAME"),
                                       selectedRoleName);

        } else if (getActionName().equalsIgnoreCase("REMOVE_ORGS")) {
            // More than one selected row gives a count-based message, for example 3 selected rows
            // gives DIALOG_WARNING with 3 and the ORGANIZATION label.
            if (getSelectedRowCount() > 1) {
                msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE ,"DIALOG_WARNING"),getSelectedRowCount(),FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                            "ORGANIZATION"),
                                   getLocalizedActionName(), FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                             "ORGANIZATION"));
            } else{
                // With one row selected the first AttributeBean value is used as the organization
                // name; with none the message stays empty.
                List selectedList = getSelectedOrgs();
                if(selectedList!=null && !selectedList.isEmpty()){
                    AttributeBean abean = (AttributeBean)selectedList.get(0);
                    String value = abean.getValue().toString();
                    msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE ,"SINGLE_DIALOG_WARNING") ,
                                               getLocalizedActionName(),    
                                               FacesUtils.getBundleValue(UI_BUNDLE,
                                                                         "ORGANIZATION"),
                                               value);
                    
                }
            }
        } else
            msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE ,"SINGLE_DIALOG_WARNING") ,
                                       getLocalizedActionName(),
                                       FacesUtils.getBundleValue(UI_BUNDLE,
                                                                 "ROLE_ROLE_NAME"),
                                       roleName.toString());
        return msg;
    }

    public void setRoleDeleteNavigation(String roleDeleteNavigation) {
        this.roleDeleteNavigation = roleDeleteNavigation;
    }

    public String getRoleDeleteNavigation() {
        return roleDeleteNavigation;
    }

    public void pageValueChangedListener(ValueChangeEvent event) {
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String curTFId = (String)pageFlowScope.get("taskFlowId");
        // Any field change on the attributes tab marks the task flow dirty under its current id
        // and sets attrTabDirty.
        super.raiseTaskFlowMarkDirtyEvent(curTFId);
        this.setAttrTabDirty(true);
    }

    public String getLocalizedActionName() {

        // REMOVE_ORGS is shown as the revoke-role label; any other action looks up "ACTION_" plus
        // its name, so "DELETE" uses ACTION_DELETE, and a null action stays null.
        String localizedActionName = actionName;
        if (localizedActionName != null) {
            if(actionName.equalsIgnoreCase("REMOVE_ORGS"))
                localizedActionName = FacesUtils.getBundleValue(UI_BUNDLE ,
                                                   "ROLE_REVOKE_ROLE");
            else
                localizedActionName = FacesUtils.getBundleValue(UI_BUNDLE ,
                                                   "ACTION_" + actionName);
        }
        return localizedActionName;
    }

    /** Launches the role picker task flow in a dialog for adding parent roles to the current role.
     */
    public void addInheritedRoles(ActionEvent actionEvent) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The task flow id is looked up twice; when it is absent the distinguisher ends up as just
        // "addParentToRole".
        String tfId = (FacesUtils.getValueFromELExpression("#{pageFlowScope.taskFlowId}") == null) ?
            "" :
            FacesUtils.getValueFromELExpression("#{pageFlowScope.taskFlowId}").toString();
        // The distinguisher joins a fixed prefix and the current task flow id, for example
        // "addParentToRolerole42", so the picker's result event names this particular role tab.
        params.put("eventDistinguisher", "addParentToRole" + tfId);
        String title =
            FacesUtils.getBundleValue(UI_BUNDLE, "ROLE_SEARCH_ROLES");

        // Opens the role picker as a dialog (the true argument) under the fixed id
        // "role_hierarchy" with the parameters built above.
        raiseTaskFlowLaunchEvent("role_hierarchy", 
                                    "/WEB-INF/oracle/iam/ui/common/tfs/role-picker-tf.xml#role-picker-tf", title, "/images/add_ena.png", 
                                    null, 
                                    null, 
                                    true,params) ;
    }

    public void roleDetailPageAction(ActionEvent actionEvent) {

        roleDetailsAction();

    }


    public String getParentRoleKey() {
        Object roleKey =
            FacesUtils.getValueFromELExpression("#{pageFlowScope.roleKey}");
        if(roleKey == null)
            throw new OIMRuntimeException("Cannot find Role Key in Page Flow");
        return roleKey.toString();
    }


    /** Reloads the parents or the children of the current role on the Hierarchy screen.
     */
    public void refreshAction(ActionEvent actionEvent) {
        // Throws before any query runs if the page flow has no role key.
        String roleKey = getRoleKeyFromPageFlow();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("roleKey", roleKey);
        // The parents branch also resets the tree table selection and the parents toolbar and
        // menu; the children branch re-renders the children toolbar and the switcher.
        if (isParentSelected()) {
            FacesUtils.executeOperationBinding("findRoleParentsByKey", map);
            super.resetTreeTableSelectedRowKey(this.getHierarchyParents());
            // Both branches clear roleSelected, since the reloaded rows no longer match the old
            // selection.
            this.setRoleSelected(false);
            this.partialRender(this.getRoledetailsPanelGroup());
            this.partialRender(this.getRoleParentsToolBar());
            this.partialRender(this.getRoleHierarchyMenu());
            AdfFacesContext.getCurrentInstance().addPartialTarget(this.getHierarchyParents() );
        } else {
            FacesUtils.executeOperationBinding("findRoleChildrenByKey", map);
            this.setRoleSelected(false);
            this.partialRender(this.getRoleChildToolBar());
            this.partialRender(this.getRoledetailsPanelGroup());
            AdfFacesContext.getCurrentInstance().addPartialTarget(this.getHierarchySwitcher() );
        }
    }

    public boolean isChildrenSelected() {
        return !(isParentSelected());
    }


    public void parentsLinkAction(ActionEvent actionEvent) {
        this.setParentSelected(true);
        this.setPartialTriggerForHierarchy();
    }

    public void childrenLinkAction(ActionEvent actionEvent) {
        // The flag must be set before refreshAction, because refreshAction reads it to choose the
        // children query.
        this.setParentSelected(false);
        this.refreshAction(null);
        this.setPartialTriggerForHierarchy();
    }

    public void setParentSelected(boolean parentSelected) {

        this.parentSelected = parentSelected;
        // Switching views also clears the role selection and re-renders the hierarchy panels
        // through setPartialTriggerForHierarchy.
        this.setPartialTriggerForHierarchy();
    }
    
    public void setPartialTriggerForHierarchy() {
        // Clears the selected role so the details panel and remove controls do not show a role
        // from the other view.
        this.setRoleSelected(false);
        AdfFacesContext adfFacesContext = AdfFacesContext.getCurrentInstance();
        adfFacesContext.addPartialTarget(this.getHierarchySwitcher()  );
        adfFacesContext.addPartialTarget(this.getRoleHierarchyMsgPaneGrp() );
        adfFacesContext.addPartialTarget(this.getHierarchyNavPanelGrp() );
        adfFacesContext.addPartialTarget(this.getRoledetailsPanelGroup() );
    }

    public boolean isParentSelected() {
        return parentSelected;
    }

    public void setHierarchySwitcher(UIXSwitcher hierarchySwitcher) {
        this.hierarchySwitcher = hierarchySwitcher;

    }

    public UIXSwitcher getHierarchySwitcher() {
        return hierarchySwitcher;
    }

    public void setHierarchyNavPanelGrp(RichPanelGroupLayout hierarchyNavPanelGrp) {
        this.hierarchyNavPanelGrp = hierarchyNavPanelGrp;
    }

    public RichPanelGroupLayout getHierarchyNavPanelGrp() {
        return hierarchyNavPanelGrp;
    }

    /* This action triggers on the selecting a role on the roles hierarchy Screen. It retrieves the details of the
     * selected role and remembers its key as the selected parent key.
     */
    public void roleHierarchySelection(SelectionEvent selectionEvent) {
        RichTreeTable roleHierachyTreeTable =
            (RichTreeTable)selectionEvent.getSource();
        // Expects at least one selected row key and uses only the first; the table's current row
        // is moved to it so getRowData returns that node.
        RowKeySet rowKeySet = roleHierachyTreeTable.getSelectedRowKeys();
        Object[] keys = rowKeySet.toArray();
        Object key = keys[0];
        roleHierachyTreeTable.setRowKey(key);
        JUCtrlHierNodeBinding data = (JUCtrlHierNodeBinding)roleHierachyTreeTable.getRowData();
        Key rowKey = data.getRowKey();
        if (rowKey == null)
            throw new OIMRuntimeException("Role Key Not found");
        // The first value of the node's row key is used as the role key for the detail lookup.
        String roleKey = rowKey.getKeyValues()[0].toString();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("roleKey", roleKey);
        FacesUtils.executeOperationBinding("findRoleDetailsForHierarcy", map);
        // The key is saved and roleSelected set so isRemoveEnabled can later check the
        // direct-parent relation for this row.
        this.setSelectedParentKey(roleKey);
        this.setRoleSelected(true);
        // Every control whose enabled state or content depends on the selection is re-rendered.
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.getRoledetailsPanelGroup() );
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.getRoleHierarchyMenu() );
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.getRoleHiearchyRemoveButton() );
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.getRoleParentsToolBar() );
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.getRoleChildMenu() );
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.getRoleChildToolBar() );
    }


    public boolean isRemoveEnabled() {
        boolean returnValue = true;
        String parentKey = null;
        // With no selected role, parentKey stays null and the method returns false before any call
        // is made.
        if (this.isRoleSelected())
            parentKey = getSelectedParentKey();
        String roleKey = null;
        roleKey = getRoleKeyFromPageFlow();
        if (null == parentKey || parentKey.isEmpty())
            return false;
        if (null == roleKey || roleKey.isEmpty())
            return false;
        // The selected row's key goes in as roleParentKey and the current role as roleChildKey, so
        // the check is whether the selected role is a direct parent.
        Map paramMap = new HashMap();
        paramMap.put("roleParentKey", parentKey);
        paramMap.put("roleChildKey", roleKey);
        // This getter runs a binding operation each time it is evaluated.
        Object retObj =
            FacesUtils.executeOperationBindingFromActionListener("isDirectParent",
                                                                 paramMap);
        // When the operation fails or returns something other than a Boolean, the result stays
        // true.
        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) &&
            retObj instanceof Boolean) {
            returnValue = (Boolean)retObj;
        }
        return returnValue;
    }

    public void setRoledetailsPanelGroup(RichPanelGroupLayout roledetailsPanelGroup) {
        this.roledetailsPanelGroup = roledetailsPanelGroup;
    }

    public String getRoleHiarchyMessage() {
        String msg = "";
        String roleName = getRoleName();
        // The bundle key follows the view: ROLE_INHERITED_FROM_INFO for parents and
        // ROLE_INHERITED_BY_INFO for children, with the role name as argument.
        if (isParentSelected()) {
            msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                   "ROLE_INHERITED_FROM_INFO") ,
                                       roleName);
        } else {
            msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                    "ROLE_INHERITED_BY_INFO") ,
                                       roleName);
        }
        return msg;
    }

    public RichPanelGroupLayout getRoledetailsPanelGroup() {
        return roledetailsPanelGroup;
    }


    /* Launches the role details task flow for the role currently selected in the role hierarchy.
     */
    public void roleDetailsAction() {
        // Reads the row currently in the hierarchy iterator, normally the one loaded by
        // roleHierarchySelection.
        String roleKey =
            getAttValueFromIterator("RoleDetailsHierarchyVOIterator",
                                    "roleKey").toString();
        
        String roleName =
            (getAttValueFromIterator("RoleDetailsHierarchyVOIterator", "roleDisplayName") != null ? 
                    getAttValueFromIterator("RoleDetailsHierarchyVOIterator", "roleDisplayName").toString() :
                    getAttValueFromIterator("RoleDetailsHierarchyVOIterator", 
                                                                        "roleName").toString());
        String mode = "edit";
        // Uses the same "role" plus key id scheme as createRole, for example key "7" gives tab id
        // "role7".
        String taskFlowId = "role"+roleKey.toString();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("roleKey", roleKey);
        params.put("roleName", roleName);
        params.put("mode", mode);
        params.put("taskFlowId", taskFlowId);
        // Launches the role task flow in edit mode as a tab (the false argument), titled with the
        // role's display name.
        raiseTaskFlowLaunchEvent(taskFlowId,  "/WEB-INF/oracle/iam/ui/role/tfs/crud-roles-tf.xml#crud-roles-tf", 
                                 roleName, "/images/roles.png", roleName, "oim_self_ia_roles" , 
                                 false,
                                 params);


    }

    public void roleDetailsActionListener(ActionEvent actionEvent) {
        roleDetailsAction();
    }

    public void roleDetailsActionListenerChild(ActionEvent actionEvent) {
        roleDetailsAction();
    }

    public void setRoleHierarchyMsg(RichOutputText roleHierarchyMsg) {
        this.roleHierarchyMsg = roleHierarchyMsg;
    }

    public RichOutputText getRoleHierarchyMsg() {
        return roleHierarchyMsg;
    }

    public void setRoleSelected(boolean roleSelected) {
        this.roleSelected = roleSelected;
    }

    public boolean isRoleSelected() {
        return roleSelected;
    }

    public void setRoleHierarchyMsgPaneGrp(RichPanelGroupLayout roleHierarchyMsgPaneGrp) {
        this.roleHierarchyMsgPaneGrp = roleHierarchyMsgPaneGrp;
    }

    public RichPanelGroupLayout getRoleHierarchyMsgPaneGrp() {
        return roleHierarchyMsgPaneGrp;
    }

    public void setSelectedParentKey(String selectedParentKey) {
        this.selectedParentKey = selectedParentKey;
    }

    public String getSelectedParentKey() {
        return selectedParentKey;
    }

    public void setRoleHierarchyMenu(RichMenu roleHierarchyMenu) {
        this.roleHierarchyMenu = roleHierarchyMenu;
    }

    public RichMenu getRoleHierarchyMenu() {
        return roleHierarchyMenu;
    }

    public void setRoleHiearchyRemoveButton(RichCommandToolbarButton roleHiearchyRemoveButton) {
        this.roleHiearchyRemoveButton = roleHiearchyRemoveButton;
    }

    public RichCommandToolbarButton getRoleHiearchyRemoveButton() {
        return roleHiearchyRemoveButton;
    }

    public void setRoleParentsToolBar(RichToolbar roleParentsToolBar) {
        this.roleParentsToolBar = roleParentsToolBar;
    }

    public RichToolbar getRoleParentsToolBar() {
        return roleParentsToolBar;
    }

    public void setRoleChildMenu(RichMenu roleChildMenu) {
        this.roleChildMenu = roleChildMenu;
    }

    public RichMenu getRoleChildMenu() {
        return roleChildMenu;
    }

    public void setRoleChildToolBar(RichToolbar roleChildToolBar) {
        this.roleChildToolBar = roleChildToolBar;
    }

    public RichToolbar getRoleChildToolBar() {
        return roleChildToolBar;
    }


    /* Returns the navigation outcome string for the delete button clicked event.
     */
    public String deleteButtonAction() {
        // Returns whatever outcome was set through setRoleDeleteNavigation, or null if none was
        // set.
        return this.getRoleDeleteNavigation();
    }

    public void setRoleDeleteButton(RichCommandToolbarButton roleDeleteButton) {
        this.roleDeleteButton = roleDeleteButton;
    }

    public RichCommandToolbarButton getRoleDeleteButton() {
        return roleDeleteButton;
    }

    /* Launches the ORG Picker Taskflow in a dialog for assigning the role to organizations.
     */
    public void assignOrganization(ActionEvent actionEvent) {
        Map<String, Object> params = new HashMap<String, Object>();
        // As in addInheritedRoles, a missing task flow id leaves just the "assignRoleToOrgs"
        // prefix.
        String tfId = (FacesUtils.getValueFromELExpression("#{pageFlowScope.taskFlowId}") == null) ?
            "" :
            FacesUtils.getValueFromELExpression("#{pageFlowScope.taskFlowId}").toString();
        params.put("eventDistinguisher", "assignRoleToOrgs" + tfId);
        String title =
            FacesUtils.getBundleValue(UI_BUNDLE, "SEARCH_ORG");
        
            // Opens the organization picker as a dialog under the fixed id "role_organizations".
            raiseTaskFlowLaunchEvent("role_organizations", 
                                    "/WEB-INF/oracle/iam/ui/common/tfs/org-picker-tf.xml#org-picker-tf", title, "/images/add_ena.png", 
                                    null, 
                                    null, 
                                    true,params) ;

    }

    public void setSearchTable(RichTable searchTable) {
        this.searchTable = searchTable;
    }

    public RichTable getSearchTable() {
        return searchTable;
    }


    /* Reloads the organizations the role is published to, discarding pending changes.
     */
    public void refreshOrgsAction(ActionEvent actionEvent) {
        // Rollback runs first so the re-query shows stored publications and not pending hierarchy
        // edits.
        FacesUtils.executeOperationBindingFromActionListener("Rollback"); //Clear any pending changes to the org details
        String roleKey = getRoleKeyFromPageFlow();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("entityId", roleKey);
        // Publications are looked up by the role key passed as "entityId".
        FacesUtils.executeOperationBinding("findRolePublications", map);
        // end of find organization for role.
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String curTFId = (String)pageFlowScope.get("taskFlowId");
        if(!this.isAttrTabDirty()){
        }
        // Clears orgTabDirty, detail mode and the table selection, then re-renders the table,
        // toolbars, detail panel and menu.
        this.orgTabDirty = false;
        this.setOrgsSelectedForDeatail(false);
        super.resetSelectedRowKey(this.getRolesOrgTable());
        this.partialRender(this.getRolesOrgTable());
        this.partialRender(this.getRoleOrgsToolBar());
        this.partialRender(this.getRoleOrgsDetailsPanelGroup());
        this.partialRender(this.getRoleOrgsApplyRevertToolbar());
        this.partialRender(this.getRoleOrgsMenu());
    }


    public List getSelectedOrgs() {
        return getSelectedTableData(this.getRolesOrgTable());
    }


    public int getSelectedRowCount() {
        return getSelectedRowCount(this.getRolesOrgTable());
    }

    public void removePublicationAction() {
        // Stops when nothing is selected; the selected keys are sent as a set under "orgKeys"
        // together with the role key.
        List publishKeys = getSelectedRowKeys(this.getRolesOrgTable());
        if (publishKeys == null || publishKeys.isEmpty())
            return;
        Map paramMap = new HashMap();
        paramMap.put("roleKey", getRoleKeyFromPageFlow());
        paramMap.put("orgKeys", new HashSet(publishKeys));

        Object retObj =
            FacesUtils.executeOperationBindingFromActionListener("removeRolePublications",
                                                                 paramMap);
        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) &&
            retObj instanceof Boolean) {
            if ((Boolean)retObj)
            {
                
            }
        }
        String orgName = null;
        // The organization name is taken only when exactly one row is selected, and before the
        // selection is reset below; otherwise it stays null and the bulk revoke message is used.
        if(getSelectedTableRow(this.getRolesOrgTable()).size() == 1){
            Row row = (Row)getSelectedTableRow(this.getRolesOrgTable()).get(0);
            orgName = row.getAttribute("scopeName").toString();
        }
        resetSelectedRowKey(this.getRolesOrgTable());
        this.setOrgsSelectedForDeatail(false);
        // The refresh also rolls back pending hierarchy edits, and the message is skipped when the
        // revoke left binding errors.
        refreshOrgsAction(null);
        showRevokeSuccessMsg(orgName);
    }


    public void updatePublicationAction(ActionEvent actionEvent) {
        // Nothing is sent when there are no pending edits, but the map is cleared in either case.
        if (null != this.orgHierarchyUpdateMap &&
            orgHierarchyUpdateMap.size() > 0) {
            Map paramMap = new HashMap();
            paramMap.put("scopeHierUpdateMap", orgHierarchyUpdateMap);
            Object retObj =
                FacesUtils.executeOperationBindingFromActionListener("updateRolePublications",
                                                                     paramMap);
            // Refreshes before the success message so the table shows the saved hierarchy values.
            refreshOrgsAction(null);
            showUpdatePublicationSuccessMsg();

        }
        orgHierarchyUpdateMap.clear();
    }


    public void orgsHierarchyChange(ValueChangeEvent valueChangeEvent) {
        Object scopeHierarchy = valueChangeEvent.getNewValue();
        Object scopeHierarchyOld = valueChangeEvent.getOldValue();
        // Events where the new or the old value is null are ignored, so a field being set for the
        // first time is not recorded.
        if (scopeHierarchy == null || scopeHierarchyOld == null)
            return;
        String scopeKey =
            getAttributeFromValueChangeEvent("scopeId", valueChangeEvent).toString();
        String entityId = getRoleKeyFromPageFlow();
        String publicationId =
            getAttributeFromValueChangeEvent("entityPublicationId", valueChangeEvent).toString();
        // Repeated edits to the same scope update only scopeHierarchy; for example, changing scope
        // "S1" twice leaves one entry holding the last value.
        if (orgHierarchyUpdateMap.containsKey(scopeKey)) {
            Map<String, String> m = orgHierarchyUpdateMap.get(scopeKey);
            m.put("scopeHierarchy", scopeHierarchy.toString());
            orgHierarchyUpdateMap.put(scopeKey, m);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("entityPublicationId", publicationId);
            map.put("scopeHierarchy", scopeHierarchy.toString());
            map.put("entityId", entityId);
            orgHierarchyUpdateMap.put(scopeKey, map);
        }
        AdfFacesContext.getCurrentInstance().getPageFlowScope();
        // Marking the tab dirty stops cancelButtonAction from marking the task flow clean while
        // edits are pending.
        this.setOrgTabDirty(true);
    }


    public void rolesOrgSeclection(SelectionEvent selectionEvent) {
        List orgKeys =
            getSelectedTableData(this.getRolesOrgTable(), null, false, false,
                                 new String[] { "scopeId" });
        // Exactly one selected row loads that organization's detail; several rows switch detail
        // mode off; with no rows the detail panel is not re-rendered, but the menu and toolbar
        // are.
        if (orgKeys != null && !orgKeys.isEmpty()) {
            if (orgKeys.size() == 1) {
                this.setOrgsSelectedForDeatail(true);
                // Each element is an Object array holding the requested attributes, so index 0 is
                // the scopeId.
                Object[] orgKey = (Object[])orgKeys.get(0);
                Map paramMap = new HashMap();
                paramMap.put("orgKey", orgKey[0]);
                FacesUtils.executeOperationBindingFromActionListener("getOrganizationDetail",
                                                                     paramMap);

            } else {
                this.setOrgsSelectedForDeatail(false);

            }
            this.partialRender(this.getRoleOrgsDetailsPanelGroup());
        }
        this.partialRender(this.getRoleOrgsMenu());
        this.partialRender(this.getRoleOrgsToolBar());

    }

    public void setRoleOrgsMenu(RichMenu roleOrgsMenu) {
        this.roleOrgsMenu = roleOrgsMenu;
    }

    public RichMenu getRoleOrgsMenu() {
        return roleOrgsMenu;
    }

    public boolean isOrgsSelected() {

        // Used to enable organization actions whenever at least one row is selected.
        return getSelectedRowCount(this.getRolesOrgTable()) > 0;
    }

    public void setRolesOrgTable(RichTable rolesOrgTable) {
        this.rolesOrgTable = rolesOrgTable;
    }

    public RichTable getRolesOrgTable() {
        return rolesOrgTable;
    }

    public void setRoleOrgsDetailsPanelGroup(RichPanelGroupLayout roleOrgsDetailsPanelGroup) {
        this.roleOrgsDetailsPanelGroup = roleOrgsDetailsPanelGroup;
    }

    public RichPanelGroupLayout getRoleOrgsDetailsPanelGroup() {
        return roleOrgsDetailsPanelGroup;
    }

    public void setOrgsSelectedForDeatail(boolean orgsSelectedForDeatail) {
        this.orgsSelectedForDeatail = orgsSelectedForDeatail;
    }

    public boolean isOrgsSelectedForDeatail() {
        return orgsSelectedForDeatail;
    }

    public void setConfirmPopup(RichPopup confirmPopup) {
        this.confirmPopup = confirmPopup;
    }

    public RichPopup getConfirmPopup() {
        return confirmPopup;
    }

    public void revertRoleDetails() {
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String curTFId = (String)pageFlowScope.get("taskFlowId");
        // Unlike cancelButtonAction this always marks the task flow clean, whatever state the
        // organizations tab is in.
        super.raiseTaskFlowMarkCleanEvent(curTFId, null,null,null);
        this.attrTabDirty = false;
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.getRoleEditPanelStrLayout() );
    }
    
    private String getRoleDisplayName(){
        // Prefers the display name from the role iterator; otherwise it goes through getRoleName,
        // which may fall back to the page flow roleName.
        String roleDisplayName = 
            (getAttValueFromIterator(ROLES_CRUD_VO_ITERATOR_NAME, "roleDisplayName") == null ? 
                    getRoleName() :
                    getAttValueFromIterator(ROLES_CRUD_VO_ITERATOR_NAME, 
                                                        "roleDisplayName").toString());
       return roleDisplayName;
    }
    
    public void showAddParentSuccessMsg(String parentRoleName){
        // Each show method raises nothing when the page has binding errors, so a failed operation
        // never reports success.
        if(FacesUtils.pageHasOIMJBOErrors())
            return;
        // A null parent name means several parents were added, which selects the bulk message
        // keyed by the current role only.
        if(parentRoleName == null)
            super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE , "ROLE_ADD_PARENT_BULK_SUCCESS_MSG"), 
                                                                    getRoleDisplayName()));
        else
            super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE , "ROLE_ADD_PARENT_SINGLE_SUCCESS_MSG"),parentRoleName,
                                                                    getRoleDisplayName()));
    }
    
    private void showRemoveParentSuccessMsg(String parentRoleDisplayName){
        if(FacesUtils.pageHasOIMJBOErrors())
            return;
        super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE , "ROLE_REMOVE_PARENT_SUCCESS_MSG"), 
                                                                parentRoleDisplayName, getRoleDisplayName()));
    }
    
    public void showPublishSuccessMsg(String orgName) {
        if(FacesUtils.pageHasOIMJBOErrors())
            return;
        // A null organization name selects the bulk publish message, while a name gives the single
        // message with the role and the organization.
        if(orgName == null)
            super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE , "ROLE_PUBLISH_BULK_SUCCESS_MSG"), 
                                                                    getRoleDisplayName()));
        else
            super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE , "ROLE_PUBLISH_SINGLE_SUCCESS_MSG"), 
                                                                    getRoleDisplayName(), orgName));
    }

    private void showRevokeSuccessMsg(String orgName) {
        if(FacesUtils.pageHasOIMJBOErrors())
            return;
        if(orgName == null)
            super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE , "ROLE_REVOKE_BULK_SUCCESS_MSG"), 
                                                                    getRoleDisplayName()));
        else
            super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE , "ROLE_REVOKE_SINGLE_SUCCESS_MSG"), 
                                                                    getRoleDisplayName(), orgName));
    }
    
    public void showUpdatePublicationSuccessMsg(){
        if(FacesUtils.pageHasOIMJBOErrors())
             return;
        super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE , "ROLE_PUBLICATION_MODIFY_SUCCESS_MSG"), 
                                                                getRoleDisplayName()));
    }

    public void setRoleEditPanelStrLayout(RichPanelStretchLayout roleEditPanelStrLayout) {
        this.roleEditPanelStrLayout = roleEditPanelStrLayout;
    }

    public RichPanelStretchLayout getRoleEditPanelStrLayout() {
        return roleEditPanelStrLayout;
    }

    public void setRoleOrgsToolBar(RichToolbar roleOrgsToolBar) {
        this.roleOrgsToolBar = roleOrgsToolBar;
    }

    public RichToolbar getRoleOrgsToolBar() {
        return roleOrgsToolBar;
    }

    public void setAttrTabDirty(boolean attrTabDirty) {
        this.attrTabDirty = attrTabDirty;
    }

    public boolean isAttrTabDirty() {
        return attrTabDirty;
    }

    public void setOrgTabDirty(boolean orgTabDirty) {
        this.orgTabDirty = orgTabDirty;
    }

    public boolean isOrgTabDirty() {
        return orgTabDirty;
    }
    
    public TaskFlowId getMembersTaskFlowId(){
        // Parses a fixed task flow document path and id on every call.
        return TaskFlowId.parse("/WEB-INF/oracle/iam/ui/role/tfs/role-members-tf.xml#role-members-tf");
    }

    public void setRoleOrgsApplyRevertToolbar(RichToolbar roleOrgsApplyRevertToolbar) {
        this.roleOrgsApplyRevertToolbar = roleOrgsApplyRevertToolbar;
    }

    public RichToolbar getRoleOrgsApplyRevertToolbar() {
        return roleOrgsApplyRevertToolbar;
    }
}
