/*
 * A red check box that is enabled in the new-record state and disabled for an existing record,
 * with its own flag so repeated calls do nothing.
 */
package com.selmedor.xl.gui.base;

import java.awt.Color;

public class tcDisplayOnlyCheckBox extends tcCheckBox implements
        tcFormStateChangeDependent {

    private boolean ibNewState;

    public tcDisplayOnlyCheckBox() {
        super();
        setForegroundInternal(Color.red);
        ibNewState = false;
        // Because the flag starts at false, this call runs, so every box begins enabled and in the
        // new state.
        this.stateChangedToNew();
    }

    public tcDataAware dupe() {
        // The copy shares the data set, column, values and toggle manager, but it starts in the
        // new state whatever this box's state is.
        tcDisplayOnlyCheckBox moBox = new tcDisplayOnlyCheckBox();
        moBox.setDataSet(dataSet);
        moBox.setColumnName(this.getColumnName());
        moBox.setSelectedValue(this.getSelectedValue());
        moBox.setDeSelectedValue(this.getDeSelectedValue());
        moBox.setToggleControlManager(this.toggleControlManager);
        return moBox;
    }

    public void stateChangedToNew() {
        if (!ibNewState) {
            setEnabled(true);
            ibNewState = true;
        }
    }

    public void stateChangedToExisting() {
        if (ibNewState) {
            setEnabled(false);
            ibNewState = false;
        }
    }
}
