/*
 * Shows the reconciliation field mappings stored for the process key of the owning tcfrmTos2 form
 * as a tree that loads its branches on demand, and lets the user add, edit and delete those
 * mappings. Data set events from the form and every add, edit or delete action call loadItems,
 * which resets the node maps and, through loadTosDataView, builds a root node and fills it with
 * populatePrfNode. That method runs two queries: non Multi-Valued fields become leaves, and
 * Multi-Valued fields become expandable nodes whose children are queried the first time they are
 * expanded. ihPrfNodeKeys maps tree nodes to orf keys and lets click, expand and popup handlers
 * set isSelectedOrfKey, which every edit, delete and add-child action reads; ihPrfBoolean records
 * which nodes already hold their children. The form must be passed to the constructor, because
 * jbInit registers the panel on the form's data set.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.dataobj.tcPRFClient;
import com.selmedor.xl.client.forms.tcfrmPRF;
import com.selmedor.xl.client.forms.tcfrmTos2;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcDefaults;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcPopupMenu;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcStateDependentButton;
import com.selmedor.xl.gui.base.tcTree;
import com.selmedor.xl.gui.base.tcfrmPopup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Listens to its own three buttons through actionPerformed and to the owning form's data set
 * through dataSetEvent; popup menu items go to the inner PopupActionListener instead.
 */
