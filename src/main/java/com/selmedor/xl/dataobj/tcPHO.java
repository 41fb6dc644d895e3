/*
 * Table object for pho rows that belong to a user; it fills in and checks their owner and label
 * before they are written. Before an insert, a blank usr_key is filled from the contact key given
 * at initialization. Both the insert and update hooks then require that no other row of the same
 * user has the same label, and only then call the parent hook.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcPHOIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcPHO extends tcTableDataObj
    implements _tcPHOIntfOperations
{

    /**
     * Contact key from initialize, used as the usr_key fallback on insert.
     */
    protected String isConKey;
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public tcPHO()
    {
        isConKey = "";
        isTableName = "pho";
        isKeyName = "pho_key";
    }

    protected tcPHO(tcOrbServerObject theTcOrbServerObject)
    {
        super(theTcOrbServerObject);
        isConKey = "";
        isTableName = "pho";
        isKeyName = "pho_key";
    }

    public tcPHO(tcOrbServerObject theTcOrbServerObject, String theKey, String theConKey, byte myImageData[])
    {
        super(theTcOrbServerObject);
        isConKey = "";
        isTableName = "pho";
        isKeyName = "pho_key";
        initialize(theKey, theConKey, myImageData);
    }

    public void PHO_initialize(String theKey, String theConKey, byte myImageData[])
    {
        initialize(theKey, theConKey, myImageData);
    }

    public void initialize(String theKey, String theConKey, byte myImageData[])
    {
        super.initialize(theKey, myImageData);
        isConKey = theConKey;
    }

    protected void eventPreInsert()
    {
        // The else belongs to the inner if, so PHO_NO_CONTACT is reported only when both usr_key
        // and the contact key are blank.
        if(getString("usr_key").trim().equals(""))
            if(!isConKey.trim().equals(""))
                setString("usr_key", isConKey);
            else
                handleError("DOBJ.PHO_NO_CONTACT");
        if(isTypeUnique())
            super.eventPreInsert();
    }

    protected void eventPreUpdate()
    {
        if(isTypeUnique())
            super.eventPreUpdate();
    }

    /**
     * Counts rows with the same usr_key and the same trimmed label, leaving out this row's pho_key
     * when updating, and returns true on zero. A count above zero reports DOBJ.PHO_TYPE_NOT_UNIQUE
     * and a query error reports DOBJ.PHO_TYPE_UNIQUE_EXCEPTION, and both return false. For
     * example, adding a second row labelled Mobile for a user who has one gives a count of 1 and
     * fails, while editing the existing row leaves out its own key and gives 0.
     */
    protected boolean isTypeUnique()
    {
        try
        {
            String keyList = "";
            if(isUpdating())
                keyList = (new StringBuffer()).append(" and pho_key!=").append(getSqlText("pho_key")).toString();
            tcDataSet dsUnique = new tcDataSet();
            dsUnique.setQuery(getDataBase(), (new StringBuffer()).append("select count(pho_key) as cnt from pho where usr_key= ").append(getSqlText("usr_key")).append(" and pho_label = ").append(getSqlText("pho_label").trim()).append(keyList).toString());
            dsUnique.executeQuery();
            if(dsUnique.getInt("cnt") == 0)
                return true;
        }
        catch(Exception anyException)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPHO/isTypeUnique", anyException.getMessage()), anyException);
            handleError("DOBJ.PHO_TYPE_UNIQUE_EXCEPTION");
            return false;
        }
        handleError("DOBJ.PHO_TYPE_NOT_UNIQUE");
        return false;
    }
}
