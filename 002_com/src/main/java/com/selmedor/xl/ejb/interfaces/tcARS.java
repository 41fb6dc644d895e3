package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote view of a single table row: typed column access by name, save and delete, and error
 * reporting. Every call may throw RemoteException.
 */
public abstract interface tcARS extends tcTableDataObjectIntf
{
	/**
	 * Sets the table name, key column name and key bytes in one call, in place of the separate
	 * setters.
	 */
	public abstract void ARS_initialize(String tableName, String keyName, byte keys[])throws RemoteException;

	public abstract void setTableName(String tableName)throws RemoteException;

	public abstract String getTableName()throws RemoteException;

	public abstract void setKeyName(String keyName)throws RemoteException;

	public abstract String getKeyName()throws RemoteException;

	/**
	 * The key bytes identify the row to load. Their encoding is defined by the implementation.
	 */
	public abstract void initialize(String name, byte keys[])throws RemoteException;

	public abstract boolean getBoolean(String name)throws RemoteException;

	/**
	 * Each get/getCurrent pair reads the same column through two separate methods that return the
	 * same type, so callers must pick the one they intend.
	 */
	public abstract boolean getCurrentBoolean(String name)throws RemoteException;

	public abstract void setBoolean(String name, boolean value)throws RemoteException;

	public abstract byte getByte(String name)throws RemoteException;

	public abstract byte getCurrentByte(String name)throws RemoteException;

	public abstract void setByte(String name, byte value)throws RemoteException;

	public abstract byte[] getByteArray(String name)throws RemoteException;

	public abstract byte[] getCurrentByteArray(String name)throws RemoteException;

	/**
	 * Writes go to the named column and take effect in the database only when save is called.
	 */
	public abstract void setByteArray(String name, byte value[])throws RemoteException;

	public abstract Date getDate(String name)throws RemoteException;

	public abstract Date getCurrentDate(String name)throws RemoteException;

	public abstract void setDate(String name, Date value)throws RemoteException;

	public abstract double getDouble(String name)throws RemoteException;

	public abstract double getCurrentDouble(String name)throws RemoteException;

	public abstract void setDouble(String name, double value)throws RemoteException;

	public abstract float getFloat(String name)throws RemoteException;

	public abstract float getCurrentFloat(String name)throws RemoteException;

	public abstract void setFloat(String name, float value)throws RemoteException;

	public abstract int getInt(String name)throws RemoteException;

	public abstract int getCurrentInt(String name)throws RemoteException;

	public abstract void setInt(String name, int value)throws RemoteException;

	public abstract long getLong(String name)throws RemoteException;

	public abstract long getCurrentLong(String name)throws RemoteException;

	public abstract void setLong(String name, long value)throws RemoteException;

	public abstract short getShort(String name)throws RemoteException;

	public abstract short getCurrentShort(String name)throws RemoteException;

	public abstract void setShort(String name, short value)throws RemoteException;

	public abstract String getString(String name)throws RemoteException;

	public abstract String getCurrentString(String name)throws RemoteException;

	public abstract void setString(String name, String value)throws RemoteException;

	/**
	 * SQL-text accessors return Strings and have no matching setter in this interface.
	 */
	public abstract String getSqlText(String name)throws RemoteException;

	public abstract String getCurrentSqlText(String name)throws RemoteException;

	public abstract Time getTime(String name)throws RemoteException;

	public abstract Time getCurrentTime(String name)throws RemoteException;

	public abstract void setTime(String name, Time value)throws RemoteException;

	public abstract Timestamp getTimestamp(String name)throws RemoteException;

	public abstract Timestamp getCurrentTimestamp(String name)throws RemoteException;

	public abstract void setTimestamp(String name, Timestamp value)throws RemoteException;

	public abstract boolean isNull(String name)throws RemoteException;

	public abstract boolean isCurrentlyNull(String name)throws RemoteException;

	/**
	 * The flag decides whether the column is marked null or not.
	 */
	public abstract void setNull(String name, boolean isNull)throws RemoteException;

	/**
	 * Returns the column's type code as an int, for use before choosing a typed getter.
	 */
	public abstract int getDataType(String name)throws RemoteException;

	public abstract boolean hasColumn(String name)throws RemoteException;

	public abstract tcError[] getErrors()throws RemoteException;

	public abstract tcError[] getRejections()throws RemoteException;

	/**
	 * Returns false on failure. Details are then available from getErrors and getRejections.
	 */
	public abstract boolean save()throws RemoteException;

	public abstract boolean delete()throws RemoteException;

	public abstract boolean isInserting()throws RemoteException;

	public abstract boolean isUpdating()throws RemoteException;

	public abstract boolean isDeleting()throws RemoteException;

	public abstract boolean hasError()throws RemoteException;

	/**
	 * loadDataSetData and extractDataSetData move row contents in and out as tcDataSetData.
	 */
	public abstract void loadDataSetData(tcDataSetData dataSetData)throws RemoteException;

	public abstract tcDataSetData extractDataSetData()throws RemoteException;

	public abstract void setSourceSystem(String sourceSystem)throws RemoteException;

	public abstract String getSourceSystem()throws RemoteException;

	/**
	 * Each okayTo check corresponds to one of the isInserting, isUpdating and isDeleting states.
	 */
	public abstract boolean okayToInsert()throws RemoteException;

	public abstract boolean okayToUpdate()throws RemoteException;

	public abstract boolean okayToDelete()throws RemoteException;

	public abstract int getSqlOperation()throws RemoteException;

}
