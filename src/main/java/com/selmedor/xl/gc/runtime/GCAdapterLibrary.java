/*
 * Builds a provisioning request for one process instance and sends it through the connector's
 * providers. The request draws on the process form, its child form rows, the IT resource
 * parameters and the OIM user and group details. executeFunctionality drives the whole path: it
 * reads each source through private helpers that return Hashtables keyed by field label or column
 * name. It then runs the connector's "Provisioning" transformation, passes the result to the
 * format provider and sends the formatted operation with the transport provider. Most helpers
 * rethrow API failures with ADAPTER_ codes, which executeFunctionality logs while it appends its
 * own code chosen by exception type. Every return is a string starting with
 * GCConstants.BASE_RESPONSE, and after a create the id returned by the transport is written back
 * into the process form.
 */
package com.selmedor.xl.gc.runtime;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcITResourceNotFoundException;
import Thor.API.Exceptions.tcNotAtomicProcessException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcVersionNotDefinedException;
import Thor.API.Exceptions.tcVersionNotFoundException;
import Thor.API.Operations.GCOperationsIntf;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gc.GCConstants;
import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.spi.ProvisioningFormatProvider;
import com.selmedor.xl.gc.spi.ProvisioningTransportProvider;
import com.selmedor.xl.gc.util.GCUtilities;
import com.selmedor.xl.gc.util.ProviderFacade;
import com.selmedor.xl.gc.util.TransformationEngine;
import com.selmedor.xl.gc.util.TransformationSource;
import com.selmedor.xl.gc.vo.designtime.Attribute;
import com.selmedor.xl.gc.vo.designtime.AttributeWithSource;
import com.selmedor.xl.gc.vo.designtime.GenericAdapter;
import com.selmedor.xl.gc.vo.designtime.SourceValue;
import com.selmedor.xl.gc.vo.designtime.Transformation;
import com.selmedor.xl.gc.vo.runtime.AssignmentTarget;
import com.selmedor.xl.gc.vo.runtime.OIMOperation;
import com.selmedor.xl.gc.vo.runtime.OIMRecord;
import com.selmedor.xl.gc.vo.runtime.TargetOperation;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.tcUtilityFactoryInternal;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class GCAdapterLibrary {
	
	
	/**
	 * Column keys read from the tcResultSet rows returned by the form definition API; they must
	 * match the column names those result sets expose, or getStringValue throws
	 * tcColumnNotFoundException.
	 */
	private static String formsColumnName = "Structure Utility.Additional Columns.Name";
	private static String formsColumnType = "Structure Utility.Additional Columns.Variant Type";
	private static String formsColumnLabel = "Structure Utility.Additional Columns.Field Label";
	private static String formsColumnKey = "Structure Utility.Additional Columns.Key";
	private static String formsFieldType = "Structure Utility.Additional Columns.Field Type";
	private static String formName = "Structure Utility.Table Name";
	/**
	 * Column keys of the rows returned by getITResourceInstanceParameters, read in
	 * getITResourceParameters to build the parameter name to value table.
	 */
	private static String itresparamname = "IT Resources Type Parameter.Name";
	private static String itresparamvalue = "IT Resources Type Parameter Value.Value";
	/**
	 * Column holding a form definition's key in findForms results, used by parseChildRecod to
	 * locate the child form of a deleted row.
	 */
	private static String formkey = "Structure Utility.Key";
	 
	
	private Logger logger=Logger.getLogger("Xellerate.GC.FrameworkProvisioning");
	
	/**
	 * Runs a provisioning operation (create, revoke, disable, enable, updateFormField, addChildRecord,
	 * modifyChildRecord, deleteChildRecord) through the connector's format and transport providers
	 * and returns the resulting response code.
	 */
	
	public String executeFunctionality(String connectorName, tcDataProvider dataBase,										
									   long childKey, long procInstanceKey, 
									   String operation, String attributeName, 
									   String usrKey, 
									   String childTableName, String userAssignment, 
									   String groupAssignment, String assignmentType,
									   String taskInstanceKey){
		

		
		
		
		// Every return path appends to this buffer, so callers always get BASE_RESPONSE followed
		// by either "<OPERATION>.SUCCESS" or an error suffix; for example a successful "create"
		// yields BASE_RESPONSE + "CREATE.SUCCESS".
		StringBuffer responseCode=new StringBuffer(GCConstants.BASE_RESPONSE);
		
		if (logger.isDebugEnabled())
			logger.debug("Inside executeFunctionality-------->");
		// Set to "FAIL" only by the outer catch blocks; transformation and provider failures
		// return early from inside the try and never touch this flag.
		String responsecode="SUCCESS";
	
		try{
			if (logger.isDebugEnabled())
				logger.debug("Initially API-------->");
			
			//Utility to work with Form Instances
			tcFormInstanceOperationsIntf fiIntf = (tcFormInstanceOperationsIntf) tcUtilityFactoryInternal.getUtilityBasedOnAssertion(dataBase, "Thor.API.Operations.tcFormInstanceOperationsIntf");
			
			//Utility to work with Form Definitions
			tcFormDefinitionOperationsIntf fdIntf = (tcFormDefinitionOperationsIntf) tcUtilityFactoryInternal.getUtilityBasedOnAssertion(dataBase, "Thor.API.Operations.tcFormDefinitionOperationsIntf");
			
			//Utility to read user information from OIM
			tcUserOperationsIntf usops = (tcUserOperationsIntf) tcUtilityFactoryInternal.getUtilityBasedOnAssertion(dataBase, "Thor.API.Operations.tcUserOperationsIntf");
			
			//get the ProcessFormDefinitionKey
			if (logger.isDebugEnabled())logger.debug("get the ProcessFormDefinitionKey-------->");
			// The same definition key serves both for the parent form's field list and, further
			// down, for finding the child form definitions attached to it.
			long formDefKey=fiIntf.getProcessFormDefinitionKey(procInstanceKey);
			
			// Filled by getChildDatasetInfo as child form name mapped to account data set name,
			// and consulted by every child operation to translate childTableName into the data set
			// name the model uses.
			Hashtable childDatasetInfo = new Hashtable();
			
			//Get a reference to the model operations
			if (logger.isDebugEnabled())
				logger.debug("Get the object for model-------->");
			GCOperationsIntf gcops = (GCOperationsIntf) tcUtilityFactoryInternal.getUtilityBasedOnAssertion(dataBase,"Thor.API.Operations.GCOperationsIntf");
			
			//get the model / GenericAdapter
			if (logger.isDebugEnabled())
				logger.debug("get the Model-------->");				
			// The adapter model supplies the account data definition, the provisioning attributes
			// used by the transformation and the format provider, the provider descriptors and the
			// parent form name.
			GenericAdapter genAdp = gcops.lookup(connectorName);
			
			if (logger.isDebugEnabled())
				logger.debug("getChildDatasetInfo-------->");
			getChildDatasetInfo(genAdp, childDatasetInfo);


			if (logger.isDebugEnabled())
				logger.debug("Going to create the OIM Record-------->");
			// Holds the account's parent fields keyed by form field label and, when present, its
			// child rows keyed by data set name; it is the "AccountData" side of the
			// transformation source.
			AccountRecord accountData = new AccountRecord(procInstanceKey, dataBase);
			Hashtable parentData = new Hashtable();
			
			if (logger.isDebugEnabled())
				logger.debug("getting form fields");

			// Field definitions are read for the exact form version this process instance uses, so
			// labels and column names match the stored instance data.
			tcResultSet formDefResults = fdIntf.getFormFields(formDefKey, fiIntf.getProcessFormVersion(procInstanceKey));
			if (logger.isDebugEnabled())
				logger.debug("getting form data");
			tcResultSet formInstResults = fiIntf.getProcessFormData(procInstanceKey);
			
			//Read data from ProcessForm
			for (int i = 0; i < formDefResults.getRowCount(); i++) { 
				// Each definition row yields a column name and a label; the value is fetched from
				// the instance data by column name and stored under the label, so parentData ends
				// up as label to value.
				formDefResults.goToRow(i);
				
				if (logger.isDebugEnabled())
					logger.debug("Number of fields in the Parent form-------->"+formDefResults.getRowCount());
				String formFieldLabel = formDefResults.getStringValue(formsColumnLabel);
				
				if (logger.isDebugEnabled())
					logger.debug("form Field label-------->"+formFieldLabel);
				
				if (logger.isDebugEnabled())
					logger.debug("form Field Column Name-------->"+formDefResults.getStringValue(formsColumnName));
				String formFieldValue = formInstResults.getStringValue(formDefResults.getStringValue(formsColumnName));
			     
				if (logger.isDebugEnabled())
				{
					String formFieldType = formDefResults.getStringValue(formsFieldType);
					
					if (formFieldType.equalsIgnoreCase("PasswordField"))
					{
						// password fields get no special handling
					}
				}

				// Hashtable accepts no null key or value, so a null label or value raises
				// NullPointerException here, which is reported through the generic catch at the
				// end.
				parentData.put(formFieldLabel, formFieldValue);
			}
			
			accountData.setParentData(parentData);
			// Collects the data set names, the values of childDatasetInfo, in the table's
			// iteration order, so the order of child data names follows hashing rather than the
			// model.
			ArrayList childDatasetNames = new ArrayList(); 
			Iterator itr = childDatasetInfo.keySet().iterator();
			while( itr.hasNext()) {
				childDatasetNames.add((String) childDatasetInfo.get((String) itr.next()));
			}
			for(int i=0;i<childDatasetNames.size();i++) {
				if (logger.isDebugEnabled())
					logger.debug("Number of ChildDatasets-------->"+childDatasetNames.size());
				if (logger.isDebugEnabled())
					logger.debug("Name of childDataSet "+i +" ----->"+childDatasetNames.get(i));
			}
			
			accountData.setChildDataNames(childDatasetNames);
			
			//Reading form definition fetch child form definition first then corresponding child data
			tcResultSet childResults = fiIntf.getChildFormDefinition(formDefKey, fiIntf.getProcessFormVersion(procInstanceKey));
			if (logger.isDebugEnabled())
				logger.debug("childResults.getRowCount()-->"+childResults.getRowCount());
			// Maps each account data set name to a list of rows, where every row is a label to
			// value Hashtable built the same way as the parent data.
			Hashtable allchildData = new Hashtable();
			
			//Read data from corresponding Process form's child data set.
			if(childResults.getRowCount()>0) {
				if (logger.isDebugEnabled())
					logger.debug("child data retrieval");
				for(int i=0;i<childResults.getRowCount();i++) {
					childResults.goToRow(i);
					
					if (logger.isDebugEnabled())
						logger.debug("child data retrieval starts");
					ArrayList singlechildformdata = new ArrayList();
					// Key and version identify which definition of this child form to read fields
					// from; the key also selects the child rows stored for this process instance.
					long childDefkey = childResults.getLongValue("Structure Utility.Child Tables.Child Key");
					int childFormVersion = childResults.getIntValue("Structure Utility.Child Tables.Child Version");
					String childFormName =  childResults.getStringValue("Structure Utility.Table Name");
					
					if (logger.isDebugEnabled())
						logger.debug("childDefkey-->"+childDefkey);
					
					if (logger.isDebugEnabled())
						logger.debug("procInstanceKey-->"+procInstanceKey);
					
					tcResultSet childprocessDataResults = fiIntf.getProcessFormChildData(childDefkey, procInstanceKey);
					tcResultSet childDefResults = fdIntf.getFormFields(childDefkey, childFormVersion);
					
					
					
					if (logger.isDebugEnabled())
						logger.debug("Number of child Forms---->"+childResults.getRowCount());
					
					
					if (logger.isDebugEnabled())
						logger.debug("Currently reading data of child form "+ i + " child Form Name----->"+childFormName);
					
					// Outer loop walks the stored child rows, inner loop walks the child form's
					// field definitions, giving one label to value map per row.
					for(int cp=0;cp<childprocessDataResults.getRowCount();cp++) {
						childprocessDataResults.goToRow(cp);
					
						Hashtable singleRowChildForm = new Hashtable();
						
						if (logger.isDebugEnabled())
							logger.debug("Number of rows in this child----->"+childprocessDataResults.getRowCount());
						
						if (logger.isDebugEnabled())
							logger.debug("Number of fields in the child form-------->"+childDefResults.getRowCount());
						
						for(int cd=0;cd<childDefResults.getRowCount();cd++) {
							childDefResults.goToRow(cd);
							
							if (logger.isDebugEnabled())
								logger.debug("Field "+cd+" of the child form");
							
							String formFieldLabel = childDefResults.getStringValue(formsColumnLabel);
							
							if (logger.isDebugEnabled())
								logger.debug("child form Field label-------->"+formFieldLabel);
							
							if (logger.isDebugEnabled())
								logger.debug("child form Field Column Name-------->"+childDefResults.getStringValue(formsColumnName));
							
							String formFieldValue = childprocessDataResults.getStringValue(childDefResults.getStringValue(formsColumnName));
							
							if (logger.isDebugEnabled())
							{
								String formFieldType = childDefResults.getStringValue(formsFieldType);
								
								if (formFieldType.equalsIgnoreCase("PasswordField"))
								{
								   // password fields get no special handling
								}
							}

							singleRowChildForm.put(formFieldLabel, formFieldValue);
						}
						singlechildformdata.add(singleRowChildForm);
					}
					if (logger.isDebugEnabled())
						logger.debug("putting data in hmap");
					
					// The data is keyed by the account data set name mapped from the form name; a
					// child form with no multivalued attribute has no data set name and is skipped.
					String childDatasetName = (String) childDatasetInfo.get(childFormName);
					if (childDatasetName != null)
						allchildData.put(childDatasetName,singlechildformdata);
				}			
			} //End of read data from corresponding Process form's child data set.
			
			// Child data is attached only when at least one child form mapped to a data set;
			// otherwise the record keeps whatever child data its constructor set.
			if(!allchildData.isEmpty()) {
				
				if (logger.isDebugEnabled())
					logger.debug("child data not empty");
				
				accountData.setChildData(allchildData);
			}
			
			//Create OIMOperation object for Provisioning Data
			OIMOperation oper = new OIMOperation();
			// Used only by updateFormField: first filled with provisioning field names mapped to
			// empty strings, later given values from the transformed data.
			Hashtable parentFields = new Hashtable();
			
			if (logger.isDebugEnabled())
				logger.debug("operation-->"+operation);
			
			//Update values inOIMOperation
			oper.setOperationName(operation);
			
			//create/revoke/disable/enable send the whole account data; field and child updates send only the modified data
			if(operation.equals("create") || operation.equals("revoke")||
			   operation.equals("disable")||
			   operation.equals("enable"))
				
				oper.setFieldsData(accountData.getParentData());
			
			else if (operation.equals("updateFormField"))												
			{
				// Finds the provisioning fields whose sources read the changed attributeName;
				// their values are filled in after the full transformation below.
				parentFields = getModifiedParentFields(attributeName, genAdp.getProvData());
			}
			else if (operation.equals("addChildRecord") || operation.equals("modifyChildRecord"))
			{
				//to select multivalued form of ChildFormName.
				String childDataSetName = (String) childDatasetInfo.get(childTableName);
				// childDatasetInfo has no entry for a child table that is not mapped to a
				// multivalued attribute, in which case the child name set here is null.
				oper.setChildName(childDataSetName);
				//get values of updated/added multivalued form record 
				Hashtable childData = getModifiedChildDataSet(String.valueOf(childKey), childTableName, fiIntf, fdIntf,formDefKey ,procInstanceKey);
				//Set the modified MultiValued form data 
				oper.setFieldsData(childData);
				
			}
else if(operation.equals("deleteChildRecord"))
			{
				// A deleted child row is no longer in the form, so its last values are read from
				// osi_child_old_value of the task instance row in osi (sch_key).
				tcDataSet taskData=new tcDataSet();
			
				// only a numeric task instance key goes into the query
				String schKey = taskInstanceKey == null ? null : String.valueOf(Long.parseLong(taskInstanceKey.trim()));
				// Parsing then re-printing the key means a non-numeric taskInstanceKey throws
				// NumberFormatException before the query runs, and that is reported through the
				// generic catch with its message.
				taskData.setQuery(dataBase, "select osi_child_old_value from osi where sch_key="+schKey);
				taskData.executeQuery();

				String deletedRowData=taskData.getString("osi_child_old_value");
				
				// The stored old value is a delimited column/value string; parseChildRecod turns
				// it into a label to value map like the other child operations produce.
				Hashtable childData =parseChildRecod(deletedRowData, childTableName, fdIntf);
				oper.setFieldsData(childData);
				String childDataSetName = (String) childDatasetInfo.get(childTableName);
				oper.setChildName(childDataSetName);
			}
			
			
			//Now, we have at hands a filled OIMRecord object ready to be processed.
			
			if (logger.isDebugEnabled())
				logger.debug("Create the assignment record");
			//Assignment record to be made 
			AssignmentTarget assignment = new ProvAssignmentTarget(userAssignment, groupAssignment, assignmentType, getUserDetails(usops, fdIntf, "", userAssignment, dataBase, procInstanceKey), setAssignmentdataGrp(groupAssignment, dataBase));
			// The assignment target built above carries user details looked up by user ID
			// (userAssignment) and group details looked up by group name (groupAssignment); either
			// lookup returns an empty table when its name is empty.
			if (logger.isDebugEnabled())
				logger.debug("Created the assignment record");
			
			
			if (logger.isDebugEnabled())
				logger.debug("Create the IT res record");
			//set the ITResourceData
			ITResourceRecord itrecord = new ITResourceRecord(procInstanceKey, dataBase);
			//to read parameters of itresource
			tcITResourceInstanceOperationsIntf itops = (tcITResourceInstanceOperationsIntf) tcUtilityFactoryInternal.getUtilityBasedOnAssertion(dataBase, "Thor.API.Operations.tcITResourceInstanceOperationsIntf");
			//Hashtable containing all parametter name and value of IT resources
			Hashtable itResParams = getITResourceParameters(itops,checkResourceObject(dataBase,connectorName));
			// The parameters come from the IT resource whose name checkResourceObject picked for
			// this connector, and they become the IT resource record's parent data for the
			// transformation.
			itrecord.setParentData(itResParams);
			if (logger.isDebugEnabled())
				logger.debug("Created the IT res record");
			
			if (logger.isDebugEnabled())
				logger.debug("Create the user record");
			
			OIMUserRecord userData = new OIMUserRecord(procInstanceKey, dataBase);
			// Passing an empty userID makes getUserDetails search by Users.Key, so these are the
			// details of the account owner rather than of the assigned user.
			Hashtable userDetails = getUserDetails(usops, fdIntf, usrKey, "", dataBase, procInstanceKey);
			userData.setParentData(userDetails);
			// Bundles the account, IT resource and user records as the source the transformation
			// engine reads attribute values from.
			TransformationSource txsource = new AdapterTransformationSource(accountData, itrecord, userData,usrKey,dataBase);
			
			if (logger.isDebugEnabled())
				logger.debug("Perform the transformation");
			
			// provData is the transformation of the whole account; transformedOperData and
			// operData are used only by child operations to transform the single changed row on
			// its own.
			OIMRecord provData = null;
			OIMRecord transformedOperData = null;
			AccountRecord operData = new AccountRecord(procInstanceKey, dataBase);
						
			// For child operations operData gets one data set, named after the changed child
			// table, holding exactly one row: the fields already placed in oper, so the engine
			// maps only that row.
			if (operation.equals("addChildRecord") ||operation.equals("deleteChildRecord") || operation.equals("modifyChildRecord"))
			{
			  String childDataSetName = (String) childDatasetInfo.get(childTableName);
			  ArrayList childDataNames = new ArrayList();
			  childDataNames.add(childDataSetName);
			  operData.setChildDataNames(childDataNames);
			   
			  Hashtable childList = new Hashtable();
			  ArrayList childAL = new ArrayList();
			  childAL.add((Hashtable)oper.getFieldsData());
			  childList.put(childDataSetName, childAL);
			  operData.setChildData(childList);
			}
			//transform modified child data first 
			if (operation.equals("addChildRecord") || operation.equals("deleteChildRecord") || operation.equals("modifyChildRecord"))
			{
			  TransformationSource txsourceOper = new AdapterTransformationSource(operData, itrecord, userData,usrKey,dataBase);	
			  try{
				   // Transforming the one-row record turns form labels into the provisioning field
				   // names before the row is handed to the format provider.
				   transformedOperData = TransformationEngine.transform(txsourceOper,"Provisioning", genAdp.getProvData());
				   
				   // Date fields of the changed row are reformatted to the connector's target
				   // format before the row is copied back into oper.
				   setDateFormat(transformedOperData, gcops, connectorName);
			  } 
			  catch (ParseException ex) {
				    logger.error(ex.getMessage());	
					
					responseCode.append(ex.getMessage());
					// Returns BASE_RESPONSE followed by the exception message, with no operation
					// name; date errors from setDateFormat arrive here as
					// "ADAPTER_DATE_PARSE_ERROR".
					return responseCode.toString(); //ERROR
			  }
			  catch (ProviderException pc){
			    	responseCode.append(pc.getMessage());
					return responseCode.toString(); // ERROR

			  }
			  String childDataSetName = (String) childDatasetInfo.get(childTableName);
			  // The transformed record must contain the same data set name with at least one row;
			  // a missing set or empty list throws and ends in the generic catch with that
			  // exception's message.
			  ArrayList tempAl= (ArrayList) transformedOperData.getChildDataSet(childDataSetName);					  
			  Hashtable tempHT = (Hashtable) tempAl.get(0);
			  oper.setFieldsData(tempHT);
			}

			try{
			// The full account is transformed for every operation because the format provider
			// always receives provData, even when only a field or a child row is being sent.
			provData = TransformationEngine.transform(txsource,"Provisioning", genAdp.getProvData());
			//Set date format provData.
			
			
			setDateFormat(provData, gcops, connectorName);
			
			//copy the account id from the account data when the transformed data lacks it
			Map provtrans=provData.getParentData();
			// When the transformation produced no account id field, the raw value from the process
			// form is copied in under the same name so providers can still address the account.
			if(!provtrans.containsKey(GCConstants.ACCOUNT_ID_FIELD)){
				String iDvalue=(String)accountData.getParentData().get(GCConstants.ACCOUNT_ID_FIELD);
				provtrans.put(GCConstants.ACCOUNT_ID_FIELD,iDvalue);
			}									
			}
			catch (ParseException ex) {
			    logger.error(ex.getMessage());	
				
				responseCode.append(ex.getMessage());
				return responseCode.toString(); //ERROR
			}
			catch (ProviderException pc){
		    	responseCode.append(pc.getMessage());
				return responseCode.toString(); // ERROR
			}
			
			if (logger.isDebugEnabled())
				logger.debug("Performed the transformation");
			
			//If the operation is Field updation get the modified value from modifies field and modified hashtabale
			if(operation.equalsIgnoreCase("updateFormField"))
			{
				// Each placeholder name collected earlier now gets its transformed value, so an
				// update sends only the provisioning fields whose sources read the changed
				// attribute.
				Map provParentData = provData.getParentData();
				
				Iterator parentFieldIterator = parentFields.keySet().iterator();
				while (parentFieldIterator.hasNext()) {
					String key = (String) parentFieldIterator.next();
					String value = (String) provParentData.get(key);
					parentFields.put(key, value);
				}
				oper.setFieldsData(parentFields);
			}
			
			//For child operations use the fields of the matching child data set from ProvisioningData
			ArrayList inputFormatprovider = genAdp.getProvData();
				// inputFormatprovider starts as all provisioning attributes; for child operations
				// it is replaced by the child fields of the multivalued attribute whose sources
				// read from the changed account data set.
				if (operation.equals("addChildRecord")|| operation.equals("deleteChildRecord") || operation.equals("modifyChildRecord"))
				{	
					if (logger.isDebugEnabled())
						logger.debug("PROV_OPERATION_ADDCHILDDATA operation get child arraylist");
				
					String accountChildDatasetName = (String) childDatasetInfo.get(childTableName);
					//compare targetChildDatasetName with AccountData ChildDataSets to find the corresponding ProvisioningData's ChilDataset
					boolean foundsourceChild = false;
					for(int i=0; i<inputFormatprovider.size();i++)
					{
						if (logger.isDebugEnabled())
							logger.debug("PROV_OPERATION_ADDCHILDDATA AttributeWithSource");
						AttributeWithSource ta = (AttributeWithSource) inputFormatprovider.get(i);
						if (ta.isMultiValued()) 
						{
							if (logger.isDebugEnabled())
								logger.debug("PROV_OPERATION_ADDCHILDDATA isMultiValued");
							// Holds the last source data set name examined; the check after the
							// field loop compares it again, so an attribute matches only if the
							// loop stopped on a matching source.
							String matchChildDatasetName = new String();
							ArrayList childdatafields = ta.getChildDataFields();
							if(childdatafields != null && childdatafields.size() > 0)
							{
							   for(int ch=0;ch<childdatafields.size();ch++)
							   {
								   AttributeWithSource cta = (AttributeWithSource)childdatafields.get(ch);
								   Transformation t = cta.getSource();
								   if(t != null)
								   {
									   HashMap h = t.getHmSourceAttributes();
									   Iterator sourceAttrIterator = h.keySet().iterator();
									   while (sourceAttrIterator.hasNext()) {
										   String key = (String) sourceAttrIterator.next();
										   SourceValue sv = (SourceValue) h.get(key);
										   if(sv != null)
										   {
											   matchChildDatasetName = sv.getSourceChDataSetName();
											   if (matchChildDatasetName.equalsIgnoreCase(accountChildDatasetName)) 
											   {
												   foundsourceChild = true;
												   break;
											   }
										   }
									   }
								   }
								   // Leaves the field loop as soon as a matching source is found,
								   // so matchChildDatasetName still holds the matching name when
								   // the check below runs.
								   if(foundsourceChild)
									   break;
							   }
							}
							
							// If no multivalued attribute matches, the loop ends without replacing
							// inputFormatprovider and the format provider receives the full
							// provisioning attribute list.
							if (matchChildDatasetName.equalsIgnoreCase(accountChildDatasetName)) 
							{ 
								if (logger.isDebugEnabled())
									logger.debug("PROV_OPERATION_ADDCHILDDATA Form name matched");
								
								inputFormatprovider = ta.getChildDataFields();
								
								break;
							}
						}
					}					
				}
		                       
			TargetOperation targetOp = null;
			
			try{
				// The provider instance is resolved by connector name and the adapter's format
				// descriptor; the format provider receives the full transformed record, the
				// operation with its fields, the assignment and the field definitions chosen
				// above.
				ProvisioningFormatProvider formatProvider = (ProvisioningFormatProvider) ProviderFacade.getInstance().getProvider(connectorName,genAdp.getProvFormat(),"ProvFormatProvider");
				
					targetOp = formatProvider.formatData(provData, oper, assignment, inputFormatprovider);
				
								
							
				if (logger.isDebugEnabled())
					logger.debug("formatProvider end-->");
			}
			catch (ProviderException pc){
				// Format failures yield BASE_RESPONSE + "ProvFormatProvider.<provider
				// name>.<message>", so the caller can tell which provider failed.
				responseCode.append("ProvFormatProvider");
				responseCode.append(".");
				responseCode.append(genAdp.getProvFormat().getName().trim());
				responseCode.append(".");
				responseCode.append(pc.getMessage());
				return responseCode.toString(); // ERROR
			}
			catch (Exception pc){
				responseCode.append("ProvFormatProvider");
				responseCode.append(".");
				responseCode.append(genAdp.getProvFormat().getName().trim());
				responseCode.append(".");
				// Other exceptions report the cause's message when there is one, which surfaces
				// the underlying error rather than the wrapping exception's text.
				responseCode.append(pc.getCause() != null ? pc.getCause().getMessage() : pc.getMessage());
				return responseCode.toString(); // ERROR
			}
				
			
			ProvisioningTransportProvider transport=null;
			String id=new String();
			try{
				
				transport=(ProvisioningTransportProvider) ProviderFacade.getInstance().getProvider(connectorName,genAdp.getProvTransport(),"ProvTransportProvider");
					// The transport returns an id for the target resource; only a create stores
					// it, the other operations discard it.
					id = transport.sendData(targetOp);	
				if (logger.isDebugEnabled())
					logger.debug("id-->"+id);
						
						
				if (logger.isDebugEnabled())
					logger.debug("transport end-->");
			}
			catch (ProviderException pc){
				// Transport failures follow the same "ProvTransportProvider.<provider
				// name>.<message>" layout as format failures.
				responseCode.append("ProvTransportProvider");
				responseCode.append(".");
				responseCode.append(genAdp.getProvTransport().getName().trim());
				responseCode.append(".");
				responseCode.append(pc.getMessage());
				return responseCode.toString(); // ERROR
			}
			catch (Exception pc){
				responseCode.append("ProvTransportProvider");
				responseCode.append(".");
				responseCode.append(genAdp.getProvTransport().getName().trim());
				responseCode.append(".");
				responseCode.append(pc.getCause() != null ? pc.getCause().getMessage() : pc.getMessage());
				return responseCode.toString(); // ERROR
			}
					

			if(operation.equals("create")){
			// Writes the returned id into the parent form's account id column; a failure here is
			// caught by the outer handlers and turns the result into a failure code even though
			// the data was already sent.
			insertIdtoProcessTable(id,genAdp.getFormName(),fiIntf,procInstanceKey);}

		} 
		catch (tcAPIException e) {
			// Each OIM API exception type maps to a fixed code appended to the response; the
			// message, which helpers set to their own ADAPTER_ code, is only logged.
			logger.error(e.getMessage());
			responsecode="FAIL";
			responseCode.append("ADAPTER_OIMAPIERROR");
		}
		catch (tcFormNotFoundException e) {
			logger.error(e.getMessage());
			responsecode="FAIL";
			responseCode.append("ADAPTER_FORMNOTFOUND");
		}
		catch (tcProcessNotFoundException e) {
			logger.error(e.getMessage());
			responsecode="FAIL";
			responseCode.append("ADAPTER_PROCESSNOTFOUND");
		} 
		catch (tcNotAtomicProcessException e) {
			logger.error(e.getMessage());
			responsecode="FAIL";
			responseCode.append("ADAPTER_ATOMICPROCESSNOTFOUND");
		} 
		 
		catch (tcVersionNotFoundException e) {
			// A tcVersionNotFoundException from getModifiedChildDataSet is rethrown there as
			// tcFormNotFoundException, so it is reported through the ADAPTER_FORMNOTFOUND handler
			// instead of this one.
			logger.error(e.getMessage());
			responsecode="FAIL";
			responseCode.append("ADAPTER_VERNOTFOUND");
		} 
		catch (tcColumnNotFoundException e) {
			logger.error(e.getMessage());
			responsecode="FAIL";
			responseCode.append("ADAPTER_COLMNOTFOUND");
		} 
		catch (tcVersionNotDefinedException e) {
			logger.error(e.getMessage());
			responsecode="FAIL";
			responseCode.append("ADAPTER_VERNOTDEFINED");
		} 
		catch (tcITResourceNotFoundException e) {
			
			logger.error(e.getMessage()); 
			responsecode="FAIL";
			responseCode.append("ADAPTER_ITRESNOTFOUND");
		}

		catch (tcDataSetException e) {
			
			logger.error(e.getMessage()); 
			responsecode="FAIL";
			responseCode.append("ADAPTER_DATABASE");
		}
		
		catch (Exception e) {
			
			logger.error(e.getMessage()); 
			responsecode="FAIL";
			// StringBuffer.append of a null String appends the text "null", so an exception
			// without a message produces BASE_RESPONSE + "null".
			responseCode.append(e.getMessage());
		}
		
		
		// Reached only when no early return happened; both branches return the same buffer, which
		// on failure already carries its error code.
		if(responsecode.equals("SUCCESS"))
		{
			responseCode.append(operation.toUpperCase());
			responseCode.append(".");
			responseCode.append("SUCCESS");
			return (responseCode.toString());
		}
		else
		   return (responseCode.toString());

	}
	
	/**
	 * Looks up the child form by table name, maps its column names to field labels for the active
	 * version, and decodes the deleted row's stored string with that map.
	 */
	private Hashtable parseChildRecod(String deletedRowData,String childTableName,tcFormDefinitionOperationsIntf fdIntf) throws tcAPIException, tcColumnNotFoundException, tcFormNotFoundException 

{
		HashMap labelmap=new HashMap();
		HashMap mhMap=new HashMap();
		// If findForms returns no form whose name equals childTableName exactly, key and version
		// stay 0 and getFormFields is asked for form 0, version 0.
		long childFormDefKey=0 ;
		int childFormVersion=0;
	try{				
		mhMap.put(formName,childTableName);             			
		tcResultSet form_set=fdIntf.findForms(mhMap);
		if(!form_set.isEmpty()){
			for(int i=0;i < form_set.getRowCount(); i++){
				form_set.goToRow(i);
				String formname=form_set.getStringValue(formName);
				// Exact, case-sensitive comparison picks the right definition when the search
				// returns more than one form.
				if(childTableName.equals(formname)){
					childFormDefKey=form_set.getLongValue(formkey);
					childFormVersion=form_set.getIntValue("Structure Utility.Active Version");
					break;
				}
			}			
		}
		
		tcResultSet childDefResults =fdIntf.getFormFields(childFormDefKey,childFormVersion);	
		if(!childDefResults.isEmpty()){	
			for(int i=0;i < childDefResults.getRowCount(); i++){
				childDefResults.goToRow(i);
				String columnname=childDefResults.getStringValue(formsColumnName);
				String label=childDefResults.getStringValue(formsColumnLabel);
				labelmap.put(columnname,label);
						
			}
		}		
	}
	catch (tcAPIException e) {
	
		// Rethrown with ADAPTER_ codes; only the tcAPIException keeps the original exception as
		// its cause.
		throw new tcAPIException("ADAPTER_OIMAPIERROR",e);
	
	} catch (tcColumnNotFoundException e) {
		
		throw new tcColumnNotFoundException("ADAPTER_COLMNOTFOUND");
	
	} catch (tcFormNotFoundException e) {
		
		throw new tcFormNotFoundException("ADAPTER_FORMNOTFOUND");
	
	}
	
	
	return parseData(deletedRowData,labelmap);
}

/**
 * Decodes "col||value|||col||value": it splits rows on the triple bar first, then each pair on the
 * double bar. For example "A||x|||B||" gives A to x and B to "", because split drops the trailing
 * empty value.
 */
private Hashtable parseData(String namevalues,HashMap labelmap){
	
	Pattern p=Pattern.compile("\\|\\|\\|");
	// The order matters: splitting on the double bar first would cut every triple bar into pieces
	// and misalign names and values.
	Pattern nameValueSeparator=Pattern.compile("\\|\\|");
	Hashtable fields=new Hashtable();
	String[] x=p.split(namevalues);
	for(int i=0;i<x.length;i++){
		String[] nv=nameValueSeparator.split(x[i]);
		if(nv.length>0){
			// Columns missing from the label map keep their raw column name as the key.
			String label=(String)labelmap.get(nv[0]);
			if(label==null)
				label=nv[0];
		if(nv.length<=1)
			fields.put(label,"");
		else
			fields.put(label,nv[1]);
		}
	}
	
	return fields;
}

	/**
	 * Registers every multivalued account attribute as form name to attribute name; if two
	 * attributes share a form name, the later one wins.
	 */
	private void getChildDatasetInfo(GenericAdapter genAdp, Hashtable childDatasetInfo)
	{
		ArrayList accountDataList = genAdp.getAccountData();
		for (int i = 0; i < accountDataList.size(); i++)
		{
			Attribute attr = (Attribute) accountDataList.get(i);
			if(attr.isMultiValued())
			   childDatasetInfo.put(attr.getFormName(), attr.getStrName());
		}
	}
	
	/**
	 * The connectorName argument is the IT resource name from checkResourceObject; it is used both
	 * as the definition name to list instances and as the instance name to match.
	 */
	private Hashtable getITResourceParameters(tcITResourceInstanceOperationsIntf imp, String connectorName)throws tcITResourceNotFoundException,tcAPIException,tcColumnNotFoundException {
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "GCAdapterLibrary/getITResourceParameters"));
		
		String iTResourceName = connectorName;
		String iTResourceDefName = connectorName;
		if (logger.isDebugEnabled())
			logger.debug("itresource def name :"+iTResourceDefName);

		if (logger.isDebugEnabled())
			logger.debug("itresource name : "+ iTResourceName);

		long itresourcekey =0;
		
		Hashtable itresparams = new Hashtable();
		
		try{
			HashMap hm = imp.getITResourceInstances(iTResourceDefName);
			if (logger.isDebugEnabled())
				logger.debug("The number of ITResource instances of the ITResource definition '"+iTResourceDefName+"' is-->"+hm.size());
			
			
			// The instance map holds key strings mapped to instance names; containsValue only
			// gates the search for the matching key.
			if (hm.containsValue(iTResourceName) ) {
				if (logger.isDebugEnabled())
					logger.debug("Our ITResourceInstance named '"+iTResourceName+"' FOUND!!");
				int j =0;
				Iterator itr = hm.keySet().iterator();
				while( itr.hasNext() ) {
				String key = (String) itr.next();
				if (logger.isDebugEnabled())
					logger.debug("GCAdapterLibrary/getITResourceParameters----key = "+key);
				String value=(String)hm.get(key);
				// If several instances share the name, the last one iterated sets the key; if none
				// matches, the key stays 0 and parameters are requested for instance 0.
				if(iTResourceName.equals(value)){
				itresourcekey= new Long(key).longValue();
				if (logger.isDebugEnabled())
					logger.debug("GCAdapterLibrary/getITResourceParameters: ----itresourcekey = "+itresourcekey);
				}
				
					j++;
				}
			}
			
			
			
			
			
			
				
				tcResultSet itres_Set = imp.getITResourceInstanceParameters(itresourcekey);
				
				if(!(itres_Set.isEmpty()))  {
					if (logger.isDebugEnabled())
						logger.debug("Our ITResource Instance is not Empty. It has parameters!!");
				
					//iterate over all the tcResultset and code to add the attributes to connector atributes
				
					if (logger.isDebugEnabled())
						logger.debug("Number of parameters in the ITResource Instance---->"+itres_Set.getRowCount());
				
					for(int i=0;i < itres_Set.getRowCount(); i++){
						itres_Set.goToRow(i);
					
						if (logger.isDebugEnabled())
							logger.debug("Reading row number ---->"+i);
					
						String msparamName=itres_Set.getStringValue(itresparamname);
						if (logger.isDebugEnabled())
							logger.debug("itresource parameter name :"+msparamName);
						
						String msparamValue=itres_Set.getStringValue(itresparamvalue);
						
						itresparams.put(msparamName,msparamValue);
					}
				}
			
		}  catch (tcITResourceNotFoundException e) {
			logger.error("Error while reading IT Resource parameter's values");
			logger.error(e.getMessage ());
			
			// All three failures are rethrown with fixed codes; the tcAPIException one also
			// reports ADAPTER_ITRESNOTFOUND, and a missing column becomes a tcAPIException.
			throw new tcITResourceNotFoundException("ADAPTER_ITRESNOTFOUND");
		
		} catch (tcAPIException e) {
		logger.error("Error while reading IT Resource parameter's values");
		logger.error(e.getMessage ());
		
		throw new tcAPIException("ADAPTER_ITRESNOTFOUND");
	
	} catch (tcColumnNotFoundException e) {
		logger.error("Error while reading IT Resource parameter's values");
		logger.error(e.getMessage ());
		
		throw new tcAPIException("ADAPTER_COLMNOTFOUND");
	
	} 
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "GCAdapterLibrary/getITResourceParameters"));
		
		return itresparams;

		

	}
	
	/**
	 * Finds one user by User ID when userID is non-empty, otherwise by Users.Key, and copies every
	 * column of the first matching row into a column name to value table.
	 */
	private Hashtable getUserDetails(tcUserOperationsIntf usops, tcFormDefinitionOperationsIntf fdIntf, String usrKey, String userID, tcDataProvider dataBase, long procInstanceKey) throws tcAPIException,tcColumnNotFoundException,tcDataSetException {
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "GCAdapterLibrary/getUserDetails"));
		
		Hashtable userDetails = new Hashtable();
		try{
			
			Hashtable h = new Hashtable();
			
			if(userID != null && userID.length()>0)
				h.put("Users.User ID",userID);
			else
			   h.put("Users.Key",usrKey);
			
				tcResultSet rest=usops.findUsers(h);
				if(!rest.isEmpty())
				{
					for(int i = 0; i<rest.getColumnNames().length; i++)
					{
						rest.goToRow(0);
						String columnName = rest.getColumnNames()[i];
						String columnValue = rest.getStringValue(columnName);
						userDetails.put(columnName, columnValue);
					}
				}
				// The password always comes from the user linked to the process instance, even
				// when the lookup above was for the assigned user by ID, and it is added even when
				// no user was found.
				userDetails.put("Users.Password", getPassword(dataBase, procInstanceKey));
			
		}
		catch (tcAPIException e) {
			throw new tcAPIException(("ADAPTER_OIMAPIERROR"));		
		} catch (tcColumnNotFoundException e) {
			throw new tcAPIException("ADAPTER_COLMNOTFOUND");
		
		}
		if (logger.isDebugEnabled())
		{
			// the password is kept out of the log
			Hashtable loggedDetails = new Hashtable(userDetails);
			loggedDetails.remove("Users.Password");
			logger.debug("User details Hashtable------->"+loggedDetails.toString());
		}
		
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "GCAdapterLibrary/getUserDetails"));
		
		return userDetails;
	}
	
	/**
	 * Returns the names of top-level provisioning attributes whose transformation reads
	 * attributeName, case-insensitively, from AccountData or XLUserData. For example, a
	 * "givenName" attribute sourced from AccountData field "First Name" gives {givenName: ""} when
	 * "First Name" changes.
	 */
	private Hashtable getModifiedParentFields(String attributeName, ArrayList provData)
	{
		Hashtable parentFields = new Hashtable();

		if (logger.isDebugEnabled())
			logger.debug("Number of fields in Provisioning dataset--->"+provData.size());
		for (int i = 0; i < provData.size(); i++)
		{
			
			if (logger.isDebugEnabled())
				logger.debug("field "+i+ " ofProvisioning dataset");
			
			AttributeWithSource attrSource = (AttributeWithSource) provData.get(i);		
			ArrayList checkChildList = attrSource.getChildDataFields();
			// Attributes with child data fields describe child data sets and are skipped, since a
			// form field update concerns only parent data.
			if (checkChildList == null || checkChildList.size() == 0)
			{
				Transformation transform = attrSource.getSource();
				if (transform != null)
				{
				    HashMap transformParams = transform.getHmSourceAttributes();
				    Iterator itr = transformParams.keySet().iterator();
				    
				    while (itr.hasNext()) {
						
				    	String key = (String) itr.next();
					    SourceValue sourceVal = (SourceValue) transformParams.get(key);
				    	String fieldName = sourceVal.getFieldName();
				    	
				    	if (fieldName.equalsIgnoreCase(attributeName) && (sourceVal.getSourceData().equalsIgnoreCase("AccountData") || sourceVal.getSourceData().equalsIgnoreCase("XLUserData"))) {
				    		
				    		if (logger.isDebugEnabled())
								logger.debug("Modified AccountData field : " + attributeName + " matches the source of provisioningData field :"+ attrSource.getStrName());
				    		parentFields.put(attrSource.getStrName(), "");
						}						    
				    }		
				}
			}
		}
		return parentFields;
	}
	
	/**
	 * Finds the child form by table name, case-insensitively, reads all its rows for the process,
	 * and returns label to value for the row whose <childTableName>_KEY column equals
	 * childPrimaryKey.
	 */
	private Hashtable getModifiedChildDataSet(String childPrimaryKey, String childTableName, tcFormInstanceOperationsIntf fiIntf, tcFormDefinitionOperationsIntf fdIntf, long formDefKey,long procInstanceKey) throws tcFormNotFoundException, tcVersionNotDefinedException, tcAPIException, tcProcessNotFoundException, tcColumnNotFoundException, tcNotAtomicProcessException, tcVersionNotFoundException{
		Hashtable singleRowChildForm = new Hashtable();
		try 
		{
			long childFormDefKey=0 ;
			int childFormVersion=0;
			tcResultSet childResults = fiIntf.getChildFormDefinition(formDefKey, fiIntf.getProcessFormVersion(procInstanceKey));
			// An unmatched table name leaves key and version at 0 for the reads below.
			if(!childResults.isEmpty())
			{
			  for(int i=0;i<childResults.getRowCount();i++) {
				childResults.goToRow(i);
				long childDefkey = childResults.getLongValue("Structure Utility.Child Tables.Child Key");
				int childDefFormVersion = childResults.getIntValue("Structure Utility.Child Tables.Child Version");
				String childFormName =  childResults.getStringValue("Structure Utility.Table Name");
				if(childTableName.equalsIgnoreCase(childFormName))
				{
					childFormDefKey=childDefkey;
					childFormVersion=childDefFormVersion;
					break;
				}
			}
			}
			
			
			tcResultSet childDefResults =fdIntf.getFormFields(childFormDefKey,childFormVersion);		
			tcResultSet childprocessDataResults=fiIntf.getProcessFormChildData(childFormDefKey, procInstanceKey);
			if(!childprocessDataResults.isEmpty()){
			
			for(int j=0;j<childprocessDataResults.getRowCount();j++){
				childprocessDataResults.goToRow(j);
				String childRowKey=childprocessDataResults.getStringValue(childTableName+"_KEY");
				// If no stored row has that key, the returned table stays empty and the child
				// operation sends no fields.
				if (childPrimaryKey.equalsIgnoreCase(childRowKey))
				{
					
					
					for(int cd=0;cd<childDefResults.getRowCount();cd++) {
						childDefResults.goToRow(cd);
						
						if (logger.isDebugEnabled())
							logger.debug("Field "+cd+" of the child form");
						
						String formFieldLabel = childDefResults.getStringValue(formsColumnLabel);
						
						if (logger.isDebugEnabled())
							logger.debug("child form Field label-------->"+formFieldLabel);
						
						if (logger.isDebugEnabled())
							logger.debug("child form Field Column Name-------->"+childDefResults.getStringValue(formsColumnName));
						
						String formFieldValue = childprocessDataResults.getStringValue(childDefResults.getStringValue(formsColumnName));
						
						if (logger.isDebugEnabled())
						{
							String formFieldType = childDefResults.getStringValue(formsFieldType);
							
							if (formFieldType.equalsIgnoreCase("PasswordField"))
							{
							   // password fields get no special handling
							}
						}
						singleRowChildForm.put(formFieldLabel, formFieldValue);
					}
				}
		}
			}
		} catch (tcFormNotFoundException e) {
			
			throw new tcFormNotFoundException("ADAPTER_FORMNOTFOUND");
		} catch (tcVersionNotDefinedException e) {
			
			throw new tcVersionNotDefinedException("ADAPTER_VERNOTDEFINED");
		} catch (tcAPIException e) {
			
			throw new tcAPIException("ADAPTER_OIMAPIERROR");
		} catch (tcProcessNotFoundException e) {
			
			throw new tcProcessNotFoundException("ADAPTER_PROCESSNOTFOUND");
		} catch (tcColumnNotFoundException e) {
			
			throw new tcColumnNotFoundException("ADAPTER_COLMNOTFOUND");
		} catch (tcNotAtomicProcessException e) {
			
			throw new tcNotAtomicProcessException("ADAPTER_ATOMICPROCESSNOTFOUND");			
		} catch(tcVersionNotFoundException e){
			
			// A version lookup failure is reported as tcFormNotFoundException with code
			// ADAPTER_VERNOTFOUND, so the caller's form-not-found handler receives it.
			throw new tcFormNotFoundException("ADAPTER_VERNOTFOUND");
		}
		
		return singleRowChildForm;
	}
	
	/**
	 * Finds a group by exact name and copies every column of the first row; a null or empty group
	 * name returns an empty table without querying.
	 */
	private Hashtable setAssignmentdataGrp(String groupAssignment,tcDataProvider dataBase)throws tcAPIException,tcColumnNotFoundException
	{
		Hashtable assignmenGrptData = new Hashtable();
		
		try{
			tcGroupOperationsIntf imp = (tcGroupOperationsIntf) tcUtilityFactoryInternal.getUtilityBasedOnAssertion(dataBase, "Thor.API.Operations.tcGroupOperationsIntf");
			
			if(!(groupAssignment == null || groupAssignment.length() == 0))
			{
				Hashtable h = new Hashtable();
				h.put("Groups.Group Name", groupAssignment);
				tcResultSet res = imp.findGroups(h);
				if(!res.isEmpty())
				{
					for(int j = 0; j<res.getColumnNames().length; j++){
						res.goToRow(0);
						
						String temp = res.getColumnNames()[j];
						
						String taskName = res.getStringValue(temp);
						
						assignmenGrptData.put(temp,taskName);
					}
				}
			}
			
		} catch (tcAPIException e) {
			
			throw new tcAPIException("ADAPTER_OIMAPIERROR");
		} catch (tcColumnNotFoundException e) {
			
			throw new tcAPIException("ADAPTER_COLMNOTFOUND");
		}
		
		 if (logger.isDebugEnabled())
			if (logger.isDebugEnabled())
				logger.debug("Assignment Data Group Hashtable------->"+assignmenGrptData.toString());
		
		return assignmenGrptData;
	}
	
	/**
	 * Stores the resource id returned by the transport provider in the account id column of the process form.
	 * 
	 * @param id resource id returned by the transport provider
	 * @param parentFormName name of the parent process form
	 * @param fiIntf form instance operations
	 * @param procInstanceKey process instance key
	 * @return "SUCCESS"
	 * 
	 */
	private String insertIdtoProcessTable(String id, String parentFormName, tcFormInstanceOperationsIntf fiIntf, long procInstanceKey) throws Exception{
		String result="SUCCESS";
					// The account id column is named after the parent form, for example form
					// "UD_X" gives column "UD_X_" followed by GCConstants.ACCOUNT_ID_FIELD.
					String idColumnname=parentFormName+"_"+GCConstants.ACCOUNT_ID_FIELD;
					Hashtable h = new Hashtable();
					h.put(idColumnname,id);
					fiIntf.setProcessFormData(procInstanceKey,h);
		return result;
	}
	
	
	/**
	 * Debug dump of every column of every row; getTotalRowCount is used so all rows are logged,
	 * and any failure is printed to standard error rather than thrown.
	 */
	private void printTcResultset(tcResultSet tc){
		try{
			String[] str=tc.getColumnNames();
			for (int j=0; j<tc.getTotalRowCount(); j++)
			{
				tc.goToRow(j);
				for(int jj=0;jj<str.length;jj++){				
					String temp = str[jj];
					String columnValue = tc.getStringValue(temp);

					if (logger.isDebugEnabled())
						logger.debug(temp+"-->"+columnValue);
				}
			}

			
					
						
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Debug dump of a record's parent fields, then of each named child data set row by row; data
	 * sets with no rows list are skipped.
	 */
	private void printOIMRecord(OIMRecord oimRec){
		if (logger.isDebugEnabled()) {
			
			if (logger.isDebugEnabled())
				logger.debug("printing OIM record");
		}
		Map parData = oimRec.getParentData();
		int m=0;
		Iterator e = parData.keySet().iterator();
		while(e.hasNext()){
			String key = (String)e.next();
			if (logger.isDebugEnabled()) {
				
				if (logger.isDebugEnabled())
				logger.debug("parent Target data field "+ m+"--->" +key);
			}
			m++;
			if (logger.isDebugEnabled())
				logger.debug("parent Target data field value--->"+(String)parData.get(key));
		}
		
		
		ArrayList childDatset = new ArrayList();
		if (logger.isDebugEnabled())
			logger.debug("getting child data set info");
		childDatset=(ArrayList)oimRec.getChildDataNames();
		if (logger.isDebugEnabled())
			logger.debug("got child data set info");
		if(childDatset!=null){
			if (logger.isDebugEnabled())
				logger.debug("got child data fields info");
			for(int j=0;j<childDatset.size();j++){
				if (logger.isDebugEnabled())
					logger.debug("Child Target data set--> " + childDatset.get(j));				
							
				ArrayList chDatas =(ArrayList)oimRec.getChildDataSet((String)childDatset.get(j));
				if(chDatas!=null){
					if (logger.isDebugEnabled())
						logger.debug("***********Get CHILD RECORD ***********");
					for(int i=0;i<chDatas.size();i++){
						
						if (logger.isDebugEnabled())
							logger.debug("***********CHILD RECORD STARTS***********");
						
						Hashtable childRecord=(Hashtable)chDatas.get(i);
						int g1 = 0;
						if (logger.isDebugEnabled())
							logger.debug("Child Target data set field value --->");						
						Iterator childKeyIterator = childRecord.keySet().iterator();
						while(childKeyIterator.hasNext()){
							String childRecordKey = (String)childKeyIterator.next();
							
							if (logger.isDebugEnabled())
							logger.debug(childRecordKey+"--->"+childRecord.get(childRecordKey));
						}
						
						if (logger.isDebugEnabled())
							logger.debug("***********CHILD RECORD ENDS***********");
					}
				}
			}
		}
	}
	
	/**
	 * Debug dump of the child data table built in executeFunctionality: data set name, then each
	 * row's label and value.
	 */
	private void printChildData(Hashtable allchildData)
	{
		int i=0; 
		Iterator itr = allchildData.keySet().iterator();
    	while(itr.hasNext()){
    		
    		if (logger.isDebugEnabled())
    			logger.debug("##############Reading child Form "+i+ " STARTS ################");
    		    	 
    	 String childDatasetName =(String)itr.next();
    	 if (logger.isDebugEnabled())
    		 logger.debug("Child Dataset Name------------->"+childDatasetName);
    	 
    	 ArrayList listofMaps=(ArrayList)allchildData.get(childDatasetName);
    	 for(int j=0;j<listofMaps.size();j++){
    		 if (logger.isDebugEnabled())
    			 logger.debug("##########Reading "+j+" row of child STARTS");
    		 Hashtable row=(Hashtable)listofMaps.get(j);
    			 Iterator it=row.keySet().iterator();
    			 while(it.hasNext()){
    				 String fieldlabel=(String)it.next();
    				 if (logger.isDebugEnabled())
    					 logger.debug("fieldlabel ------->"+fieldlabel);
    				 if (logger.isDebugEnabled())
    					 logger.debug("field value ------->"+(String)row.get(fieldlabel));
    			 }
    		     if (logger.isDebugEnabled())
    		    	 logger.debug("##########Reading "+j+" row of child ENDS");	 
    	}
    	 
    	 if (logger.isDebugEnabled())
    		 logger.debug("##############Reading child Form "+i+ " ENDS ################");
    	 i++;
    	}
	}
	
	/**
	 * Chooses the resource name whose IT resource parameters are read. It upper-cases the
	 * connector name and prefers an existing object "<NAME>_GTC", then an existing object named
	 * <NAME>, else "<NAME>_GTC". For example "myConn" checks MYCONN_GTC first, then MYCONN.
	 */
	private String checkResourceObject(tcDataProvider dataBase,String connectorName){
		
		connectorName=connectorName.toUpperCase();
        String tempStr=connectorName+"_GTC";
		
		try{
			tcObjectOperationsIntf objectIntf = (tcObjectOperationsIntf) tcUtilityFactoryInternal.getUtilityBasedOnAssertion(dataBase, "Thor.API.Operations.tcObjectOperationsIntf");
        	HashMap map = new HashMap();
        		map.put("Objects.Name", tempStr);
        		tcResultSet result = objectIntf.findObjects(map);
        		if(!result.isEmpty())
        			return tempStr;
               
        		Map connectorCriteria = new HashMap();
        		connectorCriteria.put("Objects.Name", connectorName);
        		tcResultSet connectorResult = objectIntf.findObjects(connectorCriteria);
        		if(!connectorResult.isEmpty())
            		return connectorName;
        		else 
        			return tempStr;
        	
		}catch(Exception ex){
			return tempStr;
		}
	
	}
	
	/**
	 * Reformats date fields in the transformed record, first in parent data and then in each child
	 * data set, from yyyy-MM-dd to the adapter's target format. Every failure is rethrown as
	 * ParseException "ADAPTER_DATE_PARSE_ERROR", which executeFunctionality appends to its
	 * response.
	 */
	private void setDateFormat(OIMRecord provData,GCOperationsIntf gcops,String connectorName) throws ParseException{
		
		if(logger.isDebugEnabled())
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "GCAdapterLibrary/setDateFormat"));
		
		
		
		try{
			GenericAdapter adapterDef = gcops.lookup(connectorName);
			
			GCUtilities gcUtilitiesObj = new GCUtilities();
			
			Map parentData=provData.getParentData();
		
			// Parent date fields come from the adapter's provisioning attributes with no child
			// name; child rows below use the same call with the data set name and true.
			ArrayList dateTypeFields = gcUtilitiesObj.getDateTypeFields(adapterDef.getProvData(), "", false);
	
			String sourceDateFormat = "yyyy-MM-dd"; 
	        
			String targetDateFormat = adapterDef.getTargetDateFormat();
	        
			gcUtilitiesObj.modifyDateFormat(dateTypeFields, parentData, sourceDateFormat, targetDateFormat);
	
			Collection childs = provData.getChildDataNames();
				
			if (childs != null && childs.size() > 0) {
				
				Iterator iter = childs.iterator();
								
				while (iter.hasNext()) {
				    
				String child = (String)iter.next();
					                
				List childrecords = provData.getChildDataSet(child);
					
				int size = 0;
					
				if (childrecords != null && childrecords.size() > 0) {
					
					size = childrecords.size();
					
					}
				// A null or empty child data set gives size 0, so no rows are visited for that
				// set.
				Map[] childMapArray = new Map[size];
				
				int x = 0;
				
					if (size > 0) {
											
						Iterator iterator = childrecords.iterator();														
						
						while (iterator.hasNext()) {
					    	// The record's own row maps are passed to modifyDateFormat, so
					    	// whatever it changes is in the data later given to the format
					    	// provider.
					    	childMapArray[x] = (Map)iterator.next();
							    
							ArrayList childDateTypeFields = gcUtilitiesObj.getDateTypeFields(adapterDef.getProvData(), child, true);
												                
							gcUtilitiesObj.modifyDateFormat(childDateTypeFields, childMapArray[x], sourceDateFormat, targetDateFormat);
																			    
							x++;
							}
					}
				}
			}
		}catch(tcAPIException e){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","GCAdapterLibrary/setDateFormat",e.getMessage()),e);
			// Non-parse failures carry an error offset of 1; a ParseException keeps its original
			// offset.
			throw new ParseException("ADAPTER_DATE_PARSE_ERROR", 1);
		}catch (ParseException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","GCAdapterLibrary/setDateFormat",e.getMessage()),e);
			throw new ParseException( "ADAPTER_DATE_PARSE_ERROR" , e.getErrorOffset());
		}catch(Exception e){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","GCAdapterLibrary/setDateFormat",e.getMessage()),e);
			throw new ParseException( "ADAPTER_DATE_PARSE_ERROR", 1);
		}
		
		if(logger.isDebugEnabled())
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "GCAdapterLibrary/setDateFormat"));
	}
	
	/**
	 * Reads usr_password for the user joined to the process instance through orc.usr_key;
	 * procInstanceKey is a long, so only a number enters the query text.
	 */
	private String getPassword(tcDataProvider dataBase,long procInstanceKey) throws tcDataSetException{
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "GCAdapterLibrary/getPassword"));
		
		try{
		tcDataSet moUSR = new tcDataSet();
		String msUsrPassword = null;
		StringBuffer msbQuery = new StringBuffer("select * from usr usr, orc orc where usr.usr_key = orc.usr_key and orc.orc_key = ");
		msbQuery.append(String.valueOf(procInstanceKey));
		moUSR.setQuery(dataBase, msbQuery.toString());
		moUSR.executeQuery();
		
		// Reads from the data set's current row after the query; a failure is rethrown as
		// ADAPTER_DATABASE, which executeFunctionality reports through its tcDataSetException
		// handler.
		msUsrPassword = moUSR.getString("usr_password");
		
		return msUsrPassword;
		}catch(tcDataSetException e){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "GCAdapterLibrary/getPassword",e.getMessage()), e);
			throw new tcDataSetException("ADAPTER_DATABASE");
		}
	}
}
