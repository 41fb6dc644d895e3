/*
 * Maintains link rows in table unm keyed by the pair mil_key and unm_undo_mil_key. Before each
 * insert or update it copies tos_key from the mil row named by the first key when the row has
 * none. isOperationAllowed grants insert, update and delete from the pug write flag of the
 * caller's groups on that tos row's package, caching each answer by operation name.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcUNMIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcUNM extends tcLinkDataObj implements _tcUNMIntfOperations
{
	private static Logger logger = Logger.getLogger("Xellerate.Server");
	public tcUNM()
	{
		isTableName="unm";
	}


	protected tcUNM(tcOrbServerObject object)
	{
		super( object );
		isTableName="unm";
	}


	public tcUNM( tcOrbServerObject object, String milKey, String unmUndoMilKey,
		byte[] time
	){
    	super( object );
    	isTableName="unm";
    	String[] arr1 = {milKey, unmUndoMilKey};
    	initialize(arr1, time);
	}


	protected void names(){
		isKeyNames = new String[]{"mil_key", "unm_undo_mil_key"};
	}


	protected void eventPreInsert(){
		checkKeyValues();
		super.eventPreInsert();
	}


	protected void eventPreUpdate(){
		checkKeyValues();
		super.eventPreUpdate();
	}


	/**
	 * Leaves an already set tos_key alone; otherwise isKeyValues[0] must parse as a long, and a
	 * parse or query failure is logged and passed to handleError instead of being thrown.
	 */
	private void checkKeyValues(){
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUNM/checkKeyValues"));
		if ( !(getString("tos_key").equals("")) ){
			return;
		}

		try
		{
			tcDataSet myData = new tcDataSet();
			long milKey = Long.parseLong( isKeyValues[0].trim() );
			myData.setQuery( ioDataBase, "select tos_key from mil where mil_key="+ milKey );
			myData.executeQuery();
			setString( "tos_key", myData.getString("tos_key") );
		}
		catch ( Exception e )
		{
			logger.error( LoggerMessages.getMessage("ErrorMethodDebug","tcUNM/checkKeyValues", e.getMessage()),e );
			handleError( "DOBJ.UNM_RETRIEVE_TOS_FAILED", e );
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUNM/checkKeyValues"));

	}


	public boolean isOperationAllowed( String oper ) throws Exception
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUNM/isOperationAllowed"));
		boolean ret = false;

		// A data object with a parent is allowed every operation without any query.
		if ( ioParentDataObj != null )
		{
			return( true );
		}

		Boolean isAllowed = null;
		ArrayList userGrps = null;
		String roleColumn = "";

		// Cached answers skip the group lookup and the query; only the three known operation names
		// ever get cached.
		if ( (isAllowed = (Boolean)ihOperationAllowed.get( oper )) != null )
		{
			boolean retVal = isAllowed.booleanValue();
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUNM/isOperationAllowed"));
			return (retVal);
		}

		userGrps = APIUtils.dataSetToArrayList( tcUSR.getMemberOf( getDataBase(), getDataBase().getUser() ), "ugp_key" );

		// Insert, update and delete all test the same pug_write column; any other name is refused
		// and not cached.
		if ( oper.equalsIgnoreCase( "SEL_INSERT_ALLOW" ) )
		{
			roleColumn = "pug_write";
		}
		else
		{
			if ( oper.equalsIgnoreCase( "SEL_UPDATE_ALLOW" ) )
			{
				roleColumn = "pug_write";
			}
			else
			{
				if ( oper.equalsIgnoreCase( "SEL_DELETE_ALLOW" ) )
				{
					roleColumn = "pug_write";
				}
				else
				{
					logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUNM/isOperationAllowed"));
					return false;
				}
			}
		}

		tcDataSet dsAllowed = new tcDataSet();
		// Counts pug rows for the package of this row's tos_key, limited to the caller's group
		// keys, whose write flag is '1'; for example, one matching group gives count 1 and allows
		// the operation.
		String query = "SELECT count(*) as count FROM pug pug, tos tos WHERE " +
		               "tos.tos_key=" + getSqlText("tos_key") + " and tos.pkg_key=pug.pkg_key " +
		               APIUtils.getInClause( userGrps, "pug.ugp_key" ) +
		               " and " + roleColumn +
		               "='1'";
		dsAllowed.setQuery( getDataBase(), query );
		dsAllowed.executeQuery();

		if ( dsAllowed.getInt( "count" ) > 0 )
		{
			ret = true;
		}

		ihOperationAllowed.put( oper, new Boolean( ret ) );
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUNM/isOperationAllowed"));
		return( ret );
	}/* end of isOperationAllowed */

}/* end of tcUNM */
