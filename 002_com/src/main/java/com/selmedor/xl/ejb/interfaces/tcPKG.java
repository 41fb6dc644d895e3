package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;

/**
 * Remote EJB component interface over one table row; unlike tcPKD it has no combined initialize
 * with an org name.
 */
public interface tcPKG extends tcTableDataObjectIntf {
  public void setTableName(String s) throws RemoteException;

  public String getTableName() throws RemoteException;

  public void setKeyName (String s) throws RemoteException;

  public String getKeyName() throws RemoteException;

  /**
   * Takes a string and a byte stream; the shown code does not say what either holds.
   */
  public void initialize(String s, byte[] b) throws RemoteException;

  public boolean getBoolean(String s) throws RemoteException;

  /**
   * Each plain getter has a Current twin, so callers can read two states of one column; add both
   * for a new type.
   */
  public boolean getCurrentBoolean(String s) throws RemoteException;

  public void setBoolean(String s, boolean b) throws RemoteException;

  public byte getByte(String s) throws RemoteException;

  public byte getCurrentByte(String s) throws RemoteException;

  public void setByte(String s, byte b) throws RemoteException;

  public byte[] getByteArray(String s) throws RemoteException;

  public byte[] getCurrentByteArray(String s) throws RemoteException;

  public void setByteArray(String s, byte[] b) throws RemoteException;

  public java.sql.Date getDate(String s) throws RemoteException;

  public java.sql.Date getCurrentDate(String s) throws RemoteException;

  public void setDate(String s, java.sql.Date date) throws RemoteException;

  public double getDouble(String s) throws RemoteException;

  public double getCurrentDouble(String s) throws RemoteException;

  public void setDouble(String s, double d) throws RemoteException;

  public float getFloat(String s) throws RemoteException;

  public float getCurrentFloat(String s) throws RemoteException;

  public void setFloat(String s, float f) throws RemoteException;

  public int getInt(String s) throws RemoteException;

  public int getCurrentInt(String s) throws RemoteException;

  public void setInt(String s, int i) throws RemoteException;

  public long getLong(String s) throws RemoteException;

  public long getCurrentLong(String s) throws RemoteException;

  public void setLong(String s, long l) throws RemoteException;

  public short getShort(String s) throws RemoteException;

  public short getCurrentShort(String s) throws RemoteException;

  public void setShort(String s, short i) throws RemoteException;

  public String getString(String s) throws RemoteException;

  public String getCurrentString(String s) throws RemoteException;

  public void setString(String s, String string) throws RemoteException;

  /**
   * Text read by column name alongside getString; there is no matching setter.
   */
  public String getSqlText(String s) throws RemoteException;

  public String getCurrentSqlText(String s) throws RemoteException;

  public java.sql.Time getTime(String s) throws RemoteException;

  public java.sql.Time getCurrentTime(String s) throws RemoteException;

  public void setTime(String s, java.sql.Time time) throws RemoteException;

  public java.sql.Timestamp getTimestamp(String s) throws RemoteException;

  public java.sql.Timestamp getCurrentTimestamp(String s) throws RemoteException;

  public void setTimestamp(String s, java.sql.Timestamp timestamp) throws RemoteException;

  public boolean isNull(String s) throws RemoteException;

  public boolean isCurrentlyNull(String s) throws RemoteException;

  /**
   * Null state is set by a flag rather than by passing null to a typed setter.
   */
  public void setNull(String s, boolean b) throws RemoteException;

  public int getDataType(String s) throws RemoteException;

  public boolean hasColumn(String s) throws RemoteException;

  public tcError[] getErrors() throws RemoteException;

  public tcError[] getRejections() throws RemoteException;

  /**
   * Returns a boolean outcome; getErrors and getRejections hold the detail when it is false.
   */
  public boolean save() throws RemoteException;

  public boolean delete() throws RemoteException;

  public boolean isInserting() throws RemoteException;

  public boolean isUpdating() throws RemoteException;

  public boolean isDeleting() throws RemoteException;

  public boolean hasError() throws RemoteException;

  /**
   * loadDataSetData and extractDataSetData move row data in bulk instead of column by column.
   */
  public void loadDataSetData(tcDataSetData iData) throws RemoteException;

  public tcDataSetData extractDataSetData() throws RemoteException;

  public void setSourceSystem(String s) throws RemoteException;

  public String getSourceSystem() throws RemoteException;

  /**
   * The okayTo checks can be called before save or delete to test an operation without doing it.
   */
  public boolean okayToInsert() throws RemoteException;

  public boolean okayToUpdate() throws RemoteException;

  public boolean okayToDelete() throws RemoteException;

  public int getSqlOperation() throws RemoteException;
}
