/*
 * Data object for rows of the tsk table, keyed by tsk_key. REP_initialize is a second public way
 * to load a key and its data. It and the keyed constructor both end in the base class initialize.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcREP extends tcTableDataObj
{

    public tcREP()
    {
        isTableName = "tsk";
        isKeyName = "tsk_key";
    }

    protected tcREP(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "tsk";
        isKeyName = "tsk_key";
    }

    public tcREP(tcOrbServerObject serverObject, String key, byte data[])
    {
        super(serverObject);
        isTableName = "tsk";
        isKeyName = "tsk_key";

        initialize(key, data);
    }

    /**
     * Has the same effect as the keyed constructor, applied to an object that already exists.
     */
    public void REP_initialize(String key, byte data[])
    {
        initialize(key, data);
    }

    public void initialize(String key, byte data[])
    {
        super.initialize(key, data);
    }

    private static Logger logger = Logger.getLogger("Xellerate.Server");
}
