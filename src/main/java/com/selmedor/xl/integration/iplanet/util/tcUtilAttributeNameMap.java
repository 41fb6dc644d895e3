/*
 * Reads lookup definitions and process form data through three operations interfaces and turns
 * their result-set rows into HashMaps or String arrays. Lookup rows pair a code key with a decode
 * value, and form fields pair a label with a column name; the methods join these by
 * case-insensitive matches. The interfaces come from a tcDataProvider through tcUtilityFactory, or
 * are passed in directly; the no-argument constructor sets none. Most lookup readers log checked
 * exceptions and return whatever they built so far, the String-keyed getUserDefFormValues lets
 * them propagate, and getFormDataMap wraps them in a plain Exception.
 */
package com.selmedor.xl.integration.iplanet.util;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.Exceptions.tcNotAtomicProcessException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcVersionNotFoundException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.orb.api.tcMapping;

import java.util.HashMap;

public class tcUtilAttributeNameMap {
	
	/**
	 * Column of a lookup result set that holds the code key; the lookup methods navigate with
	 * goToRow and then read this column. These four column names are static and not final, so they
	 * are shared by every instance.
	 */
	private static String sLookupCodeKeyCol = "Lookup Definition.Lookup Code Information.Code Key";
	/**
	 * Column of a lookup result set that holds the decode value paired with the code key on the
	 * same row.
	 */
	private static String sLookupDecodeKeyCol = "Lookup Definition.Lookup Code Information.Decode";
	/**
	 * Column of a form-field result set holding the label; getUserDefFormValues compares it with
	 * lookup code keys, ignoring case.
	 */
	private static String sFormsFieldLabel = "Structure Utility.Additional Columns.Field Label";
	/**
	 * Column of a form-field result set holding the column name; it is used as the column to read
	 * from the form-data result set.
	 */
	private static String sFormsColumnName = "Structure Utility.Additional Columns.Name";
	/**
	 * Logger category handed to each ConnectorLogger this class creates.
	 */
	private static final String sLOGGER_CLASS = "XL_INTG.SJSDS";
	/**
	 * Taken from the runtime class, so a subclass logs under its own name.
	 */
	private final String CLASS_NAME = this.getClass().getName();

		/**
		 * Stays null after the no-argument constructor, like lookupOps and formDefOps below.
		 */
		private tcFormInstanceOperationsIntf formInstOps;
		private tcLookupOperationsIntf lookupOps;
		private tcFormDefinitionOperationsIntf formDefOps;
		private ConnectorLogger adpLogger ;
	
	/**
	 * Leaves all three operations fields null, so only the methods that take ready result sets can
	 * do their work; the others reach a null field.
	 */
	public tcUtilAttributeNameMap(){		
		adpLogger = new ConnectorLogger(sLOGGER_CLASS);
		adpLogger.info(CLASS_NAME, "tcUtilAttributeNameMap()", "Entering & Leaving constructor()");
	}
	/**
	 * Each interface is fetched from the factory by its fully qualified name and then cast; a
	 * tcAPIException from getUtility propagates to the caller.
	 */
	public tcUtilAttributeNameMap(tcDataProvider provider) throws tcAPIException{
		String thisMethod = "tcUtilAttributeNameMap()";
		adpLogger = new ConnectorLogger(sLOGGER_CLASS);
		adpLogger.setMethodStartLog(CLASS_NAME, thisMethod);// LOGGER Method Started 
		formInstOps = (tcFormInstanceOperationsIntf)tcUtilityFactory.getUtility(provider, "Thor.API.Operations.tcFormInstanceOperationsIntf");
		lookupOps = (tcLookupOperationsIntf)tcUtilityFactory.getUtility(provider, "Thor.API.Operations.tcLookupOperationsIntf");
		formDefOps = (tcFormDefinitionOperationsIntf)tcUtilityFactory.getUtility(provider, "Thor.API.Operations.tcFormDefinitionOperationsIntf");
		adpLogger.setMethodFinishLog(CLASS_NAME, thisMethod);// LOGGER Method Finish 
	}
	/**
	 * Stores the given interfaces as they are, with no null check, for callers that already hold
	 * them.
	 */
	public tcUtilAttributeNameMap(tcFormInstanceOperationsIntf pFormInstOps, tcLookupOperationsIntf pLookupOps, tcFormDefinitionOperationsIntf pFormDefOps) throws tcAPIException{
		String thisMethod = "tcUtilAttributeNameMap()";
		adpLogger = new ConnectorLogger(sLOGGER_CLASS);
		adpLogger.setMethodStartLog(CLASS_NAME, thisMethod);// LOGGER Method Started
		formInstOps = pFormInstOps;
		lookupOps = pLookupOps;
		formDefOps = pFormDefOps;	
		adpLogger.setMethodFinishLog(CLASS_NAME, thisMethod);// LOGGER Method Finish
	}
	
