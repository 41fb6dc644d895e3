package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Utilities for generating Java source code from Adapter definitions in
 * the Xellerate schema.
 */
public class tcAdpUtils
{
  private static Logger logger = Logger.getLogger("Xellerate.Adapters");
  private int inErrCnt;
  private String isImportList = null;
  private String isADPKey = null;
  private String isAdapterName = null;
  private String isADPName = "";
  private String isAdpType = null;
  private String isWorkingDir = null;
  private String isJavaSourceFile = null;
  private String isTab1 = null;
  private String isTab2 = null;
  private String isTab3 = null;
  private String isTab4 = null;
  private String isTab5 = null;
  private String isBody;
  private boolean ibAdapterReturnUsed = false;
  private boolean bStandAloneAdapter = false;

  /**
   * Method for mapping the return value of a Task onto the Adapter return value
   * @param asTask Key of the Task which has to be mapped
   * @param asTabs Tabbing for the generated code
   */
  private boolean mapTaskOutput(String asTask, String asTabs, Vector vParam)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/mapTaskOutput"));
    String lsTaskName = "";
    String lsRetType = "";
    String lsOutMapTo = "";
    String lsMapA = "";
    String lsMapB = "";
    boolean lbOK = true;
    String lsTab = asTabs;
    try
    {
      // getTaskInfo is keyed by a small selector: 4 gives the method name, 3 the return type
      // checked against void, 5 the type passed to setAdpRetVal, 6 the key used to query adm.
      lsTaskName = getTaskInfo(asTask, 4);
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapTaskOutput", "task method name", lsTaskName));
      lsRetType = getTaskInfo(asTask, 3);
      getTaskInfo(asTask, 2);
      if (lsRetType.equals("void"))
      {
        logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/mapTaskOutput", "Return type is void, no return mapping required"));
        return true;
      }
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapTaskOutput", "Task Return Type", lsRetType));
      String lsTask = getTaskInfo(asTask, 6);
      tcDataSet rsCheckOut = new tcDataSet();
      rsCheckOut.setQuery(getDataBase(), "select * from adm where atp_key = " + lsTask);
      rsCheckOut.executeQuery();
      logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/mapTaskOutput", "There are " + rsCheckOut.getRowCount() + " maping entries for the output parameter."));
      if (rsCheckOut.getRowCount() == 0)
      {
        logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/mapTaskOutput", "No output mapping for Task " + lsTaskName));
        return true;
      }
      // Appends to the shared isBody buffer, so this output lands inside the adapter body at the
      // point where the task was parsed.
      isBody = isBody + lsTab + "// Output mapping for Task " + lsTaskName + "\n";
      for (int i = 0; i < rsCheckOut.getRowCount(); i++)
      {
        rsCheckOut.goToRow(i);
        lsOutMapTo = rsCheckOut.getString("adm_map_to").trim();
        logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/mapTaskOutput", "Return Param " + i + ": Map To = " + lsOutMapTo));
        lsMapA = rsCheckOut.getString("adm_map_qualifier").trim();
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapTaskOutput", "Map Qualifier", lsMapA));
        lsMapB = rsCheckOut.getString("adm_map_value").trim();
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapTaskOutput", "Map Value", lsMapB));
        if (lsOutMapTo.equals("Adapter Variables"))
        {
          // Only these three qualifiers produce code; a row mapped to Adapter Variables with any
          // other qualifier is skipped without an error, though a blank-line separator is still
          // appended.
          if ((lsMapA.equals("Return variable")) || (lsMapA.equals("Return variable for Key type")) || (lsMapA.equals("Return variable for Key")))
          {
            String isTaskReturnType = getTaskInfo(asTask, 5);
            // The return value can only be mapped when the task type passes isJavaObjectType;
            // otherwise the whole mapping aborts with false, and any body text already appended
            // stays in isBody.
            if (isJavaObjectType(isTaskReturnType))
            {
              ibAdapterReturnUsed = true;
              // Only P adapters use the one-argument setAdpRetVal; every other type passes the
              // task return type as a second argument. A-type adapters also emit setKeyType or
              // setKeyValue first, depending on the qualifier.
              if (!isAdpType.equals("P"))
              {
                if (isAdpType.equals("A"))
                {
                  if (lsMapA.equals("Return variable for Key type"))
                  {
                    isBody = isBody + lsTab + "setKeyType(ihTaskRetVals.get(\"" + lsTaskName + "\"));";
                  }
                  else
                    if (lsMapA.equals("Return variable for Key"))
                    {
                      isBody = isBody + lsTab + "setKeyValue(ihTaskRetVals.get(\"" + lsTaskName + "\"));";
                    }
                }
                isBody = isBody + lsTab + "setAdpRetVal(ihTaskRetVals.get(\"" + lsTaskName + "\"), \"" + isTaskReturnType + "\");";
              }
              else
              {
                if (isAdpType.equals("P"))
                {
                  isBody = isBody + lsTab + "setAdpRetVal(ihTaskRetVals.get(\"" + lsTaskName + "\"));";
                }
              }
            }
            else
            {
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapTaskOutput", "Task " + lsTaskName + " cannot be mapped to the Adapter return value"));
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapTaskOutput", "Only tasks of type String, Integer, Long, Short, Float or Date can be mapped. Found " + isTaskReturnType));
              return false;
            }
          }
        }
        else
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapTaskOutput", "Unknown Map To for return parameter: " + lsOutMapTo));
          // An unknown Map To does not stop the loop; the remaining rows are still processed and
          // the method returns false at the end.
          lbOK = false;
        }
        isBody = isBody + "\n\n";
      }
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapTaskOutput", e.getMessage()), e);
      return false;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/mapTaskOutput"));
    return lbOK;
  }

  /**
   * This method generates the Java source for an Xellerate Adapter and writes
   * it to the Java source file.
   *
   * @return Returns true on success otherwise false;
   */
  public boolean genXellerateAdapter()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genXellerateAdapter"));
    FileWriter moFW = null;
    PrintWriter moJavaSourceFile = null;
    boolean lbOK = true;
    try
    {
      // The result is discarded.
      padString("", 5);
      tcDataSet rsAdt;
      // The directory name is concatenated directly, so isWorkingDir must end with a path
      // separator. Only a single level is created.
      File fIsAdapter = new File(isWorkingDir + "adapters");
      if (!fIsAdapter.exists())
        fIsAdapter.mkdir();
      File moAdapter = new File(isJavaSourceFile);
      if (moAdapter.exists())
      {
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genXellerateAdapter", "file", "Source file already exists ! Deleting"));
        // Any previous source is removed so the FileWriter starts from an empty file rather than
        // leaving stale generated code.
        moAdapter.delete();
      }
      moFW = new FileWriter(moAdapter);
      moJavaSourceFile = new PrintWriter(moFW);
      logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/genXellerateAdapter", "Java source file created : " + isJavaSourceFile));
      // Returning here leaves an empty source file behind; the finally block still closes it.
      if (!initTaskInfo())
        return false;
      isBody = isBody + "\n" + isTab3 + "// Execute Tasks and store results in Hashtable...\n\n";
      rsAdt = new tcDataSet();
      // Only top-level tasks (no parent) are read, ordered by adt_sequence, so the generated calls
      // run in that order. parseTasks receives them with an indent level of 7 and an empty
      // parameter list.
      rsAdt.setQuery(getDataBase(), "select * from adt where adp_key = " + isADPKey + " and adt_parent_key is null order by adt_sequence");
      rsAdt.executeQuery();
      if (rsAdt.getRowCount() == 0)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genXellerateAdapter", "No tasks defined for Adapter : " + isADPName));
        return false;
      }
      // The prolog and import list are built before the tasks are parsed but printed after the
      // body is complete, so the file order is imports, prolog, body.
      String lsProlog = genProlog();
      isImportList = genImportList();
      if (!parseTasks(7, rsAdt, new Vector(), ""))
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genXellerateAdapter", "Error parsing Adapter Tasks for Adapter : " + isADPName));
        return false;
      }
      isBody = isBody + "\n";
      isBody = isBody + isTab2 + "finalizeAdapter();";
      moJavaSourceFile.println(isImportList);
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genXellerateAdapter", "Import List", isImportList));
      moJavaSourceFile.println(lsProlog);
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genXellerateAdapter", "Prolog", lsProlog));
      moJavaSourceFile.println(isBody);
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genXellerateAdapter", "Body", isBody));
      // The catch blocks close the try opened by the prolog. T and A adapters report errors
      // through updateSchItem with status R, R and E adapters call adapterError, and P adapters
      // rethrow. Any other type gets no catch block, which leaves the generated try unclosed.
      if ((isAdpType.equals("T")) || (isAdpType.equals("A")))
      {
        moJavaSourceFile.println("\n" + isTab2 + "} catch (tcAdapterTaskException e) {");
        moJavaSourceFile.println(isTab4 + "e.printStackTrace();");
        moJavaSourceFile.println(isTab4 + "updateSchItem(\"R\", e.getMessage(), e.getReason());");
        moJavaSourceFile.println(isTab4 + "return;");
        moJavaSourceFile.println(isTab2 + "} catch (Exception e) {");
        moJavaSourceFile.println(isTab4 + "e.printStackTrace();");
        moJavaSourceFile.println(isTab4 + "updateSchItem(\"R\", e.getMessage(), getReason(\"\", e));");
        moJavaSourceFile.println(isTab4 + "return;");
        moJavaSourceFile.println(isTab2 + "}\n");
      }
      else
      if ((isAdpType.equals("R")) || (isAdpType.equals("E")))
      {
        moJavaSourceFile.println("\n" + isTab2 + "} catch (tcAdapterTaskException e) {");
        moJavaSourceFile.println(isTab4 + "e.printStackTrace();");
        moJavaSourceFile.println(isTab4 + "adapterError(e);");
        moJavaSourceFile.println(isTab4 + "return;");
        moJavaSourceFile.println(isTab2 + "} catch (Exception e) {");
        moJavaSourceFile.println(isTab4 + "e.printStackTrace();");
        moJavaSourceFile.println(isTab4 + "adapterError(e);");
        moJavaSourceFile.println(isTab4 + "return;");
        moJavaSourceFile.println(isTab2 + "}\n");
      }
      else
      if (isAdpType.equals("P"))
      {
        moJavaSourceFile.println("\n" + isTab2 + "} catch (tcAdapterTaskException e) {");
        moJavaSourceFile.println(isTab4 + "e.printStackTrace();");
        moJavaSourceFile.println(isTab4 + "throw e;");
        moJavaSourceFile.println(isTab2 + "} catch (Exception e) {");
        moJavaSourceFile.println(isTab4 + "e.printStackTrace();");
        moJavaSourceFile.println(isTab4 + "throw e;");
        moJavaSourceFile.println(isTab2 + "}\n");
      }
      // Closes the generated run method; the task methods then follow as class members and the
      // final brace closes the class.
      moJavaSourceFile.println(isTab1 + "}");
      String lsMethods = genTaskMethods();
      if ((lsMethods != null) && (!lsMethods.equals("")))
        moJavaSourceFile.print(lsMethods);
      moJavaSourceFile.println("}");
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genXellerateAdapter", e.getMessage()), e);
      return false;
    }
    finally
    {
      if (moJavaSourceFile != null)
        moJavaSourceFile.close();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genXellerateAdapter"));
    }
    // Checked after the finally block, so the source file is already written and closed; an
    // adapter of type R or P whose return value was never mapped still fails here even though
    // generation itself succeeded.
    if ((isAdpType.equals("R") || isAdpType.equals("P")) && !ibAdapterReturnUsed)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genXellerateAdapter", "A Rule generator adapter must have the adapter return value mapped. Adapter : " + isADPName));
      return false;
    }
    // inErrCnt is set elsewhere; any counted error fails generation even when every step above
    // returned normally.
    if (inErrCnt > 0 || !lbOK)
      return false;
    return true;
  }

  /**
   * This method generates the Java source for an Open Adaptor Task.
   * @param asTaskKey The adt_key for the Open Adaptor task
   * @return The Java source for the Task, or null on error
   */
  private String genOATask(String asTaskKey, Vector vParam)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genOATask"));
    tcDataSet rsOA;
    String lsTask = "";
    String lsTaskName = "";
    String lsMethodName = "";
    String lsFileName = "";
    try
    {
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genOATask", "Task Key", asTaskKey));
      lsMethodName = getTaskInfo(asTaskKey, 4);
      lsTaskName = getTaskInfo(asTaskKey, 1);
      rsOA = new tcDataSet();
      rsOA.setQuery(getDataBase(), "select * from aoa where adt_key = " + asTaskKey);
      rsOA.executeQuery();
      // Exactly one AOA row is required; both zero rows and duplicate rows are rejected.
      if (rsOA.getRowCount() != 1)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genOATask",
                                               "There must be an entry in the AOA table for an Open Adaptor task. Task Name: " + lsTaskName +
                                               " Adapter Name: " + isADPName));
        return null;
      }
      rsOA.goToRow(0);
      // Emits a private method that takes no parameters and uses the task's method name. It always
      // returns returnVal of an empty string, because oRetVal is never reassigned in the generated
      // code.
      lsTask = "private Object " + lsMethodName + "() throws Exception {\n\n";
      lsTask = lsTask + isTab3 + "SuperProperties props = new SuperProperties();\n";
      lsTask = lsTask + isTab3 + "Object oRetVal = \"\";\n";
      lsTask = lsTask + isTab3 + "String sTaskName = \"" + lsTaskName + "\";\n\n";
      lsTask = lsTask + isTab3 + "try {\n\n";
      lsTask = lsTask + isTab5 + "System.out.println(\"Running Task " + lsTaskName + "\");\n\n";
      // Non-standalone adapters read the configuration text from the database at run time, write
      // it to a temp file in user.dir, load it, and then delete the file. Standalone adapters
      // embed a fixed file path instead.
      if (!bStandAloneAdapter)
      {
        lsTask = lsTask + isTab5 + "tcDataSet moOA = new tcDataSet();\n";
        // P adapters query through the ioDataBase field, while other types use getDataBase().
        if (isAdpType.equals("P"))
          lsTask = lsTask + isTab5 + "moOA.setQuery(ioDataBase, \"select * from aoa where adt_key = " + asTaskKey + "\");\n";
        else
          lsTask = lsTask + isTab5 + "moOA.setQuery(getDataBase(), \"select * from aoa where adt_key = " + asTaskKey + "\");\n";
        lsTask = lsTask + isTab5 + "moOA.executeQuery();\n";
        lsTask = lsTask + isTab5 + "moOA.goToRow(0);\n";
        lsTask = lsTask + isTab5 + "String sPropFileString = moOA.getString(\"aoa_file\").trim();\n";
        lsTask = lsTask + isTab5 + "File f = File.createTempFile(\"OADP\", \".tmp\", new File(System.getProperty(\"user.dir\")));\n";
        lsTask = lsTask + isTab5 + "FileWriter fw = new FileWriter(f);\n";
        lsTask = lsTask + isTab5 + "fw.write(sPropFileString);\n";
        lsTask = lsTask + isTab5 + "fw.close();\n";
        lsTask = lsTask + isTab5 + "String isCfgFileName = f.getPath();\n\n";
      }
      else
      {
        lsFileName = rsOA.getString("aoa_file_name");
        // The path is inserted into a Java string literal, so it goes through replaceSeperator
        // first.
        lsFileName = replaceSeperator(lsFileName);
        lsTask = lsTask + isTab5 + "String isCfgFileName = \"" + lsFileName + "\";\n\n";
      }
      lsTask = lsTask + isTab5 + "System.out.println(\"loading file: \" + isCfgFileName);\n";
      lsTask = lsTask + isTab5 + "props.load(isCfgFileName);\n\n";
      if (!bStandAloneAdapter)
      {
        lsTask = lsTask + isTab5 + "f.delete();\n";
      }
      lsTask = lsTask + isTab5 + "RunAdaptor theAdapter = new RunAdaptor(\"A\", props);\n\n";
      lsTask = lsTask + isTab5 + "theAdapter.run();\n\n";
      lsTask = lsTask + isTab3 + "} catch (Exception e) {\n";
      lsTask = lsTask + isTab5 + "e.printStackTrace();\n";
      // Any failure inside the generated task is rethrown as tcAdapterTaskException carrying the
      // adapter and task names, which the adapter-level catch blocks then handle.
      lsTask = lsTask + isTab5 + "  throw new tcAdapterTaskException(\"" + isAdapterName + "\", \"" + lsTaskName + "\", e.getMessage(), \"\", \"\");\n";
      lsTask = lsTask + isTab3 + "}\n";
      lsTask = lsTask + isTab3 + "return returnVal(oRetVal);\n";
      lsTask = lsTask + "}\n";
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genOATask", e.getMessage()), e);
      return null;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genOATask"));
    return lsTask;
  }

};
