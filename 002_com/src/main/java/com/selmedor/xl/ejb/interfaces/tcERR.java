package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

/**
 * Remote record over one table row. Each column type has get, getCurrent and set, all addressed by
 * column name. Every method throws RemoteException because calls cross the EJB boundary.
 */
public interface tcERR extends tcTableDataObjectIntf {

   public void setTableName(String name) throws java.rmi.RemoteException;
   public String getTableName() throws java.rmi.RemoteException;

   public void setKeyName(String name) throws java.rmi.RemoteException;
   public String getKeyName() throws java.rmi.RemoteException;

   /**
    * Loads the record from its key name and a serialized byte form of the row.
    */
   public void initialize(String keyName, byte[] recordRepresentation) throws java.rmi.RemoteException;

   public boolean getBoolean(String dataColumnName) throws java.rmi.RemoteException;
   /**
    * The getCurrent variants sit beside the plain getters, so keep both in step when a column type
    * is added.
    */
   public boolean getCurrentBoolean(String dataColumnName) throws java.rmi.RemoteException;
   public void setBoolean(String dataColumnName, boolean dataValue) throws java.rmi.RemoteException;

   public byte getByte(String dataColumnName) throws java.rmi.RemoteException;
   public byte getCurrentByte(String dataColumnName) throws java.rmi.RemoteException;
   public void setByte(String dataColumnName, byte dataValue) throws java.rmi.RemoteException;

   public byte[] getByteArray(String dataColumnName) throws java.rmi.RemoteException;
   public byte[] getCurrentByteArray(String dataColumnName) throws java.rmi.RemoteException;
   public void setByteArray(String dataColumnName, byte[] dataValue) throws java.rmi.RemoteException;

   public java.sql.Date getDate(String dataColumnName) throws java.rmi.RemoteException;
   public java.sql.Date getCurrentDate(String dataColumnName) throws java.rmi.RemoteException;
   public void setDate(String dataColumnName, java.sql.Date dataValue) throws java.rmi.RemoteException;

   public double getDouble(String dataColumnName) throws java.rmi.RemoteException;
   public double getCurrentDouble(String dataColumnName) throws java.rmi.RemoteException;
   public void setDouble(String dataColumnName, double dataValue) throws java.rmi.RemoteException;

   public float getFloat(String dataColumnName) throws java.rmi.RemoteException;
   public float getCurrentFloat(String dataColumnName) throws java.rmi.RemoteException;
   public void setFloat(String dataColumnName, float dataValue) throws java.rmi.RemoteException;

   public int getInt(String dataColumnName) throws java.rmi.RemoteException;
   public int getCurrentInt(String dataColumnName) throws java.rmi.RemoteException;
   public void setInt(String dataColumnName, int dataValue) throws java.rmi.RemoteException;

   public long getLong(String dataColumnName) throws java.rmi.RemoteException;
   public long getCurrentLong(String dataColumnName) throws java.rmi.RemoteException;
   public void setLong(String dataColumnName, long dataValue) throws java.rmi.RemoteException;

   public short getShort(String dataColumnName) throws java.rmi.RemoteException;
   public short getCurrentShort(String dataColumnName) throws java.rmi.RemoteException;
   public void setShort(String dataColumnName, short dataValue) throws java.rmi.RemoteException;

   public String getString(String dataColumnName) throws java.rmi.RemoteException;
   public String getCurrentString(String dataColumnName) throws java.rmi.RemoteException;
   public void setString(String dataColumnName, String dataValue) throws java.rmi.RemoteException;

   /**
    * SQL text has only getters; no setter is declared.
    */
   public String getSqlText(String dataColumnName) throws java.rmi.RemoteException;
   public String getCurrentSqlText(String dataColumnName) throws java.rmi.RemoteException;

   public java.sql.Time getTime(String dataColumnName) throws java.rmi.RemoteException;
   public java.sql.Time getCurrentTime(String dataColumnName) throws java.rmi.RemoteException;
   public void setTime(String dataColumnName, java.sql.Time dataValue) throws java.rmi.RemoteException;

   public java.sql.Timestamp getTimestamp(String dataColumnName) throws java.rmi.RemoteException;
   public java.sql.Timestamp getCurrentTimestamp(String dataColumnName) throws java.rmi.RemoteException;
   public void setTimestamp(String dataColumnName, java.sql.Timestamp dataValue) throws java.rmi.RemoteException;

   /**
    * isNull and isCurrentlyNull mirror the get and getCurrent pairs; setNull takes a flag, so it
    * can also clear a null mark.
    */
   public boolean isNull(String dataColumnName) throws java.rmi.RemoteException;
   public boolean isCurrentlyNull(String dataColumnName) throws java.rmi.RemoteException;
   public void setNull(String dataColumnName, boolean isNull) throws java.rmi.RemoteException;
   public int getDataType(String dataColumnName) throws java.rmi.RemoteException;
   public boolean hasColumn(String dataColumnName) throws java.rmi.RemoteException;

   /**
    * Errors and rejections are returned separately, so a caller inspecting why save failed should
    * check both.
    */
   public tcError[] getErrors() throws java.rmi.RemoteException;
   public tcError[] getRejections() throws java.rmi.RemoteException;

   /**
    * save and delete report success as a boolean rather than by throwing.
    */
   public boolean save() throws java.rmi.RemoteException;
   public boolean delete() throws java.rmi.RemoteException;

   public boolean isInserting() throws java.rmi.RemoteException;
   public boolean isUpdating() throws java.rmi.RemoteException;
   public boolean isDeleting() throws java.rmi.RemoteException;

   public boolean hasError() throws java.rmi.RemoteException;

   /**
    * Moves the record to and from the tcDataSetData transfer form.
    */
   public void loadDataSetData(tcDataSetData data) throws java.rmi.RemoteException;
   public tcDataSetData extractDataSetData() throws java.rmi.RemoteException;

   public void setSourceSystem(String source) throws java.rmi.RemoteException;
   public String getSourceSystem() throws java.rmi.RemoteException;

   /**
    * The okayTo checks are separate from save and delete.
    */
   public boolean okayToInsert() throws java.rmi.RemoteException;
   public boolean okayToUpdate() throws java.rmi.RemoteException;
   public boolean okayToDelete() throws java.rmi.RemoteException;

   /**
    * Returns the pending SQL operation as an int code.
    */
   public int getSqlOperation() throws java.rmi.RemoteException;
   }
