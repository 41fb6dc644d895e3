/*
 * Declares the remote interface that tcOSTHome.create() returns, so every method declares
 * RemoteException and any call can fail in transport as well as in the bean. A caller binds the
 * object to a row with OST_initialize or initialize, and reads and writes columns by name through
 * typed accessors. It calls save or delete, each of which returns a boolean, and reads problems
 * back as tcError arrays. loadDataSetData takes in a tcDataSetData and extractDataSetData hands
 * one out.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * OST_initialize and initialize share one signature, a String key and a byte[] row version, and
 * the interface keeps both.
 */
public interface tcOST extends tcTableDataObjectIntf {

	/**
	 * Binds this object to the row whose key value is key, at the row version rowVersion.
	 */
	public void OST_initialize(String key, byte rowVersion[])
			throws RemoteException;

	/**
	 * Table name and key name are plain string properties, each read back by the getter that
	 * follows its setter.
	 */
	public void setTableName(String tableName) throws RemoteException;

	public String getTableName() throws RemoteException;

	public void setKeyName(String keyName) throws RemoteException;

	public String getKeyName() throws RemoteException;

	/**
	 * Binds this object to the row whose key value is key, at the row version rowVersion.
	 */
	public void initialize(String key, byte rowVersion[])
			throws RemoteException;

	/**
	 * From here on, each column type has a get, a getCurrent and a set method keyed by column
	 * name. getDataType returns a column's type as an int and hasColumn says whether a name
	 * exists, so a caller can check both before choosing an accessor.
	 */
	public boolean getBoolean(String columnName) throws RemoteException;

	public boolean getCurrentBoolean(String columnName) throws RemoteException;

	public void setBoolean(String columnName, boolean value)
			throws RemoteException;

	public byte getByte(String columnName) throws RemoteException;

	public byte getCurrentByte(String columnName) throws RemoteException;

	public void setByte(String columnName, byte value) throws RemoteException;

	public byte[] getByteArray(String columnName) throws RemoteException;

	public byte[] getCurrentByteArray(String columnName) throws RemoteException;

	public void setByteArray(String columnName, byte value[])
			throws RemoteException;

	public Date getDate(String columnName) throws RemoteException;

	public Date getCurrentDate(String columnName) throws RemoteException;

	public void setDate(String columnName, Date value) throws RemoteException;

	public double getDouble(String columnName) throws RemoteException;

	public double getCurrentDouble(String columnName) throws RemoteException;

	public void setDouble(String columnName, double value)
			throws RemoteException;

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

	public void setString(String columnName, String value)
			throws RemoteException;

	/**
	 * SQL text can only be read: there is a getSqlText and a getCurrentSqlText but no matching
	 * setter.
	 */
	public String getSqlText(String columnName) throws RemoteException;

	public String getCurrentSqlText(String columnName) throws RemoteException;

	public Time getTime(String columnName) throws RemoteException;

	public Time getCurrentTime(String columnName) throws RemoteException;

	public void setTime(String columnName, Time value) throws RemoteException;

	public Timestamp getTimestamp(String columnName) throws RemoteException;

	public Timestamp getCurrentTimestamp(String columnName)
			throws RemoteException;

	public void setTimestamp(String columnName, Timestamp value)
			throws RemoteException;

	/**
	 * Null is a state of its own: isNull and isCurrentlyNull mirror the get and getCurrent pairs,
	 * and setNull takes a flag rather than a value.
	 */
	public boolean isNull(String columnName) throws RemoteException;

	public boolean isCurrentlyNull(String columnName) throws RemoteException;

	public void setNull(String columnName, boolean isNull)
			throws RemoteException;

	public int getDataType(String columnName) throws RemoteException;

	public boolean hasColumn(String columnName) throws RemoteException;

	/**
	 * getErrors and getRejections both return tcError arrays, while hasError gives only a yes or
	 * no.
	 */
	public tcError[] getErrors() throws RemoteException;

	public tcError[] getRejections() throws RemoteException;

	/**
	 * save and delete report their outcome as a boolean; isInserting, isUpdating and isDeleting
	 * give one flag per operation.
	 */
	public boolean save() throws RemoteException;

	public boolean delete() throws RemoteException;

	public boolean isInserting() throws RemoteException;

	public boolean isUpdating() throws RemoteException;

	public boolean isDeleting() throws RemoteException;

	public boolean hasError() throws RemoteException;

	public void loadDataSetData(tcDataSetData dataSetData) throws RemoteException;

	public tcDataSetData extractDataSetData() throws RemoteException;

	public void setSourceSystem(String sourceSystem) throws RemoteException;

	public String getSourceSystem() throws RemoteException;

	/**
	 * okayToInsert, okayToUpdate and okayToDelete are one boolean check per operation, and
	 * getSqlOperation returns the operation as an int code.
	 */
	public boolean okayToInsert() throws RemoteException;

	public boolean okayToUpdate() throws RemoteException;

	public boolean okayToDelete() throws RemoteException;

	public int getSqlOperation() throws RemoteException;
}
