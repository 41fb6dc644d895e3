/*
 * Table data object for upl rows keyed by upl_key that also remember an upt key. initialize keeps
 * the upt key only in isUptKey and writes no column from it.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcUPLIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcUPL extends tcTableDataObj implements _tcUPLIntfOperations
{
	private static Logger logger = Logger.getLogger("Xellerate.Server");
	/**
	 * Holds the upt key from the last initialize. The public constructors start it empty, while
	 * the protected constructor leaves it unassigned, so there it stays null until initialize
	 * runs.
	 */
	protected String isUptKey;



	public tcUPL()
	{
		isUptKey="";
		isTableName="upl";
		isKeyName="upl_key";
	}


	protected tcUPL( tcOrbServerObject orbWrapper )
	{
		super( orbWrapper );
		isTableName="upl";
		isKeyName="upl_key";
	}


	public tcUPL( tcOrbServerObject orbWrapper, String uplKey, String uptKey, byte[] time )
	{
		super( orbWrapper );
		isUptKey="";
		isTableName="upl";
		isKeyName="upl_key";
		initialize( uplKey, uptKey, time );
	}


	/**
	 * Please use the initialize( uplKey, uptKey, time ) method only
	 */
	public void UPL_initialize( String uplKey, String uptKey, byte[] time )
	{
		// Only logs entry and exit around initialize.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUPL/UPL_initialize"));
		initialize( uplKey, uptKey, time );
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUPL/UPL_initialize"));
	}/* end of UPL_initialize */



	public void initialize( String uplKey, String uptKey, byte[] time )
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUPL/initialize"));
		super.initialize( uplKey, time );
		isUptKey = uptKey;
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUPL/initialize"));
	}/* end of initialize */

}/* end of tcUPL */
