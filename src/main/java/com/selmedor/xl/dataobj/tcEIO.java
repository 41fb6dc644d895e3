/*
 * Binds the generic table data object to table eio and adds one insert-time default: a blank
 * eih_key on the row is filled from the history key captured by the constructor.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.server.tcOrbServerObject;

/**
 * Data object for an object exported or imported by a history entry (table eio) keyed by eio_key, under the history entry eih_key. A new row
 * takes the history key given to the constructor.
 */
public class tcEIO extends tcTableDataObj
{
    protected String isEihKey;

    public tcEIO(tcOrbServerObject serverObject, String eioKey, String eihKey, byte[] rowVersion)
    {
        super(serverObject);
        isTableName = "eio";
        isKeyName = "eio_key";
        initialize(eioKey, rowVersion);
        // Kept for later and read only in eventPreInsert; a row that already has an eih_key keeps
        // it.
        isEihKey = eihKey;
    }

    protected void eventPreInsert()
    {
        if(getString("eih_key").trim().equals(""))
            setString("eih_key", isEihKey);
        // Called after the default is applied, so the inherited pre-insert step runs with eih_key
        // already filled.
        super.eventPreInsert();
    }
}
