/*
 * Stand-in for the identity console shell's TaskFlow (Oracle-made, not served): a task flow opened in a
 * tab of the shell - instance id, task-flow document id, title, icon, description, parameters. Two are
 * the same tab when their ids are equal.
 */
package oracle.idm.shell.model;

import java.io.Serializable;
import java.util.Map;

public class TaskFlow implements Serializable {
    private String id;
    private String taskFlowId;
    private String name;
    private String icon;
    private String description;
    private String helpTopicId;
    private boolean inDialog;
    private Map<String, Serializable> paramMap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskFlowId() {
        return taskFlowId;
    }

    public void setTaskFlowId(String taskFlowId) {
        this.taskFlowId = taskFlowId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHelpTopicId() {
        return helpTopicId;
    }

    public void setHelpTopicId(String helpTopicId) {
        this.helpTopicId = helpTopicId;
    }

    public boolean isInDialog() {
        return inDialog;
    }

    public void setInDialog(boolean inDialog) {
        this.inDialog = inDialog;
    }

    public Map<String, Serializable> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Serializable> paramMap) {
        this.paramMap = paramMap;
    }

    public boolean equals(Object o) {
        return o instanceof TaskFlow && id != null && id.equals(((TaskFlow)o).id);
    }

    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
