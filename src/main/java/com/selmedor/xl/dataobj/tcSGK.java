/*
 * Keyless data object bound to the sgk table and keyed by the sgk_name_key column. Each
 * constructor sets the table and key names before any initialize call.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcSGKIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

/**
 * This is the tcSGK Data Object implementation class.
 *
 * It manages the sgk table.
 *
 */

public class tcSGK extends tcKeylessDataObj implements _tcSGKIntfOperations {
    public tcSGK() {
        isTableName = "sgk";
        isKeyName = "sgk_name_key";
    }

    protected tcSGK( tcOrbServerObject clientRequest ) {
        super( clientRequest );
        isTableName = "sgk";
        isKeyName = "sgk_name_key";
    }

    public tcSGK( tcOrbServerObject clientRequest, String name_key ) {
        // Delegates with an empty row version array, so the name-only form shares the
        // three-argument path.
        this( clientRequest, name_key, new byte[0] );
    }

    public tcSGK( tcOrbServerObject clientRequest, String name_key, byte[] sgk_rowver ) {
        super( clientRequest );
        isTableName = "sgk";
        isKeyName = "sgk_name_key";

        initialize( name_key, sgk_rowver );
    }
}
