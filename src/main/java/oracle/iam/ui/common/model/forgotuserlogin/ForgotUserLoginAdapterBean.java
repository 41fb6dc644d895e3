/*
 * Adapter bean holding an email address and a tenant name as model attributes for the
 * forgot-user-login entity and view objects; the row constructors hand the row and deferral flag
 * straight to StaticModelAdapterBean.
 */
package oracle.iam.ui.common.model.forgotuserlogin;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class ForgotUserLoginAdapterBean extends StaticModelAdapterBean {

    private static final long serialVersionUID = 1L;

    /**
     * The fields marked ModelAttr are this bean's model attributes, read and written through the
     * plain getters and setters below.
     */
    @ModelAttr
    private String email;
    @ModelAttr
    private String tenantName;

    public ForgotUserLoginAdapterBean() {
        super();
    }

    public ForgotUserLoginAdapterBean(Row r, boolean deferChildren) {
        super(r, deferChildren);
    }

    public ForgotUserLoginAdapterBean(Row r) {
        super(r);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantName() {
        return tenantName;
    }
}
