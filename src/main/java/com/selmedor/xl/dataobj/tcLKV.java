/*
 * Data object for the lkv table keyed by lkv_key, holding an encoded and a decoded value. Before
 * insert and update it forces language en and country US and rejects rows whose encoded or decoded
 * value is blank after trimming. On insert it also defaults lkv_disabled to 0. The parent
 * pre-event runs only when validation passes.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcLKVIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcLKV extends tcTableDataObj
  implements _tcLKVIntfOperations
{
  private static Logger logger =
    Logger.getLogger("Xellerate.Server");

  public tcLKV()
  {
    this.isTableName = "lkv";
    this.isKeyName = "lkv_key";
  }

  protected tcLKV(tcOrbServerObject thisOrbServerObject) {
    super(thisOrbServerObject);

    this.isTableName = "lkv";
    this.isKeyName = "lkv_key";
  }

  public tcLKV(tcOrbServerObject thisOrbServerObject, String iKey, byte[] inRowVer) {
    super(thisOrbServerObject);

    this.isTableName = "lkv";
    this.isKeyName = "lkv_key";

    initialize(iKey, inRowVer);
  }

  public void LKV_initialize(String iKey, byte[] inRowVer) {
    initialize(iKey, inRowVer);
  }

  /**
   * Delegates unchanged to the superclass; LKV_initialize and the keyed constructor both reach it.
   */
  public void initialize(String iKey, byte[] inRowVer) {
    super.initialize(iKey, inRowVer);
  }

  protected void eventPreInsert()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLKV/eventPreInsert"));

    String isLkvEncoded = getString("lkv_encoded").trim();
    String isLkvDecoded = getString("lkv_decoded").trim();
    String isLkvDisabled = getString("lkv_disabled").trim();

    // The locale columns are set before validation, so they are set on the object even when the
    // checks below reject the row.
    setString("LKV_LANGUAGE", "en");
    setString("LKV_COUNTRY", "US");
    // Trimming first means a value such as "  " counts as empty; returning here skips
    // super.eventPreInsert.
    if (isLkvEncoded.equals("")) {
      logger.error(LoggerMessages.getMessage("Encodedmustbepopulated", "tcLKV/eventPreInsert"));
      handleError("DOBJ.SCHTM_SYSVAL_ERROR", 
        new String[] { "Encoded Must Be Populated" }, new String[0]);

      return;
    }if (isLkvDecoded.equals("")) {
      logger.error(LoggerMessages.getMessage("Decodedmustbepopulated", "tcLKV/eventPreInsert"));
      handleError("DOBJ.SCHTM_SYSVAL_ERROR", 
        new String[] { "Decoded Must Be Populated" }, new String[0]);

      return;
    }if (isLkvDisabled.equals(""))
      setString("lkv_disabled", "0");

    super.eventPreInsert();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLKV/eventPreInsert"));
  }

  protected void eventPreUpdate()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLKV/eventPreUpdate"));

    // Same checks as on insert, but with different message texts and no default for lkv_disabled.
    String isLkvEncoded = getString("lkv_encoded").trim();
    String isLkvDecoded = getString("lkv_decoded").trim();

    setString("LKV_LANGUAGE", "en");
    setString("LKV_COUNTRY", "US");
    if (isLkvEncoded.equals("")) {
      logger.error(LoggerMessages.getMessage("Encodedmustbepopulated", "tcLKV/eventPreUpdate"));
      handleError("DOBJ.SCHTM_SYSVAL_ERROR", 
        new String[] { "Code key Must Be Populated" }, new String[0]);

      return;
    }if (isLkvDecoded.equals("")) {
      logger.error(LoggerMessages.getMessage("Decodedmustbepopulated", "tcLKV/eventPreUpdate"));
      handleError("DOBJ.SCHTM_SYSVAL_ERROR", 
        new String[] { "Decode Must Be Populated" }, new String[0]);
      return;
    }
    // Reached only when both values are non-blank.
    super.eventPreUpdate();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLKV/eventPreUpdate"));
  }
}
