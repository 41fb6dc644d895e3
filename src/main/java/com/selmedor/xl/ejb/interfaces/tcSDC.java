package com.selmedor.xl.ejb.interfaces;

/**
 * Remote interface for the SDC table data bean. Its Javadoc describes both plain and "Current"
 * getters as reading current data, unlike tcSCH.
 */
public interface tcSDC extends com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf
{
	 /**
     *
     * Use this to reinitialize the tcTableDataObject object to a new managed table
     *
     * @param  tableName The database table to manage
     * @param  keyColmumnName The name of the column in the table that is the key
     */
    public void SDC_initialize(String tableName, String keyColmumnName, byte originalDataArr[]) throws java.rmi.RemoteException;

    /**
     *
     * Inserts any new rows in the database table that this object manages
     */
    public boolean save() throws java.rmi.RemoteException;

    /**
     *
     * Delete the row from the database table
     */
    public boolean delete() throws java.rmi.RemoteException;

    /**
     * Sets the table name for this instance's context.
     *
     * @param  tableColumnName	The name of the database table
     */
    void setTableName(String tableColumnName) throws java.rmi.RemoteException;

    /**
     * Gets the table name for this instance's context.
     *
     *
     * @return String The name of the database table
     */
    String getTableName() throws java.rmi.RemoteException;

    /**
     * Sets the key name for this instance's context.
     *
     * @param  keyColumnName The name of the key column
     */
    void setKeyName(String keyColumnName) throws java.rmi.RemoteException;

    /**
     * Gets the key name for this instance's context.
     *
     *
     * @return String The name of the key column
     */
    String getKeyName() throws java.rmi.RemoteException;

    /**
     *
     * Use this to reinitialize the tcTableDataObject object to a new managed table
     *
     * @param  tableName The database table to manage
     */
    public void initialize(String tableName, byte keyColmumnName[]) throws java.rmi.RemoteException;

