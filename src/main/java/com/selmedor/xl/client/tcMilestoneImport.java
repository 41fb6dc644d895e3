/*
 * Imports an MPX-format project export into the milestone tables of a single process, identified
 * by the TOS key passed to runProcedure. The whole file is split on CRLF. The first line is a
 * header that supplies the list separator, and each later record is dispatched by its numeric type
 * to a handler. Handlers fill three in-memory datasets loaded from the database: milestones
 * (ioMIL), dependencies (ioDep) and user groups (ioUGP). Each dataset gets extra FLAG and ID work
 * columns. FLAG marks each row as unclaimed, existing, new or changed, and the later phases read
 * it to decide what to insert, update or delete. After parsing, the import checks the format,
 * confirms deletions, saves resources and tasks, rebuilds and cycle-checks dependencies, then
 * deletes unclaimed tasks, writing every step to a temporary log file.
 */
package com.selmedor.xl.client;

import com.selmedor.xl.client.dataobj.tcDEPClient;
import com.selmedor.xl.client.dataobj.tcMILClient;
import com.selmedor.xl.client.dataobj.tcUGPClient;
import com.selmedor.xl.client.dialogs.tcdlgNotePad;
import com.selmedor.xl.client.util.tcStreamUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcStringUtil;
import com.selmedor.xl.gui.base.tcFormHolder;
import com.selmedor.xl.orb.dataaccess.tcColumn;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;

public class tcMilestoneImport
{
	/**
	 * Owner of every dialog shown during the import; the constructor rejects a form holder whose
	 * frame is null.
	 */
	private Frame iParentFrame;
	/**
	 * Stream and file of the log, both created lazily by the first writeLogfile call of a run.
	 */
	private FileOutputStream iLogFileOutputStream; 
	private File iLogFile; 
	/**
	 * Positions of resource and task columns within a record, taken from the type 40 and type 60
	 * records by field name; -1 means the name was not found.
	 */
	private int iRID = -1;
	private int iRNAME = -1;
	private int iTID = -1;
	private int iTNAME = -1;
	private int iTDUR = -1;
	private int iTKEY = -1;
	private int iTPRED = -1;
	/**
	 * Field count of the task defaults record, which includes the empty element parseRecord
	 * appends.
	 */
	private int iNUMTASKDEFS = 0;
	private int iErrcount = 0;
	private int iWarnings = 0;
	/**
	 * Unlike the other column indexes this starts at 0, so it becomes -1 only when getTaskDefs
	 * runs and finds no "Outline Level" field.
	 */
	private int iTINDENT = 0;
	private int inOSIRowCount = -1;
	private boolean ibAnsweredOK = false;
	private boolean ibLogFileInitialized = false;
	/**
	 * CRLF both separates input records and ends each log line.
	 */
	private String isNewLine = "\r\n";
	/**
	 * Count of accepted tasks; each new value becomes the sequence part of that task's
	 * mil_seq_interval through getSeq.
	 */
	private int iNumTasks = 0;
	/**
	 * Set when record types 30, 40 and 60 are seen; checkFileFormat needs all three.
	 */
	private boolean ibProjectDef = false;
	private boolean ibResourceDef = false;
	private boolean ibTaskDef = false;
	/**
	 * Possible results of updateTask; cancel stops the whole import.
	 */
	private final int iVALIDTASK = 0;
	private final int iINVALIDTASK = 1;
	private final int iCANCELIMPORT = 2;
	/**
	 * Values stored in the FLAG work column of each dataset.
	 */
	private final int iUNCLAIMED = 0;
	private final int iEXISTINGREC = 1;
	private final int iNEWREC = 2;
	private final int iCHANGEDREC = 3;
	/**
	 * Status of the latest type 70 record; type 71 and 75 records act on the current ioMIL row, so
	 * they are applied only when that task was valid.
	 */
	private int iLastTaskStatus = iINVALIDTASK;
	private boolean iDebug = false;   
    tcFormHolder    ioFormHolder;
	/**
	 * Scratch buffer reused by getField and cleared at the start of each call.
	 */
	private StringBuffer mField = new StringBuffer(); 
	/**
	 * Field separator read from the header record; getField and splitPredecessors both depend on
	 * it.
	 */
	private char icListSeparator;
	private boolean ibAdjustIDs = false;
	/**
	 * Number of "System Validation" tasks accepted or kept; only one may exist per process.
	 */
	private int iNumCBValidations = 0; 
	private tcDataSet ioUGP = new tcDataSet(); 
	private tcDataSet ioMIL = new tcDataSet();
	private tcDataSet ioDep = new tcDataSet();
	private tcDataSet ioOSI = new tcDataSet();
	/**
	 * Shared duration converter; a type 11 record changes its hours-per-day and hours-per-week
	 * values before task records are converted.
	 */
	private pcDuration cDuration = new pcDuration();
	private tcDataProvider ioDataProvider;
	private String isTOSKey = null;
	private String isImpTOSKey = null;
	private String isTOSName = null;
	/**
	 * Resource assignments gathered from type 75 records as pairs of imported resource ID and task
	 * ID.
	 */
	private Vector ivResourceAssignments = new Vector();
	/**
	 * Task IDs on the dependency path that getSource is currently following.
	 */
	private Vector ivFound = new Vector();
	/**
	 * Milestone keys already known to have osi rows, so OkayToDelete queries each key at most
	 * once.
	 */
	private Vector ivOSI = new Vector();
	/**
	 * Pairs a resource ID from the file with the file ID of the task that was current when the
	 * assignment record was read.
	 */
	private class pcResourceAssignment 
	{
		private int nResourceID;
		private int nTaskID;
		
		public pcResourceAssignment(int pnResourceID, int pnTaskID)
		{
			nResourceID = pnResourceID;
			nTaskID = pnTaskID;
		}
		public  int getResourceID() { return nResourceID; }
		public  int getMilestoneID() { return nTaskID; }
	}
	
	/**
	 * Holds one input line and a read cursor (nIndex) that getField advances field by field until
	 * NOMOREFIELDS is set.
	 */
	private class pcRecord //one record of a carrierbase FILE
	{
		private int ID; 
		private String mil_key = null;
		private String sRec = null;
		private int nIndex = 0;
		private int length = 0;
		private boolean NOMOREFIELDS = false;
		private String[] saPredecessors;
		private String[] saDepKeys;

		public pcRecord() 
		{
			nIndex = 0;
			NOMOREFIELDS = false;
		}

		public boolean noMoreFields() { return NOMOREFIELDS; }

		public int getLength() { return sRec.length(); }
		public int getIndex() { return nIndex; }

		/**
		 * Moving the cursor to or past the end marks the record finished. For example, in "70,5,"
		 * the cursor lands on the length after "5" is read, so no field follows the trailing
		 * separator.
		 */
		public void setIndex(int pnIndex) 
		{
			nIndex = pnIndex;


			if (nIndex >= sRec.length()) {
				NOMOREFIELDS = true; }
		}
	public void endReached() { NOMOREFIELDS = true; }

	public String getRec() { return sRec; }
	/**
	 * Stores the raw line; getLength reads the string itself rather than this cached length.
	 */
	public void init(String m) { sRec = m; length = m.length(); }

	}

	/**
	 * Converts MPX duration text such as "2.5d" into days, hours and minutes. A day is
	 * MINUTESPERDAY working minutes, which defaults to 480 (8 hours), and a week is
	 * MINUTESPERWEEK.
	 */
	private class pcDuration {
		private int iDays;
		private int iHours;
		private int iMinutes;
		private int MINUTESPERHOUR = 60;
     	private float HOURSPERDAY = (float)8.0;
		private float HOURSPERWEEK = (float)40.0;
		private int MINUTESPERDAY = 480;
        private float MINUTESPERWEEK = (float)2400.0;

		public pcDuration() { }

        //sets up project defaults for minutes conversions
		public void SetDefaults(Vector P) 
		{
			// Fields 4 and 5 of the type 11 record hold hours per day and hours per week; shorter
			// records keep the defaults. For example, 7.5 hours gives MINUTESPERDAY = 450.
			// Non-numeric text throws here and is handled by parseBodyRecord.
			if (P.size() >= 6) { /*if field exists (depending on client version)
							 set defaults*/

				String s = (String)P.elementAt(4);
				Float oHPD = new Float(s); //hours/day
			  	HOURSPERDAY = oHPD.floatValue();
			  	s = (String)P.elementAt(5);
				Float oHPW = new Float(s); //hours/wk
				HOURSPERWEEK = oHPW.floatValue();
				MINUTESPERDAY = Math.round(MINUTESPERHOUR * HOURSPERDAY);
				MINUTESPERWEEK = Math.round(MINUTESPERHOUR *HOURSPERWEEK);
			}
		}


