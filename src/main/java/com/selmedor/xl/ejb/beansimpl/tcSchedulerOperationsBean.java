/*
 * Scheduler administration operations exposed as an EJB session bean: creating, updating, finding
 * and deleting scheduled tasks (TSK rows) and their attributes (TSA rows), and listing task
 * classes found in jar files on disk. Each public method turns the caller's Map into tcMapping
 * entries with getMapping and hands them to a private worker; the finders wrap the worker's
 * tcDataSetData in a tcMetaDataSet bound to the current database. Writers first look up the target
 * row through CacheUtil's cached query in the RecordExists category, build a tcTSK or tcTSA data
 * object from its key and row version, copy each mapped value into it, register this bean as error
 * receiver and call save or delete. A failed save or delete becomes a tcAPIException carrying the
 * first error or rejection, and each successful write purges the RecordExists category so later
 * existence checks read the database again.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.DuplicateScheduleTaskAttributeException;
import Thor.API.Exceptions.DuplicateScheduleTaskException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcNoSuchTaskAttributeException;
import Thor.API.Exceptions.tcScheduledTaskNotFoundException;
import Thor.API.Operations.tcSchedulerOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcADPClassLoader;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcTSA;
import com.selmedor.xl.dataobj.tcTSK;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Session bean whose write methods share one sequence: convert the input, check the target row,
 * fill a data object, validate, save or delete, then purge the RecordExists cache. Helpers such as
 * getDataBase, getMapping, getColumnNameMap, getMap and clearErrors are not defined in this class
 * and are inherited through tcBaseUtility, which also lets this bean be passed as error receiver
 * to the data objects.
 */
