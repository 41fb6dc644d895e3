/*
 * Gives read-only access to policy types. Both methods delegate to PolicyEngineTables with the
 * TYPES descriptor, which maps only the id and name columns, so a type never carries description
 * or typeId attributes.
 */
package oracle.iam.policyengine.impl;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.policyengine.internal.api.PolicyTypeManagerInternal;
import oracle.iam.policyengine.vo.PolicyType;

/**
 * The policy types of the policy engine (PE_POLICY_TYPE).
 */
public class PolicyTypeManagerImpl implements PolicyTypeManagerInternal {

    public List<PolicyType> search(SearchCriteria criteria, Set<String> returnAttributes,
            Map<String, Object> configParams) throws Exception {
        return PolicyEngineTables.search(PolicyEngineTables.TYPES, PolicyType.class, criteria, returnAttributes,
                configParams);
    }

    public PolicyType getDetails(String policyTypeId, Set<String> returnAttributes) throws Exception {
        // Returns null when no type has the given id.
        return PolicyEngineTables.details(PolicyEngineTables.TYPES, PolicyType.class, policyTypeId, returnAttributes);
    }
}
