/*
 * Stand-in for the task-flow controller's PagePhaseEvent (ADF Controller) (Oracle-made, not served): one phase of the page lifecycle.
 */
package oracle.adf.controller.v2.lifecycle;

public class PagePhaseEvent {
    private final int phaseId;

    public PagePhaseEvent(int phaseId) {
        this.phaseId = phaseId;
    }

    public int getPhaseId() {
        return phaseId;
    }
}
