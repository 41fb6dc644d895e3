/*
 * Manages rows of the usr table as a data object. The insert, update and delete hooks of
 * tcTableDataObj validate a user row, upper-case the login, derive status and provisioning dates
 * and apply password policy; after an insert they order the user's provisioning process, complete
 * its Add User milestone and join the ALL USERS group. An update that changes the organization
 * records the old key and a go-ahead flag in eventPreUpdate, and eventPostUpdate uses both to move
 * the user's process rows and schedule items. The one-shot ibAllowOperation flag lets the class's
 * own save() calls pass isOperationAllowed, which resets it. Static helpers work without a loaded
 * row: nested group membership, menus, requestable objects, permissions and whether a login is
 * free.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.dataobj.util.tcPasswordUtilities;
import com.selmedor.xl.dataobj.util.tcProvPolicyUtils;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.dataobj._tcUSRIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.AttributeReference;
import com.selmedor.xl.util.metadata.FormManagementMetaData;
import com.selmedor.xl.util.metadata.FormMetaData;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

public class tcUSR extends tcTableDataObj implements _tcUSRIntfOperations {
    /**
     * Organization key as stored before the update, captured by preUpdateMoveUserFunction.
     * postUpdateMoveUserFunction later uses it to find the user's process row in the old
     * organization and to name that organization in the milestone note, so it has to be set before
     * any move is processed.
     */
    private String isOldActKey;
    /**
     * Status of the row's target organization. preUpdateCheckEnabling fills it when a user is
     * being enabled, and preUpdateMoveUserFunction reuses that value instead of querying again;
     * null means no lookup has happened yet. Nothing in this class sets it back to null.
     */
    private String isActStatus = null;
    /**
     * Result of preUpdateMoveUserFunction, kept from eventPreUpdate to eventPostUpdate. It is true
     * only when the organization key changed and the new organization's status is Active; while it
     * is false, postUpdateMoveUserFunction returns true without touching any process rows.
     */
    private boolean ibResMove = false;
    /**
     * One-shot permission grant. updateProfile, changePasswordForSelf,
     * incrementPasswordResetAttempt and lockUserAccount set it just before their own save(); the
     * first isOperationAllowed call that reaches it returns true and clears it, so the grant
     * covers one check only.
     */
    private boolean ibAllowOperation = false;
    /**
     * Set only through the boolean constructor. When true, preUpdateSetPassword checks a non-blank
     * new password against the password policy and renews the minimum-age date;
     * incrementPasswordResetAttempt clears it so that its counter save skips the check.
     */
    private boolean isPasswordChange = false;
    /**
     * One logger shared by all instances and by the static helpers, which log entry, exit and
     * errors of each method through LoggerMessages keys.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    private static final String csFORCE_PWD_CHANGE_AT_FIRST_LOGON_PARM = "XL.ForcePasswordChangeAtFirstLogin";
    /**
     * Path of user keys being walked by dfsSearch. validateUserManager creates it and seeds it
     * with this user and the chosen manager; dfsSearch stops along any branch that reaches a key
     * already on it, which keeps the walk finite on looping manager chains.
     */
    private Stack ioStack;
    /**
     * Set to true when the manager chain leads back to this user's own key. validateUserManager
     * clears it before each walk and reads it afterwards to decide whether to report a cycle.
     */
    private boolean ibCircle;
    /**
     * Set by the four-argument String constructor when its flag equals "trusted" ignoring case.
     * When true, eventPostInsert skips checkPasswordPolicy, so neither the password check nor the
     * expiry and warning dates are applied after an insert.
     */
    private boolean trusted = false;
    private static final String trustedStr = "trusted";
    /**
     * When false, eventPostInsert skips the password policy check. createUser sets it to false on
     * the object it builds; all other paths keep the default of true.
     */
    private boolean evaluatePolicies = true;

    /**
     * Only names the table and key column; no row is loaded, so the object holds no field values
     * until one is read or set.
     */
    public tcUSR() {
        super.isTableName = "usr";
        super.isKeyName = "usr_key";
    }

    /**
     * Attaches the object to the given server object and names the table and key column without
     * loading a row.
     */
    protected tcUSR(tcOrbServerObject myORB) {
        super(myORB);
        super.isTableName = "usr";
        super.isKeyName = "usr_key";
    }

    /**
     * Loads or prepares the row for key through initialize, with versionID passed on. createUser
     * calls it with a null key and an empty version array to build a new user; other methods pass
     * the stored usr_key and usr_rowver to reopen a saved row.
     */
    public tcUSR(tcOrbServerObject myORB, String key, byte[] versionID) {
        super(myORB);
        super.isTableName = "usr";
        super.isKeyName = "usr_key";
        initialize(key, versionID);
    }

    /**
     * Same as the key-and-version constructor, but sets trusted first when trustedFlag equals
     * "trusted" in any letter case; any other value, null included, leaves the flag false. The
     * flag is set before initialize runs.
     */
    public tcUSR(tcOrbServerObject myORB, String key, byte[] versionID, String trustedFlag) {
        super(myORB);
        super.isTableName = "usr";
        super.isKeyName = "usr_key";
        if ("trusted".equalsIgnoreCase(trustedFlag)) {
            trusted = true;
        }
        initialize(key, versionID);
    }

    /**
     * Same as the key-and-version constructor, but records whether this update is a password
     * change, so that preUpdateSetPassword applies the password policy to the new value.
     */
    public tcUSR(tcOrbServerObject myORB, String key, byte[] versionID, boolean isPasswordChange) {
        super(myORB);
        super.isTableName = "usr";
        super.isKeyName = "usr_key";
        this.isPasswordChange = isPasswordChange;
        initialize(key, versionID);
    }

    /**
     * Checks run in a fixed order and the method returns at the first failure: mandatory fields,
     * disabled flag, login syntax, login uniqueness, blank password, e-mail, then dates. Only
     * after all of them pass are the defaults written, so a rejected insert leaves status,
     * counters and dates as the caller gave them.
     */
    protected void eventPreInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/eventPreInsert"));
        super.eventPreInsert();
        if (!checkMandatoryFields()) {
            logger.error(LoggerMessages.getMessage("UserMandatoryFieldsBlank", "tcUSR/eventPreInsert"));
            handleError("DOBJ.USR_BLANK_MANDATORY_FIELD_VALUE");
            return;
        }
        // A null or empty usr_locked is stored as "0", so a new user always starts unlocked unless
        // the caller explicitly passed another value.
        if (getString("usr_locked") == null) {
            setString("usr_locked", "0");
        } else if (getString("usr_locked").equalsIgnoreCase("")) {
            setString("usr_locked", "0");
        }
        if (getString("usr_disabled").equals("1")) {
            logger.error(LoggerMessages.getMessage("UserInsInDisabledState", "tcUSR/eventPreInsert"));
            handleError("DOBJ.USR_CANNOT_BE_CREATED_IN_DISABLED_STATE", new String[] { "User cannot be created in disabled state" }, new String[0]);
            return;
        }
        // isValidUsrLoginString and verifyUserLogin report their own errors through handleError,
        // so on failure this method only logs and returns.
        boolean lbStatus = isValidUsrLoginString();
        if (!lbStatus) {
            logger.error(LoggerMessages.getMessage("InvUsrLoginField", "tcUSR/eventPreInsert"));
            return;
        }
        lbStatus = verifyUserLogin();
        if (!lbStatus) {
            logger.error(LoggerMessages.getMessage("UsrLogIncrrct", "tcUSR/eventPreInsert"));
            return;
        }
        // The login is upper-cased only after the duplicate check. getIdExistStatus upper-cases
        // the value it searches for, so "jdoe" and the stored "JDOE" count as the same login.
        String lsUsrLoginCaps = getString("usr_login");
        lsUsrLoginCaps = lsUsrLoginCaps.toUpperCase();
        setString("usr_login", lsUsrLoginCaps);
        // The password is trimmed before the blank test, so "   " counts as empty and is refused
        // unless allowEmptyPassword finds a policy whose PWR_ALLOW_BLANK equals 1.
        String lsPasswordString = getString("usr_password").trim();
        if ((!allowEmptyPassword()) && (lsPasswordString.equals(""))) {
            logger.error(LoggerMessages.getMessage("UsrPwdEmpty", "tcUSR/eventPreInsert"));
            handleError("DOBJ.USR_PASSWORD_MUST_BE_SPECIFIED", new String[] { "User Password must be specified" }, new String[0]);
            return;
        }
        boolean lbEmailRet = validEmailAddress();
        if (!lbEmailRet) {
            logger.error(LoggerMessages.getMessage("SpecEmailFormInvalid", "tcUSR/eventPreInsert"));
            handleError("DOBJ.USR_INVALID_EMAIL_FORMAT", new String[] { "Specified Email Format is Invalid" }, new String[0]);
            return;
        }
        boolean validDates = validateProvDates();
        if (!validDates) {
            return;
        }
        // validateRoleAndXellerateType returns nothing; an unknown role or type is reported
        // through handleError, but this method goes on with the insert.
        validateRoleAndXellerateType();
        // Every new user starts Active and enabled. setProvisioningDatesAndStatus, called at the
        // end, may still turn this into Disabled Until Start Date when the start date is in the
        // future.
        setString("usr_status", "Active");
        setString("usr_disabled", "0");
        {
            // The flag is filled only when the caller left it null or empty. Boolean's String
            // constructor yields true only for "true" in any letter case, so a property value of
            // "TRUE" sets the flag to "1", while "yes" leaves it empty. With the property unset,
            // the default "TRUE" applies.
            if ((getString("usr_change_pwd_at_next_logon") == null) || ((getString("usr_change_pwd_at_next_logon").equals("")))) {
                String forcePwdAtFirstLogon = tcServerProperties.getValue("XL.ForcePasswordChangeAtFirstLogin", "TRUE");
                java.lang.Boolean parseBool = new java.lang.Boolean(forcePwdAtFirstLogon);
                if (parseBool.booleanValue() == true) {
                    setString("usr_change_pwd_at_next_logon", "1");
                }
            }
        }
        // Both failure counters start at zero for a new user.
        setString("usr_login_attempts_ctr", "0");
        setString("usr_pwd_reset_attempts_ctr", "0");
        // getMinPasswordAge returns null when the linked policy sets no minimum age, and the
        // column is then left unset; otherwise it stores now plus that many days as a date.
        java.util.Date minPwdAgeDate = getMinPasswordAge();
        if (minPwdAgeDate != null) {
            setDate("usr_pwd_min_age_date", new java.sql.Date(minPwdAgeDate.getTime()));
        }
        // Runs last because it reads the status and flags written above and may override them from
        // the start, end and provisioning dates.
        setProvisioningDatesAndStatus();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/eventPreInsert"));
    }

    /**
     * Runs after the row exists, because the insert branch of checkPasswordPolicy writes the
     * expiry and warning dates through a fresh tcUSR on the saved row. A failed policy check
     * returns before any process is ordered, so the user then gets no process, milestone or group
     * membership. The later steps run in order: completeAddUserMilestone needs exactly one
     * matching schedule item for this user, and addToAllUsers joins the ALL USERS group.
     */
    protected void eventPostInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/eventPostInsert"));
        if (!trusted && evaluatePolicies && !checkPasswordPolicy()) {
            return;
        }
        orderUserProcess();
        completeAddUserMilestone();
        addToAllUsers();
        super.eventPostInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/eventPostInsert"));
    }

    /**
     * The steps run in this order: keep or check the password, check enabling, guard the
     * organization of keys 1 to 3, note any organization move, then run the base hook, upper-case
     * the login, and check login, manager, role, e-mail and dates before deriving status. Each
     * failing check returns at once, leaving later fields as the caller set them.
     */
    protected void eventPreUpdate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/eventPreUpdate"));
        boolean retStatus = preUpdateSetPassword();
        if (!retStatus) {
            return;
        }
        retStatus = preUpdateCheckEnabling();
        if (!retStatus) {
            return;
        }

        String key = getString("usr_key");
        // For usr_key values "1", "2" and "3", a changed act_key is refused with DOBJ.GEN_ERROR
        // before any other field is examined.
        if (key.equals("1") || key.equals("2") || key.equals("3")) {
            String oldKey = getCurrentString("act_key");
            if (!oldKey.equals((getString("act_key")))) {
                handleError("DOBJ.GEN_ERROR", new String[] { "User organization cannot change." }, new String[0]);
                return;
            }
        }

        // The result is stored and not tested: false here means either that the organization did
        // not change or that the target is inactive, and in the inactive case
        // preUpdateMoveUserFunction has already called handleError.
        ibResMove = preUpdateMoveUserFunction();
        super.eventPreUpdate();
        String lsUsrLoginCaps = getString("usr_login");
        lsUsrLoginCaps = lsUsrLoginCaps.toUpperCase();
        setString("usr_login", lsUsrLoginCaps);

        // Login checks run only when the login differs from the stored one ignoring case. The
        // user's own row is then not matched by verifyUserLogin, while an unchanged login is never
        // compared against itself.
        if (!getString("usr_login").equalsIgnoreCase(getCurrentString("usr_login"))) {
            boolean lbStatus = isValidUsrLoginString();
            if (!lbStatus) {
                logger.error(LoggerMessages.getMessage("UsrLogNtVerified", "tcUSR/eventPreUpdate"));
                return;
            }

            lbStatus = verifyUserLogin();
            if (!lbStatus) {
                logger.error(LoggerMessages.getMessage("UsrLogNtVerified", "tcUSR/eventPreUpdate"));
                return;
            }
        }

        // Runs the cycle search over the manager chain; on a cycle validateUserManager reports the
        // error itself. It also returns false when its own query fails, and that failure only
        // shows in the log.
        boolean validUsrMgr = validateUserManager();
        if (!validUsrMgr) {
            logger.error(LoggerMessages.getMessage("UsrManNonvalid", "tcUSR/eventPreUpdate"));
            return;
        }

        validateRoleAndXellerateType();
        boolean lbEmailRet = validEmailAddress();
        if (!lbEmailRet) {
            logger.error(LoggerMessages.getMessage("SpecEmailFormInvalid", "tcUSR/eventPreUpdate"));
            handleError("DOBJ.USR_INVALID_EMAIL_FORMAT", new String[] { "Specified Email Format is Invalid" }, new String[0]);
            return;

        }

        // validateProvDates reports its own error, so no extra log is written here.
        boolean validDates = validateProvDates();

        if (!validDates) {
            return;
        }

        setProvisioningDatesAndStatus();

        // Unlike the insert path, the mandatory-field check comes last here, after the status and
        // dates have been derived.
        if (!checkMandatoryFields()) {
            logger.error(LoggerMessages.getMessage("UserMandatoryFieldsBlank", "tcUSR/eventPreUpdate"));
            handleError("DOBJ.USR_BLANK_MANDATORY_FIELD_VALUE");
            return;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/eventPreUpdate"));
    }

    /**
     * A failed organization move returns before super.eventPostUpdate, so the base hook and the
     * deprovisioning step below do not run for that save.
     */
    protected void eventPostUpdate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/eventPostUpdate"));
        boolean lbResRet = postUpdateMoveUserFunction();
        if (!lbResRet) {
            return;
        }
        super.eventPostUpdate();

        // Deprovisioning runs inside its own try: any failure is only logged, so the update is not
        // reported as failed.
        tcProvPolicyUtils utils = new tcProvPolicyUtils(this.getDataBase(), this);
        // do the de-provisioning

        try {
            java.sql.Date currentDate = getCurrentDate("usr_deprovisioned_date");
            java.util.Date provisioned = getDate("usr_provisioned_date");
            java.util.Date deprovisioned = getDate("usr_deprovisioned_date");
            String status = getString("usr_status");
            // A time of zero is how the date getters in this class show an unset date. Objects are
            // deprovisioned only when a deprovisioned date is set and it differs from
            // getCurrentDate's value for the same column, so saving a row whose date is unchanged
            // does not deprovision again.
            if ((deprovisioned.getTime() != 0) && (!deprovisioned.equals(currentDate))) {
                utils.deProvisionAllObjects(getSqlText("usr_key"));
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/eventPostUpdate", e.getMessage()), e);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/eventPostUpdate"));
    }

    /**
     * Users are never removed from the table. Delete sets the status to Deleted and runs the
     * update path, so every eventPreUpdate check applies, and setUsrStatus leaves a Deleted status
     * in place.
     */
    protected boolean deleteImplementation() {

        setString("usr_status", "Deleted");
        return updateImplementation();
    }

    /**
     * The login must be non-blank after trimming and must pass containsInvalidCharacters from the
     * base class. Either failure calls handleError with its own message key and returns false; the
     * value itself is not changed here.
     */
    private boolean isValidUsrLoginString() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/isValidUsrLoginString"));
        String lsLoginString = getString("usr_login");
        lsLoginString = lsLoginString.trim();
        if (lsLoginString.equals("")) {
            logger.error(LoggerMessages.getMessage("LoginIdEmpty", "tcUSR/isValidUsrLoginString"));
            handleError("DOBJ.USR_LOGINID_NOT_SPECIFIED");
            return false;
        }

        if (containsInvalidCharacters(getString("usr_login").trim())) {
            handleError("DOBJ.CONTAINS_INVALID_CHARS", new String[] { "User Login" }, new String[0]);
            return false;
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/isValidUsrLoginString"));
        return true;
    }

    /**
     * A blank new password (after trimming) means "keep the stored one": the stored value is
     * written back so that the save does not store an empty password. A non-blank value is checked
     * against policy only when isPasswordChange is set; otherwise it passes unchecked. A failure
     * to read either value returns false without handleError.
     */
    private boolean preUpdateSetPassword() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/preUpdateSetPassword"));
        String lsCurrentString = "";
        String lsNewString = "";
        try {
            lsCurrentString = getCurrentString("usr_password");
            lsNewString = getString("usr_password");
        } catch (Exception e) {
            // return false. no point in proceeding any further. value should be present in database.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/preUpdateSetPassword", e.getMessage()), e);
            return false;
        }
        if (lsNewString.trim().equals("")) {
            setString("usr_password", lsCurrentString);
            return true;
        }

        try {
            // checkPasswordPolicy is in its update branch here, so on success it also writes the
            // expiry and warning dates on this row before the minimum-age date is renewed.
            if (isPasswordChange == true) {
                boolean retStatus = checkPasswordPolicy();
                if (retStatus) {
                    java.util.Date minPwdAgeDate = getMinPasswordAge();
                    if (minPwdAgeDate != null) {
                        setDate("usr_pwd_min_age_date", new java.sql.Date(minPwdAgeDate.getTime()));
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }

        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/preUpdateSetPassword", e.getMessage()), e);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/preUpdateSetPassword"));
            return false;
        }
    }

    /**
     * Applies only when usr_disabled changes to "0". The target organization must then have status
     * Active, compared ignoring case, or enabling is refused. Its status is stored in isActStatus
     * for preUpdateMoveUserFunction, and a failed lookup is reported as
     * EVT.USRENABLE_ACCTCHECK_FAILED.
     */
    private boolean preUpdateCheckEnabling() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/preUpdateCheckEnabling"));
        String currentDisabled = getCurrentString("usr_disabled");
        String newDisabled = getString("usr_disabled");

        if (!currentDisabled.equals(newDisabled)) {
            if (newDisabled.equals("0")) {
                try {
                    tcDataSet querySet = new tcDataSet();
                    String lsActQuery = "select act_status from act where act_key=" + getSqlText("act_key");
                    querySet.setQuery(this.getDataBase(), lsActQuery);
                    querySet.executeQuery();
                    isActStatus = querySet.getString("act_status");
                    if (!isActStatus.equalsIgnoreCase("Active")) {
                        logger.error(LoggerMessages.getMessage("EVTUsrenableInactiveAccount", "tcUSR/preUpdateCheckEnabling"));
                        handleError("EVT.USRENABLE_INACTIVE_ACCT");
                        return false;
                    }
                } catch (Exception e) {
                    logger.error(LoggerMessages.getMessage("DataError", e.getMessage()), e);
                    handleError("EVT.USRENABLE_ACCTCHECK_FAILED");
                    return false;
                }
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/preUpdateCheckEnabling"));
        return true;
    }

    /**
     * Reads the required fields of form key 3, version 0 and tests each value on this row. Display
     * names are translated to stored key columns: act_name becomes act_key and USERMANAGER becomes
     * usr_manager_key. It returns false at the first null or empty value; with an empty list the
     * loop never runs and false is returned as well.
     */
    private boolean checkMandatoryFields() {
        boolean retVal = false;
        String lsFieldValue;
        List mandatoryFieldList = new ArrayList();
        mandatoryFieldList = mandatoryFields(3, 0);
        for (int i = 0; i < mandatoryFieldList.size(); i++) {
            String lsField = (String) mandatoryFieldList.get(i);
            if (lsField.equalsIgnoreCase("act_name")) {
                lsField = "act_key";
            }
            if (lsField.equalsIgnoreCase("USERMANAGER")) {
                lsField = "usr_manager_key";
            }
            lsFieldValue = getString(lsField);
            if ((lsFieldValue == null || lsFieldValue.equals(""))) {
                retVal = false;
                return retVal;
            } else {
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * Collects required field names from two sources: form-definition columns whose required
     * property is 'true' and whose sdc_default is null or '0', followed by each non-optional
     * attribute of the metadata form, mapped to its column through the lookup table. Queries are
     * cached under their own text. On an exception the names gathered so far are returned.
     */
    private List mandatoryFields(long lFormKey, int iVersion) {
        List mandatoryFieldList = new ArrayList();
        try {
            List attributes = null;
            String lsQuery = "SELECT sdc_name, sdpr.sdp_property_value FROM sdk, sdc LEFT OUTER JOIN sdp_visible_v sdpv on "
                    + "sdc.sdc_key=sdpv.sdc_key LEFT OUTER JOIN sdp_required_v sdpr on sdc.sdc_key=sdpr.sdc_key "
                    + " LEFT OUTER JOIN sdp_lookupcode_v sdplkv  on sdc.sdc_key=sdplkv.sdc_key "
                    + "WHERE sdpr.sdp_property_value='true' and sdc.sdk_key=sdk.sdk_key and "
                    + " (sdc.sdc_default is null or sdc.sdc_default='0') and  sdc.sdc_version=" + iVersion + " and "
                    + " sdk.sdk_key=" + lFormKey + " " + "ORDER BY sdc_order asc, sdc.sdc_key asc";
            tcDataSet formFieldSet = CacheUtil.getSetCachedQuery(this.getDataBase(), lsQuery, lsQuery, "FormDefinition");

            int iNumRows = formFieldSet.getRowCount();
            FormMetaData formData = FormManagementMetaData.getInstance().getForm(lFormKey + "");
            int iMapCount = 0;
            if (formData != null) {
                attributes = formData.getAttributes();
                iMapCount = attributes.size();
            }
            // A form with neither definition rows nor metadata attributes is only logged; the
            // empty list then makes checkMandatoryFields return false.
            if (iNumRows == 0 && iMapCount == 0) {
                logger.error(LoggerMessages.getMessage("DataInfoDebug", "tcUSR/mandatoryFields", "Form with key " + lFormKey + "does not have " + "any fields defined."));
            }
            for (int i = 0; i < iNumRows; i++) {
                formFieldSet.goToRow(i);
                mandatoryFieldList.add(formFieldSet.getString("sdc_name"));
            }
            for (int i = 0; i < iMapCount; i++) {
                AttributeReference attributeReference = (AttributeReference) attributes.get(i);
                Attribute attribute = attributeReference.getAttribute();
                if (!attributeReference.isOptional()) {
                    String lsLookupType = attribute.getMap();
                    String lsLookupQuery = "SELECT LKU_FIELD FROM LKU WHERE LKU_TYPE_STRING_KEY = '" + lsLookupType + "'";
                    tcDataSet lkuFieldSet = CacheUtil.getSetCachedQuery(this.getDataBase(), lsLookupQuery, lsLookupQuery, "LookupDefinition");
                    // Takes LKU_FIELD from the lookup row matching the attribute's map name, read
                    // without moving to another row.
                    mandatoryFieldList.add(lkuFieldSet.getString("LKU_FIELD"));
                }
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/mandatoryFields", e.getMessage()), e);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/mandatoryFields"));
        }
        return mandatoryFieldList;
    }

    /**
     * Returns false when act_key is unchanged, ignoring case, which means no move is needed and is
     * not an error. Otherwise the target organization must be Active; isActStatus is queried only
     * when preUpdateCheckEnabling has not already filled it. An inactive target or a failed query
     * calls handleError and returns false.
     */
    private boolean preUpdateMoveUserFunction() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/preUpdateMoveUserFunction"));

        isOldActKey = getCurrentString("act_key");
        if (isOldActKey.equalsIgnoreCase(getString("act_key"))) {
            return false;
        }

        try {
            if (isActStatus == null) {
                tcDataSet querySet = new tcDataSet();
                String lsActQuery = "select act_status from act";
                lsActQuery += " where act_key = " + getSqlText("act_key");
                querySet.setQuery(this.getDataBase(), lsActQuery);
                querySet.executeQuery();
                isActStatus = querySet.getString("act_status");
            }
            if (!isActStatus.equalsIgnoreCase("Active")) {
                handleError("EVT.USR_INACTIVE_ACCT");
                return false;
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/preUpdateMoveUserFunction", e.getMessage()), e);
            handleError("DOBJ.USR_MOVE_USER_FAILED", e);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/preUpdateMoveUserFunction"));
        return true;
    }

    /**
     * Carries out a move noted by eventPreUpdate: it finds the key of the package named User, the
     * user's process row in the old organization under that package, and the order row of the new
     * organization, and moves the process tree through moveUserOrcs. It then records the result on
     * the Move To New Organization milestone of the user object's process. Any exception returns
     * false with DOBJ.USR_MOVE_USER_FAILED.
     */
    private boolean postUpdateMoveUserFunction() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/postUpdateMoveUserFunction"));

        if (!ibResMove) {
            return true;
        }

        // The old organization's name is read first, for the milestone note; getOrganizationName
        // returns "" when the lookup fails.
        String xelOrgName = getOrganizationName(isOldActKey);
        try {

            tcDataSet querySet = new tcDataSet();
            String lsPkgQuery = "select pkg_key from pkg";
            lsPkgQuery += " where pkg_name = 'User'";
            querySet.setQuery(this.getDataBase(), lsPkgQuery);
            querySet.executeQuery();
            String pkgKey = querySet.getString("pkg_key");

            tcDataSet querySet1 = new tcDataSet();
            String lsQueryFirstLevelOrchestration = "select orc_key, ord_key, act_key, pkg_key, orc_rowver";
            lsQueryFirstLevelOrchestration += "  from  orc";
            lsQueryFirstLevelOrchestration += " where usr_key =" + getSqlText("usr_key");
            lsQueryFirstLevelOrchestration += " and act_key=" + isOldActKey;
            lsQueryFirstLevelOrchestration += " and pkg_key = " + querySet.getSqlText("pkg_key"); //User Account packagekey
            querySet1.setQuery(this.getDataBase(), lsQueryFirstLevelOrchestration);
            querySet1.executeQuery();
            // Only the first matching process row of the old organization is moved, together with
            // its version bytes for the save.
            String oldOrcKey = querySet1.getString("orc_key");
            String oldOrdKey = querySet1.getString("ord_key");
            byte[] rowVersion = querySet1.getByteArray("orc_rowver");

            // querySet1 is reused for the new organization's order row; the old keys and version
            // were copied out above.
            querySet1.setQuery(this.getDataBase(), "select ord_key from ord where  act_key = " + getSqlText("act_key"));
            querySet1.executeQuery();

            // An empty parentKey tells moveUserOrcs that this is the top-level process, so it also
            // moves the child processes.
            boolean retFlag = moveUserOrcs(oldOrcKey, oldOrdKey, "", pkgKey, rowVersion, querySet1.getString("ord_key"));

            // Now need to update the orchestration for the "Add User" object, milestone, task
            // first need to find the orchestration job for the add user object
            String lsOrcQuery = "select orc_key, tos.tos_key from  orc orc, tos tos, pkg pkg ";
            lsOrcQuery += " where usr_key=" + getSqlText("usr_key");
            lsOrcQuery += " and orc.tos_key = tos.tos_key";
            lsOrcQuery += " and tos.pkg_key=pkg.pkg_key and pkg.pkg_name='Xellerate User'";
            tcDataSet orcAddUserSet = new tcDataSet();
            orcAddUserSet.setQuery(this.getDataBase(), lsOrcQuery);
            orcAddUserSet.executeQuery();
            String orcAddUserKey = orcAddUserSet.getString("orc_key");

            // now have the orchestration for the add user object, now need
            // to find the "Move to New Organization" milestone
            String milMoveUsrKey = getMilKey("Move To New Organization", orcAddUserSet.getString("tos_key"));

            AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());
            auditEngine.pushReason("Data Object", Long.parseLong(this.getDataBase().getUser()));

            // On success the milestone is saved with status "C" and a note naming the old
            // organization and the current time, for example "User was moved from Organization
            // Sales on " followed by the time. On failure it gets status "R" and a reason instead
            // of a note.
            if (retFlag == true) {
                // update the milestone for the add user to "Move to New Organization"
                // and update the note field with the appropriate note
                Calendar calendar = Calendar.getInstance();
                tcScheduleItem schItem = new tcScheduleItem(this, "", orcAddUserKey, milMoveUsrKey, new byte[0], new byte[0]);
                schItem.setString("sch_status", "C");
                schItem.setString("sch_note", "User was moved from Organization " + xelOrgName + " on " + calendar.getTime());
                schItem.save();

            } else {

                tcScheduleItem schItem = new tcScheduleItem(this, "", orcAddUserKey, milMoveUsrKey, new byte[0], new byte[0]);
                schItem.setString("sch_status", "R");
                schItem.setString("sch_reason", "Failed to properly move user from Organization  " + xelOrgName);
                schItem.save();
            }
            auditEngine.popReason();

        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/postUpdateMoveUserFunction", e.getMessage()), e);
            handleError("DOBJ.USR_MOVE_USER_FAILED", e);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/postUpdateMoveUserFunction"));
        return true;
    }

    /**
     * Saves the process row with the new order and organization keys, reporting errors through
     * this object. At the top level (blank parentKey) it recurses into each process whose
     * orc_parent_key is the old key, passing that row's tos_key as parentKey, so those children
     * take the schedule-item branch and recursion normally stops there. A failed top-level save
     * returns false at once; failures further down only clear the result, and the remaining items
     * are still moved.
     */
    private boolean moveUserOrcs(String oldOrcKey, String oldOrdKey, String parentKey, String pkgKey, byte[] rowVersion, String newOrdKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/moveUserOrcs"));
        try {
            boolean ibRet = true;

            tcORC tcRetVal = new tcORC(this, oldOrcKey, oldOrdKey, parentKey, pkgKey, rowVersion);
            tcRetVal.addErrorReceiver(this);
            tcRetVal.setString("ord_key", newOrdKey);
            tcRetVal.setString("act_key", getString("act_key"));
            boolean status = tcRetVal.save();
            tcRetVal.removeErrorReceiver(this);
            // if status is true, then process the scheduleitems
            if (status == false) {
                logger.error(LoggerMessages.getMessage("UsrMoveFailed", "tcUSR/moveUserOrcs"));
                return false;
            }

            if ((parentKey == null) || parentKey.trim().equals("")) {
                tcDataSet querySet1 = new tcDataSet();
                String lsQueryFirstLevelOrchestration = "select orc_key, ord_key, tos_key, pkg_key, orc_rowver, tos_key";
                lsQueryFirstLevelOrchestration += " from orc";
                lsQueryFirstLevelOrchestration += " where orc_parent_key=" + oldOrcKey;
                querySet1.setQuery(this.getDataBase(), lsQueryFirstLevelOrchestration);
                querySet1.executeQuery();
                for (int i = 0; i < querySet1.getRowCount(); i++) {
                    querySet1.goToRow(i);
                    boolean lbRet = moveUserOrcs(querySet1.getString("orc_key"), querySet1.getString("ord_key"), querySet1.getString("tos_key"), querySet1.getString("pkg_key"), querySet1
                            .getByteArray("orc_rowver"), newOrdKey);
                    if (!lbRet) {
                        ibRet = false;
                    }
                }
            } else {
                tcDataSet querySet1 = new tcDataSet();
                String lsQuerySecondLevelOrchestration = "select osi.sch_key, mil_key, sch_rowver, osi_rowver";
                lsQuerySecondLevelOrchestration += " from osi osi, sch sch";
                lsQuerySecondLevelOrchestration += " where osi.sch_key = sch.sch_key and orc_key=" + oldOrcKey;
                querySet1.setQuery(this.getDataBase(), lsQuerySecondLevelOrchestration);
                querySet1.executeQuery();
                // Every schedule item of this process is moved to the new order and organization
                // keys; each save gets its own audit reason push and pop.
                for (int i = 0; i < querySet1.getRowCount(); i++) {
                    querySet1.goToRow(i);
                    tcScheduleItem tcRetVal1 = new tcScheduleItem(this, querySet1.getString("sch_key"), oldOrcKey, querySet1.getString("mil_key"), querySet1.getByteArray("sch_rowver"), querySet1
                            .getByteArray("osi_rowver"));
                    tcRetVal1.addErrorReceiver(this);
                    tcRetVal1.setString("ord_key", newOrdKey);
                    tcRetVal1.setString("act_key", getString("act_key"));
                    AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());
                    auditEngine.pushReason("Data Object", Long.parseLong(this.getDataBase().getUser()));
                    status = tcRetVal1.save();
                    auditEngine.popReason();
                    tcRetVal1.removeErrorReceiver(this);
                    if (status == false) {
                        logger.error(LoggerMessages.getMessage("UsrMoveFailed", "tcUSR/moveUserOrcs"));
                        ibRet = false;
                    }
                }
            }
            return ibRet;
        } catch (Exception e) {
            handleError("DOBJ.USR_MOVE_USER_FAILED", e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/moveUserOrcs", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/moveUserOrcs"));
        return false;
    }

    /**
     * Looks up the group named ALL USERS through the cache and saves a new membership row for this
     * user with permission checks switched off, under the "Manual" audit reason. Any failure is
     * reported as DOBJ.USR_UNABLE_TO_ADD_TO_ALLUSERS_GROUP, but eventPostInsert still goes on to
     * the base hook.
     */
    private void addToAllUsers() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/addToAllUsers"));
        String lsQuery = null;
        try {
            String key = getString("usr_key");
            lsQuery = "SELECT ugp_key FROM ugp WHERE ugp_name='" + "ALL USERS" + "'";

            tcDataSet usgSet2 = CacheUtil.getSetCachedQuery(this.getDataBase(), lsQuery, lsQuery, "NoNeedToFlush");

            String ugpKey = usgSet2.getString("ugp_key");
            tcUSG newUsg = new tcUSG(this, key, ugpKey, new byte[0]);
            //Skip the permission checking from the add user as this part will be
            //reached only from the add user.
            newUsg.setCheckPermissions(false);
            AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());
            auditEngine.pushReason("Manual", Long.parseLong(this.getDataBase().getUser()));
            newUsg.save();
            auditEngine.popReason();
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/addToAllUsers", e.getMessage()), e);
            handleError("DOBJ.USR_UNABLE_TO_ADD_TO_ALLUSERS_GROUP", new String[] { "Unable to Add user to All Users Group" }, new String[0]);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/addToAllUsers"));
    }

    /**
     * Finds the object key by name through the metadata cache and saves an organization
     * provisioning object for this user's organization, with this user set on it, under the "API"
     * audit reason. The user row is then reopened with its saved version and saved again with
     * handlers off, so none of this class's hooks run a second time. Exceptions are only logged,
     * so the insert goes on to completeAddUserMilestone.
     */
    private void orderUserProcess() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/orderUserProcess"));
        try {
            String tcRetVal = getString("act_key");

            String tcRetVal1 = getString("usr_login");
            String usrKey = getString("usr_key");
            String lsQuery = "SELECT obj_key FROM obj ";
            lsQuery += "WHERE obj_name='" + "Xellerate User" + "'";
            tcDataSet tcRetVal3 = CacheUtil.getSetCachedQuery(this.getDataBase(), lsQuery, lsQuery, "MetaData");
            String xeluserObjKey = tcRetVal3.getString("obj_key");
            tcOrgProvisionObject tcRetVal2 = new tcOrgProvisionObject(this, null, null, xeluserObjKey, tcRetVal, new byte[0], new byte[0]);
            tcRetVal2.setUser(usrKey);
            AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());
            auditEngine.pushReason("API", Long.parseLong(this.getDataBase().getUser()));
            boolean status = tcRetVal2.save();
            if (status == true) {
                // reinitialize the user so that creation date can be set; the insert's own handlers
                // tell of the new user, so this save of the same row runs none
                tcUSR userObj = new tcUSR(this, getString("usr_key"), getByteArray("usr_rowver"));
                // The creation time is stored as epoch milliseconds at the moment of this save.
                userObj.setLong("usr_created", System.currentTimeMillis());
                userObj.setString("usr_password", getString("usr_password"));
                userObj.disableHandlers();
                userObj.save();
            } else {
                // When ordering fails the user is kept but marked Rejected; setUsrStatus leaves
                // that status alone on later updates.
                tcUSR userObj = new tcUSR(this, getString("usr_key"), getByteArray("usr_rowver"));
                userObj.setString("usr_status", "Rejected");
                userObj.setLong("usr_created", System.currentTimeMillis());
                userObj.disableHandlers();
                userObj.save();
            }
            auditEngine.popReason();

        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/orderUserProcess", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/orderUserProcess"));
    }

    /**
     * Finds the schedule item of the Add User milestone in the user object's package for this user
     * and saves it with status "C". Exactly one row must match: zero or more than one throws
     * inside the try and is reported as DOBJ.ERR_COMPLETING_ADDUSER.
     */
    private void completeAddUserMilestone() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/completeAddUserMilestone"));
        try {
            tcDataSet querySet = new tcDataSet();
            String lsQuery = "select sch.sch_key, sch.sch_rowver, orc.orc_key, mil.mil_key, osi.osi_rowver ";
            lsQuery += "from sch sch, mil mil, tos tos, pkg pkg, osi osi, orc orc ";
            lsQuery += "where sch.sch_key = osi.sch_key and osi.mil_key = mil.mil_key ";
            lsQuery += "and mil.tos_key = tos.tos_key and tos.pkg_key=pkg.pkg_key ";
            lsQuery += "and osi.orc_key = orc.orc_key ";
            lsQuery += "and mil.mil_name = 'Add User' and pkg.pkg_name = 'Xellerate User' ";
            lsQuery += "and orc.usr_key=" + getSqlText("usr_key");
            querySet.setQuery(this.getDataBase(), lsQuery);
            querySet.executeQuery();

            if (querySet.getRowCount() == 0) {
                throw new Exception("Query could not find the appropriate scheduleitem");
            } else if (querySet.getRowCount() > 1) {
                throw new Exception("Query found more than one scheduleitem");
            } else {
                String sch_key = querySet.getString("sch_key");
                String orc_key = querySet.getString("orc_key");
                String mil_key = querySet.getString("mil_key");

                byte[] sch_rowver = querySet.getByteArray("sch_rowver");
                byte[] osi_rowver = querySet.getByteArray("osi_rowver");
                tcScheduleItem tcRetVal = new tcScheduleItem(this, sch_key, orc_key, mil_key, sch_rowver, osi_rowver);
                tcRetVal.addErrorReceiver(this);
                tcRetVal.setString("sch_status", "C");
                AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());
                auditEngine.pushReason("Data Object", Long.parseLong(this.getDataBase().getUser()));
                tcRetVal.save();
                auditEngine.popReason();
                tcRetVal.removeErrorReceiver(this);
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/completeAddUserMilestone", e.getMessage()), e);
            handleError("DOBJ.ERR_COMPLETING_ADDUSER", e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/completeAddUserMilestone"));
    }

    /**
     * Returns the first milestone key with the given name under the given process template; both
     * values go into the query text as given. Query errors propagate to the caller.
     */
    private String getMilKey(String milestoneName, String tosKey) throws tcDataSetException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/getMilKey"));
        tcDataSet querySet = new tcDataSet();
        querySet.setQuery(this.getDataBase(), "select mil_key from mil where mil_name = '" + milestoneName + "' and tos_key = " + tosKey + " ");
        querySet.executeQuery();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/getMilKey"));
        return querySet.getString("mil_key");
    }

    /**
     * Returns the trimmed name of the organization, or "" when the query or the read fails;
     * callers use the result only for messages and name comparisons.
     */
    private String getOrganizationName(String orgKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/getOrganizationName"));
        tcDataSet querySet = new tcDataSet();
        try {
            String lsQuery = "select act_name from act where act_key=" + orgKey;
            querySet.setQuery(this.getDataBase(), lsQuery);
            querySet.executeQuery();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/getOrganizationName"));
            return ((String) querySet.getString("act_name")).trim();
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/getOrganizationName", e.getMessage()), e);
            return "";
        }
    }

    /**
     * Returns the user's direct groups plus every group reached by following group-in-group rows
     * upward. Each round fetches the groups that hold a frontier group as gpg_ugp_key and adds
     * those not yet seen. Example: the user is in A, a gpg row (B, A) adds B, a row (C, B) adds C,
     * and the next round finds nothing new, giving A, B, C sorted on ugp_key. A blank key returns
     * an empty set with the same columns; an exception returns null.
     */
    public static tcDataSet getMemberOf(tcDataProvider dp, String selectedUsrKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/getMemberOf"));
        try {
            String query = null;
            HashSet keys = new HashSet();
            tcDataSet ds = new tcDataSet();
            String partialQuery = "select ugp.ugp_key, ugp.ugp_name from ugp ugp, usg usg "
                    + "where ugp.ugp_key=usg.ugp_key ";

            if (selectedUsrKey == null || selectedUsrKey.trim().equals("")) {
                query = partialQuery + " and 1=2 ";
                ds.setQuery(dp, query);
                ds.executeQuery();
                return ds;
            } else {
                query = partialQuery + " and usg.usr_key=?";
            }
            PreparedStatementUtil psUtil = new PreparedStatementUtil();
            psUtil.setStatement(dp, query);
            psUtil.setString(1, selectedUsrKey);
            psUtil.execute();
            ds = psUtil.getDataSet();
            for (int i = 0; i < ds.getRowCount(); i++) {
                ds.goToRow(i);
                keys.add(ds.getString("ugp_key"));
            }
            // keys is both the result set and the visited set, so a group nesting cycle ends the
            // loop instead of repeating forever.
            HashSet newKeys = (HashSet) keys.clone();
            while (!newKeys.isEmpty()) {
                StringBuffer indirectQuery = new StringBuffer();
                indirectQuery.append("select distinct ugp.ugp_key, ugp.ugp_name from ");
                indirectQuery.append("ugp ugp, gpg gpg ");
                indirectQuery.append("where ugp.ugp_key = gpg.ugp_key ");
                indirectQuery.append(getGroupMembershipInClause(newKeys, "gpg.gpg_ugp_key"));
                newKeys = new HashSet();
                tcDataSet ds1 = new tcDataSet();
                ds1.setQuery(dp, indirectQuery.toString());
                ds1.executeQuery();
                for (int i = 0; i < ds1.getRowCount(); i++) {
                    ds1.goToRow(i);
                    String key = ds1.getString("ugp_key");
                    if (!keys.contains(key)) {
                        if (ds.getRowCount() > 0) {
                            ds.insertRow();
                        } else {
                            ds.insertRow();
                            ds.deleteRow();
                        }
                        ds.setString("ugp_key", key);
                        ds.setString("ugp_name", ds1.getString("ugp_name"));
                        keys.add(key);
                        newKeys.add(key);
                    }
                }
            }
            ds.sort("ugp_key", true);
            return ds;
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/getMemberOf", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/getMemberOf"));
        return null;
    }

    /**
     * Returns only the groups reached indirectly from the user's direct groups, sorted on ugp_key:
     * parents (the containing groups) when parentOrMember is true, child groups when it is false.
     * A blank key returns an empty set; an exception returns null.
     */
    public static tcDataSet getIndirectGroupMembership(tcDataProvider dp, String selectedUsrKey, boolean parentOrMember) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/getIndirectGroupMembership"));
        try {
            String query = null;
            HashSet directGroups = new HashSet();
            tcDataSet dsDirect = new tcDataSet();
            tcDataSet ds = new tcDataSet();

            String partialQuery = "select ugp.ugp_key, ugp.ugp_name from ugp ugp, usg usg where ugp.ugp_key=usg.ugp_key ";
            if (selectedUsrKey == null || selectedUsrKey.trim().equals("")) {
                query = partialQuery + " and 1=2 ";
                dsDirect.setQuery(dp, query);
                dsDirect.executeQuery();
                return dsDirect;
            } else {
                query = partialQuery + " and usg.usr_key=?";
            }
            PreparedStatementUtil psUtil = new PreparedStatementUtil();
            psUtil.setStatement(dp, query);
            psUtil.setString(1, selectedUsrKey);
            psUtil.execute();
            dsDirect = psUtil.getDataSet();
            // Runs the direct-group query with "1=2" appended to get an empty result with the same
            // two columns; only indirect groups are added to it, so direct groups never appear in
            // the result.
            PreparedStatementUtil psEmpty = new PreparedStatementUtil();
            psEmpty.setStatement(dp, query + " and 1=2");
            psEmpty.setString(1, selectedUsrKey);
            psEmpty.execute();
            ds = psEmpty.getDataSet();
            for (int i = 0; i < dsDirect.getRowCount(); i++) {
                dsDirect.goToRow(i);
                directGroups.add(dsDirect.getString("ugp_key"));
            }

            HashSet newKeys = (HashSet) directGroups.clone();
            while (!newKeys.isEmpty()) {

                StringBuffer indirectQuery = new StringBuffer();
                // The two directions swap the join: parents match the frontier in gpg.gpg_ugp_key
                // and return gpg.ugp_key, while children match it in gpg.ugp_key and return
                // gpg_ugp_key, read below under that column name.
                if (parentOrMember) {
                    //get parent groups
                    indirectQuery.append("select distinct ugp.ugp_key, ugp.ugp_name from ");
                    indirectQuery.append("ugp ugp, gpg gpg ");
                    indirectQuery.append("where ugp.ugp_key = gpg.ugp_key ");
                    indirectQuery.append(getGroupMembershipInClause(newKeys, "gpg.gpg_ugp_key"));

                } else {
                    //get child group
                    indirectQuery.append("select distinct gpg.gpg_ugp_key, ugp.ugp_name from ");
                    indirectQuery.append("ugp ugp, gpg gpg ");
                    indirectQuery.append("where ugp.ugp_key = gpg.gpg_ugp_key ");
                    indirectQuery.append(getGroupMembershipInClause(newKeys, "gpg.ugp_key"));

                }
                newKeys = new HashSet();
                tcDataSet ds1 = new tcDataSet();
                ds1.setQuery(dp, indirectQuery.toString());
                ds1.executeQuery();
                for (int i = 0; i < ds1.getRowCount(); i++) {
                    ds1.goToRow(i);
                    String key = null;
                    if (parentOrMember) {
                        key = ds1.getString("ugp_key");

                    } else {
                        key = ds1.getString("gpg_ugp_key");
                    }
                    // directGroups also serves as the visited set, so a group is added once and
                    // nesting cycles end the loop.
                    if (!directGroups.contains(key)) {
                        if (ds.getRowCount() > 0) {
                            ds.insertRow();
                        } else {
                            ds.insertRow();
                            ds.deleteRow();
                        }
                        ds.setString("ugp_key", key);
                        ds.setString("ugp_name", ds1.getString("ugp_name"));
                        directGroups.add(key);
                        newKeys.add(key);
                    }
                }
            }
            ds.sort("ugp_key", true);

            return ds;
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/getIndirectGroupMembership", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/getIndirectGroupMembership"));
        return null;
    }

    /**
     * Builds " and ( column in (k1,k2,...) ... )" from the keys, unquoted. After every 1000 keys a
     * new " or column in (" list begins: 2500 keys give lists of 1000, 1000 and 500. The callers
     * only call it with a non-empty set, because an empty one would give "in ()".
     */
    private static String getGroupMembershipInClause(HashSet keys, String column) {
        StringBuffer sb = new StringBuffer(1024);
        sb.append(" and ");
        sb.append(" ( ");
        sb.append(column);
        sb.append(" in (");

        int idx = 0;
        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            if (idx > 0) {
                // check for the first 1000 boundry because
                // the max in clause supported by Oracle
                // is 1000.
                if (idx % 1000 == 0) {
                    sb.append(") or ");
                    sb.append(column);
                    sb.append(" in (");
                } else {
                    sb.append(',');
                }
            }
            sb.append((String) iter.next());
            ++idx;
        }

        sb.append(") )");
        return sb.toString();
    }

    /**
     * Joins the ugp_key values of getMemberOf as SQL text, separated by ", ", for example "4, 7,
     * 12". The cast to tcDataBase and a null result from getMemberOf both end in the catch, which
     * returns "".
     */
    public static String getMemberOfList(tcDataProvider dp, String userKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/getMemberOfList"));
        try {
            tcDataBase dbase = (tcDataBase) dp;
            tcDataSet ds = getMemberOf(dp, userKey);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ds.getRowCount(); i++) {
                ds.goToRow(i);
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(ds.getSqlText("ugp_key"));
            }
            return sb.toString();
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/getMemberOfList", e.getMessage()), e);
            logger.error("Error retrieving group members");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/getMemberOfList"));
        return "";
    }

    /**
     * Returns false only when the query runs and finds no row; a query failure is logged and the
     * method returns true.
     */
    public static boolean isUserKeyValid(tcDataProvider dp, long userKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/isUserKeyValid"));
        tcDataSet dataSet = null;
        String query = "select usr_key from usr where usr_key=" + userKey;
        try {
            dataSet = new tcDataSet();
            dataSet.setQuery(dp, query);
            dataSet.executeQuery();
            if (dataSet.isEmpty()) {
                return false;
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/isUserKeyValid", e.getMessage()), e);
            logger.error("Error occurred while checking if user key is valid");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/isUserKeyValid"));
        return true;
    }

    /**
     * Lists the menu-item windows granted to any of the user's groups, direct or nested, in
     * ascending window-key order. The group list comes from getMemberOf and is turned into an IN
     * clause by APIUtils. A query failure returns null.
     */
    public static tcDataSet getMenuList(tcDataProvider dp, long userKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/getMenuList"));
        tcDataSet dataSet = null;
        ArrayList keys = APIUtils.dataSetToArrayList(getMemberOf(dp, Long.toString(userKey)), "ugp_key");
        String query = "select distinct win.win_window_name, win.win_key " + "from uwp uwp, win win "
                + "where win.win_key=uwp.win_key and win.win_type='menuitem' " + APIUtils.getInClause(keys, "uwp.ugp_key") + " " + "order by win.win_key ASC";
        try {
            dataSet = new tcDataSet();
            dataSet.setQuery(dp, query);
            dataSet.executeQuery();
            return dataSet;
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/getMenuList", e.getMessage()), e);
            logger.error("Error occurred while getting list of menus");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/getMenuList"));
        return null;
    }

    /**
     * Attribute names are first mapped to columns through getColumnNameMap; names without a lookup
     * entry are used as given. Values whose column has type code 4 are parsed with
     * Timestamp.valueOf, which needs the form yyyy-mm-dd hh:mm:ss, and a malformed value throws
     * IllegalArgumentException out of this method before anything is saved. Empty strings for such
     * columns are set as strings.
     */
    public void updateProfile(Map map) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/updateProfile"));
        Map modifiedMap = getColumnNameMap(map);
        Set keySet = modifiedMap.keySet();
        Iterator itr = keySet.iterator();
        while (itr.hasNext()) {
            Object nameObj = itr.next();
            String name = nameObj + "";
            if (name.equalsIgnoreCase("")) {
                logger.error(LoggerMessages.getMessage("AttriNameEmptyError", "tcUSR/updateProfile"));
                handleError(name + " is not a valid attribute name");
            }
            if (name.equalsIgnoreCase("usr_key")) {
                logger.error(LoggerMessages.getMessage("UsrKeyNotAsAttribute", "tcUSR/updateProfile"));
                handleError("User key should not be supplied as an attribute");
            }
            if (getDataType(name) == 4) {
                if (!modifiedMap.get(name).equals("")) {
                    Timestamp dt = java.sql.Timestamp.valueOf((String) modifiedMap.get(name));
                    setTimestamp(name, dt);
                } else {
                    setString(name, (String) modifiedMap.get(name));
                }
            } else {
                setString(name, (String) modifiedMap.get(name));
            }
        }

        // Grants the coming save one pass through isOperationAllowed. A failed save is reported
        // with the first error, else the first rejection, else a fixed message; exceptions during
        // the save are only logged.
        ibAllowOperation = true;
        try {
            AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());
            auditEngine.pushReason("API", Long.parseLong(this.getDataBase().getUser()));
            if (!save()) {
                tcError[] errorsreceived = getErrors();
                tcError[] rejectionsreceived = getRejections();
                String[] errors = new String[1];
                if (errorsreceived.length > 0) {
                    errors[0] = errorsreceived[0].isDescription;
                } else if (rejectionsreceived.length > 0) {
                    errors[0] = rejectionsreceived[0].isDescription;
                } else {
                    errors[0] = "Error occurred while updating user's password.";
                }
                logger.error(LoggerMessages.getMessage("UsrPwdCantBeUpdated", "tcUSR/updateProfile"));
                handleError("DOBJ.USR_PROFILE_CHANGE_FAILED", errors, new String[0]);
            }
            auditEngine.popReason();
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorUpdateProfile", "tcUSR/updateProfile"));
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/updateProfile"));
    }

    /**
     * Changes the password of the session's user: the stored row is read by
     * getDataBase().getUser(), not by this object's usr_key. The new password must equal the
     * confirmation, the old one must equal the stored value exactly, and the change must not come
     * before the minimum-age date unless the change-at-next-logon flag is set. On success the flag
     * is cleared and the row saved with a one-shot permission grant.
     */
    public boolean changePasswordForSelf(String oldPassword, String newPassword, String confirmedNewPassword) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/changePasswordForSelf"));
        tcDataSet usrds1 = null;
        tcDataSet ds = new tcDataSet();

        //verify if the new password is same as confirm password
        if (!newPassword.equals(confirmedNewPassword)) {
            logger.error(LoggerMessages.getMessage("ConfPwdMisMatch", "tcUSR/changePasswordForSelf"));
            handleError("DOBJ.USR_PASSWORD_MISMATCH_EXCEPTION", new String[] { "Confirmed password is not the same as new password" }, new String[0]);
            return false;
        }
        try {
            usrds1 = new tcDataSet();
            PreparedStatementUtil psUtil = new PreparedStatementUtil();
            String strSQL = "SELECT usr.usr_password,usr.usr_pwd_min_age_date,USR_CHANGE_PWD_AT_NEXT_LOGON ";
            strSQL += "FROM usr usr WHERE usr.usr_key= ?";
            psUtil.setStatement(this.getDataBase(), strSQL);
            psUtil.setString(1, this.getDataBase().getUser());
            psUtil.execute();
            usrds1 = psUtil.getDataSet();
            //should return only 1 password else user may have an invalid user_key or there are duplicate user records
            if (usrds1.getRowCount() > 1) {
                logger.error(LoggerMessages.getMessage("OldPwdErr", "tcUSR/changePasswordForSelf"));
                handleError("DOBJ.USR_CHANGE_PASSWORD_FAILED", new String[] { "Error occurred while getting current password."
                        + "  More than one password came back for usr_key=" + this.getDataBase().getUser() },
                        new String[0]);
                return false;
            } else {
                // Reached for one row and also for none; the check above only stops a result with
                // more than one row.
                usrds1.goToRow(0);
                //verify if old password is correct by comparing to the one in the db
                if (!oldPassword.equals(usrds1.getString("usr_password"))) {
                    logger.error(LoggerMessages.getMessage("PwdComFailed", "tcUSR/changePasswordForSelf"));
                    handleError("DOBJ.USR_INVALID_PASSWORD_EXCEPTION", new String[] { "Error occurred while comparing the passwords."
                            + "  The password is incorrect." }, new String[0]);
                    return false;
                }
                //verify the current date is not before the minimum age date
                java.sql.Date pwd_diff_days = usrds1.getDate("usr_pwd_min_age_date");
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");
                // The change-at-next-logon flag is read from this object's own row, not from the
                // query result above.
                boolean fChangePwdNextLogIn = getBoolean("USR_CHANGE_PWD_AT_NEXT_LOGON");
                Date forCom = null;
                try {
                    Date curr_date = new Date();
                    // Formatting and re-parsing with "dd MMM, yyyy" drops the time of day, so
                    // today at 15:30 becomes today at 00:00. The change is then allowed when this
                    // midnight is not before the minimum-age date: a date of today passes, a date
                    // of tomorrow is refused with that date in the message.
                    forCom = formatter.parse(formatter.format(curr_date));
                } catch (ParseException e) {
                }
                if (((fChangePwdNextLogIn) || (!forCom.before(pwd_diff_days)))) {
                    // Add the new passward in the database
                    setString("usr_password", newPassword);
                    setString("USR_CHANGE_PWD_AT_NEXT_LOGON", "0");
                    ibAllowOperation = true;
                    AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());
                    auditEngine.pushReason("Manual", Long.parseLong(this.getDataBase().getUser()));
                    if (save() == false) {
                        auditEngine.popReason();
                        tcError errorsreceived[] = this.getErrors();
                        tcError rejectionsreceived[] = this.getRejections();
                        if (errorsreceived.length > 0) {
                            logger.error(LoggerMessages.getMessage("USRPwdChangeFailed", "tcUSR/changePasswordForSelf"));
                            handleError("DOBJ.USR_CHANGE_PASSWORD_FAILED", new String[] { ((tcError) errorsreceived[0]).isDescription }, new String[0]);
                            return false;
                        } else if (rejectionsreceived.length > 0) {
                            logger.error(LoggerMessages.getMessage("USRPwdChangeFailed", "tcUSR/changePasswordForSelf"));
                            handleError("DOBJ.USR_CHANGE_PASSWORD_FAILED", new String[] { rejectionsreceived[0].isDescription }, new String[0]);
                            return false;
                        } else {
                            logger.error(LoggerMessages.getMessage("USRPwdChangeFailed", "tcUSR/changePasswordForSelf"));
                            handleError("DOBJ.USR_CHANGE_PASSWORD_FAILED", new String[] { "Error occurred while updating user's password." }, new String[0]);
                            return false;
                        }
                    }
                    auditEngine.popReason();
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/changePasswordForSelf"));
                    return true;
                } else {
                    logger.error(LoggerMessages.getMessage("MinPasswordAgeDateFailed", "tcUSR/changePasswordForSelf"));
                    handleError("DOBJ.USR_PASSWORD_DOES_NOT_MATCH_POLICY", new String[] {
                            "Password can't be changed before: " + formatter.format(pwd_diff_days) }, new String[0]);
                    return false;
                }
            }
        } catch (tcDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/changePasswordForSelf", e.getMessage()), e);
            handleError("DOBJ.USR_CHANGE_PASSWORD_FAILED", new String[] { "Error occurred while updating user's password." }, new String[0]);
            return false;
        } catch (tcClientDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/changePasswordForSelf", e.getMessage()), e);
            handleError("DOBJ.USR_CHANGE_PASSWORD_FAILED", new String[] { "Error occurred while updating user's password." }, new String[0]);
            return false;
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/changePasswordForSelf", e.getMessage()), e);
            handleError("DOBJ.USR_CHANGE_PASSWORD_FAILED", new String[] { "Error occurred while updating user's password." }, new String[0]);
            return false;
        }
    }

    /**
     * Verifies if move user operation is allowed.
     * Moving a user into the Xellerate Users organization from another organization is not allowed.
     */
    private boolean verifyMoveUser() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/verifyMoveUser"));
        String newOrg = getOrganizationName(getString("act_key"));
        String xelOrgName = "Xellerate Users";
        if (newOrg.equalsIgnoreCase(xelOrgName) && !(getOrganizationName(getCurrentString("act_key")).equalsIgnoreCase(xelOrgName))) {
            logger.error(LoggerMessages.getMessage("UsrMovNonVerified", "tcUSR/verifyMoveUser"));
            handleError("DOBJ.USR_MOVE_USER_XEL");
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/verifyMoveUser"));
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/verifyMoveUser"));
        return true;

    }

    /**
     * Looks up the type of the current user; always returns true.
     */
    private boolean verifyXelAdmin() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/verifyXelAdmin"));
        String xelName = getString("usr_type");
        tcDataSet ds = new tcDataSet();
        try {
            ds.setQuery(this.getDataBase(), "select usr_type from usr where usr_key=" + this.getDataBase().getUser());
            ds.executeQuery();
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/verifyXelAdmin", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/verifyXelAdmin"));
        return true;
    }

    /**
     * Reads the user-ID reuse property from the cached system properties. Boolean's constructor
     * gives true only for "true" in any letter case; any other value, or a failed query, gives
     * false.
     */
    private boolean isUserIdReuse() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/isUserIdReuse"));
        tcDataSet ds = new tcDataSet();
        try {
            String lsQuery = "select pty_value from pty where pty_keyword = 'XL.UserIDReuse'";
            tcDataSet PtyDataSet = CacheUtil.getSetCachedQuery(this.getDataBase(), lsQuery, lsQuery, "SystemProperties");

            Boolean userIdReuse = new Boolean(PtyDataSet.getString("pty_value"));
            return userIdReuse.booleanValue();
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/isUserIdReuse", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/isUserIdReuse"));
        return false;
    }

    /**
     * Returns the status of an existing user with the same upper-cased login, or "" when there is
     * none or the query fails. With several rows, the first one that is active or rejected
     * (ignoring case) wins; otherwise the status is read from the row the set is on after the
     * loop, the last one. Example: Deleted and Active returns "Active"; Deleted and Disabled
     * returns "Disabled".
     */
    private String getIdExistStatus() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/getIdExistStatus"));
        tcDataSet ds = new tcDataSet();
        PreparedStatementUtil pSmt = null;
        try {
            pSmt = new PreparedStatementUtil();
            pSmt.setStatement(this.getDataBase(), "select USR_STATUS from usr where usr_login=?");
            pSmt.setString(1, getString("usr_login").toUpperCase());
            pSmt.execute(1);
            ds = pSmt.getDataSet();

            if (ds.getRowCount() > 1) {
                for (int i = 0; i < ds.getRowCount(); i++) {
                    ds.goToRow(i);
                    if ((ds.getString("USR_STATUS").equalsIgnoreCase("active")) || (ds.getString("USR_STATUS").equalsIgnoreCase("rejected"))) {
                        return ds.getString("USR_STATUS");
                    }
                }
            }
            if (ds.getRowCount() > 0) {
                return ds.getString("USR_STATUS");
            }

        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/getIdExistStatus", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/getIdExistStatus"));
        return "";
    }

    /**
     * With reuse on, an unused or deleted login passes and an active, disabled or rejected one is
     * a duplicate; any other status, such as "Disabled Until Start Date", falls through to true.
     * With reuse off, any existing row for the login is a duplicate. Duplicates are reported as
     * DOBJ.USR_DUPLICATE_LOGINID.
     */
    private boolean verifyUserLogin() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/verifyUserLogin"));
        boolean userIdReuse = this.isUserIdReuse();
        String userIdStatus = getIdExistStatus();
        if (userIdReuse) {
            if (userIdStatus.equalsIgnoreCase("deleted") || userIdStatus.equals("")) {
                return true;
            } else if (userIdStatus.equalsIgnoreCase("active") || userIdStatus.equalsIgnoreCase("disabled") || (userIdStatus.equalsIgnoreCase("rejected"))) {
                logger.error(LoggerMessages.getMessage("USRDupLogin", "tcUSR/verifyUserLogin"));
                handleError("DOBJ.USR_DUPLICATE_LOGINID");
                return false;
            }
        }
        if (!userIdReuse) {
            if (!userIdStatus.equals("")) {
                logger.error(LoggerMessages.getMessage("USRDupLogin", "tcUSR/verifyUserLogin"));
                handleError("DOBJ.USR_DUPLICATE_LOGINID");
                return false;

            } else {
                return true;
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/verifyUserLogin"));
        return true;
    }

    /**
     * Finds the password policy for this user and the user object. No policy means nothing to
     * check (on update the expiry and warning dates are cleared); "-1" means the policy lookup
     * failed and is reported. Otherwise the password is checked against the policy, and on success
     * the warning and expiry dates are set from the policy's day counts.
     */
    private boolean checkPasswordPolicy() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/checkPasswordPolicy"));
        java.util.Date expDate;
        java.util.Date warnDate;

        String usr_password = getString("usr_password");
        String usr_emp_type = getString("usr_emp_type");
        String usr_act_key = getString("act_key");
        String usr_first_name = getString("usr_first_name");
        String usr_last_name = getString("usr_last_name");
        String usr_login = getString("usr_login");
        tcPasswordUtilities pwdUtil = new tcPasswordUtilities(this.getDataBase());

        String lsQuery = "select obj_key from obj where obj_type = 'System' and obj_name = 'Xellerate User'";
        tcDataSet tcRetVal1;

        String tcPwdPolicy;
        try {
            tcRetVal1 = CacheUtil.getSetCachedQuery(this.getDataBase(), lsQuery, lsQuery, "MetaData");
            String objectKey = tcRetVal1.getString("obj_key");
            tcPwdPolicy = pwdUtil.getPolicy(getString("usr_key"), objectKey);
        } catch (Exception e10) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/checkPasswordPolicy", e10.getMessage()), e10);
            return false;
        }
        if (tcPwdPolicy == null) {
            if (isUpdating()) {
                setNull("usr_pwd_expire_date", true);
                setNull("usr_pwd_warn_date", true);
            }
            return true;
        } else if (tcPwdPolicy.equals("-1")) {
            logger.error(LoggerMessages.getMessage("PolQueryFailed", "tcUSR/checkPasswordPolicy"));
            handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "Querying for the policies failed." }, new String[0]);
            return false;
        } else {
            long key = Long.parseLong(getString("usr_key"));
            String tcRetVal2 = "";
            // An update uses the full password check, while an insert uses the check without
            // password age. Any non-blank message means the password fails and becomes the error
            // text.
            if (isUpdating()) {
                tcRetVal2 = pwdUtil.checkUserPassword(tcPwdPolicy, usr_password, usr_login, usr_first_name, usr_last_name, key);
            } else {
                tcRetVal2 = pwdUtil.checkUserPasswordWithoutPasswordAge(tcPwdPolicy, usr_password, usr_login, usr_first_name, usr_last_name, key);
            }
            if (!tcRetVal2.trim().equals("")) {
                logger.error(LoggerMessages.getMessage("USRPwdPolMismatch", "tcUSR/checkPasswordPolicy"));
                handleError("DOBJ.USR_PASSWORD_DOES_NOT_MATCH_POLICY", new String[] { tcRetVal2 }, new String[0]);
                return false;
            } else {
                // Both dates count whole days from now: warnAfter 10 and expiresAfter 30 give a
                // warning date ten days and an expiry date thirty days from this moment. A
                // negative count leaves that date null.
                int warnAfter = pwdUtil.getWarnAfter();
                int expiresAfter = pwdUtil.getExpiresAfter();
                GregorianCalendar currentDate = new GregorianCalendar();
                GregorianCalendar expData = new GregorianCalendar();
                currentDate.add(Calendar.DAY_OF_MONTH, warnAfter);
                expData.add(Calendar.DAY_OF_MONTH, expiresAfter);
                warnDate = currentDate.getTime();
                expDate = expData.getTime();
                long warnD = warnDate.getTime();
                long expD = expDate.getTime();
                // During insert the row is already saved (this runs from eventPostInsert), so the
                // dates are written through a reopened tcUSR with handlers off. During update they
                // go on this row, and usr_pwd_expired is cleared together with the new expiry
                // date.
                if (isInserting()) {
                    if (expiresAfter >= 0 || warnAfter >= 0) {
                        tcUSR user = new tcUSR(this, getString("usr_key"), getByteArray("usr_rowver"));
                        if (expiresAfter >= 0) {
                            user.setLong("usr_pwd_expire_date", expD);
                        } else {
                            user.setNull("usr_pwd_expire_date", true);
                        }
                        if (warnAfter >= 0) {
                            user.setLong("usr_pwd_warn_date", warnD);
                        } else {
                            user.setNull("usr_pwd_warn_date", true);
                        }
                        try {
                            AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());
                            auditEngine.pushReason("Manual", Long.parseLong(this.getDataBase().getUser()));
                            user.disableHandlers();
                            user.save();
                            auditEngine.popReason();
                        } catch (Exception e11) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/checkPasswordPolicy", e11.getMessage()), e11);
                        }
                    }
                } else if (isUpdating()) {
                    if (expiresAfter >= 0) {
                        setLong("usr_pwd_expire_date", expD);
                        setNull("usr_pwd_expired", true);
                    } else {
                        setNull("usr_pwd_expire_date", true);
                    }
                    if (warnAfter >= 0) {
                        setLong("usr_pwd_warn_date", warnD);
                    } else {
                        setNull("usr_pwd_warn_date", true);
                    }
                }
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/checkPasswordPolicy"));
        return true;
    }

    /**
     * Walks up the organization tree through parent_key until it reaches an organization whose
     * ACT_CUST_TYPE is Company ignoring case, and returns that organization's name. A missing row
     * or an error returns "". getOrganizationNameForCONUpdate below does the same walk.
     */
    private String getOrganizationNameForCON(String orgKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/getOrganizationNameForCON"));
        tcDataSet querySet = new tcDataSet();
        try {
            String lsQuery = "select act_name, parent_key, ACT_CUST_TYPE from act where act_key =" + orgKey;
            querySet.setQuery(this.getDataBase(), lsQuery);
            querySet.executeQuery();
            if (querySet.getRowCount() < 1) {
                return "";
            } else if (querySet.getString("ACT_CUST_TYPE").equalsIgnoreCase("Company")) {
                return querySet.getString("act_name");
            } else {
                return getOrganizationNameForCON(querySet.getSqlText("parent_key"));
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/getOrganizationNameForCON", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/getOrganizationNameForCON"));
        return "";
    }

    private String getOrganizationNameForCONUpdate(String orgKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/getOrganizationNameForCONUpdate"));
        tcDataSet querySet = new tcDataSet();
        try {
            String lsQuery = "select act_name, parent_key, ACT_CUST_TYPE from act where act_key =" + orgKey;
            querySet.setQuery(this.getDataBase(), lsQuery);
            querySet.executeQuery();
            if (querySet.getRowCount() < 1) {
                return "";
            } else if (querySet.getString("ACT_CUST_TYPE").equalsIgnoreCase("Company")) {
                return querySet.getString("act_name");
            } else {
                return getOrganizationNameForCONUpdate(querySet.getSqlText("parent_key"));
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/getOrganizationNameForCONUpdate", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/getOrganizationNameForCONUpdate"));
        return "";
    }

    /**
     * Checks run in this order: a parent data object grants every operation, then the one-shot
     * ibAllowOperation grant, then the per-name result cache, then the access table. Insert and
     * update need aad_write and delete needs aad_delete on the row's organization from any group
     * of the session's user, direct or nested; other names are refused. Results are cached by
     * operation name only, not by organization.
     */
    public boolean isOperationAllowed(String operationName) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/isOperationAllowed"));
        if (ioParentDataObj != null)
        {
            // Grant permission if this operation is being performed by another data object
            // such as tcORL or tcGPG.
            return true;
        }
        if (ibAllowOperation == true) {
            ibAllowOperation = false;
            return true;
        }

        Object retVal = null;
        if ((retVal = ihOperationAllowed.get(operationName)) != null) {
            return ((Boolean) retVal).booleanValue();
        }

        String auxField = "";
        if (operationName.equalsIgnoreCase("SEL_INSERT_ALLOW")) {
            auxField = "aad_write";
        } else if (operationName.equalsIgnoreCase("SEL_UPDATE_ALLOW")) {
            auxField = "aad_write";
        } else if (operationName.equalsIgnoreCase("SEL_DELETE_ALLOW")) {
            auxField = "aad_delete";
        } else {
            return false; // not a defined action
        }
        boolean Allowed = false;

        ArrayList members = APIUtils.dataSetToArrayList(getMemberOf((tcDataProvider) this.getDataBase(), this.getDataBase().getUser()), "ugp_key");
        tcDataSet aadDS = new tcDataSet();
        String query = "SELECT count(*) as count FROM aad " + "WHERE act_key=" + this.getSqlText("act_key") + " " + APIUtils.getInClause(members, "ugp_key") +
                " and " + auxField + "='1'";
        aadDS.setQuery(this.getDataBase(), query);
        aadDS.executeQuery();

        // One matching access row is enough: a count of 1 or more grants the operation.
        if (aadDS.getInt("count") > 0) {
            Allowed = true;
        }

        ihOperationAllowed.put(operationName, new Boolean(Allowed));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/isOperationAllowed"));
        return Allowed;
    }

    /**
     * A null manager always passes and a user who is their own manager is a cycle. Otherwise the
     * user and the manager are pushed and dfsSearch walks the manager chain. Example: user 10
     * names manager 20 and user 20's manager is 10; the walk from 20 meets "10", which is this
     * usr_key, so a cycle is reported. On an exception the method returns false without
     * handleError.
     */
    protected boolean validateUserManager() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/validateUserManager"));
        try {
            if (isNull("usr_manager_key")) {
                return true;
            }
            ioStack = new Stack();
            this.ibCircle = false;
            String usrKey = getString("usr_key");
            String manKey = getString("usr_manager_key");
            if (usrKey.equals(manKey)) {
                this.ibCircle = true;
            } else {
                this.ioStack.push(usrKey);
                this.ioStack.push(manKey);
                dfsSearch(manKey);
                this.ioStack.pop();
                this.ioStack.pop();
            }
            if (this.ibCircle == false) {
                return true;
            } else {
                logger.error(LoggerMessages.getMessage("USRCycManHierachy", "tcUSR/validateUserManager"));
                handleError("DOBJ.USR_CYCLE_IN_MANAGER_HIERARCHY", new String[] { "The specified manager causes cycles." }, new String[0]);
                return false;
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/validateUserManager", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/validateUserManager"));
        return false;
    }

    /**
     * Follows usr_manager_key from the given key, setting ibCircle when it meets this user's key.
     * A key already on ioStack ends the walk along that branch, which also stops it when it gets
     * back to this user, who sits at the bottom of the stack. An empty key ends the walk.
     */
    protected void dfsSearch(String manKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/dfsSearch"));
        try {
            if (manKey.equals("")) {
            } else {
                String lsQuery = "select usr_manager_key from usr where usr_key = ?";
                PreparedStatementUtil psUtil = new PreparedStatementUtil();
                psUtil.setStatement(this.getDataBase(), lsQuery);
                psUtil.setString(1, manKey);
                psUtil.execute();
                tcDataSet tcRetVal = psUtil.getDataSet();
                for (int i = 0; i < tcRetVal.getRowCount(); i++) {
                    tcRetVal.goToRow(i);
                    String temp = tcRetVal.getString("usr_manager_key");
                    if (temp.equals(getString("usr_key"))) {
                        this.ibCircle = true;
                    }
                    if (this.ioStack.contains(temp)) {
                        return;
                    }
                    this.ioStack.push(temp);
                    dfsSearch(temp);
                    this.ioStack.pop();
                }
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/dfsSearch", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/dfsSearch"));
        return;
    }

    /**
     * Follows the manager chain one query per step from userMgrKey. When some manager in the chain
     * has this user as manager, the row's manager key is cleared and a cycle error reported; a
     * null manager ends the walk. Errors are only logged.
     */
    protected void userManagerCheck(String userMgrKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/userManagerCheck"));
        try {
            tcDataSet executedSet = new tcDataSet();
            String lsQuery = "select usr.usr_manager_key, usr.usr_login from usr usr";
            lsQuery += " where usr.usr_key=?";
            PreparedStatementUtil psUtil = new PreparedStatementUtil();
            psUtil.setStatement(this.getDataBase(), lsQuery);
            psUtil.setString(1, userMgrKey);
            psUtil.execute();
            executedSet = psUtil.getDataSet();

            if (executedSet.getString("usr_manager_key").equals(getString("usr_key"))) {
                setString("usr_manager_key", "");
                logger.error(LoggerMessages.getMessage("USRCycManHierachy", "tcUSR/userManagerCheck"));
                handleError("DOBJ.USR_CYCLE_IN_MANAGER_HIERARCHY", new String[] { "The specified manager causes cycles." }, new String[0]);
            } else if (!executedSet.isNull("usr_manager_key")) {
                userManagerCheck(executedSet.getSqlText("usr_manager_key"));
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/userManagerCheck", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/userManagerCheck"));
    }

    /**
     * Validates the start, end, provisioning and deprovisioning dates; a time of zero is treated
     * as unset. The first failed rule reports its own message and returns false. Provisioning and
     * deprovisioning dates are checked against today only when they differ from the stored value,
     * so an old date that is now past does not block unrelated updates.
     */
    private boolean validateProvDates() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/validateProvDates"));
        java.sql.Date sd = getDate("usr_start_date");
        java.sql.Date ed = getDate("usr_end_date");
        java.util.Date pd = getDate("usr_provisioning_date");
        java.util.Date dpd = getDate("usr_deprovisioning_date");
        java.sql.Date currDate = new java.sql.Date(new java.util.Date().getTime());
        String usr_disabled = getString("usr_disabled");
        String usr_status = getString("usr_status");

        java.sql.Date currentProvisioningDate = getCurrentDate("usr_provisioning_date");
        java.sql.Date currentDeprovisioningDate = getCurrentDate("usr_deprovisioning_date");

        boolean changed = false;
        boolean deprovchanged = false;

        String date1 = sd.toString().trim();
        String date2 = pd.toString().trim();
        String date3 = dpd.toString().trim();
        String date4 = currDate.toString().trim();

        if (!currentProvisioningDate.equals(pd)) {
            changed = true;
        }
        // A changed provisioning date must be after now or fall on today, compared as yyyy-mm-dd
        // text. A date of today passes even though its midnight time is already past; yesterday is
        // refused.
        if ((changed == true) && (pd.getTime() != 0) && ((pd.after(currDate)) == false) && (!date2.equals(date4))) {
            handleError("DOBJ.EXCEPTION_VALIDATING_REQ_FIELDS", new String[] { "User provisioning date cannot be before the current date." }, new String[0]);
            return false;
        }

        // The end date must be strictly after the start date: equal dates are refused.
        if ((ed.getTime() != 0) && (sd.getTime() != 0) && ((ed.after(sd)) == false)) {
            logger.error(LoggerMessages.getMessage("USREndStartDateConflict", "tcUSR/validateProvDates"));
            handleError("DOBJ.USR_END_DATE_BEFORE_START_DATE", new String[] { "User end date must be later than the start date." }, new String[0]);
            return false;
        }

        if (!currentDeprovisioningDate.equals(dpd)) {
            deprovchanged = true;
        }
        if ((deprovchanged == true) && (dpd.getTime() != 0) && ((dpd.after(currDate)) == false) && (!date3.equals(date4))) {
            handleError("DOBJ.USR_HAS_PAST_DEPROVISIONING_DATE", new String[] { "Provisioning is not allowed after the deprovisioning date is reached." }, new String[0]);
            return false;
        }

        if ((ed.getTime() != 0) && (sd.getTime() != 0) && ((ed.after(sd)) == false)) {
            logger.error(LoggerMessages.getMessage("USREndStartDateConflict", "tcUSR/validateProvDates"));
            handleError("DOBJ.USR_END_DATE_BEFORE_START_DATE", new String[] { "User end date must be later than the start date." }, new String[0]);
            return false;
        }

        // Deprovisioning must be strictly after provisioning; equal dates are refused.
        if ((pd.getTime() != 0) && (dpd.getTime() != 0) && ((dpd.after(pd)) == false)) {
            logger.error(LoggerMessages.getMessage("USRProvinDateConflict", "tcUSR/validateProvDates"));
            handleError("DOBJ.USR_DEPORVISONING_DATE_BEFORE_PROVISIONING_DATE", new String[] { "User Deprovisioning date must be later than the Provisioning date" }, new String[0]);
            return false;
        }

        // Enabling, meaning usr_disabled going from "1" to "0", is refused while the status is
        // Disabled Until Start Date and the start date is still in the future.
        if ((usr_disabled.equals("0")) && (getCurrentString("usr_disabled").equals("1")) && (usr_status.equals("Disabled Until Start Date")) && (sd.after(currDate))) {
            logger.error(LoggerMessages.getMessage("USREnabBefStartDate", "tcUSR/validateProvDates"));
            handleError("DOBJ.USR_ATTEMPT_TO_ENABLE_BEFORE_START_DATE", new String[] { "The user cannot be enabled until the start date is reached." }, new String[0]);

            return false;
        }

        if ((usr_disabled.equals("0")) && (getCurrentString("usr_disabled").equals("1")) && (ed.getTime() != 0) && (ed.before(currDate))) {
            logger.error(LoggerMessages.getMessage("USRAttEnaAftEndDate", "tcUSR/validateProvDates"));
            handleError("DOBJ.USR_ATTEMPT_TO_ENABLE_AFTER_END_DATE", new String[] { "The user cannot be enabled because the end date is passed." }, new String[0]);
            return false;
        }

        // Provisioning may fall on the end date but not after it; the next rule likewise allows
        // the start date to equal the deprovisioning date.
        if ((pd.getTime() != 0) && (ed.getTime() != 0) && (pd.after(ed))) {
            logger.error(LoggerMessages.getMessage("NoProvAfterEndDate", "tcUSR/validateProvDates"));
            handleError("DOBJ.USR_PROVISONING_DATE_AFTER_END_DATE", new String[] { "User provisioning date cannot be after the end date." }, new String[0]);

            return false;
        }

        if ((dpd.getTime() != 0) && (sd.getTime() != 0) && (sd.after(dpd))) {
            logger.error(LoggerMessages.getMessage("StartDateDeprovinDate", "tcUSR/validateProvDates"));
            handleError("DOBJ.USR_DEPROVISIONING_DATE_BEFORE_START_DATE", new String[] { "User start date cannot be after the deprovisioning date." }, new String[0]);

            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/validateProvDates"));
        return true;

    }

    /**
     * The order matters: the provisioning date must be filled in before setProvisionedDate reads
     * it, and setUsrStatus runs last so that its status and disabled flag override the defaults
     * set earlier.
     */
    private void setProvisioningDatesAndStatus() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/setProvisioningDatesAndStatus"));
        setProvisioningDate();
        setProvisionedDate();
        setDeProvisionedDate();
        setUsrStatus();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/setProvisioningDatesAndStatus"));
    }

    private void setProvisioningDate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/setProvisioningDate"));
        // Without a provisioning date and before any provisioning, the start date becomes the
        // provisioning date. For example, a start date next week defers provisioning to next week.
        if (isNull("usr_provisioning_date") && (isNull("usr_provisioned_date")) && !isNull("usr_start_date")) {

            setDate("usr_provisioning_date", getDate("usr_start_date"));

        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/setProvisioningDate"));
    }

    private void setProvisionedDate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/setProvisionedDate"));
        java.sql.Date sd = getDate("usr_start_date");
        java.sql.Date currDate = new java.sql.Date(System.currentTimeMillis());

        // The user counts as provisioned now, and usr_policy_update is cleared, when the
        // provisioning date has passed and neither provisioned nor deprovisioned dates are set, or
        // when no start, provisioned or provisioning date is set at all. Example: a new user with
        // no dates is provisioned at once; one with a future start date is not.
        if ((getDate("usr_provisioning_date").getTime() != 0) && (getDate("usr_provisioning_date").before(currDate)) && (getDate("usr_provisioned_date").getTime() == 0)
                && (getDate("usr_deprovisioned_date").getTime() == 0)) {

            setDate("usr_provisioned_date", currDate);
            setNull("usr_policy_update", true);
        }
        if ((sd.getTime() == 0) && (getDate("usr_provisioned_date").getTime() == 0) && ((getDate("usr_provisioning_date")).getTime() == 0)) {

            setDate("usr_provisioned_date", currDate);
            setNull("usr_policy_update", true);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/setProvisionedDate"));
    }

    /**
     * A deprovisioning date that is seen as changed and lies in the future clears any
     * deprovisioned date, so the user counts as not deprovisioned until the new date comes.
     */
    private void setDeProvisionedDate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/setDeProvisionedDate"));

        java.sql.Date currDate = new java.sql.Date(System.currentTimeMillis());
        java.sql.Date deProvDate = getDate("usr_deprovisioning_date");
        boolean changed = false;

        if (getCurrentDate("usr_deprovisioning_date") != getDate("usr_deprovisioning_date")) {
            changed = true;
        }
        if ((changed == true) && (deProvDate.after(currDate)))

        {

            setNull("usr_deprovisioned_date", true);

        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/setDeProvisionedDate"));
    }

    /**
     * Derives status and the disabled flag from dates and flags; Rejected and Deleted are never
     * changed. A future start date gives Disabled Until Start Date and stops there. A past end
     * date gives Disabled and stops there. Otherwise usr_disabled "0" means Active, and a flag
     * newly changed to "1" means Disabled. Example: a start date tomorrow sets usr_disabled to "1"
     * whatever the caller passed.
     */
    private void setUsrStatus() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/setUsrStatus"));
        java.sql.Date sd = getDate("usr_start_date");
        java.sql.Date ed = getDate("usr_end_date");
        java.sql.Date currentEndDate = getCurrentDate("usr_end_date");
        java.util.Date deProvDate = getDate("usr_deprovisioning_date");

        java.sql.Date currDate = new java.sql.Date(new java.util.Date().getTime());

        boolean changed = false;
        boolean endDate = false;
        boolean startDate = false;

        if (!ed.equals(currentEndDate)) {
            changed = true;
        }
        if (ed.getTime() != 0) {
            endDate = true;
        }
        if (sd.getTime() != 0) {
            startDate = true;
        }
        if (getString("usr_status").equals("Rejected") || getString("usr_status").equals("Deleted")) {
            return;
        } else {
            if ((startDate == true) && (sd.after(currDate))) {
                setString("usr_status", "Disabled Until Start Date");
                setString("usr_disabled", "1");
                return;
            } else if (getCurrentString("usr_status").equals("Disabled Until Start Date")) {
                setString("usr_status", "Active");
                setString("usr_disabled", "0");

            }
            if ((endDate == true) && (ed.before(currDate))) {
                setString("usr_status", "Disabled");
                setString("usr_disabled", "1");
                return;
            } else if (getString("usr_disabled").equals("0")) {
                setString("usr_status", "Active");
                setString("usr_disabled", "0");
            } else if ((getString("usr_disabled").equals("1")) && (getCurrentString("usr_disabled").equals("0"))) {
                setString("usr_status", "Disabled");
                setString("usr_disabled", "1");
            }

            // Unlocking (usr_locked going from "1" to "0") resets both failure counters. The early
            // returns above skip this reset.
            if ((getCurrentString("usr_locked").equals("1")) && (getString("usr_locked").equals("0"))) {
                setString("usr_login_attempts_ctr", "0");
                setString("usr_pwd_reset_attempts_ctr", "0");
            }

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/setUsrStatus"));

        }
    }

    /**
     * Returns the provisioning objects that can be requested for all of the given users.
     * 
     * @throws tcDataAccessException
     * @throws tcDataSetException
     * @throws tcClientDataAccessException
     */
    public static tcDataSet getAvailableObjects(tcDataProvider dataProvider, long[] userKeys) throws tcDataAccessException, tcDataSetException, tcClientDataAccessException {
        return getAvailableObjects(dataProvider, userKeys, null);
    }

    /**
     * Returns the provisioning objects that can be requested for all of the given users,
     * optionally filtered by the given column/value mappings.
     * 
     * @throws tcDataAccessException
     * @throws tcDataSetException
     * @throws tcClientDataAccessException
     */
    public static tcDataSet getAvailableObjects(tcDataProvider dataProvider, long[] userKeys, tcMapping[] mappings) throws tcDataAccessException, tcDataSetException, tcClientDataAccessException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/getAvailableObjects"));
        boolean containsSelf = false;
        boolean needAdmin = false;

        StringBuffer bfQuery = new StringBuffer();
        String objectKeys = null;
        StringBuffer excludeKeys = new StringBuffer();
        String sExcludeKeys = null;

        Vector vecUsrKeys = new Vector();
        tcDataSet dataSet = new tcDataSet();

        if (userKeys == null || userKeys.length == 0) {
            // User is not valid
            tcDataAccessExceptionUtil.createException(1055);
        }

        int length = userKeys.length;
        StringBuffer bfDeInClause = new StringBuffer();
        StringBuffer exclQuery = new StringBuffer();

        // Duplicate keys are dropped while the comma list for the denial query is built, so
        // keysSize counts distinct users.
        for (int i = 0; i < length; ++i) {
            if (false == vecUsrKeys.contains(Long.toString(userKeys[i]))) {
                vecUsrKeys.add(Long.toString(userKeys[i]));
                if (bfDeInClause.length() != 0) {
                    bfDeInClause.append(',');
                }
                bfDeInClause.append(userKeys[i]);
            }
        }

        // Objects denied by any policy attached to any group of any selected user are collected
        // and excluded from the result.
        exclQuery.append("select obj_key from pop where pop_denial='1' and pol_key in (select pog.pol_key ");
        exclQuery.append(" from usg usg, pog pog where usg.ugp_key = pog.ugp_key and usg.usr_key in (");
        exclQuery.append(bfDeInClause);
        exclQuery.append("))");

        dataSet.setQuery(dataProvider, exclQuery.toString());
        dataSet.executeQuery();

        length = dataSet.getRowCount();

        for (int i = 0; i < length; ++i) {
            dataSet.goToRow(i);
            if (excludeKeys.length() != 0) {
                excludeKeys.append(',');
            }
            excludeKeys.append(dataSet.getString("obj_key"));
        }
        int keysSize = vecUsrKeys.size();

        // determine if the current user is in the list.
        if (vecUsrKeys.contains(dataProvider.getUser())) {
            containsSelf = true;
        }

        // the administrator form of the query is needed unless the only selected user is the current user
        if (keysSize == 1 && (!containsSelf) || keysSize > 1) {
            needAdmin = true;
        }

        // Vector.toString gives "[5, 7]" and removing the brackets leaves "5, 7" for the IN lists
        // below.
        String sTmpBF = vecUsrKeys.toString();

        objectKeys = sTmpBF.substring(1, sTmpBF.length() - 1);
        dataSet.setQuery(dataProvider, "select count(*) as count from usr " + "where usr_key in (" + objectKeys + ")");
        dataSet.executeQuery();
        if (dataSet.getInt("count") != keysSize) {
            // User is not valid
            tcDataAccessExceptionUtil.createException(1054);
        }
        bfQuery.append("SELECT obj.obj_key, obj_name, obj.sdk_key, sdk_name, ");
        bfQuery.append("sdk.sdk_form_description,obj_order_for, ");
        bfQuery.append("obj_auto_prepop, obj_type, obj_allow_multiple, ");
        bfQuery.append("obj_self_request_allowed, obj_autosave, obj_allowall, obj_rowver, ");
        bfQuery.append("obj_note, obj_autolaunch ");
        bfQuery.append("FROM obj obj left outer join sdk sdk on ");
        bfQuery.append("obj.sdk_key=sdk.sdk_key WHERE ");
        bfQuery.append("obj.obj_order_for='U' ");
        bfQuery.append("and upper(obj.obj_type)<>'SYSTEM' ");
        bfQuery.append("and obj.obj_key not in (");
        // Excludes objects that any selected user already holds in a status other than REVOKED,
        // when the object does not allow multiple instances.
        bfQuery.append("SELECT distinct obj.obj_key ");
        bfQuery.append("FROM obj obj, obi obi, ost ost, oiu ");
        bfQuery.append("oiu left outer join orc orc on oiu.orc_key=orc.orc_key ");
        bfQuery.append("WHERE oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and ");
        bfQuery.append("upper(ost.ost_status)<>'REVOKED' and obi.obj_key=obj.obj_key and ");
        bfQuery.append("oiu.usr_key in (");
        bfQuery.append(objectKeys);
        bfQuery.append(") and obj.obj_allow_multiple='0'");
        bfQuery.append(") ");
        if (excludeKeys.length() > 0) {
            bfQuery.append("and obj.obj_key not in(");
            bfQuery.append(sExcludeKeys = excludeKeys.toString());
            bfQuery.append(") ");
        }
        bfQuery.append("and obj.obj_key in (");
        bfQuery.append("SELECT obj.obj_key FROM pkg pkg, obj obj ");
        bfQuery.append("WHERE obj.obj_key=pkg.obj_key and obj.obj_order_for='U' and ");
        bfQuery.append("upper(obj.obj_type)<>'SYSTEM' and pkg.pkg_type='Provisioning'");
        bfQuery.append(") ");
        // The administrator form is used exactly when the session user is not among the selected
        // users; a list that contains the session user takes the self-service form even with other
        // users in it. In both forms "having count = keysSize" requires the object for every
        // selected user: with three users, one organization access row per user has to join, so
        // the count must be 3.
        if (needAdmin == true && (!containsSelf)) {
            bfQuery.append(" and (obj.obj_allowall='1' or obj.obj_key in (");
            bfQuery.append("SELECT acp.obj_key FROM usr usr, acp acp, obj obj ");
            bfQuery.append("WHERE usr.act_key=acp.act_key and acp.obj_key=obj.obj_key and ");
            bfQuery.append("obj.obj_order_for='U' and upper(obj.obj_type)<>'SYSTEM' and ");
            bfQuery.append("usr.usr_key in (");
            bfQuery.append(objectKeys);
            bfQuery.append(") group by acp.obj_key having count(acp.obj_key)=");
            bfQuery.append(keysSize);
            bfQuery.append(")) ");
        } else {
            bfQuery.append(" and (obj.obj_key in (");
            bfQuery.append("SELECT acp.obj_key FROM usr usr, acp acp, obj obj ");
            bfQuery.append("WHERE usr.act_key=acp.act_key and acp.obj_key=obj.obj_key and ");
            bfQuery.append("acp_self_servicable='1' and obj.obj_order_for='U' and ");
            bfQuery.append("upper(obj.obj_type)<>'SYSTEM' and usr.usr_key in (");
            bfQuery.append(objectKeys);
            bfQuery.append(") group by acp.obj_key having count(acp.obj_key)=");
            bfQuery.append(keysSize);
            bfQuery.append(") or ");
            // Self-service also admits objects open to all and allowing self-requests, but only
            // when none of the users' organizations has an explicit access row for them.
            bfQuery.append("((obj.obj_allowall='1' and obj.obj_self_request_allowed='1') ");
            bfQuery.append("and obj.obj_key not in (");
            bfQuery.append("SELECT distinct acp.obj_key FROM usr usr, acp acp, obj obj ");
            bfQuery.append("WHERE usr.act_key=acp.act_key and acp.obj_key=obj.obj_key and ");
            bfQuery.append("obj.obj_order_for='U' and upper(obj.obj_type)<>'SYSTEM' and ");
            bfQuery.append("usr.usr_key in (");
            bfQuery.append(objectKeys);
            bfQuery.append(")");
            bfQuery.append("))) ");
        }

        if (mappings != null && mappings.length > 0) {
            for (int i = 0; i < mappings.length; ++i) {
                if (!isColumnName(mappings[i].name)) {
                    throw new IllegalArgumentException("Invalid column name: " + mappings[i].name);
                }
                bfQuery.append(" and ");
                bfQuery.append("UPPER(");
                // A name whose fourth character is '_' gets its first three letters as a table
                // alias: "obj_name" becomes UPPER(obj.obj_name) and "sdk_name" becomes
                // UPPER(sdk.sdk_name). Values are upper-cased; a value with '*' becomes a LIKE
                // pattern, "AD*" giving like 'AD%'.
                if (mappings[i].name.charAt(3) == '_') {
                    bfQuery.append(mappings[i].name.substring(0, 3));
                    bfQuery.append('.');
                }
                bfQuery.append(mappings[i].name);
                bfQuery.append(") ");
                String sValue = mappings[i].value.toUpperCase();
                if (sValue.indexOf("*") != -1) {
                    bfQuery.append(" like '");
                    bfQuery.append(StringUtil.escapeSingleQuoteForDBUse(sValue).replace('*', '%'));
                    bfQuery.append('\'');
                } else {
                    bfQuery.append("=");
                    bfQuery.append("'");
                    bfQuery.append(StringUtil.escapeSingleQuoteForDBUse(sValue));
                    bfQuery.append("'");
                }
            }
            bfQuery.append(' ');
        }

        dataSet.setQuery(dataProvider, bfQuery.toString());
        dataSet.executeQuery();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/getAvailableObjects"));
        return dataSet;
    }

    /**
     * Accepts only non-empty names made of letters, digits, '_', '.', '$' and '#', so a mapping
     * name containing a space, quote or parenthesis is rejected before it is put into the query.
     */
    private static boolean isColumnName(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '$' || c == '#')) {
                return false;
            }
        }
        return true;
    }

    /**
     * Increments the password reset attempt count and saves to the database.
     * 
     * @return boolean
     */
    public boolean incrementPasswordResetAttempt() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/incrementPasswordResetAttempt"));
        long attemptCount = 0;
        String query = null;
        tcDataSet usrData = new tcDataSet();
        try {
            query = "SELECT usr.usr_pwd_reset_attempts_ctr FROM usr usr WHERE usr.usr_key=" + getDataBase().getUser();
            usrData.setQuery(this.getDataBase(), query);
            usrData.executeQuery();
            usrData.goToRow(0);
            attemptCount = usrData.getLong("usr_pwd_reset_attempts_ctr");
            setString("usr_pwd_reset_attempts_ctr", Long.toString(++attemptCount));
            ibAllowOperation = true;
            AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());
            auditEngine.pushReason("API", Long.parseLong(this.getDataBase().getUser()));
            this.isPasswordChange = false;
            if (this.save() == false) {
                auditEngine.popReason();
                tcError errorsreceived[] = this.getErrors();
                tcError rejectionsreceived[] = this.getRejections();
                if (errorsreceived.length > 0) {
                    logger.error(LoggerMessages.getMessage("UpdateFail", "tcUSR/incrementPasswordResetAttempt"));
                    handleError("DOBJ.UPDATE_FAILED", new String[] { ((tcError) errorsreceived[0]).isDescription }, new String[0]);
                    return false;
                } else if (rejectionsreceived.length > 0) {
                    logger.error(LoggerMessages.getMessage("UpdateFail", "tcUSR/incrementPasswordResetAttempt"));
                    handleError("DOBJ.UPDATE_FAILED", new String[] { rejectionsreceived[0].isDescription }, new String[0]);
                    return false;
                } else {
                    logger.error(LoggerMessages.getMessage("UpdateFail", "tcUSR/incrementPasswordResetAttempt"));
                    handleError("DOBJ.UPDATE_FAILED", new String[] { "Error occurred while updating password reset attempt count." }, new String[0]);
                    return false;
                }
            }
            auditEngine.popReason();
            return true;
        } catch (tcDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/incrementPasswordResetAttempt", e.getMessage()), e);
            handleError("DOBJ.UPDATE_FAILED", new String[] { "Error occurred while updating password reset attempt count." }, new String[0]);
            return false;
        } catch (tcClientDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/incrementPasswordResetAttempt", e.getMessage()), e);
            handleError("DOBJ.UPDATE_FAILED", new String[] { "Error occurred while updating password reset attempt count." }, new String[0]);
            return false;
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/incrementPasswordResetAttempt", e.getMessage()), e);
            handleError("DOBJ.UPDATE_FAILED", new String[] { "Error occurred while updating password reset attempt count." }, new String[0]);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/incrementPasswordResetAttempt"));
            return false;
        }
    }

    /**
     * Sets the usr_locked attribute to 1 (locked) and also increments the password resetempt count and saves to the database.
     * 
     * @return boolean
     */
    public boolean lockUserAccount() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/lockUserAccount"));
        long attemptCount = 0;
        String query = null;
        try {
            tcDataSet usrData = new tcDataSet();
            query = "SELECT usr.usr_pwd_reset_attempts_ctr,usr.usr_locked FROM usr usr WHERE usr.usr_key=" + getDataBase().getUser();
            usrData.setQuery(this.getDataBase(), query);
            usrData.executeQuery();
            usrData.goToRow(0);
            attemptCount = usrData.getLong("usr_pwd_reset_attempts_ctr");
            setString("usr_pwd_reset_attempts_ctr", Long.toString(++attemptCount));
            setString("usr_locked", "1");
            ibAllowOperation = true;
            AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());
            auditEngine.pushReason("API", Long.parseLong(this.getDataBase().getUser()));
            if (this.save() == false) {
                auditEngine.popReason();
                tcError errorsreceived[] = this.getErrors();
                tcError rejectionsreceived[] = this.getRejections();
                if (errorsreceived.length > 0) {
                    logger.error(LoggerMessages.getMessage("UpdateFail", "tcUSR/lockUserAccount"));
                    handleError("DOBJ.UPDATE_FAILED", new String[] { ((tcError) errorsreceived[0]).isDescription }, new String[0]);
                    return false;
                } else if (rejectionsreceived.length > 0) {
                    logger.error(LoggerMessages.getMessage("UpdateFail", "tcUSR/lockUserAccount"));
                    handleError("DOBJ.UPDATE_FAILED", new String[] { rejectionsreceived[0].isDescription }, new String[0]);
                    return false;
                } else {
                    logger.error(LoggerMessages.getMessage("UpdateFail", "tcUSR/lockUserAccount"));
                    handleError("DOBJ.UPDATE_FAILED", new String[] { "Error occurred while Locking the user account." }, new String[0]);
                    return false;
                }
            }
            auditEngine.popReason();
            return true;
        } catch (tcDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/lockUserAccount", e.getMessage()), e);
            handleError("DOBJ.UPDATE_FAILED", new String[] { "Error occurred while Locking the user account." }, new String[0]);
            return false;
        } catch (tcClientDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/lockUserAccount", e.getMessage()), e);
            handleError("DOBJ.UPDATE_FAILED", new String[] { "Error occurred while Locking the user account." }, new String[0]);
            return false;
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/lockUserAccount", e.getMessage()), e);
            handleError("DOBJ.UPDATE_FAILED", new String[] { "Error occurred while Locking the user account." }, new String[0]);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/lockUserAccount"));
            return false;
        }
    }

    /**
     * This method gets the actual column name from lku table based on the xml attribute name
     * provided by the client.
     * 
     * @param attrMap
     * @return Map containing column name -value pair
     */
    protected Map getColumnNameMap(Map attrMap) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/getColumnNameMap"));
        Map mapDetails = new HashMap();
        try {
            Iterator keys = attrMap.keySet().iterator();
            String key = null;
            StringBuffer attrNameList = new StringBuffer();
            while (keys.hasNext()) {
                if (attrNameList.length() != 0) {
                    attrNameList.append(", ");
                }
                key = keys.next().toString();
                // Each name is quoted with single quotes escaped, giving a list such as 'First',
                // 'Last' for the lookup query.
                attrNameList.append("'" + StringUtil.escapeSingleQuoteForDBUse(key) + "'");
            }
            String lkuQuery = "select lku_field, lku_type_string_key from lku where lku_type='f' and lku_type_string_key in (" + attrNameList + ")";
            tcDataSet rs = CacheUtil.getSetCachedQuery(this.getDataBase(), lkuQuery, lkuQuery, "LookupDefinition");
            Map columnAttrMap = new HashMap();
            int rowCount = rs.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                rs.goToRow(i);
                columnAttrMap.put(rs.getString("lku_type_string_key"), rs.getString("lku_field"));
            }
            Object modifiedAttrName = null;
            // An attribute with a matching lookup row is replaced by its lku_field; a name without
            // one, such as a plain column name, passes through unchanged with its value.
            for (Object name : attrMap.keySet()) {
                Object value = attrMap.get(name);
                modifiedAttrName = columnAttrMap.get(name);
                if (modifiedAttrName == null) {
                    modifiedAttrName = name;
                }
                mapDetails.put(modifiedAttrName, value);
            }
        } catch (tcDataSetException tcdse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/getColumnNameMap", tcdse.getMessage()), tcdse);
            throw new RuntimeException("Error in getting the column names: " + tcdse.getMessage());
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/getColumnNameMap"));

        return mapDetails;
    }

    /**
     * Builds a new user from attribute names, with password policy evaluation switched off for the
     * post-insert step, and saves it under the "Manual" audit reason. Unlike updateProfile, an
     * empty value for a type-4 column is skipped rather than set. A failed save returns -1; an
     * exception is only logged and the method goes on to return whatever usr_key the object holds.
     */
    public static long createUser(tcDataObj dataObject, Map attrMap) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/createUser"));
        tcDataSet dataset = new tcDataSet();
        Set keyset = null;
        Iterator itr = null;
        tcUSR tcUser = new tcUSR(dataObject, null, new byte[0]);
        tcUser.setEvaluatePolicies(false);
        Map modifiedMap = tcUser.getColumnNameMap(attrMap);
        keyset = modifiedMap.keySet();
        itr = keyset.iterator();
        while (itr.hasNext()) {
            Object nameObj = itr.next();
            String name = nameObj + "";
            if (name.equalsIgnoreCase("")) {
                logger.error(LoggerMessages.getMessage("AttriNameEmptyError", "tcUSR/createUser"));
                tcUser.handleError(name + " is not a valid attribute name");
            }
            if (name.equalsIgnoreCase("usr_key")) {
                logger.error(LoggerMessages.getMessage("UsrKeyNotAsAttribute", "tcUSR/createUser"));
                tcUser.handleError("User key should not be supplied as an attribute");
            }
            if (tcUser.getDataType(name) == 4) {
                if (!modifiedMap.get(name).equals("")) {
                    Timestamp dt = java.sql.Timestamp.valueOf((String) modifiedMap.get(name));
                    tcUser.setTimestamp(name, dt);
                }
            } else {
                tcUser.setString(name, (String) modifiedMap.get(name));
            }
        }
        try {
            AuditEngine auditEngine = AuditEngine.getAuditEngine(dataObject.getDataBase());
            auditEngine.pushReason("Manual", Long.parseLong(dataObject.getDataBase().getUser()));
            boolean status = tcUser.save();
            if (status == false) {
                auditEngine.popReason();
                logger.error(LoggerMessages.getMessage("UsrNotCreated", "tcUSR/createUser"));
                tcUser.handleError("DOBJ.GEN_ERROR", new String[] { "Unable to create user" }, new String[0]);
                return -1;
            }
            auditEngine.popReason();
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/createUser", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/createUser"));
        return tcUser.getLong("usr_key");
    }

    /**
     * Only a non-blank address is checked, and only for an '@': "a.b" fails, "a@b" passes, and a
     * blank address passes.
     */
    private boolean validEmailAddress() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/validEmailAddress"));
        String lsEmailAddress = getString("usr_email").trim();
        if (!lsEmailAddress.equals("")) {
            if (lsEmailAddress.indexOf("@") == -1) {
                return false;
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/evalidEmailAddress"));
        return true;
    }

    /**
     * checks if a user can be created with the specified login id.
     * 
     * @param provider
     * @param usrLogin
     * @return boolean
     * @throws tcDataAccessException
     */
    public static boolean canCreateUserWithLoginID(tcDataProvider provider, String usrLogin) throws tcDataAccessException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/canCreateUserWithLoginID"));
        boolean loginCanCreate = false;
        String query = null;
        if (usrLogin != null) {
            try {
                tcDataSet actDs = new tcDataSet();
                String lsQuery = "select pty_value from pty where pty_keyword = 'XL.UserIDReuse'";
                tcDataSet PtyDataSet = CacheUtil.getSetCachedQuery(provider, lsQuery, lsQuery, "ServerProperties");
                if (PtyDataSet.isEmpty()) {
                    return true;
                }
                Boolean isReuse = new Boolean(PtyDataSet.getString("pty_value"));
                tcDataSet dataSet = new tcDataSet();
                PreparedStatementUtil pSmt = new PreparedStatementUtil();
                if (isReuse.booleanValue()) {
                    query = "select usr_login from usr where usr_login=? and usr_status != 'Deleted'";
                } else {
                    query = "select usr_login from usr where usr_login=?";
                }
                pSmt.setStatement(provider, query);
                pSmt.setString(1, usrLogin.toUpperCase());
                pSmt.execute();
                dataSet = pSmt.getDataSet();
                if (dataSet.isEmpty()) {
                    loginCanCreate = true;
                }
            } catch (tcDataSetException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/canCreateUserWithLoginID", e.getMessage()), e);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/canCreateUserWithLoginID"));
        return loginCanCreate;
    }

    /**
     * This query Retrieves the User Login for the Current Login Session dependending on the Current
     * User Key
     * 
     * @param provider
     * @param currentUserKey
     * @throws tcDataAccessException
     */

    public static String getUserLogin(tcDataProvider provider, String currentUserKey) throws tcDataAccessException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/getUserLogin"));
        tcDataSet usrDataSet = null;
        String userLogin = null;
        try {
            if (currentUserKey != null) {
                PreparedStatementUtil psUtil = new PreparedStatementUtil();
                psUtil.setStatement(provider, "select usr_login from usr where usr_key=?");
                // The key is parsed with Integer.parseInt; a non-numeric key throws
                // NumberFormatException, which the catch below does not handle. No key, or no row
                // for it, returns null.
                psUtil.setInt(1, Integer.parseInt(currentUserKey));
                psUtil.execute();
                usrDataSet = psUtil.getDataSet();
                if (!(usrDataSet.isEmpty())) {
                    userLogin = usrDataSet.getString("usr_login");
                }
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/getUserLogin", e.getMessage()), e);
            String errmesg = "Unable to retrieve User Login for the current login session";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/getUserLogin"));
        return userLogin;
    }

    /**
     * Verifies that the User role and Xellerate type exist in the system
     * and reports an error for a value that is not defined.
     */
    private void validateRoleAndXellerateType() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/validateRoleAndXellerateType"));
        String role = getString("usr_emp_type").trim();
        String xelType = getString("usr_type").trim();
        tcDataSet roleValues = new tcDataSet();
        tcDataSet xelValues = new tcDataSet();

        boolean roleExists = false;
        boolean xelTypeExists = false;
        try {
            // WE only need to validate against the values we have pre-inserted.
            String query = "select lkv_key, lkv_encoded, lkv_rowver from lkv lkv, lku lku where lku.lku_key = lkv.lku_key and lku.lku_type_string_key = 'Lookup.Users.Role'";
            roleValues = CacheUtil.getSetCachedQuery(this.getDataBase(), query, query, "LookupDefinition");
            query = "select lkv_key, lkv_encoded, lkv_rowver from lkv lkv, lku lku where lku.lku_key = lkv.lku_key and lku.lku_type_string_key = 'Lookup.Users.XellerateType'";
            xelValues = CacheUtil.getSetCachedQuery(this.getDataBase(), query, query, "LookupDefinition");
            // First, check if the role exists in the table
            if (!isNull("usr_emp_type")) {
                for (int i = 0; i < roleValues.getRowCount(); i++) {
                    roleValues.goToRow(i);
                    if ((roleValues.getString("lkv_encoded")).equals(role)) {
                        roleExists = true;
                        break;
                    }
                }
                if (!roleExists) {
                    logger.error(LoggerMessages.getMessage("RoleValNonExistentError", "tcUSR/validateRoleAndXellerateType"));
                    handleError("DOBJ.USR_ROLE_NOT_DEFINED", new String[] { "User Role does is not defined in the system" }, new String[0]);
                }
            }

            if (!isNull("usr_type")) {
                // Now, validate the xellerate type too
                for (int i = 0; i < xelValues.getRowCount(); i++) {
                    xelValues.goToRow(i);
                    if ((xelValues.getString("lkv_encoded")).equals(xelType)) {
                        xelTypeExists = true;
                        break;
                    }
                }
                if (!xelTypeExists) {
                    logger.error(LoggerMessages.getMessage("USRXellNotDefined", "tcUSR/validateRoleAndXellerateType"));
                    handleError("DOBJ.USR_XELLERATE_TYPE_NOT_DEFINED", new String[] { "User Xellerate Type is not defined in the system" }, new String[0]);
                }
            }

        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/validateRoleAndXellerateType", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while checking the validity of user Role and Xellerate type" }, new String[0]);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/validateRoleAndXellerateType"));
    }

    /**
     * This method determines if the current user has a given permission on a user. This Permission
     * is specified by the permssion string.
     * 
     * @param permission - Possible values: 1)View 2)SEL_INSERT_ALLOW 3)SEL_UPDATE_ALLOW 4)SEL_DELETE_ALLOW
     */
    public static boolean hasPermission(String userKey, String objectKey, String permission, tcDataProvider provider) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/hasPermission"));
        boolean hasPermission = false;
        // Groups come from the session user, direct and nested, while the organization comes from
        // the target user. A null permission, an unknown target user or an unknown permission name
        // returns false. View needs any access row for that organization among those groups,
        // update needs aad_write = 1 and delete needs aad_delete = 1; insert is handled by
        // tcDataObj.hasPermission.
        if (permission != null) {
            ArrayList members = APIUtils.dataSetToArrayList(getMemberOf(provider, provider.getUser()), "ugp_key");
            String orgKey = null;
            tcDataSet orgDS = new tcDataSet();

            // get the organization key that belongs to the input user
            String query = "select act_key from usr where usr_key = ?";
            PreparedStatementUtil psUtil = new PreparedStatementUtil();
            psUtil.setStatement(provider, query);
            psUtil.setString(1, userKey);
            psUtil.execute();
            orgDS = psUtil.getDataSet();

            if (orgDS.getRowCount() > 0) {
                orgKey = orgDS.getString("act_key");
                if (permission.toLowerCase().equals("view")) {
                    //determine if the user has permission by checking to see if any of the groups that the user
                    // is a member of has the view permission.

                    query = "select count(*) as counter from aad where aad.ugp_key in( select aad.ugp_key from aad where "
                            + APIUtils.getInClause(members, "aad.ugp_key", false) + ") and aad.act_key = " + orgKey + " ";

                    tcDataSet countDS = new tcDataSet();
                    countDS.setQuery(provider, query);
                    countDS.executeQuery();
                    if (countDS.getInt("counter") != 0) {
                        hasPermission = true;
                    }
                } else if (permission.toLowerCase().equals("sel_insert_allow")) {
                    hasPermission = tcDataObj.hasPermission(userKey, objectKey, permission, provider);
                } else if (permission.toLowerCase().equals("sel_update_allow")) {
                    // check if the user has permission from a group membership.
                    query = "select count(*) as counter from aad where "
                            + APIUtils.getInClause(members, "aad.ugp_key", false) + " and aad_write = 1 and aad.act_key = " + orgKey + " ";

                    tcDataSet countDS = new tcDataSet();
                    countDS.setQuery(provider, query);
                    countDS.executeQuery();
                    if (countDS.getInt("counter") != 0) {
                        hasPermission = true;
                    }
                }

                else if (permission.toLowerCase().equals("sel_delete_allow")) {
                    query = "select count(*) as counter from aad where "
                            + APIUtils.getInClause(members, "aad.ugp_key", false) + " and aad_delete = 1 and aad.act_key = " + orgKey + " ";

                    tcDataSet countDS = new tcDataSet();
                    countDS.setQuery(provider, query);
                    countDS.executeQuery();
                    if (countDS.getInt("counter") != 0) {
                        hasPermission = true;
                    }
                }
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/hasPermission"));
        return hasPermission;
    }

    /**
     * Reads the minimum age in days from the policy linked to the user object: 0 or less returns
     * null, and 3 returns now plus three days. A query failure also returns null.
     */
    private java.util.Date getMinPasswordAge() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/getMinPasswordAge"));
        try {
            String lsQuery = "select pwr_min_age from pwr where pwr_key in (select pwr_key from rpw where obj_key=(select obj_key from obj where obj_name='Xellerate User'))";
            tcDataSet powerDS = CacheUtil.getSetCachedQuery(this.getDataBase(), lsQuery, lsQuery, "ObjectDefinition");
            int minPwdAge = powerDS.getInt("pwr_min_age");
            if (minPwdAge <= 0) {
                return null;
            } else {
                Calendar cal = Calendar.getInstance();
                java.util.Date now = new java.util.Date();

                // add the number of days for the min pwd age to the current date.
                cal.setTime(now);
                cal.add(Calendar.DAY_OF_YEAR, minPwdAge);
                return cal.getTime();
            }
        } catch (tcDataSetException e) {
            logger.error("Error getting minimum password age");
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/getMinPasswordAge", e.getMessage()), e);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/getMinPasswordAge"));
            return null;
        }
    }

    /**
     * Returns true only when a policy is linked to the user object and its PWR_ALLOW_BLANK equals
     * 1; a missing link, a missing policy or a query failure returns false. Only the first link
     * row is used.
     */
    private boolean allowEmptyPassword() {
        try {
            tcDataSet dataObject = new tcDataSet();
            String query = null;
            query = "select PWR_KEY from RPW where OBJ_KEY=(select OBJ_KEY from OBJ where OBJ_NAME='Xellerate User')";
            dataObject.setQuery(this.getDataBase(), query);
            dataObject.executeQuery();
            if (dataObject.getRowCount() == 0) {
                return false;
            }
            long pwrKey = dataObject.getLong("PWR_KEY");
            query = "select PWR_ALLOW_BLANK from PWR where PWR_KEY=" + pwrKey;
            dataObject.setQuery(this.getDataBase(), query);
            dataObject.executeQuery();
            if (dataObject.getRowCount() == 0) {
                return false;
            }
            return dataObject.getLong("PWR_ALLOW_BLANK") == 1;
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/allowEmptyPassword"), e);
            return false;
        }
    }

    /**
     * Returns the groups the user given by "Users.Key" belongs to, directly or through
     * group nesting, optionally filtered by the "Groups.Group Name" pattern.
     */
    public static tcDataSet getMemberOf(tcDataProvider dp, Map searchDetails) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSR/getMemberOf"));
        String inputName = null;
        String inputKey = null;
        long ulInputKey = 0;
        try {
            HashSet keys = new HashSet();
            tcDataSet ds = new tcDataSet();
            // The name filter is escaped for quotes, each run of '*' becomes '%', and the result
            // is upper-cased: "adm*" becomes "ADM%". A lone "%" means no filter.
            if (searchDetails != null && searchDetails.containsKey("Groups.Group Name")) {
                inputName = (String) searchDetails.get("Groups.Group Name");
                if (inputName != null && !inputName.trim().equals("")) {
                    inputName = StringUtil.escapeSingleQuoteForDBUse(inputName);
                    inputName = (inputName.replaceAll("[*]+", "%")).toUpperCase();
                }
            }
            // A key that is not a number is turned into an exception that the outer catch logs, so
            // the method returns null; a missing key returns an empty set.
            if (searchDetails != null && searchDetails.containsKey("Users.Key")) {
                try {
                    inputKey = (String) searchDetails.get("Users.Key");
                    ulInputKey = Long.parseLong(inputKey);
                } catch (NumberFormatException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUsr/getMemberOf(tcdataprovider, Map)", "Users.Key " + inputKey + " can not be parsed."));
                    throw new Exception("Error occurred while parsing User Key.");
                }
            }

            String partialQuery = "select ugp.ugp_key, ugp.ugp_name from ugp ugp, usg usg "
                    + "where ugp.ugp_key=usg.ugp_key ";
            StringBuffer tmpQuery = new StringBuffer();
            tmpQuery.append(partialQuery);
            if (inputKey == null || inputKey.trim().equals("")) {
                tmpQuery.append(" and 1=2 ");
                ds.setQuery(dp, tmpQuery.toString());
                ds.executeQuery();
                return ds;
            } else {
                tmpQuery.append(" and usg.usr_key=" + ulInputKey);
            }
            if (inputName != null && !inputName.trim().equals("") && !inputName.equals("%")) {
                if (inputName.indexOf("%") != -1) {
                    tmpQuery.append(" and upper(ugp_name) like '" + inputName + "'");
                } else {
                    tmpQuery.append(" and upper(ugp_name) = '" + inputName + "'");
                }
            }
            ds.setQuery(dp, tmpQuery.toString());
            ds.executeQuery();
            for (int i = 0; i < ds.getRowCount(); i++) {
                ds.goToRow(i);
                keys.add(ds.getString("ugp_key"));
            }
            HashSet newKeys = (HashSet) keys.clone();
            while (!newKeys.isEmpty()) {
                StringBuffer indirectQuery = new StringBuffer();
                indirectQuery.append("select distinct ugp.ugp_key, ugp.ugp_name from ");
                indirectQuery.append("ugp ugp, gpg gpg ");
                indirectQuery.append("where ugp.ugp_key = gpg.ugp_key ");
                // The filter also applies to nested groups, and only matching groups join the
                // frontier. Nesting is therefore followed only through groups whose names match: a
                // matching group above a non-matching one is not reached.
                if (inputName != null && !"".equals(inputName) && !inputName.equals("%")) {
                    if (inputName.indexOf("%") != -1) {
                        indirectQuery.append(" and upper(ugp_name) like '" + inputName + "'");
                    } else {
                        indirectQuery.append(" and upper(ugp_name) = '" + inputName + "'");
                    }
                }
                indirectQuery.append(getGroupMembershipInClause(newKeys, "gpg.gpg_ugp_key"));
                newKeys = new HashSet();
                tcDataSet ds1 = new tcDataSet();
                ds1.setQuery(dp, indirectQuery.toString());
                ds1.executeQuery();
                for (int i = 0; i < ds1.getRowCount(); i++) {
                    ds1.goToRow(i);
                    String key = ds1.getString("ugp_key");
                    if (!keys.contains(key)) {
                        if (ds.getRowCount() > 0) {
                            ds.insertRow();
                        } else {
                            ds.insertRow();
                            ds.deleteRow();
                        }
                        ds.setString("ugp_key", key);
                        ds.setString("ugp_name", ds1.getString("ugp_name"));
                        keys.add(key);
                        newKeys.add(key);
                    }
                }
            }
            ds.sort("ugp_key", true);
            return ds;
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/getMemberOf", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSR/getMemberOf"));
        return null;

    }

    /**
     * Tells whether eventPostInsert runs the password policy check; see the field for who changes
     * it.
     */
    public boolean isEvaluatePolicies() {
        return evaluatePolicies;
    }

    /**
     * Must be called before save() to take effect, because eventPostInsert reads the flag during
     * the save.
     */
    public void setEvaluatePolicies(boolean evaluatePolicies) {
        this.evaluatePolicies = evaluatePolicies;
    }
}
