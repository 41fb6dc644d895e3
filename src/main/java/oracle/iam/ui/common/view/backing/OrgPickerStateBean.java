/*
 * Backs an organization picker with two parallel layouts, a flat search table and a tree table.
 * Each layout has its own picked list, key map, selected-rows table and buttons. Add actions wrap
 * ADF rows in OrganizationAdapterBean, set act_hierarchy to true and append a bean only when its
 * act_key is not already in that layout's map. After each add, the selected-rows table and buttons
 * are partially re-rendered. Remove actions update the list and the map together so the two stay
 * in step. addSelectedRows and addSelectedTreeRows return the picked list by raising a
 * TargetSelectionEvent as the task flow's return event.
 */
package oracle.iam.ui.common.view.backing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.nav.RichCommandButton;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.iam.ui.common.model.org.OrganizationAdapterBean;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;
import oracle.jbo.Row;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySet;

public class OrgPickerStateBean extends BaseStateMB {
  
  @SuppressWarnings("compatibility:3067936245830424853")
  private static final long serialVersionUID = 1L;
  private transient RichCommandToolbarButton addSelectedButton;
  private transient RichCommandToolbarButton addSelectedButtonTree;
  private transient RichCommandToolbarButton addAllButton;
  private transient RichCommandToolbarButton addAllButtonTree;
  private transient RichCommandToolbarButton removeSelectedButton;
  private transient RichCommandToolbarButton removeSelectedButtonTree;
  private transient RichCommandToolbarButton removeAllButton;
  private transient RichCommandToolbarButton removeAllButtonTree;
  private transient RichTable searchTable;
  private transient RichTreeTable treeTable;
  private transient RichTable selectedRowsTable;
  private transient RichTable selectedRowsTableTree;
  private transient RichCommandButton addButton;
  private transient RichCommandButton addButtonTree;
  /**
   * Flat-layout picks in insertion order, created in the constructor. selectedTargetsTree starts
   * null and is created on the first tree add.
   */
  private List<IdentityModelAdapterBean> selectedTargets;
  private List<IdentityModelAdapterBean> selectedTargetsTree;
  /**
   * Read only when the event distinguisher equals assign_orgs_to_appinstance, in which case it is
   * sent as the applyToEntitlements parameter.
   */
  private boolean applyToEntitlements;
  private boolean applyToEntitlementsTree;

  //HashMap stores the act_key attribute value of the AdapterBean as key
  private HashMap<String, String> selectedTargetMap = new HashMap<String, String>();
  /**
   * Both maps work as sets for duplicate checks: the value is always "selected" and only the key
   * is ever read.
   */
  private HashMap<String, String> selectedTargetMapTree = new HashMap<String, String>();

  /**
   * Distinguisher value that makes the return event carry the applyToEntitlements flag.
   */
  private static String assignToAppInstance = "assign_orgs_to_appinstance";

  public OrgPickerStateBean() {
    super();
    selectedTargets = new ArrayList<IdentityModelAdapterBean>();

  }

  /**
   * Adds each row selected in the search table. Example: if rows with act_key 5 and 7 are selected
   * and 5 is already picked, only the bean for 7 is appended and "7" is put into the map.
   */
  public void addSelectedActionListener(ActionEvent actionEvent) {
    RichTable rt = getSearchTable();
    List<Row> selRows = getSelectedTableRow(getSearchTable());
    for (Row row : selRows) {
      
      OrganizationAdapterBean udb = new OrganizationAdapterBean(row);
      // The flag is set before the duplicate check, so a bean that turns out to be a duplicate is
      // simply dropped.
      udb.getIdentity().setAttribute("act_hierarchy", true);
      
      // Recreates the list if setSelectedTargets has replaced it with null.
      if (getSelectedTargets() == null) {
        setSelectedTargets(new ArrayList<IdentityModelAdapterBean>());
      }
      
      // The key is the string form of act_key, so two values with the same string count as the
      // same organization.
      if (!selectedTargetMap.containsKey(udb.getIdentity()
                                              .getAttribute("act_key")
                                              .toString())) {
        getSelectedTargets().add(udb);
        selectedTargetMap.put(udb.getIdentity()
                                 .getAttribute("act_key")
                                 .toString(),
                              "selected");
      }
    }
    // The re-render runs once after the loop, even when nothing new was added.
    refreshSelectedTargets();
  }

