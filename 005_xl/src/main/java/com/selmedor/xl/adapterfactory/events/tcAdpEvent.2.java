package com.selmedor.xl.adapterfactory.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.client.events.tcBaseEvent;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.util.tcAdapterTaskException;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.sql.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base for adapter events. It resolves each adapter variable to a runtime value according to where
 * that variable is mapped.
 */
public abstract class tcAdpEvent extends tcBaseEvent {

  private static Logger logger = Logger.getLogger("Xellerate.Adapters");
  public String isAdpKey             = "";
  public String isAdpName            = "";
  private String isAdpType           = "";
  private String isMilKey            = "";
  private Hashtable ihRunTimeVariables;
  /**
   * Slot positions inside the per-variable mapping vector built in getRunTimeVariableMappings.
   */
  private int      VAR_KEY_IDX                   = 0;
  private int      VAR_MAPTO_IDX                 = 1;
  private int      VAR_MAPQUALIFIER_IDX          = 2;
  private int      VAR_MAPVALUE_IDX              = 3;
  private int      VAR_TYPE_IDX                  = 4;
  private int      VAR_SVRKEY_IDX                = 5;
  private int      VAR_SVDKEY_IDX                = 6;
  private int      VAR_SPDKEY_IDX                = 7;
  private int      VAR_MAP_OLD_VALUE_IDX         = 8;
  private int      VAR_MAP_CHILD_TABLE_NAME_IDX  = 9;
  private int      VAR_MAX_IDX                   = 10;
  private String   isEvtName                     = "";
  /**
   * Holds the old-value mapping of the most recently resolved variable. Every getRunTimeValue call
   * overwrites it.
   */
  private String   sTempMapOldValue              = "0";

