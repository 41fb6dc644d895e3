package com.selmedor.xl.client;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;

import java.lang.reflect.InvocationTargetException;

/**
 * Single-object wrapper: every call uses instance 0 and the name given to the most recent
 * initialize.
 */
public class tcClientServerDataSingle {

private final int INSTANCE_NUMBER = 0;

private String isDataObjectName;

tcClientServerData ioClientServerData;

public tcClientServerDataSingle(tcClientServerData poClientServerData) throws NullPointerException {
    if(poClientServerData==null) throw(new NullPointerException("poClientServerData is null"));

    // Works on a fresh copy, so the clear() calls below never empty the tables of the object
    // passed in.
    ioClientServerData = poClientServerData.getNewClientServerData();
}

/**
 * Creates a data object instance and saves it in a Hashtable for later method calling and retrieval
 *
 * @param psDataObjectName Name of the data object class (not-NULL)
 * @param poDataSet The dataSet that is to be used in the construction of this data object
 * @param pasParameters An array of parameters to be used in the construction of this data object
 * @param pabRowVer The version of this dataobject class
 * @exception ClassNotFoundException
 * @exception NoSuchMethodException
 * @exception InvocationTargetException
 * @exception IllegalAccessException
 * @exception InstantiationException
 */
public void initialize(String psDataObjectName, tcDataSet poDataSet, String[] pasParameters, byte[] pabRowVer) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException {
    // The name is stored before initialize runs. If construction throws, the old object is already
    // cleared, but save and the other methods will use the new name.
    isDataObjectName = psDataObjectName;

    //Only instance 0 is ever used in this class, so clearing everything
    //is the same as removing just the previous object
    ioClientServerData.clear();

    ioClientServerData.initialize(psDataObjectName, INSTANCE_NUMBER, poDataSet, pasParameters, pabRowVer);
}

/**
 * Creates a data object instance and saves it in a Hashtable for later method calling and retrieval
 *
 * @param psDataObjectName Name of the data object class (not-NULL)
 * @param poDataSet The dataSet that is to be used in the construction of this data object
 * @param pasParameters An array of parameters to be used in the construction of this data object
 * @param paabRowVers An 2D array of byte containing version bytes objects being used by this data object and one additional for the actual data object
 * @exception ClassNotFoundException
 * @exception NoSuchMethodException
 * @exception InvocationTargetException
 * @exception IllegalAccessException
 * @exception InstantiationException
 */
public void initialize(String psDataObjectName, tcDataSet poDataSet, String[] pasParameters, byte[][] paabRowVers) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException {
    // Same ordering as the other overloads: the name is stored first, then the tables are cleared,
    // then the object is built.
    isDataObjectName = psDataObjectName;

    //Only instance 0 is ever used in this class, so clearing everything
    //is the same as removing just the previous object
    ioClientServerData.clear();

    ioClientServerData.initialize(psDataObjectName, INSTANCE_NUMBER, poDataSet, pasParameters, paabRowVers);
}

/**
 * Creates a data object instance and saves it in a Hashtable for later method calling and retrieval
 *
 * @param psDataObjectName Name of the data object class (not-NULL)
 * @param poDataSet The dataSet that is to be used in the construction of this data object
 * @param pasParameters An array of parameters to be used in the construction of this data object
 * @exception ClassNotFoundException
 * @exception NoSuchMethodException
 * @exception InvocationTargetException
 * @exception IllegalAccessException
 * @exception InstantiationException
 */
public void initialize(String psDataObjectName, tcDataSet poDataSet, String[] pasParameters) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException {
    // After this, the name here is the only one save, delete and getString will use.
    isDataObjectName = psDataObjectName;

    //Only instance 0 is ever used in this class, so clearing everything
    //is the same as removing just the previous object
    ioClientServerData.clear();

    ioClientServerData.initialize(psDataObjectName, INSTANCE_NUMBER, poDataSet, pasParameters);
}

/**
 * Takes a name argument, unlike the other methods, so any name can be checked against instance 0.
 */
public boolean createdInstance(String psDataObjectName){
    return(ioClientServerData.createdInstance(psDataObjectName, INSTANCE_NUMBER));
}

/**
 * Before any initialize, the stored name is null and the underlying call throws
 * NullPointerException.
 */
public boolean save(){
    return(ioClientServerData.save(isDataObjectName, INSTANCE_NUMBER));
}

public boolean delete(){
    return(ioClientServerData.delete(isDataObjectName, INSTANCE_NUMBER));
}

/**
 * @deprecated  Use getErrors() of tcClientServerData instead
 */
public String getError(int pnErrorNumber){
	// Delegates to the deprecated call, which prints a stack trace every time.
	return(ioClientServerData.getError(isDataObjectName, INSTANCE_NUMBER, pnErrorNumber));
}

/**
 * @deprecated  Use getErrors() of tcClientServerData instead
 */
public int getErrorCount(){
	return(ioClientServerData.getErrorCount(isDataObjectName, INSTANCE_NUMBER));
}

/**
 * @deprecated  Use getRejections() of tcClientServerData instead
 */
public String getReject(int pnRejectNumber){
	return(ioClientServerData.getReject(isDataObjectName, INSTANCE_NUMBER, pnRejectNumber));
}

/**
 * @deprecated  Use getRejections() of tcClientServerData instead
 */
public int getRejectCount(){
	return(ioClientServerData.getRejectCount(isDataObjectName, INSTANCE_NUMBER));
}

public String getUser(){
    return(ioClientServerData.getUser());
}

public void clear(){
    ioClientServerData.clear();
}

public tcDataProvider getDataProvider(){
    return(ioClientServerData.getDataProvider());
}

public String getString(String psColumnName){
    // Uses the name from the last initialize. This throws if that object is missing.
    return(ioClientServerData.getString(isDataObjectName, INSTANCE_NUMBER, psColumnName));
}
}
