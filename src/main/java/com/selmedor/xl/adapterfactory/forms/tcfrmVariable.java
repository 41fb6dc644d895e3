/*
 * Shows a Swing form for creating or editing one adapter variable row in table adv, which belongs
 * to a parent adapter row in adp. jbInit sets the query and column bindings, lays out the fields
 * and wires three listeners in a chain: the data type choice rebuilds the Map To list, the Map To
 * choice rebuilds the qualifier list and the literal-value editor, and the qualifier choice sets
 * ioMapType. loadForAdd and loadForEdit set the keys first and then call jbInit. Only loadForAdd
 * reads the adapter type that the data type listener later consults. Before the superclass saves,
 * OnSave and okayToSave check the Map To choice, the variable name rules, duplicate names and the
 * description.
 */
package com.selmedor.xl.adapterfactory.forms;

import com.selmedor.xl.client.util.tcLitFactory;
import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcColorLabel;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDataSetReader;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

public class tcfrmVariable extends tcfrmMain
{
    /**
     * Values passed to lbLiteral.setState: a Date literal gets LABEL_LOOKUP and every other
     * literal type gets LABEL_NORMAL.
     */
    final byte LABEL_NORMAL = 6;
    final byte LABEL_LOOKUP = 1;
    private tcCheckBox cbFinal = new tcCheckBox();
    /**
     * Adapter type read from adp.ADP_TYPE in loadForAdd. When it is "T" or "A", three definition
     * entries are added to Map To. It stays null until loadForAdd sets it, and the listener
     * compares with "T".equalsIgnoreCase(ioType), so a null value is tolerated there.
     */
    private String ioType ;
    /**
     * Code derived by setQualifierSelection from the current Map To and qualifier choices.
     */
    private String ioMapType =null;
    private tcScrollPane SP1 = new tcScrollPane();
    /**
     * Hidden field bound to ADP_KEY. It holds the parent adapter key that okayToSave uses in its
     * duplicate-name query.
     */
    private tcTextField txtAdpKey = new tcTextField();
    /**
     * Hidden holder for the variable's own key. It is filled only by loadForEdit and has no column
     * binding.
     */
    private tcTextField txtAdvKey = new tcTextField();
    private tcLabel lbVariableName = new tcLabel("Variable Name");
    private tcLabel lbDataType = new tcLabel("Type");
    private tcLabel lbDesc = new tcLabel("Description");
    private tcLabel lbMapTo = new tcLabel("Map To");
    private tcLabel lbQualifier = new tcLabel("Qualifier");
    private tcColorLabel lbLiteral = new tcColorLabel("Literal Value", LABEL_NORMAL);
    private tcTextField txtVariableName = new tcTextField();
    private tcDataComboBox cmbDataType = new tcDataComboBox();
    private tcJTextArea txtDesc = new tcJTextArea();
    private tcDataComboBox cmbMapTo = new tcDataComboBox();
    private tcDataComboBox cmbQualifierList = new tcDataComboBox();
    private tcGroupBox gbMainGroupBox = new tcGroupBox();
// IT Resource Components
    private tcDataComboBox cmbResourceType = new tcDataComboBox();
    /**
     * Hidden field bound to svd_key. cmbResourceType copies the svd_key of the chosen lookup row
     * into it through addDataField, so choosing a resource type stores its key.
     */
    private tcTextField dfsSvdKey=new tcTextField();
// New Field to show length of the col
    private tcTextField txtColLength = new tcTextField();

    /**
     * Variable name captured at load time. okayToSave compares the current name with it to decide
     * whether a duplicate-name query is needed.
     */
    private String isVarName;
    /**
     * Set to true by loadForEdit and to false by loadForAdd. A false value forces the
     * duplicate-name check even when the name is unchanged.
     */
    private boolean isEdited = false;
    /**
     * The literal editor most recently built by setLiteralField. It is replaced each time a new
     * editor is created.
     */
    private tcDataSetReader dtRed = null;
    /**
     * Set when setLiteralField removes the ADV_MAP_VALUE editor and cleared when it adds a new
     * one. When it is still set, OnSave blanks ADV_MAP_VALUE so the removed literal is not written
     * back.
     */
    private boolean ibLitValueRemoved = false;
    /**
     * Assigned only by the form-taking constructor, before jbInit hands it to
     * cmbResourceType.setParentWindow. With the boolean constructor it is still null at that call.
     */
    private tcBaseForm ioParent;

