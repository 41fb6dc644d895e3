/*
 * Maintains rows of the sre table, each tying a rule (rul_key), an evt_key and an sdc column name
 * (sre_sdc_name) to an sdk_key, and keeps a per-sdk_key sequence in sre_order. The insert hooks
 * validate a row and append it one past the group's current maximum order. The update hooks detect
 * an order change and shift the rows between the old and new positions. The delete hooks remove
 * dependent rav rows first and then pull later rows forward to close the gap. Neighbouring rows
 * are rewritten through separate tcSRE instances whose order-update flag is cleared, so their own
 * saves do not start another reorder. inMaxOrder is set in eventPreUpdate and read by
 * decreaseOrderValue during eventPostUpdate, so those hooks must run in that order.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcSREIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcSRE extends tcTableDataObj
  implements _tcSREIntfOperations
{
  private static final String csSRE_TABLE_NAME = "sre";
  private static final String csKEY_NAME = "sre_key";
  /**
   * Sdk key passed to initialize or the full constructor; eventPreInsert copies it into sdk_key
   * when that column is blank, and an empty value means none was supplied.
   */
  private String isSdkKey = "";

  /**
   * While true, eventPreUpdate records the group maximum and eventPostUpdate shifts neighbouring
   * rows; increaseOrder, decreaseOrder and every reorder helper clear it, and once cleared it
   * stays false unless enableOrderUpdate is called.
   */
  private boolean ibUpdateOrder = true;

  /**
   * Highest sre_order in this row's sdk_key group, captured in eventPreUpdate; decreaseOrderValue
   * caps the moved row at it, and it stays 0 if eventPreUpdate never captured it.
   */
  private int inMaxOrder = 0;

  private static Logger logger = Logger.getLogger("Xellerate.Rules");

  /**
   * Sets only the table and key names; no server object is passed to the superclass.
   */
  public tcSRE()
  {
    this.isTableName = "sre";
    this.isKeyName = "sre_key";
  }

  protected tcSRE(tcOrbServerObject pServer)
  {
    super(pServer);
    this.isTableName = "sre";
    this.isKeyName = "sre_key";
  }

  /**
   * Binds an instance to an existing sre row by key, sdk key and row version, as the reorder and
   * delete loops do with values read straight from a query.
   */
  public tcSRE(tcOrbServerObject pServer, String pKey, String pSdkKey, byte[] pRowVer)
  {
    super(pServer);
    this.isTableName = "sre";
    this.isKeyName = "sre_key";
    initialize(pKey, pSdkKey, pRowVer);
    this.isSdkKey = pSdkKey;
  }

  /**
   * Has the same effect as initialize, which already stores the sdk key.
   */
  public void SRE_initialize(String pKey, String pSdkKey, byte[] pRowVer)
  {
    initialize(pKey, pSdkKey, pRowVer);
    this.isSdkKey = pSdkKey;
  }

  /**
   * The superclass initialize takes only the key and row version, so the sdk key is kept
   * separately for eventPreInsert.
   */
  public void initialize(String pKey, String pSdkKey, byte[] pRowVer)
  {
    super.initialize(pKey, pRowVer);
    this.isSdkKey = pSdkKey;
  }

  private void diableOrderUpdate()
  {
    this.ibUpdateOrder = false;
  }

  private void enableOrderUpdate() {
    this.ibUpdateOrder = true;
  }

  private boolean isOrderUpdatable()
  {
    return this.ibUpdateOrder;
  }

  /**
   * Moves this row one place later by asking setOrder for order + 1, which caps at the group
   * maximum: order 4 with maximum 4 stays 4. The flag is then cleared, so saving this instance
   * does not shift other rows.
   */
  public void increaseOrder()
  {
    int ln_order = getInt("sre_order");

    ln_order++;

    setOrder(ln_order);

    diableOrderUpdate();
  }

  /**
   * Runs from eventPostUpdate when getInt is below getCurrentInt. It selects rows of the same
   * sdk_key with order in [new, old) and moves each one place later, while this row keeps its
   * value. Example: new 2, old 5 selects orders 2, 3 and 4; the others become 3, 4 and 5 and the
   * moved row stays 2.
   */
  private void increaseOrderValue()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSRE/increaseOrderValue"));
    try
    {
      int ln_order = getInt("sre_order");
      int ln_curr_order = getCurrentInt("sre_order");
      String ls_curr_sre = getCurrentString("sre_key");

      tcDataSet lds_result = new tcDataSet();
      lds_result.setQuery(getDataBase(), 
        "select sdk_key,sre_key,sre_order,sre_rowver from sre where sdk_key=" + 
        getSqlText("sdk_key") + 
        " and (sre_order >= " + 
        ln_order + 
        " and sre_order < " + 
        ln_curr_order + 
        ") order by sre_order");

      lds_result.executeQuery();
      for (int i = 0; i < lds_result.getRowCount(); i++)
      {
        lds_result.goToRow(i);

        // Each selected row is written through its own instance, with this object passed as the
        // server argument.
        tcSRE lo_tmp = new tcSRE(this, 
          lds_result.getString("sre_key"), 
          lds_result.getString("sdk_key"), 
          lds_result.getByteArray("sre_rowver"));
        // The row with this key is in the range at its new order and is written back unchanged.
        if (ls_curr_sre.equals(lds_result.getString("sre_key")))
          lo_tmp.setInt("sre_order", lds_result.getInt("sre_order"));
        else {
          lo_tmp.setInt("sre_order", lds_result.getInt("sre_order") + 1);
        }

        // Without clearing the flag, each helper save would run eventPostUpdate again and start a
        // further reorder.
        lo_tmp.diableOrderUpdate();

        lo_tmp.save();
      }
    } catch (Exception ex) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRE/increaseOrderValue", ex.getMessage()), ex);
      handleError("DOBJ.SRE_EXCEPTION_INCREASING_ORDER", ex);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSRE/increaseOrderValue"));
  }

  /**
   * Moves this row one place earlier; setOrder raises any result below 1 to 1, so a row at order 1
   * stays at 1. eventPostDelete uses this to close gaps.
   */
  public void decreaseOrder()
  {
    int ln_order = getInt("sre_order");

    ln_order--;

    setOrder(ln_order);

    diableOrderUpdate();
  }

  /**
   * Runs from eventPostUpdate when getInt is above getCurrentInt. It selects rows with order in
   * (old, new] and moves each one place earlier, while the row with this key is set to inMaxOrder
   * when at or above it and otherwise to the new order. Example: old 2, new 4 turns rows at 3 and
   * 4 into 2 and 3, leaving the moved row at 4.
   */
  private void decreaseOrderValue()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSRE/decreaseOrderValue"));
    try
    {
      int ln_order = getInt("sre_order");
      int ln_curr_order = getCurrentInt("sre_order");
      String ls_curr_sre = getCurrentString("sre_key");

      tcDataSet lds_result = new tcDataSet();
      lds_result.setQuery(getDataBase(), 
        "select sdk_key,sre_key,sre_order,sre_rowver from sre where sdk_key=" + 
        getSqlText("sdk_key") + 
        " and (sre_order <= " + 
        ln_order + 
        " and sre_order > " + 
        ln_curr_order + 
        ") order by sre_order");

      lds_result.executeQuery();
      for (int i = 0; i < lds_result.getRowCount(); i++)
      {
        lds_result.goToRow(i);
        tcSRE lo_tmp = new tcSRE(this, 
          lds_result.getString("sre_key"), 
          lds_result.getString("sdk_key"), 
          lds_result.getByteArray("sre_rowver"));
        if (ls_curr_sre.equals(lds_result.getString("sre_key")))
        {
          // Caps the moved row at the maximum recorded in eventPreUpdate.
          if (lds_result.getInt("sre_order") >= this.inMaxOrder)
            lo_tmp.setInt("sre_order", this.inMaxOrder);
          else if (ln_curr_order < ln_order) {
            lo_tmp.setInt("sre_order", ln_order);
          }

          lo_tmp.diableOrderUpdate();

          lo_tmp.save();
        } else {
          lo_tmp.setInt("sre_order", lds_result.getInt("sre_order") - 1);

          lo_tmp.diableOrderUpdate();

          lo_tmp.save();
        }
      }
    } catch (Exception ex) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRE/decreaseOrderValue", ex.getMessage()), ex);
      handleError("DOBJ.SRE_EXCEPTION_INCREASING_ORDER", ex);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while decreasing order." }, new String[0], ex);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSRE/decreaseOrderValue"));
  }

  /**
   * Fills sdk_key from isSdkKey when the column is blank; when both are blank it reports
   * DOBJ.SRE_NO_SDK_KEY and returns before validation and before super.eventPreInsert.
   */
  protected void eventPreInsert()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSRE/eventPreInsert"));
    if (getString("sdk_key").trim().equals(""))
    {
      if (this.isSdkKey.trim().equals(""))
      {
        handleError("DOBJ.SRE_NO_SDK_KEY");
        logger.error(LoggerMessages.getMessage("NoSDKKEY", "tcSRE/eventPreInsert"));
        return;
      }setString("sdk_key", this.isSdkKey);
    }

    // Only a row that passes isSreDataValid gets an order and reaches super.eventPreInsert;
    // otherwise the validator has already reported the error.
    if (isSreDataValid())
    {
      try
      {
        // Appends the row at the end of its group, replacing any order the caller set: maximum 3
        // gives 4, and an empty group (null max) gives 1.
        tcDataSet lds_temp = new tcDataSet();
        lds_temp.setQuery(getDataBase(), 
          "select max(sre_order) as max_order from sre where sdk_key=" + 
          getSqlText("sdk_key"));
        lds_temp.executeQuery();
        if (lds_temp.isNull("max_order"))
          setInt("sre_order", 1);
        else
        {
          int ln_max_order = lds_temp.getInt("max_order");

          ln_max_order++;
          setInt("sre_order", ln_max_order);
        }

      }
      catch (Exception ex)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRE/eventPreInsert", ex.getMessage()), ex);
        handleError("DOBJ.SRE_EXCEPTION_CALCULATING_MAX_ORDER", ex);
        return;
      }

      super.eventPreInsert();
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSRE/eventPreInsert"));
  }

  /**
   * Only logs which rule, column and sdk were associated; lookup failures are logged and
   * swallowed, so they do not affect the insert.
   */
  protected void eventPostInsert()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSRE/eventPostInsert"));
    try
    {
      String lsSreKey = null;
      String lsColumn = getString("sre_sdc_name");

      String sdkKey = null;
 
      tcDataSet ds = new tcDataSet();

      ds.setQuery(getDataBase(), "select sdk_name from sdk where sdk_key=" + getSqlText("sdk_key"));
      ds.executeQuery();

      String sdkName = ds.getString("sdk_name");

      ds.setQuery(getDataBase(), "select rul_name from rul where rul_key=" + getSqlText("rul_key"));
      ds.executeQuery();
      String rulName = ds.getString("rul_name");

      logger.info(LoggerMessages.getMessage("PrepopRuleAssocInfo", rulName, lsColumn, sdkName));
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRE/eventPostInsert", ex.getMessage()), ex);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSRE/eventPostInsert"));
  }

  /**
   * A validation failure returns before super.eventPreUpdate. The group maximum is read here,
   * before the save, so decreaseOrderValue can cap the moved row; instances with the flag cleared
   * skip this query.
   */
  protected void eventPreUpdate()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSRE/eventPreUpdate"));
    if (!isSreDataValid()) {
      return;
    }if (isOrderUpdatable()) {
      this.inMaxOrder = getMaxOrder();
    }
    super.eventPreUpdate();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSRE/eventPreUpdate"));
  }

  /**
   * Picks the reorder direction from getInt versus getCurrentInt: equal values, or a cleared flag,
   * shift nothing; a larger getInt calls decreaseOrderValue and a smaller one calls
   * increaseOrderValue. Any exception returns before super.eventPostUpdate.
   */
  protected void eventPostUpdate()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSRE/eventPostUpdate"));
    try {
      boolean lbOrderSame = getInt("sre_order") == getCurrentInt("sre_order");

      if ((!lbOrderSame) && (isOrderUpdatable()))
        if (getInt("sre_order") > getCurrentInt("sre_order"))
          decreaseOrderValue();
        else
          increaseOrderValue();
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRE/eventPostUpdate", ex.getMessage()), ex);
      handleError("DOBJ.SRE_EXCEPTION_UPDATING_ORDER", ex);
      return;
    }
    super.eventPostUpdate();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSRE/eventPostUpdate"));
  }

  /**
   * Dependent rav rows are removed before super.eventPreDelete runs; removeRAVEntries only logs
   * its failures, so the delete continues even when they occur.
   */
  protected void eventPreDelete()
  {
    removeRAVEntries(getString("sre_key"));

    super.eventPreDelete();
  }

  /**
   * Closes the gap left by the deleted row: rows after its order, up to the group maximum, each
   * move one place earlier. Example: deleting order 2 with maximum 5 turns rows 3, 4 and 5 into 2,
   * 3 and 4. If getMaxOrder fails it returns 0, and the range is then empty for positive orders.
   */
  protected void eventPostDelete()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSRE/eventPostDelete"));
    try
    {
      int ln_order = getInt("sre_order");

      int ln_max_order = getMaxOrder();

      String ls_curr_sre = getString("sre_key");

      tcDataSet lds_result = new tcDataSet();
      lds_result.setQuery(getDataBase(), 
        "select sdk_key,sre_key,sre_order,sre_rowver from sre where sdk_key=" + 
        getSqlText("sdk_key") + 
        " and (sre_order > " + 
        ln_order + 
        " and sre_order <= " + 
        ln_max_order + 
        ") order by sre_order");

      lds_result.executeQuery();

      for (int i = 0; i < lds_result.getRowCount(); i++)
      {
        lds_result.goToRow(i);
        tcSRE lo_tmp = new tcSRE(this, 
          lds_result.getString("sre_key"), 
          lds_result.getString("sdk_key"), 
          lds_result.getByteArray("sre_rowver"));

        // decreaseOrder passes through setOrder, which queries the group maximum again before
        // storing the value.
        lo_tmp.decreaseOrder();

        lo_tmp.diableOrderUpdate();

        lo_tmp.save();
      }
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRE/eventPostDelete", ex.getMessage()), ex);
      handleError("DOBJ.SRE_EXCEPTION_POST_DELETE_UPDATING_ORDER", ex);
      // A failure here returns before the removal log and before super.eventPostDelete.
      return;
    }
    // The removal log needs sdk and rule names; failures in these lookups are only logged.
    try
    {
      String lsSreKey = null;
      String lsColumn = getString("sre_sdc_name");

      String sdkKey = null;

      tcDataSet ds = new tcDataSet();

      ds.setQuery(getDataBase(), "select sdk_name from sdk where sdk_key=" + getSqlText("sdk_key"));
      ds.executeQuery();

      String sdkName = ds.getString("sdk_name");

      ds.setQuery(getDataBase(), "select rul_name from rul where rul_key=" + getSqlText("rul_key"));
      ds.executeQuery();
      String rulName = ds.getString("rul_name");

      logger.info(LoggerMessages.getMessage("PrepopRuleRemoveInfo", rulName, lsColumn, sdkName));
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRE/eventPostDelete", ex.getMessage()), ex);
    }

    super.eventPostDelete();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSRE/eventPostDelete"));
  }

  /**
   * rul_key and evt_key must be non-blank after trimming, but sre_sdc_name must only be non-empty,
   * so whitespace alone passes this step. The lookups then run in order and stop at the first
   * failure, which has already reported its own error. Any exception yields false.
   */
  protected boolean isSreDataValid()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSRE/isSreDataValid"));
    try
    {
      if ((isNull("rul_key")) || (getString("rul_key").trim().equals("")))
      {
        handleError("DOBJ.SRE_RUL_REQUIRED");
        logger.error(LoggerMessages.getMessage("RulRequired", "tcSRE/isSreDataValid"));
        return false;
      }if ((isNull("evt_key")) || (getString("evt_key").trim().equals("")))
      {
        handleError("DOBJ.SRE_ADAPTER_REQUIRED");
        logger.error(LoggerMessages.getMessage("AdapRequired", "tcSRE/isSreDataValid"));
        return false;
      }if ((isNull("sre_sdc_name")) || (getString("sre_sdc_name").equals("")))
      {
        handleError("DOBJ.SRE_SDC_NAME_REQUIRED");
        logger.error(LoggerMessages.getMessage("NameRequired", "tcSRE/isSreDataValid"));
        return false;
      }if ((!isRulKeyValid()) || (!isEvtKeyValid()) || (!isSdcNameValid()) || (!isSdcRulUnique()))
      {
        return false;
      }return true;
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRE/isSreDataValid", ex.getMessage()), ex);
      handleError("DOBJ.SRE_EXCEPTION_VALIDATING_DATA", ex);
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSRE/isSreDataValid"));
    }
    return false;
  }

  /**
   * Counts rows with the same sdc name and rule key across every sdk_key, since sdk_key is not in
   * the filter. On update, this row's own key is bound to the parameter and excluded. When neither
   * inserting nor updating, the result is true whatever the count.
   */
  protected boolean isSdcRulUnique()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSRE/isSdcRulUnique"));
    try
    {
      PreparedStatementUtil lps_result = new PreparedStatementUtil();
      lps_result.setStatement(getDataBase(), 
        "select count(sre_key) as cnt from sre where sre_sdc_name=" + 
        getSqlText("sre_sdc_name") + 
        " and rul_key=" + 
        getSqlText("rul_key") + 
        (isUpdating() ? " and sre_key<>?" : ""));
      if (isUpdating())
        lps_result.setLong(1, getLong("sre_key"));

      lps_result.execute();
      tcDataSet lds_result = lps_result.getDataSet();
      // On insert the row is not in the table yet, so any match is a duplicate. On update the row
      // itself is excluded, so any match is a duplicate.
      if (((isInserting()) && (lds_result.getInt("cnt") > 0)) || (
        (isUpdating()) && (lds_result.getInt("cnt") > 0)))
      {
        handleError("DOBJ.SRE_RULE_COLUMN_NOT_UNIQUE");
        logger.error(LoggerMessages.getMessage("RulColNotUnique", "tcSRE/isSdcRulUnique"));
        return false;
      }
    } catch (Exception ex) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRE/isSdcRulUnique", ex.getMessage()), ex);
      handleError("DOBJ.SRE_EXCEPT;ION_CANNOT_DETERMINE_RUL_SDC_UNIQUENESS", ex);
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSRE/isSdcRulUnique"));
      return false;
    }
    return true;
  }

  /**
   * evt_key is accepted only when at least one adp row carries it.
   */
  protected boolean isEvtKeyValid()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSRE/isEvtKeyValid"));
    try
    {
      tcDataSet lds_res = new tcDataSet();
      lds_res.setQuery(getDataBase(), 
        "select count(adp_key) as cnt from adp where evt_key=" + 
        getSqlText("evt_key"));

      lds_res.executeQuery();

      if (lds_res.getInt("cnt") == 0)
      {
        handleError("DOBJ.SRE_SPECIFIED_ADAPTER_NOT_FOUND");
        logger.error(LoggerMessages.getMessage("AdapNotFound", "tcSRE/isEvtKeyValid"));
        return false;
      }
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRE/isEvtKeyValid", ex.getMessage()), ex);
      handleError("DOBJ.SRE_EXCEPTION_VALIDATING_EVT_KEY", ex);
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSRE/isEvtKeyValid"));
      return false;
    }

    return true;
  }

  /**
   * The sdc name must exist under this row's own sdk_key; the same name under another sdk_key
   * gives a count of 0 and fails.
   */
  protected boolean isSdcNameValid()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSRE/isSdcNameValid"));
    try
    {
      tcDataSet lds_res = new tcDataSet();
      lds_res.setQuery(getDataBase(), 
        "select count(sdc_key) as cnt from sdc where sdc_name=" + 
        getSqlText("sre_sdc_name") + 
        " and sdk_key=" + 
        getSqlText("sdk_key"));

      lds_res.executeQuery();

      if (lds_res.getInt("cnt") == 0)
      {
        handleError("DOBJ.SRE_SPECIFIED_SDC_COLUMN_NOT_FOUND");
        logger.error(LoggerMessages.getMessage("ColNotFound", "tcSRE/isSdcNameValid"));
        return false;
      }
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRE/isSdcNameValid", ex.getMessage()), ex);
      handleError("DOBJ.SRE_EXCEPTION_VALIDATING_SDC_NAME", ex);
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSRE/isSdcNameValid"));
      return false;
    }

    return true;
  }

  /**
   * A missing rule and a rule that fails the type test are both thrown into the catch, so both
   * report DOBJ.SRE_EXCEPTION_VALIDATING_RULE and return false. A rule named "Default" is accepted
   * with no type or element check.
   */
  protected boolean isRulKeyValid()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSRE/isRulKeyValid"));
    try
    {
      tcDataSet lds_res = new tcDataSet();
      lds_res.setQuery(getDataBase(), 
        "select rul_name,rul_type from rul where rul_key=" + 
        getSqlText("rul_key"));

      lds_res.executeQuery();

      if (lds_res.isEmpty()) {
        throw new Exception("Rule not found");
      }if (lds_res.getString("rul_name").equals("Default"))
        return true;
      // The null check on rul_type comes first, so a non-Default rule with no type falls through
      // to the throw.
      if ((!lds_res.isNull("rul_type")) && (lds_res.getString("rul_type").equals("Pre-Populate")))
      {
        tcDataSet lds_rue = new tcDataSet();
        lds_rue.setQuery(getDataBase(), 
          "select count(rue_key) as cnt from rue where rul_key=" + 
          getSqlText("rul_key"));

        lds_rue.executeQuery();

        // A pre-populate rule is only usable when it has at least one rule element
        if (lds_rue.getInt("cnt") > 0)
        {
          return true;
        }
      }
      throw new Exception("Rule is not a usable pre-populate rule");
    } catch (Exception ex) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRE/isRulKeyValid", ex.getMessage()), ex);
      handleError("DOBJ.SRE_EXCEPTION_VALIDATING_RULE", ex);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSRE/isRulKeyValid"));
    return false;
  }

  /**
   * Clamps the requested order to between 1 and the group maximum: 0 gives 1; 7 with maximum 4
   * gives 4; any positive value in an empty group gives 1. Values below 1 skip the query. On a
   * query error, sre_order is left unchanged.
   */
  public void setOrder(int order)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSRE/setOrder"));
    try
    {
      if (order < 1)
      {
        order = 1;
      }
      else
      {
        tcDataSet lds_temp = new tcDataSet();
        lds_temp.setQuery(getDataBase(), 
          "select max(sre_order) as max_order from sre where sdk_key=" + 
          getSqlText("sdk_key"));
        lds_temp.executeQuery();

        if (lds_temp.isNull("max_order"))
          order = 1;
        else
        {
          int ln_max_order = lds_temp.getInt("max_order");

          if (ln_max_order < order) {
            order = ln_max_order;
          }
        }

      }

      setInt("sre_order", order);
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRE/setOrder", ex.getMessage()), ex);
      handleError("DOBJ.SRE_EXCEPTION_UPDATING_ORDER", ex);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSRE/setOrder"));
  }

  /**
   * Returns 1 for a group with no rows and 0 when the query fails, after reporting the error.
   */
  private int getMaxOrder()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSRE/getMaxOrder"));
    try
    {
      tcDataSet lds_temp = new tcDataSet();
      lds_temp.setQuery(getDataBase(), 
        "select MAX(sre_order) as max_order from sre where sdk_key=" + 
        getSqlText("sdk_key"));

      lds_temp.executeQuery();

      if (lds_temp.isNull("max_order")) {
        return 1;
      }
      return lds_temp.getInt("max_order");
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRE/getMaxOrder", ex.getMessage()), ex);
      handleError("DOBJ.SRE_EXCEPTION_CALCULATING_MAX_ORDER", ex);
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSRE/getMaxOrder"));
    }
    return 0;
  }

  /**
   * This object is registered as error receiver only around each tcRAV delete, so errors from that
   * delete reach it. Exceptions raised in the loop are only logged, and the remaining rows are
   * skipped.
   */
  private void removeRAVEntries(String sre_key)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSRE/removeRAVEntries"));
    try
    {
      tcDataSet lds_rav = new tcDataSet();

      lds_rav.setQuery(getDataBase(), 
        "select sre_key, adv_key, rav_rowver from rav where sre_key=" + 
        sre_key);

      lds_rav.executeQuery();
      for (int i = 0; i < lds_rav.getRowCount(); i++)
      {
        lds_rav.goToRow(i);
        tcRAV lo_rav = new tcRAV(this, 
          sre_key, 
          lds_rav.getString("adv_key"), 
          lds_rav.getByteArray("rav_rowver"));

        lo_rav.addErrorReceiver(this);
        lo_rav.delete();
        lo_rav.removeErrorReceiver(this);
      }
    } catch (Exception ex) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRE/removeRAVEntries", ex.getMessage()), ex);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSRE/removeRAVEntries"));
  }
}
