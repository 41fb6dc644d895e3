/*
 * A red lookup field that acts only while its core reports the new state. In that state clicks,
 * the lookup box and input checks pass through to the lookup field. Otherwise clicks and lookups
 * do nothing and any input is accepted.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.gui.core.tcDataAwareCore;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.text.Document;

public class tcDisplayOnlyLookup extends tcLookupField implements
        tcFormStateChangeDependent {

    public tcDisplayOnlyLookup() {
        super();
        setForegroundInternal(Color.red);
    }

    protected tcDisplayOnlyLookup(tcDataAwareCore poDataAwareCore, Document moDoc) {
        super(poDataAwareCore, moDoc);
        setForegroundInternal(Color.red);
    }

    public tcDataAware dupe() {
        return new tcDisplayOnlyLookup(ioDataAwareCore, this.getDocument());
    }

    public void OnClick(final MouseEvent e) {
        // In the existing state the click is dropped, so the mouse starts no lookup.
        if (ioDataAwareCore.isNewState()) {
            super.OnClick(e);
        }
    }

    /**
     * Validates the input only while in the new state; otherwise it is
     * always accepted.
     * @return boolean
     */
    protected boolean isValidInput() {
        if (ioDataAwareCore.isNewState()) {
            return super.isValidInput();
        }
        return true;
    }

    public void stateChangedToNew() {
        ioDataAwareCore.stateChangedToNew();
    }

    public void stateChangedToExisting() {
        ioDataAwareCore.stateChangedToExisting();
    }

    protected void displayLookupBox(final String psQueryString,
            final boolean pbClearFields) {
        // Outside the new state the request is ignored and no fields are cleared.
        if (ioDataAwareCore.isNewState()) {
            super.displayLookupBox(psQueryString, pbClearFields);
        }
    }
}
