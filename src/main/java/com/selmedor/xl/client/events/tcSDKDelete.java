/*
 * On deletion of an sdk record, drops the upper-cased table it names if that table exists. When
 * the database product name contains Oracle, it first drops the table's _SEQ sequence. If either
 * drop fails, the table drop is tried again on its own and the error is reported.
 */
package com.selmedor.xl.client.events;

import com.selmedor.xl.dataobj.util.tcStructureUtil;

/**
 *  Drops the table, and on Oracle its sequence, when a record is deleted
 *  from SDK.
 *
 */
public class tcSDKDelete extends tcBaseEvent 
{
  
   public tcSDKDelete()
   {
	   setEventName( "Deleting/Dropping Table" );
   }

   private static String qualifyName(String asSchema, String asName)
   {
	   // An empty schema leaves the name unqualified; for example, ("", "T") gives T and ("S",
	   // "T") gives S.T.
	   return asSchema.length() == 0 ? asName : asSchema + "." + asName;
   }

   protected void implementation()
	throws Exception
	{
		String lsTableName  = (getDataObject().getString("sdk_name")).toUpperCase();
		String lsTableSchema = (getDataObject().getString("sdk_schema")).toUpperCase();
		boolean lbDropTable = true;
		
        if (getDataObject().isDeleting() && tcStructureUtil.isExistingTable(getDataBase(), lsTableSchema, lsTableName))
		{
			try
			{
				if(getDataBase().getDatabaseProductName().indexOf("Oracle") != -1)
					getDataBase().writeStatement("DROP SEQUENCE " + qualifyName(lsTableSchema, lsTableName + "_SEQ"));
				getDataBase().writeStatement("DROP TABLE " + qualifyName(lsTableSchema, lsTableName));
			}
			catch (Exception e)
			{
				// If the sequence drop failed, the table has not been dropped yet, so the drop is
				// tried again here. The first error is reported after the retry either way.
				try
				{
					getDataBase().writeStatement("DROP TABLE " + qualifyName(lsTableSchema, lsTableName));
				}
				catch(Exception ex)
				{
					handleError("SDK.DROPTABLE",ex);
				}
				handleError("SDK.DROPTABLE",e);
			}
		}
	}
}
