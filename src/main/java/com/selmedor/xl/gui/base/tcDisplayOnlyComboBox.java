/*
 * A red data combo box whose new and existing form-state changes go to its lookup core.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.gui.core.tcDataLookupCore;

import java.awt.Color;

import javax.swing.ComboBoxModel;

public class tcDisplayOnlyComboBox extends tcDataComboBox implements
        tcFormStateChangeDependent {

    public tcDisplayOnlyComboBox() {
        super();
        setForegroundInternal(Color.red);
    }

    protected tcDisplayOnlyComboBox(tcDataLookupCore poDataLookupCore,
            ComboBoxModel poModel) {
        super(poDataLookupCore, poModel);
        setForegroundInternal(Color.red);
    }

    public tcDataAware dupe() {
        // The copy shares the lookup core and the model, and with the model the selected item.
        return new tcDisplayOnlyComboBox(ioDataLookupCore, getModel());
    }

    public void stateChangedToNew() {
        ioDataLookupCore.stateChangedToNew();
    }

    public void stateChangedToExisting() {
        ioDataLookupCore.stateChangedToExisting();
    }
}
