/*
 * Declares a remote interface that joins three groups of lookups to the standard table data-object
 * accessors. The first inspects a class in a jar through introspectAPI and the constructor,
 * method, parameter, return-type and modifier queries. The second browses a UDDI registry after
 * connectToUddiRegistry, from providers to their services, service methods and signatures,
 * descriptions and a WSDL URL. The third lists classes and jar files found on paths. The rest
 * repeats the column, null, error, save and delete, and tcDataSetData calls of the other table
 * data objects. The abstract modifiers on the interface and its methods are implicit in Java and
 * change nothing.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.rmi.RemoteException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Remote interface. Every call can throw RemoteException, so callers must handle a failure on each
 * access.
 */
public abstract interface tcADP extends tcTableDataObjectIntf
{
  /**
   * Takes no argument, while getMethodModifierType takes a method index; both return an int.
   */
  public abstract int getClassModifierType()
    throws RemoteException;

  /**
   * Returns a boolean result. When it is false, getErrorMessage is the only accessor here that
   * returns a message string.
   */
  public abstract boolean introspectAPI(String jarFileName, String className, String jarPath, boolean subDirectory)
    throws RemoteException;

  /**
   * Takes an int argument, unlike the name-keyed getters below.
   */
  public abstract int getMethodModifierType(int methodIndex)
    throws RemoteException;

  /**
   * A single String, unlike the tcError arrays from getErrors and getRejections further down.
   */
  public abstract String getErrorMessage()
    throws RemoteException;

  /**
   * The constructor and method listings return String arrays. The parameter and return-type
   * lookups take one of those strings as their key.
   */
  public abstract String[] getConstructors()
    throws RemoteException;

  public abstract String[] getConstructorParameters(String constructorName)
    throws RemoteException;

  /**
   * getMethods and getMethodNames are separate no-argument calls, as are getConstructors and
   * getConstructorNames, and all four return String arrays.
   */
  public abstract String[] getMethods()
    throws RemoteException;

  public abstract String[] getMethodParameters(String methodName)
    throws RemoteException;

  public abstract String[] getMethodNames()
    throws RemoteException;

  public abstract String[] getConstructorNames()
    throws RemoteException;

  /**
   * Returns one String for one method name, while getMethodParameters returns an array for the
   * same kind of key.
   */
  public abstract String getMethodReturnType(String methodName)
    throws RemoteException;

  /**
   * Separate from the delete method further down; both report their outcome as a boolean.
   */
  public abstract boolean deleteAdapter()
    throws RemoteException;

  /**
   * The connect call takes four strings and returns nothing. The registry query methods below take
   * no connection argument of their own.
   */
  public abstract void connectToUddiRegistry(String inquiryUrl, String publishUrl, String username, String password)
    throws RemoteException;

  /**
   * Provider names from here are the kind of value getPubServByPrvd takes, and its service names
   * in turn are what getServiceMethods and getServiceDescription take.
   */
  public abstract String[] findAllServiceProviders()
    throws RemoteException;

  public abstract String[] getPubServByPrvd(String providerName)
    throws RemoteException;

  public abstract String[] getServiceMethods(String serviceName)
    throws RemoteException;

  /**
   * Takes two strings, likewise getMethodInputTypes.
   */
  public abstract String getMethRetType(String serviceName, String methodName)
    throws RemoteException;

  /**
   * Returns a String array of input types, where getMethRetType returns a single String for the
   * same service and method pair.
   */
  public abstract String[] getMethodInputTypes(String serviceName, String methodName)
    throws RemoteException;

  public abstract String getServiceDescription(String serviceName)
    throws RemoteException;

  /**
   * Takes no argument, unlike the other service lookups, which each name a service.
   */
  public abstract String retrieveWsdlUrl()
    throws RemoteException;

  /**
   * Classpath and directory scans return their results as String arrays.
   */
  public abstract String[] getClasses(String configFile, String jarName)
    throws RemoteException;

  /**
   * No-argument class listings, unlike getClasses, which takes a config file and a jar name.
   */
  public abstract String[] getUtilClassesInPath()
    throws RemoteException;

  public abstract String[] getXLApiClassesInPath()
    throws RemoteException;

  public abstract String[] getJarFiles()
    throws RemoteException;

  /**
   * Takes a key argument, named rloKey, rather than a directory path.
   */
  public abstract String[] getClassFilesInDir(String rloKey)
    throws RemoteException;

  /**
   * A single String with no argument, kept apart from getErrorMessage.
   */
  public abstract String getStatus()
    throws RemoteException;

  /**
   * Table and key name are String properties set through their own calls; initialize below takes
   * one key plus the row-version bytes.
   */
  public abstract void setTableName(String tableName)
    throws RemoteException;

  public abstract String getTableName()
    throws RemoteException;

  public abstract void setKeyName(String keyName)
    throws RemoteException;

  public abstract String getKeyName()
    throws RemoteException;

  public abstract void initialize(String key, byte[] rowVersion)
    throws RemoteException;

  /**
   * Each value type has a get, a getCurrent and a set method, all keyed by a String argument.
   */
  public abstract boolean getBoolean(String columnName)
    throws RemoteException;

  public abstract boolean getCurrentBoolean(String columnName)
    throws RemoteException;

  public abstract void setBoolean(String columnName, boolean value)
    throws RemoteException;

