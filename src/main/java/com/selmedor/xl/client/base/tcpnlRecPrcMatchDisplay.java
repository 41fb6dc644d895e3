/*
 * Shows, as a tree that loads lazily, the processes matched for the reconciliation event held by
 * the owning tcfrmRCE form. The panel listens to the form's data set, and on certain state codes
 * loadItems resets the key maps and calls loadORCView, which builds a root plus one node per ORC
 * row. Expanding a node fires ioTree_treeWillExpand, which looks the node up in ihOrcNodeKeys or
 * ihRpcNodeKeys and calls populateOrcNode or populateRpcNode to query its RPC children and swap
 * out a blank placeholder child. Clicks, expansions and popup menus record the selected ORC or RPC
 * key, and OnLinkOrc reads that key. destroy detaches the listeners and releases the maps and menu
 * items.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.forms.tcfrmRCE;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcDefaults;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcPopupMenu;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTree;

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
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class tcpnlRecPrcMatchDisplay
  extends tcGroupBox
  implements ActionListener, tcDataSetListener
{
  /**
   * When false, loadItems returns at once, so data set events leave the current tree as it is.
   */
  public boolean ibReloadForm = true;//	flag indicating whether the forms will be reloaded

  /**
   * Supplies the event key, the object type and the data set this panel listens to; it is set in
   * the constructor before jbInit, which needs it.
   */
  tcfrmRCE ioRceForm = null;
  tcTree ioTree = new tcTree();
  tcButton pbLink = new tcButton();
  /**
   * After a click, an expansion or a popup, at most one of this field and isSelectedRpcKey is
   * non-null, because each handler clears the other one.
   */
  String isSelectedOrcKey = null;//	String containing the selected ORC key
  String isSelectedRpcKey = null;//	String containing the selected RPC Key
  /**
   * Maps each ORC tree node object to its orc_key string; the node itself is the key, so a lookup
   * only matches the same node instance.
   */
  Hashtable ihOrcNodeKeys;
  /**
   * Maps every RPC node created by either populate method to its rpc_key.
   */
  Hashtable ihRpcNodeKeys;
  /**
   * Holds only the RPC nodes placed under a multiple-match group node; launchMenu offers the RPC
   * popup only for these.
   */
  Hashtable ihRpcMultNodeKeys;
  /**
   * Marks ORC nodes whose children were already queried, so expanding a node again does not query
   * it again; loadItems and loadORCView replace both marker maps.
   */
  Hashtable ihOrcBoolean = new Hashtable();
  Hashtable ihRpcBoolean = new Hashtable();
  boolean ibDone = false;
  /**
   * Gates the console tracing in the click and expansion handlers.
   */
  boolean ibDebug = false;
  /**
   * The listener instances are kept so that destroy can remove exactly the ones jbInit added.
   */
  TreeWillExpandListener ioExpansionListener;
  MouseAdapter ioMouseListener;
  
  /**
   * Created on the first ORC popup request; ibOrcPopupMenuActionsSet makes the font and command
   * setup run only once.
   */
  tcPopupMenu ioOrcPopup;
  JMenuItem jmOrcLink = new JMenuItem("Establish Link");
  JComponent[] iaoOrcPopupMenuItems = {jmOrcLink};
  boolean ibOrcPopupMenuActionsSet = false;

  tcPopupMenu ioRpcPopup;
  JMenuItem jmRpcSelect = new JMenuItem("Select");
  JComponent[] iaoRpcPopupMenuItems = {jmRpcSelect};
  boolean ibRpcPopupMenuActionsSet = false;

  /**
   * A single instance serves the items of both popups and dispatches on the action command.
   */
  PopupActionListener ioPopupListener = new PopupActionListener();

  private tcpnlRecPrcMatchDisplay()
  {
  }

  /**
   * The form must be stored before jbInit, because jbInit registers this panel on the form's data
   * set; an exception from jbInit is printed and leaves the panel partly built.
   */
  public tcpnlRecPrcMatchDisplay(tcfrmRCE poRceForm)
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
   * Removes the tree listeners before dropping the tree, clears and releases every map, and
   * detaches the shared popup listener from each menu item; after this the panel holds no tree,
   * form or maps.
   */
  public void destroy()
  {
    ioRceForm = null;
    if (ioTree != null)
    {
      ioTree.removeTreeWillExpandListener(ioExpansionListener);
      ioTree.removeMouseListener(ioMouseListener);
      ioTree = null;
    }
    ioExpansionListener = null;
    ioMouseListener = null;

    if (ihOrcNodeKeys != null)
    {
      ihOrcNodeKeys.clear();
      ihOrcNodeKeys = null;
    }
    if (ihRpcNodeKeys != null)
    {
      ihRpcNodeKeys.clear();
      ihRpcNodeKeys = null;
    }
    if (ihRpcMultNodeKeys != null)
    {
      ihRpcMultNodeKeys.clear();
      ihRpcMultNodeKeys = null;
    }
    if (ihOrcBoolean != null)
    {
      ihOrcBoolean.clear();
      ihOrcBoolean = null;
    }
    if (ihRpcBoolean != null)
    {
      ihRpcBoolean.clear();
      ihRpcBoolean = null;
    }
    isSelectedOrcKey = null;
    isSelectedRpcKey = null;

    //cleanup popups: detach the popup listener from the menu items
    for (int i=0; i < iaoRpcPopupMenuItems.length; i++)
    {
      if (iaoRpcPopupMenuItems[i] instanceof JMenuItem)
      {
        JMenuItem moMenuItem = (JMenuItem)iaoRpcPopupMenuItems[i];
        moMenuItem.removeActionListener(ioPopupListener);
        iaoRpcPopupMenuItems[i] = null;
      }
    }
    for (int i=0; i < iaoOrcPopupMenuItems.length; i++)
    {
      if (iaoOrcPopupMenuItems[i] instanceof JMenuItem)
      {
        JMenuItem moMenuItem = (JMenuItem)iaoOrcPopupMenuItems[i];
        moMenuItem.removeActionListener(ioPopupListener);
        iaoOrcPopupMenuItems[i] = null;
      }
    }
    ioPopupListener = null;
    super.destroy();
  }
  /**
   * Registers as a data set listener so that form data changes reach dataSetEvent, and wires the
   * tree's mouse and will-expand listeners. The layout puts the link button in a column on the
   * west and the tree in a scroll pane at the center.
   */
  public void jbInit()
    throws Exception
  {
    this.setTitle("Matched Processes");
    this.setMinimumSize(null);
    this.setPreferredSize(new Dimension(300, 150));
    ioRceForm.getDataSet().addDataSetListener(this);

    ioTree.setRootVisible(false);
    // The popup trigger is checked on press, release and click, because Swing platforms differ in
    // which mouse event reports isPopupTrigger.
    ioTree.addMouseListener(ioMouseListener = new MouseAdapter()
    {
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

      // Plain clicks, those that are not popup triggers, go to OnTreeClick, which records the key.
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
    ioTree.addTreeWillExpandListener(ioExpansionListener = new TreeWillExpandListener()
    {
      public void treeWillCollapse(TreeExpansionEvent e)
      {
      }

      public void treeWillExpand(TreeExpansionEvent e)
        throws ExpandVetoException
      {
        ioTree_treeWillExpand(e);
      }
    }
    );

    // actionPerformed compares this command exactly, with case, against "linkOrc".
    pbLink.setActionCommand("linkOrc");
    pbLink.setText("Establish Link");
    pbLink.addActionListener(this);
    pbLink.setMnemonic('L');

    tcPanel bottom = new tcPanel();
    bottom.setLayout(new BorderLayout());
    bottom.setBorder(new EmptyBorder(5, 5, 5, 5));

    //need a sub panel for the left side
    tcPanel side = new tcPanel();
    side.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 0, 2, 4);
    // RELATIVE places each component added below the previous one in column 0.
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridx = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0;
    // This replaces the insets assigned a few lines above, so only these values apply to the
    // components added.
    gbc.insets = new Insets(2, 4, 2, 8);
    side.add(pbLink, gbc);

    // The empty panel with weighty 1.0 takes up the spare vertical space, which keeps the button
    // at the top of the column.
    gbc.weighty = 1.0; //spacer
    side.add(new JPanel(), gbc);

    tcGroupBox ioGroupBoxBottom = new tcGroupBox("Matched Processes");
    ioGroupBoxBottom.setLayout(new BorderLayout());
    ioGroupBoxBottom.add(bottom, BorderLayout.CENTER);

    bottom.add(side, BorderLayout.WEST);
    bottom.add(new tcScrollPane(ioTree), BorderLayout.CENTER);

    this.setLayout(new BorderLayout());
    this.add(bottom, BorderLayout.CENTER);
  }
  /**
   * Rebuilds the tree from scratch under a wait cursor: it resets all key maps and both
   * selections, then loads the ORC view when the form has an event key, or empties the tree when
   * it does not. Each cursor call sits in its own try, and exceptions from the load are caught, so
   * the cursor is reset even when the load fails.
   */
  private void loadItems()
  {

    if (!ibReloadForm)
      return;

    try
    {
      getFormHolder().setWaitCursor(true);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    ihOrcNodeKeys = new Hashtable();
    ihRpcNodeKeys = new Hashtable();
    ihRpcMultNodeKeys = new Hashtable();
    ihOrcBoolean = new Hashtable();
    ihRpcBoolean = new Hashtable();
    isSelectedOrcKey = null;
    isSelectedRpcKey = null;
    try
    {
      // The key is trimmed, so a key made only of spaces counts as no event and the tree is
      // cleared.
      if (!ioRceForm.getRceKey().trim().equals(""))
      {
        ioRceForm.onPanelUpdate();
        loadORCView(); //load the event tree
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
    try
    {
      getFormHolder().setWaitCursor(false);
    }
    catch (Exception ee)
    {
      ee.printStackTrace();
    }
  }
  /**
   * Only the link button's "linkOrc" command is handled; any other command is ignored.
   */
  public void actionPerformed(ActionEvent poEvent)
  {
    if (poEvent.getActionCommand().equals("linkOrc"))
    {
      OnLinkOrc();
    }
    else
    {
      return;
    }
  }
  /**
   * Records the ORC or RPC key of the clicked tree node
   */
  public void OnTreeClick(MouseEvent e)
  {
    // The row is -1 when the click misses every row; returning here keeps the previous selected
    // keys.
    int selRow = ioTree.getRowForLocation(e.getX(), e.getY()); //get the selected row
    if (selRow == -1)
      return;
    isSelectedOrcKey = null;
    isSelectedRpcKey = null;
    MutableTreeNode moSelection = (MutableTreeNode)ioTree.getPathForLocation(e.getX(), e.getY()).getLastPathComponent();
    // A node sits in at most one of the two maps. Root and group nodes sit in neither and end at
    // the no-key branch.
    Object moOrcKey = ihOrcNodeKeys.get(moSelection);
    Object moRpcKey = ihRpcNodeKeys.get(moSelection);
    if (moOrcKey != null)
    {
      isSelectedOrcKey = (String)moOrcKey;
      if (ibDebug)
        System.out.println("Orc key=" + isSelectedOrcKey);
    }
    else if (moRpcKey != null)
    {
      isSelectedRpcKey = (String)moRpcKey;
      if (ibDebug)
        System.out.println("rpc key=" + isSelectedRpcKey);
    }
    else
    {
      if (ibDebug)
        System.out.println("no key value found");
      return;
    }
    if (e.getClickCount() == 2 && e.getModifiers() == InputEvent.BUTTON1_MASK)
    {
    }
  }
  /**
   * Runs before the expansion is shown, so children inserted here appear as the node opens. Nodes
   * found in neither map, such as the root and the multiple-match groups, return at once and show
   * the children they already have.
   */
  void ioTree_treeWillExpand(TreeExpansionEvent e)
    throws ExpandVetoException
  {
    if (ibDebug)
      System.out.println("tree will expand event");
    TreePath moPath = e.getPath();
    MutableTreeNode moSelection = (MutableTreeNode)moPath.getLastPathComponent();
    Object moOrcKey = ihOrcNodeKeys.get(moSelection);
    Object moRpcKey = ihRpcNodeKeys.get(moSelection);
    if (moOrcKey != null)
    {
      isSelectedOrcKey = (String)moOrcKey;
      if (ibDebug)
        System.out.println("moOrcKey=" + (String)moOrcKey);
      isSelectedRpcKey = null;
      try
      {
        // A failure is printed and is not turned into a veto, so the node still expands with
        // whatever children it has.
        populateOrcNode(moSelection, isSelectedOrcKey);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    else if (moRpcKey != null)
    {
      isSelectedRpcKey = (String)moRpcKey;
      if (ibDebug)
        System.out.println("moRpcKey=" + (String)moRpcKey);
      isSelectedOrcKey = null;
      try
      {
        populateRpcNode(moSelection, isSelectedRpcKey);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    else
    {
      return;
    }
  }
  /**
   * Runs two queries over the top-level RPC rows (no parent) for this ORC and event. The first
   * counts rows per rcm_key; the second fetches the rows with the rcm field name and an optional
   * sdk name. Rows whose rcm_key count is above 1 share one group node per rcm_key. For example,
   * counts A=3 and B=1 give one "A <MULTIPLE CHILD TABLE MATCHES>" node holding three children,
   * with B placed directly under the ORC node.
   */
  private void populateOrcNode(MutableTreeNode poParent, String psOrcKey)
    throws Exception
  {
    Boolean mbOrcPopulated = (Boolean)ihOrcBoolean.get(poParent);
    if (mbOrcPopulated != null && mbOrcPopulated.equals(Boolean.TRUE))
      return;

    // A non-leaf node built by loadORCView has only the blank placeholder child, which is removed
    // before the real children are added.
    if (!((DefaultMutableTreeNode)poParent).isLeaf())
      ((DefaultMutableTreeNode)poParent).remove(0);
    if (ibDebug)
      System.out.println("populating children of ORC");
    tcDataSet moDs = new tcDataSet();
    moDs.setQuery(getDatabase(), "select rpc.rcm_key, count(*) as count from rpc rpc where rpc.rpc_parent_rpc_key is null and rpc.orc_key=" + psOrcKey + " and rpc.rce_key=" + ioRceForm.getRceKey() + " group by rpc.rcm_key");
    moDs.executeQuery();
    Hashtable moRcmCount = new Hashtable();
    for (int i = 0; i < moDs.getRowCount(); i++)
    {
      moDs.goToRow(i);
      String msRcmKey = moDs.getString("rcm_key");
      String msCount = moDs.getString("count");
      moRcmCount.put(msRcmKey, msCount);
    }
    Hashtable moRcmMultNodes = new Hashtable();
    moDs = new tcDataSet();
    moDs.setQuery(getDatabase(), "select rpc.rpc_key, rpc.rce_key, rpc.rcm_key, rpc.sdk_key, rpc.rpc_primary_key, rpc.rpc_action, rcm.rcm_fieldname, sdk.sdk_name, rpc.rpc_reason, rpc.rpc_selected from rpc rpc left outer join sdk on rpc.sdk_key=sdk.sdk_key, rcm rcm where rcm.rcm_key=rpc.rcm_key and rpc.rpc_parent_rpc_key is null and rpc.orc_key=" + psOrcKey + " and rpc.rce_key=" + ioRceForm.getRceKey());
    moDs.executeQuery();
    ((DefaultTreeModel)ioTree.getModel()).nodeStructureChanged(poParent);
    MutableTreeNode moChildNode = null;
    for (int i = 0; i < moDs.getRowCount(); i++)
    {
      moDs.goToRow(i);
      String msRpcKey = moDs.getString("rpc_key");
      String msRcmKey = moDs.getString("rcm_key");
      String msSdkKey = moDs.getString("sdk_key");
      String msSdkName = moDs.getString("sdk_name");
      String msRcmFieldName = moDs.getString("rcm_fieldname");
      String msRpcPrimaryKey = moDs.getString("rpc_primary_key");
      String msRpcAction = moDs.getString("rpc_action");
      String msRpcReason = moDs.getString("rpc_reason");
      String msRpcSelected = moDs.getString("rpc_selected");
      String msNodeGraphic = "blankfolder.gif";
      MutableTreeNode moParent = poParent;
      // Both queries filter the same rows, so each rcm_key fetched has a count; the count arrives
      // as a string and is parsed here.
      String msCount = (String)moRcmCount.get(msRcmKey);
      boolean mbMultMatch = false;
      if (Integer.parseInt(msCount) > 1)
      {
        mbMultMatch = true;
        if (moRcmMultNodes.containsKey(msRcmKey))
        {
          moParent = (MutableTreeNode)moRcmMultNodes.get(msRcmKey);
        }
        else
        {
          String msMatchLabel = msRcmFieldName + " <MULTIPLE CHILD TABLE MATCHES>";
          moParent = ioTree.addChildAt(poParent, msMatchLabel, msNodeGraphic);
          moRcmMultNodes.put(msRcmKey, moParent);
        }
      }
      // With an sdk_key the label reads field, action, table, then the primary key if there is one
      // and SELECTED; for example "Addr [U], Table=T1, Primary Key=7, SELECTED". Without an
      // sdk_key it reads "Addr <reason>".
      String msLabel = msRcmFieldName;
      if (!msSdkKey.trim().equals(""))
      {
        msLabel = msRcmFieldName + " [" + msRpcAction + "]" + ", Table=" + msSdkName;
        if (!msRpcPrimaryKey.trim().equals(""))
          msLabel += ", Primary Key=" + msRpcPrimaryKey;
        // Only the exact string "1" marks the row as selected.
        if (msRpcSelected.equals("1"))
          msLabel += ", SELECTED";
      }
      else
      {
        msLabel = msRcmFieldName + " <" + msRpcReason + ">";
      }
      moChildNode = ioTree.addChildAt(moParent, msLabel, msNodeGraphic);
      // Registering the node lets clicks and expansions find it as an RPC node.
      ihRpcNodeKeys.put(moChildNode, msRpcKey);
      // Only grouped rows enter this map, which decides whether launchMenu shows the RPC popup.
      if (mbMultMatch)
        ihRpcMultNodeKeys.put(moChildNode, msRpcKey);
      tcDataSet moRpcDs = new tcDataSet();
      moRpcDs.setQuery(getDatabase(), "select count(*) as count from rpc where rpc.rpc_parent_rpc_key=" + msRpcKey);
      moRpcDs.executeQuery();
      // One count query per row; a blank child makes the node show as expandable, and expanding it
      // later runs populateRpcNode, which removes that child again.
      if (moRpcDs.getInt("count") > 0)
      {
        ioTree.addChildAt(moChildNode, "");
      }
    }
    // The marker is set only after every row has been added, so an exception partway through
    // leaves the node unmarked.
    ihOrcBoolean.put(poParent, new Boolean(true));
  }
  /**
   * Works like populateOrcNode, but its rows are those whose parent is psRpcKey, with no ORC or
   * event filter. Each nested level therefore applies the same grouping, labelling and placeholder
   * rules to its children.
   */
  private void populateRpcNode(MutableTreeNode poParent, String psRpcKey)
    throws Exception
  {
    Boolean mbRpcPopulated = (Boolean)ihRpcBoolean.get(poParent);
    if (mbRpcPopulated != null && mbRpcPopulated.equals(Boolean.TRUE))
      return;

    if (!((DefaultMutableTreeNode)poParent).isLeaf())
      ((DefaultMutableTreeNode)poParent).remove(0);
    if (ibDebug)
      System.out.println("populating children of RPC");
    tcDataSet moDs = new tcDataSet();
    moDs.setQuery(getDatabase(), "select rpc.rcm_key, count(*) as count from rpc rpc where rpc.rpc_parent_rpc_key=" + psRpcKey + " group by rpc.rcm_key");
    moDs.executeQuery();
    Hashtable moRcmCount = new Hashtable();
    for (int i = 0; i < moDs.getRowCount(); i++)
    {
      moDs.goToRow(i);
      String msRcmKey = moDs.getString("rcm_key");
      String msCount = moDs.getString("count");
      moRcmCount.put(msRcmKey, msCount);
    }
    Hashtable moRcmMultNodes = new Hashtable();
    moDs = new tcDataSet();
    moDs.setQuery(getDatabase(), "select rpc.rpc_key, rpc.rce_key, rpc.rcm_key, rpc.sdk_key, rpc.rpc_primary_key, rpc.rpc_action, rcm.rcm_fieldname, sdk.sdk_name, rpc.rpc_reason, rpc.rpc_selected from rpc rpc left outer join sdk on rpc.sdk_key=sdk.sdk_key, rcm rcm where rcm.rcm_key=rpc.rcm_key and rpc.rpc_parent_rpc_key=" + psRpcKey);
    moDs.executeQuery();
    ((DefaultTreeModel)ioTree.getModel()).nodeStructureChanged(poParent);
    MutableTreeNode moChildNode = null;
    for (int i = 0; i < moDs.getRowCount(); i++)
    {
      moDs.goToRow(i);
      String msRpcKey = moDs.getString("rpc_key");
      String msRcmKey = moDs.getString("rcm_key");
      String msSdkKey = moDs.getString("sdk_key");
      String msSdkName = moDs.getString("sdk_name");
      String msRcmFieldName = moDs.getString("rcm_fieldname");
      String msRpcPrimaryKey = moDs.getString("rpc_primary_key");
      String msRpcAction = moDs.getString("rpc_action");
      String msRpcReason = moDs.getString("rpc_reason");
      String msRpcSelected = moDs.getString("rpc_selected");
      String msNodeGraphic = "blankfolder.gif";
      MutableTreeNode moParent = poParent;
      String msCount = (String)moRcmCount.get(msRcmKey);
      boolean mbMultMatch = false;
      if (Integer.parseInt(msCount) > 1)
      {
        mbMultMatch = true;
        if (moRcmMultNodes.containsKey(msRcmKey))
        {
          moParent = (MutableTreeNode)moRcmMultNodes.get(msRcmKey);
        }
        else
        {
          String msMatchLabel = msRcmFieldName + " <MULTIPLE CHILD TABLE MATCHES>";
          moParent = ioTree.addChildAt(poParent, msMatchLabel, msNodeGraphic);
          moRcmMultNodes.put(msRcmKey, moParent);
        }
      }
      String msLabel = msRcmFieldName;
      if (!msSdkKey.trim().equals(""))
      {
        msLabel = msRcmFieldName + " [" + msRpcAction + "]" + ", Table=" + msSdkName;
        if (!msRpcPrimaryKey.trim().equals(""))
          msLabel += ", Primary Key=" + msRpcPrimaryKey;
        if (msRpcSelected.equals("1"))
          msLabel += ", SELECTED";
      }
      else
      {
        msLabel = msRcmFieldName + " <" + msRpcReason + ">";
      }
      moChildNode = ioTree.addChildAt(moParent, msLabel, msNodeGraphic);
      ihRpcNodeKeys.put(moChildNode, msRpcKey);
      if (mbMultMatch)
        ihRpcMultNodeKeys.put(moChildNode, msRpcKey);
      tcDataSet moRpcDs = new tcDataSet();
      moRpcDs.setQuery(getDatabase(), "select count(*) as count from rpc where rpc.rpc_parent_rpc_key=" + msRpcKey);
      moRpcDs.executeQuery();
      if (moRpcDs.getInt("count") > 0)
      {
        ioTree.addChildAt(moChildNode, "");
      }
    }
    ihRpcBoolean.put(poParent, new Boolean(true));
  }
 
  private void refreshRootNode()
  {
  }
  private void refreshNode()
    throws Exception
  {
    MutableTreeNode moSelection = (MutableTreeNode)ioTree.getSelectionPath().getLastPathComponent();
    refreshNode(moSelection);
    TreePath treePath = new TreePath(((DefaultMutableTreeNode)moSelection).getPath());
    ioTree.setSelectionPath(treePath);
  }
  private void refreshNode(MutableTreeNode poNode)
    throws Exception
  {
  }
  private void refreshRuleNode(MutableTreeNode poNode, String psRuleKey)
    throws Exception
  {
  }
  private void refreshRuleElementNode(MutableTreeNode poNode, String psRuleElementKey)
    throws Exception
  {
  }
  private void removeAllChildNodes(DefaultMutableTreeNode poNode)
  {
  }
  /**
   * Builds the tree of processes matched for the current event
   */
  private void loadORCView()
    throws Exception
  {
    // This check compares with "" untrimmed, unlike loadItems.
    if (ioRceForm.getRceKey().equals(""))
      return;

    // Resets the maps here too, so a direct call to this method also starts with empty state.
    ihOrcNodeKeys = new Hashtable();
    ihRpcNodeKeys = new Hashtable();
    ihRpcMultNodeKeys = new Hashtable();
    ihOrcBoolean = new Hashtable();
    ihRpcBoolean = new Hashtable();
    ioTree.setRootVisible(true);
    // Replaces the whole tree with a new visible root labelled with the event key.
    MutableTreeNode moRoot = ioTree.setRootTo("Matched Processes for Event: " + ioRceForm.getRceKey(), "report_def.gif");

    // user events join on usr, organization events on act
    String msQuery = null;
    if (ioRceForm.getObjectFor().equalsIgnoreCase("U"))
      msQuery = "select rcp.rce_key, pkg.pkg_name, orc.orc_key, orc.orc_tos_instance_key, usr.usr_login, rcp.sdk_key from pkg pkg, rcp rcp, orc orc left outer join usr usr on orc.usr_key=usr.usr_key where orc.pkg_key=pkg.pkg_key and orc.orc_key=rcp.orc_key and rcp.rce_key=" + ioRceForm.getRceKey();
    else
      msQuery = "select rcp.rce_key, pkg.pkg_name, orc.orc_key, orc.orc_tos_instance_key, act.act_name, rcp.sdk_key from pkg pkg, rcp rcp, orc orc left outer join act act on orc.act_key=act.act_key where orc.pkg_key=pkg.pkg_key and orc.orc_key=rcp.orc_key and rcp.rce_key=" + ioRceForm.getRceKey();

    tcDataSet moDs = new tcDataSet();
    moDs.setQuery(getDatabase(), msQuery);
    moDs.executeQuery();
    // With no matched rows the root stays alone and is not expanded.
    if (moDs.isEmpty())
    {
      return;
    }
    MutableTreeNode moChildNode = null;
    String msPkgName;
    String msOrcKey;
    String msTosInstanceKey;
    String msNodeGraphic;
    String msLabel;
    for (int i = 0; i < moDs.getRowCount(); i++)
    {
      moDs.goToRow(i);
      msPkgName = moDs.getString("pkg_name");
      msOrcKey = moDs.getString("orc_key");
      msTosInstanceKey = moDs.getString("orc_tos_instance_key");
      msNodeGraphic = "blankfolder.gif";
      // Gives labels such as "Pkg [instance] for User=login", or "Organization=name" for non-"U"
      // events.
      msLabel = msPkgName + " [" + msTosInstanceKey + "] for ";
      if (ioRceForm.getObjectFor().equalsIgnoreCase("U"))
      {
        String msUsrLogin = moDs.getString("usr_login");
        msLabel += "User=" + msUsrLogin;
      }
      else
      {
        String msActName = moDs.getString("act_name");
        msLabel += "Organization=" + msActName;
      }
      moChildNode = ioTree.addChildAt(moRoot, msLabel, msNodeGraphic);
      ihOrcNodeKeys.put(moChildNode, msOrcKey);
      tcDataSet moRpcDs = new tcDataSet();
      // Counts all RPC rows for this event and ORC; a count above zero adds a blank child so that
      // expanding the node calls populateOrcNode.
      moRpcDs.setQuery(getDatabase(), "select count(*) as count from rpc where rce_key=" + ioRceForm.getRceKey() + " and orc_key=" + msOrcKey);
      moRpcDs.executeQuery();
      if (moRpcDs.getInt("count") > 0)
      {
        ioTree.addChildAt(moChildNode, "");
      }
    }
    // Expanding the root shows the ORC nodes; the will-expand handler finds the root in neither
    // map and returns.
    ioTree.expandPath(new TreePath(moRoot));
  }

  /**
   * Action performed on selecting the defined Link ORC
   */
  private void OnLinkOrc()
  {
    try
    {
      // Needs an ORC key recorded by a click, an expansion or the ORC popup; with none it does
      // nothing.
      if ((isSelectedOrcKey == null || isSelectedOrcKey.trim().equals("")))
        return;
      tcDataSet moDs = new tcDataSet();
      moDs.setQuery(getDatabase(), "select rce_key, orc_key, usr_key, rce_rowver from rce where rce_key="+ioRceForm.getRceKey());
      moDs.executeQuery();
      // If the event row already has an orc_key or a usr_key, an error dialog is shown and the
      // method returns without reloading.
      if (!moDs.isNull("orc_key") || !moDs.isNull("usr_key"))
      {
        new tcErrorDialog(getFrame(), "This Reconciliation Event is already linked.");
        return;
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // This is also reached after a caught exception; the tree is rebuilt and the form then
    // refreshes.
    loadItems();
    ioRceForm.OnRefresh();
  }

  /**
   * Action performed on selecting the defined Select RPC
   */
  private void OnSelectRPC()
  {
  }

  private void launchMenu(MouseEvent poEvent)
  {
    MouseEvent moEvent = (MouseEvent)poEvent;

    // force selection in tree if right mouse
    int mnSelRow = ioTree.getRowForLocation(moEvent.getX(), moEvent.getY());
    // A press outside every row shows no menu; otherwise the row under the pointer becomes the
    // tree selection, so the menu applies to the visible selection.
    if (mnSelRow == -1)
    {
      return;
    }
    else
    {
      ioTree.setSelectionRow(mnSelRow);
    }

    MutableTreeNode moSelection = (MutableTreeNode)ioTree.getPathForLocation(moEvent.getX(), moEvent.getY()).getLastPathComponent();
    // The ORC map is checked against every node, but RPC keys are read only from the
    // multiple-match map, so plain RPC nodes are selected without any menu.
    Object moOrcKey = moSelection == null ? null : ihOrcNodeKeys.get(moSelection);
    Object moRpcKey = moSelection == null ? null : ihRpcMultNodeKeys.get(moSelection);
    if (moOrcKey != null)
    {
      isSelectedRpcKey = null;
      isSelectedOrcKey = (String)moOrcKey;
      setOrcPopupMenuSettings();      launchOrcPopupMenu(moEvent);
    }
    else if (moRpcKey != null)
    {
      isSelectedOrcKey = null;
      isSelectedRpcKey = (String)moRpcKey;
      setRpcPopupMenuSettings();      launchRpcPopupMenu(moEvent);
    }
  }

  /**
   * A heavyweight popup is used, and each item gets the shared listener as it is added.
   */
  void createOrcPopupMenu()
  {
    ioOrcPopup = new tcPopupMenu();
    ioOrcPopup.setLightWeightPopupEnabled(false);
    setOrcPopupMenuActions();
    for (int i = 0; i < iaoOrcPopupMenuItems.length; i++)
    {
      ioOrcPopup.add(iaoOrcPopupMenuItems[i]);
      if (iaoOrcPopupMenuItems[i] instanceof JMenuItem)
      {
        JMenuItem moMenuItem = (JMenuItem)iaoOrcPopupMenuItems[i];
        moMenuItem.addActionListener(ioPopupListener);
      }
    }
  }
  /**
   * The command "linkORC" is matched without regard to case in PopupActionListener, so it reaches
   * OnLinkOrc.
   */
  void setOrcPopupMenuActions()
  {
    if (!ibOrcPopupMenuActionsSet)
    {
      jmOrcLink.setFont(tcDefaults.getFont());
      jmOrcLink.setActionCommand("linkORC");
      ibOrcPopupMenuActionsSet = true;
    }
  }
  /**
   * Every item is enabled each time, before the menu is shown.
   */
  private void setOrcPopupMenuSettings()
  {
    try
    {
      for (int i = 0; i < iaoOrcPopupMenuItems.length; i++)
      {
        iaoOrcPopupMenuItems[i].setEnabled(true);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  /**
   * The menu is built on first use and shown at the event's position in the tree that raised it.
   */
  private void launchOrcPopupMenu(MouseEvent poEvent)
  {
    if (ioOrcPopup == null)
    {
      createOrcPopupMenu();
    }
    ioOrcPopup.show((Component)poEvent.getSource(), poEvent.getX(), poEvent.getY());
  }

  void createRpcPopupMenu()
  {
    ioRpcPopup = new tcPopupMenu();
    ioRpcPopup.setLightWeightPopupEnabled(false);
    setRpcPopupMenuActions();
    for (int i = 0; i < iaoRpcPopupMenuItems.length; i++)
    {
      ioRpcPopup.add(iaoRpcPopupMenuItems[i]);
      if (iaoRpcPopupMenuItems[i] instanceof JMenuItem)
      {
        JMenuItem moMenuItem = (JMenuItem)iaoRpcPopupMenuItems[i];
        moMenuItem.addActionListener(ioPopupListener);
      }
    }
  }
  void setRpcPopupMenuActions()
  {
    if (!ibRpcPopupMenuActionsSet)
    {
      jmRpcSelect.setFont(tcDefaults.getFont());
      jmRpcSelect.setActionCommand("selectRPC");
      ibRpcPopupMenuActionsSet = true;
    }
  }
  private void setRpcPopupMenuSettings()
  {
    try
    {
      for (int i = 0; i < iaoRpcPopupMenuItems.length; i++)
      {
        iaoRpcPopupMenuItems[i].setEnabled(true);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  private void launchRpcPopupMenu(MouseEvent poEvent)
  {
    if (ioRpcPopup == null)
    {
      createRpcPopupMenu();
    }
    ioRpcPopup.show((Component)poEvent.getSource(), poEvent.getX(), poEvent.getY());
  }

  private class PopupActionListener
    implements ActionListener
  {
    /**
     * The two command checks are independent; the wait cursor is set before the dispatch and
     * cleared after it.
     */
    public void actionPerformed(ActionEvent poEvent)
    {
      getFormHolder().setWaitCursor(true);
      String msCommand = poEvent.getActionCommand();
      if (msCommand.equalsIgnoreCase("selectRPC"))
      {
        OnSelectRPC();
      }
      if (msCommand.equalsIgnoreCase("linkORC"))
      {
        OnLinkOrc();
      }
      getFormHolder().setWaitCursor(false);
    }
  }

  public void dataSetEvent(tcDataSetEvent poDataSetEvent)
  {
    // Only state codes 2, 8 and 128 trigger a reload, and only while there is a form holder,
    // because loadItems calls getFormHolder() to set the cursor.
    if ((poDataSetEvent.getStateCode() == 2
       || poDataSetEvent.getStateCode() == 8
       || poDataSetEvent.getStateCode() == 128)
      && getFormHolder() != null)
    {
      loadItems();
    }
  }
  private String getRuleImage(String psRule)
  {
    // The same image name is returned for any argument.
    return "questionw.gif";
  }

  protected tcTree getTree()
  {
    // Returns the live tree, which is null after destroy.
    return ioTree;
  }
}