  private Vector getRunTimeVariableMappings(String sVarName) throws Exception, tcAdapterTaskException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getRunTimeVariableMappings"));

    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "adv name", sVarName));
    try {
      // Every mapping for this adapter is loaded once per event object on the first lookup. Later
      // calls only read ihRunTimeVariables, so the rule key, milestone key and data object name
      // used here are the ones in effect at that first call.
      if (ihRunTimeVariables == null) {
        ihRunTimeVariables = new Hashtable();

        String sAdpType  = getAdpType();
        String strQuery  = "";

        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "Getting runtime variables", ""));
        if (sAdpType.equals("A")) {

                String sRuleKey = ((tcScheduleItem)getDataObject()).isRuleKey;

                // "A" adapters also filter by the rule on the current schedule item, so only
                // mappings from rules that match this milestone are returned.
                strQuery = new StringBuffer().append("select adv.adv_key, adv.adv_data_type, adv.adv_name, adv.svd_key as adv_svd_key, mav_map_to \"map_to\", mav_map_qualifier \"map_qualifier\", mav_map_value \"map_value\", mav_map_old_value \"map_old_value\", mav_map_child_table_name \"map_child_table_name\", mav.spd_key, mav.svr_key from mil mil, mav mav, adv adv ").append(" where mil.mil_key = mav.mil_key and mav.adv_key = adv.adv_key and adv.adp_key = ").append(isAdpKey).append(" and mil.mil_key = ").append(isMilKey).append(" and mav.rml_key IN (select rml_key from rml where rul_key = ").append(sRuleKey).append(" and mil_key = ").append(isMilKey).append(")").toString();
        } else if (sAdpType.equals("T")) {
                strQuery = new StringBuffer().append("select adv.adv_key, adv.adv_data_type, adv.adv_name, adv.svd_key as adv_svd_key, mav_map_to \"map_to\", mav_map_qualifier \"map_qualifier\", mav_map_value \"map_value\", mav_map_old_value \"map_old_value\", mav_map_child_table_name \"map_child_table_name\", mav.spd_key, mav.svr_key from mil mil, mav mav, adv adv ").append(" where mil.mil_key = mav.mil_key and mav.adv_key = adv.adv_key and adv.adp_key = ").append(isAdpKey).append(" and mil.mil_key = ").append(isMilKey).toString();
        } else if (sAdpType.equals("E") || sAdpType.equals("R")) {
                // "E" and "R" adapters map through data object mappings found by data object name
                // instead of milestone mappings.
                strQuery = new StringBuffer().append("select adv.adv_key, adv.adv_data_type, adv.adv_name, adv.svd_key as adv_svd_key, dav_map_to \"map_to\", dav_map_qualifier \"map_qualifier\", dav_map_value \"map_value\"").append(" from dob dob, dav dav, adv adv ").append(" where dob.dob_key = dav.dob_key and dav.adv_key = adv.adv_key and adv.adp_key = ").append(isAdpKey).append(" and dob.dob_name = '").append(getDobName()).append("'").toString();
        }
        // The query text doubles as the cache key, so each distinct adapter, milestone and rule
        // combination gets its own entry in the "AdapterInformation" cache.
        tcDataSet attrInfoDataSet = CacheUtil.getSetCachedQuery(getDataBase(), strQuery, strQuery, "AdapterInformation");
        String  sKey     = "";
        String  sAdvName = "";
        String  sVarDataType   = "";
        String  sMapTo  = "";
        String  sMapQualifier  = "";
        String  sMapValue  = "";
        boolean ITres = false;
        boolean bTask = false;
        bTask = sAdpType.equals("T");
        ITres = sAdpType.equals("A");
        Vector vAdpInfo = null;
        String sServerKey = "";
        String sITAssetParamKey = "";
        String sSvdKey = "";
        String sMapOldValue = "";
        String sMapChildTable = "";
        int i = 0;
        while (i < attrInfoDataSet.getRowCount()) {
                attrInfoDataSet.goToRow(i);
                sKey = new StringBuffer().append("").append(attrInfoDataSet.getString("adv_key")).toString();
                sVarDataType = attrInfoDataSet.getString("adv_data_type").trim();
                sAdvName = attrInfoDataSet.getString("adv_name").trim();
                sMapTo   = attrInfoDataSet.getString("map_to").trim();
                sMapQualifier = attrInfoDataSet.getString("map_qualifier").trim();
                sMapValue     = attrInfoDataSet.getString("map_value").trim();
                sSvdKey       = attrInfoDataSet.getString("adv_svd_key");
                sServerKey = "";
                sITAssetParamKey = "";
                sMapOldValue = "";
                sMapChildTable = "";
                // Only task ("T") and "A" adapters select svr_key, spd_key, old value and child
                // table columns. For other types these slots stay "", so getRunTimeValue can still
                // trim them.
                if (bTask || ITres) {
                    sServerKey       = attrInfoDataSet.getString("svr_key");
                    sITAssetParamKey = attrInfoDataSet.getString("spd_key");
                    // A null or "0" spd_key becomes "" so that getRunTimeValue can use one empty
                    // check to detect a missing IT asset parameter.
                    if (sITAssetParamKey == null || sITAssetParamKey.equals("0"))
                        sITAssetParamKey = "";
                    sMapOldValue     = attrInfoDataSet.getString("map_old_value");
                    if (sMapOldValue == null)
                        sMapOldValue = "";
                    sMapChildTable   = attrInfoDataSet.getString("map_child_table_name");
                    if (sMapChildTable == null)
                        sMapChildTable = "";
                }
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "Var Key", sKey));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "Var Name", sAdvName));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "MapTo", sMapTo));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "qualifier", sMapQualifier));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "value", sMapValue));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "vartype", sVarDataType));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "Map Old Value", sMapOldValue));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "Map Child Table Name", sMapChildTable));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "SvrKey", sServerKey));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "SvdKey", sSvdKey));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "SpdKey", sITAssetParamKey));
                // An unmapped variable stops the whole adapter. The error message names the
                // milestone and package when the adapter belongs to a task.
                if (sMapTo.equals("") || sMapTo == null) {
                    if (isAdpType.equals("T") || isAdpType.equals("A")) {
                        PreparedStatementUtil getMilInfo = new PreparedStatementUtil();
                        getMilInfo.setStatement(getDataBase(), "select mil_name, pkg.pkg_type, pkg.pkg_name from mil, pkg, tos where mil.mil_key=? and mil.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key");
                        getMilInfo.setLong(1, getDataObject().getLong("mil_key"));
                        getMilInfo.execute();
                        String milName = getMilInfo.getDataSet().getString("mil_name");
                        String pkgType = getMilInfo.getDataSet().getString("pkg_type");
                        String pkgName = getMilInfo.getDataSet().getString("pkg_name");
                        if (pkgType.equals("Provisioning"))
                        	handleError("ADP.INCOMPLETE_MAPPING_FOR_PROV_TASK", new String[] { isAdpName, milName }, new String[0]);
                        else if (pkgType.equals("Approval"))
                        {
                            String reqKey = getDataObject().getString("req_key");
                            // Approval tasks add the package name and request key to the message
                            // so the failing request can be identified.
                            handleError("ADP.INCOMPLETE_MAPPING_FOR_APP_TASK", new String[] { isAdpName, milName, pkgName,reqKey }, new String[0]);
                        } else
                            handleError("ADP.INCOMPLETE_MAPPING", new String[] { isAdpName }, new String[0]);
                    } else {
                        handleError("ADP.INCOMPLETE_MAPPING", new String[] { isAdpName }, new String[0]);
                    }
                    String tempString = (new StringBuffer()).append("Runtime Variable ").append(sAdvName).append(" in adapter ").append(isAdpName).append(" was not mapped").toString();
                    logger.debug(LoggerMessages.getMessage(
                        "DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings",
                        "ADP.INCOMPLETE_MAPPING", tempString));
                    // The mapping table is already non-null at this point and keeps the rows
                    // stored so far, so later calls skip the query and report "No data available"
                    // for variables from the remaining rows.
                    rejectMilestone(tempString);
                    return null;
                }
                vAdpInfo = new Vector();
                // Each vector is a fixed layout of VAR_MAX_IDX (10) slots addressed by the
                // VAR_*_IDX constants, and getRunTimeValue casts every slot to String. A new slot
                // needs its constant, an entry here and a raised VAR_MAX_IDX.
                vAdpInfo.setSize(VAR_MAX_IDX);
                vAdpInfo.setElementAt(sKey, VAR_KEY_IDX);
                vAdpInfo.setElementAt(sMapTo, VAR_MAPTO_IDX);
                vAdpInfo.setElementAt(sMapQualifier, VAR_MAPQUALIFIER_IDX);
                vAdpInfo.setElementAt(sMapValue, VAR_MAPVALUE_IDX);
                vAdpInfo.setElementAt(sVarDataType, VAR_TYPE_IDX);
                vAdpInfo.setElementAt(sSvdKey, VAR_SVDKEY_IDX);
                vAdpInfo.setElementAt(sServerKey, VAR_SVRKEY_IDX);
                vAdpInfo.setElementAt(sITAssetParamKey, VAR_SPDKEY_IDX);
                vAdpInfo.setElementAt(sMapOldValue, VAR_MAP_OLD_VALUE_IDX);
                vAdpInfo.setElementAt(sMapChildTable, VAR_MAP_CHILD_TABLE_NAME_IDX);
                // Entries are keyed by variable name, so if two rows share a name, the later row
                // replaces the earlier one.
                ihRunTimeVariables.put(sAdvName, vAdpInfo);
                i++;
        }
        logger.debug(LoggerMessages.getMessage(
                "DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings",
                "all mappings", ihRunTimeVariables.toString()));
      }

      Vector vAdpInfo = (Vector)ihRunTimeVariables.get(sVarName);
      if (vAdpInfo == null) {
        logger.error(LoggerMessages.getMessage(
              "ErrorMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", (new StringBuffer())
              .append("No data available for variable ").append(sVarName).toString()));
        throw new tcAdapterTaskException(isAdpKey, "",
            "INTERNAL_ERROR", (new StringBuffer()).append("No data available for variable ").append(sVarName).toString(), "");
      }
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "returning", vAdpInfo.toString()));
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "adv name", sVarName));
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getRunTimeVariableMappings"));
      return vAdpInfo;
    } catch (tcAdapterTaskException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", e.getMessage()), e);
      throw e;
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", e.getMessage()), e);
      throw new tcAdapterTaskException(isAdpName, "", e.getMessage(), "Error getting run-time variables.", "");
    }
  }

