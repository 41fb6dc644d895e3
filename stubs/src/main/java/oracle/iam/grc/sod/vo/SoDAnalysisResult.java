/*
 * Stand-in for the segregation-of-duties engine's analysis result (outside product, not served).
 */
package oracle.iam.grc.sod.vo;

public class SoDAnalysisResult {

    private final boolean complete;
    private final float percentageComplete;
    private final Violation[] violationList;

    public SoDAnalysisResult(boolean complete, float percentageComplete, Violation[] violationList) {
        this.complete = complete;
        this.percentageComplete = percentageComplete;
        this.violationList = violationList;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isConflict() {
        return violationList.length > 0;
    }

    public float getPercentageComplete() {
        return percentageComplete;
    }

    public Violation[] getViolationList() {
        return violationList;
    }
}
