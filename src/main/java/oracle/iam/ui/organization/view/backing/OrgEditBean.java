/*
 * Backing bean for the organization create and edit page, its hierarchy tab, and its membership,
 * role-rule, admin-role and password-policy sections. Handlers read values from ADF bindings and
 * page-flow scope, call named operation bindings to commit, delete, enable, disable or save rules,
 * and raise task-flow events to open other flows or to mark the tab dirty or clean. Component
 * references are bound by the pages and used as partial-render targets. Some state is shared
 * across requests: setActionName must run before a confirmation dialog's handler,
 * hierarchyTableSelection fills the hierarchy-selection fields that the hierarchy navigation
 * methods read, and each expression buffer is a hex string that its setter turns into an
 * Expression object. The createOrganization(ActionEvent) listener stores the outcome that the
 * no-argument createOrganization action returns.
 */
package oracle.iam.ui.organization.view.backing;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.application.NavigationHandler;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.validator.ValidatorException;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.common.RepConversion;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.fragment.RichRegion;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelLabelAndMessage;
import oracle.adf.view.rich.component.rich.layout.RichPanelStretchLayout;
import oracle.adf.view.rich.component.rich.layout.RichShowDetailHeader;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.event.ReturnPopupEvent;
import oracle.binding.BindingContainer;
import oracle.iam.ui.common.model.exprbuilder.Expression;
import oracle.iam.ui.common.model.org.OrganizationAdapterBean;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.RowKeySetImpl;

/**
 * JSF managed bean built on BaseStateMB, which supplies the logger, UI_BUNDLE, the raiseTaskFlow*
 * event helpers, partialRender, resolveELExpression and the table-selection helpers used
 * throughout. Every UI component field is transient, so Java serialization of the bean skips it.
 * The String, boolean, Expression and RowKeySetImpl fields are serialized with the bean.
 */
public class OrgEditBean extends BaseStateMB {

    @SuppressWarnings("compatibility:-9108773663424597596")
    private static final long serialVersionUID = 1L;
    /**
     * Partial-render target for the parent organization label; refreshParentOrgField repaints it
     * after a parent is chosen.
     */
    private transient RichPanelLabelAndMessage parentOrgField;
    /**
     * Outer layout of the edit page; enable, disable, revert and successful commits all add it as
     * a partial target so the whole form repaints.
     */
    private transient RichPanelStretchLayout orgEditPanelStretchLayout;

    private transient RichRegion userDetailRegion;
    private transient RichRegion pwdPolicyDetailRegion;
    private transient RichTable userMembershipTable;
    private transient RichTable orgRolesTable;
    private transient RichShowDetailHeader userDetailShowDetailHeader;

    private transient RichPanelGroupLayout expressionPanel;
    private RowKeySetImpl         newDisclosedTreeKeys;

    /**
     * Unsaved-changes flag for this bean. pageValueChangedListener sets it to true.
     * enableOrganization, disableOrganization, revertOrgDetails, revertRuleAction and a successful
     * commit set it back to false, each time alongside the matching mark-dirty or mark-clean
     * task-flow event.
     */
    private boolean dirty;

    private final String EMPTY_TF = "/WEB-INF/oracle/iam/ui/common/tfs/empty-tf.xml#empty-tf";
    /**
     * Task flow shown in the dynamic user-details region. It starts as the empty flow, the same
     * value as EMPTY_TF, and userMemberSelectionListener switches it to the user-details flow.
     * getDynamicTaskFlowId parses it on each read.
     */
    private String taskFlowId = "/WEB-INF/oracle/iam/ui/common/tfs/empty-tf.xml#empty-tf";
    /**
     * Fixed id of the password-policy details flow; getPasswordPolicyTaskFlowId parses it for the
     * policy region.
     */
    private String passPolicyTFId =
        "/WEB-INF/oracle/iam/ui/passwordpolicies/tfs/passwordpolicy-details-tf.xml#passwordpolicy-details-tf";
    
    /**
     * Deserialized forms of the user-membership and role rules. They change only through the
     * convert methods, the two setters, or saveRule's delete path. When a buffer is set to null or
     * blank, the matching object keeps its previous value.
     */
    private Expression expression = null;
    private Expression roleExpression = null;
    /**
     * Hex-encoded serialized Expression strings, the same format the expression builder receives
     * as its expression parameter and the save operations send as expressionString and
     * roleExpressionString.
     */
    private String expressionStringBuffer = null;
    private String roleExpressionStringBuffer = null;
    private String selectedUserKey = null;
    private String roleId = null;
    private String roleName = null;
    private boolean includeHierarchy = false;
    /**
     * Key and name of the organization this bean treats as current, used by navigateToOrgDetail,
     * navToCreateSubOrgForSelectedOrg and deleteOrgAction. launchRevokeAdminRole and
     * launchSearchPolicyWithDetails overwrite orgKey from bindings or page-flow scope.
     */
    private String orgKey;
    /**
     * Key and name of the single row last selected in the hierarchy tree table, set only by
     * hierarchyTableSelection. They stay null, or keep the previous row's values, until a one-row
     * selection happens.
     */
    private String hierarchyTableSelectedOrgKey;
    private String roleDisplayName;
    private String url;
    private String organizationName;
    private String hierarchyTableSelectedOrgName;
    private String method;
    private transient RichPanelGroupLayout roleExpressionPanel;

    private transient RichTable searchTable;
    /**
     * Pending confirmation action. The dialog handlers compare it exactly with Delete,
     * ForceDelete, Disable or Enable, and getLocalizedActionName builds the bundle key ACTION_
     * plus this value.
     */
    private String actionName;
    private String parentOrganizationName;
    private String parentkey;
    private transient RichPanelGroupLayout hierarchyOrgDetailPanel;
    private transient RichTreeTable orgHierarchyTreeTable;
    private String policyName;
    private transient RichRegion adminRoleUserRegion;
    private transient RichInputText pwdPolicyField;
    private transient RichPanelStretchLayout orgPassPolicypanelStretchLayout;
    private transient RichRegion userDetailsRegion;
    public static final String SUCCESS_MSG = "MANAGE_ORG_CREATE_ORG_SUCCESS_MSG";
    public static final String UPDATE_MSG = "MANAGE_ORG_MODIFIED_ORG_SUCCESS_MSG";
    public static final String REVERT_MSG = "MANAGE_ORG_REVERT_ORG_SUCCESS_MSG";
    public static final String ENABLE_MSG = "MANAGE_ORG_ENABLE_ORG_SUCCESS_MSG";
    public static final String DISABLE_MSG = "MANAGE_ORG_DISABLE_ORG_SUCCESS_MSG";
    public static final String DELETE_MSG = "MANAGE_ORG_DELETE_ORG_SUCCESS_MSG";
    private static final String SUB_ORG_ACTION_TARGET = "HierarchyOrg";
    private transient RichCommandMenuItem deleteMenuButton;
    private transient RichCommandMenuItem enableMenuButton;
    private transient RichCommandMenuItem disableMenuButton;
    private transient RichCommandToolbarButton deleteToolButton;
    private transient RichCommandToolbarButton enableToolButton;
    private transient RichCommandToolbarButton disableToolButton;
    private transient RichToolbar toolbarButton;
    /**
     * Outcome of the last createOrganization(ActionEvent) run, either success or error. It stays
     * empty until that listener finishes or its commit path is reached.
     */
    private String createReturnString = "";
    private transient RichPopup confirmPopUp;
    private transient RichToolbar addDeleteRuleToolBar;


    public OrgEditBean() {
        super();

        // These fields are inherited from BaseStateMB. Setting them here names this page's key,
        // name and status attributes as act_key, organizationName and organizationStatus.
        ID_FIELD = "act_key";
        NAME_FIELD = "organizationName";
        STATUS_FIELD = "organizationStatus";
        //---Populates the Expression Builder properties.
        String expressionStr =
            (String)FacesUtils.getValueFromELExpression("#{bindings.expressionString.inputValue}");

        // Seeding both buffers from the bindings and converting them right away lets
        // getExpressionText, getRoleExpressionText and the edit-rule flags reflect stored rules
        // before any setter runs. A malformed stored value makes construction fail with the
        // OIMRuntimeException thrown by the conversion.
        expressionStringBuffer = expressionStr;
        convertExpStringToObject();

        expressionStr =
                (String)FacesUtils.getValueFromELExpression("#{bindings.roleExpressionString.inputValue}");
        roleExpressionStringBuffer = expressionStr;
        convertRoleExpStringToObject();
    }

/**
     * @param actionEvent
     * Description:This action is to invoke search org task flow and select a
     *  org as parent organization.
     */
    public void launchSearchOrg(ActionEvent actionEvent) {
        // The current parent name from the binding goes into the launch parameters together with
        // the fixed eventDistinguisher create_parent_org. The same SEARCH_ORG bundle text is
        // passed in two argument positions of the launch call.
        String parentOrgName =(String) FacesUtils.getValueFromELExpression("#{bindings.parentOrganizationName.inputValue}");
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("eventDistinguisher","create_parent_org");
        params.put("parentOrganizationName", parentOrgName);
        String name =
            FacesUtils.getBundleValue(UI_BUNDLE, "SEARCH_ORG");
        raiseTaskFlowLaunchEvent("search_parent_org",
                                 "/WEB-INF/oracle/iam/ui/organization/tfs/search-parent-org-tf.xml#search-parent-org-tf",
                                 name, "/images/organizations.png", name,
                                 "search_parent_org", true, params);
    }
    /**
     * @param actionEvent
     * Description:This action is to invoke admin-role-revoke  task flow. Used 
     *     to revoke the association of user to the admin role .
     */
    public void launchRevokeAdminRole(ActionEvent actionEvent) {
        // Besides building the launch parameters, these assignments overwrite the bean's roleId,
        // roleName, includeHierarchy, orgKey and roleDisplayName fields. Later calls that read
        // those fields, such as getActionRuleWarningMessage, see the revoked role's values.
        roleId =
            (String)FacesUtils.getValueFromELExpression("#{bindings.roleId.inputValue}");
        roleName =
                (String)FacesUtils.getValueFromELExpression("#{bindings.roleName.inputValue}");
        includeHierarchy = true;
         orgKey =
                (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.orgKey}");
        roleDisplayName =
                (String)FacesUtils.getValueFromELExpression("#{bindings.roleDisplayName.inputValue}");
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("includeHierarchy", includeHierarchy);
        params.put("orgKey", orgKey);
        params.put("roleDisplayName", roleDisplayName);
        // The title is the bundle header text, a single space, then the role display name. A null
        // display name is appended as the text null by string concatenation.
        String name =
            FacesUtils.getBundleValue(UI_BUNDLE, "ADMIN_ROLES_REVOKE_USER_HEADER_TEXT") +" "+ roleDisplayName;
        raiseTaskFlowLaunchEvent("org-adminrole-revoke",
                                 "/WEB-INF/oracle/iam/ui/organization/tfs/org-adminrole-revoke-tf.xml#org-adminrole-revoke-tf",
                                 name, null, null,
                                 "org-adminrole-revoke", true, params);
    }

/**
     * Description: returns the outcome (success/error) of the last create or
     *   update, which is set by createOrganization(ActionEvent).
     */
    public String createOrganization() {
        // In JSF an action listener runs before the action on the same command. So when a
        // component wires both createOrganization(ActionEvent) and this method, this returns the
        // outcome the listener just stored. Called alone, it returns the empty initial value or
        // the last stored outcome.
        return createReturnString;
    }

