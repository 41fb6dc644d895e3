/*
 * One child-table row, made of an action string, a column-to-value map, and a record number that
 * is -1 unless one was given at construction.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;
import java.util.HashMap;

public class PolicyChildTableRecord
  implements Serializable
{
  private String action;
  private HashMap recordData;
  private int recordNumber;

  public PolicyChildTableRecord()
  {
    this.recordNumber = -1;
  }

  public PolicyChildTableRecord(int aRecordNumber)
  {
    this.recordNumber = aRecordNumber;
  }

  public String getAction() {
    return this.action;
  }

  public void setAction(String action)
  {
    this.action = action;
  }

  public HashMap getRecordData()
  {
    return this.recordData;
  }

  public void setRecordData(HashMap data)
  {
    this.recordData = data;
  }

  /**
   * An unknown column throws a checked Exception, while a column present with a null value returns
   * null. Both this method and setValue throw NullPointerException if no record data was set.
   */
  public String getValue(String columnName)
    throws Exception
  {
    if (!(this.recordData.containsKey(columnName)))
      throw new Exception("column does not exist");

    return ((String)this.recordData.get(columnName));
  }

  public void setValue(String colName, String colValue)
  {
    this.recordData.put(colName, colValue);
  }

  public int getRecordNumber() {
    return this.recordNumber;
  }
}
