package com.selmedor.xl.client;

import com.selmedor.xl.client.dataobj.tcDataObjClient;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.tcDataObj;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
 * Keeps data objects and their data sets in two tables, keyed by data object name plus instance
 * number. In client mode it builds the "<name>Client" class from a data set; in server mode it
 * builds the named class itself from the tcOrbServerObject.
 */
public class tcClientServerData {

//Indicated that object is used as a Client object
protected static final int CLIENT = 0;

//Indicated that object is used as a Server object
protected static final int SERVER = 1;

//Indicates which of the above modes is used
protected int inMode;

//Holds a reference to a tcDataProvider object. Only set if in Client mode
protected tcDataProvider ioDataProvider;

//Holds a reference to a tcDataBase object. Not set by this class
protected tcDataBase ioDataBase;

//Holds a reference to a tcOrbServerObject object. Only set if in Server mode
protected tcOrbServerObject ioOrbServerObject;

//Key: data object key
//Value: tcDataObjClient object
private Hashtable ihDataObjects = new Hashtable();

//Key: data object key
//Value: tcDataSet Object
private Hashtable ihDataSets = new Hashtable();

/**
 * Constructor used in client mode
 *
 * @param poDataProvider A tcDataProvider object (not-NULL) for database access through a client
 * @exception NullPointerException if poDataProvider is NULL
 */
public tcClientServerData(tcDataProvider poDataProvider) throws NullPointerException {
    // The mode is fixed at construction and never changes, so every later branch on inMode relies
    // on this field staying as set here.
    if(poDataProvider==null) throw(new NullPointerException("Data provider is null"));
    inMode=CLIENT;
    ioDataProvider=poDataProvider;
}

/**
 * Constructor used in server mode
 *
 * @param poOrbServerObject A tcOrbServerObject object (not-NULL) for database access
 * @exception NullPointerException if poOrbServerObject is NULL
 */
public tcClientServerData(tcOrbServerObject poOrbServerObject) throws NullPointerException {
    // In server mode ioDataProvider stays null, so getDataProvider returns null for this object.
    if(poOrbServerObject==null) throw(new NullPointerException("Orb Server Object is null"));
    inMode=SERVER;
    ioOrbServerObject=poOrbServerObject;
}

/**
 * Retrieves the tcDataProvider object passed in the constructor. Will NOT return NULL if used in Client mode as it cannot be changed once set
 *
 * @return A tcDataProvider object (not-NULL in client mode, NULL in server mode)
 */
public tcDataProvider getDataProvider(){
    return(ioDataProvider);
}

/**
 * Creates a new tcClientServerData object which is of the same mode as this object (i.e. same mode = server or same mode = client) and parameter associated with the construction of this object
 *
 * @return A tcClientServerData (not-NULL)
 */
public tcClientServerData getNewClientServerData(){
    // The copy shares the provider or server object but starts with empty tables, so clearing one
    // copy does not affect the other.
    if(inMode==CLIENT) return(new tcClientServerData(ioDataProvider));
    else return(new tcClientServerData(ioOrbServerObject));
}

/**
 * Creates a data object instance and saves it in a Hashtable for later method calling and retrieval
 *
 * @param psDataObjectName Name of the data object class (not-NULL)
 * @param piInstanceNumber The instance number of this data object
 * @param poDataSet The dataSet that is to be used in the construction of this data object
 * @param pasParameters An array of parameters to be used in the construction of this data object
 * @param pabRowVer The version of this dataobject class
 * @exception ClassNotFoundException
 * @exception NoSuchMethodException
 * @exception InvocationTargetException
 * @exception IllegalAccessException
 * @exception InstantiationException
 * @exception NullPointerException if psDataObjectName is NULL
 */
public void initialize(String psDataObjectName, int piInstanceNumber, tcDataSet poDataSet, String[] pasParameters, byte[] pabRowVer) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException, NullPointerException {
    //Check if psDataObjectName is NULL
    if(psDataObjectName==null) throw(new NullPointerException());

    //parameter exchange array. 1 required element (poDataSet) + array of parameter elements from argument "parameters" + 1 to account for pabRowVer
    Class[] loParameters = new Class[1 + pasParameters.length + 1];

    //parameter value exchange array.
    Object[] loParameterValues = new Object[loParameters.length];

    String lsDataObjectName;

    // The first constructor argument depends on the mode. Client classes take the data set. Server
    // classes take the ORB server object, and poDataSet is only stored, for save to load later.
    if(inMode==CLIENT){
	//Appending Client to the end of the dataobject name...
	lsDataObjectName = psDataObjectName+"Client";
	loParameters[0]=tcDataSet.class;       //contains tcDataSet object
	loParameterValues[0]=(Object)poDataSet;
    }
    else{
	lsDataObjectName = psDataObjectName;
	loParameters[0]=tcOrbServerObject.class;  //contains tcOrbServerObject object
	loParameterValues[0]=(Object)ioOrbServerObject;
    }

    //Load the data object class
    Class loDataObject = Class.forName(lsDataObjectName);

    //loParameters 1 to length-2 contains the parameters passed to this method.
    //loParameters length-1 contains pabRowVer

    for(int j = 1; j < loParameters.length-1; j++){
	// getClass() of each entry is String, so the target constructor must declare String parameters
	// in this position. A null entry throws NullPointerException here.
	loParameters[j] = pasParameters[j-1].getClass();
	loParameterValues[j] = (Object)pasParameters[j-1];
    }
    // Example: with 2 parameters, the array has 4 slots: [0] data set or server object, [1] and
    // [2] the strings, [3] the row version as byte[].
    loParameters[loParameters.length-1] = pabRowVer.getClass();
    loParameterValues[loParameters.length-1] = (Object)pabRowVer;

    //Check for the contructor
    Constructor loConstructor = loDataObject.getConstructor(loParameters);

    //Execute the constructor and obtain the instance of this dataobject
    Object loDataObjectInstance = loConstructor.newInstance(loParameterValues);

    //Get the key for this dataobject
    String lsKey = tcClientServerData.getKey(psDataObjectName, piInstanceNumber);

    //put the instance of this dataobject in our Hashtable
    ihDataObjects.put(lsKey, loDataObjectInstance);

    //put the dataset of this dataobject in another Hashtable
    ihDataSets.put(lsKey, poDataSet);
}


/**
 * Creates a data object instance and saves it in a Hashtable for later method calling and retrieval
 *
 * @param psDataObjectName Name of the data object class (not-NULL)
 * @param piInstanceNumber The instance number of this data object
 * @param poDataSet The dataSet that is to be used in the construction of this data object
 * @param pasParameters An array of parameters to be used in the construction of this data object
 * @param paabRowVer An array of arrays of byte (one byte array for every data object being used by this data object and one additional for the actual data object)
 * @exception ClassNotFoundException
 * @exception NoSuchMethodException
 * @exception InvocationTargetException
 * @exception IllegalAccessException
 * @exception InstantiationException
 * @exception NullPointerException if psDataObjectName is NULL
 */
public void initialize(String psDataObjectName, int piInstanceNumber, tcDataSet poDataSet, String[] pasParameters, byte[][] paabRowVer) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException, NullPointerException {
    //Check if psDataObjectName is NULL
    if(psDataObjectName==null) throw(new NullPointerException());

    //parameter exchange array. 1 required element (poDataSet) + array of parameter elements from argument "parameters" + one element per entry of paabRowVer
    Class[] loParameters = new Class[1 + pasParameters.length + paabRowVer.length];

    //parameter value exchange array.
    Object[] loParameterValues = new Object[loParameters.length];

    String lsDataObjectName;

    if(inMode==CLIENT){
	//Appending Client to the end of the dataobject name...
	lsDataObjectName = psDataObjectName+"Client";
	loParameters[0]=tcDataSet.class;       //contains tcDataSet object
	loParameterValues[0]=(Object)poDataSet;
    }
    else{
	lsDataObjectName = psDataObjectName;
	loParameters[0]=tcOrbServerObject.class;  //contains tcOrbServerObject object
	loParameterValues[0]=(Object)ioOrbServerObject;
    }

    //Load the data object class
    Class loDataObject = Class.forName(lsDataObjectName);

    //loParameters 1 to length-paabRowVer.length-1 contains the parameters passed to this method.
    //the last paabRowVer.length entries of loParameters contain the entries of paabRowVer

    for(int j = 1; j < loParameters.length-paabRowVer.length; j++){
        loParameters[j] = pasParameters[j-1].getClass();
        loParameterValues[j] = (Object)pasParameters[j-1];
    }
    // The row versions fill the last slots in order. Example: with 2 parameters and 3 row
    // versions, the length is 6, the strings go in [1] and [2], and the versions in [3] to [5],
    // all typed byte[].
    for(int k = 0; k < paabRowVer.length; k++) {
        loParameters[loParameters.length-paabRowVer.length+k] = paabRowVer[k].getClass();
        loParameterValues[loParameters.length-paabRowVer.length+k] = (Object)paabRowVer[k];
    }

    //Check for the contructor
    Constructor loConstructor = loDataObject.getConstructor(loParameters);

    //Execute the constructor and obtain the instance of this dataobject
    Object loDataObjectInstance = loConstructor.newInstance(loParameterValues);

    //Get the key for this dataobject
    String lsKey = tcClientServerData.getKey(psDataObjectName, piInstanceNumber);

    //put the instance of this dataobject in our Hashtable
    ihDataObjects.put(lsKey, loDataObjectInstance);

    //put the dataset of this dataobject in another Hashtable
    ihDataSets.put(lsKey, poDataSet);
}


/**
 * Creates a data object instance and saves it in a Hashtable for later method calling and retrieval
 *
 * @param psDataObjectName Name of the data object class (not-NULL)
 * @param piInstanceNumber The instance number of this data object
 * @param poDataSet The dataSet that is to be used in the construction of this data object
 * @param pasParameters An array of parameters to be used in the construction of this data object
 * @exception ClassNotFoundException
 * @exception NoSuchMethodException
 * @exception InvocationTargetException
 * @exception IllegalAccessException
 * @exception InstantiationException
 * @exception NullPointerException if psDataObjectName is NULL
 */
public void initialize(String psDataObjectName, int piInstanceNumber, tcDataSet poDataSet, String[] pasParameters) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException, NullPointerException {
    //Check if psDataObjectName is NULL
    if(psDataObjectName==null) throw(new NullPointerException());

    //parameter exchange array. 1 required element (poDataSet) + array of parameter elements from argument "parameters"
    Class[] loParameters = new Class[1 + pasParameters.length];

    //parameter value exchange array.
    Object[] loParameterValues = new Object[loParameters.length];

    String lsDataObjectName;

    if(inMode==CLIENT){
	//Appending Client to the end of the dataobject name...
	lsDataObjectName = psDataObjectName+"Client";
	loParameters[0]=tcDataSet.class;       //contains tcDataSet object
	loParameterValues[0]=(Object)poDataSet;
    }
    else{
	lsDataObjectName = psDataObjectName;
	loParameters[0]=tcOrbServerObject.class;  //contains tcOrbServerObject object
	loParameterValues[0]=(Object)ioOrbServerObject;
    }

    //Load the data object class
    Class loDataObject = Class.forName(lsDataObjectName);

    //loParameters 1 to length-1 contains the parameters passed to this method.

    for(int j = 1; j < loParameters.length; j++){
	// Both the type and the value arrays must stay aligned index by index, or getConstructor will
	// find a different signature from the values passed.
	loParameters[j] = pasParameters[j-1].getClass();
	loParameterValues[j] = (Object)pasParameters[j-1];
    }

    //Check for the contructor
    Constructor loConstructor = loDataObject.getConstructor(loParameters);

    //Execute the constructor and obtain the instance of this dataobject
    Object loDataObjectInstance = loConstructor.newInstance(loParameterValues);

    //Get the key for this dataobject
    String lsKey = tcClientServerData.getKey(psDataObjectName, piInstanceNumber);

    //put the instance of this dataobject in our Hashtable
    ihDataObjects.put(lsKey, loDataObjectInstance);

    //put the dataset of this dataobject in another Hashtable
    ihDataSets.put(lsKey, poDataSet);
}

/**
 * Checks to see if a data object has been initialized (see the initialize function above)
 *
 * @param psDataObjectName Name of the data object class (not-NULL)
 * @param piInstanceNumber The instance number of this data object
 * @return true if the data object exists; therefore, has been initialized, false otherwise
 * @exception NullPointerException if psDataObjectName is NULL
 */
public boolean createdInstance(String psDataObjectName, int piInstanceNumber){
    // Only an object stored by initialize counts. Re-initializing the same name and instance
    // replaces both the object and its data set.
    if(psDataObjectName==null) throw(new NullPointerException());

    //Get the key for this dataobject
    String lsKey = tcClientServerData.getKey(psDataObjectName, piInstanceNumber);

    //Retrieve the instance of this dataobject
    Object loDataObject = ihDataObjects.get(lsKey);

    return(loDataObject!=null);
}

