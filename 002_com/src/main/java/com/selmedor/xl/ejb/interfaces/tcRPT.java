package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcKeylessDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote data-object contract. Each get/getCurrent pair reads a named column, and each setter
 * writes one.
 */
public interface tcRPT
    extends tcKeylessDataObjectIntf
{

    public abstract void setTableName(String s)
        throws RemoteException;

    public abstract String getTableName()
        throws RemoteException;

    public abstract void setKeyName(String s)
        throws RemoteException;

    public abstract String getKeyName()
        throws RemoteException;

    /**
     * Binds the object to a key name and the record key bytes.
     */
    public abstract void initialize(String s, byte bytes[])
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

    public abstract void setByte(String s, byte value)
        throws RemoteException;

    public abstract byte[] getByteArray(String s)
        throws RemoteException;

    public abstract byte[] getCurrentByteArray(String s)
        throws RemoteException;

    public abstract void setByteArray(String s, byte value[])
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

    public abstract void setShort(String s, short value)
        throws RemoteException;

    public abstract String getString(String s)
        throws RemoteException;

    public abstract String getCurrentString(String s)
        throws RemoteException;

    public abstract void setString(String s, String value)
        throws RemoteException;

    public abstract String getSqlText(String s)
        throws RemoteException;

    public abstract String getCurrentSqlText(String s)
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
     * Tells whether the named column holds null; setNull sets or clears that state.
     */
    public abstract boolean isNull(String s)
        throws RemoteException;

    public abstract boolean isCurrentlyNull(String s)
        throws RemoteException;

    public abstract void setNull(String s, boolean flag)
        throws RemoteException;

    /**
     * Returns the stored type code of the named column.
     */
    public abstract int getDataType(String s)
        throws RemoteException;

    public abstract boolean hasColumn(String s)
        throws RemoteException;

    /**
     * Errors and rejections are gathered by the last save or delete; check hasError after either
     * call.
     */
    public abstract tcError[] getErrors()
        throws RemoteException;

    public abstract tcError[] getRejections()
        throws RemoteException;

    /**
     * Both save and delete report success as a boolean rather than through an exception.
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
     * Loads this object's state from a data set snapshot, and extractDataSetData returns its
     * current state the same way.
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
     * The okayTo checks are consulted before the matching SQL operation runs.
     */
    public abstract boolean okayToInsert()
        throws RemoteException;

    public abstract boolean okayToUpdate()
        throws RemoteException;

    public abstract boolean okayToDelete()
        throws RemoteException;

    /**
     * Returns a code for the pending insert, update or delete.
     */
    public abstract int getSqlOperation()
        throws RemoteException;
}
