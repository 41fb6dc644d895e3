/*
 * Data object for the RCU table. A row is identified by two keys, rce_key and usr_key, not by one
 * key column. Every constructor sets the table name.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcRCUIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcRCU extends tcLinkDataObj
    implements _tcRCUIntfOperations
{

    public tcRCU()
    {
        isTableName = "RCU";
    }

    protected tcRCU(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "RCU";
    }

    public tcRCU(tcOrbServerObject serverObject, String firstKey, String secondKey, byte data[])
    {
        super(serverObject);
        isTableName = "RCU";
        initialize(new String[] {
            firstKey, secondKey
        }, data);
    }

    /**
     * Positions 0 and 1 line up with the firstKey and secondKey array that the keyed constructor
     * builds.
     */
    protected void names()
    {
        isKeyNames = new String[2];
        isKeyNames[0] = "rce_key";
        isKeyNames[1] = "usr_key";
    }
}
