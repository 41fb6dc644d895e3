/*
 * Declares the remote operations of a link data object built on tcLinkDataObjectIntf, with every
 * member throwing RemoteException. It offers the same typed column accessors by column-name
 * string, null flags, save and delete, error and rejection arrays, tcDataSetData transfer and
 * operation-state queries as a table object. It adds an initializer and a key-name setter that
 * take arrays of keys instead of a single key.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface tcPUG
    extends tcLinkDataObjectIntf
{

    public abstract void setTableName(String tableName)
        throws RemoteException;

    public abstract String getTableName()
        throws RemoteException;

    public abstract void setKeyName(String keyName)
        throws RemoteException;

    public abstract String getKeyName()
        throws RemoteException;

    /**
     * The single-key initializer takes one key string and a row-version byte array;
     * LinkDataObj_initialize at the end takes an array of key values instead.
     */
    public abstract void initialize(String key, byte rowVersion[])
        throws RemoteException;

    /**
     * Column access comes in trios keyed by column name: getX, getCurrentX and setX. The trio is
     * repeated for boolean, byte, byte[], Date, double, float, int, long, short, String, Time and
     * Timestamp.
     */
    public abstract boolean getBoolean(String columnName)
        throws RemoteException;

    public abstract boolean getCurrentBoolean(String columnName)
        throws RemoteException;

    public abstract void setBoolean(String columnName, boolean value)
        throws RemoteException;

    public abstract byte getByte(String columnName)
        throws RemoteException;

    public abstract byte getCurrentByte(String columnName)
        throws RemoteException;

    public abstract void setByte(String columnName, byte value)
        throws RemoteException;

    public abstract byte[] getByteArray(String columnName)
        throws RemoteException;

    public abstract byte[] getCurrentByteArray(String columnName)
        throws RemoteException;

    public abstract void setByteArray(String columnName, byte value[])
        throws RemoteException;

    /**
     * These dates and times are the java.sql types imported at the top, not java.util.Date.
     */
    public abstract Date getDate(String columnName)
        throws RemoteException;

    public abstract Date getCurrentDate(String columnName)
        throws RemoteException;

    public abstract void setDate(String columnName, Date value)
        throws RemoteException;

    public abstract double getDouble(String columnName)
        throws RemoteException;

    public abstract double getCurrentDouble(String columnName)
        throws RemoteException;

    public abstract void setDouble(String columnName, double value)
        throws RemoteException;

    public abstract float getFloat(String columnName)
        throws RemoteException;

    public abstract float getCurrentFloat(String columnName)
        throws RemoteException;

    public abstract void setFloat(String columnName, float value)
        throws RemoteException;

    public abstract int getInt(String columnName)
        throws RemoteException;

    public abstract int getCurrentInt(String columnName)
        throws RemoteException;

    public abstract void setInt(String columnName, int value)
        throws RemoteException;

    public abstract long getLong(String columnName)
        throws RemoteException;

    public abstract long getCurrentLong(String columnName)
        throws RemoteException;

    public abstract void setLong(String columnName, long value)
        throws RemoteException;

    public abstract short getShort(String columnName)
        throws RemoteException;

    public abstract short getCurrentShort(String columnName)
        throws RemoteException;

    public abstract void setShort(String columnName, short value)
        throws RemoteException;

    public abstract String getString(String columnName)
        throws RemoteException;

    public abstract String getCurrentString(String columnName)
        throws RemoteException;

    public abstract void setString(String columnName, String value)
        throws RemoteException;

    /**
     * Only SQL text lacks a setter; it is read through this getter pair alone.
     */
    public abstract String getSqlText(String columnName)
        throws RemoteException;

    public abstract String getCurrentSqlText(String columnName)
        throws RemoteException;

    public abstract Time getTime(String columnName)
        throws RemoteException;

    public abstract Time getCurrentTime(String columnName)
        throws RemoteException;

    public abstract void setTime(String columnName, Time value)
        throws RemoteException;

    public abstract Timestamp getTimestamp(String columnName)
        throws RemoteException;

    public abstract Timestamp getCurrentTimestamp(String columnName)
        throws RemoteException;

    public abstract void setTimestamp(String columnName, Timestamp value)
        throws RemoteException;

    /**
     * Primitive getters cannot return null, so these queries and setNull are how a null value is
     * expressed. setNull's boolean flag lets it clear nullness as well as set it.
     */
    public abstract boolean isNull(String columnName)
        throws RemoteException;

    public abstract boolean isCurrentlyNull(String columnName)
        throws RemoteException;

    public abstract void setNull(String columnName, boolean isNull)
        throws RemoteException;

    /**
     * Column types come back as an int code, not a Class object.
     */
    public abstract int getDataType(String columnName)
        throws RemoteException;

    /**
     * Checks whether a column name exists before a typed accessor is used.
     */
    public abstract boolean hasColumn(String columnName)
        throws RemoteException;

    /**
     * Problems come back in two separate tcError arrays, distinct from the boolean results of save
     * and delete.
     */
    public abstract tcError[] getErrors()
        throws RemoteException;

    public abstract tcError[] getRejections()
        throws RemoteException;

    /**
     * Success or failure is a boolean; RemoteException is the only checked exception either
     * declares.
     */
    public abstract boolean save()
        throws RemoteException;

    public abstract boolean delete()
        throws RemoteException;

    /**
     * The three operation states and hasError are separate booleans, while getSqlOperation reports
     * an operation as an int.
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
     * Whole-row data moves in through loadDataSetData and out through extractDataSetData as
     * tcDataSetData.
     */
    public abstract void loadDataSetData(tcDataSetData dataSetData)
        throws RemoteException;

    public abstract tcDataSetData extractDataSetData()
        throws RemoteException;

    /**
     * The source system is a string property with a matching getter.
     */
    public abstract void setSourceSystem(String sourceSystem)
        throws RemoteException;

    public abstract String getSourceSystem()
        throws RemoteException;

    /**
     * One no-argument boolean check per operation, matching the three operation-state queries
     * above.
     */
    public abstract boolean okayToInsert()
        throws RemoteException;

    public abstract boolean okayToUpdate()
        throws RemoteException;

    public abstract boolean okayToDelete()
        throws RemoteException;

    public abstract int getSqlOperation()
        throws RemoteException;

    /**
     * Takes the key values as an array together with the row-version bytes, in contrast to
     * initialize, which takes one key string.
     */
    public abstract void LinkDataObj_initialize(String keyValues[], byte rowVersion[])
        throws RemoteException;

    /**
     * Array form of setKeyName; this interface declares no getter for the array form.
     */
    public abstract void setKeyNames(String keyNames[])
        throws RemoteException;
}
