/*
 * Declares the remote contract for the data object that tcRQEHome.create returns. It covers
 * initialization from an entity name and key bytes, table and key naming, reads and writes of
 * column values by column name through typed accessors, save and delete, and queries on errors,
 * rejections and the pending operation. Every method declares RemoteException, so any call can
 * fail in transport whatever the data.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract interface tcRQE
	extends tcLinkDataObjectIntf
{
	/**
	 * setKeyNames and LinkDataObj_initialize take arrays of names. LinkDataObj_initialize also
	 * takes a byte array. The table and key name methods below work on single strings.
	 */
	public void setKeyNames(java.lang.String[] names) throws java.rmi.RemoteException;
	public void LinkDataObj_initialize(java.lang.String[] names, byte[] table) throws java.rmi.RemoteException;
	public void setTableName(java.lang.String name) throws java.rmi.RemoteException;
	public java.lang.String getTableName() throws java.rmi.RemoteException;
	public void setKeyName(java.lang.String name) throws java.rmi.RemoteException;
	public java.lang.String getKeyName() throws java.rmi.RemoteException;
	
	/**
	 * This initialize takes an entity name and key bytes, unlike LinkDataObj_initialize, which
	 * takes a name array with a byte array.
	 */
	public abstract void initialize(String entityName, byte[] keyValue)
		throws RemoteException;

	/**
	 * Each value type below has three methods keyed by column name: a getter, a getCurrent getter
	 * and a setter that takes the value to store. Keep the trio complete when you add a type.
	 */
	public abstract boolean getBoolean(String columnName)
		throws RemoteException;

	public abstract boolean getCurrentBoolean(String columnName)
		throws RemoteException;

	public abstract void setBoolean(String columnName, boolean data)
		throws RemoteException;

	public abstract byte getByte(String columnName)
		throws RemoteException;

	public abstract byte getCurrentByte(String columnName)
		throws RemoteException;

	public abstract void setByte(String columnName, byte data)
		throws RemoteException;

	/**
	 * Byte arrays, dates, times, timestamps and strings come back as references, so these results
	 * can be null. The primitive getters cannot return null.
	 */
	public abstract byte[] getByteArray(String columnName)
		throws RemoteException;

	public abstract byte[] getCurrentByteArray(String columnName)
		throws RemoteException;

	public abstract void setByteArray(String columnName, byte data[])
		throws RemoteException;

	public abstract Date getDate(String columnName)
		throws RemoteException;

	public abstract Date getCurrentDate(String columnName)
		throws RemoteException;

	public abstract void setDate(String columnName, Date data)
		throws RemoteException;

	public abstract double getDouble(String columnName)
		throws RemoteException;

	public abstract double getCurrentDouble(String columnName)
		throws RemoteException;

	public abstract void setDouble(String columnName, double data)
		throws RemoteException;

	public abstract float getFloat(String columnName)
		throws RemoteException;

	public abstract float getCurrentFloat(String columnName)
		throws RemoteException;

	public abstract void setFloat(String columnName, float data)
		throws RemoteException;

	/**
	 * In this interface getInt takes a column name and is remote. It has nothing to do with the
	 * byte-packing helper of the same name in tcRQEUtil.
	 */
	public abstract int getInt(String columnName)
		throws RemoteException;

	public abstract int getCurrentInt(String columnName)
		throws RemoteException;

	public abstract void setInt(String columnName, int data)
		throws RemoteException;

	public abstract long getLong(String columnName)
		throws RemoteException;

	public abstract long getCurrentLong(String columnName)
		throws RemoteException;

	public abstract void setLong(String columnName, long data)
		throws RemoteException;

	public abstract short getShort(String columnName)
		throws RemoteException;

	public abstract short getCurrentShort(String columnName)
		throws RemoteException;

	public abstract void setShort(String columnName, short data)
		throws RemoteException;

	public abstract String getString(String columnName)
		throws RemoteException;

	public abstract String getCurrentString(String columnName)
		throws RemoteException;

	public abstract void setString(String columnName, String data)
		throws RemoteException;

	/**
	 * getSqlText and getCurrentSqlText return a String per column, but no matching setter is
	 * declared here.
	 */
	public abstract String getSqlText(String columnName)
		throws RemoteException;

	public abstract String getCurrentSqlText(String columnName)
		throws RemoteException;

	public abstract Time getTime(String columnName)
		throws RemoteException;

	public abstract Time getCurrentTime(String columnName)
		throws RemoteException;

	public abstract void setTime(String columnName, Time data)
		throws RemoteException;

	public abstract Timestamp getTimestamp(String columnName)
		throws RemoteException;

	public abstract Timestamp getCurrentTimestamp(String columnName)
		throws RemoteException;

	public abstract void setTimestamp(String columnName, Timestamp data)
		throws RemoteException;

	/**
	 * For primitive columns, isNull and isCurrentlyNull are the only methods declared here that
	 * ask about null.
	 */
	public abstract boolean isNull(String columnName)
		throws RemoteException;

	public abstract boolean isCurrentlyNull(String columnName)
		throws RemoteException;

	/**
	 * setNull takes a boolean flag as well as the column name, so one method covers both values of
	 * the flag.
	 */
	public abstract void setNull(String columnName, boolean nullFlag)
		throws RemoteException;

	/**
	 * getDataType returns an int code whose meaning is not defined in this interface. hasColumn
	 * lets a caller test a name before using a typed accessor on it.
	 */
	public abstract int getDataType(String columnName)
		throws RemoteException;

	public abstract boolean hasColumn(String columnName)
		throws RemoteException;

	/**
	 * getErrors and getRejections both return tcError arrays; hasError is declared separately as a
	 * plain boolean.
	 */
	public abstract tcError[] getErrors()
		throws RemoteException;

	public abstract tcError[] getRejections()
		throws RemoteException;

	/**
	 * save and delete report their outcome as a boolean rather than by a checked exception of
	 * their own; only RemoteException is declared.
	 */
	public abstract boolean save()
		throws RemoteException;

	public abstract boolean delete()
		throws RemoteException;

	/**
	 * isInserting, isUpdating and isDeleting are separate boolean queries, while getSqlOperation
	 * returns the operation as an int.
	 */
	public abstract boolean isInserting()
		throws RemoteException;

	public abstract boolean isUpdating()
		throws RemoteException;

	public abstract boolean isDeleting()
		throws RemoteException;

	public abstract boolean hasError()
		throws RemoteException;

	/**
	 * loadDataSetData and extractDataSetData move data in and out as a single tcDataSetData value.
	 */
	public abstract void loadDataSetData(tcDataSetData dataset)
		throws RemoteException;

	public abstract tcDataSetData extractDataSetData()
		throws RemoteException;

	public abstract void setSourceSystem(String sourceSystem)
		throws RemoteException;

	public abstract String getSourceSystem()
		throws RemoteException;

	/**
	 * okayToInsert, okayToUpdate and okayToDelete are boolean queries with no arguments, one for
	 * each kind of operation.
	 */
	public abstract boolean okayToInsert()
		throws RemoteException;

	public abstract boolean okayToUpdate()
		throws RemoteException;

	public abstract boolean okayToDelete()
		throws RemoteException;

	public abstract int getSqlOperation()
		throws RemoteException;
}
