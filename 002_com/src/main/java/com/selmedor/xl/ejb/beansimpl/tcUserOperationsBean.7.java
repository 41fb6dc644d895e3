package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcDuplicatePropertyException;
import Thor.API.Exceptions.tcInvalidQuestionException;
import Thor.API.Exceptions.tcNumberOfChallengesMismatchException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Exceptions.tcQuestionsNotDefinedException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.Operations.tcPropertyOperationsIntf;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPCQ;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.tcUtilityFactoryInternal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.ejb.SessionBean;
import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

@SuppressWarnings("unchecked")
public class tcUserOperationsBean extends tcBaseUtility implements SessionBean, tcUserOperationsIntf {

    private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");

	 public tcResultSet findAllUsers(Map phAttributeList)
	    throws tcAPIException
	  {
	    tcDataSet moDataSet = null;
	    try {
	      HashMap entityMap = get11gMapping(phAttributeList, Entities.USER);
	      SearchCriteria search = get_11g_SearchCriteria(entityMap, null);
	      if (search != null) {
	        UserManager userManager = (UserManager)Platform.getService(UserManager.class);
	        List<User> searchResult = null;
	        try {
	          searchResult = userManager.search(search, null, null);
	        } catch (AccessDeniedException e) {
	          throw new tcAPIException("Error occurred while finding users.");
	        } catch (UserSearchException e) {
	          throw new tcAPIException(e.getMessage());
	        }
	        if ((searchResult != null) && (searchResult.size() > 0)) {
	          moDataSet = getDataSet(new ArrayList(searchResult), null, Entities.USER);
	        }
	      }
	      if (moDataSet != null) {
	        return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
	      }
	      moDataSet = getEmptyDataSet(null, null, Entities.USER);
	      return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
	    }
	    catch (tcAPIException e) {
	      throw new tcAPIException("Error occurred while finding users.");
	    }
	  }


	  public void setChallengeValuesForSelf(Map phQuestionAnswer)
	                                        throws tcNumberOfChallengesMismatchException, tcAPIException, tcInvalidQuestionException {
	      setChallengeValuesForSelfData(getMapping(phQuestionAnswer));
	  }

	  private void setChallengeValuesForSelfData(tcMapping[] paoQuestionAnswer)
	                                             throws tcNumberOfChallengesMismatchException, tcAPIException, tcInvalidQuestionException {
	    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData"));
	    tcPropertyOperationsIntf moProperty = null;
	    tcLookupOperationsIntf moLookup = null;
	    Object moUtilObj = null;
	    String msNumQues = null;
	    String msUseDefQues = null;
	    String msQuery = null;
	    tcDataSet moDataSet = new tcDataSet();
	    tcPCQ moPCQ = null;
	    tcResultSet moQuestionResultSet = null;
	    String moQuestion = null;
	    ArrayList moDBQuestions = null;
	    Map moQandA = getMap(paoQuestionAnswer);
	    Iterator it;
	    int miWebClientQuestions = 0;
	    try{
	        // Get the property values of PCQ.NO_OF_QUES and PCQ.USE_DEF_QUES
	        moUtilObj = tcUtilityFactoryInternal.getUtilityBasedOnAssertion(getDataBase(), "Thor.API.Operations.tcPropertyOperationsIntf");
	        moProperty = (tcPropertyOperationsIntf)moUtilObj;
	        msNumQues = moProperty.getPropertyValue("PCQ.NO_OF_QUES");
	        msUseDefQues = moProperty.getPropertyValue("PCQ.USE_DEF_QUES");

	        moProperty.close();

	        // Check the # of questions entered is what we need
	        if (Integer.parseInt(msNumQues) > paoQuestionAnswer.length) {
	          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "The number of questions and answers (" + paoQuestionAnswer.length + ") don't match with PCQ.NO_OF_QUES (" + msNumQues + ")"));
	          throw new tcNumberOfChallengesMismatchException("The number of questions and answers (" + paoQuestionAnswer.length + ") don't match with PCQ.NO_OF_QUES (" + msNumQues + ")");
	        }

