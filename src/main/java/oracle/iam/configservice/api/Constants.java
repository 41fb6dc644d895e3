package oracle.iam.configservice.api;

/**
 * Names used with the configuration service.
 */
public class Constants {

    /** The entities whose attributes the configuration service defines. */
    public enum Entity {
        USER, ROLE, ORGANIZATION
    }

    /** The properties of an attribute definition that attributes are selected by. */
    public enum Properties {
        CATEGORY, CUSTOM
    }
}
