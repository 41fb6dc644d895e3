/*
 * Exposes organization management as a session bean. Searching, creating, modifying, enabling,
 * disabling and deleting organizations go through the OrganizationManager service, and moving
 * users goes through UserManager; the remaining operations run SQL through tcDataSet on
 * getDataBase(). Writes to aad, acp and act rows and provisioning requests go through the tcAAD,
 * tcACP, tcACT and tcOrgProvisionObject data objects, which report failures as tcError arrays that
 * become tcAPIException. Nearly every method first queries act to confirm the organization key
 * exists. Read methods return their rows wrapped in a tcMetaDataSet bound to getDataBase().
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDuplicateOrganizationException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidNameException;
import Thor.API.Exceptions.tcInvalidOperationException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcProvisioningNotAllowedException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcOrganizationOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcAAD;
import com.selmedor.xl.dataobj.tcACP;
import com.selmedor.xl.dataobj.tcACT;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOrgProvisionObject;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.GPPReplacementUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.ResourceData;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

import oracle.iam.identity.exception.NoSuchOrganizationException;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.OrganizationStatusChangeException;
import oracle.iam.identity.exception.UserManagerException;
import oracle.iam.identity.exception.UserModifyException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.UserManagerResult;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.spi.entity.Searchable;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * Helpers called without a receiver and not declared here are inherited from tcBaseUtility:
 * getDataBase, get11gMapping, getMapping, getColumnNameMap, getQueryFilter, clearErrors,
 * getListFromLongArray and the rest. The bean also registers itself with data objects as their
 * error receiver before each save or delete. It has no instance fields, so each call works only
 * from its arguments, the services it looks up and the current database state.
 */
