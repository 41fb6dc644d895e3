package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote view of one table row, with typed getters and setters keyed by column name.
 */
public interface tcTSA
    extends tcTableDataObjectIntf
{

    /**
     * An initializer for this row type taking a name and a byte-array key; the shown code does not
     * say how it relates to initialize.
     */
    public abstract void TSA_initialize(String s, byte abyte0[])
        throws RemoteException;
	/**
	 * Table and key column names can be changed after creation.
	 */
	public abstract void setTableName(String tableName)
        throws RemoteException;

    public abstract String getTableName()
        throws RemoteException;

    public abstract void setKeyName(String pkColumn)
        throws RemoteException;

    public abstract String getKeyName()
        throws RemoteException;

    /**
     * Binds the object to a table and a primary key given as raw bytes.
     */
    public abstract void initialize(String tableName, byte[] pk)
       throws RemoteException;
    
    public abstract boolean getBoolean(String s)
        throws RemoteException;

    /**
     * The Current getters sit beside the plain getters for each type; the shown code does not say
     * which value each one returns.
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
     * SQL text forms of a column value, in plain and Current variants like the typed getters.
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
     * isNull and isCurrentlyNull form the same pair of views as the typed getters.
     */
    public abstract boolean isNull(String s)
        throws RemoteException;

    public abstract boolean isCurrentlyNull(String s)
        throws RemoteException;

    /**
     * Null is set by a flag, so a column can be cleared without writing a typed value.
     */
    public abstract void setNull(String s, boolean flag)
        throws RemoteException;

    /**
     * Type code for a column; its numbering is defined elsewhere.
     */
    public abstract int getDataType(String s)
        throws RemoteException;

    /**
     * Lets callers check a column name before using the typed accessors.
     */
    public abstract boolean hasColumn(String s)
        throws RemoteException;

    /**
     * Errors and rejections come back as separate arrays.
     */
    public abstract tcError[] getErrors()
        throws RemoteException;

    public abstract tcError[] getRejections()
        throws RemoteException;

    /**
     * save and delete report success as a boolean rather than by throwing.
     */
    public abstract boolean save()
        throws RemoteException;

    public abstract boolean delete()
        throws RemoteException;

    /**
     * These report which SQL operation is pending on the row.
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
     * Loads from, and extracts to, a data-set transfer form.
     */
    public abstract void loadDataSetData(tcDataSetData tcdatasetdata)
        throws RemoteException;

    public abstract tcDataSetData extractDataSetData()
        throws RemoteException;

    /**
     * Tags the row with the system that produced the change.
     */
    public abstract void setSourceSystem(String source)
	        throws RemoteException;
    
	public abstract String getSourceSystem()
	        throws RemoteException;

    /**
     * Checks whether each operation is allowed.
     */
    public abstract boolean okayToInsert()
        throws RemoteException;

    public abstract boolean okayToUpdate()
        throws RemoteException;

    public abstract boolean okayToDelete()
        throws RemoteException;

    /**
     * The pending operation as an integer code.
     */
    public abstract int getSqlOperation()
        throws RemoteException;
}
