/*
 * Stores rows of the uwp table keyed by win_key and ugp_key. Before an insert it fills in a
 * sequence number, and it decides whether the calling user may insert, update or delete a row. The
 * constructors fix the table name, and names() supplies the two key columns in the order the third
 * constructor's initialize call binds them. isOperationAllowed first checks that the caller
 * belongs to a group linked to this row's win_key, then checks gpp write rights, and it caches
 * each answer per operation in ihOperationAllowed.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcUWPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcUWP extends tcLinkDataObj
  implements _tcUWPIntfOperations
{
  private static Logger logger = Logger.getLogger("Xellerate.Server");

  public tcUWP()
  {
    isTableName = "uwp";
  }

  protected tcUWP(tcOrbServerObject ao)
  {
    super(ao);
    isTableName = "uwp";
  }

  public tcUWP(tcOrbServerObject ao, String isWinKey, String isUgpKey, byte[] abBytes)
  {
    super(ao);
    isTableName = "uwp";
    // Key values follow the order that names() declares, win_key first and ugp_key second;
    // isOperationAllowed relies on that when it reads isKeyValues[0] and isKeyValues[1].
    initialize(new String[] { isWinKey, isUgpKey }, abBytes);
  }

  protected void eventPreInsert()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUWP/eventPreInsert"));

    // No sequence given: append after the highest existing one
    if (getInt("uwp_sequence") == 0)
    {
      try
      {
        tcDataSet lTemp = new tcDataSet();
        // The new value is one above the maximum across the whole table, not per win_key; for
        // example, if the highest existing sequence is 7, the new row gets 8.
        lTemp.setQuery(ioDataBase, "select max(uwp_sequence) as seq from uwp");
        lTemp.executeQuery();
        setInt("uwp_sequence", lTemp.getInt("seq") + 1);
      }
      catch (Exception ex)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUWP/eventPreInsert", ex.getMessage()), ex);
        // A failed lookup is reported through handleError instead of being rethrown.
        handleError("DOBJ.UWP_SET_SEQUENCE_FAILED", ex);
      }
    }

    if (getInt("uwp_nest_level") == 0)
    {
      setInt("uwp_nest_level", 0);
    }

    super.eventPreInsert();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUWP/eventPreInsert"));
  }

  protected void names()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUWP/names"));
    isKeyNames = new String[2];
    isKeyNames[0] = "win_key";
    isKeyNames[1] = "ugp_key";
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUWP/names"));
  }

  public boolean isOperationAllowed(String operation)
    throws Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUWP/isOperationAllowed"));
    // A row loaded as the child of another data object skips every check below.
    if (ioParentDataObj != null) return true;

    boolean lbAllowed = false;
    Boolean loAllowed = null;
    String lsAllowed = "";

    ArrayList laUsrGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");

    // With no group list, or with membership in the group keyed "0", the answer is no and nothing
    // is cached.
    if ((laUsrGroups == null) || (laUsrGroups.contains("0"))) return false;

    StringBuffer lsWhereClause = new StringBuffer();
    lsWhereClause.append("select count(*) as COUNT");
    lsWhereClause.append(" from uwp");
    lsWhereClause.append(" where uwp.win_key='");
    lsWhereClause.append(StringUtil.escapeSingleQuoteForDBUse(isKeyValues[0]));
    lsWhereClause.append("' ");
    // getInClause limits the count to uwp rows whose ugp_key is one of the caller's groups, so a
    // positive count means the caller shares a group linked to this win_key.
    lsWhereClause.append(APIUtils.getInClause(laUsrGroups, "uwp.ugp_key"));

    tcDataSet lTemp = new tcDataSet();
    lTemp.setQuery(getDataBase(), lsWhereClause.toString());
    lTemp.executeQuery();

    // A second key value of "1" passes this gate even when the count is 0.
    boolean xellerateUser = isKeyValues[1].equals("1");

    if ((xellerateUser) || (lTemp.getInt("COUNT") > 0))
    {
      xellerateUser = true;
    }
    else
    {
      xellerateUser = false;
      return false;
    }

    if (xellerateUser)
    {
      // The cache is read only after the group and membership queries, so those run on every call;
      // only the gpp write lookup is saved.
      if ((loAllowed = (Boolean)ihOperationAllowed.get(operation)) != null) {
        return loAllowed.booleanValue();
      }
      String lsWriteColumn = "";
      // All three write operations map to the same gpp_write column; any other operation name is
      // refused without being cached.
      if (operation.equalsIgnoreCase("SEL_INSERT_ALLOW")) {
        lsWriteColumn = "gpp_write";
      } else if (operation.equalsIgnoreCase("SEL_UPDATE_ALLOW")) {
        lsWriteColumn = "gpp_write";
      } else if (operation.equalsIgnoreCase("SEL_DELETE_ALLOW")) {
        lsWriteColumn = "gpp_write";
      } else {
        return false;
      }

      lTemp = new tcDataSet();

      // Counts gpp rows for this row's ugp_key where one of the caller's groups holds
      // gpp_write='1'.
      lTemp.setQuery(getDataBase(), "SELECT count(*) as count FROM gpp WHERE ugp_key=" + getSqlText("ugp_key") + " " + APIUtils.getInClause(laUsrGroups, "gpp_ugp_key") + " and " + lsWriteColumn + "='1'");
      lTemp.executeQuery();

      if (lTemp.getInt("count") > 0) {
        lbAllowed = true;
      }
      else {
        lbAllowed = false;
      }

      ihOperationAllowed.put(operation, new Boolean(lbAllowed));
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUWP/isOperationAllowed"));
      return lbAllowed;
    }
    return false;
  }
}
