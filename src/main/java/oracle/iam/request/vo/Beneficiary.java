package oracle.iam.request.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A user a request is for, with the entities requested for that user.
 */
public class Beneficiary implements Serializable {

    private static final long serialVersionUID = 1L;

    private String beneficiaryKey;
    private String beneficiaryType;
    private List<RequestBeneficiaryEntity> targetEntities;

    public String getBeneficiaryKey() {
        return beneficiaryKey;
    }

    public void setBeneficiaryKey(String beneficiaryKey) {
        this.beneficiaryKey = beneficiaryKey;
    }

    public String getBeneficiaryType() {
        return beneficiaryType;
    }

    public void setBeneficiaryType(String beneficiaryType) {
        this.beneficiaryType = beneficiaryType;
    }

    public List<RequestBeneficiaryEntity> getTargetEntities() {
        return targetEntities;
    }

    public void setTargetEntities(List<RequestBeneficiaryEntity> targetEntities) {
        this.targetEntities = targetEntities;
    }


}
