/*
 * Turns one data-object change into a list of AuditDelta records. Every processChange overload
 * routes to processDataObjXtraInfo, which looks up the owning GenericAuditor's registry for the
 * object's class and picks the insert, update or delete actions. Each action's statement is run
 * with parameters bound from the object's columns, and one delta is built per result row. The
 * first row of the first action whose includeDobChanges is true also carries the field-level old
 * and new values from processFieldChanges. The change-reason stack is only peeked, and the auditor
 * is the only state shared across calls.
 */
package com.selmedor.xl.audit.genericauditor;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditDelta;
import com.selmedor.xl.audit.engine.ChangeInformation;
import com.selmedor.xl.audit.engine.ChangeReason;
import com.selmedor.xl.audit.engine.IAuditChangeRecorder;
import com.selmedor.xl.audit.utils.AuditUtils;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.CallableStatementUtil;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.StatementUtil;
import com.selmedor.xl.dataobj.tcDataObj;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import oracle.iam.platform.context.ContextAware;
import oracle.iam.platform.context.ContextManager;

public class GenericAuditChangeRecorder implements IAuditChangeRecorder {

	private static Logger logger = Logger.getLogger("Xellerate.Auditor");
	
	/**
	 * Internal codes for the operation string, used only by the switch in processFieldChanges.
	 */
	private static final int INSERT_OPERATION = 0;
	private static final int UPDATE_OPERATION = 1;
	private static final int DELETE_OPERATION = 2;
	
	/**
	 * Owner that supplies the per-class action registries and the audit context data map;
	 * processDataObjXtraInfo dereferences it on every call.
	 */
	private GenericAuditor genericAuditor = null;

	/**
	 * Constructor for GenericAuditChangeRecorder
	 * @param auditor GenericAuditor to which this audit change recorder belongs 
	 */
	public GenericAuditChangeRecorder(GenericAuditor auditor) {
		genericAuditor = auditor;
	}

	/**
	 * The recorder keeps no collected state between calls, so there is nothing to flush here and
	 * null is returned instead of a list.
	 */
	@Override
	public List processChange(ChangeInformation change, Stack changeReasonStack) {
		// Empty maps mean no caller-supplied key values and no encrypted fields.
		return processDataObjXtraInfo(change, changeReasonStack, new HashMap(), new HashMap());
	}

	/**
	 * moreInfo values take precedence over data-object and result columns when resolving XML
	 * qualifiers and the auditee ID.
	 */
	public List processChange(ChangeInformation change, Stack changeReasonStack, HashMap moreInfo) {
		return processDataObjXtraInfo(change, changeReasonStack, moreInfo, new HashMap());
	}
	
	public List processChange(ChangeInformation change, Stack changeReasonStack, HashMap moreInfo, HashMap encryptedFields) {
		return processDataObjXtraInfo(change, changeReasonStack, moreInfo, encryptedFields);
	}

	@Override
	public List finishAuditDataCollection(boolean success, tcDataProvider database) {
		return null;
	}

	/**
	 * Process the changes to the tcDataObj and build an AuditDelta
	 * @param change ChangeInformation raised from the observable
	 * @param excludeList List of fields to exclude when building the AuditDelta
	 * @return AuditDelta containing the changes from the ChangeInformation object
	 */
	protected AuditDelta processFieldChanges(ChangeInformation change, List excludeList) {
		return processFieldChanges(change, excludeList, new HashMap());
	}
	
