/*
 * Adds a foreign key from a child table to its parent when an sdh link record is inserted.
 * createColumns reads the child table from sdk and checks that exactly one sdh row links the pair.
 * It then sets up its own tcStructureUtil with the child's name, key and schema, plus the parent
 * as the foreign table, and writes the generated statements. Finally it purges cached column
 * metadata and writes one index statement per foreign key column. Operation 2 must be stored on
 * the util before createColumns runs.
 */
package com.selmedor.xl.client.events;

import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcStructureUtil;

/**
 * Adds a foreign key column then adds a foreign key constraint to the table.
 */
public class tcSDHAddForeignConstraint extends tcBaseEvent
{	
	/**
	 * The constructor of the class.
	 */
	public tcSDHAddForeignConstraint()
	{
		setEventName( "Adding Foreign Constraint" );
	}
	
	
	/**
	 * The implementation method of this event handler.
	 * @throws Exception
	 */
	protected void implementation()
		throws Exception
	{
		if ( getDataObject().isInserting() )
		{
			// Acts only on inserts; the code is stored on the util and read back through
			// getOperation.
			setOperation( 2 );
			try
			{
				createColumns();
			}
			catch ( Exception e )
			{
				// Only SDK.ADDFKCON is reported; the cause is not passed on.
				handleError( "SDK.ADDFKCON" );
			}
		}
	}
	
	
	/**
	 * Created lazily by getUtil; this class keeps its own copy because it extends tcBaseEvent
	 * rather than tcSDCBaseEvent.
	 */
	private tcStructureUtil ioUtil;
	
	
	protected int getOperation()
	{
		return getUtil().getOperation();
	}
	
	
	protected void setOperation( int piOperation )
	{
		getUtil().setOperation( piOperation );
	}
	
	
	protected tcStructureUtil getUtil()
	{
		if ( ioUtil == null )
			ioUtil = new tcStructureUtil( getDatabase() );
		return ioUtil;
	}
	
	
	protected void createColumns()
		throws Exception
	{
		tcDataSet	loFKDataSet = new tcDataSet();
		String      lsForeignTables[] = null;
		String      lsForeignKeys[] = null;
		tcDataSet	loChildDataSet = new tcDataSet();
        
		loChildDataSet.setQuery( getDataBase(), "SELECT sdk_name, sdk_schema from sdk WHERE sdk_key=" + getDataObject().getSqlText( "sdh_child_key" ) );
		loChildDataSet.executeQuery();
		
		tcDataSet ds = new tcDataSet();
		ds.setQuery( getDataBase(), "SELECT count(*) as counter from sdh WHERE sdh_parent_key=" + getDataObject().getSqlText( "sdh_parent_key" ) + " " + "and sdh_child_key=" + getDataObject().getSqlText( "sdh_child_key" ) );
		ds.executeQuery();
		int li_exists = ds.getInt("counter");
		
		// Goes ahead only when the count is exactly 1, so zero or duplicate sdh rows for the pair
		// produce no statements.
		if(li_exists == 1){
			String lsTableName = loChildDataSet.getString( "sdk_name" );
			String lsPrimaryKey = lsTableName + "_key";
			String lsTableSchema = loChildDataSet.getString( "sdk_schema" );
			
			getUtil().setPrimaryTableName( lsTableName );
			getUtil().setPrimaryKey( lsPrimaryKey );
			getUtil().setSchema( lsTableSchema );
			
			// The join returns the parent sdk rows. Each one contributes <parent name>_key as a
			// foreign key column and the parent name as the foreign table; for example, a parent
			// named ABC gives ABC_key referencing ABC.
			loFKDataSet.setQuery( getDataBase(), "SELECT sdk.sdk_key, sdk.sdk_name FROM sdk sdk, sdh sdh WHERE sdh.sdh_parent_key=" + getDataObject().getSqlText( "sdh_parent_key" ) + " and sdh.sdh_child_key=" + getDataObject().getSqlText( "sdh_child_key" ) + " and sdk.sdk_key=sdh.sdh_parent_key" );
			loFKDataSet.executeQuery();
			
			if ( !loFKDataSet.isEmpty() )
			{
				int rowcount = loFKDataSet.getRowCount();
			lsForeignKeys = new String[rowcount];	
			lsForeignTables = new String[rowcount];	
				
				 for(int i=0;i< rowcount;i++)
				 {
					 loFKDataSet.goToRow(i);
					 lsForeignKeys[i] = loFKDataSet.getString( "sdk_name" ) + "_key";
					  lsForeignTables[i] = loFKDataSet.getString( "sdk_name" );					
				 }				
				
				getUtil().setForeignKey( lsForeignKeys );
				getUtil().setForeignTableName( lsForeignTables );
			}
		
			// Statements are written in the order the util returns them, all before the index
			// statements.
			String lsStatement[] = getUtil().getStatement();
			int i = 0;
			for ( int j = lsStatement.length; i < j; i++ ) {
				getDataBase().writeStatement( lsStatement[i] );
			
			}
                // cached column metadata is out of date now
                CacheUtil.purgeCategory("ColumnMetaData");	
				
				// adding indexes on fk columns. 
				 for(i=0;i< lsForeignKeys.length;i++)
				 {				     
				  // One index statement per foreign key column, generated by the util from the
				  // column name alone.
				  getDataBase().writeStatement( getUtil().getIndicesStatement(lsForeignKeys[i]) );
				 }
		
		}

	}
}
