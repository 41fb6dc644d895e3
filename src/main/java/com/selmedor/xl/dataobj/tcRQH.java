/*
 * Data object for rows of table "rqh" with the single key column rqh_key. Each constructor sets
 * the table and key names.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcRQHIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcRQH extends tcTableDataObj
        implements _tcRQHIntfOperations {

    public tcRQH() {
        isTableName = "rqh";
        isKeyName = "rqh_key";
    }

    protected tcRQH(tcOrbServerObject serverObject) {
        super(serverObject);
        isTableName = "rqh";
        isKeyName = "rqh_key";
    }

    public tcRQH(tcOrbServerObject serverObject, String key, byte rowVersion[]) {
        super(serverObject);
        isTableName = "rqh";
        isKeyName = "rqh_key";
        initialize(key, rowVersion);
    }

    /**
     * Delegates to initialize, which in turn only calls the superclass version with the same key
     * and row version.
     */
    public void RQH_initialize(String key, byte rowVersion[]) {
        initialize(key, rowVersion);
    }

    public void initialize(String key, byte rowVersion[]) {
        super.initialize(key, rowVersion);
    }
}
