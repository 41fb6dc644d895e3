/*
 * Holds one request status row for the UI model: the status name used as the value and its
 * localized display text.
 */
package oracle.iam.ui.common.model.lookupcode.request;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;

public class LookupStatusAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String status;
    @ModelAttr
    private String displayStatus;
    
    public LookupStatusAdapterBean() {
    }
    
    /**
     * Leaves the display text empty rather than null when only the status name is known.
     */
    public LookupStatusAdapterBean(String status){
        this(status,"");
    }

    public LookupStatusAdapterBean(String status, String displayStatus) {
        this.status = status;
        this.displayStatus = displayStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }
}
