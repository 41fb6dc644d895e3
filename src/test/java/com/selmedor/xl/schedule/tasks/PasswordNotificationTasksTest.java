/*
 * Checks, against the test database and a GreenMail SMTP server in this JVM, that the scheduler's
 * password expiration and warning tasks mail and flag only the users who are due. Class setup
 * defines four named task entries over the two task classes and starts one ScheduledTaskRun for
 * all tests. Each test starts the SMTP listener, reseeds the mail server IT resource and its
 * property through mailServer(), inserts users with chosen expire and warn dates through user(),
 * and runs tasks by name. It then reads the usr flags back with SQL and filters the received
 * messages by recipient. The listener is stopped in finally so that the next test can bind the
 * port again.
 */
package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.selmedor.xl.util.XLTestDB;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The password expiration and warning tasks run by the scheduler: the users whose date has come
 * get the notification's template mailed (through the mail server IT resource the XL.MailServer
 * property names, here an SMTP server of this JVM) and their flag set; a user with no e-mail
 * address is still marked, a user whose date has not come is left, an expired user gets no
 * warning, and a second run mails no one twice; the two tasks started together on one user both keep their flag.
 */
public class PasswordNotificationTasksTest
{
    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000. The 24L makes the product a long, so
     * offsets such as 30 * DAY cannot overflow int.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Fully qualified task class names, passed to ScheduledTaskRun.define as the class each named
     * entry runs.
     */
    private static final String EXPIRATION = "com.selmedor.xl.schedule.tasks.tcTskPasswordExpiration";
    private static final String WARNING = "com.selmedor.xl.schedule.tasks.tcTskPasswordWarning";
    private static ScheduledTaskRun scheduler;

    @BeforeClass
    public static void defineTasksAndStartTheScheduler() throws Exception
    {
        // The "Together" pair are separate entries over the same two classes, so the concurrent
        // test starts its own names through runTogether rather than the entries the other tests
        // run singly.
        ScheduledTaskRun.define("PasswordNotificationTasksTest Expiration", EXPIRATION);
        ScheduledTaskRun.define("PasswordNotificationTasksTest Warning", WARNING);
        ScheduledTaskRun.define("PasswordNotificationTasksTest Together Expiration", EXPIRATION);
        ScheduledTaskRun.define("PasswordNotificationTasksTest Together Warning", WARNING);
        scheduler = new ScheduledTaskRun();
        scheduler.start();
    }

    @AfterClass
    public static void stopTheScheduler()
    {
        scheduler.stop();
    }

