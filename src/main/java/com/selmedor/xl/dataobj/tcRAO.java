/*
 * Maps the rao table, identifying each row by obj_key and lkv_key in that order. It adds no hooks
 * or checks of its own; all other behaviour comes from tcLinkDataObj.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcRAOIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcRAO extends tcLinkDataObj
    implements _tcRAOIntfOperations
{

    public tcRAO()
    {
        isTableName = "rao";
    }

    protected tcRAO(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "rao";
    }

    public tcRAO(tcOrbServerObject serverObject, String objKey, String lkvKey, byte rowver[])
    {
        super(serverObject);
        isTableName = "rao";
        // objKey and lkvKey must arrive in the order names() lists them.
        initialize(new String[] {
            objKey, lkvKey
        }, rowver);
    }

    protected void names()
    {
        isKeyNames = new String[2];
        isKeyNames[0] = "obj_key";
        isKeyNames[1] = "lkv_key";
    }
}
