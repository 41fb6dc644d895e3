package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.orb.dataaccess.tcDataSetData;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface for filling in data for an entity and event.
 */
public abstract interface tcPrePopulateUtility extends EJBObject {
	/**
	 * @param sdkKey Key (sdk_key) of the form definition whose pre-population rules have to
	 * be applied <code>String</code>
	 * @param instanceKey Key of the process instance (orc_key) for a process form, else of the
	 * object instance (obi_key) <code>String</code>
	 * @param data Data (in tcDataSetData Format) that needs to be Pre-Populated 
	 * <code>tcDataSetData</code>
	 * @return tcDataSetData Pre-Populated Data 
	 */	
	public abstract tcDataSetData prePopulate(String sdkKey,String instanceKey,tcDataSetData data) 
	throws RemoteException;
	/**
	 * @param sdkKey Key (sdk_key) of the form definition whose pre-population rules have to
	 * be applied <code>String</code>
	 * @param instanceKey Key of the process or object instance; not read by this variant
	 * <code>String</code>
	 * @param data Data (in tcDataSetData Format) that needs to be Pre-Populated 
	 * <code>tcDataSetData</code>
	 * @return tcDataSetData Pre-Populated Data 
	 */	
	public abstract tcDataSetData prePopulateApiForm(String sdkKey,String instanceKey,tcDataSetData data) 
	throws RemoteException;

}
