/*
 * Carries one request beneficiary for binding: an Identity for an existing user, alongside plain
 * fields for the request id, the login and e-mail of a user being created, the organization name
 * and a visibility flag. The fields are independent of one another; the only logic is the null
 * guard on the identity and the fixed USER entity type.
 */
package oracle.iam.ui.common.model.catalog.requestdetails;

import oracle.iam.configservice.api.Constants;
import oracle.iam.identity.vo.Identity;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.jbo.Row;

/**
 * A beneficiary of a request: the user (its attributes are the bean's), or the login and e-mail of
 * the user a create request makes, with the request and organization names.
 */
public class RequestBeneficiaryAdapterBean extends IdentityModelAdapterBean {
    private static final long serialVersionUID = 1L;

    /** The beneficiary; none (no attributes) for a user a request creates. */
    private Identity identity = new Identity(null);

    @ModelAttr
    private String requestId;
    @ModelAttr
    private String createUserLogin;
    @ModelAttr
    private String createUserEmail;
    @ModelAttr
    private String organizationName;
    /**
     * A boxed Boolean stays null until it is set, and unboxing it while unset throws
     * NullPointerException.
     */
    @ModelAttr
    private Boolean isBeneficiaryVisible;

    public RequestBeneficiaryAdapterBean() {
    }

    /**
     * Only forwards the row to IdentityModelAdapterBean; this class sets none of its own fields
     * from it.
     */
    public RequestBeneficiaryAdapterBean(Row row) {
        super(row);
    }

    public RequestBeneficiaryAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    /**
     * A null argument is replaced by an empty Identity, so getIdentity never returns null.
     */
    public void setIdentity(Identity identity) {
        this.identity = identity != null ? identity : new Identity(null);
    }

    public Identity getIdentity() {
        return identity;
    }

    /**
     * Always USER, whatever the identity holds, including for a user that a create request makes.
     */
    public Constants.Entity getEntityType() {
        return Constants.Entity.USER;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setCreateUserLogin(String createUserLogin) {
        this.createUserLogin = createUserLogin;
    }

    public String getCreateUserLogin() {
        return createUserLogin;
    }

    public void setCreateUserEmail(String createUserEmail) {
        this.createUserEmail = createUserEmail;
    }

    public String getCreateUserEmail() {
        return createUserEmail;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setIsBeneficiaryVisible(Boolean isBeneficiaryVisible) {
        this.isBeneficiaryVisible = isBeneficiaryVisible;
    }

    public Boolean getIsBeneficiaryVisible() {
        return isBeneficiaryVisible;
    }
}
