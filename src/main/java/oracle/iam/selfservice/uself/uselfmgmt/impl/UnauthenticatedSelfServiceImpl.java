package oracle.iam.selfservice.uself.uselfmgmt.impl;

import java.util.Hashtable;
import java.util.Map;

import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.config.ConfigurationClient;

import oracle.iam.selfservice.uself.uselfmgmt.api.UnauthenticatedSelfService;

/**
 * The self service of a user who has not signed in: the unauthenticated operations of the Thor API
 * (challenge questions, forgotten password), reached as the utility factory reaches them, over the
 * core server environment of xlconfig.xml.
 */
public class UnauthenticatedSelfServiceImpl implements UnauthenticatedSelfService {

    private static Hashtable environment() {
        return ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings();
    }

    private static RuntimeException failure(Exception e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e.getMessage(), e);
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
}
