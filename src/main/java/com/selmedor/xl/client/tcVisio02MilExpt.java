/*
 * Exports the milestones of one process as a comma-separated text file under a 22-column task
 * header. runProcedure checks the process key and file name, then calls getExportData to read
 * milestones and dependencies and fill in IDs, resources, dependency lists and durations. It then
 * stamps task numbers, a start date and packed flags, adds group statuses and undo-milestone
 * lists, and writes the rows through writeToFile. The status and undo passes each append one
 * string per row to an instance vector, then copy those strings back into the data set by row
 * index. Task# must be set before the undo pass, because that pass reports milestones by their
 * task number.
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

public class tcVisio02MilExpt
{
  private Frame iParentFrame;
  Calendar cal;
  /**
   * Both vectors grow by one string per milestone row during an export and are read back by row
   * index.
   */
  Vector vUndoMileStones = new Vector();
  Vector vGroupStatuses = new Vector();

  public tcVisio02MilExpt(Frame frame)
  {
    this.iParentFrame = frame;

    this.cal = Calendar.getInstance();

    // Calendar field 6 is DAY_OF_YEAR. Rolling back one day here and forward one day in
    // runProcedure makes the first export stamp the current date; roll wraps within the year
    // instead of changing it.
    this.cal.roll(6, -1);
  }

  private tcDataSet getExportData(tcDataProvider pDataBase, String psProcessKey)
  {
    tcDataSet DS = null;

    pcDuration DURATION = new pcDuration();
    try
    {
      PreparedStatementUtil pstmt1 = new PreparedStatementUtil();
      // Returns every milestone of the process except the one named 'System Validation', in
      // mil_key order. The empty columns are filled in below, and their select positions fix the
      // column order, with columns 0 to 20 becoming the file's first 21 fields.
      pstmt1.setStatement(pDataBase, "SELECT '' as Task#,mil_name,'' as Duration,'' as StartDate,'' as FinishDate,'' as Dependency,MIL_DEFAULT_ASSIGNEE as Res,'' as OutlineLevel,'' as PercentComplete,mil_note as TaskNotes,'' as ActualStart,'' as ActualFinish,'' as ActualDuration,'' as UserDefinedNumber,'' as UserDefinedTime,'' as UserDefinedText1,'' as UserDefinedText2,'' as UserDefinedText3,'' as UserDefinedText4,'' as UserDefinedText5,'' as DefinedDecimal,'' as DefinedDuration, mil_day,mil_hour, mil_minute, mil_seq_interval, mil_description, mil_key,'' as dep_ID, '' as ID, '' as Predecessors, mil_required_complete,mil_constant,mil_create_multiple,mil_conditional,mil_cancel_while_pending,mil_disable_manual_insert,mil_app_effect,mil_data_level FROM mil WHERE tos_key=? AND mil_name != 'System Validation' Order By mil_key");
      pstmt1.setString(1, psProcessKey);
      pstmt1.execute(1);

      tcDataSet qds1 = pstmt1.getDataSet();

      PreparedStatementUtil pstmt2 = new PreparedStatementUtil();
      // Each dep row pairs a milestone (mil_key) with the milestone whose ID goes into its
      // Dependency list (dep_key); dep_ID starts empty.
      pstmt2.setStatement(pDataBase, "SELECT '' as dep_ID, mil_key, dep_key FROM dep WHERE tos_key = ?");
      pstmt2.setString(1, psProcessKey);
      pstmt2.execute(1);

      tcDataSet qds2 = pstmt2.getDataSet();

      for (int i = 0; i < qds1.getRowCount(); i++) {
        qds1.goToRow(i);
        // IDs are 1-based row positions, so the first milestone gets ID 1.
        qds1.setString("ID", Integer.toString(i + 1));

        // Null day, hour and minute become 0 so that the duration pass can read them as ints.
        if (qds1.isNull("mil_day")) {
          qds1.setInt("mil_day", 0);
        }
        if (qds1.isNull("mil_hour")) {
          qds1.setInt("mil_hour", 0);
        }
        if (qds1.isNull("mil_minute")) {
          qds1.setInt("mil_minute", 0);
        }

        tcDataSet dsMilAss = new tcDataSet();
        // Res holds the assignee's usr_key. When the lookup returns a non-empty login, the login
        // replaces the key; otherwise the key is kept.
        dsMilAss.setQuery(pDataBase, "select usr_login from usr where usr_key=" + qds1.getSqlText("Res"));
        dsMilAss.executeQuery();
        if (!dsMilAss.getString("usr_login").equals("")) {
          qds1.setString("Res", dsMilAss.getString("usr_login"));
        }

        // Gives the milestone's ID to each dep row whose dep_key matches it. Dep rows whose
        // dep_key matches no exported milestone keep an empty dep_ID and are skipped below.
        for (int x = 0; x < qds2.getRowCount(); x++) {
          qds2.goToRow(x);
          if (qds2.getString("dep_key").equals(qds1.getString("mil_key"))) {
            qds2.setString("dep_ID", qds1.getString("ID"));
          }
        }
      }
      for (int i = 0; i < qds2.getRowCount(); i++) {
        qds2.goToRow(i);
        for (int j = 0; j < qds1.getRowCount(); j++) {
          qds1.goToRow(j);
          if ((qds1.getString("mil_key").equals(qds2.getString("mil_key"))) && 
            (!qds2.getString("dep_ID").equals(""))) {
            // One ID is stored bare. A second ID wraps the list in quotes, and later IDs cut off
            // the closing quote and add it again: 3, then "3,5", then "3,5,7".
            if (!qds1.getString("Dependency").equals("")) {
              String temp = qds1.getString("Dependency");
              int iIndex = temp.indexOf("\"", 1);
              if (iIndex > 0) {
                temp = temp.substring(0, iIndex);
                qds1.setString("Dependency", temp + "," + qds2.getString("dep_ID") + "\"");
              } else {
                qds1.setString("Dependency", "\"" + qds1.getString("Dependency") + "," + qds2.getString("dep_ID") + "\"");

              }

            }
            else
            {
              qds1.setString("Dependency", qds2.getString("dep_ID"));
            }

          }

        }

      }

      // The duration text comes from pcDuration, using the zero-filled day, hour and minute
      // values.
      for (int mMilestone = 0; mMilestone < qds1.getRowCount(); mMilestone++)
      {
        qds1.goToRow(mMilestone);
        String msDur = DURATION.getDuration(qds1.getInt("mil_day"), qds1.getInt("mil_hour"), qds1.getInt("mil_minute"));
        qds1.setString("Duration", msDur);
      }
      DS = qds1;
    }
    catch (Exception e) {
      // On any failure the stack trace is printed and null is returned; runProcedure then fails on
      // the null inside its own try and shows the failure dialog.
      e.printStackTrace();
    }
    return DS;
  }

  public void runProcedure(String psExportFile, tcDataProvider pDataBase, String psProcessName, String psProcessKey)
  {
    // A blank process key cancels with only a console message and no dialog.
    if (psProcessKey.trim().equals("")) {
      System.out.println("Export canceled. No Process selected.");
      return;
    }
    // A name without a .txt or .TXT ending gets .txt appended, so plan becomes plan.txt and
    // plan.Txt becomes plan.Txt.txt. A blank name never has the ending, so it is caught here.
    if ((!psExportFile.endsWith(".txt")) && (!psExportFile.endsWith(".TXT"))) {
      if (psExportFile.trim().equals("")) {
        System.out.println("Export canceled.");
        return;
      }
      psExportFile = psExportFile + ".txt";
    }

    File file = new File(psExportFile);

    String sEnter = "\r\n";
    try
    {
      tcDataSet qds1 = getExportData(pDataBase, psProcessKey);
      // Rolls DAY_OF_YEAR forward one day, undoing the constructor's roll back; each further call
      // on the same object moves the date one more day.
      this.cal.roll(6, 1);
      // Calendar.MONTH is zero-based, hence the increment. The date is month/day/year without zero
      // padding, so MONTH 0 and day 7 give 1/7/ followed by the year.
      int month = this.cal.get(2);
      month++;
      int day = this.cal.get(5);
      int year = this.cal.get(1);
      String date = month + "/" + day + "/" + year;

      for (int i = 0; i < qds1.getRowCount(); i++) {
        qds1.goToRow(i);

        int x = i + 1;
        qds1.setString("Task#", Integer.toString(x));
        qds1.setString("StartDate", date);

        // Packs eight milestone flags in a fixed order into one semicolon-separated value, carried
        // in the User Defined Text 1 column.
        String general = qds1.getString("mil_required_complete") + ";" + qds1.getString("mil_constant") + ";" + qds1.getString("mil_create_multiple") + ";" + qds1.getString("mil_conditional") + ";" + qds1.getString("mil_cancel_while_pending") + ";" + qds1.getString("mil_disable_manual_insert") + ";" + qds1.getString("mil_app_effect") + ";" + qds1.getString("mil_data_level");

        qds1.setString("UserDefinedText1", general);
      }

      // Both passes need the mil_key column and append to the instance vectors; the undo pass also
      // needs the Task# values set above.
      qds1 = addStatusPermissions(qds1, pDataBase);
      qds1 = addUndoMilestones(qds1, pDataBase);

      writeToFile(qds1, file);

      // Message type 1 is an information dialog; the 0 used on failure is an error dialog.
      JOptionPane.showMessageDialog(this.iParentFrame, "Export to  " + psExportFile + "  successful", "Export", 1);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      JOptionPane.showMessageDialog(this.iParentFrame, "Export to  " + psExportFile + "  failed", "Export", 0);
    }
  }

  private void writeToFile(tcDataSet qds, File file) throws Exception {
    String sEnter = "\r\n";

    FileOutputStream OUT = new FileOutputStream(file);

    String sHeaderRow = "Task #,Task Name,Duration,Start Date,Finish Date,Dependency,Resource,Outline Level,% Complete,Task Notes,Actual Start,Actual Finish,Actual Duration,User Defined Number,User Defined Time,User Defined Text 1,User Defined Text 2,User Defined Text 3,User Defined Text 4,User Defined Text 5,User Defined Decimal,User Defined Duration" + sEnter;

    try
    {
      OUT.write(sHeaderRow.getBytes("UTF-8"));

      for (int x = 0; x < qds.getRowCount(); x++) {
        qds.goToRow(x);

        String milRec = "";
        // Writes the first 21 columns, Task# through DefinedDecimal. The trailing ",0d" supplies
        // the 22nd header column, User Defined Duration. Values holding a comma or a CRLF are
        // quoted, except Dependency (column 5), which getExportData already quotes.
        for (int j = 0; j < 21; j++) {
          String col = qds.getColumnName(j);
          String val = (j == 5) ? qds.getString(col) : csvField(qds.getString(col));
          if (j + 1 == 21)
            milRec = milRec + val + ",0d";
          else {
            milRec = milRec + val + ",";
          }
        }
        milRec = milRec + sEnter;
        OUT.write(milRec.getBytes("UTF-8"));
      }
      OUT.close();
    }
    catch (UnsupportedEncodingException ex)
    {
      ex.printStackTrace();
    }
  }

  // Other values stay as they are: tcMilestoneImportVisio takes the first quoted field of a line
  // as its dependency list.
  private static String csvField(String s) {
    // Quoting wraps the value and doubles any inner quotes, so a,b"c becomes "a,b""c". A null
    // value, or text with no comma and no CRLF, passes through unchanged.
    if (s == null || (s.indexOf(',') < 0 && s.indexOf("\r\n") < 0)) {
      return s;
    }
    return "\"" + s.replace("\"", "\"\"") + "\"";
  }

  /**
   * For each milestone row, the overload appends one group-status string to vGroupStatuses. The
   * second loop writes entry r into UserDefinedText2 of row r, which relies on that one-per-row
   * order.
   */
  private tcDataSet addStatusPermissions(tcDataSet qds1, tcDataProvider pDataBase) throws Exception
  {
    String StatusPermissions = "";
    tcDataSet qds = new tcDataSet();
    for (int i = 0; i < qds1.getRowCount(); i++) {
      qds1.goToRow(i);

      PreparedStatementUtil pstmt = new PreparedStatementUtil();
      pstmt.setStatement(pDataBase, "SELECT ugp.ugp_name, sta.sta_status, sta.sta_bucket,sta.sta_note,  msg.mil_key, msg.sta_key, msg.ugp_key,msg.msg_rowver FROM msg msg, sta sta, ugp ugp WHERE msg.sta_key=sta.sta_key AND msg.ugp_key=ugp.ugp_key AND msg.mil_key=? ORDER BY ugp.ugp_name asc");
      pstmt.setString(1, qds1.getString("mil_key"));
      pstmt.execute(1);

      qds = pstmt.getDataSet();
      addStatusPermissions(qds, qds1.getString("mil_key"), pDataBase);
    }

    for (int r = 0; r < qds1.getRowCount(); r++) {
      qds1.goToRow(r);
      String status = (String)this.vGroupStatuses.elementAt(r);

      qds1.setString("UserDefinedText2", status);
    }
    return qds1;
  }

  private void addStatusPermissions(tcDataSet qds0, String psMilKey, tcDataProvider pDataBase)
    throws Exception
  {
    String groupStatuses = "";
    tcDataSet qDS = new tcDataSet();

    PreparedStatementUtil pstmtGroups = new PreparedStatementUtil();
    // Builds one string per milestone, such as GroupA*Open*Done;GroupB*Open;, with groups in name
    // order. Each group is followed by its statuses separated by * and closed by a semicolon; a
    // milestone with no groups yields an empty string.
    pstmtGroups.setStatement(pDataBase, "SELECT DISTINCT(ugp.ugp_name) FROM msg msg, sta sta, ugp ugp WHERE msg.sta_key=sta.sta_key AND msg.ugp_key=ugp.ugp_key AND msg.mil_key=? ORDER BY ugp.ugp_name asc");
    pstmtGroups.setString(1, psMilKey);
    pstmtGroups.execute(1);

    qDS = pstmtGroups.getDataSet();
    for (int i = 0; i < qDS.getRowCount(); i++) {
      qDS.goToRow(i);

      PreparedStatementUtil pstmt = new PreparedStatementUtil();
      tcDataSet qDS2 = new tcDataSet();
      String strQuery = "SELECT ugp.ugp_name, sta.sta_status, sta.sta_bucket,sta.sta_note,  msg.mil_key, msg.sta_key, msg.ugp_key,msg.msg_rowver FROM msg msg, sta sta, ugp ugp WHERE msg.sta_key=sta.sta_key AND msg.ugp_key=ugp.ugp_key AND msg.mil_key=? AND ugp_name=? ORDER BY ugp.ugp_name asc";

      pstmt.setStatement(pDataBase, strQuery);
      // The milestone key is bound as an int, so a non-numeric key throws NumberFormatException,
      // which reaches the catch in runProcedure.
      pstmt.setInt(1, Integer.parseInt(psMilKey));
      pstmt.setString(2, qDS.getString("ugp_name"));
      pstmt.execute(1);

      qDS2 = pstmt.getDataSet();

      groupStatuses = groupStatuses + qDS.getString("ugp_name");
      for (int x = 0; x < qDS2.getRowCount(); x++) {
        qDS2.goToRow(x);
        groupStatuses = groupStatuses + "*" + qDS2.getString("sta_status");
      }
      groupStatuses = groupStatuses + ";";
    }
    this.vGroupStatuses.addElement(groupStatuses);
  }

  /**
   * Follows the same one-entry-per-row pattern as addStatusPermissions, filling UserDefinedText3
   * from vUndoMileStones.
   */
  private tcDataSet addUndoMilestones(tcDataSet qds1, tcDataProvider pDataBase) throws Exception
  {
    tcDataSet qds = new tcDataSet();
    for (int x = 0; x < qds1.getRowCount(); x++) {
      qds1.goToRow(x);

      PreparedStatementUtil pstmt = new PreparedStatementUtil();
      pstmt.setStatement(pDataBase, "SELECT UNM_UNDO_MIL_KEY FROM unm  WHERE mil_key=?");
      pstmt.setString(1, qds1.getString("mil_key"));
      pstmt.execute(1);

      qds = pstmt.getDataSet();

      // The overload moves the cursor of qds1, which is why each loop positions it with goToRow
      // before reading.
      addUndoMilestones(qds, qds1);
    }

    for (int r = 0; r < qds1.getRowCount(); r++) {
      qds1.goToRow(r);
      String undo = (String)this.vUndoMileStones.elementAt(r);

      qds1.setString("UserDefinedText3", undo);
    }
    return qds1;
  }

  private void addUndoMilestones(tcDataSet qds0, tcDataSet qds1) throws Exception {
    String undoMileStones = "";
    // Scans milestones in row order and records the Task# of each one whose mil_key is among this
    // milestone's undo keys. stop ends the inner scan at the first match, so each milestone
    // appears at most once, as in 2;5;.
    for (int i = 0; i < qds1.getRowCount(); i++) {
      qds1.goToRow(i);
      boolean stop = false;
      for (int k = 0; (!stop) && (k < qds0.getRowCount()); k++) {
        qds0.goToRow(k);
        if (qds1.getString("mil_key").equals(qds0.getString("UNM_UNDO_MIL_KEY"))) {
          undoMileStones = undoMileStones + qds1.getString("Task#") + ";";
          stop = true;
        }
      }
    }
    this.vUndoMileStones.addElement(undoMileStones);
  }

  /**
   * Converts day, hour and minute counts to text using an 8-hour working day, truncating fractions
   * to three decimals.
   */
  private class pcDuration
  {
    private int iDays = 0;
    private int iHours = 0;
    private int iMinutes = 0;
    private int MINUTESPERHOUR = 60;
    private int HOURSPERDAY = 8;
    private int MINUTESPERDAY = this.MINUTESPERHOUR * this.HOURSPERDAY;

    public String getDuration(int nDays, int nHours, int nMinutes)
    {
      this.iDays = nDays;
      this.iHours = nHours;
      this.iMinutes = nMinutes;
      boolean flag = false;

      // Days take priority, with hours and minutes folded into the fraction: 2 days, 4 hours and
      // 30 minutes give 2 + 4.5/8 = 2.5625, cut to 2.562d.
      if (this.iDays > 0) {
        double fTemp = this.iHours + (double)this.iMinutes / this.MINUTESPERHOUR;
        Double daysValue = new Double(this.iDays + fTemp / 8.0D);
        String daysText = daysValue.toString();

        return daysText.substring(0, Math.min(daysText.length(), daysText.indexOf('.') + 4)) + "d";
      }if (this.iHours > 0) {
        Double hoursValue = new Double(this.iHours + (double)this.iMinutes / this.MINUTESPERHOUR);
        String hoursText = hoursValue.toString();

        return hoursText.substring(0, Math.min(hoursText.length(), hoursText.indexOf('.') + 4)) + "h";
      }if (this.iMinutes > 0) {
        // Minutes alone are written as a whole count, such as 45m. When none of the three counts
        // is positive, the result is 0d.
        return this.iMinutes + "m";
      }

      return "0d";
    }
  }
}
