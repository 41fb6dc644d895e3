package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Vector;

/**
 * Generates the Java source code of adapters and their tasks.
 */
public class tcAdpUtils {

    /**
     * This logger is shared by all instances and is used for entry, exit and data trace messages.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Adapters");

    // Adapter name and widely used spacings for the generated code.

    private String isAdapterName;
    /**
     * isTab3 and isTab5 are added after the caller's indent to nest the generated try blocks.
     */
    private String isTab3;
    private String isTab5;




//==============================================================================
//  Private methods
//==============================================================================


    /**
     * Returns the generated java code for a REMOTE adapter task
     *
     * @params  -   String containing the <code>Xellerate.ATTASKS.ADT_KEY</code> for
     *          the task.
     *          -   int containing the level of nesting that this generated code is to
     *          be offset by.
     *          -   Vector parameter holding the names of function parameters.
     *
     * @return  java code that invokes the given REMOTE adapter task
     */
    private String genRemoteTask(String sAdtKey , int iTabLevel, Vector iFuncParams) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genRemoteTask"));

        //Set the tab level to allow readable generated code by indenting with the correct amount of white space.
        String sTab = padString("", iTabLevel);
        // This stays empty for system and pseudo remote tasks, because that path returns the
        // result of another generator.
        String sRet="";

