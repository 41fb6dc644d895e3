/*
 * Stand-in for the segregation-of-duties engine's analysis input (outside product, not served):
 * one user and the duties the user would hold.
 */
package oracle.iam.grc.sod.vo;

import java.util.List;

public class SoDAnalysisInput {

    private final String userId;
    private final List duties;

    public SoDAnalysisInput(User user, List duties) {
        this.userId = user.getAttribute("ID");
        this.duties = duties;
    }

    public String getUserId() {
        return userId;
    }

    /** The duty names (String). */
    public List getDuties() {
        return duties;
    }
}
