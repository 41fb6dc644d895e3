/*
 * Declares the remote interface of an EJB that operates on one record. Callers set the table and
 * key, get and set column values by name, and query insert, update and delete state. They then
 * save or delete, with errors and rejections returned as tcError arrays. Because every method
 * declares RemoteException, each call, even a single column read or write, is a separate remote
 * invocation. Instances are created through tcRQDHome.create().
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Extends tcLinkDataObjectIntf and takes keys in two forms: arrays through setKeyNames and
 * LinkDataObj_initialize, or one name and value through setKeyName and initialize.
 */
public interface tcRQD extends tcLinkDataObjectIntf {
   public void setKeyNames(String[] keyNames) throws RemoteException;

   /**
    * The key values array is paired with a rowVersion byte array, the same extra argument
    * initialize takes.
    */
   public void LinkDataObj_initialize(String[] keyValues, byte[] rowVersion) throws RemoteException;

   public void setTableName(String tableName) throws RemoteException;

   public String getTableName() throws RemoteException;

   public void setKeyName(String keyName) throws RemoteException;

   public String getKeyName() throws RemoteException;

   public void initialize(String keyValue, byte[] rowVersion) throws RemoteException;

   /**
    * Every column type from boolean to Timestamp has a get, a getCurrent and a set, each keyed by
    * the column name string.
    */
   public boolean getBoolean(String columnName) throws RemoteException;

   public boolean getCurrentBoolean(String columnName) throws RemoteException;

   public void setBoolean(String columnName, boolean value) throws RemoteException;

   public byte getByte(String columnName) throws RemoteException;

   public byte getCurrentByte(String columnName) throws RemoteException;

   public void setByte(String columnName, byte value) throws RemoteException;

   /**
    * Array and object getters can hand back references, but primitive getters have no null value;
    * isNull and isCurrentlyNull are the null queries this interface provides per column.
    */
   public byte[] getByteArray(String columnName) throws RemoteException;

   public byte[] getCurrentByteArray(String columnName) throws RemoteException;

   public void setByteArray(String columnName, byte[] value) throws RemoteException;

   public Date getDate(String columnName) throws RemoteException;

   public Date getCurrentDate(String columnName) throws RemoteException;

   public void setDate(String columnName, Date value) throws RemoteException;

   public double getDouble(String columnName) throws RemoteException;

   public double getCurrentDouble(String columnName) throws RemoteException;

   public void setDouble(String columnName, double value) throws RemoteException;

   public float getFloat(String columnName) throws RemoteException;

   public float getCurrentFloat(String columnName) throws RemoteException;

   public void setFloat(String columnName, float value) throws RemoteException;

   public int getInt(String columnName) throws RemoteException;

   public int getCurrentInt(String columnName) throws RemoteException;

   public void setInt(String columnName, int value) throws RemoteException;

   public long getLong(String columnName) throws RemoteException;

   public long getCurrentLong(String columnName) throws RemoteException;

   public void setLong(String columnName, long value) throws RemoteException;

   public short getShort(String columnName) throws RemoteException;

   public short getCurrentShort(String columnName) throws RemoteException;

   public void setShort(String columnName, short value) throws RemoteException;

   public String getString(String columnName) throws RemoteException;

   public String getCurrentString(String columnName) throws RemoteException;

   public void setString(String columnName, String value) throws RemoteException;

   /**
    * SqlText stands apart from the other column types here in having getters only and no setter.
    */
   public String getSqlText(String columnName) throws RemoteException;

   public String getCurrentSqlText(String columnName) throws RemoteException;

   public Time getTime(String columnName) throws RemoteException;

   public Time getCurrentTime(String columnName) throws RemoteException;

   public void setTime(String columnName, Time value) throws RemoteException;

   public Timestamp getTimestamp(String columnName) throws RemoteException;

   public Timestamp getCurrentTimestamp(String columnName) throws RemoteException;

   public void setTimestamp(String columnName, Timestamp value) throws RemoteException;

   public boolean isNull(String columnName) throws RemoteException;

   public boolean isCurrentlyNull(String columnName) throws RemoteException;

   /**
    * Because the state is a boolean argument, one call can set or clear it.
    */
   public void setNull(String columnName, boolean isNull) throws RemoteException;

   /**
    * getDataType and getSqlOperation both return plain int codes that this interface leaves
    * unnamed.
    */
   public int getDataType(String columnName) throws RemoteException;

   public boolean hasColumn(String columnName) throws RemoteException;

   public tcError[] getErrors() throws RemoteException;

   public tcError[] getRejections() throws RemoteException;

   /**
    * Only a boolean comes back; hasError, getErrors and getRejections are the other outputs this
    * interface gives about an operation.
    */
   public boolean save() throws RemoteException;

   public boolean delete() throws RemoteException;

   public boolean isInserting() throws RemoteException;

   public boolean isUpdating() throws RemoteException;

   public boolean isDeleting() throws RemoteException;

   public boolean hasError() throws RemoteException;

   /**
    * Moves a complete tcDataSetData in a single remote call instead of one call per column.
    */
   public void loadDataSetData(tcDataSetData dataSetData) throws RemoteException;

   public tcDataSetData extractDataSetData() throws RemoteException;

   public void setSourceSystem(String sourceSystem) throws RemoteException;

   public String getSourceSystem() throws RemoteException;

   /**
    * Each okayTo check pairs with one of isInserting, isUpdating and isDeleting above.
    */
   public boolean okayToInsert() throws RemoteException;

   public boolean okayToUpdate() throws RemoteException;

   public boolean okayToDelete() throws RemoteException;

   public int getSqlOperation() throws RemoteException;
}
