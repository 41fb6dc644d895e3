/*
 * Remote interface for a keyless data-object bean. It offers typed reads and writes keyed by
 * column name, null tracking, permission checks, and save and delete operations whose problems are
 * exposed as error and rejection arrays. Its accessors match tcSEL's, minus SEL_initialize, and it
 * extends tcKeylessDataObjectIntf rather than tcTableDataObjectIntf. Clients get instances from
 * tcSGKHome.create(), and every method declares RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcKeylessDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface tcSGK extends tcKeylessDataObjectIntf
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
     * Takes the key values as one string and the prior state as raw bytes; how either is parsed is
     * left to the implementing bean.
     */
    public abstract void initialize(String keyValues, byte previousState[])
        throws RemoteException;

    /**
     * Each column type has a getX, getCurrentX and setX triple, following the pattern tcSEL
     * documents as initial versus possibly modified values.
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
     * Date, Time and Timestamp are the java.sql types, matching JDBC column types rather than
     * java.util.Date.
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
     * SQL text has a read pair here but no setter.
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
     * Null state is kept apart from the typed value and uses the same initial and current split:
     * isNull, isCurrentlyNull, and setNull with an explicit flag.
     */
    public abstract boolean isNull(String columnName)
        throws RemoteException;

    public abstract boolean isCurrentlyNull(String columnName)
        throws RemoteException;

    public abstract void setNull(String columnName, boolean isNull)
        throws RemoteException;

    /**
     * Returns the column's type as an int code; hasColumn lets callers check that a column exists
     * before typed access.
     */
    public abstract int getDataType(String columnName)
        throws RemoteException;

    public abstract boolean hasColumn(String columnName)
        throws RemoteException;

    /**
     * Errors and rejections come back as two separate tcError arrays.
     */
    public abstract tcError[] getErrors()
        throws RemoteException;

    public abstract tcError[] getRejections()
        throws RemoteException;

    /**
     * Both persistence calls report their outcome as a boolean.
     */
    public abstract boolean save()
        throws RemoteException;

    public abstract boolean delete()
        throws RemoteException;

    /**
     * isInserting, isUpdating and isDeleting expose the bean's mode as flags, alongside the int
     * code from getSqlOperation.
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
     * loadDataSetData fills the bean from a tcDataSetData and extractDataSetData produces one, so
     * state can move in bulk rather than column by column.
     */
    public abstract void loadDataSetData(tcDataSetData dataSetData)
        throws RemoteException;

    public abstract tcDataSetData extractDataSetData()
        throws RemoteException;

    /**
     * The source-system name is set and read as a plain string.
     */
    public abstract void setSourceSystem(String sourceSystem)
        throws RemoteException;

    public abstract String getSourceSystem()
        throws RemoteException;

    /**
     * The okayTo checks let callers ask whether an insert, update or delete is permitted before
     * issuing it.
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
