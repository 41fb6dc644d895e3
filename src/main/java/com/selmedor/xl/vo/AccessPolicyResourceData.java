/*
 * Collects one form's top-level field values and its child-table rows for an object whose keys and
 * form details are fixed at construction. Child tables live in two maps keyed by table name: one
 * maps the name to the table title, and the other maps it to a list of rows. Adding a table's
 * first row registers its title, and removing its last row drops both entries.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AccessPolicyResourceData
  implements Serializable
{
  long formKey;
  String formName;
  String formType;
  long objKey;
  String objName;
  private HashMap formData;
  private HashMap childTables;
  private HashMap childTableRecords;

  public AccessPolicyResourceData(long objKey, String objName, long formKey, String formName, String formType)
  {
    this.formKey = formKey;
    this.formName = formName;
    this.formType = formType;
    this.objKey = objKey;
    this.objName = objName;
    this.formData = new HashMap();
    this.childTables = new HashMap();
    this.childTableRecords = new HashMap();
  }

  public HashMap getFormData()
  {
    return this.formData;
  }

  public void setFormData(HashMap aFormData)
  {
    this.formData = aFormData;
  }

  /**
   * Returns null and stores nothing if any argument is null, and the first title given for a table
   * is kept. Only an empty action reads a record number: a "Record Number" of "7" gives record 7
   * and removes that key from the caller's map, and otherwise the number is -1. A non-numeric
   * value throws NumberFormatException after the title has already been stored.
   */
  public PolicyChildTableRecord addChildTableRecord(String aTableName, String aTableTitle, String anAction, HashMap aRecord)
  {
    PolicyChildTableRecord aPolicyChildTableRecord = null;
    if ((aTableName != null) && (aTableTitle != null) && (anAction != null) && (aRecord != null))
    {
      if (!(this.childTables.containsKey(aTableName)))
      {
        this.childTables.put(aTableName, aTableTitle);
      }
      if (anAction.equalsIgnoreCase(""))
      {
        if (aRecord.get("Record Number") != null)
        {
          int aRecordNumber = Integer.parseInt((String)aRecord.get("Record Number"));
          aPolicyChildTableRecord = new PolicyChildTableRecord(aRecordNumber);
          aRecord.remove("Record Number");
        }
        else
        {
          aPolicyChildTableRecord = new PolicyChildTableRecord();
        }
      }
      else
        aPolicyChildTableRecord = new PolicyChildTableRecord();

      aPolicyChildTableRecord.setAction(anAction);
      aPolicyChildTableRecord.setRecordData(aRecord);
      if (this.childTableRecords.containsKey(aTableName))
      {
        ArrayList records = (ArrayList)this.childTableRecords.get(aTableName);
        records.add(aPolicyChildTableRecord);
      }
      else
      {
        ArrayList records = new ArrayList();
        records.add(aPolicyChildTableRecord);
        this.childTableRecords.put(aTableName, records);
      }
    }
    return aPolicyChildTableRecord;
  }

  /**
   * Removes the first row equal to the given one. Because the record class defines no equals, that
   * means the same instance, and an unknown table name is ignored.
   */
  public void removeChildTableRecord(String aTableName, PolicyChildTableRecord aChildTableRecord)
  {
    if (this.childTableRecords.containsKey(aTableName))
    {
      ArrayList records = (ArrayList)this.childTableRecords.get(aTableName);
      records.remove(aChildTableRecord);
      if (records.isEmpty())
      {
        this.childTableRecords.remove(aTableName);
        this.childTables.remove(aTableName);
      }
    }
  }

  /**
   * Returns a new array in insertion order, or null rather than an empty array for a table with no
   * rows.
   */
  public PolicyChildTableRecord[] getChildTableRecords(String aTableName)
  {
    if (this.childTableRecords.containsKey(aTableName))
    {
      ArrayList array = (ArrayList)this.childTableRecords.get(aTableName);
      return (PolicyChildTableRecord[])array.toArray(new PolicyChildTableRecord[0]);
    }

    return null;
  }

  public HashMap getChildTables()
  {
    return this.childTables;
  }

  public void setValue(String col, String val)
  {
    this.formData.put(col, val);
  }

  public String getValue(String col)
  {
    return ((String)this.formData.get(col));
  }

  public long getObjectKey() {
    return this.objKey;
  }

  public String getObjectName() {
    return this.objName;
  }

  public long getFormDefinitionKey()
  {
    return this.formKey;
  }

  public String getFormName()
  {
    return this.formName;
  }

  public String getFormType()
  {
    return this.formType;
  }
}
