/*
 * Shows a rule and its elements as a tree beside a column of Add Element, Add Rule and Delete
 * buttons, and opens popup forms to add or edit them. The caller hands in a data set through
 * updateButtons(tcDataSet) and a rule key through setRuleKey. clear then reloads that data set
 * with the rule's elements, appends the elements of nested child rules depth-first, and
 * displayTree turns each row into a node. Two maps tie tree and data together: mhRoots from child
 * rule key to the node standing for that rule, and ioTreeHash from node to row, which the handlers
 * use to reach the row of ioNodeSelected. Adds rebuild the tree and refresh the parent form,
 * deletes rebuild only the tree, and double-click edits only refresh the parent form.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.base.tcfrmCarrierBase;
import com.selmedor.xl.client.dataobj.tcRUEClient;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcAttributeSource;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class tcRuleElementTree extends tcPanel
    implements ActionListener, TreeSelectionListener
{
    private boolean ibStopWalkingTree;
    private final String csADD_ELEMENT = "ADD_ELEM";
    private final String csADD_EXISTING_RULE = "ADD_EXISTING_RULE";
    private final String csADD_NEW_RULE = "ADD_NEW_RULE";
    private final String csDELETE_ELEMENT = "DELETE_ELEM";
    /**
     * Maps a child rule key to the tree node that represents that child rule, so rows whose
     * rul_key is that key can be attached under it; a key put twice keeps only the later node.
     */
    private Hashtable mhRoots = new Hashtable();
    /**
     * Maps each node added by displayTree to its row index in ioTreeDs; the root is never put
     * here.
     */
    private Hashtable ioTreeHash;
    private tcTree ioElementTree;
    private String ioRootText;
    /**
     * The selected non-root node, or null when nothing or the root is selected; handlers reach its
     * row through ioTreeHash.
     */
    private DefaultMutableTreeNode ioNodeSelected;
    private tcButton ipbAddElement;
    private tcButton ipbAddRule;
    private tcButton ipbDelete;
    private tcDataProvider ioDatabase;
    /**
     * Holds the flattened element rows, top-level elements of isRuleKey first and nested rules'
     * elements appended after them; null until updateButtons(tcDataSet) supplies it.
     */
    private tcDataSet ioTreeDs;
    private tcBaseForm ioParentWin;
    private String isRuleKey;

    public tcRuleElementTree(tcBaseForm poForm)
    {
        ibStopWalkingTree = false;
        ioTreeHash = new Hashtable();
        ioElementTree = new tcTree();
        ipbAddElement = new tcButton("Add Element");
        ipbAddRule = new tcButton("Add Rule");
        ipbDelete = new tcButton("Delete");
        isRuleKey = null;
        ioParentWin = poForm;
        ioDatabase = poForm.getDatabase();
        ioTreeDs = null;
        TreeSelectionModel moTreeSelectionModel = ioElementTree.getSelectionModel();
        // 1 is TreeSelectionModel.SINGLE_TREE_SELECTION, so at most one node is selected and
        // ioNodeSelected can name it.
        moTreeSelectionModel.setSelectionMode(1);
        ioElementTree.setSelectionModel(moTreeSelectionModel);
        jbInit();
    }

    /**
     * A null key disables all three buttons at once; a non-null key enables nothing here, which
     * waits for updateButtons.
     */
    public void setRuleKey(String psRuleKey)
    {
        isRuleKey = psRuleKey;
        if(psRuleKey == null)
        {
            ipbAddElement.setEnabled(false);
            ipbAddRule.setEnabled(false);
            ipbDelete.setEnabled(false);
            ioElementTree.removeSelectionRow(0);
        }
    }

    /**
     * Leaves ioTreeDs null, so displayTree does nothing until updateButtons(tcDataSet) supplies a
     * data set again.
     */
    public void clearAll()
    {
        mhRoots.clear();
        ioElementTree.removeAllItems();
        setRoot("");
        ioTreeDs = null;
    }

    // Appends the elements of the given rule, and recursively of its child rules, to the tree data set
    private void retrieveChildElements(String psParentKey)
    {
        try
        {
            tcDataSet moRulRueDs = new tcDataSet();
            // Selects the same fourteen columns in the same order as queryForElementTree, because
            // the copy below moves values by column index.
            moRulRueDs.setQuery(getDatabase(), "select rul.rul_key,rul.rul_name,  rul.rul_operator,rul.rul_type, rul.rul_subtype, rul.rul_note, rue.rue_key,  rue.rue_child_rul_key,rue.rue_attribute,rue.rue_value,rue.rue_operation, rue.rue_attribute_source, rue.rue_attribute_source_sdk_key,rue.rue_sequence from rul rul, rue rue where rul.rul_key=rue.rul_key and rue.rul_key=" + psParentKey + " order by rue.rue_sequence");
            moRulRueDs.executeQuery();
            int mnElementCnt = moRulRueDs.getRowCount();
            for(int mnRow = 0; mnRow < mnElementCnt; mnRow++)
            {
                moRulRueDs.goToRow(mnRow);
                // Each element row goes after the current last row of ioTreeDs, so rows keep their
                // rue_sequence order within each rule.
                int mnRowCnt = ioTreeDs.getRowCount() + 1;
                ioTreeDs.insertRow(mnRowCnt);
                for(int mnColIndex = 0; mnColIndex < ioTreeDs.getColumnCount(); mnColIndex++)
                    ioTreeDs.setString(mnColIndex, moRulRueDs.getString(mnColIndex));

                // Recursing right after appending a child-rule row puts that nested rule's
                // elements after the row that names it, which displayTree needs in order to find
                // the parent node in mhRoots.
                if(!moRulRueDs.isNull("rue_child_rul_key") && !moRulRueDs.getString("rue_child_rul_key").equals(""))
                    retrieveChildElements(moRulRueDs.getSqlText("rue_child_rul_key"));
            }

        }
        catch(Exception poException)
        {
            poException.printStackTrace();
        }
    }

    private void queryForElementTree()
    {
        try
        {
            // Replaces the contents of the data set given to updateButtons with the top-level
            // elements of isRuleKey; with no data set given, the exception is printed and the tree
            // stays empty.
            ioTreeDs.setQuery(getDatabase(), "select rul.rul_key,rul.rul_name, rul.rul_operator,rul.rul_type, rul.rul_subtype, rul.rul_note, rue.rue_key, rue.rue_child_rul_key,rue.rue_attribute,rue.rue_value,rue.rue_operation,rue.rue_attribute_source, rue.rue_attribute_source_sdk_key,rue.rue_sequence from rul rul, rue rue where rul.rul_key=rue.rul_key and rue.rul_key=" + isRuleKey + " order by rue.rue_sequence");
            ioTreeDs.executeQuery();
            // The count is taken before the loop, so only the original top-level rows are scanned
            // here; rows appended by retrieveChildElements handle their own nesting.
            int mnRowCnt = ioTreeDs.getRowCount();
            for(int mnRow = 0; mnRow < mnRowCnt; mnRow++)
            {
                ioTreeDs.goToRow(mnRow);
                if(!ioTreeDs.isNull("rue_child_rul_key") && !ioTreeDs.getString("rue_child_rul_key").equals(""))
                    retrieveChildElements(ioTreeDs.getString("rue_child_rul_key"));
            }

        }
        catch(Exception poException)
        {
            poException.printStackTrace();
        }
    }

    /**
     * Rebuilds everything from the database in order: empties the nodes, reloads ioTreeDs,
     * re-evaluates the buttons, then lays the rows out again.
     */
    public void clear()
    {
        try
        {
            ioElementTree.removeAllItems();
            queryForElementTree();
            updateButtons();
            displayTree();
        }
        catch(Exception poException)
        {
            poException.printStackTrace();
        }
    }

    private void jbInit()
    {
        ioElementTree.addTreeSelectionListener(this);
        setLayout(new BorderLayout());
        ipbAddElement.addActionListener(this);
        ipbAddElement.setActionCommand("ADD_ELEM");
        ipbAddElement.setMnemonic('A');
        ipbAddElement.setToolTipText("Add a rule element.");
        ipbAddElement.setEnabled(false);
        ipbAddRule.addActionListener(this);
        ipbAddRule.setActionCommand("ADD_EXISTING_RULE");
        ipbAddRule.setMnemonic('R');
        ipbAddRule.setToolTipText("Add a rule.");
        ipbAddRule.setEnabled(false);
        ipbDelete.addActionListener(this);
        ipbDelete.setActionCommand("DELETE_ELEM");
        ipbDelete.setMnemonic('D');
        ipbDelete.setToolTipText("Delete a rule element or rule.");
        ipbDelete.setEnabled(false);
        ioElementTree.setEditInPlace(false);
        tcPanel moLeftButtonPanel = new tcPanel();
        moLeftButtonPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 0, 2, 4);
        // -1 is GridBagConstraints.RELATIVE, so each component goes below the previous one in
        // column 0, and fill 1 is BOTH.
        gbc.gridy = -1;
        gbc.gridx = 0;
        gbc.fill = 1;
        gbc.weightx = 1.0D;
        gbc.insets = new Insets(2, 4, 2, 8);
        moLeftButtonPanel.add(ipbAddElement, gbc);
        moLeftButtonPanel.add(ipbAddRule, gbc);
        moLeftButtonPanel.add(ipbDelete, gbc);
        // The empty JPanel with weighty 1 takes the spare height, keeping the buttons packed at
        // the top.
        gbc.weighty = 1.0D;
        moLeftButtonPanel.add(new JPanel(), gbc);
        tcPanel moTreePanel = new tcPanel();
        moTreePanel.setLayout(new BorderLayout());
        moTreePanel.add(new JScrollPane(ioElementTree), "Center");
        add(moLeftButtonPanel, "West");
        add(moTreePanel, "Center");
        ioElementTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent poEvent)
            {
                    // 16 is InputEvent.BUTTON1_MASK; the equality test accepts only a left click
                    // with no modifier key held.
                    if(poEvent.getModifiers() == 16)
                        if(poEvent.getClickCount() == 2)
                        {
                            // The root has no row in ioTreeHash, so it is skipped just like an
                            // empty selection.
                            if(ioNodeSelected == null || ioNodeSelected.isRoot())
                                return;
                            try
                            {
                                int nRowIndex = getRowIndex(ioNodeSelected);
                                ioTreeDs.goToRow(nRowIndex);
                                // Only simple elements (not child rules) are edited on double-click
                                if(ioTreeDs.isNull("rue_child_rul_key") || ioTreeDs.getString("rue_child_rul_key").equals(""))
                                {
                                    tcDataSet moRueDs = new tcDataSet();
                                    // The LEFT OUTER JOIN keeps the element row when it has no SDK
                                    // key, leaving SDK null.
                                    moRueDs.setQuery(getDatabase(), "select rue.rue_key,rue.rul_key, rue.rue_attribute_source, rue.rue_attribute_source_sdk_key, rue.rue_attribute,rue.rue_value, rue.rue_operation, rue.rue_sequence,rue.rue_note,rue.rue_rowver,'' as ATTR_NAME, sdk.sdk_form_description as SDK from rue rue LEFT OUTER JOIN sdk sdk on sdk.sdk_key=rue.rue_attribute_source_sdk_key where rue.rue_key=" + ioTreeDs.getSqlText("rue_key"));
                                    moRueDs.executeQuery();
                                    tcfrmPopup moPopupWin = new tcfrmPopup(ioParentWin, "Edit Rule Element", true);
                                    tcfrmRuleElement moElemForm = new tcfrmRuleElement(moPopupWin, moRueDs);
                                    moPopupWin.addForm(moElemForm);
                                }
                                ((tcfrmCarrierBase)ioParentWin).OnRefresh();
                                ioNodeSelected = (DefaultMutableTreeNode)ioElementTree.getLastSelectedPathComponent();
                            }
                            catch(Exception poException)
                            {
                                poException.printStackTrace();
                            }
                        } else
                        if(poEvent.getClickCount() == 1)
                            return;
            }
        });
    }

    public void actionPerformed(ActionEvent poEvent)
    {
        String msAction = poEvent.getActionCommand();
        String msRulKey = "";
        // With nothing selected the action targets isRuleKey; otherwise it targets the rule owning
        // the selected row, which for a nested element is the nested rule.
        boolean mbNoSelection = ioNodeSelected == null;
        if(!mbNoSelection)
            try
            {
                int mnRowIndex = getRowIndex(ioNodeSelected);
                ioTreeDs.goToRow(mnRowIndex);
                msRulKey = ioTreeDs.getSqlText("rul_key");
            }
            catch(Exception poException)
            {
                // If the row lookup throws, the selection is dropped and no action runs.
                poException.printStackTrace();
                ioNodeSelected = null;
                return;
            }
        else
            msRulKey = isRuleKey;
        if(msAction.equals("ADD_ELEM"))
        {
            tcfrmPopup moPopupWin = new tcfrmPopup(ioParentWin, "Edit Rule Element", true);
            tcfrmRuleElement moElemForm = new tcfrmRuleElement(moPopupWin, msRulKey);
            moPopupWin.addForm(moElemForm);
            ioNodeSelected = (DefaultMutableTreeNode)ioElementTree.getLastSelectedPathComponent();
        } else
        if(msAction.equals("ADD_EXISTING_RULE"))
        {
            tcfrmPopup moPopupWin = new tcfrmPopup(ioParentWin, "Select Rule ", true);
            tcfrmChildRule poChildRuleForm = new tcfrmChildRule(moPopupWin, msRulKey);
            moPopupWin.addForm(poChildRuleForm);
            ioNodeSelected = (DefaultMutableTreeNode)ioElementTree.getLastSelectedPathComponent();
        } else
        if(msAction.equals("DELETE_ELEM"))
        {
            // deleteElement rebuilds the tree itself, so this returns before the shared refresh
            // below.
            deleteElement();
            return;
        }
        // Any command other than delete, an unrecognised one included, rebuilds the tree and
        // refreshes the parent form.
        clear();
        ((tcfrmCarrierBase)ioParentWin).OnRefresh();
        ioNodeSelected = (DefaultMutableTreeNode)ioElementTree.getLastSelectedPathComponent();
    }

    public void valueChanged(TreeSelectionEvent poTreeSelection)
    {
        ioNodeSelected = (DefaultMutableTreeNode)poTreeSelection.getPath().getLastPathComponent();
        // Selecting the root leaves ioNodeSelected null, so later actions target isRuleKey.
        if(ioNodeSelected == ioElementTree.getRoot())
            ioNodeSelected = null;
    }

    private void deleteElement()
    {
        try
        {
            // The null check comes before the confirmation, so no question is asked when nothing
            // is selected.
            if(ioNodeSelected == null)
            {
                new tcErrorDialog(ioParentWin.getFrame(), "No element or rule was selected.");
                return;
            }
            // 2 is OK_CANCEL_OPTION and 3 is QUESTION_MESSAGE; any answer but OK, closing the
            // dialog included, cancels.
            int option = JOptionPane.showConfirmDialog(getFrame(), "This may delete selected element. Do you wish to continue?","Alert", 2, 3);
            if(option != JOptionPane.OK_OPTION)
                return;
            DefaultMutableTreeNode moParentNode = (DefaultMutableTreeNode)ioNodeSelected.getParent();
            // Only direct children of the root, the elements of isRuleKey itself, may be deleted;
            // elements inside a nested rule belong to that rule.
            if(!moParentNode.isRoot())
            {
                new tcErrorDialog(ioParentWin.getFrame(), "Only child elements of the current rule can be deleted.");
                return;
            }
            int mnRowIndex = getRowIndex(ioNodeSelected);
            ioTreeDs.goToRow(mnRowIndex);
            tcDataSet moRueDs = new tcDataSet();
            // rue_rowver is read from the database at delete time and handed with both keys to
            // tcRUEClient.
            moRueDs.setQuery(ioDatabase, "select rue_key,rul_key,rue_rowver from rue where rue_key=" + ioTreeDs.getSqlText("rue_key"));
            moRueDs.executeQuery();
            tcRUEClient moRueClient = new tcRUEClient(moRueDs, moRueDs.getString("rue_key"), moRueDs.getString("rul_key"),moRueDs.getByteArray("rue_rowver"));
            tcDataObjectHandler.delete(getFormHolder(), moRueClient);
            clear();
        }
        catch(Exception poException)
        {
            poException.printStackTrace();
        }
    }

    public void updateButtons()
    {
        updateButtons(ioTreeDs);
    }

    public void updateButtons(tcDataSet moDs)
    {
        try
        {
            // Storing moDs here is how the data set reaches this panel; the button state depends
            // only on isRuleKey, so a key of null or "0" disables all three.
            ioTreeDs = moDs;
            if(isRuleKey != null && !isRuleKey.equals("0"))
            {
                ipbAddElement.setEnabled(true);
                ipbAddRule.setEnabled(true);
                ipbDelete.setEnabled(true);
            } else
            {
                ipbAddElement.setEnabled(false);
                ipbAddRule.setEnabled(false);
                ipbDelete.setEnabled(false);
            }
        }
        catch(Exception poException)
        {
            poException.printStackTrace();
        }
    }

    public void setRoot(String psRootText)
    {
        ioRootText = psRootText;
        ioElementTree.setRootTo(ioRootText, "report_def.gif");
    }

    public void displayTree()
        throws Exception
    {
        // Returns without touching the tree until both a data set and a rule key are set.
        if(ioTreeDs == null || isRuleKey == null)
            return;
        ioNodeSelected = null;
        mhRoots.clear();
        ioTreeHash.clear();
        int mnRow = 0;
        try
        {
            for(mnRow = 0; mnRow < ioTreeDs.getRowCount(); mnRow++)
            {
                ioTreeDs.goToRow(mnRow);
                String msChildRuleKey = ioTreeDs.getSqlText("rue_child_rul_key");
                String msParentKey = ioTreeDs.getSqlText("rul_key");
                MutableTreeNode moAddedNode = null;
                // Rows of isRuleKey hang off the root, others under the node mhRoots holds for
                // their rul_key. Example: rule 10 has element A and child rule 20, and rule 20 has
                // element B; rows come as A, R20, B, so R20 registers mhRoots["20"] before B looks
                // it up and nests under it.
                if(msParentKey.equals(isRuleKey))
                {
                    moAddedNode = addNode(mnRow, ioElementTree.getRoot());
                } else
                {
                    MutableTreeNode moParentNode = (MutableTreeNode)mhRoots.get(msParentKey);
                    moAddedNode = addNode(mnRow, moParentNode);
                }
                // Remember child-rule nodes so their elements can be attached beneath them
                if(!ioTreeDs.isNull("rue_child_rul_key") && !ioTreeDs.getString("rue_child_rul_key").equals(""))
                    mhRoots.put(msChildRuleKey, moAddedNode);
                // Stores the row so the handlers can move ioTreeDs back to it from the node.
                ioTreeHash.put(moAddedNode, new Integer(mnRow));
            }

            // The bound is re-read on each pass, so rows revealed by expanding a node are expanded
            // in turn.
            for(mnRow = 0; mnRow < ioElementTree.getRowCount(); mnRow++)
                ioElementTree.expandRow(mnRow);

        }
        catch(Exception moException)
        {
            moException.printStackTrace();
        }
    }

    private MutableTreeNode addNode(int pnIndex, MutableTreeNode poParentNode)
        throws Exception
    {
        ioTreeDs.goToRow(pnIndex);
        // Child-rule rows show the child rule's name read from rul instead of an expression.
        if(!ioTreeDs.isNull("rue_child_rul_key") && !ioTreeDs.getString("rue_child_rul_key").equals(""))
        {
            tcDataSet moRulDs = new tcDataSet();
            moRulDs.setQuery(ioDatabase, "select rul_name from rul where rul_key=" + ioTreeDs.getSqlText("rue_child_rul_key"));
            moRulDs.executeQuery();
            return ioElementTree.addChildAt(poParentNode, moRulDs.getString("rul_name"));
        }
        // Simple rows read attribute, operator and value; for example label Status, operation "1"
        // and value Active give "Identity Status != Active", and any other operation gives ==.
        String msSimpleElementText = getDisplayValue();
        if(ioTreeDs.getString("rue_operation").equals("1"))
            msSimpleElementText = msSimpleElementText + " != ";
        else
            msSimpleElementText = msSimpleElementText + " == ";
        msSimpleElementText = msSimpleElementText + ioTreeDs.getString("rue_value");
        return ioElementTree.addChildAt(poParentNode, msSimpleElementText);
    }

    private int getRowIndex(TreeNode poNode)
    {
        // Casts and calls the DefaultMutableTreeNode overload; an argument already typed that way
        // picks that overload directly.
        return getRowIndex((DefaultMutableTreeNode)poNode);
    }

    private int getRowIndex(DefaultMutableTreeNode poNode)
    {
        // A node absent from ioTreeHash, such as the root, makes the unboxing throw
        // NullPointerException, which every caller shown catches.
        return ((Integer)ioTreeHash.get(poNode)).intValue();
    }

    private String getDisplayValue()
    {
        String msDisplayName = "";
        try
        {
            String msColName = ioTreeDs.getString("rue_attribute");
            // Without an SDK key the label comes from tcAttributeSource; with one it comes from
            // the matching non-default sdc column of that SDK's active version.
            if(ioTreeDs.isNull("rue_attribute_source_sdk_key"))
            {
                tcAttributeSource moAttrSrcs = new tcAttributeSource(getDatabase());
                // For User Provisioning rules, Request Target Information attributes are named
                // from User Profile Data.
                if(ioTreeDs.getString("rue_attribute_source").equals("Request Target Information") && ioTreeDs.getString("rul_subtype").equals("User Provisioning"))
                {
                    msDisplayName = moAttrSrcs.getDisplayName("User Profile Data", msColName);
                } else
                {
                    msDisplayName = moAttrSrcs.getDisplayName(ioTreeDs.getString("rue_attribute_source"), msColName);
                }
            } else
            {
                // Single quotes are doubled because the column name is placed inside a quoted SQL
                // literal.
                String msSafeColName = msColName == null ? null : msColName.replace("'", "''");
                tcDataSet moSdcDs = new tcDataSet();
                moSdcDs.setQuery(getDatabase(), "select sdc.sdc_label from sdk sdk, sdc sdc where sdk.sdk_key=sdc.sdk_key  and sdk.sdk_key=" + ioTreeDs.getSqlText("rue_attribute_source_sdk_key") + " and sdc.sdc_default='0' and sdc.sdc_name='" + msSafeColName + "'" + " and sdc.sdc_version=sdk.sdk_active_version");
                moSdcDs.executeQuery();
                // No matching column leaves the name empty.
                if(!moSdcDs.isEmpty())
                    msDisplayName = moSdcDs.getString("sdc_label");
            }
        }
        catch(Exception moException)
        {
            moException.printStackTrace();
        }
        // An unresolved name shows an error dialog, so displayTree can show one per bad element,
        // and the node then reads "(unknown)".
        if(msDisplayName == null || msDisplayName.equals(""))
        {
            tcErrorDialog.createErrorDialog(ioParentWin.getFrame(),"Invalid Rule Element", "Rule Element is not valid. Check the Rule Elements.");
            msDisplayName = "(unknown)";
        }
        // The final label passes through getCustomValueForUserProfile, so "(unknown)" and
        // unmatched names come back unchanged.
        return getCustomValueForUserProfile(msDisplayName);
    }

    /**
     * Renames five labels, ignoring case, to the wording shown in the tree, so "manager login"
     * becomes Manager; any other value, null included, is returned as given.
     */
    private String getCustomValueForUserProfile(String msDisplayName)
    {
        String value = null;
        if("Xellerate Type".equalsIgnoreCase(msDisplayName))
            value = "Design Console Access";
        else
        if("User Group Name".equalsIgnoreCase(msDisplayName))
            value = "User Role Name";
        else
        if("Status".equalsIgnoreCase(msDisplayName))
            value = "Identity Status";
        else
        if("Role".equalsIgnoreCase(msDisplayName))
            value = "User Type";
        else
        if("Manager Login".equalsIgnoreCase(msDisplayName))
            value = "Manager";
        else
            value = msDisplayName;
        return value;
    }

}
