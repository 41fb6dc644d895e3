/*
 * Keeps the state of a user picker. Rows from a search table over the UserVOIterator are wrapped
 * in UserAdapterBean objects, collected in selectedTargets and removed again on request. The
 * finished list goes back to the calling task flow as a "return" event carrying a
 * TargetSelectionEvent. Every change to the list re-renders the selected-rows table and its
 * buttons through partial page rendering. The is...Disabled methods work out button states from
 * the list, the two tables' selections and the iterator's rows. A direct-only toggle re-runs a
 * criteria operation binding, passing the logged-in user's id when switched on and "*" otherwise.
 */
package oracle.iam.ui.common.view.backing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.nav.RichCommandButton;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.common.model.user.UserAdapterBean;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;
import oracle.jbo.Row;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySet;

/*
 * The backing bean is the state holder for maintaining target search result,
 * selected targets and the stated associated with a single search (etc.)
 */
public class UserPickerStateBean extends BaseStateMB {
    private static final long serialVersionUID = 1L;
    /**
     * Transient component bindings are left out of serialization and are null after
     * deserialization until the page binds them again.
     */
    private transient RichCommandToolbarButton addSelectedButton;
    private transient RichCommandToolbarButton addAllButton;
    private transient RichCommandToolbarButton removeSelectedButton;
    private transient RichCommandToolbarButton removeAllButton;
    private transient RichTable searchTable;
    private transient RichTable selectedRowsTable;	
	private transient RichCommandButton addButton;
    /**
     * Set to an empty list by the constructor, but setSelectedTargets may later store null, which
     * the add listeners check for before adding.
     */
    private  List<IdentityModelAdapterBean> selectedTargets; 
    /**
     * Backing value for the direct-only toggle. onlyDirectValueChangeListener does not write it;
     * it changes only through setOnlyDirects.
     */
    private boolean onlyDirects = false;

    public UserPickerStateBean() {
        //Initialize the variables.
         selectedTargets = new ArrayList<IdentityModelAdapterBean>();
    }

    /**Method to handle Add Selected button.
     * 
     * @param actionEvent
     */
    public void addSelectedActionListener(ActionEvent actionEvent) {
        // Reads just the rows highlighted in the search table; the Add All handler reads every
        // UserVOIterator row instead.
        List<Row> selRows = getSelectedTableRow(getSearchTable());
        for (Row row : selRows) {
            UserAdapterBean udb = new UserAdapterBean (row);
            // Restores a list if it was set to null, so the add below has a list to write to.
            if (getSelectedTargets() == null) {
                setSelectedTargets(new ArrayList<IdentityModelAdapterBean>());
            }
            // Skips users already listed, as judged by contains and UserAdapterBean equality. The
            // raw List cast lets the add compile without checking the element type.
            if (!getSelectedTargets ().contains(udb)) {
                ((List) getSelectedTargets ()).add(udb);
            }
        }
        // Refreshes once after the loop rather than once per added row.
        refreshSelectedTargets();
    }

    public void setAddSelectedButton(RichCommandToolbarButton addSelectedButton) {
        this.addSelectedButton = addSelectedButton;
    }

    public RichCommandToolbarButton getAddSelectedButton() {
        return addSelectedButton;
    }

    public void setAddAllButton(RichCommandToolbarButton addAllButton) {
        this.addAllButton = addAllButton;
    }

    public RichCommandToolbarButton getAddAllButton() {
        return addAllButton;
    }

    /**Method to handle Add All button action event.
     * 
     * @param actionEvent
     */
    public void addAllActionListener(ActionEvent actionEvent) {
        // Takes every UserVOIterator row and merges it using the same null guard and duplicate
        // check as the Add Selected handler.
        List<Row> selRows = getAllRows("UserVOIterator");
        for (Row row : selRows) {
        	UserAdapterBean udb = new UserAdapterBean (row);
            if (getSelectedTargets() == null) {
                setSelectedTargets(new ArrayList<IdentityModelAdapterBean>());
            }
            if (!getSelectedTargets ().contains(udb)) {
                ((List) getSelectedTargets ()).add(udb);
            }
        }
        refreshSelectedTargets();
    }

