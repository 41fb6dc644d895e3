/*
 * Backs the password policy screens by filtering, refreshing and deleting policies.
 * setupEditScreen sets the policy name on the first item of the PasswordPoliciesVOCriteria view
 * criteria and re-queries PasswordPoliciesVO1. deletePasswordPolicy removes a policy through the
 * password management service and then re-queries the same view object. Both methods reach the
 * view object through getPasswordPoliciesVO1.
 */
package oracle.iam.ui.passwordpolicies.model.am;

import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.passwordmgmt.api.PasswordMgmtService;
import oracle.iam.ui.common.model.passwordpolicies.view.PasswordPoliciesVOImpl;
import oracle.iam.ui.passwordpolicies.model.am.common.PasswordPoliciesAM;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ApplicationModuleImpl;

public class PasswordPoliciesAMImpl extends ApplicationModuleImpl
  implements PasswordPoliciesAM {
  private static ADFLogger logger = LoggerUtils.createLogger();

  public void setupEditScreen(String policyName) {
    logger.info("Setting up Edit Screen for Policy : " +policyName );
    // A null or blank name skips setting and applying the criteria, but the view object is still
    // queried.
    if(policyName!=null && policyName.trim().length()>0){
      ViewCriteria viewCriteria =
          getPasswordPoliciesVO1().getViewCriteria("PasswordPoliciesVOCriteria");
      // The first item of the first criteria row is the target of the policy-name value.
      ViewCriteriaRow vcRow1 = (ViewCriteriaRow)viewCriteria.getRows().get(0);
      List vc = (List)vcRow1.getCriteriaItems();
      ViewCriteriaItem vci = (ViewCriteriaItem)vc.get(0);
      vci.setValue(policyName);
      getPasswordPoliciesVO1().applyViewCriteria(viewCriteria);
    }
    getPasswordPoliciesVO1().executeQuery();
  }
  
  /**
   * Container's getter for PasswordPoliciesVO1.
   * @return PasswordPoliciesVO1
   */
  public PasswordPoliciesVOImpl getPasswordPoliciesVO1() {
    return (PasswordPoliciesVOImpl)findViewObject("PasswordPoliciesVO1");
  }

  public Boolean deletePasswordPolicy(String policyName) {
      // A blank name is not rejected here, unlike in setupEditScreen.
      if(policyName!=null){
          logger.info("Deleting policy :: "+policyName);
          PasswordMgmtService passSvc = OIMClientFactory.getPasswordMgmtService();
          passSvc.delete(policyName);
          getPasswordPoliciesVO1().executeQuery();
      }
      // The result is true even when the name is null and nothing was deleted.
      return true;
  }
}
