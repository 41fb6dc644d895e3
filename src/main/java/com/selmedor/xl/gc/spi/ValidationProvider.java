package com.selmedor.xl.gc.spi;

import com.selmedor.xl.gc.exception.ProviderException;

import java.util.Hashtable;

/**
 * Validation Plugin handles the business logic of
 * validating values
 * 
 */

public interface ValidationProvider {
	
	/**
	 * Method which does the validation
	 * @param parameterType
	 * @param transformationHash
	 * @param parameters
	 * @return whether the validation passed
	 */
	boolean validate(String parameterType, Hashtable transformationHash, Hashtable parameters) throws ProviderException;
	
	
	
}
