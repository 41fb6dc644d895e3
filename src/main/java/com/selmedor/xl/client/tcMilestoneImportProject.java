/*
 * Imports a process's tasks from a comma-separated, CRLF-delimited text file, one task per line
 * after a header line. runProcedure makes three passes in a fixed order. The first, through
 * saveTask, saves a mil row for each line, maps the line's task ID to the new mil_key in
 * hTaskIDLinks, and queues dependency pairs in ivMilDepId. The second, through setUndoTasks, adds
 * undo links, and the third saves the queued dep rows; both need every task's key to be in the map
 * first. Progress goes to a temporary log file that writeLogfile opens on its first call, and
 * finishImport offers to show that log.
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
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class tcMilestoneImportProject {
	private Frame iParentFrame;
	private FileOutputStream iLogFileOutputStream;
	private File iLogFile;
	private int iRID;
	private int iRNAME;
	private int iTID;
	private int iTNAME;
	private int iTDUR;
	private int iTKEY;
	private int iTPRED;
	private int iNUMTASKDEFS;
	private int iErrcount;
	private int iWarnings;
	private int iTINDENT;
	private int inOSIRowCount;
	private boolean ibAnsweredOK;
	private boolean ibLogFileInitialized;
	private String isNewLine;
	private int iNumTasks;
	private boolean ibProjectDef;
	private boolean ibResourceDef;
	private boolean ibTaskDef;
	private final int iVALIDTASK = 0;
	private final int iINVALIDTASK = 1;
	private final int iCANCELIMPORT = 2;
	private final int iUNCLAIMED = 0;
	private final int iEXISTINGREC = 1;
	private final int iNEWREC = 2;
	private final int iCHANGEDREC = 3;
	private int iLastTaskStatus;
	private boolean iDebug;
	private StringBuffer mField;
	private char icListSeparator;
	private boolean ibAdjustIDs;
	private int iNumCBValidations;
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
	 * Maps each line's task ID text (field 0) to the mil_key saved for it. A later line with the
	 * same ID replaces the earlier entry. runProcedure does not clear it, so entries from earlier
	 * runs on this instance remain.
	 */
	Hashtable hTaskIDLinks = new Hashtable();
	/**
	 * Pending dependency links as {prerequisite task ID from the file, dependent mil_key} pairs.
	 * They are resolved through hTaskIDLinks only after every line is saved, so a line may depend
	 * on a later line.
	 */
	private Vector ivMilDepId = new Vector();
	/**
	 * The current line's dependency text: either the quoted field taken out by runProcedure or
	 * field 5 read by saveTask.
	 */
	private String msDependency = new String();
	/**
	 * True while the record passed to saveTask had a quoted field, which tells saveTask not to
	 * overwrite msDependency from field 5.
	 */
	private boolean bToken = false;	

	/**
	 * Sets every counter and flag to its starting value. The form holder must supply a non-null
	 * frame for the dialogs, or construction throws IllegalArgumentException.
	 */
	public tcMilestoneImportProject(tcFormHolder poFormHolder)
			throws IllegalArgumentException {
		iRID = -1;
		iRNAME = -1;
		iTID = -1;
		iTNAME = -1;
		iTDUR = -1;
		iTKEY = -1;
		iTPRED = -1;
		iNUMTASKDEFS = 0;
		iErrcount = 0;
		iWarnings = 0;
		iTINDENT = 0;
		inOSIRowCount = -1;
		ibLogFileInitialized = false;
		isNewLine = "\r\n";
		iNumTasks = 0;
		ibProjectDef = false;
		ibResourceDef = false;
		ibTaskDef = false;
		iLastTaskStatus = 1;
		iDebug = false;
		mField = new StringBuffer();
		iNumCBValidations = 0;
		ioMIL = new tcDataSet();
		ioDep = new tcDataSet();
		isTOSKey = null;
		isImpTOSKey = null;
		isTOSName = null;
		ivResourceAssignments = new Vector();
		ivFound = new Vector();
		ioFormHolder = poFormHolder;
		iParentFrame = ioFormHolder.getFrame();
		if (iParentFrame == null)
			throw new IllegalArgumentException();
	}

	/**
	 * Resets the per-run counters and flags, checks the inputs, then imports and reports. sTosKey
	 * and sProcessName must be non-null, because they are trimmed before the try block.
	 */
	public boolean runProcedure(String sFileName,
			tcDataProvider dataProvider, String sProcessName, String sTosKey) {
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
		iWarnings = 0;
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
		isTOSKey = sTosKey.trim();
		isTOSName = sProcessName.trim();
		// A blank process key returns false without showing a dialog.
		if (isTOSKey.equals(""))
			return false;
		// A blank file name also fails silently, while a wrong extension shows an error dialog
		// (message type 0). The check ignores case, so "tasks.TXT" passes.
		if (sFileName.trim().equals("")) {
			return false;
		}else if (!sFileName.trim().toLowerCase().endsWith(".txt")) {
			JOptionPane.showMessageDialog(iParentFrame, "Import file must end with \".txt\"", "Import", 
					0);
			return false;
		}
		else {
			ioDataProvider = dataProvider;
			File file = new File(sFileName);
			Object obj = null;
			Object obj1 = null;
			Vector vResults = new Vector();
			try {
				// This first log call creates the temporary log file, so iLogFile is set before it
				// is printed below.
				writeLogfile("Running Import Tasks v. 1.1 on " + new Date());
				FileInputStream inputStream = new FileInputStream(file);
				String sDelimiter = tcStringUtil
						.sConvertDisplayEscapesToActual(isNewLine);
				String sContent = tcStreamUtil.getString(inputStream);
				Vector vRecords = tcStringUtil.vSplitDelimited(sContent,
						sDelimiter);
				// If the last element holds text, an empty one is added. For example,
				// "hdr\r\nA\r\nB" splits into three records and gains a fourth empty one, so the
				// loop runs j = 1..2 and imports both A and B.
				if (!vRecords.isEmpty() && !"".equals(vRecords.lastElement()))
					vRecords.addElement("");
				int iRecordCount = vRecords.size();
				writeLogfile((new StringBuilder()).append("Input file: ")
						.append(sFileName).append(" contains ")
						.append(iRecordCount).append(" records").toString());
				writeLogfile((new StringBuilder()).append("Process: ")
						.append(sProcessName).append(", TOS Key: ")
						.append(sTosKey).toString());
				writeLogfile((new StringBuilder()).append("Logfile = ")
						.append(iLogFile.toString()).toString());
				writeLogfile((new StringBuilder()).append(isNewLine)
						.append("Parsing Records").toString());
				
				// Records 0 and the last are skipped: the loop runs from 1 to size-2, so the first
				// line (a header row) and the final element (what follows the last CRLF, empty
				// when the file has none) are never imported. A file with no task line imports
				// nothing.
				for(int j = 1; j < iRecordCount - 1; j++) //All Task Details need to be save before any dependency names can be linked
				{
					String sRecord = (String)vRecords.elementAt(j);
					// A record with one quoted field, such as 3,T,1 day,,,"1,2",x, yields three
					// tokens. The quoted text "1,2" becomes the dependency, and the joined outer
					// parts leave field 5 empty, so later fields keep their positions. The
					// stripped record is stored back so the second pass splits it the same way. A
					// record with exactly two tokens makes the third nextToken throw, which ends
					// the whole import in the catch below.
					StringTokenizer tokenizer = new StringTokenizer(sRecord, "\"");					
					if(tokenizer.countTokens()> 1){
						bToken = true;
						sRecord = tokenizer.nextToken();
						msDependency = tokenizer.nextToken();
						sRecord = sRecord+tokenizer.nextToken();
						vRecords.setElementAt(sRecord, j);
					}										
					Vector vTaskItems = tcStringUtil.vSplitDelimited(sRecord, ",");															
					String isUserDefField3 = vTaskItems.size() > 17 ? (String)vTaskItems.elementAt(17) : "";
					
					saveTask(ioDataProvider, isTOSKey, vTaskItems, j);
					// Reset so the next record reads its dependency from field 5 again.
					bToken = false;
				}	

				// Second pass over the same stored records, now that every task ID has its mil_key
				// in hTaskIDLinks.
				for(int j = 1; j < iRecordCount - 1; j++) //Link User Defined Undo Tasks. Task Details must be saved first	
				{
					String sRecord = (String)vRecords.elementAt(j);
					Vector vTaskItems = tcStringUtil.vSplitDelimited(sRecord, ",");
					setUndoTasks(ioDataProvider, isTOSKey, vTaskItems);
				}
				
				// asDep[0] is the prerequisite's task ID from the file and asDep[1] the
				// dependent's mil_key. The ID is turned into the prerequisite's mil_key, which is
				// passed first, in the same order saveTask uses for its dep rows.
				for(int depIndex = 0; ivMilDepId.size()>depIndex; depIndex++)
				{
					String[] asDep = new String[2];					
					asDep = (String[])ivMilDepId.elementAt(depIndex);
					
					String sMil = (String)hTaskIDLinks.get(asDep[0]);
					// The always-false where clause returns no rows, so the set gets dep's columns
					// without data. The same pattern builds each new row below.
					tcDataSet ioDep = new tcDataSet();
					ioDep.setQuery(ioDataProvider,
							"select * from dep where 1 = 2");
					ioDep.executeQuery();
					ioDep.setString("tos_key", isTOSKey);
					tcDEPClient moDEP = new tcDEPClient(ioDep, sMil,
							asDep[1], new byte[0]);
					moDEP.save();			
				}

				String sFinalMessage = (new StringBuilder())
						.append("Import complete. ").append(iErrcount)
						.append(" errors.").toString();
				// The log path is added to the dialog text only when at least one task failed to
				// save.
				if (iErrcount > 0)
					sFinalMessage += (new StringBuilder()).append(
							". Logfile = ").append(iLogFile.toString())
							.toString();
				writeLogfile((new StringBuilder()).append(isNewLine)
						.append("Import complete. ").append(iNumTasks)
						.append(" tasks imported. ").append(iErrcount)
						.append(" errors, ").append(iWarnings)
						.append(" warnings.").append(isNewLine).toString());
				// Closed before the dialog, so "View Log" opens a file that holds every line
				// written.
				iLogFileOutputStream.close();
				finishImport("Import Complete", sFinalMessage);
			} catch (Exception exception) {
				exception.printStackTrace();
				JOptionPane.showMessageDialog(iParentFrame, "Import failed: " + exception, "Import",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		// Returns true once input validation passes and the import itself finished; false after a
		// failed import, which is shown to the user.
		return true;
	}

	/**
	 * Saves one line as a mil row in the process and then adds what hangs off it: dependency
	 * links, group and status messages, and a default assignee. Field positions used are 0 ID, 1
	 * name, 2 duration in days, 5 dependency, 6 resource login, 9 description, 16 groups, 18 to 25
	 * flags, 26 hours and 27 minutes, so each line needs at least 28 fields.
	 */
	private void saveTask(tcDataProvider poDataProvider, String psTosKey,
			Vector poTaskItem, int piLineNum) {
		try {
			String isTosKey = psTosKey;
			tcDataProvider moDataProvider = poDataProvider;
			tcDataSet dsMilAss1 = null;
			ioMIL = new tcDataSet();
			ioMIL.setQuery(moDataProvider,
					"select mil_key, tos_key, mil_name, mil_dependency, mil_seq_interval, "
							+ "mil_required_complete, mil_conditional, mil_constant, "
							+ "mil_disable_manual_insert, mil_cancel_while_pending, "
							+ "mil_create_multiple, mil_day, mil_hour, mil_minute, "
							+ "mil_default_assignee,"
							+ "mil_offlined, mil_description, "
							+ "mil_app_effect, mil_data_level "
							+ "from mil where 1=2 order by mil_seq_interval");
			ioMIL.executeQuery();
			ioMIL.setString("mil_name", (String)poTaskItem.elementAt(1));
			String msSequence = (String)poTaskItem.elementAt(0);
			// The line's own task ID is stored as mil_dependency, which the lookup further down
			// matches against dependency text.
			ioMIL.setString("mil_dependency", msSequence);
			String msDaysString = null;
			msDaysString = (String)poTaskItem.elementAt(2);
			String msHoursString = (String)poTaskItem.elementAt(26);
			String msMinsString = (String)poTaskItem.elementAt(27);

			if ((msDaysString != null) && (!msDaysString.equals(""))) {
				// A duration such as "0 day?" gives 0 days. Otherwise the number before " days" or
				// " day" is used, so "5 days" gives 5 and "1 day" gives 1. Text without either
				// word makes substring throw, and the task is not saved.
				if (msDaysString.indexOf(" day?") > 0) {
					ioMIL.setInt("mil_day", 0);
				} else {
					int idPos = msDaysString.indexOf(" days", 0);
					if (idPos < 0) {
						idPos = msDaysString.indexOf(" day", 0);
					}
					msDaysString = ((String)poTaskItem.elementAt(2))
							.substring(0, idPos);
					ioMIL.setInt("mil_day", Integer.parseInt(msDaysString));
				}
			} else {
				ioMIL.setInt("mil_day", 0);
			}

			// Non-numeric hours or minutes throw here, before the save, so the line is skipped.
			if ((msHoursString != null) && (!msHoursString.equals("")))
				ioMIL.setInt("mil_hour", Integer.parseInt(msHoursString));
			else {
				ioMIL.setInt("mil_hour", 0);
			}

			if ((msMinsString != null) && (!msMinsString.equals("")))
				ioMIL.setInt("mil_minute", Integer.parseInt(msMinsString));
			else {
				ioMIL.setInt("mil_minute", 0);
			}
			if(bToken == false)
				msDependency = (String)poTaskItem.elementAt(5);
			String msResource = (String)poTaskItem.elementAt(6);
			String msMilDesc = (String)poTaskItem.elementAt(9);
			String isUserDefField2 = (String)poTaskItem.elementAt(16);
			String msMilConditional = (String)poTaskItem.elementAt(18);
			String msDisableManualInsert = (String)poTaskItem.elementAt(19);
			String msRequiredComplete = (String)poTaskItem.elementAt(20);
			String msAllowCancellation = (String)poTaskItem.elementAt(21);
			String msConstantDuration = (String)poTaskItem.elementAt(22);
			String msAllowMultiple = (String)poTaskItem.elementAt(23);
			String msAppEffect = (String)poTaskItem.elementAt(24);
			String msDataLevel = (String)poTaskItem.elementAt(25);

			// For each of these six flags, empty or "0" is stored as "0" and any other value is
			// stored as given.
			if ((!msMilConditional.equals(""))
					&& (!msMilConditional.equals("0")))
				ioMIL.setString("mil_conditional", msMilConditional);
			else {
				ioMIL.setString("mil_conditional", "0");
			}

			if ((!msRequiredComplete.equals(""))
					&& (!msRequiredComplete.equals("0")))
				ioMIL.setString("mil_required_complete", msRequiredComplete);
			else {
				ioMIL.setString("mil_required_complete", "0");
			}

			if ((!msConstantDuration.equals(""))
					&& (!msConstantDuration.equals("0")))
				ioMIL.setString("mil_constant", msConstantDuration);
			else {
				ioMIL.setString("mil_constant", "0");
			}

			if ((!msDisableManualInsert.equals(""))
					&& (!msDisableManualInsert.equals("0")))
				ioMIL.setString("mil_disable_manual_insert",
						msDisableManualInsert);
			else {
				ioMIL.setString("mil_disable_manual_insert", "0");
			}

			if ((!msAllowCancellation.equals(""))
					&& (!msAllowCancellation.equals("0")))
				ioMIL.setString("mil_cancel_while_pending", msAllowCancellation);
			else {
				ioMIL.setString("mil_cancel_while_pending", "0");
			}

			if ((!msAllowMultiple.equals("")) && (!msAllowMultiple.equals("0")))
				ioMIL.setString("mil_create_multiple", msAllowMultiple);
			else {
				ioMIL.setString("mil_create_multiple", "0");
			}

			// An empty application effect defaults to "NONE" and an empty data level to "0".
			if (!msAppEffect.equals(""))
				ioMIL.setString("mil_app_effect", msAppEffect);
			else {
				ioMIL.setString("mil_app_effect", "NONE");
			}

			if (!msDataLevel.equals(""))
				ioMIL.setString("mil_data_level", msDataLevel);
			else {
				ioMIL.setString("mil_data_level", "0");
			}

			tcDataSet moDependCheck = new tcDataSet();
			String isDepKey = "";
			if (!msMilDesc.equals("")) {
				ioMIL.setString("mil_description", msMilDesc);
			}
			tcMILClient moMIL = new tcMILClient(ioMIL, "", isTOSKey,
					new byte[0]);
			if (moMIL.save()) {
				iNumTasks++;
				writeLogfile((new StringBuilder()).append(
						"  Task saved: \"").append(
						ioMIL.getString("mil_name")).append("\"").toString());
				// The new key is copied into ioMIL so the re-save for the default assignee below
				// updates this row.
				ioMIL.setString("mil_key", moMIL.getString("mil_key"));
				String isMilKey = moMIL.getString("mil_key");
				hTaskIDLinks.put(msSequence, isMilKey);
				
				// Dependency text "2,3" queues two pairs, (2, key) and (3, key). A single ID
				// queues one pair, and empty text queues none.
				if(msDependency.indexOf(",")>0){
					StringTokenizer stDep = new StringTokenizer(msDependency, ",");
					while(stDep.hasMoreTokens()){
						String[] saDep = new String[2];
						saDep[0] = stDep.nextToken();
						saDep[1] = isMilKey;
						ivMilDepId.add(saDep);
					}
				}else if(!msDependency.equals("") && msDependency != null){
					String[] saDep = new String[2];
					saDep[0] = msDependency;
					saDep[1] = isMilKey;
					ivMilDepId.add(saDep);
				}
								
				// This also links the task to an existing task in the same process whose
				// mil_dependency equals the raw dependency text, unless that text is the ID of a task
				// of this file, which the pending links above cover.
				PreparedStatementUtil depCheckStmt = new PreparedStatementUtil();
				depCheckStmt.setStatement(moDataProvider,
						"select mil_key from mil where mil_dependency = ? and tos_key = ?");
				depCheckStmt.setString(1, msDependency);
				depCheckStmt.setString(2, isTosKey);
				depCheckStmt.execute(1);
				moDependCheck = depCheckStmt.getDataSet();
				if (!moDependCheck.getString("mil_key").equals("")) {
					isDepKey = moDependCheck.getString("mil_key");
					if (!isDepKey.equals("") && !hTaskIDLinks.containsKey(msDependency)) {
						tcDataSet ioDep = new tcDataSet();
						ioDep.setQuery(moDataProvider,
								"select * from dep where 1 = 2");
						ioDep.executeQuery();
						ioDep.setString("tos_key", isTosKey);
						tcDEPClient moDEP = new tcDEPClient(ioDep, isDepKey,
								isMilKey, new byte[0]);
						moDEP.save();
					}
				}

				// Field 16 looks like GroupA*Open*Closed;GroupB*Open. Each segment's first token
				// names a group, which is found by name ignoring case or else created. Each later
				// token is looked up as a status, and a msg row links this task, that status and
				// the group.
				if (!isUserDefField2.equals("")) {
					Vector vGroups = tcStringUtil.vSplitDelimited(
							isUserDefField2, ";");
					for (int groupIndex = 0; groupIndex < vGroups.size(); groupIndex++) {
						String isGroups = (String)vGroups.elementAt(groupIndex);
						StringTokenizer st = new StringTokenizer(isGroups, "*");
						Vector vStatuses = new Vector();
						while (st.hasMoreTokens()) {
							vStatuses.add(st.nextToken());
						}
						String msGroupName = (String)vStatuses.elementAt(0);

						PreparedStatementUtil pstmt = new PreparedStatementUtil();
						tcDataSet ioUGP = new tcDataSet();

						String strQuery = "select ugp_key from ugp where UPPER(ugp_name) = ?";
						pstmt.setStatement(moDataProvider, strQuery);
						pstmt.setString(1, msGroupName.toUpperCase());
						pstmt.execute(1);
						ioUGP = pstmt.getDataSet();
						String msUgpKey = "";

						if (!ioUGP.getString("ugp_key").equals("")) {
							msUgpKey = ioUGP.getString("ugp_key");
						} else {
							tcDataSet ioUgpData = new tcDataSet();
							ioUgpData.setQuery(moDataProvider,
									"select * from ugp where 1=2");
							ioUgpData.executeQuery();
							ioUgpData.setString("ugp_name", msGroupName);
							tcUGPClient moUGP = new tcUGPClient(ioUgpData, "",
									new byte[0]);
							if (moUGP.save()) {
								msUgpKey = moUGP.getString("ugp_key");
							}
						}
						for (int statusIndex = 1; statusIndex < vStatuses
								.size(); statusIndex++) {
							String moStatus = (String)vStatuses
									.elementAt(statusIndex);
							PreparedStatementUtil staStmt = new PreparedStatementUtil();
							staStmt.setStatement(moDataProvider,
									"select sta_key from sta where sta_status = ?");
							staStmt.setString(1, moStatus);
							staStmt.execute(1);
							tcDataSet moSta = staStmt.getDataSet();
							String msStaKey = moSta.getString("sta_key");

							tcDataSet ioMsg = new tcDataSet();
							ioMsg.setQuery(moDataProvider,
									"select * from msg where 1 = 2");
							ioMsg.executeQuery();
							ioMsg.setString("ugp_key", msUgpKey);
							ioMsg.setString("sta_key", msStaKey);
							tcMSGClient moMSG = new tcMSGClient(ioMsg,
									isMilKey, msStaKey, msUgpKey, new byte[0]);
							moMSG.save();
						}

					}
				}

				// Runs after the msg rows above, so the groups just linked to this task already
				// count in the membership check. Only a login shorter than 13 characters is looked
				// up. On a match the assignee is set and the task is saved again under its key.
				// With no match, nothing changes.
				if (!msResource.equals("")) {
					if (msResource.length() < 13) {
						PreparedStatementUtil pstmt = new PreparedStatementUtil();
						tcDataSet dsMilAss = new tcDataSet();

						String strQuery = "select usr_key, usr_login, usr_first_name, usr_last_name from usr usr where usr.usr_type != 'End-User' " +
								"and usr.usr_key in (select usg.USR_KEY from usg usg where usg.ugp_key in (select distinct ugp_key from msg where tos_key =?)) and usr.usr_login=?";
						pstmt.setStatement(moDataProvider, strQuery);
						// The process key must be numeric here. Otherwise parseInt throws and the
						// rest of this task's steps are skipped.
						pstmt.setInt(1, Integer.parseInt(isTosKey));
						pstmt.setString(2, msResource);
						pstmt.execute(1);
						dsMilAss = pstmt.getDataSet();
						if (!dsMilAss.getString("usr_key").equals("")) {
							ioMIL.setString("mil_default_assignee", dsMilAss
									.getString("usr_key"));
							tcMILClient moMIL2 = new tcMILClient(ioMIL, moMIL
									.getString("mil_key"), isTOSKey,
									new byte[0]);
							moMIL2.save();
						} 
					} else {
						writeLogfile("\nResource Name too long: Truncated to first 10 characters: Line Number"+ piLineNum +"\"");
					}


				}

				tcDataSet moUserQuery = new tcDataSet();
				// If the assignee key is not found in usr, a warning is logged and counted, and
				// the task stays saved.
				if (!ioMIL.getString("mil_default_assignee").equals("")) {
					moUserQuery.setQuery(poDataProvider,
							"select count(*) as counter from usr where usr_key = "
									+ ioMIL.getSqlText("mil_default_assignee")
											.toUpperCase());
					moUserQuery.executeQuery();
					if (moUserQuery.getInt("counter") <= 0) {
						writeLogfile(
								"  Warning: Not a valid Oracle Identity Manager User..saved anyway: Line Number "+ piLineNum +"\"");
						iWarnings++;
					}
				}
			} else {
				// Only a failed mil save counts as an error in the final totals.
				writeLogfile((new StringBuilder()).append(
						"  Error: Task could not be saved: \"").append(
						ioMIL.getString("mil_name")).append("\"").toString());
				iErrcount++;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Field 17 lists undo task IDs separated by semicolons, such as "4;7". Each ID is turned into
	 * its mil_key through hTaskIDLinks, the current task's key is looked up by its name within the
	 * process, and an unm row links the two. The same ioUNM data set is passed to every save.
	 */
	private void setUndoTasks(tcDataProvider poDataProvider, String psTosKey,
			Vector poTaskItem) {
		try {
			String isTosKey = psTosKey;
			tcDataProvider moDataProvider = poDataProvider;
			tcDataSet ioUNM = new tcDataSet();
			ioUNM
					.setQuery(
							moDataProvider,
							"select mil_key, unm_undo_mil_key, tos_key, unm_update, unm_updateby, unm_rowver, unm_note from unm where 1 = 2 ");
			ioUNM.executeQuery();
			String msMilName = (String)poTaskItem.elementAt(1);
			String isUserDefField3 = (String)poTaskItem.elementAt(17);

			if (!isUserDefField3.equals("")) {
				StringTokenizer st = new StringTokenizer(isUserDefField3, ";");
				Vector vUndoTaskID = new Vector();
				while (st.hasMoreTokens()) {
					vUndoTaskID.add(st.nextToken());
				}
				for (int undoIndex = 0; undoIndex < vUndoTaskID.size(); undoIndex++) {
					String isTaskID = (String)vUndoTaskID.elementAt(undoIndex);
					String msUnmMilKey = (String)hTaskIDLinks.get(isTaskID);
					
					PreparedStatementUtil milStmt = new PreparedStatementUtil();
					milStmt.setStatement(moDataProvider, "select mil_key from mil "
							+ "where tos_key = ? and mil_name = ?");
					milStmt.setString(1, isTosKey);
					milStmt.setString(2, msMilName);
					milStmt.execute(1);
					tcDataSet moMil = milStmt.getDataSet();
					String msMilKey = "";
					if(!moMil.getString("mil_key").equals("")){
						msMilKey = moMil.getString("mil_key");
					}
					if ((!msMilKey.equals(""))
							&& (!msUnmMilKey.equals(""))) {
						tcUNMClient moUnm = new tcUNMClient(ioUNM, msMilKey,
								msUnmMilKey, new byte[0]);
						moUnm.save();
					}

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens the log file on the first call of each run, because runProcedure resets
	 * ibLogFileInitialized. Each message is written as UTF-8 followed by CRLF. A write failure is
	 * printed and that message is lost.
	 */
	private void writeLogfile(String sMessage) {
		try {
			if (!ibLogFileInitialized) {
				iLogFile = File.createTempFile("TOSimport", "");
				iLogFileOutputStream = new FileOutputStream(iLogFile);
				ibLogFileInitialized = true;
			}
			String sLine = (new StringBuilder()).append(sMessage).append(
					isNewLine).toString();
			iLogFileOutputStream.write(sLine.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Shows the result with an OK button and a View Log button and no parent frame. Only choosing
	 * View Log (index 1) opens the log; closing the dialog does nothing.
	 */
	private void finishImport(String sTitle, String sMessage) {
		Object options[] = { "OK", "View Log" };
		int i = JOptionPane.showOptionDialog(null, sMessage, sTitle, -1, -1,
				null, options, options[0]);
		if (i == 1)
			displayLogfile();
	}

	/**
	 * Shows the log file by path in a note pad dialog. iLogFile must already be set by
	 * writeLogfile.
	 */
	private void displayLogfile() {
		new tcdlgNotePad(ioFormHolder, "Log", iLogFile.toString());
	}
}
