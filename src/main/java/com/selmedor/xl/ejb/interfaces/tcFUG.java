package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote data-object interface. Each getX reads the stored value of a column and each getCurrentX
 * reads its current value. The setters, save, delete and the okayTo checks act on the same object,
 * so initialize it with its keys and table before use.
 */
public interface tcFUG extends tcLinkDataObjectIntf
{

	/**
	 * Key names for objects with a multi-column key; they are set separately from the single name
	 * in setKeyName.
	 */
	public void setKeyNames(String[] keyNames) throws RemoteException;
	
    /**
     * Sets the key names and a primary key in one call. The key bytes are passed as given.
     */
    public void LinkDataObj_initialize(String[] keyValues, byte[] rowVersion) throws RemoteException;

	/**
	 * The table that this object's columns and save or delete operations refer to.
	 */
	public void setTableName(String tableName) throws RemoteException;

    /**
     * Returns whatever setTableName last stored.
     */
    public String getTableName() throws RemoteException;

    /**
     * Sets the key name for the data object
     *
     * @param keyName   Key name
     *
     * @throws RemoteException
     */
    public void setKeyName(String keyName) throws RemoteException;

    /**
     * Gets the key name for the data object
     *
     * @return  Key name
     *
     * @throws RemoteException
     */
    public String getKeyName() throws RemoteException;


    /**
     * Initializes the data object with the given key and sql reference.
     *
     * @param  key  sql key value.
     * @param  rowVersion    sql reference.
     *
     * @throws RemoteException
     */
    public void initialize(String key, byte[] rowVersion)
        throws RemoteException;


    /**
     * Reads a boolean value from the database.
     *
     * @param   columnName  database column name.
     *
     * @return  returns stored database value.
     *
     * @throws RemoteException
     */
    public boolean getBoolean(String columnName)
        throws RemoteException;
    
   /**
     * Reads a current boolean value from the database.
     *
     * @param   columnName  database column name.
     *
     * @return  returns current database value.
     *
     * @throws RemoteException
     */
    public boolean getCurrentBoolean(String columnName)
        throws RemoteException;

    /**
     * Sets an boolean value to the database.
     *
     * @param   columnName  database column name.
     * @param   value       boolean value to set.
     *
     * @throws RemoteException
     */
    public void setBoolean(String columnName, boolean value)
        throws RemoteException;


    /**
     * Reads a byte value from the database.
     *
     * @param   columnName  database column name.
     *
     * @return  returns stored database value.
     *
     * @throws RemoteException
     */
    public byte getByte(String columnName)
        throws RemoteException;
    
    /**
     * Reads the current byte value from the database.
     *
     * @param   columnName  database column name.
     *
     * @return  returns current database value.
     *
     * @throws RemoteException
     */
    public byte getCurrentByte(String columnName)
        throws RemoteException;


    /**
     * Sets an byte value to the database.
     *
     * @param   columnName  database column name.
     * @param   value      byte value to set.
     *
     * @throws RemoteException
     */
    public void setByte(String columnName, byte value)
        throws RemoteException;


    /**
     * Reads a byte[] value from the database.
     *
     * @param   columnName  database column name.
     *
     * @return  returns stored database value.
     *
     * @throws RemoteException
     */
    public byte[] getByteArray(String columnName)
        throws RemoteException;
    
    /**
     * Reads the current byte[] value from the database.
     *
     * @param   columnName     database column name.
     *
     * @return  returns  current database value.
     *
     * @throws RemoteException
     */
    public byte[] getCurrentByteArray(String columnName)
        throws RemoteException;


    /**
     * Sets an byte[] value to the database.
     *
     * @param   columnName     database column name.
     * @param   value      byte[] value to set.
     *
     * @throws RemoteException
     */
    public void setByteArray(String columnName, byte[] value)
        throws RemoteException;


    /**
     * Reads a date value from the database.
     *
     * @param  columnName   database column name.
     *
     * @return returns stored database value.
     *
     * @throws RemoteException
     */
    public Date getDate(String columnName)
        throws RemoteException;

