/*
 * Stand-in for the workflow (BPEL) client's Task (Oracle-made, not served): only the members this
 * project calls.
 */
package oracle.bpel.services.workflow.task.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A human workflow task: title, system attributes and the message's text attributes. */
public class Task {
    private String title;
    private String identificationKey;
    private final SystemAttributesType systemAttributes = new SystemAttributesType();
    private final SystemMessageAttributesType systemMessageAttributes = new SystemMessageAttributesType();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIdentificationKey() {
        return identificationKey;
    }

    public void setIdentificationKey(String identificationKey) {
        this.identificationKey = identificationKey;
    }

    public SystemAttributesType getSystemAttributes() {
        return systemAttributes;
    }

    public SystemMessageAttributesType getSystemMessageAttributes() {
        return systemMessageAttributes;
    }

    public static class SystemAttributesType {
        private String taskId;
        private int taskNumber;
        private String state;
        private String outcome;
        private Calendar assignedDate;
        private Calendar expirationDate;
        private final List<IdentityType> assignees = new ArrayList<IdentityType>();

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public int getTaskNumber() {
            return taskNumber;
        }

        public void setTaskNumber(int taskNumber) {
            this.taskNumber = taskNumber;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getOutcome() {
            return outcome;
        }

        public void setOutcome(String outcome) {
            this.outcome = outcome;
        }

        public Calendar getAssignedDate() {
            return assignedDate;
        }

        public void setAssignedDate(Calendar assignedDate) {
            this.assignedDate = assignedDate;
        }

        public Calendar getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(Calendar expirationDate) {
            this.expirationDate = expirationDate;
        }

        public List<IdentityType> getAssignees() {
            return assignees;
        }
    }

    public static class SystemMessageAttributesType {
        private final String[] text = new String[6];

        public String getTextAttribute1() {
            return text[0];
        }

        public String getTextAttribute2() {
            return text[1];
        }

        public String getTextAttribute3() {
            return text[2];
        }

        public String getTextAttribute4() {
            return text[3];
        }

        public String getTextAttribute5() {
            return text[4];
        }

        public String getTextAttribute6() {
            return text[5];
        }

        /** Sets text attribute n (1 to 6). */
        public void setTextAttribute(int n, String value) {
            text[n - 1] = value;
        }
    }

    private String taskDefinitionId;
    private String applicationContext;

    /** The task's details page, a task flow "<document>#<id>". */
    public String getTaskDefinitionId() {
        return taskDefinitionId;
    }

    public void setTaskDefinitionId(String taskDefinitionId) {
        this.taskDefinitionId = taskDefinitionId;
    }

    /** The address of the application that holds the details page. */
    public String getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(String applicationContext) {
        this.applicationContext = applicationContext;
    }
}
