/*
 * Declares a remote, row-style data object with a table name and a key name, typed reads and
 * writes addressed by a reference string, save and delete, and state queries. For each of twelve
 * value types there is a get, a getCurrent and a set method that take the same reference string.
 * SQL text and null status use the same naming with their own variants. Data can also move in bulk
 * through tcDataSetData. Every method declares java.rmi.RemoteException, so each call may fail in
 * transport and callers must handle that checked exception.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

/**
 * Extends tcTableDataObjectIntf, so a tcRUL reference can be passed wherever that type is
 * expected.
 */
public abstract interface tcRUL extends tcTableDataObjectIntf
{

  /**
   * Table and key names are plain strings, each set and read through separate calls, and each call
   * is its own remote round trip.
   */
  public abstract void setTableName( String p_tableName )
    throws java.rmi.RemoteException;


  public abstract String getTableName( )
    throws java.rmi.RemoteException;


  public abstract void setKeyName( String key )
    throws java.rmi.RemoteException;


  public abstract String getKeyName( )
    throws java.rmi.RemoteException;


  /**
   * Takes the key name as a String and the key as raw bytes; the signature fixes no length or
   * encoding for the array.
   */
  public abstract void initialize( String keyName, byte[] key )
    throws java.rmi.RemoteException;


  /**
   * Accessor triple: getBoolean and getCurrentBoolean are two separate reads of the same
   * reference, and setBoolean writes it. Byte, byte[], Date, double, float, int, long, short,
   * String, Time and Timestamp repeat this three-way shape.
   */
  public abstract boolean getBoolean( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract boolean getCurrentBoolean( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract void setBoolean( String dataPointReference, boolean value )
    throws java.rmi.RemoteException;


  public abstract byte getByte( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract byte getCurrentByte( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract void setByte( String dataPointReference, byte value )
    throws java.rmi.RemoteException;


  public abstract byte[] getByteArray( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract byte[] getCurrentByteArray( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract void setByteArray( String dataPointReference, byte[] value )
    throws java.rmi.RemoteException;


  /**
   * Date, Time and Timestamp here are the java.sql types, not java.util.Date, so callers must pass
   * those subclasses.
   */
  public abstract java.sql.Date getDate( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract java.sql.Date getCurrentDate( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract void setDate( String dataPointReference, java.sql.Date value )
    throws java.rmi.RemoteException;


  public abstract double getDouble( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract double getCurrentDouble( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract void setDouble( String dataPointReference, double value )
    throws java.rmi.RemoteException;


  public abstract float getFloat( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract float getCurrentFloat( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract void setFloat( String dataPointReference, float value )
    throws java.rmi.RemoteException;


  public abstract int getInt( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract int getCurrentInt( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract void setInt( String dataPointReference, int value )
    throws java.rmi.RemoteException;


  public abstract long getLong( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract long getCurrentLong( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract void setLong( String dataPointReference, long value )
    throws java.rmi.RemoteException;


  public abstract short getShort( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract short getCurrentShort( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract void setShort( String dataPointReference, short value )
    throws java.rmi.RemoteException;


  public abstract String getString( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract String getCurrentString( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract void setString( String dataPointReference, String value )
    throws java.rmi.RemoteException;


  /**
   * SQL text has only the two readers; unlike the value types there is no setSqlText.
   */
  public abstract String getSqlText( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract String getCurrentSqlText( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract java.sql.Time getTime( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract java.sql.Time getCurrentTime( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract void setTime( String dataPointReference, java.sql.Time value )
    throws java.rmi.RemoteException;


  public abstract java.sql.Timestamp getTimestamp( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract java.sql.Timestamp getCurrentTimestamp( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract void setTimestamp( String dataPointReference, java.sql.Timestamp value )
    throws java.rmi.RemoteException;


  /**
   * Null status follows the same shape: isNull and isCurrentlyNull read it, and setNull takes a
   * boolean flag, so both setNull(ref, true) and setNull(ref, false) are valid calls.
   */
  public abstract boolean isNull( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract boolean isCurrentlyNull( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract void setNull( String dataPointReference, boolean dataNull )
    throws java.rmi.RemoteException;


  /**
   * Returns the type as an int code whose values this interface does not list; hasColumn takes the
   * same reference string and answers with a boolean.
   */
  public abstract int getDataType( String dataPointReference )
    throws java.rmi.RemoteException;


  public abstract boolean hasColumn( String dataPointReference )
    throws java.rmi.RemoteException;


  /**
   * getErrors and getRejections return separate tcError arrays and hasError a single flag. Besides
   * RemoteException, save and delete declare no checked exception, so these calls carry the
   * detail.
   */
  public abstract tcError[] getErrors( )
    throws java.rmi.RemoteException;


  public abstract tcError[] getRejections( )
    throws java.rmi.RemoteException;


  /**
   * Reports its outcome only as a boolean; a caller that needs the reason reads getErrors or
   * getRejections afterwards.
   */
  public abstract boolean save( )
    throws java.rmi.RemoteException;


  public abstract boolean delete( )
    throws java.rmi.RemoteException;


  /**
   * isInserting, isUpdating and isDeleting are three separate boolean queries. getSqlOperation
   * returns an int for the same object, and nothing here ties its values to the three flags.
   */
  public abstract boolean isInserting( )
    throws java.rmi.RemoteException;


  public abstract boolean isUpdating( )
    throws java.rmi.RemoteException;


  public abstract boolean isDeleting( )
    throws java.rmi.RemoteException;


  public abstract boolean hasError( )
    throws java.rmi.RemoteException;


  /**
   * Bulk path beside the per-reference accessors: loadDataSetData takes a tcDataSetData in, and
   * extractDataSetData hands one back.
   */
  public abstract void loadDataSetData( tcDataSetData dataSetData )
    throws java.rmi.RemoteException;


  public abstract tcDataSetData extractDataSetData( )
    throws java.rmi.RemoteException;


  public abstract void setSourceSystem( String p_sourceSystem )
    throws java.rmi.RemoteException;


  public abstract String getSourceSystem( )
    throws java.rmi.RemoteException;


  /**
   * okayToInsert, okayToUpdate and okayToDelete take no arguments, so they answer only from what
   * the object already holds.
   */
  public abstract boolean okayToInsert( )
    throws java.rmi.RemoteException;


  public abstract boolean okayToUpdate( )
    throws java.rmi.RemoteException;


  public abstract boolean okayToDelete( )
    throws java.rmi.RemoteException;


  public abstract int getSqlOperation( )
    throws java.rmi.RemoteException;
}
