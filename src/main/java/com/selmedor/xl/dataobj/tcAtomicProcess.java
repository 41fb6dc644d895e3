/*
 * Stores a process as two linked records, a package (tcPKG) and a process definition (tcTOS), held
 * as member objects of one business object so that insert, update and delete act on both. Insert
 * saves the package first and copies its pkg_key into the process before saving it; delete runs in
 * the opposite order. After an insert, default milestones are created, "Approval" packages make
 * their other milestones depend on a "Provide Information" milestone, and the caller's groups get
 * insert, update and delete rights on a fixed list of data object types. Permission checks count
 * pug rows for the caller's groups, and the per-operation results are cached on the instance.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.util.tcOrderPackages;
import com.selmedor.xl.orb.dataobj._tcAtomicProcessIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcAtomicProcess extends tcBusinessObj
  implements _tcAtomicProcessIntfOperations
{
  /**
   * Assigned once in the static block at the end of the class and shared by every instance and by
   * the static hasPermission.
   */
  private static Logger logger;
  /**
   * Key of the "System Validation" milestone, read back after that milestone is saved in
   * createSystemValidationTask; stays null until an insert has run.
   */
  protected String sysvalMilKey;
  /**
   * The two member records; both stay null until initialize runs, so every save, delete and event
   * method needs initialize to have been called first.
   */
  protected tcTOS ioTos;
  protected tcPKG ioPkg;
  protected String isPkgKey;
  protected String isTosKey;
  /**
   * Set only when an Approval package creates its "Provide Information" milestone; eventPostInsert
   * uses it as the first key of every tcDEP it builds.
   */
  protected String isProvideInformationMilKey;

  /**
   * Leaves both member records null; AtomicProcess_initialize or initialize must follow before the
   * object is saved or deleted.
   */
  public tcAtomicProcess()
  {
    this.ioTos = null;
    this.ioPkg = null;
  }

  protected tcAtomicProcess(tcOrbServerObject serverObject)
  {
    super(serverObject);

    this.ioTos = null;
    this.ioPkg = null;
  }

  /**
   * Yields a ready object in one step; the row versions go unchanged to the tcPKG and tcTOS
   * constructors.
   */
  public tcAtomicProcess(tcOrbServerObject serverObject, String pkgKey, String tosKey, byte[] pkgRowver, byte[] tosRowver)
  {
    super(serverObject);

    initialize(pkgKey, tosKey, pkgRowver, tosRowver);
  }

  /**
   * Entry point of the _tcAtomicProcessIntfOperations interface; it only wraps initialize with
   * entry and exit logging.
   */
  public void AtomicProcess_initialize(String pkgKey, String tosKey, byte[] pkgRowver, byte[] tosRowver)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAtomicProcess/AtomicProcess_initialize"));

    initialize(pkgKey, tosKey, pkgRowver, tosRowver);

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAtomicProcess/AtomicProcess_initialize"));
  }

  /**
   * Each call builds a new package and process from the given keys and row versions, replacing any
   * earlier pair, and keeps the keys in isPkgKey and isTosKey.
   */
  public void initialize(String pkgKey, String tosKey, byte[] pkgRowver, byte[] tosRowver)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAtomicProcess/initialize"));

    this.isPkgKey = pkgKey;
    this.isTosKey = tosKey;
    this.ioPkg = new tcPKG(this, pkgKey, pkgRowver);
    this.ioTos = new tcTOS(this, tosKey, tosRowver);

    // Must run after ioPkg exists, because setObjKey writes into the package; an empty obj_key on
    // this object leaves the package's obj_key as it was.
    setObjKey(getString("obj_key"));

    addMemberObject(this.ioPkg);
    addMemberObject(this.ioTos);

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAtomicProcess/initialize"));
  }

  /**
   * Returns false at the first failed save, so a false result means either nothing was written or
   * the package save was undone by the delete below.
   */
  protected boolean insertImplementation()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAtomicProcess/insertImplementation"));

    if (!this.ioPkg.save()) {
      return false;
    }
    // The package's key is read only after its save, so the process is linked to the package row
    // that was just written.
    this.ioTos.setString("pkg_key", this.ioPkg.getString("pkg_key"));

    // On failure the package is deleted through a new tcPKG built from the saved key and row
    // version, then false is returned.
    if (!this.ioTos.save()) {
      // Roll back the package that was just saved
      new tcPKG(this, this.ioPkg.getString("pkg_key"), this.ioPkg.getByteArray("pkg_rowver")).delete();
      return false;
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAtomicProcess/insertImplementation"));

    return true;
  }

  /**
   * Saves package then process and stops at the first failure; unlike insert, no compensating step
   * runs when the process save fails after the package save succeeded.
   */
  protected boolean updateImplementation()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAtomicProcess/updateImplementation"));

    if (!this.ioPkg.save()) {
      return false;
    }
    if (!this.ioTos.save()) {
      return false;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAtomicProcess/updateImplementation"));

    return true;
  }

  /**
   * Deletes in the reverse of insert order, process first because it carries the package's
   * pkg_key; if the process delete fails, the package is left in place.
   */
  protected boolean deleteImplementation()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAtomicProcess/deleteImplementation"));

    if (!this.ioTos.delete()) {
      return false;
    }
    if (!this.ioPkg.delete()) {
      return false;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAtomicProcess/deleteImplementation"));

    return true;
  }

  /**
   * Blocks the insert when the package has no obj_key; the early return also skips the base class
   * pre-insert handling.
   */
  protected void eventPreInsert()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAtomicProcess/eventPreInsert"));

    if (this.ioPkg.getString("obj_key").equals("")) {
      logger.error(LoggerMessages.getMessage("ObjKeyEmpty", "tcAtomicProcess/eventPreInsert"));

      handleError("DOBJ.PKG_NO_OBJECT");
      return;
    }
    super.eventPreInsert();

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAtomicProcess/eventPreInsert"));
  }

  /**
   * The three try blocks are independent: a failure in one is reported through handleError, but
   * the next block still runs.
   */
  protected void eventPostInsert()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAtomicProcess/eventPostInsert"));

    // Runs for every package type and outside any try, so an exception here leaves this method
    // before any other step.
    createSystemValidationTask();
    try
    {
      String query;
      // Case-insensitive match; "Provide Information" is created first so that
      // isProvideInformationMilKey is set before the dependency loop below.
      if (this.ioPkg.getString("pkg_type").equalsIgnoreCase("Approval"))
      {
        createProvideInformationTask();

        tcDataSet objectSet = new tcDataSet();
        // Looks up the object tied to this process's obj_key; only an object named "Request", in
        // any case, gets the three extra milestones.
        query = "select obj.obj_name,obj.obj_rowver from obj obj where obj.obj_key=" + getSqlText("obj_key");

        objectSet.setQuery(this.ioDataBase, query);
        objectSet.executeQuery();

        if (objectSet.getString("obj_name").equalsIgnoreCase("Request"))
        {
          createProvideDataForObjectTask();
          createAwaitingObjectDataTask();
          createAwaitingApprovalDataTask();
        }
      }
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAtomicProcess/eventPostInsert", e.getMessage()), e);

      handleError("DOBJ.EVT_REJECTION", e);
    }

    // Base post-insert handling runs after the milestones exist but before the dependencies are
    // written.
    super.eventPostInsert();

    try
    {
      String query;
      if (this.ioPkg.getString("pkg_type").equalsIgnoreCase("Approval"))
      {
        // Example: a new Approval process for "Request" has five milestones; this query skips
        // "System Validation" and "Provide Information" and returns the other three, plus any
        // other milestones already on this tos_key.
        query = "select mil_key from mil where mil_name not in ('Provide Information','System Validation') and tos_key = " + this.ioTos.getSqlText("tos_key");

        tcDataSet milestoneSet = new tcDataSet();
        milestoneSet.setQuery(getDataBase(), query);
        milestoneSet.executeQuery();

        // Make every other task depend on the Provide Information task
        for (int i = 0; i < milestoneSet.getRowCount(); i++) {
          milestoneSet.goToRow(i);
          String milKey = milestoneSet.getString("mil_key");
          // An empty row version with a new tcDEP means each dependency is written as a new record
          // from the Provide Information milestone to milKey.
          new tcDEP(this, this.isProvideInformationMilKey, milKey, new byte[0]).save();
        }
      }
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAtomicProcess/eventPostInsert", e.getMessage()), e);

      handleError("DOBJ.EVT_REJECTION", e);
    }

    // Grant the current user's groups full rights on the process-related data objects
    try
    {
      // Rights go to every group of the database session user except the two names skipped below.
      String user = getDataBase().getUser();
      tcDataSet groupSet = tcUSR.getMemberOf(getDataBase(), user);

      tcDataSet dataObjectSet = new tcDataSet();
      String query = "select dob.dob_key, dob.dob_name from dob dob where dob_name in ('com.selmedor.xl.dataobj.tcPKG','com.selmedor.xl.dataobj.tcTOS','com.selmedor.xl.dataobj.tcMIL','com.selmedor.xl.dataobj.tcRSC','com.selmedor.xl.dataobj.tcRML','com.selmedor.xl.dataobj.tcMAV','com.selmedor.xl.dataobj.tcMST','com.selmedor.xl.dataobj.tcRGM','com.selmedor.xl.dataobj.tcMEV','com.selmedor.xl.dataobj.tcDEP','com.selmedor.xl.dataobj.tcUNM','com.selmedor.xl.dataobj.tcRVM')";
      dataObjectSet.setQuery(getDataBase(), query);
      dataObjectSet.executeQuery();

      for (int j = 0; j < groupSet.getRowCount(); j++) {
        groupSet.goToRow(j);
        String groupKey = groupSet.getString("ugp_key");
        String groupName = groupSet.getString("ugp_name");
        // These two groups are never changed by this loop.
        if ((groupName.equals("ALL USERS")) || (groupName.equals("SYSTEM ADMINISTRATORS"))) continue;

        for (int k = 0; k < dataObjectSet.getRowCount(); k++) {
          dataObjectSet.goToRow(k);
          // One lookup per group and data object pair; for example, 3 groups and the 12 listed
          // data object names give 36 queries.
          String selQuery = "select sel_key, sel_rowver from sel where ugp_key=" + groupKey + " and " + "dob_key" + "=" + dataObjectSet.getString("dob_key");

          tcDataSet permissionSet = new tcDataSet();
          permissionSet.setQuery(getDataBase(), selQuery);
          permissionSet.executeQuery();

          // With no existing row, a tcSEL with empty key and row version is written as new;
          // otherwise the existing row is loaded by key and row version and overwritten, so
          // repeated inserts do not duplicate rows.
          if (permissionSet.getRowCount() == 0)
          {
            tcSEL sel = new tcSEL(this, "", groupKey, dataObjectSet.getString("dob_key"), new byte[0]);
            sel.setString("SEL_INSERT_ALLOW", "1");
            sel.setString("SEL_UPDATE_ALLOW", "1");
            sel.setString("SEL_DELETE_ALLOW", "1");
            sel.save();
          }
          else
          {
            permissionSet.goToRow(0);
            tcSEL sel = new tcSEL(this, permissionSet.getString("sel_key"), groupKey, dataObjectSet.getString("dob_key"), permissionSet.getByteArray("sel_rowver"));
            sel.setString("SEL_INSERT_ALLOW", "1");
            sel.setString("SEL_UPDATE_ALLOW", "1");
            sel.setString("SEL_DELETE_ALLOW", "1");
            sel.save();
          }
        }
      }
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAtomicProcess/eventPostInsert", e.getMessage()), e);

      handleError("DOBJ.EVT_REJECTION", e);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAtomicProcess/eventPostInsert"));
  }

  /**
   * These three overrides only call the base class and add no behaviour.
   */
  protected void eventPreUpdate() {
    super.eventPreUpdate();
  }

  protected void eventPostUpdate()
  {
    super.eventPostUpdate();
  }

  protected void eventPreDelete()
  {
    super.eventPreDelete();
  }

  /**
   * The only milestone made with mil_conditional 0; all the others in this class use 1.
   */
  private void createSystemValidationTask()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAtomicProcess/createSystemValidationTask"));

    tcMIL mil = new tcMIL(this, null, this.ioTos.getString("tos_key"), new byte[0]);
    mil.setString("mil_name", "System Validation");
    mil.setInt("mil_conditional", 0);
    mil.setInt("MIL_REQUIRED_COMPLETE", 1);
    mil.setString("MIL_CANCEL_WHILE_PENDING", "1");
    mil.save();

    this.sysvalMilKey = mil.getString("mil_key");

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAtomicProcess/createSystemValidationTask"));
  }

  /**
   * The three Request milestones share the same flags and differ only in name, plus MIL_DATA_LEVEL
   * on the last; none of their keys is kept.
   */
  private void createProvideDataForObjectTask()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAtomicProcess/createProvideDataForObjectTask"));

    tcMIL mil = new tcMIL(this, null, this.ioTos.getString("tos_key"), new byte[0]);
    mil.setString("mil_name", "Provide Data For Object");
    mil.setInt("mil_conditional", 1);
    mil.setInt("MIL_REQUIRED_COMPLETE", 1);
    mil.setString("MIL_CANCEL_WHILE_PENDING", "1");
    mil.setString("MIL_CREATE_MULTIPLE", "1");
    mil.save();

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAtomicProcess/createProvideDataForObjectTask"));
  }

  private void createAwaitingObjectDataTask()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAtomicProcess/createAwaitingObjectDataTask"));

    tcMIL mil = new tcMIL(this, null, this.ioTos.getString("tos_key"), new byte[0]);
    mil.setString("mil_name", "Awaiting Object Data");
    mil.setInt("mil_conditional", 1);
    mil.setInt("MIL_REQUIRED_COMPLETE", 1);
    mil.setString("MIL_CANCEL_WHILE_PENDING", "1");
    mil.setString("MIL_CREATE_MULTIPLE", "1");
    mil.save();

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAtomicProcess/createAwaitingObjectDataTask"));
  }

  private void createAwaitingApprovalDataTask()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAtomicProcess/createAwaitingApprovalDataTask"));

    tcMIL mil = new tcMIL(this, null, this.ioTos.getString("tos_key"), new byte[0]);
    mil.setString("mil_name", "Awaiting Approval Data");
    mil.setInt("mil_conditional", 1);
    mil.setInt("MIL_REQUIRED_COMPLETE", 1);
    mil.setString("MIL_CANCEL_WHILE_PENDING", "1");
    mil.setString("MIL_CREATE_MULTIPLE", "1");
    // The only milestone here that sets MIL_DATA_LEVEL.
    mil.setString("MIL_DATA_LEVEL", "2");
    mil.save();

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAtomicProcess/createAwaitingApprovalDataTask"));
  }

  private void createProvideInformationTask()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAtomicProcess/createProvideInformationTask"));

    tcMIL mil = new tcMIL(this, null, this.ioTos.getString("tos_key"), new byte[0]);
    mil.setString("mil_name", "Provide Information");
    mil.setInt("mil_conditional", 1);
    mil.setInt("MIL_REQUIRED_COMPLETE", 1);
    mil.setString("MIL_CANCEL_WHILE_PENDING", "1");
    mil.setString("MIL_CREATE_MULTIPLE", "1");
    mil.save();

    // Read only after save; the dependency loop in eventPostInsert relies on this key.
    this.isProvideInformationMilKey = mil.getString("mil_key");

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAtomicProcess/createProvideInformationTask"));
  }

  /**
   * An empty key is ignored so an existing package obj_key is not cleared; a null argument would
   * throw at equals.
   */
  protected void setObjKey(String objKey)
  {
    if (!objKey.equals(""))
      this.ioPkg.setString("obj_key", objKey);
  }

  /**
   * Builds an install package name from pkg_type. Example: "Web Provisioning" becomes "INSTALL WEB
   * PROVISIONING", PROVISIONING is found at index 12, and the name is "INSTALL WEB". For
   * "Provisioning Extra" the remainder "EXTRA" is appended without a space, giving "INSTALLEXTRA".
   */
  private void orderAppInstallProcess()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAtomicProcess/orderAppInstallProcess"));

    String pkgType = getString("pkg_type").toUpperCase();

    // Reads pkg_type through this object rather than ioPkg; types without PROVISIONING in any case
    // return with no change.
    if (pkgType.indexOf("PROVISIONING") < 0) {
      return;
    }
    try
    {
      String installName = "INSTALL " + pkgType;
      installName = installName.trim();

      int index = installName.indexOf("PROVISIONING");

      // Build the install package name by dropping the "PROVISIONING" word
      StringBuffer nameBuffer = new StringBuffer();
      nameBuffer.append(installName.substring(0, index).trim());
      // A remainder exists only when PROVISIONING is not at the very end of the built name.
      if (installName.length() > index + "PROVISIONING".length()) {
        String remainder = installName.substring(index + "PROVISIONING".length(), installName.length());
        remainder = remainder.trim();

        nameBuffer.append("");
        nameBuffer.append(remainder);
      }
      String packageName = nameBuffer.toString();

      StringBuffer packageQuery = new StringBuffer();
      packageQuery.append("select pkg.pkg_key,tos.tos_key from pkg pkg, tos tos where UPPER(pkg_name)='");
      // Doubling single quotes keeps the name inside the SQL string literal.
      packageQuery.append(packageName.replace("'", "''"));
      packageQuery.append("' and pkg.pkg_type='System' and tos.pkg_key=pkg.pkg_key");

      tcDataSet packageSet = new tcDataSet();
      packageSet.setQuery(super.ioDataBase, packageQuery.toString());
      packageSet.executeQuery();

      // The target order is taken from the first row whose organization is named 'Requests'.
      StringBuffer orderQuery = new StringBuffer();
      orderQuery.append("Select ord.ord_key from ord ord, act act ");
      orderQuery.append("where ord.act_key=act.act_key and act.act_name='Requests'");

      tcDataSet orderSet = new tcDataSet();
      orderSet.setQuery(super.ioDataBase, orderQuery.toString());
      orderSet.executeQuery();

      String orderKey = orderSet.getString("ord_key");

      tcOrderPackages orderPackages = new tcOrderPackages(super.ioDataBase, this);
      // The tcOrderPackages helper is given this package's pkg_name before it places any order.
      orderPackages.useOrcTosInstanceKey(getString("pkg_name"));

      tcDataSet fallbackSet = null;
      StringBuffer fallbackQuery;
      // With no System package under the built name, the package named INSTALL APPLICATION is
      // ordered instead.
      if (packageSet.getRowCount() > 0) {
        orderPackages.orderPackageForOrder(orderKey, packageSet.getString("tos_key"));
      } else {
        fallbackQuery = new StringBuffer();
        fallbackQuery.append("select pkg.pkg_key from pkg pkg, tos tos where UPPER(pkg_name)=");
        fallbackQuery.append("'INSTALL APPLICATION' and pkg.pkg_type='System' and tos.pkg_key=pkg.pkg_key");

        fallbackSet = new tcDataSet();
        fallbackSet.setQuery(super.ioDataBase, fallbackQuery.toString());
        fallbackSet.executeQuery();

        orderPackages.orderPackageForOrder(orderKey, fallbackSet.getString("tos_key"));
      }
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAtomicProcess/orderAppInstallProcess", e.getMessage()), e);

      handleError("DOBJ.TOS_INSTALL_ORDER_FAILED", e);
    } catch (Throwable t) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAtomicProcess/orderAppInstallProcess", t.getMessage()), t);

      handleError("DOBJ.TOS_EX_INSTALL_ORDER_FAILED", t);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAtomicProcess/orderAppInstallProcess"));
  }

  /**
   * For every orc row of this process, sets orc_tos_instance_key from the source named in
   * tos_instance_src_field: package type, user login, organization name, the orc key itself, or a
   * column of the process form table. The status message is set at the start and reset after the
   * catch, so the reset also runs after a caught failure.
   */
  private void setOrcTosInstanceKey()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAtomicProcess/setOrcTosInstanceKey"));

    setStatus("Updating Descriptive Field for existing requests");
    try
    {
      String tosKey = getString("tos_key");
      StringBuffer queryBuffer = new StringBuffer();
      queryBuffer.append("Select orc_key, orc_rowver, usr_key, act_key from orc orc where orc.tos_key =");
      queryBuffer.append(tosKey + "");

      tcDataSet orcSet = new tcDataSet();
      orcSet.setQuery(getDataBase(), queryBuffer.toString());
      orcSet.executeQuery();

      String sourceField = this.ioTos.getString("tos_instance_src_field");
      if (sourceField.equalsIgnoreCase("pkg_type")) {
        String pkgType = this.ioPkg.getString("pkg_type");
        // Each row has its own try, so one failing row is logged and the loop moves on to the
        // next.
        for (int i = 0; i < orcSet.getRowCount(); ++i) {
          try
          {
            orcSet.goToRow(i);
            tcORC orc = new tcORC(this, orcSet.getString("orc_key"), "", "", "", orcSet.getByteArray("orc_rowver"));

            // This object is registered as an error receiver of each tcORC only around its save.
            orc.addErrorReceiver(this);
            orc.setString("orc_tos_instance_key", pkgType);
            orc.save();
            orc.removeErrorReceiver(this);
          }
          catch (Exception e)
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAtomicProcess/setOrcTosInstanceKey", e.getMessage()), e);

            logger.error("Error setting Orc Tos Instance Key for Orc:" + e.getMessage());
          }
        }
      } else {
        if (sourceField.equalsIgnoreCase("usr_login")) {
          for (int j = 0; j < orcSet.getRowCount(); ++j) {
            try
            {
              orcSet.goToRow(j);
              // One login lookup per orc row, by that row's usr_key.
              String loginQuery = "select usr_login from usr where usr_key=" + orcSet.getSqlText("usr_key") + "";
              tcDataSet loginSet = new tcDataSet();
              loginSet.setQuery(getDataBase(), loginQuery);
              loginSet.executeQuery();
              String login = loginSet.getString("usr_login");

              tcORC orc = new tcORC(this, orcSet.getString("orc_key"), "", "", "", orcSet.getByteArray("orc_rowver"));

              orc.addErrorReceiver(this);
              orc.setString("orc_tos_instance_key", login);
              orc.save();
              orc.removeErrorReceiver(this);
            }
            catch (Exception e)
            {
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAtomicProcess/setOrcTosInstanceKey", e.getMessage()), e);

              logger.error("Error setting Orc Tos Instance Key for Orc:" + e.getMessage());
            }
          }
        }
        else if (sourceField.equalsIgnoreCase("act_name"))
        {
          for (int k = 0; k < orcSet.getRowCount(); ++k) {
            try
            {
              orcSet.goToRow(k);
              tcDataSet organizationSet = new tcDataSet();
              // One organization name lookup per orc row, by that row's act_key.
              organizationSet.setQuery(getDataBase(), "select act_name from act where act_key=" + orcSet.getSqlText("act_key") + "");

              organizationSet.executeQuery();
              String organizationName = organizationSet.getString("act_name");
              tcORC orc = new tcORC(this, orcSet.getString("orc_key"), "", "", "", orcSet.getByteArray("orc_rowver"));

              orc.addErrorReceiver(this);
              orc.setString("orc_tos_instance_key", organizationName);
              orc.save();
              orc.removeErrorReceiver(this);
            }
            catch (Exception e)
            {
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAtomicProcess/setOrcTosInstanceKey", e.getMessage()), e);

              logger.error("Error setting Orc Tos Instance Key for Orc:" + e.getMessage());
            }
          }
        }
        else if (sourceField.equalsIgnoreCase("orc_key")) {
          for (int l = 0; l < orcSet.getRowCount(); ++l) {
            try
            {
              orcSet.goToRow(l);
              // The orc key becomes its own instance key.
              String orcKey = orcSet.getString("orc_key");
              tcORC orc = new tcORC(this, orcSet.getString("orc_key"), "", "", "", orcSet.getByteArray("orc_rowver"));

              orc.addErrorReceiver(this);
              orc.setString("orc_tos_instance_key", orcKey);
              orc.save();
              orc.removeErrorReceiver(this);
            }
            catch (Exception e)
            {
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAtomicProcess/setOrcTosInstanceKey", e.getMessage()), e);

              logger.error("Error setting Orc Tos Instance Key for Orc:" + e.getMessage());
            }
          }
        } else {
          // Source field is a column of the process form table: "<form table>.<column>"
          int m;
          // The form table name comes from sdk for this process's sdk_key. Example: with sdk_name
          // FORM_T and source field FORM_T.USERID, the column read is USERID.
          tcDataSet formNameSet = new tcDataSet();
          formNameSet.setQuery(getDataBase(), "select sdk_name from sdk where sdk_key=" + this.ioTos.getSqlText("sdk_key"));

          formNameSet.executeQuery();
          String formTable = formNameSet.getString("sdk_name");
          String formPrefix = formTable + ".";
          tcDataSet formSet;
          // A source field that lacks the form table prefix, or names an empty column, leaves
          // every orc row unchanged.
          if ((sourceField != null) && (sourceField.startsWith(formPrefix))) {
            String column = sourceField.substring(sourceField.indexOf(".") + 1);
            if (!(column.trim().equals(""))) {
              for (m = 0; m < orcSet.getRowCount(); ++m) {
                try
                {
                  orcSet.goToRow(m);
                  formSet = new tcDataSet();
                  // Reads the chosen column from the form row that belongs to this orc key.
                  formSet.setQuery(getDataBase(), "select " + column + " from " + formTable + " where orc_key=" + orcSet.getSqlText("orc_key") + "");

                  formSet.executeQuery();
                  String instanceKey = null;

                  // Falls back to the orc key when no form row exists or the column value is
                  // blank.
                  if (formSet.isEmpty())
                    instanceKey = orcSet.getString("orc_key");
                  else {
                    instanceKey = formSet.getString(column);
                  }
                  if (instanceKey.trim().equals("")) {
                    instanceKey = orcSet.getString("orc_key");
                  }
                  tcORC orc = new tcORC(this, orcSet.getString("orc_key"), "", "", "", orcSet.getByteArray("orc_rowver"));

                  orc.addErrorReceiver(this);
                  orc.setString("orc_tos_instance_key", instanceKey);
                  orc.save();
                  orc.removeErrorReceiver(this);
                }
                catch (Exception e)
                {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAtomicProcess/setOrcTosInstanceKey", e.getMessage()), e);

                  logger.error("Error setting Orc Tos Instance Key for Orc:" + e.getMessage());
                }
              }
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      logger.error("Error trying to set Orc Tos Instance Key:" + e.getMessage());
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAtomicProcess/setOrcTosInstanceKey", e.getMessage()), e);
    }

    setToDefaultStatus();

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAtomicProcess/setOrcTosInstanceKey"));
  }

  /**
   * Compares the stored type (getCurrentString) with the new one (getString). System and Template
   * may not change type; Business Process may become Application, System or Template; Application
   * may become System or Template; any other type may only become Template. Every type may keep
   * its value.
   */
  private boolean changeOK()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAtomicProcess/changeOK"));
    try
    {
      String currentType = getCurrentString("pkg_type");

      if ((currentType.equalsIgnoreCase("System")) || (currentType.equalsIgnoreCase("Template")))
      {
        if (!(getString("pkg_type").equalsIgnoreCase(currentType))) {
          logger.error(LoggerMessages.getMessage("UpdateNotAllowed", "tcAtomicProcess/changeOK"));

          handleError("DOBJ.TOS_UPDATE_NOT_ALLOWED");
          return false;
        }
        return true;
      }if (currentType.equalsIgnoreCase("Business Process")) {
        String newType = getString("pkg_type");
        if ((!(newType.equalsIgnoreCase("Application"))) && (!(newType.equalsIgnoreCase("System"))) && (!(newType.equalsIgnoreCase("Template"))) && (!(newType.equalsIgnoreCase("Business Process"))))
        {
          logger.error(LoggerMessages.getMessage("BPUpdateNotAllowed", "tcAtomicProcess/changeOK"));

          handleError("DOBJ.TOS_BP_UPDATE_NOT_ALLOWED");
          return false;
        }
        return true;
      }if (currentType.equalsIgnoreCase("Application")) {
        String newType = getString("pkg_type");
        if ((!(newType.equalsIgnoreCase("System"))) && (!(newType.equalsIgnoreCase("Template"))) && (!(newType.equalsIgnoreCase("Application"))))
        {
          logger.error(LoggerMessages.getMessage("APPUpdateNotAllowed", "tcAtomicProcess/changeOK"));

          handleError("DOBJ.TOS_APP_UPDATE_NOT_ALLOWED");
          return false;
        }
        return true;
      }

      String newType = getString("pkg_type");
      // The System check is always true here, since System returned above, so only the two
      // new-type tests decide.
      if ((!(currentType.equalsIgnoreCase("System"))) && (!(newType.equalsIgnoreCase("Template"))) && (!(newType.equalsIgnoreCase(currentType)))) {
        logger.error(LoggerMessages.getMessage("TBUpdateNotAllowed", "tcAtomicProcess/changeOK"));

        handleError("DOBJ.TOS_TB_UPDATE_NOT_ALLOWED");

        return false;
      }return true;
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAtomicProcess/changeOK", e.getMessage()), e);

      // The exit log is written only after a caught exception, and that path returns false without
      // calling handleError; every normal path returns earlier.
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAtomicProcess/changeOK")); }
    return false;
  }

  /**
   * Defers to the parent data object when one is set; insert uses the base class rule. Update and
   * delete are answered from pug rows for this package and the caller's groups, and any other
   * operation returns false.
   */
  public boolean isOperationAllowed(String operation)
    throws Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAtomicProcess/isOperationAllowed"));

    if (this.ioParentDataObj != null) {
      return this.ioParentDataObj.isOperationAllowed(operation);
    }
    if (operation.equalsIgnoreCase("SEL_INSERT_ALLOW")) {
      return super.isOperationAllowed(operation);
    }
    String column = "";

    // Cached per instance by operation name, so later changes to pug are not seen by an instance
    // that has already checked.
    Boolean cached = (Boolean)this.ihOperationAllowed.get(operation);
    if (cached != null) {
      return cached.booleanValue();
    }
    boolean allowed = false;

    ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");

    if (operation.equalsIgnoreCase("SEL_UPDATE_ALLOW")) {
      column = "pug_write";
    } else if (operation.equalsIgnoreCase("SEL_DELETE_ALLOW")) {
      column = "pug_delete";
    } else {
      return false;
    }
    tcDataSet countSet = new tcDataSet();
    // Counts pug rows for this pkg_key within the caller's groups where pug_write or pug_delete is
    // '1'; any count above zero allows the operation.
    countSet.setQuery(getDataBase(), "SELECT count(*) as count FROM pug WHERE pkg_key=" + getSqlText("pkg_key") + " " + APIUtils.getInClause(groupKeys, "ugp_key") + " and " + column + "=" + "'" + "1" + "'");

    countSet.executeQuery();

    if (countSet.getInt("count") > 0) {
      allowed = true;
    }
    this.ihOperationAllowed.put(operation, new Boolean(allowed));

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAtomicProcess/isOperationAllowed"));

    return allowed;
  }

  /**
   * Static check that needs no instance. The permission name is matched in lower case, and a null
   * or unknown name returns false.
   */
  public static boolean hasPermission(String pkgKey, String dataObjectName, String permission, tcDataProvider provider)
    throws Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAtomicProcess/hasPermission"));

    boolean allowed = false;

    if (permission != null) {
      ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(provider, provider.getUser()), "ugp_key");
      // A null key becomes the SQL literal null; since a comparison with null never matches, the
      // count is 0 and the result is false.
      String pkgKeyText = pkgKey == null ? "null" : "'" + pkgKey.replace("'", "''") + "'";
      String query;
      tcDataSet countSet;

      if (permission.toLowerCase().equals("view")) {
        // The inner select keeps those of the caller's groups that have any pug row, and the outer
        // count keeps the rows of those groups for this package; one row is enough for view.
        query = "select count(*) as counter from pug where pug.ugp_key in( select pug.ugp_key from pug where " + APIUtils.getInClause(groupKeys, "pug.ugp_key", false) + ") and pug.pkg_key = " + pkgKeyText + " " ;

        countSet = new tcDataSet();
        countSet.setQuery(provider, query);
        countSet.executeQuery();

        if (countSet.getInt("counter") != 0) {
          allowed = true;
        }
      }
      else if (permission.toLowerCase().equals("sel_insert_allow")) {
        // Insert permission uses the general data object rule rather than pug.
        allowed = tcDataObj.hasPermission(pkgKey, dataObjectName, permission, provider);
      }
      else if (permission.toLowerCase().equals("sel_update_allow")) {
        // Same as view, but the inner select keeps only groups with pug_write = 1; the outer count
        // still covers every row of those groups for this package.
        query = "select count(*) as counter from pug where pug.ugp_key in( select pug.ugp_key from pug where " + APIUtils.getInClause(groupKeys, "pug.ugp_key", false) + " and " + "pug_write" + " = 1) and pug.pkg_key = " + pkgKeyText + " " ;

        countSet = new tcDataSet();
        countSet.setQuery(provider, query);
        countSet.executeQuery();

        if (countSet.getInt("counter") != 0) {
          allowed = true;
        }
      }
      else if (permission.toLowerCase().equals("sel_delete_allow")) {
        // Same shape as the update check, with pug_delete in place of pug_write.
        query = "select count(*) as counter from pug where pug.ugp_key in( select pug.ugp_key from pug where " + APIUtils.getInClause(groupKeys, "pug.ugp_key", false) + "  and " + "pug_delete" + " = 1) and pug.pkg_key = " + pkgKeyText + " " ;

        countSet = new tcDataSet();
        countSet.setQuery(provider, query);
        countSet.executeQuery();

        if (countSet.getInt("counter") != 0) {
          allowed = true;
        }
      }
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAtomicProcess/hasPermission"));

    return allowed;
  }

  /**
   * Runs at class load, so the logger is set before any constructor or static method uses it.
   */
  static
  {
    logger = Logger.getLogger("Xellerate.Server");
  }
}
