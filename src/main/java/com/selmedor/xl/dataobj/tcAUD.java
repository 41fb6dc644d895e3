/*
 * Binds a table data object to the aud table with key column aud_key. Its initialize override only
 * calls the base version, and AUD_initialize is a second entry point to that same call.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcAUD extends tcTableDataObj
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public tcAUD()
    {
        isTableName = "aud";
        isKeyName = "aud_key";
    }

    protected tcAUD(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "aud";
        isKeyName = "aud_key";
    }

    public tcAUD(tcOrbServerObject serverObject, String key, byte rowVersion[])
    {
        super(serverObject);
        isTableName = "aud";
        isKeyName = "aud_key";
        initialize(key, rowVersion);
    }

    /**
     * Calls the overridable initialize rather than super.initialize, so a subclass override also
     * takes effect through this entry point.
     */
    public void AUD_initialize(String key, byte rowVersion[])
    {
        initialize(key, rowVersion);
    }

    public void initialize(String key, byte rowVersion[])
    {
        super.initialize(key, rowVersion);
    }

}