		/**
		 * Unit letters are tried in the order w, d, h, m, and the first one found after position 0
		 * is used; text with none of them yields zero. Example: "1.5w" with the defaults gives
		 * 3600 minutes, which parseMinutes splits into 7 days, 4 hours and 0 minutes. If parsing
		 * fails, the previous result is left in place.
		 */
		public void init(String duration)
		{
			try {
				if (duration.indexOf('w')> 0) { //1st calculate minutes
					int iIndex = duration.indexOf ('w');
					String weeks = duration.substring (0, iIndex);
					Float oWeek = new Float (weeks);
					int iMinutes = Math.round (oWeek.floatValue() * MINUTESPERWEEK);
					parseMinutes (iMinutes); }
				else if (duration.indexOf ('d') > 0) {
					int iIndex = duration.indexOf ('d');
					String days = duration.substring (0, iIndex);
					Float oDay = new Float (days);
					int iMinutes = Math.round (oDay.floatValue() * MINUTESPERDAY);
					parseMinutes (iMinutes); }
				else if (duration.indexOf ('h') > 0) {
					int iIndex = duration.indexOf ('h');
					String hours = duration.substring (0, iIndex);
					Float oHour = new Float (hours);
					int iMinutes = Math.round (oHour.floatValue() * MINUTESPERHOUR);
					parseMinutes (iMinutes); }
				else if (duration.indexOf ('m') > 0) {
					int iIndex = duration.indexOf ('m');
					String minutes = duration.substring (0, iIndex);
					Float oMinute = new Float (minutes);
					int iMinutes = Math.round (oMinute.floatValue());
					parseMinutes (iMinutes); }
				else { //default is zero duration
					parseMinutes(0); }

			} catch (Exception e) { handleException (e); }
		}

		public int getDays() { return iDays; }
		public int getHours() { return iHours; }
		public int getMinutes() { return iMinutes; }

		/**
		 * Splits total minutes into working days, then hours, then minutes. Example: 1000 minutes
		 * at 480 per day gives 2 days, and the remaining 40 gives 0 hours and 40 minutes.
		 */
		private void parseMinutes(int iTotalMinutes) 
		{
			iDays = iTotalMinutes/MINUTESPERDAY;
			int iMinutesLeft = iTotalMinutes - (iDays * MINUTESPERDAY);
			iHours = iMinutesLeft/MINUTESPERHOUR;
			iMinutes = iMinutesLeft - (iHours * MINUTESPERHOUR);
		}
	}

	public tcMilestoneImport(tcFormHolder pcFormHolder) throws IllegalArgumentException
	{
	  	ioFormHolder = pcFormHolder;
		
		iParentFrame = ioFormHolder.getFrame();
		if (iParentFrame == null) {
			throw new IllegalArgumentException(); 
		}
	}

	/**
	 * Returns false when the import is stopped before completion, whether by empty input, a bad
	 * extension, a rejected header or body record, a bad format or a canceled delete. It returns
	 * true after a completed import, and also when an exception ends it early. All three string
	 * arguments must be non-null because each is trimmed. Every field is reset first so the same
	 * instance can import again.
	 */
	public boolean runProcedure(String psfilename, tcDataProvider poDataProvider, String psTOSName, String psTOSKey)
	{
		//reinitialize ALL private variables in case import is run more than once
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
		iLastTaskStatus = iINVALIDTASK;
		ibAdjustIDs = false; 
		iNumCBValidations = 0; 
		isTOSKey = null;
		isImpTOSKey = null; 
		isTOSName = null;
		ivResourceAssignments.removeAllElements();
		ivOSI.removeAllElements();

		// The trimmed key and name are what every later query and dialog uses.
		isTOSKey = psTOSKey.trim();
		isTOSName = psTOSName.trim();
		if (isTOSKey.equals("")) {
			System.out.println("Import canceled. No Process selected.");
			return false;
		}
		if (psfilename.trim().equals("")) {
			System.out.println("Import canceled.");
			return false; }
		// The extension check ignores case, so ".MPX" is accepted.
		if (!psfilename.trim().toLowerCase().endsWith(".mpx")) {
			JOptionPane.showMessageDialog(iParentFrame, "Import file must end with \".mpx\"", "Import", JOptionPane.ERROR_MESSAGE); 
			return false; }
		

		ioDataProvider = poDataProvider; //set global variable 
		File oFile = new File(psfilename);
		FileInputStream oInputFileStream = null;
		FileOutputStream oOutputFileStream = null;
		Vector ivMils = new Vector();
		
		try {
			// This first log write creates the temporary log file, which must exist before
			// iLogFile is read a few lines below.
			writeLogfile("Running Import Tasks v. 1.1 on " + new Date());
			oInputFileStream = new FileInputStream(oFile);
			String isTempNewLine = tcStringUtil.sConvertDisplayEscapesToActual(isNewLine);

            String sRecord = null;
			// The whole file is read into memory and split on the CRLF delimiter into records.
			String oRecord = tcStreamUtil.getString(oInputFileStream);
			Vector ivRecords = tcStringUtil.vSplitDelimited(oRecord,isTempNewLine);
			int iNumRecords = ivRecords.size();
			writeLogfile("Input file: " + psfilename + " contains " + iNumRecords + " records");
			writeLogfile("Process: " + psTOSName + ", TOS Key: " + psTOSKey);  
			writeLogfile("Logfile = " + iLogFile.toString());

			// Existing rows are loaded before parsing because the record handlers match file data
			// against them.
			getDataSets(poDataProvider);
			
			//parse file and populate datasets & variables & db
			writeLogfile(isNewLine + "Parsing Records");
			pcRecord oRec = null;
			
			// The header is recognized only by position, so it must be the first line; blank lines
			// elsewhere are skipped.
			for(int i = 0; i < iNumRecords; i++) {
				sRecord = (String)ivRecords.elementAt(i);
				if (!sRecord.trim().equals("")) {
				
					oRec = new pcRecord();
					oRec.init(sRecord);
					if (i == 0) { 
						if (! parseHeaderRecord(oRec)) return false; }
					else { if (!parseBodyRecord(oRec)) return false; }
				}
			}

			// All three definition records and all six task columns must be present; otherwise
			// nothing has been written to the database yet.
			if (!checkFileFormat()) {
 				finishImport("Import Aborted", "Invalid file format.");
 				return false; }

			// Runs before checkDeletes so that a database System Validation row the file omitted
			// is kept rather than counted as a deletion.
			checkCBValidations(); //updates datasets to seq 0000:1 if exists

			// A canceled deletion confirmation ends the run before any resource, task or
			// dependency is saved.
			if (! checkDeletes()) return false;

 			saveResources(); 
 			// Tasks must be saved before updateDepDataSet so that new tasks have the mil_key
 			// values that getDepKey returns.
 			saveTasks();  
			displayTasks();
			updateDepDataSet();
			// Dependencies are deleted and saved only when no cycle was found; otherwise the
			// stored dependencies stay as they were.
			boolean rc = checkCircularDependencies();
			if (rc == false) { 
				deleteDependencies();
				saveDependencies(); } 
 			// Unclaimed tasks are deleted last, after dependencies that no longer match have been
 			// removed.
 			deleteUnMarked();

 			String isFinishText = "Import complete. " + iErrcount + " errors.";
			// The log path is added to the finish message only when errors occurred.
			if (iErrcount > 0) {
				isFinishText = isFinishText + ". Logfile = " + iLogFile.toString(); } 
			writeLogfile(isNewLine + "Import complete. " + iNumTasks + " tasks imported. " + iErrcount + " errors, " + iWarnings + " warnings." + isNewLine);
			iLogFileOutputStream.close();
			finishImport("Import Complete", isFinishText);

		} //end of try block

		catch (Exception e) { //general exception block
			// An exception escaping any step is logged and counted, and the method still returns
			// true without showing the finish dialog.
			handleException(e); 
        }
		
		return true;
	}         //end run_procedure method

