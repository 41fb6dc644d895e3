/*
 * Edits rule definitions kept in the rul table and shows, for the current rule, a tree of its rue
 * elements and a read-only list of where it is used. jbInit binds the base form to the table, key,
 * row-version column and list query, and lays out the fields. The navigation overrides call the
 * base method first and then queryTree, which fills the shared ioTreeDs with the rule's elements,
 * recursively appending those of sub-rules, before handing it to the tree. dataSetEvent locks the
 * type and object/process fields once a row has a rul_key, while for an unsaved rule
 * actionPerformed lets the type and sub-type combos decide which sub-types, lookups and required
 * flags apply.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Listens both to the form's own data set, registered at the end of jbInit, and to the two rule
 * combos, which share actionPerformed and are told apart by their action commands.
 */
public class tcfrmRUL
  extends tcfrmMain
  implements tcDataSetListener, ActionListener
{
  private tcTextField dfsRuleName = new tcTextField();
  private tcDataComboBox cmbRuleType = new tcDataComboBox();
  private tcDataComboBox cmbRuleSubType = new tcDataComboBox();
  private tcLookupField dlsObjectName = new tcLookupField();
  private tcJTextArea dfsDesc = new tcJTextArea();
  private tcLabel lbRuleType = new tcLabel("Type");
  private tcLabel lbRuleSubType = new tcLabel("Sub-Type");
  private tcLabel lbRuleName = new tcLabel("Name");
  private tcLookupLabel lbObjectName = new tcLookupLabel("Object");
  private tcLookupLabel lbPackageName = new tcLookupLabel("Process");
  private tcLabel lbDesc = new tcLabel("Description");
  private tcRadioButton rbAndOperation = new tcRadioButton();
  private tcRadioButton rbOrOperation = new tcRadioButton();
  private tcCheckBox cbAllObj = new tcCheckBox();
  private tcCheckBox cbAllProc = new tcCheckBox();
  /**
   * Hidden field that receives obj_key from the object lookup through addDataField and is bound to
   * column obj_key, so the row stores the key of the chosen object and not just its name;
   * dfhsPkgKey plays the same role for pkg_key.
   */
  private tcTextField dfhsObjKey = new tcTextField();
  private tcTextField dfhsPkgKey = new tcTextField();
  private tcGroupBox gbMain = new tcGroupBox("Rule Definition");
  private tcGroupBox gbType = new tcGroupBox("Type Information");
  private tcGroupBox gbOperator = new tcGroupBox("Operator");
  private tcGroupPanel pnlOperator = new tcGroupPanel();
  private tcPanel pnlAllObjProc = new tcPanel();
  private tcPanel pnlNameOp = new tcPanel();
  private tcPanel pnlDesc = new tcPanel();
  private tcPanel pnlRuleDefTop = new tcPanel();
  private tcTabbedPane childTabbedPane = new tcTabbedPane();
  private tcChildTablePanel chtblRuleUsage = new tcChildTablePanel();
  private tcRuleElementTree ioRuleDefinitionTree;
  /**
   * Working buffer for the element tree: queryTree replaces its query and rows,
   * retrieveChildElements appends sub-rule rows to its end, and the filled set is passed to the
   * tree's updateButtons.
   */
  private tcDataSet ioTreeDs = new tcDataSet();
  
  /**
   * Process lookup whose query depends on the object name currently in dlsObjectName; this
   * override returns its own SQL, so the fixed query set in jbInit is not what getLookupQuery
   * yields.
   */
  private tcLookupField dlsPackageName = new tcLookupField()
  {
    public String getLookupQuery()
    {
      // Without an object name the condition 1=2 matches no row, so the lookup lists no process
      // instead of every process.
      if ((tcfrmRUL.this.dlsObjectName.getTextValue() == null) || (tcfrmRUL.this.dlsObjectName.getTextValue().equals(""))) {
        return "select pkg_key,pkg_name from pkg where 1=2";
      }
      // The object name goes inside a quoted SQL literal after passing through
      // escapeSingleQuoteForDBUse, and only processes joined to an object of exactly that name are
      // listed.
      return "select pkg_key,pkg_name from pkg pkg,obj obj where pkg.obj_key=obj.obj_key and obj.obj_name='" + tcValidateString.escapeSingleQuoteForDBUse(tcfrmRUL.this.dlsObjectName.getTextValue()) + "'";
    }
  };
  
  public tcfrmRUL(tcBaseForm parentForm)
  {
    super(parentForm);
    try
    {
      // The tree is built before jbInit because jbInit places it on the Rule Elements tab.
      this.ioRuleDefinitionTree = new tcRuleElementTree(parentForm);
      jbInit();
      // Each combo's action command is its label text, Type or Sub-Type, which actionPerformed
      // compares with the event's command to tell which combo fired.
      this.cmbRuleType.setActionCommand(this.lbRuleType.getText());
      this.cmbRuleType.addActionListener(this);
      this.cmbRuleSubType.setActionCommand(this.lbRuleSubType.getText());
      this.cmbRuleSubType.addActionListener(this);
      // Reached only when construction threw nothing; on an exception the trace is printed and the
      // form is not marked complete.
      setInitComplete(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Sets up the base form's table metadata and list query, wires the object and process lookups to
   * their hidden key fields, places the widgets with fixed XYLayout coordinates, and finally
   * registers the form as a listener on its data set.
   */
  public void jbInit()
    throws Exception
  {
    setLayout(new BorderLayout());
    setNotesColumnName("rul_note");
    setTableName("rul");
    setKeyNames(new String[] { "rul_key" });
    setRowverNames(new String[] { "rul_rowver" });
    setDataObjName("com.selmedor.xl.client.dataobj.tcRULClient");
    // Rules with a null sub-type come from the first union branch, since a NOT IN test is never
    // true for NULL; the second keeps other sub-types except Approval and Standard Approval, and
    // the rule named Default is left out. The outer joins keep rules without an object or process,
    // with obj_name and pkg_name null.
    setQueryString("select rul.rul_key,rul.obj_key,rul.pkg_key, rul.rul_name, rul.rul_all_objects, rul.rul_all_processes,rul.rul_operator, rul.rul_type, rul.rul_subtype, rul.rul_update, rul.rul_updateby, rul.rul_rowver, rul.rul_note, rul.rul_data_level,obj.obj_name,pkg.pkg_name from rul rul LEFT OUTER JOIN obj obj on rul.obj_key=obj.obj_key LEFT OUTER JOIN pkg pkg on rul.pkg_key=pkg.pkg_key where rul.RUL_KEY in   (Select rul_key from rul where rul.RUL_SUBTYPE is NULL  union    Select rul_key from rul where rul.RUL_SUBTYPE not in ('Approval' , 'Standard Approval')    ) and rul.rul_name!='Default' ");
    setColumnNames(new String[] { "rul_name", "rul_type", "rul_subtype", "rul_operator", "rul_note", "rul_update" });
    setColumnCaptions(new String[] { "Rule Name", "Rule Type", "Rule Sub-Type", "Rule Operator", "Description", "Last Update" });
    setColumnWidths(new int[] { 100, 100, 100, 40, 100, 100 });
    this.dfsRuleName.setColumnName("rul_name");
    this.dfsRuleName.setCaption("Rule Name");
    String[] lookupCaptions = { "Key", "Name" };
    this.dlsObjectName.setColumnName("obj_name");
    this.dlsObjectName.setLookupQuery("select obj_key,obj_name from obj");
    this.dlsObjectName.setLookupColumnName("obj_name");
    this.dlsObjectName.setColumnNames(new String[] { "obj_key", "obj_name" });
    this.dlsObjectName.setColumnCaptions(lookupCaptions);
    this.dlsObjectName.setColumnWidths(new int[] { 60, 200 });
    this.dlsObjectName.setCaption(this.lbObjectName.getText());
    this.dlsObjectName.setExistingOnly(false);
    // Picking an object copies the lookup's obj_key column into the hidden dfhsObjKey field.
    this.dlsObjectName.addDataField(this.dfhsObjKey, "obj_key");
    this.dfhsObjKey.setColumnName("obj_key");
    this.dlsPackageName.setColumnName("pkg_name");
    this.dlsPackageName.setLookupQuery("select pkg_key,pkg_name from pkg");
    this.dlsPackageName.setLookupColumnName("pkg_name");
    this.dlsPackageName.setColumnNames(new String[] { "pkg_key", "pkg_name" });
    this.dlsPackageName.setColumnCaptions(lookupCaptions);
    this.dlsPackageName.setColumnWidths(new int[] { 60, 200 });
    this.dlsPackageName.setCaption(this.lbPackageName.getText());
    this.dlsPackageName.setExistingOnly(false);
    this.dlsPackageName.addDataField(this.dfhsPkgKey, "pkg_key");
    this.dfhsPkgKey.setColumnName("pkg_key");
    // Object, process and sub-type start disabled; actionPerformed enables them once a rule type
    // that uses them is chosen.
    enableObjProcFields(false);
    this.cmbRuleSubType.setEnabled(false);
    this.cmbRuleType.setParentWindow(this);
    this.cmbRuleType.setCode("RulesDefinition.Type");
    this.cmbRuleSubType.setParentWindow(this);
    this.cmbRuleSubType.setCode("RulesDefinition.SubType");
    this.cbAllObj.setText("All Objects");
    this.cbAllObj.setSelectedValue("1");
    this.cbAllObj.setDeSelectedValue("0");
    this.cbAllObj.setColumnName("rul_all_objects");
    this.cbAllObj.addActionListener(new ActionListener()
    {
      // Ticking All Objects empties both lookups and both hidden keys and locks the process lookup
      // and All Processes too, since the process lookup is filtered by the object name just
      // cleared; unticking re-enables them but does not bring back the cleared values.
      public void actionPerformed(ActionEvent event)
      {
        if (tcfrmRUL.this.cbAllObj.isSelected())
        {
          tcfrmRUL.this.dlsPackageName.setEnabled(false);
          tcfrmRUL.this.cbAllProc.setEnabled(false);
          tcfrmRUL.this.dlsObjectName.setEnabled(false);
          tcfrmRUL.this.dlsObjectName.setTextValue("");
          tcfrmRUL.this.dfhsObjKey.setTextValue("");
          tcfrmRUL.this.dlsPackageName.setTextValue("");
          tcfrmRUL.this.dfhsPkgKey.setTextValue("");
        }
        else
        {
          tcfrmRUL.this.dlsPackageName.setEnabled(true);
          tcfrmRUL.this.cbAllProc.setEnabled(true);
          tcfrmRUL.this.dlsObjectName.setEnabled(true);
        }
      }
    });
    this.cbAllProc.setText("All Processes");
    this.cbAllProc.setSelectedValue("1");
    this.cbAllProc.setDeSelectedValue("0");
    this.cbAllProc.setColumnName("rul_all_processes");
    this.cbAllProc.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // Both the visible process name and the hidden pkg_key field are cleared here.
        if (tcfrmRUL.this.cbAllProc.isSelected())
        {
          tcfrmRUL.this.dlsPackageName.setTextValue("");
          tcfrmRUL.this.dfhsPkgKey.setTextValue("");
          tcfrmRUL.this.dlsPackageName.setEnabled(false);
        }
        else
        {
          tcfrmRUL.this.dlsPackageName.setEnabled(true);
        }
      }
    });
    this.rbAndOperation.setText("AND");
    // The two buttons carry the values AND and OR and are placed in pnlOperator, the panel bound
    // to rul_operator.
    this.rbAndOperation.setSelectedValue("AND");
    this.rbOrOperation.setSelectedValue("OR");
    this.rbOrOperation.setText("OR");
    this.pnlOperator.setLayout(new BorderLayout());
    this.pnlOperator.setColumnName("rul_operator");
    this.pnlOperator.add(this.rbAndOperation, "West");
    this.pnlOperator.add(this.rbOrOperation, "East");
    this.pnlOperator.setCaption("Operator");
    this.gbOperator.setLayout(new BorderLayout());
    this.gbOperator.add(this.pnlOperator, "Center");
    this.dfsDesc.setColumnName("rul_note");
    this.dfsDesc.setCaption("Description");
    // Pixel coordinates for the XYLayout panels: the object lookup at col4X 335 with width 100
    // ends at 435, so the All Objects box at col5X 440 starts 5 pixels to its right, and row2Y 23
    // is rowHeight 20 plus a 3-pixel gap.
    int col1X = 2;
    int col2X = 86;
    int col3X = 260;
    int operatorX = 365;
    int col4X = 335;
    int col5X = 440;
    int row1Y = 0;
    int row2Y = 23;
    int labelWidth = 70;
    int operatorWidth = 120;
    int descWidth = 310;
    int nameWidth = 260;
    int comboWidth = 175;
    int fieldWidth = 100;
    int rowHeight = 20;
    this.pnlNameOp.setLayout(new XYLayout());
    this.lbRuleName.setHorizontalAlignment(4);
    // The name label sits at x 7, 5 pixels right of col1X; the name field spans x 86 to 346, clear
    // of the operator group starting at x 370.
    this.pnlNameOp.add(this.lbRuleName, new XYConstraints(col1X + 5, 8, labelWidth, -1));
    this.pnlNameOp.add(this.dfsRuleName, new XYConstraints(col2X, 8, nameWidth, -1));
    this.pnlNameOp.add(this.gbOperator, new XYConstraints(operatorX + 5, row1Y, operatorWidth, -1));
    this.gbType.setLayout(new XYLayout());
    this.lbObjectName.setHorizontalAlignment(4);
    this.lbRuleType.setHorizontalAlignment(4);
    this.gbType.add(this.lbRuleType, new XYConstraints(col1X, row1Y, labelWidth, -1));
    this.gbType.add(this.cmbRuleType, new XYConstraints(col2X - 3, row1Y, comboWidth, rowHeight));
    this.gbType.add(this.lbObjectName, new XYConstraints(col3X, row1Y, labelWidth, -1));
    this.gbType.add(this.dlsObjectName, new XYConstraints(col4X, row1Y, fieldWidth, rowHeight));
    this.gbType.add(this.cbAllObj, new XYConstraints(col5X, row1Y, fieldWidth, rowHeight));
    this.lbRuleSubType.setHorizontalAlignment(4);
    this.lbPackageName.setHorizontalAlignment(4);
    this.gbType.add(this.lbRuleSubType, new XYConstraints(col1X, row2Y, labelWidth, -1));
    this.gbType.add(this.cmbRuleSubType, new XYConstraints(col2X - 3, row2Y, comboWidth, rowHeight));
    this.gbType.add(this.lbPackageName, new XYConstraints(col3X, row2Y, labelWidth, -1));
    this.gbType.add(this.dlsPackageName, new XYConstraints(col4X, row2Y, fieldWidth, rowHeight));
    this.gbType.add(this.cbAllProc, new XYConstraints(col5X, row2Y, fieldWidth, rowHeight));
    this.dfhsObjKey.setVisible(false);
    this.dfhsPkgKey.setVisible(false);
    this.gbType.add(this.dfhsObjKey, null);
    this.gbType.add(this.dfhsPkgKey, null);
    this.pnlDesc.setLayout(new XYLayout());
    this.pnlDesc.add(this.lbDesc, new XYConstraints(col1X, row1Y, labelWidth, -1));
    this.pnlDesc.add(new tcScrollPane(this.dfsDesc), new XYConstraints(col2X, row1Y, descWidth, rowHeight + 20));
    this.pnlRuleDefTop.setLayout(new BorderLayout(5, 5));
    this.pnlRuleDefTop.add(this.pnlNameOp, "North");
    this.pnlRuleDefTop.add(this.gbType, "Center");
    this.pnlRuleDefTop.add(this.pnlDesc, "South");
    // The usage list is read-only; its query and columns are replaced by setUsagePanelQuery
    // according to the rule type.
    this.chtblRuleUsage.setAdditionAllowed(false);
    this.chtblRuleUsage.setDeletionAllowed(false);
    this.chtblRuleUsage.setColumnName("rul_key");
    tcPanel treePanel = new tcPanel();
    tcPanel usagePanel = new tcPanel();
    treePanel.setLayout(new BorderLayout());
    usagePanel.setLayout(new BorderLayout());
    treePanel.add(this.ioRuleDefinitionTree, "Center");
    usagePanel.add(this.chtblRuleUsage, "Center");
    this.childTabbedPane.add(treePanel, "Rule Elements");
    this.childTabbedPane.add(usagePanel, "Usage");
    // Name, type, operator and description are always required; the sub-type's required flag is
    // switched per rule type in actionPerformed.
    this.dfsRuleName.setRequired(true);
    this.cmbRuleType.setRequired(true);
    this.pnlOperator.setRequired(true);
    this.dfsDesc.setRequired(true);
    this.gbMain.setLayout(new BorderLayout());
    this.gbMain.add(this.pnlRuleDefTop, "Center");
    add(this.gbMain, "North");
    add(this.childTabbedPane, "Center");
    Dimension panelSize = usagePanel.getPreferredSize();
    treePanel.setPreferredSize(panelSize);
    this.chtblRuleUsage.setPreferredSize(panelSize);
    // From here on dataSetEvent receives the form data set's events; registration waits until
    // every widget it touches is set up.
    getDataSet().addDataSetListener(this);
    getDataSet().setListenersEnabled(true);
  }
  
  /**
   * Enables or disables both lookups together, but a ticked All Objects or All Processes box keeps
   * whatever enabled state it already had.
   */
  private void enableObjProcFields(boolean enable)
  {
    this.dlsObjectName.setEnabled(enable);
    this.dlsPackageName.setEnabled(enable);
    if (!this.cbAllObj.isSelected()) {
      this.cbAllObj.setEnabled(enable);
    }
    if (!this.cbAllProc.isSelected()) {
      this.cbAllProc.setEnabled(enable);
    }
  }
  
  /**
   * Resets the tree to no rule and unlocks the type combo, then lets the base form start the new
   * row; listeners are switched back on after the catch so a failure while clearing cannot leave
   * them off.
   */
  public void OnNew()
  {
    try
    {
      getDataSet().setListenersEnabled(false);
      this.ioRuleDefinitionTree.setRuleKey(null);
      this.ioRuleDefinitionTree.clearAll();
      this.cmbRuleType.setEnabled(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    getDataSet().setListenersEnabled(true);
    super.OnNew();
  }
  
  /**
   * The usage query is set from the current row before the base refresh and the tree is reloaded
   * after it, with data set listeners switched off for the whole sequence.
   */
  public void OnRefresh()
  {
    getDataSet().setListenersEnabled(false);
    setUsagePanelQuery();
    super.OnRefresh();
    queryTree();
    getDataSet().setListenersEnabled(true);
  }
  
  public void OnQuery()
  {
    super.OnQuery();
    try
    {
      queryTree();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void OnDelete()
  {
    super.OnDelete();
    // Refreshing reloads the usage query and tree for whichever row is current after the delete.
    OnRefresh();
  }
  
  /**
   * Each navigation override moves the row through the base form first, so queryTree reads the
   * rul_key of the new current row.
   */
  public void OnFirst()
  {
    super.OnFirst();
    queryTree();
  }
  
  public void OnNext()
  {
    super.OnNext();
    queryTree();
  }
  
  public void OnPrevious()
  {
    super.OnPrevious();
    queryTree();
  }
  
  public void OnLast()
  {
    super.OnLast();
    queryTree();
  }
  
  public boolean okayToClose()
  {
    return true;
  }
  
  /**
   * Refuses deletion when another rule's element names this rule as its rue_child_rul_key or when
   * the Usage tab lists any row; on any exception it prints the trace and returns false, so a
   * failed check also blocks the delete.
   */
  public boolean okayToDelete()
  {
    try
    {
      tcDataSet parentRuleDs = new tcDataSet();
      parentRuleDs.setQuery(getDatabase(), "select count(rue_key) as cnt from rue where rue_child_rul_key=" + getDataSet().getSqlText("rul_key"));
      parentRuleDs.executeQuery();
      if (parentRuleDs.getInt("cnt") > 0)
      {
        JOptionPane.showMessageDialog(getFrame(), "This rule is a sub-rule of another rule therefore it cannot be deleted.", "Error - Cannot Delete Rule", 0);
        
        return false;
      }
      // This check reads the rows already loaded in the Usage tab, so it depends on
      // setUsagePanelQuery having set a query for this rule's type.
      if (this.chtblRuleUsage.getTableDataSet().getRowCount() > 0)
      {
        JOptionPane.showMessageDialog(getFrame(), "You cannot delete a rule that is currently being used.\n" + "Please check the 'Usage' tab on this form \n" + "to view the assignment(s) of this rule.", "Error - Cannot Delete Rule", 0);
        
        return false;
      }
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  // Appends the elements of a sub-rule to the tree data set, descending into nested sub-rules.
  private void retrieveChildElements(String parentKey)
  {
    try
    {
      // The column list and order match queryTree's query, which lets the loop below copy values
      // into ioTreeDs by column index.
      tcDataSet childDs = new tcDataSet();
      childDs.setQuery(getDatabase(), "select rul.rul_key,rul.rul_name, rul.rul_operator,rul.rul_type, rul.rul_subtype, rul.rul_note, rue.rue_key, rue.rue_child_rul_key,rue.rue_attribute,rue.rue_value,rue.rue_operation, rue.rue_attribute_source,rue.rue_attribute_source_sdk_key,rue.rue_sequence from rul rul, rue rue  where rul.rul_key=rue.rul_key and rue.rul_key=" + parentKey + " order by rue.rue_sequence");
      
      childDs.executeQuery();
      int elementCount = childDs.getRowCount();
      for (int row = 0; row < elementCount; row++)
      {
        childDs.goToRow(row);
        // Each element is appended after every row already in ioTreeDs; e.g. with 3 top-level rows
        // and a first element whose sub-rule has 2 elements, those become rows 3 and 4.
        int treeRow = this.ioTreeDs.getRowCount();
        this.ioTreeDs.insertRow(treeRow++);
        for (int col = 0; col < childDs.getColumnCount(); col++) {
          this.ioTreeDs.setString(col, childDs.getString(col));
        }
        // An element pointing to a sub-rule triggers a recursive call right after its own row, so
        // deeper sub-rules are appended depth-first.
        if ((!childDs.isNull("rue_child_rul_key")) && (!childDs.getString("rue_child_rul_key").equals(""))) {
          retrieveChildElements(childDs.getSqlText("rue_child_rul_key"));
        }
      }
    }
    catch (Exception e)
    {
      // An error is printed and the remaining elements at this level are skipped, keeping rows
      // already appended.
      e.printStackTrace();
    }
  }
  
  /**
   * Rebuilds ioTreeDs for the current rule from its own elements ordered by rue_sequence, expands
   * any element naming a sub-rule through retrieveChildElements, then gives the tree the rule key,
   * the data and the rule name as root and asks it to redraw.
   */
  private void queryTree()
  {
    try
    {
      this.ioTreeDs.setQuery(getDatabase(), "select rul.rul_key,rul.rul_name, rul.rul_operator,rul.rul_type, rul.rul_subtype, rul.rul_note, rue.rue_key, rue.rue_child_rul_key,rue.rue_attribute,rue.rue_value,rue.rue_operation, rue.rue_attribute_source,rue.rue_attribute_source_sdk_key,rue.rue_sequence from rul rul, rue rue where rul.rul_key=rue.rul_key and rue.rul_key=" + getDataSet().getSqlText("rul_key") + " order by rue.rue_sequence");
      
      this.ioTreeDs.executeQuery();
      // The count is taken before the loop, so rows appended by retrieveChildElements are not
      // visited here; their own sub-rules are expanded inside the recursion, and because appends
      // go to the end, indexes below rowCount still point at top-level elements.
      int rowCount = this.ioTreeDs.getRowCount();
      for (int row = 0; row < rowCount; row++)
      {
        this.ioTreeDs.goToRow(row);
        if ((!this.ioTreeDs.isNull("rue_child_rul_key")) && (!this.ioTreeDs.getString("rue_child_rul_key").equals(""))) {
          retrieveChildElements(this.ioTreeDs.getString("rue_child_rul_key"));
        }
      }
      this.ioRuleDefinitionTree.setRuleKey(getDataSet().getSqlText("rul_key"));
      this.ioRuleDefinitionTree.updateButtons(this.ioTreeDs);
      this.ioRuleDefinitionTree.setRoot(getDataSet().getString("rul_name"));
      this.ioRuleDefinitionTree.displayTree();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Points the Usage tab at the query for the rule's type, matched ignoring case among Process
   * Determination, Task Assignment, General and Pre-Populate; for any other type, or a row without
   * rul_key, the previous query and columns stay.
   */
  private void setUsagePanelQuery()
  {
    try
    {
      String ruleType = getDataSet().getString("rul_type");
      if (getDataSet().isOpen())
      {
        this.chtblRuleUsage.setColumnName("rul_key");
        if ((!getDataSet().isNull("rul_key")) && (ruleType.equalsIgnoreCase("Process Determination")))
        {
          this.chtblRuleUsage.setQueryString("SELECT rul.rul_key,obj.obj_name,pkg.pkg_name, rop.rop_priority,rop.rop_type from rop rop, pkg pkg, obj obj,rul rul where rop.obj_key=obj.obj_key and rul.rul_key=" + getDataSet().getSqlText("rul_key") + " and rul.rul_key=rop.rul_key and rop.pkg_key=pkg.pkg_key" + " order by obj.obj_name");
          
          this.chtblRuleUsage.setColumnNames(new String[] { "obj_name", "pkg_name", "rop_type", "rop_priority" });
          this.chtblRuleUsage.setColumnCaptions(new String[] { "Object", "Process", "Type", "Priority" });
          this.chtblRuleUsage.setColumnWidths(new int[] { 100, 100, 50, 50 });
          this.chtblRuleUsage.setColumnRenderers(new tcDataAware[] { null, null, null, null });
        }
        else if ((!getDataSet().isNull("rul_key")) && (ruleType.equalsIgnoreCase("Task Assignment")))
        {
          this.chtblRuleUsage.setQueryString("SELECT rul.rul_key,mil.mil_name,pkg.pkg_name, obj.obj_name,rml.rml_priority,rml.rml_target_type from rml rml, pkg pkg, obj obj,rul rul, mil mil, tos tos where mil.mil_key=rml.mil_key and mil.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key and pkg.obj_key=obj.obj_key and rul.rul_key=" + getDataSet().getSqlText("rul_key") + " and rul.rul_key=rml.rul_key order by obj.obj_name");
          
          this.chtblRuleUsage.setColumnNames(new String[] { "mil_name", "pkg_name", "obj_name", "rml_target_type", "rml_priority" });
          this.chtblRuleUsage.setColumnCaptions(new String[] { "Task", "Process", "Object", "Target Type", "Priority" });
          this.chtblRuleUsage.setColumnWidths(new int[] { 120, 120, 120, 100, 50 });
          this.chtblRuleUsage.setColumnRenderers(new tcDataAware[] { null, null, null, null, null });
        }
        else if ((!getDataSet().isNull("rul_key")) && (ruleType.equalsIgnoreCase("General")))
        {
          // The second branch of the union lists the user groups linked to this rule through rgp;
          // both branches use the "priority" alias, which matches the column name set below.
          this.chtblRuleUsage.setQueryString("SELECT rul.rul_key,pwr.pwr_name as target_name, obj.obj_name as obj_name, rpw.rpw_priority as priority from rpw rpw, pwr pwr, rul rul,obj obj where pwr.pwr_key=rpw.pwr_key and rpw.rul_key=rul.rul_key and rpw.obj_key=obj.obj_key and rul.rul_key=" + getDataSet().getSqlText("rul_key") + " union select rul.rul_key, ugp.ugp_name as target_name, '' as obj_name," + " null as priority from rgp rgp, ugp ugp, rul rul" + " where rgp.rul_key=rul.rul_key and rgp.ugp_key=ugp.ugp_key and rul.rul_key=" + getDataSet().getSqlText("rul_key") + " order by 2");
          
          this.chtblRuleUsage.setColumnNames(new String[] { "target_name", "obj_name", "priority" });
          this.chtblRuleUsage.setColumnCaptions(new String[] { "Target", "Object", "Priority" });
          this.chtblRuleUsage.setColumnWidths(new int[] { 150, 150, 50 });
          this.chtblRuleUsage.setColumnRenderers(new tcDataAware[] { null, null, null });
        }
        else if ((!getDataSet().isNull("rul_key")) && (ruleType.equalsIgnoreCase("Pre-Populate")))
        {
          this.chtblRuleUsage.setQueryString("SELECT sdk.sdk_name,sdc.sdc_label,adp.adp_name from sdk sdk, sdc sdc, sre sre, adp adp  where sre.rul_key=" + getDataSet().getSqlText("rul_key") + " and sdc.sdk_key=sdk.sdk_key and sre.sre_sdc_name=sdc.sdc_name" + " and sre.evt_key=adp.evt_key");
          
          this.chtblRuleUsage.setColumnNames(new String[] { "sdk_name", "sdc_label", "adp_name" });
          this.chtblRuleUsage.setColumnCaptions(new String[] { "Form", "Field", "Adapter" });
          this.chtblRuleUsage.setColumnWidths(new int[] { 150, 150, 50 });
          this.chtblRuleUsage.setColumnRenderers(new tcDataAware[] { null, null, null });
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Handles only event codes 64 and 16 on the open data set: a row with a rul_key gets its tree
   * and usage tab reloaded and its type and object/process fields locked, while a row without one
   * just gets the type combo unlocked.
   */
  public void dataSetEvent(tcDataSetEvent event)
  {
    try
    {
      if (!getDataSet().isOpen()) {
        // This return comes before listeners are switched off, so skipping the re-enable at the
        // end leaves them as they were.
        return;
      }
      if ((event.getEventCode() == 64) || (event.getEventCode() == 16))
      {
        getDataSet().setListenersEnabled(false);
        if (!getDataSet().isNull("rul_key"))
        {
          queryTree();
          this.dlsObjectName.setEnabled(false);
          this.dlsPackageName.setEnabled(false);
          this.cbAllProc.setEnabled(false);
          this.cbAllObj.setEnabled(false);
          this.cmbRuleType.setEnabled(false);
          this.cmbRuleSubType.setEnabled(false);
          setUsagePanelQuery();
        }
        else
        {
          this.cmbRuleType.setEnabled(true);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    getDataSet().setListenersEnabled(true);
  }
  
  /**
   * On a saved rule any combo action just locks the type, sub-type and object/process fields
   * again. On an unsaved rule the Type combo decides the sub-type choices and which fields are
   * enabled or required, and the Sub-Type combo decides whether object and process can be chosen
   * and narrows the object lookup.
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if (!getDataSet().isNull("rul_key"))
      {
        this.dlsObjectName.setEnabled(false);
        this.dlsPackageName.setEnabled(false);
        this.cbAllProc.setEnabled(false);
        this.cbAllObj.setEnabled(false);
        this.cmbRuleType.setEnabled(false);
        this.cmbRuleSubType.setEnabled(false);
        return;
      }
      this.cmbRuleType.setEnabled(true);
      if (event.getActionCommand().equals(this.lbRuleType.getText()))
      {
        if ((this.cmbRuleType.getTextValue() == null) || (this.cmbRuleType.getTextValue().equals("")))
        {
          return;
        }
        if (this.cmbRuleType.getTextValue().equals("Process Determination"))
        {
          // The handler is detached while items are replaced so any action events the combo raises
          // during the rebuild do not re-enter it, and reattached at the end.
          this.cmbRuleSubType.removeActionListener(this);
          this.cmbRuleSubType.removeAllItems();
          this.cmbRuleSubType.addItem("");
          this.cmbRuleSubType.addItem("Organization Provisioning");
          this.cmbRuleSubType.addItem("User Provisioning");
          // Process Determination makes the sub-type required, Task Assignment below leaves it
          // optional and Pre-Populate requires it; all three offer a blank plus the same two
          // provisioning sub-types.
          this.cmbRuleSubType.setRequired(true);
          this.cmbRuleSubType.setEnabled(true);
          enableObjProcFields(true);
          this.cmbRuleSubType.addActionListener(this);
        }
        else if (this.cmbRuleType.getTextValue().equals("Task Assignment"))
        {
          this.cmbRuleSubType.removeActionListener(this);
          this.cmbRuleSubType.removeAllItems();
          this.cmbRuleSubType.addItem("");
          this.cmbRuleSubType.addItem("Organization Provisioning");
          this.cmbRuleSubType.addItem("User Provisioning");
          enableObjProcFields(true);
          this.cmbRuleSubType.setSelectedItem("");
          this.cmbRuleSubType.setRequired(false);
          this.cmbRuleSubType.setEnabled(true);
          this.cmbRuleSubType.addActionListener(this);
        }
        
        else if (this.cmbRuleType.getTextValue().equals("Pre-Populate"))
        {
          this.cmbRuleSubType.removeActionListener(this);
          this.cmbRuleSubType.removeAllItems();
          this.cmbRuleSubType.addItem("");
          this.cmbRuleSubType.addItem("Organization Provisioning");
          this.cmbRuleSubType.addItem("User Provisioning");
          enableObjProcFields(true);
          this.cmbRuleSubType.setSelectedItem("");
          this.cmbRuleSubType.setRequired(true);
          this.cmbRuleSubType.setEnabled(true);
          this.cmbRuleSubType.addActionListener(this);
        }
        else
        {
          // Any other type, e.g. General, clears the sub-type and all object/process values; the
          // boxes are unticked before enableObjProcFields(false) because that method only disables
          // boxes that are not ticked.
          this.cmbRuleSubType.setSelectedItem("");
          this.cbAllObj.setSelected(false);
          this.cbAllProc.setSelected(false);
          enableObjProcFields(false);
          this.cmbRuleSubType.setRequired(false);
          this.cmbRuleSubType.setEnabled(false);
          this.dlsObjectName.setTextValue("");
          this.dfhsObjKey.setTextValue("");
          this.dlsPackageName.setTextValue("");
          this.dfhsPkgKey.setTextValue("");
        }
      }
      else if (event.getActionCommand().equals(this.lbRuleSubType.getText()))
      {
        String ruleSubType = this.cmbRuleSubType.getTextValue();
        if ((ruleSubType == null) || (ruleSubType.equals("")))
        {
          enableObjProcFields(false);
        }
        else
        {
          enableObjProcFields(true);
          if (ruleSubType.equals("Standard Approval"))
          {
            // Standard Approval restricts the object lookup to the object named Request and fills
            // that name in.
            this.dlsObjectName.setLookupQuery("select obj_key,obj_name from obj where obj_name='Request'");
            
            this.dlsObjectName.setTextValue("Request");
          }
          else if (ruleSubType.equals("User Provisioning"))
          {
            // The narrowed lookup query stays in place until another sub-type replaces it;
            // choosing a blank sub-type does not restore the full object list set in jbInit.
            this.dlsObjectName.setLookupQuery("select obj_key,obj_name from obj where obj_order_for='U'");
          }
          else if (ruleSubType.equals("Organization Provisioning"))
          {
            this.dlsObjectName.setLookupQuery("select obj_key,obj_name from obj where obj_order_for='O'");
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
