package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcUserOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.dataobj.tcORC;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import javax.ejb.SessionBean;

public class tcUserOperationsBean
extends tcBaseUtility
implements SessionBean, tcUserOperationsIntf
{
  /**
   * All account-management messages go to this logger category, with text looked up through
   * LoggerMessages keys.
   */
  private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");


    /**
     * Moves one account instance (an oiu row) from its current owner to the target user. The move
     * re-points the account instance, its order line, that line's osi rows and its entitlement
     * assignments. When isServiceAccountFlag is set, the account must be a service account, and a
     * 'Service Account Moved' task is scheduled if the resource defines that milestone.
     */
    private void moveAccount(long plObjectInstanceForUserKey, long plTargetUserKey, boolean isServiceAccountFlag) throws tcAPIException
  {
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                      "tcUserOperationsBean/moveAccount"));
    tcDataSet moDataSet = new tcDataSet();
    // The inner join with ord means a user whose act_key has no ord row gives zero rows. That case
    // is reported as User Not Found, the same as a missing user.
    String msQuery =
        "select usr.usr_key, usr.act_key, ord.ord_key from usr usr, ord ord where usr.act_key=ord.act_key and usr.usr_key = " +
        plTargetUserKey;
    try
    {
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();
      // The target user is checked before the account, so an unknown user is reported even when
      // the account key is also wrong.
      if (moDataSet.getRowCount() == 0)
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/moveAccount",
                                                          "User Not Found"));
        throw new tcAPIException("User Not Found");
      }
      // The target's act_key and ord_key must be read before moDataSet is given the next query,
      // because that query replaces these results.
      long targetActKey = moDataSet.getLong("act_key");
      long targetOrdKey = moDataSet.getLong("ord_key");
      msQuery =
          "select obi.obi_key, obi.obj_key, oiu.oiu_serviceaccount, oiu.oiu_key, oiu.oiu_rowver, oiu.orc_key, oiu.usr_key, ost.ost_status from obi obi, oiu oiu, ost ost where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and oiu.oiu_key=" +
          plObjectInstanceForUserKey;
      // From here moDataSet holds the account row instead of the target user's row. Later steps
      // still read orc_key from it, so never run another query on moDataSet after this point.
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();
      if (moDataSet.getRowCount() == 0)
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/moveAccount",
                                                          "Specified User Account Not Found"));
        throw new tcAPIException("Specified User Account Not Found");
      }
      // Only the status Revoked, in any letter case, blocks the move. Every other status is
      // accepted.
      if (moDataSet.getString("ost_status").equalsIgnoreCase("Revoked"))
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/moveAccount",
                                                          "Account Already Revoked"));
        throw new tcAPIException("Account Already Revoked");
      }
      // The service-account check applies only when the flag is set, so a regular move accepts
      // either kind of account. Any value other than the string "1" counts as not a service
      // account.
      if (isServiceAccountFlag &&
          (!moDataSet.getString("oiu_serviceaccount").equals("1")))
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/moveAccount",
                                                          "Not A Service Account"));
        throw new tcAPIException("Not A Service Account");
      }
      // A move to the current owner is rejected, so no records are rewritten and no task is
      // scheduled.
      if (moDataSet.getLong("usr_key") == plTargetUserKey)
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/moveAccount",
                                                          "Target Owner Same As Current Owner"));
        throw new tcAPIException("Target Owner Same As Current Owner");
      }
      // The row version is taken from the query above, together with the key.
      tcOIU oiuInstance = new tcOIU((tcOrbServerObject)getDataBase(),
                                    moDataSet.getString("oiu_key"),
                                    moDataSet.getByteArray("oiu_rowver"));
      // Registering as error receiver is what lets getErrors and getRejections be read after a
      // failed save. Each add is paired with a remove on both the success and the failure path.
      oiuInstance.addErrorReceiver(this);
      oiuInstance.setLong("usr_key", plTargetUserKey);
      AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
      // getUser() must hold a numeric user key. Otherwise Long.parseLong throws
      // NumberFormatException, which none of the catch blocks below handle.
      engine.pushReason(
          "API",
          Long.parseLong(getDataBase().getUser()));
      // save() reports failure by returning false, not by throwing. The audit reason is popped
      // before the errors are read, so every push is matched by exactly one pop on both the
      // failure and the success path.
      if (!oiuInstance.save())
      {
        engine.popReason();
        // Errors take priority over rejections, which take priority over the generic message. Only
        // the first entry's description reaches the caller.
        tcError[] maoErrors = oiuInstance.getErrors();
        tcError[] maoRejections = oiuInstance.getRejections();
        oiuInstance.removeErrorReceiver(this);
        if (maoErrors.length > 0)
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                            "tcUserOperationsBean/moveAccount",
                                                            "maoErrors:" +
                                                            maoErrors[0].
                                                            isDescription));
          throw new tcAPIException(maoErrors[0].isDescription);
        }
        if (maoRejections.length > 0)
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                            "tcUserOperationsBean/moveAccount",
                                                            "maoRejections:" +
                                                            maoRejections[0].
                                                            isDescription));
          throw new tcAPIException(maoRejections[0].isDescription);
        }
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/moveServiceAccount",
                                                          "Error while moving service account"));
        throw new tcAPIException("Error while moving service account");
      }
      engine.popReason();
      oiuInstance.removeErrorReceiver(this);
      // orc_key comes from the account row, so this selects the order line that belongs to the
      // account being moved.
      msQuery =
          "select orc_key, ord_key, tos_key, pkg_key, orc_rowver, usr_key from orc where orc_key=" +
          moDataSet.getSqlText("orc_key");
      // Separate data sets are used for the order line and the target's top-level line, so
      // moDataSet keeps the account row that later steps read orc_key from.
      tcDataSet orcDataSet = new tcDataSet();
      orcDataSet.setQuery(getDataBase(), msQuery);
      orcDataSet.executeQuery();
      // The old owner is read from the order line before it is saved with the target user. It is
      // only used in the schedule note.
      long oldOwnerUserKey = orcDataSet.getLong("usr_key");
      tcDataSet moOrcDataSet = new tcDataSet();
      // This is the target user's top-level order line, with no tos_key and no parent. It becomes
      // the parent of the moved line.
      msQuery =
          "select orc_key from orc where usr_key =" + plTargetUserKey +
          " and tos_key is null and orc_parent_key is null";
      moOrcDataSet.setQuery(getDataBase(), msQuery);
      moOrcDataSet.executeQuery();
      // The moved order line takes the target's user, act and ord keys and hangs under the
      // target's top-level line. The usr_key is updated here, separately from the oiu row saved
      // above.
      tcORC orcInstance = new tcORC((tcOrbServerObject)getDataBase(),
                                    orcDataSet.getString("orc_key"),
                                    orcDataSet.getString("ord_key"),
                                    orcDataSet.getString("tos_key"),
                                    orcDataSet.getString("pkg_key"),
                                    orcDataSet.getByteArray("orc_rowver"));
      orcInstance.addErrorReceiver(this);
      orcInstance.setLong("usr_key", plTargetUserKey);
      orcInstance.setLong("act_key", targetActKey);
      orcInstance.setLong("ord_key", targetOrdKey);
      orcInstance.setLong("orc_parent_key", moOrcDataSet.getLong("orc_key"));
      if (!orcInstance.save())
      {
        tcError[] maoErrors = orcInstance.getErrors();
        tcError[] maoRejections = orcInstance.getRejections();
        orcInstance.removeErrorReceiver(this);
        if (maoErrors.length > 0)
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                            "tcUserOperationsBean/moveServiceAccount",
                                                            "maoErrors:" +
                                                            maoErrors[0].
                                                            isDescription));
          throw new tcAPIException(maoErrors[0].isDescription);
        }
        if (maoRejections.length > 0)
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                            "tcUserOperationsBean/moveServiceAccount",
                                                            "maoRejections:" +
                                                            maoRejections[0].
                                                            isDescription));
          throw new tcAPIException(maoRejections[0].isDescription);
        }
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/moveServiceAccount",
                                                          "Error while moving service account"));
        throw new tcAPIException("Error while moving service account");
      }
      orcInstance.removeErrorReceiver(this);
      // The osi rows of the moved order line are rewritten with plain SQL, outside the data
      // objects, so no error receiver or audit reason applies to them.
      String updateQuery = "update osi set act_key=" + targetActKey +
          ", ord_key=" + targetOrdKey + " where orc_key=" +
          moDataSet.getSqlText("orc_key");
      getDataBase().writeStatement(updateQuery);

      // Entitlement assignments for this account instance follow it to the target user.
      String entUpdateQuery = "update ent_assign set USR_KEY="+plTargetUserKey+" where OIU_KEY="+plObjectInstanceForUserKey;
      getDataBase().writeStatement(entUpdateQuery);


      // The milestone lookup is done only for service-account moves. If the resource's process has
      // no 'Service Account Moved' milestone, nothing is scheduled and the move still succeeds.
      if (isServiceAccountFlag)
      {
        tcDataSet qds = new tcDataSet();
        String qds1Query = "select mil_key, evt_key from mil mil, tos tos, orc orc where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and mil.mil_name='Service Account Moved' and orc.orc_key="+moDataSet.getSqlText("orc_key");
        qds.setQuery(getDataBase(),
                     qds1Query);
        qds.executeQuery();

        if (!qds.isEmpty())
        {
          String msMilKey = qds.getString("mil_key");
          // An empty key and empty row versions are passed in. After save, sch_key and both row
          // versions are read back from this object for the follow-up update.
          com.selmedor.xl.dataobj.tcScheduleItem newTask =
              new com.selmedor.xl.dataobj.tcScheduleItem((tcOrbServerObject)getDataBase(),
              "",
              moDataSet.getString("orc_key"),
              msMilKey, new byte[0],
              new byte[0]);
          newTask.addErrorReceiver(this);
          // The note records both owner keys, for example "Moved from User:12 to User:34".
          newTask.setString("sch_note",
                            "Moved from User:" + oldOwnerUserKey + " to User:" +
                            plTargetUserKey);

          engine.pushReason("API",
                            Long.parseLong(
              getDataBase().getUser()));
          if (!newTask.save())
          {
            engine.popReason();
            tcError[] maoErrors = newTask.getErrors();
            tcError[] maoRejections = newTask.getRejections();
            newTask.removeErrorReceiver(this);
            if (maoErrors.length > 0)
            {
              AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                "tcUserOperationsBean/moveServiceAccount",
                                                                "maoErrors:" +
                                                                maoErrors[0].
                                                                isDescription));
              throw new tcAPIException(maoErrors[0].isDescription);
            }
            if (maoRejections.length > 0)
            {
              AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                "tcUserOperationsBean/moveServiceAccount",
                                                                "maoRejections:" +
                                                                maoRejections[0].
                                                                isDescription));
              throw new tcAPIException(maoRejections[0].isDescription);
            }
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/moveServiceAccount",
                                                              "Error while moving service account"));
            throw new tcAPIException("Error while moving service account");
          }
          engine.popReason();
          newTask.removeErrorReceiver(this);

          // No event handler on the milestone: set the task response directly
          if (qds.isNull("evt_key"))
          {
            // The task just saved is reopened with its sch_key and fresh row versions, so that
            // sch_data is written to that same row.
            com.selmedor.xl.dataobj.tcScheduleItem addedTask =
                new com.selmedor.xl.dataobj.tcScheduleItem((tcOrbServerObject)getDataBase(),
                newTask.getString("sch_key"),
                moDataSet.getString("orc_key"),
                msMilKey, newTask.getByteArray("sch_rowver"),
                newTask.getByteArray("osi_rowver"));
            addedTask.addErrorReceiver(this);
            addedTask.setString("sch_data", "Service Account Moved");

            if (!addedTask.save())
            {
              tcError[] maoErrors = addedTask.getErrors();
              tcError[] maoRejections = addedTask.getRejections();
              addedTask.removeErrorReceiver(this);

              if (maoErrors.length > 0)
              {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                  "tcUserOperationsBean/moveServiceAccount",
                                                                  "maoErrors:" +
                                                                  maoErrors[0].
                                                                  isDescription));
                throw new tcAPIException(maoErrors[0].isDescription);
              }
              if (maoRejections.length > 0)
              {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                  "tcUserOperationsBean/moveServiceAccount",
                                                                  "maoRejections:" +
                                                                  maoRejections[0].
                                                                  isDescription));
                throw new tcAPIException(maoRejections[0].isDescription);
              }
              AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                "tcUserOperationsBean/moveServiceAccount",
                                                                "Error while moving service account"));
              throw new tcAPIException("Error while moving service account");
            }
            addedTask.removeErrorReceiver(this);
          }
        }
      }
    }
    catch (tcDataAccessException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/moveServiceAccount",
                                                        "Error while moving service account"));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/moveServiceAccount",
                                                        e.getMessage()),
                              e);
      throw new tcAPIException("Error while moving service account");
    }
    catch (tcClientDataAccessException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/moveServiceAccount",
                                                        "Error while moving service account"));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/moveServiceAccount",
                                                        e.getMessage()),
                              e);
      throw new tcAPIException("Error while moving service account");
    }
    catch (tcDataSetException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/moveServiceAccount",
                                                        "Error while moving service account"));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/moveServiceAccount",
                                                        e.getMessage()),
                              e);
      throw new tcAPIException("Error while moving service account");
    }
    // This line is reached only when every step succeeded.
    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                      "tcUserOperationsBean/moveServiceAccount"));
  }




  /**
   * Marks a regular, non-revoked account instance as a service account by setting
   * oiu_serviceaccount to "1". The owner is unchanged. If the resource defines a 'Service Account
   * Changed' milestone, a task is scheduled on the account's order line.
   */
  public void changeToServiceAccount(long plObjectInstanceForUserKey)
      throws tcAPIException
  {
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                      "tcUserOperationsBean/changeToServiceAccount"));
    tcDataSet moDataSet = new tcDataSet();
    try
    {
      // Unlike moveAccount, this query does not join obi. Only the account row and its status are
      // needed.
      String msQuery =
          "select oiu.oiu_key, oiu.oiu_serviceaccount, oiu.oiu_rowver, oiu.orc_key, ost.ost_status from oiu oiu, ost ost where oiu.ost_key=ost.ost_key and oiu.oiu_key=" +
          plObjectInstanceForUserKey;
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();
      if (moDataSet.getRowCount() == 0)
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/changeToServiceAccount",
                                                          "Specified User Account Not Found"));
        throw new tcAPIException("Specified User Account Not Found");
      }
      if (moDataSet.getString("ost_status").equalsIgnoreCase("Revoked"))
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/changeToServiceAccount",
                                                          "Account Already Revoked"));
        throw new tcAPIException("Account Already Revoked");
      }
      // Only the exact string "1" counts as already a service account. Any other value is treated
      // as regular and is overwritten with "1".
      if (moDataSet.getString("oiu_serviceaccount").equals("1"))
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/changeToServiceAccount",
                                                          "Already A Service Account"));
        throw new tcAPIException("Already A Service Account");
      }
      // The row version is taken from the query above, together with the key.
      tcOIU oiuInstance = new tcOIU((tcOrbServerObject)getDataBase(),
                                    moDataSet.getString(
          "oiu_key"),
                                    moDataSet.getByteArray(
          "oiu_rowver"));
      oiuInstance.addErrorReceiver(this);
      oiuInstance.setString("oiu_serviceaccount",
                            "1");
      AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
      engine.pushReason(
          "API",
          Long.parseLong(getDataBase().getUser()));
      if (!oiuInstance.save())
      {
        engine.popReason();
        tcError[] maoErrors = oiuInstance.getErrors();
        tcError[] maoRejections = oiuInstance.getRejections();
        oiuInstance.removeErrorReceiver(this);
        if (maoErrors.length > 0)
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
              "tcUserOperationsBean/changeToServiceAccount",
              "maoErrors:" + maoErrors[0].isDescription));
          throw new tcAPIException(maoErrors[0].isDescription);
        }
        if (maoRejections.length > 0)
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
              "tcUserOperationsBean/changeToServiceAccount",
              "maoRejections:" + maoRejections[0].isDescription));
          throw new tcAPIException(maoRejections[0].isDescription);
        }
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/changeToServiceAccount",
                                                          "Error while changing to service account"));
        throw new tcAPIException("Error while changing to service account");
      }
      engine.popReason();
      oiuInstance.removeErrorReceiver(this);
      tcDataSet qds = new tcDataSet();
      String qds1Query = "select mil_key, evt_key from mil mil, tos tos, orc orc where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and mil.mil_name='Service Account Changed' and orc.orc_key="+moDataSet.getSqlText("orc_key");
      qds.setQuery(getDataBase(),
                   qds1Query);
      qds.executeQuery();
      // With no matching milestone the flag change still stands, and the method returns without
      // scheduling anything.
      if (!qds.isEmpty())
      {
        String msMilKey = qds.getString("mil_key");
        com.selmedor.xl.dataobj.tcScheduleItem newTask = new com.selmedor.xl.dataobj.tcScheduleItem((tcOrbServerObject)getDataBase(),
            "", moDataSet.getString("orc_key"),
            msMilKey,
            new byte[0],
            new byte[0]);
        newTask.addErrorReceiver(this);
        // The note is fixed text, because the owner does not change here.
        newTask.setString("sch_note",
                          "Changed From Regular Account To Service Account");
        engine.pushReason("API", Long.parseLong(getDataBase().getUser()));
        if (!newTask.save())
        {
          engine.popReason();
          tcError[] maoErrors = newTask.getErrors();
          tcError[] maoRejections = newTask.getRejections();
          newTask.removeErrorReceiver(this);
          if (maoErrors.length > 0)
          {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcUserOperationsBean/changeToServiceAccount",
                "maoErrors:" + maoErrors[0].isDescription));
            throw new tcAPIException(maoErrors[0].isDescription);
          }
          if (maoRejections.length > 0)
          {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcUserOperationsBean/changeToServiceAccount",
                "maoRejections:" + maoRejections[0].isDescription));
            throw new tcAPIException(maoRejections[0].isDescription);
          }
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
              "tcUserOperationsBean/changeToServiceAccount",
              "Error while changing to service account"));
          throw new tcAPIException("Error while changing to service account");
        }
        engine.popReason();
        newTask.removeErrorReceiver(this);
        // No event handler on the milestone: set the task response directly
        if (qds.isNull("evt_key"))
        {
          // The task just saved is reopened with its sch_key and row versions, so that the
          // response is written to that same row.
          com.selmedor.xl.dataobj.tcScheduleItem addedTask = new com.selmedor.xl.dataobj.tcScheduleItem((tcOrbServerObject)getDataBase(),
              newTask.getString("sch_key"),
              moDataSet.getString("orc_key"),
              msMilKey,
              newTask.getByteArray("sch_rowver"),
              newTask.getByteArray("osi_rowver"));
          addedTask.addErrorReceiver(this);
          addedTask.setString("sch_data", "Account Type Changed");
          engine.pushReason("API",
                            Long.parseLong(
              getDataBase().getUser()));
          if (!addedTask.save())
          {
            engine.popReason();
            tcError[] maoErrors = addedTask.getErrors();
            tcError[] maoRejections = addedTask.getRejections();
            addedTask.removeErrorReceiver(this);
            if (maoErrors.length > 0)
            {
              AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                  "tcUserOperationsBean/changeToServiceAccount",
                  "maoErrors:" + maoErrors[0].isDescription));
              throw new tcAPIException(maoErrors[0].isDescription);
            }
            if (maoRejections.length > 0)
            {
              AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                  "tcUserOperationsBean/changeToServiceAccount",
                  "maoRejections:" + maoRejections[0].isDescription));
              throw new tcAPIException(maoRejections[0].isDescription);
            }
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcUserOperationsBean/changeToServiceAccount",
                "Error while moving service account"));
            throw new tcAPIException("Error while moving service account");
          }
          engine.popReason();
          addedTask.removeErrorReceiver(this);
        }
      }
    }
    catch (tcClientDataAccessException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/changeToServiceAccount",
                                                        "Error while changing to service account"));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/changeToServiceAccount",
                                                        e.getMessage()),
                              e);
      throw new tcAPIException("ERROR_CHANGING_TO_SERVICE_ACCOUNT",
                               "Error while changing to service account");
    }
    catch (tcDataAccessException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/changeToServiceAccount",
                                                        "Error while changing to service account"));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/changeToServiceAccount",
                                                        e.getMessage()),
                              e);
      throw new tcAPIException("ERROR_CHANGING_TO_SERVICE_ACCOUNT",
                               "Error while changing to service account");
    }
    catch (tcDataSetException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/changeToServiceAccount",
                                                        "Error while changing to service account"));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/changeToServiceAccount",
                                                        e.getMessage()),
                              e);
      throw new tcAPIException("ERROR_CHANGING_TO_SERVICE_ACCOUNT",
                               "Error while changing to service account");
    }
    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                      "tcUserOperationsBean/changeToServiceAccount"));
  }
}
