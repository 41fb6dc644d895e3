package com.selmedor.xl.scheduler.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * This class represents a task.
 * The task is scheduled using this object.
 */
public class TaskDetail implements Serializable {
    /**
     * Group used by the four-argument constructor; the scheduler load path also passes it
     * explicitly, so every task read from the table lands in this group.
     */
    public static final String DEFAULT_GROUP = "DEFAULT";
    private String name;
    private String group;
    private String classname;
    /**
     * Left at 0 by the name/group/classname constructor, since that constructor takes no key.
     */
    private int key;
    /**
     * The three job flags start true for every constructor and change only through their setters.
     */
    private boolean isDurable = true;
    private boolean isVolatile = true;
    private boolean canRecover = true;
    /**
     * Left at 0 by the name/group/classname constructor; setMaxRetries is the only other way to
     * set it.
     */
    private int maxRetries;
    /**
     * Created by every constructor, so addAttributes never finds it null.
     */
    private HashMap attributeMap;
    private boolean disable=false;
    /**
     * Defaults to 0; the scheduler load path copies the stored retry count in through
     * setRetryCount.
     */
    private int retryCount;
    
    
    /**
     * Constructs the TaskDetail object in the default group using the input values.
     * 
     * @param key task key
     * @param name task name
     * @param classname class name associated with this task
     * @param maxRetries number of maximum allowed retries
     */
    public TaskDetail(int key, String name, String classname, int maxRetries) {
        // Delegates so the default-group task is built by exactly the same field assignments as an
        // explicit-group task.
        this(key, name, TaskDetail.DEFAULT_GROUP, classname, maxRetries);
    }

    /**
     * Constructs the TaskDetail object using the input values.
     * 
     * @param key task key
     * @param name task name
     * @param group task group this task belongs to
     * @param classname class name associated with this task
     * @param maxRetries number of maximum allowed retries
     */
    public TaskDetail(int key, String name, String group, String classname, int maxRetries) {
        this.key = key;
        this.name = name;
        this.classname = classname;
        this.group = group;
        this.maxRetries = maxRetries;
        this.attributeMap = new HashMap();
    }
    
    /**
     * Constructs the TaskDetail object using the input values.
     * 
     * @param name task name
     * @param group task group this task belongs to
     * @param classname class name associated with this task
     */
    public TaskDetail(String name, String group, String classname) {
        // Key and maxRetries are not assigned here and stay 0 until their setters are called.
        this.name = name;
        this.classname = classname;
        this.group = group;
        this.attributeMap = new HashMap();
    }

    /**
     * Returns the task class name associated with the task.
     * 
     * @return task class name associated with the task
     */
    public String getClassname() {
        return this.classname;
    }

    /**
     * Returns the task group this task belongs to.
     * 
     * @return the task group this task belongs to
     */
    public String getGroup() {
        return this.group;
    }

    /**
     * Returns the maximum allowed retires for this task.
     * This is the number of maximum allowed retries if task execution fails.
     * 
     * @return maximum allowed retires for this task
     */
    public int getMaxRetries() {
        return this.maxRetries;
    }

    /**
     * Returns the task name.
     * 
     * @return task name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Sets the task class name.
     * 
     * @param classname task class name
     */
    public void setClassname(String classname) {
        this.classname = classname;
    }

    /**
     * Sets the task group.
     * 
     * @param group task group
     */
    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Sets the number of maximum allowed reties for this task.
     * 
     * @param maxRetries number of maximum allowed reties
     */
    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    /**
     * Sets the task name.
     * 
     * @param name task name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns whether the job attached to this task is recoverable.
     * 
     * @return true if the Job is recoverable else returns false.
     */
    public boolean isRecoverable() {
        return this.canRecover;
    }

    /**
     * Returns whether the job attached to this task is durable.
     * 
     * @return true if the Job is durable else returns false.
     */
    public boolean isDurable() {
        return this.isDurable;
    }

    /**
     * Returns whether the job attached to this task is volatile.
     * @return true if the Job is volatile else returns false.
     */
    public boolean isVolatile() {
        return this.isVolatile;
    }

    /**
     * Sets whether this job is recoverable.
     * @param canRecover true if the Job is recoverable else false.
     */
    public void setCanRecover(boolean canRecover) {
        this.canRecover = canRecover;
    }

    /**
     * Sets whether this job is durable.
     * @param isDurable true if the Job is durable else false.
     */
    public void setDurable(boolean isDurable) {
        this.isDurable = isDurable;
    }

    /**
     * Sets whether this job is volatile.
     * @param isVolatile true if the Job is volatile else false.
     */
    public void setVolatile(boolean isVolatile) {
        this.isVolatile = isVolatile;
    }

    /**
     * This method adds a task specific attribute.
     * @param key attribute name
     * @param value attribute value
     */
    public void addAttributes(String key, Object value) {
        // A repeated attribute name replaces the earlier value, as HashMap.put does, and a null
        // name is accepted.
        this.attributeMap.put(key, value);
    }

    /**
     * True when the task's disable column was anything other than "0" at load time.
     */
    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