    @Test
    public void dueUsersAreMailedAndMarkedOnceAndTheOthersLeft() throws Exception
    {
        // The listener must be up before any task runs, because the tasks deliver to it during the
        // run.
        GreenMail smtp = smtp();
        try
        {
            // Reseeded in every test; the method deletes its own rows first, so repeating it
            // leaves one copy.
            mailServer();
            long now = System.currentTimeMillis();
            // Arguments are key, login, e-mail, expire time and warn time. This user expired
            // yesterday and had its warn date five days ago, so it is due for expiration.
            user(93001, "PWDTEST.EXPIRED", "pwdtest.expired@localhost", now - DAY, now - 5 * DAY);
            // Expires in 30 days and warns in 20, so neither task is due for this user.
            user(93002, "PWDTEST.LATER", "pwdtest.later@localhost", now + 30 * DAY, now + 20 * DAY);
            // Expired yesterday, with no e-mail address and no warn date: expected to be flagged
            // without any mail.
            user(93003, "PWDTEST.NOMAIL", null, now - DAY, null);
            // Expires in 5 days and warned yesterday, so only the warning is due.
            user(93004, "PWDTEST.WARNED", "pwdtest.warned@localhost", now + 5 * DAY, now - DAY);

            // The exact result string that run() is expected to return for a completed run of this
            // task.
            assertEquals("INACTIVE 0", scheduler.run("PasswordNotificationTasksTest Expiration"));
            String flags = flags();
            System.out.println("after expiration: " + flags + ", mails " + mails(smtp));
            // Flags in key order 93001 to 93004: the expired user and the user without mail are
            // set, while the later and warn-only users stay null.
            assertEquals("1 - null - 1 - null", flags);
            // Only the expired user's address must have received mail, exactly one message.
            List<MimeMessage> expired = mailsTo(smtp, "pwdtest.expired@localhost");
            assertEquals(1, expired.size());
            assertEquals("Your password has expired", expired.get(0).getSubject());
            assertTrue(GreenMailUtil.getBody(expired.get(0)).contains("user PWDTEST.EXPIRED has expired"));
            // The sender is the administrator's address that mailServer() writes onto usr_key 1.
            assertEquals("xelsysadm@localhost", expired.get(0).getFrom()[0].toString());

            assertEquals("INACTIVE 0", scheduler.run("PasswordNotificationTasksTest Warning"));
            flags = flags();
            System.out.println("after warning: " + flags + ", mails " + mails(smtp));
            // Only 93004 gets a warned flag. 93001 is already expired, so it is not warned
            // although its warn date has passed, and 93003 has no warn date.
            assertEquals("null - null - null - 1", XLTestDB.query("select nvl(u1.usr_pwd_warned, 'null') || ' - '"
                    + " || nvl(u2.usr_pwd_warned, 'null') || ' - ' || nvl(u3.usr_pwd_warned, 'null') || ' - '"
                    + " || nvl(u4.usr_pwd_warned, 'null') from usr u1, usr u2, usr u3, usr u4 where u1.usr_key = 93001"
                    + " and u2.usr_key = 93002 and u3.usr_key = 93003 and u4.usr_key = 93004"));
            List<MimeMessage> warned = mailsTo(smtp, "pwdtest.warned@localhost");
            assertEquals(1, warned.size());
            assertEquals("Your password will expire soon", warned.get(0).getSubject());
            assertTrue(GreenMailUtil.getBody(warned.get(0)).contains("user PWDTEST.WARNED will expire"));

            // A second expiration run must not mail the expired user again, and it still must not
            // touch the user whose date lies 30 days ahead.
            assertEquals("INACTIVE 0", scheduler.run("PasswordNotificationTasksTest Expiration"));
            assertEquals(1, mailsTo(smtp, "pwdtest.expired@localhost").size());
            assertTrue(mailsTo(smtp, "pwdtest.later@localhost").isEmpty());
        } finally
        {
            smtp.stop();
        }
    }

    /**
     * The two tasks started together on a user whose warning and expiry dates have both come, three times: both keep
     * their flag, though each changes the user at the moment the other does, and the user is mailed each notice once.
     */
    @Test
    public void theTwoTasksStartedTogetherBothMarkTheUserOnce() throws Exception
    {
        GreenMail smtp = smtp();
        try
        {
            mailServer();
            long now = System.currentTimeMillis();
            // the one user due for both: the tasks reach it at one moment
            XLTestDB.update("delete from usr where usr_key between 93001 and 93004");
            // Expired yesterday and warned five days ago, so both tasks are due for this same row.
            user(93005, "PWDTEST.BOTH", "pwdtest.both@localhost", now - DAY, now - 5 * DAY);
            // Three rounds: the first should flag and mail, and the later two must add nothing.
            // runTogether joins both results with ", ".
            for (int i = 0; i < 3; i++)
                assertEquals("INACTIVE 0, INACTIVE 0", ScheduledTaskRun.runTogether("PasswordNotificationTasksTest Together"
                        + " Expiration", "PasswordNotificationTasksTest Together Warning"));
            System.out.println("mails " + mails(smtp));
            // Both flags must read 1, so neither task's update of the row may have overwritten the
            // other's.
            assertEquals("1 - 1", XLTestDB.query("select usr_pwd_expired || ' - ' || usr_pwd_warned from usr where usr_key = 93005"));
            List<String> subjects = new ArrayList<String>();
            for (MimeMessage message : mailsTo(smtp, "pwdtest.both@localhost"))
                subjects.add(message.getSubject());
            // Sorting removes the dependence on which task delivered first; the list must hold
            // exactly one message of each subject.
            java.util.Collections.sort(subjects);
            assertEquals("[Your password has expired, Your password will expire soon]", subjects.toString());
        } finally
        {
            smtp.stop();
        }
    }

