/*
 * Maintains rows of the rpw link table, each pairing a rul_key with an obj_key and holding an
 * rpw_priority number, and shifts the priority values of one object's rows so that they stay
 * consecutive from 1. The insert, update and delete hooks do their work around the superclass
 * hooks. Pre-insert checks that the key pair is unique and appends the row after the current
 * maximum. Post-update shifts the rows between the old and the new value by one, and post-delete
 * closes the gap. Neighbour rows are loaded as new instances by key and row version, flagged with
 * dontUpdatePriority so their own saves shift nothing, and saved one by one. isOperationAllowed
 * answers access checks from the user's groups and caches each answer per instance.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRPWIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

//+----------------------------------------------------------------------------
//| Class
//+----------------------------------------------------------------------------

/**
 * <p>
 * Link dataobject implementing the relationship between Object and Rule,
 * stored in the table rpw.
 *
 * <P>
 *
 */
public class tcRPW extends tcLinkDataObj implements
    _tcRPWIntfOperations {

  /**
   * Once dontUpdatePriority sets this to true, it stays true for this instance, and
   * eventPostUpdate then skips all shifting. The shifting loops set it on each neighbour, so that
   * a neighbour's save does not start another round of shifts.
   */
  private boolean ibDontUpdatePriority = false;
  private static Logger logger = Logger
      .getLogger("Xellerate.Rules");

  //+--------------------------------------------------------------------------
  //| Constructors
  //+--------------------------------------------------------------------------

  public tcRPW() {
    isTableName = "rpw";
  }

  protected tcRPW(
      tcOrbServerObject parent) {
    super(parent);
    isTableName = "rpw";
  }

  /**
   * Loads an existing row by its key pair. The array is in the same order as isKeyNames from
   * names(), rul_key then obj_key. The callers here pass the rpw_rowver value read in the same
   * query as the keys.
   */
  public tcRPW(
      tcOrbServerObject parent,
      String rul_key, String obj_key, byte[] rowVersion) {
    super(parent);
    isTableName = "rpw";
    this.initialize(new String[] {
                    rul_key, obj_key }, rowVersion);
  }

  //+--------------------------------------------------------------------------
  //| tcDataObj particulars
  //+--------------------------------------------------------------------------

  protected void names() {
    // The order must match the key array built in the three-argument constructor.
    isKeyNames = new String[] {
                 "rul_key", "obj_key" };
  }

  protected void eventPreInsert() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                           "tcRPW/eventPreInsert"));
    // Rejects a duplicate rule and object pair before any priority is computed.
    this.validation(true);

    //New rule gets the priority after the current highest one for this object,
    //or 1 if no rules are attached yet.
    try {
      // Example: with existing values 1, 2 and 3 the maximum is 3 and the new row gets 4. With no
      // rows for the object, the result reads as an empty string and the first branch applies.
      String szQuery = "select max(" + "rpw_priority) as rpw_priority from "
          + "rpw where obj_key = "
          + this.getSqlText("obj_key") + " order by rpw_priority ";
      tcDataSet ids = new tcDataSet();
      ids.setQuery(this.getDataBase(), szQuery);
      ids.executeQuery();
      if (ids.getString("rpw_priority").equals("")) {
        setInt("rpw_priority", 1);
      }
      else {
        setInt("rpw_priority", (ids.getInt("rpw_priority") + 1));
      }
    } catch (Exception ex) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                             "tcRPW/eventPreInsert",
                                             ex.getMessage()), ex);
      handleError("DOBJ.GEN_ERROR",
                  new String[] {
                  "Error occurred in Pre Insert of the RPW object, contact system administrator." },
                  new String[]{}, ex);
    }
    // Runs after the priority is set, so the value is already in place when the superclass
    // pre-insert runs.
    super.eventPreInsert();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                           "tcRPW/eventPreInsert"));
  }

  protected void eventPostInsert() {
    // Runs after the new row exists, so the Default rule's row can be moved past it. For example,
    // rows A=1 and Default=2 plus a new row at 3 end with Default at 3.
    updateDefaultPriority();
    super.eventPostInsert();
  }

  protected void eventPreUpdate() {

    //Keep the current priority if none was given.
    if (getString("rpw_priority") == null ||
        getString("rpw_priority").equals("")) {
      // getCurrentString gives the value before this edit. A blank priority therefore keeps the
      // old value, and eventPostUpdate then sees no change and shifts nothing.
      setString("rpw_priority", getCurrentString("rpw_priority"));
    }
    // Passing false makes validation query only when obj_key or rul_key changed, so an unchanged
    // pair does not collide with its own row.
    this.validation(false);
    super.eventPreUpdate();
  }

  protected void eventPostUpdate() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                           "tcRPW/eventPostUpdate"));
    // Shifting runs only when the value really changed and the row was not flagged by
    // dontUpdatePriority, so the flagged neighbours saved below stop here.
    if (this.getCurrentInt("rpw_priority") != this.getInt("rpw_priority") &&
        !ibDontUpdatePriority) {
      try {
        // Example: with rows A=1, B=2, C=3, D=4, setting A to 3 selects B and C, which drop to 1
        // and 2, giving B=1, C=2, A=3, D=4. The last condition leaves out this row itself, since
        // obj_key already matches.
        if (this.getInt("rpw_priority") > this.getCurrentInt("rpw_priority")) {
          //rpw_priority value grew, so the other rows with a value in
          //(old value, new value] move down by one.
          String szQuery =
              "select obj_key,rul_key,rpw_rowver from rpw where obj_key = "
              +
              this.getSqlText("obj_key") + " and " +
              "rpw_priority <= " +
              this.getInt("rpw_priority") + " and " +
              "rpw_priority > " + this.getCurrentInt("rpw_priority") + " and " +
              "(obj_key != " + this.getSqlText("obj_key") + " or " +
              "rul_key != " + this.getSqlText("rul_key") + ")";

          tcDataSet ids = new tcDataSet();
          ids.setQuery(this.getDataBase(), szQuery);
          ids.executeQuery();

          //now loop thru this dataset and update the priority

          for (int i = 0; i < ids.getRowCount(); i++) {
            ids.goToRow(i);
            // Each neighbour is a fresh instance of its own row with this object as parent.
            // increasePriority lowers its value by one, and the flag stops its save from shifting
            // others.
            tcRPW rpw = new tcRPW(this,ids.getString("rul_key"),ids.getString("obj_key"),ids.getByteArray("rpw_rowver"));
            rpw.increasePriority();
            rpw.dontUpdatePriority();
            rpw.save();
          }
        }
        else {
          //rpw_priority value shrank, so the other rows with a value in
          //[new value, old value) move up by one.
          String szQuery =
              "select obj_key,rul_key,rpw_rowver from rpw where obj_key = "
              +
              this.getSqlText("obj_key") + " and " +
              "rpw_priority >= " +
              this.getInt("rpw_priority") + " and " +
              "rpw_priority < " +
              this.getCurrentInt("rpw_priority") + " and " +
              "(obj_key != " + this.getSqlText("obj_key") + " or " +
              "rul_key != " + this.getSqlText("rul_key") + ")";

          // Example: with rows A=1, B=2, C=3, D=4, setting D to 2 selects B and C, which rise to 3
          // and 4, giving A=1, D=2, B=3, C=4.
          tcDataSet ids = new tcDataSet();
          ids.setQuery(this.getDataBase(), szQuery);
          ids.executeQuery();

          //now loop thru this dataset and update the priority

          for (int i = 0; i < ids.getRowCount(); i++) {
            ids.goToRow(i);
            tcRPW rpw = new tcRPW(this,ids.getString("rul_key"),ids.getString("obj_key"),ids.getByteArray("rpw_rowver"));
            rpw.decreasePriority();
            rpw.dontUpdatePriority();
            rpw.save();
          }
        }

        // Runs after the neighbours are saved, so the maximum it reads already reflects the shift.
        updateDefaultPriority();
      } catch (Exception ex) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                               "tcRPW/eventPostUpdate",
                                               ex.getMessage()), ex);
        handleError("DOBJ.GEN_ERROR",
                    new String[] {
                    "Error occurred in event post update of the RPW object, contact system administrator." },
                    new String[]{}, ex);
      }
    }
    super.eventPostUpdate();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                           "tcRPW/eventPostUpdate"));
  }

  protected void eventPostDelete() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                           "tcRPW/eventPostDelete"));
    //All rules of this object with a priority value greater than the deleted
    //one get their value reduced by 1.
    try {
      // Getting all rpw rows with a priority greater than the deleted one.

      String szQuery =
          "select obj_key,rul_key,rpw_rowver from rpw where obj_key = "
          +
          this.getSqlText("obj_key") + " and " +
          "rpw_priority > "
          + this.getInt("rpw_priority");


      // Example: deleting B=2 from A=1, B=2, C=3, D=4 selects C and D, which become 2 and 3. The
      // query uses the priority value this instance still holds for the deleted row.
      tcDataSet ids = new tcDataSet();
      ids.setQuery(this.getDataBase(), szQuery);
      ids.executeQuery();

      // Looping through the data set.
      for (int i = 0; i < ids.getRowCount(); i++) {
        ids.goToRow(i);

        tcRPW rpw =
            new tcRPW(this, ids.getString("rul_key"), ids.getString("obj_key"),
                      ids.getByteArray("rpw_rowver"));
        rpw.increasePriority();
        // Without the flag, the neighbour's own post-update would shift the other rows a second
        // time.
        rpw.dontUpdatePriority();
        rpw.save();
      }

    } catch (Exception ex) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                             "tcRPW/eventPostDelete",
                                             ex.getMessage()), ex);
      handleError("DOBJ.GEN_ERROR",
                  new String[] {
                  "Error occurred in event post update of the RPW object, contact system administrator." },
                  new String[]{}, ex);
    }
    super.eventPostDelete();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                           "tcRPW/eventPostDelete"));
  }

  // Indicates that the priority must not be updated for this object.
  public void dontUpdatePriority() {
    ibDontUpdatePriority = true;
  }

  /*
   ** SUMMARY
       ** Method to increase the priority of a record
   **
   ** REMARKS
       ** This method lowers the priority value by 1. If the value is 1 this
       ** method does nothing
         */
  public void increasePriority() {
    int priority = this.getInt("rpw_priority");

    // Values never go below 1; a row already at 1 is left unchanged. Only the field changes here,
    // and callers save afterward.
    if (priority > 1) {
      this.setInt("rpw_priority", priority - 1);
    }
  }

  /*
   ** SUMMARY
       ** Method to decrease the priority of a record
   **
   ** REMARKS
       ** This method raises the priority value by 1.
         */
  public void decreasePriority() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                           "tcRPW/decreasePriority"));
    try {
      // There is no upper bound check, and only the field changes; the callers in this class call
      // save afterward.
      this.setInt("rpw_priority", getInt("rpw_priority") + 1);
    } catch (Exception ex) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                             "tcRPW/decreasePriority",
                                             ex.getMessage()), ex);
      handleError("DOBJ.GEN_ERROR",
                  new String[] {
                  "Error occurred in  decreasePriority of the RPW object, contact system administrator." },
                  new String[]{}, ex);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                           "tcRPW/decreasePriority"));
  }

  /*
   ** SUMMARY
       ** Method to set the priority for a record
   **
   ** PARAMETERS
       ** values priority to set. If it is more than MAX(priority) it
       ** will take MAX(priority).
         */
  public void setPriority(int iPriority) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                           "tcRPW/setPriority"));
    try {
      // Example: with the object's largest value 4, setPriority(0) gives 1, setPriority(7) gives 4
      // and setPriority(3) gives 3. Only the field changes; the neighbour shifts happen in
      // eventPostUpdate when the row is saved.
      if (iPriority < 1) {
        this.setInt("rpw_priority", 1);
        iPriority = 1;
      }
      int iCurSeqNo = this.getInt("rpw_priority");

      // Gets the MAX(rpw_priority)
      String szQuery =
          "select max(rpw_priority) as rpw_priority from rpw where obj_key = "
          + this.getSqlText("obj_key");

      tcDataSet ids = new tcDataSet();
      ids.setQuery(this.getDataBase(), szQuery);
      ids.executeQuery();

      // if value is more than MAX(rpw_priority) take MAX(rpw_priority)
      if (iPriority > ids.getInt("rpw_priority")) {
        this.setInt("rpw_priority", ids.getInt("rpw_priority"));
      }
      else {
        this.setInt("rpw_priority", iPriority);
      }
    } catch (Exception ex) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                             "tcRPW/setPriority",
                                             ex.getMessage()), ex);
      handleError("DOBJ.GEN_ERROR",
                  new String[] {
                  "Error occurred in setPriority of the RPW object, contact system administrator." },
                  new String[]{}, ex);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                           "tcRPW/setPriority"));
  }

  public void validation(boolean insert) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                           "tcRPW/validation"));
    try {
      // On insert the check always runs. On update it runs only when a key changed, because an
      // unchanged pair would match the row being updated.
      if (insert || !this.getString("obj_key").equals(this.getCurrentString(
          "obj_key")) ||
          !this.getString("rul_key").equals(this.getCurrentString(
          "rul_key"))) {

        String szQuery = "select obj_key,rul_key from rpw where obj_key = "
            + this.getSqlText("obj_key") + " and "
            + "rul_key = " + this.getSqlText("rul_key");

        tcDataSet ids = new tcDataSet();
        ids.setQuery(this.getDataBase(), szQuery);
        ids.executeQuery();

        // Any matching row means the pair already exists, and the uniqueness message is reported
        // through handleError.
        if (!ids.isEmpty()) {

          logger.error(LoggerMessages.getMessage(
              "NonUniqueruleandobjectcomb",
              "tcRPW/validation"));

          handleError("DOBJ.GEN_ERROR",
                      new String[] {
                      "The Combination of Rule and Object should be unique." },
                      new String[]{});
        }

      }

    } catch (Exception ex) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                             "tcRPW/validation",
                                             ex.getMessage()), ex);
      handleError("DOBJ.GEN_ERROR",
                  new String[] {
                  "Error occurred in validation of the RPW object, contact system administrator." },
                  new String[]{}, ex);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                           "tcRPW/validation"));
  }

  public boolean isOperationAllowed(String operation) throws Exception {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                           "tcRPW/isOperationAllowed"));

    // With a parent data object set, every operation is allowed without querying or caching.
    if (this.ioParentDataObj != null) {
      //Parent check to be done for operations.
      return true;
    }

    Boolean bOperationFlag = null;

    // Answers are cached in ihOperationAllowed, keyed by the operation string exactly as passed.
    // Different letter case therefore makes separate entries, even though the names below are
    // matched ignoring case.
    if ( (bOperationFlag = (Boolean) this.ihOperationAllowed.get(operation)) !=
        null) {
      return bOperationFlag.booleanValue();
    }

    String szQuery = "";
    String szColumnName = null;
    boolean bFlag = false;

    //Set the column name
    if (operation.equalsIgnoreCase("SEL_INSERT_ALLOW")) {
      szColumnName = "oug_write";
    }
    else if (operation.equalsIgnoreCase("SEL_UPDATE_ALLOW")) {
      szColumnName = "oug_write";
    }
    else if (operation.equalsIgnoreCase("SEL_DELETE_ALLOW")) {
      szColumnName = "oug_write";
    }
    else {
      return false;
    }

    //Now get the groups and build a query
    ArrayList usersGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(this.
        getDataBase(), this.getDataBase().getUser()), "ugp_key");

    tcDataSet ids = new tcDataSet();

    ids.setQuery(this.getDataBase(),
                 "SELECT count(*) as count FROM oug WHERE obj_key="
                 + this.getSqlText("obj_key") + " " +
                 APIUtils.getInClause(usersGroups, "ugp_key") + " and " +
                 szColumnName + "='1'");
    ids.executeQuery();

    // One or more oug rows for this object and one of the user's groups, with the column equal to
    // '1', grants the operation.
    if (ids.getInt("count") > 0) {
      bFlag = true;
    }
    else {
      bFlag = false;
    }

    this.ihOperationAllowed.put(operation, new Boolean(bFlag));

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                           "tcRPW/isOperationAllowed"));

    return bFlag;
  }

  public void updateDefaultPriority() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                           "tcRPW/updateDefaultPriority"));
    try {
      // Finds this object's row whose rule has rul_name Default. An empty rul_key means there is
      // no such row, and nothing is changed.
      String szQuery =
          "select rpw.rul_key,rpw.rpw_priority,rpw_rowver from rul rul,rpw rpw where "
          +
          "rpw.rul_key = rul.rul_key and rpw.obj_key = "
          + this.getSqlText("obj_key") + " and " +
          "rul_name='" + "Default" + "'";


      tcDataSet ids = new tcDataSet();
      ids.setQuery(this.getDataBase(), szQuery);
      ids.executeQuery();

      if (!ids.getString("rul_key").equals("")) {
        String szMaxQuery = "select max(rpw.rpw_priority) as max from rpw rpw, rul rul where rpw.obj_key = "
            + this.getSqlText("obj_key") +
            " and rpw.rul_key = rul.rul_key";

        tcDataSet ids1 = new tcDataSet();
        ids1.setQuery(this.getDataBase(), szMaxQuery);
        ids1.executeQuery();

        // If some row has a larger value than the Default row, the Default row's value is raised
        // by one and saved without the dontUpdatePriority flag. When the save runs its
        // eventPostUpdate, that hook moves the row it passes back by one and calls this method
        // again, repeating until Default holds the maximum. Example: A=1, Default=2, B=3 becomes
        // A=1, B=2, Default=3.
        if (ids1.getInt("max") > ids.getInt("rpw_priority")) {
          tcRPW rpw = new tcRPW(this, ids.getString("rul_key"), this.getString(
              "obj_key"), ids.getByteArray("rpw_rowver"));
          rpw.decreasePriority();
          rpw.save();
        }
      }
    } catch (Exception ex) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                             "tcRPW/updateDefaultPriority",
                                             ex.getMessage()), ex);
      handleError("DOBJ.GEN_ERROR",
                  new String[] {
                  "Error occurred in update Default Rule Priority of the RPW object, contact system administrator." },
                  new String[]{}, ex);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                           "tcRPW/updateDefaultPriority"));
  }

}
