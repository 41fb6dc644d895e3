/*
 * Declares the remote contract for a row object with a single key: callers read and write values
 * by column name through typed methods, then write or remove the row with save and delete.
 * tcPOLHome.create returns this type, and tcPOLUtil.getHome looks that home up under ejb/tcPOL, so
 * one path for a client is util, then home, then create, then these methods. Every method here
 * declares RemoteException, so callers must handle it on each call, plain getters included.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Extends tcTableDataObjectIntf, whose members also belong to this contract; tcPOP and tcPRF
 * extend tcLinkDataObjectIntf instead.
 */
public interface tcPOL extends tcTableDataObjectIntf { 

	void setTableName( String tableName ) throws RemoteException;

	String getTableName() throws RemoteException;

	/**
	 * The table and key are named through plain string setters, so a wrong name is not caught by
	 * the compiler.
	 */
	void setKeyName( String keyName ) throws RemoteException;

	String getKeyName() throws RemoteException;
	

	 
	/**
	 * Takes one key string and a byte array row version, unlike LinkDataObj_initialize on tcPOP
	 * and tcPRF, which takes an array of key values.
	 */
	void initialize(String key, byte[] rowVersion) throws RemoteException;

	/**
	 * Twelve value types, boolean through Timestamp, each come as a get, getCurrent and set triple
	 * keyed by column name; get and getCurrent take the same parameter and return the same type,
	 * and differ only in name.
	 */
	boolean getBoolean(String columnName) throws RemoteException;
	
	boolean getCurrentBoolean(String columnName) throws RemoteException;
	
	void setBoolean(String columnName, boolean value) throws RemoteException;
	
	byte getByte(String columnName) throws RemoteException;
	
	byte getCurrentByte(String columnName) throws RemoteException;
	
	void setByte(String columnName, byte value) throws RemoteException;
	
	byte[] getByteArray(String columnName) throws RemoteException;
	
	byte[] getCurrentByteArray(String columnName) throws RemoteException; 
	
	void setByteArray(String columnName, byte[] value) throws RemoteException; 
	
	/**
	 * Date, Time and Timestamp are the java.sql types from the imports, not java.util.Date.
	 */
	Date getDate(String columnName) throws RemoteException; 
	
	Date getCurrentDate(String columnName) throws RemoteException; 
	
	void setDate(String columnName, Date value) throws RemoteException; 
	
	double getDouble(String columnName) throws RemoteException;
	
	double getCurrentDouble(String columnName) throws RemoteException;
	
	void setDouble(String columnName, double value) throws RemoteException;
	
	float getFloat(String columnName) throws RemoteException; 
	
	float getCurrentFloat(String columnName) throws RemoteException;
	
	void setFloat(String columnName, float value) throws RemoteException;
	
	int getInt(String columnName) throws RemoteException;
	
	int getCurrentInt(String columnName) throws RemoteException;
	
	void setInt(String columnName, int value) throws RemoteException;
	
	long getLong(String columnName) throws RemoteException;
	
	long getCurrentLong(String columnName) throws RemoteException;
	
	void setLong(String columnName, long value) throws RemoteException;
	
	short getShort(String columnName) throws RemoteException;
	
	short getCurrentShort(String columnName) throws RemoteException;
	
	void setShort(String columnName, short value) throws RemoteException;
	
	String getString(String columnName) throws RemoteException;
	
	String getCurrentString(String columnName) throws RemoteException;
	
	void setString(String columnName, String value) throws RemoteException;
	
	/**
	 * SqlText has only the get and getCurrent forms; no setSqlText is declared, unlike the value
	 * types around it.
	 */
	String getSqlText(String columnName) throws RemoteException;
	
	String getCurrentSqlText(String columnName) throws RemoteException;
	
	Time getTime(String columnName) throws RemoteException;
	
	Time getCurrentTime(String columnName) throws RemoteException;
	
	void setTime(String columnName, Time value) throws RemoteException;
	
	Timestamp getTimestamp(String columnName) throws RemoteException;
	
	Timestamp getCurrentTimestamp(String columnName) throws RemoteException;
	
	void setTimestamp(String columnName, Timestamp value) throws RemoteException;
	
	// Column Attributes
	boolean isNull(String columnName) throws RemoteException;
	
	/**
	 * isNull and isCurrentlyNull follow the same get and getCurrent naming, and setNull takes an
	 * explicit boolean rather than only marking a column null.
	 */
	boolean isCurrentlyNull(String columnName) throws RemoteException;
	
	void setNull(String columnName, boolean isNull) throws RemoteException;
	
	/**
	 * The data type comes back as an int code whose values are not defined in this interface.
	 */
	int getDataType(String columnName) throws RemoteException;
	
	boolean hasColumn(String columnName) throws RemoteException;
	
	/**
	 * Brackets after the parameter list are legal Java and make the return type tcError[], the
	 * same type getRejections returns.
	 */
	tcError getErrors()[] throws RemoteException;
	
	tcError[] getRejections() throws RemoteException;
	
	/**
	 * save and delete declare no checked exception besides RemoteException, so any other outcome
	 * reaches the caller only through the boolean result, an unchecked exception or the query
	 * methods below.
	 */
	boolean save() throws RemoteException;
	
	boolean delete() throws RemoteException;
	
	boolean isInserting() throws RemoteException;
	
	boolean isUpdating() throws RemoteException;
	
	boolean isDeleting() throws RemoteException;
	
	boolean hasError() throws RemoteException;
	
	/**
	 * loadDataSetData takes a tcDataSetData and extractDataSetData returns one, so the two form an
	 * in and out pair over the same type.
	 */
	void loadDataSetData(tcDataSetData dataSetData) throws RemoteException;
	
	tcDataSetData extractDataSetData() throws RemoteException;
	
	// Data Syncronization Utilities
	void setSourceSystem(String sourceSystem) throws RemoteException;
	
	String getSourceSystem() throws RemoteException;
	
	/**
	 * okayToInsert, okayToUpdate and okayToDelete line up by name with isInserting, isUpdating and
	 * isDeleting declared above.
	 */
	boolean okayToInsert() throws RemoteException;
	
	boolean okayToUpdate() throws RemoteException;
	
	boolean okayToDelete() throws RemoteException;
	
	/**
	 * The operation comes back as an int code, not an enum, so callers compare against codes
	 * defined elsewhere.
	 */
	int getSqlOperation() throws RemoteException;

}
