/*
 * Declares a remote data object keyed by one or more key names. It offers typed column reads and
 * writes, save and delete, state queries and bulk transfer through tcDataSetData. Besides a single
 * key name, it accepts an array of key names through setKeyNames and LinkDataObj_initialize. For
 * each of twelve value types there is a get, a getCurrent and a set keyed by column name, and SQL
 * text and null status use the same naming. Every method declares java.rmi.RemoteException, which
 * callers must handle.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Extends tcLinkDataObjectIntf rather than tcTableDataObjectIntf, yet declares all of tcRUL's
 * methods plus two multi-key ones.
 */
public abstract interface tcRVM extends tcLinkDataObjectIntf
{

  /**
   * Takes the key names as an array, while setKeyName below takes a single one; both forms remain
   * callable.
   */
  public abstract void setKeyNames( String p_keyNames[] )
    throws java.rmi.RemoteException;


  /**
   * Multi-key counterpart of initialize: the names arrive as a String array but the key is still
   * one byte array, so the signature does not split the bytes per name.
   */
  public abstract void LinkDataObj_initialize( String keyNames[], byte key[] )
    throws java.rmi.RemoteException;


  public abstract void setTableName( String p_tableName )
    throws java.rmi.RemoteException;


  public abstract String getTableName()
    throws java.rmi.RemoteException;


  public abstract void setKeyName( String key )
    throws java.rmi.RemoteException;


  public abstract String getKeyName()
    throws java.rmi.RemoteException;


  public abstract void initialize( String keyName, byte key[] )
    throws java.rmi.RemoteException;


  /**
   * Column accessor triple: getBoolean and getCurrentBoolean are two reads of one column, and
   * setBoolean writes it. Byte, byte[], Date, double, float, int, long, short, String, Time and
   * Timestamp repeat the pattern.
   */
  public abstract boolean getBoolean( String columnName )
    throws java.rmi.RemoteException;


  public abstract boolean getCurrentBoolean( String columnName )
    throws java.rmi.RemoteException;


  public abstract void setBoolean( String columnName, boolean value )
    throws java.rmi.RemoteException;


  public abstract byte getByte( String columnName )
    throws java.rmi.RemoteException;


  public abstract byte getCurrentByte( String columnName )
    throws java.rmi.RemoteException;


  public abstract void setByte( String columnName, byte value )
    throws java.rmi.RemoteException;


  public abstract byte[] getByteArray( String columnName )
    throws java.rmi.RemoteException;


  public abstract byte[] getCurrentByteArray( String columnName )
    throws java.rmi.RemoteException;


  public abstract void setByteArray( String columnName, byte value[] )
    throws java.rmi.RemoteException;


  /**
   * Date, Time and Timestamp are the java.sql types imported above, not java.util.Date.
   */
  public abstract Date getDate( String columnName )
    throws java.rmi.RemoteException;


  public abstract Date getCurrentDate( String columnName )
    throws java.rmi.RemoteException;


  public abstract void setDate( String columnName, Date value )
    throws java.rmi.RemoteException;


  public abstract double getDouble( String columnName )
    throws java.rmi.RemoteException;


  public abstract double getCurrentDouble( String columnName )
    throws java.rmi.RemoteException;


  public abstract void setDouble( String columnName, double value )
    throws java.rmi.RemoteException;


  public abstract float getFloat( String columnName )
    throws java.rmi.RemoteException;


  public abstract float getCurrentFloat( String columnName )
    throws java.rmi.RemoteException;


  public abstract void setFloat( String columnName, float value )
    throws java.rmi.RemoteException;


  public abstract int getInt( String columnName )
    throws java.rmi.RemoteException;


  public abstract int getCurrentInt( String columnName )
    throws java.rmi.RemoteException;


  public abstract void setInt( String columnName, int value )
    throws java.rmi.RemoteException;


  public abstract long getLong( String columnName )
    throws java.rmi.RemoteException;


  public abstract long getCurrentLong( String columnName )
    throws java.rmi.RemoteException;


