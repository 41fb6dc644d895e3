package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote EJB view of a data object addressed by table and key name. Every call crosses a remote
 * boundary, so each method throws RemoteException.
 */
public interface tcDOB extends tcTableDataObjectIntf {

	public void setTableName(String name) throws RemoteException;

	public String getTableName() throws RemoteException;

	public void setKeyName(String name) throws RemoteException;

	public String getKeyName() throws RemoteException;

	/**
	 * Loads the object from a name and a raw byte array. The format of the bytes is defined by the
	 * implementation, not by this interface.
	 */
	public void initialize(String name, byte data[]) throws RemoteException;

	public boolean getBoolean(String name) throws RemoteException;

	/**
	 * The getX and getCurrentX pairs exist for every column type. Callers must pick deliberately
	 * between the two reads, because the interface does not say which value each one returns.
	 */
	public boolean getCurrentBoolean(String name) throws RemoteException;

	public void setBoolean(String name, boolean value)
			throws RemoteException;

	public byte getByte(String name) throws RemoteException;

	public byte getCurrentByte(String name) throws RemoteException;

	public void setByte(String name, byte value) throws RemoteException;

	public byte[] getByteArray(String name) throws RemoteException;

	public byte[] getCurrentByteArray(String name) throws RemoteException;

	public void setByteArray(String name, byte value[])
			throws RemoteException;

	public Date getDate(String name) throws RemoteException;

	public Date getCurrentDate(String name) throws RemoteException;

	public void setDate(String name, Date value) throws RemoteException;

	public double getDouble(String name) throws RemoteException;

	public double getCurrentDouble(String name) throws RemoteException;

	public void setDouble(String name, double value) throws RemoteException;

	public float getFloat(String name) throws RemoteException;

	public float getCurrentFloat(String name) throws RemoteException;

	public void setFloat(String name, float value) throws RemoteException;

	public int getInt(String name) throws RemoteException;

	public int getCurrentInt(String name) throws RemoteException;

	public void setInt(String name, int value) throws RemoteException;

	public long getLong(String name) throws RemoteException;

	public long getCurrentLong(String name) throws RemoteException;

	public void setLong(String name, long value) throws RemoteException;

	public short getShort(String name) throws RemoteException;

	public short getCurrentShort(String name) throws RemoteException;

	public void setShort(String name, short value) throws RemoteException;

	public String getString(String name) throws RemoteException;

	public String getCurrentString(String name) throws RemoteException;

	public void setString(String name, String value) throws RemoteException;

	/**
	 * Exposes a column as SQL text. There is no matching setter, so this value can be read but not
	 * assigned through this interface.
	 */
	public String getSqlText(String name) throws RemoteException;

	public String getCurrentSqlText(String name) throws RemoteException;

	public Time getTime(String name) throws RemoteException;

	public Time getCurrentTime(String name) throws RemoteException;

	public void setTime(String name, Time value) throws RemoteException;

	public Timestamp getTimestamp(String name) throws RemoteException;

	public Timestamp getCurrentTimestamp(String name)
			throws RemoteException;

	public void setTimestamp(String name, Timestamp value)
			throws RemoteException;

	/**
	 * isNull and isCurrentlyNull form the same pair as the typed getters. setNull takes a flag, so
	 * the null mark can be cleared as well as set.
	 */
	public boolean isNull(String name) throws RemoteException;

	public boolean isCurrentlyNull(String name) throws RemoteException;

	public void setNull(String name, boolean isNull)
			throws RemoteException;

	public int getDataType(String name) throws RemoteException;

	public boolean hasColumn(String name) throws RemoteException;

	public tcError[] getErrors() throws RemoteException;

	public tcError[] getRejections() throws RemoteException;

	/**
	 * save and delete return a boolean instead of throwing. Callers should check hasError,
	 * getErrors and getRejections after a false result.
	 */
	public boolean save() throws RemoteException;

	public boolean delete() throws RemoteException;

	public boolean isInserting() throws RemoteException;

	public boolean isUpdating() throws RemoteException;

	public boolean isDeleting() throws RemoteException;

	public boolean hasError() throws RemoteException;

	/**
	 * Moves the object's state in and out as tcDataSetData, so it can be passed between tiers in
	 * one call.
	 */
	public void loadDataSetData(tcDataSetData result)
			throws RemoteException;

	public tcDataSetData extractDataSetData()
			throws RemoteException;

	public void setSourceSystem(String name) throws RemoteException;

	public String getSourceSystem() throws RemoteException;

	/**
	 * The okayTo checks let a caller test whether an insert, update or delete is allowed before
	 * attempting it.
	 */
	public boolean okayToInsert() throws RemoteException;

	public boolean okayToUpdate() throws RemoteException;

	public boolean okayToDelete() throws RemoteException;

	/**
	 * Returns the pending operation as an int code. Compare it only against the constants the
	 * implementation defines.
	 */
	public int getSqlOperation() throws RemoteException;
}
