/*
 * Exposes tcScheduleTaskOperationsBean as a session bean and wraps each of its six business
 * methods in the same pipeline. Arguments are first validated and then encoded by
 * InputPreprocessor, each step switched by its own static flag, and the possibly replaced values
 * are what reach the superclass. An audit transaction is opened on the bean's database before the
 * inherited call and finished in a finally block with a flag that is true only if the call
 * returned normally. When info logging is on, the call's elapsed milliseconds are logged under the
 * Xellerate.Performance logger.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcITResourceNotFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcTaskNotFoundException;

import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.beansimpl.tcScheduleTaskOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcScheduleTaskOperationsSession extends tcScheduleTaskOperationsBean
   implements SessionBean
{
   private static com.selmedor.util.logging.Logger logger = com.selmedor.util.logging.Logger.getLogger("Xellerate.Performance");

   public void ejbActivate() throws EJBException, RemoteException
   {
      super.ejbActivate();
   }

   public void ejbPassivate() throws EJBException, RemoteException
   {
      super.ejbPassivate();
   }

   public void setSessionContext(SessionContext ctx) throws EJBException
   {
      super.setSessionContext(ctx);
   }

   /**
    * Not one of the SessionBean callbacks; it does nothing and does not reach the superclass.
    */
   public void unsetSessionContext()
   {
   }

   public void ejbRemove() throws EJBException, RemoteException
   {
      super.ejbRemove();
   }

   /**
    * Runs the shared pipeline around the inherited update; both strings are checked and encoded
    * under the names svpKey and value before the superclass sees them.
    */
   public void updateITResourceParameter(String svpKey, String value) throws tcITResourceNotFoundException, tcAPIException
   {
      // Validation runs before encoding, so the checks see the caller's raw strings; with
      // validateInput false nothing is checked here.
      if (InputPreprocessor.validateInput)
      {
         InputPreprocessor.validate("svpKey", "java.lang.String", svpKey, null, null);
         InputPreprocessor.validate("value", "java.lang.String", value, null, null);
      }
      // Encoding replaces the local parameters with the returned values, so the superclass
      // receives the encoded forms; with validateEncode false the originals pass through.
      if (InputPreprocessor.validateEncode)
      {
         svpKey = (String)InputPreprocessor.encode("svpKey", "java.lang.String", svpKey, null, null);
         value = (String)InputPreprocessor.encode("value", "java.lang.String", value, null, null);
      }
      // Stays false unless the inherited call returns, so the finally block reports a failed
      // transaction for any exception or error.
      boolean success = false;
      try
      {
         try
         {
            // A failure to open the audit transaction is printed and swallowed, so the business
            // call still runs and finishTransaction is still invoked afterwards.
            AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateITResourceParameter", "com.selmedor.xl.ejb.beansimpl.tcScheduleTaskOperationsBean", getDataBase());
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
         // Elapsed time covers only the superclass call, not the audit start or finish; if the
         // call throws, no timing line is logged.
         if (logger.isInfoEnabled())
         {
            long start_time = System.currentTimeMillis();
            super.updateITResourceParameter(svpKey, value);
            long end_time = System.currentTimeMillis();

            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcScheduleTaskOperationsBean/updateITResourceParameter " + (end_time - start_time));
         }
         else
         {
            super.updateITResourceParameter(svpKey, value);
         }
         // Reached only after the inherited call in either branch completes, which is what lets
         // finishTransaction be told the work succeeded.
         success = true;
      }
      catch (Throwable t)
      {
         // Rethrows unchanged, so callers see the superclass's own checked exceptions or runtime
         // errors.
         throw t;
      }
      finally
      {
         // Runs on success and failure alike and fetches getDataBase again; unlike
         // startTransaction it is not guarded, so an exception here would replace any exception
         // already propagating.
         AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
      }
   }

   /**
    * Same pipeline for the escalation call; the data set is validated and encoded under the name
    * poOsiDataSet, not the parameter name osiDataSet.
    */
   public void executeEscalationOnTask(tcDataSet osiDataSet) throws tcAPIException, tcTaskNotFoundException
   {
      if (InputPreprocessor.validateInput)
      {
         InputPreprocessor.validate("poOsiDataSet", "com.selmedor.xl.dataobj.tcDataSet", osiDataSet, null, null);
      }
      if (InputPreprocessor.validateEncode)
      {
         // The cast expects encode to return a tcDataSet; anything else fails with
         // ClassCastException before the audit transaction is opened.
         osiDataSet = (tcDataSet)InputPreprocessor.encode("poOsiDataSet", "com.selmedor.xl.dataobj.tcDataSet", osiDataSet, null, null);
      }
      boolean success = false;
      try
      {
         try
         {
            // The transaction is labelled with the method name and the implementing class's full
            // name; the finish call takes only the outcome and the database.
            AuditEngine.getAuditEngine(getDataBase()).startTransaction("executeEscalationOnTask", "com.selmedor.xl.ejb.beansimpl.tcScheduleTaskOperationsBean", getDataBase());
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
         if (logger.isInfoEnabled())
         {
            long start_time = System.currentTimeMillis();
            super.executeEscalationOnTask(osiDataSet);
            long end_time = System.currentTimeMillis();

            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcScheduleTaskOperationsBean/executeEscalationOnTask " + (end_time - start_time));
         }
         else
         {
            super.executeEscalationOnTask(osiDataSet);
         }
         // Skipped if the escalation throws, so the transaction then finishes with false.
         success = true;
      }
      catch (Throwable t)
      {
         throw t;
      }
      finally
      {
         AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
      }
   }

   /**
    * Same pipeline; the attribute map is validated and encoded as a whole under the type string
    * java.util.Map.
    */
   public void updateScheduleTask(String tskKey, Map attributes) throws tcAPIException, tcTaskNotFoundException
   {
      if (InputPreprocessor.validateInput)
      {
         InputPreprocessor.validate("tskKey", "java.lang.String", tskKey, null, null);
         InputPreprocessor.validate("attributes", "java.util.Map", attributes, null, null);
      }
      if (InputPreprocessor.validateEncode)
      {
         tskKey = (String)InputPreprocessor.encode("tskKey", "java.lang.String", tskKey, null, null);
         // The superclass receives the map that encode returns in place of the caller's reference.
         attributes = (Map)InputPreprocessor.encode("attributes", "java.util.Map", attributes, null, null);
      }
      boolean success = false;
      try
      {
         try
         {
            AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateScheduleTask", "com.selmedor.xl.ejb.beansimpl.tcScheduleTaskOperationsBean", getDataBase());
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
         // Each branch calls the superclass exactly once, so turning on info logging adds a log
         // line but does not change the update.
         if (logger.isInfoEnabled())
         {
            long start_time = System.currentTimeMillis();
            super.updateScheduleTask(tskKey, attributes);
            long end_time = System.currentTimeMillis();

            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcScheduleTaskOperationsBean/updateScheduleTask " + (end_time - start_time));
         }
         else
         {
            super.updateScheduleTask(tskKey, attributes);
         }
         success = true;
      }
      catch (Throwable t)
      {
         throw t;
      }
      finally
      {
         AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
      }
   }

   /**
    * Same pipeline for the daemon trigger; its data set is validated and encoded under the name
    * poObiDataSet.
    */
   public void daemonTriggerObject(tcDataSet obiDataSet) throws tcAPIException, tcRequestNotFoundException, tcObjectNotFoundException
   {
      if (InputPreprocessor.validateInput)
      {
         InputPreprocessor.validate("poObiDataSet", "com.selmedor.xl.dataobj.tcDataSet", obiDataSet, null, null);
      }
      if (InputPreprocessor.validateEncode)
      {
         obiDataSet = (tcDataSet)InputPreprocessor.encode("poObiDataSet", "com.selmedor.xl.dataobj.tcDataSet", obiDataSet, null, null);
      }
      boolean success = false;
      try
      {
         try
         {
            AuditEngine.getAuditEngine(getDataBase()).startTransaction("daemonTriggerObject", "com.selmedor.xl.ejb.beansimpl.tcScheduleTaskOperationsBean", getDataBase());
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
         if (logger.isInfoEnabled())
         {
            long start_time = System.currentTimeMillis();
            super.daemonTriggerObject(obiDataSet);
            long end_time = System.currentTimeMillis();

            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcScheduleTaskOperationsBean/daemonTriggerObject " + (end_time - start_time));
         }
         else
         {
            super.daemonTriggerObject(obiDataSet);
         }
         // Reached only if the trigger returns normally; otherwise the audit transaction finishes
         // with false.
         success = true;
      }
      catch (Throwable t)
      {
         throw t;
      }
      finally
      {
         AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
      }
   }

   /**
    * Same pipeline with four arguments; dueDate is a primitive long, so it is neither validated
    * nor encoded and reaches the superclass unchanged.
    */
   public void createScheduleItem(String orcKey, String milKey, Map attributes, long dueDate) throws tcAPIException, tcProcessNotFoundException, tcTaskNotFoundException
   {
      if (InputPreprocessor.validateInput)
      {
         InputPreprocessor.validate("orcKey", "java.lang.String", orcKey, null, null);
         InputPreprocessor.validate("milKey", "java.lang.String", milKey, null, null);
         InputPreprocessor.validate("attributes", "java.util.Map", attributes, null, null);
      }
      if (InputPreprocessor.validateEncode)
      {
         orcKey = (String)InputPreprocessor.encode("orcKey", "java.lang.String", orcKey, null, null);
         milKey = (String)InputPreprocessor.encode("milKey", "java.lang.String", milKey, null, null);
         attributes = (Map)InputPreprocessor.encode("attributes", "java.util.Map", attributes, null, null);
      }
      boolean success = false;
      try
      {
         try
         {
            AuditEngine.getAuditEngine(getDataBase()).startTransaction("createScheduleItem", "com.selmedor.xl.ejb.beansimpl.tcScheduleTaskOperationsBean", getDataBase());
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
         if (logger.isInfoEnabled())
         {
            long start_time = System.currentTimeMillis();
            super.createScheduleItem(orcKey, milKey, attributes, dueDate);
            long end_time = System.currentTimeMillis();

            // Example: clock readings of 1000 and 1250 log the suffix 250, the milliseconds spent
            // inside the superclass call.
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcScheduleTaskOperationsBean/createScheduleItem " + (end_time - start_time));
         }
         else
         {
            super.createScheduleItem(orcKey, milKey, attributes, dueDate);
         }
         success = true;
      }
      catch (Throwable t)
      {
         throw t;
      }
      finally
      {
         AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
      }
   }

   /**
    * Same pipeline; the string key and the data set are validated and then encoded one after the
    * other, in parameter order.
    */
   public void approveRequestObject(String obiKey, tcDataSet dataSet) throws tcAPIException, tcObjectNotFoundException, tcRequestNotFoundException
   {
      if (InputPreprocessor.validateInput)
      {
         InputPreprocessor.validate("obiKey", "java.lang.String", obiKey, null, null);
         InputPreprocessor.validate("dataSet", "com.selmedor.xl.dataobj.tcDataSet", dataSet, null, null);
      }
      if (InputPreprocessor.validateEncode)
      {
         obiKey = (String)InputPreprocessor.encode("obiKey", "java.lang.String", obiKey, null, null);
         dataSet = (tcDataSet)InputPreprocessor.encode("dataSet", "com.selmedor.xl.dataobj.tcDataSet", dataSet, null, null);
      }
      boolean success = false;
      try
      {
         try
         {
            // If getAuditEngine or startTransaction throws, the stack trace goes to standard error
            // and the approval still proceeds.
            AuditEngine.getAuditEngine(getDataBase()).startTransaction("approveRequestObject", "com.selmedor.xl.ejb.beansimpl.tcScheduleTaskOperationsBean", getDataBase());
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
         if (logger.isInfoEnabled())
         {
            long start_time = System.currentTimeMillis();
            super.approveRequestObject(obiKey, dataSet);
            long end_time = System.currentTimeMillis();

            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcScheduleTaskOperationsBean/approveRequestObject " + (end_time - start_time));
         }
         else
         {
            super.approveRequestObject(obiKey, dataSet);
         }
         success = true;
      }
      catch (Throwable t)
      {
         throw t;
      }
      finally
      {
         // Closes the audit transaction for this call whatever the outcome, passing false when the
         // approval threw.
         AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
      }
   }
}
