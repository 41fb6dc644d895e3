package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * A Sybase formatter.
 */
public class tcSQLServer extends tcGenericDbFormatter
{
	private static Logger logger = Logger.getLogger("Xellerate.Server");

    /**
     * Returns the database product name and version and the formatter name,
     * prefixed with [Sybase].
     */
    public String getFormatterInfo()
    {
    	// The entry and exit messages are both logged before the result is built.
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSQLServer/getFormatterInfo"));
    	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSQLServer/getFormatterInfo"));
        // The formatter name is appended after the fixed package text "com.selmedor.xl.util.".
        return (new StringBuffer()).append("[Sybase] ").append(databaseProductName).append(" v. ").append(databaseProductVersion).append(", Formatter class com.selmedor.xl.util.").append(formatterName).toString();
    }
}
