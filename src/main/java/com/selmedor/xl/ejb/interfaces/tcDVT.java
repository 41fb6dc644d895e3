/*
 * Declares the remote contract for a link data object. It has the same by-name typed accessors,
 * null handling, save, delete, error and tcDataSetData methods as tcDOB, but it extends
 * tcLinkDataObjectIntf. It adds setKeyNames and LinkDataObj_initialize, which take String arrays,
 * beside the single-key setKeyName and initialize. Every method throws RemoteException, and
 * instances come from tcDVTHome.create.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface tcDVT extends tcLinkDataObjectIntf {

	/**
	 * This is the array counterpart of setKeyName further down; both forms stay declared, so a
	 * caller can use either.
	 */
	public void setKeyNames(String keyNames[]) throws RemoteException;

	/**
	 * Takes an array of key values with the same row version byte array that the single-key
	 * initialize takes.
	 */
	public void LinkDataObj_initialize(String keyValues[], byte rowVersion[])
			throws RemoteException;

	public void setTableName(String tableName) throws RemoteException;

	public String getTableName() throws RemoteException;

	public void setKeyName(String keyName) throws RemoteException;

	public String getKeyName() throws RemoteException;

	public void initialize(String key, byte rowVersion[]) throws RemoteException;

	/**
	 * As in tcDOB, each type has getX and getCurrentX keyed by column name. Every type except SQL
	 * text also has a setX.
	 */
	public boolean getBoolean(String columnName) throws RemoteException;

	public boolean getCurrentBoolean(String columnName) throws RemoteException;

	public void setBoolean(String columnName, boolean value)
			throws RemoteException;

	public byte getByte(String columnName) throws RemoteException;

	public byte getCurrentByte(String columnName) throws RemoteException;

	public void setByte(String columnName, byte value) throws RemoteException;

	public byte[] getByteArray(String columnName) throws RemoteException;

	public byte[] getCurrentByteArray(String columnName) throws RemoteException;

	public void setByteArray(String columnName, byte value[])
			throws RemoteException;

	public Date getDate(String columnName) throws RemoteException;

	public Date getCurrentDate(String columnName) throws RemoteException;

	public void setDate(String columnName, Date value) throws RemoteException;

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
	 * getSqlText and getCurrentSqlText have no matching setter.
	 */
	public String getSqlText(String columnName) throws RemoteException;

	public String getCurrentSqlText(String columnName) throws RemoteException;

	public Time getTime(String columnName) throws RemoteException;

	public Time getCurrentTime(String columnName) throws RemoteException;

	public void setTime(String columnName, Time value) throws RemoteException;

	public Timestamp getTimestamp(String columnName) throws RemoteException;

	public Timestamp getCurrentTimestamp(String columnName)
			throws RemoteException;

	public void setTimestamp(String columnName, Timestamp value)
			throws RemoteException;

	/**
	 * isNull, isCurrentlyNull and setNull carry null state apart from the typed getters, whose
	 * primitive results cannot themselves be null.
	 */
	public boolean isNull(String columnName) throws RemoteException;

	public boolean isCurrentlyNull(String columnName) throws RemoteException;

	public void setNull(String columnName, boolean isNull)
			throws RemoteException;

	/**
	 * getDataType returns an int code, and hasColumn answers whether a name exists at all.
	 */
	public int getDataType(String columnName) throws RemoteException;

	public boolean hasColumn(String columnName) throws RemoteException;

	public tcError[] getErrors() throws RemoteException;

	public tcError[] getRejections() throws RemoteException;

	/**
	 * save and delete return booleans; error details need further calls to getErrors and
	 * getRejections, which both return tcError arrays.
	 */
	public boolean save() throws RemoteException;

	public boolean delete() throws RemoteException;

	public boolean isInserting() throws RemoteException;

	public boolean isUpdating() throws RemoteException;

	public boolean isDeleting() throws RemoteException;

	public boolean hasError() throws RemoteException;

	/**
	 * The tcDataSetData pair loads or extracts many values in a single remote call rather than one
	 * per column.
	 */
	public void loadDataSetData(tcDataSetData dataSetData)
			throws RemoteException;

	public tcDataSetData extractDataSetData()
			throws RemoteException;

	public void setSourceSystem(String sourceSystem) throws RemoteException;

	public String getSourceSystem() throws RemoteException;

	public boolean okayToInsert() throws RemoteException;

	public boolean okayToUpdate() throws RemoteException;

	public boolean okayToDelete() throws RemoteException;

	/**
	 * Unlike the boolean isInserting, isUpdating and isDeleting, getSqlOperation reports the
	 * operation as one int.
	 */
	public int getSqlOperation() throws RemoteException;
}
