/*
 * Binds the generic table data object to table eif and adds one insert-time default: a blank
 * eih_key on the row is filled from the history key captured by the constructor.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.server.tcOrbServerObject;

/**
 * Data object for a file exported or imported by a history entry (table eif) keyed by eif_key, under the history entry eih_key. A new row
 * takes the history key given to the constructor.
 */
public class tcEIF extends tcTableDataObj
{
    protected String isEihKey;

    public tcEIF(tcOrbServerObject serverObject, String eifKey, String eihKey, byte[] rowVersion)
    {
        super(serverObject);
        isTableName = "eif";
        isKeyName = "eif_key";
        initialize(eifKey, rowVersion);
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
