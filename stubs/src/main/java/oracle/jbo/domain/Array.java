/*
 * Stand-in for the business-components framework's Array domain (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.domain;

import java.io.Serializable;

/** An attribute value that holds an array of elements. */
public class Array implements Serializable {
    private final Object[] array;

    public Array(Object[] array) {
        this.array = array;
    }

    public Object[] getArray() {
        return array;
    }
}