    /**
    * Saves a data object
    *
    * @param psDataObjectName Name of the data object class (not-NULL)
    * @param piInstanceNumber The instance number of this data object
    * @return false if errors were generated, true if program flow executed successfully (check errors only if false was returned)
    * @exception NullPointerException if psDataObjectName is NULL
    */
    public boolean save(String psDataObjectName, int piInstanceNumber) throws NullPointerException {
	if(psDataObjectName==null) throw(new NullPointerException());

	boolean status=false;

	// Client objects save on their own. Server objects first get back the data set stored at
	// initialize. An uninitialized name or instance gives a null object, and the call throws
	// NullPointerException.
	if(inMode==CLIENT){
	    tcDataObjClient loDataObject = getClientDataObject(psDataObjectName, piInstanceNumber);
	    status = loDataObject.save();
	}
	else{
	    tcDataObj loDataObject = getServerDataObject(psDataObjectName, piInstanceNumber);

	    //get the associated Data Set
	    String lsKey = tcClientServerData.getKey(psDataObjectName, piInstanceNumber);
	    // Null here if initialize was given a null data set, since the table holds whatever was
	    // passed.
	    tcDataSet loDataSet = (tcDataSet) ihDataSets.get(lsKey);
	    loDataObject.loadDataSet(loDataSet);

	    status = loDataObject.save();
	}

	return status;
    }

