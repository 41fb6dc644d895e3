/*
 * Declares the remote interface of the data object that tcOSIHome.create() returns, after
 * tcOSIUtil.getHome() looks that home up under "ejb/tcOSI". It offers the same set of column
 * accessors and save and delete calls as tcOSH, but it builds on a keyless base and adds an
 * initializer taking three keys. Every method declares java.rmi.RemoteException, so callers must
 * handle a transport failure on each call.
 */
package com.selmedor.xl.ejb.interfaces;

/**
 * The base type is tcKeylessDataObjectIntf, not tcTableDataObjectIntf, so a tcOSI cannot be passed
 * where only a tcTableDataObjectIntf is accepted.
 */
public interface tcOSI extends com.selmedor.xl.ejb.databeansimpl.tcKeylessDataObjectIntf
{
  /**
   * Passes the osi key, the orc and mil keys and the row version to the data object's
   * initialize unchanged.
   */
  public void OSI_initialize(String osiKey, String orcKey, String milKey, byte[] rowVersion)
    throws java.rmi.RemoteException;

  public void setTableName(String tableName)
    throws java.rmi.RemoteException;

  public String getTableName()
    throws java.rmi.RemoteException;

  public void setKeyName(String keyName)
    throws java.rmi.RemoteException;

  public String getKeyName()
    throws java.rmi.RemoteException;

  /**
   * Takes one key, while OSI_initialize above takes three; an implementation has to provide both.
   */
  public void initialize(String key, byte[] rowVersion)
    throws java.rmi.RemoteException;

  /**
   * From here to setTimestamp, each value type has a get, a getCurrent and a set method, and every
   * one of them takes the column name as a string.
   */
  public boolean getBoolean(String columnName)
    throws java.rmi.RemoteException;

  public boolean getCurrentBoolean(String columnName)
    throws java.rmi.RemoteException;

  public void setBoolean(String columnName, boolean value)
    throws java.rmi.RemoteException;

  public byte getByte(String columnName)
    throws java.rmi.RemoteException;

  public byte getCurrentByte(String columnName)
    throws java.rmi.RemoteException;

  public void setByte(String columnName, byte value)
    throws java.rmi.RemoteException;

  /**
   * Byte arrays have the same three methods as the scalar types, so binary columns need no
   * separate API.
   */
  public byte[] getByteArray(String columnName)
    throws java.rmi.RemoteException;

  public byte[] getCurrentByteArray(String columnName)
    throws java.rmi.RemoteException;

  public void setByteArray(String columnName, byte[] value)
    throws java.rmi.RemoteException;

  /**
   * Dates, times and timestamps use the java.sql types found in JDBC.
   */
  public java.sql.Date getDate(String columnName)
    throws java.rmi.RemoteException;

  public java.sql.Date getCurrentDate(String columnName)
    throws java.rmi.RemoteException;

  public void setDate(String columnName, java.sql.Date value)
    throws java.rmi.RemoteException;

  public double getDouble(String columnName)
    throws java.rmi.RemoteException;

  public double getCurrentDouble(String columnName)
    throws java.rmi.RemoteException;

  public void setDouble(String columnName, double value)
    throws java.rmi.RemoteException;

  public float getFloat(String columnName)
    throws java.rmi.RemoteException;

  public float getCurrentFloat(String columnName)
    throws java.rmi.RemoteException;

  public void setFloat(String columnName, float value)
    throws java.rmi.RemoteException;

  public int getInt(String columnName)
    throws java.rmi.RemoteException;

  public int getCurrentInt(String columnName)
    throws java.rmi.RemoteException;

  public void setInt(String columnName, int value)
    throws java.rmi.RemoteException;

  public long getLong(String columnName)
    throws java.rmi.RemoteException;

  public long getCurrentLong(String columnName)
    throws java.rmi.RemoteException;

  public void setLong(String columnName, long value)
    throws java.rmi.RemoteException;

