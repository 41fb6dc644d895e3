/*
 * Translates an input code into its decoded value by way of a lookup definition. transformData
 * takes a TransformationSource from the sources table, asks it for the lookup operations utility,
 * and loads each code key and decode row of the lookup named under "lookup" into a hashtable.
 * getDecodedValue then maps the "input" value through that table, and a code with no match comes
 * back as it was given. Each failure type is logged at error level and rethrown as a
 * ProviderException with its own dotted error code.
 */
package com.selmedor.xl.gc.impl.transform;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.spi.TransformationProvider;
import com.selmedor.xl.gc.util.TransformationSource;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;
import java.util.Iterator;

public class Translation implements TransformationProvider 
{

   /**
    * Result-set column whose value becomes the hashtable key for each lookup row.
    */
   private static String lookupCodeKeyCol 
      = "Lookup Definition.Lookup Code Information.Code Key";

   /**
    * Result-set column whose value is stored against the code key of the same row.
    */
   private static String lookupDecodeKeyCol 
      = "Lookup Definition.Lookup Code Information.Decode";

   private static Logger logger = Logger.getLogger("Xellerate.GC.Provider.Transformation");
   
   public Translation()
   {
	
   }
   
   /**
    * The lookup name is read from "lookup" and the code from "input"; only the value under the
    * first key returned by the sources key iteration is used as the TransformationSource.
    */
   public String transformData(Hashtable attributeValues, Hashtable sources) 
      throws ProviderException
   {		    
       if(logger.isDebugEnabled())
           logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "Translation/transformData")); 

       // initialize to a StringBuffer
       StringBuffer errorCode = new StringBuffer();	

       // initialize an empty string
       String decodedValue = new String();

       // initialize a null string		
       String encodedValue = null;

       // Initialize a hashtable for lookup values
       Hashtable lookupValues = new Hashtable();
	   
       // Stored the first hashtable value in TransformationSource
       TransformationSource rt = (TransformationSource)sources.get( (String)sources.keySet().iterator().next());
	   
       try
       {	
          // Retrieve the lookup values through the lookup operations utility
          tcLookupOperationsIntf lookupOp = (tcLookupOperationsIntf)rt.getUtility("Thor.API.Operations.tcLookupOperationsIntf");
			
          // If several rows share a code key, the decode of the later row replaces the earlier one
          // in the hashtable.
          tcResultSet result = lookupOp.getLookupValues((String)attributeValues.get("lookup"));	      
	   	  	
          // iterate the ResultSet. 
		  for (int i=0; i<result.getRowCount(); i++)
		  {
			// Selects row i so that the two getStringValue calls below read its columns; Hashtable
			// accepts no null keys or values, so a null code or decode raises
			// NullPointerException.
			result.goToRow(i);

                        // place the code key and decode info into the hashtable 
			lookupValues.put(result.getStringValue(lookupCodeKeyCol), 
			    result.getStringValue(lookupDecodeKeyCol));		
		  }
			
          // Retrieve the input string
          encodedValue = (String)attributeValues.get("input");
	
          // Retreive the decoded string and return 
          decodedValue = getDecodedValue(lookupValues, encodedValue);
                  
          if (logger.isDebugEnabled())
              logger.debug(LoggerMessages.getMessage("ExitMethodDebug", "Translation/transformData")); 
	       
 		  // With rows M to Male and F to Female, an input of "F" returns "Female" and an input of
 		  // "X" returns "X".
 		  return decodedValue;

       }	
       catch (NullPointerException npe)
       {
       	   // Reached for a null input table, a null utility or result, or a null entry put into
       	   // the lookup hashtable.
       	   errorCode.append("TransformationProvider");
           errorCode.append(".");
           errorCode.append("Translation");
           errorCode.append(".");
           errorCode.append("TRANSLATION_INPUTSTR_MISSING");

           logger.error("Null Pointer Exception ", npe );
           throw new ProviderException(errorCode.toString(), npe);
       }
       catch (ClassCastException cce)
       {
      	   // A non-String "lookup" or "input" value, or a utility that is not a
      	   // tcLookupOperationsIntf, ends here.
      	   errorCode.append("TransformationProvider");
           errorCode.append(".");
           errorCode.append("Translation");
           errorCode.append(".");
           errorCode.append("TRANSLATION_CLASS_CAST");
                
           logger.error("Class Cast Exception ", cce );
      	   throw new ProviderException(errorCode.toString(), cce);
       }
       catch (tcInvalidLookupException ile)
       {
   	       // Raised by getLookupValues; this catch and the two below each log the cause before
   	       // wrapping it with their own suffix.
   	       errorCode.append("TransformationProvider");
           errorCode.append(".");
           errorCode.append("Translation");
           errorCode.append(".");
           errorCode.append("TRANSLATION_INVALID_LOOKUP");
           
           logger.error("Invalid Lookup Exception ", ile );
	       throw new ProviderException(errorCode.toString(), ile);
       }
       catch(tcColumnNotFoundException cnfe)
       {
       	   errorCode.append("TransformationProvider");
           errorCode.append(".");
           errorCode.append("Translation");
           errorCode.append(".");
           errorCode.append("TRANSLATION_COLUMN_NOT_FOUND");

           logger.error("Coloumn NotFound Exception ", cnfe );
	       throw new ProviderException(errorCode.toString(), cnfe);
       }
       catch(tcAPIException api)
       {
   	       errorCode.append("TransformationProvider");
           errorCode.append(".");
           errorCode.append("Translation");
           errorCode.append(".");
           errorCode.append("TRANSLATION_API");
                        
           logger.error("API Exception ", api );
	       throw new ProviderException(errorCode.toString(), api);
       }		
   }

    /**
    * Private method to retrieve the decoded string
    * from the lookup values.
    * 
    * @param lookupHash The hashtable containing the code keys
    * and their decoded values.
    * 
    * @param inputStr The value to be translated.
    *
    * @returns The decoded string, or the input string if no code key matches.
    */
    private String getDecodedValue(Hashtable lookupHash, String inputStr)
    {
   	    // Starts from the input so that a code with no match is returned unchanged.
   	    String retStr = inputStr;

        // A linear scan that compares keys with equals and gives the same result as a direct get
        // for non-null input; a null input matches no key and null is returned.
        for(Iterator iter = lookupHash.keySet().iterator(); iter.hasNext();)
        {
            String each = (String)iter.next();
			
            if (each.equals(inputStr))
            {
                retStr = (String)lookupHash.get(each);
                break;
            }  		   		   
        }
		    
        return retStr;
    }
}
