package oracle.iam.configservice.api;

/**
 * Names used with the configuration service.
 */
public class Constants {

    /** The entities whose attributes the configuration service defines. */
    public enum Entity {
        USER("User"), ROLE("Role"), ORGANIZATION("Organization"), ROLE_CATEGORY("RoleCategory");

        private final String value;

        Entity(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** How an attribute is shown on a form. */
    public enum DisplayType {
        TEXT, CHECKBOX, LOV, DATE_ONLY, NUMBER, SECRET, ENTITY
    }

    /** The properties of an attribute definition that attributes are selected by. */
    public enum Properties {
        CATEGORY, CUSTOM, DISPLAY_TYPE
    }
}
