/*
 * Declares the remote interface of the tcRGP bean, which reads and writes named fields through
 * typed accessors, saves or deletes itself, reports errors and rejections, and moves its contents
 * in and out as tcDataSetData. Clients get an instance from tcRGPHome.create(), after finding that
 * home through tcRGPUtil.getHome(), which looks it up under ejb/tcRGP and caches the narrowed
 * reference. Every method declares java.rmi.RemoteException, so any call may fail for transport
 * reasons, and callers must handle that apart from any false result.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

/**
 * Extending tcLinkDataObjectIntf means an implementation must meet that interface's contract as
 * well as the methods declared here.
 */
public interface tcRGP extends tcLinkDataObjectIntf
{
    /**
     * Takes several field names at once, unlike setKeyName below, which takes a single name.
     */
    public void setKeyNames(java.lang.String[] in_sFieldNames) throws java.rmi.RemoteException;

    /**
     * Takes a name array and a byte array together, so an implementation has to match them up.
     */
    public void LinkDataObj_initialize(java.lang.String[] in_sFieldNames, byte[] in_iSQLType) throws java.rmi.RemoteException;

    public void setTableName(java.lang.String in_sTableName) throws java.rmi.RemoteException;

    public java.lang.String getTableName() throws java.rmi.RemoteException;

    public void setKeyName(java.lang.String in_sKeyName) throws java.rmi.RemoteException;

    public java.lang.String getKeyName() throws java.rmi.RemoteException;

    /**
     * Pairs a table name with a byte array, unlike setTableName, which takes the name alone.
     */
    public void initialize(java.lang.String in_sTableName, byte[] in_iKeyType) throws java.rmi.RemoteException;

    /**
     * From here through the timestamp accessors, each value type has a get, a getCurrent and a set
     * method, all keyed by a field name string.
     */
    public boolean getBoolean(java.lang.String in_strField) throws java.rmi.RemoteException;

    public boolean getCurrentBoolean(java.lang.String in_strField) throws java.rmi.RemoteException;

    public void setBoolean(java.lang.String in_strField, boolean newVal) throws java.rmi.RemoteException;

    public byte getByte(java.lang.String in_strField) throws java.rmi.RemoteException;

    public byte getCurrentByte(java.lang.String in_strField) throws java.rmi.RemoteException;

    public void setByte(java.lang.String in_strField, byte newVal) throws java.rmi.RemoteException;

    /**
     * Through a remote stub the array is serialized, so changes the caller makes to the returned
     * array reach the bean only if passed back through setByteArray.
     */
    public byte[] getByteArray(java.lang.String in_strField) throws java.rmi.RemoteException;

    public byte[] getCurrentByteArray(java.lang.String in_strField) throws java.rmi.RemoteException;

    public void setByteArray(java.lang.String in_strField, byte[] newVal) throws java.rmi.RemoteException;

    /**
     * Date, time and timestamp fields use the java.sql types, not java.util.Date.
     */
    public java.sql.Date getDate(java.lang.String in_strField) throws java.rmi.RemoteException;

    public java.sql.Date getCurrentDate(java.lang.String in_strField) throws java.rmi.RemoteException;

    public void setDate(java.lang.String in_strField, java.sql.Date newVal) throws java.rmi.RemoteException;

    public double getDouble(java.lang.String in_strField) throws java.rmi.RemoteException;

    public double getCurrentDouble(java.lang.String in_strField) throws java.rmi.RemoteException;

    public void setDouble(java.lang.String in_strField, double newVal) throws java.rmi.RemoteException;

    public float getFloat(java.lang.String in_strField) throws java.rmi.RemoteException;

    public float getCurrentFloat(java.lang.String in_strField) throws java.rmi.RemoteException;

    public void setFloat(java.lang.String in_strField, float newVal) throws java.rmi.RemoteException;

    public int getInt(java.lang.String in_strField) throws java.rmi.RemoteException;

    public int getCurrentInt(java.lang.String in_strField) throws java.rmi.RemoteException;

    public void setInt(java.lang.String in_strField, int newVal) throws java.rmi.RemoteException;

