/*
 * Keeps a Vector of field and column-name pairs, added by AddLookup, and finds the field bound to
 * a given column name.
 */
package com.selmedor.xl.gui.base;

import java.util.Vector;

public class tcAdditionalLookupList extends Vector {
    public tcAdditionalLookupList() {
    }

    public tcDataAware getFieldFromName(String psName) {
        int max = size();

        // Scans in insertion order and returns the first match, so with duplicate column names the
        // earliest field wins; returns null when the list is empty or nothing matches.
        for (int i = 0; i < max; i++) {
            tcAdditionalLookupStruct f = (tcAdditionalLookupStruct) elementAt(i);

            if (f.ContainsColumn(psName)) {
                return f.getField();
            }
        }

        return null;
    }

    public void AddLookup(tcDataAware poField, String psColname) {
        tcAdditionalLookupStruct malsH = new tcAdditionalLookupStruct(poField, psColname);
        this.addElement(malsH);
    }
}
