/*
 * Backing bean for a role's user-membership screen that keeps the membership rule and the member
 * list in step. Rule text, parsed expression, role key, selected user and the direct/indirect/all
 * filter flags live in a RoleMembersStateBean set through setMembersStateBean, so that bean must
 * be set before any action or getter here runs. Saving or deleting the rule goes through the
 * "saveUserMembershipRule" operation binding, and the member table is reloaded through
 * "getRoleMembers" with a type flag. After each change the affected toolbars, panels and table are
 * partially rendered and a localized feedback event is raised. Other actions open task flows for
 * the expression builder, rule preview, user details and catalog add or remove-role requests.
 */
package oracle.iam.ui.role.view.backing;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.fragment.RichRegion;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelHeader;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.nav.RichNavigationPane;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.ui.common.model.exprbuilder.Expression;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;
import oracle.jbo.Row;

import org.apache.myfaces.trinidad.event.SelectionEvent;

/**
 * Extends BaseStateMB; partialRender, the task flow launch and feedback events, and the table
 * selection helpers used throughout are inherited from it.
 */
public class RoleMembersRequestBean extends BaseStateMB
{
    private static final long serialVersionUID = 1L;
    /**
     * UI component bindings set by the page; they are transient, so serializing this bean skips
     * them.
     */
    private transient RichRegion userDetailRegion;
    private transient RichTable userMembershipTable;
    private transient RichPanelHeader userDetailsPanelHeader;
    private transient RichPanelGroupLayout expressionPanel;
    private boolean dirty;
    private String DELIM_STRING = "~";
    /**
     * Resource bundle name used for every localized message lookup in this bean.
     */
    private static final String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";
    /**
     * Holds the shared screen state; it is not transient, so it is serialized along with this
     * bean.
     */
    private RoleMembersStateBean membersStateBean;
    private transient RichToolbar applyRevertToolbar;
    private transient RichNavigationPane navigationPane;
    private transient RichToolbar userMembersToolBar;
    /**
     * Set from the isUserMemberDynamic binding when exactly one member row is selected; it gates
     * isRevokeRoleEnabled.
     */
    private boolean dynamicMember;
    private static final String ROLES_CRUD_VO_ITERATOR_NAME = "RoleDetailsVOIterator";
    private  String roleCrudStateBean = "roleCrudEvents";
    private transient RichToolbar addDeleteRuleToolBar;
    /**
     * Its value is appended to "ACTION_" to build a bundle key in getLocalizedActionName.
     */
    private  String actionName;
    /**
     * Confirmation popup that handleDialogAction closes before it deletes the rule.
     */
    private transient RichPopup confimrPopup;
    
    /**
     * Default constructor.
     */
    public RoleMembersRequestBean()
    {
        // ID_FIELD is an inherited field; it is set to the "usr_key" attribute name, the same
        // column this bean reads from selected member rows.
        ID_FIELD = "usr_key"; //This should return the usr_key of an entity.
    }


