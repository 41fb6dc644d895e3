package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote interface over one table row, with the same typed access and the same save rules as tcRCE
 * but without the link and record calls.
 */
public abstract interface tcRCH extends tcTableDataObjectIntf {

  public abstract void setTableName(String tableName)
    throws RemoteException;

  public abstract String getTableName()
    throws RemoteException;

  public abstract void setKeyName(String colName)
    throws RemoteException;

  public abstract String getKeyName()
    throws RemoteException;

  /**
   * Must be called before any column access; it binds the table and the key bytes.
   */
  public abstract void initialize(String tableName, byte[] keyValue)
    throws RemoteException;

  /**
   * Each getter has a getCurrent twin, so the pending value and the stored value can be told apart
   * until save.
   */
  public abstract boolean getBoolean(String colName)
    throws RemoteException;

  public abstract boolean getCurrentBoolean(String colName)
    throws RemoteException;

  public abstract void setBoolean(String colName, boolean value)
    throws RemoteException;

  public abstract byte getByte(String colName)
    throws RemoteException;

  public abstract byte getCurrentByte(String colName)
    throws RemoteException;

  public abstract void setByte(String colName, byte value)
    throws RemoteException;

  public abstract byte[] getByteArray(String colName)
    throws RemoteException;

  public abstract byte[] getCurrentByteArray(String colName)
    throws RemoteException;

  public abstract void setByteArray(String colName, byte[] value)
    throws RemoteException;

  public abstract Date getDate(String colName)
    throws RemoteException;

  public abstract Date getCurrentDate(String colName)
    throws RemoteException;

  public abstract void setDate(String colName, Date value)
    throws RemoteException;

  public abstract double getDouble(String colName)
    throws RemoteException;

  public abstract double getCurrentDouble(String colName)
    throws RemoteException;

  public abstract void setDouble(String colName, double value)
    throws RemoteException;

  public abstract float getFloat(String colName)
    throws RemoteException;

  public abstract float getCurrentFloat(String colName)
    throws RemoteException;

  public abstract void setFloat(String colName, float value)
    throws RemoteException;

  public abstract int getInt(String colName)
    throws RemoteException;

  public abstract int getCurrentInt(String colName)
    throws RemoteException;

  public abstract void setInt(String colName, int value)
    throws RemoteException;

  public abstract long getLong(String colName)
    throws RemoteException;

  public abstract long getCurrentLong(String colName)
    throws RemoteException;

  public abstract void setLong(String colName, long value)
    throws RemoteException;

  public abstract short getShort(String colName)
    throws RemoteException;

  public abstract short getCurrentShort(String colName)
    throws RemoteException;

  public abstract void setShort(String colName, short value)
    throws RemoteException;

  public abstract String getString(String colName)
    throws RemoteException;

  public abstract String getCurrentString(String colName)
    throws RemoteException;

  public abstract void setString(String colName, String value)
    throws RemoteException;

  public abstract String getSqlText(String colName)
    throws RemoteException;

  public abstract String getCurrentSqlText(String colName)
    throws RemoteException;

  public abstract Time getTime(String colName)
    throws RemoteException;

  public abstract Time getCurrentTime(String colName)
    throws RemoteException;

  public abstract void setTime(String colName, Time value)
    throws RemoteException;

  public abstract Timestamp getTimestamp(String colName)
    throws RemoteException;

  public abstract Timestamp getCurrentTimestamp(String colName)
    throws RemoteException;

  public abstract void setTimestamp(String colName, Timestamp value)
    throws RemoteException;

  /**
   * Null state follows the same pending-against-stored split; setNull with false clears the null
   * flag.
   */
  public abstract boolean isNull(String colName)
    throws RemoteException;

  public abstract boolean isCurrentlyNull(String colName)
    throws RemoteException;

  public abstract void setNull(String colName, boolean isNull)
    throws RemoteException;

  public abstract int getDataType(String colName)
    throws RemoteException;

  public abstract boolean hasColumn(String colName)
    throws RemoteException;

  /**
   * Read errors and rejections after a false save; they are kept apart.
   */
  public abstract tcError[] getErrors()
    throws RemoteException;

  public abstract tcError[] getRejections()
    throws RemoteException;

  /**
   * Returns false on failure and does not throw; check hasError.
   */
  public abstract boolean save()
    throws RemoteException;

  public abstract boolean delete()
    throws RemoteException;

  public abstract boolean isInserting()
    throws RemoteException;

  public abstract boolean isUpdating()
    throws RemoteException;

  public abstract boolean isDeleting()
    throws RemoteException;

  public abstract boolean hasError()
    throws RemoteException;

  /**
   * Loads a whole data set in one call, which saves a remote call for each column.
   */
  public abstract void loadDataSetData(tcDataSetData datadata)
    throws RemoteException;

  public abstract tcDataSetData extractDataSetData()
    throws RemoteException;

  public abstract void setSourceSystem(String sourceName)
    throws RemoteException;

  public abstract String getSourceSystem()
    throws RemoteException;

  /**
   * Check the matching okayTo method before a write; getSqlOperation names the write that is
   * pending.
   */
  public abstract boolean okayToInsert()
    throws RemoteException;

  public abstract boolean okayToUpdate()
    throws RemoteException;

  public abstract boolean okayToDelete()
    throws RemoteException;

  public abstract int getSqlOperation()
    throws RemoteException;
}
