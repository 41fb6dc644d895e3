/*
 * Provides the operations a caller can use before it is authenticated: challenge questions,
 * forgotten or expired password handling, setting challenge answers, reading public system
 * properties, form metadata, column codes and login checks. Most methods build a tcDataBase from
 * the bean's session context, call the matching method on it, and map tcDataAccessException codes
 * to specific tc exceptions, wrapping anything else in tcAPIException. Form metadata is parsed
 * once, filled from lookups and kept in a static field that every instance shares, built by an
 * accessor synchronized on the bean instance. The login and password-change methods wrap their
 * work in an audit transaction that is started first and always finished in a finally block, with
 * a flag saying whether the body completed. setChallengeValuesForUser calls getPropertyValue and
 * getSystemChallenges to check its input before anything is written.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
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
import Thor.API.Operations.tcUnauthenticatedOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataAccessExceptionCodes;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcPasswordUtilities;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.security.Authenticate;
import com.selmedor.xl.security.tcLoginException;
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
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import oracle.iam.conf.api.SystemConfigurationService;
import oracle.iam.conf.exception.SystemConfigurationServiceException;
import oracle.iam.conf.vo.SystemProperty;
import oracle.iam.platform.Platform;
import oracle.iam.selfservice.exception.AuthSelfServiceException;
import oracle.iam.selfservice.exception.NumberOfChallengesMismatchException;
import oracle.iam.selfservice.exception.PasswordIncorrectException;
import oracle.iam.selfservice.exception.PasswordMismatchException;
import oracle.iam.selfservice.exception.PasswordPolicyException;
import oracle.iam.selfservice.exception.PasswordResetAttemptsExceededException;
import oracle.iam.selfservice.exception.QuestionsNotDefinedException;
import oracle.iam.selfservice.exception.UserAccountDisabledException;
import oracle.iam.selfservice.exception.UserAccountInvalidException;
import oracle.iam.selfservice.exception.UserAlreadyLoggedInException;
import oracle.iam.selfservice.uself.uselfmgmt.api.UnauthenticatedSelfService;

/**
 * getSessionContext and getDataBase are not declared here and come from tcBaseUtility; every
 * tcDataBase, audit and prepared-statement call below depends on them.
 */