	//Retrieves Records from database and places data in datasets. 
	//Also, sets FLAG column to UNCLAIMED (0) and ID column to null for ioMIL dataset 
	private void getDataSets(tcDataProvider poDataProvider)
	{
		try {
			
			// Loads only the milestones of the selected process in sequence order; the columns
			// added after the query are in-memory work columns used for matching.
			ioMIL.setQuery(poDataProvider, "select mil_key, tos_key, mil_name, mil_seq_interval, " + 
			"mil_required_complete, mil_conditional, mil_constant, mil_create_multiple, mil_day, " +
					"mil_hour, mil_minute, mil_description " +
					"from mil where tos_key = '" + escapeSql(isTOSKey) + "' order by mil_seq_interval");
			ioMIL.executeQuery();

			tcColumn oColumn = new tcColumn("TYPE", "TYPE", 10, 0, 0, 0, false);
			ioMIL.addColumn(oColumn);
			oColumn = new tcColumn("FLAG", "FLAG", 7, 0, 0, 0, false);
			ioMIL.addColumn(oColumn);
			oColumn = new tcColumn("ID", "ID", 7, 0, 0, 0, false);
			ioMIL.addColumn(oColumn);
			oColumn = new tcColumn("NEWID", "NEWID", 7, 0, 0, 0, false);
			ioMIL.addColumn(oColumn);
			oColumn = new tcColumn("Predecessors", "Predecessors", 10, 0, 0, 0, false); 
			ioMIL.addColumn(oColumn);

			// Every loaded row starts unclaimed; rows still unclaimed after parsing become delete
			// candidates.
			initTasks(); //set TYPE, ID columns to null and FLAG column to 0 (unclaimed);

			displayTasks(); //for debugging. displays contents of ioMIL

			// Loads the stored dependencies of the process; their FLAG column stays unset until
			// updateDepDataSet matches a predecessor to them.
			ioDep.setQuery(poDataProvider, "select mil_key, tos_key, dep_key " + 
					"from dep where tos_key = '" + escapeSql(isTOSKey) + "'");
			ioDep.executeQuery();
			oColumn = new tcColumn("FLAG", "FLAG", 7, 0, 0, 0, false);
			ioDep.addColumn(oColumn);
			oColumn = new tcColumn("ID", "ID", 7, 0, 0, 0, false);
			ioDep.addColumn(oColumn);
			oColumn = new tcColumn("DEPID", "DEPID", 7, 0, 0, 0, false);
			ioDep.addColumn(oColumn);

			// User groups are loaded without a process filter, so resources match against every
			// group name.
			ioUGP.setQuery(poDataProvider, "select ugp_key, ugp_name from ugp"); 
			ioUGP.executeQuery();

			oColumn = new tcColumn("FLAG", "FLAG", 7, 0, 0, 0, false);
			ioUGP.addColumn(oColumn);
			oColumn = new tcColumn("ResourceID", "ResourceID", 7, 0, 0, 0, false);
			ioUGP.addColumn(oColumn);
      		
		} catch (Exception e) { handleException(e); }
	}

	//doubles single quotes so a value can be embedded in a SQL string literal
	private String escapeSql(String psValue)
	{
		// A null value passes through unchanged; for example, a'b becomes a''b.
		if (psValue == null) return null;
		return psValue.replace("'", "''");
	}

	/**
	 * Linear scan that leaves the dataset positioned on the matching row, which is why callers set
	 * columns right after a true result. Blank cells never match, so a blank search value always
	 * returns false. For mil_name with pbFlagCheck set, rows already claimed are skipped, so two
	 * file tasks with the same name claim two different rows.
	 */
	private boolean searchSet(tcDataSet poData, String psColumn, String psValue, boolean pbFlagCheck)
	{
		try {
			String sValue = null;
			psValue = psValue.trim();
			for (int i = 0; i < poData.getRowCount(); i++) {
				poData.goToRow(i);
				sValue = poData.getString(psColumn).trim();
				if (!sValue.equals("")) {

					if (sValue.equals(psValue.trim())) { 
						if (psColumn.equals("mil_name")) {
							if (pbFlagCheck) { if (poData.getInt("FLAG") != iUNCLAIMED) continue; } 
							}
						return true; 
					} 
				}
			}

			return false; 
		} catch (Exception e) { 
			handleException(e);
			return false;
		}
	}

	/**
	 * Same scan on two columns at once; a match needs both values equal and non-blank, and the
	 * dataset stays positioned on that row.
	 */
	private boolean searchSet2(tcDataSet poData, String psColumn1, String psValue1, String psColumn2, String psValue2)
	{
		try {
			String sValue1 = null;
			String sValue2 = null;

			psValue1 = psValue1.trim();
			psValue2 = psValue2.trim();
			for (int i = 0; i < poData.getRowCount(); i++) {
				poData.goToRow(i);
				sValue1 = poData.getString(psColumn1).trim();
				sValue2 = poData.getString(psColumn2).trim();
				if (!sValue1.equals("")  && !sValue2.equals("")) {
					if (sValue1.equals(psValue1.trim()) && sValue2.equals(psValue2.trim())) {
						return true;
					}
				}
			}

			return false; 
		} catch (Exception e) { 
			handleException(e);
			return false;
		}
	}

	/**
	 * Reads fields until the cursor passes the end and then always appends one empty string.
	 * Example: "70,1,Build" gives "70", "1", "Build", "".
	 */
	Vector parseRecord(pcRecord poRec)
	{
		Vector vFields = new Vector();
		while (!poRec.noMoreFields()) {
			String sField = getField(poRec);
			vFields.addElement(sField.trim());
		}
		vFields.addElement("");
		return vFields;
	} 

	//returns next field, stripping quotes and leading and trailing spaces
	String getField(pcRecord poRec)
	{
		// Text inside double quotes is copied without the quotes, so separators inside quotes stay
		// part of the field. Example with a comma separator: 70,"a,b",3 gives the fields 70, a,b
		// and 3.
		boolean bBeginQuote = false;
		boolean bEndQuote = false;
		String sString = new String(poRec.getRec());
		mField.setLength(0);

		try {
			for (int i = poRec.getIndex(); i < poRec.getLength(); i++) {
				char c = sString.charAt(i);
				if (c == '"') {
					if (bBeginQuote  == true) { 
						writeLogfile("About to throw exception. beginquote was true");
						throw new Exception(); }
					else { bBeginQuote = true; }

					//continue through field to find ending quote
					for (int j = i + 1; j < sString.length(); j++) {
						char ch = sString.charAt(j);
						if (ch == '"') {
							if (bBeginQuote == false) { throw new Exception(); }
							else { bEndQuote = true; }
							// Sets i to the closing quote so the outer loop resumes after it; the
							// out-of-range j ends the inner loop.
							i = j; j = sString.length() + 1; }
						else { mField.append(ch); }
					}
					
					// An opening quote that is never closed ends the record and yields the marker
					// string in place of the field.
					if(bBeginQuote && !bEndQuote) {
						poRec.endReached();
						return "##ERROR##";
					}
				}

				else if (c == icListSeparator) {
            		// Skips the separator so the next call starts on the following field.
            		i++;
					poRec.setIndex(i);
					return mField.toString();
				}

                else mField.append(c);
			}
			// Reaching the end of the line without a separator means this was the last field.
			poRec.endReached();
		} catch (Exception e) { handleException(e); }

		return mField.toString();
	}

	private boolean parseHeaderRecord(pcRecord poRec)
	{
		// The header must begin with "MPX" or "mpx", and the first non-blank character after those
		// three letters is taken as the field separator. Example: "MPX,Project" gives ','.
		String sTempRec = poRec.getRec().trim();
		boolean bFileIsValid = true;
		String sErrorMessage = new String(); 
		if (!sTempRec.startsWith("MPX") && !sTempRec.startsWith("mpx")) {
			bFileIsValid = false; 
			sErrorMessage = "Invalid header record."; }
		String sTempListSep = sTempRec.substring(3, sTempRec.length()).trim();
		// An empty remainder rejects the file without a log entry or dialog.
		if (sTempListSep.length() == 0) {
			bFileIsValid = false; 
			sErrorMessage = "Invalid header record.";
			return false; }

		icListSeparator = sTempListSep.charAt(0);
		// Letters, digits and undefined characters cannot serve as separators.
		if (!Character.isDefined(icListSeparator) || Character.isLetterOrDigit(icListSeparator)) {
			bFileIsValid = false; 
			sErrorMessage = "Invalid list separator."; }
		debug("list separator = " + icListSeparator);

		if (bFileIsValid) return true;
		else {
			sErrorMessage = "Import file invalid. " + sErrorMessage + " Exiting import."; 
			writeLogfile(sErrorMessage);
			JOptionPane.showMessageDialog(iParentFrame, "Exiting import. Invalid file format !", "Import", JOptionPane.ERROR_MESSAGE);
			return false; }
	}

