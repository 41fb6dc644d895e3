/*
 * Accepts blank text, or text at least as long as the "minLength" parameter, as
 * GenericValidator.minLength decides; a non-String parameter is rethrown as a ProviderException.
 */
package com.selmedor.xl.gc.impl.validation;

import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.spi.ValidationProvider;

import java.util.Hashtable;

import org.apache.commons.validator.GenericValidator;

public class MinLengthValidatorProvider implements ValidationProvider 
{
    public boolean validate(String argString, Hashtable params, Hashtable sources)
                  throws ProviderException 
    {
       boolean retVal = true;
            if(argString.trim().equals(""))
            	return retVal;         
       try{
	       String intMinLength = (String)params.get("minLength");
	       // Non-blank input with no "minLength" entry fails validation.
	       if (intMinLength == null)
	           return false;
	
	       // With minLength "3", "abc" passes and "ab" fails, because length 2 is under 3; a
	       // non-numeric limit makes parseInt raise NumberFormatException, which no catch below
	       // handles.
	       return GenericValidator.minLength(argString, Integer.parseInt(intMinLength));
       }
       catch(NullPointerException e){
       	throw new ProviderException("Input String is Missing", e);
       }
       catch(ClassCastException e){
       	throw new ProviderException("Attempted to cast an object to a subclass of which it is not an instance", e);
       }
    }
}
