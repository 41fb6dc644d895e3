/*
 * Looks up the password rules that apply to a user and turns each one into a
 * LookupPasswordPolicyAdapterBean for a read-only list. search reads the userLogin and accountType
 * criteria and picks one of three private fetchers. With no login it uses the logged-in user's
 * profile. With a login alone it asks for that user's policy, and with a login and an account type
 * it asks for the policy of that user and application instance. Each fetcher fails differently:
 * one retries under a fixed login, one falls back to the system default policy, and one returns
 * null. Write operations do nothing and lookup always returns null.
 */
package oracle.iam.ui.common.model.lookupcode.pwdpolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.passwordmgmt.api.PasswordMgmtService;
import oracle.iam.passwordmgmt.vo.PasswordPolicyDescription;
import oracle.iam.passwordmgmt.vo.rules.PasswordRuleDescription;
import oracle.iam.platform.context.ContextManager;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.api.ApplicationInstanceService;
import oracle.iam.provisioning.vo.ApplicationInstance;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class LookupPasswordPolicyDataProvider
  extends AbstractDataProvider<LookupPasswordPolicyAdapterBean> {

  private static ADFLogger logger = LoggerUtils.createLogger();
  private static final long serialVersionUID = 1L;

  /**
   * Writes are not supported: create, update and delete silently do nothing.
   */
  @Override
  public void create(LookupPasswordPolicyAdapterBean e) {
  }

  @Override
  public void update(LookupPasswordPolicyAdapterBean e) {
  }

  @Override
  public void delete(LookupPasswordPolicyAdapterBean e) {
  }

  @Override
  public boolean exists(LookupPasswordPolicyAdapterBean e) {
    return false;
  }

  /**
   * Single-row lookup is not provided, so callers always get null and must use search.
   */
  @Override
  public LookupPasswordPolicyAdapterBean lookup(LookupPasswordPolicyAdapterBean mab) {
    return null;
  }

  /**
   * Fetches the applicable policy for the given login in the resolved locale. If that call throws,
   * it logs and retries once with the fixed login inside the catch block. An exception from the
   * retry propagates to search.
   */
  private PasswordPolicyDescription getPasswordPolicies(String userLogin) throws Exception {
    PasswordPolicyDescription policyDesc = null;
    PasswordMgmtService pwdMgmtService = OIMClientFactory.getPasswordMgmtService();
    Locale locale = ContextManager.getResolvedLocale();
    try {
      logger.info("Getting password policies");
      logger.info("Getting password policies for Locale : " + locale);
      policyDesc = 
          pwdMgmtService.getApplicablePasswordPolicyDescription(userLogin, locale);
    } catch (Exception e) {
      logger.log(Level.SEVERE, 
                 "Exception while fetching password policies. Fetching policies for Existing user(xelsysadm).");
      policyDesc = 
          pwdMgmtService.getApplicablePasswordPolicyDescription("xelsysadm", locale);
    }
    return policyDesc;
  }

  /**
   * Used when search gets no login. It resolves the current user through the authenticated self
   * service and fetches that user's policy. It falls back to the system default policy when no
   * user comes back or when any step throws.
   */
  private PasswordPolicyDescription getPasswordPolicies() throws Exception {
    PasswordPolicyDescription policyDesc = null;
    try {
      PasswordMgmtService pwdMgmtService = OIMClientFactory.getPasswordMgmtService();
      AuthenticatedSelfService authService = 
        OIMClientFactory.getAuthenticatedSelfService();
      User loggedUser = authService.getProfileDetails(null);
      logger.info("Getting password policies");
      if (loggedUser != null) {
        policyDesc = 
            pwdMgmtService.getApplicablePasswordPolicyDescription(loggedUser.getLogin(), 
                                                                  ContextManager.getResolvedLocale());
      } else {
        policyDesc = getPasswordPolicyForUnauthenticatedUser();
      }
    } catch (Exception e) {
      logger.log(Level.SEVERE, 
                 "Exception while fetching password policies. Fetching policies for Unauthenticated user(xelsysadm).");
      // The fallback call sits inside the catch, so an exception from
      // getSystemDefaultPolicyDescription escapes to search.
      policyDesc = getPasswordPolicyForUnauthenticatedUser();
    }
    return policyDesc;

  }

  private PasswordPolicyDescription getPasswordPolicyForUnauthenticatedUser() throws Exception {
    logger.info("Getting Password Policy for Unauthenticated User.");
    PasswordMgmtService service = OIMClientFactory.getPasswordMgmtService();
    PasswordPolicyDescription policyDesc = 
      service.getSystemDefaultPolicyDescription(ContextManager.getResolvedLocale());
    return policyDesc;
  }


  /**
   * Gets the password policies for a user login and account type. A numeric
   * account type is treated as an application instance key and resolved to
   * the application instance name.
   * @throws Exception
   * @return passwordpolicydescription
   */
  private PasswordPolicyDescription getPasswordPolicies(String userLogin, String accountType) throws Exception {
      PasswordPolicyDescription policyDesc = null;
      PasswordMgmtService pwdMgmtService = OIMClientFactory.getPasswordMgmtService();
      try {
          logger.info("Getting password policies for user login and account type");
          // A numeric value such as "42" is read as an application instance key and replaced by
          // that instance's name before the policy call; null or non-numeric values are passed
          // through as given.
          if ((accountType != null) && accountType.matches("(-|\\+)?[0-9]+(\\.[0-9]+)?")) {
              ApplicationInstanceService appInstanceService = OIMClientFactory.getApplicationInstanceServiceIntf();
              ApplicationInstance appInstance = appInstanceService.findApplicationInstanceByKey(new Long(accountType));
              accountType = appInstance.getApplicationInstanceName();
          }
          policyDesc = pwdMgmtService.getApplicablePasswordPolicyDescription(userLogin, accountType, ContextManager.getResolvedLocale());
      } catch (Exception e) {
          // Failures here are only logged, so the method returns null and search produces an empty
          // list rather than throwing.
          logger.log(Level.SEVERE,"Exception while fetching password policies. Fetching policies for Existing user(" + userLogin + ").");
      }
      return policyDesc;
  }
  
   /* @Functionality : Get Password Policy
   */

  public List< LookupPasswordPolicyAdapterBean> search(SearchCriteria searchCriteria,
                                                       Set<String> retAttrs,
                                                       HashMap<String, Object> configParams){
    logger.info("Search Method :: " + this.getClass());
    logger.info("Getting password policies :: " + this.getClass());
    String userLogin = getCriteriaValue(searchCriteria, "userLogin");
    String appInstanceName = getCriteriaValue(searchCriteria, "accountType");
    logger.info("For Change Password Portlet : The User Login recieved is  : " +
                userLogin);
    logger.info("For Change Password Portlet : The account type recieved is  : " +
                appInstanceName);
    List< LookupPasswordPolicyAdapterBean> beanList =
      new ArrayList< LookupPasswordPolicyAdapterBean>();
    try {
      logger.info("Getting password policies");
      PasswordPolicyDescription policyDesc = null;
      // A blank or whitespace-only login counts as absent, as does a blank account type in the
      // next branch.
      if ((userLogin == null) || (userLogin.trim().length() == 0)) {
        policyDesc = getPasswordPolicies();
      } else if ((appInstanceName == null) ||
                 (appInstanceName.trim().length() == 0)) {
        policyDesc = getPasswordPolicies(userLogin);
      } else {
        // An account type of "0" is passed as null, so the three-argument fetch skips key
        // resolution and asks for the policy with no application instance.
        if("0".equals(appInstanceName))
            policyDesc = getPasswordPolicies(userLogin,null);
        else
            policyDesc = getPasswordPolicies(userLogin,appInstanceName);
    }
      if (policyDesc != null) {
        List<PasswordRuleDescription> ruleDescList =
          policyDesc.getPasswordRulesDescription();
        // A null policy or an empty rule list yields an empty result, never null.
        if (ruleDescList != null && ruleDescList.size() != 0) {
          for (PasswordRuleDescription ruleDesc : ruleDescList) {
            logger.info("Policy :: " + ruleDesc.getDisplayValue());
            logger.info("Policy RB Key:: " + ruleDesc.getResourceBundleKey());
            // Each rule's display value, placeholder and bundle key are passed in that order,
            // matching the bean constructor's parameters.
            beanList.add(new LookupPasswordPolicyAdapterBean(ruleDesc.getDisplayValue(),
                                                             ruleDesc.getPlaceHolderValue(),
                                                             ruleDesc.getResourceBundleKey()));
          }
        }
      }
    } catch (Exception e) {
      logger.log(ADFLogger.ERROR, 
                 "Exception while getting password policies for user", e);
      // Any exception that escapes the fetchers is logged with its stack trace and rethrown
      // unchecked, so callers see an OIMRuntimeException instead of a partial list.
      throw new OIMRuntimeException(e);
    }
    return beanList;
  }
}
