/*
 * An obligation registered under the approval-required id; it carries one fixed flag telling
 * whether the allowed action still needs approval.
 */
package oracle.iam.platform.authopss.api;

import oracle.iam.platform.authopss.vo.Obligation;

/**
 * The obligation that an allowed action still goes through approval.
 */
public class ApprovalObligation extends Obligation {

    private static final long serialVersionUID = 1L;

    private final boolean approvalRequired;

    public ApprovalObligation(boolean approvalRequired) {
        super(PolicyConstants.Obligations.APPROVAL_REQUIRED.getId());
        this.approvalRequired = approvalRequired;
    }

    public boolean approvalRequired() {
        return approvalRequired;
    }
}
