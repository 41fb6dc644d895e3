/*
 * Backs role search, creation and deletion for the UI model, converting between RoleAdapterBean
 * and the role manager's Role objects. search fills in a display-name criterion with value "*" and
 * a default sort when given no criteria. It then collects return attributes from the configuration
 * service plus category name and data level, queries the role manager, and wraps the results in a
 * PagedArrayList. create copies only non-empty bean attributes into a new Role, and delete removes
 * a role by entity id. Two private helpers look up a user's display name by key and a role
 * category's key by name through other data providers, and each throws if more than one row
 * matches.
 */
package oracle.iam.ui.common.model.role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.identity.exception.NoSuchRoleException;
import oracle.iam.identity.exception.RoleAlreadyExistsException;
import oracle.iam.identity.exception.RoleCreateException;
import oracle.iam.identity.exception.RoleDeleteException;
import oracle.iam.identity.exception.RoleManagerException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.vo.Identity;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.spi.entity.Searchable;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.user.UserAdapterBean;
import oracle.iam.ui.common.model.user.UserDataProvider;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;

public class RoleDataProvider extends AbstractDataProvider<RoleAdapterBean> {
	private static final long serialVersionUID = 1L;

	/**
	 * Key in configParams whose Integer value sets the start row of the page returned by search.
	 */
	private static final String SEARCH_STARTROW = "STARTROW";
	private static final String SEARCH_ENDROW = "ENDROW";

	public static final String ROLE_OWNER_NAME = "Role Owner Name";

	@Override
	public void create(RoleAdapterBean e) {
		// Only attributes whose value is non-null and has a non-empty string form are sent, so a
		// field entered as "" is absent from the new Role rather than set to empty.
		HashMap<String, Object> userEnteredRoleAttrMap = new HashMap<String, Object>();

		Set<String> keysSet = e.getIdentity().getAttributeNames();
		for (java.util.Iterator<String> keySetIt = keysSet.iterator(); keySetIt
				.hasNext();) {
			String attributeName = keySetIt.next();
			Object attributeVal = e.getIdentity().getAttribute(attributeName);
			if (attributeVal != null
					&& !attributeVal.toString().isEmpty()) {
				userEnteredRoleAttrMap.put(attributeName, attributeVal);
			}
		}
		Role newRole = new Role(userEnteredRoleAttrMap);

		RoleManager roleManager = OIMClientFactory.getRoleManager();
		// Each checked failure from the role manager (validation, duplicate role, create failure,
		// access denied) is rethrown wrapped in OIMRuntimeException.
		try {
			roleManager.create(newRole);
		} catch (ValidationFailedException f) {
			throw new OIMRuntimeException(f);
		} catch (RoleAlreadyExistsException f) {
			throw new OIMRuntimeException(f);
		} catch (RoleCreateException f) {
			throw new OIMRuntimeException(f);
		} catch (oracle.iam.platform.authz.exception.AccessDeniedException f) {
			throw new OIMRuntimeException(f);
		}
	}

	@Override
	public void update(RoleAdapterBean e) {
	}

	@Override
	public void delete(RoleAdapterBean e) {
		RoleManager roleManager = OIMClientFactory.getRoleManager();
		Identity role = e.getIdentity();
		try {
			// The role is identified solely by the bean identity's entity id; the same four-way
			// wrapping into OIMRuntimeException applies to failures.
			roleManager.delete(role.getEntityId());
		} catch (ValidationFailedException f) {
			throw new OIMRuntimeException(f);
		} catch (RoleDeleteException f) {
			throw new OIMRuntimeException(f);
		} catch (NoSuchRoleException f) {
			throw new OIMRuntimeException(f);
		} catch (oracle.iam.platform.authz.exception.AccessDeniedException f) {
			throw new OIMRuntimeException(f);
		}
		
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
		SearchCriteria roleCriteria = searchCriteria;
		// When criteria are null, configParams must be non-null. The default sort (display name,
		// ascending) is applied only if SORTEDBY is absent, and SORTORDER is written with it, so a
		// caller's SORTORDER without SORTEDBY is overwritten.
		if (roleCriteria == null) {
			if (!configParams.containsKey("SORTEDBY")) {
				configParams.put("SORTEDBY", RoleManagerConstants.ROLE_DISPLAY_NAME);
				configParams.put("SORTORDER", Searchable.SortOrder.ASCENDING);
			}
			roleCriteria = new SearchCriteria(RoleManagerConstants.ROLE_DISPLAY_NAME, "*",
					SearchCriteria.Operator.EQUAL);
		}
		List<Role> resultsRoles = new ArrayList<Role>();
		ConfigManager configManager = OIMClientFactory.getConfigManager();

		Set<String> rolesReturnAttrs = new HashSet<String>();
		List<String> rolesAttrsFromConfigSer = new ArrayList<String>();
		try {
			// Configuration-service failures are rethrown wrapped in OIMRuntimeException before
			// any role query runs.
			rolesAttrsFromConfigSer = configManager.getSearchResultsTableAttributes(Constants.Entity.ROLE);
			for (String attr : rolesAttrsFromConfigSer) {
				rolesReturnAttrs.add(attr);
			}
		} catch (NoSuchEntityException e) {
			throw new OIMRuntimeException(e);
		} catch (oracle.iam.configservice.exception.AccessDeniedException e) {
			throw new OIMRuntimeException(e);
		} catch (ConfigManagerException e) {
			throw new OIMRuntimeException(e);
		}
		// Category name and data level are requested on every search, in addition to the
		// configured columns.
		rolesReturnAttrs.add(RoleManagerConstants.ROLE_CATEGORY_NAME);
		rolesReturnAttrs.add(RoleManagerConstants.ROLE_DATA_LEVEL);

		// getTotalRowCount returns -1, which satisfies the second test, so the role manager search
		// always runs; a count of 0 would skip it and return an empty page.
		long totalRows = getTotalRowCount(roleCriteria, roleManager);
		if ((totalRows > 0) || (totalRows == -1L)) {
			try {
				resultsRoles = roleManager.search(roleCriteria,
						rolesReturnAttrs, configParams);
			} catch (RoleManagerException e) {
				throw new OIMRuntimeException(e);
			} catch (AccessDeniedException e) {
				throw new OIMRuntimeException(e);
			}
		}
		return getRoleAdapterBeans(configParams, resultsRoles, totalRows);
	}

