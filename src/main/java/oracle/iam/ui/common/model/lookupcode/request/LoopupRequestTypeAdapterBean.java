/*
 * Holds one request type row for the UI model: the request model name as the value and its
 * localized display text. LookupRequestDataProvider fills both through the two-argument
 * constructor.
 */
package oracle.iam.ui.common.model.lookupcode.request;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;

public class LoopupRequestTypeAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;
    @ModelAttr private String requestType;
    @ModelAttr private String displayRequestType;

    public LoopupRequestTypeAdapterBean() {
    }
    
    /**
     * Leaves the display text null, unlike LookupStatusAdapterBean, which defaults it to an empty
     * string.
     */
    public LoopupRequestTypeAdapterBean(String type) {
        this.requestType = type;
    }

    public LoopupRequestTypeAdapterBean(String requestType, String displayRequestType) {
        this.requestType = requestType;
        this.displayRequestType = displayRequestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setDisplayRequestType(String displayRequestType) {
        this.displayRequestType = displayRequestType;
    }

    public String getDisplayRequestType() {
        return displayRequestType;
    }
}
