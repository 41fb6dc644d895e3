/*
 * Declares a remote contract for one table row addressed by column name: typed reads and writes,
 * null handling, validation checks, save and delete, error lists, and bulk transfer through
 * tcDataSetData. Every method throws java.rmi.RemoteException, so each call can fail in transport
 * and must be handled per call. Most value types follow one pattern of a read, a getCurrent read
 * and a write, all keyed by a column name String, so a bad name surfaces only at run time;
 * hasColumn can test a name first.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

/**
 * Adds these methods to those inherited from tcTableDataObjectIntf; tcERRHome.create() hands out
 * this type.
 */
public interface tcERR extends tcTableDataObjectIntf {

   public void setTableName(String tableName) throws java.rmi.RemoteException;
   public String getTableName() throws java.rmi.RemoteException;

   public void setKeyName(String keyName) throws java.rmi.RemoteException;
   public String getKeyName() throws java.rmi.RemoteException;

   /**
    * Takes the key as a String and the row version as raw bytes; the signature fixes no format for
    * either.
    */
   public void initialize(String key, byte[] rowVersion) throws java.rmi.RemoteException;

   /**
    * Primitive return types cannot carry null, so the null state of a column is reached only
    * through isNull, isCurrentlyNull and setNull.
    */
   public boolean getBoolean(String columnName) throws java.rmi.RemoteException;
   public boolean getCurrentBoolean(String columnName) throws java.rmi.RemoteException;
   public void setBoolean(String columnName, boolean value) throws java.rmi.RemoteException;

   public byte getByte(String columnName) throws java.rmi.RemoteException;
   public byte getCurrentByte(String columnName) throws java.rmi.RemoteException;
   public void setByte(String columnName, byte value) throws java.rmi.RemoteException;

   public byte[] getByteArray(String columnName) throws java.rmi.RemoteException;
   public byte[] getCurrentByteArray(String columnName) throws java.rmi.RemoteException;
   public void setByteArray(String columnName, byte[] value) throws java.rmi.RemoteException;

   /**
    * Date, time and timestamp columns use the java.sql types, not java.util.Date.
    */
   public java.sql.Date getDate(String columnName) throws java.rmi.RemoteException;
   public java.sql.Date getCurrentDate(String columnName) throws java.rmi.RemoteException;
   public void setDate(String columnName, java.sql.Date value) throws java.rmi.RemoteException;

   public double getDouble(String columnName) throws java.rmi.RemoteException;
   public double getCurrentDouble(String columnName) throws java.rmi.RemoteException;
   public void setDouble(String columnName, double value) throws java.rmi.RemoteException;

   public float getFloat(String columnName) throws java.rmi.RemoteException;
   public float getCurrentFloat(String columnName) throws java.rmi.RemoteException;
   public void setFloat(String columnName, float value) throws java.rmi.RemoteException;

   public int getInt(String columnName) throws java.rmi.RemoteException;
   public int getCurrentInt(String columnName) throws java.rmi.RemoteException;
   public void setInt(String columnName, int value) throws java.rmi.RemoteException;

   public long getLong(String columnName) throws java.rmi.RemoteException;
   public long getCurrentLong(String columnName) throws java.rmi.RemoteException;
   public void setLong(String columnName, long value) throws java.rmi.RemoteException;

   public short getShort(String columnName) throws java.rmi.RemoteException;
   public short getCurrentShort(String columnName) throws java.rmi.RemoteException;
   public void setShort(String columnName, short value) throws java.rmi.RemoteException;

   public String getString(String columnName) throws java.rmi.RemoteException;
   public String getCurrentString(String columnName) throws java.rmi.RemoteException;
   public void setString(String columnName, String value) throws java.rmi.RemoteException;

   /**
    * The SQL text form has reads only; no setter is declared for it.
    */
   public String getSqlText(String columnName) throws java.rmi.RemoteException;
   public String getCurrentSqlText(String columnName) throws java.rmi.RemoteException;

   public java.sql.Time getTime(String columnName) throws java.rmi.RemoteException;
   public java.sql.Time getCurrentTime(String columnName) throws java.rmi.RemoteException;
   public void setTime(String columnName, java.sql.Time value) throws java.rmi.RemoteException;

   public java.sql.Timestamp getTimestamp(String columnName) throws java.rmi.RemoteException;
   public java.sql.Timestamp getCurrentTimestamp(String columnName) throws java.rmi.RemoteException;
   public void setTimestamp(String columnName, java.sql.Timestamp value) throws java.rmi.RemoteException;

   public boolean isNull(String columnName) throws java.rmi.RemoteException;
   public boolean isCurrentlyNull(String columnName) throws java.rmi.RemoteException;
   public void setNull(String columnName, boolean isNull) throws java.rmi.RemoteException;
   /**
    * Reports the column type as a bare int whose codes are not defined in this interface.
    */
   public int getDataType(String columnName) throws java.rmi.RemoteException;
   public boolean hasColumn(String columnName) throws java.rmi.RemoteException;

   /**
    * No method here declares a checked exception other than RemoteException, so problems come back
    * as these tcError arrays and the boolean results.
    */
   public tcError[] getErrors() throws java.rmi.RemoteException;
   public tcError[] getRejections() throws java.rmi.RemoteException;

   public boolean save() throws java.rmi.RemoteException;
   public boolean delete() throws java.rmi.RemoteException;

   /**
    * The three row states are separate booleans; getSqlOperation returns a single int next to
    * them.
    */
   public boolean isInserting() throws java.rmi.RemoteException;
   public boolean isUpdating() throws java.rmi.RemoteException;
   public boolean isDeleting() throws java.rmi.RemoteException;

   public boolean hasError() throws java.rmi.RemoteException;

   /**
    * Moves a whole set of values in or out in one remote call instead of one call per column.
    */
   public void loadDataSetData(tcDataSetData dataSetData) throws java.rmi.RemoteException;
   public tcDataSetData extractDataSetData() throws java.rmi.RemoteException;

   public void setSourceSystem(String sourceSystem) throws java.rmi.RemoteException;
   public String getSourceSystem() throws java.rmi.RemoteException;

   /**
    * These checks take no arguments, so whatever they test must already be held by the object.
    */
   public boolean okayToInsert() throws java.rmi.RemoteException;
   public boolean okayToUpdate() throws java.rmi.RemoteException;
   public boolean okayToDelete() throws java.rmi.RemoteException;

   public int getSqlOperation() throws java.rmi.RemoteException;
   }
