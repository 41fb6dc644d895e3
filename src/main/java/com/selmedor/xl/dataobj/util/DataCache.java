/*
 * Caches objects by key in a Hashtable, wrapping each in a DataRecord stamped with its creation
 * time so that entries expire ilRecordTTL milliseconds after put.
 */
package com.selmedor.xl.dataobj.util;

import java.util.Hashtable;

class DataCache
{
  private Hashtable ioStorage = new Hashtable();
  /**
   * Lifetime in milliseconds; -1 disables expiry.
   */
  private long ilRecordTTL = 10000L;
  public static final String csCREATED_AT = "CREATED_AT";
  
  public DataCache() {}
  
  public Object get(Object pKey)
  {
    DataRecord lDataRow = (DataRecord)ioStorage.get(pKey);
    
    if ((lDataRow != null) && (isValidRecord(lDataRow))) {
      return lDataRow.getRecord();
    }
    // Expired entries are evicted on read, and for a missing key the remove does nothing.
    ioStorage.remove(pKey);
    return null;
  }
  


  public Object put(Object pKey, Object pData)
  {
    DataRecord lDataRow = new DataRecord(pData);
    lDataRow.setAttribute("CREATED_AT", System.currentTimeMillis() + "");
    
    return ioStorage.put(pKey, lDataRow);
  }
  


  public boolean isValidRecord(DataRecord pDataRow)
  {
    if (ilRecordTTL == -1L) {
      return true;
    }
    long lLifeTime = System.currentTimeMillis() - Long.parseLong(pDataRow.getAttribute("CREATED_AT"));
    
    // Example: an entry stored at time t is returned at t+9999, and at t+10000 the read returns
    // null.
    return lLifeTime < ilRecordTTL;
  }
}
