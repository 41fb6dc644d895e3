package com.selmedor.xl.adapterfactory.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.client.events.tcBaseEvent;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.util.tcAdapterTaskException;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.sql.Date;
import java.util.Vector;

/**
 * Base for adapter events that read typed values from the process form, the object form or the
 * event's data object, and write values back to the process and object form tables.
 */
public abstract class tcAdpEvent extends tcBaseEvent {

    private static Logger logger = Logger.getLogger("Xellerate.Adapters");

    /**
     * Passed as the adapter name to every tcAdapterTaskException thrown in this class; it stays
     * empty unless a subclass or caller assigns it.
     */
    public String isAdpName = "";  // The name of the adapter

    // NOTE: The table name that the process form refers to
    private String isProcessTable = "";

    // NOTE: The table name that the object form refers to
    private String isObjectTable = "";

    // NOTE: The flag used to determine if the contents of sch_note is the map's old value. 1 - yes 0 - no.
    private String sTempMapOldValue = "0";

    /**
     * This just performs the checking and typing of the value.
     *
     * @param psDataType        the type that we want the value to be
     * @param psValue           the string we want converted
     * @return Object           the value expressed as the proper type
     * @exception Exception     conversion errors or an unrecognized type
     */
    private Object convertToType(String psDataType, String psValue) throws Exception {
        Object oTemp = null;

        // String input is returned untouched; the numeric constructors below throw
        // NumberFormatException on text such as "12a".
        if (psDataType.equals("String")) {
            return psValue;
        } else if (psDataType.equals("Integer")) {
            oTemp = new Integer(psValue);
        } else if (psDataType.equals("Byte")) {
            oTemp = new Byte(psValue);
        } else if (psDataType.equals("Short")) {
            oTemp = new Short(psValue);
        } else if (psDataType.equals("Float")) {
            oTemp = new Float(psValue);
        } else if (psDataType.equals("Double")) {
            oTemp = new Double(psValue);
        } else if (psDataType.equals("Long")) {
            oTemp = new Long(psValue);
        } else if (psDataType.equals("Date")) {
            // The text is parsed in the date format of the current database, then kept as
            // java.sql.Date with the same millisecond value.
            java.util.Date utilTemp = tcDateFormatter.unformat(psValue, getDataBase());

            oTemp = new java.sql.Date(utilTemp.getTime());
        } else if (psDataType.equals("Boolean")) {
            // This calls getbooleanFromString, a separate method from getBooleanFromString used by
            // the dataset readers.
            oTemp = new Boolean(getbooleanFromString(psValue));
        } else if (psDataType.equals("Character")) {
            // Only the first character is kept; empty psValue throws
            // StringIndexOutOfBoundsException.
            oTemp = new Character(psValue.charAt(0));
        } else {
            // Type names are matched case-sensitively; any unlisted name is logged and raised as
            // INTERNAL_ERROR.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/convertToType", "Unrecognized type: " + psDataType));
            throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR", "Unrecognized type: " + psDataType, "");
        }

        return oTemp;
    }

    /**
     * Reads a field value from the given dataset and expresses it as the requested type.
     *
     * @param poDataSet        the dataset to read the value from
     * @param psFieldName      name of the field from dataset
     * @param psMapSourceDataType the type that we want the value to be
     *
     * @return the value from the dataset
     */
    private Object convertToType(tcDataSet poDataSet, String psFieldName, String psMapSourceDataType) throws Exception {
        // Unlike getDataSetFieldValue, this reads the given dataset at its current row, does no
        // row-count check, does not wrap errors, and matches type names case-sensitively.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/convertToType"));

        int varType = poDataSet.getDataType(psFieldName);
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/convertToType", "Variant Type for " + psFieldName + " = " + varType, ""));

        Object v = null;

        switch(varType) {

            case 1: // boolean

                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/convertToType",
                        "Value of boolean field poDataSet.getBoolean = " + new Boolean(poDataSet.getBoolean(psFieldName)),""));

                boolean bTemp = poDataSet.getBoolean(psFieldName);
                return bTemp ? Boolean.TRUE : Boolean.FALSE;

