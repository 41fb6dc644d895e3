/*
 * Pairs a cached object with string attributes; DataCache stores the creation time under
 * CREATED_AT and reads it back to judge expiry.
 */
package com.selmedor.xl.dataobj.util;

import java.util.Hashtable;

class DataRecord
{
  private Hashtable ioAttributes;
  private Object ioData = null;
  

  public DataRecord(Object pData)
  {
    ioAttributes = new Hashtable();
    ioData = pData;
  }
  
  public String getAttribute(String pName) {
    return (String)ioAttributes.get(pName);
  }
  
  public String setAttribute(String pName, String pValue) {
    return (String)ioAttributes.put(pName, pValue);
  }
  
  public Object getRecord() {
    return ioData;
  }
}
