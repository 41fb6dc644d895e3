/*
 * Declares the remote contract for one tcPKH row object, which clients obtain from
 * tcPKHHome.create. Besides the single-key initialize, PKH_initialize binds a row with three keys,
 * two of which are named as tcPKG keys. Typed accessors take a column name and come as get,
 * getCurrent and set triples, and the null state is handled through isNull, isCurrentlyNull and
 * setNull. Changes are written by save or removed by delete, and getErrors and getRejections
 * report problems. Every method declares RemoteException, so each call can fail in transport.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;

public interface tcPKH extends tcTableDataObjectIntf {
	/**
	 * Variant of initialize taking the row's own key plus parentPkgKey and childPkgKey, with the
	 * same rowVersion array as initialize.
	 */
	public void PKH_initialize(String pkhKey, String parentPkgKey, String childPkgKey, byte[] rowVersion) throws RemoteException;

	/**
	 * Table and key names are carried by the object through these setters and getters rather than
	 * being fixed by the interface.
	 */
	public void setTableName(String tableName) throws RemoteException;
    
	public String getTableName() throws RemoteException;
    
	public void setKeyName(String keyName) throws RemoteException;
    
	public String getKeyName() throws RemoteException;
    
	public void initialize(String key, byte[] rowVersion) throws RemoteException;

	/**
	 * A primitive getter like this one cannot return null, so call isNull or isCurrentlyNull first
	 * when a column may hold no value.
	 */
	public boolean getBoolean(String columnName) throws RemoteException;

	public boolean getCurrentBoolean(String columnName) throws RemoteException;

	public void setBoolean(String columnName, boolean value) throws RemoteException;

	public byte getByte(String columnName) throws RemoteException;

	public byte getCurrentByte(String columnName) throws RemoteException;

	public void setByte(String columnName, byte value) throws RemoteException;

	public byte[] getByteArray(String columnName) throws RemoteException;

	public byte[] getCurrentByteArray(String columnName) throws RemoteException;

	public void setByteArray(String columnName, byte[] value) throws RemoteException;

	public java.sql.Date getDate(String columnName) throws RemoteException;

	public java.sql.Date getCurrentDate(String columnName) throws RemoteException;

	public void setDate(String columnName, java.sql.Date value) throws RemoteException;

	public double getDouble(String columnName) throws RemoteException;

	public double getCurrentDouble(String columnName) throws RemoteException;

	public void setDouble(String columnName, double value) throws RemoteException;

	public float getFloat(String columnName) throws RemoteException;

	public float getCurrentFloat(String columnName) throws RemoteException;

	public void setFloat(String columnName, float value) throws RemoteException;

	public int getInt(String columnName) throws RemoteException;

	public int getCurrentInt(String columnName) throws RemoteException;

	public void setInt(String columnName, int value) throws RemoteException;

	public long getLong(String columnName) throws RemoteException;

	public long getCurrentLong(String columnName) throws RemoteException;

	public void setLong(String columnName, long value) throws RemoteException;

	public short getShort(String columnName) throws RemoteException;

	public short getCurrentShort(String columnName) throws RemoteException;

	public void setShort(String columnName, short value) throws RemoteException;

	public String getString(String columnName) throws RemoteException;

	public String getCurrentString(String columnName) throws RemoteException;

	public void setString(String columnName, String value) throws RemoteException;

	/**
	 * SQL text has only get and getCurrent forms; this interface declares no setter for it.
	 */
	public String getSqlText(String columnName) throws RemoteException;

	public String getCurrentSqlText(String columnName) throws RemoteException;

	public java.sql.Time getTime(String columnName) throws RemoteException;

	public java.sql.Time getCurrentTime(String columnName) throws RemoteException;

	public void setTime(String columnName, java.sql.Time value) throws RemoteException;

	public java.sql.Timestamp getTimestamp(String columnName) throws RemoteException;

	public java.sql.Timestamp getCurrentTimestamp(String columnName) throws RemoteException;

	public void setTimestamp(String columnName, java.sql.Timestamp value) throws RemoteException;

	public boolean isNull(String columnName) throws RemoteException;

	public boolean isCurrentlyNull(String columnName) throws RemoteException;

	public void setNull(String columnName, boolean isNull) throws RemoteException;

	public int getDataType(String columnName) throws RemoteException;

	/**
	 * Lets a caller check a column name before using the typed accessors, since they all take
	 * names as unchecked strings.
	 */
	public boolean hasColumn(String columnName) throws RemoteException;

	public tcError[] getErrors() throws RemoteException;

	public tcError[] getRejections() throws RemoteException;

	/**
	 * save and delete report only a boolean; getErrors, getRejections and hasError are the
	 * accessors for error detail.
	 */
	public boolean save() throws RemoteException;

	public boolean delete() throws RemoteException;

	public boolean isInserting() throws RemoteException;

	public boolean isUpdating() throws RemoteException;

	public boolean isDeleting() throws RemoteException;

	public boolean hasError() throws RemoteException;

	/**
	 * loadDataSetData and extractDataSetData move a whole tcDataSetData in one remote call each,
	 * while the typed accessors need one call per column.
	 */
	public void loadDataSetData(tcDataSetData dataSetData) throws RemoteException;

	public tcDataSetData extractDataSetData() throws RemoteException;

	public void setSourceSystem(String sourceSystem) throws RemoteException;

	public String getSourceSystem() throws RemoteException;

	/**
	 * okayToInsert, okayToUpdate and okayToDelete pair with isInserting, isUpdating and
	 * isDeleting, with one boolean check for each kind of write.
	 */
	public boolean okayToInsert() throws RemoteException;

	public boolean okayToUpdate() throws RemoteException;

	public boolean okayToDelete() throws RemoteException;
    
	/**
	 * Returns the operation as a plain int code, so callers must compare it against int codes.
	 */
	public int getSqlOperation() throws RemoteException;

}
