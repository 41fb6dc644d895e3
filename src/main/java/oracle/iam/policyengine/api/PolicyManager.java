package oracle.iam.policyengine.api;

import java.util.Set;

import oracle.iam.policyengine.vo.Policy;

/**
 * The policy engine's policy service.
 */
public interface PolicyManager {

    /**
     * The policy with the given id, with the attributes named (all when null); null when none.
     */
    Policy getDetails(String policyId, Set<String> returnAttributes) throws Exception;
}
