package oracle.iam.identity.orgmgmt.api;

/**
 * Names of the organization attributes (the keys of an Organization's attribute map and of search
 * criteria).
 */
public class OrganizationManagerConstants {

    public enum AttributeName {
        ID_FIELD("act_key"),
        ORG_PARENT_KEY("parent_key");

        private final String id;

        AttributeName(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
