/*
 * Declares a remote record over one table row, addressed by table name, key name and a key plus
 * byte payload given to initialize. Column values are read and written by column name through
 * typed get, getCurrent and set methods, with isNull, isCurrentlyNull and setNull for null marks.
 * Writes go through save and delete, which answer with a boolean, while getErrors and
 * getRejections carry the reasons. A whole row can also move in one call as tcDataSetData through
 * loadDataSetData and extractDataSetData. Every method can throw RemoteException.
 */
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
  /**
   * The table and key names are each set by a separate remote call, so configuring both costs two
   * round trips before initialize.
   */
  public abstract void setTableName(String tableName)
        throws RemoteException;
  public abstract String getTableName()
        throws RemoteException;
  /**
   * Only one key column name can be set here, while tcDVT in the same package also declares
   * setKeyNames for composite keys.
   */
  public abstract void setKeyName(String keyName)
        throws RemoteException;
  public abstract String getKeyName()
        throws RemoteException;
  /**
   * Binds this object to pTableName and the row whose key is given in xPK bytes.
   */
  public abstract void initialize(String key, byte[] rowVersion)
        throws RemoteException;
  /**
   * Each type has three forms: get, getCurrent and set. The getCurrent forms are separate calls
   * from the plain getters for the same column.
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
  public abstract java.sql.Date getDate(String columnName)
        throws RemoteException;
  public abstract java.sql.Date getCurrentDate(String columnName)
        throws RemoteException;
  public abstract void setDate(String columnName, java.sql.Date value)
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
   * No setSqlText is declared, so SQL text can be read through either form but never written
   * through this interface.
   */
  public abstract String getSqlText(String columnName)
        throws RemoteException;
  public abstract String getCurrentSqlText(String columnName)
        throws RemoteException;
  public abstract java.sql.Time getTime(String columnName)
        throws RemoteException;
  public abstract java.sql.Time getCurrentTime(String columnName)
        throws RemoteException;
  public abstract void setTime(String columnName, java.sql.Time value)
        throws RemoteException;
  public abstract java.sql.Timestamp getTimestamp(String columnName)
        throws RemoteException;
  public abstract java.sql.Timestamp getCurrentTimestamp(String columnName)
        throws RemoteException;
  public abstract void setTimestamp(String columnName, java.sql.Timestamp value)
        throws RemoteException;
  public abstract boolean isNull(String columnName)
        throws RemoteException;
  /**
   * isCurrentlyNull pairs by name with the getCurrent getters, as isNull pairs with the plain
   * getters, so check the null form that matches the getter you call.
   */
  public abstract boolean isCurrentlyNull(String columnName)
        throws RemoteException;
  /**
   * isNull sets or clears the null flag on the named column.
   */
  public abstract void setNull(String columnName, boolean isNull)
        throws RemoteException;
  /**
   * The type comes back as an int code whose meaning this interface does not define, and hasColumn
   * lets a caller test a name before a typed call.
   */
  public abstract int getDataType(String columnName)
        throws RemoteException;
  public abstract boolean hasColumn(String columnName)
        throws RemoteException;
  public abstract tcError[] getErrors()
        throws RemoteException;
  /**
   * Rejections come back apart from errors, so after a false save or delete a caller needs both
   * arrays to see every reason.
   */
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
  /**
   * Each pending-operation flag is its own remote call, while getSqlOperation reports the pending
   * operation as a single int.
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
   * Fills this object from a tcDataSetData, and extractDataSetData() hands it back the same way.
   */
  public abstract void loadDataSetData(tcDataSetData dataSetData)
        throws RemoteException;
  public abstract tcDataSetData extractDataSetData()
        throws RemoteException;
  /**
   * The source system is a plain String, and the interface enforces no format on it.
   */
  public abstract void setSourceSystem(String sourceSystem)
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
  /**
   * The int code is defined by the implementation, so compare it only against that
   * implementation's values.
   */
  public abstract int getSqlOperation()
        throws RemoteException;
}
