/*
 * Removes the foreign key between a child and a parent table when an sdh link record is deleted,
 * following the same steps as the add handler. createColumns reads the child table, requires
 * exactly one sdh row for the pair and sets up its own tcStructureUtil with operation 3 and the
 * child and parent names. It then writes the drop-constraint statements for the first foreign key
 * column, followed by the util's general statements.
 */
package com.selmedor.xl.client.events;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcStructureUtil;

public class tcSDHDropForeignConstraint extends tcBaseEvent
{
  
    public tcSDHDropForeignConstraint()
    {
        setEventName("SDH Drop Foreign Constraint");
    }
    
    protected void implementation()
        throws Exception
    {
        if(getDataObject().isDeleting())
        {
            // Acts only on deletes; operation 3 is stored on the util before createColumns reads
            // its settings.
            setOperation(3);
            try
            {
                createColumns();
            }
            catch(Exception e)
            {
                // Only the SDK.DROPFKCON key is reported; the cause is not passed on.
                handleError("SDK.DROPFKCON");
            }
        }
    }
    
    /**
     * Created lazily by getUtil and shared by the operation accessors and createColumns.
     */
    private tcStructureUtil ioUtil;
    
    protected int getOperation()
    {
        return getUtil().getOperation();
    }
    
    protected void setOperation(int piOperation)
    {
        getUtil().setOperation(piOperation);
    }
    
    protected tcStructureUtil getUtil()
    {
        if (ioUtil == null)
            ioUtil = new tcStructureUtil(getDatabase());
        return ioUtil;
    }
    
    protected void createColumns()
        throws Exception
    {
        tcDataSet loFKDataSet = new tcDataSet();
        String lsForeignTables[] = null;
        String lsForeignKeys[] = null;
        
		tcDataSet loChildDataSet = new tcDataSet();
        
		loChildDataSet.setQuery(getDataBase(),
			"SELECT sdk_name, sdk_schema from sdk WHERE sdk_key=" + getDataObject().getSqlText(
			"sdh_child_key"));
		loChildDataSet.executeQuery();
		
		tcDataSet ds = new tcDataSet();
		ds.setQuery(getDataBase(),
			"SELECT count(*) as counter from sdh WHERE sdh_parent_key=" + getDataObject().getSqlText(
			"sdh_parent_key") + " " + "and sdh_child_key=" + getDataObject().getSqlText(
			"sdh_child_key"));
		ds.executeQuery();
		int li_exists = ds.getInt("counter");
		
		// Nothing is dropped unless exactly one sdh row links the pair.
		if(li_exists == 1){
	
    		String lsTableName = loChildDataSet.getString("sdk_name");
    		String lsPrimaryKey = lsTableName + "_key";
    		String lsTableSchema = loChildDataSet.getString("sdk_schema");
    
    		getUtil().setPrimaryTableName(lsTableName);
    		getUtil().setPrimaryKey(lsPrimaryKey);
    		getUtil().setSchema(lsTableSchema);
    
    		loFKDataSet.setQuery(getDataBase(),
    			"SELECT sdk.sdk_key, sdk.sdk_name FROM sdk sdk, sdh sdh WHERE sdh.sdh_parent_key=" + getDataObject().getSqlText(
    			"sdh_parent_key") + " and sdh.sdh_child_key=" + getDataObject().getSqlText(
    			"sdh_child_key") + " and sdk.sdk_key=sdh.sdh_parent_key");
    		loFKDataSet.executeQuery();
    
    		if(!loFKDataSet.isEmpty())
    		{
				// Each parent row yields <parent name>_key and the parent name, but only the first
				// key is used for dropping constraints below.
				int rowcount = loFKDataSet.getRowCount();
			lsForeignKeys = new String[rowcount];	
			lsForeignTables = new String[rowcount];				
			 for(int i=0;i< rowcount;i++)
			 {
				 loFKDataSet.goToRow(i);
				 lsForeignKeys[i] = loFKDataSet.getString( "sdk_name" ) + "_key";
				  lsForeignTables[i] = loFKDataSet.getString( "sdk_name" );
			 }	
    
    		getUtil().setForeignKey(lsForeignKeys);
    		getUtil().setForeignTableName(lsForeignTables);
    		}
    

			
			// A null array skips the loop, and null or blank entries within it are skipped one by
			// one.
			String lsStatement1[] = getUtil().getDropForeignKeyConstraintStatement(lsForeignKeys[0]);
			if(lsStatement1 != null)
				{
				for(int i = 0; i < lsStatement1.length; i++)
				{
					try
					{
						if(lsStatement1[i] != null && !lsStatement1[i].trim().equals(""))
						{
							getDataBase().writeStatement(lsStatement1[i]);
						}
					}
					catch(Exception e)
					{
						 // Caught per statement and reported as SDK.DROPNONXCONST, without the
						 // cause.
						 handleError("SDK.DROPNONXCONST");
					}
				}
			}
    
		// The util's general statements for operation 3 run after the constraint drops, in array
		// order.
		String lsStatement[] = getUtil().getStatement();
		int i = 0;
		for(int j = lsStatement.length; i < j; i++)
		{
			 getDataBase().writeStatement(lsStatement[i]);
		}
	}	
 }
}
