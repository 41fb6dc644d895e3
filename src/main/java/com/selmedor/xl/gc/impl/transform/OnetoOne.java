/*
 * Returns the "input" value of the input table unchanged as the transformed result and ignores the
 * sources table; a failure is rethrown as a ProviderException carrying a dotted error code.
 */
package com.selmedor.xl.gc.impl.transform;

import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.spi.TransformationProvider;

import java.util.Hashtable;

public class OnetoOne implements TransformationProvider 
{
   public OnetoOne()
   {
   }
   
   public String transformData(Hashtable inputStrings, Hashtable sources) 
      throws ProviderException
   {
	// initialize to a StringBuffer
	  StringBuffer errorCode = new StringBuffer();

	  try
	  {
		  // A missing key returns null without throwing, so only a null table reaches the
		  // NullPointerException branch.
		  return (String)inputStrings.get("input");	  
	  }
	  catch (NullPointerException npe)
	  {
		  errorCode.append("TransformationProvider");
	      errorCode.append(".");
	      errorCode.append("OnetoOne");
	      errorCode.append(".");
	      errorCode.append("ONETOONE_INPUTSTR_MISSING");
	      throw new ProviderException(errorCode.toString(), npe);
	  }
	  catch (ClassCastException cce)
	  {
		  // A non-String value under "input" ends here with suffix ONETOONE_CLASS_CAST.
		  errorCode.append("TransformationProvider");
	      errorCode.append(".");
 	      errorCode.append("OnetoOne");
	      errorCode.append(".");
	      errorCode.append("ONETOONE_CLASS_CAST");
      	  throw new ProviderException(errorCode.toString(), cce);
	  }
   }   
}
