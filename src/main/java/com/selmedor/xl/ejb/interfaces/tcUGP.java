package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;

/*
 * Interface Description for the "tcUGP" EJB.
 *
 */

public interface tcUGP extends com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf
{

// ----- Fundamental Operations -----

  /**
   * Sets the table name.
   */
  public void setTableName(java.lang.String tableName)
    throws java.rmi.RemoteException;

  /**
   * Returns the table name.
   */
  public java.lang.String getTableName()
    throws java.rmi.RemoteException;
  /**
   * Remote accessors keyed by column name, mirroring the data-object interface.
   */
  public void setKeyName(java.lang.String keyName) throws RemoteException;
  public java.lang.String getKeyName() throws RemoteException;
  /**
   * The meaning of mode and theBytes is defined by the implementation.
   */
  public void initialize(java.lang.String mode, byte [] theBytes) throws RemoteException;
  public boolean getBoolean(java.lang.String columnName) throws RemoteException;
  public boolean getCurrentBoolean(java.lang.String columnName) throws RemoteException;
  public void setBoolean(java.lang.String columnName, boolean data) throws RemoteException;
  public byte getByte(java.lang.String columnName) throws RemoteException;
  public byte getCurrentByte(java.lang.String columnName) throws RemoteException;
  public void setByte(java.lang.String columnName, byte data) throws RemoteException;
  public byte [] getByteArray(java.lang.String columnName) throws RemoteException;
  public byte [] getCurrentByteArray(java.lang.String columnName) throws RemoteException;
  public void setByteArray(java.lang.String columnName, byte [] bArr) throws RemoteException;
  public java.sql.Date getDate(java.lang.String columnName) throws RemoteException;
  public java.sql.Date getCurrentDate(java.lang.String columnName) throws RemoteException;
  public void setDate(java.lang.String columnName, java.sql.Date data) throws RemoteException;
  public double getDouble(java.lang.String columnName) throws RemoteException;
  public double getCurrentDouble(java.lang.String columnName) throws RemoteException;
  public void setDouble(java.lang.String columnName, double data) throws RemoteException;
  public float getFloat(java.lang.String columnName) throws RemoteException;
  public float getCurrentFloat(java.lang.String columnName) throws RemoteException;
  public void setFloat(java.lang.String columnName, float data) throws RemoteException;
  public int getInt(java.lang.String columnName) throws RemoteException;
  public int getCurrentInt(java.lang.String columnName) throws RemoteException;
  public void setInt(java.lang.String columnName, int data) throws RemoteException;
  public long getLong(java.lang.String columnName) throws RemoteException;
  public long getCurrentLong(java.lang.String columnName) throws RemoteException;
  public void setLong(java.lang.String columnName, long data) throws RemoteException;
  public short getShort(java.lang.String columnName) throws RemoteException;
  public short getCurrentShort(java.lang.String columnName) throws RemoteException;
  public void setShort(java.lang.String columnName, short data) throws RemoteException;
  public java.lang.String getString(java.lang.String columnName) throws RemoteException;
  public java.lang.String getCurrentString(java.lang.String columnName) throws RemoteException;
  public void setString(java.lang.String columnName, java.lang.String data) throws RemoteException;
  public java.lang.String getSqlText(java.lang.String columnName) throws RemoteException;
  public java.lang.String getCurrentSqlText(java.lang.String columnName) throws RemoteException;
  public java.sql.Time getTime(java.lang.String columnName) throws RemoteException;
  public java.sql.Time getCurrentTime(java.lang.String columnName) throws RemoteException;
  public void setTime(java.lang.String columnName, java.sql.Time data) throws RemoteException;
  public java.sql.Timestamp getTimestamp(java.lang.String columnName) throws RemoteException;
  public java.sql.Timestamp getCurrentTimestamp(java.lang.String columnName) throws RemoteException;
  /**
   * The same get, getCurrent and set pattern repeats for every column type.
   */
  public void setTimestamp(java.lang.String columnName, java.sql.Timestamp data) throws RemoteException;

  /**
   * Indicates if the column's value is NULL.
   */
  public boolean isNull(java.lang.String columnName)
    throws java.rmi.RemoteException;

  /**
   * Indicates if the column's current value is NULL.
   */
  public boolean isCurrentlyNull(java.lang.String columnName)
    throws java.rmi.RemoteException;

  /**
   * Sets entries to NULL.
   */
  public void setNull(java.lang.String columnName, boolean bToCurrentValue)
    throws java.rmi.RemoteException;
  /**
   * The type code's meaning comes from the implementation.
   */
  public int getDataType(java.lang.String columnName) throws RemoteException;
  /**
   * Checks that the column exists before other column calls are made.
   */
  public boolean hasColumn(java.lang.String columnName) throws RemoteException;

// ----- Other Base Operations -----

  /**
   * Returns any errors that occured during a modification attempt.
   */
  public tcError [] getErrors()
    throws java.rmi.RemoteException;

  /**
   * Returns rejections, if any, that occurred during a modification attempt.
   */
  public tcError [] getRejections()
    throws java.rmi.RemoteException;

  /**
   * Saves changes to this object.
   */
  public boolean save()
    throws java.rmi.RemoteException;

  /**
   * Deletes this object.
   */
  public boolean delete()
    throws java.rmi.RemoteException;

  /**
   * Indicates if in INSERT mode.
   */
  public boolean isInserting()
    throws java.rmi.RemoteException;

  /**
   * Indicates if in UPDATE mode.
   */
  public boolean isUpdating()
    throws java.rmi.RemoteException;

  /**
   * Indicates if in DELETE mode.
   */
  public boolean isDeleting()
    throws java.rmi.RemoteException;

  /**
   * Indicates if an error occurred in the processing of current data.
   */
  public boolean hasError()
    throws java.rmi.RemoteException;

  /**
   * Loads DataSet data into this DataObject.
   */
  public void loadDataSetData(tcDataSetData dsData)
    throws java.rmi.RemoteException;

  /**
   * Returns the DataSet data of this DataObject.
   */
  public tcDataSetData extractDataSetData()
    throws java.rmi.RemoteException;

// ----- Save Operation Management -----

  /**
   * Sets the source system for this data object.
   */
  public void setSourceSystem(java.lang.String dbms)
    throws java.rmi.RemoteException;

  /**
   * Returns the current source system for this data object.
   */
  public java.lang.String getSourceSystem()
    throws java.rmi.RemoteException;

  /**
   * Indicates if it is okay to make a SQL INSERT operation.
   */
  public boolean okayToInsert()
    throws java.rmi.RemoteException;

  /**
   * Indicates if it is okay to make a SQL UPDATE operation.
   */
  public boolean okayToUpdate()
    throws java.rmi.RemoteException;

  /**
   * Indicates if it is okay to make a SQL DELETE operation.
   */
  public boolean okayToDelete()
    throws java.rmi.RemoteException;

  /**
   * Returns the current SQL operation.
   */
  public int getSqlOperation()
    throws java.rmi.RemoteException;
}
