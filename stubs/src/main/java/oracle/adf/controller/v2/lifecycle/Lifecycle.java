/*
 * Stand-in for the task-flow controller's Lifecycle (ADF Controller) (Oracle-made, not served): the ids of the page lifecycle's phases.
 */
package oracle.adf.controller.v2.lifecycle;

public class Lifecycle {
    public static final int INIT_CONTEXT_ID = 1;
    public static final int PREPARE_MODEL_ID = 2;
    public static final int RENDER_RESPONSE_ID = 9;
}
