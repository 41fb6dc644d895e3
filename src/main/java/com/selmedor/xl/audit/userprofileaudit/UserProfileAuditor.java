/*
 * Supplies the generic auditor with a UserProfileChangeRecorder, makes sure the audited data
 * objects include both user-defined form types, and builds a fresh user snapshot through USRTable
 * for a numeric auditee key.
 */
package com.selmedor.xl.audit.userprofileaudit;

import com.selmedor.xl.audit.engine.IAuditChangeRecorder;
import com.selmedor.xl.audit.genericauditor.GenericAuditor;
import com.selmedor.xl.audit.userprofileaudit.upgrade.USRTable;
import com.selmedor.xl.dataaccess.tcDataProvider;

import java.util.ArrayList;
import java.util.Collection;

public class UserProfileAuditor extends GenericAuditor
{
   
   
   
   protected static final String UDOBJECTFORMS = "com.selmedor.xl.dataobj.tcUDObject";
   protected static final String UDPROCESSFORMS = "com.selmedor.xl.dataobj.tcUDProcess";

   
   /**
    * Default constructor 
    */
   public UserProfileAuditor()
   {      
      super();
   }
   
   /*
    * (non-Javadoc)
    * @see com.selmedor.xl.audit.genericauditor.GenericAuditor#newChangeRecorder()
    */
   public IAuditChangeRecorder newChangeRecorder()
   {
      return new UserProfileChangeRecorder(this);
   }
   
   /*
    * (non-Javadoc)
    * @see com.selmedor.xl.audit.genericauditor.GenericAuditor#interestedDataObjects()
    */
   public Collection interestedDataObjects()
   {
      Collection dobs = super.interestedDataObjects();
      // ensure that the collection dobs contains the required data objects
      if (dobs.contains(UDOBJECTFORMS) && dobs.contains(UDPROCESSFORMS))
         return dobs;
      
      // Reached only when one or both names are missing; the names go into a new list, so the
      // collection returned by the superclass gets nothing added. For example, if it holds only
      // UDOBJECTFORMS, the list gets its entries plus UDPROCESSFORMS.
      ArrayList list = new ArrayList();
      list.addAll(dobs);
      if (!dobs.contains(UDOBJECTFORMS))
         list.add(UDOBJECTFORMS);
      if (!dobs.contains(UDPROCESSFORMS))
         list.add(UDPROCESSFORMS);
      
      return list;
   }
   
   public boolean createFreshProfile(String auditee, tcDataProvider database) {
	   boolean retVal = false;
	   USRTable usr = new USRTable();
	   // A non-numeric auditee makes parseLong throw NumberFormatException, which is not caught
	   // here.
	   retVal = usr.createSnapShot(Long.parseLong(auditee), database, true);
	   return retVal;
   }

}
