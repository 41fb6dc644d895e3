package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcAttributeSource;
import com.selmedor.xl.dataobj.util.tcMTSUtil;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.util.Vector;

import javax.swing.SwingConstants;

/**
 * Reconciliation field mapping form for one process, keyed by tos_key. It opens in one of two
 * views: FIELD_MAP for single-valued fields or TABLE_MAP for multi-valued fields.
 */
public class tcfrmPRF extends tcfrmMain {

	/*
	 * There are 2 views - one looking at all single-valued variables and another 
	 * looking at multi-valued variables/lookups
	 */
	public static final int FIELD_MAP = 1;
	public static final int TABLE_MAP = 2;
	
	private static final String OIM_OBJECT_STATUS = "OIM_OBJECT_STATUS";
	
	private tcGroupBox gbMainGroupBox = new tcGroupBox();
	 
	private tcLabel lbName = new tcLabel("Field Name");
	private tcDataComboBox cmbName = new tcDataComboBox();
	
	private tcLabel lbType = new tcLabel("Field Type");
	private tcDisplayOnlyField dfsType = new tcDisplayOnlyField();

	//Will this field be used in the KEY constraint check
	//when performing reconciliation
	private tcCheckBox cbIsKey = new tcCheckBox();

	private tcCheckBox cbCase = new tcCheckBox();
	
	//This will be displayed for the single valued view
	private tcLookupLabel lbColName = new tcLookupLabel("Process Data Field");
	private tcLookupField dfsColNameLookup = new tcLookupField() {
        @Override
        public String getLookupQuery() {
       	 
       	 // Fallback query with a 1=2 filter, so it always returns no rows. The catch block returns
       	 // whatever query was last assigned.
       	 String strQuery = "select sdc.sdc_name,sdc.sdc_label from sysdm.sdc sdc where 1=2";
       	 try {
	        // The form's data set may not be set up yet; return a query with no rows
	       	if (getDataSet() == null) {
	       		strQuery = "select sdc.sdc_name, sdc.sdc_label from sdc sdc where 1=2";
	       		System.out.println(".getLookupQuery(): " + strQuery);
	       		return strQuery;
	       	}
       		// Under a multi-valued parent field, list the columns of the table mapped to that parent
	       	if(isParentOrfKey != null && !isParentOrfKey.trim().equals("")){
	       		System.out.println("Parent ORF exists");
	       		strQuery = "select sdc_name, " +
	       				   "sdc.sdc_label from sdk sdk, sdc sdc, prf prf where sdk.sdk_key=sdc.sdk_key and " +
	       				   "sdk.sdk_active_version=sdc.sdc_version and sdk.sdk_key=prf.sdk_key and prf.orf_key=" +
	       				   isParentOrfKey + " and prf.tos_key=" + isTosKey;
	       		System.out.println(".getLookupQuery(): " + strQuery);
	       		return strQuery;
	       	} 
	       	else {
	       		System.out.println("Parent ORF does not exist");
	       		// The UNION adds one pseudo column, OIM_OBJECT_STATUS, next to the real process
	       		// data columns. It yields a row only when xsd has xsd_key 1. The outer select
	       		// wraps both branches as one derived table with the columns sdc_name and
	       		// sdc_label.
	       		strQuery = "select sdc_name, sdc_label from (" +
	       				   "select sdc_name, sdc.sdc_label " +
				       	   " from sdk sdk, sdc sdc, tos tos " +
				       	   " where sdk.sdk_key=sdc.sdk_key " +
				       	   " and sdk.sdk_active_version=sdc.sdc_version and " +
				       	   " sdk.sdk_key=tos.sdk_key " +
				       	   " and tos.tos_key=" + isTosKey +
				       	   " UNION " +
				       	   " select '" + OIM_OBJECT_STATUS + "' as sdc_name, 'OIM OBJECT STATUS' as sdc_label " +
				       	   " from xsd where xsd_key =1 ) A where 1=1";
	       		System.out.println(".getLookupQuery(): " + strQuery);
	       		return strQuery;
	       	}
       	 } catch (Exception ex) {
       		 	ex.printStackTrace();
       		 	System.out.println(".getLookupQuery():" + strQuery);
       		 	return strQuery;
       	 }
        }
    };
      
