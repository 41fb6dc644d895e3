/*
 * Declares the remote contract of the tcDAV bean. It covers table and key naming, initialization
 * from key values with row-version bytes, and typed column access by name, along with save and
 * delete calls that return booleans. Every method throws RemoteException, so any call can fail in
 * transport as well as in the bean. Problems are reported as tcError arrays, and whole data sets
 * pass through tcDataSetData.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * The Remote Interface for the tcDAV EJB. This EJB is a data aware class
 * which can provide data access.
 *      
 */
public interface tcDAV extends tcLinkDataObjectIntf
{
  /**
   * The array forms, setKeyNames and LinkDataObj_initialize, sit beside the single-string
   * setKeyName and initialize(String, byte[]); both initializers also take row-version bytes.
   */
  public abstract void setKeyNames(String keyNames[])
    throws RemoteException;

  public abstract void LinkDataObj_initialize(String keyValues[], byte rowVersion[])
    throws RemoteException;

  public abstract void setTableName(String tableName)
    throws RemoteException;

  public abstract String getTableName()
    throws RemoteException;

  public abstract void setKeyName(String keyName)
    throws RemoteException;

  public abstract String getKeyName()
    throws RemoteException;

  public abstract void initialize(String key, byte rowVersion[])
    throws RemoteException;

  /**
   * From here on, each column type has a getX, a getCurrentX and a setX method, all keyed by
   * column name: Boolean, Byte, ByteArray, Date, Double, Float, Int, Long, Short, String, Time and
   * Timestamp.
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

  public abstract byte[] getByteArray(String columnName)
    throws RemoteException;

  public abstract byte[] getCurrentByteArray(String columnName)
    throws RemoteException;

  public abstract void setByteArray(String columnName, byte value[])
    throws RemoteException;

  /**
   * Date, Time and Timestamp in these signatures are the java.sql types, not java.util.Date.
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
   * SqlText has only the two getters; there is no matching setter.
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
   * Nullness follows the same three-method pattern, but setNull takes a boolean flag instead of a
   * value.
   */
  public abstract boolean isNull(String columnName)
    throws RemoteException;

  public abstract boolean isCurrentlyNull(String columnName)
    throws RemoteException;

  public abstract void setNull(String columnName, boolean isNull)
    throws RemoteException;

  /**
   * Reports the column's type as an int code rather than as a Class.
   */
  public abstract int getDataType(String columnName)
    throws RemoteException;

  public abstract boolean hasColumn(String columnName)
    throws RemoteException;

  /**
   * Errors and rejections are exposed through two separate accessors, and both return tcError
   * arrays.
   */
  public abstract tcError[] getErrors()
    throws RemoteException;

  public abstract tcError[] getRejections()
    throws RemoteException;

  /**
   * save and delete report their outcome as a boolean and declare no checked exception except
   * RemoteException, so callers get details through hasError, getErrors and getRejections.
   */
  public abstract boolean save()
    throws RemoteException;

  public abstract boolean delete()
    throws RemoteException;

  /**
   * Three boolean state queries, alongside the int that getSqlOperation returns.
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
   * loadDataSetData and extractDataSetData move data into and out of the bean as a single
   * tcDataSetData object.
   */
  public abstract void loadDataSetData(tcDataSetData dataSetData)
    throws RemoteException;

  public abstract tcDataSetData extractDataSetData()
    throws RemoteException;

  /**
   * The source system is a plain string, with a matching getter.
   */
  public abstract void setSourceSystem(String sourceSystem)
    throws RemoteException;

  public abstract String getSourceSystem()
    throws RemoteException;

  /**
   * okayToInsert, okayToUpdate and okayToDelete return booleans that a caller can check before the
   * corresponding operation.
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
