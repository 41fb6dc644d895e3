/*
 * Wraps the superclass's unauthenticated operations (challenge questions, forgotten and changed
 * passwords, self-registration, property and metadata lookups, login checks) in one fixed pattern.
 * When the static InputPreprocessor.validateInput flag is set, each argument is validated under
 * its parameter name and type. When validateEncode is set, each argument is then replaced by its
 * encoded form, so the superclass sees only encoded values. Only the superclass call is timed with
 * System.currentTimeMillis. The elapsed milliseconds go to a shared static logger at info level,
 * and only when the call returns normally. Container lifecycle callbacks are passed straight to
 * the superclass.
 */
package com.selmedor.xl.ejb.beans;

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

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import com.selmedor.xl.security.tcLoginException;
import com.selmedor.xl.util.metadata.ProfileMetaData;
import com.selmedor.xl.util.metadata.RegistrationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Each business method here overrides the superclass method with the same signature and reaches it
 * through super, so the superclass logic stays unchanged and only preprocessing and timing are
 * added around it.
 */
public class tcUnauthenticatedOperationsSession extends tcUnauthenticatedOperationsBean
    implements SessionBean
{

    public tcUnauthenticatedOperationsSession()
    {
    }

    /**
     * Activation and passivation pass through so the superclass's own handling of these container
     * events runs unchanged.
     */
    public void ejbActivate()
        throws EJBException
    {
        super.ejbActivate();
    }

    public void ejbPassivate()
        throws EJBException
    {
        super.ejbPassivate();
    }

    /**
     * The container's context is handed to the superclass; this class keeps no reference to it.
     */
    public void setSessionContext(SessionContext theContext)
        throws EJBException
    {
        super.setSessionContext(theContext);
    }

    /**
     * This is not one of the four javax.ejb.SessionBean callbacks. It does nothing and, unlike the
     * methods around it, does not delegate to the superclass.
     */
    public void unsetSessionContext()
    {
    }

    /**
     * Removal is delegated so the superclass can release whatever it holds before the container
     * discards the instance.
     */
    public void ejbRemove()
        throws EJBException
    {
        super.ejbRemove();
    }

    /**
     * Returns the challenge values the superclass finds for one user ID. With encoding on, the
     * lookup runs on the encoded ID, not the raw one the caller passed.
     */
    public String[] getChallengeValuesForUser(String userId)
        throws tcAPIException, tcUserAccountDisabledException, tcUserAccountInvalidException
    {
    	// Validation always sees the raw value because it runs before encoding. The two flags are
    	// read separately, so either step can run without the other.
    	if(InputPreprocessor.validateInput)
    		InputPreprocessor.validate("psUserID", "java.lang.String", userId, null, null);
		// The encoded result replaces userId. The cast relies on encode returning the type it was
		// given, here java.lang.String; any other type throws ClassCastException.
		if(InputPreprocessor.validateEncode)
			userId = (String)InputPreprocessor.encode("psUserID", "java.lang.String", userId, null, null);
		int tcUtilApiNum = 0;
		String results[];
		try
		{
	     	// The clock starts after preprocessing, so the logged time covers the superclass call
	     	// alone.
	     	long apiStartTime = System.currentTimeMillis();
		    results = super.getChallengeValuesForUser(userId);
    	    long apiEndTime = System.currentTimeMillis();
            // Reached only on normal return: a thrown exception skips this, so failed calls leave
            // no timing line. The message is the fixed class/method path, a space, then the
            // elapsed milliseconds; a start of 1000 and an end of 1042 log "...
            // getChallengeValuesForUser 42".
            if (logger.isInfoEnabled()) 
        		logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/getChallengeValuesForUser " + (apiEndTime-apiStartTime) ) );
		}
		catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		// The original exception is rethrown unchanged. Because t is never reassigned, Java's
    		// precise rethrow lets this compile while only the declared checked exceptions, or
    		// unchecked ones, can leave the method.
    		throw t;
  		}
		finally
  		{
    		tcUtilApiNum = 1;
    	}
    	// The superclass's array is returned as received, with no copy and no null check.
    	return(results);		
    }

    /**
     * Resets a forgotten password from question/answer pairs; the boolean outcome is passed
     * through from the superclass untouched.
     */
    public boolean resetForgottenPassword(String psUserID, Map poQuesAns, String psPassword)
        throws tcAPIException, tcUserAccountDisabledException, tcUserAccountInvalidException, tcNumberOfChallengesMismatchException, tcQuestionsNotDefinedException, tcPasswordIncorrectException, tcPasswordMismatchException, tcPasswordPolicyException, tcPasswordResetAttemptsExceededException, tcUserAlreadyLoggedInException
    {
    	// All three arguments are validated before any is encoded, so validation sees the map and
    	// the password exactly as the caller sent them.
    	if(InputPreprocessor.validateInput){
      	  InputPreprocessor.validate("psUserID", "java.lang.String", psUserID, null, null);
      	  InputPreprocessor.validate("poQuesAns", "java.util.Map", poQuesAns, null, null);
      	  InputPreprocessor.validate("psPassword", "java.lang.String", psPassword, null, null);
      	}
    	if(InputPreprocessor.validateEncode){
    		psUserID = (String)InputPreprocessor.encode("psUserID", "java.lang.String", psUserID, null, null);
    		// The whole map goes through encode as one value typed java.util.Map. The returned
    		// object replaces poQuesAns and must still be a Map, or the cast fails.
    		poQuesAns = (Map)InputPreprocessor.encode("poQuesAns", "java.util.Map", poQuesAns, null, null);
    		psPassword = (String)InputPreprocessor.encode("psPassword", "java.lang.String", psPassword, null, null);
    	}
		int tcUtilApiNum = 0;
		boolean results;
		try
		{
	     	long apiStartTime = System.currentTimeMillis();
    	    // Only this call is inside the timed span; validation and encoding time are not
    	    // counted.
    	    results = super.resetForgottenPassword(psUserID, poQuesAns, psPassword);
    	    long apiEndTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) 
        		logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/resetForgottenPassword " + (apiEndTime-apiStartTime) ) );
    	}
    	catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		throw t;
  		}
		finally
  		{
    		tcUtilApiNum = 1;
    	}
    	return(results);
    }

    /**
     * Looks up one property value by keyword after the same validate-then-encode pass; with
     * encoding on, the superclass searches for the encoded keyword.
     */
    public String getPropertyValue(String psKeyword)
        throws tcAPIException, tcPropertyNotFoundException, tcDuplicatePropertyException
    {
    	if(InputPreprocessor.validateInput){
      	  InputPreprocessor.validate("psKeyword", "java.lang.String", psKeyword, null, null);
      	}
    	if(InputPreprocessor.validateEncode){
    		psKeyword = (String)InputPreprocessor.encode("psKeyword", "java.lang.String", psKeyword, null, null);
    	}
		int tcUtilApiNum = 0;
		String results;
		try
		{
	     	long apiStartTime = System.currentTimeMillis();
    	    results = super.getPropertyValue(psKeyword);
    	    long apiEndTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) 
        		logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/getPropertyValue " + (apiEndTime-apiStartTime) ) );
    	}
    	catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		throw t;
  		}
		finally
  		{
    		tcUtilApiNum = 1;
    	}
    	return(results);

    }

    /**
     * Takes no arguments, so there is no input preprocessing; only the timing and logging wrap
     * applies.
     */
    public String[] getSystemChallenges()
        throws tcAPIException, tcInvalidLookupException
    {
		int tcUtilApiNum = 0;
		String results[];
		try
		{
	     	long apiStartTime = System.currentTimeMillis();
    	    results = super.getSystemChallenges();
    	    long apiEndTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) 
        		logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/getSystemChallenges " + (apiEndTime-apiStartTime) ) );
    	}
    	catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		throw t;
  		}
		finally
  		{
    		tcUtilApiNum = 1;
    	}
    	return(results);
    }

    /**
     * Same wrap as getSystemChallenges: no arguments to preprocess, result returned as the
     * superclass builds it.
     */
    public RegistrationMetaData getRegistrationMetaData()
        throws tcAPIException
    {
		int tcUtilApiNum = 0;
		RegistrationMetaData results;
		try
		{
	     	long apiStartTime = System.currentTimeMillis();
    	    results = super.getRegistrationMetaData();
    	    long apiEndTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) 
        		logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/getRegistrationMetaData " + (apiEndTime-apiStartTime) ) );
    	}
    	catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		throw t;
  		}
		finally
  		{
    		tcUtilApiNum = 1;
    	}
    	return(results);
    	
    }

    /**
     * No arguments to preprocess; the profile metadata object comes straight from the superclass.
     */
    public ProfileMetaData getProfileMetaData()
        throws tcAPIException
    {
		int tcUtilApiNum = 0;
		ProfileMetaData results;
		try
		{
	     	long apiStartTime = System.currentTimeMillis();
    	    results = super.getProfileMetaData();
    	    long apiEndTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) 
        		logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/getProfileMetaData " + (apiEndTime-apiStartTime) ) );
		}
    	catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		throw t;
  		}
		finally
  		{
    		tcUtilApiNum = 1;
    	}
    	return(results);    	
    }

    /**
     * Returns the superclass's raw List unchanged; no arguments, so no preprocessing.
     */
    public List getAttributes()
        throws tcAPIException
    {
		int tcUtilApiNum = 0;
		List results;
		try
		{
	     	long apiStartTime = System.currentTimeMillis();
    	    results = super.getAttributes();
    	    long apiEndTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) 
        		logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/getAttributes " + (apiEndTime-apiStartTime) ) );
		}
    	catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		throw t;
  		}
		finally
  		{
    		tcUtilApiNum = 1;
    	}
    	return(results);    	
    }

    /**
     * Builds a self-registration request from an attribute map and a question/answer map and
     * returns the string the superclass produces for it.
     */
    public String createRegistrationRequest(Map poAttributes, Map poQnA)
        throws tcDuplicateSelfRegistrationException, tcRequiredDataMissingException, tcChallengeInfoException, tcOrganizationNotFoundException, tcInvalidManagerException, tcDuplicateUserException, tcAPIException
    {
		// Both maps are validated first, then encoded, so the validator never sees a partly
		// encoded pair.
		if(InputPreprocessor.validateInput){
	  	  InputPreprocessor.validate("poAttributes", "java.util.Map", poAttributes, null, null);
	  	  InputPreprocessor.validate("poQnA", "java.util.Map", poQnA, null, null);
	  	}
		// Each map is encoded whole as a single value. The returned objects replace the caller's
		// references, and the caller's own maps are not reassigned.
		if(InputPreprocessor.validateEncode){
			poAttributes = (Map)InputPreprocessor.encode("poAttributes", "java.util.Map", poAttributes, null, null);
			poQnA = (Map)InputPreprocessor.encode("poQnA", "java.util.Map", poQnA, null, null);
		}
		int tcUtilApiNum = 0;
		String results;
		try
		{
	     	long apiStartTime = System.currentTimeMillis();
    	    results = super.createRegistrationRequest(poAttributes, poQnA);
    	    long apiEndTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) 
        		logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/createRegistrationRequest " + (apiEndTime-apiStartTime) ) );
    	}
    	catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		throw t;
  		}
		finally
  		{
    		tcUtilApiNum = 1;
    	}
    	return(results);    	
    }

    /**
     * Returns the two-dimensional array the superclass gives for one request ID; its row and
     * column layout is set there, not here.
     */
    public String[][] getRegistrationRequestHistory(String psRequestID)
        throws tcRequestInvalidException, tcAPIException
    {
    	if(InputPreprocessor.validateInput){
      	  InputPreprocessor.validate("psRequestID", "java.lang.String", psRequestID, null, null);
      	}
    	if(InputPreprocessor.validateEncode){
    		psRequestID = (String)InputPreprocessor.encode("psRequestID", "java.lang.String", psRequestID, null, null);
    	}
		int tcUtilApiNum = 0;
		String results[][];
		try
		{
	     	long apiStartTime = System.currentTimeMillis();
    	    results = super.getRegistrationRequestHistory(psRequestID);
    	    long apiEndTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) 
        		logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/getRegistrationRequestHistory " + (apiEndTime-apiStartTime) ) );
    	}
    	catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		throw t;
  		}
		finally
  		{
    		tcUtilApiNum = 1;
    	}
    	return(results);    	
    }

    /**
     * Has no result: success shows only as a timing line in the log, failure only as the
     * superclass's exception.
     */
    public void changePasswordForUser(String psUserID, String psOldPassword, String psNewPassword, String psConfirmPassword)
        throws tcAPIException, tcPasswordIncorrectException, tcPasswordMismatchException, tcPasswordPolicyException, tcUserAccountInvalidException, tcUserAccountDisabledException
    {
    	// Each of the four strings is validated on its own, in parameter order.
    	if(InputPreprocessor.validateInput){
      	  InputPreprocessor.validate("psUserID", "java.lang.String", psUserID, null, null);
      	  InputPreprocessor.validate("psOldPassword", "java.lang.String", psOldPassword, null, null);
      	  InputPreprocessor.validate("psNewPassword", "java.lang.String", psNewPassword, null, null);
      	  InputPreprocessor.validate("psConfirmPassword", "java.lang.String", psConfirmPassword, null, null);
      	}
    	// Old, new and confirmation passwords are each encoded separately, so any comparison the
    	// superclass makes between them works on encoded values.
    	if(InputPreprocessor.validateEncode){
    		psUserID = (String)InputPreprocessor.encode("psUserID", "java.lang.String", psUserID, null, null);
    		psOldPassword = (String)InputPreprocessor.encode("psOldPassword", "java.lang.String", psOldPassword, null, null);
    		psNewPassword = (String)InputPreprocessor.encode("psNewPassword", "java.lang.String", psNewPassword, null, null);
    		psConfirmPassword = (String)InputPreprocessor.encode("psConfirmPassword", "java.lang.String", psConfirmPassword, null, null);
    	}
		int tcUtilApiNum = 0;
		try
		{
	     	long apiStartTime = System.currentTimeMillis();
    	    super.changePasswordForUser(psUserID, psOldPassword, psNewPassword, psConfirmPassword);
    	    long apiEndTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) 
        		logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/changePasswordForUser " + (apiEndTime-apiStartTime) ) );
    	}
    	catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		throw t;
  		}
		finally
  		{
    		tcUtilApiNum = 1;
    	}
    	
    }

    /**
     * Stores question/answer pairs for a user who also gives a password; the map is encoded as one
     * value, like the other map arguments in this class.
     */
    public void setChallengeValuesForUser(String psUserID, String psPassword, Map phQuestionAnswer)
        throws tcNumberOfChallengesMismatchException, tcAPIException, tcInvalidQuestionException, tcUserAccountInvalidException, tcUserAccountDisabledException, tcPropertyNotFoundException, tcDuplicatePropertyException, tcInvalidLookupException, tcPasswordResetAttemptsExceededException, tcLoginAttemptsExceededException, tcPasswordIncorrectException
    {
    	if(InputPreprocessor.validateInput){
      	  InputPreprocessor.validate("psUserID", "java.lang.String", psUserID, null, null);
      	  InputPreprocessor.validate("psPassword", "java.lang.String", psPassword, null, null);
      	  InputPreprocessor.validate("phQuestionAnswer", "java.util.Map", phQuestionAnswer, null, null);
      	}
    	if(InputPreprocessor.validateEncode){
    		psUserID = (String)InputPreprocessor.encode("psUserID", "java.lang.String", psUserID, null, null);
    		psPassword = (String)InputPreprocessor.encode("psPassword", "java.lang.String", psPassword, null, null);
    		phQuestionAnswer = (Map)InputPreprocessor.encode("phQuestionAnswer", "java.util.Map", phQuestionAnswer, null, null);
    	}
    	
		int tcUtilApiNum = 0;
		try
		{
			// The timing wrap is the same as in the methods above even though nothing is returned;
			// the log line is the only sign of success.
			long apiStartTime = System.currentTimeMillis();
			super.setChallengeValuesForUser(psUserID, psPassword, phQuestionAnswer);
			long apiEndTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) 
            	logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/setChallengeValuesForUser " + (apiEndTime-apiStartTime) ) );
		}
		catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		throw t;
  		}
		finally{
    		tcUtilApiNum = 1;
    	}
    }

    /**
     * Maps a column name to a code through the superclass; with encoding on, the lookup uses the
     * encoded name.
     */
    public String getColumnCode(String psColumnName)
        throws tcAPIException
    {
    	if(InputPreprocessor.validateInput){
      	  InputPreprocessor.validate("psColumnName", "java.lang.String", psColumnName, null, null);
      	}
    	if(InputPreprocessor.validateEncode){
    		psColumnName = (String)InputPreprocessor.encode("psColumnName", "java.lang.String", psColumnName, null, null);
    	}
		int tcUtilApiNum = 0;
		String results;
		try
		{
	     	long apiStartTime = System.currentTimeMillis();
    	    results = super.getColumnCode(psColumnName);
    	    long apiEndTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) 
        		logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/getColumnCode " + (apiEndTime-apiStartTime) ) );
    	}
    	catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		throw t;
  		}
		finally
  		{
    		tcUtilApiNum = 1;
    	}
    	return(results);
    }

    /**
     * Returns the int the superclass computes for a user and password; this method passes it
     * through without reading it.
     */
    public int canUserLogin(String psUser, String psPassword)
        throws tcAPIException
    {
    	if(InputPreprocessor.validateInput){
      	  InputPreprocessor.validate("psUser", "java.lang.String", psUser, null, null);
      	  InputPreprocessor.validate("psPassword", "java.lang.String", psPassword, null, null);
      	}
    	if(InputPreprocessor.validateEncode){
    		psUser = (String)InputPreprocessor.encode("psUser", "java.lang.String", psUser, null, null);
    		psPassword = (String)InputPreprocessor.encode("psPassword", "java.lang.String", psPassword, null, null);
    	}
		int tcUtilApiNum = 0;
		int results;
		try
		{
	     	long apiStartTime = System.currentTimeMillis();
    	    // Both credentials reach the superclass in encoded form when validateEncode is set.
    	    results = super.canUserLogin(psUser, psPassword);
    	    long apiEndTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) 
        		logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/canUserLogin " + (apiEndTime-apiStartTime) ) );
    	}
    	catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		throw t;
  		}
		finally
  		{
    		tcUtilApiNum = 1;
    	}
    	return(results);
    }

    /**
     * Only tcLoginException is declared, so precise rethrow limits what the catch block can pass
     * on to that exception and unchecked ones.
     */
    public void login(String psUser, String psPassword)
        throws tcLoginException
    {
    	if(InputPreprocessor.validateInput){
      	  InputPreprocessor.validate("psUser", "java.lang.String", psUser, null, null);
      	  InputPreprocessor.validate("psPassword", "java.lang.String", psPassword, null, null);
      	}
    	if(InputPreprocessor.validateEncode){
    		psUser = (String)InputPreprocessor.encode("psUser", "java.lang.String", psUser, null, null);
    		psPassword = (String)InputPreprocessor.encode("psPassword", "java.lang.String", psPassword, null, null);
    	}
		int tcUtilApiNum = 0;
		try
		{
	     	long apiStartTime = System.currentTimeMillis();
	     	// A normal return here is the only success signal; nothing is returned to the caller.
	     	super.login(psUser, psPassword);
    	    long apiEndTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) 
        		logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/login " + (apiEndTime-apiStartTime) ) );
    	}
    	catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		throw t;
  		}
		finally
  		{
    		tcUtilApiNum = 1;
    	}
    }

    /**
     * Same flow as login, but with a signature string validated and encoded under the name
     * psSignature in place of a password.
     */
    public void signatureLogin(String psUser, String psSignature)
        throws tcLoginException
    {
    	if(InputPreprocessor.validateInput){
      	  InputPreprocessor.validate("psUser", "java.lang.String", psUser, null, null);
      	  InputPreprocessor.validate("psSignature", "java.lang.String", psSignature, null, null);
      	}
    	if(InputPreprocessor.validateEncode){
    		psUser = (String)InputPreprocessor.encode("psUser", "java.lang.String", psUser, null, null);
    		psSignature = (String)InputPreprocessor.encode("psSignature", "java.lang.String", psSignature, null, null);
    	}
		int tcUtilApiNum = 0;
		try
		{
	     	long apiStartTime = System.currentTimeMillis();
	     	super.signatureLogin(psUser, psSignature);
    	    long apiEndTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) 
        		logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/signatureLogin " + (apiEndTime-apiStartTime) ) );
    	}
    	catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		throw t;
  		}
		finally
  		{
    		tcUtilApiNum = 1;
    	}
    }

    /**
     * Returns the superclass's HashMap for the user ID unchanged. The parameter name passed to the
     * preprocessor is msUserId, so any per-name rules apply under that name.
     */
    public HashMap getUserPasswordPolicyDescription(String msUserId)
        throws tcAPIException
    {
    	if(InputPreprocessor.validateInput){
      	  InputPreprocessor.validate("msUserId", "java.lang.String", msUserId, null, null);
      	}
    	if(InputPreprocessor.validateEncode){
    		msUserId = (String)InputPreprocessor.encode("msUserId", "java.lang.String", msUserId, null, null);
    	}
		int tcUtilApiNum = 0;
		HashMap results;
		try
		{
	     	long apiStartTime = System.currentTimeMillis();
    	    results = super.getUserPasswordPolicyDescription(msUserId);
    	    long apiEndTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) 
        		logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/getUserPasswordPolicyDescription " + (apiEndTime-apiStartTime) ) );
    	}
    	catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		throw t;
  		}
		finally
  		{
    		tcUtilApiNum = 1;
    	}
    	return(results);
    }

    /**
     * Hands the user ID to the superclass to lock; nothing is returned, and failures surface as
     * tcAPIException or an unchecked exception.
     */
    public void lockUser(String psUserId)
        throws tcAPIException
    {
   	if(InputPreprocessor.validateInput){
      	  InputPreprocessor.validate("psUserId", "java.lang.String", psUserId, null, null);
      	}
    	if(InputPreprocessor.validateEncode){
    		psUserId = (String)InputPreprocessor.encode("psUserId", "java.lang.String", psUserId, null, null);
    	}
		int tcUtilApiNum = 0;
		try
		{
	     	long apiStartTime = System.currentTimeMillis();
    	    super.lockUser(psUserId);
    	    long apiEndTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) 
        		logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/lockUser " + (apiEndTime-apiStartTime) ) );		}
		catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		throw t;
  		}
		finally
  		{
    		tcUtilApiNum = 1;
    	}
    }

    /**
     * Same validate, encode and time sequence as login, with tcLoginException as the only declared
     * checked exception.
     */
    public void checkUserLogin(String psUser, String psPassword)
        throws tcLoginException
    {
    	if(InputPreprocessor.validateInput){
      	  InputPreprocessor.validate("psUser", "java.lang.String", psUser, null, null);
      	  InputPreprocessor.validate("psPassword", "java.lang.String", psPassword, null, null);
      	}
    	if(InputPreprocessor.validateEncode){
    		psUser = (String)InputPreprocessor.encode("psUser", "java.lang.String", psUser, null, null);
    		psPassword = (String)InputPreprocessor.encode("psPassword", "java.lang.String", psPassword, null, null);
    	}
		int tcUtilApiNum = 0;
		try
		{
	     	long apiStartTime = System.currentTimeMillis();
	     	// The superclass call is the whole check: a normal return means the check passed, and
	     	// any other outcome arrives as an exception.
	     	super.checkUserLogin(psUser, psPassword);
    	    long apiEndTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) 
        		logger.info( "".concat( "API Call: com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean/checkUserLogin " + (apiEndTime-apiStartTime) ) ); 	
    	}
    	catch(Throwable t)
  		{
    		tcUtilApiNum = 0;
    		throw t;
  		}
		finally
  		{
    		tcUtilApiNum = 1;
    	}
    }

    /**
     * One logger is shared by every instance and method of this bean, so all timing lines land in
     * the same fixed category.
     */
    private static Logger logger;

    static 
    {
        // Set once during class initialisation, before any business method can run and log.
        logger = Logger.getLogger("Xellerate.Performance");
    }
}
