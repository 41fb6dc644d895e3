package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.orb.dataobj._tcRCEIntfOperations;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

public class tcRCE extends tcTableDataObj
    implements _tcRCEIntfOperations
{
  /* The Logger for the class*/
  private static Logger logger = Logger.getLogger("Xellerate.Server");

  boolean ibDebug = false;


  /**
   * Copies reconciled values for this event into the process form row of the given order, then
   * updates child tables, schedules the "Reconciliation Update Received" notification and applies
   * any object status. Returns false once an error has been reported through handleError.
   */
  private boolean updateProcessData(String psOrcKey)
  {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/updateProcessData"));
    try
    {
      PreparedStatementUtil select;
      com.selmedor.xl.dataaccess.tcDataSet rowset;
      String   actualValue, colName, attrType, sdkName;
      Hashtable   columnDefObjects;
      Hashtable   columnDefTypes;
      String oimObjStatusValue;

      select = new PreparedStatementUtil();
      rowset = new com.selmedor.xl.dataaccess.tcDataSet();
      //Get the process data table name.
      select.setStatement(getDataBase(), "select sdk.sdk_name from sdk sdk, rcp rcp where sdk.sdk_key = rcp.sdk_key and rcp.rce_key = ? " +
                                          " and rcp.orc_key = ?");
      select.setString(1, getString("rce_key"));
      select.setString(2, psOrcKey);
      select.execute();
      sdkName = ((com.selmedor.xl.dataaccess.tcDataSet)select.getDataSet()).getString("sdk_name");

      // An empty table name means no process form is linked to this event and order, so nothing
      // can be updated.
      if(sdkName.trim().equals(""))
      {
          logger.error(LoggerMessages.getMessage("Failedtofndprocssdatatablename", "tcRCE/updateProcessData"));
          handleError("DOBJ.GEN_ERROR", new String[] {
                  "Failed to find process data table name." }, new String[] {});

          return false;
      }

      rowset = new com.selmedor.xl.dataaccess.tcDataSet();
      select = new PreparedStatementUtil();
      select.setStatement(getDataBase(), "select orf.orf_key, orf.orf_fieldname, orf.orf_fieldtype, prf.prf_columnname, " +
                                         "rcd.rcd_value from rcd rcd, orf orf, prf prf, orc orc where rcd.orf_key = orf.orf_key and orf.orf_key = " +
                                         "prf.orf_key and prf.tos_key = orc.tos_key and rcd.rce_key = ? and orc.orc_key = ?");
      select.setString(1, getString("rce_key"));
      select.setString(2, psOrcKey);
      select.execute();
      rowset = select.getDataSet();
      //Get a hashtables of data from result set
      columnDefObjects = new Hashtable();
      columnDefTypes   = new Hashtable();
      //Make sure mappings exist to perform update

      if(true == rowset.isEmpty())
      {
          logger.error(LoggerMessages.getMessage("Mapptoupdaprocesdatanonexistent", "tcRCE/updateProcessData"));
          handleError("DOBJ.GEN_ERROR", new String[] {
                  "Mappings to update process data do not exist." }, new String[] {});

          return false;
      }

      oimObjStatusValue = "";
      for(int i =0; i < rowset.getRowCount(); i++)
      {
          rowset.goToRow(i);
          rowset.getString("orf_fieldname");
          colName  = rowset.getString("prf_columnname");

          // OIM_OBJECT_STATUS is not written as process data; its value is held back and later
          // drives the enable or disable step. If it is mapped more than once, the last row read
          // wins.
          if(!colName.equalsIgnoreCase("OIM_OBJECT_STATUS"))
          {
              actualValue = rowset.getString("rcd_value");
              attrType = rowset.getString("orf_fieldtype");

              // Keyed by process column name, so two mappings to the same column keep only the
              // last value and type read.
              columnDefObjects.put(colName, actualValue);
              columnDefTypes.put(colName, attrType);
          }
          else if(colName.equalsIgnoreCase("OIM_OBJECT_STATUS"))
          {
              oimObjStatusValue = rowset.getString("rcd_value");
          }
      }

      select = new PreparedStatementUtil();
      rowset = new com.selmedor.xl.dataaccess.tcDataSet();
      // The process data table name from the first query is concatenated into this SQL, so sdkName
      // must be a plain table name; the rows here supply the process row's own key, row version,
      // foreign keys and column types used below.
      select.setStatement(getDataBase(), "select * from " + sdkName + " where orc_key = ?");
      select.setString(1, psOrcKey);
      select.execute();
      rowset = select.getDataSet();
      //Create a list that will hold all foreign keys in process table
      ArrayList fatNames = new ArrayList();
      ArrayList fatValues = new ArrayList();
      String   procTablePrKeyName = sdkName + "_key";
      //Go through list of columns to find keys
      for(int i = 0; i < rowset.getColumnCount(); i++)
      {

          // A column counts as a foreign key when its name ends in "_KEY" and it is neither
          // orc_key nor this table's primary key. For example, with table "UD_X" the column
          // "UD_X_KEY" is skipped as the primary key, while "UD_OTHER_KEY" is collected.
          if(rowset.getColumnName(i).toUpperCase().endsWith("_KEY") &&
             !rowset.getColumnName(i).equalsIgnoreCase("orc_key")   &&
             !rowset.getColumnName(i).equalsIgnoreCase(procTablePrKeyName))
          {
              fatNames.add(rowset.getColumnName(i));
              fatValues.add(rowset.getString(rowset.getColumnName(i)));
          }
      }
      //Transfer contents of lists into arrays
      String[] fatnameArray = new String[fatNames.size()];
      for(int i = 0; i < fatNames.size(); i++)
      {
          fatnameArray[i] = (String)fatNames.get(i);
      }
      String[] fatvalueArray = new String[fatValues.size()];
      for(int i = 0; i < fatValues.size(); i++)
      {
          fatvalueArray[i] = (String)fatValues.get(i);
      }
      //get process object to update
      tcUDProcess tcprocess = new tcUDProcess(this, sdkName, psOrcKey, procTablePrKeyName,
                                              rowset.getString(procTablePrKeyName), fatnameArray,
                                              fatvalueArray, rowset.getByteArray(sdkName + "_rowver"));
      //Set reconciliation flag
      tcprocess.setReconciliationFlag(true);
      //Populate object
      Enumeration rkeys = columnDefObjects.keys();

      while(rkeys.hasMoreElements())
      {
            colName = (String)rkeys.nextElement();
            setUDFieldValue(tcprocess, colName, (String)columnDefObjects.get(colName),
                            (String)columnDefTypes.get(colName), rowset.getDataType(colName), sdkName);
      }

      //Save process object
      AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
      // The reconciliation reason is pushed around each save and popped on both the success and
      // failure paths, so the audit stack stays balanced before any early return.
      auditEngine.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
      if(tcprocess.save() == false)
      {
          logger.error(LoggerMessages.getMessage("Failedtoupprodata", "tcRCE/updateProcessData"));
          handleError("DOBJ.GEN_ERROR", new String[] {
                  "Failed to update process data." }, new String[] {});
          auditEngine.popReason();
          return false;
      }
      auditEngine.popReason();

      // Child tables are handled only after the parent row has saved, because children are linked
      // through the parent's primary key value.
      setChildTableRecords(psOrcKey, null, procTablePrKeyName, rowset.getString(procTablePrKeyName));

      //Get information about notification needing to be generated
      select = new PreparedStatementUtil();
      rowset = new com.selmedor.xl.dataaccess.tcDataSet();
      select.setStatement(getDataBase(), "select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name = ? and " +
                                         "orc.tos_key = mil.tos_key and orc.orc_key = ?");
      // The notification is found by this milestone name for the task of this order. With no
      // match, nothing is scheduled and processing goes on.
      select.setString(1, "Reconciliation Update Received");
      select.setString(2, psOrcKey);
      select.execute();
      rowset = select.getDataSet();

      if(!rowset.isEmpty())
      {
          //Generate notification
          tcScheduleItem scheduleItem = new tcScheduleItem(this, null, psOrcKey, rowset.getString("mil_key"),
                                                           new byte[] {},  new byte[] {});
          auditEngine.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
          if(scheduleItem.save() == false)
          {
              auditEngine.popReason();
              handleError("DOBJ.GEN_ERROR", new String[] {
                          "Failed to insert appropriate notification task." }, new String[] {});

                  return false;
          }
          auditEngine.popReason();

          //Check if this notification is for event block.
          if(rowset.isNull("evt_key"))
          {
              //If this is not an event block notification set sch_data to 'Event Processed'
              tcScheduleItem esiaItem = new tcScheduleItem(this, scheduleItem.getString("sch_key"), psOrcKey,
                                                           rowset.getString("mil_key"), scheduleItem.getByteArray("sch_rowver"),
                                                           scheduleItem.getByteArray("osi_rowver"));
              esiaItem.setString("sch_data", "Event Processed");
              auditEngine.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
              if(esiaItem.save() == false)
              {
                  auditEngine.popReason();
                  handleError("DOBJ.GEN_ERROR", new String[] {
                              "Failed to set appropriate response for notification task." }, new String[] {});

                  return false;
              }
              auditEngine.popReason();
          }
      }

      //If object status has a non-null value, then we need to account for disabling/enabling the object.
      if(oimObjStatusValue != null && oimObjStatusValue.length() > 0)
      {
        //get values needed for OIU job.
        select = new PreparedStatementUtil();
        rowset = new com.selmedor.xl.dataaccess.tcDataSet();
        select.setStatement(getDataBase(), "select oiu_key, oiu_rowver from oiu where orc_key = ?");
        select.setString(1, psOrcKey);
        select.execute();
        rowset = select.getDataSet();

        // Run OIU job to actual account for enabling/disabling the object.
        tcOIU oiuObj = new tcOIU(this, rowset.getString("oiu_key"), rowset.getByteArray("oiu_rowver"));
        oiuObj.addErrorReceiver(this);

        if("Disabled".equalsIgnoreCase(oimObjStatusValue)){
          // A false result from the status change is ignored, and the method still returns true.
          if (!oiuObj.setOIUStatusThroughRecon("Disabled", getLong("rce_key"))) {
                // Error in setting the OIU status
          }
        }
        else if("Enabled".equalsIgnoreCase(oimObjStatusValue)){
          if (!oiuObj.setOIUStatusThroughRecon("Enabled", getLong("rce_key"))){
                // Error in setting the OIU status
          }
        }
      }

      return true;
    }
    catch(Exception ex)
    {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/updateProcessData", ex.getMessage()), ex);
         handleError("DOBJ.GEN_ERROR", new String[] {
                      "Error occurred updating process data."}, new String[] {}, ex);
    }
    // Only reached after an exception, since every other path returns inside the try block.
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/updateProcessData"));
    return false;
  }


  /**
   * Walks the child record rows for this event, starting at the top level when no parent key is
   * given and recursing under each saved child. At each level, for fields whose rcm_all_data is
   * "1", existing child rows whose keys were not reconciled are deleted.
   */
  private void setChildTableRecords(String psOrcKey, String psParentRpcKey, String psParentPrKeyName,
                                    String psParentPrKeyValue)
      throws Exception
  {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/setChildTableRecords"));
      String msMethodName = "tcRCE:setChildTableRecords";

      if(ibDebug)
      {
          logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "psOrcKey", psOrcKey));
          logger.debug(LoggerMessages.getMessage("DataMethodDebug", psParentRpcKey, "psOrcKey", psParentRpcKey));
          logger.debug(LoggerMessages.getMessage("DataMethodDebug", psParentPrKeyName, "psOrcKey", psParentPrKeyName));
          logger.debug(LoggerMessages.getMessage("DataMethodDebug", psParentPrKeyValue, "psOrcKey", psParentPrKeyValue));
      }

      //Get rpc
      com.selmedor.xl.dataaccess.tcDataSet rpcDataset = new com.selmedor.xl.dataaccess.tcDataSet();
      String   where_clause;
      //Get all rpcs whose rcm's are not null for this parent rpc

      if(psParentRpcKey == null || psParentRpcKey.trim().equals(""))
      {
          where_clause = "select rpc.rpc_key, rpc.rcm_key, rcm.rcm_all_data, rcm.rcm_fieldname, " +
                              "rcm.rcm_type, rpc.sdk_key, rpc.rpc_primary_key, rpc.rpc_action, rpc.rpc_selected, " +
                              "sdk.sdk_name from rcm rcm, rpc rpc left outer join sdk sdk on rpc.sdk_key = sdk.sdk_key " +
                              "where rpc.rcm_key=rcm.rcm_key " +
                              "and rpc.rpc_parent_rpc_key is null and rpc.rce_key=?" +
                              " and rpc.orc_key=?";
      }
      else
          where_clause = "select rpc.rpc_key, rpc.rcm_key, rcm.rcm_all_data, rcm.rcm_fieldname, " +
                              "rcm.rcm_type, rpc.sdk_key, rpc.rpc_primary_key, rpc.rpc_action, rpc.rpc_selected, " +
                              "sdk.sdk_name from rcm rcm, rpc rpc left outer join sdk sdk on rpc.sdk_key = sdk.sdk_key " +
                              "where rpc.rcm_key=rcm.rcm_key " +
                              "and rpc.rpc_parent_rpc_key = ?";

      PreparedStatementUtil rpcSelect = new PreparedStatementUtil();
      rpcSelect.setStatement(getDataBase(),
                          where_clause + " order by rpc.rcm_key");
      if(psParentRpcKey == null || psParentRpcKey.trim().equals(""))
      {
          rpcSelect.setString(1, getString("rce_key"));
          rpcSelect.setString(2, psOrcKey);
      }
      else
          rpcSelect.setString(1, psParentRpcKey);
      rpcSelect.execute();
      rpcDataset = rpcSelect.getDataSet();

      if(rpcDataset.isEmpty())
      {
          return;
      }
      //Go through each rpc to see which have rcm_all_data field selected
      Hashtable hashTable = new Hashtable();
      new HashSet();
      Hashtable detailsHolder = new Hashtable();

      for(int i = 0; i < rpcDataset.getRowCount(); i++)
      {
          rpcDataset.goToRow(i);
          String msRcmKey = rpcDataset.getString("rcm_key");
          String msRcmFieldname = rpcDataset.getString("rcm_fieldname");
          String msRcmAllData = rpcDataset.getString("rcm_all_data");
          // The holder is created once per field name, using the first row's table and primary
          // key, and later collects the keys of every child that saves.
          if (msRcmAllData.equals("1"))
          {
              if (!detailsHolder.containsKey(msRcmFieldname))
              {
                  String msSdkKey = rpcDataset.getString("sdk_key");
                  String msRpcPrKey = rpcDataset.getString("rpc_primary_key");
                  String msSdkName = rpcDataset.getString("sdk_name");

                  detailsHolder.put(msRcmFieldname, new tcChildTableDetailsHolder(msSdkKey, msSdkName, msRpcPrKey));
              }
          }

          logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "msRcmFieldname", msRcmFieldname));
          logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "msRcmAllData", msRcmAllData));

          rpcDataset.getString("rpc_selected");
          rpcDataset.getString("rpc_key");
          // This first pass counts rows per rcm_key. The count decides in the next pass whether a
          // row is applied as is or only when it is selected.
          if(hashTable.containsKey(msRcmKey))
          {
              int temp = ((Integer)hashTable.get(msRcmKey)).intValue();
              temp++;
              hashTable.put(msRcmKey, new Integer(temp));
          }
          else
              hashTable.put(msRcmKey, new Integer(1));
      }

      for(int i = 0; i < rpcDataset.getRowCount(); i++)
      {
          rpcDataset.goToRow(i);
          String msRcmKey = rpcDataset.getString("rcm_key");
          String msRcmFieldname = rpcDataset.getString("rcm_fieldname");
          String msRpcSelected = rpcDataset.getString("rpc_selected");
          String msRpcKey = rpcDataset.getString("rpc_key");
          int count = ((Integer)hashTable.get(msRcmKey)).intValue();
          // A mapping that has a single candidate row is always applied.
          if(count == 1)
          {
              if(ibDebug)
              {
                  logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "msRpcKey", msRpcKey));
                  logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "msRcmKey", msRcmKey));
              }

              String msSdkKey = rpcDataset.getString("sdk_key");
              String msRpcPrKey = rpcDataset.getString("rpc_primary_key");
              String msRpcAction = rpcDataset.getString("rpc_action");
              String msSdkName = rpcDataset.getString("sdk_name");
              String result = setChildRecord(psOrcKey, msRcmKey, msRpcKey, msSdkKey, msSdkName, msRpcPrKey, msRpcAction, psParentPrKeyName, psParentPrKeyValue);
              // The literal string "null" is treated the same as no key, so no recursion or key
              // tracking happens for it.
              if(result != null && !result.equals("null"))
              {
                  //Insert src key into table holder if we want to delete all other records
                  if(detailsHolder.containsKey(msRcmFieldname))
                  {
                      ((tcChildTableDetailsHolder)detailsHolder.get(msRcmFieldname)).addChildTableKey(result);
                  }

                  // Recurses with this child's key as the parent, so grandchildren are linked to
                  // this row through the "<table>_key" column.
                  setChildTableRecords(psOrcKey, msRpcKey , msSdkName +"_key", result);
              }
          }
          else if(count > 1)
          {
              if(ibDebug)
              {
                  logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "msRpcKey", msRpcKey));
                  logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "msRcmKey", msRcmKey));
              }

              // When a mapping has several candidate rows, only those with rpc_selected equal to
              // "1" are applied.
              if(msRpcSelected.equals("1"))
              {
                  if(ibDebug)
                      logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "msRpcKey", msRpcKey));
                  String msSdkKey = rpcDataset.getString("sdk_key");
                  String msRpcPrKey = rpcDataset.getString("rpc_primary_key");
                  String msRpcAction = rpcDataset.getString("rpc_action");
                  String msSdkName = rpcDataset.getString("sdk_name");
                  String result = setChildRecord(psOrcKey, msRcmKey, msRpcKey, msSdkKey, msSdkName,msRpcPrKey,
                      msRpcAction, psParentPrKeyName, psParentPrKeyValue);
                  if(result != null && !result.equals("null"))
                  {
                      //Insert src key into table holder if we want to delete all other records
                      if(detailsHolder.containsKey(msRcmFieldname))
                      {
                          ((tcChildTableDetailsHolder)detailsHolder.get(msRcmFieldname)).addChildTableKey(result);
                      }

                      setChildTableRecords(psOrcKey, msRpcKey , msSdkName +"_key", result);
                  }
              }
          }
      }
      //Now go through rpcs that say use_rcm_data
      Enumeration names = detailsHolder.keys();
      // Runs after every row at this level has been saved, so the collected keys are complete
      // before other rows are removed.
      while(names.hasMoreElements())
      {
          String msRcmFieldname = (String)names.nextElement();
          //now delete all child table data that has keys other than whats in array
          deleteChildTableRecords(psOrcKey, (tcChildTableDetailsHolder)detailsHolder.get(msRcmFieldname),
                                  psParentPrKeyName,  psParentPrKeyValue);
      }
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/setChildTableRecords"));
  }

  /**
   * Applies one child record row as an UPDATE of an existing child row or a CREATE of a new one.
   * Returns the saved row's primary key, or null on failure or on any other action.
   */
  private String setChildRecord(String psOrcKey, String psRcmKey, String psRpcKey, String psSdkKey, String psSdkName,
                               String psPrKey, String psAction, String psParentPrKFieldname, String psParentPrKFieldvalue)
        throws Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/setChildRecord"));
    String msMethodName = "tcRCE:setChildRecord";
    // The action is compared ignoring case; any value other than UPDATE or CREATE returns null
    // without reporting an error.
    if(psAction.equalsIgnoreCase("UPDATE"))
    {
      // sdk name, rpc_key and primary key must be present for an update
        if(psSdkName.trim().equals("") || psRpcKey.trim().equals("") || psPrKey.trim().equals(""))
        {
            logger.error(LoggerMessages.getMessage("Childdataupdatefailed", "tcRCE/setChildRecord"));
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Failed to update process child data." }, new String[] {});

            return null;
        }

      com.selmedor.xl.dataaccess.tcDataSet processData = new com.selmedor.xl.dataaccess.tcDataSet();
      PreparedStatementUtil processSelect = new PreparedStatementUtil();
      processSelect.setStatement(getDataBase(), "select * from " + psSdkName +
                          " where " + psSdkName + "_key=?");
      processSelect.setString(1, psPrKey);
      processSelect.execute();
      processData = processSelect.getDataSet();
      tcUDProcess processObject = getUDProcessObject(processData, psSdkKey, psSdkName,psOrcKey);
      processObject.setChildTableFlag(true);
      com.selmedor.xl.dataaccess.tcDataSet valueData = new com.selmedor.xl.dataaccess.tcDataSet();
      PreparedStatementUtil valueSelect = new PreparedStatementUtil();
      valueSelect.setStatement(getDataBase(), "select orf.orf_key, orf.orf_fieldname, orf.orf_fieldtype, " +
                        "prf.prf_columnname, rcm.rcm_value from rcm rcm, orf orf, " +
                        "prf prf, orc orc, rpc rpc where rcm.orf_key = orf.orf_key and orf.orf_key = " +
                        "prf.orf_key and prf.tos_key = orc.tos_key and orc.orc_key = rpc.orc_key and rpc.rcm_key = rcm.rcm_parent_rcm_key and rpc.rpc_key = ?");
      valueSelect.setString(1, psRpcKey);
      valueSelect.execute();
      valueData = valueSelect.getDataSet();

      Hashtable fieldNames = new Hashtable();
      Hashtable fieldTypes = new Hashtable();
      //Create a hashtable of name value pairs
      if(valueData.isEmpty())
      {
            logger.error(LoggerMessages.getMessage("Mapptoupdaprocesdatanonexistent", "tcRCE/setChildRecord"));
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Mappings to update process data do not exist." }, new String[] {});
            return null;
      }

      else
        for(int i =0; i < valueData.getRowCount(); i++)
        {
            valueData.goToRow(i);
            String name = valueData.getString("orf_fieldname");
            String value = valueData.getString("prf_columnname");
            // name is overwritten here: the map pairs each process column name with its reconciled
            // value.
            name = valueData.getString("rcm_value");
            String fieldType = valueData.getString("orf_fieldtype");
            fieldNames.put(value, name);
            fieldTypes.put(value, fieldType);
        }
      //Enumerate through names populating our process object
      Enumeration enum1;
      enum1 = fieldNames.keys();
      String tempField, tempValue;
      while(enum1.hasMoreElements())
      {
          tempField = (String)enum1.nextElement();
          tempValue = (String)fieldNames.get(tempField);
          setUDFieldValue(processObject, tempField, tempValue, (String)fieldTypes.get(tempField),
                          processData.getDataType(tempField), psSdkName);
      }

      //Save process object
      AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
      auditEngine.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
      if(processObject.save() == false)
      {
          logger.error(LoggerMessages.getMessage("Childdataupdatefailed", "tcRCE/setChildRecord"));
          handleError("DOBJ.GEN_ERROR", new String[] {
                      "Failed to update process child data." }, new String[] {});

          auditEngine.popReason();
          return null;
      }
      auditEngine.popReason();
      // The key of the updated row is returned so the caller can keep it and recurse into its
      // children.
      return processObject.getString(psSdkName +"_key");
    }
    else if(psAction.equalsIgnoreCase("CREATE"))
    {
      //sdk name and rpc key must be present for an create
        if(psSdkName.trim().equals("") || psRpcKey.trim().equals(""))
        {
            logger.error(LoggerMessages.getMessage("DataMissingError", "required data"));
            logger.error(LoggerMessages.getMessage("Failedtoinsertchliddata", "tcRCE/setChildRecord"));
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Failed to insert process child data." }, new String[] {});

            return null;
        }

      com.selmedor.xl.dataaccess.tcDataSet processData = new com.selmedor.xl.dataaccess.tcDataSet();
      // "where 1=2" returns no rows, which gives an empty result that still carries the table's
      // column definitions for building a new row.
      processData.setQuery(getDataBase(), "select * from " + psSdkName +
                          " where 1=2");
      processData.executeQuery();
      // Links the new child row to its parent before the values are filled in.
      processData.setString(psParentPrKFieldname, psParentPrKFieldvalue);
      tcUDProcess processObject = getUDProcessObject(processData, psSdkKey, psSdkName,psOrcKey);
      processObject.setChildTableFlag(true);
      com.selmedor.xl.dataaccess.tcDataSet valueData = new com.selmedor.xl.dataaccess.tcDataSet();
      PreparedStatementUtil valueSelect = new PreparedStatementUtil();
      valueSelect.setStatement(getDataBase(), "select orf.orf_key, orf.orf_fieldname, orf.orf_fieldtype, " +
                        "prf.prf_columnname, rcm.rcm_value from rcm rcm, orf orf, " +
                        "prf prf, orc orc, rpc rpc where rcm.orf_key = orf.orf_key and orf.orf_key = " +
                        "prf.orf_key and prf.tos_key = orc.tos_key and orc.orc_key = rpc.orc_key and rpc.rcm_key = rcm.rcm_parent_rcm_key and rpc.rpc_key = ?");
      valueSelect.setString(1, psRpcKey);
      valueSelect.execute();
      valueData = valueSelect.getDataSet();
      Hashtable fieldNames = new Hashtable();
      Hashtable fieldTypes = new Hashtable();
      //Create a hashtable of name value pairs
      if(valueData.isEmpty())
      {
            logger.error(LoggerMessages.getMessage("Mapptoupdaprocesdatanonexistent", "tcRCE/setChildRecord"));
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Mappings to update process data do not exist." }, new String[] {});
            return null;
      }

      else
        for(int i = 0; i < valueData.getRowCount(); i++)
        {
            valueData.goToRow(i);
            String name = valueData.getString("orf_fieldname");
            String value = valueData.getString("prf_columnname");
            // name is overwritten, as in the update branch: each column name maps to its
            // reconciled value.
            name = valueData.getString("rcm_value");
            String fieldType = valueData.getString("orf_fieldtype");
            fieldNames.put(value, name);
            fieldTypes.put(value, fieldType);
        }
      //Enumerate through names populating our process object
      Enumeration enum1;
      enum1 = fieldNames.keys();
      String tempField, tempValue;
      while(enum1.hasMoreElements())
      {
          tempField = (String)enum1.nextElement();
          tempValue = (String)fieldNames.get(tempField);

          setUDFieldValue(processObject, tempField, tempValue, (String)fieldTypes.get(tempField),
                          processData.getDataType(tempField), psSdkName);
      }
      //Save process object
      AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
      auditEngine.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
      if(processObject.save() == false)
      {
          auditEngine.popReason();
          logger.error(LoggerMessages.getMessage("Failedtoinsertchliddata", "tcRCE/setChildRecord"));
          handleError("DOBJ.GEN_ERROR", new String[] {
                      "Failed to insert process child data." }, new String[] {});

          return null;
      }
      auditEngine.popReason();
      // Returns the key assigned by the save, which links any grandchildren to this new row.
      return processObject.getString(psSdkName + "_key");
    }
    else
    {
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "return", "null"));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/setChildRecord"));
        return null;
    }
  }
}
