/*
 * Declares the remote operations of a column-addressed data object handed out by
 * tcUHDHome.create(), on top of whatever tcLinkDataObjectIntf contributes. The members fall into
 * groups: table and key naming with two initialize forms that also take a row-version byte array,
 * typed column access by name, save and delete with status and error queries, and bulk transfer
 * through tcDataSetData. Every method declares RemoteException, so any call can fail on the remote
 * path regardless of what the operation itself does.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface tcUHD
  extends tcLinkDataObjectIntf
{
  /**
   * Takes several key names where setKeyName takes one; LinkDataObj_initialize likewise takes an
   * array of key values where initialize takes a single value.
   */
  public abstract void setKeyNames(String[] keyNames)
    throws RemoteException;
  
  /**
   * Differs from initialize only in its key argument; the rowVersion byte array parameter is the
   * same in both.
   */
  public abstract void LinkDataObj_initialize(String[] keyValues, byte[] rowVersion)
    throws RemoteException;
  
  public abstract void setTableName(String tableName)
    throws RemoteException;
  
  public abstract String getTableName()
    throws RemoteException;
  
  public abstract void setKeyName(String keyName)
    throws RemoteException;
  
  public abstract String getKeyName()
    throws RemoteException;
  
  public abstract void initialize(String keyValue, byte[] rowVersion)
    throws RemoteException;
  
  /**
   * Apart from SqlText, each value type from here to setTimestamp has a get, a getCurrent and a
   * set method, all keyed by column name; get and getCurrent share a signature and differ only in
   * name.
   */
  public abstract boolean getBoolean(String columnName)
    throws RemoteException;
  
  public abstract boolean getCurrentBoolean(String columnName)
    throws RemoteException;
  
  public abstract void setBoolean(String columnName, boolean value)
    throws RemoteException;
  
  public abstract byte getByte(String columnName)
    throws RemoteException;
  
  public abstract byte getCurrentByte(String columnName)
    throws RemoteException;
  
  public abstract void setByte(String columnName, byte value)
    throws RemoteException;
  
  /**
   * Returns an array reference, so unlike the primitive getters this result type can hold null.
   */
  public abstract byte[] getByteArray(String columnName)
    throws RemoteException;
  
  public abstract byte[] getCurrentByteArray(String columnName)
    throws RemoteException;
  
  public abstract void setByteArray(String columnName, byte[] value)
    throws RemoteException;
  
  /**
   * Date is java.sql.Date, per the imports, as are Time and Timestamp from java.sql.
   */
  public abstract Date getDate(String columnName)
    throws RemoteException;
  
  public abstract Date getCurrentDate(String columnName)
    throws RemoteException;
  
  public abstract void setDate(String columnName, Date value)
    throws RemoteException;
  
  public abstract double getDouble(String columnName)
    throws RemoteException;
  
  public abstract double getCurrentDouble(String columnName)
    throws RemoteException;
  
  public abstract void setDouble(String columnName, double value)
    throws RemoteException;
  
  public abstract float getFloat(String columnName)
    throws RemoteException;
  
  public abstract float getCurrentFloat(String columnName)
    throws RemoteException;
  
  public abstract void setFloat(String columnName, float value)
    throws RemoteException;
  
  public abstract int getInt(String columnName)
    throws RemoteException;
  
  public abstract int getCurrentInt(String columnName)
    throws RemoteException;
  
  public abstract void setInt(String columnName, int value)
    throws RemoteException;
  
  public abstract long getLong(String columnName)
    throws RemoteException;
  
  public abstract long getCurrentLong(String columnName)
    throws RemoteException;
  
  public abstract void setLong(String columnName, long value)
    throws RemoteException;
  
  public abstract short getShort(String columnName)
    throws RemoteException;
  
  public abstract short getCurrentShort(String columnName)
    throws RemoteException;
  
  public abstract void setShort(String columnName, short value)
    throws RemoteException;
  
  public abstract String getString(String columnName)
    throws RemoteException;
  
  public abstract String getCurrentString(String columnName)
    throws RemoteException;
  
  public abstract void setString(String columnName, String value)
    throws RemoteException;
  
  /**
   * SqlText is the only accessor pair here with no matching setter.
   */
  public abstract String getSqlText(String columnName)
    throws RemoteException;
  
  public abstract String getCurrentSqlText(String columnName)
    throws RemoteException;
  
  public abstract Time getTime(String columnName)
    throws RemoteException;
  
  public abstract Time getCurrentTime(String columnName)
    throws RemoteException;
  
  public abstract void setTime(String columnName, Time value)
    throws RemoteException;
  
  public abstract Timestamp getTimestamp(String columnName)
    throws RemoteException;
  
  public abstract Timestamp getCurrentTimestamp(String columnName)
    throws RemoteException;
  
  public abstract void setTimestamp(String columnName, Timestamp value)
    throws RemoteException;
  
  /**
   * Primitive results such as getInt's cannot be null, so null state has its own isNull,
   * isCurrentlyNull and setNull methods.
   */
  public abstract boolean isNull(String columnName)
    throws RemoteException;
  
  public abstract boolean isCurrentlyNull(String columnName)
    throws RemoteException;
  
  public abstract void setNull(String columnName, boolean isNull)
    throws RemoteException;
  
  /**
   * Returns a plain int code; no constants for its values are declared in this interface.
   */
  public abstract int getDataType(String columnName)
    throws RemoteException;
  
  public abstract boolean hasColumn(String columnName)
    throws RemoteException;
  
  /**
   * Errors and rejections are returned as two separate tcError arrays.
   */
  public abstract tcError[] getErrors()
    throws RemoteException;
  
  public abstract tcError[] getRejections()
    throws RemoteException;
  
  /**
   * save and delete report only a boolean; hasError, getErrors and getRejections are the queries
   * for more detail.
   */
  public abstract boolean save()
    throws RemoteException;
  
  public abstract boolean delete()
    throws RemoteException;
  
  /**
   * Mode queries; okayToInsert, okayToUpdate and okayToDelete below cover the same three
   * operations.
   */
  public abstract boolean isInserting()
    throws RemoteException;
  
  public abstract boolean isUpdating()
    throws RemoteException;
  
  public abstract boolean isDeleting()
    throws RemoteException;
  
  public abstract boolean hasError()
    throws RemoteException;
  
  /**
   * extractDataSetData is the reverse direction, taking no argument and returning a tcDataSetData.
   */
  public abstract void loadDataSetData(tcDataSetData dataSetData)
    throws RemoteException;
  
  public abstract tcDataSetData extractDataSetData()
    throws RemoteException;
  
  public abstract void setSourceSystem(String sourceSystem)
    throws RemoteException;
  
  public abstract String getSourceSystem()
    throws RemoteException;
  
  public abstract boolean okayToInsert()
    throws RemoteException;
  
  public abstract boolean okayToUpdate()
    throws RemoteException;
  
  public abstract boolean okayToDelete()
    throws RemoteException;
  
  public abstract int getSqlOperation()
    throws RemoteException;
}
