/*
 * Holds one role-membership row for the UI as an IdentityModelAdapterBean; it can be built empty
 * or from an ADF Row and carries one Identity set by its provider.
 */
package oracle.iam.ui.common.model.role;

import oracle.iam.configservice.api.Constants;
import oracle.iam.identity.vo.Identity;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.jbo.Row;

public class RoleMembershipAdapterBean extends IdentityModelAdapterBean {
    private static final long serialVersionUID = 1L;
    private Identity identity;

    public RoleMembershipAdapterBean() {
        super();
    }

    public RoleMembershipAdapterBean(Row row) {
        super(row);
    }

    public RoleMembershipAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public Identity getIdentity() {
        return identity;
    }

    /**
     * Returns USER no matter what kind of Identity the bean holds.
     */
    public Constants.Entity getEntityType() {
        return Constants.Entity.USER;
    }
}
