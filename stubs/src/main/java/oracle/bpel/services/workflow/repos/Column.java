/*
 * Stand-in for the workflow (BPEL) client's Column (Oracle-made, not served): only the members this
 * project calls.
 */
package oracle.bpel.services.workflow.repos;

/** A column of the task table, by name. */
public class Column {
    private final String name;

    public Column(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