  /**
   * Tree counterpart of addSelectedActionListener. It reads the rows selected in the tree table
   * and writes only to the tree list and the tree map.
   */
  public void addSelectedTreeActionListener(ActionEvent actionEvent) {
    RichTreeTable rtt = getTreeTable();
    List<Row> selRows = getSelectedTreeTableRow(getTreeTable());
    for (Row row : selRows) {
      OrganizationAdapterBean udb = new OrganizationAdapterBean(row);
      udb.getIdentity().setAttribute("act_hierarchy", true);
      
      // selectedTargetsTree is not created in the constructor, so the first tree add creates it
      // here.
      if (getSelectedTargetsTree() == null) {
        setSelectedTargetsTree(new ArrayList<IdentityModelAdapterBean>());
      }

      if (!selectedTargetMapTree.containsKey(udb.getIdentity()
                                                .getAttribute("act_key")
                                                .toString())) {
        getSelectedTargetsTree().add(udb);
        selectedTargetMapTree.put(udb.getIdentity()
                                     .getAttribute("act_key")
                                     .toString(),
                                  "selected");
      }
    }
    refreshSelectedTargetsTree();
  }

  public void setAddSelectedButton(RichCommandToolbarButton addSelectedButton) {
    this.addSelectedButton = addSelectedButton;
  }

  public RichCommandToolbarButton getAddSelectedButton() {
    return addSelectedButton;
  }

  public void setAddSelectedButtonTree(RichCommandToolbarButton addSelectedButtonTree) {
    this.addSelectedButtonTree = addSelectedButtonTree;
  }

  public RichCommandToolbarButton getAddSelectedButtonTree() {
    return addSelectedButtonTree;
  }

  public void setAddAllButton(RichCommandToolbarButton addAllButton) {
    this.addAllButton = addAllButton;
  }

  public RichCommandToolbarButton getAddAllButton() {
    return addAllButton;
  }

  public void setAddAllButtonTree(RichCommandToolbarButton addAllButtonTree) {
    this.addAllButtonTree = addAllButtonTree;
  }

  public RichCommandToolbarButton getAddAllButtonTree() {
    return addAllButtonTree;
  }

  /**
   * Adds every row that getAllRows returns for OrganizationVO1Iterator, whatever is selected,
   * using the same act_key duplicate check.
   */
  public void addAllActionListener(ActionEvent actionEvent) {
    List<Row> selRows = getAllRows("OrganizationVO1Iterator");
    for (Row row : selRows) {
      OrganizationAdapterBean udb = new OrganizationAdapterBean(row);
      udb.getIdentity().setAttribute("act_hierarchy", true);
      
      if (getSelectedTargets() == null) {
        setSelectedTargets(new ArrayList<IdentityModelAdapterBean>());
      }

      if (!selectedTargetMap.containsKey(udb.getIdentity()
                                              .getAttribute("act_key")
                                              .toString())) {
        getSelectedTargets().add(udb);
        selectedTargetMap.put(udb.getIdentity()
                                 .getAttribute("act_key")
                                 .toString(),
                              "selected");
      }
    }
    
    refreshSelectedTargets();
  }

  /**
   * Same as addAllActionListener but fills the tree list and map. It reads the same
   * OrganizationVO1Iterator as the flat layout.
   */
  public void addAllTreeActionListener(ActionEvent actionEvent) {
    List<Row> selRows = getAllRows("OrganizationVO1Iterator");
    for (Row row : selRows) {
      OrganizationAdapterBean udb = new OrganizationAdapterBean(row);
      udb.getIdentity().setAttribute("act_hierarchy", true);
      
      if (getSelectedTargetsTree() == null) {
        setSelectedTargetsTree(new ArrayList<IdentityModelAdapterBean>());
      }

      if (!selectedTargetMapTree.containsKey(udb.getIdentity()
                                                .getAttribute("act_key")
                                                .toString())) {
        getSelectedTargetsTree().add(udb);
        selectedTargetMapTree.put(udb.getIdentity()
                                     .getAttribute("act_key")
                                     .toString(),
                                  "selected");
      }
    }

    refreshSelectedTargetsTree();
  }

