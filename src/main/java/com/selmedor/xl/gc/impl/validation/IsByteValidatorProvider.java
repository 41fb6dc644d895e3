/*
 * Accepts blank text, or text that GenericValidator.isByte accepts, so "127" passes and "128"
 * fails; params and sources are unused.
 */
package com.selmedor.xl.gc.impl.validation;

import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.spi.ValidationProvider;

import java.util.Hashtable;

import org.apache.commons.validator.GenericValidator;

public class IsByteValidatorProvider implements ValidationProvider 
{
      public boolean validate(String argString, Hashtable params, Hashtable sources) throws ProviderException 
      {
         boolean retVal = true;
         // Whitespace-only input counts as valid; a null argString throws NullPointerException
         // from trim.
         if(argString.trim().equals(""))
         	return retVal;         
         	retVal = GenericValidator.isByte(argString);
          return retVal;
      }
}
