/*
 * Backs the forgot-password flow with two view objects: a secret-question query and a
 * password-policy lookup, both keyed by user login. Callers first run searchQuestionByUserLogin so
 * both view objects hold rows for the same login. They then call doCommit, which commits the
 * module's transaction only when the two password entries are equal and otherwise throws a
 * localized mismatch error.
 */
package oracle.iam.ui.unauthenticated.forgotpassword.model.am;

import oracle.iam.platform.utils.OIMEnv;
import oracle.iam.ui.common.model.forgotpassword.view.ForgotPasswordVOImpl;
import oracle.iam.ui.common.model.lookupcode.pwdpolicy.LookupPasswordPolicyVOImpl;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.unauthenticated.forgotpassword.model.am.common.ForgotPasswordAM;
import oracle.jbo.server.ApplicationModuleImpl;

public class ForgotPasswordAMImpl extends ApplicationModuleImpl implements ForgotPasswordAM
{  
	/**
	 * Resource bundle holding the PASSWORD_MISMATCH_ERROR_MESSAGE text used by doCommit.
	 */
	private static final String COMMON_BUNDLE_NAME = "oracle.iam.ui.common.model.CommonModelBundle";
    
	public ForgotPasswordAMImpl()
    {
    }
    
	/**
	 * Container's getter for ForgotPasswordVO1
	 * @return ForgotPasswordVO1
	 */
    public ForgotPasswordVOImpl getForgotPasswordVO1()
    {
        return (ForgotPasswordVOImpl)findViewObject("ForgotPasswordVO1");
    }
    
    /**
     * Search the user secret question by userLogin
     * @param userLogin
     */
    public void searchQuestionByUserLogin(String userLogin, String tenantName)
    {
    	// A null or all-blank login skips setting the criteria and bind values, so both queries
    	// below run with whatever criteria and parameters the view objects already carry.
    	if(userLogin != null && userLogin.trim().length() != 0)
    	{
    		getForgotPasswordVO1().setApplyViewCriteriaName("ForgotPasswordVOCriteria");
    		getForgotPasswordVO1().setNamedWhereClauseParam("userLoginParameter", userLogin);
    		getLookupPasswordPolicyVO1().setNamedWhereClauseParam("userLogin", userLogin);
    	}
    	getForgotPasswordVO1().executeQuery();
    	getLookupPasswordPolicyVO1().executeQuery();
    }
    public boolean isMTEnable()
	{
		return OIMEnv.isMTFriendly();
	}
    
    public void doCommit(String password, String reTypePassword)
    {
		
    	// Exact, case-sensitive comparison: compareTo returns 0 only for identical strings, so
    	// "Secret1" against "secret1" takes the error branch and nothing is committed.
    	if(password.compareTo(reTypePassword) == 0)
		{
			getDBTransaction().commit();
		}
		else
		{
			String myError = null;
			myError = UIResourceBundleUtil.getLocalizedValue( COMMON_BUNDLE_NAME, "PASSWORD_MISMATCH_ERROR_MESSAGE");
			throw new OIMRuntimeException(myError);
		}
    }
	/**
	 * Container's getter for LookupPasswordPolicyVO1
	 * @return LookupPasswordPolicyVO1
	 */
	public LookupPasswordPolicyVOImpl getLookupPasswordPolicyVO1() {
		return (LookupPasswordPolicyVOImpl) findViewObject("LookupPasswordPolicyVO1");
	}


}