  /**
   * Re-renders each component whose content or disabled state depends on selectedTargets: the
   * selected-rows table, both remove buttons and the add button.
   */
  private void refreshSelectedTargets() {
    partialRender(getSelectedRowsTable());
    partialRender(getRemoveAllButton());
    partialRender(getRemoveSelectedButton());
    partialRender(getAddButton());
  }
  
  private void refreshSelectedTargetsTree() {
    partialRender(getSelectedRowsTableTree());
    partialRender(getRemoveAllButtonTree());
    partialRender(getRemoveSelectedButtonTree());
    partialRender(getAddButtonTree());
  }

  /**
   * Only the two flat-layout source buttons are queued as partial targets here. The tree buttons
   * are not refreshed by this path.
   */
  private void refreshSourceTargets() {
    AdfFacesContext.getCurrentInstance().addPartialTarget(getAddAllButton());
    AdfFacesContext.getCurrentInstance().addPartialTarget(getAddSelectedButton());
  }

  public void setRemoveSelectedButton(RichCommandToolbarButton removeSelectedButton) {
    this.removeSelectedButton = removeSelectedButton;
  }

  public RichCommandToolbarButton getRemoveSelectedButton() {
    return removeSelectedButton;
  }

  public void setRemoveSelectedButtonTree(RichCommandToolbarButton removeSelectedButtonTree) {
    this.removeSelectedButtonTree = removeSelectedButtonTree;
  }

  public RichCommandToolbarButton getRemoveSelectedButtonTree() {
    return removeSelectedButtonTree;
  }

  /**
   * Removes the rows selected in the selected-rows table. Each selected key is made current with
   * setRowKey so that getRowData returns that row's adapter bean. The beans are collected first
   * and taken out of the list in a single removeAll after the loop.
   */
  public void removeSelectedActionListener(ActionEvent actionEvent) {

    List<OrganizationAdapterBean> removeRows = new ArrayList<OrganizationAdapterBean>();
    RichTable rtt = getSelectedRowsTable();

    RowKeySet keys = rtt.getSelectedRowKeys();
  
    Object currKey = keys.clone();
    currKey = rtt.getRowKey();
    Iterator i = keys.iterator();

    while (i.hasNext()) {
      Object key = i.next();
      rtt.setRowKey(key);
      // The cast holds for lists built by this class, because its add methods only ever add
      // OrganizationAdapterBean.
      OrganizationAdapterBean rowData = (OrganizationAdapterBean)rtt.getRowData();
      removeRows.add(rowData);
      // The map entry is removed here so that the same organization can be added again later.
      selectedTargetMap.remove(rowData.getIdentity().getAttribute("act_key").toString());
    }

    // removeAll drops every list element equal to one of the collected beans.
    selectedTargets.removeAll(removeRows);
    resetSelectedRowKey(rtt);
    refreshSelectedTargets();
  }

  /**
   * Tree counterpart of removeSelectedActionListener, working on the tree table, list and map.
   */
  public void removeSelectedTreeActionListener(ActionEvent actionEvent) {
    List<OrganizationAdapterBean> removeRows = new ArrayList<OrganizationAdapterBean>();
    RichTable rtt = getSelectedRowsTableTree();

    RowKeySet keys = rtt.getSelectedRowKeys();
    
    Object currKey = keys.clone();
    currKey = rtt.getRowKey();
    Iterator i = keys.iterator();

    while (i.hasNext()) {
      Object key = i.next();
      rtt.setRowKey(key);
      OrganizationAdapterBean rowData = (OrganizationAdapterBean)rtt.getRowData();
      removeRows.add(rowData);
      
      selectedTargetMapTree.remove(rowData.getIdentity().getAttribute("act_key").toString());
    }

    selectedTargetsTree.removeAll(removeRows);
    resetSelectedRowKey(rtt);
    refreshSelectedTargetsTree();
  }

  public void setRemoveAllButton(RichCommandToolbarButton removeAllButton) {
    this.removeAllButton = removeAllButton;
  }

  public RichCommandToolbarButton getRemoveAllButton() {
    return removeAllButton;
  }

  public void setRemoveAllButtonTree(RichCommandToolbarButton removeAllButtonTree) {
    this.removeAllButtonTree = removeAllButtonTree;
  }

