/*
 * Backs a role picker with two tables: a search table of role rows and a table of the roles picked
 * so far. The add listeners wrap search rows in RoleAdapterBean objects and append them to
 * selectedTargets. The remove listeners take them out again. After each change the selected-rows
 * table and its buttons are re-rendered through partial page rendering. The is...Disabled methods
 * work out button states from the same list and from the two tables' row selections, and
 * addSelectedRows hands the finished list to the calling task flow as a "return" event.
 */
package oracle.iam.ui.common.view.backing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.event.ActionEvent;

import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.nav.RichCommandButton;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.ui.common.model.role.RoleAdapterBean;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;
import oracle.jbo.Row;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySet;

public class RolePickerStateBean extends BaseStateMB {
    private static final long serialVersionUID = 1L;
    /**
     * Component bindings are transient, so they are not serialized with the bean and are null
     * after deserialization until the page binds them again.
     */
    private transient RichCommandToolbarButton addSelectedButton;
    private transient RichCommandToolbarButton addAllButton;
    private transient RichCommandToolbarButton removeSelectedButton;
    private transient RichCommandToolbarButton removeAllButton;
    private transient RichTable searchTable;
    private transient RichTable selectedRowsTable;	
	private transient RichCommandButton addButton;
    /**
     * Not transient, so it is serialized with the bean. It starts empty rather than null, but
     * setSelectedTargets may still store null, which the add listeners guard against.
     */
    private List<IdentityModelAdapterBean> selectedTargets = new ArrayList<IdentityModelAdapterBean>();

    public RolePickerStateBean() {
    }

    /**Method to handle Add Selected button.
     * 
     * @param actionEvent
     */
    public void addSelectedActionListener(ActionEvent actionEvent) {
        // Only the rows highlighted in the search table are read here, whereas
        // addAllActionListener reads every row of the RoleVOIterator.
        List<Row> selRows = getSelectedTableRow(getSearchTable());
        for (Row row : selRows) {
            RoleAdapterBean udb = new RoleAdapterBean (row);
            // Recreates the list if a setter left it null, so the add below always has a list to
            // write to.
            if (getSelectedTargets() == null) {
                setSelectedTargets(new ArrayList<IdentityModelAdapterBean>());
            }
            // Duplicates are skipped as judged by contains, that is by RoleAdapterBean equality:
            // selecting rows A and B when A is already listed adds only B. The raw List cast means
            // the element type is not checked at compile time.
            if (!getSelectedTargets().contains(udb)) {
                ((List) getSelectedTargets ()).add(udb);
            }
        }
        // Called once after the loop, so the selected panel is redrawn once however many rows were
        // added.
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
        // Takes every row of the RoleVOIterator, not just the highlighted ones, and merges them
        // with the same null guard and duplicate check as addSelectedActionListener.
        List<Row> selRows = getAllRows("RoleVOIterator");
        for (Row row : selRows) {
        	RoleAdapterBean udb = new RoleAdapterBean (row);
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
        // Marks the selected-rows table, both remove buttons and the Add button for re-rendering
        // in the current partial page response, so they show the changed list.
        AdfFacesContext.getCurrentInstance().addPartialTarget(getSelectedRowsTable());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getRemoveAllButton());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getRemoveSelectedButton());
		AdfFacesContext.getCurrentInstance().addPartialTarget(getAddButton());
    }

    /**Method to refresh required components on the Selected Search results selection.
     * 
     */
    private void refreshSourceTargets() {
        // The two add buttons are the ones redrawn when the search-table selection changes, since
        // isAddSelectedDisabled reads that selection.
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
        List<RoleAdapterBean> removeRows = new ArrayList<RoleAdapterBean>();
        RichTable rtt = getSelectedRowsTable();
        RowKeySet keys = rtt.getSelectedRowKeys();
        // The selected keys are cloned before the loop; the clone, emptied, becomes the
        // selection afterwards, as the removed rows' keys now point at other rows.
        RowKeySet oldKeys = (RowKeySet) keys.clone();
        // The table's current row key is saved because the loop moves it from row to row to read
        // each selected row's data. It is put back at the end.
        Object oldRowKey = rtt.getRowKey();
        for (Iterator i = keys.iterator(); i.hasNext();) {
            Object key = i.next();
            // setRowKey makes the keyed row current, so getRowData returns that row's
            // RoleAdapterBean.
            rtt.setRowKey(key);
            RoleAdapterBean rowData =
                (RoleAdapterBean) rtt.getRowData();
            removeRows.add (rowData);
        }
        // Rows are gathered first and removed together after the walk, so every key is resolved
        // against the list as it stood when the user selected. removeAll matches by equals.
        selectedTargets.removeAll(removeRows);
        resetSelectedRowKey(rtt);
        oldKeys.clear();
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
        // Clears the list in place, so any other holder of this same list reference also sees it
        // empty.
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

    /**
     * Handles a change of selection in the search table by redrawing only the add buttons.
     */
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

    /**Method to add Role row selection to the caller using custom event.
     * 
     * @param event
     */
    public void addSelectedRows(ActionEvent event) {
        // With nothing picked, the method returns without raising any event, so the caller's task
        // flow receives nothing.
        List selectedRowData = (List<IdentityModelAdapterBean>)getSelectedTargets();
        if (selectedRowData == null || selectedRowData.size() == 0) {
            return ;
        }
        // Read from pageFlowScope, so the value is null when the calling flow did not set
        // eventDistinguisher. It travels in the event alongside the list.
        String distinguisher =
            (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.eventDistinguisher}");
        // Passes the bean's own list reference to the caller inside a TargetSelectionEvent raised
        // under the name "return".
        TaskFlowUtils.raiseEvent("return",
                                 new TargetSelectionEvent(distinguisher,
                                                          selectedRowData ));
    }

    public boolean isRemoveAllDisabled() {
        boolean retFlag = false;
        // Starts as disabled and becomes enabled only when the list is non-null and non-empty. For
        // example, one role picked gives false.
        retFlag = true;
        if(getSelectedTargets() != null && getSelectedTargets().size() > 0) {
            retFlag = false;
        } 
        return retFlag;
    }

    public boolean isRemoveSelectedDisabled () {
        boolean retFlag = false;
        retFlag = true;
        // Disabled unless at least one row is highlighted in the selected-rows table.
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
        boolean disable = false;
        try {
            // Disabled exactly when the RoleVOIterator has no rows. If that check throws, the
            // catch returns false and the button stays enabled.
            disable =!isIteratorHasRows("RoleVOIterator");
        } catch (Exception e) {
            disable = false;
        }
        return disable;
    }

    public void selectedRowsSelectListener(SelectionEvent selectionEvent) {
        // A selection change in the selected-rows table changes what isRemoveSelectedDisabled
        // returns, so both remove buttons are redrawn.
        AdfFacesContext.getCurrentInstance().addPartialTarget(getRemoveAllButton());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getRemoveSelectedButton());
    }

	public boolean isAddButtonDisabled () {
        boolean retFlag = false;
        retFlag = true;
        // Same rule as isRemoveAllDisabled: the Add button is enabled only while at least one role
        // is listed.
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
}
