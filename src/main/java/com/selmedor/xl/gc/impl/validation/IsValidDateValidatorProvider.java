/*
 * Checks a date string against the date rules of a locale built from the "language" and "country"
 * parameters. Blank input passes, and a missing or non-String parameter is rethrown as a
 * ProviderException.
 */
package com.selmedor.xl.gc.impl.validation;

import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.spi.ValidationProvider;

import java.util.Hashtable;
import java.util.Locale;

import org.apache.commons.validator.GenericValidator;

public class IsValidDateValidatorProvider implements ValidationProvider 
{
    /**
    * Throws exception if <code>NullPointerException, ClassCastException</code>
    */
   public boolean validate(String argString, Hashtable params, Hashtable sources)
                throws ProviderException 
    {
       boolean retVal = true;
            if(argString.trim().equals(""))
            return retVal;         
       try
       {
       	// Language is lower-cased and country upper-cased, so "EN" and "us" give the locale en_US;
       	// a missing entry fails at the case call and is reported as "Input String is Missing".
       	String lang = (String)params.get("language");
       	lang = lang.toLowerCase();
       	String country =(String)params.get("country"); 
       	country = country.toUpperCase();
       	
       	Locale locale = new Locale(lang, country);
   	 	
   	 	if(locale == null){
   	 		return false;
   	 	}
   	 	
   	 	// The verdict comes wholly from GenericValidator.isDate for the built locale.
   	 	return GenericValidator.isDate(argString, locale);
       }
       catch(NullPointerException e){
       	throw new ProviderException("Input String is Missing", e);
       }
       catch(ClassCastException e){
       	throw new ProviderException("Attempted to cast an object to a subclass of which it is not an instance", e);
       }

   }
}
