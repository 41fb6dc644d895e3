/*
 * Seeds an object, a package, a process definition and one task definition, then a parent process
 * instance and a child instance, each with one pending task in SCH linked through OSI. It then
 * calls tcORC.cancelChildOrcs for the parent on a direct XELSYSADM handle and checks that the
 * child's task ends with status X while the parent's task keeps status P. The private helper
 * writes one instance with its task and returns the instance key.
 */
package com.selmedor.xl.dataobj;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * A process instance with a child process instance, each with one pending task, handled through
 * its data object on the system administrator's database handle.
 */
public class tcORCTest
{
    /**
     * Every insert appends this literal, so each seeded row has a row version column set.
     */
    private static final String ROWVER = "hextoraw('0000000000000000')";

    @Test
    public void cancellingChildProcessesCancelsTheChildsTasksNotTheParents() throws Exception
    {
        // Keys are drawn from the sequences before the inserts, so the test knows every key
        // without reading rows back.
        String obj = XLTestDB.query("select obj_seq.nextval from dual");
        String pkg = XLTestDB.query("select pkg_seq.nextval from dual");
        String tos = XLTestDB.query("select tos_seq.nextval from dual");
        String mil = XLTestDB.query("select mil_seq.nextval from dual");
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, ?, " + ROWVER + ")", Long.valueOf(obj), "tcORCTest " + obj);
        XLTestDB.update("insert into pkg (pkg_key, obj_key, pkg_name, pkg_type, pkg_rowver) values (?, ?, ?, 'Provisioning', " + ROWVER + ")",
                Long.valueOf(pkg), Long.valueOf(obj), "tcORCTest " + pkg);
        XLTestDB.update("insert into tos (tos_key, pkg_key, tos_rowver) values (?, ?, " + ROWVER + ")", Long.valueOf(tos), Long.valueOf(pkg));
        XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_rowver) values (?, ?, 'tcORCTest Task', " + ROWVER + ")",
                Long.valueOf(mil), Long.valueOf(tos));
        String parent = process(pkg, tos, mil, null);
        // The only difference between the two instances is this parent key, which links the child
        // to the parent.
        String child = process(pkg, tos, mil, parent);

        // The direct mode is cleared in the finally block, so it is switched off even when the
        // cancel call throws.
        DirectDB.useDirectDB();
        try
        {
            tcDataBase db = new tcDataBase(new XLEJBContext("XELSYSADM"));
            // Built for the parent's key, and the cancel is called on that parent.
            new tcORC(db, parent, "", "", "", new byte[8]).cancelChildOrcs();
        }
        finally
        {
            DirectDB.clear();
        }
        // Task status is read through OSI, because SCH holds no instance key of its own.
        assertEquals("X", XLTestDB.query("select sch.sch_status from sch sch, osi osi where osi.sch_key = sch.sch_key and osi.orc_key = ?", Long.valueOf(child)));
        assertEquals("P", XLTestDB.query("select sch.sch_status from sch sch, osi osi where osi.sch_key = sch.sch_key and osi.orc_key = ?", Long.valueOf(parent)));
    }

    // A pending process instance of the package, with one pending task.
    private static String process(String pkg, String tos, String mil, String parent) throws Exception
    {
        String orc = XLTestDB.query("select orc_seq.nextval from dual");
        // A null parent is stored as SQL NULL; Long.valueOf(null) would throw a
        // NumberFormatException instead.
        XLTestDB.update("insert into orc (orc_key, pkg_key, tos_key, orc_parent_key, orc_status, orc_rowver) values (?, ?, ?, ?, 'P', " + ROWVER + ")",
                Long.valueOf(orc), Long.valueOf(pkg), Long.valueOf(tos), parent == null ? null : Long.valueOf(parent));
        String sch = XLTestDB.query("select sch_seq.nextval from dual");
        XLTestDB.update("insert into sch (sch_key, sch_status, sch_create, sch_rowver) values (?, 'P', SYSDATE, " + ROWVER + ")", Long.valueOf(sch));
        // Each task is assigned to user key 1 with assign type User.
        XLTestDB.update("insert into osi (sch_key, orc_key, mil_key, osi_assign_type, osi_assigned_to_usr_key, osi_rowver) values (?, ?, ?, 'User', 1, " + ROWVER + ")",
                Long.valueOf(sch), Long.valueOf(orc), Long.valueOf(mil));
        return orc;
    }
}
