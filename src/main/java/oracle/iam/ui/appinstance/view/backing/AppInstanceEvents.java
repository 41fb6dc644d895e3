package oracle.iam.ui.appinstance.view.backing;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.backing.AttributeBean;
import oracle.iam.ui.platform.view.backing.BaseStateMB;

import org.apache.myfaces.trinidad.event.SelectionEvent;

/**
 * This class implements the actions/events in app instance search screen.
 */
public class AppInstanceEvents extends BaseStateMB {
  private static final long serialVersionUID = 1L;

  /**
   * app instance search screen UI elements
   */
  private transient RichOutputText totalRowCountLabel;
  private transient RichMenu actionMenu;
  private transient RichToolbar toolbar;
  private transient RichTable searchTable;

  private String actionName;

  /**
   * ID_FIELD and NAME_FIELD are inherited from BaseStateMB and are set here to the row attributes
   * that this screen reads.
   */
  public AppInstanceEvents() {
    ID_FIELD = "appInstanceKey";
    NAME_FIELD = "displayName";
  }

  /**
   * This method deletes the selected app instance objects.
   *
   * @param actionEvent - parameter is not used for this actionlistener.
   */
  public void deleteAppInstanceAction(DialogEvent actionEvent) {
    // The order matters, because index 0 of each returned row is the key and index 1 is the
    // display name, and the single-delete message reads index 1.
    String[] attributeList = {"appInstanceKey", "displayName"};

    List selectedAppInstances =
      getSelectedTableData(getSearchTable(), null, false, false, attributeList);

    // The keys are read separately from the row data; the code assumes both lists follow the same
    // selection, so with one key, row 0 is that instance.
    List appInstanceKeys = getAppInstanceKeyForSelectedRows();
    String selectedSignleAppInstanceDisplayName = null;

    if (logger.isLoggable(ADFLogger.TRACE)) {
      logger.logp(ADFLogger.TRACE, getClass().toString(), "deleteAppInstanceAction",
                  "Selected appInstance keys" + appInstanceKeys);
    }

    // With nothing selected, nothing is deleted and no feedback is raised.
    if (appInstanceKeys != null && !appInstanceKeys.isEmpty()) {
      if (appInstanceKeys.size() == 1) {
        Object[] appInstanceInfo = (Object[])selectedAppInstances.get(0);
        selectedSignleAppInstanceDisplayName = appInstanceInfo[1].toString();
      }

      Map paramMap = new HashMap();
      // Wrapping the keys in a HashSet drops any duplicate keys before they are passed to the
      // operation binding.
      paramMap.put("appInstanceKeys", new HashSet(appInstanceKeys));

      Object retObj =
        FacesUtils.executeOperationBindingFromActionListener("deleteAppInstances", paramMap);
      // Success needs both a successful binding call and a literal Boolean true; any other return
      // leaves the table and the selection as they were.
      if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) &&
          retObj instanceof Boolean && ((Boolean)retObj).booleanValue() == true) {
        // The refresh runs before the message is built so that the table no longer shows the
        // deleted rows when the feedback appears.
        refreshSearchResult();
        String msg = null;
        // One key uses the name captured before deletion; more use the count, for example 3 keys
        // give "3" in the DELETED message.
        if (appInstanceKeys.size() == 1) {
          msg =
              MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "APP_INSTANCE_MESSAGE_DELETED_SINGLE"),
                                   selectedSignleAppInstanceDisplayName);
        } else {
          msg =
              MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "APP_INSTANCE_MESSAGE_DELETED"),
                                   Integer.toString(appInstanceKeys.size()));
        }

        if (msg != null)
          super.raiseTaskFlowFeedbackEvent(msg);
      }
    }
  }

  /**
   * This method pick up the selected rows & open the app instance details in manage tab.
   *
   * @param actionEvent - parameter is not used for this actionlistener.
   */
  public void navigateToAppInstanceDetail(ActionEvent actionEvent) {

    String[] attributeList = {"appInstanceKey", "displayName"};
    List selectedRows =
      getSelectedTableData(getSearchTable(), null, false, false, attributeList);

    // Open and edit act only on exactly one selected row, which matches isEditButtonDisabled.
    if (selectedRows != null && selectedRows.size() == 1) //allow open/edit only when a single row is selected
    {
      Object[] selectedAppInstance = (Object[])selectedRows.get(0);
      String appInstanceKey = selectedAppInstance[0].toString();
      String displayName = selectedAppInstance[1].toString();

      String mode = "edit";
      // The tab id is tied to the key, so for example key 42 gives "appInstance42" and each
      // instance opens in its own tab.
      String tabId = "appInstance" + appInstanceKey;
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("appInstanceKey", appInstanceKey);
      params.put("displayName", displayName);
      params.put("mode", mode);
      params.put("parentkey", null);
      params.put("parentAppInstanceName", null);
      params.put("taskFlowId", tabId);

      launchTaskFlow(tabId,
                     "/WEB-INF/oracle/iam/ui/appinstance/tfs/crud-appinstance-tf.xml#crud-appinstance-tf",
                     displayName, null, displayName, "oim_adm_config_appinst", false,
                     params);
    }
  }

  /**
   * This method is to create a new app instance object.
   *
   * @param actionEvent - parameter is not used for this actionlistener.
   */
  public void createNewAppInstanceAction(ActionEvent actionEvent) {
    // The create flow has no key or name yet, so those parameters are null, and a fixed tab id is
    // used instead of a key.
    String mode = "create";
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("appInstanceKey", null);
    params.put("displayName", null);
    params.put("mode", mode);
    params.put("parentkey", null);
    params.put("parentAppInstanceName", null);
    params.put("taskFlowId", "create_app_instance");

    String title = FacesUtils.getBundleValue(UI_BUNDLE, "CREATE_APP_INSTANCE");
    launchTaskFlow("create_app_instance",
                   "/WEB-INF/oracle/iam/ui/appinstance/tfs/crud-appinstance-tf.xml#crud-appinstance-tf",
                   title, null, title, "oim_adm_config_appinst", false, params);
  }

  /****************************
     * Basic getter and setter methods
     ****************************/

  public void setTotalRowCountLabel(RichOutputText totalRowCountLabel) {
    this.totalRowCountLabel = totalRowCountLabel;
  }

  public RichOutputText getTotalRowCountLabel() {
    return totalRowCountLabel;
  }

  public void setActionMenu(RichMenu actionMenu) {
    this.actionMenu = actionMenu;
  }

  public RichMenu getActionMenu() {
    return actionMenu;
  }

  public void setActionName(String actionName) {
    this.actionName = actionName;
  }

  public String getActionName() {
    return actionName;
  }

  /**
   * This returns null when no action is set; otherwise it looks up the bundle key "ACTION_" plus
   * the action name, for example "ACTION_DELETE".
   */
  public String getLocalizedActionName() {
    String localizedActionName = actionName;
    if (localizedActionName != null) {
      localizedActionName =
          FacesUtils.getBundleValue(UI_BUNDLE, "ACTION_" + actionName);
    }
    return localizedActionName;
  }

  /**
   * Get the disabled flag of the Delete button
   * Only when there are rows selected will the Delete button be enabled, or else, disabled.
   *
   * @return disabled - boolean value to indicate whether the Delete button is disabled.
   */
  public boolean isDeleteButtonDisabled() {
    boolean disabled = false;
    // The button is disabled when no row is selected; any count of one or more enables it.
    if (getSelectedRowCount(getSearchTable()) <= 0) {
      disabled = true;
    }
    return disabled;
  }

  /**
   * Get the disabled disabled of the Edit button.
   * If > 1 rows / if no row is selected, then return disabled = true; else false
   *
   * @return disabled - boolean value to indicate whether the Edit button is disabled.
   */
  public boolean isEditButtonDisabled() {
    boolean disabled = false;
    // The button is enabled only when exactly one row is selected, because the detail flow opens
    // one instance.
    if (getSelectedRowCount(getSearchTable()) != 1) {
      disabled = true;
    }
    return disabled;
  }

  /**
   * to gain access to the results table - for action menu reset as well as open/edit app instance details in manage tab.
   *
   * @param searchTable
   */
  public void setSearchTable(RichTable searchTable) {
    this.searchTable = searchTable;
  }

  public RichTable getSearchTable() {
    return searchTable;
  }

  /**
   * This method is called from the result table. It refreshes the toolbar and action menu at the end of list selection
   *
   * @param selectionEvent - an ADF built in
   */
  public void searchListSelect(SelectionEvent selectionEvent) {
    handleCheckPartialTargets();
  }

  /**
   * Handle checking partial targets for all the objects on page to be refreshed, when a selection event occurs in the result table
   */
  public void handleCheckPartialTargets() {
    // The null checks skip components that are not bound on the page, so the call does not add a
    // null target.
    if (getToolbar() != null)
      AdfFacesContext.getCurrentInstance().addPartialTarget(getToolbar());
    if (getActionMenu() != null)
      AdfFacesContext.getCurrentInstance().addPartialTarget(getActionMenu());
  }

  /**
   * A common listener for the dialog events
   *
   * @param dialogEvent
   */
  public void handleDialogAction(DialogEvent dialogEvent) {
    // Only a yes answer with the action name "DELETE" deletes anything; other yes actions do
    // nothing. A no answer clears the selection and redraws the dependent components.
    if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {
      if ("DELETE".equals(actionName)) {
        // The event argument is not used by deleteAppInstanceAction, so null is passed.
        deleteAppInstanceAction(null);
      }
    } else if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.no)) {
      //refresh results table and the toolbar buttons
      refreshCheckList();
    }
  }

  /**
   * Display an appropriate warning message for the action dialog based on the type of action invoked.
   * The translation of the actions are done within the same localized key as the action name.
   */
  public String getActionWarningMessage() {
    // An empty string is returned when nothing is selected.
    String msg = "";
    String localizedActionName = getLocalizedActionName();
    if (localizedActionName != null) {
      // The action name is lowercased because it is placed mid-sentence in the warning text.
      localizedActionName = localizedActionName.toLowerCase();
    }
    // With more than one row selected, the warning uses the count; otherwise it uses the value of
    // the first attribute of the single selection.
    if (getSelectedRowCount() > 1) {
      msg =
          MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "DIALOG_WARNING"),
                               getSelectedRowCount(),
                               FacesUtils.getBundleValue(UI_BUNDLE, "APPINSTANCE"),
                               localizedActionName,
                               FacesUtils.getBundleValue(UI_BUNDLE, "APPINSTANCE"));
    } else {
      List selectedList = getSelectedAppInstance();
      if (selectedList != null && !selectedList.isEmpty()) {
        AttributeBean abean = (AttributeBean)selectedList.get(0);
        String value = abean.getValue().toString();
        msg =
            MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "SINGLE_DIALOG_WARNING"),
                                 localizedActionName,
                                 FacesUtils.getBundleValue(UI_BUNDLE, "APPINSTANCE"),
                                 value);
      }
    }

    return msg;
  }

  /**
   * Reset the search and refresh the result table
   * @param actionEvent
   */
  public void refreshAppInstanceList(ActionEvent actionEvent) {
    // The rollback discards pending changes before the re-query, so the refreshed list reflects
    // stored data.
    resetSearch();

    refreshSearchResult();
  }

  private void resetSearch() {
    FacesUtils.executeOperationBindingFromActionListener("Rollback");
  }

  public void refreshSearchResult() {
    FacesUtils.executeOperationBindingFromActionListener("refreshAppInstances");
    // Clearing the selection after the re-query keeps the buttons and menu from acting on rows
    // that may have gone.
    refreshCheckList();
    partialRender(getSearchTable());
  }


  public List getAppInstanceKeyForSelectedRows() {
    List retList = getSelectedRowKeys(getSearchTable());
    return retList;
  }

  public String getSingleSelectedRowKey() {
    List list = getAppInstanceKeyForSelectedRows();

    // This returns null unless exactly one row is selected.
    if (list != null && list.size() == 1)
      return list.get(0).toString();

    return null;
  }

  public List getSelectedAppInstance() {
    return getSelectedTableData(getSearchTable());
  }

  public int getSelectedRowCount() {
    return getSelectedRowCount(getSearchTable());
  }

  private void refreshCheckList() {
    // Resetting the selected keys comes before the partial refresh, so the toolbar and menu render
    // the cleared state.
    resetSelectedRowKey(getSearchTable());
    handleCheckPartialTargets();
    partialRender(getTotalRowCountLabel());
  }

  public void setToolbar(RichToolbar toolbar) {
    this.toolbar = toolbar;
  }

  public RichToolbar getToolbar() {
    return toolbar;

  }    
} //end of AppInstanceEvents