  public short getShort(String columnName)
    throws java.rmi.RemoteException;

  public short getCurrentShort(String columnName)
    throws java.rmi.RemoteException;

  public void setShort(String columnName, short value)
    throws java.rmi.RemoteException;

  public String getString(String columnName)
    throws java.rmi.RemoteException;

  public String getCurrentString(String columnName)
    throws java.rmi.RemoteException;

  public void setString(String columnName, String value)
    throws java.rmi.RemoteException;

  /**
   * Only getters exist for SqlText; no setter is declared for it.
   */
  public String getSqlText(String columnName)
    throws java.rmi.RemoteException;

  public String getCurrentSqlText(String columnName)
    throws java.rmi.RemoteException;

  public java.sql.Time getTime(String columnName)
    throws java.rmi.RemoteException;

  public java.sql.Time getCurrentTime(String columnName)
    throws java.rmi.RemoteException;

  public void setTime(String columnName, java.sql.Time value)
    throws java.rmi.RemoteException;

  public java.sql.Timestamp getTimestamp(String columnName)
    throws java.rmi.RemoteException;

  public java.sql.Timestamp getCurrentTimestamp(String columnName)
    throws java.rmi.RemoteException;

  public void setTimestamp(String columnName, java.sql.Timestamp value)
    throws java.rmi.RemoteException;

  /**
   * Null checks sit apart from the value getters, since getters that return primitives cannot
   * return null.
   */
  public boolean isNull(String columnName)
    throws java.rmi.RemoteException;

  public boolean isCurrentlyNull(String columnName)
    throws java.rmi.RemoteException;

  /**
   * The boolean argument lets one method both set and clear the null mark.
   */
  public void setNull(String columnName, boolean isNull)
    throws java.rmi.RemoteException;

  /**
   * Returns an int type code; hasColumn() lets a caller test that a name exists before asking.
   */
  public int getDataType(String columnName)
    throws java.rmi.RemoteException;

  public boolean hasColumn(String columnName)
    throws java.rmi.RemoteException;

  /**
   * Two tcError arrays are kept apart: one from getErrors() and one from getRejections().
   */
  public com.selmedor.xl.orb.dataaccess.tcError[] getErrors()
    throws java.rmi.RemoteException;

  public com.selmedor.xl.orb.dataaccess.tcError[] getRejections()
    throws java.rmi.RemoteException;

  /**
   * The only declared exception is RemoteException, so outcomes of save() and delete() other than
   * transport failure show up in the boolean or in the error accessors.
   */
  public boolean save()
    throws java.rmi.RemoteException;

  public boolean delete()
    throws java.rmi.RemoteException;

  /**
   * These flags, together with getSqlOperation() at the end, report which operation the object is
   * in.
   */
  public boolean isInserting()
    throws java.rmi.RemoteException;

  public boolean isUpdating()
    throws java.rmi.RemoteException;

  public boolean isDeleting()
    throws java.rmi.RemoteException;

  public boolean hasError()
    throws java.rmi.RemoteException;

  /**
   * Moves a whole tcDataSetData into the object in one call, and extractDataSetData() returns one.
   */
  public void loadDataSetData(com.selmedor.xl.orb.dataaccess.tcDataSetData dataSetData)
    throws java.rmi.RemoteException;

  public com.selmedor.xl.orb.dataaccess.tcDataSetData extractDataSetData()
    throws java.rmi.RemoteException;

  public void setSourceSystem(String sourceSystem) throws java.rmi.RemoteException;
  public String getSourceSystem() throws java.rmi.RemoteException;
  /**
   * Each okayTo method returns a boolean for a single operation.
   */
  public boolean okayToInsert() throws java.rmi.RemoteException;
  public boolean okayToUpdate() throws java.rmi.RemoteException;
  public boolean okayToDelete() throws java.rmi.RemoteException;
  public int getSqlOperation() throws java.rmi.RemoteException;
}
