/*
 * Maps named attribute sources to the database columns behind their display labels, so callers can
 * turn a label such as "Process Name" into a column name, type and size, or a column back into its
 * label. The constructor fills a HashMap of fixed sources, each a ColumnMetaDataHash built by an
 * inner class; two of them also add user-defined columns fetched through tcStructureUtil and
 * record column-to-label pairs in ihUserDefined. Form-data sources are added later by setPkgKey
 * and setObjKey and kept apart in ihSdkAttrSrcs. getDisplayName and getSdkName remember the form
 * data they used in _moFormData, and getSdkKey and getSdkAttributeSrcData then read that
 * remembered instance, so their results depend on which source was selected before. The
 * request-details source lists attributes from a remote operations object that getInterface
 * creates lazily.
 */
package com.selmedor.xl.dataobj.util;

import Thor.API.Base.SecurityInvocationHandler;
import Thor.API.Security.XLClientSecurityAssociation;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcUnauthenticatedOperations;
import com.selmedor.xl.ejb.interfaces.tcUnauthenticatedOperationsUtil;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.Attribute;

import java.lang.reflect.Proxy;
import java.security.PrivilegedAction;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class tcAttributeSource
{
  private static final String JAVA_CLIENT = "Xellerate.JavaClient";
  private tcDataProvider ioDb;
  /**
   * Fixed sources keyed by the names registered in the constructor; "User Profile Data" and
   * "Requester Information" point at the same tcUserProfileData instance, so a walk over all
   * values can see it twice.
   */
  private HashMap ihAttrSrcs = new HashMap(8);

  /**
   * Holds at most the two form-data sources, under "Process Data Information" and "Object Data
   * Information"; each setter call replaces the earlier entry for its key.
   */
  private HashMap ihSdkAttrSrcs = new HashMap(2);
  /**
   * Reverse map from user-defined column name to display label, filled by the tcReqTargetData and
   * tcUserProfileData constructors; as a field initializer it exists before the constructor body
   * creates those sources.
   */
  HashMap ihUserDefined = new HashMap();

  /**
   * Maps label keys that come back with remote attributes to the display names tcRequestDetails
   * stores them under; filled once by the static block.
   */
  private static HashMap keyValueMap = new HashMap();
  /**
   * Form data last picked by getDisplayName or getSdkName; null until one of them handles a
   * form-data source.
   */
  tcFormData _moFormData = null;

  private static Logger logger;
  /**
   * Cached operations interface; it stays null after a failed creation, so getInterface tries
   * again on the next call.
   */
  tcUnauthenticatedOperations ioUOIntf;
  static Class tcUnauthenticatedOperationsClass;

  private static void initializeKeyValueMap()
  {
    keyValueMap.put("UserGroupMembers.label.columnHeading.userID", "User ID");
    keyValueMap.put("global.label.firstName", "First Name");
    keyValueMap.put("global.label.middleName", "Middle Name");
    keyValueMap.put("global.label.lastName", "Last Name");
    keyValueMap.put("accountop.message.email1", "Email");
    keyValueMap.put("global.xlmetadata.organizations.organization_name", "Organization Name");
    keyValueMap.put("global.label.userType", "User Type");
    keyValueMap.put("global.label.managerid", "Manager ID");
    keyValueMap.put("userProxy.label.proxyStartDate", "Start Date");
    keyValueMap.put("userProxy.label.proxyEndDate", "End Date");
    keyValueMap.put("global.label.Status", "Status");
    keyValueMap.put("global.label.creationDate", "Creation Date");
    keyValueMap.put("global.label.provisioneddate", "Provisioned Date");
    keyValueMap.put("global.label.provisioningdate", "Provisioning Date");
    keyValueMap.put("global.label.deprovisioneddate", "Deprovisioned Date");
    keyValueMap.put("global.label.deprovisioningdate", "Deprovisioning Date");
    keyValueMap.put("global.label.employeerole", "Employee Role");
    keyValueMap.put("label.password", "Password");
    keyValueMap.put("createuser.label.confirmpassword", "Confirm Password");
  }

  public tcAttributeSource(tcDataProvider ioDb)
  {
    // Assigned first because the tcReqTargetData and tcUserProfileData constructors read ioDb to
    // fetch user-defined columns.
    this.ioDb = ioDb;
    // One instance serves both user-profile keys, so their labels and user-defined columns always
    // agree.
    tcUserProfileData lhUserData = new tcUserProfileData();
    ihAttrSrcs.put("User Profile Data", lhUserData);
    ihAttrSrcs.put("Request Information", new tcRequestData());
    ihAttrSrcs.put("Requester Information", lhUserData);

    ihAttrSrcs.put("Request Target Information", new tcReqTargetData());
    ihAttrSrcs.put("Object Information", new tcObjectData());
    ihAttrSrcs.put("Task Information", new tcTaskData());
    ihAttrSrcs.put("Process Information", new tcProcessData());

    // Must come last: reads "Requester Information" registered above
    ihAttrSrcs.put("Request Details", new tcRequestDetails());
  }

  public void setPkgKey(String CompanyKey)
  {
    // Must run before getDisplayName or getSdkName asks for this source, since they only read the
    // entry and never create it.
    ihSdkAttrSrcs.put("Process Data Information", new tcFormData(this.ioDb, CompanyKey, false));
  }

  public void setObjKey(String CompanyKey)
  {
    ihSdkAttrSrcs.put("Object Data Information", new tcFormData(this.ioDb, CompanyKey, true));
  }

  public String getDisplayName(String isSrc, String isColName)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAttributeSource/getDisplayName"));

    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAttributeSource/getDisplayName", "attr src", isSrc));

    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAttributeSource/getDisplayName", "col name", isColName));

    int i = 0;
    String lsName = "";
    boolean lbFound = false;

    // Form-data sources are resolved by tcFormData and also become the current _moFormData that
    // getSdkKey and getSdkAttributeSrcData later use.
    if ((isSrc.equals("Object Data Information")) || (isSrc.equals("Process Data Information")))
    {
      tcFormData lsFormData = (tcFormData)getSdkAttrSrc().get(isSrc);
      _moFormData = lsFormData;
      lsName = _moFormData.getDisplayName(isColName);
    }
    else
    {
      // Fixed sources: scan the values for a case-insensitive column match and return the key at
      // the same position. Example: in "Process Information" the keys sort as "Object Name",
      // "Process Name", "Process Type" with columns OBJ_KEY, PKG_NAME, PKG_TYPE, so "pkg_type"
      // matches at i = 2 and yields "Process Type".
      ColumnMetaDataHash leMap = (ColumnMetaDataHash)getAttrSrc().get(isSrc);
      Set leDispNames = leMap.keySet();
      // Keys and values of the sorted map iterate in the same order, so index i pairs them
      String[] lasColNames = (String[])leDispNames.toArray(new String[leDispNames.size()]);
      Iterator leEntries = leMap.values().iterator();
      // Stops at the first match, so if two labels share a column the alphabetically earlier label
      // is returned.
      while ((leEntries.hasNext()) && (!(lbFound)))
      {
        tcColumnMetaData lcMetaData = (tcColumnMetaData)leEntries.next();
        String lsColNameFromList = lcMetaData.getColName();
        if (lsColNameFromList.equalsIgnoreCase(isColName))
        {
          lsName = lasColNames[i];
          lbFound = true;
        }
        i++;
      }
      // Unlike the form-data branch, a column that is not found here gives null.
      if (!(lbFound))
      {
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAttributeSource/getDisplayName"));

        return null;
      }
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAttributeSource/getDisplayName"));

    return lsName;
  }

  /**
   * Returns null for any source other than the two form-data keys; for those it also updates
   * _moFormData.
   */
  public String getSdkName(String isSrc)
  {
    tcColumnMetaData lcMetaData = null;
    if ((isSrc.equals("Object Data Information")) || (isSrc.equals("Process Data Information")))
    {
      tcFormData lsFormData = (tcFormData)getSdkAttrSrc().get(isSrc);
      _moFormData = lsFormData;
      return _moFormData.getSdkName();
    }

    return null;
  }

  /**
   * Asks whichever form data getDisplayName or getSdkName last selected, passing isSrc through
   * unchanged; returns null if none has been selected yet.
   */
  public String getSdkKey(String isSrc)
  {
    tcColumnMetaData lcMetaData = null;
    String lsName = null;
    boolean lIsNull = _moFormData == null;
    if (!(lIsNull))
    {
      lsName = _moFormData.getSdkKey(isSrc);
    }

    return lsName;
  }

  /**
   * Returns the display names of one fixed source in TreeMap order, that is alphabetically, copied
   * into a new Vector.
   */
  public Vector getAttributeSrcData(String isSrc)
  {
    tcColumnMetaData lcMetaData = null;
    ColumnMetaDataHash leMap = (ColumnMetaDataHash)getAttrSrc().get(isSrc);
    Set leDispNames = leMap.keySet();

    if (leDispNames == null) {
      return null;
    }
    return new Vector(leDispNames);
  }

  /**
   * Like getSdkKey, this asks the last selected form data rather than looking isSrc up; returns
   * null when none is selected or that call gives null.
   */
  public Vector getSdkAttributeSrcData(String isSrc)
  {
    tcColumnMetaData lcMetaData = null;
    Vector leDispNames = null;
    if ((getSdkAttrSrc() != null) && (_moFormData != null))
    {
      leDispNames = _moFormData.getDisplayNames(isSrc);
    }

    if (leDispNames == null) {
      return null;
    }
    return leDispNames;
  }

  /**
   * The argument is matched as a display name across all fixed sources, not as a column name.
   */
  public String getColumnName(String isColName)
  {
    tcColumnMetaData lcMetaData = getColumnData(isColName);
    return lcMetaData.getColName();
  }

  /**
   * Looks the display name up in the one named fixed source and returns its column name.
   */
  public String getAttrColumnName(String isAttrSrc, String isColName)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAttributeSource/getAttrColumnName"));

    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAttributeSource/getAttrColumnName", "attr src", isAttrSrc));

    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAttributeSource/getAttrColumnName", "display name", isColName));

    tcColumnMetaData lcMetaData = null;
    ColumnMetaDataHash leTmpHash = (ColumnMetaDataHash)getAttrSrc().get(isAttrSrc);
    lcMetaData = leTmpHash.get(isColName);

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAttributeSource/getAttrColumnName"));

    return lcMetaData.getColName();
  }

  /**
   * The two-argument overloads search the form-data sources, not the fixed ones, passing both
   * arguments to tcFormData.get.
   */
  public String getColumnName(String isAttrSrc, String isDispName)
  {
    tcColumnMetaData lcMetaData = getColumnData(isAttrSrc, isDispName);
    return lcMetaData.getColName();
  }

  public int getColumnSize(String isColName)
  {
    tcColumnMetaData lcMetaData = getColumnData(isColName);
    return lcMetaData.getSize();
  }

  public int getColumnSize(String isAttrSrc, String isColName)
  {
    tcColumnMetaData lcMetaData = getColumnData(isAttrSrc, isColName);
    return lcMetaData.getSize();
  }

  public String getColumnType(String isColName)
  {
    tcColumnMetaData lcMetaData = getColumnData(isColName);
    return lcMetaData.getType();
  }

  public String getColumnType(String isAttrSrc, String isColName)
  {
    tcColumnMetaData lcMetaData = getColumnData(isAttrSrc, isColName);
    return lcMetaData.getType();
  }

  /**
   * Returns the first match in HashMap iteration order, which is not defined; labels such as
   * "Organization Name" (ACT_NAME in request target, ACT_KEY in user profile) or "Object Name"
   * exist in more than one source, so which column comes back is not fixed. Gives null when no
   * source has the label.
   */
  private tcColumnMetaData getColumnData(String isDispName)
  {
    Collection leAttrSrcs = getAttrSrc().values();
    Iterator leSrcMaps = leAttrSrcs.iterator();
    tcColumnMetaData lcData = null;
    while (leSrcMaps.hasNext())
    {
      ColumnMetaDataHash leHash = (ColumnMetaDataHash)leSrcMaps.next();
      lcData = leHash.get(isDispName);
      if (!(lcData == null)) break;
    }

    return lcData;
  }

  /**
   * Tries each registered form-data source in HashMap order and returns the first non-null result,
   * or null if none matches or no setter has run.
   */
  private tcColumnMetaData getColumnData(String isAttrSrc, String isDispName)
  {
    Collection leAttrSrc = getSdkAttrSrc().values();
    Iterator leEntries = leAttrSrc.iterator();
    tcColumnMetaData lcData = null;
    while (leEntries.hasNext())
    {
      tcFormData leHash = (tcFormData)leEntries.next();
      lcData = leHash.get(isAttrSrc, isDispName);
      if (!(lcData == null)) break;
    }

    return lcData;
  }
  private HashMap getAttrSrc() {
    return this.ihAttrSrcs;
  }

  private HashMap getSdkAttrSrc() {
    return this.ihSdkAttrSrcs;
  }

  /**
   * Returns "" rather than null for columns not registered as user-defined.
   */
  public String getUserDefinedLabel(String isColName) {
    String lsDispLabel = (String)this.ihUserDefined.get(isColName);
    if (lsDispLabel == null) return "";
    return lsDispLabel;
  }

  private void dbg(String isMessage)
  {
  }

  /**
   * Creates the remote operations object once and caches it in ioUOIntf.
   */
  private tcUnauthenticatedOperations getInterface()
  {
    if (this.ioUOIntf != null)
    {
      return this.ioUOIntf;
    }
    try
    {
      // With a login session the bean is created inside runAs and wrapped in a proxy; without one
      // it is created directly.
      if (XLClientSecurityAssociation.getLoginSession() != null)
      {
        // Create the bean as the logged-in subject; failures are returned rather than thrown
        Object loResult = XLClientSecurityAssociation.getLoginSession().runAs(new PrivilegedAction()
        {
          public Object run()
          {
            try
            {
              return tcUnauthenticatedOperationsUtil.getHome(ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings()).create();
            }
            catch (Exception loEx) {
              return loEx;
            }
          }
        });
        // Rethrows an exception captured inside run so the outer catch handles it.
        if (loResult instanceof Exception)
        {
          throw ((Exception)loResult);
        }

        // Loads the interface class by name on first use and keeps it in the static field for
        // later calls.
        Class loInterfaceToCreate = tcUnauthenticatedOperationsClass == null ? (tcAttributeSource.tcUnauthenticatedOperationsClass = loadClass("com.selmedor.xl.ejb.interfaces.tcUnauthenticatedOperations")) : tcUnauthenticatedOperationsClass;

        // Every call on the proxy goes to SecurityInvocationHandler, which holds the login session
        // and the created bean.
        this.ioUOIntf = (tcUnauthenticatedOperations)Proxy.newProxyInstance(loInterfaceToCreate.getClassLoader(), new Class[] { loInterfaceToCreate }, new SecurityInvocationHandler(XLClientSecurityAssociation.getLoginSession(), loResult));
      }
      else
      {
        this.ioUOIntf = tcUnauthenticatedOperationsUtil.getHome(ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings()).create();
      }
    }
    catch (Exception loEx)
    {
      // Failure is only printed; the method then returns null and leaves ioUOIntf unset.
      loEx.printStackTrace();
    }
    return this.ioUOIntf;
  }

  /**
   * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError with the
   * original as its cause.
   */
  static Class loadClass(String isClassName)
  {
    try
    {
      Class lcClass;
      try
      {
        lcClass = Class.forName(isClassName);
      }
      catch (ClassNotFoundException loCNFE)
      {
        throw new NoClassDefFoundError().initCause(loCNFE);
      }

      return lcClass;
    }
    catch (Throwable e)
    {
      // Passes the error on unchanged through rethrow, so callers need no throws clause.
      throw rethrow(e);
    }
  }

  // Rethrows any throwable without it being declared
  private static < T extends Throwable> RuntimeException rethrow(Throwable throwable)
    throws T
  {
    // The cast to T is erased, so the original throwable is thrown as is.
    throw ((T)throwable);
  }

  /**
   * Runs after the static field initializers above, so keyValueMap already exists when it is
   * filled.
   */
  static
  {
    initializeKeyValueMap();
    logger = Logger.getLogger("Xellerate.JavaClient");
  }

  public class tcRequestDetails extends tcAttributeSource.ColumnMetaDataHash
  {
    public tcRequestDetails()
    {
      tcAttributeSource.tcUserProfileData lcUserData = (tcAttributeSource.tcUserProfileData)tcAttributeSource.this.ihAttrSrcs.get("Requester Information");
      try
      {
        // Only attributes used in rules are added. A label found in keyValueMap is stored under
        // its mapped name with column "RQD_" plus the attribute name; otherwise a label that is a
        // user profile display name keeps that label with "RQD_" plus the profile column, so
        // "Email" gives RQD_USR_EMAIL. Other attributes are skipped.
        List loAccntAtts = tcAttributeSource.this.getInterface().getAttributes();
        for (int i = 0; i < loAccntAtts.size(); ++i)
        {
          Attribute loAtrr = (Attribute)loAccntAtts.get(i);
          if (loAtrr.isUsedInRule())
          {
            if (tcAttributeSource.keyValueMap.containsKey(loAtrr.getLabel()))
            {
              put(tcAttributeSource.keyValueMap.get(loAtrr.getLabel()), new tcColumnMetaData("RQD_" + loAtrr.getName(), "String", "2000"));
            }
            else if (lcUserData.containsKey(loAtrr.getLabel()))
            {
              put(loAtrr.getLabel(), new tcColumnMetaData("RQD_" + lcUserData.get(loAtrr.getLabel()).getColName(), "String", "2000"));
            }
          }
        }
      } catch (Exception e) {
        // Any failure, including a null interface from getInterface, is logged and keeps whatever
        // entries were added before it.
        tcAttributeSource.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAttributeSource/tcRequestDetails", e.getMessage()), e);
      }
    }
  }

  public class tcTaskData extends tcAttributeSource.ColumnMetaDataHash
  {
    public tcTaskData()
    {
      put("Task Default Assignee", new tcColumnMetaData("MIL_DEFAULT_ASSIGNEE", "String", "50"));
      put("Task Conditional", new tcColumnMetaData("MIL_CONDITIONAL", "long", "10"));
      put("Task Name", new tcColumnMetaData("MIL_NAME", "String", "50"));
      put("Task Sequence", new tcColumnMetaData("MIL_SEQUENCE", "long", "5"));
      put("Task Required For Complete", new tcColumnMetaData("MIL_REQUIRED_COMPLETE", "long", "10"));
      // Boolean columns use the two-argument constructor, which sets size 1.
      put("Allow Multiple Instances", new tcColumnMetaData("MIL_CREATE_MULTIPLE", "boolean"));
      put("Task Data Label", new tcColumnMetaData("MIL_DATALABEL", "String", "20"));
      put("Allow Cancellation while Pending", new tcColumnMetaData("MIL_CANCEL_WHILE_PENDING", "boolean"));
      put("Disable Manual Insert", new tcColumnMetaData("MIL_DISABLE_MANUAL_INSERT", "boolean"));
      put("Assign Task To Manager", new tcColumnMetaData("MIL_ASSIGN_TO_MANAGER", "boolean"));
    }
  }

  public class tcReqTargetData extends tcAttributeSource.ColumnMetaDataHash
  {
    public tcReqTargetData()
    {
      put("Organization Customer Type", new tcColumnMetaData("ACT_CUST_TYPE", "String", "50"));

      put("Organization Status", new tcColumnMetaData("ACT_STATUS", "String", "50"));

      put("Organization Name", new tcColumnMetaData("ACT_NAME", "String", "50"));

      put("Parent Organization", new tcColumnMetaData("PARENT_KEY", "String", "50"));

      // User-defined ACT columns are added after the fixed ones, so one with an existing label
      // replaces that entry; each is also recorded in ihUserDefined by column name.
      Hashtable luHash = tcStructureUtil.getUserDefinedCols(tcAttributeSource.this.ioDb, "ACT");
      Enumeration leData = luHash.keys();
      while (leData.hasMoreElements())
      {
        String lsDispLabel = (String)leData.nextElement();
        tcColumnMetaData lcData = (tcColumnMetaData)luHash.get(lsDispLabel);
        if (lcData == null) continue;
        put(lsDispLabel, lcData);
        // tcUserProfileData is built earlier, so if a USR column had the same column name, this
        // ACT label replaces its entry.
        tcAttributeSource.this.ihUserDefined.put(lcData.getColName(), lsDispLabel);
      }
    }
  }

  public class tcRequestData extends tcAttributeSource.ColumnMetaDataHash
  {
    public tcRequestData()
    {
      put("Request Object Action", new tcColumnMetaData("REQ_OBJ_ACTION", "String", "100"));

      put("Request Priority", new tcColumnMetaData("REQ_PRIORITY", "String", "100"));

      put("Request Creation Date", new tcColumnMetaData("REQ_CREATE", "Date", "30"));

      put("Requestor", new tcColumnMetaData("REQ_CREATEBY", "String", "50"));

      put("Request ID", new tcColumnMetaData("REQ_NUMBER", "String", "100"));
    }
  }

  public class tcProcessData extends tcAttributeSource.ColumnMetaDataHash
  {
    public tcProcessData()
    {
      put("Process Name", new tcColumnMetaData("PKG_NAME", "String", "30"));

      put("Object Name", new tcColumnMetaData("OBJ_KEY", "String", "255"));

      put("Process Type", new tcColumnMetaData("PKG_TYPE", "String", "100"));
    }
  }

  public class tcObjectData extends tcAttributeSource.ColumnMetaDataHash
  {
    public tcObjectData()
    {
      put("Object Type", new tcColumnMetaData("OBJ_TYPE", "String", "100"));

      put("Object Name", new tcColumnMetaData("OBJ_NAME", "String", "255"));
    }
  }

  public class tcUserProfileData extends tcAttributeSource.ColumnMetaDataHash
  {
    public tcUserProfileData()
    {
      put("Last Name", new tcColumnMetaData("USR_LAST_NAME", "String", "30"));

      put("First Name", new tcColumnMetaData("USR_FIRST_NAME", "String", "30"));

      put("Middle Name", new tcColumnMetaData("USR_MIDDLE_NAME", "String", "30"));

      put("Xellerate Type", new tcColumnMetaData("USR_TYPE", "String", "30"));

      put("Identity", new tcColumnMetaData("USR_FSS", "String", "30"));

      put("Status", new tcColumnMetaData("USR_STATUS", "String", "20"));

      put("Role", new tcColumnMetaData("USR_EMP_TYPE", "String", "20"));

      put("User Login", new tcColumnMetaData("USR_LOGIN", "String", "50"));

      put("Manager Login", new tcColumnMetaData("USR_MANAGER_KEY", "String", "50"));

      put("Manager Full Name", new tcColumnMetaData("MANAGER_FULL_NAME", "String", "90"));

      put("User Group Name", new tcColumnMetaData("UGP_NAME", "String", "30"));

      put("Start Date", new tcColumnMetaData("USR_START_DATE", "Date", "30"));

      put("End Date", new tcColumnMetaData("USR_END_DATE", "Date", "30"));

      put("Email", new tcColumnMetaData("USR_EMAIL", "String", "50"));

      put("Organization Name", new tcColumnMetaData("ACT_KEY", "String", "50"));

      // As for ACT columns: user-defined USR columns may replace a fixed label and are recorded in
      // ihUserDefined.
      Hashtable luHash = tcStructureUtil.getUserDefinedCols(tcAttributeSource.this.ioDb, "USR");
      Enumeration leData = luHash.keys();
      while (leData.hasMoreElements())
      {
        String lsDispLabel = (String)leData.nextElement();
        tcColumnMetaData lcData = (tcColumnMetaData)luHash.get(lsDispLabel);
        if (lcData == null) continue;
        put(lsDispLabel, lcData);
        tcAttributeSource.this.ihUserDefined.put(lcData.getColName(), lsDispLabel);
      }
    }
  }

  /**
   * A raw TreeMap in natural String order, so display names iterate alphabetically; get only adds
   * the cast to tcColumnMetaData.
   */
  public class ColumnMetaDataHash extends TreeMap
  {
    public tcColumnMetaData get(String isDisplayName)
    {
      return ((tcColumnMetaData)super.get(isDisplayName));
    }
  }
}
