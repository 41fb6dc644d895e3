/*
 * Stand-in for the business-components framework's Date (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.domain;

/** The framework's date domain: wraps a java.sql.Date. */
public class Date implements java.io.Serializable {
    private final java.sql.Date value;

    public Date(java.sql.Date value) {
        this.value = value;
    }

    /** A date with the time of day: kept to the millisecond. */
    public Date(java.sql.Timestamp value) {
        this.value = new java.sql.Date(value.getTime());
    }

    public java.sql.Date getValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }

    /** A date written as the JDBC escape "yyyy-mm-dd", with or without the time of day. */
    public Date(String value) {
        this(value.trim().length() > 10 ? new java.sql.Date(java.sql.Timestamp.valueOf(value.trim()).getTime()) :
             java.sql.Date.valueOf(value.trim()));
    }
}
