/*
 * Signals a failed substitution and keeps the entity ID and entity name alongside the reason,
 * which becomes the message.
 */
package com.selmedor.xl.ddm.exception;

/**
 * SubstitutionFailedException used to signal that a substitution failed.
 * 
 */
public class SubstitutionFailedException extends DDMException {
    String exceptionEntityName;
    String exceptionID;
    
    /**
     * The ID comes first and the name second, which is the reverse of the field order above.
     */
    public SubstitutionFailedException(String eID, String eName,String reason) {
    	super(reason);
        exceptionEntityName = eName;
        exceptionID = eID;
    }
    
    public String getExceptionEntityName() {
    	return exceptionEntityName;
    }
    
    public String getExceptionID() {
    	return exceptionID;
    }
    
}