        //  Get some information about the task.
        String sTaskName = getTaskInfo(sAdtKey,1);
        getTaskInfo(sAdtKey,2);
        String sRmServiceName = getTaskInfo(sAdtKey,10);
        String sRmContextName = getTaskInfo(sAdtKey,11);
        String sJavaMethodName = getTaskInfo(sAdtKey,4);
        String sJavaMethodType = getTaskInfo(sAdtKey, 8).toUpperCase();
        String sIsSystem    = getTaskInfo(sAdtKey,7);
        String sIsPseudoRemotetask = getTaskInfo(sAdtKey, 12);
        String sRemoteManagerVar = getRemoteManagerVar(sAdtKey, sTaskName);
        getTaskInfo(sAdtKey, 15);
        getTaskInfo(sAdtKey, 14);

        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genRemoteTask",
                                               "Task Name", sTaskName));

        /*
         * Check to see if the task is a "system" or pseudo remote task, and if it is not then
         * generate source for the code to execute the task.
         */
        if (!sIsSystem.equals("1") && !sIsPseudoRemotetask.equals("1")) {
            //Generate the code for a method body, returning an Object
            sRet = sRet +
                    sTab + "private Object " + sJavaMethodName + "() throws Exception {\n\n" +
                    sTab + isTab3 + "Object oRetVal = \"\";\n" +
                    sTab + isTab3 + "String sTaskName = \"" + sTaskName + "\";\n\n" +
                    sTab + isTab3 + "try {\n" +
                    sTab + isTab5 + "System.out.println(\"Running " + sJavaMethodName + "\");\n" +
                    sTab + isTab5 + "// Get the service name and context name to locate the Remote Manager\n" +
                    sTab + isTab5 + "String[] msaRMProperites=getRemoteManagerInfo(" + sRemoteManagerVar + ");\n\n" +
                    sTab + isTab5 + "// Get a Remote Manager reference.\n" +
                    sTab + isTab5 + "com.selmedor.xl.remotemanager.RMRemote moRemoteManager = \n" +
                    sTab + isTab5 + "com.selmedor.xl.remotemanager.RemoteManagerSupport.getRemoteManager(msaRMProperites[0], msaRMProperites[1]);\n\n";

            String sMethodTypes = "";
            String sConstructorTypes  = "";
            String sMethodObjects = "";
            String sConstructorObjects  = "";
            //  Generate the parameters needed to call the method.
            sMethodTypes = getRemoteTypes(sAdtKey, "method");
            sConstructorTypes  = getRemoteTypes(sAdtKey, "constructor");
            // An empty type list means the remote method takes no arguments. Both the value array
            // and the type array are then emitted as zero-length arrays, so invokeMethod always
            // gets four arrays.
            if (!sMethodTypes.equals("")) {
                sMethodObjects = new StringBuffer("new String[] {").append(getJavaParms(sAdtKey,"method_objects", iFuncParams)).append("}").toString();
                sMethodTypes = new StringBuffer("new int[] {").append(sMethodTypes).append("}").toString();
            } else {
                sMethodObjects = "new String[0]";
                sMethodTypes = "new int[0]";
            }
            if (!sConstructorTypes.equals("")) {
                sConstructorObjects  = new StringBuffer("new String[] {").append(getJavaParms(sAdtKey, "constructor_objects", iFuncParams)).append("}").toString();
                sConstructorTypes  = new StringBuffer("new int[] {").append(sConstructorTypes).append("}").toString();
            } else {
                sConstructorObjects  = "new String[0]";
                sConstructorTypes  = "new int[0]";
            }
            // invokeMethod takes constructor values and types before method values and types. Each
            // value array must line up, entry by entry, with its type array, and both come from
            // the same ordered parameter rows.
            sRet = sRet +
                    sTab + isTab5 + "oRetVal=moRemoteManager.invokeMethod(\"" + sRmServiceName + "\",\"" + sRmContextName + "\", " +
                    sConstructorObjects  +
                    ", " + sConstructorTypes  +
                    ", " + sMethodObjects +
                    ", " + sMethodTypes  +
                    ");\n\n";


            //Close of the method body and return the created string.
            sRet = sRet +
                    sTab + isTab3 + "} catch (com.selmedor.xl.remotemanager.RMRemoteException poRemoteException) {\n" +
                    sTab + isTab5 + "poRemoteException.printStackTrace();\n" +
                    sTab + isTab5 +
                    "  throw new tcAdapterTaskException(\"" + isAdapterName + "\", \"" + sTaskName + "\", poRemoteException.getMessage(), \"\", \"\");\n" +
                    sTab + isTab3 + "} catch (Exception e) {\n" +
                    sTab + isTab5 + "e.printStackTrace();\n" +
                    sTab + isTab5 +
                    "  throw new tcAdapterTaskException(\"" + isAdapterName + "\", \"" + sTaskName + "\", e.getMessage(), \"\", \"\");\n" +
                    sTab + isTab3 + "}\n" +
                    sTab + isTab3 + "return returnVal(oRetVal);\n" +
                    sTab +"}\n";


        }
        else {

            // Only the "Persist_Ret_Val" method type, compared without regard to case, goes to the
            // persistent-return generator. Any other value uses the persistent constructor.
            if(sJavaMethodType.trim().equalsIgnoreCase("Persist_Ret_Val")){
                //  "system" task using a persistent return value
                sRet = genJavaTaskUsingPersistentReturn(sAdtKey, iTabLevel, iFuncParams);
                return sRet;
            }
            else{
                // "system" task using a persistent constructor
                sRet = genRemoteTaskUsingPersistentConstructor(sAdtKey, iTabLevel, iFuncParams);
                return sRet;
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genRemoteTask"));
        return sRet;
    }



/**
 *   Generate the code to get the Remote Manager and create an instance of the object with the constructor params
 */
private String genRemoteConstructorPersistent( String sObjectName, String adtKey, String sClassName,
		Vector iFuncParams, int iNumTabs) {
    String sObjContents ="";
    String sTab = padString("", iNumTabs);
    // The name of the instance variable is the object name in upper case with "consObj" appended.
    // The generated code assigns it without declaring it, so the declaration has to come from the
    // surrounding generated code.
    String localVar = sObjectName.toUpperCase() + "consObj";

    String sTaskName = getTaskInfo(adtKey, 1);
    sClassName.indexOf(".class");

    String sConstructorTypes =  "";

    sConstructorTypes =  getRemoteTypes(adtKey, "constructor");

//  GET THE REMOTE MANAGER VARIABLE
    String remoteMgrClassName = getRemoteManagerVar(adtKey, sTaskName);

    // The remote manager host details are looked up at run time from the variable that
    // getRemoteManagerVar names, so they are not fixed in the generated source.
    sObjContents+=sTab + "// Initialize Remote Manager instance\n";
    sObjContents+=sTab + "String[] msaRMProperites=getRemoteManagerInfo(" + remoteMgrClassName  + ");\n";
    sObjContents+=sTab + "RMRemote remoteManager = com.selmedor.xl.remotemanager.RemoteManagerSupport.getRemoteManager(msaRMProperites[0], msaRMProperites[1]);\n\n";

    // The constructor values and types are written into the new String[] and new int[]
    // initializers even when they are empty, which produces zero-length arrays.
    sObjContents+=sTab + localVar + " = remoteManager.instantiate(\"" + sClassName + "\" ," +
	    "new String[] {" +  getJavaParms(adtKey, "constructor_objects", iFuncParams) +
	    "}, " +
	    "new int[] {" + sConstructorTypes  + "} );\n\n";


    return sObjContents;
}


    /**
     * Generate code to initialise any vectors or arrays among the input parameters
     * of the specified task
     *
     * @return  besides initialisation the method also maps the contents of the array
     * or vector in array/vector indicated by adtKey
     *
     * @params   - String indicating the indent string
     *			 - String containing the <code>adt_key</code> for
     *                        the task.
     *           - String iMethodType = constructor, method ,return
     *           - Vector iFuncParams holding the names of function parameters.
     *
     */
    private String genVectorAndArrayInitCode(String tabSpaces, String adtKey, String iMethodType,Vector iFuncParams) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genVectorAndArrayInitCode"));

        String sRet = "";
        try {
            String sJavaMethodName = getTaskInfo(adtKey,4);

            tcDataSet arrayDS = new tcDataSet();

            // We need to get all the top level input rows from the atp with an adt_key = adtKey

            String strQuery =
                    "select atp_key, atp_type from atp where adt_key = " + adtKey + " and atp_in_out_flag = 'Input' and atp_parent_key is null and atp_java_method_type = '" + iMethodType +"' order by atp_sequence ";
            arrayDS.setQuery(getDataBase(), strQuery);
            arrayDS.executeQuery();

            // With no parameters at all, no initialisation code is needed and an empty string is
            // returned.
            if ( arrayDS.getRowCount() == 0 ){
                return "" ;  // no parameters in this method
            }
            for ( int i = 0;i < arrayDS.getRowCount();i++ ) {
                arrayDS.goToRow(i);

                String atpType = arrayDS.getString("atp_type");
                String atpKey = arrayDS.getString("atp_key").trim();
                // Only Vector and array parameters need code before the call. Scalars are written
                // inline by getJavaParms.
                if (atpType.equals("Vector")){
                    // Parameter numbers in messages count from 1, following the atp_sequence
                    // order.
                    String sParmDescription = new StringBuffer("Task \"").append(sJavaMethodName).append("\", ").append(iMethodType).append(" parameter ").append(i + 1).toString();
                    sRet = sRet + genVectorCode(tabSpaces, sParmDescription, atpKey, iFuncParams);
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genVectorAndArrayInitCode",
                                                           "sRet 1:", sRet));
                }
                else if (isArrayType(atpType)) {
                    String sParmDescription = new StringBuffer("Task \"").append(sJavaMethodName).append("\", ").append(iMethodType).append(" parameter ").append(i + 1).toString();
                    sRet = sRet + genArrayCode(tabSpaces, sParmDescription, atpKey, atpType, iFuncParams);
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genVectorAndArrayInitCode",
                                                           "sRet 2:", sRet));
                }
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genVectorAndArrayInitCode"));
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genVectorAndArrayInitCode",
                                                   e.getMessage()), e);
            // Callers receive the "*ERROR*" marker instead of partial code.
            sRet = "*ERROR*";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genVectorAndArrayInitCode"));
        return sRet;
    }




    /**
     * Returns the generated java code for the task parameters passed into the function
     *
     * @params  -   String containing the <code>Xellerate.ATTASKS.ADT_KEY</code> for
     *          the task.
     *          -   String containing the method type: method, constructor,
     *          method_objects or constructor_objects.
     *          -   Vector parameter holding the names of function parameters.
     *
     * @return  java code for the task parameters passed into the function
     */
    private String getJavaParms(String sAdtKey, String methodType, Vector iFuncParams) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getJavaParms"));

        String sRet = "";
        boolean instantiate = false;
        try {
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpUtils/getJavaParms",
                    "Task Key", sAdtKey));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpUtils/getJavaParms",
                    "method type", methodType));

            String sJavaMethodName = getTaskInfo(sAdtKey,4);
            String sTaskType = getTaskInfo(sAdtKey,2);

            tcDataSet paramDS = new tcDataSet();

            // The "_objects" variants read the same parameter rows as "method" or "constructor".
            // They only switch on instantiate, which turns primitive types into object types for
            // the String array passed to the remote manager.
            if( methodType.equals("method_objects")){
                methodType="method";
                instantiate = true;
            }
            else if (methodType.equals("constructor_objects")){
                methodType="constructor";
                instantiate = true;
            }

            // The left outer join keeps parameters that have no adm mapping row. Their adm columns
            // come back empty, which is how the mapping check below detects them.
            String query = new StringBuffer("select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key where atp.adt_key = ")
                    .append(sAdtKey)
                    .append(" and atp_java_method_type = '")
                    .append(methodType)
                    .append("' and atp_in_out_flag = 'Input' and atp_parent_key is null order by atp_sequence")
                    .toString();

            paramDS.setQuery(getDataBase(), query);
            paramDS.executeQuery();

            if (paramDS.getRowCount() == 0) {
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/getJavaParms",
                        new StringBuffer("There were no ").append(methodType).append(" parameters found for task ").append(sAdtKey).toString()));
                return "";
            }
            // Rows arrive in atp_sequence order, which sets the order of the arguments in the
            // generated call.
            for (int i = 0; i < paramDS.getRowCount(); i++) {
                paramDS.goToRow(i);

                String sAdmKey = paramDS.getString("adm_key");
                String sAtpKey = paramDS.getString("atp_key").trim();
                String sAtpType = paramDS.getString("atp_type").trim();

                // Check that the parameter has been mapped
                if (((sAdmKey == null || sAdmKey.equals("")) && !sAtpType.equals("Vector") && !isArrayType(sAtpType))) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAdpUtils/getJavaParms",
                            new StringBuffer("Task ").append(sJavaMethodName).append(", ").append(methodType).append(" parameter ").append(i + 1).append(" has not been mapped").toString()));
                    continue;
                }

                String psMapTo = paramDS.getString("adm_map_to").trim();
                String psMapQualifier = paramDS.getString("adm_map_qualifier").trim();
                String adtKey = paramDS.getString("adm_adt_key");
                String adv_key = paramDS.getString("adm_adv_key");
                String psMapValue = paramDS.getString("adm_map_value");
                String admAtpKey = paramDS.getString("adm_atp_key");
                String spdKey = paramDS.getString("spd_key");


                String sTemp ="";

                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/getJavaParms",
                        "Param", new StringBuffer("").append(i).toString()));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/getJavaParms",
                        "MapTo", psMapTo));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/getJavaParms",
                        "MapQualifier", psMapQualifier));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/getJavaParms",
                        "MapValue", psMapValue));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/getJavaParms",
                        "MapValue length", new StringBuffer("").append(psMapValue.length()).toString()));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/getJavaParms",
                        "atp type", sAtpType));

                // An unmapped Vector or array parameter is passed by the name of the variable that
                // genVectorAndArrayInitCode declares. That code must therefore be emitted before
                // this argument list in the generated method.
                if ((psMapTo == null || psMapTo.equals("")) && sAtpType.equals("Vector")){
                    sTemp = new StringBuffer("v").append(sAtpKey).toString() ;
                }
                else if ((psMapTo == null || psMapTo.equals("")) && isArrayType(sAtpType)){
                    sTemp = new StringBuffer("a").append(sAtpKey).toString() ;
                } else {
                    //Determine the java type of the variable
                    String psFunctionParmType = sAtpType;

                    if (instantiate) {
                        psFunctionParmType = toObjectType(psFunctionParmType);
                    }

                    String sParmDescription = new StringBuffer("Task \"").append(sJavaMethodName).append("\", ").append(methodType).append(" parameter ").append(i + 1).toString();
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getJavaParms"));

                    // The task type chooses the mapper: REMOTE and XLAPI tasks have their own
                    // mappers, and every other type uses mapIt, the only one that also receives
                    // the spd key.
                    if (sTaskType.equalsIgnoreCase("REMOTE")) {
                        sTemp = mapRemoteParameters(psFunctionParmType, psMapTo, psMapQualifier, psMapValue, adtKey,
                                adv_key, admAtpKey, sParmDescription, iFuncParams);
                    } else if (sTaskType.equalsIgnoreCase("XLAPI")) {
                        sTemp = mapXlApiParameters(psFunctionParmType, psMapTo, psMapQualifier, psMapValue, adtKey,
                                adv_key, admAtpKey, sParmDescription, iFuncParams);
                    } else {
                        sTemp = mapIt(psFunctionParmType, psMapTo, psMapQualifier, psMapValue, adtKey,
                                adv_key, admAtpKey, spdKey, sParmDescription, iFuncParams);
                    }
                }
                // The separator is chosen by row index, so if row 0 was skipped as unmapped, the
                // first argument written starts with ", ".
                if (i == 0) {
                    sRet = sTemp;
                } else {
                    sRet = new StringBuffer(sRet).append(", ").append(sTemp).toString();
                }
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpUtils/getJavaParms",
                    e.getMessage()), e);
            // A failure here yields an empty argument list rather than an error marker, so the
            // generated call still has balanced brackets.
            return "";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getJavaParms"));
        return sRet;
    }


    /**
     * Returns the generated java code to create a vector type parameter and
     * populate its elements
     *
     * @params  - String indicating the indent string
     *           - String describing the parameter, used in log messages
     *           - String containing the <code>atp_key</code> of the vector parameter
     *           - Vector holding the names of function parameters.
     *
     *
     * @return  java code that creates and fills the vector
     */

    private String genVectorCode(String sTab, String sParmDescription, String sParentAtpKey, Vector iFuncParams) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genVectorCode"));
        String sRet = "";


        try {

            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpUtils/genVectorCode",
                    new StringBuffer("parent parameter").append(sParentAtpKey).append(": ").toString(),
                    sParmDescription));

            tcDataSet vector_ds=new tcDataSet();

            String query = new StringBuffer("select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key where atp_parent_key = ")
                    .append(sParentAtpKey)
                    .append(" order by atp_sequence")
                    .toString();

            vector_ds.setQuery(getDataBase(), query);
            vector_ds.executeQuery();

            // The variable name is "v" followed by the parameter key, for example "v17".
            // getJavaParms and the parent vector refer to the same name, so the naming rule must
            // stay in step with them.
            String sVar = new StringBuffer("v").append(sParentAtpKey).toString();
            sRet = sTab + "Vector " + sVar + " = new Vector();\n" ;
            if (vector_ds.getRowCount() == 0 ) {
                return "";
            }
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpUtils/genVectorCode",
                    "Mapping vector elements for vector", sVar));

            for (int iParmCount=0;iParmCount < vector_ds.getRowCount(); iParmCount++) {
                vector_ds.goToRow(iParmCount);

                String sAdmKey  = vector_ds.getString("adm_key");
                String sAtpKey  = vector_ds.getString("atp_key");
                String sAtpType = vector_ds.getString("atp_type");
                String psMapTo = vector_ds.getString("adm_map_to").trim();
                String psMapQualifier = vector_ds.getString("adm_map_qualifier").trim();
                String psMapValue = vector_ds.getString("adm_map_value").trim();
                String adtKey  = vector_ds.getString("adm_adt_key");
                String advKey  = vector_ds.getString("adm_adv_key");
                String sParmDescription1 = new StringBuffer(sParmDescription).append(", Vector element ").append(iParmCount).toString();

                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/genVectorCode",
                        "psDescription", sParmDescription));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/genVectorCode",
                        "mapped to:", psMapTo));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/genVectorCode",
                        "type:", sAtpType));


                // Nested vectors and arrays are generated first and then added as one element, so
                // the child variable is declared before the addElement line that uses it.
                if (sAtpType.equals("Vector")) {
                    sRet = sRet + genVectorCode(sTab, sParmDescription1, sAtpKey, iFuncParams);
                    String sChildVar = new StringBuffer("v").append(sAtpKey).toString() ;
                    sRet = sRet + sTab + sVar + ".addElement(" + sChildVar + ");\n" ;
                } else if (isArrayType(sAtpType)) {
                    String sArrayCode = genArrayCode(sTab, sParmDescription1, sAtpKey, sAtpType, iFuncParams);
                    String sChildVar = new StringBuffer("a").append(sAtpKey).toString() ;
                    sRet = sRet + sArrayCode + sTab + sVar + ".addElement(" + sChildVar + ");\n" ;
                } else {
                    if ((sAdmKey != null && !sAdmKey.equals(""))) {
                        // Vector elements are always mapped through mapIt, whatever the task type,
                        // and get no parameter description.
                        sRet = sRet + sTab +  sVar + ".addElement(" + mapIt(sAtpType, psMapTo, psMapQualifier, psMapValue, adtKey, advKey, "", "", "", iFuncParams)  + ");\n";
                    } else {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcAdpUtils/genVectorCode",
                                new StringBuffer(sParmDescription).append(". Vector element ").append(iParmCount).append(" is not mapped").toString()));
                    }
                }

            }
        }
        catch(Exception ex){
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpUtils/genVectorCode",
                    ex.getMessage()), ex);
            // genVectorCode and genArrayCode signal failure with "*ERROR*", and this marker is
            // written into the generated source as it is.
            return "*ERROR*";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genVectorCode"));
        return sRet;
    }



    /**
     * Returns the generated java code to create an array type parameter and
     * populate its elements
     *
     * @params  - String indicating the indent string
     *           - String describing the parameter, used in log messages
     *           - String containing the <code>atp_key</code> of the array parameter
     *           - String containing the array type
     *           - Vector holding the names of function parameters.
     *
     *
     * @return  java code that creates and fills the array
     */

    private String genArrayCode(String sTab, String sParmDescription, String sParentAtpKey, String sAtpType, Vector iFuncParams) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genArrayCode"));
        String sRet = "";

        try {
            tcDataSet array_ds=new tcDataSet();

            String query = new StringBuffer("select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key where atp_parent_key = ")
                    .append(sParentAtpKey)
                    .append(" order by atp_sequence")
                    .toString();
            array_ds.setQuery(getDataBase(), query);
            array_ds.executeQuery();

            // With no child rows the array is still declared, as an empty initializer, so
            // generated code that refers to "a" plus the parent key still compiles. For key 42 and
            // type String[] this gives "String[] a42 = new String[] {};".
            if (array_ds.getRowCount() == 0) {
                String sArray = new StringBuffer("a").append(sParentAtpKey).toString();
                return  sTab + sAtpType + " " + sArray + " = new " + sAtpType + " {};\n";
            }
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpUtils/genArrayCode",
                    "generating initalization code for array a", sParentAtpKey));

