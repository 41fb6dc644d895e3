/*
 * Session bean that creates one tcPasswordUtilities in ejbCreate and forwards each password and
 * policy query to it, returning the result unchanged. The container must call ejbCreate before any
 * business method, because utility is null until then and every call would throw
 * NullPointerException. The stored session context is only handed back by getSessionContext.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.util.tcPasswordUtilities;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session Bean implementation that delegates to tcPasswordUtilities.
 */
public class tcPasswordUtilitiesBean implements SessionBean {
   private SessionContext context;
   /**
    * Set in ejbCreate and kept for the bean's lifetime, since ejbRemove leaves it in place.
    */
   private tcPasswordUtilities utility;

   public void ejbActivate() throws EJBException {

   }

   public void ejbPassivate() throws EJBException {

   }

   public void ejbRemove() throws EJBException {
      
   }

   public void setSessionContext(SessionContext ctx) throws EJBException {
      context = ctx;
   }

   public SessionContext getSessionContext() {
      return context;
   }

   public void ejbCreate() throws javax.ejb.CreateException {
      utility = new tcPasswordUtilities();
   }

   public String getPolicy(String policyNameOrKey) {
      return getUtility().getPolicy(policyNameOrKey);
   }

   /**
    * Forwards all five identifying values in the same order; checkProcessPasswordUserID and
    * checkProcessPassword are the forms that take fewer identifiers.
    */
   public String checkProcessPasswordFull(
         String inputPassword,
         String policyIdentifier,
         String processReferralKey,
         String usernameString,
         String userKeyString) {
      return getUtility().checkProcessPasswordFull(
            inputPassword,
            policyIdentifier,
            processReferralKey,
            usernameString,
            userKeyString);
   }

   public String checkProcessPasswordUserID(
         String inputPassword,
         String policyIdentifier,
         String userKeyString) {
      return getUtility().checkProcessPasswordUserID(inputPassword, policyIdentifier, userKeyString);
   }
   
   public String checkProcessPassword(String inputPassword, String userLogin) {
      return getUtility().checkProcessPassword(inputPassword, userLogin);
   }

   public String[] getPolicyRules(String policyNameOrKey) {
      return getUtility().getPolicyRules(policyNameOrKey);
   }
   
   /**
    * The single access point to the utility, so every business method fails the same way if
    * ejbCreate has not run.
    */
   private tcPasswordUtilities getUtility() {
      return utility;
   }
}