	/**
	 * Process the changes to the tcDataObj and build an AuditDelta
	 * @param change ChangeInformation raised from the observable
	 * @param excludeList List of fields to exclude when building the AuditDelta
	 * @param encryptedFields Map of DataObject fields which are encrypted
	 * @return AuditDelta containing the changes from the ChangeInformation object
	 */
	protected AuditDelta processFieldChanges(ChangeInformation change, List excludeList, HashMap encryptedFields) {

		// Returned as is, with no attributes, when the operation is not recognised.
		AuditDelta delta = new AuditDelta();
		
		tcDataObj dob = change.getDataobject();
		Set fieldNames = change.getChangedFields();
		
		// For tcUSG data objects, always include "USG_UPDATEBY" in the changed fields.
		String dobName = dob.getClass().toString();
		// Class.toString() yields "class " plus the qualified name, so any class whose name
		// contains tcUSG matches; the field is added to the set obtained from the change before
		// iteration.
		if (dobName.matches(".*tcUSG.*")) {
			fieldNames.add("USG_UPDATEBY");
		}
		
		// Trimmed and upper-cased so that, for example, " update" is treated as UPDATE.
		String operation = change.getOperation().trim().toUpperCase();
		int opt = INSERT_OPERATION;
		String oldvalue = null;
		String newvalue = null;
		
		// Make sure we have an encryption map to check
		if (encryptedFields == null) {
			encryptedFields = new HashMap();
		}

		if(operation.equals("INSERT")) {
			opt = INSERT_OPERATION;
		} else if(operation.equals("UPDATE")) {
			opt = UPDATE_OPERATION;
		} else if(operation.equals("DELETE")) {
			opt = DELETE_OPERATION;
		} else {
			logger.error("GenericAuditChangeRecorder::processFieldChanges.  Operations not a valid operation: " + operation);
			return delta;
		}
		
		boolean date = false;
		
		Iterator iter = fieldNames.iterator();
		while(iter.hasNext()) {
			String fieldname = (String)iter.next();
			date = false;
			// Fields whose type code is 4 or 12 are read as timestamps and formatted through
			// AuditUtils; all others are read as strings.
			if (dob.getDataType(fieldname) == 4 ||
					dob.getDataType(fieldname) == 12) {
				date = true;
			}
			// INSERT records only a new value, UPDATE records both new and current values, and
			// DELETE records only the current value, except that USG_UPDATEBY also keeps its new
			// value. For example, an update of a string field from "a" to "b" yields new "b" and
			// old "a".
			switch(opt) {
				case INSERT_OPERATION:
					oldvalue = null;
					if (date == true) {
						newvalue = AuditUtils.getFormattedTimestamp(dob.getTimestamp(fieldname));
					} else {
						newvalue = dob.getString(fieldname);
					}
					break;

				case UPDATE_OPERATION:
					if (date == true) {
						newvalue = AuditUtils.getFormattedTimestamp(dob.getTimestamp(fieldname));
						oldvalue = AuditUtils.getFormattedTimestamp(dob.getCurrentTimestamp(fieldname));
					} else {
						newvalue = dob.getString(fieldname);
						oldvalue = dob.getCurrentString(fieldname);
					}
					break;

				case DELETE_OPERATION:
					newvalue = null;
					if ("USG_UPDATEBY".equalsIgnoreCase(fieldname)) {
						newvalue = dob.getString(fieldname);
					}

					if (date == true) {
						oldvalue = AuditUtils.getFormattedTimestamp(dob.getCurrentTimestamp(fieldname));
					} else {
						oldvalue = dob.getCurrentString(fieldname);
					}
					break;

			}

			// Values are computed for every field, but excluded fields are never added. Encryption
			// code 0 sets encrypt, 1 sets pwd, and 2 sets both; any other code sets neither. The
			// map value is unboxed from Integer.
			if (!excludeList.contains(fieldname)) {
				boolean encrypt = false;
				boolean pwd = false;
				if (encryptedFields.containsKey(fieldname)) {
					int type = (Integer)encryptedFields.get(fieldname);
					switch (type) {
						case 0:
							encrypt = true;
							break;
						case 1:
							pwd = true;
							break;
						case 2:
							encrypt = true;
							pwd = true;
							break;
					}
				}
				
				delta.addAttribute(fieldname, newvalue, oldvalue, encrypt, pwd);
			}
		}
		return delta;
	}
	
