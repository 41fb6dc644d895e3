/*
 * Session bean that builds one tcPrePopulateUtility in ejbCreate, hands it the session context and
 * forwards both prefill calls, with their data sets, to it. ejbRemove drops the reference, so any
 * call after removal throws NullPointerException.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.util.tcPrePopulateUtility;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session Bean implementation that delegates to tcPrePopulateUtility.
 */
public class tcPrePopulateUtilityBean implements SessionBean {
   private SessionContext context;
   private tcPrePopulateUtility utility;

   public void ejbActivate() throws EJBException {
      
   }

   public void ejbPassivate() throws EJBException {

   }

   public void ejbRemove() throws EJBException {
      utility = null;
   }

   public void setSessionContext(SessionContext ctx) throws EJBException {
      context = ctx;
   }

   public SessionContext getSessionContext() {
      return context;
   }

   public void ejbCreate() throws javax.ejb.CreateException {
      utility = new tcPrePopulateUtility();
      // Depends on the container calling setSessionContext before ejbCreate, as the EJB lifecycle
      // does; otherwise the utility would receive null.
      utility.setEJBContext(context);
   }

   public tcDataSetData prePopulate(String name, String key, tcDataSetData data) {
      return getUtility().prePopulate(name, key, data);
   }

   /**
    * Takes the same arguments as prePopulate but routes them to the utility's API-form variant.
    */
   public tcDataSetData prePopulateApiForm(String name, String key, tcDataSetData data) {
      return getUtility().prePopulateApiForm(name, key, data);
   }

   private tcPrePopulateUtility getUtility() {
      return utility;
   }

}
