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
import Thor.API.Exceptions.tcPasswordResetAttemptsExceededException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Exceptions.tcRequestInvalidException;
import Thor.API.Exceptions.tcRequiredDataMissingException;
import Thor.API.Exceptions.tcUserAccountDisabledException;
import Thor.API.Exceptions.tcUserAccountInvalidException;

/**
 * Defines the remote interface for tcUnauthenticatedOperations. This
 * interface exposes APIs that can be used remotely to log in and also to
 * obtain necessary information for self registeration and reset forgotten
 * password. Note that users are NOT login into an AUSR context in this
 * case - they just have access to supporting APIs for authenticating with Thor.
 */

public interface tcUnauthenticatedOperations
        extends javax.ejb.EJBObject {

    /**
     * Remote access runs without a logged-in user context. Every method can also fail with
     * RemoteException on transport errors. Returns the challenge values stored for the named user.
     */
    public String[] getChallengeValuesForUser(java.lang.String user)
            throws Thor.API.Exceptions.tcAPIException,
            Thor.API.Exceptions.tcUserAccountDisabledException, Thor.API.Exceptions.
            tcUserAccountInvalidException, java.rmi.RemoteException;

    /**
     * @param user
     * @param responseMap [values are the answers to the challenge questions]
     * @param newPassword
     *
     * throws Thor.API.Exceptions.tcAPIException
     * throws Thor.API.Exceptions.tcUserAccountDisabledException
     * throws Thor.API.Exceptions.tcUserAccountInvalidException
     * throws Thor.API.Exceptions.tcNumberOfChallengesMismatchException
     * throws Thor.API.Exceptions.tcQuestionsNotDefinedException
     * throws Thor.API.Exceptions.tcPasswordIncorrectException
     * throws Thor.API.Exceptions.tcPasswordMismatchException
     * throws Thor.API.Exceptions.tcPasswordPolicyException
     * throws Thor.API.Exceptions.tcPasswordResetAttemptsExceededException
     * throws Thor.API.Exceptions.tcUserAlreadyLoggedInException
     * throws java.rmi.RemoteException
     */
    public boolean resetForgottenPassword(java.lang.String user, java.util.Map responseMap, java.lang.String newPassword)
            throws Thor.API.Exceptions.tcAPIException,
            Thor.API.Exceptions.tcUserAccountDisabledException, Thor.API.Exceptions.
            tcUserAccountInvalidException,
            Thor.API.Exceptions.tcNumberOfChallengesMismatchException,
            Thor.API.Exceptions.tcQuestionsNotDefinedException,
            Thor.API.Exceptions.tcPasswordIncorrectException,
            Thor.API.Exceptions.tcPasswordMismatchException,
            Thor.API.Exceptions.tcPasswordPolicyException,
            Thor.API.Exceptions.tcPasswordResetAttemptsExceededException,
            Thor.API.Exceptions.tcUserAlreadyLoggedInException,
            java.rmi.RemoteException;

    /**
     * Returns a system property value by name. Fails on a name that is missing or defined more
     * than once.
     */
    public String getPropertyValue(String sName)
            throws tcAPIException, tcPropertyNotFoundException,
            tcDuplicatePropertyException, java.rmi.RemoteException;

    /**
     * Returns the system-defined challenge questions. Fails with tcInvalidLookupException when
     * their lookup cannot be resolved.
     */
    public java.lang.String[] getSystemChallenges()
            throws Thor.API.Exceptions.tcAPIException,
            Thor.API.Exceptions.tcInvalidLookupException, java.rmi.RemoteException;

    /**
     * Metadata describing the self-registration form.
     */
    public com.selmedor.xl.util.metadata.RegistrationMetaData getRegistrationMetaData()
            throws tcAPIException, java.rmi.RemoteException;

    /**
     * Metadata describing user profile fields.
     */
    public com.selmedor.xl.util.metadata.ProfileMetaData getProfileMetaData()
            throws tcAPIException, java.rmi.RemoteException;

    /**
     * Returns an untyped list of attributes.
     */
    public java.util.List getAttributes()
            throws tcAPIException, java.rmi.RemoteException;

    /**
     * Creates a registration request for a user to self-register in Thor. userData contains
     * all the registration fields data needed to be stored in the database for this user.
     * challengeData contains all the challenge question id's that the user
     * chose plus their responses for each question id.
     * @param userData Map [keys should be the attribute names in the SCH/BKB][values should be the field values]
     * @param challengeData Map [keys should be the id of the Question] [values should be the answers to the questions]
     *
     * throws Thor.API.Exceptions.tcDuplicateSelfRegistrationException
     * throws Thor.API.Exceptions.tcRequiredDataMissingException
     * throws Thor.API.Exceptions.tcChallengeInfoException
     * throws Thor.API.Exceptions.tcOrganizationNotFoundException
     * throws Thor.API.Exceptions.tcInvalidManagerException
     * throws Thor.API.Exceptions.tcDuplicateUserException
     * throws Thor.API.Exceptions.tcAPIException
     * throws java.rmi.RemoteException
     */
    public java.lang.String createRegistrationRequest(java.util.Map userData, java.util.Map challengeData)
            throws tcDuplicateSelfRegistrationException, tcRequiredDataMissingException,
            tcChallengeInfoException, tcOrganizationNotFoundException, tcInvalidManagerException,
            tcDuplicateUserException, tcAPIException, java.rmi.RemoteException;

    /**
     * Get all the data entries for the specified registration request.
     * @param registrationRequestKey
     * @return [][] - An Array of one or more Arrays of Strings.  <BR>
     *         [][0] - Profile Property label (i.e. First Name) <BR>
     *         [][1] - Data stored with the registration request. <BR>
     * throws Thor.API.Exceptions.tcRequestInvalidException
     * throws Thor.API.Exceptions.tcAPIException
     * throws java.rmi.RemoteException
     */
    public String[][] getRegistrationRequestHistory(String registrationRequestKey)
            throws tcRequestInvalidException, tcAPIException, java.rmi.RemoteException;

    /**
     * Changes the password for an account. newPassword must conform to permitted complexity or will throw an error.
     * @param user
     * @param existingPassword
     * @param newPassword
     * @param newPasswordConfirm
     * throws Thor.API.Exceptions.tcAPIException
     * throws Thor.API.Exceptions.tcPasswordIncorrectException
     * throws Thor.API.Exceptions.tcPasswordMismatchException
     * throws Thor.API.Exceptions.tcPasswordPolicyException
     * throws Thor.API.Exceptions.tcUserAccountInvalidException,
     * throws Thor.API.Exceptions.tcUserAccountDisabledException,
     */
    public void changePasswordForUser(java.lang.String user, java.lang.String existingPassword, java.lang.String newPassword, java.lang.String newPasswordConfirm)
            throws Thor.API.Exceptions.tcAPIException,
            Thor.API.Exceptions.tcPasswordIncorrectException,
            Thor.API.Exceptions.tcPasswordMismatchException,
            Thor.API.Exceptions.tcPasswordPolicyException,
            Thor.API.Exceptions.tcUserAccountInvalidException,
            Thor.API.Exceptions.tcUserAccountDisabledException,
            java.rmi.RemoteException;

    /**
     * Needs the user's password. The declared exceptions include login and reset attempt limits,
     * and a mismatched number of answers.
     */
    public void setChallengeValuesForUser(java.lang.String user, java.lang.String password, java.util.Map challengeQuestionIdAndResponses)
            throws tcNumberOfChallengesMismatchException, tcAPIException,
            tcInvalidQuestionException, tcUserAccountInvalidException, tcUserAccountDisabledException,
            tcPropertyNotFoundException, tcDuplicatePropertyException, tcInvalidLookupException,
            tcPasswordResetAttemptsExceededException, tcLoginAttemptsExceededException,
            tcPasswordIncorrectException, java.rmi.RemoteException;

    /**
     * Maps a column name to its code.
     */
    public java.lang.String getColumnCode(java.lang.String columnName)
            throws tcAPIException, java.rmi.RemoteException;

    /**
     * Returns an int code for whether the user may log in, rather than throwing on failure.
     */
    public int canUserLogin(String loginName, String password)
            throws tcAPIException, java.rmi.RemoteException;

    /**
     * Failure to log in is reported by tcLoginException, not by a return value.
     */
    public void login(java.lang.String user, java.lang.String password)
            throws com.selmedor.xl.security.tcLoginException, java.rmi.RemoteException;

    /**
     * Login variant with the same parameters and failure signal as login.
     */
    public void signatureLogin(java.lang.String user, java.lang.String signature)
            throws com.selmedor.xl.security.tcLoginException, java.rmi.RemoteException;

    /**
     * Returns an untyped map describing the user's password policy.
     */
    public java.util.HashMap getUserPasswordPolicyDescription(java.lang.String user)
            throws tcAPIException, java.rmi.RemoteException;

    /**
     * Checks the credentials and throws tcLoginException when they are rejected.
     */
    public void checkUserLogin(java.lang.String user, java.lang.String password)
            throws com.selmedor.xl.security.tcLoginException,
            java.rmi.RemoteException;
}
