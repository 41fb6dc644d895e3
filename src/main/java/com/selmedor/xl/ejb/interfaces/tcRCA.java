/*
 * Declares a remote contract for a keyed row object with the same methods as tcRAV and tcRCD. A
 * caller sets table and key names, initializes from key values plus a byte array, then moves
 * column values in and out by name, one typed call at a time or as a whole tcDataSetData, before
 * saving or deleting. Pending values, null marks, errors and rejections live on the implementation
 * between calls, and nothing in the signatures forces an order. Because every method throws the
 * checked RemoteException, even simple getters need a catch or a throws clause.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;

/**
 * Same remote row contract as tcRAO and tcRAV; network failures can come from any call.
 */
public interface tcRCA extends tcLinkDataObjectIntf {

	/**
	 * Array form of setKeyName; which of the two wins when both are set is not defined here.
	 */
	public abstract void setKeyNames(java.lang.String[] keyNames)
			throws RemoteException;

	/**
	 * Takes key names and data in one call.
	 */
	public abstract void LinkDataObj_initialize(java.lang.String[] keyValues,
			byte rowVersion[]) throws RemoteException;

	public abstract void setTableName(java.lang.String tableName)
			throws RemoteException;

	public abstract java.lang.String getTableName() throws RemoteException;

	/**
	 * Single-name setter; initialize likewise takes one key string while LinkDataObj_initialize
	 * takes an array.
	 */
	public abstract void setKeyName(java.lang.String keyName) throws RemoteException;

	public abstract java.lang.String getKeyName() throws RemoteException;

	/**
	 * byte rowVersion[] is the C-style spelling of byte[]; the interface gives no meaning to its
	 * contents.
	 */
	public abstract void initialize(java.lang.String key, byte rowVersion[])
			throws RemoteException;

	public abstract boolean getBoolean(java.lang.String columnName)
			throws RemoteException;

	/**
	 * getCurrent twins sit next to each typed getter; callers pick which value they need.
	 */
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

	/**
	 * An int cannot be null, so a null column is indistinguishable from whatever number comes
	 * back; pair this and the other primitive getters with isNull.
	 */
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
	 * Read-only column kind: unlike every other type here, SQL text has no matching setter.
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

	/**
	 * java.sql.Timestamp holds nanoseconds, unlike java.sql.Time and java.sql.Date, so choose the
	 * accessor that matches the column.
	 */
	public abstract java.sql.Timestamp getTimestamp(java.lang.String columnName)
			throws RemoteException;

	public abstract java.sql.Timestamp getCurrentTimestamp(java.lang.String columnName)
			throws RemoteException;

	public abstract void setTimestamp(java.lang.String columnName, java.sql.Timestamp value)
			throws RemoteException;

	public abstract boolean isNull(java.lang.String columnName) throws RemoteException;

	/**
	 * Null checks follow the same get and getCurrent split.
	 */
	public abstract boolean isCurrentlyNull(java.lang.String columnName)
			throws RemoteException;

	/**
	 * A flag rather than an unconditional null, so the same call expresses both states.
	 */
	public abstract void setNull(java.lang.String columnName, boolean isNull)
			throws RemoteException;

	public abstract int getDataType(java.lang.String columnName) throws RemoteException;

	/**
	 * Lets a caller test a column name before any typed accessor; the behaviour of those accessors
	 * on an unknown name is not defined here.
	 */
	public abstract boolean hasColumn(java.lang.String columnName)
			throws RemoteException;

	/**
	 * getErrors and getRejections each return a tcError array; handle both an empty array and
	 * null, since the interface fixes neither.
	 */
	public abstract tcError[] getErrors() throws RemoteException;

	public abstract tcError[] getRejections() throws RemoteException;

	/**
	 * On false, look at getErrors and getRejections for why.
	 */
	public abstract boolean save() throws RemoteException;

	public abstract boolean delete() throws RemoteException;

	public abstract boolean isInserting() throws RemoteException;

	public abstract boolean isUpdating() throws RemoteException;

	/**
	 * isInserting, isUpdating and isDeleting are separate booleans; the interface does not say
	 * whether more than one can be true at once.
	 */
	public abstract boolean isDeleting() throws RemoteException;

	public abstract boolean hasError() throws RemoteException;

	/**
	 * Loads or extracts the whole row as a tcDataSetData.
	 */
	public abstract void loadDataSetData(tcDataSetData dataSetData)
			throws RemoteException;

	public abstract tcDataSetData extractDataSetData() throws RemoteException;

	/**
	 * Source system is a plain string property; no other method here takes or returns it.
	 */
	public abstract void setSourceSystem(java.lang.String sourceSystem)
			throws RemoteException;

	public abstract java.lang.String getSourceSystem() throws RemoteException;

	/**
	 * The okayTo checks are separate calls; the caller decides whether to run them.
	 */
	public abstract boolean okayToInsert() throws RemoteException;

	public abstract boolean okayToUpdate() throws RemoteException;

	public abstract boolean okayToDelete() throws RemoteException;

	/**
	 * Result is an int code with no constants defined in this interface.
	 */
	public abstract int getSqlOperation() throws RemoteException;
}
