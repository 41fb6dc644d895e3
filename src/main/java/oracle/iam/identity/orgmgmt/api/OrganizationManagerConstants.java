/*
 * Defines the fixed set of organization attribute names; each constant holds the string that is
 * the real key in an attribute map or a search criterion.
 */
package oracle.iam.identity.orgmgmt.api;

/**
 * Names of the organization attributes (the keys of an Organization's attribute map and of search
 * criteria).
 */
public class OrganizationManagerConstants {

    public enum AttributeName {
        /**
         * Some ids are lowercase ACT column names and others are display names that the
         * implementation maps to columns, so callers match on the id string, not the constant
         * name.
         */
        ID_FIELD("act_key"),
        ORG_PARENT_KEY("parent_key"),
        ORG_NAME("Organization Name"),
        ORG_STATUS("Organization Status"),
        ORG_TYPE("Organization Customer Type"),
        ORG_PARENT_NAME("Parent Organization Name"),
        ORG_PASSWORD_POLICY_KEY("Password Policy Key"),
        ORG_PASSWORD_POLICY_NAME("Password Policy Name");

        private final String id;

        AttributeName(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
