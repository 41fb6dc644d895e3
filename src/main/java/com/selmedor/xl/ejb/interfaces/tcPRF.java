/*
 * Declares the remote contract for a row object keyed by several columns, with the same member
 * list as tcPOP: key arrays through setKeyNames and LinkDataObj_initialize, single-key setters,
 * typed column access by name, save, delete and status queries. tcPRFHome.create returns this
 * type, and that home names ejb/tcPRF as its JNDI_NAME. Every method declares RemoteException, so
 * each call, even a plain getter, needs a handler or a throws clause.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Extends tcLinkDataObjectIntf, the same parent as tcPOP, not the tcTableDataObjectIntf of tcPOL.
 */
public interface tcPRF extends tcLinkDataObjectIntf { 
	
	/**
	 * String keyNames[] uses C-style array syntax and is the same type as String[].
	 */
	void setKeyNames( String keyNames[] ) throws RemoteException;	

	/**
	 * Takes an array of key values and a byte array row version, where initialize below takes one
	 * key string.
	 */
	void LinkDataObj_initialize(String keyValues[], byte[] rowVersion) throws RemoteException;
	
	void setTableName( String tableName ) throws RemoteException;

	String getTableName() throws RemoteException;

	/**
	 * setKeyName sits beside setKeyNames, so both the single-key and array-key forms are declared
	 * on one object.
	 */
	void setKeyName( String keyName ) throws RemoteException;

	String getKeyName() throws RemoteException;
	

	 
	void initialize(String key, byte[] rowVersion) throws RemoteException;

	/**
	 * Twelve value types, boolean through Timestamp, each have get, getCurrent and set forms keyed
	 * by column name, and the two getters share parameter and return type.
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
	 * Date, Time and Timestamp are java.sql types, as the imports show.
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
	 * SqlText is read-only here: only get and getCurrent forms are declared.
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
	 * isCurrentlyNull follows the getCurrent naming, and setNull takes the flag as a boolean
	 * argument.
	 */
	boolean isCurrentlyNull(String columnName) throws RemoteException;
	
	void setNull(String columnName, boolean isNull) throws RemoteException;
	
	int getDataType(String columnName) throws RemoteException;
	
	boolean hasColumn(String columnName) throws RemoteException;
	
	/**
	 * Brackets placed after the parameter list give the return type tcError[], the same as
	 * getRejections.
	 */
	tcError getErrors()[] throws RemoteException;
	
	tcError[] getRejections() throws RemoteException;
	
	/**
	 * With only RemoteException declared, other outcomes of save and delete show through the
	 * boolean, unchecked exceptions or the status methods.
	 */
	boolean save() throws RemoteException;
	
	boolean delete() throws RemoteException;
	
	boolean isInserting() throws RemoteException;
	
	boolean isUpdating() throws RemoteException;
	
	boolean isDeleting() throws RemoteException;
	
	boolean hasError() throws RemoteException;
	
	/**
	 * loadDataSetData and extractDataSetData pass the same tcDataSetData type in and out.
	 */
	void loadDataSetData(tcDataSetData dataSetData) throws RemoteException;
	
	tcDataSetData extractDataSetData() throws RemoteException;
	
	// Data Syncronization Utilities
	void setSourceSystem(String sourceSystem) throws RemoteException;
	
	String getSourceSystem() throws RemoteException;
	
	/**
	 * The okayTo methods pair by name with isInserting, isUpdating and isDeleting.
	 */
	boolean okayToInsert() throws RemoteException;
	
	boolean okayToUpdate() throws RemoteException;
	
	boolean okayToDelete() throws RemoteException;
	
	/**
	 * Returns the operation as an int code not defined by this interface.
	 */
	int getSqlOperation() throws RemoteException;

	
	
}
