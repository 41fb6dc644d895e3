/*
 * Application module behind the role administration pages: it exposes the role view object
 * instances by name and provides the service methods that the UI calls. Query methods put a
 * Criterion filter on a view object and then run executeQuery, so the results show up as that view
 * object's rows. Methods that change data go to RoleManager or the role category manager from
 * OIMClientFactory, or to the data provider of RolePublicationVO, and wrap any checked exception
 * in OIMRuntimeException. Several methods share one view object instance, so a later query
 * replaces the rows an earlier one loaded.
 */
package oracle.iam.ui.role.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.identity.exception.NoSuchRoleCategoryException;
import oracle.iam.identity.exception.NoSuchRoleException;
import oracle.iam.identity.exception.RoleDeleteException;
import oracle.iam.identity.exception.RoleManagerException;
import oracle.iam.identity.exception.RoleMemberException;
import oracle.iam.identity.exception.RoleRelationshipException;
import oracle.iam.identity.exception.RoleRelationshipRemoveException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.rolemgmt.vo.RoleManagerResult;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.org.view.OrganizationVOImpl;
import oracle.iam.ui.common.model.publish.PublicationDataProvider;
import oracle.iam.ui.common.model.publish.view.PublicationVOImpl;
import oracle.iam.ui.common.model.role.RoleAdapterBean;
import oracle.iam.ui.common.model.role.RoleDetailsDataProvider;
import oracle.iam.ui.common.model.role.RoleMembersDataProvider;
import oracle.iam.ui.common.model.role.view.RoleChildVOImpl;
import oracle.iam.ui.common.model.role.view.RoleDetailsVOImpl;
import oracle.iam.ui.common.model.role.view.RoleParentVOImpl;
import oracle.iam.ui.common.model.role.view.RoleVOImpl;
import oracle.iam.ui.common.model.user.view.UserVOImpl;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.Criterion;
import oracle.iam.ui.role.model.common.RoleAM;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewLinkImpl;

/**
 * Each getter looks up its view object or view link by instance name through findViewObject or
 * findViewLink and casts it to the concrete type.
 */
public class RoleAMImpl extends ApplicationModuleImpl implements RoleAM {

    /**
     * The body is empty, so calling this has no effect.
     */
    @Override
    public void raiseTaskFlowLaunchEvent() {

    }

    /**
     * Container's getter for RoleVO1.
     * @return RoleVO1
     */
    public RoleVOImpl getRoleVO1() {
        return (RoleVOImpl)findViewObject("RoleVO1");
    }

    /**
     * This is the default constructor (do not remove).
     */
    public RoleAMImpl() {
    }

    /**
     * Deletes every role in roleKeys in one RoleManager.delete call; each of its four checked
     * exceptions is rethrown wrapped in OIMRuntimeException.
     */
    @Override
    public Boolean deleteRoles(Set roleKeys) {
        Boolean returnStatus = Boolean.TRUE;
        RoleManager roleManager = OIMClientFactory.getRoleManager();
        try {
            RoleManagerResult deleteResult =
                roleManager.delete(roleKeys);

            deleteResult.getStatus();

        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        } catch (ValidationFailedException e) {
            throw new OIMRuntimeException(e);
        } catch (RoleDeleteException e) {
            throw new OIMRuntimeException(e);
        } catch (NoSuchRoleException e) {
            throw new OIMRuntimeException(e);
        }
        // Returns TRUE whenever delete returns without throwing; a failure reaches the caller only
        // as an exception.
        return returnStatus;
    }

    /**
     * Asks RoleManager whether roleParentKey is a parent of roleChildKey, passing false as the
     * third argument.
     */
    @Override
    public boolean isDirectParent(String roleParentKey,
                                  String roleChildKey) {
        boolean returnStatus = true;
        RoleManager roleManager = OIMClientFactory.getRoleManager();
        try {
            // The initial true is never returned, because either this assignment replaces it or an
            // exception leaves the method.
            returnStatus =
                roleManager.isRoleParent(roleParentKey, roleChildKey, false);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        } catch (RoleMemberException e) {
            throw new OIMRuntimeException(e);
        }
        return returnStatus;
    }

