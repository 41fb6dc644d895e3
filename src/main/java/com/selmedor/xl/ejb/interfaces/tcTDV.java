package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Interface for the TDV table data object.
 */
public interface tcTDV extends tcLinkDataObjectIntf {
    
    /**
     * Row data object bound to the TDV table; every method is a remote call and may throw
     * RemoteException.
     */
    public void setKeyNames(String[] parentKeyNames)
                throws RemoteException;
    
    /**
     * Sets up the object from the given parent key names and info bytes.
     */
    public void LinkDataObj_initialize(String[] parentKeyNames, byte[] info)
                        throws RemoteException;

    /**
     * Table and key names can be set and read back.
     */
    public void setTableName(String tableName) throws RemoteException;

    public String getTableName() throws RemoteException;
    public void setKeyName(String keyName) throws RemoteException;
    
    
    public String getKeyName() throws RemoteException;

    /**
     * Initialize the TDV table.
     */
    public void initialize(String objectName, byte[] data)
                        throws RemoteException;

    /**
     * Get a boolean value from the TDV table.
     */
    public boolean getBoolean(String columnName)
                            throws RemoteException;

    /**
     * Get the boolean value that is in the currently active transaction
     */
    public boolean getCurrentBoolean(String columnName)
                                    throws RemoteException;

    /**
     * Set a boolean value in the TDV table.
     */
    public void setBoolean(String columnName,
                          boolean value)
                            throws RemoteException;

    /**
     * Get a byte value from the TDV table.
     */
    public byte getByte(String columnName)
                            throws RemoteException;

    /**
     * Get the byte value that is in the currently active transaction
     */
    public byte getCurrentByte(String columnName)
                                    throws RemoteException;

    /**
     * Set a byte value in the TDV table.
     */
    public void setByte(String columnName, byte value)
                            throws RemoteException;

    /**
     * Get a byte array value from the TDV table.
     */
    public byte[] getByteArray(String columnName)
                                throws RemoteException;

    /**
     * Get the byte array value that is in the currently active transaction
     */
    public byte[] getCurrentByteArray(String columnName)
                                        throws RemoteException;

    /**
     * Set a byte array value in the TDV table.
     */
    public void setByteArray(String columnName,
                              byte[] value)
                                throws RemoteException;

    /**
     * Get a date value from the TDV table.
     */
    public Date getDate(String columnName)
                            throws RemoteException;

    /**
     * Get the date value that is in the currently active transaction
     */
    public Date getCurrentDate(String columnName)
                                    throws RemoteException;

    /**
     * Set a date value in the TDV table.
     */
    public void setDate(String columnName, Date value)
                            throws RemoteException;

    /**
     * Get a double value from the TDV table.
     */
    public double getDouble(String columnName)
                                throws RemoteException;

    /**
     * Get the double value that is in the currently active transaction
     */
    public double getCurrentDouble(String columnName)
                                        throws RemoteException;

    /**
     * Set a double value in the TDV table.
     */
    public void setDouble(String columnName,
                            double value)
                                throws RemoteException;

    /**
     * Get a float value from the TDV table.
     */
    public float getFloat(String columnName)
                            throws RemoteException;

    /**
     * Get the float value that is in the currently active transaction
     */
    public float getCurrentFloat(String columnName)
                                    throws RemoteException;

    /**
     * Set a float value in the TDV table.
     */
    public void setFloat(String columnName,
                        float value)
                            throws RemoteException;

    /**
     * Get an integer value from the TDV table.
     */
    public int getInt(String columnName)
                        throws RemoteException;

    /**
     * Get the integer value that is in the currently active transaction
     */
    public int getCurrentInt(String columnName)
                                throws RemoteException;

    /**
     * Set a integer value in the TDV table.
     */
    public void setInt(String columnName, int value)
                        throws RemoteException;

    /**
     * Get a long value from the TDV table.
     */
    public long getLong(String columnName)
                        throws RemoteException;

    /**
     * Get the long value that is in the currently active transaction
     */
    public long getCurrentLong(String columnName)
                                throws RemoteException;

    /**
     * Set a long value in the TDV table.
     */
    public void setLong(String columnName,
                        long value)
                            throws RemoteException;

    /**
     * Get a short value from the TDV table.
     */
    public short getShort(String columnName)
                            throws RemoteException;

