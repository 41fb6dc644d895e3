package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote EJB interface over one table row: every accessor takes a column name and every call can
 * fail with RemoteException, so callers must handle network failure on each get or set.
 */
public abstract interface tcRGS extends tcTableDataObjectIntf
{
  public abstract void setTableName(String paramString)
    throws RemoteException;

  public abstract String getTableName()
    throws RemoteException;

  public abstract void setKeyName(String paramString)
    throws RemoteException;

  public abstract String getKeyName()
    throws RemoteException;

  /**
   * Must run before any column accessor; the String and byte[] are passed through as given, with
   * no checks in this interface.
   */
  public abstract void initialize(String paramString, byte[] paramArrayOfByte)
    throws RemoteException;

  public abstract boolean getBoolean(String paramString)
    throws RemoteException;

  /**
   * The get/getCurrent pairs exist for every type; the "Current" form is a separate call, so keep
   * both in step when adding a new column type.
   */
  public abstract boolean getCurrentBoolean(String paramString)
    throws RemoteException;

  public abstract void setBoolean(String paramString, boolean paramBoolean)
    throws RemoteException;

  public abstract byte getByte(String paramString)
    throws RemoteException;

  public abstract byte getCurrentByte(String paramString)
    throws RemoteException;

  public abstract void setByte(String paramString, byte paramByte)
    throws RemoteException;

  public abstract byte[] getByteArray(String paramString)
    throws RemoteException;

  public abstract byte[] getCurrentByteArray(String paramString)
    throws RemoteException;

  public abstract void setByteArray(String paramString, byte[] paramArrayOfByte)
    throws RemoteException;

  public abstract Date getDate(String paramString)
    throws RemoteException;

  public abstract Date getCurrentDate(String paramString)
    throws RemoteException;

  public abstract void setDate(String paramString, Date paramDate)
    throws RemoteException;

  public abstract double getDouble(String paramString)
    throws RemoteException;

  public abstract double getCurrentDouble(String paramString)
    throws RemoteException;

  public abstract void setDouble(String paramString, double paramDouble)
    throws RemoteException;

  public abstract float getFloat(String paramString)
    throws RemoteException;

  public abstract float getCurrentFloat(String paramString)
    throws RemoteException;

  public abstract void setFloat(String paramString, float paramFloat)
    throws RemoteException;

  public abstract int getInt(String paramString)
    throws RemoteException;

  public abstract int getCurrentInt(String paramString)
    throws RemoteException;

  public abstract void setInt(String paramString, int paramInt)
    throws RemoteException;

  public abstract long getLong(String paramString)
    throws RemoteException;

  public abstract long getCurrentLong(String paramString)
    throws RemoteException;

  public abstract void setLong(String paramString, long paramLong)
    throws RemoteException;

  public abstract short getShort(String paramString)
    throws RemoteException;

  public abstract short getCurrentShort(String paramString)
    throws RemoteException;

  public abstract void setShort(String paramString, short paramShort)
    throws RemoteException;

  public abstract String getString(String paramString)
    throws RemoteException;

  public abstract String getCurrentString(String paramString)
    throws RemoteException;

  public abstract void setString(String paramString1, String paramString2)
    throws RemoteException;

  public abstract String getSqlText(String paramString)
    throws RemoteException;

  public abstract String getCurrentSqlText(String paramString)
    throws RemoteException;

  public abstract Time getTime(String paramString)
    throws RemoteException;

  public abstract Time getCurrentTime(String paramString)
    throws RemoteException;

  public abstract void setTime(String paramString, Time paramTime)
    throws RemoteException;

  public abstract Timestamp getTimestamp(String paramString)
    throws RemoteException;

  public abstract Timestamp getCurrentTimestamp(String paramString)
    throws RemoteException;

  public abstract void setTimestamp(String paramString, Timestamp paramTimestamp)
    throws RemoteException;

  /**
   * isNull and isCurrentlyNull follow the same pairing as the typed getters; primitive getters
   * cannot return null, so check these first.
   */
  public abstract boolean isNull(String paramString)
    throws RemoteException;

  public abstract boolean isCurrentlyNull(String paramString)
    throws RemoteException;

  /**
   * The boolean argument sets or clears the null state; it is not a column value.
   */
  public abstract void setNull(String paramString, boolean paramBoolean)
    throws RemoteException;

  public abstract int getDataType(String paramString)
    throws RemoteException;

  public abstract boolean hasColumn(String paramString)
    throws RemoteException;

  public abstract tcError[] getErrors()
    throws RemoteException;

  public abstract tcError[] getRejections()
    throws RemoteException;

  /**
   * save and delete report their outcome as a boolean; after false, read getErrors and
   * getRejections for the details.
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
   * loadDataSetData and extractDataSetData move row state in and out as a tcDataSetData, so data
   * can cross the remote boundary in one call.
   */
  public abstract void loadDataSetData(tcDataSetData paramTcDataSetData)
    throws RemoteException;

  public abstract tcDataSetData extractDataSetData()
    throws RemoteException;

  public abstract void setSourceSystem(String paramString)
    throws RemoteException;

  public abstract String getSourceSystem()
    throws RemoteException;

  /**
   * The okayTo checks are separate remote calls from save and delete, so the row can change
   * between a check and the action.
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
