/*
 * Polls the latest adp_update value in the adp table from a daemon thread. Once that value passes
 * the one read at construction, it discards the adapter class loader through doOnChange and ends.
 * run sleeps for delay milliseconds before each read, and a setDelay call takes effect at the next
 * sleep. stopWatching sets stopFlag and interrupts the sleep so that the loop can exit.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcADPClassLoader;
import com.selmedor.xl.util.DirectDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

public class ADPClassWatchDog
extends Thread
{
  private static final long WATCH_INTERVAL = 60000L;
  protected long delay = 60000L;
  private static final String WATCHDOG = " Watch Dog";
  public boolean stopFlag = false;
  
  private Timestamp maxUpdateTimestamp;
  public static final String ADP_UPDATE_TS_QUERY_ORACLE = "select max(adp_update) as max_update_timestamp from adp";
  public static final String ADP_UPDATE_TS_QUERY_SQLSERVER = "select max(adp_update) as max_update_timestamp from adp with (nolock)";
  private static Logger logger = Logger.getLogger("Xellerate.Adapters");
  
  public ADPClassWatchDog() {
    setDaemon(true);
    
    
    String name = "ADP CLASS ";
    setName(name + " Watch Dog");
    // This is the baseline that run compares against. A null here, from a failed query or from an
    // empty adp table where max() yields null, makes the first check end the thread.
    maxUpdateTimestamp = getMaxUpdateTimestamp();
    
  }
  
  private Timestamp getMaxUpdateTimestamp()
  {
    Connection con = null;
    Statement statement = null;
    ResultSet rs = null;
    String dbName = null;
    Timestamp lastUpdateTimestamp = null;
    try {
      DirectDB.useDirectDB();
      con = DirectDB.getConnection(1);
      statement = con.createStatement();
      // The product name picks the SQL form: Oracle, and H2 mapped to it, get the plain query, and
      // any other product gets the form with the nolock table hint.
      dbName = con.getMetaData().getDatabaseProductName();
      // H2, run in its Oracle mode, stands in for the Oracle database here.
      if (dbName.equals("H2"))
        dbName = "Oracle";
      if (dbName.equalsIgnoreCase("Oracle")) {
        rs = statement.executeQuery("select max(adp_update) as max_update_timestamp from adp");
      } else
        rs = statement.executeQuery("select max(adp_update) as max_update_timestamp from adp with (nolock)");
      // An aggregate without GROUP BY returns exactly one row, so the result of next is not
      // checked.
      rs.next();
      return rs.getTimestamp("max_update_timestamp");
    }
    catch (Exception e) {
      logger.error("ADPClassWatchDog: Error occured while getting the max adp_update timestamp");
    }
    finally {
      cleanUpDBResources(statement, rs);
      DirectDB.clear();
    }
    return lastUpdateTimestamp;
  }
  
  private void cleanUpDBResources(Statement statement, ResultSet rs) { try {
      if (rs != null) {
        rs.close();
        rs = null;
      }
    }
    catch (SQLException e) {}
    try
    {
      if (statement != null) {
        statement.close();
        statement = null;
      }
    }
    catch (SQLException e) {}
  }
  
  public void stopWatching()
  {
    stopFlag = true;
    interrupt();
  }
  
  public long getDelay() {
    return delay;
  }
  
  public void setDelay(long delay) {
    this.delay = delay;
  }
  
  public void doOnChange() {
    tcADPClassLoader.destroyClassLoader();
  }
  
  public void run()
  {
    for (;;)
    {
      try
      {
        Thread.sleep(delay);
        Timestamp latestMaxUpdateTs = getMaxUpdateTimestamp();
        // Either side null leaves nothing to compare, so watching ends instead of looping.
        if ((latestMaxUpdateTs == null) || (maxUpdateTimestamp == null)) {
          return;
        }
        // Only a strictly later timestamp counts as a change; an equal one keeps polling.
        if (latestMaxUpdateTs.after(maxUpdateTimestamp)) {
          doOnChange();
          return;
        }
      }
      catch (InterruptedException e) {
        logger.error("ADPClassWatchDog thread interrupted");
      }
      // This is reached after a sleep that found no change, or after an interrupt. Only a set
      // stopFlag ends the loop, so an interrupt alone just starts another sleep.
      if (stopFlag) {
        return;
      }
    }
  }
}
