/*
 * Edits the reconciliation action rules of one object, where each rule pairs a condition with an
 * action and, for some actions, a user or a group. The constructor stores the object key, runs
 * initialize to set the two object flags, builds the controls in jbInit, and only then writes the
 * key into the hidden obj_key field. Picking a condition calls setActionComboBox, which swaps the
 * action list according to the condition and those flags. Picking an action calls setAddnlLookups,
 * which shows the user lookup, the group lookup or neither. loadFor runs the inherited query with
 * the hidden orr_key field set.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcMTSUtil;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class tcfrmORR extends tcfrmMain {
	
	private tcGroupBox gbMainGroupBox = new tcGroupBox();
	
	private tcLookupLabel lbCondition = new tcLookupLabel("Rule Condition");
	private tcDataComboBox cmbCondition = new tcDataComboBox();
	
	private tcLookupLabel lbAction = new tcLookupLabel("Rule Action");
	private tcDataComboBox cmbAction = new tcDataComboBox();
	
	private tcLookupLabel lbUser = new tcLookupLabel("User");
	private tcLookupField dfsUsrNameLookup = new tcLookupField();
	
	private tcLookupLabel lbGroup = new tcLookupLabel("Group");
	private tcLookupField dfsGroupNameLookup = new tcLookupField();	
	
	private tcTextField dfhsOrrKey = new tcTextField();	
	private tcTextField dfhsObjKey = new tcTextField();
	private tcTextField dfhsUsrKey = new tcTextField();
	private tcTextField dfhsUgpKey = new tcTextField();
	
	/**
	 * Object key from the constructor; initialize compares against it and jbInit embeds it in the
	 * condition lookup query, so it must be set before either runs.
	 */
	private String isObjKey = null;
	/**
	 * Set in initialize from tcMTSUtil.isTrustedSource; setActionComboBox checks it first when the
	 * condition is "No Matches Found".
	 */
	private boolean ibXellerateUser = false;
	private boolean ibXellerateOrg = false;
	
	
    /**
     * If initialize or jbInit throws, the stack trace is printed, the hidden object key is not
     * written and the form is marked as not fully initialized.
     */
    public tcfrmORR(tcBaseForm poForm, String psObjKey) {
        isObjKey = psObjKey;
        setParentWindow(poForm);
		try {
			initialize();
			jbInit();	
			dfhsObjKey.setTextValue(psObjKey);
			setInitComplete(true);
		}
		catch (Exception poException) {
			poException.printStackTrace();
			setInitComplete(false);
		}    	
    }	
	
	/**
	 * The rule key goes into the hidden orr_key field before OnQuery so that the query runs with
	 * that field populated.
	 */
	public void loadFor(String psOrrKey) {
		dfhsOrrKey.setTextValue(psOrrKey);
		
		OnQuery();
	}
	
	// Determines whether the object is the trusted source or the Xellerate Organization object
	private void initialize() throws Exception {
		
		// The organization lookup below runs only when this check is false, so at most one of the
		// two flags ends up true; isObjKey must be non-null there because equals is called on it.
		ibXellerateUser = tcMTSUtil.isTrustedSource(getDatabase(), isObjKey);
		
		if (!ibXellerateUser) {
			tcDataSet moDs = new tcDataSet();
			moDs.setQuery(getDatabase(), "select obj_key from obj obj where obj.obj_name = 'Xellerate Organization'");				
			moDs.executeQuery();				
			String msXellOrgObjKey = moDs.getString("obj_key");
			
			if (isObjKey.equals(msXellOrgObjKey))
				ibXellerateOrg = true;			
		}
		
		
	}

	private void jbInit() throws Exception {
		
		enableNew(0);
		enableQuery(0);
		
        // Left outer joins keep rules that have no user or group assigned; for those rows
        // usr_login or ugp_name comes back null.
        setQueryString("select orr.orr_key, orr.obj_key, orr.orr_rule, orr.orr_action, " +
        		"orr.usr_key, orr.ugp_key, orr.orr_rowver, orr.orr_note, usr.usr_login, ugp.ugp_name " +
        		"from orr orr " + 
        		"left outer join usr usr on orr.usr_key=usr.usr_key " +
        		" left outer join ugp ugp on orr.ugp_key=ugp.ugp_key");        
        // Only the condition and action columns are listed here; user, group and notes come
        // through their own bound fields.
        setColumnNames(new String[] {"orr_rule", "orr_action"});        
        setNotesColumnName("orr_note");
        
        setTableName("orr");
        setKeyNames(new String[] {"orr_key", "obj_key", "orr_rule", "orr_action"});
        setRowverNames(new String[] {"orr_rowver"});
        setDataObjName("com.selmedor.xl.client.dataobj.tcORRClient");
        
        gbMainGroupBox.setTitle("Reconciliation Action Rules");
        add(gbMainGroupBox, new XYConstraints(0, 0, 420, 150));
        
        // Shared height for every editable row in the group box.
        int mnHgt = 20;
        
        lbCondition.setHorizontalAlignment(lbCondition.LEFT);
        cmbCondition.setColumnName("orr_rule");
        cmbCondition.setCaption("Rule Condition");
        cmbCondition.setRequired(true);
        // Only offer conditions that have no rule yet for this object
        String msConditionQry = "select lkv.lkv_encoded, lkv.lkv_decoded from lkv lkv, lku lku where "+
        "lkv.lku_key=lku.lku_key and lku.lku_type_string_key='Lookup.Objects.Reconciliation Action Rules.Rules' "+
        "and lkv.lkv_encoded not in "+
        "(select orr_rule from orr where obj_key="+isObjKey+")";
        
        // The list is filtered once, when the form is built, so a rule saved later in the same
        // session is not removed from it until the form is rebuilt.
        cmbCondition.setLookupQuery(msConditionQry);
        cmbCondition.setLookupColumnName("lkv_encoded");
        
        // Each change of condition rebuilds the list of allowed actions.
        cmbCondition.addActionListener(
        	new ActionListener() {
        		public void actionPerformed(ActionEvent poEvent) {
        			String msCondition = cmbCondition.getTextValue();
        			setActionComboBox(msCondition);        			
        		}
        	}  		
        );
        
        lbAction.setHorizontalAlignment(lbCondition.LEFT);
        cmbAction.setColumnName("orr_action");
        cmbAction.setCaption("Rule Action");   
        cmbAction.setRequired(true);
        // Starting action list; it is replaced by setActionComboBox as soon as a condition is
        // chosen.
        String msActionQry = "select lkv.lkv_encoded, lkv.lkv_decoded from lkv lkv, lku lku " +
        		"where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='Lookup.Objects.Reconciliation Action Rules.No Match User Actions'";
        cmbAction.setLookupQuery(msActionQry);
        cmbAction.setLookupColumnName("lkv_encoded");

        // Each change of action decides whether the user or group lookup is shown.
        cmbAction.addActionListener(
            	new ActionListener() {
            		public void actionPerformed(ActionEvent poEvent) {
            			String msAction = cmbAction.getTextValue();
            			setAddnlLookups(msAction);        			
            		}
            	}  		
            );        
        
        lbUser.setHorizontalAlignment(lbCondition.LEFT);
        lbUser.setVisible(false);
    	dfsUsrNameLookup.setColumnName("usr_login");
    	dfsUsrNameLookup.setCaption("Assign To User");
    	String msUserQry = "select usr.usr_key, usr.usr_login, usr.usr_first_name, usr.usr_last_name from usr usr where usr.usr_status = 'Active'";
    	dfsUsrNameLookup.setLookupQuery(msUserQry);
    	dfsUsrNameLookup.setLookupColumnName("usr_login");
    	dfsUsrNameLookup.setColumnNames(new String[] {"usr_login", "usr_first_name", "usr_last_name"});
    	dfsUsrNameLookup.setColumnCaptions(new String[] {"User ID", "First Name", "Last Name"});
    	dfsUsrNameLookup.setColumnWidths(new int[] { 150, 150, 150});        
    	// Choosing a user copies that row's usr_key into the hidden usr_key field.
    	dfsUsrNameLookup.addDataField(dfhsUsrKey, "usr_key");
    	dfsUsrNameLookup.setVisible(false);
    	
    	lbGroup.setHorizontalAlignment(lbCondition.LEFT);
    	lbGroup.setVisible(false);        
    	dfsGroupNameLookup.setColumnName("ugp_name");
    	dfsGroupNameLookup.setCaption("Assign To User");
    	String msGroupQry = "select ugp.ugp_key, ugp.ugp_name from ugp ugp";
    	dfsGroupNameLookup.setLookupQuery(msGroupQry);
    	dfsGroupNameLookup.setLookupColumnName("ugp_name");
    	dfsGroupNameLookup.setColumnNames(new String[] {"ugp_name"});
    	dfsGroupNameLookup.setColumnCaptions(new String[] {"Group Name"});
    	dfsGroupNameLookup.setColumnWidths(new int[] { 150 });        
    	// Choosing a group copies that row's ugp_key into the hidden ugp_key field.
    	dfsGroupNameLookup.addDataField(dfhsUgpKey, "ugp_key");
    	dfsGroupNameLookup.setVisible(false);
        
    	// Rows sit at y = 0, 25 and 50; the user and group rows share y = 50 because
    	// setAddnlLookups never shows both at once.
    	gbMainGroupBox.add(lbCondition, new XYConstraints(10, 0, 100, -1));
    	gbMainGroupBox.add(cmbCondition, new XYConstraints(120, 0, 250, mnHgt));
    	gbMainGroupBox.add(lbAction, new XYConstraints(10, 25, 100, -1));
    	gbMainGroupBox.add(cmbAction, new XYConstraints(120, 25, 250, mnHgt));
    	gbMainGroupBox.add(lbUser, new XYConstraints(10, 50, 100, -1));
    	gbMainGroupBox.add(dfsUsrNameLookup, new XYConstraints(120, 50, 250, mnHgt));
    	gbMainGroupBox.add(lbGroup, new XYConstraints(10, 50, 100, -1));
    	gbMainGroupBox.add(dfsGroupNameLookup, new XYConstraints(120, 50, 250, mnHgt));
    	
    	dfhsObjKey.setColumnName("obj_key");
    	dfhsObjKey.setVisible(false);
    	    	
    	dfhsOrrKey.setColumnName("orr_key");
    	dfhsOrrKey.setVisible(false);
    	
    	dfhsUsrKey.setColumnName("usr_key");
    	dfhsUsrKey.setVisible(false);
    	
    	dfhsUgpKey.setColumnName("ugp_key");
    	dfhsUgpKey.setVisible(false);
    	
    	// Hidden key fields are added with no position so they take part in binding without being
    	// displayed.
    	gbMainGroupBox.add(dfhsObjKey, null);
    	gbMainGroupBox.add(dfhsOrrKey, null);
    	gbMainGroupBox.add(dfhsUsrKey, null);
    	gbMainGroupBox.add(dfhsUgpKey, null);
			
	}
	
	/**
	 * Maps the condition text, ignoring case, to a lookup type and points the action list at it.
	 * For example, "No Matches Found" on an object that is neither the trusted source nor the
	 * organization object uses the Multiple Match Actions list, while "One Entity Match Found"
	 * uses One Match Actions. The current action is read before the query changes and written back
	 * afterwards so an existing selection is re-applied.
	 */
	private void setActionComboBox(String psCondition) {
		String msLkuCode = null;
		
		String msAction = cmbAction.getTextValue();
		
		// A null condition, like any text not matched below, falls back to the Nothing list.
		if (psCondition == null)
			msLkuCode = "Lookup.Objects.Reconciliation Action Rules.Nothing";
		else
			if (psCondition.equalsIgnoreCase("No Matches Found")) {
				if (ibXellerateUser)
					msLkuCode = "Lookup.Objects.Reconciliation Action Rules.No Match User Actions";
				else
					if (ibXellerateOrg)
						msLkuCode = "Lookup.Objects.Reconciliation Action Rules.No Match Org Actions";
					else
						msLkuCode = "Lookup.Objects.Reconciliation Action Rules.Multiple Match Actions";						
			}
			else
				if (psCondition.equalsIgnoreCase("One Process Match Found"))
					msLkuCode = "Lookup.Objects.Reconciliation Action Rules.One Match Actions";
				else
					if (psCondition.equalsIgnoreCase("Multiple Process Matches Found"))
						msLkuCode = "Lookup.Objects.Reconciliation Action Rules.Multiple Match Actions";
					else
						if (psCondition.equalsIgnoreCase("One Entity Match Found"))
							msLkuCode = "Lookup.Objects.Reconciliation Action Rules.One Match Actions";
						else
							if (psCondition.equalsIgnoreCase("Multiple Entity Matches Found"))
								msLkuCode = "Lookup.Objects.Reconciliation Action Rules.Multiple Match Actions";
							else
								msLkuCode = "Lookup.Objects.Reconciliation Action Rules.Nothing";					
		
		
		// The lookup type is always one of the constant strings chosen above.
		String msActionQry = "select lkv.lkv_encoded, lkv.lkv_decoded from lkv lkv, lku lku where "+
		"lkv.lku_key=lku.lku_key and lku.lku_type_string_key='"+msLkuCode+"'";
		cmbAction.setLookupQuery(msActionQry);
		
		if (msAction != null)
			cmbAction.setTextValue(msAction);
	}
	
	/**
	 * Matches the action text, ignoring case: "Assign To User" shows only the user label and
	 * lookup, "Assign To Group" shows only the group pair, and null or any other value hides all
	 * four.
	 */
	private void setAddnlLookups(String psAction) {
		if (psAction == null) {
			lbUser.setVisible(false);
			dfsUsrNameLookup.setVisible(false);
			lbGroup.setVisible(false);
			dfsGroupNameLookup.setVisible(false);			
		}
		else 
			if (psAction.equalsIgnoreCase("Assign To User")) {
				lbUser.setVisible(true);
				dfsUsrNameLookup.setVisible(true);
				lbGroup.setVisible(false);
				dfsGroupNameLookup.setVisible(false);
			}
			else
				if (psAction.equalsIgnoreCase("Assign To Group")) {
					lbUser.setVisible(false);
					dfsUsrNameLookup.setVisible(false);
					lbGroup.setVisible(true);
					dfsGroupNameLookup.setVisible(true);					
				}
				else {
					lbUser.setVisible(false);
					dfsUsrNameLookup.setVisible(false);
					lbGroup.setVisible(false);
					dfsGroupNameLookup.setVisible(false);					
				}
	}
}
