package oracle.iam.request.vo;

import java.io.Serializable;

/**
 * An attribute of a request's target entity: name and value.
 */
public class RequestEntityAttribute implements Serializable {

    private String name;

    private Serializable value;

    public RequestEntityAttribute(String name, Serializable value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Serializable getValue() {
        return value;
    }
}