  public RichCommandToolbarButton getRemoveAllButtonTree() {
    return removeAllButtonTree;
  }

  /**
   * List and map are cleared together. If the map entries were kept, no organization could be
   * re-added.
   */
  public void removeAllActionListener(ActionEvent actionEvent) {
    selectedTargets.clear();
    selectedTargetMap.clear();
    resetSelectedRowKey(getSelectedRowsTable());
    refreshSelectedTargets();
  }

  /**
   * Tree counterpart of removeAllActionListener.
   */
  public void removeAllTreeActionListener(ActionEvent actionEvent) {
    selectedTargetsTree.clear();
    selectedTargetMapTree.clear();
    resetSelectedRowKey(getSelectedRowsTableTree());
    refreshSelectedTargetsTree();
  }

  public void setSearchTable(RichTable searchTable) {
    this.searchTable = searchTable;
  }

  public RichTable getSearchTable() {
    return searchTable;
  }

  public void setTreeTable(RichTreeTable treeTable) {
    this.treeTable = treeTable;
  }

  public RichTreeTable getTreeTable() {
    return treeTable;
  }

  /**
   * Fires when the selection in the source table changes; it only refreshes the flat-layout add
   * buttons.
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

  public void setSelectedRowsTableTree(RichTable selectedRowsTableTree) {
    this.selectedRowsTableTree = selectedRowsTableTree;
  }

  public RichTable getSelectedRowsTableTree() {
    return selectedRowsTableTree;
  }

  public void setSelectedTargets(List<IdentityModelAdapterBean> selectedTargets) {
    this.selectedTargets = selectedTargets;
  }

  public List<IdentityModelAdapterBean> getSelectedTargets() {
    return selectedTargets;
  }

  public void setSelectedTargetsTree(List<IdentityModelAdapterBean> selectedTargetsTree) {
    this.selectedTargetsTree = selectedTargetsTree;
  }

  public List<IdentityModelAdapterBean> getSelectedTargetsTree() {
    return selectedTargetsTree;
  }

  /**
   * Returns "error" and raises nothing when no targets are picked. Otherwise it builds the event
   * parameters from pageFlowScope, raises the event as "return" and returns "success".
   */
  public String addSelectedRows() {
    List selectedRowData = (List)getSelectedTargets();
    if (selectedRowData == null || selectedRowData.size() == 0)
      return "error";
    else {
      String distinguisher =
        ((String)FacesUtils.getValueFromELExpression("#{pageFlowScope.eventDistinguisher}"));
        
      String entityId =
         ((String)FacesUtils.getValueFromELExpression("#{pageFlowScope.entityId}"));

      HashMap<String, Object> paramMap = new HashMap<String, Object>();
      paramMap.put("entityId", entityId);
      // Requires pageFlowScope.eventDistinguisher to be set. Example: with
      // assign_orgs_to_appinstance and the checkbox on, paramMap becomes {entityId=<id>,
      // applyToEntitlements=true}; for any other distinguisher it holds only entityId.
      if (distinguisher.equals(assignToAppInstance))
        paramMap.put("applyToEntitlements", applyToEntitlements);
        
      TargetSelectionEvent event = new TargetSelectionEvent(distinguisher, selectedRowData, paramMap);
      TaskFlowUtils.raiseEvent("return", event);
      return "success";
    }
  }

  /**
   * Tree counterpart of addSelectedRows. It sends no entityId, and it uses the constructor without
   * a parameter map unless the distinguisher is assign_orgs_to_appinstance.
   */
  public String addSelectedTreeRows() {
    List selectedRowData = (List)getSelectedTargetsTree();
    if (selectedRowData == null || selectedRowData.size() == 0)
      return "error";
    else {
      String distinguisher =
        ((String)FacesUtils.getValueFromELExpression("#{pageFlowScope.eventDistinguisher}"));
      TargetSelectionEvent event;
      if (distinguisher.equals(assignToAppInstance)) {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("applyToEntitlements", applyToEntitlementsTree);
        event = new TargetSelectionEvent(distinguisher, selectedRowData, paramMap);
      }else{
        event = new TargetSelectionEvent(distinguisher, selectedRowData);        
      }
      
      TaskFlowUtils.raiseEvent("return", event);
      return "success";
    }
  }