/**
  * Get the value associated with a named adapter variable.
*/
  public Object getRunTimeValue(String sVarName)
  throws Exception, tcAdapterTaskException
  {
    // get the adv key
    Vector vAdpVar = getRunTimeVariableMappings(sVarName);
    String sKey    = (String)vAdpVar.elementAt(VAR_KEY_IDX);
    // adv_key comes back from the mapping as a String and must parse as an int.
    int    iKey    = Integer.parseInt(sKey);
    return getRunTimeValue(iKey, sVarName);
  }

  /**
  * Get the value associated with a named adapter variable.
*/
  public Object getRunTimeValue(int iKey, String sVarName)
  throws Exception, tcAdapterTaskException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getRunTimeValue"));
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeValue", "adv_key", (new StringBuffer()).append("").append(iKey).toString()));
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeValue", "variable", sVarName));

    String sMapTo  = "";
    String sMapQualifier  = "";
    String sMapValue  = "";
    String sVarDataType = "";
    String sServerKey = "";
    String sSvdKey = "";
    String sITAssetParamKey = "";
    String sMapOldValue = "";
    String sMapChildTable = "";

    // get the adp info

    Vector vAdpVar = getRunTimeVariableMappings(sVarName);

    // A null result means the milestone was already rejected for an unmapped variable.
    if (vAdpVar == null) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getRunTimeValue", (new StringBuffer())
          .append("Run time value could not be retrieved for : ").append(sVarName).toString()));
      throw new tcAdapterTaskException(isAdpName, "", "DATA_ERROR", (new StringBuffer())
          .append("Run time value could not be retrieved for : ").append(sVarName).toString(), "");
    }
    sMapTo           = ((String)vAdpVar.elementAt(VAR_MAPTO_IDX)).trim();
    sMapQualifier    = ((String)vAdpVar.elementAt(VAR_MAPQUALIFIER_IDX)).trim();
    sMapValue        = ((String)vAdpVar.elementAt(VAR_MAPVALUE_IDX)).trim();
    sServerKey       = ((String)vAdpVar.elementAt(VAR_SVRKEY_IDX)).trim();
    sVarDataType     = ((String)vAdpVar.elementAt(VAR_TYPE_IDX)).trim();
    sSvdKey          = ((String)vAdpVar.elementAt(VAR_SVDKEY_IDX)).trim();
    sITAssetParamKey = ((String)vAdpVar.elementAt(VAR_SPDKEY_IDX)).trim();
    sMapOldValue     = ((String)vAdpVar.elementAt(VAR_MAP_OLD_VALUE_IDX)).trim();
    sMapChildTable   = ((String)vAdpVar.elementAt(VAR_MAP_CHILD_TABLE_NAME_IDX)).trim();

    sTempMapOldValue = sMapOldValue;
    logger.debug(LoggerMessages.getMessage( "DataMethodDebug", "tcAdpEvent/getRunTimeValue", "Variable Name", sVarName));
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeValue", "MapTo", sMapTo));
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeValue", "sMapQualifier", sMapQualifier));
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeValue", "sMapValue", sMapValue));
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeValue", "sVarDataType", sVarDataType));
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeValue", "sMapOldValue", sMapOldValue));
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeValue", "sMapChildTableName", sMapChildTable));

    // determine the data source

    // literal constants
    if (sMapTo.equals("Literal")) {
      // Literal values are stored as text and parsed into the qualifier's wrapper type, so text
      // that does not parse throws NumberFormatException.
      if (sMapQualifier.equals("String"))      return sMapValue;
      if (sMapQualifier.equals("Integer"))     return new Integer(sMapValue);
      if (sMapQualifier.equals("Byte"))        return new Byte(sMapValue);
      if (sMapQualifier.equals("Short"))       return new Short(sMapValue);
      if (sMapQualifier.equals("Float"))       return new Float(sMapValue);
      if (sMapQualifier.equals("Double"))      return new Double(sMapValue);
      if (sMapQualifier.equals("Long"))        return new Long(sMapValue);
      if (sMapQualifier.equals("Date")) {
               // The literal is parsed using the database's date format, and the result is
               // returned as a java.sql.Date with the same millisecond value.
               java.util.Date locDate = tcDateFormatter.unformat(sMapValue, getDataBase()) ;
               return new Date(locDate.getTime());
      }
      if (sMapQualifier.equals("Boolean"))     return new Boolean(getbooleanFromString(sMapValue));
      // Only the first character is used. An empty literal throws StringIndexOutOfBoundsException.
      if (sMapQualifier.equals("Character"))   return new Character(sMapValue.charAt(0));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getRunTimeValue", (new StringBuffer())
          .append("Unrecognized literal type: ").append(sMapQualifier).toString()));
      throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR",
          (new StringBuffer()).append("Unrecognized literal type: ").append(sMapQualifier).toString(), "");
    } else if (sMapTo.equals("Entity Field")) {

      return getDataObjFieldValue(sMapValue, sVarDataType);

    } else if (sMapTo.equals("Process Data")) {

      Object result = null;
      // A child table name means the value comes from a child table row, matched with help from
      // the old-value mapping. Otherwise it is read from the process form field.
      if (sMapChildTable.length() != 0)
          result = getChildTableFieldValue(sMapChildTable, sMapValue, sVarDataType, sMapOldValue);
      else
          result = getDataSetFieldValue(null, sMapValue, sVarDataType);

      // For an IT Resource variable, a missing field yields 0L. A 0 key is returned without a
      // check, and any other key is checked against the variable's server type before it is
      // returned.
      if (sVarDataType.equals("IT Resource")) {
          if (result == null) {
              return new Long(0);
          } else {
              // This cast relies on the process data lookup returning a Long for this data type.
              Long svrKey = (Long)result;
              if (svrKey.longValue() == 0) {
                  return result;
              } else {
                  verifyServer(result, sSvdKey, sVarName);
              }
          }
      }
      return result;
    } else if (sMapTo.equals("Object Data")) {

      return getObjectFormFieldValue(sMapValue, sVarDataType);

    } else if (sMapTo.equals("Adapter References")) {

      // An unknown reference qualifier yields null instead of an error.
      if (sMapQualifier.equals("Database Reference"))
        return getDataBase();
      if (sMapQualifier.equals("Object Reference"))
        return getDataObject();
      if (sMapQualifier.equals("Event Name"))
        return isEvtName;
      if (sMapQualifier.equals("CURDATE"))
        return new java.util.Date(getDataBase().getServerTime());
      return null;

    } else if (sMapTo.equals("Request Info")) {
        logger.debug((new StringBuffer())
                .append("Request Info mapqualifer =").append(sMapQualifier)
                   .append(" mapvalue=").append(sMapValue)
                   .append(" DataType =").append(sVarDataType)
                .toString());

        return getRequestInfo(sMapQualifier, sMapValue, sVarDataType);
    } else if (sMapTo.equals("Requester Info")) {

      return getRequesterInfo(sMapQualifier, sMapValue, sVarDataType);

    } else if (sMapTo.equals("Request Target User")) {

      return getRequesterUser(sMapQualifier, sMapValue, sVarDataType);

    } else if (sMapTo.equals("Request Target Organization")) {

      return getRequesterOrganization(sMapQualifier, sMapValue, sVarDataType);

    } else if (sMapTo.equals("Organization Definition")) {

      return getOrganizationInfo(sMapQualifier, sMapValue);

    } else if (sMapTo.equals("Process Definition")) {

      return getProcessInfo(sMapQualifier);

    } else if (sMapTo.equals("Resource Object Definition")) {

      return getResourceObjectInfo(sMapQualifier, sMapValue, sVarDataType);

    } else if (sMapTo.equals("User Definition")) {

      return getUserInfo(sMapQualifier, sMapValue, sVarDataType);

    } else if (sMapTo.equals("Task Information")) {

      return getTaskInfo(sMapQualifier);

    } else if (sMapTo.equals("IT Resource")) {

        long itResKey = 0;

        // Only "T" and "A" adapters carry a mapped server key. For all other types itResKey stays
        // 0 and the error below is always thrown.
        if (isAdpType.equals("T") || isAdpType.equals("A")) {
            // A missing server key is treated as 0 so that it reaches the error below instead of a
            // parse failure.
            if (sServerKey == null || sServerKey.equals(""))
                sServerKey = "0";
            itResKey = Long.parseLong(sServerKey);
        }
        if (itResKey == 0) {
            logger.error(LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcAdpEvent/getRunTimeValue", "IT Resource could not be determined"));
            throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR",
                  "IT Resource could not be determined", "Contact System Administrator");
        } else {
            verifyServer(new Long(itResKey), sSvdKey, sVarName);
            return new Long(itResKey);
        }

   } else if (sMapTo.equals("IT Resources")) {
        long svrKey = 0;

        // For "T" and "A" adapters the map value names a process form field that holds the server
        // key. A String field is parsed, and any other type is expected as a Long. For other
        // adapter types the map value is the key itself.
        if (isAdpType.equals("T") || isAdpType.equals("A")) {
            if (sVarDataType.equals("String")) {
                String svrKeyString = (String)getDataSetFieldValue(null, sMapValue, sVarDataType);
                svrKey = Long.parseLong(svrKeyString);
            } else {
                svrKey = ((Long)getDataSetFieldValue(null, sMapValue, sVarDataType)).longValue();
            }
        } else {
            svrKey = Long.parseLong(sMapValue);
        }
        logger.debug(LoggerMessages.getMessage(
                "DataMethodDebug", "tcAdpEvent/getRunTimeValue",
                "Adv Data Type", sVarDataType));
        // A zero key, such as an unset form field, is rejected before any IT asset parameter is
        // read.
        if (svrKey == 0) {
            logger.error(LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcAdpEvent/getRunTimeValue",
                  "Server Key could not be determined"));
                throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR",
                  "Server Key could not be determined", "Contact System Administrator");
        }

        // When the parameter asks for the server key itself, the key is returned as text, for
        // example 12 becomes "12".
        if (isServerKeyRequest(sITAssetParamKey))
            return (new StringBuffer()).append("").append(svrKey).toString();

        // An empty value here also covers a spd_key of "0", which was normalized to "" when the
        // mappings were loaded.
        if (sITAssetParamKey.equals("")) {
            logger.error(LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcAdpEvent/getRunTimeValue",
                  "No IT Asset Parameter specified"));
            throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR",
                  "No IT Asset Parameter specified", "");
        }

        return getITAssetParam(svrKey, sITAssetParamKey);
    } else {
        // Any map-to value not handled above stops the adapter with an internal error.
        logger.error(LoggerMessages.getMessage(
            "ErrorMethodDebug", "tcAdpEvent/getRunTimeValue",
            (new StringBuffer()).append("Unexpected value for Map To variable: ").append(sMapTo).toString()));
        throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR",
          (new StringBuffer()).append("Unexpected value for Map To variable: ").append(sMapTo).toString(), "");
    }
  }

}
