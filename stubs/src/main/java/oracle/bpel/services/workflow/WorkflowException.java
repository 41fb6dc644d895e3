/*
 * Stand-in for the workflow (BPEL) client's WorkflowException (Oracle-made, not served): only the members this
 * project calls.
 */
package oracle.bpel.services.workflow;

/** A workflow service failure. */
public class WorkflowException extends Exception {
    public WorkflowException(String message) {
        super(message);
    }
}
