/*
 * Shows one SDK record's components and their property definitions as a two-level tree, with Add
 * and Delete buttons beside it. Every rebuild goes queryTree, then setSdkValues, updateButtons and
 * displayTree: one joined query fills ioTreeDs, and displayTree walks its rows to build component
 * nodes under the root and property nodes under them. The maps mhRoots and ioTreeHash tie nodes
 * back to data set rows, so the button and double-click handlers can move ioTreeDs to a node's row
 * before reading keys from it. Each edit, add or delete ends by querying again and rebuilding the
 * tree, which drops the old nodes.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dataobj.tcSDPClient;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcTree;
import com.selmedor.xl.gui.base.tcfrmPopup;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 *  Supportive component that represents a tree of the property definitions for
 *  a component.
 */
public class tcfrmSDPTree extends tcPanel implements ActionListener,
                                                     TreeSelectionListener {
    private final String csADD_PROPERTY = "ADD_PROPERTY";

    private final String csDELETE_PROPERTY = "DELETE_PROPERTY";

    /**
     * Maps a component's sdc_key text to its tree node, so later rows of the same component can
     * find their parent.
     */
    private Hashtable mhRoots = new Hashtable();

    /**
     * Maps every component and property node to the data set row it was built from. addNode also
     * uses membership here to tell component parents from the root.
     */
    private Hashtable ioTreeHash = new Hashtable();

    private tcTree ioTree = new tcTree();

    private String ioRootText;

    /**
     * The node the actions work on. Null means nothing is selected or the root is selected.
     */
    private DefaultMutableTreeNode ioNodeSelected;

    private tcButton pbAdd = new tcButton("Add Property");

    private tcButton pbDelete = new tcButton("Delete Property");

    private tcDataProvider ioDatabase;

    private tcDataSet ioTreeDs = new tcDataSet();

    private tcBaseForm ioParentWin;

    /**
     * Null means no SDK is loaded. While it is null, displayTree does nothing and updateButtons
     * keeps both buttons disabled.
     */
    private String isSdkKey = null;

    /**
     * An empty string makes queryTree return all versions instead of filtering on sdc_version.
     */
    private String isCurrentVersion = "";

    /**
     *  Creates a new tcfrmSDPTree object
     *
     * @param  poForm  the parent window / form used for this tree
     */
    public tcfrmSDPTree (tcBaseForm poForm) {
        ioParentWin = poForm;
        ioDatabase = poForm.getDatabase();

        TreeSelectionModel moTreeSelectionModel =
                ioTree.getSelectionModel();

        moTreeSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        ioTree.setSelectionModel(moTreeSelectionModel);
        // The root label is never tied to a data row, so the root never gets an entry in
        // ioTreeHash.
        ioTree.setRootTo("Components");

        jbInit();
    }


    /**
     *  Sets the sdkValues attribute of the tcfrmSDPTree object
     *
     * @param  psSdkKey          The sdk key
     * @param  psCurrentVersion  the sdk version
     */
    public void setSdkValues (String psSdkKey, String psCurrentVersion) {
        isSdkKey = psSdkKey;
        isCurrentVersion = psCurrentVersion;

        // A null key means no record is loaded, so the buttons are turned off and the row 0
        // selection is dropped. queryTree calls this again after each query, which puts the key
        // back.
        if (psSdkKey == null) {
            pbAdd.setEnabled(false);
            pbDelete.setEnabled(false);

            ioTree.removeSelectionRow(0);
        }
    }


    /**
     *  Clears tree and underlying data
     */
    public void clearAll () {
        mhRoots.clear();
        ioTree.removeAllItems();
        // Swaps in an empty, unopened data set, so a later displayTree returns early until a new
        // query runs.
        ioTreeDs = new tcDataSet();
    }


    /**
     *  Select proper records and populate the tree.
     */
    private void queryTree () {
        queryTree(isSdkKey, isCurrentVersion);
    }


    /**
     *  Select the proper records and populate tree.
     *
     * @param  psSdkKey          the sdk key
     * @param  psCurrentVersion  the sdk version, or an empty string for all versions
     */
    private void queryTree (String psSdkKey, String psCurrentVersion) {
        try {
            String msVersionStatement = "";
            // With version 3, for example, the clause " and sdc.sdc_version=3" is appended; the
            // empty default adds nothing.
            if (!psCurrentVersion.equals("")) {
                msVersionStatement = " and sdc.sdc_version=" +
                        psCurrentVersion;
            }

            ioTreeDs = new tcDataSet();

            // The outer joins give a component with no properties one row with null sdp columns.
            // The lkv join supplies lkv_decoded for addNode. Sorting on sdc_order is what keeps
            // each component's rows next to each other, and displayTree depends on that.
            ioTreeDs.setQuery(
                    getDatabase(),
                    "select sdk.sdk_key,sdk.sdk_name," + "sdc.sdc_key, sdc.sdc_label," +
                    "sdc.sdc_field_type, sdc.sdc_version, sdc.sdc_name," +
                    "sdp.sdp_key, sdp.sdp_property_name, sdp.sdp_property_value," +
                    "lkv.lkv_decoded " + " from lkv lkv," +
                    "sdk sdk LEFT OUTER JOIN sdc sdc on sdk.sdk_key=sdc.sdk_key" +
                    " LEFT OUTER JOIN sdp sdp on sdc.sdc_key=sdp.sdc_key " +
                    "where sdk.sdk_key=" + psSdkKey + msVersionStatement +
                    " and (sdc.sdc_default IS NULL OR sdc.sdc_default='0')" +
                    " and sdc.sdc_field_type=lkv.lkv_encoded " +
                    "order by sdc.sdc_order");

            ioTreeDs.executeQuery();

            // The key and version are stored only after the query succeeds. If it throws, the
            // earlier values and tree stay as they were.
            setSdkValues(psSdkKey, psCurrentVersion);
            updateButtons(ioTreeDs);
            displayTree();
        } catch (java.lang.Exception poException) {
            poException.printStackTrace();
        }
    }


    /**
     *  Populate the tree with the current data.
     */
    public void clear () {
        try {
            ioTree.removeAllItems();

            // queryTree already rebuilds the tree from the new rows. The calls after it repeat
            // that work on the same data set.
            queryTree();
            updateButtons();

            dbg("clear() - row count:" + ioTreeDs.getRowCount());

            displayTree();
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }


    /**
     *  Client level user interface initialization.
     */
    private void jbInit () {
        ioTree.addTreeSelectionListener(this);

        setLayout(new BorderLayout());

        pbAdd.addActionListener(this);
        pbAdd.setActionCommand(csADD_PROPERTY);
        pbAdd.setMnemonic('A');
        pbAdd.setToolTipText("Add a property");
        pbAdd.setEnabled(false);

        pbDelete.addActionListener(this);
        pbDelete.setActionCommand(csDELETE_PROPERTY);
        pbDelete.setMnemonic('D');
        pbDelete.setToolTipText("Delete a property");
        pbDelete.setEnabled(false);

        ioTree.setEditInPlace(false);

        tcPanel moLeftButtonPanel = new tcPanel();

        moLeftButtonPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        //GridbagLayout stuff
        gbc.insets = new Insets(2, 0, 2, 4);
        // The buttons are stacked in one column, each stretched to the panel width.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;

        gbc.insets = new Insets(2, 4, 2, 8);
        moLeftButtonPanel.add(pbAdd, gbc);
        moLeftButtonPanel.add(pbDelete, gbc);

        // The empty panel takes all the extra height, which keeps both buttons at the top.
        gbc.weighty = 1.0;
        moLeftButtonPanel.add(new JPanel(), gbc);

        tcPanel moTreePanel = new tcPanel ();
        moTreePanel.setLayout (new BorderLayout ());
        moTreePanel.add (new JScrollPane (ioTree), BorderLayout.CENTER);
        
        add(moLeftButtonPanel, BorderLayout.WEST);
        add(moTreePanel, BorderLayout.CENTER);
        //Double Click Listener
        ioTree.addMouseListener(new MouseAdapter () {
            public void mouseClicked (MouseEvent poEvent) {
                try {
                    // Exact equality with BUTTON1_MASK accepts only a plain left click: a held
                    // Shift or Ctrl adds bits and fails the test.
                    if (poEvent.getModifiers() == InputEvent.BUTTON1_MASK) {
                        if (poEvent.getClickCount() == 2) {
                            dbg("double click occurred");

                            if (ioNodeSelected == null ||
                                    ioNodeSelected.isRoot() == true) {
                            }
                            else {
                                // only property nodes (level 2) can be edited
                                if (ioNodeSelected.getLevel() == 2) {
                                    int nRowIndex = getRowIndex(ioNodeSelected);
                                    // ioTreeDs must sit on the node's row before getSqlText reads
                                    // that row's sdp_key.
                                    ioTreeDs.goToRow(nRowIndex);
                                    tcDataSet moSdpDs = new tcDataSet();
                                    // The blank SVD_DUMMY and svd_key columns come back with every
                                    // row of this data set that is handed to tcfrmSDP.
                                    moSdpDs.setQuery(
                                           getDatabase(),
                                           "select sdp.sdp_key,sdc.sdc_key,sdc.sdc_version, sdc.sdc_label, " +
                                            "sdc.sdk_key,sdc.sdc_name,sdc.sdc_field_type, " +
                                            "sdp.sdp_property_name,sdp.sdp_property_value,sdp.sdp_rowver, sdp.sdp_note," +
                                            "'' as SVD_DUMMY,'' as svd_key " +
                                            "from sdp sdp, sdc sdc where sdp.sdc_key=sdc.sdc_key and sdp.sdp_key=" +
                                            ioTreeDs.getSqlText("sdp_key"));
                                    moSdpDs.executeQuery();

                                    tcfrmPopup moPopupWin = new tcfrmPopup(ioParentWin,"Edit Property", true);

                                    tcfrmSDP moSdcPropertyForm = new tcfrmSDP (moPopupWin, moSdpDs);
                                    moPopupWin.addForm(moSdcPropertyForm);
                                }
                            }
                            // The refresh runs after every double click, including on the root or
                            // a component. displayTree clears ioNodeSelected, so it is read back
                            // from the tree's selection.
                            OnRefresh();
                            ioNodeSelected = (DefaultMutableTreeNode)
                                    ioTree.getLastSelectedPathComponent();

                        }
                        else if (poEvent.getClickCount() == 1) {
                        }
                    }
                } catch (java.lang.Exception poException) {
                    poException.printStackTrace();
                }
            }
        });
    }


    /**
     * Clears the SDK key first so the buttons are disabled before the tree is emptied.
     */
    public void OnNew () {
        setSdkValues(null, "");
        clearAll();
    }


    /**
     * Every navigation and save handler re-runs the query for the key and version the caller
     * passes, so the tree follows the record the parent form now shows.
     */
    public void OnQuery (String psSqlSdkKey, String psCurrentVersion) {
        queryTree (psSqlSdkKey, psCurrentVersion);
    }
    public void OnFirst (String psSqlSdkKey, String psCurrentVersion) {
        queryTree (psSqlSdkKey, psCurrentVersion);
    }
    public void OnLast (String psSqlSdkKey, String psCurrentVersion) {
        queryTree (psSqlSdkKey, psCurrentVersion);
    }
    public void OnNext (String psSqlSdkKey, String psCurrentVersion) {
        queryTree (psSqlSdkKey, psCurrentVersion);
    }
    public void OnPrevious (String psSqlSdkKey, String psCurrentVersion) {
        queryTree (psSqlSdkKey, psCurrentVersion);
    }


    public void OnRefresh (String psSqlSdkKey, String psCurrentVersion) {
        queryTree(psSqlSdkKey, psCurrentVersion);
    }


    /**
     * Re-queries using the stored key and version, for callers that have no current values to
     * pass.
     */
    public void OnRefresh () {
        queryTree();
    }


    public void OnSave (String psSqlSdkKey,
            String psCurrentVersion) {
        queryTree(psSqlSdkKey, psCurrentVersion);
    }


    /**
     *  ActionListener for buttons.
     *
     * @param  poEvent  the action event
     */
    public void actionPerformed (ActionEvent poEvent) {
        String msAction = poEvent.getActionCommand();
        String msSdkKey = "";

        // With no node selected, the key comes from the stored SDK. Otherwise it comes from the
        // selected node's row, and any failure there clears the selection and ends the action.
        if (ioNodeSelected == null) {
            msSdkKey = isSdkKey;
        }
        else {
            try {
                int mnRowIndex = this.getRowIndex(ioNodeSelected);
                ioTreeDs.goToRow(mnRowIndex);
                msSdkKey = ioTreeDs.getSqlText("sdk_key");
            } catch (java.lang.Exception poException) {
                poException.printStackTrace();
                ioNodeSelected = null;
                return;
            }
        }

        if (msAction.equals(csADD_PROPERTY)) {
            // A property node is also accepted here. Its row carries the same sdc columns as its
            // component, so the new property goes to that component.
            if (ioNodeSelected == null) {
                new tcErrorDialog (ioParentWin.getFrame (),
                        "No component was selected.");
                return;
            }
            tcfrmPopup moPopupWin =
                    new tcfrmPopup(ioParentWin, "Add Property", true);
            try {
                // The form gets the component's key, label, field type and version from the row
                // that ioTreeDs was moved to above.
                tcfrmSDP moPropertyForm = new tcfrmSDP(moPopupWin,
                        ioTreeDs.getSqlText("sdc_key"),
                        ioTreeDs.getString("sdc_label"),
                        ioTreeDs.getString("sdc_field_type"),
                        ioTreeDs.getString("sdc_version"));
                moPopupWin.addForm(moPropertyForm);

                ioNodeSelected = (DefaultMutableTreeNode)
                        ioTree.getLastSelectedPathComponent();
            } catch (java.lang.Exception poException) {
                poException.printStackTrace();
            }
        } else if (msAction.equals(csDELETE_PROPERTY)) {
            deleteProperty();
            return;
        }

        // The tree is re-queried after the popup returns, so a property added there shows up.
        clear();
        this.OnRefresh();

        // Explicitly set selection
        ioNodeSelected = (DefaultMutableTreeNode)
                ioTree.getLastSelectedPathComponent();
    }


    /**
     * Records the newly selected node. A root selection is stored as null, so add and delete act
     * as if nothing were chosen.
     */
    public void valueChanged (TreeSelectionEvent poTreeSelection) {
        ioNodeSelected = (DefaultMutableTreeNode)
                poTreeSelection.getPath().getLastPathComponent();

        if (ioNodeSelected == ioTree.getRoot()) {
            ioNodeSelected = null;
        }
    }


    public void updateButtons () {
        updateButtons(ioTreeDs);
    }


    /**
     *  Enables the buttons only when an sdk is set and it has rows.
     *
     * @param  moDs  the data set backing the tree
     */
    public void updateButtons (tcDataSet moDs) {
        try {
            ioTreeDs = moDs;

            if (isSdkKey == null || moDs.getRowCount() < 1) {
                pbAdd.setEnabled(false);
                pbDelete.setEnabled(false);
            } else {
                pbAdd.setEnabled(true);
                pbDelete.setEnabled(true);
            }
        } catch (java.lang.Exception poException) {
            poException.printStackTrace();
        }
    }


    /**
     *  Rebuilds the tree: one node per component, with its properties as children.
     *
     * @exception  java.lang.Exception  on data access errors
     */
    public void displayTree () throws java.lang.Exception {
        // Returns without touching the existing nodes when there is no open data set or no SDK
        // key.
        if (ioTreeDs == null || isSdkKey == null || !ioTreeDs.isOpen()) {
            return;
        }

        dbg("displayTree() - row count:" + ioTreeDs.getRowCount());

        // Both maps are emptied together with the tree, so no entry points to a removed node.
        ioNodeSelected = null;
        mhRoots.clear();
        ioTreeHash.clear();
        ioTree.removeAllItems();

        String msPreviousSdcKey = "";

        try {
            for (int mnRow = 0; mnRow < ioTreeDs.getRowCount(); mnRow++) {
                ioTreeDs.goToRow(mnRow);

                dbg("SDC KEY:(" + mnRow + ") " + ioTreeDs.getSqlText("sdc_key"));

                MutableTreeNode moComponentNode = null;
                MutableTreeNode moPropertyNode = null;

                // A run of rows with the same sdc_key forms one component. For rows (sdc 5, sdp
                // 10), (sdc 5, sdp 11), (sdc 7, no sdp), this builds: component 5 on row 0 with
                // property 10 on row 0, property 11 on row 1, then component 7 on row 2 with no
                // child.
                if (msPreviousSdcKey.equals(ioTreeDs.getSqlText("sdc_key"))) {
                    MutableTreeNode moParentNode = (MutableTreeNode)
                            mhRoots.get(ioTreeDs.getSqlText("sdc_key"));
                    moPropertyNode = addNode(mnRow, moParentNode);
                    ioTreeHash.put(moPropertyNode, new Integer(mnRow));
                } else {
                    moComponentNode = addNode(mnRow, ioTree.getRoot());

                    mhRoots.put(ioTreeDs.getSqlText("sdc_key"), moComponentNode);
                    // A component node and its first property node both map to the same row,
                    // because one joined row describes both.
                    ioTreeHash.put(moComponentNode, new Integer(mnRow));

                    // A null sdp_key comes from the outer join for a component without properties.
                    // That component gets no child node.
                    if (!ioTreeDs.isNull("sdp_key")) {
                        moPropertyNode = addNode(mnRow, moComponentNode);
                        ioTreeHash.put(moPropertyNode, new Integer(mnRow));
                    }
                }

                msPreviousSdcKey = ioTreeDs.getSqlText("sdc_key");
            }

            // getRowCount grows as each row expands, so the loop also reaches the rows it has just
            // revealed and opens the whole tree.
            for (int mnRow = 0; mnRow < ioTree.getRowCount(); mnRow++) {
                ioTree.expandRow(mnRow);
            }
        } catch (java.lang.Exception moException) {
            moException.printStackTrace();
        }
    }


    /**
     *  Adds a component node (when the parent is not a component) or a
     *  property node for the given row.
     *
     * @param  pnIndex       the data set row
     * @param  poParentNode  the node to add to
     * @return               the new node
     */
    private MutableTreeNode addNode (int pnIndex,
                                     MutableTreeNode poParentNode)
            throws java.lang.Exception {
        // Moves ioTreeDs to the row, so callers read the same row afterwards.
        ioTreeDs.goToRow(pnIndex);

        // A parent missing from ioTreeHash can only be the root, so the new node is a component
        // labelled like "Name (type)". Otherwise it is a property labelled "name = value".
        if (!ioTreeHash.containsKey((Object) poParentNode)) {
            String msComponentLabel = ioTreeDs.getString("sdc_label");
            msComponentLabel += " (";
            msComponentLabel += ioTreeDs.getString("sdc_field_type");
            msComponentLabel += ")";

            return ioTree.addChildAt(poParentNode, msComponentLabel);
        } else {
            String msPropertyLabel = ioTreeDs.getString("sdp_property_name");
            msPropertyLabel += " = ";
            // For resource lookup fields, the "Type" property keeps an svd key. The label shows
            // that key's svd_svr_type and falls back to the raw value if the lookup finds nothing
            // or fails.
            if (ioTreeDs.getString("lkv_decoded").equals("com.selmedor.xl.client.base.tcITResourceLookupField")) {
                try {
                    if (ioTreeDs.getString("sdp_property_name").equals("Type")) {
                        tcDataSet moSvdDs = new tcDataSet();

                        moSvdDs.setQuery(
                               getDatabase(),
                               "select svd_svr_type from svd where svd_key=" +
                                ioTreeDs.getSqlText("sdp_property_value"));
                        moSvdDs.executeQuery();
                        if (moSvdDs.isEmpty()) {
                            msPropertyLabel += ioTreeDs.getString("sdp_property_value");
                        }
                        else {
                            msPropertyLabel += moSvdDs.getString("svd_svr_type");
                        }
                    }
                    else {
                        msPropertyLabel += ioTreeDs.getString("sdp_property_value");
                    }
                } catch (java.lang.Exception poException) {
                    poException.printStackTrace();
                    msPropertyLabel += ioTreeDs.getString("sdp_property_value");
                }
            }
            else {
                msPropertyLabel += ioTreeDs.getString("sdp_property_value");
            }

            return ioTree.addChildAt(poParentNode, msPropertyLabel);
        }
    }


    /**
     *  Deletes the selected property.
     */
    private void deleteProperty () {
        try {
            if (ioNodeSelected == null) {
                new tcErrorDialog (ioParentWin.getFrame (),
                        "No property was selected.");
                return;
            } else if (!ioNodeSelected.isLeaf()) {
                new tcErrorDialog (ioParentWin.getFrame (),
                        "Only properties can be deleted.");
                return;
            }

            int mnRowIndex = this.getRowIndex(ioNodeSelected);
            ioTreeDs.goToRow(mnRowIndex);
            tcDataSet moSdpDs = new tcDataSet();
            // sdp_rowver is fetched with the key so that tcSDPClient gets the row version along
            // with the identifiers.
            moSdpDs.setQuery(ioDatabase,
                    "select sdp_key,sdc_key,sdp_rowver from sdp where sdp_key=" +
                    ioTreeDs.getSqlText("sdp_key"));
            moSdpDs.executeQuery();

            tcSDPClient moSdpClient = new tcSDPClient (moSdpDs,
                moSdpDs.getString ("sdp_key"),
                moSdpDs.getString ("sdc_key"),
                moSdpDs.getByteArray ("sdp_rowver"));
            tcDataObjectHandler.delete (getFormHolder (), moSdpClient);

            // The tree is re-queried so the deleted property disappears from the tree.
            this.clear();
        } catch (java.lang.Exception poException) {
            poException.printStackTrace();
        }
    }


    //=============================================================================================
    // UTILITY FUNCTIONS
    //=============================================================================================

    /**
     *  Returns the data set row a tree node was built from.
     *
     * @param  poNode  the tree node
     * @return         the data set row
     */
    private int getRowIndex (TreeNode poNode) {
        // Casting to DefaultMutableTreeNode selects the other overload, so this call does not
        // recurse.
        return this.getRowIndex((DefaultMutableTreeNode) poNode);
    }


    /**
     *  Returns the data set row a tree node was built from.
     *
     * @param  poNode  the tree node
     * @return         the data set row
     */
    private int getRowIndex (DefaultMutableTreeNode poNode) {
        // A node that was never mapped, such as the root, yields null here. The unboxing then
        // throws, and the calling handlers catch it.
        return ((Integer) ioTreeHash.get((Object) poNode)).intValue();
    }


    /**
     * Receives trace messages from the rebuild and double-click code and discards them.
     */
    private void dbg (String psMessage) {
    }
}
