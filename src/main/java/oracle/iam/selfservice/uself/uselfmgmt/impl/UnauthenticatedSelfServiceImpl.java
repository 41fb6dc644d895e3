package oracle.iam.selfservice.uself.uselfmgmt.impl;

import java.util.Map;

import Thor.API.Operations.tcUnauthenticatedOperationsIntf;

import oracle.iam.platform.Platform;
import oracle.iam.selfservice.uself.uselfmgmt.api.UnauthenticatedSelfService;

/**
 * The self service of a user who has not signed in, over the unauthenticated operations of the Thor
 * API (challenge questions, forgotten password).
 */
public class UnauthenticatedSelfServiceImpl implements UnauthenticatedSelfService {

    private static tcUnauthenticatedOperationsIntf operations() {
        return Platform.getService(tcUnauthenticatedOperationsIntf.class);
    }

    private static RuntimeException failure(Exception e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e.getMessage(), e);
    }

    public String[] getChallengeQuestions(String userLogin) {
        try {
            return operations().getChallengeValuesForUser(userLogin);
        } catch (Exception e) {
            throw failure(e);
        }
    }

    public String[] getSystemChallengeQuestions() {
        try {
            return operations().getSystemChallenges();
        } catch (Exception e) {
            throw failure(e);
        }
    }

    public boolean resetPassword(String userLogin, Map<String, Object> questionAnswers, char[] newPassword) {
        try {
            return operations().resetForgottenPassword(userLogin, questionAnswers, new String(newPassword));
        } catch (Exception e) {
            throw failure(e);
        }
    }
}