    /**
     *
     * get the getBoolean value of a column in the current data
     */
    public boolean getBoolean(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * get the Boolean value of a column in the current data
     */
    public boolean getCurrentBoolean(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * set the Boolean value of a column in the current data
     */
    public void setBoolean(String columnName, boolean value) throws java.rmi.RemoteException;

    /**
     *
     * get the getByte value of a column in the current data
     */
    public byte getByte(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * get the Byte value of a column in the current data
     */
    public byte getCurrentByte(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * set the Byte value of a column in the current data
     */
    public void setByte(String columnName, byte value) throws java.rmi.RemoteException;

    /**
     *
     * get the getByteArray value of a column in the current data
     */
    public byte[] getByteArray(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * get the ByteArray value of a column in the current data
     */
    public byte[] getCurrentByteArray(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * set the ByteArray value of a column in the current data
     */
    public void setByteArray(String columnName, byte value[]) throws java.rmi.RemoteException;

    /**
     *
     * get the getDate value of a column in the current data
     */
    public java.sql.Date getDate(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * get the Date value of a column in the current data
     */
    public java.sql.Date getCurrentDate(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * set the Date value of a column in the current data
     */
    public void setDate(String columnName, java.sql.Date value) throws java.rmi.RemoteException;

    /**
     *
     * get the getDouble value of a column in the current data
     */
    public double getDouble(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * get the Double value of a column in the current data
     */
    public double getCurrentDouble(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * set the Double value of a column in the current data
     */
    public void setDouble(String columnName, double value) throws java.rmi.RemoteException;

    /**
     *
     * get the getFloat value of a column in the current data
     */
    public float getFloat(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * get the Float value of a column in the current data
     */
    public float getCurrentFloat(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * set the Float value of a column in the current data
     */
    public void setFloat(String columnName, float value) throws java.rmi.RemoteException;

    /**
     *
     * get the getInt value of a column in the current data
     */
    public int getInt(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * get the Int value of a column in the current data
     */
    public int getCurrentInt(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * set the Int value of a column in the current data
     */
    public void setInt(String columnName, int value) throws java.rmi.RemoteException;

    /**
     *
     * get the getLong value of a column in the current data
     */
    public long getLong(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * get the Long value of a column in the current data
     */
    public long getCurrentLong(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * set the Long value of a column in the current data
     */
    public void setLong(String columnName, long value) throws java.rmi.RemoteException;

    /**
     *
     * get the getShort value of a column in the current data
     */
    public short getShort(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * get the Short value of a column in the current data
     */
    public short getCurrentShort(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * set the Short value of a column in the current data
     */
    public void setShort(String columnName, short value) throws java.rmi.RemoteException;

    /**
     *
     * get the getString value of a column in the current data
     */
    public String getString(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * get the String value of a column in the current data
     */
    public String getCurrentString(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * set the String value of a column in the current data
     */
    public void setString(String columnName, String value) throws java.rmi.RemoteException;

    /**
     *
     * get the getSqlText value of a column in the current data
     */
    public String getSqlText(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * get the SqlText value of a column in the current data
     */
    public String getCurrentSqlText(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * get the Time value of a column in the current data
     */
    public java.sql.Time getTime(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * get the Time value of a column in the current data
     */
    public java.sql.Time getCurrentTime(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * set the Time value of a column in the current data
     */
    public void setTime(String columnName, java.sql.Time value) throws java.rmi.RemoteException;

    /**
     *
     * get the getTimestamp value of a column in the current data
     */
    public java.sql.Timestamp getTimestamp(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * get the Timestamp value of a column in the current data
     */
    public java.sql.Timestamp getCurrentTimestamp(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * set the Timestamp value of a column in the current data
     */
    public void setTimestamp(String columnName, java.sql.Timestamp value) throws java.rmi.RemoteException;

    /**
     *
     * get whether the value of a column is null from current data.
     */
    public boolean isNull(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * get whether the value of a column is null from current data.
     */
    public boolean isCurrentlyNull(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * set whether the value of a column is null in current data.
     */
    public void setNull(String columnName, boolean value) throws java.rmi.RemoteException;

    /**
     *
     * get the data type of a column based on getData..
     */
    public int getDataType(String columnName) throws java.rmi.RemoteException;

    /**
     *
     * Look for a column with an exact name
     */
    public boolean hasColumn(String columnName) throws java.rmi.RemoteException;
          
    /**
     *
     * Return errors which may have occurred
     *
     * @return The errors which occurred in this object
     */
    public com.selmedor.xl.orb.dataaccess.tcError[] getErrors() throws java.rmi.RemoteException;

    /**
     *
     * Return record rejections which have occurred
     *
     * @return The rejections
     */
    public com.selmedor.xl.orb.dataaccess.tcError[] getRejections() throws java.rmi.RemoteException;

    /**
     * Whether a row is being inserted
     */
    public boolean isInserting() throws java.rmi.RemoteException;

    /**
     * Whether a row is being updated
     */
    public boolean isUpdating() throws java.rmi.RemoteException;

    /**
     * Whether a row is being deleted
     */
    public boolean isDeleting() throws java.rmi.RemoteException;

    /**
     *
     * Whether errors have occurred
     *
     * @return true if this object has errors
     */
    public boolean hasError() throws java.rmi.RemoteException;

    /**
     *
     * Fills in the TableDataObject with the data in the dataSetData
     */
    public void loadDataSetData(com.selmedor.xl.orb.dataaccess.tcDataSetData dataSetData) throws java.rmi.RemoteException;

    /**
     *
     * Extracts the information at the current row out of getData and puts it into a tcDataSetData object
     *
     * @return tcDataSetData
     *
     * @exception java.rmi.RemoteException
     */
    public com.selmedor.xl.orb.dataaccess.tcDataSetData extractDataSetData() throws java.rmi.RemoteException;

    /**
     * Set Source System Parameter
     *@param sourceSystem String method identifier
     */
    public void setSourceSystem(String sourceSystem) throws java.rmi.RemoteException;

    /**
     * Get Source System Parameter
     */
    public String getSourceSystem() throws java.rmi.RemoteException;

    /**
     * Whether inserting rows is permitted
     */
    public boolean okayToInsert() throws java.rmi.RemoteException;

    /**
     * Whether updating rows is permitted
     */
    public boolean okayToUpdate() throws java.rmi.RemoteException;

    /**
     * Whether deleting rows is permitted
     */
    public boolean okayToDelete() throws java.rmi.RemoteException;

    /**
     *
     *  Returns the type of SQL operation
     */
    public int getSqlOperation() throws java.rmi.RemoteException;
}