//  ASSUMPTION : Array will be single dimensional only
            String sArray = new StringBuffer("a").append(sParentAtpKey).toString();
            // The declared type doubles as the array creation type, so atp_type must already carry
            // the brackets, for example "int[]". Only one level of brackets is handled here.
            sRet = sRet + sTab + sAtpType + " " + sArray + " = new " + sAtpType + " {";
            for (int iParmCount=0; iParmCount < array_ds.getRowCount(); iParmCount++) {
                array_ds.goToRow(iParmCount);

                String sAdmKey  = array_ds.getString("adm_key");
                if ((sAdmKey == null || sAdmKey.equals(""))) {
                    //Parameter is not mapped
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAdpUtils/genArrayCode",
                            new StringBuffer(sParmDescription).append(". Array element ").append(iParmCount).append(" is unmapped").toString()));
                    continue;
                }

                String sMapTo  = array_ds.getString("adm_map_to");
                String sMapQualifier  = array_ds.getString("adm_map_qualifier");
                String sMapValue = array_ds.getString("adm_map_value");
                String adtKey  = array_ds.getString("adm_adt_key");
                String advKey  = array_ds.getString("adm_adv_key");
                array_ds.getString("atp_key");
                String sElementType = array_ds.getString("atp_type");

                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/genArrayCode",
                        "mapping", new StringBuffer("array element ").append(iParmCount).toString()));

                String sRetFromMapIt = mapIt(sElementType, sMapTo, sMapQualifier, sMapValue, adtKey, advKey, "", "", new StringBuffer(sParmDescription).append(", array element ").append(iParmCount).toString(), iFuncParams);
                if ( iParmCount != 0 ) {
                    // After the first element the indent string is reused as the separator, so the
                    // first element follows the opening brace directly after the indent and each
                    // later one is preceded by a comma. For three mapped elements the result has
                    // the form "indent{e0,e1,e2};". Skipped unmapped elements do not change this
                    // because the test uses the row index, not a count of elements written.
                    sTab = ",";
                }
                sRet = sRet + sTab + sRetFromMapIt;

            }
            sRet = sRet + "};\n" ;

        }
        catch(Exception ex){
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpUtils/genArrayCode",
                    ex.getMessage()), ex);
            return "*ERROR*";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genArrayCode"));
        return sRet;
    }

    /**
     * Generates the code for Xellerate adapters.
     */
    public boolean genAdapter() {
        // This delegates to the method that generates the whole adapter and returns its success
        // flag.
        return genXellerateAdapter();
    }

}