    /**
     * Description: partially renders the parent organization field
     * and marks the page dirty.
     */
    public void refreshParentOrgField() {
        // The parent field is repainted first. pageValueChangedListener is then called with a null
        // event, which it ignores, so choosing a parent also marks the tab and bean dirty.
        AdfFacesContext.getCurrentInstance().addPartialTarget(getParentOrgField());
        pageValueChangedListener(null);
    }
    /**
     * @param parentOrgField
     * Description: 
     * sets the parent organiation name Field>PanelLabelAndMessage.
     */
    public void setParentOrgField(RichPanelLabelAndMessage parentOrgField) {
        this.parentOrgField = parentOrgField;
    }
    /**
     * Description: 
     * returns the parent organization field component
     * used for partial rendering.
     */
    public RichPanelLabelAndMessage getParentOrgField() {
        return parentOrgField;
    }
/**
    * returns true only while the page flow is in create mode.
     */
    public boolean isCreateOrganization() {
        // Any mode other than exactly create, including a missing mode, counts as not creating.
        boolean retVal = false;
        String mode = (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.mode}");
       
            if(mode!= null && mode.equals("create")){
                retVal = true;
            }
        
        return retVal;
    }
    /**
     * @param event
     * Description: ValueChanegListener for the components on page.
     *     Marks the current task flow and this bean dirty.
     */
    public void pageValueChangedListener(ValueChangeEvent event) {
            // The event argument is never read, so internal callers pass null. The id of the tab
            // to mark dirty comes from the taskFlowId entry in page-flow scope, which
            // createOrganization rewrites after a commit.
            Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
            String curTFId = (String)pageFlowScope.get("taskFlowId");
            raiseTaskFlowMarkDirtyEvent(curTFId);
            setDirty(true);
    }
/**
    * @param dirty
     * Description: Used to set the status of page modification state.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
    /**
     * Description: Used to get the status of page modification state.
     */
    public boolean isDirty() {
        return dirty;
    }
    /**
    * Description: returns the delete navigation outcome.
     */
    public String deleteOrganization() {
        return "delete";
    }

    /**
    * Description: marks the page clean after enabling the Organization.
     */
    public String enableOrganization() {
        // Marks the tab clean with null title, tooltip and parameters, clears the bean flag, and
        // repaints the form. The status change itself is not done here; this method only resets
        // page state and returns the success outcome.
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String curTFId = (String)pageFlowScope.get("taskFlowId");
        raiseTaskFlowMarkCleanEvent(curTFId, null, null, null);
        setDirty(false);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getOrgEditPanelStretchLayout());
        return "success";
    }
