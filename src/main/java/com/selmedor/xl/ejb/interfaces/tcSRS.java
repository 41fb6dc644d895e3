/*
 * Declares the remote contract for a record object that is addressed by a table name plus one or
 * more key columns, and whose columns are read and written by name. Callers pass key names and key
 * bytes through the initialize methods and use the typed accessors per column. They then call save
 * or delete and inspect the errors, the rejections and the inserting, updating or deleting flags.
 * Column data can also travel in bulk as tcDataSetData. Every method declares the checked
 * RemoteException, so each call must be caught or declared by the caller.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;

/**
 * This is the interface for tcSRS.
 */

public interface tcSRS extends tcLinkDataObjectIntf 
{

   public void setKeyNames(String[] keyNames) throws RemoteException;

   /**
    * Pairs an array of key names with a single byte array of values; initialize below is the
    * single-key form.
    */
   public void LinkDataObj_initialize(String[] keyNames, byte[] keyValues) throws RemoteException;

   public void setTableName(String tableName) throws RemoteException;

   public String getTableName() throws RemoteException;

   public void setKeyName(String keyName) throws RemoteException;

   public String getKeyName() throws RemoteException;

   public void initialize(String keyName, byte[] keyValue) throws RemoteException;

   /**
    * Each of twelve column types has a get, a getCurrent and a set, all keyed by column name; get
    * and getCurrent are declared as separate calls.
    */
   public boolean getBoolean(String colName) throws RemoteException;

   public boolean getCurrentBoolean(String colName) throws RemoteException;

   public void setBoolean(String colName, boolean value) throws RemoteException;

   public byte getByte(String colName) throws RemoteException;

   public byte getCurrentByte(String colName) throws RemoteException;

   public void setByte(String colName, byte value) throws RemoteException;

   public byte[] getByteArray(String colName) throws RemoteException;

   public byte[] getCurrentByteArray(String colName) throws RemoteException;

   public void setByteArray(String colName, byte[] value) throws RemoteException;

   /**
    * Date, time and timestamp columns use the java.sql types rather than java.util.Date.
    */
   public java.sql.Date getDate(String colName) throws RemoteException;

   public java.sql.Date getCurrentDate(String colName) throws RemoteException;

   public void setDate(String colName, java.sql.Date value) throws RemoteException;

   public double getDouble(String colName) throws RemoteException;

   public double getCurrentDouble(String colName) throws RemoteException;

   public void setDouble(String colName, double value) throws RemoteException;

   public float getFloat(String colName) throws RemoteException;

   public float getCurrentFloat(String colName) throws RemoteException;

   public void setFloat(String colName, float value) throws RemoteException;

   public int getInt(String colName) throws RemoteException;

   public int getCurrentInt(String colName) throws RemoteException;

   public void setInt(String colName, int value) throws RemoteException;

   public long getLong(String colName) throws RemoteException;

   public long getCurrentLong(String colName) throws RemoteException;

   public void setLong(String colName, long value) throws RemoteException;

   public short getShort(String colName) throws RemoteException;

   public short getCurrentShort(String colName) throws RemoteException;

   public void setShort(String colName, short value) throws RemoteException;

   public String getString(String colName) throws RemoteException;

   public String getCurrentString(String colName) throws RemoteException;

   public void setString(String colName, String value) throws RemoteException;

   /**
    * SQL text can only be read here: it has a get and a getCurrent form but no setter.
    */
   public String getSqlText(String colName) throws RemoteException;

   public String getCurrentSqlText(String colName) throws RemoteException;

   public java.sql.Time getTime(String colName) throws RemoteException;

   public java.sql.Time getCurrentTime(String colName) throws RemoteException;

   public void setTime(String colName, java.sql.Time value) throws RemoteException;

   public java.sql.Timestamp getTimestamp(String colName) throws RemoteException;

   public java.sql.Timestamp getCurrentTimestamp(String colName) throws RemoteException;

   public void setTimestamp(String colName, java.sql.Timestamp value) throws RemoteException;

   /**
    * Null state has the same plain and current pair, and setNull takes a boolean flag instead of
    * only ever marking a column null.
    */
   public boolean isNull(String colName) throws RemoteException;

   public boolean isCurrentlyNull(String colName) throws RemoteException;

   public void setNull(String colName, boolean nullValue) throws RemoteException;

   /**
    * Reports the column's type as an int code, not a Class; hasColumn lets a caller test a name
    * before using the typed accessors.
    */
   public int getDataType(String colName) throws RemoteException;

   public boolean hasColumn(String colName) throws RemoteException;

   /**
    * Errors and rejections come back as separate tcError arrays, apart from the boolean results of
    * save and delete.
    */
   public tcError[] getErrors() throws RemoteException;

   public tcError[] getRejections() throws RemoteException;

   public boolean save() throws RemoteException;

   public boolean delete() throws RemoteException;

   /**
    * One flag per kind of write; the okayTo checks and getSqlOperation below cover the same three
    * operations.
    */
   public boolean isInserting() throws RemoteException;

   public boolean isUpdating() throws RemoteException;

   public boolean isDeleting() throws RemoteException;

   public boolean hasError() throws RemoteException;

   /**
    * Moves column data in or out as one tcDataSetData object, so a single remote call replaces
    * many per-column accessor calls.
    */
   public void loadDataSetData(tcDataSetData data) throws RemoteException;

   public tcDataSetData extractDataSetData() throws RemoteException;

   public void setSourceSystem(String sourceSystem) throws RemoteException;

   public String getSourceSystem() throws RemoteException;

   public boolean okayToInsert() throws RemoteException;

   public boolean okayToUpdate() throws RemoteException;

   public boolean okayToDelete() throws RemoteException;

   /**
    * Gives the operation as an int code, alongside the three boolean is-flags above.
    */
   public int getSqlOperation() throws RemoteException;


}
