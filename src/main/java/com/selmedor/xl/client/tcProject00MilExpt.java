/*
 * Exports the milestones of one process as a comma-separated text file of 28 columns under a
 * header row. runProcedure checks the process key and file name and takes the rows from
 * getExportData, which numbers them and fills the resource, predecessor and duration columns.
 * runProcedure then stamps start and finish dates, with getEndDate moving finish dates past
 * weekends. addStatusPermissions and addUndoMilestones fill two text columns through the
 * vGroupStatuses and vUndoMileStones fields, which gather one string per row and are read back by
 * row index, and writeToFile writes the result.
 */
package com.selmedor.xl.client;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JOptionPane;

public class tcProject00MilExpt {
	private Frame iParentFrame;
	/**
	 * Starts as the current time. The constructor rolls field 6 (DAY_OF_YEAR) back one day and
	 * runProcedure rolls it forward again, so the export's start date is today; roll never changes
	 * the year.
	 */
	Calendar cal;
	/**
	 * Holds one undo-milestone list per exported row, appended by the two-argument
	 * addUndoMilestones; element r is copied into row r, so the appends must follow row order.
	 */
	Vector vUndoMileStones = new Vector();
	/**
	 * Holds one group-status string per exported row, appended by the three-argument
	 * addStatusPermissions and matched to rows by position.
	 */
	Vector vGroupStatuses = new Vector();
	int iDay = 0;

	public tcProject00MilExpt(Frame frame) {
		iParentFrame = frame;
		cal = Calendar.getInstance();
		cal.roll(6, -1);
	}

