/*
 * Checks that a target record exists by numeric key, builds a data object for it, applies changes
 * and saves it, turning any failed save into an API exception. Each public method runs the same
 * steps: normalise the key with toKeyLiteral, run an existence query, build the object from the
 * key (and, for updates, the row version read back), clear errors and register the bean as error
 * receiver, set fields, then save. On a failed save the first error, or else the first rejection,
 * becomes a tcAPIException, and data set and number format failures are wrapped the same way. The
 * two schedule item methods also push an audit reason carrying the caller's numeric user key
 * before the save and pop it on both outcomes.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcITResourceNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcTaskNotFoundException;
import Thor.API.Operations.tcScheduleTaskOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcSVP;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.tcTSK;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Iterator;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 *  SessionBean for updating a schedule task entry in Oracle Identity Manager.
 * This EJB corresponds to the remote interface of the same name.
 */
public class tcScheduleTaskOperationsBean extends tcBaseUtility 
  implements SessionBean, tcScheduleTaskOperationsIntf
{
	 /**
	  * A single static logger is shared by every instance of the bean. Each public method logs an
	  * entered message on entry, a left message only on normal return, and error messages before
	  * each throw.
	  */
	 private static Logger logger = Logger.getLogger("Xellerate.APIs");

  /**
   *  Default constructor
   */
  public tcScheduleTaskOperationsBean()
  {
    super("Schedule Task API Class");
  }

  /**
   *  Default creator method
   *
   * @exception  CreateException  An exception that indicates a problem creating
   *      a bean
   */
  public void ejbCreate()
    throws CreateException
  {
  }


  /**
   * Updates value of one of the IT resource parameters
   *
   * @param   svpKey              IT resource parameter key
   * @param   value                Value
   * @exception  tcITResourceNotFoundException
   * thrown if IT resource parameter does not exist in database
   * @exception  tcAPIException thrown if problem occurs while updating value
   */
  public void updateITResourceParameter(String svpKey, String value)
    throws tcITResourceNotFoundException, tcAPIException
  {
		// The flow is existence check, then object load, then field update, then save.
		// NumberFormatException from toKeyLiteral (null, blank or non-numeric svpKey) is caught
		// below and rethrown as tcAPIException, so a bad key never reaches the query.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleTaskOperationsBean/updateITResourceParameter"));
    tcSVP moSVP;
    tcDataSet moDataSet = new tcDataSet();
    String msQuery;

    try {
			// Check whether the IT resource parameter is already present in the database
      msQuery = "select svp_key,svp_rowver from svp where svp_is_soft_delete is null and svp_key="+toKeyLiteral(svpKey);
      // The query skips soft-deleted rows (svp_is_soft_delete not null), so a soft-deleted
      // parameter counts as not found.
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();
			if(moDataSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateITResourceParameter", "IT resource instance parameter with key '"+svpKey+"' does not exist."));
				throw new tcITResourceNotFoundException("IT resource instance parameter with key '"+svpKey+"' does not exist.");
			}

      // The row version is read from the row the query just returned and handed to tcSVP together
      // with the key. The update therefore works on the version seen by the existence check.
      moSVP = new tcSVP((tcOrbServerObject)getDataBase(),
        svpKey, moDataSet.getByteArray("svp_rowver"));
      // This bean's error state is cleared before it registers as error receiver, so only problems
      // from this object's save are seen. The receiver is removed on the failure branch before
      // throwing and after a successful save.
      clearErrors();
      moSVP.addErrorReceiver(this);
      
    // Only svp_field_value is set. A null value is passed through unchanged to setString.
    moSVP.setString("svp_field_value",value);

      // Save the updated IT resource parameter
      if (!moSVP.save()) {
        tcError[] maoErrors = moSVP.getErrors();
        tcError[] maoRejections = moSVP.getRejections();
        moSVP.removeErrorReceiver(this);
        // Errors take precedence over rejections, and only the first entry of either array is
        // used. Its code, description and severity are copied into the exception, and any later
        // entries are dropped.
        if (maoErrors.length > 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateITResourceParameter", "maoErrors:"+maoErrors[0].isDescription));
          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoErrors[0].isCode);
          apiException.SetMessage(maoErrors[0].isDescription);
          apiException.setSeverity(maoErrors[0].isSeverity);
          throw apiException;
        }
        else if (maoRejections.length > 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateITResourceParameter", "maoRejections:"+maoRejections[0].isDescription));
          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoRejections[0].isCode);
          apiException.SetMessage(maoRejections[0].isDescription);
          apiException.setSeverity(maoRejections[0].isSeverity);
          throw apiException;
        }
        else {
					// When save reports failure but both arrays are empty, a generic
					// tcAPIException with a fixed message is thrown instead.
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateITResourceParameter", "Error occurred while updating IT Resource parameter."));
          throw new tcAPIException("Error occurred while updating IT Resource parameter.");
        }
      }
      
      moSVP.removeErrorReceiver(this);
    }
    catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateITResourceParameter", "Error occurred while updating parameters for IT resource instance parameter with key '"+svpKey+"'."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateITResourceParameter", e.getMessage()), e);
      throw new tcAPIException("Error occurred while updating parameters for IT resource instance parameter with key '"+svpKey+"'.");
    }
    catch (NumberFormatException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateITResourceParameter", "Error occurred while updating parameters for IT resource instance parameter with key '"+svpKey+"'."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateITResourceParameter", e.getMessage()), e);
      throw new tcAPIException("Error occurred while updating parameters for IT resource instance parameter with key '"+svpKey+"'.");
    }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleTaskOperationsBean/updateITResourceParameter"));
  }

  /**
   * Escalates schedule task
   *
   * @param   poOsiDataSet                tcDataSet containing data of schedule task
   * @exception  tcAPIException thrown if problem occurs while escalating the task
   * @exception  tcTaskNotFoundException
   * thrown if task does not exist in database
   */
  public void executeEscalationOnTask(tcDataSet poOsiDataSet)
    throws tcAPIException, tcTaskNotFoundException
    {

		// The key is taken from the caller's data set rather than passed as a parameter. The same
		// data set also supplies the process, task and row version values used to build the
		// schedule item.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleTaskOperationsBean/executeEscalationOnTask"));

		// schKey is declared outside the try so the catch handlers can put it in their messages.
		// It stays null if getString itself fails.
		String schKey = null;
		try {

			schKey = poOsiDataSet.getString("sch_key");

			// Check whether the task is already present in the database
			tcDataSet schDataset = new tcDataSet();
			// The existence check reads only sch_key and applies no soft-delete filter. A key that
			// does not parse as a long is rejected with NumberFormatException before this query
			// runs.
			schDataset.setQuery(getDataBase(), "select sch_key from sch where sch_key = " + toKeyLiteral(schKey));
			schDataset.executeQuery();
			if(schDataset.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/executeEscalationOnTask", "Schedule task with key '"+schKey+"' does not exist."));
				throw new tcTaskNotFoundException("Schedule task with key '"+schKey+"' does not exist.");
			}

			// Create a tcScheduleItem object using the schedule item data passed as argument
			tcScheduleItem moScheduleItem = new tcScheduleItem((tcOrbServerObject)getDataBase(),
					poOsiDataSet.getString("sch_key"),
					poOsiDataSet.getString("orc_key"),
					poOsiDataSet.getString("mil_key"),
					poOsiDataSet.getByteArray("sch_rowver"),
					poOsiDataSet.getByteArray("osi_rowver")
					);

			clearErrors();
			moScheduleItem.addErrorReceiver(this);

			// escalate() only changes the in-memory item. Nothing reaches the database until
			// save() below succeeds.
			moScheduleItem.escalate();
			AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
			long loggedInUserKey=0;
			// The database user must parse as a long. Anything else, including null, is caught by
			// this broad handler and becomes a tcAPIException before any audit reason is pushed.
			try{
				loggedInUserKey = Long.parseLong(getDataBase().getUser());
			}catch (Exception e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/executeEscalationOnTask", "Error occurred while escalating schedule task with key '"+schKey+"'."));
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/executeEscalationOnTask", e.getMessage()), e);
				throw new tcAPIException("Error occurred while escalating schedule task with key '"+schKey+"'.");
			}
			// The reason "API" with the user key stays on the audit engine only while save runs.
			// It is popped first on the failure branch, before the errors are read, and again
			// after a successful save, so push and pop calls pair up on both outcomes.
			engine.pushReason("API", loggedInUserKey);
			//Attempt to save the task
			if (!moScheduleItem.save()) {

				engine.popReason();
				tcError[] maoErrors = moScheduleItem.getErrors();
				tcError[] maoRejections = moScheduleItem.getRejections();
				moScheduleItem.removeErrorReceiver(this);

				if (maoErrors.length > 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/executeEscalationOnTask", "maoErrors:"+maoErrors[0].isDescription));
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoErrors[0].isCode);
					apiException.SetMessage(maoErrors[0].isDescription);
					apiException.setSeverity(maoErrors[0].isSeverity);
					throw apiException;
				}
				// This is a plain if rather than else if. It still behaves as a chain because the
				// errors branch above always throws.
				if (maoRejections.length > 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/executeEscalationOnTask", "maoRejections:"+maoRejections[0].isDescription));
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoRejections[0].isCode);
					apiException.SetMessage(maoRejections[0].isDescription);
					apiException.setSeverity(maoRejections[0].isSeverity);
					throw apiException;
				}
				else {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/executeEscalationOnTask", "Error occurred while escalating task."));
					throw new tcAPIException("Error occurred while escalating task.");
				}
			}
      
			engine.popReason();

			// Ends escalation
			moScheduleItem.removeErrorReceiver(this);
		}
		catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/executeEscalationOnTask", "Error occurred while escalating schedule task with key '"+schKey+"'."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/executeEscalationOnTask", e.getMessage()), e);
			throw new tcAPIException("Error occurred while escalating schedule task with key '"+schKey+"'.");
		}
		catch (NumberFormatException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/executeEscalationOnTask", "Error occurred while escalating schedule task with key '"+schKey+"'."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/executeEscalationOnTask", e.getMessage()), e);
			throw new tcAPIException("Error occurred while escalating schedule task with key '"+schKey+"'.");
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleTaskOperationsBean/executeEscalationOnTask"));
	}

  
    /**
     * The task row is loaded by key and then every entry of the attributes map is written as a
     * string field before one save. An empty map still triggers a save with no changes. A null
     * map, or a key or value that is not a String, fails with a runtime exception that the
     * handlers below do not catch.
     */
    public void updateScheduleTask(String tskKey, Map attributes)
    throws tcAPIException, tcTaskNotFoundException
    {
		    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleTaskOperationsBean/updateScheduleTask"));
    
		    String msQuery = null;
    		tcTSK moTsk = null;
    		tcDataSet moDataSet = new tcDataSet();

    		try {
    			// Check whether the Schedule Task is already present in the database 
    			msQuery = "select tsk_key,tsk_rowver from tsk where tsk_key="+toKeyLiteral(tskKey);
    			moDataSet.setQuery(getDataBase(), msQuery);
    			moDataSet.executeQuery();
    			if(moDataSet.getRowCount() == 0) {
    				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateScheduleTask", "Schedule Task with key '"+tskKey+"' does not exist."));
    				throw new tcTaskNotFoundException("Schedule Task with key '"+tskKey+"' does not exist.");
    			}

    			// The row version comes from the row just queried, so the save applies to the
    			// version the existence check saw.
    			moTsk = new tcTSK((tcOrbServerObject)getDataBase(),
    				tskKey, (moDataSet.getByteArray("tsk_rowver")));
    			clearErrors();
    			moTsk.addErrorReceiver(this);

    			// Set the fields
    			Iterator iter = attributes.keySet().iterator();
    			String attrName = null;
    			
    			// Attribute names are used as field names exactly as given, and iteration order
    			// follows the map's key set. If that order matters to the caller, an ordered map
    			// type must be supplied.
    			while (iter.hasNext()) {
    				attrName = (String) iter.next();
						moTsk.setString(attrName,(String)attributes.get(attrName));
    			}
	  
			// Persist the updated task 
    			if (!moTsk.save()) {
    				tcError[] maoErrors = moTsk.getErrors();
    				tcError[] maoRejections = moTsk.getRejections();
    				moTsk.removeErrorReceiver(this);
    				// As in the other methods, the first error wins over the first rejection, and
    				// an empty pair of arrays yields a generic message naming tskKey.
    				if (maoErrors.length > 0) {
    					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateScheduleTask", "maoErrors:"+maoErrors[0].isDescription));
    					tcAPIException apiException = new tcAPIException();
    					apiException.SetErrorCode(maoErrors[0].isCode);
    					apiException.SetMessage(maoErrors[0].isDescription);
    					apiException.setSeverity(maoErrors[0].isSeverity);
    					throw apiException;
    				}
    				else if (maoRejections.length > 0) {
    					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateScheduleTask", "maoRejections:"+maoRejections[0].isDescription));
    					tcAPIException apiException = new tcAPIException();
    					apiException.SetErrorCode(maoRejections[0].isCode);
    					apiException.SetMessage(maoRejections[0].isDescription);
    					apiException.setSeverity(maoRejections[0].isSeverity);
    					throw apiException;
    				}
    				else {
    					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateScheduleTask", "Error occurred while updating schedule task with key '"+tskKey+"'."));
    					throw new tcAPIException("Error occurred while updating schedule task with key '"+tskKey+"'.");
    				}
    			}
			
    			moTsk.removeErrorReceiver(this);
    		}
    		catch (tcDataSetException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateScheduleTask", "Error occurred while updating Schedule Task with key '"+tskKey+"'."));
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateScheduleTask", e.getMessage()), e);
    			throw new tcAPIException("Error occurred while updating parameters for Schedule Task with key '"+tskKey+"'.");
    		}
    		catch (NumberFormatException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateScheduleTask", "Error occurred while updating Schedule Task with key '"+tskKey+"'."));
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateScheduleTask", e.getMessage()), e);
    			throw new tcAPIException("Error occurred while updating parameters for Schedule Task with key '"+tskKey+"'.");
    		}
    		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleTaskOperationsBean/updateScheduleTask"));
    	}
 
    /**
     * A new schedule item is created only after both the process instance (orc) and a non-deleted
     * task definition (mil) are found. Each failed check raises its own exception type. Both keys
     * go through toKeyLiteral, so a non-numeric key becomes tcAPIException rather than a not-found
     * exception.
     */
    public void createScheduleItem(String orcKey, String milKey, Map attributes, long osiRetryCount)  
    throws tcAPIException, tcProcessNotFoundException, tcTaskNotFoundException
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleTaskOperationsBean/createScheduleItem"));

		String msQuery = null;
		tcDataSet moDataSet = new tcDataSet();
		try {

			// Check whether the Process instance exists in database
			msQuery = "select orc_key from orc where orc_key="+toKeyLiteral(orcKey);
			// moDataSet is reused for the second query. Each setQuery replaces the earlier one, so
			// getRowCount reflects only the most recent execution.
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
			if(moDataSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/createScheduleItem", "Process instance with key '"+orcKey+"' does not exist."));
				throw new tcProcessNotFoundException("Process instance with key '"+orcKey+"' does not exist.");
			}

			// Check whether the task exists in database
			msQuery = "select mil_key from mil where mil_is_soft_delete is null and mil_key="+toKeyLiteral(milKey);
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
			if(moDataSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/createScheduleItem", "Task definition with key '"+milKey+"' does not exist."));
				throw new tcTaskNotFoundException("Task definition with key '"+milKey+"' does not exist.");
			}

			// Create a tcScheduleItem object using the process key, task key & new
			// row-version of schedule item (newly created) passed as argument
			tcScheduleItem scheduleItem = new tcScheduleItem((tcOrbServerObject)getDataBase(),
					"",
					orcKey,
                    milKey,
					new byte[]{},
					new byte[]{}
					);

			clearErrors();
			scheduleItem.addErrorReceiver(this);

			// Set the fields
			Iterator iter = attributes.keySet().iterator();
			String attrName = null;
			// Fields from the map are set before the retry check below, so a retry value supplied
			// in attributes is one of the values that check can see.
			while (iter.hasNext()) {
				attrName = (String) iter.next();
				scheduleItem.setString(attrName,(String)attributes.get(attrName));
			}
			
			// The retry counter is set only when osi_retry_for reads as greater than zero. For
			// example, 2 sets the counter to osiRetryCount, while 0 or a negative value leaves it
			// untouched and ignores osiRetryCount.
			if(scheduleItem.getLong("osi_retry_for")>0){
				scheduleItem.setLong("osi_retry_counter",osiRetryCount);
			}

			AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
			long loggedInUserKey=0;
			// A non-numeric database user aborts creation here. This happens after the fields have
			// been set but before the audit reason is pushed or anything is saved.
			try{
				loggedInUserKey = Long.parseLong(getDataBase().getUser());
			}catch(Exception e){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/createScheduleItem", "Error occurred while creating schedule item for Process instance with key '"+orcKey+"' and task definition with key '"+milKey+"'."));
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/createScheduleItem", e.getMessage()), e);
				throw new tcAPIException("Error occurred while creating schedule item for Process instance with key '"+orcKey+"' and task definition with key '"+milKey+"'.");
			}
			engine.pushReason("API", loggedInUserKey);
			//Attempt to save the task
			if (!scheduleItem.save()) {
				// The reason is popped before the errors are examined, so each later throw leaves
				// the audit engine as it was before the push.
				engine.popReason();
				tcError[] maoErrors = scheduleItem.getErrors();
				tcError[] maoRejections = scheduleItem.getRejections();
				scheduleItem.removeErrorReceiver(this);

				if (maoErrors.length > 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/createScheduleItem", "maoErrors:"+maoErrors[0].isDescription));
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoErrors[0].isCode);
					apiException.SetMessage(maoErrors[0].isDescription);
					apiException.setSeverity(maoErrors[0].isSeverity);
					throw apiException;
				}
				if (maoRejections.length > 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/createScheduleItem", "maoRejections:"+maoRejections[0].isDescription));
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoRejections[0].isCode);
					apiException.SetMessage(maoRejections[0].isDescription);
					apiException.setSeverity(maoRejections[0].isSeverity);
					throw apiException;
				}
				else {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/createScheduleItem", "Error occurred while creating schedule item for Process instance with key '"+orcKey+"' and task definition with key '"+milKey+"'."));
					throw new tcAPIException("Error occurred while creating schedule item for Process instance with key '"+orcKey+"' and task definition with key '"+milKey+"'.");
				}
			}
			// The pop and receiver removal on success mirror the failure branch, keeping each
			// pushReason paired with one popReason.
			engine.popReason();
			scheduleItem.removeErrorReceiver(this);

		}
		catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/createScheduleItem", "Error occurred while creating schedule item for Process instance with key '"+orcKey+"' and task definition with key '"+milKey+"'."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/createScheduleItem", e.getMessage()), e);
			throw new tcAPIException("Error occurred while creating schedule item for Process instance with key '"+orcKey+"' and task definition with key '"+milKey+"'.");
		}
		catch (NumberFormatException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/createScheduleItem", "Error occurred while creating schedule item for Process instance with key '"+orcKey+"' and task definition with key '"+milKey+"'."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/createScheduleItem", e.getMessage()), e);
			throw new tcAPIException("Error occurred while creating schedule item for Process instance with key '"+orcKey+"' and task definition with key '"+milKey+"'.");
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleTaskOperationsBean/createScheduleItem"));
	}

	/**
	 * Returns the numeric form of a record key for use in a query.
	 *
	 * @param key record key
	 * @return the key as a decimal number
	 * @exception NumberFormatException thrown if the key is not a number
	 */
	private static String toKeyLiteral(String key)
	{
		// Trimming before parsing lets " 42 " become "42", and leading zeros disappear, so "007"
		// becomes "7". A null key reaches Long.parseLong as null and throws NumberFormatException,
		// as do blank text, a value outside the long range (for example 9223372036854775808) and
		// non-digit text. The result is always digits with an optional minus sign.
		return String.valueOf(Long.parseLong(key == null ? null : key.trim()));
	}
   
   
}
