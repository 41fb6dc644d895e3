/*
 * Remote business interface of the tcUPL bean: a client gets a reference from tcUPLHome.create()
 * and then reads, writes and persists column values by logical column name. Each value type has a
 * get, a getCurrent and a set method. Around these sit null flags, type and presence queries, save
 * and delete, error and rejection lists, and bulk transfer through tcDataSetData. Every method
 * declares RemoteException, so each call is a separate remote round trip that can fail in
 * transport.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface tcUPL extends tcTableDataObjectIntf
{

  //UPL specific methods


  void	UPL_initialize(String tableName, String metaInfoTableName, byte[] metaInfoColValues)
	throws RemoteException;
  /**
   * Unlike initialize, the UPL_initialize call above also takes a metaInfoTableName; both pass
   * metaInfoColValues as a byte array whose layout this interface does not define.
   */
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
   * Columns are addressed by logical name, not position; hasColumn lets a caller test a name
   * before a typed get or set, since this interface defines no result for an unknown name.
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
   * SQL text can only be read here: getSqlText and getCurrentSqlText have no matching setter,
   * unlike the other typed values.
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
   * Null state is kept apart from the typed values: setNull takes a boolean flag, and isNull and
   * isCurrentlyNull mirror the get and getCurrent pairs of the typed methods.
   */
  boolean	isNull(String colLogicalName)
	throws RemoteException;

  boolean	isCurrentlyNull(String colLogicalName)
	throws RemoteException;

  void		setNull(String colLogicalName, boolean 
			value)
	throws RemoteException;

  /**
   * This interface declares no constants for the int type code, so its meaning is not fixed here.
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
   * save and delete report their outcome as a boolean; hasError, getErrors and getRejections are
   * the other ways this interface exposes why an operation did not succeed, apart from
   * RemoteException.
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
   * loadDataSetData and extractDataSetData move a whole tcDataSetData in one remote call each,
   * instead of one round trip per column.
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
   * The okayTo checks are separate calls from save and delete, so checking first costs an extra
   * remote round trip per check.
   */
  boolean	okayToInsert()
         throws RemoteException;

  boolean	okayToUpdate()
	throws RemoteException;

  boolean	okayToDelete()
	throws RemoteException;

  /**
   * As with getDataType, no constants for the int operation code are declared here.
   */
  int		getSqlOperation()
  	throws RemoteException;

}
