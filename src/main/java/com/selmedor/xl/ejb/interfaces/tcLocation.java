/*
 * Declares the remote contract of one location object whose values are read and written by
 * column-name strings rather than by typed properties. For twelve value types it pairs a get, a
 * getCurrent and a set method. SqlText has only the two getters, and null state has its own
 * isNull, isCurrentlyNull and setNull trio. save and delete return only a boolean, while
 * getErrors, getRejections and hasError expose tcError details on the same object. Every method
 * declares java.rmi.RemoteException, so any call can fail in transport as well as in the bean.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcBusinessObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface tcLocation extends tcBusinessObjectIntf {
	/**
	 * Takes two keys, location then site, each followed later in the list by its own row-version
	 * byte array, so both keys come before both versions.
	 */
	public void Location_initialize(java.lang.String locKey, java.lang.String sitKey, byte[] locRowVersion, byte[] sitRowVersion) throws java.rmi.RemoteException;
	public String[] getTableNames() throws java.rmi.RemoteException;
	/**
	 * Column names are plain strings, so a misspelt name passes the compiler and fails only when
	 * the call runs. The get and getCurrent forms have the same argument and return type, so the
	 * contract alone does not say which value each returns.
	 */
	public boolean getBoolean(java.lang.String columnName) throws java.rmi.RemoteException;
	public boolean getCurrentBoolean(java.lang.String columnName) throws java.rmi.RemoteException;
	public void setBoolean(java.lang.String columnName, boolean value) throws java.rmi.RemoteException;
	public byte getByte(java.lang.String columnName) throws java.rmi.RemoteException;
	public byte getCurrentByte(java.lang.String columnName) throws java.rmi.RemoteException;
	public void setByte(java.lang.String columnName, byte value) throws java.rmi.RemoteException;
	public byte[] getByteArray(java.lang.String columnName) throws java.rmi.RemoteException;
	public byte[] getCurrentByteArray(java.lang.String columnName) throws java.rmi.RemoteException;
	public void setByteArray(java.lang.String columnName, byte[] value) throws java.rmi.RemoteException;
	/**
	 * Date, Time and Timestamp here are the java.sql types imported above, so a java.util.Date
	 * must be converted first, for example with new java.sql.Date(utilDate.getTime()).
	 */
	public Date getDate(java.lang.String columnName) throws java.rmi.RemoteException;
	public Date getCurrentDate(java.lang.String columnName) throws java.rmi.RemoteException;
	public void setDate(java.lang.String columnName, Date value) throws java.rmi.RemoteException;
	public double getDouble(java.lang.String columnName) throws java.rmi.RemoteException;
	public double getCurrentDouble(java.lang.String columnName) throws java.rmi.RemoteException;
	public void setDouble(java.lang.String columnName, double value) throws java.rmi.RemoteException;
	public float getFloat(java.lang.String columnName) throws java.rmi.RemoteException;
	public float getCurrentFloat(java.lang.String columnName) throws java.rmi.RemoteException;
	public void setFloat(java.lang.String columnName, float value) throws java.rmi.RemoteException;
	public int getInt(java.lang.String columnName) throws java.rmi.RemoteException;
	public int getCurrentInt(java.lang.String columnName) throws java.rmi.RemoteException;
	public void setInt(java.lang.String columnName, int value) throws java.rmi.RemoteException;
	public long getLong(java.lang.String columnName) throws java.rmi.RemoteException;
	public long getCurrentLong(java.lang.String columnName) throws java.rmi.RemoteException;
	public void setLong(java.lang.String columnName, long value) throws java.rmi.RemoteException;
	public short getShort(java.lang.String columnName) throws java.rmi.RemoteException;
	public short getCurrentShort(java.lang.String columnName) throws java.rmi.RemoteException;
	public void setShort(java.lang.String columnName, short value) throws java.rmi.RemoteException;
	public String getString(java.lang.String columnName) throws java.rmi.RemoteException;
	public String getCurrentString(java.lang.String columnName) throws java.rmi.RemoteException;
	public void setString(java.lang.String columnName, String value) throws java.rmi.RemoteException;
	/**
	 * SqlText has two getters but no setter, so through this interface it can only be read.
	 */
	public String getSqlText(java.lang.String columnName) throws java.rmi.RemoteException;
	public String getCurrentSqlText(java.lang.String columnName) throws java.rmi.RemoteException;
	public Time getTime(java.lang.String columnName) throws java.rmi.RemoteException;
	public Time getCurrentTime(java.lang.String columnName) throws java.rmi.RemoteException;
	public void setTime(java.lang.String columnName, Time value) throws java.rmi.RemoteException;
	public Timestamp getTimestamp(java.lang.String columnName) throws java.rmi.RemoteException;
	public Timestamp getCurrentTimestamp(java.lang.String columnName) throws java.rmi.RemoteException;
	public void setTimestamp(java.lang.String columnName, Timestamp value) throws java.rmi.RemoteException;
	/**
	 * Nullness is queried apart from the typed getters, because getInt and the other primitive
	 * getters have no null to return and would hide a missing value behind 0 or false.
	 */
	public boolean isNull(java.lang.String columnName) throws java.rmi.RemoteException;
	public boolean isCurrentlyNull(java.lang.String columnName) throws java.rmi.RemoteException;
	public void setNull(java.lang.String columnName, boolean isNull) throws java.rmi.RemoteException;
	public int getDataType(java.lang.String columnName) throws java.rmi.RemoteException;
	public boolean hasColumn(java.lang.String columnName) throws java.rmi.RemoteException;
	/**
	 * Errors and rejections come back as two separate tcError arrays, so a caller checking an
	 * outcome has to read both.
	 */
	public tcError[] getErrors() throws java.rmi.RemoteException;
	public tcError[] getRejections() throws java.rmi.RemoteException;
	/**
	 * Besides RemoteException no checked exception is declared, so a failure can surface only as a
	 * false result, an unchecked exception, or state read through later calls.
	 */
	public boolean save() throws java.rmi.RemoteException;
	public boolean delete() throws java.rmi.RemoteException;
 	public boolean isInserting() throws java.rmi.RemoteException;
	public boolean isUpdating() throws java.rmi.RemoteException;
	public boolean isDeleting() throws java.rmi.RemoteException;
	public boolean hasError() throws java.rmi.RemoteException;
	/**
	 * Moves a whole tcDataSetData in a single remote call each way, where the column accessors
	 * above need one round trip per value.
	 */
	public void loadDataSetData(tcDataSetData dataSetData) throws java.rmi.RemoteException;
	public tcDataSetData extractDataSetData() throws java.rmi.RemoteException;
	public void setSourceSystem(String sourceSystem) throws java.rmi.RemoteException;
	public String getSourceSystem() throws java.rmi.RemoteException;
	/**
	 * These checks take no arguments, so whatever they decide can rest only on state already held
	 * by the object.
	 */
	public boolean okayToInsert() throws java.rmi.RemoteException;
	public boolean okayToUpdate() throws java.rmi.RemoteException;
	public boolean okayToDelete() throws java.rmi.RemoteException;
	public int getSqlOperation() throws java.rmi.RemoteException;
}
