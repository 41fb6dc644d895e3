package oracle.iam.request.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The data of a request: its model, the beneficiaries with the entities requested for them, and
 * the entities the request acts on directly.
 */
public class RequestData implements Serializable {

    private String requestModelName;

    private List<Beneficiary> beneficiaries = new ArrayList<Beneficiary>();

    private List<RequestEntity> targetEntities = new ArrayList<RequestEntity>();

    public RequestData() {
    }

    public RequestData(String requestModelName) {
        this.requestModelName = requestModelName;
    }

    public String getRequestModelName() {
        return requestModelName;
    }

    public void setRequestModelName(String requestModelName) {
        this.requestModelName = requestModelName;
    }

    public List<Beneficiary> getBeneficiaries() {
        return beneficiaries;
    }

    public void setBeneficiaries(List<Beneficiary> beneficiaries) {
        this.beneficiaries = beneficiaries;
    }

    public List<RequestEntity> getTargetEntities() {
        return targetEntities;
    }

    public void setTargetEntities(List<RequestEntity> targetEntities) {
        this.targetEntities = targetEntities;
    }
}
