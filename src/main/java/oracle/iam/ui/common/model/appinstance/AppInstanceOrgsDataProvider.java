/*
 * Lists the organizations to which an application instance or an entitlement is published, and
 * returns them as organization beans. search first pulls the entity type and entity id out of the
 * criteria tree into two instance fields, then asks the publication service for that entity's
 * publications. Each publication is turned into an Organization that carries the publication id,
 * scope key, name, type and hierarchy flag. The conversion reads the entityType field, so
 * convertPublicationToOrg depends on an earlier search on the same instance. Create, update and
 * delete do nothing, exists is always false and lookup always returns null.
 */
package oracle.iam.ui.common.model.appinstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.AppInstancePublication;
import oracle.iam.platform.authopss.vo.EntitlementPublication;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.platform.entitymgr.spi.entity.Searchable;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platformservice.api.EntityPublicationService;
import oracle.iam.ui.common.model.org.OrganizationAdapterBean;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;

public class AppInstanceOrgsDataProvider extends AbstractDataProvider<OrganizationAdapterBean> {
	public static final String SEARCH_STARTROW = "STARTROW";
	public static final String SEARCH_ENDROW = "ENDROW";	

	private static final long serialVersionUID = 1L;
	
	/**
	 * Attribute names under which convertPublicationToOrg stores publication data on each
	 * Organization.
	 */
	private static String orgName 		        = "organizationName";
	private static String orgKey  		        = "act_key";
	private static String orgType 		        = "organizationCustomerType";
	private static String orgStatus		        = "organizationStatus";
	private static String orgHierarchy          = "acthierarchytrans"; 
	private static String orgDynamicScope       = "dynamicscope";
	private static String entityPublicationId   = "publicationid";
	
	/**
	 * Set by extractEntityInfo during search and read by search and convertPublicationToOrg; they
	 * keep their values after search returns, until the next search resets them.
	 */
	private String entityType;
	private String entityID;
	
	/**
	 * Does nothing; of the data operations, this provider only implements search.
	 */
	@Override
	public void create(OrganizationAdapterBean e) {
	}

	@Override
	public void update(OrganizationAdapterBean e) {
	}

	@Override
	public void delete(OrganizationAdapterBean appInstanceObj) {
	}

	@Override
	public boolean exists(OrganizationAdapterBean e) {
		return false;
	}

	@Override
	public OrganizationAdapterBean lookup(OrganizationAdapterBean mab) {
		return null;
	}

