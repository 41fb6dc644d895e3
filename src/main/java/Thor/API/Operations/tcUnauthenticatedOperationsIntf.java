/*
 * Declares the calls served before a session exists: reading and setting a user's challenge
 * values, resetting a forgotten password with answers, changing a password with the current one,
 * checking or performing a login by password or signature, and reading properties, system
 * challenges, column codes and registration or profile metadata. Each call names the user by login
 * string. Failures are declared as checked exceptions, mostly one type per cause. canUserLogin
 * alone answers with an int, while login, signatureLogin and checkUserLogin all fail with
 * tcLoginException.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicatePropertyException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.Exceptions.tcInvalidQuestionException;
import Thor.API.Exceptions.tcLoginAttemptsExceededException;
import Thor.API.Exceptions.tcNumberOfChallengesMismatchException;
import Thor.API.Exceptions.tcPasswordIncorrectException;
import Thor.API.Exceptions.tcPasswordMismatchException;
import Thor.API.Exceptions.tcPasswordPolicyException;
import Thor.API.Exceptions.tcPasswordResetAttemptsExceededException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Exceptions.tcQuestionsNotDefinedException;
import Thor.API.Exceptions.tcUserAccountDisabledException;
import Thor.API.Exceptions.tcUserAccountInvalidException;
import Thor.API.Exceptions.tcUserAlreadyLoggedInException;

import com.selmedor.xl.security.tcLoginException;
import com.selmedor.xl.util.metadata.ProfileMetaData;
import com.selmedor.xl.util.metadata.RegistrationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Operations offered to a user who has not logged in (login checks, forgotten password,
 * challenge questions), as tcUnauthenticatedOperationsBean implements them.
 */
public abstract interface tcUnauthenticatedOperationsIntf extends tcUtilityOperationsIntf
{
	/**
	 * Declares only tcAPIException and the two account failures; tcQuestionsNotDefinedException is
	 * declared by resetForgottenPassword alone.
	 */
	public abstract String[] getChallengeValuesForUser(String userLogin)
		throws tcAPIException, tcUserAccountDisabledException, tcUserAccountInvalidException;

	/**
	 * The answers come as a raw Map and the result as a boolean. Each of these failures has its
	 * own declared exception: a wrong answer count, no questions defined, a rejected new password,
	 * too many reset attempts or a user already logged in.
	 */
	public abstract boolean resetForgottenPassword(String userLogin, Map challengeAnswers, String newPassword)
		throws tcAPIException, tcUserAccountDisabledException, tcUserAccountInvalidException,
		tcNumberOfChallengesMismatchException, tcQuestionsNotDefinedException, tcPasswordIncorrectException,
		tcPasswordMismatchException, tcPasswordPolicyException, tcPasswordResetAttemptsExceededException,
		tcUserAlreadyLoggedInException;

	public abstract String getPropertyValue(String propertyName)
		throws tcAPIException, tcPropertyNotFoundException, tcDuplicatePropertyException;

	public abstract String[] getSystemChallenges()
		throws tcAPIException, tcInvalidLookupException;

	public abstract RegistrationMetaData getRegistrationMetaData()
		throws tcAPIException;

	public abstract ProfileMetaData getProfileMetaData()
		throws tcAPIException;

	public abstract List getAttributes()
		throws tcAPIException;

	/**
	 * Returns nothing, so success is only the absence of an exception; the new password is passed
	 * twice, as newPassword and passwordConfirmation.
	 */
	public abstract void changePasswordForUser(String userLogin, String currentPassword, String newPassword, String passwordConfirmation)
		throws tcAPIException, tcPasswordIncorrectException, tcPasswordMismatchException, tcPasswordPolicyException,
		tcUserAccountInvalidException, tcUserAccountDisabledException;

	/**
	 * Takes the user's password along with the answers, and is the only call here declaring
	 * tcLoginAttemptsExceededException and tcInvalidQuestionException.
	 */
	public abstract void setChallengeValuesForUser(String userLogin, String userPassword, Map challengeAnswers)
		throws tcNumberOfChallengesMismatchException, tcAPIException, tcInvalidQuestionException,
		tcUserAccountInvalidException, tcUserAccountDisabledException, tcPropertyNotFoundException,
		tcDuplicatePropertyException, tcInvalidLookupException, tcPasswordResetAttemptsExceededException,
		tcLoginAttemptsExceededException, tcPasswordIncorrectException;

	public abstract String getColumnCode(String columnName)
		throws tcAPIException;

	/**
	 * Unlike login and checkUserLogin it declares no tcLoginException, so the caller reads the
	 * outcome from the returned int.
	 */
	public abstract int canUserLogin(String userLogin, String password)
		throws tcAPIException;

	public abstract void login(String userLogin, String password)
		throws tcLoginException;

	public abstract void signatureLogin(String userLogin, String signature)
		throws tcLoginException;

	public abstract HashMap getUserPasswordPolicyDescription(String userLogin)
		throws tcAPIException;

	public abstract void checkUserLogin(String userLogin, String password)
		throws tcLoginException;
}
