/*
 * Bundles what a request carries: model and template names, a justification, an optional execution
 * date, the beneficiaries, and the entities acted on directly. isBulkRequest reads the two lists
 * to tell a single request from a bulk one.
 */
package oracle.iam.request.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The data of a request: its model or template, the beneficiaries with the entities requested for
 * them, and the entities the request acts on directly. Made with a model name it starts with empty
 * lists; made empty it has none until they are set.
 */
public class RequestData implements Serializable {

    private String requestModelName;

    private String requestTemplateName;

    private String justification;

    /**
     * Both lists are returned as stored, so adding through a getter changes this request's data.
     */
    private List<Beneficiary> beneficiaries;

    private List<RequestEntity> targetEntities;

    public RequestData() {
    }

    public RequestData(String requestModelName) {
        this.requestModelName = requestModelName;
        this.beneficiaries = new ArrayList<Beneficiary>();
        this.targetEntities = new ArrayList<RequestEntity>();
    }

    public String getRequestModelName() {
        return requestModelName;
    }

    public void setRequestModelName(String requestModelName) {
        this.requestModelName = requestModelName;
    }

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

    private java.util.Date executionDate;

    /** When the request is to be carried out (null: at once). */
    public java.util.Date getExecutionDate() {
        return executionDate;
    }

    public void setExecutionDate(java.util.Date executionDate) {
        this.executionDate = executionDate;
    }

    /** Whether the request is for more than one beneficiary or more than one entity. */
    public boolean isBulkRequest() {
        // A null list counts as zero, so the method also works on a bean made with the empty
        // constructor.
        int beneficiaryCount = beneficiaries == null ? 0 : beneficiaries.size();
        int entityCount = targetEntities == null ? 0 : targetEntities.size();
        // The two counts are tested separately, not summed: 1 beneficiary and 1 entity gives
        // false, 2 beneficiaries and 0 entities gives true, and 1 and 2 gives true.
        return beneficiaryCount > 1 || entityCount > 1;
    }
}
