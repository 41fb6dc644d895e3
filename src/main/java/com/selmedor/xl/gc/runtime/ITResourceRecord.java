package com.selmedor.xl.gc.runtime;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.gc.vo.runtime.OIMRecord;

import java.util.Hashtable;
import java.util.Map;

/**
 * OIMRecord holding the parent and child data of an IT resource
 *  
 */

public class ITResourceRecord implements OIMRecord {

  private tcDataProvider db;
  private long orcKey;
  private Hashtable parentData = null;
  private java.util.List childTables = null;
  private Hashtable childData = null;
 
  /**
   * Constructor for a ITResourceRecord
   * 
   * @param oioOrcKey - the process instance key
   * @param dataBase - the db connection to use
   */
  public ITResourceRecord(long oioOrcKey, tcDataProvider dataBase) {
    this.orcKey = oioOrcKey;
    this.db = dataBase;
  }

  /**
   * Returns the list given to setChildDataNames itself, or null if none was set.
   */
  public java.util.Collection getChildDataNames() {
    return this.childTables;
  }
  
  public void setChildDataNames(java.util.List names) {
    this.childTables = names;
  }
  
  public java.util.List getChildDataSet(String childTableName) {
    // setChildData must run first, since childData is used without a null check; a table name not
    // present returns null.
    java.util.List ret = (java.util.List) this.childData.get(childTableName);
    return ret;
  }
  
  public void setChildData(Hashtable data) {
    this.childData = data;
  }
  
  /**
   * Method that gets the a Map of fieldName(key)/fieldValue(value)
   */
  
  public Map getParentData() {
    // Null until setParentData is called.
    if (this.parentData != null)
      return this.parentData;
    return this.parentData;
  }
  
  public void setParentData(Hashtable data) {
    this.parentData = data;
  }

}
