/*
 * Shows one adapter's tasks as a Swing tree and lets the user add, delete, edit, reorder and
 * re-nest them, writing each change back through tcADTClient objects. clear() runs
 * queryForTaskTree to fill ioDataSet with the top-level task rows followed by their descendants.
 * setDataSet then enables the buttons, and displayTree turns each row into a node while filling
 * mhRoots (task key to node) and mhRowIndexes (node to row). Actions that touch a task map the
 * selected node back to its row through mhRowIndexes. setAdapterKey must come before loading, and
 * static SELECTION fields on the dialog and form classes carry the chosen task kind between the
 * add and edit helpers.
 */
package com.selmedor.xl.adapterfactory.guibase;

import com.selmedor.xl.adapterfactory.dialogs.tcdlgDisplayAdapterTaskLegend;
import com.selmedor.xl.adapterfactory.forms.tcfrmAdapterTask;
import com.selmedor.xl.adapterfactory.forms.tcfrmLogicTask;
import com.selmedor.xl.adapterfactory.forms.tcfrmSetVariableTask;
import com.selmedor.xl.client.base.tcfrmCarrierBase;
import com.selmedor.xl.client.dataobj.tcADTClient;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcTree;
import com.selmedor.xl.gui.base.tcfrmPopup;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Listens to its own buttons through actionPerformed and to tree selection through valueChanged,
 * so one instance is both the view of the task tree and the handler of every user action on it.
 */
