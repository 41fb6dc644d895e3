/*
 * Declares the remote business interface for one keyed table row. A caller names the table and its
 * key columns, then initializes the object with key values and a row version given as a byte
 * array. It reads and writes column values by column name through typed accessors, then calls save
 * or delete and inspects the errors and rejections. It extends tcLinkDataObjectIntf, and every
 * method declares RemoteException, so each call can fail in transport as well as in the bean.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;

/**
 * Instances come from tcRAOHome.create. Because RemoteException is checked on each method, a
 * caller must handle it around every accessor call, not only around save and delete.
 */
public interface tcRAO extends tcLinkDataObjectIntf {

	/**
	 * There are two ways to name the row's key. setKeyNames with LinkDataObj_initialize take
	 * arrays of key names and key values. setKeyName with initialize take a single key. Both
	 * initializers also receive the row version as a byte array.
	 */
	public abstract void setKeyNames(java.lang.String[] keyNames)
			throws RemoteException;

	public abstract void LinkDataObj_initialize(java.lang.String[] keyValues,
			byte rowVersion[]) throws RemoteException;

	/**
	 * The table name has a plain setter and getter pair, separate from the key setup above.
	 */
	public abstract void setTableName(java.lang.String tableName)
			throws RemoteException;

	public abstract java.lang.String getTableName() throws RemoteException;

	public abstract void setKeyName(java.lang.String keyName) throws RemoteException;

	public abstract java.lang.String getKeyName() throws RemoteException;

	public abstract void initialize(java.lang.String key, byte rowVersion[])
			throws RemoteException;

	/**
	 * Each column type repeats the same trio: a get reader, a getCurrent reader and a setter, all
	 * addressed by a column name string. The pattern holds for boolean, byte, byte[], Date,
	 * double, float, int, long, short, String, Time and Timestamp.
	 */
	public abstract boolean getBoolean(java.lang.String columnName)
			throws RemoteException;

	public abstract boolean getCurrentBoolean(java.lang.String columnName)
			throws RemoteException;

	public abstract void setBoolean(java.lang.String columnName, boolean value)
			throws RemoteException;

	public abstract byte getByte(java.lang.String columnName) throws RemoteException;

	public abstract byte getCurrentByte(java.lang.String columnName)
			throws RemoteException;

	public abstract void setByte(java.lang.String columnName, byte value)
			throws RemoteException;

	public abstract byte[] getByteArray(java.lang.String columnName)
			throws RemoteException;

	public abstract byte[] getCurrentByteArray(java.lang.String columnName)
			throws RemoteException;

	public abstract void setByteArray(java.lang.String columnName, byte value[])
			throws RemoteException;

	/**
	 * Date, Time and Timestamp use the java.sql types, so a caller holding a java.util.Date must
	 * convert it before calling setDate, setTime or setTimestamp.
	 */
	public abstract java.sql.Date getDate(java.lang.String columnName)
			throws RemoteException;

	public abstract java.sql.Date getCurrentDate(java.lang.String columnName)
			throws RemoteException;

	public abstract void setDate(java.lang.String columnName, java.sql.Date value)
			throws RemoteException;

	public abstract double getDouble(java.lang.String columnName)
			throws RemoteException;

	public abstract double getCurrentDouble(java.lang.String columnName)
			throws RemoteException;

	public abstract void setDouble(java.lang.String columnName, double value)
			throws RemoteException;

	public abstract float getFloat(java.lang.String columnName) throws RemoteException;

	public abstract float getCurrentFloat(java.lang.String columnName)
			throws RemoteException;

	public abstract void setFloat(java.lang.String columnName, float value)
			throws RemoteException;

	public abstract int getInt(java.lang.String columnName) throws RemoteException;

	public abstract int getCurrentInt(java.lang.String columnName)
			throws RemoteException;

	public abstract void setInt(java.lang.String columnName, int value)
			throws RemoteException;

	public abstract long getLong(java.lang.String columnName) throws RemoteException;

	public abstract long getCurrentLong(java.lang.String columnName)
			throws RemoteException;