	public void iterateHashMap(HashMap attrMap)
	{
		String thisMethod = "iterateHashMap()";
		adpLogger.setMethodStartLog(CLASS_NAME, thisMethod);// LOGGER Method Started
		tcMapping[] targetAttributesMap = tcBaseUtility.getMapping(attrMap);		
		
		for (int i = 0; i < targetAttributesMap.length; i++)
		{
		}
		adpLogger.setMethodFinishLog(CLASS_NAME, thisMethod);// LOGGER Method Finish
	}
	
	/**
	 * Fetches the named lookup and delegates to the result-set overload. If the fetch fails,
	 * attrMap is still null, so the caller receives null rather than an empty map and must check
	 * for it.
	 */
	public HashMap getTargetAttrMapping(String pLookupCode){
		String thisMethod = "getTargetAttrMapping()";
		adpLogger.setMethodStartLog(CLASS_NAME, thisMethod);// LOGGER Method Started
		HashMap attrMap = null;
		adpLogger.debug(CLASS_NAME, thisMethod, " Variables passed are: pLookupCode = [" + pLookupCode + "] ");//Logger
		try{
		  attrMap = getTargetAttrMapping(lookupOps.getLookupValues(pLookupCode));
		}catch(tcAPIException tcAPxEx){
			adpLogger.error(CLASS_NAME, thisMethod, "-- :tcAPIException: " + tcAPxEx.getMessage());//Logger
			adpLogger.setStackTrace(tcAPxEx, CLASS_NAME, thisMethod, tcAPxEx.getMessage());
			// Returning here skips the finish log line; the same holds for every early return in
			// the catch blocks below.
			return attrMap;
		}
		catch(tcInvalidLookupException tcIxEx){
			adpLogger.error(CLASS_NAME, thisMethod, "---- >  :tcInvalidLookupException: " + tcIxEx.getMessage());//Logger
			adpLogger.setStackTrace(tcIxEx, CLASS_NAME, thisMethod, tcIxEx.getMessage());
			return attrMap;
		}
		  
		adpLogger.setMethodFinishLog(CLASS_NAME, thisMethod); // LOGGER Method Finish		
		return attrMap;
	}
	
	/**
	 * Makes one pass over the rows, mapping code key to decode value. Rows (A,x), (A,y), (B,z)
	 * give {A="x|y", B="z"}. An empty result set gives an empty map, and a failure midway returns
	 * the rows read before it.
	 */
	public HashMap getTargetAttrMapping(tcResultSet pLookupResultSet){
		String thisMethod = "getTargetAttrMapping()";
		adpLogger.setMethodStartLog(CLASS_NAME, thisMethod);// LOGGER Method Started
		adpLogger.debug(CLASS_NAME, thisMethod, " tcResultSet is "+ pLookupResultSet);//Logger
		HashMap attrMap = new HashMap();
		try{
			String key = "";
			String value = "";
			for (int i = 0; i < pLookupResultSet.getRowCount(); i++){			
				pLookupResultSet.goToRow(i);
				key = pLookupResultSet.getStringValue(sLookupCodeKeyCol);			
				value = pLookupResultSet.getStringValue(sLookupDecodeKeyCol);
				
				// Several decodes for the same code key are joined with '|'
				if(attrMap.get(key)!= null){
					StringBuffer valueBuffer = new StringBuffer((String)attrMap.get(key));
					valueBuffer.append("|");
					valueBuffer.append(value);
					value = valueBuffer.toString();
				}					
								
				attrMap.put(key, value);
			}
		}catch(tcAPIException tcAPIxEx){
		   adpLogger.error(CLASS_NAME, thisMethod," :tcAPIException: " + tcAPIxEx.getMessage());//Logger
		   adpLogger.setStackTrace(tcAPIxEx, CLASS_NAME, thisMethod, tcAPIxEx.getMessage());
		   return attrMap;
		}
		  catch(tcColumnNotFoundException tcCNNFxEx){
			adpLogger.error(CLASS_NAME, thisMethod, " :tcColumnNotFoundException: " + tcCNNFxEx.getMessage());//Logger
			adpLogger.setStackTrace(tcCNNFxEx, CLASS_NAME, thisMethod, tcCNNFxEx.getMessage());
			return attrMap;
		  }		  
		  adpLogger.setMethodFinishLog(CLASS_NAME, thisMethod);// LOGGER Method Finish
		return attrMap;
	}
	
