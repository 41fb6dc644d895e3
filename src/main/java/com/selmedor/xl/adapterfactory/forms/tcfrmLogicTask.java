/*
 * Edits one logic step of an adapter (a WHILE loop, FOR loop, IF or ELSE IF) by building a
 * comparison from a left operand, an operator and a right operand. It stores the step as a row in
 * table adt and its condition as a row in table adl. The static SELECTION picks the kind of step
 * and must be set before jbInit runs, because jbInit chooses the task type, title and layout from
 * it. Choosing an operand type fills a qualifier combo from the database and appends matching keys
 * and types to parallel vectors, so combo indexes double as vector indexes. loadForAdd or
 * loadForEdit sets the adapter and parent keys and runs jbInit; OnSave then validates, saves the
 * adt row through the base form and writes the adl row.
 */
package com.selmedor.xl.adapterfactory.forms;

import com.selmedor.xl.client.dataobj.tcADLClient;
import com.selmedor.xl.client.dataobj.tcADTClient;
import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcActionAdapter;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingConstants;

public class tcfrmLogicTask extends tcfrmMain
{
  /**
   * Static, so every instance shares it. It must hold one of the constants below before
   * construction or a load call. With -1 or ELSE, jbInit builds no layout, and for ELSE OnSave
   * returns at once.
   */
  public static int SELECTION = -1;

  /**
   * Values for SELECTION. ELSE has no case in jbInit or createExpression.
   */
  public static final int WHILE = 0;
  public static final int FOR = 1;
  public static final int IF = 2;
  public static final int ELSE = 3;
  public static final int ELSE_IF = 4;

  /**
   * Passed to addAdapterVariables and addAdapterTasks to choose which vectors and which qualifier
   * combo are filled.
   */
  private static final int LEFT_SIDE = 0;
  private static final int RIGHT_SIDE = 1;

  /**
   * Parallel vectors. Each entry is appended in the same order as the names added to the matching
   * qualifier combo, and OnSave, setLeftQualifiers, setRightQualifiers and OnOperatorSelection
   * read them at the combo's selected index. Adt keys are filled only when that side's type is
   * Adapter Task, and adv keys and types only when it is Variable.
   */
  private Vector ivRightAdtKey = new Vector();
  private Vector ivLeftAdtKey = new Vector();
  private Vector ivRightAdvKey = new Vector();
  private Vector ivLeftAdvKey = new Vector();
  private Vector ivLeftAdvType = new Vector();
  private Vector ivRightAdvType = new Vector();

  //Previous task name is needed to determine the sequence of this task
  private String isPreviousTask;
  /**
   * Data type of the left operand, read by addLiteralQualifiers from adv or atp. taskNameFocusLost
   * uses it to range-check numeric literals. It stays null until literal qualifiers have been
   * built.
   */
  private String isDataType = null;

  private byte STRING_OPERATORS = 0;
  private byte NUMERIC_OPERATORS = 1;
  private tcGroupBox gbMainGroupBox = new tcGroupBox();
  private tcDataComboBox cmbIncDec = new tcDataComboBox();
  private tcLabel lbComparator = new tcLabel("Comparator");
  private tcLabel lbInitialValue = new tcLabel("Initial Value");
  private tcLabel lbTaskName = new tcLabel("Task Name");
  private tcLabel lbLeftMapTo = new tcLabel("Operand Type");
  private tcLabel lbLeftQualifiers = new tcLabel("Operand Qualifier");
  private tcLabel lbRightMapTo = new tcLabel("Operand Type");
  private tcLabel lbRightQualifiers = new tcLabel("Operand Qualifier");

  private tcDataComboBox cmbLeftMapTo = new tcDataComboBox();
  private tcDataComboBox cmbLeftQualifiers = new tcDataComboBox();
  private tcDataComboBox cmbRightMapTo = new tcDataComboBox();
  private tcDataComboBox cmbRightQualifiers = new tcDataComboBox();
  /**
   * Decides in OnSave whether a new adl row is created and later task sequences are shifted
   * (false) or the existing adl row is updated (true). loadForEdit and every completed OnSave set
   * it to true.
   */
  private boolean bEdit = false;

  /**
   * Fields bound to adt columns by setColumnName in jbInit, so the base form's load and save carry
   * their values. All of them except dfsTaskName are kept hidden.
   */
  private tcTextField dfsPARENT_KEY = new tcTextField();
  private tcTextField dfsADP_KEY = new tcTextField();
  private tcTextField dfsTaskKey = new tcTextField();
  private tcTextField dfsTaskType = new tcTextField();
  private tcTextField dfsTaskName = new tcTextField();
  private tcTextField dfsSeq = new tcTextField();
  private tcTextField dfsLiteralValue = new tcTextField();
  private tcTextField dfsIncrement = new tcTextField();
  private tcDataComboBox cmbOperators = new tcDataComboBox();

  private Hashtable ihAdpTasks = new Hashtable();
  /**
   * Cache from adt key to the task's output parameter type (atp_type), built by isNumericTask on
   * its first call. jbInit resets it to null so that a reload queries again.
   */
  private Hashtable ihTaskTypes;

