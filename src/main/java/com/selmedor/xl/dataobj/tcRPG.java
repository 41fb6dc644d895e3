/*
 * Maps rows of the rpg table, which link a report key to a user group key through a two-column
 * key. The constructor passes the key values in the same order that names() lists the columns:
 * rep_key, then ugp_key.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * Implementation of the <code>rpg</code> table, keyed by
 * <code>rep_key</code> and <code>ugp_key</code>.
 */
public class tcRPG extends tcLinkDataObj
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");

	/**
	 * Constructor.
	 */
	public tcRPG()
	{
		isTableName = "rpg";
	}

	/**
	 * Constructor.
	 * @param newServerObject The data object server instance
	 */
	protected tcRPG(tcOrbServerObject newServerObject)
	{
		super(newServerObject);
		isTableName = "rpg";
	}

	/**
	 * Constructor.
	 * @param newServerObject The data object server instance
	 * @param repKey The report key to initialize
	 * @param ugpKey The user group key to initialize
	 * @param rowver The latest database rowversion
	 */
	public tcRPG(tcOrbServerObject newServerObject, String repKey, String ugpKey, byte[] rowver)
	{
		super(newServerObject);
		isTableName = "rpg";
		initialize(new String[] {repKey, ugpKey}, rowver);
	}

	/**
	 * Sets the names of the columns of the composite key for this table.
	 */
	protected void names()
	{
	    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRPG/names"));

        // Index 0 is rep_key and index 1 is ugp_key, and arrays of key values must use this order.
        isKeyNames = new String[2];
		isKeyNames[0] = "rep_key";
		isKeyNames[1] = "ugp_key";

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRPG/names"));
	}
}