	//Attribute source components for trusted sources and table name components for the multi-valued view
	private tcLookupLabel lbUserAttrSrc = new tcLookupLabel("User Attribute");
	private tcLookupLabel lbOrgAttrSrc = new tcLookupLabel("Org Attribute");
	private tcDataComboBox cmbAttrSrc = new tcDataComboBox();
	private tcLookupLabel lbSdkName = new tcLookupLabel("Table Name");
	private tcDataComboBox cmbSdkName = new tcDataComboBox();
	
	private tcTextField dfhsTosKey = new tcTextField();
	private tcTextField dfhsOrfKey = new tcTextField();
	private tcTextField dfhsSdkKey = new tcTextField();
	
	private int inFormView = FIELD_MAP;
	private String isTosKey = null;
	private String isObjKey = null;
	private String isParentOrfKey = null;
	private boolean ibXellerateUser = false;
	private boolean ibXellerateOrg = false;
	
	//This field temporarily stores the sdk key of any non-lookup multi-valued table
	//that happens to be associated with this process' object
	private String isSdkToSet = null;
	
	
	/**
	 * initialize() must run before jbInit(). jbInit builds its queries and picks its controls from
	 * isObjKey and the user and organization flags that initialize() sets. Any failure is logged
	 * and marks the form as not initialized instead of being thrown.
	 */
	public tcfrmPRF(tcBaseForm poForm, String psTosKey, int pnView) {
		inFormView = pnView;
		isTosKey = psTosKey;
		setParentWindow(poForm);
		
		try {
			initialize();
			jbInit();			
			dfhsTosKey.setTextValue(psTosKey);
			setInitComplete(true);
		}
		catch(Exception poException) { 
			poException.printStackTrace();
			setInitComplete(false);
		}
	}
	
	/**
	 * Used for fields under a multi-valued parent. The parent key must be set before initialize()
	 * runs, because initialize() reads it.
	 */
	public tcfrmPRF(tcBaseForm poForm, String psTosKey, String psParentKey, int pnView) {
		inFormView = pnView;
		isTosKey = psTosKey;
		isParentOrfKey = psParentKey;
		setParentWindow(poForm);
		
		try {
			initialize();
			jbInit();			
			dfhsTosKey.setTextValue(psTosKey);
			// isSdkToSet is filled only in FIELD_MAP view with a parent. Otherwise it stays null
			// and the hidden SDK key field keeps its default.
			if(isSdkToSet != null && !isSdkToSet.trim().equals(""))
				dfhsSdkKey.setTextValue(isSdkToSet);
			
			setInitComplete(true);
		}
		catch(Exception poException) { 
			poException.printStackTrace();
			setInitComplete(false);
		}
	}
	
