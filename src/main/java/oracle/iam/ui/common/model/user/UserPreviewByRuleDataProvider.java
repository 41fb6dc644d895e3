/*
 * Previews which users a dynamic membership rule would select for a role or an organization, for a
 * paged user view. search takes the rule string, the entity key and the member type out of the
 * incoming criteria. It parses the rule through the role details provider, ANDs any remaining
 * criteria onto it, and dispatches on member type to the role or organization helper. Each helper
 * calls its manager's preview API, wraps the Users through getUserAdapterBeans, and turns checked
 * failures into OIMRuntimeException.
 */
package oracle.iam.ui.common.model.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.identity.exception.OrganizationManagerException;
import oracle.iam.identity.exception.RoleMemberException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.entitymgr.vo.SearchRule;
import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.role.RoleDetailsDataProvider;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class UserPreviewByRuleDataProvider extends AbstractDataProvider<UserAdapterBean>
{
  
/**
 * Key in configParams whose Integer value becomes the start row of the returned page; the whole
 * map is also passed unchanged to the preview APIs.
 */
private static final String SEARCH_STARTROW = "STARTROW";
  private static final String SEARCH_ENDROW = "ENDROW";  
  
  /**
   * Member type values that select the role or organization branch of search; they are compared
   * ignoring case, so "role" also selects the role preview.
   */
  private static final String ROLE = "ROLE";
  private static final String ORGANIZATION = "ORGANIZATION";
  
  /**
   * Names of pseudo criteria that carry the rule string, the role or organization key and the
   * member type; search reads them and then strips them so they are not applied as user attribute
   * filters.
   */
  private static final String SEARCH_RULE = "Search Rule";
  private static final String ENTITY_KEY = "Role Key";
  private static final String ENTITY_TYPE = "User Member Type";
  
  private static ADFLogger logger = LoggerUtils.createLogger();

  public UserPreviewByRuleDataProvider()
  {
    super();
  }

  @Override
  public void create(UserAdapterBean e)
  {

  }

  @Override
  public void update(UserAdapterBean e)
  {

  }

  @Override
  public void delete(UserAdapterBean e)
  {

  }

  @Override
  public boolean exists(UserAdapterBean e)
  {
    return false;
  }

  @Override
  public UserAdapterBean lookup(UserAdapterBean mab)
  {
    return null;
  }

  public List<UserAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams)
  {
    // Empty page with start row 0 and total 0, returned when the key or rule is missing, when the
    // rule does not parse, or when the member type matches neither branch.
    List<UserAdapterBean> returnList = new PagedArrayList<UserAdapterBean>(new ArrayList<UserAdapterBean>(), 0, 0);

    String entityKey = getCriteriaValue(searchCriteria, ENTITY_KEY);
    String searchRuleString = getCriteriaValue(searchCriteria, SEARCH_RULE);

    if ( (searchRuleString == null) || (entityKey == null))
    {
      return returnList;
    }

    // Read only after the null checks; a criteria without a member type matches neither branch
    // below, so the empty list is returned.
    String entityType = (String) getCriteriaValue(searchCriteria, ENTITY_TYPE);
    ConfigManager configManager = OIMClientFactory.getConfigManager();
    Set<String> searchReturnAttrs = new HashSet<String>();

    List<String> searchTableAttrs = new ArrayList<String>();
    try
    {
      // The user entity's searchable attributes become the attributes fetched for each previewed
      // User; any config lookup failure aborts the search as an unchecked OIMRuntimeException.
      searchTableAttrs = configManager.getSearchableAttributes(Constants.Entity.USER);

      for (String attr : searchTableAttrs)
      {
        searchReturnAttrs.add(attr);
      }

    }
    catch (NoSuchEntityException e)
    {
      throw new OIMRuntimeException(e);
    }
    catch (AccessDeniedException e)
    {
      throw new OIMRuntimeException(e);
    }
    catch (ConfigManagerException e)
    {
      throw new OIMRuntimeException(e);
    }

    // Parse the search rule string
    RoleDetailsDataProvider rdp = DataProviderFactory.newRoleDetailsDataProvider();
    // A null rule skips both previews and leaves the empty page.
    SearchRule rule = rdp.getRuleFromString(searchRuleString);

    if (rule != null)
    {
      // The criteria handed in beside the entity, member type and rule (a key looked up, a filter) narrow the preview.
      SearchCriteria userCriteria = searchCriteria;
      for (String name : new String[] {ENTITY_KEY, ENTITY_TYPE, SEARCH_RULE})
      {
        // removeCriteria returns a map whose "modified" entry is the criteria without the named
        // one; once a pass yields null, the later passes keep null and nothing is ANDed.
        userCriteria = userCriteria == null ? null : SearchCriteriaUtils.removeCriteria(userCriteria, name).get("modified");
      }
      if (userCriteria != null)
      {
        // Combines the parsed rule and the leftover criteria into one AND rule, so the preview
        // keeps only users that satisfy both.
        rule = new SearchRule(rule, userCriteria, SearchCriteria.Operator.AND);
      }
      // Both branches hand configParams straight to the manager call, so paging entries reach the
      // API as given.
      if (ROLE.equalsIgnoreCase(entityType))
      {
        returnList = getRolePreviewResults(searchReturnAttrs, rule, entityKey, configParams);
      }
      else if (ORGANIZATION.equalsIgnoreCase(entityType))
      {
        returnList = getOrgPreviewResults(searchReturnAttrs, rule, entityKey, configParams);
      }
    }

    return returnList;
  }

  private long getTotalRowCount(SearchRule criteria, RoleManager roleManager)
  {
    // The total row count is not computed; -1 marks it as unknown.
    return -1;
  }

  /**
   * Wraps each User in a UserAdapterBean in result order, and a null result list gives an empty
   * page. The start row is STARTROW, or 0 when configParams or that entry is null: 5 users with
   * STARTROW 20 give 5 beans at start row 20, total -1.
   */
  private List<UserAdapterBean> getUserAdapterBeans(HashMap<String, Object> configParams, List<User> results, long totalRowCount)
  {
    if (results == null)
    {
      results = new ArrayList<User>();
    }

    List<UserAdapterBean> retVal = new ArrayList<UserAdapterBean>();
    for (User user : results)
    {
      UserAdapterBean uab = new UserAdapterBean();
      uab.setIdentity(user);
      retVal.add(uab);
    }
    int startRow = 0;
    if ( (configParams != null) && (configParams.get(SEARCH_STARTROW) != null))
    {
      // The entry must hold an Integer; any other type fails this cast with a ClassCastException.
      startRow = (Integer) configParams.get(SEARCH_STARTROW);
    }

    return new PagedArrayList<UserAdapterBean>(retVal, startRow, totalRowCount);
  }

  /*
   * Call the API to get the role users
   */
  private List<UserAdapterBean> getRolePreviewResults(Set<String> searchReturnAttrs, SearchRule rule, String entityKey,
                                                      HashMap<String, Object> configParams)
  {
    RoleManager roleManager = OIMClientFactory.getRoleManager();

    // -1 is passed as the total, so the page reports its row count as unknown.
    long totalRows = -1;
    List<User> results = new ArrayList<User>();
    try
    {
      // The returned list is cast to Users without a check. Validation and membership failures are
      // logged before being rethrown; authorization failures are rethrown without logging.
      results = (List<User>) roleManager.previewDynamicUserMembership(entityKey, rule, searchReturnAttrs, configParams);
    }
    catch (ValidationFailedException e)
    {
      logger.log(ADFLogger.ERROR, "getUserMemberships: " + e);
      throw new OIMRuntimeException(e);
    }
    catch (RoleMemberException e)
    {
      logger.log(ADFLogger.ERROR, "getUserMemberships: " + e);
      throw new OIMRuntimeException(e);
    }
    catch (oracle.iam.platform.authz.exception.AccessDeniedException e)
    {
      throw new OIMRuntimeException(e);
    }
    return getUserAdapterBeans(configParams, results, totalRows);
  }

  /*
   * Call the API to get the org users.
   */
  private List<UserAdapterBean> getOrgPreviewResults(Set<String> searchReturnAttrs, SearchRule rule, String entityKey,
                                                     HashMap<String, Object> configParams)
  {
    OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();

    // Same flow as the role preview, except that every failure, authorization included, is logged
    // before it is rethrown.
    long totalRows = -1;
    List<User> results = new ArrayList<User>();
    try
    {
      results = (List<User>) orgManager.previewDynamicUserMembership(entityKey, rule, searchReturnAttrs, configParams);
    }
    catch (OrganizationManagerException e)
    {
      logger.log(ADFLogger.ERROR, "getUserMemberships: " + e);
      throw new OIMRuntimeException(e);
    }
    catch (oracle.iam.platform.entitymgr.UnsupportedOperationException e)
    {
      logger.log(ADFLogger.ERROR, "getUserMemberships: " + e);
      throw new OIMRuntimeException(e);
    }
    catch (oracle.iam.platform.authz.exception.AccessDeniedException e)
    {
      logger.log(ADFLogger.ERROR, "getUserMemberships: " + e);
      throw new OIMRuntimeException(e);
    }

    return getUserAdapterBeans(configParams, results, totalRows);
  }
}
