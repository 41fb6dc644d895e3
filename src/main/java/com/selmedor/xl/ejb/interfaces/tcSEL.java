package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

/**
 * Remote interface of the tcSEL bean, which represents a single row of data
 * in a database table.
 * 
 * All "get" methods deal with the initial data and the "getCurrent" methods
 * all deal with the possibly modified data {different from initial}.
 * 
 */
public interface tcSEL extends tcTableDataObjectIntf {
    /**
     * Loads the row of the named table identified by the key values, ordered by the given order-by
     * text, and restores any state carried in the previous-state bytes.
     */
    void SEL_initialize(java.lang.String prmTableName,
            java.lang.String prmKeyValues, java.lang.String prmOrderBy,
            byte prm_previousStateArray[]) throws java.rmi.RemoteException;

    /**
     * Sets the table this object reads from and writes to; set it before initialize so the row is
     * looked up in the right table.
     */
    void setTableName(java.lang.String prmTableName)
            throws java.rmi.RemoteException;

    /**
     * The table name associated with this tcSEL object.
     * 
     * @value - The table name.
     */
    java.lang.String getTableName() throws java.rmi.RemoteException;

    /**
     * Sets the key column used to locate the row when initialize is given key values.
     */
    void setKeyName(java.lang.String prmKeyName)
            throws java.rmi.RemoteException;

    /**
     * The key name associated with this tcSEL object.
     * 
     * @value - The key name.
     */
    java.lang.String getKeyName() throws java.rmi.RemoteException;

    /**
     * Loads the row for the key values in the table and key already set, restoring any state
     * carried in the previous-state bytes.
     */
    void initialize(java.lang.String prmKeyValues, byte prm_previousStateArray[])
            throws java.rmi.RemoteException;

