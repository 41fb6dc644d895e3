package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Vector;

public class tcAdpUtils {
    private static Logger logger = Logger.getLogger("Xellerate.Adapters");
    private String isAdapterName;
    private String isAdpType;
    private String isTab3;
    private String isTab5;
    private String isTab6;

    private String genJavaTask(String asAdtKey, int aiNumPreceedingPadding,
        Vector avAdapTaskPersists) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAdpUtils/genJavaTask"));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcAdpUtils/genJavaTask", "AdtKey", asAdtKey));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcAdpUtils/genJavaTask", "valid tasks",
                avAdapTaskPersists.toString()));

        String lsTask = "";
        String lsPad = padString("", aiNumPreceedingPadding);
        String lsTaskName = getTaskInfo(asAdtKey, 1);
        String lsTaskType = getTaskInfo(asAdtKey, 2);
        String lsTaskCls = getTaskInfo(asAdtKey, 10);
        String lsMethodName = getTaskInfo(asAdtKey, 11);
        String lsReturnType = getTaskInfo(asAdtKey, 3);
        String lsJavaMethodName = getTaskInfo(asAdtKey, 4);
        String lsInstName = getTaskInfo(asAdtKey, 8).toUpperCase();
        String lsPersists = getTaskInfo(asAdtKey, 7);
        String lsParentPersists = getTaskInfo(asAdtKey, 12);
        getTaskInfo(asAdtKey, 13);
        String lsJarFile = getTaskInfo(asAdtKey, 14);
        String lsJarFileDirectory = getTaskInfo(asAdtKey, 15);
        String lsTargetName = "";
        boolean lbPersistRetValFound = false;
        String lsAdtType = "xx";
        String lsKeyAdj = getTaskInfo(asAdtKey, 16);

        if ((lsKeyAdj.trim().equals("")) || (lsKeyAdj == null)) {
        } else {
            try {
                tcDataSet aQuery = new tcDataSet();
                aQuery.setQuery(getDataBase(),
                    "SELECT adt_type FROM adt WHERE adt_key=" +
                    "(SELECT adt_key FROM adj WHERE adj_key=" + lsKeyAdj + ")");
                aQuery.executeQuery();
                lsAdtType = aQuery.getString("adt_type");
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAdpUtils/genJavaTask", e.getMessage()), e);
            }
        }

        if (!lsTaskType.equals("UTILITY") && !lsAdtType.equals("XLAPI")) {
            if (!isValidFileOrDirectory(lsJarFileDirectory, lsTaskName, "")) {
                String lsRetureVal = lsTask + lsPad + isTab5 +
                    "// ERROR: Directory not found \n";
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAdpUtils/genJavaTask",
                        "Directory not found " + lsRetureVal));

                return "*ERROR*";
            }
        }

        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcAdpUtils/genJavaTask", "Task Name", lsTaskName));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcAdpUtils/genJavaTask", "sPersists", lsPersists));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcAdpUtils/genJavaTask", "sParentPersists", lsParentPersists));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcAdpUtils/genJavaTask", "sInstName", lsInstName));

        if (lsPersists.equals("1") || lsParentPersists.equals("1")) {
            //when persistent is yes and passing values is Persist_Ret_Val
            if (lsInstName.trim().equalsIgnoreCase("Persist_Ret_Val")) {
                return genJavaTaskUsingPersistentReturn(asAdtKey,
                    aiNumPreceedingPadding, avAdapTaskPersists);
            } else {
                //when persistent is yes and passing values is Constructor
                return genJavaTaskUsingPersistentConstructor(asAdtKey,
                    aiNumPreceedingPadding, avAdapTaskPersists);
            }
        } else {
            //when non persistent
            lsTask = lsTask +
                (lsPad + "private Object " + lsJavaMethodName +
                "() throws Exception {\n\n");
            lsTask = lsTask + (lsPad + isTab3 + "Object oRetVal = \"\";\n");
            lsTask = lsTask + (lsPad + isTab3 + "Object objCons;\n");
            lsTask = lsTask +
                (lsPad + isTab3 + "String sTaskName = \"" + lsTaskName +
                "\";\n\n");

            lsTask = lsTask + (lsPad + isTab3 + "try {\n\n");
            lsTask = lsTask +
                (lsPad + isTab5 + "System.out.println(\"Running " +
                lsJavaMethodName + "\");\n\n");

            // Vector and array initialization for the constructor
            lsTask = lsTask +
                genVectorAndArrayInitCode(isTab5, asAdtKey, "constructor",
                    avAdapTaskPersists);

            lsTask = lsTask + (lsPad + isTab5 + "// Load class \n");

            if (lsTaskType.equals("UTILITY")) {
                lsTask = lsTask +
                    (lsPad + isTab5 + "Class moTargetClass = Class.forName(\"" +
                    lsTaskCls + "\");\n\n");
            } else {
                lsTask = lsTask +
                    (lsPad + isTab5 + "// Initialize URLs\n");
                lsTask = lsTask + ("" + "\n");

                if (lsJarFile.equals("*.class")) {
                    lsTargetName = lsTaskCls;

                    int j = lsTaskCls.indexOf(".class");

                    if (j > -1) {
                        lsTargetName = lsTaskCls.substring(0, j);
                    }

                    if (!isValidFileOrDirectory(lsJarFileDirectory, lsTaskName,
                                lsTargetName + ".class")) {
                        return "*ERROR*";
                    } else {
                        lsTask = lsTask +
                            (lsPad + isTab5 +
                            "ClassLoader moURLClassLoader = tcADPClassLoader.getClassLoader(null);\n");
                        lsTask = lsTask +
                            (lsPad + isTab5 + "Class moTargetClass = Class.forName(\"" +
                            lsTargetName + "\", true, moURLClassLoader);\n\n");
                    }
                } else {
                    if (!isValidFileOrDirectory(lsJarFileDirectory, lsTaskName,
                                lsJarFile)) {
                        return "*ERROR*";
                    } else {
                        lsTask = lsTask +
                            (lsPad + isTab5 +
                            "ClassLoader moURLClassLoader = tcADPClassLoader.getClassLoader(null);\n");
                        lsTask = lsTask +
                            (lsPad + isTab5 + "Class moTargetClass = Class.forName(\"" +
                            lsTaskCls + "\", true, moURLClassLoader);\n\n");
                    }
                }
            }

            lsTask = lsTask +
                (lsPad + isTab5 +
                "System.out.println(\"Target Class = \" + moTargetClass.getName());\n");

            lsTask = lsTask + (lsPad + isTab5 + "// Initialize method \n");

            lsTask = lsTask + (lsPad + isTab5 +
                "Class[] moMethodParmTypes = new Class[] {" +
                getParamTypes(asAdtKey, "method") + "};\n");

            // Object array elements
            lsTask = lsTask +
                genVectorAndArrayInitCode(isTab5, asAdtKey, "method",
                    avAdapTaskPersists);
            lsTask = lsTask + (lsPad + isTab5 +
                "Object[] moMethodParams = new Object[] {" +
                getJavaParms(asAdtKey, "method_objects", avAdapTaskPersists) +
                "};\n");

            lsTask = lsTask +
                (lsPad + isTab5 + "Method moMethod = moTargetClass.getMethod(\"" +
                lsMethodName + "\", moMethodParmTypes);\n\n");

            lsTask = lsTask +
                (lsPad + isTab5 + "// Check for static method \n");
            lsTask = lsTask +
                (lsPad + isTab5 +
                "if (Modifier.isStatic(moMethod.getModifiers()))\n");
            lsTask = lsTask + (lsPad + isTab6 + "objCons = null;\n");
            lsTask = lsTask + (lsPad + isTab5 + "else {\n");

            lsTask = lsTask + (lsPad + isTab6 +
                "// Initialize constructor \n");

            lsTask = lsTask + (lsPad + isTab6 +
                "Object[] maoConstructorArgs = new Object[]{" +
                getJavaParms(asAdtKey, "constructor_objects", avAdapTaskPersists) +
                "};\n");

            lsTask = lsTask + (lsPad + isTab6 +
                "Class[] masConParamTypes = new Class[]{" +
                getParamTypes(asAdtKey, "constructor") + "};\n");

            lsTask = lsTask +
                (lsPad + isTab6 +
                "Constructor moCons = moTargetClass.getConstructor(masConParamTypes);\n");

            lsTask = lsTask +
                (lsPad + isTab6 + "objCons = moCons.newInstance(maoConstructorArgs);\n\n");

            lsTask = lsTask + (lsPad + isTab5 + "}\n\n");

            lsTask = lsTask + (lsPad + isTab5 + "// Invoke method \n");

            if (lsReturnType.equals("void")) {
                lsTask = lsTask +
                    (lsPad + isTab5 +
                    "moMethod.invoke(objCons, moMethodParams);\n\n");
            } else {
                lsTask = lsTask +
                    (lsPad + isTab5 +
                    "oRetVal = moMethod.invoke(objCons, moMethodParams);\n\n");
            }

            if (lbPersistRetValFound) {
                lsTask = lsTask +
                    (lsPad + isTab3 + "} catch (tcAdapterTaskException e) {\n");
                lsTask = lsTask +
                    (lsPad + isTab5 + "e.printStackTrace();\n");
                lsTask = lsTask + (lsPad + isTab5 + "throw e;\n");
            }

            lsTask = lsTask + (lsPad + isTab3 + "} catch (Exception e) {\n");
            lsTask = lsTask +
                (lsPad + isTab5 + "e.printStackTrace();\n");
            lsTask = lsTask +
                (lsPad + isTab5 +
                "if (e instanceof InvocationTargetException) {\n");
            lsTask = lsTask +
                (lsPad + isTab6 +
                "Throwable t = ((InvocationTargetException)e).getTargetException();\n");
            lsTask = lsTask +
                (lsPad + isTab6 + "  throw new tcAdapterTaskException(\"" +
                isAdapterName + "\", \"" + lsTaskName +
                "\", t.getMessage(), \"\", \"\");\n");
            lsTask = lsTask + (lsPad + isTab5 + "} else {\n");
            lsTask = lsTask + (lsPad + isTab6 + "  throw new tcAdapterTaskException(\"" +
                isAdapterName + "\", \"" + lsTaskName +
                "\", e.getMessage(), \"\", \"\");\n");
            lsTask = lsTask + (lsPad + isTab5 + "}\n");
            lsTask = lsTask + (lsPad + isTab3 + "}\n");

            lsTask = lsTask +
                (lsPad + isTab3 + "return returnVal(oRetVal);\n");

            lsTask = lsTask + (lsPad + "}\n");

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcAdpUtils/genJavaTask"));

            return lsTask;
        }
    }

    //Utility
    //Maps variables for accessing the XL API
    //Checks for RESOLVE AT RUNTIME code and handles it if necessary
    private String mapXlApiParameters(String asDataType, String asMapTo,
        String asMapKey1, String asMapKey2, String asAdtKey,
        String asDataObjName, String asDataObjMethod, String asCallerName,
        Vector avAdapTaskPersists) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAdpUtils/mapXlApiParameters"));

        String lsPossibleParam = "";

        if (asMapTo.equals("Resolve at runtime")) {
            logger.debug(LoggerMessages.getMessage("DataInfoDebug",
                    "tcAdpUtils/mapXlApiParameters",
                    "This is a RESOLVE AT RUNTIME variable"));

            if (isPrimativeType(asDataType)) {
                lsPossibleParam = getPrimValFromObjVal(asMapKey2,
                        toObjectType(asDataType));
            } else if (isJavaObjectType(asDataType)) {
                lsPossibleParam = castObject(asMapKey2,
                        toObjectType(asDataType));
            } else if (isStringType(asDataType)) {
                lsPossibleParam = asMapKey2 + ".toString()";
            } else {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAdpUtils/mapXlApiParameters",
                        "mapIt:: Unrecognized data type: " + asDataType));
                lsPossibleParam = "*ERROR*";
            }
        } else if (asMapTo.equals("Adapter Task")) {
            if(asAdtKey.equals("0")){
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpUtils/mapXlApiParameters",
                    asCallerName + ". An adapter task was not selected."));
                    return "*ERROR*";
                    }
            getTaskInfo(asAdtKey, 1);
            String lsTaskKey = getTaskInfo(asAdtKey, 4);
            getTaskInfo(asAdtKey, 2).trim();
            String atpType = "";

            // Get task return type
            try {
                tcDataSet sTaskRetTypeQuery = new tcDataSet();
                sTaskRetTypeQuery.setQuery(getDataBase(),
                    "SELECT atp_type FROM atp WHERE atp.adt_key=" + asAdtKey +" AND " +
                    "atp_in_out_flag='Output'");
                sTaskRetTypeQuery.executeQuery();

                atpType = sTaskRetTypeQuery.getString("atp_type");
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAdpUtils/mapXlApiParameters", e.getMessage()), e);
            }

            //On the Task return value you can only return certain types
            String retObjType = "";
            String retObjVal = "";

            if (atpType.equals("String")) {
                retObjType = "String";
                retObjVal = ".toString()";
            } else if (atpType.equals("Integer") || atpType.equals("int")) {
                retObjType = "Integer";
                retObjVal = ".intValue()";
            } else if (atpType.equals("Float") || atpType.equals("float")) {
                retObjType = "Float";
                retObjVal = ".floatValue()";
            } else if (atpType.equals("Double") || atpType.equals("double")) {
                retObjType = "Double";
                retObjVal = ".doubleValue()";
            } else if (atpType.equals("Long") || atpType.equals("long")) {
                retObjType = "Long";
                retObjVal = ".longValue()";
            } else if (atpType.equals("Boolean") ||
                    atpType.equals("boolean")) {
                retObjType = "Boolean";
                retObjVal = ".booleanValue()";
            } else if (atpType.equals("Byte") || atpType.equals("byte")) {
                retObjType = "Byte";
                retObjVal = ".byteValue()";
            } else if (atpType.equals("Short") || atpType.equals("short")) {
                retObjType = "Short";
                retObjVal = ".shortValue()";
            } else if (atpType.equals("java.util.Map")) {
                retObjType = "java.util.Map";
                retObjVal = "";
            } else if (atpType.equals("java.util.Hashtable")) {
                retObjType = "java.util.Hashtable";
                retObjVal = "";
            } else if (atpType.equals("Thor.API.tcResultSet")) {
                retObjType = "Thor.API.tcResultSet";
                retObjVal = "";
            } else if (atpType.equals("String[]")) {
                retObjType = "String[]";
                retObjVal = "";
            } else if (atpType.equals("long[]")) {
                retObjType = "long[]";
                retObjVal = "";
            } else {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpUtils/mapXlApiParameters",
                    asCallerName + ". Remote task cannot support " + atpType + " type."));
                    return "*ERROR*";
            }

            lsPossibleParam = "((" + retObjType +
                ")ihTaskRetVals.get(\"" + lsTaskKey + "\"))" +
                retObjVal;
        } else if (asMapTo.equalsIgnoreCase("Literal")) {
            if (isPrimativeType(asDataType)) {
                lsPossibleParam = asMapKey2;
            } else if (isStringType(asDataType)) {
                lsPossibleParam = "\"" + asMapKey2 + "\"";
            }
        } else if (asMapTo.equals("Adapter Variables")) {
            lsPossibleParam = mapIt(asDataType, asMapTo, asMapKey1, asMapKey2,
                    asAdtKey, asDataObjName, asDataObjMethod, null,
                    asCallerName, avAdapTaskPersists);
        } else if (asMapTo.equals("Organization Definition") &&
                (!isAdpType.equals("P"))) {
            lsPossibleParam = "getOrganizationInfo(\"" + asMapKey1 + "\", \"" +
                asMapKey2 + "\")";
        } else if (asMapTo.equals("Organization Definition") &&
                isAdpType.equals("P")) {
            lsPossibleParam = "tcAdapterDataMap.getMapper(ioDataObject).getOrganizationInfo(\"" +
                asMapKey1 + "\", \"" + asMapKey2 +
                "\",isOrcKey,isObiKey,inFormType,isRequestorUsrKey)";
        } else if (asMapTo.equals("Process Definition") &&
                (!isAdpType.equals("P"))) {
            lsPossibleParam = "getProcessInfo(\"" + asMapKey1 + "\")";
        } else if (asMapTo.equals("User Definition") &&
                (!isAdpType.equals("P"))) {
            lsPossibleParam = "(" + asDataType + ")getUserInfo(\"" + asMapKey1 +
                "\", \"" + asMapKey2 + "\",\"" + asDataType + "\")";
        } else if (asMapTo.equals("Request Info")) {
            lsPossibleParam = "(" + asDataType + ")getRequestInfo(\"" +
                asMapKey1 + "\", \"" + asMapKey2 + "\",\"" + asDataType + "\")";
        } else if (asMapTo.equals("Requester Info")) {
            lsPossibleParam = "(" + asDataType + ")getRequesterInfo(\"" +
                asMapKey1 + "\", \"" + asMapKey2 + "\",\"" + asDataType + "\")";
        } else if (asMapTo.equals("Request Target User")) {
            lsPossibleParam = "getRequesterUser(\"" + asMapKey1 + "\", \"" +
                asMapKey2 + "\")";
        } else if (asMapTo.equals("Request Target Organization")) {
            lsPossibleParam = "getRequesterOrganization(\"" + asMapKey1 +
                "\", \"" + asMapKey2 + "\")";
        } else if (asMapTo.equals("Resource Object Definition") &&
                (!isAdpType.equals("P"))) {
            lsPossibleParam = "getResourceObjectInfo(\"" + asMapKey1 +
                "\", \"" + asMapKey2 + "\",\"" + asDataType + "\")";
        } else if (asMapTo.equals("Resource Object Definition") &&
                isAdpType.equals("P")) {
            lsPossibleParam = "tcAdapterDataMap.getMapper(ioDataObject).getResourceObjectInfo(\"" +
                asMapKey1 + "\", \"" + asMapKey2 +
                "\",isOrcKey,isObiKey,inFormType,isRequestorUsrKey)";
        } else if (asMapTo.equals("User Definition") &&
                isAdpType.equals("P")) {
            lsPossibleParam = "tcAdapterDataMap.getMapper(ioDataObject).getUserInfo(\"" +
                asMapKey1 + "\", \"" + asMapKey2 +
                "\",isOrcKey,isObiKey,inFormType,isRequestorUsrKey)";
        } else if (asMapTo.equals("IT Resources") &&
                (!isAdpType.equals("P"))) {
            lsPossibleParam = "getITAsset(\"" + asMapKey1 + "\", \"" + asMapKey2 +
                "\")";
        } else if (asMapTo.equals("System Date") &&
                (!isAdpType.equals("P"))) {
            lsPossibleParam = "initDate(\"System Date\")";
        } else if (asMapTo.equals("")) {
            lsPossibleParam = "";
        } else {
            lsPossibleParam = "*ERROR*";
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpUtils/mapXlApiParameters",
                    "mapIt::Invalid \"Map To\" parameter: " + asMapTo +
                    " in " + asCallerName));
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAdpUtils/mapXlApiParameters"));

        return lsPossibleParam;
    }

}
