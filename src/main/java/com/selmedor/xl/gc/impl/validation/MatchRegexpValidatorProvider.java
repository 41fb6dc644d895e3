/*
 * Accepts blank text, or text that GenericValidator.matchRegexp matches against the "regex"
 * parameter; a non-String parameter is rethrown as a ProviderException.
 */
package com.selmedor.xl.gc.impl.validation;

import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.spi.ValidationProvider;

import java.util.Hashtable;

import org.apache.commons.validator.GenericValidator;

public class MatchRegexpValidatorProvider implements ValidationProvider 
{
    public boolean validate(String argString, Hashtable params, Hashtable sources)
                  throws ProviderException 
    {
       boolean retVal = true;
            // Blank input passes before any pattern is read, so a blank value is valid even when
            // no regex is configured.
            if(argString.trim().equals(""))
            	return retVal;         

       try{
//        	check for the regular expression
	       String regExpr = (String)params.get("regex");
	       // Non-blank input with no "regex" entry fails validation rather than throwing.
	       if (regExpr == null)
	           return false;
	
	       return GenericValidator.matchRegexp(argString, regExpr);
       }
       catch(NullPointerException e){
       	throw new ProviderException("Input String is Missing", e);
       }
       catch(ClassCastException e){
       	throw new ProviderException("Attempted to cast an object to a subclass of which it is not an instance", e);
       }
    }
}
