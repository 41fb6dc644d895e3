package com.selmedor.xl.gc.spi;

import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.vo.designtime.Provider;
import com.selmedor.xl.gc.vo.designtime.TargetSchema;
import com.selmedor.xl.gc.vo.runtime.TargetRecord;

/**
 * ReconTransportProvider handles the business logic of
 * getting an incoming Target data record and pass it on to the Plugin formatters 
 * 
 */

public interface ReconTransportProvider {

	/**
	 * Method called to initialize the class with all the configuration and parameters setup
	 * @param provider - A provider containing all the configuration needed to run the service
	 * @throws ProviderException 
	 */
	void initialize(Provider provider) throws ProviderException;
	
	
	/**
	 * Method that gets the metadata of the target
	 * @return the TargetSchema for the resource
	 * @throws ProviderException
	 */
	TargetSchema getMetadata() throws ProviderException;
	
	/**
	 * Method to get the first page of reconciliation data.
	 * @param per_page
	 * @param dateToStart
	 * @return the records of the first page
	 * @throws ProviderException 
	 */
	TargetRecord[] getFirstPage(int per_page, String dateToStart) throws ProviderException;
	
	
	/**
	 * Method to get any subsequent pages of reconciliation data.
	 * @param per_page
	 * @return the records of the next page
	 * @throws ProviderException 
	 */
	TargetRecord[] getNextPage(int per_page) throws ProviderException;
	
	/**
	 * Method called when the reconciliation ends
	 * @return a String result of the target
	 * @throws ProviderException
	 */
	String end() throws ProviderException;
}
