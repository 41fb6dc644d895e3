package com.selmedor.xl.gc.spi;

import com.selmedor.xl.gc.exception.ProviderException;

import java.util.Hashtable;

/**
 * Transformation Plugin handles the business logic of
 * transforming incoming attribute values
 * 
 */

public interface TransformationProvider {
	
	/**
	 * Method which does the actual transformation
	 * @param transformationHash
	 * @param attributes
	 * @return the transformed value
	 */
	String transformData( Hashtable transformationHash, Hashtable attributes) throws ProviderException;
	
	
	
}
