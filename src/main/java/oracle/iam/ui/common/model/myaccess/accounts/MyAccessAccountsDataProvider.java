/*
 * Reads the accounts provisioned to one user and turns each into a MyAccessAccountsAdapterBean for
 * display, while create, update, delete, exists and lookup do nothing. search picks the user key
 * from the criteria or falls back to the logged-in user, asks the provisioning service for that
 * user's accounts and hands them to getAccounts. getAccounts then copies application instance and
 * account fields into beans, localizing status and type through getLocalizedValue. In XE mode
 * search calls no service and returns an empty list. getCurrentUser and getRequesterName look up
 * user profiles separately, and service failures are logged and rethrown as OIMRuntimeException.
 */
package oracle.iam.ui.common.model.myaccess.accounts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.UserLookupException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.context.ContextManager;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.api.ProvisioningService;
import oracle.iam.provisioning.vo.Account;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 *  Data provider for the accounts shown in my access.
 */
public class MyAccessAccountsDataProvider extends
                           AbstractDataProvider<MyAccessAccountsAdapterBean> {
    
    private static final long serialVersionUID = 1L;
    private static ADFLogger logger = LoggerUtils.createLogger();
    /**
     * Bundle searched for the account status and account type keys built in getAccounts.
     */
    private static final String COMMON_BUNDLE_NAME = "oracle.iam.ui.common.model.CommonModelBundle";

    /**
     * Not supported; does nothing.
     * @param e MyAccessAccountsAdapterBean
     */
    @Override
    public void create(MyAccessAccountsAdapterBean e) {

    }

    /**
     * Not supported; does nothing.
     * @param e MyAccessAccountsAdapterBean
     */
    @Override
    public void update(MyAccessAccountsAdapterBean e) {

    }

    /**
     * Not supported; does nothing.
     * @param e MyAccessAccountsAdapterBean
     */
    @Override
    public void delete(MyAccessAccountsAdapterBean e) {

    }

    /**
     * Not supported; always returns false.
     * @param e MyAccessAccountsAdapterBean
     */
    @Override
    public boolean exists(MyAccessAccountsAdapterBean e) {

return false;
    }

    /**
     * Not supported; always returns null.
     * @param bean MyAccessAccountsAdapterBean
     */
    @Override
    public MyAccessAccountsAdapterBean lookup(MyAccessAccountsAdapterBean bean) {
        return null;
    }


    /**
     * Returns the accounts provisioned to the user given by the "userKey" criteria,
     * or to the logged-in user if none is given.
     * @param searchCriteria SearchCriteria
     * @param retAttrs Set
     * @param configParams HashMap
     */
  public List<MyAccessAccountsAdapterBean> search(SearchCriteria searchCriteria,
                                 Set<String> retAttrs,
                                 HashMap<String, Object> configParams) {
    // Stays empty in XE mode or when no accounts come back; otherwise getAccounts appends into
    // this same list.
    List<MyAccessAccountsAdapterBean> myAccessReturnBean = new ArrayList<MyAccessAccountsAdapterBean>();
    
    if (!isXEMode()) {
	      ProvisioningService service = OIMClientFactory.getProvisioningService();
	      String userKey = getCriteriaValue(searchCriteria,"userKey");
	      String usr_key = null;
	      // A blank criteria value counts as absent, so a userKey of "  " falls back to the
	      // logged-in user's key.
	      if(userKey != null && userKey.trim().length() > 0){
	         usr_key = userKey;
	      }else{
	        usr_key = OIMClientFactory.getLoginUserKey().toString();
	      }
	      try{
	        List<Account> accounts = service.getAccountsProvisionedToUser(usr_key);
	        // A null list and an empty list are treated alike: both are logged and leave the
	        // result empty.
	        if (null != accounts && accounts.size()!=0 ){
			myAccessReturnBean = getAccounts(accounts, myAccessReturnBean);
	        }else{
	          logger.info("No Accounts found for this user");
	        }
	      }catch(Exception e){
	        // This catch also covers failures while building beans in getAccounts, so those
	        // surface as OIMRuntimeException after logging too.
	        logger.log(ADFLogger.ERROR, "Exception : " + e);
	        throw new OIMRuntimeException(e);
	      }
	}
    
	  return myAccessReturnBean;
  }
    /**
     * Gets the profile of the logged-in user.
     */
  protected User getCurrentUser() {
		// Any failure fetching the profile is logged and wrapped in OIMRuntimeException, so
		// callers never handle a checked exception.
		AuthenticatedSelfService authSrvc = OIMClientFactory.getAuthenticatedSelfService();   
	    User loggedUser = null;
	    try {
	      loggedUser = authSrvc.getProfileDetails(null);
	    } catch (Exception e) {
	    	logger.log(ADFLogger.ERROR, "Exception : " + e);
	        throw new OIMRuntimeException(e);
	    }
	    return loggedUser;
  }

  public String getRequesterName(String requesterKey) {
      UserManager userManager = getUserManager();
      Set<String> attrNames = new HashSet<String>();
      // When requesterKey is null no lookup runs, and the name is read from this User built only
      // from the key.
      User usersAttribute = new User(requesterKey);
      try {
          if ((null != requesterKey)) {
              usersAttribute =
                      userManager.getDetails(requesterKey, attrNames, false);
          }
      } catch (AccessDeniedException e) {
    	  logger.log(ADFLogger.ERROR, "AccessDeniedException", e);
          throw new OIMRuntimeException(e);
      } catch (NoSuchUserException e) {
    	  logger.log(ADFLogger.ERROR, "NoSuchUserException", e);
          throw new OIMRuntimeException(e);
      } catch (UserLookupException e) {
    	  logger.log(ADFLogger.ERROR, "UserLookupException", e);
          throw new OIMRuntimeException(e);
      }
      // Falls back to the last name when the display name is null or empty; if the last name is
      // also null, null is returned.
      String displayName = usersAttribute.getDisplayName();
      if (displayName == null || displayName.isEmpty()) {
          displayName = usersAttribute.getLastName();
      }
      return displayName;
  }

    /**
     * Gets the UserManager api object.
     * @return UserManager, returns  UserManager api object
     */
    public UserManager getUserManager() {
        UserManager umgr = OIMClientFactory.getUserManager();
        return umgr;
    }
   
    /**
     * Appends one bean per account to the passed list and returns that same list rather than a new
     * one.
     */
    private List<MyAccessAccountsAdapterBean> getAccounts(List<Account> accounts,
                                      List<MyAccessAccountsAdapterBean> myAccessReturnBean){
      for (Account account : accounts){
    	  MyAccessAccountsAdapterBean accountBean = new MyAccessAccountsAdapterBean();
    	  accountBean.setApplicationInstancename(account.getAppInstance().getDisplayName());    	 
    	  accountBean.setResourceName(account.getAppInstance().getObjectName());
    	  accountBean.setAppInstanceKey(account.getAppInstance().getApplicationInstanceKey());
          // The status is trimmed and its spaces become underscores to form the bundle key, so
          // "Not Provisioned" is looked up as "Not_Provisioned".
          accountBean.setAccountStatus(getLocalizedValue(COMMON_BUNDLE_NAME, account.getAccountStatus().trim().replaceAll(" " , "_")));
          accountBean.setProvisionedOn(account.getProvisionedOnDate());
          accountBean.setAccountType(getLocalizedValue(COMMON_BUNDLE_NAME, account.getAccountType().toString()));
          accountBean.setAcountName(account.getAccountDescriptiveField());
          accountBean.setRequestID(account.getRequestKey());
          accountBean.setAccountID(account.getAccountID());
          // The key is wrapped in Long and turned into its decimal string, as is the parent key
          // below.
          accountBean.setItResourceKey(new Long(account.getAppInstance().getItResourceKey()).toString());
          accountBean.setProcesInstanceKey(account.getProcessInstanceKey());
          accountBean.setParentKey(new Long(account.getAppInstance().getParentKey()).toString());
          myAccessReturnBean.add(accountBean);
          
      }
      return myAccessReturnBean;
    }
    
 
    
    /**
     * The bundle is loaded for the locale resolved by ContextManager; a key absent from it is
     * returned unchanged, so an unknown status shows as its raw key, underscores included.
     */
    public String getLocalizedValue(String bundleName, String key) {
    	ResourceBundle bundle =
          ResourceBundle.getBundle(bundleName, ContextManager.getResolvedLocale());
    	if(bundle.containsKey(key))
    		return bundle.getString(key);
    	else
    		return key;
    }
}
