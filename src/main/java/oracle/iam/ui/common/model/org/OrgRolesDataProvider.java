/*
 * Read-only data provider that lists the roles available to an organization as a paged list.
 * search takes the organization key from the "act_key" criterion and an optional role key from
 * "roleId", asks OrganizationManager for the organization's available-roles rule, and collects all
 * searchable role attributes from ConfigManager as the attributes to return. It counts the total
 * with getTotalRowCount, then fetches roles either by previewing the dynamic rule or through
 * getRolesAvailableToOrganization. getOrgRolesAdapterBeans turns the roles into beans and wraps
 * them in a PagedArrayList with the start row and total. Without an organization key the list is
 * empty.
 */
package oracle.iam.ui.common.model.org;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.identity.exception.NoSuchRoleCategoryException;
import oracle.iam.identity.exception.OrganizationManagerException;
import oracle.iam.identity.exception.RoleCategoryLookupException;
import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.spi.entity.Searchable;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.entitymgr.vo.SearchRule;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class OrgRolesDataProvider extends AbstractDataProvider<OrgRolesAdapterBean> {
	
    private static ADFLogger logger = LoggerUtils.createLogger();
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Paging keys in the parameter map; STARTROW sets the page's start offset, and
     * getTotalRowCount uses both to ask for every row.
     */
    private static final String SEARCH_STARTROW = "STARTROW";
    private static final String SEARCH_ENDROW = "ENDROW";

	@Override
	public void create(OrgRolesAdapterBean row) {
		// Do nothing

	}

	@Override
	public void update(OrgRolesAdapterBean row) {
		// Do nothing
		
	}

	@Override
	public void delete(OrgRolesAdapterBean bean) {
		// Do nothing
		
	}

	@Override
	public boolean exists(OrgRolesAdapterBean row) {
		// Do nothing
		return false;
	}

	@Override
	public OrgRolesAdapterBean lookup(OrgRolesAdapterBean row) {
		// Do nothing
		return null;
	}

	public List<OrgRolesAdapterBean> search(SearchCriteria searchCriteria,
			Set<String> retAttrs, HashMap<String, Object> searchParams) {
		
		logger.info("Search Method :: "+this.getClass());
		String orgKey = getCriteriaValue(searchCriteria, "act_key");
		logger.info("Search Method :: OrgKey :  "+orgKey);
		// the one role of the "roleId" criterion (the view's key, by which a row is found again)
		String roleId = getCriteriaValue(searchCriteria, "roleId");
		// Long.valueOf throws NumberFormatException if the roleId criterion is not numeric.
		SearchCriteria byKey = roleId == null ? null
				: new SearchCriteria(RoleManagerConstants.ROLE_KEY, Long.valueOf(roleId), SearchCriteria.Operator.EQUAL);
		
		// Default sorting by display name, ascending, applies only when the caller passes no
		// parameters; a map the caller passes is used as it is, with nothing added.
		if (searchParams == null) {
		searchParams = new HashMap<String, Object>();
		searchParams.put("SORTEDBY", RoleManagerConstants.ROLE_DISPLAY_NAME);
		searchParams.put("SORTORDER", Searchable.SortOrder.ASCENDING);
		}
		long totolRows = 0;
	
		List<Role> roles = new ArrayList<Role>();
		
		if(orgKey != null) {
			 OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
			 SearchRule ruleObj = null;
			  // Failures while reading the rule are only logged; ruleObj then stays null and the
			  // search falls back to getRolesAvailableToOrganization.
			  try {
				  logger.info("Search Method :: OrgKey :  "+orgKey);
				  ruleObj = orgManager.getAvailableRolesRule(orgKey);
			  }  catch (OrganizationManagerException e)
		      {
				logger.info("OrganizationManagerException :  "+e.getMessage());
		    
		      }
		      catch (AccessDeniedException e)
		      {
				logger.info("AccessDeniedException :  "+e.getMessage());
		    
		      }
		      catch (Exception e)
		      {
				logger.info("Exception :  "+e.getMessage());
		    
		      } 
		      
		      	logger.info("Search Method :: SearchRule  :  "+ruleObj);
			
		        ConfigManager configManager = OIMClientFactory.getConfigManager();
		        Set<String> searchReturnAttrs = new HashSet<String>();
		        List<String> searchTableAttrs = new ArrayList<String>();
		        try
		        {
		          // The attributes returned are all searchable role attributes, whatever retAttrs
		          // asks for.
		          searchTableAttrs = configManager.getSearchableAttributes (Constants.Entity.ROLE);
		          for (String attr : searchTableAttrs)
		          {
		            searchReturnAttrs.add(attr);
		          }
		        }
		        catch (NoSuchEntityException e)
		        {
		          throw new OIMRuntimeException(e);
		        }
		        catch (oracle.iam.configservice.exception.AccessDeniedException e)
		        {
		          throw new OIMRuntimeException(e);
		        }
		        catch (ConfigManagerException e)
		        {
		          throw new OIMRuntimeException(e);
		        }
		      //getting total row count

		        totolRows = getTotalRowCount(orgKey, ruleObj, orgManager);

		        //search roles with startRow and endRow attributes
		        if (totolRows > 0){

		          // With a rule, the dynamic preview runs; a role-key criterion is ANDed onto the
		          // rule so that only that role, and only if the rule admits it, comes back.
		          if(ruleObj != null){
		              try
		              {
		                roles = orgManager.previewDynamicAvailableRoles(orgKey,
		                		byKey == null ? ruleObj : new SearchRule(ruleObj, byKey, SearchCriteria.Operator.AND),
		                		searchReturnAttrs, searchParams);
		              }
		              catch (OrganizationManagerException e)
		              {
		                throw new OIMRuntimeException(e);
		              }
		              catch (AccessDeniedException e)
		              {
		                throw new OIMRuntimeException(e);
		              }
		          }else{
		              try
		              {
						// Without a rule, the role-key criterion is passed straight in, and a null
						// criterion asks for every available role.
						roles =
								orgManager
										.getRolesAvailableToOrganization(orgKey,
												byKey, searchReturnAttrs,
												searchParams);
						logger.info("roles  :  " + roles);
		              }
		              catch (OrganizationManagerException e)
		              {
						logger.info("OrganizationManagerException :  "
								+ e.getMessage());
						
		                throw new OIMRuntimeException(e);
		              }
		              catch (AccessDeniedException e)
		              {
						logger.info("AccessDeniedException :  "
								+ e.getMessage());
		                throw new OIMRuntimeException(e);
		              }
		          }
		        }		}
		// The total from getTotalRowCount counts all of the organization's roles, so a lookup by
		// key uses the size of what came back instead: if the rule admits 40 roles and roleId
		// picks one, the total becomes 1.
		if (byKey != null) totolRows = roles == null ? 0 : roles.size();
		return getOrgRolesAdapterBeans(searchParams, roles,
				totolRows);
	}

	/**
	 * A null role list is treated as empty; a category lookup failure for any role aborts the
	 * whole conversion with OIMRuntimeException.
	 */
	private List<OrgRolesAdapterBean>  getOrgRolesAdapterBeans(HashMap<String, Object> configParams,
			List<Role> results, long totalRowCount) {		if (results == null) {			results = new ArrayList<Role>();		}		List<OrgRolesAdapterBean> retVal = new ArrayList<OrgRolesAdapterBean>();					for (Role role : results) {			OrgRolesAdapterBean orab = new OrgRolesAdapterBean();			try {				String roleName = (String) role.getAttribute(RoleManagerConstants.ROLE_NAME);
				String roleNamespace = (String) role.getAttribute(RoleManagerConstants.ROLE_NAMESPACE);
				String roleDesc = (String) role.getAttribute(RoleManagerConstants.ROLE_DESCRIPTION);
				String roleDisplayName = role.getDisplayName();
				// The category is filled only when the role has a category key; outside XE mode
				// each such role costs one category-manager call to turn the key into a name.
				if (role.getAttribute(RoleManagerConstants.ROLE_CATEGORY_KEY) != null) {
					String roleCategoryKey = role.getAttribute(
							RoleManagerConstants.ROLE_CATEGORY_KEY).toString();
					logger.info("Category Name:" + roleCategoryKey);
					if (isXEMode()) {
						orab.setRoleCategory(roleCategoryKey);
					} else {
						String categoryName = OIMClientFactory.getRoleCategoryManager().getDetails(roleCategoryKey, null).getName();
						orab.setRoleCategory(categoryName);
					}
				}							logger.info("Role display name::"+role.getDisplayName());
				// The role key attribute is cast to String, which the bean and the roleId
				// criterion both rely on.
				String roleId = (String) role.getAttribute(RoleManagerConstants.ROLE_KEY);				orab.setRoleId(roleId);				orab.setRoleName(roleName);				orab.setRoleDescription(roleDesc);				orab.setRoleNamespace(roleNamespace);				orab.setRoleDisplayName(roleDisplayName);				
				// The start row defaults to 0 when no parameters or no STARTROW entry are given; a
				// STARTROW value must be an Integer for the cast.
				retVal.add(orab);			} catch (AccessDeniedException e) {				throw new OIMRuntimeException(e);			} catch (NoSuchRoleCategoryException e) {				throw new OIMRuntimeException(e);			} catch (RoleCategoryLookupException e) {				throw new OIMRuntimeException(e);			}		}				int startRow = 0;		if (configParams != null) {			if(configParams.get(SEARCH_STARTROW) != null)			startRow = (Integer) configParams.get(SEARCH_STARTROW);		} 
		// The paged list receives only the fetched page, while totalRowCount tells the view how
		// many rows exist overall.
		return new PagedArrayList<OrgRolesAdapterBean>(retVal, startRow, totalRowCount);	}
	
	/**
	 * This method is used to get the total row count
	 * @param orgKey
	 * @param ruleObj
	 * @param orgManager
	 * @return the number of roles available to the organization
	 */
	private long getTotalRowCount(String orgKey, SearchRule ruleObj, OrganizationManager orgManager) {		Map<String, Object> configParams = new HashMap<String, Object>();		configParams.put(SEARCH_STARTROW, 0);		configParams.put(SEARCH_ENDROW, Integer.MAX_VALUE);		List<Role> results = new ArrayList<Role>();		if (ruleObj != null) {			try {				results = orgManager.previewDynamicAvailableRoles(orgKey, ruleObj, null, configParams);			} catch (OrganizationManagerException e) {				throw new OIMRuntimeException(e);			} catch (AccessDeniedException e) {				throw new OIMRuntimeException(e);			}		} else {			try {				results = orgManager.getRolesAvailableToOrganization(orgKey, null, null, null);			} catch (OrganizationManagerException e) {				throw new OIMRuntimeException(e);			} catch (AccessDeniedException e) {				throw new OIMRuntimeException(e);			}		}
		// The count is the size of a full fetch, from row 0 to Integer.MAX_VALUE under the rule,
		// or with no criteria or parameters without it, so every available role is loaded just to
		// be counted.
		return results.size();	}
}
