/*
 * Edits the mapping row for one adv variable, reading adv rows left-joined to mav. jbInit lays out
 * the controls and fills Map To. A Map To change runs setMapToSelection, which resets the layout
 * and rebuilds the qualifier list. A qualifier change runs setQualifierSelection, which writes a
 * column name into the MAV_MAP_VALUE editor and a length into txtColLength. The qualifier builders
 * and setQualifierSelection share lookup state such as ihSDK_ColName_ColLength, ivSvrKeys and
 * ihSDKTblName. loadForAddMapping and loadForEditMapping set the variable fields and then run
 * jbInit, and OnSave swaps display qualifier labels for stored ones around the base save.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.util.tcLitFactory;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcColumnMetaData;
import com.selmedor.xl.dataobj.util.tcStructureUtil;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcActionAdapter;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcColorLabel;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDataSetReader;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class tcfrmMapMilVariable extends tcfrmMain
  {
  /**
   * __ASSIGN_TO_GROUP and __ROLE are compared against stored qualifier values, and
   * __ASSIGN_TO_ROLE and __USER_TYPE against list entries. setQualifierSelection resolves both
   * __ROLE and __USER_TYPE to usr_emp_type, so either label gives the same column.
   */
  private static final String __ROLE = "Role";
  private static final String __ASSIGN_TO_ROLE = "Assigned To Role";
  private static final String __ASSIGN_TO_GROUP = "Assigned To Group";
  private static final String __USER_TYPE = "User Type";
  
  /**
   * Static, so every instance on a thread shares one slot; loadForEditMapping puts "EDIT_FORM"
   * into it for the calling thread, and this class never removes it.
   */
  public static ThreadLocal tcFrmEditThreadLocal = new ThreadLocal();
  
  /**
   * Label states for lbLiteral: setLiteralField switches to LABEL_LOOKUP for Date literals and
   * back to LABEL_NORMAL for every other visible type.
   */
  final int LABEL_NORMAL                      = 6;
  final int LABEL_LOOKUP                      = 1;
  /**
   * HIDDEN and VISIBLE are the pnMode values of setLiteralField, where any value other than HIDDEN
   * shows the editor; HIDDEN is also what jbInit passes to enableNew.
   */
  final int HIDDEN                            = 0;
  final int VISIBLE                           = 1;
  final int SET_VALUE                         = 1;
  final int RETRIEVE_VALUE                    = 2;

  //Class variables
  private boolean ibEdit                      = false;
  /**
   * Maps a qualifier label to {column name, SQL length}. addProcessDataQualifiers and
   * addChildDataQualifiers add to it, and setQualifierSelection reads it for Process Data, Object
   * Data and IT Resources. Entries are put but never removed, so a label keeps the last value
   * stored under it, even one from an earlier list.
   */
  private Hashtable ihSDK_ColName_ColLength   = new Hashtable();
  /**
   * Tag for the kind of source, such as "LITERAL", "USERDATA" or "PROCESSDATA", set by
   * setMapToSelection and setQualifierSelection each time a source or qualifier is chosen.
   */
  private String ioMapType                    = null;
  /**
   * Hidden key fields bound to ADV_KEY and MIL_KEY; the loaders fill them, and getProcessKey reads
   * dfsMilKey to find the process.
   */
  private tcTextField dfsAdvKey               = new tcTextField();
  private tcTextField dfsMilKey               = new tcTextField();
  private tcLabel lbVariableName              = new tcLabel("Variable Name");
  private tcLabel lbDataType                  = new tcLabel("Data Type");
  private tcLabel lbMapTo                     = new tcLabel("Map To");
  private tcLabel lbQualifier                 = new tcLabel("Qualifier");
  /**
   * Created in the LABEL_NORMAL state; jbInit hides it, and only enableLiterals or setLiteralField
   * make it visible again.
   */
  private tcColorLabel lbLiteral              = new tcColorLabel("Literal Value", LABEL_NORMAL);
  private tcTextField dfsVariableName         = new tcTextField();
  private tcTextField dfsDataType             = new tcTextField();
  /**
   * Bound to MAV_MAP_TO. Its listener calls setMapToSelection, so every entry added in jbInit
   * needs a branch there; an entry with no branch would only remove the literal editor.
   */
  private tcDataComboBox cmbMapTo             = new tcDataComboBox();
  /**
   * Bound to MAV_MAP_QUALIFIER and rebuilt by each add...Qualifiers method. For IT Resource it
   * holds resource names whose keys sit at the same index in ivSvrKeys.
   */
  private tcDataComboBox cmbQualifierList     = new tcDataComboBox();
  /**
   * Hidden from jbInit onward and placed at the literal editor's position; no column name is set
   * on it, so removeLiteralField, which matches MAV_MAP_VALUE, passes over it.
   */
  private tcDataComboBox cmbMapValue          = new tcDataComboBox();
  /**
   * Lists the current form's child forms by description. Only addChildTables enables it, after
   * finding at least one child form, and its listener is ioAction.
   */
  private tcDataComboBox cmbItemType          = new tcDataComboBox();
  private tcTextField txtLiteral              = new tcTextField();
  private tcGroupBox gbMainGroupBox           = new tcGroupBox();
  /**
   * Bound to MAV_FIELD_LENGTH and never shown; it holds the chosen column's size as text, with "0"
   * where no size applies, such as Response Code or a Date user field.
   */
  private tcTextField txtColLength            = new tcTextField();
  /**
   * The tcDataSetReader view of the current literal editor, reassigned together with cmpLiteral in
   * setLiteralField.
   */
  private tcDataSetReader dtRed               = null;
  /**
   * Current editor bound to MAV_MAP_VALUE. For Literal it holds the typed value; for other sources
   * setQualifierSelection writes the resolved column name into it. Many methods cast it to
   * tcTextField, so they depend on tcLitFactory returning a tcTextField for the type in use.
   */
  private JComponent cmpLiteral               = new tcTextField();
  /**
   * SVR_KEY values in the same order as the IT resource names in cmbQualifierList; OnSave reads it
   * at the selected index.
   */
  private Vector ivSvrKeys                    = new Vector();
  /**
   * Label to tcColumnMetaData maps of user-defined columns, replaced each time the matching
   * qualifier list is built and read by setQualifierSelection for labels it has no fixed column
   * for.
   */
  private Hashtable ihActUserDefinedFields    = new Hashtable();
  private Hashtable ihUsrUserDefinedFields    = new Hashtable();
  private Hashtable ihObjUserDefinedFields    = new Hashtable();
  /**
   * Set once in jbInit from dfsVariableName; the qualifier builders check it to add entries such
   * as User Key, Process Instance or Organization ID only for inputs.
   */
  private boolean ibInputVariable;
  /**
   * The variable's adv_svd_key. It limits IT Resource qualifiers to resources of that svd key, and
   * the ITResourceLookupField queries match it against the sdp Type property.
   */
  private String isSvdKey;
  /**
   * Never added to the layout; setDataType stores the SVD_SVR_TYPE here and reads it back to build
   * the data type text.
   */
  private tcTextField dfsSvrType              = new tcTextField();
  /**
   * Set in initClassVars when the process has its own form; it adds Process Data to Map To and
   * Process Instance to the form field qualifiers.
   */
  private boolean ibHasProcessForm            = false;
  /**
   * Filled by initClassVars. isTosKey is the process key, isSdkKey and isSdkActiveVersion name the
   * form whose fields and child forms are listed, and isObjOrderFor is the resource object's
   * order-for flag.
   */
  private String isTosKey;
  private String isSdkKey;
  private String isSdkActiveVersion;
  private String isObjOrderFor;
  private tcLabel lbITType                    = new tcLabel("IT Asset Type");
  private tcDataComboBox cmbITAssetType       = new tcDataComboBox();
  /**
   * Hidden holder for the SVD_KEY of the chosen asset type, filled by the asset type listener and
   * read by the property listener.
   */
  private tcTextField dfsITAssetType          = new tcTextField();
  private tcLabel lbITProperty                = new tcLabel("IT Asset Property");
  private tcDataComboBox cmbITProperty        = new tcDataComboBox();
  /**
   * Hidden and bound to SPD_KEY, so the chosen IT asset property's key is what the row stores;
   * loadForEditMapping reads SPD_KEY back to restore both combos.
   */
  private tcTextField dfsITProperty           = new tcTextField();
  /**
   * adv_data_type of the variable. jbInit and the qualifier builders call methods on it, so a
   * loader must set it before jbInit runs.
   */
  private String isDataType;
  /**
   * Bound to MAV_MAP_OLD_VALUE. It starts disabled, and only setQualifierSelection, for some
   * sources, and ioAction, for a chosen child form, enable it.
   */
  private tcCheckBox icbOldValue              = new tcCheckBox();
  /**
   * Maps child form description to sdk_name. addChildTables fills it, addChildDataQualifiers uses
   * it to find the child form, and OnSave uses it to store MAV_MAP_CHILD_TABLE_NAME.
   */
  private HashMap ihSDKTblName                = new HashMap();
  /**
   * Null unless the String constructor is used. When it is set, jbInit offers the request target
   * and requester sources, initClassVars does not take isSdkKey from the process form, OnSave
   * writes rml_key, and loadForEditMapping reads the qualifier from the passed row.
   */
  private String isRmlKey                     = null;

  /**
   * Runs jbInit straight after the base form is built; if it throws, the exception is printed and
   * setInitComplete(true) is skipped.
   */
  public tcfrmMapMilVariable(tcBaseForm poForm)
    {
    super(poForm);
    try
      {
      jbInit();
      this.setInitComplete(true);
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    }
    
  /**
   * With pbJBInit false nothing is built here, and jbInit runs later from loadForAddMapping or
   * loadForEditMapping; with true, a failing jbInit sets the init flag to false explicitly.
   */
  public tcfrmMapMilVariable(boolean pbJBInit)
  {
	  if(pbJBInit){
		  try
	      {
	      jbInit();
	      this.setInitComplete(true);
	      }
		  catch (Exception exception)
		  {
			  exception.printStackTrace();
			  this.setInitComplete(false);
		  }
	  }
  }

  /**
   * Keeps only the RML key; no layout is built until a loader runs jbInit.
   */
  public tcfrmMapMilVariable(String rmlKey)
  {
   isRmlKey = rmlKey;
  }
  

  /**
   * Builds the form and fills the Map To choices.
   *
   * @throws Exception
   */
  public void jbInit() throws Exception
    {
     // adv is the left side of the outer join, so every adv row appears, with null mav columns
     // where no mapping exists yet.
     setQueryString("SELECT MAV_KEY,RML_KEY,MAV_DISPLAY_VALUE, MAV.MAV_MAP_OLD_VALUE, "
     + "MAV.MAV_FIELD_LENGTH, MAV.MIL_KEY, MAV.MAV_MAP_TO, MAV.MAV_MAP_QUALIFIER, "
     + "MAV.MAV_MAP_VALUE, MAV.SVR_KEY, MAV.SPD_KEY, ADV.ADV_KEY, ADV.SVD_KEY as ADV_SVD_KEY, "
     + "ADV.ADV_NAME, ADV.ADV_DATA_TYPE, MAV.MAV_ROWVER, MAV.MAV_MAP_CHILD_TABLE_NAME " 
     + " FROM adv adv left outer join mav mav " 
     + "on adv.adv_key=mav.adv_key");
     setColumnNames(new String[] {"MAV_DISPLAY_VALUE", "ADV_SVD_KEY", "MAV_MAP_FIELD_LENGTH",
     "ADV_FINAL", "ADV_KEY", "ADV_NAME", "ADV_DATA_TYPE", "SPD_KEY", "MAV_MAP_VALUE",
                    "MAV_MAP_OLD_VALUE", "MAV_MAP_CHILD_TABLE_NAME"});
     setKeyNames(new String[] {"mav_key", "mil_key", "adv_key"});
      setRowverNames(new String[] {"mav_rowver"});
     setDataObjName("com.selmedor.xl.client.dataobj.tcMAVClient");
     setTableName("mav");

     // Every control goes inside this one group box, which is also where removeLiteralField looks
     // for editors bound to MAV_MAP_VALUE.
     this.add(gbMainGroupBox, new XYConstraints(5, 5, 390, 250));

     icbOldValue.setColumnName("MAV_MAP_OLD_VALUE");
     icbOldValue.setEnabled(false);

     enableNew(HIDDEN);
     dfsAdvKey.setVisible(false);
     dfsAdvKey.setColumnName("ADV_KEY");
     dfsMilKey.setColumnName("MIL_KEY");
     dfsMilKey.setVisible(false);
     gbMainGroupBox.setTitle("Adapter Variable");
     gbMainGroupBox.add(dfsAdvKey);
     gbMainGroupBox.add(dfsMilKey);
     gbMainGroupBox.add(txtColLength);
     dfsVariableName.setEnabled(false);
     dfsDataType.setEnabled(false);
     cmbItemType.setEnabled(false);
     gbMainGroupBox.add(lbVariableName, new XYConstraints(5, 0, -1, -1));
     lbVariableName.setHorizontalAlignment(SwingConstants.RIGHT);
     // ioAction is declared at the end of the class, but instance field initialisers run before
     // constructor bodies, so it is already set when jbInit attaches it here.
     cmbItemType.addActionListener(ioAction);
     gbMainGroupBox.add(dfsVariableName, new XYConstraints(100, 0, 255, -1));
     gbMainGroupBox.add(lbDataType, new XYConstraints(5, 30, -1, -1));
     lbDataType.setHorizontalAlignment(SwingConstants.RIGHT);
     gbMainGroupBox.add(dfsDataType, new XYConstraints(100, 30, 255, -1));
     gbMainGroupBox.add(lbMapTo, new XYConstraints(5, 60, -1, -1));
     lbMapTo.setHorizontalAlignment(SwingConstants.RIGHT);
     gbMainGroupBox.add(cmbMapTo, new XYConstraints(100, 60, 130, -1));
     gbMainGroupBox.add(cmbItemType, new XYConstraints(235, 60, 121, -1));
     gbMainGroupBox.add(lbQualifier, new XYConstraints(5, 100, -1, -1));
     lbQualifier.setHorizontalAlignment(SwingConstants.RIGHT);
     gbMainGroupBox.add(cmbQualifierList, new XYConstraints(100, 100, 180, 23));
     gbMainGroupBox.add(icbOldValue, new XYConstraints(290, 100, -1, -1));
     icbOldValue.setText("Old Value");
     gbMainGroupBox.add(lbLiteral, new XYConstraints(5, 135, -1, -1));
     // The IT asset row overlaps the literal row (both at x 100, y 135 and 140), so setUpOne hides
     // the IT controls and setUpTwo hides the literal editor.
     gbMainGroupBox.add(lbITType, new XYConstraints(5, 140, -1, -1));
     lbITType.setHorizontalAlignment(SwingConstants.RIGHT);
     gbMainGroupBox.add(cmbITAssetType, new XYConstraints(100, 140, 180, -1));
     gbMainGroupBox.add(lbITProperty, new XYConstraints(5, 180, -1, -1));
     lbITProperty.setHorizontalAlignment(SwingConstants.RIGHT);
     gbMainGroupBox.add(cmbITProperty, new XYConstraints(100, 180, 180, -1));
     gbMainGroupBox.add(dfsITAssetType);
     dfsITAssetType.setVisible(false);
     gbMainGroupBox.add(dfsITProperty);
     dfsITProperty.setVisible(false);
     dfsITProperty.setColumnName("SPD_KEY");
     lbLiteral.setHorizontalAlignment(SwingConstants.RIGHT);
     lbLiteral.setVisible(false);
     cmbMapValue.setVisible(false);
     // Starts the IT asset controls hidden and empty; only setUpTwo, used for Map To "IT
     // Resources", shows them.
     disableITAssets();
     gbMainGroupBox.add(cmbMapValue, new XYConstraints(100, 135, 180, -1));
     dfsVariableName.setColumnName("ADV_NAME");
     cmbMapTo.setColumnName("MAV_MAP_TO");
     cmbQualifierList.setColumnName("MAV_MAP_QUALIFIER");
     txtColLength.setColumnName("MAV_FIELD_LENGTH");
     txtColLength.setVisible(false);
     dfsVariableName.setRequired(true);
     dfsVariableName.setCaption("'Variable Name'");
     dfsDataType.setCaption("Data Type");


     // Only the three "Adapter return value" names count as output variables; every other name is
     // an input variable, which changes the Map To and qualifier choices offered.
     if(dfsVariableName.getTextValue().equals("Adapter return value")
     || dfsVariableName.getTextValue().equals("Adapter return value for key type")
     || dfsVariableName.getTextValue().equals("Adapter return value for key"))
       {
       ibInputVariable = false;
       }
       else
       {
       ibInputVariable = true;
       }

    

     // initClassVars must run before the Map To list is built, because the process form flag and
     // obj_order_for it loads decide which entries appear.
     initClassVars();
     
     if(ibInputVariable == true)
       {
       // isDataType is set by the load methods; if a constructor runs jbInit before either of
       // them, isDataType is still null here.
       if (isDataType.startsWith("IT Resource"))
         {
         if (ibHasProcessForm == true)
           {
           cmbMapTo.addItem("Process Data");
           }
         // A data type beginning with "IT Resource" gets at most two sources: Process Data when
         // the process has its own form, then IT Resource, which lists resources of the variable's
         // isSvdKey.
         cmbMapTo.addItem("IT Resource");
         }
       else
         {
         if (ibHasProcessForm == true)
           {
           cmbMapTo.addItem("Process Data");
           }
         // Other input variables get these sources in this order. The request target and requester
         // sources follow only with an RML key, then Literal, then IT Resources for String.
         cmbMapTo.addItem("Task Information");
         cmbMapTo.addItem("Process Definition");
         cmbMapTo.addItem("Organization Definition");
         cmbMapTo.addItem("Resource Object Definition");
         cmbMapTo.addItem("Request Info");
         cmbMapTo.addItem("User Definition");
         
         
                            
                   if(isRmlKey != null)
                     {
                      
                      // obj_order_for "U" adds a target-user source and "O" a target-organization
                      // source; any other value adds neither.
                      if("U".equals(isObjOrderFor))
                        {
                        cmbMapTo.addItem("Request Target User");
                        }
                        else if("O".equals(isObjOrderFor))
                          {
                          cmbMapTo.addItem("Request Target Organization");
                          }
                          
                      // Requester Info is added for every RML mapping, after the optional target
                      // entry.
                      cmbMapTo.addItem("Requester Info");
                      
                      }
         
         
         cmbMapTo.addItem("Literal");
         // "IT Resources" is offered only for String inputs, since it maps to an IT asset property
         // value.
         if(isDataType.equals("String"))
          {
          cmbMapTo.addItem("IT Resources");
          }
         }
       }
       else
       {
       // Output variables are offered Response Code and the definition sources, with no Literal,
       // request or IT entries.
       if (ibHasProcessForm == true)
         {
         cmbMapTo.addItem("Process Data");
         }
       cmbMapTo.addItem("Response Code");
       cmbMapTo.addItem("Task Information");
       cmbMapTo.addItem("Process Definition");
       cmbMapTo.addItem("Organization Definition");
       cmbMapTo.addItem("User Definition");
       cmbMapTo.addItem("Resource Object Definition");
       }

    // The listener is attached after all entries are added, so filling the list does not run
    // setMapToSelection; only a later selection change does.
    cmbMapTo.addActionListener(new ActionListener()
                               {
      public void actionPerformed(ActionEvent e)
        {
        // Every change of Map To rebuilds the qualifier list and resets the literal field through
        // setMapToSelection.
        setMapToSelection(cmbMapTo.getTextValue().trim());
        }
    });

    cmbQualifierList.addActionListener(new ActionListener()
                               {
      public void actionPerformed(ActionEvent e)
        {
        // The Map To text is trimmed as in the Map To listener, so the comparisons below match the
        // exact entry names.
        String sMapTo = cmbMapTo.getTextValue().trim();
        // Only sources whose qualifiers resolve to a column or a key go through
        // setQualifierSelection; Literal and Response Code do nothing on a qualifier change.
        if(sMapTo.equals("Process Data")
        || sMapTo.equals("IT Resources")
        || sMapTo.equals("IT Resource")
        || sMapTo.equals("User Definition")
        || sMapTo.equals("Organization Definition")
        || sMapTo.equals("Resource Object Definition")
        || sMapTo.equals("Object Data")
        || sMapTo.equals("Request Info")
        || sMapTo.equals("Request Target User")
        || sMapTo.equals("Request Target Organization")
        || sMapTo.equals("Requester Info")
        )
          {
          setQualifierSelection(sMapTo, cmbQualifierList.getTextValue());
          }
        else
          {
          //Do nothing
          }
        }
    });

     cmbITAssetType.addActionListener(new ActionListener()
                                {
       public void actionPerformed(ActionEvent e)
         {
         try
           {
           // An empty asset type means the list is being cleared or refilled, so no lookup is
           // made.
           if(cmbITAssetType.getTextValue() == null || cmbITAssetType.getTextValue().equals(""))
             {
             return;
             }
             else
             {
             // The SVD_KEY goes into the hidden dfsITAssetType, which the property listener below
             // puts into its SPD query.
             tcDataSet qds = new tcDataSet();
             // Quotes in the asset type are doubled so the value stays inside the SQL string
             // literal.
             qds.setQuery(getDatabase(), "SELECT SVD_KEY FROM svd WHERE svd_is_soft_delete is null and SVD_SVR_TYPE='" +
                          escapeQuotes(cmbITAssetType.getTextValue()) + "'");
             qds.executeQuery();
             dfsITAssetType.setValue(qds.getString("svd_key"));
             }
           }
         catch(Exception ex)
           {
           ex.printStackTrace();
           }
         // Runs even when the SVD_KEY lookup fails, so the property list always follows the chosen
         // asset type.
         addITAssetPropertyQualifiers(cmbITAssetType.getTextValue());
         }
     });


     cmbITProperty.addActionListener(new ActionListener()
                                {
       public void actionPerformed(ActionEvent e)
         {
         try
           {
           if(cmbITProperty.getTextValue() == null || cmbITProperty.getTextValue().equals(""))
             {
             return;
             }
             else
             {
             tcDataSet qds = new tcDataSet();
             // Needs dfsITAssetType to hold the SVD_KEY set by the asset type listener; otherwise
             // the SVD_KEY clause is left without a value.
             qds.setQuery(getDatabase(), "SELECT SPD_KEY FROM spd WHERE spd_is_soft_delete is null and SPD_FIELD_NAME='" + escapeQuotes(cmbITProperty.getTextValue())
                    + "' AND " + "SVD_KEY = " + dfsITAssetType.getValue());
             qds.executeQuery();
             // The SPD_KEY lands in dfsITProperty, bound to SPD_KEY, which is how the chosen
             // property reaches the saved row.
             dfsITProperty.setValue(qds.getString("SPD_KEY"));
             }
           }
         catch(Exception ex)
           {
           ex.printStackTrace();
           }
         }
     });
    }

  /**
   * Fills the combo box /w AssetTypes
   */
  private void addAssetTypeQualifiers()
    {
    // Clearing first keeps a repeated call from appending a second copy of the type list.
    cmbITAssetType.removeAllItems();
    try
      {
      tcDataSet qds = new tcDataSet();
      qds.setQuery(getDatabase(), "SELECT SVD_SVR_TYPE FROM svd");
      qds.executeQuery();
      for(int i=0; i < qds.getRowCount(); i++)
        {
        qds.goToRow(i);
        cmbITAssetType.addItem(qds.getString("SVD_SVR_TYPE"));
        }
      // After the asset types are added, the qualifier list is refilled with the process form
      // fields.
      cmbQualifierList.removeAllItems();
      addProcessDataQualifiers();
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }
    }

  /**
   * Fills the combo box w/ current serverType properties
   * @param psITAssetType String
   */
  private void addITAssetPropertyQualifiers(String psITAssetType)
    {
    // Clears the property list first, so a lookup that throws or finds no rows leaves it empty.
    cmbITProperty.removeAllItems();
    try
      {
      tcDataSet qds = new tcDataSet();
      qds.setQuery(getDatabase(), "SELECT svd_key FROM svd WHERE svd_is_soft_delete is null and SVD_SVR_TYPE='" + escapeQuotes(psITAssetType) + "'");
      qds.executeQuery();
      String sSdvKey = qds.getString("svd_key");
      // Uses the first soft-undeleted SVD_KEY for that type; if none exists sSdvKey is null.
      qds.setQuery(getDatabase(), "SELECT SPD_FIELD_NAME FROM SPD WHERE spd_is_soft_delete is null and svd_key='" + escapeQuotes(sSdvKey) + "'");
      qds.executeQuery();
      for(int i=0; i < qds.getRowCount(); i++)
        {
        qds.goToRow(i);
        cmbITProperty.addItem(qds.getString("SPD_FIELD_NAME"));
        }
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }
    }

  /**
   * Used on values placed inside single-quoted SQL literals in this class.
   */
  private static String escapeQuotes(String psValue)
    {
    // Each single quote becomes two, so "O'Neil" becomes "O''Neil"; null is passed through
    // unchanged.
    return psValue == null ? null : psValue.replaceAll("'", "''");
    }

  /**
   * Both this method and enableITAssets empty the two combos, so the asset type and property lists
   * are rebuilt after every change of source.
   */
  private void disableITAssets()
    {
    cmbITAssetType.removeAllItems();
    cmbITAssetType.setVisible(false);
    cmbITProperty.removeAllItems();
    cmbITProperty.setVisible(false);
    lbITProperty.setVisible(false);
    lbITType.setVisible(false);
    }

  /**
   * Shows the asset type and property combos empty; setMapToSelection then fills the types through
   * addAssetTypeQualifiers.
   */
  private void enableITAssets()
    {
    cmbITAssetType.removeAllItems();
    cmbITAssetType.setVisible(true);
    cmbITProperty.removeAllItems();
    cmbITProperty.setVisible(true);
    lbITProperty.setVisible(true);
    lbITType.setVisible(true);
    }


  /**
   * Adds the IT resource names to the cmbQualifierList and keeps
   * their keys in ivSvrKeys.
   *
   * This is called when "IT Resource" is selected in cmbMapTo.
   */
  private void addITResourceQualifiers(boolean pbCheckFor_SVDKEY)
    {
    // ivSvrKeys and the qualifier list are filled from the same rows in the same order, so a combo
    // index is also an index into ivSvrKeys.
    tcDataSet moResources = new tcDataSet();
    try
      {
      String msQuery;
      if(pbCheckFor_SVDKEY)
        {
        // With the flag set, only resources of this variable's own SVD_KEY are listed.
        msQuery = "select svr_name, svr_key from svr svr, svd svd where svd.svd_is_soft_delete is null and svr.svr_is_soft_delete is null and svd.svd_key = " + isSvdKey +
                                " and svr.svd_key = svd.svd_key order by svr_name";
        }
      else
        {
        // Without the flag, every non-deleted resource of every svd type is listed; the only call
        // in this class passes true.
        msQuery = "select svr_name, svr_key from svr svr, svd svd where svd.svd_is_soft_delete is null and svr.svr_is_soft_delete is null and " +
                 "svr.svd_key = svd.svd_key order by svr_name";
        }
      moResources.setQuery(getDatabase(), msQuery);
      moResources.executeQuery();
      // The old list and keys are cleared only after the query has run, so a query that throws
      // leaves both as they were.
      this.cmbQualifierList.removeAllItems();
      ivSvrKeys.clear();
      for(int i = 0; i < moResources.getRowCount(); i++)
        {
        moResources.goToRow(i);
        ivSvrKeys.addElement(moResources.getString("svr_key"));
        }
      for(int i = 0; i < moResources.getRowCount(); i++)
        {
        moResources.goToRow(i);
        cmbQualifierList.addItem(moResources.getString("svr_name"));
        }
      // In edit mode the stored SVR_KEY is found in ivSvrKeys and its index is selected; a key no
      // longer listed gives index -1.
      if( ibEdit && cmbMapTo.getTextValue().equals("IT Resource"))
        {
        // Reads the stored row's SVR_KEY; a null or empty key leaves the selection as the refill
        // left it.
        String sSvrKey = getDataSet().getString("SVR_KEY");
        if(sSvrKey != null && !sSvrKey.equals(""))
          {
          int mnIdx = ivSvrKeys.indexOf(sSvrKey);
          cmbQualifierList.setSelectedIndex(mnIdx);

          }
        }
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }
    }

  /**
   * Returns the tos_key of the mil row named by dfsMilKey, or null when the query throws, so a
   * loader must set dfsMilKey first.
   */
  private String getProcessKey()
    {
    try
      {
      tcDataSet qDS = new tcDataSet();
      qDS.setQuery(getDatabase(), "SELECT tos_key FROM mil WHERE mil_key='"+escapeQuotes(dfsMilKey.getTextValue())+"'");
      qDS.executeQuery();
      return qDS.getString("tos_key");
      }
    catch(Exception e)
      {
      e.printStackTrace();
      return null;
      }
    }

  /**
   * Loads the process (TOS) key, the resource object's order-for flag and the form (SDK) key and
   * version that the qualifier queries use.
   */
  private void initClassVars()
    {
    // Everything below keys off isTosKey from getProcessKey. If any query throws, the catch
    // returns, and the fields not yet assigned keep their earlier values.
    isTosKey = getProcessKey();
    try
      {
      tcDataSet qDS1 = new tcDataSet();
      // Walks from tos to pkg to obj through nested subqueries; jbInit compares the result with
      // "U" and "O" to choose a request target source.
      qDS1.setQuery(getDatabase(), "select obj_order_for from obj where obj_key=(select obj_key from pkg where pkg_key=(select pkg_key from tos where tos_key="+isTosKey+"))");
      qDS1.executeQuery();
      isObjOrderFor = qDS1.getString("obj_order_for");
      
      
      
      tcDataSet qDS = new tcDataSet();
      // Returns a row only when the process has a form of its own (tos.sdk_key not null), and that
      // decides between the two branches below.
      qDS.setQuery(getDatabase(), "SELECT sdk.sdk_key, sdk.sdk_active_version FROM tos tos, sdk sdk WHERE tos.sdk_key=sdk.sdk_key"
              + " and tos_key='"+escapeQuotes(isTosKey)+"' and tos.sdk_key is not null");
      qDS.executeQuery();
      String msSdkKey = qDS.getString("sdk_key");
      // If the process has its own form, its key and active version are used; otherwise the
      // resource object's form is used and ibHasProcessForm stays false.
      if(qDS.getRowCount() > 0)
        {
        //The process has its own form
        if(msSdkKey != null && !msSdkKey.trim().equals(""))
          {
          this.ibHasProcessForm = true;
          // With an RML key the SDK key is not taken from the process form, but its active version
          // is still copied.
          if (isRmlKey == null)
             isSdkKey = msSdkKey;
          isSdkActiveVersion = qDS.getString("sdk_active_version");
          }
        }
        else
        {
        // Falls back to the form of the resource object that owns the process, reached through pkg
        // and obj.
        qDS.setQuery(getDatabase(), "select sdk.sdk_active_version, sdk.sdk_key, sdk.sdk_name, sdk.sdk_type from sdk sdk, obj obj, pkg pkg, tos tos where " +
                     "tos.pkg_key=pkg.pkg_key and pkg.obj_key=obj.obj_key and obj.sdk_key=sdk.sdk_key and tos_key=" + isTosKey);
        qDS.executeQuery();
        if(qDS.getRowCount() > 0)
          {
          //Use the resource object's form
          if (isRmlKey == null)
            {
             this.ibHasProcessForm = false;
            }
          isSdkKey = qDS.getString("sdk_key");
          isSdkActiveVersion = qDS.getString("sdk_active_version");
          }
         }
      }
    catch(Exception e)
      {
      e.printStackTrace();
      return;
      }
    }


  /**
   * Adds data qualifiers to cmbQualifierList
   *
   * This is called when a selection is made in cmbItemType.
   */
  private void addChildDataQualifiers()
    {
    // Builds the qualifiers of the selected child table; ihSDK_ColName_ColLength maps each label
    // to its column name and length.
    try
      { 
      cmbQualifierList.removeAllItems();
      // Input variables that are not List get Child Primary Key first, whose column is the child's
      // sdk_name plus "_KEY" with length 19; for a child named UD_ITEMS that is UD_ITEMS_KEY.
      // Process Instance follows when the process has its own form.
      if(ibInputVariable && !isDataType.equalsIgnoreCase("List"))
        {
        //INSERT THE KEY OPTION
          ihSDK_ColName_ColLength.put("Child Primary Key", new String[]{((String)ihSDKTblName.get(cmbItemType.getTextValue())) + "_KEY", "19"});
          cmbQualifierList.addItem("Child Primary Key");
        if(this.ibHasProcessForm)
          {
          ihSDK_ColName_ColLength.put("Process Instance", new String[]{"orc_key", "19"});
          cmbQualifierList.addItem("Process Instance");
          }
        }
      tcDataSet moChildTable = new tcDataSet();
      // Looks up the child form by the sdk_name stored for the chosen description; the queries
      // below use its key and active version in place of isSdkKey and isSdkActiveVersion.
      moChildTable.setQuery(getDatabase(), "SELECT sdk_key, sdk_active_version FROM sdk WHERE sdk_name='"+escapeQuotes((String)ihSDKTblName.get(cmbItemType.getTextValue()))+"'");
      moChildTable.executeQuery();
      String msSdkKey = moChildTable.getString("sdk_key");
      String msSdkActiveVersion = moChildTable.getString("sdk_active_version");
      String sQuery = null;
      // The field queries are tried in this order: IT Resource data types, then Map To "IT
      // Resources", then the plain "Adapter return value" name, then everything else; the first
      // match wins.
      if(isDataType.startsWith("IT Resource"))
        {
        sQuery = "SELECT SDC_NAME, SDC_VARIANT_TYPE,SDC_SQL_LENGTH,SDC_LABEL FROM sdc sdc, sdp sdp WHERE (SDC_FIELD_TYPE ='ITResourceLookupField' AND SDC_NAME not like '%_note%') "
              + "and sdc.sdc_key = sdp.sdc_key "
              + "and sdp.sdp_property_name = 'Type' "
              + "and sdp.sdp_property_value = '" + escapeQuotes(isSvdKey) + "' "
              + "AND sdk_key = "+msSdkKey
              + " and sdc_version = " + msSdkActiveVersion;
        }
      else if(cmbMapTo.getTextValue().equals("IT Resources"))
        {
        sQuery = "SELECT SDC_NAME, SDC_VARIANT_TYPE,SDC_SQL_LENGTH,SDC_LABEL FROM sdc sdc WHERE " +
               "(SDC_FIELD_TYPE ='ITResourceLookupField' AND SDC_NAME not like '%_note%')" +
                 " AND sdk_key = "+msSdkKey
               + " and sdc_version = " + msSdkActiveVersion;
        }
        else if(dfsVariableName.getTextValue().trim().equalsIgnoreCase("Adapter return value"))
        {
        // Only the exact name "Adapter return value", trimmed and in any case, lists every field
        // with no type filter; the two "for key" names fall to the last query.
        sQuery = "SELECT SDC_NAME, SDC_VARIANT_TYPE,SDC_SQL_LENGTH,SDC_LABEL FROM sdc WHERE sdk_key = " + msSdkKey
               + " and sdc_version = " + msSdkActiveVersion;
        }
        else
        {
        // AND binds tighter than OR here, so the condition is non-IT-lookup fields, or note-named
        // orc_key fields, or obi_key.
        sQuery = "SELECT SDC_NAME, SDC_VARIANT_TYPE,SDC_SQL_LENGTH,SDC_LABEL FROM sdc WHERE " +
               "(SDC_FIELD_TYPE!='ITResourceLookupField' OR SDC_NAME like '%_note%' AND SDC_NAME='orc_key' OR SDC_NAME ='obi_key') AND sdk_key = "+msSdkKey
               + " and sdc_version = " + msSdkActiveVersion;
        }
      // List variables get only "Bulk Child Data" with length 256; the query built above is not
      // run for them.
      if(isDataType.equalsIgnoreCase("List"))
        {
          ihSDK_ColName_ColLength.put("Bulk Child Data", new String[]{"Bulk Child Data", "256"});
          cmbQualifierList.addItem("Bulk Child Data");
        }
      else
        {
        tcDataSet qDS = new tcDataSet();
        qDS.setQuery(getDatabase(), sQuery);
        qDS.executeQuery();
        for(int x = 0; x < qDS.getRowCount(); x++)
          {
          qDS.goToRow(x);
          // Fields with a label are listed by that label; unlabelled fields are listed only if
          // their name contains "_note", all under the one key "Note Field", so the last one wins.
          if(qDS.getString("SDC_LABEL") != null && !qDS.getString("SDC_LABEL").equals(""))
            {
            ihSDK_ColName_ColLength.put(qDS.getString("SDC_LABEL"), new String[]{qDS.getString("SDC_NAME"),qDS.getString("SDC_SQL_LENGTH")});
            cmbQualifierList.addItem(qDS.getString("SDC_LABEL"));
            }
          else
            {
            if(qDS.getString("SDC_NAME").indexOf("_note") > -1)
              {
              ihSDK_ColName_ColLength.put("Note Field", new String[]{qDS.getString("SDC_NAME"),qDS.getString("SDC_SQL_LENGTH")});
              cmbQualifierList.addItem("Note Field");
              }
            }
          }
        }
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }
    }
    
  
  
  /**
   * Lists the child forms of the current form version; a leading blank entry lets the user map to
   * the parent form instead. With no children, the item type combo stays disabled.
   */
  private void addChildTables()
    {
    try
      {
      // The description map and the list are reset together, so every non-blank entry in
      // cmbItemType has its sdk_name in ihSDKTblName.
      ihSDKTblName.clear();
      cmbItemType.removeAllItems();
      tcDataSet moChildTables = new tcDataSet();
      // Child forms come from sdh rows whose parent is the current form key and version that
      // initClassVars loaded.
      moChildTables.setQuery(getDatabase(), "SELECT sdk_key, sdk_name, "
             + " sdk_form_description FROM sdk WHERE  sdk_key IN (SELECT sdh_child_key FROM sdh WHERE sdh_parent_key="+isSdkKey+" AND sdh_parent_version="+isSdkActiveVersion+")");
      moChildTables.executeQuery();
      int mnTableCount = moChildTables.getRowCount();
      // With no child forms the method returns before enabling the combo; setMapToSelection has
      // already disabled it, so it stays disabled.
      if(mnTableCount <= 0)
        {
        return;
        }
      cmbItemType.addItem("");
      cmbItemType.setEnabled(true);
      for(int x = 0; x < mnTableCount; x++)
        {
        moChildTables.goToRow(x);
        cmbItemType.addItem(moChildTables.getString("sdk_form_description"));
        // Maps form description to SDK name; descriptions are expected to be unique, because a
        // repeated one overwrites the earlier entry.
        this.ihSDKTblName.put(moChildTables.getString("sdk_form_description"), moChildTables.getString("sdk_name"));
        }
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }
    }


  /**
   * Adds the process form's data qualifiers to cmbQualifierList
   */
   private void addProcessDataQualifiers()
    {
    try
      {
      // Clears the list itself, because ioAction calls this method without clearing first.
      cmbQualifierList.removeAllItems();
      // Process Instance, stored as column orc_key with length 19, heads the list for input
      // variables when the process has its own form.
      if(ibInputVariable && this.ibHasProcessForm)
        {
        ihSDK_ColName_ColLength.put("Process Instance", new String[]{"orc_key", "19"});
        cmbQualifierList.addItem("Process Instance");
        }
      String sQuery = null;
      
      // Same query order as addChildDataQualifiers, but against the parent form's isSdkKey and
      // isSdkActiveVersion from initClassVars.
      if(isDataType.startsWith("IT Resource"))
        {
        sQuery = "SELECT SDC_NAME, SDC_VARIANT_TYPE,SDC_SQL_LENGTH,SDC_LABEL FROM sdc sdc, sdp sdp WHERE (SDC_FIELD_TYPE ='ITResourceLookupField' AND SDC_NAME not like '%_note%') "
              + "and sdc.sdc_key = sdp.sdc_key "
              + "and sdp.sdp_property_name = 'Type' "
              + "and sdp.sdp_property_value = '" + escapeQuotes(isSvdKey) + "' "
              + "AND sdk_key = "+isSdkKey
              + " and sdc_version = " + isSdkActiveVersion;
        }
      else if(cmbMapTo.getTextValue().equals("IT Resources"))
        {
        sQuery = "SELECT SDC_NAME, SDC_VARIANT_TYPE,SDC_SQL_LENGTH,SDC_LABEL FROM sdc sdc WHERE " +
               "(SDC_FIELD_TYPE ='ITResourceLookupField' AND SDC_NAME not like '%_note%')" +
                 " AND sdk_key = "+isSdkKey
               + " and sdc_version = " + isSdkActiveVersion;
        }
        else if(dfsVariableName.getTextValue().trim().equalsIgnoreCase("Adapter return value"))
        {
        sQuery = "SELECT SDC_NAME, SDC_VARIANT_TYPE,SDC_SQL_LENGTH,SDC_LABEL FROM sdc WHERE sdk_key = " + isSdkKey
               + " and sdc_version = " + isSdkActiveVersion;
        }
        else
        {
        sQuery = "SELECT SDC_NAME, SDC_VARIANT_TYPE,SDC_SQL_LENGTH,SDC_LABEL FROM sdc WHERE " +
               "(SDC_FIELD_TYPE!='ITResourceLookupField' OR SDC_NAME like '%_note%' AND SDC_NAME='orc_key' OR SDC_NAME ='obi_key') AND sdk_key = "+isSdkKey
               + " and sdc_version = " + isSdkActiveVersion;
        }


      tcDataSet qDS = new tcDataSet();
      qDS.setQuery(getDatabase(), sQuery);
      qDS.executeQuery();
      for(int x = 0; x < qDS.getRowCount(); x++)
        {
        qDS.goToRow(x);
        if(qDS.getString("SDC_LABEL") != null && !qDS.getString("SDC_LABEL").equals(""))
          {
          ihSDK_ColName_ColLength.put(qDS.getString("SDC_LABEL"), new String[]{qDS.getString("SDC_NAME"),qDS.getString("SDC_SQL_LENGTH")});
          cmbQualifierList.addItem(qDS.getString("SDC_LABEL"));
          }
        else
          {
          if(qDS.getString("SDC_NAME").indexOf("_note") > -1)
            {
            ihSDK_ColName_ColLength.put("Note Field", new String[]{qDS.getString("SDC_NAME"),qDS.getString("SDC_SQL_LENGTH")});
            cmbQualifierList.addItem("Note Field");
            }
          }
        }
      // Bulk Changes is appended last with no entry in ihSDK_ColName_ColLength, unless a form
      // field carries that label. Choosing it under Process Data makes setQualifierSelection
      // return before touching the literal or the length.
      cmbQualifierList.addItem("Bulk Changes");
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }
    }

  /**
   * Adds literal qualifiers to cmbQualifierList
   *
   * This is called when "Literal" is selected in cmbMapTo.
   */
  private void addLiteralQualifiers()
    {
    // Offers a single qualifier equal to the variable's data type; a type not listed, such as
    // List, leaves the list empty.
    cmbQualifierList.removeAllItems();
    if(isDataType.equals("Boolean"))
      {
      cmbQualifierList.addItem("Boolean");
      }
    else if(isDataType.equals("Integer"))
      {
      cmbQualifierList.addItem("Integer");
      }
    else if(isDataType.equals("Float"))
      {
      cmbQualifierList.addItem("Float");
      }
    else if(isDataType.equals("Short"))
      {
      cmbQualifierList.addItem("Short");
      }
    else if(isDataType.equals("Long"))
      {
      cmbQualifierList.addItem("Long");
      }
    else if(isDataType.equals("Double"))
      {
      cmbQualifierList.addItem("Double");
      }
    else if(isDataType.equals("Character"))
      {
      cmbQualifierList.addItem("Character");
      }
    else if(isDataType.equals("String"))
      {
      cmbQualifierList.addItem("String");
      }
    else if(isDataType.equals("Byte"))
      {
      cmbQualifierList.addItem("Byte");
      }
    else if(isDataType.equals("Date"))
      {
      cmbQualifierList.addItem("Date");
      }
    }

  /**
   * Task assignment and key fields are offered only for input variables; outputs may write note
   * and reason.
   */
  private void addScheduleItemQualifiers()
    {
    cmbQualifierList.removeAllItems();
    cmbQualifierList.addItem("Note");
    cmbQualifierList.addItem("Reason");
    if(ibInputVariable)
      {
      cmbQualifierList.addItem("Task Instance Key");
      cmbQualifierList.addItem("Task Status");
      cmbQualifierList.addItem("Assigned To User");
      // setQualifierSelection resolves this label to osi_assigned_to_ugp_key.
      cmbQualifierList.addItem("Assigned To Role");
      cmbQualifierList.addItem("Assignment Type");
      }
    }

  /**
   * Fixed organization fields come first, then user-defined ACT columns, then the two ID fields
   * for inputs. The ACT map is refreshed here because setQualifierSelection reads it for any label
   * it does not match by name.
   */
  private void addOrganizationDefQualifiers()
    {
    cmbQualifierList.removeAllItems();
    cmbQualifierList.addItem("Organization Name");
    cmbQualifierList.addItem("Organization Type");
    cmbQualifierList.addItem("Organization Parent");
    cmbQualifierList.addItem("Organization Status");
    this.ihActUserDefinedFields = tcStructureUtil.getUserDefinedCols(getDatabase(), "ACT");
    Enumeration e = ihActUserDefinedFields.keys();
    // Hashtable.keys() has no defined order, so the user-defined labels may be listed in any
    // order.
    while(e.hasMoreElements())
      {
      String msFieldLabel = (String)e.nextElement();
      cmbQualifierList.addItem(msFieldLabel);
      }
    if(ibInputVariable)
      {
      cmbQualifierList.addItem("Organization ID");
      cmbQualifierList.addItem("Organization Parent ID");
      }
    }

  /**
   * Name and Type resolve to pkg_name and pkg_type in setQualifierSelection, which sets only the
   * length for this source.
   */
  private void addProcessDefQualifiers()
    {
    cmbQualifierList.removeAllItems();
    cmbQualifierList.addItem("Name");
    cmbQualifierList.addItem("Type");
    }

  /**
   * Fixed resource object fields come first, then user-defined OBJ columns; ihObjUserDefinedFields
   * is refreshed here so setQualifierSelection can resolve those labels.
   */
  private void addObjectDefQualifiers()
    {
    cmbQualifierList.removeAllItems();
    cmbQualifierList.addItem("Object Name");
    cmbQualifierList.addItem("Object Type");
    cmbQualifierList.addItem("Object Target Type");
    this.ihObjUserDefinedFields = tcStructureUtil.getUserDefinedCols(getDatabase(), "OBJ");
    Enumeration e = ihObjUserDefinedFields.keys();
    while(e.hasMoreElements())
      {
      String msFieldLabel = (String)e.nextElement();
      cmbQualifierList.addItem(msFieldLabel);
      }
    }

  private void addRequestDefQualifiers()
    {
    cmbQualifierList.removeAllItems();
    // Request and requester fields are listed only for input variables; outputs see just the REQ
    // user-defined columns.
    if (ibInputVariable)
      {
      cmbQualifierList.addItem("Request Id");
      cmbQualifierList.addItem("Request Action");
      cmbQualifierList.addItem("Requester Login");
      cmbQualifierList.addItem("Requester First Name");
      cmbQualifierList.addItem("Requester Middle Name");
      cmbQualifierList.addItem("Requester Last Name");
      cmbQualifierList.addItem("Requester Status");
      cmbQualifierList.addItem("Requester Role");
      cmbQualifierList.addItem("Requester Email");
      cmbQualifierList.addItem("Requester Organization");
      cmbQualifierList.addItem("Requester Manager");
      cmbQualifierList.addItem("Requester Start Date");
      cmbQualifierList.addItem("Requester End Date");
      cmbQualifierList.addItem("Request Creation Date");
      cmbQualifierList.addItem("Request Target Type");
      cmbQualifierList.addItem("Request Status");
      cmbQualifierList.addItem("Request Key");   
      cmbQualifierList.addItem("Task belongs to Request");      
      }
    // REQ columns are stored in ihUsrUserDefinedFields, the same map addUserDefQualifiers fills
    // from USR, so each of the two builders replaces what the other left.
    this.ihUsrUserDefinedFields = tcStructureUtil.getUserDefinedCols(getDatabase(), "REQ");
    Enumeration e = ihUsrUserDefinedFields.keys();
    while (e.hasMoreElements())
      {
      String msFieldLabel = (String)e.nextElement();
      cmbQualifierList.addItem(msFieldLabel);
      }
    
    }

  /**
   * Serves User Definition, Request Target User and Requester Info alike. setQualifierSelection
   * maps each fixed label to a usr column, and labels with no fixed column fall through to the USR
   * user-defined map refreshed at the end.
   */
  private void addUserDefQualifiers()
    {
    cmbQualifierList.removeAllItems();
    if (ibInputVariable)
      {
      cmbQualifierList.addItem("User Key");
      }
    cmbQualifierList.addItem("First Name");
    cmbQualifierList.addItem("Middle Initial");
    cmbQualifierList.addItem("Last Name");
    cmbQualifierList.addItem("User Login");
    cmbQualifierList.addItem("Password"); 
    
    cmbQualifierList.addItem("Type");
    cmbQualifierList.addItem("User Status");
    cmbQualifierList.addItem(__USER_TYPE);
    cmbQualifierList.addItem("Email");
    cmbQualifierList.addItem("Identity");
    cmbQualifierList.addItem("Disabled");
    cmbQualifierList.addItem("Organization");
    cmbQualifierList.addItem("Manager");
    cmbQualifierList.addItem("Start Date");
    cmbQualifierList.addItem("End Date");
  
    // Bulk Changes has no fixed column in setQualifierSelection, so unless a USR column carries
    // that label, choosing it leaves the literal editor empty and the length unchanged.
    cmbQualifierList.addItem("Bulk Changes");
    
    cmbQualifierList.addItem("Display Name");
    cmbQualifierList.addItem("Common Name");
    cmbQualifierList.addItem("State");
    cmbQualifierList.addItem("Street");
    cmbQualifierList.addItem("Home Postal Address");
    cmbQualifierList.addItem("Department Number");
    cmbQualifierList.addItem("Description");
    cmbQualifierList.addItem("Employee Number");
    
    cmbQualifierList.addItem("User Name Preferred Language");
    cmbQualifierList.addItem("Fax");
    cmbQualifierList.addItem("Generation Qualifier");
    cmbQualifierList.addItem("Hire Date");
    cmbQualifierList.addItem("Home Phone");
    cmbQualifierList.addItem("Locality Name");
    cmbQualifierList.addItem("Mobile");
    cmbQualifierList.addItem("Pager");
    cmbQualifierList.addItem("Postal Address");
    cmbQualifierList.addItem("Postal Code");
    cmbQualifierList.addItem("PO Box");
    cmbQualifierList.addItem("Telephone Number");
    cmbQualifierList.addItem("Title");
    cmbQualifierList.addItem("Initials");
         
    cmbQualifierList.addItem("Created On");
    cmbQualifierList.addItem("Updated On");          
    cmbQualifierList.addItem("Created By");        
    cmbQualifierList.addItem("Updated By");          
    cmbQualifierList.addItem("Country");
    cmbQualifierList.addItem("LDAP Organization");
    cmbQualifierList.addItem("LDAP Organization Unit");
    cmbQualifierList.addItem("LDAP GUID");    
    cmbQualifierList.addItem("LDAP DN");
    cmbQualifierList.addItem("Preferred Language");
    cmbQualifierList.addItem("Time Zone");
    
    // The four provisioning dates are offered only to input variables.
    if (ibInputVariable)
      {
      cmbQualifierList.addItem("Provisioning Date");
      cmbQualifierList.addItem("Deprovisioning Date");
      cmbQualifierList.addItem("Provisioned Date");
      cmbQualifierList.addItem("Deprovisioned Date");
      }
    cmbQualifierList.addItem("Email Address");
    
    this.ihUsrUserDefinedFields = tcStructureUtil.getUserDefinedCols(getDatabase(), "USR");
    Enumeration e = ihUsrUserDefinedFields.keys();
    // The second loop never adds anything, because this loop has already used up the enumeration.
    while(e.hasMoreElements())
      {
      String msFieldLabel = (String)e.nextElement();
      
      cmbQualifierList.addItem(msFieldLabel);
      }
    while(e.hasMoreElements())
      {
      
      String msFieldLabel = (String)e.nextElement();
      cmbQualifierList.addItem(msFieldLabel);
      }
    }

  /**
   * Fields read from pQDS must be set before jbInit, because jbInit reads the variable name, data
   * type and MIL key while it builds the Map To list.
   */
  public void loadForAddMapping(tcBaseForm pParentWin, tcDataSet pQDS, String psMilKey)
    {
    try
      {
      this.ibEdit = false;
      dfsMilKey.setValue(psMilKey);
      dfsAdvKey.setValue(pQDS.getString("adv_key"));
      dfsVariableName.setValue(pQDS.getString("adv_name"));
      // isSvdKey and isDataType are kept in fields because jbInit and the qualifier builders read
      // them from there, not from the controls.
      isSvdKey = pQDS.getString("adv_svd_key");
      isDataType = pQDS.getString("adv_data_type");
      // Here the data type text is set before jbInit, using pParentWin's database ahead of
      // setParentWindow; loadForEditMapping sets it after OnQuery instead.
      setDataType(pParentWin.getDatabase(), pQDS.getString("adv_data_type"), isSvdKey);
      setParentWindow(pParentWin);
      // jbInit reads dfsMilKey through getProcessKey, and the variable name and type set above, to
      // build Map To.
      jbInit();
      this.setInitComplete(true);
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }
    }

  /**
   * Edit differs from add in setting ibEdit, which lets addITResourceQualifiers preselect the
   * stored SVR_KEY.
   */
  public void loadForEditMapping(tcBaseForm pParentWin, tcDataSet pQDS, String psMilKey)
  {
  try
    {
      this.ibEdit = true;
      dfsMilKey.setValue(psMilKey);
      dfsAdvKey.setValue(pQDS.getString("adv_key"));
      dfsVariableName.setValue(pQDS.getString("adv_name"));
      isSvdKey = pQDS.getString("adv_svd_key");
      isDataType = pQDS.getString("adv_data_type");
      setParentWindow(pParentWin);
      jbInit();
      // OnQuery must run after jbInit so getDataSet() holds the stored mapping row that the reads
      // below depend on.
      OnQuery();
      // Runs after OnQuery; the data type and svd key come from pQDS, not from the queried row.
      setDataType(pParentWin.getDatabase(), isDataType, isSvdKey);
      // Marks the calling thread as editing; the marker stays after this method returns.
      tcFrmEditThreadLocal.set("EDIT_FORM");
      
    // On edit, stored qualifier labels are turned back into display labels ("Assigned To Group" to
    // "Assigned To Role", "Role" to "User Type"), the reverse of what OnSave writes.
    if (isRmlKey != null)
        {
          // With an RML key the stored Map To and qualifier come from the caller's pQDS; otherwise
          // they come from the row OnQuery loaded.
          String mapName = pQDS.getString("mav_map_qualifier");
          if( mapName != null && mapName.equals(__ASSIGN_TO_GROUP)) 
          {
         mapName = __ASSIGN_TO_ROLE;
          }
          if(mapName != null && mapName.equals(__ROLE))
          {
           mapName = __USER_TYPE;
          }
          
          // Map To is set before the qualifier, as in the other branch, so the qualifier set
          // survives the rebuild done by the Map To listener.
          cmbMapTo.setTextValue(pQDS.getString("mav_map_to"));
          cmbQualifierList.setTextValue(mapName);
        }
      else
      {
      String mapName = getDataSet().getString("mav_map_qualifier");
          if( mapName != null && mapName.equals(__ASSIGN_TO_GROUP)) 
          {
         mapName = __ASSIGN_TO_ROLE;
          }
          if(mapName != null && mapName.equals(__ROLE))
          {
           mapName = __USER_TYPE;
          }
      cmbMapTo.setTextValue(getDataSet().getString("mav_map_to"));
      cmbQualifierList.setTextValue(mapName);
      }
      // For IT Resources the stored SPD_KEY is traced back to its property name and, through its
      // SVD_KEY, to the asset type name. The type is set first, so that the asset type listener
      // rebuilds the property list before the property is chosen.
      if (cmbMapTo.getTextValue().equals("IT Resources"))
        {
        tcDataSet qDS1 = new tcDataSet();
        qDS1.setQuery(getDatabase(), "SELECT SVD_KEY, SPD_FIELD_NAME FROM spd WHERE spd_key='" + escapeQuotes(getDataSet().getString("SPD_KEY")) + "'");
        qDS1.executeQuery();
        String msProperty = qDS1.getString("SPD_FIELD_NAME");
        //Get the svdKey from spd
        String msSvdKey = qDS1.getString("SVD_KEY");
        qDS1 = new tcDataSet();
        qDS1.setQuery(getDatabase(), "SELECT SVD_SVR_TYPE FROM svd WHERE svd_key='" + escapeQuotes(msSvdKey) + "'");
        qDS1.executeQuery();
        cmbITAssetType.setTextValue(qDS1.getString("SVD_SVR_TYPE"));
        cmbITProperty.setTextValue(msProperty);
        }
      else
        {
        // Process Data with a stored child table selects the saved description in cmbItemType,
        // which goes through ioAction and rebuilds the qualifiers from the child form.
        if (cmbMapTo.getTextValue().equals("Process Data") && getDataSet().getString("MAV_MAP_CHILD_TABLE_NAME") != null && !getDataSet().getString("MAV_MAP_CHILD_TABLE_NAME").equals(""))
          {
          cmbItemType.setTextValue(getDataSet().getString("mav_display_value"));
          }
        }
      // Marks the form as initialised only after the Map To, qualifier and item type have been
      // restored from the stored row.
      this.setInitComplete(true);
        
        // MAV_MAP_OLD_VALUE is read as an int; only the value 1 ticks the Old Value box.
        if(getDataSet().getInt("MAV_MAP_OLD_VALUE") == 1)
          {
          icbOldValue.setSelected(true);
          }

        // Because the item type step above replaced the qualifier list, the stored qualifier is
        // set again here, or Bulk Child Data for a List variable under a bulk-insert trigger.
        if (cmbMapTo.getTextValue().equals("Process Data") && getDataSet().getString("MAV_MAP_CHILD_TABLE_NAME") != null && !getDataSet().getString("MAV_MAP_CHILD_TABLE_NAME").equals(""))
          { 
          if(isDataType.equalsIgnoreCase("List"))
            {
            tcDataSet qDS1 = new tcDataSet();
            qDS1.setQuery(getDatabase(), "select mil.mil_trigger_type from mil where mil_key = " + psMilKey);
            qDS1.executeQuery();
           String triggerType = qDS1.getString("mil_trigger_type");
           // A List variable under a "bulk-insert" trigger can only map to the single "Bulk Child
           // Data" qualifier.
           if(triggerType.equalsIgnoreCase("bulk-insert"))
             cmbQualifierList.setTextValue("Bulk Child Data");   
            }
            else
            {
               cmbQualifierList.setTextValue(getDataSet().getString("MAV_MAP_QUALIFIER"));
            }
          }
           // Re-applies the stored-to-display label swap from getDataSet() for Task Information
           // and User Definition, after the item type and old value steps.
           if( cmbMapTo.getTextValue().equals("Task Information")) 
          {
          String mapName = getDataSet().getString("MAV_MAP_QUALIFIER");
          if(mapName != null &&  mapName.equals(__ASSIGN_TO_GROUP)) 
            {
             mapName = __ASSIGN_TO_ROLE;
             cmbQualifierList.setTextValue(mapName);
            }
          } 
           if( cmbMapTo.getTextValue().equals("User Definition")) 
        {
        String mapName = getDataSet().getString("MAV_MAP_QUALIFIER");
          if(mapName != null && mapName.equals(__ROLE)) 
          {
            mapName = __USER_TYPE;
            cmbQualifierList.setTextValue(mapName);
          }
        } 
    }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    }

  /**
   * Each branch detaches ioAction while clearing the item type combo, so emptying it does not fire
   * the item type handler.
   */
  private void setMapToSelection(String psMapTo)
    {
    //Remove literal field incase one is
    //active right now.
    removeLiteralField();

    // Request Target Organization reuses the organization qualifiers; case is ignored only when
    // comparing the request names.
    if(psMapTo.equals("Organization Definition") || psMapTo.equalsIgnoreCase("Request Target Organization"))
      {
      setUpOne();
      cmbItemType.removeActionListener(ioAction);
      cmbItemType.removeAllItems();
      cmbItemType.setEnabled(false);
      cmbItemType.addActionListener(ioAction);
      addOrganizationDefQualifiers();
      }
     else if (psMapTo.equals("IT Resources"))
       {
       // Only this branch uses setUpTwo, which shows the IT asset combos instead of the literal
       // editor.
       setUpTwo();
       cmbItemType.removeActionListener(ioAction);
       cmbItemType.removeAllItems();
       cmbItemType.setEnabled(false);
       cmbItemType.addActionListener(ioAction);
       addAssetTypeQualifiers();
       // addAssetTypeQualifiers already ended with addProcessDataQualifiers, so the qualifier list
       // is built a second time here, and this build is the one left.
       addProcessDataQualifiers();
       }
     else if(psMapTo.equals("IT Resource"))
       {
       setUpOne();
       cmbItemType.removeActionListener(ioAction);
       cmbItemType.removeAllItems();
       cmbItemType.setEnabled(false);
       cmbItemType.addActionListener(ioAction);
       // true limits the list to resources of the variable's own isSvdKey.
       addITResourceQualifiers(true);
       }
      else if(psMapTo.equals("Process Data") || psMapTo.equals("Object Data"))
        {
        setUpOne();
        cmbItemType.removeActionListener(ioAction);
        cmbItemType.removeAllItems();
        cmbItemType.setEnabled(false);
        // Clears the qualifiers before listing child forms; addProcessDataQualifiers then fills
        // them from the parent form, the one a blank item type stands for.
        cmbQualifierList.removeAllItems();
        cmbItemType.addActionListener(ioAction);
        addChildTables();
        addProcessDataQualifiers();
        // Applies the first qualifier right away so the literal column and length follow the
        // refreshed list.
        setQualifierSelection(cmbMapTo.getTextValue(), cmbQualifierList.getTextValue());
        }
      else if(psMapTo.equals("Process Definition"))
        {
        setUpOne();
        cmbItemType.removeActionListener(ioAction);
        cmbItemType.removeAllItems();
        cmbItemType.setEnabled(false);
        cmbItemType.addActionListener(ioAction);
        addProcessDefQualifiers();
        }
      else if(psMapTo.equals("Resource Object Definition"))
        {
        setUpOne();
        cmbItemType.removeActionListener(ioAction);
        cmbItemType.removeAllItems();
        cmbItemType.setEnabled(false);
        cmbItemType.addActionListener(ioAction);
        addObjectDefQualifiers();
        }
      else if(psMapTo.equals("User Definition") || psMapTo.equalsIgnoreCase("Request Target User") || psMapTo.equalsIgnoreCase("Requester Info"))
        {
        setUpOne();
        cmbItemType.removeActionListener(ioAction);
        cmbItemType.removeAllItems();
        cmbItemType.setEnabled(false);
        cmbItemType.addActionListener(ioAction);
        addUserDefQualifiers();
        }
       else if(psMapTo.equals("Request Info"))
        {
        setUpOne();
        cmbItemType.removeActionListener(ioAction);
        cmbItemType.removeAllItems();
        cmbItemType.setEnabled(false);
        cmbItemType.addActionListener(ioAction);
        addRequestDefQualifiers();
        }
      else if(psMapTo.equals("Literal"))
        {
        setUpOne();
        // Literal first gets the hidden String editor from setUpOne; enableLiterals then shows and
        // clears it, and setLiteralField swaps in a visible editor for the variable's own data
        // type.
        ioMapType = "LITERAL";
        enableLiterals();
        cmbItemType.removeActionListener(ioAction);
        cmbItemType.removeAllItems();
        cmbItemType.setEnabled(false);
        cmbItemType.addActionListener(ioAction);
        txtLiteral.setTextValue("");
      addLiteralQualifiers();
      setLiteralField(isDataType, VISIBLE);
      try
        {
        // The new editor's text is kept only when the stored row's mav_map_to is Literal; for any
        // other stored source it is cleared.
        if(!getDataSet().getString("mav_map_to").equals("Literal"))
          {
          ((tcTextField)cmpLiteral).setTextValue("");
          }
        }
      catch(Exception e)
        {
        e.printStackTrace();
        }
     }
      else if(psMapTo.equals("Response Code"))
       {
       // Response Code hides the qualifier, then clears it together with the literal text.
       setUpOne();
       ioMapType = "RESPONSECODE";
       cmbItemType.removeActionListener(ioAction);
       cmbItemType.removeAllItems();
       cmbItemType.setEnabled(false);
       cmbItemType.addActionListener(ioAction);
       cmbQualifierList.setVisible(false);
       lbQualifier.setVisible(false);
       cmbQualifierList.setValue("");
       // Response Code has no qualifier or column, so its length is fixed at 0.
       txtColLength.setText("0");
       ((tcTextField)cmpLiteral).setTextValue("");
       }
      else if(psMapTo.equals("Task Information"))
        {
        // Task Information keeps the hidden String editor from setUpOne; setQualifierSelection
        // sets only a length for it.
        setUpOne();
        ioMapType = "TASKINFO";
        cmbItemType.removeActionListener(ioAction);
        cmbItemType.removeAllItems();
        cmbItemType.setEnabled(false);
        cmbItemType.addActionListener(ioAction);
        addScheduleItemQualifiers();
        }
      }

  /**
   * Resolves the selected qualifier to a table column, stores the column name in the literal field
   * and its size in txtColLength, and sets ioMapType for the source.
   */
  private void setQualifierSelection(String psMapTo, String psQualifier)
    {
    //Disable the old value checkbox when
    // Child Primary Key, Process Instance
    //or Object Instance is selected in the
    //Qualifier column.
    if(psQualifier != null)
      {
      // Key-type qualifiers cannot carry an old value, so the checkbox is cleared and locked.
      if(psQualifier.equals("Child Primary Key") || psQualifier.equals("Process Instance") || psQualifier.equals("Object Instance"))
        {
        icbOldValue.setEnabled(false);
        icbOldValue.setSelected(false);
        }
      else if(psMapTo.equals("User Definition") || psMapTo.equals("Organization Definition")
      || psMapTo.equals("Process Data"))
        {
        // Only these three sources re-enable the checkbox here; for any other source it stays as
        // setUpOne or ioAction left it.
        icbOldValue.setEnabled(true);
        }
      }
     
    // A null or empty qualifier stops here, after the checkbox step, so an emptied list changes
    // neither column nor length.
    if( psQualifier != null && !psQualifier.equals("") )
      {
      // Task Information computes only a length, from the sch table metadata; the literal editor
      // is left as it was.
      if(psMapTo.equalsIgnoreCase("Task Information"))
        {
        ioMapType = "TASKINFO";
        String isColumnValue = null;
        if(psQualifier.equalsIgnoreCase("Note"))
          {
          isColumnValue = "sch_note";
          }
        else if(psQualifier.equalsIgnoreCase("Reason"))
          {
          isColumnValue = "sch_reason";
          }
        else if(psQualifier.equalsIgnoreCase("Task Status"))
          {
          isColumnValue = "sch_status";
          }
        else if(psQualifier.equalsIgnoreCase("Assigned To User"))
          {
          isColumnValue = "osi_assigned_to_usr_key";
          }
        else if(psQualifier.equalsIgnoreCase("Assigned To Role"))
          {
          isColumnValue = "osi_assigned_to_ugp_key";
          }
        else if(psQualifier.equalsIgnoreCase("Assignment Type"))
          {
          isColumnValue = "osi_assign_type";
          }
        else if(psQualifier.equalsIgnoreCase("Task Instance Key"))
          {
          isColumnValue = "sch_key";
          }
        // A qualifier not matched above leaves the column null, and getColSize then throws
        // internally and returns "0".
        txtColLength.setTextValue(getColSize("sch", isColumnValue));
        }
        else if(psMapTo.equalsIgnoreCase("Organization Definition"))
          {
          ioMapType = "ACCOUNTDATA";
          String isColumnValue = null;
          // A fresh hidden String editor is installed and cleared first, so a qualifier with no
          // column leaves MAV_MAP_VALUE empty instead of holding the previous column.
          setLiteralField("String", HIDDEN);
          ((tcTextField)cmpLiteral).setTextValue("");
          if(psQualifier.equalsIgnoreCase("Organization Name"))
            {
            isColumnValue = "act_name";
            }
          else if(psQualifier.equalsIgnoreCase("Organization Type"))
            {
            isColumnValue = "act_cust_type";
            }
          else if(psQualifier.equalsIgnoreCase("Organization Status"))
            {
            isColumnValue = "act_status";
            }
          else if(psQualifier.equalsIgnoreCase("Organization ID"))
            {
            isColumnValue = "act_key";
            }
          else if(psQualifier.equalsIgnoreCase("Organization Parent ID"))
            {
            isColumnValue = "PARENT_KEY";
            }
          else
            {
            // Labels not matched by name are looked up in the ACT user-defined map filled by
            // addOrganizationDefQualifiers; an unknown label leaves the column null, and nothing
            // more is written.
            tcColumnMetaData moUserDefinedCol = null;
            if(this.ihActUserDefinedFields.containsKey(psQualifier))
              {
              moUserDefinedCol = (tcColumnMetaData)this.ihActUserDefinedFields.get(psQualifier);
              }
            if(moUserDefinedCol != null)
              {
              isColumnValue = moUserDefinedCol.getColName();
              }
            }

          // Example: Organization Status gives act_status, which is written to the literal editor,
          // with its size read from the ACT column metadata.
          if(isColumnValue != null)
            {
            ((tcTextField)cmpLiteral).setTextValue(isColumnValue);
            txtColLength.setTextValue(getColSize("act", isColumnValue));
            }
          }
        else if(psMapTo.equalsIgnoreCase("Process Definition"))
          {
          // Process Definition writes no column name; it sets only the length from the pkg
          // metadata.
          ioMapType = "TOSDATA";
          String isColumnValue = null;
          if(psQualifier.equalsIgnoreCase("Name"))
            {
            isColumnValue = "pkg_name";
            }
          else if(psQualifier.equalsIgnoreCase("Type"))
            {
            isColumnValue = "pkg_type";
            }
          txtColLength.setTextValue(getColSize("pkg", isColumnValue));
          }
        else if(psMapTo.equalsIgnoreCase("Resource Object Definition"))
          {
          // Resolves like the organization branch, but with the OBJ user-defined map and the obj
          // metadata.
          ioMapType = "OBJDATA";
          String isColumnValue = null;
          if(psQualifier.equalsIgnoreCase("Object Name"))
            {
          isColumnValue = "obj_name";
            }
          else if(psQualifier.equalsIgnoreCase("Object Type"))
            {
          isColumnValue = "obj_type";
            }
          else if(psQualifier.equalsIgnoreCase("Object Target Type"))
            {
          isColumnValue = "obj_order_for";
            }
          else
            {
            tcColumnMetaData moUserDefinedCol = null;
            if(this.ihObjUserDefinedFields.containsKey(psQualifier))
              {
              moUserDefinedCol = (tcColumnMetaData)this.ihObjUserDefinedFields.get(psQualifier);
              }
            if(moUserDefinedCol != null)
              {
              isColumnValue = moUserDefinedCol.getColName();
              }
            }

        if(isColumnValue != null)
          {
          ((tcTextField)cmpLiteral).setTextValue(isColumnValue);
          txtColLength.setTextValue(getColSize("obj", isColumnValue));
          }
        }
        else if (psMapTo.equalsIgnoreCase("Request Info"))
          {
          ioMapType = "REQUESTDATA";
          String isColumnValue = null;
          setLiteralField("String", HIDDEN);
          ((tcTextField)cmpLiteral).setTextValue("");
          if(psQualifier.equalsIgnoreCase("Request Id"))
            {
            isColumnValue = "request_id";
            }
          else if(psQualifier.equalsIgnoreCase("Request Action"))
            {
            isColumnValue = "request_model_name";
            }
          else if(psQualifier.equalsIgnoreCase("Request Creation Date"))
            {
            isColumnValue = "request_creation_date";
            }
          else if(psQualifier.equalsIgnoreCase("Request Target Type"))
            {
            isColumnValue = "request_beneficiary_type";
            }
          else if(psQualifier.equalsIgnoreCase("Request Status"))
            {
            isColumnValue = "ost_key";
            }  
          else if(psQualifier.equalsIgnoreCase("Request Key"))
            {
            isColumnValue = "request_key";
            }  
          else if(psQualifier.equalsIgnoreCase("Requester Login"))
            {
            isColumnValue = "usr_login";
            }
          else if(psQualifier.equalsIgnoreCase("Requester First Name"))
            {
            isColumnValue = "usr_first_name";
            }
          else if(psQualifier.equalsIgnoreCase("Requester Middle Name"))
            {
            isColumnValue = "usr_middle_name";
            }
          else if(psQualifier.equalsIgnoreCase("Requester Last Name"))
            {
            isColumnValue = "usr_last_name";
            }
          else if(psQualifier.equalsIgnoreCase("Requester Status"))
            {
            isColumnValue = "usr_status";
            }
          else if(psQualifier.equalsIgnoreCase("Requester Role"))
            {
            isColumnValue = "usr_emp_type";
            }  
          else if(psQualifier.equalsIgnoreCase("Requester Email"))
            {
            isColumnValue = "usr_email";
            }
          else if(psQualifier.equalsIgnoreCase("Requester Organization"))
            {
            isColumnValue = "act_key";
            }  
          else if(psQualifier.equalsIgnoreCase("Requester Manager"))
            {
            isColumnValue = "usr_manager";
            }
          else if(psQualifier.equalsIgnoreCase("Requester Start Date"))
            {
            isColumnValue = "usr_start_Date";
            }  
          else if(psQualifier.equalsIgnoreCase("Requester End Date"))
            {
            isColumnValue = "usr_end_Date";
            }  
          else if(psQualifier.equalsIgnoreCase("Task belongs to Request"))
            {
            isColumnValue = "req_key";
            }
        else
          {
          // Unmatched labels use ihUsrUserDefinedFields, which holds REQ columns only if
          // addRequestDefQualifiers was the last builder to fill it.
          tcColumnMetaData moUserDefinedCol = null;
          if (this.ihUsrUserDefinedFields.containsKey(psQualifier))
            {
            moUserDefinedCol = (tcColumnMetaData)this.ihUsrUserDefinedFields.get(psQualifier);
            }
          if (moUserDefinedCol != null)
            {
            isColumnValue = moUserDefinedCol.getColName();
            ((tcTextField)cmpLiteral).setTextValue(isColumnValue);
            }
          }

          if(isColumnValue != null)
            {
            ((tcTextField)cmpLiteral).setTextValue(isColumnValue);
            // Every request qualifier takes its size from the req table's metadata, whatever
            // column name it resolves to.
            txtColLength.setTextValue(getColSize("req", isColumnValue));
            }
          }
        else if(psMapTo.equalsIgnoreCase("User Definition") || psMapTo.equalsIgnoreCase("Request Target User")
          || psMapTo.equalsIgnoreCase("Requester Info"))
          {
          // USERDATA covers User Definition, Request Target User and Requester Info; each label
          // maps to a usr column, and the size comes from the usr metadata.
          ioMapType = "USERDATA";
          String isColumnValue = null;
          String columnDataType = "";
          setLiteralField("String", HIDDEN);
          ((tcTextField)cmpLiteral).setTextValue("");
          // Example: "Middle Initial" resolves to usr_middle_name, which goes into the literal
          // editor, and getColSize("usr", "usr_middle_name") fills txtColLength.
          if(psQualifier.equalsIgnoreCase("User Key"))
            {
            isColumnValue = "usr_key";
            }
          else if(psQualifier.equalsIgnoreCase("User Login"))
            {
            isColumnValue = "usr_login";
            }
          else if(psQualifier.equalsIgnoreCase("Type"))
            {
            isColumnValue = "usr_type";
            }
          else if(psQualifier.equalsIgnoreCase(__ROLE))
            {
          // Role (stored) and User Type (shown) both land on usr_emp_type, so a row read before or
          // after the label swap gives the same column.
          isColumnValue = "usr_emp_type";
            }
          else if(psQualifier.equalsIgnoreCase(__USER_TYPE))
            {
          isColumnValue = "usr_emp_type";
            }
          else if(psQualifier.equalsIgnoreCase("User Status"))
            {
          isColumnValue = "usr_status";
            }
          else if(psQualifier.equalsIgnoreCase("First Name"))
            {
            isColumnValue = "usr_first_name";
            }
          else if(psQualifier.equalsIgnoreCase("Last Name"))
            {
            isColumnValue = "usr_last_name";
            }
          else if(psQualifier.equalsIgnoreCase("Middle Initial"))
            {
            isColumnValue = "usr_middle_name";
            }
          else if(psQualifier.equalsIgnoreCase("Password"))
            {
          isColumnValue = "usr_password";
            }
          else if(psQualifier.equalsIgnoreCase("Email"))
            {
          isColumnValue = "usr_email";
            }
          else if(psQualifier.equalsIgnoreCase("Disabled"))
            {
          isColumnValue = "usr_disabled";
            }
          else if(psQualifier.equalsIgnoreCase("Manager"))
            {
          isColumnValue = "usr_manager";
            }
          else if(psQualifier.equalsIgnoreCase("Identity"))
            {
          isColumnValue = "usr_fss";
            }
          else if(psQualifier.equalsIgnoreCase("Organization"))
            {
          isColumnValue = "act_key";
            }
          else if(psQualifier.equalsIgnoreCase("Provisioning Date"))
            {
          isColumnValue = "usr_provisioning_date";
            }
          else if(psQualifier.equalsIgnoreCase("Deprovisioning Date"))
            {
          isColumnValue = "usr_deprovisioning_date";
            }
          else if(psQualifier.equalsIgnoreCase("Provisioned Date"))
            {
          isColumnValue = "usr_provisioned_date";
            }
          else if(psQualifier.equalsIgnoreCase("Deprovisioned Date"))
            {
          isColumnValue = "usr_deprovisioned_date";
            }
          else if(psQualifier.equalsIgnoreCase("Email Address"))
            {
          isColumnValue = "usr_email";
            }
          else if(psQualifier.equalsIgnoreCase("Display Name"))
            {
          isColumnValue = "usr_display_name";
            }
          else if(psQualifier.equalsIgnoreCase("Common Name"))
            {
          isColumnValue = "usr_common_name";
            }
          else if(psQualifier.equalsIgnoreCase("State"))
            {
          isColumnValue = "usr_state";
            }
          else if(psQualifier.equalsIgnoreCase("Street"))
            {
          isColumnValue = "usr_street";
            }
          else if(psQualifier.equalsIgnoreCase("Home Postal Address"))
            {
          isColumnValue = "usr_home_postal_address";
            }
          else if(psQualifier.equalsIgnoreCase("Department Number"))
            {
          isColumnValue = "usr_dept_no";
            }
          else if(psQualifier.equalsIgnoreCase("Description"))
            {
          isColumnValue = "usr_description";
            }
          else if(psQualifier.equalsIgnoreCase("Employee Number"))
            {
          isColumnValue = "usr_emp_no";
            }  
          else if(psQualifier.equalsIgnoreCase("User Name Preferred Language"))
            {
          isColumnValue = "usr_name_preferred_lang";
            }
          else if(psQualifier.equalsIgnoreCase("Fax"))
            {
          isColumnValue = "usr_fax";
            }
          else if(psQualifier.equalsIgnoreCase("Generation Qualifier"))
            {
          isColumnValue = "usr_gen_qualifier";
            }
          else if(psQualifier.equalsIgnoreCase("Hire Date"))
            {
          isColumnValue = "usr_hire_date";
            }
          else if(psQualifier.equalsIgnoreCase("Home Phone"))
            {
          isColumnValue = "usr_home_phone";
            }  
          else if(psQualifier.equalsIgnoreCase("Locality Name"))
            {
          isColumnValue = "usr_locality_name";
            }
          else if(psQualifier.equalsIgnoreCase("Mobile"))
            {
          isColumnValue = "usr_mobile";
            }
          else if(psQualifier.equalsIgnoreCase("Pager"))
            {
          isColumnValue = "usr_pager";
            }
          else if(psQualifier.equalsIgnoreCase("Postal Address"))
            {
          isColumnValue = "usr_postal_address";
            }
          else if(psQualifier.equalsIgnoreCase("Postal Code"))
            {
          isColumnValue = "usr_postal_code";
            }  
          else if(psQualifier.equalsIgnoreCase("PO Box"))
            {
          isColumnValue = "usr_po_box";
            }
          else if(psQualifier.equalsIgnoreCase("Telephone Number"))
            {
          isColumnValue = "usr_telephone_number";
            }
          else if(psQualifier.equalsIgnoreCase("Title"))
            {
          isColumnValue = "usr_title";
            }
          else if(psQualifier.equalsIgnoreCase("Initials"))
            {
          isColumnValue = "usr_initials";
            }  
          else if(psQualifier.equalsIgnoreCase("Updated By"))
            {
          isColumnValue = "usr_updateby";
            }
          else if(psQualifier.equalsIgnoreCase("Country"))
            {
          isColumnValue = "usr_country";
            }
          else if(psQualifier.equalsIgnoreCase("LDAP Organization"))
            {
          isColumnValue = "usr_ldap_organization";
            }
          else if(psQualifier.equalsIgnoreCase("LDAP Organization Unit"))
            {
          isColumnValue = "usr_dap_organization_unit";
            }
          else if(psQualifier.equalsIgnoreCase("LDAP GUID"))
            {
          isColumnValue = "usr_ldap_guid";
            }
          else if(psQualifier.equalsIgnoreCase("LDAP DN"))
            {
          isColumnValue = "usr_ldap_dn";
            }  
          else if(psQualifier.equalsIgnoreCase("Preferred Language"))
            {
          isColumnValue = "usr_language";
            }
          else if(psQualifier.equalsIgnoreCase("Time Zone"))
            {
          isColumnValue = "usr_timezone";
            }
          else if(psQualifier.equalsIgnoreCase("Created On"))
            {
          isColumnValue = "usr_create";
            }
          else if(psQualifier.equalsIgnoreCase("Created By"))
            {
          isColumnValue = "usr_createby";
            }
          else if(psQualifier.equalsIgnoreCase("Updated On"))
            {
          isColumnValue = "usr_update";
            } 
          else if(psQualifier.equalsIgnoreCase("Start Date"))
            {
          isColumnValue = "usr_start_date";
            }
          else if(psQualifier.equalsIgnoreCase("End Date"))
            {
          isColumnValue = "usr_end_date";
            }
          else
            {
            tcColumnMetaData moUserDefinedCol = null;
            if(this.ihUsrUserDefinedFields.containsKey(psQualifier))
              {
              moUserDefinedCol = (tcColumnMetaData)this.ihUsrUserDefinedFields.get(psQualifier);
              }
            if(moUserDefinedCol != null)
              {
              isColumnValue = moUserDefinedCol.getColName();
              ((tcTextField)cmpLiteral).setTextValue(isColumnValue);
              // The user-defined column's type is kept so that a Date column can skip the size
              // lookup below.
              columnDataType = moUserDefinedCol.getType();
              }
            }
          
          if(isColumnValue != null)
            {
            ((tcTextField)cmpLiteral).setTextValue(isColumnValue);
            //Date fields carry no length
            if(columnDataType.equalsIgnoreCase("Date"))
              {
              txtColLength.setTextValue("0");
              }
            else
              {
              txtColLength.setTextValue(getColSize("usr", isColumnValue));
              }
            }
          }
        else if(psMapTo.equalsIgnoreCase("Process Data") || psMapTo.equalsIgnoreCase("Object Data"))
          {
          // Example: Process Instance maps to {orc_key, 19}, so the literal editor gets orc_key
          // and txtColLength gets 19; a field with no SQL length gets "0".
          ioMapType = "PROCESSDATA";
          String[] isaColName_Size;
          isaColName_Size = (String[])ihSDK_ColName_ColLength.get(psQualifier);
          
          //Nothing to set when the qualifier has no column mapping.
          if(isaColName_Size == null || isaColName_Size.length == 0)
            {
            return;
            }

          ((tcTextField)cmpLiteral).setTextValue(isaColName_Size[0]);
          if(isaColName_Size[1] != null && !isaColName_Size[1].equals(""))
            {
            txtColLength.setTextValue(isaColName_Size[1]);
            }
          else
            {
            txtColLength.setTextValue("0");
            }
          }
        else if(psMapTo.equals("IT Resources"))
          {
          // IT Resources reads the same map, but unlike Process Data, an empty length leaves
          // txtColLength as it was.
          ioMapType = "ITASSETS";
          String[] isaColName_Size = (String[])ihSDK_ColName_ColLength.get(psQualifier);
          if(isaColName_Size == null)
            {
            return;
            }
          ((tcTextField)cmpLiteral).setTextValue(isaColName_Size[0]);
          if(isaColName_Size[1] != null && !isaColName_Size[1].equals(""))
            {
            txtColLength.setTextValue(isaColName_Size[1]);
            }
          }
        else if(psMapTo.equals("IT Resource"))
          {
          // For IT Resource the key is read from ivSvrKeys at the selected index; OnSave repeats
          // that lookup to store svr_key.
          ioMapType = "ITASSETS";
          //Get the svrKey from the qualifier list using the selection index
          String s = (String)this.ivSvrKeys.elementAt(cmbQualifierList.getSelectedIndex());
          }
      }
    }

  /**
   * Shows whichever editor cmpLiteral currently holds; only a tcTextField editor is cleared.
   */
  private void enableLiterals()
    {
    cmpLiteral.setVisible(true);
    lbLiteral.setVisible(true);
    if (cmpLiteral instanceof tcTextField)
      {
      (  (tcTextField) cmpLiteral).setTextValue("");
      }
    }


  /**
   * Hides the current literal editor and its label without removing the editor from the group box.
   */
  private void disableLiterals()
    {
    cmpLiteral.setVisible(false);
    lbLiteral.setVisible(false);
    }

  /**
   * Returns the column size as text, or "0" when the column is not found or the lookup fails.
   */
  private String getColSize(String psTable, String psColName)
    {
    // Example: getColSize("pkg", "pkg_name") scans the PKG column metadata; if PKG_NAME reports
    // column_size 100 the result is "100", and a column not found leaves "0".
    String isSize = "0";
    try
      {
      tcDataSet qds = generateColumns(psTable);
      boolean bStop = false;
      // The loop visits every metadata row until the column is matched.
      for(int x = 0; (x < qds.getRowCount()) && !bStop; x++)
        {
        qds.goToRow(x);
        // Names are compared ignoring case, so "usr_first_name" matches a metadata row
        // "USR_FIRST_NAME".
        if(psColName.equalsIgnoreCase(qds.getString("column_name")))
          {
          bStop = true;
          isSize = qds.getString("column_size");
          }
        }
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }
    return isSize;
    }

  /**
   * Passes null catalog and schema and the "%" column pattern, and wraps the result in a tcDataSet
   * that getColSize scans by column_name and column_size.
   */
  private tcDataSet generateColumns(String psTable)
             throws Exception
      {
      tcDataSet qds = new tcDataSet();
      // Metadata names are upper-cased because the column lookup matches table names exactly.
      qds.setDataSetData(this.getDatabase().getColumns(null, null, psTable.toUpperCase(), "%"));
      return qds;
      }

  /**
   * Sets the read-only data type text, appending the server type found by psSvdKey for IT
   * Resource; psSvdKey may be null.
   */
  private void setDataType(tcDataProvider poDataProvider, String psDataType, String psSvdKey)
    {
    // The data type must be non-null; trim throws otherwise.
    psDataType = psDataType.trim();
    psSvdKey = psSvdKey == null ? null : psSvdKey.trim();
    // Unlike jbInit, which tests startsWith, only the exact trimmed "IT Resource" gets the server
    // type suffix.
    if(psDataType.equals("IT Resource"))
      {
      try
        {
        tcDataSet moSVD = new tcDataSet();
        moSVD.setQuery(poDataProvider, "SELECT SVD_SVR_TYPE FROM svd WHERE svd_key='" + escapeQuotes(psSvdKey)+"'");
        moSVD.executeQuery();
        String msTmp = moSVD.getString("SVD_SVR_TYPE");
        // A null server type becomes "", so the text reads "IT Resource ()".
        if(msTmp == null)
          {
          msTmp = "";
          }
        dfsSvrType.setTextValue(msTmp);
        }
      catch(Exception e)
        {
        e.printStackTrace();
        }
      // IT Resource types are shown with their server type, for example "IT Resource (LDAP)".
      dfsDataType.setTextValue(psDataType + " (" + dfsSvrType.getTextValue() + ")");
      }
    else
      {
      dfsDataType.setTextValue(psDataType);
      }
    }

  /**
   * After the base delete, the literal, qualifier and item type controls are emptied, with
   * ioAction detached so that clearing the item type runs no handler.
   */
  public void OnDelete()
   {
   super.OnDelete();
   txtLiteral.setTextValue("");
   txtLiteral.setEnabled(false);
   cmbQualifierList.removeAllItems();
   cmbItemType.removeActionListener(ioAction);
   cmbItemType.removeAllItems();
   cmbItemType.setEnabled(false);
   cmbItemType.addActionListener(ioAction);
   }

  /**
   * Qualifier labels shown to the user differ from the stored ones: "Assigned To Role" is stored
   * as "Assigned To Group" and "User Type" as "Role". The swap happens just before super.OnSave()
   * and is undone right after, so the combo shows the display label again once the row is written.
   */
  public void OnSave()
   {
   //The qualifier list shows IT resource names; look up the
   //matching SVR_KEY to store
   String msSvrKey = "";
   try
     {
     if(isRmlKey != null)
       {
       // With an RML key the row is tagged with it before the values below are set.
       getDataSet().setString("rml_key", isRmlKey);
       }
     if(cmbMapTo.getTextValue().equals("IT Resource"))
       {
       //Get the svrKey from the qualifier list using the selection index
       int mnIdx = cmbQualifierList.getSelectedIndex();
       // Index -1 means no resource is chosen, so an empty SVR_KEY is stored.
       if(mnIdx > -1)
         {
         msSvrKey = (String)this.ivSvrKeys.elementAt(mnIdx);
         }
       }
     else if(cmbMapTo.getTextValue().equals("Process Data"))
       {
       //Resolve the table name
       if(cmbItemType.getTextValue() != null && !cmbItemType.getTextValue().equals(""))
         {
         // The saved table name is the sdk_name for the chosen description, and the description
         // itself goes to MAV_DISPLAY_VALUE, which loadForEditMapping puts back into cmbItemType.
         getDataSet().setString("MAV_MAP_CHILD_TABLE_NAME" , (String)ihSDKTblName.get(cmbItemType.getTextValue()));
         getDataSet().setString("MAV_DISPLAY_VALUE", cmbItemType.getTextValue());
         }
       }
     // A blank item type clears both child columns whatever Map To is, so a mapping that once used
     // a child form stops naming it.
     if(cmbItemType.getTextValue() == null || cmbItemType.getTextValue().equals(""))
       {
       getDataSet().setString("MAV_MAP_CHILD_TABLE_NAME", null);
       getDataSet().setString("MAV_DISPLAY_VALUE", null);
       
       // The display-to-stored label swap only runs when no child table is chosen; with a child
       // table selected the qualifier is saved exactly as shown.
       if(cmbQualifierList.getTextValue().trim().equals(__ASSIGN_TO_ROLE))
        {
        cmbQualifierList.setTextValue(__ASSIGN_TO_GROUP);
        }
       if(cmbQualifierList.getTextValue().trim().equals(__USER_TYPE))
        {
        cmbQualifierList.setTextValue(__ROLE);
        }
       
       }
     // svr_key is always written: the resource key for IT Resource with a selection, otherwise an
     // empty string.
     getDataSet().setString("svr_key", msSvrKey);
     }
   catch(Exception e)
     {
     e.printStackTrace();
     }
   // The base save runs even when the steps above threw, with whatever values they had set.
   super.OnSave();
   
   // After saving, the stored label is put back to the display label and the stored label is
   // removed from the list, so it does not stay behind as an extra choice.
   if(cmbQualifierList.getTextValue().trim().equals(__ASSIGN_TO_GROUP))
        {
        cmbQualifierList.setTextValue(__ASSIGN_TO_ROLE);
        cmbQualifierList.removeItem(__ASSIGN_TO_GROUP);
        }
   if(cmbQualifierList.getTextValue().trim().equals(__ROLE))
        {
        cmbQualifierList.setTextValue(__USER_TYPE);
        cmbQualifierList.removeItem(__ROLE);
        }  
   }

  /**
   * Swaps in a literal editor that matches the data type and binds it to MAV_MAP_VALUE; the old
   * one is removed first so only one is bound.
   */
  private void setLiteralField(String psDataType, int pnMode)
    {
    //First remove the old one
    removeLiteralField();
    // A null or empty type only removes the old editor, and cmpLiteral keeps pointing to the
    // removed one.
    if(psDataType == null || psDataType.equals(""))
      {
      return;
      }
    // The factory's result must also implement tcDataSetReader, because the next line casts it and
    // binds it to MAV_MAP_VALUE.
    cmpLiteral = tcLitFactory.getLitField(psDataType);
    dtRed = (tcDataSetReader)cmpLiteral;
    dtRed.setColumnName("MAV_MAP_VALUE");
    if(pnMode == HIDDEN)
      {
      cmpLiteral.setVisible(false);
      lbLiteral.setVisible(false);
      }
    else
      {
      cmpLiteral.setVisible(true);
      lbLiteral.setVisible(true);
      if(psDataType.equalsIgnoreCase("Date"))
        {
        lbLiteral.setState(LABEL_LOOKUP);
        }
      else
        {
        lbLiteral.setState(LABEL_NORMAL);
        }
      }
    // New Boolean literals default to "TRUE".
    if(psDataType.equals("Boolean") && dtRed.getTextValue().equals(""))
      {
      dtRed.setTextValue("TRUE");
      }
    // Any type ending in "String" starts with an empty editor; this runs after the Boolean default
    // above.
    if(psDataType.trim().endsWith("String"))
      {
      ((tcTextField)cmpLiteral).setTextValue("");
      }
    // Placed at the same spot as cmbMapValue, next to the IT asset type row.
    gbMainGroupBox.add(cmpLiteral, new XYConstraints(100, 135, 180, -1));
    }

  /**
   * Puts the svr_name found for psSvrKey into the qualifier combo, so the matching resource entry
   * is shown.
   */
  private void setResource(String psSvrKey)
    {
    tcDataSet moSVR = new tcDataSet();
    try
      {
      moSVR.setQuery(getDatabase(), "select svr_name from svr where svr_is_soft_delete is null and svr_key = " + psSvrKey);
      moSVR.executeQuery();
      cmbQualifierList.setTextValue(moSVR.getString("svr_name"));
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }

    }

    /**
     * Removes every group-box child bound to MAV_MAP_VALUE, in any case and whatever the child's
     * type.
     */
    public void removeLiteralField()
      {
      Component cmpToRemove;
      tcDataSetReader dtRedToMemove;
      int numOfComp  = gbMainGroupBox.getComponentCount();
      // Walks backwards so removing a child does not shift the indexes still to be visited.
      for(int i = numOfComp-1; i >= 0; i--)
        {
        cmpToRemove = gbMainGroupBox.getComponent(i);
        if(cmpToRemove instanceof tcDataSetReader)
          {
          dtRedToMemove = (tcDataSetReader)cmpToRemove;
          if(dtRedToMemove.getColumnName() != null && dtRedToMemove.getColumnName().equalsIgnoreCase("MAV_MAP_VALUE"))
            {
            cmpToRemove.setVisible(false);
            gbMainGroupBox.remove(cmpToRemove);
            }
          }
        }
      }

 /**
  * Resets the form for non-IT-asset sources: old value off, literal editor hidden, qualifier
  * shown, IT asset controls hidden.
  */
 private void setUpOne()
   {
   icbOldValue.setEnabled(false);
   icbOldValue.setSelected(false);
   //Not sure what datatype yet set it to something so it can be set invisible
   setLiteralField("String", HIDDEN);
   disableLiterals();
   cmbQualifierList.setVisible(true);
   lbQualifier.setVisible(true);
   disableITAssets();
   }

  /**
   * IT Resources layout: Old Value off, asset type and property combos shown, literal editor
   * hidden and qualifier shown.
   */
  private void setUpTwo()
  {
      icbOldValue.setEnabled(false);
      icbOldValue.setSelected(false);
      enableITAssets();
      //Not sure what datatype yet set it to something so it can be set invisible
      setLiteralField("String", HIDDEN);
      disableLiterals();
      setLiteralField("String", HIDDEN);
      cmbQualifierList.setVisible(true);
      lbQualifier.setVisible(true);
  }

    /**
     * The item type handler copies the chosen child form into the literal field and, for Process
     * Data, switches qualifiers between the parent form and the child form.
     */
    tcActionAdapter ioAction = new tcActionAdapter()
    {
    // Copies the child form description into the literal editor first; a qualifier chosen later
    // overwrites it with a column name.
    public void actionPerformed(ActionEvent e)
       //This method is for Item Type
       {
       ((tcTextField)cmpLiteral).setTextValue(cmbItemType.getTextValue());
       if(cmbMapTo.getTextValue().equals("Process Data"))
         {
          // A blank item type returns to the parent form's qualifiers, with Old Value locked off.
          if(cmbItemType.getTextValue().equals(""))
            {
            icbOldValue.setEnabled(false);
            icbOldValue.setSelected(false);
          addProcessDataQualifiers();
          }
          else
            {
            // This lock is undone by the next line, which always re-enables the checkbox once a
            // child form is chosen.
            if(cmbQualifierList.getTextValue().equals("Child Primary Key"))
              {
              icbOldValue.setEnabled(false);
              icbOldValue.setSelected(false);
         }
           icbOldValue.setEnabled(true);
            // A chosen child form lists its own fields, read with the child's form key and active
            // version looked up by its sdk_name.
            addChildDataQualifiers();
         }
         }
       }
       };
  }
