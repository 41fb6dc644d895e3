/*
 * Offers static helpers for scheduler callers. One draws the next value of a named database
 * sequence through a JDBC connection from the platform's operational data source. The other copies
 * task timing values onto a new Trigger. Neither keeps state between calls.
 */
package oracle.iam.scheduler.api;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import oracle.iam.platform.Platform;
import oracle.iam.scheduler.vo.Trigger;

/**
 * Helpers shared by the scheduler's callers: keys drawn from the database sequences of the
 * scheduler tables, and triggers built from the times and frequency of a task.
 */
public class SchedulerConstants {

    /**
     * Private so the class is used only through its static methods.
     */
    private SchedulerConstants() {
    }

    /**
     * The next value of the named database sequence (jobdetail_seq, jobparameter_seq), as text,
     * read from the operational database. A database failure is thrown as IllegalStateException.
     */
    public static String getNextValueFromSequence(String sequenceName) {
        try {
            Connection conn = Platform.getOperationalDS().getConnection();
            try {
                Statement stmt = conn.createStatement();
                try {
                    // The name becomes part of the SQL text, so for jobdetail_seq the query is
                    // select jobdetail_seq.nextval from dual, returning one row.
                    ResultSet rs = stmt.executeQuery("select " + sequenceName + ".nextval from dual");
                    rs.next();
                    return rs.getString(1);
                } finally {
                    // The nested finally blocks close the statement before the connection, on
                    // success and on failure alike.
                    stmt.close();
                }
            } finally {
                conn.close();
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot read the next value of the sequence " + sequenceName, e);
        }
    }

    /**
     * A trigger named after the job, starting at startTime and next firing at nextStartTime, of
     * the frequency type, repeating every interval. The last start and stop times are those of
     * the job's runs, which a trigger does not hold.
     */
    public static Trigger getTrigger(String jobName, Date startTime, Date lastStartTime, Date lastStopTime,
                                     Date nextStartTime, String frequencyType, int interval) {
        Trigger trigger = new Trigger();
        trigger.setName(jobName);
        trigger.setStartTime(startTime);
        trigger.setNextFireTime(nextStartTime);
        // The frequency type and interval are copied without validation.
        trigger.setFrequencyType(frequencyType);
        trigger.setRepeatInterval(interval);
        return trigger;
    }
}