public class tcSchedulerOperationsBean
        extends tcBaseUtility
        implements SessionBean, tcSchedulerOperationsIntf {

    /**
     * One static logger shared by all bean instances; entry, exit and error texts are built from
     * LoggerMessages keys.
     */
    private static Logger logger = Logger.getLogger("Xellerate.APIs");

    public tcSchedulerOperationsBean() {
        // Passes a descriptive name for this utility to the tcBaseUtility constructor.
        super("Scheduler Management API Class");
    }

    /**
     * Container creation callback with nothing to set up, since every method obtains its database
     * handle through getDataBase at call time.
     */
    public void ejbCreate() throws CreateException {
    }

    /**
     * Public entry point for editing a task: the Map is converted to tcMapping entries and all
     * checks and the save run in updateScheduleTaskData.
     */
    public void updateScheduleTask(long taskKey, Map attributes)
            throws tcAPIException, tcScheduledTaskNotFoundException,
            tcInvalidAttributeException, tcAttributeMissingException {

        tcMapping mappings[] = getMapping(attributes);
        updateScheduleTaskData(taskKey, mappings);
    }


    /**
     * Updates one TSK row. In order: confirm the task exists with a non-null class name and read
     * its key and row version, build a tcTSK on them, check every mapped name against the real TSK
     * column list, copy the values in, check the Disable and CUSTOM interval rules, then save.
     * Those checks throw before save, so nothing is written when they fail; a failed save rethrows
     * the data object's first error or rejection.
     */
    private void updateScheduleTaskData(long taskKey, tcMapping mappings[])
            throws tcAPIException, tcScheduledTaskNotFoundException, tcInvalidAttributeException, tcAttributeMissingException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskData"));
        tcTSK mbdataobj = null;
        String schType = null, freq = null, interval = null;
        tcDataSet tmpDstReg = new tcDataSet();
        tcDataSet maodataset = new tcDataSet();
        String schTaskKey = null;
        byte[] tskRowVer = null;

        if (new Long(taskKey) == null) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskData", "Did not specify any scheduled task name to update"));
            throw new tcAPIException("NO_SCHEDULE_TASK_SPECIFIED", "Did not specify any scheduled task to update.");
        }

        // Check if the schedule task with the given key exists or not
        String stmt = "SELECT TSK_key, tsk_name, TSK_classname, tsk_rowver as tskRowVer FROM TSK where tsk_classname IS NOT null and tsk_key = " + taskKey;
        String stmt1 = "";
        tcDataSet tmpDst1 = null;
        try {
            // The SQL text serves both as cache key and as query in the RecordExists category, so
            // a stored result may be returned until a write purges that category, which every
            // successful write in this bean does.
            tmpDstReg = CacheUtil.getSetCachedQuery(getDataBase(), stmt, stmt, "RecordExists");
            // Zero rows covers both a key that is absent and a row whose class name is null,
            // because the query filters on tsk_classname IS NOT null; both cases are reported as
            // task not found.
            if (tmpDstReg.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskData", "scheduled task with key '"+taskKey+"' does not exist."));
                throw new tcScheduledTaskNotFoundException("scheduled task with key '"+taskKey+"' does not exist.");
            }            
            // Reads the key and the row version from the lookup result; the row version goes into
            // the tcTSK constructor below so the data object is tied to the version just read.
            schTaskKey = tmpDstReg.getString("TSK_key");
            tskRowVer = tmpDstReg.getByteArray("tskRowVer");
                        
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskData", "Scheduled task does not exist"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskData", e.getMessage()),e);
            // Any data-set failure during the existence check is logged with its stack trace and
            // reported with the same NO_SCHEDULE_TASK_SPECIFIED code and text as a missing task.
            throw new tcAPIException("NO_SCHEDULE_TASK_SPECIFIED", "Scheduled task does not exist");
        }

        // The data object is built from the string key and row version; the cast requires
        // getDataBase to return a tcOrbServerObject and fails with ClassCastException otherwise.
        mbdataobj = new tcTSK((tcOrbServerObject) getDataBase(), schTaskKey, tskRowVer);

        try {
            // Errors left from an earlier call on this bean are cleared before the bean is
            // registered for the data object's errors; the finally block below unregisters it on
            // every exit path.
            clearErrors();
            mbdataobj.addErrorReceiver(this);

            // Empty query, used only to read the TSK column names
            maodataset.setQuery(getDataBase(), "select TSK_KEY,TSK_CLASSNAME,TSK_NAME,TSK_DISABLE,TSK_START_TIME,TSK_INTERVAL,TSK_FREQTYPE,TSK_STATUS,TSK_LAST_START_TIME,TSK_LAST_STOP_TIME,TSK_NEXT_START_TIME,TSK_MAX_RETRIES,TSK_RETRY_COUNT,TSK_STOP,TSK_NOTE,TSK_ROWVER  FROM TSK WHERE 1=2");
            // The WHERE 1=2 query returns no rows but still fills the column metadata, which the
            // loop below uses as the list of names a caller may set.
            maodataset.executeQuery();

            // get column name map, list the attributes based on column
            // name specification
            tcMapping astcmapping[] = getColumnNameMap(mappings);

            // Each mapped name must equal, ignoring case, one of the TSK columns listed in the
            // query above; for example 'TSK_NAME' or 'tsk_name' pass, while 'TSK_OWNER' reaches
            // the last column without a match and throws INVALID_MAP.
            for (int i = 0; i < astcmapping.length; i++) {
                String attrName = astcmapping[i].name;
                int index = 0;
                // Linear scan over the column metadata: a match breaks out of the scan, and the
                // throw fires only once the last index is reached without a match.
                for (index = 0; index < maodataset.getColumnCount(); index++) {
                    if (attrName.equalsIgnoreCase(maodataset.getColumnName(index))) {
                        break;
                    } else if (index == maodataset.getColumnCount() - 1) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskData", "'"+attrName+"' is not a valid attribute name."));
                        throw new tcAPIException("INVALID_MAP", "'"+attrName+"' is "+"not a valid attribute name.");
                    }
                }
                // After the column check the name is sorted into cases: tsk_key is a real column
                // but may not be changed and is refused, while the Disable, frequency type and
                // interval values are kept in locals for the cross-field checks after the loop.
                if (attrName.equalsIgnoreCase("")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskData", "'"+attrName+"' is "+"not a valid attribute name."));
                    throw new tcInvalidAttributeException("'"+attrName+"' is not a valid attribute name.");
                } else if (attrName.equalsIgnoreCase("tsk_key")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskData", "Can not provide Task Scheduler.Key"));
                    throw new tcInvalidAttributeException("Can not provide Task Scheduler.Key");
                } else if (attrName.equalsIgnoreCase("tsk_classname")) {
                    String Classname = astcmapping[i].value;
                } else if (attrName.equalsIgnoreCase("tsk_disable")) {
                    schType = astcmapping[i].value;
                } else if (attrName.equalsIgnoreCase("tsk_freqtype")) {
                    freq = astcmapping[i].value;
                } else if (attrName.equalsIgnoreCase("tsk_interval")) {
                    interval = astcmapping[i].value;
                }

                // Data type 4 is a timestamp column
                if (mbdataobj.getDataType(attrName) == 4) {
                    // Non-empty text is parsed by Timestamp.valueOf, which accepts the JDBC escape
                    // form yyyy-[m]m-[d]d hh:mm:ss[.f...]; a null or empty value writes an empty
                    // string to clear the column instead.
                    if (astcmapping[i].value != null && !astcmapping[i].value.equals("")) {
                        mbdataobj.setTimestamp(attrName, Timestamp.valueOf(astcmapping[i].value));
                    } else {
                        mbdataobj.setString(attrName, "");
                    }
                } else {
                    // Every other column type receives the caller's string as it is, null
                    // included; conversion to the column's type is left to the data object.
                    mbdataobj.setString(attrName, astcmapping[i].value);
                }
            } // end for          

            // Disable is checked only when the caller supplied it, so an update may leave it
            // untouched; when present its trimmed value must be exactly '0' or '1', so ' 1 '
            // passes while 'true' or '2' throw tcInvalidAttributeException.
            if (schType != null) {
                if (!((schType.trim()).equals("0") || (schType.trim()).equals("1"))) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskData", "Task Scheduler.Disable must be either 0 or 1."));
                    throw new tcInvalidAttributeException("Task Scheduler.Disable must be either 0 or 1.");
                }
            }
            // A frequency type of CUSTOM, in any letter case, needs a non-blank interval in this
            // same call: freq 'custom' with interval '  ' throws, freq 'DAILY' with no interval
            // passes. The interval already stored in the row is not consulted, only this call's
            // mappings.
            if ((freq != null && freq.equalsIgnoreCase("CUSTOM")) && (interval == null || interval.trim().equals(""))) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskData", "Task Scheduler.Interval is required attribute for 'CUSTOM' frequency type."));
                throw new tcAttributeMissingException("Task Scheduler.Interval is required attribute for 'CUSTOM' frequency type.");
            }


            // check for errors
            if (!mbdataobj.save()) {
                // save returned false: errors are examined before rejections, and only the first
                // entry of either array is turned into the thrown tcAPIException, copying its
                // code, description and severity.
                tcError amaoerror[] = mbdataobj.getErrors();
                tcError amaorejections[] = mbdataobj.getRejections();
                mbdataobj.removeErrorReceiver(this);
                if (amaoerror.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskData", "maoErrors:"+amaoerror[0].isDescription));
                    tcAPIException mbapierr = new tcAPIException();
                    mbapierr.SetErrorCode(amaoerror[0].isCode);
                    mbapierr.SetMessage(amaoerror[0].isDescription);
                    mbapierr.setSeverity(amaoerror[0].isSeverity);
                    throw mbapierr;
                } else if (amaorejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskData", "maoRejections:"+amaorejections[0].isDescription));
                    tcAPIException mbapierr = new tcAPIException();
                    mbapierr.SetErrorCode(amaorejections[0].isCode);
                    mbapierr.SetMessage(amaorejections[0].isDescription);
                    mbapierr.setSeverity(amaorejections[0].isSeverity);
                    throw mbapierr;
                }
                // Reached when save failed but reported neither an error nor a rejection; a
                // generic exception without an error code is thrown.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskData", "Error occurred while updating schedule task."));
                throw new tcAPIException("Error occurred while updating schedule task.");
            }
            // Drop the cached existence checks so they see the new row version
            CacheUtil.purgeCategory("RecordExists");
        } catch (tcDataSetException e) {
            // Data-set failures anywhere in the data object load, metadata query, setters or save
            // surface as ERROR_UPDATING_SCHEDULE_TASK with the underlying message appended.
            throw new tcAPIException("ERROR_UPDATING_SCHEDULE_TASK", "Problem occured while updating scheduled task " + e.getMessage());
        } finally {
            // Runs after success and after every exception, so the bean does not stay registered
            // on this data object once the method returns.
            mbdataobj.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskData"));
        }

    }


    /**
     * Public entry point for editing one attribute row of a task; converts the Map and delegates
     * to updateScheduleTaskAttributeData.
     */
    public void updateScheduleTaskAttribute(long taskKey, long attributeKey, Map attributes)
            throws tcAPIException, tcScheduledTaskNotFoundException,
            tcNoSuchTaskAttributeException {

        tcMapping mappings[] = getMapping(attributes);
        updateScheduleTaskAttributeData(taskKey, attributeKey, mappings);
    }


    /**
     * Updates one TSA row that must belong to taskKey. The join query returns all attribute rows
     * of the task, the loop positions the data set on the row whose key equals attributeKey, and
     * that row's key and row version seed the tcTSA that receives the mapped values and is saved.
     * Apart from the column-name check, no field-specific rules are applied here.
     */
    private void updateScheduleTaskAttributeData(long taskKey, long attributeKey, tcMapping mappings[])
            throws tcAPIException, tcScheduledTaskNotFoundException,
            tcNoSuchTaskAttributeException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskAttributeData"));
        tcTSA mbdataobj = null;
        tcDataSet tmpDstReg = new tcDataSet();
        tcDataSet maodataset = new tcDataSet();
        String schTaskAttkey = null;

        if (new Long(taskKey) == null) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskAttributeData", "Did not specify any scheduled task key to update attribute."));
            throw new tcAPIException("NO_SCHEDULE_TASK_SPECIFIED", "Did not specify any scheduled task key to update.");
        }
        if (new Long(attributeKey) == null) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskAttributeData", "Did not specify any task attribute key to update."));
            throw new tcAPIException("NO_SCHEDULE_TASK_ATTRIBUTE_SPECIFIED", "Did not specify any task attribute key to update.");
        }

        // Check if the schedule task with the given key exists and has the given attribute
        String stmt = "SELECT tsa.TSA_key, tsa.TSK_key, tsa.tsa_name, tsa.tsa_value, tsa_rowver as tsaRowVer FROM TSK tsk, TSA tsa where tsk.tsk_classname IS NOT null and tsk.tsk_key = " + taskKey + " and tsa.tsk_key = tsk.tsk_key";
        try {
            // Cached in the RecordExists category like the other existence checks; the result
            // holds one row for each attribute of the task.
            tmpDstReg = CacheUtil.getSetCachedQuery(getDataBase(), stmt, stmt, "RecordExists");
            int totrows = tmpDstReg.getRowCount();
            // No rows means the task is absent, has a null class name, or has no attribute rows at
            // all; each of these is reported as task not found rather than as a missing attribute.
            if (totrows == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskAttributeData", "scheduled task with key '"+taskKey+"' does not exist."));
                throw new tcScheduledTaskNotFoundException("scheduled task with key '"+taskKey+"' does not exist.");
            }  
            boolean attProp = false;

            // leaves the data set positioned on the matching attribute row
            for (int taskAtt_count = 0; taskAtt_count < totrows; taskAtt_count++) {
                     tmpDstReg.goToRow(taskAtt_count);
                     String tmpKey = tmpDstReg.getString("tsa_key");
                     // The key text is parsed so it can be compared with the long argument; on a
                     // match the loop stops with the data set left on that row, which the later
                     // getString and getByteArray calls then read.
                     long tmpKeyLong = Long.parseLong(tmpKey);
                     if(tmpKeyLong == attributeKey) {
                            attProp = true;
                            break;
                     }
            }
            // The task exists but none of its attributes has the requested key, for example
            // attribute 7 asked for under a task whose attributes are 3 and 4.
            if(!attProp) {
                    throw new tcNoSuchTaskAttributeException("scheduled task attribute with key '"+attributeKey+"' does not exist.");
            }
                        
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskAttributeData", "Scheduled task does not exist"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskAttributeData", e.getMessage()),e);
            throw new tcAPIException("NO_SCHEDULE_TASK_SPECIFIED", "Scheduled task does not exist");
        }

        String stmt11 = "";
        try {                
                // Reads from the row the search loop stopped on, so this is the matching attribute
                // and its row version.
                schTaskAttkey = tmpDstReg.getString("TSA_KEY");
                mbdataobj = new tcTSA((tcOrbServerObject) getDataBase(), schTaskAttkey, tmpDstReg.getByteArray("tsaRowVer"));                
                // Clearing old errors and registering as receiver come before the setters and save
                // so that any problems they report are collected for the checks below.
                clearErrors();
                mbdataobj.addErrorReceiver(this);

                // Empty query, used only to read the TSA column names
                maodataset.setQuery(getDataBase(), "select TSA_KEY,TSK_KEY,TSA_NAME,TSA_VALUE, TSA_NOTE,TSA_ROWVER FROM TSA WHERE 1=2");
                // Returns no rows; only the TSA column list is needed for the name check in the
                // loop.
                maodataset.executeQuery();

                // get column name map, list the attributes based on column
                // name specification
                tcMapping astcmapping[] = getColumnNameMap(mappings);

                // Each name must match one of the TSA columns listed above, ignoring case, or
                // INVALID_MAP is thrown; no name gets special handling beyond that in this method.
                for (int i = 0; i < astcmapping.length; i++) {
                    String attrName = astcmapping[i].name;
                    int index = 0;
                    for (index = 0; index < maodataset.getColumnCount(); index++) {
                        if (attrName.equalsIgnoreCase(maodataset.getColumnName(index)))
                            break;
                        else if (index == maodataset.getColumnCount() - 1) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskAttributeData", "'" +attrName+"' is not a valid attribute name."));
                            throw new tcAPIException("INVALID_MAP", "'"+attrName+"' is "+"not a valid attribute name.");
                        }
                    }

                    // Data type 4 is a timestamp column
                    if (mbdataobj.getDataType(attrName) == 4) {
                        // Same rule as for tasks: non-empty text is parsed by Timestamp.valueOf in
                        // JDBC escape form, while null or empty writes an empty string.
                        if (astcmapping[i].value != null && !astcmapping[i].value.equals("")) {
                            mbdataobj.setTimestamp(attrName, Timestamp.valueOf(astcmapping[i].value));
                        } else {
                            mbdataobj.setString(attrName, "");
                        }
                    } else {
                        mbdataobj.setString(attrName, astcmapping[i].value);
                    }
                } // end for                

                // check for errors
                if (!mbdataobj.save()) {
                    // Errors take precedence over rejections, and only the first of either becomes
                    // the thrown tcAPIException with its code, description and severity.
                    tcError amaoerror[] = mbdataobj.getErrors();
                    tcError amaorejections[] = mbdataobj.getRejections();
                    mbdataobj.removeErrorReceiver(this);
                    if (amaoerror.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskAttributeData", "maoErrors:"+amaoerror[0].isDescription));
                        tcAPIException mbapierr = new tcAPIException();
                        mbapierr.SetErrorCode(amaoerror[0].isCode);
                        mbapierr.SetMessage(amaoerror[0].isDescription);
                        mbapierr.setSeverity(amaoerror[0].isSeverity);
                        throw mbapierr;
                    } else if (amaorejections.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTask", "maoRejections:"+amaorejections[0].isDescription));
                        tcAPIException mbapierr = new tcAPIException();
                        mbapierr.SetErrorCode(amaorejections[0].isCode);
                        mbapierr.SetMessage(amaorejections[0].isDescription);
                        mbapierr.setSeverity(amaorejections[0].isSeverity);
                        throw mbapierr;
                    }
                    // Save failed with no recorded error or rejection, so a generic message is
                    // thrown.
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/updateScheduleTaskAttributeData", "Error occurred while updating schedule task attribute."));
                    throw new tcAPIException("Error occurred while updating schedule task attribute.");
                }
                // Drop the cached existence checks so they see the new row version
                CacheUtil.purgeCategory("RecordExists");
        } catch (tcDataSetException e) {
            // Data-set failures from the load, metadata query, setters or save become
            // ERROR_UPDATING_SCHEDULE_TASK_ATTRIB with the cause's message appended.
            throw new tcAPIException("ERROR_UPDATING_SCHEDULE_TASK_ATTRIB", "Problem occured while updating scheduled task attributes " + e.getMessage());
        }

    }


    /**
     * Returns the attribute rows of one task wrapped as a tcMetaDataSet on the current database.
     */
    public tcResultSet getScheduleTaskAttributes(long taskKey)
            throws tcAPIException, tcScheduledTaskNotFoundException {

        return new tcMetaDataSet(getScheduleTaskAttributesData(taskKey), getDataBase());
    }

    /**
     * Checks first that the task exists with a non-null class name, so a missing task throws
     * tcScheduledTaskNotFoundException while an existing task with no attributes yields an empty
     * result. The attribute rows are then fetched with a parameterised statement bound to taskKey
     * rather than through CacheUtil.
     */
    private tcDataSetData getScheduleTaskAttributesData(long taskKey)
            throws tcAPIException, tcScheduledTaskNotFoundException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSchedulerOperationsBean/getScheduleTaskAttributesData"));
        tcDataSet tmpDstReg = new tcDataSet();

        if (new Long(taskKey) == null) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/getScheduleTaskAttributesData", "Did not specify any scheduled task key."));
            throw new tcAPIException("NO_SCHEDULE_TASK_SPECIFIED", "Did not specify any scheduled task key.");
        }

        // Check if the schedule task with the given key exists or not
        String stmt = "SELECT TSK_key, tsk_name  FROM TSK where tsk_classname IS NOT null and tsk_key = " + taskKey;

        try {
            // Existence check through the RecordExists cache, the same category that every write
            // in this bean purges.
            tmpDstReg = CacheUtil.getSetCachedQuery(getDataBase(), stmt, stmt, "RecordExists");
            int totrows = tmpDstReg.getRowCount();
            if (totrows == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/getScheduleTaskAttributesData", "scheduled task with key '"+taskKey+"' does not exist."));
                throw new tcScheduledTaskNotFoundException("scheduled task with key '"+taskKey+"' does not exist.");
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/getScheduleTaskAttributesData", "Scheduled task does not exist"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/getScheduleTaskAttributesData", e.getMessage()),e);
            throw new tcAPIException("NO_SCHEDULE_TASK_SPECIFIED", "Scheduled task does not exist");
        }

        tcDataSet maodataset1 = new tcDataSet();

        try {
            // get the attributes of the task from the task attribute table (tsa)
            String sql = "SELECT tsa.TSA_key, tsa.TSK_key, tsa.tsa_name, tsa.tsa_value  FROM TSK tsk, TSA tsa where tsk.tsk_classname IS NOT null and tsk.tsk_key =?  and tsa.tsk_key = tsk.tsk_key";
            // The single ? placeholder is bound to taskKey with setLong, so the key reaches the
            // database as a parameter rather than as part of the SQL text.
            PreparedStatementUtil pstmt = new PreparedStatementUtil();
            pstmt.setStatement(getDataBase(), sql);
            pstmt.setLong(1, taskKey);
            pstmt.execute(1);
            maodataset1 = pstmt.getDataSet();

        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/getScheduleTaskAttributesData", "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/getScheduleTaskAttributesData", e.getMessage()),e);
            // Any exception from preparing, binding or running the statement, checked or
            // unchecked, is logged and reported as QUERY_FAILED.
            throw new tcAPIException("QUERY_FAILED", "Query execution was unsuccessful");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSchedulerOperationsBean/getScheduleTaskAttributesData"));
        // Returns only the data part; the public method adds the tcMetaDataSet wrapper.
        return maodataset1.getDataSetData();
    }


    /**
     * Creates a task from the Map and returns its new tsk_key; the rules are enforced in the
     * private overload.
     */
    public long createScheduleTask(Map attributes)
            throws tcAPIException, tcAttributeMissingException, DuplicateScheduleTaskException, tcInvalidAttributeException {

        tcMapping mappings[] = getMapping(attributes);
        return createScheduleTask(mappings);
    }


    /**
     * Builds a new tcTSK with no key and an empty row version, copies every mapped value into it,
     * then enforces the required fields before saving. Required are a non-blank tsk_name and
     * tsk_classname, a tsk_disable that trims to '0' or '1', and a non-blank tsk_interval when
     * tsk_freqtype is CUSTOM. The name is checked for duplicates as soon as the loop reaches it,
     * before any required-field check.
     */
    private long createScheduleTask(tcMapping mappings[])
            throws tcAPIException, tcAttributeMissingException, DuplicateScheduleTaskException, tcInvalidAttributeException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSchedulerOperationsBean/createScheduleTask"));
        String tsk_name = null, Classname = null, schType = null, freq = null, interval = null;
        tcDataSet maodataset = new tcDataSet();

        // get column name map, list the attributes based on column
        // name specification
        tcMapping astcmapping[] = getColumnNameMap(mappings);
        // A null key with an empty row version gives a data object for a new row; the generated
        // key is read back from it after save.
        tcTSK mbdataobj = new tcTSK((tcOrbServerObject) getDataBase(), null, new byte[0]);

        // Clears earlier errors; the error receiver is added only after the validation checks,
        // just before save.
        clearErrors();

        try {
            for (int i = 0; i < astcmapping.length; i++) {
                String attrName = astcmapping[i].name;
                // Unlike the update path, names are not compared with the TSK column list here;
                // only the empty name and tsk_key are refused, and the class name, Disable,
                // frequency type and interval values are recorded for the checks after the loop.
                if (attrName.equalsIgnoreCase("")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/createScheduleTask", "'"+attrName+"' is "+"not a valid attribute name."));
                    throw new tcInvalidAttributeException("'"+attrName+"' is not a valid attribute name.");
                } else if (attrName.equalsIgnoreCase("tsk_key")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/createScheduleTask", "Can not provide Task Scheduler.Key"));
                    throw new tcInvalidAttributeException("Can not provide Task Scheduler.Key");
                } else if (attrName.equalsIgnoreCase("tsk_classname")) {
                    Classname = astcmapping[i].value;
                } else if (attrName.equalsIgnoreCase("tsk_disable")) {
                    schType = astcmapping[i].value;
                } else if (attrName.equalsIgnoreCase("tsk_freqtype")) {
                    freq = astcmapping[i].value;
                } else if (attrName.equalsIgnoreCase("tsk_interval")) {
                    interval = astcmapping[i].value;
                }

                // Tested apart from the chain above so the name is both stored for the required
                // check and looked up for duplicates in the same pass.
                if (attrName.equalsIgnoreCase("tsk_name")) {
                    tsk_name = astcmapping[i].value;

                    // Check if the scheduled task name already exists or not
                    String stmt = "select tsk_name from tsk where tsk_name = '" + String.valueOf(tsk_name).replace("'", "''") + "'";
                    // Single quotes in the name were doubled before it was placed in the SQL
                    // literal, so a'b is searched as 'a''b'; the lookup goes through the
                    // RecordExists cache.
                    com.selmedor.xl.dataobj.tcDataSet rowsreturned = CacheUtil.getSetCachedQuery(getDataBase(), stmt, stmt, "RecordExists");
                    int totrows = rowsreturned.getRowCount();
                    // Any existing row with this name makes the create fail with
                    // DuplicateScheduleTaskException before the object is saved.
                    if (totrows > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/createScheduleTask", "Schedule task with name '"+tsk_name +"' already exists."));
                        throw new DuplicateScheduleTaskException("Schedule task with name  '" + tsk_name + "' already exists.");
                    }
                }

                // Data type 4 is a timestamp column
                if (mbdataobj.getDataType(attrName) == 4) {
                    // Non-empty timestamp text goes through Timestamp.valueOf; null or empty
                    // writes an empty string.
                    if (astcmapping[i].value != null && !astcmapping[i].value.equals("")) {
                        mbdataobj.setTimestamp(attrName, Timestamp.valueOf(astcmapping[i].value));
                    } else {
                        mbdataobj.setString(attrName, "");
                    }
                } else {
                    // All other values, null included, are passed through as strings.
                    mbdataobj.setString(attrName, astcmapping[i].value);
                }
            } // end for

            // Runs only after every mapping has been copied, so a duplicate-name failure from the
            // loop is reported first; blank text counts as missing, so a tsk_name of '  ' throws
            // tcAttributeMissingException.
            if (tsk_name == null || tsk_name.trim().equals("") || Classname == null || Classname.trim().equals("")) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/createScheduleTask", "Required attribute is missing."));
                throw new tcAttributeMissingException("Required attribute is missing.");
            }
            // Disable is required on create; trimmed, it must be '0' or '1', so ' 0 ' passes and
            // 'false' fails with tcInvalidAttributeException.
            if (schType == null || schType.trim().equals("")) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/createScheduleTask", "Required attribute is missing: Task Scheduler.Disable"));
                throw new tcAttributeMissingException("Required attribute is missing: Task Scheduler.Disable");
            } else if (!((schType.trim()).equals("0") || (schType.trim()).equals("1"))) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/createScheduleTask", "Task Scheduler.Disable must be either 0 or 1."));
                throw new tcInvalidAttributeException("Task Scheduler.Disable must be either 0 or 1.");
            } else if ((freq != null && freq.equalsIgnoreCase("CUSTOM")) && (interval == null || interval.trim().equals(""))) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/createScheduleTask", "Task Scheduler.Interval is required attribute for 'CUSTOM' frequency type."));
                throw new tcAttributeMissingException("Task Scheduler.Interval is required attribute for 'CUSTOM' frequency type.");
            }

            // Registered just before save so the data object's errors reach this bean; the finally
            // block removes it again.
            mbdataobj.addErrorReceiver(this);
            // check for errors
            if (!mbdataobj.save()) {
                // Errors take precedence over rejections; only the first entry's code, description
                // and severity are copied into the thrown exception, and a failure reporting
                // neither falls to the generic message.
                tcError amaoerror[] = mbdataobj.getErrors();
                tcError amaorejections[] = mbdataobj.getRejections();
                if (amaoerror.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/createScheduleTask", "maoErrors:"+amaoerror[0].isDescription));
                    tcAPIException mbapierr = new tcAPIException();
                    mbapierr.SetErrorCode(amaoerror[0].isCode);
                    mbapierr.SetMessage(amaoerror[0].isDescription);
                    mbapierr.setSeverity(amaoerror[0].isSeverity);
                    throw mbapierr;
                } else if (amaorejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/createScheduleTask", "maoRejections:"+amaorejections[0].isDescription));
                    tcAPIException mbapierr = new tcAPIException();
                    mbapierr.SetErrorCode(amaorejections[0].isCode);
                    mbapierr.SetMessage(amaorejections[0].isDescription);
                    mbapierr.setSeverity(amaorejections[0].isSeverity);
                    throw mbapierr;
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/createScheduleTask", "Error occurred while creating Schedule Task."));
                    throw new tcAPIException("Error occurred while creating Schedule Task.");
                }
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSchedulerOperationsBean/createScheduleTask"));
            // Drop the cached existence checks so they see the new task
            CacheUtil.purgeCategory("RecordExists");
            // After a successful save the data object holds the generated key, which is read back
            // as the method's result.
            return mbdataobj.getLong("tsk_key");
        }
         catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/createScheduleTask", "Error occurred while creating Schedule Task."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/createScheduleTask", e.getMessage()),e);
            // Data-set failures in the duplicate check, setters or save are logged with their
            // cause and rethrown as a tcAPIException without an error code.
            throw new tcAPIException("Error occurred while creating  schedule task.");
        } finally {
            // Runs on every exit, including the validation throws that happen before the receiver
            // was ever added.
            mbdataobj.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSchedulerOperationsBean/createScheduleTask"));
        }
    }


    /**
     * Adds an attribute to taskKey from the Map and returns the new tsa_key.
     */
    public long addScheduleTaskAttribute(long taskKey, Map attributes)
            throws tcAPIException, tcInvalidAttributeException, DuplicateScheduleTaskAttributeException {

        tcMapping mappings[] = getMapping(attributes);
        return addScheduleTaskAttributeData(taskKey, mappings);
    }


    /**
     * Creates one TSA row for taskKey. Each mapped value is copied into a new tcTSA; tsa_key may
     * not be supplied, and a tsa_name already used by another attribute of the same task is
     * refused. The owning task key is written after the loop, then the row is saved and its
     * generated key returned.
     */
    private long addScheduleTaskAttributeData(long taskKey, tcMapping mappings[])
            throws tcAPIException, tcInvalidAttributeException, DuplicateScheduleTaskAttributeException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSchedulerOperationsBean/addScheduleTaskAttributeData"));
        tcDataSet maodataset = new tcDataSet();
        // A null key with an empty row version makes this a data object for a new row.
        tcTSA mbdataobj = new tcTSA((tcOrbServerObject) getDataBase(), null, new byte[0]);

        try {
            clearErrors();

            mbdataobj.addErrorReceiver(this);


            // get column name map, list the attributes based on column
            // name specification
            tcMapping astcmapping[] = getColumnNameMap(mappings);

            for (int i = 0; i < astcmapping.length; i++) {
                String attrName = astcmapping[i].name;
                // Names are not compared with the TSA column list here; only the empty name and
                // tsa_key are refused before the value is written.
                if (attrName.equalsIgnoreCase("")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/addScheduleTaskAttributeData", "'"+attrName+"' is "+"not a valid attribute name."));
                    throw new tcInvalidAttributeException("'"+attrName+"' is not a valid attribute name.");
                } else if (attrName.equalsIgnoreCase("tsa_key")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/addScheduleTaskAttributeData", "Can not provide Task Scheduler.Task Attributes.Key"));
                    throw new tcInvalidAttributeException("Can not provide Task Scheduler.Task Attributes.Key");
                } else if (attrName.equalsIgnoreCase("tsa_name")) {
                    String tsa_name = astcmapping[i].value;
                    // Check if the scheduled task attribute name already exists with the specified task or not                                            
                    String stmt3 = "SELECT tsa.TSA_key, tsa.TSK_key, tsa.tsa_name, tsa.tsa_value, tsa_rowver as tsaRowVer FROM TSA tsa where tsa_name = '" + String.valueOf(tsa_name).replace("'", "''") + "' and tsk_key = " + taskKey;
                    // The duplicate check is limited to this task, so the same name under another
                    // task does not conflict; single quotes in the name were doubled before it was
                    // placed in the literal.
                    tcDataSet rowsreturned = CacheUtil.getSetCachedQuery(getDataBase(), stmt3, stmt3, "RecordExists");
                    int totrows = rowsreturned.getRowCount();
                    // One matching row is enough to refuse the add with
                    // DuplicateScheduleTaskAttributeException.
                    if (totrows > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/addScheduleTaskAttributeData", "Schedule task attribute with name '"+tsa_name +"' already exists."));
                        throw new DuplicateScheduleTaskAttributeException("Schedule task attribute with name  '" + tsa_name + "' already exists.");
                    }
                }

                // Data type 4 is a timestamp column
                if (mbdataobj.getDataType(attrName) == 4) {
                    // Timestamp columns take Timestamp.valueOf text, or are cleared with an empty
                    // string when the value is null or empty.
                    if (astcmapping[i].value != null && !astcmapping[i].value.equals("")) {
                        mbdataobj.setTimestamp(attrName, Timestamp.valueOf(astcmapping[i].value));
                    } else {
                        mbdataobj.setString(attrName, "");
                    }
                } else {
                    mbdataobj.setString(attrName, astcmapping[i].value);
                }
            } // end for
            // Written after all mapped values so the row is linked to taskKey; the long is turned
            // into its decimal string because the data object is filled through setString.
            mbdataobj.setString("tsk_key", "" + taskKey);

            // Save failure handling: the first error, else the first rejection, else a generic
            // message, each thrown as tcAPIException.
            if (!mbdataobj.save()) {
                tcError amaoerror[] = mbdataobj.getErrors();
                tcError amaorejections[] = mbdataobj.getRejections();
                mbdataobj.removeErrorReceiver(this);
                if (amaoerror.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/addScheduleTaskAttributeData", "maoErrors:"+amaoerror[0].isDescription));
                    tcAPIException mbapierr = new tcAPIException();
                    mbapierr.SetErrorCode(amaoerror[0].isCode);
                    mbapierr.SetMessage(amaoerror[0].isDescription);
                    mbapierr.setSeverity(amaoerror[0].isSeverity);
                    throw mbapierr;
                } else if (amaorejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/addScheduleTaskAttributeData", "maoRejections:"+amaorejections[0].isDescription));
                    tcAPIException mbapierr = new tcAPIException();
                    mbapierr.SetErrorCode(amaorejections[0].isCode);
                    mbapierr.SetMessage(amaorejections[0].isDescription);
                    mbapierr.setSeverity(amaorejections[0].isSeverity);
                    throw mbapierr;
                }
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/addScheduleTaskAttributeData", "Error occurred while adding schedule task attribute."));
                throw new tcAPIException("Error occurred while adding schedule task attribute.");
            }
            // Drop the cached existence checks so they see the new attribute
             CacheUtil.purgeCategory("RecordExists");
             // The generated key is available on the data object once save has succeeded.
             return mbdataobj.getLong("tsa_key");
        } catch (tcDataSetException e) {
            // Data-set failures, including the duplicate-name query, are rethrown with the cause's
            // message appended and no error code.
            throw new tcAPIException("Problem occured while adding scheduled task attributes " + e.getMessage());
        } finally {
            mbdataobj.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSchedulerOperationsBean/addScheduleTaskAttributeData"));
        }

    }


    /**
     * Searches TSK rows matching the Map criteria and returns them wrapped as a tcMetaDataSet.
     */
    public tcResultSet findScheduleTasks(Map criteria)
            throws tcAPIException {
        return new tcMetaDataSet(findScheduleTasks(getMapping(criteria)), getDataBase());
    }

    /**
     * Builds a fixed SELECT of TSK columns with no WHERE clause and hands it to the data set
     * together with a criteria Map rebuilt from the mappings by getMap; how the criteria narrow
     * the rows is decided inside tcDataSet.setQuery. TSK_NOTE and TSK_ROWVER are not among the
     * returned columns.
     */
    private tcDataSetData findScheduleTasks(tcMapping mappings[])
            throws tcAPIException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSchedulerOperationsBean/findScheduleTasks"));
        tcDataSet maodataset = new tcDataSet();
        try {
            // Initial capacity of 1024 characters, more than the fixed query text needs.
            StringBuffer query = new StringBuffer(1024);
            // set the columns to be returned from form based search
            query.append("SELECT TSK_KEY, TSK_CLASSNAME, TSK_NAME, TSK_DISABLE, TSK_START_TIME, TSK_INTERVAL, TSK_FREQTYPE, TSK_STATUS, TSK_LAST_START_TIME, TSK_LAST_STOP_TIME, TSK_NEXT_START_TIME, TSK_MAX_RETRIES, TSK_RETRY_COUNT, TSK_STOP ");
            query.append("FROM TSK ");
            Map criteria = getMap(mappings);
            maodataset.setQuery(getDataBase(), query.toString(), criteria, true);
            maodataset.executeQuery();
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/findScheduleTasks", "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/findScheduleTasks", e.getMessage()),e);
            // The cause's message is passed as the error code argument and a fixed text as the
            // message.
            throw new tcAPIException(e.getMessage(), "Query execution was unsuccessful");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSchedulerOperationsBean/findScheduleTasks"));
        return maodataset.getDataSetData();
    }


    /**
     * Searches TSA rows matching the Map criteria, the criteria being passed to the data set as in
     * findScheduleTasks.
     */
    public tcResultSet findScheduleTaskAttributes(Map criteria)
            throws tcAPIException {
        return new tcMetaDataSet(findScheduleTaskAttributes(getMapping(criteria)), getDataBase());
    }

    /**
     * Same flow as the TSK search: a fixed SELECT over TSA with no WHERE clause plus the criteria
     * Map from getMap, executed through tcDataSet; only the attribute key, owning task key, name
     * and value are returned.
     */
    private tcDataSetData findScheduleTaskAttributes(tcMapping mappings[])
            throws tcAPIException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSchedulerOperationsBean/findScheduleTaskAttributes"));
        tcDataSet maodataset = new tcDataSet();
        try {
            StringBuffer query = new StringBuffer(1024);
            // set the columns to be returned from form based search                        
            query.append("SELECT TSA_key, TSK_key, tsa_name, tsa_value  ");
            query.append("FROM TSA ");
            Map criteria = getMap(mappings);
            maodataset.setQuery(getDataBase(), query.toString(), criteria, true);
            maodataset.executeQuery();
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/findScheduleTaskAttributes", "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/findScheduleTaskAttributes", e.getMessage()),e);
            throw new tcAPIException(e.getMessage(), "Query execution was unsuccessful");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSchedulerOperationsBean/findScheduleTaskAttributes"));
        return maodataset.getDataSetData();
    }


    /**
     * Deletes one TSA row by key. The key and row version are read through the RecordExists cache,
     * a tcTSA is built on them and deleted with this bean as error receiver; an absent row throws
     * tcNoSuchTaskAttributeException, and the category is purged after a successful delete.
     */
    public void deleteScheduleTaskAttribute(long attributeKey) throws tcAPIException, tcNoSuchTaskAttributeException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSchedulerOperationsBean/deleteScheduleTaskAttribute"));
        tcDataSet tmpDstReg = new tcDataSet();
        String stmt = "select tsa_key , tsa_rowver as tsaRowVer from tsa where tsa_key = " + attributeKey;
        try {
            // Looks up the attribute by its own key alone; it is not checked against any task.
            tmpDstReg = CacheUtil.getSetCachedQuery(getDataBase(), stmt, stmt, "RecordExists");
            if (tmpDstReg.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/deleteScheduleTaskAttribute", "Schedule task attribute with key '" +attributeKey+"' does not exist."));
                throw new tcNoSuchTaskAttributeException("Schedule task attribute with key '" +attributeKey+"' does not exist.");
            } else {
                // The key and row version from the lookup seed the data object, so the delete acts
                // on the version that was read.
                tcTSA mbdataobj = new tcTSA((tcOrbServerObject) getDataBase(), tmpDstReg.getString("tsa_key"), tmpDstReg.getByteArray("tsaRowVer"));                                                                          
                clearErrors();
                mbdataobj.addErrorReceiver(this);

                // delete task attributes
                if (!mbdataobj.delete()) {
                    // delete returned false: the first error, else the first rejection, else a
                    // generic message is thrown as tcAPIException.
                    tcError amaoerror[] = mbdataobj.getErrors();
                    tcError amaorejections[] = mbdataobj.getRejections();
                    mbdataobj.removeErrorReceiver(this);
                    if (amaoerror.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/deleteScheduleTaskAttribute", "maoErrors:"+amaoerror[0].isDescription));
                        tcAPIException mbapierr = new tcAPIException();
                        mbapierr.SetErrorCode(amaoerror[0].isCode);
                        mbapierr.SetMessage(amaoerror[0].isDescription);
                        mbapierr.setSeverity(amaoerror[0].isSeverity);
                        throw mbapierr;
                    } else if (amaorejections.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/deleteScheduleTaskAttribute", "maoRejections:"+amaorejections[0].isDescription));
                        tcAPIException mbapierr = new tcAPIException();
                        mbapierr.SetErrorCode(amaorejections[0].isCode);
                        mbapierr.SetMessage(amaorejections[0].isDescription);
                        mbapierr.setSeverity(amaorejections[0].isSeverity);
                        throw mbapierr;
                    }
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/deleteScheduleTaskAttribute", "Error occurred while deleting schedule task attribute."));
                    throw new tcAPIException("Error occurred while deleting schedule task attribute.");
                }
                // Reached only after a successful delete; the failure path removed the receiver
                // before throwing.
                mbdataobj.removeErrorReceiver(this);
                // Drop the cached existence checks so they no longer see the deleted attribute
                 CacheUtil.purgeCategory("RecordExists");
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/deleteScheduleTaskAttribute", "Error occurred while deleting schedule task attribute."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/deleteScheduleTaskAttribute", e.getMessage()),e);
            // Data-set failures are logged with their cause and rethrown with a fixed message and
            // no error code.
            throw new tcAPIException("Error occurred while deleting schedule task attribute.");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSchedulerOperationsBean/deleteScheduleTaskAttribute"));
    }


    /**
     * Deletes one TSK row by key with the same steps as deleteScheduleTaskAttribute. The lookup
     * here does not filter on tsk_classname, so it finds any task row with the key.
     */
    public void deleteScheduleTask(long taskKey) throws tcAPIException, tcScheduledTaskNotFoundException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSchedulerOperationsBean/deleteScheduleTask"));
        tcDataSet tmpDstReg = new tcDataSet();
        String stmt = "select tsk_key , tsk_name, tsk_rowver as tskRowVer from tsk where tsk_key = " + taskKey;
        try {
            // Served from the RecordExists cache when the same statement was run since the last
            // purge of that category.
            tmpDstReg = CacheUtil.getSetCachedQuery(getDataBase(), stmt, stmt, "RecordExists");
            if (tmpDstReg.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/deleteScheduleTask", "Schedule task with key '" +taskKey+"' does not exist."));
                throw new tcScheduledTaskNotFoundException("Schedule task with key '" +taskKey+"' does not exist.");
            } else {
                // The row version read with the key goes into the data object so the delete is
                // made against that version.
                tcTSK mbdataobj = new tcTSK((tcOrbServerObject) getDataBase(), tmpDstReg.getString("tsk_key"), tmpDstReg.getByteArray("tskRowVer"));                                                                          
                clearErrors();
                mbdataobj.addErrorReceiver(this);

                // delete schedule task
                if (!mbdataobj.delete()) {
                    // Failure mapping as elsewhere: the first error first, then the first
                    // rejection, otherwise a generic message.
                    tcError amaoerror[] = mbdataobj.getErrors();
                    tcError amaorejections[] = mbdataobj.getRejections();
                    mbdataobj.removeErrorReceiver(this);
                    if (amaoerror.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/deleteScheduleTask", "maoErrors:"+amaoerror[0].isDescription));
                        tcAPIException mbapierr = new tcAPIException();
                        mbapierr.SetErrorCode(amaoerror[0].isCode);
                        mbapierr.SetMessage(amaoerror[0].isDescription);
                        mbapierr.setSeverity(amaoerror[0].isSeverity);
                        throw mbapierr;
                    } else if (amaorejections.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/deleteScheduleTask", "maoRejections:"+amaorejections[0].isDescription));
                        tcAPIException mbapierr = new tcAPIException();
                        mbapierr.SetErrorCode(amaorejections[0].isCode);
                        mbapierr.SetMessage(amaorejections[0].isDescription);
                        mbapierr.setSeverity(amaorejections[0].isSeverity);
                        throw mbapierr;
                    }
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/deleteScheduleTask", "Error occurred while deleting schedule task."));
                    throw new tcAPIException("Error occurred while deleting schedule task.");
                }
                // Success path only; on failure the receiver was already removed above.
                mbdataobj.removeErrorReceiver(this);
                // Drop the cached existence checks so they no longer see the deleted task
                 CacheUtil.purgeCategory("RecordExists");
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/deleteScheduleTask", "Error occurred while deleting schedule task."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/deleteScheduleTask", e.getMessage()),e);
            // The cause is logged with its stack trace; the caller gets a fixed message without an
            // error code.
            throw new tcAPIException("Error occurred while deleting schedule task.");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSchedulerOperationsBean/deleteScheduleTask"));
    }


    /**
     * Lists task class names found in the configured jar directory, optionally narrowed by a
     * class-name pattern, as a tcMetaDataSet.
     */
    public tcResultSet findScheduleTaskClassesFiltered(Map criteria, String[] columns)
            throws tcAPIException, tcInvalidAttributeException {
        return new tcMetaDataSet(findScheduleTaskClassesFiltered(getMapping(criteria), columns), getDataBase());
    }

    /**
     * Checks that only the class name is asked for, takes the filter from the tsk_classname
     * mapping, then scans every jar in the ScheduleTask directory for top-level .class entries.
     * Each candidate is loaded through tcADPClassLoader and kept only if SchedulerBaseTask is
     * assignable from it, with duplicates across jars dropped. Names passing the filter go into a
     * one-column data set that is then sorted on that column.
     */
    private tcDataSetData findScheduleTaskClassesFiltered(tcMapping mappings[], String[] columns)
            throws tcAPIException, tcInvalidAttributeException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSchedulerOperationsBean/findScheduleTaskClassesFiltered"));
        tcDataSet maodataset = new tcDataSet();
        Vector classNamesList = new Vector();
        Enumeration enu = null;
        Vector entries = new Vector();
        String classNames[] = null;
        String filterOperation = null;
        // The default '*' lists every class when the criteria give no class name.
        String filter = "*";
        String targetCol = "";
        String srcCol = "";
        String srcValue = null;

        tcMapping astcmapping[] = getColumnNameMap(mappings);

        // Each requested column must be exactly 'Task Scheduler.ClassName', compared
        // case-sensitively; a null or empty array is replaced by that single column.
        if (columns != null && columns.length > 0) {
            for (int delCount = 0; delCount < columns.length; delCount++) {
                String key = getColumnName(columns[delCount]);
                if (!columns[delCount].equals("Task Scheduler.ClassName")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/findScheduleTaskClassesFiltered", "Only 'Task Scheduler.ClassName' supported on filter."));
                    throw new tcInvalidAttributeException("Only 'Task Scheduler.ClassName' supported on filter.");
                }
            }
        } else {
            columns = new String[1];
            columns[0] = "Task Scheduler.ClassName";
        }

        // Every criterion must be the class name, compared ignoring case; if several are given,
        // the last one's value becomes the filter.
        if (astcmapping != null && astcmapping.length > 0) {
            for (int mapCount = 0; mapCount < astcmapping.length; mapCount++) {
                String attrName = astcmapping[mapCount].name;
                if (!attrName.equalsIgnoreCase("tsk_classname")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/findScheduleTaskClassesFiltered", "Only 'Task Scheduler.ClassName' supported on filter."));
                    throw new tcInvalidAttributeException("Only 'Task Scheduler.ClassName' supported on filter.");
                }
                if (attrName.equalsIgnoreCase("tsk_classname")) {
                    filter = astcmapping[mapCount].value;
                }
            }
        }

        // The directory comes from the ClassLoading.ScheduleTaskDirectory setting, with
        // 'ScheduleTask' passed as the second argument; the same lookup is repeated below to build
        // each jar path.
        ConfigurationClient ocm = ConfigurationClient.getConfigurationClient();
        File jarFiles = ocm.getDirectory("ClassLoading.ScheduleTaskDirectory", "ScheduleTask");
        try {
            // A path that does not exist or is a plain file leads to a tcAPIException naming the
            // path.
            if (jarFiles.exists() && jarFiles.isDirectory()) {
                String files[] = jarFiles.list();
                for (int fCount = 0; fCount < files.length; fCount++) {
                    String singleFile = files[fCount];
                    // Any file name containing '.jar' anywhere is opened, for example 'tasks.jar';
                    // other files are ignored.
                    if (singleFile.indexOf(".jar") > -1) {
                        JarFile jf = new JarFile(ocm.getDirectory("ClassLoading.ScheduleTaskDirectory", "ScheduleTask") + "/" + singleFile);
                        try {
                            Enumeration enu1 = jf.entries();
                            while (enu1.hasMoreElements()) {
                                ZipEntry zEntry = (ZipEntry) enu1.nextElement();
                                String eachClass = zEntry.getName();
                                // Entry names containing '$' are nested or anonymous classes and
                                // are skipped; only names ending in .class are kept, such as
                                // 'pkg/sub/MyTask.class'.
                                if (eachClass.indexOf("$") == -1 && eachClass.endsWith(".class"))
                                    classNamesList.add(eachClass);
                            }
                        } finally {
                            // Each jar is closed even when reading its entries throws.
                            jf.close();
                        }
                    }
                }

                for (int ctr = 0; ctr < classNamesList.size(); ctr++) {
                    String classPath = (String) classNamesList.elementAt(ctr);
                    // Turns the entry path into a class name: 'pkg/sub/MyTask.class' becomes
                    // 'pkg/sub/MyTask' and then 'pkg.sub.MyTask'.
                    String potentialClassName = classPath.substring(0, classPath.indexOf(".class")).replace('/', '.');                
                    try {
                        // The base class is looked up once and kept in the static field; if it
                        // cannot be found, classForName throws NoClassDefFoundError, which the
                        // Throwable catch below absorbs, so every candidate is then skipped.
                        if (schedulerBaseTaskClass == null) {
                            schedulerBaseTaskClass = classForName("com.selmedor.xl.scheduler.tasks.SchedulerBaseTask");
                        }
                        // Loads through tcADPClassLoader with initialize set to true, so each
                        // candidate's static initializers run during the scan.
                        Class scheduleTaskClass = Class.forName(potentialClassName, true, tcADPClassLoader.getClassLoader());
                        // True when the candidate is SchedulerBaseTask itself or extends or
                        // implements it.
                        boolean ISSCHEDULETASK = schedulerBaseTaskClass.isAssignableFrom(scheduleTaskClass);
                        if(ISSCHEDULETASK){                        
                            // The same class name found in two jars is listed once.
                            if(!entries.contains(potentialClassName)){                                    
                                    entries.add(potentialClassName);
                            }
                        }
                    } catch (Throwable throwable) {
                        // Any load or link failure, Errors included, only skips that candidate and
                        // is logged at debug level.
                        logger.debug(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/findScheduleTaskClassesFiltered: Error occured while  loading " + potentialClassName + " Class."));
                    }
                }
                
                // Copies the Vector into an array for the filtering loop.
                String allClasses[] = new String[entries.size()];
                for (int entryCount = 0; entryCount < entries.size(); entryCount++) {
                    allClasses[entryCount] = (String) entries.get(entryCount);
                }                                
                
                String cNames[] = allClasses;
                // Creates the one column the result has, tsk_classname labelled 'Task
                // Scheduler.ClassName'.
                maodataset.addColumn(new tcColumn("tsk_classname", "Task Scheduler.ClassName", 10, 0, 0, 0, false));
                for (int cnCount = 0; cnCount < cNames.length; cnCount++) {
                    String eachAllClass = cNames[cnCount];
                    // Filter forms: '*' alone keeps every name, 'abc*' keeps names starting with
                    // abc, '*abc' names ending with abc, '*abc*' names containing abc, and
                    // anything else must equal the whole name ignoring case. The three wildcard
                    // forms compare case-sensitively.
                    if (filter.equalsIgnoreCase("*")) {
                        maodataset.insertRow();
                        maodataset.setString("tsk_classname", eachAllClass);
                    } else {
                        // Prefix form: filter 'pkg.sub.*' drops its trailing '*' and keeps
                        // 'pkg.sub.MyTask'.
                        if (filter.endsWith("*") && !filter.startsWith("*")) {                    
                            String subFilter = filter.substring(0, filter.length() - 1);
                            // Encoding to UTF-8 and decoding again gives back the same text for a
                            // well-formed string, so the comparison uses the filter as written.
                            byte encodeFilter[] = subFilter.getBytes("UTF-8");
                            String subFilter1 = new String(encodeFilter, "UTF-8");
                            if (eachAllClass.startsWith(subFilter1)) {
                                maodataset.insertRow();
                                maodataset.setString("tsk_classname", eachAllClass);
                            }
                        } else if (filter.startsWith("*") && !filter.endsWith("*")) {
                            // Suffix form: '*Task' becomes 'Task' and keeps 'pkg.sub.MyTask'.
                            String subFilter = filter.substring(1, filter.length());
                            byte encodeFilter[] = subFilter.getBytes("UTF-8");
                            String subFilter1 = new String(encodeFilter, "UTF-8");
                            if (eachAllClass.endsWith(subFilter1)) {
                                maodataset.insertRow();
                                maodataset.setString("tsk_classname", eachAllClass);
                            }
                        } else if (filter.startsWith("*") && filter.endsWith("*")) {
                            // Contains form: '*sub*' becomes 'sub' and keeps any name with 'sub'
                            // inside; a filter of exactly '*' never gets here because the first
                            // test catches it.
                            String subFilter = filter.substring(1, filter.length() - 1);
                            byte encodeFilter[] = subFilter.getBytes("UTF-8");
                            String subFilter1 = new String(encodeFilter, "UTF-8");
                            if (eachAllClass.indexOf(subFilter1) != -1) {
                                maodataset.insertRow();
                                maodataset.setString("tsk_classname", eachAllClass);
                            }
                        } else {
                            byte filterBytes[] = filter.getBytes("UTF-8");
                            String filter1 = new String(filterBytes, "UTF-8");
                            // No '*' at either end: the whole name must match ignoring case, so
                            // 'PKG.SUB.MYTASK' keeps 'pkg.sub.MyTask'.
                            if (eachAllClass.equalsIgnoreCase(filter1)) {
                                maodataset.insertRow();
                                maodataset.setString("tsk_classname", eachAllClass);
                            }
                        }
                    }
                }
                // Orders the collected rows by class name before the result is returned.
                maodataset.sort("tsk_classname", true);
                maodataset.goToRow(0);
                maodataset.deleteRow();
            } else {
                throw new tcAPIException("Unable to find ScheduleTask Directory:" + jarFiles);
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/findScheduleTaskClassesFiltered", "Error occurred while finding schedule task classes."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/findScheduleTaskClassesFiltered", e.getMessage()),e);
            throw new tcAPIException(e.getMessage(), "Error occurred while finding schedule task classes.");
        } catch (IOException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/findScheduleTaskClassesFiltered", "Error occurred while finding schedule task classes."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSchedulerOperationsBean/findScheduleTaskClassesFiltered", e.getMessage()),e);
            throw new tcAPIException(e.getMessage(), "Error occurred while finding schedule task classes.");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSchedulerOperationsBean/findScheduleTaskClassesFiltered"));
        return maodataset.getDataSetData();
    }


    /**
     * Cached Class for SchedulerBaseTask, filled on first use by findScheduleTaskClassesFiltered
     * and shared by all bean instances.
     */
    static Class schedulerBaseTaskClass;

    /**
     * Loads a class by name through the class loader of this class and turns
     * ClassNotFoundException into NoClassDefFoundError, an Error, so callers need no
     * checked-exception handling.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
