package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote view of a table data object: typed column getters and setters by column name, where
 * getCurrent* sits beside get*, and save/delete with error and rejection lists.
 */
public interface tcRQZ
    extends tcTableDataObjectIntf
{

    /**
     * Initializes with the table and key names, the event fields and a serialized performer object
     * as raw bytes.
     */
    public abstract void RQZ_initialize(String tableName, String keyName, String eventCity, String eventName, String eventSql, byte performerObject[])
        throws RemoteException;

    public abstract void setTableName(String s)
        throws RemoteException;

    public abstract String getTableName()
        throws RemoteException;

    public abstract void setKeyName(String s)
        throws RemoteException;

    public abstract String getKeyName()
        throws RemoteException;

    /**
     * Two-argument initializer, inherited in shape from the table data contract.
     */
    public abstract void initialize(String s, byte abyte0[])
        throws RemoteException;

    public abstract boolean getBoolean(String s)
        throws RemoteException;

    public abstract boolean getCurrentBoolean(String s)
        throws RemoteException;

    public abstract void setBoolean(String s, boolean flag)
        throws RemoteException;

    public abstract byte getByte(String s)
        throws RemoteException;

    public abstract byte getCurrentByte(String s)
        throws RemoteException;

    public abstract void setByte(String s, byte byte0)
        throws RemoteException;

    public abstract byte[] getByteArray(String s)
        throws RemoteException;

    public abstract byte[] getCurrentByteArray(String s)
        throws RemoteException;

    public abstract void setByteArray(String s, byte abyte0[])
        throws RemoteException;

    public abstract Date getDate(String s)
        throws RemoteException;

    public abstract Date getCurrentDate(String s)
        throws RemoteException;

    public abstract void setDate(String s, Date date)
        throws RemoteException;

    public abstract double getDouble(String s)
        throws RemoteException;

    public abstract double getCurrentDouble(String s)
        throws RemoteException;

    public abstract void setDouble(String s, double d)
        throws RemoteException;

    public abstract float getFloat(String s)
        throws RemoteException;

    public abstract float getCurrentFloat(String s)
        throws RemoteException;

    public abstract void setFloat(String s, float f)
        throws RemoteException;

    public abstract int getInt(String s)
        throws RemoteException;

    public abstract int getCurrentInt(String s)
        throws RemoteException;

    public abstract void setInt(String s, int i)
        throws RemoteException;

    public abstract long getLong(String s)
        throws RemoteException;

    public abstract long getCurrentLong(String s)
        throws RemoteException;

    public abstract void setLong(String s, long l)
        throws RemoteException;

    public abstract short getShort(String s)
        throws RemoteException;

    public abstract short getCurrentShort(String s)
        throws RemoteException;

    public abstract void setShort(String s, short word0)
        throws RemoteException;

    public abstract String getString(String s)
        throws RemoteException;

    public abstract String getCurrentString(String s)
        throws RemoteException;

    public abstract void setString(String s, String s1)
        throws RemoteException;

    /**
     * Returns the column value as SQL text, keyed by column name.
     */
    public abstract String getSqlText(String theColumn)
        throws RemoteException;

    public abstract String getCurrentSqlText(String theColumn)
        throws RemoteException;

    public abstract Time getTime(String s)
        throws RemoteException;

    public abstract Time getCurrentTime(String s)
        throws RemoteException;

    public abstract void setTime(String s, Time time)
        throws RemoteException;

    public abstract Timestamp getTimestamp(String s)
        throws RemoteException;

    public abstract Timestamp getCurrentTimestamp(String s)
        throws RemoteException;

    public abstract void setTimestamp(String s, Timestamp timestamp)
        throws RemoteException;

    /**
     * isNull and isCurrentlyNull follow the same split as get* and getCurrent*.
     */
    public abstract boolean isNull(String s)
        throws RemoteException;

    public abstract boolean isCurrentlyNull(String s)
        throws RemoteException;

    public abstract void setNull(String s, boolean flag)
        throws RemoteException;

    public abstract int getDataType(String s)
        throws RemoteException;

    public abstract boolean hasColumn(String s)
        throws RemoteException;

    public abstract tcError[] getErrors()
        throws RemoteException;

    public abstract tcError[] getRejections()
        throws RemoteException;

    /**
     * A false result means the operation did not succeed; getErrors and getRejections hold the
     * reasons.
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
     * Bulk transfer of row data through tcDataSetData, in and out.
     */
    public abstract void loadDataSetData(tcDataSetData tcdatasetdata)
        throws RemoteException;

    public abstract tcDataSetData extractDataSetData()
        throws RemoteException;

    public abstract void setSourceSystem(String s)
        throws RemoteException;

    public abstract String getSourceSystem()
        throws RemoteException;

    /**
     * The okayTo* checks run before the matching insert, update or delete.
     */
    public abstract boolean okayToInsert()
        throws RemoteException;

    public abstract boolean okayToUpdate()
        throws RemoteException;

    public abstract boolean okayToDelete()
        throws RemoteException;

    /**
     * Reports the pending SQL operation as an int code.
     */
    public abstract int getSqlOperation()
        throws RemoteException;
}
