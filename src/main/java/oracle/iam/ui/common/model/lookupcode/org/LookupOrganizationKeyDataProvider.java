/*
 * Serves the organization key lookup by running an organization search and wrapping each hit in a
 * LookupOrgKeyAdapterBean. search first asks the config manager for the columns of the
 * organization search-results table and uses them as the attributes to fetch. It then builds an
 * EQUAL criterion on the organization name and runs the search with the caller's config params.
 * getOrganizationAdapterBeans packs the results into a PagedArrayList offset by the STARTROW
 * parameter. Checked service exceptions from both managers are rethrown as OIMRuntimeException.
 */
package oracle.iam.ui.common.model.lookupcode.org;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.identity.exception.OrganizationManagerException;
import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class LookupOrganizationKeyDataProvider
  extends AbstractDataProvider<LookupOrgKeyAdapterBean>
{
  private static final long serialVersionUID = 1L;
  public static final String SEARCH_STARTROW = "STARTROW";
  public static final String SEARCH_ENDROW = "ENDROW";
  private static final String orgName = "Organization Name";
  private static ADFLogger logger = LoggerUtils.createLogger();
  
  public void create(LookupOrgKeyAdapterBean e) {}
  
  public void update(LookupOrgKeyAdapterBean e) {}
  
  public void delete(LookupOrgKeyAdapterBean e) {}
  
  public boolean exists(LookupOrgKeyAdapterBean e)
  {
    return false;
  }
  
  public LookupOrgKeyAdapterBean lookup(LookupOrgKeyAdapterBean mab)
  {
    return null;
  }
  
  public List<LookupOrgKeyAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams)
  {
    logger.info("::::Search Method in Look up Organization key data provider :::::");
    // Both clients come from the factory on every call, not from fields, so nothing is shared
    // between searches.
    OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
    ConfigManager configManager = OIMClientFactory.getConfigManager();
    Set<String> searchReturnAttrs = new HashSet<>();
    List<String> searchTableAttrs = new ArrayList<>();
    try
    {
      // The columns configured for the organization search-results table decide which attributes
      // each hit carries; copying them into a HashSet drops any duplicate names.
      searchTableAttrs = configManager.getSearchResultsTableAttributes(Constants.Entity.ORGANIZATION);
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
    SearchCriteria oimCriteria = searchCriteria;
    if (oimCriteria == null)
    {
      // With no criteria from the caller, the search runs on the organization name with the value
      // "*" instead of with no filter.
      oimCriteria = new SearchCriteria("Organization Name", "*", SearchCriteria.Operator.EQUAL);
    }
    else
    {
      // Only the value of the last criterion is used, matched against the organization name
      List<SearchCriteria> searchCriteriaList = new ArrayList<>();
      searchCriteriaList = SearchCriteriaUtils.convertSearchCriteriaToList(searchCriteria);
      for (SearchCriteria src : searchCriteriaList)
      {
        oimCriteria = new SearchCriteria("Organization Name", src.getSecondArgument(), SearchCriteria.Operator.EQUAL);
      }
    }
    List<Organization> results = new ArrayList<>();
    long totalRows = getTotalRowCount(oimCriteria, orgManager);
    try
    {
      // configParams is passed through unchanged, so paging keys the caller put in it reach the
      // organization search as well.
      results = orgManager.search(oimCriteria, searchReturnAttrs, configParams);
    }
    catch (OrganizationManagerException e)
    {
      throw new OIMRuntimeException(e);
    }
    catch (oracle.iam.platform.authz.exception.AccessDeniedException e)
    {
      throw new OIMRuntimeException(e);
    }
    return getOrganizationAdapterBeans(configParams, results, totalRows);
  }
  
  private long getTotalRowCount(SearchCriteria criteria, OrganizationManager orgManager)
  {
    return -1L;
  }
  
  private List<LookupOrgKeyAdapterBean> getOrganizationAdapterBeans(HashMap<String, Object> configParams, List<Organization> results, long totalRowCount)
  {
    // A null result from the search becomes an empty page instead of a NullPointerException in the
    // loop below.
    if (results == null) {
      results = new ArrayList<>();
    }
    List<LookupOrgKeyAdapterBean> retVal = new ArrayList<>();
    for (Organization org : results)
    {
      // Setting the identity right away means getIdentity on these beans returns the found
      // organization and never builds the empty template.
      LookupOrgKeyAdapterBean oab = new LookupOrgKeyAdapterBean();
      oab.setIdentity(org);
      retVal.add(oab);
    }
    int startRow = 0;
    // STARTROW must hold an Integer, because any other type fails the cast with
    // ClassCastException; a missing map or key starts at row 0. For example, STARTROW = 20 with 10
    // hits passes 20 as the start row to PagedArrayList.
    if ((configParams != null) && (configParams.get("STARTROW") != null)) {
      startRow = ((Integer)configParams.get("STARTROW")).intValue();
    }
    // The total passed on is whatever getTotalRowCount returned for the criterion above.
    return new PagedArrayList(retVal, startRow, totalRowCount);
  }
}
