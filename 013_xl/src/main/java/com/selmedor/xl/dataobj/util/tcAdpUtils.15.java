package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Vector;

/**
 * Builds Java source text for generated adapter code. Most helpers return expressions or
 * statements as strings, and "*ERROR*" stands in for an expression that could not be built, so
 * callers must check for it before emitting code.
 */
public class tcAdpUtils
{
	
	private static Logger logger = Logger.getLogger("Xellerate.Adapters");
	private tcDataProvider ioDataProvider;

	private String isAdpType;
		private String isBody;

	//The Adapter Return variable has been used
	private boolean ibAdapterReturnUsed = false;
	
	
	/**
	 * Returns Java source that reads an OUT parameter from the stored-procedure callable stored
	 * under the task's method name in ihTaskRetVals. An example is
	 * "((tcAdpSP)ihTaskRetVals.get(\"m\")).getCallable().getInt(2)", where the getter name comes
	 * from getGetSetString.
	 */
	private String genStoredProcOutput(String paktaskNam, String psKey, boolean isObjectType)
			throws Exception
		{
	
			String psMethodName = this.getTaskInfo(paktaskNam, 4);
			String psVal = "((tcAdpSP)ihTaskRetVals.get(\"" + psMethodName + "\")).getCallable()";
			int paramType = tcAdpSP.getOutParamType(this.ioDataProvider, psKey);
			int parmeterPosition = tcAdpSP.getOutParamPosition(this.ioDataProvider, paktaskNam, psKey);
			String outParamDataType = tcAdpSP.getOutParamDataType(this.ioDataProvider, psKey);
			String getSetString = this.getGetSetString(outParamDataType, paramType, "get");
			
			//build the string to retrieve the parameter
			String outputValStr  = psVal  +"." + getSetString + "(" + parmeterPosition + ")";
	
			//create the return string
			String psRetStr;
			// A primitive result is boxed only when the caller needs an Object. Non-primitive
			// types are returned unchanged in both cases.
			if(isObjectType)
			{
				//if the output needs to be a java Object, and the native data type is a primitive,
				//wrap the primitive in the appropriate java object
				if(this.isPrimativeType(outParamDataType))
				{
					psRetStr = this.createObjValFromPrimVar(outputValStr ,outParamDataType);
				}
				else
				{
					psRetStr = outputValStr ;
				}
			}
			else
			{
				psRetStr = outputValStr ;
			}
	
			return psRetStr;
	
		}
	
