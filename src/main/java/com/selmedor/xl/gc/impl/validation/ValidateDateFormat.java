/*
 * Checks that non-blank text parses with the SimpleDateFormat pattern stored under
 * GCConstants.VALIDATE_DATE_FORMAT_PARAMETER. Blank input and patterns ending in ".fffffffff" pass
 * without parsing, a ParseException yields false, and a missing, invalid or non-String pattern is
 * rethrown as a ProviderException.
 */
package com.selmedor.xl.gc.impl.validation;

import com.selmedor.xl.gc.GCConstants;
import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.spi.ValidationProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

public class ValidateDateFormat implements ValidationProvider {  

   public boolean validate(String argString, Hashtable params, Hashtable sources) throws ProviderException {
       boolean retVal = true;
       if(argString.trim().equals("")) {
           return retVal;
       }
       try {
           // A missing pattern makes endsWith throw NullPointerException, reported as "Input
           // String is Missing".
           String dateFormat = (String)params.get(GCConstants.VALIDATE_DATE_FORMAT_PARAMETER);
           
           // formats ending in nine fractional-second characters (".fffffffff") are accepted without parsing
           if (dateFormat.endsWith(".fffffffff")) {
               return true;
           }
           
           // An invalid pattern makes this constructor throw IllegalArgumentException, reported as
           // "Given pattern is invalid".
           SimpleDateFormat df = new SimpleDateFormat(dateFormat);
           try {
               // parse(String) reads from the start of the text and stops once the pattern is
               // matched, so trailing text is not rejected; the parsed date is discarded, and only
               // success or failure counts.
               df.parse(argString);     
               retVal = true;
           } catch (ParseException e) {
               retVal = false;
           }
           
           return retVal;
       } catch(NullPointerException e) {
           throw new ProviderException("Input String is Missing", e);
       } catch(IllegalArgumentException e) {
           throw new ProviderException("Given pattern is invalid", e);
       } catch(ClassCastException e) {
           throw new ProviderException("Attempted to cast an object to a subclass of which it is not an instance", e);
       }
   }
}
