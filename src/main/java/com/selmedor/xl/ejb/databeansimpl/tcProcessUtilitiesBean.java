/*
 * Session bean that creates one tcProcessUtilities in ejbCreate and forwards each process-state
 * change, keyed by a process key string, to it, returning the utility's boolean unchanged.
 * ejbRemove clears the reference, and the session context is stored only to be returned by
 * getSessionContext.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.util.tcProcessUtilities;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session Bean implementation that delegates to tcProcessUtilities.
 */
public class tcProcessUtilitiesBean implements SessionBean {
   private SessionContext context;
   private tcProcessUtilities utility;

   public void ejbActivate() throws EJBException {
      
   }

   public void ejbPassivate() throws EJBException {
      
   }

   public void ejbRemove() throws EJBException {
      // Releases the utility; after this, any business call throws NullPointerException on
      // getUtility's null result.
      utility = null;
   }

   public void setSessionContext(SessionContext ctx) throws EJBException {
      context = ctx;
   }

   public SessionContext getSessionContext() {
      return context;
   }

   public void ejbCreate() throws javax.ejb.CreateException {
      utility = new tcProcessUtilities();
   }

   /**
    * Each of the five process methods differs only in which utility method receives the key.
    */
   public boolean cancelProcess(String processKey) {
      return getUtility().cancelProcess(processKey);
   }

   public boolean suspendProcess(String processKey) {
      return getUtility().suspendProcess(processKey);
   }

   public boolean reactivateProcess(String processKey) {
      return getUtility().reactivateProcess(processKey);
   }

   public boolean enableProcess(String processKey) {
      return getUtility().enableProcess(processKey);
   }

   public boolean disableProcess(String processKey) {
      return getUtility().disableProcess(processKey);
   }

   private tcProcessUtilities getUtility() {
      return utility;
   }

}
