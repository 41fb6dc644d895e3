/*
 * Bean that holds the values of a password change: account id, old password, new password with its
 * confirmation, and the user key. It can be filled from a Row through the superclass constructors
 * or built directly from a user key and account id. Access goes only through plain getters and
 * setters, with no checks here on whether the passwords match.
 */
package oracle.iam.ui.common.model.changepassword;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class ChangePasswordAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 0x1L;

    /**
     * This and the four fields below all carry ModelAttr, so they are the bean's model attributes.
     */
    @ModelAttr
    private String accountId;
    @ModelAttr
    private String oldPassword;
    @ModelAttr
    private String newPassword;
    @ModelAttr
    private String confirmNewPassword;
    @ModelAttr
    private String userKey;

    public ChangePasswordAdapterBean() {
    }

    /**
     * Filling from the row is done entirely by the superclass constructor.
     */
    public ChangePasswordAdapterBean(Row r) {
        super(r);
    }

    /**
     * The deferChildren flag is passed to the superclass unchanged.
     */
    public ChangePasswordAdapterBean(Row r, boolean deferChildren) {
        super(r, deferChildren);
    }

    /**
     * Only the user key and account id are set here; the three password fields stay null until
     * their setters are called.
     */
    public ChangePasswordAdapterBean(String userKey, String accountId) {
        this.userKey = userKey;
        this.accountId = accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getOldPassword() {
        return this.oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getNewPassword() {
        return this.newPassword;
    }

    public void setConfirmNewPassword(String confirmNewPassword) {
        this.confirmNewPassword = confirmNewPassword;
    }

    public String getConfirmNewPassword() {
        return this.confirmNewPassword;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getUserKey() {
        return this.userKey;
    }

}
