package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote view of a link data object that has a compound key, with the same column accessors as the
 * table object.
 */
public interface tcPUG
    extends tcLinkDataObjectIntf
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
     * Takes a single key name and raw bytes; LinkDataObj_initialize takes several key names.
     */
    public abstract void initialize(String s, byte abyte0[])
        throws RemoteException;

    public abstract boolean getBoolean(String s)
        throws RemoteException;

    /**
     * The Current variants sit beside the plain getters so that two views of a column can be read
     * apart.
     */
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
     * Returns a column value as SQL text, with a matching current variant.
     */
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
     * Reports whether the column holds null; isCurrentlyNull is the current counterpart.
     */
    public abstract boolean isNull(String s)
        throws RemoteException;

    public abstract boolean isCurrentlyNull(String s)
        throws RemoteException;

    /**
     * The flag sets or clears the null state of the named column.
     */
    public abstract void setNull(String s, boolean flag)
        throws RemoteException;

    public abstract int getDataType(String s)
        throws RemoteException;

    public abstract boolean hasColumn(String s)
        throws RemoteException;

    /**
     * Errors and rejections are separate lists, each read as an array.
     */
    public abstract tcError[] getErrors()
        throws RemoteException;

    public abstract tcError[] getRejections()
        throws RemoteException;

    /**
     * Writes the pending changes and returns a success flag; hasError tells whether errors were
     * raised.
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
     * Loads the object from a data-set transfer structure, and extractDataSetData builds one back
     * out.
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
     * These checks tell whether insert, update or delete is allowed before any of them is tried.
     */
    public abstract boolean okayToInsert()
        throws RemoteException;

    public abstract boolean okayToUpdate()
        throws RemoteException;

    public abstract boolean okayToDelete()
        throws RemoteException;

    /**
     * Returns an int code for the pending SQL operation.
     */
    public abstract int getSqlOperation()
        throws RemoteException;

    /**
     * Initializes with several key column names at once, for the compound key of a link record.
     */
    public abstract void LinkDataObj_initialize(String as[], byte abyte0[])
        throws RemoteException;

    /**
     * Sets all key column names, as the plural form of setKeyName.
     */
    public abstract void setKeyNames(String as[])
        throws RemoteException;
}
