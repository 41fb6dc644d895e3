/*
 * Shows one reconciliation mapping row from rcm and lets the user link it to a field of the object
 * that the mapping's rce row points to. The constructor stores the key, initialize reads the row's
 * type and parent to choose the view and build the lookup query, jbInit lays out the fields from
 * those two results, and OnQuery then loads the row. initialize must run before jbInit, because
 * jbInit reads inFormView and isOrfLookupQuery, which only initialize sets.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

public class tcfrmRCM extends tcfrmMain
{
	/**
	 * Values for inFormView: FIELD_MAP for a single field mapping, TABLE_MAP for a mapping whose
	 * rcm_type is "T".
	 */
	public static final int FIELD_MAP=1;
	public static final int TABLE_MAP=2;
	
	private tcGroupBox gbMainGroupBox = new tcGroupBox();
	private tcLabel lbName = new tcLabel("Field Name");
	private tcDisplayOnlyField dfsName = new tcDisplayOnlyField();
	private tcLabel lbValue = new tcLabel("Value Received");
	private tcDisplayOnlyField dfsValueRecd = new tcDisplayOnlyField();
	private tcLabel lbParentRcm= new tcLabel("Parent Field");
	private tcDisplayOnlyField dfsParentRcm = new tcDisplayOnlyField();
	private tcLabel lbReason = new tcLabel("Reason For No Match");
	private tcDisplayOnlyField dfsReason = new tcDisplayOnlyField();
	private tcLookupLabel lbLinkedTo = new tcLookupLabel("Linked To");
	private tcLookupField dfsLinkedTo = new tcLookupField();
	private tcLabel lbValueCorrected = new tcLookupLabel("Corrected Value");
	private tcTextField dfsValueCorrected = new tcTextField();
	private tcTextField dfhsRceKey = new tcTextField();
	private tcTextField dfhsRcmKey = new tcTextField();
	private tcTextField dfhsOrfKey = new tcTextField();
	/**
	 * Key of the rcm row this form shows; it is pasted straight into the SQL text built by
	 * initialize.
	 */
	private String isRcmKey = null;
	/**
	 * Built by initialize and handed to the Linked To lookup in jbInit.
	 */
	private String isOrfLookupQuery = null;
	/**
	 * Starts as FIELD_MAP; initialize overwrites it from rcm_type before jbInit reads it.
	 */
	private int inFormView =FIELD_MAP;

	public tcfrmRCM(tcBaseForm poForm, String psRcmKey)
	{
		setParentWindow(poForm);
		isRcmKey = psRcmKey;
		try
		{
			initialize();
			jbInit();
			// The hidden key field gets the key only after jbInit has bound it to the rcm_key
			// column.
			dfhsRcmKey.setTextValue(psRcmKey);
			setInitComplete(true);
		}
		catch(Exception poException)
		{
			poException.printStackTrace();
			setInitComplete(false);
		}
        // Runs after the try block whether or not initialization succeeded.
        OnQuery();
	}
	private void initialize() throws Exception{
		  tcDataSet moDs = new tcDataSet() ;
		  moDs.setQuery(getDatabase(),"select rcm_type, rcm_parent_rcm_key from rcm rcm where rcm.rcm_key="+isRcmKey);
		  moDs.executeQuery();
		  // Only "T", in any case, selects the table view; every other type gets the field view.
		  if (moDs.getString("rcm_type").equalsIgnoreCase("T"))
		  	inFormView =TABLE_MAP  ;
		  else
		  	inFormView =FIELD_MAP ;
		  String msParentRcmKey= moDs.getString("rcm_parent_rcm_key");
		   

		  	// Offers only fields of the object reached through the mapping's rce row; the clauses
		  	// added below narrow that set further.
		  	isOrfLookupQuery ="select orf.orf_key, orf.orf_fieldname, orf.orf_fieldtype from orf orf, rcm rcm, rce rce where orf.obj_key=rce.obj_key and rce.rce_key=rcm.rce_key and rcm.rcm_key="+isRcmKey;
		  	// Table mappings may link only to Multi-Valued fields, and field mappings only to
		  	// fields of any other type.
		  	if (inFormView==TABLE_MAP)
		  	isOrfLookupQuery += " and orf.orf_fieldtype='"+"Multi-Valued"+"'";
		  	else
		  	isOrfLookupQuery += " and orf.orf_fieldtype!='"+"Multi-Valued"+"'";
		  	// A blank parent key marks a top-level mapping, so only top-level fields are offered.
		  	if (msParentRcmKey.trim().equals(""))
		  		isOrfLookupQuery +=" and orf.orf_parent_orf_key is null";
		  	else{
		  		// For a child mapping, find the field its parent is linked to and offer only that
		  		// field's children; a parent linked to orf 42 appends " and
		  		// orf.orf_parent_orf_key=42".
		  		moDs = new tcDataSet() ;
		  		moDs.setQuery(getDatabase(),"select orf_key from rcm where rcm_key="+msParentRcmKey);
		  		moDs.executeQuery();
		  		String msParOrfKey=moDs.getString("orf_key");
		  		// parent is not linked to any field, so nothing can match
		  		if (msParOrfKey.trim().equals(""))
		  			isOrfLookupQuery +=" and 1=3";
		  		else
		  			isOrfLookupQuery +=" and orf.orf_parent_orf_key="+msParOrfKey;
		  	}	  	
		  
	}

	private void jbInit() throws Exception
	{
		enableNew(0); // do not allow new mappings
		// The left outer joins keep mappings that have no linked field or no parent, leaving
		// orf_fieldname and par_fieldname empty for the display fields bound to them.
		setQueryString("select rcm.rcm_key, rcm.rce_key, rcm.orf_key, rcm.rcm_fieldname, rcm.rcm_value"
			+", rcm.rcm_reason, rcm.rcm_type, rcm.rcm_note, rcm.rcm_rowver, rcm.rcm_parent_rcm_key"
			+", orf.orf_fieldname, rcmpar.rcm_fieldname as par_fieldname"
			+" from rcm rcm"
			+" left outer join orf orf on rcm.orf_key=orf.orf_key"
			+" left outer join rcm rcmpar on rcm.rcm_parent_rcm_key=rcmpar.rcm_key"
			+" ");

		setColumnNames(new String[] {"rcm_fieldname", "rcm_value"});
		setNotesColumnName("rcm_note");
		setTableName("rcm");
		setKeyNames(new String[] {"rcm_key", "rce_key"});
		setRowverNames(new String[] {"rcm_rowver"});
		setDataObjName("com.selmedor.xl.client.dataobj.tcRCMClient");

		gbMainGroupBox.setTitle("Reconciliation Data Fields");
		add(gbMainGroupBox, new XYConstraints(0, 0, 420, 150));

		// Second XYConstraints argument for each row, moved down by 25 after every row.
		int mnXpos = 0;
		int mnHgt = 20;

		lbName.setHorizontalAlignment(lbName.LEFT);
		dfsName.setColumnName("rcm_fieldname");
		dfsName.setCaption("Reconciliation Field");
		dfsName.setRequired(true);
		gbMainGroupBox.add(lbName, new XYConstraints(10, mnXpos, 100, -1));
		gbMainGroupBox.add(dfsName, new XYConstraints(120, mnXpos, 150, mnHgt));
		mnXpos+=25;
		lbParentRcm.setHorizontalAlignment(lbName.LEFT);
		dfsParentRcm.setColumnName("par_fieldname");
		dfsParentRcm.setCaption("Parent Reconciliation Field");
		gbMainGroupBox.add(lbParentRcm, new XYConstraints(10, mnXpos, 100, -1));
		gbMainGroupBox.add(dfsParentRcm, new XYConstraints(120, mnXpos, 150, mnHgt));
		
		mnXpos+=25;
		// The Value Received row appears only in the field view; in the table view the rows after
		// it sit 25 higher.
		if (inFormView==FIELD_MAP){
			lbValue.setHorizontalAlignment(lbValue.LEFT);
			dfsValueRecd.setCaption("Value Received");
			dfsValueRecd.setColumnName("rcm_value");
			dfsValueRecd.setEnabled(false);
			gbMainGroupBox.add(lbValue, new XYConstraints(10, mnXpos, 100, -1));
			gbMainGroupBox.add(dfsValueRecd, new XYConstraints(120, mnXpos, 150, mnHgt));
			mnXpos+=25;
		}
		lbLinkedTo.setHorizontalAlignment(lbName.LEFT);
		dfsLinkedTo.setColumnName("orf_fieldname");
		dfsLinkedTo.setLookupQuery(isOrfLookupQuery);
		dfsLinkedTo.setLookupColumnName("orf_fieldname");
		dfsLinkedTo.setColumnNames(new String[]{"orf_fieldname","orf_fieldtype"});
		dfsLinkedTo.setColumnCaptions(new String[]{"Reconciliation Field", "Field Type"});
		dfsLinkedTo.setColumnWidths(new int[]{150,150});
		// Registers the hidden dfhsOrfKey to receive the orf_key column of the row chosen in the
		// lookup, so picking a field also sets the mapping's orf_key.
		dfsLinkedTo.addDataField(dfhsOrfKey, "orf_key");
		gbMainGroupBox.add(lbLinkedTo, new XYConstraints(10, mnXpos, 100, -1));
		gbMainGroupBox.add(dfsLinkedTo, new XYConstraints(120, mnXpos, 150, mnHgt));
		mnXpos+=25;

		lbReason.setHorizontalAlignment(lbName.LEFT);
		dfsReason.setCaption("Reason For Linkage Failure");
		dfsReason.setColumnName("rcm_reason");
		dfsReason.setEnabled(false);
		gbMainGroupBox.add(lbReason, new XYConstraints(10, mnXpos, 100, -1));
		gbMainGroupBox.add(dfsReason, new XYConstraints(120, mnXpos, 150, mnHgt));

        // These fields are bound to the key and link columns but stay invisible.
        dfhsRcmKey.setColumnName("rcm_key");
		dfhsRcmKey.setVisible(false);
        dfhsOrfKey.setColumnName("orf_key");
		dfhsOrfKey.setVisible(false);
        dfhsRceKey.setColumnName("rce_key");
		dfhsRceKey.setVisible(false);
		gbMainGroupBox.add(dfhsRcmKey, null);
		gbMainGroupBox.add(dfhsOrfKey, null);
		gbMainGroupBox.add(dfhsRceKey, null);
	}
}
