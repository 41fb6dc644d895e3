/*
 * Decides whether a user may act on a group by comparing the groups linked to that group in gpp
 * with the groups the user belongs to.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcGroupAllowed
{
  private static Logger logger = Logger.getLogger("Xellerate.Server");
  private tcDataProvider ioDataBase;
  private String isUsrKey;

  public tcGroupAllowed(tcDataProvider ioDataBase, String isUsrKey)
  {
    this.ioDataBase = ioDataBase;
    this.isUsrKey = isUsrKey;
  }

  // Doubles single quotes so the value stays inside its SQL string literal.
  private static String escapeSql(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  public boolean isAllowed(String isUgpKey)
  {
    tcDataSet lpp = new tcDataSet();
    tcDataSet lds = tcUSR.getMemberOf(this.ioDataBase, this.isUsrKey);
    try
    {
      // Each gpp_ugp_key row for the target group is compared with every membership row, and the
      // first match returns true. With n linked groups and m memberships this makes up to n×m
      // comparisons, and no rows on either side gives false.
      lpp.setQuery(this.ioDataBase, "select gpp_ugp_key from gpp where ugp_key = '" + escapeSql(isUgpKey) + "'");
      lpp.executeQuery();
      for (int i = 0; i < lpp.getRowCount(); ++i) {
        lpp.goToRow(i);
        for (int j = 0; j < lds.getRowCount(); ++j) {
          lds.goToRow(j);
          if (!lpp.getString("gpp_ugp_key").equals(lds.getString("ugp_key")))
            continue;
          return true;
        }
      }
    }
    catch (Exception e)
    {
      // A query failure is logged and treated as not allowed.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupAllowed/isAllowed",e.getMessage()), e);
      return false;
    }
    return false;
  }
}
