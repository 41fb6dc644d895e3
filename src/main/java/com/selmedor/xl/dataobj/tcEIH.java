/*
 * Points the generic table data object at table eih with key column eih_key and initializes it
 * from the given key and row version; nothing else is overridden.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.server.tcOrbServerObject;

/**
 * Data object for a deployment manager history entry (table eih) keyed by eih_key: one row per
 * export or import run.
 */
public class tcEIH extends tcTableDataObj
{
    public tcEIH(tcOrbServerObject serverObject, String eihKey, byte[] rowVersion)
    {
        super(serverObject);
        isTableName = "eih";
        isKeyName = "eih_key";
        initialize(eihKey, rowVersion);
    }
}
