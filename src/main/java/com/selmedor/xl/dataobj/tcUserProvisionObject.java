/*
 * Provisions an object to a user by pairing a tcOBI instance record with a tcOIU user-assignment
 * record and saving both as member objects of one business object. initialize must run first,
 * because it builds both members and binds the user and object keys. On insert, eventPreInsert
 * checks the user's provisioning dates, the object's multiplicity rule and the user's deny list.
 * insertImplementation then saves the OBI, copies its new obi_key into the OIU and saves the OIU
 * under an audit reason. Reconciliation, reconciliation-key and auto-save settings wait in fields
 * until insert forwards them.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.orb.dataobj._tcUserProvisionObjectIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class tcUserProvisionObject extends tcBusinessObj
  implements _tcUserProvisionObjectIntfOperations
{
  private static Logger logger = Logger.getLogger("Xellerate.Server");

  /**
   * Both members are built by initialize, and every later save, delete and check dereferences
   * them, so they stay null until initialize runs.
   */
  private tcOIU ioOIU = null;
  private tcOBI ioOBI;
  private String isOiuKey;
  private String isObiKey;
  private String isObjKey;
  private String isUsrKey;
  /**
   * When true, checkAllowMultiple skips its rule, and insertImplementation passes the flag on to
   * both members.
   */
  private boolean ibReconciliationEvent = false;

  /**
   * Read only by insertImplementation, which forwards it to the OBI.
   */
  private boolean doAutoSave = true;
  /**
   * Read only by insertImplementation, which hands it to the OIU.
   */
  private String rceKey = null;

  public tcUserProvisionObject()
  {
  }

  protected tcUserProvisionObject(tcOrbServerObject ao)
  {
    super(ao);
  }

  public tcUserProvisionObject(tcOrbServerObject ao, String isObiKey, String isOiuKey, String isObjKey, String isUsrKey, byte[] abImplBytesObi, byte[] abImplBytesOiu)
  {
    super(ao);
    initialize(isObiKey, isOiuKey, isObjKey, isUsrKey, abImplBytesObi, abImplBytesOiu);
  }

  public void UserProvisionObject_initialize(String isObiKey, String isOiuKey, String isObjKey, String isUsrKey, byte[] abImplBytesObi, byte[] abImplBytesOiu)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserProvisionObject/UserProvisionObject_initialize"));
    initialize(isObiKey, isOiuKey, isObjKey, isUsrKey, abImplBytesObi, abImplBytesOiu);
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserProvisionObject/UserProvisionObject_initialize"));
  }

  public void initialize(String obiKey, String oiuKey, String objKey, String usrKey, byte[] abImplBytesObi, byte[] abImplBytesOiu)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserProvisionObject/initialize"));
    this.isObiKey = obiKey;
    this.isOiuKey = oiuKey;
    this.isObjKey = objKey;
    this.isUsrKey = usrKey;

    ioOIU = new tcOIU(this, oiuKey, abImplBytesOiu);

    ioOIU.setString("usr_key", isUsrKey);

    ioOBI = new tcOBI(this, obiKey, abImplBytesObi);

    ioOBI.setString("obj_key", isObjKey);
    ioOBI.setRequestObject(false);

    // Members are registered OBI first, then OIU; setRequestObject(false) above is applied to the
    // OBI only.
    addMemberObject(ioOBI);
    addMemberObject(ioOIU);
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserProvisionObject/initialize"));
  }

  protected boolean deleteImplementation()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserProvisionObject/deleteImplementation"));

    long lluserKey = 0L;

    try {
      // The session user must parse as a numeric key; if it doesn't, the delete reports failure
      // without touching either record.
      lluserKey = Long.parseLong(getDataBase().getUser());
    }
    catch (Exception ex) {
      return false;
    }

    AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
    ae.pushReason("Manual", lluserKey);

    // The OIU is deleted before the OBI, and the method stops at the first failure, so a failed
    // OIU delete leaves the OBI in place.
    if (!ioOIU.delete()) {
      return false;
    }

    if (!ioOBI.delete()) {
      return false;
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserProvisionObject/deleteImplementation"));
    return true;
  }

  protected boolean updateImplementation()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserProvisionObject/updateImplementation"));
    long lluserKey = 0L;

    try {
      lluserKey = Long.parseLong(getDataBase().getUser());
    }
    catch (Exception ex) {
      return false;
    }

    AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
    // Only the OIU save runs under the Manual reason; the reason is popped on both outcomes before
    // the OBI is saved.
    ae.pushReason("Manual", lluserKey);

    if (!ioOIU.save()) {
      ae.popReason();
      return false;
    }
    ae.popReason();

    if (!ioOBI.save()) {
      return false;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserProvisionObject/updateImplementation"));
    return true;
  }

  protected boolean insertImplementation()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserProvisionObject/insertImplementation"));
    ioOBI.setReconciliationEvent(ibReconciliationEvent);

    String polKey = null;
    if (hasColumn("pol_key")) {
      polKey = getString("pol_key");
      ioOBI.setPolKey(polKey);
    }

    ioOBI.setDoAutoSave(doAutoSave);

    // The OBI must be saved first, because its generated obi_key is read back below and written
    // into the OIU, which links the two records.
    if (!ioOBI.save()) {
      return false;
    }

    isObiKey = ioOBI.getString("obi_key");

    ioOIU.setReconciliationEvent(ibReconciliationEvent);

    ioOIU.setReconciliationEventKey(rceKey);

    ioOIU.setString("usr_key", isUsrKey);
    ioOIU.setString("obi_key", isObiKey);

    AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
    try
    {
      // With no pol_key the reason is Manual with the session user's key; otherwise it is Access
      // Policy with the policy key, so a pol_key of "12" gives reason key 12. A key that is not
      // numeric lands in the catch and fails the insert.
      if ((polKey == null) || (polKey.equals(""))) {
        ae.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
      } else {
        String lsIUPolicy = getString("pol_key");
        ae.pushReason("Access Policy", Long.parseLong(lsIUPolicy));
      }
    } catch (Exception ex) {
      ae.popReason();
      logger.error(LoggerMessages.getMessage("InsertError", "tcUserProvisionObject/isObjAllowed"));
      handleError("DOBJ.GEN_ERROR", new String[] { "Error while provisioning resource" }, new String[0]);

      return false;
    }

    // The reason stays pushed across the OIU save and is popped whether or not the save succeeds.
    if (!ioOIU.save()) {
      ae.popReason();
      return false;
    }

    ae.popReason();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserProvisionObject/insertImplementation"));
    return true;
  }

  protected void eventPreDelete() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserProvisionObject/eventPreDelete"));
    logger.error(LoggerMessages.getMessage("DelNotAllowed", "tcUserProvisionObject/eventPreDelete"));
    // Every delete attempt reports this error before the superclass hook runs.
    handleError("DOBJ.GEN_ERROR", new String[] { "This object cannot be deleted" }, new String[0]);

    super.eventPreDelete();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserProvisionObject/eventPreDelete"));
  }

  protected void eventPreInsert() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserProvisionObject/eventPreInsert"));

    boolean lbAllowMultiple = true;
    boolean lbObjAllowed = true;

    // checkProvisioningDate reports only through handleError and returns nothing, so only the
    // multiplicity and deny-list results decide whether the superclass hook runs.
    checkProvisioningDate();

    lbAllowMultiple = checkAllowMultiple();
    lbObjAllowed = isObjAllowed();

    if ((lbAllowMultiple) && (lbObjAllowed)) {
      super.eventPreInsert();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserProvisionObject/eventPreInsert"));
      return;
    }
  }

  private boolean isObjAllowed()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserProvisionObject/isObjAllowed"));
    try
    {
      String lsDisableSQL = "select upp_deny_list from upp,usr where usr.usr_key=upp.usr_key and usr.usr_key=" + quoteKey(isUsrKey);
      tcDataSet lTemp = new tcDataSet();
      lTemp.setQuery(getDataBase(), lsDisableSQL);
      lTemp.executeQuery();

      // One deny-list row is expected per user; no row means nothing is denied.
      int liRowCount = lTemp.getRowCount();
      if (liRowCount > 1) {
        logger.error(LoggerMessages.getMessage("MultEntryErr", "tcUserProvisionObject/isObjAllowed"));
        handleError("DOBJ.GEN_ERROR", new String[] { "Current denied list has more than one entry for user" }, new String[0]);

        return false;
      }if (liRowCount == 0) {
        return true;
      }
      // The deny list is split on whitespace into object names, and each name is escaped, quoted
      // and followed by a comma, so "A B" becomes 'A','B' once the trailing comma is cut off
      // below.
      StringTokenizer st = new StringTokenizer(lTemp.getString("UPP_DENY_LIST"));

      StringBuffer lsObjNames = new StringBuffer();
      while (st.hasMoreTokens()) {
        lsObjNames.append('\'');
        lsObjNames.append(StringUtil.escapeSingleQuoteForDBUse(st.nextToken()));
        lsObjNames.append("',");
      }

      // A deny list with no tokens denies nothing.
      if (lsObjNames.length() <= 0) {
        return true;
      }
      lsDisableSQL = "select obj_key from obj where obj_key=" + quoteKey(isObjKey) + " and obj_name in " + "(" + lsObjNames.substring(0, lsObjNames.length() - 1) + ")";

      lTemp = new tcDataSet();
      lTemp.setQuery(getDataBase(), lsDisableSQL);
      lTemp.executeQuery();

      // The object is denied only when its obj_name appears in the list.
      if (lTemp.getRowCount() == 0) {
        return true;
      }
      logger.error(LoggerMessages.getMessage("UsrDenied", "tcUserProvisionObject/isObjAllowed"));
      handleError("DOBJ.GEN_ERROR", new String[] { "The object cannot be provisioned to user because is denied by a policy" }, new String[0]);

      return false;
    } catch (Exception ex) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserProvisionObject/isObjAllowed", ex.getMessage()), ex);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred checking if object is denied for user." }, new String[0], ex);
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserProvisionObject/isObjAllowed"));
    }return false;
  }

  private boolean checkAllowMultiple()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserProvisionObject/checkAllowMultiple"));
    String lsSQL = null;

    // Reconciliation events skip the multiplicity rule entirely.
    if (ibReconciliationEvent) {
      return true;
    }
    try
    {
      lsSQL = "select obj_key, obj_allow_multiple from obj where obj_key=" + quoteKey(isObjKey);

      // The object definition is fetched through CacheUtil under the ObjectDefinition category,
      // with the SQL text as the cache key.
      tcDataSet objDs = CacheUtil.getSetCachedQuery(getDataBase(), lsSQL, lsSQL, "ObjectDefinition");

      if (!objDs.getString("obj_allow_multiple").equals("1"))
      {
        // When multiples are not allowed, this counts the user's instances of the object whose
        // status is anything but Revoked; a single such instance blocks the insert.
        lsSQL = "select count(*) as count from obi obi, oiu oiu, ost ost where obi.obi_key=oiu.obi_key and oiu.ost_key=ost.ost_key and ost.ost_status != 'Revoked' and obi.obj_key=" + quoteKey(isObjKey) + " and oiu.usr_key=" + quoteKey(isUsrKey);

        tcDataSet lTemp = new tcDataSet();
        lTemp.setQuery(getDataBase(), lsSQL);
        lTemp.executeQuery();

        if (lTemp.getInt("count") > 0) {
          handleError("DOBJ.OBJ_DOES_NOT_ALLOW_MULTIPLE", new String[] { "This object cannot be provisioned multiple times" }, new String[0]);

          logger.error(LoggerMessages.getMessage("MultipleNotAllowed", "tcUserProvisionObject/checkAllowMultiple"));
          return false;
        }
      }
    }
    catch (Exception ex) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserProvisionObject/checkAllowMultiple", ex.getMessage()), ex);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred checking multiplicity rule of Object." }, new String[0], ex);
      return false;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserProvisionObject/checkAllowMultiple"));
    return true;
  }

  public void setReconciliationEvent(boolean reconciliationEvent)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserProvisionObject/setReconciliationEvent"));
    ibReconciliationEvent = reconciliationEvent;
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserProvisionObject/setReconciliationEvent"));
  }

  public void setReconciliationEventKey(String rceKey)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserProvisionObject/setReconciliationEventKey"));
    this.rceKey = rceKey;
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserProvisionObject/setReconciliationEventKey"));
  }

  public boolean isOperationAllowed(String operation)
    throws Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserProvisionObject/isOperationAllowed"));
    // Child objects are always allowed; otherwise a cached answer for the same operation name is
    // returned before any query runs.
    if (ioParentDataObj != null) return true;

    boolean lbAllowed = false;
    Boolean loAllowed = null;

    if ((loAllowed = (Boolean)ihOperationAllowed.get(operation)) != null) {
      return loAllowed.booleanValue();
    }
    ArrayList laUsrGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");

    String lsWriteColumn = "";
    // All three write operations use aad_write; other operations are refused without caching.
    if (operation.equalsIgnoreCase("SEL_INSERT_ALLOW")) {
      lsWriteColumn = "aad_write";
    } else if (operation.equalsIgnoreCase("SEL_UPDATE_ALLOW")) {
      lsWriteColumn = "aad_write";
    } else if (operation.equalsIgnoreCase("SEL_DELETE_ALLOW")) {
      lsWriteColumn = "aad_write";
    } else {
      return false;
    }

    tcDataSet lTemp = new tcDataSet();

    // First test: any oug row linking this object to one of the caller's groups allows the
    // operation, whatever the write flags say.
    lTemp.setQuery(getDataBase(), "SELECT count(*) as count FROM oug WHERE obj_key=" + quoteKey(isObjKey) + " " + APIUtils.getInClause(laUsrGroups, "ugp_key"));
    lTemp.executeQuery();

    if (lTemp.getInt("count") > 0) {
      lbAllowed = true;
    }
    else {
      lbAllowed = false;
    }

    if (!lbAllowed)
    {
      lTemp = new tcDataSet();

      lTemp.setQuery(getDataBase(), "SELECT obj_objadminonly FROM obj WHERE obj_key=" + quoteKey(isObjKey));
      lTemp.executeQuery();

      // An object flagged obj_objadminonly='1' is refused here; otherwise the caller may still act
      // through a group holding aad_write='1' for the target user's act_key.
      if (!lTemp.getString("obj_objadminonly").equals("1"))
      {
        tcDataSet lUsrTemp = new tcDataSet();

        lUsrTemp.setQuery(getDataBase(), "SELECT act_key FROM usr WHERE usr_key=" + quoteKey(isUsrKey));
        lUsrTemp.executeQuery();

        lTemp = new tcDataSet();

        lTemp.setQuery(getDataBase(), "SELECT count(*) as count FROM aad WHERE act_key=" + lUsrTemp.getSqlText("act_key") + " " + APIUtils.getInClause(laUsrGroups, "ugp_key") + " and " + lsWriteColumn + "='1'");
        lTemp.executeQuery();

        if (lTemp.getInt("count") > 0) {
          lbAllowed = true;
        }
        else {
          lbAllowed = false;
        }

      }

    }

    // Both outcomes are cached, so later calls with the same operation skip every query.
    ihOperationAllowed.put(operation, new Boolean(lbAllowed));
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserProvisionObject/isOperationAllowed"));
    return lbAllowed;
  }

  private void checkProvisioningDate()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserProvisionObject/checkProvisioningDate"));
    try {
      // Both user dates are read as epoch milliseconds and compared with this timestamp.
      long llCurrentTime = System.currentTimeMillis();
      String lsProvisioningSQL = "select usr_provisioning_date,usr_deprovisioning_date from usr usr where usr_key = " + quoteKey(isUsrKey);

      tcDataSet provisionDataSet = new tcDataSet();

      provisionDataSet.setQuery(getDataBase(), lsProvisioningSQL);
      provisionDataSet.executeQuery();

      long llProvisioningTime = provisionDataSet.getLong("usr_provisioning_date");
      long llUserEndTime = provisionDataSet.getLong("usr_deprovisioning_date");

      if (llProvisioningTime > llCurrentTime) {
        logger.error(LoggerMessages.getMessage("PrvngNotAllowed", "tcUserProvisionObject/checkProvisioningDate"));
        handleError("DOBJ.USR_HAS_FUTURE_PROVISIONING_DATE", new String[] { "Provisioning is not allowed before the provisioning date is reached." }, new String[0]);
      }

      // A deprovisioning date of 0 counts as none; only a positive date that has already passed is
      // refused.
      if ((llUserEndTime > 0L) && (llUserEndTime < llCurrentTime)) {
        logger.error(LoggerMessages.getMessage("DepDatReachedErr", "tcUserProvisionObject/checkProvisioningDate"));
        handleError("DOBJ.USR_HAS_PAST_DEPROVISIONING_DATE", new String[] { "Provisioning is not allowed after deprovisioning date is reached" }, new String[0]);
      }
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserProvisionObject/checkProvisioningDate", ex.getMessage()), ex);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred in checking provisioning date" }, new String[0], ex);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserProvisionObject/checkProvisioningDate"));
  }

  public String getOrcKey(String isOrcColumn)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserProvisionObject/getOrcKey"));
    // Matching is by substring after lowercasing, and obi is tested first, so "OBI_ORC_KEY", or
    // any name containing both, returns the OBI's orc_key; a name containing neither gives an
    // empty string.
    isOrcColumn = isOrcColumn.toLowerCase();

    if (isOrcColumn.indexOf("obi") != -1) {
      return ioOBI.getString("orc_key");
    }

    if (isOrcColumn.indexOf("oiu") != -1) {
      return ioOIU.getString("orc_key");
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserProvisionObject/getOrcKey"));
    return "";
  }

  private static String quoteKey(String key)
  {
    // Wraps the key in single quotes after escaping any embedded quotes, so it can be concatenated
    // straight into SQL text.
    return "'" + StringUtil.escapeSingleQuoteForDBUse(key) + "'";
  }

  public void setDoAutoSave(boolean doAutoSave)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserProvisionObject/setDoAutoSave"));
    this.doAutoSave = doAutoSave;
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserProvisionObject/setDoAutoSave"));
  }
}
