/*
 * Holds one identity status choice as two model attributes: status, the fixed value, and
 * displayStatus, its localized label. LookupUserIdentityStatusDataprovider fills both.
 */
package oracle.iam.ui.common.model.lookupcode.users;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Row;

public class LookupUserIdentityStatusAdapterBean extends StaticModelAdapterBean {  
    private static final long serialVersionUID = 1L;
    private static ADFLogger logger = LoggerUtils.createLogger();

    @ModelAttr
    private String status;

    @ModelAttr
    private String displayStatus;

    /**
     * The row constructors hand a view row to the base class; the provider uses the no-argument
     * constructor and then sets both fields.
     */
    public LookupUserIdentityStatusAdapterBean(Row row) {
      super(row);
    }

    public LookupUserIdentityStatusAdapterBean(Row row, boolean deferChildren) {
      super(row, deferChildren);
    }

    public LookupUserIdentityStatusAdapterBean() {
        super();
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
