/*
 * Binds a link data object to the dav table, whose rows are identified by the pair dob_key and
 * adv_key rather than a single key column.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcDAVIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcDAV extends tcLinkDataObj
    implements _tcDAVIntfOperations
{
    public tcDAV()
    {
        isTableName = "dav";
    }

    protected tcDAV(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "dav";
    }

    public tcDAV(tcOrbServerObject serverObject, String dobKey, String advKey, byte rowVersion[])
    {
        super(serverObject);
        isTableName = "dav";
        initialize(new String[] {
            dobKey, advKey
        }, rowVersion);
    }

    /**
     * Order must match the constructor's key array: dob_key at index 0, adv_key at index 1.
     */
    protected void names()
    {
        isKeyNames = (new String[] {
            "dob_key", "adv_key"
        });
    }
}
