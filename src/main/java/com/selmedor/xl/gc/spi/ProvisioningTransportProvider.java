package com.selmedor.xl.gc.spi;

import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.vo.designtime.Provider;
import com.selmedor.xl.gc.vo.designtime.TargetSchema;
import com.selmedor.xl.gc.vo.runtime.TargetOperation;

/**
 * ProvisioningTransportPlugin handles the business logic of
 * taking a TargetOperation object and invoking the ITResource 
 * through some means
 * 
 */

public interface ProvisioningTransportProvider {
	
	/**
	 * Method called to initialize the class with all the configuration and parameters setup
	 * @param provider - A provider containing all the configuration needed to run the service
	 */
	void initialize(Provider provider) throws ProviderException;
	
	/**
	 * Method that defines the metadata of the target
	 * @return The TargetSchema object, containing the metadata about the attributes
	 * @throws ProviderException
	 */
	TargetSchema defineMetadata() throws ProviderException;
	
	/**
	 * Method that handles the actual invocation of an external ITResource 
	 * and the communication with it.
	 * @param targetData
	 * @return the response of the target
	 * @throws ProviderException
	 */
	String sendData (TargetOperation targetData) throws ProviderException;
	
	
	
}
