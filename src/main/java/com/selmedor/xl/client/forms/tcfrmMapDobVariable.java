/*
 * Lets a user map one adapter variable to the value source it takes for a data object, and stores
 * the choice in the DAV table through fields bound to DAV columns. A caller first runs
 * loadForAddMapping or loadForEditMapping, which fills the hidden keys and the variable name and
 * type, then runs jbInit to build the layout and the Map To choices, and then adds organization
 * and user choices based on the sdk type. Choosing a Map To entry runs actionPerformed, which
 * reloads the qualifier combo through one of the add*Qualifiers loaders. Choosing a qualifier runs
 * setQualifierSelection, which writes the stored value into txtLiteral and sets ioMapType;
 * okayToSave later checks the literal against that type. The loaders fill ihColumns,
 * ivDatabaseKeys and ihUsrUserDefinedFields, which setQualifierSelection reads, so a qualifier
 * list must be loaded before one of its items is chosen.
 */
package com.selmedor.xl.client.forms;

import Thor.API.Security.XLClientSecurityAssociation;

import com.selmedor.xl.client.dataobj.tcTableDataObjClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcColumnMetaData;
import com.selmedor.xl.dataobj.util.tcStructureUtil;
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
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingConstants;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.vo.AttributeDefinition;

public class tcfrmMapDobVariable extends tcfrmMain implements ActionListener
{
   /**
    * DAV_MAP_TO of the row being edited. It stays empty in add mode, so switching to Literal
    * clears the literal field unless the stored mapping was already Literal.
    */
   String isMapTo                                = "";
   /**
    * False only when the variable name is "Adapter return value"; set in jbInit. It decides the
    * Map To items, the extra qualifier entries, and which key columns generateColumns offers.
    */
   private boolean ibInputVariable;
 
   final byte SET_VALUE = 1;
   final byte RETRIEVE_VALUE = 2;

   /**
    * Set by loadForEditMapping. When true, each qualifier loader re-selects the stored qualifier
    * or server key from getDataSet().
    */
   private boolean  iobEdit = false;
   /**
    * Column name to {type, size} for the entity-field qualifiers. It is filled by
    * addFieldQualifiers and read by setQualifierSelection to get the field length.
    */
   private Hashtable ihColumns = new Hashtable();
   /**
    * Literal type tag chosen by setQualifierSelection; null means validateInputData accepts the
    * input without checks.
    */
   private String   ioMapType = null;

   /**
    * Hidden fields that carry ADV_KEY and dob_key, the keys of the DAV row.
    */
   private tcTextField  dfsAdvKey                  = new tcTextField();
   private tcTextField  dfsDobKey                  = new tcTextField();

   private tcLabel        lbVariableName           = new tcLabel("Variable Name");
   private tcLabel        lbDataType               = new tcLabel("Data Type");
   private tcLabel        lbMapTo                  = new tcLabel("Map To");
   private tcLabel        lbQualifier              = new tcLabel("Qualifier");
   private tcLabel        lbLiteral                = new tcLabel("Literal Value");
   
   private tcTextField           dfsVariableName   = new tcTextField();
   private tcTextField           dfsDataType       = new tcTextField();
   private tcDataComboBox           cmbMapTo          = new tcDataComboBox();
   /**
    * Never enabled in this form. Its ioAction listener copies its text into txtLiteral.
    */
   private tcDataComboBox           cmbItemType       = new tcDataComboBox();
   private tcDataComboBox           cmbQualifierList  = new tcDataComboBox();
   /**
    * Bound to DAV_MAP_VALUE. It holds either the typed literal or the column name or server key
    * chosen by setQualifierSelection.
    */
   private tcTextField                txtLiteral        = new tcTextField();
   private tcGroupBox gbMainGroupBox = new tcGroupBox();
   /**
    * Not bound to a column; receives the chosen entity field name.
    */
   private tcTextField txtValue                    = new tcTextField();
   /**
    * Hidden field bound to DAV_FIELD_LENGTH; gets the column size from ihColumns.
    */
   private tcTextField txtColLength                = new tcTextField();
   /**
    * 1 for input variables and 2 for the return value. The user and organization loaders append
    * their key/ID entries only when it is 2.
    */
   private int         nFormAction                 = 0;
   /**
    * svr_key values in the same row order as the server names in the qualifier combo, so a combo
    * index is also an index here.
    */
   Vector ivDatabaseKeys = new Vector();
   /**
    * Organization (ACT) user-defined columns keyed by field label.
    */
   private Hashtable ihActUserDefinedFields           = new Hashtable();
   /**
    * USR user-defined columns keyed by field label. setQualifierSelection casts each value to
    * tcColumnMetaData.
    */
   private Hashtable ihUsrUserDefinedFields           = new Hashtable();

   /**
    * Every loader detaches this listener while it empties cmbItemType, so clearing that combo does
    * not fire it and overwrite the literal text.
    */
   tcActionAdapter ioAction = new tcActionAdapter()
       {
           public void actionPerformed(ActionEvent e)
           {
               txtLiteral.setTextValue(cmbItemType.getTextValue());
           }
       };
   
