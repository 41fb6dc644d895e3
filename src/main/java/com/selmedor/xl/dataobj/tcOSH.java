/*
 * Binds a data object to the osh table, keyed by osh_key, with no checks of its own. The
 * constructors set those names, and the keyed constructor, like OSH_initialize, attaches the
 * object to an existing row by key and row version through the base initialize.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcOSHIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

/**
 * Implements the DataObject class which represents the "osh" table
 *
 */
public class tcOSH extends tcTableDataObj implements _tcOSHIntfOperations
{

    public tcOSH()
    {
        isTableName = "osh";
        isKeyName = "osh_key";
    }

    protected tcOSH(tcOrbServerObject parent)
    {
        super(parent);
        isTableName = "osh";
        isKeyName = "osh_key";
    }

    public tcOSH(tcOrbServerObject parent, String key, byte rowVersion[])
    {
        super(parent);
        isTableName = "osh";
        isKeyName = "osh_key";
        initialize(key, rowVersion);
    }

    public void OSH_initialize(String key, byte rowVersion[])
    {
        initialize(key, rowVersion);
    }

    public void initialize(String key, byte rowVersion[])
    {
        super.initialize(key, rowVersion);
    }    
}
