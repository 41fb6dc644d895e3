/*
 * Serves the signed-in user's own record: search fetches that user's profile and returns it as one
 * bean that holds only the login, and getRequesterName resolves a user key to a display name.
 * create and delete do nothing, update only logs, exists reports false and lookup returns null. A
 * static locale string is shared through setLocaleType and getLocaleType. Identity service
 * failures surface as OIMRuntimeException.
 */
package oracle.iam.ui.common.model.myinformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.UserLookupException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class MyInformationDataProvider extends AbstractDataProvider<MyInformationAdapterBean> {
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so one value is shared by all instances and threads; it starts empty until
	 * setLocaleType is called, and the last call wins.
	 */
	private static String localeType = "";
	private static ADFLogger logger = LoggerUtils.createLogger();

	public MyInformationDataProvider() {
	}

	@Override
	public void create(MyInformationAdapterBean adapterBean) {

	}

	@Override
	public void update(MyInformationAdapterBean adapterBean) {
		// Only logs; the bean's values are not written anywhere.
		logger.info("" + this.getClass() + "::update");

	}

	@Override
	public void delete(MyInformationAdapterBean adapterBean) {

	}

	@Override
	public boolean exists(MyInformationAdapterBean adapterBean) {
		return false;
	}

	@Override
	public MyInformationAdapterBean lookup(MyInformationAdapterBean adapterBean) {
		return null;
	}

	/**
	 * The criteria, returned attributes and parameters are all ignored; the result depends only on
	 * the session user.
	 */
	public List<MyInformationAdapterBean> search(SearchCriteria searchCriteria,
			Set<String> retAttrs, HashMap<String, Object> configParams) {
		logger.info("" + this.getClass() + "::search");
		MyInformationAdapterBean myInfoBean = new MyInformationAdapterBean();
		List<MyInformationAdapterBean> myInfoBeanList = new ArrayList<MyInformationAdapterBean>();

		AuthenticatedSelfService authService = OIMClientFactory.getAuthenticatedSelfService();
		OIMClientFactory.getUnauthenticatedSelfService();
		User loggedUser = null;

		try {
			// With no attribute names, the whole profile of the user signed in on this session.
			loggedUser = authService.getProfileDetails((Set<String>) null);
			

			try {
				// If the profile call returned null, the NullPointerException here is caught and
				// rethrown as OIMRuntimeException, which the outer catch then wraps once more.
				myInfoBean.setUserLogin(loggedUser.getLogin());
				
			} catch (Exception e) {
				logger.info("***** Generic exception" + e);
				throw new OIMRuntimeException(e);
			}
			myInfoBeanList.add(myInfoBean);
		} catch (Exception e) {
			logger.log(ADFLogger.ERROR, "RequestServiceException in search method", e);
			throw new OIMRuntimeException(e); 
		}
		
		// On success the list holds exactly one bean.
		return myInfoBeanList;
	}
	
	/**
	 * Returns the display name of the user with the given key.
	 * 
	 * @param userID
	 * @return the user's display name
	 */
	public String getRequesterName(String userID){
		UserManager usrMgr = OIMClientFactory.getUserManager();
		//Get details of requested User
		Set<String> attrNames = new HashSet<String>();
		// Placeholder only; it is replaced by the result of getDetails, or never read if that call
		// throws.
		User usersAttribute = new User(userID);
		
		try {
			// The empty attribute set and false flag go straight to UserManager.getDetails; each
			// failure is logged and rethrown unchecked.
			usersAttribute = usrMgr.getDetails(userID, attrNames, false);
		} catch (NoSuchUserException e) {
			logger.info("***** No such User Exception" + e);
			throw new OIMRuntimeException(e);
		} catch (UserLookupException e) {
			logger.info("***** User Look up Exception" + e);
			throw new OIMRuntimeException(e);
		}
		catch (Exception e) {
			logger.log(ADFLogger.ERROR, "AccessDeniedException in getRequesterName", e);
			throw new OIMRuntimeException(e);
		}
		
		return usersAttribute.getDisplayName();
				
	}
	
	public static void setLocaleType(String localType) {
		logger.info("Set data provider value is ::" + localType);

		localeType = localType;

	}

	public static String getLocaleType() {
		return localeType;
	}
	
}