    /**
     * Every publication method uses the data provider of RolePublicationVO with the ROLE resource
     * id, and catches Exception so that runtime failures are wrapped too.
     */
    @Override
    public void removeRolePublications(String roleKey, Set orgKeys) {
        PublicationDataProvider pdp =
            (PublicationDataProvider)getRolePublicationVO().getDataProvider();

        try {
            pdp.removePublications(roleKey,
                                   PolicyConstants.Resources.ROLE.getId(),
                                   orgKeys);
        } catch (Exception e) {
            throw new OIMRuntimeException(e);
        }
    }

    @Override
    public void updateRolePublications(Map scopeHierUpdateMap) {
        PublicationDataProvider pdp =
            (PublicationDataProvider)getRolePublicationVO().getDataProvider();
        try {
            // The whole map is handed over in a single call; this method does not read its keys or
            // values.
            pdp.updatePublication(scopeHierUpdateMap, PolicyConstants.Resources.ROLE.getId());
        } catch (Exception e) {
            throw new OIMRuntimeException(e);
        }
    }

    @Override
    public void publishRole(String roleKey, List roleOrgs) {


        PublicationDataProvider pdp =
            (PublicationDataProvider)getRolePublicationVO().getDataProvider();

        try {
            // Publishes the role to the organizations in roleOrgs through the same provider that
            // removeRolePublications uses.
            pdp.publishEntity(roleKey, PolicyConstants.Resources.ROLE.getId(),
                              roleOrgs);
        } catch (Exception e) {
            throw new OIMRuntimeException(e);
        }
    }


    /**
     * Filters RoleDetailsVO on roleKey, which is the same query findRoleByKey runs.
     */
    @Override
    public void findOrgByKey(String roleKey) {
        RoleVOImpl roleDetails = getRoleDetailsVO();
        roleDetails.applyFilter(new Criterion("roleKey", roleKey));
        roleDetails.executeQuery();
    }
    
    @Override
    public void findRoleByKey(String roleKey) {
        RoleVOImpl roleDetails = getRoleDetailsVO();
        // toString on a String returns the same value, but a null roleKey throws
        // NullPointerException here before any filter is applied, whereas findOrgByKey passes null
        // on to the filter.
        roleDetails.applyFilter(new Criterion("roleKey", roleKey.toString()));
        roleDetails.executeQuery();
    }
    
    /**
     * Queries RoleDetailsHierarchyVO, which is separate from RoleDetailsVO, so hierarchy lookups
     * leave the rows of the details page unchanged.
     */
    @Override
    public void findRoleDetailsForHierarcy(String roleKey) {
        RoleVOImpl roleDetails = getRoleDetailsHierarchyVO();
        roleDetails.applyFilter(new Criterion("roleKey", roleKey));
        roleDetails.executeQuery();
    }

    /**
     * Runs two queries on the same key: one on the role details with its membership data and one
     * on the member users. The second replaces whatever filter RoleMembersVO had before.
     */
    @Override
    public void roleDetailsWithRoleRule(String roleKey) {
        
        OIMProgrammaticVO roleDetails = getRoleDetailsMembersVO();
        roleDetails.applyFilter(new Criterion("roleKey", roleKey));
        roleDetails.executeQuery();
        OIMProgrammaticVO roleMembers = getRoleMembersVO();
        roleMembers.applyFilter(new Criterion("roleKey", roleKey));
        roleMembers.executeQuery();
    }
    
    @Override
    public void getRoleMembers(String roleKey, String typeFlag) {
        OIMProgrammaticVO roleMembers = getRoleMembersVO();
        // Both criteria go in one array, so the member query is narrowed by key and by member type
        // together; typeFlag is passed as given.
        roleMembers.applyFilter(new Criterion[]{ new Criterion("roleKey", roleKey), new Criterion("userMemberType", typeFlag) } );
        roleMembers.executeQuery();
    }
    