    /**
     * Saves the rule to the back-end.
     * 
     * @return
     */
    public String saveRuleAction()
    {
        String retVal = "success";
        // Returns the "error" outcome without calling the back end when no rule text is held in
        // the state bean.
        if (getExpressionStringBuffer() == null || getExpressionStringBuffer().length() == 0)
        {
            return "error";
        }
        String roleKey = membersStateBean.getRoleKey();
        Map paramMap = new HashMap();
        paramMap.put("roleKey", roleKey);
        paramMap.put("expressionString", membersStateBean.getExpressionStringBuffer());
        // Sends the current rule text for the role; unlike saveRule, this path never passes a null
        // expression.
        FacesUtils.executeOperationBindingFromActionListener("saveUserMembershipRule", paramMap);

        // Reloads the member table with the "direct" type flag, then clears the rule-changed flag
        // and redraws the add/delete toolbar.
        refreshDynamicMembers();
        membersStateBean.setRuleChanged(false);
        partialRender(getAddDeleteRuleToolBar());
        // The feedback message is raised only when the binding left no errors on the page; the
        // role name from page flow scope is the message's format argument.
        if (!FacesUtils.pageHasOIMJBOErrors())
        {
            super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(RoleMembersRequestBean.UI_BUNDLE,
                                                                                            "ROLE_RULE_MODIFIED_MSG"),
                                                                  getRoleName()));
        }
        // Once past the empty-rule guard the outcome is "success" whether or not the binding
        // reported errors.
        return retVal;
    }

    /**
     * Create the role rule. 
     */
    public void createEditRule()
    {
       // Passing false makes saveRule send the current rule text rather than a null expression.
       saveRule(false);
    }

    /**
     * Deletes the role rule.
     * 
     * @param event
     */
    public void deleteRule(ActionEvent event)
    {
        // Passing true makes saveRule send a null expression; the event itself is not read, which
        // is why handleDialogAction can pass null.
        saveRule(true);
     }
    
   /**
     * Saves the rule to the back-end.
     *
     * @param deleteOnly
     */
    private void saveRule(boolean deleteOnly)

    {
        // Create and delete both stop here when no rule text is held, so a delete only reaches the
        // back end while a rule is loaded in the state bean.
        if (getExpressionStringBuffer() == null || getExpressionStringBuffer().length() == 0)
        {
            return;
        }
       
        String roleKey = membersStateBean.getRoleKey();
        Map paramMap = new HashMap();
        paramMap.put("roleKey", roleKey);
        // A null expressionString is the only difference between the delete request and the save
        // request sent to the binding.
        paramMap.put("expressionString", deleteOnly ? null : membersStateBean.getExpressionStringBuffer());
        FacesUtils.executeOperationBindingFromActionListener("saveUserMembershipRule", paramMap);

        // The member table is reloaded before the error check, so it refreshes even when the save
        // reported errors.
        refreshDynamicMembers();
        if (!FacesUtils.pageHasOIMJBOErrors())

        {
            if (deleteOnly)
            {
                // After a successful delete, both the rule text and the parsed expression are
                // cleared, so getExpressionText falls back to the instruction text and
                // isEditRuleEnabled returns false.
                membersStateBean.setExpressionStringBuffer(null);
                membersStateBean.setExpression(null);
                partialRender(getAddDeleteRuleToolBar());
                partialRender(getExpressionPanel());
                super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(RoleMembersRequestBean.UI_BUNDLE,
                                                                                                "ROLE_RULE_DELETED_MSG"),
                                                                      getRoleName()));
            }
            else
            {
                partialRender(getAddDeleteRuleToolBar());
                partialRender(getExpressionPanel());
                // Chooses the message by reading searchRule from RoleDetailsMembersVOIterator
                // after the save: a non-empty value gives the modified message, while null or
                // empty gives the created message.
                Object expr =
                    getAttValueFromIterator("RoleDetailsMembersVOIterator", "searchRule");
                if (expr != null && !expr.toString().isEmpty())
                {
                    super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(RoleMembersRequestBean.UI_BUNDLE,
                                                                                                    "ROLE_RULE_MODIFIED_MSG"),
                                                                          getRoleName()));

                }
                else
                {
                    super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(RoleMembersRequestBean.UI_BUNDLE,
                                                                                                    "ROLE_RULE_CREATE_SUCCESS_MSG"),
                                                                          getRoleName()));
                }

            }
        }
      return;

    }
    

    /**
     * If cancelled, restore the previous rule
     * 
     * @return
     */
    public String revertRuleAction()
    {
        RolesCRUDEventsBean bean =
            (RolesCRUDEventsBean)FacesUtils.getValueFromELExpression("#{pageFlowScope.roleCrudEvents}");
        String retVal = "revert";
        // Puts back the searchRule value currently held by RoleDetailsMembersVOIterator as the
        // rule text, or null when that attribute is null.
        Object expr = getAttValueFromIterator("RoleDetailsMembersVOIterator", "searchRule");
        membersStateBean.setExpressionStringBuffer(expr != null ? expr.toString() : null);
        // Reloads the direct members and clears the rule-changed flag so the apply/revert toolbar,
        // redrawn below, reflects the restored rule.
        refreshDynamicMembers();
        membersStateBean.setRuleChanged(false);
        partialRender(expressionPanel);
        partialRender(getApplyRevertToolbar());
        return retVal;
    }


    /**
     * Rule text as held by the state bean; null or empty is treated as "no rule" by the save,
     * delete and launch actions.
     */
    public String getExpressionStringBuffer()
    {
        return membersStateBean.getExpressionStringBuffer();
    }

    public void setUserDetailRegion(RichRegion userDetailRegion)
    {
        this.userDetailRegion = userDetailRegion;
    }

    public RichRegion getUserDetailRegion()
    {
        return userDetailRegion;
    }


    public void setUserMembershipTable(RichTable userMembershipTable)
    {
        this.userMembershipTable = userMembershipTable;
    }

    public RichTable getUserMembershipTable()
    {
        return userMembershipTable;
    }


    public void setExpressionPanel(RichPanelGroupLayout expressionPanel)
    {
        this.expressionPanel = expressionPanel;
    }

    public RichPanelGroupLayout getExpressionPanel()
    {
        return expressionPanel;
    }

    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public void setMembersStateBean(RoleMembersStateBean membersStateBean)
    {
        this.membersStateBean = membersStateBean;
    }

    public RoleMembersStateBean getMembersStateBean()
    {
        return membersStateBean;
    }

    /**
     * Returns a localized string expression for display, if rule is defined, else returns instructions to add rule.
     * 
     * @return
     */
    public String getExpressionText()
    {
        // Starts from the instruction text and replaces it only when the state bean holds a parsed
        // expression; the expression's attribute operands are first given display names through
        // the state bean, then toLocalizedString renders it.
        String expStr = FacesUtils.getBundleValue(RoleMembersRequestBean.UI_BUNDLE, "ROLE_RULE_INSTRUCTION");
        if (getExpression() != null)
        {
            Expression exp = getExpression();
            exp = membersStateBean.setExpAttrOperandDisplayName(exp);            
            expStr = exp.toLocalizedString();           

        }
        // Each time this text is read, the add/delete rule toolbar is also queued for partial
        // rendering, so its buttons follow the current rule state.
        partialRender(getAddDeleteRuleToolBar());
        return expStr;
    }

    /**
     * Returns true if the edit rule menu item should be enabled.
     * 
     * @return
     */
    public boolean isEditRuleEnabled()
    {
        boolean retVal = false;
        // Edit is enabled by the presence of a parsed expression, not by the raw rule text.
        if (getExpression() != null)
            retVal = true;
        return retVal;
    }

    /**
     * Launches the expression builder.
     * 
     * @param actionEvent
     */
    public void launchExpressionBuilder(ActionEvent actionEvent)
    {
        // The role key comes from page flow scope rather than the state bean; for key "42" the
        // distinguisher is "42expressionBldr" and the task flow id is "42exp_builder", so the id
        // differs per role.
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String roleKey = (String)pageFlowScope.get("roleKey");
        String eventDistinguisher = roleKey + "expressionBldr"; //$NON-NLS-1
        HashMap map = new HashMap();
        map.put("eventDistinguisher", eventDistinguisher);
        map.put("entityName", "USER");
        map.put("entityType", "ROLE");
        map.put("entityKey",roleKey);
        // The builder receives the current rule text under "expression", plus USER as entity name
        // and ROLE as entity type.
        map.put("expression", getExpressionStringBuffer());
        raiseTaskFlowLaunchEvent(roleKey + "exp_builder",
                                 "/WEB-INF/oracle/iam/ui/common/tfs/expression-builder-tf.xml#expression-builder-tf",
                                 MessageFormat.format(FacesUtils.getBundleValue(RoleMembersRequestBean.UI_BUNDLE,
                                                                                "ROLE_MEMBERSHIP_PREVIEW_HEADER_TEXT"),getRoleName()),
                                 "/images/add_ena.png", roleKey + "exp_builder", null, true, map);

    }

    public Expression getExpression()
    {
        return membersStateBean.getExpression();
    }


    public void setApplyRevertToolbar(RichToolbar applyRevertToolbar)
    {
        this.applyRevertToolbar = applyRevertToolbar;
    }

    public RichToolbar getApplyRevertToolbar()
    {
        return applyRevertToolbar;
    }

    public void launchPreviewResults(ActionEvent actionEvent)
    {
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String roleKey = (String)pageFlowScope.get("roleKey");
        // Uses its own distinguisher, roleKey plus "previewResult", but the same roleKey plus
        // "exp_builder" task flow id as launchExpressionBuilder; the rule text is passed under
        // "ruleString".
        String eventDistinguisher = roleKey + "previewResult"; //$NON-NLS-1
        HashMap map = new HashMap();
        map.put("eventDistinguisher", eventDistinguisher);
        map.put("entityType", "ROLE");
        map.put("ruleString", getExpressionStringBuffer());
        map.put("entityKey",roleKey);
        raiseTaskFlowLaunchEvent(roleKey + "exp_builder",
                                 "/WEB-INF/oracle/iam/ui/common/tfs/user-preview-tf.xml#user-preview-tf",
                                 FacesUtils.getBundleValue(RoleMembersRequestBean.UI_BUNDLE,
                                                                               "PREVIEW_RESULTS"), "/images/file_ena.png",
                                 roleKey + "exp_builder", null, true, map);

    }

    /**
     * Listens to selection changes in the table and launches members detail page.
     * 
     * @param selectionEvent
     */
    public void userMemberSelectionListener(SelectionEvent selectionEvent)
    {
        // get user key
        Object[] values = getSelectedTableRowData(getUserMembershipTable(), new String[]{"usr_key"});
        // Acts only when exactly one row is selected; for no selection or several, the previous
        // user key and dynamic flag stay as they were.
        if (values == null || values.length != 1)
        {
            return;
        }
        String userKey = values[0].toString();
        // Asks the back end whether this user's membership is dynamic; isRevokeRoleEnabled reads
        // the resulting flag.
        setDynamicMember(getMemberDynamicFlag(userKey));
        // Stores the user key and the user-details task flow id in the state bean, then redraws
        // the details header and members toolbar.
        membersStateBean.setUserKey(userKey);
        membersStateBean.setTaskFlowId("/WEB-INF/oracle/iam/ui/common/tfs/user-details-tf.xml#user-details-tf");
        partialRender(getUserDetailsPanelHeader());
        partialRender(getUserMembersToolBar());
    }

    /**
     * Launches the role-request task flow to add a role.
     * 
     * @param actionEvent
     */
    public void launchRequestRole(ActionEvent actionEvent)
    {
        String catalogHome = "catalog_home";
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String roleKey = (String)pageFlowScope.get("roleKey");
        // Without a role key in page flow scope nothing is launched.
        if (roleKey == null)
        {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("requestId", "-1"); //$NON-NLS-1
        // See if catalog is open.
        if (TaskFlowUtils.isTaskFlowOpen(catalogHome))
        {
            List<Serializable> keysList = new ArrayList<Serializable>();
            keysList.add(roleKey);
            keysList.add(OIMType.Role.toString());
            TaskFlowUtils.raiseEvent("return",
                                     new TargetSelectionEvent(catalogHome, keysList));                        
        }
        else
        {
            params.put("requestType", "add_entity"); //$NON-NLS-1
            params.put("entityKeys", roleKey); //$NON-NLS-1
            params.put("isSelf", "true"); 
            params.put("entityType", OIMType.Role.toString()); //$NON-NLS-1
        }
        raiseTaskFlowLaunchEvent(catalogHome, "/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf",
                                 FacesUtils.getBundleValue(RoleMembersRequestBean.UI_BUNDLE, "CATALOG"),
                                 "/images/catalog.png", FacesUtils.getBundleValue(RoleMembersRequestBean.UI_BUNDLE,
                                                                                  "CATALOG"), catalogHome, false,
                                 params);

    }

    /**
     * Launches the role-request task flow to remove one or more roles.
     * 
     * @param actionEvent
     */
    public void launchRemoveRoles(ActionEvent actionEvent)
    {


        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        // The role key from page flow scope becomes entityKeys, and the users to remove come from
        // the selected member rows.
        String selectedRoleKeys = (String)pageFlowScope.get("roleKey");
        if (selectedRoleKeys == null || selectedRoleKeys.length() == 0)
            return;
        // Unlike launchRequestRole, isSelf is passed as "false" here.
        String isSelf = "false";

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("requestType", "remove_role"); //$NON-NLS-1
        params.put("requestId", "-1"); //$NON-NLS-1

        params.put("isSelf", isSelf);
        params.put("entityKeys", selectedRoleKeys); //$NON-NLS-1
        params.put("entityType", OIMType.Role.toString()); //$NON-NLS-1
        // userIds is null when no rows are selected; isRevokeRoleEnabled requires a selection
        // before this action is enabled.
        params.put("userIds", getSelectedUserId()); //$NON-NLS-1
        raiseTaskFlowLaunchEvent("remove_role", "/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf",
                                 FacesUtils.getBundleValue(RoleMembersRequestBean.UI_BUNDLE, "REMOVE_R0LE_HEADER"),
                                 "/images/roles.png",
                                 FacesUtils.getBundleValue(RoleMembersRequestBean.UI_BUNDLE, "REMOVE_R0LE_HEADER"),
                                 "remove_role", false, params);


    }

    /**
     * Returns the isSelf page flow value, or "true" if it is not set
     * 
     * @return
     */
    private String getSelfFlagValue()
    {
        String retVal = "true";
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String isSelfFlag = (String)pageFlowScope.get("isSelf");
        // Falls back to "true" when isSelf is missing or an empty string.
        if (isSelfFlag != null && isSelfFlag.length() > 0)
            retVal = isSelfFlag;
        return retVal;
    }

    /**
     * Gets selected user ids 
     */
    private  String getSelectedUserId() {
        // Joins the usr_key of every selected row with "~" in row order; for example, keys 5, 9
        // and 12 give "5~9~12", a single key gives "5", and no selection gives null.
        List<Row> selectedRows = super.getSelectedTableRow(getUserMembershipTable());
        if (selectedRows.isEmpty()) {
            return null;
        } else {
            String userIds = selectedRows.get(0).getAttribute("usr_key").toString();            
            for (int i = 1; i < selectedRows.size(); i++) {
                userIds = userIds + "~" + selectedRows.get(i).getAttribute("usr_key").toString();
            }
            return userIds;
        }
    }

    /**
     * Returns true is any members are selected
     * 
     * @return
     */
    public boolean isMembersSelected()
    {

        return getSelectedRowCount(getUserMembershipTable()) > 0;
    }

    /**
     * Returns true if rows are selected, direct members are shown and the member is not dynamic
     * 
     * @return
     */
    public boolean isRevokeRoleEnabled()
    {
        // Because dynamicMember is only updated on a single-row selection, a multi-row selection
        // uses the flag left by the last single selection.
        return isMembersSelected() && isDirectSelected() && !isDynamicMember();
    }

    public void setUserDetailsPanelHeader(RichPanelHeader userDetailsPanelHeader)
    {
        this.userDetailsPanelHeader = userDetailsPanelHeader;
    }

    public RichPanelHeader getUserDetailsPanelHeader()
    {
        return userDetailsPanelHeader;
    }

    /**
     *  Refreshes members of the given type
     * @param type
     */
    private void refreshMembers(String type)
    {
        // Runs getRoleMembers with the state bean's role key and the type flag, then redraws the
        // table and toolbar, clears the table's selected row key so no selection carries into the
        // reloaded list, and redraws the details header.
        String roleKey = membersStateBean.getRoleKey();
        Map paramMap = new HashMap();
        paramMap.put("roleKey", roleKey);
        paramMap.put("typeFlag", type);
        FacesUtils.executeOperationBindingFromActionListener("getRoleMembers", paramMap);
        partialRender(getUserMembershipTable());
        partialRender(getUserMembersToolBar());
        resetSelectedRowKey(
                getUserMembershipTable());
        partialRender(getUserDetailsPanelHeader());

    }

   /**
    * Loads with the "direct" type flag; rule save, delete and revert call it, and so do the direct
    * filter action and the refresh button.
    */
   public  void refreshDynamicMembers(){
        refreshMembers("direct");
    }
    
   public void refreshAllMembers(){
        refreshMembers("All");
    }
    
   public void refreshIndirectMembers(){
        refreshMembers("Indirect");
    }

    /**
     * Invoked by the refresh button to refresh table
     * @param actionEvent
     */
    public void refreshButtonAction(ActionEvent actionEvent)
    {
        
        // Reloads for whichever filter flag is set, checked in the order indirect, all, direct;
        // when none is set, nothing is reloaded.
        if(isIndirectSelected()){
            refreshIndirectMembers();
                }else if(isAllSelected()){
                    refreshAllMembers();
                   }else if(isDirectSelected()){
                    refreshDynamicMembers();
                   }
    }
    
    /**
     * Gets if the selected member is a dynamic assignment 
     * @param userKey
     * @return
     */
    private boolean getMemberDynamicFlag(String userKey)
    {
        // Defaults to false when the isUserMemberDynamic binding does not succeed or returns
        // anything other than a Boolean.
        String roleKey = membersStateBean.getRoleKey();
        boolean isDynamic = false;
        Map paramMap = new HashMap();
        paramMap.put("roleKey", roleKey);
        paramMap.put("userKey", userKey);
        Object retObj = FacesUtils.executeOperationBindingFromActionListener("isUserMemberDynamic", paramMap);
        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) && retObj instanceof Boolean)
        {
            Boolean results = (Boolean)retObj;
            if (results != null)
                isDynamic = results.booleanValue();
        }
        return isDynamic;
    }

    public void getDirectMembers(ActionEvent actionEvent)
    {
        // Each of the three filter actions leaves exactly one flag true before reloading, which is
        // what refreshButtonAction and getDirectIndirectAllMsg depend on.
        membersStateBean.setIndirectSelected(false);
        membersStateBean.setAllSelected(false);
        membersStateBean.setDirectSelected(true);
        partialRender(getNavigationPane());
        partialRender(getUserMembersToolBar());
        refreshDynamicMembers();
    }

    public void getIndirectMembers(ActionEvent actionEvent)
    {
        // Same pattern as getDirectMembers, with only the indirect flag left true.
        membersStateBean.setDirectSelected(false);
        membersStateBean.setIndirectSelected(true);
        membersStateBean.setAllSelected(false);
        partialRender(getNavigationPane());
        partialRender(getUserMembersToolBar());
         refreshIndirectMembers();
    }

    public void getAllMembers(ActionEvent actionEvent)
    {
        // Same pattern again, with only the all flag left true.
        membersStateBean.setDirectSelected(false);
        membersStateBean.setAllSelected(true);
        membersStateBean.setIndirectSelected(false);
        partialRender(getNavigationPane());
        partialRender(getUserMembersToolBar());
        refreshAllMembers();
    }


    public void setNavigationPane(RichNavigationPane navigationPane)
    {
        this.navigationPane = navigationPane;
    }

    public RichNavigationPane getNavigationPane()
    {
        return navigationPane;
    }

    public boolean isDirectSelected()
    {
        return membersStateBean.isDirectSelected();
    }

    public boolean isIndirectSelected()
    {
        return membersStateBean.isIndirectSelected();
    }

    public boolean isAllSelected()
    {
        return membersStateBean.isAllSelected();
    }

    public void setUserMembersToolBar(RichToolbar userMembersToolBar)
    {
        this.userMembersToolBar = userMembersToolBar;
    }

    public RichToolbar getUserMembersToolBar()
    {
        return userMembersToolBar;
    }

    public void setDynamicMember(boolean dynamicMember)
    {
        this.dynamicMember = dynamicMember;
    }

    public boolean isDynamicMember()
    {
        return dynamicMember;
    }

    public String getDirectIndirectAllMsg()
    {
        // Description for the active filter, checked in the order direct, all, indirect; stays an
        // empty string when no flag is set.
        String msg = "";
        if (isDirectSelected())
        {
            msg = FacesUtils.getBundleValue(RoleMembersRequestBean.UI_BUNDLE, "ROLE_MEMBERS_DIRECT_DESC");
        }
        else if (isAllSelected())
        {
            msg = FacesUtils.getBundleValue(RoleMembersRequestBean.UI_BUNDLE, "ROLE_MEMBERS_ALL_DESC");
        }
        else if (isIndirectSelected())
        {
            msg = FacesUtils.getBundleValue(RoleMembersRequestBean.UI_BUNDLE, "ROLE_MEMBERS_INDIRECT_DESC");
        }
        return msg;
    }

    public void setAddDeleteRuleToolBar(RichToolbar addDeleteRuleToolBar)
    {
        this.addDeleteRuleToolBar = addDeleteRuleToolBar;
    }

    public RichToolbar getAddDeleteRuleToolBar()
    {
        return addDeleteRuleToolBar;
    }


    
    public String getActionWarningMessage() {
        // Confirmation text for deleting the membership rule, with the role name as its format
        // argument.
        String msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                            "ROLE_USER_MEMBERSHIP_RULE_DELETE"),getRoleName());
        return msg;
    }

    public String getLocalizedActionName()
    {
       // Returns null when no action name is set; otherwise it looks up "ACTION_" plus the name,
       // so "DELETE" would read the key "ACTION_DELETE".
       String localizedActionName = actionName;
       if(localizedActionName != null){
       localizedActionName = FacesUtils.getBundleValue(RoleMembersRequestBean.UI_BUNDLE,
                                             "ACTION_" + actionName);
       }
       return localizedActionName;
    }
    
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }


    public void handleDialogAction(DialogEvent dialogEvent) {
        // Only a yes outcome acts: the popup is closed first, then the rule is deleted through the
        // same path as the delete button; any other outcome does nothing here.
        if(dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)){
            confimrPopup.cancel();
            deleteRule(null);
        }
   }

    public void setConfimrPopup(RichPopup confimrPopup) {
        this.confimrPopup = confimrPopup;
    }

    public RichPopup getConfimrPopup() {
        return confimrPopup;
    }


    private String getRoleName(){
        // Role name from page flow scope, or an empty string when it is absent; the EL expression
        // is evaluated once for the null check and again for the value.
        String roleName = FacesUtils.getValueFromELExpression("#{pageFlowScope.roleName}") == null ?
                          "":  FacesUtils.getValueFromELExpression("#{pageFlowScope.roleName}").toString() ;
        return roleName;
        }

}
