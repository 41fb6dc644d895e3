package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import java.util.Vector;

public class tcAdpUtils
{
    // Constants

    /**
     * Logger for adapter code generation.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Adapters");

    // Internal Structures

    /**
     * A set of adapter variables encapsulated as a Hashtable with the adv_key as the
     * key and a vector describing the variable as the value.
     */
    private Hashtable ihVarInfo = new Hashtable();
    /**
     * The adpKey of the main adapter.
     */
    private String isADPKey;          // adpKey of the main adapter
    /**
     * The adapter type of the main adapter.
     */
    private String isAdpType;         // adp type of the main adapter

    // Logic statements
    /**
     * Generate a logic statement.
     *
     *@param key the key of the LCS for the statement
     *@param lcsType the type of LCS for the statement
     *@param taskCompInProcess A set of all the task components already generated.
     *@param finalOps Final operations (mapping code and clean up)
     *@return The logic statement
     */
    private String genLogicStatement(String key, String lcsType,
                                     Vector taskCompInProcess,
                                     String finalOps) {
        if ( lcsType.equals("LOGIC_BREAK_TASK")) {
            return "break;\n";
        }
        else if ( lcsType.equals("LOGIC_RETURN_TASK")) {
            String ret = "";
            // Only adapter types "T" and "A" finalize and run the final mapping and clean-up code
            // before an early return, so that a generated return does not skip that work.
            if (isAdpType.equals("T") || isAdpType.equals("A")) {
                ret = "finalizeAdapter();\n"+finalOps;
            }
            return ret + "return;\n";
        }
        else if ( lcsType.equals("LOGIC_CONTINUE_TASK")) {
            return "continue;\n";
        }
        else if ( lcsType.equals("LOGIC_IF_TASK")) {
            // The generated if, else-if and while statements share one helper, which is given
            // lcsType to choose the keyword. The zero third argument is passed the same way for
            // each kind.
            return genIfWhileStatement( key, lcsType, 0, taskCompInProcess);
        }
        else if ( lcsType.equals("LOGIC_ELSE_TASK")) {
            // The bare else relies on the following block or statement being generated right after
            // it.
            return "else\n";
        }
        else if ( lcsType.equals("LOGIC_ELSE_IF_TASK")) {
            return genIfWhileStatement( key, lcsType, 0, taskCompInProcess);
        }
        else if ( lcsType.equals("LOGIC_WHILE_TASK")) {
            return genIfWhileStatement( key, lcsType, 0, taskCompInProcess);
        }
        else if ( lcsType.equals("LOGIC_FOR_TASK")) {
            return genForStatement( key, lcsType, 0, taskCompInProcess);
        }

        return null;
    }

    // Utility functions
    /**
     * Return a string padded to the right with the indicated number of spaces
     *
     * @param string String to pad
     * @param count Number of spaces to pad on the right
     * @return the padded string
     */
    private String padString(String string, int count) {
        // Pads on the right, so an empty string with count 4 gives four spaces, which is used as
        // indentation.
        return (tcStringUtil.sPadRight(string, ' ', count));
    }

    // Run time variables stuff
    /**
     * Generate the run time variables.
     *
     *@param padCnt Number of spaces to pad the variables with.
     *@return Java source code for the run time variables
     */
    private String genRunTimeVariables(int padCnt)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcAdpUtils/genRunTimeVariables"));
        int i;
        String sQuery = "";
        String result = "";
        String sName = "";

        tcDataSet dsRunTimeValues = new tcDataSet();

        String value = "''";
        String dataType = "";
        String localpadStr = padString("", padCnt);

        // isADPKey is appended directly into the SQL, so it must hold a plain key value. Only
        // variables mapped to "Resolve at runtime" are selected.
        sQuery = "select adv_key, adv_map_to, adv_map_qualifier, " + "adv_map_value, adv_data_type, adv_name from adv adv where adv.adv_map_to " + "in ('Resolve at runtime') and adv.adp_key = " + isADPKey;

