package oracle.iam.request.vo;

import java.io.Serializable;
import java.util.List;
import oracle.iam.platform.authopss.vo.OperationContext;

/**
 * A request with its entities and beneficiaries.
 */
public class Request extends BasicRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<RequestEntity> targetEntities;
    private List<Beneficiary> beneficiaries;
    private OperationContext requestContext;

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

    public OperationContext getRequestContext() {
        return requestContext;
    }

    public void setRequestContext(OperationContext requestContext) {
        this.requestContext = requestContext;
    }


}