  /**
   * Passes a focus loss on to taskNameFocusLost, which range-checks a numeric literal.
   */
  FocusAdapter ioFocus = new FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
        taskNameFocusLost(e);
      }
    };

  /**
   * Runs jbInit at once, so SELECTION must already be set. A failure is only printed, and init is
   * then not marked complete.
   */
  public tcfrmLogicTask(tcBaseForm poForm)
  {
    super(poForm);
    try
    {
      jbInit();
      setInitComplete(true);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * With false, init is left to loadForAdd or loadForEdit, which set the adapter and parent keys
   * first.
   */
  public tcfrmLogicTask(boolean pbJBInit)
  {
    if(pbJBInit)
    {
      try
      {
        jbInit();
        setInitComplete(true);
      }
      catch(Exception e)
      {
        e.printStackTrace();
        setInitComplete(false);
      }
    }
  }

  /**
   * Kept in a field so that OnLeftMapToSelection can detach and reattach this same listener on
   * cmbRightMapTo.
   */
  tcActionAdapter ioAction = new tcActionAdapter()
    {
      public void actionPerformed(ActionEvent e)
      {
        OnRightMapToSelection();
      }
    };

  /**
   * Clears the right-side vectors before refilling, so their indexes line up with the new
   * qualifier items. The empty item clears the qualifiers, and any other unmatched text changes
   * nothing.
   */
  private void OnRightMapToSelection()
  {
    ivRightAdtKey.clear();
    ivRightAdvKey.clear();
    ivRightAdvType.clear();

    if(cmbRightMapTo.getTextValue().equals("Variable"))
    {
      removeLiteralField();
      cmbRightQualifiers.removeAllItems();
      addAdapterVariables(RIGHT_SIDE);
    }
    else if(cmbRightMapTo.getTextValue().equals("Adapter Task"))
    {
      removeLiteralField();
      cmbRightQualifiers.removeAllItems();
      addAdapterTasks(RIGHT_SIDE);
    }
    else if(cmbRightMapTo.getTextValue().equals("Literal"))
    {
      removeLiteralField();
      cmbRightQualifiers.removeAllItems();
      // For a literal, the text field is shown and the offered literal kinds depend on the left
      // operand's type.
      addLiteralField();
      addLiteralQualifiers();
    }
    else if(cmbRightMapTo.getTextValue().equals(""))
    {
      cmbRightQualifiers.removeAllItems();
      removeLiteralField();
    }
  }

  /**
   * invalidate and repaint make the newly shown field appear in the layout.
   */
  private void addLiteralField()
  {
    dfsLiteralValue.setTextValue("");
    dfsLiteralValue.setVisible(true);
    dfsLiteralValue.setEnabled(true);
    dfsLiteralValue.setEditable(true);
    dfsLiteralValue.invalidate();
    dfsLiteralValue.repaint();
    repaint();
  }

  /**
   * Clearing the text along with hiding it keeps a stale literal from being saved as
   * ADL_RIGHT_VALUE.
   */
  private void removeLiteralField()
  {
    dfsLiteralValue.setTextValue("");
    dfsLiteralValue.setVisible(false);
    dfsLiteralValue.setEnabled(false);
    dfsLiteralValue.setEditable(false);
  }

  /**
   * Configures the base form for adt rows (query, column list, table, key and row-version columns,
   * data object class), binds the hidden fields, then builds the layout for SELECTION and wires
   * the combo listeners. It runs from the constructors and from both load methods, after the keys
   * have been set.
   */
  private void jbInit() throws Exception
  {
    enableNew(0);
    // The select list names adt_sequence twice, and setColumnNames repeats it in the same
    // positions so the names match column by column.
    setQueryString("SELECT adt.ADT_PARENT_KEY,adt.adt_sequence,adp.adp_type,adt.adt_key, adt.adp_key, adt.adt_name, adt.adt_sequence,adt.adt_type, adt.adt_rowver FROM adt adt, adp adp WHERE adp.adp_key=adt.adp_key");
    setColumnNames(new String[] { "ADT_PARENT_KEY","adt_sequence", "adp_type","adt_key", "adp_key","adt_name","adt_sequence", "adt_type", "adt_rowver"});
    setTableName("adt");
    // Rows are keyed by adt_key together with adp_key, and adt_rowver is the row-version column
    // for the base form.
    setKeyNames(new String[] {"adt_key","adp_key"});
    setRowverNames(new String[] { "adt_rowver"});
    setDataObjName("com.selmedor.xl.client.dataobj.tcADTClient");
    gbMainGroupBox.add(dfsADP_KEY);
    gbMainGroupBox.add(dfsPARENT_KEY);
    dfsADP_KEY.setColumnName("adp_key");
    dfsADP_KEY.setVisible(false);

    gbMainGroupBox.add(dfsTaskKey);
    dfsTaskKey.setVisible(false);
    dfsTaskKey.setColumnName("adt_key");

    gbMainGroupBox.add(dfsTaskType);
    dfsTaskType.setVisible(false);
    dfsTaskType.setColumnName("adt_type");

    gbMainGroupBox.add(dfsSeq);
    dfsSeq.setVisible(false);
    dfsSeq.setColumnName("adt_sequence");

    dfsPARENT_KEY.setVisible(false);
    dfsPARENT_KEY.setColumnName("ADT_PARENT_KEY");

    dfsTaskName.setColumnName("adt_name");
    ihTaskTypes = null;

    // WHILE, IF and ELSE IF share the two-sided setUpOne layout. FOR uses setUpTwo, which adds
    // increment controls and allows only Variable on the left.
    switch(SELECTION)
    {
      case WHILE:
        dfsTaskType.setValue("LOGIC_WHILE_TASK");
        gbMainGroupBox.setTitle("WHILE loop");
        setUpOne();
        break;

      case FOR:
        dfsTaskType.setValue("LOGIC_FOR_TASK");
        gbMainGroupBox.setTitle("FOR loop");
        setUpTwo();
        break;

      case IF:
        dfsTaskType.setValue("LOGIC_IF_TASK");
        gbMainGroupBox.setTitle("IF");
        setUpOne();
        break;

      case ELSE_IF:
        dfsTaskType.setValue("LOGIC_ELSE_IF_TASK");
        gbMainGroupBox.setTitle("ELSE IF");
        setUpOne();
        break;
    }

    // These listeners ignore events that arrive with no selected item (index -1).
    cmbLeftMapTo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(cmbLeftMapTo.getSelectedIndex() >= 0)
        OnLeftMapToSelection();
      }
    });

    cmbLeftQualifiers.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(cmbLeftQualifiers.getSelectedIndex() >= 0)
        OnLeftQualifierSelection();
      }
    });

    cmbRightQualifiers.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(cmbRightQualifiers.getSelectedIndex() >= 0)
        OnRightQualifierSelection();
      }
    });

    cmbOperators.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(cmbOperators.getSelectedIndex() >= 0)
        OnOperatorSelection();
      }
    });

    // Selecting the first items lets the listeners fill the dependent lists. For FOR the first
    // left item is Variable, so the adapter's variables load at once; for the other steps it is
    // the empty item.
    cmbLeftMapTo.setSelectedIndex(0);
    cmbRightMapTo.setSelectedIndex(0);
  }

  /**
   * Detaches ioAction while the left side reloads. It is reattached only for Variable or Adapter
   * Task, so after the empty choice the right type combo stays without its listener until one of
   * those is picked. ivLeftAdvType is not cleared here.
   */
  private void OnLeftMapToSelection()
  {
    cmbRightMapTo.removeActionListener(ioAction);
    removeLiteralField();

    if(cmbLeftMapTo.getTextValue().equals("Variable"))
    {
      cmbLeftQualifiers.removeAllItems();
      ivLeftAdtKey.clear();
      ivLeftAdvKey.clear();
      addAdapterVariables(LEFT_SIDE);
      cmbRightMapTo.addActionListener(ioAction);
    }
    else if(cmbLeftMapTo.getTextValue().equals("Adapter Task"))
    {
      cmbLeftQualifiers.removeAllItems();
      ivLeftAdtKey.clear();
      ivLeftAdvKey.clear();
      addAdapterTasks(LEFT_SIDE);
      cmbRightMapTo.addActionListener(ioAction);
    }
  }

  /**
   * A qualifier ending in "Literal" switches the right type to Literal and shows the entry field.
   * For Null, Empty String and Empty Date, the qualifier text itself goes into the hidden literal
   * field, so it is saved as ADL_RIGHT_VALUE.
   */
  private void OnRightQualifierSelection()
  {
    String msRQ = cmbRightQualifiers.getTextValue().trim();

    if(msRQ.endsWith("Literal"))
    {
      removeLiteralField();
      cmbRightMapTo.setTextValue("");
      cmbRightMapTo.setTextValue("Literal");
      addLiteralField();
    }
    else
    {
      removeLiteralField();

      if((msRQ.equals("Null")) || (msRQ.equals("Empty String")) ||
         (msRQ.equals("Empty Date")))
        dfsLiteralValue.setTextValue(msRQ);
    }
  }

  /**
   * Builds the right-side literal kinds from the left operand's type. FOR needs a Variable on the
   * left and offers only Numeric Literal or Text Literal. Other steps look up the type in the
   * database: adv for a variable, the output atp row for an adapter task. An exception is printed
   * and leaves the list as far as it was built.
   */
  private void addLiteralQualifiers()
  {
    try
    {
      cmbRightQualifiers.removeAllItems();

      if(SELECTION==FOR)
      {
        if(!(cmbLeftMapTo.getTextValue().equals("Variable")))
          return;
        else
        {
          String sLeftType = (String)ivLeftAdvType.elementAt(cmbLeftQualifiers.getSelectedIndex());

          if(isNumericType(sLeftType))
            cmbRightQualifiers.addItem("Numeric Literal");
          else
            cmbRightQualifiers.addItem("Text Literal");
        }
      }
      else
      {
        if(cmbLeftMapTo.getTextValue().equals("Variable"))
        {
          tcDataSet qds = new tcDataSet();
          // The variable is found by name within this adapter. escapeQuotes doubles quotes in the
          // name, so a'b becomes a''b inside the SQL literal.
          qds.setQuery(getDatabase(),
          "SELECT ADV_DATA_TYPE FROM adv WHERE adv_name='"+escapeQuotes(cmbLeftQualifiers.getTextValue())+"' AND adp_key="+dfsADP_KEY.getTextValue());
          qds.executeQuery();
          isDataType = qds.getString("ADV_DATA_TYPE");

          // Variable types are matched exactly. A type not listed here leaves the right qualifier
          // combo empty, which validations then reports.
          if(isDataType.equals("IT Resource"))
            cmbRightQualifiers.addItem("Null");
          else if(isDataType.equals("String"))
          {
            cmbRightQualifiers.addItem("Text Literal");
            cmbRightQualifiers.addItem("Null");
            cmbRightQualifiers.addItem("Empty String");
          }
          else if(isDataType.equals("Object"))
            cmbRightQualifiers.addItem("Null");
          else if(isDataType.equals("Character"))
          {
            cmbRightQualifiers.addItem("Character Literal");
            cmbRightQualifiers.addItem("Null");
          }
          else if(isDataType.equals("Integer"))
            cmbRightQualifiers.addItem("Integer Literal");
          else if(isDataType.equals("Float"))
            cmbRightQualifiers.addItem("Float Literal");
          else if(isDataType.equals("Long"))
            cmbRightQualifiers.addItem("Long Literal");
          else if(isDataType.equals("Short"))
            cmbRightQualifiers.addItem("Short Literal");
          else if(isDataType.equals("Double"))
            cmbRightQualifiers.addItem("Double Literal");
          else if(isDataType.equals("Boolean"))
            cmbRightQualifiers.addItem("Boolean Literal");
          else if(isDataType.equals("Date"))
          {
            cmbRightQualifiers.addItem("Date Literal");
            cmbRightQualifiers.addItem("Null");
            cmbRightQualifiers.addItem("Empty Date");
          }
          else if(isDataType.equals("Byte"))
          {
            cmbRightQualifiers.addItem("Byte Literal");
            cmbRightQualifiers.addItem("Null");
          }
        }
        else if(cmbLeftMapTo.getTextValue().equals("Adapter Task"))
        {
          tcDataSet qds = new tcDataSet();
          qds.setQuery(getDatabase(), "SELECT ATP_TYPE FROM atp WHERE adt_key=(SELECT adt_key FROM adt WHERE adp_key="+dfsADP_KEY.getTextValue()+" AND adt_name='"+escapeQuotes(cmbLeftQualifiers.getTextValue())+"' AND ATP_IN_OUT_FLAG='Output')");
          qds.executeQuery();
          isDataType = qds.getString("ATP_TYPE");

          // Java type names are matched mostly by case-insensitive suffix. For example,
          // "java.lang.Long" and "long" both give Long Literal, while "int" and "char" must match
          // exactly unless the name ends in Integer or Character. The checks run top to bottom and
          // the first match wins.
          if(isDataType.equals("int") || isDataType.endsWith("Integer"))
            cmbRightQualifiers.addItem("Integer Literal");
          else if(isDataType.toUpperCase().endsWith("FLOAT"))
            cmbRightQualifiers.addItem("Float Literal");
          else if(isDataType.toUpperCase().endsWith("LONG"))
            cmbRightQualifiers.addItem("Long Literal");
          else if(isDataType.toUpperCase().endsWith("SHORT"))
            cmbRightQualifiers.addItem("Short Literal");
          else if(isDataType.toUpperCase().endsWith("DOUBLE"))
            cmbRightQualifiers.addItem("Double Literal");
          else if(isDataType.toUpperCase().endsWith("STRING"))
          {
            cmbRightQualifiers.addItem("Text Literal");
            cmbRightQualifiers.addItem("Null");
            cmbRightQualifiers.addItem("Empty String");
          }
          else if(isDataType.equals("char") || isDataType.endsWith("Character"))
          {
            cmbRightQualifiers.addItem("Character Literal");
            cmbRightQualifiers.addItem("Null");
          }
          else if(isDataType.toUpperCase().endsWith("BOOLEAN"))
            cmbRightQualifiers.addItem("Boolean Literal");
          else if(isDataType.toUpperCase().endsWith("BYTE"))
          {
            cmbRightQualifiers.addItem("Byte Literal");
          }
          else if(isDataType.toUpperCase().endsWith("DATE"))
          {
            cmbRightQualifiers.addItem("Date Literal");
            cmbRightQualifiers.addItem("Null");
            cmbRightQualifiers.addItem("Empty Date");
          }
        }
      }
    }
    catch(Exception e){e.printStackTrace();}
  }

  /**
   * Two-sided layout 420 wide: the left operand column at x 5, the operator at 175, the right
   * operand at 240, and the literal field under the right qualifier. Both type lists start with
   * the empty item, so nothing is chosen at first.
   */
  private void setUpOne()
  {
    add(gbMainGroupBox, new XYConstraints(0, 0, 420, 200));

    gbMainGroupBox.add(dfsTaskName, new XYConstraints(115, 5, 200, -1));
    dfsTaskName.setVisible(false);

    gbMainGroupBox.add(lbLeftMapTo, new XYConstraints(5, 0, 100, -1));
    lbLeftMapTo.setHorizontalAlignment(SwingConstants.LEFT);
    gbMainGroupBox.add(cmbLeftMapTo, new XYConstraints(5, 20, 150, -1));

    gbMainGroupBox.add(lbLeftQualifiers, new XYConstraints(5,70, 100, -1));
    lbLeftQualifiers.setHorizontalAlignment(SwingConstants.LEFT);
    gbMainGroupBox.add(cmbLeftQualifiers, new XYConstraints(5,90, 150, 25));
    gbMainGroupBox.add(cmbOperators, new XYConstraints(175,90, 50, -1));

    gbMainGroupBox.add(lbRightMapTo, new XYConstraints(240, 0, 100, -1));
    lbRightMapTo.setHorizontalAlignment(SwingConstants.LEFT);
    gbMainGroupBox.add(cmbRightMapTo, new XYConstraints(240, 20, 150, -1));
    cmbRightMapTo.addActionListener(ioAction);

    gbMainGroupBox.add(lbRightQualifiers, new XYConstraints(240, 70, 100, -1));
    lbRightQualifiers.setHorizontalAlignment(SwingConstants.LEFT);
    gbMainGroupBox.add(cmbRightQualifiers, new XYConstraints(240, 90, 150, 25));
    gbMainGroupBox.add(dfsLiteralValue, new XYConstraints(240, 125, 150, -1));
    removeLiteralField();

    cmbLeftMapTo.addItem("");
    cmbRightMapTo.addItem("");
    cmbLeftMapTo.addItem("Variable");

    // Every SELECTION that calls setUpOne satisfies this test, so Adapter Task is offered on both
    // sides.
    if(SELECTION == IF || SELECTION == ELSE_IF || SELECTION==WHILE || SELECTION==FOR)
    {
      cmbLeftMapTo.addItem("Adapter Task");
      cmbRightMapTo.addItem("Adapter Task");
    }

    cmbRightMapTo.addItem("Literal");
    cmbRightMapTo.addItem("Variable");
  }

  /**
   * FOR layout 510 wide with an extra column at x 405 for the increment/decrement direction and
   * step size. The left type offers only Variable, and the right list has no empty item, so index
   * 0 selects Variable.
   */
  private void setUpTwo()
  {
    add(gbMainGroupBox, new XYConstraints(0, 0, 510, 200));

    gbMainGroupBox.add(dfsTaskName, new XYConstraints(115, 5, 200, -1));
    dfsTaskName.setVisible(false);

    gbMainGroupBox.add(lbLeftMapTo, new XYConstraints(5, 0, 100, -1));
    gbMainGroupBox.add(cmbLeftMapTo, new XYConstraints(5, 20, 150, -1));
    cmbLeftMapTo.addItem("Variable");

    gbMainGroupBox.add(lbLeftQualifiers, new XYConstraints(5,70, 100, -1));
    gbMainGroupBox.add(cmbLeftQualifiers, new XYConstraints(5,90, 150, 25));

    lbComparator.setHorizontalAlignment(SwingConstants.LEFT);
    gbMainGroupBox.add(cmbOperators, new XYConstraints(175,90, 50, -1));

    gbMainGroupBox.add(lbRightMapTo, new XYConstraints(240, 0, 150, -1));
    lbRightMapTo.setHorizontalAlignment(SwingConstants.LEFT);
    gbMainGroupBox.add(cmbRightMapTo, new XYConstraints(240, 20, 150, -1));
    cmbRightMapTo.addActionListener(ioAction);

    cmbRightMapTo.addItem("Variable");
    cmbRightMapTo.addItem("Adapter Task");
    cmbRightMapTo.addItem("Literal");
    cmbRightMapTo.setSelectedIndex(0);

    gbMainGroupBox.add(lbRightQualifiers, new XYConstraints(240, 70, 150, -1));
    lbRightQualifiers.setHorizontalAlignment(SwingConstants.LEFT);
    gbMainGroupBox.add(cmbRightQualifiers, new XYConstraints(240, 90, 150, 25));

    gbMainGroupBox.add(cmbIncDec, new XYConstraints(405, 20, 85, -1));
    gbMainGroupBox.add(dfsIncrement, new XYConstraints(405, 55, 85, -1));

    cmbIncDec.addItem("Increment");
    cmbIncDec.addItem("Decrement");
    gbMainGroupBox.add(dfsLiteralValue, new XYConstraints(240, 125, 150, -1));
    removeLiteralField();
  }

  /**
   * Lists this adapter's variables other than 'Adapter return value'. For a FOR left side, final
   * variables (adv_final '1') are also left out. In a FOR loop only numeric types are kept on
   * either side. When nothing matches, a single empty item is added, which validations rejects.
   */
  private void addAdapterVariables(int pnPosition)
  {
    String[] isaVariables = null;

    try
    {
      tcDataSet qds = new tcDataSet();
      String sQuery = "SELECT adv_key, adv_name, adv_data_type FROM adv WHERE adp_key="+
          dfsADP_KEY.getTextValue()+" AND adv_name !='Adapter return value'";

      // For the FOR left side, variables that are not final qualify, including rows where
      // adv_final is null.
      if(pnPosition==LEFT_SIDE && SELECTION==FOR)
        sQuery += " and ( adv_final != '1' or adv_final is null)";

      qds.setQuery(getDatabase(), sQuery);
      qds.executeQuery();

      Vector vVariableNames= new Vector();

      for(int x=0; x<qds.getRowCount(); x++)
      {
        qds.goToRow(x);
        String sAdvKey = qds.getString("adv_key");
        String sAdvDataType = qds.getString("adv_data_type").trim();

        if(isNumericType(sAdvDataType) || SELECTION!=FOR)
        {
          if(pnPosition == LEFT_SIDE)
          {
            ivLeftAdvKey.addElement(sAdvKey);
            ivLeftAdvType.addElement(sAdvDataType);
          }
          else if(pnPosition == RIGHT_SIDE)
          {
            ivRightAdvKey.addElement(sAdvKey);
            ivRightAdvType.addElement(sAdvDataType);
          }

          vVariableNames.addElement(qds.getString("adv_name"));
        }
      }

      if(pnPosition == LEFT_SIDE)
      {
        for(int x=0; x<vVariableNames.size(); x++)
           cmbLeftQualifiers.addItem(vVariableNames.elementAt(x));

        if(vVariableNames.size() == 0)
          cmbLeftQualifiers.addItem("");
      }
      else if(pnPosition == RIGHT_SIDE)
      {
        for(int x=0; x<vVariableNames.size(); x++)
           cmbRightQualifiers.addItem(vVariableNames.elementAt(x));

        if(vVariableNames.size() == 0)
          cmbRightQualifiers.addItem("");
      }
    }
    catch(Exception e){e.printStackTrace();}

    // Selecting the first left item builds the operator list through OnLeftQualifierSelection.
    if(pnPosition == LEFT_SIDE && cmbLeftQualifiers.getItemCount()>0)
      cmbLeftQualifiers.setSelectedIndex(0);
  }

  /**
   * Lists tasks of this adapter that have a non-void output parameter, leaving out logic tasks,
   * error handlers, set-variable tasks and a fixed list of other task types, ordered by sequence.
   * The right side keeps only tasks whose output type is numeric according to isNumericTask; the
   * left side keeps all of them.
   */
  private void addAdapterTasks(int pnPosition)
  {
    String[] isaTasks = null;
    ihAdpTasks = new Hashtable(); //Resets the table on every adapter task loading

    try
    {
      String sParentKey = dfsPARENT_KEY.getTextValue();
      String sQuery = null;

      // With a parent key the query has no parent filter; without one, only top-level tasks (null
      // adt_parent_key) are listed.
      if(!sParentKey.equals("") && sParentKey != null)
      {
        sQuery = "SELECT adt.adt_key, adt.adt_name FROM adt adt, atp atp" +
            " WHERE atp.adt_key=adt.adt_key AND atp.atp_type !='void' AND " +
            "atp.atp_in_out_flag='Output'" +  " AND adt.adp_key=" +
            dfsADP_KEY.getTextValue() + " AND adt.adt_type NOT LIKE " +
            "'%LOGIC%' AND adt.adt_type != 'HANDLE_ERROR' AND adt.adt_type != " +
            "'SETVAR_TASK' AND adt.adt_type != 'Tibco' AND adt.adt_type != 'MQ Series' AND " +
            "adt.adt_type != 'JMS' AND adt.adt_type != 'JDBC' AND adt.adt_type != 'RMI' " +
            " ORDER BY adt.adt_sequence";
      }
      else
      {
        sQuery = "SELECT adt.adt_key, adt.adt_name FROM adt adt, atp atp" +
           " WHERE atp.adt_key=adt.adt_key AND atp.atp_type !='void' AND " +
           "atp.atp_in_out_flag='Output'" +  " AND adt.adp_key=" +
           dfsADP_KEY.getTextValue() + " AND " +
           "adt.adt_type NOT LIKE '%LOGIC%' AND " +
           "adt.adt_type != 'HANDLE_ERROR' AND adt.adt_type != 'SETVAR_TASK' AND " +
           "adt.adt_type != 'Tibco' AND adt.adt_type != 'MQ Series' AND " +
           "adt.adt_type != 'JMS' AND adt.adt_type != 'JDBC' AND adt.adt_type != 'RMI' AND " +
           "adt.adt_parent_key IS NULL ORDER BY adt.adt_sequence";
      }

      tcDataSet qds = new tcDataSet();
      qds.setQuery(getDatabase(), sQuery);
      qds.executeQuery();

      Vector vTaskNames= new Vector();

      for(int x=0; x<qds.getRowCount(); x++)
      {
        qds.goToRow(x);

        String sAdtKey = qds.getString("adt_key");

        if(isNumericTask(sAdtKey) || pnPosition != RIGHT_SIDE)
        {
          if(pnPosition == LEFT_SIDE)
          {
            // Clearing the adv keys keeps that vector empty while the side is Adapter Task, so
            // OnSave writes a null adv key for it.
            ivLeftAdvKey.clear();
            ivLeftAdtKey.addElement(qds.getString("adt_key"));
          }
          else if(pnPosition == RIGHT_SIDE)
          {
            ivRightAdvKey.clear();
            ivRightAdtKey.addElement(qds.getString("adt_key"));
          }

          vTaskNames.addElement(qds.getString("adt_name").trim());
        }
      }

      if(pnPosition == LEFT_SIDE)
      {
        for(int x=0; x<vTaskNames.size(); x++)
           cmbLeftQualifiers.addItem(vTaskNames.elementAt(x));

        if(vTaskNames.size() == 0)
          cmbLeftQualifiers.addItem("");
      }
      else if(pnPosition == RIGHT_SIDE)
      {
        for(int x=0; x<vTaskNames.size(); x++)
           cmbRightQualifiers.addItem(vTaskNames.elementAt(x));

        if(vTaskNames.size() == 0)
          cmbRightQualifiers.addItem("");
      }
    }
    catch(Exception e){e.printStackTrace();}
  }

  /**
   * The keys are set before jbInit because the listeners that jbInit fires query variables and
   * tasks with dfsADP_KEY. psPreviousTask is the adt key of the task the new step follows, and
   * setTaskSequence reads it.
   */
  public void loadForAdd(tcBaseForm ParentWin, String adpKey, String parentKey, String psPreviousTask)
  {
    try
    {
      setParentWindow(ParentWin);
      isPreviousTask = psPreviousTask;

      dfsADP_KEY.setValue(adpKey);
      dfsPARENT_KEY.setValue(parentKey);
      jbInit();
      setInitComplete(true);
    }
    catch(Exception e){e.printStackTrace();}

    bEdit = false;
  }

  /**
   * Maps the stored key back to a combo index by scanning the vector filled for the left type. The
   * first match is selected, and with no match the selection is left as it was.
   */
  private void setLeftQualifiers(tcDataSet pqDS)throws Exception
  {
    if(pqDS.getString("ADL_LEFT_TYPE").equals("Adapter Task"))
    {
      boolean bStop = false;

      for(int i=0; i<ivLeftAdtKey.size() && bStop==false; i++)
      {
        String sKeyElement = (String)ivLeftAdtKey.elementAt(i);

        if(sKeyElement.equals(pqDS.getString("ADL_LEFT_ADT_KEY")))
        {
          bStop = true;
          cmbLeftQualifiers.setSelectedIndex(i);
        }
      }
    }

    if(pqDS.getString("ADL_LEFT_TYPE").equals("Variable"))
    {
      boolean bStop = false;

      for(int i=0; i<ivLeftAdvKey.size() && bStop==false; i++)
      {
        String sKeyElement = (String)ivLeftAdvKey.elementAt(i);

        if(sKeyElement.equals(pqDS.getString("ADL_LEFT_ADV_KEY")))
        {
          bStop = true;
          cmbLeftQualifiers.setSelectedIndex(i);
        }
      }
    }
  }

  /**
   * Works like setLeftQualifiers, and a literal qualifier is restored by its item text. The sign
   * of ADL_INCREMENT chooses the direction: -2 gives Decrement with "2" in the field, while zero
   * or more gives Increment.
   */
  private void setRightQualifiers(tcDataSet pqDS)throws Exception
  {

    if(pqDS.getString("ADL_RIGHT_TYPE").equals("Adapter Task"))
    {
      boolean bStop = false;

      for(int i=0; i<ivRightAdtKey.size() && bStop==false; i++)
      {
        String sKeyElement = (String)ivRightAdtKey.elementAt(i);

        if(sKeyElement.equals(pqDS.getString("ADL_RIGHT_ADT_KEY")))
        {
          bStop = true;
          cmbRightQualifiers.setSelectedIndex(i);
        }
      }
    }

    if(pqDS.getString("ADL_RIGHT_TYPE").equals("Variable"))
    {
      boolean bStop = false;

      for(int i=0; i<ivRightAdvKey.size() && bStop==false; i++)
      {
        String sKeyElement = (String)ivRightAdvKey.elementAt(i);

        if(sKeyElement.equals(pqDS.getString("ADL_RIGHT_ADV_KEY")))
        {
          bStop = true;
          cmbRightQualifiers.setSelectedIndex(i);
        }
      }
    }

    if(pqDS.getString("ADL_RIGHT_TYPE").equals("Literal"))
      cmbRightQualifiers.setSelectedItem(pqDS.getString("ADL_RIGHT_QUALIFIER"));

    int nIncrement = pqDS.getInt("ADL_INCREMENT");

    if(nIncrement < 0)
    {
      cmbIncDec.setTextValue("Decrement");
      nIncrement = -nIncrement;
      dfsIncrement.setTextValue(""+nIncrement);
    }
    else
      cmbIncDec.setTextValue("Increment");
  }


  /**
   * Loads the task's keys from the given row, rebuilds the form, runs OnQuery, then reads the
   * task's adl row. Each operand type is set before its qualifier lookup, because the lookups scan
   * the key vectors that are filled for that type.
   */
  public void loadForEdit(tcBaseForm ParentWin, tcDataSet qds)
  {
    setParentWindow(ParentWin);

    try
    {
      dfsTaskKey.setValue(qds.getString("adt_key"));
      dfsADP_KEY.setValue(qds.getString("adp_key"));
      dfsPARENT_KEY.setValue(qds.getString("ADT_PARENT_KEY"));

      jbInit();
      setInitComplete(true);

      OnQuery();

      tcDataSet qDS = new tcDataSet();
      qDS.setQuery(getDatabase(), "SELECT ADL_KEY, ADT_KEY, ADL_FOR_INIT, "+
      "ADL_LEFT_TYPE, ADL_LEFT_ADV_KEY,ADL_LEFT_ADT_KEY,ADL_COMPARATOR, "+
      "ADL_RIGHT_TYPE, ADL_RIGHT_ADT_KEY,ADL_RIGHT_ADV_KEY,ADL_RIGHT_QUALIFIER,"+
      "ADL_RIGHT_VALUE, ADL_INCREMENT FROM adl WHERE adt_key="+dfsTaskKey.getTextValue());
      qDS.executeQuery();

      cmbLeftMapTo.setTextValue(qDS.getString("ADL_LEFT_TYPE"));
      setLeftQualifiers(qDS);
      cmbRightMapTo.setTextValue(qDS.getString("ADL_RIGHT_TYPE"));
      setRightQualifiers(qDS);
      dfsLiteralValue.setTextValue(qDS.getString("ADL_RIGHT_VALUE"));
      // The sign of the step is shown by the Increment/Decrement selection
      dfsIncrement.setTextValue(""+Math.abs(qDS.getInt("ADL_INCREMENT")));
      // The operator is set last, after the left qualifier choice has rebuilt the operator list.
      cmbOperators.setTextValue(qDS.getString("ADL_COMPARATOR"));
    }
    catch(Exception e){e.printStackTrace();}

    bEdit = true;
  }

  /**
   * Checks the fields in a fixed order, and the first failure shows a dialog and returns false.
   * For other steps than FOR, all four operand choices and an operator are required. A boolean
   * literal is lowercased here, so "TRUE" is saved as "true".
   */
  private boolean validations()
  {
    if(SELECTION!=FOR)
    {
      if(cmbLeftMapTo.getTextValue().equals("") || cmbLeftMapTo==null)
      {
        new tcErrorDialog(getFrame(), "Select a left Operand Type");
        return false;
      }
      else if(cmbLeftQualifiers.getTextValue().equals("") || cmbLeftQualifiers==null)
      {
        new tcErrorDialog(getFrame(), "Select a left Operand Qualifier");
        return false;
      }
      else if(cmbRightMapTo.getTextValue().equals("") || cmbRightMapTo==null)
      {
        new tcErrorDialog(getFrame(), "Select a right Operand Type");
        return false;
      }
      else if(cmbRightQualifiers.getTextValue().equals("") || cmbRightQualifiers==null)
      {
        new tcErrorDialog(getFrame(), "Select a right Operand Qualifier");
        return false;
      }
      else if(cmbOperators.getSelectedIndex()<0 ||
         (cmbOperators.getTextValue().equals("")) || cmbOperators.getTextValue()==null )
      {
        new tcErrorDialog(getFrame(), "Select a comparison operator");
        return false;
      }
      else if(cmbRightQualifiers.getTextValue().toLowerCase().equals("boolean literal"))
      {
        dfsLiteralValue.setTextValue(dfsLiteralValue.getTextValue().toLowerCase());
      }
     }

    else if(SELECTION == FOR)
    {
       if (cmbOperators.getSelectedIndex()<0 ||
          (cmbOperators.getTextValue().equals("")) || cmbOperators.getTextValue()==null )
       {
        new tcErrorDialog(getFrame(), "Select a comparison operator");
        return false;
       }
       else if((dfsIncrement.isEnabled()) &&
               (dfsIncrement.getTextValue().equals("") || dfsIncrement==null))
       {
        String isMsg ;

        if(cmbIncDec.getTextValue().equals("Increment"))
          isMsg = "Enter increment value";
        else
          isMsg = "Enter decrement value";

          new tcErrorDialog(getFrame(), isMsg);
          return false;
       }
       else if(cmbRightMapTo.getTextValue().equals("") || cmbRightMapTo==null)
       {
        new tcErrorDialog(getFrame(), "Select a right Operand Type");
        return false;
       }
       else if(cmbRightQualifiers.getTextValue().equals("") || cmbRightQualifiers==null)
       {
        new tcErrorDialog(getFrame(), "Select a right Operand Qualifier");
        return false;
       }
       else if(cmbRightQualifiers.getTextValue().equals("Literal") &&
              (dfsLiteralValue.getTextValue().equals("") || dfsLiteralValue==null))
       {
        new tcErrorDialog(getFrame(), "Enter literal value");
        return false;
       }

       else if(dfsIncrement.isEnabled() && !tcValidateString.validateASCIIString(dfsIncrement.getTextValue()))
       {
          new tcErrorDialog(getFrame(), "Only English Characters allowed in Increment/Decrement Fields.");
          return false;
       }
       else if(!dfsIncrement.getTextValue().equals("") && !isIntegerValue(dfsIncrement.getTextValue()))
       {
          new tcErrorDialog(getFrame(), "Enter a whole number for Increment/Decrement value.");
          return false;
       }
    }
    return true;
  }

  /**
   * Gives the new task the previous task's sequence plus one, or 0 when there is no previous task
   * under a parent. It then moves every sibling at or above that sequence up by one. For example,
   * if the previous task is at 2, the new task gets 3 and tasks at 3 and 4 move to 4 and 5.
   * Siblings are tasks with the same parent key, or top-level tasks of the adapter.
   */
  private void setTaskSequence()
  {
    try
    {
      tcDataSet qdsGetPreviousTask = new tcDataSet();
      tcDataSet qds1 = new tcDataSet();
      // The condition 1=2 yields an empty data set over act, which is passed to each tcADTClient.
      qds1.setQuery(getDatabase(), "SELECT * FROM act WHERE 1=2");
      qds1.executeQuery();

      String sQuery;

      if(!dfsPARENT_KEY.getTextValue().equals("") && dfsPARENT_KEY.getTextValue()!=null)
      {
        qdsGetPreviousTask.setQuery(getDatabase(), "SELECT adt_name, adt_sequence FROM adt WHERE adt_parent_key="+
                               dfsPARENT_KEY.getTextValue() + " and adt_key=" + isPreviousTask);
        qdsGetPreviousTask.executeQuery();

        int nNewSequence ;

        if(qdsGetPreviousTask.getRowCount()==0)
          nNewSequence = 0;
        else
          nNewSequence = qdsGetPreviousTask.getInt("adt_sequence") + 1;

        dfsSeq.setTextValue(Integer.toString(nNewSequence));

        sQuery =
          "SELECT adt_key,adt_name,adt_sequence, adt_rowver FROM adt " +
          "WHERE adt_sequence >= "+dfsSeq.getTextValue()+
          " AND adt_parent_key="+dfsPARENT_KEY.getTextValue() + " and " +
          "adp_key="+dfsADP_KEY.getTextValue()+" ORDER BY adt_sequence";
      }
      else
      {
        if(isPreviousTask==null)
          dfsSeq.setTextValue(Integer.toString(0));
        else
        {
          qdsGetPreviousTask.setQuery(getDatabase(), "SELECT adt_name, adt_sequence FROM adt WHERE adt_parent_key IS NULL and adt_key="+isPreviousTask);
          qdsGetPreviousTask.executeQuery();
          int nNewSequence = qdsGetPreviousTask.getInt("adt_sequence") + 1;
          dfsSeq.setTextValue(Integer.toString(nNewSequence));
        }

        sQuery =
          "SELECT adt_key,adt_name,adt_sequence, adt_rowver FROM adt " +
          "WHERE adt_sequence >= "+dfsSeq.getTextValue()+
          " AND adt_parent_key IS NULL AND adp_key="+dfsADP_KEY.getTextValue()+
          " ORDER BY adt_sequence";
      }

      tcDataSet qds = new tcDataSet();
      qds.setQuery(getDatabase(), sQuery);
      qds.executeQuery();

      for(int i=0; i<qds.getRowCount(); i++)
      {
        qds.goToRow(i);
        // Each row is saved with the row version just read for it.
        tcADTClient ADT = new tcADTClient(qds1, qds.getString("adt_key"), dfsADP_KEY.getTextValue(), qds.getByteArray("adt_rowver"));
        ADT.setInt("adt_sequence", qds.getInt("adt_sequence") + 1);
        ADT.save();
      }
    }
    catch(Exception e){e.printStackTrace();}
  }

  /**
   * Order matters: validate, then for a new task assign the sequence and name. super.OnSave writes
   * the adt row, and only then is adt_key available for the adl row.
   */
  public void OnSave()
  {
    if(SELECTION==ELSE)
       return;

    if(SELECTION != ELSE)
    {
      if(!validations())
        return;
    }

    String s = createExpression();

    if(!bEdit)
    {
      setTaskSequence();
      dfsTaskName.setValue(s);
    }

    super.OnSave();

    try
    {
      tcADLClient ADL = null;

      if(!bEdit)//New
        ADL = new tcADLClient(getDataSet(), "", getDataSet().getString("adt_key"), new byte[] {0});
      else
      {
        tcDataSet qds = new tcDataSet();
        qds.setQuery(getDatabase(), "SELECT adl_key, adl_rowver FROM adl WHERE adt_key="+getDataSet().getSqlText("adt_key"));
        qds.executeQuery();

        ADL = new tcADLClient(getDataSet(), qds.getString("adl_key"), getDataSet().getString("adt_key"), qds.getByteArray("adl_rowver"));
      }

      ADL.setString("ADL_LEFT_TYPE", cmbLeftMapTo.getTextValue());
      ADL.setString("ADL_COMPARATOR", cmbOperators.getTextValue());
      ADL.setString("ADL_RIGHT_TYPE", cmbRightMapTo.getTextValue());
      ADL.setString("ADL_RIGHT_QUALIFIER", cmbRightQualifiers.getTextValue());
      ADL.setString("ADL_RIGHT_VALUE", dfsLiteralValue.getTextValue());

      // Each key column takes the vector entry at its combo's selected index. The vector left
      // empty for that side's type writes null.
      if(ivLeftAdtKey.size()>0)
        ADL.setString("ADL_LEFT_ADT_KEY", (String)ivLeftAdtKey.elementAt(cmbLeftQualifiers.getSelectedIndex()));
      else
        ADL.setString("ADL_LEFT_ADT_KEY", null);

      if(ivLeftAdvKey.size()>0)
        ADL.setString("ADL_LEFT_ADV_KEY", (String)ivLeftAdvKey.elementAt(cmbLeftQualifiers.getSelectedIndex()));
      else
        ADL.setString("ADL_LEFT_ADV_KEY", null);

      if(ivRightAdtKey.size()>0)
        ADL.setString("ADL_RIGHT_ADT_KEY", (String)ivRightAdtKey.elementAt(cmbRightQualifiers.getSelectedIndex()));
      else
        ADL.setString("ADL_RIGHT_ADT_KEY", null);

      if(ivRightAdvKey.size()>0)
        ADL.setString("ADL_RIGHT_ADV_KEY", (String)ivRightAdvKey.elementAt(cmbRightQualifiers.getSelectedIndex()));
      else
        ADL.setString("ADL_RIGHT_ADV_KEY", null);

      // The stored step is signed: "5" with Decrement saves -5, and an empty field saves 0.
      int nIncrement=0;
      if (!(dfsIncrement.getTextValue()).equals("")) {
        nIncrement = Integer.parseInt(dfsIncrement.getTextValue());
        if(cmbIncDec.getSelectedItem().equals("Decrement"))
          nIncrement = -nIncrement;
        }
      ADL.setInt("ADL_INCREMENT", nIncrement);

      ADL.save();
    }
    catch(Exception e){e.printStackTrace();}

    bEdit = true;

  }

  /**
   * Returns only the step's keyword, which becomes the task name for a new task. ELSE and -1 give
   * null.
   */
  private String createExpression()
  {
    String sDisplayValue = null;

    switch(SELECTION)
    {
      case WHILE:
        sDisplayValue = "WHILE";
        break;

      case FOR:
        sDisplayValue = "FOR";
        break;

      case IF:
        sDisplayValue = "IF";
        break;

      case ELSE_IF:
        sDisplayValue = "ELSE IF";
        break;
    }

    return sDisplayValue;
  }

  /**
   * Parses the literal as the left operand's numeric type to check its range. For example, "40000"
   * for a Short throws NumberFormatException, which shows "Not a valid range for Short Literal"
   * and returns focus to the field. Temporary focus loss and an empty field are ignored.
   */
  private void taskNameFocusLost(FocusEvent e)
  {
    try
    {
      if(e.isTemporary())
         return;

      if(dfsLiteralValue.getTextValue().equals(""))
         return;
      else if(cmbRightQualifiers.getTextValue().equals("Integer Literal") ||
              cmbRightQualifiers.getTextValue().equals("Short Literal") ||
              cmbRightQualifiers.getTextValue().equals("Long Literal") ||
              cmbRightQualifiers.getTextValue().equals("Double Literal") ||
              cmbRightQualifiers.getTextValue().equals("Float Literal"))

      if(isDataType.equalsIgnoreCase("Integer"))
        new Integer(dfsLiteralValue.getTextValue());
      else if(isDataType.equalsIgnoreCase("Short"))
        new Short(dfsLiteralValue.getTextValue());
      else if(isDataType.equalsIgnoreCase("Long"))
        new Long(dfsLiteralValue.getTextValue());
      else if(isDataType.equalsIgnoreCase("Double"))
        new Double(dfsLiteralValue.getTextValue());
      else if(isDataType.equalsIgnoreCase("Float"))
        new Float(dfsLiteralValue.getTextValue());
    }
    catch(NumberFormatException nfe)
    {
      new tcErrorDialog(getFrame(), "Not a valid range for "+isDataType+" Literal");
      dfsLiteralValue.requestFocus();
      return;
    }
  }

  /**
   * Doubles single quotes so a value can sit inside a quoted SQL literal. Null is returned
   * unchanged.
   */
  private static String escapeQuotes(String psValue)
  {
    if(psValue == null)
      return null;

    return psValue.replaceAll("'", "''");
  }

  /**
   * "-3" is accepted, while "2147483648" overflows int and gives false.
   */
  private static boolean isIntegerValue(String psValue)
  {
    try
    {
      Integer.parseInt(psValue);
      return true;
    }
    catch(NumberFormatException e)
    {
      return false;
    }
  }

  /**
   * Trims and uppercases the type, then tests for a numeric suffix. "java.lang.Integer", "int" and
   * "Float" are numeric, while "String" and null are not.
   */
  private boolean isNumericType(String psDataType)
  {
    if(psDataType==null)
      return false;

    String sDataType = psDataType.trim().toUpperCase();

    if(!sDataType.endsWith("INTEGER") && !sDataType.endsWith("SHORT") &&
       !sDataType.endsWith("LONG") && !sDataType.endsWith("DOUBLE") &&
       !sDataType.endsWith("BYTE") && !sDataType.endsWith("FLOAT") &&
       !sDataType.endsWith("INT"))
       return false;

    return true;
  }

  /**
   * Acts only for FOR. For a numeric left variable it enables the step controls and fixes the
   * direction from the operator: < and <= lock Increment, > and >= lock Decrement, and other
   * operators leave the direction open. A non-numeric variable disables and clears the step.
   */
  private void OnOperatorSelection()
  {
    if(SELECTION!=FOR )
      return;

    if(cmbOperators.getTextValue().equals(""))
    {
      cmbRightMapTo.setSelectedIndex(0);
    }

    if(cmbLeftMapTo.getTextValue().equals("Variable"))
    {
      String sLeftType = (String)ivLeftAdvType.elementAt(cmbLeftQualifiers.getSelectedIndex());

      if(isNumericType(sLeftType))
      {
        dfsIncrement.setEnabled(true);
        cmbIncDec.setEnabled(true);

        if(cmbOperators.getSelectedIndex() >= 0)
        {
          String sOperation = (String)cmbOperators.getSelectedItem();
          sOperation = sOperation.trim();

          if(sOperation.equals("<=") || sOperation.equals("<"))
          {
            cmbIncDec.setTextValue("Increment");
            cmbIncDec.setEnabled(false);
          }
          else if(sOperation.equals(">=") || sOperation.equals(">"))
          {
            cmbIncDec.setTextValue("Decrement");
            cmbIncDec.setEnabled(false);
          }
          else
            cmbIncDec.setEnabled(true);
        }
      }
      else
      {
        dfsIncrement.setEnabled(false);
        dfsIncrement.setTextValue("");
        cmbIncDec.setEnabled(false);
      }
    }
  }

  /**
   * Rebuilds the operators from the left operand's type. The empty item, == and != are always
   * offered; numeric types add the ordering operators and boolean types add && and ||. With an
   * empty variable qualifier the list stays empty, and with an empty task qualifier it keeps the
   * three base items.
   */
  private void OnLeftQualifierSelection()
  {
    cmbOperators.removeAllItems();

    if(cmbLeftMapTo.getTextValue().equals("Variable"))
    {
      if(cmbLeftQualifiers.getSelectedItem().equals(""))
        return;

      String sAdvLeftType = (String)ivLeftAdvType.elementAt(cmbLeftQualifiers.getSelectedIndex());

      cmbOperators.addItem("");
      cmbOperators.addItem("==");
      cmbOperators.addItem("!=");
      cmbOperators.setSelectedIndex(0);

      if(isNumericType(sAdvLeftType))
      {
        cmbOperators.addItem("<");
        cmbOperators.addItem(">");
        cmbOperators.addItem("<=");
        cmbOperators.addItem(">=");
      }
      else if(sAdvLeftType.toUpperCase().equals("BOOLEAN"))
      {
        cmbOperators.addItem("&&");
        cmbOperators.addItem("||");
      }
    }
    else if(cmbLeftMapTo.getTextValue().equals("Adapter Task"))
    {
      cmbOperators.addItem("");
      cmbOperators.addItem("==");
      cmbOperators.addItem("!=");
      cmbOperators.setSelectedIndex(0);

      if(cmbLeftQualifiers.getSelectedItem().equals(""))
        return;

      try
      {
        // The task's type comes from its output atp row, and the first row returned is used.
        String msAdtKey = (String)ivLeftAdtKey.elementAt(cmbLeftQualifiers.getSelectedIndex());
        tcDataSet qds = new tcDataSet();
        qds.setQuery(getDatabase(), "SELECT ATP_TYPE FROM   adt adt, atp atp WHERE  adt.adt_key="+msAdtKey+" AND "+
            "adt.adt_key=atp.adt_key AND atp.ATP_IN_OUT_FLAG='Output'");
        qds.executeQuery();

        if(isNumericType(qds.getString("ATP_TYPE")))
        {
          cmbOperators.addItem("<");
          cmbOperators.addItem(">");
          cmbOperators.addItem("<=");
          cmbOperators.addItem(">=");
        }
        else if(qds.getString("ATP_TYPE").toUpperCase().endsWith("BOOLEAN"))
        {
          cmbOperators.addItem("&&");
          cmbOperators.addItem("||");
        }
      }
      catch(Exception e) { e.printStackTrace();}
    }

    if(cmbOperators.getItemCount()>0)
      cmbOperators.setSelectedIndex(0);
  }

  /**
   * The first call loads the output parameter types of every task in the adapter into ihTaskTypes,
   * and later calls read only that cache. If no rows come back, the cache stays empty but
   * non-null, so later calls return false without querying. An unknown key maps to null, which
   * isNumericType treats as not numeric.
   */
  private boolean isNumericTask(String psAdtKey)
  {
    try
    {
      if(ihTaskTypes != null)
      {
        String sTaskType = (String)ihTaskTypes.get(psAdtKey);
        return isNumericType(sTaskType);
      }
      else
        ihTaskTypes = new Hashtable();

      tcDataSet moATP = new tcDataSet();
      moATP.setQuery(getDatabase(), "select * from atp " +
        "where adt_key in (select adt_key from " +
        "adt where adp_key = "+dfsADP_KEY.getTextValue()+") and " +
        "atp_in_out_flag = 'Output'");

      moATP.executeQuery();

      int nRowCount = moATP.getRowCount();

      if(nRowCount == 0)
        return false;

      for(int i = 0; i < nRowCount; i++)
      {
        moATP.goToRow(i);
        String sAdtKey = moATP.getString("adt_key");
        String sAtpType = moATP.getString("atp_type");
        ihTaskTypes.put(sAdtKey, sAtpType);
      }

      //Updated Hashtable
      String sTaskType = (String)ihTaskTypes.get(psAdtKey);
      return isNumericType(sTaskType);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
}
