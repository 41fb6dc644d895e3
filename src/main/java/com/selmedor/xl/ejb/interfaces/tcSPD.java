/*
 * Declares the remote contract of the tcSPD bean on top of tcTableDataObjectIntf.
 * tcSPDHome.create() hands back this type. A caller reads and writes values by field-name string
 * through typed accessors, checks null state and column presence, calls save or delete for a
 * boolean outcome, and reads error arrays. It can also exchange a whole tcDataSetData in one call.
 * Every method declares RemoteException, so any call is a remote invocation that can fail in
 * communication as well as in the bean.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface tcSPD extends tcTableDataObjectIntf {
     /**
      * Has the same parameter list as initialize: a table name and the state as a raw byte array.
      * Neither method returns a value.
      */
     public void SPD_initialize(String TableName, byte state[])
        throws RemoteException;

    public void setTableName(String TableName) throws RemoteException;

    public String getTableName() throws RemoteException;

    public void setKeyName(String KeyName) throws RemoteException;

    public String getKeyName() throws RemoteException;

    public void initialize(String TableName, byte state[]) throws RemoteException;

    /**
     * From here to setTimestamp, each value type repeats one pattern. getX and getCurrentX take
     * only a field name and have identical signatures, and setX takes the field name and a value
     * of that type.
     */
    public boolean getBoolean(String fieldName) throws RemoteException;

    public boolean getCurrentBoolean(String fieldName) throws RemoteException;

    public void setBoolean(String fieldName, boolean data) throws RemoteException;

    public byte getByte(String fieldName) throws RemoteException;

    public byte getCurrentByte(String fieldName) throws RemoteException;

    public void setByte(String fieldName, byte data) throws RemoteException;

    public byte[] getByteArray(String fieldName) throws RemoteException;

    public byte[] getCurrentByteArray(String fieldName) throws RemoteException;

    public void setByteArray(String fieldName, byte data[]) throws RemoteException;

    /**
     * Dates, times and timestamps use the java.sql types imported above, not java.util.Date.
     */
    public Date getDate(String fieldName) throws RemoteException;

    public Date getCurrentDate(String fieldName) throws RemoteException;

    public void setDate(String fieldName, Date data) throws RemoteException;

    public double getDouble(String fieldName) throws RemoteException;

    public double getCurrentDouble(String fieldName) throws RemoteException;

    public void setDouble(String fieldName, double data) throws RemoteException;

    public float getFloat(String fieldName) throws RemoteException;

    public float getCurrentFloat(String fieldName) throws RemoteException;

    public void setFloat(String fieldName, float data) throws RemoteException;

    public int getInt(String fieldName) throws RemoteException;

    public int getCurrentInt(String fieldName) throws RemoteException;

    public void setInt(String fieldName, int data) throws RemoteException;

    public long getLong(String fieldName) throws RemoteException;

    public long getCurrentLong(String fieldName) throws RemoteException;

    public void setLong(String fieldName, long data) throws RemoteException;

    public short getShort(String fieldName) throws RemoteException;

    public short getCurrentShort(String fieldName) throws RemoteException;

    public void setShort(String fieldName, short data) throws RemoteException;

    public String getString(String fieldName) throws RemoteException;

    public String getCurrentString(String fieldName) throws RemoteException;

    public void setString(String fieldName, String data) throws RemoteException;

    /**
     * getSqlText and getCurrentSqlText have no matching setter in this interface.
     */
    public String getSqlText(String fieldName) throws RemoteException;

    public String getCurrentSqlText(String fieldName) throws RemoteException;

    public Time getTime(String fieldName) throws RemoteException;

    public Time getCurrentTime(String fieldName) throws RemoteException;

    public void setTime(String fieldName, Time data) throws RemoteException;

    public Timestamp getTimestamp(String fieldName) throws RemoteException;

    public Timestamp getCurrentTimestamp(String fieldName) throws RemoteException;

    public void setTimestamp(String fieldName, Timestamp data)
        throws RemoteException;

    /**
     * Null state has its own trio, parallel to the typed accessors. setNull takes a boolean flag
     * instead of a value.
     */
    public boolean isNull(String fieldName) throws RemoteException;

    public boolean isCurrentlyNull(String fieldName) throws RemoteException;

    public void setNull(String fieldName, boolean nullFlag) throws RemoteException;

    /**
     * Reports a field's type as an int code, not as a Class.
     */
    public int getDataType(String fieldName) throws RemoteException;

    public boolean hasColumn(String schemaName) throws RemoteException;

    /**
     * Errors and rejections come back through separate calls, each as an array of tcError.
     */
    public tcError[] getErrors() throws RemoteException;

    public tcError[] getRejections() throws RemoteException;

    /**
     * save and delete report their outcome only as a boolean. Apart from RemoteException they
     * declare no checked exception, so callers must test the return value or hasError.
     */
    public boolean save() throws RemoteException;

    public boolean delete() throws RemoteException;

    public boolean isInserting() throws RemoteException;

    public boolean isUpdating() throws RemoteException;

    public boolean isDeleting() throws RemoteException;

    public boolean hasError() throws RemoteException;

    /**
     * loadDataSetData and extractDataSetData move a whole tcDataSetData in one call, unlike the
     * per-field accessors above.
     */
    public void loadDataSetData(tcDataSetData dataSetData) throws RemoteException;

    public tcDataSetData extractDataSetData() throws RemoteException;

    public void setSourceSystem(String sourceSystem) throws RemoteException;

    public String getSourceSystem() throws RemoteException;

    /**
     * The three okayTo checks take no arguments and return boolean, like the isInserting,
     * isUpdating and isDeleting flags above.
     */
    public boolean okayToInsert() throws RemoteException;

    public boolean okayToUpdate() throws RemoteException;

    public boolean okayToDelete() throws RemoteException;

    public int getSqlOperation() throws RemoteException;
}
