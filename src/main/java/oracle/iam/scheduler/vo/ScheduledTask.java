/*
 * Defines a scheduled task: its name, description, the class name of the task that runs, its retry
 * count, and the parameters its jobs take, keyed by parameter name. JobDetails copies the name,
 * class name and retry count from it when a job is made.
 */
package oracle.iam.scheduler.vo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A scheduled task definition: the task class that runs, how often a failed run is retried, and
 * the parameters its jobs take, keyed by parameter name.
 */
public class ScheduledTask implements Serializable {

    private String name;
    private String description;
    private String className;
    private int retryCount;
    /**
     * Starts empty; setParameters replaces the whole map with the one given instead of copying its
     * entries.
     */
    private HashMap<String, JobParameter> parameters = new HashMap<String, JobParameter>();

    public ScheduledTask() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public HashMap<String, JobParameter> getParameters() {
        return parameters;
    }

    public void setParameters(HashMap<String, JobParameter> parameters) {
        this.parameters = parameters;
    }
}
