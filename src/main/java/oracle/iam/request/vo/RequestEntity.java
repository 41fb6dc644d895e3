/*
 * Describes an entity a request acts on: type name, subtype, key, operation, an OIMType and its
 * attributes. The two forms of the type are kept in step from both sides: setting the name looks
 * up the OIMType whose value matches, and setting the OIMType writes its value into the name.
 * getRequestEntityType returns null when the name matches no OIMType value.
 */
package oracle.iam.request.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oracle.iam.platform.utils.vo.OIMType;

/**
 * An entity a request acts on directly: its type and subtype, its key (empty for one to be created), the operation and the
 * attributes the request gives it.
 */
public class RequestEntity implements Serializable {

    private String entityType;

    private String entitySubType;

    private String entityKey;

    private String operation;

    private OIMType requestEntityType;

    private List<RequestEntityAttribute> entityData = new ArrayList<RequestEntityAttribute>();

    public RequestEntity() {
    }

    public RequestEntity(String entityType, String entityKey) {
        // Goes through the setter so the OIMType is also resolved from the name at construction.
        setEntityType(entityType);
        this.entityKey = entityKey;
    }

    public String getEntityType() {
        return entityType;
    }

    /** The entity's type name, also its type (getRequestEntityType) when it names one. */
    public void setEntityType(String entityType) {
        this.entityType = entityType;
        // Cleared first, so a name that matches no type leaves null rather than the type of an
        // earlier name.
        this.requestEntityType = null;
        // A null name matches nothing, since equals is called on each type's value rather than on
        // the name.
        for (OIMType type : OIMType.values()) {
            if (type.getValue().equals(entityType)) {
                this.requestEntityType = type;
            }
        }
    }

    public String getEntitySubType() {
        return entitySubType;
    }

    public void setEntitySubType(String entitySubType) {
        this.entitySubType = entitySubType;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public OIMType getRequestEntityType() {
        return requestEntityType;
    }

    /** The entity's type, also as its type name (getEntityType). */
    public void setRequestEntityType(OIMType requestEntityType) {
        this.requestEntityType = requestEntityType;
        this.entityType = requestEntityType == null ? entityType : requestEntityType.getValue();
    }

    public List<RequestEntityAttribute> getEntityData() {
        return entityData;
    }

    public void setEntityData(List<RequestEntityAttribute> entityData) {
        this.entityData = entityData;
    }

    /** The attribute of the entity's data with that name; null when it has none. */
    public RequestEntityAttribute getRequestEntityAttribute(String name) {
        // Names are compared case-sensitively, the first attribute in list order with the name
        // wins, and attributes with a null name are skipped.
        for (RequestEntityAttribute attribute : entityData) {
            if (attribute.getName() != null && attribute.getName().equals(name)) {
                return attribute;
            }
        }
        return null;
    }
}
