/*
 * Carries one key and value pair from an IT resource's parameter list; both are plain strings,
 * unchecked, and either may be null.
 */
package oracle.iam.scheduler.vo;

import java.io.Serializable;

/**
 * One parameter of an IT resource job parameter: key and value.
 */
public class ITResourceParameter implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
