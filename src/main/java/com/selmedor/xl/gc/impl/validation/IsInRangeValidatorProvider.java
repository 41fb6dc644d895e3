/*
 * Checks whether a string, parsed as the numeric type named by the "dataType" parameter, lies
 * between the "minValue" and "maxValue" parameters using GenericValidator.isInRange. Blank input
 * passes without reading any parameter. Text that does not parse, whether the value or a bound,
 * gives false rather than an error, while a null params table or a non-String entry is wrapped in
 * ProviderException.
 */
package com.selmedor.xl.gc.impl.validation;

import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.spi.ValidationProvider;

import java.util.Hashtable;

import org.apache.commons.validator.GenericValidator;

public class IsInRangeValidatorProvider implements ValidationProvider 
{
    /**
     * Throws exception if <code>NullPointerException, ClassCastException.</code>
     */
   public boolean validate(String argString, Hashtable params, Hashtable sources )
                throws ProviderException 
    {
       // Returned only for blank input; every other path returns its own result.
       boolean retVal = true;
            // Blank input is valid; the null check on argString happens before the try, so a null
            // value is not turned into ProviderException.
            if(argString.trim().equals(""))
            	return retVal;         

       try
       {
	       // Entries must be Strings; any other type throws ClassCastException, which is reported
	       // at 142.
	       String dataTypeStr = (String)params.get("dataType");
	   	   String minValue = (String)params.get("minValue");
	   	   String maxValue = (String)params.get("maxValue");
	   	   // An unknown dataType or a missing bound returns false; a missing dataType throws and
	   	   // becomes "Input String is Missing".
	   	   if(dataTypeStr.equalsIgnoreCase("byte"))
	   	   {
	   		 // The range test is inclusive at both ends: byte "5" with bounds "1" and "5" gives
	   		 // true. If min is above max, the result is always false.
	   		 if (minValue != null && maxValue != null)
	   	    	   return GenericValidator.isInRange(Byte.parseByte(argString), Byte.parseByte(minValue), Byte.parseByte(maxValue));
	    	 else
	    	    return false;
	   	   }
		// The type name is matched ignoring case, so "Double" and "DOUBLE" also select this
		// branch.
		if(dataTypeStr.equalsIgnoreCase("double"))
	    	 {
	    	    if (minValue != null && maxValue != null)    	   
	    	    return GenericValidator.isInRange(Double.parseDouble(argString), Double.parseDouble(minValue), Double.parseDouble(maxValue));
	    	 else
			return false;
	
		 }
		if(dataTypeStr.equalsIgnoreCase("float"))
	    	 {
	    	    if (minValue != null && maxValue != null)    	   
	    	    return GenericValidator.isInRange(Float.parseFloat(argString), Float.parseFloat(minValue), Float.parseFloat(maxValue));
	    	 else
	    	    return false;
	    	 }
	    	 if(dataTypeStr.equalsIgnoreCase("int"))
	    	 {
	    	    if (minValue != null && maxValue != null)    	   
	    	    return GenericValidator.isInRange(Integer.parseInt(argString), Integer.parseInt(minValue), Integer.parseInt(maxValue));
	    	 else
	    	    return false;
	    	 }
	    	 if(dataTypeStr.equalsIgnoreCase("long"))
	    	 {
		    	    if (minValue != null && maxValue != null)	    	   
		    	    	return GenericValidator.isInRange(Long.parseLong(argString), Long.parseLong(minValue), Long.parseLong(maxValue));
		    	 else
		    	  	return false;
	    	 }
	    	 if(dataTypeStr.equalsIgnoreCase("short"))
	    	 {
	    	    if (minValue != null && maxValue != null)    	   
	    	       return GenericValidator.isInRange(Short.parseShort(argString), Short.parseShort(minValue), Short.parseShort(maxValue));
	    	    else
	    	    return false;    	   
	    	 }

	    	// Reached only when dataType names none of the six supported types.
	    	return false;   
       }
       catch(NullPointerException e){
       	throw new ProviderException("Input String is Missing", e);
       }
       catch(ClassCastException e){
       	throw new ProviderException("Attempted to cast an object to a subclass of which it is not an instance", e);
       }
       catch(NumberFormatException e){
       	// Out-of-type values also land here, for example byte "128" with bounds "0" and "10". An
       	// unparseable bound is therefore reported as invalid input rather than as a configuration
       	// error.
       	return false;
       }
   }
   
}