    /**
     * Reads the current date value from the database.
     *
     * @param  columnName   database column name.
     *
     * @return returns the current  database value.
     *
     * @throws RemoteException
     */
    public Date getCurrentDate(String columnName)
        throws RemoteException;
    

    /**
     * Sets an date value to the database.
     *
     * @param   columnName  database column name.
     * @param   value      date value to set.
     *
     * @throws RemoteException
     */
    public void setDate(String columnName, Date value)
        throws RemoteException;


    /**
     * Reads a double value from the database.
     *
     * @param  columnName   database column name.
     *
     * @return returns stored database value.
     *
     * @throws RemoteException
     */
    public double getDouble(String columnName)
        throws RemoteException;
    
   /**
     * Reads  the current double value from the database.
     *
     * @param  columnName   database column name.
     *
     * @return returns current database value.
     *
     * @throws RemoteException
     */
    public double getCurrentDouble(String columnName)
        throws RemoteException;


    /**
     * Sets an double value to the database.
     *
     * @param   columnName  database column name.
     * @param   value      double value to set.
     *
     * @throws RemoteException
     */
    public void setDouble(String columnName, double value)
        throws RemoteException;


    /**
     * Reads an float value from the database.
     *
     * @param  columnName   database column name.
     *
     * @return returns stored database value.
     *
     * @throws RemoteException
     */
    public float getFloat(String columnName)
        throws RemoteException;
        
    /**
     * Reads  the current float value from the database.
     *
     * @param  columnName   database column name.
     *
     * @return returns current database value.
     *
     * @throws RemoteException
     */
    public float getCurrentFloat(String columnName)
        throws RemoteException;

    /**
     * Sets an float value to the database.
     *
     * @param   columnName  database column name.
     * @param   value       float value to set.
     *
     * @throws RemoteException
     */
    public void setFloat(String columnName, float value)
        throws RemoteException;


    /**
     * Reads an integer value from the database.
     *
     * @param  columnName   database column name.
     *
     * @return returns stored database value.
     *
     * @throws RemoteException
     */
    public int getInt(String columnName)
        throws RemoteException;
        
    /**
     * Reads  the current integer value from the database.
     *
     * @param  columnName   database column name.
     *
     * @return returns current database value.
     *
     * @throws RemoteException
     */
    public int getCurrentInt(String columnName)
        throws RemoteException;


    /**
     * Sets an integer value to the database.
     *
     * @param  columnName   database column name.
     * @param  value        int value to set.
     *
     * @throws RemoteException
     */
    public void setInt(String columnName, int value)
        throws RemoteException;


    /**
     * Reads an long value from the database.
     *
     * @param  columnName   database column name.
     *
     * @return returns stored database value.
     *
     * @throws RemoteException
     */
    public long getLong(String columnName)
        throws RemoteException;
        
    /**
     * Reads the current long value from the database.
     *
     * @param  columnName   database column name.
     *
     * @return returns current database value.
     *
     * @throws RemoteException
     */
    public long getCurrentLong(String columnName)
        throws RemoteException;


    /**
     * Sets an long value to the database.
     *
     * @param   columnName  database column name.
     * @param   value       long value to set.
     *
     * @throws RemoteException
     */
    public void setLong(String columnName, long value)
        throws RemoteException;


    /**
     * Reads an short value from the database.
     *
     * @param  columnName    database column name.
     *
     * @return returns stored database value.
     *
     * @throws RemoteException
     */
    public short getShort(String columnName)
        throws RemoteException;
        
    /**
     * Reads  the current short value from the database.
     *
     * @param  columnName    database column name.
     *
     * @return returns current database value.
     *
     * @throws RemoteException
     */
    public short getCurrentShort(String columnName)
        throws RemoteException;


    /**
     * Sets an short value to the database.
     *
     * @param   columnName  database column name.
     * @param   value      short value to set.
     *
     * @throws RemoteException
     */
    public void setShort(String columnName, short value)
        throws RemoteException;


    /**
     * Reads an String value from the database.
     *
     * @param  columnName   database column name.
     *
     * @return returns stored database value.
     *
     * @throws RemoteException
     */
    public String getString(String columnName)
        throws RemoteException;
        
