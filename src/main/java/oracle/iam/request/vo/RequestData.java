package oracle.iam.request.vo;

import java.io.Serializable;
import java.util.List;

/**
 * What a request is submitted with: the template, the entities, the beneficiaries.
 */
public class RequestData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String requestTemplateName;
    private String justification;
    private List<RequestEntity> targetEntities;
    private List<Beneficiary> beneficiaries;

    public String getRequestTemplateName() {
        return requestTemplateName;
    }

    public void setRequestTemplateName(String requestTemplateName) {
        this.requestTemplateName = requestTemplateName;
    }

    public String getJustification() {
        return justification;
    }

    public void setJustification(String justification) {
        this.justification = justification;
    }

    public List<RequestEntity> getTargetEntities() {
        return targetEntities;
    }

    public void setTargetEntities(List<RequestEntity> targetEntities) {
        this.targetEntities = targetEntities;
    }

    public List<Beneficiary> getBeneficiaries() {
        return beneficiaries;
    }

    public void setBeneficiaries(List<Beneficiary> beneficiaries) {
        this.beneficiaries = beneficiaries;
    }


}
