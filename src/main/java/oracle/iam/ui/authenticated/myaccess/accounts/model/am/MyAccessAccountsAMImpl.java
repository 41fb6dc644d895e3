/*
 * Backs the "my access" accounts page. setInitialInfo filters the accounts view by a user key and
 * runs the query, and changeAccountType makes one account the primary account through the
 * provisioning service. Two status checks compare a user's raw status with "Disabled", one for a
 * given user key and one for the signed-in user. Service failures come back wrapped in
 * OIMRuntimeException.
 */
package oracle.iam.ui.authenticated.myaccess.accounts.model.am;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.provisioning.api.ProvisioningService;
import oracle.iam.provisioning.exception.AccountNotFoundException;
import oracle.iam.provisioning.exception.GenericProvisioningException;
import oracle.iam.provisioning.vo.Account;
import oracle.iam.selfservice.exception.UserLookupException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.authenticated.myaccess.accounts.model.am.common.MyAccessAccountsAM;
import oracle.iam.ui.common.model.myaccess.accounts.view.MyAccessAccountsVOImpl;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ApplicationModuleImpl;

public class MyAccessAccountsAMImpl extends ApplicationModuleImpl implements
    MyAccessAccountsAM {

  private static ADFLogger logger = LoggerUtils.createLogger();

  private static final String account_type = Account.ACCOUNT_TYPE.Primary.toString();
  
  private static final String COMMON_BUNDLE_NAME = "oracle.iam.ui.common.model.CommonModelBundle";
  
  /**
   * The raw status value that both status checks compare against with equals, so the case must
   * match exactly; the localized ret1 is not used in these comparisons.
   */
  public final static String Disabled = "Disabled";
  
  /**
   * The localized "Disabled" text, read once when the class loads.
   */
  public final static String ret1 = UIResourceBundleUtil.getLocalizedValue(
		  "oracle.iam.ui.common.model.CommonModelBundle", "Disabled");
  
  public MyAccessAccountsAMImpl() {
    super();
  }

  public MyAccessAccountsVOImpl getMyAccessAccountsVO1() {
    return (MyAccessAccountsVOImpl)findViewObject("MyAccessAccountsVO1");
  }

  /**
   * The criteria must be set before executeQuery, so the query returns only rows whose userKey
   * equals the given key.
   */
  public void setInitialInfo(String userKey) {
    logger.info(getClass() + "::setInitialInfo");
    logger.info("Got userKey as : " + userKey);
    // Dropping the previous criteria first leaves only one criteria under this name, so repeated
    // calls filter on the latest key instead of adding another filter.
    getMyAccessAccountsVO1().removeViewCriteria("MyAccessVOCriteria1");
    ViewCriteria vc = getMyAccessAccountsVO1().createViewCriteria();
    vc.setName("MyAccessVOCriteria1");
    ViewCriteriaRow vcr1 = vc.createViewCriteriaRow();
    vcr1.setAttribute("userKey", userKey);
    vcr1.setOperator("userKey", "=");
    vc.add(vcr1);
    getMyAccessAccountsVO1().applyViewCriteria(vc);
    logger.info("Set the userKey in ViewCriteria\'s userKey attribute and then executeQuery");
    getMyAccessAccountsVO1().executeQuery();
  }

  /**
   * The ID is trimmed and parsed, so " 42 " becomes 42; non-numeric text throws
   * NumberFormatException before the service is called, and that exception is not wrapped.
   */
  public void changeAccountType(String accountID) {
    ProvisioningService provService = OIMClientFactory.getProvisioningService();
    long account_id = Long.parseLong(accountID.trim());
    try {
      // The target type is always Primary; a missing account or a provisioning failure is rethrown
      // as OIMRuntimeException.
      provService.changeAccountType(account_id, Account.ACCOUNT_TYPE.Primary);
    } catch (AccountNotFoundException e) {
      throw new OIMRuntimeException(e);
    } catch (GenericProvisioningException e) {
      throw new OIMRuntimeException(e);
    }
  }
  
  
  /**
   * Returns true only when the user's status equals "Disabled"; a null status gives false.
   */
  public Boolean isUserDisabled(String userKey) {
	  
	  Boolean ret = false;
	  UserManager usrMgr = OIMClientFactory.getUserManager();
	  User user = null;
	  try {
		user = usrMgr.getDetails(userKey, null, false);
		if ((user.getStatus() != null) && (user.getStatus().equals(Disabled))) {
		  ret = true;					
		}
	  } catch (NoSuchUserException e) {
		throw new OIMRuntimeException(e);
	  } catch (Exception e) {
		throw new OIMRuntimeException(e);
	  }

	  return ret;
  }
  
  /**
   * Same check as isUserDisabled, but for the signed-in user: true only when the status equals the
   * stored "Disabled" status.
   */
  public Boolean isCurrentUsersStatus() {
  	Boolean ret = false;
  	AuthenticatedSelfService authSrvc = OIMClientFactory.getAuthenticatedSelfService();
  	try {
  		User user = authSrvc.getProfileDetails(null);
  		if ((user.getStatus() != null) && (user.getStatus().equals(Disabled))) {
  			ret = true;
  		}
  	} catch (UserLookupException e) {
  		// A failed profile lookup is rethrown wrapped in OIMRuntimeException, not reported as
  		// false.
  		throw new OIMRuntimeException(e);
  	}
  	return ret;
  }
}
