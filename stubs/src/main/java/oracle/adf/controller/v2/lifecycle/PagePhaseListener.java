/*
 * Stand-in for the task-flow controller's PagePhaseListener (ADF Controller) (Oracle-made, not served): called before and after each phase of the page lifecycle.
 */
package oracle.adf.controller.v2.lifecycle;

public interface PagePhaseListener {
    void beforePhase(PagePhaseEvent event);

    void afterPhase(PagePhaseEvent event);
}