/**
    * Description: marks the page clean after disabling the Organization.
     */
    public String disableOrganization() {
        // Same reset sequence as enableOrganization, returning success for the disable command.
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String curTFId = (String)pageFlowScope.get("taskFlowId");
        raiseTaskFlowMarkCleanEvent(curTFId, null, null, null);
        setDirty(false);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getOrgEditPanelStretchLayout());
        return "success";
    }

    /**
     * Description: returns false when the edited organization is already active.
     */
    public boolean isEnableOrgButtonEnabled() {
        // Only an exact Active status disables the Enable button; a null or any other status
        // leaves it enabled. The status is logged at info level on every evaluation, which can
        // happen on each render.
        boolean retValue = true;
        String status = (String) getAttValueFromIterator("EditOrgVOIterator", "organizationStatus");
        logger.info("Status in Enable Org Button is::"+status);
        if(status != null && status.equals("Active")){
            retValue = false;
        }
        return retValue;
    }
    
    
    /**
     * Returns false, meaning the button is enabled, only when three things hold.
     * checkSelectedStatusForTreeTable must accept the selection for the status Disabled, at least
     * one key must be selected, and no key's oimorganization.enable[key].allowed EL value may be
     * Boolean.FALSE. A null or non-Boolean value counts as allowed. Example: keys 101 and 102
     * where 102 resolves to FALSE returns true at 102.
     */
    public boolean isEnableButtonForHierarchyTableDisabled(){
        logger.info("Enable");
        boolean ret = true;
        
        if(checkSelectedStatusForTreeTable(getOrgHierarchyTreeTable(), "Disabled")){
        List keys = getOrganizationKeyForSelectedRows();
        if(keys!=null && keys.size()>0){
            ret = false;
            for(Object key:keys){
                Object v = this.resolveELExpression("#{oimorganization.enable["+key+"].allowed}");
                if(Boolean.FALSE.equals(v))
                    return true;
            }
        }
        }
        return ret;
    }
    /**
     * Mirror of the enable check. It requires the selection to match status Active and tests
     * oimorganization.disable[key].allowed for each key, returning true at the first
     * Boolean.FALSE.
     */
    public boolean isDisableButtonForHierarchyTableDisabled(){
        logger.info("Disable");
        boolean ret = true;
        if(checkSelectedStatusForTreeTable(getOrgHierarchyTreeTable(), "Active")){
        List keys = getOrganizationKeyForSelectedRows();
        if(keys!=null && keys.size()>0){
            ret = false;
            for(Object key:keys){
                Object v = this.resolveELExpression("#{oimorganization.disable["+key+"].allowed}");
                if(Boolean.FALSE.equals(v))
                    return true;
            }
        }
        }
        return ret;
    }
   /**
        * @return
        * Description:This action is to navigate to create organization flow from 
        *       organization page.
        */
    public String navigateToCreateSubOrg(){
        // A null orgKey together with mode create opens the CRUD flow on a new record. The
        // taskFlowId parameter create_org is what createOrganization(ActionEvent) later compares
        // against to choose the created message over the modified message.
        String orgKey = null;
        String mode ="create";
        String defaultType ="Company";
        // The parent name and key are read from the current row of EditOrgVOIterator, so the
        // result depends on which row that iterator points at when the command fires.
        String parentOrganizationName =
            (String)getAttValueFromIterator("EditOrgVOIterator", "organizationName");
            String parentKey = (String) getAttValueFromIterator("EditOrgVOIterator", "parent_key");
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("orgKey", orgKey);
            params.put("parentOrganizationName", parentOrganizationName);
            params.put("defaultType", defaultType);
            params.put("mode", mode);
            params.put("parentkey", parentKey);
            params.put("taskFlowId", "create_org");
            raiseTaskFlowLaunchEvent("create_org",
                                     "/WEB-INF/oracle/iam/ui/organization/tfs/crud-org-tf.xml#crud-org-tf",
                                     FacesUtils.getBundleValue(UI_BUNDLE, "CREATE_ORGANIZATION"), "/images/organizations.png", "create_org",
                                     null, false, params);
            return "success";
        }

    /**
    * Description:This action is to navigate to create organization flow from 
     *         organization page.and hierarchy page
     */
    public String navToCreateSubOrgForSelectedOrg(){
        String orgKey = null;
        String mode = "create";
        String defaultType = "Company";
        // Parent values come from the bean's organizationName and orgKey fields, not from the
        // iterator. Those fields must be populated, through setters or the methods that assign
        // orgKey, before this runs, or the new organization is launched with null parent values.
        String parentOrganizationName = organizationName;
        String parentKey = this.orgKey;
        
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("orgKey", orgKey);
        params.put("parentOrganizationName", parentOrganizationName);
        params.put("defaultType", defaultType);
        params.put("mode", mode);
        params.put("parentkey", parentKey);
        params.put("taskFlowId", "create_org");
        raiseTaskFlowLaunchEvent("create_org",
                                 "/WEB-INF/oracle/iam/ui/organization/tfs/crud-org-tf.xml#crud-org-tf",
                                 FacesUtils.getBundleValue(UI_BUNDLE, "CREATE_ORGANIZATION"), "/images/organizations.png", "create_org",
                                 null, false, params);
        return "success";
    }
    
    public String navToCreateSubOrgInHierarchyTab(){
        String orgKey = null;
        String mode = "create";
        String defaultType ="Company";
        // Depends on hierarchyTableSelection having recorded a single selected row. Without one,
        // both parent values are null or belong to an earlier selection.
        String parentOrganizationName = hierarchyTableSelectedOrgName;
        String parentKey = hierarchyTableSelectedOrgKey;
        
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("orgKey", orgKey);
        params.put("parentOrganizationName", parentOrganizationName);
        params.put("defaultType", defaultType);
        params.put("mode", mode);
        params.put("parentkey", parentKey);
        params.put("taskFlowId", "create_org");
        raiseTaskFlowLaunchEvent("create_org",
                                 "/WEB-INF/oracle/iam/ui/organization/tfs/crud-org-tf.xml#crud-org-tf",
                                 FacesUtils.getBundleValue(UI_BUNDLE, "CREATE_ORGANIZATION"), "/images/organizations.png", "create_org",
                                 null, false, params);
        return "success";
        
        
    }
    /**'
     * @param orgEditPanelStretchLayout
     * Description: Sets the RichPanelStretchLayout instance of orgEdit page.
     */
    public void setOrgEditPanelStretchLayout(RichPanelStretchLayout orgEditPanelStretchLayout) {
        this.orgEditPanelStretchLayout = orgEditPanelStretchLayout;
    }

    /**
     * Description: Returns the RichPanelStretchLayout instanceof orgEdit page.
     * used for partial event.
     */
    public RichPanelStretchLayout getOrgEditPanelStretchLayout() {
        return orgEditPanelStretchLayout;
    }
   /**
     * Description: This action marks the page clean and reports the revert
     * of the organization details.
     */
    public String revertOrgDetails() {
        // Only the tab's dirty mark, this bean's flag and the form repaint are reset here, and the
        // revert feedback is raised. The returned revert outcome drives the page's navigation.
        // REVERT_MSG holds the same bundle key used as a literal below.
        String retValue = "revert";
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String curTFId = (String)pageFlowScope.get("taskFlowId");
        raiseTaskFlowMarkCleanEvent(curTFId, null, null, null);
        this.dirty = false;

        AdfFacesContext.getCurrentInstance().addPartialTarget(getOrgEditPanelStretchLayout());
        raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE, "MANAGE_ORG_REVERT_ORG_SUCCESS_MSG"));
        return retValue;
    }
    

    
    /**
    * @param actionEvent
     * Description: launch the dynamic expression builder task flow by passing 
     * the expression string and distinguisher. An expression string is
     * the hex-encoded serialized expression rule.
     */
    public void launchExpressionBuilder(ActionEvent actionEvent) {
        // Marking the page dirty before launching means a builder session counts as an edit even
        // if it is cancelled. The current tab id is sent as eventDistinguisher so the builder's
        // result can be matched to this tab.
        pageValueChangedListener(null);
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String curTFId = (String)pageFlowScope.get("taskFlowId");

        String expressionStr =
            (String)FacesUtils.getValueFromELExpression("#{bindings.expressionString.inputValue}");
        HashMap map = new HashMap();

        map.put("eventDistinguisher", curTFId);
        map.put("entityName", "USER");
        // The builder receives the bean's buffer, not the expressionStr value read above. A rule
        // changed through setExpressionStringBuffer is therefore what gets edited.
        map.put("expression", expressionStringBuffer);


        raiseTaskFlowLaunchEvent("exp_builder",
                                 "/WEB-INF/oracle/iam/ui/common/tfs/expression-builder-tf.xml#expression-builder-tf",
                                 FacesUtils.getBundleValue(UI_BUNDLE, "GENERIC_EXPRESSION_BUILDER"), "/images/organizations.png",
                                 "create_org", null, true, map);
    }

    /**
     * @param selectionEvent
     * Description: handles the usermembership table row selection listener.
     * Action to launch the user details task flow based on the user key.
     */
    public void userMemberSelectionListener(SelectionEvent selectionEvent) {
        // Acts only when exactly one row yields a usr_key value; an empty or multi-row selection
        // leaves the shown user unchanged. The selected key is stored, the region's flow id is
        // switched to the user-details flow, and the header and region are repainted so the
        // dynamic region reloads.
        Object[] values = getSelectedTableRowData(getUserMembershipTable(), new String[] { "usr_key" });
        
        if (values == null || values.length != 1) {
            return;
        }
        setSelectedUserKey(values[0].toString());
        taskFlowId = "/WEB-INF/oracle/iam/ui/common/tfs/user-details-tf.xml#user-details-tf";
        AdfFacesContext.getCurrentInstance().addPartialTarget(getUserDetailShowDetailHeader());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getUserDetailsRegion());
    }

    /**
     * Description: ReturnType of TaskFlowId. Used by dynamica taskflow binding instances in the jspx.
     */
    public TaskFlowId getDynamicTaskFlowId() {
        // TaskFlowId.parse splits the document path from the flow name at the # sign. With the
        // initial value, the region shows the empty flow.
        return TaskFlowId.parse(taskFlowId);
    }
    
    public TaskFlowId getPasswordPolicyTaskFlowId() {
        return TaskFlowId.parse(passPolicyTFId);
    }

    public void setUserMembershipTable(RichTable userMembershipTable) {
        this.userMembershipTable = userMembershipTable;
    }

    public RichTable getUserMembershipTable() {
        return userMembershipTable;
    }

    public void setSelectedUserKey(String selectedUserKey) {
        this.selectedUserKey = selectedUserKey;
    }

    public String getSelectedUserKey() {
        return selectedUserKey;
    }

    public void setUserDetailRegion(RichRegion userDetailRegion) {
        this.userDetailRegion = userDetailRegion;
    }

    public RichRegion getUserDetailRegion() {
        return userDetailRegion;
    }

    public void setUserDetailShowDetailHeader(RichShowDetailHeader userDetailShowDetailHeader) {
        this.userDetailShowDetailHeader = userDetailShowDetailHeader;
    }

    public RichShowDetailHeader getUserDetailShowDetailHeader() {
        return userDetailShowDetailHeader;
    }
    /**
     * @param expression
     * Description: sets the Expression Object which has all the parsed  expression rules.
     */
    public void setExpression(Expression expression) {
        this.expression = expression;
    }
    /**
     * Description: returns the Expression Object which has all the parsed  expression rules.
     */
    public Expression getExpression() {
        return expression;
    }

    public void setConfirmPopUp(RichPopup confirmPopUp) {
        this.confirmPopUp = confirmPopUp;
    }

    public RichPopup getConfirmPopUp() {
        return confirmPopUp;
    }

    /** 
    * Description: 
     * returns the instruction text in the Edit Expression rule button in jspx.
     */
    public String getExpressionText() {
        // Shows the rule's own toString text when an Expression has been deserialized; otherwise
        // it falls back to the GENERIC_RULE_INSTRUCTION bundle text.
        String expStr = FacesUtils.getBundleValue(UI_BUNDLE, "GENERIC_RULE_INSTRUCTION");
        if (expression != null) {
            expStr = expression.toString();
        }
        return expStr;
    }
    public String getRoleExpressionText() {
        String expStr = FacesUtils.getBundleValue(UI_BUNDLE, "GENERIC_RULE_INSTRUCTION");
        if (roleExpression != null) {
            expStr = roleExpression.toString();
        }
        return expStr;
    }
    /**
     * Description: 
     * returns whether the Edit expression rule button 
     * is enabled or disabled based upon the existence of expression object.
     */
    public boolean isEditRuleEnabled() {
        // True exactly when a membership Expression is held, which happens once a non-blank buffer
        // has deserialized into an Expression instance.
        boolean retVal = false;
        if (expression != null) {
            retVal = true;
        }
        return retVal;
    }
    public boolean isEditRoleRuleEnabled() {
        boolean retVal = false;
        if (roleExpression != null) {
            retVal = true;
        }
        return retVal;
    }
    /**
     * Description: returns true while no row of the search table is selected.
     */
    
    public boolean isAssignButtonDisabled() {
        // getSelectedRowCount comes from the base class; any positive count on the search table
        // enables the assign button.
        boolean disabled = true;
        if (getSelectedRowCount(getSearchTable()) > 0) 
            disabled = false;
        return disabled;
    }
    /**
     * @param expressionStringBuffer
     * Description: 
     * sets the hex-encoded expression string generated on selection of rules
     *  through expression builder.
     */
    public void setExpressionStringBuffer(String expressionStringBuffer) {
        // Conversion runs before the repaint so the expression panel shows the new rule text. A
        // null or blank value skips conversion, which leaves the earlier Expression in place. A
        // value that fails to decode throws OIMRuntimeException from this setter.
        this.expressionStringBuffer = expressionStringBuffer;
        convertExpStringToObject();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getExpressionPanel());
    }
    /**
     * returns the hex-encoded expression string generated on selection of rules
     *  through expression builder
     */
    public String getExpressionStringBuffer() {
        return expressionStringBuffer;
    }

    private void convertRoleExpStringToObject(){
        // Blank means null or only whitespace after trim; such a buffer leaves roleExpression
        // unchanged rather than clearing it. That is why saveRule's delete path calls
        // setRoleExpression(null) explicitly.
        if (roleExpressionStringBuffer != null && !roleExpressionStringBuffer.trim().equals("")) {
            // The hex text is turned back into serialized bytes, which are then read through the
            // filtered stream from createExpressionInput.
            byte[] byteValues = RepConversion.convertHexStringToByte(roleExpressionStringBuffer);

            ByteArrayInputStream bis = new ByteArrayInputStream(byteValues);
            try {
                ObjectInput in = createExpressionInput(bis);
                Object o = in.readObject();
                // A decoded object of any other permitted type is silently ignored, keeping the
                // previous roleExpression.
                if (o instanceof Expression) {
                    roleExpression = (Expression)o;
                }
            } catch (IOException e) {
                // A class rejected by the filter raises InvalidClassException, an IOException, so
                // it lands here too. Every decode failure surfaces as OIMRuntimeException with the
                // original cause attached.
                throw new OIMRuntimeException("expression condition - decoding exception", e);
            } catch (ClassNotFoundException e) {
                throw new OIMRuntimeException("expression condition - decoding exception", e);
            }
        }
    }

    /**
     * Description : Used to convert the hex-encoded expression string
     * to Expression Object through deserialization.
     */
    private void convertExpStringToObject(){
        // Same decode path as the role version but for the membership rule. It runs from the
        // constructor and from setExpressionStringBuffer, and a null or blank buffer leaves
        // expression untouched.
        if (expressionStringBuffer != null && !expressionStringBuffer.trim().equals("")) {
            byte[] byteValues = RepConversion.convertHexStringToByte(expressionStringBuffer);

            ByteArrayInputStream bis = new ByteArrayInputStream(byteValues);
            try {
                ObjectInput in = createExpressionInput(bis);
                Object o = in.readObject();
                if (o instanceof Expression) {
                    expression = (Expression)o;
                } 
            } catch (IOException e) {
                throw new OIMRuntimeException("expression condition - decoding exception", e);
            } catch (ClassNotFoundException e) {
                throw new OIMRuntimeException("expression condition - decoding exception", e);
            }
        }
    }
    /**
     * Description : Creates the object input for an expression, resolving only
     * platform and identity manager classes.
     */
    private static ObjectInput createExpressionInput(ByteArrayInputStream bis) throws IOException {
        // The anonymous subclass only changes class resolution; reading, ordering and stream
        // headers behave as in ObjectInputStream. The constructor reads the stream header, so
        // bytes without a valid header fail here with an IOException.
        return new ObjectInputStream(bis) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // The class is loaded by the default resolution first, and its name is checked
                // afterwards.
                Class<?> cls = super.resolveClass(desc);
                Class<?> type = cls;
                // Array types are reduced to their element type before the check. For example, a
                // String[][] descriptor reduces to java.lang.String and passes, and int[] reduces
                // to the primitive int and passes.
                while (type.isArray()) {
                    type = type.getComponentType();
                }
                String name = type.getName();
                // Primitives and classes whose names start with java. or oracle.iam. are accepted.
                // Any other name, such as org.example.Widget, stops the read with
                // InvalidClassException, which the conversion methods wrap in OIMRuntimeException.
                if (!type.isPrimitive() && !name.startsWith("java.") && !name.startsWith("oracle.iam.")) {
                    throw new InvalidClassException(name, "class not permitted in expression");
                }
                return cls;
            }
        };
    }

    /**
     * @param expressionPanel
     * Description: sets the Panel Instance which has expression builder button
    *   along with generated expression text.
     */
    public void setExpressionPanel(RichPanelGroupLayout expressionPanel) {
        this.expressionPanel = expressionPanel;
    }
    /**
     * Description: returns the Panel Instance which has expression builder button
    *   along with generated expression text.
     */
    public RichPanelGroupLayout getExpressionPanel() {
        return expressionPanel;
    }
    /**
     * Description: Action method to save the generated 
        *   membership rule for organization form edit mode.
        */
    public String saveRuleAction() {
        String retVal = "success";
        // A null or zero-length buffer returns the error outcome without calling the binding.
        // Otherwise the key comes from the current row's act_key, and the success outcome is
        // returned whatever the saveUserMembershipRule operation yields.
        if (this.expressionStringBuffer == null || this.expressionStringBuffer.length() == 0) {
            return "error";
        }
        String key = (String)getAttValueFromIterator("EditOrgVOIterator", "act_key");
        Map paramMap = new HashMap();
        paramMap.put("orgKey", key);
        paramMap.put("expressionString", expressionStringBuffer);
        FacesUtils.executeOperationBindingFromActionListener("saveUserMembershipRule", paramMap);
        return retVal;
    }

    /**
     * Description: returns the revert action string of Revert button.
     * Revert operation is to undo the changes done on the page.
     */
    public String revertRuleAction() {
        // Same clean-and-repaint sequence as revertOrgDetails but without the feedback message.
        String retVal = "revert";
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String curTFId = (String)pageFlowScope.get("taskFlowId");
        raiseTaskFlowMarkCleanEvent(curTFId, null, null, null);
        this.dirty = false;
        AdfFacesContext.getCurrentInstance().addPartialTarget(getOrgEditPanelStretchLayout());
        return retVal;
    }

    /**
     * @param actionEvent
    * Description: launches the organization detail tab
     *  for the current organization.
      */
    public void navigateToOrgDetail(ActionEvent actionEvent) {
        // The tab id is org followed by the key, so orgKey 42 gives org42.
        // createOrganization(ActionEvent) assigns a tab the same id after a commit. A null key
        // produces orgnull through string concatenation.
        String tabName = FacesUtils.getBundleValue(UI_BUNDLE, "ORAGANIZATION") +" : "+ organizationName;
        String tabId = "org"+orgKey;
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("organizationName",organizationName);
        params.put("orgKey", orgKey);
        params.put("mode","edit");
        params.put("taskFlowId",tabId);
        raiseTaskFlowLaunchEvent(tabId,
                                 "/WEB-INF/oracle/iam/ui/organization/tfs/crud-org-tf.xml#crud-org-tf",
                                 tabName, "/images/organizations.png", "create_org",
                                 null, false, params);
    }
    
    public void navigateToOrgDetailFromHierarchyTab(ActionEvent actionEvent){
        // Same launch as navigateToOrgDetail but keyed by the hierarchy selection. Selecting row
        // 57 opens tab org57 with that row's name in the title.
        String tabName = FacesUtils.getBundleValue(UI_BUNDLE, "ORAGANIZATION") +" : "+ hierarchyTableSelectedOrgName;
        String tabId = "org"+hierarchyTableSelectedOrgKey;
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("organizationName",hierarchyTableSelectedOrgName);
        params.put("orgKey", hierarchyTableSelectedOrgKey);
        params.put("mode","edit");
        params.put("taskFlowId",tabId);
        raiseTaskFlowLaunchEvent(tabId,
                                 "/WEB-INF/oracle/iam/ui/organization/tfs/crud-org-tf.xml#crud-org-tf",
                                 tabName, "/images/organizations.png", "create_org",
                                 null, false, params);
    }

        /**
    * @param actionEvent
     * Description: refresh the organization hierarchy table 
     * and details Panel.
     */
    public void refreshHierarchyTable(ActionEvent actionEvent) {
        // Action-listener entry point; the private overload does the work so internal callers
        // without an event can reuse it.
        refreshHierarchyTable();
            
        }
        
        private void refreshHierarchyTable(){
            // Nothing happens until the page has bound the tree table.
            if ((getOrgHierarchyTreeTable() != null)) {
                // Clearing the selected rows first means the selection-based helpers return empty
                // lists after the refresh. The hierarchy delete, enable and disable checks then
                // report their buttons as disabled.
                RowKeySet rowSet = getOrgHierarchyTreeTable().getSelectedRowKeys();
                if (rowSet != null) {
                    rowSet.clear();
                }
                RowKeySet rowSet1 = getOrgHierarchyTreeTable().getDisclosedRowKeys();
                if (rowSet1 != null && rowSet1.size() > 0) {
                    rowSet1.clear();
                }
                // Rollback discards uncommitted changes in the data control before
                // ParentOrgVOIterator re-queries. Changes made in the same data control by another
                // edit tab on this page would also be dropped.
                FacesUtils.executeOperationBindingFromActionListener("Rollback");
                DCIteratorBinding listIter = FacesUtils.findIterator("ParentOrgVOIterator");
                if (listIter != null) {
                    listIter.executeQuery();
                }
                // The three menu items and three toolbar buttons are repainted with the table so
                // their disabled expressions are re-evaluated against the now-empty selection.
                partialRender(getOrgHierarchyTreeTable());
                partialRender(getDeleteMenuButton());
                partialRender(getEnableMenuButton());
                partialRender(getDisableMenuButton());
                partialRender(getDeleteToolButton());
                partialRender(getEnableToolButton());
                partialRender(getDisableToolButton());
         
            }
        }

    /**
    * @param actionEvent
     * Description:This action is to refresh the parent organization roles listing from roles table.
    */
    public void refreshRolesTable(ActionEvent actionEvent) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The operation receives an empty parameter map; only the roles table is repainted
        // afterwards.
        FacesUtils.executeOperationBinding("refreshOrgRoles", map);
        partialRender(getOrgRolesTable());
    }
    /**
    * @param actionEvent
     * Description:This action is to refresh the parent organization user 
     * members from the usermembership table.
     */
    public void refreshUserMembershipTable(ActionEvent actionEvent) {
        // After reloading members, the selected user key is cleared and the details header and
        // region are repainted. taskFlowId is left as it was.
        Map<String, Object> map = new HashMap<String, Object>();
        FacesUtils.executeOperationBinding("refreshOrgMembers", map);
        partialRender(getUserMembershipTable());
        setSelectedUserKey(null);
        partialRender(getUserDetailShowDetailHeader());
        partialRender(getUserDetailsRegion());
    }

    /**
    * @param selectionEvent
     * Description: This action is to handle the selection of trees in hierarchy treetable.
     * To refresh the details of the parent organization.
     */
    public void hierarchyTableSelection(SelectionEvent selectionEvent) {

        // The event source is cast to RichTreeTable, so this listener only works when bound to a
        // tree table.
        RichTreeTable orgHierachyTreeTable = (RichTreeTable)selectionEvent.getSource();
        List<Row> selectedRows = getSelectedTreeTableRow(orgHierachyTreeTable);

        // A multi-row or empty selection returns early and keeps the previously stored hierarchy
        // key and name.
        if (selectedRows == null || selectedRows.size() != 1) {
            return;
        }

        Row row = (Row)selectedRows.get(0);

        OrganizationAdapterBean udb = new OrganizationAdapterBean(row);
        // toString on the act_key and Organization Name attributes throws NullPointerException if
        // the row lacks either value. The key recorded here is also passed to
        // findOrgDetailsForHierarcy to load the detail panel.
        String selectedOrgKey =udb.getIdentity().getAttribute("act_key").toString();
        hierarchyTableSelectedOrgKey = selectedOrgKey;
        hierarchyTableSelectedOrgName =udb.getIdentity().getAttribute("Organization Name").toString();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("selectedOrgKey", selectedOrgKey);
        FacesUtils.executeOperationBinding("findOrgDetailsForHierarcy", map); 
    }
    /**
     * @return
     * Description:The getter method to enabled and disable the delete button 
     * based upon the selection of atleast one tree nodes in hierarchy tree table.
    */
    public boolean isHierarchyDeleteButtonDisabled(){
        // True, meaning disabled, when nothing is selected or when any selected key's
        // oimorganization.delete[key].allowed resolves to Boolean.FALSE. Unlike the enable and
        // disable checks, no status test applies.
        boolean ret = true;
        List keys = getOrganizationKeyForSelectedRows();
        if(keys!=null && keys.size()>0){
            ret = false;
            for(Object key:keys){
                Object v = this.resolveELExpression("#{oimorganization.delete["+key+"].allowed}");
                if(Boolean.FALSE.equals(v))
                    return true;
            }
        }
        return ret;        
        }
    public List getSelectedOrganization(){
        // Wraps each selected tree row in an OrganizationAdapterBean in selection order. It always
        // returns a list, empty when nothing is selected.
        List<Row> selectedRows = getSelectedTreeTableRow(getOrgHierarchyTreeTable());
        List<OrganizationAdapterBean> selectedOrgs = new ArrayList<OrganizationAdapterBean>();
        if(selectedRows!=null && selectedRows.size()>0){
        for(int i=0;i<selectedRows.size();i++){
            selectedOrgs.add(new OrganizationAdapterBean(selectedRows.get(i)));
        }
        }
        return selectedOrgs;
    }
  
    public int getTreeSelectedRowCount(){
        List selectedList = getSelectedTreeTableRow(getOrgHierarchyTreeTable());
        // Falls back to 0 when the helper returns null.
        if(selectedList!=null)
            return selectedList.size();
        return 0;   
        
        
    }
    /**
     * Description: This function receives the selected rows 
     * and returns the organization keys for them.
     */
   
    public List getOrganizationKeyForSelectedRows(){
        
        // Collects act_key as a String for each selected organization, in selection order.
        // getSelectedOrganization never returns null, so the null check only guards the empty
        // case.
        List selectedRows= getSelectedOrganization();
        List retList = new ArrayList();
        if(selectedRows!=null && selectedRows.size()>0){
            for(int i=0;i<selectedRows.size();i++){
                OrganizationAdapterBean org = (OrganizationAdapterBean)selectedRows.get(i);
                String selectedKey =org.getIdentity().getAttribute("act_key").toString(); 
                retList.add(selectedKey);
                
            }
        }
        return retList;
    }
    /**
     * Description :getSingleSelectedRowKey returns 
     * the current selected single row 
     * if user select multiple selection then its returns null.
     * 
     */
    
    public String getSingleSelectedRowKey(){
        // Yields the key only for a one-row selection; zero or several rows give null.
        List list = getOrganizationKeyForSelectedRows();
        if(list!=null&&list.size()==1){
            return list.get(0).toString();
        }
        return null;
    }

    public String getActionRuleWarningMessage() {
        // The bundle pattern's {0} is filled with the bean's roleName field, which may still be
        // null or a value left by launchRevokeAdminRole.
        String msg =
            MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "ROLE_USER_MEMBERSHIP_RULE_DELETE"), new Object[] {getRoleName() });
        return msg;
    }
    
    public String getLocalizedActionName() {
        // A null action name stays null. Otherwise the label comes from the bundle key ACTION_
        // plus the name, so Delete looks up ACTION_Delete.
        String localizedActionName = actionName;
        if (localizedActionName != null) {
            localizedActionName = FacesUtils.getBundleValue(UI_BUNDLE, "ACTION_" + actionName);
        }
        return localizedActionName;
    }
    /**
     * @return
     * Description:has the logic to return the warning according to the action taken.
     */
    public String getActionWarningMessage() {
        String msg = "";
        String localizedActionName = getLocalizedActionName();
        // With several rows selected, DIALOG_WARNING gets the row count as {0}, the organization
        // label as {1}, the lowercased action as {2} and the label again as {3}. For three rows
        // and Disable that fills 3, the label, the lowercased disable text and the label.
        // localizedActionName must be non-null here, so setActionName has to run before the dialog
        // text renders.
        if (getTreeSelectedRowCount() > 1) {
            msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "DIALOG_WARNING"),
                                 new Object[] { getTreeSelectedRowCount(),
                                                FacesUtils.getBundleValue(UI_BUNDLE, "ORAGANIZATION"),
                                                localizedActionName.toLowerCase(),
                                                FacesUtils.getBundleValue(UI_BUNDLE, "ORAGANIZATION") });
        } else {
            // With exactly one row, SINGLE_DIALOG_WARNING gets the lowercased action, the
            // organization label and that row's Organization Name. With no rows the message stays
            // an empty string.
            List selectedList = getSelectedOrganization();
            if (selectedList != null && !selectedList.isEmpty()) {
                OrganizationAdapterBean abean = (OrganizationAdapterBean)selectedList.get(0);
                String value =abean.getIdentity().getAttribute("Organization Name").toString();
                msg =
                        MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "SINGLE_DIALOG_WARNING"),
                                             new Object[] { localizedActionName.toLowerCase(),
                                                            FacesUtils.getBundleValue(UI_BUNDLE, "ORAGANIZATION"),
                                                            value });
            }
        }
        return msg;
    }


    public String getActionWarningMessageForEditOrg() {
        String msg = "";
        String localizedActionName = getLocalizedActionName();
        // The organization name comes from page-flow scope rather than a table selection, because
        // this dialog belongs to the edit page for one organization.
        String value = (String)TaskFlowUtils.getPageFlowScopeParameter("organizationName");
       msg =
             MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "SINGLE_DIALOG_WARNING"),
                                  new Object[] { localizedActionName.toLowerCase(),
                                                 FacesUtils.getBundleValue(UI_BUNDLE, "ORAGANIZATION"),
                                                 value });
        return msg;
    }
    
    /**
     * @param dialogEvent
     * Description :dispatch the action taken for the edited organization.
     * Operation :delete/force delete/enable/disable
     */
    public void handleDialogAction(DialogEvent dialogEvent) {
        // Only a yes outcome does anything; a no outcome falls through to the empty branch.
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {
            
            Object retObj = null;
            String successMsgBundleKey = null;
            String navigateAction = null;
            if ("Delete".equals(actionName)) {
                HashMap paramMap = new HashMap();
                // Delete and ForceDelete call the same deleteOrganization operation and differ
                // only in ignoreOrphan, false versus true. Both set the delete navigation only
                // when the operation call reports success.
                paramMap.put("ignoreOrphan", Boolean.valueOf(false));

                retObj = FacesUtils.executeOperationBindingFromActionListener("deleteOrganization", paramMap);

                if(FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)){
                    navigateAction = "delete";
                    successMsgBundleKey = DELETE_MSG;
                }
            }
            else if( "ForceDelete".equals(actionName)){
                HashMap paramMap = new HashMap();
                paramMap.put("ignoreOrphan", Boolean.valueOf(true));
                retObj = FacesUtils.executeOperationBindingFromActionListener("deleteOrganization", paramMap);
               
                            if(FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)){
                                navigateAction = "delete";
                                successMsgBundleKey = DELETE_MSG;
                            }
            }
            else if ("Disable".equals(actionName)) {
                HashMap paramMap = new HashMap();
                paramMap.put("status","Disabled");
                // The disable call carries a localized single-organization error text for the
                // operation to use. Disable and Enable set their success message key before the
                // result is known; the shared check below decides whether it is shown.
                String errorMsg =
                    FacesUtils.getBundleValue(UI_BUNDLE, "SEARCHORGANIZATIONS_SINGLE_DISABLE_ERROR_MSG");
                paramMap.put("localizedErrorMessage",errorMsg);
                retObj = FacesUtils.executeOperationBindingFromActionListener("updateOrgStatus", paramMap);
                successMsgBundleKey = DISABLE_MSG;
            }
            else if ("Enable".equals(actionName)) {
                HashMap paramMap = new HashMap();
                paramMap.put("status","Active");
                retObj = FacesUtils.executeOperationBindingFromActionListener("updateOrgStatus", paramMap);
                successMsgBundleKey = ENABLE_MSG;
            }
            
            // Feedback and repaint happen when retObj is null, or when the call succeeded and
            // returned a Boolean true. A succeeded call that returns a non-Boolean object throws
            // ClassCastException at the cast. Example: Enable with TRUE shows the enable feedback
            // and repaints without navigating, while a successful Delete also navigates with
            // outcome delete.
            if(retObj==null || (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) && (Boolean)retObj)){
            raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE, successMsgBundleKey));
           
            if(navigateAction!=null){
                navigateAction(navigateAction);
            }
            AdfFacesContext.getCurrentInstance().addPartialTarget(getToolbarButton());
            AdfFacesContext.getCurrentInstance().addPartialTarget(getOrgEditPanelStretchLayout());
            }
        }
        else if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.no)) {
            // No button clicked
        }
    }

    public void handleDialogActionForHierarchyTab(DialogEvent dialogEvent){
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {
            
            // keys ends up holding each selected key once, because the HashSet drops repeats when
            // the list is added.
            Set<String> keys = new HashSet<String>();
            List keyList = getOrganizationKeyForSelectedRows();
            if(keyList ==null || keyList.size()<1){
                return;
            }
            for (int i = 0; i < keyList.size(); i++) {
                keys.addAll(keyList);
            }
            Object retObj = null;
            String successMsgBundleKey = null;
            // The hierarchy tab has no ForceDelete branch, so that action name leaves retObj null
            // here.
            if ("Delete".equals(actionName)) {
                
                HashMap paramMap = new HashMap();
                paramMap.put("orgKeys", keys);
                
                retObj = FacesUtils.executeOperationBindingFromActionListener("deleteOrganizations", paramMap);
                successMsgBundleKey = DELETE_MSG;
            }
            
            else if ("Disable".equals(actionName)) {
                HashMap paramMap = new HashMap();
                paramMap.put("orgKeys", keys);
                String errorMsg =
                    FacesUtils.getBundleValue(UI_BUNDLE, "SEARCHORGANIZATIONS_SINGLE_DISABLE_ERROR_MSG");
                paramMap.put("localizedErrorMessage",errorMsg);
                retObj = FacesUtils.executeOperationBindingFromActionListener("disableOrganizations", paramMap);
                successMsgBundleKey = DISABLE_MSG;
            }
            else if ("Enable".equals(actionName)) {
                HashMap paramMap = new HashMap();
                paramMap.put("orgKeys", keys);
                retObj = FacesUtils.executeOperationBindingFromActionListener("enableOrganizations", paramMap);
                successMsgBundleKey = ENABLE_MSG;
            }
            // Uses the same success rule as handleDialogAction. Afterwards the hierarchy is
            // refreshed instead of navigating, which rolls back pending changes, re-queries the
            // tree and clears the selection.
            if(retObj==null || (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) && (Boolean)retObj)){
            raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE, successMsgBundleKey));
           
            refreshHierarchyTable();
            AdfFacesContext.getCurrentInstance().addPartialTarget(getToolbarButton());
            AdfFacesContext.getCurrentInstance().addPartialTarget(getOrgEditPanelStretchLayout());
            }
        }
        
        else if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.no)) {
            // No button clicked
        }

    }
    /**
     * @param outcome
     * Description: This function is used for navigation purpose
     * based upon outcome.
     */
    public void navigateAction(String outcome) {
        // Hands the outcome to the application's NavigationHandler with a null from-action, so
        // only navigation cases matching the outcome alone apply.
        FacesContext context = FacesContext.getCurrentInstance();
        NavigationHandler navigation = context.getApplication().getNavigationHandler();
        navigation.handleNavigation(context, null, outcome);

    }
    /**
     * @param actionEvent
     * Description: handles single organization delete from 
     * edit org page
     */
    public void deleteOrgAction(DialogEvent actionEvent) {
        // Deletes only the bean's orgKey, not the tree selection, so the list always holds exactly
        // one entry, possibly null.
        List orgKeys = new ArrayList();
        orgKeys.add(orgKey);
        if(logger.isLoggable(ADFLogger.TRACE)){
            logger.logp(ADFLogger.TRACE, this.getClass().toString(), "deleteOrgAction", "Selected org keys"+orgKeys);
        }
        if (orgKeys != null && !orgKeys.isEmpty()) {

            Map paramMap = new HashMap();
            paramMap.put("orgKeys", new HashSet(orgKeys));
            Object retObj =
                FacesUtils.executeOperationBindingFromActionListener("deleteOrganizations", paramMap);
            // Success requires both a successful operation call and exactly Boolean.TRUE. Anything
            // else shows the single-delete error as a global message.
            if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) &&
                Boolean.TRUE.equals(retObj)) {
               
                refreshHierarchyTable(null);
                raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE, DELETE_MSG));
            } else {
                if (orgKeys.size() > 1) {
                    displayError("SEARCHORGANIZATIONS_BULK_DELETE_ERROR_MSG");
                } else {
                    displayError("SEARCHORGANIZATIONS_SINGLE_DELETE_ERROR_MSG");
                }
            }
        }
        
    }
    /**
     * @param actionEvent
     * Description: enables the organizations selected
     * in the hierarchy table
    */

    public void enableOrgAction(DialogEvent actionEvent) {
        // Works on the tree selection. An empty selection does nothing and shows no message.
        List orgKeys = getOrganizationKeyForSelectedRows();

        if(logger.isLoggable(ADFLogger.TRACE)){
            logger.logp(ADFLogger.TRACE, this.getClass().toString(), "enableOrgAction", "Selected org keys"+orgKeys);
        }
        if (orgKeys != null && !orgKeys.isEmpty()) {
            Map paramMap = new HashMap();
            paramMap.put("orgKeys", new HashSet(orgKeys));

            Object retObj =
                FacesUtils.executeOperationBindingFromActionListener("enableOrganizations", paramMap);
            // The instanceof test keeps a non-Boolean result from throwing. A false or failed
            // result ends quietly, leaving any error reporting to the operation.
            if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) &&
                (retObj instanceof Boolean && (Boolean)retObj)) {
                refreshHierarchyTable(null);
                raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE, ENABLE_MSG));
            }
        }
        
    }
    /**
     * @param actionEvent
     * Description: disables the organizations selected in the hierarchy table
    */
    public void disableOrgAction(DialogEvent actionEvent) {
        List orgKeys = getOrganizationKeyForSelectedRows();

        if(logger.isLoggable(ADFLogger.TRACE)){
            logger.logp(ADFLogger.TRACE, this.getClass().toString(), "disableOrgAction", "Selected org keys"+orgKeys);
        }
        if (orgKeys != null && !orgKeys.isEmpty()) {
            Map paramMap = new HashMap();
            paramMap.put("orgKeys", new HashSet(orgKeys));

            String errorMsg = null;
            // The error text is chosen by selection size; three selected keys get the bulk text,
            // one key the single text.
            if (orgKeys.size() > 1) {
                errorMsg =
                        FacesUtils.getBundleValue(UI_BUNDLE, "SEARCHORGANIZATIONS_BULK_DISABLE_ERROR_MSG");
            } else {
                errorMsg =
                        FacesUtils.getBundleValue(UI_BUNDLE, "SEARCHORGANIZATIONS_SINGLE_DISABLE_ERROR_MSG");
            }
            paramMap.put("localizedErrorMessage", errorMsg);
            Object retObj =
                FacesUtils.executeOperationBindingFromActionListener("disableOrganizations", paramMap);
            // Same success rule as enableOrgAction; on success the tree is refreshed, which also
            // clears the selection.
            if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) &&
                (retObj instanceof Boolean && (Boolean)retObj)) {
                refreshHierarchyTable(null);
                raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE, DISABLE_MSG));
            }
        }
        
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setIncludeHierarchy(boolean includeHierarchy) {
        this.includeHierarchy = includeHierarchy;
    }

    public boolean isIncludeHierarchy() {
        return includeHierarchy;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setOrgKey(String orgKey) {
        this.orgKey = orgKey;
    }

    public String getOrgKey() {
        return orgKey;
    }

    public void setRoleDisplayName(String roleDisplayName) {
        this.roleDisplayName = roleDisplayName;
    }

    public String getRoleDisplayName() {
        return roleDisplayName;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
    
    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationName() {
        return organizationName;
    }
    
    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    /**
    * @param actionEvent
     * Description: This action removes the role rule of the organization
     * by saving an empty role expression.
    */
    public void deleteRule(ActionEvent actionEvent) {
        logger.info("Inside Delete Rule ::");
        // Calls the private saver in delete mode, its only caller here.
        saveRule(true);
        }
        
        private void saveRule(boolean delete){
            // Returns before any save when the membership buffer, expressionStringBuffer, is null
            // or empty.
            if(this.getExpressionStringBuffer()==null || this.getExpressionStringBuffer().length()==0){
                       return;
                   } 
                   String key = (String)getAttValueFromIterator("EditOrgVOIterator", "act_key");
                   Map paramMap = new HashMap();
                   paramMap.put("orgKey", key);
                   // In delete mode null is sent as roleExpressionString; otherwise the current
                   // role buffer is sent.
                   paramMap.put("roleExpressionString", delete ? null : roleExpressionStringBuffer);
                   FacesUtils.executeOperationBindingFromActionListener("saveRoleRule", paramMap);
                   if(delete){
                       // Clearing the buffer alone would leave roleExpression set, because
                       // conversion skips null. The Expression is therefore nulled separately so
                       // isEditRoleRuleEnabled and getRoleExpressionText reset.
                       // setRoleExpressionStringBuffer also repaints roleExpressionPanel.
                       setRoleExpressionStringBuffer(null);
                       setRoleExpression(null);
                       partialRender(getAddDeleteRuleToolBar());
                       partialRender(getExpressionPanel());
                       // The deleted-rule message is formatted with the bean's roleName field as
                       // {0}.
                       super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,"ROLE_RULE_DELETED_MSG"),new Object[]{getRoleName()}));
                   }else{
                       partialRender(getAddDeleteRuleToolBar());
                       partialRender(getExpressionPanel());
                   }
                   
        }

    public void launchExpressionBuilderForRole(ActionEvent actionEvent) {
        // Same launch as launchExpressionBuilder, but the distinguisher gets a Role suffix and the
        // entity is ROLE. For tab org42 the membership builder uses org42 and the role builder
        // org42Role, so their results can be told apart.
        pageValueChangedListener(null);
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String curTFId = (String)pageFlowScope.get("taskFlowId");
        
        String expressionStr =(String)FacesUtils.getValueFromELExpression("#{bindings.roleExpressionString.inputValue}");
        HashMap map = new HashMap();

        map.put("eventDistinguisher", curTFId+"Role");
        map.put("entityName", "ROLE");
        map.put("expression", roleExpressionStringBuffer);


        raiseTaskFlowLaunchEvent("exp_builder",
                                 "/WEB-INF/oracle/iam/ui/common/tfs/expression-builder-tf.xml#expression-builder-tf",
                                 FacesUtils.getBundleValue(UI_BUNDLE, "GENERIC_EXPRESSION_BUILDER"), "/images/organizations.png",
                                 "create_org", null, true, map);
    }
    public void setRoleExpressionStringBuffer(String roleExpressionStringBuffer) {
        // Same contract as setExpressionStringBuffer: decode first, keep the old Expression on
        // null or blank input, then repaint the role panel.
        this.roleExpressionStringBuffer = roleExpressionStringBuffer;
        convertRoleExpStringToObject();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getRoleExpressionPanel());
    }

    public String getRoleExpressionStringBuffer() {
        return roleExpressionStringBuffer;
    }

    public void setRoleExpression(Expression roleExpression) {
        this.roleExpression = roleExpression;
    }

    public Expression getRoleExpression() {
        return roleExpression;
    }
    public String saveRoleRuleAction() {
        String retVal = "success";
        // A null or empty role buffer returns error before any binding call. Otherwise success is
        // returned whatever saveRoleRule yields.
        if(this.roleExpressionStringBuffer==null || this.roleExpressionStringBuffer.length()==0){
            return "error";
        } 
        String key = (String)getAttValueFromIterator("EditOrgVOIterator", "act_key");
        Map paramMap = new HashMap();
        paramMap.put("orgKey", key);
        paramMap.put("roleExpressionString", roleExpressionStringBuffer);
        System.out.println("Key:        ..............."+key);
        System.out.println("roleExpressionStringBuffer:        ..............."+roleExpressionStringBuffer);
        FacesUtils.executeOperationBindingFromActionListener("saveRoleRule", paramMap);
        return retVal;
    }

    public void getSelectedPolicyName(ReturnPopupEvent event){  
        // The popup event is not read; the chosen policy is taken from the passwordPolicy binding
        // after the return and stored in the policyName field.
        String policyName = (String)FacesUtils.getValueFromELExpression("#{bindings.passwordPolicy.inputValue}");      
        logger.info("Policy Name selected :: "+policyName);
        this.policyName = policyName;
        
    }

    public void setRoleExpressionPanel(RichPanelGroupLayout roleExpressionPanel) {
        this.roleExpressionPanel = roleExpressionPanel;
    }

    public RichPanelGroupLayout getRoleExpressionPanel() {
        return roleExpressionPanel;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setParentOrganizationName(String parentOrganizationName) {
        this.parentOrganizationName = parentOrganizationName;
    }

    public String getParentOrganizationName() {
        return parentOrganizationName;
    }

    public void setParentkey(String parentkey) {
        this.parentkey = parentkey;
    }

    public String getParentkey() {
        return parentkey;
    }

    public void setHierarchyOrgDetailPanel(RichPanelGroupLayout hierarchyOrgDetailPanel) {
        this.hierarchyOrgDetailPanel = hierarchyOrgDetailPanel;
    }

    public RichPanelGroupLayout getHierarchyOrgDetailPanel() {
        return hierarchyOrgDetailPanel;
    }

    public void setOrgHierarchyTreeTable(RichTreeTable orgHierarchyTreeTable) {
        this.orgHierarchyTreeTable = orgHierarchyTreeTable;
    }

    public RichTreeTable getOrgHierarchyTreeTable() {
        return orgHierarchyTreeTable;
    }
    
  
     /**
     *@param facesContext,component,value
     * Description: looks up the key of a non-empty parent organization name
     * through the getParentOrgKey binding.
     */
    public void  parentOrgNameValidator(FacesContext facesContext, UIComponent uIComponent, Object object){
     // Null or whitespace-only input returns before any lookup. The getParentOrgKey result is not
     // examined here, so this validator never raises a ValidatorException itself.
     String parentOrgName = object==null?null:object.toString();
        if(parentOrgName ==null || parentOrgName.trim().isEmpty())
            return;
        Map paramMap = new HashMap();
        paramMap.put("parentOrgName", parentOrgName);
        FacesUtils.executeOperationBindingFromActionListener("getParentOrgKey", paramMap);
    }

    public void setPwdPolicyDetailRegion(RichRegion pwdPolicyDetailRegion) {
        this.pwdPolicyDetailRegion = pwdPolicyDetailRegion;
    }

    public RichRegion getPwdPolicyDetailRegion() {
        return pwdPolicyDetailRegion;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public String getPolicyName() {
        return policyName;
    }
    public boolean isOrgTypeAsText() {
        boolean retVal = false;
         // True when the customer-type binding is null, so the type is shown as text. A
         // non-Integer binding value would throw ClassCastException at this cast.
         Integer orgType = (Integer)FacesUtils.getValueFromELExpression("#{bindings.organizationCustomerType.inputValue}");
         if(orgType == null){
       retVal = true;
         }
        return retVal;
    }
        /**
         * @param actionEvent
         * Description:This action is to invoke preview task flow. It shows the users 
         *      matched by the current dynamic membership rule of this organization. 
         */
        public void launchPreviewResults(ActionEvent actionEvent) {
            Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
            // The org key from page-flow scope seeds both ids. Key 42 gives eventDistinguisher
            // 42previewResult and launch id 42exp_builder, and a missing key gives strings
            // starting with null.
            String orgKey = (String)pageFlowScope.get("orgKey");
            String eventDistinguisher = orgKey+"previewResult";
            HashMap map = new HashMap();
            map.put("eventDistinguisher", eventDistinguisher);
            map.put("entityType", "ORGANIZATION");
            // The preview receives the membership buffer as it stands in this bean, including
            // rules not yet saved.
            map.put("ruleString", this.getExpressionStringBuffer());
            map.put("entityKey", orgKey);
            
            raiseTaskFlowLaunchEvent(orgKey+"exp_builder",
                                     "/WEB-INF/oracle/iam/ui/common/tfs/user-preview-tf.xml#user-preview-tf",
                                     FacesUtils.getBundleValue(UI_BUNDLE, "PREVIEW_RESULTS"), "/images/file_ena.png",
                                     orgKey+"exp_builder", null, true, map);
        }
        /**
         * @param actionEvent
         * Description: This action is to launch user picker task flow and select users to be 
         *    assigned with organization administrative role. 
         */
        public void assignAdminRoleToUser(ActionEvent actionEvent) {
            // Reads the roleName column of each selected search-table row into a set. The set is
            // stored in page-flow scope as selectedAdminRoles before the picker launches, so the
            // picker can read it.
            List adminRoleBeans =  getSelectedTableData(getSearchTable(), null, false, false, new String[]{"roleName"});
           
            Set<String> keyset=new HashSet<String>();
                    if (adminRoleBeans != null && !adminRoleBeans.isEmpty()) {
                        for (int i = 0; i < adminRoleBeans.size(); i++) {
                            String roleName ="";
                            Object data[] = (Object[])adminRoleBeans.get(i);
                            roleName =(String)data[0];
                            keyset.add(roleName);
                        }
                    }            
            TaskFlowUtils.putPageFlowScopeParameter("selectedAdminRoles", keyset);
     
            Map<String,Object> params = new HashMap<String, Object>();
            String orgKey = (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.orgKey}");
            // The picker distinguisher is org_picker followed by the org key, for example
            // org_picker42, which keeps returns from different organization tabs apart.
            String eventDistinguisher = "org_picker"+orgKey;
            params.put("eventDistinguisher", eventDistinguisher);
            String title= FacesUtils.getBundleValue(UI_BUNDLE, "ADVANCED_SEARCH_USER");
            raiseTaskFlowLaunchEvent("user_picker",
                                     "/WEB-INF/oracle/iam/ui/common/tfs/user-picker-tf.xml#user-picker-tf",
                                     title, "/images/add_ena.png",
                                     null, null, true, params);   
            // The admin-user region is refreshed right after the launch event is raised, not after
            // the picker returns.
            refreshOrgAdminUserList();
        }

        public void setSearchTable(RichTable searchTable) {
            this.searchTable = searchTable;
        }

        public RichTable getSearchTable() {
            return searchTable;
        }

        public void setAdminRoleUserRegion(RichRegion adminRoleUserRegion) {
            this.adminRoleUserRegion = adminRoleUserRegion;
        }

        public RichRegion getAdminRoleUserRegion() {
            return adminRoleUserRegion;
        }
        public void refreshOrgAdminUserList() {
            // Skips the refresh when the region is not bound. Otherwise it refreshes the region's
            // flow and queues it for partial rendering.
            if (getAdminRoleUserRegion() != null) {
                getAdminRoleUserRegion().refresh(FacesContext.getCurrentInstance());
                AdfFacesContext.getCurrentInstance().addPartialTarget(getAdminRoleUserRegion());
         }
        }
/**
         * @param actionEvent
         * Description:This action is to invoke password policy task flow.
         * Used for getting the name and entity details of the
         *      policy chosen.
         */
        public void launchSearchPolicyWithDetails(ActionEvent actionEvent) {

            Map<String,Object> params = new HashMap<String, Object>();
            Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
            // Overwrites the bean's orgKey with the page-flow key. refreshPwdPolicyDetails later
            // compares incoming events against this value.
            orgKey = (String)pageFlowScope.get("orgKey");
            params.put("eventDistinguisher", "search_password_policy");
            params.put("orgKey", orgKey);
            String name = FacesUtils.getBundleValue(UI_BUNDLE, "SEARCH_PASSWORD_POLICY");
            raiseTaskFlowLaunchEvent("search_password_policy",
                                     "/WEB-INF/oracle/iam/ui/passwordpolicies/tfs/search-pwdpolicy-with-details-tf.xml#search-pwdpolicy-with-details-tf",
                                     name, "/images/organizations.png", name,
                                     "search_password_policy", true, params);
        }

    public void  refreshPwdPolicyDetails (String passwordPolicyOrgKey, String policyName, String policyKey){
            Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
            // mode must be present in page-flow scope; a null mode throws NullPointerException at
            // the equals call.
            String mode = (String)pageFlowScope.get("mode");
            
            // In create mode every policy result is applied. In other modes it is applied only
            // when the event's org key equals this bean's orgKey, so with orgKey 42 a result for
            // 57 is ignored.
            if (!mode.equals("create") && (orgKey == null || !orgKey.equals(passwordPolicyOrgKey))) {
                return;
            }
            Map map = new HashMap();
            map.put("policyName", policyName);
            map.put("policyKey", policyKey);
            FacesUtils.executeOperationBindingFromActionListener("setPwdPolicyDetail", map);
            // Setting the submitted value makes the input show the new policy name on repaint even
            // though a submitted value was already pending. The page is then marked dirty because
            // the policy changed without a user edit event.
            getPwdPolicyField().setSubmittedValue(policyName);
            refreshPwdPolicyField();
            pageValueChangedListener(null);
            }

        public void refreshPwdPolicyField() {
            // Both the surrounding panel and the field are repainted so the policy label and its
            // container update together.
            partialRender(getOrgPassPolicypanelStretchLayout());
            partialRender(getPwdPolicyField());
            

        }

        public void setPwdPolicyField(RichInputText pwdPolicyField) {
            this.pwdPolicyField = pwdPolicyField;
        }

        public RichInputText getPwdPolicyField() {
            return pwdPolicyField;
        }

        public void setOrgPassPolicypanelStretchLayout(RichPanelStretchLayout orgPassPolicypanelStretchLayout) {
            this.orgPassPolicypanelStretchLayout = orgPassPolicypanelStretchLayout;
        }

        public RichPanelStretchLayout getOrgPassPolicypanelStretchLayout() {
            return orgPassPolicypanelStretchLayout;
        }

        public void setUserDetailsRegion(RichRegion userDetailsRegion) {
            this.userDetailsRegion = userDetailsRegion;
        }

        public RichRegion getUserDetailsRegion() {
            return userDetailsRegion;
        }

    public void setOrgRolesTable(RichTable orgRolesTable) {
        this.orgRolesTable = orgRolesTable;
    }

    public RichTable getOrgRolesTable() {
        return orgRolesTable;
    }

    
    public void deleteOrganizationActionListener(ActionEvent actionEvent) {
        
    }

    public void disableOrganizationActionListener(ActionEvent actionEvent) {
        
    }

    public void setDeleteMenuButton(RichCommandMenuItem deleteMenuButton) {
        this.deleteMenuButton = deleteMenuButton;
    }

    public RichCommandMenuItem getDeleteMenuButton() {
        return deleteMenuButton;
    }

    public void setEnableMenuButton(RichCommandMenuItem enableMenuButton) {
        this.enableMenuButton = enableMenuButton;
    }

    public RichCommandMenuItem getEnableMenuButton() {
        return enableMenuButton;
    }

    public void setDisableMenuButton(RichCommandMenuItem disableMenuButton) {
        this.disableMenuButton = disableMenuButton;
    }

    public RichCommandMenuItem getDisableMenuButton() {
        return disableMenuButton;
    }

    public void setDeleteToolButton(RichCommandToolbarButton deleteToolButton) {
        this.deleteToolButton = deleteToolButton;
    }

    public RichCommandToolbarButton getDeleteToolButton() {
        return deleteToolButton;
    }

    public void setEnableToolButton(RichCommandToolbarButton enableToolButton) {
        this.enableToolButton = enableToolButton;
    }

    public RichCommandToolbarButton getEnableToolButton() {
        return enableToolButton;
    }

    public void setDisableToolButton(RichCommandToolbarButton disableToolButton) {
        this.disableToolButton = disableToolButton;
    }

    public RichCommandToolbarButton getDisableToolButton() {
        return disableToolButton;
    }

    public void setToolbarButton(RichToolbar toolbarButton) {
        this.toolbarButton = toolbarButton;
    }

    public RichToolbar getToolbarButton() {
        return toolbarButton;
    }
    public void createOrganization(ActionEvent actionEvent) {
       // Parent name, policy name and mode are captured before any lookup or commit. mode must be
       // non-null, or the comparison below throws NullPointerException.
       String parent = (String)getAttValueFromIterator("EditOrgVOIterator", "parentOrganizationName");
        String policyName = (String)getAttValueFromIterator("EditOrgVOIterator", "passwordPolicyName");

        Map pageScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String mode = (String)pageScope.get("mode");
        FacesContext facesContext = FacesContext.getCurrentInstance();
        // Outside create mode, an organization with no parent gets the key of the organization
        // named Top. When a parent name is present in any mode, it must resolve to a key. In
        // create mode with no parent name, neither branch runs.
        if (!mode.equals("create") && parent == null ) 
            setDefaultParentOrganization();
        else if (parent != null){
            Map paramMap = new HashMap();
            paramMap.put("parentOrgName", parent);
            Object parentOrgKey = FacesUtils.executeOperationBindingFromActionListener("getParentOrgKey", paramMap);
            // An unresolved parent adds an error message for the view and throws
            // ValidatorException. The commit never runs and createReturnString keeps its previous
            // value.
            if (parentOrgKey == null || parentOrgKey.toString().isEmpty()) {
                
                facesContext.addMessage(FacesContext.getCurrentInstance().getViewRoot().getViewId(),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "ORG_PARENT_ORG_INVALID"),
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "ORG_PARENT_ORG_INVALID_DESC")));
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                    FacesUtils.getBundleValue(UI_BUNDLE,
                                                              "ORG_PARENT_ORG_INVALID"),
                                    FacesUtils.getBundleValue(UI_BUNDLE,
                                                              "ORG_PARENT_ORG_INVALID_DESC")));
                
            }
        }
        logger.info("policy name:"+ policyName);   
        // Outside create mode, a missing policy name clears both policy name and key through
        // setPwdPolicyDetail before the commit.
        if (!isCreateOrganization() &&  policyName == null) {
            logger.info("policy name1:"+ policyName);
            Map map = new HashMap();
            map.put("policyName", null);
            map.put("policyKey", null);
            FacesUtils.executeOperationBindingFromActionListener("setPwdPolicyDetail", map);
        
                  
        }

        Object retObj = FacesUtils.executeOperationBindingFromActionListener("Commit");
            // On success the tab is re-identified as an edit tab for the committed row. Its id is
            // org followed by the new act_key, so key 42 gives org42, matching
            // navigateToOrgDetail.
            if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
                Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
                // curTFId must be read before pageFlowScope's taskFlowId is overwritten below.
                // Both the clean event and the instance-id change need the old id, such as
                // create_org, to find the tab being renamed.
                String curTFId = (String)pageFlowScope.get("taskFlowId");
                String key = (String)getAttValueFromIterator("EditOrgVOIterator", "act_key");
                if(key==null || key.length()==0) {
                    createReturnString = "error";
                }
                String name = (String)getAttValueFromIterator("EditOrgVOIterator", "organizationName");
                String tabName = FacesUtils.getBundleValue(UI_BUNDLE, "ORAGANIZATION") + " : " + name;
                String tabId = "org" + key;
                pageFlowScope.put("orgKey", key);
                pageFlowScope.put("mode", "edit");
                pageFlowScope.put("taskFlowId", tabId);
                pageFlowScope.put("organizationName", name);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("orgKey", key);
                params.put("mode", "edit");
                params.put("taskFlowId", tabId);
                params.put("organizationName", name);
                // The clean event carries the new title and edit-mode parameters, and the
                // instance-id change moves the tab from the old id to the new one. Both are raised
                // before the dirty flag is cleared.
                raiseTaskFlowMarkCleanEvent(curTFId, tabName, tabName, params);
                raiseTaskFlowInstanceIdChangeEvent(tabId, curTFId);
                setDirty(false);
                AdfFacesContext.getCurrentInstance().addPartialTarget(getOrgEditPanelStretchLayout());
                // A tab whose old id is create_org, compared ignoring case, gets the created
                // message; any other id gets the modified message.
                if(curTFId.equalsIgnoreCase("create_org")){
                    logger.info("the value of curTFId=== "+curTFId);
                raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE, SUCCESS_MSG));
                }else{
                    logger.info("the value of curTFId=== "+curTFId);
                    raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE, UPDATE_MSG));
                }
            createReturnString = "success";
            } else {
                createReturnString = "error";
            }
        
    }

    public void orgAdminRoleRowSelectionListener(SelectionEvent selectionEvent) {
        // Reads roleName and roleId from every selected search-table row into two sets. The last
        // row's pair becomes the single roleId and roleName in page-flow scope. For rows (A,1) and
        // (B,2) the sets are {A,B} and {1,2}, and roleId 2 and roleName B are stored.
        List adminRoleBeans =
                getSelectedTableData(getSearchTable(), null, false, false, new String[] { "roleName", "roleId" });

        Set<String> keyset_roleName = new HashSet<String>();
        Set<String> keyset_roleID = new HashSet<String>();
        if (adminRoleBeans != null && !adminRoleBeans.isEmpty()) {
            int lastIndex = 0;
            for (int i = 0; i < adminRoleBeans.size(); i++) {
                String roleName = "";
                Object data[] = (Object[])adminRoleBeans.get(i);
                roleName = (String)data[0];
                keyset_roleName.add(roleName);
                keyset_roleID.add((String)data[1]);
                lastIndex = i;
            }
            Object selectedRowData[] = (Object[])adminRoleBeans.get(lastIndex);
            TaskFlowUtils.putPageFlowScopeParameter("roleNameSet", keyset_roleName);
            TaskFlowUtils.putPageFlowScopeParameter("roleIdSet", keyset_roleID);
            String roleID =
                (String)FacesUtils.getValueFromELExpression("#{bindings.roleId.inputValue}");
            String roleName =
                (String)FacesUtils.getValueFromELExpression("#{bindings.roleName.inputValue}");
            TaskFlowUtils.putPageFlowScopeParameter("roleId", selectedRowData[1].toString());
            TaskFlowUtils.putPageFlowScopeParameter("roleName", selectedRowData[0].toString());
        }

        // The admin-user region is repainted even when no row is selected, in which case the
        // page-flow values are left as they were.
        AdfFacesContext.getCurrentInstance().addPartialTarget(getAdminRoleUserRegion());
    }

    public void setDefaultParentOrganization() {
        Map paramMap = new HashMap();
        paramMap.put("parentOrgName", "Top");
        // Looks up the key of the organization named Top and writes it as parent_key on the
        // current EditOrgVOIterator row. A null lookup result throws NullPointerException at
        // toString.
        Object parentOrgKey = FacesUtils.executeOperationBindingFromActionListener("getParentOrgKey", paramMap);
        BindingContainer bindings = BindingContext.getCurrent().getCurrentBindingsEntry();
        DCIteratorBinding dciter = (DCIteratorBinding)bindings.get("EditOrgVOIterator");
        RowSetIterator rs = dciter.getRowSetIterator();
        Row rr = rs.getCurrentRow();
        rr.setAttribute("parent_key", parentOrgKey.toString());        
    }

    public void handleDialogActionListener(DialogEvent dialogEvent) {
        // On yes the confirmation popup is closed first, then the role rule is deleted.
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {
                 confirmPopUp.cancel();
                    deleteRule(null);
                }
            // Whatever the dialog outcome, the admin-role selection is copied into page-flow scope
            // and the region repainted, the same steps as orgAdminRoleRowSelectionListener.
            List adminRoleBeans =
                getSelectedTableData(getSearchTable(), null, false, false, new String[] { "roleName", "roleId" });

            Set<String> keyset_roleName = new HashSet<String>();
            Set<String> keyset_roleID = new HashSet<String>();
            if (adminRoleBeans != null && !adminRoleBeans.isEmpty()) {
                int lastIndex = 0;
                for (int i = 0; i < adminRoleBeans.size(); i++) {
                    String roleName = "";
                    Object data[] = (Object[])adminRoleBeans.get(i);
                    roleName = (String)data[0];
                    keyset_roleName.add(roleName);
                    keyset_roleID.add((String)data[1]);
                    lastIndex = i;
                }
                Object selectedRowData[] = (Object[])adminRoleBeans.get(lastIndex);
                TaskFlowUtils.putPageFlowScopeParameter("roleNameSet", keyset_roleName);
                TaskFlowUtils.putPageFlowScopeParameter("roleIdSet", keyset_roleID);
                String roleID =
                    (String)FacesUtils.getValueFromELExpression("#{bindings.roleId.inputValue}");
                String roleName =
                    (String)FacesUtils.getValueFromELExpression("#{bindings.roleName.inputValue}");
                TaskFlowUtils.putPageFlowScopeParameter("roleId", selectedRowData[1].toString());
                TaskFlowUtils.putPageFlowScopeParameter("roleName", selectedRowData[0].toString());
            }

            AdfFacesContext.getCurrentInstance().addPartialTarget(getAdminRoleUserRegion());
    }

    public void setAddDeleteRuleToolBar(RichToolbar addDeleteRuleToolBar) {
        this.addDeleteRuleToolBar = addDeleteRuleToolBar;
    }

    public RichToolbar getAddDeleteRuleToolBar() {
        return addDeleteRuleToolBar;
    }
    
    private void displayError(String uiBundleKey){
           FacesContext ctx = FacesContext.getCurrentInstance();
         
           // A null client id makes the message global rather than tied to a component; the
           // summary is the localized text and there is no detail.
           ctx.addMessage(null,
                       new FacesMessage(FacesMessage.SEVERITY_ERROR, FacesUtils.getBundleValue(UI_BUNDLE,
                                                                        uiBundleKey), null));
       }
    
    public void setNewDisclosedTreeKeys(RowKeySetImpl newDisclosedTreeKeys) {
        this.newDisclosedTreeKeys = newDisclosedTreeKeys;
    }

    /**
     * Plain accessor; nothing else in this bean reads or writes the disclosed keys.
     */
    public RowKeySetImpl getNewDisclosedTreeKeys() {
        return newDisclosedTreeKeys;
    }
}