	/**
	 * For each requested key in order, scans the rows until the first code key that matches it
	 * ignoring case, then stores that row under the code key as spelled in the row, not as
	 * requested. Requested keys with no matching row are left out.
	 */
	public HashMap getTargetAttrMapping(String[] pLookupKeys, tcResultSet pLookupResultSet){
		String thisMethod = "getTargetAttrMapping()";
		adpLogger.setMethodStartLog(CLASS_NAME, thisMethod);// LOGGER Method Started
		// Runs before the try block, so a null key array throws NullPointerException to the
		// caller.
		for(int i = 0; i < pLookupKeys.length; i++)
			adpLogger.debug(CLASS_NAME, thisMethod,pLookupKeys[i]);
			
		HashMap attrMap = new HashMap();
		try{
			int rowCount = pLookupResultSet.getRowCount();
			int z;
			for (z = 0; z < pLookupKeys.length; z++){
				for (int i = 0; i < rowCount; i++)
				{
					pLookupResultSet.goToRow(i);
					if (pLookupKeys[z].equalsIgnoreCase(pLookupResultSet.getStringValue(sLookupCodeKeyCol)))
					{
						String key = pLookupResultSet.getStringValue(sLookupCodeKeyCol);			
						String value = pLookupResultSet.getStringValue(sLookupDecodeKeyCol);
						// Because of the break below, each requested key adds at most one row. The
						// join therefore happens only when two requested keys hit the same code
						// key: keys {"uid","UID"} against row (UID,x) give {UID="x|x"}.
						if(attrMap.get(key)!= null){
							StringBuffer valueBuffer = new StringBuffer((String)attrMap.get(key));
							valueBuffer.append("|");
							valueBuffer.append(value);
							value = valueBuffer.toString();
						}					
										
						attrMap.put(key, value);
						break;
					}
				}
			}
		}
		catch(tcAPIException tcAPIxEx){
			adpLogger.error(CLASS_NAME, thisMethod," :tcAPIException: " + tcAPIxEx.getMessage());//Logger
			adpLogger.setStackTrace(tcAPIxEx, CLASS_NAME, thisMethod, tcAPIxEx.getMessage());
			return attrMap;
		}
		catch(tcColumnNotFoundException tcCNNFxEx){
			adpLogger.error(CLASS_NAME, thisMethod, " :tcColumnNotFoundException: " + tcCNNFxEx.getMessage());//Logger
			adpLogger.setStackTrace(tcCNNFxEx, CLASS_NAME, thisMethod, tcCNNFxEx.getMessage());
			return attrMap;
		}
		adpLogger.setMethodFinishLog(CLASS_NAME, thisMethod);// LOGGER Method Finish
		return attrMap;
	}
	
	/**
	 * Fetches the named lookup and delegates to the result-set overload. On a fetch failure the
	 * result stays null. Unlike the map version, the tcAPIException branch logs no stack trace.
	 */
	public String[] getTargetAttr(String pLookupCode){
		String thisMethod = "getTargetAttr()";
		adpLogger.setMethodStartLog(CLASS_NAME, thisMethod);// LOGGER Method Started
		
		String[] targetAttr = null;
		
		try{
			targetAttr = getTargetAttr(lookupOps.getLookupValues(pLookupCode)); 
			adpLogger.setMethodFinishLog(CLASS_NAME, thisMethod);// LOGGER Method Finish
		}catch(tcAPIException tcAPIxEx){
			adpLogger.error(CLASS_NAME, thisMethod, " :tcAPIException: " + tcAPIxEx.getMessage());//Logger
			return targetAttr;
		}
		catch(tcInvalidLookupException tcIxEx){
			adpLogger.error(CLASS_NAME, thisMethod, " :tcInvalidLookupException: " + tcIxEx.getMessage());//Logger
			adpLogger.setStackTrace(tcIxEx, CLASS_NAME, thisMethod, tcIxEx.getMessage());
			return targetAttr;
		}
		adpLogger.setMethodFinishLog(CLASS_NAME, thisMethod);// LOGGER Method Finish 		
		return targetAttr;
	}
	
