package com.selmedor.xl.dataobj;

import com.selmedor.xl.server.tcOrbServerObject;

/**
 * Data object for an email definition row (table emd) keyed by emd_key.
 */
public class tcEMD extends tcTableDataObj
{
    /** As the data object session bean makes it, before initialize. */
    public tcEMD()
    {
        isTableName = "emd";
        isKeyName = "emd_key";
    }

    public tcEMD(tcOrbServerObject serverObject, String emdKey, byte[] rowVersion)
    {
        super(serverObject);
        isTableName = "emd";
        isKeyName = "emd_key";
        initialize(emdKey, rowVersion);
    }
}
