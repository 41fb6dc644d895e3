package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote view of one table row with typed, column-keyed access.
 */
public interface tcTSK
    extends tcTableDataObjectIntf
{

    /**
     * An initializer taking a name and a byte-array key; its relation to initialize is not shown
     * here.
     */
    public abstract void TSK_initialize(String s, byte abyte0[])
        throws RemoteException;

//  Methods for updating the tableName & keyname of the tableDataObject
    public abstract void setTableName(String tableName)
        throws RemoteException;

    public abstract String getTableName()
        throws RemoteException;

    public abstract void setKeyName(String pkColumn)
        throws RemoteException;

    public abstract String getKeyName()
        throws RemoteException;

// Methods for initializing and retieving general information on the data object.    
    public abstract void initialize(String tableName, byte[] pk)
       throws RemoteException;
    
//    Methods that get and set the various data types.
    public abstract boolean getBoolean(String s)
        throws RemoteException;

    /**
     * Current getters are paired with plain getters for each type; the shown code does not say
     * which value each returns.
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
     * SQL text renderings of a column, in plain and Current variants.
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
     * Null checks come in plain and Current variants; setNull uses a flag instead of a typed
     * value.
     */
    public abstract boolean isNull(String s)
        throws RemoteException;

    public abstract boolean isCurrentlyNull(String s)
        throws RemoteException;

    public abstract void setNull(String s, boolean flag)
        throws RemoteException;

    /**
     * Numeric type code for the named column.
     */
    public abstract int getDataType(String s)
        throws RemoteException;

    /**
     * Lets callers check whether a column exists before typed access.
     */
    public abstract boolean hasColumn(String s)
        throws RemoteException;

    /**
     * Errors and rejections are reported separately.
     */
    public abstract tcError[] getErrors()
        throws RemoteException;

    public abstract tcError[] getRejections()
        throws RemoteException;

    /**
     * save and delete return false on failure rather than throwing.
     */
    public abstract boolean save()
        throws RemoteException;

    public abstract boolean delete()
        throws RemoteException;

    /**
     * These show which operation save will perform.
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
     * Moves row data to and from the data-set transfer form.
     */
    public abstract void loadDataSetData(tcDataSetData tcdatasetdata)
        throws RemoteException;

    public abstract tcDataSetData extractDataSetData()
        throws RemoteException;

    /**
     * Records the originating system of the change.
     */
    public abstract void setSourceSystem(String source)
	        throws RemoteException;
    
	public abstract String getSourceSystem()
	        throws RemoteException;

    /**
     * Checks that gate each operation.
     */
    public abstract boolean okayToInsert()
        throws RemoteException;

    public abstract boolean okayToUpdate()
        throws RemoteException;

    public abstract boolean okayToDelete()
        throws RemoteException;

    /**
     * Integer code for the pending SQL operation.
     */
    public abstract int getSqlOperation()
        throws RemoteException;
}
