/*
 * Server-side application module for resetting a user's password. In manual mode it sets the
 * password to a value the caller gives; in auto mode the user manager resets it. User-manager
 * failures become UI runtime exceptions. When the cause chain holds an InvalidPasswordException,
 * each of its errors becomes a separate exception with a localized message, chained onto the
 * first. The module also stores the chosen login in the session's user data and queries the
 * password-policy view object, filtered by login when one is given.
 */
package oracle.iam.ui.manageusers.resetpassword.am;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.exception.OIMError;
import oracle.iam.exception.OIMServiceException;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.UserManagerException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.passwordmgmt.exception.InvalidPasswordException;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.ui.common.model.lookupcode.pwdpolicy.LookupPasswordPolicyVOImpl;
import oracle.iam.ui.common.model.resetpassword.view.ResetPasswordVOImpl;
import oracle.iam.ui.manageusers.resetpassword.am.common.ResetPasswordAM;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.server.ApplicationModuleImpl;

public class ResetPasswordAMImpl extends ApplicationModuleImpl implements ResetPasswordAM {

  private static ADFLogger logger = LoggerUtils.createLogger();

  /**
   * Constructor
   */
  public ResetPasswordAMImpl() {
  }

  /**
   * Container's getter for LookupPasswordPolicyVO1
   */
  public LookupPasswordPolicyVOImpl getLookupPasswordPolicyVO1() {
    return (LookupPasswordPolicyVOImpl)findViewObject("LookupPasswordPolicyVO1");
  }

  /**
   * Container's getter for ResetPasswordVO1
   */
  public ResetPasswordVOImpl getResetPasswordVO1() {
    return (ResetPasswordVOImpl)findViewObject("ResetPasswordVO1");
  }

  /**
   * Method to reset password in both auto and manual mode
   * 
   * @param password
   * @param userLogin
   * @param isEmailChecked
   * @param isManual
   */
  public String resetPassword(String password, String userLogin, boolean isEmailChecked,
                              boolean isManual) {
    // This is the only value ever returned; every handled failure is thrown as an
    // OIMRuntimeException instead.
    String returnMessage = "success";

    try {
      UserManager userManagerService = OIMClientFactory.getUserManager();

      // Manual Mode
      if (isManual) {
        logger.info("Changing the password for manual mode");
        // The password must be non-null here, because toCharArray is called on it. isEmailChecked
        // is passed straight through to changePassword.
        userManagerService.changePassword(userLogin, password.toCharArray(), true, isEmailChecked);
      } else // Auto Mode
      {
        logger.info("Changing the password for auto mode");
        userManagerService.resetPassword(userLogin, true, isEmailChecked);
      }
    } catch (NoSuchUserException e) {
      logger.log(ADFLogger.ERROR, "Exception : " + e);
      // createOIMRuntimeException checks for password-policy errors in the cause chain before it
      // falls back to wrapping e.
      throw ResetPasswordAMImpl.this.createOIMRuntimeException(e);
    } catch (AccessDeniedException e) {
      logger.log(ADFLogger.ERROR, "Exception : " + e);
      // Access denial is wrapped directly, without searching its causes for password-policy
      // errors.
      throw new OIMRuntimeException(e);
    } catch (UserManagerException e) {
      logger.log(ADFLogger.ERROR, "Exception : " + e);
      throw ResetPasswordAMImpl.this.createOIMRuntimeException(e);
    }

    return returnMessage;
  }

  /**
   * Method to set user login to UserData
   * 
   * @param userLogin
   */
  public void setUserLogin(String userLogin) {
    // The login is put into this session's user data map under the key "userLogin", replacing any
    // earlier value.
    getSession().getUserData().put("userLogin", userLogin);
  }

  /**
   * Method to get the password policy details by user login
   * 
   * @param userLogin
   */
  public void getPasswordPolicyByUserLogin(String userLogin) {
    // If the login is null or blank, the criteria and bind variable are not set, so the query runs
    // with whatever criteria the view object already has.
    if (userLogin != null && userLogin.trim().length() != 0) {
      getLookupPasswordPolicyVO1().setApplyViewCriteriaName("lookupByAccountTypeCriteria");
      getLookupPasswordPolicyVO1().setNamedWhereClauseParam("userLogin", userLogin);
    }
    getLookupPasswordPolicyVO1().executeQuery();
  }

  /**
   * Builds the exception to throw for a user-manager failure. If extractError finds
   * password-policy errors, each one becomes an OIMRuntimeException carrying its localized text,
   * and the first exception holds the rest through addToExceptions. For example, three errors give
   * one exception with two added. If no errors are found, e is simply wrapped.
   */
  private OIMRuntimeException createOIMRuntimeException(OIMServiceException e) {
    List<OIMError> errors = new ArrayList<OIMError>();
    extractError(e, errors);
    OIMRuntimeException exList = null;
    if (errors.size() > 0) {
      //error codes are present, so create list of oimruntimeexceptions
      for (OIMError error : errors) {
        String message = error.getLocalizedMessage();
        //message may be null
        if (message == null || message.equals("null")) {
          logger.info("Localized message missing for Error Code: " + error.getErrorCode());
          message = this.getMissingLocalizedMessageError(error.getErrorMessage());
        }
        OIMRuntimeException ex = new OIMRuntimeException(message);
        if (exList == null) {
          exList = ex;
        } else {
          exList.addToExceptions(ex);
        }
      }
    } else {
      exList = new OIMRuntimeException(e);
    }
    return exList;
  }

  /**
   * Collects the errors of the first InvalidPasswordException found in the cause chain of e.
   * 
   * @param e
   * @param errors
   */
  private void extractError(Throwable e, List<OIMError> errors) {
    if (e instanceof InvalidPasswordException) {
      InvalidPasswordException exception = (InvalidPasswordException)e;
      errors.addAll(exception.getErrors());
    } else if (e.getCause() != null) {
      extractError(e.getCause(), errors);
    }
  }

  /**
   * Loads pattern IAM-0120023 from the Logging bundle in the display locale and puts the
   * untranslated message into its {0} placeholder.
   */
  private String getMissingLocalizedMessageError(String message) {
    String pattern =
      UIResourceBundleUtil.getStringFromResourceBundle("oracle.iam.ui.platform.model.resources.Logging",
                                                       "IAM-0120023",
                                                       UIResourceBundleUtil.getDisplayLocale());
    return MessageFormat.format(pattern, message);
  }
}
