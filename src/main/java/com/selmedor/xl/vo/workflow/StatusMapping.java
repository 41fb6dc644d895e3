/*
 * Bean of five strings, a name and a key for each status plus the category, each null until set.
 */
package com.selmedor.xl.vo.workflow;

import java.io.Serializable;

/**
 * Maps a task status (STA) to the object status (OST) it sets, with the task status category.
 */
public class StatusMapping implements Serializable
{
    private String taskStatus;
    private String taskStatusKey;
    /**
     * The category has only a setter, so it can be stored but not read back through this class.
     */
    private String taskStatusCategory;
    /**
     * Object status name and key are set separately, and nothing checks that they match each other
     * or the task status pair.
     */
    private String objectStatus;
    private String objectStatusKey;

    public String getTaskStatus()
    {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus)
    {
        this.taskStatus = taskStatus;
    }

    public String getTaskStatusKey()
    {
        return taskStatusKey;
    }

    public void setTaskStatusKey(String taskStatusKey)
    {
        this.taskStatusKey = taskStatusKey;
    }

    public void setTaskStatusCategory(String taskStatusCategory)
    {
        this.taskStatusCategory = taskStatusCategory;
    }

    public String getObjectStatus()
    {
        return objectStatus;
    }

    public void setObjectStatus(String objectStatus)
    {
        this.objectStatus = objectStatus;
    }

    public String getObjectStatusKey()
    {
        return objectStatusKey;
    }

    public void setObjectStatusKey(String objectStatusKey)
    {
        this.objectStatusKey = objectStatusKey;
    }
}
