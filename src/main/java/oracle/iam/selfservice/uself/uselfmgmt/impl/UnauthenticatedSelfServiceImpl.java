/*
 * Serves the pre-login operations in two ways: the challenge and password calls go to the utility
 * factory with the core-server settings, while registration and forgotten logins work on the
 * database tables and the notification service directly. Every checked failure from below passes
 * through failure(), which callers throw, so only notifyForgottenUsername declares checked
 * exceptions. Registration runs in a fixed order: look up and vet the request model, take a
 * sequence key, insert the REQUEST row, insert the data rows, then start approval. No state is
 * kept between calls.
 */
package oracle.iam.selfservice.uself.uselfmgmt.impl;

import java.util.Hashtable;
import java.util.Map;

import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.config.ConfigurationClient;

import oracle.iam.notification.api.NotificationService;
import oracle.iam.notification.exception.NotificationException;
import oracle.iam.notification.vo.NotificationEvent;
import oracle.iam.platform.Platform;
import oracle.iam.platform.utils.DBQuery;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.model.vo.RequestModel;
import oracle.iam.request.repository.RequestRepository;
import oracle.iam.selfservice.exception.UnauthenticatedSelfServiceException;
import oracle.iam.selfservice.uself.uselfmgmt.api.UnauthenticatedSelfService;

/**
 * The self service of a user who has not signed in: the unauthenticated operations of the Thor API
 * (challenge questions, forgotten password), reached as the utility factory reaches them, over the
 * core server environment of xlconfig.xml.
 */
public class UnauthenticatedSelfServiceImpl implements UnauthenticatedSelfService {

    /**
     * Nothing is cached, so each factory call reads the settings anew and sees a configuration
     * change on the next call.
     */
    private static Hashtable environment() {
        return ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings();
    }

    /**
     * Returns rather than throws, so callers write throw failure(e) and the compiler knows the
     * branch ends. A RuntimeException comes back unchanged; a checked one is wrapped in an
     * IllegalStateException that keeps it as the cause.
     */
    private static RuntimeException failure(Exception e) {
        if (e instanceof RuntimeException)
            return (RuntimeException) e;
        String text = e.getMessage();
        try {
            // the Thor API's exceptions keep their text in isMessage
            text = text != null ? text : (String) e.getClass().getField("isMessage").get(e);
        } catch (Exception none) {
            // an exception with no text of its own
        }
        return new IllegalStateException(text, e);
    }

    public String[] getChallengeQuestions(String userLogin) {
        try {
            return tcUtilityFactory.getChallengeValuesForUser(environment(), userLogin);
        } catch (Exception e) {
            throw failure(e);
        }
    }

    public String[] getSystemChallengeQuestions() {
        try {
            return tcUtilityFactory.getSystemChallenges(environment());
        } catch (Exception e) {
            throw failure(e);
        }
    }

    /** Sets the new password when the answers are the user's; a wrong answer is refused (an exception). */
    public boolean resetPassword(String userLogin, Map<String, Object> questionAnswers, char[] newPassword) {
        try {
            return tcUtilityFactory.resetForgottenPassword(environment(), userLogin, questionAnswers, new String(newPassword));
        } catch (Exception e) {
            throw failure(e);
        }
    }

    /**
     * A registration request (REQUEST, with no requester) awaiting approval, and its data
     * (REQUEST_DATA) by attribute name, the password encrypted; the challenge answers are not kept with
     * the request. The template must be a request model that creates a user without a login. The request
     * gets its approval task (RequestLifeCycle).
     */
    public String submitRegistrationRequest(Map<String, Object> requestData, Map<String, Object> challengeAnswers,
                                            String templateName, Map<String, String> attributeReferences) {
        RequestModel model;
        try {
            model = RequestRepository.getInstance().getRequestModel(templateName);
        } catch (RequestServiceException e) {
            throw failure(e);
        }
        // All three must hold: the entity type is exactly User (case counts), the model is a
        // create request, and it needs no login. Otherwise nothing has been written yet and the
        // IllegalArgumentException names the template.
        if (!"User".equals(model.getEntityType()) || !model.isCreateRequest() || model.isLoginRequired()) {
            throw new IllegalArgumentException(templateName + " is no self-registration request model");
        }
        // One sequence value is the numeric REQUEST_KEY, the text REQUEST_ID and the return value;
        // for example 1024 gives key 1024, id "1024" and a return of "1024".
        String key = DBQuery.value("SELECT REQUEST_SEQ.NEXTVAL FROM DUAL");
        DBQuery.update("INSERT INTO REQUEST (REQUEST_KEY, REQUEST_ID, REQUEST_MODEL_NAME, REQUEST_STATUS, REQUEST_ENTITY_TYPE,"
            + " REQUEST_CREATION_DATE) VALUES (?, ?, ?, 'Request Awaiting Approval', 'User', SYSDATE)", Long.valueOf(key), key,
            templateName);
        for (Map.Entry<String, Object> attribute : requestData.entrySet()) {
            // A null attribute gets no row; any other value is stored as text, so an Integer 5
            // becomes "5".
            if (attribute.getValue() != null) {
                String value = String.valueOf(attribute.getValue());
                // Only usr_password goes through RequestLifeCycle.keep before it is stored; a
                // failure there stops the loop after the earlier rows were inserted.
                if ("usr_password".equals(attribute.getKey())) {
                    try {
                        value = oracle.iam.request.impl.RequestLifeCycle.keep(value);
                    } catch (Exception e) {
                        throw failure(e);
                    }
                }
                DBQuery.update("INSERT INTO REQUEST_DATA (REQUEST_KEY, ATTRIBUTE_NAME, ATTRIBUTE_VALUE) VALUES (?, ?, ?)",
                    Long.valueOf(key), attribute.getKey(), value);
            }
        }
        // Runs only after the REQUEST row and every data row exist.
        oracle.iam.request.impl.RequestLifeCycle.requestApproval(key);
        return key;
    }

    /** The login of each active user with the e-mail address (any case), mailed to that user. */
    public void notifyForgottenUsername(String email, Map<String, java.io.Serializable> options)
            throws UnauthenticatedSelfServiceException, NotificationException {
        // A null address skips the query and falls through to the refusal below. Otherwise the
        // address is trimmed and compared without regard to case, and users with status Deleted
        // are left out while a null status counts as active.
        java.util.List<String> logins = email == null ? new java.util.ArrayList<String>() : DBQuery.column(
            "SELECT USR_LOGIN FROM USR WHERE UPPER(USR_EMAIL) = UPPER(?) AND (USR_STATUS IS NULL OR USR_STATUS <> 'Deleted')",
            email.trim());
        if (logins.isEmpty()) {
            throw new UnauthenticatedSelfServiceException("No user has the e-mail address " + email);
        }
        // Sends one event per login, each with its own params map; if notify throws, the logins
        // earlier in the list have been notified and the later ones have not.
        for (String login : logins) {
            NotificationEvent event = new NotificationEvent();
            event.setTemplateName("ForgottenUserLoginNotification");
            event.setUserIds(new String[] {login});
            java.util.HashMap<String, Object> params = new java.util.HashMap<String, Object>();
            params.put("userLoginId", login);
            event.setParams(params);
            Platform.getService(NotificationService.class).notify(event);
        }
    }
}
