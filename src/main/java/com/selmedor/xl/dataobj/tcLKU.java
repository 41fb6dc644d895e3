/*
 * Data object for the lku table keyed by lku_key, which cascades to dependents before its own
 * delete. lku rows that point at it through lku_lookup_key are detached by saving them with that
 * column set to null. Every lkv row carrying this lku_key is then deleted. Each dependent is
 * loaded as its own data object with its stored row version, and reports errors back to this
 * object while it is saved or deleted.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcLKUIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcLKU extends tcTableDataObj
  implements _tcLKUIntfOperations
{
  private static Logger logger = 
    Logger.getLogger("Xellerate.Server");

  public tcLKU()
  {
    this.isTableName = "lku";
    this.isKeyName = "lku_key";
  }

  protected tcLKU(tcOrbServerObject thisOrbServerObject) {
    super(thisOrbServerObject);

    this.isTableName = "lku";
    this.isKeyName = "lku_key";
  }

  public tcLKU(tcOrbServerObject thisOrbServerObject, String iKey, byte[] inRowVer) {
    super(thisOrbServerObject);

    this.isTableName = "lku";
    this.isKeyName = "lku_key";

    initialize(iKey, inRowVer);
  }

  public void LKU_initialize(String iKey, byte[] inRowVer) {
    initialize(iKey, inRowVer);
  }

  /**
   * Runs before the parent delete step, so by the time the lku row itself is removed it no longer
   * has referencing lookups or lkv values.
   */
  protected void eventPreDelete() {
    setLkuLookupToNull();
    removeLkvReferences();
    super.eventPreDelete();
  }

  private void setLkuLookupToNull() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLKU/setLkuLookupToNull"));
    try {
      tcDataSet ioDataSet = new tcDataSet();
      String isSQLStatement = new StringBuffer().append(
        "SELECT lku_key, lku_rowver FROM lku WHERE lku_lookup_key=").append(
        getDataSet().getSqlText("lku_key")).toString();

      ioDataSet.setQuery(getDataBase(), isSQLStatement);
      ioDataSet.executeQuery();

      for (int i = 0; i < ioDataSet.getRowCount(); i++) {
        ioDataSet.goToRow(i);
        tcLKU tcLku = new tcLKU(this, ioDataSet
          .getString("lku_key"), ioDataSet
          .getByteArray("lku_rowver"));

        // Registering this object as error receiver routes failures of the child save into this
        // delete; it is unregistered again after the save.
        tcLku.addErrorReceiver(this);
        tcLku.setString("lku_lookup_key", null);
        tcLku.save();
        tcLku.removeErrorReceiver(this);
      }
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLKU/setLkuLookupToNull", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", 
        new String[] { "Error occurred while deleting LKV entry" }, 
        new String[] { "Contact System Administrator" }, e);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLKU/setLkuLookupToNull"));
  }

  private void removeLkvReferences() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLKU/removeLkvReferences"));
    try {
      tcDataSet ioDataSet = new tcDataSet();
      String isSQLStatement = new StringBuffer().append(
        "SELECT lkv_key, lkv_rowver FROM lkv WHERE lku_key=").append(
        getDataSet().getSqlText("lku_key")).toString();

      ioDataSet.setQuery(getDataBase(), isSQLStatement);
      ioDataSet.executeQuery();

      // Each lkv row is deleted one at a time through a tcLKV object with its own row version,
      // rather than by a single SQL statement.
      for (int i = 0; i < ioDataSet.getRowCount(); i++) {
        ioDataSet.goToRow(i);
        tcLKV tcLkv = new tcLKV(this, ioDataSet
          .getString("lkv_key"), ioDataSet
          .getByteArray("lkv_rowver"));

        tcLkv.addErrorReceiver(this);
        tcLkv.delete();
        tcLkv.removeErrorReceiver(this);
      }
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLKU/removeLkvReferences", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", 
        new String[] { "Error occurred while deleting LKV entry" }, 
        new String[] { "Contact System Administrator" }, e);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLKU/removeLkvReferences"));
  }
}
