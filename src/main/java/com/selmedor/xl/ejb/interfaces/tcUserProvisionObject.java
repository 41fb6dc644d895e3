package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcBusinessObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcError;

/**
 * Remote interface of the user provision object business bean.
 *
 */
public interface tcUserProvisionObject extends tcBusinessObjectIntf {
    /**
     * Initializes this business object.
     *
     */
    public void UserProvisionObject_initialize(java.lang.String sourceSystem,
        java.lang.String businessObjectName, java.lang.String tableTitle,
        java.lang.String tableName, byte[] byteSequence,
        byte[] primaryKeyByteArray) throws java.rmi.RemoteException;

    /**
     * Gets the list of tables which make up this Business Object.
     *
     * @return The table names that are used by this Business Object.
     *
     */
    public java.lang.String[] getTableNames()
        throws java.rmi.RemoteException;

    /**
     * Gets the boolean value of the column specified by the columnTitle
     * parameter on the current row being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The boolean format columnTitle column value of the current row.
     */
    public boolean getBoolean(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Gets the in memory or current boolean value of the column specified by
     * the columnTitle parameter on the current row being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The in memory boolean format columnTitle column value of the
     * current row.
     */
    public boolean getCurrentBoolean(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Sets the boolean value of the columnTitle column on the current row
     * being viewed to the columnValue passed in.
     *
     * @param columnTitle The column name whose columnvalue is set with the
     * columnValue
     * @param columnValue  value
     *
     */
    public void setBoolean(java.lang.String columnTitle,
        boolean columnValue) throws java.rmi.RemoteException;

    /**
     * Gets the byte value of the columnTitle column on the current row
     * being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The byte format columnTitle column value of the current row.
     */
    public byte getByte(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Gets the in memory or current byte value of the columnTitle column on the
     * current row being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The in memory byte format columnTitle column value of the current
     * row.
     */
    public byte getCurrentByte(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Sets the byte value of the columnTitle column on the current row
     * being viewed to the columnValue passed in.
     *
     * @param columnTitle The column name whose columnvalue is set with the
     * columnValue
     * @param columnValue  value
     *
     */
    public void setByte(java.lang.String columnTitle,
        byte columnValue) throws java.rmi.RemoteException;

    /**
     * Gets the byteArray value of the columnTitle column on the current
     * row being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The byteArray format columnTitle column value of the current row.
     */
    public byte[] getByteArray(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Gets the in memory or current byteArray value of the columnTitle column
     * on the current row being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The in memory byteArray format columnTitle column value of the
     * current row.
     */
    public byte[] getCurrentByteArray(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Sets the byteArray value of the columnTitle column on the current
     * row being viewed to the columnValue passed in.
     *
     * @param columnTitle The column name whose columnvalue is set with the
     * columnValue
     * @param columnValue  value
     *
     */
    public void setByteArray(java.lang.String columnTitle,
        byte[] columnValue) throws java.rmi.RemoteException;

    /**
     * Gets the date value of the columnTitle column on the current row
     * being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The date format columnTitle column value of the current row.
     */
    public java.sql.Date getDate(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Gets the in memory or current date value of the columnTitle column on the
     * current row being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The in memory date format columnTitle column value of the current
     * row.
     */
    public java.sql.Date getCurrentDate(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Sets the date value of the columnTitle column on the current row
     * being viewed to the columnValue passed in.
     *
     * @param columnTitle The column name whose columnvalue is set with the
     * columnValue
     * @param columnValue  value
     *
     */
    public void setDate(java.lang.String columnTitle,
        java.sql.Date columnValue) throws java.rmi.RemoteException;

    /**
     * Gets the double value of the columnTitle column on the current row
     * being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The double format columnTitle column value of the current row.
     */
    public double getDouble(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Gets the in memory or current double value of the column specified by the
     * columnTitle parameter on the current row being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The in memory double format columnTitle column value of the
     * current row.
     */
    public double getCurrentDouble(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Sets the double value of the columnTitle column on the current row
     * being viewed to the columnValue passed in.
     *
     * @param columnTitle The column name whose columnvalue is set with the
     * columnValue
     * @param columnValue  value
     *
     */
    public void setDouble(java.lang.String columnTitle,
        double columnValue) throws java.rmi.RemoteException;

    /**
     * Gets the float value of the columnTitle column on the current row
     * being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The float format columnTitle column value of the current row.
     */
    public float getFloat(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Gets the in memory or current float value of the columnTitle column on
     * the current row being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The in memory float format columnTitle column value of the
     * current row.
     */
    public float getCurrentFloat(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Sets the float value of the columnTitle column on the current row
     * being viewed to the columnValue passed in.
     *
     * @param columnTitle The column name whose columnvalue is set with the
     * columnValue
     * @param columnValue  value
     *
     */
    public void setFloat(java.lang.String columnTitle,
        float columnValue) throws java.rmi.RemoteException;

    /**
     * Gets the int value of the columnTitle column on the current row
     * being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The int format columnTitle column value of the current row.
     */
    public int getInt(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Gets the in memory or current int value of the columnTitle column on the
     * current row being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The in memory int format columnTitle column value of the current
     * row.
     */
    public int getCurrentInt(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Sets the int value of the columnTitle column on the current row being
     * viewed to the columnValue passed in.
     *
     * @param columnTitle The column name whose columnvalue is set with the columnValue
     * @param columnValue  value
     *
     */
    public void setInt(java.lang.String columnTitle,
        int columnValue) throws java.rmi.RemoteException;

    /**
     * Gets the long value of the columnTitle column on the current row being
     * viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The long format columnTitle column value of the current row.
     */
    public long getLong(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Gets the in memory or current long value of the columnTitle column on the
     * current row being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The in memory long format columnTitle column value of the current
     * row.
     */
    public long getCurrentLong(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Sets the long value of the columnTitle column on the current row being
     * viewed to the columnValue passed in.
     *
     * @param columnTitle The column name whose columnvalue is set with the
     * columnValue
     * @param columnValue  value
     *
     */
    public void setLong(java.lang.String columnTitle,
        long columnValue) throws java.rmi.RemoteException;

    /**
     * Gets the short value of the columnTitle column on the current row being
     * viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The short format columnTitle column value of the current row.
     */
    public short getShort(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Gets the in memory or current short value of the columnTitle column on
     * the current row being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The in memory short format columnTitle column value of the current
     * row.
     */
    public short getCurrentShort(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Sets the short value of the columnTitle column on the current row being
     * viewed to the columnValue passed in.
     *
     * @param columnTitle The column name whose columnvalue is set with the
     * columnValue
     * @param columnValue  value
     *
     */
    public void setShort(java.lang.String columnTitle,
        short columnValue) throws java.rmi.RemoteException;

    /**
     * Gets the String value of the columnTitle column on the current row being
     * viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The String format columnTitle column value of the current row.
     */
    public String getString(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Gets the in memory or current String value of the columnTitle column on
     * the current row being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The in memory String format columnTitle column value of the
     * current row.
     */
    public String getCurrentString(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Sets the String value of the columnTitle column on the current row being
     * viewed to the columnValue passed in.
     *
     * @param columnTitle The column name whose columnvalue is set with the
     * columnValue
     * @param columnValue  value
     *
     */
    public void setString(java.lang.String columnTitle,
        String columnValue) throws java.rmi.RemoteException;

    /**
     * Gets the SqlText value of the columnTitle column on the current row being
     * viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The SqlText format columnTitle column value of the current row.
     */
    public String getSqlText(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Gets the in memory or current SqlText value of the columnTitle column on
     * the current row being viewed.
     *
     * @param columnTitle The column name whose columnvalue is returned.
     *
     * @return The in memory SqlText format columnTitle column value of the
     * current row.
     */
    public String getCurrentSqlText(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Gets the Time value of the columnTitle column on the current row being viewed.
     */
    public java.sql.Time getTime(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Gets the in-memory, or current, Time value of the columnTitle column on the current row.
     */
    public java.sql.Time getCurrentTime(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Sets the Time value of the columnTitle column on the current row to columnValue.
     */
    public void setTime(java.lang.String columnTitle,
        java.sql.Time columnValue) throws java.rmi.RemoteException;

    /**
     * Gets the Timestamp value of the columnTitle column on the current row being viewed.
     */
    public java.sql.Timestamp getTimestamp(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Gets the in-memory, or current, Timestamp value of the columnTitle column on the current
     * row.
     */
    public java.sql.Timestamp getCurrentTimestamp(
        java.lang.String columnTitle) throws java.rmi.RemoteException;

    /**
     * Sets the Timestamp value of the columnTitle column on the current row to columnValue.
     */
    public void setTimestamp(java.lang.String columnTitle,
        java.sql.Timestamp columnValue) throws java.rmi.RemoteException;

    /**
     * Tells whether the columnTitle column is null on the current row. The primitive getters
     * cannot signal null themselves, so check this first.
     */
    public boolean isNull(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Gives the in-memory null state of the column, in the same way as the other getCurrent
     * methods.
     */
    public boolean isCurrentlyNull(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Marks the columnTitle column as null, or as not null, according to nullValue.
     */
    public void setNull(java.lang.String columnTitle,
        boolean nullValue) throws java.rmi.RemoteException;

    /**
     * Returns the data type code of the column as an int.
     */
    public int getDataType(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Tells whether this object has a column titled columnTitle.
     */
    public boolean hasColumn(java.lang.String columnTitle)
        throws java.rmi.RemoteException;

    /**
     * Returns the errors recorded on this object, as tcError values.
     */
    public tcError[] getErrors() throws java.rmi.RemoteException;

    /**
     * Returns the rejections recorded on this object, as tcError values.
     */
    public tcError[] getRejections() throws java.rmi.RemoteException;

    /**
     * Saves pending changes. The boolean result reports the outcome, and details come from
     * getErrors and getRejections.
     */
    public boolean save() throws java.rmi.RemoteException;

    /**
     * Deletes the current data. The boolean result reports the outcome.
     */
    public boolean delete() throws java.rmi.RemoteException;

    /**
     * Tells whether this object is in the inserting state.
     */
    public boolean isInserting() throws java.rmi.RemoteException;

    /**
     * Tells whether this object is in the updating state.
     */
    public boolean isUpdating() throws java.rmi.RemoteException;

    /**
     * Tells whether this object is in the deleting state.
     */
    public boolean isDeleting() throws java.rmi.RemoteException;

    /**
     * Tells whether an error is recorded on this object.
     */
    public boolean hasError() throws java.rmi.RemoteException;

    /**
     * Loads row data into this object from a tcDataSetData.
     */
    public void loadDataSetData(com.selmedor.xl.orb.dataaccess.tcDataSetData dataSetData)
        throws java.rmi.RemoteException;

    /**
     * Returns this object's data as a tcDataSetData, the same type loadDataSetData accepts.
     */
    public com.selmedor.xl.orb.dataaccess.tcDataSetData extractDataSetData()
        throws java.rmi.RemoteException;

    /**
     * Sets the source system name. UserProvisionObject_initialize also receives a sourceSystem
     * argument.
     */
    public void setSourceSystem(java.lang.String sourceSystem)
        throws java.rmi.RemoteException;

    /**
     * Returns the source system name.
     */
    public java.lang.String getSourceSystem()
        throws java.rmi.RemoteException;

    /**
     * Tells whether an insert may go ahead.
     */
    public boolean okayToInsert() throws java.rmi.RemoteException;

    /**
     * Tells whether an update may go ahead.
     */
    public boolean okayToUpdate() throws java.rmi.RemoteException;

    /**
     * Tells whether a delete may go ahead.
     */
    public boolean okayToDelete() throws java.rmi.RemoteException;

    /**
     * Returns the current SQL operation as an int code.
     */
    public int getSqlOperation() throws java.rmi.RemoteException;
}
