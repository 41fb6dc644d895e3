/*
 * Describes one entity inside a request profile: its id, its type, an operation string and the
 * attribute values to apply. All of these are plain serializable fields behind getters and setters
 * that check nothing.
 */
package oracle.iam.requestprofile.vo;

import java.io.Serializable;
import java.util.List;

/**
 * An entity of a request profile with its attribute values.
 */
public class RequestProfileEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String entityID;
    private String entityType;
    private String operation;
    private List<RequestProfileEntityAttribute> attributes;

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public List<RequestProfileEntityAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<RequestProfileEntityAttribute> attributes) {
        // Stores the caller's list itself, not a copy; each attribute may point back to this
        // entity through its profileEntity field.
        this.attributes = attributes;
    }


}
