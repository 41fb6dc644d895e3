/*
 * Builds tcDataBase instances bound to an EJB context for the current OIM user; each getInstance
 * call creates a new one.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.xl.dataobj.tcDataBase;

import oracle.iam.platform.context.ContextManager;

public class XLDatabase  extends tcDataBase
{
   private XLDatabase()
   {            
      super( new XLEJBContext( ContextManager.getOIMUser() ) );      
   }
   
   public static XLDatabase getInstance(){
      return new XLDatabase();
   }
}
