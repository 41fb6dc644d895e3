/*
 * Data object for the RCP table. A row is identified by two keys, rce_key and orc_key, not by one
 * key column. Every constructor sets the table name.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcRCPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcRCP extends tcLinkDataObj
    implements _tcRCPIntfOperations
{

    public tcRCP()
    {
        isTableName = "RCP";
    }

    protected tcRCP(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "RCP";
    }

    public tcRCP(tcOrbServerObject serverObject, String firstKey, String secondKey, byte data[])
    {
        super(serverObject);
        isTableName = "RCP";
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
        isKeyNames[1] = "orc_key";
    }
}