public class tcAdapterTaskTree extends tcPanel
                               implements ActionListener, TreeSelectionListener {

    /**
     * Set by walk when it finds the matching node. Every call, recursive ones included, resets it
     * to false on entry. After a recursive call returns, the enclosing loop reads it to stop
     * scanning further siblings.
     */
    private boolean                 ibStopWalkingTree                       = false;

    /**
     * Icon file names that addNode hands to tcTree.addChildAt or tcImageLoader, chosen by the
     * row's adt_type.
     */
    private final String            JAVA_TASK_GIF                           = "java.gif";
    private final String            OPEN_RMI_GIF                            = "legendw.gif";
    private final String            OPEN_TIBCO_GIF                          = "tibco.gif";
    private final String            OPEN_MQSERIES_GIF                       = "mq.gif";
    private final String            OPEN_JMS_GIF                            = "jms.gif";
    private final String            OPEN_JDBC_GIF                           = "globew.gif";
    private final String            LOGIC_TASK_GIF                          = "lt.gif";
    private final String            LOOP_TASK_GIF                           = "dupw.gif";
    private final String            UTILITY_TASK_GIF                        = "utility_task.gif";
    private final String            SET_VARIABLE_TASK_GIF                   = "variable_task.gif";
    private final String            STORED_PROC_GIF                         = "projectw.gif";
    private final String            REMOTE_TASK_GIF                         = "icon.gif";
    private final String            XLAPI_TASK_GIF                          = "xellerate_icon1.gif";

    /**
     * Direction codes passed to saveUpDownSequence and saveLeftRightSequence to choose which
     * neighbour or which new parent is written.
     */
    private final int               MOVE_UP                                 = 0;
    private final int               MOVE_DOWN                               = 1;
    private final int               MOVE_LEFT                               = 2;
    private final int               MOVE_RIGHT                              = 3;

    /**
     * Despite the name, displayTree puts every row here, keyed by its adt_key. This lets a child
     * row find its parent node, and lets the move and delete code find the node whose children it
     * renumbers.
     */
    private Hashtable               mhRoots                                 = new Hashtable();
    /**
     * Maps each node to the Integer row index of its task in ioDataSet. The root has no entry, so
     * unboxing its lookup throws, which is why getTaskKey answers null for it.
     */
    private Hashtable               mhRowIndexes                            = new Hashtable();

    private tcTree                  ioTaskTree                              = new tcTree();
    private String                  ioRootText;
    /**
     * The node last selected in the tree, or null when nothing or the root is selected. Add treats
     * null as top level; delete refuses it.
     */
    private DefaultMutableTreeNode  ioNodeSelected;
    /**
     * Replaced with fresh instances on each double-click edit and each add, then handed to a popup
     * by loadEditForm1 or loadAddForm1.
     */
    private tcfrmAdapterTask        ioTaskForm;
    private tcfrmLogicTask          ioLogicForm;
    private tcfrmSetVariableTask    ioSetVarForm;

    private JButton                 ioBtnUp                                 = new tcButton();
    private JButton                 ioBtnDown                               = new tcButton();
    private JButton                 ioBtnNodeLeft                           = new tcButton();
    private JButton                 ioBtnNodeRight                          = new tcButton();

    private tcButton                ipbAdd                                  = new tcButton("Add");
    private tcButton                ipbDelete                               = new tcButton("Delete");
    private tcButton                ipbLegend                               = new tcButton("Legend");

    /**
     * Database handle taken from the parent window once; the client objects and several count
     * queries run on it.
     */
    private tcDataProvider          moDatabase;
    /**
     * Holds the adapter's task rows with every parent row before its children. Its cursor is
     * shared by all methods, so each one moves it with goToRow before reading a column.
     */
    private tcDataSet               ioDataSet;
    private tcDataSet               ioChildDataSet;

    private tcBaseForm              moParentWin;
    /**
     * Key of the adapter whose tasks are shown, concatenated into the queries; a null key stops
     * displayTree from building anything.
     */
    private String                  isAdapterKey                            = null;

    public tcAdapterTaskTree(tcBaseForm pParenWin) {
        moParentWin = pParenWin;
        moDatabase = pParenWin.getDatabase();
        ioDataSet = null;

        // Single selection keeps at most one node selected, which every action assumes when it
        // reads getSelectionPath or getLastSelectedPathComponent.
        TreeSelectionModel TSM = ioTaskTree.getSelectionModel();
        TSM.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        ioTaskTree.setSelectionModel(TSM);
        jbInit();

    }

    // allows other objects to tell us which adapter we are assigned to
    public void setAdapterKey(String psAdapterKey) {
        // A null key disables adding and deleting and clears any selection of row 0. A non-null
        // key enables nothing here, since setDataSet decides the button states.
        isAdapterKey = psAdapterKey;
        if (psAdapterKey == null) {
            ipbAdd.setEnabled(false);
            ipbDelete.setEnabled(false);
            ioTaskTree.removeSelectionRow(0);
        }
    }

    /**
     * Empties the tree and the key map and resets the root label to an empty string. Because
     * ioDataSet is dropped, clear cannot reload until setDataSet supplies a data set again, as
     * queryForTaskTree runs its query on that object.
     */
    public void clearAll() {
        mhRoots.clear();
        ioTaskTree.removeAllItems();
        setRoot("");
        ioChildDataSet = null;
        ioDataSet = null;
    }

    /**
     * Counts rows whose adt_parent_key equals the given key; retrieveChildTasks uses the count to
     * decide whether to recurse.
     */
    private int getChildCount(String psParentKey) throws Exception {
        tcDataSet qds = new tcDataSet();
        qds.setQuery(getDatabase(),
                     "SELECT COUNT(*) as ChildTaskTotal FROM adt WHERE adt_parent_key=" +
                     psParentKey);
        qds.executeQuery();
        return qds.getInt("ChildTaskTotal");
    }

    /**
     * Appends each child of the given task to ioDataSet in adt_sequence order and, right after
     * each child, recurses into that child's own children. Rows therefore come out depth first,
     * each after its parent. Example: children A1 and A2 of A, with A1 owning A1a, are appended as
     * A1, A1a, A2. A failure prints its trace and keeps the rows appended so far.
     */
    private void retrieveChildTasks(String psParentKey) {
        try {
            tcDataSet qChildTasks = new tcDataSet();
            qChildTasks.setQuery(getDatabase(),
                                 "SELECT adp_type,adt.adp_key,adt_key,adt_parent_key, adt_sequence, adt_name, ADT_TYPE, ADT_ROWVER,ADT_UPDATE,ADT_UPDATEBY  FROM adt adt, adp adp WHERE adt.adp_key=adp.adp_key AND adt_parent_key=" +
                                 psParentKey + " order by adt_sequence");
            qChildTasks.executeQuery();

            for (int x = 0; x < qChildTasks.getRowCount(); x++) {
                qChildTasks.goToRow(x);

                // The new row goes at the end of ioDataSet, after every row already loaded.
                int nTaskCount = ioDataSet.getRowCount();
                ioDataSet.insertRow(nTaskCount++);


                // Copies by column position. This works because this query and the one in
                // queryForTaskTree select the same ten columns in the same order.
                for (int colIndex = 0; colIndex < ioDataSet.getColumnCount(); colIndex++) {
                    ioDataSet.setString(colIndex,
                                        qChildTasks.getString(colIndex));
                }

                // The count query avoids running a child query for leaves; the recursion goes as
                // deep as tasks are nested.
                if (getChildCount(qChildTasks.getString("adt_key")) > 0)
                    retrieveChildTasks(qChildTasks.getString("adt_key"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces ioDataSet's contents with this adapter's top-level tasks (null parent key) in
     * sequence order, then calls retrieveChildTasks for each one to append all its descendants.
     * Example: top-level A and B, with A owning A1 and A2, give rows A, B, A1, A2.
     */
    private void queryForTaskTree() {
        try {
            ioDataSet.setQuery(getDatabase(),
                               "select adp_type,adt.adp_key,adt_key, adt_parent_key, adt_sequence, adt_name, ADT_TYPE, ADT_ROWVER,ADT_UPDATE,ADT_UPDATEBY from adt adt, adp adp where adt.adp_key=adp.adp_key AND adt.adp_key=" +
                               isAdapterKey +
                               " AND ADT_PARENT_KEY IS NULL ORDER BY adt.adt_sequence");
            ioDataSet.executeQuery();

            // The count is taken before the loop, so rows appended by retrieveChildTasks are not
            // treated as top-level tasks and loaded a second time.
            int nRowCount = ioDataSet.getRowCount();

            for (int x = 0; x < nRowCount; x++) {
                // Repositioning on each pass keeps the read of adt_key on the top-level row,
                // whatever the previous pass did with ioDataSet.
                ioDataSet.goToRow(x);

                retrieveChildTasks(ioDataSet.getString("adt_key"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the whole view from the database: empties the tree, re-queries into the existing
     * ioDataSet, re-applies button states through setDataSet and rebuilds nodes and maps with
     * displayTree. Delete, add and simple-statement saves call it to show their changes.
     */
    public void clear() {
        try {
            ioTaskTree.removeAllItems();
            queryForTaskTree();
            setDataSet(ioDataSet);
            displayTree();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the three side buttons and four arrow buttons to actionPerformed through their action
     * command strings, lays them out around the tree, and installs the double-click handler that
     * opens a task for editing.
     */
    private void jbInit() {

        ioTaskTree.addTreeSelectionListener(this);
        this.setLayout(new BorderLayout());
        // Add and Delete start disabled; setDataSet enables them once a data set is open and an
        // adapter key is known.
        ipbAdd.setEnabled(false);
        ipbDelete.setEnabled(false);
        ipbAdd.addActionListener(this);
        ipbAdd.setActionCommand("add_adapter_task");
        ipbAdd.setMnemonic('A');
        ipbAdd.setToolTipText("Add an adapter task.");
        ipbDelete.addActionListener(this);
        ipbDelete.setActionCommand("delete_adapter_task");
        ipbDelete.setMnemonic('D');
        ipbDelete.setToolTipText("Delete an adapter task.");
        ipbLegend.addActionListener(this);
        ipbLegend.setActionCommand("legend");
        ipbLegend.setMnemonic('L');
        ipbLegend.setToolTipText("Legend describing adapter task icons");

        ioBtnUp.setEnabled(true);
        ioBtnDown.setEnabled(true);
        ioBtnNodeLeft.setEnabled(true);
        ioBtnNodeRight.setEnabled(true);


        ioBtnUp.addActionListener(this);
        ioBtnUp.setActionCommand("up");
        ioBtnUp.setIcon(tcImageLoader.getIcon("uptrans.gif"));
        ioBtnUp.setMnemonic('u');
        ioBtnUp.setToolTipText("Move item up");
        ioBtnDown.addActionListener(this);
        ioBtnDown.setActionCommand("down");
        ioBtnDown.setIcon(tcImageLoader.getIcon("downtrans.gif"));
        ioBtnDown.setMnemonic('d');
        ioBtnDown.setToolTipText("Move item down");
        ioBtnNodeLeft.addActionListener(this);
        ioBtnNodeLeft.setActionCommand("node_left");
        ioBtnNodeLeft.setIcon(tcImageLoader.getIcon("prevtrans.gif"));
        ioBtnNodeLeft.setToolTipText("Move item out");
        ioBtnNodeLeft.setMnemonic('z');
        ioBtnNodeRight.addActionListener(this);
        ioBtnNodeRight.setActionCommand("node_right");
        ioBtnNodeRight.setIcon(tcImageLoader.getIcon("nexttrans.gif"));
        ioBtnNodeRight.setToolTipText("Move item in");
        ioBtnNodeRight.setMnemonic('x');

        ioTaskTree.setEditInPlace(false);

        // Begin laying out panels.
        tcPanel moLeftButtonPanel = new tcPanel();
        moLeftButtonPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 0, 2, 4);
        // A gridy of -1 is GridBagConstraints.RELATIVE. With gridx fixed at 0, each added
        // component goes directly below the previous one in a single column.
        gbc.gridy = -1;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(2, 4, 2, 8);
        moLeftButtonPanel.add(ipbAdd, gbc);
        moLeftButtonPanel.add(ipbDelete, gbc);
        moLeftButtonPanel.add(ipbLegend, gbc);
        // The trailing empty panel takes all the extra vertical weight, which keeps the three
        // buttons packed at the top of the column.
        gbc.weighty = 1.0;
        moLeftButtonPanel.add(new JPanel(), gbc);

        tcPanel moTreePanel = new tcPanel();
        moTreePanel.setLayout(new BorderLayout());
        tcPanel moTopButtonPanel = new tcPanel();
        moTreePanel.add(moTopButtonPanel, BorderLayout.NORTH);
        moTreePanel.add(new JScrollPane(ioTaskTree), BorderLayout.CENTER);
        // One row of four equal cells for the up, down, out and in arrows above the scrolling
        // tree.
        moTopButtonPanel.setLayout(new GridLayout(1, 4));
        moTopButtonPanel.add(ioBtnUp);
        moTopButtonPanel.add(ioBtnDown);
        moTopButtonPanel.add(ioBtnNodeLeft);
        moTopButtonPanel.add(ioBtnNodeRight);

        this.add(moLeftButtonPanel, BorderLayout.WEST);
        this.add(moTreePanel, BorderLayout.CENTER);

        // Only a double-click opens an editor. The handler maps the node's ADT_TYPE to the static
        // SELECTION values that loadEditForm1 reads to choose the adapter task, logic or
        // set-variable form.
        ioTaskTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent poEvent) {
                try {
                    // Equality with BUTTON1_MASK accepts only a plain left click; holding a
                    // modifier key adds bits and fails the test.
                    if (poEvent.getModifiers() == InputEvent.BUTTON1_MASK) {
                        if (poEvent.getClickCount() == 2) {

                            if (ioNodeSelected != null) {

                                // Positions the shared cursor on the clicked task's row, which
                                // loadEditForm1 hands to the chosen form's loadForEdit.
                                int nRowIndex = ((Integer)mhRowIndexes.get(ioNodeSelected)).intValue();
                                ioDataSet.goToRow(nRowIndex);
                                // New forms are built for each edit, so no earlier instance is
                                // reused.
                                ioTaskForm = new tcfrmAdapterTask(false);
                                ioLogicForm = new tcfrmLogicTask(false);
                                ioSetVarForm = new tcfrmSetVariableTask(false);

                                String sType =
                                    ioDataSet.getString("ADT_TYPE");

                                // Most branches set one form's selection to a number and the
                                // others to -1, and loadEditForm1 tests the adapter task selection
                                // first. Java is tested by a separate if, so no branch of the
                                // chain below overrides it. A type matched by no branch keeps
                                // whatever values an earlier click or add left in these static
                                // fields.
                                if (sType.equalsIgnoreCase("Java")) {
                                    tcfrmLogicTask.SELECTION = -1;
                                    tcfrmAdapterTask.SELECTION = 0;
                                }

                                if (sType.equalsIgnoreCase("REMOTE")) {
                                    tcfrmLogicTask.SELECTION = -1;
                                    tcfrmAdapterTask.SELECTION = 12;
                                } else if (sType.equalsIgnoreCase("Utility")) {
                                    tcfrmLogicTask.SELECTION = -1;
                                    tcfrmAdapterTask.SELECTION = 8;
                                    tcfrmSetVariableTask.SELECTION = -1;
                                } else if (sType.equalsIgnoreCase("XLAPI")) {
                                    tcfrmLogicTask.SELECTION = -1;
                                    tcfrmAdapterTask.SELECTION = 13;
                                    tcfrmSetVariableTask.SELECTION = -1;
                                } else if (sType.equalsIgnoreCase("HANDLE_ERROR")) {
                                    tcfrmLogicTask.SELECTION = -1;
                                    tcfrmSetVariableTask.SELECTION = -1;
                                    tcfrmAdapterTask.SELECTION = 9;
                                } else if (sType.equalsIgnoreCase("SETVAR_TASK")) {
                                    tcfrmSetVariableTask.SELECTION = 0;
                                    tcfrmLogicTask.SELECTION = -1;
                                    tcfrmAdapterTask.SELECTION = -1;
                                } else if (sType.equalsIgnoreCase("Web Service")) {
                                    // Web Service, MQ Series, Tibco, JDBC, RMI, Socket and JMS get
                                    // adapter selections 1 to 7, which loadEditForm1 does not
                                    // list, plus logic and set-variable selections of -1.
                                    // Double-clicking them therefore opens no form.
                                    tcfrmLogicTask.SELECTION = -1;
                                    tcfrmSetVariableTask.SELECTION = -1;
                                    tcfrmAdapterTask.SELECTION = 1;
                                } else if (sType.equalsIgnoreCase("PROC_DEFINITION")) {
                                    tcfrmLogicTask.SELECTION = -1;
                                    tcfrmSetVariableTask.SELECTION = -1;
                                    tcfrmAdapterTask.SELECTION = 10;
                                } else if (sType.equalsIgnoreCase("MQ Series")) {
                                    tcfrmLogicTask.SELECTION = -1;
                                    tcfrmSetVariableTask.SELECTION = -1;
                                    tcfrmAdapterTask.SELECTION = 2;
                                } else if (sType.equalsIgnoreCase("Tibco")) {
                                    tcfrmLogicTask.SELECTION = -1;
                                    tcfrmSetVariableTask.SELECTION = -1;
                                    tcfrmAdapterTask.SELECTION = 3;
                                } else if (sType.equalsIgnoreCase("RMI")) {
                                    tcfrmLogicTask.SELECTION = -1;
                                    tcfrmSetVariableTask.SELECTION = -1;
                                    tcfrmAdapterTask.SELECTION = 5;
                                } else if (sType.equalsIgnoreCase("JDBC")) {
                                    tcfrmLogicTask.SELECTION = -1;
                                    tcfrmSetVariableTask.SELECTION = -1;
                                    tcfrmAdapterTask.SELECTION = 4;
                                } else if (sType.equalsIgnoreCase("Socket")) {
                                    tcfrmLogicTask.SELECTION = -1;
                                    tcfrmSetVariableTask.SELECTION = -1;
                                    tcfrmAdapterTask.SELECTION = 6;
                                } else if (sType.equalsIgnoreCase("JMS")) {
                                    tcfrmSetVariableTask.SELECTION = -1;
                                    tcfrmLogicTask.SELECTION = -1;
                                    tcfrmAdapterTask.SELECTION = 7;
                                } else if (sType.equalsIgnoreCase("LOGIC_WHILE_TASK")) {
                                    tcfrmSetVariableTask.SELECTION = -1;
                                    tcfrmAdapterTask.SELECTION = -1;
                                    tcfrmLogicTask.SELECTION = 0;
                                } else if (sType.equalsIgnoreCase("LOGIC_FOR_TASK")) {
                                    tcfrmAdapterTask.SELECTION = -1;
                                    tcfrmSetVariableTask.SELECTION = -1;
                                    tcfrmLogicTask.SELECTION = 1;
                                } else if (sType.equalsIgnoreCase("LOGIC_IF_TASK")) {
                                    tcfrmAdapterTask.SELECTION = -1;
                                    tcfrmSetVariableTask.SELECTION = -1;
                                    tcfrmLogicTask.SELECTION = 2;
                                } else if (sType.equalsIgnoreCase("LOGIC_ELSE_IF_TASK")) {
                                    tcfrmAdapterTask.SELECTION = -1;
                                    tcfrmSetVariableTask.SELECTION = -1;
                                    tcfrmLogicTask.SELECTION = 4;
                                } else if (sType.equalsIgnoreCase("LOGIC_ELSE_TASK") ||
                                           sType.equalsIgnoreCase("LOGIC_BREAK_TASK") ||
                                           sType.equalsIgnoreCase("LOGIC_RETURN_TASK") ||
                                           sType.equalsIgnoreCase("LOGIC_CONTINUE_TASK")) {
                                    // ELSE, BREAK, RETURN and CONTINUE rows have nothing to edit.
                                    // The return leaves the handler before the INSTANCE_TYPE reset
                                    // below.
                                    tcfrmAdapterTask.SELECTION = -1;
                                    return;
                                }

                                loadEditForm1();

                                // The selected row index is read before OnRefresh so the same row
                                // can be selected again afterwards; ioNodeSelected is then re-read
                                // from that selection.
                                TreePath moSelPath =
                                    ioTaskTree.getSelectionPath();
                                int nNodeIndex =
                                    ioTaskTree.getRowForPath(moSelPath);
                                ((tcfrmCarrierBase)moParentWin).OnRefresh();

                                ioTaskTree.setSelectionRow(nNodeIndex);
                                ioNodeSelected =
                                        (DefaultMutableTreeNode)ioTaskTree.getLastSelectedPathComponent();
                            }
                        } else if (poEvent.getClickCount() == 1) {
                        }

                        // Any plain left click clears the instance type that launchEditorForm may
                        // have set on the adapter task form during an add.
                        tcfrmAdapterTask.INSTANCE_TYPE = -1;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Dispatches on the action command strings set in jbInit. Delete is followed by a parent
     * window refresh. Add is followed by re-reading the selected node, because the add paths that
     * save something rebuild the tree and select a new row.
     */
    public void actionPerformed(ActionEvent e) {
        String msAction = e.getActionCommand();

        if (msAction.equals("delete_adapter_task")) {
            deleteAdapterTask();
            ((tcfrmCarrierBase)moParentWin).OnRefresh();
        } else if (msAction.equals("legend")) {
            new tcdlgDisplayAdapterTaskLegend(moParentWin.getFormHolder());
        } else if (msAction.equals("add_adapter_task")) {
            addAdapterTask();
            ioNodeSelected =
                    (DefaultMutableTreeNode)ioTaskTree.getLastSelectedPathComponent();
        } else if (msAction.equals("up")) {
            moveNodeUp();
        } else if (msAction.equals("down")) {
            moveNodeDown();
        } else if (msAction.equals("node_left")) {
            moveNodeLeft();
        } else if (msAction.equals("node_right")) {
            moveNodeRight();
        }


    }

    /**
     * Decides whether a new task should become a child of the selected node. Returns true with no
     * selection (the caller handles that as top level), false for RETURN, BREAK and CONTINUE rows,
     * true for any other adt_type containing LOGIC_ such as LOGIC_IF_TASK, and false for
     * everything else. It leaves the ioDataSet cursor on the selected row.
     */
    private boolean isLogicNode() throws Exception {
        if (ioNodeSelected == null) {
            return true;
        }
        int nRowIndex = ((Integer)mhRowIndexes.get(ioNodeSelected)).intValue();
        ioDataSet.goToRow(nRowIndex);
        String sLogicType = ioDataSet.getString("adt_type");

        if (sLogicType.equals("LOGIC_RETURN_TASK") ||
            sLogicType.equals("LOGIC_BREAK_TASK") ||
            sLogicType.equals("LOGIC_CONTINUE_TASK")) {
            return false;
        } else {
            if (sLogicType.indexOf("LOGIC_") > -1) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Tracks the node at the event's path. The root is stored as null, so add and delete treat it
     * as no task selected.
     */
    public void valueChanged(TreeSelectionEvent poTreeSelection) {
        ioNodeSelected =
                (DefaultMutableTreeNode)poTreeSelection.getPath().getLastPathComponent();
        if (ioNodeSelected == ioTaskTree.getRoot()) {
            ioNodeSelected = null;
        }
    }

    /**
     * Asks tcAdapterTaskDialog for the kind of task, picks the parent key for the new task from
     * the selection, and hands it to launchEditorForm. Example: with a FOR row selected and an
     * ordinary choice, the new task's parent is the FOR row's adt_key; with a plain Java row
     * selected it is that row's adt_parent_key, which makes a sibling.
     */
    protected void addAdapterTask() {
        try {
            tcAdapterTaskDialog ioATD =
                new tcAdapterTaskDialog(moParentWin.getFrame());

            // A negative result from showDialog ends the add with nothing created and the root
            // stored as the selection.
            if (ioATD.showDialog() < 0) {
                ioNodeSelected =
                        (DefaultMutableTreeNode)ioTaskTree.getRoot();
                return;
            }

            // No selection adds at top level with a null parent; a selected non-logic task adds a
            // sibling under that task's parent.
            if (ioNodeSelected == null || !isLogicNode()) {
                if(ioNodeSelected == null){
                    launchEditorForm(null);
                }else{
                    if (ioNodeSelected != null && !isLogicNode()) {
                        int nRowIndex =
                            ((Integer)mhRowIndexes.get(ioNodeSelected)).intValue();
                        ioDataSet.goToRow(nRowIndex);
                          launchEditorForm(ioDataSet.getString("adt_parent_key"));
                    }   
                }
            } else {
                int nRowIndex =
                    ((Integer)mhRowIndexes.get(ioNodeSelected)).intValue();
                ioDataSet.goToRow(nRowIndex);
                // Choices 8 and 10 map to the logic form selections that editing uses for
                // LOGIC_IF_TASK and LOGIC_ELSE_IF_TASK rows, and choice 9 saves a LOGIC_ELSE_TASK
                // row. These go beside the selected logic node; every other choice nests inside
                // it.
                int nSelection = tcAdapterTaskDialog.SELECTION;
                if (nSelection == 8 || nSelection == 9 || nSelection == 10) {
                    launchEditorForm(ioDataSet.getString("adt_parent_key"));
                } else {
                    launchEditorForm(ioDataSet.getString("adt_key"));
                }

            }
            // Reset after each add that does not throw, so the next add or edit starts without
            // this add's instance type.
            tcfrmAdapterTask.INSTANCE_TYPE = -1;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes the selected task through tcDataObjectHandler using its key, adp_key and adt_rowver,
     * reloads everything with clear(), then renumbers the remaining siblings so their adt_sequence
     * values run from 0 again. Example: deleting the middle one of siblings at 0, 1 and 2
     * renumbers the last from 2 to 1.
     */
    private void deleteAdapterTask() {
        try {
            if (ioNodeSelected == null) {
                new tcErrorDialog(moParentWin.getFrame(),
                                  "Cannot delete.");
                return;
            }

            int nRowIndex = ((Integer)mhRowIndexes.get(ioNodeSelected)).intValue();
            ioDataSet.goToRow(nRowIndex);
            ioDataSet.getInt("adt_sequence");
            // The parent key is read before the delete and the reload, while the cursor still sits
            // on the deleted task's row.
            String psParentKey = ioDataSet.getString("adt_parent_key");


            // The always-false WHERE yields an empty result that tcADTClient is built on; the same
            // pattern precedes every client object in this class.
            tcDataSet qds = new tcDataSet();
            qds.setQuery(moDatabase,
                         "SELECT * FROM act where 1=2");
            qds.executeQuery();
            tcADTClient ADT =
                    new tcADTClient(qds, ioDataSet.getString("adt_key"),
                                    ioDataSet.getString("adp_key"),
                                    ioDataSet.getByteArray("adt_rowver"));
            tcDataObjectHandler.delete(getFormHolder(), ADT);
            // After the reload mhRoots holds the rebuilt nodes, so the parent lookup below finds
            // the new node for that key.
            clear();

            // A parent key with no node, such as the empty one of a top-level task, means the
            // root's children are renumbered.
            if (((DefaultMutableTreeNode)mhRoots.get(psParentKey)) ==
                null) {
                resequenceFromRoot(((DefaultMutableTreeNode)ioTaskTree.getRoot()));
            } else {
                resequenceFromRoot(((DefaultMutableTreeNode)mhRoots.get(psParentKey)));
            }

            ioNodeSelected = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each direct child's position under the given node as its adt_sequence, 0 for the
     * first, with one save per child; deeper descendants are untouched. Each child needs an entry
     * in mhRowIndexes. A missing one stops the loop in the catch, after the earlier children are
     * already saved.
     */
    private void resequenceFromRoot(DefaultMutableTreeNode poRootNode) {
        try {
            int nRowIndex;
            tcDataSet qds = new tcDataSet();
            qds.setQuery(moDatabase,
                         "SELECT * FROM act WHERE 1=2");
            qds.executeQuery();

            int nChildNodeCount = poRootNode.getChildCount();
            for (int nIndex = 0; nIndex < nChildNodeCount; nIndex++) {
                DefaultMutableTreeNode moChildNode = (DefaultMutableTreeNode)poRootNode.getChildAt(nIndex);
                nRowIndex = ((Integer)mhRowIndexes.get(moChildNode)).intValue();
                ioDataSet.goToRow(nRowIndex);
                tcADTClient ADT =
                    new tcADTClient(qds,
                                    ioDataSet.getString("adt_key"),
                                    ioDataSet.getString("adp_key"),
                                    ioDataSet.getByteArray("adt_rowver"));
                ADT.setInt("adt_sequence", nIndex);
                tcDataObjectHandler.save(getFormHolder(), ADT);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persists a move already made in the tree model: the selected node's new parent key and its
     * new sequence. Both directions append the node as the last child, so the sequence written is
     * the last index. Example: moved into a parent that now has four children, the node gets
     * sequence 3.
     */
    private void saveLeftRightSequence(int pnDirection) {
        try {
            if (pnDirection == this.MOVE_LEFT) {
                TreeNode ioChildNode =
                        (TreeNode)ioTaskTree.getLastSelectedPathComponent();
                int nRowIndex = -1;
                String sParentKey = null;
                DefaultMutableTreeNode ioParent =
                        (DefaultMutableTreeNode)ioChildNode.getParent();

                // A root parent has no row, so the task becomes top level and an empty parent key
                // is written.
                if (!ioParent.isRoot()) {
                    nRowIndex = ((Integer)mhRowIndexes.get(ioParent)).intValue();
                    ioDataSet.goToRow(nRowIndex);
                    sParentKey = ioDataSet.getString("adt_key");
                } else {
                    sParentKey = null;
                }

                int nRowIndex1 =
                    ((Integer) mhRowIndexes.get((DefaultMutableTreeNode)ioChildNode)).
                    intValue();
                ioDataSet.goToRow(nRowIndex1);

                tcDataSet qds = new tcDataSet();
                qds.setQuery(moDatabase,
                             "SELECT * FROM act where 1=2");
                qds.executeQuery();

                TreeModel ioTreeModel =
                    (DefaultTreeModel)ioTaskTree.getModel();
                // Counted after the move, so the count includes the node itself; count minus one
                // is its index as the last child.
                int nodeindex = (ioParent.getChildCount());

                tcADTClient ADT =
                    new tcADTClient(qds, ioDataSet.getString("adt_key"),
                                    ioDataSet.getString("adp_key"),
                                    ioDataSet.getByteArray("adt_rowver"));

                if (sParentKey != null) {
                    ADT.setString("adt_parent_key", sParentKey);

                } else {
                    ADT.setString("adt_parent_key", "");
                }

                ADT.setInt("adt_sequence", nodeindex - 1);
                tcDataObjectHandler.save(getFormHolder(), ADT);
            } else if (pnDirection == this.MOVE_RIGHT) {
                TreeNode ioChildNode =
                        (TreeNode)ioTaskTree.getLastSelectedPathComponent();

                DefaultMutableTreeNode ioParent =
                    (DefaultMutableTreeNode)ioChildNode.getParent();
                // Moving in places the node under a task, so the new parent's row is looked up
                // directly.
                int nRowIndex = ((Integer)mhRowIndexes.get(ioParent)).intValue();
                ioDataSet.goToRow(nRowIndex);
                String sParentKey = ioDataSet.getString("adt_key");

                int nRowIndex1 =
                    ((Integer) mhRowIndexes.get((DefaultMutableTreeNode)ioChildNode)).
                    intValue();
                ioDataSet.goToRow(nRowIndex1);

                tcDataSet qds = new tcDataSet();
                qds.setQuery(moDatabase,
                             "SELECT * FROM act where 1=2");
                qds.executeQuery();

                TreeModel ioTreeModel =
                    (DefaultTreeModel)ioTaskTree.getModel();
                // moveNodeRight appended the node, so this index equals the new parent's child
                // count minus one.
                int nodeindex =
                    ioTreeModel.getIndexOfChild(ioParent, ioChildNode);

                tcADTClient ADT =
                    new tcADTClient(qds, ioDataSet.getString("adt_key"),
                                    ioDataSet.getString("adp_key"),
                                    ioDataSet.getByteArray("adt_rowver"));

                if (sParentKey != null) {
                    ADT.setString("adt_parent_key", sParentKey);

                } else {
                    ADT.setString("adt_parent_key", "");
                }

                ADT.setInt("adt_sequence", nodeindex);
                tcDataObjectHandler.save(getFormHolder(), ADT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persists a swap of two adjacent siblings already made in the model: the moved node's parent
     * key and index, then the index of the sibling it passed. Example: siblings P, Q, R with R
     * moved up become P, R, Q; R is saved with 1 and the displaced Q, found at index 2, with 2.
     */
    private void saveUpDownSequence(int pnDirection) {
        try {

            TreeNode ioChildNode =
                    (TreeNode)ioTaskTree.getLastSelectedPathComponent();
            DefaultMutableTreeNode ioParent =
                (DefaultMutableTreeNode)ioChildNode.getParent();
            int nRowIndex = -1;
            String sParentKey = null;
            // For a top-level node the parent key stays null and is written as null;
            // saveLeftRightSequence writes an empty string in the same case.
            if (!ioParent.isRoot()) {
                nRowIndex = ((Integer)mhRowIndexes.get(ioParent)).intValue();
                ioDataSet.goToRow(nRowIndex);
                sParentKey = ioDataSet.getString("adt_key");
            } else {
                sParentKey = null;
            }
            tcDataSet qds = new tcDataSet();
            qds.setQuery(moDatabase,
                         "SELECT * FROM act where 1=2");
            qds.executeQuery();

            int nRowIndex1 =
                ((Integer) mhRowIndexes.get((DefaultMutableTreeNode)ioChildNode)).
                intValue();
            ioDataSet.goToRow(nRowIndex1);

            int nodeindex = ioParent.getIndex(ioChildNode);
            tcADTClient ADT =
                new tcADTClient(qds, ioDataSet.getString("adt_key"),
                                ioDataSet.getString("adp_key"),
                                ioDataSet.getByteArray("adt_rowver"));
            ADT.setString("adt_parent_key", sParentKey);
            ADT.setInt("adt_sequence", nodeindex);
            tcDataObjectHandler.save(getFormHolder(), ADT);

            DefaultMutableTreeNode ioDisplacedNode = null;

            // Moving up leaves the displaced sibling right after the node; moving down leaves it
            // right before.
            if (pnDirection == this.MOVE_UP) {
                ioDisplacedNode =
                        (DefaultMutableTreeNode)ioParent.getChildAt(++nodeindex);
            } else if (pnDirection == this.MOVE_DOWN) {
                ioDisplacedNode =
                        (DefaultMutableTreeNode)ioParent.getChildAt(--nodeindex);
            }

            nRowIndex1 = ((Integer)mhRowIndexes.get(ioDisplacedNode)).intValue();
            ioDataSet.goToRow(nRowIndex1);
            nodeindex = ioParent.getIndex(ioDisplacedNode);
            tcADTClient ADT2 =
                new tcADTClient(qds, ioDataSet.getString("adt_key"),
                                ioDataSet.getString("adp_key"),
                                ioDataSet.getByteArray("adt_rowver"));
            ADT2.setInt("adt_sequence", nodeindex);
            tcDataObjectHandler.save(getFormHolder(), ADT2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether a node may receive children from moveNodeRight: true for adt_type values containing
     * LOGIC_IF, LOGIC_ELSE, LOGIC_FOR or LOGIC_WHILE, false otherwise. A failed lookup counts as
     * movable.
     */
    private boolean isMovable(DefaultMutableTreeNode poSelectedNode, int pnDirection) {
        try {
            int nRowIndex =
                ((Integer)mhRowIndexes.get(poSelectedNode)).intValue();
            ioDataSet.goToRow(nRowIndex);
            if (ioDataSet.getString("adt_type").indexOf("LOGIC_IF") > -1 ||
                ioDataSet.getString("adt_type").indexOf("LOGIC_ELSE") > -1 ||
                ioDataSet.getString("adt_type").indexOf("LOGIC_FOR") > -1 ||
                ioDataSet.getString("adt_type").indexOf("LOGIC_WHILE") > -1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns the node's adt_key, or null when the node has no row (the root) or the lookup fails.
     * The move methods use the null to renumber the root's children.
     */
    private String getTaskKey(DefaultMutableTreeNode poNode) {
        try {
            int nRowIndex =
                ((Integer)mhRowIndexes.get(poNode)).intValue();
            ioDataSet.goToRow(nRowIndex);
            return ioDataSet.getString("adt_key");
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Compares two nodes by the text= part of their toString, taken from text= up to the next
     * comma and trimmed. Example: a string containing text=Java1,icon=... yields text=Java1.
     * Identity is not used, so two nodes with the same label are equal. Each string must contain
     * text= followed later by a comma, or substring throws.
     */
    private boolean isEqual(DefaultMutableTreeNode poDisplacedNode,
                            DefaultMutableTreeNode poChildNode) {
        String sDisplacedNode = poDisplacedNode.toString();
        sDisplacedNode = sDisplacedNode.substring(sDisplacedNode.indexOf("text="),
                sDisplacedNode.length());
        sDisplacedNode = sDisplacedNode.substring(0,
                sDisplacedNode.indexOf(","));

        String sChildNode = poChildNode.toString();
        sChildNode = sChildNode.substring(sChildNode.indexOf("text="),
                                          sChildNode.length());
        sChildNode = sChildNode.substring(0, sChildNode.indexOf(","));

        if (sChildNode.trim().equals(sDisplacedNode.trim())) {
            return true;
        }

        return false;

    }

    /**
     * Counts nodes in display order until it reaches the first node equal to poDisplacedNode; each
     * caller passes the result to setSelectionRow. Each visited node adds one, and a non-leaf adds
     * its whole subtree whether or not it is expanded. Example: root children A (holding A1, A2)
     * and B, target A2: A1 counts 1, A2 makes 2, the recursion returns 2 and A adds 1, giving 3.
     * That is A2's row when the root is row 0 and A is expanded.
     */
    private int walk(TreeModel poModel, Object poRootNode,
                     DefaultMutableTreeNode poDisplacedNode) {
        int nNodeCount = poModel.getChildCount(poRootNode);
        int nCounter = 0;
        DefaultMutableTreeNode moChildNode = null;
        ibStopWalkingTree = false;

        for (int nIndex = 0; nIndex < nNodeCount && !ibStopWalkingTree;
             nIndex++) {
            moChildNode =
                    (DefaultMutableTreeNode)poModel.getChild(poRootNode, nIndex);
            if ((isEqual(poDisplacedNode, moChildNode))) {
                ibStopWalkingTree = true;
                nCounter++;

                // Returning here, together with the flag, ends the scan in every enclosing call,
                // because each caller's loop condition sees the flag once the recursive call
                // returns.
                return nCounter;
            } else if (!poModel.isLeaf(moChildNode)) {
                nCounter = nCounter +
                        walk(poModel, moChildNode, poDisplacedNode) + 1;
            } else {
                nCounter++;
            }
        }

        return nCounter;

    }

    /**
     * Swaps the selected node with the sibling above it in the tree model, saves both sequences,
     * refreshes the parent window and reselects the node's row found by walk. At index 0 under a
     * non-root parent nothing happens. At index 0 under the root the node stays put, but the save
     * and refresh steps still run.
     */
    protected void moveNodeUp() {
        int mnIndex, nRow;
        boolean bReSequence = false;

        TreePath moSelPath = ioTaskTree.getSelectionPath();
        if (moSelPath == null)
            return;
        DefaultTreeModel moModel =
            (DefaultTreeModel)ioTaskTree.getModel();
        DefaultMutableTreeNode moSelectedNode =
                (DefaultMutableTreeNode)moSelPath.getLastPathComponent();
        // Read before the move; for a top-level node the parent is the root, for which getTaskKey
        // returns null.
        String msParentTaskKey =
                getTaskKey((DefaultMutableTreeNode)moSelectedNode.getParent());
        if (moSelectedNode.isRoot()) {
            return;
        }



        mnIndex = moSelectedNode.getParent().getIndex(moSelectedNode);
        nRow = this.ioTaskTree.getRowForPath(moSelPath);

        if (mnIndex > 0) {
            DefaultMutableTreeNode moUpperNode =
                (DefaultMutableTreeNode)moModel.getChild(moSelectedNode.getParent(),
                    mnIndex - 1);
            TreePath moUpperPath = new TreePath(moModel.getPathToRoot(moUpperNode));
            // Both branches insert the node one position earlier under the same parent, since the
            // node above shares that parent. insertNodeInto detaches the node from its old
            // position first, so inserting at mnIndex - 1 turns P, N into N, P. The branch for an
            // expanded container also re-expands it and requests the full renumber below.
            if (!moModel.isLeaf(moUpperNode) && ioTaskTree.isExpanded(moUpperPath)) {

                moModel.insertNodeInto(moSelectedNode,
                               (DefaultMutableTreeNode)moUpperNode.getParent(),
                               mnIndex - 1);
                // insertNodeInto reports only the insertion, so the structure-changed event makes
                // the tree redraw the sibling list without the node's old position.
                moModel.nodeStructureChanged(moUpperNode.getParent());
                ioTaskTree.expandPath(new TreePath(moModel.getPathToRoot(moUpperNode)));
                bReSequence = true;
            } else {

                moModel.insertNodeInto(moSelectedNode, (MutableTreeNode)moSelectedNode.getParent(),
                                       mnIndex - 1);
                moModel.nodeStructureChanged(moSelectedNode.getParent());
                --nRow;
            }

        } else if (!((DefaultMutableTreeNode)moSelectedNode.getParent()).isRoot()) {
            return;
        }

        ioTaskTree.setSelectionPath(moSelPath);
        ioTaskTree.scrollPathToVisible(moSelPath);
        // Runs after the selection is restored, because saveUpDownSequence reads the moved node
        // from the tree selection.
        saveUpDownSequence(this.MOVE_UP);

        // The renumber uses mhRoots and mhRowIndexes as they stand, which still map the nodes
        // moved here to their rows.
        if (bReSequence) {
            if (msParentTaskKey != null) {
                resequenceFromRoot(((DefaultMutableTreeNode)mhRoots.get(msParentTaskKey)));
            } else {
                resequenceFromRoot(((DefaultMutableTreeNode)ioTaskTree.getRoot()));
            }
        }

        ((tcfrmCarrierBase)moParentWin).OnRefresh();

        // walk matches by label, so after the refresh the row of a node labelled like the moved
        // one is selected.
        int nNewIndex =
                walk(ioTaskTree.getModel(),
                     ioTaskTree.getRoot(), moSelectedNode);

        ioTaskTree.setSelectionRow(nNewIndex);
        ioNodeSelected = (DefaultMutableTreeNode)
                         ioTaskTree.getLastSelectedPathComponent();
    }

    /**
     * Moves the selected node out of its parent to become the last child of its grandparent, saves
     * its new parent and sequence, renumbers the children of the parent it left, and reselects it.
     * Example: grandparent children X, P, Y with N inside P give X, P, Y, N, and N gets sequence
     * 3. A top-level node does not move, but the save and renumber still run.
     */
    protected void moveNodeLeft() {
        TreePath moSelPath = ioTaskTree.getSelectionPath();
        if (moSelPath == null)
            return;
        int nRow = ioTaskTree.getRowForPath(moSelPath);
        DefaultTreeModel moModel =
            (DefaultTreeModel)ioTaskTree.getModel();
        DefaultMutableTreeNode moSelectedNode =
                (DefaultMutableTreeNode)moSelPath.getLastPathComponent();
        String msParentTaskKey =
                getTaskKey((DefaultMutableTreeNode)moSelectedNode.getParent());

        DefaultMutableTreeNode moParentNode = null;

        if (!((DefaultMutableTreeNode)
            moSelectedNode.getParent()).isRoot()) {
            moParentNode = (DefaultMutableTreeNode)moSelectedNode.getParent();
            int mnLastIndex = moSelectedNode.getParent().getChildCount();
            // The grandparent's count is taken before the insert. Since the node is removed from a
            // different parent, that count is exactly the append position.
            moModel.insertNodeInto(moSelectedNode, (MutableTreeNode)moSelectedNode.getParent().getParent(),
                                   moParentNode.getParent().getChildCount());
            // Notifying at the grandparent covers both the old parent, which lost a child, and the
            // grandparent, which gained one.
            moModel.nodeStructureChanged(moParentNode.getParent());
        }

        moSelPath = new TreePath(moModel.getPathToRoot(moSelectedNode));
        moParentNode = (DefaultMutableTreeNode)moSelectedNode.getParent();
        ioTaskTree.setSelectionPath(moSelPath);
        ioTaskTree.scrollPathToVisible(moSelPath);
        nRow = ioTaskTree.getRowForPath(moSelPath);

        saveLeftRightSequence(MOVE_LEFT);

        // Closes the gap left in the old parent: its remaining children are renumbered from 0.
        if (msParentTaskKey != null) {
            resequenceFromRoot(((DefaultMutableTreeNode)mhRoots.get(msParentTaskKey)));
        } else {
            resequenceFromRoot(((DefaultMutableTreeNode)ioTaskTree.getRoot()));
        }
        ((tcfrmCarrierBase)moParentWin).OnRefresh();
        int xc =
                walk(ioTaskTree.getModel(),
                     ioTaskTree.getRoot(), moSelectedNode);
        ioTaskTree.setSelectionRow(xc);
        ioNodeSelected = (DefaultMutableTreeNode)ioTaskTree.getLastSelectedPathComponent();

    }

    /**
     * Moves the selected node into the sibling above it, as that sibling's last child, provided
     * the sibling passes isMovable; otherwise an error dialog is shown and nothing changes.
     * Example: siblings A, IF1, N, B, with IF1 holding c, give IF1 holding c then N, and A, IF1, B
     * are renumbered 0 to 2.
     */
    protected void moveNodeRight() {
        int mnIndex;
        TreePath moSelPath = ioTaskTree.getSelectionPath();
        if (moSelPath == null)
            return;
        int nRow = ioTaskTree.getRowForPath(moSelPath);
        DefaultTreeModel moModel =
            (DefaultTreeModel)ioTaskTree.getModel();
        DefaultMutableTreeNode moSelectedNode =
                (DefaultMutableTreeNode)moSelPath.getLastPathComponent();
        String msParentTaskKey =
                getTaskKey((DefaultMutableTreeNode)moSelectedNode.getParent());
        mnIndex = moSelectedNode.getParent().getIndex(moSelectedNode);

        // A first child has no sibling above it and stays in place, but the save and renumber
        // steps below still run.
        if (mnIndex > 0) {
            DefaultMutableTreeNode moUpperNode =
                (DefaultMutableTreeNode)moModel.getChild(moSelectedNode.getParent(),
                    mnIndex - 1);

            if (!isMovable(moUpperNode, MOVE_RIGHT)) {
                new tcErrorDialog(moParentWin.getFrame(),
                                  "Cannot add a task to a non-logic and loop tasks.");
                return;
            }

            TreePath moUpperPath = new TreePath(moModel.getPathToRoot(moUpperNode));

            moModel.insertNodeInto(moSelectedNode, moUpperNode,
                                   moUpperNode.getChildCount());
            // The upper node's parent is both the old parent and the new parent's parent, so one
            // structure-changed event there covers both.
            moModel.nodeStructureChanged(moUpperNode.getParent());
            ioTaskTree.expandPath(new TreePath(moModel.getPathToRoot(moUpperNode)));

        }

        moSelPath = new TreePath(moModel.getPathToRoot(moSelectedNode));
        ioTaskTree.setSelectionPath(moSelPath);
        ioTaskTree.scrollPathToVisible(moSelPath);
        saveLeftRightSequence(this.MOVE_RIGHT);

        if (msParentTaskKey != null) {
            resequenceFromRoot(((DefaultMutableTreeNode)mhRoots.get(msParentTaskKey)));
        } else {
            resequenceFromRoot(((DefaultMutableTreeNode)ioTaskTree.getRoot()));
        }

        ((tcfrmCarrierBase)moParentWin).OnRefresh();

        int nNewIndex =
                walk(ioTaskTree.getModel(),
                     ioTaskTree.getRoot(), moSelectedNode);
        ioTaskTree.setSelectionRow(nNewIndex);
        ioNodeSelected =
                (DefaultMutableTreeNode)ioTaskTree.getLastSelectedPathComponent();
    }

    /**
     * Swaps the selected node with the sibling below it, saves both sequences, refreshes, and
     * reselects it by walk. The last child of any parent returns without change.
     */
    protected void moveNodeDown() {

        int mnSecIndex;
        boolean bReSequence = false;
        TreePath moSelPath = ioTaskTree.getSelectionPath();
        if (moSelPath == null)
            return;
        int nRow = ioTaskTree.getRowForPath(moSelPath);
        DefaultTreeModel moModel =
            (DefaultTreeModel)ioTaskTree.getModel();
        DefaultMutableTreeNode moSelectedNode =
                (DefaultMutableTreeNode)moSelPath.getLastPathComponent();
        DefaultMutableTreeNode moOldParent =
            (DefaultMutableTreeNode)moSelectedNode.getParent();
        if (moSelectedNode.isRoot()) {
            return;
        }

        int mnIndex = moSelectedNode.getParent().getIndex(moSelectedNode);

        // Both branches insert the node at the next index under the same parent; because the node
        // is detached first, inserting at index + 1 turns N, Q into Q, N. The branch for an
        // expanded container also re-expands it and renumbers the old parent.
        if (mnIndex < moSelectedNode.getParent().getChildCount() - 1) {
            DefaultMutableTreeNode moLowerNode =
                (DefaultMutableTreeNode)moModel.getChild(moSelectedNode.getParent(),
                    mnIndex + 1);
            TreePath moLowerPath = new TreePath(moModel.getPathToRoot(moLowerNode));

            if (!moModel.isLeaf(moLowerNode) && ioTaskTree.isExpanded(moLowerPath)) {
                TreeModel moTreeModel =
                    ioTaskTree.getModel();
                int index =
                    moTreeModel.getIndexOfChild(moSelectedNode.getParent(), moSelectedNode);
                moModel.insertNodeInto(moSelectedNode,
                                       (DefaultMutableTreeNode)moSelectedNode.getParent(),
                                       index + 1);
                moModel.nodeStructureChanged(moLowerNode.getParent());
                ioTaskTree.expandPath(new TreePath(moModel.getPathToRoot(moLowerNode)));
                bReSequence = true;
            } else {

                moModel.insertNodeInto(moSelectedNode, (MutableTreeNode)moSelectedNode.getParent(),
                                       mnIndex + 1);
                moModel.nodeStructureChanged(moSelectedNode.getParent());
            }

        } else {
            // The last child returns here, leaving the tree unchanged.
            if (mnIndex == moSelectedNode.getParent().getChildCount() - 1) {
                return;
            }

            if (!((DefaultMutableTreeNode)
                moSelectedNode.getParent()).isRoot()) {
                mnSecIndex =
                        moSelectedNode.getParent().getParent().getIndex(moSelectedNode.
                        getParent());
                moModel.insertNodeInto(moSelectedNode,
                                       (MutableTreeNode)moSelectedNode.getParent().getParent(),
                                       mnSecIndex + 1);
                moModel.reload();
            }
        }

        ioTaskTree.setSelectionPath(moSelPath);
        ioTaskTree.scrollPathToVisible(moSelPath);

        // Reads the moved node from the selection restored just above.
        saveUpDownSequence(this.MOVE_DOWN);
        if (bReSequence) {
            // Renumbers the children of the parent captured before the move, which is still the
            // node's parent, since the node stays among its siblings.
            resequenceFromRoot(moOldParent);
        }
        ((tcfrmCarrierBase)moParentWin).OnRefresh();
        ioTaskTree.setSelectionRow(nRow + 1);

        int nNewIndex =
                walk(ioTaskTree.getModel(),
                     ioTaskTree.getRoot(), moSelectedNode);
        ioTaskTree.setSelectionRow(nNewIndex);
        ioNodeSelected =
                (DefaultMutableTreeNode)ioTaskTree.getLastSelectedPathComponent();

    }


    /*
     * The values to be passed in using this method are in the ADT table
     */
    private void launchEditorForm(String psParentKey) throws Exception {
        // New forms each time. The branches below either set the static SELECTION fields that
        // loadAddForm1 and the forms read, or save a simple statement directly.
        ioTaskForm = new tcfrmAdapterTask(false);
        ioLogicForm = new tcfrmLogicTask(false);
        ioSetVarForm = new tcfrmSetVariableTask(false);

        // Choices 0, 11, 18 and 21 first ask tcJavaTaskDialog to pick from persisted instances and
        // from return values of this adapter's tasks, with each list limited by adt_type.
        if (tcAdapterTaskDialog.SELECTION == 0 ||
            tcAdapterTaskDialog.SELECTION == 11 ||
            tcAdapterTaskDialog.SELECTION == 18 ||
            tcAdapterTaskDialog.SELECTION == 21) {

            int mnJavaDialogSelection = -1;

            String msReturnValueCondition = " AND 1=1";
            String msPersistentObjectCondition = " AND 1=1";

            // Each of the four choices replaces both 1=1 defaults. Choice 0 limits return values
            // to JAVA, REMOTE or XLAPI tasks and instances to JAVA tasks; 11 limits both to
            // UTILITY, 21 both to XLAPI, and 18 both to REMOTE.
            if (tcAdapterTaskDialog.SELECTION == 0) {
                // used to limit the java type instances
                msReturnValueCondition = " AND (adt_type='JAVA' OR adt_type='REMOTE' OR adt_type='XLAPI')";
                msPersistentObjectCondition = " AND adt_type='JAVA'";
                mnJavaDialogSelection = 4;

            } else if (tcAdapterTaskDialog.SELECTION == 11) {
                msReturnValueCondition = " AND adt_type='UTILITY'";
                msPersistentObjectCondition = " AND adt_type='UTILITY'";
                mnJavaDialogSelection = 4;
            } else if (tcAdapterTaskDialog.SELECTION == 21) {
                msReturnValueCondition = " AND adt_type='XLAPI'";
                msPersistentObjectCondition = " AND adt_type='XLAPI'";
                mnJavaDialogSelection = 4;
            } else if (tcAdapterTaskDialog.SELECTION == 18) {
                msReturnValueCondition = " AND adt_type='REMOTE'";
                msPersistentObjectCondition = " AND adt_type='REMOTE'";
                mnJavaDialogSelection = 4;
            }

            // Persisted instances (adj_persist of 1) of this adapter's tasks that pass the
            // instance condition.
            tcDataSet qAdjInfo = new tcDataSet();
            qAdjInfo.setQuery(this.moParentWin.getDatabase(),
                              "SELECT rlo_key, ADJ_CONSTRUCTOR," +
                              "ADJ_METHOD_DISPLAY,ADJ_KEY, ADJ_API_NAME," +
                              "ADJ_INST_NAME, ADJ_JAR_FILE " +
                              "FROM adj WHERE adj_persist= '1' " +
                              "AND adt_key in (SELECT adt_key FROM adt " +
                              "WHERE adp_key=" +
                              isAdapterKey + msPersistentObjectCondition +
                              ")");
            qAdjInfo.executeQuery();
            String[] isaInstances = new String[qAdjInfo.getRowCount()];


            // The array index matches the row index of qAdjInfo.
            for (int x = 0; x < qAdjInfo.getRowCount(); x++) {
                qAdjInfo.goToRow(x);
                isaInstances[x] = qAdjInfo.getString("ADJ_INST_NAME");
            }



            // Output parameters of this adapter's tasks whose atp_type is none of the listed type
            // names or void, excluding Web Service tasks, ordered by adt_name descending; array
            // position matches row index.
            tcDataSet qds2 = new tcDataSet();
            qds2.setQuery(this.moParentWin.getDatabase(),
                          "SELECT atp_type,rlo_key, ADJ_CONSTRUCTOR," +
                          "ADJ_METHOD_DISPLAY,ADJ_KEY, ADJ_API_NAME," +
                          "ADJ_INST_NAME, ADJ_JAR_FILE,ADT_NAME,ATP_TYPE FROM atp atp, adt adt, adj adj WHERE" +
                          " atp_in_out_flag='Output'" +
                          " AND atp_type !='int'" +
                          " AND atp_type !='float'" +
                          " AND atp_type !='double'" +
                          " AND atp_type !='long'" +
                          " AND atp_type !='short'" +
                          " AND atp_type !='btye'" +
                          " AND atp_type !='boolean'" +
                          " AND atp_type !='character'" +
                          " AND adt.adt_type !='Web Service'" +
                          " AND atp_type !='void'" +
                          " AND adt.adt_key=adj.adt_key" +
                          " AND adt.adt_key=atp.adt_key" +
                          " AND atp.adt_key in(SELECT adt_key FROM adt WHERE adp_key=" +
                          isAdapterKey +
                          msReturnValueCondition + ") ORDER BY " + "adt.adt_name desc");

            qds2.executeQuery();
            String[] isaReturnValueInstances = new String[qds2.getRowCount()];

            for (int x = 0; x < qds2.getRowCount(); x++) {

                qds2.goToRow(x);
                isaReturnValueInstances[x] = qds2.getString("ADT_NAME");

            }


            tcJavaTaskDialog ioJTD =
                new tcJavaTaskDialog(this.moParentWin.getFrame(),
                                     isaInstances, isaReturnValueInstances);

            if (tcAdapterTaskDialog.SELECTION == 18) {
                ioJTD.hideReturnValues(false);
            }
            // A negative result from showDialog abandons the add before any form selection is set.
            if (ioJTD.showDialog() < 0) {
                return;
            }

            // Dialog choice 1 clears the form's instance fields and sets INSTANCE_TYPE 0. Choice 3
            // fills them from a return-value row. Choice 2 sets INSTANCE_TYPE 1 and fills them
            // from an instance row.
            if (tcJavaTaskDialog.SELECTION == 1) {
                ioTaskForm.setJavaInstanceType(null, null, null, null, null,
                                               null, null);
                tcfrmAdapterTask.INSTANCE_TYPE = 0;
            } else if (tcJavaTaskDialog.SELECTION == 3) {
                // The text before the first space is parsed as a row index of qds2; for example,
                // an entry of 2 MyTask selects row 2. Text with no space or a non-numeric prefix
                // throws, ending the add in addAdapterTask's catch.
                String sID = ioJTD.getTaskName(); // picks up task name
                sID = sID.substring(0, (sID.indexOf(" ")));
                Integer rowIndex = new Integer(sID);
                qds2.goToRow(rowIndex);

                ioTaskForm.setJavaInstanceType(qds2.getString("ADJ_KEY"),
                                               qds2.getString("ATP_TYPE"),
                                               qds2.getString("ADJ_JAR_FILE"),

                                               qds2.getString("ADJ_INST_NAME"),

                                               qds2.getString("ADJ_METHOD_DISPLAY"),

                                               qds2.getString("ATP_TYPE"),
                                               qds2.getString("rlo_key"));

            } else if (tcJavaTaskDialog.SELECTION == 2) {
                tcfrmAdapterTask.INSTANCE_TYPE = 1;
                String sID = ioJTD.getInstanceName();
                sID = sID.substring(0, (sID.indexOf(" ")));
                Integer rowIndex = new Integer(sID);
                qAdjInfo.goToRow(rowIndex);

                ioTaskForm.setJavaInstanceType(qAdjInfo.getString("ADJ_KEY"),
                                               qAdjInfo.getString("ADJ_API_NAME"),
                                               qAdjInfo.getString("ADJ_JAR_FILE"),
                                               qAdjInfo.getString("ADJ_INST_NAME"),
                                               qAdjInfo.getString("ADJ_METHOD_DISPLAY"),

                                               qAdjInfo.getString("ADJ_CONSTRUCTOR"),

                                               qAdjInfo.getString("rlo_key"));
            }

            // Maps the dialog choice to the adapter task form selection that double-click editing
            // uses for the same adt_type: 0 to 0, 11 to 8, 21 to 13, and 18 to 12.
            if (tcAdapterTaskDialog.SELECTION == 0) {
                tcfrmAdapterTask.SELECTION = 0;
            } else if (tcAdapterTaskDialog.SELECTION == 11) {
                tcfrmAdapterTask.SELECTION = 8;
            } else if (tcAdapterTaskDialog.SELECTION == 21) {
                tcfrmAdapterTask.SELECTION = 13;
            } else if (tcAdapterTaskDialog.SELECTION == 18) {
                tcfrmAdapterTask.SELECTION = 12;
            }

        } else if (tcAdapterTaskDialog.SELECTION == 12) {
            // Choice 12 gives form selection 9 and choice 17 gives 10, the values that editing
            // uses for HANDLE_ERROR and PROC_DEFINITION rows.
            tcfrmAdapterTask.SELECTION = 9;
        } else if (tcAdapterTaskDialog.SELECTION == 17) {
            tcfrmAdapterTask.SELECTION = 10;
        } else if (tcAdapterTaskDialog.SELECTION == 6 ||
                   tcAdapterTaskDialog.SELECTION == 7 ||
                   tcAdapterTaskDialog.SELECTION == 8 ||
                   tcAdapterTaskDialog.SELECTION == 10) {

            // Choices 6, 7, 8 and 10 select logic form 0, 1, 2 and 4, the values that editing uses
            // for WHILE, FOR, IF and ELSE IF logic rows.
            if (tcAdapterTaskDialog.SELECTION == 6) {
                tcfrmLogicTask.SELECTION = 0;
            } else if (tcAdapterTaskDialog.SELECTION == 7) {
                tcfrmLogicTask.SELECTION = 1;
            } else if (tcAdapterTaskDialog.SELECTION == 8) {
                tcfrmLogicTask.SELECTION = 2;
            } else if (tcAdapterTaskDialog.SELECTION == 10) {
                tcfrmLogicTask.SELECTION = 4;
            }


        } else if (tcAdapterTaskDialog.SELECTION == 9 ||
                   tcAdapterTaskDialog.SELECTION == 14 ||
                   tcAdapterTaskDialog.SELECTION == 15 ||
                   tcAdapterTaskDialog.SELECTION == 16) {

            // Choices 9, 14, 15 and 16 need no form: saveSimpleStatement writes the row at once,
            // with the cursor row's adt_key as the task to insert after.
            saveSimpleStatement(psParentKey, tcAdapterTaskDialog.SELECTION,
                                ioDataSet.getString("adt_key"));
            return;

        } else {

            // Any other choice clears both selections; loadAddForm1 still opens the set-variable
            // form for choice 13 and returns without a form for the rest.
            tcfrmLogicTask.SELECTION = -1;
            tcfrmAdapterTask.SELECTION = -1;
        }

        loadAddForm1(psParentKey);
    }

    /**
     * Opens the add form for the current dialog choice, passing the adapter key, the parent key
     * and the task to insert after. It then reloads the tree, refreshes the parent window and
     * selects the row below the one that was selected. The insert-after task is the ioDataSet
     * cursor row, so callers must have moved the cursor to the selected node's row; with nothing
     * or the root selected it is null.
     */
    private void loadAddForm1(String psParentKey) throws Exception {

        String sPreviousTask;
        String sParentKey = psParentKey;
        TreePath moSelPath = ioTaskTree.getSelectionPath();
        int nRow = ioTaskTree.getRowForPath(moSelPath);
        // No selection gives -1, which is taken as row 0, so the later selection lands on row 1.
        if (nRow == -1)
            nRow = 0;
        if (ioNodeSelected != (DefaultMutableTreeNode)
            ioTaskTree.getRoot() && ioNodeSelected != null) {

            sPreviousTask = ioDataSet.getString("adt_key");
        } else {

            sPreviousTask = null;
        }
        // Choices 0, 11, 12, 17, 18 and 21 use the adapter task form in a modal popup, 6, 7, 8 and
        // 10 use the logic form, and 13 the set-variable form. Any other choice returns before the
        // reload.
        if (tcAdapterTaskDialog.SELECTION == 0 ||
            tcAdapterTaskDialog.SELECTION == 11 ||
            tcAdapterTaskDialog.SELECTION == 12 ||
            tcAdapterTaskDialog.SELECTION == 17 ||
            tcAdapterTaskDialog.SELECTION == 18 ||
            tcAdapterTaskDialog.SELECTION == 21) {

            tcfrmPopup PopUpWindow =
                new tcfrmPopup(moParentWin, "Add An Adapter Factory Task", true);
            ioTaskForm.loadForAdd(PopUpWindow, isAdapterKey, sParentKey,
                                  sPreviousTask);
            PopUpWindow.addForm(ioTaskForm);
            PopUpWindow.setModal(true);

        } else if (tcAdapterTaskDialog.SELECTION == 6 ||
                   tcAdapterTaskDialog.SELECTION == 7 ||
                   tcAdapterTaskDialog.SELECTION == 8 ||
                   tcAdapterTaskDialog.SELECTION == 10) {

            tcfrmPopup PopUpWindow =
                new tcfrmPopup(moParentWin,
                               "Add Adapter Factory Logic Task Parameters",
                               true);
            ioLogicForm.loadForAdd(PopUpWindow, isAdapterKey, sParentKey,
                                   sPreviousTask);
            PopUpWindow.addForm(ioLogicForm);
        } else if (tcAdapterTaskDialog.SELECTION == 13) {

            tcfrmPopup PopUpWindow =
                new tcfrmPopup(moParentWin,
                               "Add Set Variable Task Parameters", true);
            ioSetVarForm.loadForAdd(PopUpWindow, isAdapterKey, sParentKey,
                                    sPreviousTask);

            PopUpWindow.addForm(ioSetVarForm);
        } else {

            return;
        }

        clear();
        ((tcfrmCarrierBase)moParentWin).OnRefresh();
        ioTaskTree.setSelectionRow(nRow + 1);
    }

    /**
     * Chooses the edit popup from the static selections set by the double-click handler, testing
     * the adapter task form first, then the logic form, then the set-variable form. The chosen
     * form's loadForEdit receives ioDataSet positioned on the task's row. Selections outside the
     * listed values open nothing.
     */
    private void loadEditForm1() throws Exception {

        if (tcfrmAdapterTask.SELECTION == 0 ||
            tcfrmAdapterTask.SELECTION == 10 ||
            tcfrmAdapterTask.SELECTION == 8 ||
            tcfrmAdapterTask.SELECTION == 9 ||
            tcfrmAdapterTask.SELECTION == 12 ||
            tcfrmAdapterTask.SELECTION == 13) {


            tcfrmPopup PopUpWindow =
                new tcfrmPopup(moParentWin, "Edit Adapter Factory Task Parameters",
                               true);
            ioTaskForm.loadForEdit(PopUpWindow, ioDataSet);
            PopUpWindow.addForm(ioTaskForm);
            // Only this popup is set non-modal here; the two below keep the modality their
            // tcfrmPopup constructor gives them.
            PopUpWindow.setModal(false);

        } else if (tcfrmLogicTask.SELECTION == 0 ||
                   tcfrmLogicTask.SELECTION == 1 ||
                   tcfrmLogicTask.SELECTION == 2 ||
                   tcfrmLogicTask.SELECTION == 4) {

            tcfrmPopup PopUpWindow =
                new tcfrmPopup(moParentWin,
                               "Edit Adapter Factory Logic Task Parameters", true);
            ioLogicForm.loadForEdit(PopUpWindow, ioDataSet);
            PopUpWindow.addForm(ioLogicForm);

        } else if (tcfrmSetVariableTask.SELECTION == 0) {

            tcfrmPopup PopUpWindow =
                new tcfrmPopup(moParentWin,
                               "Edit Set Variable Task Parameters", true);
            ioSetVarForm.loadForEdit(PopUpWindow, ioDataSet);
            PopUpWindow.addForm(ioSetVarForm);

        } else {
            return;
        }
    }

    public void setChildDataSet(tcDataSet poDataSet) {
        ioChildDataSet = poDataSet;
    }

    /**
     * Adopts the data set and sets the buttons: Add needs an open data set and a non-empty adapter
     * key; Delete and the four arrows need at least one row. A null argument throws inside the
     * try, leaving the buttons as they were.
     */
    public void setDataSet(tcDataSet poDataSet) {
        try {

            ioDataSet = poDataSet;


            if (ioDataSet.isOpen() && isAdapterKey != null &&
                !isAdapterKey.equals("")) {
                ipbAdd.setEnabled(true);
            } else {
                ipbAdd.setEnabled(false);
            }

            if (ioDataSet.getRowCount() > 0) {
                ipbDelete.setEnabled(true);
                ioBtnUp.setEnabled(true);
                ioBtnDown.setEnabled(true);
                ioBtnNodeLeft.setEnabled(true);
                ioBtnNodeRight.setEnabled(true);
            } else {
                ipbDelete.setEnabled(false);
                ioBtnUp.setEnabled(false);
                ioBtnDown.setEnabled(false);
                ioBtnNodeLeft.setEnabled(false);
                ioBtnNodeRight.setEnabled(false);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRoot(String psRootText) {
        // clearAll calls this with an empty label; the label is kept in ioRootText as well as
        // passed to the tree.
        ioRootText = psRootText;
        ioTaskTree.setRootTo(ioRootText, "adapter_factory.gif");
    }

    /**
     * Rebuilds the nodes from ioDataSet, which must list each parent row before its children, as
     * queryForTaskTree produces. A row goes under the root when its parent key is null or empty,
     * otherwise under the node mhRoots holds for that key, and both maps are refilled. Example:
     * rows A, B, A1, A2 make A and B root children and A1, A2 children of A.
     */
    public void displayTree() throws Exception {
        String isTaskKey;
        String isParentKey;
        MutableTreeNode ioParentNode;
        MutableTreeNode ioAddedNode;

        // A null data set is an error, while a null adapter key returns without changing the tree.
        if (ioDataSet == null)
            throw new tcDataSetException("Dataset is null");
        if (isAdapterKey == null)
            return;
        ioNodeSelected = null;
        mhRoots.clear();
        mhRowIndexes.clear();
        int inDataSetIndex = 0;

        try {
            for (; inDataSetIndex < ioDataSet.getRowCount(); inDataSetIndex++) {
                ioDataSet.goToRow(inDataSetIndex);
                isTaskKey = ioDataSet.getString("adt_key");
                isParentKey = ioDataSet.getString("ADT_PARENT_KEY");

                // Null and empty parent keys both mean top level.
                if (isParentKey == null) {
                    isParentKey = "";
                }

                // All four branches attach the node the same way: the parent key alone picks the
                // root or the mapped parent, and only the first checks for a null node. A -1 from
                // a failed child count matches none of them, so that row gets no node.
                if (isParentKey.equals("") &&
                    checkForChildren(isTaskKey) == 0) {
                    ioAddedNode = addNode(inDataSetIndex, ioTaskTree.getRoot());
                    if (ioAddedNode == null) {
                        throw new Exception("NODE NOT ADDED");
                    } else {
                        mhRoots.put(isTaskKey, ioAddedNode);
                        mhRowIndexes.put(ioAddedNode,
                                         new Integer(inDataSetIndex));
                    }

                } else if (isParentKey.equals("") &&
                           checkForChildren(isTaskKey) > 0) {

                    ioAddedNode = addNode(inDataSetIndex, ioTaskTree.getRoot());
                    mhRoots.put(isTaskKey, ioAddedNode);
                    mhRowIndexes.put(ioAddedNode, new Integer(inDataSetIndex));
                } else if (!isParentKey.equals("") &&
                           checkForChildren(isTaskKey) == 0) {

                    ioParentNode = (MutableTreeNode)mhRoots.get(isParentKey);
                    ioAddedNode = addNode(inDataSetIndex, ioParentNode);
                    mhRoots.put(isTaskKey, ioAddedNode);
                    mhRowIndexes.put(ioAddedNode, new Integer(inDataSetIndex));
                } else if (!isParentKey.equals("") &&
                           checkForChildren(isTaskKey) > 0) {

                    ioParentNode = (MutableTreeNode)mhRoots.get(isParentKey);
                    ioAddedNode = addNode(inDataSetIndex, ioParentNode);
                    mhRoots.put(isTaskKey, ioAddedNode);
                    mhRowIndexes.put(ioAddedNode, new Integer(inDataSetIndex));
                }


            }


            // getRowCount grows as rows expand, so re-reading it on each pass also expands the
            // nodes that earlier expansions revealed, leaving the whole tree open.
            for (int i = 0; i < ioTaskTree.getRowCount(); i++) {
                ioTaskTree.expandRow(i);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Counts rows that name the given task as parent; 0 means a leaf and -1 means the query
     * failed.
     */
    private int checkForChildren(String psParentTaskKey) {
        int i = -1;
        try {
            tcDataSet moCountDataSet = new tcDataSet();
            moCountDataSet.setQuery(this.moDatabase,
                               "SELECT COUNT(*) as total FROM adt WHERE ADT_PARENT_KEY=" +
                               psParentTaskKey);
            moCountDataSet.executeQuery();
            i = moCountDataSet.getInt("total");

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return i;
    }

    /**
     * Appends the left operand and the comparator: "IF (name > " for an adapter task or a
     * variable, "FOR (  ; i < " for a FOR loop, and "Set name = " for a set-variable task. The
     * adapter task branch puts the ioDataSet cursor back on the row it started on.
     */
    private String setLeftExpression(tcDataSet pqLogicTask,
                                     String psLabelString) throws
                                                           Exception {


        // Scans ioDataSet for the row whose adt_key equals adl_left_adt_key and appends that
        // task's name with the comparator; if no row matches, nothing is appended.
        if (pqLogicTask.getString("adl_left_type").equals("Adapter Task")) {
            boolean bStop = false;
            int nRow = ioDataSet.getRow();
            for (int x = 0; x < ioDataSet.getRowCount() && !bStop; x++) {
                ioDataSet.goToRow(x);
                if (pqLogicTask.getString("adl_left_adt_key").equals(ioDataSet.
                        getString("adt_key"))) {
                    bStop = true;
                    psLabelString = psLabelString +
                                    " (" + ioDataSet.getString("adt_name") +
                                    " " + pqLogicTask.getString("ADL_COMPARATOR") + " ";
                }
            }
            ioDataSet.goToRow(nRow);
        } else if (psLabelString.equals("FOR")) {
            tcDataSet qDS = new tcDataSet();
            qDS.setQuery(this.moDatabase,
                         "SELECT adv_key, adv_name, adv_map_to, adv_map_value FROM adv" +
                         " WHERE adv_key=" +
                         pqLogicTask.getSqlText("adl_left_adv_key"));
            qDS.executeQuery();
            psLabelString = psLabelString + " (  ; " +
                            qDS.getString("adv_name") + " " + pqLogicTask.getString("ADL_COMPARATOR") + " ";

        } else if (pqLogicTask.getString("adl_left_type").equals("Variable") &&
                   psLabelString.equals("Set")) {
            tcDataSet qDS = new tcDataSet();
            qDS.setQuery(this.moDatabase,
                         "SELECT adv_name FROM adv" +
                         " WHERE adv_key=" +
                         pqLogicTask.getSqlText("adl_left_adv_key"));
            qDS.executeQuery();
            psLabelString = psLabelString + " " + qDS.getString("adv_name") +
                            " = ";
        } else {
            tcDataSet qDS = new tcDataSet();
            qDS.setQuery(this.moDatabase,
                         "SELECT adv_key, adv_name FROM adv" +
                         " WHERE adv_key=" +
                         pqLogicTask.getSqlText("adl_left_adv_key"));
            qDS.executeQuery();
            psLabelString = psLabelString + " (" + qDS.getString("adv_name") +
                            " " + pqLogicTask.getString("ADL_COMPARATOR") + " ";
        }

        return psLabelString;
    }

    /**
     * Completes the label from the adl row: the right operand by adl_right_type, a closing
     * parenthesis for IF, ELSE IF and WHILE conditions, and an update clause for FOR. It takes the
     * task kind from the first underscore-separated token of the cursor row's adt_name, so the
     * cursor must start on the logic task row. Example: FOR (  ; i < with literal 10 and increment
     * 1 becomes FOR (  ; i < 10; i=+1).
     */
    private String setRightExpression(tcDataSet qds, String psLabelString) throws Exception {
        StringTokenizer moST = new StringTokenizer(ioDataSet.getString("adt_name"),
                                                   "_");
        String msTaskName = moST.nextToken();
        String sTaskKey = ioDataSet.getString("adt_key");
        // The Adapter Task branch moves the cursor during its scan and leaves it where the scan
        // stopped.
        if (qds.getString("adl_right_type").equals("Adapter Task")) {
            boolean bStop = false;
            for (int x = 0; x < ioDataSet.getRowCount() && !bStop; x++) {
                ioDataSet.goToRow(x);
                if (qds.getString("adl_right_adt_key").equals(ioDataSet.getString("adt_key"))) {
                    bStop = true;
                    if (msTaskName.equals("FOR") || msTaskName.equals("Set")) {
                        psLabelString = psLabelString + ioDataSet.getString("adt_name");
                    } else if(msTaskName.equals("WHILE") || msTaskName.equals("IF")
                            || msTaskName.equals("ELSE IF")) {
                        psLabelString = psLabelString +
                                ioDataSet.getString("adt_name") + ")";
                    } else {
                        psLabelString = psLabelString + psLabelString + ")";
                    }

                }
            }


        } else if (qds.getString("adl_right_type").equals("Variable")) {

            tcDataSet qDS = new tcDataSet();
            qDS.setQuery(this.moDatabase,
                         "SELECT adv_name FROM adv" + " WHERE adv_key=" +
                         qds.getSqlText("adl_right_adv_key"));
            qDS.executeQuery();
            // Set and FOR labels get no closing parenthesis here; for FOR it is added by the
            // update clause below.
            if (msTaskName.equals("Set") || psLabelString.trim().equals("FOR")) {
                psLabelString = psLabelString + qDS.getString("adv_name");

            } else {
                psLabelString = psLabelString + qDS.getString("adv_name") + ")";
            }

        } else if (qds.getString("adl_right_type").equals("Literal")) {

            if(qds.getString("adl_left_type").equals("Variable") &&
                    (msTaskName.equals("Set") || msTaskName.equals("FOR"))){
                // A Text Literal value is wrapped in double quotes; any other qualifier's value is
                // appended as written.
                if(qds.getString("ADL_RIGHT_QUALIFIER").equals("Text Literal")){
                    psLabelString = psLabelString + "\"" +
                                    qds.getString("ADL_RIGHT_VALUE") + "\"";
                } else {
                    psLabelString = psLabelString +
                        qds.getString("ADL_RIGHT_VALUE");
                }
            }else if(qds.getString("adl_left_type").equals("Adapter Task") &&
                    (msTaskName.equals("IF") || msTaskName.equals("ELSE IF")
                    || msTaskName.equals("WHILE"))){
                // Example: IF (status == with the Text Literal done gives IF (status == "done").
                if(qds.getString("ADL_RIGHT_QUALIFIER").equals("Text Literal")){
                    psLabelString = psLabelString + "\"" +
                                    qds.getString("ADL_RIGHT_VALUE") + "\")";
                } else {
                    psLabelString = psLabelString +
                        qds.getString("ADL_RIGHT_VALUE") + ")";
                }

            }else if(qds.getString("adl_left_type").equals("Variable") &&
                    (msTaskName.equals("IF") || msTaskName.equals("ELSE IF")
                            || msTaskName.equals("WHILE"))){
                if(qds.getString("ADL_RIGHT_QUALIFIER").equals("Text Literal")){
                    psLabelString = psLabelString + "\"" +
                            qds.getString("ADL_RIGHT_VALUE") + "\")";
                } else {
                    psLabelString = psLabelString + qds.getString("ADL_RIGHT_VALUE") + ")";
                }

            }else{
                psLabelString = psLabelString +
                    qds.getString("ADL_RIGHT_VALUE") + ")";
            }
    } else if (qds.getString("adl_right_type").equals("Increment/Decrement")) {
            // Only Set tasks render Increment/Decrement, as the left variable plus or minus
            // ADL_RIGHT_VALUE; for example, Set x = with Increment 1 gives Set x = x + 1.
            if (msTaskName.equals("Set")) {
                tcDataSet qDS = new tcDataSet();
                qDS.setQuery(this.moDatabase,
                             "SELECT adv_name FROM adv" + " WHERE adv_key=" +
                             qds.getSqlText("adl_left_adv_key"));
                qDS.executeQuery();
                if (qds.getString("ADL_RIGHT_QUALIFIER").equals("Increment")) {
                    psLabelString = psLabelString + qDS.getString("adv_name") +
                                    " + " + qds.getString("ADL_RIGHT_VALUE");
                } else {
                    psLabelString = psLabelString + qDS.getString("adv_name") +
                                    " - " + qds.getString("ADL_RIGHT_VALUE");
                }
            }
    }

    // FOR labels end with an update on the left variable, then the closing parenthesis. The update
    // is =+ADL_INCREMENT when the comparator contains <, otherwise =-ADL_INCREMENT.
    if (msTaskName.equals("FOR")) {
        tcDataSet qDS = new tcDataSet();
        qDS.setQuery(this.moDatabase,
                     "SELECT adv_name FROM adv" + " WHERE adv_key=" +
                     qds.getSqlText("adl_left_adv_key"));
        qDS.executeQuery();
        String msInc = null;
        if (qds.getString("ADL_COMPARATOR").indexOf("<") > -1) {
            msInc = "=+" + qds.getString("ADL_INCREMENT");
        } else {
            msInc = "=-" + qds.getString("ADL_INCREMENT");
        }
        psLabelString = psLabelString + "; " + qDS.getString("adv_name") + msInc +
                        ")";
    }
    return psLabelString;
}


    /**
     * Builds the node label of a logic or set-variable task from its adl row. The first
     * underscore-separated token of adt_name, such as IF from IF_1, is extended by
     * setLeftExpression and finished by setRightExpression. Example: left variable count,
     * comparator > and right literal 5 give IF (count > 5). The cursor must be on the task's row,
     * as addNode ensures.
     */
    private String generateLogicExpression() throws Exception {
        String msLabelString = ioDataSet.getString("adt_name");
        StringTokenizer moST = new StringTokenizer(msLabelString, "_");
        msLabelString = moST.nextToken();


        tcDataSet qds = new tcDataSet();
        qds.setQuery(this.moDatabase,
                     "SELECT ADT_KEY,ADL_INCREMENT,ADL_COMPARATOR," +
                     "adl_left_type,adl_right_type,ADL_RIGHT_VALUE," +
                     "adl_left_adt_key,adl_left_adv_key," +

                     "adl_right_adt_key,adl_right_adv_key,ADL_RIGHT_QUALIFIER" +
                     " FROM adl" + " WHERE adt_key=" +
                     ioDataSet.getSqlText("adt_key"));
        qds.executeQuery();

        msLabelString = setLeftExpression(qds, msLabelString);


        return setRightExpression(qds, msLabelString);
    }

    /**
     * Positions the cursor on row pnIndex, labels the node with the text before the first
     * underscore of adt_name, and picks the icon and label style by adt_type. Example: a Java task
     * named Lookup_2 shows Lookup with the Java icon. Types not handled below, such as JDBC or
     * JMS, return null; displayTree then throws for that row, since Hashtable refuses null values,
     * and its catch ends the rebuild.
     */
    private MutableTreeNode addNode(int pnIndex, MutableTreeNode poParentNode) throws Exception {

        ioDataSet.goToRow(pnIndex);
        StringTokenizer moST = new StringTokenizer(ioDataSet.getString("adt_name"),
                                                   "_");
        String msLabelString;
        // A name that is empty or made only of underscores yields no token, so the whole name is
        // used.
        if (moST.countTokens() > 0) {
            msLabelString = moST.nextToken();
        } else {
            msLabelString = ioDataSet.getString("adt_name");
        }


        // The task types here compare ignoring case; the LOGIC_ types below must match exactly.
        if (ioDataSet.getString("adt_type").equalsIgnoreCase("Java")) {
            return ioTaskTree.addChildAt(poParentNode, msLabelString,
                                         JAVA_TASK_GIF);
        } else if (ioDataSet.getString("adt_type").
                   equalsIgnoreCase("UTILITY") ||
                   ioDataSet.getString("adt_type").
                   equalsIgnoreCase("HANDLE_ERROR")) {
            return ioTaskTree.addChildAt(poParentNode, msLabelString,
                                         UTILITY_TASK_GIF);
        } else if (ioDataSet.getString("adt_type").
                   equalsIgnoreCase("REMOTE")) {
            return ioTaskTree.addChildAt(poParentNode, msLabelString,
                                         REMOTE_TASK_GIF);
        } else if (ioDataSet.getString("adt_type").equalsIgnoreCase("SETVAR_TASK")) {
            return ioTaskTree.addChildAt(poParentNode, generateLogicExpression(), SET_VARIABLE_TASK_GIF);
        } else if (ioDataSet.getString("adt_type").
                   equalsIgnoreCase("PROC_DEFINITION")) {
            return ioTaskTree.addChildAt(poParentNode, msLabelString,
                                         STORED_PROC_GIF);
        } else if (ioDataSet.getString("adt_type").
                          equalsIgnoreCase("XLAPI")) {
                    return ioTaskTree.addChildAt(poParentNode, msLabelString,
                                                 XLAPI_TASK_GIF);
            

        } else if (ioDataSet.getString("adt_type").equals("LOGIC_IF_TASK") ||
                   ioDataSet.getString("adt_type").equals("LOGIC_ELSE_IF_TASK") ||
                   ioDataSet.getString("adt_type").equals("LOGIC_WHILE_TASK") ||
                   ioDataSet.getString("adt_type").equals("LOGIC_FOR_TASK")) {

            // Logic tasks that carry a condition show their generated expression with the logic
            // icon, in black.
            tcLabel lbNodeLabel =
                new tcLabel(generateLogicExpression(), tcImageLoader.getIcon(LOGIC_TASK_GIF),
                            0);
            lbNodeLabel.setForegroundInternal(Color.black);
            return ioTaskTree.addChildAt(poParentNode, lbNodeLabel);

        } else if (ioDataSet.getString("adt_type").equals("LOGIC_ELSE_TASK")) {
            tcLabel lbNodeLabel =
                new tcLabel(msLabelString, tcImageLoader.getIcon(LOGIC_TASK_GIF), 0);
            lbNodeLabel.setForegroundInternal(Color.black);
            return ioTaskTree.addChildAt(poParentNode, lbNodeLabel);

        } else if (ioDataSet.getString("adt_type").equals("LOGIC_BREAK_TASK") ||
                   ioDataSet.getString("adt_type").equals("LOGIC_CONTINUE_TASK") ||
                   ioDataSet.getString("adt_type").equals("LOGIC_RETURN_TASK")) {
            // BREAK, CONTINUE and RETURN show just their name in blue, with no icon.
            tcLabel lbNodeLabel =
                new tcLabel(msLabelString,
                            0);
            lbNodeLabel.setForegroundInternal(Color.blue);
            return ioTaskTree.addChildAt(poParentNode, lbNodeLabel);
        }

        return null;
    }

    /**
     * Inserts an ELSE, BREAK, RETURN or CONTINUE row (choices 9, 14, 15 and 16) right after
     * psPreviousTask under psParentKey and shifts the later siblings' adt_sequence up by one. It
     * then reloads and selects the row below the old selection. Example: a previous task at
     * sequence 2 puts the new row at 3 and moves siblings at 3 and 4 to 4 and 5.
     */
    private void saveSimpleStatement(String psParentKey,
                                     int pnSimpleTaskType,
                                     String psPreviousTask) {
        try {
            TreePath moSelPath = ioTaskTree.getSelectionPath();

            int nRow = ioTaskTree.getRowForPath(moSelPath);

            if (nRow == -1)
                nRow = 0;


            tcDataSet qADTLoop;
            String sQuery;
            String sAdtType = null;
            String sAdtName = "";

            switch (tcAdapterTaskDialog.SELECTION) {

            case 9:
                sAdtName = "ELSE";
                sAdtType = "LOGIC_ELSE_TASK";
                break;
            case 14:
                sAdtName = "BREAK";
                sAdtType = "LOGIC_BREAK_TASK";
                break;
            case 15:
                sAdtName = "RETURN";
                sAdtType = "LOGIC_RETURN_TASK";
                break;
            case 16:
                sAdtName = "CONTINUE";
                sAdtType = "LOGIC_CONTINUE_TASK";
                break;
            }

            // Under a parent, the sequence comes from the previous task's own row; a previous task
            // that is not under that parent gives 0.
            if (psParentKey != null && !psParentKey.trim().equals("")) {
                tcDataSet qDS = new tcDataSet();
                qDS.setQuery(this.getDatabase(),
                             "SELECT adt_name,adt_sequence FROM adt " +
                             "WHERE adt_parent_key=" + psParentKey +
                             " and adt_key="
                             + psPreviousTask);
                qDS.executeQuery();

                int nSeq = 0;

                if (qDS.getRowCount() == 0) {
                    nSeq = 0;
                } else {
                    nSeq = qDS.getInt("adt_sequence") + 1;
                }
                
                qADTLoop = new tcDataSet();
                qADTLoop.setQuery(moDatabase,
                                  "SELECT * FROM act where 1=2");
                qADTLoop.executeQuery();
                tcADTClient ADT =
                    new tcADTClient(qADTLoop, "", isAdapterKey,
                                    new byte[0]);
                ADT.setString("adt_parent_key", psParentKey);
                ADT.setString("adt_name", sAdtName);
                ADT.setString("adt_type", sAdtType);
                ADT.setInt("adt_sequence", nSeq);
                tcDataObjectHandler.save(getFormHolder(), ADT);

                sQuery =
                        "SELECT adt_key,adt_name,adt_sequence, adt_rowver FROM adt WHERE adt_sequence >= " +
                        nSeq + " AND adt_key !='" +
                        ADT.getString("adt_key") +
                        "' AND adt_parent_key=" + psParentKey +
                        " AND adp_key=" + isAdapterKey +
                        " ORDER BY adt_sequence";


            } else {
                // At top level the sequence follows the cursor row, which addAdapterTask left on
                // the selected task; tree row 0, or no selection, starts at 0.
                int nSeq = 0;

                if (nRow == 0) {
                    nSeq = 0;
                } else {
                    nSeq = ioDataSet.getInt("adt_sequence") + 1;
                }

                qADTLoop = new tcDataSet();
                qADTLoop.setQuery(moDatabase,
                                  "SELECT * FROM act where 1=2");
                qADTLoop.executeQuery();
                tcADTClient ADT =
                    new tcADTClient(qADTLoop, "", isAdapterKey,
                                    new byte[0]);
                // psParentKey is null or blank here, so the new row is top level.
                ADT.setString("adt_parent_key", psParentKey);
                ADT.setString("adt_name", sAdtName);
                ADT.setString("adt_type", sAdtType);
                ADT.setInt("adt_sequence", nSeq);
                tcDataObjectHandler.save(getFormHolder(), ADT);

                // Siblings at or after the new sequence are shifted, excluding the new row by the
                // key its client object holds after the save.
                sQuery =
                        "SELECT adt_key,adt_name,adt_sequence, adt_rowver FROM adt WHERE adt_sequence >= " +
                        nSeq + " AND adt_key !='" +
                        ADT.getString("adt_key") + "' AND adt_parent_key " +
                        "IS NULL AND adp_key=" + isAdapterKey +
                        " ORDER BY adt_sequence";


            }

            qADTLoop.setQuery(this.getDatabase(), sQuery);

            qADTLoop.executeQuery();

            tcDataSet qds0 = new tcDataSet();
            qds0.setQuery(this.getDatabase(),
                          "SELECT * FROM act WHERE 1=2");
            qds0.executeQuery();
            // Rows are read in ascending sequence and each moves up by one, so their relative
            // order is kept while the new row takes the freed slot.
            for (int i = 0; i < qADTLoop.getRowCount(); i++) {

                qADTLoop.goToRow(i);
                tcADTClient ADT2 =
                    new tcADTClient(qds0,
                                    qADTLoop.getString("adt_key"),
                                    isAdapterKey,
                                    qADTLoop.getByteArray("adt_rowver"));
                ADT2.setInt("adt_sequence",
                            qADTLoop.getInt("adt_sequence") + 1);
                ADT2.save();
            }

            clear();

            ((tcfrmCarrierBase)moParentWin).OnRefresh();

            // Selects the row below the previously selected one and records it as the current
            // node.
            ioTaskTree.setSelectionRow(nRow + 1);

            ioNodeSelected =
                    (DefaultMutableTreeNode)ioTaskTree.getLastSelectedPathComponent();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
