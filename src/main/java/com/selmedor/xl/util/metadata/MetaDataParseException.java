/*
 * Unchecked exception for metadata parse failures, so callers need not declare it.
 */
package com.selmedor.xl.util.metadata;

public class MetaDataParseException extends RuntimeException {
	
	public MetaDataParseException (){
		super();
	}

	public MetaDataParseException(String message){
		super(message);
	}
}
