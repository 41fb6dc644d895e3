package oracle.iam.platform.servletfilter;

/**
 * The password-management navigation after login: the steps a user is sent through before the
 * screens open (the actions the first-login screens are given).
 */
public class PwdMgmtNavigationFilter {

    /** The steps: change the password, set the challenge answers, or both; for a forced or an expired password. */
    public enum ACTION { changepwd, changepwdandsetchallenges, setchallenges, pwdexpired, pwdexpiredandsetchallenges }
}
