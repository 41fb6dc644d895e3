/*
 * Manages rcb rows, keyed by rcb_key. Each row belongs to an rce_key that is held in isRceKey
 * until insert. On insert the held key is written to rce_key, and the row must then have both
 * rce_key and rcb_Fieldname. On update, the orf_key link may be set once but not cleared or
 * changed. A new link is refused when an rcd row already exists for the same rce_key and orf_key.
 * After an update that changes orf_key, a tcRCD row is saved carrying the field's value.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRCBIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcRCB extends tcTableDataObj
    implements _tcRCBIntfOperations
{
    private static Logger logger = 
    Logger.getLogger("Xellerate.Server");
    /**
     * Starts as an empty string in every constructor; only initialize replaces it.
     */
    private String isRceKey;

    public tcRCB()
    {
        isTableName = "rcb";
        isKeyName = "rcb_key";
        isRceKey = "";
    }

    protected tcRCB(tcOrbServerObject poOrbServerObject)
    {
        super(poOrbServerObject);
        isTableName = "rcb";
        isKeyName = "rcb_key";
        isRceKey = "";
    }

    public tcRCB(tcOrbServerObject poOrbServerObject, String psKeyValue, String psRceKey, byte pbRowver[])
    {
        super(poOrbServerObject);
        isTableName = "rcb";
        isKeyName = "rcb_key";
        isRceKey = "";
        initialize(psKeyValue, psRceKey, pbRowver);
    }

    /**
     * Does the same as initialize, under another name.
     */
    public void RCB_initialize(String psKeyValue, String psRceKey, byte pbRowver[])
    {
        initialize(psKeyValue, psRceKey, pbRowver);
    }

    /**
     * psKeyValue is passed on as the rcb key. psRceKey is only held here and is written to the
     * row in eventPreInsert.
     */
    public void initialize(String psKeyValue, String psRceKey, byte pbRowver[])
    {
        // The superclass loads the row by rcb_key; the rce key is only stored afterwards and is
        // not read from the table.
        super.initialize(psKeyValue, pbRowver);
        isRceKey = psRceKey;
    }

    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage
                   ("EnteredMethodDebug", "tcRCB/eventPreInsert"));

        // rce_key is set before checkValues, so that check tests the held key rather than whatever
        // the caller set.
        setString("rce_key", isRceKey);
        // When the check fails, the superclass step is skipped; the error has already been passed
        // to handleError.
        if(!checkValues())
        {
            return;
        } else
        {
            super.eventPreInsert();
            
            logger.debug(LoggerMessages.getMessage
                    ("LeftMethodDebug", "tcRCB/eventPreInsert"));
            
            return;
        }
    }

    protected void eventPreUpdate()
    {
        // A failed link check skips the superclass update step.
        if(!checkLink())
        {
            return;
        } else
        {
            super.eventPreUpdate();
            return;
        }
    }

    protected void eventPostUpdate()
    {
        // The rcd row is created before the superclass post-update step runs.
        createRCDEntry();
        super.eventPostUpdate();
    }

    private boolean checkValues()
    {
        logger.debug(LoggerMessages.getMessage
                ("EnteredMethodDebug", "tcRCB/checkValues"));

        try
        {
            String message = null;
            // rce_key is tested first, so when both values are missing only its message is
            // reported.
            if(isNull("rce_key"))
            {
                message = "Reconciliation Event Key must be provided";
            } else
            if(isNull("rcb_Fieldname"))
            {
                message = "Reconciliation Event Field must be provided";
            }
            if(message != null)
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
                    ("ErrorMethodDebug", "tcRCB/checkValues", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred checking element setup."
            }, new String[0], exception);
            return false;
        }

        logger.debug(LoggerMessages.getMessage
                ("LeftMethodDebug", "tcRCB/checkValues"));

        return true;
    }

    private boolean checkLink()
    {
        logger.debug(LoggerMessages.getMessage
                ("EnteredMethodDebug", "tcRCB/checkLink"));

        try
        {
            // Pending orf_key is null. If the stored value is "" there is no link and nothing
            // changes; otherwise this is an attempt to clear a link.
            if(isNull("orf_key"))
            {
                if(getCurrentString("orf_key").equals(""))
                {
                    return true;
                }
                logger.error(LoggerMessages.getMessage
                        ("Canntremovelink", "tcRCB/checkLink"));

                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Canot remove link to Processed Data field"
                }, new String[0]);
                return false;
            } else
            if(!getCurrentString("orf_key").equals(""))
            {
                if(!getCurrentString("orf_key").equals(getString("orf_key")))
                {
                    logger.error(LoggerMessages.getMessage
                            ("Canntchglinkoncemade", "tcRCB/checkLink"));

                    handleError("DOBJ.GEN_ERROR", new String[] {
                        "Cannot change linkage once it has been made"
                    }, new String[0]);
                    return false;
                }
                return true;
            } else
            {
                // No stored link and a new orf_key: this is the first link, allowed only if rcd
                // has no row for this pair yet. For example, rce_key 5 with orf_key 12 is refused
                // when rcd already holds a 5/12 row.
                tcDataSet countSet = new tcDataSet();
                // Both key values have single quotes doubled before they are placed in the quoted
                // SQL literals.
                countSet.setQuery(getDataBase(), "select count(*) as count from rcd where rce_key='" + getString("rce_key").replace("'", "''") + "' and orf_key='" + getString("orf_key").replace("'", "''") + "'");
                countSet.executeQuery();
                if(countSet.getInt("count") > 0)
                {
                    logger.error(LoggerMessages.getMessage
                            ("Canntlinktofld", "tcRCB/checkLink"));
                    handleError("DOBJ.GEN_ERROR", new String[] {
                        "Canot link to field already in the Processed Data"
                    }, new String[0]);
                    return false;
                }
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage
                    ("ErrorMethodDebug", "tcRCB/checkLink", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred checking element linkage to processed data."
            }, new String[0], exception);
            return false;
        }

        logger.debug(LoggerMessages.getMessage
                ("LeftMethodDebug", "tcRCB/checkLink"));
        
        return true;
    }

    private void createRCDEntry()
    {
        logger.debug(LoggerMessages.getMessage
                    ("EnteredMethodDebug", "tcRCB/createRCDEntry"));

        try
        {
            // An unchanged orf_key means there is no new link, so no rcd row is written.
            if(getCurrentString("orf_key").equals(getString("orf_key")))
            {
                return;
            }
            String value = getString("rcb_value");
            // rcb_correctvalue replaces rcb_value only when it is non-null and not blank after
            // trimming. For example, "  " keeps rcb_value, while "42" replaces it.
            if(!isNull("rcb_correctvalue"))
            {
                String correctValue = getString("rcb_correctvalue");
                if(!correctValue.trim().equals(""))
                {
                    value = correctValue;
                }
            }
            // This object is passed as the server object, with an empty row version, keyed by the
            // row's rce_key and the new orf_key.
            tcRCD rcd = new tcRCD(this, getString("rce_key"), getString("orf_key"), new byte[0]);
            rcd.setString("rcd_value", value);
            rcd.save();
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage
                    ("ErrorMethodDebug", "tcRCB/createRCDEntry", exception.getMessage()), exception);
            // A failure is reported through handleError with a generic message, and the method
            // still logs its exit.
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred creating linkage to processed data."
            }, new String[0], exception);
        }
        
        logger.debug(LoggerMessages.getMessage
                ("LeftMethodDebug", "tcRCB/createRCDEntry"));
    }

    public boolean isOperationAllowed(String sOp)
        throws Exception
    {
        // Every operation is allowed for this object.
        return true;
    }    
}