            case 2: // byte
                byte byteTemp = poDataSet.getByte(psFieldName);
                v = new Byte(byteTemp);
                break;

            case 3: { // byte array
                byte byteArrayTemp[] = poDataSet.getByteArray(psFieldName);

                if (psMapSourceDataType.equals("Byte")) {
                    if (byteArrayTemp.length == 0)
                        return null;
                    else
                        return new Byte(byteArrayTemp[0]);
                } else
                    return byteArrayTemp;
            }
            // The date is returned as is, whatever type was requested.
            case 4: // date
                Date dTemp = poDataSet.getDate(psFieldName);
                return dTemp;

            case 5: // double
                double doubleTemp = poDataSet.getDouble(psFieldName);
                v = new Double(doubleTemp);
                break;

            case 6: // float
                float floatTemp = poDataSet.getFloat(psFieldName);
                v = new Float(floatTemp);
                break;

            case 7: // int
                int intTemp = poDataSet.getInt(psFieldName);
                v = new Integer(intTemp);
                break;

            case 8: // long
                // Integer and Short keep only the low bits, for example 70000L becomes short 4464.
                Long longTemp = new Long(poDataSet.getLong(psFieldName));

                // Allow to convert to int from from long
                if (psMapSourceDataType.equals("Integer"))
                    return new Integer(longTemp.intValue());
                else if (psMapSourceDataType.equals("Short"))
                    return new Short(longTemp.shortValue());
                else if (psMapSourceDataType.equals("String"))
                    return longTemp.toString();
                else
                    return longTemp;

            case 9: // short
                short shortTemp = poDataSet.getShort(psFieldName);
                v = new Short(shortTemp);
                break;

            case 10: // string
                String stringTemp = new String(poDataSet.getString(psFieldName));

                // An empty string is returned before any conversion, so a Character request never
                // reaches charAt(0) on empty text.
                if (stringTemp.length() == 0)
                    return "";

                if (psMapSourceDataType.equals("Character"))
                    return new Character(stringTemp.charAt(0));
                else if (psMapSourceDataType.equals("Boolean"))
                    return getBooleanFromString(stringTemp);
                else
                    return stringTemp;

            case 11: // time
                long timeTemp = poDataSet.getLong(psFieldName);
                v = new java.sql.Date(timeTemp);
                break;

            case 12: // timestamp
                Date tsTemp = poDataSet.getDate(psFieldName);
                return tsTemp;

