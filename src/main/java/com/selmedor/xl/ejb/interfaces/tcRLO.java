package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;

/**
 * Remote view of a table-backed data object. Each getX returns the stored value, and each
 * getCurrentX returns the value including uncommitted edits.
 */
public interface tcRLO extends com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf
{
	/**
	 * Loads the object for the named table from serialized data set bytes.
	 */
	public void RLO_initialize(java.lang.String tablename, byte[] datasetDataByte) throws RemoteException;
/**
*<!-- 
*<li>@remoteGetter
*<li>@name tableName
*<li>@opType GET SET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type Abstract
*<li>@description The db data set that the column belongs to
*<li>@maxLength 100
*-->
*/
	public void setTableName(java.lang.String tableName) throws RemoteException;
/**
*<!-- 
*<li>@remoteGetter
*<li>@name tableName
*<li>@opType GET SET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type Abstract
*<li>@description The db data set that the column belongs to
*<li>@maxLength 100
*-->
*/
	public java.lang.String getTableName() throws RemoteException;
/**
*<!-- 
*<li>@remoteGetter
*<li>@name keyName
*<li>@opType GET SET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type Abstract
*<li>@description The name of the id column in the table
*<li>@maxLength 100
*-->
*/
	public void setKeyName(java.lang.String keyName) throws RemoteException;
/**
*<!-- 
*<li>@remoteGetter
*<li>@name keyName
*<li>@opType GET SET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type Abstract
*<li>@description The name of the id column in the table
*<li>@maxLength 100
*-->
*/
	public java.lang.String getKeyName() throws RemoteException;
	/**
	 * Initializes from a SQL text and serialized data set bytes, unlike RLO_initialize, which
	 * takes a table name.
	 */
	public void initialize(java.lang.String sqlBuffer, byte[] dataSetDataByte) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name booleanValue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type Boolean
*<li>@description Returns a boolean value not modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the boolean column is not transferable
*-->
*/
	public boolean getBoolean(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name currentBooleanValue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type Boolean
*<li>@description Returns a boolean value modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the boolean column is not transferable
*-->
*/
	public boolean getCurrentBoolean(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteSetter
*<li>@name booleanValue
*<li>@opType SET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@applicableClass java.lang.Boolean
*<li>@type Boolean
*<li>@description Sets boolean value
*<li>@exception com.selmedor.xl.dataaccess.ColumnNotFoundException if the column name is not recognized
*-->
*/
	public void setBoolean(java.lang.String columnName, boolean val) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name byteValue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type String
*<li>@description Returns a byte value not modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the byte column is not transferable
*-->
*/
	public byte getByte(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name currenyByteValue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type String
*<li>@description Returns a byte value modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the byte column is not transferable
*-->
*/
	public byte getCurrentByte(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name byteValue
*<li>@opType SET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type byte
*<li>@description Sets byte value
*<li>@exception com.selmedor.xl.dataobj.ColumnNotFound if the column name is not recognized
*-->
*/
	public void setByte(java.lang.String columnName, byte val) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name byteArray
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type byte array
*<li>@description Returns a byte array value not modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the byte array column is not transferable
*-->
*/
	public byte[] getByteArray(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name currentbyteArray
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type byte array
*<li>@description Returns a byte array value modified by uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the byte array column is not transferable
*-->
*/
	public byte[] getCurrentByteArray(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteSetter
*<li>@name modifiedbyteArray
*<li>@opType SET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type byte array
*<li>@description Sets byte arrayt value
*<li>@exception com.selmedor.xl.dataobj.ColumnNotFound if the column name is not recognized
*-->
*/
	public void setByteArray(java.lang.String columnName, byte val[]) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name date
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type date
*<li>@description Returns a date value not modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the date column is not transferable
*-->
*/
	public java.sql.Date getDate(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name datevalue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type date
*<li>@description Returns a date value modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the date column is not transferable
*-->
*/
	public java.sql.Date getCurrentDate(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteSetter
*<li>@name modifiedDate
*<li>@opType SET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type date
*<li>@description Sets date value
*<li>@exception com.selmedor.xl.dataobj.ColumnNotFound if the column name is not recognized
*-->
*/
	public void setDate(java.lang.String columnName, java.sql.Date val) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name doubleValue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type double
*<li>@description Returns a double value not modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the double column is not transferable
*-->
*/
	public double getDouble(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name currentDoubleValue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type double
*<li>@description Returns a double value modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the double column is not transferable
*-->
*/
	public double getCurrentDouble(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteSetter
*<li>@name doubleValue
*<li>@opType SET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type double
*<li>@description Sets double value
*<li>@exception com.selmedor.xl.dataobj.ColumnNotFound if the column name is not recognized
*-->
*/
	public void setDouble(java.lang.String columnName, double val) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name floatValue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type float
*<li>@description Returns a float value not modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the float column is not transferable
*-->
*/
	public float getFloat(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name currentFloatValue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type float
*<li>@description Returns a float value modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the float column is not transferable
*-->
*/
	public float getCurrentFloat(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteSetter
*<li>@name floatValue
*<li>@opType SET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type float
*<li>@description Sets float value
*<li>@exception com.selmedor.xl.dataobj.ColumnNotFound if the column name is not recognized
*-->
*/
	public void setFloat(java.lang.String columnName, float val) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name Intvalue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type int
*<li>@description Returns an integer value not modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the int column is not transferable
*-->
*/
	public int getInt(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name currentIntvalue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type int
*<li>@description Returns an integer value modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the int column is not transferable
*-->
*/
	public int getCurrentInt(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteSetter
*<li>@name intValue
*<li>@opType SET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type int
*<li>@description Sets int value
*<li>@exception com.selmedor.xl.dataobj.ColumnNotFound if the column name is not recognized
*-->
*/
	public void setInt(java.lang.String columnName, int val) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name longvalue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type long
*<li>@description Returns a long value not modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the long column is not transferable
*-->
*/
	public long getLong(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name currentLongvalue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type long
*<li>@description Returns a long value modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the long column is not transferable
*-->
*/
	public long getCurrentLong(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteSetter
*<li>@name longValue
*<li>@opType SET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type long
*<li>@description Sets long value
*<li>@exception com.selmedor.xl.dataobj.ColumnNotFound if the column name is not recognized
*-->
*/
	public void setLong(java.lang.String columnName, long val) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name shortvalue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type short
*<li>@description Returns a short value not modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the short column is not transferable
*-->
*/
	public short getShort(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name currentIntvalue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type short
*<li>@description Returns a short value modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the short column is not transferable
*-->
*/
	public short getCurrentShort(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteSetter
*<li>@name shortValue
*<li>@opType SET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type short
*<li>@description Sets short value
*<li>@exception com.selmedor.xl.dataobj.ColumnNotFound if the column name is not recognized
*-->
*/
	public void setShort(java.lang.String columnName, short val) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name stringValue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type String
*<li>@description Returns a string value not modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the string column is not transferable
*-->
*/
	public java.lang.String getString(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name currentStringValue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type String
*<li>@description Returns a string value modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the string column is not transferable
*-->
*/
	public java.lang.String getCurrentString(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteSetter
*<li>@name StringValue
*<li>@opType SET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type String
*<li>@description Sets string value
*<li>@exception com.selmedor.xl.dataobj.ColumnNotFound if the column name is not recognized
*-->
*/
	public void setString(java.lang.String columnName, java.lang.String val) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name StringValue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type String
*<li>@description Returns string value not modified by any edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnNotFound if the column name is not recognized
*-->
*/
	public java.lang.String getSqlText(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name StringValue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type String
*<li>@description Returns string value modifed by any edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnNotFound if the column name is not recognized
*-->
*/
	public java.lang.String getCurrentSqlText(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name time
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type time
*<li>@description Returns a time value not modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the time column is not transferable
*-->
*/
	public java.sql.Time getTime(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name timevalue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type time
*<li>@description Returns a time value modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the time column is not transferable
*-->
*/
	public java.sql.Time getCurrentTime(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteSetter
*<li>@name modifiedTime
*<li>@opType SET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type time
*<li>@description Sets time value
*<li>@exception com.selmedor.xl.dataobj.ColumnNotFound if the column name is not recognized
*-->
*/
	public void setTime(java.lang.String columnName, java.sql.Time val) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name timestamp
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type timestamp
*<li>@description Returns a time stamp value not modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the timestamp column is not transferable
*-->
*/
	public java.sql.Timestamp getTimestamp(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name timestampValue
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type timestamp
*<li>@description Returns a time stamp value modified by any uncommitted edits.
*<li>@exception com.selmedor.xl.dataobj.ColumnUnacquirable if the value of the timestamp column is not transferable
*-->
*/
	public java.sql.Timestamp getCurrentTimestamp(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteSetter
*<li>@name modifiedTimestamp
*<li>@opType SET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type timestamp
*<li>@description Sets timestamp array value
*<li>@exception com.selmedor.xl.dataobj.ColumnNotFound if the column name is not recognized
*-->
*/
	public void setTimestamp(java.lang.String columnName, java.sql.Timestamp val) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name isNull
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type NULL
*<li>@description Returns true if the column contains no information, that is if the column is non-existent
* or if the value was explicitly set to null. 
* Otherwise returns false.
*<li>@exception com.selmedor.xl.dataobj.ColumnNotFound if the column name is not recognized
*-->
*/
	public boolean isNull(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name isCurrentNull
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type NULL
*<li>@description Returns true if the column contains no information, that is if the column is non-existent
* or if the value was explicitly set to null. 
* Otherwise returns false.
*<li>@exception com.selmedor.xl.dataobj.ColumnNotFound if the column name is not recognized
*-->
*/
	public boolean isCurrentlyNull(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteSetter
*<li>@name null
*<li>@opType SET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type null
*<li>@description Sets null
*<li>@exception com.selmedor.xl.dataobj.ColumnNotFound if the column name is not recognized
*-->
*/
	public void setNull(java.lang.String columnName, boolean val) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name dataTypeconstant
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type int
*<li>@description Returns one of the constants prefixed with DATATYPE in this class that corresponds to the 
* intrinsic type of the named column. (see com.selmedor.xl.dataobj.tcDataGroup )
*<li>@exception com.selmedor.xl.dataobj.ColumnNotFound if the column name is not recognized
*-->
*/
	public int getDataType(java.lang.String columnName) throws RemoteException;
/**
*<!-- 
* <li>@remoteGetter
*<li>@name columnPresent
*<li>@opType GET
*<li>@property REQUIRED
*<li>@link columnName
*<li>@applicableLoader Object and XML
*<li>@applicableExporter Object and XML
*<li>@type boolean
*<li>@description Indicates whether or not the entity contains a column with the passed name.
*-->
*/
	public boolean hasColumn(java.lang.String columnName) throws RemoteException;
	/**
	 * Errors collected by this object, and separately the rejections.
	 */
	public tcError[] getErrors() throws RemoteException;
	public tcError[] getRejections() throws RemoteException;
	/**
	 * The boolean result reports whether the save succeeded. Call getErrors for the details.
	 */
	public boolean save() throws RemoteException;
	public boolean delete() throws RemoteException;
	/**
	 * These three flags report which SQL operation a save would perform.
	 */
	public boolean isInserting() throws RemoteException;
	public boolean isUpdating() throws RemoteException;
	public boolean isDeleting() throws RemoteException;
	public boolean hasError() throws RemoteException;
	/**
	 * Replaces this object's data with the given data set.
	 */
	public void loadDataSetData(com.selmedor.xl.orb.dataaccess.tcDataSetData ds) throws RemoteException;
	/**
	 * Returns the current data set for transfer to the caller.
	 */
	public com.selmedor.xl.orb.dataaccess.tcDataSetData extractDataSetData() throws RemoteException;
	public void setSourceSystem(java.lang.String sourceSys) throws RemoteException;
	public java.lang.String getSourceSystem() throws RemoteException;
	/**
	 * These checks can be consulted before save() or delete().
	 */
	public boolean okayToInsert() throws RemoteException;
	public boolean okayToUpdate() throws RemoteException;
	public boolean okayToDelete() throws RemoteException;
	public int getSqlOperation() throws RemoteException;
}
