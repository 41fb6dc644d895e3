/*
 * Declares the remote interface of a row-style data object built on tcLinkDataObjectIntf. A caller
 * names a table and its key column or columns, initializes the object from key values plus a row
 * version byte array, then reads and writes columns by name through typed accessors. save and
 * delete return booleans, with errors read separately through getErrors, getRejections and
 * hasError. Every method declares RemoteException, and the object's data can be passed in and out
 * as one tcDataSetData.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract interface tcGPG
    extends tcLinkDataObjectIntf
{
    /**
     * Priority controls: setPriority takes an absolute int, while increasePriority and
     * decreasePriority take no argument.
     */
    public abstract void increasePriority()
        throws RemoteException;
    public abstract void decreasePriority()
        throws RemoteException;
    public abstract void setPriority(int priority)
        throws RemoteException;
    public abstract void dontUpdatePriorities()
        throws RemoteException;
    /**
     * Multi-key counterpart of setKeyName. LinkDataObj_initialize likewise takes an array of key
     * values, whereas initialize takes a single key string.
     */
    public abstract void setKeyNames(String keyNames[])
        throws RemoteException;
    public abstract void LinkDataObj_initialize(String keyValues[], byte rowVersion[])
        throws RemoteException;
    public abstract void setTableName(String tableName)
        throws RemoteException;
    public abstract String getTableName()
        throws RemoteException;
    public abstract void setKeyName(String keyName)
        throws RemoteException;
    public abstract String getKeyName()
        throws RemoteException;
    public abstract void initialize(String key, byte rowVersion[])
        throws RemoteException;
    /**
     * Each column type, from boolean through Timestamp, has a get, a getCurrent and a set method,
     * all keyed by column name.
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
     * SQL text has only the two getters; this interface has no matching setter.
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
     * Null state is kept apart from the typed values. setNull takes a flag, so a column can be
     * marked null or have that mark cleared.
     */
    public abstract boolean isNull(String columnName)
        throws RemoteException;
    public abstract boolean isCurrentlyNull(String columnName)
        throws RemoteException;
    public abstract void setNull(String columnName, boolean isNull)
        throws RemoteException;
    /**
     * getDataType returns an int code, and hasColumn lets a caller test a name before using the
     * typed accessors.
     */
    public abstract int getDataType(String columnName)
        throws RemoteException;
    public abstract boolean hasColumn(String columnName)
        throws RemoteException;
    public abstract tcError[] getErrors()
        throws RemoteException;
    public abstract tcError[] getRejections()
        throws RemoteException;
    /**
     * save and delete each return a boolean, and error state is read separately through getErrors,
     * getRejections and hasError.
     */
    public abstract boolean save()
        throws RemoteException;
    public abstract boolean delete()
        throws RemoteException;
    /**
     * Three boolean state queries; getSqlOperation at the end returns an int instead.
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
     * loadDataSetData takes a tcDataSetData and extractDataSetData returns one, so data can move
     * in and out in bulk.
     */
    public abstract void loadDataSetData(tcDataSetData dataSetData)
        throws RemoteException;
    public abstract tcDataSetData extractDataSetData()
        throws RemoteException;
    public abstract void setSourceSystem(String sourceSystem)
        throws RemoteException;
    public abstract String getSourceSystem()
        throws RemoteException;
    /**
     * These three return a boolean for each of insert, update and delete, the same operations that
     * save and delete carry out.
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
