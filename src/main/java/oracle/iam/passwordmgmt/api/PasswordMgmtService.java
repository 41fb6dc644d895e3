package oracle.iam.passwordmgmt.api;

import java.util.List;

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
}
