package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote view of a tcSVP table row. The get methods read the stored value of a named column, the
 * getCurrent methods read the current value, and the set methods change a column by name. The
 * interface also covers null flags, errors and rejections, save and delete, dataset transfer and
 * the source system. Every call can fail with RemoteException.
 */
public interface tcSVP extends tcTableDataObjectIntf {
	/**
	 * @throws RemoteException
	 */
	public void SVP_initialize(String keyValue, byte rowVersion[]) throws RemoteException;

	/**
	 * @param tableName
	 * @throws RemoteException
	 */
	public void setTableName(String tableName) throws RemoteException;

	/**
	 * @return java.lang.String
	 * @throws RemoteException
	 */
	public String getTableName() throws RemoteException;

	/**
	 * @param newKeyName
	 *            java.lang.String
	 * @throws RemoteException
	 */
	public void setKeyName(String newKeyName) throws RemoteException;

	/**
	 * @return java.lang.String
	 * @throws RemoteException
	 */
	public String getKeyName() throws RemoteException;

	/**
	 * @param keyValue
	 * @throws RemoteException
	 */
	public void initialize(String keyValue, byte rowVersion[]) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return boolean
	 * @throws RemoteException
	 */
	public boolean getBoolean(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return boolean
	 * @throws RemoteException
	 */
	public boolean getCurrentBoolean(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @param value
	 *            boolean
	 * @throws RemoteException
	 */
	public void setBoolean(String columnName, boolean value)
			throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return byte
	 * @throws RemoteException
	 */
	public byte getByte(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return byte
	 * @throws RemoteException
	 */
	public byte getCurrentByte(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @param value
	 *            byte
	 * @throws RemoteException
	 */
	public void setByte(String columnName, byte value) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return byte[]
	 * @throws RemoteException
	 */
	public byte[] getByteArray(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return byte[]
	 * @throws RemoteException
	 */
	public byte[] getCurrentByteArray(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @param value
	 *            byte[]
	 * @throws RemoteException
	 */
	public void setByteArray(String columnName, byte value[])
			throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return java.sql.Date
	 * @throws RemoteException
	 */
	public Date getDate(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return java.sql.Date
	 * @throws RemoteException
	 */
	public Date getCurrentDate(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @param value
	 *            java.sql.Date
	 * @throws RemoteException
	 */
	public void setDate(String columnName, java.sql.Date value)
			throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return double
	 * @throws RemoteException
	 */
	public double getDouble(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return double
	 * @throws RemoteException
	 */
	public double getCurrentDouble(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @param value
	 *            double
	 * @throws RemoteException
	 */
	public void setDouble(String columnName, double value)
			throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return float
	 * @throws RemoteException
	 */
	public float getFloat(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return float
	 * @throws RemoteException
	 */
	public float getCurrentFloat(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @param value
	 *            float
	 * @throws RemoteException
	 */
	public void setFloat(String columnName, float value) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return int
	 * @throws RemoteException
	 */
	public int getInt(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return int
	 * @throws RemoteException
	 */
	public int getCurrentInt(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @param value
	 *            int
	 * @throws RemoteException
	 */
	public void setInt(String columnName, int value) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return long
	 * @throws RemoteException
	 */
	public long getLong(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return long
	 * @throws RemoteException
	 */
	public long getCurrentLong(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @param value
	 *            long
	 * @throws RemoteException
	 */
	public void setLong(String columnName, long value) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return short
	 * @throws RemoteException
	 */
	public short getShort(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return short
	 * @throws RemoteException
	 */
	public short getCurrentShort(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @param value
	 *            short
	 * @throws RemoteException
	 */
	public void setShort(String columnName, short value) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return java.lang.String
	 * @throws RemoteException
	 */
	public String getString(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return java.lang.String
	 * @throws RemoteException
	 */
	public String getCurrentString(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @param value
	 *            java.lang.String
	 * @throws RemoteException
	 */
	public void setString(String columnName, String value)
			throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return java.lang.String
	 * @throws RemoteException
	 */
	public String getSqlText(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return java.lang.String
	 * @throws RemoteException
	 */
	public String getCurrentSqlText(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return java.sql.Time
	 * @throws RemoteException
	 */
	public Time getTime(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return java.sql.Time
	 * @throws RemoteException
	 */
	public Time getCurrentTime(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @param value
	 *            java.sql.Time
	 * @throws RemoteException
	 */
	public void setTime(String columnName, java.sql.Time value)
			throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return java.sql.Timestamp
	 * @throws RemoteException
	 */
	public Timestamp getTimestamp(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return java.sql.Timestamp
	 * @throws RemoteException
	 */
	public Timestamp getCurrentTimestamp(String columnName)
			throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @param value
	 *            java.sql.Timestamp
	 * @throws RemoteException
	 */
	public void setTimestamp(String columnName, java.sql.Timestamp value)
			throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return boolean
	 * @throws RemoteException
	 */
	public boolean isNull(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return boolean
	 * @throws RemoteException
	 */
	public boolean isCurrentlyNull(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @param isNull
	 *            boolean
	 * @throws RemoteException
	 */
	public void setNull(String columnName, boolean isNull)
			throws RemoteException;

	/**
	 * @param columnName
	 *            java.lang.String
	 * @return int
	 * @throws RemoteException
	 */
	public int getDataType(String columnName) throws RemoteException;

	/**
	 * @param columnName
	 * @return boolean
	 * @throws RemoteException
	 */
	public boolean hasColumn(String columnName) throws RemoteException;

	/**
	 * @return com.selmedor.xl.orb.dataaccess.tcError[]
	 * @throws RemoteException
	 */
	public tcError[] getErrors() throws RemoteException;

	/**
	 * @return com.selmedor.xl.orb.dataaccess.tcError[]
	 * @throws RemoteException
	 */
	public tcError[] getRejections() throws RemoteException;

	/**
	 * @return boolean
	 * @throws RemoteException
	 */
	public boolean save() throws RemoteException;

	/**
	 * @return boolean
	 * @throws RemoteException
	 */
	public boolean delete() throws RemoteException;

	/**
	 * @return boolean
	 * @throws RemoteException
	 */
	public boolean isInserting() throws RemoteException;

	/**
	 * @return boolean
	 * @throws RemoteException
	 */
	public boolean isUpdating() throws RemoteException;

	/**
	 * @return boolean
	 * @throws RemoteException
	 */
	public boolean isDeleting() throws RemoteException;

	/**
	 * @return boolean
	 * @throws RemoteException
	 */
	public boolean hasError() throws RemoteException;

	/**
	 * @param dataSetData
	 *            com.selmedor.xl.orb.dataaccess.tcDataSetData
	 * @throws RemoteException
	 */
	public void loadDataSetData(tcDataSetData dataSetData)
			throws RemoteException;

	/**
	 * @return com.selmedor.xl.orb.dataaccess.tcDataSetData
	 * @throws RemoteException
	 */
	public tcDataSetData extractDataSetData() throws RemoteException;

	/**
	 * @param sourceSystem
	 *            java.lang.String
	 * @throws RemoteException
	 */
	public void setSourceSystem(String sourceSystem) throws RemoteException;

	/**
	 * @return java.lang.String
	 * @throws RemoteException
	 */
	public String getSourceSystem() throws RemoteException;

	/**
	 * @return boolean
	 * @throws RemoteException
	 */
	public boolean okayToInsert() throws RemoteException;

	/**
	 * @return boolean
	 * @throws RemoteException
	 */
	public boolean okayToUpdate() throws RemoteException;

	/**
	 * @return boolean
	 * @throws RemoteException
	 */
	public boolean okayToDelete() throws RemoteException;

	/**
	 * @return int
	 * @throws RemoteException
	 */
	public int getSqlOperation() throws RemoteException;
}
