/*
 * Table data object for uph rows keyed by uph_key that also carry a usr_key. Every constructor
 * sets the table and key names before initialize runs. The three-argument initialize hands the uph
 * key and timestamp to the base class, then records the user key both in isUsrKey and in the
 * usr_key column.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.orb.dataobj._tcUPHIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcUPH extends tcTableDataObj implements _tcUPHIntfOperations
{
	private static Logger logger = Logger.getLogger("Xellerate.Server");
	/**
	 * Holds the user key from the last initialize; it is empty until then.
	 */
	String isUsrKey;

	public tcUPH()
	{
		isUsrKey = "";
		isTableName = "uph";
		isKeyName = "uph_key";
	}


	protected tcUPH( tcOrbServerObject orbWrapper )
	{
		super( orbWrapper );
		isUsrKey = "";
		isTableName = "uph";
		isKeyName = "uph_key";
	}


	public tcUPH( tcOrbServerObject orbWrapper, String iuphKey, String iusrKey,
		byte[] time
	)
	{
		super( orbWrapper );
		isUsrKey = "";
		isTableName = "uph";
		isKeyName = "uph_key";
		initialize( iuphKey, iusrKey, time );
	}


	public tcUPH( tcDataProvider dataBase, String iuphKey, String iusrKey,
		byte[] time
	)
	{
		super( dataBase );
		isUsrKey = "";
		isTableName = "uph";
		isKeyName = "uph_key";
		initialize( iuphKey, iusrKey, time );
	}


	/**
	 * Please use the initialize( String iuphKey, String iusrKey, byte[] time )
	 * method only
	 */
	public void UPH_initialize( String iuphKey, String iusrKey, byte[] time )
	{
		// Only delegates, so it behaves exactly like initialize with the same arguments.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUPH/UPH_initialize"));
		initialize( iuphKey, iusrKey, time );
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUPH/UPH_initialize"));
	}/* end of UPH_initialize */


	public void initialize( String iuphKey, String iusrKey, byte[] time )
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUPH/initialize"));
		// The base class takes the uph key and the timestamp; the user key is applied only after
		// that call returns.
		super.initialize( iuphKey, time );
		isUsrKey = iusrKey;
		setString( "usr_key", iusrKey );
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUPH/initialize"));
	}/* end of initialize */


}/* end of tcUPH */
