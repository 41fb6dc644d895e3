/*
 * Looks up policy types by criteria or by id and offers no write methods.
 */
package oracle.iam.policyengine.internal.api;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.policyengine.vo.PolicyType;

/**
 * The policy types of the policy engine.
 */
public interface PolicyTypeManagerInternal {

    List<PolicyType> search(SearchCriteria criteria, Set<String> returnAttributes, Map<String, Object> configParams)
            throws Exception;

    /**
     * Returns null when no type has the id.
     */
    PolicyType getDetails(String policyTypeId, Set<String> returnAttributes) throws Exception;
}
