/*
 * Backs forgot-password: search loads the challenge questions for one user login into an adapter
 * bean, and update sends that bean's questions, answers and new password to the unauthenticated
 * self-service to reset the password. Each of these two methods fetches the service from
 * OIMClientFactory per call, and service failures leave as OIMRuntimeException. create and delete
 * only log, exists returns false and lookup returns null.
 */
package oracle.iam.ui.common.model.forgotpassword;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.selfservice.uself.uselfmgmt.api.UnauthenticatedSelfService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class ForgotPasswordDataProvider extends AbstractDataProvider<ForgotPasswordAdapterBean>{
	private static final long serialVersionUID = 1L;
	private static ADFLogger logger = LoggerUtils.createLogger();

	@Override
    public void create(ForgotPasswordAdapterBean e){
        //No functionality
		logger.info(this.getClass() + "::create");
    }

	@Override
    public void update(ForgotPasswordAdapterBean e) {
		logger.info(this.getClass() + "::update");
		
		try {
			//creating question answer map
			Map<String, Object> queAns = new HashMap<String, Object>();
			// The first three pairs go in without checks, even when null or empty. Because the map
			// is keyed by question text, two slots with the same question keep only the later
			// answer: if question1 and question2 are both "Q", answer2 is sent.
			queAns.put(e.getQuestion1(), e.getAnswer1());
			queAns.put(e.getQuestion2(), e.getAnswer2());
			queAns.put(e.getQuestion3(), e.getAnswer3());
			
			// Pairs four to ten are added only when both the question and the answer are non-null
			// and non-empty, so unused slots are left out of the map.
			if (e.getQuestion4() != null && e.getQuestion4().length() != 0 &&
				e.getAnswer4() != null && e.getAnswer4().length() != 0) {
					queAns.put(e.getQuestion4(), e.getAnswer4());
			}
			if (e.getQuestion5() != null && e.getQuestion5().length() != 0&& 
					e.getAnswer5() != null && e.getAnswer5().length() != 0) {
						queAns.put(e.getQuestion5(), e.getAnswer5());
				}
			if (e.getQuestion6() != null && e.getQuestion6().length() != 0&& 
					e.getAnswer6() != null && e.getAnswer6().length() != 0) {
						queAns.put(e.getQuestion6(), e.getAnswer6());
				}
			if (e.getQuestion7() != null && e.getQuestion7().length() != 0&& 
					e.getAnswer7() != null && e.getAnswer7().length() != 0) {
						queAns.put(e.getQuestion7(), e.getAnswer7());
				}
			if (e.getQuestion8() != null && e.getQuestion8().length() != 0&& 
					e.getAnswer8() != null && e.getAnswer8().length() != 0) {
						queAns.put(e.getQuestion8(), e.getAnswer8());
				}
			if (e.getQuestion9() != null && e.getQuestion9().length() != 0&& 
					e.getAnswer9() != null && e.getAnswer9().length() != 0) {
						queAns.put(e.getQuestion9(), e.getAnswer9());
				}
			if (e.getQuestion10() != null && e.getQuestion10().length() != 0&& 
					e.getAnswer10() != null && e.getAnswer10().length() != 0) {
						queAns.put(e.getQuestion10(), e.getAnswer10());
				}
			
			logger.info("Getting Unauthenticated Service from OIM Factory.");
			UnauthenticatedSelfService selfService =  OIMClientFactory.getUnauthenticatedSelfService();
			// A null password makes toCharArray throw, and the catch below wraps that too.
			boolean success = selfService.resetPassword(e.getUserLogin(), queAns, e.getPassword().toCharArray());
			logger.info(this.getClass() + "::update Resetpassword Success " + String.valueOf(success));
			if (!success) {
				throw new IllegalStateException("Password reset was not accepted for the user.");
			}
		} catch(Exception ex) {
			// Every failure, including a false result, surfaces only through this wrap.
			logger.log(logger.ERROR, "Exception occurred while updating the password: " + ex);
			throw new OIMRuntimeException(ex);
		}		
    }
	
    @Override
    public void delete(ForgotPasswordAdapterBean e) {
    	//No functionality
    	logger.info(this.getClass() + "::delete");
    }
	
    @Override
    public boolean exists(ForgotPasswordAdapterBean e) {
		logger.info(this.getClass() + "::exists");
		// exists always reports false, whatever the bean holds.
		return false;
    }

    @Override
    public ForgotPasswordAdapterBean lookup(ForgotPasswordAdapterBean mab) {
		logger.info(this.getClass() + "::lookup");
		return null;
    }
	
    public List<ForgotPasswordAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams)
    {
		logger.info(this.getClass() + "::search");

		List<ForgotPasswordAdapterBean> forgotBeanList = new ArrayList<ForgotPasswordAdapterBean>();
		// The login comes from the search criteria value named "userLoginParameter".
		String userLogin = (String) getCriteriaValue(searchCriteria, "userLoginParameter");
		
		logger.info("Getting Unauthenticated Service from OIM Factory.");
		UnauthenticatedSelfService selfService =  OIMClientFactory.getUnauthenticatedSelfService();
		ForgotPasswordAdapterBean forgotBean = new ForgotPasswordAdapterBean();
		forgotBean.setUserLogin(userLogin);
		
		// With no login the service is never queried and an empty list is returned.
		if (userLogin != null) {
			try {
				//Checking if there are any challenge questions with the userLogin
				String [] questions = selfService.getChallengeQuestions(userLogin);
								
				//If no questions are associated with User, the bean is returned without questions
				if (questions == null || questions.length == 0) {
					//ignore
				} else {
					// Any exception in this try block, including one thrown by createBean, sends
					// control to the system-question fallback.
					forgotBean = createBean(questions, forgotBean);
				}
				 
				forgotBeanList.add(forgotBean);
				logger.info("Following questions found : " + forgotBeanList);
			} catch(Exception e) {
				//falling back to the system challenge questions
				try {
					// The fallback bean keeps the user login already set, but its questions come
					// from the system-wide list.
					String[] questions = selfService.getSystemChallengeQuestions();
					
					if (questions == null || questions.length == 0) {
						//ignore
					} else {
						forgotBean = createBean(questions, forgotBean);
					}
					
					forgotBeanList.add(forgotBean);
				} catch(Exception ex) {
					logger.log(logger.ERROR, "Forgot Password Exception : " + e);
					// Only when the fallback fails as well does the search throw, and no bean is
					// returned.
					throw new OIMRuntimeException(ex);
				}
			}
		}
        // The list holds at most one bean, and none when the login was null.
        return forgotBeanList;
    }
	
	/**
	 * Fills question slots in array order and returns the same bean it was given. At least three
	 * entries are needed, and entries past the tenth are ignored. With five questions, slots one
	 * to five are set and slots six to ten are left unchanged.
	 */
	private ForgotPasswordAdapterBean createBean(String [] questions, ForgotPasswordAdapterBean bean) {
		bean.setQuestion1(questions[0]);
		bean.setQuestion2(questions[1]);
		bean.setQuestion3(questions[2]);
		
		if (questions.length >= 4) {
			logger.info("Adding question 4 :: " + questions[3]);
			bean.setQuestion4(questions[3]);
		}
		
		if (questions.length >= 5) {
			bean.setQuestion5(questions[4]);
		}
		
		if (questions.length >= 6) {
			bean.setQuestion6(questions[5]);
		}
		
		if (questions.length >= 7) {
			bean.setQuestion7(questions[6]);
		}
		
		if (questions.length >= 8) {
			bean.setQuestion8(questions[7]);
		}
		
		if (questions.length >= 9) {
			bean.setQuestion9(questions[8]);
		}
		
		if (questions.length >= 10) {
			bean.setQuestion10(questions[9]);
		}
		
		return bean;
	}
}
