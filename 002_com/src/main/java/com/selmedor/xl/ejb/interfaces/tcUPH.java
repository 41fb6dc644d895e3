package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote view of a table data object; every call can fail with RemoteException.
 */
public abstract interface tcUPH extends tcTableDataObjectIntf
{
  /**
   * Takes two strings plus a byte array, where initialize takes one string.
   */
  public abstract void UPH_initialize(String paramString1, String paramString2, byte[] paramArrayOfByte)
    throws RemoteException;

  public abstract void setTableName(String paramString)
    throws RemoteException;

  public abstract String getTableName()
    throws RemoteException;

  public abstract void setKeyName(String paramString)
    throws RemoteException;

  public abstract String getKeyName()
    throws RemoteException;

  public abstract void initialize(String paramString, byte[] paramArrayOfByte)
    throws RemoteException;

  /**
   * Each typed getter has a getCurrent twin and a setter, all addressed by column name.
   */
  public abstract boolean getBoolean(String paramString)
    throws RemoteException;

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
   * isNull and isCurrentlyNull pair the same way as the get and getCurrent methods.
   */
  public abstract boolean isNull(String paramString)
    throws RemoteException;

  public abstract boolean isCurrentlyNull(String paramString)
    throws RemoteException;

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
   * save and delete report success as a boolean, and getErrors and getRejections hold the details.
   */
  public abstract boolean save()
    throws RemoteException;

  public abstract boolean delete()
    throws RemoteException;

  /**
   * isInserting, isUpdating and isDeleting report which SQL operation is pending; getSqlOperation
   * gives it as an int.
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
   * loadDataSetData and extractDataSetData move the object's state in and out as a tcDataSetData.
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
   * The okayTo methods answer whether the matching operation may go ahead.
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
