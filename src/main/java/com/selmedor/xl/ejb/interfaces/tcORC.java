/*
 * Declares the remote business interface of the tcORC bean: a table-style data object read and
 * written column by column through typed, name-keyed accessors. On top of those accessors it adds
 * an ORC-specific initializer, a status setter, and operations on child ORCs that each return a
 * boolean. Each column type has a plain getter, a getCurrent getter and a setter, alongside null
 * tests, metadata, save, delete, error lists and bulk transfer through tcDataSetData. Every method
 * declared here throws RemoteException, so each call made through tcORCHome must handle it.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract interface tcORC
  extends tcTableDataObjectIntf
{
  /**
   * What ordKey, tosKey and pkgKey mean is not defined here; callers must pass them in the order the
   * implementation expects.
   */
  public abstract void ORC_initialize(String orcKey, String ordKey, String tosKey, String pkgKey, byte[] rowVersion)
    throws RemoteException;
  
  /**
   * The status is passed as a free string with no allowed values declared here, and the outcome is
   * a boolean the caller must check.
   */
  public abstract boolean setOrderContentItemStatus(String status)
    throws RemoteException;
  
  /**
   * The suspend, cancel and reactivate operations on child ORCs each return a boolean. Only
   * reactivateChildOrcs takes a status argument.
   */
  public abstract boolean suspendChildOrcs()
    throws RemoteException;
  
  /**
   * autoDOBSave takes no arguments and returns a boolean, like save.
   */
  public abstract boolean autoDOBSave()
    throws RemoteException;
  
  /**
   * cancelChildOrcs, like suspendChildOrcs, takes no arguments.
   */
  public abstract boolean cancelChildOrcs()
    throws RemoteException;
  
  /**
   * The status passed here is a plain string, with no constants for it declared in this interface.
   */
  public abstract boolean reactivateChildOrcs(String status)
    throws RemoteException;
  
  /**
   * Sets the tos instance key as a string. No matching getter is declared here.
   */
  public abstract void setTosInstanceKey(String tosInstanceKey)
    throws RemoteException;
  
  /**
   * Table name and key name are string properties, each with a getter.
   */
  public abstract void setTableName(String tableName)
    throws RemoteException;
  
  public abstract String getTableName()
    throws RemoteException;
  
  public abstract void setKeyName(String keyName)
    throws RemoteException;
  
  public abstract String getKeyName()
    throws RemoteException;
  
  /**
   * Takes a single key and a rowVersion byte array, whereas ORC_initialize takes four keys and the
   * same rowVersion.
   */
  public abstract void initialize(String key, byte[] rowVersion)
    throws RemoteException;
  
  /**
   * Accessors come in threes per type (getX, getCurrentX, setX), keyed by column name. Twelve
   * types have all three.
   */
  public abstract boolean getBoolean(String columnName)
    throws RemoteException;
  
  public abstract boolean getCurrentBoolean(String columnName)
    throws RemoteException;
  
  public abstract void setBoolean(String columnName, boolean value)
    throws RemoteException;
  
  public abstract byte getByte(String columnName)
    throws RemoteException;
  
  public abstract byte getCurrentByte(String columnName)
    throws RemoteException;
  
  public abstract void setByte(String columnName, byte value)
    throws RemoteException;
  
  public abstract byte[] getByteArray(String columnName)
    throws RemoteException;
  
  public abstract byte[] getCurrentByteArray(String columnName)
    throws RemoteException;
  
  public abstract void setByteArray(String columnName, byte[] value)
    throws RemoteException;
  
  /**
   * Date, Time and Timestamp here are the java.sql types, not java.util.Date.
   */
  public abstract Date getDate(String columnName)
    throws RemoteException;
  
  public abstract Date getCurrentDate(String columnName)
    throws RemoteException;
  
  public abstract void setDate(String columnName, Date value)
    throws RemoteException;
  
  public abstract double getDouble(String columnName)
    throws RemoteException;
  
  public abstract double getCurrentDouble(String columnName)
    throws RemoteException;
  
  public abstract void setDouble(String columnName, double value)
    throws RemoteException;
  
  public abstract float getFloat(String columnName)
    throws RemoteException;
  
  public abstract float getCurrentFloat(String columnName)
    throws RemoteException;
  
  public abstract void setFloat(String columnName, float value)
    throws RemoteException;
  
  public abstract int getInt(String columnName)
    throws RemoteException;
  
  public abstract int getCurrentInt(String columnName)
    throws RemoteException;
  
  public abstract void setInt(String columnName, int value)
    throws RemoteException;
  
  public abstract long getLong(String columnName)
    throws RemoteException;
  
  public abstract long getCurrentLong(String columnName)
    throws RemoteException;
  
  public abstract void setLong(String columnName, long value)
    throws RemoteException;
  
  public abstract short getShort(String columnName)
    throws RemoteException;
  
  public abstract short getCurrentShort(String columnName)
    throws RemoteException;
  
  public abstract void setShort(String columnName, short value)
    throws RemoteException;
  
  public abstract String getString(String columnName)
    throws RemoteException;
  
  public abstract String getCurrentString(String columnName)
    throws RemoteException;
  
  public abstract void setString(String columnName, String value)
    throws RemoteException;
  
  /**
   * SQL text is read-only through this interface: only the two getters are declared.
   */
  public abstract String getSqlText(String columnName)
    throws RemoteException;
  
  public abstract String getCurrentSqlText(String columnName)
    throws RemoteException;
  
  public abstract Time getTime(String columnName)
    throws RemoteException;
  
  public abstract Time getCurrentTime(String columnName)
    throws RemoteException;
  
  public abstract void setTime(String columnName, Time value)
    throws RemoteException;
  
  public abstract Timestamp getTimestamp(String columnName)
    throws RemoteException;
  
  public abstract Timestamp getCurrentTimestamp(String columnName)
    throws RemoteException;
  
  public abstract void setTimestamp(String columnName, Timestamp value)
    throws RemoteException;
  
  /**
   * setNull takes a flag, so one call can either mark a column null or clear that mark.
   */
  public abstract boolean isNull(String columnName)
    throws RemoteException;
  
  public abstract boolean isCurrentlyNull(String columnName)
    throws RemoteException;
  
  public abstract void setNull(String columnName, boolean isNull)
    throws RemoteException;
  
  /**
   * The data type is an int code, and no constants for it are declared here.
   */
  public abstract int getDataType(String columnName)
    throws RemoteException;
  
  /**
   * hasColumn lets a caller test a name before using the typed accessors.
   */
  public abstract boolean hasColumn(String columnName)
    throws RemoteException;
  
  /**
   * Errors and rejections are kept as two separate tcError arrays, alongside the hasError flag.
   */
  public abstract tcError[] getErrors()
    throws RemoteException;
  
  public abstract tcError[] getRejections()
    throws RemoteException;
  
  /**
   * save and delete return a boolean, so a caller must test the result and read the error arrays
   * for details.
   */
  public abstract boolean save()
    throws RemoteException;
  
  public abstract boolean delete()
    throws RemoteException;
  
  /**
   * Three separate flags describe the pending operation. getSqlOperation returns an int code
   * without declared constants.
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
   * Row state moves in and out as one tcDataSetData, in a single remote call instead of one per
   * column.
   */
  public abstract void loadDataSetData(tcDataSetData dataSetData)
    throws RemoteException;
  
  public abstract tcDataSetData extractDataSetData()
    throws RemoteException;
  
  /**
   * The source system is a free string property with a matching getter.
   */
  public abstract void setSourceSystem(String sourceSystem)
    throws RemoteException;
  
  public abstract String getSourceSystem()
    throws RemoteException;
  
  /**
   * The okayTo checks take no arguments and return one boolean per operation, so they depend only
   * on the object's current state.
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
