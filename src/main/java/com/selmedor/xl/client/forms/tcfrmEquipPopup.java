/*
 * Shows and edits one equipment row: quantity, make and model are visible text fields, while eight
 * hidden text fields carry the row's key columns. jbInit binds every field to a column of the
 * equipment query and places it on the form. Both loadFor overloads copy the caller's keys into
 * the hidden fields and then run jbInit. The overload that takes an equipment key also sets that
 * key afterwards and calls OnQuery.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

public class tcfrmEquipPopup extends tcfrmMain
{
	/**
	 * Hidden fields, each bound in jbInit to one key column of the equipment query. loadFor fills
	 * every one except dfhsEquKey before jbInit, and only the longer loadFor sets dfhsEquKey,
	 * after jbInit.
	 */
	tcTextField dfhsEquKey  	 = new tcTextField();
	tcTextField dfhsColKey  	 = new tcTextField();
	tcTextField dfhsTosKey  	 = new tcTextField();
	tcTextField dfhsOrcKey  	 = new tcTextField();
	tcTextField dfhsOrdKey  	 = new tcTextField();
	tcTextField dfhsOrcSuppcode  = new tcTextField();
	tcTextField dfhsPkgKey  	 = new tcTextField();
	tcTextField dfhsActKey  	 = new tcTextField();
	
	tcLabel	   	  lbQuantity  = new tcLabel("Quantity");
	tcLabel	   	  lbMake  	  = new tcLabel("Make");
	tcLabel	   	  lbModel  	  = new tcLabel("Model");
	
	tcTextField	  dfsEquQuantity = new tcTextField();
	tcTextField	  dfsEquMake     = new tcTextField();
	tcTextField	  dfsEquModel    = new tcTextField();
	
	XYLayout xYLayout1 = new XYLayout();
	
	/**
	 * Marks init complete only if jbInit returned normally; an exception is printed and the flag
	 * is left as it was.
	 */
	public tcfrmEquipPopup( tcBaseForm poForm )
	{
		super( poForm );
		try
		{
	   		jbInit();
	   		setInitComplete( true );
		}
		catch(Exception e)
	  	{
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike the constructor that takes a form, this one never calls setInitComplete.
	 */
	public tcfrmEquipPopup( )
	{
		try 
	    {
			jbInit();
		}
		catch(Exception e)
	    {
			e.printStackTrace();
		}
	}

	/**
	 * Passing false returns before jbInit, so no query, column bindings or layout exist until
	 * jbInit runs later, for instance through loadFor.
	 */
	public tcfrmEquipPopup( boolean pbJbinit )
	{
		if(!pbJbinit)
			return;
	
    	try 
	    {
	    	jbInit();			
		}
		catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	}

	/**
	 * The hidden key values are set before jbInit, which only assigns column names and layout, so
	 * the values stay in place. Unlike the overload with an equipment key, no query runs here.
	 */
	public void loadFor( tcBaseForm poBaseForm, String psColKey, String psTosKey, String psOrcKey, String psOrdKey, String psOrcSuppcode, String psPkgKey, String psActKey  )
	{
		this.setParentWindow( poBaseForm );
		dfhsColKey.setValue(psColKey);
		dfhsTosKey.setValue(psTosKey);
		dfhsOrcKey.setValue(psOrcKey);
		dfhsOrdKey.setValue(psOrdKey);
		dfhsOrcSuppcode.setValue(psOrcSuppcode);
		dfhsPkgKey.setValue(psPkgKey);
		dfhsActKey.setValue(psActKey);
		try
		{
	   		jbInit();
	   		setInitComplete( true );
		}
		catch(Exception e)
	  	{
			e.printStackTrace();
			setInitComplete( false );
		}
	}

	/**
	 * psEquKey comes second, right after psColKey, so the argument order differs from the shorter
	 * overload. The equipment key is written with setText only after jbInit. OnQuery then runs
	 * even when jbInit failed and setInitComplete(false) was set.
	 */
	public void loadFor( tcBaseForm poBaseForm, String psColKey, String psEquKey, String psTosKey, String psOrcKey, String psOrdKey, String psOrcSuppcode, String psPkgKey, String psActKey  )
	{
		this.setParentWindow( poBaseForm );
		dfhsColKey.setValue(psColKey);
		dfhsTosKey.setValue(psTosKey);
		dfhsOrcKey.setValue(psOrcKey);
		dfhsOrdKey.setValue(psOrdKey);
		dfhsOrcSuppcode.setValue(psOrcSuppcode);
		dfhsPkgKey.setValue(psPkgKey);
		dfhsActKey.setValue(psActKey);
		try
		{
	   		jbInit();
	   		setInitComplete( true );
		}
		catch(Exception e)
	  	{
			e.printStackTrace();
			setInitComplete( false );
		}

		dfhsEquKey.setText(psEquKey);
		OnQuery();
	}

	public void jbInit() 
	{
    	setQueryString("select tos_key, orc_key, ord_key, orc_suppcode, pkg_key, act_key, col_key," + 
    				   "  equ_key, equ_quantity, equ_make, equ_model, equipment_rowver from equipment");
		setDataObjName("com.selmedor.xl.client.dataobj.tcEQUIPMENTClient");
		// Rows are identified by orc_key, equ_key and col_key, so the hidden fields for those
		// three columns must hold values. equipment_rowver is the row version column.
		setKeyNames( new String[] {"orc_key", "equ_key", "col_key"});
		setRowverNames( new String[] { "equipment_rowver"} );
	 	setLayout(xYLayout1);
	
		dfhsEquKey.setColumnName("equ_key");
		dfhsColKey.setColumnName("col_key");
		dfhsTosKey.setColumnName("tos_key");
		dfhsOrcKey.setColumnName("orc_key");
		dfhsOrdKey.setColumnName("ord_key");
		dfhsOrcSuppcode.setColumnName("orc_suppcode");
		dfhsPkgKey.setColumnName("pkg_key");
		dfhsActKey.setColumnName("act_key");

		dfsEquQuantity.setColumnName("equ_quantity");
		dfsEquMake.setColumnName("equ_make");
		dfsEquModel.setColumnName("equ_model");

		// XYConstraints takes x, y, width and height. Labels at x 20 and fields at x 100 share the
		// y values 10, 40 and 70, so each label lines up with its field.
		this.add(lbQuantity, new XYConstraints(20, 10, -1, -1));
		this.add(lbMake, new XYConstraints(20, 40, -1, -1));
		this.add(lbModel, new XYConstraints(20, 70, -1, -1));

		// Hidden fields are added with null constraints and made invisible below, so they hold
		// bound key values without being shown.
		this.add(dfhsEquKey, null);
		this.add(dfhsColKey, null);
		this.add(dfhsTosKey, null);
		this.add(dfhsOrcKey, null);
		this.add(dfhsOrdKey, null);
		this.add(dfhsOrcSuppcode, null);
		this.add(dfhsPkgKey, null);
		this.add(dfhsActKey, null);

		this.add(dfsEquQuantity, new XYConstraints(100, 10, 50, -1));
		this.add(dfsEquMake,     new XYConstraints(100, 40, 150, -1));
		this.add(dfsEquModel,    new XYConstraints(100, 70, 100, -1));

		dfhsEquKey.setVisible(false);
		dfhsColKey.setVisible(false);
		dfhsTosKey.setVisible(false);
		dfhsOrcKey.setVisible(false);
		dfhsOrdKey.setVisible(false);
		dfhsOrcSuppcode.setVisible(false);
		dfhsPkgKey.setVisible(false);
		dfhsActKey.setVisible(false);
		
		return;
  	} 
}
