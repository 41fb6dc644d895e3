/*
 * Declares the remote business interface of an EJB that works on table data through column-named
 * accessors, adding to what it inherits from tcTableDataObjectIntf. Its methods cover naming the
 * table and key column, binding a key value and row version through initialize, typed reads and
 * writes per column, null flags, and save or delete with boolean results plus error and rejection
 * arrays. Instances come from tcRGSHome.create. Every method declares RemoteException because each
 * call crosses the EJB remote boundary.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract interface tcRGS extends tcTableDataObjectIntf
{
  /**
   * Table name and key column name are each a settable string property, read back by the getter
   * that follows its setter.
   */
  public abstract void setTableName(String tableName)
    throws RemoteException;

  public abstract String getTableName()
    throws RemoteException;

  public abstract void setKeyName(String keyName)
    throws RemoteException;

  public abstract String getKeyName()
    throws RemoteException;

  /**
   * Takes the key value as a String whatever the key column's type, and the row version as a raw
   * byte array.
   */
  public abstract void initialize(String keyValue, byte[] rowVersion)
    throws RemoteException;

  /**
   * From here each supported Java type has three methods keyed by column name: get, getCurrent and
   * set. The get and getCurrent forms share one signature, so only the method name chooses between
   * them. Adding a type means adding all three here and in each implementation.
   */
  public abstract boolean getBoolean(String columnName)
    throws RemoteException;

  public abstract boolean getCurrentBoolean(String columnName)
    throws RemoteException;

  public abstract void setBoolean(String columnName, boolean data)
    throws RemoteException;

  public abstract byte getByte(String columnName)
    throws RemoteException;

  public abstract byte getCurrentByte(String columnName)
    throws RemoteException;

  public abstract void setByte(String columnName, byte data)
    throws RemoteException;

  public abstract byte[] getByteArray(String columnName)
    throws RemoteException;

  public abstract byte[] getCurrentByteArray(String columnName)
    throws RemoteException;

  public abstract void setByteArray(String columnName, byte[] data)
    throws RemoteException;

  /**
   * Date, Time and Timestamp in this interface are the java.sql types, so a caller holding a
   * java.util.Date must convert it before calling the setters.
   */
  public abstract Date getDate(String columnName)
    throws RemoteException;

  public abstract Date getCurrentDate(String columnName)
    throws RemoteException;

  public abstract void setDate(String columnName, Date data)
    throws RemoteException;

  public abstract double getDouble(String columnName)
    throws RemoteException;

  public abstract double getCurrentDouble(String columnName)
    throws RemoteException;

  public abstract void setDouble(String columnName, double data)
    throws RemoteException;

  public abstract float getFloat(String columnName)
    throws RemoteException;

  public abstract float getCurrentFloat(String columnName)
    throws RemoteException;

  public abstract void setFloat(String columnName, float data)
    throws RemoteException;

  public abstract int getInt(String columnName)
    throws RemoteException;

  public abstract int getCurrentInt(String columnName)
    throws RemoteException;

  public abstract void setInt(String columnName, int data)
    throws RemoteException;

  public abstract long getLong(String columnName)
    throws RemoteException;

  public abstract long getCurrentLong(String columnName)
    throws RemoteException;

  public abstract void setLong(String columnName, long data)
    throws RemoteException;

  public abstract short getShort(String columnName)
    throws RemoteException;

  public abstract short getCurrentShort(String columnName)
    throws RemoteException;

  public abstract void setShort(String columnName, short data)
    throws RemoteException;

  public abstract String getString(String columnName)
    throws RemoteException;

  public abstract String getCurrentString(String columnName)
    throws RemoteException;

  public abstract void setString(String columnName, String data)
    throws RemoteException;

  /**
   * getSqlText and getCurrentSqlText return a String and have no matching setter, unlike every
   * other column type here.
   */
  public abstract String getSqlText(String columnName)
    throws RemoteException;

  public abstract String getCurrentSqlText(String columnName)
    throws RemoteException;

  public abstract Time getTime(String columnName)
    throws RemoteException;

  public abstract Time getCurrentTime(String columnName)
    throws RemoteException;

  public abstract void setTime(String columnName, Time data)
    throws RemoteException;

  public abstract Timestamp getTimestamp(String columnName)
    throws RemoteException;

  public abstract Timestamp getCurrentTimestamp(String columnName)
    throws RemoteException;

  public abstract void setTimestamp(String columnName, Timestamp data)
    throws RemoteException;

  /**
   * Nullness is kept apart from the typed values. isNull and isCurrentlyNull follow the get and
   * getCurrent pairing, and setNull takes an explicit flag, so the same call can either set or
   * clear it.
   */
  public abstract boolean isNull(String columnName)
    throws RemoteException;

  public abstract boolean isCurrentlyNull(String columnName)
    throws RemoteException;

  public abstract void setNull(String columnName, boolean nullFlag)
    throws RemoteException;

  /**
   * Returns the column type as an int code whose values are not defined in this interface.
   * hasColumn lets a caller test a name before using the typed accessors.
   */
  public abstract int getDataType(String columnName)
    throws RemoteException;

  public abstract boolean hasColumn(String columnName)
    throws RemoteException;

  /**
   * Errors and rejections come back as two separate tcError arrays.
   */
  public abstract tcError[] getErrors()
    throws RemoteException;

  public abstract tcError[] getRejections()
    throws RemoteException;

  /**
   * save and delete report their outcome as a boolean, not by exception apart from
   * RemoteException. Callers check the result and then read getErrors or getRejections.
   */
  public abstract boolean save()
    throws RemoteException;

  public abstract boolean delete()
    throws RemoteException;

  /**
   * Three boolean state queries follow, plus hasError, which reports trouble without fetching the
   * arrays.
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
   * loadDataSetData and extractDataSetData move column data in and out as one tcDataSetData,
   * beside the per-column calls.
   */
  public abstract void loadDataSetData(tcDataSetData dataSetData)
    throws RemoteException;

  public abstract tcDataSetData extractDataSetData()
    throws RemoteException;

  /**
   * Source system is a free-form string property.
   */
  public abstract void setSourceSystem(String sourceSystem)
    throws RemoteException;

  public abstract String getSourceSystem()
    throws RemoteException;

  /**
   * These three take no arguments, so their answer depends only on the bean's own state.
   */
  public abstract boolean okayToInsert()
    throws RemoteException;

  public abstract boolean okayToUpdate()
    throws RemoteException;

  public abstract boolean okayToDelete()
    throws RemoteException;

  /**
   * Returns the operation as an int code whose values are defined outside this interface.
   */
  public abstract int getSqlOperation()
    throws RemoteException;
}
