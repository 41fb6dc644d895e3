package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeNotFoundException;
import Thor.API.Exceptions.tcDataNotProvidedException;
import Thor.API.Exceptions.tcEventDataReceivedException;
import Thor.API.Exceptions.tcEventNotFoundException;
import Thor.API.Exceptions.tcIDNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcMultipleMatchesFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcReconciliationOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcRCB;
import com.selmedor.xl.dataobj.tcRCD;
import com.selmedor.xl.dataobj.tcRCE;
import com.selmedor.xl.dataobj.tcRCM;
import com.selmedor.xl.dataobj.tcRCP;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.dataobj.util.tcReconciliationUtil;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.schedule.jms.messageproducer.ReconOfflineMessageProducer;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcReconciliationOperationsBean extends tcBaseUtility
		implements SessionBean, tcReconciliationOperationsIntf {
	
	
	private Logger apiLogger = Logger.getLogger("Xellerate.APIs");
	
	public tcReconciliationOperationsBean()
	{
		super("Reconciliation Management API Class");
	}

	public void ejbCreate()
			throws CreateException
	{
	}

	/**
	 * This method marks the beginning of providing reconciliation event data
	 * into Oracle Identity System (O*I System).
	 *
	 * @param psObjectName      Name of the reconciliation object to which the
	 *                          reconciliation event belongs
	 * @param paoFieldData      O*I Data corresponding to event
	 * @param pbSubmit			Flag to submit the even to reconciliation offline queue or not
	 *
	 * @return              Unique Key assigned to reconciliation event
	 */
	public long createReconciliationEvent(String psObjectName, Map paoFieldData, boolean pbSubmit)
			throws tcAPIException, tcObjectNotFoundException {
		return createReconciliationEvent(psObjectName, getMapping(paoFieldData), pbSubmit, getDefaultDateFormat());
	}


	/**
	 * This method marks the beginning of providing reconciliation event data
	 * into Oracle Identity System (O*I System).
	 *
	 * @param psObjectName      Name of the reconciliation object to which the
	 *                          reconciliation event belongs
	 * @param paoFieldData      O*I Data corresponding to event
	 * @param pbSubmit			Flag to submit the even to reconciliation offline queue or not
	 * @param psDateFormat      Date format
	 *
	 * @return              Unique Key assigned to reconciliation event
	 */
	public long createReconciliationEvent(String psObjectName, Map paoFieldData, boolean pbSubmit, String psDateFormat)
			throws tcAPIException, tcObjectNotFoundException {
		return createReconciliationEvent(psObjectName, getMapping(paoFieldData), pbSubmit, psDateFormat);
	}

	/**
	 * Creates the RCE row for the object, then one RCD or RCB row per supplied field. It returns
	 * the new rce_key.
	 */
	private long createReconciliationEvent(String psObjectName, tcMapping[] paoFieldData, boolean pbSubmit, String psDateFormat)
			throws tcAPIException, tcObjectNotFoundException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcReconciliationOperationsBean/createReconciliationEvent"));
		
		String lsOrfKey;
        tcDataSet loDataSet;
        String lsObjKey;
        tcDataSet loOrfDataSet;
        tcDataSet loDataSet1;
        tcRCE loRce;
        tcRCB loRcb;
        tcRCD loRcd;
        
        
		try
		{
			PreparedStatementUtil psu = new PreparedStatementUtil();
			String lsStatement = "select obj_key from obj where UPPER(obj_name) = ? ";
            loDataSet = new tcDataSet();
            psu.setStatement(getDataBase(), lsStatement);
            // Object names are matched case-insensitively. getObjectKey, by contrast, requires an
            // exact match.
            psu.setString(1, psObjectName.toUpperCase());
            psu.execute(1);
            loDataSet = psu.getDataSet();
            
			if(loDataSet.isEmpty())
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcReconciliationOperationsBean/createReconciliationEvent",
						"The Object '" + psObjectName + "' does not exist."));
				throw new tcObjectNotFoundException("The Object '" + psObjectName + "' does not exist.");
			}
			
            lsObjKey = loDataSet.getString("obj_key");
            String lsQuery = (new StringBuffer()).append("select orf_key, orf_fieldname, orf_fieldtype, orf_required from orf where obj_key=").append(lsObjKey).toString();
            // ORF metadata for the object is read through the "Reconciliation" cache, keyed by the
            // query text itself.
            Hashtable loOrfHashTable = getOrfData(CacheUtil.getSetCachedQuery(getDataBase(), lsQuery, lsQuery, "Reconciliation"));
            
            for(int i = 0; i < paoFieldData.length; i++)
			  {
				String lsName = paoFieldData[i].name;
				String lsValue = paoFieldData[i].value;
				
			  }
            
			// The event row is created before any field data, because both the RCD and RCB rows
			// need its rce_key.
			loRce = new tcRCE(this, null, new byte[0]);
            loRce.setString("obj_key", lsObjKey);
            if(!loRce.save())
            {
            	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcReconciliationOperationsBean/createReconciliationEvent",
						"Failed to create Reconciliation Event for object " + psObjectName));
                throw new tcAPIException("Failed to create Reconciliation Event for object " + psObjectName);
            }
            
            long llRceKey = loRce.getLong("rce_key");
            String lsRceKey = loRce.getString("rce_key");
            byte abRceVer[] = loRce.getByteArray("rce_rowver");
            Hashtable loHashTable = new Hashtable();
            for(int i = 0; i < paoFieldData.length; i++)
            {
                String lsName = paoFieldData[i].name;
                String lsValue = paoFieldData[i].value;
                // Every field is stored on exactly one side: RCD when it validated, or RCB
                // together with its rejection reason. A rejected field therefore never blocks the
                // event from being created.
                String lsReason = processReconDataField(lsName, lsValue, loOrfHashTable, psDateFormat);
                // Dates are validated first and converted second. A value that parses but cannot
                // be re-encoded for storage is downgraded to "DATE STORE FAILED".
                if(lsReason.equals("DO_PROCESS_DATE"))
                {
                    String lsStoredDate = "";
                    // An empty date keeps lsStoredDate as "", so it is stored as an empty value
                    // with reason "OK".
                    if(lsValue != null && !lsValue.equals(""))
                        lsStoredDate = processDate(lsValue, psDateFormat);
                    if(lsStoredDate != null)
                    {
                        lsValue = lsStoredDate;
                        lsReason = "OK";
                    } else
                    {
                        lsReason = "DATE STORE FAILED";
                    }
                }
                if(lsReason.equals("OK"))
                {
                    // This lookup cannot miss, because "OK" is only returned for names present in
                    // loOrfHashTable.
                    lsOrfKey = ((String[])loOrfHashTable.get(lsName.toLowerCase()))[0];
                    loRcd = new tcRCD(this, lsRceKey, lsOrfKey, new byte[0]);
                    loRcd.setString("rcd_value", lsValue);
                    loRcd.setReconEvent(true); 
                    
                    loRcd.save();
                } else
                {
                    loRcb = new tcRCB(this, null, lsRceKey, new byte[0]);
                    loRcb.setString("rcb_fieldname", lsName);
                    loRcb.setString("rcb_value", lsValue);
                    loRcb.setString("rcb_reason", lsReason);
                    loRcb.save();
                }
            }

            // The event is queued only on request. Otherwise the caller must hand it over later,
            // for example through finishReconciliationEvent.
            if(pbSubmit)
            	submitReconMessagetoReconOfflineQueue(lsRceKey);
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcReconciliationOperationsBean/createReconciliationEvent"));
            
            return llRceKey;

		}
		catch (tcDataSetException tdaex)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcReconciliationOperationsBean/createReconciliationEvent",
					"Reconciliation event was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcReconciliationOperationsBean/createReconciliationEvent", tdaex.getMessage()),
					tdaex);
			throw new tcAPIException("Reconciliation event was unsuccessful.");
		} catch (tcDataAccessException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcReconciliationOperationsBean/createReconciliationEvent",
					"Reconciliation event was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcReconciliationOperationsBean/createReconciliationEvent", e.getMessage()),
					e);
			throw new tcAPIException("Reconciliation event was unsuccessful.");
		}
	}

	/**
	 * This method provides Oracle Identity System (O*I System) all the details
	 * of a multi-valued attribute of a reconciliation event. A pre-requisite for
	 * this method is a valid reconciliation event.
	 *
	 * @param plReconciliationEventKey
	 *                Event key (as provided in {@link #createReconciliationEvent(String, Map, boolean)}
	 *                or {@link #createReconciliationEvent(String, Map, boolean, String)} )
	 * @param psFieldName
	 *                Name of the multi-valued attribute
	 * @param paoFieldData
	 *                Map of the field names corresponding to the mulit-valued attribute
	 *                along with their values
	 * @param psDateFormat
	 *                Date Format for date fields
	 *
	 * @return multi valued attribute key.
	 *
	 * @throws tcAPIException
	 * @throws tcEventNotFoundException
	 * @throws tcEventDataReceivedException
	 */
	public long addMultiAttributeData(long plReconciliationEventKey, String psFieldName, Map paoFieldData, String psDateFormat)
			throws tcAPIException, tcEventNotFoundException,
					tcEventDataReceivedException {
		// -1 marks a top-level attribute with no parent RCM row.
		long plItemNumber = -1;
		try {
			return addMultiAttributeData(plReconciliationEventKey, plItemNumber, psFieldName,
					getMapping(paoFieldData),psDateFormat);
		} catch (tcAttributeNotFoundException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcReconciliationOperationsBean/addMultiAttributeData", e.getMessage()),
					e);
			return -1;
		} catch (tcInvalidAttributeException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcReconciliationOperationsBean/addMultiAttributeData", e.getMessage()),
					e);
			return -1;
		}
	}

	/**
	 * This method provides Oracle Identity System (O*I System) all the details
	 * of a multi-valued attribute of a reconciliation event. A pre-requisite for
	 * this method is a valid reconciliation event.
	 *
	 * @param plReconciliationEventKey
	 *                Event key (as provided in {@link #createReconciliationEvent(String, Map, boolean)}
	 *                or {@link #createReconciliationEvent(String, Map, boolean, String)} )
	 * @param psFieldName
	 *                Name of the multi-valued attribute
	 * @param paoFieldData
	 *                Map of the field names corresponding to the mulit-valued attribute
	 *                along with their values
	 *
	 * @return multi valued attribute key.
	 *
	 * @throws tcAPIException
	 * @throws tcEventNotFoundException
	 * @throws tcEventDataReceivedException
	 */
	public long addMultiAttributeData(long plReconciliationEventKey, String psFieldName, Map paoFieldData)
			throws tcAPIException, tcEventNotFoundException,
					tcEventDataReceivedException {
		long plItemNumber = -1;
		try {
			return addMultiAttributeData(plReconciliationEventKey, plItemNumber, psFieldName,
					getMapping(paoFieldData),getDefaultDateFormat());
		} catch (tcAttributeNotFoundException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcReconciliationOperationsBean/addMultiAttributeData", e.getMessage()),
					e);
			return -1;
		} catch (tcInvalidAttributeException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcReconciliationOperationsBean/addMultiAttributeData", e.getMessage()),
					e);
			return -1;
		}
	}

	/**
	 * This method provides Oracle Identity System (O*I System) all the details
	 * of a multi-valued or a sub-multi-valued attribute of a reconciliation event.
	 * A pre-requisite for this method is a valid reconciliation event.
   *
   * @param plReconciliationEventKey
   *                Event key (as provided in {@link #createReconciliationEvent(String, Map, boolean)}
   *                or {@link #createReconciliationEvent(String, Map, boolean, String)} )
   * @param plItemNumber
	 *                Unique key assigned to a multi-valued attribute. The key is obtained
   * 								from {@link #addMultiAttributeData(long, String, Map)} or {@link #addMultiAttributeData(long, String, Map, String)}
	 *                methods.
   * @param psFieldName
	 *                Name of the multi-valued attribute
   * @param paoFieldData
	 *                Map of the field names corresponding to the mulit-valued
	 *                attribute along with their values
   * @param psDateFormat
	 *                Date Format for date fields
	 *
	 * @return multi valued attribute key for sub data provided.
	 *
	 * @throws tcAPIException
	 * @throws tcEventNotFoundException
	 * @throws tcAttributeNotFoundException
	 * @throws tcEventDataReceivedException
	 * @throws tcInvalidAttributeException
	 */
	public long addMultiAttributeData(long plReconciliationEventKey, long plItemNumber,
			String psFieldName, Map paoFieldData, String psDateFormat)
			throws tcAPIException, tcEventNotFoundException,
					tcAttributeNotFoundException, tcEventDataReceivedException,
					tcInvalidAttributeException {
		return addMultiAttributeData(plReconciliationEventKey, plItemNumber, psFieldName,getMapping(paoFieldData), psDateFormat);
	}

	/**
	 * This method provides Oracle Identity System (O*I System) all the details
	 * of a multi-valued or a sub-multi-valued attribute of a reconciliation event.
	 * A pre-requisite for this method is a valid reconciliation event.
   *
   * @param plReconciliationEventKey
   *                Event key (as provided in {@link #createReconciliationEvent(String, Map, boolean)}
   *                or {@link #createReconciliationEvent(String, Map, boolean, String)} )
   * @param plItemNumber
	 *                Unique key assigned to a multi-valued attribute. The key is obtained
   * 								from {@link #addMultiAttributeData(long, String, Map)} or {@link #addMultiAttributeData(long, String, Map, String)}
	 *                methods.
   * @param psFieldName
	 *                Name of the multi-valued attribute
   * @param paoFieldData
	 *                Map of the field names corresponding to the mulit-valued
	 *                attribute along with their values
	 *
	 * @return multi valued attribute key for sub data provided.
	 *
	 * @throws tcAPIException
	 * @throws tcEventNotFoundException
	 * @throws tcAttributeNotFoundException
	 * @throws tcEventDataReceivedException
	 * @throws tcInvalidAttributeException
	 */
	public long addMultiAttributeData(long plReconciliationEventKey, long plItemNumber,
			String psFieldName, Map paoFieldData)
			throws tcAPIException, tcEventNotFoundException,
					tcAttributeNotFoundException, tcEventDataReceivedException,
					tcInvalidAttributeException {
		return addMultiAttributeData(plReconciliationEventKey, plItemNumber, psFieldName,paoFieldData, getDefaultDateFormat());
	}

	/**
	 * Adds a multi-valued attribute row ("T") under the event, plus one field row ("F") per
	 * supplied value, using tcRCM objects. It returns the new parent RCM key.
	 */
	private long addMultiAttributeData(long plReconciliationEventKey, long plItemNumber, String psFieldName,
			tcMapping[] paoFieldData,String psDateFormat)
			throws tcAPIException, tcEventNotFoundException,
					tcAttributeNotFoundException, tcEventDataReceivedException,
					tcInvalidAttributeException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcReconciliationOperationsBean/addMultiAttributeData"));
		try {
			String lsStatement;
			String lsStatus;

			String lsRceKey = Long.toString(plReconciliationEventKey);
			lsStatement = "select rce_key, obj_key, rce_status from rce where rce_key="+lsRceKey;
			tcDataSet loRCEDataSet = new tcDataSet();
			loRCEDataSet.setQuery(getDataBase(),lsStatement);
			loRCEDataSet.executeQuery();
			if(loRCEDataSet.isEmpty())
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcReconciliationOperationsBean/addMultiAttributeData",
						"The Event with key " + plReconciliationEventKey + " does not exist."));
				throw new tcEventNotFoundException("The Event with key " + plReconciliationEventKey + " does not exist.");
			}
			lsStatus = loRCEDataSet.getString("rce_status");
			String lsObjKey = loRCEDataSet.getString("obj_key");

			// The status comparison ignores case. Any status other than "Event Received" means the
			// event no longer accepts data.
			if(! lsStatus.equalsIgnoreCase("Event Received")){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcReconciliationOperationsBean/addMultiAttributeData",
						"The Event with key " + plReconciliationEventKey + " has already been closed for data."));
				throw new tcEventDataReceivedException("The Event with key " + plReconciliationEventKey + " has already been closed for data.");
			}

			String lsOrfKey = null;
			tcDataSet loOrfDataSet = new tcDataSet();
			loOrfDataSet.setQuery(getDataBase(),"select orf_key, orf_fieldtype from orf where obj_key="+lsObjKey+" and orf_fieldname='"+escapeSqlLiteral(psFieldName)+"'");
			loOrfDataSet.executeQuery();
			// An unknown or non-multi-valued field still gets a parent row, just without an
			// orf_key. Its status evaluation then flags the missing linkage.
			if(!loOrfDataSet.isEmpty() && loOrfDataSet.getString("orf_fieldtype").equals("Multi-Valued"))
			{
				lsOrfKey = loOrfDataSet.getString("orf_key");
			}

			String lsParentKey;
			// A negative item number makes this a top-level attribute. Zero or more links the row
			// as a sub-attribute of that RCM key.
			if(plItemNumber >= 0)
			{
				lsParentKey = Long.toString(plItemNumber);
			}
			else
			{
				lsParentKey = null;
			}

			//Create the tcRCM object to add Multi valued Data
			tcRCM loRcm = new tcRCM(this, null, lsRceKey, new byte[0]);
			loRcm.setString("rcm_fieldname", psFieldName);
			if(lsOrfKey != null)
				loRcm.setString("orf_key", lsOrfKey);
			if(lsParentKey != null)
				loRcm.setString("rcm_parent_rcm_key", lsParentKey);
			loRcm.setString("rcm_type", "T");
			loRcm.save();

			String lsParentRcmKey = loRcm.getString("rcm_key");
			// An empty key after save is treated as a failed insert, because the field rows need
			// it as their parent.
			if(lsParentRcmKey.trim().equals(""))
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcReconciliationOperationsBean/addMultiAttributeData",
					"Reconciliation event data failed to register the multi-valued attribute."));
				throw new tcAPIException("Reconciliation event data failed to register the multi-valued attribute.");
			}

			tcDataSet loOrfNestedDataSet = new tcDataSet();
			loOrfNestedDataSet.setQuery(getDataBase(),"select orf_key, orf_fieldname, orf_fieldtype, orf_required from orf where orf_parent_orf_key="+lsOrfKey);
			loOrfNestedDataSet.executeQuery();
			Hashtable loOrfNestedDataHashTable = getOrfData(loOrfNestedDataSet);

			for(int i = 0; i < paoFieldData.length; i++)
			{
				String lsName = paoFieldData[i].name;
				String lsValue = paoFieldData[i].value;

				String lsReason = processReconDataField(lsName, lsValue, loOrfNestedDataHashTable, psDateFormat);
				if(lsReason.equals("DO_PROCESS_DATE"))
				{
					String lsStoredDate = "";
					if(lsValue != null && !lsValue.equals(""))
						lsStoredDate = processDate(lsValue, psDateFormat);
					if(lsStoredDate != null)
					{
						lsValue = lsStoredDate;
						lsReason = "OK";
					} else
					{
						lsReason = "DATE STORE FAILED";
					}
				}
				if(lsReason.equals("OK"))
				{
					String lsFieldOrfKey = ((String[])loOrfNestedDataHashTable.get(lsName.toLowerCase()))[0];
					loRcm = new tcRCM(this, null, lsRceKey, new byte[0]);
					loRcm.setString("orf_key", lsFieldOrfKey);
					loRcm.setString("rcm_fieldname", lsName);
					loRcm.setString("rcm_value", lsValue);
					loRcm.setString("rcm_parent_rcm_key", lsParentRcmKey);
					loRcm.setString("rcm_type", "F");
					loRcm.save();
				}
				else
				{
					// Without a parent ORF, every rejected child is reported as a missing parent
					// link, overriding the original reason.
					if(lsOrfKey == null || lsOrfKey.trim().equals(""))
						lsReason = "PARENT DATA LINK MISSING";

					loRcm = new tcRCM(this, null, lsRceKey, new byte[0]);
					loRcm.setString("rcm_fieldname", lsName);
					loRcm.setString("rcm_value", lsValue);
					loRcm.setString("rcm_reason", lsReason);
					loRcm.setString("rcm_parent_rcm_key", lsParentRcmKey);
					loRcm.setString("rcm_type", "F");
					loRcm.save();
				}
			}

			// The parent row is re-read for its current row version, because the child inserts may
			// have changed it since loRcm was saved.
			tcDataSet dsRcm = new tcDataSet();
			dsRcm.setQuery(getDataBase(),"select rce_key, rcm_rowver from rcm where rcm_key="+lsParentRcmKey);
			dsRcm.executeQuery();
			loRcm = new tcRCM(this,lsParentRcmKey,dsRcm.getString("rce_key"),dsRcm.getByteArray("rcm_rowver"));
			loRcm.evaluateStatus();

			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcReconciliationOperationsBean/addMultiAttributeData"));

			return Long.parseLong(lsParentRcmKey);

		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcReconciliationOperationsBean/addMultiAttributeData",
					"Reconciliation event data providing was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcReconciliationOperationsBean/addMultiAttributeData", e.getMessage()), e);
			throw new tcAPIException("Reconciliation event data providing was unsuccessful.");
		}    
	}

	/**
	 * This method provides Oracle Identity System all the details
	 * of a multi-valued attribute of a reconciliation event. A pre-requisite for
	 * this method is a valid reconciliation event. The rows are inserted
	 * directly into the RCM table.
	 *
	 * @param plReconciliationEventKey
	 *                Event key (as provided in {@link #createReconciliationEvent(String, Map, boolean)}
	 *                or {@link #createReconciliationEvent(String, Map, boolean, String)} )
	 * @param psFieldName
	 *                Name of the multi-valued attribute
	 * @param paoFieldData
	 *                Map of the field names corresponding to the mulit-valued attribute
	 *                along with their values
	 * @param psDateFormat
	 *                Date Format for date fields
	 *
	 * @return multi valued attribute key.
	 *
	 * @throws tcAPIException
	 * @throws tcEventNotFoundException
	 * @throws tcEventDataReceivedException
	 */
	public long addDirectMultiAttributeData(long plReconciliationEventKey, 
		                                  String psFieldName, Map paoFieldData, String psDateFormat) 
	throws tcAPIException, tcEventNotFoundException, 
	tcEventDataReceivedException {
	        long plItemNumber = -1; 
	        try {
		    return addDirectMultiAttributeData(plReconciliationEventKey, plItemNumber, psFieldName, 
                                                       getMapping(paoFieldData), psDateFormat); 
		} catch (tcAttributeNotFoundException e) {
		    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcReconciliationOperationsBean/addMultiAttributeData", e.getMessage()), 
					e);
		    return -1;
		} catch (tcInvalidAttributeException e) {
		    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcReconciliationOperationsBean/addMultiAttributeData", e.getMessage()), 
					e);
		    return -1;
		}
	    }


	/**
	 * This method provides Oracle Identity System all the details
	 * of a multi-valued or a sub-multi-valued attribute of a reconciliation event.
	 * A pre-requisite for this method is a valid reconciliation event.
	 *
	 * @param plReconciliationEventKey
	 *                Event key (as provided in {@link #createReconciliationEvent(String, Map, boolean)}
	 *                or {@link #createReconciliationEvent(String, Map, boolean, String)} )
	 * @param plItemNumber
	 *                Unique key assigned to a multi-valued attribute. The key is obtained
	 * 				  from {@link #addMultiAttributeData(long, String, Map)} or {@link #addMultiAttributeData(long, String, Map, String)}
	 *                methods.
	 * @param psFieldName
	 *                Name of the multi-valued attribute
	 * @param paoFieldData
	 *                Map of the field names corresponding to the mulit-valued
	 *                attribute along with their values
	 * @param psDateFormat
	 *                Date Format for date fields
	 *
	 * @return multi valued attribute key for sub data provided.
	 *
	 * @throws tcAPIException
	 * @throws tcEventNotFoundException
	 * @throws tcAttributeNotFoundException
	 * @throws tcEventDataReceivedException
	 * @throws tcInvalidAttributeException
	 */
    	public long addDirectMultiAttributeData(long plReconciliationEventKey,
	                                        long plItemNumber,
						String psFieldName, 
						Map paoFieldData, 
						String psDateFormat)
	    throws tcAPIException, 
              tcEventNotFoundException,
	      tcAttributeNotFoundException, 
	      tcEventDataReceivedException,
	      tcInvalidAttributeException 
	    {
		return addDirectMultiAttributeData(plReconciliationEventKey, 
			                           plItemNumber, 
			                           psFieldName, 
			                           getMapping(paoFieldData), 
			                           psDateFormat);    
	    }

	/**
	 * This method provides Oracle Identity System all the details
	 * of a multi-valued or a sub-multi-valued attribute of a reconciliation 
	 * event. A pre-requisite for this method is a valid reconciliation event.
	 *
	 * @param plReconciliationEventKey
	 *                Event key (as provided in {@link #createReconciliationEvent(String, Map, boolean)}
	 *                or {@link #createReconciliationEvent(String, Map, boolean, String)} )
	 * @param plItemNumber
	 *                Unique key assigned to a multi-valued attribute. The key is obtained
	 *                from {@link #addMultiAttributeData(long, String, Map)} or {@link #addMultiAttributeData(long, String, Map, String)}
	 *                methods.
	 * @param psFieldName
	 *                Name of the multi-valued attribute
	 * @param paoFieldData
	 *                Map of the field names corresponding to the mulit-valued
	 *                attribute along with their values
	 *
	 * @return multi valued attribute key for sub data provided.
	 *
	 * @throws tcAPIException
	 * @throws tcEventNotFoundException
	 * @throws tcAttributeNotFoundException
	 * @throws tcEventDataReceivedException
	 * @throws tcInvalidAttributeException
	 */
	public long addDirectMultiAttributeData(long plReconciliationEventKey,
	                                        long plItemNumber,
						String psFieldName, 
						Map paoFieldData)
	    throws tcAPIException, 
              tcEventNotFoundException,
	      tcAttributeNotFoundException, 
	      tcEventDataReceivedException,
	      tcInvalidAttributeException {
		return addDirectMultiAttributeData(plReconciliationEventKey, 
			                           plItemNumber, 
			                           psFieldName, 
			                           paoFieldData, 
			                           getDefaultDateFormat());    
	    }
    
		/**
	 * This method provides Oracle Identity System all the details
	 * of a multi-valued attribute of a reconciliation event. A pre-requisite for
	 * this method is a valid reconciliation event.
	 *
	 * @param plReconciliationEventKey
	 *                Event key (as provided in {@link #createReconciliationEvent(String, Map, boolean)}
	 *                or {@link #createReconciliationEvent(String, Map, boolean, String)} )
	 * @param psFieldName
	 *                Name of the multi-valued attribute
	 * @param paoFieldData
	 *                Map of the field names corresponding to the mulit-valued attribute
	 *                along with their values
	 *
	 * @return multi valued attribute key.
	 *
	 * @throws tcAPIException
	 * @throws tcEventNotFoundException
	 * @throws tcEventDataReceivedException
	 */
	public long addDirectMultiAttributeData(long plReconciliationEventKey, String psFieldName, Map paoFieldData)
	throws tcAPIException, tcEventNotFoundException, 
	tcEventDataReceivedException {
	        long plItemNumber = -1; 
	        try {
		    return addDirectMultiAttributeData(plReconciliationEventKey, plItemNumber, psFieldName, 
                                                       getMapping(paoFieldData), getDefaultDateFormat()); 
		} catch (tcAttributeNotFoundException e) {
		    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcReconciliationOperationsBean/addMultiAttributeData", e.getMessage()), 
					e);
		    return -1;
		} catch (tcInvalidAttributeException e) {
		    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcReconciliationOperationsBean/addMultiAttributeData", e.getMessage()), 
					e);
		    return -1;
		}
	    }  

	/**
	 * The direct variant writes RCM rows through insertRCMRow instead of tcRCM.save, but still
	 * evaluates status through tcRCM.
	 */
	private long addDirectMultiAttributeData(long plReconciliationEventKey, 
			                         long plItemNumber, String psFieldName,
                                                 tcMapping[] paoFieldData,
						 String psDateFormat)
	    throws tcAPIException, 
              tcEventNotFoundException,
	      tcAttributeNotFoundException, 
	      tcEventDataReceivedException,
	      tcInvalidAttributeException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcReconciliationOperationsBean/addDirectMultiAttributeData"));
		try {
			String lsStatement;
			String lsStatus;

			String lsRceKey = Long.toString(plReconciliationEventKey);
			lsStatement = "select rce_key, obj_key, rce_status from rce where rce_key="+lsRceKey;
			tcDataSet loRCEDataSet = new tcDataSet();
			loRCEDataSet.setQuery(getDataBase(),lsStatement);
			loRCEDataSet.executeQuery();
			if(loRCEDataSet.isEmpty())
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcReconciliationOperationsBean/addDirectMultiAttributeData",
						"The Event with key " + plReconciliationEventKey + " does not exist."));
				throw new tcEventNotFoundException("The Event with key " + plReconciliationEventKey + " does not exist.");
			}
			lsStatus = loRCEDataSet.getString("rce_status");
			String lsObjKey = loRCEDataSet.getString("obj_key");

			if(! lsStatus.equalsIgnoreCase("Event Received")){ 
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcReconciliationOperationsBean/addDirectMultiAttributeData",
						"The Event with key " + plReconciliationEventKey + " has already been closed for data."));
				throw new tcEventDataReceivedException("The Event with key " + plReconciliationEventKey + " has already been closed for data.");
			}

			//Fetching the ORF-Key
			String lsQuery1 = "select orf_key from orf where orf_fieldname = '" + escapeSqlLiteral(psFieldName) + "'";
			tcDataSet loOrfDataSet1 = new tcDataSet();
			loOrfDataSet1.setQuery(getDataBase(),lsQuery1);
			loOrfDataSet1.executeQuery();
			
			String lsOrfKey = null;
			tcDataSet loOrfDataSet = new tcDataSet();
			loOrfDataSet.setQuery(getDataBase(),"select orf_key, orf_fieldtype from orf where obj_key="+lsObjKey+" and orf_fieldname='"+escapeSqlLiteral(psFieldName)+"'");
			loOrfDataSet.executeQuery();
			// An unknown field name is an error in this variant.
			if(loOrfDataSet.isEmpty()) {
			      	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcReconciliationOperationsBean/addDirectMultiAttributeData",
					"The Multi Valued Attribute named " + psFieldName + " does not exist."));
				throw new tcAPIException("Multi Valued Attribute named " + psFieldName + " does not exist.");
			}
			if(loOrfDataSet.getString("orf_fieldtype").equals("Multi-Valued")) {
				lsOrfKey = loOrfDataSet.getString("orf_key");
			}


			String lsPReconEvent = Long.toString(plReconciliationEventKey);
			// "0" stands for "no ORF" and "no parent"; insertRCMRow stores a parent of 0 as NULL.
			String lsOrfParent = "0";
			String lsPReconDataReason = "0";
			String lsPReconItemParent;
		    	String lsPReconItemParent1 = "";
	        	String lsPReconItemReason = "";
	        	String lsPReconItemProp = "";
			String lsFieldName = "";
			// A new parent row starts as "Y" with an empty reason, until evaluateStatus revises
			// it.
			String lsPReconItemVal ="Y";
			String lsValue = ""; 

			// lsOrfKey stays null when the field is not a multi-valued attribute
			if(lsOrfKey != null ) 
			{
				lsOrfParent = lsOrfKey;
			}
			
			if(plItemNumber >= 0)
			{
				lsPReconItemParent = Long.toString(plItemNumber);
			}
			else
			{
				lsPReconItemParent = "0";	
			}

                        //Parent Table insertion        
                        long lsPReconItem = insertRCMRow(getDataBase(), 
					Long.parseLong(lsPReconEvent),
                                        Long.parseLong(lsOrfParent),
					Long.parseLong(lsPReconItemParent),
					psFieldName,
					lsPReconItemReason,
					lsPReconItemVal,
					"T",
					"0",
					true);
                                                
			String lsParentRcmKey = String.valueOf(lsPReconItem);
			if(lsParentRcmKey.trim().equals(""))
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcReconciliationOperationsBean/addDirectMultiAttributeData",
						"Reconciliation event data failed to register the multi-valued attribute."));
				throw new tcAPIException("Reconciliation event data failed to register the multi-valued attribute.");
			}
			
                       	tcDataSet loOrfNestedDataSet = new tcDataSet();
			lsStatement = "select orf_key, orf_fieldname, orf_fieldtype, orf_required from orf where orf_parent_orf_key="+lsOrfKey;
                        loOrfNestedDataSet.setQuery(getDataBase(),lsStatement);
			loOrfNestedDataSet.executeQuery();

			Hashtable loOrfNestedDataHashTable = getOrfData(loOrfNestedDataSet);

			for(int i = 0; i < paoFieldData.length; i++)
			{
				String lsName = paoFieldData[i].name;
				lsValue = paoFieldData[i].value;

				String lsReason = processReconDataField(lsName, lsValue, loOrfNestedDataHashTable, psDateFormat);
				if(lsReason.equals("DO_PROCESS_DATE"))
				{
					String lsStoredDate = "";
					if(lsValue != null && !lsValue.equals(""))
						lsStoredDate = processDate(lsValue, psDateFormat);
					if(lsStoredDate != null)
					{
						lsValue = lsStoredDate;
						lsReason = "OK";
					} else
					{
						lsReason = "DATE STORE FAILED";
                    			}
				}
				if(lsReason.equals("OK"))
				{
					// The child ORF key is kept local, so lsOrfParent still holds the parent's
					// ORF key for the following iterations.
					String lsFieldOrfKey = ((String[])loOrfNestedDataHashTable.get(lsName.toLowerCase()))[0];
					insertRCMRow(getDataBase(),
							Long.parseLong(lsPReconEvent),
			                                Long.parseLong(lsFieldOrfKey),
			      				Long.parseLong(lsParentRcmKey),
				      			lsName,
			 				"",
			           			lsValue,
							"F",
							"",
							false);
				}
                 		else
				{
					if(lsOrfKey == null || lsOrfKey.trim().equals(""))
						lsReason = "PARENT DATA LINK MISSING";

					String lsPReconItemName = lsName;
			    		String lsPReconItemVal2 = lsValue;
			    		// The rejection reason is stored in lsPReconItemReason; accepted children
			    		// are inserted with an empty reason.
			    		lsPReconItemReason = lsReason;

					insertRCMRow(getDataBase(),
							Long.parseLong(lsPReconEvent),
				                        Long.parseLong(lsOrfParent),
					                Long.parseLong(lsParentRcmKey),
			         			lsPReconItemName,
			                                lsPReconItemReason,
			                                lsPReconItemVal2,
				      			"F",
							"",
							false);
				}
			}

			 tcDataSet dsRcm = new tcDataSet();
                         dsRcm.setQuery(getDataBase(),"select rce_key, rcm_rowver from rcm where rcm_key="+lsParentRcmKey);
			 dsRcm.executeQuery();
             	         tcRCM loRcm = new tcRCM(this,lsParentRcmKey,dsRcm.getString("rce_key"),dsRcm.getByteArray("rcm_rowver"));
                         loRcm.evaluateStatus();

			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcReconciliationOperationsBean/addDirectMultiAttributeData"));
			return Long.parseLong(lsParentRcmKey);

		} catch (Exception e) {
		 apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcReconciliationOperationsBean/addDirectMultiAttributeData",
					"Reconciliation event data providing was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcReconciliationOperationsBean/addDirectMultiAttributeData", e.getMessage()), e);

			throw new tcAPIException("Reconciliation event data providing was unsuccessful.");
		}

	    }  
	/**
	 * Processes a batch of Multi-Valued Attribute (MVA) data for a given
	 * reconciliation event.
	 * <p>
	 * For every entry of the list a parent row is inserted into the RCM table and
	 * each attribute of the entry is inserted as a child row linked to it. Attributes
	 * failing validation are stored with a reason. Afterwards the status of the
	 * parent row is evaluated and updated.
	 *  
	 * @param plReconciliationEventKey the reconciliation Event Key for which data needs to be
	 *                                 loaded.
	 * @param psFieldName the field name of the MVA for which this data is sent.
	 * @param paoList is the list of Map. Each Map holds the data for one row of the MVA
	 *                field, keyed by attribute name.
	 * @param psDateFormat is Date format for the date type attributes passed in. Refer
	 *                     {@link SimpleDateFormat} documentation.
	 * @throws tcAPIException for execution failures
	 * @throws tcEventNotFoundException when event is not found in database
	 * @throws tcEventDataReceivedException when the event is not in valid state for a data receipt.
	 */
	public void addDirectBulkMultiAttributeData(long plReconciliationEventKey, 
                                                  String psFieldName, List paoList, String psDateFormat) 
	throws tcAPIException, tcEventNotFoundException, 
	tcEventDataReceivedException {
	        // -1 marks a top-level attribute. The worker turns any negative item number into a
	        // parent key of "0", which insertRCMRow stores as NULL.
	        long plItemNumber = -1;
	        try {
		    addDirectBulkMultiAttributeData(plReconciliationEventKey, plItemNumber, 
                              psFieldName, paoList, psDateFormat); 
		} catch (tcAttributeNotFoundException e) {
		    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				      "tcReconciliationOperationsBean/addMultiAttributeData", e.getMessage()), 
						  e);
	        }
		catch (tcInvalidAttributeException e) {
		    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			 	         "tcReconciliationOperationsBean/addMultiAttributeData", e.getMessage()), 
		  				  e);
		}
	}

	/**
	 * Processes a batch of Multi-Valued Attribute (MVA) data for a given
	 * reconciliation event, using the default date format.
	 *  
	 * @param plReconciliationEventKey the reconciliation Event Key for which data needs to be
	 *                                 loaded.
	 * @param plItemNumber the RCM key to which the data will be linked.
	 * @param psFieldName the field name of the MVA for which this data is sent.
	 * @param paoList is the list of Map. Each Map holds the data for one row of the MVA
	 *                field, keyed by attribute name.
	 * @throws tcAPIException for execution failures
	 * @throws tcEventNotFoundException when event is not found in database
	 * @throws tcAttributeNotFoundException
	 * @throws tcEventDataReceivedException when the event is not in valid state for a data receipt.
	 * @throws tcInvalidAttributeException
	 */
	public void addDirectBulkMultiAttributeData(long plReconciliationEventKey, 
                                                  long plItemNumber,
						  String psFieldName, 
						  List paoList) 
	throws tcAPIException, 
	tcEventNotFoundException,
	tcAttributeNotFoundException, 
	tcEventDataReceivedException,
	tcInvalidAttributeException {
		addDirectBulkMultiAttributeData(plReconciliationEventKey, 
			                        plItemNumber,
			 		        psFieldName, 
			 		        paoList, 
			 		        getDefaultDateFormat());    
	}

	/**
	 * Processes a batch of Multi-Valued Attribute (MVA) data for a given
	 * reconciliation event, using the default date format.
	 *  
	 * @param plReconciliationEventKey the reconciliation Event Key for which data needs to be
	 *                                 loaded.
	 * @param psFieldName the field name of the MVA for which this data is sent.
	 * @param paoList is the list of Map. Each Map holds the data for one row of the MVA
	 *                field, keyed by attribute name.
	 * @throws tcAPIException for execution failures
	 * @throws tcEventNotFoundException when event is not found in database
	 * @throws tcEventDataReceivedException when the event is not in valid state for a data receipt.
	 */
	public void addDirectBulkMultiAttributeData(long plReconciliationEventKey, 
                                                  String psFieldName, List paoList) 
	throws tcAPIException, tcEventNotFoundException, 
	tcEventDataReceivedException {
	        long plItemNumber = -1;
	        try {
		    addDirectBulkMultiAttributeData(plReconciliationEventKey, plItemNumber, 
                              psFieldName, paoList, getDefaultDateFormat()); 
		} catch (tcAttributeNotFoundException e) {
		    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				      "tcReconciliationOperationsBean/addMultiAttributeData", e.getMessage()), 
						  e);
	        }
		catch (tcInvalidAttributeException e) {
		    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			 	         "tcReconciliationOperationsBean/addMultiAttributeData", e.getMessage()), 
		  				  e);
		}
	}

	/**
	 * Processes a batch of Multi-Valued Attribute (MVA) data for a given
	 * reconciliation event.
	 * <p>
	 * For every entry of the list a parent row is inserted into the RCM table and
	 * each attribute of the entry is inserted as a child row linked to it. Attributes
	 * failing validation are stored with a reason. Afterwards the status of the
	 * parent row is evaluated and updated.
	 *  
	 * @param plReconciliationEventKey the reconciliation Event Key for which data needs to be
	 *                                 loaded.
	 * @param plItemNumber the RCM key to which the data will be linked.
	 * @param psFieldName the field name of the MVA for which this data is sent.
	 * @param paoList is the list of Map. Each Map holds the data for one row of the MVA
	 *                field, keyed by attribute name.
	 * @param psDateFormat is Date format for the date type attributes passed in. Refer
	 *                     {@link SimpleDateFormat} documentation.
	 * @throws tcAPIException for execution failures
	 * @throws tcEventNotFoundException when event is not found in database
	 * @throws tcAttributeNotFoundException
	 * @throws tcEventDataReceivedException when the event is not in valid state for a data receipt.
	 * @throws tcInvalidAttributeException
	 */
    	public void addDirectBulkMultiAttributeData(long plReconciliationEventKey,
					long plItemNumber, String psFieldName, List paoList, 
                                        String psDateFormat)
				throws tcAPIException,
                                       tcEventNotFoundException,
				       tcAttributeNotFoundException, 
				       tcEventDataReceivedException,
				       tcInvalidAttributeException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
					"tcReconciliationOperationsBean/addDirectMultiAttributeData"));
		try {
			String lsStatement;
			String lsStatus;

			String lsRceKey = Long.toString(plReconciliationEventKey);
			lsStatement = "select rce_key, obj_key, rce_status from rce where rce_key="+lsRceKey;
			tcDataSet loRCEDataSet = new tcDataSet();
			loRCEDataSet.setQuery(getDataBase(),lsStatement);
		        loRCEDataSet.executeQuery();
			if(loRCEDataSet.isEmpty())
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcReconciliationOperationsBean/addDirectMultiAttributeData",
						"The Event with key " + plReconciliationEventKey + " does not exist."));
				throw new tcEventNotFoundException("The Event with key " + 
                                                    plReconciliationEventKey + " does not exist.");
			}
			lsStatus = loRCEDataSet.getString("rce_status");
			String lsObjKey = loRCEDataSet.getString("obj_key");

			// Data may be added only while the event is still in "Event Received"; any other
			// status rejects the call.
			if(! lsStatus.equalsIgnoreCase("Event Received")){ 
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcReconciliationOperationsBean/addDirectMultiAttributeData",
	              "The Event with key " + plReconciliationEventKey + " has already been closed for data."));
				throw new tcEventDataReceivedException("The Event with key " + 
                                      plReconciliationEventKey + " has already been closed for data.");
			}

			String lsOrfKey = null;
			String lsParentOrf = null;

			tcDataSet loOrfDataSet = new tcDataSet();
			loOrfDataSet.setQuery(getDataBase(),"select orf_key, orf_fieldtype, orf_parent_orf_key from orf where obj_key="+
	lsObjKey+" and orf_fieldname='"+escapeSqlLiteral(psFieldName)+"'");
			loOrfDataSet.executeQuery();
			// Unlike addMultiAttributeData, an unknown field name is an error here rather than
			// producing an unlinked row.
			if(loOrfDataSet.isEmpty()) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				  "tcReconciliationOperationsBean/addDirectMultiAttributeData",
					"The Multi Valued Attribute named " + psFieldName + " does not exist."));
				 throw new tcAPIException("Multi Valued Attribute named " + 
                                            psFieldName + " does not exist.");
			} else {
			     String lsFieldType = loOrfDataSet.getString("orf_fieldtype");
			     if(lsFieldType.equals("Multi-Valued")) {
				lsOrfKey = loOrfDataSet.getString("orf_key");
				lsParentOrf = loOrfDataSet.getString("orf_parent_orf_key");
			        }
		              }
			//Loading Attribute data
			tcDataSet loOrfNestedDataSet = new tcDataSet();
			lsStatement = "select orf_key, orf_fieldname, orf_fieldtype, orf_required from orf"
			+ " where orf_parent_orf_key="+lsOrfKey;
			loOrfNestedDataSet.setQuery(getDataBase(),lsStatement);
			loOrfNestedDataSet.executeQuery();
			Hashtable loOrfNestedDataHashTable = getOrfData(loOrfNestedDataSet);

			String lsPReconEvent = Long.toString(plReconciliationEventKey);	
			int aiSize = paoList.size();	 

			// One parent "T" row is created per list entry, and all of them hang under the same
			// plItemNumber. For example, a list of 3 maps gives 3 parent rows, each followed by
			// its own child rows.
			for(int i=0; i< aiSize; i++) {
			  //Setting up the Strings for Insertion
			  long lsPReconItem;
		 	  String lsOrfParent = "0";
		 	  String lsPReconItemParent;
		 	  String lsPReconItemReason = "";
		 	  String lsPReconItemVal ="Y";

		 	  // The parent row's orf_key stays 0 when the field is not of type Multi-Valued.
		 	  if(lsOrfKey != null)
		 	  {
		   		lsOrfParent = lsOrfKey;
		 	  }
		
		 	  if(plItemNumber >= 0)
		 	  {
		   		lsPReconItemParent = Long.toString(plItemNumber);
		   	  } else {
		   		lsPReconItemParent = "0";	
		 	  }

			 //Parent Table insertion		
		 	 lsPReconItem = insertRCMRow(getDataBase(), 
					Long.parseLong(lsPReconEvent),
			                Long.parseLong(lsOrfParent),
				    	Long.parseLong(lsPReconItemParent),
				    	psFieldName,
					lsPReconItemReason,
					lsPReconItemVal,
					"T",
					"0",
					true);

			String lsParentRcmKey = String.valueOf(lsPReconItem);
			if(lsParentRcmKey.trim().equals(""))
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						  "tcReconciliationOperationsBean/addDirectMultiAttributeData",
						  "Reconciliation event data failed to register the multi-valued attribute."));
				throw new tcAPIException("Reconciliation event data failed to register the multi-valued attribute.");
				}
					
          		// The parent "T" row has already been inserted before the entry is inspected. An
          		// empty or null map therefore still leaves a parent row, but skips status
          		// evaluation for it.
          		Map paoAttributeDataList = (Map) paoList.get(i);
          		//Rows without data are skipped
          		if(paoAttributeDataList == null || paoAttributeDataList.isEmpty())
				continue;
          		Set loKeySet = paoAttributeDataList.keySet();
          		// Map iteration order is not defined, so child rows for one entry are inserted in
          		// no particular order.
          		for( Iterator loIterator = loKeySet.iterator(); loIterator.hasNext(); ) {
	    			String lsName = (String)loIterator.next();
	    			String lsValue = (String)paoAttributeDataList.get(lsName);

	    			String lsReason = processReconDataField(lsName, lsValue, loOrfNestedDataHashTable, psDateFormat);
	    			if(lsReason.equals("DO_PROCESS_DATE")) {
	        			String lsStoredDate = "";
	        			if(lsValue != null && !lsValue.equals(""))
	            				lsStoredDate = processDate(lsValue, psDateFormat);
	        			if(lsStoredDate != null) {
	            				lsValue = lsStoredDate;
	            				lsReason = "OK";
	        			} else {
	            				lsReason = "DATE STORE FAILED";
	        			}
	    			}
	    			if(lsReason.equals("OK")) {
	        			// The child ORF key is kept local, so a later rejected attribute in the
	        			// same entry still inserts with the parent's ORF key.
	        			String lsFieldOrfKey = ((String[])loOrfNestedDataHashTable.get(lsName.toLowerCase()))[0];
	        			insertRCMRow(getDataBase(),
					Long.parseLong(lsPReconEvent),
		                    	Long.parseLong(lsFieldOrfKey),
		                    	Long.parseLong(lsParentRcmKey),
                            		lsName,
		                    	"",
		                    	lsValue,
		                    	"F",
					"",
					false);
	    			} else {
					// A rejected attribute under an unlinked multi-valued field is always reported
					// as a missing parent link, whatever the original validation reason was.
					if(lsOrfKey == null || lsOrfKey.trim().equals(""))
		    				lsReason = "PARENT DATA LINK MISSING";
	    				insertRCMRow(getDataBase(),
		                                	Long.parseLong(lsPReconEvent),
                		                       	Long.parseLong(lsOrfParent),
		                                   	Long.parseLong(lsParentRcmKey), 
                                            		lsName,
		                                   	lsReason,
		                                   	lsValue,
		                                	"F",
						   	"",
						   	false);
        			}
            		}
          		tcDataSet dsRcm = new tcDataSet();
	  		//NOTE: rcm_rowver is not used anywhere
          		dsRcm.setQuery(getDataBase(),"select rce_key, rcm_parent_rcm_key, rcm_rowver from rcm where rcm_key="+lsParentRcmKey);
          		dsRcm.executeQuery();
			// The two ORF arguments are passed in the order (multi-valued ORF key, its parent ORF
			// key). Inside evaluateStatus they arrive as lsOrfParent and lsOrfKey respectively.
			String[] lStatusItems = evaluateStatus(lsParentRcmKey, 
					dsRcm.getString("rcm_parent_rcm_key"), lsOrfKey == null ? "" : lsOrfKey, lsParentOrf);
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				   "tcReconciliationOperationsBean/addDirectMultiAttributeData"));
			// The parent row was inserted as "Y" with an empty reason. It is rewritten only when
			// the evaluated status differs, which saves an UPDATE for rows that passed.
			if (!lStatusItems[0].equals(lsPReconItemVal) ||
				!lStatusItems[1].equals(lsPReconItemReason)) {
				updateRcmRow(getDataBase(), Long.parseLong(lsParentRcmKey), lStatusItems[0], lStatusItems[1]);
			}
		} // outer for loop
	    } catch (Exception e) {
	     	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcReconciliationOperationsBean/addDirectMultiAttributeData",
					"Reconciliation event data providing was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcReconciliationOperationsBean/addDirectMultiAttributeData", e.getMessage()), e);
			throw new tcAPIException("Reconciliation event data providing was unsuccessful.");
		}
	}  

	/**
	 * Inserts one RCM row directly through SQL, bypassing the tcRCM data object. It returns the
	 * generated RCM key only when lRequiredKey is true, and 0 otherwise.
	 */
	private long insertRCMRow(tcDataProvider aoDataProvider, long psPReconEvent, long psOrfParent, long psPReconItemParent, 
                             String psFieldName, String psPReconItemReason, String psPReconItemVal, String psPReconItemProp, 
                             String lAllData, boolean lRequiredKey) 
                             throws NumberFormatException, tcDataAccessException,
                             tcClientDataAccessException, tcDataSetException {
       PreparedStatementUtil psu1;
       Date temp;
       long lOwnerKey;
       long lPReconItem = 0L;
       // The data provider's user is expected to be a numeric user key. A non-numeric value throws
       // NumberFormatException before any row is written.
       lOwnerKey = Long.parseLong(aoDataProvider.getUser());
       // The same timestamp is used for both the create and update columns, so a fresh row has
       // RCM_CREATE equal to RCM_UPDATE.
       temp = new Date(System.currentTimeMillis());

       psu1 = new PreparedStatementUtil();
       String lsInsertSql = "insert into RCM (RCM_KEY,RCE_KEY,ORF_KEY,RCM_PARENT_RCM_KEY,RCM_FIELDNAME,RCM_VALUE" + ",RCM_REASON,RCM_TYPE,RCM_ALL_DATA" + ",RCM_CREATE,RCM_CREATEBY,RCM_UPDATE" + ",RCM_UPDATEBY,RCM_ROWVER) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
       // Binds are placed by a running index, so their order must match the column list above
       // exactly. Inserting or removing a column means updating both together.
       int i = 1;
       // RCM_KEY is filled by the statement helper's primary-key mechanism, not by a caller value.
       // The bind index therefore starts at 2 for RCE_KEY.
       psu1.setPrimaryKey(i++, "RCM_KEY");
       psu1.setLong(i++, psPReconEvent);
       psu1.setLong(i++, psOrfParent);
       // A parent key of 0 means "no parent", so the column is written as SQL NULL rather than 0.
       // Callers pass 0 for a top-level attribute row.
       if(psPReconItemParent != 0L)
           psu1.setLong(i++, psPReconItemParent);
       else
           psu1.setString(i++, null);
       psu1.setString(i++, psFieldName);
       // RCM_VALUE takes psPReconItemVal and RCM_REASON takes psPReconItemReason. For a parent "T"
       // row the value is the status flag ("Y" or "N") and the reason is its explanation.
       psu1.setString(i++, psPReconItemVal);
       psu1.setString(i++, psPReconItemReason);
       psu1.setString(i++, psPReconItemProp);
       psu1.setString(i++, lAllData);
       psu1.setDate(i++, temp);
       psu1.setLong(i++, lOwnerKey);
       psu1.setDate(i++, temp);
       psu1.setLong(i++, lOwnerKey);
       // A new row starts with a one-byte row version of zero.
       psu1.setByteArray(i++, new byte[] {
           0
       });
       psu1.setStatement(aoDataProvider, lsInsertSql);
       psu1.executeUpdate(1);
       // The generated key is read only when the caller asks for it. Child "F" rows pass false and
       // get 0 back, so only the "T" parent insert returns a usable RCM key.
       if(lRequiredKey) {
	    lPReconItem = psu1.getGeneratedPrimaryKey();
       }
       return lPReconItem;
    }
    
    /**
     * Overwrites the status flag (RCM_VALUE) and reason of one RCM row and stamps the update time
     * and user. This is used after a parent row's status has been re-evaluated.
     */
    private void updateRcmRow(tcDataProvider aoProvider,
    		long llData, String lsStatus, String lsReason)
    	throws	tcDataAccessException,
			tcClientDataAccessException,
	    		tcDataSetException {
   	 
	long lOwnerKey = Long.parseLong(aoProvider.getUser());
        Date temp = new Date(System.currentTimeMillis());
        PreparedStatementUtil lPsu = new PreparedStatementUtil();
        String lsStatement = "update RCM set RCM_VALUE = ?, RCM_REASON = ?, "
        	+ "RCM_UPDATE = ?, RCM_UPDATEBY = ? where RCM_KEY = ?";
	    lPsu.setString(1,lsStatus);
	    lPsu.setString(2,lsReason);
	    lPsu.setDate(3,temp);
	    lPsu.setLong(4,lOwnerKey);
	    lPsu.setLong(5,llData);
	    lPsu.setStatement(aoProvider,lsStatement);
	    lPsu.executeUpdate(1);
	}

	public void closeReconciliationEvent(long plReconciliationEventKey)
			throws tcAPIException {
		try
		{
			String lsQuery = (new StringBuilder()).append("select rce_key, rce_status, rce_rowver from rce where rce_key=").append(plReconciliationEventKey).toString();
			tcDataSet loDataSet = new tcDataSet();
			loDataSet.setQuery(getDataBase(), lsQuery);
			loDataSet.executeQuery();
			if(loDataSet.isEmpty())
			{
				apiLogger.warn(LoggerMessages.getMessage("recEventDoesNotExist", Long.toString(plReconciliationEventKey)));
				return;
			}
			// Closing an event that is already closed does nothing. An unknown key is only logged.
			if(loDataSet.getString("rce_status").equalsIgnoreCase("Event Closed"))
			{
				return;
			}
			tcRCE lRce = new tcRCE(this, loDataSet.getString("rce_key"), loDataSet.getByteArray("rce_rowver"));
			lRce.closeEvent();
		}
		catch(tcDataSetException aDataException)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/closeReconciliationEvent", aDataException.getMessage()), aDataException);
		}
	}

	public void processReconciliationEvent(long plReconciliationEventKey)
			throws tcAPIException {
		try
		{
			String lsQuery = (new StringBuilder()).append("select rce_key, rce_status, rce_rowver from rce where rce_key=").append(plReconciliationEventKey).toString();
			tcDataSet loDataSet = new tcDataSet();
			loDataSet.setQuery(getDataBase(), lsQuery);
			loDataSet.executeQuery();
			if(loDataSet.isEmpty())
			{
				apiLogger.warn(LoggerMessages.getMessage("recEventDoesNotExist", Long.toString(plReconciliationEventKey)));
				return;
			}
			String lsStatus = loDataSet.getString("rce_status");
			// Only events in "Event Received" move on to finishDataReceived; any other status is
			// logged and skipped.
			if(!lsStatus.equalsIgnoreCase("Event Received"))
			{
				apiLogger.warn(LoggerMessages.getMessage("recEventNotInRecievedState", Long.toString(plReconciliationEventKey)));
				return;
			}
			// This test can never be true here, because the previous check already returned for
			// any status other than "Event Received".
			if(lsStatus.equalsIgnoreCase("Event Closed")  || lsStatus.equalsIgnoreCase("Event Linked") )
			{
				return;
			} else
			{
				tcRCE lRce = new tcRCE(this, loDataSet.getString("rce_key"), loDataSet.getByteArray("rce_rowver"));
				lRce.finishDataReceived();
				return;
			}
		}
		catch(tcDataSetException aDataException)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/processReconciliationEvent", aDataException.getMessage()), aDataException);
			return;
		}
	}

	/**
	 * The event key is passed as is; no existence or status check is made before queueing.
	 */
	public void finishReconciliationEvent(long plReconciliationEventKey)
			throws tcAPIException, tcEventNotFoundException,
			tcEventDataReceivedException {
		// Hands the event over to the reconciliation offline queue.
		submitReconMessagetoReconOfflineQueue(Long.toString(plReconciliationEventKey));
	}

	// Private Methods

	// Doubles single quotes so the value can be placed inside a quoted SQL literal.
	private static String escapeSqlLiteral(String psValue)
	{
		// A null value stays null. Concatenating it into a query would then produce the text
		// "null".
		return psValue == null ? null : psValue.replace("'", "''");
	}

	/**
	 * Builds a map from the lower-case field name to {orf_key, orf_fieldtype, orf_required}. If
	 * two rows differ only in case, the later row replaces the earlier one.
	 */
	private Hashtable getOrfData(tcDataSet aoDataset)
			throws tcDataSetException {
		Hashtable laOrfData = new Hashtable();
		for(int i = 0; i < aoDataset.getRowCount(); i++)
		{
			aoDataset.goToRow(i);
			String lsOrfKey = aoDataset.getString("orf_key");
			String lsFieldName = aoDataset.getString("orf_fieldname").toLowerCase();
			String lsFieldType = aoDataset.getString("orf_fieldtype");
			String lsRequired = aoDataset.getString("orf_required");
			laOrfData.put(lsFieldName, new String[] {lsOrfKey, lsFieldType, lsRequired});
		}

		return laOrfData;
	}

	/**
	 * Validates one value against the ORF metadata of its field and returns a reason string. "OK"
	 * means the value can be stored as is. "DO_PROCESS_DATE" means the value must still be
	 * converted by processDate. Any other result is a rejection reason that is stored with the
	 * value.
	 */
	private String processReconDataField(String psFieldName, String psFieldValue, Hashtable laOrfData, String pDateFormat)
			throws tcDataSetException {
		// Field names are matched case-insensitively, because getOrfData keys the table by
		// lower-case name.
		if(laOrfData.containsKey(psFieldName.toLowerCase()))
		{
			String aDetails[] = (String[])laOrfData.get(psFieldName.toLowerCase());
			String lsOrfKey = aDetails[0];
			String lsFieldType = aDetails[1];
			String lsRequired = aDetails[2];
			// A multi-valued field cannot carry a single scalar value, so it is rejected here.
			if(lsFieldType.equalsIgnoreCase("Multi-Valued"))
				return "NOT MULTI-VALUED ATTRIBUTE";
			if(lsFieldType.equalsIgnoreCase("Number"))
			{
				// Only digits and '.' are accepted; a sign, exponent or grouping separator is
				// rejected. For example, "12.5" passes and "-3" returns NOT NUMERIC. The number of
				// dots is not checked.
				for(int l = 0; l < psFieldValue.length(); l++)
					if(!Character.isDigit(psFieldValue.charAt(l)) && psFieldValue.charAt(l) != ".".toCharArray()[0])
						return "NOT NUMERIC";

			} else
			if(lsFieldType.equalsIgnoreCase("Date"))
			{
				SimpleDateFormat moDateFormatter = new SimpleDateFormat(pDateFormat);
				ParsePosition loParsePosition = new ParsePosition(0);
				java.util.Date loDate = null;
				try
				{
					// An empty date is passed on for date processing instead of being rejected.
					// The callers then store it unchanged as "OK", because they skip processDate
					// for empty values.
					if(psFieldValue == null || psFieldValue.equals(""))
						return "DO_PROCESS_DATE";
					// SimpleDateFormat.parse(String) throws on failure rather than returning null.
					// The null check below covers that path, since loDate stays null after the
					// catch.
					loDate = moDateFormatter.parse(psFieldValue);
				}
				catch(ParseException loEx)
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/processReconDataField", (new StringBuilder()).append("moDateFormatter.parse('").append(psFieldValue).append("')").toString()));
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/processReconDataField", loEx.getMessage()), loEx);
				}
				if(loDate == null)
				{
					return "DATE PARSE FAILED";
				} else
				{
					return "DO_PROCESS_DATE";

				}
			}
			else if(lsFieldType.equalsIgnoreCase("IT Resource"))
			{
				tcDataSet loDataSet = new tcDataSet();
				// An IT Resource value must be a server name. A value that only matches a numeric
				// server key is still rejected, with a log entry saying so.
				loDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as count from svr where svr_name = '").append(escapeSqlLiteral(psFieldValue)).append("'").toString());
				loDataSet.executeQuery();
				if(loDataSet.getInt("count") == 0)
				{
					try {
						// A non-numeric value that matched no name cannot be a key, so the second
						// lookup is skipped.
						Long.parseLong(psFieldValue);
					}
					catch(NumberFormatException aNumberException) {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/processReconDataField", (new StringBuilder()).append("No match found for provided IT Resource : value = ").append(psFieldValue).toString()));
						return "SERVER NOT FOUND";
					}
					tcDataSet loDataSet1 = new tcDataSet();
					loDataSet1.setQuery(getDataBase(), (new StringBuilder()).append("select count(*) as count from svr where svr_key = ").append(psFieldValue).toString());
					loDataSet1.executeQuery();
					if(loDataSet1.getInt("count") == 0)
					{
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/processReconDataField", (new StringBuilder()).append("No match found for provided IT Resource : value = ").append(psFieldValue).toString()));
						return "SERVER NOT FOUND";
					}
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/processReconDataField", "Server key has been provided for the IT resource field. Please Provide the Server Name"));
					return "SERVER NOT FOUND";
				}
			} else
			if(!lsFieldType.equalsIgnoreCase("String"))
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/processReconDataField", "DataMissingError: FieldType"));
				return "FIELDTYPE NOT FOUND";
			}
			return "OK";
		} else
		{
			return "FIELD NOT FOUND";
		}
	}

	/**
	 * Parses the value with the caller's pattern and re-encodes it in the format tcRCD stores. It
	 * returns null on any failure, and the callers record that as "DATE STORE FAILED".
	 */
	private String processDate(String psFieldValue, String pDateFormat)
	{
		SimpleDateFormat moDateFormatter = new SimpleDateFormat(pDateFormat);
		ParsePosition loParsePosition = new ParsePosition(0);
		java.util.Date loDate = null;
		try
		{
			loDate = moDateFormatter.parse(psFieldValue);
		}
		catch(ParseException loEx)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/processDate", (new StringBuilder()).append("moDateFormatter.parse('").append(psFieldValue).append("')").toString()));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/processDate", loEx.getMessage()), loEx);
			return null;
		}
		if(loDate == null)
		{
			return null;
		} else
		{
                        String lsDate = tcRCD.getDateToStore(loDate);
			if(lsDate != null)
			{
				return lsDate;
			} else
			{
				return null;
			}
		}
	}

	/**
	 * Reads the date pattern from the XL.DefaultDateFormat system property. The built-in pattern
	 * is used only when that property row is absent.
	 */
	public String getDefaultDateFormat()
			throws tcAPIException {
		try
		{
			tcDataSet loDataSet = new tcDataSet();
			loDataSet.setQuery(getDataBase(), "select pty_value from pty where pty_keyword='XL.DefaultDateFormat'");
			loDataSet.executeQuery();
			if(loDataSet.isEmpty())
				return "yyyy/MM/dd hh:mm:ss z";
			else
				return loDataSet.getString("pty_value");
		}
		catch(tcDataSetException loEx)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/getDefaultDateFormat", "Unable to retrieve default date format"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/getDefaultDateFormat", loEx.getMessage()), loEx);
			throw new tcAPIException("Unable to retrieve default date format", loEx);
		}
	}

	public Set provideDeletionDetectionData(String psObjectName, Map apaObjectIdentities[])
			throws tcAPIException, tcIDNotFoundException,
			tcMultipleMatchesFoundException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcReconciliationOperationsBean/provideDeletionDetectionData"));
		tcMapping paoObjectIdentityData[][] = null;
		// An empty identity array is rejected before any database work.
		if(apaObjectIdentities.length > 0)
		{
			try
			{
				tcReconciliationUtil loUtil = new tcReconciliationUtil(getDataBase(), this);
				apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
						"tcReconciliationOperationsBean/provideDeletionDetectionData"));
				return loUtil.provideDeletionDetectionData(getObjectKey(psObjectName), apaObjectIdentities);
			}
			catch(Exception loException)
			{
				// Failures from the utility are classified by searching their text. "ID Not Found"
				// and "Multiple Matches Found" map to specific exceptions; anything else becomes
				// tcAPIException.
				String lsMessage = loException.toString();
				if(lsMessage != null && lsMessage.length() > 0 && lsMessage.indexOf("ID Not Found") != -1)
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/provideDeletionDetectionData", loException.getMessage()), loException);
					throw new tcIDNotFoundException(loException.toString());
				}
				if(lsMessage != null && lsMessage.length() > 0 && lsMessage.indexOf("Multiple Matches Found") != -1)
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/provideDeletionDetectionData", loException.getMessage()), loException);
					throw new tcMultipleMatchesFoundException(loException.toString());
				}
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/provideDeletionDetectionData", loException.getMessage()), loException);
				throw new tcAPIException(loException.toString());
			}
		} else
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/provideDeletionDetectionData", "Array empty. Nothing found."));
			throw new tcAPIException("Array empty. Nothing found.");
		}
	}

	public tcResultSet getMissingAccounts(String psObjectName, Set paoObjectIdentities)
			throws tcAPIException,
			tcIDNotFoundException,
			tcDataNotProvidedException
	{
		return new tcMetaDataSet(getMissingAccountsData(psObjectName,paoObjectIdentities), getDataBase());
	}

	private tcDataSetData getMissingAccountsData(String psObjectName, Set paoObjectIdentities)
			throws tcAPIException, tcIDNotFoundException,
			tcDataNotProvidedException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcReconciliationOperationsBean/getMissingAccountsData"));
		try
		{
			tcReconciliationUtil loUtil = new tcReconciliationUtil(getDataBase(), this);
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcReconciliationOperationsBean/getMissingAccountsData"));

			return loUtil.getMissingAccounts(getObjectKey(psObjectName), paoObjectIdentities).getDataSetData();
		}
		catch(Exception loException)
		{
			// The same text matching is used here, with "Data Never Provided" mapping to
			// tcDataNotProvidedException.
			String lsMessage = loException.toString();
			if(lsMessage != null && lsMessage.length() > 0 && lsMessage.indexOf("ID Not Found") != -1)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/getMissingAccountsData", loException.getMessage()), loException);
				throw new tcIDNotFoundException(loException.toString());
			}
			if(lsMessage != null && lsMessage.length() > 0 && lsMessage.indexOf("Data Never Provided") != -1)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/getMissingAccountsData", loException.getMessage()), loException);
				throw new tcDataNotProvidedException(loException.toString());
			}

			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/getMissingAccountsData", loException.getMessage()), loException);

			throw new tcAPIException(loException.toString());
		}
	}

	public long[] deleteDetectedAccounts(tcResultSet aoMetaDataSet)
			throws tcAPIException
	{
		// The result set must be the tcMetaDataSet returned by getMissingAccounts; any other
		// implementation fails the cast.
		return deleteDetectedAccountsData(((tcMetaDataSet)aoMetaDataSet).getDataSetData());
	}

	private long[] deleteDetectedAccountsData(tcDataSetData aoDataSetData)
			throws tcAPIException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcReconciliationOperationsBean/deleteDetectedAccountsData"));
		tcReconciliationUtil loUtil = new tcReconciliationUtil(getDataBase(), this);
		try
		{
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcReconciliationOperationsBean/deleteDetectedAccountsData"));
			long llEventKeys[] = loUtil.deleteDetectedAccounts(new tcDataSet(aoDataSetData));
			// Each delete event that is produced is queued individually. A queue failure is only
			// logged and does not stop the loop.
			for(int i = 0; i < llEventKeys.length; i++)
				submitReconMessagetoReconOfflineQueue(Long.toString(llEventKeys[i]));

			return llEventKeys;
		}
		catch(Exception loException)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/deleteDetectedAccountsData", loException.getMessage()), loException);
			throw new tcAPIException(loException.toString());
		}
	}

	public long createDeleteReconciliationEvent(String psObjectName, Map psFieldData)
			throws tcAPIException, tcObjectNotFoundException {
		return createDeleteReconciliationEventData(psObjectName, getMapping(psFieldData), getDefaultDateFormat());
	}

	public long createDeleteReconciliationEvent(String psObjectName, Map paoFieldData, String psDateFormat)
			throws tcAPIException, tcObjectNotFoundException {
		return createDeleteReconciliationEventData(psObjectName, getMapping(paoFieldData), psDateFormat);
	}

	/**
	 * Same flow as creating a normal event, but the RCE is flagged as a delete event and is always
	 * queued.
	 */
	private long createDeleteReconciliationEventData(String psObjectName, tcMapping[] paoFieldData, String psDateFormat)
			throws tcAPIException, tcObjectNotFoundException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcReconciliationOperationsBean/createDeleteReconciliationEventData"));
		String lsOrfKey;
		tcDataSet loOrfDataSet;
		tcRCE loRce;
		tcRCB loRcb;
		tcRCD loRcd;
		try
		{
			String lsObjKey = getObjectKey(psObjectName);
			String lsQuery = (new StringBuilder()).append("select orf_key, orf_fieldname, orf_fieldtype, orf_required from orf where obj_key=").append(lsObjKey).toString();
			Hashtable loOrfHashTable = getOrfData(CacheUtil.getSetCachedQuery(getDataBase(), lsQuery, lsQuery, "Reconciliation"));

			for(int i = 0; i < paoFieldData.length; i++)
			  {
				String lsName = paoFieldData[i].name;
				String lsValue = paoFieldData[i].value;
				
			  }
			
			loRce = new tcRCE(this, null, new byte[0]);
			loRce.setString("obj_key", lsObjKey);
			// "1" marks the event as a delete event.
			loRce.setString("rce_delete_event", "1");
			if(!loRce.save())
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/createDeleteReconciliationEventData", (new StringBuilder()).append("Failed to create Delete Reconciliation Event for object ").append(psObjectName).toString()));
				throw new tcAPIException((new StringBuilder()).append("Failed to create Delete Reconciliation Event for object ").append(psObjectName).toString());
			}
			long llEventKey = loRce.getLong("rce_key");
			String lsRceKey = loRce.getString("rce_key");
			Hashtable loHashTable = new Hashtable();
			for(int i = 0; i < paoFieldData.length; i++)
			{
				String lsName = paoFieldData[i].name;
				String lsValue = paoFieldData[i].value;
				String lsReason = processReconDataField(lsName, lsValue, loOrfHashTable, psDateFormat);
				if(lsReason.equals("DO_PROCESS_DATE"))
				{
					String lsStoredDate = "";
					if(lsValue != null && !lsValue.equals(""))
						lsStoredDate = processDate(lsValue, psDateFormat);
					if(lsStoredDate != null)
					{
						lsValue = lsStoredDate;
						lsReason = "OK";
					} else
					{
						lsReason = "DATE STORE FAILED";
					}
				}
				if(lsReason.equals("OK"))
				{
					lsOrfKey = ((String[])loOrfHashTable.get(lsName.toLowerCase()))[0];
					loRcd = new tcRCD(this, lsRceKey, lsOrfKey, new byte[0]);
					loRcd.setString("rcd_value", lsValue);
                                        loRcd.setReconEvent(true);
					loRcd.save();
				} else
				{
					loRcb = new tcRCB(this, null, lsRceKey, new byte[0]);
					loRcb.setString("rcb_fieldname", lsName);
					loRcb.setString("rcb_value", lsValue);
					loRcb.setString("rcb_reason", lsReason);
					loRcb.save();
				}
			}

			submitReconMessagetoReconOfflineQueue(lsRceKey);
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcReconciliationOperationsBean/createDeleteReconciliationEventData"));
			return llEventKey;
		}
		catch(tcDataSetException loEx)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/createDeleteReconciliationEventData", "Creation of Delete Reconciliation event was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/createDeleteReconciliationEventData", loEx.getMessage()), loEx);
			throw new tcAPIException("Creation of Delete Reconciliation event was unsuccessful.");
		}
	}

	/**
	 * Sets the "all data" flag on the RCM rows of a multi-valued attribute of a
	 * reconciliation event. If no row exists yet and the flag is true, an empty
	 * row is created for the attribute.
	 * 
	 * @param plReconciliationEventKey the event key of the reconciliation event.
	 * @param psFieldName the field name for which the data needs to be provided
	 * @param pbAllData the flag to indicate if this is all the data or not.
	 * @throws tcAPIException with the exception
	 */
	public void providingAllMultiAttributeData(long plReconciliationEventKey, String psFieldName,boolean pbAllData)
			throws tcAPIException {
		// -1 means no parent RCM row, so every RCM row with this field name on the event is
		// updated.
		providingAllMultiAttributeData(plReconciliationEventKey, -1L, psFieldName, pbAllData);
	}

	/**
	 * Sets the "all data" flag on the RCM rows of a sub multi-valued attribute of a
	 * reconciliation event. If no row exists yet and the flag is true, an empty
	 * row is created for the attribute.
	 * 
	 * @param plReconciliationEventKey the event key of the reconciliation event.
	 * @param plSubMultiValueAttributeData the parent RCM key of the sub multi-valued
	 *                                     attribute, or -1 for a top level attribute
	 * @param psFieldName the attribute for which the data needs to be provided.
	 * @param pbAllData the flag to indicate if this is all the data or not.
	 * @throws tcAPIException with the exception
	 */
	public void providingAllMultiAttributeData(long plReconciliationEventKey, long plSubMultiValueAttributeData,
			String psFieldName,boolean pbAllData) throws tcAPIException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcReconciliationOperationsBean/providingAllMultiAttributeData"));
		

		tcDataSet loRcmDataSet = new tcDataSet();
        // The flag is stored as "1" for true and "0" for false.
        String lsData = "0";
        if(pbAllData)
            lsData = "1";
        tcDataSet loRCEDataSet;
        String lsObjKey;
        tcDataSet loOrfDataSet;
        String lsOrfKey;
        String lsQuery;
        tcRCM loRcm;
        try
        {
            String lsStatement = (new StringBuilder()).append("select rce_key, obj_key, rce_status from rce where rce_key=").append(Long.toString(plReconciliationEventKey)).toString();
            loRCEDataSet = new tcDataSet();
            loRCEDataSet.setQuery(getDataBase(), lsStatement);
            loRCEDataSet.executeQuery();
            if(loRCEDataSet.isEmpty())
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/providingAllMultiAttributeData", (new StringBuilder()).append("The Event with key ").append(plReconciliationEventKey).append(" does not exist.").toString()));
                throw new tcAPIException((new StringBuilder()).append("The Event with key ").append(plReconciliationEventKey).append(" does not exist.").toString());
            }
            lsObjKey = loRCEDataSet.getString("obj_key");
            lsOrfKey = "";
            loOrfDataSet = new tcDataSet();
            lsQuery = (new StringBuilder()).append("select orf_key, orf_fieldtype from orf where obj_key=").append(lsObjKey).append(" and orf_fieldname='").append(escapeSqlLiteral(psFieldName)).append("'").toString();
            loOrfDataSet.setQuery(getDataBase(), lsQuery);
            loOrfDataSet.executeQuery();
            if(!loOrfDataSet.isEmpty())
            {
            	String lsFieldType = loOrfDataSet.getString("orf_fieldtype");
                lsOrfKey = loOrfDataSet.getString("orf_key");
                // The multi-valued type check applies only at the top level. An unknown field name
                // passes through with an empty orf_key.
                if (plSubMultiValueAttributeData==-1 && !lsFieldType.equals("Multi-Valued"))
                {
                	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/providingAllMultiAttributeData", (new StringBuilder()).append("The reconciliation field ").append(psFieldName).append(" is not multi-valued attribute.").toString()));
                    throw new tcAPIException((new StringBuilder()).append("The reconciliation field ").append(psFieldName).append(" is not multi-valued attribute.").toString());
                }
            }
             lsQuery = (new StringBuilder()).append("select rcm_key as rcmKey, ").append("rce_key as rceKey, ").append("rcm_parent_rcm_key as rcmParentKey, ").append("rcm_fieldname as rcmFieldName, ").append("rcm_all_data as rcmData, ").append("rcm_rowver as rcmRowver from rcm where ").append("rce_key=").append(Long.toString(plReconciliationEventKey)).append(" and ").append("rcm_fieldname='").append(escapeSqlLiteral(psFieldName)).append("' ").toString();
           // With a parent key given, only rows under that parent are updated.
           if(plSubMultiValueAttributeData != -1L)
                lsQuery = (new StringBuilder()).append(lsQuery).append("and rcm_parent_rcm_key=").append(Long.toString(plSubMultiValueAttributeData)).toString();
            
            loRcmDataSet.setQuery(getDataBase(), lsQuery);
            loRcmDataSet.executeQuery();
            if(loRcmDataSet.isEmpty())
            {
                // A placeholder row with reason "EMPTY" is created only when the flag is true. A
                // false flag on a field with no rows changes nothing.
                if(pbAllData)
                {
                    loRcm = new tcRCM(this, null, Long.toString(plReconciliationEventKey), new byte[0]);
                    // Errors from a previous save are cleared, so the first error reported belongs
                    // to this save.
                    clearErrors();
                    loRcm.addErrorReceiver(this);
                    loRcm.setString("rcm_all_data", lsData);
                    loRcm.setString("rcm_fieldname", psFieldName);
                    loRcm.setString("rcm_reason", "EMPTY");
                    loRcm.setString("orf_key", lsOrfKey);
                    if(!loRcm.save())
                    {
                        tcError tpErrors[] = loRcm.getErrors();
                        tcError tpRejections[] = loRcm.getRejections();
                        loRcm.removeErrorReceiver(this);
                        // Errors take precedence over rejections, and only the first description
                        // of each is reported.
                        if(tpErrors.length > 0)
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/providingAllMultiAttributeData", (new StringBuilder()).append("maoErrors:").append(tpErrors[0].isDescription).toString()));
                            throw new tcAPIException(tpErrors[0].isDescription);
                        }
                        if(tpRejections.length > 0)
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/providingAllMultiAttributeData", (new StringBuilder()).append("maoRejections:").append(tpRejections[0].isDescription).toString()));
                            throw new tcAPIException(tpRejections[0].isDescription);
                        } else
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/providingAllMultiAttributeData", "Error occurred while updating RCM_ALL_DATA in RCM."));
                            throw new tcAPIException("Error occurred while updating RCM_ALL_DATA in RCM.");
                        }
                    }
                    loRcm.removeErrorReceiver(this);
                }
            } else
            {
                tcError tpRejections[] = null;
                tcError tpErrors[] = null;
                for(int i = 0; i < loRcmDataSet.getRowCount(); i++)
                {
                    loRcmDataSet.goToRow(i);
                    String lsRcmKey = loRcmDataSet.getString("rcmKey");
                    String lsRCEKey = loRcmDataSet.getString("rceKey");
                    byte abRcmVer[] = loRcmDataSet.getByteArray("rcmRowver");
                    // The stored row version is handed to tcRCM, presumably so the save can detect
                    // concurrent changes.
                    loRcm = new tcRCM(this, lsRcmKey, lsRCEKey, abRcmVer);
                    clearErrors();
                    loRcm.addErrorReceiver(this);
                    loRcm.setString("rcm_all_data", lsData);
                    if(!loRcm.save())
                    {
                        tpErrors = loRcm.getErrors();
                        tpRejections = loRcm.getRejections();
                        loRcm.removeErrorReceiver(this);
                        if(tpErrors.length > 0)
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/providingAllMultiAttributeData", (new StringBuilder()).append("maoErrors:").append(tpErrors[0].isDescription).toString()));
                            throw new tcAPIException(tpErrors[0].isDescription);
                        }
                        if(tpRejections.length > 0)
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/providingAllMultiAttributeData", (new StringBuilder()).append("maoRejections:").append(tpRejections[0].isDescription).toString()));
                            throw new tcAPIException(tpRejections[0].isDescription);
                        } else
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/providingAllMultiAttributeData", "Error occurred while updating RCM_ALL_DATA in RCM."));
                            throw new tcAPIException("Error occurred while updating RCM_ALL_DATA in RCM.");
                        }
                    }
                    loRcm.removeErrorReceiver(this);
                }

            }
        }
        catch(tcDataSetException loException)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/providingAllMultiAttributeData", "Reconciliation event data providing was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/providingAllMultiAttributeData", loException.getMessage()), loException);
            throw new tcAPIException("Reconciliation event data providing was unsuccessful.");
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                				"tcReconciliationOperationsBean/providingAllMultiAttributeData"));
	}

	/**
	 * Asks the reconciliation utility whether an event with the given data for the
	 * object type is to be ignored, using the default date format.
	 * 
	 * @param psObjectName the object type of the event
	 * @param paoFieldData the field data of the event
	 * 
	 * @return the result of the ignore operation.
	 * @throws tcAPIException in case of APi level exceptions
	 * @throws tcObjectNotFoundException when object type is not found.
	 */
	public boolean ignoreEvent(String psObjectName, Map paoFieldData) throws tcAPIException, tcObjectNotFoundException {
		return ignoreEventData(psObjectName, getMapping(paoFieldData),getDefaultDateFormat());
	}

	/**
	 * Asks the reconciliation utility whether an event with the given data for the
	 * object type is to be ignored.
	 * 
	 * @param psObjectName the object type of the event
	 * @param paoFieldData the field data of the event
	 * @param psDateFormat the pattern of the date from {@link SimpleDateFormat}
	 * 
	 * @return the result of the ignore operation.
	 * @throws tcAPIException in case of APi level exceptions
	 * @throws tcObjectNotFoundException when object type is not found.
	 */
	public boolean ignoreEvent(String psObjectName, Map paoFieldData, String psDateFormat)
			throws tcAPIException, tcObjectNotFoundException {
		return ignoreEventData(psObjectName, getMapping(paoFieldData),psDateFormat);
	}

	private boolean ignoreEventData(String psObjectName, tcMapping[] paoFieldData, String psDateFormat) throws tcAPIException, tcObjectNotFoundException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcReconciliationOperationsBean/ignoreEventData"));
		tcReconciliationUtil loUtil = new tcReconciliationUtil(getDataBase(), this);
		String lsObjectTypeKey = getObjectKey(psObjectName);
		try
		{
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcReconciliationOperationsBean/ignoreEventData"));

			PreparedStatementUtil psu = new PreparedStatementUtil();
			String lsStatement = "select obj_key from obj where UPPER(obj_name) = ?";
			tcDataSet loDataSet = new tcDataSet();
			psu.setStatement(getDataBase(), lsStatement);
			psu.setString(1, psObjectName.toUpperCase());
			psu.execute(1);
            loDataSet = psu.getDataSet();
			
			if(loDataSet.isEmpty())
			{
				throw new tcObjectNotFoundException("The Object '" + psObjectName + "' does not exist.");
			}
			
			String lsObjKey = loDataSet.getString("obj_key");
            String lsQuery = (new StringBuilder()).append("select orf_key, orf_fieldname, orf_fieldtype, orf_required from orf where obj_key=").append(lsObjKey).toString();
            tcDataSet dsQuery = CacheUtil.getSetCachedQuery (getDataBase(), lsQuery,lsQuery,"Reconciliation");
            
			String lsReason = null;
			Hashtable aoReferenceHashTable = null;
			
			//Getting ORF key Map
			
			Hashtable aoORFKeyMap;
			// Name-to-row and name-to-type maps are cached per object name. If either is missing,
			// both are rebuilt from the cached ORF query, so the row indexes stay consistent with
			// dsQuery.
			aoORFKeyMap = (Hashtable)CacheUtil.getCachedObject("OrfNameKey::" + psObjectName, "Reconciliation");
			
			//Getting ORF Type Map
			Hashtable orfFieldType;
			orfFieldType = (Hashtable)CacheUtil.getCachedObject("OrfNameType::" + psObjectName, "Reconciliation");
			
			if(aoORFKeyMap == null || orfFieldType == null){
				aoORFKeyMap = new Hashtable();
				orfFieldType = new Hashtable();
				for(int i =0; i<dsQuery.getRowCount(); i++){
					dsQuery.goToRow(i);
					String name = dsQuery.getString("orf_fieldname").toLowerCase();
					String type = dsQuery.getString("orf_fieldtype");
					// The value is the row index in dsQuery, used below to reposition onto the
					// field's metadata row.
					aoORFKeyMap.put(name,new Integer (i));
					orfFieldType.put(name,type);
				}
				CacheUtil.putObjectIntoCache("OrfNameKey::" + psObjectName, aoORFKeyMap, "Reconciliation");
				CacheUtil.putObjectIntoCache("OrfNameType::" + psObjectName, orfFieldType, "Reconciliation");
			}
			
			Map paoSingleData = null;
			paoSingleData = new HashMap();
			String lsAttributeName, lsAttributeValue;
				for(int i = 0; i < paoFieldData.length; i++)
				{
					lsAttributeName = paoFieldData[i].name.toLowerCase();
					lsAttributeValue = paoFieldData[i].value;
					// Fields that are unknown for the object are left out of the data sent to the
					// utility.
					if(orfFieldType.containsKey(lsAttributeName))
                                        {
						dsQuery.goToRow((Integer)aoORFKeyMap.get(lsAttributeName));
						if(((String)orfFieldType.get(lsAttributeName)).equals("Date"))
						{
							if(lsAttributeValue != null && !lsAttributeValue.trim().equals(""))
							{
								// Dates are converted from the caller's pattern into tcRCD's
								// storage format, so the comparison uses the same representation
								// as stored event data. A parse failure aborts the whole call as
								// tcAPIException.
								java.util.Date loDate = new SimpleDateFormat(psDateFormat).parse(lsAttributeValue);
								lsAttributeValue = new SimpleDateFormat(tcRCD.getDateStorageFormat()).format(loDate);
							}
						}
						// The map key is the ORF name as stored, not the caller's spelling.
						paoSingleData.put(dsQuery.getString("orf_fieldname"), lsAttributeValue);
                                 	}
				
			}	
						
			return loUtil.ignoreEvent(null, lsObjectTypeKey, paoSingleData);
		}
		catch(Exception loException)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/ignoreEventData", loException.getMessage()), loException);
			throw new tcAPIException(loException.toString());
		}
	}

	/**
	 * Asks the reconciliation utility whether the data of a tables attribute of an
	 * event (paoFieldData) is to be ignored.
	 * 
	 * @param psObjectName the object type of the event
	 * @param paoFieldData the field data of the event
	 * @param psTablesAttributeName the name of the tables attribute
	 * @param paoAttributeDataList the rows of the tables attribute.
	 * @param psDateFormat the pattern of the date from {@link SimpleDateFormat}
	 * 
	 * @return the result of the ignore operation.
	 * @throws tcAPIException in case of APi level exceptions
	 * @throws tcObjectNotFoundException when object type is not found.
	 */
	public boolean ignoreEventAttributeData(String psObjectName, Map paoFieldData,
			String psTablesAttributeName, Map paoAttributeDataList[], String psDateFormat)
			throws tcAPIException, tcObjectNotFoundException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcReconciliationOperationsBean/ignoreEventAttributeData"));
		tcMapping paoAttributeDataListData[][] = null;
		
		if(paoAttributeDataList.length > 0)
        {
				// The second dimension here is replaced by getMapping for each row, so rows of
				// differing size are fine.
				tcMapping paoAttrData[][] = new tcMapping[paoAttributeDataList.length][paoAttributeDataList[0].size()];
				for (int i = 0; i < paoAttributeDataList.length; i++)
           		{
					paoAttrData[i] = getMapping(paoAttributeDataList[i]);
           		}
				apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
						"tcReconciliationOperationsBean/ignoreEventAttributeData"));
				return ignoreEventAttributeDataData(psObjectName, getMapping(paoFieldData), psTablesAttributeName,paoAttrData,psDateFormat);
        }
		else
		{
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/ignoreEventAttributeData", "Data Not Found"));
			apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcReconciliationOperationsBean/ignoreEventAttributeData", "paoAttributeDataList", "<null/''>"));
			// With no rows, an empty two-dimensional array is passed on and the decision rests on
			// the single-value data alone.
			paoAttributeDataListData = new tcMapping[0][0];
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcReconciliationOperationsBean/ignoreEventAttributeData"));
			return ignoreEventAttributeDataData(psObjectName, getMapping(paoFieldData), psTablesAttributeName, paoAttributeDataListData,psDateFormat);
		}
	}

	/**
	 * Asks the reconciliation utility whether the data of a tables attribute of an
	 * event (paoFieldData) is to be ignored, using the default date format.
	 * 
	 * @param psObjectName the object type of the event
	 * @param paoFieldData the field data of the event
	 * @param psTablesAttributeName the name of the tables attribute
	 * @param paoAttributeDataList the rows of the tables attribute.
	 * 
	 * @return the result of the ignore operation.
	 * @throws tcAPIException in case of APi level exceptions
	 * @throws tcObjectNotFoundException when object type is not found.
	 */
	public boolean ignoreEventAttributeData(String psObjectName, Map paoFieldData,
			String psTablesAttributeName, Map paoAttributeDataList[])
			throws tcAPIException, tcObjectNotFoundException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcReconciliationOperationsBean/ignoreEventAttributeData"));
		tcMapping paoAttributeDataListData[][] = null;
		
		if(paoAttributeDataList.length > 0)
        {
				tcMapping paoAttrData[][] = new tcMapping[paoAttributeDataList.length][paoAttributeDataList[0].size()];
				for (int i = 0; i < paoAttributeDataList.length; i++)
           		{
					paoAttrData[i] = getMapping(paoAttributeDataList[i]);
           		}
				apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
						"tcReconciliationOperationsBean/ignoreEventAttributeData"));
				return ignoreEventAttributeDataData(psObjectName, getMapping(paoFieldData), psTablesAttributeName,paoAttrData,getDefaultDateFormat());
        }
		else
		{
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/ignoreEventAttributeData", "Data Not Found"));
			apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcReconciliationOperationsBean/ignoreEventAttributeData", "paoAttributeDataList", "<null/''>"));
			paoAttributeDataListData = new tcMapping[0][0];
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcReconciliationOperationsBean/ignoreEventAttributeData"));
			return ignoreEventAttributeDataData(psObjectName, getMapping(paoFieldData), psTablesAttributeName, paoAttributeDataListData,getDefaultDateFormat());
		}
	}
	
		private boolean ignoreEventAttributeDataData(String psObjectName, tcMapping[] paoFieldData,String psTablesAttributeName, tcMapping[][] paoAttributeDataList, String psDateFormat)
		    	throws tcAPIException, tcObjectNotFoundException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcReconciliationOperationsBean/ignoreEventAttributeDataData"));
        	tcReconciliationUtil loUtil = new tcReconciliationUtil(getDataBase(), this);
        	String lsObjectTypeKey = getObjectKey(psObjectName);
		try {
            		Map[] paoAttributeDataListMaped = new Map[paoAttributeDataList.length];
			
			PreparedStatementUtil psu = new PreparedStatementUtil();
			String lsStatement = "select obj_key from obj where UPPER(obj_name) =? ";
			tcDataSet loDataSet = new tcDataSet();
			psu.setStatement(getDataBase(), lsStatement);
			psu.setString(1, psObjectName.toUpperCase());
			psu.execute(1);
			loDataSet = psu.getDataSet();
              		if(loDataSet.isEmpty()) {
	                	throw new tcObjectNotFoundException("The Object '" + psObjectName + "' does not exist.");
			}
			String lsObjKey = loDataSet.getString("obj_key");
            		String lsQuery = (new StringBuilder()).append("select orf_key, orf_fieldname, orf_fieldtype, orf_required from orf where obj_key=").append(lsObjKey).toString();
            		tcDataSet dsQuery = CacheUtil.getSetCachedQuery (getDataBase(), lsQuery,lsQuery,"Reconciliation");
			Hashtable aoORFKeyMap = (Hashtable)CacheUtil.getCachedObject("OrfNameKey::" + psObjectName, "Reconciliation");
			Hashtable orfFieldType = (Hashtable)CacheUtil.getCachedObject("OrfNameType::" + psObjectName, "Reconciliation");
			if(aoORFKeyMap == null || orfFieldType == null){
				aoORFKeyMap = new Hashtable();
				orfFieldType = new Hashtable();
				for(int i =0; i<dsQuery.getRowCount(); i++){
					dsQuery.goToRow(i);
					String name = dsQuery.getString("orf_fieldname").toLowerCase();
					String type = dsQuery.getString("orf_fieldtype");
					aoORFKeyMap.put(name,new Integer (i));
					orfFieldType.put(name,type);
				}
				CacheUtil.putObjectIntoCache("OrfNameKey::" + psObjectName, aoORFKeyMap, "Reconciliation");
				CacheUtil.putObjectIntoCache("OrfNameType::" + psObjectName, orfFieldType, "Reconciliation");
			}
			Map paoSingleData = null;
			paoSingleData = new HashMap();
			String lsAttributeName, lsAttributeValue;
			for(int i = 0; i < paoFieldData.length; i++) {
				lsAttributeName = paoFieldData[i].name.toLowerCase();
				lsAttributeValue = paoFieldData[i].value;
				if(orfFieldType.containsKey(lsAttributeName))
                                {
							dsQuery.goToRow((Integer)aoORFKeyMap.get(lsAttributeName));
							if(((String)orfFieldType.get(lsAttributeName)).equals("Date")) {
								if(lsAttributeValue != null && !lsAttributeValue.trim().equals("")) {
									java.util.Date loDate = new SimpleDateFormat(psDateFormat).parse(lsAttributeValue);
									lsAttributeValue = new SimpleDateFormat(tcRCD.getDateStorageFormat()).format(loDate);
								}
					                }
							paoSingleData.put(dsQuery.getString("orf_fieldname"), lsAttributeValue);
				}
			}
				
			// Rows of the table attribute get the same filtering and date conversion as the
			// single-value fields.
			for(int i = 0; i < paoAttributeDataList.length ; i++) {
				paoAttributeDataListMaped[i] = new HashMap();
				for(int j = 0; j < paoAttributeDataList[i].length; j++) {
					lsAttributeName = paoAttributeDataList[i][j].name.toLowerCase();
					lsAttributeValue = paoAttributeDataList[i][j].value;
					if(orfFieldType.containsKey(lsAttributeName))
	                                {
								dsQuery.goToRow((Integer)aoORFKeyMap.get(lsAttributeName));
								if(((String)orfFieldType.get(lsAttributeName)).equals("Date")) {
									if(lsAttributeValue != null && !lsAttributeValue.trim().equals("")) {
										java.util.Date loDate = new SimpleDateFormat(psDateFormat).parse(lsAttributeValue);
										lsAttributeValue = new SimpleDateFormat(tcRCD.getDateStorageFormat()).format(loDate);
									}
						           	}
								paoAttributeDataListMaped[i].put(dsQuery.getString("orf_fieldname"), lsAttributeValue);
					}
				}
			}
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcReconciliationOperationsBean/ignoreEventAttributeDataData"));
					
			return loUtil.ignoreEventAttributeData(lsObjectTypeKey, paoSingleData, psTablesAttributeName, paoAttributeDataListMaped);
		}
		catch(Exception loException)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/ignoreEventAttributeDataData", loException.getMessage()), loException);
			throw new tcAPIException(loException.toString());
		}
	}


	private String getObjectKey(String psObjectName)
			throws tcAPIException, tcObjectNotFoundException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcReconciliationOperationsBean/getObjectKey"));
		tcDataSet aoMetadata = null;
		String lsObjKey;
		try
		{
			PreparedStatementUtil psu = new PreparedStatementUtil();
			// This lookup is exact and case-sensitive. A name matching no row throws
			// tcObjectNotFoundException, and one matching several rows throws tcAPIException.
			String lsStatement = "select obj_key as objKey from obj obj where obj.obj_name= ? ";
			psu.setStatement(getDataBase(), lsStatement);
			psu.setString(1, psObjectName);
			psu.execute(1);
            aoMetadata = psu.getDataSet();
			if(aoMetadata.getRowCount()==0)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/getObjectKey", (new StringBuilder()).append("Object key not found for object name ").append(psObjectName).toString()));
				throw new tcObjectNotFoundException((new StringBuilder()).append("Object key not found for object name ").append(psObjectName).toString());
			}
			if(aoMetadata.getRowCount()>1)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/getObjectKey", (new StringBuilder()).append("More than one object key found for ").append(psObjectName).toString()));
				throw new tcAPIException((new StringBuilder()).append("More than one object key found for ").append(psObjectName).toString());
			}
			aoMetadata.goToRow(0);
			lsObjKey = aoMetadata.getString("objKey");
		}
		catch(tcDataSetException dsex)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/getObjectKey", "Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/getObjectKey", dsex.getMessage()), dsex);
			throw new tcAPIException((new StringBuilder()).append("Query execution was unsuccessful. Error: ").append(dsex.toString()).toString());
		}
		catch(tcDataAccessException dsex)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/getObjectKey", "Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/getObjectKey", dsex.getMessage()), dsex);
			throw new tcAPIException((new StringBuilder()).append("Query execution was unsuccessful. Error: ").append(dsex.toString()).toString());
		}
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                "tcReconciliationOperationsBean/getObjectKey"));
		return lsObjKey;
	}

	/**
	 * Queue failures are logged and swallowed. A caller that creates and submits an event still
	 * gets its key even if the message was not sent.
	 */
	private void submitReconMessagetoReconOfflineQueue(String psReconciliationEventKey)
	{
		try
		{
			new ReconOfflineMessageProducer().sendMessage(psReconciliationEventKey, getDataBase().getUser(), getDataBase());
		}
		catch (Exception e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/submitReconMessagetoReconOfflineQueue", "User Key Not Found"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/submitReconMessagetoReconOfflineQueue", e.getMessage()), e);
		}
	}

	/**
	 * Links the reconciliation event to the process instance of the passed in
	 * resource instance.
	 * <p>
	 * The linking happens after validating that the Reconciliation Event key exists,
	 * is in a state to be linked and that the resource instance belongs to a process
	 * instance of the same resource. Otherwise an error is raised.
	 * @param plReconciliationEventKey the Event key to which the resource instance would
	 *                                 to be linked
	 * @param resourceInstanceKey the reource instance key for a user to which the Reconciliation
	 *                            Event to be linked.
	 * @throws tcAPIException exceptions for any API level errors
	 * @throws tcEventNotFoundException exception when event key is not found
	 */
	public void linkEventToResourceInstanceForUser(long plReconciliationEventKey, long resourceInstanceKey) throws tcAPIException, tcEventNotFoundException {
		
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                "tcReconciliationOperationsBean/linkEventToResourceInstanceForUser"));
		tcDataSet aoMetadata = null;
		try
		{
			String lsQuery = (new StringBuilder()).append("select rce_key, obj_key, rce_status, rce_rowver from rce where rce_key=").append(Long.toString(plReconciliationEventKey)).toString();

			tcDataSet loRCEDataSet = new tcDataSet();
			loRCEDataSet.setQuery(getDataBase(), lsQuery);
			loRCEDataSet.executeQuery();

			if(loRCEDataSet.getRowCount() < 1)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/linkEventToResourceInstanceForUser", (new StringBuilder()).append("The Event with key ").append(plReconciliationEventKey).append(" does not exist.").toString()));
				throw new tcEventNotFoundException((new StringBuilder()).append("The Event with key ").append(plReconciliationEventKey).append(" does not exist.").toString());
			}
			
			if(loRCEDataSet.getRowCount() > 0)
			{
				loRCEDataSet.goToRow(0);
				String lsObjectKey = loRCEDataSet.getString("obj_key");
				
				if(lsObjectKey == null || (lsObjectKey != null && lsObjectKey.trim().equals("")))
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/linkEventToResourceInstanceForUser", "Reconciliation Event does not associate with any resource in the system"));
					throw new tcAPIException("Reconciliation Event does not associate with any resource in the system");
				}

				String lsStatus = loRCEDataSet.getString("rce_status");
				
				// A null status, or one of "Required Data Missing", "Event Linked" or "Event
				// Closed", blocks linking.
				if(lsStatus == null || (lsStatus != null && (lsStatus.trim().equals("Required Data Missing") || lsStatus.trim().equals("Event Linked") || lsStatus.trim().equals("Event Closed"))))
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/linkEventToResourceInstanceForUser", (new StringBuilder()).append("Reconciliation Event with key ").append(plReconciliationEventKey).append(" is not in the state to be linked").toString()));
					throw new tcAPIException((new StringBuilder()).append("Reconciliation Event with key ").append(plReconciliationEventKey).append(" is not in the state to be linked").toString());
				}
				
				// Resolves the resource instance to its process instance and to the process form's
				// table (sdk_name), requiring a process definition that has a form.
				StringBuffer loSB = new StringBuffer();
				loSB.append("select oiu.oiu_key, oiu.obi_key, oiu.orc_key, obi.obj_key, ");
				loSB.append("tos.tos_key, tos.sdk_key, sdk.sdk_name ");
				loSB.append("from oiu oiu, obi obi, pkg pkg, tos tos, sdk sdk ");
				loSB.append("where sdk.sdk_key=tos.sdk_key ");
				loSB.append("and tos.pkg_key=pkg.pkg_key ");
				loSB.append("and tos.sdk_key is not null ");
				loSB.append("and pkg.obj_key=obi.obj_key ");
				loSB.append("and oiu.obi_key=obi.obi_key and oiu.oiu_key=");
				loSB.append(resourceInstanceKey);

				tcDataSet loResourceDataSet = new tcDataSet();
				loResourceDataSet.setQuery(getDataBase(), loSB.toString());
				loResourceDataSet.executeQuery();

				if(loResourceDataSet.getRowCount() > 0)
				{
					// The resource must belong to the same object as the event.
					if(! loResourceDataSet.getString("obj_key").equals(lsObjectKey))
					{
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/linkEventToResourceInstanceForUser","Resource does not have process form"));
						throw new tcAPIException("Resource does not have process form");
					}
					
					String lsOrcKey = loResourceDataSet.getString("orc_key");
					String lsRceKey = Long.toString(plReconciliationEventKey);
					String lsTosKey = loResourceDataSet.getString("tos_key");
					String lsSDKKey = loResourceDataSet.getString("sdk_key");
					String lsSdkName = loResourceDataSet.getString("sdk_name");
					if(lsSdkName.equals(""))
					{
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/linkEventToResourceInstanceForUser", (new StringBuilder()).append("Reconciliation Event with key ").append(plReconciliationEventKey).append(" is not in the state to be linked").toString()));
						throw new tcAPIException((new StringBuilder()).append("Reconciliation Event with key ").append(plReconciliationEventKey).append(" is not in the state to be linked").toString());
					}
					
					tcDataSet aoDataSet1 = new tcDataSet();
					// The form's table and key column are named after sdk_name, so a form "X" is
					// read as table X with key column X_key.
					aoDataSet1.setQuery(getDataBase(), (new StringBuilder()).append("select ").append(lsSdkName).append("_key from ").append(lsSdkName).append(" where orc_key=").append(lsOrcKey).toString());
					
					aoDataSet1.executeQuery();

					String lsSDKRowKey = aoDataSet1.getString((new StringBuilder()).append(lsSdkName).append("_key").toString());

					tcRCP loRcp = new tcRCP(this, lsRceKey, lsOrcKey, new byte[0]);
					loRcp.setString("sdk_key", lsSDKKey);
					// Child table data is matched only when the RCP row saves. The event is linked
					// to the process either way.
					if (loRcp.save()) {
						new tcReconciliationUtil(getDataBase(), this).matchChildTableData(lsSDKRowKey, lsRceKey, lsOrcKey, lsTosKey, lsSDKKey, lsSdkName);
					}
					
					tcRCE loRCE = new tcRCE(this, Long.toString(plReconciliationEventKey), loRCEDataSet.getByteArray("rce_rowver"));
					
					loRCE.linkToProcess(lsOrcKey);
					apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                			"tcReconciliationOperationsBean/linkEventToResourceInstanceForUser"));
					return;
				} else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/linkEventToResourceInstanceForUser", "Could not associate resource instance for user key with any process instance"));
					throw new tcAPIException("Could not associate resource instance for user key with any process instance");
				}
			}

		}
		catch(tcDataSetException dsex)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/linkEventToResourceInstanceForUser", "Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/linkEventToResourceInstanceForUser", dsex.getMessage()), dsex);
			throw new tcAPIException((new StringBuilder()).append("Query execution was unsuccessful. Error: ").append(dsex.toString()).toString());
		}
		catch(Exception sqlex)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/linkEventToResourceInstanceForUser", "Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/linkEventToResourceInstanceForUser", sqlex.getMessage()), sqlex);
			throw new tcAPIException((new StringBuilder()).append("Query execution was unsuccessful. Error: ").append(sqlex.toString()).toString());
		}
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                "tcReconciliationOperationsBean/linkEventToResourceInstanceForUser"));
	}

	/** 
	 * Links the reconciliation event to the passed in userKey. 
	 * <p>
	 * The linking will happen after validating the Reconciliation Event key must exist and
	 * user key must exist. 
	 *  
	 * @param plReconciliationEventKey the Event key to which the user Key would be linked
	 * @param userKey the user key for a user to which the Reconciliation Event to be linked.
	 * @throws tcAPIException exceptions for any API level errors
	 * @throws tcEventNotFoundException exception when event key is not found
	 * @throws tcUserNotFoundException exception when user key is not found
	 */
	public void linkEventToUser(long plReconciliationEventKey, long userKey) throws tcAPIException, tcEventNotFoundException,
			tcUserNotFoundException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                		"tcReconciliationOperationsBean/linkEventToUser"));
		tcDataSet loObjectsDataSet = null;
		try
		{
			String lsQuery = (new StringBuilder()).append("select rce_key, obj_key, rce_status, rce_rowver from rce where rce_key=").append(Long.toString(plReconciliationEventKey)).toString();
	
			tcDataSet loRCEDataSet = new tcDataSet();
			loRCEDataSet.setQuery(getDataBase(), lsQuery);
			loRCEDataSet.executeQuery();
	
			if(loRCEDataSet.getRowCount() < 1)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/linkEventToUser", (new StringBuilder()).append("The Event with key ").append(plReconciliationEventKey).append(" does not exist.").toString()));
				throw new tcEventNotFoundException((new StringBuilder()).append("The Event with key ").append(plReconciliationEventKey).append(" does not exist.").toString());
			}
	
			if(loRCEDataSet.getRowCount() > 0)
			{
				loRCEDataSet.goToRow(0);
					
				String lsStatus = loRCEDataSet.getString("rce_status");
				
				if(lsStatus == null || (lsStatus != null && (lsStatus.trim().equals("Required Data Missing") || lsStatus.trim().equals("Event Linked") || lsStatus.trim().equals("Event Closed"))))
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/linkEventToUser", (new StringBuilder()).append("Reconciliation Event with key ").append(plReconciliationEventKey).append(" is not in the state to be linked").toString()));
					throw new tcAPIException((new StringBuilder()).append("Reconciliation Event with key ").append(plReconciliationEventKey).append(" is not in the state to be linked").toString());
				}
				
				tcDataSet aoDataSet1 = new tcDataSet();
				String lsUserQuery = (new StringBuilder()).append("select usr_key from usr where usr_key=").append(userKey).toString();
				
				aoDataSet1.setQuery(getDataBase(), lsUserQuery);
				aoDataSet1.executeQuery();
				if(aoDataSet1.isEmpty())
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/linkEventToUser", (new StringBuilder()).append("User with key ").append(userKey).append(" not found").toString()));
					throw new tcUserNotFoundException((new StringBuilder()).append("User with key ").append(userKey).append(" not found").toString());
				}else
				{
					// The row version read above is passed along for the update.
					tcRCE loRCE = new tcRCE (this,Long.toString(plReconciliationEventKey),loRCEDataSet.getByteArray("rce_rowver"));
					
					loRCE.linkToUser(Long.toString(userKey));
				}
		
			}
	
		}
		catch(tcDataSetException dsex)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/linkEventToUser", "Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/linkEventToUser", dsex.getMessage()), dsex);
			throw new tcAPIException((new StringBuilder()).append("Query execution was unsuccessful. Error: ").append(dsex.toString()).toString());
		}
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcReconciliationOperationsBean/linkEventToUser"));
	}

	/**
	 * Works out the status of a parent "T" RCM row and returns {flag, reason}, with flag "Y" or
	 * "N". The checks run in a fixed order and the first failing one wins.
	 */
	private String[] evaluateStatus(String lsRcmKey, String lsRcmParentKey, String lsOrfParent,String lsOrfKey) throws tcDataSetException {

                    String lsStatus = "Y";
                    String lsReason = "";
                    // Linkage of the attribute itself is checked only for a top-level row, meaning
                    // one with an empty parent RCM key.
                    if(lsRcmParentKey.trim().equals(""))
                    {
                	//check whether attribute is linked or not
                		if (lsOrfParent.equals("")) {
                    			// An empty first ORF argument means the attribute name did not
                    			// resolve to a multi-valued ORF.
                    			return new String [] {"N", "FIELD LINKAGE MISSING"};
                			} else if (!lsOrfKey.equals("")) {
                    			return new String[] {"N", "PARENT DATA LINK MISSING"};
                			}
                		}
                //check whether on all fields orf_key linking exist or not
                    	tcDataSet loDataSet = new tcDataSet();
                    	// Any child field row without an orf_key means at least one attribute name
                    	// did not match a child ORF.
                    	String lsQuery = (new StringBuilder()).append("select count(*) as count from rcm where rcm_type='F' and orf_key is null and rcm_parent_rcm_key=").append(lsRcmKey).toString();
                    	loDataSet.setQuery(getDataBase(), lsQuery);
                    	loDataSet.executeQuery();
                    	int liCount = loDataSet.getInt("count");
                    	if(liCount > 0)
                         	return new String[] {"N", "ATTRIBUTE LINKAGE MISSING"};
                    	loDataSet = new tcDataSet();
                	// Any nested table row already flagged "N" makes this parent "N" too, so a
                	// failure propagates upward one level per evaluation.
                	lsQuery = (new StringBuilder()).append("select count(*) as count from rcm where rcm_type='T' and rcm_value='N' and rcm_parent_rcm_key=").append(lsRcmKey).toString();
                    	loDataSet.setQuery(getDataBase(), lsQuery);
                    	loDataSet.executeQuery();
			liCount = loDataSet.getInt("count");
                    	if(liCount > 0)
                        	return new String[] {"N", "TABLE ATTRIBUTE LINKAGE MISSING"};
                    	// With every check passed the row is "Y" with an empty reason.
                    	return new String[] {lsStatus, lsReason};
	}

	/**
	 * This method is to find reconciliation events based on specified criteria.
	 *
	 * @param aoCriteria
	 *                Search Criteria that to be decided specified
	 * @param aoCriteria.Reconciliation Manager.Reconciliation Event Type
	 *                Object Name
	 * @param aoCriteria.Reconciliation Manager.Status
	 *                Status (values are exactly as shown in the UI for
	 *                Reconciliation Manager), example: Data Received, Event Received etc..
	 * @param psStartDate
	 *                Start date ("yyyy-MM-dd" format) of creation of
	 *                reconciliation events
	 * @param psEndDate
	 *                End date ("yyyy-MM-dd" format) of creation of reconciliation
	 *                events
	 *
	 * @return a result set of matching reconciliation events.
	 * @throws tcAPIException
	 */
	public tcResultSet findReconciliationEvent(Map aoCriteria, String psStartDate, String psEndDate)
			throws tcAPIException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                        "tcReconciliationOperationsBean/findReconciliationEvent"));
		tcDataSet aoDataSet = new tcDataSet();

		try
		{

			tcDataSet loDataSet = new tcDataSet();
			StringBuffer loSqlBuf = new StringBuffer(1024);

			loSqlBuf.append("SELECT RCE_KEY, OBJ_KEY, USR_KEY, RCE_STATUS, RCE_LAST_ACTION, ORC_KEY, ACT_KEY, ");
			loSqlBuf.append("RCE_ADMIN_USR_KEY, RCE_ADMIN_UGP_KEY, RCE_DELETE_EVENT, RCE_CREATE ");
			loSqlBuf.append("FROM RCE where ");

			tcAPIException loe = null;
			try
			{
				// Both dates are required, and each is validated by tcDateFormatter before the
				// query is built.
				if(psStartDate == null || (psStartDate != null && psStartDate.length() == 0))
				{
					loe = new tcAPIException("START_DATE_REQUIRED", "Start date is required attribute");
					loe.setSeverity("L");
					throw loe;
				}
				if(psStartDate != null && psStartDate.length() > 0)
				{
					tcDateFormatter.formatDate(psStartDate);
				}
			}
			catch (ParseException pex)
			{
				loe = new tcAPIException(pex.getMessage(),"Please check start date format. Valild format should be: yyyy-MM-dd");
				loe.setSeverity("L");
				throw loe;
			}
			try
			{
				if(psEndDate == null || (psEndDate != null && psEndDate.length() == 0))
				{
					loe = new tcAPIException("END_DATE_REQUIRED", "End date is required attribute");
					loe.setSeverity("L");
					throw loe;
				}
				if(psEndDate != null && psEndDate.length() > 0)
				{
					tcDateFormatter.formatDate(psEndDate);
				}
			}
			catch (ParseException pex)
			{
				loe = new tcAPIException(pex.getMessage(),"Please check end date format. Valild format should be: yyyy-MM-dd");
				loe.setSeverity("L");
				throw loe;
			}

			// Oracle needs explicit to_date conversion. Other databases receive plain literal
			// timestamps.
			if (getDataBase().getDatabaseProductName().equals("Oracle"))
			{

				if(psStartDate != null && psStartDate.length() > 0)
				{
					// The range covers whole days: the start date from 00:00:00 and the end date
					// up to 23:59:59. For example, "2020-01-01" to "2020-01-01" covers one full
					// day.
					loSqlBuf.append(" RCE.RCE_CREATE >= "
							+" to_date('"+ escapeSqlLiteral(psStartDate) + " 00:00:00','yyyy-mm-dd hh24:mi:ss') ");
				}

				if(psEndDate != null && psEndDate.length() > 0)
				{
					loSqlBuf.append(" and RCE.RCE_CREATE <= to_date('"+escapeSqlLiteral(psEndDate)+" 23:59:59','yyyy-mm-dd hh24:mi:ss') ");
				}
			}
			else
			{
				if(psStartDate != null && psStartDate.length() > 0)
				{
					loSqlBuf.append(" RCE.RCE_CREATE >= '" + escapeSqlLiteral(psStartDate) + " 00:00:00' ");
				}

				if(psEndDate != null && psEndDate.length() > 0)
				{
					loSqlBuf.append(" and RCE.RCE_CREATE <= '"+escapeSqlLiteral(psEndDate)+" 23:59:59' ");
				}
			}


			// The creation date may be filtered only through the date parameters, not through the
			// criteria map.
			if((aoCriteria.containsKey("Reconciliation Manager.Creation Date")) ||
			   (aoCriteria.containsKey("RCE_CREATE")))
			{
				loe = new tcAPIException("INVALID_ATTRIBUTE", "'Reconciliation Manager.Creation Date' : is invalid attribute in map.");
				loe.setSeverity("L");
				throw loe;
			}

			// The criteria map is appended to the WHERE clause by tcDataSet. This is why the base
			// SQL ends with "where" followed by the date conditions.
			aoDataSet.setQuery(getDataBase(), loSqlBuf.toString(), aoCriteria, true);
			aoDataSet.executeQuery();
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                "tcReconciliationOperationsBean/findReconciliationEvent"));
			return new tcMetaDataSet(aoDataSet.getDataSetData(), getDataBase());
		}
		catch(tcDataSetException dex)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/findReconciliationEvent", "Error occurred while finding reconciliation events."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/findReconciliationEvent", dex.getMessage()), dex);
			throw new tcAPIException(dex.getMessage(), "Error occurred while finding reconciliation events.");
		}
		catch(tcDataAccessException dex)
        	{
            		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/findReconciliationEvent", "Error occurred while finding reconciliation events."));
            		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/findReconciliationEvent", dex.getMessage()),dex);
          		throw new tcAPIException(dex.getMessage(), "Error occurred while finding reconciliation events.");
      		}
		catch(tcClientDataAccessException dex)
		{	
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/findReconciliationEvent", "Error occurred while finding reconciliation events."));
            		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/findReconciliationEvent", dex.getMessage()),dex);
            		throw new tcAPIException(dex.getMessage(), "Error occurred while finding reconciliation events."); 
		}
	} 
	 
}
