/*
 * Declares the remote component interface of the tcROP bean, which clients get from
 * tcROPHome.create() and then work with column by column. Values are read and written by column
 * name, grouped by Java type as a plain getter, a getCurrent getter and a setter. Null, type and
 * column-presence queries sit next to these. save and delete each return a boolean, and errors,
 * rejections and insert, update or delete flags are read back separately. Every method throws
 * RemoteException, so any call can fail in transport apart from the bean's own logic.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract interface tcROP extends tcLinkDataObjectIntf
{
	/**
	 * Priority changes only in relative steps here. tcROP declares no getter or absolute setter
	 * for it, so a caller cannot read the result through this interface.
	 */
	public abstract void increasePriority()
		throws RemoteException;

	public abstract void decreasePriority()
		throws RemoteException;

	/**
	 * Plural form of setKeyName; only the single-name form has a matching getter in this
	 * interface.
	 */
	public abstract void setKeyNames(String[] names)
		throws RemoteException;

	/**
	 * Takes several table names with one byte array, where initialize takes a single table name
	 * with its byte payload.
	 */
	public abstract void LinkDataObj_initialize(String tableNames[], byte records[])
		throws RemoteException;

	public abstract void setTableName(String tableName)
		throws RemoteException;

	public abstract String getTableName()
		throws RemoteException;

	public abstract void setKeyName(String keyName)
		throws RemoteException;

	public abstract String getKeyName()
		throws RemoteException;

	public abstract void initialize(String tableName, byte zipData[])
		throws RemoteException;

	/**
	 * Primitive getters such as this one cannot return null, so a null column can be told apart
	 * only through isNull or isCurrentlyNull.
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
	 * Date, Time and Timestamp in these signatures are the java.sql types from the imports, not
	 * java.util.Date.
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
	 * SQL text has only get and getCurrent forms. No setSqlText is declared, so it is read-only
	 * through tcROP.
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
	 * Returns an int type code that this interface does not define; hasColumn lets callers check a
	 * name before using the typed accessors on it.
	 */
	public abstract int getDataType(String columnName)
		throws RemoteException;

	public abstract boolean hasColumn(String columnName)
		throws RemoteException;

	/**
	 * Errors and rejections come back as two separate tcError arrays, so a caller checking
	 * outcomes reads both.
	 */
	public abstract tcError[] getErrors()
		throws RemoteException;

	public abstract tcError[] getRejections()
		throws RemoteException;

	/**
	 * save and delete report only a boolean; getErrors, getRejections and hasError are the other
	 * outcome queries declared here.
	 */
	public abstract boolean save()
		throws RemoteException;

	public abstract boolean delete()
		throws RemoteException;

	/**
	 * Three boolean flags sit beside the single int returned by getSqlOperation, whose codes this
	 * interface does not define.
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
	 * loadDataSetData and extractDataSetData move state in and out as one tcDataSetData rather
	 * than column by column.
	 */
	public abstract void loadDataSetData(tcDataSetData dsData)
		throws RemoteException;

	public abstract tcDataSetData extractDataSetData()
		throws RemoteException;

	public abstract void setSourceSystem(String sourceSystem)
		throws RemoteException;

	public abstract String getSourceSystem()
		throws RemoteException;

	public abstract boolean okayToInsert()
		throws RemoteException;

	public abstract boolean okayToUpdate()
		throws RemoteException;

	public abstract boolean okayToDelete()
		throws RemoteException;

	public abstract int getSqlOperation()
		throws RemoteException;
}
