/*
 * Declares the remote operations a client calls on a tcRQY bean, on top of tcTableDataObjectIntf:
 * a six-argument RQY_initialize, table and key names, select text initialization, typed column
 * access by name, and saving or deleting with error reporting. Most column types have a get, a
 * getCurrent and a set that take the same column name. This interface has no setKeyNames or
 * LinkDataObj_initialize; it has a single key name and the combined RQY_initialize instead. Every
 * method declares java.rmi.RemoteException, so each call site must handle it.
 */
package com.selmedor.xl.ejb.interfaces;

/**
 * Remote interface for Enterprise Bean: tcRQY
 */
public interface tcRQY extends com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf
{
  /**
   * Takes in one call the table name, key name, source system, key value, select text and binary
   * data; the table name, key name and source system also have their own setters below.
   */
  public void RQY_initialize(String tableName, String keyName, String sourceSystem,
                        String keyValue, String selectText, byte[] binaryData)
    throws java.rmi.RemoteException;
  public void setTableName      (String tableName)
    throws java.rmi.RemoteException;
  public String getTableName()
    throws java.rmi.RemoteException;
  public void setKeyName        (String keyName)
    throws java.rmi.RemoteException;
  public String getKeyName()
    throws java.rmi.RemoteException;
  /**
   * Takes only select text and binary data, a narrower form of the initialization done by
   * RQY_initialize.
   */
  public void initialize        (String  initSelectText
                                 , byte[] binaryData
                                 )
    throws java.rmi.RemoteException;
  /**
   * From boolean to Timestamp every type has two getters that take the column name and a setter
   * that takes the column name and then the value.
   */
  public boolean getBoolean         (String columnName)
    throws java.rmi.RemoteException;
  public boolean getCurrentBoolean  (String columnName)
    throws java.rmi.RemoteException;
  public void setBoolean        (String columnName,boolean value)
    throws java.rmi.RemoteException;
  public byte getByte           (String columnName)
    throws java.rmi.RemoteException;
  public byte getCurrentByte    (String columnName)
    throws java.rmi.RemoteException;
  public void setByte           (String columnName,byte value)
    throws java.rmi.RemoteException;
  public byte[] getByteArray        (String columnName)
    throws java.rmi.RemoteException;
  public byte[] getCurrentByteArray (String columnName)
    throws java.rmi.RemoteException;
  public void setByteArray          (String columnName,byte[] value)
    throws java.rmi.RemoteException;
  public java.sql.Date getDate          (String columnName)
    throws java.rmi.RemoteException;
  public java.sql.Date getCurrentDate   (String columnName)
    throws java.rmi.RemoteException;
  public void setDate               (String columnName,java.sql.Date value)
    throws java.rmi.RemoteException;
  public double getDouble           (String columnName)
    throws java.rmi.RemoteException;
  public double getCurrentDouble    (String columnName)
    throws java.rmi.RemoteException;
  public void setDouble             (String columnName,double value)
    throws java.rmi.RemoteException;
  public float getFloat           (String columnName)
    throws java.rmi.RemoteException;
  public float getCurrentFloat    (String columnName)
    throws java.rmi.RemoteException;
  public void setFloat              (String columnName,float value)
    throws java.rmi.RemoteException;
  public int getInt           (String columnName)
    throws java.rmi.RemoteException;
  public int getCurrentInt    (String columnName)
    throws java.rmi.RemoteException;
  public void setInt              (String columnName,int value)
    throws java.rmi.RemoteException;
  public long getLong           (String columnName)
    throws java.rmi.RemoteException;
  public long getCurrentLong    (String columnName)
    throws java.rmi.RemoteException;
  public void setLong               (String columnName,long value)
    throws java.rmi.RemoteException;
  public short getShort           (String columnName)
    throws java.rmi.RemoteException;
  public short getCurrentShort    (String columnName)
    throws java.rmi.RemoteException;
  public void setShort              (String columnName,short value)
    throws java.rmi.RemoteException;
  public String getString   (String columnName)
    throws java.rmi.RemoteException;
  public String getCurrentString   (String columnName)
    throws java.rmi.RemoteException;
  public void setString     (String columnName, String value)
    throws java.rmi.RemoteException;
  /**
   * SqlText has no setter, so columns are changed through the typed setters rather than as SQL
   * text.
   */
  public String getSqlText  (String columnName)
    throws java.rmi.RemoteException;
  public String getCurrentSqlText  (String columnName)
    throws java.rmi.RemoteException;
  public java.sql.Time getTime          (String columnName)
    throws java.rmi.RemoteException;
  public java.sql.Time getCurrentTime   (String columnName)
    throws java.rmi.RemoteException;
  public void setTime               (String columnName,java.sql.Time value)
    throws java.rmi.RemoteException;
  public java.sql.Timestamp getTimestamp          (String columnName)
    throws java.rmi.RemoteException;
  public java.sql.Timestamp getCurrentTimestamp   (String columnName)
    throws java.rmi.RemoteException;
  public void setTimestamp               (String columnName,java.sql.Timestamp value)
    throws java.rmi.RemoteException;
  /**
   * setNull takes a boolean with the column name, unlike the typed setters, which take a value.
   */
  public boolean isNull             (String columnName)
    throws java.rmi.RemoteException;
  public boolean isCurrentlyNull    (String columnName)
    throws java.rmi.RemoteException;
  public void setNull               (String columnName,boolean value)
    throws java.rmi.RemoteException;
  /**
   * getDataType returns a column's type as an int code; hasColumn checks a name before it is
   * passed to the by-name accessors.
   */
  public int getDataType        (String columnName)
    throws java.rmi.RemoteException;
  public boolean hasColumn      (String columnName)
    throws java.rmi.RemoteException;
  /**
   * Errors and rejections come back as two separate tcError arrays, and hasError below gives a
   * single flag.
   */
  public com.selmedor.xl.orb.dataaccess.tcError[] getErrors()
    throws java.rmi.RemoteException;
  public com.selmedor.xl.orb.dataaccess.tcError[] getRejections()
    throws java.rmi.RemoteException;
  /**
   * save and delete return booleans; the operation can also be read from the three is-flags and,
   * as an int code, from getSqlOperation.
   */
  public boolean save()
    throws java.rmi.RemoteException;
  public boolean delete()
    throws java.rmi.RemoteException;
  public boolean isInserting()
    throws java.rmi.RemoteException;
  public boolean isUpdating()
    throws java.rmi.RemoteException;
  public boolean isDeleting()
    throws java.rmi.RemoteException;
  public boolean hasError()
    throws java.rmi.RemoteException;
  /**
   * Row data moves as a single tcDataSetData, loaded in by loadDataSetData and read back by
   * extractDataSetData.
   */
  public void loadDataSetData(com.selmedor.xl.orb.dataaccess.tcDataSetData srcData)
    throws java.rmi.RemoteException;
  public com.selmedor.xl.orb.dataaccess.tcDataSetData extractDataSetData()
    throws java.rmi.RemoteException;
  public void setSourceSystem(String srcSystem)
    throws java.rmi.RemoteException;
  public String getSourceSystem()
    throws java.rmi.RemoteException;
  /**
   * One boolean check per operation, following the insert, update, delete order of the flags
   * above.
   */
  public boolean okayToInsert()
    throws java.rmi.RemoteException;
  public boolean okayToUpdate()
    throws java.rmi.RemoteException;
  public boolean okayToDelete()
    throws java.rmi.RemoteException;
  public int getSqlOperation()
    throws java.rmi.RemoteException;
}
