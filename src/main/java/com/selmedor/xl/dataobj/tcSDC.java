/*
 * Validates and maintains rows of the sdc table, each of which describes one column of the object
 * named by sdk_key, and keeps the physical table, the sdp property rows and related caches in step
 * with them. The tcTableDataObj save cycle drives everything. The pre-insert, pre-update and
 * pre-delete hooks choose between a user-defined path and a versioned path through
 * isUserDefinedField, report failures through handleError, and may rewrite fields before the base
 * hook runs. The post hooks rebuild the UD_ map XML, drop the database column after a delete, and
 * purge cached metadata. Two pieces of state matter across calls: isSdkKey, which must be set
 * through initialize before an insert, and ibBypassChecks, which turns blocking checks into
 * cascading deletes.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.dataobj.util.tcStructureUtil;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataobj._tcSDCIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each event override finishes by calling the matching super hook, except that eventPreDelete
 * returns before super.eventPreDelete when a check fails or the field is used in a customized
 * query.
 */
public class tcSDC extends tcTableDataObj
    implements _tcSDCIntfOperations
{

    /**
     * This constructor never calls initialize, so isSdkKey stays empty. isUserDefinedField then
     * fails to parse it, logs the error and returns false until initialize or SDC_initialize
     * supplies a key.
     */
    public tcSDC()
    {
        ibBypassChecks = false;
        // maxRowSize is the bound that validateRowLength tests with rowLength >= maxRowSize.
        // pre_USR_ColSize is the starting length that validateRowLength adds for user-defined
        // fields.
        maxRowSize = 0x1f7c;
        pre_USR_ColSize = 1736;
        insertFlagDM = false;
        super.isTableName = "sdc";
        super.isKeyName = "sdc_key";
        isSdkKey = "";
    }

    /**
     * Takes the same defaults as the public no-argument constructor, but binds the object to the
     * given server object through the base constructor.
     */
    protected tcSDC(tcOrbServerObject serverObject)
    {
        super(serverObject);
        ibBypassChecks = false;
        maxRowSize = 0x1f7c;
        pre_USR_ColSize = 1736;
        insertFlagDM = false;
        super.isTableName = "sdc";
        super.isKeyName = "sdc_key";
        isSdkKey = "";
    }

    /**
     * The field defaults are set before initialize because initialize overwrites isSdkKey with
     * sdkKey. Reversing the order would reset the key back to empty.
     */
    public tcSDC(tcOrbServerObject serverObject, String key, String sdkKey, byte rowVersion[])
    {
        super(serverObject);
        ibBypassChecks = false;
        maxRowSize = 0x1f7c;
        pre_USR_ColSize = 1736;
        insertFlagDM = false;
        super.isTableName = "sdc";
        super.isKeyName = "sdc_key";
        isSdkKey = "";
        initialize(key, sdkKey, rowVersion);
    }

    /**
     * Works like the four-argument constructor, then applies the caller's bypass flag last.
     */
    public tcSDC(tcOrbServerObject serverObject, String key, String sdkKey, byte rowVersion[], boolean bypassChecks)
    {
        super(serverObject);
        ibBypassChecks = false;
        maxRowSize = 0x1f7c;
        pre_USR_ColSize = 1736;
        insertFlagDM = false;
        super.isTableName = "sdc";
        super.isKeyName = "sdc_key";
        isSdkKey = "";
        initialize(key, sdkKey, rowVersion);
        // The assignment comes after initialize, so the value set by the caller replaces the false
        // default assigned a few lines above.
        ibBypassChecks = bypassChecks;
    }

    /**
     * Sets up a data-deployment insert: checks are bypassed, and insertFlagDM makes eventPreInsert
     * call postUpdateDU once super.eventPreInsert has run.
     */
    public void preDUSave()
    {
        setBypassChecks(true);
        insertFlagDM = true;
    }

    private void setBypassChecks(boolean bypassChecks)
    {
        ibBypassChecks = bypassChecks;
    }

    /**
     * Public entry point that delegates to initialize and adds entry and exit debug logging.
     */
    public void SDC_initialize(String key, String sdkKey, byte rowVersion[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/SDC_initialize"));
        initialize(key, sdkKey, rowVersion);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/SDC_initialize"));
    }

    /**
     * The base initialize receives the key and row version. The sdk key is kept separately in
     * isSdkKey, which isUserDefinedField and validateRowLength read, and which eventPreInsert
     * copies into sdk_key when the row has none.
     */
    public void initialize(String key, String sdkKey, byte rowVersion[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/initialize"));
        super.initialize(key, rowVersion);
        isSdkKey = sdkKey;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/initialize"));
    }

    /**
     * Runs all validation before super.eventPreInsert. Failures are reported through handleError
     * rather than by return values, so each check runs in turn.
     */
    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/eventPreInsert"));
        // An empty sdk_key column is filled from isSdkKey. When both are blank, DOBJ.SDC_NO_SDK is
        // reported.
        if(getString("sdk_key").trim().equals(""))
            if(!isSdkKey.trim().equals(""))
                setString("sdk_key", isSdkKey);
            else
            {
                handleError("DOBJ.SDC_NO_SDK");
                logger.error(LoggerMessages.getMessage("NoSdk", "tcSDC/eventPreInsert"));
            }
        // A PasswordField is always marked encrypted. eventPostInsert reads that flag to decide
        // whether to reload server properties.
        if(getString("sdc_field_type").equalsIgnoreCase("PasswordField"))
            setBoolean("sdc_encrypted", true);
        // User-defined path (sdk_type 'S'): duplicate name and label checks, name validation, and
        // row length counted with the user-defined overhead. Only after these does
        // setUserDefinedDefaults force sdc_default to "0" and the version to 0.
        if(isUserDefinedField())
        {
            checkDuplicateColumnNames();
            checkDuplicateLabelNames();
            validateSdcName();
            validateRowLength(1);
            validateLength();
            setUserDefinedDefaults();
        } else
        {
            // Blank flags default to "0". A sdc_default of "0" matters later: isActiveVersion
            // skips its lock check only for "1", and deleteColumn drops the column only for "0".
            if(getString("sdc_default").equals(""))
                setString("sdc_default", "0");
            if(getString("sdc_encrypted").equals(""))
                setString("sdc_encrypted", "0");
            // The return values are ignored here because both methods already report through
            // handleError. Bypass mode, used for data deployment, skips them entirely.
            if(!ibBypassChecks)
            {
                isActiveVersion();
                hasChildRecords();
            }
            // handleITResource must run before the length and variant checks. It rewrites
            // sdc_variant_type to long and nulls sdc_sql_length for IT resource fields, which
            // changes what validateLength and defaultMatchesVariant see.
            handleITResource();
            handleDate();
            validateRowLength(0);
            validateLength();
            // Runs after validateLength, so the length that was checked may still be raised
            // afterwards to the largest length of any version of the same column.
            validateNewVersionLength();
            defaultMatchesVariant();
            validateSdcName();
            checkFieldType();
            // Runs last because it may clear sdc_default_value when the value is not found in the
            // lookup.
            handleDefaultValueForLookupCode();
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/eventPreInsert"));
        super.eventPreInsert();
        // Set only by preDUSave. In that case the column-creation event runs straight after the
        // base insert hook.
        if(insertFlagDM)
            postUpdateDU();
    }

    /**
     * Looks up the stored sdc_name for this sdc_key, then reports true when any sdp_property_value
     * contains that name followed by a space. For example, the name UD_X matches a value
     * containing "UD_X " but not one ending in "UD_X". Query failures are logged and give false.
     */
    boolean isUsedAtCustomizedQuery()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/isUsedAtCustomizedQuery"));
        tcDataSet dataSet = new tcDataSet();
        String nameQuery = (new StringBuffer()).append("select sdc_name from sdc where sdc_key = ").append(getSqlText("sdc_key")).toString();
        dataSet.setQuery(getDataBase(), nameQuery);
        try {
            dataSet.executeQuery();
            String sdcName = dataSet.getString("sdc_name");
            // A row with no stored name, such as one not yet saved, cannot appear in a query, so
            // the method returns false.
            if(sdcName == null || sdcName.equals(""))
                return false;
            // The same dataset object is reused for the second query, so the value of sdcName is
            // read before the query is replaced.
            String usageQuery = (new StringBuffer()).append("select sdp_key from sdp where sdp_property_value like '%").append(sdcName).append(" %'").toString();
            dataSet.setQuery(getDataBase(), usageQuery);
            dataSet.executeQuery();
            if(!dataSet.isEmpty())
                return true;
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/isUsedAtCustomizedQuery", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/isUsedAtCustomizedQuery"));
        return false;
    }

    /**
     * Decides whether a delete may go ahead and removes dependent rows first. An early return
     * leaves super.eventPreDelete uncalled after the blocking check has reported its error.
     */
    protected void eventPreDelete()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/eventPreDelete"));
        if(isUserDefinedField())
        {
            // When the field appears in a customized query, the row's SQL operation is switched to
            // the given code and the method returns. Nothing else is cleaned up and the base hook
            // is skipped.
            if(isUsedAtCustomizedQuery())
            {
                setSqlOperation(0xdeadbeef);
                return;
            }
            // In bypass mode, adapter and rule references are deleted so the field can go.
            // Otherwise any such reference blocks the delete with an error naming the adapter or
            // rule.
            if(ibBypassChecks)
            {
                removeUserDefinedReferences();
            } else
            {
                if(isBeingReferenced())
                    return;
            }
            // The sdp property rows are deleted before the base hook runs, so they never outlive
            // their sdc row.
            deleteSDPs();
        } else
        if(ibBypassChecks)
        {
            removePrePopulateEntries();
            deleteSDPs();
        } else
        {
            // The checks run in order and stop at the first failure: active version, child
            // versions, data in the table, then pre-populate entries. Each one reports its own
            // error.
            if(isActiveVersion())
                return;
            if(hasChildRecords())
                return;
            if(hasDataRecords())
                return;
            if(hasPrePopulateEntries())
                return;
            deleteSDPs();
        }
        super.eventPreDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/eventPreDelete"));
    }

    /**
     * Validates an update before super.eventPreUpdate. The user-defined path skips the
     * version-lock and format checks that the versioned path applies.
     */
    protected void eventPreUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/eventPreUpdate"));
        if(getString("sdc_field_type").equalsIgnoreCase("PasswordField"))
            setBoolean("sdc_encrypted", true);
        if(!isUserDefinedField())
        {
            // The lock checks are skipped only when isSdcDefaultUpdated is true, meaning the six
            // tracked fields are unchanged and only sdc_default_value differs. A change to just
            // the default value is therefore allowed on a locked or populated version.
            if(!isSdcDefaultUpdated())
            {
                isActiveVersion();
                hasChildRecords();
                hasDataRecords();
            }
            // The order differs from eventPreInsert: the lookup default is checked before
            // handleITResource can rewrite the variant type and length.
            handleDefaultValueForLookupCode();
            handleITResource();
            handleDate();
            validateRowLength(0);
            validateLength();
            validateNewVersionLength();
            defaultMatchesVariant();
            validateSdcName();
            checkFieldType();
        } else
        {
            // A user-defined update still checks row length with the user-defined overhead and
            // checks the length rules, but it never changes the version or the default flag.
            validateRowLength(1);
            validateLength();
            // The duplicate count queries include this stored row, so they run only when the
            // trimmed name or label has actually changed. Otherwise every update would find itself
            // as a duplicate.
            if(!getString("sdc_name").trim().equals(getCurrentString("sdc_name").trim()))
                checkDuplicateColumnNames();
            if(!getString("sdc_label").trim().equals(getCurrentString("sdc_label").trim()))
                checkDuplicateLabelNames();
        }
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/eventPreUpdate"));
    }

    /**
     * After a delete, the physical column is dropped unless the field is still used in a
     * customized query. In that case the SQL operation code is set instead. The map and caches are
     * refreshed either way.
     */
    protected void eventPostDelete()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/eventPostDelete"));
        if(!isUsedAtCustomizedQuery())
        {
            deleteColumn();
        } else
        {
            setSqlOperation(0xdeadbeef);
        }
        updateSubMap();
        deleteCachedFormDefinition();
        // These categories are purged after the map update, so readers reload both the column list
        // and server properties that may now be out of date.
        CacheUtil.purgeCategory("ServerProperties");
        CacheUtil.purgeCategory("UserDefinedColumns");
        CacheUtil.purgeCategory("MetaData");
        super.eventPostDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/eventPostDelete"));
    }

    /**
     * An update can change a column's type, length or label, so the UD_ map XML and every cached
     * copy of the metadata are rebuilt.
     */
    protected void eventPostUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/eventPostUpdate"));
        updateSubMap();
        deleteCachedFormDefinition();
        CacheUtil.purgeCategory("ServerProperties");
        CacheUtil.purgeCategory("UserDefinedColumns");
        CacheUtil.purgeCategory("MetaData");
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/eventPostUpdate"));
    }

    protected void eventPostInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/eventPostInsert"));
        // Server properties are reinitialised from the database only when the new column is
        // encrypted. This happens before the ServerProperties category is purged below.
        if(getBoolean("sdc_encrypted"))
            tcServerProperties.initServerProperties(getDataBase());
        updateSubMap();
        deleteCachedFormDefinition();
        CacheUtil.purgeCategory("ServerProperties");
        CacheUtil.purgeCategory("UserDefinedColumns");
        CacheUtil.purgeCategory("MetaData");
        super.eventPostInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/eventPostInsert"));
    }

    /**
     * Rebuilds the map_xml of the map row named UD_<sdk_name>.map from every sdc row of the same
     * sdk. This applies only when the sdk has type 'S'; for other sdk types nothing is written.
     */
    protected void updateSubMap()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/updateSubMap"));
        String sdkName = null;
        String mapName = null;
        String sdkKey = getString("sdk_key");
        try
        {
            tcDataSet sdkDataSet = new tcDataSet();
            sdkDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select sdk_name from sdk where sdk_type='S' and sdk_key=").append(getSqlText("sdk_key")).toString());
            sdkDataSet.executeQuery();
            if(!sdkDataSet.isEmpty())
            {
                sdkName = sdkDataSet.getString("sdk_name");
                // For example, an sdk named ABC gives the map name UD_ABC.map.
                mapName = (new StringBuffer()).append("UD_").append(sdkName).append(".map").toString();
                String columnsXml = "";
                tcDataSet columnDataSet = new tcDataSet();
                columnDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select * from sdc where sdk_key=").append(getSqlText("sdk_key")).toString());
                try
                {
                    columnDataSet.executeQuery();
                    String variantType = "";
                    String sqlLength = "";
                    // Builds one line per column, each with a leading tab and a trailing CRLF. An
                    // int column UD_N becomes <column name='UD_N' size='19' type='DECIMAL'/>. A
                    // boolean becomes VARCHAR with size 1, a String becomes VARCHAR with its
                    // stored length, and a Date becomes TIMESTAMP with no size. Any other type
                    // keeps its variant name and stored length.
                    for(int i = 0; i < columnDataSet.getRowCount(); i++)
                    {
                        columnDataSet.goToRow(i);
                        String columnName = columnDataSet.getString("sdc_name");
                        variantType = columnDataSet.getString("sdc_variant_type");
                        sqlLength = columnDataSet.getString("sdc_sql_length");
                        if(variantType.equals("String"))
                            variantType = "VARCHAR";
                        if(variantType.equals("int") || variantType.equals("double"))
                        {
                            variantType = "DECIMAL";
                            sqlLength = "19";
                        }
                        if(variantType.equals("boolean"))
                        {
                            variantType = "VARCHAR";
                            sqlLength = "1";
                        }
                        if(variantType.equals("Date"))
                            columnsXml = (new StringBuffer()).append(columnsXml).append("\t<column name='").append(columnName).append("' type='").append("TIMESTAMP").append("'/>\r\n").toString();
                        else
                            columnsXml = (new StringBuffer()).append(columnsXml).append("\t<column name='").append(columnName).append("' size='").append(sqlLength).append("' type='").append(variantType).append("'/>\r\n").toString();
                    }

                }
                catch(Exception exception)
                {
                    // A failure while reading the columns is reported, but the map is still saved
                    // below with whatever XML had been built up to that point.
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/updateSubMap", exception.getMessage()), exception);
                    handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] {
                        "Error occurred getting structure utility additional column"
                    }, new String[0]);
                }
                tcDataSet mapDataSet = new tcDataSet();
                // The map is located by its name rather than by key. Its key and row version come
                // from the first row returned and are used to load a tcMAP for editing.
                mapDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select map_key, map_rowver from map where  map_name='").append(mapName).append("'").toString());
                mapDataSet.executeQuery();
                tcMAP map = new tcMAP(this, mapDataSet.getString("map_key"), mapDataSet.getByteArray("map_rowver"));

                // When the sdk has no columns, the XML is empty and map_xml is stored as null
                // instead of as an empty string.
                if(columnsXml.equalsIgnoreCase(""))
                    map.setNull("map_xml", true);
                else
                    map.setString("map_xml", columnsXml);
                map.save();
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/updateSubMap", e.getMessage()), e);
            handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] {
                "Error occurred getting structure utility record"
            }, new String[0]);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/updateSubMap"));
    }

    /**
     * A String or byte[] column must have a nonzero SQL length; this check returns after its
     * error. For String columns, the default value must also fit: with length 10, a default of
     * "hello world" (11 characters) fails.
     */
    private void validateLength()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/validateLength"));
        String variantType = getString("SDC_VARIANT_TYPE");
        int sqlLength = getInt("SDC_SQL_LENGTH");
        if((variantType.equals("String") || variantType.equals("byte[]")) && sqlLength == 0)
        {
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Length field must be populated for String or Byte Array fields"
            }, new String[0]);
            logger.error(LoggerMessages.getMessage("LenFldPopErr", "tcSDC/validateLength"));
            return;
        }
        // Without a default value there is nothing more to compare.
        if(isNull("SDC_DEFAULT_VALUE"))
            return;
        int defaultLength = getString("SDC_DEFAULT_VALUE").length();
        if(variantType.equals("String") && defaultLength > sqlLength)
        {
            handleError("SDC.DEFAULT_VALUE_LEN_ERROR");
            logger.error(LoggerMessages.getMessage("ValueLenError", "tcSDC/validateLength"));
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/validateLength"));
    }

    /**
     * Applies to versions of 1 or more that have a length. A length larger than the stored one is
     * kept. Otherwise it is raised to the largest length of any version of the same column in the
     * same sdk, so a column can never shrink.
     */
    private void validateNewVersionLength()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/validateNewVersionLength"));
        String version = getString("sdc_version");
        String name = getString("sdc_name");
        // sdc_version must be empty or numeric text, because Integer.valueOf is evaluated here,
        // outside the try block.
        if(!version.equals("") && Integer.valueOf(version).intValue() >= 1 && !getString("SDC_SQL_LENGTH").equals(""))
        {
            try
            {
                // Example: stored lengths are 40 for version 1 and 80 for version 2. Editing
                // version 2 to 60 fails the test 60 > 80, the MAX query returns 80, and the length
                // is set back to 80.
                if(getInt("sdc_sql_length") > getCurrentInt("sdc_sql_length"))
                    return;
                tcDataSet dataSet = new tcDataSet();
                dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select MAX(sdc_sql_length) as MAX_LEN from sdc where sdc_name=").append(getSqlText("sdc_name")).append(" and sdk_key=").append(getSqlText("sdk_key")).toString());
                dataSet.executeQuery();
                // The MAX query returns 0 or less when no other row has a length, and the value
                // set on the row is then left as it is.
                if(dataSet.getInt("MAX_LEN") > 0)
                    setInt("sdc_sql_length", dataSet.getInt("MAX_LEN"));
            }
            catch(Exception exception)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/validateNewVersionLength", exception.getMessage()), exception);
                handleError("DOBJ.GEN_ERROR", new String[] {
                    (new StringBuffer()).append("An error has occurred while validating the length of the ").append(name).append(" field.").toString()
                }, new String[] {
                    "Contact your system administrator."
                }, exception);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/validateNewVersionLength"));
    }


    /**
     * For ITResourceLookupField, the column always becomes a long with no SQL length, and a given
     * default must match an existing svr_name. A count below 1 reports that the IT resource does
     * not exist.
     */
    private void handleITResource()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/handleITResource"));
        if(getString("sdc_field_type").trim().equals("ITResourceLookupField"))
        {
            if(!getString("sdc_variant_type").trim().equals("long"))
                setString("sdc_variant_type", "long");
            if(!isNull("sdc_sql_length"))
                setNull("sdc_sql_length", true);
            if(!isNull("sdc_default_value"))
            {
                try
                {
                    tcDataSet dataSet = new tcDataSet();
                    dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as counter from svr where svr_name=").append(getSqlText("sdc_default_value")).toString());
                    dataSet.executeQuery();
                    if(dataSet.getInt("counter") < 1)
                    {
                        handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] {
                            "Specified IT Resource does not exist"
                        }, new String[0]);
                        logger.error(LoggerMessages.getMessage("SysValidationErr", "tcSDC/handleITResource"));
                    }
                }
                catch(Exception exception)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/handleITResource", exception.getMessage()), exception);
                    handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] {
                        "Error occurred checking the default IT Resource specified"
                    }, new String[0]);
                }
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/handleITResource"));
    }

    /**
     * For a LookupField, finds the Lookup Code or Lookup Query property of this column's name and
     * version. Only a Lookup Code is checked further: the default must appear as a decoded value
     * of that lookup. A Lookup Query default is accepted without a check.
     */
    private void handleDefaultValueForLookupCode()
    {
        String defaultvalue = getString("SDC_DEFAULT_VALUE");
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/handleDefaultValueForLookupCode"));
        if(getString("sdc_field_type").trim().equals("LookupField"))
        {
            String version = getString("sdc_version");
            String name = getString("sdc_name");
            String key = getString("sdk_key");
            try
            {
                tcDataSet dataSet = new tcDataSet();
                dataSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT sdc.sdc_name, sdp.sdp_key, sdp.sdp_property_name, sdp.sdp_property_value " +
                        " FROM sdk sdk LEFT OUTER JOIN sdc sdc ON sdk.sdk_key = sdc.sdk_key LEFT OUTER JOIN sdp sdp ON sdc.sdc_key = sdp.sdc_key " +
                        " WHERE sdc.sdc_key = sdp.sdc_key AND sdk.sdk_key = ").append(getSqlText("sdk_key")).append(" AND sdc.sdc_name = ").append(getSqlText("sdc_name")).append(" AND " +
                                "sdc.sdc_version = ").append(getSqlText("sdc_version")).append(" AND sdp.SDP_PROPERTY_NAME IN ('Lookup Code','Lookup Query')").toString());
                dataSet.executeQuery();
                String property = dataSet.getString("sdp_property_name");
                // Only the first row of the joined result is examined. If it holds a Lookup Query
                // property, no check is made even when a Lookup Code row also exists.
                if(dataSet.getString("sdp_property_name").equals("Lookup Code") && !isNull("sdc_default_value"))
                {
                    String lookupCode = dataSet.getString("sdp_property_value");
                    tcDataSet lookupDataSet = new tcDataSet();
                    lookupDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select distinct lkv.LKV_DECODED  from   lku , lkv where  lku.lku_key = lkv.lku_key  and lku.LKU_TYPE_STRING_KEY = ('" +
                            lookupCode).append("') ").append(" and lkv.LKV_DECODED = ").append(getSqlText("sdc_default_value")).toString());
                    lookupDataSet.executeQuery();
                    // A default missing from the lookup is blanked before the error is reported,
                    // so the row no longer carries the invalid value.
                    if(lookupDataSet.getRowCount() < 1){
                        setString("sdc_default_value","");
                        handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] {
                            "Specified Default values does not exist in lookup. For reference  click on preview button ."
                        }, new String[0]);
                        logger.error(LoggerMessages.getMessage("SysValidationErr", "tcSDC/handleITResource"));
                    }
                }
            }
            catch(Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/handleITResource", e.getMessage()), e);
                handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] {
                    "Error occurred checking the default lookup value specified"
                }, new String[0]);
            }

        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/handleITResource"));
    }

    /**
     * For the date field types, a String-typed column needs at least 30 characters, and any
     * default must parse as M/d/yyyy.
     */
    private void handleDate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/handleDate"));
        if(getString("sdc_field_type").trim().equals("DateFieldDlg") || getString("sdc_field_type").trim().equals("DODateField"))
        {
            if(getString("sdc_variant_type").trim().equals("String") && getInt("sdc_sql_length") < 30)
            {
                handleError("DOBJ.SDC_DATE_STRING_LENGTH");
                logger.error(LoggerMessages.getMessage("DateStringLength", "tcSDC/handleDate"));
            }
            if(!isNull("sdc_default_value"))
            {
                // Non-lenient parsing rejects impossible dates. "5/21/2002" is accepted,
                // "13/1/2002" throws because there is no month 13, and "2002-05-21" throws because
                // it is not in the pattern.
                SimpleDateFormat dateFormat = new SimpleDateFormat("M/d/yyyy");
                dateFormat.setLenient(false);
                Date date = null;
                try
                {
                    date = dateFormat.parse(getString("sdc_default_value"));
                }
                catch(ParseException e)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/handleDate", e.getMessage()), e);
                    handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] {
                        "Default Value must be a date in the M/D/YYYY (5/21/2002) format"
                    }, new String[0]);
                    return;
                }
                if(date == null)
                {
                    handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] {
                        "Default Value must be a date in the M/D/YYYY (5/21/2002) format"
                    }, new String[0]);
                    logger.error(LoggerMessages.getMessage("IncorrectFormat", "tcSDC/handleDate"));
                }
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/handleDate"));
    }

    // Validates that the default value, if one is given, matches the variant type.
    private void defaultMatchesVariant()
    {
        // valid starts true, so variant types not listed below, such as String or Date, accept any
        // default. byte[] rejects every non-null default.
        boolean valid = true;
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/defaultMatchesVariant"));
        // These field types get their default validated in handleDate or handleITResource instead.
        if(getString("sdc_field_type").trim().equals("DateFieldDlg") || getString("sdc_field_type").trim().equals("ITResourceLookupField") || getString("sdc_field_type").trim().equals("DODateField"))
            return;
        if(isNull("SDC_DEFAULT_VALUE"))
            return;
        String defaultValue = getString("SDC_DEFAULT_VALUE");
        String variantType = getString("SDC_VARIANT_TYPE");
        if(variantType.equalsIgnoreCase("boolean"))
        {
            // Booleans accept only "1" or "0" here, so "true" is rejected.
            if(defaultValue.equalsIgnoreCase("1") || defaultValue.equalsIgnoreCase("0"))
                valid = true;
            else
                valid = false;
        } else
        if(variantType.equalsIgnoreCase("int"))
            try
            {
                Integer.parseInt(defaultValue);
            }
            catch(NumberFormatException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/defaultMatchesVariant", e.getMessage()), e);
                valid = false;
            }
        else
        if(variantType.equalsIgnoreCase("long"))
            try
            {
                Long.parseLong(defaultValue);
            }
            catch(NumberFormatException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/defaultMatchesVariant", e.getMessage()), e);
                valid = false;
            }
        else
        if(variantType.equalsIgnoreCase("short"))
            try
            {
                // Range checks come from the parse methods: "40000" fails for short and "200"
                // fails for byte, although both pass for int.
                Short.parseShort(defaultValue);
            }
            catch(NumberFormatException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/defaultMatchesVariant", e.getMessage()), e);
                valid = false;
            }
        else
        if(variantType.equalsIgnoreCase("byte"))
            try
            {
                Byte.parseByte(defaultValue);
            }
            catch(NumberFormatException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/defaultMatchesVariant", e.getMessage()), e);
                valid = false;
            }
        else
        if(variantType.equalsIgnoreCase("byte[]"))
            valid = false;
        else
        if(variantType.equalsIgnoreCase("double"))
            try
            {
                Double.parseDouble(defaultValue);
            }
            catch(NumberFormatException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/defaultMatchesVariant", e.getMessage()), e);
                valid = false;
            }
        if(!valid)
        {
            handleError("SDC.DEFAULT_VALUE_ERROR", new String[] {
                defaultValue, variantType
            }, new String[0]);
            logger.error(LoggerMessages.getMessage("DefaultValueError", "tcSDC/defaultMatchesVariant", defaultValue, variantType));
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/defaultMatchesVariant"));
    }

    // When inserting, checks that no other record has the same sdc_name, sdc_version and sdk_key
    // and that sdc_name contains only valid characters.
    // When inserting or updating, it also checks sdc_label for invalid characters.
    private void validateSdcName()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/validateSdcName"));
        try
        {
            char extraChars[] = null;
            if(isInserting())
            {
                tcDataSet dataSet = new tcDataSet();
                // The name must be unique within the same sdk and version. Other versions may
                // reuse it, which is what lets a column carry forward across versions.
                dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select sdc_name from sdc where sdk_key=").append(getSqlText("sdk_key")).append(" and sdc_version = ").append(getSqlText("sdc_version")).append(" and sdc_name = ").append(getSqlText("sdc_name")).toString());
                dataSet.executeQuery();
                String sdc_name = getString("sdc_name");
                if(!dataSet.isEmpty())
                {
                    handleError("SDK.EXISTINGOBJ");
                    logger.error(LoggerMessages.getMessage("ExistingObject", "tcSDC/validateSdcName"));
                    return;
                }
                try
                {
                    // Characters that the database allows in names are added to letters, digits
                    // and underscore. If they cannot be read, only those three groups are allowed,
                    // so a name like first-name is rejected unless the database reports '-'.
                    extraChars = ((tcDataBase)getDataBase()).getExtraNameCharacters().toCharArray();
                }
                catch(Exception e)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/validateSdcName", e.getMessage()), e);
                    extraChars = new char[0];
                }
                // Stops at the first character that is not allowed and reports
                // SDK.INVALID_COLUMN_NAME once.
                char nameChars[] = sdc_name.toCharArray();
                for(int j = 0; j < nameChars.length; j++)
                    if(!isValidDBCharacter(nameChars[j], extraChars))
                    {
                        handleError("SDK.INVALID_COLUMN_NAME");
                        logger.error(LoggerMessages.getMessage("InvalidColName", "tcSDC/validateSdcName"));
                        return;
                    }

            }
            // The label is checked on both insert and update. The name checks above run only on
            // insert.
            if(isInserting() || isUpdating())
            {
                String label = getString("sdc_label").trim();
                if(containsInvalidCharactersInSDCLabel(label))
                {
                    handleError("DOBJ.CONTAINS_INVALID_CHARS", new String[] {
                        "Field Label"
                    }, new String[0]);
                    logger.error(LoggerMessages.getMessage("InvalidCharsPresent", "tcSDC/validateSdcName"));
                    return;
                }
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/validateSdcName", exception.getMessage()), exception);
            handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] {
                "Error occurred validating column name"
            }, new String[0]);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/validateSdcName"));
    }

    /**
     * Character.isLetterOrDigit accepts Unicode letters and digits, not just ASCII ones, and the
     * extra characters come from the database.
     */
    protected boolean isValidDBCharacter(char c, char extraChars[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/isValidDBCharacter"));
        if(Character.isLetterOrDigit(c))
            return true;
        if(c == '_')
            return true;
        for(int i = 0; i < extraChars.length; i++)
            if(c == extraChars[i])
                return true;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/isValidDBCharacter"));
        return false;
    }


    // Checks that the variant type matches other versions of the same column
    // and that it suits the field type.
    private void checkFieldType()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/checkFieldType"));
        String fieldType = getString("SDC_FIELD_TYPE");
        String variantType = getString("SDC_VARIANT_TYPE");
        String sdcName = getString("SDC_NAME");
        String sdkKey = getString("sdk_key");
        // Fetches every row with this name in the same sdk, across all versions, including this
        // row once it is stored.
        String query = (new StringBuffer()).append("select sdc_name, sdc_variant_type, sdc_field_type, sdc_sql_length from sdc where sdc_name =").append(getSqlText("sdc_name")).append(" and sdk_key =").append(getSqlText("sdk_key")).toString();

        try
        {
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            // Only the first returned row's variant type is compared, case-insensitively. A new
            // name with no rows passes this part.
            if(dataSet.getRowCount() > 0)
                if(!variantType.equalsIgnoreCase(dataSet.getString("sdc_variant_type")))
                {
                    handleError("SDC.FIELD_TYPE_ERROR", new String[] {
                        fieldType, variantType
                    }, new String[0]);
                    logger.error(LoggerMessages.getMessage("FieldTypeError", "tcSDC/checkFieldType", fieldType, variantType));
                }

        } catch (tcDataSetException e) {
            // A query failure is reported as a general error. The performCheck rule below still
            // runs.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/isActiveVersion", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in checkFieldType of the SDC object, contact system administrator."
            }, new String[0], e);
        }

        // The type-compatibility rule applies only during an insert or update, not during a
        // delete.
        if((isInserting()||isUpdating()) && !performCheck(fieldType, variantType, sdcName))
        {
            handleError("SDC.FIELD_TYPE_ERROR", new String[] {
                fieldType, variantType
            }, new String[0]);
            logger.error(LoggerMessages.getMessage("FieldTypeError", "tcSDC/checkFieldType", fieldType, variantType));
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/checkFieldType"));
    }

    /**
     * Names with standard system suffixes, such as x_version or x_key, always pass. A Date variant
     * needs a field type containing "Date", so TextField fails. Numeric and boolean variants
     * reject PasswordField. Any other combination passes.
     */
    private boolean performCheck(String fieldType, String variantType, String sdcName)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/performCheck"));
        if(sdcName.endsWith("_key") || sdcName.endsWith("_updateby") || sdcName.endsWith("_create") || sdcName.endsWith("_createby") || sdcName.endsWith("_note") || sdcName.endsWith("_update") || sdcName.endsWith("_rowver") || sdcName.endsWith("_data_level") || sdcName.endsWith("_version")){
            return true;
        } else if(variantType.trim().equalsIgnoreCase("date")) {
            if(fieldType.trim().indexOf("Date") != -1)
                return true;
            else
                return false;
        } else if(variantType.equalsIgnoreCase("int") || variantType.equalsIgnoreCase("double") ||
                variantType.equalsIgnoreCase("long") || variantType.equalsIgnoreCase("short") ||
                variantType.equalsIgnoreCase("boolean")) {

            if(fieldType.trim().equalsIgnoreCase("PasswordField"))
                return false;
            else
                return true;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/performCheck"));
        return true;
    }

    /**
     * Returns true when this version is locked in sdl or when the check itself fails, so an error
     * blocks the change. Rows with sdc_default "1" are never treated as locked.
     */
    private boolean isActiveVersion()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/isActiveVersion"));
        if("1".equals(getString("sdc_default")))
            return false;
        try
        {

            // The lock is looked up for the sdk's current version equal to this row's sdc_version.
            // Only an sdl_lock of "1" counts as locked.
            String query = (new StringBuffer()).append("select sdl_lock from sdl where sdk_key = ").append(getSqlText("sdk_key")).append(" ").append("and sdl_current_version = ").append(getSqlText("sdc_version")).toString();
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            if(dataSet.getString("sdl_lock").equals("1"))
            {
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "This version has been made active. Add/Update/Delete is not allowed."
                }, new String[0]);
                logger.error(LoggerMessages.getMessage("VersionActive", "tcSDC/isActiveVersion"));
                return true;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/isActiveVersion", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in validateActive of the SDC object, contact system administrator."
            }, new String[0], exception);
            return true;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/isActiveVersion"));
        return false;
    }

    /**
     * Counts rows in the object's own table for this version. The table and version column names
     * are built from sdk_name. For example, sdk_name ABC and version 2 give: select count(*) ...
     * from ABC where ABC_version = 2.
     */
    private boolean hasDataRecords()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/hasDataRecords"));
        try
        {
            String sdkQuery = (new StringBuffer()).append("select sdk_name from sdk where sdk_key = ").append(getSqlText("sdk_key")).toString();
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), sdkQuery);
            dataSet.executeQuery();
            String tableName = dataSet.getString("sdk_name");
            String countQuery = (new StringBuffer()).append("select count(*) as counter from ").append(tableName).append(" ").append("where  ").append(tableName).append("_version = ").append(getInt("sdc_version")).toString();
            tcDataSet countDataSet = new tcDataSet();
            countDataSet.setQuery(getDataBase(), countQuery);
            countDataSet.executeQuery();
            if(countDataSet.getInt("counter") > 0)
            {
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "This version has data on it. Update/Delete is not allowed."
                }, new String[0]);
                logger.error(LoggerMessages.getMessage("VersionHasData", "tcSDC/hasDataRecords"));
                return true;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/hasDataRecords", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in Validation of the SDC object, contact system administrator."
            }, new String[0], exception);
            return true;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/hasDataRecords"));
        return false;
    }

    /**
     * Deletes each sdp row belonging to this sdc_key through its own data object, using the row
     * version read here. The bypass flag is passed down so the sdp deletes follow the same mode.
     */
    private void deleteSDPs()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/deleteSDPs"));
        try
        {
            String query = (new StringBuffer()).append("select sdp_key,sdp_rowver from sdp where sdc_key = ").append(getSqlText("sdc_key")).toString();
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            for(int i = 0; i < dataSet.getRowCount(); i++)
            {
                dataSet.goToRow(i);
                tcSDP sdp = new tcSDP(this, dataSet.getString("sdp_key"), getSqlText("sdc_key"), dataSet.getByteArray("sdp_rowver"));
                sdp.setBypassChecks(ibBypassChecks);
                sdp.delete();
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/deleteSDPs", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in deleteSDPs of the SDC object, contact system administrator."
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/deleteSDPs"));
    }

    /**
     * A version counts as having children when any sdl row of the same sdk names it as
     * sdl_parent_version. Errors also return true and so block the operation.
     */
    private boolean hasChildRecords()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/hasChildRecords"));
        try
        {
            String query = (new StringBuffer()).append("select count(*) as counter from sdl sdl where sdl_parent_version = ").append(getInt("sdc_version")).append(" ").append("and sdl.sdk_key = ").append(getSqlText("sdk_key")).toString();
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            if(dataSet.getInt("counter") > 0)
            {
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "This version has child version. Add/Update/Delete is not allowed."
                }, new String[0]);
                logger.error(LoggerMessages.getMessage("HasChildVersion", "tcSDC/hasChildRecords"));
                return true;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/hasChildRecords", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in HasChilds of the SDC object, contact system administrator."
            }, new String[0], exception);
            return true;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/hasChildRecords"));
        return false;
    }

    /**
     * Reads the sdk type through isSdkKey, not the sdk_key column. An empty or non-numeric
     * isSdkKey throws inside the try, and the field is then treated as not user-defined, which
     * selects the versioned path.
     */
    private boolean isUserDefinedField()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/isUserDefinedField"));
        try
        {
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select sdk_type from sdk where sdk_key = ").append(Long.parseLong(isSdkKey.trim())).toString());
            dataSet.executeQuery();
            String sdkType = dataSet.getString("sdk_type");
            if(sdkType != null && sdkType.equals("S"))
                return true;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/isUserDefinedField", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/isUserDefinedField"));
        return false;
    }

    /**
     * User-defined fields are always version 0 with sdc_default "0", which allows deleteColumn to
     * drop them later.
     */
    private void setUserDefinedDefaults()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/setUserDefinedDefaults"));
        setString("sdc_default", "0");
        setInt("sdc_version", 0);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/setUserDefinedDefaults"));
    }

    /**
     * Adapter references are checked before rule references. The first one found is reported by
     * name and returns true. A query failure also returns true, so the delete is blocked.
     */
    private boolean isBeingReferenced()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/isBeingReferenced"));
        try
        {
            String adapterName = checkAdapterFactoryUsage();
            if(!adapterName.equals(""))
            {
                handleError("DOBJ.GEN_ERROR", new String[] {
                    (new StringBuffer()).append("This field is being referenced by adapter \"").append(adapterName).append("\"").toString()
                }, new String[0]);
                logger.error(LoggerMessages.getMessage("RefByAdapter", "tcSDC/isBeingReferenced"));
                return true;
            }
            String ruleName = checkRuleUsage();
            if(!ruleName.equals(""))
            {
                handleError("DOBJ.GEN_ERROR", new String[] {
                    (new StringBuffer()).append("This field is being referenced by rule \"").append(ruleName).append("\"").toString()
                }, new String[0]);
                logger.error(LoggerMessages.getMessage("RefByRule", "tcSDC/isBeingReferenced"));
                return true;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/isBeingReferenced", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while trying to determine User Defined Field dependencies, contact system administrator."
            }, new String[0], exception);
            return true;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/isBeingReferenced"));
        return false;
    }

    /**
     * Removes adapter references first and rule references second. Exceptions from either are
     * reported here as a general error.
     */
    private boolean removeUserDefinedReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/removeUserDefinedReferences"));
        try
        {
            if(!removeAdapterFactoryReferences())
                return false;
            if(!removeRuleReferences())
                return false;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/removeUserDefinedReferences", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while trying to remove User Defined Field dependencies, contact system administrator."
            }, new String[0], exception);
            return true;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/removeUserDefinedReferences"));
        return false;
    }

    /**
     * Looks in adm, then mav, then dav for a mapping to this field name, and returns the adapter
     * name behind the first row of the first table that matches. An empty string means no adapter
     * uses the field.
     */
    private String checkAdapterFactoryUsage()
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/checkAdapterFactoryUsage"));
        String sdcName = getString("sdc_name");
        tcDataSet dataSet = new tcDataSet();
        dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select * from adm where (adm_map_to = 'User Definition' or adm_map_to = 'Organization Definition') and adm_map_value = ").append(getSqlText("sdc_name")).toString());
        dataSet.executeQuery();
        if(dataSet.getRowCount() > 0)
        {
            String admKey = dataSet.getString("adm_key");
            tcDataSet adapterDataSet = new tcDataSet();
            adapterDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select adp.adp_name from adm adm, atp atp, adt adt, adp adp where adm.atp_key = atp.atp_key and atp.adt_key = adt.adt_key and adt.adp_key = adp.adp_key and adm.adm_key =").append(admKey).toString());
            adapterDataSet.executeQuery();
            if(adapterDataSet.getRowCount() > 0)
                return adapterDataSet.getString("adp_name");
        }
        // The same dataset is reused for each table in turn, so its previous result is discarded
        // here.
        dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select * from mav where (mav_map_to = 'User Definition' or mav_map_to = 'Organization Definition') and mav_map_value = ").append(getSqlText("sdc_name")).toString());
        dataSet.executeQuery();
        if(dataSet.getRowCount() > 0)
        {
            String advKey = dataSet.getString("adv_key");
            tcDataSet adapterDataSet = new tcDataSet();
            adapterDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select adp_name from adp adp, adv adv where adv.adp_key = adp.adp_key and adv.adv_key = ").append(advKey).toString());
            adapterDataSet.executeQuery();
            if(adapterDataSet.getRowCount() > 0)
                return adapterDataSet.getString("adp_name");
        }
        dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select * from dav where dav_map_to = 'Entity Field' and dav_map_value = ").append(getSqlText("sdc_name")).toString());
        dataSet.executeQuery();
        if(dataSet.getRowCount() > 0)
        {
            String advKey = dataSet.getString("adv_key");
            tcDataSet adapterDataSet = new tcDataSet();
            adapterDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select adp_name from adp adp, adv adv where adv.adp_key = adp.adp_key and adv.adv_key = ").append(advKey).toString());
            adapterDataSet.executeQuery();
            if(adapterDataSet.getRowCount() > 0)
                return adapterDataSet.getString("adp_name");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/checkAdapterFactoryUsage"));
        return "";
    }

    // Removes adapter factory references.
    private boolean removeAdapterFactoryReferences()
        throws Exception
    {
        // Uses the same adm, mav and dav filters as checkAdapterFactoryUsage, so bypass mode
        // deletes exactly the rows that would otherwise block the delete. Each row is deleted
        // through its data object with its row version.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/removeAdapterFactoryReferences"));
        String sdcName = getString("sdc_name");
        tcDataSet dataSet = new tcDataSet();
        dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select * from adm where (adm_map_to = 'User Definition' or adm_map_to = 'Organization Definition') and adm_map_value = ").append(getSqlText("sdc_name")).toString());
        dataSet.executeQuery();
        int rowCount = dataSet.getRowCount();
        for(int j = 0; j < rowCount; j++)
        {
            dataSet.goToRow(j);
            tcADM adm = new tcADM(this, dataSet.getString("adm_key"), dataSet.getString("atp_key"), dataSet.getByteArray("adm_rowver"));
            // The adm object is allowed to update the adapter's status while it is deleted.
            adm.allowAdpStatusUpdate(true);
            adm.delete();
        }

        dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select mil_key, adv_key, mav_rowver from mav where (mav_map_to = 'User Definition' or mav_map_to = 'Organization Definition') and mav_map_value = ").append(getSqlText("sdc_name")).toString());
        dataSet.executeQuery();
        rowCount = dataSet.getRowCount();
        for(int k = 0; k < rowCount; k++)
        {
            dataSet.goToRow(k);
            tcMAV mav = new tcMAV(this, dataSet.getString("mil_key"), dataSet.getString("adv_key"), dataSet.getByteArray("mav_rowver"));
            mav.delete();
        }

        dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select * from dav where dav_map_to = 'Entity Field' and dav_map_value = ").append(getSqlText("sdc_name")).toString());
        dataSet.executeQuery();
        rowCount = dataSet.getRowCount();
        for(int l = 0; l < rowCount; l++)
        {
            dataSet.goToRow(l);
            tcDAV dav = new tcDAV(this, dataSet.getString("dob_key"), dataSet.getString("adv_key"), dataSet.getByteArray("dav_rowver"));
            dav.delete();
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/removeAdapterFactoryReferences"));
        return true;
    }

    // Returns the name of a rule that references this field, or an empty string.
    private String checkRuleUsage()
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/checkRuleUsage"));
        String sdcName = getString("sdc_name");
        tcDataSet dataSet = new tcDataSet();
        // Matches rue rows on the attribute alone, whatever their rue_type, and returns the name
        // of the rule behind the first match.
        dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select rul_key from rue where rue_attribute = ").append(getSqlText("sdc_name")).toString());
        dataSet.executeQuery();
        if(dataSet.getRowCount() > 0)
        {
            String ruleKey = dataSet.getString("rul_key");
            tcDataSet ruleDataSet = new tcDataSet();
            ruleDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select rul_name from rul rul where rul_key = ").append(ruleKey).toString());
            ruleDataSet.executeQuery();
            if(ruleDataSet.getRowCount() > 0)
                return ruleDataSet.getString("rul_name");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/checkRuleUsage"));
        return "";
    }

    // Removes the rule elements that reference this field.
    private boolean removeRuleReferences()
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/removeRuleReferences"));
        String sdcName = getString("sdc_name");
        tcDataSet dataSet = new tcDataSet();
        // Only rue rows of type 'U' are deleted; each goes through tcRUE with its row version.
        dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select rue_key, rul_key, rue_rowver from rue where rue_type = 'U' and rue_attribute = ").append(getSqlText("sdc_name")).toString());
        dataSet.executeQuery();
        for(int i = 0; i < dataSet.getRowCount(); i++)
        {
            dataSet.goToRow(i);
            tcRUE rue = new tcRUE(this, dataSet.getString("rue_key"), dataSet.getString("rul_key"), dataSet.getByteArray("rue_rowver"));
            rue.delete();
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/removeRuleReferences"));
        return true;
    }

    /**
     * Counts rows with this name in the same sdk across all versions. Any count other than 0
     * reports SDK.DUPLICATE_COLUMN_NAME. A query failure is only logged, and the method returns
     * false without reporting an error.
     */
    private boolean checkDuplicateColumnNames()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/checkDuplicateColumnNames"));
        tcDataSet dataSet = new tcDataSet();
        try
        {
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as dups from sdc where sdc_name = ").append(getSqlText("sdc_name")).append(" and sdk_key = ").append(getSqlText("sdk_key")).toString());
            dataSet.executeQuery();
            if(dataSet.getInt("dups") != 0)
            {
                handleError("SDK.DUPLICATE_COLUMN_NAME");
                logger.error(LoggerMessages.getMessage("DupColName", "tcSDC/checkDuplicateColumnNames"));
                return false;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/checkDuplicateColumnNames", exception.getMessage()), exception);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/checkDuplicateColumnNames"));
        return true;
    }

    /**
     * Uses the same counting rule as checkDuplicateColumnNames, applied to sdc_label, and reports
     * SDK.DUPLICATE_LABEL_NAME.
     */
    private boolean checkDuplicateLabelNames()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/checkDuplicateLabelNames"));
        tcDataSet dataSet = new tcDataSet();
        try
        {
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as dups from sdc where sdc_label = ").append(getSqlText("sdc_label")).append(" and sdk_key = ").append(getSqlText("sdk_key")).toString());
            dataSet.executeQuery();
            if(dataSet.getInt("dups") != 0)
            {
                handleError("SDK.DUPLICATE_LABEL_NAME");
                logger.error(LoggerMessages.getMessage("DupLabelName", "tcSDC/checkDuplicateLabelNames"));
                return false;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/checkDuplicateLabelNames", exception.getMessage()), exception);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/checkDuplicateLabelNames"));
        return true;
    }

    // Drops the column from the object's table when its SDC record is deleted,
    // unless another SDC record still uses the same column name.
    private void deleteColumn()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/deleteColumn"));
        try
        {
            // Only rows with sdc_default "0" may lose their column. Any other value reports
            // SDK.DROPCOL, and the column is kept.
            if(!getString("sdc_default").equals("0"))
            {
                handleError("SDK.DROPCOL");
                logger.error(LoggerMessages.getMessage("DropCol", "tcSDC/deleteColumn"));
                return;
            }
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT sdk_name, sdk_type, sdk_schema, sdk_description, sdk_orc from sdk WHERE sdk_key=").append(getSqlText("sdk_key")).toString());
            dataSet.executeQuery();
            String tableName = dataSet.getString("sdk_name");
            String columnName = getString("sdc_name");
            String schema = dataSet.getString("sdk_schema");
            String countQuery = (new StringBuffer()).append("select count(*) as counter from sdc where sdk_key = ").append(getSqlText("sdk_key")).append(" and  sdc_key != ").append(getSqlText("sdc_key")).append(" and sdc_name = ").append(getSqlText("sdc_name")).append(" ").toString();
            tcDataSet countDataSet = new tcDataSet();
            countDataSet.setQuery(getDataBase(), countQuery);
            countDataSet.executeQuery();
            // Another sdc row with the same name, such as an older version, still needs the
            // column, so nothing is dropped.
            if(countDataSet.getInt("counter") > 0)
                return;
            if(!tcStructureUtil.isExistingColumn(getDataBase(), schema, tableName, columnName))
                return;
            // The structure utility is given the table, its <table>_key primary key, the schema
            // and the column. Each statement it generates is executed in order through
            // writeStatement. Failures are only logged.
            tcStructureUtil structureUtil = new tcStructureUtil(getDataBase());
            structureUtil.setPrimaryTableName(tableName);
            structureUtil.setPrimaryKey((new StringBuffer()).append(tableName).append("_key").toString());
            structureUtil.setOperation(3);
            structureUtil.setColumn(columnName, 0, 0, false);
            structureUtil.setSchema(schema);
            String statements[] = structureUtil.getStatement();
            int count = statements.length;
            for(int j = 0; j < count; j++)
                getDataBase().writeStatement(statements[j]);

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/deleteColumn", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/deleteColumn"));
    }

    /**
     * Returns true only when sdc_sql_length, sdc_order, sdc_field_type, sdc_label,
     * sdc_profile_enabled and sdc_encrypted all equal their current values and sdc_default_value
     * differs. Changing only the default gives true; changing the label, or changing nothing,
     * gives false.
     */
    protected boolean isSdcDefaultUpdated()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/isSdcDefaultUpdated"));
        String fields[] = {
            "sdc_sql_length", "sdc_order", "sdc_field_type", "sdc_label", "sdc_profile_enabled", "sdc_encrypted"
        };
        boolean unchanged = true;
        // The loop stops at the first field whose new value differs from the current one.
        for(int i = 0; unchanged && i < fields.length; i++)
            if(!getString(fields[i]).equals(getCurrentString(fields[i])))
                unchanged = false;
        if(unchanged && !getString("sdc_default_value").equals(getCurrentString("sdc_default_value")))
            unchanged = true;
        else
        if(unchanged)
            unchanged = false;
        if(unchanged)
        {
            return true;
        } else
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/isSdcDefaultUpdated"));
            return false;
        }
    }

    // Checks whether pre-populate entries exist for this field.
    private boolean hasPrePopulateEntries()
    {
        // Counts sre rows for this sdk and column name. Any row, or any query failure, returns
        // true and blocks the delete.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/hasPrePopulatedEntries"));
        try
        {
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(sre_key) as cnt from sre where sdk_key=").append(getSqlText("sdk_key")).append(" and sre_sdc_name=").append(getSqlText("sdc_name")).toString());
            dataSet.executeQuery();
            if(dataSet.getInt("cnt") > 0)
            {
                handleError("DOBJ.SDC_CANNOT_DELETE_SRE_ENTRIES_EXIST");
                logger.error(LoggerMessages.getMessage("CannotDrop", "tcSDC/hasPrePopulatedEntries"));
                return true;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/hasPrePopulatedEntries", exception.getMessage()), exception);
            handleError("DOBJ.SDC_EXCEPTION_WHILE_QUERING_SRE", exception);
            return true;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/hasPrePopulatedEntries"));
        return false;
    }

    private boolean removePrePopulateEntries()
    {
        // Deletes every matching sre row through tcSRE with its row version. Failures are reported
        // as a pre-delete event error, and the method returns true either way.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/removePrePopulateEntries"));
        try
        {
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select sre_key, sdk_key, sre_rowver from sre where sdk_key=").append(getSqlText("sdk_key")).append(" and sre_sdc_name=").append(getSqlText("sdc_name")).toString());
            dataSet.executeQuery();
            for(int i = 0; i < dataSet.getRowCount(); i++)
            {
                dataSet.goToRow(i);
                tcSRE sre = new tcSRE(this, dataSet.getString("sre_key"), dataSet.getString("sdk_key"), dataSet.getByteArray("sre_rowver"));
                sre.delete();
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/removePrePopulateEntries", exception.getMessage()), exception);
            handleError("DOBJ.EVT_PRE_DELETE_EXCEPTION", exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/removePrePopulateEntries"));
        return true;
    }

    // On SQL Server 2000, checks that the total row length stays below the row size limit.
    private void validateRowLength(int userDefined)
    {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/validateRowLength"));
        try
        {
            // The length check applies only when the product name and version strings match
            // exactly; for any other database the method returns at once.
            if(!getDataBase().getDatabaseProductName().equals("Microsoft SQL Server")
                    || getDataBase().getDatabaseProductVersion().indexOf("Microsoft SQL Server  2000 ") == -1)
                return;
            int rowLength = 0;
            if(userDefined==1)
                rowLength += pre_USR_ColSize;
            tcDataSet dataSet = new tcDataSet();
            // Takes one row per distinct column name of the sdk, using the largest variant type
            // and length across its versions.
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select distinct(sdc_name),max(sdc_variant_type) sdc_variant_type,max(sdc_sql_length) sdc_sql_length from sdc where sdk_key = ").append(Long.parseLong(isSdkKey.trim())).append(" group by\tsdc_name").toString());
            dataSet.executeQuery();
            int rowCount = dataSet.getRowCount();
            for(int row = 0; row < rowCount; row++)
            {
                dataSet.goToRow(row);
                if(dataSet.getString("sdc_variant_type").equals("int") && dataSet.getString("sdc_sql_length") == "")
                    rowLength += 4;
                else
                if(dataSet.getString("sdc_variant_type").equals("double") && dataSet.getString("sdc_sql_length") == "")
                    rowLength += 8;
                else
                if(dataSet.getString("sdc_variant_type").equals("short") && dataSet.getString("sdc_sql_length") == "")
                    rowLength += 2;
                else
                if(dataSet.getString("sdc_variant_type").equals("long") && dataSet.getString("sdc_sql_length") == "")
                    rowLength += 8;
                else
                if(dataSet.getString("sdc_variant_type").equals("Date") && dataSet.getString("sdc_sql_length") == "")
                    rowLength += 8;
                else
                if(dataSet.getString("sdc_variant_type").equals("byte") && dataSet.getString("sdc_sql_length") == "")
                    rowLength++;
                else
                    rowLength += Integer.parseInt(dataSet.getString("sdc_sql_length"));
            }

            // The row being saved is added on top of the stored columns. Example: stored String
            // columns of lengths 100 and 200 plus a new length of 50 give 350; a user-defined
            // field starts from 1736, giving 2086.
            if(getString("sdc_variant_type").equals("int") && getString("sdc_sql_length") == "")
                rowLength += 4;
            else
            if(getString("sdc_variant_type").equals("double") && getString("sdc_sql_length") == "")
                rowLength += 8;
            else
            if(getString("sdc_variant_type").equals("short") && getString("sdc_sql_length") == "")
                rowLength += 2;
            else
            if(getString("sdc_variant_type").equals("long") && getString("sdc_sql_length") == "")
                rowLength += 8;
            else
            if(getString("sdc_variant_type").equals("Date") && getString("sdc_sql_length") == "")
                rowLength += 8;
            else
            if(getString("sdc_variant_type").equals("byte") && getString("sdc_sql_length") == "")
                rowLength++;
            else
                rowLength += Integer.parseInt(getString("sdc_sql_length"));
            // Reaching maxRowSize, not only going past it, reports the error.
            if(rowLength >= maxRowSize)
            {
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Maximum allowable length for a Table ROW is exceeding SQL Server ROW limit of 8060."
                }, new String[0]);
                logger.error(LoggerMessages.getMessage("MaxLenExceeds", "tcSDC/validateRowLength"));
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDC/validateRowLength", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/validateRowLength"));
    }


    // Deletes the cached form definition for the objects table
    private void deleteCachedFormDefinition() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcSDC/deleteCachedFormDefinition"));
        try {
            // The cache key is the database URL, then |Form.MetaData., then sdk_key and version.
            // For example, sdk_key 12 and version 3 give <url>|Form.MetaData.12.3 in the
            // FORM_DEFINITION category.
            CacheUtil.removeObjectFromCache((new StringBuffer())
                    .append(getDataBase().getURL()).append("|Form.MetaData.")
                    .append(getString("sdk_key")).append(".").append(
                            getString("sdc_version")).toString(), CacheUtil.FORM_DEFINITION);
        } catch (tcDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcSDC/deleteCachedFormDefinition", e.getMessage()), e);
            // A failure to read the connection URL is logged to both the server and
            // cache-management loggers. The save continues with the cached form left in place.
            cacheMgmtLogger
                    .error(
                            LoggerMessages
                                    .getMessage("DBConnectionURLRetrievalError",
                                            "while flushing form definition cache"),
                            e);

        } catch (tcClientDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcSDC/deleteCachedFormDefinition", e.getMessage()), e);
            cacheMgmtLogger
                    .error(
                            LoggerMessages
                                    .getMessage("DBConnectionURLRetrievalError",
                                            "while flushing form definition cache"),
                            e);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcSDC/deleteCachedFormDefinition"));
    }

    /**
     * The characters a label may not contain: semicolon, hash, percent, equals, pipe, plus, comma,
     * backslash, apostrophe, double quote, less-than and greater-than.
     */
    private static final String INVALID_CHARACTERS = ";#%=|+,\\'\"<>";

    protected boolean containsInvalidCharactersInSDCLabel(String label)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDC/containsInvalidCharactersInSDCLabel"));
        // Returns true at the first forbidden character found. For example, "a,b" is rejected
        // because of the comma.
        char invalidChars[] = ";#%=|+,\\'\"<>".toCharArray();// ;#%=|+,\'"<>
        for(int i = 0; i < invalidChars.length; i++)
            if(label.indexOf(invalidChars[i]) >= 0)
                return true;

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDC/containsInvalidCharactersInSDCLabel"));
        return false;
    }

    /**
     * The sdk key given through initialize; isUserDefinedField and validateRowLength parse it as a
     * long.
     */
    protected String isSdkKey;
    /**
     * When true, version locks are skipped and dependent rows are deleted instead of blocking a
     * delete. The five-argument constructor, preDUSave, preUpdateDU and postInsertDU set it.
     */
    private boolean ibBypassChecks;
    private int maxRowSize;
    private int pre_USR_ColSize;
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    private static Logger cacheMgmtLogger = Logger.getLogger("Xellerate.CacheManagement");

    /**
     * Deployment pre-update: turns on bypass mode and runs only validateSdcName. During an update
     * that method checks just the label characters.
     */
    public void preUpdateDU() {
        setBypassChecks(true);
        validateSdcName();
    }

    /**
     * Deployment post-insert: turns on bypass mode, then runs the column-creation event.
     */
    public void postInsertDU() {
        setBypassChecks(true);
        runCreateColumnEventHandler();
    }

    public void postUpdateDU() {
        runCreateColumnEventHandler();
    }

    /**
     * Set by preDUSave; when true, eventPreInsert finishes by calling postUpdateDU.
     */
    boolean insertFlagDM;

    private void runCreateColumnEventHandler()
    {
        String defaultChecked = getString("SDC_DEFAULT");

        // Rows whose SDC_DEFAULT is null or "1" never trigger column creation.
        if ( defaultChecked == null || defaultChecked.equals("1"))  {

            return;}

        try
        {
            // The event class is loaded by name at run time. It needs a public no-argument
            // constructor and must be a tcEvent. Loading, creating, casting or running failures
            // are all reported as DOBJ.EVT_NOT_FOUND.
            Class eventClass = Class.forName("com.selmedor.xl.client.events.tcSDCInsertDeployColumns");
            tcEvent event = (tcEvent)eventClass.newInstance();
            event.run(getDataBase(), this);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/postUpdateDU", e.getMessage()), e);
            handleError("DOBJ.EVT_NOT_FOUND", e);
        }
    }
}
