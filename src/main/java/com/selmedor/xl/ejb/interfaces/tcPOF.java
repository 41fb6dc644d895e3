/*
 * Declares the remote business interface of the tcPOF bean. Typed values are read and written by a
 * column-name string. A row is initialized from keys and a row-version byte array, then saved or
 * deleted, and problems come back as tcError arrays. Every method throws RemoteException, so each
 * call, a getter included, is a remote call the caller must guard. Instances come from
 * tcPOFHome.create().
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract interface tcPOF extends tcTableDataObjectIntf
{
    /**
     * Takes four separate string keys plus the row version, whereas initialize below takes one key
     * with the version.
     */
    public abstract void POF_initialize(String pofKey, String polKey, String objKey, String sdkKey, byte[] rowVersion)
            throws RemoteException;

    /**
     * Table and key column names are plain strings, set and read back through these pairs.
     */
    public abstract void setTableName(String tableName)
            throws RemoteException;

    public abstract String getTableName()
            throws RemoteException;

    public abstract void setKeyName(String keyName)
            throws RemoteException;

    public abstract String getKeyName()
            throws RemoteException;

    public abstract void initialize(String key, byte[] rowVersion)
            throws RemoteException;

    /**
     * From here on, each value type has a get, a getCurrent and a set method that all take the
     * same column-name string. The getters for primitive types cannot return null, so a caller
     * must use isNull or isCurrentlyNull to tell a null column from zero or false.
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

    public abstract void setByteArray(String columnName, byte[] value)
            throws RemoteException;

    /**
     * Date, Time and Timestamp here are the java.sql types, so a caller holding a java.util.Date
     * must convert it before calling these setters.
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
     * Unlike the typed groups, SQL text has a get and a getCurrent form but no setter in this
     * interface.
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
     * Null state has its own get, getCurrent and set group; setNull takes a flag rather than a
     * value.
     */
    public abstract boolean isNull(String columnName)
            throws RemoteException;

    public abstract boolean isCurrentlyNull(String columnName)
            throws RemoteException;

    public abstract void setNull(String columnName, boolean isNull)
            throws RemoteException;

    /**
     * Returns an int type code for the column. hasColumn lets a caller check a name before using a
     * typed accessor.
     */
    public abstract int getDataType(String columnName)
            throws RemoteException;

    public abstract boolean hasColumn(String columnName)
            throws RemoteException;

    /**
     * Errors and rejections are both returned as tcError arrays.
     */
    public abstract tcError[] getErrors()
            throws RemoteException;

    public abstract tcError[] getRejections()
            throws RemoteException;

    /**
     * save and delete report their outcome only as a boolean, so details must be read from
     * getErrors or getRejections.
     */
    public abstract boolean save()
            throws RemoteException;

    public abstract boolean delete()
            throws RemoteException;

    /**
     * These state queries and hasError all return a plain boolean.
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
     * Row state moves in and out as a tcDataSetData through this load and extract pair.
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
     * The okayTo checks return a boolean for insert, update and delete, and getSqlOperation
     * returns an int code.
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
