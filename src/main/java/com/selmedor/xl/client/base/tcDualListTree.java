/*
 * Shows window records in two Swing trees, one unassigned and one assigned, and lets the user move
 * items between them and reorder or nest items inside the assigned tree. createDualList runs both
 * queries, drops unassigned rows whose win_key already appears among the assigned rows, builds
 * both trees and attaches the mouse listeners. Button presses and mouse presses then go through
 * actionPerformed to the move methods, which keep ihNodeRow mapping each node to its row in
 * whichever data set holds it. On OK, OnSave writes each node's tree position into changed
 * assigned rows and passes them to an editor class loaded by name, and OnDelete then passes the
 * queued unassigned rows to that editor.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.util.tcQuickSort;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDualList;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcTree;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Keeps the superclass's data sets, query strings, editor class name, referenced key, OK and
 * Cancel buttons and the left and right arrow buttons, but shows them as two trees instead of
 * tables.
 */
public class tcDualListTree extends tcDualList
{
    /**
     * Holds one child of the root for every remaining unassigned row, with no nesting; jbInit sets
     * single selection.
     */
    tcTree ioTreeUnassigned = new tcTree();
    /**
     * Nested from each row's uwp_nest_level and uwp_parent_key; its shape is what OnSave writes
     * back to the assigned rows.
     */
    tcTree ioTreeAssigned = new tcTree();
    /**
     * Maps a win_key string to its node in the assigned tree. Only generateAssignedTree fills it,
     * to find a nested row's parent node, so a parent row must come earlier in the assigned
     * results than its children or those children get no node.
     */
    protected Hashtable ihWinkeyNode = new Hashtable();
    /**
     * Maps each node to an Integer row index: into ioAssigned for nodes in the assigned tree and
     * into ioUnassigned for nodes in the unassigned tree. moveToRight and moveToLeft rewrite the
     * entry when a node changes sides. OnSave, moveToRight and moveToLeft unbox the lookup without
     * a null check.
     */
    protected Hashtable ihNodeRow = new Hashtable();
    /**
     * Assigned row indexes that OnSave found out of place and updated; each one is handed to the
     * editor's OnAssign or OnAdd method.
     */
    protected Vector ivSaveRows = new Vector();
    /**
     * Unassigned row indexes added by moveToLeft and removed by moveToRight when the same row goes
     * back; OnDelete sorts them and passes each to the editor's OnDelete.
     */
    protected Vector ivDeleteRows = new Vector();
    /**
     * Last node pressed in either tree. moveToRight and moveToLeft act on this node, while the up,
     * down and folder buttons act on the assigned tree's selection path.
     */
    protected DefaultMutableTreeNode ioSelectedNode;
    /**
     * The four reorder buttons below are enabled only by a press in the assigned tree, and they
     * are disabled again by a press in the unassigned tree or by any left or right move.
     */
    protected JButton ioBtnUp = new JButton();
    protected JButton ioBtnDown = new JButton();
    protected JButton ioBtnFolderLeft = new JButton();
    protected JButton ioBtnFolderRight = new JButton();


    /*
     *      Constructs a tcDualListTree object...
     */