public class tcUnauthenticatedOperationsBean
  extends tcBaseUtility
  implements SessionBean, tcUnauthenticatedOperationsIntf
{
  /**
   * Null until the first successful getFormManagementMetaData call; after that every instance
   * returns this same object, and nothing in this class resets it, so later changes to lookup data
   * are not picked up.
   */
  private static FormManagementMetaData fgFormManagementMetaData = null;
  private static Logger logger = Logger.getLogger("Xellerate.Server");
  private static final String TEMPLATE_NAME = "Self-Register User";
  private static final String MISSING_REQUIRED_ATTRIBUTES = "Missing required attribute";
  private static final String MISSING_CHALLENGE_QUESTIONS_ANSWERS = "Missing required attribute(s) - Challenge Questions Answers";
  
  /**
   * The only fields are static, so the container lifecycle callbacks have no per-instance state to
   * set up or release.
   */
  public void ejbCreate()
    throws CreateException
  {}
  
  public void ejbActivate()
    throws EJBException
  {}
  
  public void ejbPassivate()
    throws EJBException
  {}
  
  public void ejbRemove()
    throws EJBException
  {}
  
  /**
   * Returns the challenge questions stored for one user. Codes 1038 and 1053 become the invalid
   * and disabled account exceptions. Codes 1058 and 1077 become tcAPIException whose message is
   * just the key USER_QUES_NOT_DEFINED or NOT_ENOUGH_QUES_DEFINED. Any other code gives a
   * tcAPIException with the code text from tcDataAccessExceptionCodes appended.
   */
  public String[] getChallengeValuesForUser(String psUserID)
    throws tcAPIException, tcUserAccountDisabledException, tcUserAccountInvalidException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUnauthenticatedOperationsBean/getChallengeValuesForUser"));
    
    String[] masQuestions = null;
    tcDataBase moDataBase = null;
    try
    {
      // The database object is bound to the user ID here, while getSystemChallenges builds it from
      // the context alone.
      moDataBase = new tcDataBase(getSessionContext(), psUserID);
      masQuestions = moDataBase.getChallengeValuesForUser("test", psUserID);
      // Runs only after the read has returned; if the read throws, this call is skipped.
      moDataBase.setApplicationMode(true);
    }
    catch (tcDataAccessException e)
    {
      // Each listed case ends in a throw, so no break is needed; codes that are not listed leave
      // the switch and reach the generic message below.
      switch (e.inExceptionCode)
      {
      case 1038: 
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getChallengeValuesForUser", "User account is invalid"));
        
        throw new tcUserAccountInvalidException("User account is invalid");
      case 1053: 
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getChallengeValuesForUser", "User account is disabled"));
        
        throw new tcUserAccountDisabledException("User account is disabled");
      case 1058: 
        logger.debug(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getChallengeValuesForUser", "User Challenge questions have not been set"));
        
        throw new tcAPIException("USER_QUES_NOT_DEFINED");
      case 1077: 
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getChallengeValuesForUser", "NOT_ENOUGH_QUES_DEFINED"));
        
        throw new tcAPIException("NOT_ENOUGH_QUES_DEFINED");
      }
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getChallengeValuesForUser", "Error occurred during getting user Questions" + tcDataAccessExceptionCodes.getCode(e.inExceptionCode)));
      
      throw new tcAPIException("Error occurred during getting user Questions" + tcDataAccessExceptionCodes.getCode(e.inExceptionCode));
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getChallengeValuesForUser", e.getMessage()), e);
      
      throw new tcAPIException(e.getMessage());
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUnauthenticatedOperationsBean/getChallengeValuesForUser"));
    
    return masQuestions;
  }
  
  /**
   * Hands the whole reset to the platform UnauthenticatedSelfService: the question/answer map is
   * passed as is and the new password as a char array, and the service's boolean result is
   * returned directly. Each self-service exception is rethrown as the tc exception of the same
   * kind. UserAlreadyLoggedInException, and any AuthSelfServiceException not matched earlier,
   * become tcAPIException with the original message.
   */
  public boolean resetForgottenPassword(String psUserID, Map poQuesAns, String psPassword)
    throws tcAPIException, tcUserAccountDisabledException, tcUserAccountInvalidException, tcNumberOfChallengesMismatchException, tcQuestionsNotDefinedException, tcPasswordIncorrectException, tcPasswordMismatchException, tcPasswordPolicyException, tcPasswordResetAttemptsExceededException, tcUserAlreadyLoggedInException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUnauthenticatedOperationsBean/resetForgottenPassword"));
    
    boolean mbPasswordChanged = false;
    // The service is looked up on every call and outside the try, so a failed lookup is not
    // translated into a tc exception.
    UnauthenticatedSelfService unauthSelfSvc = (UnauthenticatedSelfService)Platform.getService(UnauthenticatedSelfService.class);
    try
    {
      // A null psPassword makes toCharArray throw NullPointerException before the service is
      // called, and none of the catch clauses below handle it.
      mbPasswordChanged = unauthSelfSvc.resetPassword(psUserID, 
        poQuesAns, 
        psPassword.toCharArray());
      return mbPasswordChanged;
    }
    catch (UserAccountDisabledException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/resetForgottenPassword", "User account is disabled"));
      
      throw new tcUserAccountDisabledException("User account is disabled");
    }
    catch (UserAccountInvalidException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/resetForgottenPassword", "User account is invalid"));
      
      throw new tcUserAccountInvalidException("User account is invalid");
    }
    catch (NumberOfChallengesMismatchException e)
    {
      logger.error(e.getMessage());
      
      throw new tcNumberOfChallengesMismatchException(e.getMessage());
    }
    catch (QuestionsNotDefinedException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/resetForgottenPassword", "The questions for this user have not been defined"));
      
      throw new tcQuestionsNotDefinedException("The questions for this user have not been defined");
    }
    catch (PasswordIncorrectException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/resetForgottenPassword", "Invalid Password " + e.getMessage()));
      
      throw new tcPasswordIncorrectException(e.getMessage());
    }
    catch (PasswordMismatchException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/resetForgottenPassword", "Password Mismatch " + e.getMessage()));
      
      throw new tcPasswordMismatchException(e.getMessage());
    }
    catch (PasswordPolicyException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/resetForgottenPassword", "USR_PASSWORD_POLICY_FAILED" + e.getMessage()));
      
      throw new tcPasswordPolicyException(e.getMessage());
    }
    catch (PasswordResetAttemptsExceededException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/resetForgottenPassword", e.getMessage()));
      
      throw new tcPasswordResetAttemptsExceededException(e.getMessage());
    }
    catch (UserAlreadyLoggedInException e)
    {
      logger.error(e.getMessage());
      
      throw new tcAPIException(e.getMessage());
    }
    catch (AuthSelfServiceException e)
    {
      logger.error(e.getMessage());
      
      throw new tcAPIException(e.getMessage());
    }
  }
  
  /**
   * Reads a system property through the configuration service, limited to properties marked for
   * unauthenticated users. If the service returns no property, the method throws
   * tcPropertyNotFoundException naming the keyword. Service failures and any other exception
   * become tcAPIException.
   */
  public String getPropertyValue(String psKeyword)
    throws tcAPIException, tcPropertyNotFoundException, tcDuplicatePropertyException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUnauthenticatedOperationsBean/getPropertyValue"));
    
    SystemProperty sysPro = null;
    SystemConfigurationService sysConfig = null;
    String msValue;
    try
    {
      // sysConfig is a local that was just set to null, so the service is fetched on every call.
      if (null == sysConfig) {
        sysConfig = (SystemConfigurationService)Platform.getService(SystemConfigurationService.class);
      }
      sysPro = sysConfig.getSystemPropertiesForUnauthenticatedUsers(psKeyword);
      if (null == sysPro)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getPropertyValue", "Error Occured while retrieving system property: " + psKeyword));
        
        throw new tcPropertyNotFoundException("System property does not exists for keyword: " + psKeyword);
      }
      msValue = sysPro.getPtyValue();
    }
    catch (tcPropertyNotFoundException e)
    {
      // The rethrow is needed: without it, the catch (Exception) clause below would swallow the
      // not-found case and turn it into a tcAPIException.
      throw e;
    }
    catch (SystemConfigurationServiceException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getPropertyValue", e.getMessage()), e);
      
      throw new tcAPIException(e.getMessage());
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getPropertyValue", e.getMessage()), e);
      
      throw new tcAPIException(e.getMessage());
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUnauthenticatedOperationsBean/getPropertyValue"));
    
    return msValue;
  }
  
  /**
   * Reads the system-wide list of selectable challenge questions. setChallengeValuesForUser checks
   * submitted questions against this list when PCQ.USE_DEF_QUES is TRUE. Code 1060 becomes
   * tcInvalidLookupException naming Lookup.WebClient.Questions, and other codes become
   * tcAPIException with the code text appended.
   */
  public String[] getSystemChallenges()
    throws tcAPIException, tcInvalidLookupException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUnauthenticatedOperationsBean/getSystemChallenges"));
    
    String[] masQuestions = null;
    tcDataBase moDataBase = null;
    try
    {
      moDataBase = new tcDataBase(getSessionContext());
      masQuestions = moDataBase.getSystemChallenges("test");
      moDataBase.setApplicationMode(true);
    }
    catch (tcDataAccessException e)
    {
      switch (e.inExceptionCode)
      {
      case 1060: 
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getSystemChallenges", "The LookupCode Lookup.WebClient.Questions does not exist."));
        
        throw new tcInvalidLookupException("The LookupCode Lookup.WebClient.Questions does not exist.");
      }
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getSystemChallenges", "Error occurred in retrieving System Challenge values " + tcDataAccessExceptionCodes.getCode(e.inExceptionCode)));
      
      throw new tcAPIException("Error occurred in retrieving System Challenge values " + tcDataAccessExceptionCodes.getCode(e.inExceptionCode));
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getSystemChallenges", e.getMessage()), e);
      
      throw new tcAPIException(e.getMessage());
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUnauthenticatedOperationsBean/getSystemChallenges"));
    
    return masQuestions;
  }
  
  /**
   * This accessor and the two below all read the one cached FormManagementMetaData, so whichever
   * of them runs first triggers the XML load and lookup expansion, and failures come back as
   * tcAPIException.
   */
  public RegistrationMetaData getRegistrationMetaData()
    throws tcAPIException
  {
    FormManagementMetaData smmd = getFormManagementMetaData();
    return smmd.getDefaultRegistrationMetaData();
  }
  
  /**
   * Same cached metadata as getRegistrationMetaData; only the view returned differs.
   */
  public ProfileMetaData getProfileMetaData()
    throws tcAPIException
  {
    FormManagementMetaData smmd = getFormManagementMetaData();
    return smmd.getDefaultProfileMetaData();
  }
  
  /**
   * Returns the attribute list of the cached metadata, whose valid values were already filled from
   * lookups when the cache was built.
   */
  public List getAttributes()
    throws tcAPIException
  {
    FormManagementMetaData smmd = getFormManagementMetaData();
    return smmd.getAttributes();
  }
  
  /**
   * Builds the shared metadata lazily: it fetches the XML, parses it, gives lookup values to
   * attributes that have none, and only then stores the result in the static field. Because the
   * field is assigned only at the end, a failure at any step leaves it null and the next call
   * starts over. The lock is the bean instance, not the class.
   */
  private synchronized FormManagementMetaData getFormManagementMetaData()
    throws tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUnauthenticatedOperationsBean/getFormManagementMetaData"));
    if (fgFormManagementMetaData == null)
    {
      tcDataBase moDataBase = null;
      String xmlData = null;
      try
      {
        moDataBase = new tcDataBase(getSessionContext());
        
        // The form layout comes from the database as XML and is handed straight to the
        // FormManagementMetaData constructor, which parses it.
        xmlData = moDataBase.getFormManagementMetaDataXML("test");
        moDataBase.setApplicationMode(true);
        FormManagementMetaData smmd = new FormManagementMetaData(xmlData);
        
        // Fill in valid values from the lookup for attributes that have none yet
        List attrs = smmd.getAttributes();
        int j = 0;
        // The attribute count is read once before the loop.
        for (int count = attrs.size(); j < count; j++)
        {
          Attribute attr = (Attribute)attrs.get(j);
          List validValues = attr.getValidValues();
          // Attributes that already have valid values are left as they are; only a null or empty
          // list is filled, and only when the attribute names a non-empty lookup code.
          if ((validValues == null) || (validValues.size() == 0))
          {
            String lookupCode = attr.getLookupCode();
            if ((lookupCode != null) && (lookupCode.length() != 0))
            {
              // Each lookup row becomes one AttributeValue of its name and value, added in array
              // order; for example, a lookup with three rows adds three values, the first row
              // first.
              tcMapping[] values = moDataBase.getLookupData("test", lookupCode);
              int mapCount = values.length;
              // A null list is replaced with a new ArrayList, while an empty list returned by the
              // attribute is filled in place; either way the list is then passed to
              // addValidValues.
              if (validValues == null) {
                validValues = new ArrayList();
              }
              for (int k = 0; k < mapCount; k++)
              {
                tcMapping map = values[k];
                AttributeValue validValue = new AttributeValue(map.name, map.value);
                
                validValues.add(validValue);
              }
              attr.addValidValues(validValues);
            }
          }
        }
        // The cache is published only after every attribute has been processed, so callers never
        // get a half-filled object from the static field.
        fgFormManagementMetaData = smmd;
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcUnauthenticatedOperationsBean/getFormManagementMetaData", "fgFormManagementMetaData", fgFormManagementMetaData.toStringDetails()));
      }
      catch (Exception e)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getFormManagementMetaData", e.getMessage()), e);
        
        throw new tcAPIException(e.getMessage());
      }
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUnauthenticatedOperationsBean/getFormManagementMetaData"));
    
    return fgFormManagementMetaData;
  }
  
  /**
   * Changes a password by checking the old one, inside an audit transaction. Failing to start the
   * audit only prints a stack trace and does not stop the change. finishTransaction runs on every
   * exit. Code 1061 becomes tcPasswordMismatchException, 1062 tcPasswordIncorrectException and
   * 1063 tcPasswordPolicyException, each carrying e.isDetail. 1038 and 1053 give the account
   * exceptions, and any other code gives tcUserAccountInvalidException with the code text.
   */
  public void changePasswordForUser(String psUserID, String psOldPassword, String psNewPassword, String psConfirmPassword)
    throws tcAPIException, tcPasswordIncorrectException, tcPasswordMismatchException, tcPasswordPolicyException, tcUserAccountInvalidException, tcUserAccountDisabledException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUnauthenticatedOperationsBean/changePasswordForUser"));
    
    boolean finishedNormally = false;
    try
    {
      try
      {
        // The same getDataBase() result is passed both to find the audit engine and to start the
        // transaction, and the finally block below uses the same pair.
        AuditEngine
          .getAuditEngine(getDataBase())
          .startTransaction(
          "changePasswordForUser", 
          "com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean", getDataBase());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      tcDataBase moDataBase = null;
      try
      {
        moDataBase = new tcDataBase(getSessionContext(), psUserID);
        moDataBase.changePasswordForUser("test", psUserID, psOldPassword, psNewPassword, psConfirmPassword);
        moDataBase.setApplicationMode(true);
      }
      catch (tcDataAccessException e)
      {
        finishedNormally = true;
        switch (e.inExceptionCode)
        {
        case 1038: 
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/changePasswordForUser", "User account is invalid"));
          
          throw new tcUserAccountInvalidException("User account is invalid");
        case 1053: 
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/changePasswordForUser", "User account is disabled"));
          
          throw new tcUserAccountDisabledException("User account is disabled");
        case 1061: 
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/changePasswordForUser", "USR_PASSWORD_MISMATCH_EXCEPTION" + e.isDetail));
          
          throw new tcPasswordMismatchException(e.isDetail);
        case 1062: 
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/changePasswordForUser", "USR_INVALID_PASSWORD_EXCEPTION" + e.isDetail));
          
          throw new tcPasswordIncorrectException(e.isDetail);
        case 1063: 
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/changePasswordForUser", "USR_PASSWORD_POLICY_FAILED" + e.isDetail));
          
          throw new tcPasswordPolicyException(e.isDetail);
        }
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/changePasswordForUser", "Error occurred during login - Exeption Code: " + tcDataAccessExceptionCodes.getCode(e.inExceptionCode)));
        
        throw new tcUserAccountInvalidException("Error occurred during login - Exeption Code: " + tcDataAccessExceptionCodes.getCode(e.inExceptionCode));
      }
      catch (Exception e)
      {
        finishedNormally = false;
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/changePasswordForUser", e.getMessage()), e);
        
        throw new tcAPIException(e.getMessage());
      }
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUnauthenticatedOperationsBean/changePasswordForUser"));
      
      // Set only after the database call returns normally, so a failure handled by the generic
      // catch finishes the audit transaction with false.
      finishedNormally = true;
    }
    finally
    {
      // Called on every exit, including thrown exceptions, so each start attempted above is
      // matched by exactly one finish.
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(finishedNormally, getDataBase());
    }
  }
  
  /**
   * Checks challenge answers in a fixed order before writing them. It reads PCQ.NO_OF_QUES and
   * PCQ.USE_DEF_QUES, rejects the map if it has fewer entries than required, and, when default
   * questions are in use, checks that the system list is long enough and that every submitted
   * question is in it. Only then is tcDataBase asked to store the answers. Example: with
   * PCQ.NO_OF_QUES of 3, a two-entry map throws tcNumberOfChallengesMismatchException, while a
   * four-entry map passes, since only a lower bound is checked.
   */
  public void setChallengeValuesForUser(String psUserID, String psPassword, Map phQuestionAnswer)
    throws tcNumberOfChallengesMismatchException, tcAPIException, tcInvalidQuestionException, tcUserAccountInvalidException, tcUserAccountDisabledException, tcPropertyNotFoundException, tcDuplicatePropertyException, tcInvalidLookupException, tcPasswordResetAttemptsExceededException, tcLoginAttemptsExceededException, tcPasswordIncorrectException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUnauthenticatedOperationsBean/setChallengeValuesForUser"));
    
    String msNumQues = null;
    String msUseDefQues = null;
    int miWebClientQuestions = 0;
    
    // Errors from getPropertyValue pass straight through, and Integer.parseInt below runs outside
    // any try, so a non-numeric value surfaces as NumberFormatException.
    msNumQues = getPropertyValue("PCQ.NO_OF_QUES");
    
    msUseDefQues = getPropertyValue("PCQ.USE_DEF_QUES");
    if (Integer.parseInt(msNumQues) > phQuestionAnswer.size())
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/setChallengeValuesForUser", "The number of questions and answers (" + phQuestionAnswer.size() + ") don't match with " + "PCQ.NO_OF_QUES (" + msNumQues + ")"));
      
      throw new tcNumberOfChallengesMismatchException("The number of questions and answers (" + phQuestionAnswer.size() + ") don't match with " + "PCQ.NO_OF_QUES (" + msNumQues + ")");
    }
    // The comparison ignores case, so TRUE, true and True all enable the membership checks; any
    // other value skips them and the questions go to the database unchecked here.
    if (msUseDefQues.equalsIgnoreCase("TRUE"))
    {
      ArrayList moDBQuestions = new ArrayList();
      String[] masSysQuestions = getSystemChallenges();
      miWebClientQuestions = masSysQuestions.length;
      // Example: if PCQ.NO_OF_QUES is 5 and the lookup holds only 3 questions, the user can never
      // give enough answers, so a tcAPIException is thrown before the map is examined.
      if (Integer.parseInt(msNumQues) > miWebClientQuestions)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/setChallengeValuesForUser", "The number of questions in database (" + miWebClientQuestions + ") is fewer than" + " the required questions to answer: PCQ.NO_OF_QUES (" + msNumQues + ")"));
        
        throw new tcAPIException("The number of questions in database (" + miWebClientQuestions + ") is fewer than" + " the required questions to answer: PCQ.NO_OF_QUES (" + msNumQues + ")");
      }
      // The array is copied into a list so contains can be used; matching uses String.equals, so a
      // submitted question must match the lookup text exactly, including case and spacing.
      for (int i = 0; i < miWebClientQuestions; i++) {
        moDBQuestions.add(masSysQuestions[i]);
      }
      Set mkQuestion = phQuestionAnswer.keySet();
      Iterator mitQuestions = mkQuestion.iterator();
      while (mitQuestions.hasNext())
      {
        // Keys are cast to String outside any try, so a non-String key throws ClassCastException
        // to the caller.
        String mskeyName = (String)mitQuestions.next();
        if (!moDBQuestions.contains(mskeyName))
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/setChallengeValuesForUser", "An invalid question was entered. '" + mskeyName + "' is not defined as a valid question."));
          
          throw new tcInvalidQuestionException("An invalid question was entered. '" + mskeyName + "' is not defined as a valid question.");
        }
      }
    }
    tcDataBase moDataBase = null;
    try
    {
      moDataBase = new tcDataBase(getSessionContext(), psUserID);
      moDataBase.setChallengeValuesForUser("test", psUserID, psPassword, phQuestionAnswer);
      moDataBase.setApplicationMode(true);
    }
    catch (tcDataAccessException e)
    {
      // Codes 1062 and 1064 both become tcAPIException carrying e.isDetail, 1070 becomes
      // tcPasswordResetAttemptsExceededException and 1071 tcLoginAttemptsExceededException; 1038
      // and 1053 give the account exceptions as in the other methods.
      switch (e.inExceptionCode)
      {
      case 1038: 
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/setChallengeValuesForUser", "User account is invalid"));
        
        throw new tcUserAccountInvalidException("User account is invalid");
      case 1053: 
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/setChallengeValuesForUser", "User account is disabled"));
        
        throw new tcUserAccountDisabledException("User account is disabled");
      case 1062: 
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/setChallengeValuesForUser", "USR_INVALID_PASSWORD_EXCEPTION " + e.isDetail));
        
        throw new tcAPIException(e.isDetail);
      case 1064: 
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/setChallengeValuesForUser", "GENERIC_EXCEPTION " + e.isDetail));
        
        throw new tcAPIException(e.isDetail);
      case 1070: 
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/setChallengeValuesForUser", "USER_ACCOUNT_LOCKED " + e.isDetail));
        
        throw new tcPasswordResetAttemptsExceededException(e.isDetail);
      case 1071: 
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/setChallengeValuesForUser", "USER_ACCOUNT_SOFT_LOCKED " + e.isDetail));
        
        throw new tcLoginAttemptsExceededException(e.isDetail);
      }
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/setChallengeValuesForUser", "Error occurred during upate of Question/Answer values - Exeption Code: " + tcDataAccessExceptionCodes.getCode(e.inExceptionCode)));
      
      throw new tcAPIException("Error occurred during upate of Question/Answer values - Exeption Code: " + tcDataAccessExceptionCodes.getCode(e.inExceptionCode));
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/setChallengeValuesForUser", e.getMessage()), e);
      
      throw new tcAPIException(e.getMessage());
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUnauthenticatedOperationsBean/setChallengeValuesForUser"));
  }
  
  /**
   * Looks up the code for a column name through tcDataBase. Unlike the other methods, application
   * mode is set before the read. A data-access failure becomes tcAPIException carrying the
   * exception's isDescription rather than its message.
   */
  @Override
  public String getColumnCode(String psColumnName)
    throws tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUnauthenticatedOperationsBean/getColumnCode"));
    
    tcDataBase moDataBase = null;
    String msColumnCode = null;
    try
    {
      moDataBase = new tcDataBase(getSessionContext());
      moDataBase.setApplicationMode(true);
      msColumnCode = moDataBase.getColumnCode("test", psColumnName);
    }
    catch (tcDataAccessException e)
    {
      // Joining with an empty string means a null description is logged as the text null instead
      // of failing.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getColumnCode", "" + e.isDescription));
      
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getColumnCode", e.getMessage()), e);
      
      throw new tcAPIException(e.isDescription);
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getColumnCode", e.getMessage()), e);
      
      throw new tcAPIException(e.getMessage());
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUnauthenticatedOperationsBean/getColumnCode"));
    
    return msColumnCode;
  }
  
  /**
   * Returns the integer from tcDataBase.canUserLogin unchanged; the meaning of each value is set
   * by that method, not here. Any failure becomes tcAPIException built from toString, so its
   * message includes the exception class name.
   */
  public int canUserLogin(String psUser, String psPassword)
    throws tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUnauthenticatedOperationsBean/canUserLogin"));
    int mlLoginResponse = 0;
    tcDataBase moDataBase = null;
    try
    {
      moDataBase = new tcDataBase(getSessionContext(), psUser);
      moDataBase.setApplicationMode(true);
      mlLoginResponse = moDataBase.canUserLogin(psUser, psPassword);
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/canUserLogin", e.toString()));
      
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/canUserLogin", e.getMessage()), e);
      
      throw new tcAPIException(e.toString());
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUnauthenticatedOperationsBean/canUserLogin"));
    
    return mlLoginResponse;
  }
  
  /**
   * Converts to a char array and delegates; a null password throws NullPointerException here,
   * before the audit transaction is started.
   */
  @Deprecated
  public void login(String psUser, String psPassword)
    throws tcLoginException
  {
    login(psUser, psPassword.toCharArray());
  }
  
  /**
   * Authenticates through Authenticate.connect inside an audit transaction named login. Nothing is
   * returned: success means connect returned, and a tcLoginException from connect goes to the
   * caller after the finally block has finished the transaction with false.
   */
  public void login(String psUser, char[] psPassword)
    throws tcLoginException
  {
    boolean finishedNormally = false;
    try
    {
      try
      {
        AuditEngine
          .getAuditEngine(getDataBase())
          .startTransaction(
          "login", "com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean", getDataBase());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      Authenticate auth = new Authenticate();
      
      auth.connect(psUser, psPassword);
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUnauthenticatedOperationsBean/login"));
      
      finishedNormally = true;
    }
    finally
    {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(finishedNormally, getDataBase());
    }
  }
  
  /**
   * Same audit pattern as login, but checks a signature through connectSignature. A null signature
   * fails inside the try, so the transaction is still finished, with false.
   */
  public void signatureLogin(String psUser, String psSignature)
    throws tcLoginException
  {
    boolean finishedNormally = false;
    try
    {
      try
      {
        AuditEngine
          .getAuditEngine(getDataBase())
          .startTransaction(
          "signatureLogin", 
          "com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean", getDataBase());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      Authenticate auth = new Authenticate();
      
      auth.connectSignature(psUser, psSignature.toCharArray());
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUnauthenticatedOperationsBean/signatureLogin"));
      
      finishedNormally = true;
    }
    finally
    {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(finishedNormally, getDataBase());
    }
  }
  
  /**
   * Finds the user's key by login and returns that user's password policy description from
   * tcPasswordUtilities. The login is upper-cased before binding, so the query matches the
   * upper-case form. If no row is found the key stays -1, an error is logged, and -1 is still
   * passed to the policy lookup instead of throwing. Query and dataset failures become
   * tcAPIException naming the user ID.
   */
  public HashMap getUserPasswordPolicyDescription(String msUserId)
    throws tcAPIException
  {
    tcPasswordUtilities passwordUtilities = new tcPasswordUtilities(getDataBase());
    try
    {
      tcDataSet moDataSet = new tcDataSet();
      long userKey = -1L;
      String msQuery = "select usr_key as usrKey from usr where usr_login = ?";
      PreparedStatementUtil pstmt = new PreparedStatementUtil();
      pstmt.setStatement(getDataBase(), msQuery);
      pstmt.setString(1, msUserId.toUpperCase());
      
      pstmt.execute(1);
      moDataSet = pstmt.getDataSet();
      // The column is read by the alias usrKey given in the select, not by the table column name.
      if (!moDataSet.isEmpty()) {
        userKey = moDataSet.getLong("usrKey");
      }
      if (moDataSet.isEmpty()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getUserPasswordPolicyDescription", "No User found with userID" + msUserId));
      }
      return passwordUtilities.getUserPasswordPolicyDescription(userKey);
    }
    catch (tcDataAccessException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getUserPasswordPolicyDescription", "Error occurred while getting user Password Policy description for User with userID" + msUserId));
      
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getUserPasswordPolicyDescription", e.getMessage()), e);
      
      throw new tcAPIException("Error occurred while retrieving password policy description for User with userID" + msUserId);
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getUserPasswordPolicyDescription", "Error occurred while getting user Password Policy description for User with userID" + msUserId));
      
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUnauthenticatedOperationsBean/getUserPasswordPolicyDescription", e.getMessage()), e);
      
      throw new tcAPIException("Error occurred while getting user Password Policy description for User with userID" + msUserId);
    }
  }
  
  /**
   * Works like login but calls connect with the String password and a third argument of false. It
   * is recorded under the same audit transaction name and the same exit log text as login, so the
   * two calls look the same in those records.
   */
  public void checkUserLogin(String psUser, String psPassword)
    throws tcLoginException
  {
    boolean finishedNormally = false;
    try
    {
      try
      {
        AuditEngine
          .getAuditEngine(getDataBase())
          .startTransaction(
          "login", "com.selmedor.xl.ejb.beansimpl.tcUnauthenticatedOperationsBean", getDataBase());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      Authenticate auth = new Authenticate();
      
      auth.connect(psUser, psPassword, false);
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUnauthenticatedOperationsBean/login"));
      
      finishedNormally = true;
    }
    finally
    {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(finishedNormally, getDataBase());
    }
  }
}
