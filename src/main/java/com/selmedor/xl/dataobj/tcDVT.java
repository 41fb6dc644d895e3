package com.selmedor.xl.dataobj;

import com.selmedor.xl.server.tcOrbServerObject;

/**
 * Link row between a data object (dob_key) and an event handler (evt_key), backed by table dvt.
 */
public class tcDVT extends tcLinkDataObj
{
    public tcDVT(tcOrbServerObject serverObject, String dobKey, String evtKey, byte[] rowVersion)
    {
        super(serverObject);
        isTableName = "dvt";
        initialize(new String[] { dobKey, evtKey }, rowVersion);
    }

    /**
     * Key order matches the constructor: dob_key, then evt_key.
     */
    protected void names()
    {
        isKeyNames = new String[] { "dob_key", "evt_key" };
    }
}
