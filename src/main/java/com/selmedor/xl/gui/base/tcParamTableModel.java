package com.selmedor.xl.gui.base;

public class tcParamTableModel extends tcTableModel {
  public tcParamTableModel() {
  }

  public Object getValueAt(int pnRow, int pnColumn) {
    String retval = "";
    try {
      // The data set's row is moved to read a cell, so listeners are paused and restored to avoid
      // firing for that temporary move.
      boolean mbListenersEnabled = this.getDataSet().getListenersEnabled();
      this.getDataSet().setListenersEnabled(false);
      int mnOldRow = this.getDataSet().getRow();
      try {
      this.getDataSet().goToRow(pnRow);
      int mnType = this.getDataSet().getDataType(pnColumn);
      // data types 4, 11 and 12 are shown as date strings
      if (mnType == 4 || mnType == 11 || mnType == 12) {
        retval = getDateString(pnColumn);
      }
      // encrypted parameter values are masked
      else if (this.getDataSet().getString("spd_field_encrypted").
               equals("1") &&
               7 == pnColumn && !this.getDataSet().getString(
          "svp_field_value").equals("")) {
        retval = "*******";
      }
      else {
        retval = this.getDataSet().getDisplayText(pnColumn);
      }
      }
      finally {
        // Runs even when reading the cell fails, so the row and listeners are restored.
        this.getDataSet().goToRow(mnOldRow);
        this.getDataSet().setListenersEnabled(mbListenersEnabled);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Returns an empty string if reading the cell failed.
    return retval;
  }
}