    /**
     * Builds the form at once. ioParent is assigned before jbInit so the resource lookup combo
     * gets a parent window. Failures are printed and setInitComplete is not called.
     */
    public tcfrmVariable(tcBaseForm poForm)
    {
        super(poForm);
        try
        {
            ioParent = poForm;
            jbInit();
            setInitComplete(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Passing false builds nothing, which leaves jbInit to loadForAdd or loadForEdit. A failing
     * jbInit marks initialisation as incomplete.
     */
    public tcfrmVariable(boolean pbJBInit)
    {
        if(pbJBInit)
        {
            try
            {
                jbInit();
                setInitComplete(true);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                setInitComplete(false);
            }
        }
    }

    public void jbInit()
        throws Exception
    {
        // The join to adp brings ADP_TYPE into each variable row. The column-name array below must
        // list the select columns in the same order, including ADV_FINAL appearing twice.
        setQueryString("SELECT ADV.ADV_FINAL,ADV.adv_field_length,ADP.ADP_TYPE,ADV.ADV_KEY, ADV.ADP_KEY, ADV_NAME, ADV_DATA_TYPE,ADV_DESC, ADV_UPDATE, ADV_UPDATEBY, ADV_ROWVER, ADV_NOTE, ADV_MAP_TO,ADV_MAP_QUALIFIER, ADV_MAP_VALUE, ADV_FINAL, ADV.SVD_KEY FROM adv adv, adp adp WHERE adp.adp_key=adv.adp_key");
        setColumnNames(new String[] {"ADV_FINAL", "adv_field_length","ADP_TYPE", "ADV_KEY", "ADP_KEY", "ADV_NAME", "ADV_DATA_TYPE",
                    "ADV_DESC", "ADV_UPDATE", "ADV_UPDATEBY", "ADV_ROWVER", "ADV_NOTE", "ADV_MAP_TO",
                    "ADV_MAP_QUALIFIER", "ADV_MAP_VALUE", "ADV_FINAL","SVD_KEY"});
        // adv_key and adp_key together identify the row, and adv_rowver is the row-version column
        // the base form uses.
        setKeyNames(new String[] {"adv_key", "adp_key"});
        setRowverNames(new String[] {"adv_rowver"});
        setDataObjName("com.selmedor.xl.client.dataobj.tcADVClient");
        setTableName("adv");
        add(gbMainGroupBox, new XYConstraints(5, 5, 320, 280));
        txtAdpKey.setVisible(false);
        txtAdpKey.setColumnName("ADP_KEY");
        txtAdvKey.setVisible(false);
        gbMainGroupBox.setTitle("Adapter Variable");
        gbMainGroupBox.add(txtAdpKey);
        gbMainGroupBox.add(txtAdvKey);
        gbMainGroupBox.add(txtColLength);
        cbFinal.setText("Final");
        gbMainGroupBox.add(cbFinal, new XYConstraints(5, 5, -1, -1));
        gbMainGroupBox.add(lbVariableName, new XYConstraints(5, 35, -1, -1));
        lbVariableName.setHorizontalAlignment(4);
        gbMainGroupBox.add(txtVariableName, new XYConstraints(100, 35, 180, -1));
        gbMainGroupBox.add(lbDataType, new XYConstraints(5, 65, -1, -1));
        lbDataType.setHorizontalAlignment(4);
        gbMainGroupBox.add(cmbDataType, new XYConstraints(100, 65, 180, -1));
        gbMainGroupBox.add(lbDesc, new XYConstraints(5, 95, -1, -1));
        lbMapTo.setHorizontalAlignment(4);
        SP1.add(txtDesc);
        gbMainGroupBox.add(SP1, new XYConstraints(100, 98, 180, 50));
        gbMainGroupBox.add(lbMapTo, new XYConstraints(5, 158, -1, -1));
        lbMapTo.setHorizontalAlignment(4);
        gbMainGroupBox.add(cmbMapTo, new XYConstraints(100, 158, 180, 22));
        gbMainGroupBox.add(lbQualifier, new XYConstraints(5, 188, -1, -1));
        lbQualifier.setHorizontalAlignment(4);
        gbMainGroupBox.add(cmbQualifierList, new XYConstraints(100, 188, 180, 22));
        gbMainGroupBox.add(lbLiteral, new XYConstraints(5, 218, -1, -1));
//added IT resource field code Also the svd key is set the cmbResourceType
        cmbResourceType.setParentWindow(ioParent);
        // The resource type combo shows svd_svr_type from svd. Its blank entry lets the user
        // choose nothing, which validateInputData rejects when the data type is IT Resource.
        cmbResourceType.setLookupColumnName("svd_svr_type");
        cmbResourceType.addDataField(dfsSvdKey,"svd_key");
        cmbResourceType.setAddBlankEntry(true);
        cmbResourceType.setLookupQuery("select svd_svr_type, svd_key from svd");
        gbMainGroupBox.add(dfsSvdKey,null);
        dfsSvdKey.setVisible(false);
        dfsSvdKey.setColumnName("svd_key");
        cmbResourceType.setVisible(false);
       // Placed at the same position as cmbQualifierList. It is shown only for the IT Resource
       // data type, where it takes the qualifier's place.
       gbMainGroupBox.add(cmbResourceType,new XYConstraints(100,188,180,-1));
//END IT resource code section
        lbLiteral.setHorizontalAlignment(4);
        txtVariableName.setColumnName("ADV_NAME");
        cmbDataType.setColumnName("ADV_DATA_TYPE");
        txtDesc.setColumnName("ADV_DESC");
        cmbMapTo.setColumnName("ADV_MAP_TO");
        cmbQualifierList.setColumnName("ADV_MAP_QUALIFIER");
        cbFinal.setColumnName("ADV_FINAL");
        lbLiteral.setVisible(false);
        txtColLength.setColumnName("adv_field_length");
        txtColLength.setVisible(false);
        txtVariableName.setRequired(true);
        txtVariableName.setCaption("'Variable Name'");
        cmbDataType.setRequired(true);
        cmbDataType.setCaption("'Data Type'");
        txtDesc.setRequired(true);
        txtDesc.setCaption("'Description'");
        // These fixed entries are the only data types. Their exact spelling is matched by the
        // listeners, by addLiteralQualifiers and by tcLitFactory.getLitField.
        cmbDataType.addItem("Object");
        cmbDataType.addItem("IT Resource");
        cmbDataType.addItem("String");
        cmbDataType.addItem("Boolean");
        cmbDataType.addItem("Character");
        cmbDataType.addItem("Byte");
        cmbDataType.addItem("Date");
        cmbDataType.addItem("Integer");
        cmbDataType.addItem("Float");
        cmbDataType.addItem("Long");
        cmbDataType.addItem("Short");
        cmbDataType.addItem("Double");
        cmbDataType.addItem("Map");
        cmbDataType.addItem("List");
        // On every data type change, any literal editor is dropped and the Map To list is rebuilt
        // from scratch. For example, String on a type "A" adapter gives blank, Literal, Resolve at
        // runtime, the three definitions and Adapter References. Object replaces the whole list
        // with only Adapter References, and IT Resource replaces it with only Resolve at runtime.
        cmbDataType.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                String msSelectedType = cmbDataType.getTextValue().trim();
                setLiteralField("");
                lbLiteral.setVisible(false);
                cmbMapTo.removeAllItems();
                cmbQualifierList.removeAllItems();
                cmbMapTo.addItem("");
                cmbMapTo.addItem("Literal");
                cmbMapTo.addItem("Resolve at runtime");
                if("T".equalsIgnoreCase(ioType) || "A".equalsIgnoreCase(ioType))
                {
                    cmbMapTo.addItem("Organization Definition");
                    cmbMapTo.addItem("Process Definition");
                    cmbMapTo.addItem("User Definition");
                }
                if(msSelectedType.equalsIgnoreCase("String"))
                    cmbMapTo.addItem("Adapter References");
                if(msSelectedType.equalsIgnoreCase("Object"))
                {
                    cmbMapTo.removeAllItems();
                    cmbMapTo.addItem("Adapter References");
                    lbQualifier.setText("Qualifier");
                }
                if(msSelectedType.equalsIgnoreCase("Date"))
                    cmbMapTo.addItem("System Date");
//add a case for IT Resource
                if(msSelectedType.equalsIgnoreCase("IT Resource"))
                {
                    cmbMapTo.removeAllItems();
                    cmbMapTo.addItem("Resolve at runtime");
                    cmbResourceType.setVisible(true);
                 lbQualifier.setVisible(true);
                 lbQualifier.setText("Resource Type");
                }
                else
                {
                    cmbResourceType.setVisible(false);
                  // A non-IT Resource type hides the resource combo and moves it back to its first
                  // entry, so a previously chosen resource type does not stay selected.
                  cmbResourceType.setSelectedIndex(0);
                 }
//end case IT Resource
                cmbMapTo.setSelectedIndex(0);
            }

       });
        cmbMapTo.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // getTextValue can return null, for example while the list is being emptied by
                // removeAllItems, and this guard skips such events.
                if(cmbMapTo.getTextValue() == null)
                    return;
                String isSelection = cmbMapTo.getTextValue().trim();
                String msSelectedType = cmbDataType.getTextValue().trim();
                // Each branch sets up the qualifier list and the literal editor for one Map To
                // choice. Adapter References loads the reference qualifiers and removes the
                // literal editor. Literal lists the data type as the single qualifier and builds
                // an editor for that type.
                if(isSelection.equals("Adapter References"))
                {
                    addAdapterRefQualifiers();
                    lbLiteral.setVisible(false);
                    setLiteralField("");
                } else
                if(isSelection.equals("Literal"))
                {
                    addLiteralQualifiers();
                    setLiteralField(cmbDataType.getTextValue());
                } else
                if(isSelection.equals("Resolve at runtime"))
                {
                    // A value resolved at runtime cannot be final, so the Final box is cleared
                    // here and again in OnSave.
                    cbFinal.setSelected(false);
                    addLiteralQualifiers();
                    cmbQualifierList.setVisible(false);
             // The qualifier label stays visible for IT Resource because the resource type combo
             // sits in the qualifier's place under it.
             if(msSelectedType.equalsIgnoreCase("IT Resource"))
                    {
                     lbQualifier.setVisible(true);
                    }
           else
                    {
                 lbQualifier.setVisible(false);
                    }
                    lbLiteral.setVisible(false);
                    setLiteralField("");
                } else
                if(isSelection.equals("System Date"))
                {
                    addLiteralQualifiers();
                    setLiteralField("");
                    lbLiteral.setVisible(false);
                    cmbQualifierList.setVisible(false);
                    lbQualifier.setVisible(false);
                } else
                if(isSelection.equals(""))
                {
                    setLiteralField("");
                    lbLiteral.setVisible(false);
                    cmbQualifierList.removeAllItems();
                    cmbQualifierList.setVisible(false);
                    lbQualifier.setVisible(false);
                }
            }

        });
        cmbQualifierList.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The Map To text is read at event time, so the mapping code follows whichever Map
                // To entry is current when a qualifier is picked.
                setQualifierSelection(cmbMapTo.getTextValue(), cmbQualifierList.getTextValue());
            }

        });
    }

    /**
     * Removes every component in the group box whose column is ADV_MAP_VALUE. It walks the index
     * from the end so removals do not shift components not yet visited. A null or empty type stops
     * after removal and leaves ibLitValueRemoved true. Otherwise tcLitFactory builds an editor for
     * the type name, which must be a tcDataSetReader for the cast below. The editor is bound to
     * ADV_MAP_VALUE and placed beside the literal label.
     */
    private void setLiteralField(String psDataType)
    {
        int numOfComp = gbMainGroupBox.getComponentCount();
        for(int i = numOfComp - 1; i >= 0; i--)
        {
            Component cmpToRemove = gbMainGroupBox.getComponent(i);
            if(cmpToRemove instanceof tcDataSetReader)
            {
                tcDataSetReader dtRedToMemove = (tcDataSetReader)cmpToRemove;
                if(dtRedToMemove.getColumnName() != null && dtRedToMemove.getColumnName().equalsIgnoreCase("ADV_MAP_VALUE"))
                {
                    cmpToRemove.setVisible(false);
                    gbMainGroupBox.remove(cmpToRemove);
                    ibLitValueRemoved = true;
                }
            }
        }

        if(psDataType == null || psDataType.equals(""))
            return;
        JComponent cmpLiteral = tcLitFactory.getLitField(psDataType);
        dtRed = (tcDataSetReader)cmpLiteral;
        dtRed.setColumnName("ADV_MAP_VALUE");
        cmpLiteral.setVisible(true);
        lbLiteral.setVisible(true);
        if(psDataType.equalsIgnoreCase("Date"))
            lbLiteral.setState(LABEL_LOOKUP);
        else
            lbLiteral.setState(LABEL_NORMAL);
        // A new Boolean editor with no value defaults to TRUE. For example, choosing Literal for
        // Boolean shows TRUE rather than an empty value.
        if(psDataType.equals("Boolean") && dtRed.getTextValue().equals(""))
            dtRed.setTextValue("TRUE");
        gbMainGroupBox.add(cmpLiteral, new XYConstraints(100, 218, 180, -1));
        ibLitValueRemoved = false;
    }

    /**
     * Offers exactly one qualifier equal to the data type name, for example Integer gives Integer.
     * The match is case-sensitive, so an unmatched text leaves the list empty, though it is still
     * made visible.
     */
    private void addLiteralQualifiers()
    {
        cmbQualifierList.removeAllItems();
        if(cmbDataType.getTextValue().equals("Boolean"))
            cmbQualifierList.addItem("Boolean");
        else
        if(cmbDataType.getTextValue().equals("Integer"))
            cmbQualifierList.addItem("Integer");
        else
        if(cmbDataType.getTextValue().equals("Float"))
            cmbQualifierList.addItem("Float");
        else
        if (cmbDataType.getTextValue().equals("Short"))
            cmbQualifierList.addItem("Short");
        else
        if (cmbDataType.getTextValue().equals("Long"))
            cmbQualifierList.addItem("Long");
        else
        if (cmbDataType.getTextValue().equals("Double"))
            cmbQualifierList.addItem("Double");
        else
        if (cmbDataType.getTextValue().equals("Character"))
            cmbQualifierList.addItem("Character");
         else
        if (cmbDataType.getTextValue().equals("IT Resource"))
            cmbQualifierList.addItem("IT Resource");
        else
        if(cmbDataType.getTextValue().equals("String"))
            cmbQualifierList.addItem("String");
        else
        if(cmbDataType.getTextValue().equals("Byte"))
            cmbQualifierList.addItem("Byte");
        else
        if(cmbDataType.getTextValue().equals("Date"))
            cmbQualifierList.addItem("Date");
        else
        if(cmbDataType.getTextValue().equals("Object"))
            cmbQualifierList.addItem("Object");
         else
        if(cmbDataType.getTextValue().equals("Map"))
            cmbQualifierList.addItem("Map");
        else
        if(cmbDataType.getTextValue().equals("List"))
            cmbQualifierList.addItem("List");
        cmbQualifierList.setVisible(true);
        lbQualifier.setVisible(true);
    }

    /**
     * A String type offers only Event Handler Name, and every other type offers the two reference
     * kinds.
     */
    private void addAdapterRefQualifiers()
    {
        cmbQualifierList.removeAllItems();
        cmbQualifierList.setVisible(true);
        lbQualifier.setVisible(true);
        if(cmbDataType.getTextValue().equalsIgnoreCase("String"))
            cmbQualifierList.addItem("Event Handler Name");
        else
        {
	    cmbQualifierList.addItem("Database Reference");
	    cmbQualifierList.addItem("Data Object Reference");
         }
    }

    /**
     * The adapter key is stored before jbInit, which does not reset it. The adapter type is read
     * afterwards. The definition entries are added here directly because the current Map To list
     * was built before ioType was known. If the type lookup fails, ioType is null, the
     * equalsIgnoreCase call throws, and the exception is printed, skipping the rest.
     */
    public void loadForAdd(tcBaseForm pParentWin, tcDataSet pQDS, String psAdpKey)
    {
        try
        {
          
            txtAdpKey.setValue(psAdpKey);
            setParentWindow(pParentWin);
            jbInit();
            setInitComplete(true);
             ioType= getAdapterType(psAdpKey);
            if(ioType.equalsIgnoreCase("T")|| ioType.equalsIgnoreCase("A"))
             { 
                cmbMapTo.addItem("Organization Definition");
                cmbMapTo.addItem("Process Definition");
                cmbMapTo.addItem("User Definition");
             }
            isEdited = false;
            // The name is captured right after building the form, so for a new variable it is
            // normally empty. okayToSave then replaces it with the typed name.
            isVarName = txtVariableName.getTextValue();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sets the keys, builds the form and attaches pQDS with its own query so the bound fields show
     * the stored row. isVarName is captured only after that, so it holds the saved name used for
     * the rename check.
     */
    public void loadForEdit(tcBaseForm pParentWin, tcDataSet pQDS, String psAdpKey, String psAdvKey)
    {
        try
        {
           
            txtAdpKey.setValue(psAdpKey);
            txtAdvKey.setValue(psAdvKey);
            setParentWindow(pParentWin);
            jbInit();
            setLiteralField(cmbDataType.getTextValue());
            setQueryString(pQDS.getQuery());
            setDataSet(pQDS);
            setInitComplete(true);
            isVarName = txtVariableName.getTextValue();
			// svd_key is not bound to the visible combo, so for IT Resource rows the type name is
			// looked up separately and shown in cmbResourceType.
			String msSvdKey = pQDS.getString("svd_key");
            if(pQDS.getString("adv_data_type").equals("IT Resource"))
                 setResourceType(msSvdKey);
            isEdited = true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

 /**
  * The key passes through toKeyLiteral, so only a decimal number is placed in the SQL. Any
  * failure, including a non-numeric key, prints the error and returns null.
  */
 public String getAdapterType(String psAdpKey)
    {
         try
        {
            tcDataSet qds = new tcDataSet();
            qds.setQuery(getDatabase(), "SELECT ADP_TYPE FROM adp WHERE adp_key="+ toKeyLiteral(psAdpKey));
            qds.executeQuery();
              return qds.getString("ADP_TYPE");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;

        }
    }

    /**
     * An empty qualifier returns early and leaves the previous ioMapType in place. Under Literal,
     * only qualifiers ending in " Literal" map to a code, and any other qualifier gives an empty
     * string. A Map To text matched by no branch shows an error dialog and leaves ioMapType
     * unchanged.
     */
    private void setQualifierSelection(String psMapTo, String psQualifier)
    {
        if(psQualifier == null || psQualifier.equals(""))
            return;
        if(psMapTo.equalsIgnoreCase("Literal"))
            if(psQualifier.equalsIgnoreCase("String Literal"))
                ioMapType = "STRING_LITERAL";
            else
            if(psQualifier.equalsIgnoreCase("Character Literal"))
                ioMapType = "CHAR_LITERAL";
            else
            if(psQualifier.equalsIgnoreCase("Integer Literal"))
                ioMapType = "INTEGER_LITERAL";
            else
            if(psQualifier.equalsIgnoreCase("Long Literal"))
                ioMapType = "LONG_LITERAL";
            else
            if(psQualifier.equalsIgnoreCase("Float Literal"))
                ioMapType = "FLOAT_LITERAL";
            else
            if(psQualifier.equalsIgnoreCase("Double Literal"))
                ioMapType = "DOUBLE_LITERAL";
            else
            if(psQualifier.equalsIgnoreCase("Short Literal"))
                ioMapType = "SHORT_LITERAL";
            else
            if(psQualifier.equalsIgnoreCase("Boolean Literal"))
                ioMapType = "BOOLEAN_LITERAL";
            else
               if(psQualifier.equalsIgnoreCase("Byte Literal"))
                ioMapType = "BYTE_LITERAL";
            else
            ioMapType = "";
        else
        if(psMapTo.equalsIgnoreCase("Adapter References"))
            ioMapType = "ADP_OBJ_REFERENCE";
        else
        if(psMapTo.equalsIgnoreCase("Adapter Task"))
            ioMapType = "ADAPTERTASK";
        else
        if(psMapTo.equalsIgnoreCase("Adapter Variables"))
            ioMapType = "ADAPTERVARIABLE";
        else
        if(psMapTo.equalsIgnoreCase("Resolve at runtime"))
            ioMapType = "RESOLVEATRUNTIME";
        else
        if(psMapTo.equalsIgnoreCase("System Date"))
            ioMapType = "SYSDATE";
        else
            new tcErrorDialog(getFrame(), "Not valid MapTo value.");
    }

    /**
     * Checks run in order, and the first failure shows its dialog and returns false. The order is:
     * an IT Resource without a resource type, Adapter Task with no qualifiers, then a blank
     * description. Past those checks, every branch returns true.
     */
    private boolean validateInputData()
    {
      if (cmbDataType.getTextValue().equals("IT Resource") && cmbResourceType.getTextValue().trim().equals("")) {
        new tcErrorDialog(getFrame(), "IT Resource Type must be specified.");
        return false;
      }
        if(cmbMapTo.getTextValue().equals("Adapter Task")&&(cmbQualifierList.getItemCount() == 0))
        {
            new tcErrorDialog(getFrame(), "No adapter tasks defined.");
            return false;
        }
       if(txtDesc.getText().trim().equals(""))
        {
            new tcErrorDialog(getFrame(), "Description cannot be blank");
            return false;
        }
       
       if(cmbMapTo.getTextValue().equals("Resolve at runtime"))
        {
               return true;
        }
        if(!cmbMapTo.getTextValue().equals("") && !cmbMapTo.getTextValue().equals("System Date")  )
        {
              return true;
          }
           else return true;
    }

    @Override
    public void OnSave()
    {
        // Forces Final off for runtime-resolved values before anything else. A blank Map To then
        // stops the save before the superclass is reached.
        if(cmbMapTo.getTextValue().trim().equals("Resolve at runtime"))
            cbFinal.setSelected(false);
        if(cmbMapTo.getTextValue().equals(""))
        {
            new tcErrorDialog(getFrame(), "Select an element from the Map To combo box");
            return;
        }
        // When the literal editor was removed, the dataset still holds the old ADV_MAP_VALUE.
        // Blanking it here means the superclass saves an empty value instead.
        if(ibLitValueRemoved)
            try
            {
                getDataSet().setString("ADV_MAP_VALUE", "");
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        super.OnSave();
    }

    @Override
    public boolean okayToSave()
    {
        try
        {
            // For a new variable isVarName is empty, so it takes the typed name. The check below
            // still runs because isEdited is false.
            if(isVarName.equals(""))
                isVarName = txtVariableName.getTextValue();
            if(txtVariableName.getTextValue().indexOf(" ") > -1)
            {
                new tcErrorDialog(getFrame(), "Remove any spaces in the Variable Name field.");
                return false;
            }
            if(!tcValidateString.validateEnglishString(txtVariableName.getTextValue()))
            {
                new tcErrorDialog(getFrame(), "Only English Characters are allowed in the varaible name field.");
                return false;
             }
          if(!tcValidateString.validateStartWithEnglish(txtVariableName.getTextValue()))
            {
                new tcErrorDialog(getFrame(), "Varaible name field should start with an alphabet.");
                return false;
            }
             
            if(!isVarName.equals(txtVariableName.getTextValue()) || !isEdited)
            {
                tcDataSet qds = new tcDataSet();
                // Single quotes in the name are doubled so the name stays one SQL string literal.
                // For example, a'b becomes 'a''b'. The adapter key goes through toKeyLiteral.
                qds.setQuery(getDatabase(), "SELECT * FROM adv WHERE adv_name='" + txtVariableName.getTextValue().replace("'", "''") + "' AND adp_key=" + toKeyLiteral(txtAdpKey.getTextValue()));
                qds.executeQuery();
                int nRowCount = qds.getRowCount();
                if(nRowCount > 0)
                {
                    // One error dialog is shown for each matching row before the save is refused.
                    for(int i = 0; i < nRowCount; i++)
                    {
                        qds.goToRow(i);
                        new tcErrorDialog(getFrame(), "Duplicate variable name: " + qds.getString("adv_name"));
                    }

                    return false;
                }
            }
            if (validateInputData()== true)
            return true;
           else
             return false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }
     /**
      * Looks up the type name for the stored svd_key and sets it as the combo text. On failure the
      * error is printed and the combo is left as it was.
      */
     private void setResourceType(String psSvdKey)
    {
        tcDataSet moSVD = new tcDataSet();
        try
        {
            moSVD.setQuery(getDatabase(), "select svd_svr_type from svd where svd_key = "+toKeyLiteral(psSvdKey));
            moSVD.executeQuery();
            cmbResourceType.setTextValue(moSVD.getString("svd_svr_type"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
     }

    /**
     * Trims and parses the key as a long and returns its decimal text, for example " 0042 "
     * becomes "42". A null or non-numeric key throws, and the callers catch and print the
     * exception.
     */
    private static String toKeyLiteral(String psKey)
    {
        return String.valueOf(Long.parseLong(psKey.trim()));
    }
}
