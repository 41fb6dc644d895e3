package oracle.iam.request.model.vo;

import java.io.Serializable;

/**
 * A request model: the kind of request (entity type and operation) a request template is made from.
 */
public class RequestModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String entityType;
    private String operation;
    private boolean createRequest;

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


}
