/*
 * Declares the remote contract for a row object keyed by several columns: setKeyNames and
 * LinkDataObj_initialize take arrays of key names and values, and the remaining members match
 * tcPOL one for one, covering typed column access by name, save, delete and status queries.
 * tcPOPHome.create returns this type, and tcPOPUtil.getHome looks that home up under ejb/tcPOP.
 * Every method declares RemoteException, so callers must handle it on each call, simple getters
 * included.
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
 * Extends tcLinkDataObjectIntf, as tcPRF does, rather than the tcTableDataObjectIntf that tcPOL
 * extends.
 */
public interface tcPOP extends tcLinkDataObjectIntf { 
	/**
	 * String keyNames[] is the C-style array declaration and has the same type as String[].
	 */
	void setKeyNames( String keyNames[] ) throws RemoteException;	

	/**
	 * Parallels initialize below, with an array of key values in place of the single key string.
	 */
	void LinkDataObj_initialize(String keyValues[], byte[] rowVersion) throws RemoteException; 
	
	void setTableName( String tableName ) throws RemoteException;

	String getTableName() throws RemoteException;

	/**
	 * The single-key setKeyName and initialize are declared next to setKeyNames and
	 * LinkDataObj_initialize, so both key styles are on the same object.
	 */
	void setKeyName( String keyName ) throws RemoteException;

	String getKeyName() throws RemoteException;
	

	 
	void initialize(String key, byte[] rowVersion) throws RemoteException;

	/**
	 * Each of the twelve value types, boolean through Timestamp, has a get, getCurrent and set
	 * triple keyed by column name, and get and getCurrent share parameter and return type.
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
	 * Date, Time and Timestamp are the java.sql types from the imports.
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
	 * SqlText can be read in both forms but has no setter, unlike every value type around it.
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
	 * isCurrentlyNull mirrors the getCurrent naming, and setNull takes the null flag as an
	 * explicit boolean.
	 */
	boolean isCurrentlyNull(String columnName) throws RemoteException;
	
	void setNull(String columnName, boolean isNull) throws RemoteException;
	
	int getDataType(String columnName) throws RemoteException;
	
	boolean hasColumn(String columnName) throws RemoteException;
	
	/**
	 * The brackets after the parameter list make the return type tcError[], matching
	 * getRejections.
	 */
	tcError getErrors()[] throws RemoteException;
	
	tcError[] getRejections() throws RemoteException;
	
	/**
	 * Beyond RemoteException, save and delete report only through their boolean results, unchecked
	 * exceptions or the status methods that follow.
	 */
	boolean save() throws RemoteException;
	
	boolean delete() throws RemoteException;
	
	boolean isInserting() throws RemoteException;
	
	boolean isUpdating() throws RemoteException;
	
	boolean isDeleting() throws RemoteException;
	
	boolean hasError() throws RemoteException;
	
	/**
	 * loadDataSetData and extractDataSetData take and return the same tcDataSetData type, as an in
	 * and out pair.
	 */
	void loadDataSetData(tcDataSetData dataSetData) throws RemoteException;
	
	tcDataSetData extractDataSetData() throws RemoteException;
	
	// Data Syncronization Utilities
	void setSourceSystem(String sourceSystem) throws RemoteException;
	
	String getSourceSystem() throws RemoteException;
	
	/**
	 * okayToInsert, okayToUpdate and okayToDelete pair by name with isInserting, isUpdating and
	 * isDeleting.
	 */
	boolean okayToInsert() throws RemoteException;
	
	boolean okayToUpdate() throws RemoteException;
	
	boolean okayToDelete() throws RemoteException;
	
	/**
	 * The operation is an int code whose values are not listed in this interface.
	 */
	int getSqlOperation() throws RemoteException;

}