	//return true if processing should continue, otherwise false;
	private boolean parseBodyRecord(pcRecord poRec)
	{
		// The first field is the record type, and false is returned only to stop the import. A
		// non-numeric type throws, is logged and counted, and parsing continues. Unknown types are
		// ignored. Column indexes come from the definition records, so type 40 must precede type
		// 50 and type 60 must precede type 70.
		boolean bResult = true;

		Vector vFields = parseRecord(poRec);
		
		try {
   			if (vFields == null || vFields.size() == 0) return true;
   			else { 
     			int iTestValue = Integer.valueOf((String)vFields.elementAt(0)).intValue();
     			switch (iTestValue) {
        			case 0: //TOS key record
					bResult = getTosKey(vFields); 
					if (bResult == false) return false; 
					return true;
        			case 11: //project default info
           				// Record type 11 changes the duration conversion for all task records that
           				// follow it.
           				cDuration.SetDefaults(vFields);
					return true;
        			case 30: //project header
	       				bResult = getProjectDef(vFields);
           				if (bResult == false) return false;
					return true;
        			case 40: //resource defaults
           				getResourceDefs(vFields);
           				return true;
        			case 50: //resource record
						bResult = updateResource(vFields);
					if (bResult == false) return false;
					return true;
         			case 60: //task defaults
	       				bResult = getTaskDefs(vFields);
	   				if (bResult == false) return false;
           				return true;
        			case 70:  // updating Task
					// Invalid tasks are skipped and parsing continues; only a cancel stops the
					// import.
					iLastTaskStatus = updateTask(vFields);
					if (iLastTaskStatus == iCANCELIMPORT) return false;
					else if (iLastTaskStatus == iINVALIDTASK) { debug("Invalid Task"); }
					return true;
          			case 71: //Task Note
					if (iLastTaskStatus == iVALIDTASK) { updateTaskNote(vFields); }
					return true;
	  			case 75: //Resource Assignment
					if (iLastTaskStatus == iVALIDTASK) { updateResourceAssignment(vFields); }
					return true;
        			default: return true;
        		}
		}} catch (Exception e) { handleException(e); }

		return true;
	}

	private void getResourceDefs(Vector vFields)
	{
		// The defaults record lists field names, and each name's position is the column used in
		// later type 50 records. Example: "40,ID,Name" gives iRID = 1 and iRNAME = 2.
		ibResourceDef = true;
		iRID = vFields.indexOf("ID");
		iRNAME = vFields.indexOf("Name");
	}

	private void saveResources()
	{
		// Only rows with a blank ugp_key, which updateResource inserted for unknown names, are
		// written to the database; failures are counted as errors.
		writeLogfile(isNewLine + "Saving Resources...");
		
		try {
			for (int i = 0; i < ioUGP.getRowCount(); i++) { //add new resources
				ioUGP.goToRow(i);
				if (ioUGP.getString("ugp_key").equals("")) {
					tcUGPClient oUpdateClient = new tcUGPClient(ioUGP, "");
					if (oUpdateClient.save()) { writeLogfile("  New Resource saved: " + ioUGP.getString("ugp_name")); }
					else { 
						writeLogfile("  New Resource could not be saved: " + ioUGP.getString("ugp_name"));
						iErrcount++; }
				}
			}
		} catch (Exception e) { handleException(e); }
	}
	
	private boolean updateResource(Vector vFields) //marks resources in use
	{
		// Always returns true. A known group, matched on exact trimmed name, is flagged existing
		// and given the file's resource ID. An unknown non-blank name is appended with a blank key
		// so saveResources inserts it. A blank name only adds a warning.
		String sTemp = null;
		String sTempRName = null;
		int nTempRID = 0;

		try {

			sTemp = (String)vFields.elementAt(iRNAME);
			sTempRName = sTemp.trim();
			sTemp = (String)vFields.elementAt(iRID);
			nTempRID = Integer.parseInt(sTemp);

			if (searchSet(ioUGP, "ugp_name", sTempRName, false)) {
				ioUGP.setInt("FLAG", iEXISTINGREC);
				ioUGP.setInt("ResourceID", nTempRID);	
			}
			else { //new resource
				if (sTempRName.equals("")) { //don't add if UGP name is blank
					writeLogfile("    Warning. Group Name is blank. ");
					iWarnings++;
				}
				else {
					ioUGP.insertRow();
					ioUGP.setInt("FLAG", iEXISTINGREC); 
					ioUGP.setString("ugp_key", "");
					ioUGP.setInt("ResourceID", nTempRID);
					ioUGP.setString("ugp_name", sTempRName);
				}
			}
		} catch (Exception e) { handleException(e); }

		return true;
	}

	private boolean getTaskDefs(Vector vFields)
	{
		// Text1 carries the mil_key from an earlier export, and without it the import aborts. The
		// other indexes are checked later by checkFileFormat.
		ibTaskDef = true;
  		iNUMTASKDEFS = vFields.size();
  		iTID = vFields.indexOf("ID");
  		iTNAME = vFields.indexOf("Name");
   		iTKEY = vFields.indexOf("Text1");
   		iTDUR = vFields.indexOf("Duration");
  		iTPRED = vFields.indexOf("Predecessors");
  		iTINDENT = vFields.indexOf("Outline Level");
		if (iTKEY == -1) {
			String isTemp = "Your Project Management application has not been properly configured.\n" + 
					"CarrierBase expects the \"Export Table\" definition to include the " + 
					"\"Text1\" field. \nIf you need assistance, please contact your " +
					"CarrierBase technical representative.";
			JOptionPane.showMessageDialog(iParentFrame, isTemp, "Import", JOptionPane.ERROR_MESSAGE); 
			writeLogfile("Import aborted due to improper configuration of Project Management application");
			return false;
		}
		return true;
	}

