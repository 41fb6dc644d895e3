/*
 * Declares the remote contract for a link data object, extending tcLinkDataObjectIntf. Every
 * method throws RemoteException, so each call, even a getter, can fail in transport. Besides the
 * single-key setKeyName and initialize, it takes key names and key values as arrays. Column values
 * are read and written by name through a getX, getCurrentX and setX trio per type, with java.sql
 * types for dates and times. It also declares save and delete, state and permission queries, error
 * arrays and bulk exchange through tcDataSetData.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface tcRCD
    extends tcLinkDataObjectIntf
{
    /**
     * Takes several key column names at once; the single-name setKeyName below remains declared
     * alongside it.
     */
    void setKeyNames(String[] keyNames)
        throws RemoteException;

    /**
     * Takes the key values as an array together with a row version, unlike initialize, which takes
     * one key string.
     */
    void LinkDataObj_initialize(String[] keyValues, byte[] rowVersion)
        throws RemoteException;

    void setTableName(String tableName)
        throws RemoteException;

    String getTableName()
        throws RemoteException;

    void setKeyName(String keyName)
        throws RemoteException;

    String getKeyName()
        throws RemoteException;

    void initialize(String key, byte[] rowVersion)
        throws RemoteException;

    boolean getBoolean(String columnName)
        throws RemoteException;

    boolean getCurrentBoolean(String columnName)
        throws RemoteException;

    void setBoolean(String columnName, boolean value)
        throws RemoteException;

    byte getByte(String columnName)
        throws RemoteException;

    byte getCurrentByte(String columnName)
        throws RemoteException;

    void setByte(String columnName, byte value)
        throws RemoteException;

    /**
     * Byte array columns cross the remote boundary as whole arrays in both directions.
     */
    byte[] getByteArray(String columnName)
        throws RemoteException;

    byte[] getCurrentByteArray(String columnName)
        throws RemoteException;

    void setByteArray(String columnName, byte[] value)
        throws RemoteException;

    Date getDate(String columnName)
        throws RemoteException;

    Date getCurrentDate(String columnName)
        throws RemoteException;

    void setDate(String columnName, Date value)
        throws RemoteException;

    double getDouble(String columnName)
        throws RemoteException;

    double getCurrentDouble(String columnName)
        throws RemoteException;

    void setDouble(String columnName, double value)
        throws RemoteException;

    float getFloat(String columnName)
        throws RemoteException;

    float getCurrentFloat(String columnName)
        throws RemoteException;

    void setFloat(String columnName, float value)
        throws RemoteException;

    int getInt(String columnName)
        throws RemoteException;

    int getCurrentInt(String columnName)
        throws RemoteException;

    void setInt(String columnName, int value)
        throws RemoteException;

    long getLong(String columnName)
        throws RemoteException;

    long getCurrentLong(String columnName)
        throws RemoteException;

    void setLong(String columnName, long value)
        throws RemoteException;

    short getShort(String columnName)
        throws RemoteException;

    short getCurrentShort(String columnName)
        throws RemoteException;

    void setShort(String columnName, short value)
        throws RemoteException;

    String getString(String columnName)
        throws RemoteException;

    String getCurrentString(String columnName)
        throws RemoteException;

    void setString(String columnName, String value)
        throws RemoteException;

    /**
     * SQL text is readable in plain and Current form only; no setter is declared for it.
     */
    String getSqlText(String columnName)
        throws RemoteException;

    String getCurrentSqlText(String columnName)
        throws RemoteException;

    Time getTime(String columnName)
        throws RemoteException;

    Time getCurrentTime(String columnName)
        throws RemoteException;

    void setTime(String columnName, Time value)
        throws RemoteException;

    Timestamp getTimestamp(String columnName)
        throws RemoteException;

    Timestamp getCurrentTimestamp(String columnName)
        throws RemoteException;

    void setTimestamp(String columnName, Timestamp value)
        throws RemoteException;

    /**
     * Null state has its own accessors with the same plain and Current split as the typed getters;
     * setNull's flag lets a caller clear the null mark as well as set it.
     */
    boolean isNull(String columnName)
        throws RemoteException;

    boolean isCurrentlyNull(String columnName)
        throws RemoteException;

    void setNull(String columnName, boolean isNull)
        throws RemoteException;

    /**
     * Reports the column type as an int code; the interface fixes no meaning for the codes.
     */
    int getDataType(String columnName)
        throws RemoteException;

    boolean hasColumn(String columnName)
        throws RemoteException;

    /**
     * Errors and rejections come back as separate tcError arrays; hasError gives only a boolean.
     */
    tcError[] getErrors()
        throws RemoteException;

    tcError[] getRejections()
        throws RemoteException;

    /**
     * Only RemoteException is declared, so a false result is the sole declared signal that saving
     * or deleting did not succeed.
     */
    boolean save()
        throws RemoteException;

    boolean delete()
        throws RemoteException;

    /**
     * Three independent boolean flags; getSqlOperation returns an int instead.
     */
    boolean isInserting()
        throws RemoteException;

    boolean isUpdating()
        throws RemoteException;

    boolean isDeleting()
        throws RemoteException;

    boolean hasError()
        throws RemoteException;

    /**
     * Moves the whole object in or out as one tcDataSetData value in a single remote call instead
     * of one per column.
     */
    void loadDataSetData(tcDataSetData dataSetData)
        throws RemoteException;

    tcDataSetData extractDataSetData()
        throws RemoteException;

    void setSourceSystem(String sourceSystem)
        throws RemoteException;

    String getSourceSystem()
        throws RemoteException;

    /**
     * One boolean permission query for each of the three operations.
     */
    boolean okayToInsert()
        throws RemoteException;

    boolean okayToUpdate()
        throws RemoteException;

    boolean okayToDelete()
        throws RemoteException;

    int getSqlOperation()
        throws RemoteException;
}
