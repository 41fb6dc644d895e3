/*
 * Passes a value only if it has content: the result is the negation of
 * GenericValidator.isBlankOrNull, so null, "" and whitespace-only text fail, and params and
 * sources are ignored.
 */
package com.selmedor.xl.gc.impl.validation;

import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.spi.ValidationProvider;

import java.util.Hashtable;

import org.apache.commons.validator.GenericValidator;

public class IsBlankOrNullValidatorProvider implements ValidationProvider 
{
      public boolean validate(String argString, Hashtable params, Hashtable sources) throws ProviderException 
      {

         boolean bRet = true;

         bRet = !GenericValidator.isBlankOrNull(argString);
      

          return bRet;
      }
}
