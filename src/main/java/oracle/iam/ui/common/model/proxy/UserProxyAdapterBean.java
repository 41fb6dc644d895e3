/*
 * Declares no fields of its own. Every constructor only delegates to the superclass, so any state
 * the bean carries comes from the row it is given.
 */
package oracle.iam.ui.common.model.proxy;

import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/** The add-proxy form of a user. */
public class UserProxyAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    public UserProxyAdapterBean() {
    }

    public UserProxyAdapterBean(Row row) {
        super(row);
    }

    public UserProxyAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }
}
