package com.selmedor.xl.adapterfactory.events;

import com.selmedor.xl.client.events.tcBaseEvent;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.util.tcITResource;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Hashtable;

public abstract class tcAdpEvent extends tcBaseEvent {

    private static com.selmedor.util.logging.Logger logger = com.selmedor.util.logging.Logger.getLogger("Xellerate.Adapters");
    public String isAdpName = "";
    private Hashtable ihChildKeyMap = null;
    private String isObjectTable = "";
    private com.selmedor.xl.dataobj.util.tcAdapterDataMap ioDataMap;
    public String isKeyType;
    public String isKeyValue;
    private String sTempMapOldValue = "0";

    /**
     * Returns request information requested by name
     *
     * @param  psInfoName        name of the requested information
     * @param  psMapValue        column to read
     * @param  psMapSourceDataType data type of the field
     * @return                   the requestInfo value
     */
     public Object getRequestInfo(String psInfoName, String psMapValue, String psMapSourceDataType) {

        tcDataSet moReq = new tcDataSet();
        String moQuery;

        tcScheduleItem obj = (tcScheduleItem) getDataObject();

        logger.debug("tcAdppEvent/getRequestInfo **req_key***" + obj.getReqKey());
        logger.debug("tcAdppEvent/getRequestInfo *orc_key**" + obj.getOrcKey());

        String lsObjectInstanceKey = obj.getObiKey();
        if (!lsObjectInstanceKey.equals("")) {
            moQuery = "Select * from req where req_key in ( select distinct rqo.req_key from rqo where rqo.obi_key = " + lsObjectInstanceKey + ")";
        }
        else if (!obj.getReqKey().equals("")) {
            moQuery = "Select * from req where req_key =" + obj.getReqKey();
        }
        else {
            moQuery = "select * from req where orc_key =" + obj.getOrcKey();
        }
        moReq.setQuery(getDataBase(), moQuery);
        try {
            moReq.executeQuery();
            if (moReq.getRowCount() == 0) {
                logger.debug("tcAdppEvent/getRequestInfo moReq count is 0");
                if (psInfoName.equals("Task belongs to Request")) {
                    return new Boolean(false);
                }
                else if (psMapSourceDataType.equals("Date")) {
                    return null;
                }
                else {
                    logger.debug("tcAdppEvent/getRequestInfo psMapValue=" + psMapValue + " psMapSourceDataType= " + psMapSourceDataType);

                    return getDataSetFieldValue(moReq, psMapValue, psMapSourceDataType);
                }
            }
            else {
                tcDataSet moReqUser = new tcDataSet();
                if (psInfoName.startsWith("Requester")) {
                    String lsRequester = moReq.getString("req_createby");
                    moQuery = "SELECT * FROM usr WHERE usr_key=" + lsRequester;
                    moReqUser.setQuery(getDataBase(), moQuery);
                    moReqUser.executeQuery();
                    if (psInfoName.equals("Requester Manager")) {
                        tcDataSet lol = new tcDataSet();
                        moQuery = "SELECT usr_login FROM usr WHERE usr_key=" + moReqUser.getSqlText("usr_manager_key");
                        lol.setQuery(getDataBase(), moQuery);
                        lol.executeQuery();
                        return lol.getString("usr_login");
                    }
                    else if (psInfoName.equals("Requester Organization")) {
                        tcDataSet lol = new tcDataSet();
                        moQuery = "SELECT act_name FROM act WHERE act_key=" + moReqUser.getSqlText("act_key");
                        lol.setQuery(getDataBase(), moQuery);
                        lol.executeQuery();
                        return lol.getString("act_name");
                    }
                    else {
                        return getDataSetFieldValue(moReqUser, psMapValue, psMapSourceDataType);
                    }
                }
                else if (psInfoName.equals("Request Status")) {
                    String lsOst = moReq.getString("ost_key");
                    moQuery = "SELECT ost_status FROM ost WHERE ost_key=" + lsOst;
                    moReqUser.setQuery(getDataBase(), moQuery);
                    moReqUser.executeQuery();
                    return moReqUser.getString("ost_status");
                }
                else if (psInfoName.equals("Task belongs to Request")) {
                    return new Boolean(true);
                }
                else {

                    return getDataSetFieldValue(moReq, psMapValue, psMapSourceDataType);
                }
            }
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getRequestInfo",e.getMessage()),e);
            return null;
        }
    }

