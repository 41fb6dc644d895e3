package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote interface of the tcOBI data object, created through tcOBIHome. It extends
 * tcTableDataObjectIntf and offers the same kind of column access as tcOBD: original and current
 * values for each column, setters that change only the current value, and save() to write the row
 * to the database. Each call is a separate remote round trip that can throw RemoteException.
 * Getters may return 0, null or a marker value for columns they cannot convert, so isNull and
 * isCurrentlyNull are the way to detect an actual NULL. getErrors and getRejections return empty
 * arrays rather than null when there is nothing to report. The source system set with
 * setSourceSystem is what okayToInsert, okayToUpdate and okayToDelete use in deciding whether each
 * operation is allowed.
 */
public interface tcOBI extends tcTableDataObjectIntf  {


  /**
   * Initialize the remote data-object.
   * This method is provided for remote object pooling
   * and so that a pooled bean can be used later without
   * calling the default constructor again.
   *
   * @param rowVersion the table name
   * @param rowVersion the key name
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void OBI_initialize(String key, byte[] rowVersion) throws java.rmi.RemoteException;


  /**
   * Set the name of the table being represented.
   * @param tableName  the name of the table to represent
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void setTableName(String tableName) throws java.rmi.RemoteException;


  /**
   * Get the name of table being represented.
   * @return the name of the table
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public String getTableName() throws java.rmi.RemoteException;


  /**
   * Set the name of the identity column for this table.
   * @param keyName  the name of the identity column
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void setKeyName(String keyName) throws java.rmi.RemoteException;


  /**
   * Get the name of identity column for this table.
   * @return  the name of the identity column
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public String getKeyName() throws java.rmi.RemoteException;



  /**
   * Initialize the remote data-object.
   * The name of the table and the identiy column and consequently the remote paramters required.
   * @param key  the name of table that this object represents
   * @param rowVersion    the name of identity column for the given table
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void initialize(String key, byte[] rowVersion) throws java.rmi.RemoteException;


  /**
   * Gets the original boolean value of a specified column.
   * @param columnName  the name of the column from which to return the value
   * @return The boolean value of the named column
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public boolean getBoolean(String columnName) throws java.rmi.RemoteException;


  /**
   * Gets the current boolean value of a specified column.
   * @param columnName  the name of the column from which to return the value
   * @return The boolean value of the named column
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public boolean getCurrentBoolean(String columnName) throws java.rmi.RemoteException;


  /**
   * Set the column to the new boolean value.
   * @param columnName  the name of the colummn which to return the value
   * @param value    the new boolean value
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void setBoolean(String columnName, boolean value) throws java.rmi.RemoteException;


  /**
   * Get the original byte value of the colum.
   * If the column is not of type byte conversion may result in truncation of data.
   * For columns that can not convert to byte, this method will return (byte) 0; <br>
   * If the underlying value is null tcValue.NULLBYTE is returned.
   * @param columnName  the name of the column to return the byte value
   * @return  the byte value of the named column
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public byte getByte(String columnName) throws java.rmi.RemoteException;


  /**
   * Get the current byte value of the column.
   * If the column is not of type byte conversion may result in truncation of data.
   * For columns that can not convert to byte, this method will return (byte) 0; <br>
   * If the underlying value is null tcValue.NULLBYTE is returned.
   * @param columnName  the name of the column to return the byte value
   * @return the byte values of the named column
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public byte getCurrentByte(String columnName) throws java.rmi.RemoteException;


  /**
   * Set the column to the new byte value.
   * @param columnName  the name of the column to set the new value
   * @param value    the new byte value
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void setByte(String columnName, byte value) throws java.rmi.RemoteException;



  /**
   * Get the value of the column as a byte array.
   * If the column is not binary the value will be converted to a string and returned as a byte array.
   * A NULL binary column will return null.
   * @param columnName  the name of the column to return the byte array value
   * @return the value of the column as a byte array
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public byte[] getByteArray(String columnName) throws java.rmi.RemoteException;


  /**
   * Get the current value of the column as a byte array.
   * If the column is not binary the value will be converted to a string and returned as a byte array.
   * A NULL binary column will return null.
   * @param columnName  the name of the column to return the byte array value
   * @return the value of the column as a byte array
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public byte[] getCurrentByteArray(String columnName) throws java.rmi.RemoteException;


  /**
   * Set the column to the new byte array value.  If the column is not of type
   * binary the value byte array is cast to string.
   * @param columnName  the name of the column to set the new value
   * @param value    the new byte array
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void setByteArray(String columnName, byte[] value) throws java.rmi.RemoteException;


  /**
   * Get the original value of the specified column as a Date.
   * Columns which can not convert to a Date return null
   * @param columnName  the name of the column to return the Date
   * @return the value of the column as a Date
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public Date getDate(String columnName) throws java.rmi.RemoteException;


  /**
   * Get the current value of the specified column as a Date.
   * Columns which can not convert to a Date return null
   * @param columnName  the name of the column to return the Date
   * @return the value of the column as a Date
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public Date getCurrentDate(String columnName) throws java.rmi.RemoteException;


  /**
   * Set the column to the new Date value.
   * @param columnName  the name of the column to set the new value
   * @param value    the new Date value
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void setDate(String columnName, Date value) throws java.rmi.RemoteException;


  /**
   * Gets the original double value of a specified column.
   * @param columnName  the name of the column from which to return the double value
   * @return The double value of the named column
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public double getDouble(String columnName) throws java.rmi.RemoteException;


  /**
   * Gets the current double value of a specified column.
   * @param columnName  the name of the column from which to return the double value
   * @return The double value of the named column
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public double getCurrentDouble(String columnName) throws java.rmi.RemoteException;


  /**
   * Set the column to the new double value.
   * @param columnName  the name of the column to set the new value
   * @param value    the new double value
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void setDouble(String columnName, double value) throws java.rmi.RemoteException;


  /**
   * Gets the original float value of a specified column.
   * @param columnName  the name of the column from which to return the value
   * @return The float value of the named column
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public float getFloat(String columnName) throws java.rmi.RemoteException;


  /**
   * Gets the current float value of a specified column.
   * @param columnName  the name of the column from which to return the value
   * @return The float value of the named column
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public float getCurrentFloat(String columnName) throws java.rmi.RemoteException;


  /**
   * Set the column to the new float value.
   * @param columnName  the name of the column to set the new value
   * @param value    the new float value
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void setFloat(String columnName, float value) throws java.rmi.RemoteException;


  /**
   * Gets the original int value of a specified column.
   * Data types that cannot be converted will return 0.
   * @param columnName  the name of the column from which to return the value
   * @return The int value of the named column
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public int getInt(String columnName) throws java.rmi.RemoteException;


  /**
   * Gets the current int value of a specified column.
   * Data types that cannot be converted will return 0.
   * @param columnName  the name of the column from which to return the value
   * @return The int value of the named column
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public int getCurrentInt(String columnName) throws java.rmi.RemoteException;


  /**
   * Set the column to the new int value.
   * @param columnName  the name of the column to set the new value
   * @param value    the new int value
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void setInt(String columnName, int value) throws java.rmi.RemoteException;


  /**
   * Gets the original long value of a specified column.
   * Data types that cannot be converted will return 0.
   * @param columnName  the name of the column from which to return the value
   * @return The long value of the named column
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public long getLong(String columnName) throws java.rmi.RemoteException;


  /**
   * Gets the current long value of a specified column.
   * Data types that cannot be converted will return 0.
   * @param columnName  the name of the column from which to return the value
   * @return The long value of the named column
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public long getCurrentLong(String columnName) throws java.rmi.RemoteException;


  /**
   * Set the column to the new long value.
   * @param columnName  the name of the column to set the new value
   * @param value    the new long value
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void setLong(String columnName, long value) throws java.rmi.RemoteException;


  /**
   * Gets the original short value of a specified column.
   * Data types that cannot be converted will return 0.
   * @param columnName  the name of the column from which to return the value
   * @return The short value of the named column.
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public short getShort(String columnName) throws java.rmi.RemoteException;


  /**
   * Gets the current short value of a specified column.
   * Data types that cannot be converted will return 0.
   * @param columnName  the name of the column from which to return the value
   * @return The short value of the named column
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public short getCurrentShort(String columnName) throws java.rmi.RemoteException;


  /**
   * Set the column to the new short value.
   * @param columnName  the name of the column to set the new value
   * @param value    the new short value
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void setShort(String columnName, short value) throws java.rmi.RemoteException;


  /**
   * Get the original value of the specified column as a String.
   * If the column is binary its value is returned as a byte String.
   * @param columnName  the name of the column fromm which to return the String value
   * @return the value of the column as a string
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public String getString(String columnName) throws java.rmi.RemoteException;


  /**
   * Get the current value of the specified column as a String.
   * If the column is binary its value is returned as a byte String.
   * @param columnName  the name of the column fromm which to return the String value
   * @return the value of the column as a string
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public String getCurrentString(String columnName) throws java.rmi.RemoteException;


  /**
   * Set the column to the new String value.
   * @param columnName  the name of the column to set the new value
   * @param value    the new String value
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void setString(String columnName, String value) throws java.rmi.RemoteException;


  /**
   * Get the original value of the specified column as a SQL String.
   * Includes quotes and other SQL statement data types.
   * @param columnName  the name of the column to return the SQL data type.
   * @return the value of the column a String in SQL format
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public String getSqlText(String columnName) throws java.rmi.RemoteException;


  /**
   * Get the current value of the specified column as a SQL String.
   * Includes quotes and other SQL statement data types.
   * @param columnName  the name of the column to return the SQL data type.
   * @return the value of the column a String in SQL format
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public String getCurrentSqlText(String columnName) throws java.rmi.RemoteException;


  /**
   * Get the original value of the specified column as Time.
   * If the column is not LONG or TIME the method returns 0.
   * @param columnName  the name of the column to return as Time data type
   * @return  the value of the column as Time
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public Time getTime(String columnName) throws java.rmi.RemoteException;


  /**
   * Get the current value of the specified column as Time.
   * If the column is not LONG or TIME the method returns 0.
   * @param columnName  the name of the column to return as Time data type
   * @return the value of the column as Time
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public Time getCurrentTime(String columnName) throws java.rmi.RemoteException;


  /**
   * Set the column to the new Time value.
   * @param columnName  the name of the column to set the new value
   * @param value    the new Time value
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void setTime(String columnName, Time value) throws java.rmi.RemoteException;


  /**
   * Get the original value of the specified column as a Timestamp.
   * If the column is not LONG or TIMESTAMP the method returns 0.
   * @param columnName  the name of the column to return as Timestamp data type
   * @return  the value of the column as Timestamp
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public Timestamp getTimestamp(String columnName) throws java.rmi.RemoteException;


  /**
   * Get the current value of the specified column as a Timestamp.
   * If the column is not LONG or TIMESTAMP the method returns 0.
   * @param columnName  the name of the column to return as Timestamp data type
   * @return  the value of the column as Timestamp
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public Timestamp getCurrentTimestamp(String columnName) throws java.rmi.RemoteException;


  /**
   * Set the column to the new time stamp value.
   * @param columnName  the name of the column to set the new value
   * @param value    the new Time value
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void setTimestamp(String columnName, Timestamp value) throws java.rmi.RemoteException;


  /**
   * Check the null value of the given column name.
   * @param columnName  the name of the column to be checked
   * @return  true, if the value is NULL
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public boolean isNull(String columnName) throws java.rmi.RemoteException;


  /**
   * Check the null value of the given column name.
   * @param columnName  the name of the column to be checked
   * @return  true, if the value is NULL
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public boolean isCurrentlyNull(String columnName) throws java.rmi.RemoteException;


  /**
   * Sets the value of the named column to null.
   * If the value for isNull is false, the column will be a zero int,
   * a blank String, or Time value of 0.  If the value for isNull is
   * true, the column will be null.
   *
   * @param columnName  the name of the column to be set to null
   * @param isNull  false, assigns default values; true, assigns null value
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void setNull(String columnName, boolean isNull) throws java.rmi.RemoteException;


  /**
   * Get the SQL data type code of the named column.
   * @param columnName  the name of the column
   * @return the SQL data type code
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public int getDataType(String columnName) throws java.rmi.RemoteException;


  /**
   * Check to see if a named column exists.
   * @param columnName  the named column to be checked
   * @return  true, if the column exist
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public boolean hasColumn(String columnName) throws java.rmi.RemoteException;


  /**
   * Get any table errors, usually returned when an insert, update,
   * or delete fails.
   * @return an array of errors, a zero length array if no errors
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public tcError[] getErrors() throws java.rmi.RemoteException;


  /**
   * Get any rejections, usually generated when processTableEvent() Rejects
   * an insert, update, or delete.
   * @return an array of rejections, or a zero length array if none
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public tcError[] getRejections() throws java.rmi.RemoteException;


  /**
   * Save the table row to the underlying database adding, updating, or
   * deleting as required.
   * @return  true, if operation succeeded
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public boolean save() throws java.rmi.RemoteException;


  /**
   * Force the marking of the dataobject for deletion.
   * Deletion will take place during the next save().
   * @return  true, if deletion is marked
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public boolean delete() throws java.rmi.RemoteException;


  /**
   * See if this dataobject is going to be inserted into the underlying database.
   * @return  true, if inserting
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public boolean isInserting() throws java.rmi.RemoteException;


  /**
   * See if this dataobject is going to be updated in the underlying database.
   * @return  true, if updating
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public boolean isUpdating() throws java.rmi.RemoteException;


  /**
   * See if this dataobject is going to be deleted in the underlying database.
   * @return  true, if deleteing
   *
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public boolean isDeleting() throws java.rmi.RemoteException;


  /**
   * See if this dataobject will encounter and error on save().
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public boolean hasError() throws java.rmi.RemoteException;


  /**
   * Load the dataset data that will populate the current dataobject
   * @param dataSetData The dataset data to load
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void loadDataSetData(tcDataSetData dataSetData) throws java.rmi.RemoteException;


  /**
   * Create a dataSetData object from the contents of the current dataobject
   * @return The constructed dataset data
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public tcDataSetData extractDataSetData() throws java.rmi.RemoteException;


  /**
   * Set the source system for information that is loaded from outside the
   * normal datafeed.  This value is used to determine the originator
   * of data.
   * @param sourceSystem The name of the originating system.
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public void setSourceSystem(String sourceSystem) throws java.rmi.RemoteException;


  /**
   * Get the name of the source system.
   * @return thre name of the source system.
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public String getSourceSystem() throws java.rmi.RemoteException;


  /**
   * Determines if it is okay to insewrt a new row based on the sourcesystem.
   * @return true if it is okay to insert a new row.
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public boolean okayToInsert() throws java.rmi.RemoteException;


  /**
   * Determines if it is okay to update a new row based on the sourcesystem.
   * @return true if it is okay to update a new row.
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public boolean okayToUpdate() throws java.rmi.RemoteException;


  /**
   * Determines if it is okay to delete a new row based on the sourcesystem.
   * @return true if it is okay to delete a new row.
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public boolean okayToDelete() throws java.rmi.RemoteException;


  /**
   *  Gets the desired action from the source system.
   *
   * @return the SQL action
   * @exception java.rmi.RemoteException remote communication has failed
   */
  public int getSqlOperation() throws java.rmi.RemoteException;

}
