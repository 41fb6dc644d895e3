/*
 * Forwards typed column reads and writes to the data object held by tcDataObjectBase, cast to
 * tcBusinessObj. Each type has a get, a getCurrent and a set method, and all three reach the same
 * object through getBusinessobj. Every call depends on ejbCreate having stored a data object:
 * before that, or after ejbRemove clears it, the forwarding calls throw NullPointerException. The
 * cast throws ClassCastException if the class loaded for the bean's name is not a tcBusinessObj.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcBusinessObj;

import javax.ejb.CreateException;

/**
 * Implements the abstract typed accessors of tcDataObjectBase, so concrete beans only have to
 * supply the data object name.
 */
public abstract class tcBusinessObjectBase extends tcDataObjectBase
{

  public tcBusinessObjectBase()
  {
  }

  /**
   * The name is passed up unchanged and picks the class that the parent's ejbCreate loads.
   */
  public tcBusinessObjectBase(String dataobjName)
  {
    super(dataobjName);
  }

  /**
   * Adds no setup of its own, so the object built by the parent is the one every accessor below
   * uses.
   */
  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }

  public String[] getTableNames()
  {
    return getBusinessobj().getTableNames();
  }

  public boolean getBoolean(String column)
  {
    return getBusinessobj().getBoolean(column);
  }

  public boolean getCurrentBoolean(String column)
  {
    return getBusinessobj().getCurrentBoolean(column);
  }

  public void setBoolean(String column, boolean value)
  {
    getBusinessobj().setBoolean(column, value);
  }

  public byte getByte(String column)
  {
    return getBusinessobj().getByte(column);
  }

  public byte getCurrentByte(String column)
  {
    return getBusinessobj().getCurrentByte(column);
  }

  public void setByte(String column, byte value)
  {
    getBusinessobj().setByte(column, value);
  }

  /**
   * The array comes from the delegate as is, so whether callers share it with the data object
   * depends on tcBusinessObj.
   */
  public byte[] getByteArray(String column)
  {
    return getBusinessobj().getByteArray(column);
  }

  public byte[] getCurrentByteArray(String column)
  {
    return getBusinessobj().getCurrentByteArray(column);
  }

  public void setByteArray(String column, byte data[])
  {
    getBusinessobj().setByteArray(column, data);
  }

  public java.sql.Date getDate(String column)
  {
    return getBusinessobj().getDate(column);
  }

  public java.sql.Date getCurrentDate(String column)
  {
    return getBusinessobj().getCurrentDate(column);
  }

  public void setDate(String column, java.sql.Date value)
  {
    getBusinessobj().setDate(column, value);
  }

  public double getDouble(String column)
  {
    return getBusinessobj().getDouble(column);
  }

  public double getCurrentDouble(String column)
  {
    return getBusinessobj().getCurrentDouble(column);
  }

  public void setDouble(String column, double value)
  {
    getBusinessobj().setDouble(column, value);
  }

  public float getFloat(String column)
  {
    return getBusinessobj().getFloat(column);
  }

  public float getCurrentFloat(String column)
  {
    return getBusinessobj().getCurrentFloat(column);
  }

  public void setFloat(String column, float value)
  {
    getBusinessobj().setFloat(column, value);
  }

  public int getInt(String column)
  {
    return getBusinessobj().getInt(column);
  }

  public int getCurrentInt(String column)
  {
    return getBusinessobj().getCurrentInt(column);
  }

  public void setInt(String column, int value)
  {
    getBusinessobj().setInt(column, value);
  }

  public long getLong(String column)
  {
    return getBusinessobj().getLong(column);
  }

  public long getCurrentLong(String column)
  {
    return getBusinessobj().getCurrentLong(column);
  }

  public void setLong(String column, long value)
  {
    getBusinessobj().setLong(column, value);
  }

  public short getShort(String column)
  {
    return getBusinessobj().getShort(column);
  }

  public short getCurrentShort(String column)
  {
    return getBusinessobj().getCurrentShort(column);
  }

  public void setShort(String column, short value)
  {
    getBusinessobj().setShort(column, value);
  }

  public String getString(String column)
  {
    return getBusinessobj().getString(column);
  }

  public String getCurrentString(String column)
  {
    return getBusinessobj().getCurrentString(column);
  }

  public void setString(String column, String value)
  {
    getBusinessobj().setString(column, value);
  }

  /**
   * SQL text has only the stored and current readers; there is no matching setter at this level.
   */
  public String getSqlText(String column)
  {
    return getBusinessobj().getSqlText(column);
  }

  public String getCurrentSqlText(String column)
  {
    return getBusinessobj().getCurrentSqlText(column);
  }

  public java.sql.Time getTime(String column)
  {
    return getBusinessobj().getTime(column);
  }

  public java.sql.Time getCurrentTime(String column)
  {
    return getBusinessobj().getCurrentTime(column);
  }

  public void setTime(String column, java.sql.Time value)
  {
    getBusinessobj().setTime(column, value);
  }

  public java.sql.Timestamp getTimestamp(String column)
  {
    return getBusinessobj().getTimestamp(column);
  }

  public java.sql.Timestamp getCurrentTimestamp(String column)
  {
    return getBusinessobj().getCurrentTimestamp(column);
  }

  public void setTimestamp(String column, java.sql.Timestamp value)
  {
    getBusinessobj().setTimestamp(column, value);
  }

  public boolean isNull(String column)
  {
    return getBusinessobj().isNull(column);
  }

  public boolean isCurrentlyNull(String column)
  {
    return getBusinessobj().isCurrentlyNull(column);
  }

  /**
   * The flag is forwarded as given, so the same call can mark a column null or not null.
   */
  public void setNull(String column, boolean value)
  {
    getBusinessobj().setNull(column, value);
  }

  /**
   * The int returned is whatever type code tcBusinessObj reports; it is not translated here.
   */
  public int getDataType(String column)
  {
    return getBusinessobj().getDataType(column);
  }

  /**
   * Lets callers test a name before using the typed accessors, which take the column name without
   * checking it.
   */
  public boolean hasColumn(String columnName)
  {
    return getBusinessobj().hasColumn(columnName);
  }

  /**
   * Narrows the generic data object to the business type on every call and holds no reference of
   * its own, so a null from getDataobj reaches callers unchanged.
   */
  protected tcBusinessObj getBusinessobj()
  {
    return (tcBusinessObj)super.getDataobj();
  }
}