   /**
    * Constructs a default instance.
    *
    * @param parent The parent window form instance.
    *
    */
   public tcfrmMapDobVariable(tcBaseForm parent)
   {
     // Init is marked complete only if jbInit succeeds; errors are printed, not thrown.
     super(parent);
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
    * With pbJBInit false the layout is not built here and is left to a later jbInit call, as
    * loadForAddMapping and loadForEditMapping make.
    */
   public tcfrmMapDobVariable(boolean pbJBInit)
   {
     if (pbJBInit)
     {
       try {
         jbInit();
         setInitComplete(true);
       } catch (Exception e) {
         e.printStackTrace();
         setInitComplete(false);
       }
     }
   }
   
   public void jbInit() throws Exception
   {
     // The left outer join still returns a row for a variable with no DAV mapping, with its DAV
     // columns null.
     setQueryString("SELECT DAV.DAV_FIELD_LENGTH,DAV.dob_key,DAV_MAP_TO, DAV_MAP_QUALIFIER, DAV_MAP_VALUE,ADV.ADV_KEY, ADV_NAME, ADV_DATA_TYPE, DAV_ROWVER FROM adv adv left outer join DAV DAV on adv.adv_key=DAV.adv_key ");
     setColumnNames(new String[]{"DAV_MAP_FIELD_LENGTH","ADV_FINAL","ADV_KEY","ADV_NAME","ADV_DATA_TYPE"});
     setKeyNames(new String[]{"dob_key","adv_key"});
     setRowverNames(new String[]{"DAV_rowver"});
     setDataObjName("com.selmedor.xl.client.dataobj.tcDAVClient");
     setTableName("DAV");
     add(gbMainGroupBox, new XYConstraints(5,5,320,200));

     // The key fields are added to the group box but hidden, so they take part in the data binding
     // without being shown.
     dfsAdvKey.setVisible(false);
     dfsAdvKey.setColumnName("ADV_KEY");
     dfsDobKey.setColumnName("dob_key");
     dfsDobKey.setVisible(false);

     gbMainGroupBox.setTitle("Adapter Variable");

     gbMainGroupBox.add(dfsAdvKey);
     gbMainGroupBox.add(dfsDobKey);
     // Added without constraints; it is hidden below and only carries the field length.
     gbMainGroupBox.add(txtColLength);

     dfsVariableName.setEnabled(false);
     dfsDataType.setEnabled(false);

     gbMainGroupBox.add(lbVariableName, new XYConstraints(5,0,-1,-1));
     lbVariableName.setHorizontalAlignment(SwingConstants.RIGHT);
     gbMainGroupBox.add(dfsVariableName, new XYConstraints(100,0,200,-1));
     gbMainGroupBox.add(lbDataType, new XYConstraints(5,30,-1,-1));
     lbDataType.setHorizontalAlignment(SwingConstants.RIGHT);
     gbMainGroupBox.add(dfsDataType, new XYConstraints(100,30,200,-1));
     gbMainGroupBox.add(lbMapTo, new XYConstraints(5,60,-1,-1));
     lbMapTo.setHorizontalAlignment(SwingConstants.RIGHT);
     gbMainGroupBox.add(cmbMapTo, new XYConstraints(100,60,115,-1));
     gbMainGroupBox.add(cmbItemType, new XYConstraints(220,60,80,-1));
     cmbItemType.setEnabled(false);
     cmbItemType.addActionListener(ioAction);
     gbMainGroupBox.add(lbQualifier, new XYConstraints(5,100,-1,-1));
     lbQualifier.setHorizontalAlignment(SwingConstants.RIGHT);
     gbMainGroupBox.add(cmbQualifierList, new XYConstraints(100,100,200,22));
     gbMainGroupBox.add(lbLiteral, new XYConstraints(5,130,-1,-1));
     lbLiteral.setHorizontalAlignment(SwingConstants.RIGHT);
     gbMainGroupBox.add(txtLiteral, new XYConstraints(100,130,200,-1));
     
        
     dfsVariableName.setColumnName("ADV_NAME");
     dfsDataType.setColumnName("ADV_DATA_TYPE");
      
     cmbMapTo.setColumnName("DAV_MAP_TO");

     cmbQualifierList.setColumnName("DAV_MAP_QUALIFIER");
     txtLiteral.setColumnName("DAV_MAP_VALUE");
     txtColLength.setColumnName("DAV_FIELD_LENGTH");
     txtColLength.setVisible(false);
     
     dfsVariableName.setRequired(true);
     dfsVariableName.setCaption("'Variable Name'");

     dfsDataType.setRequired(true);
     dfsDataType.setCaption("'Data Type'");

     // Both combos route to this form's actionPerformed, which tells them apart by the action
     // commands set next.
     cmbQualifierList.addActionListener(this);
     cmbMapTo.addActionListener(this);
     
     cmbQualifierList.setActionCommand("QualifierListAction");
     cmbMapTo.setActionCommand("MapToAction");
     
     // jbInit reads the name and data type already in the fields, which is why both load methods
     // set them before calling it.
     if(dfsVariableName.getTextValue().equals("Adapter return value"))
        ibInputVariable=false;
     else
        ibInputVariable=true;

      
     // Database typed variables can be mapped to IT resources
     if (dfsDataType.getTextValue().trim().equals("Database"))
     {
       cmbMapTo.addItem("IT Resources");
     }
     // Example of the resulting Map To list: a "Database" input variable gets IT Resources,
     // Literal, Entity Field; the return value gets only Entity Field, plus IT Resources if its
     // type is Database.
     if(ibInputVariable)
     {
         nFormAction=1;
         cmbMapTo.addItem("Literal");
         cmbMapTo.addItem("Entity Field");
     }
     else
     {
        nFormAction=2;
        cmbMapTo.addItem("Entity Field");
     }
   }

   /**
    * Action performed event handler<br>
    *
    */
   public void actionPerformed(ActionEvent e)
   {
     // "QualifierListAction" comes from the qualifier combo and "MapToAction" from the Map To
     // combo; any other command is ignored.
     String msAction  = e.getActionCommand();

     if (msAction.equals("QualifierListAction"))
     {
       // Re-derives the map type and stored value from the current pair of selections.
       setQualifierSelection(cmbMapTo.getTextValue(),cmbQualifierList.getTextValue());
     }
     else if (msAction.equals("MapToAction"))
     {
         String isSelection = cmbMapTo.getTextValue().trim();
         // Each branch sets whether the literal field is shown and reloads the qualifier list for
         // that source. Literal is the only source that shows the field.
         if (isSelection.equals("Literal"))
         {
             // Keeps the stored literal only when the row being edited was already a Literal
             // mapping; any other switch starts from empty text.
             if(!isMapTo.equals("Literal"))
                 txtLiteral.setTextValue("");
             txtLiteral.setVisible(true);
             lbLiteral.setVisible(true);
             addLiteralQualifiers();
         }
         else if (isSelection.equals("Entity Field"))
         {
             txtLiteral.setVisible(false);
             // Non-literal sources clear the text, because setQualifierSelection writes the column
             // name or server key into it.
             txtLiteral.setTextValue("");
             lbLiteral.setVisible(false);
             addFieldQualifiers();
         }
         else if (isSelection.equals("Organization Definition"))
         {
              txtLiteral.setVisible(false);
              txtLiteral.setTextValue("");
              lbLiteral.setVisible(false);
              addOrganizationDefQualifiers();
         } 
         else if (isSelection.equals("User Definition"))
         {
              txtLiteral.setVisible(false);
              txtLiteral.setTextValue("");
              lbLiteral.setVisible(false);
              addUserDefQualifiers();
         }
         else if (isSelection.equals("IT Resources"))
         {
         txtLiteral.setVisible(false);
         txtLiteral.setTextValue("");
         lbLiteral.setVisible(false);
         addDatabaseQualifiers();
       } 
     }
   }

   /**
    * Builds the user qualifier list in this order: "User Key" first for input variables, then the
    * fixed labels, then "Provisioned Date" and "Deprovisioning Date" for input variables, then USR
    * user-defined labels, then "User Key" last for the return value.
    */
   private void addUserDefQualifiers()
   {
      cmbItemType.removeActionListener(ioAction);
      cmbItemType.setEnabled(false);
      cmbItemType.removeAllItems();
      cmbItemType.addActionListener(ioAction);
      cmbQualifierList.removeAllItems();
      
      if(ibInputVariable)
          cmbQualifierList.addItem("User Key");
      cmbQualifierList.addItem("First Name");      
      cmbQualifierList.addItem("Middle Initial");      
      cmbQualifierList.addItem("Last Name");      
      cmbQualifierList.addItem("User Login");      
      cmbQualifierList.addItem("Password");      
      cmbQualifierList.addItem("Type");     
      cmbQualifierList.addItem("User Status");
      cmbQualifierList.addItem("Role");      
      cmbQualifierList.addItem("Identity");     
      cmbQualifierList.addItem("Disabled");
      cmbQualifierList.addItem("Organization");      
      cmbQualifierList.addItem("Manager");      
      cmbQualifierList.addItem("Start Date");      
      cmbQualifierList.addItem("End Date");      
      cmbQualifierList.addItem("Email Address");      
      cmbQualifierList.addItem("Country");      
      cmbQualifierList.addItem("State");      
      cmbQualifierList.addItem("Display Name");      
      cmbQualifierList.addItem("LDAP Organization");      
      cmbQualifierList.addItem("LDAP Organization Unit");      
      cmbQualifierList.addItem("LDAP GUID");      
      cmbQualifierList.addItem("LDAP DN");
      cmbQualifierList.addItem("Preferred Language");
      cmbQualifierList.addItem("Time Zone");
      
      if(ibInputVariable){
         cmbQualifierList.addItem("Provisioned Date");
         cmbQualifierList.addItem("Deprovisioning Date");         
      }
      
      // get all user defined columns of usr table
      ihUsrUserDefinedFields = tcStructureUtil.getUserDefinedCols(getDatabase(),"USR");
      
      // Add all user defined columns to the qualifier combo
      Enumeration e = ihUsrUserDefinedFields.keys();
      while (e.hasMoreElements())
      {
          String msFieldLabel = (String) e.nextElement();
          cmbQualifierList.addItem(msFieldLabel);
      }
      
      if(nFormAction==2)
        cmbQualifierList.addItem("User Key");
           
      
      try
      {
        // In edit mode the stored DAV_MAP_QUALIFIER is selected; errors reading it are printed and
        // the list stays loaded.
        if (iobEdit)
        {
           String sQualifierString = getDataSet().getString("DAV_MAP_QUALIFIER");
           cmbQualifierList.setSelectedItem(sQualifierString);
        }
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
   }
   
   /**
    * Builds the organization qualifier list: four fixed labels, then the ACT user-defined labels.
    * "Organization ID" and "Organization Parent ID" are added only for the return value.
    */
   private void addOrganizationDefQualifiers()
   {
      cmbItemType.removeActionListener(ioAction);
      cmbItemType.setEnabled(false);
      cmbItemType.removeAllItems();
      cmbItemType.addActionListener(ioAction);
      cmbQualifierList.removeAllItems();
      
      cmbQualifierList.addItem("Organization Name");      
      cmbQualifierList.addItem("Organization Type");      
      cmbQualifierList.addItem("Organization Parent");      
      cmbQualifierList.addItem("Organization Status");

      // get all user defined columns of Organization table
      // and add them to the qualifier combo
      ihActUserDefinedFields = tcStructureUtil.getUserDefinedCols(getDatabase(),"ACT");   
      Enumeration e = ihActUserDefinedFields.keys();
      while (e.hasMoreElements())
      {
      String msFieldLabel = (String) e.nextElement();
      cmbQualifierList.addItem(msFieldLabel);
      }
      
      if(nFormAction==2)
      {
        cmbQualifierList.addItem("Organization ID");
        cmbQualifierList.addItem("Organization Parent ID");
      }
      
      try
      {
        if (iobEdit)
        {
           String sQualifierString = getDataSet().getString("DAV_MAP_QUALIFIER");
           cmbQualifierList.setSelectedItem(sQualifierString);
        }
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
   }
   
   /**
    * Finds the table behind this form's data object and lists its columns as qualifiers. USR uses
    * the configuration service, names starting with "UD_" use the sdk/sdc metadata, and any other
    * name is resolved through its client data object class and then read from database metadata.
    */
   private void addFieldQualifiers()
   {
     try
     {
       cmbItemType.removeActionListener(ioAction);
       cmbItemType.setEnabled(false);
       cmbItemType.removeAllItems();
       cmbItemType.addActionListener(ioAction);
       cmbQualifierList.removeAllItems();
       tcDataSet qDS = new tcDataSet();
       
       // parseLong throws on an empty or non-numeric dob key; the catch below then leaves the
       // qualifier list empty.
       qDS.setQuery(getDatabase(),"SELECT WIN_WINDOW_DESC, DOB_NAME FROM dob dob, win win WHERE win.dob_key=dob.dob_key AND dob.dob_key="+Long.parseLong(dfsDobKey.getTextValue().trim()));
       qDS.executeQuery();
       
       // Only the first result row is read.
       String msDobName = qDS.getString("dob_name").trim();
       String msTableName = getTableNameFromDataObjectName(msDobName);

       if(msTableName.equalsIgnoreCase("USR"))
       {
    	   ihColumns = generateColumnsForUSR(msTableName);
       }
       else
       {       	
	       boolean mbUserDefinedDataObject = false;
	       // For example, a data object named "tcUD_X" gives "UD_X" and takes the user-defined
	       // path; "com.selmedor.xl.dataobj.tcABC" gives "ABC", which is then replaced by the
	       // table name its client class reports.
	       if (msTableName.startsWith("UD_"))
	       {
	         mbUserDefinedDataObject = true;
	       }
	       else
	       {
	         msTableName = getTableNameFromDataObjectInstance(msDobName);
	       }
	       ihColumns = generateColumns(msTableName, mbUserDefinedDataObject);
       }
       
       
       Enumeration moColumns = ihColumns.keys();
       while ( moColumns.hasMoreElements() )
       {
         String sColName = (String)moColumns.nextElement();
         cmbQualifierList.addItem(sColName);
       }
       
       // Compares exact strings and selects the first match. Nothing is selected if the stored
       // qualifier is no longer in the list.
       if (iobEdit)
       {
         String sQualifierString = getDataSet().getString("DAV_MAP_QUALIFIER");
         boolean bStop = false;
         for (int i = 0; i < cmbQualifierList.getItemCount() && !bStop; i++)
         {
           String sQualifier = (String)cmbQualifierList.getItemAt(i);
           if (sQualifier.equals(sQualifierString))
           {
             cmbQualifierList.setSelectedIndex(i);
             bStop = true;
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
    * Reads every user entity attribute from the configuration service and keys each one by its
    * upper-cased backend name. Errors are printed, and the columns gathered so far are returned.
    */
   private Hashtable generateColumnsForUSR(String msTableName){
	   Hashtable ihColumns = new Hashtable();
	   try{
			 // get config manager instance for retrieve entities and attribute
		    ConfigManager configMgr=(ConfigManager)XLClientSecurityAssociation.getClientHandle().getService(ConfigManager.class);		    
		    Map attrs=(Map)configMgr.getAttributes(Constants.Entity.USER);
		    String attrKey; 
		    AttributeDefinition attr;
		    String msColName;
		    for(Object key :attrs.keySet()) {
			   attrKey=(String)key;
			   attr=(AttributeDefinition)attrs.get(key);
			   msColName = ((String)attr.getBackendName()).toUpperCase();
			   
			   // Both variable kinds skip USR_ROWVER, USR_UPDATE, USR_UPDATEBY and USR_DATA_LEVEL.
			   // The return value also skips USR_KEY and any multilingual or multi-represented
			   // attribute, so USR_KEY appears only for input variables.
			   if( (dfsVariableName.getTextValue().equals("Adapter return value") && (msColName.equalsIgnoreCase(msTableName + "_KEY") || msColName.equalsIgnoreCase(msTableName + "_ROWVER") || msColName.equalsIgnoreCase(msTableName + "_UPDATE") || msColName.equalsIgnoreCase(msTableName + "_UPDATEBY") || msColName.equalsIgnoreCase(msTableName + "_DATA_LEVEL") || attr.isMLS() || attr.isMultiRepresented() ) ) ||
				   ( !dfsVariableName.getTextValue().equals("Adapter return value") && (msColName.equalsIgnoreCase(msTableName + "_ROWVER") || msColName.equalsIgnoreCase(msTableName + "_UPDATE") || msColName.equalsIgnoreCase(msTableName + "_UPDATEBY") || msColName.equalsIgnoreCase(msTableName + "_DATA_LEVEL") ) ) ){
						continue;
			   }
			    
			    
			    
		    	String msColType = attr.getDisplayType();
		    	String msColSize;
		    	// A null or zero max size is recorded as "0".
		    	if(attr.getMaxSize()!=null && attr.getMaxSize()!=0)
		    		msColSize =  attr.getMaxSize().toString();
		    	else 
		    		msColSize = "0";
		    	
		    	// The note column is given a size of 4000 whatever its max size, and any DATE
		    	// attribute gets 0, as in generateColumns.
		    	if (msColName.equalsIgnoreCase(msTableName + "_NOTE"))
			      {
			        msColSize = "4000";
			      }
			    if(msColType.equalsIgnoreCase("DATE"))
			    {
			      msColSize = "0";
			    } 
		    	ihColumns.put(msColName,new String[]{msColType,msColSize});
		    }
	   }catch (Exception e)
       {
         e.printStackTrace();
       }
	   return ihColumns;
   }
   
   /**
    * Offers exactly one qualifier, named after the variable's data type, with Object mapped to
    * "String". Any other data type leaves the list empty.
    */
   private void addLiteralQualifiers()
   {
      cmbItemType.removeActionListener(ioAction);
      cmbItemType.setEnabled(false);
      cmbItemType.removeAllItems();
      cmbItemType.addActionListener(ioAction);
      cmbQualifierList.removeAllItems();
                 
      if(dfsDataType.getTextValue().equals("Boolean"))
         cmbQualifierList.addItem("Boolean");
      else if(dfsDataType.getTextValue().equals("Integer"))
         cmbQualifierList.addItem("Integer");
      else if(dfsDataType.getTextValue().equals("Float"))
         cmbQualifierList.addItem("Float");
      else if(dfsDataType.getTextValue().equals("Short"))
         cmbQualifierList.addItem("Short");
      else if(dfsDataType.getTextValue().equals("Long"))
         cmbQualifierList.addItem("Long");
      else if(dfsDataType.getTextValue().equals("Double"))
         cmbQualifierList.addItem("Double");
      else if(dfsDataType.getTextValue().equals("Character"))
         cmbQualifierList.addItem("Character");
      else if(dfsDataType.getTextValue().equals("String"))
         cmbQualifierList.addItem("String");
      else if(dfsDataType.getTextValue().equals("Byte"))
         cmbQualifierList.addItem("Byte");
      else if(dfsDataType.getTextValue().equals("Object"))
         cmbQualifierList.addItem("String");
   }
   
   /**
    * The order matters: the key fields, name and type are set before jbInit reads them, and the
    * Map To list from jbInit is extended afterwards.
    */
   public void loadForAddMapping(tcBaseForm pParentWin, tcDataSet pQDS, String psDobKey)
   {
      try
      {
         iobEdit = false;                      
         dfsDobKey.setValue(psDobKey);
         dfsAdvKey.setValue(pQDS.getString("adv_key"));
         dfsVariableName.setValue(pQDS.getString("adv_name"));
         dfsDataType.setValue(pQDS.getString("adv_data_type"));         
         setParentWindow(pParentWin);
         
         jbInit();
         
         setInitComplete(true);

         tcDataSet qDS = new tcDataSet();
         // Joins the data object to its window and sdk entry; only the first row's sdk_type and
         // dob_name are read.
         qDS.setQuery(getDatabase(),"SELECT sdk.sdk_type,dob_name FROM dob dob, win win, sdk sdk WHERE win.dob_key=dob.dob_key AND sdk.win_key=win.win_key AND dob.dob_key="+Long.parseLong(dfsDobKey.getTextValue().trim()));
         qDS.executeQuery();
         
         // Only sdk type "P" offers the organization and user sources.
         if(qDS.getString("sdk_type").equals("P"))
         {
            cmbMapTo.addItem("Organization Definition");
            cmbMapTo.addItem("User Definition");
         }
         // For the user data object every mapping control is disabled, so the mapping cannot be
         // changed here.
         if(qDS.getString("dob_name").equalsIgnoreCase("com.selmedor.xl.dataobj.tcUSR"))
         {
            cmbMapTo.setEnabled(false);
            cmbItemType.setEnabled(false);
            cmbQualifierList.setEnabled(false);
            txtLiteral.setEnabled(false);
         }
         
      }
      catch( Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Same setup as loadForAddMapping, but it sets edit mode and remembers the stored DAV_MAP_TO
    * before jbInit. In edit mode the qualifier loaders read DAV_MAP_QUALIFIER and DAV_MAP_VALUE
    * from getDataSet().
    */
   public void loadForEditMapping(tcBaseForm pParentWin, tcDataSet pQDS, String psDobKey)
   {
      try
      {
         iobEdit = true;
         dfsDobKey.setValue(psDobKey);
         dfsAdvKey.setValue(pQDS.getString("adv_key"));
         dfsVariableName.setValue(pQDS.getString("adv_name"));
         dfsDataType.setValue(pQDS.getString("adv_data_type"));
         isMapTo = pQDS.getString("DAV_MAP_TO");
         
         setParentWindow(pParentWin);
         jbInit();
         tcDataSet qDS = new tcDataSet();
         qDS.setQuery(getDatabase(),"SELECT sdk.sdk_type,dob_name FROM dob dob, win win, sdk sdk WHERE win.dob_key=dob.dob_key AND sdk.win_key=win.win_key AND dob.dob_key="+Long.parseLong(dfsDobKey.getTextValue().trim()));
         qDS.executeQuery();
         
         if(qDS.getString("sdk_type").equals("P"))
         {
            cmbMapTo.addItem("Organization Definition");
            cmbMapTo.addItem("User Definition");
         }
         if(qDS.getString("dob_name").equalsIgnoreCase("com.selmedor.xl.dataobj.tcUSR"))
         {
            cmbMapTo.setEnabled(false);
            cmbItemType.setEnabled(false);
            cmbQualifierList.setEnabled(false);
            txtLiteral.setEnabled(false);
         }
          
         // Runs after the Map To items are complete and before init is marked complete.
         OnQuery();
         
         setInitComplete(true);
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }
   
   /**
    * A null or empty qualifier, as seen while the combo is being cleared, changes nothing. Each
    * source stores a different value: a type tag for literals, the column name and its length for
    * entity fields, the server key for IT resources, and a fixed or user-defined column name for
    * organization and user fields.
    */
   private void setQualifierSelection(String psMapTo, String psQualifier)
   {
      if((psQualifier==null)||(psQualifier.equals("")))
         return;
      if(psMapTo.equalsIgnoreCase("Literal"))
      {
         if(psQualifier.equalsIgnoreCase("String"))
            ioMapType = "STRING_LITERAL";
         else if(psQualifier.equalsIgnoreCase("Character"))
            ioMapType = "CHAR_LITERAL";
         else if(psQualifier.equalsIgnoreCase("Integer"))
            ioMapType = "INTEGER_LITERAL";
         else if(psQualifier.equalsIgnoreCase("Long"))
            ioMapType = "LONG_LITERAL";
         else if(psQualifier.equalsIgnoreCase("Float"))
            ioMapType = "FLOAT_LITERAL";
         else if(psQualifier.equalsIgnoreCase("Double"))
            ioMapType = "DOUBLE_LITERAL";
         else if(psQualifier.equalsIgnoreCase("Short"))
            ioMapType = "SHORT_LITERAL";
         else if(psQualifier.equalsIgnoreCase("Boolean"))
            ioMapType = "BOOLEAN_LITERAL";
         else if(psQualifier.equalsIgnoreCase("Byte"))
            ioMapType = "BYTE_LITERAL";
      }
      else if(psMapTo.equalsIgnoreCase("Entity Field"))
      {
         ioMapType = "ENTITY_FIELD";
         // The combo is filled from the keys of ihColumns, so a listed qualifier has an entry
         // here.
         String[] sAttributes = (String[]) ihColumns.get(psQualifier);         
         // Index 1 holds the size; a column stored as {"VARCHAR2","100"} writes "100".
         txtColLength.setTextValue(sAttributes[1]);
         txtValue.setTextValue(psQualifier);
         txtLiteral.setTextValue(psQualifier);
      }
      else if (psMapTo.equals("IT Resources"))
      {
        ioMapType = null;
        // Uses the combo index because the keys and names were loaded in the same row order; the
        // third server listed gives the third svr_key.
        String msSvrKey = (String) ivDatabaseKeys.elementAt(cmbQualifierList.getSelectedIndex());
        txtLiteral.setTextValue(msSvrKey);
      }
      else if(psMapTo.equals("Organization Definition"))
      {
        ioMapType = null;
        if(psQualifier.equalsIgnoreCase("Organization Name"))
           txtLiteral.setTextValue("act_name");        
        else if(psQualifier.equalsIgnoreCase("Organization Type"))
           txtLiteral.setTextValue("act_cust_type");        
        else if(psQualifier.equalsIgnoreCase("Organization Status"))
           txtLiteral.setTextValue("act_status");        
        else if(psQualifier.equalsIgnoreCase("Organization ID"))
           txtLiteral.setTextValue("act_key"); 
       else if(psQualifier.equalsIgnoreCase("Organization Parent ID"))
           txtLiteral.setTextValue("PARENT_KEY");        
      }
      else if(psMapTo.equals("User Definition"))
      {
        // Labels map to fixed usr_ or act_ columns, for example "Middle Initial" to
        // usr_middle_name and "Organization" to act_key. Any other label is looked up among the
        // USR user-defined fields.
        ioMapType = null;
        if(psQualifier.equalsIgnoreCase("User Key"))
           txtLiteral.setTextValue("usr_key");
        else if(psQualifier.equalsIgnoreCase("User Login"))
           txtLiteral.setTextValue("usr_login");        
        else if(psQualifier.equalsIgnoreCase("Type"))
           txtLiteral.setTextValue("usr_type");        
        else if(psQualifier.equalsIgnoreCase("User Status"))
           txtLiteral.setTextValue("usr_status");  
        else if(psQualifier.equalsIgnoreCase("Type"))
           txtLiteral.setTextValue("usr_type");        
        else if(psQualifier.equalsIgnoreCase("Role"))
           txtLiteral.setTextValue("usr_emp_type");
        else if(psQualifier.equalsIgnoreCase("First Name"))
           txtLiteral.setTextValue("usr_first_name");        
        else if(psQualifier.equalsIgnoreCase("Last Name"))
           txtLiteral.setTextValue("usr_last_name");        
        else if(psQualifier.equalsIgnoreCase("Middle Initial"))
           txtLiteral.setTextValue("usr_middle_name");        
        else if(psQualifier.equalsIgnoreCase("Password"))
           txtLiteral.setTextValue("usr_password");        
        else if(psQualifier.equalsIgnoreCase("Disabled"))
           txtLiteral.setTextValue("usr_disabled");
        else if(psQualifier.equalsIgnoreCase("Organization"))
           txtLiteral.setTextValue("act_key");        
        else if(psQualifier.equalsIgnoreCase("Identity"))
           txtLiteral.setTextValue("usr_fss");
        else if(psQualifier.equalsIgnoreCase("Manager"))
           txtLiteral.setTextValue("usr_manager");        
        else if(psQualifier.equalsIgnoreCase("Email Address"))
           txtLiteral.setTextValue("usr_email");
        else          
        {
          tcColumnMetaData moUserDefinedCol = null;          
          //Get the User Defined Attribute Column meta data object
          if (ihUsrUserDefinedFields.containsKey(psQualifier))
          {
            moUserDefinedCol = (tcColumnMetaData)ihUsrUserDefinedFields.get(psQualifier);
          }
          
          // Use the column name of the selected user defined column
          if (moUserDefinedCol != null)
          {
            txtLiteral.setTextValue(moUserDefinedCol.getColName()); 
          }
          else
          {
            // Not a user defined column, clear text field
            txtLiteral.setTextValue("");
          }
          
        }       
      }
      else
         ioMapType = null; 
   }

   /**
    * Returns column name to {type, size} for one table. For a user-defined table the query aliases
    * its columns to column_name, type_name and column_size, the names the loop reads in both
    * branches.
    */
   private Hashtable generateColumns(String psTable, boolean pbUserDefined) throws Exception
   {
     String sTableName = psTable;
     Hashtable ihColumns = new Hashtable();
     tcDataSet qds = new tcDataSet();
     if (pbUserDefined)
     {

       qds.setQuery(getDatabase(), "select sdk_type, sdc_name \"column_name\", sdc_variant_type \"type_name\", "
      		+ "sdc_sql_length \"column_size\" from sdk sdk, sdc sdc where sdc.sdk_key = sdk.sdk_key " +
		  	"and sdk.sdk_name = '"+sTableName.replace("'", "''") + "' and sdc.sdc_version=" +
		  	"sdk.sdk_active_version order by sdc_order");

       qds.executeQuery();

       // For input variables on a user-defined table, sdk type "P" adds ORC_KEY and "O" adds
       // OBI_KEY, each as {"long","19"}.
       if (qds.getString("sdk_type").equals("P") && ibInputVariable)
       {
         ihColumns.put("ORC_KEY",new String[]{"long","19"});
       }
       else if (qds.getString("sdk_type").equals("O") && ibInputVariable)
       {
         ihColumns.put("OBI_KEY",new String[]{"long","19"});
       }

     }
     else
     {
       // Reads every column of the table by passing "%" as the column pattern.
       qds.setDataSetData(getDatabase().getColumns(null,null,sTableName,"%"));
     }

     int mnColumnCount = qds.getRowCount();

     for ( int i=0; i<mnColumnCount; ++i)
     {
       qds.goToRow(i);
       String msColName = qds.getString("column_name").trim().toUpperCase();

       // Return values skip key and system columns; input variables skip only system columns
       if( (dfsVariableName.getTextValue().equals("Adapter return value") &&
            (msColName.equalsIgnoreCase(sTableName + "_KEY") || msColName.equalsIgnoreCase(sTableName + "_ROWVER") || msColName.equalsIgnoreCase(sTableName + "_UPDATE") || msColName.equalsIgnoreCase(sTableName + "_UPDATEBY") || msColName.equalsIgnoreCase(sTableName + "_DATA_LEVEL") || msColName.equalsIgnoreCase("pkg_key") || msColName.equalsIgnoreCase("orc_suppcode") ||
		(!sTableName.equalsIgnoreCase("USR") &&
		 msColName.equalsIgnoreCase("act_key")) || msColName.equalsIgnoreCase("usr_key") || msColName.equalsIgnoreCase("tos_key") || msColName.equalsIgnoreCase("ord_key"))) || (!dfsVariableName.getTextValue().equals("Adapter return value") && (msColName.equalsIgnoreCase(sTableName + "_ROWVER") || msColName.equalsIgnoreCase(sTableName + "_UPDATE") || msColName.equalsIgnoreCase(sTableName + "_UPDATEBY") || msColName.equalsIgnoreCase(sTableName + "_DATA_LEVEL"))) )
       {
         continue;
       }
	    
		// Type and size are kept as strings. The note column always gets "4000" and DATE columns
		// "0"; for example UD_X_NOTE reports 4000 whatever size the metadata gives.
		String msColType = qds.getString("type_name");
       String msColSize = qds.getString("column_size");
       
       if (msColName.equalsIgnoreCase(sTableName + "_NOTE"))
       {
         msColSize = "4000";
       }
       if(msColType.equalsIgnoreCase("DATE"))
       {
         msColSize = "0";
       }
              
       ihColumns.put(msColName,new String[]{msColType,msColSize});
     }
     return ihColumns;
   }

   /**
    * Checks the literal text against ioMapType. A null tag passes. Apart from the Boolean check,
    * each failure shows a dialog, refocuses the field and clears it. An unexpected exception is
    * printed and the input is still accepted.
    */
   private boolean validateInputData()
   {
     try
     {    
       
       if(ioMapType==null)
         return true;
       if(ioMapType.equalsIgnoreCase("BOOLEAN_LITERAL"))
       {
         // Only "true" or "false" in any letter case pass; the text is not cleared on failure.
         if( (!txtLiteral.getTextValue().equalsIgnoreCase("true"))&&(!txtLiteral.getTextValue().equalsIgnoreCase("false")))
         {
           new tcErrorDialog(getFrame(),"Not valid boolean value.");
           return false;
         }
       }
       if(ioMapType.equalsIgnoreCase("BYTE_LITERAL"))
       {
         try
         {
           // Parsing as Long lets out-of-range numbers such as 200 reach the range check, which
           // rejects anything outside -128 to 127. Empty or non-numeric text throws and is
           // reported as not a number.
           Long literalValue = new Long(txtLiteral.getTextValue());
           if( (literalValue.longValue()>127)||(literalValue.longValue()<-128))
           {
             new tcErrorDialog(getFrame(),"Number "+literalValue.longValue()+" is not in valid byte type range.");
             txtLiteral.requestFocus();
             txtLiteral.setTextValue("");
             return false;
           }
         }
         catch(NumberFormatException e)
         {
           new tcErrorDialog(getFrame(),"Not a valid Number");
           txtLiteral.requestFocus();
           txtLiteral.setTextValue("");
           return false;
         }
       }
       if(ioMapType.equalsIgnoreCase("SHORT_LITERAL"))
       {
         try
         {
           Long literalValue = new Long(txtLiteral.getTextValue());
           // Same approach for short, with a range of -32768 to 32767; 40000 is rejected.
           if( (literalValue.longValue()>32767)||(literalValue.longValue()<-32768))
           {
             new tcErrorDialog(getFrame(),"Number "+literalValue.longValue()+" is not in valid short type range.");
             txtLiteral.requestFocus();
             txtLiteral.setTextValue("");
             return false;
           }
         }
         catch(NumberFormatException e)
         {
           new tcErrorDialog(getFrame(),"Not a valid Number");
           txtLiteral.requestFocus();
           txtLiteral.setTextValue("");
           return false;
         }
       }
       if((ioMapType.equalsIgnoreCase("INTEGER_LITERAL"))||(ioMapType.equalsIgnoreCase("LONG_LITERAL"))||(ioMapType.equalsIgnoreCase("DOUBLE_LITERAL"))||(ioMapType.equalsIgnoreCase("FLOAT_LITERAL")))
       {
         try
         {
           // Integer, long, float and double literals are only checked for parsing as a Double:
           // "42" passes and "4x" is reported and cleared.
           new Double(txtLiteral.getTextValue());
         }
         catch(NumberFormatException e)
         {
           new tcErrorDialog(getFrame(),"Not a valid Number");
           txtLiteral.requestFocus();
           txtLiteral.setTextValue("");
           return false;
         }
       }
       // The text is trimmed first, so " a " passes and "ab" fails.
       if((ioMapType.equalsIgnoreCase("CHAR_LITERAL"))&&(txtLiteral.getTextValue().trim().length()>1))
       {
         new tcErrorDialog(getFrame(),"Character cannot occupy more than 1 byte");
         txtLiteral.requestFocus();
         txtLiteral.setTextValue("");
         return false;
       }
       return true;
     }
     catch(Exception e)
     {
       e.printStackTrace();
     }
     return true;
   }

   /**
    * Checks to see if the user is allowed to save the data.<br>
    *
    */
   public boolean okayToSave()
   {
     try
     {
       if(validateInputData()==true)
         return true;
       else
         return false;
     }
     catch(Exception exception)
     {
       exception.printStackTrace();
     }
     return true;
   }
   
   /**
    * After the base delete, the literal is cleared and disabled and both combos are emptied, with
    * the item-type listener detached while that combo is cleared.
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
    * Lists servers of type "Database" whose server and definition rows are not soft-deleted,
    * ordered by name.
    */
   private void addDatabaseQualifiers()
  {
    cmbItemType.removeActionListener(ioAction);
      cmbItemType.setEnabled(false);
      cmbItemType.removeAllItems();
      cmbItemType.addActionListener(ioAction);
    tcDataSet moDatabases = new tcDataSet();
    try
    {
      moDatabases.setQuery(getDatabase(),"select svr_name, svr_key from svr svr, svd svd where svd.svd_is_soft_delete is null and svr.svr_is_soft_delete is null and svd.svd_svr_type = 'Database' and svr.svd_key = svd.svd_key order by svr_name");
      moDatabases.executeQuery();
      cmbQualifierList.removeAllItems();
      ivDatabaseKeys.clear();
      // Keys and names are filled in two passes over the same rows, so the combo index of a name
      // equals the index of its key in ivDatabaseKeys.
      for (int i = 0; i < moDatabases.getRowCount(); i++)
      {
        moDatabases.goToRow(i);
        ivDatabaseKeys.addElement(moDatabases.getString("svr_key"));
      }
      for (int i = 0; i < moDatabases.getRowCount(); i++)
      {
        moDatabases.goToRow(i);
        cmbQualifierList.addItem(moDatabases.getString("svr_name"));
      }
      if (iobEdit)
      {
        // In edit mode the stored DAV_MAP_VALUE is a server key; its position among the keys gives
        // the combo index to select.
        String sSvrKey = getDataSet().getString("DAV_MAP_VALUE");
        if ((sSvrKey != null) && (!sSvrKey.equals("")))
        {
          int mnIdx = ivDatabaseKeys.indexOf(sSvrKey);
          cmbQualifierList.setSelectedIndex(mnIdx);
        }
      }
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }
   
   
  private String getTableNameFromDataObjectName(String psDobName)
  {
    String msDobName;

    // Only the simple class name after the last dot is used. A leading "tc" is removed and the
    // rest is upper-cased, so "com.selmedor.xl.dataobj.tcUSR" gives "USR".
    int mnIdx = psDobName.lastIndexOf('.');
    if (mnIdx != -1)
    {
      msDobName = psDobName.substring(mnIdx + 1, psDobName.length());
    } else
    {
      msDobName = psDobName;
    }

    String msTableName;
    // A name without the "tc" prefix is only upper-cased, so "UD_X" stays "UD_X".
    if (msDobName.startsWith("tc"))
    {
      msTableName = msDobName.substring(2, msDobName.length()).toUpperCase();
    }
    else
    {
      msTableName = msDobName.toUpperCase();
    }
    return msTableName;
  }

  private String getTableNameFromDataObjectInstance(String psDobName)
  {
    String msTableName = "";
    // The data object name is expected to begin with the 15-character "com.selmedor.xl" prefix,
    // which is cut off and re-rooted under the client package. For example,
    // "com.selmedor.xl.dataobj.tcUDX" becomes "com.selmedor.xl.client.dataobj.tcUDXClient".
    String clientClassName = "com.selmedor.xl.client" + psDobName.substring(15) + "Client";
    // Null means the client class could not be built. The dialog is shown and an empty table name
    // is returned.
    tcTableDataObjClient moClient = getDataObjInstance(clientClassName);
    if (moClient == null)
    {
      new tcErrorDialog(getFrame(), "Couldn't find entity fields");
    }
    else
    {
      msTableName = moClient.getTableName();
      // Only the part after the last dot is kept, so "A.B" gives "B".
      int mnIdx = msTableName.lastIndexOf('.');
      if (mnIdx != -1)
      {
        msTableName = msTableName.substring(mnIdx + 1, msTableName.length());
      }
    }
    return msTableName.toUpperCase();
  }

  /**
   * Builds the client data object through the first entry of getConstructors(). A tcDataSet
   * parameter gets this form's data set and a String parameter gets null. Any failure, including a
   * class with no public constructor, shows a dialog and returns null.
   */
  private tcTableDataObjClient getDataObjInstance(String psObjName)
  {
    tcTableDataObjClient ioObj = null;
    try
    {
      Class ioClx = Class.forName(psObjName);
      Constructor[] iaConstructors = ioClx.getConstructors();
      Class[] ioParameters = iaConstructors[0].getParameterTypes();
      Object[] ioArguments = new Object[ioParameters.length];
      for (int i = 0; i < ioParameters.length; i++)
      {
        String sParamType = ioParameters[i].getName();
        if (sParamType.equals("com.selmedor.xl.dataobj.tcDataSet"))
        {
          ioArguments[i] = getDataSet();
        }
        else if (sParamType.equals("java.lang.String"))
        {
          ioArguments[i] = null;
        }
        else if (sParamType.equals("[Ljava.lang.Byte"))
        {
          ioArguments[i] = new byte[0];
        }
      }
      ioObj = (tcTableDataObjClient) iaConstructors[0].newInstance(ioArguments);
    } catch (Exception e)
    {
      new tcErrorDialog(getFrame(), "Couldn't find entity fields");
    }
    return ioObj;
  }
   

}
