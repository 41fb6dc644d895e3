/*
 * Data object for the rgp table. A row is identified by two keys, rul_key and ugp_key, not by one
 * key column. Every constructor sets the table name.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcRGPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcRGP extends tcLinkDataObj
    implements _tcRGPIntfOperations
{

    public tcRGP()
    {
        isTableName = "rgp";
    }

    protected tcRGP(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "rgp";
    }

    public tcRGP(tcOrbServerObject serverObject, String firstKey, String secondKey, byte data[])
    {
        super(serverObject);
        isTableName = "rgp";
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
        isKeyNames[0] = "rul_key";
        isKeyNames[1] = "ugp_key";
    }
}
