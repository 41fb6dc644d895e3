/*
 * When the data object is a tcMIL with its create-default-statuses flag set, links it to each of
 * eight status codes for each of two user groups by saving one tcMSG per pair, sixteen in all. For
 * every group it looks up ugp_key by name, then for every code looks up sta_key, and saves a tcMSG
 * carrying mil_key, sta_key and ugp_key. The first exception ends the remaining work and is only
 * logged, so it never changes the event status.
 */
package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcMIL;
import com.selmedor.xl.dataobj.tcMSG;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcMILdefaultStatuses extends tcBaseEvent
{
    private static Logger logger;
    
    public tcMILdefaultStatuses() {
        this.setEventName("Assigning major statuses (P,PX,W,C,R,S,UC,X,PX) to System Administrators group.");
    }
    
    protected void implementation() throws Exception {
        if (this.getDataObject() instanceof tcMIL) {
            final tcMIL mil = (tcMIL)this.getDataObject();
            // Without the flag the handler returns without touching the database.
            if (!mil.isCreateDefaultStatuses()) {
                return;
            }
            final String[] groupNames = { "SYSTEM ADMINISTRATORS", "ALL USERS" };
            final String[] statuses = { "P", "PX", "W", "C", "R", "S", "UC", "X" };
            try {
                for (int counter0 = 0; counter0 < groupNames.length; ++counter0) {
                    final String milKey = mil.getString("mil_key");
                    tcDataSet statusRs = new tcDataSet();
                    final PreparedStatementUtil psu = new PreparedStatementUtil();
                    psu.setStatement(this.getDatabase(), "select ugp_key, ugp_name from ugp where ugp_name = ?");
                    psu.setString(1, groupNames[counter0]);
                    psu.execute(1);
                    final String ugpKey = psu.getDataSet().getString("ugp_key").trim();
                    for (int counter2 = 0; counter2 < statuses.length; ++counter2) {
                        statusRs = new tcDataSet();
                        // The status code is concatenated into the query; it comes only from the
                        // fixed statuses array above.
                        final String query = "select sta_key, sta_status from sta where sta_status = '" + statuses[counter2] + "'";
                        statusRs.setQuery(this.getDataBase(), query);
                        statusRs.executeQuery();
                        final String staKey = statusRs.getString("sta_key").trim();
                        final tcMSG msg = new tcMSG(mil, milKey, staKey, ugpKey, new byte[0]);
                        msg.setString("mil_key", milKey);
                        msg.setString("sta_key", staKey);
                        msg.setString("ugp_key", ugpKey);
                        msg.save();
                    }
                    // Logged once per group, after all eight statuses for that group are saved.
                    tcMILdefaultStatuses.logger.info("\n\n * * * Assigning the major statuses (P, PX, W, C, R, S, UC, X) --  done! * * * \n\n");
                }
            }
            catch (Exception e) {
                tcMILdefaultStatuses.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMILdefaultStatuses/implementation", e.getMessage()), (Throwable)e);
            }
        }
    }
    
    static {
        tcMILdefaultStatuses.logger = Logger.getLogger("Xellerate.JavaClient");
    }
}
