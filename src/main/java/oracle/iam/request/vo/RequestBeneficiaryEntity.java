/*
 * Describes one entity requested for a beneficiary: type name, subtype, key, operation, an OIMType
 * and the list of attributes. The type is held twice, as a string and as an OIMType, and only
 * setRequestEntityType carries one into the other, copying the type's value into the string.
 */
package oracle.iam.request.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oracle.iam.platform.utils.vo.OIMType;

/**
 * An entity (role, account ...) requested for a beneficiary: its type and subtype, its key (empty for one to be created), the operation and the
 * attributes the request gives it.
 */
public class RequestBeneficiaryEntity implements Serializable {

    private String entityType;

    private String entitySubType;

    private String entityKey;

    private String operation;

    private OIMType requestEntityType;

    /**
     * Starts empty and is returned as stored, so adding to the getter's result adds to this
     * entity.
     */
    private List<RequestBeneficiaryEntityAttribute> entityData = new ArrayList<RequestBeneficiaryEntityAttribute>();

    public RequestBeneficiaryEntity() {
    }

    public RequestBeneficiaryEntity(String entityType, String entityKey) {
        this.entityType = entityType;
        this.entityKey = entityKey;
    }

    public String getEntityType() {
        return entityType;
    }

    /**
     * Sets only the string; unlike RequestEntity, the OIMType is left as it was, so after this
     * call the two need not name the same type.
     */
    public void setEntityType(String entityType) {
        this.entityType = entityType;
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
        // A null type leaves the string name unchanged rather than clearing it.
        this.entityType = requestEntityType == null ? entityType : requestEntityType.getValue();
    }

    public List<RequestBeneficiaryEntityAttribute> getEntityData() {
        return entityData;
    }

    public void setEntityData(List<RequestBeneficiaryEntityAttribute> entityData) {
        this.entityData = entityData;
    }
}
