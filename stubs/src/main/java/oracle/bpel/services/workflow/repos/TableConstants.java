/*
 * Stand-in for the workflow (BPEL) client's TableConstants (Oracle-made, not served): only the members this
 * project calls.
 */
package oracle.bpel.services.workflow.repos;

/** The task table's columns. */
public class TableConstants {
    public static final Column WFTASK_IDENTIFICATIONKEY_COLUMN = new Column("IDENTIFICATIONKEY");
    public static final Column WFTASK_TASKID_COLUMN = new Column("TASKID");
    public static final Column WFTASK_TASKNUMBER_COLUMN = new Column("TASKNUMBER");
    public static final Column WFTASK_TITLE_COLUMN = new Column("TITLE");
    public static final Column WFTASK_STATE_COLUMN = new Column("STATE");
    public static final Column WFTASK_ASSIGNEES_COLUMN = new Column("ASSIGNEES");
    public static final Column WFTASK_ASSIGNEDDATE_COLUMN = new Column("ASSIGNEDDATE");
    public static final Column WFTASK_EXPIRATIONDATE_COLUMN = new Column("EXPIRATIONDATE");
    public static final Column WFTASK_OUTCOME_COLUMN = new Column("OUTCOME");
    public static final Column WFTASK_TEXTATTRIBUTE1_COLUMN = new Column("TEXTATTRIBUTE1");
    public static final Column WFTASK_TEXTATTRIBUTE2_COLUMN = new Column("TEXTATTRIBUTE2");
    public static final Column WFTASK_TEXTATTRIBUTE3_COLUMN = new Column("TEXTATTRIBUTE3");
    public static final Column WFTASK_TEXTATTRIBUTE4_COLUMN = new Column("TEXTATTRIBUTE4");
    public static final Column WFTASK_TEXTATTRIBUTE5_COLUMN = new Column("TEXTATTRIBUTE5");
    public static final Column WFTASK_TEXTATTRIBUTE6_COLUMN = new Column("TEXTATTRIBUTE6");
}
