/*
 * Declares the remote component interface whose instances tcRSCHome.create() returns. Clients
 * either call RSC_initialize or set table and key names and call initialize, then read and write
 * column values by column-name string and end with save or delete. Results arrive as booleans,
 * tcError arrays and status flags, and tcDataSetData carries the data as a single object.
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
 * Every method declares RemoteException, as EJB remote interfaces require, so each column get or
 * set costs its own remote call.
 */
public interface tcRSC extends tcTableDataObjectIntf
{
	/**
	 * Besides the table bytes, this entry point takes msid and key_name, which initialize does
	 * not; both are declared, so either can be called.
	 */
	public abstract void RSC_initialize(String msid, String key_name, byte tabledata[])
		throws RemoteException;

	public abstract void setTableName(String argTableName)
		throws RemoteException;

	public abstract String getTableName()
		throws RemoteException;

	public abstract void setKeyName(String argKeyName)
		throws RemoteException;

	public abstract String getKeyName()
		throws RemoteException;

	/**
	 * The byte layout is not set by this interface; caller and implementation must agree on it.
	 */
	public abstract void initialize(String argTableName, byte tableData[])
		throws RemoteException;

	/**
	 * Twelve value types (boolean, byte, byte[], Date, double, float, int, long, short, String,
	 * Time, Timestamp) each get a getX and a getCurrentX reader by column name plus a setX writer.
	 */
	public abstract boolean getBoolean(String argColumnName)
		throws RemoteException;

	public abstract boolean getCurrentBoolean(String argColumnName)
		throws RemoteException;

	public abstract void setBoolean(String argColumnName, boolean argValue)
		throws RemoteException;

	public abstract byte getByte(String argColumnName)
		throws RemoteException;

	public abstract byte getCurrentByte(String argColumnName)
		throws RemoteException;

	public abstract void setByte(String argColumnName, byte argValue)
		throws RemoteException;

	public abstract byte[] getByteArray(String argColumnName)
		throws RemoteException;

	public abstract byte[] getCurrentByteArray(String argColumnName)
		throws RemoteException;

	public abstract void setByteArray(String argColumnName, byte argValue[])
		throws RemoteException;

	/**
	 * These are the java.sql types; a java.util.Date has to be converted before setDate or
	 * setTimestamp.
	 */
	public abstract Date getDate(String argColumnName)
		throws RemoteException;

	public abstract Date getCurrentDate(String argColumnName)
		throws RemoteException;

	public abstract void setDate(String argColumnName, Date argValue)
		throws RemoteException;

	public abstract double getDouble(String argColumnName)
		throws RemoteException;

	public abstract double getCurrentDouble(String argColumnName)
		throws RemoteException;

	public abstract void setDouble(String argColumnName, double argValue)
		throws RemoteException;

	public abstract float getFloat(String argColumnName)
		throws RemoteException;

	public abstract float getCurrentFloat(String argColumnName)
		throws RemoteException;

	public abstract void setFloat(String argColumnName, float argValue)
		throws RemoteException;

	public abstract int getInt(String argColumnName)
		throws RemoteException;

	public abstract int getCurrentInt(String argColumnName)
		throws RemoteException;

	public abstract void setInt(String argColumnName, int argValue)
		throws RemoteException;

	public abstract long getLong(String argColumnName)
		throws RemoteException;

	public abstract long getCurrentLong(String argColumnName)
		throws RemoteException;

	public abstract void setLong(String argColumnName, long argValue)
		throws RemoteException;

	public abstract short getShort(String argColumnName)
		throws RemoteException;

	public abstract short getCurrentShort(String argColumnName)
		throws RemoteException;

	public abstract void setShort(String argColumnName, short argValue)
		throws RemoteException;

	public abstract String getString(String argColumnName)
		throws RemoteException;

	public abstract String getCurrentString(String argColumnName)
		throws RemoteException;

	public abstract void setString(String argColumnName, String argValue)
		throws RemoteException;

	/**
	 * Only readers exist for SQL text here; no setter is declared.
	 */
	public abstract String getSqlText(String argColumnName)
		throws RemoteException;

	public abstract String getCurrentSqlText(String argColumnName)
		throws RemoteException;

	public abstract Time getTime(String argColumnName)
		throws RemoteException;

	public abstract Time getCurrentTime(String argColumnName)
		throws RemoteException;

	public abstract void setTime(String argColumnName, Time argValue)
		throws RemoteException;

	public abstract Timestamp getTimestamp(String argColumnName)
		throws RemoteException;

	public abstract Timestamp getCurrentTimestamp(String argColumnName)
		throws RemoteException;

	public abstract void setTimestamp(String argColumnName, Timestamp argValue)
		throws RemoteException;

	/**
	 * Because setNull takes a boolean, the same call both sets and clears a column's null flag.
	 */
	public abstract boolean isNull(String argColumnName)
		throws RemoteException;

	public abstract boolean isCurrentlyNull(String argColumnName)
		throws RemoteException;

	public abstract void setNull(String argColumnName, boolean argNull)
		throws RemoteException;

	/**
	 * getDataType gives an int code, and hasColumn lets a caller check a name before using any
	 * accessor.
	 */
	public abstract int getDataType(String argColumnName)
		throws RemoteException;

	public abstract boolean hasColumn(String argColumnName)
		throws RemoteException;

	/**
	 * Errors and rejections come back separately, each as a tcError array.
	 */
	public abstract tcError[] getErrors()
		throws RemoteException;

	public abstract tcError[] getRejections()
		throws RemoteException;

	/**
	 * save and delete yield only a boolean; the is-flags, hasError and getErrors give the details.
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
	 * Transfers the data as one tcDataSetData object rather than column by column.
	 */
	public abstract void loadDataSetData(tcDataSetData argData)
		throws RemoteException;

	public abstract tcDataSetData extractDataSetData()
		throws RemoteException;

	public abstract void setSourceSystem(String sourceSystem)
		throws RemoteException;

	public abstract String getSourceSystem()
		throws RemoteException;

	/**
	 * The okayTo checks return booleans, and getSqlOperation reports the operation as an int code.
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
