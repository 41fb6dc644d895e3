/*
 * Checks that ADPClassWatchDog replaces the adapter class loader once an adapter row changes after
 * the watch dog was made. An adapter row is written with an update time one hour back. Then the
 * current loader is kept, the watch dog is made and started, and the row's update time is moved to
 * now while it runs. The test finally checks whether the loader is still the one kept.
 */
package com.selmedor.xl.dataobj.util;

import static org.junit.Assert.assertNotSame;

import com.selmedor.xl.dataobj.tcADPClassLoader;
import com.selmedor.xl.util.XLTestDB;

import java.sql.Timestamp;

import org.junit.Test;

/**
 * The adapter class watch dog on this database: it reads the newest adapter change when it is made,
 * and once an adapter changes after that it drops the adapter class loader, so the next adapter
 * run loads the classes anew.
 */
public class ADPClassWatchDogTest
{
    @Test
    public void anAdapterChangedAfterItStartedDropsTheClassLoader() throws Exception
    {
        // Removing key 34200 first lets the insert with this fixed key succeed when the test runs
        // again.
        XLTestDB.update("delete from adp where adp_key = 34200");
        XLTestDB.update("insert into adp (adp_key, adp_name, adp_update, adp_rowver) values (34200, 'ADPClassWatchDogTest Adapter', ?,"
                + " hextoraw('0000000000000000'))", new Timestamp(System.currentTimeMillis() - 3600000L));
        tcADPClassLoader loader = tcADPClassLoader.getClassLoader();
        ADPClassWatchDog watchDog = new ADPClassWatchDog();
        watchDog.setDelay(200);
        watchDog.start();
        XLTestDB.update("update adp set adp_update = ? where adp_key = 34200", new Timestamp(System.currentTimeMillis()));
        // join returns when the watch dog thread ends or after ten seconds, whichever comes first.
        // The printed line tells these two cases apart when the assertion fails.
        watchDog.join(10000);
        System.out.println("watch dog " + (watchDog.isAlive() ? "still watching" : "ended") + "; class loader "
                + (tcADPClassLoader.getClassLoader() == loader ? "kept" : "made anew"));
        assertNotSame(loader, tcADPClassLoader.getClassLoader());
    }
}
