/*
 * Modal find dialog that walks a tcTree looking for a substring in each node's text and selects
 * the next match. The constructor captures the currently selected node and the root, then jbInit
 * builds the controls and shows the dialog. Each Find Next calls search, which keeps a depth-first
 * enumeration in ioEnum between clicks, so the next click resumes after the last match. Any edit
 * to the text or a change to a checkbox drops that enumeration, so the scan restarts. With Include
 * Tasks checked, searchMilestones scans the direct children of non-matching nodes and keeps its
 * own pending enumeration in ioMilestoneEnum, so that scan can resume too.
 */
package com.selmedor.xl.client.dialogs;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcFormHolder;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcTree;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class tcdlgSearchTree extends tcDialog implements ActionListener 
{
    tcTextField dfsSearch = new tcTextField();
    JLabel lbFind = new JLabel();
    tcCheckBox cbSearchFromTop = new tcCheckBox();
    tcButton pbCancel = new tcButton();
    tcButton pbFindNext = new tcButton();
    tcCheckBox cbCase = new tcCheckBox();
    tcCheckBox cbMilestones = new tcCheckBox();

    tcFormHolder ioParentForm;
    tcTree ioTree;
    /**
     * Node selected in the tree when the dialog opened; a fresh search starts here unless Search
     * from top is checked. The constructor reads it from getSelectionPath, so the tree must have a
     * selection before the dialog is created.
     */
    DefaultMutableTreeNode ioNode;
    DefaultMutableTreeNode ioOrcNode;
    DefaultMutableTreeNode ioRoot;
    /**
     * Pending depth-first walk over the whole tree, kept across Find Next clicks; null means the
     * next search begins a fresh walk.
     */
    Enumeration ioEnum = null;
    /**
     * Pending walk over one node's direct children; searchMilestones leaves it non-null after a
     * child match so the next search resumes with the following child.
     */
    Enumeration ioMilestoneEnum = null;
    /**
     * Nodes present as keys here are never selected by a direct text match in search; the walk
     * passes over them.
     */
    Hashtable ioMilTable;


    public tcdlgSearchTree(tcFormHolder poFormHolder, String psTitle,
			   tcTree poTree, Hashtable poMilKeys)
    {
        super(poFormHolder.getFrame(), psTitle, true);

        ioParentForm = poFormHolder;
        ioTree = poTree;
        ioNode = (DefaultMutableTreeNode)ioTree.getSelectionPath().getLastPathComponent();
        ioRoot = (DefaultMutableTreeNode)ioTree.getRoot();
        ioMilTable = poMilKeys;

        try
	{
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public void jbInit()
    {
        getContentPane().setLayout(new XYLayout());
	// Without this, processWindowEvent would not receive the closing event that disposes the
	// dialog.
	enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        lbFind.setText("Find what");
        lbFind.setLabelFor(dfsSearch);
        lbFind.setDisplayedMnemonic('n');

        cbSearchFromTop.setText("Search from top");
        cbSearchFromTop.setMnemonic('s');
        // Changing any option invalidates the pending walk, so the next Find Next restarts from
        // the chosen start node with the new setting.
        cbSearchFromTop.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e)
	    {
                ioEnum = null;
            }
        });
        cbSearchFromTop.setToolTipText("Start from root node");

        pbCancel.setText("Cancel");
        // Escape anywhere in the window sends the "cancel" command to actionPerformed, the same as
        // clicking Cancel.
        pbCancel.registerKeyboardAction(this, "cancel",
					KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
					JComponent.WHEN_IN_FOCUSED_WINDOW);
        pbCancel.setActionCommand("cancel");
        pbCancel.addActionListener(this);
        pbCancel.setDefaultFont(false);

        pbFindNext.setText("Find Next");
        pbFindNext.setMnemonic('f');
        pbFindNext.setActionCommand("findnext");
        pbFindNext.addActionListener(this);
        pbFindNext.setDefaultFont(false);
        // Enter in the dialog triggers Find Next.
        getRootPane().setDefaultButton(pbFindNext);

        cbCase.setText("Match case");
        cbCase.setMnemonic('m');
        cbCase.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e)
	    {
                ioEnum = null;
            }
        });

        cbMilestones.setText("Include Tasks");
        cbMilestones.setMnemonic('i');
        cbMilestones.setToolTipText("Will seriously decrease search speed");
        cbMilestones.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e)
	    {
                ioEnum = null;
            }
        });

        dfsSearch.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e)
	    {
                if(e.getKeyCode() == KeyEvent.VK_ENTER)
                    pbFindNext.doClick();
            }
        });
        // Every edit to the search text restarts the walk, so a changed term is never continued
        // from the old position.
        dfsSearch.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e)
	    {
                ioEnum = null;
            }

            public void removeUpdate(DocumentEvent e)
	    {
                ioEnum = null;
            }

            public void changedUpdate(DocumentEvent e)
	    {
                ioEnum = null;
            }
        });
        getContentPane().add(dfsSearch, new XYConstraints(95, 18, 175, -1));
        getContentPane().add(lbFind, new XYConstraints(15, 19, -1, -1));
        getContentPane().add(cbCase, new XYConstraints(15, 40, -1, -1));
        getContentPane().add(cbSearchFromTop, new XYConstraints(15, 60, -1, -1));
        getContentPane().add(cbMilestones, new XYConstraints(15, 80, -1, -1));
        getContentPane().add(pbFindNext, new XYConstraints(290, 15, 100, -1));
        getContentPane().add(pbCancel, new XYConstraints(290, 50, 100, -1));
        pack();
        setResizable(false);
        setVisible(true);
    }


    public void setWaitCursor(boolean show)
    {
        if(show)
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        else
            setCursor(Cursor.getDefaultCursor());
    }


    public void actionPerformed(ActionEvent e)
    {
        if(e.getActionCommand().equals("cancel"))
            pbCancel_OnClick();
        else if(e.getActionCommand().equals("findnext"))
	{
            // The wait cursor covers the whole search, which may scan the entire tree and, with
            // Include Tasks, the children of every non-matching node.
            setWaitCursor(true);
            pbFindNext_OnClick();
            setWaitCursor(false);
        }
    }


    void pbCancel_OnClick()
    {
        dispose();
    }


    void pbFindNext_OnClick()
    {
        // The start node matters only when a fresh walk begins; while ioEnum is pending, the walk
        // continues from where it stopped whatever this box says.
        if(cbSearchFromTop.isSelected())
            search(ioRoot);
        else
            search(ioNode);
    }


    private void search(DefaultMutableTreeNode poNode)
    {
        boolean mbFound = false;
        boolean mbSearchMilestones = cbMilestones.isSelected();
        if(poNode == null)
            return;
        String msText = new String();
        // A child scan left unfinished by the previous match is resumed first; another child match
        // there is the result of this click.
        if(ioMilestoneEnum != null && searchMilestones(poNode))
            return;
        boolean mbFirstRun = false;
        boolean mbFindPsNode = false;
        if(ioEnum == null)
	{
            // depthFirstEnumeration visits children before their parent and covers the whole tree;
            // nodes before the start node are skipped below only on this first run.
            ioEnum = ioRoot.depthFirstEnumeration();
            mbFirstRun = true;
        }

        while(ioEnum.hasMoreElements())
	{
            DefaultMutableTreeNode moNode = (DefaultMutableTreeNode)ioEnum.nextElement();
            // A subtree's nodes come before its root in this order, so matching begins at the
            // start node's first leaf and its descendants are searched too. Example: root R has
            // children A (with children a1 and a2) and B, and A is selected. The order is a1, a2,
            // A, B, R, so matching begins at a1 and R is reached last.
            if(mbFirstRun && !mbFindPsNode &&
	       (moNode == poNode ||
		poNode.getFirstLeaf() != null && moNode == poNode.getFirstLeaf()))
                mbFindPsNode = true;
            if(mbFirstRun && !mbFindPsNode)
                continue;

            // Only String and tcLabel user objects supply text; the test is a plain substring
            // match, so an empty search text matches every node not skipped.
            Object o = moNode.getUserObject();
            if (o instanceof String)
	    {
                msText = (String)o;
            }
            else if (o instanceof tcLabel)
	    {
                msText = ((tcLabel)o).getText();
            }

            if (cbCase.isSelected())
	    {
                if(msText.indexOf(dfsSearch.getText()) != -1)
		{
                    // A match on a node keyed in ioMilTable is passed over and the walk continues.
                    if(ioMilTable.get(moNode) != null)
                        continue;
                    // After selecting, control reaches the break at the end of the loop, leaving
                    // ioEnum just past this node for the next click.
                    selectItem(moNode,false);
                    mbFound = true;
                }
		else
		{
                    // With Include Tasks on, the direct children of a non-matching node are
                    // scanned; a child match ends this click.
                    if(mbSearchMilestones && searchMilestones(moNode))
		    {
                        mbFound = true;
                        break;
                    }
                    else
                        continue;
                }
            }
	    else
	    {
                // Case-insensitive mode upper-cases both the node text and the search text before
                // the substring test.
                msText = msText.toUpperCase();
                if(msText.indexOf(dfsSearch.getText().toUpperCase()) != -1)
		{
                    if(ioMilTable.get(moNode) != null)
                        continue;
                    selectItem(moNode,false);
                    mbFound = true;
                }
		else
		{
                    if(mbSearchMilestones && searchMilestones(moNode))
		    {
                        mbFound = true;
                        break;
                    }
                    else
                        continue;
                }
            }
            break;
        }
        if(!mbFound)
	{
            // Reaching the end without a match reports it and clears ioEnum, so the next click
            // starts a new walk from the start node.
            JOptionPane.showConfirmDialog(ioParentForm.getFrame(), "Cannot find '"+dfsSearch.getText()+"'", "Search To Do List", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            ioEnum = null;
        }
    }


    /**
     * Scans the direct children of poOrcNode for the search text, selects the first match and
     * returns true, keeping the enumeration in ioMilestoneEnum so a later call resumes after that
     * child. When the children run out, it clears ioMilestoneEnum, collapses poOrcNode unless it
     * is the root, and returns false. A null node returns false.
     */
    private boolean searchMilestones(DefaultMutableTreeNode poOrcNode)
    {
        boolean mbFound = false;
        if(poOrcNode == null)
            return false;
        Enumeration moMilestoneEnum = null;
        TreePath moPath = null;
        String msText = new String();
        // Starting a new child scan selects and expands the parent; this path holds only poOrcNode
        // itself, not its ancestors.
        if(ioMilestoneEnum == null)
	{
            moMilestoneEnum = poOrcNode.children();
            ioMilestoneEnum = moMilestoneEnum;
            moPath = new TreePath(poOrcNode);
            ioTree.setSelectionPath(moPath);
            ioTree.expandPath(moPath);
        }
	else
            moMilestoneEnum = ioMilestoneEnum;
        // When resuming, the stored enumeration is used whatever node was passed; poOrcNode then
        // only decides the collapse at the end.
        while(moMilestoneEnum.hasMoreElements())
	{
            DefaultMutableTreeNode moNode = (DefaultMutableTreeNode)moMilestoneEnum.nextElement();
            Object o = moNode.getUserObject();
            if(o instanceof String)
                msText = (String)o;
            else
                if(o instanceof tcLabel)
                    msText = ((tcLabel)o).getText();
            if(cbCase.isSelected())
	    {
                if(msText.indexOf(dfsSearch.getText()) != -1)
		{
                    selectItem(moNode,false);
                    mbFound = true;
                    // Returning here leaves ioMilestoneEnum holding the remaining children.
                    return true;
                }
            }
	    else
	    {
                msText = msText.toUpperCase();
                if(msText.indexOf(dfsSearch.getText().toUpperCase()) != -1)
		{
                    selectItem(moNode,false);
                    mbFound = true;
                    return true;
                }
            }
        }
        if(!moMilestoneEnum.hasMoreElements())
            ioMilestoneEnum = null;
        if(poOrcNode.isRoot())
            return false;
        else
	{
            ioTree.collapsePath(new TreePath(((DefaultTreeModel)ioTree.getModel()).getPathToRoot(poOrcNode)));
            return false;
        }
    }


    /**
     * Selects poNode by its full path from the root and scrolls it into view; the cast requires
     * the tree's model to be a DefaultTreeModel. Every call in this class passes false for
     * pbExpand.
     */
    private void selectItem(DefaultMutableTreeNode poNode, boolean pbExpand)
    {
        TreePath moPath = new TreePath(((DefaultTreeModel)ioTree.getModel()).getPathToRoot(poNode));
        if(pbExpand)
            ioTree.expandPath(moPath);
        ioTree.setSelectionPath(moPath);
        ioTree.scrollPathToVisible(moPath);
    }


    /**
     * Closing the window disposes the dialog just as Cancel does.
     */
    protected void processWindowEvent(WindowEvent e)
    {
	if(e.getID() == WindowEvent.WINDOW_CLOSING)
	{
	    dispose();
	}
	super.processWindowEvent(e);
    }

}
