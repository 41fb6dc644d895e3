/*
 * Backs the roles search page: it keeps bindings to the results table, toolbar, action menu and
 * confirmation popup, launches the create and edit role task flows, and deletes the selected roles
 * after confirmation. Table selection drives the state. searchListSelect records the selected key
 * and the system roles in the selection, then repaints the toolbar and menu so their disabled
 * states, computed from the selection count, refresh. Deletion runs through handleDialogAction
 * when actionName is DELETE. It calls the deleteRoles binding, requeries the iterator, clears the
 * selection and raises a feedback message, while getActionWarningMessage builds the confirmation
 * text from the same selection.
 */
package oracle.iam.ui.role.view.backing;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.backing.AttributeBean;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.jbo.Row;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySet;

public class RolesSearchEventsBean extends BaseStateMB {
  private static final long serialVersionUID = 1L;
  private transient RichOutputText totalRowCountLabel;
  private transient RichMenu actionMenu;
  private transient RichToolbar toolbar;
  private transient RichTable searchTable;
  private String actionName;
  private static final String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";
  private static final String ROLES_VO_ITERATOR_NAME = "RoleVO1Iterator";
  private String selectedRoleKey;
  private transient RichPopup confimrPopup;
  List<AttributeBean> roleNames;
  private boolean systemRoleSelected;

  public RolesSearchEventsBean() {
    // Points the inherited ID_FIELD and NAME_FIELD at the roleKey and roleDisplayName attributes
    // of the role rows.
    ID_FIELD = "roleKey";
    NAME_FIELD = "roleDisplayName";
  }

  

  public String createRole() {
    // Create mode starts with no role, so key and name are null, and the fixed id create_role is
    // used for the launched flow.
    String roleKey = null;
    String roleName = null;
    String mode = "create";
    String taskFlowId = "create_role";
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("rolKey", roleKey);
    params.put("roleName", roleName);
    params.put("mode", mode);
    params.put("taskFlowId", taskFlowId);
    raiseTaskFlowLaunchEvent(taskFlowId,
                             "/WEB-INF/oracle/iam/ui/role/tfs/crud-roles-tf.xml#crud-roles-tf",
                             FacesUtils.getBundleValue(UI_BUNDLE,
                                                       "ROLE_CREATE"),
                             "/images/roles.png", null,
                             "oim_self_ia_roles", false, params);
    // A null outcome keeps the user on the search page.
    return null;
  }

