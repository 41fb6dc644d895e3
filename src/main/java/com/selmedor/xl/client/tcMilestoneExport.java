/*
 * Writes one process's milestones to an MPX text file for a project-scheduling tool. runProcedure
 * checks the key and file name, writes the header records, and writes one resource record per
 * group role. It then loads the milestones and their dependency rows, numbers the milestones, and
 * turns each dependency into a predecessor number. Last it writes a task record and an optional
 * note record per milestone. pcDuration turns day, hour and minute counts into duration text, and
 * escapeQuoted prepares quoted fields. The outcome is reported in a dialog owned by the frame
 * given to the constructor.
 */
package com.selmedor.xl.client;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcColumn;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

import javax.swing.JOptionPane;

public class tcMilestoneExport {

    /**
     * Owner window for the success and failure dialogs; it is only passed on to JOptionPane.
     */
    private Frame iParentFrame;


    public tcMilestoneExport(Frame pParentFrame) {
        iParentFrame = pParentFrame;
    }


    /**
     * pTOSKey filters the milestone and dependency queries and is written raw into the project
     * header; pTOSName only appears in the comment record.
     */
    public void runProcedure(String pFileName, tcDataProvider pDataProvider, String pTOSName, String pTOSKey) {
        // A blank or whitespace-only key stops the export before any file is created or any query
        // runs.
        if (pTOSKey.trim().equals("")) {
            System.out.println("Export canceled. No Process selected.");
            return;
        }

        // ==================================================================

        if (!pFileName.endsWith(".mpx") && !pFileName.endsWith(".MPX")) {
            // This is reached only when the name lacks the extension, so an empty name is caught
            // here; "plan" becomes "plan.mpx", while "plan.MPX" is kept as is.
            if (pFileName.trim().equals("")) {
                System.out.println("Export canceled.");
                return;
            } else {
                pFileName = pFileName + ".mpx";
            }
        }
        File mExportFile = new File(pFileName);


        // ==================================================================
        // Create a pcDuration object LOCAL to this proc

        pcDuration mDuration = new pcDuration ();

        // Process key with quotes escaped for use inside SQL string literals
        String msQuotedTOSKey = pTOSKey.replace("'", "''");


        // ==================================================================

        try {
            String msNewLine = "\r\n";

            System.out.println("\nStarting Export. File name = " + pFileName);

            // Opening the stream creates the file or truncates an existing one, so a later failure
            // can leave a partly written file behind.
            FileOutputStream mFileOutputStream = new FileOutputStream(mExportFile);

            String msRecord = "";

            //
            // ==================================================================
            //
            // The file data (.MPX) is written to the file in the following format:
            //
            // File Header Record
            //
            // MPX,Microsoft Project for Windows, 4.0, ANSI
            //
            // Project Header Record
            //
            // 0,THOR TOSKEY:<process key>
            //
            // Comments Record
            //
            // 30,,,,,,,0,, This project has been exported from Process: <process name>,,,...
            //
            // ==================================================================


            msRecord = "MPX,Microsoft Project for Windows, 4.0, ANSI" + msNewLine;
            mFileOutputStream.write(msRecord.getBytes("UTF-8"));

            msRecord = "0,THOR TOSKEY:" + pTOSKey + msNewLine;
            mFileOutputStream.write(msRecord.getBytes("UTF-8"));

            msRecord = "30,,,,,,,0,, This project has been exported from Process: " + pTOSName + ",,,,,,,,,,,,,,,,,," + msNewLine;
            mFileOutputStream.write(msRecord.getBytes("UTF-8"));


            // ==================================================================
            // Get Resources Dataset (group roles)
            //
            // Resource records: ID, Text1 (group key), Name (group name)
            // ==================================================================

            tcDataSet moResources = new tcDataSet();
            // This single ID column object is added to the resources here and to the milestones
            // below, before the variable is pointed at the next column.
            tcColumn moColumn = new tcColumn("ID", "ID", 10, 0, 0, 0, false);
            moResources.setQuery(pDataProvider, "select distinct ugp_key, ugp_name from ugp");
            moResources.executeQuery();
            moResources.addColumn(moColumn);

            // The resource field-name record 40 is written only when at least one group exists;
            // each row gets a 1-based ID, so three groups are written as 50,1 / 50,2 / 50,3.
            if (moResources.getRowCount() > 0) {
                msRecord = "40, ID, Text1, Name" + msNewLine;
                mFileOutputStream.write(msRecord.getBytes("UTF-8"));

                for (int mRow = 0; mRow < moResources.getRowCount(); mRow++) {
                    moResources.goToRow(mRow);
                    moResources.setString("ID", Integer.toString(mRow + 1));

                    msRecord = "50," + moResources.getString("ID") + "," + moResources.getString("ugp_key") + "," + moResources.getString("ugp_name") + msNewLine;
                    mFileOutputStream.write(msRecord.getBytes("UTF-8"));
                }
            }


            // ==================================================================
            // Task Field Names
            //
            // ID, Name, Duration, Predecessors, Text1 (milestone key), Outline Level
            // ==================================================================

            msRecord = "60, ID, Name, Duration, Predecessors, Text1, Outline Level" + msNewLine;
            mFileOutputStream.write(msRecord.getBytes("UTF-8"));


            // ==================================================================
            // Get milestone Dataset
            //
            // ==================================================================

            tcDataSet moMilestones = new tcDataSet();
            // Ordering by mil_seq_interval fixes the task order, so the IDs given below follow
            // that sequence; the key is quoted with its single quotes doubled, so O'K becomes
            // O''K.
            moMilestones.setQuery(pDataProvider, "select mil_key, mil_name, mil_day, mil_hour, mil_minute, mil_seq_interval, mil_description from mil where tos_key = '" + msQuotedTOSKey + "' order by mil_seq_interval");
            moMilestones.executeQuery();

            moMilestones.addColumn(moColumn);

            // ==================================================================
            // Add predecessor column

            moColumn = new tcColumn("Predecessors", "Predecessors", 10, 0, 0, 0, false);
            moMilestones.addColumn(moColumn);

            // ==================================================================
            // Add duration column

            moColumn = new tcColumn("Duration", "Duration", 5, 0, 0, 0, false);
            moMilestones.addColumn(moColumn);


            // ==================================================================
            // Get dependency dataset

            tcDataSet moDep = new tcDataSet();
            // Each dependency row links a milestone (mil_key) to the milestone it waits on
            // (dep_key); dep_ID will hold that second milestone's task ID.
            moDep.setQuery(pDataProvider, "select mil_key, dep_key from dep where tos_key = '" + msQuotedTOSKey + "'");
            moDep.executeQuery();

            moColumn = new tcColumn("dep_ID", "dep_ID", 10, 0, 0, 0, false);
            moDep.addColumn(moColumn);

            // ==================================================================
            // Number the milestones, default empty times to 0 and map
            // every dependency key to the number of its milestone

            for (int mMilestone = 0; mMilestone < moMilestones.getRowCount(); mMilestone++) {
                moMilestones.goToRow(mMilestone);
                // IDs are 1-based row positions. Within the same pass, every dependency whose
                // dep_key equals this milestone's key gets this ID, so the work grows with
                // milestones times dependencies.
                moMilestones.setString("ID", Integer.toString(mMilestone + 1));

                // Null times are set to 0 so that the getInt calls passed to getDuration later
                // always read a number.
                if (moMilestones.isNull("mil_day")) {
                    moMilestones.setInt("mil_day", 0);
                }

                if (moMilestones.isNull("mil_hour")) {
                    moMilestones.setInt("mil_hour", 0);
                }

                if (moMilestones.isNull("mil_minute")) {
                    moMilestones.setInt("mil_minute", 0);
                }

                for (int mDepRow = 0; mDepRow < moDep.getRowCount(); mDepRow++) {
                    moDep.goToRow(mDepRow);

                    if (moDep.getString("dep_key").equals(moMilestones.getString("mil_key"))) {
                        moDep.setString("dep_ID", moMilestones.getString("ID"));
                    }
                }
            }


            // ==================================================================
            // fill predecessors

            for (int mDepRow = 0; mDepRow < moDep.getRowCount(); mDepRow++) {
                moDep.goToRow(mDepRow);

                for (int mMilestone = 0; mMilestone < moMilestones.getRowCount(); mMilestone++) {
                    moMilestones.goToRow(mMilestone);

                    if ((moMilestones.getString("mil_key").equals(moDep.getString("mil_key"))) && !moDep.getString("dep_ID").equals("")) {
                        if (!moMilestones.getString("Predecessors").equals("")) {
                            moMilestones.setString("Predecessors", moMilestones.getString("Predecessors") + "," + moDep.getString("dep_ID"));
                        } else {
                            moMilestones.setString("Predecessors", moDep.getString("dep_ID"));
                        }
                    }
                }
            }


            // ==================================================================
            // Now data is ready. Write it out to the file

            for (int mMilestone = 0; mMilestone < moMilestones.getRowCount(); mMilestone++) {
                moMilestones.goToRow(mMilestone);

                //
                // ==================================================================
                // Compute the duration string

                String msDur = mDuration.getDuration((int) (moMilestones.getInt("mil_day")), (int) (moMilestones.getInt("mil_hour")), (int) (moMilestones.getInt("mil_minute")));


                // ==================================================================

                if (!moMilestones.getString("Predecessors").equals("")) {
                    // The list holds commas, so it is wrapped in quotes to keep it one field of
                    // the comma-separated record: 1,2 becomes "1,2".
                    moMilestones.setString("Predecessors", "\"" + moMilestones.getString("Predecessors") + "\"");
                }


                // ==================================================================
                // get the indentationlevel value from mil_seq_interval

                String msSeq = moMilestones.getString("mil_seq_interval");
                // The outline level is the text after the first colon, so "4:2" gives 2. Without a
                // colon, or with a colon in the first position, the level is 0.
                int nIdx = msSeq.indexOf(':');
                String msIndent = "0";
                if (nIdx > 0) {
                    msIndent = msSeq.substring(nIdx+1);
                }

                // Field order matches the record-60 header: ID, quoted name, duration,
                // predecessors, milestone key as Text1, and outline level.
                msRecord = "70," + moMilestones.getString("ID") + ",\"" + escapeQuoted(moMilestones.getString("mil_name")) + "\"," + msDur + "," + moMilestones.getString("Predecessors") + "," + moMilestones.getString("mil_key") + "," + msIndent + msNewLine;
                mFileOutputStream.write(msRecord.getBytes("UTF-8"));

                //
                // ==================================================================
                // If the mil_description is not empty write it out (at most 2000 characters).

                if (!moMilestones.getString("mil_description").equals("")) {
                    String msNote = moMilestones.getString("mil_description");

                    // The limit applies before escaping, so doubled quotes can make the written
                    // note longer than 2000 characters.
                    if (msNote.length() > 2000) {
                        msNote = msNote.substring(0, 2000);
                    }

                    msRecord = "71,\"" + escapeQuoted(msNote) + "\"" + msNewLine;
                    mFileOutputStream.write(msRecord.getBytes("UTF-8"));
                }
            }

            // The success dialog appears only after every record is written and the file is
            // closed.
            mFileOutputStream.close();

            JOptionPane.showMessageDialog(iParentFrame, "Export to  " + pFileName + "  successful", "Export", javax.swing.JOptionPane.INFORMATION_MESSAGE);
        } catch (UnsupportedEncodingException ex) {
        	ex.printStackTrace();
        } catch (Exception mException) {
            mException.printStackTrace();
            JOptionPane.showMessageDialog(iParentFrame, "Export to  " + pFileName + "  failed", "Export", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }


    // Doubles inner quotes and turns CRLF, the record separator, into LF so a quoted field stays
    // on one record with its line breaks kept.
    private String escapeQuoted(String psValue) {
        // For example, say "hi" becomes say ""hi"", and a CRLF inside a description becomes a
        // single LF.
        return psValue.replace("\"", "\"\"").replace("\r\n", "\n");
    }


    // ==================================================================
    // inner class to convert the milestone time information to MS project
    // duration fields. Encapsulates the time conversion

    private class pcDuration {

        /**
         * These fields are overwritten on each getDuration call, because one instance is reused
         * for every milestone.
         */
        private int iDays = 0;
        private int iHours = 0;
        private int iMinutes = 0;

        private int MINUTESPERHOUR = 60;
        /**
         * A working day counts as 8 hours, so MINUTESPERDAY is 480, and 0 days with 9 hours stays
         * "9.00h" instead of being turned into days.
         */
        private int HOURSPERDAY = 8;
        private int MINUTESPERDAY = MINUTESPERHOUR * HOURSPERDAY;


        public String getDuration(int piDays, int piHours, int piMinutes) {
            iDays = piDays;
            iHours = piHours;
            iMinutes = piMinutes;

            int dpt = 0;    // numbers after decimal point

            // The first positive unit among days, hours and minutes picks the format. Smaller
            // units are folded into it as fractions: 1 day, 2 hours and 0 minutes gives 1 + 2/8 =
            // 1.25, which is written as "1.25d".
            if (iDays > 0) {
                Float fDays = new Float(iDays + (float)iHours / HOURSPERDAY + (float)iMinutes / MINUTESPERDAY);

                // Appending "00" makes sure there are at least two digits after the point before
                // cutting there plus two: "1.5" becomes "1.500" and is cut to "1.50".
                String sDuration = fDays.toString() + "00";
                return sDuration.substring(0, sDuration.indexOf('.') + 3) + "d";
            } else if (iHours > 0) {
                // With no days, minutes become a fraction of an hour: 2 hours and 30 minutes gives
                // 2.5, which is written as "2.50h".
                Float fHours = new Float(iHours + (float)iMinutes / MINUTESPERHOUR);

                String sDuration = fHours.toString() + "00";
                return sDuration.substring(0, sDuration.indexOf('.') + 3) + "h";
            } else if (iMinutes > 0) {
                String sDuration = iMinutes + "m";
                return sDuration;
            } else {
            	// All three values at or below zero give a plain "0" with no unit.
            	return "0";
            }
        }
    }
}
