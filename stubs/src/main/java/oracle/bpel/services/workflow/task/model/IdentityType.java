/*
 * Stand-in for the workflow (BPEL) client's IdentityType (Oracle-made, not served): only the members this
 * project calls.
 */
package oracle.bpel.services.workflow.task.model;

/** A task assignee: a user or group id. */
public class IdentityType {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
