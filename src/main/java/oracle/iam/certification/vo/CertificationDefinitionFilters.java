/*
 * Each constant's id is an attribute name the certification definition search maps to a column;
 * NAME's id, certificationName, reaches CERT_DEFN_NAME.
 */
package oracle.iam.certification.vo;

/**
 * The fields certification definitions are searched by, with the attribute name the search takes.
 */
public enum CertificationDefinitionFilters {
    NAME("certificationName");

    private final String id;

    CertificationDefinitionFilters(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
