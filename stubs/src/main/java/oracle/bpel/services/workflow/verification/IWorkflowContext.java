/*
 * Stand-in for the workflow (BPEL) client's IWorkflowContext (Oracle-made, not served): an authenticated
 * session with the workflow service.
 */
package oracle.bpel.services.workflow.verification;

public interface IWorkflowContext {
    String getUser();

    String getToken();
}
