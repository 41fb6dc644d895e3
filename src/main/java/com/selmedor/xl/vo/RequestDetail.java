/*
 * Groups two tcResultSet objects, one for a request and one for its tasks, each alongside a
 * HashMap of information. All four fields start null and are stored by reference, and nothing here
 * links a result set to its map, so callers fill each pair themselves.
 */
package com.selmedor.xl.vo;

import Thor.API.tcResultSet;

import java.io.Serializable;
import java.util.HashMap;

public class RequestDetail implements Serializable {
    private tcResultSet requestResultSet;
    private tcResultSet taskResultSet;

    private HashMap requestInfo;
    private HashMap taskInfo;

    public tcResultSet getRequestResultSet() {
        return requestResultSet;
    }

    public void setRequestResultSet(tcResultSet requestResultSet) {
        this.requestResultSet = requestResultSet;
    }

    public tcResultSet getTaskResultSet() {
        return taskResultSet;
    }

    public void setTaskResultSet(tcResultSet taskResultSet) {
        this.taskResultSet = taskResultSet;
    }

    public HashMap getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(HashMap requestInfo) {
        this.requestInfo = requestInfo;
    }

    public HashMap getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(HashMap taskInfo) {
        this.taskInfo = taskInfo;
    }

}
