/*
 * Lazily obtains the logged-in user's BPEL context token, URL-encodes it as UTF-8 and caches it in
 * the bean for later calls.
 */
package oracle.iam.ui.approvaldetails.view.backing;

import java.net.URLEncoder;

import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.SOAClientFactory;
import oracle.iam.ui.platform.view.backing.BaseStateMB;

public class ApprovalDetailsStateBean extends BaseStateMB {
    private static final long serialVersionUID = 1L;

    private String bpmWorklistContext;

    public String getBpmWorklistContext() {
        try {
            // The token is fetched only once; later calls reuse the cached value that was already
            // encoded.
            if (this.bpmWorklistContext == null) {
                this.bpmWorklistContext =
                        SOAClientFactory.getBPELLoggedInUserContext().getToken();
                this.bpmWorklistContext =
                        URLEncoder.encode(this.bpmWorklistContext, "UTF-8");
            }
        } catch (Exception e) {
            // Any failure from fetching or encoding is wrapped, so callers see only an unchecked
            // OIMRuntimeException.
            throw new OIMRuntimeException(e);
        }
        return this.bpmWorklistContext;
    }

}