	private int updateTask(Vector vFields)
	{ 

		// Returns one of the three task statuses. An ID of 0 or a blank name makes the task
		// invalid. An exception is logged and still reported as a valid task.
		String sTemp = null;
		String sTempTName = null;
		int nTempID = 0;
		String sTempDur = null;
		boolean bFoundViaTaskName = false;
		boolean bFoundViaTaskKey = false;

		try { 
			if (!ioMIL.isOpen()) {
				JOptionPane.showMessageDialog(iParentFrame, "Data connection appears to be broken.", "Import", JOptionPane.INFORMATION_MESSAGE); 
				return iCANCELIMPORT; }

			
			String sTempPreds = null;
			String sTempIndent = null;
			sTemp = (String)vFields.elementAt(iTID);
			nTempID = Integer.parseInt(sTemp); 

			sTemp = (String)vFields.elementAt(iTNAME);
			sTempTName = sTemp;
			sTemp = (String)vFields.elementAt(iTDUR);
			sTempDur = sTemp;
			sTemp = (String)vFields.elementAt(iTPRED);
			sTempPreds = sTemp;
			sTemp = (String)vFields.elementAt(iTINDENT);
			sTempIndent = sTemp;
            	sTempTName = sTempTName.trim();
	    	sTempDur = sTempDur.trim();
	    	sTempPreds = sTempPreds.trim(); //for each task parse and validate predecessors
	    
	    	debug("Milstone Name = " + sTempTName);
	    	if (nTempID == 0) return iINVALIDTASK; //gotta have an ID 
			if (sTempTName.equals("")) { //gotta have a Name
				debug("Task names cannot be blank. Skipping Task " + nTempID);
				writeLogfile("  Error: Task names cannot be blank. Skipping Task " + nTempID);
				iErrcount++;
				return iINVALIDTASK; } 

            	
			// Text1 may lie past the end of a short record, in which case the key is blank and
			// cannot match, since searchSet ignores blank cells.
			if (iTKEY < vFields.size()) sTemp = (String)vFields.elementAt(iTKEY);
		  	else sTemp = ""; 
			sTemp = sTemp.trim();
		  	String sTempTOSKey = isTOSKey; 
	      	// Matching order: an unclaimed row with the same name, then an unclaimed row whose
	      	// mil_key equals Text1 (a rename, which the user must confirm), and otherwise a new
	      	// row.
	      	bFoundViaTaskName = searchSet(ioMIL, "mil_name", sTempTName, true); 
	      	if (bFoundViaTaskName) { }
	      	else {
	      		//try doing search based on mil_key
				bFoundViaTaskKey = searchSet(ioMIL, "mil_key", sTemp, false) && ioMIL.getInt("FLAG") == iUNCLAIMED;
				if (bFoundViaTaskKey) {
		   			debug(ioMIL.getString("mil_name"));
		   			String question = "It appears you want to change the name of the task \"" + ioMIL.getString("mil_name") + 
						"\"" + "\n" + "to \"" + sTempTName + "\".  Is this correct?"; 
		   			int iAnswer = JOptionPane.showConfirmDialog(iParentFrame, question, "Import", JOptionPane.YES_NO_OPTION); 
		   			// Any answer except Yes cancels the whole import.
		   			if  (iAnswer != JOptionPane.YES_OPTION) { 
		     				String msgText = "Canceling import. Please be sure you have exported the latest task data \n"+
               							"from the current Process before making changes to a Task Name."; 
		     				JOptionPane.showMessageDialog(iParentFrame, msgText, "Import", JOptionPane.INFORMATION_MESSAGE);
		     				writeLogfile("Exiting import. Unsatisfactory name change");
		     				return iCANCELIMPORT; 
		     			}
		   			else bFoundViaTaskName = true; 
				}
			}
           
	      	if (bFoundViaTaskName) {
	   			// Only one System Validation task is accepted; a second one is logged as an error
	   			// and skipped.
	   			if (sTempTName.equals("System Validation")) {
	     				if (iNumCBValidations > 0) {
		   				writeLogfile("    Error: Only one System Validation record allowed");
		   				iErrcount++;
		   				return iINVALIDTASK; } 
	     				else  { iNumCBValidations++; }
	     			}
	   			
				iNumTasks++;
				// The row is claimed as existing and upgraded to changed when its name, duration
				// or sequence differs. Example: stored "Design" with file name "Design 2" is
				// renamed and flagged changed.
				ioMIL.setInt("FLAG", iEXISTINGREC); 
				ioMIL.setString("Predecessors", sTempPreds);
				if (!(ioMIL.getString("mil_name").trim().equals(sTempTName))) {
					ioMIL.setString("mil_name", sTempTName);
					ioMIL.setInt("FLAG", iCHANGEDREC); }
				cDuration.init(sTempDur);
				if (ioMIL.getInt("mil_day") != cDuration.getDays()) {
					ioMIL.setInt("mil_day", cDuration.getDays());
					ioMIL.setInt("FLAG", iCHANGEDREC); }
				if (ioMIL.getInt("mil_hour") != cDuration.getHours()) {
					ioMIL.setInt("mil_hour", cDuration.getHours());
					ioMIL.setInt("FLAG", iCHANGEDREC); }
				if (ioMIL.getInt("mil_minute") != cDuration.getMinutes()) {
					ioMIL.setInt("mil_minute", cDuration.getMinutes());
					ioMIL.setInt("FLAG", iCHANGEDREC); }
	      			// The file ID is stored so predecessor and assignment records, which refer to
	      			// tasks by ID, can be mapped to this row.
	      			ioMIL.setInt("ID", nTempID); 
	   			// The sequence is the task's position plus its outline level. Example: the third
	   			// accepted task at level 2 gives "0003:2".
	   			String milSeqInterval = getSeq(iNumTasks) + ":" + sTempIndent;
	   			if (!milSeqInterval.equals(ioMIL.getString("mil_seq_interval"))) ioMIL.setInt("FLAG", iCHANGEDREC);
             		ioMIL.setString("mil_seq_interval", milSeqInterval);
				return iVALIDTASK; 
			}

        	else {  //add a new task
	   			if (sTempTName.equals("System Validation")) {
	     				if (iNumCBValidations > 0) {
		   				writeLogfile("    Error: Only one System Validation record allowed");
		   				iErrcount++;
		   				return iINVALIDTASK; } 
	     				else  { iNumCBValidations++; }
	     			}
	   			
				iNumTasks++;
				// The blank mil_key and the new flag are what saveTasks looks for when inserting;
				// the fixed zero values are defaults for the new milestone.
				ioMIL.insertRow();
				ioMIL.setInt("FLAG", iNEWREC); 
				ioMIL.setString("mil_key", "");
				ioMIL.setString("tos_key", isTOSKey);
				ioMIL.setString("mil_name", sTempTName);
				ioMIL.setString("Predecessors", sTempPreds);
				cDuration.init(sTempDur);
				ioMIL.setInt("mil_day", cDuration.getDays());
				ioMIL.setInt("mil_hour", cDuration.getHours());
				ioMIL.setInt("mil_minute", cDuration.getMinutes());
				ioMIL.setInt("mil_required_complete", 0);
				ioMIL.setString("mil_constant", "0");
				ioMIL.setString("mil_create_multiple", "0");
				ioMIL.setInt("mil_conditional", 0);
				ioMIL.setInt("ID", nTempID); 
	   			String milSeqInterval = getSeq(iNumTasks) + ":" + sTempIndent;
             		ioMIL.setString("mil_seq_interval", milSeqInterval);
				return iVALIDTASK; 
			}
 
		} catch (Exception e) { 
			handleException(e);
			return iVALIDTASK; 
		}

	}

	private void updateResourceAssignment(Vector vFields)
	{
		// Field 1 is the resource ID, paired with the ID of the ioMIL row that updateTask left
		// current. That is why parseBodyRecord calls this only after a valid task.
		try {
			String sTemp = (String)vFields.elementAt(1);
			int nResourceID = Integer.parseInt(sTemp);
			pcResourceAssignment oResAssignRec = new pcResourceAssignment(nResourceID, ioMIL.getInt("ID"));
			ivResourceAssignments.addElement(oResAssignRec);
		} catch (Exception e) { handleException(e); }
	}

	private void saveTasks()
	{
		// New rows with a blank key are inserted, and the key the client produced is copied back
		// into the row so dependencies can refer to it. Changed rows are updated by their key.
		// Existing and unclaimed rows are not touched here.
		writeLogfile(isNewLine + "Saving Tasks..."); 
		String sTemp = "";
		
		displayTasks();

		try {
			for (int i = 0; i < ioMIL.getRowCount(); i++) {
				ioMIL.goToRow(i);
				sTemp = ioMIL.getString("mil_name").trim();
				if (ioMIL.getInt("FLAG") == iNEWREC) { 	
					if (ioMIL.getString("mil_key").equals("")) { 
						tcMILClient oUpdateClient = new tcMILClient(ioMIL, "", isTOSKey);
						if (oUpdateClient.save()) { 
							writeLogfile("  Task saved: " + "\"" + sTemp + "\""); 
							ioMIL.setString("mil_key", oUpdateClient.getString("mil_key"));
						}
						else { 
							writeLogfile("  Error: Task could not be saved: " + "\"" + sTemp + "\"");
							iErrcount++; }
					}
					else {
						writeLogfile("  Internal Error: New Task could not be saved: " + sTemp + "\"");
						iErrcount++; }
				}
				else if (ioMIL.getInt("FLAG") == iCHANGEDREC) {
					tcMILClient oUpdateClient = new tcMILClient(ioMIL, ioMIL.getString("mil_key"), isTOSKey);
					if (oUpdateClient.save()) { 
						writeLogfile("  Task updated: " + "\"" + ioMIL.getString("mil_name") + "\""); }
					else { 
						writeLogfile("  Task could not be updated: " + "\"" + ioMIL.getString("mil_name") + "\"");
					iErrcount++; }
				}
			}

		} catch (Exception e) { handleException(e); }
	}

	private String getSeq(int k)
	{
		// Keeps the last four digits of a zero-padded number. Example: 7 gives "0007".
		String sTemp = "000000" + Integer.toString(k);
		sTemp = sTemp.substring(sTemp.length() - 4, sTemp.length()); 
		return sTemp;
	}

	private boolean deleteCBValidation()
	{
		// Refuses to remove the last System Validation record, logging it as an error; otherwise
		// one fewer is counted.
		String sQuestion;
		debug("In deleteCBValidation() iNumCBValidatins = " + iNumCBValidations);

		if (iNumCBValidations == 1) {

            sQuestion = "Remaining System Validation record must be deleted manually.";
            					
            writeLogfile(sQuestion); 
            iErrcount++;
			return false;
		}

		//else decrement iNumCBValidations (non-zero)
		iNumCBValidations--;
		return true;
	}

