package oracle.iam.ui.common.model.catalog.requestdetails;

import java.util.Map;

import oracle.iam.configservice.api.Constants;
import oracle.iam.identity.vo.Identity;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.jbo.Row;

/**
 * A beneficiary of a request: the user (its attributes), or the login and e-mail of the user a create
 * request makes, with the request and organization names.
 */
public class RequestBeneficiaryAdapterBean extends IdentityModelAdapterBean {
    private static final long serialVersionUID = 1L;

    private Identity identity;

    public RequestBeneficiaryAdapterBean() {
    }

    public RequestBeneficiaryAdapterBean(Row row) {
        super(row);
    }

    public RequestBeneficiaryAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    /** The beneficiary; its attributes become the bean's. */
    public void setIdentity(Identity identity) {
        this.identity = identity;
        if (identity != null && identity.getAttributes() != null) {
            for (Map.Entry<String, Object> e : identity.getAttributes().entrySet()) {
                setAttribute(e.getKey(), e.getValue());
            }
        }
    }

    public Identity getIdentity() {
        return identity;
    }

    public Constants.Entity getEntityType() {
        return Constants.Entity.USER;
    }

    public void setRequestId(String requestId) {
        setAttribute("requestId", requestId);
    }

    public void setCreateUserLogin(String createUserLogin) {
        setAttribute("createUserLogin", createUserLogin);
    }

    public void setCreateUserEmail(String createUserEmail) {
        setAttribute("createUserEmail", createUserEmail);
    }

    public void setOrganizationName(String organizationName) {
        setAttribute("organizationName", organizationName);
    }

    public void setIsBeneficiaryVisible(boolean visible) {
        setAttribute("isBeneficiaryVisible", Boolean.valueOf(visible));
    }
}
