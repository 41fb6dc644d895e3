/*
 * Keeps rows of table aap keyed by aap_key, each tied to an object key, an sdk key and an act key,
 * and checks a column name and its default value against the field definitions in sdc for the
 * sdk's active version. The three keys are stored by initialize and written to their columns only
 * in eventPreInsert, which then confirms that aap_columnname exists before the base insert step
 * runs. On update, eventPreUpdate runs checkValue, which reads the field type and variant type
 * once and passes them through the date, IT resource, lookup and variant checks in turn.
 * isOperationAllowed answers insert, update and delete permission from aad rows for the user's
 * groups and caches each answer per operation name.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcAAPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Problems are reported through handleError with a message key and argument arrays, and every
 * check reads the current row through isNull, getString and getSqlText, whose result is placed
 * straight into the query text.
 */
public class tcAAP extends tcTableDataObj
        implements _tcAAPIntfOperations {
	
	private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Key values held between initialize and eventPreInsert; every constructor starts them as
     * empty strings, so an insert without initialize writes empty strings, not null, to obj_key,
     * sdk_key and act_key.
     */
    protected String isObjKey;
    protected String isSdkKey;
    protected String isActKey;

    /**
     * Sets only the table and key names, so the three keys stay empty until initialize runs.
     */
    public tcAAP() {
        isTableName = "aap";
        isKeyName = "aap_key";
        isObjKey = "";
        isSdkKey = "";
        isActKey = "";
    }

    protected tcAAP(tcOrbServerObject poOrbServerObject) {
        super(poOrbServerObject);
        isTableName = "aap";
        isKeyName = "aap_key";
        isObjKey = "";
        isSdkKey = "";
        isActKey = "";
    }

    /**
     * psKeyValue and pbRowver go to the base initialize; psObjKey, psSdkKey and psActKey become the
     * obj, sdk and act keys that eventPreInsert writes.
     */
    public tcAAP(tcOrbServerObject poOrbServerObject, String psKeyValue, String psObjKey, String psSdkKey, String psActKey, byte pbRowver[]) {
        super(poOrbServerObject);
        isTableName = "aap";
        isKeyName = "aap_key";
        isObjKey = "";
        isSdkKey = "";
        isActKey = "";
        initialize(psKeyValue, psObjKey, psSdkKey, psActKey, pbRowver);
    }

    /**
     * Only logs entry and exit around initialize, so calling either method has the same effect.
     */
    public void AAP_initialize(String psKeyValue, String psObjKey, String psSdkKey, String psActKey, byte pbRowver[]) {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAAP/AAP_initialize"));//Entered method tcAAP/AAP_initialize
        initialize(psKeyValue, psObjKey, psSdkKey, psActKey, pbRowver);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAAP/AAP_initialize"));//Left method tcAAP/AAP_initialize
    }

    public void initialize(String psKeyValue, String psObjKey, String psSdkKey, String psActKey, byte pbRowver[]) {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAAP/initialize"));//Entered method tcAAP/initialize
        // The base initialize runs first with the key and row version; the three keys are stored
        // afterwards and only reach the row when an insert is prepared.
        super.initialize(psKeyValue, pbRowver);
        isObjKey = psObjKey;
        isSdkKey = psSdkKey;
        isActKey = psActKey;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAAP/initialize"));//Left method tcAAP/initialize
    }

    protected void eventPreInsert() {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAAP/eventPreInsert"));//Entered method tcAAP/eventPreInsert
        // The keys go into the row before checkColumnNameExist, because that check reads sdk_key
        // from the row through getSqlText.
        setString("obj_key", isObjKey);
        setString("sdk_key", isSdkKey);
        setString("act_key", isActKey);
        // Runs before the base eventPreInsert, so a missing column name is reported before the
        // base insert step.
        checkColumnNameExist();
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAAP/eventPreInsert"));//Left method tcAAP/eventPreInsert
    }

    protected void eventPreUpdate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAAP/eventPreUpdate"));//Entered method tcAAP/eventPreUpdate
    	// Only updates check aap_value against its field type; an insert checks the column name
    	// alone.
    	checkValue();
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAAP/eventPreUpdate"));//Left method tcAAP/eventPreUpdate
    }

    /**
     * Looks up the field type and variant type of aap_columnname in sdc for the sdk's active
     * version, reading the first result row, and hands both to each handler in turn. Each handler
     * ignores field types that do not concern it, so one field type triggers at most one of the
     * date, IT resource and lookup checks, followed by the variant check.
     */
    private void checkValue() {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAAP/checkValue"));//Entered method tcAAP/checkValue
        try {
            tcDataSet fieldTypeSet = new tcDataSet();
            fieldTypeSet.setQuery(getDataBase(), (new StringBuffer()).append("select sdc_field_type,sdc_variant_type from sdc sdc,sdk sdk where sdc.sdk_key = sdk.sdk_key and sdc.sdc_version = sdk.sdk_active_version and sdc_name=").append(getSqlText("aap_columnname")).append(" and sdk.sdk_key= ").append(getSqlText("sdk_key")).toString());
            fieldTypeSet.executeQuery();
            String fieldType = fieldTypeSet.getString("sdc_field_type");
            String variantType = fieldTypeSet.getString("sdc_variant_type");
            handleDate(fieldType);
            handleITResource(fieldType);
            handleLookupAndDataCombo(fieldType);
            checkMatchesVariant(fieldType, variantType);
        }
        catch (Exception exception) {
        	// Any exception that reaches here, including a null field type reaching trim in a
        	// handler, is reported as a failure to read the type of the process field.
        	logger.error(LoggerMessages.getMessage("ProcessFieldRetrievingerror","tcAAP/checkValue",exception.getMessage()),exception);
            handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] {
                "An error occurred retrieving the type of the process field"
            }, new String[0]);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAAP/checkValue"));//Left method tcAAP/checkValue
    }

    /**
     * Applies only to the DateFieldDlg and DODateField types and only when aap_value is set; the
     * value must parse with the pattern M/d/yyyy.
     */
    private void handleDate(String psFieldType) {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAAP/handleDate"));//Entered method tcAAP/handleDate
        if (psFieldType.trim().equals("DateFieldDlg") || psFieldType.trim().equals("DODateField")) {
            if (!isNull("aap_value")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("M/d/yyyy");
                ParsePosition position = new ParsePosition(0);
                Date date = null;
                try {
                    // parse(String) reads from the start of the text and need not use all of it,
                    // so only a value with no leading date, such as abc, reaches the catch.
                    date = dateFormat.parse(getString("aap_value"));
                }
                catch (ParseException e) {
                	logger.error(LoggerMessages.getMessage("DateFormatError","tcAAP/handleDate",e.getMessage()),e);
                    handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] {
                        "Default Value must be a date in the M/D/YYYY (5/21/2002) format"
                    }, new String[0]);
                    return;
                }
                if (date == null) {
                    String errorArgs[] = {
                        "Default Value must be a date in the M/D/YYYY (5/21/2002) format"
                    };
                    logger.error(LoggerMessages.getMessage("DateFormatError","tcAAP/handleDate"));//date format error
                    handleError("DOBJ.SCHTM_SYSVAL_ERROR", errorArgs, new String[0]);
                }
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAAP/handleDate"));//Left method tcAAP/handleDate
    }

    /**
     * Applies only to ITResourceLookupField with a set value, which must equal some svr_name; a
     * count below 1 means no such svr row.
     */
    private void handleITResource(String psFieldType) {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAAP/handleITResource"));//Entered method tcAAP/handleITResource
        if (psFieldType.trim().equals("ITResourceLookupField")) {
            if (!isNull("aap_value")) {
                try {
                    tcDataSet countSet = new tcDataSet();
                    countSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as counter from svr where svr_name=").append(getSqlText("aap_value")).toString());
                    countSet.executeQuery();
                    if (countSet.getInt("counter") < 1) {
                        String errorArgs[] = {
                            "Specified IT Resource does not exist"
                        };
                        logger.error(LoggerMessages.getMessage("ITResourceNonExistent","tcAAP/handleITResource"));//IT Resource error
                        handleError("DOBJ.SCHTM_SYSVAL_ERROR", errorArgs, new String[0]);
                    }
                }
                catch (Exception exception) {
                    // A query failure gets its own message, separate from the not-found case
                    // above.
                    String errorArgs[] = {
                        "Error occurred checking the default IT Resource specified"
                    };
                	logger.error(LoggerMessages.getMessage("ITResourceNonExistent","tcAAP/handleITResource",exception.getMessage()),exception);
                    handleError("DOBJ.SCHTM_SYSVAL_ERROR", errorArgs, new String[0]);
                }
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAAP/handleITResource"));//Left method tcAAP/handleITResource
        }
    }

    /**
     * For tcLookupField and tcDataComboBox the value must equal lkv_encoded in an lkv row of the
     * lku that the lku1 row with lku_field equal to aap_columnname points to through
     * lku_lookup_key; a count below 1 means no such value.
     */
    private void handleLookupAndDataCombo(String psFieldType) {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAAP/handleLookupAndDataCombo"));//Entered method tcAAP/handleLookupAndDataCombo
        if (psFieldType.trim().equals("tcLookupField") || psFieldType.trim().equals("tcDataComboBox")) {
            if (!isNull("aap_value")) {
                try {
                    tcDataSet countSet = new tcDataSet();
                    countSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as counter from lku lku,lkv lkv,lku lku1 where lkv.lku_key=lku.lku_key  and lku1.lku_lookup_key=lku.lku_key and lku1.lku_field=").append(getSqlText("aap_columnname")).append(" ").append("and lkv_encoded = ").append(getSqlText("aap_value")).toString());
                    countSet.executeQuery();
                    if (countSet.getInt("counter") < 1) {
                        String errorArgs[] = {
                            "Specified Value does not exist"
                        };
                        logger.error(LoggerMessages.getMessage("SpecifiedValueNonExistent","tcAAP/handleLookupAndDataCombo"));//tcAAP/handleLookupAndDataCombo
                        handleError("DOBJ.SCHTM_SYSVAL_ERROR", errorArgs, new String[0]);
                    }
                }
                catch (Exception exception) {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAAP/handleLookupAndDataCombo",exception.getMessage()),exception);
                    String errorArgs[] = {
                        "Error occurred checking the tcLookupField and tcComboBox specified"
                    };
                	logger.error(LoggerMessages.getMessage("tcLookupFieldandtcComboBoxerror","tcAAP/handleLookupAndDataCombo"));//tcAAP/handleLookupAndDataCombo
                    handleError("DOBJ.SCHTM_SYSVAL_ERROR", errorArgs, new String[0]);
                }
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAAP/handleLookupAndDataCombo"));//Left method tcAAP/handleLookupAndDataCombo
    }

    /**
     * Checks that aap_value parses as the variant type; date and IT resource fields, which the
     * earlier handlers check, are skipped, and an unset value passes.
     */
    private void checkMatchesVariant(String psFieldType, String psVariantType) {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAAP/checkMatchesVariant"));//Entered method tcAAP/checkMatchesVariant
        if (psFieldType.trim().equals("DateFieldDlg") || psFieldType.trim().equals("ITResourceLookupField") || psFieldType.trim().equals("DODateField")) {
            return;
        }
        if (isNull("aap_value")) {
            return;
        }
        String value = getString("aap_value");
        boolean valid = true;
        // The variant name is compared ignoring case, but only the exact strings 1 and 0 pass as
        // boolean, so true or yes fail.
        if (psVariantType.equalsIgnoreCase("boolean")) {
            if (value.equalsIgnoreCase("1") || value.equalsIgnoreCase("0")) {
                valid = true;
            }
            else {
                valid = false;
            }
        }
        else
        if (psVariantType.equalsIgnoreCase("int")) {
            try {
                Integer.parseInt(value);
            }
            catch (NumberFormatException e) {
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAAP/checkMatchesVariant",e.getMessage()),e);
                valid = false;
            }
        }
        else
        if (psVariantType.equalsIgnoreCase("long")) {
            try {
                Long.parseLong(value);
            }
            catch (NumberFormatException e) {
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAAP/checkMatchesVariant",e.getMessage()),e);
                valid = false;
            }
        }
        else
        if (psVariantType.equalsIgnoreCase("short")) {
            try {
                Short.parseShort(value);
            }
            catch (NumberFormatException e) {
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAAP/checkMatchesVariant",e.getMessage()),e);
                valid = false;
            }
        }
        else
        if (psVariantType.equalsIgnoreCase("byte")) {
            try {
                Byte.parseByte(value);
            }
            catch (NumberFormatException e) {
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAAP/checkMatchesVariant",e.getMessage()),e);
                valid = false;
            }
        }
        else
        if (psVariantType.equalsIgnoreCase("byte[]")) {
            // A set value is always rejected for the byte[] variant.
            valid = false;
        }
        else
        if (psVariantType.equalsIgnoreCase("double")) {
            try {
                // Double.parseDouble also accepts forms such as 1e3 and ignores surrounding
                // spaces.
                Double.parseDouble(value);
            }
            catch (NumberFormatException e) {
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAAP/checkMatchesVariant",e.getMessage()),e);
                valid = false;
            }
        }
        // A variant not listed above, such as a string type, leaves valid true and accepts any
        // value.
        if (!valid) {
        	logger.error(LoggerMessages.getMessage("GeneralError","tcAAP/checkMatchesVariant"));//General Error
            // The rejected value is passed as both message arguments of DOBJ.GEN_ERROR.
            handleError("DOBJ.GEN_ERROR", new String[] {
                value, value
            }, new String[0]);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAAP/checkMatchesVariant"));//Left method tcAAP/checkMatchesVariant
    }

    /**
     * A data object with a parent (ioParentDataObj set) is always allowed. Otherwise the answer
     * for each operation name is cached in ihOperationAllowed after the first query;
     * SEL_INSERT_ALLOW, SEL_UPDATE_ALLOW and SEL_DELETE_ALLOW are matched ignoring case, and every
     * other name returns false without being cached.
     */
    public boolean isOperationAllowed(String operation) throws Exception
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAAP/isOperationAllowed"));//Entered method tcAAP/isOperationAllowed
        if (ioParentDataObj != null) {
            return true;
        }
        Boolean cached = null;
        // The cache key is the name exactly as passed, so SEL_INSERT_ALLOW and sel_insert_allow
        // are looked up and stored separately.
        if ((cached = (Boolean)ihOperationAllowed.get(operation)) != null) {
            return cached.booleanValue();
        }
        
        // The user's group keys feed the IN clause that APIUtils.getInClause builds for ugp_key.
        ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
        String column = "aad_write";
        if (operation.equalsIgnoreCase("SEL_INSERT_ALLOW")) {
            column = "aad_write";
        }
        else
        if (operation.equalsIgnoreCase("SEL_UPDATE_ALLOW")) {
            column = "aad_write";
        }
        else
        if (operation.equalsIgnoreCase("SEL_DELETE_ALLOW")) {
            column = "aad_write";
        }
        else {
            return false;
        }
        boolean allowed;
        tcDataSet countSet = new tcDataSet();
        // Counts aad rows for this row's act_key with the chosen column set to 1 for any of the
        // user's groups; for example one matching group gives count 1 and allows the operation.
        countSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT count(*) as count FROM aad WHERE ").append(column).append("='1' AND act_key=").append(getSqlText("act_key")).append("  ").append(APIUtils.getInClause(groupKeys, "ugp_key")).toString());
        countSet.executeQuery();
        if (countSet.getInt("count") > 0) {
            allowed = true;
        }
        else {
            allowed = false;
        }
        // Only answers that came from a finished query are cached; an exception from the query
        // leaves the cache unchanged and reaches the caller.
        ihOperationAllowed.put(operation, new Boolean(allowed));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAAP/isOperationAllowed"));//Left method tcAAP/isOperationAllowed
        return allowed;
    }

    /**
     * Confirms that aap_columnname names an sdc row for the row's sdk_key at the sdk's active
     * version; a count of 0 and a query failure each go to handleError with DOBJ.GEN_ERROR, the
     * failure case also carrying the exception.
     */
    private void checkColumnNameExist() {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAAP/checkColumnNameExist"));//Entered method tcAAP/checkColumnNameExist
        try {
            String query = (new StringBuffer()).append("select count(*) as counter from sdc sdc,sdk sdk where sdc_name=").append(getSqlText("aap_columnname")).append(" ").append("and sdc.sdk_key = sdk.sdk_key and sdc.sdc_version=sdk.sdk_active_version ").append("and sdc.sdk_key = ").append(getSqlText("sdk_key")).toString();
            tcDataSet countSet = new tcDataSet();
            countSet.setQuery(getDataBase(), query);
            countSet.executeQuery();
            if (countSet.getInt("counter") == 0) {
            	logger.error(LoggerMessages.getMessage("ColumNameNonExistent","tcAAP/checkColumnNameExist"));//tcAAP/checkColumnNameExist
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Column Name does not exist in the User Difined Table."
                }, new String[0]);
            }
        }
        catch (Exception exception) {
        	logger.error(LoggerMessages.getMessage("checkColumnNameExistError","tcAAP/checkColumnNameExist",exception.getMessage()),exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in checkColumnNameExist of the AAP object, contact system administrator."
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAAP/checkColumnNameExist"));//Left method tcAAP/checkColumnNameExist
    }
}