	/**
	 * Runs the registered audit actions for the data object's operation and
	 * builds an AuditDelta for each row returned.
	 */
	protected List processDataObjXtraInfo(ChangeInformation change, Stack changeReasonStack, HashMap moreInfo, HashMap encryptedFields) {
		// Each registered action adds zero or more deltas, one per result row.
		List retval = new ArrayList();
		tcDataObj dob = change.getDataobject();
		String dobName = dob.getClass().getName();

		List actionList = null;
		List excludeList = null;
		DOBAuditActionRegistry registry = null;
		
		// Looked up by getName(), the qualified name without the "class " prefix that
		// processFieldChanges matches against.
		registry = genericAuditor.getRegistry(dobName);
		String operation = change.getOperation().trim().toUpperCase();
		excludeList = registry.getExcludeList();
		
		if(operation.equals("INSERT")) {
			actionList = registry.getInsertActions();
		} else if(operation.equals("UPDATE")) {
			actionList = registry.getUpdateActions();
		} else if(operation.equals("DELETE")) {
			actionList = registry.getDeleteActions();
		} else {
			logger.error("GenericAuditChangeRecorder::processDataObjXtraInfo.  Operations not a valid operation: " + operation);
			return retval;
		}
		
		// Ensures field-level changes appear in at most one delta across all actions and rows.
		boolean dobIncludedAlready = false;
		
		Iterator iter = actionList.iterator();
		while(iter.hasNext()) {
			
			DOBAuditAction action = (DOBAuditAction)iter.next();
			
			StatementUtil pstmt = null;
			String query = action.getStatement();
			
			/*
			 * build the statement
			 */
			if (!action.isPreparedStatement()) {
				// A non-prepared action names a stored procedure that is wrapped in call syntax
				// with one placeholder per parameter. For example, "PKG.PROC" with three
				// parameters gives "{ call PKG.PROC( ?,?,? ) }".
				StringBuffer buf = new StringBuffer();
				
				buf.append("{ call ");
				buf.append(query);
				buf.append("( ");
				for(int i=0; i<action.getParams().size(); ++i) {
					if(i > 0) {
						buf.append(',');
					}
					buf.append('?');
				}
				buf.append(" ) }");
			
				query = buf.toString();
				
				pstmt = new CallableStatementUtil();
			} else {
				// Prepared statements are used as written, after variable substitution.
				pstmt = new PreparedStatementUtil();
				query = doVariableSubstitution(query, action);
			}
				

			try {
				// Strip the "FROM DUAL" part for SQL Server
				int dualIndex = query.toUpperCase().indexOf("FROM DUAL");
				if(change.getDataobject().getDataBase().getDatabaseProductName().equals("Microsoft SQL Server") && dualIndex != -1) {
					query = query.substring(0, dualIndex);
				}
			} catch(Exception e) {
			}
			
			pstmt.setStatement(change.getDataobject().getDataBase(), query);
			
			/*
			 * now the parameters
			 */
			List params = action.getParams();
			int curParameter = 0;
			
			Iterator iterator = params.iterator();
			while(iterator.hasNext()) {
				DOBAuditAction.Parameter curParam = (DOBAuditAction.Parameter)iterator.next();
			
				// Each parameter is bound at its configured position from the data-object column
				// it names: code 4 through setLong and code 12 through setString. Other codes bind
				// nothing.
				if(curParam.getSqlType() == 4) {
					pstmt.setLong(curParam.getPosition(), change.getDataobject().getLong(curParam.getColumnName()));
				} else if(curParam.getSqlType() == 12) {
					pstmt.setString(curParam.getPosition(), change.getDataobject().getString(curParam.getColumnName()));
				}
				
				curParameter++;
			}
			
			/*
			 * output cursor
			 */
			if (!action.isPreparedStatement()) {
				((CallableStatementUtil)pstmt).setOutputCursor(1);
			}
			
			try {
				// A tcDataSetException or tcDataAccessException is logged and ends this action's
				// rows. Deltas already added for this action stay in the result, and the loop
				// moves on to the next action.
				pstmt.execute(1);

				tcDataSet ds =  pstmt.getDataSet();
				for(int i=0; i<ds.getRowCount(); ++i) {

					ds.goToRow(i);

					AuditDelta delta = null;
					
					
					// Only the first row that reaches this point with includeDobChanges set gets
					// the field changes. Every later row gets an empty delta.
					if(action.includeDobChanges() && !dobIncludedAlready) {
						delta = processFieldChanges(change, excludeList, encryptedFields);
						dobIncludedAlready = true;
					} else {
						delta = new AuditDelta();
					}
					
					if(registry.ignoreDobChanges()) {
						delta.setIgnoreDOBChanges(true);
					}

					delta.setXMLAction(action.getXmlAction());

					/*
					 * take the change reason from the top of the stack
					 */
					ChangeReason changeReason = new ChangeReason();
					// The stack is peeked, not popped, so the same reason applies to every delta.
					// An empty stack yields a default ChangeReason.
					if(!changeReasonStack.empty()) {
						changeReason = ((ChangeReason)changeReasonStack.peek());
					}
					delta.setChangeReason(changeReason.getChangeReason());
					delta.setChangeReasonKey(changeReason.getChangeReasonKey());

					Set foreignAttrDefnsSet = action.getForeignAttibuteDefinitions();
					List foreignAttributes = new ArrayList();


					Iterator foreignAttrDefnIterator = foreignAttrDefnsSet.iterator();
					while(foreignAttrDefnIterator.hasNext()) {
						AuditDelta.ForeignAttribute foreignAttribute = delta.new ForeignAttribute();
						DOBAuditAction.ForeignAttrDefn curForeignAttrDefn = (DOBAuditAction.ForeignAttrDefn)foreignAttrDefnIterator.next();

						foreignAttribute.setName(curForeignAttrDefn.getColumn());

						// Uses the same 4-or-12 timestamp rule as processFieldChanges, applied
						// here to the result column.
						int columnType = ds.getDataType(curForeignAttrDefn.getColumn());
						if (columnType == 4 ||
								columnType == 12) {
							foreignAttribute.setValue(AuditUtils.getFormattedTimestamp(ds.getTimestamp(curForeignAttrDefn.getColumn())));
						} else {
							foreignAttribute.setValue(ds.getString(curForeignAttrDefn.getColumn()));
						}
						foreignAttribute.setTrackChanges(curForeignAttrDefn.getTrackChanges());
						// The key value comes from the result column named by the key. If the
						// delta already holds a changed attribute of that name, which is possible
						// only when field changes were included, the foreign attribute is linked
						// to it and marked as implicitly tracked.
						if(curForeignAttrDefn.getKey() != null) {
							foreignAttribute.setKey(ds.getString(curForeignAttrDefn.getKey()));
							
							if(delta.containsAttribute(curForeignAttrDefn.getKey())) {
								foreignAttribute.setChangesTrackedImplicitly(true);
								delta.addForeignRelationship(curForeignAttrDefn.getKey(), foreignAttribute);
							}
						}

						foreignAttributes.add(foreignAttribute);
					}
					//  add application context attributes to foreign attributes
				    HashMap auditContextDataMap = genericAuditor.getAuditContextData();
				    Set keys = auditContextDataMap.keySet();
				    Iterator keyIter = keys.iterator();
				    while (keyIter.hasNext()) {
				    	String key = (String)keyIter.next();
				    	// get contexts from requested context list... will return null if not in list
						HashMap<String,ContextAware> requestContext = (HashMap)ContextManager.getValue(key);
						HashMap<String,String> params1 = null;
						if(requestContext != null) {
							params1 = new HashMap<String,String>();
							for (String name : requestContext.keySet()) {
								params1.put(name, (String)requestContext.get(name).getObjectValue());
							}
						}
				    	List value = (List)auditContextDataMap.get(key);
				    	Iterator iterAppsAttr = value.iterator();
					    while( iterAppsAttr.hasNext() ) {//the elements are appserver attributes...
					    	String strContextAuditAttribute = ((String)iterAppsAttr.next()).toUpperCase();
					    	String strContextAuditAttributeValue = "";
					    	// if it's in the list... put it on the list
					    	if( null != params1 && params1.containsKey(strContextAuditAttribute) ) {
					    		strContextAuditAttributeValue = params1.get(strContextAuditAttribute);
					    	}
							AuditDelta.ForeignAttribute foreignAttribute = delta.new ForeignAttribute();
							foreignAttribute.setName(strContextAuditAttribute);
							foreignAttribute.setValue(strContextAuditAttributeValue);
							foreignAttribute.setTrackChanges(true);
							foreignAttributes.add(foreignAttribute);
					    }
				    }

					delta.setForeignAttributes(foreignAttributes);

					// One XML node tag per configured position, in list order.
					List targetXMLNodePath = new ArrayList();
					List positions = action.getXmlposition();

					Iterator itr = positions.iterator();
					while(itr.hasNext()) {
						DOBAuditAction.XMLPosition xmlPos = (DOBAuditAction.XMLPosition)itr.next();

						AuditDelta.XMLNodeTag xmlNodeTag = delta.new XMLNodeTag();
						xmlNodeTag.setTagName(xmlPos.getElement());
						
						String key = xmlPos.getKey();
						String keyValue = null;

						// An empty or null key leaves the qualifier null. Otherwise moreInfo wins,
						// then a non-empty result column overrides the data-object column, and ""
						// is used if neither supplies a value.
						if((key != null) && (key.length() > 0)){
							// get from moreInfo
							if(moreInfo.containsKey(key)) {
								keyValue = (String)moreInfo.get(key);
							} else {
								// get from the dataobj
								if(dob.hasColumn(key)) {
									keyValue = dob.getString(key);
								}
								// get the value with a key matching the key from the result 
								if(ds.hasColumn(key)) {
									String dsKeyValue = ds.getString(key);
									if(dsKeyValue != null && dsKeyValue.length() > 0) {
										if(!dsKeyValue.equals(keyValue)) {
											keyValue = dsKeyValue;
										}
									}
								}
								if(keyValue == null) {
									keyValue = "";
								}
							}
							
						}
						xmlNodeTag.setQualifier(keyValue);
						targetXMLNodePath.add(xmlNodeTag);
					}

					delta.setTargetXMLNodePath(targetXMLNodePath);

					// The auditee ID comes from moreInfo if present, otherwise from the data
					// object or the result row, as isDobSource selects.
					DOBAuditAction.AuditRoot auditRoot = action.getAuditRoot();
					if(moreInfo.containsKey(auditRoot.getKey())) {
						delta.setAuditeeID((String)moreInfo.get(auditRoot.getKey()));
					} else {
						if(auditRoot.isDobSource()) {
							delta.setAuditeeID(dob.getString(auditRoot.getKey()));
						} else {
							delta.setAuditeeID(ds.getString(auditRoot.getKey()));
						}
					}

					retval.add(delta);
				}
			} catch (tcDataSetException e) {
				logger.error("Could not execute statement", e);
			} catch (tcDataAccessException e) {
				logger.error("Could not execute statement", e);
			}
		}
		
		// Also logged when the action list is empty or no action produced a row with included
		// changes.
		if(!dobIncludedAlready) {
			logger.info("GenericAuditChangeRecorder::processDataObjXtraInfo.  DOB changes not included in metadata.");
		}

		return retval;
	}
	
