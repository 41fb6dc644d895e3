/*
 * Declares a remote contract for a row object that a client drives by column name: it sets the
 * table and key column, binds a row with initialize, reads and writes typed values, and ends with
 * save or delete. Every method throws java.rmi.RemoteException, so each call is a remote round
 * trip that can fail on its own, apart from any data error. The interface itself puts no order on
 * these calls.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;

/**
 * Remote EJB interface for another table data object. It has the same per-column get, getCurrent
 * and set calls as tcORD, but no extra initializer, so setup goes only through initialize(String,
 * byte[]).
 */
public interface tcORF extends tcTableDataObjectIntf
{
   /**
    * Pairs with getTableName; the name is a plain String, and the interface puts no check on it.
    */
   public abstract void setTableName(java.lang.String tableName)
      throws java.rmi.RemoteException;

   public abstract java.lang.String getTableName()
      throws java.rmi.RemoteException;

   /**
    * Names the key column; initialize then takes the key value as a String, whatever the column's
    * type.
    */
   public abstract void setKeyName(java.lang.String keyName)
      throws java.rmi.RemoteException;

   public abstract java.lang.String getKeyName()
      throws java.rmi.RemoteException;

   /**
    * The only initializer on this interface. It takes a string and a byte array that are passed
    * through as given.
    */
   public abstract void initialize(java.lang.String key, byte[] rowVersion)
      throws java.rmi.RemoteException;

   /**
    * Columns are addressed by name on every get and set, and no column-specific checked exception
    * is declared, so hasColumn is the way to test a name first.
    */
   public abstract boolean getBoolean(java.lang.String columnName)
      throws java.rmi.RemoteException;

   /**
    * Each getCurrent variant has the same column argument as its getter, so a caller can read both
    * values of one column side by side.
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

   /**
    * Unlike the primitive getters above, byte arrays and the java.sql date and time types are
    * references, so null is expressible in their results; isNull is still the declared test for a
    * null column.
    */
   public abstract byte[] getByteArray(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract byte[] getCurrentByteArray(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract void setByteArray(java.lang.String columnName, byte[] value)
      throws java.rmi.RemoteException;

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
    * Read-only SQL text, just like in the other table interfaces.
    */
   public abstract java.lang.String getSqlText(java.lang.String columnName)
      throws java.rmi.RemoteException;

   /**
    * Pairs with getSqlText the same way the typed getCurrent calls pair with their getters.
    */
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
    * A primitive getter such as getInt has no null to return, so isNull is how a caller tells a
    * stored null from a zero or false value.
    */
   public abstract boolean isNull(java.lang.String columnName)
      throws java.rmi.RemoteException;

   /**
    * Pairs with isNull the way getCurrentInt pairs with getInt, but for the null state.
    */
   public abstract boolean isCurrentlyNull(java.lang.String columnName)
      throws java.rmi.RemoteException;

   /**
    * Nullness is set by a flag here as well, so primitive columns can still be marked null.
    */
   public abstract void setNull(java.lang.String columnName, boolean isNull)
      throws java.rmi.RemoteException;

   /**
    * Returns the column type as an int; no constants for its values appear in this interface.
    */
   public abstract int getDataType(java.lang.String columnName)
      throws java.rmi.RemoteException;

   public abstract boolean hasColumn(java.lang.String columnName)
      throws java.rmi.RemoteException;

   /**
    * Both error accessors return tcError arrays. The interface does not say whether an empty
    * result is an empty array or null, so callers should handle both.
    */
   public abstract com.selmedor.xl.orb.dataaccess.tcError[] getErrors()
      throws java.rmi.RemoteException;

   public abstract com.selmedor.xl.orb.dataaccess.tcError[] getRejections()
      throws java.rmi.RemoteException;

   /**
    * A false result from save or delete leaves the details in getErrors and getRejections.
    */
   public abstract boolean save()
      throws java.rmi.RemoteException;

   public abstract boolean delete()
      throws java.rmi.RemoteException;

   /**
    * isInserting, isUpdating and isDeleting each report one kind of pending operation as a
    * boolean, alongside the int code from getSqlOperation.
    */
   public abstract boolean isInserting()
      throws java.rmi.RemoteException;

   public abstract boolean isUpdating()
      throws java.rmi.RemoteException;

   public abstract boolean isDeleting()
      throws java.rmi.RemoteException;

   /**
    * This flag is separate from the save and delete results, so error state can be read without
    * retrying an operation.
    */
   public abstract boolean hasError()
      throws java.rmi.RemoteException;

   /**
    * Bulk transfer of the whole row state in one remote call.
    */
   public abstract void loadDataSetData(com.selmedor.xl.orb.dataaccess.tcDataSetData dataSetData)
      throws java.rmi.RemoteException;

   /**
    * The reverse of loadDataSetData: it returns the row state as one tcDataSetData.
    */
   public abstract com.selmedor.xl.orb.dataaccess.tcDataSetData extractDataSetData()
      throws java.rmi.RemoteException;

   /**
    * The source system is a free String paired with getSourceSystem; nothing here ties it to the
    * table or key.
    */
   public abstract void setSourceSystem(java.lang.String sourceSystem)
      throws java.rmi.RemoteException;

   public abstract java.lang.String getSourceSystem()
      throws java.rmi.RemoteException;

   /**
    * Each okayTo check takes no arguments, so it can only judge the object's own state, and it
    * returns one boolean per kind of operation.
    */
   public abstract boolean okayToInsert()
      throws java.rmi.RemoteException;

   public abstract boolean okayToUpdate()
      throws java.rmi.RemoteException;

   public abstract boolean okayToDelete()
      throws java.rmi.RemoteException;

   /**
    * Pending operation code, whose values are not defined in this interface.
    */
   public abstract int getSqlOperation()
      throws java.rmi.RemoteException;

}