	public abstract void setLong(java.lang.String columnName, long value)
			throws RemoteException;

	public abstract short getShort(java.lang.String columnName) throws RemoteException;

	public abstract short getCurrentShort(java.lang.String columnName)
			throws RemoteException;

	public abstract void setShort(java.lang.String columnName, short value)
			throws RemoteException;

	public abstract java.lang.String getString(java.lang.String columnName)
			throws RemoteException;

	public abstract java.lang.String getCurrentString(java.lang.String columnName)
			throws RemoteException;

	public abstract void setString(java.lang.String columnName, java.lang.String value)
			throws RemoteException;

	/**
	 * getSqlText and getCurrentSqlText have no matching setter in this interface, so SQL text can
	 * only be read through it.
	 */
	public abstract java.lang.String getSqlText(java.lang.String columnName)
			throws RemoteException;

	public abstract java.lang.String getCurrentSqlText(java.lang.String columnName)
			throws RemoteException;

	public abstract java.sql.Time getTime(java.lang.String columnName)
			throws RemoteException;

	public abstract java.sql.Time getCurrentTime(java.lang.String columnName)
			throws RemoteException;

	public abstract void setTime(java.lang.String columnName, java.sql.Time value)
			throws RemoteException;

	public abstract java.sql.Timestamp getTimestamp(java.lang.String columnName)
			throws RemoteException;

	public abstract java.sql.Timestamp getCurrentTimestamp(java.lang.String columnName)
			throws RemoteException;

	public abstract void setTimestamp(java.lang.String columnName, java.sql.Timestamp value)
			throws RemoteException;

	/**
	 * Nullness is handled apart from the typed setters. setNull takes an explicit boolean flag,
	 * and isNull and isCurrentlyNull follow the same get and getCurrent split as the typed
	 * readers.
	 */
	public abstract boolean isNull(java.lang.String columnName) throws RemoteException;

	public abstract boolean isCurrentlyNull(java.lang.String columnName)
			throws RemoteException;

	public abstract void setNull(java.lang.String columnName, boolean isNull)
			throws RemoteException;

	/**
	 * getDataType reports a column's type as an int code. hasColumn lets a caller test a name
	 * before using a typed accessor on it.
	 */
	public abstract int getDataType(java.lang.String columnName) throws RemoteException;

	public abstract boolean hasColumn(java.lang.String columnName)
			throws RemoteException;

	/**
	 * Errors and rejections come back as two separate tcError arrays.
	 */
	public abstract tcError[] getErrors() throws RemoteException;

	public abstract tcError[] getRejections() throws RemoteException;

	/**
	 * save and delete report their outcome only as a boolean, so details must be fetched through
	 * hasError, getErrors or getRejections.
	 */
	public abstract boolean save() throws RemoteException;

	public abstract boolean delete() throws RemoteException;

	/**
	 * The pending operation is exposed both as three boolean flags and, through getSqlOperation,
	 * as an int.
	 */
	public abstract boolean isInserting() throws RemoteException;

	public abstract boolean isUpdating() throws RemoteException;

	public abstract boolean isDeleting() throws RemoteException;

	public abstract boolean hasError() throws RemoteException;

	/**
	 * loadDataSetData and extractDataSetData move the object's state in and out as a
	 * tcDataSetData.
	 */
	public abstract void loadDataSetData(tcDataSetData dataSetData)
			throws RemoteException;

	public abstract tcDataSetData extractDataSetData() throws RemoteException;

	public abstract void setSourceSystem(java.lang.String sourceSystem)
			throws RemoteException;

	public abstract java.lang.String getSourceSystem() throws RemoteException;

	/**
	 * These three boolean checks cover insert, update and delete, matching the isInserting,
	 * isUpdating and isDeleting flags.
	 */
	public abstract boolean okayToInsert() throws RemoteException;

	public abstract boolean okayToUpdate() throws RemoteException;

	public abstract boolean okayToDelete() throws RemoteException;

	public abstract int getSqlOperation() throws RemoteException;
}
