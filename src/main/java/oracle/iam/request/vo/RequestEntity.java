package oracle.iam.request.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An entity a request acts on: its type, its key (empty for one to be created) and the
 * attributes the request gives it.
 */
public class RequestEntity implements Serializable {

    private String entityType;

    private String entityKey;

    private List<RequestEntityAttribute> entityData = new ArrayList<RequestEntityAttribute>();

    public RequestEntity(String entityType, String entityKey) {
        this.entityType = entityType;
        this.entityKey = entityKey;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public List<RequestEntityAttribute> getEntityData() {
        return entityData;
    }

    public void setEntityData(List<RequestEntityAttribute> entityData) {
        this.entityData = entityData;
    }
}