    /**
    * Deletes a data object
    *
    * @param psDataObjectName Name of the data object class (not-NULL)
    * @param piInstanceNumber The instance number of this data object
    * @return the result of the data object's delete
    * @exception NullPointerException if psDataObjectName is NULL
    */
    public boolean delete(String psDataObjectName, int piInstanceNumber) throws NullPointerException {
	if(psDataObjectName==null) throw(new NullPointerException());

	boolean status = false;

	// Unlike save, delete does not reload the stored data set in server mode.
	if(inMode==CLIENT){
	    tcDataObjClient loDataObject = getClientDataObject(psDataObjectName, piInstanceNumber);
	    status = loDataObject.delete();
	}
	else{
	    tcDataObj loDataObject = getServerDataObject(psDataObjectName, piInstanceNumber);

	    status = loDataObject.delete();
	}

	return status;
    }

    /**
     * Dispatches on mode. There is no null check on the name here, so a null name fails inside
     * getKey.
     */
    public tcError[] getErrors(String psDataObjectName, int piInstanceNumber){
	if(inMode==CLIENT){
	    tcDataObjClient loDataObject = getClientDataObject(psDataObjectName, piInstanceNumber);
	    return loDataObject.getErrors();
	}
	else{
	    tcDataObj loDataObject = getServerDataObject(psDataObjectName, piInstanceNumber);
	    return loDataObject.getErrors();
	}
    }

