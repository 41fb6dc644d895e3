/*
 * Stand-in for the segregation-of-duties engine's reference to an analysis run asynchronously
 * (outside product, not served).
 */
package oracle.iam.grc.sod.vo;

public class AsynchAnalysisReference {

    private String referenceId;

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }
}