	/**
	 * Each map key is replaced literally by its value, in the HashMap's unspecified iteration
	 * order. The original query is returned when the map is null or empty.
	 */
	private String doVariableSubstitution(String query, DOBAuditAction action) {
		String retval = new String(query);
		
		HashMap substitutionMap = action.getVarSubstitution();
		
		if(substitutionMap == null || substitutionMap.size() == 0) 
			return query;
		
		
		Iterator iter = substitutionMap.keySet().iterator();
		while(iter.hasNext()) {
			String name = (String)iter.next();
			String value = (String)substitutionMap.get(name);
			
			retval = replaceAll(retval, name, value);
		}
				
		return retval;
	}
	
	/**
	 * Replace all instances of findThis with replaceWith in the given string
	 * @param message String to perform find and replace on
	 * @param findThis Text to find in message
	 * @param replaceWith Text the replaces findThis
	 * @return Modified string
	 */
	protected static String replaceAll(String message, String findThis, String replaceWith) {
		// Literal replacement with no regular-expression handling. After each replacement the
		// search restarts from the start of the whole string. For example, ("a:X:b", ":X", "1")
		// finds ":X" at index 1, builds "a" + "1" + ":b" = "a1:b", and then finds no further
		// match.
		String ret_val = message;
		int foundAt = ret_val.indexOf(findThis);
		int length = findThis.length();
		while (foundAt != -1) {
			String prefix = "";
			String suffix = "";
			if (foundAt > 0) {
				prefix = ret_val.substring(0, foundAt);
			}

			// The suffix stays empty when the match ends exactly at the end of the string.
			if (foundAt + length < ret_val.length()) {
				suffix = ret_val.substring(foundAt + length);
			}
			ret_val = prefix + replaceWith + suffix;
			foundAt = ret_val.indexOf(findThis);
		}

		return ret_val;
	}
	
}