	private void deleteDependencies()
	{
		// Deletes stored dependency rows that no predecessor in the file claimed, meaning their
		// FLAG is neither existing nor new. Rows with a blank mil_key are skipped. The scan runs
		// from the last row to the first.
		String sTempDepKey;
		String sTempMilestoneKey;
		int nFlag = 0;
		try {
			writeLogfile(isNewLine + "Deleting Dependencies...");
			for (int i = ioDep.getRowCount() - 1; i >= 0; i--) {
				ioDep.goToRow(i);
				sTempDepKey = ioDep.getString("dep_key").trim();
				sTempMilestoneKey = ioDep.getString("mil_key").trim();
				nFlag = ioDep.getInt("FLAG");
				if (!(nFlag == iEXISTINGREC || nFlag == iNEWREC)) {
					if (!sTempMilestoneKey.equals("")) {
						tcDEPClient oUpdateClient = new tcDEPClient(ioDep, sTempDepKey, sTempMilestoneKey);
						if (oUpdateClient.delete()) { 
							writeLogfile("  Dependency deleted: mil_key = " + sTempMilestoneKey + 
									" dep_key = " + sTempDepKey);
							writeLogfile("  Task: \"" + TaskLookup(sTempMilestoneKey) + 
									"\", Dependency: \"" + TaskLookup(sTempDepKey) + "\"\n"); 
						}
						else { 
							writeLogfile("  Dependency could not be deleted: mil_key = " + sTempMilestoneKey + 
									" dep_key = " + sTempDepKey);
							writeLogfile("  Task: " + "\"" + TaskLookup(sTempMilestoneKey) + 
									"\", Dependency: \"" + TaskLookup(sTempDepKey) + "\"\n"); 
							iErrcount++;
						}
					}
				}
			}
		} catch (Exception e) { handleException(e); }
	}

	private void saveDependencies()
	{
		 // Inserts every dependency row that updateDepDataSet added as new, logging both task
		 // names for each.
		 String sTempDepKey;
		 String sTempMilestoneKey;

		 try {
		 	writeLogfile(isNewLine + "Saving Dependencies...");
			for (int i = 0; i < ioDep.getRowCount(); i++) {
				ioDep.goToRow(i);
				if (ioDep.getInt("FLAG") == iNEWREC) {
					sTempDepKey = ioDep.getString("dep_key").trim();
					sTempMilestoneKey = ioDep.getString("mil_key").trim(); 
					tcDEPClient oUpdateClient = new tcDEPClient(ioDep, sTempDepKey, sTempMilestoneKey);
					if (oUpdateClient.save()) {
						writeLogfile("  Dependency saved: mil_key = " + sTempMilestoneKey + 
								", dep_key = " + sTempDepKey);
						writeLogfile("  Task: \"" + TaskLookup(sTempMilestoneKey) + 
								"\", Dependency: \"" + TaskLookup(sTempDepKey) + "\"\n"); }
					else { 
						writeLogfile("  Dependency could not be saved: mil_key = " + sTempMilestoneKey + 
								", dep_key = " + sTempDepKey);
						writeLogfile("  Task: \"" + TaskLookup(sTempMilestoneKey) + 
								"\", Dependency: \"" + TaskLookup(sTempDepKey) + "\"\n"); 
						iErrcount++; }
				}
			 }
		} catch (Exception e) { handleException(e); }
	}

	private String TaskLookup(String psTOSKey) throws tcDataSetException
	{
		// Returns the name of the task whose trimmed mil_key equals the argument, or "" if there
		// is none; it moves the ioMIL cursor.
		for (int i = 0; i < ioMIL.getRowCount(); i++) {
			ioMIL.goToRow(i);
			if (ioMIL.getString("mil_key").trim().equals(psTOSKey)) {
				return ioMIL.getString("mil_name"); } 
		}
		return "";
	}

	private String ResourceLookup(String psTOSKey) throws tcDataSetException
	{
		// Returns the group name for an exact ugp_key match, or "" if there is none; it moves the
		// ioUGP cursor.
		for (int i = 0; i < ioUGP.getRowCount(); i++) {
			ioUGP.goToRow(i); 
			if (ioUGP.getString("ugp_key").equals(psTOSKey)) {
				return ioUGP.getString("ugp_name"); } 
		}
		return "";
	}

	private void updateTaskNote(Vector vFields)
	{
		// Field 1 of a type 71 record replaces the current task's description, and the row is
		// flagged changed only when the text differs.
		try {
			String sTemp = (String)vFields.elementAt(1);
			sTemp = sTemp.trim();
			if (!sTemp.equals(ioMIL.getString("mil_description").trim())) {
				ioMIL.setString("mil_description", sTemp);
				ioMIL.setInt("FLAG", iCHANGEDREC);
			}
		} catch (Exception e) { handleException(e); }
	}

	private boolean getProjectDef(Vector vFields)
	{
		// Only records that a project header was seen; checkFileFormat requires it.
		ibProjectDef = true;
		return true;
	}

	//+++++++++OUTPUT / DEBUG ROUTINES ++++++++++++++++++++

