package com.selmedor.xl.gc.spi;

import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.vo.designtime.OIMSchema;
import com.selmedor.xl.gc.vo.designtime.Provider;
import com.selmedor.xl.gc.vo.designtime.TargetSchema;
import com.selmedor.xl.gc.vo.runtime.OIMRecord;
import com.selmedor.xl.gc.vo.runtime.TargetRecord;

/**
 * ReconFormatProvider handles the business logic of
 * parsing incoming TargetRecords into OIMRecords
 * 
 */

public interface ReconFormatProvider {
	
	/**
	 * Method called to initialize the class with all the configuration and parameters setup
	 * @param provider - A provider containing all the configuration needed to run the service
	 */
	void initialize(Provider provider)throws ProviderException;
	
	/**
	 * Method that parses the resource metadata into an OIMSchema
	 * @return The OIMSchema object, containing the metadata about the attributes
	 * @throws ProviderException
	 */
	OIMSchema parseMetadata(TargetSchema resourceMetadata)throws ProviderException;
	
	/**
	 * Method that handles the actual computation of the Reconciliation Events
	 * @param sourceRecords
	 * @return the parsed records
	 * @throws ProviderException
	 */
	OIMRecord[] parseRecords( TargetRecord[] sourceRecords) throws ProviderException;
	
	
}
