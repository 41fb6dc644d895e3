/*
 * Holds one request model's settings: its name, the entity type and operation its requests carry,
 * and three flags. RequestRepository.getRequestModel builds a new instance from the model
 * definitions on each call, so changing one through these setters leaves the stored definition
 * untouched. The setters do not check the values.
 */
package oracle.iam.request.model.vo;

import java.io.Serializable;

/**
 * A request model: what kind of request it makes (entity type, operation) and how; request
 * templates are made from it.
 */
public class RequestModel implements Serializable {

    private String name;

    private String entityType;

    private String operation;

    private boolean createRequest;

    /**
     * Boxed so it can be null: null when the definition has no self setting. RequestRepository
     * then treats the model as matching self and non-self requests alike.
     */
    private Boolean selfRequest;

    /**
     * True for a model made only with the constructor, since the constructor does not set it.
     */
    private boolean loginRequired = true;

    public RequestModel(String name, String entityType, String operation) {
        this.name = name;
        this.entityType = entityType;
        this.operation = operation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public boolean isCreateRequest() {
        return createRequest;
    }

    public void setCreateRequest(boolean createRequest) {
        this.createRequest = createRequest;
    }

    public Boolean isSelfRequest() {
        return selfRequest;
    }

    public void setSelfRequest(Boolean selfRequest) {
        this.selfRequest = selfRequest;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    /** A request of the model is for a beneficiary unless it creates the entity it acts on. */
    public boolean isBeneficiaryExists() {
        // Derived from createRequest alone, so it follows setCreateRequest and has no field of its
        // own.
        return !createRequest;
    }
}
