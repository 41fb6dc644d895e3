/*
 * Remote business interface of the tcUPT bean, reached through tcUPTHome.create(), for reading,
 * writing and persisting column values by logical column name. Each value type has a get, a
 * getCurrent and a set method. Around these sit null flags, type and presence queries, save and
 * delete, error and rejection lists, and bulk transfer through tcDataSetData. Unlike the tcUPL and
 * tcUPP interfaces, it has no bean-specific initializer, so initialize is its only initializing
 * call. Every method declares RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface tcUPT extends tcTableDataObjectIntf {

	//UPT specific methods
  void		setTableName(String tableName)
	throws RemoteException;

  String	getTableName()
	throws RemoteException;

  void		setKeyName(String keyName)
	throws RemoteException;

  String	getKeyName()
	throws RemoteException;

	//Methods for tcTableDataObjectIntf
  void		initialize(String tableName, byte[] metaInfoColValues)
	throws RemoteException;

  /**
   * Values are addressed by logical column name; hasColumn can check a name first, since no result
   * for an unknown name is defined here.
   */
  boolean	getBoolean(String colLogicalName)
	throws RemoteException;

  boolean	getCurrentBoolean(String colLogicalName)
	throws RemoteException;

  void		setBoolean(String colLogicalName, boolean value)
	throws RemoteException;

  byte		getByte(String colLogicalName)
	throws RemoteException;

  byte		getCurrentByte(String colLogicalName)
	throws RemoteException;

  void		setByte(String colLogicalName, byte value)
	throws RemoteException;

  byte[]	getByteArray(String colLogicalName)
	throws RemoteException;

  byte[]	getCurrentByteArray(String colLogicalName)
	throws RemoteException;

  void		setByteArray(String colLogicalName, byte 
			     value[])
	throws RemoteException;

  Date		getDate(String colLogicalName)
	throws RemoteException;

  Date		getCurrentDate(String colLogicalName)
	throws RemoteException;

  void		setDate(String colLogicalName, Date 
			value)
	throws RemoteException;

  double	getDouble(String colLogicalName)
	throws RemoteException;

  double	getCurrentDouble(String colLogicalName)
	throws RemoteException;

  void		setDouble(String colLogicalName, double 
			  value)
	throws RemoteException;

  float		getFloat(String colLogicalName)
	throws RemoteException;

  float		getCurrentFloat(String colLogicalName)
	throws RemoteException;

  void		setFloat(String colLogicalName, float 
			 value)
	throws RemoteException;

  int		getInt(String colLogicalName)
	throws RemoteException;

  int		getCurrentInt(String colLogicalName)
	throws RemoteException;

  void		setInt(String colLogicalName, int value)
	throws RemoteException;

  long		getLong(String colLogicalName)
	throws RemoteException;

  long		getCurrentLong(String colLogicalName)
	throws RemoteException;

  void		setLong(String colLogicalName, long value)
	throws RemoteException;

  short		getShort(String colLogicalName)
	throws RemoteException;

  short		getCurrentShort(String colLogicalName)
	throws RemoteException;

  void		setShort(String colLogicalName, short 
			 value)
	throws RemoteException;

  String	getString(String colLogicalName)
	throws RemoteException;

  String	getCurrentString(String colLogicalName)
	throws RemoteException;

  void		setString(String colLogicalName, String 
			  value)
	throws RemoteException;

  /**
   * SQL text is read-only: getSqlText and getCurrentSqlText have no setter.
   */
  String	getSqlText(String colLogicalName)
	throws RemoteException;

  String	getCurrentSqlText(String colLogicalName)
	throws RemoteException;

  Time		getTime(String colLogicalName)
	throws RemoteException;

  Time		getCurrentTime(String colLogicalName)
	throws RemoteException;

  void		setTime(String colLogicalName, Time 
			value)
	throws RemoteException;

  Timestamp	getTimestamp(String colLogicalName)
	throws RemoteException;

  Timestamp	getCurrentTimestamp(String colLogicalName)
	throws RemoteException;

  void		setTimestamp(String colLogicalName, 
			     Timestamp value)
	throws RemoteException;

  /**
   * Null state is a boolean flag set through setNull, separate from the typed setters, and read
   * through isNull or isCurrentlyNull.
   */
  boolean	isNull(String colLogicalName)
	throws RemoteException;

  boolean	isCurrentlyNull(String colLogicalName)
	throws RemoteException;

  void		setNull(String colLogicalName, boolean 
			value)
	throws RemoteException;

  /**
   * The int type code has no constants in this interface.
   */
  int		getDataType(String colLogicalName)
	throws RemoteException;

  boolean	hasColumn(String colLogicalName)
	throws RemoteException;

  tcError[]	getErrors()
	throws RemoteException;

  tcError[]	getRejections()
	throws RemoteException;

  /**
   * save and delete return a boolean; hasError, getErrors and getRejections are the other routes
   * for failure details besides RemoteException.
   */
  boolean	save()
	throws RemoteException;

  boolean	delete()
	throws RemoteException;

  boolean	isInserting()
	throws RemoteException;

  boolean	isUpdating()
	throws RemoteException;

  boolean	isDeleting()
	throws RemoteException;

  boolean	hasError()
	throws RemoteException;

  /**
   * tcDataSetData moves all values in one remote call each way instead of one per column.
   */
  void		loadDataSetData(tcDataSetData dataSetData)
	throws RemoteException;

  tcDataSetData	extractDataSetData()
	throws RemoteException;

  void		setSourceSystem(String sourceSystem)
	throws RemoteException;

  String	getSourceSystem()
	throws RemoteException;

  /**
   * The okayTo checks are remote calls of their own, separate from save and delete.
   */
  boolean	okayToInsert()
	throws RemoteException;

  boolean	okayToUpdate()
	throws RemoteException;

  boolean	okayToDelete()
	throws RemoteException;

  /**
   * No constants for the int operation code are declared here.
   */
  int		getSqlOperation()
  	throws RemoteException;

}
