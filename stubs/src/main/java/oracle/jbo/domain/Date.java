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

    public java.sql.Date getValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
