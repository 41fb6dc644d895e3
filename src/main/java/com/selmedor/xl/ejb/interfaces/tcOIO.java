/*
 * Declares the remote operations of an object created through tcOIOHome.create. Column values are
 * read and written by column name, with a get, a getCurrent and usually a set method for each Java
 * type. save and delete report a boolean outcome, and problems come back as tcError arrays. Every
 * method throws RemoteException, so any call can fail in transport and callers must handle it.
 * Whole data sets can also move in one call through loadDataSetData and extractDataSetData.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract interface tcOIO extends tcTableDataObjectIntf
{
  /**
   * Takes the same key string and row-version byte array as initialize below; within this
   * interface the two differ only by name.
   */
  public abstract void OIO_initialize(String key, byte[] rowVersion)
    throws RemoteException;

  /**
   * The enable, disable and revoke calls take no argument and report their outcome only as a
   * boolean.
   */
  public abstract boolean enableObjectInstance()
    throws RemoteException;

  public abstract boolean disableObjectInstance()
    throws RemoteException;

  public abstract boolean revokeObjectInstance()
    throws RemoteException;

  /**
   * Table and key names are plain string properties, each with a setter and a getter.
   */
  public abstract void setTableName(String tableName)
    throws RemoteException;

  public abstract String getTableName()
    throws RemoteException;

  public abstract void setKeyName(String keyName)
    throws RemoteException;

  public abstract String getKeyName()
    throws RemoteException;

  public abstract void initialize(String key, byte[] rowVersion)
    throws RemoteException;

  /**
   * Most column types below have a getX and a getCurrentX with identical signatures, so any
   * difference between them lies in the implementation; every accessor names its column by string.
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

  public abstract void setByteArray(String columnName, byte[] value)
    throws RemoteException;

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
   * SQL text has read methods only; no setter for it is declared.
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
   * Null state is kept apart from the typed getters: a primitive getter such as getInt cannot
   * return null, so isNull or isCurrentlyNull is how a caller tells an absent value from a zero.
   */
  public abstract boolean isNull(String columnName)
    throws RemoteException;

  public abstract boolean isCurrentlyNull(String columnName)
    throws RemoteException;

  /**
   * The boolean argument lets this single call put a column into either null state.
   */
  public abstract void setNull(String columnName, boolean isNull)
    throws RemoteException;

  /**
   * Returns the type as an int code whose values this interface does not define; hasColumn lets a
   * caller check a name before using a typed accessor.
   */
  public abstract int getDataType(String columnName)
    throws RemoteException;

  public abstract boolean hasColumn(String columnName)
    throws RemoteException;

  /**
   * Errors and rejections arrive as separate tcError arrays rather than as exceptions;
   * RemoteException is the only exception declared anywhere here.
   */
  public abstract tcError[] getErrors()
    throws RemoteException;

  public abstract tcError[] getRejections()
    throws RemoteException;

  /**
   * save and delete return only a boolean; hasError, getErrors and getRejections are the calls in
   * this interface that expose details.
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
   * Moves a whole tcDataSetData across the remote boundary in one call instead of setting columns
   * one remote call at a time.
   */
  public abstract void loadDataSetData(tcDataSetData dataSetData)
    throws RemoteException;

  public abstract tcDataSetData extractDataSetData()
    throws RemoteException;

  public abstract void setSourceSystem(String sourceSystem)
    throws RemoteException;

  public abstract String getSourceSystem()
    throws RemoteException;

  /**
   * The okayTo checks take no argument, so whatever they test must already be held by the object.
   */
  public abstract boolean okayToInsert()
    throws RemoteException;

  public abstract boolean okayToUpdate()
    throws RemoteException;

  public abstract boolean okayToDelete()
    throws RemoteException;

  /**
   * Returns the operation as a bare int; this interface does not name its values.
   */
  public abstract int getSqlOperation()
    throws RemoteException;
}
