package oracle.iam.policyengine.vo;

/**
 * A policy of the policy engine: a named, typed, ordered list of rules.
 */
public class Policy extends PolicyEngineEntity {
}
