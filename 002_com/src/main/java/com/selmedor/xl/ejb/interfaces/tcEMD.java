package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;

/**
 * Remote row-level view of one table record: typed column getters, setters and save or delete,
 * with each call able to throw RemoteException.
 */
public abstract interface tcEMD
  extends tcTableDataObjectIntf
{
  public abstract void setTableName(String pTableName)
        throws RemoteException;
  public abstract String getTableName()
        throws RemoteException;
  public abstract void setKeyName(String pKeyName)
        throws RemoteException;
  public abstract String getKeyName()
        throws RemoteException;
  /**
   * Binds this object to pTableName and the row whose key is given in xPK bytes.
   */
  public abstract void initialize(String pTableName, byte[] xPK)
        throws RemoteException;
  /**
   * Each type has three forms: get, getCurrent and set. The getCurrent forms are separate calls
   * from the plain getters for the same column.
   */
  public abstract boolean getBoolean(String pColumnName)
        throws RemoteException;
  public abstract boolean getCurrentBoolean(String pColumnName)
        throws RemoteException;
  public abstract void setBoolean(String pColumnName, boolean pBool)
        throws RemoteException;
  public abstract byte getByte(String pColumnName)
        throws RemoteException;
  public abstract byte getCurrentByte(String pColumnName)
        throws RemoteException;
  public abstract void setByte(String pColumnName, byte pByte)
        throws RemoteException;
  public abstract byte[] getByteArray(String pColumnName)
        throws RemoteException;
  public abstract byte[] getCurrentByteArray(String pColumnName)
        throws RemoteException;
  public abstract void setByteArray(String pColumnName, byte[] pByteArray)
        throws RemoteException;
  public abstract java.sql.Date getDate(String pColumnName)
        throws RemoteException;
  public abstract java.sql.Date getCurrentDate(String pColumnName)
        throws RemoteException;
  public abstract void setDate(String pColumnName, java.sql.Date pValue)
        throws RemoteException;
  public abstract double getDouble(String pColumnName)
        throws RemoteException;
  public abstract double getCurrentDouble(String pColumnName)
        throws RemoteException;
  public abstract void setDouble(String pColumnName, double pDouble)
        throws RemoteException;
  public abstract float getFloat(String pColumnName)
        throws RemoteException;
  public abstract float getCurrentFloat(String pColumnName)
        throws RemoteException;
  public abstract void setFloat(String pColumnName, float pFloat)
        throws RemoteException;
  public abstract int getInt(String pColumnName)
        throws RemoteException;
  public abstract int getCurrentInt(String pColumnName)
        throws RemoteException;
  public abstract void setInt(String pColumnName, int pInt)
        throws RemoteException;
  public abstract long getLong(String pColumnName)
        throws RemoteException;
  public abstract long getCurrentLong(String pColumnName)
        throws RemoteException;
  public abstract void setLong(String pColumnName, long pLong)
        throws RemoteException;
  public abstract short getShort(String pColumnName)
        throws RemoteException;
  public abstract short getCurrentShort(String pColumnName)
        throws RemoteException;
  public abstract void setShort(String pColumnName, short pShort)
        throws RemoteException;
  public abstract String getString(String pColumnName)
        throws RemoteException;
  public abstract String getCurrentString(String pColumnName)
        throws RemoteException;
  public abstract void setString(String pColumnName, String pString)
        throws RemoteException;
  public abstract String getSqlText(String pColumnName)
        throws RemoteException;
  public abstract String getCurrentSqlText(String pColumnName)
        throws RemoteException;
  public abstract java.sql.Time getTime(String pColumnName)
        throws RemoteException;
  public abstract java.sql.Time getCurrentTime(String pColumnName)
        throws RemoteException;
  public abstract void setTime(String pColumnName, java.sql.Time pTime)
        throws RemoteException;
  public abstract java.sql.Timestamp getTimestamp(String pColumnName)
        throws RemoteException;
  public abstract java.sql.Timestamp getCurrentTimestamp(String pColumnName)
        throws RemoteException;
  public abstract void setTimestamp(String pColumnName, java.sql.Timestamp pTimestamp)
        throws RemoteException;
  public abstract boolean isNull(String pColumnName)
        throws RemoteException;
  public abstract boolean isCurrentlyNull(String pColumnName)
        throws RemoteException;
  /**
   * pIsNull sets or clears the null flag on the named column.
   */
  public abstract void setNull(String pColumnName, boolean pIsNull)
        throws RemoteException;
  public abstract int getDataType(String pColumnName)
        throws RemoteException;
  public abstract boolean hasColumn(String pColumnName)
        throws RemoteException;
  public abstract tcError[] getErrors()
        throws RemoteException;
  public abstract tcError[] getRejections()
        throws RemoteException;
  /**
   * save() and delete() report through their boolean result; details are read with getErrors() and
   * getRejections().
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
   * Fills this object from a tcDataSetData, and extractDataSetData() hands it back the same way.
   */
  public abstract void loadDataSetData(tcDataSetData pSetData)
        throws RemoteException;
  public abstract tcDataSetData extractDataSetData()
        throws RemoteException;
  public abstract void setSourceSystem(String systemName)
        throws RemoteException;
  public abstract String getSourceSystem()
        throws RemoteException;
  /**
   * One check per kind of write; getSqlOperation() tells which operation is pending.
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
