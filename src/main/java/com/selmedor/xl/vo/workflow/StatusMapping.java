package com.selmedor.xl.vo.workflow;

import java.io.Serializable;

/**
 * Maps one task status (STA row, with its status category) to the object status (OST row) a task
 * reaching it gives the provisioned object (MST row).
 */
public class StatusMapping implements Serializable
{
    private String taskStatusKey;
    private String taskStatus;
    private String taskStatusCategory;
    private String objectStatusKey;
    private String objectStatus;

    public String getTaskStatusKey()
    {
        return taskStatusKey;
    }

    public void setTaskStatusKey(String taskStatusKey)
    {
        this.taskStatusKey = taskStatusKey;
    }

    public String getTaskStatus()
    {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus)
    {
        this.taskStatus = taskStatus;
    }

    public void setTaskStatusCategory(String taskStatusCategory)
    {
        this.taskStatusCategory = taskStatusCategory;
    }

    public String getObjectStatusKey()
    {
        return objectStatusKey;
    }

    public void setObjectStatusKey(String objectStatusKey)
    {
        this.objectStatusKey = objectStatusKey;
    }

    public String getObjectStatus()
    {
        return objectStatus;
    }

    public void setObjectStatus(String objectStatus)
    {
        this.objectStatus = objectStatus;
    }
}
