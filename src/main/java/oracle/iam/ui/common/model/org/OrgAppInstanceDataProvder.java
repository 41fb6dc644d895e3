/*
 * Finds the application instances published to an organization key and its hierarchy through
 * EntityPublicationService, and returns them as a paged list of OrgAppInstanceAdapterBean. search
 * builds an EntityPublicationSearchCriteria for the application-instance resource type with
 * hierarchical scope and passes only the start and end row of configParams to the service. It then
 * hands the publications to getPublishedResources, which maps each one to a bean and wraps the
 * list in a PagedArrayList whose total is the -1 from getTotalRowCount. create, update and delete
 * do nothing; exists returns false and lookup returns null.
 */
package oracle.iam.ui.common.model.org;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.AppInstancePublication;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.platform.authopss.vo.EntityPublicationSearchCriteria;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platformservice.api.EntityPublicationService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class OrgAppInstanceDataProvder extends AbstractDataProvider<OrgAppInstanceAdapterBean> {
    private static final long serialVersionUID = 1L;
    public static final String SEARCH_STARTROW = "STARTROW";
    public static final String SEARCH_ENDROW = "ENDROW";
	public static final String entityType = PolicyConstants.Resources.APPLICATION_INSTANCE.getId();
	private static ADFLogger logger = LoggerUtils.createLogger();
    
    public OrgAppInstanceDataProvder() {
        super();
    }

    @Override
    public void create(OrgAppInstanceAdapterBean e) {

    }

    @Override
    public void update(OrgAppInstanceAdapterBean e) {

    }

    @Override
    public void delete(OrgAppInstanceAdapterBean e) {

    }

    @Override
    public boolean exists(OrgAppInstanceAdapterBean e) {
        return false;
    }

    @Override
    public OrgAppInstanceAdapterBean lookup(OrgAppInstanceAdapterBean mab) {
        return null;
    }

    public List<OrgAppInstanceAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams) {
    	logger.info("Search Method :: " + getClass());
        EntityPublicationService entityPublicationService = OIMClientFactory.getEntityPublicationService();
        List<EntityPublication> entityPublications = new ArrayList<EntityPublication>();
        long totalRowCount = 0;
        // The scope key comes from the criteria attribute "orgKey" and is passed to the service as
        // is, null included.
        String entityID= getCriteriaValue(searchCriteria, "orgKey");
        HashMap<String, Object> Params = new HashMap<String, Object>();
        try {
            // Only these two paging values are copied, as strings; other entries of configParams
            // do not reach the service. A null configParams or a missing row key throws a
            // NullPointerException here, which the catch below rethrows as OIMRuntimeException.
            // For example, configParams {ENDROW=10} without STARTROW fails on this line.
            Params.put(SEARCH_STARTROW, configParams.get(SEARCH_STARTROW).toString());
            Params.put(SEARCH_ENDROW, configParams.get(SEARCH_ENDROW).toString());
            logger.info("configParams::::"+configParams);
            EntityPublicationSearchCriteria criteria = new EntityPublicationSearchCriteria();
            criteria.setEntityType(PolicyConstants.Resources.APPLICATION_INSTANCE);
            criteria.setScopeId(entityID);
            criteria.setHierarchicalScope(true);
            entityPublications = entityPublicationService.search(criteria,Params);
            totalRowCount = getTotalRowCount(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(),entityID,entityPublicationService);
        } catch (Exception e) {
            throw new OIMRuntimeException(e);
        }
        return getPublishedResources(configParams, entityPublications, totalRowCount);
    }

    private List<OrgAppInstanceAdapterBean> getPublishedResources(HashMap<String, Object> configParams, List<EntityPublication> results, long totalRowCount) {
	    	if (results == null)
	   		 results = new ArrayList<EntityPublication>();
	    	List<OrgAppInstanceAdapterBean> retVal = new ArrayList<OrgAppInstanceAdapterBean>();
	    	if(results!=null && results.size()!=0){
	    		for (EntityPublication entPublication : results) {
	    			OrgAppInstanceAdapterBean oab = new OrgAppInstanceAdapterBean();
	    			// Each publication is cast to AppInstancePublication, so a publication of
	    			// another kind throws ClassCastException. Its entity id is parsed as a long,
	    			// and a non-numeric id throws NumberFormatException outside the catch of
	    			// search.
	    			AppInstancePublication appInstancePublication = (AppInstancePublication) entPublication;
	     			oab.setAppInstanceKey(Long.parseLong(appInstancePublication.getEntityId()));
	     			oab.setDescription(appInstancePublication.getDescription());
	     			oab.setDisplayName(appInstancePublication.getAppInstanceDisplayName());
	     			oab.setEntityType(appInstancePublication.getAppInstanceType());
	     			oab.setRootOrgName(appInstancePublication.getRootScopeName());
	    			retVal.add(oab);
	    		}
	    	}else{
	    		logger.info("No App Instances found");
	    	}
	    	// The start row defaults to 0 when configParams or its STARTROW entry is absent. The
	    	// (int) cast unboxes an Integer, so a String entry throws ClassCastException.
	    	int startRow = 0;
		    	if (configParams != null && configParams.get(SEARCH_STARTROW) != null) {
		   		 startRow = (int) configParams.get(SEARCH_STARTROW);
		    	}
		    	return new PagedArrayList(retVal, startRow, totalRowCount);
    	 
     }

 	/**
 	 * Does not query the service: every argument is ignored and -1 is returned, which search
 	 * passes on as the PagedArrayList total.
 	 */
 	public long getTotalRowCount(String entityType, String entityID, EntityPublicationService entityPublicationService) {
 		long totCount = -1;
 		return totCount;
 		
 	}

    private PolicyConstants.Resources convertToResourcesEnum(String entityTypeAsStr) {
    	PolicyConstants.Resources entityTypeEnum=null;
     	/* Convert string value of entityType to entity Enum */
 		for (PolicyConstants.Resources res : PolicyConstants.Resources.values()) {
 			if (res.getId().equals(entityTypeAsStr)) {
 				entityTypeEnum = res;
 				break;
 			}
 		}
 		return entityTypeEnum;
 	}

}
