/*
 * Declares the remote contract for a tcRCE object. A caller points it at a table and key, reads
 * and writes column values by column name through typed accessors, then saves or deletes it and
 * reads back errors and rejections. Every method declares RemoteException, so any single call,
 * even one getter, can fail on its own and must be handled each time. Besides the column API it
 * shares with tcRCH and tcRCM, it adds link methods and several actions that take no arguments.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Extends tcTableDataObjectIntf, so a tcRCE reference can be passed to code that expects that
 * type.
 */
public abstract interface tcRCE extends tcTableDataObjectIntf {

  /**
   * Each link method takes one key string and returns nothing, so whether the key was accepted
   * shows up as a thrown RemoteException or later through hasError and getErrors.
   */
  public abstract void linkToProcess(String processKey)
    throws RemoteException;

  public abstract void linkToUser(String usrKey)
    throws RemoteException;

  public abstract void linkToOrg(String orgKey)
    throws RemoteException;

  /**
   * These four methods take no arguments and return nothing, so whatever they act on must already
   * be held by this object from earlier calls such as initialize, the setters or the link methods.
   */
  public abstract void reapplyRules()
    throws RemoteException;

  public abstract void closeEvent()
    throws RemoteException;

  public abstract void createUserRecord()
    throws RemoteException;

  public abstract void createOrgRecord()
    throws RemoteException;

  public abstract void setTableName(String tableName)
    throws RemoteException;

  public abstract String getTableName()
    throws RemoteException;

  public abstract void setKeyName(String keyName)
    throws RemoteException;

  public abstract String getKeyName()
    throws RemoteException;

  /**
   * Takes the row key as a string and a rowVersion as raw bytes; the table and key names have
   * their own setters above.
   */
  public abstract void initialize(String key, byte[] rowVersion)
    throws RemoteException;

  /**
   * Each of twelve column types (boolean, byte, byte[], Date, double, float, int, long, short,
   * String, Time, Timestamp) gets a get, a getCurrent and a set method keyed by column name; Date,
   * Time and Timestamp are the java.sql classes.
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
   * SqlText can only be read here: it has get and getCurrent forms returning String but, unlike
   * every other column type, no setter.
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
   * Primitive getters such as getInt have no null to return, so isNull and isCurrentlyNull are how
   * a caller tells a NULL column apart.
   */
  public abstract boolean isNull(String columnName)
    throws RemoteException;

  public abstract boolean isCurrentlyNull(String columnName)
    throws RemoteException;

  public abstract void setNull(String columnName, boolean isNull)
    throws RemoteException;

  /**
   * hasColumn lets a caller test a column name before using a typed accessor on it; getDataType
   * reports the type only as a bare int code.
   */
  public abstract int getDataType(String columnName)
    throws RemoteException;

  public abstract boolean hasColumn(String columnName)
    throws RemoteException;

  public abstract tcError[] getErrors()
    throws RemoteException;

  public abstract tcError[] getRejections()
    throws RemoteException;

  /**
   * save and delete report their outcome as a boolean on top of any RemoteException, so callers
   * check both the return value and the exception.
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
   * Moves the object's contents in or out as one tcDataSetData per call, rather than one remote
   * call per column.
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
