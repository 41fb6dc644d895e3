/*
 * A red data list that passes new and existing form-state changes to its lookup core.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.gui.core.tcDataLookupCore;

import java.awt.Color;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class tcDisplayOnlyDataList extends tcDataList implements
        tcFormStateChangeDependent {

    public tcDisplayOnlyDataList() {
        super();
        setForegroundInternal(Color.red);
    }

    protected tcDisplayOnlyDataList(tcDataLookupCore poDataLookupCore,
            Vector poDataList,
            ListSelectionModel poListSelectionModel) {
        super(poDataLookupCore, poDataList, poListSelectionModel);
        setForegroundInternal(Color.red);
    }

    public tcDataAware dupe() {
        // The copy reuses the lookup core, the data vector and the selection model, so selecting a
        // row in either list selects it in both.
        return new tcDisplayOnlyDataList(ioDataLookupCore, ioDataList,
                getSelectionModel());
    }

    public void stateChangedToNew() {
        ioDataLookupCore.stateChangedToNew();
    }

    public void stateChangedToExisting() {
        ioDataLookupCore.stateChangedToExisting();
    }
}