    /**
     * Sets the key type
     *
     * @param  key the type of key
     */
    public void setKeyType(Object key) {

        this.isKeyType = (String) key;
    }

    /**
     * Sets the key value
     *
     * @param  key the value of the key
     */
    public void setKeyValue(Object key) {
        this.isKeyValue = (String) key;
    }

    /**
     * Returns the user information for the requested field
     *
     * @param  psQualifier name of the field
     * @param  psUserColumn name of the user column
     * @param  psDataType data type of the field
     * @return             the userInfo value
     */
    public Object getUserInfo(String psQualifier, String psUserColumn, String psDataType) throws Exception, com.selmedor.xl.dataobj.util.tcAdapterTaskException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getUserInfo"));
        String lsOrc_Key = "";
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getUserInfo", "qualifier", psQualifier));
        try {
            tcDataSet oReq = new tcDataSet();
            String value = null;

            StringBuffer lsQuery = new StringBuffer("select * from usr usr, orc orc where usr.usr_key = orc.usr_key and orc.orc_key = ");
            lsQuery.append(getDataObject().getSqlText("orc_key"));
            oReq.setQuery(getDataBase(), lsQuery.toString());
            oReq.executeQuery();
            oReq.getString("usr_key");

            if (oReq.getRowCount() == 0) {

                lsQuery.delete(0, lsQuery.length());
                lsQuery.append("select * from usr usr, orc orc where usr.usr_key=orc.ORC_ASSIGNED_TO AND orc.orc_key=");
                lsQuery.append(getDataObject().getSqlText("orc_key"));
                oReq.setQuery(getDataBase(), lsQuery.toString());
                oReq.executeQuery();
                oReq.getString("orc_assigned_to");

            }
            tcDataSet lol = new tcDataSet();
            if (sTempMapOldValue.equals("1")) {
                value = getDataObject().getString("osi_note");
                if (psQualifier.equals("Manager")) {
                    String lsResourceKey = getDataObject().getSqlText("osi_note");
                    lol.setQuery(getDataBase(), "SELECT usr_login FROM usr WHERE usr_key=" + lsResourceKey);
                    lol.executeQuery();
                    return lol.getString("usr_login");
                }
                else {

                    return convertToType(psDataType, value);
                }
            }
            else {
                if (psQualifier.equals("Manager")) {
                    lol.setQuery(getDataBase(), "SELECT usr_login FROM usr WHERE usr_key=" + oReq.getSqlText("usr_manager_key"));
                    lol.executeQuery();
                    return lol.getString("usr_login");
                }
                else {
                    String lsColumnName = psUserColumn;
                    if (lsColumnName == null || lsColumnName.equals("")) {
                        lsColumnName = ioDataMap.getUserColumn(psQualifier);
                    }
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getUserInfo", "User Column", lsColumnName));
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getUserInfo"));
                    return getDataSetFieldValue(oReq, lsColumnName, psDataType);
                }
            }
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getUserInfo", "Error retrieving user info: " + psQualifier));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getUserInfo", e.getMessage()), e);
            throw new com.selmedor.xl.dataobj.util.tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Error retrieving user info: " + psQualifier, "");
        }
    }

    /**
     * Returns the task information requested by name
     *
     * @param  psQualifier name of the task attribute
     * @return              the taskInfo value
     */
    private String getTaskInfo(String psQualifier) {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getTaskInfo"));
        if (psQualifier.equals("Note")) {
            return getDataObject().getString("sch_note").trim();
        }
        else if (psQualifier.equals("Reason")) {
            return getDataObject().getString("sch_reason").trim();
        }
        else if (psQualifier.equals("Task Instance Key")) {
            return getDataObject().getString("sch_key").trim();
        }
        else if (psQualifier.equals("Task Status")) {
            return getDataObject().getString("sch_status").trim();
        }
        else if (psQualifier.equals("Assignment Type")) {
            return getDataObject().getString("osi_assign_type").trim();
        }
        else if (psQualifier.equals("Assigned To User")) {
            try {
                tcDataSet oTaskAttrDs = new tcDataSet();
                oTaskAttrDs.setQuery(getDataBase(), "SELECT usr_login FROM usr WHERE usr_key=" + getDataObject().getString("osi_assigned_to_usr_key"));
                oTaskAttrDs.executeQuery();
                return oTaskAttrDs.getString("usr_login");
            }
            catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getTaskInfo", e.getMessage()), e);
                return "";
            }
        }
        else if (psQualifier.equals("Assigned To Group")) {
            try {
                tcDataSet oTaskAttrDs = new tcDataSet();
                oTaskAttrDs.setQuery(getDataBase(), "SELECT ugp_name FROM ugp WHERE ugp_key=" + getDataObject().getString("osi_assigned_to_ugp_key"));
                oTaskAttrDs.executeQuery();
                return oTaskAttrDs.getString("ugp_name");
            }
            catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getTaskInfo", e.getMessage()), e);
                return "";
            }
        }
        else {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getTaskInfo", "*ERROR*"));
            return "*ERROR*";
        }
    }

    /**
     * Returns the IT Resource object for the desired IT Resource key.
     *
     * @param  resourceKey the resource key identfying the IT Asset
     * @return              ITResource
     */
    public tcITResource getITResource(long resourceKey) {

        tcITResource lItRes = new tcITResource();
        lItRes.loadResource(getDataBase(), resourceKey);
        return lItRes;
    }

    /**
     * Returns the IT Asset attribute value for a particular IT Resource key
     * and attribute name.
     *
     * @param  resourceKey the resource key identfying the IT Asset
     * @param  psAttrName the IT Asset attribute name
     * @return             The IT Asset attribute value
     */
    public String getITAttrVal(long resourceKey, String psAttrName) throws Exception, com.selmedor.xl.dataobj.util.tcAdapterTaskException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getITAttrVal"));
        String lsApAttrValue = "";
        try {
            tcDataSet oItAssetDs = new tcDataSet();
            // Quotes in the attribute name are doubled so it stays inside the SQL string literal
            String lsEscapedAttrName = psAttrName == null ? null : psAttrName.replace("'", "''");
            String oQuery = "select svp_field_value from svp svp, spd spd where spd.spd_key = svp.spd_key and spd.spd_field_name = '" + lsEscapedAttrName + "' and svr_key = " + resourceKey;
            oItAssetDs.setQuery(getDataBase(), oQuery);
            oItAssetDs.executeQuery();
            int liRowCount = oItAssetDs.getRowCount();
            if (liRowCount == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getITAttrVal", "Could not find attibute value for IT Resource Key = " + resourceKey + " and attribute = " + psAttrName));
                throw new com.selmedor.xl.dataobj.util.tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Could not find attibute value for IT Resource Key = " + resourceKey + " and attribute = " + psAttrName, "");
            }
            else if (liRowCount > 1) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getITAttrVal", "Corrupted data found. IT Resource Key = " + resourceKey + " and attribute = " + psAttrName));
                throw new com.selmedor.xl.dataobj.util.tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Corrupted data found. IT Resource Key = " + resourceKey + " and attribute = " + psAttrName, "");
            }
            lsApAttrValue = oItAssetDs.getString("svp_field_value").trim();
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getITAttrVal", "Could not find IT asset value for Svr_key = " + resourceKey + " and attribute = " + psAttrName));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getITAttrVal", e.getMessage()), e);
            throw new com.selmedor.xl.dataobj.util.tcAdapterTaskException(isAdpName, "", e.getMessage(), "Could not find IT asset value for Svr_key = " + resourceKey + " and attribute = " + psAttrName, "");
        }
        if (lsApAttrValue == null) {
            lsApAttrValue = "";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getITAttrVal"));
        return lsApAttrValue;
    }

    /**
     * Returns IT Asset attribute value for a particular IT Resource key
     * and OBJECT PARAMETER SPD Key.
     *
     * @param  resourceKey the value of the resource key
     * @param  psOaPSpdKey the spd key for object parameter
     * @return             the itAssetParm value
     */
    private String getITAssetParam(long resourceKey, String psOaPSpdKey) throws Exception, com.selmedor.xl.dataobj.util.tcAdapterTaskException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getITAssetParam"));

        String lsApAttrValue = "";
        try {

            tcDataSet oItAssetDs = new tcDataSet();

            String oQuery = "select svp_field_value from svp where spd_key = " + psOaPSpdKey + " and svr_key = " + resourceKey;
            oItAssetDs.setQuery(getDataBase(), oQuery);
            oItAssetDs.executeQuery();

            int liRowCount = oItAssetDs.getRowCount();
            if (liRowCount == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getITAssetParam", "Could not find IT asset value for Svr_key = " + resourceKey + " and spd_key = " + psOaPSpdKey));
                throw new com.selmedor.xl.dataobj.util.tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Could not find IT asset value for Svr_key = " + resourceKey + " and spd_key = " + psOaPSpdKey, "");
            }
            else if (liRowCount > 1) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getITAssetParam", "Corrupted data found for IT asset value for Svr_key = " + resourceKey + " and spd_key = " + psOaPSpdKey));
                throw new com.selmedor.xl.dataobj.util.tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Corrupted data found for IT asset value for Svr_key = " + resourceKey + " and spd_key = " + psOaPSpdKey, "");
            }

            lsApAttrValue = oItAssetDs.getString("svp_field_value").trim();
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getITAssetParam", e.getMessage()), e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getITAssetParam", "Could not find IT asset value for Svr_key = " + resourceKey + " and spd_key = " + psOaPSpdKey));
            throw new com.selmedor.xl.dataobj.util.tcAdapterTaskException(isAdpName, "", e.getMessage(), "Could not find IT asset value for Svr_key = " + resourceKey + " and spd_key = " + psOaPSpdKey, "");
        }
        if (lsApAttrValue == null) {
            lsApAttrValue = "";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getITAssetParam"));
        return lsApAttrValue;
    }

    /**
     * Returns form field value converted to automatically JAVA data type
     * or the data type you supply.
     *
     * @param  psFieldName the field name
     * @param  psDataType the data type
     * @return             the objectFormFieldValue
     */
    private Object getObjectFormFieldValue(String psFieldName, String psDataType) {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getObjectFormFieldValue"));
        try {
            String lsQuery = "select * from " + isObjectTable + " where obi_key = " + ((tcScheduleItem) getDataObject()).getObiKey();
            tcDataSet moObjectDS = new tcDataSet();
            moObjectDS.setQuery(getDataBase(), lsQuery);
            moObjectDS.executeQuery();
            moObjectDS.goToRow(0);

            int liVariantType = moObjectDS.getDataType(psFieldName);
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getObjectFormFieldValue", "Variant Type for " + psFieldName + " = " + liVariantType, ""));
            java.util.Date loDate;

            switch (liVariantType) {
                case 10:
                    String lsValue = new String(moObjectDS.getString(psFieldName));
                    if (lsValue.length() == 0) {
                        return "";
                    }
                    else if (psDataType.equals("Character")) {
                        return new Character(lsValue.charAt(0));
                    }
                    else if (psDataType.equals("Boolean")) {
                        return getBooleanFromString(lsValue);
                    }

                    return lsValue;

                case 8:
                    Long loValue = new Long(moObjectDS.getLong(psFieldName));
                    if (psDataType.equals("Integer")) {
                        return new Integer(loValue.intValue());
                    }
                    else if (psDataType.equals("Short")) {
                        return new Short(loValue.shortValue());
                    }
                    else if (psDataType.equals("String")) {
                        return loValue.toString();
                    }
                    else {
                        return loValue;
                    }

                case 7:
                    return new Integer(moObjectDS.getInt(psFieldName));

                case 9:
                    return new Short(moObjectDS.getShort(psFieldName));

                case 6:
                    return new Float(moObjectDS.getFloat(psFieldName));

                case 5:
                    return new Double(moObjectDS.getDouble(psFieldName));

                case 2:
                    return new Byte(moObjectDS.getByte(psFieldName));

                case 1:
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getObjectFormFieldValue", "Value of boolean field moObjectDS.getBoolean = " + new Boolean(moObjectDS.getBoolean(psFieldName)), ""));
                    boolean lsBool = moObjectDS.getBoolean(psFieldName);
                    return new Boolean(lsBool);

                case 3:
                    byte[] loByVal = moObjectDS.getByteArray(psFieldName);

                    if (psDataType.equals("Byte")) {
                        if (loByVal.length == 0) {
                            return null;
                        }
                        else {
                            return new Byte(loByVal[0]);
                        }
                    }
                    else {
                        return loByVal;
                    }

                case 12:
                    loDate = new Timestamp(moObjectDS.getLong(psFieldName));
                    return loDate;

                case 4:
                    loDate = moObjectDS.getDate(psFieldName);
                    return loDate;

                case 11:
                    loDate = new Time(moObjectDS.getLong(psFieldName));
                    return loDate;
                default:
                    throw new com.selmedor.xl.dataobj.util.tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Unknown variant type: " + liVariantType + " for field " + psFieldName, "");
            }
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getObjectFormFieldValue", e.getMessage()), e);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getObjectFormFieldValue"));
            return null;
        }
    }

    /**
     * Obtains provisioning process form table field value converted to specified JAVA data type.
     *
     * @param  table_name the name of the table
     * @param  psFieldName the column name
     * @param  psMetaDataType   the meta data type desired by the caller
     * @return             the childFormFieldValue
     * @exception  Exception If the value cannot be cast to the data type
     */
    private Object getChildTableFieldValue(String table_name, String psFieldName, String psMetaDataType, String psMapOldVal) throws Exception {

        Object val = null;

        if (ihChildKeyMap == null) {
            ihChildKeyMap = new Hashtable();
        }

        String[] lsKeyInfo = (String[]) ihChildKeyMap.get(table_name);

        if (lsKeyInfo == null) {
            lsKeyInfo = getChildTableInfoFromOSI(table_name);
            ihChildKeyMap.put(table_name, lsKeyInfo);
        }

        String lsQuery = "select " + psFieldName + " from " + table_name + " where " + table_name + "_KEY = " + lsKeyInfo[0];
        tcDataSet lol = new tcDataSet();
        lol.setQuery(getDataBase(), lsQuery);
        lol.executeQuery();
        lol.goToRow(0);

        if (psMapOldVal.equals("1")) {
            val = convertToType(psMetaDataType, getColumnValue(lsKeyInfo[1], psFieldName));
        }
        else {
            val = convertToType(lol, psFieldName, psMetaDataType);
        }

        return val;
    }

    /**
     * Gets value of a specific column from the child table old value string
     * @param psOldValString -- Old value string from the parent table
     * @param psColumnName -- Column name to get the value of
     * @return String with the value of the specific column, if any
     */
    private String getColumnValue(String psOldValString, String psColumnName){
        String lsColumn = "||";
        String lsColumnDivider = "|||";
        if (psOldValString.length() == 0){
            return null;
        }
        String lsColumnCheck = psColumnName + lsColumn;
        int liColPos = 0;
        if (!psOldValString.startsWith(lsColumnCheck)){
            lsColumnCheck = lsColumnDivider + lsColumnCheck;
            liColPos = psOldValString.indexOf(lsColumnCheck);
        }
        if (liColPos == -1){
            return null;
        }

        int liStartValuesPos = liColPos + lsColumnCheck.length();
        int liEndValuesPos = psOldValString.indexOf(lsColumnDivider, liStartValuesPos);
        if (liEndValuesPos == -1){
            return null;
        }
        return psOldValString.substring(liStartValuesPos, liEndValuesPos);
    }
    /**
     * Gets information from Object Status Information (OSI) table regarding
     * the child table operation: the key of the row affected by the operation and an
     * encoded string of all the column names and corresponding values that existed in
     * the childTableRow before the operation.
     *
     * @param table_name  The name of the table undergoing the operation
     * @return String array [childTableKey, oldValue]
     * @exception   Exception                          If child table information could not be found
     */
    private String[] getChildTableInfoFromOSI(String table_name)
         throws Exception {

        String lsQuery =
            "select OSI_CHILD_TABLE_KEY, OSI_CHILD_OLD_VALUE from osi where orc_key = " +
            getDataObject().getString("orc_key") +
            " and sch_key = " + getDataObject().getString("sch_key") +
            " and mil_key = " + getDataObject().getString("mil_key");

        tcDataSet moOsiDS = new tcDataSet();
        moOsiDS.setQuery(getDataBase(), lsQuery);
        moOsiDS.executeQuery();
        moOsiDS.goToRow(0);

        String[] lsValues = new String[2];
        lsValues[0] = moOsiDS.getString("OSI_CHILD_TABLE_KEY");
        lsValues[1] = moOsiDS.getString("OSI_CHILD_OLD_VALUE");

        return lsValues;
    }
}