  public abstract byte getByte(String columnName)
    throws RemoteException;

  public abstract byte getCurrentByte(String columnName)
    throws RemoteException;

  public abstract void setByte(String columnName, byte value)
    throws RemoteException;

  public abstract byte[] getByteArray(String columnName)
    throws RemoteException;

  public abstract byte[] getCurrentByteArray(String columnName)
    throws RemoteException;

  public abstract void setByteArray(String columnName, byte[] value)
    throws RemoteException;

  /**
   * java.sql.Date is written in full because this file imports Time and Timestamp from java.sql
   * but not Date.
   */
  public abstract java.sql.Date getDate(String columnName)
    throws RemoteException;

  public abstract java.sql.Date getCurrentDate(String columnName)
    throws RemoteException;

  public abstract void setDate(String columnName, java.sql.Date value)
    throws RemoteException;

  public abstract double getDouble(String columnName)
    throws RemoteException;

  public abstract double getCurrentDouble(String columnName)
    throws RemoteException;

  public abstract void setDouble(String columnName, double value)
    throws RemoteException;

  public abstract float getFloat(String columnName)
    throws RemoteException;

  public abstract float getCurrentFloat(String columnName)
    throws RemoteException;

  public abstract void setFloat(String columnName, float value)
    throws RemoteException;

  /**
   * The primitive return has no null value, so a null column can only be told apart through isNull
   * or isCurrentlyNull.
   */
  public abstract int getInt(String columnName)
    throws RemoteException;

  public abstract int getCurrentInt(String columnName)
    throws RemoteException;

  public abstract void setInt(String columnName, int value)
    throws RemoteException;

  public abstract long getLong(String columnName)
    throws RemoteException;

  public abstract long getCurrentLong(String columnName)
    throws RemoteException;

  public abstract void setLong(String columnName, long value)
    throws RemoteException;

  public abstract short getShort(String columnName)
    throws RemoteException;

  public abstract short getCurrentShort(String columnName)
    throws RemoteException;

  public abstract void setShort(String columnName, short value)
    throws RemoteException;

  public abstract String getString(String columnName)
    throws RemoteException;

  public abstract String getCurrentString(String columnName)
    throws RemoteException;

  public abstract void setString(String columnName, String value)
    throws RemoteException;

  public abstract String getSqlText(String columnName)
    throws RemoteException;

  public abstract String getCurrentSqlText(String columnName)
    throws RemoteException;

  public abstract Time getTime(String columnName)
    throws RemoteException;

  public abstract Time getCurrentTime(String columnName)
    throws RemoteException;

  public abstract void setTime(String columnName, Time value)
    throws RemoteException;

  public abstract Timestamp getTimestamp(String columnName)
    throws RemoteException;

  public abstract Timestamp getCurrentTimestamp(String columnName)
    throws RemoteException;

  public abstract void setTimestamp(String columnName, Timestamp value)
    throws RemoteException;

  /**
   * isNull and isCurrentlyNull pair the same way as the typed get and getCurrent methods.
   */
  public abstract boolean isNull(String columnName)
    throws RemoteException;

  public abstract boolean isCurrentlyNull(String columnName)
    throws RemoteException;

  /**
   * One call both marks a column as null and clears that mark, depending on the boolean passed.
   */
  public abstract void setNull(String columnName, boolean isNull)
    throws RemoteException;

  /**
   * Column type as an int code, with no constants for the codes declared here.
   */
  public abstract int getDataType(String columnName)
    throws RemoteException;

  public abstract boolean hasColumn(String columnName)
    throws RemoteException;

  public abstract tcError[] getErrors()
    throws RemoteException;

  public abstract tcError[] getRejections()
    throws RemoteException;

  /**
   * save and delete report their outcome as a boolean. Any errors or rejections are read back
   * through getErrors and getRejections.
   */
  public abstract boolean save()
    throws RemoteException;

  public abstract boolean delete()
    throws RemoteException;

  /**
   * One boolean query per kind of write, beside the int returned by getSqlOperation.
   */
  public abstract boolean isInserting()
    throws RemoteException;

  public abstract boolean isUpdating()
    throws RemoteException;

  public abstract boolean isDeleting()
    throws RemoteException;

  /**
   * Single boolean check, separate from fetching the tcError arrays.
   */
  public abstract boolean hasError()
    throws RemoteException;

  /**
   * loadDataSetData and extractDataSetData move the whole record as one tcDataSetData value.
   */
  public abstract void loadDataSetData(tcDataSetData dataSetData)
    throws RemoteException;

  /**
   * Returns the same tcDataSetData type that loadDataSetData accepts, so one object's record can
   * be loaded into another.
   */
  public abstract tcDataSetData extractDataSetData()
    throws RemoteException;

  public abstract void setSourceSystem(String sourceSystem)
    throws RemoteException;

  public abstract String getSourceSystem()
    throws RemoteException;

  /**
   * Permission checks, one per kind of write, each answered with a boolean.
   */
  public abstract boolean okayToInsert()
    throws RemoteException;

  public abstract boolean okayToUpdate()
    throws RemoteException;

  public abstract boolean okayToDelete()
    throws RemoteException;

  /**
   * Int-coded like getDataType; its codes are not defined in this interface.
   */
  public abstract int getSqlOperation()
    throws RemoteException;
}
