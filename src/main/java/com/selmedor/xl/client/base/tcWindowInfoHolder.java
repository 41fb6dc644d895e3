/*
 * Keeps parallel lists of window names, descriptions and types, and remembers the index of the
 * last matched description so the getters can return that entry's name and type. findForm matches
 * descriptions ignoring case. loadWindow adds an entry only when no existing description matches;
 * on a duplicate it clears the remembered index, so the getters then return null.
 */
package com.selmedor.xl.client.base;

import java.util.Vector;

public class tcWindowInfoHolder
{
   private Vector windowNames;
   private Vector windowDescriptions;
   private Vector windowTypes;
   /**
    * Index of the last description found; -1 means no current match, and the getters return null.
    */
   private int formNumber = -1;
   public tcWindowInfoHolder()
   {
      windowNames = new Vector();
      windowDescriptions = new Vector();
      windowTypes = new Vector();	
   }

   public boolean loadWindow(String psName, String psDescription, String psType)
   {
      if(!findForm(psDescription))
      { 
         windowNames.addElement(psName);
         windowDescriptions.addElement(psDescription);
         windowTypes.addElement(psType);
         return true;
      }
      else 
      {
         formNumber = -1;
         return false;
      }

   }
	
   public boolean findForm(String psDescription)
   {
      for(int i = 0,n = windowNames.size();i < n;i++) 
      {
         String loDescription =  (String)windowDescriptions.elementAt(i);
         if (loDescription.toUpperCase().equals(psDescription.toUpperCase()))	
         { 
            formNumber = i;
            return true;
         }
      } 
      formNumber = -1;
      return false;
   }
	
   public String getWindowName()
   {
      if (formNumber != -1) 
      {
      return (String)windowNames.elementAt(formNumber);
      }
      return null;
   }

   public String getWindowType()
   {
      if (formNumber != -1) 
      {
      return (String)windowTypes.elementAt(formNumber);
      }
      return null;
   }
	

}
