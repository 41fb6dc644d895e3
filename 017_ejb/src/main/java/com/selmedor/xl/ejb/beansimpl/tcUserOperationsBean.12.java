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
import Thor.API.tcUtilityFactory;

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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javax.ejb.SessionBean;

public class tcUserOperationsBean extends tcBaseUtility implements SessionBean, tcUserOperationsIntf
{
	private static Logger AccountMgmtLogger								= Logger.getLogger( "Xellerate.AccountManagement" );
	private void setChallengeValuesForSelfData(tcMapping[] mappings) throws tcNumberOfChallengesMismatchException, tcAPIException, tcInvalidQuestionException
		{
				AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData"));
				String query = null;
				String strNoOfQues = null;
				String strUseDefQues = null;
				tcDataSet target = new tcDataSet();

				Map fixMap = getMap(mappings);



				try {

						// Number of question check
					tcPropertyOperationsIntf opProperty = (tcPropertyOperationsIntf)tcUtilityFactory.getUtility(getDataBase() , "Thor.API.Operations.tcPropertyOperationsIntf");
					strNoOfQues = opProperty.getPropertyValue("PCQ.NO_OF_QUES");
					strUseDefQues = opProperty.getPropertyValue("PCQ.USE_DEF_QUES");

					opProperty.close();


					if ((Integer.parseInt(strNoOfQues) > mappings.length) ) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "The number of questions and answers (" + mappings.length + ") don't match with PCQ.NO_OF_QUES (" + strNoOfQues +")"));
						throw new tcNumberOfChallengesMismatchException("The number of questions and answers (" + mappings.length + ") don't match with PCQ.NO_OF_QUES (" + strNoOfQues +")");
					}// end if the number of question is different


					if (strUseDefQues.equals("TRUE")) {
						ArrayList tmpArrQuestions = new ArrayList();

							// checking of the questions
						tcLookupOperationsIntf opLookup = (tcLookupOperationsIntf)tcUtilityFactory.getUtility(getDataBase() , "Thor.API.Operations.tcLookupOperationsIntf");
						tcResultSet rsQuestions = opLookup.getLookupValues("Lookup.WebClient.Questions");
						int questionCount = rsQuestions.getRowCount();


						if ( (Integer.parseInt(strNoOfQues)) > questionCount ) {
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "The number of questions in database (" + questionCount + ") is fewer than the required questions to answer: PCQ.NO_OF_QUES (" + strNoOfQues +")"));
							throw new tcAPIException("The number of questions in database (" + questionCount + ") is fewer than the required questions to answer: PCQ.NO_OF_QUES (" + strNoOfQues +")");
						}// end compare number of questions






							// get the default questions
						for (int i = 0; (i < questionCount); i++) {
							rsQuestions.goToRow(i);
							tmpArrQuestions.add(rsQuestions.getStringValue("Lookup Definition.Lookup Code Information.Code Key"));
						}// end adding the questions


							// compare the questions
						for ( int arrIt = 0; ( arrIt < mappings.length ); arrIt++) {
							if ( !tmpArrQuestions.contains( mappings[arrIt].name ) ) {
								AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "An invalid question was entered. '" + mappings[arrIt].name + "' is not defined as a valid question."));
								throw new tcInvalidQuestionException("An invalid question was entered. '" + mappings[arrIt].name + "' is not defined as a valid question.");
							}// end get question value
						}// end compare questions


						opLookup.close();
					}// end if use.def.ques = true


					query = "select pcq_key, pcq_question, pcq_answer, pcq_rowver from pcq where usr_key = " + getDataBase().getUser();
					target.setQuery(getDataBase(), query);
					target.executeQuery();

					if (target.getRowCount() > 0) {

						for (int iter = 0; (iter < target.getRowCount()); iter++) {
							target.goToRow(iter);

							tcPCQ pcqSpecific = new tcPCQ((tcOrbServerObject)getDataBase(), target.getString("pcq_key"), getDataBase().getUser(), target.getByteArray("pcq_rowver"));


							if (fixMap.containsKey( target.getString("pcq_question") )) {
								clearErrors();
									pcqSpecific.addErrorReceiver(this);

									pcqSpecific.setString("pcq_answer", (String)fixMap.get(target.getString("pcq_question")));

									if (pcqSpecific.save() == false) {

										tcError[] maoErrors = pcqSpecific.getErrors();
										tcError[] maoRejections = pcqSpecific.getRejections();
										pcqSpecific.removeErrorReceiver(this);

										if (maoErrors.length > 0) {
											AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "maoErrors:" + maoErrors[0].isDescription));
											throw new tcAPIException(maoErrors[0].isDescription);
										}
										else if (maoRejections.length > 0) {
											AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "maoRejections:" + maoRejections[0].isDescription));
											throw new tcAPIException(maoRejections[0].isDescription);
										}
										AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred while updating question and answers for '" + getDataBase().getUser() + "'"));
										throw new tcAPIException("Error occurred while updating question and answers for '" + getDataBase().getUser() + "'");

									}
									fixMap.remove(target.getString("pcq_question"));
									pcqSpecific.removeErrorReceiver(this);
							}
							else {

								pcqSpecific.delete();
							}

						}
					}



					Set keySet = fixMap.keySet();
					Iterator i = keySet.iterator();

					while ( i.hasNext() ) {

						String questionKey = (String)i.next();
						tcPCQ pcqSpecific = new tcPCQ((tcOrbServerObject)getDataBase(), null, getDataBase().getUser(), new byte[0] );

						clearErrors();

						pcqSpecific.addErrorReceiver(this);
						pcqSpecific.setString("pcq_question", questionKey);
						pcqSpecific.setString("pcq_answer", (String)fixMap.get(questionKey));
						pcqSpecific.setInt("usr_key", Integer.parseInt(getDataBase().getUser()));

						if (pcqSpecific.save() == false) {

							tcError[] maoErrors = pcqSpecific.getErrors();
							tcError[] maoRejections = pcqSpecific.getRejections();
							pcqSpecific.removeErrorReceiver(this);

							if (maoErrors.length > 0) {
								AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "maoErrors:" + maoErrors[0].isDescription));
								throw new tcAPIException(maoErrors[0].isDescription);
							}
							else if (maoRejections.length > 0) {
								AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "maoRejections:" + maoRejections[0].isDescription));
								throw new tcAPIException(maoRejections[0].isDescription);
							}
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred while updating question and answers for '" + getDataBase().getUser() + "'"));
							throw new tcAPIException("Error occurred while updating question and answers for '" + getDataBase().getUser() + "'");
						}// end if saving failed

						pcqSpecific.removeErrorReceiver(this);
					}			//end while


					return;
				}// endof try
				catch (tcClientDataAccessException e) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "Error getting current user."));
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
						throw new tcAPIException("Error getting current user.");
				}
				catch (tcDataAccessException que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw new tcAPIException(que.isDescription);
				}
				catch (tcDataSetException que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred while getting PCQ for user."));
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw new tcAPIException("Error occurred while getting PCQ for user.");
				}

				catch (tcDuplicatePropertyException que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred (Duplicate) while getting property PCQ.NO_OF_QUES."));
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw new tcAPIException("Error occurred (Duplicate) while getting property PCQ.NO_OF_QUES.");
				}// end of tcDuplicate..
				catch (tcPropertyNotFoundException que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred (Not Found) while getting property PCQ.NO_OF_QUES."));
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw new tcAPIException("Error occurred (Not Found) while getting property PCQ.NO_OF_QUES.");
				}// end of tcPropertyNot...

				catch (tcAPIException que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw que;
				}// end of tcAPIException
				catch (tcNumberOfChallengesMismatchException que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw que;
				}
				catch (tcInvalidQuestionException que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw que;
				}
				catch (tcColumnNotFoundException que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw new tcAPIException(que.isMessage);
				}// end of tcColumnNot...
				catch (Exception que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "Unexpected error"));
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw new tcAPIException("Unexpected error: " + que.toString());
				}
		}// end of setChallengeValuesForSelfData



		public tcResultSet getChallengeValuesForSelf() throws tcAPIException, tcQuestionsNotDefinedException
		{
			return new tcMetaDataSet(getChallengeValuesForSelfData(), getDataBase());
		}


		private tcDataSetData getChallengeValuesForSelfData() throws tcAPIException, tcQuestionsNotDefinedException
		{
			AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData"));
			tcDataSet dsChallengeValues = new tcDataSet();
			String query = null;

			try
			{
				query = "select pcq_key, usr_key, pcq_question, pcq_answer, pcq_update, pcq_updateby, pcq_rowver, pcq_note, pcq_create, pcq_createby from pcq where usr_key = " + getDataBase().getUser();

				dsChallengeValues.setQuery(getDataBase(), query);
				dsChallengeValues.executeQuery();


				if (dsChallengeValues.getRowCount() == 0)
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData", "no questions found for '" + getDataBase().getUser() + "'."));
					throw new tcQuestionsNotDefinedException("no questions found for '" + getDataBase().getUser() + "'.");
				}
			}
			catch (tcClientDataAccessException e)
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData", "Error getting current user."));
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData", e.getMessage()), e);
				throw new tcAPIException("Error getting current user.");
			}
			catch (tcDataAccessException que)
		{
			        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData", que.getMessage()), que);
			        throw new tcAPIException(que.isDescription);
		}// end of tcDataAccessException
			catch (tcDataSetException que) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData", "Error occurred while getting PCQ for user."));
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData", que.getMessage()), que);
					throw new tcAPIException("Error occurred while getting PCQ for user.");
			}

			AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData"));

			return dsChallengeValues.getDataSetData();
		}// end of getChallengeValuesForSelfData




		public tcResultSet getChallengeValuesForUser(long usrKey) throws tcAPIException, tcQuestionsNotDefinedException, tcUserNotFoundException
		{
			return new tcMetaDataSet(getChallengeValuesForUserData(usrKey), getDataBase());
		}



		private tcDataSetData getChallengeValuesForUserData(long usrKey) throws tcAPIException, tcQuestionsNotDefinedException, tcUserNotFoundException
		{
			AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData"));

			tcDataSet dsChallengeValues = new tcDataSet();

			String query = null;


			try
			{
				query = "select usg.usr_key from usg, ugp where ugp.ugp_name = 'SYSTEM ADMINISTRATORS' and usg.usr_key = " + getDataBase().getUser() + " and usg.ugp_key = ugp.ugp_key";

				dsChallengeValues.setQuery(getDataBase(), query);
				dsChallengeValues.executeQuery();

				if (dsChallengeValues.getRowCount() == 0)
				{
					throw new tcAPIException("User " + getDataBase().getUserLogin() + " is not a member of System Administrators group");
				}


				query = "select usr_key from usr where usr_key = " + usrKey;

				tcDataSet dsCheckUser = new tcDataSet();

				dsCheckUser.setQuery(getDataBase(), query);
				dsCheckUser.executeQuery();

				if (dsCheckUser.getRowCount() == 0)
			{
					throw new tcUserNotFoundException("User with key '" + usrKey + "' does not exist.");
				}


				query = "select pcq_key, usr_key, pcq_question, pcq_answer, pcq_update, pcq_updateby, pcq_rowver, pcq_note, pcq_create, pcq_createby from pcq where usr_key = " + usrKey;

				dsChallengeValues.setQuery(getDataBase(), query);
				dsChallengeValues.executeQuery();


				if (dsChallengeValues.getRowCount() == 0)
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForUserData", "no questions found for '" + getDataBase().getUser() + "'."));
					throw new tcQuestionsNotDefinedException("no questions found for '" + usrKey + "'.");
				}
			}
						catch (tcClientDataAccessException e) {
								AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForUserData", e.getMessage()), e);
								throw new tcAPIException("Error getting current user.");
						}
			catch (tcDataAccessException que) {
								AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForUserData", que.getMessage()), que);
								throw new tcAPIException(que.isDescription);
										}// end of tcDataAccessException
						catch (tcDataSetException que) {
								AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForUserData", que.getMessage()), que);
								throw new tcAPIException("Error occurred while getting PCQ for user.");
						}

			return dsChallengeValues.getDataSetData();

		}		//end of getChallengeValuesForUserData


		public boolean compareChallengeValuesForSelf(Map map) throws tcNumberOfChallengesMismatchException, tcAPIException {
			return compareChallengeValuesForSelfData(getMapping(map));
		}
}
