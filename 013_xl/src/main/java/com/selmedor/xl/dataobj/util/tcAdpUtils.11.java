package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Helpers that build generated source text for adapter logic, read variable, task and adapter
 * metadata from the database, and validate task ordering.
 */
public class tcAdpUtils {

  private static Logger logger = Logger.getLogger("Xellerate.Adapters");
  private Hashtable ihVarInfo = new Hashtable<>();
  private Hashtable ihTaskInfo = new Hashtable<>();
  private String isAdpType;
  private boolean ibAdapterReturnUsed = false;

  /**
   * Builds source text for a constant of the given type from its raw text value. For example, DATE
   * "1700" gives Long.parseLong("1700"), STRING abc gives "abc", and CHAR x gives 'x'. FLOAT and
   * unknown types return the value unchanged.
   */
  private String createObjConsValFromPrim(String sVal, String sType) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/createObjConsValFromPrim"));
          // A DATE value that is not a whole number is logged and replaced by "0", so the
          // generated parse call always receives digits.
          if (sType.equalsIgnoreCase("DATE")) {
              try {
                  Long.parseLong(sVal);
              } catch (NumberFormatException e) {
                  sVal = "0";
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/createObjConsValFromPrim", e.getMessage()), e);

              }
              return "Long.parseLong(\"" + sVal + "\")";
          } else if (sType.equalsIgnoreCase("STRING")) {
              return "\"" + sVal + "\"";
          } else if (sType.equalsIgnoreCase("FLOAT")) {
              return sVal;
          } else if (sType.equalsIgnoreCase("BYTE")) {
              return "\"" + sVal + "\"";
          } else if (sType.equalsIgnoreCase("SHORT")) {
              return "\"" + sVal + "\"";
          } else if (sType.equalsIgnoreCase("CHAR")) {
              return "'" + sVal + "'";
          } else if (sType.equalsIgnoreCase("CHARACTER")) {
              return "'" + sVal + "'";
          } else {
              return sVal;
          }
      }

  /**
   * Renders ivString as source text for a value of type lLeftValueType. For example, BOOLEAN "1"
   * gives true, FLOAT "2.5" gives 2.5f, SHORT "3" gives (short)3, CHAR "a" gives 'a', and STRING
   * "a" gives "a". Unlisted types return the text unchanged.
   */
  private String createPrimValFromString(String ivStringType, String ivString,
                                              String lLeftValueType) {

          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/createPrimValFromString"));
          logger.debug(LoggerMessages.getMessage("DataMethodDebug",  "tcAdpUtils/createPrimValFromString", "Sink type", ivStringType));
          logger.debug(LoggerMessages.getMessage("DataMethodDebug",  "tcAdpUtils/createPrimValFromString", "Qualifier", lLeftValueType));
          logger.debug(LoggerMessages.getMessage("DataMethodDebug",  "tcAdpUtils/createPrimValFromString", "Value", ivString));


          // Only 1, 0, true and false (ignoring case) are accepted as booleans; anything else
          // yields the *ERROR* marker that callers also use for failures.
          if (lLeftValueType.equalsIgnoreCase("BOOLEAN")) {
              if (ivString.equals("1")) {
                  return "true";
              } else if (ivString.equals("0")) {
                  return "false";
              } else if (ivString.equalsIgnoreCase("true")) {
                  return "true";
              } else if (ivString.equalsIgnoreCase("false")) {
                  return "false";
              } else {
                  return "*ERROR*";
              }
          } else if (lLeftValueType.equalsIgnoreCase("NULL")) {
              // Only a sink type spelled exactly "long" receives 0 for NULL; every other sink type
              // receives null.
              if (ivStringType.equals("long"))
                  return "0";
              else
                  return "null";
          } else if (!(lLeftValueType.equalsIgnoreCase("STRING")) &&
                !(lLeftValueType.equalsIgnoreCase("TEXT LITERAL"))) {
              if(!(lLeftValueType.equalsIgnoreCase("FLOAT")) &&
                !(lLeftValueType.equalsIgnoreCase("FLOAT LITERAL"))){
              if(!(lLeftValueType.equalsIgnoreCase("BYTE")) &&
                !(lLeftValueType.equalsIgnoreCase("BYTE LITERAL"))){
              if(!(lLeftValueType.equalsIgnoreCase("SHORT")) &&
                !(lLeftValueType.equalsIgnoreCase("SHORT LITERAL"))){
              if(!(lLeftValueType.equalsIgnoreCase("CHAR")) &&
                !(lLeftValueType.equalsIgnoreCase("CHARACTER")) &&
                  !(lLeftValueType.equalsIgnoreCase("CHARACTER LITERAL")) )
              return ivString;
              else
              return "'" + ivString + "'";
              }else{
              return "(short)"+ivString;
              }
              }else{
              return "(byte)"+ivString;
              }
              }else{
              return ivString + "f";
              }
          } else {
              return "\"" + ivString + "\"";
          }

      }

  /**
   * Surrounding whitespace is ignored, so " string " also counts as a string type.
   */
  private boolean isStringType(String sSpecType) {
          if (sSpecType.trim().equalsIgnoreCase("STRING"))
              return true;
          else
              return false;
      }

  /**
   * Returns field iInfo of the cached description of variable sAction; callers here use 1 for the
   * name and 2 for the type. An unknown key is logged, using the task description as context, and
   * yields "*ERROR*".
   */
  private String getVarInfo(String sAction, int iInfo, String ataskDescription) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getVarInfo"));

        Vector vVarDesc = (Vector) ihVarInfo.get(sAction);
        if(vVarDesc == null)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getVarInfo", "Invalid variable name reference in " + ataskDescription));
            return "*ERROR*";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getVarInfo"));

        return (String) vVarDesc.elementAt(iInfo);
    }

  /**
   * Checks the structural rules of one task against the previous sibling's type and the parent's
   * type. Every failure is logged and returns false; unlisted task types always pass.
   */
  private boolean validateTask(String sTaskKey, String sTaskType,
                                   String sPrevTaskType, String sParentTaskType) {
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/validateTask"));

          // The task name is read before the empty-key check so that it can appear in that check's
          // message.
          String sTaskName = getTaskInfo(sTaskKey, 1);

          if (sTaskKey.equals("")) {
              logger
                      .error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/validateTask", "Missing Task Type for task:" + sTaskName));
              return false;
          }

          //Allow else if's only after else if's or ifs...
          if (sTaskType.equals("HANDLE_ERROR")) {
              if (!isParentLogicTask(sParentTaskType)) {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/validateTask", "A Handle Error task must be the sub-task of a logic task."));
                  return false;
              }
          } else if (sTaskType.equals("LOGIC_ELSE_TASK")) {
              if (sPrevTaskType.equals("LOGIC_IF_TASK") ||
                      sPrevTaskType.equals("LOGIC_ELSE_IF_TASK")) {
              } else {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/validateTask", "ELSE without preceeding IF or ELSE-IF: " + sTaskName));
                  return false;
              }
          } else if (sTaskType.equals("LOGIC_ELSE_IF_TASK")) {
              if (sPrevTaskType.equals("LOGIC_IF_TASK") ||
                      sPrevTaskType.equals("LOGIC_ELSE_IF_TASK")) {
              } else {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/validateTask", "ELSE without preceeding IF or ELSE-IF: " + sTaskName));
                  return false;
              }
          } else if (sTaskType.equals("LOGIC_RETURN_TASK")) {
              if (sParentTaskType.equals("LOGIC_IF_TASK") ||
                      sParentTaskType.equals("LOGIC_ELSE_IF_TASK") ||
                      sParentTaskType.equals("LOGIC_ELSE_TASK")) {
              } else {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/validateTask", "A Return statement must be a subtask of an IF, ELSE or ELSE-IF statement"));
                  return false;
              }
          } else if (sTaskType.equals("LOGIC_BREAK_TASK")) {
              if (sParentTaskType.equals("LOGIC_IF_TASK") ||
                      sParentTaskType.equals("LOGIC_ELSE_IF_TASK") ||
                      sParentTaskType.equals("LOGIC_ELSE_TASK")) {
              } else {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/validateTask", "A Break statement must be a subtask of an IF, ELSE or ELSE-IF statement"));
                  return false;
              }
          } else if (sTaskType.equals("LOGIC_CONTINUE_TASK")) {
              if (sParentTaskType.equals("LOGIC_IF_TASK") ||
                      sParentTaskType.equals("LOGIC_ELSE_IF_TASK") ||
                      sParentTaskType.equals("LOGIC_ELSE_TASK")) {
              } else {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/validateTask", "A Continue statement must be a subtask of an IF, ELSE or ELSE-IF statement"));
                  return false;
              }
          }
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/validateTask"));
          return true;
      }

  /**
   * Returns trimmed field iInfo of the cached task description. The key must be present in
   * ihTaskInfo, because there is no null check before elementAt.
   */
  private String getTaskInfo(String sTaskKey, int iInfo) {

          Vector VtaskDesc = (Vector) ihTaskInfo.get(sTaskKey);
          return ((String) VtaskDesc.elementAt(iInfo)).trim();
        }

  /**
   * Returns [atp_key, atp_type] of the task's first output parameter. A task with no output
   * parameter gives ["", "void"], and a query failure gives null.
   */
  private Vector getAtpInfo(String ataskKey) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getAtpInfo"));
          Vector atpInfo = new Vector();
          atpInfo.setSize(2);
          String sOutParam = "";
          try {
              tcDataSet tcDASGetAtpInfo = new tcDataSet();

              tcDASGetAtpInfo
                      .setQuery(getDataBase(), "select * from atp where adt_key = " +
                      ataskKey + " and atp_in_out_flag = 'Output'");
              tcDASGetAtpInfo.executeQuery();

              if (tcDASGetAtpInfo.getRowCount() == 0) {
                  logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/getAtpInfo", "output parameter", "No output parameter found for Task:" + ataskKey));
                  atpInfo.setElementAt("", 0);
                  atpInfo.setElementAt("void", 1);
                  return atpInfo;

              }
              tcDASGetAtpInfo.goToRow(0);

              atpInfo.setElementAt(tcDASGetAtpInfo.getString("atp_key"), 0);
              atpInfo.setElementAt((tcDASGetAtpInfo.getString("atp_type"))
                      .trim(), 1);

          } catch (Exception ex) {
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getAtpInfo", ex.getMessage()), ex);
              return null;
          }
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getAtpInfo"));
          return atpInfo;
      }

  /**
   * Returns an 11-slot vector describing the Java adapter for this task, laid out as in the map
   * below; slot 2 is never set. Any exception, including a missing row, gives null.
   */
  private Vector getAdjInfo(String ataskKey) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getAdjInfo"));
          Vector adjInfo = new Vector();
          adjInfo.setSize(11);
          //      persist|inst name|(unset)|API name|method|has parent|
          //      task URL|jar file|rlo_key|parent key|task key

          String sTaskKey = "";
          try {

              tcDataSet tcDASGetJavaAdapterInfo = new tcDataSet();

              tcDASGetJavaAdapterInfo.setQuery(getDataBase(), "select * from " +
                      "adj adj left outer join rlo rlo on " +
                      "adj.rlo_key = rlo.rlo_key where adt_key = " + ataskKey);
              tcDASGetJavaAdapterInfo.executeQuery();
              tcDASGetJavaAdapterInfo.goToRow(0);

              // Set the name of the JavaAdapter API and the JavaAdapter method
              String sAPIName = (tcDASGetJavaAdapterInfo.getString(
                            "adj_api_name")).trim();
              // Converts a class file path to a class name. For example, "com/x/Foo.class" becomes
              // "com.x.Foo".
              int iExtLoc = sAPIName.indexOf(".class");
              if (iExtLoc != -1) {
                  sAPIName = sAPIName.substring(0, iExtLoc);
              }
              sAPIName = sAPIName.replace('/', '.');

              String sMethod = (tcDASGetJavaAdapterInfo
                      .getString("adj_method")).trim();

              // get rlo_key
              String sAdjKey = tcDASGetJavaAdapterInfo.getString(
                    "rlo_key");
              String sTaskURL = (tcDASGetJavaAdapterInfo
                      .getString("rlo_url")).trim();
              String iTaskKey = (tcDASGetJavaAdapterInfo
                      .getString("adt_key")).trim();


              if (sTaskURL == null)
                  sTaskURL = "";
              // A non-empty URL is normalised and always ends with "/", so a file name can be
              // appended directly.
              if (!sTaskURL.equals("")) {
                  sTaskURL = correctUrl(sTaskURL);
                  if (!sTaskURL.endsWith("/")) {
                      sTaskURL = sTaskURL + "/";
                  }
              }

              String sTaskJarFile = (tcDASGetJavaAdapterInfo
                      .getString("adj_jar_file")).trim();
              if (sTaskJarFile == null)
                  sTaskJarFile = "";
              String sPersist = (tcDASGetJavaAdapterInfo
                      .getString("adj_persist")).trim();
              if (sPersist == null)
                  sPersist = "";
              String sInstName = (tcDASGetJavaAdapterInfo
                      .getString("adj_inst_name")).trim();
              if (sInstName == null)
                  sInstName = "";

              adjInfo.setElementAt(sPersist, 0);
              adjInfo.setElementAt(sInstName, 1);
              adjInfo.setElementAt(sAPIName, 3);
              adjInfo.setElementAt(sMethod, 4);
              adjInfo.setElementAt(iTaskKey, 10);

              String sParentKey = (tcDASGetJavaAdapterInfo
                      .getString("ADJ_PARENT_KEY"));
              logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/getAdjInfo", "sParentKey", sParentKey));

              // A parent key that is null, empty or "0" counts as no parent, giving "0" in slot 5;
              // slot 9 keeps the raw key either way.
              String sHasParent = "1";
              if ((sParentKey == null) || (sParentKey.equals("")) ||
                      (sParentKey.equals("0"))) {
                  sHasParent = "0";
              }

              adjInfo.setElementAt(sHasParent, 5);
              adjInfo.setElementAt(sParentKey, 9);
              adjInfo.setElementAt(sTaskURL, 6);
              adjInfo.setElementAt(sTaskJarFile, 7);
              adjInfo.setElementAt(sAdjKey, 8);
          } catch (Exception ex) {
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getAdjInfo", ex.getMessage()), ex);
              return null;
          }
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getAdjInfo"));
          return adjInfo;
      }

  /**
   * Generates one assignment statement for a SetVar logic task from its single adl row. It returns
   * "" or "*ERROR*" when the task data is missing or invalid.
   */
  private String genSetVarTask(String ataskKey, int TabPrefixNum,
                                     Vector refVector) {
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genSetVarTask"));

         String sTaskDescriptor = "\"" + getTaskInfo(ataskKey, 1) + "\"";
         logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genSetVarTask", "TaskDescription", sTaskDescriptor));

         tcDataSet tcDASSetVar = new tcDataSet();

         String sOutput = "";
         String sQuery = "";
         String sVarName = "";
         String sToType = "";

         String sTReturnVal = "";

         try {
             padString("", TabPrefixNum);
             sQuery = "select * from adl where adt_key = " + ataskKey;
             tcDASSetVar.setQuery(getDataBase(), sQuery);
             tcDASSetVar.executeQuery();
             // There must be exactly one adl row; none means the task is undefined, and several
             // mean corrupt data.
             if (tcDASSetVar.getRowCount() == 0) {
                 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "Missing infomation for Logic Task \"" + getTaskInfo(ataskKey, 1) + "\""));
                 return "";
             }

             if (tcDASSetVar.getRowCount() > 1) {
                 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "Corrupt data found for Logic Task " + getTaskInfo(ataskKey, 1) + ", delete task to continue"));
                 return "";
             }
             if (!tcDASSetVar.getString("adl_left_type").trim().equals("Variable")) {
                 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "Left Operand Type must be Variable for SetVar Task"));
                 return "";
             }

              boolean bReturn = false;

              String sLeftVarKey = tcDASSetVar.getString("adl_left_adv_key");
              // Both an empty key and "0" mean no variable was chosen.
              if (sLeftVarKey == null || sLeftVarKey.equals("") || sLeftVarKey.equals("0")) {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "No variable selected for task " + sTaskDescriptor));
                  return "*ERROR*";
              }

              String sLeftVarName = getVarInfo(sLeftVarKey, 1, sTaskDescriptor);
              String sLeftVarDesc = sTaskDescriptor + " " + sLeftVarName;

              logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genSetVarTask", "sLeftAdvKey", sLeftVarKey));
              logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genSetVarTask", "sLeftVarName", sLeftVarName));

              // The left variable named "Adapter return value" is not assigned directly; it sets
              // bReturn, forces the target type to String and records in ibAdapterReturnUsed that
              // the adapter's return value was written.
              if (sLeftVarName.equals("Adapter return value")) {
                  bReturn = true;
                  logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/genSetVarTask", "Setting Adapter return value"));
                  sToType = "String";
                  ibAdapterReturnUsed = true;
              } else {
                  sVarName = sLeftVarName;
                  sToType = getVarInfo(sLeftVarKey, 2, sLeftVarDesc);
              }

              String sRightOpIs = tcDASSetVar
                      .getString("adl_right_type");
              String sSpecType = tcDASSetVar
                      .getString("adl_right_qualifier").trim();
              String sSpecValue = tcDASSetVar
                      .getString("adl_right_value").trim();

              if (sRightOpIs == null || sRightOpIs.equals("")) {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "No mapping for task " + sLeftVarDesc));
                  return "*ERROR*";
              }

              if (sRightOpIs.equals("Variable")) {
                  sQuery = tcDASSetVar.getString("adl_right_adv_key");
                  if (sQuery == null || sQuery.equals("")||sQuery.equals("0")) {
                      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "No variable selected for task " + sLeftVarDesc));
                      return "*ERROR*";
                  }

                  sTReturnVal = getVarInfo(sQuery, 1, sLeftVarDesc);
                  String sRightVarType = getVarInfo(sQuery, 2, sLeftVarDesc);
                  //If the type is an object it has already
                  //been converted at the time it is defined
                  if (bReturn && (!sRightVarType.equals("Object")) && (!sRightVarType.equals("Date")))
                  {
                      sTReturnVal = createObjValFromPrimVar(sTReturnVal, sRightVarType);
                  }
              } else if (sRightOpIs.equals("Adapter Task")) {
                  sQuery = tcDASSetVar.getString("adl_right_adt_key");
                  String sAtpKey = tcDASSetVar.getString("atp_key");


                  if (sQuery == null || sQuery.equals("") || sQuery.equals("0")) {
                      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "Task " + sLeftVarDesc + ": No Adapter Task selection"));
                      return "*ERROR*";
                  }

                  String sRTaskName = getTaskInfo(sQuery,1);
                  String sHackAtTaskKey = getTaskInfo(sQuery,4);
                  logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genSetVarTask", "Adapter Task Key", sQuery));

                  String sTaskRetType = getTaskInfo(sQuery, 3).trim();
                  String sSpecQuery = getTaskInfo(sQuery, 2);
                  String sType = "";
                  // For a PROC_DEFINITION task the return type comes from the single atp row named
                  // by this row's atp_key, not from the task metadata; zero or several rows throw,
                  // and the catch below logs the error and returns the output built so far, which
                  // is empty.
                  if( sSpecQuery.equals( "PROC_DEFINITION" ) )
                  {
                      sType = "SP_OUT_PARAM";
                      tcDataSet dsAtpInfo2 = new tcDataSet();
                      String sQuery2 = "select * from atp where atp_key = "
                          + sAtpKey;
                      dsAtpInfo2.setQuery( this.getDataBase(), sQuery2 );
                      dsAtpInfo2.executeQuery();
                      if( dsAtpInfo2.getRowCount() != 1 )
                      {
                         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "No parameter information found"));
                         throw new Exception( "No parameter information found" );
                      }
                      sTaskRetType = dsAtpInfo2.getString( "atp_type" ).trim();
                  }
                  // Blank and void return types are rejected because there is no value to assign.
                  if (sTaskRetType.equals("") || sTaskRetType == null || sTaskRetType.equals("void")) {
                      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "Error in task \"" + getTaskInfo(ataskKey, 1) + "\". Cannot map to Task \"" + sRTaskName + "\" because it does not have a return value"));
                      return "*ERROR*";
                  }

                  logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genSetVarTask", "sTaskRetType", sTaskRetType));
                  // The adapter return value takes the object form of the task's return type,
                  // while a plain variable takes the primitive form.
                  if (bReturn)
                      sTaskRetType = toObjectType(sTaskRetType);
                  else
                      sTaskRetType = toPrimType(sTaskRetType);
                  if (sTaskRetType.equals("") || sTaskRetType == null) {
                      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "Task " + sRTaskName + " does not have a primative return value type"));
                      return "*ERROR*";
                  }
                  logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genSetVarTask", "sTaskRetType", sTaskRetType));
                  sTReturnVal =
                       mapIt(sTaskRetType, "Adapter Task",
                              sHackAtTaskKey, sType, sQuery, "",
                              sAtpKey, "",
                              sLeftVarDesc, refVector);
                  sToType = sTaskRetType;
              } else if (sRightOpIs.equalsIgnoreCase("Literal")) {
                  sTReturnVal = mapLiteral(sToType, sSpecType,
                               sSpecValue);
              } else if (sRightOpIs.equals("Increment/Decrement")) {
                  // Any qualifier other than "Increment" subtracts. For example, variable i with
                  // value 2 gives "i - 2".
                  if (sSpecType.equals("Increment")) {
                      sTReturnVal = sLeftVarName + " + " + sSpecValue;
                  } else {
                      sTReturnVal = sLeftVarName + " - " + sSpecValue;
                  }
              } else {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "Invalid value for Right Operand of Logic Condition for task " + ataskKey));
                  return "";
              }

              // Only adapter type "P" emits the one-argument setAdpRetVal; every other type also
              // passes the right operand kind, such as "Variable" or "Literal", as a second string
              // argument.
              if (bReturn && (!isAdpType.equals("P"))) {
                  sOutput += "setAdpRetVal(" + sTReturnVal + ",\"" + sRightOpIs + "\");";

              } else if (bReturn && isAdpType.equals("P")){
                  sOutput += "setAdpRetVal(" + sTReturnVal + ");";
              }else{
                  sOutput += sVarName + " = " + sTReturnVal + ";";
            }
     } catch (Exception ex) {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", ex.getMessage()), ex);
     }
     logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genSetVarTask"));
     return sOutput;
 }
}
