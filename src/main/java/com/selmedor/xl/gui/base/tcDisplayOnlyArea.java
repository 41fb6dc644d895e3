/*
 * A red text area that hands its form-state changes to its data-aware core. dupe builds a second
 * area on the same core and document, so both show the same text.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.gui.core.tcDataAwareCore;

import java.awt.Color;

import javax.swing.text.Document;

public class tcDisplayOnlyArea extends tcJTextArea implements
        tcFormStateChangeDependent {

    public tcDisplayOnlyArea() {
        setForegroundInternal(Color.red);
    }

    protected tcDisplayOnlyArea(tcDataAwareCore poDataAwareCore, Document moDoc) {
        super(poDataAwareCore, moDoc);
        setForegroundInternal(Color.red);
    }

    public tcDataAware dupe() {
        return new tcDisplayOnlyArea(ioDataAwareCore, getDocument());
    }

    public void stateChangedToNew() {
        ioDataAwareCore.stateChangedToNew();
    }

    public void stateChangedToExisting() {
        ioDataAwareCore.stateChangedToExisting();
    }

    public void setTextColor(Color color) {
        setForegroundInternal(color);
    }

    public void setEditable(boolean pbEditable) {
        // Only the switch to read-only copies the background; making the area editable again
        // leaves the copied color in place.
        if (!pbEditable && getParent() != null) {
            // A read-only area takes on its parent's background when it has a parent.
            setBackground(getParent().getBackground());
        }
        super.setEditable(pbEditable);
    }
}
