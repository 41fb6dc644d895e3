/*
 * Holds one beneficiary of a request: a type string, a key, and the list of entities requested for
 * it. The type starts as the user constant, so a bean made with the no-argument constructor and
 * then given only a key stands for a user.
 */
package oracle.iam.request.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user a request is made for, with the entities requested for the user.
 */
public class Beneficiary implements Serializable {

    public static final String USER_BENEFICIARY = "User";

    private String beneficiaryType = USER_BENEFICIARY;

    private String beneficiaryKey;

    /**
     * Starts as an empty list so callers can add entities at once. The getter hands out this
     * stored list, so adding through it changes the bean; setTargetEntities replaces the list
     * itself, null included.
     */
    private List<RequestBeneficiaryEntity> targetEntities = new ArrayList<RequestBeneficiaryEntity>();

    public Beneficiary() {
    }

    public Beneficiary(String beneficiaryType, String beneficiaryKey) {
        this.beneficiaryType = beneficiaryType;
        this.beneficiaryKey = beneficiaryKey;
    }

    public String getBeneficiaryType() {
        return beneficiaryType;
    }

    public void setBeneficiaryType(String beneficiaryType) {
        this.beneficiaryType = beneficiaryType;
    }

    public String getBeneficiaryKey() {
        return beneficiaryKey;
    }

    public void setBeneficiaryKey(String beneficiaryKey) {
        this.beneficiaryKey = beneficiaryKey;
    }

    public List<RequestBeneficiaryEntity> getTargetEntities() {
        return targetEntities;
    }

    public void setTargetEntities(List<RequestBeneficiaryEntity> targetEntities) {
        this.targetEntities = targetEntities;
    }
}
