/*
 * Stand-in for the business-components framework's Timestamp (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.domain;

/** The framework's timestamp domain: wraps a java.sql.Timestamp. */
public class Timestamp implements java.io.Serializable {
    private final java.sql.Timestamp value;

    public Timestamp(java.sql.Timestamp value) {
        this.value = value;
    }

    public java.sql.Timestamp getValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
