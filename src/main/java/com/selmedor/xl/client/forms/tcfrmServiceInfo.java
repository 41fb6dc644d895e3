/*
 * Hosts one or more process or object-instance forms as tabs, chooses and fills them from database
 * lookups, and then registers itself as a single tab in the enclosing form holder. loadForOrder
 * and loadForUser first save a provision object, and they continue into loadForObi only when its
 * obi_status is "Awaiting Data". loadForOrc and loadForObi query the form definition and build the
 * form through tcFormFactory. They then either pre-populate a new record or load and query an
 * existing one. loadForPackageInstance creates one panel per row by reflection through
 * addChildPanel. The class also acts as a tcFormHolder for its child forms: toolbar actions are
 * sent to every tcForm tab, and frame, database, cursor and enable calls are forwarded to the
 * outer holder.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dataobj.tcOrgProvisionObjectClient;
import com.selmedor.xl.client.dataobj.tcPrePopulateUtilityClient;
import com.selmedor.xl.client.dataobj.tcUserProvisionObjectClient;
import com.selmedor.xl.client.util.tcFormFactory;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDefaults;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcForm;
import com.selmedor.xl.gui.base.tcFormApplication;
import com.selmedor.xl.gui.base.tcFormHolder;
import com.selmedor.xl.gui.base.tcServiceForm;
import com.selmedor.xl.gui.base.tcServicePanel;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.base.tcfrmUDServicePanel;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Child forms receive this pane as their holder, so the calls they make to the toolbar, the
 * database or the frame pass through the forwarders below.
 */
