package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote interface for the tcSVS link data object; it adds multi-key setup on top of the same
 * column access as tcSVR.
 */
public abstract interface tcSVS
  extends tcLinkDataObjectIntf
{
  /**
   * Sets several key names for a link row, as opposed to the single setKeyName.
   */
  public abstract void setKeyNames(String[] paramArrayOfString)
    throws RemoteException;
  
  /**
   * The array form of initialize, taking one key per linked table along with the byte array.
   */
  public abstract void LinkDataObj_initialize(String[] paramArrayOfString, byte[] paramArrayOfByte)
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
   * The typed getters and setters access a column by name; each is a separate remote call.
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
  
  public abstract boolean isNull(String paramString)
    throws RemoteException;
  
  public abstract boolean isCurrentlyNull(String paramString)
    throws RemoteException;
  
  /**
   * The boolean chooses whether the column is marked null; false clears the flag.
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
   * A false return means the save did not go through; look at getErrors and getRejections.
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
  
  public abstract void loadDataSetData(tcDataSetData paramtcDataSetData)
    throws RemoteException;
  
  public abstract tcDataSetData extractDataSetData()
    throws RemoteException;
  
  public abstract void setSourceSystem(String paramString)
    throws RemoteException;
  
  public abstract String getSourceSystem()
    throws RemoteException;
  
  /**
   * The okayTo checks can be asked before save or delete.
   */
  public abstract boolean okayToInsert()
    throws RemoteException;
  
  public abstract boolean okayToUpdate()
    throws RemoteException;
  
  public abstract boolean okayToDelete()
    throws RemoteException;
  
  /**
   * Returns the implementation's code for the pending SQL operation.
   */
  public abstract int getSqlOperation()
    throws RemoteException;
}