    /**
     * Uses the data provider of RoleMembersVO directly, so no query has to run first.
     */
    @Override
    public boolean isUserMemberDynamic(String roleKey, String userKey) {
        RoleMembersDataProvider dp = 
            (RoleMembersDataProvider) getRoleMembersVO().getDataProvider();
        return dp.isMemberDynamic(roleKey, userKey);
    }

    /**
     * Rolling back first drops uncommitted changes in the module's transaction before the details,
     * parents and publications of the new role are queried.
     */
    @Override
    public void loadRoleDetails(String roleKey) {
        //Always rollback previous transaction
        getDBTransaction().rollback();

        //Load the role details
        findRoleByKey(roleKey);
        
        //Load the role parents
        findRoleParentsByKey(roleKey);
        
        //Load role organization publications
        findRolePublications(roleKey);
    }

    @Override
    public void findRoleParentsByKey(String roleKey) {
        RoleParentVOImpl fromVO = getRoleParentVO();
        fromVO.applyFilter(new Criterion("roleKey", roleKey));
        fromVO.executeQuery();
    }

    /**
     * Filters RoleChildVO on the key in the same way findRoleParentsByKey filters RoleParentVO.
     */
    @Override
    public void findRoleChildrenByKey(String roleKey) {
        RoleChildVOImpl fromVO = getRoleChildVO();
        fromVO.applyFilter(new Criterion("roleKey", roleKey));
        fromVO.executeQuery();
    }
    
    @Override
    public void findRolePublications(String entityId) {
        PublicationVOImpl fromVO = getRolePublicationVO();
        // Filters on entityType as well as entityId, so publications of other entity types that
        // share the same id are left out.
        fromVO.applyFilter(new Criterion[] { new Criterion("entityId", entityId), new Criterion("entityType", PolicyConstants.Resources.ROLE.getId() )});
        fromVO.executeQuery();
    }

	/**
	 * Finds a role key by an exact match on the role name, asking only for the "Role Key"
	 * attribute and passing an empty config map.
	 */
	@Override
	public String findRoleKeyByName(String name) {
		
        RoleManager roleManager = OIMClientFactory.getRoleManager();
        SearchCriteria roleCriteria = new SearchCriteria("Role Name", 
                                                      name, 
                                                      SearchCriteria.Operator.EQUAL);
	    Set<String> rolesReturnAttrs = new HashSet<String>();
	    rolesReturnAttrs.add("Role Key");
	    HashMap<String, Object> configParams = new HashMap<String, Object>();
	    List<Role> resultsRoles = new ArrayList<Role>();
	    
	    try 
	    {
	      // The ArrayList created above is replaced by the search result, which may be null; the
	      // check below handles both null and empty.
	      resultsRoles = roleManager.search(roleCriteria, rolesReturnAttrs, configParams);
	    } 
	    catch (RoleManagerException e) {
	      throw new OIMRuntimeException(e);      
	    } catch (AccessDeniedException ex) {
	        throw new OIMRuntimeException(ex);      
	    }

	    if( null==resultsRoles || resultsRoles.isEmpty())
	    {
	      throw new OIMRuntimeException("Role not found for role name "+name);
	    }

	    // When several roles match, the first one in the order the search returns is used. For
	    // example, two roles named "X" yield the key of the first element.
	    Role role = resultsRoles.get(0);
	    return role.getEntityId();
	}

	
	/**
	 * Adds each element of roleParents as a parent of roleKey, one RoleManager call per element;
	 * an empty list makes no calls.
	 */
	@Override
	public void addParentsToRole(String roleKey, List roleParents) {

	      RoleManager roleManager = OIMClientFactory.getRoleManager();
		 
	      for( int i =0;i<roleParents.size();i++  ) {
			  
				  // Each element must be a RoleAdapterBean whose attribute map is a HashMap, or
				  // the cast throws ClassCastException.
				  RoleAdapterBean rbean = (RoleAdapterBean)roleParents.get(i);

				  
				  try {
					  	
					  	HashMap attributeMap =  (HashMap)rbean.getAttributeMap();
					    // A missing ROLE_KEY entry leaves roleId null, and toString then throws
					    // NullPointerException.
					    Object roleId = attributeMap.get( RoleManagerConstants.ROLE_KEY );
					   
					    // The parent key goes first and the child key second. Relationships added
					    // for earlier elements stay in place if a later element fails.
					    roleManager.addRoleRelationship(roleId.toString(), roleKey);
				  
				  } catch (AccessDeniedException e) {
					throw new OIMRuntimeException(e);
				  } catch (ValidationFailedException ex) {
					throw new OIMRuntimeException(ex);
				  } catch (RoleRelationshipException e) {
					throw new OIMRuntimeException(e);
				  }
				  
				  System.out.println("");
		}
	}

