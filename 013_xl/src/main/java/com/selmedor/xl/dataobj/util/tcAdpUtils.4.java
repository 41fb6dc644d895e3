package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Vector;

/**
 * Builds Java source text for adapter task methods from task metadata fetched by key. The output
 * is compiled elsewhere, so every string appended here must stay valid Java in the order it is
 * written.
 */
public class tcAdpUtils {

   private static Logger logger = Logger.getLogger("Xellerate.Adapters");

   private String isAdapterName;
   private String isADPName = "";
   private String isTab3, isTab5, isTab6, isTab7, isTab8;

   /*
    * This method returns the source of a Java function that executes a method on a
    * persistent object.
    */
   private String genJavaTaskUsingPersistentConstructor(String asADTID, int aiTabCount, Vector dependents) {
      logger.debug(LoggerMessages.getMessage(
               "EnteredMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentConstructor"));
      logger.debug(LoggerMessages.getMessage(
               "DataMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentConstructor",
               "adtkey", asADTID));

      // Every generated line is prefixed with this padding, and the isTab fields add the deeper
      // levels, so those fields must be set before generation or the source contains "null".
      String lsLeftOffset = padString("", aiTabCount);
      String lsReturnString = "";

      String sTaskName = getTaskInfo(asADTID, 1);
      String lsOperationType = getTaskInfo(asADTID, 2);
      String lsClassName = getTaskInfo(asADTID, 10);
      String lsMethodName = getTaskInfo(asADTID, 11);
      String lsReturnValue = getTaskInfo(asADTID, 3);
      String lsMethodTaskName = getTaskInfo(asADTID, 4);
      String lsObjectType = getTaskInfo(asADTID, 8);
      // Upper-casing is required because the generated field names (cls..., ...consObj) are built
      // from this value and Java identifiers are case sensitive.
      lsObjectType = lsObjectType.toUpperCase();

      lsReturnString += (lsLeftOffset + "private Object " + lsMethodTaskName + "() throws Exception {\n");
      lsReturnString += (lsLeftOffset + isTab3 + "Object oRetVal = \"\";\n\n");
      lsReturnString += (lsLeftOffset + isTab3 + "Object objCons;\n");
      lsReturnString += (lsLeftOffset + isTab3 + "String sTaskName = \"" + sTaskName + "\";\n");
      lsReturnString += (lsLeftOffset + isTab3 + "try {\n\n");
      lsReturnString += (lsLeftOffset + isTab5 + "System.out.println(\"Running " + sTaskName + "\");\n\n");
      lsReturnString += (lsLeftOffset + isTab5 + "//This method uses persistent object \"" + lsObjectType +"\"\n\n");
      lsReturnString += (lsLeftOffset + isTab5 + "// Initialize method \n");
      lsReturnString += (lsLeftOffset + isTab5 + "Class[] moMethodParmTypes = new Class[] {" +
               getParamTypes(asADTID, "method") + "};\n");
      // Vector and array setup must be emitted before moMethodParams, because the parameter list
      // produced by getJavaParms refers to the variables this code declares.
      lsReturnString += (genVectorAndArrayInitCode(isTab5, asADTID, "method", dependents));
      lsReturnString += (lsLeftOffset + isTab5 + "Object[] moMethodParams = new Object[] {" +
               getJavaParms(asADTID, "method_objects", dependents) + "};\n");
      // The class reference is built as "cls" plus the upper-cased object type, so for object type
      // "acct" the source reads clsACCT.getMethod(...); the object type must therefore match the
      // generated field names exactly.
      lsReturnString += (lsLeftOffset + isTab5 + "Method moMethod = " + "cls" + lsObjectType + ".getMethod(\"" +
               lsMethodName + "\", moMethodParmTypes);\n\n");
      lsReturnString += (lsLeftOffset + isTab5 + "// Check for static method \n");
      lsReturnString += (lsLeftOffset + isTab5 + "if (Modifier.isStatic(moMethod.getModifiers()))\n");
      // In the generated code this assignment is the sole body of the if, so for a static method
      // the instance is nulled and invoke ignores it. For instance methods the variable named
      // <OBJECTTYPE>consObj must already exist in the generated class, declared elsewhere with the
      // upper-cased object type as prefix.
      lsReturnString += (lsLeftOffset + isTab6 + lsObjectType + "consObj" + " = null;\n\n");
      lsReturnString += (lsLeftOffset + isTab5 + "// Invoke method \n");
      // A void task still returns oRetVal, whose initial value is an empty string, so the result
      // reported for void methods is returnVal(""), not null.
      if (lsReturnValue.equals("void"))
         lsReturnString += (lsLeftOffset + isTab5 + "moMethod.invoke(" + lsObjectType + "consObj" + ", moMethodParams);\n\n");
      else
         lsReturnString += (lsLeftOffset + isTab5 + "oRetVal = moMethod.invoke(" + lsObjectType + "consObj" + ", moMethodParams);\n\n");
      lsReturnString += (lsLeftOffset + isTab3 + "} catch (Exception e) {\n");
      lsReturnString += (lsLeftOffset + isTab5 + "e.printStackTrace();\n");
      // Reflection wraps exceptions thrown by the target method, so the generated code unwraps
      // InvocationTargetException to report the target's own message rather than the wrapper's.
      lsReturnString += (lsLeftOffset + isTab5 + "if (e instanceof InvocationTargetException) {\n");
      lsReturnString += (lsLeftOffset + isTab6 + "Throwable t = ((InvocationTargetException)e).getTargetException();\n");
      lsReturnString += (lsLeftOffset + isTab6 + "  throw new tcAdapterTaskException(\"" + isAdapterName +
               "\", \"" + sTaskName + "\", t.getMessage(), \"\", \"\");\n");
      lsReturnString += (lsLeftOffset + isTab5 + "} else {\n");
      lsReturnString += (lsLeftOffset + isTab5 + "  throw new tcAdapterTaskException(\"" + isAdapterName +
               "\", \"" + sTaskName + "\", e.getMessage(), \"\", \"\");\n");
      lsReturnString += (lsLeftOffset + isTab5 + "}\n");
      lsReturnString += (lsLeftOffset + isTab3 + "}\n");
      lsReturnString += (lsLeftOffset + isTab3 + "return returnVal(oRetVal);\n");
      lsReturnString += (lsLeftOffset + "}\n");

      logger.debug(LoggerMessages.getMessage(
               "LeftMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentConstructor"));
      return lsReturnString;
   }

