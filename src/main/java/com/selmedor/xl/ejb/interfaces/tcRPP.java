/*
 * Declares the remote component interface of the tcRPP bean, obtained from tcRPPHome.create(). It
 * offers RPP_initialize for one-call setup and per-column typed accessors grouped as get,
 * getCurrent and set. Alongside these are null and type queries, save and delete with boolean
 * results, and read-back of errors, rejections and operation flags. Every method throws
 * RemoteException, so each is a remote call that may fail in transport.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract interface tcRPP extends tcTableDataObjectIntf
{
	/**
	 * Takes the table name, an int state and a byte payload together. The int has no getter in
	 * tcRPP, and its codes are not defined here.
	 */
	public abstract void RPP_initialize(String tableName, int provisioningState, byte zipRows[])
		throws RemoteException;

	public abstract void setTableName(String tableName)
		throws RemoteException;

	public abstract String getTableName()
		throws RemoteException;

	/**
	 * The key and source system are not arguments of RPP_initialize; setKeyName and
	 * setSourceSystem are the declared ways to set them.
	 */
	public abstract void setKeyName(String keyName)
		throws RemoteException;

	public abstract String getKeyName()
		throws RemoteException;

	/**
	 * Takes the table name and byte payload without the int state that RPP_initialize adds.
	 */
	public abstract void initialize(String tableName, byte zipData[])
		throws RemoteException;

	/**
	 * A primitive getter has no null value to return, so check isNull or isCurrentlyNull when a
	 * column may be null.
	 */
	public abstract boolean getBoolean(String columnName)
		throws RemoteException;

	public abstract boolean getCurrentBoolean(String columnName)
		throws RemoteException;

	public abstract void setBoolean(String columnName, boolean columnValue)
		throws RemoteException;

	public abstract byte getByte(String columnName)
		throws RemoteException;

	public abstract byte getCurrentByte(String columnName)
		throws RemoteException;

	public abstract void setByte(String columnName, byte columnValue)
		throws RemoteException;

	public abstract byte[] getByteArray(String columnName)
		throws RemoteException;

	public abstract byte[] getCurrentByteArray(String columnName)
		throws RemoteException;

	public abstract void setByteArray(String columnName, byte columnValue[])
		throws RemoteException;

	/**
	 * Date here is java.sql.Date from the imports, as are Time and Timestamp further down.
	 */
	public abstract Date getDate(String columnName)
		throws RemoteException;

	public abstract Date getCurrentDate(String columnName)
		throws RemoteException;

	public abstract void setDate(String columnName, Date columnValue)
		throws RemoteException;

	public abstract double getDouble(String columnName)
		throws RemoteException;

	public abstract double getCurrentDouble(String columnName)
		throws RemoteException;

	public abstract void setDouble(String columnName, double columnValue)
		throws RemoteException;

	public abstract float getFloat(String columnName)
		throws RemoteException;

	public abstract float getCurrentFloat(String columnName)
		throws RemoteException;

	public abstract void setFloat(String columnName, float columnValue)
		throws RemoteException;

	public abstract int getInt(String columnName)
		throws RemoteException;

	public abstract int getCurrentInt(String columnName)
		throws RemoteException;

	public abstract void setInt(String columnName, int columnValue)
		throws RemoteException;

	public abstract long getLong(String columnName)
		throws RemoteException;

	public abstract long getCurrentLong(String columnName)
		throws RemoteException;

	public abstract void setLong(String columnName, long columnValue)
		throws RemoteException;

	public abstract short getShort(String columnName)
		throws RemoteException;

	public abstract short getCurrentShort(String columnName)
		throws RemoteException;

	public abstract void setShort(String columnName, short columnValue)
		throws RemoteException;

	public abstract String getString(String columnName)
		throws RemoteException;

	public abstract String getCurrentString(String columnName)
		throws RemoteException;

	public abstract void setString(String columnName, String columnValue)
		throws RemoteException;

	/**
	 * Only get forms exist for SQL text; there is no setSqlText.
	 */
	public abstract String getSqlText(String columnName)
		throws RemoteException;

	public abstract String getCurrentSqlText(String columnName)
		throws RemoteException;

	public abstract Time getTime(String columnName)
		throws RemoteException;

	public abstract Time getCurrentTime(String columnName)
		throws RemoteException;

	public abstract void setTime(String columnName, Time columnValue)
		throws RemoteException;

	public abstract Timestamp getTimestamp(String columnName)
		throws RemoteException;

	public abstract Timestamp getCurrentTimestamp(String columnName)
		throws RemoteException;

	public abstract void setTimestamp(String columnName, Timestamp columnValue)
		throws RemoteException;

	public abstract boolean isNull(String columnName)
		throws RemoteException;

	public abstract boolean isCurrentlyNull(String columnName)
		throws RemoteException;

	public abstract void setNull(String columnName, boolean isNull)
		throws RemoteException;

	/**
	 * Returns an int type code not decoded by this interface; pair it with hasColumn to avoid
	 * asking about absent columns.
	 */
	public abstract int getDataType(String columnName)
		throws RemoteException;

	public abstract boolean hasColumn(String columnName)
		throws RemoteException;

	/**
	 * There are two tcError arrays, one for errors and one for rejections, read independently.
	 */
	public abstract tcError[] getErrors()
		throws RemoteException;

	public abstract tcError[] getRejections()
		throws RemoteException;

	/**
	 * Returns a boolean only; hasError, getErrors and getRejections are the declared follow-up
	 * queries.
	 */
	public abstract boolean save()
		throws RemoteException;

	public abstract boolean delete()
		throws RemoteException;

	public abstract boolean isInserting()
		throws RemoteException;

	public abstract boolean isUpdating()
		throws RemoteException;

	public abstract boolean isDeleting()
		throws RemoteException;

	public abstract boolean hasError()
		throws RemoteException;

	/**
	 * State moves in and out in bulk as tcDataSetData.
	 */
	public abstract void loadDataSetData(tcDataSetData dsData)
		throws RemoteException;

	public abstract tcDataSetData extractDataSetData()
		throws RemoteException;

	public abstract void setSourceSystem(String sourceSystem)
		throws RemoteException;

	public abstract String getSourceSystem()
		throws RemoteException;

	/**
	 * Each okayTo check is its own remote call, so checking all three costs three round trips.
	 */
	public abstract boolean okayToInsert()
		throws RemoteException;

	public abstract boolean okayToUpdate()
		throws RemoteException;

	public abstract boolean okayToDelete()
		throws RemoteException;

	/**
	 * The int codes returned here are not defined in this interface.
	 */
	public abstract int getSqlOperation()
		throws RemoteException;
}
