/*
 * Declares the remote business interface of an EJB that works on table data through column-named
 * accessors, adding to what it inherits from tcTableDataObjectIntf. Beside the generic initialize,
 * it offers RIO_initialize, which binds six separate keys and a row version at once. The other
 * methods cover table and key naming, typed per-column reads and writes, null flags, and save or
 * delete with boolean results plus error and rejection arrays. Instances come from
 * tcRIOHome.create, and every method declares RemoteException for the remote call.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract interface tcRIO extends tcTableDataObjectIntf
{
  /**
   * Takes six key strings and a row version in one call, where initialize below takes a single key
   * value.
   */
  public abstract void RIO_initialize(String rioKey, String reqKey, String objKey, String actKey, String oioKey, String obiKey, byte[] rowVersion)
    throws RemoteException;

  /**
   * Table name and key column name are plain string properties, each read back by the getter after
   * its setter.
   */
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
   * From here each Java type has get, getCurrent and set methods keyed by column name. get and
   * getCurrent share a signature, so only the name selects between them. A new type needs all
   * three here and in each implementation.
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
   * These are the java.sql date and time types, so a java.util.Date must be converted before it is
   * passed in.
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
   * The SqlText pair returns a String and, unlike every other column type here, has no setter.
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
   * Nullness is separate from the typed values. isNull and isCurrentlyNull mirror get and
   * getCurrent, and setNull's flag lets one call set or clear it.
   */
  public abstract boolean isNull(String columnName)
    throws RemoteException;

  public abstract boolean isCurrentlyNull(String columnName)
    throws RemoteException;

  public abstract void setNull(String columnName, boolean nullFlag)
    throws RemoteException;

  /**
   * The int type code's values are defined outside this interface. hasColumn lets a caller test a
   * name before using the typed accessors.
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
   * Outcome comes back as a boolean rather than an exception, apart from RemoteException. On
   * false, callers read getErrors or getRejections.
   */
  public abstract boolean save()
    throws RemoteException;

  public abstract boolean delete()
    throws RemoteException;

  /**
   * Three boolean state queries, followed by hasError, which reports trouble without fetching the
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
   * Bulk path for moving column data in and out as one tcDataSetData.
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
   * These take no arguments, so their answers depend only on the bean's own state.
   */
  public abstract boolean okayToInsert()
    throws RemoteException;

  public abstract boolean okayToUpdate()
    throws RemoteException;

  public abstract boolean okayToDelete()
    throws RemoteException;

  /**
   * The int operation code's values are not defined in this interface.
   */
  public abstract int getSqlOperation()
    throws RemoteException;
}