    /** A user already warned is not warned again on the next run of the warning task. */
    @Test
    public void aWarnedUserIsNotWarnedAgain() throws Exception
    {
        GreenMail smtp = smtp();
        try
        {
            mailServer();
            long now = System.currentTimeMillis();
            // Expires in 5 days and was due for a warning yesterday, so the first run warns it.
            user(93006, "PWDTEST.AGAIN", "pwdtest.again@localhost", now + 5 * DAY, now - DAY);
            assertEquals("INACTIVE 0", scheduler.run("PasswordNotificationTasksTest Warning"));
            assertEquals("INACTIVE 0", scheduler.run("PasswordNotificationTasksTest Warning"));
            // One message after two runs: the warned flag set by the first run stops the second
            // from mailing.
            assertEquals(1, mailsTo(smtp, "pwdtest.again@localhost").size());
        } finally
        {
            smtp.stop();
            // Removed here, unlike the users of the other tests, which are replaced by the delete
            // in user() on the next run.
            XLTestDB.update("delete from usr where usr_key = 93006");
        }
    }

    /** The password expired flags of the four users. */
    private static String flags() throws Exception
    {
        // Cross join of four single-row lookups, with nvl turning a null flag into the text
        // 'null'. All four keys must exist, because a missing row empties the whole join.
        return XLTestDB.query("select nvl(u1.usr_pwd_expired, 'null') || ' - ' || nvl(u2.usr_pwd_expired, 'null') || ' - '"
                + " || nvl(u3.usr_pwd_expired, 'null') || ' - ' || nvl(u4.usr_pwd_expired, 'null') from usr u1, usr u2,"
                + " usr u3, usr u4 where u1.usr_key = 93001 and u2.usr_key = 93002 and u3.usr_key = 93003 and u4.usr_key = 93004");
    }

    /**
     * Compares the address with the string form of each message's first To recipient, so it must
     * match exactly as mailed.
     */
    private static List<MimeMessage> mailsTo(GreenMail smtp, String address) throws Exception
    {
        List<MimeMessage> found = new ArrayList<MimeMessage>();
        for (MimeMessage message : smtp.getReceivedMessages())
        {
            if (address.equals(message.getRecipients(Message.RecipientType.TO)[0].toString()))
                found.add(message);
        }
        return found;
    }

    /**
     * Diagnostic text for the println calls, listing every received message as [recipient:
     * subject].
     */
    private static String mails(GreenMail smtp) throws Exception
    {
        StringBuilder text = new StringBuilder();
        for (MimeMessage message : smtp.getReceivedMessages())
            text.append("[").append(message.getRecipients(Message.RecipientType.TO)[0]).append(": ")
                    .append(message.getSubject()).append("]");
        return text.toString();
    }

    /** The mail server IT resource (server name, login, password, authentication) named by XL.MailServer. */
    /**
     * The mail server of the seeded Email Server (127.0.0.1, port 25), started: while another test run on this machine holds
     * the port, once it has let it go.
     */
    public static GreenMail smtp() throws Exception
    {
        // Retries binding while another holder keeps the port. Each failed start throws
        // IllegalStateException and is followed by a one-second sleep; the exception is rethrown
        // when i reaches 300, that is after 300 sleeps, about five minutes.
        for (int i = 0;; i++)
        {
            GreenMail smtp = new GreenMail(new com.icegreen.greenmail.util.ServerSetup(25, "127.0.0.1", "smtp"));
            try
            {
                smtp.start();
                return smtp;
            } catch (IllegalStateException e)
            {
                // The instance that failed to start is stopped before the next attempt builds a
                // new one.
                smtp.stop();
                if (i == 300)
                    throw e;
                Thread.sleep(1000);
            }
        }
    }

