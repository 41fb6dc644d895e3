/*
 * Declares the remote interface that tcOUDHome.create() returns, extending tcLinkDataObjectIntf,
 * so every method declares RemoteException. It offers two ways to bind to a row: setKeyNames with
 * LinkDataObj_initialize for keys spread over several columns, and setKeyName with initialize for
 * a single key. Columns are read and written by name through typed accessors. save and delete
 * return booleans, and errors and rejections come back as tcError arrays.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface tcOUD extends tcLinkDataObjectIntf {

	/**
	 * Takes the key column names as an array, the counterpart of the single setKeyName further
	 * down; the keyValues array later given to LinkDataObj_initialize needs one entry for each
	 * name here.
	 */
	public void setKeyNames(String keyNames[]) throws RemoteException;

	/**
	 * keyNames and keyValues together select the row; keyValues holds one value per key column,
	 * and rowVersion is the row version.
	 */
	public void LinkDataObj_initialize(String keyValues[], byte rowVersion[])
			throws RemoteException;

	/**
	 * Single table and key names are plain string properties, each paired with the getter that
	 * follows it.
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
	 * name. getDataType reports a column's type as an int and hasColumn whether the name exists.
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
	 * SQL text is read-only here: getSqlText and getCurrentSqlText have no setter.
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
	 * isNull and isCurrentlyNull mirror the get and getCurrent pairs for the null state, and
	 * setNull takes a flag instead of a value.
	 */
	public boolean isNull(String columnName) throws RemoteException;

	public boolean isCurrentlyNull(String columnName) throws RemoteException;

	public void setNull(String columnName, boolean isNull)
			throws RemoteException;

	public int getDataType(String columnName) throws RemoteException;

	public boolean hasColumn(String columnName) throws RemoteException;

	/**
	 * Both getErrors and getRejections return tcError arrays; hasError gives only a boolean.
	 */
	public tcError[] getErrors() throws RemoteException;

	public tcError[] getRejections() throws RemoteException;

	/**
	 * save and delete return their outcome as a boolean, and the three is- methods give one flag
	 * per operation.
	 */
	public boolean save() throws RemoteException;

	public boolean delete() throws RemoteException;

	public boolean isInserting() throws RemoteException;

	public boolean isUpdating() throws RemoteException;

	public boolean isDeleting() throws RemoteException;

	public boolean hasError() throws RemoteException;

	/**
	 * loadDataSetData takes a tcDataSetData and extractDataSetData returns one.
	 */
	public void loadDataSetData(tcDataSetData dataSetData) throws RemoteException;

	public tcDataSetData extractDataSetData() throws RemoteException;

	public void setSourceSystem(String sourceSystem) throws RemoteException;

	public String getSourceSystem() throws RemoteException;

	/**
	 * One boolean check per operation, plus getSqlOperation returning the operation as an int
	 * code.
	 */
	public boolean okayToInsert() throws RemoteException;

	public boolean okayToUpdate() throws RemoteException;

	public boolean okayToDelete() throws RemoteException;

	public int getSqlOperation() throws RemoteException;
}