   /*
    * This method returns the source of a java function that executes a method on a
    * persistent object returned by the parent adapter task.
    */
   private String genJavaTaskUsingPersistentReturn(String asADTID, int aiTabCount, Vector dependents) {
      logger.debug(LoggerMessages.getMessage(
               "EnteredMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentReturn"));
      logger.debug(LoggerMessages.getMessage(
               "DataMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentReturn",
               "AdtKey", asADTID));
      logger.debug(LoggerMessages.getMessage(
               "DataMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentReturn",
               "Valid Tasks", dependents.toString()));

      String lsLeftOffset = padString("", aiTabCount);
      String lsReturnString = "";

      String sVISTaskName, sTaskName, sAdjParentKey, sAdtKey, sParentTaskMethodName;
      String sClassName, sMethodName, sNumParms, sNumObjInst;
      String sNumPoolParms, sNumPoolMethods, sReturnValue, sMethodTaskName, sObjectType;

      sTaskName = getTaskInfo(asADTID, 1);
      sVISTaskName = getTaskInfo(asADTID, 2);
      sClassName = getTaskInfo(asADTID, 10);
      sMethodName = getTaskInfo(asADTID, 11);
      sReturnValue = getTaskInfo(asADTID, 3);
      sMethodTaskName = getTaskInfo(asADTID, 4);
      sObjectType = getTaskInfo(asADTID, 8).toUpperCase();
      sNumParms = getTaskInfo(asADTID, 7);
      sNumObjInst = getTaskInfo(asADTID, 12);
      sNumPoolParms = getTaskInfo(asADTID, 13);
      sNumPoolMethods = getTaskInfo(asADTID, 14);
      // The result is discarded; only the call itself runs.
      getTaskInfo(asADTID, 15);
      sAdjParentKey = getTaskInfo(asADTID, 16);

      logger.debug(LoggerMessages.getMessage(
               "DataMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentReturn",
               "sAdjParentKey", sAdjParentKey));

      sAdtKey = "";
      try {
         tcDataSet loDS = new tcDataSet();
         // The parent key is concatenated into the SQL text, so it must be a bare numeric key read
         // from the task record, never free text.
         String sQuery = "select * from adj where adj_key = "+ sAdjParentKey;
         loDS.setQuery(getDataBase(), sQuery);
         loDS.executeQuery();

         sAdtKey = loDS.getString("adt_key");

         // The first test that passes decides: getString runs before the row count is checked, and
         // the null test comes after equals(""), so it never guards anything. A parent key of "0"
         // or empty is treated as missing.
         if (loDS.getRowCount() == 0 || sAdtKey.equals("") || sAdtKey == null || sAdtKey.equals("0")) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                     "tcAdpUtils/genJavaTaskUsingPersistentReturn",
                     "Missing API information found for task: " + sTaskName + " Adapter: " + isADPName));
            // The marker is prepended, and the generated method is still appended after it, so
            // callers get "*ERROR*" followed by otherwise normal source rather than an empty
            // result.
            lsReturnString = lsReturnString + "*ERROR*";
         }
      } catch (Exception e) {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                  "tcAdpUtils/genJavaTaskUsingPersistentReturn", e.getMessage()), e);
      }

      sParentTaskMethodName = getTaskInfo(sAdtKey, 4);
      logger.debug(LoggerMessages.getMessage(
               "DataMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentReturn",
               "sParentTaskMethodName", sParentTaskMethodName));

      int liVectorIncrement = 0;

      // Function header, returned value declaration and try block.
      lsReturnString += (lsLeftOffset + "private Object " + sMethodTaskName + "() throws Exception {\n\n");
      lsReturnString += (lsLeftOffset + isTab3 + "Object oRetVal = \"\";\n");
      lsReturnString += (lsLeftOffset + isTab3 + "String sTaskName = \"" + sTaskName + "\";\n\n");
      lsReturnString += (lsLeftOffset + isTab3 + "try {\n\n");
      lsReturnString += (lsLeftOffset + isTab5 + "System.out.println(\"Running " + sMethodTaskName + "\");\n\n");

      // Constructor parameter initialization.
      lsReturnString = lsReturnString + genVectorAndArrayInitCode(isTab5, asADTID, "constructor", dependents);

      // Class and method initialization.
      lsReturnString += (lsLeftOffset + isTab5 + "// Load class \n");
      lsReturnString += (lsLeftOffset + isTab5 + "Class moTargetClass = Class.forName(\"" + sClassName + "\");\n\n");
      lsReturnString += (lsLeftOffset + isTab5 + "// Initialize method \n");
      lsReturnString += (lsLeftOffset + isTab5 + "Class[] moMethodParmTypes = new Class[] {" + getParamTypes(asADTID, "method") + "};\n");
      lsReturnString = lsReturnString + genVectorAndArrayInitCode(isTab5, asADTID, "method", dependents);
      lsReturnString += (lsLeftOffset + isTab5 + "Object[] moMethodParams = new Object[] {" +
               getJavaParms(asADTID, "method_objects", dependents) +
               "};\n");
      lsReturnString += (lsLeftOffset + isTab5 + "Method moMethod = moTargetClass.getMethod(\"" +
               sMethodName + "\", moMethodParmTypes);\n\n");

      // The persistent object is the value returned by the parent task.
      String lsParentObject = "ihTaskRetVals.get(\"" + sParentTaskMethodName + "\")";

      // Generate import lines for required classes import.
      appendImportList(sClassName);

      lsReturnString += (lsLeftOffset + isTab5 + "// Invoke method \n");
      if (sReturnValue.equals("void"))
         lsReturnString += (lsLeftOffset + isTab5 + "moMethod.invoke(" + lsParentObject + ", moMethodParams);\n\n");
      else
         lsReturnString += (lsLeftOffset + isTab5 + "oRetVal = moMethod.invoke(" + lsParentObject + ", moMethodParams);\n\n");
      lsReturnString += (lsLeftOffset + isTab3 + "} catch (Exception e) {\n");
      lsReturnString += (lsLeftOffset + isTab5 + "e.printStackTrace();\n");
      lsReturnString += (lsLeftOffset + isTab5 + "if (e instanceof InvocationTargetException) {\n");
      lsReturnString += (lsLeftOffset + isTab6 + "Throwable t = ((InvocationTargetException)e).getTargetException();\n");
      lsReturnString += (lsLeftOffset + isTab6 + "  throw new tcAdapterTaskException(\"" + isAdapterName + "\", \"" + sTaskName + "\", t.getMessage(), \"\", \"\");\n");
      lsReturnString += (lsLeftOffset + isTab5 + "} else {\n");
      // For other exceptions the generated code tries to read a public field named isMessage by
      // reflection; a non-null value becomes the task error message. If the field is missing, or
      // the value is null, it falls through and throws with e.getMessage() instead.
      lsReturnString += (lsLeftOffset + isTab6 + "try {\n");
      lsReturnString += (lsLeftOffset + isTab7 + "String exClassName = e.getClass().getName();\n");
      lsReturnString += (lsLeftOffset + isTab7 + "Class exCls = Class.forName(exClassName);\n");
      lsReturnString += (lsLeftOffset + isTab7 + "Field msgField = exCls.getField(\"isMessage\");\n");
      lsReturnString += (lsLeftOffset + isTab7 + "String errMsg = (String)msgField.get(e);\n");
      lsReturnString += (lsLeftOffset + isTab7 + "if (errMsg != null) {\n");
      lsReturnString += (lsLeftOffset + isTab8 + "  throw new tcAdapterTaskException(\"" + isAdapterName + "\", \"" + sTaskName + "\", errMsg, \"\", \"\");\n");
      lsReturnString += (lsLeftOffset + isTab7 + "}\n");
      lsReturnString += (lsLeftOffset + isTab6 + "} catch (ClassNotFoundException cnfe) {\n");
      lsReturnString += (lsLeftOffset + isTab7 + "cnfe.printStackTrace();\n");
      lsReturnString += (lsLeftOffset + isTab7 + "  throw new tcAdapterTaskException(\"" + isAdapterName + "\", \"" + sTaskName + "\", e.getMessage(), \"\", \"\");\n");
      lsReturnString += (lsLeftOffset + isTab6 + "} catch (NoSuchFieldException nsfe) {\n");
      lsReturnString += (lsLeftOffset + isTab7 + "nsfe.printStackTrace();\n");
      lsReturnString += (lsLeftOffset + isTab7 + "  throw new tcAdapterTaskException(\"" + isAdapterName + "\", \"" + sTaskName + "\", e.getMessage(), \"\", \"\");\n");
      lsReturnString += (lsLeftOffset + isTab6 + "}\n");
      lsReturnString += (lsLeftOffset + isTab5 + "  throw new tcAdapterTaskException(\"" + isAdapterName + "\", \"" + sTaskName + "\", e.getMessage(), \"\", \"\");\n");
      lsReturnString += (lsLeftOffset + isTab5 + "}\n");
      lsReturnString += (lsLeftOffset + isTab3 + "}\n");
      lsReturnString += (lsLeftOffset + isTab3 + "return returnVal(oRetVal);\n");
      lsReturnString += (lsLeftOffset + "}\n");

      logger.debug(LoggerMessages.getMessage(
               "LeftMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentReturn"));
      return lsReturnString;
   }
}