	@Override
	public void getOrganizationDetail(String orgKey) {
		OIMProgrammaticVO vo = getRoleOrganizationVO();
		// Filters RoleOrganizationVO on the act_key attribute with the given organization key.
		vo.applyFilter(new Criterion("act_key", orgKey));
		vo.executeQuery();
	}
	
	   /**
	    * Reads the role key from the current row of RoleDetailsVO, so that view object must
	    * already be positioned on a row; a null current row throws NullPointerException.
	    */
	   private String getRoleKeyInEditFlow( ) {
		   Row currentRow = getRoleDetailsVO().getCurrentRow();
		   
		   // Throws ClassCastException if the current row is not a RoleAdapterBean.
		   RoleAdapterBean rab = (RoleAdapterBean)currentRow;
		   
		   Object roleKey = currentRow.getAttribute(RoleManagerConstants.ROLE_KEY);
		   // A row that lacks a key is reported as an OIMRuntimeException rather than returning
		   // null.
		   if( roleKey == null )
		   {
			   throw new OIMRuntimeException("Role Key not found in current row");
		   }
		   	    
		   return roleKey.toString();
	   }


	/**
	 * Removes one parent relationship; all three checked exceptions are wrapped.
	 */
	@Override
	public void removeParentsFromRole(String parentKey,String childKey) {
	      RoleManager roleManager = OIMClientFactory.getRoleManager();
		  try {
		     // The child key is passed first and the parent key second, the opposite of the
		     // argument order that addParentsToRole uses.
		     roleManager.removeRoleRelationship(childKey, parentKey);

		  } catch (AccessDeniedException e) {
			throw new OIMRuntimeException(e);
		  } catch (ValidationFailedException e) {
			throw new OIMRuntimeException(e);
		  } catch (RoleRelationshipRemoveException e) {
			throw new OIMRuntimeException(e);
		  }
	}

	@Override
	public void saveUserMembershipRule(String roleKey,
									   String expressionString) {
		 // A null roleKey makes this return silently without saving; expressionString is not
		 // checked and is passed through as given.
		 if( roleKey == null ) return;
		 // A new RoleDetailsDataProvider is made on every call rather than taken from a view
		 // object.
		 RoleDetailsDataProvider dataProvider = 
			 DataProviderFactory.newRoleDetailsDataProvider();
		 dataProvider.saveUserMembershipRule( roleKey, expressionString );
		 
	}

    /**
     * Container's getter for RoleDetailsVO.
     * @return RoleDetailsVO
     */
    public RoleVOImpl getRoleDetailsVO() {
        // Shared by findRoleByKey, findOrgByKey and getRoleKeyInEditFlow, so whichever query ran
        // last decides the current row that the edit flow reads.
        return (RoleVOImpl)findViewObject("RoleDetailsVO");
    }



    /**
     * Container's getter for RoleDetailsVO1.
     * @return RoleDetailsVO1
     */
    public RoleVOImpl getRoleDetailsVO1() {
        return (RoleVOImpl)findViewObject("RoleDetailsVO1");
    }



    /**
     * Container's getter for RoleDetailsRoleHierarchy1.
     * @return RoleDetailsRoleHierarchy1
     */
    public ViewLinkImpl getRoleDetailsRoleHierarchy1() {
        return (ViewLinkImpl)findViewLink("RoleDetailsRoleHierarchy1");
    }




