package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.orb.dataaccess.tcError;

    /**
     * Remote interface for Enterprise Bean: tcUWP
     */
    public interface tcUWP extends com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf {

        /**
         * Set key names to be used with loadDataSetData().
         *
         * @param pKeyNames
         * @throws java.rmi.RemoteException
         */
        public void setKeyNames(String[] pKeyNames
        ) throws java.rmi.RemoteException;

        /**
         * Load the tcLinkDataObj bean.
         *
         * @param pKeyNames
         * @param pTableNames
         * @throws java.rmi.RemoteException
         */
        public void LinkDataObj_initialize(String[] pKeyNames, byte[] pTableNames
        ) throws java.rmi.RemoteException;

        /**
         * Set the name of the table that this Data Object will be representing in a database.
         *
         * @param pTableName The name of the table that this Data Object will be representing in a database.
         * @throws java.rmi.RemoteException
         */
        public void setTableName(String pTableName
        ) throws java.rmi.RemoteException;

        /**
         * Get the name of the table represented by this Data Object in the database.
         *
         * @return The name of the table represented by this Data Object.
         * @throws java.rmi.RemoteException
         */
        public String getTableName(

        ) throws java.rmi.RemoteException;

        /**
         * Set key name to be used with loadDataSetData().
         *
         * @param pValue The key name.
         * @throws java.rmi.RemoteException
         */
        public void setKeyName(String pValue
        ) throws java.rmi.RemoteException;

        /**
         * Get the key name.
         *
         * @return The key name.
         * @throws java.rmi.RemoteException
         */
        public String getKeyName(

        ) throws java.rmi.RemoteException;

        /**
         * Initialize the Data Object, given the name of the table in the database that this Data Object represents. Calling initialize
         * headers the Data object with column types and sizes of the table, so when getValue() or set Value() are called,
         * the functions know the type of the arguments they are getting.
         *
         * @param tableName String Name of a table in the database that this Data Object will represent.
         * @param metaExtention byte [] Extra information for header.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public void initialize(java.lang.String tableName, byte[] metaExtention
        ) throws java.rmi.RemoteException;

        /**
         * The method returns boolean from specified column.
         *
         * @param colName Caseinsensitive column name
         * @return boolean value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public boolean getBoolean(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * The method returns boolean from specified column.
         *
         * @param colName Caseinsensitive column name
         * @return boolean value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public boolean getCurrentBoolean(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * set boolean to specified column.
         *
         * @param colName Caseinsensitive column name
         * @param value boolean to set
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public void setBoolean(java.lang.String colName, boolean value
        ) throws java.rmi.RemoteException;

        /**
         * The method returns byte from specified column
         *
         * @param colName Caseinsensitive column name
         * @return byte value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public byte getByte(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * The method returns byte from specified column
         *
         * @param colName Caseinsensitive column name
         * @return byte value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public byte getCurrentByte(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * Set byte to specified column.
         *
         * @param colName Caseinsensitive column name
         * @param type byte to set
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public void setByte(java.lang.String colName, byte type
        ) throws java.rmi.RemoteException;

        /**
         * The method returns byte[] from specified column
         *
         * @param colName Caseinsensitive column name
         * @return byte[] value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public byte[] getByteArray(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * The method returns byte[] from specified column
         *
         * @param colName Caseinsensitive column name
         * @return byte[] value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public byte[] getCurrentByteArray(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * Set byte[] to specified column.
         *
         * @param colName Caseinsensitive column name
         * @param type byte[] to set
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public void setByteArray(java.lang.String colName, byte[] type
        ) throws java.rmi.RemoteException;

        /**
         * The method returns java.sql.Date from specified column
         *
         * @param colName Caseinsensitive column name
         * @return java.sql.Date value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public java.sql.Date getDate(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * The method returns java.sql.Date from specified column
         *
         * @param colName Caseinsensitive column name
         * @return java.sql.Date value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public java.sql.Date getCurrentDate(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * set java.sql.Date to specified column.
         *
         * @param colName Caseinsensitive column name
         * @param type java.sql.Date to set
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public void setDate(java.lang.String colName, java.sql.Date type
        ) throws java.rmi.RemoteException;

        /**
         * The method returns double from specified column.
         *
         * @param colName Caseinsensitive column name
         * @return double value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public double getDouble(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * The method returns double from specified column.
         *
         * @param colName Caseinsensitive column name
         * @return double value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public double getCurrentDouble(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * Set double to specified column.
         *
         * @param colName Caseinsensitive column name
         * @param type double to set
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public void setDouble(java.lang.String colName, double type
        ) throws java.rmi.RemoteException;

        /**
         * The method returns float from specified column.
         *
         * @param colName Caseinsensitive column name
         * @return float value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public float getFloat(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * The method returns float from specified column.
         *
         * @param colName Caseinsensitive column name
         * @return float value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public float getCurrentFloat(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * Set float to specified column.
         *
         * @param colName Caseinsensitive column name
         * @param type float to set
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public void setFloat(java.lang.String colName, float type
        ) throws java.rmi.RemoteException;

        /**
         * The method returns int from specified column
         *
         * @param colName Caseinsensitive column name
         * @return int value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public int getInt(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * The method returns int from specified column
         *
         * @param colName Caseinsensitive column name
         * @return int value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public int getCurrentInt(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * Set int to specified column
         *
         * @param colName Caseinsensitive column name
         * @param type int to set
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public void setInt(java.lang.String colName, int type
        ) throws java.rmi.RemoteException;

        /**
         * The method returns long from specified column
         *
         * @param colName Caseinsensitive column name
         * @return long value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public long getLong(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * The method returns long from specified column
         *
         * @param colName Caseinsensitive column name
         * @return long value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public long getCurrentLong(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * Set long to specified column
         *
         * @param colName Caseinsensitive column name
         * @param type long to set
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public void setLong(java.lang.String colName, long type
        ) throws java.rmi.RemoteException;

        /**
         * The method returns short from specified column.
         *
         * @param colName Caseinsensitive column name
         * @return short value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public short getShort(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * The method returns short from specified column.
         *
         * @param colName Caseinsensitive column name
         * @return short value of the column
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public short getCurrentShort(java.lang.String colName
        ) throws java.rmi.RemoteException;

        /**
         * The method set short to specified column.
         *
         * @param colName Caseinsensitive column name
         * @param type short value to set
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public void setShort(java.lang.String colName, short type
        ) throws java.rmi.RemoteException;

        /**
         * Returns String for the specified column name.
         *
         * @param colName Caseinsensitive column name
         * @return String value from named field in the Data Object.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public String getString(String colName
        ) throws java.rmi.RemoteException;

        /**
         * Returns String for the specified column name.
         *
         * @param colName Caseinsensitive column name
         * @return String value from named field in the Data Object.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public String getCurrentString(String colName
        ) throws java.rmi.RemoteException;

        /**
         * Set String for the specified column name.
         *
         * @param colName Caseinsensitive column name
         * @param type String
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public void setString(String colName, String type
        ) throws java.rmi.RemoteException;

        /**
         * Returns SQL Sniped, that can be embedded in a SQL statement or directly added to StreamReader, for returning a value from specified column.
         * @param colName case-insensitive name of the column
         * @return String - a SQL snippet that represents the value of the column.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public String getSqlText(String colName
        ) throws java.rmi.RemoteException;

        /**
         * Returns SQL Sniped, that can be embedded in a SQL statement or directly added to StreamReader, for returning a value from specified column.
         * @param colName case-insensitive name of the column
         * @return String - a SQL snippet that represents the value of the column.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public String getCurrentSqlText(String colName
        ) throws java.rmi.RemoteException;

        /**
         * Returns value for the specified column.
         *
         * @param colName Caseinsensitive column name
         * @return java.sql.Time value of the column.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public java.sql.Time getTime(String colName
        ) throws java.rmi.RemoteException;

        /**
         * Returns value for the specified column.
         *
         * @param colName Caseinsensitive column name
         * @return java.sql.Time value of the column.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public java.sql.Time getCurrentTime(String colName
        ) throws java.rmi.RemoteException;

        /**
         * Set value for the specified column.
         *
         * @param colName Caseinsensitive column name
         * @param type java.sql.Time value of the column.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public void setTime(String colName, java.sql.Time type
        ) throws java.rmi.RemoteException;

        /**
         * Returns value for the specified column.
         *
         * @param colName Caseinsensitive column name
         * @return java.sql.Timestamp value of the column.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public java.sql.Timestamp getTimestamp(String colName
        ) throws java.rmi.RemoteException;

        /**
         * Returns value for the specified column.
         *
         * @param colName Caseinsensitive column name
         * @return java.sql.Timestamp value of the column.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public java.sql.Timestamp getCurrentTimestamp(String colName
        ) throws java.rmi.RemoteException;

        /**
         * Set value for the specified column.
         *
         * @param colName Caseinsensitive column name
         * @param type java.sql.Timestamp value of the column.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public void setTimestamp(String colName, java.sql.Timestamp type
        ) throws java.rmi.RemoteException;

        /**
         * Returns true if current value in named field is null (i.e., Not selected from the database or not set by user).
         *
         * @param colName String Name of the field in the Data Object.
         * @return boolean True if the field has not been set (selected) yet; false if field has a value.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public boolean isNull(String colName
        ) throws java.rmi.RemoteException;

        /**
         * Returns true if current value in named field is null (i.e., Not selected from the database or not set by user).
         *
         * @param colName String Name of the field in the Data Object.
         * @return boolean True if the field has not been set (selected) yet; false if field has a value.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public boolean isCurrentlyNull(String colName
        ) throws java.rmi.RemoteException;

        /**
         * Set named field to NULL.
         *
         * @param colName String Name of the field in the Data Object to set to NULL.
         * @param forceNulls
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public void setNull(String colName, boolean forceNulls
        ) throws java.rmi.RemoteException;

        /**
         * Returns data type of the field.
         *
         * @param colName String Name of the field in the Data Object to find type.
         * @return int datatype valuse is one of DATATYPE_* that correspond to java.sql.Type
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public int getDataType(String colName
        ) throws java.rmi.RemoteException;

        /**
         * Returns true if the Data Object can contain a value for the named field.
         *
         * @param colName String Name of the field in the Data Object to find type.
         * @return boolean True if the field exists; false if not.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public boolean hasColumn(String colName
        ) throws java.rmi.RemoteException;

        /**
         * Returns array of errors collected during last operation on the Data Object.
         *
         * @return array of errors, size of this array if the number of errors.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public tcError[] getErrors(

        ) throws java.rmi.RemoteException;

        /**
         * Returns array of errors, if any, collected during last operation on the Data Object.
         * If last operation was unsuccessful, return array if size of 1 with only one element.
         *
         * @return array of errors, size of this array is either 1 if unsuccessful or 0 if successful.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public tcError[] getRejections(

        ) throws java.rmi.RemoteException;

        /**
         * Save operation returns true if the operation succeded or false if operation failed.
         *
         * @return boolean True if operation succeeded; false if failed.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public boolean save(

        ) throws java.rmi.RemoteException;

        /**
         * Delete operation returns true if the operation succeded or false if operation failed.
         *
         * @return boolean True if operation succeeded; false if failed.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public boolean delete(

        ) throws java.rmi.RemoteException;

        /**
         * Return true if operation that is about to be performed is insert.
         *
         * @return boolean True if insert AND the operation has not yet been performed
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public boolean isInserting(

        ) throws java.rmi.RemoteException;

        /**
         * Return true if operation that is about to be performed is update.
         *
         * @return boolean True if update AND the operation has not yet been performed
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public boolean isUpdating(

        ) throws java.rmi.RemoteException;

        /**
         * Return true if operation that is about to be performed is delete.
         *
         * @return boolean True if delete AND the operation has not yet been performed
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public boolean isDeleting(

        ) throws java.rmi.RemoteException;

        /**
         * Returns true if there is an error in the last save operation, false otherwize.
         *
         * @return boolean True if the last save failed.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public boolean hasError(

        ) throws java.rmi.RemoteException;

        /**
         * Loads data set into the UDS.
         *
         * @param dataset com.selmedor.xl.ejb.dataaccess.tcDataSet dataset to load in UDS, can be null to cause all fields to be set to NULL.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public void loadDataSetData(com.selmedor.xl.orb.dataaccess.tcDataSetData dataset
        ) throws java.rmi.RemoteException;

        /**
         * Extracts the data set from the UDS.
         *
         * @return the data set data of the UDS.
         * @throws java.rmi.RemoteException The method call failed. See embedded exception for more detail.
         */
        public com.selmedor.xl.orb.dataaccess.tcDataSetData extractDataSetData(

        ) throws java.rmi.RemoteException;


        /**
         * Sets the source system label on this data object.
         */
        public void setSourceSystem(String source
        ) throws java.rmi.RemoteException;

        /**
         * Returns the source system label set on this data object.
         */
        public String getSourceSystem(

        ) throws java.rmi.RemoteException;


        /**
         * Reports whether an insert is currently allowed.
         */
        public boolean okayToInsert(

        ) throws java.rmi.RemoteException;

        /**
         * Reports whether an update is currently allowed.
         */
        public boolean okayToUpdate(

        ) throws java.rmi.RemoteException;

        /**
         * Reports whether a delete is currently allowed.
         */
        public boolean okayToDelete(

        ) throws java.rmi.RemoteException;

        /**
         * Returns a code for the pending SQL operation.
         */
        public int getSqlOperation() throws java.rmi.RemoteException;
    }
