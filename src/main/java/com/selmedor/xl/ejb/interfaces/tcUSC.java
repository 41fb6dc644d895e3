/*
 * Declares the remote business interface of the tcUSC bean. A client obtains it by calling
 * tcUSCUtil.getHome(), which looks up ejb/tcUSC through JNDI and caches the home after the first
 * success, and then calling tcUSCHome.create(). Besides what tcLinkDataObjectIntf brings, it names
 * methods for key and table setup, typed per-column reads and writes, null flags, error and
 * rejection arrays, save and delete, and whole data set transfer. Each method declares
 * java.rmi.RemoteException, so even simple getters can fail across the remote link and callers
 * must handle that.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;

/**
 * Interface for the tcUSC Bean.
 *
 */
public interface tcUSC extends tcLinkDataObjectIntf {

	/**
	 * Accepts the full array of key names at once. LinkDataObj_initialize below takes such an
	 * array plus the key bytes in a single call.
	 */
	public void setKeyNames(java.lang.String[] pKeyNames)
		throws java.rmi.RemoteException;

	public void LinkDataObj_initialize(java.lang.String[] pKeyNames,
		byte[] pKeyData)
		throws java.rmi.RemoteException;

	public void setTableName(java.lang.String pTableName)
		throws java.rmi.RemoteException;

	public java.lang.String getTableName()
		throws java.rmi.RemoteException;

	public void setKeyName(java.lang.String pKeyName)
		throws java.rmi.RemoteException;

	public java.lang.String getKeyName()
		throws java.rmi.RemoteException;

	/**
	 * Binds a table name to key data passed as raw bytes. Their layout is defined by the
	 * implementing bean, not here.
	 */
	public void initialize(java.lang.String pTableName, byte[] pKeyData)
		throws java.rmi.RemoteException;

	/**
	 * Each column type from here on follows the same trio: get, getCurrent and set, all addressed
	 * by a String column name. Setters return void, so failure can only surface as an exception.
	 */
	public boolean getBoolean(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public boolean getCurrentBoolean(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public void setBoolean(java.lang.String pColumn, boolean pValue)
		throws java.rmi.RemoteException;

	public byte getByte(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public byte getCurrentByte(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public void setByte(java.lang.String pColumn, byte pValue)
		throws java.rmi.RemoteException;

	public byte[] getByteArray(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public byte[] getCurrentByteArray(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public void setByteArray(java.lang.String pColumn, byte[] pValue)
		throws java.rmi.RemoteException;

	/**
	 * The date and time accessors use java.sql.Date, java.sql.Time and java.sql.Timestamp, so
	 * plain java.util.Date values need converting first.
	 */
	public java.sql.Date getDate(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public java.sql.Date getCurrentDate(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public void setDate(java.lang.String pColumn, java.sql.Date pValue)
		throws java.rmi.RemoteException;

	public double getDouble(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public double getCurrentDouble(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public void setDouble(java.lang.String pColumn, double pValue)
		throws java.rmi.RemoteException;

	public float getFloat(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public float getCurrentFloat(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public void setFloat(java.lang.String pColumn, float pValue)
		throws java.rmi.RemoteException;

	public int getInt(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public int getCurrentInt(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public void setInt(java.lang.String pColumn, int pValue)
		throws java.rmi.RemoteException;

	public long getLong(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public long getCurrentLong(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public void setLong(java.lang.String pColumn, long pValue)
		throws java.rmi.RemoteException;

	public short getShort(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public short getCurrentShort(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public void setShort(java.lang.String pColumn, short pValue)
		throws java.rmi.RemoteException;

	public java.lang.String getString(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public java.lang.String getCurrentString(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public void setString(java.lang.String pColumn, java.lang.String pValue)
		throws java.rmi.RemoteException;

	/**
	 * SqlText is readable through get and getCurrent only. No set form is declared for it.
	 */
	public java.lang.String getSqlText(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public java.lang.String getCurrentSqlText(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public java.sql.Time getTime(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public java.sql.Time getCurrentTime(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public void setTime(java.lang.String pColumn, java.sql.Time pValue)
		throws java.rmi.RemoteException;

	public java.sql.Timestamp getTimestamp(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public java.sql.Timestamp getCurrentTimestamp(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public void setTimestamp(java.lang.String pColumn, java.sql.Timestamp pValue)
		throws java.rmi.RemoteException;

	/**
	 * Null state is kept apart from the typed accessors. setNull carries a boolean pSetToNull, so
	 * the same method is used for both values.
	 */
	public boolean isNull(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public boolean isCurrentlyNull(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public void setNull(java.lang.String pColumn, boolean pSetToNull)
		throws java.rmi.RemoteException;

	/**
	 * Reports a column's type as an int. No list of the possible values is given in this
	 * interface.
	 */
	public int getDataType(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	public boolean hasColumn(java.lang.String pColumn)
		throws java.rmi.RemoteException;

	/**
	 * Each method returns a tcError array, so all entries arrive in one remote round trip.
	 */
	public com.selmedor.xl.orb.dataaccess.tcError[] getErrors()
		throws java.rmi.RemoteException;

	public com.selmedor.xl.orb.dataaccess.tcError[] getRejections()
		throws java.rmi.RemoteException;

	/**
	 * save and delete return a boolean outcome on top of any RemoteException. Afterwards hasError,
	 * getErrors and getRejections give the detail.
	 */
	public boolean save()
		throws java.rmi.RemoteException;

	public boolean delete()
		throws java.rmi.RemoteException;

	public boolean isInserting()
		throws java.rmi.RemoteException;

	public boolean isUpdating()
		throws java.rmi.RemoteException;

	public boolean isDeleting()
		throws java.rmi.RemoteException;

	public boolean hasError()
		throws java.rmi.RemoteException;

	/**
	 * These two move an entire tcDataSetData per remote call, instead of one call per column as
	 * the accessors above require.
	 */
	public void loadDataSetData(com.selmedor.xl.orb.dataaccess.tcDataSetData pDataSetData)
		throws java.rmi.RemoteException;

	public com.selmedor.xl.orb.dataaccess.tcDataSetData extractDataSetData()
		throws java.rmi.RemoteException;

	public void setSourceSystem(java.lang.String sourceSystem)
		throws java.rmi.RemoteException;

	public java.lang.String getSourceSystem()
		throws java.rmi.RemoteException;

    /**
     * The okayTo methods return booleans for insert, update and delete, matching the isInserting,
     * isUpdating and isDeleting queries.
     */
    public boolean okayToInsert() throws java.rmi.RemoteException;

	public boolean okayToUpdate() throws java.rmi.RemoteException;

    public boolean okayToDelete() throws java.rmi.RemoteException;

	/**
	 * Gives the operation as an int code. Its values are not listed in this interface.
	 */
	public int getSqlOperation() throws java.rmi.RemoteException;
}
