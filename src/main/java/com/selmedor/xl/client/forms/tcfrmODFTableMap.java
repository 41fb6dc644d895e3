/*
 * Edits one odf row that pairs a resource object child table with a process child table for a
 * given tos key. Setup sets the odf query and bindings and hides the key fields. It then asks the
 * database for candidate child tables of the object and the process, filling two combo boxes and
 * two maps from each shown label to the table's sdk_name. The tos key, and for edits the odf key
 * and ibEdit, must be set before jbInit runs, because the candidate queries read them. On save the
 * chosen labels are turned back into sdk_name values and written into the row before the base save
 * runs.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.util.HashMap;

public class tcfrmODFTableMap extends tcfrmMain
{
	private tcTextField dfsOdfKey= new tcTextField();
	private tcTextField dfsTosKey= new tcTextField();
	/**
	 * Holds the obj_key text read by addObjectChildTables; it has no column binding and is never
	 * added to the form, so loadForAdd and OnSave copy it into the data set by hand.
	 */
	private tcTextField dfsObjKey = new tcTextField();
	private tcTextField dfsMetatDataFlag= new tcTextField();
	private tcLabel lbObjectChild = new tcLabel("Resource Object Child Table");
	private tcLabel lbProcessChild = new tcLabel("Process Child Table");
	private tcDataComboBox cmbObjectChild = new tcDataComboBox();
  	private tcDataComboBox cmbProcessChild = new tcDataComboBox();
	/**
	 * Maps each label shown in cmbObjectChild to its sdk_name; a repeated label keeps only the
	 * last sdk_name put, though the combo lists it twice.
	 */
	private HashMap ihObjectChildren=new HashMap();
	/**
	 * Same mapping for cmbProcessChild labels, which end with the process name in parentheses.
	 */
	private HashMap ihProcessChildren=new HashMap();
	/**
	 * When true, the candidate queries keep child tables already mapped for this tos key, so an
	 * edited row's current choice can still be listed.
	 */
	private boolean ibEdit=false;

	public tcfrmODFTableMap()
	{
		try
		{
			jbInit();
		}
		catch (Exception poException)
		{
			(poException).printStackTrace();
		}
	}


  /**
   * With false, no layout or queries run here; loadForAdd or loadForEdit must follow, setting the
   * keys first and then running jbInit.
   */
  public tcfrmODFTableMap(boolean pbJBInit)
  {
	  if (pbJBInit){
		  try
		  {
			  jbInit();
			  setInitComplete(true);
		  }
		  catch (Exception poException)
		  {
			  (poException).printStackTrace();
			  setInitComplete(false);
		  }
	  }
  }

	private void jbInit() throws Exception
	{
		// Setup colunm names and query string
		setQueryString(
			"SELECT " +
			"ODF_METADATA_FLAG," +
			"ODF_SOURCE_NAME, " +
			"ODF_TARGET_NAME," +
			"ODF_KEY, " +
			"TOS_KEY, " +
			"OBJ_KEY, " +
			"ODF_SOURCE_CHILD_NAME, " +
			"ODF_TARGET_CHILD_NAME, " +
			"ODF_NOTE, " +
			"ODF_ROWVER FROM odf"
		);
		
		String[]columns = {"odf_key","tos_key","obj_key","odf_sourc_child_name","odf_target_child_name",
												"odf_source_name","odf_target_name","odf_metadata_flag","odf_rowver"};
		setColumnNames(columns);
		setNotesColumnName("odf_note");
		setKeyNames(new String[] { "odf_key" });
		setRowverNames(new String[] { "odf_rowver" });
		setDataObjName("com.selmedor.xl.client.dataobj.tcODFClient");

		BorderLayout  borderLayout1 = new BorderLayout ();
		XYLayout  xYLayout = new XYLayout ();
		tcGroupBox  gbMain = new tcGroupBox();
		setLayout(borderLayout1);
		add(gbMain, BorderLayout.CENTER);
		gbMain.setLayout(xYLayout);
		gbMain.setTitle("Data Flow Child Table Mappings");
		cmbObjectChild.setColumnName("ODF_SOURCE_NAME");
		cmbProcessChild.setColumnName("ODF_TARGET_NAME");
		
		dfsOdfKey.setColumnName("odf_key");
		dfsOdfKey.setVisible(false);
		gbMain.add(dfsOdfKey);
		
		dfsTosKey.setColumnName("tos_key");
		dfsTosKey.setVisible(false);
		gbMain.add(dfsTosKey);
		
		dfsMetatDataFlag.setColumnName("odf_metadata_flag");
		dfsMetatDataFlag.setVisible(false);
		gbMain.add(dfsMetatDataFlag);
		
		lbObjectChild.setAlignment(4);
		lbProcessChild.setAlignment(4);
		gbMain.add(lbObjectChild, new XYConstraints(5, 10, 145, -1));
		gbMain.add(lbProcessChild, new XYConstraints(5, 50, 145, -1));
		gbMain.add(cmbObjectChild, new XYConstraints(160, 10, 220, 23));
		gbMain.add(cmbProcessChild, new XYConstraints(160, 50, 220, 23));
    // Process child tables are queried only when at least one object child table was found; a zero
    // count, including the 0 returned after an error, leaves cmbProcessChild empty.
    if (addObjectChildTables()>0){
         addProcessChildTables();
    }
	}


	public void loadForAdd(tcBaseForm poBaseForm, String psTosKey)
	{
		setParentWindow(poBaseForm);
		try
		{
			// Set before jbInit because both child-table lookups build their queries from
			// dfsTosKey.
			dfsTosKey.setValue(psTosKey);
			dfsMetatDataFlag.setValue("1");
			jbInit();
			setInitComplete(true);
			getDataSet().setString("odf_metadata_flag", "1");
			// dfsObjKey was filled by addObjectChildTables during jbInit, so this copy has to come
			// after it.
			getDataSet().setString("obj_key", dfsObjKey.getTextValue());
		}
		catch (Exception ex)
		{
			setInitComplete(false);
		}
	}


	public void loadForEdit(tcBaseForm poBaseForm, String psTosKey,String psOdfKey,boolean pbEdit)
	{
		setParentWindow(poBaseForm);
		// Stored before jbInit so the candidate queries include tables already mapped for this tos
		// key.
		ibEdit=pbEdit;
		try
		{
			dfsTosKey.setValue(psTosKey);
			dfsOdfKey.setValue(psOdfKey);
			dfsMetatDataFlag.setValue("1");
			jbInit();
			setInitComplete(true);
			// Loads the row for the given odf key; the metadata flag is then forced to 1 whatever
			// value was loaded.
			OnQuery();
			getDataSet().setString("odf_metadata_flag", "1");
		}
		catch (Exception ex)
		{
			setInitComplete(false);
		}
	}
	
	
	/**
	 * Runs three queries: the object and its sdk key for the tos key, that sdk's active version,
	 * then the type 'O' child tables under that parent and version. Returns the number of tables
	 * added. It returns 0 when the sdk key is empty, when nothing matches, or when any step
	 * throws, and errors are shown in a dialog.
	 */
	private int addObjectChildTables()
	{
    int mnCount=0;
		try{
      tcDataSet mqdsData =new tcDataSet();
      mqdsData.setQuery(getDatabase(), "SELECT obj.sdk_key, obj.obj_key," +
                                   "obj.obj_name FROM tos tos, pkg pkg, obj obj WHERE " +
                                   "tos.tos_key=" + toNumericLiteral(dfsTosKey.getTextValue()) +
                                   " AND tos.pkg_key=pkg.pkg_key " +
                                   "AND pkg.obj_key=obj.obj_key");
      mqdsData.executeQuery();
      String msCurrSdk = mqdsData.getString("sdk_key");
      String msObjName = mqdsData.getString("obj_name");
  		// Captured before the sdk check so obj_key is available even when no child tables get
  		// listed.
  		dfsObjKey.setTextValue(mqdsData.getString("obj_key"));
      if(msCurrSdk.equals("")) return 0;

      mqdsData.setQuery(getDatabase(), "SELECT sdk_key, sdk_active_version FROM sdk " +
                                   "WHERE sdk_key=" + toNumericLiteral(msCurrSdk));
      mqdsData.executeQuery();
      String msParentSDK = mqdsData.getString("sdk_key");
      String msActiveVersion = mqdsData.getString("sdk_active_version");
      
      // When adding, tables already named as a source child in any odf row for this tos key are
      // left out, so the same source cannot be offered twice.
      if (!ibEdit) {
	      
	      mqdsData.setQuery(getDatabase(), "SELECT sdk_form_description, sdk_name FROM " +
	               "sdk sdk WHERE sdk_type='O' AND sdk_key IN " +
	                                     "(SELECT sdh_child_key FROM sdh WHERE sdh_parent_key=" +
	               toNumericLiteral(msParentSDK) + " AND sdh_parent_version=" + toNumericLiteral(msActiveVersion) + 
	               ") AND sdk_key NOT IN " +
	               "(select sdk_key from sdk sdk, odf odf where " +
	               "sdk.sdk_name=odf.ODF_SOURCE_CHILD_NAME and odf.tos_key=" +
	               toNumericLiteral(dfsTosKey.getTextValue()) + ")");
	      
	       mqdsData.executeQuery();
	      
	      
	      } else if (ibEdit)
	          {
	            mqdsData.setQuery(getDatabase(), "SELECT sdk_form_description, sdk_name FROM " +
	               "sdk sdk WHERE sdk_type='O' AND sdk_key IN " +
	                                           "(SELECT sdh_child_key FROM sdh WHERE sdh_parent_key=" + toNumericLiteral(msParentSDK) + " AND sdh_parent_version=" + toNumericLiteral(msActiveVersion) + ")");
	                        
	            mqdsData.executeQuery();       
	          }
	      
		  	
				// Each label joins the form description with the object name, e.g. Addresses for
				// object Users gives Addresses (Users); OnSave uses that label as the map key.
				mnCount=mqdsData.getRowCount();
				for(int x=0; x < mnCount; x++){
					mqdsData.goToRow(x);
					cmbObjectChild.addItem(mqdsData.getString("sdk_form_description") +
																 " (" + msObjName + ")");
					ihObjectChildren.put(mqdsData.getString("sdk_form_description") +
                                           " (" + msObjName + ")", mqdsData.getString("sdk_name"));
	      	}
				return mnCount;
		}
		catch(Exception ex){
			  new tcErrorDialog(getFrame(),"An error occurred while retreiving " +
                        "the object child tables: " + ex.getMessage());
			  return 0;
		}
   }

	/**
	 * Reads the package name and the tos row's sdk key and active version, then lists the type 'P'
	 * child tables under them. A failure shows a dialog and leaves the combo holding whatever was
	 * added before it.
	 */
	private void addProcessChildTables()
	{
		try{
      tcDataSet mqdsData =new tcDataSet();
			mqdsData.setQuery(getDatabase(), "SELECT pkg.pkg_name, sdk.sdk_key, " +
                                   "sdk.sdk_active_version FROM sdk sdk, tos tos, pkg pkg " +
                                   " WHERE pkg.pkg_key=tos.pkg_key AND tos.sdk_key=sdk.sdk_key and " +
                                   "tos.tos_key=" + toNumericLiteral(dfsTosKey.getTextValue()));
      mqdsData.executeQuery();
      String msParentSDK = mqdsData.getString("sdk_key");
      String msActiveVersion = mqdsData.getString("sdk_active_version");
      String msProcessName = mqdsData.getString("pkg_name");
      
	      // As on the object side, mapped targets are excluded when adding. When editing, every
	      // child table is listed so the row's current target can still be shown.
	      mqdsData.setQuery(getDatabase(), "SELECT sdk_form_description, sdk_name FROM " +
                                   "sdk sdk WHERE sdk_type='P' AND sdk_key IN " +
                                    "(SELECT sdh_child_key FROM sdh WHERE sdh_parent_key=" +
                                   toNumericLiteral(msParentSDK) + " AND sdh_parent_version=" + toNumericLiteral(msActiveVersion) +
                                   ")" + (ibEdit ? "" : " AND sdk_key NOT IN " +
                                   "(select sdk_key from sdk sdk, odf odf where " +
                                   "sdk.sdk_name=odf.ODF_TARGET_CHILD_NAME and odf.tos_key=" +
                                   toNumericLiteral(dfsTosKey.getTextValue()) + ")"));
	      mqdsData.executeQuery();
	      
	      
				int mnChildTableCount=mqdsData.getRowCount();
				for(int x=0; x < mnChildTableCount; x++){
					mqdsData.goToRow(x);
					cmbProcessChild.addItem(mqdsData.getString("sdk_form_description") +
													" (" + msProcessName + ")");
					ihProcessChildren.put(mqdsData.getString("sdk_form_description") +
                                           " (" + msProcessName + ")", mqdsData.getString("sdk_name"));
	      }
		}
		catch(Exception ex){
			  new tcErrorDialog(getFrame(),"An error occurred while retreiving " +
				  "the process child tables: " + ex.getMessage());
		}
  }

  /**
   * Parses the text as a BigDecimal and prints it without an exponent, so only numeric text is
   * spliced into the SQL; " 1E3 " becomes 1000, while non-numeric text throws
   * NumberFormatException, which the callers' catch blocks show as an error dialog.
   */
  private static String toNumericLiteral(String psValue)
  {
    return new BigDecimal(psValue.trim()).toPlainString();
  }
 

  	public void OnSave(){
    try
    {
     // Combo text not found in the map writes null into the column.
     getDataSet().setString("ODF_SOURCE_CHILD_NAME",
                           (String)ihObjectChildren.get(cmbObjectChild.getTextValue()));
                           cmbProcessChild.getTextValue();
     String processKey = (String)ihProcessChildren.get(cmbProcessChild.getTextValue());
      getDataSet().setString("ODF_TARGET_CHILD_NAME",
                           (String) ihProcessChildren.get(cmbProcessChild.getTextValue()));
      getDataSet().setString("obj_key", dfsObjKey.getTextValue());
      }
    catch(Exception ob)
    {
      new tcErrorDialog (getFrame(), "An error occurred while attempting " +
                        "to save: " + ob.toString());
      return;
    }
    // Reached only when all three values were written without error; any failure returns before
    // the base save.
    super.OnSave();
	}
 }