    /**
     * Get the short value that is in the currently active transaction
     */
    public short getCurrentShort(String columnName)
                                    throws RemoteException;

    /**
     * Set a short value in the TDV table.
     */
    public void setShort(String columnName,
                        short value)
                            throws RemoteException;

    /**
     * Get a String value from the TDV table.
     */
    public String getString(String columnName)
                            throws RemoteException;

    /**
     * Get the String value that is in the currently active transaction
     */
    public String getCurrentString(String columnName)
                                    throws RemoteException;

    /**
     * Set a String value in the TDV table.
     */
    public void setString(String columnName,
                            String value)
                                throws RemoteException;

    /**
     * Get a SQL text value from the TDV table.  This may only be
     * used to retrieve SQL text fields.
     */
    public String getSqlText(String columnName)
                                throws RemoteException;

    /**
     * Get the SQL text value that is in the currently active transaction
     */
    public String getCurrentSqlText(String columnName)
                                        throws RemoteException;

    /**
     * Get a time value from the TDV table.
     */
    public Time getTime(String columnName)
                        throws RemoteException;

    /**
     * Get the time value that is in the currently active transaction
     */
    public Time getCurrentTime(String columnName)
                                throws RemoteException;

    /**
     * Set a time value in the TDV table.
     */
    public void setTime(String columnName, Time value)
                        throws RemoteException;

    /**
     * Get a timestamp value from the TDV table.
     */
    public Timestamp getTimestamp(String columnName)
                                    throws RemoteException;

    /**
     * Get the timestamp value that is in the currently active transaction
     */
    public Timestamp getCurrentTimestamp(String columnName)
                                            throws RemoteException;

    /**
     * Set a timestamp value in the TDV table.
     */
    public void setTimestamp(String columnName,
                            Timestamp value)
                                throws RemoteException;

    /**
     * Determine if the specified column contains a null value in the
     * last saved transaction
     */
    public boolean isNull(String columnName)
                            throws RemoteException;

    /**
     * Determine if the specified column contains a null value in the
     * currently active transaction
     */
    public boolean isCurrentlyNull(String columnName)
                                    throws RemoteException;
    
    /**
     * Set null value in the column.
     */
    public void setNull(String columnName, boolean isNull)
                    throws RemoteException;                                

    /**
     * Get the datatype for a column.
     */
    public int getDataType(String columnName)
                            throws RemoteException;

    /**
     * Determine if the table contains the column name
     */
    public boolean hasColumn(String columnName)
                                throws RemoteException;

    /**
     * Get the errors (if any) that occurred when the last transaction was saved.
     */
    public tcError[] getErrors() throws RemoteException;

    /**
     * Returns the rejections from the last save, kept apart from the errors returned by
     * getErrors().
     */
    public tcError[] getRejections() throws RemoteException;

    /**
     * Save the transaction.
     */
    public boolean save() throws RemoteException;

    /**
     * Delete the transaction.
     */
    public boolean delete() throws RemoteException;

    /**
     * Determine if the save operation for the transaction is
     * an INSERT operation.
     */
    public boolean isInserting()
                                throws RemoteException;
    
    /**
     * Tells whether the pending save is an UPDATE; isDeleting() does the same for a DELETE.
     */
    public boolean isUpdating()
            throws RemoteException;
    
    public boolean isDeleting()
            throws RemoteException;

    
    /**
     * Determine if the transaction contains any error.
     */
    public boolean hasError()
                            throws RemoteException;
    
    
    /**
     * Pass a data set data for an object.
     */
    public void loadDataSetData(tcDataSetData dataSetData)
                                    throws RemoteException;
    
    
    /**
     * Extract current data from the transaction and place
     * it in the tcDataSetData object.
     */
    public tcDataSetData extractDataSetData()
                                    throws RemoteException;
    
    /**
     * Records the name of the system the data came from, and returns it.
     */
    public void setSourceSystem(String source) throws RemoteException;

    public String getSourceSystem() throws RemoteException;
    
    /**
     * These three checks report whether an insert, update or delete is allowed.
     */
    public boolean okayToInsert()
                                    throws RemoteException;
    
    public boolean okayToUpdate()
                                    throws RemoteException;
    
    public boolean okayToDelete()
                                    throws RemoteException;
    
    /**
     * Returns the kind of SQL operation pending for the transaction, as an int code.
     */
    public int getSqlOperation() throws RemoteException;
    
}
