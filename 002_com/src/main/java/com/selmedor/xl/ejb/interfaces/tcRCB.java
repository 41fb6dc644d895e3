package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote view of one table row object. For each column there is a get, a getCurrent and a set
 * method by column name, along with save, delete and state checks.
 */
public interface tcRCB
    extends tcTableDataObjectIntf
{
    /**
     * Initializes the object with two strings and a byte array. Their meaning is not defined in
     * this interface.
     */
    void RCB_initialize(String arg0, String arg1, byte[] arg2)
        throws RemoteException;

    void setTableName(String arg0)
        throws RemoteException;

    String getTableName()
        throws RemoteException;

    void setKeyName(String arg0)
        throws RemoteException;

    String getKeyName()
        throws RemoteException;

    void initialize(String arg0, byte[] arg1)
        throws RemoteException;

    /**
     * Each getX/getCurrentX pair reads the same column. The two names suggest a stored value and a
     * pending value, but this interface does not state which is which.
     */
    boolean getBoolean(String arg0)
        throws RemoteException;

    boolean getCurrentBoolean(String arg0)
        throws RemoteException;

    void setBoolean(String arg0, boolean arg1)
        throws RemoteException;

    byte getByte(String arg0)
        throws RemoteException;

    byte getCurrentByte(String arg0)
        throws RemoteException;

    void setByte(String arg0, byte arg1)
        throws RemoteException;

    byte[] getByteArray(String arg0)
        throws RemoteException;

    byte[] getCurrentByteArray(String arg0)
        throws RemoteException;

    void setByteArray(String arg0, byte[] arg1)
        throws RemoteException;

    Date getDate(String arg0)
        throws RemoteException;

    Date getCurrentDate(String arg0)
        throws RemoteException;

    void setDate(String arg0, Date arg1)
        throws RemoteException;

    double getDouble(String arg0)
        throws RemoteException;

    double getCurrentDouble(String arg0)
        throws RemoteException;

    void setDouble(String arg0, double arg1)
        throws RemoteException;

    float getFloat(String arg0)
        throws RemoteException;

    float getCurrentFloat(String arg0)
        throws RemoteException;

    void setFloat(String arg0, float arg1)
        throws RemoteException;

    int getInt(String arg0)
        throws RemoteException;

    int getCurrentInt(String arg0)
        throws RemoteException;

    void setInt(String arg0, int arg1)
        throws RemoteException;

    long getLong(String arg0)
        throws RemoteException;

    long getCurrentLong(String arg0)
        throws RemoteException;

    void setLong(String arg0, long arg1)
        throws RemoteException;

    short getShort(String arg0)
        throws RemoteException;

    short getCurrentShort(String arg0)
        throws RemoteException;

    void setShort(String arg0, short arg1)
        throws RemoteException;

    String getString(String arg0)
        throws RemoteException;

    String getCurrentString(String arg0)
        throws RemoteException;

    void setString(String arg0, String arg1)
        throws RemoteException;

    String getSqlText(String arg0)
        throws RemoteException;

    String getCurrentSqlText(String arg0)
        throws RemoteException;

    Time getTime(String arg0)
        throws RemoteException;

    Time getCurrentTime(String arg0)
        throws RemoteException;

    void setTime(String arg0, Time arg1)
        throws RemoteException;

    Timestamp getTimestamp(String arg0)
        throws RemoteException;

    Timestamp getCurrentTimestamp(String arg0)
        throws RemoteException;

    void setTimestamp(String arg0, Timestamp arg1)
        throws RemoteException;

    /**
     * isNull and isCurrentlyNull follow the same split as the getX/getCurrentX pairs.
     */
    boolean isNull(String arg0)
        throws RemoteException;

    boolean isCurrentlyNull(String arg0)
        throws RemoteException;

    /**
     * The boolean argument decides whether the named column is marked null.
     */
    void setNull(String arg0, boolean arg1)
        throws RemoteException;

    int getDataType(String arg0)
        throws RemoteException;

    boolean hasColumn(String arg0)
        throws RemoteException;

    /**
     * getErrors and getRejections report problems found by earlier calls such as save or delete.
     */
    tcError[] getErrors()
        throws RemoteException;

    tcError[] getRejections()
        throws RemoteException;

    /**
     * Returns a boolean success flag rather than throwing when the operation fails at the data
     * level.
     */
    boolean save()
        throws RemoteException;

    boolean delete()
        throws RemoteException;

    boolean isInserting()
        throws RemoteException;

    boolean isUpdating()
        throws RemoteException;

    boolean isDeleting()
        throws RemoteException;

    boolean hasError()
        throws RemoteException;

    /**
     * loadDataSetData and extractDataSetData move row data into and out of the object as a
     * tcDataSetData.
     */
    void loadDataSetData(tcDataSetData arg0)
        throws RemoteException;

    tcDataSetData extractDataSetData()
        throws RemoteException;

    void setSourceSystem(String arg0)
        throws RemoteException;

    String getSourceSystem()
        throws RemoteException;

    /**
     * okayToInsert, okayToUpdate and okayToDelete are checks that can be made before the operation
     * is attempted.
     */
    boolean okayToInsert()
        throws RemoteException;

    boolean okayToUpdate()
        throws RemoteException;

    boolean okayToDelete()
        throws RemoteException;

    /**
     * Returns the pending SQL operation as an int code that this interface does not define.
     */
    int getSqlOperation()
        throws RemoteException;
}
