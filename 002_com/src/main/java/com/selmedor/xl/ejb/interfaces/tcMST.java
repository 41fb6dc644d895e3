package com.selmedor.xl.ejb.interfaces;

/**
 * Remote interface of the tcMST bean. Every call crosses RMI and may throw RemoteException.
 */
public interface tcMST extends com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf {
	public void setKeyNames(java.lang.String[] keyNames)
			throws java.rmi.RemoteException;

	/**
	 * Sets up the object from several key names at once, while initialize takes a single name.
	 */
	public void LinkDataObj_initialize(java.lang.String[] names,
			byte[] data)
			throws java.rmi.RemoteException;

	public void setTableName(java.lang.String tableName)
			throws java.rmi.RemoteException;

	public java.lang.String getTableName() throws java.rmi.RemoteException;

	public void setKeyName(java.lang.String keyName)
			throws java.rmi.RemoteException;

	public java.lang.String getKeyName() throws java.rmi.RemoteException;

	public void initialize(java.lang.String name, byte[] data)
			throws java.rmi.RemoteException;

	/**
	 * Each column typically has three accessors: get, getCurrent and set. The column is named by
	 * the text argument.
	 */
	public boolean getBoolean(java.lang.String text)
			throws java.rmi.RemoteException;

	/**
	 * The getCurrent forms read a separate value from the plain get forms. The code here does not
	 * show how the two differ.
	 */
	public boolean getCurrentBoolean(java.lang.String text)
			throws java.rmi.RemoteException;

	public void setBoolean(java.lang.String text, boolean aBoolean)
			throws java.rmi.RemoteException;

	public byte getByte(java.lang.String text)
			throws java.rmi.RemoteException;

	public byte getCurrentByte(java.lang.String text)
			throws java.rmi.RemoteException;

	public void setByte(java.lang.String text, byte aByte)
			throws java.rmi.RemoteException;

	public byte[] getByteArray(java.lang.String text)
			throws java.rmi.RemoteException;

	public byte[] getCurrentByteArray(java.lang.String text)
			throws java.rmi.RemoteException;

	public void setByteArray(java.lang.String text, byte[] bytes)
			throws java.rmi.RemoteException;

	public java.sql.Date getDate(java.lang.String text)
			throws java.rmi.RemoteException;

	public java.sql.Date getCurrentDate(java.lang.String text)
			throws java.rmi.RemoteException;

	public void setDate(java.lang.String text, java.sql.Date date)
			throws java.rmi.RemoteException;

	public double getDouble(java.lang.String text)
			throws java.rmi.RemoteException;

	public double getCurrentDouble(java.lang.String text)
			throws java.rmi.RemoteException;

	public void setDouble(java.lang.String text, double aDouble)
			throws java.rmi.RemoteException;

	public float getFloat(java.lang.String text)
			throws java.rmi.RemoteException;

	public float getCurrentFloat(java.lang.String text)
			throws java.rmi.RemoteException;

	public void setFloat(java.lang.String text, float aFloat)
			throws java.rmi.RemoteException;

	public int getInt(java.lang.String text)
			throws java.rmi.RemoteException;

	public int getCurrentInt(java.lang.String text)
			throws java.rmi.RemoteException;

	public void setInt(java.lang.String text, int anInt)
			throws java.rmi.RemoteException;

	public long getLong(java.lang.String text)
			throws java.rmi.RemoteException;

	public long getCurrentLong(java.lang.String text)
			throws java.rmi.RemoteException;

	public void setLong(java.lang.String text, long aLong)
			throws java.rmi.RemoteException;

	public short getShort(java.lang.String text)
			throws java.rmi.RemoteException;

	public short getCurrentShort(java.lang.String text)
			throws java.rmi.RemoteException;

	public void setShort(java.lang.String text, short aShort)
			throws java.rmi.RemoteException;

	public java.lang.String getString(java.lang.String text)
			throws java.rmi.RemoteException;

	public java.lang.String getCurrentString(java.lang.String text)
			throws java.rmi.RemoteException;

	public void setString(java.lang.String text, java.lang.String text1)
			throws java.rmi.RemoteException;

	/**
	 * This has getSqlText and getCurrentSqlText, but no matching setter.
	 */
	public java.lang.String getSqlText(java.lang.String text)
			throws java.rmi.RemoteException;

	public java.lang.String getCurrentSqlText(java.lang.String text)
			throws java.rmi.RemoteException;

	public java.sql.Time getTime(java.lang.String text)
			throws java.rmi.RemoteException;

	public java.sql.Time getCurrentTime(java.lang.String text)
			throws java.rmi.RemoteException;

	public void setTime(java.lang.String text, java.sql.Time time)
			throws java.rmi.RemoteException;

	public java.sql.Timestamp getTimestamp(java.lang.String text)
			throws java.rmi.RemoteException;

	public java.sql.Timestamp getCurrentTimestamp(java.lang.String text)
			throws java.rmi.RemoteException;

	public void setTimestamp(java.lang.String text,
			java.sql.Timestamp timestamp)
			throws java.rmi.RemoteException;

	public boolean isNull(java.lang.String text)
			throws java.rmi.RemoteException;

	public boolean isCurrentlyNull(java.lang.String text)
			throws java.rmi.RemoteException;

	/**
	 * The flag argument marks the column as null or not null.
	 */
	public void setNull(java.lang.String text, boolean aBoolean)
			throws java.rmi.RemoteException;

	public int getDataType(java.lang.String text)
			throws java.rmi.RemoteException;

	public boolean hasColumn(java.lang.String text)
			throws java.rmi.RemoteException;

	public com.selmedor.xl.orb.dataaccess.tcError[] getErrors()
			throws java.rmi.RemoteException;

	public com.selmedor.xl.orb.dataaccess.tcError[] getRejections()
			throws java.rmi.RemoteException;

	/**
	 * Reports success as a boolean. getErrors and getRejections give the details.
	 */
	public boolean save() throws java.rmi.RemoteException;

	public boolean delete() throws java.rmi.RemoteException;

	public boolean isInserting() throws java.rmi.RemoteException;

	public boolean isUpdating() throws java.rmi.RemoteException;

	public boolean isDeleting() throws java.rmi.RemoteException;

	public boolean hasError() throws java.rmi.RemoteException;

	/**
	 * Loads from, and pulls out to, a tcDataSetData, which is the form used to carry the data
	 * between objects.
	 */
	public void loadDataSetData(
			com.selmedor.xl.orb.dataaccess.tcDataSetData dataSetData)
			throws java.rmi.RemoteException;

	public com.selmedor.xl.orb.dataaccess.tcDataSetData extractDataSetData()
			throws java.rmi.RemoteException;	

	public void setSourceSystem(java.lang.String text)
			throws java.rmi.RemoteException;

	public java.lang.String getSourceSystem()
			throws java.rmi.RemoteException;

	/**
	 * These okayTo checks appear next to save and delete. The code here does not show what each
	 * one tests.
	 */
	public boolean okayToInsert() throws java.rmi.RemoteException;

	public boolean okayToUpdate() throws java.rmi.RemoteException;

	public boolean okayToDelete() throws java.rmi.RemoteException;

	public int getSqlOperation() throws java.rmi.RemoteException;
}
