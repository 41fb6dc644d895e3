/*
 * Maps the rch table with the single key column rch_key through tcTableDataObj. It adds no checks
 * or event hooks of its own.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcRCHIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcRCH extends tcTableDataObj
    implements _tcRCHIntfOperations
{

    public tcRCH()
    {
        isTableName = "rch";
        isKeyName = "rch_key";
    }

    protected tcRCH(tcOrbServerObject poOrbServerObject)
    {
        super(poOrbServerObject);
        isTableName = "rch";
        isKeyName = "rch_key";
    }

    public tcRCH(tcOrbServerObject poOrbServerObject, String psKeyValue, byte pbRowver[])
    {
        super(poOrbServerObject);
        isTableName = "rch";
        isKeyName = "rch_key";
        // The single key value and row version go to the inherited initialize.
        initialize(psKeyValue, pbRowver);
    }
}