    /**
     * Returns the boolean initial value from the column requested.
     * 
     * @prmColumnName - The column name to get the initial boolean value from.
     */
    boolean getBoolean(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Returns the boolean current value from the column requested.
     * 
     * @prmColumnName - The column name to get the current boolean value from.
     */
    boolean getCurrentBoolean(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Sets the boolean value of the column.
     * 
     * @prmColumnName - The column name to set the value of.
     * @prmBooleanValue - The boolean value to set.
     */
    void setBoolean(java.lang.String prmColumnName, boolean prmBooleanValue)
            throws java.rmi.RemoteException;

    /**
     * Returns the byte initial value from the column requested.
     * 
     * @prmColumnName - The column name to get the initial byte value from.
     */
    byte getByte(java.lang.String prmColumnName) throws java.rmi.RemoteException;

    /**
     * Returns the byte current value from the column requested.
     * 
     * @prmColumnName - The column name to get the current byte value from.
     */
    byte getCurrentByte(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Sets the byte value of the column.
     * 
     * @prmColumnName - The column name to set the value of.
     * @prmByteValue - The byte value to set.
     */
    void setByte(java.lang.String prmColumnName, byte prmByteValue)
            throws java.rmi.RemoteException;

    /**
     * Returns the byte array initial value from the column requested.
     * 
     * @prmColumnName - The column name to get the initial byte value from.
     */
    byte[] getByteArray(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Returns the byte array current value from the column requested.
     * 
     * @prmColumnName - The column name to get the current byte value from.
     */
    byte[] getCurrentByteArray(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Sets the byte array value of the column.
     * 
     * @prmColumnName - The column name to set the value of.
     * @prmByteArrayValue - The byte array value to set.
     */
    void setByteArray(java.lang.String prmColumnName,
            byte[] prmByteArrayValue) throws java.rmi.RemoteException;

    /**
     * Returns the date initial value from the column requested.
     * 
     * @prmColumnName - The column name to get the initial date value from.
     */
    java.sql.Date getDate(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Returns the date current value from the column requested.
     * 
     * @prmColumnName - The column name to get the current date value from.
     */
    java.sql.Date getCurrentDate(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Sets the date value of the column.
     * 
     * @prmColumnName - The column name to set the value of.
     * @prmDateValue - The date value to set.
     */
    void setDate(java.lang.String prmColumnName, java.sql.Date prmDateValue)
            throws java.rmi.RemoteException;

    /**
     * Returns the double initial value from the column requested.
     * 
     * @prmColumnName - The column name to get the initial double value from.
     */
    double getDouble(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Returns the double current value from the column requested.
     * 
     * @prmColumnName - The column name to get the current double value from.
     */
    double getCurrentDouble(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Sets the double value of the column.
     * 
     * @prmColumnName - The column name to set the value of.
     * @prmDoubleValue - The double value to set.
     */
    void setDouble(java.lang.String prmColumnName, double prmDoubleValue)
            throws java.rmi.RemoteException;

    /**
     * Returns the float initial value from the column requested.
     * 
     * @prmColumnName - The column name to get the initial float value from.
     */
    float getFloat(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Returns the float current value from the column requested.
     * 
     * @prmColumnName - The column name to get the current float value from.
     */
    float getCurrentFloat(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Sets the float value of the column.
     * 
     * @prmColumnName - The column name to set the value of.
     * @prmFloatValue - The float value to set.
     */
    void setFloat(java.lang.String prmColumnName, float prmFloatValue)
            throws java.rmi.RemoteException;

    /**
     * Returns the int initial value from the column requested.
     * 
     * @prmColumnName - The column name to get the initial int value from.
     */
    int getInt(java.lang.String prmColumnName) throws java.rmi.RemoteException;

    /**
     * Returns the int current value from the column requested.
     * 
     * @prmColumnName - The column name to get the current int value from.
     */
    int getCurrentInt(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Sets the int value of the column.
     * 
     * @prmColumnName - The column name to set the value of.
     * @prmIntValue - The int value to set.
     */
    void setInt(java.lang.String prmColumnName, int prmIntValue)
            throws java.rmi.RemoteException;

    /**
     * Returns the long initial value from the column requested.
     * 
     * @prmColumnName - The column name to get the initial long value from.
     */
    long getLong(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Returns the long current value from the column requested.
     * 
     * @prmColumnName - The column name to get the current long value from.
     */
    long getCurrentLong(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Sets the long value of the column.
     * 
     * @prmColumnName - The column name to set the value of.
     * @prmLongValue - The long value to set.
     */
    void setLong(java.lang.String prmColumnName, long prmLongValue)
            throws java.rmi.RemoteException;

    /**
     * Returns the short initial value from the column requested.
     * 
     * @prmColumnName - The column name to get the initial short value from.
     */
    short getShort(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Returns the short current value from the column requested.
     * 
     * @prmColumnName - The column name to get the current short value from.
     */
    short getCurrentShort(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Sets the short value of the column.
     * 
     * @prmColumnName - The column name to set the value of.
     * @prmShortValue - The short value to set.
     */
    void setShort(java.lang.String prmColumnName, short prmShortValue)
            throws java.rmi.RemoteException;

    /**
     * Returns the String initial value from the column requested.
     * 
     * @prmColumnName - The column name to get the initial String value from.
     */
    java.lang.String getString(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Returns the String current value from the column requested.
     * 
     * @prmColumnName - The column name to get the current String value from.
     */
    java.lang.String getCurrentString(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Sets the String value of the column.
     * 
     * @prmColumnName - The column name to set the value of.
     * @prmStringValue - The String value to set.
     */
    void setString(java.lang.String prmColumnName,
            java.lang.String prmStringValue) throws java.rmi.RemoteException;

    /**
     * Returns the String initial value from the column requested.
     * 
     * @prmColumnName - The column name to get the initial String value from.
     */
    java.lang.String getSqlText(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Returns the String current value from the column requested. <br>
     * <br>
     * 
     * @prmColumnName - The column name to get the current String value from.
     */
    java.lang.String getCurrentSqlText(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Returns the time initial value from the column requested.
     * 
     * @prmColumnName - The column name to get the initial time value from.
     */
    java.sql.Time getTime(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Returns the time current value from the column requested.
     * 
     * @prmColumnName - The column name to get the current time value from.
     */
    java.sql.Time getCurrentTime(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Sets the time value of the column.
     * 
     * @prmColumnName - The column name to set the value of.
     * @prmTimeValue - The time value to set.
     */
    void setTime(java.lang.String prmColumnName, java.sql.Time prmTimeValue)
            throws java.rmi.RemoteException;

    /**
     * Returns the timestamp initial value from the column requested.
     * 
     * @prmColumnName - The column name to get the initial timestamp value from.
     */
    java.sql.Timestamp getTimestamp(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Returns the timestamp current value from the column requested.
     * 
     * @prmColumnName - The column name to get the current timestamp value from.
     */
    java.sql.Timestamp getCurrentTimestamp(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Sets the timestamp value of the column.
     * 
     * @prmColumnName - The column name to set the value of.
     * @prmTimestampValue - The timestamp value to set.
     */
    void setTimestamp(java.lang.String prmColumnName,
            java.sql.Timestamp prmTimestampValue) throws java.rmi.RemoteException;

    /**
     * True if the column held null in the initial data, before any set call.
     */
    boolean isNull(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * True if the column is null in the current data, which may differ from the initial data after
     * set calls.
     */
    boolean isCurrentlyNull(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Marks the column as null, or not null, in the current data; the initial data is not changed.
     */
    void setNull(java.lang.String prmColumnName, boolean prmIsNull)
            throws java.rmi.RemoteException;

    /**
     * Returns the data type of the column requested.
     * 
     * @prmColumnName - The column name to get the data type of.
     */
    int getDataType(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * True if the row has a column with this name; check it before a get or set on a name that may
     * be absent.
     */
    boolean hasColumn(java.lang.String prmColumnName)
            throws java.rmi.RemoteException;

    /**
     * Errors recorded on this object, which a caller reads after save or delete returns false.
     */
    tcError[] getErrors() throws java.rmi.RemoteException;

    /**
     * Rejections recorded on this object, kept apart from the errors.
     */
    tcError[] getRejections() throws java.rmi.RemoteException;

    /**
     * Writes the current data to the table; returns whether the write succeeded, with details in
     * getErrors and getRejections.
     */
    boolean save() throws java.rmi.RemoteException;

    /**
     * Deletes the row from the table; returns whether the delete succeeded.
     */
    boolean delete() throws java.rmi.RemoteException;

    /**
     * Determines whether or not the bean is inserting.
     */
    boolean isInserting() throws java.rmi.RemoteException;

    /**
     * Determines whether or not the bean is updating.
     */
    boolean isUpdating() throws java.rmi.RemoteException;

    /**
     * Determines whether or not the bean is deleting.
     */
    boolean isDeleting() throws java.rmi.RemoteException;

    /**
     * True when errors are recorded, so a caller can test before reading getErrors.
     */
    boolean hasError() throws java.rmi.RemoteException;

    /**
     * Fills this object from the given data set, in place of a load by key.
     */
    void loadDataSetData(tcDataSetData prmTcDsIO)
            throws java.rmi.RemoteException;

    /**
     * Returns this object's data as a data set, the same form loadDataSetData accepts.
     */
    tcDataSetData extractDataSetData() throws java.rmi.RemoteException;

    /**
     * Records the name of the system the data comes from.
     */
    void setSourceSystem(java.lang.String prmSourceSystemName)
            throws java.rmi.RemoteException;

    /**
     * Returns the name set by setSourceSystem.
     */
    java.lang.String getSourceSystem() throws java.rmi.RemoteException;

    /**
     * Whether an insert of the current data is allowed; checked before save inserts.
     */
    boolean okayToInsert() throws java.rmi.RemoteException;

    /**
     * Whether an update of the current data is allowed; checked before save updates.
     */
    boolean okayToUpdate() throws java.rmi.RemoteException;

    /**
     * Whether a delete of this row is allowed; checked before delete.
     */
    boolean okayToDelete() throws java.rmi.RemoteException;

    /**
     * The kind of SQL operation pending on this row, as an int code.
     */
    int getSqlOperation() throws java.rmi.RemoteException;
}
