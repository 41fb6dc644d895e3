package com.selmedor.xl.adapterfactory.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.client.events.tcBaseEvent;
import com.selmedor.xl.client.tcClientServerData;
import com.selmedor.xl.client.tcClientServerDataSingle;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcLinkDataObj;
import com.selmedor.xl.dataobj.tcTableDataObj;
import com.selmedor.xl.dataobj.tcUDObject;
import com.selmedor.xl.dataobj.tcUDProcess;
import com.selmedor.xl.dataobj.util.tcAdapterTaskException;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Vector;

public abstract class tcAdpEvent extends tcBaseEvent {

    private void updateDataObjectFieldValue(String sAdpFieldName)
            throws Exception, tcAdapterTaskException {
        logger
                .debug(LoggerMessages.getMessage(
                        "EnteredMethodDebug",
                        "tcAdpEvent/updateDataObjectFieldValue"));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcAdpEvent/updateDataObjectFieldValue", "Field Name",
                sAdpFieldName));
        try {
            String sAdpValue = sAdpRetVal;
            if (getDataObject().isPreEvent()) {
                setDataObjFieldValue(sAdpFieldName);
            } else
                if (getDataObject().isPostEvent()) {
                    tcDataSet tcd = new tcDataSet();
                    tcd.setDataSetData(getDataObject().extractDataSetData());
                    if (getDataObject().isPostEvent()
                            && (((Object) (getDataObject())) instanceof tcTableDataObj)
                            && (getDataObject().isInserting() || getDataObject()
                                    .isUpdating())) {
                        tcTableDataObj td = (tcTableDataObj) ((Object) (getDataObject()));
                        tcDataSet tcd1 = new tcDataSet();
                        String sTmpSql = (new StringBuffer()).append("SELECT * FROM ").append(
                                td.getTableName()).append(" WHERE ").append(
                                td.getKeyName()).append("=").append(
                                getDataObject().getString(td.getKeyName())).toString();
                        tcd1.setQuery(getDataBase(), sTmpSql);
                        tcd1.executeQuery();
                        tcd = tcd1;
                    } else
                        if (getDataObject().isPostEvent()
                                && (((Object) (getDataObject())) instanceof tcLinkDataObj)
                                && (getDataObject().isInserting() || getDataObject()
                                        .isUpdating())) {
                            tcLinkDataObj ld = (tcLinkDataObj) ((Object) (getDataObject()));
                            String[] saKeyNames = ld.getKeyNames();
                            String[] saKeyValues = ld.getKeyValues();
                            tcDataSet tcd1 = new tcDataSet();
                            String sTmpSql = (new StringBuffer()).append("SELECT * FROM ").append(
                                    ld.getTableName()).append(" WHERE ").append(
                                    saKeyNames[0]).append("=").append(
                                    saKeyValues[0]).append(" AND ").append(
                                    saKeyNames[1]).append("=").append(
                                    saKeyValues[1]).toString();
                            tcd1.setQuery(getDataBase(), sTmpSql);
                            tcd1.executeQuery();
                            tcd = tcd1;
                        }
                    logger.debug(LoggerMessages.getMessage(
                            "DataMethodDebug",
                            "tcAdpEvent/updateDataObjectFieldValue",
                            (new StringBuffer()).append(
                                    "Extracted Data Set has ").append(
                                    tcd.getRowCount()).append(" rows")
                                    .toString(), ""));
                    String sObjectClassname = ((Object) (getDataObject()))
                            .getClass().getName();
                    // Table name is the simple class name without its "tc" prefix
                    String sTableName = sObjectClassname.substring(sObjectClassname
                            .lastIndexOf('.') + 3, sObjectClassname.length());
                    if (sTableName.equalsIgnoreCase("UDPROCESS")
                            || sTableName.equalsIgnoreCase("UDOBJECT")) {
                        if (((Object) (getDataObject())) instanceof tcLinkDataObj) {
                            sTableName = ((tcLinkDataObj) ((Object) (getDataObject())))
                                    .getTableName();
                        } else
                            if (((Object) (getDataObject())) instanceof tcTableDataObj) {
                                sTableName = ((tcTableDataObj) ((Object) (getDataObject())))
                                        .getTableName();
                            }
                    }
                    Vector vKeyNames = new Vector();
                    if (isSDKDataObject()) {
                        vKeyNames = getSDKDataObjectKeys();
                    } else {
                        vKeyNames
                                .addElement((new StringBuffer()).append(
                                        sTableName.toLowerCase()).append("_key")
                                        .toString());
                    }
                    updateDataSetValuePost(tcd, sTableName
                            .toUpperCase(), vKeyNames, sAdpFieldName,
                            sAdpValue);
                }
        } catch (tcAdapterTaskException ae) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpEvent/updateDataObjectFieldValue",
                    ae.getMessage()), ae);
            throw ae;
        } catch (Exception e) {
            logger
                    .error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcAdpEvent/updateDataObjectFieldValue",
                                    (new StringBuffer())
                                            .append(
                                                    "Adapter Execution Error:: updateDataObject: error updating ")
                                            .append(sAdpFieldName).toString()));

            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpEvent/updateDataObjectFieldValue", e.getMessage()),
                    e);
            throw new tcAdapterTaskException(isAdpName, "", e.getMessage(),
                    (new StringBuffer())
                            .append(
                                    "Adapter Execution Error:: updateDataObject: error updating ")
                            .append(sAdpFieldName).toString(), "");

        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAdpEvent/updateDataObjectFieldValue"));
    }

    private void setDataObjFieldValue(String sAdpFieldName)
            throws Exception, tcAdapterTaskException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAdpEvent/setDataObjFieldValue"));
        String sAdpValue = sAdpRetVal;
        try {
            int nVariant = getDataObject().getDataType(sAdpFieldName);
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/setDataObjFieldValue", "field", sAdpFieldName));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/setDataObjFieldValue", "Value", sAdpValue));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/setDataObjFieldValue", "variant",
                    (new StringBuffer()).append("").append(nVariant)
                            .toString()));
            switch (nVariant) {
            case 10:
                getDataObject().setString(sAdpFieldName, sAdpValue);
                break;

            case 2:
                getDataObject().setByte(sAdpFieldName, Byte.parseByte(sAdpValue));
                break;

            case 9:
                getDataObject().setShort(sAdpFieldName, Short
                        .parseShort(sAdpValue));
                break;

            case 7:
                getDataObject().setInt(sAdpFieldName, Integer
                        .parseInt(sAdpValue));
                break;

            case 6:
                getDataObject()
                        .setFloat(sAdpFieldName, Float.parseFloat(sAdpValue));
                break;

            case 5:
                getDataObject().setDouble(sAdpFieldName, Double
                        .parseDouble(sAdpValue));
                break;

            case 8:
                getDataObject()
                        .setLong(sAdpFieldName, Long.parseLong(sAdpValue));
                break;

            case 4:
                getDataObject().setDate(sAdpFieldName,
                        new Date(Long.parseLong(sAdpValue)));
                break;

            case 11:
                java.util.Date dtTmp = tcDateFormatter.unformat(sAdpValue, getDataBase());
                Time tmTmp = new Time(dtTmp.getTime());
                getDataObject().setTime(sAdpFieldName, tmTmp);
                break;

            case 1:
                getDataObject().setBoolean(sAdpFieldName,
                        Boolean.parseBoolean(sAdpValue));
                break;

            case 12:
                getDataObject().setTimestamp(sAdpFieldName,
                        new Timestamp(Long.parseLong(sAdpValue)));
                break;

            case 3:
                return;

            default:
                logger
                        .error(LoggerMessages
                                .getMessage(
                                        "ErrorMethodDebug",
                                        "tcAdpEvent/setDataObjFieldValue",
                                        "Adapter Execution Error:: setDataObjFieldValue. Unrecognized variant type."));
                throw new tcAdapterTaskException(
                        isAdpName,
                        "",
                        "INTERNAL_ERROR",
                        "Adapter Execution Error:: setDataObjFieldValue. Unrecognized variant type.",
                        "");

            }
        } catch (tcAdapterTaskException tte) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpEvent/setDataObjFieldValue", tte.getMessage()), tte);
            throw tte;
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpEvent/setDataObjFieldValue", e.getMessage()), e);
            logger
                    .error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcAdpEvent/setDataObjFieldValue",
                                    "Adapter Execution Error:: setDataObjFieldValue. No further information is available."));
            throw new tcAdapterTaskException(
                    isAdpName,
                    "",
                    e.getMessage(),
                    "Adapter Execution Error:: setDataObjFieldValue. No further information is available.",
                    "");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAdpEvent/setDataObjFieldValue"));
    }

    private void updateDataSetValuePost(tcDataSet tcD, String sTableName,
            Vector vKeyName, String sAdpFieldName, String sAdpValue)
            throws Exception, tcAdapterTaskException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAdpEvent/updateDataSetValuePost"));
        try {
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/updateDataSetValuePost", "Table Name",
                    sTableName));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/updateDataSetValuePost", "Field Name",
                    sAdpFieldName));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/updateDataSetValuePost", "Value", sAdpValue));
            int nVariant = tcD.getDataType(sAdpFieldName);
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/updateDataSetValuePost", "variant",
                    (new StringBuffer()).append("").append(nVariant)
                            .toString()));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/updateDataSetValuePost", "keys", vKeyName
                            .toString()));
            switch (nVariant) {
            case 10:
                tcD.setString(sAdpFieldName, sAdpValue);
                break;

            case 2:
                tcD.setByte(sAdpFieldName, Byte.parseByte(sAdpValue));
                break;

            case 9:
                tcD.setShort(sAdpFieldName, Short.parseShort(sAdpValue));
                break;

            case 7:
                tcD.setInt(sAdpFieldName, Integer.parseInt(sAdpValue));
                break;

            case 6:
                tcD.setFloat(sAdpFieldName, Float.parseFloat(sAdpValue));
                break;

            case 5:
                tcD.setDouble(sAdpFieldName, Double.parseDouble(sAdpValue));
                break;

            case 8:
                tcD.setLong(sAdpFieldName, Long.parseLong(sAdpValue));
                break;

            case 4:
                tcD.setDate(sAdpFieldName, new Date(Long.parseLong(sAdpValue)));
                break;

            case 11:
                java.util.Date dtTmp = tcDateFormatter.unformat(sAdpValue, getDataBase());
                Time tmTmp = new Time(dtTmp.getTime());
                tcD.setTime(sAdpFieldName, tmTmp);
                break;

            case 1:
                tcD.setBoolean(sAdpFieldName, Boolean.parseBoolean(sAdpValue));
                break;

            case 12:
                java.util.Date dtTmp1 = tcDateFormatter.unformat(sAdpValue, getDataBase());
                Timestamp tTmp = new Timestamp(dtTmp1.getTime());
                tcD.setTimestamp(sAdpFieldName, tTmp);
                break;

            case 3:
                return;

            default:
                break;

            }
            Vector vKeyValues = new Vector();
            for (Enumeration e = vKeyName.elements(); e.hasMoreElements(); vKeyValues
                    .addElement(tcD.getString((String) e.nextElement())))
                ;
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/updateDataSetValuePost", "Key Values",
                    vKeyValues.toString()));
            String[] saKeyNames = new String[vKeyValues.size()];
            vKeyValues.copyInto(saKeyNames);
            String sRowVer = (new StringBuffer()).append(sTableName.toLowerCase())
                    .append("_rowver").toString();
            String sKey = (new StringBuffer()).append(sTableName.toLowerCase())
                    .append("_key").toString();
            if (sTableName.startsWith("UD_")) {
                tcDataSet tcdataset3 = new tcDataSet();
                tcdataset3.setQuery(getDataBase(), (new StringBuffer())
                        .append("SELECT SDK_TYPE FROM sdk WHERE sdk_name='")
                        .append(sTableName).append("'").toString());
                tcdataset3.executeQuery();
                String sRequestKey = "";
                if (isAdpKey != null) {
                    sRequestKey = isAdpKey;
                }
                AuditEngine instance = AuditEngine.getAuditEngine(getDataBase());
                if (tcdataset3.getString("sdk_type").equalsIgnoreCase("P")) {
                    Vector vData = getUDProcessData(sTableName, sKey, tcD
                            .getSqlText("orc_key"));
                    String[] saKey = (String[]) vData.elementAt(0);
                    String[] saVal = (String[]) vData.elementAt(1);
                    tcUDProcess tcud = new tcUDProcess(getDataObject(),
                            sTableName, tcD.getString("orc_key"), sKey, tcD
                                    .getString(sKey), saKey, saVal, tcD
                                    .getByteArray(sRowVer));
                    if (tcD.getDataType(sAdpFieldName) == 4) {
                        tcud.setDate(sAdpFieldName, new Date(Long
                                .parseLong(sAdpValue)));
                    } else {
                        tcud.setString(sAdpFieldName, sAdpValue);
                    }
                    instance.pushReason("Adapter", Long.parseLong(sRequestKey));
                    if (!tcud.save()) {
                        instance.popReason();
                        logger
                                .error(LoggerMessages
                                        .getMessage(
                                                "ErrorMethodDebug",
                                                "tcAdpEvent/updateDataSetValuePost",
                                                (new StringBuffer())
                                                        .append(
                                                                "Adapter Execution Error: error on save to the ")
                                                        .append(sTableName)
                                                        .append(" table.")
                                                        .toString()));
                        throw new tcAdapterTaskException(isAdpName, "",
                                "DATABASE_ERROR",
                                (new StringBuffer())
                                        .append(
                                                "Adapter Execution Error: error on save to the ")
                                        .append(sTableName).append(" table.")
                                        .toString(), "");
                    }
                    instance.popReason();
                } else
                    if (tcdataset3.getString("sdk_type").equalsIgnoreCase(
                            "O")) {
                        Vector vData = getUDObjectData(sTableName, sKey, tcD
                                .getSqlText("obi_key"));
                        String[] saKey = (String[]) vData.elementAt(0);
                        long[] laVal = (long[]) vData.elementAt(1);
                        byte[] baRowver = (byte[]) vData.elementAt(2);
                        tcUDObject tcud = new tcUDObject(getDataObject(),
                                sTableName, sKey, tcD.getLong(sKey), saKey,
                                laVal, baRowver);
                        if (tcD.getDataType(sAdpFieldName) == 4) {
                            tcud.setDate(sAdpFieldName, new Date(Long
                                    .parseLong(sAdpValue)));
                        } else {
                            tcud.setString(sAdpFieldName, sAdpValue);
                        }
                        instance.pushReason("Adapter", Long.parseLong(sRequestKey));
                        if (!tcud.save()) {
                            instance.popReason();
                            logger
                                    .error(LoggerMessages
                                            .getMessage(
                                                    "ErrorMethodDebug",
                                                    "tcAdpEvent/updateDataSetValuePost",
                                                    (new StringBuffer())
                                                            .append(
                                                                    "Adapter Execution Error: error on post-update of field  ")
                                                            .append(
                                                                    sAdpFieldName)
                                                            .append(
                                                                    " for the ")
                                                            .append(sTableName)
                                                            .append(" table.")
                                                            .toString()));
                            throw new tcAdapterTaskException(isAdpName, "",
                                    "DATABASE_ERROR",
                                    (new StringBuffer())
                                            .append(
                                                    "Adapter Execution Error: error on post-update of field  ")
                                            .append(sAdpFieldName).append(
                                                    " for the ").append(
                                                    sTableName).append(
                                                    " table.").toString(), "");
                        }
                        instance.popReason();
                    } else {
                        logger
                                .error(LoggerMessages
                                        .getMessage(
                                                "ErrorMethodDebug",
                                                "tcAdpEvent/updateDataSetValuePost",
                                                (new StringBuffer())
                                                        .append(
                                                                "Adapter Execution Error: Do not support object type ")
                                                        .append(
                                                                tcdataset3
                                                                        .getString("sdk_type"))
                                                        .append(
                                                                " for user defined table ")
                                                        .append(sTableName)
                                                        .append(".")
                                                        .toString()));
                        throw new tcAdapterTaskException(isAdpName, "",
                                "DATABASE_ERROR",
                                (new StringBuffer())
                                        .append(
                                                "Adapter Execution Error: Do not support object type ")
                                        .append(tcdataset3
                                                .getString("sdk_type"))
                                        .append(
                                                " for user defined table ")
                                        .append(sTableName).append(".")
                                        .toString(), "");
                    }
            } else {
                String sClassName = (new StringBuffer())
                        .append("com.selmedor.xl.dataobj.tc").append(
                                sTableName.toUpperCase()).toString();
                tcClientServerData tccsd = new tcClientServerData(
                        getDataObject());
                tcClientServerDataSingle tccsds = new tcClientServerDataSingle(
                        tccsd);
                tccsds.initialize(sClassName, tcD, saKeyNames, tcD
                        .getByteArray(sRowVer));
                if (!tccsds.save()) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAdpEvent/updateDataSetValuePost", (new StringBuffer())
                                    .append(
                                            "Adapter Execution Error: updateDataObjFieldValuePost: error updating ")
                                    .append(sAdpFieldName).toString()));
                    throw new tcAdapterTaskException(isAdpName, "",
                            "DATABASE_ERROR", (new StringBuffer())
                                    .append(
                                            "Adapter Execution Error: updateDataObjFieldValuePost: error updating ")
                                    .append(sAdpFieldName).toString(), "");
                }
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpEvent/updateDataSetValuePost", (new StringBuffer())
                            .append(
                                    "Adapter Execution Error: updateDataObjFieldValuePost: error updating ")
                            .append(sAdpFieldName).toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpEvent/updateDataSetValuePost", e.getMessage()), e);
            throw new tcAdapterTaskException(isAdpName, "", e.getMessage(),
                    (new StringBuffer())
                            .append(
                                    "Adapter Execution Error: updateDataObjFieldValuePost: error updating ")
                            .append(sAdpFieldName).toString(), "");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAdpEvent/updateDataSetValuePost"));
    }

    private Vector getUDProcessData(String sTableName, String sKey,
            String sOrcKey) throws Exception {
        tcDataSet td = new tcDataSet();
        String sTmpSql = (new StringBuffer()).append("SELECT * FROM ").append(sTableName).append(
                " WHERE orc_key=").append(sOrcKey).toString();
        td.setQuery(getDataBase(), sTmpSql);
        td.executeQuery();
        Vector vTempKeys = new Vector();
        Vector vTempValues = new Vector();
        for (int i = 0; i < td.getColumnCount(); i++) {
            if (!td.getColumnName(i).toUpperCase().endsWith("_KEY")
                    || td.getColumnName(i).equalsIgnoreCase(sKey)
                    || td.getString(td.getColumnName(i)).equals("")
                    || td.getColumnName(i).equals(""))
                continue;
            vTempKeys.add(td.getColumnName(i));
            vTempValues.add(td.getString(td.getColumnName(i)));
        }

        String[] saKeys = new String[vTempKeys.size()];
        String[] saValues = new String[vTempValues.size()];
        for (int i = 0; i < vTempValues.size(); i++) {
            saKeys[i] = (String) vTempKeys.elementAt(i);
            saValues[i] = (String) vTempValues.elementAt(i);
        }

        Vector vDataToReturn = new Vector();
        vDataToReturn.add(saKeys);
        vDataToReturn.add(saValues);
        return vDataToReturn;
    }

    private Vector getUDObjectData(String sTableName, String sKey,
            String sObiKey) throws Exception {
        tcDataSet td = new tcDataSet();
        String sTmpSql = (new StringBuffer()).append("SELECT * FROM ").append(sTableName).append(
                " WHERE obi_key=").append(sObiKey).toString();
        td.setQuery(getDataBase(), sTmpSql);
        td.executeQuery();
        Vector vTempKeys = new Vector();
        Vector vTempValues = new Vector();
        for (int i = 0; i < td.getColumnCount(); i++) {
            if (!td.getColumnName(i).toUpperCase().endsWith("_KEY")
                    || td.getColumnName(i).equalsIgnoreCase(sKey)
                    || td.getString(td.getColumnName(i)).equals("")
                    || td.getColumnName(i).equals(""))
                continue;
            vTempKeys.add(td.getColumnName(i));
            vTempValues.add(td.getString(td.getColumnName(i)));
        }

        String[] saKeys = new String[vTempKeys.size()];
        long[] laValues = new long[vTempValues.size()];
        for (int i = 0; i < vTempValues.size(); i++) {
            saKeys[i] = (String) vTempKeys.elementAt(i);
            laValues[i] = Long.parseLong((String) vTempValues.elementAt(i));
        }

        Vector vDataToReturn = new Vector();
        vDataToReturn.add(saKeys);
        vDataToReturn.add(laValues);
        byte abRowver[] = td.getByteArray((new StringBuffer()).append(
                sTableName.toUpperCase()).append("_ROWVER").toString());
        vDataToReturn.add(abRowver);
        return vDataToReturn;
    }

    private static Logger logger = Logger.getLogger("Xellerate.Adapters");
    private String sAdpRetVal = "";
    public String isAdpKey = "";
    public String isAdpName = "";

}
