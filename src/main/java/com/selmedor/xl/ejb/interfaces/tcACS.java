/*
 * Declares the remote contract for a keyed data object that extends tcLinkDataObjectIntf, so a
 * client holding a stub drives it one network call at a time. A caller names the table and key,
 * sets up the row with key values and a row version given as raw bytes, then reads and writes
 * typed column values by column name. Results come back as booleans from save, delete and the
 * state checks, alongside arrays of tcError. Whole rows move in and out as tcDataSetData. Every
 * method declares RemoteException, so each call site must catch or pass it on.
 */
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
     
     /**
      * Takes several key names at once as an array, while setKeyName below takes a single name.
      */
     public void
    setKeyNames
    (String[] keyNames)throws RemoteException
    ;

     
     /**
      * Takes the key values as an array together with a row version held as a byte array;
      * initialize below takes one key string with the same byte-array version.
      */
     public void
    LinkDataObj_initialize
    (String[] keyValues, byte[] rowVersion)throws RemoteException
    ;

     
     /**
      * The table name is a plain string, written here and read back through getTableName.
      */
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
    (java.lang.String key, byte[] rowVersion)throws RemoteException
    ;

       
     /**
      * The getX methods read a named column. The getCurrentX methods take a field name and read
      * that field's current value, and setX writes it.
      */
     public boolean
    getBoolean
    (String columnName)throws RemoteException
     ;
       
     /**
      * String and java.lang.String name the same type, so getBoolean and getCurrentBoolean take
      * the same kind of argument even though it is spelled differently.
      */
     public boolean
    getCurrentBoolean
    (java.lang.String columnName)throws RemoteException
     ;
     
     public void
    setBoolean
    (java.lang.String columnName,
    boolean value)throws RemoteException
     ;
       
     public byte
    getByte
    (String columnName)throws RemoteException
     ;
       
     public byte
    getCurrentByte
    (java.lang.String columnName)throws RemoteException
     ;
     
     public void
    setByte
    (java.lang.String columnName,
    byte value)throws RemoteException
     ;
       
     public byte[]
    getByteArray
    (String columnName)throws RemoteException
     ;
       
     public byte[]
    getCurrentByteArray
    (java.lang.String columnName)throws RemoteException
     ;
     
     public void
    setByteArray
    (java.lang.String columnName,
    byte[] value)throws RemoteException
     ;
       
     /**
      * Dates, times and timestamps use the java.sql types rather than java.util.Date.
      */
     public java.sql.Date
    getDate
    (String columnName)throws RemoteException
     ;
       
     public java.sql.Date
    getCurrentDate
    (java.lang.String columnName)throws RemoteException
     ;
     
     public void
    setDate
    (java.lang.String columnName,
    java.sql.Date value)throws RemoteException
     ;
       
     public double
    getDouble
    (String columnName)throws RemoteException
     ;
       
     public double
    getCurrentDouble
    (java.lang.String columnName)throws RemoteException
     ;
     
     public void
    setDouble
    (java.lang.String columnName,
    double value)throws RemoteException
     ;
       
     public float
    getFloat
    (String columnName)throws RemoteException
     ;
       
     public float
    getCurrentFloat
    (java.lang.String columnName)throws RemoteException
     ;
     
     public void
    setFloat
    (java.lang.String columnName,
    float value)throws RemoteException
     ;
       
     /**
      * The numeric getters return primitives, which cannot hold null, so a caller who must tell a
      * null column from zero has to ask isNull or isCurrentlyNull.
      */
     public int
    getInt
    (String columnName)throws RemoteException
     ;
       
     public int
    getCurrentInt
    (java.lang.String columnName)throws RemoteException
     ;
     
     public void
    setInt
    (java.lang.String columnName,
    int value)throws RemoteException
     ;
       
     public long
    getLong
    (String columnName)throws RemoteException
     ;
       
     public long
    getCurrentLong
    (java.lang.String columnName)throws RemoteException
     ;
     
     public void
    setLong
    (java.lang.String columnName,
    long value)throws RemoteException
     ;
       
     public short
    getShort
    (String columnName)throws RemoteException
     ;
       
     public short
    getCurrentShort
    (java.lang.String columnName)throws RemoteException
     ;
     
     public void
    setShort
    (java.lang.String columnName,
    short value)throws RemoteException
     ;
       
     public String
    getString
    (String columnName)throws RemoteException
     ;
       
     public String
    getCurrentString
    (java.lang.String columnName)throws RemoteException
     ;
     
     public void
    setString
    (java.lang.String columnName,
    java.lang.String value)throws RemoteException
     ;
       
     /**
      * SQL text has only the get and getCurrent forms; this interface declares no setter for it.
      */
     public String
    getSqlText
    (String columnName)throws RemoteException
     ;
       
     public String
    getCurrentSqlText
    (java.lang.String columnName)throws RemoteException
     ;
       
     public java.sql.Time
    getTime
    (String columnName)throws RemoteException
     ;
       
     public java.sql.Time
    getCurrentTime
    (java.lang.String columnName)throws RemoteException
     ;
     
     public void
    setTime
    (java.lang.String columnName,
    java.sql.Time value)throws RemoteException
     ;
       
     public java.sql.Timestamp
    getTimestamp
    (String columnName)throws RemoteException
     ;
       
     public java.sql.Timestamp
    getCurrentTimestamp
    (java.lang.String columnName)throws RemoteException
     ;
     
     public void
    setTimestamp
    (java.lang.String columnName,
    java.sql.Timestamp value)throws RemoteException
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
     
     /**
      * Takes the null state as a boolean argument, so the same call can set either state.
      */
     public void
    setNull
    (java.lang.String columnName,
    boolean isNull)throws RemoteException
     ;
     
     /**
      * Returns the column's type as an int code; hasColumn answers separately whether the name
      * exists at all.
      */
     public int
    getDataType
    (java.lang.String columnName)throws RemoteException
     ;
     
     public boolean
    hasColumn
    (java.lang.String columnName)throws RemoteException
     ;
     
     /**
      * getErrors and getRejections each return their results as an array of tcError.
      */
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
     
     /**
      * isInserting, isUpdating and isDeleting take no arguments and each report one state as a
      * boolean.
      */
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
    (tcDataSetData dataSetData)throws RemoteException
     ;
     
     public tcDataSetData
    extractDataSetData
    ()throws RemoteException
     ;
     
     /**
      * The source system is a plain string, written here and read back through getSourceSystem.
      */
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
     
     /**
      * Reports the pending SQL operation as a single int code, where the isInserting, isUpdating
      * and isDeleting methods give three separate flags.
      */
     public int
    getSqlOperation
    ()throws RemoteException
     ;

}