    /**
    * Retrieves the number of errors generated for the data object named
    *
    * @param psDataObjectName Name of the data object class (not-NULL)
    * @param piInstanceNumber The instance number of this data object
    * @return number of errors generated for the data object named
    * @exception NullPointerException if psDataObjectName is NULL
    * @deprecated  Use getErrors() instead
    */
    public int getErrorCount(String psDataObjectName, int piInstanceNumber) {
	// The stack trace is printed only to flag the deprecated call; the result is unaffected.
	Exception loEx = new Exception("Use getErrors() instead");
	loEx.printStackTrace();

	return getErrors(psDataObjectName, piInstanceNumber).length;
    }

    /**
    * Retrieves the error description generated for the data object named and indexed at pnErrorNumber
    *
    * @param psDataObjectName Name of the data object class (not-NULL)
    * @param piInstanceNumber The instance number of this data object
    * @param pnErrorNumber index of the error to be manipulated (from the list of errors for the data object associated with this object)
    * @return error description (see pnErrorNumber to know which error description is retrieved)
    * @exception NullPointerException if psDataObjectName is NULL
    * @deprecated  Use getErrors() instead
    */
    public String getError(String psDataObjectName, int piInstanceNumber, int pnErrorNumber){
	Exception loEx = new Exception("Use getErrors() instead");
	loEx.printStackTrace();

	tcError[] loErrs = getErrors(psDataObjectName, piInstanceNumber);

	// An index past the end yields an empty string; a negative index throws
	// ArrayIndexOutOfBoundsException.
	if(pnErrorNumber>=loErrs.length) return("");
	else
	return loErrs[pnErrorNumber].isDescription;
    }

    public tcError[] getRejections(String psDataObjectName, int piInstanceNumber){
	if(inMode==CLIENT){
	    tcDataObjClient loDataObject = getClientDataObject(psDataObjectName, piInstanceNumber);
	    return loDataObject.getRejections();
	}
	else{
	    tcDataObj loDataObject = getServerDataObject(psDataObjectName, piInstanceNumber);
	    return loDataObject.getRejections();
	}
    }

    /**
    * Retrieves the number of rejection generated for the data object named
    *
    * @param psDataObjectName Name of the data object class (not-NULL)
    * @param piInstanceNumber The instance number of this data object
    * @return number of rejection generated for the data object named
    * @exception NullPointerException if psDataObjectName is NULL
    * @deprecated  Use getRejections() instead
    */
    public int getRejectCount(String psDataObjectName, int piInstanceNumber) {
	Exception loEx = new Exception("Use getRejections() instead");
	loEx.printStackTrace();

	return getRejections(psDataObjectName, piInstanceNumber).length;
    }