  public abstract void setLong( String columnName, long value )
    throws java.rmi.RemoteException;


  public abstract short getShort( String columnName )
    throws java.rmi.RemoteException;


  public abstract short getCurrentShort( String columnName )
    throws java.rmi.RemoteException;


  public abstract void setShort( String columnName, short value )
    throws java.rmi.RemoteException;


  public abstract String getString( String columnName )
    throws java.rmi.RemoteException;


  public abstract String getCurrentString( String columnName )
    throws java.rmi.RemoteException;


  public abstract void setString( String columnName, String value )
    throws java.rmi.RemoteException;


  /**
   * SQL text can be read two ways, but it has no setter.
   */
  public abstract String getSqlText( String columnName )
    throws java.rmi.RemoteException;


  public abstract String getCurrentSqlText( String columnName )
    throws java.rmi.RemoteException;


  public abstract Time getTime( String columnName )
    throws java.rmi.RemoteException;


  public abstract Time getCurrentTime( String columnName )
    throws java.rmi.RemoteException;


  public abstract void setTime( String columnName, Time value )
    throws java.rmi.RemoteException;


  public abstract Timestamp getTimestamp( String columnName )
    throws java.rmi.RemoteException;


  public abstract Timestamp getCurrentTimestamp( String columnName )
    throws java.rmi.RemoteException;


  public abstract void setTimestamp( String columnName, Timestamp value )
    throws java.rmi.RemoteException;


  /**
   * setNull takes a boolean flag, so both true and false are valid arguments for a column.
   */
  public abstract boolean isNull( String columnName )
    throws java.rmi.RemoteException;


  public abstract boolean isCurrentlyNull( String columnName )
    throws java.rmi.RemoteException;


  public abstract void setNull( String columnName, boolean dataNull )
    throws java.rmi.RemoteException;


  /**
   * getDataType returns an int code and hasColumn a boolean, both keyed by the same column name as
   * the accessors.
   */
  public abstract int getDataType( String columnName )
    throws java.rmi.RemoteException;


  public abstract boolean hasColumn( String columnName )
    throws java.rmi.RemoteException;


  /**
   * Errors and rejections come back as separate tcError arrays, with hasError as a flag. Since
   * save and delete declare no checked exception besides RemoteException, callers read these
   * afterwards for detail.
   */
  public abstract tcError[] getErrors()
    throws java.rmi.RemoteException;


  public abstract tcError[] getRejections()
    throws java.rmi.RemoteException;


  public abstract boolean save()
    throws java.rmi.RemoteException;


  public abstract boolean delete()
    throws java.rmi.RemoteException;


  /**
   * Insert, update and delete status are three separate flags, and getSqlOperation gives an int
   * for the same object.
   */
  public abstract boolean isInserting()
    throws java.rmi.RemoteException;


  public abstract boolean isUpdating()
    throws java.rmi.RemoteException;


  public abstract boolean isDeleting()
    throws java.rmi.RemoteException;


  public abstract boolean hasError()
    throws java.rmi.RemoteException;


  /**
   * Bulk path: loadDataSetData takes a tcDataSetData, and extractDataSetData returns one.
   */
  public abstract void loadDataSetData( tcDataSetData dataSetData )
    throws java.rmi.RemoteException;


  public abstract tcDataSetData extractDataSetData()
    throws java.rmi.RemoteException;


  public abstract void setSourceSystem( String p_sourceSystem )
    throws java.rmi.RemoteException;


  public abstract String getSourceSystem()
    throws java.rmi.RemoteException;


  /**
   * Each okayTo check takes no arguments and returns a boolean.
   */
  public abstract boolean okayToInsert()
    throws java.rmi.RemoteException;


  public abstract boolean okayToUpdate()
    throws java.rmi.RemoteException;


  public abstract boolean okayToDelete()
    throws java.rmi.RemoteException;


  public abstract int getSqlOperation()
    throws java.rmi.RemoteException;
}
