package oracle.iam.selfservice.uself.uselfmgmt.api;

/**
 * The self service offered before login (registration, forgotten password) as the web screens get it; the members come with the screens that call them.
 */
public interface UnauthenticatedSelfService {
    /** The challenge questions the user has answers for. */
    String[] getChallengeQuestions(String userLogin);

    /** The challenge questions a user may choose from. */
    String[] getSystemChallengeQuestions();

    /**
     * Sets the user's new password when the answers given match the user's answers to the challenge
     * questions; true when it was set.
     */
    boolean resetPassword(String userLogin, java.util.Map<String, Object> questionAnswers, char[] newPassword);

    /**
     * Submits the request to register a user of the request model (template) given, with the
     * user's attributes by name; gives the id of the request.
     */
    String submitRegistrationRequest(java.util.Map<String, Object> requestData, java.util.Map<String, Object> challengeAnswers,
                                     String templateName, java.util.Map<String, String> attributeReferences);

    /**
     * Mails each user whose e-mail address is the one given the user's login (the e-mail definition
     * ForgottenUserLoginNotification); an address no user has is refused.
     */
    void notifyForgottenUsername(String email, java.util.Map<String, java.io.Serializable> options)
        throws oracle.iam.selfservice.exception.UnauthenticatedSelfServiceException,
               oracle.iam.notification.exception.NotificationException;
}
