package com.selmedor.xl.schedule.tasks;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcRequestInvalidException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.util.tcEmailNotificationUtil;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Calendar;
import java.util.Date;

// this class will re-submit the requests which has status as "Request Initialized" & were created
// earlier than the buffer time mentioned.
// further an email will be sent for each re-submitted request if the field "Email Notification User" is set.

public class ReSubmitTask extends SchedulerBaseTask {

     //~ Static fields/initializers

    /** Instance of the Logger .. */
    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");

    /** Query to get a user's email id. */
    private static final String EMAIL_QUERY = "select usr.usr_email from usr usr where usr.USR_LOGIN=?";


    /** Constant for default user. */
    private static final String DEFAULT_USER = "XELSYSADM";

    /** Default buffer value till which the requests will not be resubmitted. */
    private static final String DEFAULT_BUFFER_VALUE = "5";

    /** Status of the requests which are to be searched for submission. */
    private static final String REQUEST_STATUS = "Request Initialized";

    /** data provider for jdbcc query. */
    private static tcDataProvider dataProvider;

    /** This is time in hours. Requests created before this time will be resubmitted. */
    private static int timeInHours = 0;

    /** This is userid to which an email will be sent for each resubmitted request. */
    private static String EmailNotificationUser = "";

    /** Email Template for email notification. */
    private static String EmailTemplate = "";

    /** This is date variable before which the requests have to be resubmitted. */
    private static Date beforeDate;

    //~ Methods

    /**
     * Gets the attribute with default value
     *
     * @param  attributeName Name of attribute
     * @param  defaultValue  Default Value
     *
     * @return Returns value of attributeName if non-empty, else returns defaultValue
     */
    private String getAttributeWithDefaultValue(String attributeName, String defaultValue) {
        String valueStr = getAttribute(attributeName);

        // A null or empty attribute falls back to the default; whitespace-only values are not
        // treated as empty here, so callers trim afterwards.
        if (valueStr == null || valueStr.equals("")) {
            return defaultValue;
        } else {
            return valueStr;
        }
    }


    /**
     * Get the input parameters; non required parameters default to empty strings.
     */
    public void init() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ReSubmitRequests/init"));
        logger.info("ReSubmitRequests/init starts");
        dataProvider = this.getDataBase();

        // Get the number of hours to wait before re-submitting
        String time = getAttributeWithDefaultValue("Resubmit requests older than (hours)", DEFAULT_BUFFER_VALUE).trim();

        try {
            // A non-integer buffer such as "5h" stops the task here, so execute() returns at once
            // and resubmits nothing.
            timeInHours = Integer.parseInt(time);
        } catch (NumberFormatException e) {
            logger.error("Error while parsing for buffer variable. Should be Integer.", e);
            stopExecution();

            return;
        }

        // Skips reading the email settings if the task was stopped before or during the parse.
        if (isStopped()) {
            return;
        }

        // Obtain Email Notification User and Email template
        EmailNotificationUser = getAttributeWithDefaultValue("Email Notification User (userid)", "").trim();
        EmailTemplate = getAttributeWithDefaultValue("Email Template (Template Name)", "").trim();

