/*
 * Stand-in for the business-components framework's Key (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

import java.util.Arrays;

/** The values of a row's key attributes. */
public class Key implements java.io.Serializable {
    private final Object[] values;

    public Key(Object[] values) {
        this.values = values == null ? new Object[0] : values.clone();
    }

    public Object[] getAttributeValues() {
        return values.clone();
    }

    public boolean equals(Object o) {
        return o instanceof Key && Arrays.equals(values, ((Key)o).values);
    }

    public int hashCode() {
        return Arrays.hashCode(values);
    }

    public String toString() {
        return Arrays.toString(values);
    }

    public Object[] getKeyValues() {
        return values.clone();
    }
}
