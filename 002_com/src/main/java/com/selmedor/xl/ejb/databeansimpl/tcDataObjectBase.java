/*
 * Wraps a lazily built tcDataObj, chosen by a simple class name, behind session-bean lifecycle
 * methods so a concrete bean can answer record-level calls. The container's context is kept in a
 * field and handed to the data object only when that object is first built, so setSessionContext
 * has to run before any delegating call. Each record-level method (save, delete, status flags,
 * error lists, dataset load and extract, source system, SQL operation) goes through getDataobj and
 * forwards one call. The typed column accessors are left abstract for subclasses to supply.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataObj;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.lang.reflect.Constructor;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import javax.ejb.SessionContext;

public abstract class tcDataObjectBase
{
	private javax.ejb.SessionContext context;	
	private static Logger logger = Logger.getLogger("Xellerate.Server");
	/**
	 * Built on first use by getDataobj and cleared by ejbRemove, so it is null before the first
	 * delegating call and after removal.
	 */
	private tcDataObj dataobj;
	private String dataobjName;
	
	/**
	 * Leaves dataobjName null, and since the field is private with no setter, a bean built this
	 * way cannot create its data object: any delegating call ends in the RuntimeException from
	 * createDataObject.
	 */
	public tcDataObjectBase()
	{
		
	}

	/**
	 * dataobjName must be the simple name of a class in com.selmedor.xl.dataobj with a public
	 * no-argument constructor; it is only read when the data object is first built.
	 */
	public tcDataObjectBase(String dataobjName) 
	{
		this.dataobjName = dataobjName;
	}

	public void ejbActivate()
		throws javax.ejb.EJBException
	{}

	public void ejbPassivate()
			throws javax.ejb.EJBException
		{}
	
	public void ejbRemove() 
			throws javax.ejb.EJBException
	{
		// A later call on this instance goes through getDataobj again and builds a fresh data
		// object.
		dataobj = null;
	}

	public void setSessionContext(javax.ejb.SessionContext newContext)
			throws javax.ejb.EJBException
	{
		// Only stored here; it reaches the data object in createDataObject, so a context set after
		// the object exists is not passed on to it.
		context = newContext;
	}

	public SessionContext getSessionContext() { return context; }
	
	public void ejbCreate()
		throws javax.ejb.CreateException
	{
	}
	
	public tcError[] getErrors() {
		// Like each record-level method below, this builds the data object on first use and so can
		// throw the RuntimeException from createDataObject.
		return getDataobj().getErrors();
	}


	public tcError[] getRejections() {
		return getDataobj().getRejections();
	}


	public boolean save() {
		return getDataobj().save();
	}


	public boolean delete() {
		return getDataobj().delete();
	}


	public boolean isInserting() {
		return getDataobj().isInserting();
	}


	public boolean isUpdating() {
		return getDataobj().isUpdating();
	}


	public boolean isDeleting() {
		return getDataobj().isDeleting();
	}


	public boolean hasError() {
		return getDataobj().hasError();
	}


	public void loadDataSetData(tcDataSetData poDs) {
		getDataobj().loadDataSetData(poDs);
	}


	public tcDataSetData extractDataSetData() {
		return getDataobj().extractDataSetData();
	}


	public void setSourceSystem(String psSourceSystem) {
		getDataobj().setSourceSystem(psSourceSystem);
	}


	public String getSourceSystem() {
		return getDataobj().getSourceSystem();
	}


	public boolean okayToInsert() {
		return getDataobj().okayToInsert();
	}


	public boolean okayToUpdate() {
		return getDataobj().okayToUpdate();
	}


	public boolean okayToDelete() {
		return getDataobj().okayToDelete();
	}


	public int getSqlOperation() {
		return getDataobj().getSqlOperation();
	}

/**
 * Column accessors take the column name and are implemented by subclasses; nothing in this class
 * routes them through the data object.
 */
public abstract boolean getBoolean(String columnName);

public abstract boolean getCurrentBoolean(String columnName);

public abstract void setBoolean(String columnName, boolean data);

public abstract byte getByte(String columnName);

public abstract byte getCurrentByte(String columnName);

public abstract void setByte(String columnName, byte data);

public abstract byte[] getByteArray(String columnName);

public abstract byte[] getCurrentByteArray(String columnName);

public abstract void setByteArray(String columnName, byte data[]);

public abstract Date getDate(String columnName);

public abstract Date getCurrentDate(String columnName);

public abstract void setDate(String columnName, Date data);

public abstract double getDouble(String columnName);

public abstract double getCurrentDouble(String columnName);

public abstract void setDouble(String columnName, double data);

public abstract float getFloat(String columnName);

public abstract float getCurrentFloat(String columnName);

public abstract void setFloat(String columnName, float data);

public abstract int getInt(String columnName);

public abstract int getCurrentInt(String columnName);

public abstract void setInt(String columnName, int data);

public abstract long getLong(String columnName);

public abstract long getCurrentLong(String columnName);

public abstract void setLong(String columnName, long data);

public abstract short getShort(String columnName);

public abstract short getCurrentShort(String columnName);

public abstract void setShort(String columnName, short data);

public abstract String getString(String columnName);

public abstract String getCurrentString(String columnName);

public abstract void setString(String columnName, String data);

public abstract String getSqlText(String columnName);

public abstract String getCurrentSqlText(String columnName);

public abstract Time getTime(String columnName);

public abstract Time getCurrentTime(String columnName);

public abstract void setTime(String columnName, Time data);

public abstract Timestamp getTimestamp(String columnName);

public abstract Timestamp getCurrentTimestamp(String columnName);

public abstract void setTimestamp(String columnName, Timestamp data);

public abstract boolean hasColumn(String columnName);

public abstract boolean isNull(String columnName);

public abstract boolean isCurrentlyNull(String columnName);

public abstract void setNull(String columnName, boolean nullFlag);

public abstract int getDataType(String columnName);

	protected tcDataObj getDataobj()
	{
		// createDataObject also stores its result in dataobj, so this assignment repeats what it
		// already did.
		if (dataobj == null)
			dataobj = createDataObject();
		return dataobj;
	}


	private tcDataObj createDataObject() 
	{
			
		try 
		{
			// With dataobjName "tcUSR" this yields "com.selmedor.xl.dataobj.tcUSR".
			String utilClassName = "com.selmedor.xl.dataobj." +dataobjName;

			// Lookup fails here if the class is missing, at getConstructor if it has no public
			// no-argument constructor, and at the cast if it is not a tcDataObj; each case lands
			// in the catch below.
			Class c = Class.forName(utilClassName);
			Constructor cons = c.getConstructor();
			Object o = cons.newInstance();
			dataobj = (tcDataObj)o;

			// Set the context
			dataobj.setEJBContext(context); 
			return dataobj;

		}
		catch(Exception e) 
		{
			// The cause is logged and rethrown unchecked; if only setEJBContext threw, dataobj
			// already holds the new object and later calls reuse it.
			logger.error(com.selmedor.xl.util.logging.LoggerMessages.getMessage("ErrorMethodDebug","tcDataObjectBase/ejbCreate", e.getMessage()), e);
			throw new RuntimeException(e);
		}
	}
}
