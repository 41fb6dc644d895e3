/*
 * Declares the remote interface for a row named by one or more keys. setKeyNames and
 * LinkDataObj_initialize take arrays of key names and values, and the single-key setKeyName and
 * initialize sit alongside them. Columns are read and written by name through typed methods, and
 * the row is ended with save or delete, whose result is a boolean plus tcError arrays. Every
 * method throws RemoteException, and these members add to those inherited from
 * tcLinkDataObjectIntf.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Unlike tcRUE, this interface has no sequence methods and no RUE_initialize.
 */
public interface tcRUG extends tcLinkDataObjectIntf {

    /**
     * Both array methods let several key names or key values be passed in one call, while the row
     * version stays a single byte array.
     */
    public void setKeyNames(String keyName[]) throws RemoteException;
    public void LinkDataObj_initialize(String keyValues[], byte rowVersion[]) throws RemoteException;
    /**
     * The single-key forms are declared as well, so an implementation has to accept both key
     * styles. The interface does not fix which style a caller uses.
     */
    public void setTableName(String tableName) throws RemoteException;
    public String getTableName() throws RemoteException;
    public void setKeyName(String keyName) throws RemoteException;
    public String getKeyName() throws RemoteException;
    public void initialize(String keyValue, byte rowVersion[]) throws RemoteException;
    /**
     * Each supported value type has a get, a getCurrent and a set method, all selected only by
     * column name, so a wrong name shows up only at run time. hasColumn can check a name
     * beforehand.
     */
    public boolean getBoolean(String columnName) throws RemoteException;
    public boolean getCurrentBoolean(String columnName) throws RemoteException;
    public void setBoolean(String columnName, boolean value) throws RemoteException;
    public byte getByte(String columnName) throws RemoteException;
    public byte getCurrentByte(String columnName) throws RemoteException;
    public void setByte(String columnName, byte value) throws RemoteException;
    public byte[] getByteArray(String columnName) throws RemoteException;
    public byte[] getCurrentByteArray(String columnName) throws RemoteException;
    public void setByteArray(String columnName, byte value[]) throws RemoteException;
    /**
     * These methods take and return the java.sql date and time types, not java.util.Date.
     */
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
     * The interface declares no setter to go with the two SqlText getters.
     */
    public String getSqlText(String columnName) throws RemoteException;
    public String getCurrentSqlText(String columnName) throws RemoteException;
    public Time getTime(String columnName) throws RemoteException;
    public Time getCurrentTime(String columnName) throws RemoteException;
    public void setTime(String columnName, Time value) throws RemoteException;
    public Timestamp getTimestamp(String columnName) throws RemoteException;
    public Timestamp getCurrentTimestamp(String columnName) throws RemoteException;
    public void setTimestamp(String columnName, Timestamp value) throws RemoteException;
    /**
     * The primitive getters cannot return null, so a null column has to be told apart from zero or
     * false through isNull or isCurrentlyNull.
     */
    public boolean isNull(String columnName) throws RemoteException;
    public boolean isCurrentlyNull(String columnName) throws RemoteException;
    public void setNull(String columnName, boolean value) throws RemoteException;
    public int getDataType(String columnName) throws RemoteException;
    public boolean hasColumn(String columnName) throws RemoteException;
    /**
     * Errors and rejections are two separate tcError arrays, kept apart from the boolean that save
     * or delete returns.
     */
    public tcError[] getErrors() throws RemoteException;
    public tcError[] getRejections() throws RemoteException;
    public boolean save() throws RemoteException;
    public boolean delete() throws RemoteException;
    /**
     * Three separate booleans report inserting, updating and deleting, and getSqlOperation further
     * down returns an int.
     */
    public boolean isInserting() throws RemoteException;
    public boolean isUpdating() throws RemoteException;
    public boolean isDeleting() throws RemoteException;
    public boolean hasError() throws RemoteException;
    /**
     * Transfers the whole state as one tcDataSetData object, as opposed to the per-column setters.
     */
    public void loadDataSetData(tcDataSetData dataSetData) throws RemoteException;
    public tcDataSetData extractDataSetData() throws RemoteException;
    public void setSourceSystem(String sourceSystem) throws RemoteException;
    public String getSourceSystem() throws RemoteException;
    public boolean okayToInsert() throws RemoteException;
    public boolean okayToUpdate() throws RemoteException;
    public boolean okayToDelete() throws RemoteException;
    public int getSqlOperation() throws RemoteException;

}
