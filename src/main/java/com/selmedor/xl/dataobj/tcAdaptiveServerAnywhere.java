/*
 * Formats SQL for one database dialect on top of tcGenericDbFormatter: it writes timestamps as
 * quoted string literals and maps a fixed set of sqlDataType codes to column type names, passing
 * any other code to the superclass.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.Serializable;
import java.sql.Timestamp;

public class tcAdaptiveServerAnywhere extends tcGenericDbFormatter
    implements Serializable
{

    public tcAdaptiveServerAnywhere()
    {
    }

    public boolean needsRowVersionSet()
    {
        // Always true; this method applies no condition.
        return true;
    }

    public String format(Timestamp value, int sqlDataType)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdaptiveServerAnywhere/String format"));
        // Compares the timestamp's string form with this exact literal and returns null on a
        // match, skipping the exit log; a null value becomes "null" through String.valueOf, so it
        // is returned as 'null' in quotes.
        if(String.valueOf(value).equals("1969-12-31 19:00:00.0"))
            return null;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdaptiveServerAnywhere/String format"));
        return (new StringBuffer()).append("'").append(String.valueOf(value)).append("'").toString();
    }

    public String getSqlColumnType(int sqlDataType, int length)
    {
        String value = "";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdaptiveServerAnywhere/getSqlColumnType"));
        switch(sqlDataType)
        {
        // Listed first, default still runs only for codes with no case of their own.
        default:
            value = super.getSqlColumnType(sqlDataType, length);
            break;

        case 2:
            value = "VARBINARY (1)";
            break;

        case 3:
            // The only case that uses length; for example, length 16 gives "VARBINARY (16)".
            value = (new StringBuffer()).append("VARBINARY (").append(String.valueOf(length)).append(")").toString();
            break;

        case 12:
            value = "VARBINARY (8)";
            break;

        case 7:
            value = "NUMERIC(10)";
            break;

        // Codes 4 and 11 both map to DATE, just as 5 and 6 both map to NUMERIC(38, 17).
        case 4:
            value = "DATE";
            break;

        case 11:
            value = "DATE";
            break;

        case 5:
            value = "NUMERIC(38, 17)";
            break;

        case 8:
            value = "NUMERIC(19)";
            break;

        case 6:
            value = "NUMERIC(38, 17)";
            break;

        case 9:
            value = "NUMERIC(5)";
            break;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdaptiveServerAnywhere/getSqlColumnType"));
        return value;
    }

    private static Logger logger;

    static 
    {
        logger = Logger.getLogger("Xellerate.Server");
    }
}