		private boolean mapStoredProcOutputs(String paktaskNam, String psVarPrefix, Vector poRejectedAdoe)
		{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/mapStoredProcOutputs"));
			// An unknown Map To clears pbRet but does not stop the loop, so the remaining outputs
			// are still emitted. Any exception discards that and returns false.
			boolean pbRet = true;
			try
			{
				String psBuffer = psVarPrefix;
				tcDataSet moAdpStParms = new tcDataSet();
				// paktaskNam is concatenated straight into the SQL, so it must be a numeric key
				// string. Rows are ordered by atp_sequence, and the generated statements follow
				// that order.
				String QUERY_STRING_1 = new StringBuffer()
					.append("select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key ")
					.append("where adt_key = ")
					.append(paktaskNam)
					.append(" ")
					.append("and atp_in_out_flag = '")
					.append("Output")
					.append("'")
					.append(" order by atp_sequence").toString();
				moAdpStParms.setQuery(ioDataProvider, QUERY_STRING_1);
				moAdpStParms.executeQuery();
	
				String tbl = null;
				int col = 0;
				for (int lnRow = 0; lnRow < moAdpStParms.getRowCount(); lnRow++)
				{
					moAdpStParms.goToRow(lnRow);
					String admaSna = moAdpStParms.getString("adm_key");
	
					// skip parameters without a mapping
					if(null == admaSna || admaSna.equals(""))
					{
						continue;
					}
	
					String atpType = moAdpStParms.getString("atp_type").trim();
	
					String psKey = moAdpStParms.getString("atp_key");
					String atpInOutFlag = moAdpStParms.getString("atp_in_out_flag").trim();
					int atpSqlType = moAdpStParms.getInt("atp_sql_type");
					String admMapTo = moAdpStParms.getString("adm_map_to").trim();
					String admMapQualifier = moAdpStParms.getString("adm_map_qualifier").trim();
					String admMapValue = moAdpStParms.getString("adm_map_value").trim();
					String admAdtKey = moAdpStParms.getString("adm_adt_key");
					String admAdoeKey = moAdpStParms.getString("adm_adv_key");
					String psMethodName = this.getTaskInfo(paktaskNam, 4);
					if(admMapTo.equals("Adapter Variables")) 
					{ 
						if(admMapQualifier.equals("Return variable")) 
						{ 
							String retStr = genStoredProcOutput(paktaskNam, psKey, true); 
							this.ibAdapterReturnUsed = true; 
							// A type of "P" emits setAdpRetVal with a single argument. Every other
							// type, including null-free values other than "P", gets the extra
							// "Stored Proc Output" label. isAdpType must be set before this runs,
							// or equals throws and the catch returns false.
							if (!this.isAdpType.equals("P")) 
							{
								this.isBody = this.isBody + psBuffer + "setAdpRetVal(" + retStr +", \"Stored Proc Output\");"; 
							}
							else if(this.isAdpType.equals("P")) 
							{ 
								this.isBody = this.isBody + psBuffer + "setAdpRetVal(" + retStr + ");"; 
							} 
						} 
					} 
					else 
					{ 
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapStoredProcOutputs", "Unknown Map To for return parameter: " + admMapTo)); 
						pbRet = false; 
					} 
		
					// The blank lines are appended for every mapped output row, including rows
					// whose Map To is unknown or whose qualifier is not "Return variable".
					this.isBody = this.isBody+ "\n\n";
		
				} 
	
	
			}
			catch(Exception ex) 
			{ 
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapStoredProcOutputs", ex.getMessage()), ex); 
				return false; 
			} 
		
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/mapStoredProcOutputs")); 
			return pbRet; 
		
		}
		//return true if psVarValue is a valid, non empty itresource attribute
		private boolean isITResourceAttribute(String psVarValue)
		{
			// This only tests for null or empty. Any non-empty text counts as an attribute.
			if( psVarValue == null || psVarValue.equals(""))
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		
		private String getAttribName(String psVar)
		{
			
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getAttribName"));
			try
			{
				tcDataSet moRst = new tcDataSet();
				// psVar is concatenated into the SQL, so it must be a numeric spd key. Any failure
				// returns "", which then becomes an empty attribute name in the generated call.
				String QUERY_STRING = "select spd_field_name from spd where spd_key = " + psVar;
				moRst.setQuery(getDataBase(), QUERY_STRING);
				moRst.executeQuery();
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getAttribName"));
				return moRst.getString("spd_field_name");
	
			}
			catch(Exception e)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getAttribName", e.getMessage()), e);
				return "";
			}
		}
		private String mapRunTime(String sinkType, String psClass, String psMethodName, String var, String psTable, String xlObjectField, String psPrefix, String psParms, String psType, Vector poRejectedAdoe)
		{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/mapRunTime"));
	
			if(isPrimativeType(sinkType))
			{
				return getPrimValFromObjVal(var, toObjectType(sinkType));
			}
			else if(isJavaObjectType(sinkType))
			{
				return castObject(var, toObjectType(sinkType));
			}
			else if(isStringType(sinkType))
			{
				String psVar = var + ".toString()";
				return psVar;
			}
			else
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapRunTime", "Unrecognized data type: " + sinkType));
				return "*ERROR*";
			}
		}
	
		private String mapAdapterTask(String sinkType, String psClass, String psMethodName, String psTable, String taskKey,
			 String psPrefix, String admAdtKey, String admMapValue, String psType, Vector poRejectedAdoe) throws Exception
		{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/mapAdapterTask"));
	
			String psVar;
			String psAdptName;
	
			// "0" is treated the same as no selection, because a key of 0 means no adapter task
			// was chosen.
			if(taskKey == null || taskKey.equals("") || taskKey.equals("0"))
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapAdapterTask", psType + ". An adapter task was not selected."));
				return "*ERROR*";
			}
			else
			{
				// Get the name of the reference task
				psAdptName = getTaskInfo(taskKey, 1);
				psMethodName = getTaskInfo(taskKey, 4);
				String psAdapterType = getTaskInfo(taskKey, 2);
				psAdapterType = psAdapterType.trim();
				logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterTask", "Task method Name", psMethodName));
				logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterTask", "ADT KEY for Task", taskKey));
				logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterTask", "validTasks", ""));
				for(int i = 0; i < poRejectedAdoe.size(); ++i)
				{
					logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterTask", "Task:",
							getTaskInfo((String)poRejectedAdoe.elementAt(i), 1)));
				}
				// A task that is missing from poRejectedAdoe is only logged. Code generation still
				// continues and returns an expression for it.
				if(!poRejectedAdoe.contains(taskKey))
				{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapAdapterTask", psType + ": Task \"" + psAdptName +
							"\" is unreachable or may not be populated"));
				}
	
				// Stored-procedure outputs are read through genStoredProcOutput. In that call,
				// admAdtKey is used as the output parameter key, not the task key.
				if(psAdapterType.equals("PROC_DEFINITION"))
				{
					if(psTable.equals("SP_OUT_PARAM"))
					{
						int psRetVal = 0;
						boolean isObjectType;
						if(this.isPrimativeType(sinkType))
						{
							isObjectType = false;
						}
						else
						{
							isObjectType = true;
						}
						psVar = genStoredProcOutput(taskKey, admAdtKey, isObjectType);
						return psVar;
	
					}
				}
	
				// From here psMethodName holds the lookup expression rather than the bare method
				// name.
				psMethodName = "ihTaskRetVals.get(\"" + psMethodName + "\")";
	
				//get the return type
				String psReturnType = getTaskInfo(taskKey, 5);
	
				// A void task has no value to map, so the mapping fails.
				if(psReturnType.equals("void"))
				{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapAdapterTask", psType + ". Task \"" + psAdptName + "\" does not return a value."));
					return "*ERROR*";
				}
				
				logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterTask", "Adapter Task Return Type", psReturnType));
				if(isPrimativeType(sinkType))
				{
					return getPrimValFromObjVal(psMethodName, psReturnType);
				}
				else if(isJavaObjectType(sinkType))
				{
					return castObject(psMethodName, psReturnType);
				}
				else if(isStringType(sinkType))
				{
					String psVal = psMethodName + ".toString()";
					return psVal;
				}
	
				// not a primitive, string or a java Object
				// For now, we'll assume it's a custom object, so we cast it to the correct type
				appendImportList(psReturnType);
				return castObject(psMethodName, psReturnType);
	
			}
		}
	
		private String mapAdapterReferences(String sinkType, String psClass, String psQualifier, String psTable, String refKey, String psPrefix,
			String admAdtKey, String admMapValue, String psType, Vector poRejectedAdoe)
		{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/mapAdapterReferences"));
			String psVar;
	
			// The qualifier match ignores case. The generated accessor depends on the adapter
			// type: "P" uses the fields or getRuleGeneratorName, and all others use getters. An
			// unknown qualifier returns null, not "*ERROR*".
			if(psQualifier.equalsIgnoreCase("Database Reference"))
			{
				if(this.isAdpType.equals("P"))
				{
					psVar = "ioDataBase";
				}
				else
				{
					psVar = "getDataBase()";
				}
			}
			else if(psQualifier.equalsIgnoreCase("Data Object Reference"))
			{
				if(this.isAdpType.equals("P"))
				{
					psVar = "ioDataObject";
				}
				else
				{
					psVar = "getDataObject()";
				}
			}
			else if(psQualifier.equalsIgnoreCase("Event Handler Name"))
			{
				if(this.isAdpType.equals("P"))
				{
					psVar = "getRuleGeneratorName()";
				}
				else
				{
					psVar = "getEventName()";
				}
			}
			else
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapAdapterReferences",
						"Unrecognized qualifier for Adapter Reference: " + psQualifier));
				return null;
			}
	
			return psVar;
		}
	
		private String mapAdapterVariable(String sinkType, String psClass, String xlObjectField, String psTable, String psPrefix, String lkvSdKey,
			String admAdtKey, String admMapValue, String psType, Vector poRejectedAdoe)
		{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/mapAdapterVariable"));
			String psVar;
			String psVarValue = lkvSdKey;
			// "0", "" and null all mean no variable was selected.
			if(psVarValue == null || psVarValue.equals("0") || psVarValue.equals(""))
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapAdapterVariable", psType + ": No variable has been selected"));
				return "*ERROR*";
			}
			String varType = getVarInfo(psVarValue, 2, psType);
			psVar = getVarInfo(psVarValue, 1, psType);
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterVariable", "Adapter Variable type", varType));
			
			if(isPrimativeType(sinkType))
			{
				//psVar is either a natively defined primitive, or some kind of instantiated object
				//of a "primitive" wrapper class(Integer, String etc.)
				logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterVariable", "Primative SinkType", sinkType));
				if(isPrimativeType(varType))
				{
					//primitive variables are returned as is
					return psVar;
				}
				else if(isJavaObjectType(varType))
				{
					//unwrap  an object and return the corresponding primitive type
					return getPrimValFromObjVariable(psVar, varType);
				}
				else if(isStringType(varType))
				{
					// A String variable reaches a primitive sink unchanged, with no conversion
					// emitted.
					return psVar;
				}
				else
				{
					    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapAdapterVariable", "Could not map variable " + psVar));
						return "*ERROR*";
				}
			}
			else if(isJavaObjectType(sinkType))
			{
				 logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterVariable", "Object SinkType", sinkType)); 
				 // When a map value is present, it is an spd key, and the Object sink receives the
				 // IT resource attribute looked up by field name. This check runs before any
				 // varType handling.
				 if(isITResourceAttribute(admMapValue) ) 
				{ 
					logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterVariable", "String sink type", "var type is IT Resource Attribute"));
					String sAttribName = getAttribName(admMapValue); 
					psVar = "getITAttrVal(" + psVar + ", \"" + sAttribName + "\")"; 
	
					 return psVar; 
				} 
				
				if(this.isPrimativeType(varType))
				{
					//if the variable is a primitive type, it needs to be wrapped in the appropriate 
					//object so it can be assigned to the Object type sink
					return createObjValFromPrimVar(psVar, varType);
				}
				else if(isJavaObjectType(varType))
				{
					return psVar;
				}
				else if(isStringType(varType))
				{
					psVar = psVar + ".toString()";
					return psVar;
				}
				else
				{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapAdapterVariable", "Could not map variable " + psVar));
					return "*ERROR*";
				}
			}
			else if(sinkType.equals("com.selmedor.xl.dataobj.util.tcITResource"))
			{
				psVar = "getITResource(" + psVar + ")";
				return psVar;
			}
			else if(isStringType(sinkType))
			{
				logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterVariable", "String sink type", sinkType));
				String psVal;
				if(this.isJavaObjectType(varType))
				{
					logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterVariable", "String sink type", "var type isObject"));
					psVal = psVar + ".toString()";
					return psVal;
				}
				logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterVariable", "String sink type", "var type isStringType"));
				
				return psVar;
			}
			
			else
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapAdapterVariable", "Unrecognized data type: " + sinkType));
				return "*ERROR*";
			}
	
		}
	
		// Concatenates the hex representation of each byte
		public static String convertByteArray(byte[] abValue)
		{
			// An empty array returns "". A null array throws NullPointerException on the length
			// read.
			String ret = "";
			for(int i = 0; i < abValue.length; ++i)
			{
				// Integer.toHexString takes an int, so a negative byte is sign-extended and yields
				// eight characters, e.g. (byte)-1 gives "ffffffff". A small byte gets no leading
				// zero, e.g. 10 gives "a". The output is therefore not fixed-width and cannot be
				// split back into bytes.
				ret = ret + Integer.toHexString(abValue[i]);
			}
			return ret;
	
		}
		
		
		private boolean isValidClass(String rule, String psClassName)
		{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/isValidClass"));
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/isValidClass", "checking psClassName", psClassName));
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/isValidClass", "task", rule));
			try
			{
				// The class is loaded only to test that it exists. Class.forName also initializes
				// the class, so its static initializers run. Errors other than
				// ClassNotFoundException propagate to the caller.
				Class test = Class.forName(psClassName);
			}
			catch(ClassNotFoundException e)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/isValidClass", e.getMessage()), e);
				return false;
			}
	
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/isValidClass"));
			return true;
		}
	
		// Handles initialization of input parms that are arrays
		private String getArrayDecl(String paktaskNam)
		{
	
	
			StringBuffer modificationHistory = new StringBuffer();
			try
			{
				tcDataSet moAdpParms = new tcDataSet();
				String query = new StringBuffer()
					.append("select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key ")
					.append("where atp.adt_key = ")
					.append(paktaskNam)
					.append(" ")
					.append("and atp_in_out_flag = '")
					.append("Input")
					.append("'")
					.append(" ")
					.append("and atp_parent_key is null ")
					.append("order by atp_sequence")
					.toString();
	
				moAdpParms.setQuery(this.getDataBase(), query);
				moAdpParms.executeQuery();
	
				for(int lnRow = 0; lnRow < moAdpParms.getRowCount(); ++lnRow)
				{
					moAdpParms.goToRow(lnRow);
	
					String psPrtIdx = moAdpParms.getString("atp_key").trim();
					String psParmType = moAdpParms.getString("atp_type").trim();
					if(isArrayType(psParmType))
					{
						// Get the element count of the array (no. of columns)
	
						tcDataSet moArrayColumns = new tcDataSet();
						String QUERY_STRING_1 = new StringBuffer()
							.append("select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key ")
							.append("where atp.atp_parent_key = ")
							.append(psPrtIdx)
							.append(" ")
							.append("and atp_in_out_flag = '")
							.append("Input")
							.append("'")
							.append(" order by atp_sequence").toString();
						moArrayColumns.setQuery(this.getDataBase(), QUERY_STRING_1);
						moArrayColumns.executeQuery();
						int lnCols = moArrayColumns.getRowCount();
	
						// get the inner column (one-dim) datatype
						String psColDataType = psParmType.substring(0, psParmType.indexOf("[]"));
	
						modificationHistory.append(psParmType)
							.append(" ")
							.append("a")
							.append(psPrtIdx)
							.append(" = new ")
							.append(psColDataType)
							.append("[")
							.append(lnCols)
							.append("] ;\n");
						for(int lnCol = 0; lnCol < lnCols; ++lnCol)
						{
							moArrayColumns.goToRow(lnCol);
							modificationHistory.append("a")
								.append(psPrtIdx)
								.append(" [")
								.append(lnCol)
								.append("] = ")
								.append(moArrayColumns.getString("adm_map_value"))
								.append(" ;\n");
						}
	
					}
				}
	
			}
			catch(Exception e)
			{
				// Any failure drops the whole declaration text and returns "", including arrays
				// that were already built.
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getJavaParms", e.getMessage()), e);
				return "";
			}
	
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getJavaParms"));
			return modificationHistory.toString();
		}	
	
	



}