	/**
	 * Returns the decode values in row order and ignores the code keys. If getRowCount fails, the
	 * caller gets the empty array; a failure later leaves the unread slots null.
	 */
	public String[] getTargetAttr(tcResultSet pLookupResultSet){
		String thisMethod = "getTargetAttr()";
		adpLogger.setMethodStartLog(CLASS_NAME, thisMethod);// LOGGER Method Started
		String value = "";
		String[] targetAttr = new String[0];
		
		try{		
		  int rowCount = pLookupResultSet.getRowCount();
		  // Sized to the row count read once; the loop bound below calls getRowCount again on each
		  // pass.
		  targetAttr = new String[rowCount];
		  for (int i = 0; i < pLookupResultSet.getRowCount(); i++){	
			pLookupResultSet.goToRow(i);
			value = pLookupResultSet.getStringValue(sLookupDecodeKeyCol);
			targetAttr[i] = value; 
		  }
		}catch(tcAPIException tcAPIxEx){
		    adpLogger.error(CLASS_NAME, thisMethod, " :tcAPIException: " + tcAPIxEx.getMessage());//Logger
		    adpLogger.setStackTrace(tcAPIxEx, CLASS_NAME, thisMethod, tcAPIxEx.getMessage());
		    return targetAttr;
		}
		catch(tcColumnNotFoundException tcCNNFxEx){
			adpLogger.error(CLASS_NAME, thisMethod, ":tcColumnNotFoundException: " + tcCNNFxEx.getMessage());//Logger
			adpLogger.setStackTrace(tcCNNFxEx, CLASS_NAME, thisMethod, tcCNNFxEx.getMessage());
			return targetAttr;
		}		
		adpLogger.setMethodFinishLog(CLASS_NAME, thisMethod);// LOGGER Method Finish 				
		return targetAttr;
	}
	
	/**
	 * The result is aligned with pLookupKeys: slot i holds the decode of the first row whose code
	 * key matches key i ignoring case, or null if none does. Keys {"mail","cn"} against rows
	 * (CN,commonName) and (Mail,email) give {"email","commonName"}.
	 */
	public String[] getTargetAttr(String[] pLookupKeys, tcResultSet pLookupResultSet){
		String thisMethod = "getTargetAttr()";
		adpLogger.setMethodStartLog(CLASS_NAME, thisMethod);// LOGGER Method Started
		
		String[] targetAttr = new String[pLookupKeys.length];
		try{
		  int rowCount = pLookupResultSet.getRowCount();
		  for (int i = 0; i < pLookupKeys.length; i++){
			for (int j = 0; j < rowCount; j++){
			  pLookupResultSet.goToRow(j);
			  // A null entry in pLookupKeys throws NullPointerException here, and neither catch
			  // below handles it.
			  if (pLookupKeys[i].equalsIgnoreCase(pLookupResultSet.getStringValue(sLookupCodeKeyCol)))
			  {
				targetAttr[i] = pLookupResultSet.getStringValue(sLookupDecodeKeyCol);
				break;
			  }
			}
		  }
		}catch(tcAPIException tcAPIxEx){
		     adpLogger.error(CLASS_NAME, thisMethod, "- :tcAPIException: " + tcAPIxEx.getMessage());//Logger
		     adpLogger.setStackTrace(tcAPIxEx, CLASS_NAME, thisMethod, tcAPIxEx.getMessage());
		     return targetAttr;
		  }
		  catch(tcColumnNotFoundException tcCNNFxEx){
			adpLogger.error(CLASS_NAME, thisMethod, " :tcColumnNotFoundException: " +tcCNNFxEx.getMessage());//Logger
			adpLogger.setStackTrace(tcCNNFxEx, CLASS_NAME, thisMethod,tcCNNFxEx.getMessage());
			return targetAttr;
		  }
		  adpLogger.setMethodFinishLog(CLASS_NAME, thisMethod);// LOGGER Method Finish 
		return targetAttr;
	}
	