    public tcDualListTree(tcBaseForm poParent, String psTitle)
    {
        // Builds only the layout. The queries, editor class name and referenced key still have to
        // be set before createDualList, which prints an error and leaves the trees empty if any of
        // them is null.
        super(poParent, psTitle, false);
        try
        {
            // A failure while building the layout is printed and not rethrown, so the dialog is
            // still constructed.
            jbInit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /*
     *   Constructs a tcDualListTree object with the parent, title, unassigned query,
     *   assigned query, editor class name and referenced key supplied.
     */

    public tcDualListTree(tcBaseForm poParent, String psTitle, String psUnassignedQuery, String psAssignedQuery, String psEditorClassName, String psReferencedKey) throws IllegalArgumentException
    {
        // Passes every setting to the superclass constructor; jbInit is not called directly here.
        super(poParent, psTitle, psUnassignedQuery, psAssignedQuery, psEditorClassName, psReferencedKey);
    }


    /**
     * Loads both data sets, filters them and builds the trees. Although it declares
     * NullPointerException, the catch below also takes its own null checks and any query failure,
     * so callers only see a printed stack trace.
     */
    public void createDualList() throws NullPointerException
    {
        try
        {
            if(ioParent == null) throw new NullPointerException("Parent Form uninitialized!");
            if(isUnassignedQuery == null) throw new NullPointerException("UnassignedQuery uninitialized!");
            if(isAssignedQuery == null) throw new NullPointerException("AssignedQuery uninitialized!");
            if(isEditorClassName == null) throw new NullPointerException("EditorClassName uninitialized!");
            if(isReferencedKey == null) throw new NullPointerException("ReferencedKey uninitialized!");
            // New data sets are created on every call, so the queries run again each time.
            ioUnassigned = new tcDataSet();
            ioAssigned = new tcDataSet();
            ioUnassigned.setQuery(ioParent.getDatabase(), isUnassignedQuery);
            ioAssigned.setQuery(ioParent.getDatabase(), isAssignedQuery);
            ioUnassigned.executeQuery();
            ioAssigned.executeQuery();
            // Drop unassigned rows whose window is already assigned
            int mnNumRowsDeleted = ioAssigned.getRowCount();
            // The outer index is stepped back after a deletion so the row that slides into
            // position i is not skipped. The loop's own increment then returns i to that
            // shifted row.
            for(int i = 0; i < ioUnassigned.getRowCount(); i++)
            {
                // Positions the unassigned data set on the row being tested before the inner loop
                // scans every assigned row against it.
                int mnDeleteRow = i;
                ioUnassigned.goToRow(mnDeleteRow);
                for(int j = 0; j < ioAssigned.getRowCount(); j++)
                {
                    ioAssigned.goToRow(j);
                    // Keys are trimmed before comparing, so "A " and "A" count as the same window.
                    if(ioAssigned.getString("win_key").trim().equals(ioUnassigned.getString("win_key").trim()))
                    {
                        // Removes the current unassigned row, and every later row moves down one
                        // index.
                        ioUnassigned.deleteRow();
                        if(--mnNumRowsDeleted == 0)
                            break;
                        i--;
                        break;
                    }
                }

            }

            // The unassigned tree is built only after filtering, so the row indexes stored in
            // ihNodeRow match the data set as it is after the deletions.
            generateUnassignedTree();
            generateAssignedTree();
            // Uses mousePressed rather than mouseClicked; the handler reads the click count to
            // tell single presses from double presses.
            ioTreeUnassigned.addMouseListener(new MouseAdapter() {

                public void mousePressed(MouseEvent e)
                {
                    onUnassignedMouseClick(e);
                }

            }
);
            ioTreeUnassigned.setShowsRootHandles(false);
            ioTreeAssigned.addMouseListener(new MouseAdapter() {

                public void mousePressed(MouseEvent e)
                {
                    onAssignedMouseClick(e);
                }

            }
);
            ioTreeAssigned.setShowsRootHandles(false);
            // Dragging is handled only in the assigned tree, where moving over a neighbouring row
            // shifts the pressed node up or down.
            ioTreeAssigned.addMouseMotionListener(new MouseMotionAdapter() {

                public void mouseDragged(MouseEvent e)
                {
                    onAssignedMouseDragged(e);
                }

            }
);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * A press that hits no row is ignored. A single press selects the node for assigning. A double
     * press clicks the right-arrow button, which works because the first press of the pair has
     * already set ioSelectedNode and enabled that button; doClick on a disabled button does
     * nothing.
     */
    protected void onUnassignedMouseClick(MouseEvent e)
    {
        int mnSelRow = ioTreeUnassigned.getRowForLocation(e.getX(), e.getY());
        if(mnSelRow == -1)
            return;
        if(e.getClickCount() == 2)
        {
            ioBtnToRight.doClick();
            return;
        } else
        {
            // Reorder buttons only apply to the assigned tree, so they are disabled here and the
            // other tree's selection is cleared.
            ioBtnUp.setEnabled(false);
            ioBtnDown.setEnabled(false);
            ioBtnFolderLeft.setEnabled(false);
            ioBtnFolderRight.setEnabled(false);
            ioTreeAssigned.getSelectionModel().clearSelection();
            // The path cannot be null because the row lookup above already found a row at this
            // point.
            ioSelectedNode = (DefaultMutableTreeNode)ioTreeUnassigned.getPathForLocation(e.getX(), e.getY()).getLastPathComponent();
            ioBtnToRight.setEnabled(true);
            ioBtnToLeft.setEnabled(false);
            return;
        }
    }


    /**
     * Mirrors the unassigned handler: a double press clicks the left-arrow button, which the first
     * press enabled, and a single press enables the reorder buttons and records the node.
     */
    protected void onAssignedMouseClick(MouseEvent e)
    {
        int mnSelRow = ioTreeAssigned.getRowForLocation(e.getX(), e.getY());
        if(mnSelRow == -1)
            return;
        if(e.getClickCount() == 2)
        {
            ioBtnToLeft.doClick();
            return;
        }
        ioTreeUnassigned.getSelectionModel().clearSelection();
        ioBtnUp.setEnabled(true);
        ioBtnDown.setEnabled(true);
        ioBtnFolderLeft.setEnabled(true);
        ioBtnFolderRight.setEnabled(true);
        ioSelectedNode = (DefaultMutableTreeNode)ioTreeAssigned.getPathForLocation(e.getX(), e.getY()).getLastPathComponent();
        // A press on the root returns after enabling the reorder buttons, so the left and right
        // arrows keep their earlier state. Every move method returns early for the root.
        if(ioSelectedNode.isRoot())
            return;
        ioSelectedNode.getParent().getIndex(ioSelectedNode);
        // Only a non-root assigned node can be unassigned, so the right arrow is turned off and
        // the left arrow on.
        ioBtnToRight.setEnabled(false);
        ioBtnToLeft.setEnabled(true);
        ioBtnFolderLeft.setEnabled(true);
        ioBtnFolderRight.setEnabled(true);
    }


    /**
     * Moves the pressed node one step when the pointer is dragged onto the row directly above or
     * below it. For example, a node on row 4 dragged over row 3 calls swapNodes(4, 3), which runs
     * moveUp.
     */
    protected void onAssignedMouseDragged(MouseEvent e)
    {
        int mnSelRow = ioTreeAssigned.getRowForLocation(e.getX(), e.getY());
        if(mnSelRow == -1)
            return;
        if(ioSelectedNode == null)
            return;
        int mnPrevSelRow = -1;
        // The row is worked out again from the node's current path in the model, so earlier drag
        // steps that moved the node are taken into account.
        TreePath moPath = new TreePath(((DefaultTreeModel)ioTreeAssigned.getModel()).getPathToRoot(ioSelectedNode));
        mnPrevSelRow = ioTreeAssigned.getRowForPath(moPath);
        if(mnPrevSelRow == mnSelRow + 1 || mnPrevSelRow == mnSelRow - 1)
            swapNodes(mnPrevSelRow, mnSelRow);
    }


    /**
     * Compares only the two row numbers. If pnRow1 is greater than pnRow2 the node moves up,
     * otherwise down; equal rows or -1 do nothing. The nodes are not exchanged directly, so moveUp
     * or moveDown may nest the node into an expanded folder instead of swapping it.
     */
    protected void swapNodes(int pnRow1, int pnRow2)
    {
        if(pnRow1 == pnRow2)
            return;
        if(pnRow1 == -1 || pnRow2 == -1)
            return;
        if(pnRow1 > pnRow2)
            moveUp();
        else
            moveDown();
    }


    /**
     * Rebuilds the assigned tree from ioAssigned. Rows at nest level 0 go under the root, and
     * deeper rows go under the node registered for their uwp_parent_key. A row with a negative
     * level, a blank parent key or an unregistered parent key gets no node and no ihNodeRow entry.
     */
    protected void generateAssignedTree()
            throws Exception
    {
        MutableTreeNode moRoot = ioTreeAssigned.setRootTo("Assigned Forms", "xellerate_icon1.gif");
        int mnRowCount = ioAssigned.getRowCount();
        for(int i = 0; i < mnRowCount; i++)
        {
            ioAssigned.goToRow(i);
            // A blank file name falls back to formw.gif. A recognised win_type, trimmed and
            // lower-cased, then overrides it, so a "Folder " row always shows blankfolder.gif.
            String msWinGraphicFileName = ioAssigned.getString("win_graphic_filename");
            if(msWinGraphicFileName.trim().equals(""))
                msWinGraphicFileName = "formw.gif";
            String msWinType = ioAssigned.getString("win_type").trim().toLowerCase();
            if(msWinType.equals("browser"))
                msWinGraphicFileName = "globew.gif";
            if(msWinType.equals("url"))
                msWinGraphicFileName = "globew.gif";
            if(msWinType.equals("import"))
                msWinGraphicFileName = "import.gif";
            if(msWinType.equals("export"))
                msWinGraphicFileName = "export.gif";
            if(msWinType.equals("folder"))
                msWinGraphicFileName = "blankfolder.gif";
            int mnNestLevel = ioAssigned.getInt("uwp_nest_level");
            String msWinKey = ioAssigned.getString("win_key");
            if(mnNestLevel == 0)
            {
                MutableTreeNode moNode = ioTreeAssigned.addChildAt(moRoot, ioAssigned.getString("win_window_desc"), msWinGraphicFileName);
                ihWinkeyNode.put(msWinKey, moNode);
                // Records the data set's current row index for the new node; later steps go to
                // this row to read or update it.
                ihNodeRow.put(moNode, new Integer(ioAssigned.getRow()));
            } else
            if(mnNestLevel > 0)
            {
                String msParentWinKey = ioAssigned.getString("uwp_parent_key");
                if(!msParentWinKey.trim().equals(""))
                {
                    // The parent key is looked up exactly as read, without trimming, and must
                    // match a win_key that was stored earlier in this loop.
                    MutableTreeNode moParent = (MutableTreeNode)ihWinkeyNode.get(msParentWinKey);
                    if(moParent != null)
                    {
                        MutableTreeNode moNode = ioTreeAssigned.addChildAt(moParent, ioAssigned.getString("win_window_desc"), msWinGraphicFileName);
                        ihWinkeyNode.put(msWinKey, moNode);
                        ihNodeRow.put(moNode, new Integer(ioAssigned.getRow()));
                    }
                }
            }
        }

        // Expands the root so the top-level items show without a click; invalidating and then
        // validating makes the layout pick up the new tree contents.
        ioTreeAssigned.expandPath(new TreePath(moRoot));
        ioTreeAssigned.invalidate();
        invalidate();
        ioTreeAssigned.validate();
        validate();
    }


    /**
     * Rebuilds the unassigned tree, adding every row directly under the root whatever its nest
     * level. ihWinkeyNode is not filled here.
     */
    protected void generateUnassignedTree()
            throws Exception
    {
        MutableTreeNode moRoot = ioTreeUnassigned.setRootTo("Unassigned Forms", "xellerate_icon1.gif");
        int mnRowCount = ioUnassigned.getRowCount();
        for(int i = 0; i < mnRowCount; i++)
        {
            ioUnassigned.goToRow(i);
            String msWinGraphicFileName = ioUnassigned.getString("win_graphic_filename");
            if(msWinGraphicFileName.trim().equals(""))
                msWinGraphicFileName = "formw.gif";
            String msWinType = ioUnassigned.getString("win_type").trim().toLowerCase();
            if(msWinType.equals("browser"))
                msWinGraphicFileName = "globew.gif";
            if(msWinType.equals("url"))
                msWinGraphicFileName = "globew.gif";
            if(msWinType.equals("import"))
                msWinGraphicFileName = "import.gif";
            if(msWinType.equals("export"))
                msWinGraphicFileName = "export.gif";
            if(msWinType.equals("folder"))
                msWinGraphicFileName = "blankfolder.gif";
            MutableTreeNode moNode = ioTreeUnassigned.addChildAt(moRoot, ioUnassigned.getString("win_window_desc"), msWinGraphicFileName);
            ioUnassigned.getString("win_key");
            // This row index is what moveToRight reads to copy the row into the assigned data set.
            ihNodeRow.put(moNode, new Integer(ioUnassigned.getRow()));
        }

        ioTreeUnassigned.expandPath(new TreePath(moRoot));
        ioTreeUnassigned.invalidate();
        invalidate();
        ioTreeUnassigned.validate();
        validate();
    }


    /**
     * This setter and the five that follow have empty bodies, so column names, captions and widths
     * passed to this dialog are ignored.
     */
    public void setColumnNamesUnassigned(String pasColNames[])
    {
    }


    public void setColumnNamesAssigned(String pasColNames[])
    {
    }


    public void setColumnCaptionsUnassigned(String pasColCaptions[])
    {
    }


    public void setColumnCaptionsAssigned(String pasColCaptions[])
    {
    }


    public void setColumnWidthsUnassigned(int panColWidths[])
    {
    }


    public void setColumnWidthsAssigned(int panColWidths[])
    {
    }


    /**
     * Lays out the dialog: the unassigned tree, a vertical pair of arrow buttons and the assigned
     * tree with its reorder buttons in one row, then OK and Cancel below. It also routes every
     * button to actionPerformed through its action command.
     */
    protected void jbInit()
            throws Exception
    {
        // Mode 1 is TreeSelectionModel.SINGLE_TREE_SELECTION, so each tree has at most one
        // selected node, which the move methods rely on.
        ioTreeUnassigned.getSelectionModel().setSelectionMode(1);
        ioTreeAssigned.getSelectionModel().setSelectionMode(1);
        ioBtnUp.setActionCommand("up");
        // Each button reports to actionPerformed, which dispatches on the action command string
        // set on the line before.
        ioBtnUp.addActionListener(this);
        ioBtnUp.setIcon(tcImageLoader.getIcon("uptrans.gif"));
        ioBtnUp.setEnabled(false);
        ioBtnUp.setMnemonic('u');
        ioBtnUp.setToolTipText("Move item up");
        ioBtnDown.setActionCommand("down");
        ioBtnDown.addActionListener(this);
        ioBtnDown.setIcon(tcImageLoader.getIcon("downtrans.gif"));
        ioBtnDown.setMnemonic('d');
        ioBtnDown.setToolTipText("Move item down");
        ioBtnDown.setEnabled(false);
        ioBtnFolderLeft.setActionCommand("folder_left");
        ioBtnFolderLeft.addActionListener(this);
        ioBtnFolderLeft.setIcon(tcImageLoader.getIcon("prevtrans.gif"));
        ioBtnFolderLeft.setToolTipText("Move item out of folder");
        ioBtnFolderLeft.setMnemonic('z');
        ioBtnFolderLeft.setEnabled(false);
        ioBtnFolderRight.setActionCommand("folder_right");
        ioBtnFolderRight.addActionListener(this);
        ioBtnFolderRight.setIcon(tcImageLoader.getIcon("nexttrans.gif"));
        ioBtnFolderRight.setToolTipText("Move item into folder");
        ioBtnFolderRight.setMnemonic('x');
        ioBtnFolderRight.setEnabled(false);
        tcPanel moPanel = new tcPanel();
        new tcButton();
        new tcButton();
        // Box(1) uses BoxLayout.Y_AXIS, so the left arrow sits above the right arrow.
        Box moMiddle = new Box(1);
        ioBtnToLeft.setIcon(tcImageLoader.getIcon("ar-bl-lt.gif"));
        ioBtnToLeft.setPreferredSize(new Dimension(30, 25));
        ioBtnToLeft.setActionCommand("left");
        ioBtnToLeft.setToolTipText("Unassign selected item.");
        ioBtnToLeft.setMnemonic('l');
        ioBtnToLeft.setEnabled(false);
        ioBtnToRight.setIcon(tcImageLoader.getIcon("ar-bl-rt.gif"));
        ioBtnToRight.setPreferredSize(new Dimension(30, 25));
        ioBtnToRight.setActionCommand("right");
        ioBtnToRight.setToolTipText("Assign selected item.");
        ioBtnToRight.setMnemonic('r');
        ioBtnToRight.setEnabled(false);
        moMiddle.add(ioBtnToLeft);
        moMiddle.add(ioBtnToRight);
        // pbOK and pbCancel come from the superclass; only their text, commands and look are set
        // here.
        pbOK.setText("OK");
        pbOK.setActionCommand("ok");
        pbOK.setPreferredSize(new Dimension(75, 25));
        pbOK.setMnemonic('o');
        pbOK.setDefaultFont(false);
        pbOK.setToolTipText("Saves changes to database.");
        pbCancel.setText("Cancel");
        pbCancel.setActionCommand("cancel");
        pbCancel.setPreferredSize(new Dimension(75, 25));
        pbCancel.setMnemonic('c');
        pbCancel.setToolTipText("Cancel any changes.");
        pbCancel.setDefaultFont(false);
        // The grid bag puts the unassigned tree, the arrow column and the assigned panel side by
        // side. gridx -1 is GridBagConstraints.RELATIVE, so each goes after the previous cell. The
        // middle cell has zero horizontal weight so the two tree cells share all the extra width.
        moPanel.setLayout(new GridBagLayout());
        Insets moInsets = new Insets(4, 4, 4, 4);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = moInsets;
        gbc.anchor = 10;
        gbc.gridx = -1;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.fill = 1;
        moPanel.add(new JScrollPane(ioTreeUnassigned), gbc);
        gbc.fill = 0;
        gbc.weightx = 0.0D;
        moPanel.add(moMiddle, gbc);
        gbc.weightx = 1.0D;
        gbc.fill = 1;
        tcPanel moPanel2 = new tcPanel();
        moPanel2.setLayout(new BorderLayout());
        tcPanel moButtonPanel = new tcPanel();
        moButtonPanel.setLayout(new GridLayout(1, 4));
        moButtonPanel.add(ioBtnUp);
        moButtonPanel.add(ioBtnDown);
        moButtonPanel.add(ioBtnFolderLeft);
        moButtonPanel.add(ioBtnFolderRight);
        moPanel2.add(new JScrollPane(ioTreeAssigned), "Center");
        moPanel2.add(moButtonPanel, "South");
        moPanel.add(moPanel2, gbc);
        gbc.weightx = 0.0D;
        gbc.weighty = 0.0D;
        // Second row: OK sits under column 0 and Cancel under column 2, below the two trees;
        // neither stretches.
        gbc.gridy = 1;
        gbc.gridx = 0;
        gbc.fill = 0;
        moPanel.add(pbOK, gbc);
        gbc.gridx = 2;
        moPanel.add(pbCancel, gbc);
        // The arrow, OK and Cancel listeners are attached here; the four reorder buttons got
        // theirs earlier in this method.
        ioBtnToLeft.addActionListener(this);
        ioBtnToRight.addActionListener(this);
        pbOK.addActionListener(this);
        pbCancel.addActionListener(this);
        ioTreeUnassigned.getSelectionModel().clearSelection();
        ioTreeAssigned.getSelectionModel().clearSelection();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(moPanel, "Center");
        // The preferred size is set before pack so the dialog opens at about 400 by 300 pixels.
        moPanel.setPreferredSize(new Dimension(400, 300));
        pack();
    }


    /**
     * Dispatches on the action commands set in jbInit: ok, cancel, left, right, up, down,
     * folder_left and folder_right.
     */
    public void actionPerformed(ActionEvent e)
    {
        String msAction = e.getActionCommand();
        if(msAction.equals("ok"))
        {
            // Saves run before deletes. The wait cursor is reset before the dialog closes; a failed
            // save or delete, shown to the user, leaves it open.
            ioParent.setWaitCursor(true);
            // The flag is cleared before saving; OnSave and OnDelete set it when they catch a
            // failure. OnDelete runs even when OnSave has failed.
            ibSaveFailed = false;
            OnSave();
            OnDelete();
            ioParent.setWaitCursor(false);
            if(!ibSaveFailed)
                OnClose();
        } else
        if(msAction.equals("cancel"))
            OnClose();
        else
        if(msAction.equals("left"))
        {
            // After a move the selection no longer gives reorder targets, so the four reorder
            // buttons are disabled until the next press in the assigned tree.
            moveToLeft();
            ioBtnUp.setEnabled(false);
            ioBtnDown.setEnabled(false);
            ioBtnFolderLeft.setEnabled(false);
            ioBtnFolderRight.setEnabled(false);
        } else
        if(msAction.equals("right"))
        {
            moveToRight();
            ioBtnUp.setEnabled(false);
            ioBtnDown.setEnabled(false);
            ioBtnFolderLeft.setEnabled(false);
            ioBtnFolderRight.setEnabled(false);
        } else
        if(msAction.equals("up"))
            moveUp();
        else
        if(msAction.equals("down"))
            moveDown();
        else
        if(msAction.equals("folder_left"))
            moveFolderLeft();
        else
        if(msAction.equals("folder_right"))
            moveFolderRight();
    }


    /**
     * Moves the recorded node itself, not a copy, to the end of the assigned root and adds a
     * matching assigned row. Unassigned nodes never have children, so only one row is copied. The
     * unassigned row stays in ioUnassigned.
     */
    protected void moveToRight()
    {
        try
        {
            if(ioSelectedNode == null)
                return;
            if(ioSelectedNode.isRoot())
                return;
            ((DefaultTreeModel)ioTreeUnassigned.getModel()).removeNodeFromParent(ioSelectedNode);
            ((DefaultTreeModel)ioTreeAssigned.getModel()).insertNodeInto(ioSelectedNode, ioTreeAssigned.getRoot(), ioTreeAssigned.getRoot().getChildCount());
            ioTreeAssigned.scrollPathToVisible(new TreePath(((DefaultTreeModel)ioTreeAssigned.getModel()).getPathToRoot(ioSelectedNode)));
            // Read before the map entry is overwritten below; at this point it still holds the
            // node's unassigned row index.
            int mnRow = ((Integer)ihNodeRow.get(ioSelectedNode)).intValue();
            ioUnassigned.goToRow(mnRow);
            // Removes a pending delete for this row, so an item moved left and then back right is
            // not deleted on OK. removeElement compares by equals, so a new Integer with the same
            // value matches.
            ivDeleteRows.removeElement(new Integer(ioUnassigned.getRow()));
            ioAssigned.insertRow();
            ioAssigned.copyCommonColumns(ioUnassigned);
            // Sequence -1 never equals a tree position, which starts at 0, so OnSave always queues
            // this new row for saving.
            ioAssigned.setInt("uwp_sequence", -1);
            ihNodeRow.put(ioSelectedNode, new Integer(ioAssigned.getRow()));
            ioBtnToRight.setEnabled(false);
            ioBtnToLeft.setEnabled(false);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Runs only while the left arrow is enabled. It takes the recorded node and its whole subtree
     * out of the assigned tree and adds every node as a flat child of the unassigned root, each
     * with a new unassigned row copied from its assigned row.
     */
    protected void moveToLeft()
    {
        if(ioBtnToLeft.isEnabled())
        {
            if(ioSelectedNode == null)
                return;
            if(ioSelectedNode.isRoot())
                return;
            try
            {
                ((DefaultTreeModel)ioTreeAssigned.getModel()).removeNodeFromParent(ioSelectedNode);
                // Depth-first enumeration visits children before their parent. For a folder F
                // holding A and B, the unassigned root gains A, B and then F.
                Enumeration moEnum = ioSelectedNode.depthFirstEnumeration();
                while(moEnum.hasMoreElements())
                {
                    DefaultMutableTreeNode moNode = (DefaultMutableTreeNode)moEnum.nextElement();
                    // DefaultMutableTreeNode.clone is shallow and has no parent or children, so
                    // each clone can be added as a leaf of the unassigned root.
                    MutableTreeNode moNodeClone = (MutableTreeNode)moNode.clone();
                    ((DefaultTreeModel)ioTreeUnassigned.getModel()).insertNodeInto(moNodeClone, ioTreeUnassigned.getRoot(), ioTreeUnassigned.getRoot().getChildCount());
                    int mnRow = ((Integer)ihNodeRow.get(moNode)).intValue();
                    ioUnassigned.insertRow();
                    ioAssigned.goToRow(mnRow);
                    ioUnassigned.copyCommonColumns(ioAssigned);
                    // The check compares the new unassigned row number against entries that are
                    // unassigned row numbers. The new unassigned row is queued for deletion, and
                    // OnDelete later runs over those rows.
                    if(!containsRow(ivDeleteRows, ioUnassigned.getRow()))
                        ivDeleteRows.addElement(new Integer(ioUnassigned.getRow()));
                    // The clone points at its new unassigned row. The original node keeps its
                    // assigned row entry, but it is no longer in the assigned tree, so OnSave
                    // never reaches it.
                    ihNodeRow.put(moNodeClone, new Integer(ioUnassigned.getRow()));
                }

                ioTreeUnassigned.scrollPathToVisible(new TreePath(((DefaultTreeModel)ioTreeUnassigned.getModel()).getPathToRoot(ioSelectedNode)));
                ioBtnToLeft.setEnabled(false);
                ioBtnToRight.setEnabled(false);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Moves the selected assigned node one step up. If the previous sibling is an expanded folder,
     * the node becomes that folder's last child. Otherwise it swaps places with that sibling. If
     * it is already first inside a folder below the root, it moves out to the folder's own
     * position, just above the folder. Example: root [A, F(x, y), C] with F expanded; moving C up
     * gives F(x, y, C), and moving x up gives [A, x, F(y, C)].
     */
    protected void moveUp()
    {
        TreePath moSelPath = ioTreeAssigned.getSelectionPath();
        if(moSelPath == null)
            return;
        DefaultTreeModel moModel = (DefaultTreeModel)ioTreeAssigned.getModel();
        DefaultMutableTreeNode moSelectedNode = (DefaultMutableTreeNode)moSelPath.getLastPathComponent();
        if(moSelectedNode.isRoot())
            return;
        int mnIndex = moSelectedNode.getParent().getIndex(moSelectedNode);
        if(mnIndex > 0)
        {
            DefaultMutableTreeNode moUpperNode = (DefaultMutableTreeNode)moModel.getChild(moSelectedNode.getParent(), mnIndex - 1);
            TreePath moUpperPath = new TreePath(moModel.getPathToRoot(moUpperNode));
            if(!moModel.isLeaf(moUpperNode) && ioTreeAssigned.isExpanded(moUpperPath))
            {
                // insertNodeInto takes the node out of its old parent first but only reports the
                // insertion, so nodeStructureChanged is needed for the tree view to show the
                // removal as well.
                moModel.insertNodeInto(moSelectedNode, moUpperNode, moUpperNode.getChildCount());
                moModel.nodeStructureChanged(moUpperNode.getParent());
                ioTreeAssigned.expandPath(new TreePath(moModel.getPathToRoot(moUpperNode)));
            } else
            {
                // Within the same parent, inserting at mnIndex - 1 after the node has been taken
                // out of mnIndex puts it just before its former previous sibling.
                moModel.insertNodeInto(moSelectedNode, (MutableTreeNode)moSelectedNode.getParent(), mnIndex - 1);
                moModel.nodeStructureChanged(moSelectedNode.getParent());
            }
        } else
        if(!((DefaultMutableTreeNode)moSelectedNode.getParent()).isRoot())
        {
            int mnSecIndex = moSelectedNode.getParent().getParent().getIndex(moSelectedNode.getParent());
            DefaultMutableTreeNode moParentNode = (DefaultMutableTreeNode)moSelectedNode.getParent();
            moModel.insertNodeInto(moSelectedNode, (MutableTreeNode)moSelectedNode.getParent().getParent(), mnSecIndex);
            moModel.nodeStructureChanged(moParentNode.getParent());
        }
        ioTreeAssigned.setSelectionPath(moSelPath);
        ioTreeAssigned.scrollPathToVisible(moSelPath);
    }


    /**
     * Moves the selected node out of its folder to the position just after that folder in the
     * grandparent. Example: [A, F(x, y)] with x selected gives [A, F(y), x]. A node directly under
     * the root stays where it is.
     */
    protected void moveFolderLeft()
    {
        TreePath moSelPath = ioTreeAssigned.getSelectionPath();
        if(moSelPath == null)
            return;
        DefaultTreeModel moModel = (DefaultTreeModel)ioTreeAssigned.getModel();
        DefaultMutableTreeNode moSelectedNode = (DefaultMutableTreeNode)moSelPath.getLastPathComponent();
        if(moSelectedNode.isRoot())
            return;
        moSelectedNode.getParent().getIndex(moSelectedNode);
        if(!((DefaultMutableTreeNode)moSelectedNode.getParent()).isRoot())
        {
            int mnSecIndex = moSelectedNode.getParent().getParent().getIndex(moSelectedNode.getParent());
            DefaultMutableTreeNode moParentNode = (DefaultMutableTreeNode)moSelectedNode.getParent();
            moModel.insertNodeInto(moSelectedNode, (MutableTreeNode)moSelectedNode.getParent().getParent(), mnSecIndex + 1);
            moModel.nodeStructureChanged(moParentNode.getParent());
        }
        // The path is built again from the model after the move, so the selection points at the
        // node's new place.
        moSelPath = new TreePath(moModel.getPathToRoot(moSelectedNode));
        ioTreeAssigned.setSelectionPath(moSelPath);
        ioTreeAssigned.scrollPathToVisible(moSelPath);
    }


    /**
     * Makes the selected node the last child of its previous sibling, whether that sibling is a
     * folder or a leaf, and expands it. Example: [A, B, C] with C selected gives [A, B(C)]. A
     * first child is not moved.
     */
    protected void moveFolderRight()
    {
        TreePath moSelPath = ioTreeAssigned.getSelectionPath();
        if(moSelPath == null)
            return;
        DefaultTreeModel moModel = (DefaultTreeModel)ioTreeAssigned.getModel();
        DefaultMutableTreeNode moSelectedNode = (DefaultMutableTreeNode)moSelPath.getLastPathComponent();
        if(moSelectedNode.isRoot())
            return;
        int mnIndex = moSelectedNode.getParent().getIndex(moSelectedNode);
        if(mnIndex > 0)
        {
            DefaultMutableTreeNode moUpperNode = (DefaultMutableTreeNode)moModel.getChild(moSelectedNode.getParent(), mnIndex - 1);
            new TreePath(moModel.getPathToRoot(moUpperNode));
            moModel.insertNodeInto(moSelectedNode, moUpperNode, moUpperNode.getChildCount());
            moModel.nodeStructureChanged(moUpperNode.getParent());
            ioTreeAssigned.expandPath(new TreePath(moModel.getPathToRoot(moUpperNode)));
        }
        moSelPath = new TreePath(moModel.getPathToRoot(moSelectedNode));
        ioTreeAssigned.setSelectionPath(moSelPath);
        ioTreeAssigned.scrollPathToVisible(moSelPath);
    }


    /**
     * Mirror of moveUp. If the next sibling is an expanded folder, the node becomes its first
     * child. Otherwise it swaps with that sibling. If it is the last child inside a folder below
     * the root, it moves out to just after the folder.
     */
    protected void moveDown()
    {
        TreePath moSelPath = ioTreeAssigned.getSelectionPath();
        if(moSelPath == null)
            return;
        DefaultTreeModel moModel = (DefaultTreeModel)ioTreeAssigned.getModel();
        DefaultMutableTreeNode moSelectedNode = (DefaultMutableTreeNode)moSelPath.getLastPathComponent();
        if(moSelectedNode.isRoot())
            return;
        int mnIndex = moSelectedNode.getParent().getIndex(moSelectedNode);
        if(mnIndex < moSelectedNode.getParent().getChildCount() - 1)
        {
            DefaultMutableTreeNode moLowerNode = (DefaultMutableTreeNode)moModel.getChild(moSelectedNode.getParent(), mnIndex + 1);
            TreePath moLowerPath = new TreePath(moModel.getPathToRoot(moLowerNode));
            if(!moModel.isLeaf(moLowerNode) && ioTreeAssigned.isExpanded(moLowerPath))
            {
                moModel.insertNodeInto(moSelectedNode, moLowerNode, 0);
                moModel.nodeStructureChanged(moLowerNode.getParent());
                ioTreeAssigned.expandPath(new TreePath(moModel.getPathToRoot(moLowerNode)));
            } else
            {
                // The node is taken out of mnIndex before being inserted, so index mnIndex + 1
                // lands after the old next sibling. Example: [A, B, C] with A at 0 first becomes
                // [B, C], then A is inserted at 1, giving [B, A, C].
                moModel.insertNodeInto(moSelectedNode, (MutableTreeNode)moSelectedNode.getParent(), mnIndex + 1);
                moModel.nodeStructureChanged(moSelectedNode.getParent());
            }
        } else
        if(!((DefaultMutableTreeNode)moSelectedNode.getParent()).isRoot())
        {
            int mnSecIndex = moSelectedNode.getParent().getParent().getIndex(moSelectedNode.getParent());
            moModel.insertNodeInto(moSelectedNode, (MutableTreeNode)moSelectedNode.getParent().getParent(), mnSecIndex + 1);
            // reload refreshes the whole model because the node left one parent and joined
            // another.
            moModel.reload();
        }
        ioTreeAssigned.setSelectionPath(moSelPath);
        ioTreeAssigned.scrollPathToVisible(moSelPath);
    }


    /**
     * Walks the assigned tree and compares each node's row values for uwp_sequence, uwp_nest_level
     * and uwp_parent_key with the node's real place in the tree. A row that differs is updated to
     * match and queued in ivSaveRows. For example, a root child moved from third to first has
     * sequence 2 against tree position 0, so it is queued with sequence 0. The queued rows are
     * then passed one by one to the editor.
     */
    protected void OnSave()
    {
        try
        {
            DefaultTreeModel moModel = (DefaultTreeModel)ioTreeAssigned.getModel();
            MutableTreeNode moRoot = ioTreeAssigned.getRoot();
            int mnIndex = -1;
            int mnRow = -1;
            String msParentKey2 = "";
            DefaultMutableTreeNode moNode = null;
            DefaultMutableTreeNode moNode2 = null;
            DefaultMutableTreeNode moNode3 = null;
            int mnRootChildCount = moModel.getChildCount(moRoot);
            // Root children are at nest level 0, their children at level 1, and grandchildren at
            // level 2. Anything nested deeper in the tree is walked by saveChildren.
            for(int i = 0; i < mnRootChildCount; i++)
            {
                moNode = (DefaultMutableTreeNode)moModel.getChild(moRoot, i);
                mnRow = ((Integer)ihNodeRow.get(moNode)).intValue();
                ioAssigned.goToRow(mnRow);
                int mnDataSeq = ioAssigned.getInt("uwp_sequence");
                int mnNestLevel = ioAssigned.getInt("uwp_nest_level");
                int mnTreeSeq = i;
                // Top-level rows have their parent key set empty and marked null, so nest level 0
                // always goes with no parent.
                if(mnDataSeq != mnTreeSeq || mnNestLevel != 0 || !ioAssigned.getString("uwp_parent_key").equals("") || !ioAssigned.isNull("uwp_parent_key"))
                {
                    ivSaveRows.addElement(new Integer(mnRow));
                    ioAssigned.setInt("uwp_sequence", mnTreeSeq);
                    ioAssigned.setInt("uwp_nest_level", 0);
                    ioAssigned.setString("uwp_parent_key", "");
                    ioAssigned.setNull("uwp_parent_key", true);
                }
                // Read after any update; this node's win_key becomes the parent key written into
                // its children's rows.
                String msParentKey = ioAssigned.getString("win_key");
                if(!moNode.isLeaf())
                {
                    int mnNodeChildCount = moModel.getChildCount(moNode);
                    for(int j = 0; j < mnNodeChildCount; j++)
                    {
                        moNode2 = (DefaultMutableTreeNode)moModel.getChild(moNode, j);
                        mnRow = ((Integer)ihNodeRow.get(moNode2)).intValue();
                        ioAssigned.goToRow(mnRow);
                        mnDataSeq = ioAssigned.getInt("uwp_sequence");
                        mnNestLevel = ioAssigned.getInt("uwp_nest_level");
                        mnTreeSeq = j;
                        if(mnDataSeq != mnTreeSeq || mnNestLevel != 1 || !ioAssigned.getString("uwp_parent_key").equals(msParentKey) || ioAssigned.isNull("uwp_parent_key"))
                        {
                            ivSaveRows.addElement(new Integer(mnRow));
                            ioAssigned.setInt("uwp_sequence", mnTreeSeq);
                            ioAssigned.setInt("uwp_nest_level", 1);
                            ioAssigned.setString("uwp_parent_key", msParentKey);
                        }
                        msParentKey2 = ioAssigned.getString("win_key");
                        if(!moNode2.isLeaf())
                        {
                            int mnNode2ChildCount = moModel.getChildCount(moNode2);
                            for(int h = 0; h < mnNode2ChildCount; h++)
                            {
                                moNode3 = (DefaultMutableTreeNode)moModel.getChild(moNode2, h);
                                mnRow = ((Integer)ihNodeRow.get(moNode3)).intValue();
                                ioAssigned.goToRow(mnRow);
                                mnDataSeq = ioAssigned.getInt("uwp_sequence");
                                mnNestLevel = ioAssigned.getInt("uwp_nest_level");
                                mnTreeSeq = h;
                                if(mnDataSeq != mnTreeSeq || mnNestLevel != 2 || !ioAssigned.getString("uwp_parent_key").equals(msParentKey2) || ioAssigned.isNull("uwp_parent_key"))
                                {
                                    ivSaveRows.addElement(new Integer(mnRow));
                                    ioAssigned.setInt("uwp_sequence", mnTreeSeq);
                                    ioAssigned.setInt("uwp_nest_level", 2);
                                    ioAssigned.setString("uwp_parent_key", msParentKey2);
                                }
                                if(!moNode3.isLeaf())
                                    saveChildren(moModel, moNode3, ioAssigned.getString("win_key"), 3);
                            }

                        }
                    }

                }
            }

            // Parameter types of the editor method looked up below: (tcBaseForm, tcDataSet,
            // String).
            Class params[] = {
                Class.forName("com.selmedor.xl.gui.base.tcBaseForm"), Class.forName("com.selmedor.xl.dataobj.tcDataSet"), Class.forName("java.lang.String")
            };
            if(ivSaveRows.size() > 0)
            {
                Class moEditorClass = Class.forName(isEditorClassName);
                Method method;
                // The editor class is loaded from isEditorClassName and created through its
                // no-argument constructor; it must be a tcChildTableEditor or the cast fails into
                // the catch below.
                tcChildTableEditor moEditor = (tcChildTableEditor)moEditorClass.newInstance();
                try
                {
                    // OnAssign is preferred; if the editor has no public method with this
                    // signature, OnAdd with the same parameters is used instead.
                    method = moEditorClass.getMethod("OnAssign", params);
                }
                catch (Exception e)
                {
                    method = moEditorClass.getMethod("OnAdd", params);
                }
                int mnNumSaves = ivSaveRows.size();
                for(int i = 0; i < mnNumSaves; i++)
                {
                    // The editor receives the whole data set, so each queued row is made current
                    // before the call.
                    ioAssigned.goToRow(((Integer)ivSaveRows.elementAt(i)).intValue());
                    method.invoke(moEditor, new Object[] {
                        ioParent, ioAssigned, isReferencedKey
                    });
                }

            }
        } catch (Exception e)
        {
            e.printStackTrace();
            ibSaveFailed = true;
            // An editor's own failure comes wrapped by the reflective call: its cause is shown.
            tcErrorDialog.createErrorDialog(ioParent.getFrame(), String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
    }


    /**
     * Sorts the queued unassigned row indexes with tcQuickSort and passes each row, made current,
     * to the editor's OnDelete. Rows whose win_key equals their ugp_key are skipped.
     */
    protected void OnDelete()
    {
        int mnDeletedRowCount = ivDeleteRows.size();
        Object maoSortedDeleteRows[] = ivDeleteRows.toArray();
        tcQuickSort.sort(maoSortedDeleteRows);
        try
        {
            if(mnDeletedRowCount > 0)
            {
                Class moEditorClass = Class.forName(isEditorClassName);
                // A separate editor instance from the one OnSave used, created the same way from
                // the class name.
                tcChildTableEditor moEditor = (tcChildTableEditor)moEditorClass.newInstance();
                for(int i = 0; i < mnDeletedRowCount; i++)
                {
                    ioUnassigned.goToRow(((Integer)maoSortedDeleteRows[i]).intValue());
                    if(!ioUnassigned.getString("win_key").equals(ioUnassigned.getString("ugp_key")))
                        moEditor.OnDelete(ioParent, ioUnassigned);
                }

            }
        } catch (Exception e)
        {
            e.printStackTrace();
            ibSaveFailed = true;
            tcErrorDialog.createErrorDialog(ioParent.getFrame(), e.toString());
        }
    }


    /**
     * Applies OnSave's comparison at depth three and below. Each child of poParent should have
     * sequence k, level pnNestLevel and parent key psParentKey; rows that differ are updated and
     * queued. It then recurses into a non-leaf child with that child's win_key and the next level,
     * so a child of key K at level 3 has grandchildren written with parent K's child key and level
     * 4.
     */
    private void saveChildren(DefaultTreeModel poModel, DefaultMutableTreeNode poParent, String psParentKey, int pnNestLevel) throws Exception
    {
        int mnChildCount = poModel.getChildCount(poParent);
        for(int k = 0; k < mnChildCount; k++)
        {
            DefaultMutableTreeNode moChild = (DefaultMutableTreeNode)poModel.getChild(poParent, k);
            int mnRow = ((Integer)ihNodeRow.get(moChild)).intValue();
            ioAssigned.goToRow(mnRow);
            if(ioAssigned.getInt("uwp_sequence") != k || ioAssigned.getInt("uwp_nest_level") != pnNestLevel || !ioAssigned.getString("uwp_parent_key").equals(psParentKey) || ioAssigned.isNull("uwp_parent_key"))
            {
                ivSaveRows.addElement(new Integer(mnRow));
                ioAssigned.setInt("uwp_sequence", k);
                ioAssigned.setInt("uwp_nest_level", pnNestLevel);
                ioAssigned.setString("uwp_parent_key", psParentKey);
            }
            if(!moChild.isLeaf())
                saveChildren(poModel, moChild, ioAssigned.getString("win_key"), pnNestLevel + 1);
        }
    }


    /**
     * Scans the vector linearly and compares int values, so a new Integer with the same value
     * counts as present; every element must be an Integer or the cast fails.
     */
    private boolean containsRow(Vector poVector, int pnInt)
    {
        for(int i = 0; i < poVector.size(); i++)
            if(((Integer)poVector.get(i)).intValue() == pnInt)
                return true;

        return false;
    }
}