    /**
     * A null criteria gives an empty page with start row 0 and total 0, without calling the
     * service. retAttrs is not read.
     */
    public List<OrganizationAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams) {
        List<OrganizationAdapterBean> ret = new ArrayList<OrganizationAdapterBean>();
        
        if (searchCriteria == null) {
            return new PagedArrayList(ret, 0L, 0L);
        }
        
        // Reset first because extractEntityInfo only assigns the values it finds, so values from
        // an earlier search would otherwise carry over.
        entityType = null;
        entityID = null;
        // Runs outside the try, so a ClassCastException from a non-String bind value propagates
        // unwrapped.
        extractEntityInfo(searchCriteria);
        
        try {
            EntityPublicationService entityPublicationService = OIMClientFactory.getEntityPublicationService();
            
            List<EntityPublication> entityPublications = new ArrayList<EntityPublication>();

            // Without both a type and an id, the service is not called and an empty page is
            // returned; a type string that matches no resource passes null to the service.
            if (entityType != null && entityID != null) {
                entityPublications = entityPublicationService.listEntityPublications(convertToResourcesEnum(entityType), entityID, convertConfigParams(configParams));
            }
                   
            // The total row count is always -1 here.
            return getPublishedOrgAdapterBeans(configParams, entityPublications, -1L);
        } catch (Exception e) {
            throw new OIMRuntimeException(e);
        }
    }
    
    /**
     * Linear scan over the enum that compares ids exactly; returns null when nothing matches, for
     * example an id in the wrong case.
     */
    private PolicyConstants.Resources convertToResourcesEnum(String entityTypeAsStr) {
        PolicyConstants.Resources entityTypeEnum = null;
        for (PolicyConstants.Resources res : PolicyConstants.Resources.values()) {
            if(res.getId().equals(entityTypeAsStr)) {
                entityTypeEnum = res;
                break;
            }
        }
        return entityTypeEnum;
    }
    
    /**
     * The type is looked up by name with SearchCriteriaUtils, Bind_entityType before
     * bindEntityType, and without a type nothing else is read. The id comes from the first of
     * bindEntityId, entityIdString and entityIdLong that is found. Otherwise this node is checked
     * for an EQUAL on an app instance or entitlement key, with or without the Bind_ prefix, and
     * both children are searched recursively, with later matches overwriting earlier ones.
     */
    private void extractEntityInfo(SearchCriteria crit) {
        if (crit == null) {
            return;
        }
        
        SearchCriteria targetCrit = SearchCriteriaUtils.findCriteriaWithName(crit, "Bind_entityType");
        
        if(targetCrit != null) {
        	entityType = (String)targetCrit.getSecondArgument();
        } else {
        	targetCrit = SearchCriteriaUtils.findCriteriaWithName(crit, "bindEntityType");
        	if(targetCrit != null) {
            	entityType = (String)targetCrit.getSecondArgument();
            }
        }
        
        if(entityType == null) {
        	return;
        }
        
        targetCrit = SearchCriteriaUtils.findCriteriaWithName(crit, "bindEntityId");

        if(targetCrit != null) {
        	entityID = (String)targetCrit.getSecondArgument();
        	return;
        }
        
        targetCrit = SearchCriteriaUtils.findCriteriaWithName(crit, "entityIdString");		
        
        if(targetCrit != null) {
        	entityID = (String)targetCrit.getSecondArgument();
        	return;
        }
        
        targetCrit = SearchCriteriaUtils.findCriteriaWithName(crit, "entityIdLong");		
        
        if(targetCrit != null) {
        	entityID = (String)targetCrit.getSecondArgument();
        	return;
        }
        
        Object firstArg = crit.getFirstArgument();
        Object secondArg = crit.getSecondArgument();
        SearchCriteria.Operator op = crit.getOperator();

        if (firstArg instanceof String && secondArg instanceof String) {
            if (op == SearchCriteria.Operator.EQUAL && 
            	(((String)firstArg).equalsIgnoreCase("Bind_appInstanceKey") || ((String)firstArg).equalsIgnoreCase("appInstanceKey"))) {
            	
            	entityID = (String)secondArg;
            } else if (op == SearchCriteria.Operator.EQUAL && 
                	(((String)firstArg).equalsIgnoreCase("Bind_entitlementKey") || ((String)firstArg).equalsIgnoreCase("entitlementKey"))) {
                	
                	entityID = (String)secondArg;
            }
        }
        
        if (firstArg instanceof SearchCriteria) {
            extractEntityInfo((SearchCriteria)firstArg);
        }
        
        if (secondArg instanceof SearchCriteria) {
            extractEntityInfo((SearchCriteria)secondArg);
        }
    }
    
    /**
     * Same rewrite as in AppInstanceDataProvider but with this class's field-name mapping: nested
     * criteria recurse, string arguments are renamed, and BEGINS_WITH, CONTAINS and ENDS_WITH
     * become EQUAL.
     */
    private SearchCriteria convertSearchCriteria(SearchCriteria crit) {
        Object firstArg = crit.getFirstArgument();
        Object secondArg = crit.getSecondArgument();
        SearchCriteria.Operator op = crit.getOperator();
        
        if (firstArg instanceof SearchCriteria) {
            firstArg = convertSearchCriteria((SearchCriteria)firstArg);
        } else if (firstArg instanceof String) {
            firstArg = convertSearchCriteriaFieldName((String)firstArg);
        }
        
        if (secondArg instanceof SearchCriteria) {
            secondArg = convertSearchCriteria((SearchCriteria)secondArg);
        } else if (secondArg instanceof String) {
            secondArg = convertSearchCriteriaFieldName((String)secondArg);
        }
        
        if (op.equals(SearchCriteria.Operator.BEGINS_WITH) || 
            op.equals(SearchCriteria.Operator.CONTAINS) || 
            op.equals(SearchCriteria.Operator.ENDS_WITH)) {
            op = SearchCriteria.Operator.EQUAL;
        }
        
        return new SearchCriteria(firstArg, secondArg, op);
    }
    
    /**
     * Changes the caller's map in place. SORTEDBY is renamed, and a SORTORDER of "ascending" or
     * "descending" in any case becomes the matching Searchable.SortOrder constant; any other
     * SORTORDER value is left as it is.
     */
    private HashMap<String, Object> convertConfigParams(HashMap<String, Object> adfConfigParams) {
        if (adfConfigParams == null) {
            return adfConfigParams;
        }
    
        if (adfConfigParams.containsKey("SORTEDBY")) {
            String value = adfConfigParams.get("SORTEDBY").toString();
            
            value = convertSearchCriteriaFieldName(value);
            
            adfConfigParams.put("SORTEDBY", value);
        }

        if (adfConfigParams.containsKey("SORTORDER")) {
            Object value = adfConfigParams.get("SORTORDER");
            
            // translate the values "ascending" and "descending" to sort order values
            if (value != null) {
                if (value.toString().equalsIgnoreCase("ascending")) {
                    adfConfigParams.put("SORTORDER", Searchable.SortOrder.ASCENDING);
                } else if (value.toString().equalsIgnoreCase("descending")) {
                    adfConfigParams.put("SORTORDER", Searchable.SortOrder.DESCENDING);                
                }
            }
        }
        
        return adfConfigParams;
    }
    
    /**
     * Matches after trimming but falls back to the untrimmed input; for example "
     * Bind_appInstanceKey " becomes ID, while " scopeName " comes back with its spaces.
     */
    private String convertSearchCriteriaFieldName(String adfName) {
        String databaseName = adfName;
    
        if(adfName == null){
            return null;
        }
       
        adfName = adfName.trim();
        if(adfName.equalsIgnoreCase("Bind_appInstanceKey")){
            databaseName = "ID";
            
        } else if(adfName.equalsIgnoreCase("Bind_entityType")) {
        		databaseName = "Entity Type";
        } else if(adfName.equalsIgnoreCase("resourceObjectName")){
            databaseName = "OBJ.OBJ_NAME";
        } else if(adfName.equalsIgnoreCase("itResourceInstance")){
            databaseName = "SVR.SVR_NAME";
        } else if(adfName.equalsIgnoreCase("Organization Name")) {
            databaseName= "scopeName";
		} else if(adfName.equalsIgnoreCase("Organization Customer Type")){
		    databaseName = "scopeType";
        }
        return databaseName;
    }
    
    /**
     * Converts the publications in list order, and a null list yields an empty page. When STARTROW
     * is present it must hold an Integer, as in AppInstanceDataProvider.
     */
    private List<OrganizationAdapterBean> getPublishedOrgAdapterBeans(HashMap<String, Object> configParams, List<EntityPublication> results, long totalRowCount) {
        if (results == null) {
            results = new ArrayList<EntityPublication>();
        }
        List<OrganizationAdapterBean> retVal = new ArrayList<OrganizationAdapterBean>();
        
        for (EntityPublication entPublication : results) {
            Organization org = convertPublicationToOrg(entPublication);    
            OrganizationAdapterBean oab = new OrganizationAdapterBean();
            oab.setIdentity(org);
            retVal.add(oab);
        }

        int startRow = 0;
        if (configParams != null && configParams.get(SEARCH_STARTROW) != null) {
            startRow = (Integer)configParams.get(SEARCH_STARTROW);
        }
        return new PagedArrayList(retVal, startRow, totalRowCount);
    }
    
    /**
     * Requires entityType to have been set by an earlier search, otherwise equals is called on
     * null and throws. The publication must be the subclass that matches that type or the cast
     * throws ClassCastException. Any other entity type throws OIMRuntimeException.
     */
    public Organization convertPublicationToOrg(EntityPublication entPublication) {
        Organization org = new Organization();

    	if(this.entityType.equals(PolicyConstants.Resources.APPLICATION_INSTANCE.getId())) {
            AppInstancePublication appInstancePublication = (AppInstancePublication) entPublication;
            	
            // The publication id must be non-null, because toString is called on it.
            org.setAttribute(entityPublicationId, appInstancePublication.getEntityPublicationId().toString());
            org.setAttribute(orgKey, appInstancePublication.getScopeId());
       		// The hierarchy flag is stored as the text "true" or "false", not as a Boolean.
       		org.setAttribute(orgHierarchy, appInstancePublication.isHierarchicalScope() ? "true":"false");
    		org.setAttribute(orgName, appInstancePublication.getScopeName());
    		org.setAttribute(orgType, appInstancePublication.getScopeType());
        	
    	} else if(this.entityType.equals(PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId())) {
            EntitlementPublication entitlementPublication = (EntitlementPublication) entPublication;
           	
            org.setAttribute(entityPublicationId, entitlementPublication.getEntityPublicationId().toString());
            org.setAttribute(orgKey, entitlementPublication.getScopeId());
       		org.setAttribute(orgHierarchy, entitlementPublication.isHierarchicalScope() ? "true" : "false");
    		org.setAttribute(orgName, entitlementPublication.getScopeName());
    		org.setAttribute(orgType, entitlementPublication.getScopeType());
    	} else {
    		throw new OIMRuntimeException("Publication for this entity has not been implemented.");
    	}
        return org;
    }


}