	/**
	 * Loads the form data, the form definition, the field list for the instance's form version,
	 * and the lookup, then maps decode values to form values for matched fields. Every checked
	 * exception from these calls propagates to the caller.
	 */
	public HashMap getUserDefFormValues(String pInstanceKey,String plookupCode) throws tcAPIException, tcInvalidLookupException, tcColumnNotFoundException, tcFormNotFoundException, tcProcessNotFoundException, 
	tcVersionNotFoundException, tcNotAtomicProcessException{
		String thisMethod = "getUserDefFormValues()";
		adpLogger.setMethodStartLog(CLASS_NAME, thisMethod);// LOGGER Method Started
		boolean foundMapping = false;
		HashMap userDefValues = new HashMap();
		// A non-numeric pInstanceKey throws the unchecked NumberFormatException before any lookup
		// is made.
		long processInstanceKey = new Long(pInstanceKey).longValue();
		
		// Get value from the form
		tcResultSet formData = formInstOps.getProcessFormData(processInstanceKey);
		// The field list is requested for the form version this instance uses, so each field's
		// column name refers to a column present in formData.
		long formDefinitionKey = formInstOps.getProcessFormDefinitionKey(processInstanceKey);
		 // Get the column name from the form fields resultSet
		tcResultSet formFields = formDefOps.getFormFields(formDefinitionKey, formInstOps.getProcessFormVersion(processInstanceKey));
		
		
		tcResultSet lookupResultSet = lookupOps.getLookupValues(plookupCode);
		adpLogger.debug(CLASS_NAME, thisMethod,"The plookupCode is: " +plookupCode);//Logger
		// This count only drives the debug listing below; the matching loop bounds itself with
		// getRowCount.
		int size = lookupResultSet.getTotalRowCount();
		adpLogger.debug(CLASS_NAME, thisMethod,"size is: " +size);//Logger
		// Debug-only pass over the code keys. It moves the cursor, but the matching loop
		// repositions with goToRow before every read.
		for (int i = 0; i < size; i++)
		{
			lookupResultSet.goToRow(i);
			String key = lookupResultSet.getStringValue(sLookupCodeKeyCol);
			adpLogger.debug(CLASS_NAME, thisMethod, "The "+i+" th element is: " +key);//Logger
		}
		
		String formDataValue = "";
		int formFieldsRowCount = formFields.getRowCount();
		int lookupResultRowCount = lookupResultSet.getRowCount();

		// For each form field, scans the lookup for a code key equal to the field label ignoring
		// case. Label "Department", row (department,ou) and form value " Sales " put ou=" Sales ":
		// the trimmed copy is only tested for blankness, and the value stored is untrimmed. A
		// blank value skips the put and keeps scanning.
		for (int i = 0; i < formFieldsRowCount; i++){			
			formFields.goToRow(i);
			String formLabel =  formFields.getStringValue(sFormsFieldLabel);
			adpLogger.debug(CLASS_NAME, thisMethod, "The formfield is: " + formLabel);//Logger
			for(int j = 0; j < lookupResultRowCount; j++){
				lookupResultSet.goToRow(j);
				String lookupMessage = lookupResultSet.getStringValue(sLookupCodeKeyCol);	
				if(formLabel.equalsIgnoreCase(lookupMessage)){
					formDataValue = formData.getStringValue(formFields.getStringValue(sFormsColumnName)).trim();				
					if (formDataValue.length() > 0){
						// Keyed by decode name, so two fields that map to the same decode leave
						// the later field's value.
						userDefValues.put(lookupResultSet.getStringValue(sLookupDecodeKeyCol), formData.getStringValue(formFields.getStringValue(sFormsColumnName)));
						// The value is masked in the debug log when the decode name contains
						// "password" in any case; the map itself still holds the real value.
						if(lookupResultSet.getStringValue(sLookupDecodeKeyCol).toLowerCase().indexOf("password")>=0)
						{
							adpLogger.debug(CLASS_NAME, thisMethod, "putting " + lookupResultSet.getStringValue(sLookupDecodeKeyCol) + " and ******** in hashmap");//Logger
						}
						else
						{
							adpLogger.debug(CLASS_NAME, thisMethod, "putting "+lookupResultSet.getStringValue(sLookupDecodeKeyCol) + " and " + formData.getStringValue(formFields.getStringValue(sFormsColumnName)) + " in hashmap");//Logger
						}
						foundMapping = true;
						break;
					}
				}
			}
			if(!foundMapping)
				adpLogger.debug(CLASS_NAME, thisMethod, "  Mapping NOT found for the form field:" +formLabel);//Logger
		}
		adpLogger.setMethodFinishLog(CLASS_NAME, thisMethod);// LOGGER Method Finish 
		return userDefValues;
	}
	
