package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataobj.util.tcAttributeSource;
import com.selmedor.xl.orb.dataobj._tcRCEIntfOperations;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class tcRCE extends tcTableDataObj
  implements _tcRCEIntfOperations
{
  private static Logger logger = Logger.getLogger("Xellerate.Server");
  boolean ibDebug = false;

  private boolean insertProcessData(String aOrcKey)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/insertProcessData"));

    try
    {
      tcDataSet lData = new tcDataSet();

      PreparedStatementUtil ptmt = new PreparedStatementUtil();
      ptmt.setStatement(getDataBase(), "select orc.orc_key, orc.tos_key, tos.sdk_key, sdk.sdk_name, sdk.sdk_latest_version from orc orc left outer join tos tos on orc.tos_key=tos.tos_key left outer join sdk sdk on tos.sdk_key=sdk.sdk_key where orc.orc_key=?");

      ptmt.setString(1, aOrcKey);
      ptmt.execute();
      lData = ptmt.getDataSet();

      if (lData.isEmpty())
      {
        return false;
      }

      // An order without a process definition only groups child orders: insert the data for those instead
      if (lData.isNull("tos_key"))
      {
        tcDataSet lDataTemp = new tcDataSet();
        ptmt = new PreparedStatementUtil();
        ptmt.setStatement(getDataBase(), "select orc_key from orc where orc_parent_key=?");
        ptmt.setString(1, aOrcKey);
        ptmt.execute();
        lDataTemp = ptmt.getDataSet();
        boolean lSuccess = false;
        for (int lCounter = 0; lCounter < lDataTemp.getRowCount(); lCounter++)
        {
          lDataTemp.goToRow(lCounter);
          // Returns true if at least one child order received data; one failing child does not
          // stop the others.
          if (insertProcessData(lDataTemp.getString("orc_key")))
          {
            lSuccess = true;
          }
        }

        return lSuccess;
      }
      String lTosKey = lData.getString("tos_key");

      // An order whose process has no form has nowhere to store the data, so nothing is inserted.
      if (lData.isNull("sdk_key"))
      {
        return false;
      }

      String lSdkKey = lData.getString("sdk_key");
      String lSdkTableName = lData.getString("sdk_name");
      String lSdkVersion = lData.getString("sdk_latest_version");
      String lSdkName = lSdkTableName;

      if (lSdkTableName.trim().equals(""))
      {
        return false;
      }

      tcDataSet lUDData = new tcDataSet();
      ptmt = new PreparedStatementUtil();
      ptmt.setStatement(getDataBase(), "select orf.orf_key, orf.orf_fieldname, orf.orf_fieldtype, prf.prf_columnname, rcd.rcd_value from rcd rcd, orf orf, prf prf, orc orc where rcd.orf_key=orf.orf_key and orf.orf_key=prf.orf_key and prf.tos_key=orc.tos_key and rcd.rce_key=? " + " and orc.orc_key=?");

      ptmt.setString(1, getString("rce_key"));
      ptmt.setString(2, aOrcKey);
      ptmt.execute();
      lUDData = ptmt.getDataSet();

      Hashtable lAttValMap = new Hashtable();
      Hashtable lAttTypesMap = new Hashtable();

      // With no reconciled field values for this event and order, no form row is created.
      if (lUDData.isEmpty())
      {
        return false;
      }

      String lObjectStatus = "";

      for (int lCounter = 0; lCounter < lUDData.getRowCount(); lCounter++)
      {
        lUDData.goToRow(lCounter);

        String lAttName = lUDData.getString("orf_fieldname");
        String lAttValName = lUDData.getString("prf_columnname");
        // The OIM_OBJECT_STATUS column is not written to the form; its value is kept aside and
        // applied to the instance status further down.
        if (!lAttValName.equalsIgnoreCase("OIM_OBJECT_STATUS"))
        {
          String lFieldValue = lUDData.getString("rcd_value");

          String lAttDataTye = lUDData.getString("orf_fieldtype");

          lAttValMap.put(lAttValName, lFieldValue);
          lAttTypesMap.put(lAttValName, lAttDataTye);
        }
        else if (lAttValName.equalsIgnoreCase("OIM_OBJECT_STATUS"))
        {
          lObjectStatus = lUDData.getString("rcd_value");
        }

      }

      lUDData = new tcDataSet();
      ptmt = new PreparedStatementUtil();
      // The table name comes from sdk_name, which is why it is concatenated rather than bound;
      // only orc_key is a bind parameter.
      ptmt.setStatement(getDataBase(), "select * from " + lSdkTableName + " where orc_key=?");

      ptmt.setString(1, aOrcKey);
      ptmt.execute();
      lUDData = ptmt.getDataSet();

      // lUDData holds the existing rows of the process form for this order, and getUDProcessObject
      // builds the form object from them.
      tcUDProcess lUDP = getUDProcessObject(lUDData, lSdkKey, lSdkName, aOrcKey);

      // The form records the latest form version from sdk_latest_version, so each saved record
      // carries the version current at save time.
      lUDP.setString(lSdkTableName + "_version", lSdkVersion);

      Enumeration lAttNamesEnum = lAttValMap.keys();

      while (lAttNamesEnum.hasMoreElements())
      {
        String lAttributeName = (String)lAttNamesEnum.nextElement();

        // The target column type comes from the table itself, so setUDFieldValue can decide
        // between a date and a plain string per column.
        setUDFieldValue(lUDP, lAttributeName, (String)lAttValMap.get(lAttributeName), (String)lAttTypesMap.get(lAttributeName), lUDData.getDataType(lAttributeName), lSdkTableName);
      }

      AuditEngine lObjAuditObj = AuditEngine.getAuditEngine(getDataBase());
      // Every save is wrapped in a push/pop pair of the "Reconciliation" reason, keyed by rce_key;
      // each exit path pops before returning so the audit stack stays balanced.
      lObjAuditObj.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
      if (!lUDP.save())
      {
        lObjAuditObj.popReason();
        return false;
      }
      lObjAuditObj.popReason();

      // The new parent row key is read back after save, because child rows created next point to
      // it through the column named after the form table plus "_key".
      String lUDParentKey = lUDP.getString(lSdkTableName + "_key");
      // Passing null as the mapping key makes createChildTableRecords start from the top-level
      // table mappings of this reconciliation event.
      createChildTableRecords(aOrcKey, null, lTosKey, lSdkTableName + "_key", lUDParentKey);

      lUDData = new tcDataSet();
      ptmt = new PreparedStatementUtil();
      ptmt.setStatement(getDataBase(), "select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name=? and orc.tos_key=mil.tos_key and orc.orc_key=?");
      ptmt.setString(1, "Reconciliation Insert Received");
      ptmt.setString(2, aOrcKey);
      ptmt.execute();
      lUDData = ptmt.getDataSet();

      if (!lUDData.isEmpty())
      {
        tcScheduleItem lSchItem = new tcScheduleItem(this, null, aOrcKey, lUDData.getString("mil_key"), new byte[0], new byte[0]);

        lObjAuditObj.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
        if (!lSchItem.save())
        {
          lObjAuditObj.popReason();
          return false;
        }
        lObjAuditObj.popReason();

        // A milestone with no event handler is marked "Event Processed" straight away, which needs
        // a second save using the row versions returned by the first.
        if (lUDData.isNull("evt_key"))
        {
          tcScheduleItem lTemp = new tcScheduleItem(this, lSchItem.getString("sch_key"), aOrcKey, lUDData.getString("mil_key"), lSchItem.getByteArray("sch_rowver"), lSchItem.getByteArray("osi_rowver"));

          lTemp.setString("sch_data", "Event Processed");
          lObjAuditObj.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
          if (!lTemp.save())
          {
            lObjAuditObj.popReason();
            handleError("DOBJ.GEN_ERROR", new String[] { "Failed to set appropriate response for notification task." }, new String[0]);

            return false;
          }
          lObjAuditObj.popReason();
        }

      }

      // The status is applied only when a value was reconciled; an empty or missing value leaves
      // the instance status unchanged.
      if ((lObjectStatus != null) && (lObjectStatus.length() > 0))
      {
        lUDData = new tcDataSet();
        ptmt = new PreparedStatementUtil();
        ptmt.setStatement(getDataBase(), "select oiu_key, oiu_rowver from oiu where orc_key=?");
        ptmt.setString(1, aOrcKey);
        ptmt.execute();
        lUDData = ptmt.getDataSet();
        tcOIU lOIUOBj = new tcOIU(this, lUDData.getString("oiu_key"), lUDData.getByteArray("oiu_rowver"));
        lOIUOBj.addErrorReceiver(this);

        if (lObjectStatus.equalsIgnoreCase("Disabled"))
        {
          if (!lOIUOBj.setOIUStatusThroughRecon("Disabled", getLong("rce_key")));

        }
        else if ((lObjectStatus.equalsIgnoreCase("Enabled")) && (!lOIUOBj.setOIUStatusThroughRecon("Enabled", getLong("rce_key"))))
        {
        }

      }

      return true;
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/insertProcessData", e.getMessage()), e);
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/insertProcessData"));
    }return false;
  }

  /**
   * Walks the tree of table mappings depth-first: each mapped child row is created and then its
   * own child mappings are processed with that row as parent.
   */
  private void createChildTableRecords(String aOrcKey, String aRCMKey, String aTosKey, String aParentKeyName, String aParentKeyValue)
    throws Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/createChildTableRecords"));
    String lStr = "tcRCE:createChildTableRecords";

    if (ibDebug)
    {
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", lStr, "psOrcKey", aOrcKey));
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", lStr, "psRcmKey", aRCMKey));
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", lStr, "psParentKeyName", aParentKeyName));
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", lStr, "psParentKeyValue", aParentKeyValue));

    }

    String lMappingSQL = "select rcm.rcm_key, rcm.rcm_fieldname, sdk.sdk_key, sdk.sdk_name from rcm rcm left outer join orf orf on rcm.orf_key=orf.orf_key left outer join prf prf on orf.orf_key=prf.orf_key and prf.tos_key=? left outer join sdk sdk on prf.sdk_key=sdk.sdk_key ";
    String lSecondParam;

    // A null or blank mapping key selects the top-level table mappings of this event (no parent
    // mapping); otherwise the children of the given mapping are selected.
    if ((aRCMKey == null) || (aRCMKey.trim().equals("")))
    {
      lMappingSQL = lMappingSQL + "where rcm.rcm_parent_rcm_key is null " + "and rcm.rce_key=?" + " and rcm.rcm_type='T' " + "and rcm.rcm_value='Y'";
      lSecondParam = getString("rce_key");
    }
    else
    {
      lMappingSQL = lMappingSQL + "where rcm.rcm_parent_rcm_key=? " + "and rcm.rcm_type='T' " + "and rcm.rcm_value='Y'";
      lSecondParam = aRCMKey;
    }

    // Sorting by rcm_key keeps the creation order of child rows stable from run to run.
    lMappingSQL = lMappingSQL + " order by rcm.rcm_key";

    PreparedStatementUtil lMappingStmt = new PreparedStatementUtil();
    lMappingStmt.setStatement(getDataBase(), lMappingSQL);
    lMappingStmt.setString(1, aTosKey);
    lMappingStmt.setString(2, lSecondParam);
    lMappingStmt.execute();
    tcDataSet lData = lMappingStmt.getDataSet();

    if (lData.isEmpty())
    {
      return;
    }
    for (int j = 0; j < lData.getRowCount(); j++)
    {
      lData.goToRow(j);
      String lRCMKey = lData.getString("rcm_key");
      String lMultiValuedField = lData.getString("rcm_fieldname");
      String lTabKey = lData.getString("sdk_key");
      String lChildTabName = lData.getString("sdk_name");
      String lChilkdKey = "";

      // A mapping whose field has no child form for this process is skipped, along with its
      // subtree.
      if (!lData.isNull("sdk_key"))
      {
        lChilkdKey = createChildRecord(aOrcKey, lRCMKey, aTosKey, lTabKey, lChildTabName, aParentKeyName, aParentKeyValue);

        // A null key means the child row was not created, so its subtree is not processed.
        if (lChilkdKey != null)
        {
          createChildTableRecords(aOrcKey, lRCMKey, aTosKey, lChildTabName + "_key", lChilkdKey);
        }

      }

    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/createChildTableRecords"));
  }

  /**
   * Creates one child form row linked to its parent and filled from the field mappings under
   * aRCMKey; returns the new row key or null on failure.
   */
  private String createChildRecord(String aOrcKey, String aRCMKey, String aTosKey, String aSdkKey, String aTableName, String aParentKeyName, String aParentKeyValue)
    throws Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/createChildRecord"));

    if ((aTableName.trim().equals("")) || (aRCMKey.trim().equals("")))
    {
      logger.debug(LoggerMessages.getMessage("DataMissingError", "data required"));

      logger.error(LoggerMessages.getMessage("Failedtoinsertchliddata", "tcRCE/createChildRecord"));

      handleError("DOBJ.GEN_ERROR", new String[] { "Failed to insert process child data." }, new String[0]);

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/createChildRecord"));

      return null;
    }

    tcDataSet lUDData = new tcDataSet();
    // The always-false condition returns no rows but gives an empty data set with the column
    // layout of the table, to be filled as a new row.
    lUDData.setQuery(getDataBase(), "select * from " + aTableName + " where 1=2");

    lUDData.executeQuery();

    // The parent link is set before the form object is built so the new row already references its
    // parent.
    lUDData.setString(aParentKeyName, aParentKeyValue);

    tcUDProcess lUDP = getUDProcessObject(lUDData, aSdkKey, aTableName, aOrcKey);

    // The object is marked as a child-table row so it is saved as such and not as a parent form.
    lUDP.setChildTableFlag(true);

    PreparedStatementUtil lMappingStmt = new PreparedStatementUtil();
    lMappingStmt.setStatement(getDataBase(), "select orf.orf_key, orf.orf_fieldname, orf.orf_fieldtype, prf.prf_columnname, rcm.rcm_value from rcm rcm, orf orf, prf prf where rcm.orf_key=orf.orf_key and orf.orf_key=prf.orf_key and prf.tos_key=?" + " and rcm.rcm_parent_rcm_key=?" + " and rcm.rcm_type='F'");
    lMappingStmt.setString(1, aTosKey);
    lMappingStmt.setString(2, aRCMKey);
    lMappingStmt.execute();
    tcDataSet lMappingData = lMappingStmt.getDataSet();

    Hashtable lAttValMap = new Hashtable();
    Hashtable lAttTypesMap = new Hashtable();

    // A child table mapping with no field mappings under it is treated as an error rather than
    // producing an empty row.
    if (lMappingData.isEmpty())
    {
      logger.error(LoggerMessages.getMessage("Mapptoupdaprocesdatanonexistent", "tcRCE/createChildRecord"));

      handleError("DOBJ.GEN_ERROR", new String[] { "Mappings to update process data do not exist." }, new String[0]);

      return null;
    }

    for (int lCounter = 0; lCounter < lMappingData.getRowCount(); lCounter++)
    {
      lMappingData.goToRow(lCounter);

      String lAttName = lMappingData.getString("orf_fieldname");
      String lAttValName = lMappingData.getString("prf_columnname");
      String lFieldValue = lMappingData.getString("rcm_value");

      String lAttDataTye = lMappingData.getString("orf_fieldtype");

      lAttValMap.put(lAttValName, lFieldValue);
      lAttTypesMap.put(lAttValName, lAttDataTye);
    }

    Enumeration lAttNamesEnum = lAttValMap.keys();

    while (lAttNamesEnum.hasMoreElements())
    {
      String lAttributeName = (String)lAttNamesEnum.nextElement();

      setUDFieldValue(lUDP, lAttributeName, (String)lAttValMap.get(lAttributeName), (String)lAttTypesMap.get(lAttributeName), lUDData.getDataType(lAttributeName), aTableName);
    }

    AuditEngine lObjAuditObj = AuditEngine.getAuditEngine(getDataBase());
    lObjAuditObj.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
    if (!lUDP.save())
    {
      logger.error(LoggerMessages.getMessage("Failedtoinsertchliddata", "tcRCE/createChildRecord"));

      handleError("DOBJ.GEN_ERROR", new String[] { "Failed to insert process child data." }, new String[0]);

      lObjAuditObj.popReason();

      return null;
    }
    lObjAuditObj.popReason();
    String lUDParentKey = lUDP.getString(aTableName + "_key");

    return lUDParentKey;
  }

  /**
   * Stores one reconciled value in the form, converting it by attribute type: dates are parsed, IT
   * resource lookup values are turned into server keys, everything else is stored as text.
   */
  private void setUDFieldValue(tcUDProcess aUDPObject, String aColumnName, String aFieldValue, String aAttType, int aDataType, String aChildTableName)
    throws Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/setUDFieldValue"));

    if (aAttType.equalsIgnoreCase("Date"))
    {
      boolean lDateStored = false;

      // Dates can only be stored as dates in columns of data type 4 or 12; otherwise the raw text is kept
      if ((aDataType == 4) || (aDataType == 12))
      {
        SimpleDateFormat sdf = new SimpleDateFormat(tcRCD.getDateStorageFormat());
        ParsePosition pos = new ParsePosition(0);
        try
        {
          Date d;
          // A null or empty date is not parsed and is stored as text.
          if ((aFieldValue != null) && (!aFieldValue.equals("")))
          {
            // The text must match the format from tcRCD.getDateStorageFormat(); on a parse error
            // the value falls through and is stored as raw text.
            d = sdf.parse(aFieldValue);

            aUDPObject.setDate(aColumnName, new java.sql.Date(d.getTime()));

            lDateStored = true;
          }
        }
        catch (ParseException pe)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/setUDFieldValue", pe.getMessage()), pe);
        }

      }

      if (!lDateStored)
      {
        aUDPObject.setString(aColumnName, aFieldValue);
      }
    }
    else if (aAttType.equalsIgnoreCase("IT Resource"))
    {
      PreparedStatementUtil lSdcStmt = new PreparedStatementUtil();
      // The field name is compared in upper case so the lookup ignores case; aChildTableName
      // selects which form the field belongs to.
      lSdcStmt.setStatement(getDataBase(), "select sdc.sdc_field_type from sdc sdc, sdk sdk where sdk.sdk_key=sdc.sdk_key and upper(sdc.sdc_name)=? and sdk.sdk_name=?");
      lSdcStmt.setString(1, aColumnName.toUpperCase());
      lSdcStmt.setString(2, aChildTableName);
      lSdcStmt.execute();
      tcDataSet sdcData = lSdcStmt.getDataSet();

      String lAttType = sdcData.getString("sdc_field_type");

      // IT resource lookup fields store the server key instead of the server name
      if (!lAttType.equalsIgnoreCase("ITResourceLookupField"))
        aUDPObject.setString(aColumnName, aFieldValue);
      else {
        PreparedStatementUtil lSvrStmt = new PreparedStatementUtil();
        lSvrStmt.setStatement(getDataBase(), "select svr_key from svr where svr_name=?");
        lSvrStmt.setString(1, aFieldValue);
        lSvrStmt.execute();
        tcDataSet lData1 = lSvrStmt.getDataSet();

        String lServerKey = lData1.getString("svr_key");

        aUDPObject.setString(aColumnName, lServerKey);
      }

    }
    else
    {
      aUDPObject.setString(aColumnName, aFieldValue);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/setUDFieldValue"));
  }

  /**
   * Writes the reconciled user attributes to the user record and its location, then raises the
   * "Reconciliation Update Received" milestone on the user's order; returns that order key, or
   * null on failure or when there is nothing to apply.
   */
  private String updateUserRecord(String aUSRKey)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/updateUserRecord"));
    try
    {
      tcDataSet lData = new tcDataSet();

      PreparedStatementUtil ptmt = new PreparedStatementUtil();
      ptmt.setStatement(getDataBase(), "select orf.orf_key, orf.orf_fieldname, prf.prf_columnname, rcd.rcd_value from rcd rcd, orf orf, prf prf, tos tos, pkg pkg, obj obj where rcd.orf_key=orf.orf_key and orf.orf_key=prf.orf_key and prf.tos_key=tos.tos_key and rcd.rce_key=?" + " and tos.pkg_key=pkg.pkg_key and pkg.obj_key = obj.obj_key and obj.obj_key=?");
      ptmt.setString(1, getString("rce_key"));
      ptmt.setString(2, getString("obj_key"));
      ptmt.execute();
      lData = ptmt.getDataSet();

      Hashtable lAttValMap = new Hashtable();

      if (lData.isEmpty())
      {
        return null;
      }

      tcAttributeSource lAttrObj = new tcAttributeSource(getDataBase());

      String lUDTableName = "User Profile Data";

      for (int lCounter = 0; lCounter < lData.getRowCount(); lCounter++)
      {
        lData.goToRow(lCounter);

        String lAttName = lData.getString("orf_fieldname");
        String lAttValName = lData.getString("prf_columnname");
        String lFieldValue = lData.getString("rcd_value");

        // Form column names are translated to user table column names through the "User Profile
        // Data" attribute source, and the map is keyed by those names.
        lAttValMap.put(lAttrObj.getAttrColumnName(lUDTableName, lAttValName), lFieldValue);
      }

      tcDataSet lTempData = new tcDataSet();
      ptmt = new PreparedStatementUtil();
      ptmt.setStatement(getDataBase(), "select * from usr where usr_key=?");
      ptmt.setString(1, aUSRKey);
      ptmt.execute();
      lTempData = ptmt.getDataSet();

      tcUSR lUSRObj = new tcUSR(this, lTempData.getString("usr_key"), lTempData.getByteArray("usr_rowver"));

      Enumeration lAttNamesEnum = lAttValMap.keys();
      Hashtable lLocAttValuesMap = new Hashtable();

      // The column name prefix tells which object the attribute belongs to
      while (lAttNamesEnum.hasMoreElements())
      {
        String lAttributeName = (String)lAttNamesEnum.nextElement();

        String lFieldValue = (String)lAttValMap.get(lAttributeName);

        // The text before the first underscore is the object prefix, for example "USR" in
        // "USR_LAST_NAME"; a column name with no underscore throws here and the whole update ends
        // in the catch.
        String lObjName = lAttributeName.substring(0, lAttributeName.indexOf("_"));

        if (lObjName.equalsIgnoreCase("USR"))
        {
          updateUserField(lUSRObj, lAttributeName, lFieldValue);
        }
        else if (lObjName.equalsIgnoreCase("LOC"))
        {
          // Location attributes are collected and applied after the user is saved, through
          // updateUserLocation.
          lLocAttValuesMap.put(lAttributeName, lFieldValue);
        }
        else if (lObjName.equalsIgnoreCase("ACT"))
        {
          updateUserField(lUSRObj, lAttributeName, lFieldValue);
        }
        else if (lObjName.equalsIgnoreCase("UGP"))
        {
        }
      }

      AuditEngine lObjAuditObj = AuditEngine.getAuditEngine(getDataBase());
      lObjAuditObj.pushReason("Reconciliation", getLong("rce_key"));
      if (!lUSRObj.save())
      {
        lObjAuditObj.popReason();
        return null;
      }
      lObjAuditObj.popReason();
      // The location update runs only when at least one location attribute was reconciled.
      if (!lLocAttValuesMap.isEmpty())
      {
        updateUserLocation(aUSRKey, lLocAttValuesMap);
      }

      lData = new tcDataSet();
      // The milestone goes on the order of the user's 'Xellerate User' resource, not on the
      // reconciled resource order.
      String lClassType = "select orc_key from orc orc, tos tos, pkg pkg where orc.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key and pkg.pkg_name='Xellerate User' and orc.usr_key=?";

      ptmt = new PreparedStatementUtil();
      ptmt.setStatement(getDataBase(), lClassType);
      ptmt.setString(1, aUSRKey);
      ptmt.execute();
      lData = ptmt.getDataSet();

      String lUSRORCKey = lData.getString("orc_key");

      lData = new tcDataSet();
      ptmt = new PreparedStatementUtil();
      ptmt.setStatement(getDataBase(), "select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name='Reconciliation Update Received' and orc.tos_key=mil.tos_key and orc.orc_key=?");
      ptmt.setString(1, lUSRORCKey);
      ptmt.execute();
      lData = ptmt.getDataSet();

      // With no such milestone defined, the user update still counts as done and the order key is
      // returned.
      if (lData.isEmpty())
      {
        return lUSRORCKey;
      }
      tcScheduleItem lSchItem = new tcScheduleItem(this, null, lUSRORCKey, lData.getString("mil_key"), new byte[0], new byte[0]);

      lObjAuditObj.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
      if (!lSchItem.save())
      {
        lObjAuditObj.popReason();

        logger.error(LoggerMessages.getMessage("Failedtocreateapprnotitask", "tcRCE/updateUserRecord"));

        handleError("DOBJ.GEN_ERROR", new String[] { "Failed to create appropriate notification task." }, new String[0]);

        // Failure to raise the milestone is reported through handleError, yet the order key is
        // still returned because the user record is already saved.
        return lUSRORCKey;
      }
      lObjAuditObj.popReason();

      if (lData.isNull("evt_key"))
      {
        tcScheduleItem lTemp = new tcScheduleItem(this, lSchItem.getString("sch_key"), lUSRORCKey, lData.getString("mil_key"), lSchItem.getByteArray("sch_rowver"), lSchItem.getByteArray("osi_rowver"));

        lTemp.setString("sch_data", "Event Processed");
        lObjAuditObj.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
        if (!lTemp.save())
        {
          lObjAuditObj.popReason();
          logger.error(LoggerMessages.getMessage("Failtosetapprrespfornotitask", "tcRCE/updateUserRecord"));

          handleError("DOBJ.GEN_ERROR", new String[] { "Failed to set appropriate response for notification task." }, new String[0]);

          return lUSRORCKey;
        }
        lObjAuditObj.popReason();
      }

      return lUSRORCKey;
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/updateUserRecord", e.getMessage()), e);

      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred updating user record." }, new String[0], e);

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/updateUserRecord"));
    }return null;
  }
}
