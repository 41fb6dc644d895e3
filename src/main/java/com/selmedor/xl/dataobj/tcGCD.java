/*
 * Binds the generic table data object to table gcd with key column gcd_key; all loading and saving
 * is inherited.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.server.tcOrbServerObject;

/**
 * Data object for the "gcd" table, keyed by gcd_key: a generic connector's definition (its XML,
 * transports and payload formats, resource object, IT resource and reconciliation task).
 */
public class tcGCD extends tcTableDataObj {

    /**
     * Loads the row with the given key (or prepares a new one when the key is empty).
     */
    public tcGCD(tcOrbServerObject serverObject, String gcdKey, byte rowver[]) {
        super(serverObject);
        isTableName = "gcd";
        isKeyName = "gcd_key";
        // The table and key names are assigned before initialize is called, so they are already in
        // place when it runs.
        initialize(gcdKey, rowver);
    }
}
