/*
 * Declares the remote operations of the tcTSA bean. A client gets an instance from
 * tcTSAHome.create once tcTSAUtil.getHome has found the home. Columns are addressed by name, with
 * a getX, getCurrentX and setX trio for each value type, plus null queries and a null setter.
 * Every method declares RemoteException, so any call can fail in transit and callers must handle
 * that checked exception. Beyond column access it covers table and key names, save and delete,
 * error and rejection lists, bulk transfer through tcDataSetData, and per-operation checks.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface tcTSA
    extends tcTableDataObjectIntf
{

    /**
     * Takes the key value as a String together with a row-version byte array. By contrast,
     * initialize takes a table name and a byte-array key.
     */
    public abstract void TSA_initialize(String keyValue, byte rowVersion[])
        throws RemoteException;
	public abstract void setTableName(String tableName)
        throws RemoteException;

    public abstract String getTableName()
        throws RemoteException;

    public abstract void setKeyName(String pkColumn)
        throws RemoteException;

    public abstract String getKeyName()
        throws RemoteException;

    public abstract void initialize(String tableName, byte[] pk)
       throws RemoteException;
    
    /**
     * Each value type below repeats this pattern of two getters and one setter, all keyed by the
     * column name.
     */
    public abstract boolean getBoolean(String columnName)
        throws RemoteException;

    public abstract boolean getCurrentBoolean(String columnName)
        throws RemoteException;

    public abstract void setBoolean(String columnName, boolean data)
        throws RemoteException;

    public abstract byte getByte(String columnName)
        throws RemoteException;

    public abstract byte getCurrentByte(String columnName)
        throws RemoteException;

    public abstract void setByte(String columnName, byte data)
        throws RemoteException;

    /**
     * The array variants follow the same trio but pass whole byte arrays rather than a single
     * primitive.
     */
    public abstract byte[] getByteArray(String columnName)
        throws RemoteException;

    public abstract byte[] getCurrentByteArray(String columnName)
        throws RemoteException;

    public abstract void setByteArray(String columnName, byte data[])
        throws RemoteException;

    /**
     * Date, Time and Timestamp here are the java.sql types imported above, not java.util.Date.
     */
    public abstract Date getDate(String columnName)
        throws RemoteException;

    public abstract Date getCurrentDate(String columnName)
        throws RemoteException;

    public abstract void setDate(String columnName, Date data)
        throws RemoteException;

    public abstract double getDouble(String columnName)
        throws RemoteException;

    public abstract double getCurrentDouble(String columnName)
        throws RemoteException;

    public abstract void setDouble(String columnName, double data)
        throws RemoteException;

    public abstract float getFloat(String columnName)
        throws RemoteException;

    public abstract float getCurrentFloat(String columnName)
        throws RemoteException;

    public abstract void setFloat(String columnName, float data)
        throws RemoteException;

    public abstract int getInt(String columnName)
        throws RemoteException;

    public abstract int getCurrentInt(String columnName)
        throws RemoteException;

    public abstract void setInt(String columnName, int data)
        throws RemoteException;

    public abstract long getLong(String columnName)
        throws RemoteException;

    public abstract long getCurrentLong(String columnName)
        throws RemoteException;

    public abstract void setLong(String columnName, long data)
        throws RemoteException;

    public abstract short getShort(String columnName)
        throws RemoteException;

    public abstract short getCurrentShort(String columnName)
        throws RemoteException;

    public abstract void setShort(String columnName, short data)
        throws RemoteException;

    public abstract String getString(String columnName)
        throws RemoteException;

    public abstract String getCurrentString(String columnName)
        throws RemoteException;

    public abstract void setString(String columnName, String data)
        throws RemoteException;

    /**
     * The SQL-text pair returns String like getString, but no matching setter is declared.
     */
    public abstract String getSqlText(String columnName)
        throws RemoteException;

    public abstract String getCurrentSqlText(String columnName)
        throws RemoteException;

    public abstract Time getTime(String columnName)
        throws RemoteException;

    public abstract Time getCurrentTime(String columnName)
        throws RemoteException;

    public abstract void setTime(String columnName, Time data)
        throws RemoteException;

    public abstract Timestamp getTimestamp(String columnName)
        throws RemoteException;

    public abstract Timestamp getCurrentTimestamp(String columnName)
        throws RemoteException;

    public abstract void setTimestamp(String columnName, Timestamp data)
        throws RemoteException;

    /**
     * Primitive getters such as getInt have no way to return null, so null state is queried
     * separately through this pair.
     */
    public abstract boolean isNull(String columnName)
        throws RemoteException;

    public abstract boolean isCurrentlyNull(String columnName)
        throws RemoteException;

    /**
     * Takes an explicit flag, so false is as valid an argument as true.
     */
    public abstract void setNull(String columnName, boolean nullFlag)
        throws RemoteException;

    /**
     * Reports the column type as a plain int code.
     */
    public abstract int getDataType(String columnName)
        throws RemoteException;

    public abstract boolean hasColumn(String columnName)
        throws RemoteException;

    /**
     * Errors and rejections are both returned as tcError arrays.
     */
    public abstract tcError[] getErrors()
        throws RemoteException;

    public abstract tcError[] getRejections()
        throws RemoteException;

    /**
     * save and delete report their outcome as a boolean. Apart from RemoteException, they declare
     * no checked exception.
     */
    public abstract boolean save()
        throws RemoteException;

    public abstract boolean delete()
        throws RemoteException;

    public abstract boolean isInserting()
        throws RemoteException;

    public abstract boolean isUpdating()
        throws RemoteException;

    public abstract boolean isDeleting()
        throws RemoteException;

    public abstract boolean hasError()
        throws RemoteException;

    /**
     * loadDataSetData and extractDataSetData pass a whole tcDataSetData in one remote call,
     * instead of one call per column accessor.
     */
    public abstract void loadDataSetData(tcDataSetData dataSetData)
        throws RemoteException;

    public abstract tcDataSetData extractDataSetData()
        throws RemoteException;

    public abstract void setSourceSystem(String source)
	        throws RemoteException;
    
	public abstract String getSourceSystem()
	        throws RemoteException;

    /**
     * There is one boolean check each for insert, update and delete, next to getSqlOperation,
     * which reports the operation as an int.
     */
    public abstract boolean okayToInsert()
        throws RemoteException;

    public abstract boolean okayToUpdate()
        throws RemoteException;

    public abstract boolean okayToDelete()
        throws RemoteException;

    public abstract int getSqlOperation()
        throws RemoteException;
}
