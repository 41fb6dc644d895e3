/*
 * Remote interface, created through tcWINHome.create, for reading and writing named fields of a
 * record by Java type and for running save and delete on it. Every method throws RemoteException,
 * so each call may cross the network and may fail in transport. Most field types come as a group
 * of three keyed by field name: getX, getCurrentX and setX. The bean keeps state between calls, so
 * the table name, key name, source system and loaded data affect the calls that follow.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface tcWIN extends tcTableDataObjectIntf {

    /**
     * The table and key names are plain string properties, each with a matching setter and getter.
     */
    public void setTableName(String tablename) throws RemoteException;

    public String getTableName() throws RemoteException;

    public void setKeyName(String keyname) throws RemoteException;

    public String getKeyName() throws RemoteException;

    /**
     * Takes a window name plus the data set as raw bytes, a second way to load state besides
     * loadDataSetData, which takes a tcDataSetData object.
     */
    public void initialize(String windowName, byte[] dataSet)
            throws RemoteException;

    /**
     * getX and getCurrentX have the same signature here; the implementing bean decides which value
     * each one returns.
     */
    public boolean getBoolean(String fieldName) throws RemoteException;

    public boolean getCurrentBoolean(String fieldName) throws RemoteException;

    public void setBoolean(String fieldName, boolean value)
            throws RemoteException;

    public byte getByte(String fieldName) throws RemoteException;

    public byte getCurrentByte(String fieldName) throws RemoteException;

    public void setByte(String fieldName, byte value) throws RemoteException;

    public byte[] getByteArray(String fieldName) throws RemoteException;

    public byte[] getCurrentByteArray(String fieldName) throws RemoteException;

    public void setByteArray(String fieldName, byte[] value)
            throws RemoteException;

    public Date getDate(String fieldName) throws RemoteException;

    public Date getCurrentDate(String fieldName) throws RemoteException;

    public void setDate(String fieldName, Date value) throws RemoteException;

    public double getDouble(String fieldName) throws RemoteException;

    public double getCurrentDouble(String fieldName) throws RemoteException;

    public void setDouble(String fieldName, double value) throws RemoteException;

    public float getFloat(String fieldName) throws RemoteException;

    public float getCurrentFloat(String fieldName) throws RemoteException;

    public void setFloat(String fieldName, float value) throws RemoteException;

    public int getInt(String fieldName) throws RemoteException;

    public int getCurrentInt(String fieldName) throws RemoteException;

    public void setInt(String fieldName, int value) throws RemoteException;

    public long getLong(String fieldName) throws RemoteException;

    public long getCurrentLong(String fieldName) throws RemoteException;

    public void setLong(String fieldName, long value) throws RemoteException;

    public short getShort(String fieldName) throws RemoteException;

    public short getCurrentShort(String fieldName) throws RemoteException;

    public void setShort(String fieldName, short value) throws RemoteException;

    public String getString(String fieldName) throws RemoteException;

    public String getCurrentString(String fieldName) throws RemoteException;

    public void setString(String fieldName, String value) throws RemoteException;

    /**
     * SQL text can only be read here: unlike the other types there is no setSqlText.
     */
    public String getSqlText(String fieldName) throws RemoteException;

    public String getCurrentSqlText(String fieldName) throws RemoteException;

    public Time getTime(String fieldName) throws RemoteException;

    public Time getCurrentTime(String fieldName) throws RemoteException;

    public void setTime(String fieldName, Time value) throws RemoteException;

    public Timestamp getTimestamp(String fieldName) throws RemoteException;

    public Timestamp getCurrentTimestamp(String fieldName)
            throws RemoteException;

    public void setTimestamp(String fieldName, Timestamp value)
            throws RemoteException;

    /**
     * Null state is kept per field apart from the typed values, with the same plain and Current
     * pair as the getters; setNull takes a boolean flag instead of a value.
     */
    public boolean isNull(String fieldName) throws RemoteException;

    public boolean isCurrentlyNull(String fieldName) throws RemoteException;

    public void setNull(String fieldName, boolean isNull) throws RemoteException;

    /**
     * Returns the field's type as an int code; the interface declares no constants for reading it.
     */
    public int getDataType(String fieldName) throws RemoteException;

    /**
     * Lets a caller check a name before calling the typed accessors with it.
     */
    public boolean hasColumn(String fieldName) throws RemoteException;

    /**
     * Errors and rejections come back as separate tcError arrays, alongside hasError as a boolean
     * check.
     */
    public tcError[] getErrors() throws RemoteException;

    public tcError[] getRejections() throws RemoteException;

    /**
     * save and delete report their outcome as a boolean, while transport failures surface as
     * RemoteException.
     */
    public boolean save() throws RemoteException;

    public boolean delete() throws RemoteException;

    /**
     * These state checks and the okayTo checks below take no arguments, so they read state the
     * bean holds between calls.
     */
    public boolean isInserting() throws RemoteException;

    public boolean isUpdating() throws RemoteException;

    public boolean isDeleting() throws RemoteException;

    public boolean hasError() throws RemoteException;

    /**
     * Load and extract move the whole state as one tcDataSetData, in place of many per-field
     * remote calls.
     */
    public void loadDataSetData(tcDataSetData data) throws RemoteException;

    public tcDataSetData extractDataSetData() throws RemoteException;

    /**
     * Source system is one more string property kept on the bean.
     */
    public void setSourceSystem(String sourceSystem) throws RemoteException;

    public String getSourceSystem() throws RemoteException;

    public boolean okayToInsert() throws RemoteException;

    public boolean okayToUpdate() throws RemoteException;

    public boolean okayToDelete() throws RemoteException;

    /**
     * Returns the pending operation as an int code, again with no constants declared in this
     * interface.
     */
    public int getSqlOperation() throws RemoteException;

}
