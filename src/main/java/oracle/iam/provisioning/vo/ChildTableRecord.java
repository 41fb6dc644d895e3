/*
 * Carries one child-form row change: which row, whether it is added, modified or deleted, and its
 * column values. The value map starts empty and is returned by reference, so callers can fill it
 * through getChildData; rowKey and action stay null until set.
 */
package oracle.iam.provisioning.vo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A row of a child form given with an account: its row key, what is done to it and its values.
 */
public class ChildTableRecord implements Serializable {

    private String rowKey;
    private ACTION action;
    private HashMap<String, Object> childData = new HashMap<String, Object>();

    public enum ACTION { Add, Modify, Delete }

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public ACTION getAction() {
        return action;
    }

    public void setAction(ACTION action) {
        this.action = action;
    }

    public HashMap<String, Object> getChildData() {
        return childData;
    }

    public void setChildData(HashMap<String, Object> childData) {
        this.childData = childData;
    }

}
