/*
 * Value object used as a set or map key for one process task. equals and hashCode both use the two
 * names, and toString joins them for display.
 */
package com.selmedor.xl.vo.ddm;

import java.io.Serializable;

/**
 * A process task of a connector being upgraded: the process it belongs to and its name, as the
 * upgrade lists them for the user to keep or drop.
 */
public class TaskObject implements Serializable {

    private final String processName;
    private final String taskName;

    public TaskObject(String processName, String taskName) {
        this.processName = processName;
        this.taskName = taskName;
    }

    /**
     * Both names must match, so a set of TaskObjects holds each process and task pair only once.
     */
    public boolean equals(Object o) {
        return o instanceof TaskObject && processName.equals(((TaskObject) o).processName)
                && taskName.equals(((TaskObject) o).taskName);
    }

    public int hashCode() {
        // 31 times the process hash plus the task hash, so equal objects always share a code.
        return processName.hashCode() * 31 + taskName.hashCode();
    }

    /**
     * Process name, a slash, then task name; for example P1 and T1 give "P1/T1".
     */
    public String toString() {
        return processName + "/" + taskName;
    }
}
