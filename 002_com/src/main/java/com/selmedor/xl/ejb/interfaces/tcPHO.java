package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote view of a table data object with per-column typed accessors and save or delete
 * operations.
 */
public interface tcPHO  extends tcTableDataObjectIntf
  {

/**
 * This initializer takes a table name, a user id and serialized data, in that order.
 */
public void PHO_initialize(java.lang.String tableName, java.lang.String tcUserId, 
		byte[] serial_data) throws java.rmi.RemoteException;

public void setTableName(String s) throws RemoteException;

public String getTableName() throws RemoteException;

public void setKeyName(String s) throws RemoteException;

public String getKeyName() throws RemoteException;

/**
 * This is a shorter overload alongside PHO_initialize; both are part of the remote contract.
 */
public void initialize(String s, byte[] abyte0) throws RemoteException;

public boolean getBoolean(String s) throws RemoteException;

public boolean getCurrentBoolean(String s) throws RemoteException;

public void setBoolean(String s, boolean flag) throws RemoteException;

public byte getByte(String s) throws RemoteException;

public byte getCurrentByte(String s) throws RemoteException;

public void setByte(String s, byte byte0) throws RemoteException;

public byte[] getByteArray(String s) throws RemoteException;

public byte[] getCurrentByteArray(String s) throws RemoteException;

public void setByteArray(String s, byte abyte0[]) throws RemoteException;

public Date getDate(String s) throws RemoteException;

public Date getCurrentDate(String s) throws RemoteException;

public void setDate(String s, Date date) throws RemoteException;

public double getDouble(String s) throws RemoteException;

public double getCurrentDouble(String s) throws RemoteException;

public void setDouble(String s, double d) throws RemoteException;

public float getFloat(String s) throws RemoteException;

public float getCurrentFloat(String s) throws RemoteException;

public void setFloat(String s, float f) throws RemoteException;

public int getInt(String s) throws RemoteException;

public int getCurrentInt(String s) throws RemoteException;

public void setInt(String s, int i) throws RemoteException;

public long getLong(String s) throws RemoteException;

public long getCurrentLong(String s) throws RemoteException;

public void setLong(String s, long l) throws RemoteException;

public short getShort(String s) throws RemoteException;

public short getCurrentShort(String s) throws RemoteException;

public void setShort(String s, short word0) throws RemoteException;

public String getString(String s) throws RemoteException;

public String getCurrentString(String s) throws RemoteException;

public void setString(String s, String s1) throws RemoteException;

/**
 * The SQL text can only be read through this interface; it has no setter.
 */
public String getSqlText(String s) throws RemoteException;

public String getCurrentSqlText(String s) throws RemoteException;

public Time getTime(String s) throws RemoteException;

public Time getCurrentTime(String s) throws RemoteException;

public void setTime(String s, Time time) throws RemoteException;

public Timestamp getTimestamp(String s) throws RemoteException;

public Timestamp getCurrentTimestamp(String s) throws RemoteException;

public void setTimestamp(String s, Timestamp timestamp) throws RemoteException;

public boolean isNull(String s) throws RemoteException;

public boolean isCurrentlyNull(String s) throws RemoteException;

/**
 * Setting null is driven by a flag, not by passing a null value.
 */
public void setNull(String s, boolean flag) throws RemoteException;

public int getDataType(String s) throws RemoteException;

public boolean hasColumn(String s) throws RemoteException;

public tcError [] getErrors() throws RemoteException;

public tcError [] getRejections() throws RemoteException;

/**
 * The outcome is a boolean; detail comes from getErrors and getRejections.
 */
public boolean save() throws RemoteException;

public boolean delete() throws RemoteException;

public boolean isInserting() throws RemoteException;

public boolean isUpdating() throws RemoteException;

public boolean isDeleting() throws RemoteException;

public boolean hasError() throws RemoteException;

public void loadDataSetData(tcDataSetData tcdatasetdata) throws RemoteException;

public tcDataSetData extractDataSetData() throws RemoteException;

public void setSourceSystem(String s) throws RemoteException;

public String getSourceSystem() throws RemoteException;

public boolean okayToInsert() throws RemoteException;

public boolean okayToUpdate() throws RemoteException;

public boolean okayToDelete() throws RemoteException;

public int getSqlOperation() throws RemoteException;
}
