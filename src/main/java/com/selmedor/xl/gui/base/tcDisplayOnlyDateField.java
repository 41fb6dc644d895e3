/*
 * A red date field with a dialog that tells its core of each form-state change and is enabled only
 * for a new record.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.gui.core.tcDataAwareCore;

import java.awt.Color;

import javax.swing.text.Document;

public class tcDisplayOnlyDateField extends tcDateFieldWithDialog implements tcFormStateChangeDependent {

    public tcDisplayOnlyDateField() {
        super();
        setForegroundInternal(Color.red);
        // Keeps the text red while the field is disabled for an existing record.
        setDisabledTextColor(Color.red);
    }

    protected tcDisplayOnlyDateField(tcDataAwareCore poCore, Document poDocument) {
        // The copy shares the document and uses the core's parent window as the dialog's owner.
        super(poCore, poCore.getParentWindow(), poDocument);
        setForegroundInternal(Color.red);
        setDisabledTextColor(Color.red);
    }

    public tcDataAware dupe() {
        return new tcDisplayOnlyDateField(ioDataAwareCore, this.getDocument());
    }

    public void stateChangedToNew() {
        ioDataAwareCore.stateChangedToNew();
        setEnabled(true);
    }

    public void stateChangedToExisting() {
        ioDataAwareCore.stateChangedToExisting();
        setEnabled(false);
    }
}
