/*
 * Imports a comma-separated task list from a .txt file into the process named by a TOS key. Each
 * row becomes one mil record, along with its dependency rows (dep), group and status rows (ugp,
 * msg) and undo links (unm), and each step is logged to a temporary file. runProcedure drives
 * three passes over the same rows. saveTask saves each task, records its sequence ID and new key
 * in hTaskIDLinks and queues predecessor pairs in ivMilDepId; setUndoTasks resolves undo IDs
 * through that map; a final loop saves the queued dependencies. msDependency carries the quoted
 * dependency list that runProcedure parses from a row into saveTask for that same row.
 */
package com.selmedor.xl.client;

import com.selmedor.xl.client.dataobj.tcDEPClient;
import com.selmedor.xl.client.dataobj.tcMILClient;
import com.selmedor.xl.client.dataobj.tcMSGClient;
import com.selmedor.xl.client.dataobj.tcUGPClient;
import com.selmedor.xl.client.dataobj.tcUNMClient;
import com.selmedor.xl.client.dialogs.tcdlgNotePad;
import com.selmedor.xl.client.util.tcStreamUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcStringUtil;
import com.selmedor.xl.gui.base.tcFormHolder;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class tcMilestoneImportVisio  {
    private Frame iParentFrame;
    /**
     * Created lazily by the first writeLogfile call and closed at the end of a finished
     * runProcedure.
     */
    private FileOutputStream iLogFileOutputStream;
    private File iLogFile;
    private int iRID = -1;
    private int iRNAME = -1;
    private int iTID = -1;
    private int iTNAME = -1;
    private int iTDUR = -1;
    private int iTKEY = -1;
    private int iTPRED = -1;
    private int iNUMTASKDEFS = 0;
    /**
     * Counts rows that failed in saveTask, either because the save returned false or because an
     * exception was thrown; it feeds the final message and decides whether the log path is shown.
     */
    private int iErrcount = 0;
    private int iWarnings = 0;
    private int iTINDENT = 0;
    private int inOSIRowCount = -1;
    private boolean ibAnsweredOK = false;
    /**
     * Reset by runProcedure, so every run writes to a new temporary log file.
     */
    private boolean ibLogFileInitialized = false;
    /**
     * Serves both as the record separator for the import file and as the line ending of every log
     * entry.
     */
    private String isNewLine = "\r\n";
    /**
     * Incremented only when a mil save succeeds, so a task saved before a later step throws counts
     * both here and in iErrcount.
     */
    private int iNumTasks = 0;
    private boolean ibProjectDef = false;
    private boolean ibResourceDef = false;
    private boolean ibTaskDef = false;
    private final int iVALIDTASK = 0;
    private final int iINVALIDTASK = 1;
    private final int iCANCELIMPORT = 2;
    private final int iUNCLAIMED = 0;
    private final int iEXISTINGREC = 1;
    private final int iNEWREC = 2;
    private final int iCHANGEDREC = 3;
    private int iLastTaskStatus = 1;
    private boolean iDebug = false;
    private StringBuffer mField = new StringBuffer();
    private char icListSeparator;
    private boolean ibAdjustIDs;
    private int iNumCBValidations;
    /**
     * Reassigned for each row in saveTask, so it only ever holds the row currently being saved.
     */
    private tcDataSet ioMIL;
    private tcDataSet ioDep;
    private tcDataProvider ioDataProvider;
    private String isTOSKey;
    private String isImpTOSKey;
    private String isTOSName;
    private Vector ivResourceAssignments;
    private Vector ivFound;
    private Vector ivOSI;
    tcFormHolder ioFormHolder;
    /**
     * Maps a row's column 0 text (its sequence ID) to the mil_key saved for it. A repeated ID
     * overwrites the earlier entry, so later lookups get the last row with that ID.
     */
    Hashtable hTaskIDLinks = new Hashtable();
    /**
     * Set per row by runProcedure before saveTask runs: null when the row has no qualifying quoted
     * list, otherwise the list text such as 3,4.
     */
    private String msDependency;
    /**
     * Holds String[2] pairs of predecessor sequence ID and dependent mil_key, queued in saveTask
     * and saved as dep rows once all tasks exist.
     */
    private Vector ivMilDepId;

/**
 * Needs a form holder whose frame is not null, because that frame parents the dialogs. A null
 * frame raises IllegalArgumentException, and a null holder fails on getFrame with a
 * NullPointerException.
 */
public tcMilestoneImportVisio(tcFormHolder poFormHolder) throws IllegalArgumentException 
    { 
         msDependency = new String();
         ivMilDepId = new Vector();
         ioMIL = new tcDataSet();  
         ioDep = new tcDataSet();
         isTOSKey = null;
         isImpTOSKey = null;
         isTOSName = null;
         ivResourceAssignments = new Vector(); 
         ivFound = new Vector();
         ioFormHolder = poFormHolder;
         iParentFrame = ioFormHolder.getFrame();
         if(iParentFrame == null) 
             throw new IllegalArgumentException(); 
    }

public boolean runProcedure(String psImportFileName, tcDataProvider poDataProvider, String psTOSName, String psTOSKey)
{
    // Resets the per-run counters and flags, so the same instance can be reused for another
    // import.
    iRID = -1;
    iRNAME = -1;
    iTID = -1;
    iTNAME = -1;
    iTDUR = -1;
    iTKEY = -1;
    iTPRED = -1;
    iNUMTASKDEFS = 0;
    ibAnsweredOK = false;
    iErrcount = 0;
    iWarnings=0;
    iTINDENT = 0;
    ibLogFileInitialized = false;
    inOSIRowCount = -1;
    iNumTasks = 0;
    ibProjectDef = false;
    ibResourceDef = false;
    ibTaskDef = false;
    iLastTaskStatus = 1;
    ibAdjustIDs = false;
    iNumCBValidations = 0;
    isTOSKey = null;
    isImpTOSKey = null;
    isTOSName = null;  
    // These trims sit outside the try block, so a null key or name throws to the caller instead of
    // showing the failure dialog.
    isTOSKey = psTOSKey.trim();
    isTOSName = psTOSName.trim();   
    // A blank key or file name only prints to the console and returns false, with no dialog and no
    // log file.
    if(isTOSKey.equals(""))
    { 
        System.out.println("Import canceled. No Process selected."); 
        return false; 
     }
    if(psImportFileName.trim().equals(""))
    {
        System.out.println("Import canceled."); 
        return false;
    }
    // The check ignores case, so TASKS.TXT passes, while tasks.csv is rejected with an error
    // dialog.
    if(psImportFileName.trim().toLowerCase().endsWith(".txt") == false)
    {  
        JOptionPane.showMessageDialog(iParentFrame, "Import file must end with \".txt\"", "Import", JOptionPane.ERROR_MESSAGE);
        return false;
    } 
    ioDataProvider = poDataProvider;
    File importFile = new File(psImportFileName);
    InputStream     ioPrimaryStream = null;
    InputStream     ioSecondaryStream = null;
    Vector vSeparatedLine = new Vector();
    try
    {   
        // This first log call creates the temporary file, which is why iLogFile can be printed a
        // few lines later.
        writeLogfile("Running Import Tasks v. 1.1 on "+ new Date()); 
        FileInputStream milestoneImportStream = new FileInputStream(importFile);      
        String separator = new String();
        separator = tcStringUtil.sConvertDisplayEscapesToActual(isNewLine); 
        // The whole file is read into one string and then split on CRLF into records.
        String inputString = tcStreamUtil.getString(milestoneImportStream);
        Vector inputLines = tcStringUtil.vSplitDelimited(inputString, separator);
        // Appends an empty element when the last record is data, so the loop bound below does not
        // drop it: three records H, A, B become H, A, B and an empty string, numLines is 4, and
        // rows 1 and 2 are imported.
        if(!inputLines.isEmpty() && !((String)inputLines.lastElement()).equals(""))
            inputLines.add("");
        int numLines = inputLines.size();
        // numLines includes the header row and the empty tail element, so it is two more than the
        // number of task rows.
        writeLogfile("Input file: " + psImportFileName + " contains " + numLines + " records");
        writeLogfile("Process: " + psTOSName + ", TOS Key: " + psTOSKey);
        writeLogfile("Logfile = " + iLogFile.toString());
        writeLogfile(isNewLine + "Parsing Records"); 
        // Line 0 is the header row and the last element is whatever follows the final CRLF (empty
        // when the file has none), so only lines 1 to numLines-2 are parsed as tasks. A file
        // with no task line imports nothing.
        for(int j = 1; j < numLines-1; j++)
       { 
        String line = (String)inputLines.elementAt(j);         
        String vd = null;        
        // Splits on double quotes. For 5,Build,2d,,,"3,4",jdoe the tokens are 5,Build,2d,,, then
        // 3,4 then ,jdoe, so the list is taken out while its column stays in place as an empty
        // field.
        StringTokenizer st2 = new StringTokenizer(line, "\"");
        // Cleared for every row, so a list from the previous row never carries into this one.
        msDependency = null;
           
        // A quoted field holds a comma separated list of dependencies
        if(st2.countTokens()>1)
        { 
           vd = st2.nextToken();
           msDependency = st2.nextToken();
   
           while (st2.hasMoreTokens())
               { 
                // Rejoins the text around the quoted part. The example row becomes
                // 5,Build,2d,,,,jdoe, which keeps jdoe in column 6 and leaves column 5 empty.
                vd = vd + st2.nextToken();
               }               
           }
        
        // The quoted text counts as a dependency list only when the text before its first comma is
        // a number, as in 2,3 or 12,13. Otherwise msDependency is cleared.
        if(msDependency!= null && msDependency.indexOf(",") > 0 && msDependency.substring(0, msDependency.indexOf(",")).trim().matches("\\d+") )
        {    
             line = vd;
             String lineNew = line; 
             // Writes the stripped row back so the undo pass splits the same columns that saveTask
             // saw.
             inputLines.setElementAt(lineNew, j);
            
        }
        else
        { 
         // The row then keeps its quotes and is split on every comma, including any commas inside
         // the quoted text.
         msDependency = null;
         }
        Vector vLine = tcStringUtil.vSplitDelimited(line, ",");
        // saveTask catches its own exceptions, so one bad row is logged and counted while the loop
        // goes on.
        saveTask(ioDataProvider, isTOSKey, vLine, j);
       }
        // Runs only after every row has been saved, so an undo ID can name a task from a later row
        // of the file.
        for(int j = 1; j < numLines-1; j++)
        {
        String line = (String)inputLines.elementAt(j);
        Vector vLine = tcStringUtil.vSplitDelimited(line, ",");
        setUndoTasks(ioDataProvider, isTOSKey, vLine);
        }
         // Each queued pair gives the predecessor ID and the dependent key. The map turns the ID
         // into the predecessor's mil_key, which is passed first, as in the immediate link inside
         // saveTask.
         for(int i = 0;ivMilDepId.size()>i; i++)
            { 
            String[] combo = new String[2];
            combo = (String[]) ivMilDepId.elementAt(i);            
            String isMilKey = (String)hTaskIDLinks.get(combo[0]);
            tcDataSet ioDep = new tcDataSet();
            // The 1 = 2 condition matches no rows, so the query only supplies the dep columns for
            // a new record.
            ioDep.setQuery(ioDataProvider, "select * from dep where 1 = 2");
            ioDep.executeQuery();
            ioDep.setString("tos_key", isTOSKey);
            tcDEPClient moDEP = new tcDEPClient(ioDep,isMilKey, combo[1], new byte[0]);
            moDEP.save();
            }
        // The method returns true after a finished import. It returns false from the checks on the
        // process key, the file name and the extension, and after any caught exception.
        String isMessage = "Import complete. " + iErrcount + " errors.";
        // The log path is added to the dialog text only when there were errors.
        if(iErrcount > 0) isMessage += ". Logfile = " + iLogFile.toString();
        writeLogfile(isNewLine + "Import complete. " + iNumTasks + " tasks imported. " + iErrcount + " errors, " + iWarnings + " warnings." + isNewLine);
        // Closed before the dialog, so the log is complete if the user chooses View Log.
        iLogFileOutputStream.close();
        finishImport("Import Complete", isMessage); 
    }
 catch(Exception e)
    { 
         // Any exception in the passes above, including a missing file, ends the import with an
         // error dialog and returns false, without the summary line in the log.
         e.printStackTrace();
         JOptionPane.showMessageDialog(iParentFrame, "Import failed: " + e, "Import", JOptionPane.ERROR_MESSAGE);
         return false;
    }  
 return true;
}
 

/**
 * Columns used here: 0 is the sequence ID, 1 the name, 2 the duration, 3 and 4 hours and minutes,
 * 5 the predecessor, 6 the resource login, 9 the description, 15 and 16 the user fields, 17 the
 * undo IDs. A shorter row throws inside the try, and the task is skipped and counted as an error.
 */
private void saveTask(tcDataProvider poDataProvider, String psTosKey, Vector poTaskItem, int piLineNum)
{
    
    // Any exception below abandons the rest of this row. If it comes after the mil save, the task
    // stays saved and counted but is also logged as an error.
    try
    {
        String isTosKey = psTosKey; 
        tcDataProvider moDataProvider = poDataProvider;      
        // The 1=2 query returns no rows and only provides the listed mil columns for one new
        // record.
        ioMIL = new tcDataSet();
        ioMIL.setQuery(moDataProvider, "select mil_key, tos_key, mil_name, mil_dependency, mil_seq_interval, mil_required_complete, mil_conditional, mil_constant, mil_disable_manual_insert, mil_cancel_while_pending, mil_create_multiple, mil_day, mil_hour, mil_minute, mil_default_assignee, mil_description, mil_app_effect, mil_data_level from mil where 1=2 order by mil_seq_interval"); 
        ioMIL.executeQuery();
        ioMIL.setString("mil_name", (String)poTaskItem.elementAt(1));
        String msSequence = (String)poTaskItem.elementAt(0);
        // parseInt rejects a non-numeric ID by throwing, so the row is counted as an error before
        // anything is saved.
        int iSequence = Integer.parseInt(msSequence);
        // mil_dependency keeps this task's own ID rather than a predecessor's; the later lookup
        // matches against it.
        ioMIL.setString("mil_dependency", msSequence);
        int idPos = ((String)poTaskItem.elementAt(2)).indexOf("d",0);
        String msDays = (String)poTaskItem.elementAt(2);
        String msHoursString = (String)poTaskItem.elementAt(3);
        String msMinsString = (String)poTaskItem.elementAt(4);
       
        // Duration is given in days (8 hour workdays), hours or minutes
        if(!msDays.equals(""))
        {
            // The days branch is taken when a d follows at least one character. For 1.3d the
            // fraction 0.3 times 8 gives 2 hours, the remaining 0.4 hour rounds to 24 minutes, and
            // the day is 1; 2.5d gives 2 days, 4 hours, 0 minutes.
            if(msDays.indexOf("d")>0)
            {
                idPos = msDays.indexOf("d",0);                
                    msDays = ((String)poTaskItem.elementAt(2)).substring(0,idPos);
                    idPos = msDays.indexOf(".",0);
                    if(idPos > 0)
                    {
                        // For a value such as 3.d nothing follows the dot, so only the day is set
                        // and hour and minute are left unset.
                        if (idPos+1<msDays.length())
                        {
                        int iDays = Integer.parseInt(msDays.substring(0, idPos));
                        int iHours = 0;
                        double dHours = new Double(msDays) - iDays;
                        iHours = (int)(dHours*8);
                        dHours = dHours*8;                    
                        ioMIL.setInt("mil_hour", iHours);
                        double dMin = dHours - iHours;
                        if(dMin > 0)
                        { 
                            dMin = Math.round(dMin*60); 
                            ioMIL.setInt("mil_minute", (int)dMin);
                        }
                        else
                            ioMIL.setInt("mil_minute", 0);                   
                        }                
                     msDays = msDays.substring(0, idPos);
                    }
                    else
                    {
                    // A whole number such as 3d sets 3 days with zero hours and minutes.
                    ioMIL.setInt("mil_hour", 0);
                    ioMIL.setInt("mil_minute", 0);              
                    }
              ioMIL.setInt("mil_day", Integer.parseInt(msDays));                          
            }
            else if (msDays.indexOf("h")>0)
            {
                idPos = msDays.indexOf("h",0);
                msHoursString = ((String)poTaskItem.elementAt(2)).substring(0,idPos);
                idPos = msHoursString.indexOf(".",0);                                    
                ioMIL.setInt("mil_day", 0);
                int iHours = idPos > 0 ? Integer.parseInt(msHoursString.substring(0, idPos)) : Integer.parseInt(msHoursString.trim());
                int iMins = 0;
                double dMins = new Double(msHoursString) - iHours;                
                if(idPos>0)
                {
                    if(dMins > 0)
                    {
                        iMins = (int)Math.round(dMins*60);
                        ioMIL.setInt("mil_minute", iMins);                    
                    }
                    msHoursString = msHoursString.substring(0, idPos);                    
                }
                ioMIL.setInt("mil_hour", iHours);               
            }
            else if (msDays.indexOf("m")>0)
            {
                ioMIL.setInt("mil_day", 0);
                ioMIL.setInt("mil_hour", 0);
                idPos = msDays.indexOf("m",0);            
                msMinsString = msDays.substring(0,idPos);
                ioMIL.setInt("mil_minute", Integer.parseInt(msMinsString));
            }
        }
        // With no quoted list, column 5 supplies a single predecessor ID, or is empty.
        if(msDependency == null)
            msDependency = (String)poTaskItem.elementAt(5);
        String msResource = (String)poTaskItem.elementAt(6);
        String msMilDesc = (String)poTaskItem.elementAt(9);
        // Unwraps text held in triple quotes, searching for the closing set from position 4. For
        // """Check docs""" the indexes are 0 and 13, giving Check docs; with no triple quotes both
        // are -1 and the text is kept.
        int iLeadChars = msMilDesc.indexOf("\"\"\"");
        int iLagChars = msMilDesc.indexOf("\"\"\"", 4);
        if(iLeadChars!=iLagChars)
            msMilDesc = msMilDesc.substring(iLeadChars+3, iLagChars);
        if(!msResource.equals(""))
        {
            // A login of 13 or more characters gets no lookup and no assignee; only the log line
            // below is written.
            if(msResource.length()<13)
            {
            tcDataSet dsMilAss = new tcDataSet();   
            PreparedStatementUtil pstmt = new PreparedStatementUtil();
            // Accepts only a user with this login who is not an End-User and belongs to a group
            // that has msg rows for this process; with no such user, no default assignee is set.
            String strQuery = "select usr.usr_key, usr.usr_login, usr_first_name, usr_last_name from usr usr where usr.usr_type != 'End-User' and usr.usr_key in (select usg.USR_KEY from " + "usg usg where usg.ugp_key in (select distinct ugp_key from msg where tos_key =?)) and usr_login=? ";
            pstmt.setStatement(moDataProvider, strQuery);   
            // A TOS key that is not numeric throws here and fails the row.
            pstmt.setInt(1, Integer.parseInt(isTosKey));
            pstmt.setString(2, msResource);
            pstmt.execute(1);            
            dsMilAss = pstmt.getDataSet();                        
                if(!dsMilAss.getString("usr_key").equals(""))
                {   
                    ioMIL.setString("mil_default_assignee", dsMilAss.getString("usr_key"));
                }
            }
            else 
            {
                 writeLogfile("\nResource Name too long: Truncated to first 10 characters: Line Number" + piLineNum );                
            }
        }
        String isUserDefField1 = (String)poTaskItem.elementAt(15);
        if(!isUserDefField1.equals(""))
        {
        // The tokenizer skips delimiters, so the quotes around the field are dropped and the first
        // token is its content.
        StringTokenizer st1 = new StringTokenizer(isUserDefField1, "\"");
        isUserDefField1 = st1.nextToken();
        }
        String isUserDefField2 = (String)poTaskItem.elementAt(16);
        if(!isUserDefField2.equals(""))
        { 
        StringTokenizer st1a = new StringTokenizer(isUserDefField2, "\"");
        isUserDefField2 = st1a.nextToken();
        }
        if(!isUserDefField1.equals(""))
        {
            // The field must have eight semicolon-separated positions, or elementAt throws and the
            // row is not saved. In order they are required complete, constant, create multiple,
            // conditional, cancel while pending, disable manual insert, app effect and data level.
            // Empty entries default to 0, and app effect to NONE.
            Vector vGeneral = tcStringUtil.vSplitDelimited(isUserDefField1, ";");        
            String msMilConditional = (String)vGeneral.elementAt(3);
            String msRequiredComplete = (String)vGeneral.elementAt(0);
            String msConstantDuration = (String)vGeneral.elementAt(1);
            String msDisableManualInsert = (String)vGeneral.elementAt(5);
            String msAllowCancellation = (String)vGeneral.elementAt(4);
            String msAllowMultiple = (String)vGeneral.elementAt(2);
            String msAppEffect = (String)vGeneral.elementAt(6);
            String msDataLevel = (String)vGeneral.elementAt(7);
            if(!msMilConditional.equals(""))
               { ioMIL.setString("mil_conditional", msMilConditional);}
            else
               { ioMIL.setString("mil_conditional", "0");}
            if(!msRequiredComplete.equals(""))
               { ioMIL.setString("mil_required_complete", msRequiredComplete);}
            else
               { ioMIL.setString("mil_required_complete", "0");}
            if(!msConstantDuration.equals("")) 
               { ioMIL.setString("mil_constant", msConstantDuration);}
            else
               { ioMIL.setString("mil_constant", "0");}
            if(!msDisableManualInsert.equals(""))
               { ioMIL.setString("mil_disable_manual_insert", msDisableManualInsert);}
            else
               { ioMIL.setString("mil_disable_manual_insert", "0");}
            if(!msAllowCancellation.equals(""))
               { ioMIL.setString("mil_cancel_while_pending", msAllowCancellation);}
            else
               { ioMIL.setString("mil_cancel_while_pending", "0");}
            if(!msAllowMultiple.equals(""))
               { ioMIL.setString("mil_create_multiple", msAllowMultiple);}
            else
               { ioMIL.setString("mil_create_multiple", "0");}
            if(!msAppEffect.equals(""))
               { ioMIL.setString("mil_app_effect", msAppEffect);}
            else
               { ioMIL.setString("mil_app_effect", "NONE");}
            if(!msDataLevel.equals(""))
               { ioMIL.setString("mil_data_level", msDataLevel);}
            else
               { ioMIL.setString("mil_data_level", "0");}
        }       
        tcDataSet moDependCheck = new tcDataSet();
        String isDepKey = "";
        // The description is set only when non-empty, so an empty one leaves the column unset.
        if(!msMilDesc.equals(""))
           { ioMIL.setString("mil_description", msMilDesc);}       
        tcMILClient moMIL = new tcMILClient(ioMIL, "", isTOSKey, new byte[0]);
        if(moMIL.save())
        { 
         iNumTasks++;
         writeLogfile("  Task saved: \"" + ioMIL.getString("mil_name") + "\"");
         // Copies the generated key back onto the row and records it under the row's sequence ID
         // for later passes.
         ioMIL.setString("mil_key", moMIL.getString("mil_key"));
         String isMilKey = moMIL.getString("mil_key");
         hTaskIDLinks.put(msSequence, isMilKey);        
         // A list such as 3,4 for a task saved as key K queues the pairs [3, K] and [4, K] for the
         // final pass in runProcedure.
         if (msDependency.indexOf(",") > 0)
         { 
          StringTokenizer st = new StringTokenizer(msDependency, ",");
          while (st.hasMoreTokens())
          {
              String[] saDep = new String[2];
              saDep[0] = st.nextToken();
              saDep[1] = isMilKey;
              ivMilDepId.add(saDep);
              
          }
         }
         else if(!msDependency.trim().equals(""))
         {   
            String[] saDep = new String[2];
            saDep[0] = msDependency;
            saDep[1] = isMilKey;
            ivMilDepId.add(saDep);
         }
         PreparedStatementUtil depStmt = new PreparedStatementUtil();
         // mil_dependency holds each task's own sequence ID from line 236. This query finds a task
         // already saved in this process whose ID equals msDependency and links it at once,
         // unless that ID is a task of this file, which the final pass links.
         depStmt.setStatement(moDataProvider, "select mil_key from mil where mil_dependency = ? and tos_key = ?");
         // The whole dependency text is bound. Rows written by this import hold a whole number in
         // mil_dependency, so a comma list such as 3,4 matches none of them.
         depStmt.setString(1, msDependency);
         depStmt.setString(2, isTosKey);
         depStmt.execute(1);
         moDependCheck = depStmt.getDataSet();
        
         if(!moDependCheck.getString("mil_key").equals(""))
            { 
            isDepKey = moDependCheck.getString("mil_key");
                // The check uses the map as it stands at this row, so it covers only rows saved so
                // far, including this one.
                if(!isDepKey.equals("") && !hTaskIDLinks.containsKey(msDependency))
                {
                tcDataSet ioDep = new tcDataSet();
                ioDep.setQuery(moDataProvider, "select * from dep where 1 = 2");
                ioDep.executeQuery();
                ioDep.setString("tos_key", isTosKey);
                tcDEPClient moDEP = new tcDEPClient(ioDep, isDepKey, isMilKey, new byte[0]);
                moDEP.save();
                }
            }
         // Each entry starts with a group name and then lists statuses, for example
         // Ops*Active*Closed.
         if(!isUserDefField2.equals("")) 
         {
                // Each entry is "group*status*status..."
                Vector vGroups = tcStringUtil.vSplitDelimited(isUserDefField2, ";");
               
         // The loop stops before the last split element, so the final entry is never processed.
         for(int i = 0;i<vGroups.size()-1; i++) 
         {
             String isGroups = (String)vGroups.elementAt(i);
             StringTokenizer st = new StringTokenizer(isGroups, "*");
             Vector vStatuses = new Vector();
             while (st.hasMoreTokens())
                    vStatuses.add(st.nextToken());
             String msGroupName = (String)vStatuses.elementAt(0);
             PreparedStatementUtil pstmt = new PreparedStatementUtil();
            tcDataSet ioUGP = new tcDataSet();
            // Group names are matched case-insensitively. A new group is created under the name as
            // written only when none matches.
            String strQuery = "select ugp_key from ugp where UPPER(ugp_name) = ?";
            pstmt.setStatement(moDataProvider, strQuery);
            pstmt.setString(1, msGroupName.toUpperCase());
            pstmt.execute(1);            
            ioUGP =  pstmt.getDataSet();
             String msUgpKey = "";
             if(!ioUGP.getString("ugp_key").equals(""))
                {
                msUgpKey = ioUGP.getString("ugp_key");
                } 
             else
             {
             tcDataSet ioUgpData = new tcDataSet();
             ioUgpData.setQuery(moDataProvider, "select * from ugp where 1=2");
             ioUgpData.executeQuery();
             ioUgpData.setString("ugp_name", msGroupName);
             tcUGPClient moUGP = new tcUGPClient(ioUgpData, "", new byte[0]);
             if (moUGP.save())
             msUgpKey = moUGP.getString("ugp_key");                
             }
             // Each status after the group name is looked up by exact text, and an msg row links
             // this task, that status and the group.
             for(int j = 1;j<vStatuses.size();j++) 
             {String moStatus = (String)vStatuses.elementAt(j); 
             PreparedStatementUtil staStmt = new PreparedStatementUtil();
             staStmt.setStatement(moDataProvider, "select sta_key from sta where sta_status = ?");
             staStmt.setString(1, moStatus);
             staStmt.execute(1);
             tcDataSet moSta = staStmt.getDataSet();
             String msStaKey = moSta.getString("sta_key");
             tcDataSet ioMsg = new tcDataSet();
                ioMsg.setQuery(moDataProvider, "select * from msg where 1 = 2");
                ioMsg.executeQuery();
                ioMsg.setString("ugp_key", msUgpKey);
                ioMsg.setString("sta_key", msStaKey); 
                tcMSGClient moMSG = new tcMSGClient(ioMsg, isMilKey, msStaKey, msUgpKey, new byte[0]);
                moMSG.save();                
               }                
          }
       }
     }
    else
    {
    // A failed save adds no map entry and queues no pairs, so later rows naming this ID get no
    // dependency or undo link to it.
    writeLogfile("  Error: Task could not be saved: \"" + ioMIL.getString("mil_name")+"\"");
    iErrcount++;
    }    
    }
    catch(Exception e)
    {
         e.printStackTrace();
         writeLogfile("  Error: Task could not be imported: Line Number " + piLineNum);
         iErrcount++;
    }         
 }

/**
 * Reads column 17 as a semicolon list of sequence IDs, such as 2;5. It saves one unm row linking
 * this row's task to each listed task that was saved in this import. This row's own key is found
 * by its name within the process, not by its ID. Exceptions are only printed: they are neither
 * logged nor counted in iErrcount, and a row with fewer than 18 columns is silently skipped.
 */
private void setUndoTasks(tcDataProvider poDataProvider, String psTosKey, Vector poTaskItem)
{
   
    try
    {
        String isTosKey = psTosKey; 
        tcDataProvider moDataProvider = poDataProvider;
        tcDataSet ioUNM = new tcDataSet();
        ioUNM.setQuery(moDataProvider, "select mil_key, unm_undo_mil_key, tos_key, unm_update, unm_updateby, unm_rowver, unm_note from unm where 1 = 2 ");
        ioUNM.executeQuery();
        String msMilName = (String)poTaskItem.elementAt(1);
        String isUserDefField3 = (String)poTaskItem.elementAt(17);
        if(!isUserDefField3.equals("")) 
        {
         StringTokenizer st = new StringTokenizer(isUserDefField3, ";");
         Vector vUndoTaskID = new Vector();
         while (st.hasMoreTokens())
         {
         vUndoTaskID.add(st.nextToken());
         }
         for(int i = 0;i<vUndoTaskID.size(); i++) 
         { 
           String isTaskID = (String)vUndoTaskID.elementAt(i);
           // An ID not saved in this run maps to null and is skipped by the check below.
           String msUnmMilKey = (String)hTaskIDLinks.get(isTaskID);
           PreparedStatementUtil milStmt = new PreparedStatementUtil();
           milStmt.setStatement(moDataProvider, "select mil_key from mil where tos_key = ? and " + "mil_name = ?");
           milStmt.setString(1, isTosKey);
           milStmt.setString(2, msMilName);
           milStmt.execute(1);
           tcDataSet moMil = milStmt.getDataSet();
            String msMilKey = "";
            if(!moMil.getString("mil_key").equals(""))
               { msMilKey = moMil.getString("mil_key");}
            if(!msMilKey.equals("")&& msUnmMilKey != null && !msUnmMilKey.equals(""))
            {
             // The same ioUNM record is passed for every undo link of this row.
             tcUNMClient moUnm = new tcUNMClient(ioUNM, msMilKey, msUnmMilKey, new byte[0]);
             moUnm.save();
            }
        }         
        }
    }
    catch(Exception e)
    {
     e.printStackTrace();
    }
}
 

/**
 * On the first call, creates a temporary file with the prefix TOSimport in the default temporary
 * directory. Each message gets CRLF appended and is written as UTF-8. Errors are printed and not
 * thrown, so a logging failure never stops the import.
 */
private void writeLogfile(String psMessage)
{
    try
    {
        String            lsMessage;
        if(ibLogFileInitialized == false)
        {
            iLogFile = File.createTempFile("TOSimport", "");
            iLogFileOutputStream = new FileOutputStream(iLogFile);
            ibLogFileInitialized = true;
        }
        lsMessage = psMessage + isNewLine;
        byte ioUTF8Str[] = lsMessage.getBytes("UTF-8");
        iLogFileOutputStream.write(ioUTF8Str);
    }
    catch(UnsupportedEncodingException exception)
    {
     exception.printStackTrace();
    }
    catch(Exception e)
    {
     e.printStackTrace();
    }
}

private void finishImport(String psTitle, String psMessage)
{
    Object aoButtons[] = {
        "OK", "View Log"
    };
    // The two -1 arguments are JOptionPane's DEFAULT_OPTION and PLAIN_MESSAGE. Index 1 is View
    // Log, while OK (0) or closing the dialog (-1) skips the log.
    int iSelected = JOptionPane.showOptionDialog(null, psMessage, psTitle, -1, -1, null, aoButtons, aoButtons[0]);
    if(iSelected == 1)
        displayLogfile();
}

private void displayLogfile()
{
    // Passes the path of this run's log file, which runProcedure has already closed.
    new tcdlgNotePad(ioFormHolder, "Log", iLogFile.toString());
}

}
