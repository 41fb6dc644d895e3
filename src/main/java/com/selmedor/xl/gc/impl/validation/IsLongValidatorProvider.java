/*
 * Accepts blank text, or text that GenericValidator.isLong accepts, so "42" passes and "12.5"
 * fails as not whole; params and sources are unused.
 */
package com.selmedor.xl.gc.impl.validation;

import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.spi.ValidationProvider;

import java.util.Hashtable;

import org.apache.commons.validator.GenericValidator;

public class IsLongValidatorProvider implements ValidationProvider 
{
    public boolean validate(String argString, Hashtable params, Hashtable sources)
                  throws ProviderException 
    {
       boolean retVal = true;
            // Blank or whitespace-only input is treated as valid without any parsing.
            if(argString.trim().equals(""))
            	return retVal;         
            	retVal = GenericValidator.isLong(argString);
           return retVal;
    }
}
