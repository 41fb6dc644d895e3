/*
 * Wraps any object as a context value without checking that it is numeric. getObjectValue returns
 * it as given, and toString uses String.valueOf, so a null value prints "null".
 */
package oracle.iam.platform.context;

import java.io.Serializable;

/**
 * A numeric context value, such as a job history id or an account key (given as a Long or as its
 * decimal string).
 */
public class ContextAwareNumber implements ContextAware, Serializable {

    private Object value;

    public ContextAwareNumber(Object value) {
        this.value = value;
    }

    public Object getObjectValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