    /**
     * Container's getter for RoleDetailsHierarchyVO.
     * @return RoleDetailsHierarchyVO
     */
    public RoleVOImpl getRoleDetailsHierarchyVO() {
        // The instance queried by findRoleDetailsForHierarcy.
        return (RoleVOImpl)findViewObject("RoleDetailsHierarchyVO");
    }

    /**
     * Container's getter for RoleParentVO.
     * @return RoleParentVO
     */
    public RoleParentVOImpl getRoleParentVO() {
        return (RoleParentVOImpl)findViewObject("RoleParentVO");
    }

    /**
     * Container's getter for RoleGrandParentVO.
     * @return RoleGrandParentVO
     */
    public RoleParentVOImpl getRoleGrandParentVO() {
        return (RoleParentVOImpl)findViewObject("RoleGrandParentVO");
    }

    /**
     * Container's getter for RoleToRoleParentLink1.
     * @return RoleToRoleParentLink1
     */
    public ViewLinkImpl getRoleToRoleParentLink1() {
        return (ViewLinkImpl)findViewLink("RoleToRoleParentLink1");
    }


    /**
     * Container's getter for RoleChildVO.
     * @return RoleChildVO
     */
    public RoleChildVOImpl getRoleChildVO() {
        return (RoleChildVOImpl)findViewObject("RoleChildVO");
    }


    /**
     * Container's getter for RoleGrandChildVO.
     * @return RoleGrandChildVO
     */
    public RoleChildVOImpl getRoleGrandChildVO() {
        return (RoleChildVOImpl)findViewObject("RoleGrandChildVO");
    }

    /**
     * Container's getter for RoleToRoleChildLink1.
     * @return RoleToRoleChildLink1
     */
    public ViewLinkImpl getRoleToRoleChildLink1() {
        return (ViewLinkImpl)findViewLink("RoleToRoleChildLink1");
    }


    /**
     * Container's getter for RolePublicationVO.
     * @return RolePublicationVO
     */
    public PublicationVOImpl getRolePublicationVO() {
        // Used both as the query target of findRolePublications and as the source of the
        // PublicationDataProvider for the publish, update and remove methods.
        return (PublicationVOImpl)findViewObject("RolePublicationVO");
    }

    /**
     * Container's getter for RoleOrganizationVO.
     * @return RoleOrganizationVO
     */
    public OrganizationVOImpl getRoleOrganizationVO() {
        // Queried by getOrganizationDetail.
        return (OrganizationVOImpl)findViewObject("RoleOrganizationVO");
    }
    
    /**
     * Container's getter for RoleDetailsMembersVO.
     * @return RoleDetailsMembersVO
     */
    public RoleDetailsVOImpl getRoleDetailsMembersVO() {
        // Queried by roleDetailsWithRoleRule.
        return (RoleDetailsVOImpl)findViewObject("RoleDetailsMembersVO");
    }
    
    /**
     * Container's getter for UserPreviewByRuleVO.
     * @return UserPreviewByRuleVO
     */
    public UserVOImpl getUserPreviewByRuleVO() {
        return (UserVOImpl)findViewObject("UserPreviewByRuleVO");
    }
    
    /**
     * Container's getter for RoleMembersVO.
     * @return RoleMembersVO
     */
    public UserVOImpl getRoleMembersVO() {
        // Shared by roleDetailsWithRoleRule and getRoleMembers, which both filter it, and by
        // isUserMemberDynamic, which only takes its data provider.
        return (UserVOImpl)findViewObject("RoleMembersVO");
    }

    /**
     * Deletes the role category of the key (the role category pages' delete); a key no category has
     * is rethrown as an OIMRuntimeException.
     */
    public Boolean deleteRoleCategory(String roleCategoryKey) {
        try {
            OIMClientFactory.getRoleCategoryManager().delete(roleCategoryKey);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        } catch (NoSuchRoleCategoryException e) {
            throw new OIMRuntimeException(e);
        }
        // TRUE is returned only when delete returns without throwing.
        return Boolean.TRUE;
    }
}
