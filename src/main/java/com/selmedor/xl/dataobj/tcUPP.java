/*
 * Table data object for upp rows keyed by upp_key that carry a usr_key. initialize hands the upp
 * key and timestamp to the base class, then stores the user key in isUsrKey and in the usr_key
 * column. UPP_initialize only wraps that call.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcUPPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcUPP extends tcTableDataObj implements _tcUPPIntfOperations
{
	private static Logger logger = Logger.getLogger("Xellerate.Server");
	/**
	 * The initializer runs in every constructor, so the field is empty rather than null before
	 * initialize.
	 */
	String isUsrKey = "";

	public tcUPP()
	{
		isUsrKey = "";
		isTableName = "upp";
		isKeyName = "upp_key";
	}


	protected tcUPP( tcOrbServerObject orbWrapper )
	{
		super( orbWrapper );
		isTableName = "upp";
		isKeyName = "upp_key";
	}


	public tcUPP( tcOrbServerObject orbWrapper, String iuppKey, String iusrKey,
		byte[] time
	)
	{
		super( orbWrapper );
		isTableName="upp";
		isKeyName="upp_key";
		initialize(iuppKey, iusrKey, time);
	}


	/**
	 * Please use the initialize( String iuppKey, String iusrKey, byte[] time )
	 * method only
	 */
	public void UPP_initialize( String iuppKey, String iusrKey, byte[] time )
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUPP/UPP_initialize"));
		initialize( iuppKey, iusrKey, time );
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUPP/UPP_initialize"));
	}/* end of UPP_initialize */



	public void initialize( String iuppKey, String iusrKey, byte[] time )
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUPP/initialize"));
		super.initialize( iuppKey, time );
		isUsrKey = iusrKey;
		// The user key is written to the usr_key column as well as to the field.
		setString( "usr_key", iusrKey );
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUPP/initialize"));
	}/* end of initialize */

}/* end of tcUPP */
