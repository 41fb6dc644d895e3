package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Vector;

public class tcAdpUtils {

    private static Logger logger = Logger.getLogger("Xellerate.Adapters");

    private tcDataProvider ioDataProvider;

    private String isFileSep;
    private String isPackageDir;
    private String isImportList;
    private Vector ivImportsAdded = new Vector();
    private String isADPKey;
    private String isAdapterName;
    private String isAdpType;
    private String isTab3;
    private String isTab5;

    /**
     * This runs the full pipeline: load the adapter row, initialise the generator state, generate
     * the source, then compile it. Each failing stage returns a status string instead of throwing;
     * "OK" means success.
     */
    public String createAdapter(  ) throws Exception {
        String  lsSQL = null;

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/createAdapter"));

        tcDataSet loSet = new tcDataSet();
        lsSQL = "select adp_name,adp_type,adp_standalone from adp where adp_key = " +
                isADPKey;
        // The query reads the current row without a row check, so an adp_key with no matching row
        // is not handled here.
        loSet.setQuery(getDataBase(),  lsSQL );
        loSet.executeQuery();

        String lsAdpName = loSet.getString("adp_name");
        String lsAdpType = loSet.getString("adp_type");
        String lsAdpStandAlone = loSet.getString("adp_standalone");
        // Variable initialisation must happen before generation, because generation depends on the
        // names, type and paths set here.
        if ( !initVars( isADPKey, lsAdpName, lsAdpType, lsAdpStandAlone,
            null ) ) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/createAdapter", "Code Generation Failed For '"+lsAdpName+"' adapter"));

            return "CODE GEN ERROR. See notes.";
        }