    /**
     * Rebuilds one mail server IT resource and points XL.MailServer at it. Rows are deleted
     * children first (svp, spd, then svr, svd) and inserted parents first, so no row is ever left
     * referring to a missing one.
     */
    static void mailServer() throws Exception
    {
        // Gives the administrator an e-mail address; the first test asserts it as the From of the
        // expiration mail.
        XLTestDB.update("update usr set usr_email = 'xelsysadm@localhost' where usr_key = 1");
        XLTestDB.update("delete from svp where svr_key = 93100");
        XLTestDB.update("delete from spd where svd_key = 93100");
        XLTestDB.update("delete from svr where svr_key = 93100");
        XLTestDB.update("delete from svd where svd_key = 93100");
        XLTestDB.update("delete from pty where pty_keyword = 'XL.MailServer'");
        XLTestDB.update("insert into svd (svd_key, svd_svr_type, svd_data_level, svd_rowver) values (93100,"
                + " 'PasswordNotificationTasksTest Mail Server', 0, hextoraw('0000000000000000'))");
        // The instance name inserted here is the value the XL.MailServer property stores at the
        // end, which is how the tasks find this server.
        XLTestDB.update("insert into svr (svr_key, svd_key, svr_name, svr_data_level, svr_rowver) values (93100, 93100,"
                + " 'PasswordNotificationTasksTest Mail', 0, hextoraw('0000000000000000'))");
        // Field name and value pairs: the host, an empty login and password, and authentication
        // off.
        String[][] parameters = {{"Server Name", "127.0.0.1"}, {"User Login", ""}, {"User Password", ""},
            {"Authentication", "false"}};
        for (int i = 0; i < parameters.length; i++)
        {
            // Pair i uses key 93101 + i for both its spd field definition and its svp value, for
            // example 93102 for "User Login", so each value points at its own field.
            XLTestDB.update("insert into spd (spd_key, svd_key, spd_field_name, spd_data_level, spd_rowver) values (?, 93100, ?,"
                    + " 0, hextoraw('0000000000000000'))", Long.valueOf(93101 + i), parameters[i][0]);
            XLTestDB.update("insert into svp (svp_key, svr_key, spd_key, svp_field_value, svp_data_level, svp_rowver) values"
                    + " (?, 93100, ?, ?, 0, hextoraw('0000000000000000'))", Long.valueOf(93101 + i), Long.valueOf(93101 + i),
                    parameters[i][1]);
        }
        XLTestDB.update("insert into pty (pty_key, pty_keyword, pty_name, pty_value, pty_data_level, pty_rowver) values"
                + " (93100, 'XL.MailServer', 'Mail Server', 'PasswordNotificationTasksTest Mail', 0, hextoraw('0000000000000000'))");
    }

    /**
     * Deletes the key first so reruns start clean. A null warns is stored as a null warn date, and
     * both dates are built from epoch milliseconds as Timestamps.
     */
    private static void user(long key, String login, String email, long expires, Long warns) throws Exception
    {
        XLTestDB.update("delete from usr where usr_key = ?", Long.valueOf(key));
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_email, usr_status, usr_type,"
                + " usr_emp_type, usr_disabled, usr_locked, usr_login_attempts_ctr, usr_pwd_reset_attempts_ctr, act_key,"
                + " usr_pwd_expire_date, usr_pwd_warn_date, usr_rowver, usr_data_level, usr_create, usr_createby, usr_update,"
                + " usr_updateby) values (?, ?, 'Password', 'Tester', ?, 'Active', 'End-User', 'Full-Time', '0', '0', 0, 0, 1,"
                + " ?, ?, hextoraw('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", Long.valueOf(key), login, email,
                new Timestamp(expires), warns == null ? null : new Timestamp(warns.longValue()));
    }
}