    public long getLong(java.lang.String in_strField) throws java.rmi.RemoteException;

    public long getCurrentLong(java.lang.String in_strField) throws java.rmi.RemoteException;

    public void setLong(java.lang.String in_strField, long newVal) throws java.rmi.RemoteException;

    public short getShort(java.lang.String in_strField) throws java.rmi.RemoteException;

    public short getCurrentShort(java.lang.String in_strField) throws java.rmi.RemoteException;

    public void setShort(java.lang.String in_strField, short newVal) throws java.rmi.RemoteException;

    public java.lang.String getString(java.lang.String in_strField) throws java.rmi.RemoteException;

    public java.lang.String getCurrentString(java.lang.String in_strField) throws java.rmi.RemoteException;

    public void setString(java.lang.String in_strField, java.lang.String newVal) throws java.rmi.RemoteException;

    /**
     * SQL text can only be read; no matching setter is declared.
     */
    public java.lang.String getSqlText(java.lang.String in_strField) throws java.rmi.RemoteException;

    public java.lang.String getCurrentSqlText(java.lang.String in_strField) throws java.rmi.RemoteException;

    public java.sql.Time getTime(java.lang.String in_strField) throws java.rmi.RemoteException;

    public java.sql.Time getCurrentTime(java.lang.String in_strField) throws java.rmi.RemoteException;

    public void setTime(java.lang.String in_strField, java.sql.Time newVal) throws java.rmi.RemoteException;

    public java.sql.Timestamp getTimestamp(java.lang.String in_strField) throws java.rmi.RemoteException;

    public java.sql.Timestamp getCurrentTimestamp(java.lang.String in_strField) throws java.rmi.RemoteException;

    public void setTimestamp(java.lang.String in_strField, java.sql.Timestamp newVal) throws java.rmi.RemoteException;

    /**
     * setNull takes a boolean, so a field can be marked null or not null through the same call.
     */
    public boolean isNull(java.lang.String in_strField) throws java.rmi.RemoteException;

    public boolean isCurrentlyNull(java.lang.String in_strField) throws java.rmi.RemoteException;

    public void setNull(java.lang.String in_strField, boolean newVal) throws java.rmi.RemoteException;

    /**
     * The type comes back as a bare int, so its meaning depends on the implementation's own codes.
     */
    public int getDataType(java.lang.String in_strField) throws java.rmi.RemoteException;

    public boolean hasColumn(java.lang.String in_strColumnName) throws java.rmi.RemoteException;

    /**
     * Errors and rejections come back as separate tcError arrays.
     */
    public tcError[] getErrors() throws java.rmi.RemoteException;

    public tcError[] getRejections() throws java.rmi.RemoteException;

    /**
     * Success is reported as a boolean, apart from the RemoteException every method may throw.
     */
    public boolean save() throws java.rmi.RemoteException;

    public boolean delete() throws java.rmi.RemoteException;

    /**
     * These three flags and getSqlOperation let a caller ask which kind of write the object is set
     * for.
     */
    public boolean isInserting() throws java.rmi.RemoteException;

    public boolean isUpdating() throws java.rmi.RemoteException;

    public boolean isDeleting() throws java.rmi.RemoteException;

    public boolean hasError() throws java.rmi.RemoteException;

    /**
     * When called over RMI, tcDataSetData must be Serializable or a remote type for the call to
     * work.
     */
    public void loadDataSetData(tcDataSetData in_tcDataSetData) throws java.rmi.RemoteException;

    public tcDataSetData extractDataSetData() throws java.rmi.RemoteException;

    public void setSourceSystem(java.lang.String in_strSourceSystem) throws java.rmi.RemoteException;

    public java.lang.String getSourceSystem() throws java.rmi.RemoteException;

    /**
     * These checks return booleans and take no arguments, so they judge the object's own state.
     */
    public boolean okayToInsert() throws java.rmi.RemoteException;

    public boolean okayToUpdate() throws java.rmi.RemoteException;

    public boolean okayToDelete() throws java.rmi.RemoteException;

    public int getSqlOperation() throws java.rmi.RemoteException;
}
