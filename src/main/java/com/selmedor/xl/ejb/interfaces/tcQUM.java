package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

/**
 * Remote interface for the Queue Update Manager (QUM) data object.
 * Use this interface when performing any <code> Create</code>, <code> Update</code>, or <code>Delete</code> x-elerate 
 * data objects.
 */
public interface tcQUM 
    extends tcLinkDataObjectIntf {

  /**
  * Sets the names of the keys used on the <code>QUM</code> data object.
  * @param keyNames - the names of the keys used on the <code>QUM</code>
  * data object
  */
  public abstract void setKeyNames(String []keyNames)
                           throws java.rmi.RemoteException;
/**
  * Initializes the linked data object.
  * @param keyValues - the names of the keys used on the <code>QUM</code>
  * data object
  * @param rowVersion - the metadata of the data object
  */
  public abstract void LinkDataObj_initialize(String []keyValues, byte[] rowVersion)
                           throws java.rmi.RemoteException;

  /**
  * Sets the table name.
  * @param tableName - the name of the table to set
  */
  public abstract void setTableName(String tableName)
                           throws java.rmi.RemoteException;

  /**
  * Returns the table name.
  * @return String - the table name
  */
  public abstract String getTableName()
                           throws java.rmi.RemoteException;
  /**
  * Sets the key name.
  * @param keyName - the name of the key to set
  */
  public abstract void setKeyName(String keyName)
                           throws java.rmi.RemoteException;

  /**
  * Returns the key name.
  * @return String - the key name
  */
  public abstract String getKeyName()
                           throws java.rmi.RemoteException;

  /**
  * Initializes the x-elerate data object.
  * @param key - the name of the table
  * @param rowVersion - the metadata of the QUM
  */
  public abstract void initialize(String key, byte[] rowVersion)
                           throws java.rmi.RemoteException;

  /**
  * Gets the field value in boolean format from the x-elerate data object.
  * @param columnName - the name of the field to get the Boolean value from
  * @return boolean - the Boolean value of the field
  */
  public abstract boolean getBoolean(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Gets the current field value in boolean format from the x-elerate data object.
  * @param columnName - the name of the field to get the current Boolean value from
  * @return boolean - the Boolean value of the field
  */
  public abstract boolean getCurrentBoolean(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Sets the field value in boolean format to the x-elerate data object.
  * @param columnName - the name of the field to set the Boolean value to
  * @param value - the value to set to the field
  */
  public abstract void setBoolean(String columnName, boolean value)
                           throws java.rmi.RemoteException;

  /**
  * Gets the field value in byte format from the x-elerate data object.
  * @param columnName - the name of the field to get the byte value from
  * @return byte - the byte value of the field
  */
  public abstract byte getByte(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Gets the current field value in byte format from the x-elerate data object.
  * @param columnName - the name of the field to get the byte value from
  * @return byte - the byte value of the field
  */
  public abstract byte getCurrentByte(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Sets the field value in byte format to the x-elerate data object.
  * @param columnName - the name of the field to set the byte value to
  * @param value - the value to set to the field
  */
  public abstract void setByte(String columnName, byte value)
                           throws java.rmi.RemoteException;

  /**
  * Gets the field value as a byte array from the x-elerate data object.
  * @param columnName - the name of the field to get the byte array from
  * @return byte[] - the byte array value of the field
  */
  public abstract byte[] getByteArray(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Gets the current field value as a byte array from the x-elerate data object.
  * @param columnName - the name of the field to get the byte array from
  * @return byte[] - the byte array value of the field
  */
  public abstract byte[] getCurrentByteArray(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Sets the field value as a byte array to the x-elerate data object.
  * @param columnName - the name of the field to set the byte array to
  * @param value - the byte array value to set to the field
  */
  public abstract void setByteArray(String columnName, byte[] value)
                           throws java.rmi.RemoteException;
  /**
  * Gets the field value in Date format from the x-elerate data object.
  * @param columnName - the name of the field to get the date from.
  * @return java.sql.Date - the Date value of the field.
  */
  public abstract java.sql.Date getDate(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Gets the current value in Date format from the x-elerate data object.
  * @param columnName - the name of the field to get the date from.
  * @return java.sql.Date - the Date value of the field.
  */
  public abstract java.sql.Date getCurrentDate(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Sets the field value in Date format to the x-elerate data object.
  * @param columnName - the name of the field to set the date value to.
  * @param value - the Date value for the field.
  */
  public abstract void setDate(String columnName, java.sql.Date value)
                           throws java.rmi.RemoteException;
  /**
  * Gets the field value in Double format from the x-elerate data object.
  * @param columnName - the name of the field to get the Double value from
  * @return Double - the Double value of the field
  */
  public abstract double getDouble(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Gets the current field value in Double format from the x-elerate data object.
  * @param columnName - the name of the field to get the Double value from
  * @return Double - the Double value of the field
  */
  public abstract double getCurrentDouble(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Sets the field value in Double format to the x-elerate data object.
  * @param columnName - the name of the field to set the Double value to
  * @param value - the Double value for the field
  */
  public abstract void setDouble(String columnName, double value)
                           throws java.rmi.RemoteException;

  /**
  * Gets the field value in float format from the x-elerate data object.
  * @param columnName - the name of the field to get the float value from
  * @return float - the float value of the field
  */
  public abstract float getFloat(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Gets the current field value in float format from the x-elerate data object.
  * @param columnName - the name of the field to get the float value from
  * @return float - the float value of the field
  */
  public abstract float getCurrentFloat(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Sets the field value in float format to the x-elerate data object.
  * @param columnName - the name of the field to set the float value to
  * @param value - the float value for the field
  */
  public abstract void setFloat(String columnName, float value)
                           throws java.rmi.RemoteException;
  /**
  * Gets the field value in int format from the x-elerate data object.
  * @param columnName - the name of the field to get the int value from
  * @return int - the Integer value of the field
  */
  public abstract int getInt(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Gets the current field value in int format from the x-elerate data object.
  * @param columnName - the name of the field to get the int value from
  * @return int - the int value of the field
  */
  public abstract int getCurrentInt(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Sets the field value in int format to the x-elerate data object.
  * @param columnName - the name of the field to set the int value to
  * @param value - the int value for the field
  */
  public abstract void setInt(String columnName, int value)
                           throws java.rmi.RemoteException;
  /**
  * Gets the field value in long format from the x-elerate data object.
  * @param columnName - the name of the field to get the long value from
  * @return long - the long value of the field
  */
  public abstract long getLong(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Gets the current field value in long format from the x-elerate data object.
  * @param columnName - the name of the field to get the long value from
  * @return long - the long value of the field
  */
  public abstract long getCurrentLong(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Sets the field value in long format to the x-elerate data object.
  * @param columnName - the name of the field to set the long value to
  * @param value - the long value for the field
  */
  public abstract void setLong(String columnName, long value)
                           throws java.rmi.RemoteException;
  /**
  * Gets the field value in Short format from the x-elerate data object.
  * @param columnName - the name of the field to get the Short value from
  * @return Short - the Short value of the field
  */
  public abstract short getShort(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Gets the current field value in Short format from the x-elerate data object.
  * @param columnName - the name of the field to get the Short value from
  * @return Short - the Short value of the field
  */
  public abstract short getCurrentShort(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Sets the field value in Short format to the x-elerate data object.
  * @param columnName - the name of the field to set the Short value to
  * @param value - the Short value for the field
  */
  public abstract void setShort(String columnName, short value)
                           throws java.rmi.RemoteException;
  /**
  * Gets the field value in String format from the x-elerate data object.
  * @param columnName - the name of the field to get the String value from
  * @return String - the String value of the field
  */
  public abstract String getString(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Gets the current field value in String format from the x-elerate data object.
  * @param columnName - the name of the field to get the String value from
  * @return String - the String value of the field
  */
  public abstract String getCurrentString(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Sets the field value in String format to the x-elerate data object.
  * @param columnName - the name of the field to set the String value to
  * @param value - the String value for the field
  */
  public abstract void setString(String columnName, String value)
                           throws java.rmi.RemoteException;

  /**
  * Gets the field value in SqlText format from the x-elerate data object.
  * @param columnName - the name of the field to get the text from.
  * @return - String - the SqlText value of the field
  */
  public abstract String getSqlText(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Gets the current field value in SqlText format from the x-elerate data object.
  * @param columnName - the name of the field to get the text from.
  * @return String - the SqlText value of the field
  */
  public abstract String getCurrentSqlText(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Gets the field value in Time format from the x-elerate data object.
  * @param columnName - the name of the field to get the time from.
  * @return java.sql.Time - the Time value of the field.
  */
  public abstract java.sql.Time getTime(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Gets the current field value in Time format from the x-elerate data object.
  * @param columnName - the name of the field to get the time from.
  * @return java.sql.Time - the Time value of the field.
  */
  public abstract java.sql.Time getCurrentTime(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Sets the field value in Time format to the x-elerate data object.
  * @param columnName - the name of the field to set the time to.
  * @param value - the Time value for the field.
  */
  public abstract void setTime(String columnName, java.sql.Time value)
                           throws java.rmi.RemoteException;

  /**
  * Gets the field value in Timestamp format from the x-elerate data object.
  * @param columnName - the name of the field to get the timestamp from.
  * @return java.sql.Timestamp - the Timestamp value of the field.
  */
  public abstract java.sql.Timestamp getTimestamp(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Gets the current field value in Timestamp format from the x-elerate data object.
  * @param columnName - the name of the field to get the timestamp from.
  * @return java.sql.Timestamp - the Timestamp value of the field.
  */
  public abstract java.sql.Timestamp getCurrentTimestamp(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Sets the field value in Timestamp format to the x-elerate data object.
  * @param columnName - the name of the field to set the value to.
  * @param value - the Timestamp value for the field.
  */
  public abstract void setTimestamp(String columnName, java.sql.Timestamp value)
                           throws java.rmi.RemoteException;

  /**
  * Verifies if the specified field is null in the x-elerate data object.
  * @param columnName - the name of the field to check for null.
  * @return true if the field is null, false otherwise.
  */
  public abstract boolean isNull(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Verifies if the current data value is null.
  * @param columnName - the name of the field to check for null.
  * @return true if the field is null, false otherwise.
  */
  public abstract boolean isCurrentlyNull(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Sets whether the specified field is null.
  * @param columnName - the name of the field to set.
  * @param isNull - true to set the field to null.
  */
  public abstract void setNull(String columnName, boolean isNull)
                           throws java.rmi.RemoteException;
  /**
  * Gets the field data type.
  * @param columnName - the name of the field to get the type information from
  * @return int - the field SQL type value
  */
  public abstract int getDataType(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Checks whether the field exists.
  * @param columnName - the name of the field to check for data
  * @return boolean - true if the requested field exists, false otherwise
  */
  public abstract boolean hasColumn(String columnName)
                           throws java.rmi.RemoteException;

  /**
  * Gets the errors.
  * @return the array of tcError objects encountered
  */
  public abstract tcError[] getErrors()
                           throws java.rmi.RemoteException;
   /**
  * Gets the rejections.
  * @return the array of tcError objects that were not able to be inserted, updated, or deleted
  */
  public abstract tcError[] getRejections()
                           throws java.rmi.RemoteException;

  /**
  * Saves the current data in the data model to the data store.
  * @return boolean - true if there were no errors, false otherwise
  */
  public abstract boolean save()
                           throws java.rmi.RemoteException;


  /**
  * Deletes the current data from the data store.
  * @return boolean - true if there were no errors, false otherwise
  */
  public abstract boolean delete()
                           throws java.rmi.RemoteException;

  /**
  * Verifies if the operation being performed is an insert.
  * @return true if the operation is an insert, false otherwise.
  */
  public abstract boolean isInserting()
                           throws java.rmi.RemoteException;

  /**
  * Verifies if the operation being performed is an update.
  * @return true if the operation is an update, false otherwise.
  */
  public abstract boolean isUpdating()
                           throws java.rmi.RemoteException;

  /**
  * Verifies if the operation being performed is a delete.
  * @return true if the operation is a delete, false otherwise.
  */
  public abstract boolean isDeleting()
                           throws java.rmi.RemoteException;

  /**
  * Verifies if an error occurred.
  * @return true if the an exception occurred, false otherwise.
  */
  public abstract boolean hasError()
                           throws java.rmi.RemoteException;

  /**
  * Loads data into the x-elerate data object.
  */
  public abstract void loadDataSetData(tcDataSetData dataSetData)
                           throws java.rmi.RemoteException;

  /**
  * Extracts data from the x-elerate data object.
  * @return tcDataSetData - the internal data structure containing the x-elerate data object
  */
  public abstract tcDataSetData extractDataSetData()
                           throws java.rmi.RemoteException;

  /**
  * Sets the name of the source system of the object.
  * @param  sourceSystem the name of the source system of the object
  */
  public abstract void setSourceSystem(String sourceSystem)
                           throws java.rmi.RemoteException;

  /**
  * Returns the name of the source system of the object.
  * @return  String - the name of the source system of the object
  */
  public abstract String getSourceSystem()
                           throws java.rmi.RemoteException;

  /**
  * Checks if an insert operation can be performed on the data object.
  * @return boolean - true if the object can be inserted, false otherwise
  */
  public abstract boolean okayToInsert()
                           throws java.rmi.RemoteException;

  /**
  * Checks if an update operation can be performed on the data object.
  * @return boolean - true if the object can be updated, false otherwise
  */
  public abstract boolean okayToUpdate()
                           throws java.rmi.RemoteException;

  /**
  * Checks if a delete operation can be performed on the data object.
  * @return boolean - true if the object can be deleted, false otherwise
  */
  public abstract boolean okayToDelete()
                           throws java.rmi.RemoteException;

  /**
  * Gets the current SQL operation being performed.
  * @return int - the current SQL operation
  */
  public abstract int getSqlOperation()
                           throws java.rmi.RemoteException;
 }
