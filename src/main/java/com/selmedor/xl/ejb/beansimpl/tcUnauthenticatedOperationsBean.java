/*
 * Session bean whose public methods take a user login and, where needed, a password as arguments
 * instead of acting for a logged-in caller. They cover challenge questions, forgotten-password
 * reset, password change, self-registration requests, system properties, form metadata, login
 * checks and user locking. Most methods open a tcDataBase bound to the session context, and to a
 * login where one is given. They call the matching data-layer method with "test" as its first
 * argument, switch application mode on, and turn numeric tcDataAccessException codes into typed
 * API exceptions, wrapping anything else in tcAPIException. The password and login methods wrap
 * their work in an AuditEngine transaction that is started at entry and finished in a finally
 * block with a success flag. Form metadata is loaded once into a static cache shared by three
 * getters, while lockUser and getUserPasswordPolicyDescription query the usr table directly
 * through PreparedStatementUtil.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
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
import Thor.API.Exceptions.tcUserNotFoundException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataAccessExceptionCodes;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.dataobj.util.tcPasswordUtilities;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.security.Authenticate;
import com.selmedor.xl.security.tcLoginException;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.AttributeValue;
import com.selmedor.xl.util.metadata.FormManagementMetaData;
import com.selmedor.xl.util.metadata.ProfileMetaData;
import com.selmedor.xl.util.metadata.RegistrationMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;

public class tcUnauthenticatedOperationsBean extends tcBaseUtility implements
		SessionBean {

	/**
	 * Static logger shared by all bean instances; the methods log entry and exit at debug level
	 * and every failure at error level through LoggerMessages templates.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Server");
	/**
	 * Static cache of the parsed form metadata, shared by all instances of the bean; it stays null
	 * until getFormManagementMetaData finishes a full load and is never cleared anywhere in this
	 * class.
	 */
	private static FormManagementMetaData	fgFormManagementMetaData = null;
    
	/**
	 * Container lifecycle callbacks with empty bodies; the bean has no instance fields, only
	 * static ones, so there is nothing to create, save, restore or release per instance.
	 */
	public void ejbCreate() throws CreateException
	{
	}
	
	public void ejbActivate() throws EJBException
	{
	}
	
	public void ejbPassivate() throws EJBException
	{
	}
	
	public void ejbRemove() throws EJBException
	{
	}

    /**
     * Given a userLogin returns an array of challenge questions and answers for the
     * user.
     *
     * @param userLogin The user login
     * @return An Array of question/answer pairs in the user's order
     * @throws tcAPIException
     * @throws tcUserAccountDisabledException
     * @throws tcUserAccountInvalidException
     */
    public String[] getChallengeValuesForUser(String userLogin) throws tcAPIException, tcUserAccountDisabledException, tcUserAccountInvalidException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUnauthenticatedOperationsBean/getChallengeValuesForUser"));
        tcDataSet vdsChallenges = null;
        tcDataBase adpTmpDataBase = null;

        String vrsChallenges[] = null;

        try
        {
            // The handle is bound to both the session context and the given login, so the lookup
            // runs for that named user and not for an authenticated caller.
            adpTmpDataBase = new tcDataBase(getSessionContext(), userLogin);
            vrsChallenges = adpTmpDataBase.getChallengeValuesForUser("test", userLogin);
            // Application mode is switched on only after the lookup returns normally; on any
            // failure the handle is dropped without it.
            adpTmpDataBase.setApplicationMode(true);
        }
        catch(tcDataAccessException vpDAEx)
        {
            // Each known data-access code maps to one exception. Exceptions thrown inside this
            // catch clause are not caught by the catch(Exception) below, because in Java sibling
            // catch clauses guard only the try block, so callers receive the typed exception.
            // Codes 1058 and 1077 both reach the caller as tcAPIException with a message key as
            // text, not as a dedicated type.
            switch(vpDAEx.inExceptionCode)
            {
            case 1038:
                //User Account is invalid.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getChallengeValuesForUser","User account is invalid"));
                throw(new tcUserAccountInvalidException("User account is invalid"));

            case 1053:
                //User Account is disabled.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getChallengeValuesForUser","User account is disabled"));
                throw(new tcUserAccountDisabledException("User account is disabled"));

            case 1058:
                //User Challenge question not have been set.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getChallengeValuesForUser","User Challenge question not have been set"));
                throw(new tcAPIException("USER_QUES_NOT_DEFINED"));

            case 1077:
                //Not enough challenge questions defined.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getChallengeValuesForUser","NOT_ENOUGH_QUES_DEFINED"));
                throw(new tcAPIException("NOT_ENOUGH_QUES_DEFINED"));
            // Any other code is turned into text by tcDataAccessExceptionCodes.getCode and
            // appended to the message, so the caller only gets a generic tcAPIException.
            default:
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getChallengeValuesForUser","Error occurred during getting user Questions" + tcDataAccessExceptionCodes.getCode(vpDAEx.inExceptionCode)));
                throw(new tcAPIException("Error occurred during getting user Questions" + tcDataAccessExceptionCodes.getCode(vpDAEx.inExceptionCode)));
            }
        }
        catch(Exception e)
        {
            // Every non-data-access failure, runtime exceptions included, loses its type and is
            // re-raised as tcAPIException holding only its message; the stack trace goes only to
            // the log.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getChallengeValuesForUser",e.getMessage()), e);
            throw(new tcAPIException(e.getMessage()));
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUnauthenticatedOperationsBean/getChallengeValuesForUser"));
        return vrsChallenges;
    }

    /**
     * Verifies the user's answers to the challenge questions and resets the password.
     *
     * @param userLogin The user login
     * @param challengeAnswers Map of answers for the questions
     * @param newPassword New password to change
     * @throws tcAPIException
     * @throws tcUserAccountDisabledException
     * @throws tcUserAccountInvalidException
     * @throws tcNumberOfChallengesMismatchException
     * @throws tcQuestionsNotDefinedException
     * @throws tcPasswordIncorrectException
     * @throws tcPasswordMismatchException
     * @throws tcPasswordPolicyException
     * @throws tcPasswordResetAttemptsExceededException
     * @throws tcUserAlreadyLoggedInException
     */
    public boolean resetForgottenPassword(String userLogin, Map challengeAnswers, String newPassword) throws tcAPIException, tcUserAccountDisabledException, tcUserAccountInvalidException, tcNumberOfChallengesMismatchException, tcQuestionsNotDefinedException, tcPasswordIncorrectException, tcPasswordMismatchException, tcPasswordPolicyException, tcPasswordResetAttemptsExceededException, tcUserAlreadyLoggedInException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUnauthenticatedOperationsBean/resetForgottenPassword"));
        boolean blSuccess = false;
        try {
			// The audit transaction is opened before any work; if opening it fails, the error is
			// only printed and the reset still runs, while the finally block at the end calls
			// finishTransaction regardless.
			AuditEngine.getAuditEngine(getDataBase()).startTransaction("resetForgottenPassword","com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean",getDataBase());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
	        tcDataBase      adpTmpDataBase  = null;
	        // Questions and answers are split into two parallel arrays of the map's size, both
	        // filled in one entry-set pass, so questionKeys[i] is answered by answers[i]; for
	        // {q1=a1, q2=a2} the arrays become [q1,q2] and [a1,a2] in the map's iteration order.
	        String questionKeys[]  = new String[challengeAnswers.size()];
	        String answers[]      = new String[challengeAnswers.size()];
			boolean updated;
	        int numPairs=0;
			// A null map fails above with NullPointerException, and a non-String key or value
			// fails the cast here. Both happen outside the inner catch clauses, so they propagate
			// unwrapped while the audit flag is still false.
			Iterator questionsIter = challengeAnswers.entrySet().iterator();
			while(questionsIter.hasNext()){
			      Map.Entry question = (Map.Entry)questionsIter.next();
			      questionKeys[numPairs] = (String)question.getKey();
			      answers[numPairs] = (String)question.getValue();
			      numPairs++;
			 }

	        try
	        {
	            adpTmpDataBase = new tcDataBase(getSessionContext(), userLogin);
	            // The data layer checks the answers and stores the new password in one call,
	            // reporting the outcome through its boolean result.
	            updated = adpTmpDataBase.resetForgottenPassword("test", userLogin, questionKeys, answers, newPassword);
	            adpTmpDataBase.setApplicationMode(true);
				// A false result is converted into an exception, so a normal return from this
				// method always returns true. The tcAPIException thrown here lies inside the inner
				// try, so the catch(Exception) below catches it, sets blSuccess back to false and
				// rethrows a new tcAPIException with the same message.
				if (!updated) {
					blSuccess = true;
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcUnauthenticatedOperationsBean/resetForgottenPassword",
							"Error occurred while resetting the password."));
					throw (new tcAPIException(
							"Error occurred while resetting the password."));

				}
	        }
	        catch(tcDataAccessException vpDAEx)
	        {
				// The flag is set before the switch, so every data-access code, known or not,
				// closes the audit transaction with true even though an exception follows; only
				// the general catch below reports false.
				blSuccess = true;
	            switch(vpDAEx.inExceptionCode)
	            {
		            case 1038:
	                    //User Account is invalid.
	                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/resetForgottenPassword","User account is invalid" + vpDAEx.isDetail));
	                    throw(new tcUserAccountInvalidException("User account is invalid" + vpDAEx.isDetail));

	                case 1053:
	                    //User Account is disabled.
	                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/resetForgottenPassword","User account is disabled"));
	                    throw(new tcUserAccountDisabledException("User account is disabled"));

	                case 1058:
	                    //The questions for this user have not been defined.
	                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/resetForgottenPassword","The questions for this user have not been defined"));
	                    throw(new tcQuestionsNotDefinedException("The questions for this user have not been defined"));

	                case 1059:
	                    //The number of questions answered do not match the questions defined.
	                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/resetForgottenPassword","The number of questions answered do not match the questions defined"));
	                    throw(new tcNumberOfChallengesMismatchException("The number of questions answered do not match the questions defined"));

	                // Codes 1061, 1062 and 1063 use the data layer's detail text as the exception
	                // message, so the caller sees that wording rather than a fixed string.
	                case 1061:
	                    //Password Mismatch
	                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/resetForgottenPassword","Password Mismatch " + vpDAEx.isDetail));
	                    throw(new tcPasswordMismatchException(vpDAEx.isDetail));
	                case 1062:
	                    //Invalid Password
	                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/resetForgottenPassword","Invalid Password " + vpDAEx.isDetail));
	                    throw(new tcPasswordIncorrectException(vpDAEx.isDetail));

	                case 1063:
	                    //password is not compliant with the configured password settings.
	                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/resetForgottenPassword","USR_PASSWORD_POLICY_FAILED" + vpDAEx.isDetail));
	                    throw(new tcPasswordPolicyException(vpDAEx.isDetail));

	                case 1070:
	                    //Unable to reset password. User account is locked.
	                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/resetForgottenPassword","User account is locked"));
	                    throw(new tcPasswordResetAttemptsExceededException("User account is locked"));

	                case 1078:
	                    //The configuration setup is incorrect.
	                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/resetForgottenPassword","The configuration setup for challenge questions is incorrect"));
	            		throw(new tcAPIException("The configuration setup for challenge questions is incorrect"));

	                // Shares tcNumberOfChallengesMismatchException with code 1059, so callers can
	                // tell the two cases apart only by message text.
	                case 1076:
	                    //The number of questions answered correctly is not equal to the system defined number.
	                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/resetForgottenPassword","The number of questions answered correctly does not match the number of correct answers required"));
	                    throw(new tcNumberOfChallengesMismatchException("The number of questions answered correctly does not match the number of correct answers required"));
                default:
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/resetForgottenPassword","Error occurred during Reset of user password- Exeption Code: " + tcDataAccessExceptionCodes.getCode(vpDAEx.inExceptionCode)));
                    throw(new tcAPIException("Error occurred during Reset of user password- Exeption Code: " + tcDataAccessExceptionCodes.getCode(vpDAEx.inExceptionCode)));
	            }
	        }
			catch(Exception e)
			{
				// Any other failure, including the tcAPIException raised for a false result, marks
				// the audit transaction as failed and is rewrapped with its message only.
				blSuccess = false;
	            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/resetForgottenPassword",e.getMessage()), e);
			    throw(new tcAPIException(e.getMessage()));
			}
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUnauthenticatedOperationsBean/resetForgottenPassword"));
		 // Reached only when updated is true, so the finally block closes the audit transaction as
		 // successful and the caller receives true.
		 blSuccess = true;
         return updated;
	    }
	    finally { AuditEngine.getAuditEngine(getDataBase()).finishTransaction(blSuccess, getDataBase()); }
    }

	/**
	 * Returns the value of a particular property defined in the SYS table.
	 *
	 * @param propertyName the name of the property whose value is required
	 * @throws tcAPIException
	 * @throws tcPropertyNotFoundException
	 * @throws tcDuplicatePropertyException
	 * @return value of the property
	 */
	public String getPropertyValue(String propertyName)
			throws tcAPIException, tcPropertyNotFoundException, tcDuplicatePropertyException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUnauthenticatedOperationsBean/getPropertyValue"));
		tcDataBase adpDataBase = null;
		String value;

		try {
			// This handle is bound to the session context alone, because a property lookup names
			// no user.
			adpDataBase = new tcDataBase(getSessionContext());
			value = adpDataBase.getPropertyValue("test",
					propertyName);
			adpDataBase.setApplicationMode(true);
		} catch (tcDataAccessException vpDAEx) {
			// Code 1056 becomes tcPropertyNotFoundException, whose message names propertyName.
			// Code 1057 becomes tcDuplicatePropertyException, and every other code becomes
			// tcAPIException with its code text appended.
			switch (vpDAEx.inExceptionCode) {
			case 1056:
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getPropertyValue",
						"System Property is not defined. Check System table for Keyword '"
						+ propertyName + "'"));
				throw (new tcPropertyNotFoundException(
						"System Property is not defined. Check System table for Keyword '"
								+ propertyName + "'"));

			case 1057:
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getPropertyValue",
						"System Property has been defined twice."));
				throw (new tcDuplicatePropertyException(
						"System Property has been defined twice."));

			default:
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getPropertyValue",
						"Error occurred during login - Exeption Code: "
						+ tcDataAccessExceptionCodes.getCode(vpDAEx.inExceptionCode)));
				throw (new tcAPIException(
						"Error occurred during login - Exeption Code: "
								+ tcDataAccessExceptionCodes.getCode(vpDAEx.inExceptionCode)));
			}
		}
		catch(Exception e)
		{
		    // Non-data-access failures are logged with their stack trace and rethrown as
		    // tcAPIException holding only the message.
		    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getPropertyValue",
		           e.getMessage()), e);
			throw (new tcAPIException(e.getMessage()));
		}
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUnauthenticatedOperationsBean/getPropertyValue"));
		return value;
	}

	/**
	 * Method getSystemChallenges
	 * This method will read the Lookup table and retrieve the values for the system questions.
	 * @return Array of system defined questions
	 * @throws tcAPIException
	 * @throws tcInvalidLookupException
	 */
	public String[] getSystemChallenges() throws tcAPIException, tcInvalidLookupException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUnauthenticatedOperationsBean/getSystemChallenges"));
		tcDataSet	vdsChallenges	   = null;
        tcDataBase	adpTmpDataBase     = null;
        String[]    challenges  = null;

		try
		{
	        adpTmpDataBase = new tcDataBase(getSessionContext());
		    // The system questions come back as plain strings; setChallengeValuesForUser calls
		    // this method to check the questions a user submits against this list.
		    challenges = adpTmpDataBase.getSystemChallenges("test");
			adpTmpDataBase.setApplicationMode(true);
		}
	    catch(tcDataAccessException vpDAEx)
	    {
	        switch(vpDAEx.inExceptionCode)
	        {
	        // Only code 1060 gets a dedicated exception, tcInvalidLookupException, with a message
	        // naming Lookup.WebClient.Questions; every other code becomes tcAPIException.
	        case 1060:
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getSystemChallenges","The LookupCode Lookup.WebClient.Questions does not exist."));
	    		throw(new tcInvalidLookupException("The LookupCode Lookup.WebClient.Questions does not exist."));

	        default:
	    		logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getSystemChallenges","Error occurred in retrieving System Challenge values "
                        + tcDataAccessExceptionCodes.getCode(vpDAEx.inExceptionCode)));
	    		throw(new tcAPIException("Error occurred in retrieving System Challenge values " + tcDataAccessExceptionCodes.getCode(vpDAEx.inExceptionCode)));
	        }
	    }
		catch(Exception e)
		{
		    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getSystemChallenges",e.getMessage()), e);
			throw(new tcAPIException(e.getMessage()));
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUnauthenticatedOperationsBean/getSystemChallenges"));
		return challenges;
	}


	/**
	 * Returns the RegistrationMetaData for the default schema requested for
	 * self registration.
	 *
	 * @return RegistrationMetaData
	 * @throws tcAPIException
	 */
	public RegistrationMetaData getRegistrationMetaData()
			throws tcAPIException {
		// The first call to any of the three metadata getters triggers the one-time load; later
		// calls read parts of the same cached object without touching the database.
		return getFormManagementMetaData().getDefaultRegistrationMetaData();
	}

	/**
	 * Returns the ProfileMetaData for the default schema.
	 *
	 * @return ProfileMetaData
	 * @throws tcAPIException
	 */
	public ProfileMetaData getProfileMetaData()
			throws tcAPIException {
		// Served from the same static cache as getRegistrationMetaData, so it costs a database
		// read only if the cache is still empty.
		return getFormManagementMetaData().getDefaultProfileMetaData();
	}

	/**
     * Returns all the Attributes that are defined in the form management metadata.
     *
	 * @return List with Attribute instances
     * @throws tcAPIException
	 */
    public List getAttributes() throws tcAPIException
    {
        // Returns the attribute list of the cached metadata, including the valid values merged in
        // from lookups during the load.
        return getFormManagementMetaData().getAttributes();
    }


	//private cache. load on demand (once)
	private synchronized FormManagementMetaData getFormManagementMetaData()
			throws tcAPIException {
		// The synchronized keyword locks this bean instance, while the cached field is static and
		// shared by every instance.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUnauthenticatedOperationsBean/getFormManagementMetaData"));
		tcDataBase adpTmpDataBase = null;
		tcDataSet vdsMetaData = null;

		// Only calls that find the cache empty do database work; after one successful load, the
		// static field is returned directly.
		if (fgFormManagementMetaData == null)
		{
			try {
				adpTmpDataBase = new tcDataBase(getSessionContext());
				// The metadata arrives as XML text and is parsed by the FormManagementMetaData
				// constructor below.
				String metaDataXML = adpTmpDataBase.getFormManagementMetaDataXML("test");
				// The same handle serves the lookup reads in the loop below, so application mode
				// is switched on before them.
				adpTmpDataBase.setApplicationMode(true);

                FormManagementMetaData tmpFormMetaData = new FormManagementMetaData(metaDataXML);

                //retrieve lookup 'valid values' for form management attributes.
                List attrs = tmpFormMetaData.getAttributes();
                // Attributes that already have valid values are left as they are. An attribute
                // with no values and a non-empty lookup code gets one AttributeValue per lookup
                // mapping; for example, a lookup returning three mappings gives that attribute
                // three name/value entries.
                int size = attrs.size();
                for (int i=0; i<size; i++)
                {
                    Attribute tmpAttr = (Attribute)attrs.get(i);
                    List tmpValues = tmpAttr.getValidValues();
                    if (tmpValues == null || tmpValues.size() == 0)
                    {
                        String tmpLookupCode = tmpAttr.getLookupCode();
                        if (tmpLookupCode != null && tmpLookupCode.length() != 0)
                        {
                            tcMapping mappings[] = adpTmpDataBase.getLookupData("test", tmpLookupCode);
                            // If getLookupData returned null, reading length throws and the whole
                            // load fails through the catch below.
                            int mappingsSize = mappings.length;

                            // A null list is replaced with a new one; an empty non-null list is
                            // filled in place and then handed on.
                            if (tmpValues == null)
                            {
                                tmpValues = new ArrayList();
                            }

                            for (int j=0; j<mappingsSize; j++)
                            {
                                tcMapping tmpMap = mappings[j];
                                tmpValues.add(new AttributeValue(tmpMap.name, tmpMap.value));
                            }
                            
                            // The list is handed to the attribute only after every mapping has
                            // been added to it.
                            tmpAttr.addValidValues(tmpValues);
                        }
                    }
                }

                // The cache is assigned only after every attribute has been processed, so a
                // failure part-way leaves it null and the next call retries the full load.
                fgFormManagementMetaData = tmpFormMetaData;
				logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcUnauthenticatedOperationsBean/getFormManagementMetaData",
						"fgFormManagementMetaData",fgFormManagementMetaData.toStringDetails()));
			} catch (Exception e) {
                // Any failure, whether in parsing or in a lookup, becomes tcAPIException and
                // nothing is cached.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getFormManagementMetaData",
                   e.getMessage()), e);
                throw (new tcAPIException(e.getMessage()));
			}
		}

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUnauthenticatedOperationsBean/getFormManagementMetaData"));

		return fgFormManagementMetaData;
	}

	/**
     * Creates a self registration request as the self registration user.
     * @param formData
     * @param orderInfo
	 * @throws tcDuplicateSelfRegistrationException
	 * @throws tcRequiredDataMissingException
	 * @throws tcChallengeInfoException
	 * @throws tcOrganizationNotFoundException
	 * @throws tcInvalidManagerException
	 * @throws tcDuplicateUserException
	 * @throws tcAPIException
     * @return String
	 */
    public String createRegistrationRequest(Map formData, Map orderInfo)
    		throws tcDuplicateSelfRegistrationException, tcRequiredDataMissingException, tcChallengeInfoException,
    		tcOrganizationNotFoundException, tcInvalidManagerException, tcDuplicateUserException, tcAPIException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUnauthenticatedOperationsBean/createRegistrationRequest"));
        tcDataBase  		   adpTmpDataBase   = null;
        tcDataSet              vdsOut           = null;
        String		            rvRequestKey     = null;		
		
        try
        {
		    //get self registration user 
	        ConfigurationClient config = ConfigurationClient.getConfigurationClient();
	        // The request is created under the account read from configuration key SelfRegUser,
	        // with XELSELFREG given as the default argument, not under any login taken from
	        // formData.
	        String selfRegUserLogin = config.getString("SelfRegUser", "XELSELFREG");

	        adpTmpDataBase  = new tcDataBase(getSessionContext(), selfRegUserLogin);	
		    // The key returned by the data layer for the new request is the method's result; it
		    // stays null only if an exception leaves the method first.
		    rvRequestKey = adpTmpDataBase.createRegistrationRequest("test", formData, orderInfo);
		    adpTmpDataBase.setApplicationMode(true);
        }
		catch(tcDataAccessException vpDAEx)
		{ 		
		   // The code and detail are read once; each branch below passes the detail text as its
		   // exception message.
		   int errorCode = vpDAEx.inExceptionCode;
		   String errorDetail = vpDAEx.isDetail;
		   
		   switch (errorCode) {
			case 1065:			    
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/createRegistrationRequest","DUPLICATE_SELF_REGISTRATION" + errorDetail));
				throw (new tcDuplicateSelfRegistrationException(errorDetail));
			case 1066:			    
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/createRegistrationRequest","REQUIRED_ARGS_MISSING" + errorDetail));
				throw (new tcRequiredDataMissingException(errorDetail));
			case 1069:			    
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/createRegistrationRequest","CHALLENGE_ANSWER_MISSING" + errorDetail));
				throw (new tcChallengeInfoException(errorDetail));
			// This method's throws clause has no tcPasswordPolicyException, so a policy failure
			// reaches the caller as tcAPIException carrying the error code
			// DOBJ.USR_PASSWORD_DOES_NOT_MATCH_POLICY and the data layer's detail as its message.
			case 1063:			    
			    // report the specific password policy error code
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/createRegistrationRequest","USR_PASSWORD_POLICY_FAILED" + errorDetail));								
				tcAPIException tcapiException = new tcAPIException();
				tcapiException.SetErrorCode("DOBJ.USR_PASSWORD_DOES_NOT_MATCH_POLICY");
				tcapiException.SetMessage(errorDetail);
				throw (tcapiException)	;
			case 1072:			    
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/createRegistrationRequest","ORGANIZATION_NOT_FOUND" + errorDetail));
				throw (new tcOrganizationNotFoundException(errorDetail));
			case 1073:			    
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/createRegistrationRequest","MANAGER_NOT_FOUND" + errorDetail));
				throw (new tcInvalidManagerException(errorDetail));				
			case 1074:			    
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/createRegistrationRequest","USER_ALREADY_EXISTS" + errorDetail));
				throw (new tcDuplicateUserException(errorDetail));
			default:				
				// Unrecognised codes keep both the detail and the code text, giving a message of
				// the form "Error in creation of registration request: <detail>: <code text>".
				String prefix = "Error in creation of registration request: " + errorDetail + ": ";
				
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/createRegistrationRequest", prefix + tcDataAccessExceptionCodes.getCode(errorCode)));
				throw(new tcAPIException(prefix + tcDataAccessExceptionCodes.getCode(errorCode)));
		   }
		}
        catch (Exception e)
        {
		    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/createRegistrationRequest",e.getMessage()), e);
			throw(new tcAPIException(e.getMessage()));        		        	
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUnauthenticatedOperationsBean/createRegistrationRequest"));
        return rvRequestKey;	    
	}
  
	/**
	  * Returns the registration request history matching the given where clause.
	  *
	  * @param whereClause
	  * @return String[][]	 
	  * @throws tcRequestInvalidException
	  * @throws tcAPIException
	  */  
    public String[][] getRegistrationRequestHistory(String whereClause)
    		throws tcRequestInvalidException, tcAPIException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUnauthenticatedOperationsBean/getRegistrationRequestHistory"));
        tcDataBase  		   adpTmpDataBase   = null;
        tcDataSet              vdsOut           = null;
        String[][]		       reqHist     	    = (String[][])null;
		
        try
        {
		    //get self registration user 
	        ConfigurationClient config = ConfigurationClient.getConfigurationClient();
	        // Uses the same self-registration account as createRegistrationRequest, so the history
	        // is read with that account's rights.
	        String selfRegUserLogin = config.getString("SelfRegUser", "XELSELFREG");

	        adpTmpDataBase  = new tcDataBase(getSessionContext(), selfRegUserLogin);	    
            // whereClause goes to the data layer unchanged; the rows it selects come back as a
            // two-dimensional string array, which is the method's result.
            reqHist = adpTmpDataBase.getRegistrationRequestHistory("test", whereClause);
            adpTmpDataBase.setApplicationMode(true);
        }
		catch(tcDataAccessException vpDAEx)
		{ 		
		   int errorCode = vpDAEx.inExceptionCode;

		   // The switch has only a default branch, so every data-access code becomes
		   // tcAPIException with its code text appended.
		   switch (errorCode) {
			default:				
				String prefix = "Error during retreival of registration request history: ";
				
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getRegistrationRequestHistory", prefix + tcDataAccessExceptionCodes.getCode(errorCode)));
				throw(new tcAPIException(prefix + tcDataAccessExceptionCodes.getCode(errorCode)));
		   }
		}
        catch (Exception e)
        {
		    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getRegistrationRequestHistory",e.getMessage()), e);
			throw(new tcAPIException(e.getMessage()));        		        	
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUnauthenticatedOperationsBean/getRegistrationRequestHistory"));
        return reqHist;	    
	}
    
	
    /**
     * Changes the password for the given user.
     *
     * @param login User Login
     * @param currentPassword
     * @param newPassword
     * @param passwordConfirmation
     * @throws tcAPIException
     * @throws tcPasswordIncorrectException
     * @throws tcPasswordMismatchException
     * @throws tcPasswordPolicyException
     * @throws tcUserAccountInvalidException
     * @throws tcUserAccountDisabledException
     */
    public void changePasswordForUser(String login, String currentPassword, String newPassword, String passwordConfirmation) throws
            tcAPIException, tcPasswordIncorrectException, tcPasswordMismatchException, tcPasswordPolicyException, tcUserAccountInvalidException, tcUserAccountDisabledException
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUnauthenticatedOperationsBean/changePasswordForUser"));
        tcDataBase adpTmpDataBase = null;
        boolean blSuccess=false;
        try {
			// Same audit bracket as resetForgottenPassword: a failure to open the transaction is
			// printed and ignored, and the finally block always closes it.
			AuditEngine.getAuditEngine(getDataBase()).startTransaction("changePasswordForUser","com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean",getDataBase());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
	        try
	        {
	            adpTmpDataBase = new tcDataBase(getSessionContext(), login);
	            // All three password values go to the data layer, which does the comparisons and
	            // the policy check; nothing is compared in this method.
	            adpTmpDataBase.changePasswordForUser("test", login, currentPassword, newPassword, passwordConfirmation);
	            adpTmpDataBase.setApplicationMode(true);
	        }
	        catch(tcDataAccessException vpDAEx)
	        {
		        // As in resetForgottenPassword, the audit transaction is closed with true on every
		        // data-access failure, before the typed exception is thrown.
		        blSuccess = true;
	            switch(vpDAEx.inExceptionCode)
	            {
	            case 1038:
	                //User Account is invalid.
	                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/changePasswordForUser","User account is invalid"));
	                throw(new tcUserAccountInvalidException("User account is invalid"));

	            case 1053:
	                //User Account is disabled.
	                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/changePasswordForUser","User account is disabled"));
	                throw(new tcUserAccountDisabledException("User account is disabled"));

                case 1061:
                    //USR_PASSWORD_MISMATCH_EXCEPTION
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/changePasswordForUser","USR_PASSWORD_MISMATCH_EXCEPTION" + vpDAEx.isDetail));
                    throw(new tcPasswordMismatchException(vpDAEx.isDetail));

                case 1062:
                    //USR_INVALID_PASSWORD_EXCEPTION
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/changePasswordForUser","USR_INVALID_PASSWORD_EXCEPTION" + vpDAEx.isDetail));
                    throw(new tcPasswordIncorrectException(vpDAEx.isDetail));

                case 1063:
                    //password is not compliant with the configured password settings.
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/changePasswordForUser","USR_PASSWORD_POLICY_FAILED" + vpDAEx.isDetail));
                    throw(new tcPasswordPolicyException(vpDAEx.isDetail));

	            // Unrecognised codes are reported as tcUserAccountInvalidException and not as
	            // tcAPIException, so callers catching the invalid-account type also receive them.
	            default:
	                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/changePasswordForUser","Error occurred during login - Exeption Code: " + tcDataAccessExceptionCodes.getCode(vpDAEx.inExceptionCode)));
	                throw(new tcUserAccountInvalidException("Error occurred during login - Exeption Code: " + tcDataAccessExceptionCodes.getCode(vpDAEx.inExceptionCode)));
	            }
	        }
			catch(Exception e)
			{
				// Other failures close the audit transaction as failed and are rewrapped as
				// tcAPIException holding only the message.
				blSuccess = false;
		        logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/changePasswordForUser",e.getMessage()), e);
			    throw(new tcAPIException(e.getMessage()));
			}
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUnauthenticatedOperationsBean/changePasswordForUser"));
			// Set only after the data-layer call returns normally, so the finally block reports
			// success.
			blSuccess = true;
	    } finally {
		 AuditEngine.getAuditEngine(getDataBase()).finishTransaction(blSuccess, getDataBase());
		}      
    }


    /**
   	 * Update the question answer pairs and password
   	 *
   	 * @param userLogin User Login
     * @param userPassword User Password
   	 * @param userChallengeValues User's ChallengeValues
   	 * @throws tcNumberOfChallengesMismatchException
   	 * @throws tcAPIException
   	 * @throws tcInvalidQuestionException
   	 * @throws tcUserAccountInvalidException
   	 * @throws tcUserAccountDisabledException
   	 * @throws tcPropertyNotFoundException
   	 * @throws tcDuplicatePropertyException
   	 * @throws tcInvalidLookupException
   	 * @throws tcPasswordResetAttemptsExceededException
     * @throws tcLoginAttemptsExceededException
     * @throws tcPasswordIncorrectException
   	 */
    public void setChallengeValuesForUser(String userLogin, String userPassword, Map userChallengeValues) throws tcNumberOfChallengesMismatchException, tcAPIException, tcInvalidQuestionException, tcUserAccountInvalidException, tcUserAccountDisabledException, tcPropertyNotFoundException, tcDuplicatePropertyException, tcInvalidLookupException, tcPasswordResetAttemptsExceededException, tcLoginAttemptsExceededException, tcPasswordIncorrectException
    {
       logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUnauthenticatedOperationsBean/setChallengeValuesForUser"));
       tcDataSet vbsChallenges = null;
       tcDataBase adpTmpDataBase = null;
       int numChallenges=0;
       // Both properties are read before any try block, so tcPropertyNotFoundException,
       // tcDuplicatePropertyException and tcAPIException from getPropertyValue reach the caller
       // unchanged.
       String questionsRequired = getPropertyValue("PCQ.NO_OF_QUES");
       String systemQuestDef = getPropertyValue("PCQ.USE_DEF_QUES");
       // make sure at least the number of questions and answers required in the database is given
       if (Integer.parseInt(questionsRequired) > userChallengeValues.size())
       {
           logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/setChallengeValuesForUser","The number of questions and answers ("
        		   +userChallengeValues.size() +") don't match with PCQ.NO_OF_QUES (" +questionsRequired +")"));
           throw(new tcNumberOfChallengesMismatchException("The number of questions and answers ("
        		   +userChallengeValues.size() +") don't match with PCQ.NO_OF_QUES (" +questionsRequired +")"));
       }

       // Questions are checked against the system list only when PCQ.USE_DEF_QUES equals TRUE,
       // ignoring case; any other value lets any question text through to the data layer.
       if(systemQuestDef.equalsIgnoreCase("TRUE"))
       {
         List sysquestList= new ArrayList();
         //Get the system defined questions
         String[] systemQuestions= getSystemChallenges();
         int size = systemQuestions.length;
         // For example, PCQ.NO_OF_QUES = 3 with only 2 system questions fails here with
         // tcAPIException before any user question is examined.
         if (Integer.parseInt(questionsRequired) > size)
         {
           logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/setChallengeValuesForUser","The number of questions in database ("
          		   +size +") is fewer than the required questions to answer" + ": "+ "PCQ.NO_OF_QUES (" +questionsRequired +")"));
          throw(new tcAPIException("The number of questions in database ("
          		   +size +") is fewer than the required questions to answer" + ": "+ "PCQ.NO_OF_QUES (" +questionsRequired +")"));

         }
         // format result to be a list
         for (int i=0; i<size; i++)
             sysquestList.add(systemQuestions[i]);
         //Retrieve the Questions from the user input and make sure the question is valid
         Iterator entries = userChallengeValues.keySet().iterator();
         while (entries.hasNext())
         {
          String userQuestion = (String) entries.next();
          // List.contains compares with String.equals, so a question that differs only in case or
          // spacing is rejected; only the map's keys are checked, and the answers are not examined
          // here.
          if (!sysquestList.contains(userQuestion))
           {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/setChallengeValuesForUser","An invalid question was entered. '"+userQuestion
           		 + "' is not defined as a valid question."));
            throw(new tcInvalidQuestionException("An invalid question was entered. '"+userQuestion
           		 + "' is not defined as a valid question."));
           }
         }
       }
       try
       {
           adpTmpDataBase = new tcDataBase(getSessionContext(), userLogin);
           // The password and the whole question/answer map go to the data layer, which checks the
           // password and stores the pairs.
           adpTmpDataBase.setChallengeValuesForUser("test", userLogin, userPassword, userChallengeValues);
           adpTmpDataBase.setApplicationMode(true);
       }
       catch(tcDataAccessException vpDAEx)
       {
           switch(vpDAEx.inExceptionCode)
           {
           case 1038:
               //User Account is invalid.
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/setChallengeValuesForUser","User account is invalid"));
               throw(new tcUserAccountInvalidException("User account is invalid"));

           case 1053:
               //User Account is disabled.
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/setChallengeValuesForUser","User account is disabled"));
               throw(new tcUserAccountDisabledException("User account is disabled"));

           // Codes 1062 and 1064 both reach the caller as plain tcAPIException carrying the data
           // layer's detail text.
           case 1062:
               //USR_INVALID_PASSWORD_EXCEPTION
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/setChallengeValuesForUser","USR_INVALID_PASSWORD_EXCEPTION " + vpDAEx.isDetail));
               throw(new tcAPIException(vpDAEx.isDetail));

           case 1064:
               //GENERIC_EXCEPTION
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/setChallengeValuesForUser","GENERIC_EXCEPTION " + vpDAEx.isDetail));
               throw(new tcAPIException(vpDAEx.isDetail));

           // The two lock states map to different types: 1070 to
           // tcPasswordResetAttemptsExceededException and 1071 to
           // tcLoginAttemptsExceededException, each with the detail as its message.
           case 1070:
               //USER_ACCOUNT_LOCKED
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/setChallengeValuesForUser","USER_ACCOUNT_LOCKED " + vpDAEx.isDetail));
               throw(new tcPasswordResetAttemptsExceededException(vpDAEx.isDetail));

           case 1071:
               //USER_ACCOUNT_SOFT_LOCKED
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/setChallengeValuesForUser","USER_ACCOUNT_SOFT_LOCKED " + vpDAEx.isDetail));
               throw(new tcLoginAttemptsExceededException(vpDAEx.isDetail));

           default:
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/setChallengeValuesForUser","Error occurred during upate of Question/Answer values - Exeption Code: " + tcDataAccessExceptionCodes.getCode(vpDAEx.inExceptionCode)));
               throw(new tcAPIException("Error occurred during upate of Question/Answer values - Exeption Code: " + tcDataAccessExceptionCodes.getCode(vpDAEx.inExceptionCode)));
           }
       }
       catch(Exception e)
       {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/setChallengeValuesForUser",e.getMessage()), e);
          throw(new tcAPIException(e.getMessage()));
       }
       logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUnauthenticatedOperationsBean/setChallengeValuesForUser"));
    }

    /**
     * Returns the column code for the given role name.
     * @param roleName
     * @throws tcAPIException
     * @return String
     */
	public String getColumnCode(String roleName) throws tcAPIException {

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUnauthenticatedOperationsBean/getColumnCode"));

		tcDataSet vdsResult = null;
		tcDataBase adpTmpDataBase = null;
		String column_key = null;

		try {
			// Here application mode is switched on before the lookup, and the handle is bound to
			// the session context alone.
			adpTmpDataBase = new tcDataBase(getSessionContext());
			adpTmpDataBase.setApplicationMode(true);
			column_key = adpTmpDataBase.getColumnCode("test",roleName);
		} catch (tcDataAccessException vpDAEx) {
			// Data-access failures are logged twice, once with the description and once with the
			// stack trace, and rethrown with isDescription rather than isDetail as the message.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getColumnCode","" + vpDAEx.isDescription));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getColumnCode",vpDAEx.getMessage()), vpDAEx);
			throw (new tcAPIException(vpDAEx.isDescription));
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getColumnCode",e.getMessage()), e);
			throw (new tcAPIException(e.getMessage()));
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUnauthenticatedOperationsBean/getColumnCode"));
		return column_key;
	}

    /**
     * Checks whether the user can log in with the given userLogin and userPassword.
     *
     * @param userLogin
     * @param userPassword
	 * @return int
	 * @throws tcAPIException
     */
	public int canUserLogin(String userLogin, String userPassword)
			throws tcAPIException {

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUnauthenticatedOperationsBean/canUserLogin"));
		int FOUND = 0;
		tcDataBase adpTmpDataBase = null;

		try {
			adpTmpDataBase = new tcDataBase(getSessionContext(), userLogin);
			adpTmpDataBase.setApplicationMode(true);
			// The int from the data layer is returned unchanged; the initial 0 is never returned
			// on its own, because any exception leaves the method.
			FOUND = adpTmpDataBase.canUserLogin(userLogin, userPassword);
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/canUserLogin",e.toString()));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/canUserLogin",e.getMessage()), e);
			// e.toString() keeps the exception class name in the message, unlike the getMessage()
			// used by the other methods.
			throw (new tcAPIException(e.toString()));
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUnauthenticatedOperationsBean/canUserLogin"));
		return FOUND;

	}

    /**
   	 * Method login
   	 *
	 * @param usr_ID
	 * @param password
     * @throws tcLoginException
	 * This method is not signature method.
	 */
	public void login(String usr_ID, String password) throws tcLoginException {
		boolean blSuccess=false;
		try {
			// Audit transaction opened under the name "login"; a failure to open it is printed and
			// the login attempt still proceeds.
			AuditEngine.getAuditEngine(getDataBase()).startTransaction("login", "com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean",getDataBase());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Authentication is handed to Authenticate. A failed connect throws tcLoginException,
			// which has no catch here, so it propagates while blSuccess is still false and the
			// audit transaction is closed as failed.
			Authenticate vpLogin = new Authenticate(true);
			vpLogin.connect(usr_ID, password);
			
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUnauthenticatedOperationsBean/login"));
			blSuccess = true;
	} finally {
		 AuditEngine.getAuditEngine(getDataBase()).finishTransaction(blSuccess, getDataBase());
		}      
}

	/**
	 * Follows the same audit bracket and flow as login, but authenticates through connectSignature
	 * and records the transaction as "signatureLogin"; a tcLoginException propagates with the flag
	 * still false.
	 */
	public void signatureLogin(String usr_ID, String password)
			throws tcLoginException {

		boolean blSuccess=false;
		try {
			AuditEngine.getAuditEngine(getDataBase()).startTransaction("signatureLogin", "com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean",getDataBase());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Authenticate vpLogin = new Authenticate(true);
			vpLogin.connectSignature(usr_ID, password);

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUnauthenticatedOperationsBean/signatureLogin"));
			blSuccess = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase())
					.finishTransaction(blSuccess, getDataBase());
		}
	}
	
	
	 /**
     * Returns the password policy description for the given user.
     * 
     * @param userLogin User Login
     * @throws tcAPIException
     */
    public HashMap getUserPasswordPolicyDescription(String userLogin) throws tcAPIException
	{
		// The password utilities are built on the bean's own database handle outside the try, so a
		// failure in their constructor is not caught by the handlers below.
		tcPasswordUtilities pwdUtil = new tcPasswordUtilities(getDataBase());
		
		try
		{
		//find usr_key of user.		
		tcDataSet usrDataSet = new tcDataSet();
		long usrKey = -1;
		// The login is upper-cased before binding, so the query matches stored logins held in
		// upper case; a null userLogin throws NullPointerException, which neither catch handles.
		String query = "select usr_key as usrKey from usr where usr_login = ?";
		PreparedStatementUtil utility = new PreparedStatementUtil();
		utility.setStatement(getDataBase(), query);
		utility.setString(1, userLogin.toUpperCase());
		utility.execute(1);
		usrDataSet=utility.getDataSet();
		// If no row matches, usrKey stays -1 and the policy lookup still runs with -1; an error is
		// logged but no exception is raised.
		if(!usrDataSet.isEmpty()){
		    usrKey = usrDataSet.getLong("usrKey");
		
		}
		else{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getUserPasswordPolicyDescription","No User found with userID" + userLogin));
		}
		// The map returned by the password utilities for that key is passed back unchanged.
		return pwdUtil.getUserPasswordPolicyDescription(usrKey);
		}
		catch (tcDataAccessException e) {
            // Data-access and dataset failures are each logged and reported as tcAPIException
            // naming the login; the original exception is kept only in the log.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getUserPasswordPolicyDescription","Error occurred while getting user Password Policy description for User with userID" + userLogin));
            
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getUserPasswordPolicyDescription",e.getMessage()), e);
            throw(new tcAPIException("Error occurred while retrieving password policy description for User with userID" + userLogin));

		}
		catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getUserPasswordPolicyDescription","Error occurred while getting user Password Policy description for User with userID" + userLogin));
             
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUnauthenticatedOperationsBean/getUserPasswordPolicyDescription",e.getMessage()), e);
            throw(new tcAPIException("Error occurred while getting user Password Policy description for User with userID" + userLogin));

		}
	}

    /**
     * Sets usr_locked to "1" for the user whose upper-cased login matches and whose status is not
     * Deleted; an already-locked user is left unchanged and the method returns quietly.
     */
    public void lockUser(String userID) throws tcAPIException
    {
        tcDataSet vdsUsr = new tcDataSet();
        // One query supplies everything the update needs: the key to address the row, the current
        // lock flag, and the row version handed to tcUSR.
        String query = "select usr_key as usrKey, usr_login, usr_locked, "
            + "usr_rowver as usrRowVer  from usr where usr_login = ? and usr_status != 'Deleted'";
        PreparedStatementUtil psUtil = new PreparedStatementUtil();
        tcUSR usr = null;

        try 
        {
            psUtil.setStatement(getDataBase(), query);
            psUtil.setString(1, userID.toUpperCase());
    
            psUtil.execute(1);
            vdsUsr = psUtil.getDataSet();
                        
            // No matching row raises tcUserNotFoundException, which the catch below replaces with
            // the generic tcAPIException unless that exception is itself a tcAPIException.
            if (vdsUsr.isEmpty())
            {
                throw new tcUserNotFoundException("One or many user keys do not exist.");
            }
            
            //if user is already locked then return. don't throw exception.
            if (vdsUsr.getString("usr_locked").equals("1"))            
                return;
            
            // The record object is built from the key and row version read by this same query,
            // using the bean's database handle cast to tcOrbServerObject.
            usr = new tcUSR((tcOrbServerObject)getDataBase(), vdsUsr.getString("usrKey"), vdsUsr.getByteArray("usrRowVer"));
            // The bean is registered as error receiver for the save and removed in the finally
            // block whenever usr was created; the early return for a locked user happens before
            // creation, so nothing needs removing then.
            usr.addErrorReceiver(this);
    
            usr.setString("usr_locked", "1");
                 
            // A failed save raises tcAPIException, which the catch below rethrows unchanged
            // through its instanceof check.
            if (!usr.save())
                throw new tcAPIException("Error occurred while locking self user.");
        }
        catch (Exception e)
        {
            // Every other failure, such as a missing usr_locked value making equals throw,
            // collapses into the same generic message, and the original exception is not logged.
            if (e instanceof tcAPIException)
                throw (tcAPIException)e;
                
            throw new tcAPIException("Error occurred while locking self user.");
        }
        finally
        {
            if (usr != null)
                usr.removeErrorReceiver(this);
        }   
    }


    /**
   	 * Method checkUserLogin
   	 *
	 * @param usr_ID
	 * @param password
     * @throws tcLoginException
	 * This method is not signature method.
	 */
	public void checkUserLogin(String usr_ID, String password) throws tcLoginException {
		boolean blSuccess=false;
		try {
			// Same audit bracket as login, also recorded under the transaction name "login".
			AuditEngine.getAuditEngine(getDataBase()).startTransaction("login", "com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean",getDataBase());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Authenticate vpLogin = new Authenticate(true);
			// Differs from login only in the third argument, false, passed to connect; a
			// tcLoginException propagates and the audit transaction closes as failed.
			vpLogin.connect(usr_ID, password,false);

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUnauthenticatedOperationsBean/login"));
			blSuccess = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(blSuccess, getDataBase());
		}
	}

}