        try {
            dsRunTimeValues.setQuery(getDataBase(), sQuery);
            dsRunTimeValues.executeQuery();

            int rowCount = dsRunTimeValues.getRowCount();
            if (rowCount == 0) {
                logger.info(LoggerMessages.getMessage("DataInfoDebug",
                                                      "tcAdpUtils/genRunTimeVariables",
                                                      "No Runtime Variables"));
                return "";

            }
            result += "\n" + localpadStr + "// Run Time Variables\n";

            for (i = 0; i < rowCount; i++) {
                String sRunTimeFunction = "";
                String sAdvKey = "";
                dsRunTimeValues.goToRow(i);
                String sType = dsRunTimeValues.getString("adv_map_to").trim();
                dataType = dsRunTimeValues.getString("adv_data_type");
                // trim() runs before any null check, so a null adv_map_value throws; the catch
                // below then returns whatever was built before that row.
                value = dsRunTimeValues.getString("adv_map_value").trim();
                // Only types other than Object, Date and IT Resource are converted with
                // toPrimType. Date becomes java.sql.Date and IT Resource becomes long, because
                // runtime values are declared with those types.
                if (!dataType.equals("Object") && !dataType.equals("Date") && !dataType.equals("IT Resource"))
                    dataType = toPrimType(dataType);
                if (dataType.equals("IT Resource")) {
                    dataType = "long";
                } else if (dataType.equals("Date")) {
                    dataType = "java.sql.Date";
                }
                sAdvKey = dsRunTimeValues.getString("adv_key");
                sName = dsRunTimeValues.getString("adv_name");
                // Type "P" adapters look the value up by adv_key and the isSreKey field, and the
                // other types look it up by name only.
                if (!isAdpType.equals("P")) {
                    sRunTimeFunction = new StringBuffer().append("getRunTimeValue(\"").append(sName).append("\")").toString();
                } else {
                    sRunTimeFunction = new StringBuffer().append("getRunTimeValue(").append(sAdvKey).append(", isSreKey,\"").append(sName).append("\")").toString();
                }
                String sLine;
                if (sType.equals("Organization Definition") && (!isAdpType.equals("P"))) {

                    sLine = new StringBuffer().append("getOrganizationInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\")").toString();
                } else if (sType.equals("Organization Definition") && (isAdpType.equals("P"))) {

                    sLine = new StringBuffer().append("tcAdapterDataMap.getMapper(ioDataObject).getOrganizationInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",isOrcKey,isObiKey,inFormType,isRequestorUsrKey)").toString();
                } else if (sType.equals("Process Definition") && (!isAdpType.equals("P"))) {
                    sLine = new StringBuffer().append("getProcessInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\")").toString();
                } else if (sType.equals("User Definition") && (!isAdpType.equals("P"))) {
                    sLine = new StringBuffer().append("getUserInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",\"").append(dataType).append("\")").toString();
                } else if (sType.equals("Request Info")) {
                    sLine = new StringBuffer().append("getRequestInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",\"").append(dataType).append("\")").toString();
                } else if (sType.equals("Requester Info")) {
                    sLine = new StringBuffer().append("getRequesterInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",\"").append(dataType).append("\")").toString();
                } else if (sType.equals("Request Target User")) {
                    sLine = new StringBuffer().append("getRequesterUser(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",\"").append(dataType).append("\")").toString();
                } else if (sType.equals("Request Target Organization")) {
                    sLine = new StringBuffer().append("getRequesterOrganization(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",\"").append(dataType).append("\")").toString();
                } else if (sType.equals("Resource Object Definition") && (!isAdpType.equals("P"))) {
                    sLine = new StringBuffer().append("getResourceObjectInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",\"").append(dataType).append("\")").toString();
                } else if (sType.equals("Resource Object Definition") && (isAdpType.equals("P"))) {
                    sLine = new StringBuffer().append("tcAdapterDataMap.getMapper(ioDataObject).getResourceObjectInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",isOrcKey,isObiKey,inFormType,isRequestorUsrKey)").toString();
                } else if (sType.equals("User Definition") && (isAdpType.equals("P"))) {
                    sLine = new StringBuffer().append("tcAdapterDataMap.getMapper(ioDataObject).getUserInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",ioDataBase,isOrcKey,isObiKey,inFormType,isRequestorUsrKey)").toString();
                } else {
                    String valueMapTo, valueMapQual, valueMapValue;
                    valueMapTo = "Resolve at runtime";
                    valueMapQual = "";
                    valueMapValue = sRunTimeFunction;
                    String valueMappedTaskKey = "";
                    String valueMappedVariableKey = "";
                    String valueMapParam = "";
                    String valueMappedSpdKey = "";
                    String valueContext = "";
                    Vector valueTaskCompInProcess = new Vector();

                    sLine = mapIt(dataType, valueMapTo, valueMapQual,
                                  valueMapValue, valueMappedTaskKey,
                                  valueMappedVariableKey, valueMapParam,
                                  valueMappedSpdKey,
                                  valueContext,
                                  valueTaskCompInProcess);
                }
                // Each row is emitted as an assignment to an existing variable, not as a
                // declaration. The variables must already be declared by genAdapterVariables.
                result += localpadStr + sName + " = " +
                        sLine.toString() + ";\n";
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcAdpUtils/genRunTimeVariables",
                                                   e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcAdpUtils/genRunTimeVariables"));
        return result;
    }

    // Adapter variable stuff
    /**
     * Generate the adapter constants or variables.
     * 
     *@param constants indicates if we are generating the constants (true) or the
     * variables (false)
     *@return Java source code for the adapter constants or variables
     */
    private String genAdapterVariables(boolean constants)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcAdpUtils/genAdapterVariables"));
        int i;
        String sQuery = "";
        String result = "";

        String sConstant = "final";
        String padStr = "";
        String varType = "Constants";

        tcDataSet dsAdapterVariables = new tcDataSet();

        if (constants == true) {
            varType = "Constants";
            sConstant = "final";
            // Only get final variables
            sQuery = "select adv_key, adv_name, adv_data_type, "
                         + "adv_map_to, adv_map_qualifier, "
                         + "adv_map_value, adv_desc "
                         + "from adv where adv_final = '1' and adp_key = "
                         + isADPKey;
        } else {
            varType = "Variables";
            sConstant = "";
            // Variables without an adv_final value count as non-final
            sQuery = "select adv_key, adv_name, adv_data_type, "
                         + "adv_map_to, adv_map_qualifier, "
                         + "adv_map_value, adv_desc "
                         + "from adv where (adv_final = '0' or adv_final is null) and adp_key = "
                         + isADPKey;
        }
        try {
            dsAdapterVariables.setQuery(getDataBase(), sQuery);
            dsAdapterVariables.executeQuery();

            int rowCount = dsAdapterVariables.getRowCount();
            if (rowCount == 0) {
                logger.debug(LoggerMessages.getMessage("DataInfoDebug",
                                                       "tcAdpUtils/genAdapterVariables",
                                                       new StringBuffer().append("No Adapter ").append(varType).append(" defined").toString()));
                return "";

            }
            // padStr is always empty here, so declarations are not indented.
            result = new StringBuffer().append(result).append("\n").append(padStr).append("// Adapter ").append(varType).append(" \n").toString();

            for (i = 0; i < rowCount; i++) {
                dsAdapterVariables.goToRow(i);
                String sOrigAdvName, sMapTo, sMapQual, sMapValue;
                String sAdvKey = dsAdapterVariables.getString("adv_key");
                sOrigAdvName = dsAdapterVariables.getString("adv_name").trim();
                String dataType = dsAdapterVariables.getString("adv_data_type").trim();
                // trim() runs before the null checks below, so a null column throws before the
                // check can replace it with "".
                sMapTo = dsAdapterVariables.getString("adv_map_to").trim();
                if (sMapTo == null) {
                    sMapTo = "";
                }
                sMapQual = dsAdapterVariables.getString("adv_map_qualifier").trim();
                if (sMapQual == null) {
                    sMapQual = "";
                }
                sMapValue = dsAdapterVariables.getString("adv_map_value").trim();
                if (sMapValue == null) {
                    sMapValue = "";
                }
                String aDesc = dsAdapterVariables.getString("adv_desc").trim();
                if (aDesc == null) {
                    aDesc = "";
                }

                String context = new StringBuffer().append("Variable \"").append(sOrigAdvName).append("\"").toString();
                Vector variableInfo = new Vector();
                // The slots are key, name, Java type, map-to, qualifier and map value, at indexes
                // 0 through 5. Other code reading ihVarInfo depends on this order.
                variableInfo.setSize(6);

                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                       "tcAdpUtils/genAdapterVariables",
                                                       "sVarDataType", dataType));
                if (!dataType.equals("Object") && !dataType.equals("Date") && !dataType.equals("IT Resource")) {
                    dataType = toPrimType(dataType);
                } else if (dataType.equals("Date")) {
                    dataType = toPrimType(dataType);
                } else if (dataType.equals("IT Resource")) {
                    dataType = "long";
                }
                variableInfo.setElementAt(sAdvKey, 0);
                variableInfo.setElementAt(sOrigAdvName, 1);
                variableInfo.setElementAt(dataType, 2);
                variableInfo.setElementAt(sMapTo, 3);
                variableInfo.setElementAt(sMapQual, 4);
                variableInfo.setElementAt(sMapValue, 5);
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                       "tcAdpUtils/genAdapterVariables",
                                                       "sAdvKey", sAdvKey));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                       "tcAdpUtils/genAdapterVariables",
                                                       "VarInfo", variableInfo.toString()));
                // The entry is stored before the return-value check, so the three reserved
                // return-value variables are still known to later lookups even though no
                // declaration is emitted for them.
                ihVarInfo.put(
                        sAdvKey, variableInfo);
                // These three reserved names are not declared here.
                if (sOrigAdvName.equals("Adapter return value") || sOrigAdvName.equals("Adapter return value for key") || sOrigAdvName.equals("Adapter return value for key type")) {

                }
                else {
                    logger.debug(LoggerMessages.getMessage("DataInfoDebug",
                                                           "tcAdpUtils/genAdapterVariables",
                                                           new StringBuffer().append(sOrigAdvName).append(" does not equal Adapter return value").toString()));
                    // A constant declared without an initializer produces a final field with no
                    // value in the generated source.
                    result = new StringBuffer().append(result).append(padStr).append(sConstant).append(" ").append(dataType).append(" ").append(sOrigAdvName).toString();
                    // Runtime and definition mappings get no initializer here; they are declared
                    // bare and assigned later. Runtime values are assigned in genRunTimeVariables.
                    if ((sMapTo != null) && (!sMapTo.equals("")) && (!sMapTo.equals("Resolve at runtime")) && (!sMapTo.equals("Organization Definition")) && (!sMapTo.equals("User Definition")) && (!sMapTo.equals("Process Definition"))) {
                        String sLine;
                        String valueMappedTaskKey = "";
                        String valueMappedVariableKey = "";
                        String valueMapParam = "";
                        String valueMappedSpdKey = "";
                        String valueMapQual = sMapQual;
                        String valueMapValue = sMapValue;
                        String valueMapTo = sMapTo;
                        Vector valueTaskCompInProcess = new Vector();

                        sLine = mapIt(dataType, valueMapTo, valueMapQual,
                                      valueMapValue,
                                      valueMappedTaskKey, valueMappedVariableKey,
                                      valueMapParam,
                                      valueMappedSpdKey,
                                      context, valueTaskCompInProcess);
                        result += " = " + sLine + "; // " + aDesc + "\n";
                    } else {
                        result += "; // " + aDesc + "\n";
                    }
                }

            } // End: For each record
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                   "tcAdpUtils/genAdapterVariables",
                                                   "ihVarInfo", ihVarInfo.toString()));
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcAdpUtils/genAdapterVariables",
                                                   e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcAdpUtils/genAdapterVariables"));
        return result;
    }


    // Mapping

    /**
     * Generate Java mapping code for a sink.
     *
     *@param sinkType The data type of the sink
     *@param mapTo The kind of source the sink is mapped to
     *@param mapQual The qualifier of the mapped value
     *@param mapValue The value of a literal value
     *@param mappedTaskKey The tskKey for the task being mapped.
     *@param mappedVariableKey The advKey for the variable being mapped.
     *@param mapParam The method parameter being mapped.
     *@param mappedSpdKey The spdKey for the event being mapped.
     *@param context Used for error logging
     *@param taskCompInProcess A set of all the task components already generated.
     *@return The Java mapping code
     */
    private String mapIt(String sinkType, String mapTo,
                         String mapQual, String mapValue,
                         String mappedTaskKey,
                         String mappedVariableKey,
                         String mapParam,
                         String mappedSpdKey, String context,
                         Vector taskCompInProcess) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcAdpUtils/mapIt"));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapIt", "SinkType",
                                               sinkType));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapIt", "MapTo",
                                               mapTo));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapIt", "Qualifier",
                                               mapQual));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapIt", "MapValue",
                                               mapValue));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapIt",
                                               "MappedVarKey",
                                               mappedVariableKey));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapIt",
                                               "MappedTaskKey",
                                               mappedTaskKey));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapIt",
                                               "MappedSpdKey",
                                               mappedSpdKey));
        String sLine = "";

        // Any exception from a mapping helper is caught and turned into the *ERROR* marker, so a
        // generated line compiles to an obvious error instead of the whole generation stopping.
        try {
            // The order of these tests matters. Entries that depend on adapter type must be
            // checked together with isAdpType, because "P" adapters call the mapper through
            // tcAdapterDataMap and pass extra runtime key arguments.
            if (mapTo.equals("Resolve at runtime")) {
                sLine = mapRunTime(sinkType, mapTo, mapQual, mapValue,
                                   mappedTaskKey,
                                   mappedVariableKey, mapParam,
                                   mappedSpdKey, context,
                                   taskCompInProcess);
            }
            else if (mapTo.equals("Adapter Task")) {
                sLine = mapAdapterTask(sinkType, mapTo , mapQual, mapValue,
                                       mappedTaskKey, mappedVariableKey,
                                       mapParam, mappedSpdKey, context,
                                       taskCompInProcess);
            }
            // Literal
            else if (mapTo.equalsIgnoreCase("Literal")) {
                // Only the literal branch trims the qualifier; every other branch passes mapQual
                // on unchanged.
                sLine = mapLiteral(sinkType, mapQual.trim(), mapValue);
            }
            // Adapter Reference
            else if (mapTo.equals("Adapter References")) {
                sLine = mapAdapterReferences(sinkType, mapTo, mapQual,
                                             mapValue,
                                             mappedTaskKey, mappedVariableKey,
                                             mapParam, mappedSpdKey, context,
                                             taskCompInProcess);
            }
            else if (mapTo.equals("Organization Definition") && (!isAdpType.equals("P"))) {
                sLine = new StringBuffer().append("getOrganizationInfo(\"").append(mapQual).append("\", \"").append(mapValue).append("\")").toString();
            }
            else if (mapTo.equals("Organization Definition") && (isAdpType.equals("P"))) {
                sLine = new StringBuffer().append("tcAdapterDataMap.getMapper(ioDataObject).getOrganizationInfo(\"").append(mapQual).append("\", \"").append(mapValue).append("\", isOrcKey,isObiKey,inFormType,isRequestorUsrKey)").toString();

            }
            else if (mapTo.equals("Process Definition") && (!isAdpType.equals("P"))) {
                sLine = new StringBuffer().append("getProcessInfo(\"").append(mapQual).append("\")").toString();
            }
            else if (mapTo.equals("User Definition") && (!isAdpType.equals("P"))) {
                sLine = new StringBuffer().append("getUserInfo(\"").append(mapQual).append("\", \"").append(mapValue).append("\",\"").append(sinkType).append("\")").toString();
            }
            else if (mapTo.equals("Request Info")) {
                sLine = new StringBuffer().append("getRequestInfo(\"").append(mapQual).append("\", \"").append(mapValue).append("\",\"").append(sinkType).append("\")").toString();
            }
            else if (mapTo.equals("Requester Info")) {
                sLine = new StringBuffer().append("getRequesterInfo(\"").append(mapQual).append("\", \"").append(mapValue).append("\",\"").append(sinkType).append("\")").toString();
            }
            else if (mapTo.equals("Request Target User")) {
                sLine = new StringBuffer().append("getRequesterUser(\"").append(mapQual).append("\", \"").append(mapValue).append("\",\"").append(sinkType).append("\")").toString();
            }
            else if (mapTo.equals("Request Target Organization")) {
                sLine = new StringBuffer().append("getRequesterOrganization(\"").append(mapQual).append("\", \"").append(mapValue).append("\",\"").append(sinkType).append("\")").toString();
            }
            else if (mapTo.equals("Resource Object Definition") && (!isAdpType.equals("P"))) {
                sLine = new StringBuffer().append("getResourceObjectInfo(\"").append(mapQual).append("\", \"").append(mapValue).append("\",\"").append(sinkType).append("\")").toString();
            }
            else if (mapTo.equals("Resource Object Definition") && (isAdpType.equals("P"))) {
                sLine = new StringBuffer().append("tcAdapterDataMap.getMapper(ioDataObject).getResourceObjectInfo(\"").append(mapQual).append("\", \"").append(mapValue).append("\",isOrcKey,isObiKey,inFormType,isRequestorUsrKey)").toString();
            }
            else if (mapTo.equals("User Definition") && (isAdpType.equals("P"))) {
                sLine = new StringBuffer().append("tcAdapterDataMap.getMapper(ioDataObject).getUserInfo(\"").append(mapQual).append("\", \"").append(mapValue).append("\", isOrcKey,isObiKey,inFormType,isRequestorUsrKey)").toString();
            }
            else if (mapTo.equals("IT Resources") && (!isAdpType.equals("P"))) {
                sLine = new StringBuffer().append("getITAsset(\"").append(mapQual).append("\", \"").append(mapValue).append("\")").toString();
            }
            else if (mapTo.equals("System Date")) {
                sLine = "initDate(\"System Date\")";
            }
            else if (mapTo.equals("Adapter Variables")) {
                sLine = mapAdapterVariable(sinkType, mapTo, mapQual,
                                           mapValue, mappedTaskKey,
                                           mappedVariableKey,
                                           mapParam, mappedSpdKey, context,
                                           taskCompInProcess);
            }
            else if (mapTo.equals("")) {
                sLine = "";
            }
            else {
                // The *ERROR* text is placed in the generated source on purpose, so the output
                // does not compile and the bad mapping is exposed.
                sLine = "*ERROR*";
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                       "tcAdpUtils/mapIt",
                                                       new StringBuffer().append("mapIt::Invalid \"Map To\" parameter: ").append(mapTo).append(" in ").append(context).toString()));
            }
        } catch (Exception e) {
            sLine = "*ERROR*";
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcAdpUtils/mapIt",
                                                   new StringBuffer().append("Exception encountered while processing mapIt : ").append(e.getMessage()).toString()),
                         e);
        }
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapIt", "Returning",
                                               sLine));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcAdpUtils/mapIt"));
        return sLine;
    }

    /**
     * Generate Java mapping code for literal values.
     *
     *@param varType The type of value (String, CHAR, etc.)
     *@param mapqual Qualifier for the value, for example TEXT LITERAL
     *@param mapValue the value
     *@return The Java mapping code
     */
    private String mapLiteral(String varType, String mapqual,
                              String mapValue) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcAdpUtils/mapLiteral"));
        String sLine;

        // If this is a string type
        if (isStringType(varType)) {
            sLine = createString(mapValue, mapqual);
        }
        // If this is not a primative type
        else if (isJavaObjectType(varType)) {
            sLine = createObjValFromPrimVal(mapValue, mapqual);
        }
        // This is a primative type
        else if (isPrimativeType(varType)) {
            sLine = createPrimValFromString(varType, mapValue, mapqual);
        }
        else {
            sLine = "*ERROR*";
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcAdpUtils/mapLiteral",
                                                   new StringBuffer().append("mapLiteral:: Unrecognized Variable Type: ").append(varType).toString()));
        }
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapLiteral",
                                               "Return Value", sLine));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcAdpUtils/mapLiteral"));
        return sLine;
    }
 



 

    /**
     * Create a String from the literal value.
     *
     *@param mapValue the value of the string literal
     *@param mapqual Additional information about the string.
     *                a TEXT LITERAL or String produces simple text surrounded by
     *quotes. Empty String and Null represent those values. If the
     * string value starts and ends with quotes then there is no need to
     * append additional quotes. Literal string with quotes are converted
     * to use escape characters, for example "text"
     *@return The String literal
     */
    private String createString(String mapValue, String mapqual) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcAdpUtils/createString"));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/createString",
                                               "Qualifier", mapqual));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/createString",
                                               "value", mapValue));
        // mapValue must not be null; length() and the checks below call methods on it directly.
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/createString",
                                               "length",
                                               new StringBuffer().append("").append(mapValue.length()).toString()));
        // Only these two qualifiers treat mapValue as text. The word null in any letter case
        // becomes the Java null literal rather than the string "null".
        if (mapqual.equalsIgnoreCase("String") || mapqual.equalsIgnoreCase("TEXT LITERAL")) {
            // need to find out from mapValue if it is the literal null
            if (mapValue.equalsIgnoreCase("null")) {
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                       "tcAdpUtils/createString",
                                                       "Map Value", "null"));
                return "null";
            }
            // A lone quote character has length 1 and fails the length test, so it drops to the
            // embedded-quote branch below and is emitted as an escaped quote inside new quotes.
            if ((mapValue.startsWith("\"") && mapValue.endsWith("\""))&&(mapValue.length()>1))
            {
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                       "tcAdpUtils/createString",
                                                       "Map Value", mapValue));
                // The outer quotes are stripped only to look for inner quotes; when there are
                // none, the value is returned as written, outer quotes included.
                String tempValue = mapValue.substring(1,mapValue.length()-1);
                if (tempValue.indexOf("\"") != -1) {
                    // Each inner quote becomes backslash-quote in the generated source. The
                    // replacement "\\\\\"" is Java text for the regex replacement \\\", which
                    // yields a literal backslash followed by a quote.
                    mapValue = tempValue.replaceAll("\"", "\\\\\"");
                    mapValue = new StringBuffer().append("\"").append(mapValue).append("\"").toString();
                }
                return mapValue;
            }
            // need to find out from mapValue if it is contains a double quote
            else if (mapValue.indexOf("\"") != -1) {
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                       "tcAdpUtils/createString",
                                                       "Map Value with double quote",
                                                       mapValue));
                mapValue = mapValue.replaceAll("\"", "\\\\\"");
                logger.debug(new StringBuffer().append("tcAdpUtils.createString ").append(mapValue).toString());
                return ("\"" + mapValue + "\"");
            }
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                   "tcAdpUtils/createString",
                                                   "Map Value", mapValue));
            return ("\"" + mapValue + "\"");
        } else if (mapqual.equals("Null")) {
            return "null";
        } else if (mapqual.equals("Empty String")) {
            return "\"\"";
        } else if (mapqual.equals("CHAR")) {
            // The generated expression ends in ".toString" with no parentheses, and that text is
            // emitted exactly as built here.
            return (createObjValFromPrimVal(mapValue, mapqual) + ".toString");
        } else if (mapqual.equalsIgnoreCase("BOOLEAN")) {
           // A boolean value is quoted as text, so true becomes the source text "true".
           return "\"" + mapValue + "\"";
       } else {
            // An unrecognised qualifier yields an empty string, so the caller's assignment gets no
            // right-hand side.
            return "";
        }

    }



}
