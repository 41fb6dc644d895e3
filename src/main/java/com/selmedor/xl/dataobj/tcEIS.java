/*
 * Binds the generic table data object to table eis and adds one insert-time default: a blank
 * eih_key on the row is filled from the history key captured by the constructor.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.server.tcOrbServerObject;

/**
 * Data object for a name substitution made by an import (table eis) keyed by eis_key, under the history entry eih_key. A new row
 * takes the history key given to the constructor.
 */
public class tcEIS extends tcTableDataObj
{
    protected String isEihKey;

    public tcEIS(tcOrbServerObject serverObject, String eisKey, String eihKey, byte[] rowVersion)
    {
        super(serverObject);
        isTableName = "eis";
        isKeyName = "eis_key";
        initialize(eisKey, rowVersion);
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
