package oracle.iam.platform.authopss.api;

/**
 * Names of the authorization policies.
 */
public class PolicyConstants {

    /**
     * The resource types that entities are published and authorized as.
     */
    public enum Resources { ROLE, ADMIN_ROLES }
}
