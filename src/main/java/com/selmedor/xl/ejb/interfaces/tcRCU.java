/*
 * Declares the remote contract for one row of one table, addressed through table and key names.
 * Values are read and written per column by name with typed getters and setters, and null flags
 * are kept apart from those values. Callers then save or delete the row and read back its outcome,
 * its pending operation and its errors. Row data can also move in and out as a single
 * tcDataSetData. Everything else comes from tcLinkDataObjectIntf.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

/**
 * Remote row object over a single table: typed column getters and setters, null markers, save and
 * delete, and error reporting. Every call may throw RemoteException.
 */
public interface tcRCU extends tcLinkDataObjectIntf
{

    /**
     * Array form of setKeyName, next to LinkDataObj_initialize, which likewise takes an array of
     * key values.
     */
    public void setKeyNames(String[] keyNames) throws java.rmi.RemoteException;

    /**
     * Sets the column names and their matching type codes; the two arrays pair up by index.
     */
    public void LinkDataObj_initialize(String[] keyValues, byte[] rowVersion)
            throws java.rmi.RemoteException;

    /**
     * The table name is set and read back as a plain string pair, with no other parameters.
     */
    public void setTableName(String tableName) throws java.rmi.RemoteException;

    public String getTableName() throws java.rmi.RemoteException;

    /**
     * Single-name key setter; setKeyNames above is its array form.
     */
    public void setKeyName(String keyName) throws java.rmi.RemoteException;

    public String getKeyName() throws java.rmi.RemoteException;

    /**
     * Single-key form of LinkDataObj_initialize: one key string instead of an array, with the same
     * rowVersion byte array.
     */
    public void initialize(String key, byte[] rowVersion)
            throws java.rmi.RemoteException;

    /**
     * Each column type has a get, a getCurrent and a set form, all addressed by column name.
     */
    public boolean getBoolean(String columnName) throws java.rmi.RemoteException;

    public boolean getCurrentBoolean(String columnName) throws java.rmi.RemoteException;

    public void setBoolean(String columnName, boolean value)
            throws java.rmi.RemoteException;

    /**
     * getByte returns one byte, while the byte[] forms below carry a whole binary value under one
     * column name.
     */
    public byte getByte(String columnName) throws java.rmi.RemoteException;

    public byte getCurrentByte(String columnName) throws java.rmi.RemoteException;

    public void setByte(String columnName, byte value) throws java.rmi.RemoteException;

    public byte[] getByteArray(String columnName) throws java.rmi.RemoteException;

    public byte[] getCurrentByteArray(String columnName) throws java.rmi.RemoteException;

    public void setByteArray(String columnName, byte value[])
            throws java.rmi.RemoteException;

    public java.sql.Date getDate(String columnName) throws java.rmi.RemoteException;

    public java.sql.Date getCurrentDate(String columnName) throws java.rmi.RemoteException;

    public void setDate(String columnName, java.sql.Date value)
            throws java.rmi.RemoteException;

    public double getDouble(String columnName) throws java.rmi.RemoteException;

    public double getCurrentDouble(String columnName) throws java.rmi.RemoteException;

    public void setDouble(String columnName, double value)
            throws java.rmi.RemoteException;

    public float getFloat(String columnName) throws java.rmi.RemoteException;

    public float getCurrentFloat(String columnName) throws java.rmi.RemoteException;

    public void setFloat(String columnName, float value) throws java.rmi.RemoteException;

    public int getInt(String columnName) throws java.rmi.RemoteException;

    public int getCurrentInt(String columnName) throws java.rmi.RemoteException;

    public void setInt(String columnName, int value) throws java.rmi.RemoteException;

    public long getLong(String columnName) throws java.rmi.RemoteException;

    public long getCurrentLong(String columnName) throws java.rmi.RemoteException;

    public void setLong(String columnName, long value) throws java.rmi.RemoteException;

    public short getShort(String columnName) throws java.rmi.RemoteException;

    public short getCurrentShort(String columnName) throws java.rmi.RemoteException;