public class tcOrganizationOperationsBean extends tcBaseUtility
    implements SessionBean, tcOrganizationOperationsIntf
{
  /**
   * A single static logger is shared by every instance. Methods log entry and exit at debug level
   * and each failure at error level, using LoggerMessages templates and a "class/method" path
   * string that identifies where the message came from.
   */
  private static Logger logger = Logger.getLogger("Xellerate.APIs");

  /**
   * Passes a descriptive class name to tcBaseUtility; no other setup happens here.
   */
  public tcOrganizationOperationsBean()
  {
    super("Organization Management API Class");
  }

  /**
   * Left empty because the bean has no instance fields, so there is nothing to initialise when the
   * container creates it.
   */
  public void ejbCreate()
    throws CreateException
  {
  }

  /**
   * Passes null for both the returned-field list and the search parameter map. The search
   * therefore runs without any paging or sort settings.
   */
  public tcResultSet findOrganizations(Map phAttributeList) throws tcAPIException {
    return findOrganizationsFiltered(phAttributeList, null, null);
  }

  /**
   * Converts page coordinates into the search parameter map used by the service. ENDROW is
   * inclusive, so startRow 11 with pageSize 10 gives STARTROW 11 and ENDROW 20. A pageSize of 0
   * makes ENDROW one less than STARTROW. Only order[0] becomes the sort column. SORTORDER is set
   * on every call, even when no sort column is given.
   */
  public tcResultSet findOrganizationsFiltered(Map phAttributeList, String[] pasFieldList, int startRow, int pageSize, String[] order, boolean ascendingOrder)
    throws tcAPIException
  {
    HashMap searchParam = new HashMap();
    searchParam.put("STARTROW", Integer.valueOf(startRow));
    searchParam.put("ENDROW", Integer.valueOf(startRow + pageSize - 1));
    if (ascendingOrder)
    {
      searchParam.put("SORTORDER", Searchable.SortOrder.ASCENDING);
    }
    else
    {
      searchParam.put("SORTORDER", Searchable.SortOrder.DESCENDING);
    }

    if ((order != null) && (order.length > 0))
    {
      searchParam.put("SEARCH_SORTEDBY", order[0]);
    }

    return findOrganizationsFiltered(phAttributeList, pasFieldList, searchParam);
  }

  /**
   * The systemDefinedMaxCount flag is never read, so this call behaves exactly like the
   * six-argument variant with the same paging and sort arguments.
   */
  public tcResultSet findOrganizationsFiltered(Map phAttributeList, String[] pasFieldList, int startRow, int pageSize, String[] order, boolean ascendingOrder, boolean systemDefinedMaxCount)
    throws tcAPIException
  {
    return findOrganizationsFiltered(phAttributeList, pasFieldList, startRow, pageSize, order, ascendingOrder);
  }

  /**
   * Limits the returned attributes to pasFieldList but passes no search parameters, so no paging
   * or sort settings apply.
   */
  public tcResultSet findOrganizationsFiltered(Map phAttributeList, String[] pasFieldList)
    throws tcAPIException
  {
    return findOrganizationsFiltered(phAttributeList, pasFieldList, null);
  }

  /**
   * Shared search path behind the public variants. Attribute names are translated by get11gMapping
   * and turned into SearchCriteria. The service result is converted into rows. When no criteria
   * can be built or no organization matches, the method returns a zero-row data set built for the
   * organization entity, never null.
   */
  private tcResultSet findOrganizationsFiltered(Map phAttributeList, String[] fieldsToReturn, Map<String, Object> searchParam)
    throws tcAPIException
  {
    // Refuses a null key or an empty-string key before any mapping is done. Both cases fall
    // through to the EMPTY_OR_NULL_ATTR_NAME exception at the end of the method.
    if (!(containsNull(phAttributeList)) && (!(phAttributeList.containsKey(""))))
    {
      try
      {
        tcDataSet moDataSet = null;

        // get11gMapping translates the caller's attribute names for the organization entity. A
        // tcAPIException from it is caught by the outer handler below and replaced by the generic
        // search message.
        HashMap entityMap = get11gMapping(phAttributeList, tcBaseUtility.Entities.ORGANIZATION);
        SearchCriteria searchCriteria = get_11g_SearchCriteria(entityMap, null);

        // If no criteria could be built, the service is not called and moDataSet stays null, which
        // leads to the empty result further down.
        if (searchCriteria != null)
        {
          OrganizationManager orgManager = (OrganizationManager)Platform.getService(OrganizationManager.class);
          List searchResult = null;
          try {
            // fieldsToReturn is converted by getSearchEntityAttributes into the set of
            // organization attributes the service should fill in for each result.
            Set retAttrs = getSearchEntityAttributes(fieldsToReturn, tcBaseUtility.Entities.ORGANIZATION);
            searchResult = orgManager.search(searchCriteria, retAttrs, searchParam);
          }
          catch (Exception e)
          {
            // Any search failure is logged and rethrown as tcAPIException carrying e.getCause().
            // That exception is then caught by the outer tcAPIException handler, logged a second
            // time and replaced by "Error occurred while finding an Organization".
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/findOrganizationsFiltered", e.getMessage()), e);

            throw new tcAPIException(e.getMessage(), e.getCause());
          }

          // A null list and an empty list are handled the same way: moDataSet stays null.
          if ((searchResult != null) && (searchResult.size() > 0))
          {
            // The service list is copied into an ArrayList before getDataSet turns the
            // organization entities into tabular rows.
            moDataSet = getDataSet(new ArrayList(searchResult), null, tcBaseUtility.Entities.ORGANIZATION);
          }

        }

        if (moDataSet != null)
        {
          return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
        }

        // No matches: an empty data set built for the organization entity is returned, so callers
        // always receive a result set rather than null.
        moDataSet = getEmptyDataSet(null, null, tcBaseUtility.Entities.ORGANIZATION);
  
        return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase()); }
      catch (tcAPIException e) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/findOrganizationsFiltered", e.getMessage()), e);

        throw new tcAPIException("Error occurred while finding an Organization", e.getCause());
      }
    }
    throw new tcAPIException("EMPTY_OR_NULL_ATTR_NAME", "Search criteria contains null or empty string as attribute name");
  }

  /**
   * Walks the key set and returns true at the first null key; an empty map yields false. Values
   * are never inspected, so a real name mapped to a null value passes this check.
   */
  private boolean containsNull(Map keys)
  {
    Set keyset = keys.keySet();
    for (Iterator iter = keyset.iterator(); iter.hasNext(); ) {
      Object key = iter.next();
      if (key == null) {
        return true;
      }
    }

    return false;
  }

  /**
   * Lists the administrator groups of one organization, using the rows produced by
   * getAdministratorsData.
   */
  public tcResultSet getAdministrators(long plOrganizationKey)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    return new tcMetaDataSet(getAdministratorsData(plOrganizationKey), getDataBase());
  }

  /**
   * Runs two queries in order. The first confirms the act row exists. The second joins aad with
   * ugp and returns one row per group linked to the organization, with its update, write and
   * delete flags, the group name and aad_rowver. An organization with no administrator rows gives
   * an empty result, not an exception.
   */
  private tcDataSetData getAdministratorsData(long plOrganizationKey)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getAdministratorsData"));

    tcDataSet moCheck = new tcDataSet();
    // The key is a long, so concatenating it into the SQL yields only digits and an optional minus
    // sign.
    String msCheckQuery = "select act_key from act where act_key=" + plOrganizationKey;
    try
    {
      moCheck.setQuery(getDataBase(), msCheckQuery);
      moCheck.executeQuery();
      // Zero rows means there is no act row with that key. tcOrganizationNotFoundException is not
      // a tcDataSetException, so it passes the catch below and reaches the caller unchanged.
      if (moCheck.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getAdministratorsData", "Organization with key " + plOrganizationKey + " not present"));

        throw new tcOrganizationNotFoundException("Organization with key " + plOrganizationKey + " not present");
      }
    }
    catch (tcDataSetException e) {
      // A database error during the existence check is logged with its detail. It is then replaced
      // by a tcAPIException without a cause, so callers see only the fixed message.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getAdministratorsData", "Error while checking for presence of organization"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getAdministratorsData", e.getMessage()), e);

      throw new tcAPIException("Error while checking for presence of organization");
    }

    tcDataSet moDataSet = new tcDataSet();

    String msQueryString = "select aad.ugp_key, aad.aad_update, aad.aad_write, aad.aad_delete, act_key, ugp_name, aad_rowver from aad aad, ugp ugp where aad.ugp_key=ugp.ugp_key and act_key=" + plOrganizationKey;

    try
    {
      moDataSet.setQuery(getDataBase(), msQueryString);
      moDataSet.executeQuery();
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getAdministratorsData", "Query execution was unsuccessful"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getAdministratorsData", e.getMessage()), e);

      throw new tcAPIException("Query execution was unsuccessful");
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getAdministratorsData"));

    return moDataSet.getDataSetData();
  }

  /**
   * Lists the users that belong to one organization, using the rows produced by
   * getListOfUsersData.
   */
  public tcResultSet getListOfUsers(long plOrganizationKey)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    return new tcMetaDataSet(getListOfUsersData(plOrganizationKey), getDataBase());
  }

  /**
   * Performs the same existence check as getAdministratorsData, then one query on usr filtered by
   * act_key. It returns login, status, key, first and last name, organization key, lock flag and
   * usr_rowver for each user. An organization without users gives an empty result.
   */
  private tcDataSetData getListOfUsersData(long plOrganizationKey)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getListOfUsersData"));

    tcDataSet moCheck = new tcDataSet();
    String msCheckQuery = "select act_key from act where act_key=" + plOrganizationKey;
    try
    {
      moCheck.setQuery(getDataBase(), msCheckQuery);
      moCheck.executeQuery();
      if (moCheck.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getListOfUsersData", "Organization with key " + plOrganizationKey + " not present"));

        throw new tcOrganizationNotFoundException("Organization with key " + plOrganizationKey + " not present");
      }
    }
    catch (tcDataSetException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getListOfUsersData", "Error while checking for presence of organization"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getListOfUsersData", e.getMessage()), e);

      throw new tcAPIException("Error while checking for presence of organization");
    }

    tcDataSet moDataSet = new tcDataSet();

    String msQueryString = "select usr_login,usr_status, usr_key, usr_first_name, usr_last_name, act_key, usr_locked, usr_rowver from usr where act_key=" + plOrganizationKey;
    try
    {
      moDataSet.setQuery(getDataBase(), msQueryString);
      moDataSet.executeQuery();
    }
    catch (Exception e)
    {
      // This handler catches any Exception from the user query, not only tcDataSetException, and
      // reports every one of them with the fixed "Query execution was unsuccessful" message.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getListOfUsersData", "Query execution was unsuccessful"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getListOfUsersData", e.getMessage()), e);

      throw new tcAPIException("Query execution was unsuccessful");
    }
 
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getListOfUsersData"));

    return moDataSet.getDataSetData();
  }

  /**
   * Lists the direct child organizations that the logged-in user's groups administer, using the
   * rows produced by getSubOrganizationsData.
   */
  public tcResultSet getSubOrganizations(long plOrganizationKey)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    return new tcMetaDataSet(getSubOrganizationsData(plOrganizationKey), getDataBase());
  }

  /**
   * After the existence check, reads the logged-in user's groups. The child query then keeps only
   * organizations that have an aad row for one of those groups. A child whose parent_key matches
   * but which no such group administers is therefore left out.
   */
  private tcDataSetData getSubOrganizationsData(long plOrganizationKey)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getSubOrganizationsData"));

    tcDataSet moCheck = new tcDataSet();
    String msCheckQuery = "select act_key from act where act_key=" + plOrganizationKey;
    try
    {
      moCheck.setQuery(getDataBase(), msCheckQuery);
      moCheck.executeQuery();
      if (moCheck.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getSubOrganizationsData", "Organization with key " + plOrganizationKey + " not present"));

        throw new tcOrganizationNotFoundException("Organization with key " + plOrganizationKey + " not present");
      }
    }
    catch (tcDataSetException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getSubOrganizationsData", "Error while checking for presence of organization"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getSubOrganizationsData", e.getMessage()), e);

      throw new tcAPIException("Error while checking for presence of organization");
    }

    ArrayList msMemberOf = null;
    try
    {
      // tcUSR.getMemberOf returns the logged-in user's group memberships. dataSetToArrayList keeps
      // only their ugp_key values, as a list for the IN clause built below.
      msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
    }
    catch (Exception e)
    {
      // Any failure while reading the memberships ends the method with a tcAPIException before the
      // child query runs.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getSubOrganizationsData", "Error while getting group list for login user"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getSubOrganizationsData", e.getMessage()), e);

      throw new tcAPIException("Error while getting group list for login user");
    }

    tcDataSet moDataSet = new tcDataSet();

    // Two filters combine here. act.parent_key must equal the given key, and act.act_key must
    // appear in aad for one of the caller's ugp_key values, as built by APIUtils.getInClause. Only
    // direct children match: with A above B above C, asking for A can return B but never C.
    String msQueryString = "select act.parent_key, act.act_key, act.act_name, act.act_status, act.act_cust_type, act.act_rowver FROM act act  LEFT OUTER JOIN act paract on paract.act_key=act.parent_key where act.act_key in (select distinct act_key from aad where " + APIUtils.getInClause(msMemberOf, "ugp_key", false) + ")" + " and act.parent_key=" + plOrganizationKey;

    try
    {
      moDataSet.setQuery(getDataBase(), msQueryString);
      moDataSet.executeQuery();
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getSubOrganizationsData", "Query execution was unsuccessful"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getSubOrganizationsData", e.getMessage()), e);

      throw new tcAPIException("Query execution was unsuccessful");
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getSubOrganizationsData"));

    return moDataSet.getDataSetData();
  }

  /**
   * Creates one organization through OrganizationManager and returns its new key as a long.
   * Attribute names are mapped first and checked afterwards, so the empty-name and usr_key checks
   * apply to the mapped names. A null or empty mapping result returns 0 without calling the
   * service.
   */
  public long createOrganization(Map phMapping)
    throws tcDuplicateOrganizationException, tcAttributeMissingException, tcInvalidAttributeException, tcInvalidNameException, tcAPIException
  {
    long orgKey = 0L;

    HashMap entityMap = null;
    try
    {
      entityMap = get11gMapping(phMapping, tcBaseUtility.Entities.ORGANIZATION);
    } catch (tcAPIException e) {
      // A mapping failure whose message contains "not a valid attribute name." is turned into
      // tcInvalidAttributeException with the same text. Any other tcAPIException is rethrown as it
      // is.
      if (e.getMessage().contains("not a valid attribute name."))
      {
        throw new tcInvalidAttributeException(e.getMessage());
      }
      throw e;
    }

    // Nothing to create, so 0 is returned. A result of 0 therefore means no organization was made.
    if ((entityMap == null) || (entityMap.size() <= 0)) {
      return orgKey;
    }

    Set keySet = entityMap.keySet();
    // Refuses an empty-string attribute name that is left after mapping.
    if (keySet.contains(""))
    {
      throw new tcInvalidAttributeException("'' is not a valid attribute name.");
    }

    // Refuses a usr_key entry outright instead of passing it to the service.
    if (keySet.contains("usr_key"))
    {
      throw new tcAPIException("User key should not be supplied as an attribute.");
    }

    OrganizationManager orgManager = (OrganizationManager)Platform.getService(OrganizationManager.class);
    try
    {
      // The Organization is built with a null id, because it does not exist yet, over a copy of
      // the mapped attributes. The service returns the new key as a string, and parseLong turns it
      // into the return value. A non-numeric key string throws NumberFormatException inside this
      // try and is wrapped like any service failure.
      orgKey = Long.parseLong(orgManager.create(new Organization(null, new HashMap(entityMap))));
    }
    catch (Exception e)
    {
      // Every service failure surfaces as tcAPIException with the service message and
      // e.getCause(). Callers therefore receive tcAPIException here rather than
      // tcDuplicateOrganizationException, tcAttributeMissingException or tcInvalidNameException.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/createOrganization", "Error occurred while creating organization."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/createOrganization", e.getMessage()), e);

      throw new tcAPIException(e.getMessage(), e.getCause());
    }
    return orgKey;
  }

  /**
   * Links a group to an organization as administrator, with the given write and delete flags. The
   * organization is checked before the group, so when both are missing the caller gets
   * tcOrganizationNotFoundException. The aad row is then written through tcAAD, and its reported
   * problems become tcAPIException.
   */
  public void addAdministrator(long plOrganizationKey, long plGroupKey, boolean pbWrite, boolean pbDelete)
    throws tcAPIException, tcOrganizationNotFoundException, tcGroupNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/addAdministrator"));
    try
    {
      tcDataSet moDs = new tcDataSet();
      // One data set serves both checks. Each setQuery replaces the previous query and its rows.
      moDs.setQuery(getDataBase(), "select act_key from act where act_key=" + plOrganizationKey);
      moDs.executeQuery();
      if (moDs.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator", "Organization Not Found"));

        throw new tcOrganizationNotFoundException();
      }
      moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
      moDs.executeQuery();
      if (moDs.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator", "Group Not Found"));

        throw new tcGroupNotFoundException();
      }
    }
    catch (tcDataSetException dse) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator", "Error occurred while adding Administrator"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator", dse.getMessage()), dse);

      throw new tcAPIException("Error occurred while adding Administrator");
    }

    // For this new row an empty byte array is passed where updateAdministrator and
    // removeAdministrator pass the aad_rowver read from the existing row.
    tcAAD moAAD = new tcAAD(this, Long.toString(plOrganizationKey), Long.toString(plGroupKey), new byte[0]);

    moAAD.setBoolean("aad_write", pbWrite);
    moAAD.setBoolean("aad_delete", pbDelete);

    // With this bean registered as error receiver, save() reports its problems through the tcError
    // arrays read below.
    moAAD.addErrorReceiver(this);
    // When save() fails, errors are checked before rejections. Only element 0 of the chosen array
    // supplies the code, message and severity of the thrown tcAPIException. If both arrays are
    // empty, a generic message is thrown instead.
    if (!(moAAD.save()))
    {
      tcError[] maoErrors = moAAD.getErrors();
      tcError[] maoRejections = moAAD.getRejections();
      if (maoErrors.length > 0)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator", "maoErrors:" + maoErrors[0].isDescription));

        tcAPIException apiException = new tcAPIException();
        apiException.SetErrorCode(maoErrors[0].isCode);
        apiException.SetMessage(maoErrors[0].isDescription);
        apiException.setSeverity(maoErrors[0].isSeverity);
        throw apiException;
      }

      if (maoRejections.length > 0)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator", "maoRejections:" + maoRejections[0].isDescription));

        tcAPIException apiException = new tcAPIException();
        apiException.SetErrorCode(maoRejections[0].isCode);
        apiException.SetMessage(maoRejections[0].isDescription);
        apiException.setSeverity(maoRejections[0].isSeverity);
        throw apiException;
      }

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator", "Error occurred while adding Administrator"));

      throw new tcAPIException("Error occurred while adding Administrator");
    }
    // Reached only after a successful save, because each failure path above throws.
    moAAD.removeErrorReceiver(this);

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/addAdministrator"));
  }

  /**
   * Adds an acp row that allows an object for an organization, with the self-service flag. The
   * object key is checked before the organization key, so when both are missing
   * tcObjectNotFoundException is thrown.
   */
  public void addObjectAllowed(long plOrganizationKey, long plObjectKey, boolean pbSelfServiceable)
    throws tcOrganizationNotFoundException, tcObjectNotFoundException, tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed"));

    tcDataSet moDataSet = new tcDataSet();
    try
    {
      String msQuery = "select obj_key from obj where obj_key=" + plObjectKey;

      moDataSet.setQuery(getDataBase(), msQuery);

      moDataSet.executeQuery();

      // isEmpty() serves as the not-found test here, where the earlier methods use getRowCount()
      // == 0 for the same check.
      if (moDataSet.isEmpty()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "Object with key '" + plObjectKey + "' does not exist."));

        throw new tcObjectNotFoundException("Object with key '" + plObjectKey + "' does not exist.");
      }

      msQuery = "select act_key from act where act_key=" + plOrganizationKey;

      moDataSet.setQuery(getDataBase(), msQuery);

      moDataSet.executeQuery();

      if (moDataSet.isEmpty()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "Organization with key '" + plOrganizationKey + "' does not exist."));

        throw new tcOrganizationNotFoundException("Organization with key '" + plOrganizationKey + "' does not exist.");
      }

      // The row is new, so an empty byte array is passed to tcACP. clearErrors() runs before the
      // bean becomes this object's error receiver.
      tcACP moACP = new tcACP(this, Long.toString(plOrganizationKey), Long.toString(plObjectKey), new byte[0]);
      clearErrors();
      moACP.addErrorReceiver(this);
      // The boolean is stored as the text "1" or "0" in acp_self_servicable.
      if (pbSelfServiceable)
      {
        moACP.setString("acp_self_servicable", "1");
      }
      else
      {
        moACP.setString("acp_self_servicable", "0");
      }
      // Uses the same failure order as addAdministrator: first error, then first rejection, then a
      // generic message.
      if (!(moACP.save()))
      {
        tcError[] maoErrors = moACP.getErrors();
        tcError[] maoRejections = moACP.getRejections();
        if (maoErrors.length > 0)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "maoErrors:" + maoErrors[0].isDescription));

          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoErrors[0].isCode);
          apiException.SetMessage(maoErrors[0].isDescription);
          apiException.setSeverity(maoErrors[0].isSeverity);
          throw apiException;
        }

        if (maoRejections.length > 0)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "maoRejections:" + maoRejections[0].isDescription));

          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoRejections[0].isCode);
          apiException.SetMessage(maoRejections[0].isDescription);
          apiException.setSeverity(maoRejections[0].isSeverity);
          throw apiException;
        }

        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "Error occurred while adding object allowed."));

        throw new tcAPIException("Error occurred while adding object allowed.");
      }
    }
    catch (tcDataSetException e) {
      // Only database-access errors reach this handler. tcOrganizationNotFoundException and the
      // tcAPIException built from save errors are not tcDataSetExceptions, so they pass through to
      // the caller untouched.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "Error occurred while adding object allowed."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", e.getMessage()), e);

      throw new tcAPIException("Error occurred while adding object allowed.");
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed"));
  }

  /**
   * Map-driven variant of addObjectAllowed. After the object and organization checks, each
   * supplied attribute is validated against the acp columns and written into a new tcACP row, and
   * save() is called once at the end. Any name outside those columns aborts with
   * tcInvalidAttributeException before anything is saved.
   */
  public void addObjectAllowed(long plOrgKey, long plObjectKey, Map phAttributeList)
    throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcInvalidAttributeException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed"));

    tcDataSet moDataSet = new tcDataSet();
    tcDataSet moAllColumns = new tcDataSet();
    try
    {
      String msQuery = "select obj_key from obj where obj_key=" + plObjectKey;

      moDataSet.setQuery(getDataBase(), msQuery);

      moDataSet.executeQuery();

      if (moDataSet.isEmpty()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "Object with key '" + plObjectKey + "' does not exist."));

        throw new tcObjectNotFoundException("Object with key '" + plObjectKey + "' does not exist.");
      }

      msQuery = "select act_key from act where act_key=" + plOrgKey;

      moDataSet.setQuery(getDataBase(), msQuery);

      moDataSet.executeQuery();

      if (moDataSet.isEmpty()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "Organization with key '" + plOrgKey + "' does not exist."));

        throw new tcOrganizationNotFoundException("Organization with key '" + plOrgKey + "' does not exist.");
      }

      tcACP moACP = new tcACP(this, Long.toString(plOrgKey), Long.toString(plObjectKey), new byte[0]);
      clearErrors();
      moACP.addErrorReceiver(this);

      // Empty result; only used to read the column names of acp
      msQuery = "select act_key, obj_key, acp_note, acp_self_servicable from acp where 1=2";
      // Running the probe gives the column metadata the validation loop compares against: act_key,
      // obj_key, acp_note and acp_self_servicable.
      moAllColumns.setQuery(getDataBase(), msQuery);
      moAllColumns.executeQuery();

      // getMapping turns the caller's map into name and value pairs, and getColumnNameMap
      // translates the names into column names. The checks below therefore compare column names,
      // not the caller's keys.
      tcMapping[] paoAttributeList = getColumnNameMap(getMapping(phAttributeList));

      for (int mnLoop = 0; mnLoop < paoAttributeList.length; ++mnLoop)
      {
        String msMapName = paoAttributeList[mnLoop].name;
        // Scans the columns until one equals the name, ignoring case. The throw fires only when
        // the body runs at the last index with no match. With four columns, "ACP_NOTE" stops the
        // loop at index 2, while "foo" runs the body at indexes 0 to 3 and throws at 3. A name
        // that matches the last column ends the loop through its condition and never throws.
        for (int i = 0; (i < moAllColumns.getColumnCount()) && 
          (!(msMapName.equalsIgnoreCase(moAllColumns.getColumnName(i)))); ++i)
        {
          if (i == moAllColumns.getColumnCount() - 1) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "'" + msMapName + "' is " + "not a valid attribute name."));

            throw new tcInvalidAttributeException("'" + msMapName + "' is " + "not a valid attribute name.");
          }
        }
        // Fields whose data type code is 4 are written with setTimestamp. A null or empty value
        // for such a field is written as an empty string instead.
        if (moACP.getDataType(msMapName) == 4)
        {
          if ((paoAttributeList[mnLoop].value == null) || (paoAttributeList[mnLoop].value.equals("")))
          {
            moACP.setString(msMapName, "");
          }
          else {
            // Timestamp.valueOf expects the JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.f...]. Other
            // text throws IllegalArgumentException, which no handler in this method catches.
            moACP.setTimestamp(msMapName, Timestamp.valueOf(paoAttributeList[mnLoop].value));
          }

        }
        else
        {
          // All other fields take the supplied string as given, including null.
          moACP.setString(msMapName, paoAttributeList[mnLoop].value);
        }
      }

      // Errors and rejections from save() are reported exactly as in the boolean variant.
      if (!(moACP.save()))
      {
        tcError[] maoErrors = moACP.getErrors();
        tcError[] maoRejections = moACP.getRejections();
        if (maoErrors.length > 0)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "maoErrors:" + maoErrors[0].isDescription));

          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoErrors[0].isCode);
          apiException.SetMessage(maoErrors[0].isDescription);
          apiException.setSeverity(maoErrors[0].isSeverity);
          throw apiException;
        }

        if (maoRejections.length > 0)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "maoRejections:" + maoRejections[0].isDescription));

          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoRejections[0].isCode);
          apiException.SetMessage(maoRejections[0].isDescription);
          apiException.setSeverity(maoRejections[0].isSeverity);
          throw apiException;
        }

        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "Error occurred while adding object allowed."));

        throw new tcAPIException("Error occurred while adding object allowed.");
      }
    }
    catch (tcDataSetException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "Error occurred while adding object allowed."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", e.getMessage()), e);

      throw new tcAPIException("Error occurred while adding object allowed.");
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed"));
  }

  /**
   * Reads act_key from the current row of the given result set and delegates to the key-based
   * update. The argument must be a tcMetaDataSet, because the cast is what exposes its
   * tcDataSetData; any other tcResultSet fails the cast with ClassCastException.
   */
  public void updateOrganization(tcResultSet poOrgResultSet, Map phAttributeList)
    throws tcAPIException, tcOrganizationNotFoundException, tcStaleDataUpdateException
  {
    try
    {
      tcDataSetData moData = ((tcMetaDataSet)poOrgResultSet).getDataSetData();
      tcDataSet moOrgDS = new tcDataSet(moData);

      String orgKey = moOrgDS.getString("act_key");
      // A non-numeric act_key makes parseLong throw NumberFormatException, which is not caught
      // here.
      updateOrganization(Long.parseLong(orgKey), phAttributeList);
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganization", "Error occurred while updating an organization."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganization", e.getMessage()), e);

      throw new tcAPIException("Error occurred while updating an organization.");
    }
  }

  /**
   * Maps the attribute names for the organization entity, then sends them to
   * OrganizationManager.modify as an Organization whose id is the key. NoSuchOrganizationException
   * becomes tcOrganizationNotFoundException, and any other failure becomes tcAPIException with the
   * service message and e.getCause(). No act lookup is done, so the service alone decides whether
   * the organization exists.
   */
  public void updateOrganization(long orgKey, Map attributes) throws tcAPIException, tcOrganizationNotFoundException
  {
    OrganizationManager orgManager = (OrganizationManager)Platform.getService(OrganizationManager.class);
    try {
      attributes = get11gMapping(attributes, tcBaseUtility.Entities.ORGANIZATION);
    }
    catch (tcAPIException e)
    {
      throw e;
    }

    // The key is sent as a decimal string, and only the mapped attributes, copied into a new
    // HashMap, are sent.
    Organization modifyOrg = new Organization(Long.toString(orgKey), new HashMap(attributes));
    try
    {
      orgManager.modify(modifyOrg);
    }
    catch (NoSuchOrganizationException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganization", "Organization with key '" + orgKey + "' does not exist."));

      throw new tcOrganizationNotFoundException(e.getMessage());
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData", "Error occurred while updating an organization."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData", e.getMessage()), e);

      throw new tcAPIException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Enables one organization through OrganizationManager. A missing key becomes
   * tcOrganizationNotFoundException, and any other failure becomes tcAPIException with the service
   * message and e.getCause().
   */
  public void enableOrganization(long plOrgKey)
    throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/enableOrganization"));

    OrganizationManager orgManager = null;
    try
    {
      orgManager = (OrganizationManager)Platform.getService(OrganizationManager.class);

      orgManager.enable(Long.toString(plOrgKey), false);
    } catch (NoSuchOrganizationException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/enableOrganization", "Organization with key '" + plOrgKey + "' does not exist."));

      throw new tcOrganizationNotFoundException(e.getMessage());
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/enableOrganization", e.getMessage()), e);

      throw new tcAPIException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Enables several organizations in one service call. The keys go through getListFromLongArray
   * into a HashSet, so a key repeated in the array is sent once. Access and status-change failures
   * become tcAPIException with the original exception as cause, unlike the single-key method,
   * which passes e.getCause().
   */
  public void enableOrganizations(long[] palOrgKeys)
    throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/enableOrganizations"));

    OrganizationManager orgManager = null;
    try
    {
      orgManager = (OrganizationManager)Platform.getService(OrganizationManager.class);

      orgManager.enable(new HashSet(new HashSet(getListFromLongArray(palOrgKeys))), false);
    } catch (AccessDeniedException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/enableOrganizations", "Error occurred while enabling one or more organizations"));
      throw new tcAPIException("Error occurred while enabling one or more organizations", e);
    }
    catch (OrganizationStatusChangeException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/enableOrganizations", "Error occurred while enabling one or more organizations"));
      throw new tcAPIException("Error occurred while enabling one or more organizations", e);
    }
    catch (NoSuchOrganizationException e) {
      // An unknown key is reported as tcOrganizationNotFoundException carrying the service
      // message.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/enableOrganizations", "One or many of the organization keys does not exist."));

      throw new tcOrganizationNotFoundException(e.getMessage());
    }
  }

  /**
   * Mirrors enableOrganization but calls OrganizationManager.disable, with the same exception
   * mapping.
   */
  public void disableOrganization(long plOrgKey)
    throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/disableOrganization"));
    OrganizationManager orgManager = null;
    try
    {
      orgManager = (OrganizationManager)Platform.getService(OrganizationManager.class);

      orgManager.disable(Long.toString(plOrgKey), false);
    } catch (NoSuchOrganizationException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/disableOrganization", "Organization with key '" + plOrgKey + "' does not exist."));

      throw new tcOrganizationNotFoundException(e.getMessage());
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/disableOrganization", e.getMessage()), e);

      throw new tcAPIException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Mirrors enableOrganizations but calls the disable service. The keys pass through a HashSet, so
   * a repeated key is sent once.
   */
  public void disableOrganizations(long[] palOrgKeys)
    throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/disableOrganizations"));
    OrganizationManager orgManager = null;
    try
    {
      orgManager = (OrganizationManager)Platform.getService(OrganizationManager.class);

      orgManager.disable(new HashSet(getListFromLongArray(palOrgKeys)), false);
    } catch (AccessDeniedException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/disableOrganizations", "Error occurred while disabling one or more organizations"));
      throw new tcAPIException("Error occurred while disabling one or more organizations", e);
    }
    catch (OrganizationStatusChangeException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/disableOrganizations", "Error occurred while disabling one or more organizations"));
      throw new tcAPIException("Error occurred while disabling one or more organizations", e);
    }
    catch (NoSuchOrganizationException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/disableOrganizations", "One or many of the organization keys does not exist."));

      throw new tcOrganizationNotFoundException(e.getMessage());
    }
  }

  /**
   * Deletes one organization through OrganizationManager.delete. Its exception mapping matches
   * enableOrganization.
   */
  public void deleteOrganization(long plOrgKey)
    throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/deleteOrganization"));

    OrganizationManager orgManager = (OrganizationManager)Platform.getService(OrganizationManager.class);
    try
    {
      orgManager.delete(Long.toString(plOrgKey), false);
    }
    catch (NoSuchOrganizationException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganization", "Organization with key '" + plOrgKey + "' does not exist."));

      throw new tcOrganizationNotFoundException(e.getMessage());
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganization", "Error occurred while deleting an organization."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganization", e.getMessage()), e);

      throw new tcAPIException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Bulk delete, with the same key-set handling and exception mapping as the bulk enable and
   * disable methods.
   */
  public void deleteOrganizations(long[] palOrgKeys)
    throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations"));
    OrganizationManager orgManager = null;
    try
    {
      orgManager = (OrganizationManager)Platform.getService(OrganizationManager.class);

      orgManager.delete(new HashSet(getListFromLongArray(palOrgKeys)), false);
    } catch (AccessDeniedException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", "Error occurred while deleting one or more organizations"));
      throw new tcAPIException("Error occurred while deleting one or more organizations", e);
    }
    catch (OrganizationStatusChangeException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", "Error occurred while deleting one or more organizations"));
      throw new tcAPIException("Error occurred while deleting one or more organizations", e);
    }
    catch (NoSuchOrganizationException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", "One or many of the orgniazation keys does not exist."));

      throw new tcOrganizationNotFoundException(e.getMessage());
    }
  }

  /**
   * Counts the users whose act_key is the organization, after confirming the organization exists.
   * The count is the row count of a distinct usr_key query, widened from int to long. Three users
   * give 3, and an organization without users gives 0 rather than an exception.
   */
  public long getNumberOfUsers(long plOrgKey)
    throws tcOrganizationNotFoundException, tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getNumberOfUsers"));

    tcDataSet moDataSet = new tcDataSet();
    String msQuery = "select act_key, act_rowver from act where act_key = " + plOrgKey;
    try
    {
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();

      if (moDataSet.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfUsers", "Organization with key '" + plOrgKey + "' does not exist."));

        throw new tcOrganizationNotFoundException("Organization with key '" + plOrgKey + "' does not exist.");
      }

      // Reusing moDataSet replaces the existence-check rows, and distinct keeps each usr_key once.
      msQuery = "select distinct usr.usr_key from usr usr where usr.act_key=" + plOrgKey;

      moDataSet.setQuery(getDataBase(), msQuery);

      moDataSet.executeQuery();

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getNumberOfUsers"));

      return moDataSet.getRowCount();
    }
    catch (tcDataSetException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfUsers", "Error occurred while finding the number of users in the organization."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfUsers", e.getMessage()), e);

      throw new tcAPIException("Error occurred while finding the number of users in the organization.");
    }
  }

  /**
   * Counts only direct children, meaning rows whose parent_key is the key. With A as parent of B
   * and B as parent of C, asking for A returns 1.
   */
  public long getNumberOfSubOrgs(long plOrgKey)
    throws tcOrganizationNotFoundException, tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getNumberOfSubOrgs"));

    tcDataSet moDataSet = new tcDataSet();
    String msQuery = "select act_key, act_rowver from act where act_key = " + plOrgKey;
    try
    {
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();

      if (moDataSet.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfSubOrgs", "Organization with key '" + plOrgKey + "' does not exist."));

        throw new tcOrganizationNotFoundException("Organization with key '" + plOrgKey + "' does not exist.");
      }

      msQuery = "select distinct act.act_key from act act where act.parent_key=" + plOrgKey;

      moDataSet.setQuery(getDataBase(), msQuery);

      moDataSet.executeQuery();

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getNumberOfSubOrgs"));

      return moDataSet.getRowCount();
    }
    catch (tcDataSetException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfSubOrgs", "Error occurred while finding the number of sub organization in the organization."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfSubOrgs", e.getMessage()), e);

      throw new tcAPIException("Error occurred while finding the number of sub organization in the organization.");
    }
  }

  /**
   * Deletes the acp row that allows an object for an organization. Object, organization and the
   * acp row are checked in that order. A missing acp row gives a plain tcAPIException rather than
   * a not-found type.
   */
  public void removeObjectAllowed(long plOrgKey, long plObjectKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed"));

    tcDataSet moDataSet = new tcDataSet();
    try
    {
      String msQuery = "select obj_key from obj where obj_key=" + plObjectKey;

      moDataSet.setQuery(getDataBase(), msQuery);

      moDataSet.executeQuery();

      if (moDataSet.isEmpty()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "Object with key '" + plObjectKey + "' does not exist."));

        throw new tcObjectNotFoundException("Object with key '" + plObjectKey + "' does not exist.");
      }

      msQuery = "select act_key from act where act_key=" + plOrgKey;

      moDataSet.setQuery(getDataBase(), msQuery);

      moDataSet.executeQuery();

      if (moDataSet.isEmpty()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "Organization with key '" + plOrgKey + "' does not exist."));

        throw new tcOrganizationNotFoundException("Organization with key '" + plOrgKey + "' does not exist.");
      }

      // The acp row is read together with its acp_rowver, which the tcACP below is built with.
      msQuery = "select act_key, obj_key, acp_rowver from acp where act_key=" + plOrgKey + " and obj_key=" + plObjectKey;

      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();

      if (moDataSet.isEmpty()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "Object with key=" + plObjectKey + " is not already set as an allowed object for Organization with key=" + plOrgKey));

        throw new tcAPIException("Object with key=" + plObjectKey + " is not already set as an allowed object for" + "Organization with key=" + plOrgKey);
      }

      // moDataSet still holds the acp row from the query above, so getByteArray reads that row's
      // acp_rowver.
      tcACP moACP = new tcACP(this, Long.toString(plOrgKey), Long.toString(plObjectKey), moDataSet.getByteArray("acp_rowver"));

      clearErrors();
      moACP.addErrorReceiver(this);
      // A failed delete() is reported with the same order used for saves: first error, then first
      // rejection, then a generic message.
      if (!(moACP.delete()))
      {
        tcError[] maoErrors = moACP.getErrors();
        tcError[] maoRejections = moACP.getRejections();
        if (maoErrors.length > 0)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "maoErrors:" + maoErrors[0].isDescription));

          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoErrors[0].isCode);
          apiException.SetMessage(maoErrors[0].isDescription);
          apiException.setSeverity(maoErrors[0].isSeverity);
          throw apiException;
        }

        if (maoRejections.length > 0)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "maoRejections:" + maoRejections[0].isDescription));

          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoRejections[0].isCode);
          apiException.SetMessage(maoRejections[0].isDescription);
          apiException.setSeverity(maoRejections[0].isSeverity);
          throw apiException;
        }

        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "Error occurred while removing object allowed."));

        throw new tcAPIException("Error occurred while removing object allowed.");
      }
    }
    catch (tcDataSetException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "Error occurred while removing object allowed."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", e.getMessage()), e);

      throw new tcAPIException("Error occurred while removing object allowed.");
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed"));
  }

  /**
   * Changes the attributes of an existing acp row. The object, the organization and the acp row
   * must exist, checked in that order. Each attribute is then validated and written exactly as in
   * the map-driven addObjectAllowed, but on a tcACP built with the stored acp_rowver instead of an
   * empty array.
   */
  public void updateObjectAllowed(long plOrgKey, long plObjectKey, Map phAttributeList)
    throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcInvalidAttributeException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed"));

    tcDataSet moDataSet = new tcDataSet();
    tcDataSet moAllColumns = new tcDataSet();
    try {
      String msQuery = "select obj_key from obj where obj_key=" + plObjectKey;

      moDataSet.setQuery(getDataBase(), msQuery);

      moDataSet.executeQuery();

      if (moDataSet.isEmpty()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "Object with key '" + plObjectKey + "' does not exist."));

        throw new tcObjectNotFoundException("Object with key '" + plObjectKey + "' does not exist.");
      }

      msQuery = "select act_key from act where act_key=" + plOrgKey;

      moDataSet.setQuery(getDataBase(), msQuery);

      moDataSet.executeQuery();

      if (moDataSet.isEmpty()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "Organization with key '" + plOrgKey + "' does not exist."));

        throw new tcOrganizationNotFoundException("Organization with key '" + plOrgKey + "' does not exist.");
      }

      msQuery = "select act_key, obj_key, acp_rowver from acp where act_key=" + plOrgKey + " and obj_key=" + plObjectKey;

      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();

      if (moDataSet.isEmpty()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "Object with key=" + plObjectKey + " is not already set as allowed object for Organization with key=" + plOrgKey));

        throw new tcAPIException("Object with key=" + plObjectKey + " is not already set as allowed object for" + "Organization with key=" + plOrgKey);
      }

      // acp_rowver comes from the existence query just run. The column probe below uses the
      // separate moAllColumns, so these rows are left alone.
      tcACP moACP = new tcACP(this, Long.toString(plOrgKey), Long.toString(plObjectKey), moDataSet.getByteArray("acp_rowver"));

      clearErrors();
      moACP.addErrorReceiver(this);

      // Empty result; only used to read the column names of acp
      msQuery = "select act_key, obj_key, acp_note, acp_self_servicable from acp where 1=2";
      moAllColumns.setQuery(getDataBase(), msQuery);
      moAllColumns.executeQuery();

      tcMapping[] paoAttributeList = getColumnNameMap(getMapping(phAttributeList));

      for (int mnLoop = 0; mnLoop < paoAttributeList.length; ++mnLoop)
      {
        String msMapName = paoAttributeList[mnLoop].name;
        // Same column-name scan as in addObjectAllowed. A name is accepted as soon as a column
        // matches, ignoring case, and the throw fires only after the last column has been compared
        // without a match.
        for (int i = 0; (i < moAllColumns.getColumnCount()) && 
          (!(msMapName.equalsIgnoreCase(moAllColumns.getColumnName(i)))); ++i)
        {
          if (i == moAllColumns.getColumnCount() - 1) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "'" + msMapName + "' is not a valid attribute name."));

            throw new tcInvalidAttributeException("'" + msMapName + "' is " + "not a valid attribute name.");
          }
        }
        // Fields with data type code 4 need text in Timestamp.valueOf format, while null or empty
        // values for them are written as empty strings.
        if (moACP.getDataType(msMapName) == 4)
        {
          if ((paoAttributeList[mnLoop].value == null) || (paoAttributeList[mnLoop].value.equals("")))
          {
            moACP.setString(msMapName, "");
          }
          else {
            moACP.setTimestamp(msMapName, Timestamp.valueOf(paoAttributeList[mnLoop].value));
          }

        }
        else
        {
          moACP.setString(msMapName, paoAttributeList[mnLoop].value);
        }
      }

      if (!(moACP.save()))
      {
        tcError[] maoErrors = moACP.getErrors();
        tcError[] maoRejections = moACP.getRejections();
        if (maoErrors.length > 0)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "maoErrors:" + maoErrors[0].isDescription));

          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoErrors[0].isCode);
          apiException.SetMessage(maoErrors[0].isDescription);
          apiException.setSeverity(maoErrors[0].isSeverity);
          throw apiException;
        }

        if (maoRejections.length > 0)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "maoRejections:" + maoRejections[0].isDescription));

          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoRejections[0].isCode);
          apiException.SetMessage(maoRejections[0].isDescription);
          apiException.setSeverity(maoRejections[0].isSeverity);
          throw apiException;
        }

        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "Error occurred while updating object allowed."));

        throw new tcAPIException("Error occurred while updating object allowed.");
      }
    }
    catch (tcDataSetException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "Error occurred while updating object allowed."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", e.getMessage()), e);

      throw new tcAPIException("Error occurred while updating object allowed.");
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed"));
  }

  /**
   * Lists the objects an organization is allowed, using the rows produced by
   * getObjectsAllowedData.
   */
  public tcResultSet getObjectsAllowed(long orgKey)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    return new tcMetaDataSet(getObjectsAllowedData(orgKey), getDataBase());
  }

  /**
   * Confirms there is exactly one act row, then joins obj with acp for the organization. Each row
   * carries the object columns plus acp_self_servicable. sdk_key is cleared in every row before
   * the data is returned.
   */
  private tcDataSetData getObjectsAllowedData(long orgKey)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData"));

    tcDataSet moDataSet = new tcDataSet();
    try
    {
      tcDataSet moACT = new tcDataSet();
      moACT.setQuery(getDataBase(), "select act_key as count from act where act_key=" + orgKey);
      moACT.executeQuery();
      // Any row count other than one, including zero, is reported as organization not found.
      if (moACT.getRowCount() != 1) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData", "organization not found with key = " + orgKey));

        throw new tcOrganizationNotFoundException("organization not found with key = " + orgKey);
      }
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData", "Error while getting organization key"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData", e.getMessage()), e);

      throw new tcAPIException("Error while getting organization key");
    }

    // Returns one row per acp entry whose object has no obj_is_soft_delete value. An organization
    // with no allowed objects gives an empty result.
    String msQueryString = "select obj.obj_key, obj.sdk_key, obj.obj_order_for, obj.obj_type, obj.obj_allow_multiple, obj.obj_self_request_allowed, obj.obj_name, obj.obj_autosave, obj.obj_allowall, obj.obj_autolaunch, obj.obj_update, obj.obj_updateby, obj.obj_create, obj.obj_createby, obj.obj_rowver, obj.obj_note, obj.obj_objadminonly, obj.obj_auto_prepop, acp.acp_self_servicable from obj obj, acp acp where acp.obj_key=obj.obj_key  and obj.obj_is_soft_delete is null and acp.act_key=" + orgKey;
    try
    {
      moDataSet.setQuery(getDataBase(), msQueryString);
      moDataSet.executeQuery();

      // Walks every row and overwrites a non-empty sdk_key with an empty string, so callers never
      // receive an sdk_key value from this method.
      for (int i = 0; i < moDataSet.getRowCount(); ++i) {
        moDataSet.goToRow(i);
        if (!(moDataSet.getString("sdk_key").equalsIgnoreCase("")))
        {
          moDataSet.setString("sdk_key", "");
        }
      }
    }
    catch (tcDataSetException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData", "Error while getting object information"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData", e.getMessage()), e);

      throw new tcAPIException("Error while getting object information");
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData"));

    return moDataSet.getDataSetData();
  }

  /**
   * Removes a group's administrator link to an organization. The organization, the group and the
   * aad row for the pair are checked in that order. The aad_rowver read from that row is passed
   * into tcAAD before delete().
   */
  public void removeAdministrator(long plOrgKey, long plGroupKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcGroupNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/removeAdministrator"));

    // Starts as an empty array and is replaced by the stored aad_rowver once the aad row is found.
    // Every path that would leave it empty throws first.
    byte[] moRvr = new byte[0];
    try
    {
      tcDataSet moDs = new tcDataSet();
      moDs.setQuery(getDataBase(), "select act_key, act_rowver from act where act_key = " + plOrgKey);
      moDs.executeQuery();
      if (moDs.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeAdministrator", "Organization does not exist in the database."));

        throw new tcOrganizationNotFoundException();
      }

      moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
      moDs.executeQuery();
      if (moDs.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeAdministrator", "Group Not Found"));

        throw new tcGroupNotFoundException();
      }

      moDs.setQuery(getDataBase(), "select act_key, ugp_key, aad_rowver from aad where act_key=" + plOrgKey + " and ugp_key=" + plGroupKey);
      moDs.executeQuery();
      // No aad row for this pair means the group does not administer the organization. This is
      // reported as tcAPIException, not tcGroupNotFoundException.
      if (moDs.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeAdministrator", "Provided Group key is not an administrator of the given organization"));

        throw new tcAPIException("Provided Group key is not an administrator of the given organization");
      }

      moRvr = moDs.getByteArray("aad_rowver");
    }
    catch (tcDataSetException dse) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeAdministrator", "Error occurred while removing administrator"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeAdministrator", dse.getMessage()), dse);

      throw new tcAPIException("Error occurred while removing administrator");
    }

 
    // Here the data object is built on getDataBase() cast to tcOrbServerObject, whereas
    // addAdministrator passes this bean.
    tcAAD moAAD = new tcAAD((tcOrbServerObject)getDataBase(), Long.toString(plOrgKey), Long.toString(plGroupKey), moRvr);

    moAAD.addErrorReceiver(this);
    if (!(moAAD.delete()))
    {
      tcError[] maoErrors = moAAD.getErrors();
      tcError[] maoRejections = moAAD.getRejections();
      if (maoErrors.length > 0)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeAdministrator", "maoErrors:" + maoErrors[0].isDescription));

        tcAPIException apiException = new tcAPIException();
        apiException.SetErrorCode(maoErrors[0].isCode);
        apiException.SetMessage(maoErrors[0].isDescription);
        apiException.setSeverity(maoErrors[0].isSeverity);
        throw apiException;
      }

      if (maoRejections.length > 0)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeAdministrator", "maoRejections:" + maoRejections[0].isDescription));

        tcAPIException apiException = new tcAPIException();
        apiException.SetErrorCode(maoRejections[0].isCode);
        apiException.SetMessage(maoRejections[0].isDescription);
        apiException.setSeverity(maoRejections[0].isSeverity);
        throw apiException;
      }

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeAdministrator", "Error occurred while removing administrator"));

      throw new tcAPIException("Error occurred while removing administrator");
    }
    moAAD.removeErrorReceiver(this);

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/removeAdministrator"));
  }

  /**
   * Changes the write and delete flags of an existing administrator link. It checks the same three
   * rows as removeAdministrator, then saves a tcAAD built with the stored aad_rowver and the new
   * flags.
   */
  public void updateAdministrator(long plOrgKey, long plGroupKey, boolean pbWrite, boolean pbDelete)
    throws tcOrganizationNotFoundException, tcGroupNotFoundException, tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/updateAdministrator"));

    byte[] moRvr = new byte[0];
    try
    {
      tcDataSet moDs = new tcDataSet();
      moDs.setQuery(getDataBase(), "select act_key, act_rowver from act where act_key = " + plOrgKey);
      moDs.executeQuery();
      if (moDs.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateAdministrator", "Organization does not exist in the database."));

        throw new tcOrganizationNotFoundException();
      }
      moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
      moDs.executeQuery();
      if (moDs.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateAdministrator", "Group Not Found"));

        throw new tcGroupNotFoundException();
      }

      moDs.setQuery(getDataBase(), "select act_key, ugp_key, aad_rowver from aad where act_key=" + plOrgKey + " and ugp_key=" + plGroupKey);
      moDs.executeQuery();
      if (moDs.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateAdministrator", "Provided Group key is not an administrator of given organization"));

        throw new tcAPIException("Provided Group key is not an administrator of given organization");
      }
      moRvr = moDs.getByteArray("aad_rowver");
    }
    catch (tcDataSetException dse) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateAdministrator", "Error occurred while updating administrator"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateAdministrator", dse.getMessage()), dse);

      throw new tcAPIException("Error occurred while updating administrator");
    }

    tcAAD moAAD = new tcAAD((tcOrbServerObject)getDataBase(), Long.toString(plOrgKey), Long.toString(plGroupKey), moRvr);

    moAAD.setBoolean("aad_write", pbWrite);

    moAAD.setBoolean("aad_delete", pbDelete);
    moAAD.addErrorReceiver(this);
    if (!(moAAD.save()))
    {
      tcError[] maoErrors = moAAD.getErrors();
      tcError[] maoRejections = moAAD.getRejections();
      if (maoErrors.length > 0)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateAdministrator", "maoErrors:" + maoErrors[0].isDescription));

        tcAPIException apiException = new tcAPIException();
        apiException.SetErrorCode(maoErrors[0].isCode);
        apiException.SetMessage(maoErrors[0].isDescription);
        apiException.setSeverity(maoErrors[0].isSeverity);
        throw apiException;
      }

      if (maoRejections.length > 0)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateAdministrator", "maoRejections:" + maoRejections[0].isDescription));

        tcAPIException apiException = new tcAPIException();
        apiException.SetErrorCode(maoRejections[0].isCode);
        apiException.SetMessage(maoRejections[0].isDescription);
        apiException.setSeverity(maoRejections[0].isSeverity);
        throw apiException;
      }

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateAdministrator", "Error occurred while updating administrator"));

      throw new tcAPIException("Error occurred while updating administrator");
    }
    moAAD.removeErrorReceiver(this);

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/updateAdministrator"));
  }

  /**
   * Moves users into a target organization. It checks the target, rejects an empty key array and
   * verifies that every key exists in usr. It then makes one UserManager.modify call that sets the
   * organization key on all of those users. Per-user failures reported by the service are gathered
   * into one tcBulkException.
   */
  public void moveUsers(long[] palUserKeys, long plTargetOrgKey)
    throws tcAPIException, tcUserNotFoundException, tcOrganizationNotFoundException, tcBulkException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/moveUsers"));

    tcDataSet moDataSet = new tcDataSet();

    StringBuffer msQuery = new StringBuffer();
    StringBuffer keys = new StringBuffer();

    try {
      // The target organization is checked before the user keys, so an unknown target is reported
      // even when the user array is empty.
      moDataSet.setQuery(getDataBase(), "select act_key, act_rowver from act where act_key=" + plTargetOrgKey);
      moDataSet.executeQuery();
      if (moDataSet.getRowCount() <= 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveUsers", "Organization does not exist in the database."));

        throw new tcOrganizationNotFoundException("Organization does not exist in the database.");
      }
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveUsers", "Error occurred while getting the Organization information."));

      throw new tcAPIException("Error occurred while getting the Organization information.");
    }
    // An empty array is reported as tcUserNotFoundException "nothing to move" rather than treated
    // as a no-op.
    if (palUserKeys.length == 0) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveUsers", "nothing to move"));

      throw new tcUserNotFoundException("nothing to move");
    }
    // Builds the IN list by hand, so keys {11, 12, 13} give "11, 12, 13". Writing the first key
    // before the loop avoids a leading separator.
    keys.append(palUserKeys[0]);
    for (int i = 1; i < palUserKeys.length; ++i)
    {
      keys.append(", ");
      keys.append(palUserKeys[i]);
    }

    // usrKey is the alias the row loop below reads.
    msQuery.append("select usr_key as usrKey, usr_rowver as usrRowVer ");
    msQuery.append("from usr where usr_key in(");
    msQuery.append(keys.toString());
    msQuery.append(")");
    try {
      moDataSet.setQuery(getDataBase(), msQuery.toString());
      moDataSet.executeQuery();
      // The row count must equal the array length. A repeated key returns one row for two entries,
      // so {11, 11} gives one row against a length of 2 and is reported as a missing user.
      if (moDataSet.getRowCount() != palUserKeys.length) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveUsers", "One or many of the user keys does not exist."));

        throw new tcUserNotFoundException("One or many of the user keys does not exist.");
      }
    }
    catch (tcDataSetException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveUsers", "Error occurred while getting the user information."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveUsers", e.getMessage()), e);

      throw new tcAPIException("Error occurred while getting the user information.");
    }

    Hashtable errors = new Hashtable();
    Hashtable errorCodes = new Hashtable();
    Hashtable errorSeverity = new Hashtable();

    String curUsrKey = null;
    ArrayList userKeys = new ArrayList();
    int i = 0;
    // Reads one usr_key per row. The bound palUserKeys.length is valid only because the row count
    // was just checked to be equal. The list follows the query's row order, not the order of the
    // argument array.
    while (i < palUserKeys.length) {
      curUsrKey = null;
      try {
        moDataSet.goToRow(i);
        curUsrKey = moDataSet.getString("usrKey");
        userKeys.add(curUsrKey);
        ++i;
      } catch (tcDataSetException e) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveUsers", e.getMessage()), e);

        throw new tcAPIException(e.getMessage(), e);
      }
    }
    HashMap mhAttributes = new HashMap();
    HashMap entityMap = new HashMap();
    UserManager userManager = null;
    UserManagerResult umResult = null;
    try
    {
      // The only attribute changed is the organization key. It is given under "Organizations.Key"
      // as a decimal string and translated by get11gMapping for the user entity.
      mhAttributes.put("Organizations.Key", Long.toString(plTargetOrgKey));

      entityMap = get11gMapping(mhAttributes, tcBaseUtility.Entities.USER);

      userManager = (UserManager)Platform.getService(UserManager.class);

      // A single modify call covers the whole list. Per-user failures therefore come back in the
      // returned UserManagerResult instead of as an exception.
      umResult = userManager.modify(userKeys, entityMap, false);
    } catch (NoSuchUserException e) {
      // Exceptions from modify are caught from narrowest to broadest. A missing user becomes
      // tcUserNotFoundException, and every other type becomes tcAPIException whose message has the
      // service text appended.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveUsers", e.getMessage()), e);

      throw new tcUserNotFoundException("One or many of the user keys does not exist. " + e.getMessage());
    }
    catch (AccessDeniedException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveUsers", e.getMessage()), e);

      throw new tcAPIException("Error occurred while updating user. " + e.getMessage(), e);
    }
    catch (ValidationFailedException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveUsers", e.getMessage()), e);

      throw new tcAPIException("Error occurred while updating user. " + e.getMessage(), e);
    }
    catch (UserModifyException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveUsers", e.getMessage()), e);

      throw new tcAPIException("Error occurred while updating user. " + e.getMessage(), e);
    }
    catch (UserManagerException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveUsers", e.getMessage()), e);

      throw new tcAPIException("Error occurred while updating user. " + e.getMessage(), e);
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveUsers", e.getMessage()), e);

      throw new tcAPIException("Error occurred while updating user. " + e.getMessage(), e);
    }

    // The keys and values of getFailedResults become the key and message arrays of the
    // tcBulkException.
    if ((umResult != null) && (umResult.getFailedResults().size() > 0)) {
      int size = umResult.getFailedResults().size();
      String[] keyArray = (String[])(String[])umResult.getFailedResults().keySet().toArray(new String[size]);
      String[] keyMessage = (String[])(String[])umResult.getFailedResults().values().toArray(new String[size]);
      throw new tcBulkException("Error occurred while enableing one or more users", keyArray, keyMessage);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/moveUsers"));
  }

  /**
   * Makes organizations children of a target organization by setting parent_key on each act row
   * through tcACT. Validation mirrors moveUsers, but the writes happen one organization at a time,
   * and failures are collected per key instead of stopping the loop. After every key has been
   * tried, any collected failure is raised as one tcBulkException.
   */
  public void moveOrganizations(long[] palOrgKeys, long plTargetOrgKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcBulkException
  {
    tcACT moACT;
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/moveOrganizations"));

    tcDataSet moDataSet = new tcDataSet();

    StringBuffer msQuery = new StringBuffer();
    StringBuffer keys = new StringBuffer();

    try {
      // The target is checked before the organization keys, so an unknown target is reported even
      // for an empty array.
      moDataSet.setQuery(getDataBase(), "select act_key, act_rowver from act where act_key=" + plTargetOrgKey);
      moDataSet.executeQuery();
      if (moDataSet.getRowCount() <= 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveOrganizations", "Organization does not exist in the database."));

        throw new tcOrganizationNotFoundException("Organization does not exist in the database.");
      }
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveOrganizations", "Error occurred while getting the Organization information."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveOrganizations", e.getMessage()), e);

      throw new tcAPIException("Error occurred while getting the Organization information.");
    }
    // An empty array is reported as tcOrganizationNotFoundException "nothing to move".
    if (palOrgKeys.length == 0) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveOrganizations", "nothing to move"));

      throw new tcOrganizationNotFoundException("nothing to move");
    }
    keys.append(palOrgKeys[0]);
    for (int i = 1; i < palOrgKeys.length; ++i)
    {
      keys.append(", ");
      keys.append(palOrgKeys[i]);
    }

    // actKey and actRowVer are the aliases read when each tcACT is built.
    msQuery.append("select act_key as actKey, act_rowver as actRowVer ");
    msQuery.append("from act where act_key in(");
    msQuery.append(keys.toString());
    msQuery.append(")");
    try {
      moDataSet.setQuery(getDataBase(), msQuery.toString());
      moDataSet.executeQuery();
      // Each key must match exactly one row. A repeated key such as {4, 4} returns one row against
      // a length of 2 and is rejected.
      if (moDataSet.getRowCount() != palOrgKeys.length) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveOrganizations", "One or many of the organization keys does not exist."));

        throw new tcOrganizationNotFoundException("One or many of the organization keys does not exist.");
      }
    }
    catch (tcDataSetException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveOrganizations", "Error occurred while getting the organization information."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveOrganizations", e.getMessage()), e);

      throw new tcAPIException("Error occurred while getting the organization information.");
    }

    // These three tables, keyed by organization key, collect the message, code and severity of
    // each failure.
    Hashtable errors = new Hashtable();
    Hashtable errorCodes = new Hashtable();
    Hashtable errorSeverity = new Hashtable();

    for (int i = 0; i < palOrgKeys.length; ++i) {
      String curOrgKey = null;
      try {
        moDataSet.goToRow(i);
        curOrgKey = moDataSet.getString("actKey");
        // tcACT is built from the key and act_rowver of the current row in the batch result,
        // without re-reading the row. clearErrors() then runs before this organization's save.
        moACT = new tcACT((tcOrbServerObject)getDataBase(), moDataSet.getString("actKey"), moDataSet.getByteArray("actRowVer"));

        clearErrors();
        moACT.addErrorReceiver(this);
        // Only parent_key is set, to the decimal string of the target key.
        moACT.setString("parent_key", Long.toString(plTargetOrgKey));
        // A failed save records one entry for this organization: the first error if there is one,
        // otherwise the first rejection, otherwise a fixed message with an empty code. In that
        // last case no severity is stored.
        if (!(moACT.save()))
        {
          tcError[] maoErrors = moACT.getErrors();
          tcError[] maoRejections = moACT.getRejections();
          moACT.removeErrorReceiver(this);
          if (maoErrors.length > 0)
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveOrganizations", "maoErrors:" + maoErrors[0].isDescription));

            errorCodes.put(curOrgKey, maoErrors[0].isCode);
            errors.put(curOrgKey, maoErrors[0].isDescription);
            errorSeverity.put(curOrgKey, maoErrors[0].isSeverity);
          }
          else if (maoRejections.length > 0)
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveOrganizations", "maoRejections:" + maoRejections[0].isDescription));

            errorCodes.put(curOrgKey, maoRejections[0].isCode);
            errors.put(curOrgKey, maoRejections[0].isDescription);
            errorSeverity.put(curOrgKey, maoRejections[0].isSeverity);
          }
          else
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveOrganizations", "Error occurred while making organizations as sub-organizations of another organization."));

            errorCodes.put(curOrgKey, "");
            errors.put(curOrgKey, "Error occurred while making organizations as sub-organizations of another organization.");
          }

        }

        moACT.removeErrorReceiver(this);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/moveOrganizations"));
      }
      catch (tcDataSetException e)
      {
        // curOrgKey is still null when goToRow or reading actKey failed, so the entry is keyed
        // "unknown[i]"; a read failure on row 2 gives "unknown[2]". Entries made in this handler
        // store an empty code and the exception text, but no severity.
        if (curOrgKey != null) {
          logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcOrganizationOperationsBean/moveOrganizations", "curOrgKey", curOrgKey));

          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveOrganizations", e.toString()));

          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveOrganizations", e.getMessage()), e);

          errorCodes.put(curOrgKey, "");
          errors.put(curOrgKey, e.toString());
        }
        else {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveOrganizations", "unknown[" + i + "]" + e.toString()));

          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveOrganizations", e.getMessage()), e);

          errorCodes.put("unknown[" + i + "]", "");
          errors.put("unknown[" + i + "]", e.toString());
        }
      }
    }

    // Every failure path puts an entry in errors, so its key set names all the failed
    // organizations.
    if (errors.size() > 0) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/moveOrganizations", "Error occurred while making one or more organizations as sub-organizations of another organization"));

      // The key array comes from the key set of errors. getVlauesFromKeySet looks up each key in
      // the other tables, which keeps the four arrays aligned by index. Keys without a stored
      // severity give null in the severity array.
      String[] keyArray = (String[])(String[])errors.keySet().toArray(new String[0]);

      throw new tcBulkException("Error occurred while making one or more organizations as sub-organizations of another organization", keyArray, getVlauesFromKeySet(keyArray, errors), getVlauesFromKeySet(keyArray, errorCodes), getVlauesFromKeySet(keyArray, errorSeverity));
    }
  }

  /**
   * Lists the groups that do not yet administer the organization, limited by the visible-roles
   * clause from GPPReplacementUtil. The caller's memberships are read before the existence check,
   * so a failure there is reported by the final handler as "Error while getting group list for
   * login user".
   */
  public tcResultSet getUnassignedAdministrators(long plOrgKey)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators"));

    try
    {
      tcDataSet moDataSet = new tcDataSet();
      StringBuffer msbUnAssignedAdminQuery = new StringBuffer();
      ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");

      moDataSet.setQuery(getDataBase(), "select act_key from act where act_key=" + plOrgKey);
      moDataSet.executeQuery();
      if (moDataSet.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators", "Specified Organization does not exist in the database"));

        throw new tcOrganizationNotFoundException("Specified Organization does not exist in the database");
      }

      msbUnAssignedAdminQuery.append("select ugp.ugp_key, ugp.ugp_name ");
      msbUnAssignedAdminQuery.append("from ugp ugp where ugp.ugp_key not in ");
      msbUnAssignedAdminQuery.append("(select aad.ugp_key from aad aad, ugp ugp where aad.ugp_key=ugp.ugp_key and aad.act_key=");
      msbUnAssignedAdminQuery.append(plOrgKey);
      msbUnAssignedAdminQuery.append(")");
      // The visible-roles clause is joined with "and", so it can only narrow the groups that the
      // not-in subquery leaves.
      msbUnAssignedAdminQuery.append(" and " + GPPReplacementUtil.getVisibleRolesWhereClause());

      moDataSet.setQuery(getDataBase(), msbUnAssignedAdminQuery.toString());
      moDataSet.executeQuery();

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators"));

      // Here the tcDataSet itself is wrapped, whereas the private helpers pass getDataSetData().
      return new tcMetaDataSet(moDataSet, getDataBase());
    }
    catch (tcDataSetException dse) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators", "Error occurred while getting unassigned administrators"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators", dse.getMessage()), dse);

      throw new tcAPIException("Error occurred while getting unassigned administrators");
    }
    catch (tcOrganizationNotFoundException e) {
      // Rethrown unchanged so that the broad Exception handler below does not turn a missing
      // organization into a generic tcAPIException.
      throw e;
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators", "Error while getting group list for login user"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators", e.getMessage()), e);

      throw new tcAPIException("Error while getting group list for login user");
    }
  }

  /**
   * Lists objects not yet allowed for the organization that the caller's groups can see through
   * oug, excluding objects whose obj_type is "System". distinct collapses the repeats the oug join
   * produces when several of the caller's groups are linked to the same object.
   */
  public tcResultSet getUnassignedResources(long plOrgKey)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getUnassignedResources"));

    try
    {
      ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");

      tcDataSet moDataSet = new tcDataSet();
      StringBuffer msbUnAssignedObjectQuery = new StringBuffer();

      moDataSet.setQuery(getDataBase(), "select act_key from act where act_key=" + plOrgKey);
      moDataSet.executeQuery();
      if (moDataSet.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedResources", "Specified Organization does not exist in the database"));

        throw new tcOrganizationNotFoundException("Specified Organization does not exist in the database");
      }

      msbUnAssignedObjectQuery.append("select distinct obj.obj_key, obj.obj_name ");
      msbUnAssignedObjectQuery.append("from obj obj, oug oug where obj.obj_key not in ");
      // The not-in subquery removes objects that already have an acp row for this organization.
      msbUnAssignedObjectQuery.append("(select acp.obj_key from acp acp, obj obj where acp.obj_key=obj.obj_key and acp.act_key=");
      msbUnAssignedObjectQuery.append(plOrgKey);
      msbUnAssignedObjectQuery.append(")");
      msbUnAssignedObjectQuery.append(" and obj.obj_key = oug.obj_key " + APIUtils.getInClause(msMemberOf, "oug.ugp_key"));
      msbUnAssignedObjectQuery.append(" and obj.obj_type <> 'System'");

      moDataSet.setQuery(getDataBase(), msbUnAssignedObjectQuery.toString());
      moDataSet.executeQuery();

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getUnassignedResources"));

      return new tcMetaDataSet(moDataSet, getDataBase());
    }
    catch (tcDataSetException dse) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedResources", "Error occurred while getting unassigned resource objects"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedResources", dse.getMessage()), dse);

      throw new tcAPIException("Error occurred while getting unassigned resource objects");
    }
    catch (tcOrganizationNotFoundException e) {
      // Rethrown unchanged so that the broad Exception handler below does not replace it.
      throw e;
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedResources", "Error while getting group list for login user"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedResources", e.getMessage()), e);

      throw new tcAPIException("Error while getting group list for login user");
    }
  }

  /**
   * Lists organizations that are not direct children of the given one and that have an aad row for
   * one of the caller's groups.
   */
  public tcResultSet getUnassignedSubOrganizations(long plOrgKey)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getUnassignedSubOrganizations"));

    try
    {
      ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");

      tcDataSet moDataSet = new tcDataSet();
      StringBuffer msbUnAssignedSubOrgQuery = new StringBuffer();

      moDataSet.setQuery(getDataBase(), "select act_key from act where act_key=" + plOrgKey);
      moDataSet.executeQuery();
      if (moDataSet.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedSubOrganizations", "Specified Organization does not exist in the database"));

        throw new tcOrganizationNotFoundException("Specified Organization does not exist in the database");
      }

      msbUnAssignedSubOrgQuery.append("select act.act_key, act.act_name ");
      // The join with aad on act_key and the IN clause on aad.ugp_key keep only organizations
      // administered by the caller's groups. The not-in subquery drops the current direct children
      // of the given organization.
      msbUnAssignedSubOrgQuery.append("from act act, aad aad where act.act_key not in ");
      msbUnAssignedSubOrgQuery.append("(select act.act_key from act act where act.parent_key=");
      msbUnAssignedSubOrgQuery.append(plOrgKey);
      msbUnAssignedSubOrgQuery.append(")");
      msbUnAssignedSubOrgQuery.append(" and act.act_key = aad.act_key " + APIUtils.getInClause(msMemberOf, "aad.ugp_key"));

      moDataSet.setQuery(getDataBase(), msbUnAssignedSubOrgQuery.toString());
      moDataSet.executeQuery();

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getUnassignedSubOrganizations"));

      return new tcMetaDataSet(moDataSet, getDataBase());
    }
    catch (tcDataSetException dse) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedSubOrganizations", "Error occurred while getting unassigned sub organizations"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedSubOrganizations", dse.getMessage()), dse);

      throw new tcAPIException("Error occurred while getting unassigned sub organizations");
    }
    catch (tcOrganizationNotFoundException e) {
      // Rethrown unchanged so that the broad Exception handler below does not replace it.
      throw e;
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedSubOrganizations", "Error while getting group list for login user"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedSubOrganizations", e.getMessage()), e);

      throw new tcAPIException("Error while getting group list for login user");
    }
  }

  /**
   * Lists users outside the organization whose own organization has an aad row for one of the
   * caller's groups.
   */
  public tcResultSet getUnassignedUsers(long plOrgKey)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getUnassignedUsers"));

    try
    {
      ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");

      tcDataSet moDataSet = new tcDataSet();
      StringBuffer msbUnAssignedUsersOrgQuery = new StringBuffer();

      moDataSet.setQuery(getDataBase(), "select act_key from act where act_key=" + plOrgKey);
      moDataSet.executeQuery();
      if (moDataSet.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedUsers", "Specified Organization does not exist in the database"));

        throw new tcOrganizationNotFoundException("Specified Organization does not exist in the database");
      }

      msbUnAssignedUsersOrgQuery.append("select usr.usr_key, usr.usr_login, usr.usr_first_name, usr.usr_last_name ");
      msbUnAssignedUsersOrgQuery.append("from usr usr, aad aad where usr.usr_key not in ");
      // The not-in subquery removes users already in the organization. The join on usr.act_key =
      // aad.act_key limits the remaining users to organizations administered by the caller's
      // groups.
      msbUnAssignedUsersOrgQuery.append("(select usr.usr_key from usr usr where usr.act_key=");
      msbUnAssignedUsersOrgQuery.append(plOrgKey);
      msbUnAssignedUsersOrgQuery.append(")");
      msbUnAssignedUsersOrgQuery.append(" and usr.act_key = aad.act_key " + APIUtils.getInClause(msMemberOf, "aad.ugp_key"));

      moDataSet.setQuery(getDataBase(), msbUnAssignedUsersOrgQuery.toString());
      moDataSet.executeQuery();

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getUnassignedUsers"));

      return new tcMetaDataSet(moDataSet, getDataBase());
    }
    catch (tcDataSetException dse) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedUsers", "Error occurred while getting unassigned users"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedUsers", dse.getMessage()), dse);

      throw new tcAPIException("Error occurred while getting unassigned users");
    }
    catch (tcOrganizationNotFoundException e) {
      // Rethrown unchanged so that the broad Exception handler below does not replace it.
      throw e;
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedUsers", "Error while getting group list for login user"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedUsers", e.getMessage()), e);

      throw new tcAPIException("Error while getting group list for login user");
    }
  }

  /**
   * Delegates with start 0, page size -1 and no filter, which runs the query without paging.
   */
  public tcResultSet getObjects(long orgKey)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    return getObjects(orgKey, 0, -1, null);
  }

  /**
   * Lists the object instances provisioned to an organization by joining oio, obi, obj and ost,
   * with left joins to orc, tos and the object and process form definitions in sdk. Optional
   * attributes add case-insensitive filters, and a page size other than -1 limits the rows. Each
   * row then gets a count of its process form rows and has its object form columns blanked.
   */
  public tcResultSet getObjects(long orgKey, int startIndex, int pageSize, Map attributeList)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getObjects"));

    StringBuilder queryString = new StringBuilder();

    tcDataSet moDataSet = new tcDataSet();
    String msQuery = "select act_key from act where act_key = " + orgKey;
    try
    {
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();

      if (moDataSet.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjects", "Organization with key '" + orgKey + "' does not exist."));

        throw new tcOrganizationNotFoundException("Organization with key '" + orgKey + "' does not exist.");
      }

      queryString.append("select distinct oio.oio_key, obi.obi_key, obi.obi_status, ");
      queryString.append("obj.obj_key, obj.obj_name,obj.obj_type, orc.orc_key, orc.orc_create, orc.orc_update, orc.orc_status, ");
      queryString.append("orc.orc_tos_instance_key, ost_status, obj.sdk_key as OBJECTFORMKEY, ");
      queryString.append("'0' as OBJECTFORMCOUNT, objsdk.sdk_name as OBJECTFORMNAME, ");
      queryString.append("tos.sdk_key as PROCESSFORMKEY, '0' as PROCESSFORMCOUNT, ");
      queryString.append("procsdk.sdk_name as PROCESSFORMNAME ");
      queryString.append("from obj obj left outer join sdk objsdk on obj.sdk_key=objsdk.sdk_key, ");
      queryString.append("obi obi, ost ost, ");
      queryString.append("oio oio left outer join orc orc on oio.orc_key=orc.orc_key ");
      queryString.append("left outer join tos tos on orc.tos_key=tos.tos_key ");
      queryString.append("left outer join sdk procsdk on tos.sdk_key=procsdk.sdk_key ");
      queryString.append("where oio.obi_key=obi.obi_key and oio.ost_key=ost.ost_key  ");
      queryString.append("and obi.obj_key=obj.obj_key and ");
      queryString.append("oio.act_key=");
      queryString.append(orgKey);

      if ((attributeList != null) && (attributeList.size() > 0)) {
        Vector params = new Vector();
        StringBuilder filterClause = new StringBuilder();

        tcMapping[] attribs = getColumnNameMap(getMapping(attributeList));

        for (int i = 0; i < attribs.length; ++i)
        {
          // Names are limited to letters, digits, "_", "$" and "#" because they are written into
          // the SQL text rather than bound as parameters. A null name is rejected as well.
          if ((attribs[i].name == null) || (!(attribs[i].name.matches("[A-Za-z0-9_$#]+")))) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjects", "'" + attribs[i].name + "' is not a valid attribute name."));

            throw new tcAPIException("'" + attribs[i].name + "' is " + "not a valid attribute name.");
          }
          filterClause.append(" and ");
          filterClause.append("upper(");
          // Names like "xxx_..." are qualified with their table prefix
          if (attribs[i].name.charAt(3) == '_') {
            String table = attribs[i].name.substring(0, 3);
            filterClause.append(table);
            filterClause.append('.');
          }
          filterClause.append(attribs[i].name);
          filterClause.append(")");

          // Values are uppercased to match upper() on the column, and each single quote is doubled
          // so it stays inside the literal: O'Brien becomes 'O''BRIEN'.
          String value = attribs[i].value.toUpperCase().replace("'", "''");
          // A "*" switches the test to like with "%" wildcards, so obj_name "ad*" becomes " and
          // upper(obj.obj_name) like 'AD%'". Without a "*" the test is equality.
          if (value.indexOf("*") != -1) {
            filterClause.append(" like '");
            filterClause.append(value.replace('*', '%'));
            filterClause.append('\'');
          } else {
            filterClause.append("='");
            filterClause.append(value);
            filterClause.append('\'');
          }
        }
        queryString.append(filterClause);
      }

      // Ordering by obj_name fixes the row order that the paged call below slices.
      queryString.append(" order by obj.obj_name");

      moDataSet.setQuery(getDataBase(), queryString.toString());

      // A pageSize of -1 runs the whole query. Otherwise startIndex and startIndex + pageSize are
      // passed as the row bounds, so 20 and 10 give executeQuery(20, 30).
      if (pageSize == -1)
        moDataSet.executeQuery();
      else moDataSet.executeQuery(startIndex, startIndex + pageSize);

      int rowCount = moDataSet.getRowCount();

      tcDataSet ds = new tcDataSet();

      for (int i = 0; i < rowCount; ++i) {
        moDataSet.goToRow(i);

        // PROCESSFORMNAME names the table holding the process form rows, and query2 counts that
        // table's rows for this row's orc_key.
        String processFormName = moDataSet.getString("PROCESSFORMNAME");
        String orcKey = moDataSet.getString("orc_key");
        String query2 = "select count(*) as count from " + processFormName + " where orc_key=" + orcKey;

        // The count runs only when a process form name is present. Otherwise PROCESSFORMCOUNT
        // keeps the literal '0' from the select.
        if (processFormName.length() > 0) {
          ds.setQuery(getDataBase(), query2);
          ds.executeQuery();
          moDataSet.setString("PROCESSFORMCOUNT", ds.getString("count"));
        }

        // The object form key and name are cleared in every row. OBJECTFORMCOUNT keeps its literal
        // '0'.
        moDataSet.setString("objectformkey", "");
        moDataSet.setString("objectformname", "");
      }
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjects", "Error occurred while getting objects provisioned for organization with key '" + orgKey + "'."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjects", e.getMessage()), e);

      throw new tcAPIException("Error occurred while getting objects provisioned for organization with key '" + orgKey + "'.");
    }
    catch (tcDataAccessException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjects", "Error occurred while getting objects provisioned for orgwith key '" + orgKey + "'."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjects", e.getMessage()), e);

      throw new tcAPIException("Error occurred while getting objects provisioned for org with key '" + orgKey + "'.");
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getObjects"));

    return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
  }

  /**
   * Provisions without a user mapping by passing null.
   */
  public long provisionObject(long plOrgKey, long plObjectKey)
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcOrganizationNotFoundException
  {
    return provisionObject(plOrgKey, plObjectKey, null);
  }

  /**
   * Orders an object for an organization and returns the new oio_key. Before saving a new
   * tcOrgProvisionObject it checks, in order: the organization, the object, that obj_order_for is
   * "O" ignoring case, and that a pkg row of type "Provisioning" exists. An optional "Users.Key"
   * entry in phMapping is passed to setUser.
   */
  public long provisionObject(long plOrgKey, long plObjectKey, Map phMapping)
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcOrganizationNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/provisionObject"));

    tcDataSet moDataSet = new tcDataSet();

    String msQuery = "select act_key from act where act_key = " + plOrgKey;

    try
    {
      moDataSet.setQuery(getDataBase(), msQuery);

      moDataSet.executeQuery();

      if (moDataSet.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionObject", "Organization with key '" + plOrgKey + "' does not exist."));

        throw new tcOrganizationNotFoundException("Organization with key '" + plOrgKey + "' does not exist.");
      }
      msQuery = "select obj_key, obj_order_for from obj where obj_key=" + plObjectKey;

      moDataSet.setQuery(getDataBase(), msQuery);

      moDataSet.executeQuery();

      if (moDataSet.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionObject", "Object with key '" + plObjectKey + "' does not exist."));

        throw new tcObjectNotFoundException("Object with key '" + plObjectKey + "' does not exist.");
      }

      // Objects whose obj_order_for is anything other than "O" or "o" are refused with
      // tcProvisioningNotAllowedException.
      if (!(moDataSet.getString("obj_order_for").equalsIgnoreCase("O"))) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionObject", "Object with key '" + plObjectKey + "' is not ordered for Organizations"));

        throw new tcProvisioningNotAllowedException("Object with key '" + plObjectKey + "' is not ordered for Organizations");
      }

      msQuery = "SELECT obj.obj_key, obj.obj_name, pkg.pkg_name, pkg.pkg_type FROM obj obj, pkg pkg WHERE obj.obj_key = pkg.obj_key and pkg.pkg_type='Provisioning' and obj.obj_key=" + plObjectKey;

      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();

      // The query already filters on pkg_type, so the row count normally decides. The string test
      // only re-checks the first row, ignoring case.
      if ((moDataSet.getRowCount() == 0) || (!(moDataSet.getString("pkg_type").equalsIgnoreCase("Provisioning")))) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionObject", "Object with key '" + plObjectKey + "' does not have a provisioning process associated with it"));

        throw new tcProvisioningNotAllowedException("Object with key '" + plObjectKey + "' does not have a provisioning process associated " + "with it");
      }

      // The object and organization keys are passed as decimal strings alongside two nulls and two
      // empty byte arrays. clearErrors() runs next, before the bean becomes the error receiver.
      tcOrgProvisionObject moOPO = new tcOrgProvisionObject(this, null, null, Long.toString(plObjectKey), Long.toString(plOrgKey), new byte[0], new byte[0]);

      clearErrors();
      moOPO.addErrorReceiver(this);

      if ((phMapping != null) && (phMapping.containsKey("Users.Key"))) {
        // The "Users.Key" value must be a String, since it is cast before setUser; other types
        // fail the cast.
        String plUsrKey = (String)phMapping.get("Users.Key");
        moOPO.setUser(plUsrKey);
      }

      if (!(moOPO.save()))
      {
        tcError[] maoErrors = moOPO.getErrors();
        tcError[] maoRejections = moOPO.getRejections();
        moOPO.removeErrorReceiver(this);
        if (maoErrors.length > 0)
        {
          // Every error is scanned for the code DOBJ.INSERT_PERMISSION_DENIED. A match anywhere in
          // the array becomes tcProvisioningNotAllowedException; otherwise the first error becomes
          // tcAPIException.
          for (int i = 0; i < maoErrors.length; ++i) {
            if (maoErrors[i].isCode.equals("DOBJ.INSERT_PERMISSION_DENIED"))
            {
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionObject", "Logged in user not permitted to provision this object instance"));

              throw new tcProvisioningNotAllowedException("Logged in user not permitted to provision this object instance");
            }
          }
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionObject", "maoErrors:" + maoErrors[0].isDescription));

          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoErrors[0].isCode);
          apiException.SetMessage(maoErrors[0].isDescription);
          apiException.setSeverity(maoErrors[0].isSeverity);
          throw apiException;
        }

        if (maoRejections.length > 0)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionObject", "maoRejections:" + maoRejections[0].isDescription));

          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoRejections[0].isCode);
          apiException.SetMessage(maoRejections[0].isDescription);
          apiException.setSeverity(maoRejections[0].isSeverity);
          throw apiException;
        }

        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionObject", "Error while provisioning object to an Organization"));

        throw new tcAPIException("Error while provisioning object to an Organization");
      }
      moOPO.removeErrorReceiver(this);
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/provisionObject"));

      // The new oio_key is read from the saved object as a long.
      return moOPO.getLong("oio_key"); }
    catch (tcDataSetException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionObject", "Error while provisioning object to an Organization"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionObject", e.getMessage()), e);

      throw new tcAPIException("Error while provisioning object to an Organization");
    }
  }

  /**
   * Same checks and save as provisionObject, without the user mapping, but it returns both keys of
   * the new request in a ResourceData.
   */
  public ResourceData provisionResource(long plOrgKey, long plObjectKey)
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcOrganizationNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/provisionResource"));

    tcDataSet moDataSet = new tcDataSet();

    String msQuery = "select act_key from act where act_key = " + plOrgKey;

    try
    {
      moDataSet.setQuery(getDataBase(), msQuery);

      moDataSet.executeQuery();

      if (moDataSet.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Organization with key '" + plOrgKey + "' does not exist."));

        throw new tcOrganizationNotFoundException("Organization with key '" + plOrgKey + "' does not exist.");
      }
      msQuery = "select obj_key, obj_order_for from obj where obj_key=" + plObjectKey;

      moDataSet.setQuery(getDataBase(), msQuery);

      moDataSet.executeQuery();

      if (moDataSet.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Object with key '" + plObjectKey + "' does not exist."));

        throw new tcObjectNotFoundException("Object with key '" + plObjectKey + "' does not exist.");
      }

      if (!(moDataSet.getString("obj_order_for").equalsIgnoreCase("O"))) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Object with key '" + plObjectKey + "' is not ordered for Organizations"));

        throw new tcProvisioningNotAllowedException("Object with key '" + plObjectKey + "' is not ordered for Organizations");
      }

      msQuery = "SELECT obj.obj_key, obj.obj_name, pkg.pkg_name, pkg.pkg_type FROM obj obj, pkg pkg WHERE obj.obj_key = pkg.obj_key and pkg.pkg_type='Provisioning' and obj.obj_key=" + plObjectKey;

      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();

      if ((moDataSet.getRowCount() == 0) || (!(moDataSet.getString("pkg_type").equalsIgnoreCase("Provisioning")))) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Object with key '" + plObjectKey + "' does not have a provisioning process associated with it"));

        throw new tcProvisioningNotAllowedException("Object with key '" + plObjectKey + "' does not have a provisioning process associated " + "with it");
      }

      // Built and saved exactly as in provisionObject, except that no user is set.
      tcOrgProvisionObject moOPO = new tcOrgProvisionObject(this, null, null, Long.toString(plObjectKey), Long.toString(plOrgKey), new byte[0], new byte[0]);

      clearErrors();
      moOPO.addErrorReceiver(this);

      if (!(moOPO.save()))
      {
        tcError[] maoErrors = moOPO.getErrors();
        tcError[] maoRejections = moOPO.getRejections();
        moOPO.removeErrorReceiver(this);
        if (maoErrors.length > 0)
        {
          for (int i = 0; i < maoErrors.length; ++i) {
            if (maoErrors[i].isCode.equals("DOBJ.INSERT_PERMISSION_DENIED"))
            {
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Logged in user not permitted to provision this object instance"));

              throw new tcProvisioningNotAllowedException("Logged in user not permitted to provision this object instance");
            }
          }
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "maoErrors:" + maoErrors[0].isDescription));

          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoErrors[0].isCode);
          apiException.SetMessage(maoErrors[0].isDescription);
          apiException.setSeverity(maoErrors[0].isSeverity);
          throw apiException;
        }

        if (maoRejections.length > 0)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "maoRejections:" + maoRejections[0].isDescription));

          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoRejections[0].isCode);
          apiException.SetMessage(maoRejections[0].isDescription);
          apiException.setSeverity(maoRejections[0].isSeverity);
          throw apiException;
        }

        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Error while provisioning object to an Organization"));

        throw new tcAPIException("Error while provisioning object to an Organization");
      }
      moOPO.removeErrorReceiver(this);

      ResourceData rData = new ResourceData();
      // The saved obi_key and oio_key are converted to decimal strings, so an obi_key of 501 is
      // stored as "501".
      rData.setObiKey(new Long(moOPO.getLong("obi_key")).toString());
      rData.setOiuKey(new Long(moOPO.getLong("oio_key")).toString());
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/provisionResource"));

      return rData; }
    catch (tcDataSetException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Error while provisioning object to an Organization"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", e.getMessage()), e);

      throw new tcAPIException("Error while provisioning object to an Organization"); }
  }

  /**
   * Returns true or throws; it never returns false. Checks in order: exactly one act row and one
   * obj row; an acp row unless obj_allowall is "1"; no non-revoked instance of the object unless
   * obj_allow_multiple is "1"; and every parent object listed in obd already provisioned to the
   * organization.
   */
  public boolean canResourceBeProvisioned(long orgKey, long objectKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned"));

    tcDataSet moDataSet = new tcDataSet();
    tcDataSet OrgDataSet = new tcDataSet();
    tcDataSet ObjDataSet = new tcDataSet();

    String query = null;
    boolean allowed;
    try {
      OrgDataSet.setQuery(getDataBase(), "select act_key, act_name from act where act_key=" + orgKey);
      OrgDataSet.executeQuery();
      if (OrgDataSet.getRowCount() != 1) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Organization not found in the database"));

        throw new tcOrganizationNotFoundException();
      }
      // obj_allow_multiple and obj_allowall are read later from ObjDataSet, whose single row stays
      // current.
      ObjDataSet.setQuery(getDataBase(), "select obj_key, obj_name, obj_allow_multiple, obj_allowall from obj where obj_key=" + objectKey);
      ObjDataSet.executeQuery();
      if (ObjDataSet.getRowCount() != 1) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Object not found"));

        throw new tcObjectNotFoundException();
      }

      // Only the text "1" skips the acp check; any other value requires an acp row for the pair.
      if (!(ObjDataSet.getString("obj_allowall").equals("1")))
      {
        moDataSet = new tcDataSet();
        moDataSet.setQuery(getDataBase(), "select obj_key from acp where act_key=" + orgKey + " and obj_key=" + objectKey);

        moDataSet.executeQuery();
        // Without such a row, "Not Allowed For Organization" is thrown as tcAPIException.
        if (moDataSet.getRowCount() != 1) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Not Allowed For Organization"));

          throw new tcAPIException("Not Allowed For Organization");
        }

      }

      // Instances whose ost_status is "Revoked" are excluded, so a revoked instance neither blocks
      // a second one nor satisfies a parent requirement.
      moDataSet.setQuery(getDataBase(), "select oio.oio_key, obi.obj_key from oio oio, obi obi, ost ost where oio.ost_key=ost.ost_key and oio.obi_key=obi.obi_key and ost.ost_status != 'Revoked' and oio.act_key=" + orgKey);

      moDataSet.executeQuery();
      // obj_key values are kept as strings in a set, so they are compared with Long.toString of
      // the keys below.
      HashSet provObjs = new HashSet();
      for (int i = 0; i < moDataSet.getRowCount(); ++i) {
        moDataSet.goToRow(i);
        provObjs.add(moDataSet.getString("obj_key"));
      }

      // If multiple instances are not allowed and the organization already holds a non-revoked
      // instance of this object, provisioning is refused.
      if ((!(ObjDataSet.getString("obj_allow_multiple").equals("1"))) && (provObjs.contains(Long.toString(objectKey)))) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Multiple Instances Not Allowed"));

        throw new tcAPIException("Multiple Instances Not Allowed");
      }

      moDataSet = new tcDataSet();
      // obd rows with this object as child name the parent objects that must already be
      // provisioned to the organization.
      query = "select obd.obd_parent_key, obj.obj_name from obd obd, obj obj where obd.obd_parent_key=obj.obj_key and obd.obd_child_key=" + objectKey;

      moDataSet.setQuery(getDataBase(), query);
      moDataSet.executeQuery();
      allowed = true;
      HashSet notFound = new HashSet();
      StringBuffer notThere = new StringBuffer();
      for (int i = 0; i < moDataSet.getRowCount(); ++i) {
        moDataSet.goToRow(i);
        String parentObj = moDataSet.getString("obd_parent_key");
        if (!(provObjs.contains(parentObj))) {
          notFound.add(parentObj);
          String parentObjName = moDataSet.getString("obj_name");

          // The first missing parent flips allowed to false and writes no separator; later ones
          // prepend a comma. Parents A, B and C with only A provisioned give "Required Resources
          // Not Provisioned:B,C".
          if (allowed)
            allowed = false;
          else
            notThere.append(",");
          notThere.append(parentObjName);
        }
      }

      if (!(allowed)) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Required Resources Not Provisioned:" + notThere.toString()));

        throw new tcAPIException("Required Resources Not Provisioned:" + notThere.toString());
      }
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned"));

      return true;
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Error occurred while determining if organization can be provisioned"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", e.getMessage()), e);

      throw new tcAPIException("Error occurred while determining if organization can be provisioned");
    }
  }

  /**
   * Looks up encoded lookup values by their decoded text, using the rows produced by
   * getEncodedValueData.
   */
  public tcResultSet getEncodedValue(String strDecodeVal, String strFieldName)
    throws tcAPIException
  {
    return new tcMetaDataSet(getEncodedValueData(strDecodeVal, strFieldName), getDataBase());
  }

  /**
   * First confirms the field name has a lookup key, then searches lkv for entries whose decoded
   * text matches, returning distinct lkv_encoded values. The field name and the search text are
   * both compared in lower case and bound as prepared-statement parameters.
   */
  private tcDataSetData getEncodedValueData(String strDecodeVal, String strFieldName)
    throws tcAPIException
  {
    String msQuery = null;
    boolean isWildcardsearch = false;

    PreparedStatementUtil statement = null;
    tcDataSet moDataSet = null;
    try
    {
      statement = new PreparedStatementUtil();
      statement.setStatement(getDataBase(), "select lku2.lku_lookup_key from lku lku2 where lower(lku2.lku_type_string_key)=?");
      // The field name is lower-cased to match lower() on the column, so the lookup ignores case.
      statement.setString(1, strFieldName.toLowerCase());
      statement.execute();
      moDataSet = statement.getDataSet();
      // getLong(0) reads the first column of the current row. A value of 0 raises "Lookup Code not
      // present" as tcAPIException. That exception is not a tcDataSetException or
      // tcDataAccessException, so the handlers below let it pass to the caller.
      long lkuLookupKey = moDataSet.getLong(0);
      if (lkuLookupKey == 0L)
        throw new tcAPIException("Lookup Code not present");
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData", "Error occurred while executing query to get encoded lookup values."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData", e.getMessage()), e);

      throw new tcAPIException("Error occurred while executing query to get encoded value");
    }
    catch (tcDataAccessException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData", "Error occurred while executing query to get encoded lookup values."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData", e.getMessage()), e);

      throw new tcAPIException("Error occurred while executing query to get encoded value");
    }
    // Both variables are reset before the second query is chosen and prepared.
    msQuery = null;
    moDataSet = null;

    // A "*" anywhere turns the search into a like pattern. "Sal*" becomes "sal%" after
    // lower-casing and matches any decoded value starting with "sal".
    if (strDecodeVal.indexOf("*") != -1) {
      strDecodeVal = strDecodeVal.replace('*', '%');

      isWildcardsearch = true;
    }
    if (!(isWildcardsearch))
    {
      // Both queries resolve the lookup through the same nested lku subqueries and differ only in
      // "=" versus "like" on the decoded value.
      msQuery = "SELECT distinct lkv.lkv_encoded FROM lkv, lku WHERE UPPER (lku.lku_type_string_key) in (select UPPER(lku1.lku_type_string_key) from lku lku1 where lku1.lku_key in (select lku2.lku_lookup_key from lku lku2 where lower(lku2.lku_type_string_key)=?)) AND LOWER(lkv.lkv_decoded)=? and lku.lku_key=lkv.lku_key";
    }
    else
    {
      msQuery = "SELECT distinct lkv.lkv_encoded FROM lkv, lku WHERE UPPER (lku.lku_type_string_key) in (select UPPER(lku1.lku_type_string_key) from lku lku1 where lku1.lku_key in (select lku2.lku_lookup_key from lku lku2 where lower(lku2.lku_type_string_key)=?)) AND LOWER(lkv.lkv_decoded) like ? and lku.lku_key=lkv.lku_key";
    }

    try
    {
      // A new statement is prepared for the second query. Parameter 1 is the field name and
      // parameter 2 the search text, both lower-cased.
      statement = new PreparedStatementUtil();
      statement.setStatement(getDataBase(), msQuery);
      statement.setString(1, strFieldName.toLowerCase());
      statement.setString(2, strDecodeVal.toLowerCase());
      statement.execute();
      moDataSet = statement.getDataSet();
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData", "Error occurred while executing query to get available objects for the user."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData", e.getMessage()), e);

      throw new tcAPIException("Error occurred while executing query to get available objects for the user.");
    }
    catch (tcDataAccessException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData", "Error occurred while executing query to get available objects for the user."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData", e.getMessage()), e);

      throw new tcAPIException("Error occurred while executing query to get available objects for the user.");
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData"));

    return moDataSet.getDataSetData();
  }

  /**
   * Builds an array aligned by index with keySet, reading each key's value from the table; a key
   * missing from the table gives null. With keys {"7", "unknown[2]"} and a severity table holding
   * only "7", the result is {severity of 7, null}.
   */
  private String[] getVlauesFromKeySet(String[] keySet, Hashtable table)
  {
    String[] values = new String[keySet.length];

    for (int i = 0; i < keySet.length; ++i) {
      values[i] = ((String)table.get(keySet[i]));
    }

    return values;
  }

  /**
   * Adds one to the array read as a big-endian number, carrying into the next byte to the left
   * while a byte wraps from 0xFF to 0. {0x00, 0xFF} becomes {0x01, 0x00}: position 0 wraps the
   * last byte, then position 1 increments the first.
   */
  private void increaseRowVer(byte[] rowver)
  {
    boolean add = addOne(rowver, 0);
    int i = 1;
    while (add) {
      add = addOne(rowver, i);
      ++i;
    }
  }

  // Increments the byte at the given offset from the end; returns true when it wrapped to zero (carry)
  private boolean addOne(byte[] poBytes, int pnPosition)
  {
    // Positions count from the end of the array. For a 2-byte array, position 0 maps to index 1
    // and position 1 to index 0.
    pnPosition = poBytes.length - pnPosition;

    --pnPosition;

    // 0xFF reads as -1 in a signed Java byte, so this branch is the wrap-to-zero case.
    if (poBytes[pnPosition] == -1) {
      poBytes[pnPosition] = 0;
      return true;
    }

    ++poBytes[pnPosition];
    return false;
  }

  /**
   * Filtered variant of getAdministrators. "Organizations.Key" is read, parsed as the organization
   * key and removed from the caller's map, so the map is changed by this call. The remaining
   * criteria become a where-clause fragment with bound parameters, appended to the same aad and
   * ugp join that getAdministratorsData uses.
   */
  public tcResultSet getAdministrators(Map searchCriteria)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getAdministrators(Map)"));
    long plOrganizationKey = 0L;

    String strOrganizationKey = null;

    tcDataSet moDataSet = null;

    tcMetaDataSet moMetaDataSet = null;

    PreparedStatementUtil pstmt = null;
    try {
      // A null or empty map is refused before any query runs.
      if ((searchCriteria == null) || (searchCriteria.isEmpty()))
      {
        throw new tcAPIException("Search criteria list is empty.  Please enter some filtering criteria.");
      }

      // Without "Organizations.Key" the key stays 0, and the existence check runs for act_key 0.
      if (searchCriteria.containsKey("Organizations.Key")) {
        try {
          // The value must be a String. Text such as "12a" fails parseLong and is reported as
          // tcAPIException.
          strOrganizationKey = (String)searchCriteria.get("Organizations.Key");

          searchCriteria.remove("Organizations.Key");
          plOrganizationKey = Long.parseLong(strOrganizationKey);
        } catch (NumberFormatException e) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getAdministrators(Map)", "Organization key " + strOrganizationKey + " can not be parsed."));

          throw new tcAPIException("Error occurred while parsing Object Key for Administrator of Resource.");
        }

      }

      String msCheckQuery = "select act_key from act where act_key=" + plOrganizationKey;

      pstmt = new PreparedStatementUtil();
      pstmt.setStatement(getDataBase(), msCheckQuery);
      pstmt.execute(1);
      moDataSet = pstmt.getDataSet();

      if (moDataSet.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getAdministrators(Map)", "Organization with key " + strOrganizationKey + " not present"));

        throw new tcOrganizationNotFoundException("Organization with key " + plOrganizationKey + " not present");
      }

      // getMapping and getMap turn the remaining entries into a column-keyed map. getQueryFilter
      // returns the SQL fragment and fills prepStmtParams with the values to bind.
      Map moAttributeMap = getMap(getMapping(searchCriteria));

      Vector prepStmtParams = new Vector();
      String strWhereClause = getQueryFilter(moAttributeMap, prepStmtParams);

      moDataSet = new tcDataSet();

      StringBuffer sbQueryBuffer = new StringBuffer();

      sbQueryBuffer.append("select aad.ugp_key, aad.aad_update, aad.aad_write, aad.aad_delete, act_key, ugp_name, aad_rowver from aad aad, ugp ugp where aad.ugp_key=ugp.ugp_key and act_key=" + plOrganizationKey);

      sbQueryBuffer.append(strWhereClause);

      // The fragment's placeholders are bound from prepStmtParams, with the vector's size passed
      // as the parameter count.
      moDataSet = execPreparedStatement(sbQueryBuffer.toString(), prepStmtParams, prepStmtParams.size());

      moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getAdministrators(Map)", "Query execution was unsuccessful"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getAdministrators(Map)", e.getMessage()), e);

      throw new tcAPIException("Error while fetaching the filtered data for Organization Administrator");
    }
    catch (tcDataAccessException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getAdministrators(Map)", "Error occurred while creating organization."));

      // A tcDataAccessException is logged here and reported as tcAPIException.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getAdministrators(Map)", e.getMessage()), e);

      throw new tcAPIException("Error while fetaching the filtered data for Organization Administrator");
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getAdministrators(Map)"));

    return moMetaDataSet;
  }

  /**
   * Filtered variant of getUnassignedAdministrators. It uses the same key extraction and existence
   * check as getAdministrators(Map), then runs the unassigned-group query with the visible-roles
   * clause and the caller's filter appended. "Organizations.Key" is removed from the caller's map
   * here too.
   */
  public tcResultSet getUnassignedAdministrators(Map searchCriteria)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)"));

    long plOrgKey = 0L;
    String strOrganizationKey = null;
    tcDataSet moDataSet = null;
    tcMetaDataSet moMetaDataSet = null;
    PreparedStatementUtil pstmt = null;
    try
    {
      if ((searchCriteria == null) || (searchCriteria.isEmpty()))
      {
        throw new tcAPIException("Search criteria list is empty.  Please enter some filtering criteria.");
      }

      if (searchCriteria.containsKey("Organizations.Key")) {
        try {
          strOrganizationKey = (String)searchCriteria.get("Organizations.Key");
          searchCriteria.remove("Organizations.Key");
          // Parsing happens after the entry is removed, so even an unparsable key leaves the
          // caller's map without it.
          plOrgKey = Long.parseLong(strOrganizationKey);
        } catch (NumberFormatException e) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)", "Organization key " + strOrganizationKey + " can not be parsed."));

          throw new tcAPIException("Error occurred while parsing Object Key for Administrator of Resource.");
        }

      }

      String strOrgQuery = "select act_key from act where act_key=" + plOrgKey;

      pstmt = new PreparedStatementUtil();
      pstmt.setStatement(getDataBase(), strOrgQuery);
      pstmt.execute(1);
      moDataSet = pstmt.getDataSet();

      if (moDataSet.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)", "Specified Organization does not exist in the database"));

        throw new tcOrganizationNotFoundException("Specified Organization does not exist in the database");
      }

      Map moAttributeMap = getMap(getMapping(searchCriteria));
      Vector prepStmtParams = new Vector();
      String strWhereClause = getQueryFilter(moAttributeMap, prepStmtParams);

      ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
      moDataSet = new tcDataSet();

      StringBuffer sbQueryBuffer = new StringBuffer();
      sbQueryBuffer.append("select ugp.ugp_key, ugp.ugp_name ");
      sbQueryBuffer.append("from ugp ugp where ugp.ugp_key not in ");
      sbQueryBuffer.append("(select aad.ugp_key from aad aad, ugp ugp where aad.ugp_key=ugp.ugp_key and aad.act_key=");
      sbQueryBuffer.append(plOrgKey);
      sbQueryBuffer.append(")");

      sbQueryBuffer.append(" and " + GPPReplacementUtil.getVisibleRolesWhereClause());
      sbQueryBuffer.append(strWhereClause);

      // The appended fragment's placeholders are bound from prepStmtParams, with the vector's size
      // passed as the parameter count.
      moDataSet = execPreparedStatement(sbQueryBuffer.toString(), prepStmtParams, prepStmtParams.size());
      moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());

      // The debug message also carries the full query text.
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)" + sbQueryBuffer.toString()));

      return moMetaDataSet;
    }
    catch (tcDataSetException dse) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)", "Error occurred while getting unassigned administrators"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)", dse.getMessage()), dse);

      throw new tcAPIException("Error occurred while getting unassigned administrators");
    }
    catch (tcDataAccessException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)", "Error occurred while getting unassigned administrators."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)", e.getMessage()), e);

      throw new tcAPIException("Error occurred while getting unassigned administrators");
    }
    catch (tcOrganizationNotFoundException e) {
      // tcOrganizationNotFoundException and tcAPIException are rethrown unchanged so that the
      // broad Exception handler below does not replace them with the generic message.
      throw e;
    }
    catch (tcAPIException e) {
      throw e;
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)", "Error while getting group list for login user"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)", e.getMessage()), e);

      throw new tcAPIException("Error occurred while getting unassigned administrators");
    }
  }
}