    /**
     * Reads  the current String value from the database.
     *
     * @param  columnName   database column name.
     *
     * @return returns current database value.
     *
     * @throws RemoteException
     */
    public String getCurrentString(String columnName)
        throws RemoteException;


    /**
     * Sets an String value to the database.
     *
     * @param   columnName database column name.
     * @param   value      String value to set.
     *
     * @throws RemoteException
     */
    public void setString(String columnName, String value)
        throws RemoteException;


    /**
     * Retrieves the sql text in a String format.
     *
     * @param   columnName      database column name.
     *
     * @return  returns the sql text in a String format.
     *
     * @throws RemoteException
     */
    public String getSqlText(String columnName)
        throws RemoteException;
        
    /**
     * Retrieves the current sql text in a String format.
     *
     * @param   columnName      database column name.
     *
     * @return  returns the sql text in a String format.
     *
     * @throws RemoteException
     */
    public String getCurrentSqlText(String columnName)
        throws RemoteException;


    /**
     * Retrieves the sql time.
     *
     * @param   columnName   database column name.
     *
     * @return  returns stored database value.
     *
     * @throws RemoteException
     */
    public Time getTime(String columnName)
        throws RemoteException;
        
    /**
     * Retrieves the current sql time.
     *
     * @param   columnName   database column name.
     *
     * @return  returns current database value.
     *
     * @throws RemoteException
     */
    public Time getCurrentTime(String columnName)
        throws RemoteException;


    /**
     * Sets an time value to the database.
     *
     * @param   columnName     database column name.
     * @param   value        time value to set.
     *
     * @throws RemoteException
     */
    public void setTime(String columnName, Time value)
        throws RemoteException;


    /**
     * Retrieves the sql timestamp.
     *
     * @param   columnName     database column name.
     *
     * @return  returns stored database value.
     *
     * @throws RemoteException
     */
    public Timestamp getTimestamp(String columnName)
        throws RemoteException;
        
   /**
     * Retrieves the current sql timestamp.
     *
     * @param   columnName     database column name.
     *
     * @return  returns current database value.
     *
     * @throws RemoteException
     */
    public Timestamp getCurrentTimestamp(String columnName)
        throws RemoteException;


    /**
     * Sets an timestamp value to the database.
     *
     * @param   columnName     database column name.
     * @param   value         timestamp value to set.
     *
     * @throws RemoteException
     */
    public void setTimestamp(String columnName, Timestamp value)
        throws RemoteException;


    /**
     * Checks the specified column value from the database to see if it's null.
     *
     * @param   columnName     database column name.
     *
     * @return  returns <code>true</code> if the database column value is null.
     *          Otherwise it returns <code>false</code>.
     *
     * @throws RemoteException
     */
    public boolean isNull(String columnName)
        throws RemoteException;
    
    /**
     * Checks the specified column current value to see if it's null.
     *
     * @param   columnName     database column name.
     *
     * @return  returns <code>true</code> if the database column value is null.
     *          Otherwise it returns <code>false</code>.
     *
     * @throws RemoteException
     */
    public boolean isCurrentlyNull(String columnName)
        throws RemoteException;


    /**
     * Sets an null value to the database column.
     *
     * @param   columnName     database column name.
     * @param   isNull          boolean value to set.
     *
     * @throws RemoteException
     */
    public void setNull(String columnName, boolean isNull)
        throws RemoteException;


    /**
     * Retrieves the data type from the column name.
     *
     * @param   columnName  database column name.
     *
     * @return  returns the data type represented as an int.
     *
     * @throws RemoteException
     */
    public int getDataType(String columnName)
        throws RemoteException;


    /**
     * Checks the column name object to see if it has the requested column.
     *
     * @param   columnName  database column name.
     *
     * @return  returns <code>true</code> if tcFUG object column exists.
     *          Otherwise it returns <code>false</code>.
     *
     * @throws RemoteException
     */
    public boolean hasColumn(String columnName)
        throws RemoteException;


