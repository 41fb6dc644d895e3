/*
 * Bean carrying one status string for the open-task status list; it is built either empty and
 * filled through setStatusValue, or from a Row handed to the superclass.
 */
package oracle.iam.ui.common.model.selfprovuser;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class OpenTaskStatusAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String statusValue;

    public OpenTaskStatusAdapterBean() {
    }

    public OpenTaskStatusAdapterBean(Row row) {
        super(row);
    }

    /**
     * deferChildren is passed to the superclass constructor unchanged.
     */
    public OpenTaskStatusAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

    public String getStatusValue() {
        return statusValue;
    }
}
