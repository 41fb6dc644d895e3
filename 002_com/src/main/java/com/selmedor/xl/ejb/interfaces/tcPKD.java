package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;

/**
 * Remote EJB component interface over one table row; every call can throw RemoteException, so each
 * getter or setter is a network round trip.
 */
public interface tcPKD extends tcTableDataObjectIntf {
	/**
	 * Sets table, key and org name plus a byte stream in one call; the plain initialize below
	 * takes only a string and bytes.
	 */
	public void PKD_initialize(String tableName, String keyName, String orgName, byte[] stream) throws RemoteException;

	public void setTableName(String s) throws RemoteException;
    
	public String getTableName() throws RemoteException;
    
	public void setKeyName (String s) throws RemoteException;
    
	public String getKeyName() throws RemoteException;
    
	/**
	 * Takes a string and a byte stream; the shown code does not say what either holds.
	 */
	public void initialize(String s, byte[] b) throws RemoteException;

	public boolean getBoolean(String s) throws RemoteException;

	/**
	 * The Current variants are paired with each plain getter, so callers can read two states of
	 * the same column; keep both when adding a type.
	 */
	public boolean getCurrentBoolean(String s) throws RemoteException;

	public void setBoolean(String s, boolean b) throws RemoteException;

	public byte getByte(String s) throws RemoteException;

	public byte getCurrentByte(String s) throws RemoteException;

	public void setByte(String s, byte b) throws RemoteException;

	public byte[] getByteArray(String s) throws RemoteException;

	public byte[] getCurrentByteArray(String s) throws RemoteException;

	public void setByteArray(String s, byte[] b) throws RemoteException;

	public java.sql.Date getDate(String s) throws RemoteException;

	public java.sql.Date getCurrentDate(String s) throws RemoteException;

	public void setDate(String s, java.sql.Date date) throws RemoteException;

	public double getDouble(String s) throws RemoteException;

	public double getCurrentDouble(String s) throws RemoteException;

	public void setDouble(String s, double d) throws RemoteException;

	public float getFloat(String s) throws RemoteException;

	public float getCurrentFloat(String s) throws RemoteException;

	public void setFloat(String s, float f) throws RemoteException;

	public int getInt(String s) throws RemoteException;

	public int getCurrentInt(String s) throws RemoteException;

	public void setInt(String s, int i) throws RemoteException;

	public long getLong(String s) throws RemoteException;

	public long getCurrentLong(String s) throws RemoteException;

	public void setLong(String s, long l) throws RemoteException;

	public short getShort(String s) throws RemoteException;

	public short getCurrentShort(String s) throws RemoteException;

	public void setShort(String s, short i) throws RemoteException;

	public String getString(String s) throws RemoteException;

	public String getCurrentString(String s) throws RemoteException;

	public void setString(String s, String string) throws RemoteException;

	/**
	 * Returns text keyed by column name, alongside getString; no setter exists for it.
	 */
	public String getSqlText(String s) throws RemoteException;

	public String getCurrentSqlText(String s) throws RemoteException;

	public java.sql.Time getTime(String s) throws RemoteException;

	public java.sql.Time getCurrentTime(String s) throws RemoteException;

	public void setTime(String s, java.sql.Time time) throws RemoteException;

	public java.sql.Timestamp getTimestamp(String s) throws RemoteException;

	public java.sql.Timestamp getCurrentTimestamp(String s) throws RemoteException;

	public void setTimestamp(String s, java.sql.Timestamp timestamp) throws RemoteException;

	/**
	 * Pairs with isCurrentlyNull the same way the Current getters pair with the plain ones.
	 */
	public boolean isNull(String s) throws RemoteException;

	public boolean isCurrentlyNull(String s) throws RemoteException;

	/**
	 * Null state is set by a flag rather than by passing null to a typed setter.
	 */
	public void setNull(String s, boolean b) throws RemoteException;

	public int getDataType(String s) throws RemoteException;

	public boolean hasColumn(String s) throws RemoteException;

	public tcError[] getErrors() throws RemoteException;

	public tcError[] getRejections() throws RemoteException;

	/**
	 * Returns a boolean outcome; getErrors and getRejections are the place to look when it is
	 * false.
	 */
	public boolean save() throws RemoteException;

	public boolean delete() throws RemoteException;

	public boolean isInserting() throws RemoteException;

	public boolean isUpdating() throws RemoteException;

	public boolean isDeleting() throws RemoteException;

	public boolean hasError() throws RemoteException;

	/**
	 * loadDataSetData and extractDataSetData move row data in bulk as a tcDataSetData instead of
	 * column by column.
	 */
	public void loadDataSetData(tcDataSetData iData) throws RemoteException;

	public tcDataSetData extractDataSetData() throws RemoteException;

	public void setSourceSystem(String s) throws RemoteException;

	public String getSourceSystem() throws RemoteException;

	/**
	 * The okayTo checks are separate from save and delete, so callers can test an operation
	 * without running it.
	 */
	public boolean okayToInsert() throws RemoteException;

	public boolean okayToUpdate() throws RemoteException;

	public boolean okayToDelete() throws RemoteException;
    
	/**
	 * Returned as an int code; the mapping of values to operations is not defined here.
	 */
	public int getSqlOperation() throws RemoteException;

}