	private void writeLogfile(String psLogMessage)
	{
		// The first call creates a temporary file named with the "TOSimport" prefix. Every message
		// is written as UTF-8 followed by CRLF.
		String line = null;

		try {
			if (!ibLogFileInitialized) {
				iLogFile = File.createTempFile("TOSimport", "");
				iLogFileOutputStream = new FileOutputStream(iLogFile);
				ibLogFileInitialized = true; 
			} 
			line = psLogMessage + isNewLine;
			iLogFileOutputStream.write(line.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException uee) {
        	uee.printStackTrace();
		} catch (Exception e) {
			handleException(e);
    	}
	}

	private void debug(String psDebugMessage) 
	{
		// iDebug starts false and is never set by this class, so debug output stays off.
		if (iDebug) {
			writeLogfile(psDebugMessage);
		}
	}

	//FOR DEBUGGING: displays contents of ioMIL
	private void displayTasks() 
	{
		// Writes one debug line per ioMIL row with its status, file IDs, sequence, key and name.
		try {
			debug("Contents of ioMIL");
			debug("STATUS    ID NEWID SEQ    mil_key  mil_name");
			debug("-------------------------------------------------------");
			for (int i = 0; i < ioMIL.getRowCount(); i++) {
				ioMIL.goToRow(i);
				String sStatus = convertFLAGtoString(ioMIL.getInt("FLAG"));
				int nID = ioMIL.getInt("ID");
				int nNEWID = ioMIL.getInt("NEWID");
				String sSeq = ioMIL.getString("mil_seq_interval");
				if (sSeq.trim().equals("")) sSeq = "      ";

				String sMilKey = ioMIL.getString("mil_key");
				if (sMilKey.trim().equals("")) sMilKey = "       ";

				String sMilName = ioMIL.getString("mil_name");
				
				debug( sStatus + "  " + nID + "  " + nNEWID + "    " + sSeq + " " + sMilKey + "  " + sMilName +"\n");
 			}
		} catch (Exception e) { handleException(e); }
	}

	//+++++++++UTILITY ROUTINES+++++++++++++++++++++++++++++

	//sets each row in the ioMIL dataset to unclaimed (0), sets TYPE and ID column to null
	private void initTasks()
	{
		try {
			for (int i = 0; i < ioMIL.getRowCount(); i++) {
				ioMIL.goToRow(i);
				// Resetting every row to unclaimed lets updateTask claim rows one at a time; any
				// row left unclaimed is later deleted.
				ioMIL.setInt("FLAG", iUNCLAIMED);
				ioMIL.setNull("TYPE", true);
				ioMIL.setNull("ID", true);
				ioMIL.setNull("NEWID", true);
			}
		} catch (Exception e) { handleException(e); }
	}

	private String convertFLAGtoString(int FLAG) 
	{
		// Labels are padded to the same width so the debug tables line up.
		String sStatus = null;
		switch (FLAG)
		{
			case 0: sStatus = "UNCLAIMED"; break;
			case 1: sStatus = "EXISTING "; break;
			case 2: sStatus = "NEW      "; break;
			case 3: sStatus = "CHANGED  "; break;
			default: sStatus = "????     ";
		}
		return sStatus;
	}

	private void displayLogfile()
	{
		// Opens the log file in a notepad dialog.
		tcdlgNotePad oLogfile = new tcdlgNotePad(ioFormHolder, "Log", iLogFile.toString());
	} 

	private boolean checkFileFormat() 
	{
		// Requires the project, resource-definition and task-definition records, and then all six
		// task column indexes. The second failure is only logged; runProcedure then shows the
		// abort dialog.
		if (!ibProjectDef || !ibResourceDef || !ibTaskDef) {
			writeLogfile("Import file invalid. Exiting import");
			JOptionPane.showMessageDialog(iParentFrame, "       Import file invalid !", "Import", JOptionPane.ERROR_MESSAGE);
			return false; }

		if ((iTID == -1) || (iTNAME == -1) || (iTKEY == -1) || (iTDUR == -1) || (iTPRED == -1) || (iTINDENT == -1))
		{
			writeLogfile("  Error: The mpx file that you are importing has an invalid format.");
			iErrcount++;
			return false; 
		}
		else return true;

	}

	private void handleException(Exception e) 
	{
		// Prints the stack trace, logs the message and counts an error; the caller then carries on
		// or returns its fallback value.
		e.printStackTrace();
		writeLogfile("\nAn exception was encountered. Please report to Example Software Inc.");
		writeLogfile("The exception was: " + e.getMessage()); 
		iErrcount++; 
	}

	private void checkCBValidations()
	{
		// If the database has a System Validation task but the file claimed none, the first such
		// row is kept. It is moved to sequence "0000:1" (flagged changed if it was elsewhere) and
		// counted, which keeps deleteUnMarked from removing it. A warning is logged.
		int iCount = 0;
		int iTrueFlags = 0;
		debug("In checkCBValidations()");

		try {
			for (int i = 0; i < ioMIL.getRowCount(); i++) {
				ioMIL.goToRow(i);
				String sVal = ioMIL.getString("mil_name").trim();
				if (sVal.equals("System Validation")) {
					iCount++;
					if (ioMIL.getInt("FLAG") != iUNCLAIMED) iTrueFlags++; }
			}
			if (iTrueFlags == 0 && iCount > 0) { // in this case, existing cb validation must be marked in-use (true)
	  			for (int i = 0; i < ioMIL.getRowCount(); i++) {
	    				ioMIL.goToRow(i);
	    				String sVal = ioMIL.getString("mil_name").trim();
	    				if (sVal.equals("System Validation")) {
    		  				debug("Setting FLAG to true for existing Carrier Base Valition Record");
		    				writeLogfile("\n  Warning: Your import file did not include a \"System Validation\" Record, " +
		                 				isNewLine + "  but the database did. If you do not want this record, it must be manually deleted");
							iWarnings++;
		    				//set mil_seq_interval to 0000:1
		    				if (!ioMIL.getString("mil_seq_interval").trim().equals("0000:1")) {
		      				ioMIL.setString("mil_seq_interval", "0000:1");
		      				ioMIL.setInt("FLAG", iCHANGEDREC); }
		    				else { ioMIL.setInt("FLAG", iEXISTINGREC); }
                    	iNumCBValidations++;
		    				return; }
	  			}
			}
    	} catch (Exception e) { handleException(e); }
	}

	//splits a predecessor list on the list separator, stripping surrounding quotes
	private Vector splitPredecessors(String sPredecessors)
	{
		// Splits on the list separator and strips a leading or trailing quote from each element.
		// Example with a comma: "3,5" in quotes splits into a quote plus 3 and 5 plus a quote,
		// which become 3 and 5.
		Vector vPredecessors = new Vector();
		try {
			vPredecessors = tcStringUtil.vSplitDelimited(sPredecessors, String.valueOf(icListSeparator));
	   		for (int i = 0; i < vPredecessors.size(); i++) {
				String sVal = (String)vPredecessors.elementAt(i);  
				if (sVal.indexOf('"') >= 0) {
		  			sVal = sVal.trim();
		  			if (sVal.startsWith("\"")) {
						sVal = sVal.substring(sVal.indexOf('"') + 1);
						vPredecessors.setElementAt(sVal, i); }
		  			if (sVal.endsWith("\"")) {
						sVal = sVal.substring(0, sVal.indexOf('"'));
						vPredecessors.setElementAt(sVal, i); } } 			
			}

		} catch (Exception e) { handleException(e); }
		return vPredecessors;
	}

	private String getDepKey(int piID) 
	{
		// Maps a file task ID to the trimmed mil_key of the claimed row that carries it, or ""
		// when no claimed row has that ID.
		try {
			for (int i = 0; i < ioMIL.getRowCount(); i++) {
				ioMIL.goToRow(i);
				if (ioMIL.getInt("FLAG") != iUNCLAIMED) {
					if (ioMIL.getInt("ID") == piID) { 
						return ioMIL.getString("mil_key").trim(); }
				}
			}
			return "";
		} catch (Exception e) { 
			handleException(e);
			return "";
		}
	}

	private String getUGPKey(int piResourceID) 
	{
		// Maps a file resource ID to the trimmed ugp_key of a group flagged existing, or "" when
		// there is none.
		try {
			for (int i = 0; i < ioUGP.getRowCount(); i++) {
				ioUGP.goToRow(i);
				if (ioUGP.getInt("FLAG") == iEXISTINGREC) {
					if (ioUGP.getInt("ResourceID") == piResourceID) { 
						return ioUGP.getString("ugp_key").trim(); }
				}
			}
			return "";
		} catch (Exception e) { 
			handleException(e);
			return "";
		}

	}

	private String getMILKey(int piID)
	{
		// Same mapping as getDepKey: file task ID to the mil_key of a claimed row.
		try {
			for (int i = 0; i < ioMIL.getRowCount(); i++) {
				ioMIL.goToRow(i);
				if (ioMIL.getInt("FLAG") != iUNCLAIMED) {
					if (ioMIL.getInt("ID") == piID) { 
						return ioMIL.getString("mil_key").trim(); }
				}
			}
			return "";
		} catch (Exception e) { 
			handleException(e);
			return "";
		}
	}

	//for each claimed task, matches its predecessors against ioDep:
	//existing dependencies are marked, missing ones are added as new rows
	private void updateDepDataSet()
	{
        // Each claimed task with a predecessor list yields one dependency per numeric predecessor.
        // Example: task 5 with predecessors 3 and 4 gives rows with ID 5 and DEPID 3, and ID 5 and
        // DEPID 4. Existing matching rows are flagged existing, and missing ones are inserted as
        // new.
        int nMilID = 0;
        String sDepKey = "";
        int nDepID = 0;
		String sMilKey = "";
		String sPredecessors = null;

		try {
			debug(isNewLine + "Updating Dep Data Set..."); 
			writeLogfile(isNewLine + "Validating predecessors...");
			
			for (int i = 0; i < ioMIL.getRowCount(); i++) {
				ioMIL.goToRow(i);
				// Unclaimed tasks are skipped because they are about to be deleted.
				if (ioMIL.getInt("FLAG") != iUNCLAIMED) {
					sMilKey = ioMIL.getString("mil_key").trim();
					sPredecessors = ioMIL.getString("Predecessors");
					if (sPredecessors == null) { 
						debug("Predecessor is null");	
						continue; }
					else if (sPredecessors.trim().equals("")) continue; //no predecessors  
					else { 
		   				nMilID = ioMIL.getInt("ID"); 
      					Vector vPredecessors = splitPredecessors(sPredecessors); 
		   				for (int j = 0; j < vPredecessors.size(); j++) { 
             					String sTempDepID = ((String)vPredecessors.elementAt(j)).trim();
		     					// A predecessor that is not a plain number is logged as invalid
		     					// and skipped.
		     					try { nDepID = Integer.parseInt(sTempDepID); }
		     					catch (NumberFormatException nfe) {
		     						writeLogfile("  Error: Invalid predecessor \"" + sTempDepID + "\" for task ID = " + nMilID);
		     						iErrcount++;
		     						continue; }
		     
		     					//convert DepID to Dep Key
		     				sDepKey = getDepKey(nDepID);
							// An ID with no claimed task is logged, but the search below still
							// runs. A blank key never matches in searchSet2, and the insert branch
							// skips it, so no row is added.
							if (sDepKey.equals("")) {
			     					writeLogfile("  Error: Could not find valid task corresponding to ID = " +  nDepID);
		                			iErrcount++;
							}

		     				//set row
				  			if (searchSet2(ioDep, "mil_key", sMilKey, "dep_key", sDepKey)) {
	                   			ioDep.setInt("FLAG", iEXISTINGREC);
			      					ioDep.setInt("ID", nMilID);
			      					ioDep.setInt("DEPID", nDepID); }
				
		     					else { 
								if (!sDepKey.equals("")) { //don't add to ioDep if DepKey invalid
				     					ioDep.insertRow();
				     					ioDep.setInt("FLAG", iNEWREC); 
									ioDep.setString("mil_key", sMilKey);
									ioDep.setString("tos_key", isTOSKey);
				     					ioDep.setString("dep_key", sDepKey); 
				     					ioDep.setInt("DEPID", nDepID);
				     					ioDep.setInt("ID", nMilID); }
					}
		   				}
      					}
				}
			}
		} catch (Exception e) { handleException(e); }
	}

	//follows the dependency chain from piTaskID; returns piTaskID0 when a circular reference is found, otherwise -1
 	private int getSource(int piTaskID0, int piTaskID) //piTaskID0 is original taskid, piTaskID is current taskid
	{	
		// Depth-first walk along ID to DEPID edges of claimed rows, with ivFound holding the
		// current path. Any repeat on the path returns piTaskID0. Example: edges 1 to 2 and 2 to
		// 1, starting from 1, add 2 to the path and then meet 1 again, so 1 is returned.
		try {
			//find row where FLAG is existing or new and ID = piTaskID. 
			for (int i = 0; i < ioDep.getRowCount(); i++) {
				ioDep.goToRow(i);
				int nFlag = ioDep.getInt("FLAG");
				if (nFlag == iEXISTINGREC || nFlag == iNEWREC) {
					int nCurrentID = ioDep.getInt("ID");
					if (nCurrentID == piTaskID) {
						Integer oTaskID = new Integer(ioDep.getInt("DEPID"));
						if (ivFound.contains(oTaskID)) { //Circ dependency detected
					    		writeLogfile(isNewLine + "Circular reference found. Task ID = " + piTaskID0);
	    						writeLogfile("Dependencies will not be updated due to circular reference");
									
	    						return (piTaskID0); }
						else { //not detected
	    						ivFound.addElement(oTaskID);
	    						int nResult = getSource(piTaskID0, oTaskID.intValue());
	    						// Removing the ID after the recursive call limits ivFound to the
	    						// current path. A task reached through two branches, such as 1
	    						// through both 2 and 3, is therefore not taken as a cycle.
	    						ivFound.removeElement(oTaskID);
	    						if (nResult == piTaskID0) return nResult;
							}
					}
				}
			}
		}
		catch (Exception e) { handleException(e); }
		return -1;
	}

	private boolean checkCircularDependencies()
	{
		// Returns true when any claimed dependency row starts a cycle, and runProcedure then
		// leaves stored dependencies unchanged. Rows with ID 0 are not walked.
		int k;

		//starting at each claimed dependency row, follow the chain of
		//DEPID values until it ends or returns to a task already visited

		try {
			debug("\nChecking for Circular Dependencies\n");

			debug("Contents of ioDep. Status of 0 = Unclaimed rec, 1 = Existing rec, 2 = New Rec\n");
			debug("STATUS   ID  MIL_KEY   DEPID   DEP_KEY"); 
			debug("--------------------------------------");
			for (int j = 0; j < ioDep.getRowCount(); j++) {
				ioDep.goToRow(j);
				debug(convertFLAGtoString(ioDep.getInt("FLAG")) + "        " + ioDep.getInt("ID") + "   " + 
						ioDep.getString("mil_key") + "   " + ioDep.getInt("DEPID") + "       " + ioDep.getString("dep_key"));
			} 

			for (int i = 0; i < ioDep.getRowCount(); i++) {
	   			ioDep.goToRow(i);
				int nFlag = ioDep.getInt("FLAG");
				if (nFlag == iEXISTINGREC || nFlag == iNEWREC) { 
					int nTaskID = ioDep.getInt("ID"); 
					if (nTaskID == 0) continue;
					// Each walk starts with a path holding only the starting task.
					ivFound.removeAllElements();
					ivFound.addElement(new Integer(nTaskID));
					k = getSource(nTaskID, nTaskID);
					if (k == nTaskID) {
						iErrcount++;
						return true; } 
				}
			}
			return false;
		} catch (Exception e) { handleException(e); }
		return false;
	}

	//used to delete tasks no longer present in new data
	private void deleteUnMarked() 
	{
		// Deletes every task row still unclaimed, walking from the last row to the first. The last
		// remaining System Validation task is kept and logged as an error. Rows that checkDeletes
		// re-flagged as existing are not deleted.
		String sTemp = "";
		String sTempKey = "";

		writeLogfile(isNewLine + "Deleting Resource Assignments...");

		try {
			writeLogfile(isNewLine + "Deleting Tasks...");

			for (int i = ioMIL.getRowCount() - 1; i >= 0; i--) {
				ioMIL.goToRow(i);
				sTemp = ioMIL.getString("mil_name").trim();
				if (ioMIL.getInt("FLAG") == iUNCLAIMED) {
	    				if (sTemp.equals("System Validation")) {
		    				if (iNumCBValidations == 1) { 
                    				writeLogfile("  Error: Remaining System Validation record must be deleted manually.");
                    				iErrcount++;
                    				continue; }
		    				iNumCBValidations--;
	      			}
                 			
	    				tcMILClient oUpdateClient = new tcMILClient(ioMIL, ioMIL.getString("mil_key"), isTOSKey);
		 			if (oUpdateClient.delete()) {
						writeLogfile("  Task deleted: " + "\"" + sTemp + "\""); }
	    				else { 
			  			writeLogfile("  Task " + "\"" + sTemp + "\"" + " could not be deleted");
		    				iErrcount++; }
	  			}
			}
		} catch (Exception e) { handleException(e); }
	}

	private boolean OkayToDelete(String psMILKey)
	{
		// Returns false when any osi row references the milestone key, and caches such keys in
		// ivOSI. When the query throws, it returns true.
		try {
			if (ivOSI.contains(psMILKey)) return false;

			ioOSI.setQuery(ioDataProvider, "select mil_key from osi where mil_key = '" + escapeSql(psMILKey) + "'");
			ioOSI.executeQuery();
			if (ioOSI.getRowCount() <= 0) return true;
			else {
				ivOSI.addElement(psMILKey);
				return false;
			}
		} catch (Exception e) { handleException(e); }
		return true;
	}

	private boolean checkDeletes() //checks if any milestones selected for deletion have existing orders
	{
		// Unclaimed tasks referenced by orders are re-flagged existing so they survive
		// deleteUnMarked; the rest are counted. The user must confirm the deletions. Cancel
		// returns false, and OK turns on the wait cursor.
		int iDeletes = 0;

		try {
			debug("In checkDeletes");

			for (int i = ioMIL.getRowCount() - 1; i >= 0; i--) {
				ioMIL.goToRow(i);
				if (ioMIL.getInt("FLAG") == iUNCLAIMED) {
					String psMILKey = ioMIL.getString("mil_key");
					if (OkayToDelete(psMILKey)) { iDeletes++; } 
					else {
						ioMIL.setInt("FLAG", iEXISTINGREC);
						writeLogfile("  Error: Cannot delete task: " + "\"" + ioMIL.getString("mil_name") + 
								"\" because it is scheduled on one or more orders.");
						iErrcount++;
					}
				}
			}

			if (iDeletes > 0) {
				String sQuestion = "You are about to delete " + iDeletes + " existing tasks from the " +
						"current Process. Continue with import?";
				int iAnswer = JOptionPane.showConfirmDialog(iParentFrame, sQuestion, "Import", JOptionPane.OK_CANCEL_OPTION);
				if  (iAnswer != JOptionPane.OK_OPTION) { 
					writeLogfile("Import canceled");
		    			return false; }
	    			else ioFormHolder.setWaitCursor(true);
	  		} 
		} catch (Exception e) { handleException(e); }
		return true;
	}

	private boolean getTosKey(Vector vFields)
	{
   		// Field 1 of a type 0 record may begin with a fixed twelve-character prefix followed by a
   		// seven-character process key. A key of any other length after trimming aborts the import.
   		// A different key asks the user, and only an explicit Cancel stops the import. Records
   		// without the prefix are accepted silently.
   		String sTemp = (String)vFields.elementAt(1);
   		if (sTemp.substring(0, 12).equals("THOR TOSKEY:")) {
   			isImpTOSKey = sTemp.substring(12, 19).trim();
   			if (isImpTOSKey.length() != 7) {
   				writeLogfile("\nError: Invalid TOS Key: " + isImpTOSKey);
   				iErrcount++;
   				return false;
   			}
     			if (!isImpTOSKey.equals(isTOSKey)) {
     				String sQuestion = "The data that you are about to import was not exported\n" +
     						"from the \"" + isTOSName + "\" Process.\n" + "Continue with import?";
     		        int iAnswer = JOptionPane.showConfirmDialog(iParentFrame, sQuestion, "Import", JOptionPane.OK_CANCEL_OPTION);
     		        if  (iAnswer == JOptionPane.CANCEL_OPTION) { 
     		        	writeLogfile("Import canceled");
     		        	return false; }
   			} 
   		}
   		return true;
	}

	private void finishImport(String psTitle, String psMessage) 
	{
		// Shows the result with OK and View Log buttons; the second button (index 1) opens the
		// log.
		Object [] options = {"OK","View Log"};
		int n = JOptionPane.showOptionDialog(null, psMessage, psTitle, JOptionPane.DEFAULT_OPTION,
                 JOptionPane.PLAIN_MESSAGE, null, options, options[0]);

		if (n == 1) { displayLogfile(); } //"View Log" selected

	}
}
