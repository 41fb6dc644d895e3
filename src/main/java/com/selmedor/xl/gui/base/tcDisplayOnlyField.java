/*
 * A red text field whose new and existing form-state changes go to its data-aware core. dupe makes
 * a second field on the same core and document, so both show the same text.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.gui.core.tcDataAwareCore;

import java.awt.Color;

import javax.swing.text.Document;

public class tcDisplayOnlyField extends tcTextField implements
        tcFormStateChangeDependent {

    public tcDisplayOnlyField() {
        super();
        setForegroundInternal(Color.red);
    }

    protected tcDisplayOnlyField(tcDataAwareCore poDataAwareCore, Document moDoc) {
        super(poDataAwareCore, moDoc);
        setForegroundInternal(Color.red);
    }

    public tcDataAware dupe() {
        return new tcDisplayOnlyField(ioDataAwareCore, getDocument());
    }

    public void stateChangedToNew() {
        ioDataAwareCore.stateChangedToNew();
    }

    public void stateChangedToExisting() {
        ioDataAwareCore.stateChangedToExisting();
    }
}
