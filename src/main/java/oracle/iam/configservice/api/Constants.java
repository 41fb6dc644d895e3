/*
 * Groups the enums that the configuration service takes as arguments or compares attribute
 * properties against.
 */
package oracle.iam.configservice.api;

/**
 * Names used with the configuration service.
 */
public class Constants {

    /** The entities whose attributes the configuration service defines. */
    public enum Entity {
        /**
         * ConfigManagerImpl stores rows under name(), such as ROLE_CATEGORY, not under getValue(),
         * such as RoleCategory.
         */
        USER("User"), ROLE("Role"), ORGANIZATION("Organization"), ROLE_CATEGORY("RoleCategory");

        private final String value;

        Entity(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /** The entity of the directory synchronization whose reconciliation profile mirrors this one. */
        public LDAPSyncEntity getLDAPSyncEntity() {
            // Maps by constant name, so ROLE gives LDAPSyncEntity.ROLE, whose value is LDAPRole;
            // an Entity constant added without a same-named LDAPSyncEntity makes valueOf throw
            // IllegalArgumentException.
            return LDAPSyncEntity.valueOf(name());
        }
    }

    /** How an attribute is shown on a form. */
    public enum DisplayType {
        TEXT, CHECKBOX, LOV, DATE_ONLY, NUMBER, SECRET, ENTITY
    }

    /** The properties of an attribute definition that attributes are selected by. */
    public enum Properties {
        /**
         * ConfigManagerImpl turns CATEGORY and DISPLAY_TYPE into column filters and treats any
         * other value as CUSTOM.
         */
        CATEGORY, CUSTOM, DISPLAY_TYPE
    }

    /** The directory synchronization entities: the names of their reconciliation profiles. */
    public enum LDAPSyncEntity {
        USER("LDAPUser"), ROLE("LDAPRole"), ORGANIZATION("LDAPOrganization"), ROLE_CATEGORY("LDAPRoleCategory");

        private final String value;

        LDAPSyncEntity(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** How an attribute's values are stored. */
    public enum Encryption {
        ENCRYPT, CLEAR
    }
}
