/*
 * Binds the inherited link data object to the odv table, whose rows are identified by an object
 * key and an event key.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcODVIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcODV extends tcLinkDataObj implements _tcODVIntfOperations
{

    public tcODV()
    {
        isTableName = "odv";
    }

    protected tcODV(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "odv";
    }

    public tcODV(tcOrbServerObject serverObject, String objectKey, String eventKey, byte rowVersion[])
    {
        super(serverObject);
        isTableName = "odv";
        // Key values go in the same order as the names set in names(): object key first, then
        // event key.
        initialize(new String[] {
            objectKey, eventKey
        }, rowVersion);
    }

    protected void names()
    {
        isKeyNames = new String[2];
        isKeyNames[0] = "obj_key";
        isKeyNames[1] = "evt_key";
    }
}