  /**
   * Disabled unless the list exists and holds at least one target; a null list counts as empty.
   */
  public boolean isRemoveAllDisabled() {
    boolean retFlag = true;
    if (getSelectedTargets() != null && getSelectedTargets().size() > 0)
      retFlag = false;
    return retFlag;
  }

  public boolean isRemoveAllTreeDisabled() {
    boolean retFlag = true;
    if (getSelectedTargetsTree() != null && getSelectedTargetsTree().size() > 0)
      retFlag = false;
    return retFlag;
  }

  /**
   * Depends on the rows selected in the selected-rows table, not on how many targets are picked.
   */
  public boolean isRemoveSelectedDisabled() {
    boolean retFlag = true;
    int count = getSelectedRowCount(getSelectedRowsTable());
    if (count > 0)
      retFlag = false;
    return retFlag;
  }

  public boolean isRemoveSelectedTreeDisabled() {
    boolean retFlag = true;
    int count = getSelectedRowCount(getSelectedRowsTableTree());
    if (count > 0)
      retFlag = false;

    return retFlag;
  }

  public boolean isAddSelectedDisabled() {
    boolean retFlag = true;
    int count = getSelectedRowCount(getSearchTable());
    if (count > 0)
      retFlag = false;

    return retFlag;
  }

  /**
   * Unlike the flat variant, reads the tree table's selected keys directly; a null key set counts
   * as no selection.
   */
  public boolean isAddSelectedTreeDisabled() {
    boolean retFlag = true;
    RowKeySet keys = getTreeTable().getSelectedRowKeys();
    if (keys != null && keys.size() > 0)
      retFlag = false;

    return retFlag;
  }

  /**
   * Add-all is never disabled, even when the iterator has no rows; the add then only re-renders.
   */
  public boolean isAddAllDisabled() {
    return false;
  }

  public boolean isAddAllTreeDisabled() {
    return false;
  }

  /**
   * Selecting rows in the picked table changes only the remove buttons' state, so only those are
   * re-rendered.
   */
  public void selectedRowsSelectListener(SelectionEvent selectionEvent) {
    partialRender(getRemoveAllButton());
    partialRender(getRemoveSelectedButton());
  }

  public void selectedTreeRowsSelectListener(SelectionEvent selectionEvent) {
    partialRender(getRemoveAllButtonTree());
    partialRender(getRemoveSelectedButtonTree());
  }

  /**
   * The final add button needs at least one picked target; a null list counts as empty.
   */
  public boolean isAddButtonDisabled() {
    boolean retFlag = true;
    if(getSelectedTargets() != null && getSelectedTargets().size()> 0)
      retFlag=false;
    return retFlag;
  }
  
  public boolean isTreeAddButtonDisabled() {
    boolean retFlag = true;
    if(getSelectedTargetsTree() != null && getSelectedTargetsTree().size()> 0)
      retFlag=false;
    return retFlag;
  }

  public void setAddButton(RichCommandButton addButton) {
    this.addButton = addButton;
  }

  public RichCommandButton getAddButton() {
    return addButton;
  }
  
  public void setAddButtonTree(RichCommandButton addButtonTree) {
    this.addButtonTree = addButtonTree;
  }

  public RichCommandButton getAddButtonTree() {
    return addButtonTree;
  }
  public void setApplyToEntitlements(boolean applyToEntitlements) {
    this.applyToEntitlements = applyToEntitlements;
  }

  public boolean getApplyToEntitlements() {
    return applyToEntitlements;
  }

  public void setApplyToEntitlementsTree(boolean applyToEntitlementsTree) {
    this.applyToEntitlementsTree = applyToEntitlementsTree;
  }

  public boolean getApplyToEntitlementsTree() {
    return applyToEntitlementsTree;
  }

  public void applyToEntitlementsValueChangeListener(ValueChangeEvent valueChangeEvent) {
  }

  public void applyToEntitlementsTreeValueChangeListener(ValueChangeEvent valueChangeEvent) {
  }

  /**
   * Runs removeSelectedRowKey on the search table whenever a quick query is submitted.
   */
  public void quickQueryListener(QueryEvent queryEvent) {
    removeSelectedRowKey(searchTable);
  }
    
}
