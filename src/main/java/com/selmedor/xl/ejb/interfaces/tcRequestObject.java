/*
 * Declares the remote contract for a request object that reports several table names and adds
 * trigger and approve actions to the typed column access. It is built from request, object and
 * instance keys plus two byte arrays. After that, callers read or set values by column name, check
 * the okayTo methods and the insert, update or delete flags, and call save or delete. Errors and
 * rejections are kept as separate lists that a caller reads after an action. Every method can
 * throw RemoteException, so each call is a remote round trip that may fail in transport as well as
 * in logic.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcBusinessObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote business object: for each column name, get reads the stored value, getCurrent reads the
 * value as now set, and set changes it.
 */
public abstract interface tcRequestObject
  extends tcBusinessObjectIntf
{
  /**
   * Must run before other calls; the two byte arrays are passed through unchanged.
   */
  public abstract void RequestObject_initialize(String aReqKey, String anObjKey, String anObiKey, byte[] aRqoByteArray, byte[] anObiByteArray)
    throws RemoteException;

  /**
   * triggerObject, approve and daemonTriggerObject take no arguments and return nothing, so a
   * caller that needs their outcome has to ask other methods, such as hasError or getErrors,
   * afterwards.
   */
  public abstract void triggerObject()
    throws RemoteException;

  public abstract void approve()
    throws RemoteException;

  public abstract void daemonTriggerObject()
    throws RemoteException;

  /**
   * Returns an array of names rather than the single getTableName string that tcRUE, tcSRE and
   * tcSVD declare, so one request object can report more than one table.
   */
  public abstract String[] getTableNames()
    throws RemoteException;

  /**
   * Getters for boolean, byte, double, float, int, long and short return primitives and so cannot
   * return null; call isNull or isCurrentlyNull to tell a null column from a real value.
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
   * Date, Time and Timestamp in these signatures are the java.sql types imported above, not
   * java.util.Date.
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
   * This interface declares no setSqlText, so SQL text is the one column type here with only the
   * get and getCurrent readers.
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
   * isNull and isCurrentlyNull follow the same stored/current split as the typed getters.
   */
  public abstract boolean isNull(String columnName)
    throws RemoteException;

  public abstract boolean isCurrentlyNull(String columnName)
    throws RemoteException;

  /**
   * The boolean sets or clears the null state of the named column.
   */
  public abstract void setNull(String columnName, boolean nullFlag)
    throws RemoteException;

  /**
   * Gives the column's type as a plain int code rather than a class; calling hasColumn first
   * confirms the name exists before its type is asked for.
   */
  public abstract int getDataType(String columnName)
    throws RemoteException;

  public abstract boolean hasColumn(String columnName)
    throws RemoteException;

  /**
   * getErrors and getRejections are separate lists; hasError reports on errors.
   */
  public abstract tcError[] getErrors()
    throws RemoteException;

  public abstract tcError[] getRejections()
    throws RemoteException;

  /**
   * Reports failure by returning false, with details in getErrors or getRejections, rather than
   * throwing.
   */
  public abstract boolean save()
    throws RemoteException;

  public abstract boolean delete()
    throws RemoteException;

  /**
   * isInserting, isUpdating and isDeleting give the operation as three separate flags, while
   * getSqlOperation gives it as a single int code.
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
   * loadDataSetData and extractDataSetData move the whole row state in and out as tcDataSetData.
   */
  public abstract void loadDataSetData(tcDataSetData dataSetData)
    throws RemoteException;

  public abstract tcDataSetData extractDataSetData()
    throws RemoteException;

  /**
   * The source system is a plain string with a matching getter; this interface puts no rule on its
   * value.
   */
  public abstract void setSourceSystem(String sourceSystem)
    throws RemoteException;

  public abstract String getSourceSystem()
    throws RemoteException;

  /**
   * The okayTo checks report whether the matching operation may proceed.
   */
  public abstract boolean okayToInsert()
    throws RemoteException;

  public abstract boolean okayToUpdate()
    throws RemoteException;

  public abstract boolean okayToDelete()
    throws RemoteException;

  /**
   * Returns the SQL operation as an int code, the same information the isInserting, isUpdating and
   * isDeleting flags give separately.
   */
  public abstract int getSqlOperation()
    throws RemoteException;
}
