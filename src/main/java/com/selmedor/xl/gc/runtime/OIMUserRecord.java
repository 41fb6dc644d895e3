package com.selmedor.xl.gc.runtime;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.gc.vo.runtime.OIMRecord;

import java.util.Hashtable;
import java.util.Map;

/**
 * OIMRecord holding the parent and child data of a user
 *  
 */

public class OIMUserRecord implements OIMRecord {

  private tcDataProvider db;
  private long orcKey;
  private Hashtable parentData = null;
  private java.util.List childTables = null;
  private Hashtable childData = null;
 
  /**
   * Constructor for a OIMUserRecord
   * 
   * @param oioOrcKey - the process instance key
   * @param dataBase - the db connection to use
   */
  public OIMUserRecord(long oioOrcKey, tcDataProvider dataBase) {
    this.orcKey = oioOrcKey;
    this.db = dataBase;
  }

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
    // Null until setParentData is called; the stored Hashtable itself is returned, so changes by
    // callers show through.
    return this.parentData;
  }
  
  public void setParentData(Hashtable data) {
    this.parentData = data;
  }

}
