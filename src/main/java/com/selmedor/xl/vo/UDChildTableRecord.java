/*
 * One child-table row holding an action string and a column-to-value map, with no record number.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;
import java.util.HashMap;

public class UDChildTableRecord implements Serializable{

   private String action;
    private HashMap recordData;

    public UDChildTableRecord(){

    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public HashMap getRecordData() {
        return recordData;
    }

    public void setRecordData(HashMap recordData) {
        this.recordData = recordData;
    }

    /**
     * An unknown column throws a checked Exception, while a column present with a null value
     * returns null. With no record data set, both this method and setValue throw
     * NullPointerException.
     */
    public String getValue(String columnName) throws Exception {
        if (recordData.containsKey(columnName))
            return (String) recordData.get(columnName);

        throw new Exception("column does not exist");
    }

    public void setValue(String columnName, String columnValue ) {
        recordData.put(columnName,columnValue);
    }
}
