/*
 * Remote EJB contract for one record whose columns are addressed by name. Each column type has a
 * getter, a getCurrent getter and, except for SQL text, a setter. Null state has its own trio,
 * because primitive results cannot carry null. Persistence calls (save, delete, loadDataSetData,
 * extractDataSetData) and state queries (isInserting, okayToUpdate, getSqlOperation, hasError) sit
 * beside the column access. Since the interface extends EJBObject, every method declares
 * RemoteException, which is the only checked failure a caller must handle.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import javax.ejb.EJBObject;

/**
 * Callers hold a container-generated stub of this type, so each call crosses the EJB remote
 * boundary and can fail with RemoteException for transport reasons alone.
 */
public interface tcDataObjectIntf extends EJBObject
{
  /**
   * Primitive getters such as this one cannot report a null column; call isNull first when null
   * and false must be told apart.
   */
  public boolean getBoolean(String columnName) throws RemoteException;
  /**
   * Each type repeats the same get, getCurrent and set pattern, so a new column type needs all
   * three methods added together.
   */
  public boolean getCurrentBoolean(String columnName) throws RemoteException;
  public void setBoolean(String columnName, boolean value) throws RemoteException;

  public byte getByte(String columnName) throws RemoteException;
  public byte getCurrentByte(String columnName) throws RemoteException;
  public void setByte(String columnName, byte value) throws RemoteException;

  public byte[] getByteArray(String columnName) throws RemoteException;
  public byte[] getCurrentByteArray(String columnName) throws RemoteException;
  public void setByteArray(String columnName, byte[] value) throws RemoteException;

  public Date getDate(String columnName) throws RemoteException;
  public Date getCurrentDate(String columnName) throws RemoteException;
  public void setDate(String columnName, Date value) throws RemoteException;

  public double getDouble(String columnName) throws RemoteException;
  public double getCurrentDouble(String columnName) throws RemoteException;
  public void setDouble(String columnName, double value) throws RemoteException;

  public float getFloat(String columnName) throws RemoteException;
  public float getCurrentFloat(String columnName) throws RemoteException;
  public void setFloat(String columnName, float value) throws RemoteException;

  public int getInt(String columnName) throws RemoteException;
  public int getCurrentInt(String columnName) throws RemoteException;
  public void setInt(String columnName, int value) throws RemoteException;

  public long getLong(String columnName) throws RemoteException;
  public long getCurrentLong(String columnName) throws RemoteException;
  public void setLong(String columnName, long value) throws RemoteException;

  public short getShort(String columnName) throws RemoteException;
  public short getCurrentShort(String columnName) throws RemoteException;
  public void setShort(String columnName, short value) throws RemoteException;

  public String getString(String columnName) throws RemoteException;
  public String getCurrentString(String columnName) throws RemoteException;
  public void setString(String columnName, String value) throws RemoteException;

  /**
   * SQL text is read-only here: there is no setSqlText, so a remote caller cannot change it.
   */
  public String getSqlText(String columnName) throws RemoteException;
  public String getCurrentSqlText(String columnName) throws RemoteException;

  public Time getTime(String columnName) throws RemoteException;
  public Time getCurrentTime(String columnName) throws RemoteException;
  public void setTime(String columnName, Time value) throws RemoteException;

  public Timestamp getTimestamp(String columnName) throws RemoteException;
  public Timestamp getCurrentTimestamp(String columnName) throws RemoteException;
  public void setTimestamp(String columnName, Timestamp value) throws RemoteException;

  /**
   * setNull takes a boolean rather than only marking a column null, so the same call can also
   * switch a column back out of the null state.
   */
  public boolean isNull(String columnName) throws RemoteException;
  public boolean isCurrentlyNull(String columnName) throws RemoteException;
  public void setNull(String columnName, boolean isNull) throws RemoteException;

  /**
   * getDataType returns a bare int code; hasColumn lets a caller test a name before any typed
   * access by that name.
   */
  public int getDataType(String columnName) throws RemoteException;
  public boolean hasColumn(String columnName) throws RemoteException;

  /**
   * save and delete declare no checked exception beyond RemoteException, so their boolean result,
   * hasError and these tcError arrays are what a caller has to inspect afterwards.
   */
  public tcError[] getErrors() throws RemoteException;
  public tcError[] getRejections() throws RemoteException;
  public boolean save() throws RemoteException;
  public boolean delete() throws RemoteException;

  /**
   * These are four separate boolean queries; this interface does not tie them to the int returned
   * by getSqlOperation.
   */
  public boolean isInserting() throws RemoteException;
  public boolean isUpdating() throws RemoteException;
  public boolean isDeleting() throws RemoteException;
  public boolean hasError() throws RemoteException;

  /**
   * loadDataSetData and extractDataSetData move the record's contents in and out as one
   * tcDataSetData value, not column by column.
   */
  public void loadDataSetData(tcDataSetData data) throws RemoteException;
  public tcDataSetData extractDataSetData() throws RemoteException;

  public void setSourceSystem(String value) throws RemoteException;
  public String getSourceSystem() throws RemoteException;

  /**
   * These three checks mirror insert, update and delete and are declared apart from isInserting,
   * isUpdating and isDeleting.
   */
  public boolean okayToInsert() throws RemoteException;
  public boolean okayToUpdate() throws RemoteException;
  public boolean okayToDelete() throws RemoteException;

  public int getSqlOperation() throws RemoteException;
}
