/*
 * Reads and writes request-data rows in table "rqd", keyed by request key and attribute name.
 * Inserts and updates are checked against the parent request's stage flag, and every delete is
 * reported as an error. When the approve flag is set through setApproveSelfServiceRequest,
 * insertImplementation stores no row. It instead checks whether the request's approval form still
 * has required attributes with no non-empty value, then inserts or completes the "Awaiting
 * Approval Data" schedule item on the approval process instance. Static helpers check organization
 * and manager values, or replace them with their keys, against the act and usr tables.
 */
package com.selmedor.xl.dataobj;

import Thor.API.Exceptions.tcInvalidManagerException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataobj._tcRQDIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.AttributeReference;
import com.selmedor.xl.util.metadata.FormManagementMetaData;
import com.selmedor.xl.util.metadata.FormMetaData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Rows are identified by the two-part key declared in names(). Errors are routed through
 * handleError with the generic "DOBJ.GEN_ERROR" code.
 */
public class tcRQD extends tcLinkDataObj
        implements _tcRQDIntfOperations {

    public tcRQD() {
        isTableName = "rqd";
    }

    protected tcRQD(tcOrbServerObject serverObject) {
        super(serverObject);
        isTableName = "rqd";
    }

    /**
     * The keys array must list the request key first and the attribute name second, matching the
     * order of the key names in names(). The row version is passed to initialize unchanged.
     */
    public tcRQD(tcOrbServerObject serverObject, String requestKey, String attributeName, byte rowVersion[]) {
        super(serverObject);
        isTableName = "rqd";
        String keys[] = {

                requestKey, attributeName
        };
        initialize(keys, rowVersion);
    }

    /**
     * The order here must match the key order built by the three-argument constructor.
     */
    protected void names() {
        isKeyNames = (new String[]{
                "req_key", "rqd_attr_name"
        });
    }

    /**
     * The stage check runs before the superclass pre-insert hook, so a request past stage 2 is
     * reported before the inherited insert logic runs.
     */
    protected void eventPreInsert() {
        checkRequestStage();
        super.eventPreInsert();
    }

    /**
     * Updates go through the same stage check as inserts, before the superclass hook.
     */
    protected void eventPreUpdate() {
        checkRequestStage();
        super.eventPreUpdate();
    }

    /**
     * The superclass pre-delete hook is never called here: every delete attempt is reported
     * through handleError.
     */
    protected void eventPreDelete() {
        String errorCode = "DOBJ.GEN_ERROR";
        String errorArgs[] = {

                "Deletion of a request data is not allowed."
        };
        String errorDetails[] = new String[0];
        handleError(errorCode, errorArgs, errorDetails);
    }

    /**
     * Permits every operation name.
     */
    public boolean isOperationAllowed(String operation)
            throws Exception {
        return true;
    }

    /**
     * Reads req_stage_flag of the parent req row and reports an error when it is above 2. Any
     * exception while reading is reported as a database read error, with the exception passed
     * along.
     */
    private void checkRequestStage() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQD/checkRequestStage"));
        tcDataSet dataSet = new tcDataSet();
        try {
            // req_key is trimmed and parsed as a long before it is placed into the SQL text. A
            // non-numeric or null key throws inside the try and ends up in the read-error branch
            // below.
            String query = "select req_stage_flag from req req where req_key=" + Long.parseLong(getString("req_key").trim());
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            // Example: a stage flag of 2 passes silently, while 3 or higher is reported as "past
            // that stage".
            if (dataSet.getInt("req_stage_flag") > 2) {
                logger.error(LoggerMessages.getMessage("Update/insertnotallowed", "tcRQD/checkRequestStage"));
                String errorCode = "DOBJ.GEN_ERROR";
                String errorArgs[] = {

                        "update/insert is not allowed as request is past that stage"
                };
                String errorDetails[] = new String[0];
                handleError(errorCode, errorArgs, errorDetails);
            }
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQD/checkRequestStage", exception.getMessage()), exception);
            logger.error(LoggerMessages.getMessage("DataError", exception.getMessage()), exception);
            String errorCode = "DOBJ.GEN_ERROR";
            String errorArgs[] = {

                    "Error occurred while reading from the database"
            };
            String errorDetails[] = new String[0];
            handleError(errorCode, errorArgs, errorDetails, exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQD/checkRequestStage"));
    }

    /**
     * Returns true only when the request's approval form has a non-optional attribute with no
     * non-empty rqd value. It returns false for a null object action, for any action other than
     * "Create Entity" or "Modify Entity", for a null approval form, or when every required
     * attribute is filled. A non-numeric request key throws NumberFormatException, which
     * propagates.
     */
    public static boolean isSelfServiceApprovalPending(String requestKey, tcDataProvider provider)
            throws tcDataSetException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQD/isSelfServiceApprovalPending"));
        Object pendingQuery = null;
        Object pendingResult = null;
        tcDataSet dataSet = new tcDataSet();
        Object formData = null;
        String formName = null;
        FormManagementMetaData formManagementMetaData = FormManagementMetaData.getInstance();
        String objectAction = tcREQ.getRequestObjectAction(provider, requestKey);
        FormMetaData approvalForm;
        // "Create Entity" selects the default registration form and "Modify Entity" selects the
        // default profile form. Any other action returns false at once, without the leave log.
        if (objectAction != null) {
            if (objectAction.equals("Create Entity"))
                approvalForm = formManagementMetaData.getDefaultRegistrationMetaData().getApprovalForm();
            else
            if (objectAction.equals("Modify Entity"))
                approvalForm = formManagementMetaData.getDefaultProfileMetaData().getApprovalForm();
            else
                return false;
            if (approvalForm != null) {
                Object attributeData = null;
                // All rqd rows for the request are loaded once. hasValidValue then scans this one
                // data set for each form attribute, moving its cursor.
                dataSet.setQuery(provider, (new StringBuffer()).append("select rqd.rqd_attr_name, rqd.rqd_attr_value, rqd.req_key from rqd where rqd.req_key=").append(Long.parseLong(requestKey.trim())).toString());
                dataSet.executeQuery();
                List attributes = approvalForm.getAttributes();
                for (int i = 0; i < attributes.size(); i++) {
                    AttributeReference reference = (AttributeReference) attributes.get(i);
                    String attributeName = reference.getAttribute().getName();
                    // Example: a form has required attribute A and optional attribute B, and rqd
                    // holds A with value "". A has no valid value, so the method returns true. B
                    // is never checked, because it is optional.
                    if (!reference.isOptional() && !hasValidValue(attributeName, dataSet))
                        return true;
                }

            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQD/isSelfServiceApprovalPending"));
        return false;
    }

    /**
     * Looks up the milestone named "Awaiting Approval Data" in the package of process instance
     * orc_key. It creates a new schedule item for it, with a null schedule key and empty row
     * versions, and saves it. It returns the save result. On any exception it reports through
     * handleError and returns false.
     */
    private boolean insertAwaitingApprovalDataTask(String processInstanceKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQD/insertAwaitingApprovalDataTask"));
        Object scheduleKey = null;
        tcDataSet dataSet = new tcDataSet();
        try {
            String query = (new StringBuffer()).append("select mil.mil_key from mil mil, orc orc, pkg pkg, tos tos where mil.mil_name='Awaiting Approval Data' and mil.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key and pkg.pkg_key=orc.pkg_key and orc.orc_key=").append(processInstanceKey).toString();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            tcScheduleItem scheduleItem = new tcScheduleItem(this, null, processInstanceKey, dataSet.getString("mil_key"), new byte[0], new byte[0]);
            // The "Data Object" audit reason, tagged with the current database user parsed as a
            // long, is pushed just before the save and popped just after it, so the save is
            // audited under that reason.
            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
            auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
            boolean saved = scheduleItem.save();
            auditEngine.popReason();
            return saved;
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQD/insertAwaitingApprovalDataTask", exception.getMessage()), exception);
            logger.error(LoggerMessages.getMessage("DataError", exception.getMessage()), exception);
            String errorCode = "DOBJ.GEN_ERROR";
            String errorArgs[] = {

                    "Error occurred while inserting Awaiting Approval Data task"
            };
            String errorDetails[] = new String[0];
            handleError(errorCode, errorArgs, errorDetails);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQD/insertAwaitingApprovalDataTask"));
        return false;
    }

    /**
     * Finds the open "Awaiting Approval Data" schedule item (status P, PX or W) on the process
     * instance. It rebuilds it with its stored schedule key and both row versions, sets its status
     * to "C" and saves it. It returns the save result, or false after handleError on any
     * exception.
     */
    private boolean completeAwaitingApprovalDataTask(String processInstanceKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQD/completeAwaitingApprovalDataTask"));
        Object scheduleKey = null;
        String scheduleStatus = null;
        try {
            String query = (new StringBuffer()).append("select sch.sch_key, sch.sch_rowver, osi.osi_rowver, mil.mil_key from osi osi, sch sch, mil mil where osi.sch_key=sch.sch_key and sch.sch_status in ('P','PX','W') and mil.mil_name='Awaiting Approval Data' and osi.mil_key=mil.mil_key and osi.orc_key=").append(processInstanceKey).toString();
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            // The existing sch_rowver and osi_rowver are passed in so that the save updates the
            // current rows rather than creating new ones.
            tcScheduleItem scheduleItem = new tcScheduleItem(this, dataSet.getString("sch_key"), processInstanceKey, dataSet.getString("mil_key"), dataSet.getByteArray("sch_rowver"), dataSet.getByteArray("osi_rowver"));
            scheduleItem.setString("sch_status", "C");
            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
            auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
            boolean saved = scheduleItem.save();
            auditEngine.popReason();
            return saved;
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQD/completeAwaitingApprovalDataTask", exception.getMessage()), exception);
            logger.error(LoggerMessages.getMessage("DataError", exception.getMessage()), exception);
            String errorCode = "DOBJ.GEN_ERROR";
            String errorArgs[] = {

                    "Error occurred while completing Awaiting Approval Data task"
            };
            String errorDetails[] = new String[0];
            handleError(errorCode, errorArgs, errorDetails);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQD/completeAwaitingApprovalDataTask"));
        return false;
    }

    // Inserts the Awaiting Approval Data task while required approval data is missing, completes it otherwise.
    public boolean approveSelfServiceRequest() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQD/approveSelfServiceRequest"));
        try {
            // The process instance comes from the request's approval process. If approval data is
            // still pending, a task is inserted only when none with status 'P' exists, which
            // avoids a duplicate. If no data is pending, a task in 'P', 'PX' or 'W' is completed.
            // When neither action is needed, the method falls through and returns true.
            String processInstanceKey = tcREQ.getRequestApprovalProcessInstanceKey(getString("req_key"), getDataBase());
            if (isSelfServiceApprovalPending(getString("req_key"), getDataBase())) {
                if (!hasPendingAwaitingApprovalDataTask(processInstanceKey, "'P'"))
                    return insertAwaitingApprovalDataTask(processInstanceKey);
            } else
            if (hasPendingAwaitingApprovalDataTask(processInstanceKey, "'P','PX','W'"))
                return completeAwaitingApprovalDataTask(processInstanceKey);
        } catch (tcDataSetException dataSetException) {
            String message = "Unable to determine if approval is pending";
            logger.error(LoggerMessages.getMessage("ApprovalPendingErr", ""));
            logger.error(LoggerMessages.getMessage("DataError", dataSetException.getMessage()), dataSetException);
            String errorCode = "DOBJ.GEN_ERROR";
            String errorArgs[] = {

                    message
            };
            String errorDetails[] = new String[0];
            handleError(errorCode, errorArgs, errorDetails);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQD/approveSelfServiceRequest"));
        return true;
    }

    /**
     * Performs a case-sensitive, exact match on rqd_attr_name. A matching row whose value is the
     * empty string does not count. goToRow leaves the data set's cursor on the last row visited,
     * so callers should not rely on its position afterwards.
     */
    private static boolean hasValidValue(String attributeName, tcDataSet dataSet)
            throws tcDataSetException {
        for (int i = 0; i < dataSet.getRowCount(); i++) {
            dataSet.goToRow(i);
            if (dataSet.getString("rqd_attr_name").equals(attributeName) && !dataSet.getString("rqd_attr_value").equals(""))
                return true;
        }

        return false;
    }

    /**
     * The statuses argument is spliced verbatim into the IN list, so callers pass quoted,
     * comma-separated codes such as "'P'" or "'P','PX','W'". The method returns true when at least
     * one matching row exists. It returns false when there is none, or after a data-set error has
     * been reported through handleError.
     */
    private boolean hasPendingAwaitingApprovalDataTask(String processInstanceKey, String statuses) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQD/hasPendingAwaitingApprovalDataTask"));
        Object scheduleKey = null;
        String scheduleStatus = null;
        try {
            // processInstanceKey is appended to the SQL text as given, without being parsed.
            String query = (new StringBuffer()).append("select sch.sch_key, sch.sch_status from osi osi, sch sch, mil mil where osi.sch_key=sch.sch_key and sch.sch_status in (").append(statuses).append(") and ").append("mil.mil_name='Awaiting Approval Data' and ").append("osi.mil_key=mil.mil_key and osi.orc_key=").append(processInstanceKey).toString();
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            if (!dataSet.isEmpty())
                return true;
        } catch (tcDataSetException dataSetException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQD/hasPendingAwaitingApprovalDataTask", dataSetException.getMessage()), dataSetException);
            String message = "Unable to determine if the request has a pending Awaiting Approval Data task";
            logger.error(LoggerMessages.getMessage("AwaitingApprovalErr", ""));
            logger.error(LoggerMessages.getMessage("DataError", dataSetException.getMessage()), dataSetException);
            String errorCode = "DOBJ.GEN_ERROR";
            String errorArgs[] = {

                    message
            };
            String errorDetails[] = new String[0];
            handleError(errorCode, errorArgs, errorDetails);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQD/hasPendingAwaitingApprovalDataTask"));
        return false;
    }

    /**
     * Checks organization and manager values before they are used. Empty values are skipped. A
     * missing organization or manager throws, and so does a data-set error.
     */
    public static void validateAttributeValues(tcDataProvider provider, Map attributeValues, Map userValues)
            throws tcOrganizationNotFoundException, tcInvalidManagerException, tcDataAccessException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQD/validateAttributeValues"));
        FormManagementMetaData formManagementMetaData = FormManagementMetaData.getInstance();
        try {
            String attributeKey;
            for (Iterator iterator = attributeValues.keySet().iterator(); iterator.hasNext(); ) {
                attributeKey = (String) iterator.next();
                Attribute attribute = formManagementMetaData.getAttribute(attributeKey);
                // Only attributes whose metadata map is the organization name are checked. The
                // count must be exactly 1 active act row, so a missing organization and a
                // duplicated active name both throw.
                if (attribute != null && "Organizations.Organization Name".equals(attribute.getMap())) {
                    String organizationName = (String) attributeValues.get(attributeKey);
                    // An empty name skips the remaining checks for this key, including the manager
                    // check below. A null map value would throw NullPointerException here.
                    if (organizationName.equals(""))
                        continue;
                    tcDataSet emptyDataSet = new tcDataSet();
                    String query = "select count (*) as count from act act where act.act_name=? and act.act_status = ?";
                    PreparedStatementUtil statementUtil = new PreparedStatementUtil();
                    statementUtil.setStatement(provider, query);
                    statementUtil.setString(1, organizationName);
                    statementUtil.setString(2, "Active");
                    statementUtil.execute(1);
                    tcDataSet countDataSet = (tcDataSet) statementUtil.getDataSet();
                    if (countDataSet.getInt("count") != 1)
                        throw new tcOrganizationNotFoundException((new StringBuffer()).append(organizationName).append(" is not a valid organization").toString());
                }
                if (attribute != null && "Users.Manager Login".equals(attribute.getMap())) {
                    Object managerKey = null;
                    Object userKey = null;
                    Object managerData = null;
                    tcDataSet emptyDataSet = new tcDataSet();
                    PreparedStatementUtil statementUtil = new PreparedStatementUtil();
                    // The login is upper-cased before the empty test, and the query also applies
                    // upper(?), so the match ignores case. A count of zero throws. More than one
                    // matching active, enabled user is accepted.
                    String managerLogin = ((String) attributeValues.get(attributeKey)).toUpperCase();
                    if (managerLogin.equals(""))
                        continue;
                    String query = "select count (*) as count from usr usr where usr.usr_login=upper(?) and usr.usr_status='Active' and usr.usr_disabled='0'";
                    statementUtil.setStatement(provider, query);
                    statementUtil.setString(1, managerLogin);
                    statementUtil.execute(1);
                    tcDataSet countDataSet = (tcDataSet) statementUtil.getDataSet();
                    if (countDataSet.getInt("count") <= 0)
                        throw new tcInvalidManagerException((new StringBuffer()).append(managerLogin).append(" is not a valid manager").toString());
                    // The user's own login comes from "Users.User ID". If "Users.Key" is also
                    // present, the login looked up for that key overrides it. Both values are
                    // compared in upper case, so a manager "abc" and user ID "Abc" both become
                    // "ABC", and the self-manager exception is thrown.
                    String userLogin = null;
                    if (userValues != null && userValues.containsKey("Users.User ID"))
                        userLogin = ((String) userValues.get("Users.User ID")).toUpperCase();
                    if (userValues != null && userValues.containsKey("Users.Key"))
                        userLogin = tcUSR.getUserLogin(provider, (String) userValues.get("Users.Key"));
                    if (userLogin != null && userLogin.toUpperCase().equals(managerLogin))
                        throw new tcInvalidManagerException((new StringBuffer()).append(managerLogin).append(" cannot be ").append(userLogin).append("'s manager").toString());
                }
            }

        } catch (tcDataSetException dataSetException) {
            // Data-set errors are logged and handed to createException with code 1064 and a
            // message naming organization and manager validation.
            logger.error(LoggerMessages.getMessage("DataError", dataSetException.getMessage()), dataSetException);
            tcDataAccessExceptionUtil.createException(1064, "Unable to validate the organization and manager values");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQD/validateAttributeValues"));
    }

    /**
     * Edits the caller's map in place. A non-empty organization name is replaced by
     * "Organizations.Key" holding act_key, and a non-empty manager login by "Users.Manager Key"
     * holding usr_key. Absent, null or empty values are left untouched. The one statement helper
     * is reused for both lookups.
     */
    public static void translateAttributes(tcDataProvider provider, Map attributeValues)
            throws tcOrganizationNotFoundException, tcInvalidManagerException, tcDataAccessException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQD/translateAttributes"));
        PreparedStatementUtil statementUtil = new PreparedStatementUtil();
        try {
            tcDataSet dataSet;
            if (attributeValues.containsKey("Organizations.Organization Name") && attributeValues.get("Organizations.Organization Name") != null && !((String) attributeValues.get("Organizations.Organization Name")).equals("")) {
                dataSet = new tcDataSet();
                String query = "select act.act_key from act act where act.act_name=?";
                statementUtil.setStatement(provider, query);
                statementUtil.setString(1, attributeValues.get("Organizations.Organization Name").toString());
                statementUtil.execute(1);
                dataSet = statementUtil.getDataSet();
                // The organization lookup filters by name only, with no status check, and needs
                // exactly one row. Zero or several rows throw tcOrganizationNotFoundException
                // before the map is changed.
                if (dataSet.getRowCount() != 1)
                    throw new tcOrganizationNotFoundException((new StringBuffer()).append(attributeValues.get("Organizations.Organization Name")).append(" is not a valid organization").toString());
                attributeValues.remove("Organizations.Organization Name");
                attributeValues.put("Organizations.Key", dataSet.getString("act_key"));
            }
            if (attributeValues.containsKey("Users.Manager Login") && attributeValues.get("Users.Manager Login") != null && !((String) attributeValues.get("Users.Manager Login")).equals("")) {
                dataSet = new tcDataSet();
                String managerQuery = "select usr.usr_key from usr usr where usr.usr_login=upper(?) and usr.usr_status='Active' and usr.usr_disabled='0'";
                statementUtil.setStatement(provider, managerQuery);
                statementUtil.setString(1, attributeValues.get("Users.Manager Login").toString());
                statementUtil.execute(1);
                dataSet = statementUtil.getDataSet();
                // Any number of matching users above zero is accepted, and the key is read from
                // the data set's current row. The old name key is removed before the key entry is
                // added, so the map never holds both.
                if (dataSet.getRowCount() <= 0)
                    throw new tcInvalidManagerException((new StringBuffer()).append(attributeValues.get("Users.Manager Login")).append(" is not a valid manager").toString());
                attributeValues.remove("Users.Manager Login");
                attributeValues.put("Users.Manager Key", dataSet.getString("usr_key"));
            }
        } catch (tcDataSetException dataSetException) {
            logger.error(LoggerMessages.getMessage("DataError", dataSetException.getMessage()), dataSetException);
            tcDataAccessExceptionUtil.createException(1064, "Unable to translate the organization and manager values");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQD/translateAttributes"));
    }

    /**
     * Returns the text after the last ':' of the provider URL. For example, "a:b:host:1521:db"
     * gives "db". A URL with no colon gives lastIndexOf of -1, so the whole URL is returned.
     */
    private static String getDatabaseName(tcDataProvider provider)
            throws tcDataAccessException, tcClientDataAccessException {
        String url = provider.getURL();
        return url.substring(url.lastIndexOf(':') + 1);
    }

    /**
     * With the approve flag set, no rqd row is inserted by the superclass. The approval workflow
     * runs instead, and a false result is reported through handleError and then returned. Without
     * the flag, the normal insert runs.
     */
    protected boolean insertImplementation() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQD/insertImplementation"));
        if (isOKToApproveSelfServiceRequest()) {
            boolean approved = approveSelfServiceRequest();
            if (!approved) {
                String message = "Unable to complete Self Service approval";
                logger.debug(LoggerMessages.getMessage("SelfServiceApprovalErr", ""));
                String errorCode = "DOBJ.GEN_ERROR";
                String errorArgs[] = {

                        message
                };
                String errorDetails[] = new String[0];
                handleError(errorCode, errorArgs, errorDetails);
            }
            return approved;
        } else {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQD/insertImplementation"));
            return super.insertImplementation();
        }
    }

    /**
     * Reflects the per-instance flag. It must be set before the save for the approval path to be
     * taken.
     */
    public boolean isOKToApproveSelfServiceRequest() {
        return approveSelfServiceRequest;
    }

    public void setApproveSelfServiceRequest(boolean approve) {
        approveSelfServiceRequest = approve;
    }

    private static final String ORGANIZATION_NAME = "Organizations.Organization Name";
    private static final String MANAGER_LOGIN = "Users.Manager Login";
    private static final String MANAGER_KEY = "Users.Manager Key";
    private static final String USER_LOGIN = "Users.User ID";
    private static final String USER_KEY = "Users.Key";
    private static final String ORGANIZATION_KEY = "Organizations.Key";
    private static final String CREATE_ENTITY = "Create Entity";
    private static final String MODIFY_ENTITY = "Modify Entity";
    /**
     * A single logger is created in the static initializer and shared by the static helpers and
     * the instance methods.
     */
    private static final Logger logger;

    static {
        logger = Logger.getLogger("Xellerate.Requests");
    }

    /**
     * Defaults to false, so plain inserts go through the superclass unless a caller opts in.
     */
    private boolean approveSelfServiceRequest = false;
}
