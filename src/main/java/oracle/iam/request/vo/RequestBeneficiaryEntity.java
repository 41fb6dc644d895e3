package oracle.iam.request.vo;

import java.io.Serializable;
import java.util.List;
import oracle.iam.platform.utils.vo.OIMType;

/**
 * An entity a request grants to or changes for a beneficiary: its type, key, operation and attribute data.
 */
public class RequestBeneficiaryEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String entityType;
    private String entitySubType;
    private String entityKey;
    private String operation;
    private OIMType requestEntityType;
    private List<RequestBeneficiaryEntityAttribute> entityData;

    public String getEntityType() {
        return entityType;
    }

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

    public void setRequestEntityType(OIMType requestEntityType) {
        this.requestEntityType = requestEntityType;
    }

    public List<RequestBeneficiaryEntityAttribute> getEntityData() {
        return entityData;
    }

    public void setEntityData(List<RequestBeneficiaryEntityAttribute> entityData) {
        this.entityData = entityData;
    }


}