	/**
	 * Restricts the results to mappings of one ORF key, then runs the query.
	 */
	public void loadFor(String psOrfKey){
		//Set the ORF KEY for which we want to retrieve records(to ensure that we only see 
		//records that correspond to the particular multi-valued parameter field that
		//invoked this search screen)
		dfhsOrfKey.setTextValue(psOrfKey);
		//Invoke the query
		OnQuery();
	}
	
	
	private void initialize() throws Exception {
		
		tcDataSet moDs = new tcDataSet();
		moDs.setQuery(getDatabase(), "select pkg.obj_key from tos tos, pkg pkg where pkg.pkg_key=tos.pkg_key " +
								  "and tos.tos_key=" + isTosKey);
		moDs.executeQuery();
		// Only the first row is read; a process is expected to map to one object.
		isObjKey = moDs.getString("obj_key");

		ibXellerateUser = tcMTSUtil.isTrustedSource(getDatabase(), isObjKey);
		
		// The organization check runs only when the object is not a trusted user source, so the
		// two flags are never both true.
		if (!ibXellerateUser) {
			moDs = new tcDataSet();
			moDs.setQuery(getDatabase(), "select obj_key from obj obj where obj.obj_name = 'Xellerate Organization'");
			moDs.executeQuery();
			String msXellOrgObjKey = moDs.getString("obj_key");			
			if (isObjKey.equals(msXellOrgObjKey)) {
				ibXellerateOrg = true;
			}			
		}
		
		if (ibXellerateUser) {
			Vector moAttributes = null;
			tcAttributeSource ioAttrSrc = null;
			try {
				ioAttrSrc = new tcAttributeSource(getDatabase());
				moAttributes = ioAttrSrc.getAttributeSrcData("User Profile Data");
			}
			catch (Exception poException) {
				poException.printStackTrace();
			}

			// Without attribute data the method returns here. That also skips the parent table
			// lookup further down.
			if (moAttributes == null) {
				return;
			}

			cmbAttrSrc.removeAllItems();
			// The blank first entry is selected, so no attribute is preselected.
			cmbAttrSrc.addItem("");
			for(int mnIndex = 0; mnIndex < moAttributes.size(); mnIndex++) {
				cmbAttrSrc.addItem((String)moAttributes.get(mnIndex));
			}
			cmbAttrSrc.setTextValue("");
		}
		
		
		if (ibXellerateOrg) {
			Vector moAttributes = null;
			tcAttributeSource ioAttrSrc = null;
			try {
				ioAttrSrc = new tcAttributeSource(getDatabase());
				moAttributes = ioAttrSrc.getAttributeSrcData("Request Target Information");
			}
			catch (Exception poException) {
				poException.printStackTrace();
			}

			if (moAttributes == null) {
				return;
			}

			cmbAttrSrc.removeAllItems();
			cmbAttrSrc.addItem("");
			for(int mnIndex = 0; mnIndex < moAttributes.size(); mnIndex++) {
				cmbAttrSrc.addItem((String)moAttributes.get(mnIndex));
			}
			cmbAttrSrc.setTextValue("");
		}
		
		//In case of the single-valued view for fields under a multi-valued parameter
		if(inFormView == FIELD_MAP && isParentOrfKey != null && !isParentOrfKey.trim().equals("")) {
			
			//See if the process is using one of the multi-valued
			//objects in the POP
			tcDataSet moPrfDs = new tcDataSet();
		
			moPrfDs.setQuery(getDatabase(), "select sdk_key from prf where orf_key=" + isParentOrfKey + " and tos_key=" + isTosKey);
			moPrfDs.executeQuery();
			
			//Remember the table key so it can be set on the hidden SDK key field
			isSdkToSet = moPrfDs.getString("sdk_key");
		}
	}
	
