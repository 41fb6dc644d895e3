/*
 * Table object for the pcq table, keyed by pcq_key, which keeps a user key supplied at
 * initialization and grants every operation.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcPCQIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcPCQ extends tcTableDataObj
    implements _tcPCQIntfOperations
{

    /**
     * Set by initialize and otherwise only stored; it is empty until then.
     */
    protected String isUsrKey;

    public tcPCQ()
    {
        isUsrKey = "";
        isTableName = "pcq";
        isKeyName = "pcq_key";
    }

    protected tcPCQ(tcOrbServerObject theTcOrbServerObject)
    {
        super(theTcOrbServerObject);
        isUsrKey = "";
        isTableName = "pcq";
        isKeyName = "pcq_key";
    }

    public tcPCQ(tcOrbServerObject theTcOrbServerObject, String theKey, String theUsr_key, byte myImageData[])
    {
        super(theTcOrbServerObject);
        isUsrKey = "";
        isTableName = "pcq";
        isKeyName = "pcq_key";
        initialize(theKey, theUsr_key, myImageData);
    }

    public void PCQ_initialize(String theKey, String theUsr_key, byte myImageData[])
    {
        initialize(theKey, theUsr_key, myImageData);
    }

    /**
     * The base initialize runs first with the key and image data, and then the user key is stored.
     */
    public void initialize(String theKey, String theUsr_key, byte myImageData[])
    {
        super.initialize(theKey, myImageData);
        isUsrKey = theUsr_key;
    }

    /**
     * Grants any flag, including unknown ones, without a query.
     */
    public boolean isOperationAllowed(String theAllowFlag)
        throws Exception
    {
        return true;
    }
}
