/*
 * Blocks deletion of a table's sdk record while the physical table still holds rows. On a delete,
 * if the upper-cased schema and name exist in the database, it selects orc_key, ord_key, pkg_key
 * and tos_key from schema.name and reports SDK.ORCS_EXIST when any row comes back.
 */
package com.selmedor.xl.client.events;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcStructureUtil;

/**
 * Reports an error when a table that is being deleted still contains rows.
 **/
public class tcSDKCheckOrc extends tcBaseEvent 
{

	public tcSDKCheckOrc()
        {
		setEventName( "SDK Delete/Check whether ORcs exist on this table" );
	}
	
	protected void implementation()
	    throws Exception
    {
		String lsTableName  = (getDataObject().getString("sdk_name")).toUpperCase();
		String lsTableSchema = (getDataObject().getString("sdk_schema")).toUpperCase();
		tcDataSet loFKTableDataset = new tcDataSet();
		tcDataSet loTableDataSet = new tcDataSet();	
		int liTableRows = 0;
		
		
	    // Built from the upper-cased values, so the existence check and the select use the same
	    // spelling.
	    String lsSQL = lsTableSchema + "." + lsTableName;
		
        if (getDataObject().isDeleting() == true )
		{
			if (tcStructureUtil.isExistingTable(getDataBase(), lsTableSchema, lsTableName) == true)			
        {
						   try
						  {
                                                             loTableDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select orc_key, ord_key, pkg_key, tos_key from ").append(lsSQL).toString());
                                                             loTableDataSet.executeQuery();
                                                             if(loTableDataSet.getRowCount() > 0)
                                                             handleError("SDK.ORCS_EXIST");
							  }
					  catch (Exception e)
					  {
						  // A failing select is reported as SDK.DROPTABLE, with no cause attached.
						  handleError("SDK.DROPTABLE");
					  }
	        
		}
		
	}
	}
	
}
