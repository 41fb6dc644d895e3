package com.selmedor.xl.client.util;

import java.util.StringTokenizer;
import java.util.Vector;

//** This helper class parses a string using the asterisk delineator.  This class can be generalized
//** for use with any string delimeted by whatever the programmer wants.

class tcMaskTokenization 
{
   private StringTokenizer ST;
   private boolean bHasTokens;

   public tcMaskTokenization(String sMask)
   {
	   // With returnDelims set to true, every "*" comes back as its own token. "a*b" yields "a",
	   // "*", "b", and "**" yields two "*" tokens.
	   ST = new StringTokenizer(sMask, "*", true);   
		   
	   if (ST.countTokens() > 0)
		   bHasTokens = true;
	   else
		   bHasTokens = false;
   }

   /**
    * This consumes the tokenizer. A second call returns an empty Vector, and getTokenCount() then
    * returns 0.
    */
   public Vector getTokens()
   {
	   Vector v = new Vector();

	   while (ST.hasMoreElements())
		   v.addElement(ST.nextToken());   
	   
	   return v;
   }

   public int getTokenCount()
   {
	   return ST.countTokens();
   }

}
