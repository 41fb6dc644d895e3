package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Vector;

/**
 * Builds Java source text for adapter code; every method here returns code as a string rather than
 * running it, and "*ERROR*" is the marker for a statement that could not be produced.
 */
public class tcAdpUtils {
	private static Logger logger = Logger.getLogger("Xellerate.Adapters");

	private String isAdapterName;
	private String isAdpType;

	private String isTab3;
	private String isTab5;
	private String isTab6;
	private String isTab7;

	
	/**
	 * Turns one parameter mapping into a Java expression for the generated code. The mapType
	 * decides which of value1..value4 is read; an empty mapType gives an empty statement, and an
	 * unknown one gives "*ERROR*". The message and imports arguments are not read here.
	 */
	private String mapRemoteParameters(String javaType, String mapType,
			String value1, String value2, String value3, String value4,
			String message, String lineNo, Vector imports) {
		
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/mapRemoteParameters"));	

		String javaStmt = "";
		String varName = "";

		// At runtime the value arrives as an object named by value2, so it is unboxed, cast or
		// turned to a String to fit javaType.
		if (mapType.equals("Resolve at runtime")) {
			logger.debug(LoggerMessages.getMessage("DataInfoDebug",
					"tcAdpUtils/mapRemoteParameters",
					"This is a RESOLVE AT RUNTIME variable"));

			
			if (isPrimativeType(javaType)) {
				javaStmt = getPrimValFromObjVal(value2, toObjectType(javaType));
			} else if (isJavaObjectType(javaType))
				javaStmt = castObject(value2, toObjectType(javaType));
			else if (isStringType(javaType))
				javaStmt = value2 + ".toString()";
			else {
				logger
						.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcAdpUtils/mapRemoteParameters",
								"mapIt:: Unrecognized data type: " + javaType));
				
				// Unrecognized types still return normally, so callers must look for the "*ERROR*"
				// marker rather than an exception.
				javaStmt = "*ERROR*";
			}
		} else if (mapType.equals("Adapter Task")) {
			// "0" in value3 means no task was picked; the adapter task key is otherwise
			// concatenated straight into the SQL below.
			if (value3.equals("0")) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcAdpUtils/mapRemoteParameters",
										lineNo
												+ ". An adapter task was not selected."));
				return "*ERROR*";
			}

			// Only the java name from these lookups is kept; the other two results are discarded.
			getTaskInfo(value3, 1);
			String javaName = getTaskInfo(value3, 4);
			getTaskInfo(value3, 2).trim();
			String taskType = "";

			// On a query failure taskType stays empty, so the else branch below reports the task
			// type as unsupported and returns "*ERROR*".
			try {
				tcDataSet dsAtpType = new tcDataSet();
				dsAtpType
						.setQuery(
								getDataBase(),
								"SELECT atp_type FROM atp WHERE atp.adt_key="
										+ value3
										+ " AND atp_in_out_flag='Output'");
				dsAtpType.executeQuery();
				// Reads the output type from whatever row the data set is on, so a task with
				// several output rows yields just that one.
				taskType = dsAtpType.getString("atp_type");
			} catch (Exception e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAdpUtils/mapRemoteParameters", e.getMessage()), e);
			}

			String primativeType = "";
			// Primitive and wrapper spellings map to the same wrapper class because the generated
			// code casts the boxed value taken from ihTaskRetVals.
			if (taskType.equals("String")) {
				primativeType = "String";
			} else if (taskType.equals("Integer") || taskType.equals("int")) {
				primativeType = "Integer";
			} else if (taskType.equals("Float") || taskType.equals("float")) {
				primativeType = "Float";
			} else if (taskType.equals("Double") || taskType.equals("double")) {
				primativeType = "Double";
			} else if (taskType.equals("Long") || taskType.equals("long")) {
				primativeType = "Long";
			} else if (taskType.equals("Boolean") || taskType.equals("boolean")) {
				primativeType = "Boolean";
			} else if (taskType.equals("Byte") || taskType.equals("byte")) {
				primativeType = "Byte";
			} else if (taskType.equals("Short") || taskType.equals("short")) {
				primativeType = "Short";
			} else {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcAdpUtils/mapRemoteParameters",
										lineNo + "Remote task cannot support "
												+ taskType + " type."));
				return "*ERROR*";
			}
			// For example, a task whose java name is "t1" with output type "int" gives
			// ((Integer)ihTaskRetVals.get("t1")).toString().
			javaStmt = "((" + primativeType + ")ihTaskRetVals.get(\""
					+ javaName + "\")).toString()";
		}

		else if (mapType.equalsIgnoreCase("Literal")) {
			// value2 is placed between quotes unescaped, so a quote or backslash in it changes the
			// generated source.
			javaStmt = "\"" + value2 + "\"";
		} else if (mapType.equals("Adapter References")) {
			// Adapter type "P" uses the rule generator name in place of the event name; any other
			// value1 leaves the statement empty.
			if (isAdpType.equals("P") == false
					&& value1.equalsIgnoreCase("Event Handler Name")) {
				javaStmt = "getEventName()";
			} else if (isAdpType.equals("P")
					&& value1.equalsIgnoreCase("Event Handler Name")) {
				javaStmt = "getRuleGeneratorName()";
			}
		} else if (mapType.equals("Organization Definition")
				&& isAdpType.equals("P") == false) {
			javaStmt = "getOrganizationInfo(\"" + value1 + "\", \"" + value2
					+ "\")";
		} else if (mapType.equals("Organization Definition")
				&& isAdpType.equals("P")) {
			// For "P" adapters the lookup goes through the data mapper and passes the order,
			// instance, form and requester context the generated class holds.
			javaStmt = "tcAdapterDataMap.getMapper(ioDataObject).getOrganizationInfo(\""
					+ value1
					+ "\", \""
					+ value2
					+ "\", isOrcKey,isObiKey,inFormType,isRequestorUsrKey)";
		} else if (mapType.equals("Process Definition")
				&& isAdpType.equals("P") == false) {
			javaStmt = "getProcessInfo(\"" + value1 + "\")";
		} else if (mapType.equals("User Definition")
				&& isAdpType.equals("P") == false) {
			// The java type is given both as a cast and as a string argument so the lookup can
			// return a value of that type.
			javaStmt = "(" + javaType + ")getUserInfo(\"" + value1 + "\", \""
					+ value2 + "\",\"" + javaType + "\")";
		} else if (mapType.equals("User Definition") && isAdpType.equals("P")) {
			javaStmt = "tcAdapterDataMap.getMapper(ioDataObject).getUserInfo(\""
					+ value1
					+ "\", \""
					+ value2
					+ "\",isOrcKey,isObiKey,inFormType,isRequestorUsrKey)";
		} else if (mapType.equals("Request Info")) {
			javaStmt = "(" + javaType + ")getRequestInfo(\"" + value1 + "\", \""
					+ value2 + "\",\"" + javaType + "\")";
		} else if (mapType.equals("Requester Info")) {
			javaStmt = "(" + javaType + ")getRequesterInfo(\"" + value1
					+ "\", \"" + value2 + "\",\"" + javaType + "\")";
		} else if (mapType.equals("Request Target User")) {
			javaStmt = "getRequesterUser(\"" + value1 + "\", \"" + value2
					+ "\")";
		} else if (mapType.equals("Request Target Organization")) {
			javaStmt = "getRequesterOrganization(\"" + value1 + "\", \""
					+ value2 + "\")";
		} else if (mapType.equals("Resource Object Definition")
				&& isAdpType.equals("P") == false) {
			javaStmt = "getResourceObjectInfo(\"" + value1 + "\", \"" + value2
					+ "\")";
		} else if (mapType.equals("Resource Object Definition")
				&& isAdpType.equals("P")) {
			javaStmt = "tcAdapterDataMap.getMapper(ioDataObject).getResourceObjectInfo(\""
					+ value1
					+ "\", \""
					+ value2
					+ "\",isOrcKey,isObiKey,inFormType,isRequestorUsrKey)";
		} else if (mapType.equals("IT Resources")
				&& isAdpType.equals("P") == false) {
			// IT Resources and System Date have no "P" form; for "P" adapters they fall through to
			// the invalid "Map To" error.
			javaStmt = "getITAsset(\"" + value1 + "\", \"" + value2 + "\")";
		} else if (mapType.equals("System Date")
				&& isAdpType.equals("P") == false) {
			javaStmt = "initDate(\"System Date\")";
		} else if (mapType.equals("Adapter Variables")) {
			// A null, "0" or empty value4 means no adapter variable was chosen.
			if (value4 == null || value4.equals("0") || value4.equals("")) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcAdpUtils/mapRemoteParameters",
										lineNo
												+ ": No variable has been selected"));
				return "*ERROR*";
			}

			// Index 2 gives the variable's declared type and index 1 its name.
			String primativeType = getVarInfo(value4, 2, lineNo);
			varName = getVarInfo(value4, 1, lineNo);
			logger.debug(LoggerMessages.getMessage("DataMethodDebug",
					"tcAdpUtils/mapRemoteParameters",
					"Adapter Variable type", primativeType));
			// When the target is primitive the variable is passed as is, with no conversion.
			if (isPrimativeType(javaType)) {
				javaStmt = varName;
			} else if (isJavaObjectType(javaType)) {
				// Non-string variables are turned into strings with the matching wrapper's
				// toString; the type names here are compared ignoring case.
				if (primativeType.equalsIgnoreCase("STRING")) {
					javaStmt = varName;
				} else if (primativeType.equalsIgnoreCase("BOOLEAN")) {
					javaStmt = "(new Boolean(" + varName + ")).toString()";
				} else if (primativeType.equalsIgnoreCase("INT")) {
					javaStmt = "Integer.toString(" + varName + ")";
				} else if (primativeType.equalsIgnoreCase("FLOAT")) {
					javaStmt = "Float.toString(" + varName + ")";
				} else if (primativeType.equalsIgnoreCase("DOUBLE")) {
					javaStmt = "Double.toString(" + varName + ")";
				} else if (primativeType.equalsIgnoreCase("SHORT")) {
					javaStmt = "Short.toString(" + varName + ")";
				} else if (primativeType.equalsIgnoreCase("LONG")) {
					javaStmt = "Long.toString(" + varName + ")";
				} else if (primativeType.equalsIgnoreCase("BYTE")) {
					javaStmt = "Byte.toString(" + varName + ")";					
				} else if (primativeType.equalsIgnoreCase("java.sql.Date")){
					String tempPrimativeType=varName+"";
					
					javaStmt = "((Date)" + tempPrimativeType +").toString()";
				} 
				else {
					logger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcAdpUtils/mapRemoteParameters",
											"mapIt:: Unrecognized primative type: "
													+ javaType));
					javaStmt = "*ERROR*";
				}
			} else {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAdpUtils/mapRemoteParameters",
						"mapIt:: Unrecognized data type: " + javaType));
				javaStmt = "*ERROR*";
			}
		} else if (mapType.equals("")) {
			javaStmt = "";
		} else {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAdpUtils/mapRemoteParameters",
					"mapIt::Invalid \"Map To\" parameter: " + mapType + " in "
							+ lineNo));
			javaStmt = "*ERROR*";
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcAdpUtils/mapRemoteParameters"));
		return javaStmt;
	}

	/**
	 * Builds a comma-separated list of remote type constants for the task's top-level input
	 * parameters, ordered by atp_sequence. Types not listed are skipped, which shortens the list
	 * without any error.
	 */
	private String getRemoteTypes(String key, String methodType) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcAdpUtils/getRemoteTypes"));
		String rtnVal = "";

		try {
			tcDataSet parms = new tcDataSet();
			parms.setQuery(getDataBase(), "SELECT atp_type FROM atp WHERE atp.adt_key="
							+ key
							+ " AND atp_java_method_type='"
							+ methodType
							+ "' AND atp_in_out_flag='Input' and atp_parent_key is null order by atp_sequence");
			parms.executeQuery();

			if (parms.getRowCount() >= 1) {
				// This array is filled nowhere; only rtnVal holds the result.
				int paramTypes[] = new int[parms.getRowCount()];

				for (int w = 0; w < parms.getRowCount(); w++) {
					parms.goToRow(w);
					String type = parms.getString("atp_type");

					if (type.equals("String")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.STRING_TYPE,";
					} else if (type.equals("char") || type.indexOf("Character") > -1) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.STRING_TYPE,";
					} else if (type.equals("boolean") || type.indexOf("Boolean") > -1) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.BOOLEAN_TYPE,";
					} else if (type.equals("byte")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.BYTE_TYPE,";
					} else if (type.equals("double")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.DOUBLE_TYPE,";
					} else if (type.equals("float")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.FLOAT_TYPE,";
					} else if (type.equals("int")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.INT_TYPE,";
					} else if (type.equals("long")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.LONG_TYPE,";
					} else if (type.equals("short")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.SHORT_TYPE,";
					} else if (type.equals("java.sql.Time")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.TIME_TYPE,";
					} else if (type.equals("java.sql.TimeStamp")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.TIMESTAM_TYPE,";
					}
				}
			}
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAdpUtils/getRemoteTypes", e.getMessage()), e);
		}

		// Nothing matched, or the query failed, so an empty list is returned.
		if (rtnVal.equals("")) {
			return rtnVal;
		} else {
			// drop the trailing comma
			return rtnVal.substring(0, rtnVal.length() - 1);
		}
	}

	/**
	 * Generates a private method that calls the task's method on a persistent object named after
	 * the upper-cased task info at index 8 plus "consObj", and returns returnVal(oRetVal).
	 */
	private String genXlApiUsingPersistentConstructor(String key, int tabs,
			Vector imports) {
		String line = "";
		// tabs is the base indent; the isTab fields add the nested levels and must already be set.
		String tabStr = padString("", tabs);

		String taskName = getTaskInfo(key, 1);
		String taskDesc = getTaskInfo(key, 2);
		String methodPath = getTaskInfo(key, 10);
		String methodName = getTaskInfo(key, 11);
		String retType = getTaskInfo(key, 3);
		String javaName = getTaskInfo(key, 4);
		// For example, if index 8 gives "ab" the generated call targets ABconsObj.
		String cName = getTaskInfo(key, 8).toUpperCase();
		String objName = cName + "consObj";
		String className = "cls" + cName;
		// These values and className are built but not used in the text below.
		String paramTypes = getRemoteTypes(key, "method");

		line = line + tabStr + "private Object " + javaName
				+ "() throws Exception {\n";
		line = line + tabStr + isTab3 + "Object oRetVal = \"\";\n\n";
		line = line + tabStr + isTab3 + "Object objCons;\n";

		line = line + tabStr + isTab3 + "String msTaskName = \"" + taskName
				+ "\";\n";

		line = line + tabStr + isTab3 + "try {\n\n";
		line = line + tabStr + isTab5 + "System.out.println(\"Running "
				+ taskName + "\");\n";
		line = line + tabStr + isTab5 + "//This method uses persistent object "
				+ "\"" + cName + "consObj" + "" + "\"" + "\n";

		if (retType.equals("void")) {
			line = line
					+ tabStr
					+ isTab5
					+ cName
					+ "consObj."
					+ methodName
					+ "("
					+ getJavaParms(key, "method", imports)
					+ ")"
					+ ";\n";
		} else {
			// Primitive return values are boxed because oRetVal is an Object.
			String hack = cName + "consObj." + methodName + "("
					+ getJavaParms(key, "method", imports) + ")";
			if (isPrimativeType(retType)) {
				hack = createObjValFromPrimVal(hack, retType);
			}
			line = line + tabStr + isTab5 + "oRetVal = " + hack + ";\n";
		}

		line = line + tabStr + isTab3 + "} catch (Exception e) {\n";

		line = line + tabStr + isTab5 + "e.printStackTrace();\n";
		line = line + tabStr + isTab5 + "try {\n";

		// The generated handler reads a public isMessage field from the thrown exception by
		// reflection and rethrows it as tcAdapterTaskException when the message is present.
		line = line + tabStr + isTab6
				+ "String exClassName = e.getClass().getName();\n";
		line = line + tabStr + isTab6
				+ "Class exCls = Class.forName(exClassName);\n";
		line = line + tabStr + isTab6
				+ "Field msgField = exCls.getField(\"isMessage\");\n";
		line = line + tabStr + isTab6
				+ "String errMsg = (String)msgField.get(e);\n";
		line = line + tabStr + isTab6 + "if (errMsg != null) {\n";
		line = line
				+ tabStr
				+ isTab7
				+ "  throw new tcAdapterTaskException(\""
				+ isAdapterName
				+ "\", "
				+ "\""
				+ taskName
				+ "\""
				+ ", errMsg, \"\", \"\");\n";
		line = line + tabStr + isTab6 + "}\n";
		// If the class or the field cannot be found, the original exception message is wrapped and
		// rethrown.
		line = line + tabStr + isTab5 + "} catch (ClassNotFoundException cnfe) {\n";
		line = line + tabStr + isTab6 + "cnfe.printStackTrace();\n";
		line = line
				+ tabStr
				+ isTab6
				+ "  throw new tcAdapterTaskException(\""
				+ isAdapterName
				+ "\", "
				+ "\""
				+ taskName
				+ "\""
				+ ", e.getMessage(), \"\", \"\");\n";

		line = line + tabStr + isTab5 + "} catch (NoSuchFieldException nsfe) {\n";
		line = line + tabStr + isTab6 + "nsfe.printStackTrace();\n";
		line = line
				+ tabStr
				+ isTab6
				+ "  throw new tcAdapterTaskException(\""
				+ isAdapterName
				+ "\", "
				+ "\""
				+ taskName
				+ "\""
				+ ", e.getMessage(), \"\", \"\");\n";
		line = line + tabStr + isTab5 + "}\n";

		// Reached when isMessage is null, so every failure still leaves as tcAdapterTaskException.
		line = line
				+ tabStr
				+ isTab5
				+ "  throw new tcAdapterTaskException(\""
				+ isAdapterName
				+ "\", "
				+ "\""
				+ taskName
				+ "\""
				+ ", e.getMessage(), \"\", \"\");\n";

		line = line + tabStr + isTab3 + "}\n";
		line = line + tabStr + isTab3 + "return returnVal(oRetVal);\n";
		line = line + tabStr + "}\n";

		return line;
	}
}
