package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote view of a table-backed data object with the same accessor contract as tcADS, plus
 * ADT_deleteATPEntries. Every call can throw RemoteException.
 */
public abstract interface tcADT extends tcTableDataObjectIntf
{
  /**
   * Specific initializer taking two strings and a byte array, separate from the generic
   * initialize(String, byte[]).
   */
  public abstract void ADT_initialize(String paramString1, String paramString2, byte[] paramArrayOfByte)
    throws RemoteException;

  /**
   * Extra remote operation that takes one string argument.
   */
  public abstract void ADT_deleteATPEntries(String paramString)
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

  public abstract boolean getBoolean(String paramString)
    throws RemoteException;

  /**
   * Each type has a get and a getCurrent form plus a setter. The pairs are separate remote calls,
   * so code that needs both values must request both.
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
   * Null state is separate from the typed getters. A primitive getter cannot return null, so check
   * isNull before trusting a primitive value.
   */
  public abstract boolean isNull(String paramString)
    throws RemoteException;

  public abstract boolean isCurrentlyNull(String paramString)
    throws RemoteException;

  /**
   * The boolean argument sets or clears the null state of the named column.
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
   * The outcome is a boolean. Details come afterwards from getErrors, getRejections and hasError.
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
   * Loads a whole tcDataSetData in one call, and extractDataSetData reads one back.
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
   * Each okayTo check is its own remote call. Its answer can change before a later save or delete.
   */
  public abstract boolean okayToInsert()
    throws RemoteException;

  public abstract boolean okayToUpdate()
    throws RemoteException;

  public abstract boolean okayToDelete()
    throws RemoteException;

  /**
   * The int code is matched against values defined outside this interface.
   */
  public abstract int getSqlOperation()
    throws RemoteException;
}