	        // Validate the questions entered against defined questions in DB if PCQ.USE_DEF_QUES is 'TRUE'
	        if (msUseDefQues.equals("TRUE")) {
	          moDBQuestions = new ArrayList();
	          moUtilObj = tcUtilityFactoryInternal.getUtilityBasedOnAssertion(getDataBase(), "Thor.API.Operations.tcLookupOperationsIntf");
	          moLookup = (tcLookupOperationsIntf)moUtilObj;
	          moQuestionResultSet = moLookup.getLookupValues("Lookup.WebClient.Questions");
	          miWebClientQuestions = moQuestionResultSet.getRowCount();

	          // Check the # of questions in DB is sufficient for answering
	          if (Integer.parseInt(msNumQues) > miWebClientQuestions) {
	            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "The number of questions in database (" + miWebClientQuestions + ") is fewer than the required questions to answer: " + "PCQ.NO_OF_QUES (" + msNumQues + ")"));
	            throw new tcAPIException("The number of questions in database (" + miWebClientQuestions + ") is fewer than the required questions to answer: " + "PCQ.NO_OF_QUES (" + msNumQues + ")");
	          }
	          // Put the questions into an Arraylist from the tcResultSet
	          for (int i = 0; i < miWebClientQuestions; i++) {
	            moQuestionResultSet.goToRow(i);
	            moDBQuestions.add(moQuestionResultSet.getStringValue("Lookup Definition.Lookup Code Information.Code Key"));
	          }

	          for (int i = 0; i < paoQuestionAnswer.length; i++) {
	            if (!moDBQuestions.contains(paoQuestionAnswer[i].name)) {
	              AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "An invalid question was entered. '" + paoQuestionAnswer[i].name + "' is not defined as a valid question."));
	              throw new tcInvalidQuestionException("An invalid question was entered. '" + paoQuestionAnswer[i].name + "' is not defined as a valid question.");
	            }
	          }

	          moLookup.close();
	        }

	        msQuery = "select pcq_key, pcq_question, pcq_answer, pcq_rowver from pcq where usr_key = " +
	        getDataBase().getUser();

	        moDataSet.setQuery(getDataBase(), msQuery);
	        moDataSet.executeQuery();

	        // Update the answers of questions already defined for the user and remove the non-used questions
	        if (moDataSet.getRowCount() > 0) {
	          for (int i = 0; i < moDataSet.getRowCount(); i++) {
	            moDataSet.goToRow(i);
	            moPCQ = new tcPCQ((tcOrbServerObject)getDataBase(), moDataSet.getString("pcq_key"), getDataBase().getUser(), moDataSet.getByteArray("pcq_rowver"));

	            if (moQandA.containsKey(moDataSet.getString("pcq_question"))) {
	              // Answer this question
	              clearErrors();
	              moPCQ.addErrorReceiver(this);
	              moPCQ.setString("pcq_answer", (String)moQandA.get(moDataSet.getString("pcq_question")));
	              if (!moPCQ.save()) {
	                tcError[] maoErrors = moPCQ.getErrors();
	                tcError[] maoRejections = moPCQ.getRejections();
	                moPCQ.removeErrorReceiver(this);
	                if (maoErrors.length > 0) {
	                  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "maoErrors:" + maoErrors[0].isDescription));
	                  throw new tcAPIException(maoErrors[0].isDescription);
	                }
	                if (maoRejections.length > 0) {
	                  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "maoRejections:" + maoRejections[0].isDescription));
	                  throw new tcAPIException(maoRejections[0].isDescription);
	                }
	                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred while updating question and answers for '" + getDataBase().getUser() + "'"));
	                throw new tcAPIException(new StringBuilder().append("Error occurred while updating question and answers for '").append(getDataBase().getUser()).append("'").toString());
	              }
	              // remove the question from the map of questions to be updated
	              moQandA.remove(moDataSet.getString("pcq_question"));
	              moPCQ.removeErrorReceiver(this);
	            } else {
	              moPCQ.delete();
	            }
	          }
	        }
	        // Add questions that needs to be set from the updated list
	        Set moQuestions = moQandA.keySet();
	        it = moQuestions.iterator();
	        while (it.hasNext()) {
	          moQuestion = (String)it.next();
	          moPCQ = new tcPCQ((tcOrbServerObject)getDataBase(), null, getDataBase().getUser(), new byte[0]);

	          clearErrors();
	          moPCQ.addErrorReceiver(this);
	          moPCQ.setString("pcq_question", moQuestion);
	          moPCQ.setString("pcq_answer", (String)moQandA.get(moQuestion));
	          moPCQ.setInt("usr_key", Integer.parseInt(getDataBase().getUser()));

	          if (!moPCQ.save()) {
	            tcError[] maoErrors = moPCQ.getErrors();
	            tcError[] maoRejections = moPCQ.getRejections();
	            moPCQ.removeErrorReceiver(this);
	            if (maoErrors.length > 0) {
	              AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "maoErrors:" + maoErrors[0].isDescription));
	              throw new tcAPIException(maoErrors[0].isDescription);
	            }
	            if (maoRejections.length > 0) {
	              AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "maoRejections:" + maoRejections[0].isDescription));
	              throw new tcAPIException(maoRejections[0].isDescription);
	            }
	            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred while updating question and answers for '" + getDataBase().getUser() + "'"));
	            throw new tcAPIException(new StringBuilder().append("Error occurred while updating question and answers for '").append(getDataBase().getUser()).append("'").toString());
	          } else {
	            moPCQ.removeErrorReceiver(this);
	          }
	        }
	      } catch (tcClientDataAccessException e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "Error getting current user."));
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw new tcAPIException("Error getting current user.");
	      } catch (tcDataAccessException e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw new tcAPIException(e.isDescription);
	      } catch (tcDataSetException e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred while getting PCQ for user."));
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw new tcAPIException("Error occurred while getting PCQ for user.");
	      } catch (tcDuplicatePropertyException e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred (Duplicate) while getting property PCQ.NO_OF_QUES."));
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw new tcAPIException("Error occurred (Duplicate) while getting property PCQ.NO_OF_QUES.");
	      } catch (tcPropertyNotFoundException e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred (Not Found) while getting property PCQ.NO_OF_QUES."));
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw new tcAPIException("Error occurred (Not Found) while getting property PCQ.NO_OF_QUES.");
	      } catch (tcAPIException e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw e;
	      } catch (tcNumberOfChallengesMismatchException e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw e;
	      } catch (tcInvalidQuestionException e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw e;
	      } catch (tcColumnNotFoundException e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw new tcAPIException(e.isMessage);
	      } catch (Exception e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "Unexpected error"));
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw new tcAPIException(new StringBuilder().append("Unexpected error: ").append(e.toString()).toString());
	      }

	  }

	 public tcResultSet getChallengeValuesForSelf()
	                                   throws tcAPIException, tcQuestionsNotDefinedException {
	       return new tcMetaDataSet(getChallengeValuesForSelfData(), getDataBase());
	   }


	 private tcDataSetData getChallengeValuesForSelfData()
	  throws tcAPIException, tcQuestionsNotDefinedException
	  {
	    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData"));
	    tcDataSet moDataSet = new tcDataSet();
	    try {
	      String msQuery = "select pcq_key, usr_key, pcq_question, pcq_answer, pcq_update, pcq_updateby, " +
	                       "pcq_rowver, pcq_note, pcq_create, pcq_createby " +
	                       "from pcq where usr_key = " +
	                       getDataBase().getUser();
	      moDataSet.setQuery(getDataBase(), msQuery);
	      moDataSet.executeQuery();

	      if (moDataSet.getRowCount() == 0) {
	        AccountMgmtLogger.debug(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData", "no questions found for '" + getDataBase().getUser() + "'."));
	        throw new tcQuestionsNotDefinedException("no questions found for '" + getDataBase().getUser() + "'.");
	      }
	    } catch (tcClientDataAccessException e) {
	      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData", "Error getting current user."));
	      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData", e.getMessage()), e);
	      throw new tcAPIException("Error getting current user.");
	    } catch (tcDataAccessException e) {
	      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData", e.getMessage()), e);
	      throw new tcAPIException(e.isDescription);
	    } catch (tcDataSetException e) {
	      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData", "Error occurred while getting PCQ for user."));
	      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData", e.getMessage()), e);
	      throw new tcAPIException("Error occurred while getting PCQ for user.");
	    }
	    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData"));
	    return moDataSet.getDataSetData();
	  }

	  public tcResultSet getChallengeValuesForUser(long userKey) throws tcAPIException, tcQuestionsNotDefinedException, tcUserNotFoundException {
	      return new tcMetaDataSet(getChallengeValuesForUserData(userKey), getDataBase());
	    }

	 // Only members of the System Administrators group may read another user's questions
	 private tcDataSetData getChallengeValuesForUserData(long userKey) throws tcAPIException,
	  tcQuestionsNotDefinedException, tcUserNotFoundException
	  {
	    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData"));
	    tcDataSet moDataSet = new tcDataSet();
	    try {
	      String adminQuery = "select usg.usr_key " +
	                            "from usg, ugp where ugp.ugp_name = 'SYSTEM ADMINISTRATORS' " +
	                            "and usg.usr_key = " + getDataBase().getUser() + " and " +
	                            "usg.ugp_key = ugp.ugp_key";

	      moDataSet.setQuery( getDataBase(), adminQuery );
	      moDataSet.executeQuery();

	      if (moDataSet.getRowCount() == 0) {
	        throw new tcAPIException("User " + getDataBase().getUserLogin() + " is not a member of " +
	                                 "System Administrators group");
	      }
	      String userQuery = "select usr_key from usr where usr_key = " + userKey;
	      tcDataSet dataset = new tcDataSet();
	      dataset.setQuery(getDataBase(), userQuery);
	      dataset.executeQuery();
	      if ( dataset.getRowCount() == 0) {
	        throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
	      }
	      String msQuery = "select pcq_key, usr_key, pcq_question, pcq_answer, pcq_update, pcq_updateby, " +
	                       "pcq_rowver, pcq_note, pcq_create, pcq_createby " +
	                       "from pcq where usr_key = " +
	                       userKey;
	      moDataSet.setQuery(getDataBase(), msQuery);
	      moDataSet.executeQuery();

	      if (moDataSet.getRowCount() == 0) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForUserData", "no questions found for '" + getDataBase().getUser() + "'."));
	        throw new tcQuestionsNotDefinedException("no questions found for '" + userKey + "'.");
	      }
	    } catch (tcClientDataAccessException e) {
	      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForUserData", e.getMessage()), e);
	      throw new tcAPIException("Error getting current user.");
	    } catch (tcDataAccessException e) {
	      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForUserData", e.getMessage()), e);
	      throw new tcAPIException(e.isDescription);
	    } catch (tcDataSetException e) {
	      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForUserData", e.getMessage()), e);
	      throw new tcAPIException("Error occurred while getting PCQ for user.");
	    }
	    return moDataSet.getDataSetData();
	  }



	  public boolean compareChallengeValuesForSelf(Map phQuestionAnswer) throws tcNumberOfChallengesMismatchException, tcAPIException {
	      return compareChallengeValuesForSelfData(getMapping(phQuestionAnswer));
	  }

}
