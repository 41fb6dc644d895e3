/*
 * Manages rcd rows, keyed by rce_key and orf_key, that hold a text rcd_value. Before both insert
 * and update, checkValueFormat checks the value against the orf_fieldtype of the orf row named by
 * orf_key. Number, Date and IT Resource values are checked, String takes any value, and any other
 * type is refused. setReconEvent(true) skips the check for this object. The static helpers turn
 * Date objects into text and back with one fixed pattern, which getDateStorageFormat also returns.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRCDIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class tcRCD extends tcLinkDataObj
    implements _tcRCDIntfOperations
{

   private static Logger logger = 
        Logger.getLogger("Xellerate.Server");
    private static final String isDateFormat = "MMM dd, yyyy 'at' HH:mm:ss z";

    public tcRCD()
    {
        // The flag starts false, so every insert and update is checked unless setReconEvent is
        // called first.
        ibReconEvent = false;
        isTableName = "RCD";
    }

    protected tcRCD(tcOrbServerObject serverObject)
    {
        super(serverObject);
        ibReconEvent = false;
        isTableName = "RCD";
    }

    public tcRCD(tcOrbServerObject serverObject, String rceKey, String orfKey, byte rowver[])
    {
        super(serverObject);
        ibReconEvent = false;
        isTableName = "RCD";
        // rceKey and orfKey are matched by position to the columns set in names().
        initialize(new String[] {
            rceKey, orfKey
        }, rowver);
    }

    protected void names()
    {
        isKeyNames = new String[2];
        isKeyNames[0] = "rce_key";
        isKeyNames[1] = "orf_key";
    }

    protected void eventPreInsert()
    {
        // A failed format check skips the superclass insert step; handleError has already been
        // called.
        if(!checkValueFormat())
        {
            return;
        } else
        {
            super.eventPreInsert();
            return;
        }
    }

    protected void eventPreUpdate()
    {
        // The same check guards updates; on failure the superclass update step is skipped.
        if(!checkValueFormat())
        {
            return;
        } else
        {
            super.eventPreUpdate();
            return;
        }
    }

    private boolean checkValueFormat()
    {
        logger.debug(LoggerMessages.getMessage
                   ("EnteredMethodDebug", "tcRCD/checkValueFormat"));

        // When set, the value is accepted without any database lookup.
        if(ibReconEvent)
        {
            return true;
        }
        // Is set to 1 by any failing branch, together with message; the check fails only when it
        // is non-zero.
        int i = 0;
        try
        {
            // An unchanged value skips the type lookup and is accepted.
            if(getString("rcd_value").equals(getCurrentString("rcd_value")))
            {
                return true;
            }
            tcDataSet fieldTypeSet = new tcDataSet();
            // The orf_key value has its single quotes doubled before it goes into the quoted
            // literal.
            fieldTypeSet.setQuery(getDataBase(), "select orf_fieldtype from orf where orf_key='" + getString("orf_key").replace("'", "''") + "'");
            fieldTypeSet.executeQuery();
            String fieldType = fieldTypeSet.getString("orf_fieldtype");
            String value = getString("rcd_value");
            String message = null;
            if(fieldType.equalsIgnoreCase("Number"))
            {
                // Every character must be a digit or '.'. For example, "12.5" passes, while "-3"
                // and "1,000" fail.
                for(int k = 0; k < value.length(); k++)
                {
                    if(Character.isDigit(value.charAt(k)) || value.charAt(k) == ".".toCharArray()[0])
                    {
                        continue;
                    }
                    i = 1;
                    message = "Value is not numeric";
                }

            } else
            if(fieldType.equalsIgnoreCase("Date"))
            {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy 'at' HH:mm:ss z");
                ParsePosition position = new ParsePosition(0);
                Date date = null;
                
                try {
                    // parse(String) throws ParseException when no date can be read from the start
                    // of the text, leaving date null. It may also accept text with extra
                    // characters after a valid date. The month name and zone are read in the
                    // default locale.
                    date = dateFormat.parse(value);
                } catch (ParseException ex) {
                    
                    logger.error(LoggerMessages.getMessage
                            ("ErrorMethodDebug", "tcRCD/checkValueFormat", ex.getMessage()), ex);
                }

                if(date == null)
                {
                    message = "Value is not a valid date";
                    i = 1;
                }
            } else
            if(fieldType.equalsIgnoreCase("IT Resource"))
            {
                tcDataSet countSet = new tcDataSet();
                // Quotes are doubled so the value stays a single SQL literal
                countSet.setQuery(getDataBase(), "select count(*) as count from svr where svr_name = '" + value.replace("'", "''") + "'");
                countSet.executeQuery();
                // The value must match an svr_name exactly; zero matches fails the check.
                if(countSet.getInt("count") == 0)
                {
                    message = "Specified IT Resource not found";
                    i = 1;
                }
            } else
            if(!fieldType.equalsIgnoreCase("String"))
            {
                message = "Field Type not supported";
                i = 1;
            }
            if(i != 0)
            {
                handleError("DOBJ.GEN_ERROR", new String[] {
                    message
                }, new String[0]);
                return false;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage
                    ("ErrorMethodDebug", "tcRCD/checkValueFormat", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred checking validity of value."
            }, new String[0], exception);
            return false;
        }

        logger.debug(LoggerMessages.getMessage
                   ("LeftMethodDebug", "tcRCD/checkValueFormat"));

        return true;
    }

    public static String getDateStorageFormat()
    {
        // Returns the same pattern that the parse and format helpers below use.
        return "MMM dd, yyyy 'at' HH:mm:ss z";
    }

    /**
     * Returns null when dateText does not match the pattern, so callers must handle null.
     */
    public static Date getStoredDateValue(String dateText)
    {
        logger.debug(LoggerMessages.getMessage
                   ("EnteredMethodDebug", "tcRCD/getStoredDateValue"));

        // The pattern is read in the default locale, so month names must be in that locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy 'at' HH:mm:ss z");
        ParsePosition position = new ParsePosition(0);
        java.util.Date date = null;
        
        try {
            date = dateFormat.parse(dateText);
        } catch (ParseException ex) {
            
            logger.error(LoggerMessages.getMessage
                    ("ErrorMethodDebug", "tcRCD/getStoredDateValue", ex.getMessage()), ex);

            logger.error(LoggerMessages.getMessage
                   ("DataInvalidError", "date",  dateText));
        }

        logger.debug(LoggerMessages.getMessage
                   ("LeftMethodDebug", "tcRCD/getStoredDateValue"));

        return date;
    }

    public static String getDateToStore(java.util.Date date)
    {
        logger.debug(LoggerMessages.getMessage
                   ("EnteredMethodDebug", "tcRCD/getDateToStore"));

        String dateText = null;

        try 
        {
            SimpleDateFormat dateFormat;
            dateFormat = new SimpleDateFormat("MMM dd, yyyy 'at' HH:mm:ss z");
            // A null date throws inside format and ends in the catch, so the method returns null.
            // The month name and zone come from the default locale and time zone.
            dateText = dateFormat.format(date);

        } catch(Exception ex) {
            logger.error(LoggerMessages.getMessage
                    ("ErrorMethodDebug", "tcRCD/getStoredDateValue", ex.getMessage()), ex);

            logger.error(LoggerMessages.getMessage
                   ("DataInvalidError", "date",  String.valueOf(date)));
        }

        logger.debug(LoggerMessages.getMessage
                   ("LeftMethodDebug", "tcRCD/getDateToStore"));

        return dateText;
    }

    public void setReconEvent(boolean reconEvent)
    {
        // Setting this to true disables checkValueFormat for later inserts and updates on this
        // object.
        ibReconEvent = reconEvent;
    }

    public boolean isOperationAllowed(String operation)
        throws Exception
    {
        // Every operation is allowed for this object.
        return true;
    }

    /**
     * When true, value format checks are skipped; every constructor sets it to false.
     */
    private boolean ibReconEvent;

}