	/**
	 * Same label-to-code-key matching, but on result sets the caller supplies, with no blank
	 * filtering or trimming. Empty and null form values are stored as well, and the first matching
	 * lookup row wins for each field.
	 */
	public HashMap getUserDefFormValues(tcResultSet pFormData, tcResultSet pFormFields, tcResultSet pLookupResultSet) throws tcAPIException, tcColumnNotFoundException{
		String thisMethod = "getUserDefFormValues()";
		adpLogger.setMethodStartLog(CLASS_NAME, thisMethod);// LOGGER Method Started
		HashMap userDefValues = new HashMap();
		
		String formDataValue = "";
		int formFieldsRowCount = pFormFields.getRowCount();
		int lookupResultRowCount = pLookupResultSet.getRowCount();

		for (int i = 0; i < formFieldsRowCount; i++){			
			pFormFields.goToRow(i);
			String formLabel =  pFormFields.getStringValue(sFormsFieldLabel);
			
			for(int j = 0; j < lookupResultRowCount; j++){
				pLookupResultSet.goToRow(j);
				String lookupMessage = pLookupResultSet.getStringValue(sLookupCodeKeyCol);	
				
				if(formLabel.equalsIgnoreCase(lookupMessage)){
					userDefValues.put(pLookupResultSet.getStringValue(sLookupDecodeKeyCol), pFormData.getStringValue(pFormFields.getStringValue(sFormsColumnName)));
					break;
				}
				
			}
		}
		adpLogger.setMethodFinishLog(CLASS_NAME, thisMethod);// LOGGER Method Finish 
		return userDefValues;
	}
	
	/**
	 * Returns the decode of the first row whose code key equals pCodeKey ignoring case. If no row
	 * matches, or any exception occurs, the initial empty string is returned.
	 */
	public String getLookupDecodeValue(String pLookupName, String pCodeKey){
		final String thisMethod = "getLookupDecodeValue()";
		adpLogger.setMethodStartLog(this.CLASS_NAME,thisMethod);	// Method Started
		String val = "";
		
		try{
		tcResultSet lookupResultSet = lookupOps.getLookupValues(pLookupName);
		int nRows = lookupResultSet.getRowCount();
			for (int i = 0; i < nRows; i++){
				lookupResultSet.goToRow(i);
				if (pCodeKey.equalsIgnoreCase(lookupResultSet.getStringValue(sLookupCodeKeyCol))){
				  val = lookupResultSet.getStringValue(sLookupDecodeKeyCol);
				  break;
				}
			}		
		}catch (tcInvalidLookupException ex){
			adpLogger.error(CLASS_NAME,thisMethod,"The error occured in tcUtilAttributeNameMap::getLookupDecodeValue():" + ex.getMessage());	
			adpLogger.setStackTrace(ex, CLASS_NAME, thisMethod, ex.getMessage());
		}
		catch (tcAPIException ex){
			adpLogger.error(CLASS_NAME,thisMethod,"The error occured in tcUtilAttributeNameMap::getLookupDecodeValue():" + ex.getMessage());	
			adpLogger.setStackTrace(ex, CLASS_NAME, thisMethod, ex.getMessage());
		}		
		catch (tcColumnNotFoundException ex){
			adpLogger.error(CLASS_NAME,thisMethod,"The error occured in tcUtilAttributeNameMap::getLookupDecodeValue():" + ex.getMessage());
			adpLogger.setStackTrace(ex, CLASS_NAME, thisMethod, ex.getMessage());
		}
		catch(Exception ex){
			adpLogger.error(CLASS_NAME,thisMethod,"The error occured in tcUtilAttributeNameMap::getLookupDecodeValue():" + ex.getMessage());
			adpLogger.setStackTrace(ex, CLASS_NAME, thisMethod, ex.getMessage());
		}
		
		adpLogger.setMethodFinishLog(CLASS_NAME, thisMethod);// LOGGER Method Finish
		return val;
	}
	/**
	 *  This method maps each code key of the given lookup to its decode value.
	 *  
	 * @param pLookupName String
	 * @return HashMap contains of code key --> decode value mapping
	 */
	public HashMap getIntegrationAttributes(String pLookupName){		
		String thisMethod = "getIntegrationAttributes";
		adpLogger.setMethodStartLog(CLASS_NAME, thisMethod);// LOGGER Method Started
		// Unlike getTargetAttrMapping, a repeated code key overwrites its earlier entry, so the
		// last row wins. A failure midway returns the entries read before it.
		HashMap integrationAttrs = new HashMap();
		try{
			tcResultSet lookupResultSet = lookupOps.getLookupValues(pLookupName);
			for (int i = 0; i < lookupResultSet.getRowCount(); i++)
			{
				lookupResultSet.goToRow(i);
				// These literals name the same columns as sLookupCodeKeyCol and
				// sLookupDecodeKeyCol; a change to one must be matched in the other.
				String key = lookupResultSet.getStringValue("Lookup Definition.Lookup Code Information.Code Key");
				String value = lookupResultSet.getStringValue("Lookup Definition.Lookup Code Information.Decode");
				integrationAttrs.put(key,value);
			}
		}catch (tcAPIException ex){
			// This branch logs only the message, without the stack trace the other branches
			// record.
			adpLogger.error(CLASS_NAME, thisMethod, "The error occured in tcUtilAttributeNameMap::getIntegrationAttributes():" + ex.getMessage());	
		}
		catch (tcInvalidLookupException ex){
			adpLogger.error(CLASS_NAME, thisMethod, ex.getMessage());	
			adpLogger.setStackTrace(ex, CLASS_NAME, thisMethod, ex.getMessage());
		}		
		catch (tcColumnNotFoundException ex){
			adpLogger.error(CLASS_NAME, thisMethod, ex.getMessage());
			adpLogger.setStackTrace(ex, CLASS_NAME, thisMethod, ex.getMessage());
		}
		catch(Exception ex){
			adpLogger.error(CLASS_NAME, thisMethod, ex.getMessage());
			adpLogger.setStackTrace(ex, CLASS_NAME, thisMethod, ex.getMessage());
		}
		adpLogger.setMethodFinishLog(CLASS_NAME, thisMethod);// LOGGER Method Finish
		
		return integrationAttrs;
	}