public class tcpnlPrcReconFieldsMapDisplay
  extends tcGroupBox implements ActionListener, tcDataSetListener {

  /**
   * When false, loadItems returns at once, so neither data set events nor add, edit or delete
   * actions rebuild the tree.
   */
  public boolean ibReloadForm = true;
  int inFormView = -1;

  /**
   * Supplies the process key, process name and data set, and is told through onPanelUpdate after
   * every change; destroy sets it to null.
   */
  tcfrmTos2 ioTosForm = null;


  tcStateDependentButton pbAddFieldMap = new tcStateDependentButton();
  tcStateDependentButton pbDeleteMap = new tcStateDependentButton();
  tcStateDependentButton pbAddTableMap = new tcStateDependentButton();


  tcTree ioTree = new tcTree();
  /**
   * Orf key of the node that was last clicked, expanded or right-clicked, or null when there is
   * none; every edit, delete and add-child action returns early when it is null or blank.
   */
  String isSelectedOrfKey = null;
  /**
   * Maps each mapping node to its orf key string; it is only created in loadItems and
   * loadTosDataView, so it stays null until the first load. Root and placeholder nodes have no
   * entry.
   */
  Hashtable ihPrfNodeKeys;
  /**
   * Holds Boolean.TRUE for each node whose children are already loaded, so populatePrfNode does
   * not query them again; leaf nodes are marked when they are created.
   */
  Hashtable ihPrfBoolean = new Hashtable();


  boolean ibDone = false;
  /**
   * When true, the click and expand handlers print the keys they resolve to standard output.
   */
  boolean ibDebug = false;


  /**
   * Listener instances are kept so that destroy can remove exactly these from the tree.
   */
  TreeWillExpandListener ioExpansionListener;
  MouseAdapter ioMouseListener;

  /**
   * Built on the first right-click by launchPrfPopupMenu and reused after that.
   */
  tcPopupMenu ioPrfPopup;

  JMenuItem jmEditFieldMap = new JMenuItem("Edit Field Map");
  JMenuItem jmEditTableMap = new JMenuItem("Edit Table Map");
  JMenuItem jmAddChildFieldMap = new JMenuItem(
      "Define Property Field Map");
  JMenuItem jmAddChildTableMap = new JMenuItem(
      "Define Property Table Map");
  /**
   * Popup items in display order; createPrfPopupMenu adds each to the menu and attaches
   * ioPopupListener, and destroy detaches it.
   */
  JComponent[] iaoPrfPopupMenuItems = {
      jmEditFieldMap, jmEditTableMap, jmAddChildFieldMap, jmAddChildTableMap};
  /**
   * Guards setPrfPopupMenuActions so that fonts and action commands are assigned only once.
   */
  boolean ibPrfPopupMenuActionsSet = false;

  tcpnlPrcReconFieldsMapDisplay.PopupActionListener ioPopupListener = new tcpnlPrcReconFieldsMapDisplay.
      PopupActionListener();


  /**
   * Private, so the panel cannot be built without the process form that jbInit relies on.
   */
  private tcpnlPrcReconFieldsMapDisplay() {

  }


  /**
   * Stores the form before calling jbInit, because jbInit registers on the form's data set; an
   * exception during setup is only printed.
   */
  public tcpnlPrcReconFieldsMapDisplay(tcfrmTos2 poTosForm) {
    ioTosForm = poTosForm;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Removes the listeners and drops the maps, the selection and the form before the superclass
   * teardown; after this ioTree and the maps are null.
   */
  public void destroy() {

    ioTosForm = null;
    if (ioTree != null) {
      // The listeners are detached before the tree reference is dropped, so the tree no longer
      // calls back into this panel.
      ioTree.removeTreeWillExpandListener(ioExpansionListener);
      ioTree.removeMouseListener(ioMouseListener);
      ioTree = null;
    }
    ioExpansionListener = null;
    ioMouseListener = null;

    if (ihPrfNodeKeys != null) {
      ihPrfNodeKeys.clear();
      ihPrfNodeKeys = null;
    }
    if (ihPrfBoolean != null) {
      ihPrfBoolean.clear();
      ihPrfBoolean = null;
    }
    isSelectedOrfKey = null;

    for (int i = 0; i < iaoPrfPopupMenuItems.length; i++) {
      if (iaoPrfPopupMenuItems[i] instanceof JMenuItem) {
        JMenuItem moMenuItem = (JMenuItem) iaoPrfPopupMenuItems[i];
        moMenuItem.removeActionListener(ioPopupListener);
        iaoPrfPopupMenuItems[i] = null;
      }
    }
    ioPopupListener = null;


    super.destroy();
  }

  /**
   * Builds the layout and wires the mouse, expansion and button listeners; it is called from the
   * constructor.
   */
  public void jbInit() throws Exception {

    setTitle("Reconciliation Field Mappings");
    setMinimumSize(null);
    setPreferredSize(new Dimension(300, 150));

    // From this point, the owning form's data set events reach dataSetEvent and can trigger a
    // reload.
    ioTosForm.getDataSet().addDataSetListener(this);
    // The root stays hidden until loadTosDataView installs one labelled with the process name.
    ioTree.setRootVisible(false);
    // The popup trigger is checked on press, release and click because platforms differ in which
    // mouse event carries it; any other click goes to OnTreeClick.
    ioTree.addMouseListener(ioMouseListener = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
          launchMenu(e);
        }
      }

      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
          launchMenu(e);
        }
      }

      public void mouseClicked(MouseEvent e) {

        if (e.isPopupTrigger()) {
          launchMenu(e);
        }
        else {
          OnTreeClick(e);
        }
      }
    });

    // Expanding a node loads the children of Multi-Valued nodes on demand; collapsing needs no
    // work.
    ioTree.addTreeWillExpandListener(ioExpansionListener =
                                     new TreeWillExpandListener() {
      public void treeWillCollapse(TreeExpansionEvent e) {}

      public void treeWillExpand(TreeExpansionEvent e) throws
          ExpandVetoException {
        ioTree_treeWillExpand(e);
      }
    });

    pbAddFieldMap.setActionCommand("addFieldMap");
    pbAddFieldMap.setText("Add Field Map");
    pbAddFieldMap.addActionListener(this);
    pbAddFieldMap.setMnemonic('A');

    pbAddTableMap.setActionCommand("addTableMap");
    pbAddTableMap.setText("Add Table Map");
    pbAddTableMap.addActionListener(this);
    pbAddTableMap.setMnemonic('T');

    pbDeleteMap.setActionCommand("deleteMap");
    pbDeleteMap.setText("Delete Map");
    pbDeleteMap.addActionListener(this);
    pbDeleteMap.setMnemonic('D');

    // bottom holds the button column on the west and the scrolled tree in the centre.
    tcPanel bottom = new tcPanel();
    bottom.setLayout(new BorderLayout());
    bottom.setBorder(new EmptyBorder(05, 05, 05, 05));

    tcPanel side = new tcPanel();
    side.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 0, 2, 4);
    // RELATIVE rows in a fixed column stack each added button below the previous one.
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridx = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;
    // This replaces the earlier insets, so the buttons get 4 pixels of left padding and 8 of
    // right.
    gbc.insets = new Insets(2, 4, 2, 8);

    side.add(pbAddFieldMap, gbc);
    side.add(pbAddTableMap, gbc);
    side.add(pbDeleteMap, gbc);
    // Only the filler panel gets vertical weight, so it takes the spare height and keeps the
    // buttons packed at the top.
    gbc.weighty = 1;
    side.add(new JPanel(), gbc);

    tcGroupBox ioGroupBoxBottom = new tcGroupBox(
        "Reconciliation Data Field Mappings");
    ioGroupBoxBottom.setLayout(new BorderLayout());
    ioGroupBoxBottom.add(bottom, BorderLayout.CENTER);
    bottom.add(side, BorderLayout.WEST);
    bottom.add(new tcScrollPane(ioTree), BorderLayout.CENTER);

    setLayout(new BorderLayout());
    add(bottom, BorderLayout.CENTER);

  }

  /**
   * Rebuilds the whole tree for the current process key and sets the wait cursor around the work.
   * Each step catches and prints its own exceptions, so the cursor is reset even when loading
   * fails.
   */
  private void loadItems() {
    if (!ibReloadForm) {
      return;
    }
    try {
      this.getFormHolder().setWaitCursor(true);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    // Initialise our variables.
    ihPrfNodeKeys = new Hashtable();
    ihPrfBoolean = new Hashtable();
    isSelectedOrfKey = null;

    try {
      // A blank process key empties the tree instead of querying.
      if (!ioTosForm.getTosKey().trim().equals("")) {

        ioTosForm.onPanelUpdate();
        loadTosDataView();
      }
      else {
        ioTree.removeAllItems();
        ioTree.setRootVisible(false);
      }
    }
    catch (Exception ex2) {
      ex2.printStackTrace();
    }

    try {
      this.getFormHolder().setWaitCursor(false);
    }
    catch (Exception ee) {
      ee.printStackTrace();
    }

  }


  /**
   * Dispatches on the action command strings set on the buttons in jbInit; other commands are
   * ignored.
   */
  public void actionPerformed(ActionEvent poEvent) {

    if (poEvent.getActionCommand().equals("addFieldMap")) {
      OnAddFieldMap();
    }
    else if (poEvent.getActionCommand().equals("editFieldMap")) {
      OnEditFieldMap();
    }
    else if (poEvent.getActionCommand().equals("addTableMap")) {
      OnAddTableMap();
    }
    else if (poEvent.getActionCommand().equals("editTableMap")) {
      OnEditTableMap();
    }
    else if (poEvent.getActionCommand().equals("deleteMap")) {
      OnDeleteMap();
    }
  }

  /**
   * Resolves the node under the pointer to its orf key and stores it as the selection. A click on
   * empty space returns before the selection is touched, while a click on a node with no key, such
   * as the root, clears it.
   */
  public void OnTreeClick(MouseEvent e) {
  	int selRow = ioTree.getRowForLocation(e.getX(), e.getY());
  	if (selRow == -1) {
  		return;
  	}
    isSelectedOrfKey = null;

    MutableTreeNode moSelection = (MutableTreeNode)((TreePath)ioTree.
        getPathForLocation(e.getX(), e.getY())).getLastPathComponent();
    Object moPrfKey = ihPrfNodeKeys.get(moSelection);

    if (moPrfKey != null) {

      isSelectedOrfKey = (String) moPrfKey;
      if (ibDebug) {
        System.out.println("prf key="+isSelectedOrfKey);
      }
      // a plain left double-click opens the mapping for editing
      if (e.getClickCount() == 2 && e.getModifiers() ==
          InputEvent.BUTTON1_MASK && isSelectedOrfKey !=
          null) {
        // OnEditPRF reads the stored field type and chooses between field editing and table
        // editing.
        this.setWaitCursor(true);
        OnEditPRF();
        this.setWaitCursor(false);
      }
    }
    else {
      if (ibDebug) {
        System.out.println("no key value found");
      }
      return;
    }
  }


  /**
   * Loads the children of a node the first time it expands and also makes that node the current
   * selection key; nodes without a key, such as the root, are skipped because loadTosDataView
   * fills them.
   */
  void ioTree_treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {

    if (ibDebug) {
      System.out.println("tree will expand event");
    }

    TreePath moPath = e.getPath();
    MutableTreeNode moSelection = (MutableTreeNode) moPath.
        getLastPathComponent();
    Object moPrfKey = ihPrfNodeKeys.get(moSelection);

    if (moPrfKey != null) {
      if (ibDebug) {
        System.out.println("moPrfKey=" + (String) moPrfKey);
      }
      isSelectedOrfKey = (String) moPrfKey;
      try {
        populatePrfNode(moSelection, isSelectedOrfKey);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }

  }

  /**
   * Adds the mappings whose orf parent is psOrfKey under poParent: first the non Multi-Valued
   * fields as leaves, then the Multi-Valued fields as expandable nodes. For example, a null key
   * yields the top-level fields where orf_parent_orf_key is null, and a key of 42 yields the
   * element fields of orf 42.
   */
  private void populatePrfNode(MutableTreeNode poParent, String psOrfKey) throws
      Exception {
    // check to see if this node has been populated before
    Boolean mbPrfPopulated = (Boolean) ihPrfBoolean.get(poParent);
    // A node that is already filled returns at once, so expanding it again never adds duplicate
    // children.
    if (mbPrfPopulated != null && mbPrfPopulated.equals(Boolean.TRUE)) {
      return;
    }

    // Removes the blank placeholder child that was added when the node was created, so the real
    // children replace it.
    if (!((DefaultMutableTreeNode) poParent).isLeaf()) {
      ((DefaultMutableTreeNode) poParent).remove(0);
    }

    // First query: fields mapped for this process that are not Multi-Valued, each mapped to a
    // column name.
    String msQuery =
        "select orf.orf_fieldname, orf.orf_fieldtype, orf.obj_key, prf.prf_iskey, prf.prf_case_insensitive, prf.prf_columnname, prf.tos_key, prf.prf_rowver, prf.orf_key from prf prf, orf orf where prf.orf_key=orf.orf_key and orf.orf_fieldtype!='Multi-Valued' and prf.tos_key=" +
        ioTosForm.getTosKey();

    // The same parent filter is used in both queries, so each level shows only its direct
    // children.
    if (psOrfKey != null && !psOrfKey.trim().equals("")) {
      msQuery += " and orf.orf_parent_orf_key=" + psOrfKey;
    }
    else {
      msQuery += " and orf.orf_parent_orf_key is null";
    }

    tcDataSet moDs = new tcDataSet();
    moDs.setQuery(getDatabase(), msQuery);
    moDs.executeQuery();

    String msOrfKey, msOrfFieldname, msOrfFieldType, msPrfIsKey, msPrfColumnName,
        msNodeGraphic, msLabel, msPrfCaseInsensitive;

    MutableTreeNode moChildNode = null;
    for (int i = 0; i < moDs.getRowCount(); i++) {
      moDs.goToRow(i);
      msOrfKey = moDs.getString("orf_key");
      msOrfFieldname = moDs.getString("orf_fieldname");
      msOrfFieldType = moDs.getString("orf_fieldtype");
      msPrfIsKey = moDs.getString("prf_iskey");
      msPrfCaseInsensitive = moDs.getString("prf_case_insensitive");
      msPrfColumnName = moDs.getString("prf_columnname");

      msNodeGraphic = "blankfolder.gif";
      // For example, field Status of type String mapped to column STATUS with prf_iskey 1 gives
      // the label "Status [String] = STATUS, <KEY>".
      msLabel = msOrfFieldname + " [" + msOrfFieldType + "] = " +
          msPrfColumnName;

      // The flags count as set only when they equal the string "1".
      if (msPrfIsKey.equals("1")) {
        msLabel += ", <KEY>";
      }
      if (msPrfCaseInsensitive.equals("1")) {
        msLabel += ", <Case-Insensitive>";
      }
      moChildNode = ioTree.addChildAt(poParent, msLabel, msNodeGraphic);
      ihPrfNodeKeys.put(moChildNode, msOrfKey);
      // Leaves are marked as filled right away because they never get children.
      ihPrfBoolean.put(moChildNode, new Boolean(true));
    }

    // Second query: Multi-Valued fields, joined to sdk so the label can show the name of the table
    // they map to.
    msQuery =
        "select orf.orf_fieldname, orf.orf_fieldtype, orf.obj_key, prf.prf_iskey, prf.sdk_key, sdk.sdk_name, prf.tos_key, prf.prf_rowver, prf.orf_key from prf prf, orf orf, sdk sdk where prf.orf_key=orf.orf_key and orf.orf_fieldtype='Multi-Valued' and prf.sdk_key=sdk.sdk_key and prf.tos_key=" +
        ioTosForm.getTosKey();

    if (psOrfKey != null && !psOrfKey.trim().equals("")) {
      msQuery += " and orf.orf_parent_orf_key=" + psOrfKey;
    }
    else {
      msQuery += " and orf.orf_parent_orf_key is null";
    }

    moDs = new tcDataSet();
    moDs.setQuery(getDatabase(), msQuery);
    moDs.executeQuery();

    moChildNode = null;
    for (int i = 0; i < moDs.getRowCount(); i++) {
      moDs.goToRow(i);
      msOrfKey = moDs.getString("orf_key");
      msOrfFieldname = moDs.getString("orf_fieldname");
      msOrfFieldType = moDs.getString("orf_fieldtype");
      String msSdkName = moDs.getString("sdk_name");

      msNodeGraphic = "blankfolder.gif";

      msLabel = msOrfFieldname + " [" + msOrfFieldType + "] = Table " +
          msSdkName;

      moChildNode = ioTree.addChildAt(poParent, msLabel, msNodeGraphic);
      // placeholder child so the node can be expanded and filled lazily
      ioTree.addChildAt(moChildNode, "");
      // The node is not marked in ihPrfBoolean, so its first expansion queries its children.
      ihPrfNodeKeys.put(moChildNode, msOrfKey);
    }

    // The parent is marked only after both queries have run.
    ihPrfBoolean.put(poParent, new Boolean(true));

  }

  private void refreshRootNode() {

  }

  /**
   * Works on the tree's current selection and selects the same node again afterwards.
   */
  private void refreshNode() throws Exception {
    MutableTreeNode moSelection = (MutableTreeNode)
        ioTree.getSelectionPath().getLastPathComponent();
    refreshNode( (MutableTreeNode) moSelection);
    TreePath treePath = new TreePath(((DefaultMutableTreeNode) moSelection).
                                     getPath());
    ioTree.setSelectionPath(treePath);

  }

  private void refreshNode(MutableTreeNode poNode) throws Exception {

  }

  private void refreshRuleNode(MutableTreeNode poNode, String psRuleKey) throws
      Exception {

  }

  private void refreshRuleElementNode(MutableTreeNode poNode,
                                      String psRuleElementKey) throws Exception {

  }

  private void removeAllChildNodes(DefaultMutableTreeNode poNode) {

  }


  /**
   * Replaces the root with one labelled with the process name, fills the top-level mappings and
   * expands the root so they show; it resets the maps itself as well.
   */
  private void loadTosDataView() throws Exception {

    if (ioTosForm.getTosKey().equals("")) {
      return;
    }

    ihPrfNodeKeys = new Hashtable();
    ihPrfBoolean = new Hashtable();

    ioTree.setRootVisible(true);
    MutableTreeNode moRoot = ioTree.setRootTo(
        "Reconciliation Field Mappings for process: " +
        ioTosForm.getTosName(),
        "report_def.gif");
    // A null parent key selects the fields that have no parent orf.
    populatePrfNode(moRoot, null);

    ioTree.expandPath(new TreePath(moRoot));

  }


  /**
   * Opens the mapping form for a new top-level mapping, passing 1 where OnAddTableMap passes 2,
   * then reloads the tree and notifies the form. A blank process key returns from inside the try,
   * so no reload happens then.
   */
  private void OnAddFieldMap() {
    try {
      String msTosKey = ioTosForm.getTosKey();
      if (msTosKey == null || msTosKey.trim().equals("")) {
        return;
      }
      tcfrmPopup moPopupWin = new tcfrmPopup(this,
                                             "Add Reconciliation Field Mapping", true);
      tcfrmPRF moElemForm = new tcfrmPRF(moPopupWin, msTosKey,
                                         1);
      moPopupWin.addForm(moElemForm);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // The reload also runs when opening the popup threw, because the catch only prints the
    // exception.
    loadItems();
    ioTosForm.onPanelUpdate();
  }

  private void OnAddTableMap() {
    try {
      String msTosKey = ioTosForm.getTosKey();
      if (msTosKey == null || msTosKey.trim().equals("")) {
        return;
      }
      tcfrmPopup moPopupWin = new tcfrmPopup(this,
                                             "Add Reconciliation Table Mapping", true);
      tcfrmPRF moElemForm = new tcfrmPRF(moPopupWin, msTosKey,
                                         2);
      moPopupWin.addForm(moElemForm);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    loadItems();
    ioTosForm.onPanelUpdate();
  }


  /**
   * Looks up the selected field's parent orf key so the form opens in that context, loads the
   * selected mapping with loadFor before showing it, then reloads.
   */
  private void OnEditFieldMap() {
    if (isSelectedOrfKey == null || isSelectedOrfKey.trim().equals("")) {
      return;
    }
    try {
      String msTosKey = ioTosForm.getTosKey();
      if (msTosKey == null || msTosKey.trim().equals("")) {
        return;
      }
      tcDataSet moDs = new tcDataSet();
      moDs.setQuery(getDatabase(),
                    "select orf_parent_orf_key from orf where orf_key=" +
                    isSelectedOrfKey);
      moDs.executeQuery();
      tcfrmPopup moPopupWin = new tcfrmPopup(this,
                                             "Edit Reconciliation Field Mapping", true);
      tcfrmPRF moElemForm = new tcfrmPRF(moPopupWin, msTosKey,
                                         moDs.getString("orf_parent_orf_key"), 1);
      moElemForm.loadFor(isSelectedOrfKey);
      moPopupWin.addForm(moElemForm);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    loadItems();
    ioTosForm.onPanelUpdate();
  }


  /**
   * Same steps as OnEditFieldMap, but passes 2 to the form and uses the table-mapping title.
   */
  private void OnEditTableMap() {
    if (isSelectedOrfKey == null || isSelectedOrfKey.trim().equals("")) {
      return;
    }

    try {
      String msTosKey = ioTosForm.getTosKey();
      if (msTosKey == null || msTosKey.trim().equals("")) {
        return;
      }
      tcDataSet moDs = new tcDataSet();
      moDs.setQuery(getDatabase(),
                    "select orf_parent_orf_key from orf where orf_key=" +
                    isSelectedOrfKey);
      moDs.executeQuery();
      tcfrmPopup moPopupWin = new tcfrmPopup(this,
                                             "Edit Reconciliation Table Mapping", true);
      tcfrmPRF moElemForm = new tcfrmPRF(moPopupWin, msTosKey,
                                         moDs.getString("orf_parent_orf_key"), 2);
      moElemForm.loadFor(isSelectedOrfKey);
      moPopupWin.addForm(moElemForm);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    loadItems();
    ioTosForm.onPanelUpdate();
  }


  /**
   * Reached by a double-click; Multi-Valued fields go to table editing and all other field types
   * go to field editing.
   */
  private void OnEditPRF() {
    if (isSelectedOrfKey == null || isSelectedOrfKey.trim().equals("")) {
      return;
    }

    try {
      tcDataSet moDs = new tcDataSet();
      moDs.setQuery(getDatabase(),
                    "select orf_fieldtype from orf where orf_key=" +
                    isSelectedOrfKey);
      moDs.executeQuery();
      if (moDs.getString("orf_fieldtype").equals("Multi-Valued")) {
        OnEditTableMap();
      }
      else {
        OnEditFieldMap();
      }

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Fetches the prf row for the selected field and process together with its prf_rowver bytes,
   * wraps it in a tcPRFClient and hands it to tcDataObjectHandler.delete, then reloads whatever
   * the outcome.
   */
  private void OnDeleteMap() {
    if (isSelectedOrfKey == null || isSelectedOrfKey.trim().equals("")) {
      return;
    }

    try {
      String msTosKey = ioTosForm.getTosKey();
      if (msTosKey == null || msTosKey.trim().equals("")) {
        return;
      }

      tcDataSet moDs = new tcDataSet();
      moDs.setQuery(getDatabase(),
                    "select prf.orf_key, prf.tos_key, prf.prf_rowver from prf where prf.orf_key=" +
                    isSelectedOrfKey + " and prf.tos_key=" +
                    msTosKey);
      moDs.executeQuery();
      tcPRFClient moPrf = new tcPRFClient(moDs, msTosKey, isSelectedOrfKey,
                                          moDs.getByteArray("prf_rowver"));
      tcDataObjectHandler.delete(this, moPrf);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    loadItems();
    ioTosForm.onPanelUpdate();
  }

  /**
   * Defines an element mapping under the selected field. It shows an error dialog and returns
   * unless that field's type equals Multi-Valued, ignoring case here, before it checks the process
   * key.
   */
  private void OnAddChildFieldMap() {
    if (isSelectedOrfKey == null || isSelectedOrfKey.trim().equals("")) {
      return;
    }
    try {
      //QUERY DATABASE TO SEE IF ITS A MULTI VALUED PROPERTY
      tcDataSet moDs = new tcDataSet();
      moDs.setQuery(getDatabase(),
                    "select orf_fieldtype from orf where orf_key=" +
                    isSelectedOrfKey);
      moDs.executeQuery();
      if (!moDs.getString("orf_fieldtype").equalsIgnoreCase("Multi-Valued")) {
        tcErrorDialog.createErrorDialog(getFrame(),
                                        "Cannot map element fields for a Reconciliation Field not of type Multi-Valued");
        return;
      }

      String msTosKey = ioTosForm.getTosKey();
      if (msTosKey == null || msTosKey.trim().equals("")) {
        return;
      }
      tcfrmPopup moPopupWin = new tcfrmPopup(this, "Map Reconciliation Field", true);
      // The selected key is passed as the parent, so the new mapping is created beneath it.
      tcfrmPRF moElemForm = new tcfrmPRF(moPopupWin, msTosKey,
                                         isSelectedOrfKey, 1);
      moPopupWin.addForm(moElemForm);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    loadItems();
    ioTosForm.onPanelUpdate();
  }

  /**
   * Same checks as OnAddChildFieldMap, but passes 2 to the form.
   */
  private void OnAddChildTableMap() {
      if (isSelectedOrfKey == null || isSelectedOrfKey.trim().equals("")) {
        return;
      }
      try {
        //QUERY DATABASE TO SEE IF ITS A MULTI VALUED PROPERTY
        tcDataSet moDs = new tcDataSet();
        moDs.setQuery(getDatabase(),
                      "select orf_fieldtype from orf where orf_key=" +
                      isSelectedOrfKey);
        moDs.executeQuery();
        if (!moDs.getString("orf_fieldtype").equalsIgnoreCase("Multi-Valued")) {
          tcErrorDialog.createErrorDialog(getFrame(),
                                          "Cannot map element fields for a Reconciliation Field not of type Multi-Valued");
          return;
        }

        String msTosKey = ioTosForm.getTosKey();
        if (msTosKey == null || msTosKey.trim().equals("")) {
          return;
        }
        tcfrmPopup moPopupWin = new tcfrmPopup(this,"Map Reconciliation Field", true);
        tcfrmPRF moElemForm = new tcfrmPRF(moPopupWin, msTosKey,
                                           isSelectedOrfKey, 2);
        moPopupWin.addForm(moElemForm);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      loadItems();
      ioTosForm.onPanelUpdate();
    }


  /**
   * Selects the row under the pointer, then shows the popup only for nodes that map to an orf key,
   * so the root and empty space get no menu.
   */
  private void launchMenu(MouseEvent poEvent) {
    MouseEvent moEvent = poEvent;

    int mnSelRow = ioTree.getRowForLocation(moEvent.getX(), moEvent.getY());
  	if (mnSelRow == -1) {
  		return;
  	}
    // The right-clicked row becomes the tree's selection before the menu opens.
    ioTree.setSelectionRow(mnSelRow);

    MutableTreeNode moSelection = (MutableTreeNode)((TreePath)ioTree.
        getPathForLocation(moEvent.getX(), moEvent.getY())).
        getLastPathComponent();
    Object moOrfKey = (moSelection == null) ? null : ihPrfNodeKeys.get(
        moSelection);
    if (moOrfKey != null) {
      isSelectedOrfKey = (String) moOrfKey;
      setPrfPopupMenuSettings();
      launchPrfPopupMenu(moEvent);
    }

  }

  /**
   * Called only when no menu exists yet, so each item gets ioPopupListener once.
   */
  void createPrfPopupMenu() {
    ioPrfPopup = new tcPopupMenu();
    ioPrfPopup.setLightWeightPopupEnabled(false);
    setPrfPopupMenuActions();
    for (int i = 0; i < iaoPrfPopupMenuItems.length; i++) {
      ioPrfPopup.add(iaoPrfPopupMenuItems[i]);
      if (iaoPrfPopupMenuItems[i] instanceof JMenuItem) {
        JMenuItem moMenuItem = (JMenuItem) iaoPrfPopupMenuItems[i];
        moMenuItem.addActionListener(ioPopupListener);
      }
    }
  }

  void setPrfPopupMenuActions() {
    if (ibPrfPopupMenuActionsSet == false) {
      jmEditFieldMap.setFont(tcDefaults.getFont());
      jmEditFieldMap.setActionCommand("editFieldMap");
      jmEditTableMap.setFont(tcDefaults.getFont());
      jmEditTableMap.setActionCommand("editTableMap");
      jmAddChildFieldMap.setFont(tcDefaults.getFont());
      jmAddChildFieldMap.setActionCommand("addChildFieldMap");
      jmAddChildTableMap.setFont(tcDefaults.getFont());
      jmAddChildTableMap.setActionCommand("addChildTableMap");
      ibPrfPopupMenuActionsSet = true;
    }
  }

  /**
   * Enables every item first, then limits them by the selected field's type: other types allow
   * only Edit Field Map, and Multi-Valued allows Edit Table Map and both child definitions. If the
   * query throws, all items stay enabled.
   */
  private void setPrfPopupMenuSettings() {
    try {
      for (int i = 0; i < iaoPrfPopupMenuItems.length; i++) {
        iaoPrfPopupMenuItems[i].setEnabled(true);
      }

      tcDataSet moData = new tcDataSet();
      moData.setQuery(getDatabase(),
                      "select orf_fieldtype from orf orf where orf.orf_key=" +
                      isSelectedOrfKey);
      moData.executeQuery();

      String msFieldType = moData.getString("orf_fieldtype");

      if (!msFieldType.equals("Multi-Valued")) {
        jmEditFieldMap.setEnabled(true);
        jmEditTableMap.setEnabled(false);
        jmAddChildFieldMap.setEnabled(false);
        jmAddChildTableMap.setEnabled(false);
      }
      else {
        jmEditFieldMap.setEnabled(false);
        jmEditTableMap.setEnabled(true);
        jmAddChildFieldMap.setEnabled(true);
        jmAddChildTableMap.setEnabled(true);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * The menu appears at the event's coordinates relative to the component that received the click.
   */
  private void launchPrfPopupMenu(MouseEvent poEvent) {
    if (ioPrfPopup == null) {
      createPrfPopupMenu();
    }
    ioPrfPopup.show( (Component) poEvent.getSource(), poEvent.getX(),
                    poEvent.getY());
  }

  /**
   * Reloads only for state codes 2, 8 and 128 of the owning form's data set; all other codes are
   * ignored.
   */
  public void dataSetEvent(tcDataSetEvent poDataSetEvent) {

    if ( (poDataSetEvent.getStateCode() == 2 ||
          poDataSetEvent.getStateCode() == 8 ||
          poDataSetEvent.getStateCode() == 128)
        && getFormHolder() != null) { // only when attached to a form holder
      loadItems();
    }
  }

  /**
   * Returns the same image name whatever rule is passed.
   */
  private String getRuleImage(String psRule) {
    String msImage = "questionw.gif";
    return msImage;
  }

  /**
   * Gives subclasses access to the tree.
   */
  protected tcTree getTree() {
    return ioTree;
  }

  /**
   * Handles the popup menu commands, compared ignoring case, with the form holder's wait cursor
   * set around the chosen action.
   */
  private class PopupActionListener
      implements ActionListener {
    public void actionPerformed(ActionEvent poEvent) {
      getFormHolder().setWaitCursor(true);
      String msCommand = poEvent.getActionCommand();
      if (msCommand.equalsIgnoreCase("editFieldMap")) {
        OnEditFieldMap();
      }
      else if (msCommand.equalsIgnoreCase("editTableMap")) {
        OnEditTableMap();
      }
      else if (msCommand.equalsIgnoreCase("addChildFieldMap")) {
        OnAddChildFieldMap();
      }
      else if (msCommand.equalsIgnoreCase("addChildTableMap")) {
        OnAddChildTableMap();
      }
      getFormHolder().setWaitCursor(false);
    }
  }


}
