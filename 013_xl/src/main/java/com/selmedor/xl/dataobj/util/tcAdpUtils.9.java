package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

// Compiles and deletes adapters, builds the Java body of their task tree
// and loads the task information table.
public class tcAdpUtils
{
    private static Logger logger;
    private String isNotesField;
    private String isFileSep;
    private Vector ivOpenAdapterTypes;
    private Vector vMethodCode = new Vector();
    private Hashtable ihTaskInfo = new Hashtable();
    private String isADPKey;
    private String isAdapterName;
    private String isADPName = "";
    private String isAdpType;
    private String isPackageDir;
    private String isJavaSourceFile;
    private String isBody;
    private boolean ibContainsOATask = false;

    static
    {
        logger = Logger.getLogger("Xellerate.Adapters");
    }

    /**
     * Builds the classpath, picks a javac binary, compiles the adapter source into the package
     * directory and records the outcome, compiler output, numbered source and command line in the
     * notes. Returns false when the source file is missing or empty, or when compilation or the
     * return-value update fails; any exception is logged and rethrown.
     */
    public boolean compileAdapter()
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/compileAdapter"));
        String classPath = "";
        String compilerPath = "";
        String compiler = "";
        Process process = null;
        String commandLine = null;
        boolean compiled = false;
        try {
            File sourceFile = new File(isJavaSourceFile);
            if(!sourceFile.exists())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/compileAdapter", (new StringBuffer()).append("Source file ").append(isJavaSourceFile).append("not found for adapter ").append(isAdapterName).toString()));
                return false;
            }
            if(sourceFile.length() == 0L)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/compileAdapter", (new StringBuffer()).append("Source file ").append(isJavaSourceFile).append(" empty for adapter ").append(isAdapterName).toString()));
                return false;
            }
            // Every entry in the home lib directory is appended with the platform path separator.
            // For example, with lib holding a.jar and b.jar on Unix,
            // ":/home/lib/a.jar:/home/lib/b.jar" is added after the JVM's own class path.
            classPath = System.getProperty("java.class.path", ".");
            ConfigurationClient configurationClient = ConfigurationClient.getConfigurationClient();
            File libDir = new File(configurationClient.getHomeDirectory(), "lib");
            if(libDir.exists() && libDir.isDirectory())
            {
                String libFiles[] = libDir.list();
                for(int index = 0; index < libFiles.length; index++)
                    classPath = (new StringBuffer()).append(classPath).append(System.getProperty("path.separator")).append(libDir.getAbsolutePath()).append(System.getProperty("file.separator")).append(libFiles[index]).toString();

            }
            tcDataSet propertySet = new tcDataSet();
            propertySet.setQuery(getDataBase(), "select pty_value from PTY where pty_system = '1' and pty_keyword = 'XL.CompilerPath'");
            propertySet.executeQuery();
            compilerPath = propertySet.getString("pty_value");
            // A directory value gets "javac" appended to it, a file value is used as the compiler
            // itself, and an empty or unrecognized value falls back to "javac" on the executable
            // search path.
            if(!compilerPath.equals(""))
            {
                File compilerFile = new File(compilerPath);
                if(compilerFile.isDirectory())
                {
                    compiler = (new StringBuffer()).append(compilerPath).append(isFileSep).append("javac").toString();
                } else
                if(compilerFile.isFile())
                {
                    compiler = compilerPath;
                } else
                {
                    logger.info(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/compileAdapter", (new StringBuffer()).append("Unrecognized CompilerPath value: ").append(compilerPath).append(". Trying executable path").toString()));
                    compiler = "javac";
                }
            } else
            {
                logger.info(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/compileAdapter", "Could not find \"CompilerPath\" entry in System Properties. Trying executable path."));
                compiler = "javac";
            }
            commandLine = (new StringBuffer()).append(compiler).append(" -classpath ").append(classPath).append(" -d ").append(isPackageDir).append(" ").append(isJavaSourceFile).toString();
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/compileAdapter", "Command", commandLine));
            // The process is started from this array rather than from commandLine, so a classpath
            // or path that contains spaces stays one argument. commandLine only goes into the log
            // and the notes.
            String command[] = new String[6];
            command[0] = compiler;
            command[1] = "-classpath";
            command[2] = classPath;
            command[3] = "-d";
            command[4] = isPackageDir;
            command[5] = isJavaSourceFile;
            process = Runtime.getRuntime().exec(command);
            BufferedReader outputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String outputLine = "";
            String compilerOutput = "";
            String errorLine;
            // The whole error stream is read before standard output. Reading both streams before
            // waitFor keeps the compiler from blocking on a full pipe; output that fills the
            // stdout pipe while stderr is still open can still stall this loop.
            while((errorLine = errorReader.readLine()) != null)
                compilerOutput = (new StringBuffer()).append(compilerOutput).append(errorLine).append("\n").toString();
            outputLine = "";
            while((outputLine = outputReader.readLine()) != null)
                compilerOutput = (new StringBuffer()).append(compilerOutput).append(outputLine).append("\n").toString();
            // waitFor already returns the exit code, so exitValue repeats the same value; either
            // nonzero result leads to a failed-compile note that carries the collected compiler
            // output.
            if(process.waitFor() == 0)
            {
                if(process.exitValue() == 0)
                {
                    // A clean compile still counts as failed when updateAdpRetValue reports false.
                    // In that case isNotesField is not reset here, so it keeps whatever it held
                    // before this call and the source and command line are appended after it.
                    if(!updateAdpRetValue())
                    {
                        compiled = false;
                    } else
                    {
                        logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/compileAdapter", (new StringBuffer()).append("Adapter: ").append(isAdapterName).append(" Compiled Successfully").toString()));
                        isNotesField = (new StringBuffer()).append("Successful compile on ").append(new Date(System.currentTimeMillis())).append("\n").toString();
                        compiled = true;
                    }
                } else
                {
                    isNotesField = (new StringBuffer()).append("Compile failed on ").append(new Date(System.currentTimeMillis())).append("\n").toString();
                    isNotesField = (new StringBuffer()).append(isNotesField).append(compilerOutput).toString();
                    compiled = false;
                }
            } else
            {
                isNotesField = (new StringBuffer()).append("Compile failed on ").append(new Date(System.currentTimeMillis())).append("\n").toString();
                isNotesField = (new StringBuffer()).append(isNotesField).append(compilerOutput).toString();
                compiled = false;
            }
            // The source listing is appended on success as well as on failure, so the notes always
            // show the exact code that was compiled, with a line number before each line.
            isNotesField = (new StringBuffer()).append(isNotesField).append("\n\n----------------SOURCE FILE ------------------------\n").toString();
            FileReader fileReader = new FileReader(sourceFile);
            BufferedReader sourceReader = new BufferedReader(fileReader);
            String sourceLine = "";
            int lineNumber = 1;
            String numberedSource = "";
            while((sourceLine = sourceReader.readLine()) != null) 
            {
                numberedSource = (new StringBuffer()).append(numberedSource).append(lineNumber).append(":").append("\t").append(sourceLine).append("\n").toString();
                lineNumber++;
            }
            isNotesField = (new StringBuffer()).append(isNotesField).append(replaceTab(numberedSource)).toString();
            sourceReader.close();
            fileReader.close();
            outputReader.close();
            errorReader.close();
            isNotesField = (new StringBuffer()).append(isNotesField).append("\n----------------COMMAND LINE ------------------------\n").toString();
            isNotesField = (new StringBuffer()).append(isNotesField).append(commandLine).toString();
            if(!compiled)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/compileAdapter", (new StringBuffer()).append("Could not compile adapter : ").append(isAdapterName).toString()));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/compileAdapter", isNotesField));
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/compileAdapter", (new StringBuffer()).append("Exception encountered during compilation of ").append(isAdapterName).append(" adapter").toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/compileAdapter", exception.getMessage()), exception);
            throw exception;
        }
        finally {
            // The compiler process is destroyed on every exit path, including exceptions, so no
            // child process outlives this call.
            if(process != null)
                process.destroy();
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/compileAdapter"));
        return compiled;
    }

    /**
     * Removes the compiled class file for the adapter. T and A types live under the
     * ScheduleItemEvents package in the AdapterDirectory, E and R types directly under
     * adapterGlue, and P types under rulegenerators, the last two in
     * ClassLoading.AdapterDirectory. Any other type is resolved to a file named after the adapter.
     * Errors are only logged, and false is returned on every path.
     */
    public boolean deleteAdapter()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/deleteAdapter"));
        try
        {
            ConfigurationClient configurationClient = ConfigurationClient.getConfigurationClient();
            File adapterFile;
            if(isAdpType.equalsIgnoreCase("T") || isAdpType.equalsIgnoreCase("A"))
                adapterFile = new File(configurationClient.getDirectory("AdapterDirectory", "adapters"), (new StringBuffer()).append("com").append(isFileSep).append("selmedor").append(isFileSep).append("xl").append(isFileSep).append("adapterGlue").append(isFileSep).append("ScheduleItemEvents").append(isFileSep).append(isAdapterName).append(".class").toString());
            else
            if(isAdpType.equalsIgnoreCase("E") || isAdpType.equalsIgnoreCase("R"))
                adapterFile = new File(configurationClient.getDirectory("ClassLoading.AdapterDirectory", "adapters"), (new StringBuffer()).append("com").append(isFileSep).append("selmedor").append(isFileSep).append("xl").append(isFileSep).append("adapterGlue").append(isFileSep).append(isAdapterName).append(".class").toString());
            else
            if(isAdpType.equalsIgnoreCase("P"))
                adapterFile = new File(configurationClient.getDirectory("ClassLoading.AdapterDirectory", "adapters"), (new StringBuffer()).append("com").append(isFileSep).append("selmedor").append(isFileSep).append("xl").append(isFileSep).append("dataobj").append(isFileSep).append("rulegenerators").append(isFileSep).append(isAdapterName).append(".class").toString());
            else
                adapterFile = new File(configurationClient.getDirectory("AdapterDirectory", "adapters"), isAdapterName);
            if(adapterFile.exists())
                adapterFile.delete();
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/deleteAdapter", exception.getMessage()), exception);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/deleteAdapter", (new StringBuffer()).append("while deleting adapter. ").append(isADPName).toString()));
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/deleteAdapter"));
        return false;
    }

    public String getNotes()
    {
        return isNotesField;
    }

    public String getAdapterName()
    {
        return isAdapterName;
    }

    /**
     * Walks one level of the task tree in sequence order and appends generated Java to isBody,
     * plus per-task methods to vMethodCode. availableTasks is a copy of previousTasks, so keys
     * added at this level are visible to later siblings and to their children, never to the
     * caller. Returns false on the first invalid or ungenerated task.
     */
    private boolean parseTasks(int indent, tcDataSet tasks, Vector previousTasks, String parentType)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/parseTasks"));
        try {
            String code = "";
            String padding = tcStringUtil.sPadRight("", ' ', indent);
            Vector availableTasks = new Vector(previousTasks);
            String previousType = "";
            for(int row = 0; row < tasks.getRowCount(); row++)
            {
                tasks.goToRow(row);
                String logicStatement = "";
                String adtKey = tasks.getString("adt_key").trim();
                // trim() applies to the column name literal here, not to the value, so the type
                // keeps any padding it was stored with.
                String adtType = tasks.getString("adt_type".trim());
                String adtName = tasks.getString("adt_name").trim();
                String methodName = getName("", adtName);
                if(!validateTask(adtKey, adtType, previousType, parentType))
                    return false;
                if(isLogicTask(adtType))
                {
                    logicStatement = genLogicStatement(adtKey, adtType, availableTasks, padding);
                    if(logicStatement == null || logicStatement.equals(""))
                        return false;
                    isBody = (new StringBuffer()).append(isBody).append(padding).append(logicStatement).toString();
                    if(isParentLogicTask(adtType))
                    {
                        isBody = (new StringBuffer()).append(isBody).append(padding).append("{\n").toString();
                        tcDataSet childTasks = new tcDataSet();
                        childTasks.setQuery(getDataBase(), (new StringBuffer()).append("select * from adt where adp_key = ").append(isADPKey).append(" and adt_parent_key = ").append(adtKey).append(" order by adt_sequence").toString());
                        childTasks.executeQuery();
                        // A parent logic task with no children is an error. The brace is still
                        // closed first so that isBody stays balanced in the notes.
                        if(childTasks.getRowCount() == 0)
                        {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/parseTasks", (new StringBuffer()).append("No subordinate tasks to logic task \"").append(getTaskInfo(adtKey, 1)).append("\"").toString()));
                            isBody = (new StringBuffer()).append(isBody).append(padding).append("}\n").toString();
                            return false;
                        }
                        // Children are indented by five more columns and validated against this
                        // task's type as their parent.
                        if(!parseTasks(indent + 5, childTasks, availableTasks, adtType))
                            return false;
                        isBody = (new StringBuffer()).append(isBody).append(padding).append("}\n").toString();
                    }
                } else
                if(adtType.equals("UTILITY"))
                {
                    code = (new StringBuffer()).append("\n // *** ").append(adtName).append(" ***\n").toString();
                    code = (new StringBuffer()).append(code).append(genJavaTask(adtKey, 0, availableTasks)).toString();
                    if(code == null || code.equals(""))
                        return false;
                    vMethodCode.addElement(code);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append("ihTaskRetVals.put(\"").append(methodName).append("\", ").append(methodName).append("()); \n").toString();
                    availableTasks.addElement(adtKey);
                } else
                if(adtType.equals("SETVAR_TASK"))
                {
                    code = genSetVarTask(adtKey, 0, availableTasks);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append(code).append("\n").toString();
                } else
                if(adtType.equals("HANDLE_ERROR"))
                {
                    // error code is the part of the task name after the first '.' and before any '_'
                    String errorCode = adtName.substring(adtName.indexOf(".") + 1, adtName.length());
                    int underscore = errorCode.indexOf("_");
                    if(underscore > 0)
                        errorCode = errorCode.substring(0, underscore);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append("handleError(\"").append(errorCode).append("\");\n").toString();
                    // Only T and A adapters also mark the schedule item with "R" before returning
                    // from the generated method.
                    if(isAdpType.equals("T") || isAdpType.equals("A"))
                    {
                        code = (new StringBuffer()).append("User initiated HandleError: ").append(errorCode).toString();
                        isBody = (new StringBuffer()).append(isBody).append(padding).append("updateSchItem(\"R\", \"\", \"").append(code).append("\");\n").toString();
                    }
                    isBody = (new StringBuffer()).append(isBody).append(padding).append("return;\n").toString();
                } else
                if(adtType.equals("JAVA"))
                {
                    code = (new StringBuffer()).append("\n // *** ").append(adtName).append(" ***\n").toString();
                    code = (new StringBuffer()).append(code).append(genJavaTask(adtKey, 0, availableTasks)).toString();
                    if(code == null || code.equals(""))
                        return false;
                    vMethodCode.addElement(code);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append("ihTaskRetVals.put(\"").append(methodName).append("\", ").append(methodName).append("()); \n").toString();
                    availableTasks.addElement(adtKey);
                } else
                if(isOpenAdapter(adtType))
                {
                    code = (new StringBuffer()).append("\n // *** ").append(adtName).append(" ***\n").toString();
                    // Open-adapter and stored-procedure tasks are generated against previousTasks
                    // rather than availableTasks. They are not added to availableTasks, and their
                    // return value is not stored in ihTaskRetVals.
                    code = (new StringBuffer()).append(code).append(genOATask(adtKey, previousTasks)).toString();
                    if(code == null || code.equals(""))
                        return false;
                    vMethodCode.addElement(code);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append(methodName).append("();\n").toString();
                } else
                if(adtType.equals("PROC_DEFINITION"))
                {
                    code = (new StringBuffer()).append("\n // *** ").append(adtName).append(" ***\n").toString();
                    // Unlike the other task types, an empty stored-procedure result is not
                    // rejected.
                    code = (new StringBuffer()).append(code).append(genSPTask(adtKey, previousTasks)).toString();
                    vMethodCode.addElement(code);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append("ihTaskRetVals.put(\"").append(methodName).append("\", ").append(methodName).append("()); \n").toString();
                    availableTasks.addElement(adtKey);
                } else
                if(adtType.equals("REMOTE"))
                {
                    code = (new StringBuffer()).append("\n // *** ").append(adtName).append(" ***\n").toString();
                    code = (new StringBuffer()).append(code).append(genRemoteTask(adtKey, 0, availableTasks)).toString();
                    if(code == null || code.equals(""))
                        return false;
                    vMethodCode.addElement(code);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append("ihTaskRetVals.put(\"").append(methodName).append("\", ").append(methodName).append("()); \n").toString();
                    availableTasks.addElement(adtKey);
                } else
                if(adtType.equals("TAME"))
                {
                    code = (new StringBuffer()).append("\n // *** ").append(adtName).append(" ***\n").toString();
                    code = (new StringBuffer()).append(code).append(genTameTask(adtKey, 0, availableTasks)).toString();
                    if(code == null || code.equals(""))
                        return false;
                    vMethodCode.addElement(code);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append("ihTaskRetVals.put(\"").append(methodName).append("\", ").append(methodName).append("()); \n").toString();
                    availableTasks.addElement(adtKey);
                } else
                if(adtType.equals("XLAPI"))
                {
                    code = (new StringBuffer()).append("\n // *** ").append(adtName).append(" ***\n").toString();
                    code = (new StringBuffer()).append(code).append(genXlApiTask(adtKey, 0, availableTasks)).toString();
                    if(code == null || code.equals(""))
                        return false;
                    vMethodCode.addElement(code);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append("ihTaskRetVals.put(\"").append(methodName).append("\", ").append(methodName).append("()); \n").toString();
                    availableTasks.addElement(adtKey);
                } else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/parseTasks", (new StringBuffer()).append("Unrecognized Task Type: ").append(adtType).toString()));
                    return false;
                }
                // Outputs are mapped after each task. Stored procedures use their own output
                // mapping, and open-adapter tasks map no outputs at all.
                if(adtType.equals("PROC_DEFINITION"))
                    mapStoredProcOutputs(adtKey, padding, availableTasks);
                else
                if(!isOpenAdapter(adtType))
                    mapTaskOutput(adtKey, padding, availableTasks);
                previousType = adtType;
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/parseTasks", (new StringBuffer()).append("Exception encountered in parseTasks. Msg = ").append(exception.getMessage()).toString()), exception);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/parseTasks"));
        return true;
    }

    /**
     * Loads every task of adapter isADPKey into ihTaskInfo, keyed by adt_key with a 17-slot Vector
     * per task. It also sets ibContainsOATask when any task type is listed in ivOpenAdapterTypes.
     * Returns false when there are no tasks, when a task has an empty type or a name starting with
     * a digit, or when any exception occurs.
     */
    private boolean initTaskInfo()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/initTaskInfo"));
        try
        {
            String query = (new StringBuffer()).append("select * from adt where adp_key = ").append(isADPKey).toString();
            tcDataSet taskSet = new tcDataSet();
            taskSet.setQuery(getDataBase(), query);
            taskSet.executeQuery();
            if(taskSet.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/initTaskInfo", (new StringBuffer()).append("No tasks defined. Adapter: ").append(isADPName).toString()));
                return false;
            }
            for(int row = 0; row < taskSet.getRowCount(); row++)
            {
                // slots 0-6: task key, task name, task type, return type, method name,
                // object return type, atp key; slots 7-16: method details
                Vector taskInfo = new Vector();
                // setSize fills the vector with nulls, so slots that are not set for a task type
                // remain null. Readers must allow for this: open-adapter tasks leave slots 3, 5
                // and 6 null, and only JAVA, UTILITY, REMOTE and XLAPI tasks fill slots 7 to 16.
                taskInfo.setSize(17);
                taskSet.goToRow(row);
                String adtKey = taskSet.getString("adt_key").trim();
                String adtType = taskSet.getString("adt_type".trim());
                if(adtType.equals(""))
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/initTaskInfo", (new StringBuffer()).append("Missing Task Type for task:").append(adtKey).toString()));
                    return false;
                }
                String adtName = taskSet.getString("adt_name").trim();
                if(startsWithNumber(adtName))
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/initTaskInfo", (new StringBuffer()).append("Task Name cannot begin with a number: ").append(adtName).toString()));
                    return false;
                }
                String methodName = getName("", adtName);
                String atpKey = "";
                String atpType = "";
                String taskObjRetType = "";
                if(ivOpenAdapterTypes.contains(adtType))
                    ibContainsOATask = true;
                logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/initTaskInfo", "Before setting elements"));
                taskInfo.setElementAt(adtKey, 0);
                taskInfo.setElementAt(adtName, 1);
                taskInfo.setElementAt(methodName, 4);
                taskInfo.setElementAt(adtType, 2);
                if(!isOpenAdapter(adtType))
                {
                    // getAtpInfo is queried twice, once for each field. Both results are expected
                    // to hold non-null strings at positions 0 and 1.
                    atpKey = ((String)getAtpInfo(adtKey).elementAt(0)).trim();
                    atpType = ((String)getAtpInfo(adtKey).elementAt(1)).trim();
                    if(atpType.equals("void"))
                        taskObjRetType = "void";
                    else
                        taskObjRetType = toObjectType(atpType);
                    taskInfo.setElementAt(atpType, 3);
                    taskInfo.setElementAt(atpKey, 6);
                    taskInfo.setElementAt(taskObjRetType, 5);
                }
                if(adtType.equals("JAVA") || adtType.equals("UTILITY") || adtType.equals("REMOTE") || adtType.equals("XLAPI"))
                {
                    // Field 2 of the adj info is skipped, so adj fields 0, 1 and 3 to 9 go into
                    // slots 7, 8 and 10 to 16, and slot 9 stays null.
                    Vector adjInfo = getAdjInfo(adtKey);
                    String adjField0 = ((String)adjInfo.elementAt(0)).trim();
                    String adjField1 = ((String)adjInfo.elementAt(1)).trim();
                    String adjField3 = ((String)adjInfo.elementAt(3)).trim();
                    String adjField4 = ((String)adjInfo.elementAt(4)).trim();
                    String adjField5 = ((String)adjInfo.elementAt(5)).trim();
                    String adjField6 = ((String)adjInfo.elementAt(6)).trim();
                    String adjField7 = ((String)adjInfo.elementAt(7)).trim();
                    String adjField8 = ((String)adjInfo.elementAt(8)).trim();
                    String adjField9 = ((String)adjInfo.elementAt(9)).trim();
                    taskInfo.setElementAt(adjField0, 7);
                    taskInfo.setElementAt(adjField5, 12);
                    taskInfo.setElementAt(adjField9, 16);
                    taskInfo.setElementAt(adjField1, 8);
                    taskInfo.setElementAt(adjField3, 10);
                    taskInfo.setElementAt(adjField4, 11);
                    taskInfo.setElementAt(adjField6, 13);
                    taskInfo.setElementAt(adjField7, 14);
                    taskInfo.setElementAt(adjField8, 15);
                }
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initTaskInfo", "sAdtKey", adtKey));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initTaskInfo", "sAdtName", adtName));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initTaskInfo", "sMethodName", methodName));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initTaskInfo", "sAdtType", adtType));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initTaskInfo", "sAtpKey", atpKey));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initTaskInfo", "sAtpType", atpType));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initTaskInfo", "sTaskObjRetType", taskObjRetType));
                // A duplicate adt_key replaces the earlier entry.
                ihTaskInfo.put(adtKey, taskInfo);
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/initTaskInfo", (new StringBuffer()).append("Exception encountered in initTaskInfo. Msg = ").append(exception.getMessage()).toString()), exception);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/initTaskInfo"));
        return true;
    }
}
