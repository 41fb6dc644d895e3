/*
 * Wraps a string as a context value. toString returns the string itself, so unlike
 * ContextAwareNumber it gives null, not "null", for a null value.
 */
package oracle.iam.platform.context;

import java.io.Serializable;

/**
 * A text context value, such as a job or task name.
 */
public class ContextAwareString implements ContextAware, Serializable {

    private String value;

    public ContextAwareString(String value) {
        this.value = value;
    }

    public Object getObjectValue() {
        return value;
    }

    public String toString() {
        return value;
    }
}
