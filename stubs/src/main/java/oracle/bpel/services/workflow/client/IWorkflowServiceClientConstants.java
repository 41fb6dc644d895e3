/*
 * Stand-in for the workflow (BPEL) client's IWorkflowServiceClientConstants (Oracle-made, not served):
 * only the members this project calls.
 */
package oracle.bpel.services.workflow.client;

public interface IWorkflowServiceClientConstants {
    enum CONNECTION_PROPERTY {
        EJB_SECURITY_PRINCIPAL, EJB_SECURITY_CREDENTIALS
    }
}
