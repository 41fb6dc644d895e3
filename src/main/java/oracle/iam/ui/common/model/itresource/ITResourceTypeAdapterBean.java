/*
 * Adapter bean for IT resource type rows; each constructor only passes its arguments to
 * ResultSetModelAdapterBean, and the bean gets its values through processResultSet.
 */
package oracle.iam.ui.common.model.itresource;

import oracle.iam.ui.platform.model.common.ResultSetModelAdapterBean;
import oracle.jbo.Row;

public class ITResourceTypeAdapterBean extends ResultSetModelAdapterBean {
    
    private static final long serialVersionUID = 1L;

    public ITResourceTypeAdapterBean() {
        super();
    }

    public ITResourceTypeAdapterBean(Row row) {
        super(row);
    }

    public ITResourceTypeAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }
}
