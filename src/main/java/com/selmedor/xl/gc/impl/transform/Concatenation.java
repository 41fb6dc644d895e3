/*
 * Joins the "input1" and "input2" values of the input table with one space between them and
 * returns the result; the sources table is not read. A failure is rethrown as a ProviderException
 * whose message is a dotted error code.
 */
package com.selmedor.xl.gc.impl.transform;

import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.spi.TransformationProvider;

import java.util.Hashtable;

public class Concatenation implements TransformationProvider 
{

   public Concatenation()
   {
   }
   	
   public String transformData(Hashtable inputStrings, Hashtable sources) 
      throws ProviderException
   {
      StringBuffer errorCode = new StringBuffer();
      
      try
      {
    	 StringBuffer result = new StringBuffer();
         
         // Retrieve strings to be concatenated
         String input1 = (String)inputStrings.get("input1");
         String input2 = (String)inputStrings.get("input2");

         // Combine Strings
         result.append(input1);
         // The one-space separator turns "ab" and "cd" into "ab cd"; a missing key is appended by
         // StringBuffer as the text "null".
         result.append(" ");
         result.append(input2);
                  
         return result.toString();
      }
      catch (NullPointerException npe)
      {
    	 // A null input table ends here with code
    	 // TransformationProvider.Concatenation.CONCAT_INPUTSTR_MISSING.
    	 errorCode.append("TransformationProvider");
         errorCode.append(".");
         errorCode.append("Concatenation");
         errorCode.append(".");
         errorCode.append("CONCAT_INPUTSTR_MISSING");
         throw new ProviderException(errorCode.toString(), npe);
      }
      catch (ClassCastException cce)
      {
    	 // A non-String value under either key ends here with the suffix CONCAT_CLASS_CAST.
    	 errorCode.append("TransformationProvider");
         errorCode.append(".");
         errorCode.append("Concatenation");
         errorCode.append(".");
         errorCode.append("CONCAT_CLASS_CAST");
      	 throw new ProviderException(errorCode.toString(), cce);
      }
   }
}
