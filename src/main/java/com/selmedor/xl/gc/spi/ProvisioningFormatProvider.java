package com.selmedor.xl.gc.spi;

import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.vo.designtime.OIMSchema;
import com.selmedor.xl.gc.vo.designtime.Provider;
import com.selmedor.xl.gc.vo.designtime.TargetSchema;
import com.selmedor.xl.gc.vo.runtime.AssignmentTarget;
import com.selmedor.xl.gc.vo.runtime.OIMOperation;
import com.selmedor.xl.gc.vo.runtime.OIMRecord;
import com.selmedor.xl.gc.vo.runtime.TargetOperation;

import java.util.ArrayList;

/**
 * ProvisioningFormatPlugin that handles the business logic of
 * turning an OIMOperation into a TargetOperation
 * 
 */

public interface ProvisioningFormatProvider {
	
	/**
	 * Method called to initialize the class with all the configuration and parameters setup
	 * @param provider - A provider containing all the configuration needed to run the service
	 */
	void initialize(Provider provider)throws ProviderException;
	
	/**
	 * Method that parses the target metadata into an OIMSchema
	 * @return The OIMSchema object, containing the metadata about the attributes
	 * @throws ProviderException
	 */
	OIMSchema parseMetadata(TargetSchema targetMetadata)throws ProviderException;
	
	/**
	 * Method that handles the actual computation of the TargetOperation to 
	 * be sent to the ITResource
	 * @param sourceRecord
	 * @param oimOperation
	 * @param assignmentTarget
	 * @param attributesToTransform
	 * @return the TargetOperation to send
	 * @throws ProviderException
	 */
	TargetOperation formatData( OIMRecord sourceRecord , OIMOperation oimOperation, AssignmentTarget assignmentTarget, ArrayList attributesToTransform) throws ProviderException;
	
	
	
	
}
