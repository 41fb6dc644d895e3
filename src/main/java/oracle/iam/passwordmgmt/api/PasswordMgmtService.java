package oracle.iam.passwordmgmt.api;

import java.util.List;
import java.util.Locale;

import oracle.iam.passwordmgmt.vo.PasswordPolicyDescription;
import oracle.iam.passwordmgmt.vo.PasswordPolicyInfo;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * The password management service as the web screens get it: the password policies.
 */
public interface PasswordMgmtService {

    /** The password policies that meet the criteria (on pwr_name, a "*" in the value matching any text). */
    List<PasswordPolicyInfo> search(SearchCriteria criteria);

    /** Makes the policy; the answer carries its new key. */
    PasswordPolicyInfo create(PasswordPolicyInfo policy);

    /** Changes the policy of the name. */
    void update(PasswordPolicyInfo policy);

    /** Deletes the policy of the name. */
    void delete(String policyName);

    /** The rules of the password policy that applies to the user's own password, described in the locale. */
    PasswordPolicyDescription getApplicablePasswordPolicyDescription(String userLogin, Locale locale);

    /**
     * The rules of the policy that applies to the user's account in the application instance (its
     * resource object); with no instance, as getApplicablePasswordPolicyDescription(userLogin, locale).
     */
    PasswordPolicyDescription getApplicablePasswordPolicyDescription(String userLogin, String appInstanceName,
                                                                     Locale locale);

    /** The rules of the policy the default rule gives a user's password, for callers not signed in. */
    PasswordPolicyDescription getSystemDefaultPolicyDescription(Locale locale);

    /**
     * Checks the password a user not yet made would have against the policy the default rule gives
     * a user's password (the user's login, first and last name as the rules compare them).
     */
    oracle.iam.passwordmgmt.vo.ValidationResult validatePasswordAgainstDefaultPolicy(char[] password,
            oracle.iam.identity.usermgmt.vo.User user, Locale locale);
}