    /**
     * Retrieves an array of errors.
     *
     * @return  returns an array that contains error objects.
     *
     * @throws RemoteException
     */
    public tcError[] getErrors()
        throws RemoteException;


    /**
     * Retrieves an array of rejections.
     *
     * @return  returns an array that contains rejection objects.
     *
     * @throws RemoteException
     */
    public tcError[] getRejections()
        throws RemoteException;


    /**
     * Saves the data to the database.
     *
     * @return  returns <code>true</code> if the save operation was successful.
     *          Otherwise it returns <code>false</code>.
     *
     * @throws RemoteException
     */
    public boolean save()
        throws RemoteException;


    /**
     * Deletes the data from the database.
     *
     * @return  returns <code>true</code> if the delete operation was successful.
     *          Otherwise it returns <code>false</code>.
     *
     * @throws RemoteException
     */
    public boolean delete()
        throws RemoteException;


    /**
     * Checks to see if the tcFUG object is inserting.
     *
     * @return  returns <code>true</code> if tcFUG object is inserting.
     *          Otherwise it returns <code>false</code>.
     *
     * @throws RemoteException
     */
    public boolean isInserting()
        throws RemoteException;


    /**
     * Checks to see if the tcFUG object is updating.
     *
     * @return  returns <code>true</code> if tcFUG object is updating.
     *          Otherwise it returns <code>false</code>.
     *
     * @throws RemoteException
     */
    public boolean isUpdating()
        throws RemoteException;

    
    /**
     * Checks to see if tcFUG object is being deleted.
     *
     * @return  returns <code>true</code> if tcFUG object is being deleted.
     *          Otherwise it returns <code>false</code>.
     *
     * @throws RemoteException
     */
    public boolean isDeleting()
        throws RemoteException;


    /**
     * Checks to see if any errors occured during an database operation.
     *
     * @return  returns <code>true</code> if an error occured. Otherwise it
     *          returns <code>false</code>.
     *
     * @throws RemoteException
     */
    public boolean hasError()
        throws RemoteException;


    /**
     * Loads the data from the tcDataSetData object into the tcFUG object.
     *
     * @param   dataSetData  tcDataSetData object to load data into the tcFUG object.
     *
     * @throws RemoteException
     */
    public void loadDataSetData(tcDataSetData dataSetData)
        throws RemoteException;


    /**
     * Extracts the data from the tcFUG into a tcDataSetData object.
     *
     * @return  tcDataSetData object that contains tcFUG data.
     *
     * @throws RemoteException
     */
    public tcDataSetData extractDataSetData()
        throws RemoteException;
      

    /**
     * Sets the source system name
     *
     * @param   sourceSystem  the source system name.
     *
     * @throws RemoteException
     */
    public void setSourceSystem(String sourceSystem)
        throws RemoteException;


    /**
     * Gets the source system name.
     *
     * @return  the source system name.
     *
     * @throws RemoteException
     */
    public String getSourceSystem()
        throws RemoteException;


    /**
     * Verifies of not its okay to insert data.
     *
     * @return  returns <code>true</code> if the source data does not exist.
     *          Otherwise it returns <code>false</code>.
     *
     * @throws RemoteException
     */
    public boolean okayToInsert()
        throws RemoteException;


    /**
     * Verifies of not its okay to update data.
     *
     * @return  Returns <code>true</code> if the destination data is newer
     *          than the source data. Otherwise returns <code>false</code> if
     *          the destination data is older than the source data.
     *
     * @throws RemoteException
     */
    public boolean okayToUpdate()
        throws RemoteException;


    /**
     * Verifies of not its okay to delete data.
     *
     * @return  Returns <code>true</code> if the source data does not exist.
     *          Otherwise returns <code>false</code>.
     *
     * @throws RemoteException
     */
    public boolean okayToDelete()
        throws RemoteException;


    /**
     * Gets the sql operation that is being performed on the dataset data object.
     *
     * @return  Returns the dataset data status.
     *
     * @throws RemoteException
     */
    public int getSqlOperation()
        throws RemoteException;

}
