package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote row accessor for one table record; each getX has a getCurrentX pair, and the shown names
 * point to original versus pending values.
 */
public interface tcPCQ
    extends tcTableDataObjectIntf
{

    /**
     * Sets the table name, key name and raw bytes together; setTableName and setKeyName can set
     * the first two on their own.
     */
    public abstract void PCQ_initialize(String tableName, String key, byte extraData[])
        throws RemoteException;

    public abstract void setTableName(String name)
        throws RemoteException;

    public abstract String getTableName()
        throws RemoteException;

    public abstract void setKeyName(String name)
        throws RemoteException;

    public abstract String getKeyName()
        throws RemoteException;

    public abstract void initialize(String tableName, byte data[])
        throws RemoteException;

    public abstract boolean getBoolean(String s)
        throws RemoteException;

    public abstract boolean getCurrentBoolean(String s)
        throws RemoteException;

    public abstract void setBoolean(String s, boolean data)
        throws RemoteException;

    public abstract byte getByte(String s)
        throws RemoteException;

    public abstract byte getCurrentByte(String s)
        throws RemoteException;

    public abstract void setByte(String s, byte data)
        throws RemoteException;

    public abstract byte[] getByteArray(String s)
        throws RemoteException;

    public abstract byte[] getCurrentByteArray(String s)
        throws RemoteException;

    public abstract void setByteArray(String s, byte data[])
        throws RemoteException;

    public abstract Date getDate(String s)
        throws RemoteException;

    public abstract Date getCurrentDate(String s)
        throws RemoteException;

    public abstract void setDate(String s, Date data)
        throws RemoteException;

    public abstract double getDouble(String s)
        throws RemoteException;

    public abstract double getCurrentDouble(String s)
        throws RemoteException;

    public abstract void setDouble(String s, double data)
        throws RemoteException;

    public abstract float getFloat(String s)
        throws RemoteException;

    public abstract float getCurrentFloat(String s)
        throws RemoteException;

    public abstract void setFloat(String s, float data)
        throws RemoteException;

    public abstract int getInt(String s)
        throws RemoteException;

    public abstract int getCurrentInt(String s)
        throws RemoteException;

    public abstract void setInt(String s, int data)
        throws RemoteException;

    public abstract long getLong(String s)
        throws RemoteException;

    public abstract long getCurrentLong(String s)
        throws RemoteException;

    public abstract void setLong(String s, long data)
        throws RemoteException;

    public abstract short getShort(String s)
        throws RemoteException;

    public abstract short getCurrentShort(String s)
        throws RemoteException;

    public abstract void setShort(String s, short data)
        throws RemoteException;

    public abstract String getString(String s)
        throws RemoteException;

    public abstract String getCurrentString(String s)
        throws RemoteException;

    public abstract void setString(String s, String data)
        throws RemoteException;

    /**
     * Only a get pair exists for SQL text; there is no setter.
     */
    public abstract String getSqlText(String s)
        throws RemoteException;

    public abstract String getCurrentSqlText(String s)
        throws RemoteException;

    public abstract Time getTime(String s)
        throws RemoteException;

    public abstract Time getCurrentTime(String s)
        throws RemoteException;

    public abstract void setTime(String s, Time data)
        throws RemoteException;

    public abstract Timestamp getTimestamp(String s)
        throws RemoteException;

    public abstract Timestamp getCurrentTimestamp(String s)
        throws RemoteException;

    public abstract void setTimestamp(String s, Timestamp data)
        throws RemoteException;

    public abstract boolean isNull(String s)
        throws RemoteException;

    public abstract boolean isCurrentlyNull(String s)
        throws RemoteException;

    /**
     * Takes a boolean, so a column can be marked null or have that mark cleared.
     */
    public abstract void setNull(String s, boolean data)
        throws RemoteException;

    public abstract int getDataType(String s)
        throws RemoteException;

    public abstract boolean hasColumn(String s)
        throws RemoteException;

    /**
     * Errors and rejections are returned separately; inspect both after save or delete reports
     * false.
     */
    public abstract tcError[] getErrors()
        throws RemoteException;

    public abstract tcError[] getRejections()
        throws RemoteException;

    /**
     * Reports failure as false rather than throwing; use hasError and getErrors for the details.
     */
    public abstract boolean save()
        throws RemoteException;

    public abstract boolean delete()
        throws RemoteException;

    /**
     * These state flags tell an insert, update or delete apart; getSqlOperation returns the same
     * information as an int.
     */
    public abstract boolean isInserting()
        throws RemoteException;

    public abstract boolean isUpdating()
        throws RemoteException;

    public abstract boolean isDeleting()
        throws RemoteException;

    public abstract boolean hasError()
        throws RemoteException;

    /**
     * Loads and extracts the entire row state in one transfer, which avoids a remote call per
     * field.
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
     * Pre-checks consulted before the matching operation; each one gates insert, update or delete
     * respectively.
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
