/*
 * Keeps the rlo_tag column of the RLO table (key RLO_key) free of duplicates by querying for the
 * tag before a row is inserted or its tag is changed, and reporting DOBJ.RLO_DUPLICATE_TAG on a
 * match. Every constructor sets the table and key names; the three-argument one also passes the
 * key value and row version to initialize. Both checks end by calling the superclass hook.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcRLOIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcRLO extends tcTableDataObj
    implements _tcRLOIntfOperations
{
	
	public tcRLO()
	{		
		isTableName = "RLO";
		isKeyName = "RLO_key";
	}
	protected tcRLO(tcOrbServerObject parent)
	{
		super(parent);
		isTableName = "RLO";
		isKeyName = "RLO_key";
	}
	
	public tcRLO(tcOrbServerObject parent, String keyValue, byte rowver[])
	{
		super(parent);
		isTableName = "RLO";
		isKeyName = "RLO_key";

		initialize(keyValue, rowver);
	}

	/**
	 * Alias that only forwards to initialize.
	 */
	public void RLO_initialize(String keyValue, byte[] rowver)
	{
		initialize(keyValue, rowver);
	}
		
	public void initialize(String keyValue, byte[] rowver)
	{
		super.initialize(keyValue, rowver);
	}

	// Doubles single quotes so the value can be placed inside a SQL string literal
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

    protected void eventPreInsert()
    {
    	try{
    		tcDataSet dataSet = new tcDataSet();
    		// The row is not yet stored, so any match belongs to another row. For example, the tag
    		// O'Neil is quoted as 'O''Neil'.
    		String queryStr = "select rlo_tag from rlo where rlo_tag ='" + escapeSql(getString("rlo_tag")) + "'";
    		dataSet.setQuery(getDataBase(), queryStr);
    		dataSet.executeQuery();
    		if (dataSet.getRowCount() > 0)
    			handleError("DOBJ.RLO_DUPLICATE_TAG");
    	}
    	catch (Exception e){
    		// A failed lookup is reported under a separate key, and the superclass hook below
    		// still runs.
    		handleError("DOBJ.RLO_EXCEPTION_DUPLICATE_TAG", e);
    	}
		
    	
    	super.eventPreInsert();
    }

    protected void eventPreUpdate()
    {
    	try{
    		// The query runs only when the two rlo_tag values differ; an unchanged tag would match
    		// this row itself and be reported as a duplicate.
    		if (!getCurrentString("rlo_tag").equals(getString("rlo_tag"))){
        		tcDataSet dataSet = new tcDataSet();
        		String queryStr = "select rlo_tag from rlo where rlo_tag ='" + escapeSql(getString("rlo_tag")) + "'";
        		dataSet.setQuery(getDataBase(), queryStr);
        		dataSet.executeQuery();
        		if (dataSet.getRowCount() > 0)
        			handleError("DOBJ.RLO_DUPLICATE_TAG");
        	}
    	}
    	catch (Exception e){
    		handleError("DOBJ.RLO_EXCEPTION_DUPLICATE_TAG", e);
    	}
		
		
		
    	super.eventPreUpdate();
    }

}
