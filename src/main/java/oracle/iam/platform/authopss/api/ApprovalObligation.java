package oracle.iam.platform.authopss.api;

import java.io.Serializable;

/**
 * The obligation that an allowed action still goes through approval.
 */
public class ApprovalObligation implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean approvalRequired;

    public ApprovalObligation(boolean approvalRequired) {
        this.approvalRequired = approvalRequired;
    }

    public boolean approvalRequired() {
        return approvalRequired;
    }
}
