package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/*
    Methods for manipulating tcObject data bean.
*/

public interface tcObject extends tcTableDataObjectIntf
{
	/**
	 * Remote view of a table-row data bean. Each typed accessor takes a column name.
	 */
	public void Object_initialize(String sTableName, String sKeyName, byte abData[]) throws RemoteException;

	public void setTableName(String sTableName) throws RemoteException;

	public String getTableName() throws RemoteException;

	public void setKeyName(String sKeyName) throws RemoteException;

	public String getKeyName() throws RemoteException;

	/**
	 * Plain getX methods and getCurrentX methods form parallel pairs for each type, and isNull
	 * pairs with isCurrentlyNull in the same way.
	 */
	public void initialize(String s, byte abyte0[]) throws RemoteException;

	public boolean getBoolean(String s) throws RemoteException;

	public boolean getCurrentBoolean(String s) throws RemoteException;

	public void setBoolean(String s, boolean flag) throws RemoteException;

	public byte getByte(String s) throws RemoteException;

	public byte getCurrentByte(String s) throws RemoteException;

	public void setByte(String s, byte byte0) throws RemoteException;

	public byte[] getByteArray(String s) throws RemoteException;

	public byte[] getCurrentByteArray(String s) throws RemoteException;

	public void setByteArray(String s, byte abyte0[]) throws RemoteException;

	public Date getDate(String s) throws RemoteException;

	public Date getCurrentDate(String s) throws RemoteException;

	public void setDate(String s, Date date) throws RemoteException;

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

	public void setShort(String s, short word0) throws RemoteException;

	public String getString(String s) throws RemoteException;

	public String getCurrentString(String s) throws RemoteException;

	public void setString(String s, String s1) throws RemoteException;

	public String getSqlText(String s) throws RemoteException;

	public String getCurrentSqlText(String s) throws RemoteException;

	public Time getTime(String s) throws RemoteException;

	public Time getCurrentTime(String s) throws RemoteException;

	public void setTime(String s, Time time) throws RemoteException;

	public Timestamp getTimestamp(String s) throws RemoteException;

	public Timestamp getCurrentTimestamp(String s) throws RemoteException;

	public void setTimestamp(String s, Timestamp timestamp) throws RemoteException;

	public boolean isNull(String s) throws RemoteException;

	public boolean isCurrentlyNull(String s) throws RemoteException;

	/**
	 * Sets or clears the null state of the named column.
	 */
	public void setNull(String s, boolean flag) throws RemoteException;

	public int getDataType(String s) throws RemoteException;

	public boolean hasColumn(String s) throws RemoteException;

	public tcError[] getErrors()
		throws RemoteException;

	public tcError[] getRejections()
		throws RemoteException;

	/**
	 * save and delete report their outcome as a boolean. getErrors and getRejections return the
	 * details when the result is false.
	 */
	public boolean save()
		throws RemoteException;

	public boolean delete()
		throws RemoteException;

	public boolean isInserting()
		throws RemoteException;

	public boolean isUpdating()
		throws RemoteException;

	public boolean isDeleting()
		throws RemoteException;

	public boolean hasError()
		throws RemoteException;

	/**
	 * loadDataSetData and extractDataSetData move the bean's state to and from a tcDataSetData.
	 */
	public void loadDataSetData(tcDataSetData tcdatasetdata)
		throws RemoteException;

	public tcDataSetData extractDataSetData()
		throws RemoteException;

	public void setSourceSystem(String s)
		throws RemoteException;

	public String getSourceSystem()
		throws RemoteException;

	/**
	 * The okayTo methods are the checks for insert, update and delete, matching isInserting,
	 * isUpdating and isDeleting.
	 */
	public boolean okayToInsert()
		throws RemoteException;

	public boolean okayToUpdate()
		throws RemoteException;

	public boolean okayToDelete()
		throws RemoteException;

	public int getSqlOperation()
		throws RemoteException;
}
