/*
 * Holds a login and a display name, filled from a row through the superclass or through the
 * setters. Unlike the other lookup beans, it has no constructor that takes the values directly.
 */
package oracle.iam.ui.common.model.lookupcode.users;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/** A user that may be chosen as a proxy: login and display name. */
public class LookupProxyAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String userLogin;
    @ModelAttr
    private String displayName;

    public LookupProxyAdapterBean() {
    }

    /**
     * Assigns neither field itself; the row is handed to the superclass.
     */
    public LookupProxyAdapterBean(Row row) {
        super(row);
    }

    public LookupProxyAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