  public void deleteRoleAction(DialogEvent actionEvent) {
    // The event argument is not read, which is why handleDialogAction can pass null; the keys come
    // from the table's current selection.
    List roleKeys = getSelectedRowKeys(getSearchTable());

    if (logger.isLoggable(ADFLogger.TRACE)) {
      logger.logp(ADFLogger.TRACE, this.getClass().toString(),
                  "deleteRoleAction", "Selected role keys" + roleKeys);
    }

    if (roleKeys != null && !roleKeys.isEmpty()) {
      Map paramMap = new HashMap();
      // Wrapping the keys in a HashSet collapses any duplicates before they reach the binding.
      paramMap.put("roleKeys", new HashSet(roleKeys));
      // The confirmation popup is closed before the operation runs, whether or not the delete
      // succeeds.
      getConfimrPopup().cancel();
      Object retObj =
        FacesUtils.executeOperationBindingFromActionListener("deleteRoles",
                                                             paramMap);
      // Refresh and message happen only when the binding call succeeded and returned Boolean true;
      // any other result leaves the table and selection as they were.
      if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) &&
          retObj instanceof Boolean && (Boolean)retObj) {
        // Bulk flag and name are read before refreshRolesList, because the refresh resets the
        // table selection and both would then be lost.
        boolean isBulk = getSelectedRowCount() > 1;
        // For example, with three rows selected isBulk is true and the name is empty, so
        // raiseMessage uses the bulk text.
        String roleDisplayName = isBulk ? "" : getSelectedRoleDisplayName();
        refreshRolesList();
        raiseMessage(roleDisplayName, isBulk);
      }
    }
  }

  public void refreshRolesList() {
    DCIteratorBinding listIter = FacesUtils.findIterator(ROLES_VO_ITERATOR_NAME);
    // If the iterator is not found, the query is skipped, but the selection is still reset and the
    // table repainted.
    if (listIter != null) {
      listIter.executeQuery();
    }
    refreshCheckList();
    AdfFacesContext.getCurrentInstance().addPartialTarget(getSearchTable());
  }

  public String refreshRolesTable() {
    refreshRolesList();
    return null;
  }

  private void refreshCheckList() {
    resetSelectedRowKey(getSearchTable());
    handleCheckPartialTargets();
  }

  public RichOutputText getTotalRowCountLabel() {
    return totalRowCountLabel;
  }

  public String getLocalizedActionName() {
    String localizedActionName = actionName;
    if (localizedActionName != null) {
      // For example, actionName DELETE looks up bundle key ACTION_DELETE; a null action name stays
      // null.
      localizedActionName =
          FacesUtils.getBundleValue(UI_BUNDLE, "ACTION_" + actionName);
    }
    return localizedActionName;
  }


  public boolean isDeleteButtonDisabled() {
    boolean disabled = false;
    // Delete is enabled for one or more selected rows, while open below is enabled only for
    // exactly one.
    if (this.getSelectedRowCount(getSearchTable()) <= 0) {
      disabled = true;
    } else {
      disabled = false;
    }

    return disabled;
  }

  public boolean isOpenButtonDisabled() {
    boolean disabled = false;
    if (this.getSelectedRowCount(getSearchTable()) == 1) {
      disabled = false;

    } else {
      disabled = true;
    }

    return disabled;
  }



  public void setSearchTable(RichTable searchTable) {
    this.searchTable = searchTable;
  }

  public RichTable getSearchTable() {
    return searchTable;
  }



  public void searchListSelect(SelectionEvent selectionEvent) {
    // System roles are gathered before the partial targets are queued, so isSystemRoleSelected
    // reflects the new selection when the toolbar and menu repaint.
    getSystemRoles();
    setSelectedRoleKey(getSingleSelectedValue(getSearchTable()));
    handleCheckPartialTargets();
  }

  public void handleCheckPartialTargets() {
    AdfFacesContext.getCurrentInstance().addPartialTarget(getToolbar());
    AdfFacesContext.getCurrentInstance().addPartialTarget(getActionMenu());
  }

  public void setActionMenu(RichMenu actionMenu) {
    this.actionMenu = actionMenu;
  }

  public RichMenu getActionMenu() {
    return actionMenu;
  }

  public void setToolbar(RichToolbar toolbar) {
    this.toolbar = toolbar;
  }

  public RichToolbar getToolbar() {
    return toolbar;
  }


  public void setTotalRowCountLabel(RichOutputText totalRowCountLabel) {
    this.totalRowCountLabel = totalRowCountLabel;
  }


  public void setActionName(String actionName) {
    this.actionName = actionName;
  }

  public String getActionName() {
    return actionName;
  }


  public void handleDialogAction(DialogEvent dialogEvent) {
    // Only a yes answer combined with the DELETE action triggers deletion; other outcomes or
    // actions do nothing.
    if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {
      if ("DELETE".equals(actionName))
        this.deleteRoleAction(null);
    }
  }

  public int getSelectedRowCount() {
    return this.getSelectedRowCount(getSearchTable());
  }

 
  public String getActionWarningMessage() {
    String msg = "";
    // With several rows selected, any system role among them replaces the count warning with the
    // system role message. Otherwise DIALOG_WARNING gets the count, the role noun, the action and
    // the role noun again, e.g. 3 selected fills the first argument with 3.
    if (getSelectedRowCount() > 1) {
        if(getRoleNames() !=null && getRoleNames().size()>0)
        {
            msg =  FacesUtils.getBundleValue(UI_BUNDLE,"ROLE_DELETE_SYSTEM_ROLE_MSG");
        }
        else
        {
      msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                     "DIALOG_WARNING"),
                                           getSelectedRowCount(),
                                           FacesUtils.getBundleValue(UI_BUNDLE,
                                                                     "ROLE_ROLE_NAME"),
                                           getLocalizedActionName(),
                                           FacesUtils.getBundleValue(UI_BUNDLE,
                                                                     "ROLE_ROLE_NAME"));
        }
    } else {
      // With one row or none, the system role message again takes precedence. Otherwise the first
      // selected item's value names the role, and with nothing selected the message stays empty.
      List selectedList = getSelectedRole();
      if(getRoleNames() !=null && getRoleNames().size()>0){
        msg =  FacesUtils.getBundleValue(UI_BUNDLE,"ROLE_DELETE_SYSTEM_ROLE_MSG");
      }
      else if (selectedList != null && !selectedList.isEmpty()) {
        AttributeBean abean = (AttributeBean)selectedList.get(0);
        String value = abean.getValue().toString();
        msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                       "SINGLE_DIALOG_WARNING"),
                                             getLocalizedActionName(),
                                             FacesUtils.getBundleValue(UI_BUNDLE,
                                                                       "ROLE_ROLE_NAME"),
                                             value);
      }
    }
    return msg;
  }

  public String getSelectedRoleDisplayName() {
    String roleDisplayName = null;
    List<Row> selectedRows = super.getSelectedTableRow(getSearchTable());
    if (selectedRows.isEmpty()) {
      return null;
    }
    roleDisplayName =
        selectedRows.get(0).getAttribute("roleDisplayName") == null ? selectedRows.get(0).getAttribute("roleName").toString() : selectedRows.get(0).getAttribute("roleDisplayName").toString();
    return roleDisplayName;
  }

  public List getSelectedRole() {
    List l = super.getSelectedTableData(getSearchTable());
    return l;
  }

  public void roleDetailsActionListener(ActionEvent actionEvent) {
    String roleKey = null;
    String roleName = null;
    String roleDisplayName = null;
    String mode = "edit";

    List<Row> selectedRows = super.getSelectedTableRow(getSearchTable());
    if (selectedRows != null && !selectedRows.isEmpty()) {
      Row row = selectedRows.get(0);
      roleName = row.getAttribute("roleName").toString();
      roleDisplayName = row.getAttribute("roleDisplayName") == null ? roleName : row.getAttribute("roleDisplayName").toString();
      roleKey = row.getAttribute("roleKey").toString();
    }
    // The flow id joins the prefix "role" with the key, e.g. key 42 gives role42, so each role
    // gets a distinct id.
    String taskFlowId = "role" + roleKey.toString();
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("roleKey", roleKey);
    params.put("roleName", roleDisplayName);
    params.put("taskFlowId", taskFlowId);
    params.put("mode", mode);
    raiseTaskFlowLaunchEvent(taskFlowId,
                             "/WEB-INF/oracle/iam/ui/role/tfs/crud-roles-tf.xml#crud-roles-tf",
                             roleDisplayName, "/images/roles.png",
                             roleDisplayName, "oim_self_ia_roles", false,
                             params);
  }

  public boolean isEnableDisableOpen() {
    boolean enableDisable = false;
    RowKeySet rowsSet = getSearchTable().getSelectedRowKeys();
    // True for zero or one selected rows, unlike isOpenButtonDisabled, which requires exactly one.
    enableDisable = rowsSet.size() <= 1;
    return enableDisable;
  }

  public void setSelectedRoleKey(String selectedRoleKey) {
    this.selectedRoleKey = selectedRoleKey;
  }

  public String getSelectedRoleKey() {
    return selectedRoleKey;
  }


  public void setConfimrPopup(RichPopup confimrPopup) {
    this.confimrPopup = confimrPopup;
  }

  public RichPopup getConfimrPopup() {
    return confimrPopup;
  }

  public void raiseMessage(String roleDisplayName, boolean isBulk) {
    // No success message is raised while the page carries JBO errors.
    if (!FacesUtils.pageHasOIMJBOErrors()) {
      if (isBulk) {
        super.raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue("oracle.iam.ui.OIMUIBundle",
                                                                   "ROLE_BULK_DELETE_SUCCESS_MSG"));
      } else {
        super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue("oracle.iam.ui.OIMUIBundle",
                                                                                                  "ROLE_DELETE_SUCCESS_MSG"),
                                                                        roleDisplayName));
      }
      
     
    }

  }

  public void setSystemRoleSelected(boolean systemRoleSelected) {
    this.systemRoleSelected = systemRoleSelected;
  }

  public boolean isSystemRoleSelected() {
    // The result comes from roleNames as filled by getSystemRoles, not from the systemRoleSelected
    // field.
    return getRoleNames()!=null?getRoleNames().size()>0:false;
  }

  public void setRoleNames(List<AttributeBean> roleNames) {
    this.roleNames = roleNames;
  }

  public List<AttributeBean> getRoleNames() {
    return roleNames;
  }
    
  // Collects the selected rows whose ugp_data_level is 1 (system roles).
  public void getSystemRoles() {
      List<Row> rows = super.getSelectedTableRow(getSearchTable());
      // The same list is reused and cleared, so roles from an earlier selection never remain.
      if(roleNames == null)
        roleNames = new ArrayList<AttributeBean>();
      else
        roleNames.clear();
      for(int i=0;i<rows.size();i++)
      {
        Row row = rows.get(i);
        Object ugpUpdate =  row.getAttribute("ugp_data_level") ==null? null: row.getAttribute("ugp_data_level");
        // The attribute is parsed from its string form, e.g. "1" is collected while "0" or null is
        // skipped; a non-numeric value would throw NumberFormatException.
        if(ugpUpdate != null && Integer.valueOf(ugpUpdate.toString())==1)
        {
            AttributeBean bean = new AttributeBean();
            bean.setKey(row.getAttribute("roleKey").toString());
            // Stores the key and the display name, falling back to roleName;
            // getActionWarningMessage and isSystemRoleSelected read this list.
            bean.setValue(row.getAttribute("roleDisplayName") == null? row.getAttribute("roleName").toString(): row.getAttribute("roleDisplayName").toString());
            roleNames.add(bean);
        }
      }
  }

}