        if ( !genXellerateAdapter(  ) ) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/createAdapter", "Code Generation Failed For '"+lsAdpName+"' adapter"));
            return "CODE GEN ERROR. See notes.";
        }

        if ( ! compileAdapter(  ) ) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/createAdapter" ));
            return "COMPILE ERROR. See notes.";
        }
        else {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/createAdapter" ));
            return "OK";
        }

    }


 
    protected tcDataProvider getDataBase() {
        return ioDataProvider;
    }

    /**
     * This method returns the bytes of the compiled adapter class.
     * @throws Exception If no bytes are available in the class file.
     * @throws FileNotFoundException If the adapter class cant be found.
     */
    public byte[] getAdpClass(  ) throws Exception,
            FileNotFoundException {

        String lsFileLoc = null;
        FileInputStream loFIS = null;
        int liAmt = 0;
        byte[] lbClass = null;
        String lsPackage = "";

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getAdpClass"));

        // The adapter type selects the package directory of the compiled class. T and A use the
        // ScheduleItemEvents package, E and R use adapterGlue, and every other type uses
        // rulegenerators.
        if ( isAdpType.equals("T") || isAdpType.equals("A") )
            lsPackage = "com.selmedor.xl.adapterGlue.ScheduleItemEvents";
        else if ( isAdpType.equals("E") || isAdpType.equals("R") )
            lsPackage = "com.selmedor.xl.adapterGlue";
        else
            lsPackage = "com.selmedor.xl.dataobj.rulegenerators";

        // The package path is built with the first character of isFileSep. For example, with "/"
        // the package a.b.c becomes a/b/c.
        String lsTemp = lsPackage.replace('.', isFileSep.charAt(0));
        lsFileLoc = isPackageDir + isFileSep +
                lsTemp + isFileSep + isAdapterName + ".class";

        File loFile = new File( lsFileLoc );
        if ( !loFile.exists(  ) ) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getAdpClass", lsFileLoc+" could not be found"));
            throw new FileNotFoundException( lsFileLoc+" could not be found" );
        }
        loFIS = new FileInputStream( loFile );
        // available() is used as the file size. An empty file is rejected below.
        liAmt = loFIS.available(  );
        if ( liAmt == 0 ) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getAdpClass","\nThere was a problem opening "+lsFileLoc+
                    ". \nThere were "+liAmt+" bytes available"));
            throw new Exception( "\nThere was a problem opening "+lsFileLoc+
                    ". \nThere were "+liAmt+" bytes available" );
        }

        logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpUtils/getAdpClass","Class File",lsFileLoc));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpUtils/getAdpClass","bytes found",""+liAmt));

        lbClass = new byte[liAmt];
        try {
            // A single read may fill fewer bytes than were allocated. A read failure is only
            // logged, and the array is still returned with whatever bytes it holds.
            loFIS.read( lbClass );
        }
        catch(Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getAdpClass",e.getMessage()), e);
        }
        finally {
            // The stream is closed even when the read fails.
            loFIS.close();
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getAdpClass"));
        return lbClass;
    }

    /**
     * This function takes the passed in class name associated with a request data object or 
     * response data object and, for an array type, appends the import list with an import
     * statement for the array's element class.
     *
     * @param psClassName The name of the class name of the request or response data object as a string.
     */
    private void appendImportList( String psClassName ) {
        String lsClass = psClassName;
        int liIndx = 0;
        String msClassName;

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/appendImportList" ));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpUtils/appendImportList","psClassName",psClassName));

        // Types in this package need no import.
        if ( lsClass.startsWith( "com.selmedor.xl.dataobj.util." ) ) {
            logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpUtils/appendImportList","returning",""));
            return;
        }

        // A trailing ".class" suffix is dropped first, so "Foo[].class" is treated as "Foo[]".
        liIndx = lsClass.indexOf( ".class" );
        if ( liIndx > -1 )
            msClassName = lsClass.substring( 0, liIndx );
        else
            msClassName = lsClass;
        // Only array types add an import, using the element type. For example, "a.B[]" becomes
        // "import a.B;". Non-array types and the listed java.lang arrays add nothing.
        if ( msClassName.endsWith( "[]" ) ) {
            if ( msClassName.equals( "String[]" ) || msClassName.equals( "java.lang.Float[]" ) ||
                    msClassName.equals( "java.lang.Integer[]" ) || msClassName.equals( "java.lang.Double[]" ) ||
                    msClassName.equals( "java.lang.Short[]" ) || msClassName.equals( "java.lang.Long[]" ) ||
                    msClassName.equals( "java.lang.Boolean[]" ) )
                return;
            else
                msClassName = msClassName.substring( 0, msClassName.length() - 2 );
        }
        else
            return;
        DEBUG("appendImportList:msClassName = "+msClassName);
        logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpUtils/appendImportList","msClassName",msClassName));
        // ivImportsAdded keeps each import written at most once per generated adapter.
        if ( ivImportsAdded.contains( msClassName ) ) {
            return;
        } else {
            isImportList += "import " + msClassName + ";\n";
            ivImportsAdded.addElement( msClassName );
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/appendImportList" ));
    }

    /**
     * This method generates the SP task given a tasks task key.
     *
     *
     * @param psTKey The adt_key of the task to be added.
     * @return String the source code for the task, or null on error.
     */
    private String genSPTask( String psTKey, Vector pvTaskProps ) {
        String lsTemp = null;
        String lsClassName = "";
        String lsSchema = null;
        String lsSVRKey = null;
        String lsKey = null;
        String lsProcName = null;
        Vector lvSP = null;
        String lsServerName = null;
        String lsDatabase = null;
        String lsSchemaVar = null;

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAdpUtils/genSPTask" ));

        try {
            logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpUtils/genSPTask","Task Key",psTKey));

            // The task key of the generated method comes from index 4 of getTaskInfo, and the task
            // name comes from index 1.
            lsKey = getTaskInfo( psTKey, 4 );
            lsClassName = getTaskInfo( psTKey, 1 );

            // getSPInfo returns null on error. The resulting NullPointerException is caught below,
            // and this method then returns null.
            lvSP = getSPInfo( psTKey );
            lsProcName = (String) lvSP.elementAt( 0 );
            lsSVRKey = (String) lvSP.elementAt( 1 );
            lsSchema = (String) lvSP.elementAt( 4 );
            lsSchemaVar = (String) lvSP.elementAt( 5 );
            lsServerName = (String) lvSP.elementAt( 2 );
            lsDatabase = (String) lvSP.elementAt( 3 );

            lsTemp = "private tcAdpSP "+lsKey+"() throws Exception {\n\n";
            // Type P adapters reach the data provider through the field ioDataBase in the
            // generated code. The other types call getDataBase().
            if (isAdpType.equals("P")) {
                lsTemp += isTab3+"tcAdpSP moSP = new tcAdpSP(ioDataBase);\n";
            } else {
                lsTemp += isTab3+"tcAdpSP moSP = new tcAdpSP(getDataBase());\n";
            }
            lsTemp += isTab3+"try {\n";
            lsTemp += isTab3+"String sTaskName = \"" + lsClassName + "\";\n\n";
            lsTemp += isTab5+"System.out.println(\"Running Task " + lsClassName + "\");\n\n";
            // An empty database-variable name means no variable is mapped. The literal server name
            // is used instead, and an empty schema variable is handled the same way. When a
            // variable is mapped, its name is emitted unquoted as a Java expression.
            if ( lsDatabase.equals( "" ) )
                lsTemp += isTab3+"moSP.setDatabase(" + "\"" + lsServerName + "\");\n";
            else
                lsTemp += isTab3+"moSP.setDatabase(" + lsDatabase + ");\n";
            lsTemp += isTab3+"moSP.connect();\n";
            if ( lsSchemaVar.equals( "" ) )
                lsTemp += isTab3+"moSP.setSchema(" + "\"" + lsSchema + "\");\n";
            else
                lsTemp += isTab3+"moSP.setSchema(" + lsSchemaVar + ");\n";
            lsTemp += isTab3+"moSP.setProcedureName(" + "\"" + lsProcName + "\");\n";
            lsTemp += genSPParams( isTab3, psTKey, lsClassName,
                                   lsProcName, "", -1, pvTaskProps );
            lsTemp += isTab3+"moSP.execute();\n";
            lsTemp += isTab3+"} catch (Exception e) {\n"; 
            lsTemp += isTab5+"e.printStackTrace();\n";
            // Inside the generated code, any failure is rethrown as tcAdapterTaskException
            // carrying the adapter and task names.
            lsTemp += isTab5+"  throw new tcAdapterTaskException(\""+isAdapterName+"\", \""+lsClassName+"\", e.getMessage(), \"\", \"\");\n";
            lsTemp += isTab3+"}\n";
            lsTemp += isTab3+"return moSP;\n";        
            lsTemp += "}\n";

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genSPTask" ));
            return lsTemp;
        }

        catch ( Exception e ) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/genSPTask",e.getMessage()), e);
            return null;
        }
    }

    /**
     * This method takes the tasks key for a remote task and returns the name of the
     * IT resource variable that is mapped to the task.
     *
     * @param psAdtKey The adt.adt_key of a task
     * @param sTaskDesc The task description used in error messages
     * @return The name of the mapped variable, or "*ERROR*" if it cannot be determined.
     */
    private String getRemoteManagerVar( String psAdtKey, String sTaskDesc ) {
        String lsResults = "";
        String lsSQL = null;
        String lsVKey = null;
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAdpUtils/getRemoteManagerVar"));
        try {
            logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpUtils/getRemoteManagerVar","psAdtKey", psAdtKey));
            tcDataSet loSet = new tcDataSet();
            lsSQL = "select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key ";
            lsSQL += "where adt_key = "+psAdtKey;
            lsSQL += " and atp_type = 'IT Resource'";
            loSet.setQuery(ioDataProvider, lsSQL);
            loSet.executeQuery();
            // Exactly one IT Resource parameter row must exist for the task. Zero or several rows
            // return "*ERROR*".
            if (loSet.getRowCount() != 1) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/getRemoteManagerVar", "Task \""+sTaskDesc+"\": Could not determine IT Resource mapping for Remote task."));
                return("*ERROR*");
            }
            loSet.goToRow(0);
            lsVKey = loSet.getString("adm_key");
            if (lsVKey == null || lsVKey.equals("")) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/getRemoteManagerVar", "Task \""+sTaskDesc+"\": IT Resource is not mapped"));
                return("*ERROR*");
            }

            String psAdvKey = loSet.getString("adm_adv_key");
            if (psAdvKey == null || psAdvKey.equals("")) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/getRemoteManagerVar", "Task \""+sTaskDesc+"\": Could not determine IT Resource Variable for Remote task."));
                return("*ERROR*");
            }
            else {
                logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpUtils/getRemoteManagerVar","msAdvKey",psAdvKey));
                tcDataSet loVarSet = new tcDataSet();
                lsSQL = "select adv_name from adv where adv_key = " + psAdvKey;
                loVarSet.setQuery(ioDataProvider, lsSQL);
                loVarSet.executeQuery();
                if (loVarSet.getRowCount() != 1) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/getRemoteManagerVar", "Task \""+sTaskDesc+"\": Could not determine IT Resource Variable for Remote task."));
                    return("*ERROR*");
                }
                lsResults = loVarSet.getString("adv_name");
                if (lsResults == null || lsResults.equals("")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/getRemoteManagerVar", "Task \""+sTaskDesc+"\": Could not determine IT Resource Variable for Remote task."));
                    return("*ERROR*");
                }
            }
        }

        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/getRemoteManagerVar",e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getRemoteManagerVar" ));
        return(lsResults.trim());
    }

  /** 
   * This method returns a vector containing the stored procedure name (0), the svr_key (1),
   * the server name (2), the database variable name (3), the schema (4) and the schema
   * variable name (5).
   *
   * @param psAdtKey A String representing the adt_key of the task.
   * @return The vector, or null on error.
   */
   private Vector getSPInfo(String psAdtKey) {
           String lsSQL;
           Vector lvResult = new Vector();
           logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getSPInfo" ));
           try 
           { 
                // Six slots are reserved so that setElementAt can place values by index. Indexes 3
                // and 5 default to "" when no Database or Schema variable is mapped.
                lvResult.setSize(6);

               tcDataSet loADSData = new tcDataSet();
               lsSQL = "select ads.ads_proc_name, ads.ads_schema, svr.svr_key, svr.svr_name from ads ads, svr svr ";
               lsSQL += "where ads.adt_key = "+psAdtKey+" and ads.svr_key = svr.svr_key";
               loADSData.setQuery(ioDataProvider, lsSQL);
               loADSData.executeQuery();
               loADSData.goToRow(0);    
               lvResult.setElementAt(loADSData.getString("ads_proc_name").trim(), 0);
               lvResult.setElementAt(loADSData.getString("svr_key"), 1);
               lvResult.setElementAt(loADSData.getString("ads_schema").trim(), 4);
               lvResult.setElementAt(loADSData.getString("svr_name").trim(), 2);
               lvResult.setElementAt("", 3);
               lvResult.setElementAt("", 5);

               tcDataSet loADMData = new tcDataSet();
               
               lsSQL = "select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key ";
               lsSQL += "where adt_key = "+psAdtKey;
               lsSQL += " and (atp_type = 'Database' or atp_type = 'Schema')";
               loADMData.setQuery(ioDataProvider, lsSQL);
               loADMData.executeQuery();
               // Mapped Database and Schema rows override the defaults. If several rows share a
               // type, the last one wins. An adm_adv_key without exactly one adv row aborts the
               // call, and the method returns null.
               for (int i=0; i<loADMData.getRowCount(); i++) {
                   loADMData.goToRow(i);
                   String loKey = loADMData.getString("adm_key");
                   if (loKey != null && !loKey.equals("")) {
                           String psAdvKey = loADMData.getString("adm_adv_key");
                     if (psAdvKey != null && !psAdvKey.equals("")) {
                           String type = loADMData.getString("atp_type").trim();
                           tcDataSet loVarSet = new tcDataSet();
                           lsSQL = "select adv_name from adv where adv_key = " + psAdvKey;
                           loVarSet.setQuery(ioDataProvider, lsSQL);
                           loVarSet.executeQuery();
                           if (loVarSet.getRowCount() == 1) {
                               String psName = loVarSet.getString("adv_name").trim();
                               if (type.equals("Database")) {
                                 lvResult.setElementAt(psName, 3);
                               }
                               else if (type.equals("Schema")) {
                                 lvResult.setElementAt(psName, 5);
                               }
                           }
                           else {
                               logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/getSPInfo","could not get Variable data for adv_key = " + psAdvKey));
                               throw new Exception("could not get Variable data for adv_key = " + psAdvKey);
                           }
                     }
                   }
               }
           }
           catch (Exception e) 
           { 
                   logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/getSPInfo",e.getMessage()), e);
                   lvResult = null;
           }
           logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAdpUtils/getSPInfo"));
           return lvResult;
   }

    /**
     * This routine takes an indentation string, a task key, the task name, the stored procedure
     * name, a parent key and the parent sequence and returns the parameter source code for a given task.
     *
     * @param psIndent A String which is some number of tab characters inorder to indent
     *        the source code by certain number of tabs for presentation purposes.
     * @param psTaskKey A String of the form adt.adt_key. This is the task key of the
     *        stored procedure task for which you wish to generate source code
     * @param psTaskName A String of the form adt.adt_desc. This is the name of the stored
     *        procedure task for which code should be generated.
     * @param psProcName A String representation of the stored procedure name
     * @param psParentKey A String of the form atp.atp_parent_key. This is the parent task
     *        key for the task that you wish to generate source code.
     * @param piParentSeq An int value indicating if this is a nested call to determine which
     *        param number that the method is currently processing.
     * @return String the code block for a given stored procedure task.
     * @throws Exception If the query fails or a parameter has an invalid in/out flag.
     */
    private String genSPParams( String psIndent, String psTaskKey, String psTaskName,
                                String psProcName, String psParentKey,
                                int piParentSeq, Vector pvTaskProps ) throws Exception {
        String lsResults = "";
        String lsQuesMrks = null;
        String lsType = null;

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genSPParams" ));

        int count = 0;
        int liAmt = 0;
        int i = 0;
        Object[] lbVals = null;
        String msDatabaseDef = null;
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genSPParams" , "Task Name", psTaskName));
        tcDataSet loParamNames = new tcDataSet();
        String lsSQL;
            // Top-level parameters have no parent, stored as null or 0. Nested InOut parameters
            // are selected by their parent atp_key. Both cases are ordered by atp_sequence, so the
            // placeholder positions follow that order.
            if ( psParentKey.equals( "" ) )
                lsSQL = "select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key where adt_key = "+psTaskKey+" and ( atp_parent_key is null or atp_parent_key = 0) order by atp_sequence";
            else
                lsSQL = "select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key where adt_key = "+psTaskKey+" and atp_parent_key = "+ psParentKey +" order by atp_sequence";

        loParamNames.setQuery(ioDataProvider,  lsSQL );
        loParamNames.executeQuery();

        String lsTemp = null;
        String lsTemp2 = null;

        for ( i = 0; i < loParamNames.getRowCount(); i++ ) {
            loParamNames.goToRow( i );

            String lsAdmKey = loParamNames.getString("adm_key");

            // if the atp.type is not either Schema, Database, then assume its a parameter
            lsType = loParamNames.getString("atp_type").trim();
            String lsTaskParam = loParamNames.getString("atp_key");
            String lsTot = loParamNames.getString("atp_in_out_flag").trim();
            int liSqlType = loParamNames.getInt("atp_sql_type");
            String type = loParamNames.getString("atp_type").trim();
            String psMapTo = loParamNames.getString("adm_map_to").trim();
            String psMapQualifier = loParamNames.getString("adm_map_qualifier").trim();
            String psMapValue = loParamNames.getString("adm_map_value").trim();
            String psAdtKey = loParamNames.getString("adm_adt_key");
            String psAdvKey = loParamNames.getString("adm_adv_key");

            // Database and Schema rows configure the connection, not the call. They are skipped
            // here and add no placeholder and no position.
            if ( !type.equals("Database") && !type.equals("Schema") ) {
                // count is the 1-based JDBC parameter index at this level. It also advances for
                // Return rows, so a Return row still takes a position.
                count++;
                if ( lsTot.equals( "Input" ) ) {
                    // An unmapped input is logged and skipped, but it still keeps its count and
                    // its placeholder.
                    if ( lsAdmKey.equals( "" ) || lsAdmKey == null ) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSPParams" , "Task "+psTaskName+
                                ", parameter "+(i+1)+" has not been mapped"));
                        // Skipping here leaves a gap in the set calls for this position.
                        continue;
                    }

                    // put in logic that decides whether or not to use the
                    // parent sequence number or not.
                    int liThisNum;
                    // A nested InOut child binds at its parent's position, not at its own count.
                    // An input and an output on the same InOut slot therefore share one JDBC
                    // index.
                    if ( !psParentKey.equals( "" ) )
                        liThisNum = piParentSeq;
                    else
                        liThisNum = count;

                    // The setter name is built before lsType is converted to a primitive, so a
                    // wrapper type keeps its setter name. For example, "Integer" gives
                    // "setInteger".
                    String lsGetSetString = getGetSetString( lsType, liSqlType, "set" );
                    String lsParamDesc = "Task "+psTaskName+", Parameter "+count;
                    if (isJavaObjectType(lsType))
                        lsType = toPrimType(lsType);
                    String lsMapped = mapIt( lsType, psMapTo, psMapQualifier, psMapValue, psAdtKey, psAdvKey, "", "", lsParamDesc, pvTaskProps );

                    // These mappings produce an object value, which is converted to the primitive
                    // form of lsType before binding.
                    if (psMapTo.equals("Organization Definition")||psMapTo.equals("Process Definition")||psMapTo.equals("User Definition")||
                        psMapTo.equals("Request Info")||psMapTo.equals("Resource Object Definition"))
                    {
                        lsMapped = getPrimValFromObjVal(lsMapped, toObjectType(lsType));
                    }

                    // The mapped value is assumed to be a java.util.Date. It is wrapped as
                    // java.sql.Date for the JDBC setter.
                    if (lsType.equals("Date"))
                        lsMapped = "new java.sql.Date("+lsMapped+".getTime())";
                    lsTemp = lsGetSetString + "(" + liThisNum + ", " + lsMapped + ");\n";

                    lsResults += psIndent + "moSP.getCallable()."+lsTemp;
                }

                // if the in_out_flag is also an input and output, then 
                // determine what function to use and what parameters
                else if ( lsTot.equals( "InOut" ) ) {

                    // An InOut parameter is expanded recursively with this row's atp_key as parent
                    // and the current count as position. Its children emit the set and register
                    // calls for that one slot.
                    lsTemp = genSPParams( psIndent, psTaskKey, psTaskName, psProcName,
                                          lsTaskParam, count, pvTaskProps );
                    lsResults += lsTemp;
                }
                else if ( lsTot.equals( "Output" ) ) {
                    int liThisNum;
                    if ( !psParentKey.equals( "" ) )
                        liThisNum = piParentSeq;
                    else
                        liThisNum = count;
                    // 1111 is the value of java.sql.Types.OTHER. For such output parameters the
                    // SQL type is derived from the Java type name instead.
                    if (liSqlType == 1111) // It's an "Object" type.
                        liSqlType = tcAdpSP.getSqlTypeFromJavaType(lsType);
                    lsResults += psIndent + "moSP.registerOutParameter(" + liThisNum + ", " + liSqlType + ");\n";
                }
                else if ( !lsTot.equals( "Return" ) ) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSPParams", "Invalid value for atp_in_out_flag: "+lsTot));
                    throw new Exception( "Invalid value for atp_in_out_flag: " + lsTot );
                }
                // Every non-Return parameter adds one "?" placeholder, including unmapped inputs
                // that were skipped above. Three such parameters yield "?, ?, ?".
                if ( !lsTot.equals( "Return" ) ) {
                    if ( lsQuesMrks == null )
                        lsQuesMrks = "?";
                    else
                        lsQuesMrks += ", ?";
                }
            }
        }
                // Only the top-level call emits setParams. Nested calls return just their set and
                // register lines, because the placeholders were already counted by the caller.
                if ( psParentKey.equals( "" ) ) {
                        // When no parameter was counted, lsQuesMrks is still null and the text
                        // "null" is written into the generated call.
                        lsTemp2 = psIndent + "moSP.setParams(\"" + lsQuesMrks + "\");\n";

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genSPParams" ));
            return lsTemp2 + lsResults;
        }
        else {
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genSPParams" ));
                        return lsResults;
                }
    }

    /**
     * This method will take in a java type and return the get/set method name for it,
     * i.e. if "long" is passed with mode "set", then "setLong" will be returned.
     *
     *
     * @param psType  A string that represents the java type of a get/set type call.
     *                i.e. Long, Int, String, Float, Char, etc.
     * @param piSqlType The sql type of the parameter.
     * @param psMode  The prefix of the method name, i.e. "get" or "set".
     * @return A string representing the mode followed by the java type with its first letter in upper case
     */
    public String getGetSetString(String psType, int piSqlType, String psMode) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getGetSetString" ));

        // psType must be at least one character long, otherwise charAt throws. Only the first
        // letter is changed: "long" with "set" gives "setLong". piSqlType is not used.
        String s1 = ""+psType.charAt(0);
        String s2 = psType.substring(1, psType.length());
        String lsTemp = psMode + s1.toUpperCase() + s2;
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/getGetSetString" ,"JavaType", psType));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/getGetSetString" ,"get/set string", lsTemp));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getGetSetString" ));
        return lsTemp;
    }

}
