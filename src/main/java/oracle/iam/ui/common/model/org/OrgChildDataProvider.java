/*
 * Loads child organizations for the organization UI through OrganizationManager and wraps each
 * Organization in an OrganizationAdapterBean inside a PagedArrayList. search first asks
 * ConfigManager for the organization search-result table attributes and adds the parent
 * organization name. It then picks one of three lookups from the criteria keys: a search by
 * act_key, the children of a parent key, or the children of null. configParams goes to the manager
 * unchanged, and its start row is read again when the result list is built. Every checked
 * exception from either manager becomes an OIMRuntimeException.
 */
package oracle.iam.ui.common.model.org;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

/**
 * Lists the child organizations of a parent key taken from the criteria (or the one organization of
 * its act_key). With no criteria or no key, getChildOrganizations receives null.
 */
public class OrgChildDataProvider extends AbstractDataProvider<OrganizationAdapterBean> {
	public static final String SEARCH_STARTROW = "STARTROW";
	public static final String SEARCH_ENDROW = "ENDROW";
	/**
	 * Attribute names handed to the organization manager, either as return attributes or as
	 * criteria keys.
	 */
	private static final String parentOrgName = "Parent Organization Name";
	private static final String orgName = "Organization Name";
	private static final String orgKey = "act_key";
	private static final String parentKey = "parent_key";
	private static final long serialVersionUID = 1L;

	public OrgChildDataProvider() {
		super();
	}

	@Override
	public void create(OrganizationAdapterBean e) {
	}

	@Override
	public void update(OrganizationAdapterBean e) {
	}

	@Override
	public void delete(OrganizationAdapterBean e) {
	}

	@Override
	public boolean exists(OrganizationAdapterBean e) {
		return false;
	}

	@Override
	public OrganizationAdapterBean lookup(OrganizationAdapterBean mab) {
		return null;
	}

	public List<OrganizationAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
			HashMap<String, Object> configParams) {
		List<Organization> ret = new ArrayList<Organization>();
		OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();

		ConfigManager cm = OIMClientFactory.getConfigManager();

		Set<String> searchReturnAttrs = new HashSet<String>();
		List<String> searchTableAttrs = new ArrayList<String>();
		try {
			// The configured result-table attributes decide which organization attributes are
			// fetched. A missing entity or denied access ends the search before any organization
			// is read.
			searchTableAttrs = cm.getSearchResultsTableAttributes(Constants.Entity.ORGANIZATION);
			for(String attr: searchTableAttrs){
				searchReturnAttrs.add(attr);
			}
		} catch (NoSuchEntityException e) {
			 throw new OIMRuntimeException(e);
		} catch (AccessDeniedException e) {
			 throw new OIMRuntimeException(e);
		}
		// Added after the configured set, so the parent's name is returned even when the table
		// does not list it; if the table does list it, the set keeps a single copy.
		searchReturnAttrs.add(parentOrgName);

		// Taken before any search and independent of the criteria; it reaches PagedArrayList
		// unchanged.
		long totalRowCount = getTotalRowCount(null, null);
		if (searchCriteria == null) {
			try {
				ret = orgManager.getChildOrganizations(null, searchReturnAttrs, configParams);
			} catch (OrganizationManagerException e) {
				 throw new OIMRuntimeException(e);
			} catch (oracle.iam.platform.authz.exception.AccessDeniedException e) {
				 throw new OIMRuntimeException(e);
			}
		} else {
			// "act_key" is the organization's own key (the view's key, by which a row is found again);
			// the parent key is "Bind_act_key", else "initParentKey".
			Object rowKey = super.getCriteriaAttrValue(searchCriteria, new String[] { orgKey });
			Object bindOrgKey = super.getCriteriaAttrValue(searchCriteria, new String[] {"Bind_"+ orgKey });
			
			if(bindOrgKey==null)
			{
				bindOrgKey = super.getCriteriaAttrValue(searchCriteria, new String[] {"initParentKey"});
			}
			
			try {
				if (rowKey != null) {
					// the organization of that key, among the parent's children when a parent is given
					SearchCriteria byKey = new SearchCriteria(orgKey, Long.valueOf(rowKey.toString()), SearchCriteria.Operator.EQUAL);
					// For example, act_key "5" with Bind_act_key "1" gives act_key = 5 AND
					// parent_key = 1, so the row comes back only if it is a child of 1; with no
					// parent key the criteria is just act_key = 5. Both keys are parsed with
					// Long.valueOf, and a non-numeric value throws NumberFormatException, which
					// neither catch handles.
					ret = orgManager.search(bindOrgKey == null ? byKey : new SearchCriteria(byKey, new SearchCriteria(parentKey,
							Long.valueOf(bindOrgKey.toString()), SearchCriteria.Operator.EQUAL), SearchCriteria.Operator.AND),
							searchReturnAttrs, configParams);
				} else if(bindOrgKey==null){
					// If no parent key is present, the call is the same as for null criteria.
					ret = orgManager.getChildOrganizations(null, searchReturnAttrs, configParams);
				}else {
					// The parent key is passed in its string form, e.g. a Long 1 becomes "1".
					ret = orgManager.getChildOrganizations(bindOrgKey.toString(), searchReturnAttrs, configParams);
				}
			} catch (OrganizationManagerException e) {
				 throw new OIMRuntimeException(e);
			} catch (oracle.iam.platform.authz.exception.AccessDeniedException e) {
				 throw new OIMRuntimeException(e);
			}
		}

		return getOrganizationAdapterBeans(configParams, ret, totalRowCount);

	}

	private SearchCriteria getTopOrgsSearchCriteria() {
		SearchCriteria crit1 = new SearchCriteria(orgName, "*", SearchCriteria.Operator.EQUAL);
		SearchCriteria crit2 = new SearchCriteria(parentKey, null, SearchCriteria.Operator.EQUAL);

		SearchCriteria ret = new SearchCriteria(crit1, crit2, SearchCriteria.Operator.AND);
		return ret;
	}

	/**
	 * The total row count is not computed; always returns -1.
	 * @param criteria
	 * @param orgManager
	 * @return
	 */
	private long getTotalRowCount(SearchCriteria criteria, OrganizationManager orgManager) {
		long retVal = -1;

		return retVal;

	}

	/**
	 * Wraps each Organization through setIdentity on a new bean, keeping the result order; a null
	 * result list gives an empty page.
	 */
	private List<OrganizationAdapterBean> getOrganizationAdapterBeans(HashMap<String, Object> configParams,
			List<Organization> results, long totalRowCount) {
		if (results == null)
			results = new ArrayList<Organization>();

		List<OrganizationAdapterBean> retVal = new ArrayList<OrganizationAdapterBean>();
		for (Organization org : results) {
			OrganizationAdapterBean oab = new OrganizationAdapterBean();
			oab.setIdentity(org);
			retVal.add(oab);
		}

		// The start row defaults to 1 here, while OrgAppInstanceDataProvder defaults to 0. A
		// STARTROW entry must be an Integer object, since the (int) cast unboxes it and a String
		// throws ClassCastException.
		int startRow = 1;
		if (configParams != null && configParams.get(SEARCH_STARTROW) != null) {
			startRow = (int) configParams.get(SEARCH_STARTROW);
		}

		return new PagedArrayList(retVal, startRow, totalRowCount);
	}

}