	/**
		 *  This method creates the mapping between form columns and data from form for the provided processInstanceKey.
			@param  processInstanceKey The unique key for the process instance.
			@return HashMap contains of column name --> form data value mapping, or null if the form has no column names
			@exception Exception wrapping any error raised while reading the form data.
		 */
	public HashMap getFormDataMap(long processInstanceKey) throws Exception
	{
		HashMap formDataMap = null;
		String thisMethod = "getFormDataMap()";
		adpLogger.setMethodStartLog(CLASS_NAME, thisMethod);// LOGGER Method Started
		adpLogger.debug(CLASS_NAME, thisMethod, "In getFormDataMap");//Logger
		
		try
		{
			// Get value from the form
			tcResultSet formData = formInstOps.getProcessFormData(processInstanceKey);
			// Keys the map by the result set's own column names and reads each value with
			// getStringValue under that name.
			String[] columnNames = formData.getColumnNames();
			if (columnNames != null)
			{
				formDataMap = new HashMap();
				for (int index = 0; index < columnNames.length; index++)
				{
					formDataMap.put(columnNames[index], formData.getStringValue(columnNames[index]));
				}
			}
		}
		catch (tcAPIException err)
		{
			adpLogger.error(CLASS_NAME, thisMethod, err.getMessage());//Logger
			// Every branch wraps its exception as the cause of a new plain Exception. The final
			// branch rewraps even a plain Exception, and each throw skips the finish log line.
			throw new Exception(err);
		}
		catch (tcNotAtomicProcessException err){
			adpLogger.error(CLASS_NAME, thisMethod, err.getMessage());//Logger
			throw new Exception(err);
		}
		catch (tcFormNotFoundException err){
			adpLogger.error(CLASS_NAME, thisMethod, err.getMessage());//Logger
			throw new Exception(err);
		}
		catch (tcProcessNotFoundException err){
			adpLogger.error(CLASS_NAME, thisMethod, err.getMessage());//Logger
			throw new Exception(err);
		}
		catch (tcColumnNotFoundException err){
			adpLogger.error(CLASS_NAME, thisMethod, err.getMessage());//Logger
			throw new Exception(err);
		}
		catch (Exception err){
			adpLogger.error(CLASS_NAME, thisMethod, err.getMessage());//Logger
			throw new Exception(err);
		}
		adpLogger.setMethodFinishLog(CLASS_NAME, thisMethod);// LOGGER Method Finish
   		return formDataMap;
	}
}
