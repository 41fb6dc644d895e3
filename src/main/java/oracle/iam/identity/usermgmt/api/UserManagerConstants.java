/*
 * Gathers the string ids that the user service uses as attribute keys and attribute values. Each
 * enum constant carries its id, read through getId. The id, not the constant's name, is what goes
 * into attribute maps and search criteria. Operations holds bare constants with no id.
 */
package oracle.iam.identity.usermgmt.api;

/**
 * Names of the user attributes (the keys of a User's attribute map and of search criteria), the
 * values some of them take, and the user operations a task can be asked to run.
 */
public class UserManagerConstants {

    /**
     * Each id is the exact key under which a User's attribute map and the search hold that
     * attribute. Some ids are captions such as "First Name", others column-style names such as
     * "usr_key"; UserManagerImpl maps both kinds to USR columns.
     */
    public enum AttributeName {
        USER_KEY("usr_key"),
        USER_LOGIN("User Login"),
        FIRSTNAME("First Name"),
        EMAIL("Email"),
        STATUS("Status"),
        TENANT_NAME("usr_tenant_name"),
        HASH_KEY("usr_hash_key"),
        PWD_EXPIRED("usr_pwd_expired"),
        PWD_EXPIRE_DATE("usr_pwd_expire_date"),
        PWD_WARNED("usr_pwd_warned"),
        PWD_WARN_DATE("usr_pwd_warn_date"),
        PROVISIONINGDATE("usr_provisioning_date"),
        PROVISIONEDDATE("usr_provisioned_date"),
        DEPROVISIONINGDATE("usr_deprovisioning_date"),
        DEPROVISIONEDDATE("usr_deprovisioned_date"),
        DISPLAYNAME("Display Name"),
        LASTNAME("Last Name"),
        MIDDLENAME("Middle Name"),
        EMPTYPE("Role"),
        LOCKED("Locked"),
        MANAGER_KEY("usr_manager_key"),
        USER_ORGANIZATION("act_key"),
        USERTYPE("Xellerate Type"),
        CHANGE_PWD_AT_NEXT_LOGON("usr_change_pwd_at_next_logon"),
        PASSWORD("usr_password"),
        LDAP_GUID("LDAP GUID"),
        LDAP_DN("LDAP DN");

        private final String id;

        AttributeName(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Values of the Status, Locked and Xellerate Type attributes, compared and written as the id
     * text.
     */
    public enum AttributeValues {
        USER_STATUS_ACTIVE("Active"),
        USER_STATUS_DISABLED("Disabled"),
        USER_STATUS_DELETED("Deleted"),
        /**
         * The lock values match the text that UserManagerImpl's lock and unlock write to
         * USR_LOCKED: "1" for locked, "0" for unlocked.
         */
        ACCOUNT_STATUS_LOCKED("1"),
        ACCOUNT_STATUS_UNLOCKED("0"),
        USER_TYPE_END_USER_ADMIN("End-User Administrator");

        private final String id;

        AttributeValues(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public enum Operations {
        ENABLE, DISABLE, DELETE
    }
}
