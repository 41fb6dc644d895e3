/*
 * Declares the remote contract for a table data object whose columns are read and written by
 * column name. Each supported Java type has a getX and a getCurrentX accessor. Every type except
 * SQL text also has a setX. Beside these sit key and table naming, row initialization, null flags,
 * save and delete, error inspection, bulk transfer through tcDataSetData, and operation checks.
 * Every method throws RemoteException, and instances come from tcDOBHome.create.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface tcDOB extends tcTableDataObjectIntf {

	public void setTableName(String tableName) throws RemoteException;

	public String getTableName() throws RemoteException;

	public void setKeyName(String keyName) throws RemoteException;

	public String getKeyName() throws RemoteException;

	/**
	 * Takes a single key string plus a row version byte array; tcDVT declares a multi-key form,
	 * LinkDataObj_initialize, next to this one.
	 */
	public void initialize(String key, byte rowVersion[]) throws RemoteException;

	/**
	 * Accessors come in pairs keyed by column name, getX and getCurrentX, and the pattern repeats
	 * for byte, byte array, date, double, float, int, long, short, string, time and timestamp.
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
	 * SQL text has only these two getters and no setter, unlike every other typed accessor here.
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
	 * Primitive getters such as getInt cannot return null, so a null column has to be told apart
	 * from a zero or false through isNull or isCurrentlyNull rather than through the value.
	 */
	public boolean isNull(String columnName) throws RemoteException;

	public boolean isCurrentlyNull(String columnName) throws RemoteException;

	/**
	 * The explicit flag lets one call either mark a column null or clear that mark.
	 */
	public void setNull(String columnName, boolean isNull)
			throws RemoteException;

	/**
	 * The type comes back as an int code; hasColumn answers separately whether the name exists.
	 */
	public int getDataType(String columnName) throws RemoteException;

	public boolean hasColumn(String columnName) throws RemoteException;

	public tcError[] getErrors() throws RemoteException;

	public tcError[] getRejections() throws RemoteException;

	/**
	 * save and delete report only a boolean; the tcError arrays from getErrors and getRejections
	 * are separate calls.
	 */
	public boolean save() throws RemoteException;

	public boolean delete() throws RemoteException;

	public boolean isInserting() throws RemoteException;

	public boolean isUpdating() throws RemoteException;

	public boolean isDeleting() throws RemoteException;

	public boolean hasError() throws RemoteException;

	/**
	 * load takes a whole tcDataSetData and extract returns one, so many values cross the remote
	 * boundary in one call instead of one call per column.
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
	 * Unlike the boolean isInserting, isUpdating and isDeleting, this reports the operation as a
	 * single int code.
	 */
	public int getSqlOperation() throws RemoteException;
}
