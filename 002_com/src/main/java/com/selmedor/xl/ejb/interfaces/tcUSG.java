package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote view of a link data object; every call may cross the network, so each method can throw
 * RemoteException.
 */
public interface tcUSG
  extends tcLinkDataObjectIntf
{
  /**
   * Priority methods are only on this interface, not on the other two shown here.
   */
  public abstract void increasePriority()
    throws RemoteException;
  
  public abstract void decreasePriority()
    throws RemoteException;
  
  public abstract void setPriority(int paramInt)
    throws RemoteException;
  
  /**
   * The name says later saves leave priorities alone; the behaviour lives in the bean.
   */
  public abstract void dontUpdatePriorities()
    throws RemoteException;
  
  public abstract void setKeyNames(String[] paramArrayOfString)
    throws RemoteException;
  
  /**
   * Takes several key names where initialize takes one.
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
  
  /**
   * The byte array is passed through unread here; its meaning belongs to the bean.
   */
  public abstract void initialize(String paramString, byte[] paramArrayOfByte)
    throws RemoteException;
  
  /**
   * Each get has a getCurrent partner; both take a column name and return the same type, so the
   * pair is presumably two views of one column.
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
  
  /**
   * The first string is the column name, the second the value.
   */
  public abstract void setString(String paramString1, String paramString2)
    throws RemoteException;
  
  /**
   * Returns text by column name, like getString, but kept as its own call.
   */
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
   * isNull and isCurrentlyNull follow the same pairing as the typed getters.
   */
  public abstract boolean isNull(String paramString)
    throws RemoteException;
  
  public abstract boolean isCurrentlyNull(String paramString)
    throws RemoteException;
  
  /**
   * Takes a flag, so the same call can set or clear null.
   */
  public abstract void setNull(String paramString, boolean paramBoolean)
    throws RemoteException;
  
  public abstract int getDataType(String paramString)
    throws RemoteException;
  
  public abstract boolean hasColumn(String paramString)
    throws RemoteException;
  
  /**
   * getErrors and getRejections return tcError arrays; hasError gives a yes/no check.
   */
  public abstract tcError[] getErrors()
    throws RemoteException;
  
  public abstract tcError[] getRejections()
    throws RemoteException;
  
  /**
   * save and delete return a boolean outcome and do not throw for failure, so callers should check
   * the result and then the errors.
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
   * loadDataSetData and extractDataSetData move tcDataSetData in and out of the object as one
   * unit.
   */
  public abstract void loadDataSetData(tcDataSetData paramtcDataSetData)
    throws RemoteException;
  
  public abstract tcDataSetData extractDataSetData()
    throws RemoteException;
  
  public abstract void setSourceSystem(String paramString)
    throws RemoteException;
  
  public abstract String getSourceSystem()
    throws RemoteException;
  
  /**
   * The okayTo checks come as one set per operation: insert, update and delete.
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
