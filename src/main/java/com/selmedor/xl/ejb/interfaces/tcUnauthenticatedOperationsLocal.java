/*
 * Declares the local, in-container view of the unauthenticated operations bean. Callers get it
 * from tcUnauthenticatedOperationsLocalHome.create() and call it without RMI, so no method
 * declares RemoteException and failures arrive only as the listed checked exceptions. Its methods
 * match the remote tcUnauthenticatedOperations interface one for one, with the same parameter and
 * result types, so a signature change belongs in both. No state or call order is declared here.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcChallengeInfoException;
import Thor.API.Exceptions.tcDuplicatePropertyException;
import Thor.API.Exceptions.tcDuplicateSelfRegistrationException;
import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.Exceptions.tcInvalidManagerException;
import Thor.API.Exceptions.tcInvalidQuestionException;
import Thor.API.Exceptions.tcLoginAttemptsExceededException;
import Thor.API.Exceptions.tcNumberOfChallengesMismatchException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcPasswordIncorrectException;
import Thor.API.Exceptions.tcPasswordMismatchException;
import Thor.API.Exceptions.tcPasswordPolicyException;
import Thor.API.Exceptions.tcPasswordResetAttemptsExceededException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Exceptions.tcQuestionsNotDefinedException;
import Thor.API.Exceptions.tcRequestInvalidException;
import Thor.API.Exceptions.tcRequiredDataMissingException;
import Thor.API.Exceptions.tcUserAccountDisabledException;
import Thor.API.Exceptions.tcUserAccountInvalidException;
import Thor.API.Exceptions.tcUserAlreadyLoggedInException;

/**
 * Defines the local interface for tcUnauthenticatedOperations. This
 * interface exposes APIs that can be used internally by Thor - for example, from
 * the Login Console, self registeration module, or reset forgotten
 * password module. Note that users are NOT login into an AUSR context in this
 * case - they just have access to supporting APIs for authenticating with Thor.
 */

public interface tcUnauthenticatedOperationsLocal extends
        javax.ejb.EJBLocalObject {

    public String[] getChallengeValuesForUser(String user)
            throws tcAPIException, tcUserAccountDisabledException, tcUserAccountInvalidException;

    /**
     * The map pairs challenge question ids with the user's answers. The declared exceptions are
     * separate types for a wrong number of answers, undefined questions, a rejected new password
     * and too many reset attempts, so callers can tell these cases apart.
     */
    public boolean resetForgottenPassword(String user, java.util.Map challengeQuestionIdAndResponses, String newPassword)
            throws tcAPIException, tcUserAccountDisabledException, tcUserAccountInvalidException,
            tcNumberOfChallengesMismatchException, tcQuestionsNotDefinedException,
            tcPasswordIncorrectException, tcPasswordMismatchException, tcPasswordPolicyException,
            tcPasswordResetAttemptsExceededException, tcUserAlreadyLoggedInException;

    public String getPropertyValue(String sName)
            throws tcAPIException, tcPropertyNotFoundException,
            tcDuplicatePropertyException;

    public String[] getSystemChallenges()
            throws tcAPIException, tcInvalidLookupException;

    public com.selmedor.xl.util.metadata.RegistrationMetaData getRegistrationMetaData()
            throws tcAPIException;

    public com.selmedor.xl.util.metadata.ProfileMetaData getProfileMetaData()
            throws tcAPIException;

    public java.util.List getAttributes()
            throws tcAPIException;

    /**
     * The remote counterpart's comment describes userData keys as attribute names and
     * challengeData keys as question ids, and both interfaces return the result as a String.
     */
    public String createRegistrationRequest(java.util.Map userData, java.util.Map challengeData)
            throws tcDuplicateSelfRegistrationException, tcRequiredDataMissingException,
            tcChallengeInfoException, tcOrganizationNotFoundException, tcInvalidManagerException,
            tcDuplicateUserException, tcAPIException;

    /**
     * Each row of the result is one entry of the request. The remote counterpart documents column
     * 0 as the profile label and column 1 as the stored value.
     */
    public String[][] getRegistrationRequestHistory(String registrationRequestKey)
            throws tcRequestInvalidException, tcAPIException;

    public void changePasswordForUser(String user, String existingPassword, String newPassword, String newPasswordConfirm)
            throws tcAPIException, tcPasswordIncorrectException, tcPasswordMismatchException,
            tcPasswordPolicyException, tcUserAccountInvalidException, tcUserAccountDisabledException;

    /**
     * Takes the current password along with the question-to-answer map. Unlike
     * resetForgottenPassword, it can also fail with tcInvalidQuestionException or
     * tcLoginAttemptsExceededException.
     */
    public void setChallengeValuesForUser(String user, String password, java.util.Map challengeQuestionIdAndResponses)
            throws tcNumberOfChallengesMismatchException, tcAPIException, tcInvalidQuestionException,
            tcUserAccountInvalidException, tcUserAccountDisabledException, tcPropertyNotFoundException,
            tcDuplicatePropertyException, tcInvalidLookupException, tcPasswordResetAttemptsExceededException,
            tcLoginAttemptsExceededException, tcPasswordIncorrectException;

    public java.lang.String getColumnCode(java.lang.String columnName)
            throws tcAPIException;

    /**
     * Reports its outcome as an int rather than through tcLoginException, unlike login and
     * checkUserLogin. The meaning of each code is not defined in this interface.
     */
    public int canUserLogin(String loginName, String password)
            throws tcAPIException;

    /**
     * login, signatureLogin and checkUserLogin declare only tcLoginException, so each of their
     * failures comes back as that single type.
     */
    public void login(String user, String password)
            throws com.selmedor.xl.security.tcLoginException;

    /**
     * Takes a signature string where login takes a password.
     */
    public void signatureLogin(String user, String signature)
            throws com.selmedor.xl.security.tcLoginException;

    public java.util.HashMap getUserPasswordPolicyDescription(String user)
            throws tcAPIException;

    public void checkUserLogin(String user, String password)
            throws com.selmedor.xl.security.tcLoginException;
}
