package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;

/**
 * Remote data-object interface. Every call can throw RemoteException.
 */
public interface tcACS extends tcLinkDataObjectIntf
{
     
     public void
    setKeyNames
    (String[] keyNames)throws RemoteException
    ;

     
     public void
    LinkDataObj_initialize
    (String[] guids, byte[] userData)throws RemoteException
    ;

     
     public void
    setTableName
    (java.lang.String tableName)throws RemoteException
    ;

     
     public java.lang.String
    getTableName
    ()throws RemoteException
    ;

     
     public void
    setKeyName
    (java.lang.String keyName)throws RemoteException
    ;

     
     public java.lang.String
    getKeyName
    ()throws RemoteException
    ;

     
     public void
    initialize
    (java.lang.String accessPolicyKey, byte[] userData)throws RemoteException
    ;

       
     /**
      * The getX methods read a named column. The getCurrentX methods take a field name and read
      * that field's current value, and setX writes it.
      */
     public boolean
    getBoolean
    (String strColumnName)throws RemoteException
     ;
       
     public boolean
    getCurrentBoolean
    (java.lang.String access_fieldName)throws RemoteException
     ;
     
     public void
    setBoolean
    (java.lang.String access_fieldName,
    boolean access_fieldValue)throws RemoteException
     ;
       
     public byte
    getByte
    (String strColumnName)throws RemoteException
     ;
       
     public byte
    getCurrentByte
    (java.lang.String access_fieldName)throws RemoteException
     ;
     
     public void
    setByte
    (java.lang.String access_fieldName,
    byte access_fieldValue)throws RemoteException
     ;
       
     public byte[]
    getByteArray
    (String strColumnName)throws RemoteException
     ;
       
     public byte[]
    getCurrentByteArray
    (java.lang.String access_fieldName)throws RemoteException
     ;
     
     public void
    setByteArray
    (java.lang.String access_fieldName,
    byte[] access_fieldValue)throws RemoteException
     ;
       
     public java.sql.Date
    getDate
    (String strColumnName)throws RemoteException
     ;
       
     public java.sql.Date
    getCurrentDate
    (java.lang.String access_fieldName)throws RemoteException
     ;
     
     public void
    setDate
    (java.lang.String access_fieldName,
    java.sql.Date access_fieldValue)throws RemoteException
     ;
       
     public double
    getDouble
    (String strColumnName)throws RemoteException
     ;
       
     public double
    getCurrentDouble
    (java.lang.String access_fieldName)throws RemoteException
     ;
     
     public void
    setDouble
    (java.lang.String access_fieldName,
    double access_fieldValue)throws RemoteException
     ;
       
     public float
    getFloat
    (String strColumnName)throws RemoteException
     ;
       
     public float
    getCurrentFloat
    (java.lang.String access_fieldName)throws RemoteException
     ;
     
     public void
    setFloat
    (java.lang.String access_fieldName,
    float access_fieldValue)throws RemoteException
     ;
       
     public int
    getInt
    (String strColumnName)throws RemoteException
     ;
       
     public int
    getCurrentInt
    (java.lang.String access_fieldName)throws RemoteException
     ;
     
     public void
    setInt
    (java.lang.String access_fieldName,
    int access_fieldValue)throws RemoteException
     ;
       
     public long
    getLong
    (String strColumnName)throws RemoteException
     ;
       
     public long
    getCurrentLong
    (java.lang.String access_fieldName)throws RemoteException
     ;
     
     public void
    setLong
    (java.lang.String access_fieldName,
    long access_fieldValue)throws RemoteException
     ;
       
     public short
    getShort
    (String strColumnName)throws RemoteException
     ;
       
     public short
    getCurrentShort
    (java.lang.String access_fieldName)throws RemoteException
     ;
     
     public void
    setShort
    (java.lang.String access_fieldName,
    short access_fieldValue)throws RemoteException
     ;
       
     public String
    getString
    (String strColumnName)throws RemoteException
     ;
       
     public String
    getCurrentString
    (java.lang.String access_fieldName)throws RemoteException
     ;
     
     public void
    setString
    (java.lang.String access_fieldName,
    java.lang.String access_fieldValue)throws RemoteException
     ;
       
     public String
    getSqlText
    (String strColumnName)throws RemoteException
     ;
       
     public String
    getCurrentSqlText
    (java.lang.String access_fieldName)throws RemoteException
     ;
       
     public java.sql.Time
    getTime
    (String strColumnName)throws RemoteException
     ;
       
     public java.sql.Time
    getCurrentTime
    (java.lang.String access_fieldName)throws RemoteException
     ;
     
     public void
    setTime
    (java.lang.String access_fieldName,
    java.sql.Time access_fieldValue)throws RemoteException
     ;
       
     public java.sql.Timestamp
    getTimestamp
    (String strColumnName)throws RemoteException
     ;
       
     public java.sql.Timestamp
    getCurrentTimestamp
    (java.lang.String access_fieldName)throws RemoteException
     ;
     
     public void
    setTimestamp
    (java.lang.String access_fieldName,
    java.sql.Timestamp access_fieldValue)throws RemoteException
     ;
       
     /**
      * Reports whether the named column holds null. isCurrentlyNull and setNull do the same for
      * the current value.
      */
     public boolean
    isNull
    (java.lang.String columnName)throws RemoteException
     ;
       
     public boolean
    isCurrentlyNull
    (java.lang.String columnName)throws RemoteException
     ;
     
     public void
    setNull
    (java.lang.String columnName,
    boolean isNull)throws RemoteException
     ;
     
     public int
    getDataType
    (java.lang.String columnName)throws RemoteException
     ;
     
     public boolean
    hasColumn
    (java.lang.String columnName)throws RemoteException
     ;
     
     public tcError[]
    getErrors
    ()throws RemoteException
     ;
     
     public tcError[]
    getRejections
    ()throws RemoteException
     ;
     
     /**
      * The boolean results of save and delete are given beside the error lists from getErrors and
      * getRejections.
      */
     public boolean
    save
    ()throws RemoteException
     ;
     
     public boolean
    delete
    ()throws RemoteException
     ;
     
     public boolean
    isInserting
    ()throws RemoteException
     ;
     
     public boolean
    isUpdating
    ()throws RemoteException
     ;
     
     public boolean
    isDeleting
    ()throws RemoteException
     ;
     
     public boolean
    hasError
    ()throws RemoteException
     ;
     
     /**
      * Takes a tcDataSetData and loads it into this object. extractDataSetData goes the other way
      * and returns one.
      */
     public void
    loadDataSetData
    (tcDataSetData data)throws RemoteException
     ;
     
     public tcDataSetData
    extractDataSetData
    ()throws RemoteException
     ;
     
     public void
    setSourceSystem
    (java.lang.String sourceSystem)throws RemoteException
     ;
     
     public java.lang.String
    getSourceSystem
    ()throws RemoteException
     ;
     
     /**
      * okayToInsert, okayToUpdate and okayToDelete each return a boolean, apart from the
      * isInserting, isUpdating and isDeleting state flags.
      */
     public boolean
    okayToInsert
    ()throws RemoteException
     ;
     
     public boolean
    okayToUpdate
    ()throws RemoteException
     ;
     
     public boolean
    okayToDelete
    ()throws RemoteException
     ;
     
     public int
    getSqlOperation
    ()throws RemoteException
     ;

}
