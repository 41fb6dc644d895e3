/*
 * Binds a table data object to the dob table with key column dob_key; the three constructors
 * differ in whether a server object is attached and whether a row key and row version go straight
 * to initialize.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcDOBIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcDOB extends tcTableDataObj
    implements _tcDOBIntfOperations
{

    public tcDOB()
    {
        isTableName = "dob";
        isKeyName = "dob_key";
    }

    protected tcDOB(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "dob";
        isKeyName = "dob_key";
    }

    public tcDOB(tcOrbServerObject serverObject, String key, byte rowVersion[])
    {
        super(serverObject);
        isTableName = "dob";
        isKeyName = "dob_key";
        initialize(key, rowVersion);
    }
}
