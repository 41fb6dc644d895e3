/*
 * A service panel whose refresh keeps the user on the same item. It saves the obi_key and orc_key
 * values, lets the parent reload, and then writes those values back into the dataset.
 */
package com.selmedor.xl.gui.base;

import java.util.ArrayList;

public class tcfrmUDServicePanel
    extends tcServicePanel {

    public tcfrmUDServicePanel(tcBaseForm poBaseForm) {
        super(poBaseForm);

        try {
            jbInit();
        } catch (Exception poException) {
            poException.printStackTrace();
            // If jbInit throws, the panel is marked as not fully initialized.
            setInitComplete(false);
        }
    }

    public void jbInit() {}

    public ArrayList getITResourcesList() {
        return null;
    }

    /**
     * Refreshes while keeping the current obi_key and orc_key values.
     */
    public void OnRefresh() {
        // The value stays 0 when the dataset has no such column. A key is written back only if its
        // column exists after the refresh.
        long msObiKey = 0;
        long msOrcKey = 0;
        try {
            if (this.getDataSet().hasColumn("obi_key")) {
                msObiKey = this.getDataSet().getLong("obi_key");
            }
            if (this.getDataSet().hasColumn("orc_key")) {
                msOrcKey = this.getDataSet().getLong("orc_key");
            }
            super.OnRefresh();
            // get back to item we were working on
            if (this.getDataSet().hasColumn("obi_key")) {
                this.getDataSet().setLong("obi_key", msObiKey);
            }
            if (this.getDataSet().hasColumn("orc_key")) {
                this.getDataSet().setLong("orc_key", msOrcKey);
            }
        } catch (Exception e) {
            // An exception at any step is printed and stops the rest, so the dataset is left as it
            // was at that point.
            e.printStackTrace();
        }
    }

}