	/**
	 * Returns -1 regardless of criteria; search treats -1 as a count that still triggers the
	 * query.
	 */
	private long getTotalRowCount(SearchCriteria criteria,
			RoleManager orgManager) {
		return  -1L;
	}

	private List<RoleAdapterBean> getRoleAdapterBeans(
			HashMap<String, Object> configParams, List<Role> results,
			long totalRowCount) {

		if (results == null) {
			results = new ArrayList<Role>();
		}

		List<RoleAdapterBean> retVal = new ArrayList<RoleAdapterBean>();
		for (Role role : results) {
			RoleAdapterBean rab = new RoleAdapterBean();
			// In XE mode each row's category name attribute is overwritten with the value of its
			// category key attribute.
			if (isXEMode()) {
				role.setAttribute(RoleManagerConstants.ROLE_CATEGORY_NAME,
						role.getAttribute(RoleManagerConstants.ROLE_CATEGORY_KEY));
			}
			rab.setIdentity(role);
			retVal.add(rab);
		}

		int startRow = 0;
		// STARTROW must hold an Integer; when it is missing, or configParams is null, the page
		// starts at row 0.
		if (configParams != null && configParams.get(SEARCH_STARTROW) != null) {
			startRow = ((Integer) configParams.get(SEARCH_STARTROW)).intValue();
		}
		// The total handed to PagedArrayList is whatever search received, which is -1 with the
		// current getTotalRowCount.
		return new PagedArrayList(retVal, startRow, totalRowCount);
	}
	
	/**
	 * Searches users whose key equals the given key, with null configParams. If more than one
	 * matches it throws; with no match it returns null; otherwise it returns the match's
	 * display-name attribute.
	 */
	private String getRoleOwnerName(String key) {
		String name = null;
		UserDataProvider udp = DataProviderFactory.newUserDataProvider();
		Set<String> usersReturnAttrs = new HashSet();
		usersReturnAttrs.add(UserManagerConstants.AttributeName.USER_LOGIN.getId());
		SearchCriteria userCriteria = new SearchCriteria(UserManagerConstants.AttributeName.USER_KEY.getId(),
				key, SearchCriteria.Operator.EQUAL);
		List<UserAdapterBean> userList = udp.search(userCriteria, usersReturnAttrs, null);
		if (userList.size() > 1) {
			throw new OIMRuntimeException("Returned more than one users for the match.");
		} else {
			for (UserAdapterBean uab : userList) {
				name = ((String) uab.getIdentity().getAttribute(
						UserManagerConstants.AttributeName.DISPLAYNAME.getId()));
			}
		}
		return name;
	}
	
	/**
	 * Searches role categories by exact name with null configParams. More than one match throws;
	 * no match returns null; a single match returns its entity id converted to a Long.
	 */
	private Long getRoleCategoryKey(String roleCategoryName) {
		Long actKey = null;
		RoleCategoryDataProvider rcdp = DataProviderFactory.newRoleCategoryDataProvider();
		Set<String> roleCatReturnAttrs = new HashSet();
		roleCatReturnAttrs.add(RoleManagerConstants.ROLE_CATEGORY_KEY);
		SearchCriteria roleCatCriteria = new SearchCriteria(RoleManagerConstants.ROLE_CATEGORY_NAME,
				roleCategoryName, SearchCriteria.Operator.EQUAL);
		List<RoleCategoryAdapterBean> catList = rcdp.search(roleCatCriteria, roleCatReturnAttrs, null);
		if (catList.size() > 1) {
			throw new OIMRuntimeException("Returned more than one categories for the match.");
		} else {
			for (RoleCategoryAdapterBean rcab : catList) {
				actKey = new Long(rcab.getIdentity().getEntityId());
			}
		}
		return actKey;
	}
}
