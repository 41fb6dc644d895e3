package oracle.iam.configservice.api;

/**
 * Names used with the configuration service.
 */
public class Constants {

    /** The entities whose attributes the configuration service defines. */
    public enum Entity {
        USER, ROLE, ORGANIZATION
    }
}