    /**Method to refresh required components on the Selected Targets panel selection.
     * 
     */
    private void refreshSelectedTargets() {
        // Queues the selected-rows table, both remove buttons and the Add button for re-rendering
        // in the current partial response.
        AdfFacesContext.getCurrentInstance().addPartialTarget(getSelectedRowsTable());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getRemoveAllButton());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getRemoveSelectedButton());
		AdfFacesContext.getCurrentInstance().addPartialTarget(getAddButton());
    }

    /**Method to refresh required components on the Selected Search results selection.
     * 
     */
    private void refreshSourceTargets() {
        // Only the add buttons are redrawn here, because isAddSelectedDisabled and
        // isAddAllDisabled read the search side.
        AdfFacesContext.getCurrentInstance().addPartialTarget(getAddAllButton ());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getAddSelectedButton ());
    }

    public void setRemoveSelectedButton(RichCommandToolbarButton removeSelectedButton) {
        this.removeSelectedButton = removeSelectedButton;
    }

    public RichCommandToolbarButton getRemoveSelectedButton() {
        return removeSelectedButton;
    }

    /**Method to handle Remove Selected button.
     * 
     * @param actionEvent
     */
    public void removeSelectedActionListener(ActionEvent actionEvent) {
        List<UserAdapterBean> removeRows = new ArrayList<UserAdapterBean>();
        RichTable rtt = getSelectedRowsTable();
        RowKeySet keys = rtt.getSelectedRowKeys();
        RowKeySet oldKeys = (RowKeySet) keys.clone();
        // Saved because the loop moves the table's current row to each selected key; it is
        // restored after the removal.
        Object oldRowKey = rtt.getRowKey();
        for (Iterator i = keys.iterator(); i.hasNext();) {
            Object key = i.next();
            // Making the keyed row current is what lets getRowData return that row's
            // UserAdapterBean.
            rtt.setRowKey(key);
            UserAdapterBean rowData =
                (UserAdapterBean) rtt.getRowData();
            removeRows.add (rowData);
        }
        // Removal happens after all keys are resolved, so each key is read against the list as
        // displayed. removeAll matches by equals.
        selectedTargets.removeAll(removeRows);
        resetSelectedRowKey(rtt);
        oldKeys.clear();
        // The cloned, emptied key set replaces the selection, so no stale keys remain highlighted
        // against the shortened list.
        rtt.setSelectedRowKeys(oldKeys);
        rtt.setRowKey(oldRowKey);
        refreshSelectedTargets();
    }

    public void setRemoveAllButton(RichCommandToolbarButton removeAllButton) {
        this.removeAllButton = removeAllButton;
    }

    public RichCommandToolbarButton getRemoveAllButton() {
        return removeAllButton;
    }

    /**Method to handle Remove All button action.
     * 
     * @param actionEvent
     */
    public void removeAllActionListener(ActionEvent actionEvent) {
        // Empties the existing list instance instead of replacing it.
        selectedTargets.clear();
        resetSelectedRowKey(getSelectedRowsTable());
        refreshSelectedTargets();
    }

    public void setSearchTable(RichTable searchTable) {
        this.searchTable = searchTable;
    }

    public RichTable getSearchTable() {
        return searchTable;
    }

    public void selectionListener(SelectionEvent selectionEvent) {
        refreshSourceTargets();
    }

    public void setSelectedRowsTable(RichTable selectedRowsTable) {
        this.selectedRowsTable = selectedRowsTable;
    }

    public RichTable getSelectedRowsTable() {
        return selectedRowsTable;
    }

    public void setSelectedTargets(List<IdentityModelAdapterBean> selectedTargets) {
        this.selectedTargets = selectedTargets;
    }

    public List<IdentityModelAdapterBean> getSelectedTargets() {
        return selectedTargets;
    }

    /**Method to add User row selection to the caller using custom event.
     * 
     * @return
     */
    public String addSelectedRows() {
        // A null or empty list returns the navigation outcome "error" and raises no event.
        // Otherwise the event is raised and "success" is returned.
        List selectedRowData = (List<IdentityModelAdapterBean>)getSelectedTargets();
        if (selectedRowData == null || selectedRowData.size() == 0) {
            return "error";
        }
        // Null when the calling flow put no eventDistinguisher in pageFlowScope. The value is
        // carried in the event with the list.
        String distinguisher =
            (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.eventDistinguisher}");
        // Hands the bean's own list reference to the caller inside the TargetSelectionEvent.
        TaskFlowUtils.raiseEvent("return",
                                 new TargetSelectionEvent(distinguisher,
                                                          selectedRowData ));
        return "success";
    }

    public boolean isRemoveAllDisabled() {
        boolean retFlag = false;
        // Disabled by default and enabled once the list is non-null with at least one entry. For
        // example, two users listed gives false.
        retFlag = true;
        if(getSelectedTargets() != null && getSelectedTargets().size() > 0) {
            retFlag = false;
        } 
        return retFlag;
    }

    public boolean isRemoveSelectedDisabled () {
        boolean retFlag = false;
        retFlag = true;
        // Enabled only while one or more rows are highlighted in the selected-rows table.
        int count = getSelectedRowCount(getSelectedRowsTable());
        if(count > 0) {
            retFlag = false;
        }
        return retFlag;
    }

    /**Method to return true or false depending on search result row selection.
     * Add section selected button needs to be enabled if any row is selected,
     * otherwise it needs to be disabled. 
     * @return
     */
    public boolean isAddSelectedDisabled () {
        boolean retFlag = false;
        retFlag = true;
        int count = getSelectedRowCount(getSearchTable ());
        if(count > 0) {
            retFlag = false;
        }
        return retFlag;
    }

    /**
     * Method returns true or false depending on the search result row values.
     * @return
     */
    public boolean isAddAllDisabled () {
        boolean retFlag = false;
        retFlag = true;
        // Enabled when getAllRows finds at least one UserVOIterator row. Its result is used
        // without a null check, so it is expected to be non-null.
        List<Row> rows = getAllRows("UserVOIterator");
        if(rows.size() > 0) {
            retFlag = false;
        }
        return retFlag;
    }

    public void selectedRowsSelectListener(SelectionEvent selectionEvent) {
        // Selection changes in the selected-rows table affect isRemoveSelectedDisabled, so the
        // remove buttons are redrawn.
        AdfFacesContext.getCurrentInstance().addPartialTarget(getRemoveAllButton());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getRemoveSelectedButton());
    }

	public boolean isAddButtonDisabled () {
        boolean retFlag = false;
        retFlag = true;
        // Mirrors isRemoveAllDisabled: the Add button is enabled only while at least one user is
        // listed.
        if(getSelectedTargets() != null && getSelectedTargets().size() > 0) {
            retFlag = false;
        } 
        return retFlag;
    }

	public void setAddButton(RichCommandButton addButton) {
		this.addButton = addButton;
	}

	public RichCommandButton getAddButton() {
		return addButton;
	}


    public void setOnlyDirects(boolean onlyDirects) {
        this.onlyDirects = onlyDirects;
    }

    public boolean isOnlyDirects() {
        return onlyDirects;
    }

    public void onlyDirectValueChangeListener(ValueChangeEvent valueChangeEvent) {
        // A null new value is ignored entirely, including the add-button refresh at the end.
        if(valueChangeEvent.getNewValue() == null) {
            return;
        }

        // Acts only on a real change: a first value (the old value is null) or a value different
        // from the old one. An unchanged value falls to the else branch and returns.
        if(valueChangeEvent.getOldValue () == null || !valueChangeEvent.getNewValue().equals (valueChangeEvent.getOldValue ()))  {
            // "*" is the parameter sent when the toggle is turned off, or when no logged-in user
            // is returned.
            String userName = "*";
            // equals(true) autoboxes to Boolean.TRUE, so only a Boolean true new value enters this
            // branch.
            if(valueChangeEvent.getNewValue().equals (true)) {
                AuthenticatedSelfService authSrvc = OIMClientFactory.getAuthenticatedSelfService ();
                User loggedUser = null;
                try {
                    // Any failure fetching the profile is logged and rethrown as
                    // OIMRuntimeException, so the operation binding and both refreshes below do
                    // not run.
                    loggedUser = authSrvc.getProfileDetails(null);
                } catch(Exception e) {
                    logger.log(ADFLogger.ERROR, "Exception : "+e);
                    throw new OIMRuntimeException(e);
                } 
                if(loggedUser != null) {
                    // The user's entity id becomes the parameter in place of "*".
                    userName = loggedUser.getEntityId();
                }
            }            
            Map paramMap = new HashMap();
            paramMap.put("currentUserLoginName",userName);
            // Runs the addUserShowOnlyDirectCriteria operation binding with currentUserLoginName
            // set: the user's id when the toggle is switched on, "*" when it is switched off.
            FacesUtils.executeOperationBindingFromActionListener("addUserShowOnlyDirectCriteria",paramMap);
            // Redraws the search table so its rows follow the re-run operation binding.
            AdfFacesContext.getCurrentInstance().addPartialTarget(this.getSearchTable());
        } else {
            return;
        }
        
        //refresh the target adding links, etc.
        refreshSourceTargets ();        
    }
}