    public void setShort(String columnName, short value) throws java.rmi.RemoteException;

    public String getString(String columnName) throws java.rmi.RemoteException;

    public String getCurrentString(String columnName) throws java.rmi.RemoteException;

    public void setString(String columnName, String value)
            throws java.rmi.RemoteException;

    /**
     * Text has two read forms, getString and getSqlText, but only setString writes; no setter is
     * declared for SQL text.
     */
    public String getSqlText(String columnName) throws java.rmi.RemoteException;

    public String getCurrentSqlText(String columnName) throws java.rmi.RemoteException;

    public java.sql.Time getTime(String columnName) throws java.rmi.RemoteException;

    public java.sql.Time getCurrentTime(String columnName) throws java.rmi.RemoteException;

    public void setTime(String columnName, java.sql.Time value)
            throws java.rmi.RemoteException;

    public java.sql.Timestamp getTimestamp(String columnName)
            throws java.rmi.RemoteException;

    public java.sql.Timestamp getCurrentTimestamp(String columnName)
            throws java.rmi.RemoteException;;

    public void setTimestamp(String columnName, java.sql.Timestamp value)
            throws java.rmi.RemoteException;

    /**
     * Null state is tracked apart from the typed value, so a typed getter alone does not show
     * whether the column is null.
     */
    public boolean isNull(String columnName) throws java.rmi.RemoteException;

    /**
     * Null state has the same split as the typed values, isNull next to isCurrentlyNull, while
     * setNull takes a flag so the same call can both set and clear the marker.
     */
    public boolean isCurrentlyNull(String columnName) throws java.rmi.RemoteException;

    public void setNull(String columnName, boolean isNull) throws java.rmi.RemoteException;

    /**
     * Reports the column type as an int code rather than as a Class.
     */
    public int getDataType(String columnName) throws java.rmi.RemoteException;

    /**
     * Lets a caller test a column name before using the name-addressed calls above.
     */
    public boolean hasColumn(String columnName) throws java.rmi.RemoteException;

    /**
     * Errors and rejections are reported through separate arrays.
     */
    public tcError[] getErrors() throws java.rmi.RemoteException;

    public tcError[] getRejections() throws java.rmi.RemoteException;

    /**
     * Reports the outcome as a boolean; details are then read through getErrors and getRejections.
     */
    public boolean save() throws java.rmi.RemoteException;

    /**
     * Like save, reports its outcome only as a boolean.
     */
    public boolean delete() throws java.rmi.RemoteException;

    /**
     * Each operation state has its own boolean query; getSqlOperation at the end reports the
     * operation as a single int instead.
     */
    public boolean isInserting() throws java.rmi.RemoteException;

    public boolean isUpdating() throws java.rmi.RemoteException;

    public boolean isDeleting() throws java.rmi.RemoteException;

    /**
     * Single flag for a quick check, next to the getErrors and getRejections arrays that hold the
     * details.
     */
    public boolean hasError() throws java.rmi.RemoteException;

    /**
     * Row data moves in and out in bulk as tcDataSetData.
     */
    public void loadDataSetData(tcDataSetData dataSetData) throws java.rmi.RemoteException;

    /**
     * Inverse of loadDataSetData: hands the row data back as one tcDataSetData.
     */
    public tcDataSetData extractDataSetData() throws java.rmi.RemoteException;

    /**
     * The source system is a free string that is set and read back as a pair.
     */
    public void setSourceSystem(String sourceSystem) throws java.rmi.RemoteException;

    public String getSourceSystem() throws java.rmi.RemoteException;

    /**
     * The okayTo checks are declared one per operation, matching the isInserting, isUpdating and
     * isDeleting queries.
     */
    public boolean okayToInsert() throws java.rmi.RemoteException;

    public boolean okayToUpdate() throws java.rmi.RemoteException;

    public boolean okayToDelete() throws java.rmi.RemoteException;

    /**
     * Int form of the pending operation, beside the three boolean state queries.
     */
    public int getSqlOperation() throws java.rmi.RemoteException;

}