    /**
    * Retrieves the rejection description generated for the data object named and indexed at pnRejectNumber
    *
    * @param psDataObjectName Name of the data object class (not-NULL)
    * @param piInstanceNumber The instance number of this data object
    * @param pnRejectNumber index of the rejection to be manipulated (from the list of rejections for the data object associated with this object)
    * @return rejection description (see pnRejectNumber to know which rejection description is retrieved)
    * @exception NullPointerException if psDataObjectName is NULL
    * @deprecated  Use getRejections() instead
    */
    public String getReject(String psDataObjectName, int piInstanceNumber, int pnRejectNumber){
	Exception loEx = new Exception("Use getRejections() instead");
	loEx.printStackTrace();

	tcError[] loErrs = getRejections(psDataObjectName, piInstanceNumber);

	// Same bounds rule as getError: past the end gives "", negative throws.
	if(pnRejectNumber>=loErrs.length) return("");
	else
	return loErrs[pnRejectNumber].isDescription;
    }

    /**
     * Returns null when the name and instance were never initialized or were removed. If the
     * stored object is not a tcDataObjClient, the cast throws ClassCastException.
     */
    private tcDataObjClient getClientDataObject(String psDataObjectName, int piInstanceNumber) throws NullPointerException {
	if(psDataObjectName==null) throw(new NullPointerException());

	//Get the key for this dataobject
	String lsKey = tcClientServerData.getKey(psDataObjectName, piInstanceNumber);

	//Retrieve the instance of this dataobject
	tcDataObjClient loDataObject = (tcDataObjClient) ihDataObjects.get(lsKey);

	return loDataObject;
    }

    /**
     * Returns null when nothing is stored under the key. The cast assumes the stored object is a
     * tcDataObj.
     */
    private tcDataObj getServerDataObject(String psDataObjectName, int piInstanceNumber) throws NullPointerException {
	if(psDataObjectName==null) throw(new NullPointerException());

	//Get the key for this dataobject
	String lsKey = tcClientServerData.getKey(psDataObjectName, piInstanceNumber);

	//Retrieve the instance of this dataobject
	tcDataObj loDataObject = (tcDataObj) ihDataObjects.get(lsKey);

	return loDataObject;
    }

    public static String getKey(String psDataObjectName, int piInstanceNumber) throws NullPointerException {
	if(psDataObjectName==null) throw(new NullPointerException());

	// The instance number is placed in front of the name. Example: instance 2 and name "tcUSR"
	// give the key "2tcUSR".
	return new String(Integer.toString(piInstanceNumber) + psDataObjectName);
    }

    /**
     * Both tables are cleared together so an object never outlives its data set entry.
     */
    public void clear() {
	ihDataObjects.clear();
	ihDataSets.clear();
    }

    /**
     * Returns an empty string when the lookup throws; the exception is only printed. Server mode
     * reads ioDataBase, which only subclasses can assign.
     */
    public String getUser(){
	String lsUser = "";

	if(inMode==CLIENT){
	    try{
		lsUser = ioDataProvider.getUser();
	    }
	    catch (Exception loEx) {
		loEx.printStackTrace();
	    }
	}
	else{
	    try {
		lsUser = ioDataBase.getUser();
	    }
	    catch (tcDataAccessException e) {
		e.printStackTrace();
	    }
	    catch (tcDataSetException e) {
		e.printStackTrace();
	    }
	}

	return lsUser;
    }

  public void removeObjectInstance(String psDataObjectName, int piInstanceNumber) throws NullPointerException{
      if(psDataObjectName==null) throw(new NullPointerException());

      // Removing a key that was never initialized does nothing.
      if(createdInstance(psDataObjectName, piInstanceNumber)){
	  //Get the key for this dataobject
	  String lsKey = tcClientServerData.getKey(psDataObjectName, piInstanceNumber);

	  ihDataObjects.remove(lsKey);
	  ihDataSets.remove(lsKey);
      }
  }

  /**
   * Throws NullPointerException if the data object was not initialized, because the lookup returns
   * null.
   */
  public String getString(String psDataObjectName, int piInstanceNumber, String psColumnName) throws NullPointerException{
      if(psDataObjectName==null) throw(new NullPointerException());

      String ret = "";
      if(inMode==CLIENT) ret = getClientDataObject(psDataObjectName, piInstanceNumber).getString(psColumnName);
      else ret = getServerDataObject(psDataObjectName, piInstanceNumber).getString(psColumnName);

      return ret;
  }
}
