/*
 * Backs a picker of users that can own a role: search runs a plain user search that is not tied to
 * any role and wraps each User in a UserAdapterBean for a paged table. When no criteria arrive it
 * matches display name against "*". If params were given but have no SORTEDBY, it also sorts by
 * display name ascending. Returned attributes come from the configuration service's
 * search-results-table USER attributes, and the page total is -1 from getTotalRowCount.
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
import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.entitymgr.spi.entity.Searchable;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.common.model.user.UserAdapterBean;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;

/**
 * All write and lookup overrides are empty; search is the only way this provider produces data.
 */
public class RoleOwnerDataProvider extends AbstractDataProvider<UserAdapterBean> {
    private static final String SEARCH_STARTROW = "STARTROW";
    private static final String SEARCH_ENDROW = "ENDROW";
    private static final long serialVersionUID = 1L;

    @Override
    public void create(UserAdapterBean e) {
        //no-op
    }

    @Override
    public void update(UserAdapterBean e) {
        //no-op
    }

    @Override
    public void delete(UserAdapterBean e) {
        //no-op
    }

    @Override
    public boolean exists(UserAdapterBean e) {
        return false;
    }

    @Override
    public UserAdapterBean lookup(UserAdapterBean mab) {
        return null;
    }
    
    /**
     * retAttrs does not shape the query; the attribute set is taken from configuration.
     */
    public List<UserAdapterBean> search(SearchCriteria searchCriteria, 
                                        Set<String> retAttrs,
                                        HashMap<String, Object> configParams) {
    
        UserManager userManager = OIMClientFactory.getUserManager();
    
        // be sure to define a sort order!
        SearchCriteria userCriteria = searchCriteria;
        // A default sort is added only when the criteria are null and a params map exists without
        // SORTEDBY. A null configParams stays null, and criteria from the caller are used
        // unchanged with the caller's own sort, if any.
        if (userCriteria == null) {
            if (configParams != null && !configParams.containsKey("SORTEDBY")) {
                configParams.put("SORTEDBY", UserManagerConstants.AttributeName.DISPLAYNAME.getId());
                configParams.put("SORTORDER", Searchable.SortOrder.ASCENDING);
            }
            // A display-name EQUAL "*" criterion replaces the missing criteria.
            userCriteria = new SearchCriteria(UserManagerConstants.AttributeName.DISPLAYNAME.getId(), "*", SearchCriteria.Operator.EQUAL); 
        }
    
        List<User> resultsUsers = new ArrayList<User>();
        
        ConfigManager configManager =
        OIMClientFactory.getConfigManager();
        Set<String> usersReturnAttrs = new HashSet<String>();
        List<String> usersAttrsFromConfigSer = new ArrayList<String>();
        // Configuration failures are rethrown unchecked, so the user search never runs with an
        // empty attribute set.
        try {
            usersAttrsFromConfigSer =
                    configManager.getSearchResultsTableAttributes(Constants.Entity.USER);
            for(String attr : usersAttrsFromConfigSer){
                usersReturnAttrs.add(attr);
            }
           
        } catch (NoSuchEntityException nse){
            throw new OIMRuntimeException(nse);
        } catch (AccessDeniedException ad){
            throw new OIMRuntimeException(ad);
        }


        try {
            // configParams, possibly null, goes straight to UserManager; both failure kinds are
            // rethrown as OIMRuntimeException.
            resultsUsers = userManager.search(userCriteria, usersReturnAttrs, configParams);
        } catch (oracle.iam.platform.authz.exception.AccessDeniedException ex) {
            throw new OIMRuntimeException(ex);
        } catch (UserSearchException e){
            throw new OIMRuntimeException(e);
        }
        long totalRows = getTotalRowCount(userCriteria, userManager); 
        return getUserAdapterBeans(configParams, resultsUsers, totalRows);
    }


    /**
     * Returns -1 without a query, so the page always reports -1 as its total.
     */
    private long getTotalRowCount(SearchCriteria criteria, UserManager userManager){
        return -1; 
    } 


    /**
     * Owners get no organization or manager lookups; the start row is STARTROW from params, or 0
     * when it is missing.
     */
    private List<UserAdapterBean> getUserAdapterBeans (HashMap<String, Object> configParams, List<User> results, long totalRowCount) { 
        if (results == null) 
            results = new ArrayList<User>(); 
     
        List<UserAdapterBean> retVal = new ArrayList<UserAdapterBean>(); 
        for (User user : results) { 
            UserAdapterBean uab = new UserAdapterBean(); 
            uab.setIdentity(user); 
            retVal.add(uab); 
        } 
        int startRow = 0; 
        if (configParams != null && configParams.get(SEARCH_STARTROW) != null) 
            startRow = (Integer)configParams.get(SEARCH_STARTROW); 
        return new PagedArrayList (retVal, startRow, totalRowCount); 
    } 

}
