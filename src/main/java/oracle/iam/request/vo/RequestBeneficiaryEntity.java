package oracle.iam.request.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An entity (role, account ...) requested for a beneficiary: its type, key and attributes.
 */
public class RequestBeneficiaryEntity implements Serializable {

    private String requestEntityType;

    private String entityKey;

    private List<RequestBeneficiaryEntityAttribute> entityData = new ArrayList<RequestBeneficiaryEntityAttribute>();

    public RequestBeneficiaryEntity(String requestEntityType, String entityKey) {
        this.requestEntityType = requestEntityType;
        this.entityKey = entityKey;
    }

    public String getRequestEntityType() {
        return requestEntityType;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public List<RequestBeneficiaryEntityAttribute> getEntityData() {
        return entityData;
    }

    public void setEntityData(List<RequestBeneficiaryEntityAttribute> entityData) {
        this.entityData = entityData;
    }
}
