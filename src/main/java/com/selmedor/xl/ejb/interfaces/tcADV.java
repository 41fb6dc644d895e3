/*
 * Declares the remote view of a record bound to a table row. Callers choose the row through one of
 * two initializers, then read and write columns by name through typed accessors, and persist or
 * remove the row with save and delete. Error, rejection and operation-state queries describe the
 * outcome. Every method throws RemoteException, so any call can fail for transport reasons
 * unrelated to the data, and callers must handle that on each access. Instances come from
 * tcADVHome.create, and tcADVUtil looks up that home under JNDI_NAME.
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
 * Extends tcTableDataObjectIntf, so an implementation must meet that contract as well as the
 * methods listed here.
 */
public abstract interface tcADV extends tcTableDataObjectIntf
{
	/**
	 * Takes two string keys and the row version bytes, whereas initialize takes only one key with
	 * the row version.
	 */
	public abstract void ADV_initialize(String advKey, String adpKey, byte rowVersion[])throws RemoteException;

	public abstract void setTableName(String tableName)throws RemoteException;

	public abstract String getTableName()throws RemoteException;

	public abstract void setKeyName(String keyName)throws RemoteException;

	public abstract String getKeyName()throws RemoteException;

	public abstract void initialize(String key, byte rowVersion[])throws RemoteException;

	/**
	 * Column accessors come in triples per Java type: a plain getter, a getCurrent getter and a
	 * setter, each keyed by the column name as a string.
	 */
	public abstract boolean getBoolean(String columnName)throws RemoteException;

	public abstract boolean getCurrentBoolean(String columnName)throws RemoteException;

	public abstract void setBoolean(String columnName, boolean value)throws RemoteException;

	public abstract byte getByte(String columnName)throws RemoteException;

	public abstract byte getCurrentByte(String columnName)throws RemoteException;

	public abstract void setByte(String columnName, byte value)throws RemoteException;

	public abstract byte[] getByteArray(String columnName)throws RemoteException;

	public abstract byte[] getCurrentByteArray(String columnName)throws RemoteException;

	public abstract void setByteArray(String columnName, byte value[])throws RemoteException;

	public abstract Date getDate(String columnName)throws RemoteException;

	public abstract Date getCurrentDate(String columnName)throws RemoteException;

	public abstract void setDate(String columnName, Date value)throws RemoteException;

	public abstract double getDouble(String columnName)throws RemoteException;

	public abstract double getCurrentDouble(String columnName)throws RemoteException;

	public abstract void setDouble(String columnName, double value)throws RemoteException;

	public abstract float getFloat(String columnName)throws RemoteException;

	public abstract float getCurrentFloat(String columnName)throws RemoteException;

	public abstract void setFloat(String columnName, float value)throws RemoteException;

	public abstract int getInt(String columnName)throws RemoteException;

	public abstract int getCurrentInt(String columnName)throws RemoteException;

	public abstract void setInt(String columnName, int value)throws RemoteException;

	public abstract long getLong(String columnName)throws RemoteException;

	public abstract long getCurrentLong(String columnName)throws RemoteException;

	public abstract void setLong(String columnName, long value)throws RemoteException;

	public abstract short getShort(String columnName)throws RemoteException;

	public abstract short getCurrentShort(String columnName)throws RemoteException;

	public abstract void setShort(String columnName, short value)throws RemoteException;

	public abstract String getString(String columnName)throws RemoteException;

	public abstract String getCurrentString(String columnName)throws RemoteException;

	public abstract void setString(String columnName, String value)throws RemoteException;

	/**
	 * Unlike the typed columns, SQL text has only the two getters here and no matching setter.
	 */
	public abstract String getSqlText(String columnName)throws RemoteException;

	public abstract String getCurrentSqlText(String columnName)throws RemoteException;

	public abstract Time getTime(String columnName)throws RemoteException;

	public abstract Time getCurrentTime(String columnName)throws RemoteException;

	public abstract void setTime(String columnName, Time value)throws RemoteException;

	public abstract Timestamp getTimestamp(String columnName)throws RemoteException;

	public abstract Timestamp getCurrentTimestamp(String columnName)throws RemoteException;

	public abstract void setTimestamp(String columnName, Timestamp value)throws RemoteException;

	/**
	 * Null state is read and set apart from the typed accessors, since those return primitives
	 * such as int and boolean that have no null value of their own.
	 */
	public abstract boolean isNull(String columnName)throws RemoteException;

	public abstract boolean isCurrentlyNull(String columnName)throws RemoteException;

	public abstract void setNull(String columnName, boolean isNull)throws RemoteException;

	/**
	 * Returns the column's type as an int code, and hasColumn lets a caller test a name before
	 * using the typed accessors.
	 */
	public abstract int getDataType(String columnName)throws RemoteException;

	public abstract boolean hasColumn(String columnName)throws RemoteException;

	/**
	 * Errors and rejections come back as two separate tcError arrays.
	 */
	public abstract tcError[] getErrors()throws RemoteException;

	public abstract tcError[] getRejections()throws RemoteException;

	/**
	 * Save and delete report their outcome as a boolean, and RemoteException is the only checked
	 * exception they declare.
	 */
	public abstract boolean save()throws RemoteException;

	public abstract boolean delete()throws RemoteException;

	public abstract boolean isInserting()throws RemoteException;

	public abstract boolean isUpdating()throws RemoteException;

	public abstract boolean isDeleting()throws RemoteException;

	public abstract boolean hasError()throws RemoteException;

	public abstract void loadDataSetData(tcDataSetData dataSetData)throws RemoteException;

	public abstract tcDataSetData extractDataSetData()throws RemoteException;

	public abstract void setSourceSystem(String sourceSystem)throws RemoteException;

	public abstract String getSourceSystem()throws RemoteException;

	/**
	 * Each okayTo check returns a boolean for insert, update or delete, separate from the
	 * isInserting, isUpdating and isDeleting state queries above.
	 */
	public abstract boolean okayToInsert()throws RemoteException;

	public abstract boolean okayToUpdate()throws RemoteException;

	public abstract boolean okayToDelete()throws RemoteException;

	public abstract int getSqlOperation()throws RemoteException;

}
