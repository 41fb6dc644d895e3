/*
 * Data provider for first-login beans whose create step only logs what the submitted action
 * changed. It logs a password change, and it logs a challenge change when any question or answer
 * is present, forcing is off, the OIM.DisableChallengeQuestions property is false and the action
 * names challenges. Both flags come from unauthenticated property reads on the cached services.
 * update, delete, exists, lookup and search only log, then return nothing, false, null or an empty
 * list.
 */
package oracle.iam.ui.common.model.firstlogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class FirstLoginDataProvider extends AbstractDataProvider<FirstLoginAdapterBean> {

	private static ADFLogger logger = LoggerUtils.createLogger();
	private static final long serialVersionUID = 7626043411303011479L;

		@Override
		public void create(FirstLoginAdapterBean firstLoginAdapterBean) {			
			logger.info("Create Method :: " + getClass());
			logger.info("userkey:" + firstLoginAdapterBean.getUserKey());
			OIMClientFactory.getAuthenticatedSelfService();
			// The force flag is read before the try, so a failure here propagates as it is rather
			// than wrapped in OIMRuntimeException; the Boolean is unboxed in the condition below.
			Boolean forceSetChallenges = isForceSetChallengeQustions();
			Map<String, Object> quesAnsMap = new HashMap<String, Object>();
			// Questions are the keys, so two equal questions keep only the later answer, and a
			// null question is accepted as a HashMap key.
			quesAnsMap.put(firstLoginAdapterBean.getQuestion1(), firstLoginAdapterBean.getAnswer1());
			quesAnsMap.put(firstLoginAdapterBean.getQuestion2(), firstLoginAdapterBean.getAnswer2());
			quesAnsMap.put(firstLoginAdapterBean.getQuestion3(), firstLoginAdapterBean.getAnswer3());
			try {
					// A null action makes equalsIgnoreCase throw, and the catch below wraps that
					// in OIMRuntimeException; any action other than setchallenges counts as a
					// password change.
					if(!firstLoginAdapterBean.getAction().equalsIgnoreCase("setchallenges"))
						logger.info("User password Changed");
						
				if((firstLoginAdapterBean.getQuestion1()!= null || firstLoginAdapterBean.getAnswer1()!= null || 
						firstLoginAdapterBean.getQuestion2()!= null || firstLoginAdapterBean.getAnswer2()!= null || 
						firstLoginAdapterBean.getQuestion3()!= null || firstLoginAdapterBean.getAnswer3()!= null) && !forceSetChallenges){
					// Actions are matched ignoring case, and only these three values log the
					// challenge change.
					if(!isOAAMIntegrated() && (firstLoginAdapterBean.getAction().equalsIgnoreCase("changepwdandsetchallenges") || firstLoginAdapterBean.getAction().equalsIgnoreCase("pwdexpiredandsetchallenges") ||
						firstLoginAdapterBean.getAction().equalsIgnoreCase("setchallenges")))
						logger.info("User ChallengeValues Changed");
				
				}
			} catch (Exception ex) {
				logger.log(ADFLogger.ERROR, "Exception : "+ex);
				throw new OIMRuntimeException(ex);
			}
		}

		@Override
		public void update(FirstLoginAdapterBean firstLoginAdapterBean) {
			logger.info(this.getClass() + ":: Update Method");

		}

		public boolean isOAAMIntegrated(){
			OIMClientFactory.CachedServices cachedServices = OIMClientFactory.getCachedServices();
			// Returns the OIM.DisableChallengeQuestions property as a boolean, so a true value
			// suppresses the challenge log in create.
			return cachedServices.getPropertyUnauthAsBoolean("OIM.DisableChallengeQuestions");
		}
		
		public boolean isForceSetChallengeQustions(){
			OIMClientFactory.CachedServices cachedServices = OIMClientFactory.getCachedServices();
			return cachedServices.getPropertyUnauthAsBoolean("PCQ.FORCE_SET_QUES");
		}
		
		@Override
		public void delete(FirstLoginAdapterBean firstLoginAdapterBean) {
			logger.info("Delete Method :: " + getClass());
		}

		@Override
		public boolean exists(FirstLoginAdapterBean firstLoginAdapterBean) {
			logger.info("Exists Method :: " + getClass());
			return false;
		}

		@Override
		public FirstLoginAdapterBean lookup(FirstLoginAdapterBean mab) {
			logger.info("Lookup Method :: " + getClass());
			return null;
		}

		public List<FirstLoginAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams) {
			logger.info("Search Method :: " + getClass());
			List<FirstLoginAdapterBean> beanList = new ArrayList<FirstLoginAdapterBean>();
			return beanList;
		}

		public String getUserKey() {
			// Converts the logged-in user's key to a string; if the key is null, toString throws
			// NullPointerException.
			return OIMClientFactory.getLoginUserKey().toString();
		}
}
