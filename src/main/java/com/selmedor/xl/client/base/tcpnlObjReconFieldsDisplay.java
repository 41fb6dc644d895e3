/*
 * Shows the reconciliation fields of the object loaded in the owning object form as a tree, with
 * buttons and a right-click menu to add, edit, delete and add child fields. The panel listens to
 * the form's dataset, and certain dataset events call loadItems, which resets the node maps and
 * has loadObjDataView build the root and call populateOrfNode for the top-level fields.
 * Multi-Valued fields get a placeholder child, and the will-expand listener loads their sub-fields
 * on first expansion. Clicks, right-clicks and expansions map the tree node to a field key through
 * ihOrfNodeKeys and store it in isSelectedOrfKey, which the edit, delete and add-child handlers
 * read before reloading the tree. destroy detaches the listeners by the saved references and
 * clears the maps.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.forms.tcfrmORF;
import com.selmedor.xl.client.forms.tcfrmObj;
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
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class tcpnlObjReconFieldsDisplay  extends tcGroupBox
  implements ActionListener, tcDataSetListener
{
  /**
   * Public gate on loadItems: while false, every reload request (dataset events and the edit
   * handlers) returns without touching the tree.
   */
  public boolean ibReloadForm = true;
  int inFormView = -1;
  tcfrmObj ioObjForm = null;
  tcButton pbAddField = new tcButton();
  tcButton pbDeleteField = new tcButton();

  //Tree
  tcTree ioTree = new tcTree();
  /**
   * Key of the field last clicked, right-clicked or expanded; the edit, delete and add-child
   * handlers do nothing while it is null or blank, and every reload clears it.
   */
  String
    isSelectedOrfKey = null;

  /**
   * Maps each field node to its field key string; the root and placeholder nodes are never put in
   * it, so the click, menu and expansion handlers ignore them.
   */
  Hashtable
    ihOrfNodeKeys;

  /**
   * Marks nodes whose children are already loaded, so populateOrfNode queries each branch at most
   * once per load.
   */
  Hashtable
    ihOrfBoolean = new Hashtable();
  boolean
    ibDone = false;

  /**
   * When true, the click and expansion handlers print the key they found to standard output.
   */
  boolean ibDebug = false;

  //Tree List Events
  TreeWillExpandListener
                           ioExpansionListener;
  MouseAdapter             ioMouseListener;

  //popup menu entries for Reconciliation Fields Item
  tcPopupMenu  ioOrfPopup;

  JMenuItem    jmEditField = new JMenuItem("Edit Field");
  JMenuItem    jmAddChildField = new JMenuItem("Define Property Fields");

  /**
   * The array order is the order of the popup items, and destroy walks the same array to detach
   * the listener.
   */
  JComponent[] iaoOrfPopupMenuItems =
        {jmEditField,jmAddChildField};

  /**
   * Lets setOrfPopupMenuActions apply the fonts and commands only once.
   */
  boolean      ibOrfPopupMenuActionsSet = false;

  /**
   * A single listener instance is shared by all menu items so that destroy can remove exactly the
   * instance that was added.
   */
  PopupActionListener ioPopupListener = new PopupActionListener();

  private tcpnlObjReconFieldsDisplay()
  {
  }

  //constructor with object form.
  public tcpnlObjReconFieldsDisplay(tcfrmObj poObjForm)
  {
    // The form must be set before jbInit, because jbInit registers this panel on the form's
    // dataset; if jbInit throws, the trace is printed and the panel stays partly built.
    ioObjForm = poObjForm;

    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void destroy()
  {
    ioObjForm = null;
    if (ioTree != null)
    {
      // The anonymous listeners are kept in fields so they can be removed here by reference.
      ioTree.removeTreeWillExpandListener(ioExpansionListener);
      ioTree.removeMouseListener(ioMouseListener);
      ioTree = null;
    }
    ioExpansionListener = null;
    ioMouseListener = null;

    if (ihOrfNodeKeys != null)
    {
      ihOrfNodeKeys.clear();
      ihOrfNodeKeys = null;
    }

    if (ihOrfBoolean != null)
    {
      ihOrfBoolean.clear();
      ihOrfBoolean = null;
    }

    isSelectedOrfKey = null;

    // Only JMenuItem entries had the popup listener attached, so only they are detached and
    // nulled.
    for (int i = 0; i < iaoOrfPopupMenuItems.length; i++)
    {
      if (iaoOrfPopupMenuItems[i] instanceof JMenuItem)
      {
        JMenuItem moMenuItem = (JMenuItem)iaoOrfPopupMenuItems[i];
        moMenuItem.removeActionListener(ioPopupListener);
        iaoOrfPopupMenuItems[i] = null;
      }
    }

    ioPopupListener = null;
    // The parent cleanup runs last, after this panel has released its own tree, maps and
    // listeners.
    super.destroy();
  }

  /**
   * jbInit - initialize components
   *
   * @throws Exception
   */
  public void jbInit() throws Exception
  {
    //set w/h of the panel
    setTitle("Reconciliation Fields");
    setMinimumSize(null);
    setPreferredSize(new Dimension(300, 150));

    //create a data listener on the dataset to listen to changes.
    ioObjForm.getDataSet().addDataSetListener(this);

    //set up a tree.

    ioTree.setRootVisible(false);

    // All three mouse callbacks test isPopupTrigger, because Swing platforms differ in whether the
    // press, release or click event carries the popup trigger.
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

      // Any click that is not a popup trigger goes to OnTreeClick for selection and double-click
      // editing.
      public void mouseClicked(MouseEvent e)
      {
        if (e.isPopupTrigger())
        {
          launchMenu(e);
        }
        else
        {
          //handle a click on a field row.
          OnTreeClick(e);
        }
      }
    });

    // Only expansion is handled, to load branches lazily; collapsing needs no work.
    ioTree.addTreeWillExpandListener(ioExpansionListener = new
                                     TreeWillExpandListener() {
      public void treeWillCollapse(TreeExpansionEvent e) {}

      public void treeWillExpand(TreeExpansionEvent e) throws
          ExpandVetoException
      {
        ioTree_treeWillExpand(e);
      }
    });

    //set up button actions.
    pbAddField.setActionCommand("addField");
    // The action commands set on the two buttons are the strings matched in actionPerformed.
    pbAddField.setText("Add Field");
    pbAddField.addActionListener(this);
    pbAddField.setMnemonic('A');

    pbDeleteField.setActionCommand("deleteField");
    pbDeleteField.setText("Delete Field");
    pbDeleteField.addActionListener(this);
    pbDeleteField.setMnemonic('D');

    //assemble.
    tcPanel bottom = new tcPanel();
    bottom.setLayout(new BorderLayout());
    bottom.setBorder(new EmptyBorder(5, 5, 5, 5));

    tcPanel side = new tcPanel();
    side.setLayout(new GridBagLayout());

    // A gridy of -1 equals GridBagConstraints.RELATIVE, so each added component goes below the
    // previous one in column 0; the second insets assignment replaces the first.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 0, 2, 4);
    gbc.gridy = -1;
    gbc.gridx = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;
    gbc.insets = new Insets(2, 4, 2, 8);
    side.add(pbAddField, gbc);
    side.add(pbDeleteField, gbc);
    // Giving the empty filler panel all the vertical weight pushes the two buttons to the top of
    // the column.
    gbc.weighty = 1;
    side.add(new JPanel(), gbc);

    tcGroupBox ioGroupBoxBottom;
    ioGroupBoxBottom = new tcGroupBox("Reconciliation Data Fields");
    ioGroupBoxBottom.setLayout(new BorderLayout());
    ioGroupBoxBottom.add(bottom, BorderLayout.CENTER);

    bottom.add(side, BorderLayout.WEST);
    bottom.add(new tcScrollPane(ioTree), BorderLayout.CENTER);

    //assemble main form.
    this.setLayout(new BorderLayout());
    this.add(bottom, BorderLayout.CENTER);
  }

  private void loadItems()
  {
    // Exits before the wait cursor is set, so a disabled reload changes nothing on screen.
    if (!ibReloadForm)
    {
      return;
    }

    try
    {
      // A failure to show the wait cursor is printed and does not stop the reload.
      getFormHolder().setWaitCursor(true);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

    // Fresh maps drop every entry for nodes of the previous tree, so stale nodes can no longer
    // resolve to keys.
    ihOrfNodeKeys = new Hashtable();

    ihOrfBoolean = new Hashtable();

    isSelectedOrfKey = null;

    try
    {
      //load the tree only when an object key is set.
      if (!ioObjForm.getObjKey().trim().equals(""))
      {
        ioObjForm.onPanelUpdate();
        loadObjDataView();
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
      // Runs even when the load above failed, because that exception is caught, so the cursor is
      // always reset.
      getFormHolder().setWaitCursor(false);
    }
    catch (Exception ee)
    {
      ee.printStackTrace();
    }
  }

  /*
   * method to handle actions as a listener
   */
  public void actionPerformed(ActionEvent poEvent)
  {
    if (poEvent.getActionCommand().equals("addField"))
    {
      OnAddField();
    }
    else if (poEvent.getActionCommand().equals("editField"))
    {
      OnEditField();
    }

    else if (poEvent.getActionCommand().equals("deleteField"))
    {
      OnDeleteField();
    }
  }

  public void OnTreeClick(MouseEvent e)
  {
    // -1 means the click missed every row; returning here keeps the previously selected field key.
    int selRow = ioTree.getRowForLocation(e.getX(), e.getY());
    if(selRow == -1) return;

    // run through the nodes.
    isSelectedOrfKey = null;

    MutableTreeNode moSelection =
      (MutableTreeNode) ioTree.getPathForLocation(e.getX(), e.getY()).
      getLastPathComponent();
    Object moOrfKey = ihOrfNodeKeys.get(moSelection);

    //Reconciliation Fields
    if (moOrfKey != null)
    {
      isSelectedOrfKey = (String) moOrfKey;
      if (ibDebug)
      {
        System.out.println("orf key=" + isSelectedOrfKey);
      }

      //A left-button double click launches the edit window.
      if (e.getClickCount() == 2 && e.getModifiers() == 16 &&
          isSelectedOrfKey != null)
      {
        setWaitCursor(true);
        OnEditField();
        setWaitCursor(false);
      }
      return;
    }

    if (ibDebug)
    {
      System.out.println("no key value found");
    }
  }

  //tree composition events - deal with expansion of branches
  void ioTree_treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException
  {
    if (ibDebug)
    {
      System.out.println("tree will expand event");
    }

    TreePath moPath = e.getPath();
    MutableTreeNode moSelection =
      (MutableTreeNode) moPath.getLastPathComponent();
    // The root is not in the key map, so expanding it does nothing here; loadObjDataView fills the
    // root directly.
    Object moOrfKey = ihOrfNodeKeys.get(moSelection);

    if (moOrfKey != null)
    {
      if (ibDebug)
      {
        System.out.println("moOrfKey=" + (String) moOrfKey);
      }

      // Expanding a field also makes it the selected field, so a following Delete acts on the
      // expanded node.
      isSelectedOrfKey = (String) moOrfKey;

      //populate the branch.
      try
      {
        populateOrfNode(moSelection, isSelectedOrfKey);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }

      return;
    }
  }

  private void populateOrfNode(MutableTreeNode poParent, String psOrfKey) throws Exception
  {
    String msQuery;
    tcDataSet moDs;
    int i;

    //if the tree is already loaded for this item, return.
    Boolean mbOrfPopulated = (Boolean) ihOrfBoolean.get(poParent);

    // A branch already marked as loaded is left as is, which keeps repeated expansion from adding
    // duplicate children.
    if (mbOrfPopulated != null)
    {
      if (mbOrfPopulated.equals(Boolean.TRUE))
      {
        return;
      }
    }

    //remove the singular (empty) placeholder node.
    if (!((DefaultMutableTreeNode) poParent).isLeaf())
    {
      ((DefaultMutableTreeNode) poParent).remove(0);
    }

    //query the reconciliation fields that are not Multi-Valued. The where clause
    //selects either the root fields (no parent) or the immediate children of
    //the given parent field.

    String msOrfKey;
    String msOrfFieldname;
    String msOrfFieldType;
    String msOrfRequired;

    String msLabel;
    String msNodeGraphic;
    MutableTreeNode moChildNode;

    msQuery =
      "select orf.obj_key, orf.orf_key, orf.orf_fieldname, orf.orf_fieldtype, " +
      "orf.orf_required, orf.orf_rowver "
      +
      "from orf orf where orf.orf_fieldtype!='Multi-Valued' and orf.obj_key=" +
      ioObjForm.getObjKey();
    // A null or blank key selects the top-level fields, those whose parent key is null; otherwise
    // only direct children of the given field.
    if (psOrfKey != null && !psOrfKey.trim().equals(""))
    {
      msQuery += " and orf.orf_parent_orf_key=" + psOrfKey;
    }
    else
    {
      msQuery += " and orf.orf_parent_orf_key is null";
    }

    moDs = new tcDataSet();
    moDs.setQuery(getDatabase(), msQuery);
    moDs.executeQuery();

    moChildNode = null;
    for (i = 0; i < moDs.getRowCount(); i++)
    {
      moDs.goToRow(i);

      msOrfKey = moDs.getString("orf_key");
      msOrfFieldname = moDs.getString("orf_fieldname");
      msOrfFieldType = moDs.getString("orf_fieldtype");
      msOrfRequired = moDs.getString("orf_required");

      msNodeGraphic = "blankfolder.gif";

      // A field named Email of type String with required "1" is labelled "Email [String],
      // Required".
      msLabel = msOrfFieldname + " [" + msOrfFieldType + "]";
      if (msOrfRequired.equals("1"))
      {
        msLabel += ", Required";
      }

      moChildNode = ioTree.addChildAt(poParent, msLabel, msNodeGraphic);

      //Put the key in the list
      ihOrfNodeKeys.put(moChildNode, msOrfKey);
      // Plain fields are marked loaded when created, so expanding them never queries; Multi-Valued
      // nodes below are left unmarked so their first expansion loads them.
      ihOrfBoolean.put(moChildNode, new Boolean(true));
    }


    //re-query the Multi-Valued reconciliation fields under this one. Each node gets
    //a placeholder child so that its sub-fields load on expansion.
    msQuery =
      "select orf.obj_key, orf.orf_key, orf.orf_fieldname, orf.orf_fieldtype, " +
      "orf.orf_required, orf.orf_rowver "
      +
      "from orf orf where orf.orf_fieldtype='Multi-Valued' and orf.obj_key=" +
      ioObjForm.getObjKey();
    // Same parent clause as the first query; running the plain query first lists plain fields
    // above the Multi-Valued ones.
    if (psOrfKey != null && !psOrfKey.trim().equals(""))
    {
      msQuery += " and orf.orf_parent_orf_key=" + psOrfKey;
    }
    else
    {
      msQuery += " and orf.orf_parent_orf_key is null";
    }

    moDs = new tcDataSet();
    moDs.setQuery(getDatabase(), msQuery);
    moDs.executeQuery();

    moChildNode = null;
    for (i = 0; i < moDs.getRowCount(); i++)
    {
      moDs.goToRow(i);

      msOrfKey = moDs.getString("orf_key");
      msOrfFieldname = moDs.getString("orf_fieldname");
      msOrfFieldType = moDs.getString("orf_fieldtype");
      msOrfRequired = moDs.getString("orf_required");

      msNodeGraphic = "blankfolder.gif";

      msLabel = msOrfFieldname + " [" + msOrfFieldType + "]";
      if (msOrfRequired.equals("1"))
      {
        msLabel += ", Required";
      }

      moChildNode = ioTree.addChildAt(poParent, msLabel, msNodeGraphic);

      //set up for first expansion.
      ioTree.addChildAt(moChildNode, "");

      //Put the key in the list
      ihOrfNodeKeys.put(moChildNode, msOrfKey);
    }

    // The parent itself is marked only after both queries succeeded; an exception leaves it
    // unmarked.
    ihOrfBoolean.put(poParent, new Boolean(true));
  }

  private void refreshRootNode()
  {
    return;
  }

  private void refreshNode() throws Exception
  {
    // Works on the current selection path and selects the same node again afterwards so the
    // selection survives the refresh.
    MutableTreeNode moSelection = (MutableTreeNode)
                                  ioTree.getSelectionPath().getLastPathComponent();

    refreshNode(moSelection);
    TreePath treePath = new TreePath(((DefaultMutableTreeNode) moSelection).getPath());
    ioTree.setSelectionPath(treePath);
  }

  private void refreshNode(MutableTreeNode poNode) throws Exception
  {
  }

  private void refreshRuleNode(MutableTreeNode poNode,
                               String psRuleKey) throws Exception
  {
  }

  private void refreshRuleElementNode(MutableTreeNode poNode,
                                      String psRuleElementKey) throws Exception
  {
  }

  private void removeAllChildNodes(DefaultMutableTreeNode poNode)
  {
  }

  /**
   * loadObjDataView - build the tree of reconciliation fields for the current
   * object. The root node is labelled with the object name, and the top level
   * fields (those without a parent field) are loaded under it. Multi-Valued
   * fields are shown as folders whose sub-fields load on expansion.
   *
   * @exception Exception
   */

  private void loadObjDataView() throws Exception
  {
    String msRootLabel;
    String msGraphic;
    MutableTreeNode moRoot;

    // Unlike loadItems this test does not trim, so it returns only on an exactly empty key.
    if (ioObjForm.getObjKey().equals(""))
    {
      return;
    }

    ihOrfNodeKeys = new Hashtable();
    ihOrfBoolean = new Hashtable();

    ioTree.setRootVisible(true);
    msRootLabel = "Reconciliation Fields for Object: " + ioObjForm.getObjName();
    msGraphic = "report_def.gif";
    moRoot = ioTree.setRootTo(msRootLabel, msGraphic);

    populateOrfNode(moRoot, null);

    // Expanding the root does not trigger a load, since the root has no key; its children were
    // added by the call above.
    ioTree.expandPath(new TreePath(moRoot));
  }

  //----__----__---_-__--__----__---__-_-_-_-_-_
  // Edit functions go in here.
  //----__----__---_-__--__----__---__-_-_-_-_-_

  //Object Rec. Fields
  private void OnAddField()
  {
    try
    {
      String msObjKey = ioObjForm.getObjKey();
      // Without an object key there is nothing to attach a field to; this early return also skips
      // the reload below.
      if (msObjKey == null || msObjKey.trim().equals(""))
      {
        return;
      }

      //load the field form into a pop-up window and display it.
      tcfrmPopup moPopupWin = new tcfrmPopup(this, "Add Reconciliation Field", true);

      // Built with the object key only, so the new field is a top-level field; OnAddChildField
      // passes a parent key as well.
      tcfrmORF moElemForm = new tcfrmORF(moPopupWin, msObjKey);

      moPopupWin.addForm(moElemForm);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Reached after a caught exception too, so the tree and the form are refreshed whether or not
    // the form opened.
    loadItems();
    ioObjForm.onPanelUpdate();
  }

  private void OnEditField()
  {
    if (isSelectedOrfKey == null || isSelectedOrfKey.trim().equals(""))
    {
      return;
    }

    try
    {
      String msObjKey = ioObjForm.getObjKey();
      if (msObjKey == null || msObjKey.trim().equals(""))
      {
        return;
      }

      //load the selected field into a pop-up form and display it.
      tcfrmPopup moPopupWin = new tcfrmPopup(this, "Add Reconciliation Field", true);

      tcfrmORF moElemForm = new tcfrmORF(moPopupWin, msObjKey);
      // The selected field is loaded into the form before it is placed in the popup, so the window
      // opens with its values.
      moElemForm.loadFor(isSelectedOrfKey);
      moPopupWin.addForm(moElemForm);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    loadItems();
    ioObjForm.onPanelUpdate();
  }

  private void OnDeleteField()
  {
    if (isSelectedOrfKey == null || isSelectedOrfKey.trim().equals(""))
    {
      return;
    }

    try
    {
      String msObjKey = ioObjForm.getObjKey();
      if (msObjKey == null || msObjKey.trim().equals(""))
      {
        return;
      }

      //create a form that is never shown, just so that its delete method can be
      //called for the selected field.
      tcfrmORF moElemForm = new tcfrmORF(ioObjForm, msObjKey);
      moElemForm.loadFor(isSelectedOrfKey);
      moElemForm.OnDelete();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    loadItems();
    ioObjForm.onPanelUpdate();
  }

  private void OnAddChildField()
  {
    if (isSelectedOrfKey == null || isSelectedOrfKey.trim().equals(""))
    {
      return;
    }

    try
    {
      tcDataSet moDs = new tcDataSet();

      // The field type is read from the database here, independent of whether the popup item was
      // enabled.
      moDs.setQuery(getDatabase(),
                    "select orf_fieldtype from orf where orf_key=" +
                    isSelectedOrfKey);
      moDs.executeQuery();

      if (!moDs.getString("orf_fieldtype").equalsIgnoreCase("Multi-Valued"))
      {
        tcErrorDialog.createErrorDialog(getFrame(),
                                        "Cannot add element fields to a Reconciliation Field not of type Multi-Valued");
        return;
      }

      String msObjKey = ioObjForm.getObjKey();
      if (msObjKey == null || msObjKey.trim().equals(""))
      {
        return;
      }

      //load a child field form for the selected parent field into a pop-up
      //window and display it.
      tcfrmPopup moPopupWin = new tcfrmPopup(this, "Add Reconciliation Field", true);

      // The third argument passes the selected field as the parent of the new field.
      tcfrmORF moElemForm = new tcfrmORF(moPopupWin, msObjKey, isSelectedOrfKey);

      moPopupWin.addForm(moElemForm);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    loadItems();
    ioObjForm.onPanelUpdate();
  }



  /***********************************************************************
    Popup Menu functions:
   *********************************************************************/

  private void launchMenu(MouseEvent poEvent)
  {
    MouseEvent moEvent = (MouseEvent) poEvent;

    int mnSelRow = ioTree.getRowForLocation(moEvent.getX(), moEvent.getY());
    if(mnSelRow == -1) return;

    // Selecting the row highlights the right-clicked node before the menu appears.
    ioTree.setSelectionRow(mnSelRow);

    // run through the nodes.
    MutableTreeNode moSelection =
      (MutableTreeNode) ioTree.getPathForLocation(moEvent.getX(), moEvent.getY()).
      getLastPathComponent();
    // A node without a key (root or placeholder) shows no menu, and unlike a left click it leaves
    // the previous selected key in place.
    Object moOrfKey = moSelection == null ? null : ihOrfNodeKeys.get(
        moSelection);

    if (moOrfKey != null)
    {
      isSelectedOrfKey = (String) moOrfKey;

      //set up the popup menu for this particular field and show it.
      setOrfPopupMenuSettings();
      launchOrfPopupMenu(moEvent);

    }
  }

  //orf popup menu handling
  /*
   * Create the popup menu and attach the listener to its items.
   */
  void createOrfPopupMenu()
  {
    ioOrfPopup = new tcPopupMenu();
    // Disabling lightweight popups makes the menu use a heavyweight window.
    ioOrfPopup.setLightWeightPopupEnabled(false);
    // Fonts and action commands are set before the items are added, so the listener sees the
    // commands it matches on.
    setOrfPopupMenuActions();

    for (int i = 0; i < iaoOrfPopupMenuItems.length; i++)
    {
      ioOrfPopup.add(iaoOrfPopupMenuItems[i]);

      if (iaoOrfPopupMenuItems[i] instanceof JMenuItem)
      {
        JMenuItem moMenuItem = (JMenuItem)iaoOrfPopupMenuItems[i];
        moMenuItem.addActionListener(ioPopupListener);
      }
    }
  }


  //create the settings for the elements to be used in a popup list.
  void setOrfPopupMenuActions()
  {
    if (!ibOrfPopupMenuActionsSet)
    {
      //properties to set: font, action command.

      jmEditField.setFont(tcDefaults.getFont());
      jmEditField.setActionCommand("editField");

      jmAddChildField.setFont(tcDefaults.getFont());
      jmAddChildField.setActionCommand("addChildField");

      ibOrfPopupMenuActionsSet = true;
    }
  }


  //enable the menu items; child fields can only be added to Multi-Valued fields.
  private void setOrfPopupMenuSettings()
  {
    try
    {
      for (int i = 0; i < iaoOrfPopupMenuItems.length; i++)
      {
        // Every item is enabled first; if the type query below fails, the exception is printed and
        // all items stay enabled.
        iaoOrfPopupMenuItems[i].setEnabled(true);
      }


      tcDataSet moData = new tcDataSet();

      moData.setQuery(getDatabase(), "select orf_fieldtype from orf orf where orf.orf_key=" + isSelectedOrfKey);
      moData.executeQuery();
      String msFieldType = moData.getString("orf_fieldtype");

      // The comparison is case-sensitive here, while OnAddChildField compares the type ignoring
      // case.
      if (!msFieldType.equals("Multi-Valued"))
      {
        jmAddChildField.setEnabled(false);
      }
      else
      {
        jmAddChildField.setEnabled(true);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void launchOrfPopupMenu(MouseEvent poEvent)
  {
    // The menu is built on the first right-click on a field, so createOrfPopupMenu and its
    // listener wiring run once per panel.
    if (ioOrfPopup == null)
    {
      createOrfPopupMenu();
    }

    // The menu is shown at the mouse position, relative to the tree that raised the event.
    ioOrfPopup.show((Component) poEvent.getSource(), poEvent.getX(), poEvent.getY());
  }

  // tcDataSetListener methods
  //
  public void dataSetEvent(tcDataSetEvent e)
  {
    // Only these three state codes trigger a reload, and only once the panel has a form holder,
    // which loadItems needs for the wait cursor.
    if (e.getStateCode() == 2
        || e.getStateCode() == 8
        || e.getStateCode() == 128)
    {
      if (getFormHolder() != null)
      {
        loadItems();
      }
    }
  }

  private class PopupActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent poEvent)
    {
      // The wait cursor wraps the handling; commands are matched ignoring case, and any other
      // command is ignored.
      getFormHolder().setWaitCursor(true);
      String msCommand = poEvent.getActionCommand();

      //Edit the selected field
      if (msCommand.equalsIgnoreCase("editField"))
      {
        OnEditField();
      }
      //Add a child field to the selected field
      else if (msCommand.equalsIgnoreCase("addChildField"))
      {
        OnAddChildField();
      }
      getFormHolder().setWaitCursor(false);
    }
  }

  private String getRuleImage(String psRule)
  {
    // The argument is not used; the same icon name is returned for every rule.
    return "questionw.gif"; //question icon used as default.
  }

  protected tcTree getTree()
  {
    // Gives subclasses access to the tree; it is null after destroy.
    return ioTree;
  }
}
