/*
 * Shows the reconciliation data of the tcfrmRCE form's current RCE key as a tree inside a group
 * box, and opens edit forms for the rows shown. The panel listens to the form's data set, and some
 * data-set events call loadItems, which rebuilds the whole tree from database queries. The tree
 * has two sections: "Processed Data" (RCD rows and top-level RCM table rows) and "Unprocessed
 * Data" (RCB rows and top-level RCM table rows whose value is not 'Y'). Each RCM table node gets a
 * blank placeholder child, and its real children are queried only when it is first expanded. Two
 * hashtables map tree nodes to RCM and RCB keys; clicks and popup menus look nodes up in them to
 * pick the tcfrmRCM or tcfrmRCB form to open, after which the tree is reloaded.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.forms.tcfrmRCB;
import com.selmedor.xl.client.forms.tcfrmRCE;
import com.selmedor.xl.client.forms.tcfrmRCM;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcDefaults;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcPopupMenu;
import com.selmedor.xl.gui.base.tcScrollPane;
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
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Group-box panel that owns the tree, its node-to-key tables and two popup menus, and reloads them
 * from the database for the owning form's RCE key.
 */
public class tcpnlRecDataDisplay
	extends tcGroupBox
	implements ActionListener, tcDataSetListener
{
    /**
     * When false, loadItems returns at once, so data-set events and edits leave the tree as it is.
     */
    public boolean ibReloadForm = true;

    int    inFormView = -1;
    /**
     * Owning form; supplies the RCE key, the data set this panel listens to, and onPanelUpdate. It
     * is set by the constructor and set to null by destroy.
     */
    tcfrmRCE ioRceForm = null;

    tcTree ioTree = new tcTree();
    /**
     * Key of the RCB row chosen by the last click, popup or expansion. Each of those paths sets at
     * most one of this and isSelectedRcmKey.
     */
    String isSelectedRcbKey = null;
    String isSelectedRcmKey = null;
    
    /**
     * Maps tree node objects to RCB keys. Only RCB leaf rows under "Unprocessed Data" are entered.
     */
    Hashtable ihRcbNodeKeys;
    /**
     * Maps tree node objects to RCM keys, for top-level table nodes and their lazily loaded
     * children. A reload replaces the table, because the rebuilt tree holds new node objects.
     */
    Hashtable ihRcmNodeKeys;
    /**
     * RCM nodes whose children have already been queried, mapped to TRUE, so a second expansion
     * does not query or add children again.
     */
    Hashtable ihRcmBoolean = new Hashtable();
    /**
     * For each RCM node, records whether its row had a non-blank orf_key. Nodes from loadRcdTree
     * are always recorded as true, because that query uses an inner join on orf.
     */
    Hashtable ihRcmOrfBoolean = new Hashtable();

    boolean   ibDone = false;
    boolean   ibDebug = false;

    // Tree handlers
    TreeWillExpandListener ioExpansionListener;
    MouseAdapter           ioMouseListener;
    
    // Tree node popup menu
    tcPopupMenu ioRcbPopup;
    JMenuItem   jmRcbLinkToField = new JMenuItem("Link To Field");

    /**
     * Items of the RCB popup menu. destroy detaches the shared listener and nulls each entry.
     */
    JComponent[] iaoRcbPopupMenuItems = { jmRcbLinkToField };
    /**
     * Guards setRcbPopupMenuActions so the font and action command are set only once per panel.
     */
    boolean      ibRcbPopupMenuActionsSet = false;

    tcPopupMenu ioRcmPopup;
    JMenuItem   jmRcmLinkToField = new JMenuItem("Link To Field");

    JComponent[] iaoRcmPopupMenuItems = { jmRcmLinkToField };
    boolean      ibRcmPopupMenuActionsSet = false;

    /**
     * One listener shared by both menus; it chooses the edit method from the item's action
     * command.
     */
    PopupActionListener ioPopupListener = new PopupActionListener();
	
	
	
    /**
     * Not usable; a panel always needs a tcfrmRCE, which jbInit reads.
     */
    private tcpnlRecDataDisplay()
    {
    }
    
    /**
     * The form must be stored before jbInit, because jbInit registers on ioRceForm.getDataSet().
     * An exception from jbInit is printed and swallowed, which can leave the panel only partly
     * built.
     */
    public tcpnlRecDataDisplay(tcfrmRCE poRceForm)
    {
        ioRceForm = poRceForm;
        
	try
        {
          jbInit();
        }
	catch (Exception e)
        {
          e.printStackTrace();
        }
    }
	
	
    /**
     * Releases the form, tree listeners, key tables and popup listeners, then calls super.destroy.
     * The tree listeners are removed before ioTree is nulled, and the popup listener is detached
     * from each item before ioPopupListener is nulled, because each step needs the reference it
     * clears.
     */
    public void destroy()
    {
	ioRceForm = null;
	if (ioTree != null)
	{
	    // Remove the handlers
            ioTree.removeTreeWillExpandListener(ioExpansionListener);
            ioTree.removeMouseListener(ioMouseListener);
            
            ioTree = null;            
	}
        ioExpansionListener = null;
        ioMouseListener     = null;
        
	if (ihRcbNodeKeys != null)
	{
	    ihRcbNodeKeys.clear();
		ihRcbNodeKeys = null;
	}
	if (ihRcmNodeKeys != null)
	{
	    ihRcmNodeKeys.clear();
		ihRcmNodeKeys = null;
	}
    if (ihRcmBoolean != null)
    {
        ihRcmBoolean.clear();
        ihRcmBoolean = null;
    }
    if (ihRcmOrfBoolean != null)
    {
        ihRcmOrfBoolean.clear();
        ihRcmOrfBoolean = null;
    }
    isSelectedRcbKey = null;
	isSelectedRcmKey = null;

    // RCM Popup action listeners cleanup
    {
	// instanceof is false for null, so entries already nulled by an earlier call are skipped.
	for (int i = 0; i < iaoRcmPopupMenuItems.length; i++)
	{
	    if (iaoRcmPopupMenuItems[i] instanceof JMenuItem)
	    {
		JMenuItem moMenuItem = (JMenuItem)iaoRcmPopupMenuItems[i];
				moMenuItem.removeActionListener(ioPopupListener);
		iaoRcmPopupMenuItems[i] = null;
	    }	    
	}
    }
	int i;

    // RCB Popup action listeners cleanup
    for (i = 0; i < iaoRcbPopupMenuItems.length; i++)
    {
	// Same cleanup as for the RCM items, on the RCB menu's array.
	if (iaoRcbPopupMenuItems[i] instanceof JMenuItem)
	{
	    JMenuItem moMenuItem = (JMenuItem)iaoRcbPopupMenuItems[i];
            moMenuItem.removeActionListener(ioPopupListener);
	    iaoRcbPopupMenuItems[i] = null;
	}
    }	    
    ioPopupListener = null;
	
	super.destroy();
    }

  /**
   * Registers this panel on the form's data set, attaches mouse and expansion handlers to the
   * tree, and places the tree in a scroll pane in the centre of a bordered panel.
   */
  public void jbInit() throws Exception
  {
    this.setTitle("Reconciliation Data");
    this.setMinimumSize(null);
    this.setPreferredSize(new Dimension(300,150));

    // After this registration, dataSetEvent can trigger loadItems.
    ioRceForm.getDataSet().addDataSetListener(this);
    
    ioTree.setRootVisible(false);

    ioTree.addMouseListener(
	    ioMouseListener = new MouseAdapter()
	    {
	      // The popup trigger is checked in pressed, released and clicked alike, since Swing
	      // platforms differ in which mouse event reports isPopupTrigger.
	      public void mousePressed(MouseEvent e)
	      {
		if (e.isPopupTrigger())
		{
		  launchMenu(e);
		}		
	      }
	      public void mouseReleased(MouseEvent e)
	      {
		if (e.isPopupTrigger())
		{
		  launchMenu(e);
		}				
	      }
	      // Ordinary clicks go to OnTreeClick, which sets the selection keys and handles double
	      // clicks.
	      public void mouseClicked(MouseEvent e)
	      {
		if (e.isPopupTrigger())
		{
		  launchMenu(e);
		}		
		else
		{
		  OnTreeClick(e);
		}
	      }
	    }
	);

    ioTree.addTreeWillExpandListener(
        ioExpansionListener = new TreeWillExpandListener()
        {
          public void treeWillCollapse(javax.swing.event.TreeExpansionEvent e)
          {
            // nothing to do on collapse
          }
          // Delegates to ioTree_treeWillExpand. The shown code never vetoes an expansion.
          public void treeWillExpand(javax.swing.event.TreeExpansionEvent e) throws ExpandVetoException
          {
            ioTree_treeWillExpand(e);
          }
        }
	);
    
    tcPanel moCenter = new tcPanel();
    moCenter.setLayout(new BorderLayout());
    moCenter.setBorder(new EmptyBorder(5,5,5,5));
    
    tcPanel moLabelsPanel = new tcPanel();
    moLabelsPanel.setLayout(new GridBagLayout());
    
    GridBagConstraints gc = new GridBagConstraints();
    
    gc.insets = new Insets(2, 0, 2, 4);
    gc.gridy = -1;
    gc.gridx = 0;
    
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    gc.insets = new Insets(2, 4, 2, 8);
    gc.weighty = 1.0;
    // An empty JPanel with weight 1.0 in both directions fills the west panel, which otherwise
    // holds no components.
    moLabelsPanel.add(new JPanel(), gc);
       
    tcGroupBox moGroupBox = new tcGroupBox("Reconciliation Data Set");
    moGroupBox.setLayout(new BorderLayout());
    moGroupBox.add(moCenter, BorderLayout.CENTER);
    
    moCenter.add(moLabelsPanel, BorderLayout.WEST);
    moCenter.add(new tcScrollPane(ioTree), BorderLayout.CENTER);
    
    this.setLayout(new BorderLayout());
    this.add(moCenter, BorderLayout.CENTER);
  }
  
    /**
     * Rebuilds the tree for the form's current RCE key, with a wait cursor around the work. Each
     * cursor change has its own try, so the cursor is reset even when loading throws. A blank key
     * clears the tree. Otherwise the form is refreshed and the tree is rebuilt by loadRecDataView.
     */
    private void loadItems()
    {
        if (ibReloadForm != true) { return; }
        
        try { getFormHolder().setWaitCursor(true); }
        catch (Exception ex) { ex.printStackTrace(); }


        // New tables drop keys of nodes from the previous tree, and the selection keys are cleared
        // along with them.
        ihRcbNodeKeys = new Hashtable();
        ihRcmNodeKeys = new Hashtable();
        ihRcmBoolean = new Hashtable();
        ihRcmOrfBoolean = new Hashtable();
        isSelectedRcbKey = null;
        isSelectedRcmKey = null;
        
        try
        {
            // trim() makes a key made of spaces count as blank here, so the tree is cleared.
            if (!ioRceForm.getRceKey().trim().equals(""))
            {
                /* Refresh the form */
                ioRceForm.onPanelUpdate();

                /* Generate RCE Data set tree */
                loadRecDataView();
            }
            else
            {
                ioTree.removeAllItems();
                ioTree.setRootVisible(false);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
		
		try { getFormHolder().setWaitCursor(false); }
		catch (Exception ee) { ee.printStackTrace(); }
    }

    public void actionPerformed(ActionEvent poEvent) {}


    /** Handle Mouse clicks on the tree items */
    public void OnTreeClick(MouseEvent e)
    {
	// A click outside any row returns early and keeps the previous selection keys.
	if (ioTree.getRowForLocation(e.getX(), e.getY()) == -1)
	    return;

        // Cleared before the lookup, so a click on a node with no key (root, section labels, RCD
        // rows) leaves both keys null.
        isSelectedRcbKey = null;
        isSelectedRcmKey = null;


	// Uses the node under the pointer, not the tree's selection model.
	MutableTreeNode moSelection = (MutableTreeNode) 
				ioTree.getPathForLocation(e.getX(), e.getY()).getLastPathComponent();
        
	// Populate isSelectedRcbKey and isSelectedRcmKey
	// based on what item has been selected

	Object moRcbKey  = ihRcbNodeKeys.get(moSelection);
	Object moRcmKey  = ihRcmNodeKeys.get(moSelection);

	// Store selection key, if something found

	if (moRcmKey != null)
	{
	    isSelectedRcmKey = (String) moRcmKey;
	    if (ibDebug) System.out.println( "rcm key=" + isSelectedRcmKey );
	}
	else if (moRcbKey != null) 
	{
	    isSelectedRcbKey = (String) moRcbKey;
	    if (ibDebug) System.out.println( "rcb key=" + isSelectedRcbKey );
	}
	else
        {
	    if (ibDebug) System.out.println( "no key value found" );
	    return;
	}
		
	// Execute appropriate operation on double click

	if ((e.getClickCount() == 2) && (e.getModifiers() == 16 ))
	{
	    if (isSelectedRcmKey != null)
	    {
		setWaitCursor(true);
		OnEditRCM();
		setWaitCursor(false);
	    }
	    else if (isSelectedRcbKey != null)
	    {
		setWaitCursor(true);
		OnEditRCB();
		setWaitCursor(false);
	    }
	}
    }
    
    /** TreeWillExpand event handler */
    void ioTree_treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException
    {
        if (ibDebug) System.out.println( "tree will expand event" );
        
        TreePath moPath = e.getPath();
        MutableTreeNode moSelection = (MutableTreeNode) moPath.getLastPathComponent();
        
        Object moRcmKey  = ihRcmNodeKeys.get(moSelection);
        if (moRcmKey != null)
        {
            if (ibDebug) System.out.println( "moRcmKey=" + (String)moRcmKey );
		    
            isSelectedRcmKey = (String)moRcmKey;
            isSelectedRcbKey = null;
            
            try
            {
                populateRcmNode(moSelection, isSelectedRcmKey);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Lazily adds the children of one RCM node. It runs one query for type 'F' child rows, added
     * as leaves, and one for type 'T' child rows, added as expandable nodes with their own
     * placeholder. A node already marked in ihRcmBoolean returns at once.
     */
    private void populateRcmNode(MutableTreeNode poParent, String psRcmKey) throws Exception
    {
        Boolean mbRcmPopulated = (Boolean)ihRcmBoolean.get(poParent);
        if (mbRcmPopulated != null)
        {
            if (mbRcmPopulated.equals(Boolean.TRUE))
                return;
        }
        // Remove the placeholder child
        if (!((DefaultMutableTreeNode)poParent).isLeaf())
        {
            ((DefaultMutableTreeNode)poParent).remove(0);
        }

        
        if (ibDebug) System.out.println( "populating children of RCM" );
        
        /* Add children */
            /* add properties */
            {
                tcDataSet moDs = new tcDataSet();
                moDs.setQuery(getDatabase(), 
                "select rcm.rcm_key, rcm.rce_key, rcm.orf_key, rcm.rcm_fieldname, orf.orf_fieldname, " +
                "orf.orf_fieldtype, rcm.rcm_value, rcm.rcm_reason from rcm rcm " +
                "left outer join orf orf on rcm.orf_key=orf.orf_key " +
                "where rcm.rcm_type='F' and rcm.rcm_parent_rcm_key=" + psRcmKey);
                moDs.executeQuery();


                ((DefaultTreeModel)ioTree.getModel()).nodeStructureChanged(poParent); 
                MutableTreeNode moChildNode = null;
                for (int i = 0; i < moDs.getRowCount(); i++)
                {
                    moDs.goToRow(i);
                    String msRcmKey       = moDs.getString("rcm_key");
                    String msOrfKey       = moDs.getString("orf_key");
                    String msRcmFieldName = moDs.getString("rcm_fieldname");
                    String msOrfFieldName = moDs.getString("orf_fieldname");
                    String msOrfFieldType = moDs.getString("orf_fieldtype");
                    String msRcmValue     = moDs.getString("rcm_value");
                    String msRcmReason    = moDs.getString("rcm_reason");
                    
                    boolean mbLinked = true;
                    String  msNodeGraphic = "blankfolder.gif";
                        
                    String msLabel = msRcmFieldName;
                    
                    // Rows with an orf_key use the ORF name and type. For example, orf_fieldname
                    // "Name", type "String" and value "x" give "Name [String] = x". An unlinked
                    // row with field "nm", value "x" and reason "r" gives "nm = x <r>".
                    if (!msOrfKey.trim().equals(""))
                    {
                        mbLinked = true;
                        msLabel = msOrfFieldName + " [" + msOrfFieldType + "]" + " = " + msRcmValue;
                    }
                    else
                    {
                        mbLinked = false;
                        msLabel = msRcmFieldName + " = " + msRcmValue + " <" + msRcmReason + ">";
                    }
                    
                    
                    moChildNode = ioTree.addChildAt(poParent, msLabel, msNodeGraphic);
                    ihRcmNodeKeys.put(moChildNode, msRcmKey);
                    ihRcmOrfBoolean.put(moChildNode, new Boolean(mbLinked));
                }            
            }
            
            /* add tables */
            {
                tcDataSet moDs = new tcDataSet();
                moDs.setQuery(getDatabase(), 
                "select rcm.rcm_key, rcm.rce_key, rcm.orf_key, rcm.rcm_fieldname, orf.orf_fieldname, " +
                "orf.orf_fieldtype, rcm.rcm_value, rcm.rcm_reason from rcm rcm " +
                "left outer join orf orf on rcm.orf_key=orf.orf_key " +
                "where rcm.rcm_type='T' and rcm.rcm_parent_rcm_key=" + psRcmKey);
                moDs.executeQuery();


                ((DefaultTreeModel)ioTree.getModel()).nodeStructureChanged(poParent); 
                MutableTreeNode moChildNode = null;
                for (int i = 0; i < moDs.getRowCount(); i++)
                {
                    moDs.goToRow(i);
                    String msRcmKey       = moDs.getString("rcm_key");
                    String msOrfKey       = moDs.getString("orf_key");
                    String msRcmFieldName = moDs.getString("rcm_fieldname");
                    String msOrfFieldName = moDs.getString("orf_fieldname");
                    String msOrfFieldType = moDs.getString("orf_fieldtype");
                    String msRcmValue     = moDs.getString("rcm_value");
                    String msRcmReason    = moDs.getString("rcm_reason");
                    
                    boolean mbLinked = true;
                    String  msNodeGraphic = "blankfolder.gif";
                        
                    String msLabel = msRcmFieldName;
                    
                    // Linked table rows show "name [type]", with " <reason>" added only when the
                    // reason is non-blank. Unlinked rows always show the reason.
                    if (!msOrfKey.trim().equals(""))
                    {
                        mbLinked = true;
                        msLabel = msOrfFieldName + " [" + msOrfFieldType + "]";
                        if (!msRcmReason.trim().equals(""))
                        {
                            msLabel += " <" + msRcmReason + ">";
                        }
                    }
                    else
                    {
                        mbLinked = false;
                        msLabel = msRcmFieldName + " <" + msRcmReason + ">";
                    }
                    
                    
                    moChildNode = ioTree.addChildAt(poParent, msLabel, msNodeGraphic);
                    // A blank child makes the node show as expandable, so a later expansion calls
                    // populateRcmNode for it.
                    ioTree.addChildAt(moChildNode, "");
                    ihRcmNodeKeys.put(moChildNode, msRcmKey);
                    ihRcmOrfBoolean.put(moChildNode, new Boolean(mbLinked));
                }            
            }
        
        // The node is marked only after both queries succeed. If either query throws, the next
        // expansion runs them again.
        ihRcmBoolean.put(poParent, new Boolean(true));
    }

    private void refreshRootNode()
    {
    }

    /** Refresh currently selected node and keep it selected */
    private void refreshNode() throws Exception
    {
	MutableTreeNode moSelection = (MutableTreeNode) ioTree.getSelectionPath().getLastPathComponent();
	refreshNode(moSelection);

        TreePath treePath = new TreePath(((DefaultMutableTreeNode)moSelection).getPath());
        ioTree.setSelectionPath(treePath);
    }

    private void refreshNode(MutableTreeNode poNode) throws Exception
    {
    }

    private void refreshRuleNode(MutableTreeNode poNode, String psRuleKey) throws Exception
    {
    }

    private void refreshRuleElementNode(MutableTreeNode poNode, String psRuleElementKey) throws Exception
    {
    }
    
    private void removeAllChildNodes(DefaultMutableTreeNode poNode)
    {
    }
    
    /**
     * Rebuilds the whole tree: a visible root naming the RCE key, then the "Processed Data" and
     * "Unprocessed Data" section nodes, each filled by its loader.
     */
    private void loadRecDataView() throws Exception
    {
        if (ioRceForm.getRceKey().equals("")) return;

        ihRcbNodeKeys = new Hashtable();
        ihRcmNodeKeys = new Hashtable();
        ihRcmBoolean = new Hashtable();
        ihRcmOrfBoolean = new Hashtable();
        
        /* Set a tree root */
        ioTree.setRootVisible(true);
        MutableTreeNode moRoot = ioTree.setRootTo("Reconciliation Data for Event: " + ioRceForm.getRceKey(), "report_def.gif");
        MutableTreeNode moRCDLabelNode = ioTree.addChildAt(moRoot, "Processed Data", "report_def.gif");
        loadRcdTree(moRCDLabelNode);
        MutableTreeNode moRCBLabelNode = ioTree.addChildAt(moRoot, "Unprocessed Data", "report_def.gif");
        loadRcbTree(moRCBLabelNode);

        // The root is expanded first. makeVisible on each section's first child then opens that
        // section, so its rows show without a click.
        ioTree.expandPath(new TreePath(moRoot));
        // Only sections with at least one child are opened, since getChildAt(0) would fail on an
        // empty node.
        if (!((DefaultMutableTreeNode)moRCDLabelNode).isLeaf())
        {
            MutableTreeNode moNodeToExpand = (MutableTreeNode)((DefaultMutableTreeNode)moRCDLabelNode).getChildAt(0);
            TreePath treePath = new TreePath (((DefaultMutableTreeNode)moNodeToExpand).getPath());
            ioTree.makeVisible(treePath);
        }
        if (!((DefaultMutableTreeNode)moRCBLabelNode).isLeaf())
        {
            MutableTreeNode moNodeToExpand = (MutableTreeNode)((DefaultMutableTreeNode)moRCBLabelNode).getChildAt(0);
            TreePath treePath = new TreePath (((DefaultMutableTreeNode)moNodeToExpand).getPath());
            ioTree.makeVisible(treePath);
        }
    }
    
    /**
     * Adds each processed RCD row as a leaf labelled "fieldname [type] = value", then adds
     * top-level RCM table rows (parent key null, type 'T') as expandable nodes. Both queries use
     * inner joins on orf, so only rows with a matching ORF appear.
     */
    private void loadRcdTree(MutableTreeNode poParent) throws Exception
    {
        tcDataSet moDs = new tcDataSet();
        moDs.setQuery(getDatabase(), 
        "select rcd.rce_key, rcd.orf_key, rcd.rcd_value, orf.orf_fieldname, orf.orf_fieldtype, orf.orf_required, rcd.rcd_rowver from rcd rcd, orf orf where rcd.orf_key=orf.orf_key and rcd.rce_key=" + ioRceForm.getRceKey());
        moDs.executeQuery();
        // The RCM tables below are listed also when there are no processed RCD rows.


        MutableTreeNode moChildNode = null;
        for (int i = 0; i < moDs.getRowCount(); i++)
        {
            moDs.goToRow(i);
            String msRcdValue     = moDs.getString("rcd_value");
            String msOrfFieldname = moDs.getString("orf_fieldname");
            String msOrfFieldType = moDs.getString("orf_fieldtype");
            
            String msNodeGraphic = "blankfolder.gif";
            String msLabel       = msOrfFieldname + " [" + msOrfFieldType + "]" + " = " + msRcdValue;
            moChildNode = ioTree.addChildAt(poParent, msLabel, msNodeGraphic);
        }            

        moDs = new tcDataSet();
        moDs.setQuery(getDatabase(), 
        "select rcm.rcm_key, rcm.rce_key, rcm.orf_key, rcm.rcm_fieldname, orf.orf_fieldname, orf.orf_fieldtype, rcm.rcm_rowver from rcm rcm, orf orf where rcm.orf_key=orf.orf_key and rcm.rcm_parent_rcm_key is null and rcm.rcm_type='T' and rcm.rce_key=" + ioRceForm.getRceKey());
        moDs.executeQuery();
        // With no table rows, the method ends after the RCD leaves.
        if (moDs.isEmpty()) return;


        moChildNode = null;
        for (int i = 0; i < moDs.getRowCount(); i++)
        {
            moDs.goToRow(i);
            String msRcmKey       = moDs.getString("rcm_key");
            String msOrfKey       = moDs.getString("orf_key");
            String msRcmFieldname = moDs.getString("rcm_fieldname");
            String msOrfFieldname = moDs.getString("orf_fieldname");
            String msOrfFieldType = moDs.getString("orf_fieldtype");
            
            String msNodeGraphic = "blankfolder.gif";
            
            String msLabel  = msOrfFieldname + " [" + msOrfFieldType + "]";
            
            moChildNode = ioTree.addChildAt(poParent, msLabel, msNodeGraphic);
            // Placeholder child, removed by populateRcmNode on the first expansion.
            ioTree.addChildAt(moChildNode, "");
            ihRcmNodeKeys.put(moChildNode, msRcmKey);
            ihRcmOrfBoolean.put(moChildNode, new Boolean(true));
        }            
    }
    
    /**
     * Adds each RCB row as a leaf, then the top-level RCM table rows whose value is not 'Y'. Left
     * outer joins keep rows that have no ORF link.
     */
    private void loadRcbTree(MutableTreeNode poParent) throws Exception
    {
        tcDataSet moDs = new tcDataSet();
        moDs.setQuery(getDatabase(), 
		"select rcb.rcb_key, rce.obj_key, rcb.rce_key, rcb.orf_key, rcb.rcb_fieldname, rcb.rcb_value, rcb.rcb_reason, orf.orf_fieldname, orf.orf_fieldtype, orf.orf_required, rcb.rcb_rowver from rce rce, rcb rcb left outer join orf orf on rcb.orf_key=orf.orf_key where rcb.rce_key=rce.rce_key and rcb.rce_key=" + ioRceForm.getRceKey());
        moDs.executeQuery();
        // The unprocessed RCM tables below are listed also when there are no unprocessed RCB rows.


        MutableTreeNode moChildNode = null;
        for (int i = 0; i < moDs.getRowCount(); i++)
        {
            moDs.goToRow(i);
            String msRcbKey       = moDs.getString("rcb_key");
	        String msRcbFieldname = moDs.getString("rcb_fieldname");
            String msRcbValue     = moDs.getString("rcb_value");
	        String msRcbReason    = moDs.getString("rcb_reason");
	        String msOrfFieldname = moDs.getString("orf_fieldname");
            String msOrfFieldType = moDs.getString("orf_fieldtype");
            
            String msNodeGraphic = "blankfolder.gif";
            
            // For example, field "A", value "1" and reason "r" give "A = 1 <r>". When linked to
            // ORF field "B", the label becomes "A = 1 <r> , Linked to B".
            String msLabel = msRcbFieldname + " = " + msRcbValue + " <" + msRcbReason + ">";
            if (!msOrfFieldname.trim().equals(""))
            {
                msLabel += " , Linked to " + msOrfFieldname;
            }
            
            moChildNode = ioTree.addChildAt(poParent, msLabel, msNodeGraphic);
            ihRcbNodeKeys.put(moChildNode, msRcbKey);
        }            

        moDs = new tcDataSet();
        moDs.setQuery(getDatabase(), 
        "select rcm.rcm_key, rcm.rce_key, rcm.orf_key, rcm.rcm_fieldname, orf.orf_fieldname, orf.orf_fieldtype, rcm.rcm_reason from rcm rcm left outer join orf orf on rcm.orf_key=orf.orf_key where rcm.rcm_parent_rcm_key is null and rcm.rcm_type='T' and rcm.rcm_value!='Y' and rcm.rce_key=" + ioRceForm.getRceKey());
        moDs.executeQuery();
        // With no matching table rows, only the RCB leaves are added.
        if (moDs.isEmpty()) return;


        moChildNode = null;
        for (int i = 0; i < moDs.getRowCount(); i++)
        {
            moDs.goToRow(i);
            String msRcmKey       = moDs.getString("rcm_key");
            String msOrfKey       = moDs.getString("orf_key");
            String msRcmFieldName = moDs.getString("rcm_fieldname");
            String msRcmReason    = moDs.getString("rcm_reason");
	        String msOrfFieldname = moDs.getString("orf_fieldname");
            String msOrfFieldType = moDs.getString("orf_fieldtype");
            
            String msNodeGraphic = "blankfolder.gif";
        
            String msLabel = msRcmFieldName;
            // The type is shown only when present, and the reason always. For example, field "T",
            // blank type and reason "r" give "T <r>".
            if (!msOrfFieldType.trim().equals(""))
            {
                msLabel += " [" + msOrfFieldType + "]";
            }
            msLabel += " <" + msRcmReason + ">";
            
            boolean mbLinked = true;
            
            // The linked flag comes from orf_key, not from the field type used in the label.
            if (msOrfKey.trim().equals("")) mbLinked = false;
            
            moChildNode = ioTree.addChildAt(poParent, msLabel, msNodeGraphic);
            ioTree.addChildAt(moChildNode, "");
            ihRcmNodeKeys.put(moChildNode, msRcmKey);
            ihRcmOrfBoolean.put(moChildNode, new Boolean(mbLinked));
        }            
    }
    
    /**
     * Opens a tcfrmRCM for the selected RCM key in a tcfrmPopup, then reloads the tree and
     * refreshes the form. A null or blank key returns before anything opens. The reload runs even
     * when building the popup threw.
     */
    private void OnEditRCM()
    {
	if ((isSelectedRcmKey == null) ||
	    (isSelectedRcmKey.trim().equals(""))) return;
            
        try
        {
            tcfrmPopup  moPopupWin  = new tcfrmPopup (this, "Link Reconciliation Field Data", true);
            tcfrmRCM    moElemForm  = new tcfrmRCM   (moPopupWin, isSelectedRcmKey);

            moPopupWin.addForm(moElemForm);
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

	loadItems();
	ioRceForm.onPanelUpdate();
    }

    /**
     * Same flow as OnEditRCM, but opens a tcfrmRCB for the selected RCB key.
     */
    private void OnEditRCB()
    {
	if ((isSelectedRcbKey == null) ||
	    (isSelectedRcbKey.trim().equals(""))) return;
            
        try
        {
            tcfrmPopup  moPopupWin  = new tcfrmPopup (this, "Edit Reconciliation Field Data", true);
            tcfrmRCB    moElemForm  = new tcfrmRCB   (moPopupWin, isSelectedRcbKey);

            moPopupWin.addForm(moElemForm);
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

	loadItems();
	ioRceForm.onPanelUpdate();
    }

	/**
	 * Selects the row under the pointer, so the menu acts on the row the user sees highlighted,
	 * then shows the RCM or RCB menu for that node. A node with neither key gets no menu.
	 */
	private void launchMenu(MouseEvent poEvent)
	{
	    MouseEvent moEvent = poEvent;
		
	    // Ensure we work with a currently selected item
	    
	    int mnSelRow = ioTree.getRowForLocation(moEvent.getX(), moEvent.getY());
	    if (mnSelRow == -1) return;
		
	    // Also updates the selection keys before the menu shows, because PopupActionListener reads
	    // them when an item is chosen.
	    ioTree.setSelectionRow(mnSelRow);

	    // Obtain the selection node 

	    MutableTreeNode moSelection = (MutableTreeNode) 
					    ioTree.getPathForLocation(moEvent.getX(), moEvent.getY()).getLastPathComponent();
	    // Look up selection in the hash tables
	    
	    Object moRcmKey = (moSelection == null) ? null : ihRcmNodeKeys.get(moSelection);
	    Object moRcbKey = (moSelection == null) ? null : ihRcbNodeKeys.get(moSelection);

	    if (moRcmKey != null)
	    {
		isSelectedRcbKey = null;
		isSelectedRcmKey = (String)moRcmKey;

		setRcmPopupMenuSettings();
		launchRcmPopupMenu(moEvent);
	    }
	    else if (moRcbKey != null)
	    {
		isSelectedRcmKey = null;
		isSelectedRcbKey = (String)moRcbKey;

		setRcbPopupMenuSettings();
		launchRcbPopupMenu(moEvent);
	    }
	}

	// Create the RCM popup menu

	void createRcmPopupMenu()
	{
	    ioRcmPopup = new tcPopupMenu();
	    ioRcmPopup.setLightWeightPopupEnabled(false);
	    setRcmPopupMenuActions();
	    for (int i = 0; i < iaoRcmPopupMenuItems.length; i++)
	    {
		{
		    ioRcmPopup.add(iaoRcmPopupMenuItems[i]);
		    if (iaoRcmPopupMenuItems[i] instanceof JMenuItem)
		    {
			JMenuItem moMenuItem = (JMenuItem)iaoRcmPopupMenuItems[i];
				    moMenuItem.addActionListener(ioPopupListener);
		    }		    
		}
	    }
	}


      /**
       * Sets the "editRCM" command that PopupActionListener matches.
       */
      void setRcmPopupMenuActions()
      {
	if (!ibRcmPopupMenuActionsSet)
	{
	    jmRcmLinkToField.setFont(tcDefaults.getFont());
	    jmRcmLinkToField.setActionCommand("editRCM");
	    
	    ibRcmPopupMenuActionsSet = true;
	}
      }

      /**
       * Re-enables every item on each launch.
       */
      private void setRcmPopupMenuSettings()
      {
	    try
	    {
		for (int i = 0; i < iaoRcmPopupMenuItems.length; i++)
		{
		    iaoRcmPopupMenuItems[i].setEnabled(true);
		}		
	    }
	    catch (Exception e)
	    {
		e.printStackTrace();
	    }
      }

	/**
	 * Shows the menu at the event's coordinates, relative to the component that received the mouse
	 * event.
	 */
	private void launchRcmPopupMenu(MouseEvent poEvent)
	{
	    if (ioRcmPopup == null) createRcmPopupMenu();
	    
	    ioRcmPopup.show( (Component)poEvent.getSource(),
				poEvent.getX(),
				poEvent.getY() );
	}

	
	// Create a popup menu with options

	void createRcbPopupMenu()
	{
		ioRcbPopup = new tcPopupMenu();
		ioRcbPopup.setLightWeightPopupEnabled(false);
		setRcbPopupMenuActions();
		for (int i = 0; i < iaoRcbPopupMenuItems.length; i++)
		{
		    {
			ioRcbPopup.add(iaoRcbPopupMenuItems[i]);
			if (iaoRcbPopupMenuItems[i] instanceof JMenuItem)
			{
			    JMenuItem moMenuItem = (JMenuItem)iaoRcbPopupMenuItems[i];
                            moMenuItem.addActionListener(ioPopupListener);
			}		    
		    }
		}
	}


	// Set fonts and action commands

	void setRcbPopupMenuActions()
	{
		if (!ibRcbPopupMenuActionsSet)
		{
			jmRcbLinkToField.setFont(tcDefaults.getFont());
			jmRcbLinkToField.setActionCommand("editRCB");
		
			ibRcbPopupMenuActionsSet = true;
		}
	}

	// Set appropriate menu settings


	private void setRcbPopupMenuSettings()
	{
			try
			{
				for (int i = 0; i < iaoRcbPopupMenuItems.length; i++)
				{
					iaoRcbPopupMenuItems[i].setEnabled(true);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	}

	// Launch the menu

	private void launchRcbPopupMenu(MouseEvent poEvent)
	{
		if (ioRcbPopup == null)	createRcbPopupMenu();

		ioRcbPopup.show( (Component)poEvent.getSource(),
				poEvent.getX(),
				poEvent.getY() ); 
    }
	
	// Inner class for handling menu requests

	private class PopupActionListener implements ActionListener
	{
	    public void actionPerformed(ActionEvent poEvent)
	    {
		getFormHolder().setWaitCursor(true);
		
		String msCommand = poEvent.getActionCommand();

		if   (msCommand.equalsIgnoreCase("editRCM"))
		{
		    OnEditRCM();
		}	    
		else if (msCommand.equalsIgnoreCase("editRCB"))
		{
		    OnEditRCB();
		}	    
		
		getFormHolder().setWaitCursor(false);	    
	    }
	}

    /**
     * Reloads the tree when the data set reports state code 2, 8 or 128, but only while the panel
     * has a form holder, because loadItems uses getFormHolder for the wait cursor.
     */
    public void dataSetEvent(tcDataSetEvent poDataSetEvent)
    {
        if(((poDataSetEvent.getStateCode() == 2) || (poDataSetEvent.getStateCode() == 8) || (poDataSetEvent.getStateCode() == 128)) && 
            getFormHolder() != null)
        {
            loadItems();
        }
    }
    
    private String getRuleImage( String psRule )
    {
	return "questionw.gif";
    }
    
    /**
     * Returns the tree built by this panel. After destroy, this is null.
     */
    protected tcTree getTree()
    {
	return ioTree;
    }
}