public class tcfrmServiceInfo extends tcTabbedPane
  implements tcFormHolder
{
  /**
   * Outer holder, taken from the base form. While it is null, getDatabase, getFrame and
   * getApplication return null, and the cursor, tab and peer forwarders do nothing.
   */
  private tcFormHolder ioFormHolder;
  private tcBaseForm ioBaseForm;
  /**
   * Definition row from the most recent loadForOrc or loadForObi. OnProperties later reads sdk_key
   * from it. loadForPackageInstance uses a local of the same name and leaves this field unchanged.
   */
  private tcDataSet ioDataSet;
  private String isPackageInstance;
  private String isOrcKey;
  private String isObiKey;
  /**
   * Maps tab names to panels added by addChildPanel, so that the same name is never loaded twice
   * into this pane.
   */
  private Hashtable ioLoadedForms;
  /**
   * Set by loadForUser or by the two-argument loadForOrc. When it is still null, loadForOrc and
   * loadForObi look the user key up themselves.
   */
  private String isUsrKey;
  /**
   * Form most recently built by a load method. OnProperties does not read it; it works through the
   * tab components instead.
   */
  private tcServiceForm ioServiceForm;

  /**
   * Leaves the holder null, so database access works only after setParentWindow supplies one.
   */
  public tcfrmServiceInfo()
{
    this.isPackageInstance = null;
    this.isOrcKey = null;
    this.isObiKey = null;
    this.ioFormHolder = null;
    this.ioBaseForm = null;
    this.ioLoadedForms = new Hashtable();
    setFont(tcDefaults.getMediumFont());
  }

  /**
   * A null base form leaves both the holder and the base form null, the same state the no-arg
   * constructor gives.
   */
  public tcfrmServiceInfo(tcBaseForm poBaseForm)
{
    if (poBaseForm != null) {
      this.ioBaseForm = poBaseForm;
      this.ioFormHolder = poBaseForm.getFormHolder();
    }
    this.isPackageInstance = null;
    this.isOrcKey = null;
    this.isObiKey = null;
    this.ioLoadedForms = new Hashtable();
    setFont(tcDefaults.getMediumFont());
  }
  /**
   * Clears the shared state and drops the loaded-form map. After this call ioLoadedForms is null,
   * so addChildPanel and loadForPackageInstance must not be called again.
   */
  public void destroy() {
    this.ioFormHolder = null;
    this.ioBaseForm = null;
    this.ioDataSet = null;
    this.ioLoadedForms.clear();
    this.ioLoadedForms = null;
  }
  /**
   * Finds act_key for the order and builds and saves an organisation provision object from it. The
   * object-instance form opens only when the saved data shows "Awaiting Data", compared ignoring
   * case. Every failure is printed and swallowed, and the cursor is reset afterwards because the
   * catch does not return.
   */
  public void loadForOrder(String psOrdKey, String psObjKey) {
    setWaitCursor(true);
    this.ioDataSet = new tcDataSet();
    try
    {
      tcDataSet moActDs = new tcDataSet();
      moActDs.setQuery(getDatabase(), "select act_key from ord  where ord_key=" + psOrdKey);
      moActDs.executeQuery();
      String msActKey = moActDs.getString("act_key");

      tcOrgProvisionObjectClient moOrgObj = new tcOrgProvisionObjectClient(moActDs, null, null, psObjKey, msActKey, new byte[0], new byte[0]);

      // obi_status and obi_key are read only after save, so the decision is based on the data
      // extracted from the saved object.
      moOrgObj.save();
      tcDataSet myDS = new tcDataSet(moOrgObj.extractDataSetData());

      String obiStatus = myDS.getString("obi_status");

      if ((obiStatus != null) && (obiStatus.equalsIgnoreCase("Awaiting Data"))) {
        loadForObi(moOrgObj.getString("obi_key"));
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    setWaitCursor(false);
  }
  /**
   * Same flow as loadForOrder, but builds a user provision object. The user key is read from the
   * orc row and stored in isUsrKey, so the later loadForObi skips its own oiu lookup.
   */
  public void loadForUser(String psOrdKey, String psUsrOrcKey, String psObjKey) {
    setWaitCursor(true);
    this.ioDataSet = new tcDataSet();
    try
    {
      tcDataSet qdsUsr = new tcDataSet();
      qdsUsr.setQuery(getDatabase(), "select orc.usr_key from orc orc where orc.orc_key='" + psUsrOrcKey + "'");

      qdsUsr.executeQuery();
      this.isUsrKey = qdsUsr.getString("usr_key");

      tcUserProvisionObjectClient moUsrObj = new tcUserProvisionObjectClient(qdsUsr, null, null, psObjKey, this.isUsrKey, new byte[0], new byte[0]);

      moUsrObj.save();
      tcDataSet myDS = new tcDataSet(moUsrObj.extractDataSetData());

      String obiStatus = myDS.getString("obi_status");

      if ((obiStatus != null) && (obiStatus.equalsIgnoreCase("Awaiting Data"))) {
        loadForObi(moUsrObj.getString("obi_key"));
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    setWaitCursor(false);
  }
  /**
   * Resolves usr_key through the usr and orc join and stores it before delegating. It sets no wait
   * cursor because the one-argument loadForOrc does that. An empty result is stored as is and is
   * not treated as missing.
   */
  public void loadForOrc(String psOrcKey, String psUsrOrcKey) {
    try {
      tcDataSet qdsUsr = new tcDataSet();
      qdsUsr.setQuery(getDatabase(), "select usr.usr_key from usr usr, orc orc where usr.usr_key=orc.usr_key and orc.orc_key=" + psUsrOrcKey);

      qdsUsr.executeQuery();
      this.isUsrKey = qdsUsr.getString("usr_key");

      loadForOrc(psOrcKey);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Loads the process form for one orc row. The steps are: query the form definition, fill in the
   * user key if missing, build the form, then either pre-populate a new record or load the
   * existing one, and finally add the tabs. Any failure is printed, and the cursor is reset at the
   * end.
   */
  public void loadForOrc(String psOrcKey)
  {
    setWaitCursor(true);
    this.ioDataSet = new tcDataSet();
    int no_of_rec = 0;
    this.isOrcKey = psOrcKey;
    try {
      this.ioDataSet.setQuery(getDatabase(), "select win.win_window_name, pkg.pkg_name, tos.tos_key, tos.tos_auto_prepop, orc.pkg_key, sdk.sdk_key,sdk.sdk_name,orc.orc_package_instance_key from win win, tos tos, sdk sdk, orc orc, pkg pkg where sdk.sdk_key=tos.sdk_key and sdk.win_key=win.win_key and win.win_type='processform' and pkg.pkg_key=tos.pkg_key and tos.tos_key=orc.tos_key and orc.orc_key=" + psOrcKey);

      this.ioDataSet.executeQuery();
      // No row means no form of type 'processform' is linked through tos and sdk to this orc. The
      // cursor is reset here because returning skips the reset at the end.
      if (this.ioDataSet.getRowCount() == 0) {
        tcErrorDialog.createErrorDialog(getFrame(), "There is no ACTIVE user defined form associated with this process.");

        setWaitCursor(false);
        return;
      }
      // A blank usr_key after trimming leaves isUsrKey null, so the form is not given a user key
      // later.
      if (this.isUsrKey == null) {
        tcDataSet usrds = new tcDataSet();
        usrds.setQuery(getDatabase(), "select orc.usr_key from  orc orc where orc.orc_key=" + psOrcKey);

        usrds.executeQuery();
        String tmp = usrds.getString("usr_key");
        tmp = tmp.trim();
        if (!tmp.equals("")) {
          this.isUsrKey = tmp;
        }
      }
      this.isPackageInstance = this.ioDataSet.getString("orc_package_instance_key");
      // sdk_key, sdk_name, tos_key, pkg_key and pkg_name are all read from the first row from here
      // on, so any further definition rows are ignored.
      this.ioDataSet.goToRow(0);
      String msSdkKey = this.ioDataSet.getSqlText("sdk_key");
      tcFormFactory moFormFactory = new tcFormFactory(this, true);

      this.ioServiceForm = moFormFactory.generateForm(msSdkKey, psOrcKey, this.ioDataSet.getString("sdk_name"));

      // Only service panels are checked for existing data, by counting rows for this orc_key in
      // the table named by sdk_name. For example, if that table already holds one row for the orc,
      // no_of_rec is 1 and the existing data is loaded below instead of being pre-populated.
      if ((this.ioServiceForm instanceof tcServicePanel)) {
        String msTableName = this.ioDataSet.getString("sdk_name");
        String retval = " select orc_key from " + msTableName + " where orc_key=" + psOrcKey;
        tcDataSet orcChkds = new tcDataSet();
        orcChkds.setQuery(getDatabase(), retval);
        orcChkds.executeQuery();
        no_of_rec = orcChkds.getRowCount();
        // New record: the form gets its keys first, because pre-population and saving work from
        // the keys set on the form.
        if (no_of_rec == 0)
        {
          this.ioServiceForm.setTosKey(this.ioDataSet.getString("tos_key"));
          this.ioServiceForm.setPkgKey(this.ioDataSet.getString("pkg_key"));
          if (this.isUsrKey != null) {
            this.ioServiceForm.setUsrKey(this.isUsrKey);
          }
          if (psOrcKey != null) {
            this.ioServiceForm.setOrcKey(psOrcKey);
          }

          enablePrePopulate();

          String msPrePop = this.ioDataSet.getString("tos_auto_prepop");
          // Pre-population runs only when tos_auto_prepop is exactly "1". This branch casts the
          // form to tcfrmUDServicePanel, so a tcServicePanel of another type cannot take this
          // path.
          if (msPrePop.equals("1")) {
            tcDataSet moPrePopulated = getPrePopulatedDataSet(msSdkKey, null, psOrcKey, this.ioServiceForm);

            // Server names are written into the pre-populated data before setDataSet, so the form
            // receives the SVR_NAME_ columns along with the rest.
            retrievePrePopulatedITResourceInstanceNames(moPrePopulated, ((tcfrmUDServicePanel)this.ioServiceForm).getITResourcesList());

            this.ioServiceForm.setDataSet(moPrePopulated);
          }
        }
      }

      // A form that is not a tcServicePanel leaves no_of_rec at 0. Such a form is neither loaded
      // nor queried, and is tabbed as built. Only a null form from the factory produces the error
      // dialog.
      if (no_of_rec > 0)
      {
        this.ioServiceForm.setTosKey(this.ioDataSet.getString("tos_key"));
        this.ioServiceForm.setPkgKey(this.ioDataSet.getString("pkg_key"));
        if (this.isUsrKey != null) {
          this.ioServiceForm.setUsrKey(this.isUsrKey);
        }
        if (psOrcKey != null) {
          this.ioServiceForm.setOrcKey(psOrcKey);
        }
        this.ioServiceForm.loadForOrc(psOrcKey);

        this.ioServiceForm.OnQuery();
      }
      else if (this.ioServiceForm == null) {
        tcErrorDialog.createErrorDialog(getFrame(), "There is no ACTIVE user defined form associated with this process.");

        setWaitCursor(false);
        return;
      }

      String msPkgName = this.ioDataSet.getString("pkg_name");
      // Two levels of tab are added. The form becomes a tab of this pane under the package name,
      // and then this pane becomes a tab of the outer holder under the same label.
      addTab(msPkgName, null, (Component)this.ioServiceForm, msPkgName);

      this.ioFormHolder.addTab(this, msPkgName);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }

    setWaitCursor(false);
  }

  /**
   * Works like loadForOrc but is keyed on obi. The user key comes from oiu, and the tab is
   * labelled with obj_name. When no definition row matches, it returns silently with no error
   * dialog.
   */
  public void loadForObi(String psObiKey) {
    setWaitCursor(true);
    this.ioDataSet = new tcDataSet();
    int no_of_rec = 0;
    this.isObiKey = psObiKey;
    try {
      this.ioDataSet.setQuery(getDatabase(), "select win.win_window_name, sdk.sdk_key, sdk.sdk_name, obj.obj_name, obj.obj_auto_prepop from win win, sdk sdk, obj obj, obi obi where sdk.sdk_key=obj.sdk_key and obj.obj_key=obi.obj_key and sdk.win_key=win.win_key and win.win_type='processform' and obi.obi_key=" + psObiKey);

      this.ioDataSet.executeQuery();
      if (this.ioDataSet.getRowCount() == 0) {
        setWaitCursor(false);
        return;
      }
      if (this.isUsrKey == null) {
        tcDataSet usrds = new tcDataSet();
        usrds.setQuery(getDatabase(), "select oiu.usr_key from oiu oiu where oiu.obi_key=" + psObiKey);

        usrds.executeQuery();
        // The null check comes before trim, so a null usr_key leaves isUsrKey unset rather than
        // failing.
        if (!usrds.isNull("usr_key")) {
          String tmp = usrds.getString("usr_key").trim();
          if (!tmp.equals("")) {
            this.isUsrKey = tmp;
          }
        }
      }

      this.ioDataSet.goToRow(0);

      tcFormFactory moFormFactory = new tcFormFactory(this, false);

      this.ioServiceForm = moFormFactory.generateForm(this.ioDataSet.getSqlText("sdk_key"), psObiKey, this.ioDataSet.getString("sdk_name"));

      if ((this.ioServiceForm instanceof tcServicePanel)) {
        String msTableName = this.ioDataSet.getString("sdk_name");
        String msSdkKey = this.ioDataSet.getString("sdk_key");
        // Existing data is detected by obi_key in the table named by sdk_name. The rule is the
        // same as in loadForOrc: zero rows means new data.
        String retval = " select obi_key from " + msTableName + " where obi_key=" + psObiKey;
        tcDataSet obiChkds = new tcDataSet();
        obiChkds.setQuery(getDatabase(), retval);
        obiChkds.executeQuery();
        no_of_rec = obiChkds.getRowCount();
        if (no_of_rec == 0) {
          // In this path only the obi key is set on a new record. No tos, pkg, usr or orc key is
          // passed to the form.
          if (psObiKey != null) {
            this.ioServiceForm.setObiKey(psObiKey);
          }
          enablePrePopulate();
          String msPrePop = this.ioDataSet.getString("obj_auto_prepop");
          if (msPrePop.equals("1")) {
            // A null orc key is passed, so getPrePopulatedDataSet keys the pre-population on the
            // obi key.
            tcDataSet moPopulated = getPrePopulatedDataSet(msSdkKey, psObiKey, null, this.ioServiceForm);

            retrievePrePopulatedITResourceInstanceNames(moPopulated, ((tcfrmUDServicePanel)this.ioServiceForm).getITResourcesList());

            this.ioServiceForm.setDataSet(moPopulated);
          }
        }
      }
      if (no_of_rec > 0) {
        if (psObiKey != null) {
          this.ioServiceForm.setObiKey(psObiKey);
        }
        this.ioServiceForm.loadForObi(psObiKey);

        this.ioServiceForm.OnQuery();
      }
      else if (this.ioServiceForm == null) {
        tcErrorDialog.createErrorDialog(getFrame(), "There is no ACTIVE user defined form associated with this object instance.");

        setWaitCursor(false);
        return;
      }

      String msObjName = this.ioDataSet.getString("obj_name");
      addTab(msObjName, null, (Component)this.ioServiceForm, msObjName);

      this.ioFormHolder.addTab(this, msObjName);
    }
    catch (Throwable poException)
    {
      poException.printStackTrace();
    }

    setWaitCursor(false);
  }

  /**
   * Each entry of poITResources names a column of poPopulated that holds an svr_key. The entry at
   * index i receives the matching svr_name in column SVR_NAME_i; for example, the second entry
   * fills SVR_NAME_1. One data set object is reused for every lookup. An exception stops the loop,
   * leaving the remaining SVR_NAME_ columns unset.
   */
  private void retrievePrePopulatedITResourceInstanceNames(tcDataSet poPopulated, ArrayList poITResources) {
    tcDataSet moSVRNAMEDataSet = new tcDataSet();
    try
    {
      for (int i = 0; i < poITResources.size(); i++) {
        String msSVRNAMEQuery = "select svr_name from svr where svr_key = " + poPopulated.getString((String)poITResources.get(i));

        moSVRNAMEDataSet.setQuery(getDatabase(), msSVRNAMEQuery);
        moSVRNAMEDataSet.executeQuery();

        // Listeners are turned off around the write so that adding the display name does not fire
        // the data set's change listeners.
        poPopulated.setListenersEnabled(false);
        poPopulated.setString("SVR_NAME_" + i, moSVRNAMEDataSet.getString("svr_name"));
        poPopulated.setListenersEnabled(true);
      }
    }
    catch (tcDataSetException e) {
      e.printStackTrace();
    }
  }

  /**
   * Adds one tab per process-form row of the package instance, leaving out the 'Organization Code'
   * package. Each tab is loaded for its orc and then queried. Tabs are keyed by pkg_name, so a
   * name already loaded is skipped because addChildPanel returns null for it.
   */
  public void loadForPackageInstance(String psPkgInstance)
  {
    setWaitCursor(true);
    tcDataSet ioDataSet = new tcDataSet();
    int count = 1;
    this.isPackageInstance = psPkgInstance;
    try
    {
      ioDataSet.setQuery(getDatabase(), "select win.win_window_name, pkg.pkg_name, tos.tos_key, pkg.pkg_key, pkg.pkg_name, orc.orc_key from win win, tos tos, sdk sdk, pkg pkg, orc orc where sdk.sdk_key=tos.sdk_key and sdk.win_key = win.win_key and win.win_type='processform' and tos.pkg_key = pkg.pkg_key and pkg.pkg_key=orc.pkg_key and orc.tos_key = tos.tos_key and pkg.pkg_name!='Organization Code' and orc.orc_package_instance_key=" + psPkgInstance);

      ioDataSet.executeQuery();

      for (int i = 0; i < ioDataSet.getRowCount(); i++) {
        ioDataSet.goToRow(i);
        // Passing false for pbAutoSave means the panel is added as a tab and recorded in
        // ioLoadedForms.
        this.ioServiceForm = addChildPanel(ioDataSet.getString("win_window_name"), ioDataSet.getString("pkg_name"), ioDataSet.getString("pkg_name"), false);

        if (this.ioServiceForm != null) {
          this.ioServiceForm.setTosKey(ioDataSet.getString("tos_key"));
          this.ioServiceForm.setPkgKey(ioDataSet.getString("pkg_key"));
          this.ioServiceForm.loadForOrc(ioDataSet.getString("orc_key"));
          this.ioServiceForm.OnQuery();
          count++;
        }
      }

      // The outer tab takes pkg_name from the row the loop finished on, which is the last row
      // returned.
      this.ioFormHolder.addTab(this, ioDataSet.getString("pkg_name"));
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    setWaitCursor(false);
  }

  /**
   * Walks up the orc parent chain and collects source-to-sink field mappings keyed by sink field.
   * A starting orc with an empty pkh_key gives an empty table. Any exception also gives an empty
   * table, discarding whatever was gathered so far.
   */
  private Hashtable getMappedData(String psOrcKey) {
    try {
      Hashtable retHash = new Hashtable();

      tcDataSet qds = new tcDataSet();
      qds.setQuery(getDatabase(), "select pkg_key, pkh_key, orc_parent_key from orc where orc_key=" + psOrcKey);

      qds.executeQuery();

      String pkgKey = qds.getString("pkg_key");
      String pkhKey = qds.getString("pkh_key");
      String orcParent = qds.getString("orc_parent_key");

      if (pkhKey.trim().equals(""))
        return retHash;
      // The hierarchy string lists package keys with each parent prepended. For example, a start
      // package 10 under a parent package 7 gives "10" and then "7,10".
      StringBuffer pkgHierB = new StringBuffer();
      pkgHierB.append(pkgKey);

      Vector fldMaps = new Vector();
      fldMaps = getMappedData(orcParent, pkgKey, pkhKey, pkgHierB.toString());

      for (int i = 0; i < fldMaps.size(); i++) {
        String[] fldInfo = (String[])fldMaps.elementAt(i);
        retHash.put(fldInfo[0], fldInfo);
      }

      // The walk stops at an empty parent key or at an ancestor whose pkh_key is empty. Each step
      // passes the starting pkgKey as the sink package, and mappings found later overwrite earlier
      // ones for the same sink field.
      while (!orcParent.trim().equals("")) {
        qds = new tcDataSet();
        qds.setQuery(getDatabase(), "select pkg_key, pkh_key, orc_parent_key from orc where orc_key=" + orcParent);

        qds.executeQuery();

        pkhKey = qds.getString("pkh_key");

        if (pkhKey.trim().equals("")) {
          break;
        }
        String parentPkgKey = qds.getString("pkg_key");
        orcParent = qds.getString("orc_parent_key");
        pkgHierB.insert(0, parentPkgKey + ",");
        fldMaps = new Vector();
        fldMaps = getMappedData(orcParent, pkgKey, pkhKey, pkgHierB.toString());

        for (int i = 0; i < fldMaps.size(); i++) {
          String[] fldInfo = (String[])fldMaps.elementAt(i);
          retHash.put(fldInfo[0], fldInfo);
        }
      }
      return retHash;
    } catch (Exception e) {
      e.printStackTrace();
      return new Hashtable();
    }
  }

  /**
   * Returns {sinkField, sourceValue} pairs for every pdf row whose sink matches the given package,
   * pkh and hierarchy. An empty orc key or no matching rows gives an empty vector. A failure while
   * walking down the source hierarchy is thrown to the caller.
   */
  private Vector getMappedData(String psOrcKey, String pkgKey, String pkhKey, String pkgHier)
  throws Exception
{
    Vector retVect = new Vector();

    if (psOrcKey.trim().equals(""))
      return retVect;
    tcDataSet qds = new tcDataSet();
    qds.setQuery(getDatabase(), "select pdf_key, pdf_source_pkg_key, pdf_source_hierarchy, pdf_source_field, pdf_source_table, pdf_sink_field from pdf where pkh_key=" + pkhKey + " and pdf_sink_pkg_key=" + pkgKey + " and pdf_sink_hierarchy=" + pkgHier);

    qds.executeQuery();

    if (qds.getRowCount() == 0) {
      return retVect;
    }

    for (int i = 0; i < qds.getRowCount(); i++) {
      qds.goToRow(i);

      qds.getString("pdf_source_pkg_key");
      String srcPkgHier = qds.getString("pdf_source_hierarchy");
      String srcField = qds.getString("pdf_source_field");
      String srcTable = qds.getString("pdf_source_table");
      String snkField = qds.getString("pdf_sink_field");
      String parOrcKey = psOrcKey;

      // Each token of the source hierarchy selects the child orc with that pkg_key. For example,
      // the tokens "5,8" starting from orc 100 lead to the child with package 5 and then to its
      // child with package 8. The value is read from that last orc.
      StringTokenizer srcTok = new StringTokenizer(srcPkgHier, ",");

      while (srcTok.hasMoreTokens()) {
        String srcChildPkg = srcTok.nextToken();
        tcDataSet qds1 = new tcDataSet();
        qds1.setQuery(getDatabase(), "select orc_key from orc where orc_parent_key=" + parOrcKey + " and pkg_key=" + srcChildPkg);

        qds1.executeQuery();
        parOrcKey = qds1.getString("orc_key");

        if (parOrcKey.trim().equals("")) {
          throw new Exception("Error travelling down Source ORC hierarchy");
        }
      }
      tcDataSet qds1 = new tcDataSet();
      qds1.setQuery(getDatabase(), "select " + srcField + " from " + srcTable + " where orc_key=" + parOrcKey);

      qds1.executeQuery();

      // Display text is used, so the mapped value is the formatted form of the field, not its raw
      // SQL text.
      String srcValue = qds1.getDisplayText(srcField);
      String[] fldMapInfo = { snkField, srcValue };
      retVect.addElement(fldMapInfo);
    }

    return retVect;
  }

  /**
   * Instantiates the form class named by windowName from the forms package. The first choice is a
   * constructor taking tcBaseForm, called with this pane. If that constructor is missing, it falls
   * back to a no-arg constructor followed by attach(database, this). It returns null when the name
   * is already loaded or when creation fails; class-not-found and cast failures also show a
   * dialog.
   */
  public tcServiceForm addChildPanel(String windowName, String labelText, String psName, boolean pbAutoSave)
  {
    if (this.ioLoadedForms.get(psName) != null) {
      return null;
    }
    try {
      Class c = Class.forName("com.selmedor.xl.client.forms." + windowName);

      tcServiceForm newform = null;
      try {
        Constructor cons = c.getConstructor(new Class[] { Class.forName("com.selmedor.xl.gui.base.tcBaseForm") });

        newform = (tcServiceForm)cons.newInstance(new Object[] { this });
      }
      catch (ClassCastException cce) {
        // The cast fails when the class exists but is not a tcServiceForm.
        tcErrorDialog.createErrorDialog(getFrame(), "\"com.selmedor.xl.client.forms." + windowName + "\" is not a valid service form.");

        cce.printStackTrace();
        return null;
      }
      catch (NoSuchMethodException nme)
      {
        // Fall back to a no-arg constructor followed by attach(tcDataProvider, tcFormHolder)
        try {
          Constructor cons = c.getConstructor(new Class[0]);

          Method m = c.getMethod("attach", new Class[] { Class.forName("com.selmedor.xl.dataaccess.tcDataProvider"), Class.forName("com.selmedor.xl.gui.base.tcFormHolder") });

          newform = (tcServiceForm)cons.newInstance(new Object[0]);
          m.invoke(newform, new Object[] { getDatabase(), this });
        }
        catch (NoSuchMethodException nme2) {
          System.out.println("Bad constructor for " + windowName + ", add the following to the form code:");

          System.out.println("  public " + windowName + "(tcBaseForm poForm)");
          System.out.println("  {");
          System.out.println("    super(poForm);");
          System.out.println("    try{");
          System.out.println("      jbInit();");
          System.out.println("    }");
          System.out.println("    catch(Exception e){");
          System.out.println("      e.printStackTrace();");
          System.out.println("    }");
          System.out.println("  }");

          nme.printStackTrace();
          return null;
        } catch (Exception nme3) {
          nme3.printStackTrace();
          return null;
        }
      } catch (InvocationTargetException ite) {
        ite.getTargetException().printStackTrace();
        return null;
      }

      // With pbAutoSave true, the form is returned but neither tabbed nor recorded, so a later
      // call with the same name creates another instance.
      if (!pbAutoSave) {
        addTab(labelText, null, (Component)newform, psName);
        this.ioLoadedForms.put(psName, newform);
      }

      return newform;
    } catch (ClassNotFoundException cnfe) {
      tcErrorDialog.createErrorDialog(getFrame(), "Form " + windowName + " is not found in classpath");
      return null;
    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public String getObiKey()
  {
    return this.isObiKey;
  }

  public void setObiKey(String psObiKey)
  {
    this.isObiKey = psObiKey;
  }
  public String getOrcKey() {
    return this.isOrcKey;
  }
  public void setOrcKey(String psOrcKey) {
    this.isOrcKey = psOrcKey;
  }

  /**
   * Sends the action to every tab that is a tcForm, in tab order, and skips other components. The
   * navigation, query, notes, refresh, new and close handlers below follow the same pattern, each
   * wrapped in the wait cursor.
   */
  public void OnSave()
  {
    setWaitCursor(true);

    int max = getComponentCount();

    for (int i = 0; i < max; i++) {
      Component c = getComponent(i);

      if ((c instanceof tcForm))
        ((tcForm)c).OnSave();
    }
    setWaitCursor(false);
  }

  public void OnFirst() {
    setWaitCursor(true);

    int max = getComponentCount();

    for (int i = 0; i < max; i++) {
      Component c = getComponent(i);

      if ((c instanceof tcForm))
        ((tcForm)c).OnFirst();
    }
    setWaitCursor(false);
  }

  public void OnPrevious() {
    setWaitCursor(true);

    int max = getComponentCount();

    for (int i = 0; i < max; i++) {
      Component c = getComponent(i);

      if ((c instanceof tcForm))
        ((tcForm)c).OnPrevious();
    }
    setWaitCursor(false);
  }

  public void OnNext() {
    setWaitCursor(true);

    int max = getComponentCount();

    for (int i = 0; i < max; i++) {
      Component c = getComponent(i);

      if ((c instanceof tcForm))
        ((tcForm)c).OnNext();
    }
    setWaitCursor(false);
  }

  public void OnLast() {
    setWaitCursor(true);

    int max = getComponentCount();

    for (int i = 0; i < max; i++) {
      Component c = getComponent(i);

      if ((c instanceof tcForm))
        ((tcForm)c).OnLast();
    }
    setWaitCursor(false);
  }

  public void OnQuery() {
    setWaitCursor(true);

    int max = getComponentCount();

    for (int i = 0; i < max; i++) {
      Component c = getComponent(i);

      if ((c instanceof tcForm))
        ((tcForm)c).OnQuery();
    }
    setWaitCursor(false);
  }

  public void OnDelete()
  {
  }

  public void OnNotes() {
    setWaitCursor(true);

    int max = getComponentCount();

    for (int i = 0; i < max; i++) {
      Component c = getComponent(i);

      if ((c instanceof tcForm))
        ((tcForm)c).OnNotes();
    }
    setWaitCursor(false);
  }

  public void OnRefresh() {
    setWaitCursor(true);

    int max = getComponentCount();

    for (int i = 0; i < max; i++) {
      Component c = getComponent(i);

      if ((c instanceof tcForm)) {
        ((tcForm)c).OnRefresh();
      }
    }
    setWaitCursor(false);
  }

  public void OnNew()
  {
    setWaitCursor(true);

    int max = getComponentCount();

    for (int i = 0; i < max; i++) {
      Component c = getComponent(i);

      if ((c instanceof tcForm))
        ((tcForm)c).OnNew();
    }
    setWaitCursor(false);
  }

  public void OnClose() {
    setWaitCursor(true);

    int max = getComponentCount();

    for (int i = 0; i < max; i++) {
      Component c = getComponent(i);

      if ((c instanceof tcForm))
        ((tcForm)c).OnClose();
    }
    setWaitCursor(false);
  }

  public void setNoteExists(boolean pbExists) {
    if (this.ioFormHolder != null)
      this.ioFormHolder.setNoteExists(pbExists);
  }

  /**
   * Without a holder, notes are reported as absent.
   */
  public boolean isNoteExists()
  {
    if (this.ioFormHolder != null)
      return this.ioFormHolder.isNoteExists();
    return false;
  }

  /**
   * For each UD service panel tab, postAll(false) is called before pre-population reads that
   * panel's data set. Pre-population is then rerun and the server names are refreshed. sdk_key
   * comes from ioDataSet, which was set by the latest loadForOrc or loadForObi. Any exception is
   * printed and ends the loop.
   */
  public void OnProperties()
  {
    setWaitCursor(true);
    try
    {
      int mnCompCnt = getComponentCount();
      for (int i = 0; i < mnCompCnt; i++) {
        Component moComp = getComponent(i);
        if ((moComp instanceof tcfrmUDServicePanel)) {
          ((tcfrmUDServicePanel)moComp).postAll(false);

          tcDataSet moDs = getPrePopulatedDataSet(this.ioDataSet.getString("sdk_key"), getObiKey(), getOrcKey(), (tcfrmUDServicePanel)moComp);

          retrievePrePopulatedITResourceInstanceNames(moDs, ((tcfrmUDServicePanel)moComp).getITResourcesList());

          ((tcServiceForm)moComp).setDataSet(moDs);
        }
      }
    }
    catch (Exception poException)
    {
      poException.printStackTrace();
    }
    setWaitCursor(false);
  }

  /**
   * The first tab that refuses to close is selected, and the method returns false without asking
   * the tabs after it. The cursor is reset on both exits.
   */
  public boolean okayToClose() {
    setWaitCursor(true);

    int max = getComponentCount();

    for (int i = 0; i < max; i++) {
      Component c = getComponent(i);

      if ((c instanceof tcForm)) {
        if (!((tcForm)c).okayToClose()) {
          setSelectedComponent(c);
          setWaitCursor(false);
          return false;
        }
      }
    }
    setWaitCursor(false);

    return true;
  }

  public Frame getFrame() {
    if (this.ioFormHolder == null) {
      return null;
    }

    return this.ioFormHolder.getFrame();
  }

  /**
   * Returns this pane rather than the outer holder, so forms that ask for their holder get the
   * pane.
   */
  public tcFormHolder getFormHolder() {
    return this;
  }

  public tcFormApplication getApplication() {
    if (this.ioFormHolder == null) {
      return null;
    }

    return this.ioFormHolder.getApplication();
  }

  public tcDataProvider getDatabase() {
    if (this.ioFormHolder == null) {
      return null;
    }

    return this.ioFormHolder.getDatabase();
  }

  /**
   * Replaces only the holder. ioBaseForm is left unchanged, and a null argument is ignored.
   */
  public void setParentWindow(tcBaseForm poBaseForm) {
    if (poBaseForm != null)
      this.ioFormHolder = poBaseForm.getFormHolder();
  }

  public void setWaitCursor(boolean pbShow)
  {
    if (this.ioFormHolder != null)
      this.ioFormHolder.setWaitCursor(pbShow);
  }

  public void addChildWindow(Component poComponent)
  {
    if (this.ioFormHolder != null)
      this.ioFormHolder.addChildWindow(poComponent);
  }

  public void showPeer()
  {
    if (this.ioFormHolder != null)
      this.ioFormHolder.showPeer();
  }

  public void removePeer()
  {
    if (this.ioFormHolder != null)
      this.ioFormHolder.removePeer();
  }

  /**
   * Not the same as the four-argument addTab inherited from the tabbed pane, which the load
   * methods use for inner tabs. This overload only passes a whole component to the outer holder.
   */
  public void addTab(Component poToAdd, String psLabel)
  {
    if (this.ioFormHolder != null)
      this.ioFormHolder.addTab(poToAdd, psLabel);
  }

  public void addListener(Object poListener, String psClassName)
  {
  }

  public void removeListener(Object poListener, String psClassName)
  {
  }

  public void removeAllListeners()
  {
  }

  /**
   * Unlike the forwarders above, the enable methods do not check the holder, so they may be called
   * only after a holder has been set.
   */
  public void enableVCRFirstPrev(boolean pbEnabled)
  {
    this.ioFormHolder.enableVCRFirstPrev(pbEnabled);
  }

  public void enableVCRNextLast(boolean pbEnabled)
  {
    this.ioFormHolder.enableVCRNextLast(pbEnabled);
  }

  public void enableNew(boolean pbEnabled)
  {
    this.ioFormHolder.enableNew(pbEnabled);
  }

  public void enableSave(boolean pbEnabled)
  {
    this.ioFormHolder.enableSave(pbEnabled);
  }

  public void enableQuery(boolean pbEnabled)
  {
    this.ioFormHolder.enableQuery(pbEnabled);
  }

  public void enableNotes(boolean pbEnabled)
  {
    this.ioFormHolder.enableNotes(pbEnabled);
  }

  public void enableRefresh(boolean pbEnabled)
  {
    this.ioFormHolder.enableRefresh(pbEnabled);
  }

  public void enableClose(boolean pbEnabled)
  {
    this.ioFormHolder.enableClose(pbEnabled);
  }

  public void enableDelete(boolean pbEnabled)
  {
    this.ioFormHolder.enableDelete(pbEnabled);
  }

  public void enableProperties(boolean pbEnabled)
  {
    this.ioFormHolder.enableProperties(pbEnabled);
  }

  /**
   * Requires ioServiceForm to be a tcfrmMain. The load methods call it only after checking for a
   * tcServicePanel.
   */
  private void enablePrePopulate()
  {
    ((tcfrmMain)this.ioServiceForm).enableProperties(1);
  }

  public void setTitle(String psTitle)
  {
  }

  /**
   * Uses the obi key when it is given and otherwise the orc key. Pre-population runs on the form's
   * current data, and the result is copied back into the form's own data set, which is then
   * returned. If any exception occurs, that same data set is returned as it stands, possibly only
   * partly updated.
   */
  public tcDataSet getPrePopulatedDataSet(String psSdkKey, String psObiKey, String psOrcKey, tcServiceForm poServiceForm)
  {
    tcDataSet moOldFormDataSet;
    try
    {
      tcPrePopulateUtilityClient moPrePopUtil = new tcPrePopulateUtilityClient(getDatabase());

      String msObiOrcKey = null;
      if (psObiKey != null)
        msObiOrcKey = psObiKey;
      else if (psOrcKey != null) {
        msObiOrcKey = psOrcKey;
      }

      tcDataSetData moFormDataSetData = moPrePopUtil.prePopulate(psSdkKey, msObiOrcKey, poServiceForm.getDataSet().getDataSetData());

      moOldFormDataSet = poServiceForm.getDataSet();
      tcDataSet moNewFormDataSet = new tcDataSet(moFormDataSetData);

      int mnColCnt = moOldFormDataSet.getColumnCount();
      String msColName = "";
      for (int j = 0; j < mnColCnt; j++) {
        msColName = moOldFormDataSet.getColumnName(j);
        // Columns whose lower-cased name ends in "_rowver" are copied as byte arrays; for example,
        // a column named X_ROWVER is matched. Null values become empty strings, and every other
        // column is copied as a string.
        if (msColName.toLowerCase().endsWith("_rowver"))
          moOldFormDataSet.setByteArray(msColName, moNewFormDataSet.getByteArray(msColName));
        else if (moNewFormDataSet.isNull(msColName))
          moOldFormDataSet.setString(msColName, "");
        else {
          moOldFormDataSet.setString(msColName, moNewFormDataSet.getString(msColName));
        }
      }
    }
    catch (Exception poException) {
      poException.printStackTrace();
      moOldFormDataSet = poServiceForm.getDataSet();
    }
    return moOldFormDataSet;
  }

  /**
   * Returns true when the first matching req row has req_obj_action equal, ignoring case, to
   * "Create Entity" or "Modify Entity". It returns false when there is no row or when the query
   * throws tcDataSetException.
   */
  private boolean isSelfManagementApprovalProcess(String orcKey)
  {
    String query = "select req.req_obj_action from ost ost, req req where req.ost_key=ost.ost_key and req.orc_key=" + orcKey;

    boolean retVal = false;
    try {
      tcDataSet dataSet = new tcDataSet();
      dataSet.setQuery(getDatabase(), query);
      dataSet.executeQuery();

      if (dataSet.getRowCount() > 0) {
        if (dataSet.getString("req_obj_action").equalsIgnoreCase("Create Entity"))
          retVal = true;
        else if (dataSet.getString("req_obj_action").equalsIgnoreCase("Modify Entity")) {
          retVal = true;
        }
      }
    }
    catch (tcDataSetException e) {
      e.printStackTrace();
    }
    return retVal;
  }
}
