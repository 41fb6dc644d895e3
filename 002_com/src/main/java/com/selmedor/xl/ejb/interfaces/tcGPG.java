package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote interface over a linked data object. It has typed getters and setters addressed by a
 * column name, each paired with a getCurrent variant.
 */
public abstract interface tcGPG
    extends tcLinkDataObjectIntf
{
    /**
     * Priority methods take no key, so they apply to this object's own priority.
     */
    public abstract void increasePriority()
        throws RemoteException;
    public abstract void decreasePriority()
        throws RemoteException;
    public abstract void setPriority(int i)
        throws RemoteException;
    /**
     * Takes no arguments.
     */
    public abstract void dontUpdatePriorities()
        throws RemoteException;
    /**
     * Keys can be set either as an array here or singly through setKeyName.
     */
    public abstract void setKeyNames(String as[])
        throws RemoteException;
    /**
     * Takes the same array-and-bytes argument shape as setKeyNames plus initialize.
     */
    public abstract void LinkDataObj_initialize(String as[], byte abyte0[])
        throws RemoteException;
    public abstract void setTableName(String s)
        throws RemoteException;
    public abstract String getTableName()
        throws RemoteException;
    public abstract void setKeyName(String s)
        throws RemoteException;
    public abstract String getKeyName()
        throws RemoteException;
    public abstract void initialize(String s, byte abyte0[])
        throws RemoteException;
    /**
     * Every typed getter has a getCurrent counterpart under the same column name; keep the two in
     * step when adding a type.
     */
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
     * Exposes SQL text for a column. There is no matching setter.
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
     * setNull takes a boolean flag, so it can also clear a null marker.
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
    /**
     * Errors and rejections are returned as separate tcError arrays.
     */
    public abstract tcError[] getErrors()
        throws RemoteException;
    public abstract tcError[] getRejections()
        throws RemoteException;
    /**
     * save() and delete() report the outcome as a boolean; hasError, getErrors and getRejections
     * give the details.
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
     * loadDataSetData and extractDataSetData both work on tcDataSetData.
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
     * These checks pair with isInserting, isUpdating and isDeleting above.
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