	private void jbInit() throws Exception {
		// No rows can be created directly from this search form.
		enableNew(0);
		
		// The left outer join keeps mappings that have no sdk_key, such as single-valued fields,
		// where sdk_name comes back null.
		setQueryString("select orf.orf_fieldname, orf.orf_fieldtype, orf.obj_key, orf.orf_parent_orf_key, " +
					   "prf.prf_iskey, prf.prf_case_insensitive, prf.prf_columnname, prf.tos_key, " +
					   "prf.prf_rowver, prf.orf_key, prf.sdk_key, prf.prf_note, sdk.sdk_name " +
					   "from orf orf, prf prf left outer join sdk sdk on prf.sdk_key=sdk.sdk_key where prf.orf_key=orf.orf_key");
		setColumnNames(new String[] {"orf_fieldname", "orf_fieldtype"});
		setNotesColumnName("prf_note");
		setTableName("prf");
		// A mapping row is identified by the pair tos_key and orf_key, and updates are checked
		// against prf_rowver.
		setKeyNames(new String[] {"tos_key", "orf_key"});
		setRowverNames(new String[] {"prf_rowver"});
		
		setDataObjName("com.selmedor.xl.client.dataobj.tcPRFClient");	
		gbMainGroupBox.setTitle("Reconciliation Data Field Mappings");
		add(gbMainGroupBox,  new XYConstraints(0, 0, 420, 150));
		
		int mnHgt = 20;

		lbName.setHorizontalAlignment(SwingConstants.RIGHT);
		cmbName.setColumnName("orf_fieldname");
		cmbName.setCaption("Reconciliation Field");
		cmbName.setRequired(true);
		cmbName.setLookupColumnName("orf_fieldname");
		// Picking a field name copies its type and ORF key into the linked fields.
		cmbName.addDataField(dfsType, "orf_fieldtype");
		//This field is hidden - it receives the ORF key of the selected field
		cmbName.addDataField(dfhsOrfKey, "orf_key");
		gbMainGroupBox.add(lbName, new XYConstraints(10, 0, 100, -1));
		gbMainGroupBox.add(cmbName, new XYConstraints(120, 0, 150, mnHgt));

		lbType.setHorizontalAlignment(SwingConstants.RIGHT);
		gbMainGroupBox.add(lbType, new XYConstraints(10, 25, 100, -1));
		gbMainGroupBox.add(dfsType, new XYConstraints(120, 25, 150, mnHgt));
		dfsType.setCaption("Field Type");
		dfsType.setColumnName("orf_fieldtype");
		dfsType.setEnabled(false);		
		
		//Setup components for the single-valued field configuration
		if(inFormView == FIELD_MAP) {
			
			// Lists the object's non-multi-valued fields. They are restricted either to the given
			// parent or to top-level fields with no parent.
			String msNameQry = "select orf_fieldname, orf_key, orf_fieldtype from orf where " +
							   "orf_fieldtype != 'Multi-Valued' and obj_key=" + isObjKey;
			
			//Added to get a list of the single-valued fields (under a multi-valued parameter,
			//if any)
			boolean mbHasParent = false;
			if(isParentOrfKey != null && !isParentOrfKey.trim().equals("")) {
				msNameQry += (" and orf_parent_orf_key=" + isParentOrfKey);
				mbHasParent = true;
			}
			else 
				msNameQry += " and orf_parent_orf_key is null";
			
			cmbName.setLookupQuery(msNameQry);
			
			//Condition to display Attributes from the ones predefined within the tool
			if(ibXellerateUser) {
				cmbAttrSrc.setColumnName("prf_columnname");
				cmbAttrSrc.setRequired(true);
				gbMainGroupBox.add(lbUserAttrSrc, new XYConstraints(10, 50, 100, -1));
				gbMainGroupBox.add(cmbAttrSrc, new XYConstraints(120, 50, 150, mnHgt));
			}
			else if(ibXellerateOrg) {
				cmbAttrSrc.setColumnName("prf_columnname");
				cmbAttrSrc.setRequired(true);
				gbMainGroupBox.add(lbOrgAttrSrc, new XYConstraints(10, 50, 100, -1));
				gbMainGroupBox.add(cmbAttrSrc, new XYConstraints(120, 50, 150, mnHgt));				
			}
			else {
				lbColName.setHorizontalAlignment(SwingConstants.RIGHT);
				dfsColNameLookup.setColumnName("prf_columnname");
				// This is a placeholder that returns no rows. The actual list comes from the
				// getLookupQuery override on this field.
				dfsColNameLookup.setLookupQuery("select sdc.sdc_label, sdc.sdc_name from sdc sdc where 1=2");	
				dfsColNameLookup.setLookupColumnName("sdc_name");
				dfsColNameLookup.setColumnNames(new String [] {"sdc_label", "sdc_name"});
				dfsColNameLookup.setColumnCaptions(new String [] {"Process Data Field", "Process Data Column"});
				dfsColNameLookup.setColumnWidths(new int [] {150, 150});
				gbMainGroupBox.add(lbColName, new XYConstraints(10, 50, 100, -1));
				gbMainGroupBox.add(dfsColNameLookup, new XYConstraints(120, 50, 150, mnHgt));
			}

			cbIsKey.setText("Key Field for Reconciliation Matching");
			cbIsKey.setColumnName("prf_iskey");

			gbMainGroupBox.add(cbIsKey, new XYConstraints(120, 75, 200, mnHgt));	
			
			cbCase.setText("Case-Insensitive");
			
			// The checkbox stores "1" when checked and "0" when cleared.
			cbCase.setSelectedValue("1");
			cbCase.setDeSelectedValue("0");
			
			cbCase.setColumnName("prf_case_insensitive");
			gbMainGroupBox.add(cbCase, new XYConstraints(120, 100, 200, mnHgt));	
		}
		//Setup components for the multi-valued field configuration
		else {
			
			// In TABLE_MAP view only multi-valued fields are offered, scoped the same way as
			// above.
			String msNameQry = "select orf_fieldname, orf_key, orf_fieldtype from orf where " +
			                   "orf_fieldtype = 'Multi-Valued' and obj_key=" + isObjKey;
			String msSdkQry  = null;
			//In this case, based on the parent, we want to retrieve field names
			//to display corresponding to the context of the parent
			if(isParentOrfKey != null && !isParentOrfKey.trim().equals("")) {
				msNameQry += (" and orf_parent_orf_key=" + isParentOrfKey);
				// With a parent, the offered tables are the child tables of the table already
				// mapped to that parent for this process.
				msSdkQry = "select sdk.sdk_key, sdk.sdk_name from sdk sdk, sdh sdh, prf prf " +
						   "where sdk.sdk_key=sdh.sdh_child_key and sdh.sdh_parent_key=prf.sdk_key " +
						   "and prf.orf_key=" + isParentOrfKey + " and prf.tos_key=" + isTosKey;
			}
			//List field names in the context of the root object
			else {
				msNameQry += " and orf_parent_orf_key is null";
				// Without a parent, the offered tables are the child tables of the process's own
				// table at its active version.
				msSdkQry  = "select sdk_child.sdk_key, sdk_child.sdk_name from sdk sdk_parent, sdk sdk_child, " +
							"sdh sdh, tos tos where sdk_child.sdk_key = sdh.sdh_child_key and " +
							"sdh.sdh_parent_version = sdk_parent.sdk_active_version and sdh.sdh_parent_key = " +
							"sdk_parent.sdk_key and sdk_parent.sdk_key = tos.sdk_key and tos.tos_key = " + isTosKey;
			}
							   
			cmbName.setLookupQuery(msNameQry);
			
			lbSdkName.setHorizontalAlignment(SwingConstants.RIGHT);		
			cmbSdkName.setColumnName("sdk_name");
			cmbSdkName.setCaption("Table Name");
			cmbSdkName.setRequired(true);
			cmbSdkName.setLookupQuery(msSdkQry);
			cmbSdkName.setLookupColumnName("sdk_name");
			// Choosing a table copies its key into the hidden sdk_key field.
			cmbSdkName.addDataField(dfhsSdkKey, "sdk_key");
		
			gbMainGroupBox.add(lbSdkName, new XYConstraints(10, 50, 100, -1));
			gbMainGroupBox.add(cmbSdkName, new XYConstraints(120, 50, 150, mnHgt));
		}

		//This field is hidden - it will contain the TOS_KEY value of the process
		//definition on which the button from which this form was launched, was
		//pressed
		dfhsTosKey.setColumnName("tos_key");
		dfhsTosKey.setVisible(false);
		//This field is hidden - it will contain the ORF_KEY value of the multi-valued 
		//parent field for which this records of this search screen will be associated with
		//(when it is saved in the 'insert' mode)
		dfhsOrfKey.setColumnName("orf_key");
		dfhsOrfKey.setVisible(false);
		//This field is hidden - it will contain the SDK_KEY value of the table for 
		//the non-lookup based multi-valued field that is already being used by this process
		dfhsSdkKey.setColumnName("sdk_key");
		dfhsSdkKey.setVisible(false);
		
		// The hidden fields are still added to the group box so their columns take part in loading
		// and saving.
		gbMainGroupBox.add(dfhsTosKey, null);
		gbMainGroupBox.add(dfhsOrfKey, null);
		gbMainGroupBox.add(dfhsSdkKey, null);
	}
}