	/**
	 * Loads the process's milestones, minus the one named System Validation and in mil_key order,
	 * with blank placeholder columns whose positions match the export header, plus the dep rows
	 * that link milestones. Returns null if any step throws; runProcedure then fails on the null
	 * and reports the export as failed.
	 */
	private tcDataSet getExportData(tcDataProvider pDataBase, String psProcessKey) {
		tcDataSet DS = null;
		new pcDuration();
		try {

			PreparedStatementUtil pstmtMil = new PreparedStatementUtil();
			pstmtMil.setStatement(pDataBase, "SELECT '' as Task#,mil_name,'' as Duration,'' as StartDate,'' as FinishDate,'' "
					+ "as Dependency,'' as Res,'' as OutlineLevel,'' as PercentComplete,mil_note as TaskNotes,'' as "
					+ "ActualStart,'' as ActualFinish,'' as ActualDuration,'' as UserDefinedNumber,'' as UserDefinedTime,'' as "
					+ "UserDefinedText1,'' as UserDefinedText2,'' as UserDefinedText3,mil_conditional,mil_disable_manual_insert,"
					+ "mil_required_complete,mil_cancel_while_pending,mil_constant,mil_create_multiple,mil_app_effect,mil_data_level,"
					+ "'' as UserDefinedText4,'' as UserDefinedText5,mil_day,mil_hour, mil_minute, mil_seq_interval, mil_description, "
					+ "mil_key,'' as dep_ID, '' as ID, '' as Predecessors,mil_default_assignee "
					+ "FROM mil WHERE tos_key=? AND mil_name != 'System Validation' " + "Order By mil_key");
			pstmtMil.setString(1, psProcessKey);
			pstmtMil.execute(1);
			tcDataSet qds1 = pstmtMil.getDataSet();

			PreparedStatementUtil pstmtDep = new PreparedStatementUtil();
			pstmtDep.setStatement(pDataBase, "SELECT '' as dep_ID, mil_key, dep_key FROM dep WHERE tos_key = ?");
			pstmtDep.setString(1, psProcessKey);
			pstmtDep.execute(1);
			tcDataSet qds2 = pstmtDep.getDataSet();

			// First pass: numbers rows from 1 in ID, defaults a missing day, hour or minute to 0,
			// and puts the default assignee's login in Res when it is non-empty. It also tags
			// every dep row whose dep_key is this milestone with this milestone's ID, so dep_key
			// names the predecessor.
			for (int i = 0; i < qds1.getRowCount(); i++) {
				qds1.goToRow(i);
				qds1.setString("ID", Integer.toString(i + 1));

				if (qds1.isNull("mil_day"))
					qds1.setInt("mil_day", 0);

				if (qds1.isNull("mil_hour"))
					qds1.setInt("mil_hour", 0);

				if (qds1.isNull("mil_minute"))
					qds1.setInt("mil_minute", 0);

				tcDataSet dsMilAss = new tcDataSet();
				dsMilAss.setQuery(pDataBase, "select usr_login from usr where usr_key="
						+ qds1.getSqlText("mil_default_assignee"));
				dsMilAss.executeQuery();
				if (!dsMilAss.getString("usr_login").equals("")) {
					qds1.setString("Res", dsMilAss.getString("usr_login"));
				}

				for (int x = 0; x < qds2.getRowCount(); x++) {
					qds2.goToRow(x);
					if (qds2.getString("dep_key").equals(qds1.getString("mil_key"))) {
						qds2.setString("dep_ID", qds1.getString("ID"));
					}
				}
			} // end i < qds1
			// Second pass: each tagged dep row appends its predecessor ID to the Dependency of the
			// milestone named by its mil_key. A single ID stays bare; from the second ID on the
			// list is quoted so its commas survive in the CSV, e.g. 3 then 5 gives "3,5", and a
			// further 7 gives "3,5,7".
			for (int i = 0; i < qds2.getRowCount(); i++) {
				qds2.goToRow(i);
				for (int j = 0; j < qds1.getRowCount(); j++) {
					qds1.goToRow(j);
					if (qds1.getString("mil_key").equals(qds2.getString("mil_key"))
							&& !qds2.getString("dep_ID").equals("")) {
						if (!qds1.getString("Dependency").equals("")) {
							String temp = qds1.getString("Dependency");
							// Looks for the closing quote, searching from index 1 so the opening
							// quote is skipped; -1 means the value is still one bare ID.
							int iIndex = temp.indexOf("\"", 1);
							if (iIndex > 0) {
								temp = temp.substring(0, iIndex);
								qds1.setString("Dependency", temp + "," + qds2.getString("dep_ID") + "\"");
							} else {
								qds1.setString("Dependency", "\"" + qds1.getString("Dependency") + ","
										+ qds2.getString("dep_ID") + "\"");
							}
						} else {
							qds1.setString("Dependency", qds2.getString("dep_ID"));
						}
					}
				}
			} // end i < qds2

			// Third pass: Duration reads "N days", or "0 days?" when no whole days are set; hour
			// and minute go to UserDefinedText4 and UserDefinedText5 as plain numbers.
			for (int mMilestone = 0; mMilestone < qds1.getRowCount(); mMilestone++) {
				qds1.goToRow(mMilestone);
				iDay = qds1.getInt("mil_day");
				if (qds1.getInt("mil_day") == 0 || qds1.getString("mil_day").equals("")) {
					qds1.setString("Duration", "0 days?");
				} else {
					qds1.setString("Duration", qds1.getString("mil_day") + " days");
				}

				qds1.setString("UserDefinedText4", Integer.toString(qds1.getInt("mil_hour")));
				qds1.setString("UserDefinedText5", Integer.toString(qds1.getInt("mil_minute")));
				qds1.setString("ActualDuration", "0 days");
			}

			DS = qds1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (DS);
	}

	public void runProcedure(String psExportFile, tcDataProvider pDataBase, String psProcessName, String psProcessKey) {

		// An empty or blank process key cancels the export before any query runs.
		if (psProcessKey.trim().equals("")) {
			System.out.println("Export canceled. No Process selected.");
			return;
		}

		// A name without a .txt or .TXT ending gets .txt appended, so milestones becomes
		// milestones.txt; a blank name cancels instead.
		if (!psExportFile.endsWith(".txt") && !psExportFile.endsWith(".TXT")) {
			if (psExportFile.trim().equals("")) {
				System.out.println("Export canceled.");
				return;
			}
			psExportFile += ".txt";
		}

		File file = new File(psExportFile);
		String sEnter = "\r\n";
		try {
			tcDataSet qds1 = getExportData(pDataBase, psProcessKey);

			cal.roll(6, 1);

			// Fields 7, 2, 5 and 1 are Calendar's DAY_OF_WEEK, MONTH, DAY_OF_MONTH and YEAR. MONTH
			// is zero-based, hence the increment, giving a start date in the form weekday
			// M/D/YYYY.
			int nDayOfWeek = cal.get(7);
			String sDayOfWeek;
			if (nDayOfWeek == 1) {
				sDayOfWeek = "Sun";
			} else if (nDayOfWeek == 2) {
				sDayOfWeek = "Mon";
			} else if (nDayOfWeek == 3) {
				sDayOfWeek = "Tue";
			} else if (nDayOfWeek == 4) {
				sDayOfWeek = "Wed";
			} else if (nDayOfWeek == 5) {
				sDayOfWeek = "Thu";
			} else if (nDayOfWeek == 6) {
				sDayOfWeek = "Fri";
			} else
				sDayOfWeek = "Sat";

			int month = cal.get(2);
			month++;
			int day = cal.get(5);
			int year = cal.get(1);

			String sStartDate = sDayOfWeek + " " + month + "/" + day + "/" + year;

			String sDate = null;

			for (int i = 0; i < qds1.getRowCount(); i++) {
				qds1.goToRow(i);
				int x = i + 1;

				qds1.setString("Task#", Integer.toString(x));
				// Resets cal to the start date for every row, because getEndDate advances the
				// Calendar it receives as its start.
				cal.set(year, month - 1, day);
				Calendar calEndDate = null;

				// Rows with no day, hour or minute get only a FinishDate equal to the start and
				// keep StartDate blank.
				if (qds1.getInt("mil_day") > 0 | qds1.getInt("mil_hour") > 0 | qds1.getInt("mil_minute") > 0) {
					qds1.setString("StartDate", sStartDate);

					if (qds1.getInt("mil_day") != 0) {
						// The raw end is today plus mil_day minus one, since the start day itself
						// counts. getEndDate then pushes it past weekend days, e.g. 5 days from a
						// Monday end that Friday.
						Calendar EndDate = Calendar.getInstance();
						EndDate.add(5, qds1.getInt("mil_day") - 1);
						calEndDate = getEndDate(cal, EndDate);

						nDayOfWeek = calEndDate.get(7);
						if (nDayOfWeek == 1) {
							sDayOfWeek = "Sun";
						} else if (nDayOfWeek == 2) {
							sDayOfWeek = "Mon";
						} else if (nDayOfWeek == 3) {
							sDayOfWeek = "Tue";
						} else if (nDayOfWeek == 4) {
							sDayOfWeek = "Wed";
						} else if (nDayOfWeek == 5) {
							sDayOfWeek = "Thu";
						} else if (nDayOfWeek == 6) {
							sDayOfWeek = "Fri";
						} else
							sDayOfWeek = "Sat";

						sDate = sDayOfWeek + " " + (calEndDate.get(2) + 1) + "/" + calEndDate.get(5) + "/"
								+ calEndDate.get(1);
						qds1.setString("FinishDate", sDate);
					} // handle the case when mil_day = 0 but mil_hour or mil_minute is set
					else {
						// With no whole days the milestone finishes on the start date.
						qds1.setString("FinishDate", sStartDate);
					}

				} else {
					qds1.setString("FinishDate", sStartDate);
				}
			}
			// Both helpers need the final row order, and addUndoMilestones reads Task#, so they
			// run only after the loop above has numbered every row.
			qds1 = addStatusPermissions(qds1, pDataBase);
			qds1 = addUndoMilestones(qds1, pDataBase);

			writeToFile(qds1, file);
			JOptionPane.showMessageDialog(iParentFrame, "Export to  " + psExportFile + "  successful", "Export",
					JOptionPane.INFORMATION_MESSAGE);

		} catch (Exception exception) {
			exception.printStackTrace();
			JOptionPane.showMessageDialog(iParentFrame, "Export to  " + psExportFile + "  failed", "Export",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Writes a CRLF-terminated header of 28 names, then one CRLF-terminated line per row, all as
	 * UTF-8.
	 */
	private void writeToFile(tcDataSet qds, File file) throws Exception {
		String sEnter = "\r\n";

		FileOutputStream OUT = new FileOutputStream(file);
		String sHeaderRow = "ID,Name,Duration,Start_Date,Finish_Date,Dependency,Resource,Outline Level,% Complete,Task "
				+ "Notes,Actual Start,Actual Finish,Actual Duration,User Defined Number,User Defined Time,User Defined "
				+ "Text1,User Defined Text2,User Defined Text3,Conditional,Disable Manual Insert,Required For Completion,"
				+ "Allow Cancellation While Pending,Constant Duration,Allow Multiple Instances,Applications Enabled,"
				+ "Applications Disabled,User Defined Text4,User Defined Text5" + sEnter;

		try {
			OUT.write(sHeaderRow.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}

		for (int x = 0; x < qds.getRowCount(); x++) {
			qds.goToRow(x);
			String milRec = "";

			// Only the first 28 columns are written, by position, so the select list in
			// getExportData must keep them in header order; the key and timing columns after them
			// stay out of the file.
			for (int j = 0; j < 28; j++) {
				String col = qds.getColumnName(j);
				if (j + 1 == 28) {
					milRec += qds.getString(col);
				} else {
					milRec += qds.getString(col) + ",";
				}
			}

			milRec += sEnter;
			OUT.write(milRec.getBytes("UTF-8"));

		} // end for
		OUT.close();
	}

	/**
	 * Collects each milestone's group-and-status string in milestone order, then copies string r
	 * into row r's UserDefinedText2.
	 */
	private tcDataSet addStatusPermissions(tcDataSet qds1, tcDataProvider pDataBase) throws Exception {
		String StatusPermissions = "";
		tcDataSet qds = new tcDataSet();
		for (int i = 0; i < qds1.getRowCount(); i++) {
			qds1.goToRow(i);

			PreparedStatementUtil pstmtMsg = new PreparedStatementUtil();
			pstmtMsg.setStatement(pDataBase,
					"SELECT ugp.ugp_name, sta.sta_status, sta.sta_bucket,"
							+ "sta.sta_note,  msg.mil_key, msg.sta_key, msg.ugp_key,msg.msg_rowver "
							+ "FROM msg msg, sta sta, ugp ugp "
							+ "WHERE msg.sta_key=sta.sta_key AND "
							+ "msg.ugp_key=ugp.ugp_key AND msg.mil_key=? "
							+ "ORDER BY ugp.ugp_name asc");
			pstmtMsg.setString(1, qds1.getString("mil_key"));
			pstmtMsg.execute(1);
			qds = pstmtMsg.getDataSet();

			addStatusPermissions(qds, qds1.getString("mil_key"), pDataBase);

		}
		for (int r = 0; r < qds1.getRowCount(); r++) {
			qds1.goToRow(r);
			String status = (String) vGroupStatuses.elementAt(r);
			qds1.setString("UserDefinedText2", status);
		} // end for
		return qds1;
	} // end addStatusPermissions()

	/**
	 * Builds one string per milestone: each permitted group name followed by *status for each of
	 * its statuses, with groups joined by ; and the trailing ; dropped, e.g.
	 * Ops*Open*Closed;QA*Open. A milestone with no groups yields an empty string, which is still
	 * appended so the indexes stay aligned.
	 */
	private void addStatusPermissions(tcDataSet qds0, String psMilKey, tcDataProvider pDataBase) throws Exception {
		String groupStatuses = "";
		PreparedStatementUtil pstmtGroups = new PreparedStatementUtil();
		pstmtGroups.setStatement(pDataBase,
				"SELECT DISTINCT(ugp.ugp_name) FROM msg msg, sta sta, ugp ugp WHERE msg.sta_key=sta.sta_key AND "
						+ "msg.ugp_key=ugp.ugp_key AND msg.mil_key=? ORDER BY ugp.ugp_name asc");
		pstmtGroups.setString(1, psMilKey);
		pstmtGroups.execute(1);
		tcDataSet qDS = pstmtGroups.getDataSet();

		for (int i = 0; i < qDS.getRowCount(); i++) {
			qDS.goToRow(i);

			PreparedStatementUtil pstmt = new PreparedStatementUtil();
			tcDataSet qDS2 = new tcDataSet();

			String strQuery = "SELECT ugp.ugp_name, sta.sta_status, sta.sta_bucket,sta.sta_note,  msg.mil_key, "
					+ "msg.sta_key, msg.ugp_key,msg.msg_rowver FROM msg msg, sta sta, ugp ugp " + "WHERE "
					+ "msg.sta_key=sta.sta_key AND " + "msg.ugp_key=ugp.ugp_key AND "
					+ "msg.mil_key=? AND ugp_name=? " + "ORDER BY ugp.ugp_name asc";

			pstmt.setStatement(pDataBase, strQuery);
			// psMilKey must parse as an integer here; a NumberFormatException propagates and fails
			// the whole export.
			pstmt.setInt(1, Integer.parseInt(psMilKey));
			pstmt.setString(2, qDS.getString("ugp_name"));
			pstmt.execute(1);
			qDS2 = pstmt.getDataSet();

			groupStatuses += qDS.getString("ugp_name");
			for (int x = 0; x < qDS2.getRowCount(); x++) {
				qDS2.goToRow(x);
				groupStatuses += "*" + qDS2.getString("sta_status");
			} // end qDS2 for loop
			groupStatuses += ";";
		} // end qDS for loop

		if (groupStatuses.length() > 0) {
			groupStatuses = groupStatuses.substring(0, groupStatuses.length() - 1);
		}
		vGroupStatuses.addElement(groupStatuses);
	}

	/**
	 * For each milestone, loads the keys of its undo milestones and turns them into a list of
	 * export row numbers stored in UserDefinedText3.
	 */
	private tcDataSet addUndoMilestones(tcDataSet qds1, tcDataProvider pDataBase) throws Exception {
		tcDataSet qds = new tcDataSet();

		for (int x = 0; x < qds1.getRowCount(); x++) {
			// goToRow is needed on every pass because the helper below moves qds1's cursor;
			// mil_key is read before that call.
			qds1.goToRow(x);

			PreparedStatementUtil pstmtUndo = new PreparedStatementUtil();
			pstmtUndo.setStatement(pDataBase, "SELECT UNM_UNDO_MIL_KEY FROM unm " + " WHERE mil_key=?");
			pstmtUndo.setString(1, qds1.getString("mil_key"));
			pstmtUndo.execute(1);
			qds = pstmtUndo.getDataSet();

			addUndoMilestones(qds, qds1);
		}

		for (int r = 0; r < qds1.getRowCount(); r++) {
			qds1.goToRow(r);
			String undo = (String) vUndoMileStones.elementAt(r);
			qds1.setString("UserDefinedText3", undo);
		} // end for
		return qds1;
	} // end addUndoMilestones()

	/**
	 * Scans all exported rows in order and appends the Task# of each row whose mil_key is among
	 * the undo keys in qds0. The inner loop stops at the first match, so each row is listed once,
	 * e.g. keys on rows 2 and 4 give 2;4.
	 */
	private void addUndoMilestones(tcDataSet qds0, tcDataSet qds1) throws Exception {
		String undoMileStones = "";

		for (int i = 0; i < qds1.getRowCount(); i++) {
			qds1.goToRow(i);
			boolean stop = false;
			for (int k = 0; !stop && k < qds0.getRowCount(); k++) {

				qds0.goToRow(k);

				if (qds1.getString("mil_key").equals(qds0.getString("UNM_UNDO_MIL_KEY"))) {
					undoMileStones += qds1.getString("Task#") + ";";
					stop = true;
				} // end if
			} // end qds0 for loop
		} // end qds1 for loop

		if (undoMileStones.length() > 0) {
			undoMileStones = undoMileStones.substring(0, undoMileStones.length() - 1);
		}
		vUndoMileStones.addElement(undoMileStones);
	}

	// Shifts the end date forward by the weekend days lying between the two dates
	public static Calendar getEndDate(Calendar StartD, Calendar EndD) {
		// Counts weekend days from StartD up to EndD, lengthens EndD by that count, and recurses
		// over the added span until a pass adds nothing. Both Calendars are changed, and EndD is
		// the object returned.
		int Weekends = 0;
		StartD.get(Calendar.DAY_OF_YEAR);
		EndD.get(Calendar.DAY_OF_YEAR);
		// The span comes from DAY_OF_YEAR alone, so it holds only when both dates lie in the same
		// year.
		int day = EndD.get(Calendar.DAY_OF_YEAR) - StartD.get(Calendar.DAY_OF_YEAR);

		for (int i = 0; day > i; i++) {

			// Day 1 is Sunday and day 7 is Saturday. Each weekend day passed adds one, plus one
			// more when EndD falls on a Sunday.
			if (StartD.get(Calendar.DAY_OF_WEEK) == 1 | StartD.get(Calendar.DAY_OF_WEEK) == 7) {
				Weekends++;
				if (EndD.get(Calendar.DAY_OF_WEEK) == 1) {
					Weekends++;
				}
			}
			StartD.set(Calendar.DAY_OF_YEAR, StartD.get(Calendar.DAY_OF_YEAR) + 1);
		}

		// An end on Saturday adds two days to reach Monday, and the next pass starts two days
		// after it.
		if (EndD.get(Calendar.DAY_OF_WEEK) == 7) {
			Weekends += 2;
			StartD.set(Calendar.DAY_OF_YEAR, EndD.get(Calendar.DAY_OF_YEAR) + 2);
		}
		// Moves the start of the next pass off Saturday or Sunday by one day.
		if (StartD.get(Calendar.DAY_OF_WEEK) == 1 | StartD.get(Calendar.DAY_OF_WEEK) == 7) {
			StartD.add(Calendar.DAY_OF_YEAR, 1);
		}

		EndD.add(Calendar.DAY_OF_YEAR, Weekends);
		if (Weekends == 0) {
			return EndD;
		}
		// Example: Friday to the next Monday passes Saturday and Sunday, so EndD becomes
		// Wednesday. The recursive call from Monday to Wednesday finds no weekend and returns
		// Wednesday.
		return getEndDate(StartD, EndD);
	}

	/**
	 * Turns days, hours and minutes into a duration label, using an eight-hour day.
	 */
	private class pcDuration {
		private int iDays = 0;
		private int iHours = 0;
		private int iMinutes = 0;
		private int MINUTESPERHOUR = 60;
		private int HOURSPERDAY = 8;
		private int MINUTESPERDAY = MINUTESPERHOUR * HOURSPERDAY;

		/**
		 * Day counts add hours and minutes as fractions of a day and are cut, not rounded, to two
		 * decimals: 2 days 4 hours gives 2.5, padded to 2.500 and shown as 2.50 day. Without days,
		 * 1 hour 30 minutes gives 1.50h, minutes alone give e.g. 45m, and all zeros give 0 day.
		 */
		public String getDuration(int nDays, int nHours, int nMinutes) {
			String sDays = "day";

			iDays = nDays;
			iHours = nHours;
			iMinutes = nMinutes;

			boolean flag = false;
			if (iDays > 0) {
				// The unit is plural only above 9 days.
				if (iDays > 9) {
					sDays = "days";
				} else {
					sDays = "day";
				}
				Float daysValue = new Float((float) iDays + (float) iHours / (float) HOURSPERDAY
						+ (float) iMinutes / (float) MINUTESPERDAY);
				String daysText = daysValue.toString() + "00";
				return daysText.substring(0, daysText.indexOf('.') + 3) + " " + sDays;
			} else if (iHours > 0) {
				Float hoursValue = new Float((float) iHours + (float) iMinutes / (float) MINUTESPERHOUR);
				String hoursText = hoursValue.toString() + "00";
				return hoursText.substring(0, hoursText.indexOf('.') + 3) + "h";
			} else if (iMinutes > 0) {
				return iMinutes + "m";
			} else {
				return "0 " + sDays;
			}
		}
	}

}
