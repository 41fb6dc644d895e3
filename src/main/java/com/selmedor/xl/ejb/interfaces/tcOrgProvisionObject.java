/*
 * Declares a remote business interface that extends tcBusinessObjectIntf, and every method in it
 * may throw RemoteException, so each call can fail in transport as well as in the bean. Values are
 * reached by a column-name string through typed groups: a getter, a getCurrent getter and a setter
 * for each of boolean, byte, byte array, date, double, float, int, long, short, string, time and
 * timestamp. SQL text can be read in both forms but has no setter. Null state, column type and
 * column existence are queried by the same name. Around these sit initialization from keys and row
 * versions, save and delete with boolean results, error and rejection lists, operation flags and
 * bulk transfer through tcDataSetData.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcBusinessObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

/**
 * Remote business interface of the org provision object. Most values are read and written by the
 * p_tableName key; methods named with Current read a second form of the value.
 */
public abstract interface tcOrgProvisionObject
    extends tcBusinessObjectIntf
{
    /**
     * Takes the source system, primary table, key column and value, plus metadata for the table
     * and the source system as byte arrays.
     */
    public abstract void OrgProvisionObject_initialize(java.lang.String obiKey, java.lang.String oioKey, java.lang.String objKey, java.lang.String actKey, byte[] obiRowVersion, byte[] oioRowVersion)
        throws java.rmi.RemoteException;
    /**
     * Returns the names as an array; none of the column methods below takes a table name, only a
     * column name.
     */
    public abstract java.lang.String[] getTableNames()
        throws java.rmi.RemoteException;
    /**
     * The return is a primitive, so a null column cannot show here; isNull with the same name
     * tells a null apart from false.
     */
    public abstract boolean getBoolean(java.lang.String columnName)
        throws java.rmi.RemoteException;
    /**
     * The interface has no setCurrent counterpart, so this form can only be read through it, as
     * with every other getCurrent method.
     */
    public abstract boolean getCurrentBoolean(java.lang.String columnName)
        throws java.rmi.RemoteException;
    /**
     * The value is a primitive, so making the column null goes through setNull instead.
     */
    public abstract void setBoolean(java.lang.String columnName, boolean value)
        throws java.rmi.RemoteException;

    public abstract byte getByte(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract byte getCurrentByte(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract void setByte(java.lang.String columnName, byte value)
        throws java.rmi.RemoteException;

    /**
     * Unlike the primitive getters, this returns a reference type, as the string, date, time and
     * timestamp getters also do.
     */
    public abstract byte[] getByteArray(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract byte[] getCurrentByteArray(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract void setByteArray(java.lang.String columnName, byte[] value)
        throws java.rmi.RemoteException;

    /**
     * Uses the JDBC type java.sql.Date, as the time and timestamp groups below use java.sql.Time
     * and java.sql.Timestamp.
     */
    public abstract java.sql.Date getDate(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract java.sql.Date getCurrentDate(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract void setDate(java.lang.String columnName, java.sql.Date value)
        throws java.rmi.RemoteException;

    public abstract double getDouble(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract double getCurrentDouble(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract void setDouble(java.lang.String columnName, double value)
        throws java.rmi.RemoteException;

    public abstract float getFloat(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract float getCurrentFloat(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract void setFloat(java.lang.String columnName, float value)
        throws java.rmi.RemoteException;

    /**
     * getDataType reports the type code of a column, which a caller can check before choosing
     * which typed getter to call.
     */
    public abstract int getInt(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract int getCurrentInt(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract void setInt(java.lang.String columnName, int value)
        throws java.rmi.RemoteException;

    public abstract long getLong(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract long getCurrentLong(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract void setLong(java.lang.String columnName, long value)
        throws java.rmi.RemoteException;

    public abstract short getShort(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract short getCurrentShort(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract void setShort(java.lang.String columnName, short value)
        throws java.rmi.RemoteException;

    /**
     * A string getter can return a reference, unlike the primitive getters, though the interface
     * does not say whether a null column comes back as null.
     */
    public abstract java.lang.String getString(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract java.lang.String getCurrentString(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract void setString(java.lang.String columnName, java.lang.String value)
        throws java.rmi.RemoteException;
    public abstract java.lang.String getSqlText(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract java.lang.String getCurrentSqlText(java.lang.String columnName)
        throws java.rmi.RemoteException;

    public abstract java.sql.Time getTime(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract java.sql.Time getCurrentTime(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract void setTime(java.lang.String columnName, java.sql.Time value)
        throws java.rmi.RemoteException;

    /**
     * java.sql.Timestamp carries both date and time, where getDate and getTime each use a separate
     * JDBC type.
     */
    public abstract java.sql.Timestamp getTimestamp(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract java.sql.Timestamp getCurrentTimestamp(java.lang.String columnName)
        throws java.rmi.RemoteException;
    public abstract void setTimestamp(java.lang.String columnName, java.sql.Timestamp value)
        throws java.rmi.RemoteException;

    /**
     * isNull, isCurrentlyNull and setNull use the same key form as the typed getters and setters.
     */
    public abstract boolean isNull(java.lang.String columnName)
        throws java.rmi.RemoteException;
    /**
     * Pairs with isNull in the same way that each getCurrent reader pairs with its plain getter.
     */
    public abstract boolean isCurrentlyNull(java.lang.String columnName)
        throws java.rmi.RemoteException;
    /**
     * The boolean chooses the null state to set; the interface has no separate method to clear it.
     */
    public abstract void setNull(java.lang.String columnName, boolean isNull)
        throws java.rmi.RemoteException;
    /**
     * Returns the type code of the column.
     */
    public abstract int getDataType(java.lang.String columnName)
        throws java.rmi.RemoteException;
    /**
     * Lets a caller test a name before the typed calls, whose signatures declare no exception
     * other than RemoteException.
     */
    public abstract boolean hasColumn(java.lang.String columnName)
        throws java.rmi.RemoteException;

    /**
     * getErrors and getRejections return the problems recorded by the bean.
     */
    public abstract tcError[] getErrors()
        throws java.rmi.RemoteException;
    /**
     * Rejections are kept apart from errors, although both come back as tcError arrays.
     */
    public abstract tcError[] getRejections()
        throws java.rmi.RemoteException;

    /**
     * save and delete report their outcome as a boolean; the details are in the errors and
     * rejections.
     */
    public abstract boolean save()
        throws java.rmi.RemoteException;
    public abstract boolean delete()
        throws java.rmi.RemoteException;

    /**
     * Tells whether the pending operation is an insert; isUpdating and isDeleting cover updates
     * and deletes.
     */
    public abstract boolean isInserting()
        throws java.rmi.RemoteException;
    public abstract boolean isUpdating()
        throws java.rmi.RemoteException;
    public abstract boolean isDeleting()
        throws java.rmi.RemoteException;

    /**
     * Gives a single flag, where getErrors returns the full tcError array.
     */
    public abstract boolean hasError()
        throws java.rmi.RemoteException;

    /**
     * loadDataSetData and extractDataSetData move state in and out as a tcDataSetData.
     */
    public abstract void loadDataSetData(tcDataSetData dataSetData)
        throws java.rmi.RemoteException;
    /**
     * Returns the same type that loadDataSetData accepts, so state taken out here can be passed
     * back in there.
     */
    public abstract tcDataSetData extractDataSetData()
        throws java.rmi.RemoteException;

    public abstract void setSourceSystem(java.lang.String sourceSystem)
        throws java.rmi.RemoteException;
    /**
     * Reads back the value given to setSourceSystem, as a plain string.
     */
    public abstract java.lang.String getSourceSystem()
        throws java.rmi.RemoteException;

    /**
     * okayToInsert, okayToUpdate and okayToDelete return whether each operation may go ahead.
     */
    public abstract boolean okayToInsert()
        throws java.rmi.RemoteException;
    public abstract boolean okayToUpdate()
        throws java.rmi.RemoteException;
    /**
     * Like okayToInsert and okayToUpdate, this returns only a boolean and gives no reason.
     */
    public abstract boolean okayToDelete()
        throws java.rmi.RemoteException;

    /**
     * Returns the pending operation as an integer code.
     */
    public abstract int getSqlOperation()
        throws java.rmi.RemoteException;
}
