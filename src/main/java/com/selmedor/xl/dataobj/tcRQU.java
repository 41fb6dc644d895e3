/*
 * Data object for the rqu table, whose rows pair a request key (req_key) with a user key
 * (usr_key). Before an insert it checks the user's provisioning dates, the request's target type,
 * an action-specific matrix and the request's stage. The matrix check fills ioRqzList and
 * ioRiuList, and eventPostInsert turns them into tcRQZ and tcRIU rows, so pre-insert must run on
 * the same instance first. A delete removes this user's riu and rqz rows for the request. After an
 * insert or delete, the user's login and names are added to or removed from the request's
 * consolidated data. isOperationAllowed decides access for the current database user and caches
 * the answer per operation.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.util.RequestDataConsolidator;
import com.selmedor.xl.orb.dataobj._tcRQUIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

public class tcRQU extends tcLinkDataObj
  implements _tcRQUIntfOperations
{
  private static Logger logger = Logger.getLogger("Xellerate.Server");
  /**
   * Two-element arrays {obj_key, obi_key}, added by checkRequestMatrix for request objects where
   * the user has more than one matching oiu row. createRQZRIUEntries saves one tcRQZ for each
   * entry.
   */
  private Vector ioRqzList;
  /**
   * Three-element arrays {obj_key, oiu_key, obi_key}, added for request objects where exactly one
   * matching oiu row was found. Each entry becomes one tcRIU row in createRQZRIUEntries.
   */
  private Vector ioRiuList;

  public tcRQU()
  {
    this.isTableName = "rqu";
  }

  protected tcRQU(tcOrbServerObject ioParentObject)
  {
    super(ioParentObject);
    this.isTableName = "rqu";
  }

  /**
   * Passes the request key and then the user key, the order names() declares, to initialize
   * together with the row version.
   */
  public tcRQU(tcOrbServerObject ioParentObject, String parentKey, String childKey, byte[] reqRowVer)
  {
    super(ioParentObject);
    this.isTableName = "rqu";
    initialize(new String[] { parentKey, childKey }, reqRowVer);
  }

  protected void names()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAAD/names"));

    // Composite key columns; their order must match the array order built in the four-argument
    // constructor.
    this.isKeyNames = new String[2];

    this.isKeyNames[0] = "req_key";
    this.isKeyNames[1] = "usr_key";

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAAD/names"));
  }

  /**
   * Runs the insert checks in this order: keys, dates, target type, matrix, stage. If the matrix
   * or stage check returns false, the method returns without calling super.eventPreInsert. An
   * exception from any step is reported through handleError, and then the super call still runs.
   */
  protected void eventPreInsert()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAAD/eventPreInsert"));
    try {
      // Must come first, because every later query builds its SQL from req_key and usr_key through
      // getSqlText.
      setKeyValues();

      checkProvisioningDate();

      // Reads the target type and action of the parent request; the action picks which branch of
      // checkRequestMatrix applies.
      String iSql = new StringBuffer().append("select req_target_type, req_obj_action from req req where req.req_key=").append(getSqlText("req_key")).toString();

      tcDataSet targetType = new tcDataSet();
      targetType.setQuery(getDataBase(), iSql);

      targetType.executeQuery();

      String iReqTypeDesc = targetType.getString("req_target_type");

      String iAction = targetType.getString("req_obj_action");

      // A request whose target type is 'O' is reported as not accepting user rows. If
      // req_target_type came back null, equals would throw here and the exception would land in
      // the catch below.
      if (iReqTypeDesc.equals("O")) {
        logger.error(LoggerMessages.getMessage("Targetnotaddederror", "tcRQO/eventPreInsert"));
        handleError("DOBJ.GEN_ERROR", new String[] { "Request Target Type is Organization. User Target can't be added" }, new String[0]);
      }

      // Besides validating, this call rebuilds ioRqzList and ioRiuList, which eventPostInsert
      // consumes.
      if (!checkRequestMatrix(iAction)) {
        return;
      }

      if (!checkRequest())
        return;
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQO/eventPreInsert", e.getMessage()), e);

      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred in Event Pre Insert of RQU object, contact system administrator." }, new String[0], e);
    }

    super.eventPreInsert();

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAAD/eventPreInsert"));
  }

  /**
   * Creates the resolution rows prepared during pre-insert, then records the user in the request's
   * consolidated data. If creating those rows fails, both the consolidated update and
   * super.eventPostInsert are skipped.
   */
  protected void eventPostInsert()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAAD/eventPostInsert"));

    if (!createRQZRIUEntries())
      return;

    updateConsolidatedData("INSERT");

    super.eventPostInsert();

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAAD/eventPostInsert"));
  }

  /**
   * Deletes obey the same stage limit as inserts. Only when checkRequest passes are this user's
   * riu and rqz rows for the request removed and the superclass delete handling run.
   */
  protected void eventPreDelete()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAAD/eventPreDelete"));

    setKeyValues();

    if (!checkRequest())
      return;

    deleteResolutionListEntries();

    super.eventPreDelete();

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAAD/eventPreDelete"));
  }

  /**
   * Runs after the row is gone and removes the user from the request's consolidated data.
   */
  protected void eventPostDelete()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAAD/eventPostDelete"));

    updateConsolidatedData("DELETE");

    super.eventPostDelete();

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAAD/eventPostDelete"));
  }

  /**
   * Reads the user's login and names, then the request's row version and consolidated value.
   * RequestDataConsolidator adds the user when action is "INSERT" and removes the user for any
   * other action. The result is written back through a tcREQ built with the row version just read.
   * Both catch branches report through handleError with the same message.
   */
  private void updateConsolidatedData(String action)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAAD/updateConsolidatedData"));
    String lSql;
    tcDataSet dataSet;
    try
    {
      lSql = new StringBuffer().append("select usr_login, usr_first_name, usr_last_name from usr where usr_key=").append(getSqlText("usr_key")).toString();

      dataSet = new tcDataSet();
      dataSet.setQuery(getDataBase(), lSql);

      dataSet.executeQuery();

      User user = new User();

      user.setUserLogin(dataSet.getString("usr_login"));

      user.setFirstName(dataSet.getString("usr_first_name"));
      user.setLastName(dataSet.getString("usr_last_name"));

      lSql = new StringBuffer().append("select req_rowver, req_consolidated_data_value from req where req_key=").append(getSqlText("req_key")).toString();

      // Reuses the same data set. The user columns were already copied into the User object, so
      // replacing the query loses nothing.
      dataSet.setQuery(getDataBase(), lSql);

      dataSet.executeQuery();

      String userData = null;

      if (action.equals("INSERT"))
      {
        userData = RequestDataConsolidator.addUser(user, dataSet.getString("req_consolidated_data_value"));
      }
      else {
        userData = RequestDataConsolidator.removeUser(user, dataSet.getString("req_consolidated_data_value"));
      }

      // A result longer than 4000 characters is not saved and no error is reported, so the stored
      // value stays as it was. For example, a 4001-character result skips the save; a
      // 4000-character one is written.
      if (userData.length() <= 4000) {
        tcREQ request = new tcREQ(this, getSqlText("req_key"), dataSet.getByteArray("req_rowver"));

        request.setString("req_consolidated_data_value", userData);

        request.save();
      }
    }
    catch (tcDataSetException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQO/updateConsolidatedData", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred in Event Post Insert of RQU object, contact system administrator." }, new String[0], e);
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQO/updateConsolidatedData", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred in Event Post Insert of RQU object, contact system administrator." }, new String[0], e);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAAD/eventPostDelete"));
  }

  /**
   * Returns false after reporting an error when req_stage_flag is above 2 or the lookup throws.
   * Stages 0, 1 and 2 pass, and stage 3 fails. Both eventPreInsert and eventPreDelete stop when
   * this returns false.
   */
  private boolean checkRequest()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAAD/checkRequest"));
    try
    {
      tcDataSet dataSet = new tcDataSet();

      dataSet.setQuery(getDataBase(), new StringBuffer().append("select req_stage_flag from req req where req_key=").append(getSqlText("req_key")).toString());

      dataSet.executeQuery();

      if (dataSet.getInt("req_stage_flag") > 2) {
        logger.error(LoggerMessages.getMessage("Del/Insnotallowed", "tcRQO/checkRequest"));

        handleError("DOBJ.GEN_ERROR", new String[] { "delete/insert is not allowed as request is past that stage." }, new String[0]);

        return false;
      }
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQO/checkRequest", e.getMessage()), e);

      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred in CheckApproce of RQO object, contact system administrator." }, new String[0], e);

      return false;
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAAD/checkRequest"));
    return true;
  }

  /**
   * Checks the user against every object on the request (rqo rows joined to obj), according to the
   * request action compared case-insensitively. Both vectors are reset on each call, so only the
   * latest pre-insert reaches eventPostInsert. An action matching none of the branches passes with
   * both vectors empty. Query exceptions propagate to the caller's catch.
   */
  private boolean checkRequestMatrix(String action)
    throws Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAAD/checkRequestMatrix"));

    this.ioRqzList = new Vector();

    this.ioRiuList = new Vector();

    // One row per request object, giving its obi key, object key, allow-all flag and name for the
    // per-action checks.
    String iSql = new StringBuffer().append("select rqo.obi_key, rqo.obj_key, obj.obj_allowall, obj.obj_name from rqo rqo, obj obj ").append("where rqo.obj_key=obj.obj_key and rqo.req_key=").append(getSqlText("req_key")).toString();

    tcDataSet dsObjData = new tcDataSet();

    dsObjData.setQuery(getDataBase(), iSql);

    dsObjData.executeQuery();

    // Add: each object whose obj_allowall is not "1" must be among the obj_key values reached
    // through acp from the user's act_key. The first object missing from that set fails the whole
    // check, and neither vector is filled for Add.
    if (action.equalsIgnoreCase("Add")) {
      iSql = new StringBuffer().append("select obj_key from acp acp,usr usr ").append("where usr.act_key=acp.act_key and usr.usr_key=").append(getSqlText("usr_key")).toString();

      tcDataSet userObjects = new tcDataSet();
      userObjects.setQuery(getDataBase(), iSql);

      userObjects.executeQuery();

      // A set gives each request object a single membership test instead of a rescan of the user's
      // rows.
      HashSet userTargets = new HashSet();

      for (int i = 0; i < userObjects.getRowCount(); i++) {
        userObjects.goToRow(i);
        userTargets.add(userObjects.getString("obj_key"));
      }

      for (int i = 0; i < dsObjData.getRowCount(); i++) {
        dsObjData.goToRow(i);

        String objAllowAll = dsObjData.getString("obj_allowall");
        String objKey = dsObjData.getString("obj_key");

        if (!objAllowAll.equals("1"))
        {
          if (!userTargets.contains(objKey)) {
            logger.error(LoggerMessages.getMessage("Multitargetsnotallowed", "tcRQO/checkRequestMatrix"));
            handleError("DOBJ.GEN_ERROR", new String[] { "It is not allowed for one or more targets." }, new String[0]);

            return false;
          }
        }
      }

    }
    else if (action.equalsIgnoreCase("Enable")) {
      // Enable: for each request object, the user needs at least one oiu row of that object whose
      // ost status is 'Disabled'. If an object has none, the check fails and its name appears in
      // the error message.
      for (int rowIndex = 0; rowIndex < dsObjData.getRowCount(); rowIndex++) {
        dsObjData.goToRow(rowIndex);

        String iOBIKey = dsObjData.getString("obi_key");

        String iObjKey = dsObjData.getString("obj_key");

        String iObjName = dsObjData.getString("obj_name");

        iSql = new StringBuffer().append("select oiu.oiu_key from oiu oiu, obi obi, ost ost where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key ").append("and ost.ost_status = 'Disabled' ").append("and oiu.usr_key=").append(getSqlText("usr_key")).append(" and obi.obj_key=").append(iObjKey).toString();

        tcDataSet dstemp = new tcDataSet();
        dstemp.setQuery(getDataBase(), iSql);

        dstemp.executeQuery();

        if (dstemp.isEmpty()) {
          handleError("DOBJ.GEN_ERROR", new String[] { new StringBuffer().append("This User does not have any instances of object '").append(iObjName).append("' provisioned that are in 'Disabled' status").toString() }, new String[0]);

          return false;
        }

        // With several matching instances no single oiu key is chosen, so only the object and obi
        // keys go to ioRqzList. With exactly one, its oiu key goes to ioRiuList. For example, two
        // disabled instances of one object give one rqz entry and no riu entry.
        if (dstemp.getRowCount() > 1)
        {
          this.ioRqzList.add(new String[] { iObjKey, iOBIKey });
        }
        else
        {
          String iOIUKey = dstemp.getString("oiu_key");

          this.ioRiuList.add(new String[] { iObjKey, iOIUKey, iOBIKey });
        }
      }
    }
    else if (action.equalsIgnoreCase("Disable")) {
      // Disable: a matching instance has a status that is neither 'Disabled' nor 'Revoked'.
      // Results are split between the two lists the same way as for Enable.
      for (int rowIndex = 0; rowIndex < dsObjData.getRowCount(); rowIndex++) {
        dsObjData.goToRow(rowIndex);

        String iOBIKey = dsObjData.getString("obi_key");

        String iObjKey = dsObjData.getString("obj_key");

        String iObjName = dsObjData.getString("obj_name");

        iSql = new StringBuffer().append("select oiu.oiu_key from oiu oiu, obi obi, ost ost where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key ").append("and ost.ost_status != 'Disabled' and ").append("ost.ost_status != 'Revoked' ").append("and oiu.usr_key=").append(getSqlText("usr_key")).append(" and obi.obj_key=").append(iObjKey).toString();

        tcDataSet dstemp = new tcDataSet();
        dstemp.setQuery(getDataBase(), iSql);

        dstemp.executeQuery();

        if (dstemp.isEmpty()) {
          handleError("DOBJ.GEN_ERROR", new String[] { new StringBuffer().append("This User does not have any instances of object '").append(iObjName).append("' provisioned that are ").append("not in 'Disabled' or 'Revoked' status").toString() }, new String[0]);

          return false;
        }

        if (dstemp.getRowCount() > 1)
        {
          this.ioRqzList.add(new String[] { iObjKey, iOBIKey });
        }
        else
        {
          String iOIUKey = dstemp.getString("oiu_key");

          this.ioRiuList.add(new String[] { iObjKey, iOIUKey, iOBIKey });
        }
      }
    }
    else if (action.equalsIgnoreCase("Revoke")) {
      // Revoke: any status except 'Revoked' qualifies. Results are split between the two lists the
      // same way as for Enable.
      for (int rowIndex = 0; rowIndex < dsObjData.getRowCount(); rowIndex++) {
        dsObjData.goToRow(rowIndex);

        String iOBIKey = dsObjData.getString("obi_key");

        String iObjKey = dsObjData.getString("obj_key");

        String iObjName = dsObjData.getString("obj_name");

        iSql = new StringBuffer().append("select oiu.oiu_key from oiu oiu, obi obi, ost ost where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key ").append("and ost.ost_status != 'Revoked' ").append("and oiu.usr_key=").append(getSqlText("usr_key")).append(" and obi.obj_key=").append(iObjKey).toString();

        tcDataSet dstemp = new tcDataSet();
        dstemp.setQuery(getDataBase(), iSql);

        dstemp.executeQuery();

        if (dstemp.isEmpty()) {
          handleError("DOBJ.GEN_ERROR", new String[] { new StringBuffer().append("This User does not have any instances of object '").append(iObjName).append("' provisioned that are ").append("not in 'Revoked' status").toString() }, new String[0]);

          return false;
        }

        if (dstemp.getRowCount() > 1)
        {
          this.ioRqzList.add(new String[] { iObjKey, iOBIKey });
        }
        else
        {
          String iOIUKey = dstemp.getString("oiu_key");

          this.ioRiuList.add(new String[] { iObjKey, iOIUKey, iOBIKey });
        }
      }
    }
    else if ((action.equalsIgnoreCase("Enable Entity")) || (action.equalsIgnoreCase("Disable Entity")) || (action.equalsIgnoreCase("Delete Entity")))
    {
      // Entity actions look at the user's own usr row instead of request objects, and they add
      // nothing to either vector.
      iSql = new StringBuffer().append("select usr.usr_status, usr.usr_disabled from usr usr ").append("where usr.usr_key=").append(getSqlText("usr_key")).toString();

      tcDataSet dsAGP = new tcDataSet();
      dsAGP.setQuery(getDataBase(), iSql);

      dsAGP.executeQuery();

      String status = dsAGP.getString("usr_status");

      boolean isDisabled = dsAGP.getBoolean("usr_disabled");

      String message = null;

      // Enable Entity needs a disabled user, and Disable Entity needs an enabled one. Delete
      // Entity needs a status other than 'Deleted', compared case-insensitively. A non-null
      // message means the check fails.
      if (action.equalsIgnoreCase("Enable Entity"))
      {
        if (!isDisabled) {
          message = "The user is not disabled.";
        }
      }
      else if (action.equalsIgnoreCase("Disable Entity"))
      {
        if (isDisabled)
          message = "The user is already disabled.";
      }
      else if ((action.equalsIgnoreCase("Delete Entity")) && (status.equalsIgnoreCase("Deleted"))) {
        message = "The user is already deleted.";
      }

      if (message != null) {
        handleError("DOBJ.GEN_ERROR", new String[] { message }, new String[0]);

        return false;
      }
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAAD/checkRequestMatrix"));

    return true;
  }

  /**
   * Saves one tcRQZ for each ioRqzList entry, then one tcRIU for each ioRiuList entry. Each row is
   * built from this row's req_key and usr_key, a null key and an empty row version. The method
   * stops at the first failed save or exception, reports it and returns false. Rows saved before
   * that point stay in place.
   */
  private boolean createRQZRIUEntries() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAAD/createRQZRIUEntries"));
    try
    {
      for (int rqzIndex = 0; rqzIndex < this.ioRqzList.size(); rqzIndex++) {
        // Element layout {obj_key, obi_key}, as added in checkRequestMatrix.
        String[] lArray = (String[])this.ioRqzList.elementAt(rqzIndex);

        String objKey = lArray[0];
        String obiKey = lArray[1];

        tcRQZ rqz = new tcRQZ(this, null, getString("req_key"), objKey, getString("usr_key"), obiKey, new byte[0]);

        if (!rqz.save()) {
          logger.error(LoggerMessages.getMessage("CreateResoListsError", "tcRQO/createRQZRIUEntries"));
          handleError("DOBJ.GEN_ERROR", new String[] { "Failed to create resolution lists." }, new String[0]);

          return false;
        }
      }

      for (int riuIndex = 0; riuIndex < this.ioRiuList.size(); riuIndex++) {
        // Element layout {obj_key, oiu_key, obi_key}, as added in checkRequestMatrix.
        String[] lArray = (String[])this.ioRiuList.elementAt(riuIndex);

        String objKey = lArray[0];
        String oiuKey = lArray[1];
        String obiKey = lArray[2];

        tcRIU riu = new tcRIU(this, null, getString("req_key"), objKey, getString("usr_key"), oiuKey, obiKey, new byte[0]);

        if (!riu.save()) {
          logger.error(LoggerMessages.getMessage("CreateResoListsError", "tcRQO/createRQZRIUEntries"));
          handleError("DOBJ.GEN_ERROR", new String[] { "Failed to create resolution lists." }, new String[0]);

          return false;
        }
      }
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQO/createRQZRIUEntries", e.getMessage()), e);

      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred in creating resolution lists." }, new String[0], e);

      return false;
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAAD/createRQZRIUEntries"));
    return true;
  }

  /**
   * Removes the riu rows and then the rqz rows that share this row's req_key and usr_key. Each row
   * is rebuilt as a data object from its own key, obi_key and row version before delete is called.
   * An exception is reported and stops the remaining deletions.
   */
  private void deleteResolutionListEntries() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAAD/deleteResolutionListEntries"));
    try
    {
      tcDataSet dsRIU = new tcDataSet();
      dsRIU.setQuery(getDataBase(), new StringBuffer().append("select obi_key, riu_key, riu_rowver from riu where req_key=").append(getSqlText("req_key")).append(" and usr_key=").append(getSqlText("usr_key")).toString());

      dsRIU.executeQuery();

      for (int i = 0; i < dsRIU.getRowCount(); i++) {
        dsRIU.goToRow(i);

        tcRIU riu = new tcRIU(this, dsRIU.getString("riu_key"), null, null, null, null, dsRIU.getString("obi_key"), dsRIU.getByteArray("riu_rowver"));

        // Called only on the riu objects; the rqz objects below are deleted without it.
        riu.setDeleteActions(false);

        riu.delete();
      }

      tcDataSet dsRQZ = new tcDataSet();
      dsRQZ.setQuery(getDataBase(), new StringBuffer().append("select obi_key, rqz_key, rqz_rowver from rqz where req_key=").append(getSqlText("req_key")).append(" and usr_key=").append(getSqlText("usr_key")).toString());

      dsRQZ.executeQuery();

      for (int i = 0; i < dsRQZ.getRowCount(); i++) {
        dsRQZ.goToRow(i);

        tcRQZ rqz = new tcRQZ(this, dsRQZ.getString("rqz_key"), null, null, null, dsRQZ.getString("obi_key"), dsRQZ.getByteArray("rqz_rowver"));

        rqz.delete();
      }

    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQO/deleteResolutionListEntries", e.getMessage()), e);

      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred removing resolution lists." }, new String[0], e);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAAD/deleteResolutionListEntries"));
  }

  /**
   * Grants every operation when a parent data object is set. Otherwise it answers from
   * ihOperationAllowed if a value is cached. Next it grants when the current database user is the
   * request's usr_key, or is its creator while req_stage_flag is at most 0. Failing that, it looks
   * for group write rights through rug rows, and then through qum rows of queues tied to the
   * request by rqe.
   */
  public boolean isOperationAllowed(String operation) throws Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAAD/isOperationAllowed"));
    Boolean allowed = null;

    if (this.ioParentDataObj != null) {
      return true;
    }

    if ((allowed = (Boolean)this.ihOperationAllowed.get(operation)) != null) {
      return allowed.booleanValue();
    }

    tcDataSet dsRequest = new tcDataSet();

    dsRequest.setQuery(getDataBase(), new StringBuffer().append("SELECT usr_key, req_createby, req_stage_flag FROM req WHERE req_key=").append(getSqlText("req_key")).toString());

    dsRequest.executeQuery();

    if (getDataBase().getUser().equals(dsRequest.getString("usr_key"))) {
      this.ihOperationAllowed.put(operation, new Boolean(true));
      return true;
    }

    if ((getDataBase().getUser().equals(dsRequest.getString("req_createby"))) && (dsRequest.getInt("req_stage_flag") <= 0))
    {
      this.ihOperationAllowed.put(operation, new Boolean(true));
      return true;
    }

    // Group keys of the current database user; they feed the IN clauses of both count queries
    // below.
    ArrayList userGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");

    String selWriteColumn = "";

    String insWriteColumn = "";

    // Only the three SEL_*_ALLOW names reach the group checks, and all three use the same write
    // columns. Any other name returns false without being cached.
    if ((!operation.equalsIgnoreCase("SEL_INSERT_ALLOW")) && (!operation.equalsIgnoreCase("SEL_UPDATE_ALLOW")) && (!operation.equalsIgnoreCase("SEL_DELETE_ALLOW")))
    {
      return false;
    }
    else
    {
      selWriteColumn = "rug_write";
      insWriteColumn = "qum_write";
    }

    tcDataSet rugObj = new tcDataSet();
    rugObj.setQuery(getDataBase(), new StringBuffer().append("SELECT count(*) as count FROM rug WHERE req_key=").append(getSqlText("req_key")).append(" ").append(APIUtils.getInClause(userGroups, "ugp_key")).append(" and ").append(selWriteColumn).append("='1'").toString());

    rugObj.executeQuery();

    // A count of 1 or more grants access. A count of 0 falls through to the queue check.
    allowed = new Boolean(rugObj.getInt("count") > 0 ? true : false);

    if (!allowed.booleanValue()) {
      tcDataSet qumObj = new tcDataSet();
      qumObj.setQuery(getDataBase(), new StringBuffer().append("SELECT count(*) as count FROM qum qum, rqe rqe WHERE qum.que_key=rqe.que_key and rqe.req_key=").append(getSqlText("req_key")).append(" ").append(APIUtils.getInClause(userGroups, "qum.ugp_key")).append(" and qum.").append(insWriteColumn).append("='1'").toString());

      qumObj.executeQuery();

      if (qumObj.getInt("count") > 0) {
        allowed = new Boolean(true);
      }

    }

    // Both grants and denials from the group checks are cached, so a later call with the same
    // operation name skips every query.
    this.ihOperationAllowed.put(operation, allowed);

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAAD/isOperationAllowed"));
    return allowed.booleanValue();
  }

  /**
   * Compares the user's provisioning and deprovisioning dates, read as long values, with the
   * current time in milliseconds. It also compares them with the provisioning dates of users
   * already on the request. Violations are reported through handleError and nothing is returned.
   */
  private void checkProvisioningDate()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAAD/checkProvisioningDate"));
    try
    {
      long currentTime = System.currentTimeMillis();

      String lSql = new StringBuffer().append("select usr_provisioning_date,usr_deprovisioning_date from usr usr where usr_key = ").append(getSqlText("usr_key")).toString();

      tcDataSet resultSet = new tcDataSet();
      resultSet.setQuery(getDataBase(), lSql);

      resultSet.executeQuery();

      long provisioningDate = resultSet.getLong("usr_provisioning_date");

      long dedeprovisioningDate = resultSet.getLong("usr_deprovisioning_date");

      String reqKey = getSqlText("req_key");

      // The provisioning date of each user already linked to this request through rqu.
      lSql = new StringBuffer().append("select usr_provisioning_date from rqu rqu,usr usr where rqu.usr_key = usr.usr_key and req_key= ").append(reqKey).toString();

      tcDataSet result = new tcDataSet();
      result.setQuery(getDataBase(), lSql);
      result.executeQuery();

      // A user whose provisioning date is in the future may join only a request that has no users
      // yet. For example, a date one day ahead with one existing user reports an error.
      if (provisioningDate > currentTime)
      {
        if (!result.isEmpty())
        {
          logger.error(LoggerMessages.getMessage("Usercannotbeaddedtorequesterror", "tcRQO/checkProvisioningDate"));

          handleError("DOBJ.REQ_USR_HAS_FUTURE_PROV_DATE", new String[] { "Can not add a user to the request because the provisioning date is in the future. Since there are other users in the request. A separated request should be raised for this user." }, new String[0]);
        }

      }
      else if (provisioningDate < currentTime)
      {
        // A user whose date has already passed cannot join a request that holds any user dated now
        // or later. The first such user triggers one report and the loop stops. A date exactly
        // equal to currentTime takes neither branch.
        for (int i = 0; i < result.getRowCount(); i++)
        {
          result.goToRow(i);

          if (result.getLong("usr_provisioning_date") >= currentTime) {
            logger.error(LoggerMessages.getMessage("Restrictedrequesterror", "tcRQO/checkProvisioningDate"));

            handleError("DOBJ.REQ_USR_HAS_FUTURE_PROV_DATE", new String[] { "This request contains a user who has the provisioning date in the future. The request is restricted only for this user." }, new String[0]);
            break;
          }
        }

      }

      // A deprovisioning date of 0 or less is treated as unset. A positive date earlier than now
      // reports an error, even if the provisioning checks above passed.
      if ((dedeprovisioningDate > 0L) && (dedeprovisioningDate < currentTime))
      {
        logger.error(LoggerMessages.getMessage("Provnotallowederror", "tcRQO/checkProvisioningDate"));

        handleError("DOBJ.REQ_USR_PAST_DEPROV_DATE", new String[] { "Provisioning is not allowed after the deprovisioning date is reached." }, new String[0]);
      }

    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQO/checkProvisioningDate", e.getMessage()), e);

      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred in checking provisioning date" }, new String[0], e);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAAD/checkProvisioningDate"));
  }
}
