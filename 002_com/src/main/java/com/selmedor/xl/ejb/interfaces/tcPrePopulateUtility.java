package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.orb.dataaccess.tcDataSetData;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface for filling in data for an entity and event.
 */
public abstract interface tcPrePopulateUtility extends EJBObject {
	/**
	 * @param sdkKey Name of the Entity for which pre-population function has to 
	 * be applied <code>String</code>
	 * @param instanceKey Name of the Event for which pre-population function has to 
	 * applied<code>String</code> 
	 * @param data Data (in tcDataSetData Format) that needs to be Pre-Populated 
	 * <code>tcDataSetData</code>
	 * @return tcDataSetData Pre-Populated Data 
	 */	
	public abstract tcDataSetData prePopulate(String sdkKey,String instanceKey,tcDataSetData data) 
	throws RemoteException;
	/**
	 * @param sdkKey Name of the Entity for which pre-population function has to 
	 * be applied <code>String</code>
	 * @param instanceKey Name of the Event for which pre-population function has to 
	 * applied<code>String</code> 
	 * @param data Data (in tcDataSetData Format) that needs to be Pre-Populated 
	 * <code>tcDataSetData</code>
	 * @return tcDataSetData Pre-Populated Data 
	 */	
	public abstract tcDataSetData prePopulateApiForm(String sdkKey,String instanceKey,tcDataSetData data) 
	throws RemoteException;

}
