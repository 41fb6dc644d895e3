package oracle.iam.policyengine.vo;

/**
 * A type of policy (as "Identity Audit"); policies and rules name theirs by typeId.
 */
public class PolicyType extends PolicyEngineEntity {
}
