/*
 * Declares the remote operations of the tcTSK bean. Instances come from tcTSKHome.create, with the
 * home found by tcTSKUtil.getHome. Each column is reached by name through typed getters and
 * setters, and every method declares RemoteException, so each call can fail remotely. The
 * interface also covers table and key naming, save and delete, error and rejection lists, bulk
 * tcDataSetData transfer, and per-operation checks.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface tcTSK
    extends tcTableDataObjectIntf
{

    /**
     * Pairs a String key value with a row-version byte array. initialize instead takes a table
     * name and the key as bytes.
     */
    public abstract void TSK_initialize(String keyValue, byte rowVersion[])
        throws RemoteException;

//  Methods for updating the tableName & keyname of the tableDataObject
    public abstract void setTableName(String tableName)
        throws RemoteException;

    /**
     * Both accessors return plain Strings naming the table and the key column.
     */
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
    public abstract boolean getBoolean(String columnName)
        throws RemoteException;

    /**
     * This getCurrent form sits between the plain getter and the setter. The same three-method
     * pattern repeats for every type that follows.
     */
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
     * The byte-array accessors move whole arrays instead of a single primitive value.
     */
    public abstract byte[] getByteArray(String columnName)
        throws RemoteException;

    public abstract byte[] getCurrentByteArray(String columnName)
        throws RemoteException;

    public abstract void setByteArray(String columnName, byte data[])
        throws RemoteException;

    /**
     * These are java.sql.Date, and the Time and Timestamp accessors below use java.sql types as
     * well.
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
     * The SQL-text accessors return String, but no setter is declared for them.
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
     * Primitive getters such as getLong cannot return null, so null state is read through this
     * pair.
     */
    public abstract boolean isNull(String columnName)
        throws RemoteException;

    public abstract boolean isCurrentlyNull(String columnName)
        throws RemoteException;

    /**
     * The boolean argument lets one method both set and clear the flag.
     */
    public abstract void setNull(String columnName, boolean nullFlag)
        throws RemoteException;

    /**
     * Reports the column type as an int code.
     */
    public abstract int getDataType(String columnName)
        throws RemoteException;

    public abstract boolean hasColumn(String columnName)
        throws RemoteException;

    /**
     * Both lists are returned as tcError arrays.
     */
    public abstract tcError[] getErrors()
        throws RemoteException;

    public abstract tcError[] getRejections()
        throws RemoteException;

    /**
     * save and delete return a boolean result; their only declared checked exception is
     * RemoteException.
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
     * Moves a whole tcDataSetData in one remote call; extractDataSetData is the matching read.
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
     * There are three boolean checks, one per insert, update and delete, plus getSqlOperation,
     * which gives the operation as an int.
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