            default:
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getDataSetFieldValue", "Unknown variant type: " + varType + " for field " + psFieldName));
                throw new tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Unknown variant type: " + varType + " for field " + psFieldName, "");
        }

        return v;
    }

    /**
     * Reads a field value from the given dataset, or from the process table when no dataset is given.
     *
     * @param poDataSet        if you want to get this value from a dataset, pass the dataset here
     * @param psFieldName      name of the field from dataset
     * @param psMapSourceDataType the type that we want the value to be
     *
     * @return the value from the database
     */
    private Object getDataSetFieldValue(tcDataSet poDataSet, String psFieldName, String psMapSourceDataType) throws Exception, tcAdapterTaskException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getDataSetFieldValue"));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataSetFieldValue", "psFieldName", psFieldName));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataSetFieldValue", "psMapSourceDataType", psMapSourceDataType));

        try {
            tcDataSet oTempDS = null;

            // sch_note holds the map's old value
            if (sTempMapOldValue.equals("1")) {
                // When the flag is "1", the sch_note text is returned as a String whatever
                // psMapSourceDataType asks for, and poDataSet is not read.
                return this.getDataObject().getString("sch_note");
            }

            // With no dataset given, the process table is queried by the data object's orc_key and
            // only row 0 is used.
            if (poDataSet == null) {
                logger.debug("tcAdpEvent/getDataSetFieldValue poDataSet is null");

                String sName = "";
                sName = "select * from " + isProcessTable + " where orc_key = " + this.getDataObject().getString("orc_key");

                oTempDS = new tcDataSet();
                oTempDS.setQuery(getDataBase(), sName);

                oTempDS.executeQuery();
                oTempDS.goToRow(0);
            } else
                oTempDS = poDataSet;

            // An empty result yields null rather than an exception, so callers must accept a null
            // value.
            if (oTempDS.getRowCount() <= 0)
                return null;

            int varType = oTempDS.getDataType(psFieldName);
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataSetFieldValue", "Variant Type for " + psFieldName + " = " + varType, ""));

            switch(varType) {

                case 1: // boolean

                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataSetFieldValue",
                            "Value of boolean field moProcessDS.getBoolean = " + new Boolean(oTempDS.getBoolean(psFieldName)),""));

                    boolean bTemp = oTempDS.getBoolean(psFieldName);
                    return new Boolean(bTemp);

                case 2: // byte
                    byte byteTemp = oTempDS.getByte(psFieldName);
                    return new Byte(byteTemp);

                // For a "Byte" request only the first element is returned, and an empty array
                // gives null instead of a Byte.
                case 3: { // byte array
                    byte byteArrayTemp[] = oTempDS.getByteArray(psFieldName);
                    if (psMapSourceDataType.equalsIgnoreCase("Byte"))
                    {
                        if (byteArrayTemp.length == 0)
                            return null;
                        else
                            return new Byte(byteArrayTemp[0]);
                    } else
                        return byteArrayTemp;
                }
                // A date converts only to String, Date, Object or Long; any other requested type
                // throws DATA_ERROR.
                case 4: // date
                    if (psMapSourceDataType.equalsIgnoreCase("String")) {
                        return oTempDS.getDate(psFieldName).toString();
                    } else if (psMapSourceDataType.equals("Date") || psMapSourceDataType.equals("Object"))
                    {
                        return oTempDS.getDate(psFieldName);
                    } else if (psMapSourceDataType.equals("Long")) {
                        return new Long(oTempDS.getLong(psFieldName));
                    } else {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getDataSetFieldValue", "Could not convert date value to the given " + psMapSourceDataType + " type"));
                        throw new tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Could not convert date value to the given " + psMapSourceDataType + " type", "");
                    }

                case 5: // double
                    double doubleTemp = oTempDS.getDouble(psFieldName);
                    return new Double(doubleTemp);

                case 6: // float
                    float floatTemp = oTempDS.getFloat(psFieldName);
                    return new Float(floatTemp);

                case 7: // int
                    int intTemp = oTempDS.getInt(psFieldName);
                    return new Integer(intTemp);

                // Narrowing keeps only the low bits, so 4294967297L becomes int 1 and 70000L
                // becomes short 4464.
                case 8: // long
                    Long longTemp = new Long(oTempDS.getLong(psFieldName));

                    // Allow to convert to int from long
                    if (psMapSourceDataType.equals("Integer") || psMapSourceDataType.equals("int"))
                        return new Integer(longTemp.intValue());
                    else if (psMapSourceDataType.equalsIgnoreCase("Short"))
                        return new Short(longTemp.shortValue());
                    else if (psMapSourceDataType.equalsIgnoreCase("String"))
                        return longTemp.toString();
                    else
                        return longTemp;

                case 9: // short
                    short shortTemp = oTempDS.getShort(psFieldName);

                    return new Short(shortTemp);

                // An empty string is returned as "" even when Character or Boolean is requested,
                // so charAt(0) below never sees an empty string.
                case 10: // string
                    String stringTemp = new String(oTempDS.getString(psFieldName));

                    if (stringTemp.length() == 0)
                        return "";

                    // "Character" and "char" are matched case-sensitively, while "Boolean" below
                    // is matched ignoring case.
                    if (psMapSourceDataType.equals("Character") || psMapSourceDataType.equals("char"))
                        return new Character(stringTemp.charAt(0));
                    else if (psMapSourceDataType.equalsIgnoreCase("Boolean"))
                        return getBooleanFromString(stringTemp);
                    else
                        return stringTemp;

                // The stored value is read as a long count of milliseconds and wrapped as
                // java.sql.Date.
                case 11: // time
                    long timeTemp = oTempDS.getLong(psFieldName);
                    return new java.sql.Date(timeTemp);

                // A String request gets the date's toString form; every other requested type gets
                // the date object itself.
                case 12: // timestamp
                    DEBUG("case TIMESTAMP");
                    if (psMapSourceDataType.equalsIgnoreCase("String")) {
                        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataSetFieldValue", "case TIMESTAMP...1", ""));
                        return oTempDS.getDate(psFieldName).toString();
                    } else {
                        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataSetFieldValue", "case TIMESTAMP...2", ""));
                        return oTempDS.getDate(psFieldName);
                    }
                    
                default:
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getDataSetFieldValue", "Unknown variant type: " + varType + " for field " + psFieldName));
                    throw new tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Unknown variant type: " + varType + " for field " + psFieldName, "");
            }
        } catch (Exception e) {
            // Every Exception raised in the try block, including the DATA_ERROR thrown by the
            // switch, is logged and replaced by an ADAPTER_ERROR naming the field and process
            // table; the original message survives only in the log.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getDataSetFieldValue", "Adapter Execution Error: could not get value for " + psFieldName + ", Table = " + isProcessTable));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getDataSetFieldValue", e.getMessage()), e);

            throw new tcAdapterTaskException(isAdpName, "", "ADAPTER_ERROR", "Adapter Execution Error: could not get value for " + psFieldName + ", Table = " + isProcessTable, "");
        }
    }

    /**
     * Updates a field at the process form level
     * This method updates the process table field specified by psFieldName with the value specified by psNewValue
     *
     * @param psFieldName name of the field
     * @param psNewValue  value to set the field to in the data set
     *
     */
    private void updateProcessFormFieldValue(String psFieldName, String psNewValue) throws Exception, tcAdapterTaskException {
        // Every row of the process table with the data object's orc_key is updated through
        // updateDataSetValuePost; with no matching rows nothing is written and no error is raised.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/updateProcessFormFieldValue"));
        String sNewFieldValue;

        sNewFieldValue = psNewValue;

        try {
            String sName = "";
            sName = "select * from " + isProcessTable + " where orc_key = " + this.getDataObject().getString("orc_key");

            tcDataSet oTempDS = new tcDataSet();
            oTempDS.setQuery(getDataBase(), sName);
            oTempDS.executeQuery();

            for (int i = 0; i < oTempDS.getRowCount(); i++) {
                oTempDS.goToRow(i);

                String sKeyName = "";
                // The key column is the lower-cased table name plus "_key", for example table
                // "UD_FOO" gives "ud_foo_key".
                sKeyName = isProcessTable.toLowerCase() + "_key";

                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateProcessFormFieldValue", "FieldName", psFieldName));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateProcessFormFieldValue", "Field Value", sNewFieldValue));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateProcessFormFieldValue", "Key Name", sKeyName));

                Vector vTemp = new Vector();
                // orc_key and the table key column are passed together as the key columns for the
                // update.
                vTemp.addElement("orc_key");
                vTemp.addElement(sKeyName);

                updateDataSetValuePost(oTempDS, isProcessTable, vTemp, psFieldName, sNewFieldValue);

                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/updateProcessFormFieldValue"));
            }

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/updateProcessFormFieldValue"));
            return;
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/updateProcessFormFieldValue", "Adapter error encountered while updating " + psFieldName));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/updateProcessFormFieldValue", ex.getMessage()), ex);
            // The original exception message becomes the error code of the rethrown
            // tcAdapterTaskException.
            throw new tcAdapterTaskException(isAdpName, "", ex.getMessage(), "Adapter error encountered while updating " + psFieldName, "");
        }
    }

    /**
     * Updates a field at the object form level
     * This method updates the object table field
     * specified by psFieldName with the value specified by psNewValue
     *
     * @param psFieldName name of the field
     * @param psNewValue  value to set the field to in the data set
     *
     */
    private void updateObjectFormFieldValue(String psFieldName, String psNewValue) throws Exception, tcAdapterTaskException {
        // The data object is cast to tcScheduleItem to get obi_key; any other data object type
        // fails the cast, and that failure is rethrown as tcAdapterTaskException below.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/updateObjectFormFieldValue"));
        String sNewFieldValue;

        sNewFieldValue = psNewValue;

        try {
            String sName = "";
            sName = "select * from " + isObjectTable + " where obi_key = " + ((tcScheduleItem) getDataObject()).getObiKey();

            tcDataSet oTempDS = new tcDataSet();
            oTempDS.setQuery(getDataBase(), sName);
            oTempDS.executeQuery();
            // Only the first row is positioned before the update is posted.
            oTempDS.goToRow(0);

            // The key column is built the same way as for the process form, lower-cased table name
            // plus "_key".
            String sKeyName = isObjectTable.toLowerCase() + "_key";

            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateObjectFormFieldValue", "FieldName", psFieldName));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateObjectFormFieldValue", "Field Value", sNewFieldValue));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateObjectFormFieldValue", "Key Name", sKeyName));

            Vector vTemp = new Vector();
            vTemp.addElement("obi_key");
            vTemp.addElement(sKeyName);

            updateDataSetValuePost(oTempDS, isObjectTable, vTemp, psFieldName, sNewFieldValue);

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/updateObjectFormFieldValue"));
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/updateObjectFormFieldValue", "Adapter error encountered while updating " + psFieldName));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/updateObjectFormFieldValue", ex.getMessage()), ex);
            throw new tcAdapterTaskException(isAdpName, "", ex.getMessage(), "Adapter error encountered while updating " + psFieldName, "");
        }

        return;
    }

    /**
     * This method determines whether the output field of the data object has been changed manually.
     *
     * @return           True if the value was changed, False if the value was not changed.
     * @exception        Database errors.
     */
    public boolean isManualChange() throws Exception, tcAdapterTaskException {
        // Compares the stored value of the out column with its current value in the data object.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/isManualChange"));
        String sDataObjName = "";
        boolean bManualChange = false;

        sDataObjName = getOutColumn();

        try {
            // Byte arrays (type 3) and unknown types fall to the default and report no change.
            switch(getDataObject().getDataType(sDataObjName))
            {

                case 1: // boolean

                    if (getDataObject().getBoolean(sDataObjName) != getDataObject().getCurrentBoolean(sDataObjName))
                        bManualChange = true;
                    break;

                case 2: // byte

                    if (getDataObject().getByte(sDataObjName) != getDataObject().getCurrentByte(sDataObjName))
                        bManualChange = true;
                    break;

                case 4: // date

                    if (getDataObject().getDate(sDataObjName) != getDataObject().getCurrentDate(sDataObjName))
                        bManualChange = true;
                    break;

                case 5: // double

                    if (getDataObject().getDouble(sDataObjName) != getDataObject().getCurrentDouble(sDataObjName))
                        bManualChange = true;
                    break;

                case 6: // float

                    if (getDataObject().getFloat(sDataObjName) != getDataObject().getCurrentFloat(sDataObjName))
                        bManualChange = true;
                    break;

                case 7: // int

                    if (getDataObject().getInt(sDataObjName) != getDataObject().getCurrentInt(sDataObjName))
                        bManualChange = true;
                    break;

                case 8: // long

                    if (getDataObject().getLong(sDataObjName) != getDataObject().getCurrentLong(sDataObjName))
                        bManualChange = true;
                    break;

                case 9: // short

                    if (getDataObject().getShort(sDataObjName) != getDataObject().getShort(sDataObjName))
                        bManualChange = true;
                    break;

                case 10: // string

                    // equals is called on the stored string, so that value must not be null; a
                    // failure here is rethrown as tcAdapterTaskException.
                    if (getDataObject().getString(sDataObjName).equals(getDataObject().getCurrentString(sDataObjName)) == false)
                        bManualChange = true;
                    break;

                case 11: // time

                    // Time and timestamp values are compared as long values.
                    if (getDataObject().getLong(sDataObjName) != getDataObject().getCurrentLong(sDataObjName))
                        bManualChange = true;
                    break;

                case 12: // timestamp
                    if (getDataObject().getLong(sDataObjName) != getDataObject().getCurrentLong(sDataObjName))
                        bManualChange = true;
                    break;

                default:
                    break;
            } // switch
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/isManualChange", "Adapter error encountered while getting value for " + sDataObjName));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/isManualChange", ex.getMessage()), ex);
            throw new tcAdapterTaskException(isAdpName, "", ex.getMessage(), "Adapter error encountered while getting value for " + sDataObjName, "");
        }

        if (bManualChange == true)
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/isManualChange", "Output field was manually changed.", ""));

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/isManualChange"));
        return bManualChange;
    }

    /**
     * Get a field value from the data object;
     * Handle all the variant types
     *
     * @param psFieldName     name of the field
     * @param psFieldDataType the adapter field data type
     *
     */
    private Object getDataObjFieldValue(String psFieldName, String psFieldDataType) throws Exception, tcAdapterTaskException{
        // Returns null for byte arrays and for unknown variant types instead of raising an error.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getDataObjFieldValue"));

        try {
            int variant = getDataObject().getDataType(psFieldName);

            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataObjFieldValue", "field", psFieldName));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataObjFieldValue", "field data type", psFieldDataType));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataObjFieldValue", "variant", variant + ""));

            switch(variant)
            {

                case 1: // boolean
                    return new Boolean(getDataObject().getBoolean(psFieldName));

                case 2: // byte
                    return new Byte(getDataObject().getByte(psFieldName));

                case 3: // byte array
                    return null;

                case 4: // date
                    return getDataObject().getDate(psFieldName);

                case 5: // double
                    return new Double(getDataObject().getDouble(psFieldName));

                case 6: // float
                    return new Float(getDataObject().getFloat(psFieldName));

                case 7: // int
                    return new Integer(getDataObject().getInt(psFieldName));

                case 8: // long
                    Long longTemp = new Long(getDataObject().getLong(psFieldName));

                    if (psFieldDataType.equals("Integer"))
                        return new Integer(longTemp.intValue());
                    else if (psFieldDataType.equals("Short"))
                        return new Short(longTemp.shortValue());
                    else if (psFieldDataType.equals("String"))
                        return longTemp.toString();
                    else
                        return longTemp;

                case 9: // short
                    return new Short(getDataObject().getShort(psFieldName));

                case 10: { // string
                    // The string is trimmed before conversion, unlike the dataset readers, which
                    // keep surrounding spaces.
                    String stringTemp = (getDataObject().getString(psFieldName)).trim();

                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataObjFieldValue",
                            "variant type = 10 (String), DataType = " + psFieldDataType + ", String value = " + stringTemp, ""));

                    if (psFieldDataType.equals("Boolean")) {
                        Boolean bValue = getBooleanFromString(stringTemp);

                        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataObjFieldValue",
                                "Returning Boolean value", bValue.toString()));
                        return bValue;
                    } else if (psFieldDataType.equals("Character")) {
                        // An empty value gives a space character, not an error.
                        if (stringTemp.length() == 0)
                            return new Character(' ');
                        else
                            return new Character(stringTemp.charAt(0));
                    } else if (psFieldDataType.equals("Database")) {
                        // The "Database" type expects numeric text; anything else throws
                        // NumberFormatException, which is rethrown as tcAdapterTaskException.
                        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataObjFieldValue",
                                "Parsing " + stringTemp + " to Long", ""));
                        return new Long(stringTemp);
                    } else
                        return stringTemp;
                }
                case 11: // time
                     // The time value is copied into a java.sql.Date with the same millisecond
                     // value.
                     return new java.sql.Date(getDataObject().getTime(psFieldName).getTime());

                case 12: // timestamp
                     java.util.Date dateTemp = getDataObject().getDate(psFieldName);
                     return dateTemp;

                // Unknown variant types leave the switch and end in the null return below.
                default:
                    break;
            } // switch
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getDataObjFieldValue", "Adapter Execution Error:: getDataObjFieldValue: error getting value for " + psFieldName));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getDataObjFieldValue", ex.getMessage()), ex);
            throw new tcAdapterTaskException(isAdpName, "", ex.getMessage(), "Adapter Execution Error:: getDataObjFieldValue: error getting value for " + psFieldName, "");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getDataObjFieldValue"));
        return null;
    }
}
