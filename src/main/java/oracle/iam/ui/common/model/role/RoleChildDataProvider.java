/*
 * Lists the direct child roles of a single parent role as a page of RoleAdapterBean rows. search
 * reads the parent key from the criteria, builds the attribute set from the configuration
 * service's search-result columns for roles, forces an ascending sort by role name, asks the role
 * manager for direct children, and hands the roles to getRoleAdapterBeans. getRoleAdapterBeans
 * tags each child with the parent key and wraps the list with the start row from configParams. The
 * create, update and delete overrides have empty bodies.
 */
package oracle.iam.ui.common.model.role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.identity.exception.RoleManagerException;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.platform.entitymgr.spi.entity.Searchable;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;

public class RoleChildDataProvider extends
		AbstractDataProvider<RoleAdapterBean> {

	private static final long serialVersionUID = 1L;

	/**
	 * Key in configParams whose Integer value becomes the start row of the returned page.
	 */
	public static final String SEARCH_STARTROW = "STARTROW";
	public static final String SEARCH_ENDROW = "ENDROW";

	/**
	 * Attribute set on each returned child role to record which parent role it was listed under.
	 */
	public static final String ROLE_PARENT_KEY = "Role Parent Key";
	/**
	 * Criteria attribute checked for the parent role key when the criteria carry no ROLE_KEY
	 * value.
	 */
	public static final String ROLE_BIND_KEY = "Bind_roleKey";

	@Override
	public void create(RoleAdapterBean e) {
	}

	@Override
	public void update(RoleAdapterBean e) {
	}

	@Override
	public void delete(RoleAdapterBean e) {
	}

	@Override
	public boolean exists(RoleAdapterBean e) {
		return false;
	}

	@Override
	public RoleAdapterBean lookup(RoleAdapterBean mab) {
		return null;
	}

	public List<RoleAdapterBean> search(SearchCriteria searchCriteria,
			Set<String> retAttrs, HashMap<String, Object> configParams) {
		RoleManager roleManager = OIMClientFactory.getRoleManager();
		List<Role> resultsRoles = new ArrayList<Role>();

		// With no criteria there is no parent to expand, so an empty page (start 0, total 0) is
		// returned without calling the role manager.
		if (searchCriteria == null) {
			return new PagedArrayList(new ArrayList<RoleAdapterBean>(), 0, 0);
		}
		// ROLE_KEY takes precedence; the bind key is read only when ROLE_KEY yields null.
		Object bindRoleKey = super.getCriteriaAttrValue(searchCriteria,
				new String[] { RoleManagerConstants.ROLE_KEY });

		if (bindRoleKey == null) {
			bindRoleKey = super.getCriteriaAttrValue(searchCriteria,
					new String[] { ROLE_BIND_KEY });
		}
		if (bindRoleKey == null) {
			return new PagedArrayList(new ArrayList<RoleAdapterBean>(), 0, 0);
		}
		String roleKey = bindRoleKey.toString();

		ConfigManager configManager = OIMClientFactory.getConfigManager();
		Set<String> rolesReturnAttrs = new HashSet<String>();
		List<String> rolesAttrsFromConfigSer = new ArrayList<String>();
		// Either configuration-service failure is rethrown wrapped in OIMRuntimeException, so no
		// search runs without the column list.
		try {
			rolesAttrsFromConfigSer = configManager
					.getSearchResultsTableAttributes(Constants.Entity.ROLE);
			for (String attr : rolesAttrsFromConfigSer) {
				rolesReturnAttrs.add(attr);
			}

			// Outside XE mode each child row also carries the date its relationship to the parent
			// was created.
			if (isXEMode() == false) {
				rolesReturnAttrs
						.add(RoleManagerConstants.ROLE_RELATIONSHIP_CREATE_DATE);
			}

		} catch (NoSuchEntityException e) {
			throw new OIMRuntimeException(e);
		} catch (AccessDeniedException e) {
			throw new OIMRuntimeException(e);
		}

		if (resultsRoles == null) {
			resultsRoles = new ArrayList<Role>();
		}

		// getTotalRowCount always returns -1, which is passed on as the page's total.
		long totalRows = getTotalRowCount(roleKey, roleManager);
		try {
			// These puts change the caller's map, and configParams must not be null here; any
			// caller-supplied sort keys are replaced by role name, ascending.
			configParams.put("SORTEDBY", RoleManagerConstants.ROLE_NAME);
			configParams.put("SORTORDER", Searchable.SortOrder.ASCENDING);
			resultsRoles = roleManager.getDirectRoleChildren(roleKey,
					rolesReturnAttrs, configParams);

		} catch (RoleManagerException e) {
			throw new OIMRuntimeException(e);
		} catch (oracle.iam.platform.authz.exception.AccessDeniedException ex) {
			throw new OIMRuntimeException(ex);
		}

		return getRoleAdapterBeans(configParams, resultsRoles, totalRows,
				roleKey);
	}

	private List<RoleAdapterBean> getRoleAdapterBeans(
			HashMap<String, Object> configParams, List<Role> results,
			long totalRowCount, String parentKey) {

		if (results == null) {
			results = new ArrayList<Role>();
		}

		List<RoleAdapterBean> retVal = new ArrayList<RoleAdapterBean>();
		for (Role role : results) {
			RoleAdapterBean rab = new RoleAdapterBean();
			// Every returned role must carry a ROLE_KEY attribute, since its toString result is
			// compared below.
			String roleKey = role
					.getAttribute(RoleManagerConstants.ROLE_KEY).toString();
			// A child whose key matches the parent ignoring case (for example "12" under parent
			// "12") is left without the parent key attribute; all other children get it.
			if (!roleKey.equalsIgnoreCase(parentKey)) {
				role.setAttribute(ROLE_PARENT_KEY, parentKey);
			}
			rab.setIdentity(role);

			retVal.add(rab);
		}

		int startRow = 0;
		if (configParams != null && configParams.get(SEARCH_STARTROW) != null) {
			// STARTROW must hold an Integer; if it is absent, or configParams is null, the page
			// starts at row 0.
			startRow = ((Integer) configParams.get(SEARCH_STARTROW)).intValue();
		}
		return new PagedArrayList(retVal, startRow, totalRowCount);
	}

	private long getTotalRowCount(String roleKey, RoleManager roleManager) {

		return -1L;
	}
}