        logger.info("ReSubmitRequests/init ends");
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReSubmitRequests/initialize"));
    }

    /**
     * Find the pending requests older than the configured time and re-submit them.
     */
    public void execute() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ReSubmitRequests/execute"));
        logger.info("ReSubmitRequests/execute starts");

        // Held outside the loop so the current key and requester stay in scope for logging on
        // every row.
        long currentRequest = 0;
        String targetUserId = null;
        String emailAddr = null;

        if (this.isStopped()) {
            return;
        }

        // The cutoff date must be computed before the search, because
        // findRequestsByStatusBeforeDate reads the static beforeDate.
        try {
            // get the time before which no request to be resubmitted.
            generateQueryTime();

            // Get the email address of notification user.
            if (this.isStopped()) {
                return;
            }

            // The address is looked up once per run and reused for every resubmitted request,
            // rather than queried again per row.
            if ((EmailNotificationUser != null) && (EmailNotificationUser.length() > 0)) {
                emailAddr = getUserEmailAddress(EmailNotificationUser);
            }

            if (this.isStopped()) {
                return;
            }

            // Initialize tcRequestOperationsIntf to find the requests which to be resubmitted.
            tcRequestOperationsIntf requestOperations = (Thor.API.Operations.tcRequestOperationsIntf) getUtility("Thor.API.Operations.tcRequestOperationsIntf");

            // Only requests still in "Request Initialized" and created before beforeDate are
            // returned; with a buffer of 5 hours at 14:00, that means requests created before
            // 09:00.
            tcResultSet resultSet = requestOperations.findRequestsByStatusBeforeDate(new String[] { REQUEST_STATUS },
                    beforeDate);

            int count = resultSet.getRowCount();

            logger.info("No of requests to be submitted are:" + count);

            for (int i = 0; i < count; i++) {
                // Checked before each row so a stop request takes effect between resubmissions,
                // never in the middle of one.
                if (this.isStopped()) {
                    return;
                }

                // Resubmit the requests one by one
                resultSet.goToRow(i);

                currentRequest = resultSet.getLongValue("Requests.Key");

                logger.info("Submitting request for key:" + currentRequest);

                targetUserId = resultSet.getStringValue("Requester.User ID");
                logger.info("Submitting request for target user, whose id is:" + targetUserId);

                // Each request is completed before its email is sent, so a failed completion
                // throws out of the loop with no mail for that key.
                requestOperations.completeRequestCreation(currentRequest);

                // Sending email notification of re-submission
                if ((EmailNotificationUser != null) && (EmailNotificationUser.length() > 0)) {
                    // emailAddr may be null here if the lookup failed; it is still passed on
                    // unchanged.
                    sendEmailtoUser(currentRequest, targetUserId, emailAddr);
                }

                logger.debug("Request Submitted request successfully for key:" + currentRequest);

                if (this.isStopped()) {
                    return;
                }
            }
        } catch (tcAPIException tapce) {
            logger.error("Error while getting the request to be submitted.", tapce);
            tapce.printStackTrace();

            return;
        } catch (tcColumnNotFoundException tcnfe) {
            logger.error("Error while getting the request to be submitted, Column not found.", tcnfe);
            tcnfe.printStackTrace();

            return;
        } catch (tcRequestInvalidException triee) {
            logger.error("Error while getting the request to be submitted is invalid.", triee);
            triee.printStackTrace();

            return;
        }

        logger.info("ReSubmitRequests/execute ends");
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReSubmitRequests/execute"));
    }

    /**
     * Method to fetch the user's email Id
     *
     * @param  userLogin Name of the user for which email id is to be obtained.
     *
     * @return email id of specific Login id
     */
    private String getUserEmailAddress(String userLogin) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ReSubmitRequests/getEmailAddress"));

        String emailAddr = null;

        try {
            PreparedStatementUtil preparedStatement = new PreparedStatementUtil();
            preparedStatement.setStatement(dataProvider, EMAIL_QUERY);

            // Execute prepared statement and set the required data
            preparedStatement.setString(1, userLogin.toUpperCase());

            preparedStatement.execute();

            emailAddr = preparedStatement.getDataSet().getString("usr_email");
            logger.info("User's Email Id:" + emailAddr);
        } catch (tcDataAccessException e) {
            // The message names EmailNotificationUser even when the login being looked up is
            // DEFAULT_USER.
            logger.error("Error while getting the email address for user:" + EmailNotificationUser, e);
        } catch (tcDataSetException e) {
            logger.error("Error while getting the email address for user:" + EmailNotificationUser, e);
        }

        if ((emailAddr == null) || emailAddr.equals("")) {
            logger.error("The user specified in the \"Email Notification User\" does not have an email address");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReSubmitRequests/getEmailAddress"));

        return emailAddr;
    }

    /**
     * Method which send email to to respective user regarding the re-submission.
     *
     * @param requestKey   key of re-submitted request.
     * @param targetUserId target user id.
     * @param emailAddress Email ID of notification user to whom mail should be sent.
     */
    private void sendEmailtoUser(long requestKey, String targetUserId, String emailAddress) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ReSubmitRequests/execute"));

        // Initialize email utility class to send
        tcEmailNotificationUtil emailUtil = new tcEmailNotificationUtil(dataProvider);

        // Build the subject for the email.
        String subject = "Request " + requestKey;

        if ((targetUserId != null) && (targetUserId.length() > 0)) {
            subject = subject + " for Target user " + targetUserId;
        }

        subject = subject + " was re-submitted";

        // construct the email template
        if ((EmailTemplate != null) && (EmailTemplate.length() > 0)) {
            logger.info("Constructing Email Template:" + EmailTemplate);
            emailUtil.constructEmail(EmailTemplate);

            // An empty From address after constructEmail is taken to mean the template was not
            // found, so a body is built from the subject.
            if ((emailUtil.getFromAddress() == null) || (emailUtil.getFromAddress().trim().equals(""))) {
                logger.info("Given Email Template is not found. System is setting default 'FROM' User as XELSYSADM and body Message as Subject.");

                // Every fallback path needs DEFAULT_USER's email as the sender; without it the
                // mail is skipped for this request only.
                String emailIDofDefaultUser = getUserEmailAddress(DEFAULT_USER);

                if ((emailIDofDefaultUser == null) || emailIDofDefaultUser.equals("")) {
                    logger.info("Email-ID is not set for XELSYSADM. Sorry We are unable to send mail.");

                    return;
                }

                emailUtil.setFromAddress(emailIDofDefaultUser);
                emailUtil.setSubject(subject);
                emailUtil.setBody(subject);
                logger.info("Sending mail to user at:" + emailAddress);
                emailUtil.sendEmail(emailAddress);
            } else {
                // A From address with no "@" is replaced, but the template's body is kept and only
                // the subject is overridden.
                if (emailUtil.getFromAddress().indexOf("@") == -1) {
                    logger.info("FROM user's Email-ID is wrong in given Email Definition. System is setting default 'FROM' User as XELSYSADM.");

                    String emailIDofDefaultUser = getUserEmailAddress(DEFAULT_USER);

                    if ((emailIDofDefaultUser == null) || emailIDofDefaultUser.equals("")) {
                        logger.info("Email-ID is not set for XELSYSADM. Sorry We are unable to send mail.");

                        return;
                    }

                    logger.info("Setting From email id=" + emailIDofDefaultUser);
                    emailUtil.setFromAddress(emailIDofDefaultUser);
                }

                emailUtil.setSubject(subject);
                logger.info("Sending mail to user at:" + emailAddress);
                emailUtil.sendEmail(emailAddress);
            }
        } else {
            logger.info("Email Template is not set. System is setting default 'FROM' User as XELSYSADM and body Message as Subject.");

            String emailIDofDefaultUser = getUserEmailAddress(DEFAULT_USER);

            if ((emailIDofDefaultUser == null) || emailIDofDefaultUser.equals("")) {
                logger.info("Email-ID is not set for XELSYSADM. Sorry We are unable to send mail.");

                return;
            }

            emailUtil.setFromAddress(emailIDofDefaultUser);
            emailUtil.setSubject(subject);
            emailUtil.setBody(subject);
            logger.info("Sending mail to user at:" + emailAddress);
            emailUtil.sendEmail(emailAddress);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReSubmitRequests/sendEmailtoUser"));
    }

    /**
     * Method to generate the date time before which all the requests have to be re-submitted.
     */
    private void generateQueryTime() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ReSubmitRequests/generateQueryTime"));

        // Uses the server's default time zone, so the cutoff is in local time.
        Calendar cal = Calendar.getInstance();

        logger.info("Current Time:" + cal.getTime());

        int currentDateHour = cal.get(Calendar.HOUR_OF_DAY);

        // Calendar is lenient by default, so a negative hour rolls back into earlier days: at
        // 03:00 with 5 hours the result is 22:00 on the previous day.
        cal.set(Calendar.HOUR_OF_DAY, (currentDateHour - timeInHours));

        beforeDate = cal.getTime();

        logger.info("Requests to be re-submitted before: " + beforeDate);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReSubmitRequests/sendEmailtoUser"));
    }

    /**
     * Stop the execution of this task.
     *
     * @return Method always returns true.
     *
     */
    public boolean stop() {
        logger.debug("ReSubmitRequests:stop:Task being stopped");

        // Always reports success; the running loop still exits only through isStopped().
        return true;
    }
}
