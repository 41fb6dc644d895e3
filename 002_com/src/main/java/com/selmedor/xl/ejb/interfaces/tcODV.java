package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote interface for a linked data object with a compound key. It adds the multi-key setup to
 * the same by-name column access used for a single table.
 */
public abstract interface tcODV extends tcLinkDataObjectIntf
{
  /**
   * Sets the key columns for a compound key.
   */
  public abstract void setKeyNames(String[] paramArrayOfString)
    throws RemoteException;

  /**
   * Initializes a row from several key values; the single-key initialize stays available as well.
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
   * Loads the row by a single key string.
   */
  public abstract void initialize(String paramString, byte[] paramArrayOfByte)
    throws RemoteException;

  public abstract boolean getBoolean(String paramString)
    throws RemoteException;

  /**
   * getCurrentX comes paired with getX, which suggests one reads the value as changed and the
   * other the one last loaded.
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

  /**
   * Returns the column value as text in SQL form.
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
   * isNull and isCurrentlyNull follow the same pairing.
   */
  public abstract boolean isNull(String paramString)
    throws RemoteException;

  public abstract boolean isCurrentlyNull(String paramString)
    throws RemoteException;

  public abstract void setNull(String paramString, boolean paramBoolean)
    throws RemoteException;

  /**
   * Returns the column type code as an int.
   */
  public abstract int getDataType(String paramString)
    throws RemoteException;

  public abstract boolean hasColumn(String paramString)
    throws RemoteException;

  /**
   * Errors and rejections are returned apart from each other, probably after save or delete has
   * run.
   */
  public abstract tcError[] getErrors()
    throws RemoteException;

  public abstract tcError[] getRejections()
    throws RemoteException;

  /**
   * A false result means the operation failed; check hasError and getErrors.
   */
  public abstract boolean save()
    throws RemoteException;

  public abstract boolean delete()
    throws RemoteException;

  /**
   * These flags show which operation is pending.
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
   * Moves data in or out in bulk as a tcDataSetData.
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
   * Asks beforehand whether each operation is allowed.
   */
  public abstract boolean okayToInsert()
    throws RemoteException;

  public abstract boolean okayToUpdate()
    throws RemoteException;

  public abstract boolean okayToDelete()
    throws RemoteException;

  /**
   * Returns the pending SQL operation as an int code.
   */
  public abstract int getSqlOperation()
    throws RemoteException;
}
