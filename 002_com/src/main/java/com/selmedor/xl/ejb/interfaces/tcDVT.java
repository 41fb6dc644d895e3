package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote view of a link data object. It declares the same column accessors as tcDOB, plus support
 * for composite keys.
 */
public interface tcDVT extends tcLinkDataObjectIntf {

	/**
	 * Sets several key names at once, for links identified by more than one column.
	 */
	public void setKeyNames(String keyNames[]) throws RemoteException;

	/**
	 * The composite-key counterpart of initialize. It takes the same byte payload but an array of
	 * key names.
	 */
	public void LinkDataObj_initialize(String keyNames[], byte data[])
			throws RemoteException;

	public void setTableName(String name) throws RemoteException;

	public String getTableName() throws RemoteException;

	/**
	 * The single-key form is still declared next to setKeyNames. Which one takes effect is decided
	 * by the implementation.
	 */
	public void setKeyName(String name) throws RemoteException;

	public String getKeyName() throws RemoteException;

	public void initialize(String name, byte data[]) throws RemoteException;

	public boolean getBoolean(String name) throws RemoteException;

	/**
	 * Each getCurrentX has a plain getX partner. The interface does not say how the two reads
	 * differ, so choose carefully.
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
	 * SQL-text view of a column. It can only be read, since there is no setter for it.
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

	public boolean isNull(String name) throws RemoteException;

	/**
	 * isCurrentlyNull mirrors isNull. setNull with false clears the null mark.
	 */
	public boolean isCurrentlyNull(String name) throws RemoteException;

	public void setNull(String name, boolean isNull)
			throws RemoteException;

	public int getDataType(String name) throws RemoteException;

	public boolean hasColumn(String name) throws RemoteException;

	public tcError[] getErrors() throws RemoteException;

	public tcError[] getRejections() throws RemoteException;

	/**
	 * A false return means the operation failed. Look at getErrors and getRejections to see why.
	 */
	public boolean save() throws RemoteException;

	public boolean delete() throws RemoteException;

	public boolean isInserting() throws RemoteException;

	public boolean isUpdating() throws RemoteException;

	public boolean isDeleting() throws RemoteException;

	public boolean hasError() throws RemoteException;

	/**
	 * State moves as tcDataSetData, so a whole row crosses tiers in one remote call.
	 */
	public void loadDataSetData(tcDataSetData result)
			throws RemoteException;

	public tcDataSetData extractDataSetData()
			throws RemoteException;

	public void setSourceSystem(String name) throws RemoteException;

	public String getSourceSystem() throws RemoteException;

	/**
	 * The okayTo methods allow a permission check before calling save or delete.
	 */
	public boolean okayToInsert() throws RemoteException;

	public boolean okayToUpdate() throws RemoteException;

	public boolean okayToDelete() throws RemoteException;

	/**
	 * The pending operation is given as an int code defined by the implementation.
	 */
	public int getSqlOperation() throws RemoteException;
}
