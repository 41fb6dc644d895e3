/*
 * Declares the remote contract for a row-like data object. A caller passes in a key and a row
 * version as bytes, then reads and writes columns by name through typed accessors. It can also
 * load or extract all column data at once as a tcDataSetData. Finally it calls save or delete and
 * checks the outcome through the error, rejection and state queries. Every method declares
 * java.rmi.RemoteException, so any call, even a single column read, can fail with a remote error
 * the caller must handle.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;

public interface tcORD extends tcTableDataObjectIntf
{
   /**
    * Differs from initialize in taking two string keys, orderKey and actKey, besides the row
    * version bytes; this interface does not say which of the two initializers a caller should use.
    */
   public abstract void ORD_initialize(java.lang.String orderKey, java.lang.String actKey, byte[] rowVersion)
      throws java.rmi.RemoteException;

   /**
    * Table name and key name each have their own setter and getter, and each of these is a
    * separate remote call.
    */
   public abstract void setTableName(java.lang.String tableName)
      throws java.rmi.RemoteException;

   public abstract java.lang.String getTableName()
      throws java.rmi.RemoteException;

   public abstract void setKeyName(java.lang.String keyName)
      throws java.rmi.RemoteException;

   public abstract java.lang.String getKeyName()
      throws java.rmi.RemoteException;

   /**
    * Takes a single key and the same byte-array row version that ORD_initialize takes.
    */
   public abstract void initialize(java.lang.String key, byte[] rowVersion)
      throws java.rmi.RemoteException;

   public abstract boolean getBoolean(java.lang.String columnName)
      throws java.rmi.RemoteException;

   /**
    * Each column type has three calls: get, getCurrent and set, all keyed by the column name in
    * columnName. The code here does not define how get and getCurrent differ.
    */
   public abstract boolean getCurrentBoolean(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract void setBoolean(java.lang.String columnName, boolean value)
      throws java.rmi.RemoteException;

   public abstract byte getByte(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract byte getCurrentByte(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract void setByte(java.lang.String columnName, byte value)
      throws java.rmi.RemoteException;

   public abstract byte[] getByteArray(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract byte[] getCurrentByteArray(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract void setByteArray(java.lang.String columnName, byte[] value)
      throws java.rmi.RemoteException;

   /**
    * Date, Time and Timestamp here are the java.sql classes, not java.util.Date; a Timestamp also
    * carries nanoseconds.
    */
   public abstract java.sql.Date getDate(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract java.sql.Date getCurrentDate(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract void setDate(java.lang.String columnName, java.sql.Date value)
      throws java.rmi.RemoteException;

   public abstract double getDouble(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract double getCurrentDouble(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract void setDouble(java.lang.String columnName, double value)
      throws java.rmi.RemoteException;

   public abstract float getFloat(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract float getCurrentFloat(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract void setFloat(java.lang.String columnName, float value)
      throws java.rmi.RemoteException;

   public abstract int getInt(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract int getCurrentInt(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract void setInt(java.lang.String columnName, int value)
      throws java.rmi.RemoteException;

   public abstract long getLong(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract long getCurrentLong(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract void setLong(java.lang.String columnName, long value)
      throws java.rmi.RemoteException;

   public abstract short getShort(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract short getCurrentShort(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract void setShort(java.lang.String columnName, short value)
      throws java.rmi.RemoteException;

   public abstract java.lang.String getString(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract java.lang.String getCurrentString(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract void setString(java.lang.String columnName, java.lang.String value)
      throws java.rmi.RemoteException;

   /**
    * SQL text has only get and getCurrent; unlike every other column type above, no setter is
    * declared for it.
    */
   public abstract java.lang.String getSqlText(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract java.lang.String getCurrentSqlText(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract java.sql.Time getTime(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract java.sql.Time getCurrentTime(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract void setTime(java.lang.String columnName, java.sql.Time value)
      throws java.rmi.RemoteException;

   public abstract java.sql.Timestamp getTimestamp(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract java.sql.Timestamp getCurrentTimestamp(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract void setTimestamp(java.lang.String columnName, java.sql.Timestamp value)
      throws java.rmi.RemoteException;

   /**
    * The primitive getters cannot return null, so isNull and isCurrentlyNull are the declared way
    * to tell a null column from a zero or false value.
    */
   public abstract boolean isNull(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract boolean isCurrentlyNull(java.lang.String columnName)
      throws java.rmi.RemoteException;

   /**
    * setNull takes a flag, so the same call both marks a column null and clears that mark.
    */
   public abstract void setNull(java.lang.String columnName, boolean isNull)
      throws java.rmi.RemoteException;

   /**
    * Returns the column's type as an int code; the meaning of the codes is not given in this
    * interface.
    */
   public abstract int getDataType(java.lang.String columnName)
      throws java.rmi.RemoteException;

   /**
    * All typed accessors take the column name as a plain String, and hasColumn lets a caller check
    * that name first.
    */
   public abstract boolean hasColumn(java.lang.String columnName)
      throws java.rmi.RemoteException;

   /**
    * Errors and rejections come back as two separate tcError arrays.
    */
   public abstract com.selmedor.xl.orb.dataaccess.tcError[] getErrors()
      throws java.rmi.RemoteException;

   public abstract com.selmedor.xl.orb.dataaccess.tcError[] getRejections()
      throws java.rmi.RemoteException;

   /**
    * save and delete report only a boolean; the only other outcome data declared are getErrors,
    * getRejections and hasError.
    */
   public abstract boolean save()
      throws java.rmi.RemoteException;

   public abstract boolean delete()
      throws java.rmi.RemoteException;

   /**
    * These three state queries are separate from the okayTo checks and from the int code that
    * getSqlOperation returns.
    */
   public abstract boolean isInserting()
      throws java.rmi.RemoteException;

   public abstract boolean isUpdating()
      throws java.rmi.RemoteException;

   public abstract boolean isDeleting()
      throws java.rmi.RemoteException;

   public abstract boolean hasError()
      throws java.rmi.RemoteException;

   /**
    * Moves column data in bulk as one tcDataSetData instead of through many per-column calls, each
    * of which would cross the remote boundary.
    */
   public abstract void loadDataSetData(com.selmedor.xl.orb.dataaccess.tcDataSetData dataSetData)
      throws java.rmi.RemoteException;

   public abstract com.selmedor.xl.orb.dataaccess.tcDataSetData extractDataSetData()
      throws java.rmi.RemoteException;

   /**
    * Source system is set and read as a plain String pair.
    */
   public abstract void setSourceSystem(java.lang.String sourceSystem)
      throws java.rmi.RemoteException;

   public abstract java.lang.String getSourceSystem()
      throws java.rmi.RemoteException;

   public abstract boolean okayToInsert()
      throws java.rmi.RemoteException;

   public abstract boolean okayToUpdate()
      throws java.rmi.RemoteException;

   public abstract boolean okayToDelete()
      throws java.rmi.RemoteException;

   /**
    * Gives the SQL operation as an int code; the mapping of codes to insert, update or delete is
    * not defined here.
    */
   public abstract int getSqlOperation()
      throws java.rmi.RemoteException;

}
