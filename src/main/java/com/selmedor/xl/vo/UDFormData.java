/*
 * Holds one object's form values, child-table rows and version numbers. Child tables use one map
 * from table name to title and one from table name to a list of rows. The add and remove methods
 * keep these two maps in step. The form version and the per-table version map are set separately,
 * and nothing here ties them to the stored rows.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class UDFormData implements Serializable {
    long objKey;
    String objName;
    
    long formKey;
    String formName;
    String formType;
    /**
     * The constructor does not set this, so it reads 0 until setFormVersion is called.
     */
    long formVersion;

    private HashMap formData;
    private HashMap childTables;
    private HashMap childTableVersions;
    private HashMap childTableRecords;

    public UDFormData(long objKey, String objName, long formKey, String formName, String formType) {
        this.formKey = formKey;
        this.formName = formName;
        this.formType = formType;
        this.objKey = objKey;
        this.objName = objName;
        this.formData = new HashMap();
        this.childTables = new HashMap();
        this.childTableVersions = new HashMap();
        this.childTableRecords = new HashMap();
    }

    public HashMap getFormData() {
        return formData;
    }

    public void setFormData(HashMap formData) {
        this.formData = formData;
    }

    /**
     * Returns null and changes nothing if any argument is null. Otherwise the first title per
     * table is kept, and the row, with its map stored by reference, is appended after earlier
     * rows; no key is read from or removed from the map.
     */
    public UDChildTableRecord addChildTableRecord(String childTableName, String cagTitle, String action, HashMap record) {
        UDChildTableRecord childRec = null;
        if (childTableName != null && cagTitle != null && action != null && record != null) {
            if (!childTables.containsKey(childTableName))
                childTables.put(childTableName, cagTitle);

            childRec =  new UDChildTableRecord();
            childRec.setAction(action);
            childRec.setRecordData(record);

            if (childTableRecords.containsKey(childTableName)) {
                ArrayList records = (ArrayList)childTableRecords.get(childTableName);
                records.add(childRec);
            }
            else {
                ArrayList records = new ArrayList();
                records.add(childRec);
                childTableRecords.put(childTableName, records);
            }
        }
        return childRec;
    }

    /**
     * Removes the first row equal to the given one, which means the same instance because
     * UDChildTableRecord defines no equals. An emptied table loses its title, but its entry in the
     * version map stays.
     */
    public void removeChildTableRecord(String childTableName, UDChildTableRecord record) {
        if (childTableRecords.containsKey(childTableName)) {
            ArrayList records = (ArrayList)childTableRecords.get(childTableName);
            records.remove(record);
            if (records.isEmpty()) {
                childTableRecords.remove(childTableName);
                childTables.remove(childTableName);
            }
        }
    }

    /**
     * Returns a new array in insertion order, or null rather than an empty array when the table
     * has no rows.
     */
    public UDChildTableRecord[] getChildTableRecords(String childTableName) {
        if (childTableRecords.containsKey(childTableName)) {
            ArrayList array = (ArrayList)childTableRecords.get(childTableName);
            return (UDChildTableRecord[])array.toArray(new UDChildTableRecord[0]);
        }

        return null;
    }

    public HashMap getChildTables() {
        return childTables;
    }
    
    public void setValue(String column, String value) {
        formData.put(column, value);
    }
    
    public String getValue(String column) {
        return (String)formData.get(column);
    }

    public long getObjectKey() {
        return objKey;
    }

    public String getObjectName() {
        return objName;
    }

    public long getFormDefinitionKey() {
        return formKey;
    }

    public String getFormName() {
        return formName;
    }

    public String getFormType() {
        return formType;
    }

    public long getFormVersion() {
        return formVersion;
    }

    public void setFormVersion(long formVersion) {
        this.formVersion = formVersion;
    }

    public HashMap getChildTableVersions() {
        return childTableVersions;
    }

    /**
     * Replacing the map discards every table's version, and passing null makes
     * getChildTableVersions return null.
     */
    public void setChildTableVersions(HashMap childTableVersions) {
        this.childTableVersions = childTableVersions;
    }
}
