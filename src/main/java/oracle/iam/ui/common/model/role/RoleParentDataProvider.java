/*
 * Lists the roles directly above a given role as RoleAdapterBeans for a paged table. search takes
 * the role key from the criteria under the role key attribute or, failing that, under
 * Bind_roleKey. It fetches the direct parents from RoleManager, sorted by role name ascending.
 * getRoleAdapterBeans then stamps each parent with the queried key under Role Parent Key. Null
 * criteria or a missing key give an empty page with count 0; otherwise the count is -1.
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

public class RoleParentDataProvider extends AbstractDataProvider<RoleAdapterBean> {

    private static final long serialVersionUID = 1L;

    private static final String SEARCH_STARTROW = "STARTROW";
    private static final String SEARCH_ENDROW = "ENDROW";
    /**
     * Attribute written onto each returned parent role; it holds the key of the role whose parents
     * were asked for.
     */
    public static final String ROLE_PARENT_KEY =  "Role Parent Key";
    /**
     * Fallback criteria attribute that carries the role key when ROLE_KEY is absent.
     */
    public static final String ROLE_BIND_KEY =  "Bind_roleKey";

    @Override
    public void create(RoleAdapterBean e) {
        // no-op;
    }

    @Override
    public void update(RoleAdapterBean e) {
        // no-op;
    }

    @Override
    public void delete(RoleAdapterBean e) {
        // no-op;
    }

    @Override
    public boolean exists(RoleAdapterBean e) {
        return false;
    }

    @Override
    public RoleAdapterBean lookup(RoleAdapterBean mab) {
        return null;
    }

  

      /**
       * retAttrs is not consulted; the returned attributes come from the configuration service.
       */
      public List<RoleAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams) {
          RoleManager roleManager = OIMClientFactory.getRoleManager();
          List<Role> resultsRoles = new ArrayList<Role>();
          if(searchCriteria == null)
              return new PagedArrayList(new ArrayList(), 0, 0);
          // ROLE_KEY wins when both attributes are present, and the value is turned into text with
          // toString, so a numeric key works as well.
          Object bindRoleKey = super.getCriteriaAttrValue(searchCriteria, RoleManagerConstants.ROLE_KEY);
          if (bindRoleKey == null) {
              bindRoleKey = super.getCriteriaAttrValue(searchCriteria, ROLE_BIND_KEY);
         }
          if (bindRoleKey == null) {
              return new PagedArrayList(new ArrayList(), 0, 0);
          }
          String roleKey = bindRoleKey.toString();
          
          
          ConfigManager configManager =
          OIMClientFactory.getConfigManager();
          // When isXEMode() is false, the relationship create date is also requested for each
          // parent.
          Set<String> rolesReturnAttrs = new HashSet<String>();
          List<String> rolesAttrsFromConfigSer = new ArrayList<String>();
          try {
              rolesAttrsFromConfigSer =
                      configManager.getSearchResultsTableAttributes(Constants.Entity.ROLE);
              for(String attr : rolesAttrsFromConfigSer){
                  rolesReturnAttrs.add(attr);
              }
              if (!isXEMode())
                  rolesReturnAttrs.add(RoleManagerConstants.ROLE_RELATIONSHIP_CREATE_DATE);
          } catch (NoSuchEntityException nse){
              throw new OIMRuntimeException(nse);
          } catch (AccessDeniedException ad){
              throw new OIMRuntimeException(ad);
          }
          if (resultsRoles == null){
              resultsRoles = new ArrayList<Role>();
          }
             
              // Always -1, whatever the key.
              long totalRows = getTotalRowCount(roleKey, roleManager); 
              try {
                  // The sort is forced: a null map is replaced, and any SORTEDBY or SORTORDER from
                  // the caller is overwritten in the caller's own map.
                  if (configParams == null) {
                      configParams = new HashMap<String, Object>();
                  }
                  configParams.put("SORTEDBY",
                                   RoleManagerConstants.ROLE_NAME);
                  configParams.put("SORTORDER",
                                   Searchable.SortOrder.ASCENDING);
                  resultsRoles = roleManager.getDirectRoleParents(roleKey,rolesReturnAttrs, configParams);
              
              } catch (RoleManagerException e) {
                  throw new OIMRuntimeException(e);
              } catch (oracle.iam.platform.authz.exception.AccessDeniedException ex) {
                  throw new OIMRuntimeException(ex);
              }
          return getRoleAdapterBeans(configParams, resultsRoles, totalRows,roleKey); 
      } 

    private List<RoleAdapterBean> getRoleAdapterBeans (HashMap<String, Object> configParams, List<Role> results, long totalRowCount, String parentKey) { 
 
        if (results == null) 
            results = new ArrayList<Role>(); 
     
        List<RoleAdapterBean> retVal = new ArrayList<RoleAdapterBean>(); 
        for (Role role : results) { 
            RoleAdapterBean rab = new RoleAdapterBean(); 
            // Each parent must carry ROLE_KEY or toString throws. A role whose key equals the
            // queried key, ignoring case, is left untagged, so no role is marked as its own
            // parent.
            String roleKey = role.getAttribute(RoleManagerConstants.ROLE_KEY).toString();
            if(!roleKey.equalsIgnoreCase(parentKey))
                     role.setAttribute(ROLE_PARENT_KEY,parentKey);
            rab.setIdentity(role); 
            retVal.add(rab); 
        } 
        // Start row is STARTROW from params, or 0 when it is missing; configParams is never null
        // here because search creates it.
        int startRow = 0; 
        if (configParams != null && configParams.get(SEARCH_STARTROW) != null) 
            startRow = (Integer)configParams.get(SEARCH_STARTROW); 
        return new PagedArrayList (retVal, startRow, totalRowCount); 
    } 

    private long getTotalRowCount(String roleKey ,RoleManager roleManager ) {
        
        return -1; 
    }
}
