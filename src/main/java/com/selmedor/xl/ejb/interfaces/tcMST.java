/*
 * Declares the remote business interface for a record object whose column values are read and
 * written by column name. Every method declares java.rmi.RemoteException, so any call may fail in
 * transport and callers must be ready for it. For each value type there is a getX and a
 * getCurrentX read, and for every type except SQL text a setX write; save() and delete() then act
 * on the record, and getErrors() and getRejections() are available afterwards.
 */
package com.selmedor.xl.ejb.interfaces;

/**
 * Extending tcLinkDataObjectIntf lets a tcMST remote reference be passed wherever that type is
 * expected.
 */
public interface tcMST extends com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf {
	public void setKeyNames(java.lang.String[] keyNames)
			throws java.rmi.RemoteException;

	/**
	 * Array-keyed counterpart of initialize(String, byte[]), taking key values plus a rowVersion
	 * byte array; setKeyNames above likewise takes its key names as an array.
	 */
	public void LinkDataObj_initialize(java.lang.String[] keyValues,
			byte[] rowVersion)
			throws java.rmi.RemoteException;

	public void setTableName(java.lang.String tableName)
			throws java.rmi.RemoteException;

	public java.lang.String getTableName() throws java.rmi.RemoteException;

	public void setKeyName(java.lang.String keyName)
			throws java.rmi.RemoteException;

	public java.lang.String getKeyName() throws java.rmi.RemoteException;

	/**
	 * Single-key form taking one key String and a rowVersion byte array; setKeyName and getKeyName
	 * are the single-name counterparts.
	 */
	public void initialize(java.lang.String key, byte[] rowVersion)
			throws java.rmi.RemoteException;

	/**
	 * The column accessors below share one pattern: the column is named by a String, and getX and
	 * getCurrentX are two separate reads with the same return type.
	 */
	public boolean getBoolean(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public boolean getCurrentBoolean(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public void setBoolean(java.lang.String columnName, boolean value)
			throws java.rmi.RemoteException;

	public byte getByte(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public byte getCurrentByte(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public void setByte(java.lang.String columnName, byte value)
			throws java.rmi.RemoteException;

	/**
	 * Binary columns travel as byte[] in both directions, and the temporal columns further down
	 * use java.sql.Date, Time and Timestamp rather than java.util.Date.
	 */
	public byte[] getByteArray(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public byte[] getCurrentByteArray(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public void setByteArray(java.lang.String columnName, byte[] value)
			throws java.rmi.RemoteException;

	public java.sql.Date getDate(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public java.sql.Date getCurrentDate(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public void setDate(java.lang.String columnName, java.sql.Date value)
			throws java.rmi.RemoteException;

	public double getDouble(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public double getCurrentDouble(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public void setDouble(java.lang.String columnName, double value)
			throws java.rmi.RemoteException;

	public float getFloat(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public float getCurrentFloat(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public void setFloat(java.lang.String columnName, float value)
			throws java.rmi.RemoteException;

	public int getInt(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public int getCurrentInt(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public void setInt(java.lang.String columnName, int value)
			throws java.rmi.RemoteException;

	public long getLong(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public long getCurrentLong(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public void setLong(java.lang.String columnName, long value)
			throws java.rmi.RemoteException;

	public short getShort(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public short getCurrentShort(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public void setShort(java.lang.String columnName, short value)
			throws java.rmi.RemoteException;

	public java.lang.String getString(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public java.lang.String getCurrentString(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public void setString(java.lang.String columnName, java.lang.String value)
			throws java.rmi.RemoteException;

	/**
	 * SQL text can only be read through this interface: getSqlText and getCurrentSqlText have no
	 * matching setter.
	 */
	public java.lang.String getSqlText(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public java.lang.String getCurrentSqlText(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public java.sql.Time getTime(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public java.sql.Time getCurrentTime(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public void setTime(java.lang.String columnName, java.sql.Time value)
			throws java.rmi.RemoteException;

	public java.sql.Timestamp getTimestamp(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public java.sql.Timestamp getCurrentTimestamp(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public void setTimestamp(java.lang.String columnName,
			java.sql.Timestamp value)
			throws java.rmi.RemoteException;

	/**
	 * Primitive getters such as getInt cannot return null, so null state is asked for separately
	 * here; setNull takes a boolean so it can both mark and clear a null column.
	 */
	public boolean isNull(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public boolean isCurrentlyNull(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public void setNull(java.lang.String columnName, boolean isNull)
			throws java.rmi.RemoteException;

	/**
	 * getDataType reports the column type as an int code, and hasColumn lets a caller test a name
	 * before calling a typed accessor.
	 */
	public int getDataType(java.lang.String columnName)
			throws java.rmi.RemoteException;

	public boolean hasColumn(java.lang.String columnName)
			throws java.rmi.RemoteException;

	/**
	 * Problems come back as tcError arrays, kept apart as errors and rejections.
	 */
	public com.selmedor.xl.orb.dataaccess.tcError[] getErrors()
			throws java.rmi.RemoteException;

	public com.selmedor.xl.orb.dataaccess.tcError[] getRejections()
			throws java.rmi.RemoteException;

	/**
	 * save and delete each return only a boolean; any detail beyond that flag has to come from
	 * other calls such as getErrors.
	 */
	public boolean save() throws java.rmi.RemoteException;

	public boolean delete() throws java.rmi.RemoteException;

	public boolean isInserting() throws java.rmi.RemoteException;

	public boolean isUpdating() throws java.rmi.RemoteException;

	public boolean isDeleting() throws java.rmi.RemoteException;

	public boolean hasError() throws java.rmi.RemoteException;

	/**
	 * loadDataSetData and extractDataSetData move the object's data in bulk as a single
	 * tcDataSetData value, inward and outward respectively.
	 */
	public void loadDataSetData(
			com.selmedor.xl.orb.dataaccess.tcDataSetData dataSetData)
			throws java.rmi.RemoteException;

	public com.selmedor.xl.orb.dataaccess.tcDataSetData extractDataSetData()
			throws java.rmi.RemoteException;	

	public void setSourceSystem(java.lang.String sourceSystem)
			throws java.rmi.RemoteException;

	public java.lang.String getSourceSystem()
			throws java.rmi.RemoteException;

	/**
	 * okayToInsert, okayToUpdate and okayToDelete each return a boolean, and getSqlOperation
	 * returns the operation as an int code whose values this interface does not define.
	 */
	public boolean okayToInsert() throws java.rmi.RemoteException;

	public boolean okayToUpdate() throws java.rmi.RemoteException;

	public boolean okayToDelete() throws java.rmi.RemoteException;

	public int getSqlOperation() throws java.rmi.RemoteException;
}
