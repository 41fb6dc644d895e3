/*
 * Connects UI-side application instance beans to the provisioning and publication services from
 * OIMClientFactory, and wraps each service failure in OIMRuntimeException. Searches go through
 * search: a null criteria becomes a wildcard name test, a bind-variable pair is collapsed by
 * convertBindVariable, and UI field names and the SORTEDBY parameter are renamed to service names.
 * An EQUAL test on the instance key is routed to a single lookup by key instead of a query.
 * Results are wrapped one per instance in adapter beans and returned as a PagedArrayList that
 * starts at the STARTROW parameter. Creates are serialized on one lock shared by every instance of
 * this class, while updates, deletes and publication calls take no lock.
 */
package oracle.iam.ui.common.model.appinstance;

import com.asn1c.core.Int64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import oracle.iam.platform.authopss.exception.AccessDeniedException;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platformservice.api.EntityPublicationService;
import oracle.iam.provisioning.api.ApplicationInstanceService;
import oracle.iam.provisioning.exception.ApplicationInstanceNotFoundException;
import oracle.iam.provisioning.exception.BulkException;
import oracle.iam.provisioning.exception.DuplicateApplicationInstanceException;
import oracle.iam.provisioning.exception.DuplicateApplicationInstanceNameException;
import oracle.iam.provisioning.exception.GenericAppInstanceServiceException;
import oracle.iam.provisioning.exception.ITResourceNotFoundException;
import oracle.iam.provisioning.exception.ObjectNotFoundException;
import oracle.iam.provisioning.exception.RequestDataSetNotFoundException;
import oracle.iam.provisioning.vo.ApplicationInstance;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;

public class AppInstanceDataProvider extends AbstractDataProvider<AppInstanceAdapterBean> {

	/**
	 * Keys of the config parameter map; only STARTROW is read in this class, to set the first row
	 * of the returned page.
	 */
	public static final String SEARCH_STARTROW = "STARTROW";
	public static final String SEARCH_ENDROW = "ENDROW";

	/**
	 * Field names that the default criteria and checkSearchByPrimaryKey use; the key name also
	 * matches when prefixed with Bind_.
	 */
	private static final String adfAppInstanceKey = "appInstanceKey";
	private static final String appInstanceName = "appInstanceName";
	
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so one lock is shared by every instance of this provider in the class loader; only
	 * create takes it.
	 */
	private static final Lock lock = new ReentrantLock();
	
	/**
	 * Returns the key as decimal text, for example "42" for key 42, or null when the service
	 * reports no such instance or returns null; other service failures are rethrown as
	 * OIMRuntimeException.
	 */
	public String getAppInstanceKeyByName(String name) {
		String key = null;
		ApplicationInstanceService appInstanceService = OIMClientFactory.getApplicationInstanceServiceIntf();
		
		try {
			ApplicationInstance appInstance = appInstanceService.findApplicationInstanceByName(name);
			if (appInstance != null) {
				key = Long.toString(appInstance.getApplicationInstanceKey());
			}
		} catch (ApplicationInstanceNotFoundException e) {
			key = null;
		} catch (GenericAppInstanceServiceException e) {
		    throw new OIMRuntimeException(e);
		}
		
		return key;
	}

	@Override
	public void create(AppInstanceAdapterBean e) {
		ApplicationInstanceService appInstanceService = OIMClientFactory.getApplicationInstanceServiceIntf();
		// Taken before the try so that the finally only unlocks a lock that was acquired;
		// concurrent creates therefore reach the service one after another.
		lock.lock();
		try {
			ApplicationInstance appInstance = appInstanceService.addApplicationInstance(e.getAppInstance());
			// Replaces the bean's instance with the one the service returned, so the caller holds
			// the stored values rather than the ones it submitted.
			e.setAppInstance(appInstance);
		} catch (ITResourceNotFoundException f) {
		    throw new OIMRuntimeException(f);
		} catch (ObjectNotFoundException f) {
			throw new OIMRuntimeException(f);
		} catch (DuplicateApplicationInstanceException f) {
            throw new OIMRuntimeException(f);
        } catch (DuplicateApplicationInstanceNameException f) {
            throw new OIMRuntimeException(f);
        } catch (RequestDataSetNotFoundException f) {
            throw new OIMRuntimeException(f);
        } catch (AccessDeniedException f) {
            throw new OIMRuntimeException(f);
        } catch (GenericAppInstanceServiceException f) {
            throw new OIMRuntimeException(f);
        } finally {
        	lock.unlock();
		}
	}

	@Override
	public void update(AppInstanceAdapterBean e) {
		ApplicationInstanceService appInstanceService = OIMClientFactory.getApplicationInstanceServiceIntf();
		try {
			appInstanceService.updateApplicationInstance(e.getAppInstance());
		} catch (ApplicationInstanceNotFoundException f) {
            throw new OIMRuntimeException(f);
        } catch (AccessDeniedException f) {
            throw new OIMRuntimeException(f);
        } catch (GenericAppInstanceServiceException f) {
            throw new OIMRuntimeException(f);
        }
	}

	/**
	 * The parameter hides the static field of the same name, so the given name is what is looked
	 * up. A null lookup result returns silently, but a not-found exception is rethrown, unlike in
	 * getAppInstanceKeyByName.
	 */
	public void assignFormForAppInstance(String appInstanceName, String formName){
		ApplicationInstanceService appInstanceService = OIMClientFactory.getApplicationInstanceServiceIntf();
		try {
			ApplicationInstance appInstance = appInstanceService.findApplicationInstanceByName(appInstanceName);
			if(appInstance == null){
				return;
			}
			// Only the data set name is changed on the fetched instance before the whole instance
			// is written back.
			appInstance.setDataSetName(formName);
			appInstanceService.updateApplicationInstance(appInstance);
		} catch (ApplicationInstanceNotFoundException e) {
			throw new OIMRuntimeException(e);
		} catch (GenericAppInstanceServiceException e) {
		    throw new OIMRuntimeException(e);
		}
		
	}
	
	@Override
	public void delete(AppInstanceAdapterBean appInstanceObj) {
		ApplicationInstanceService appInstanceService = OIMClientFactory.getApplicationInstanceServiceIntf();
		long appInstanceKey = appInstanceObj.getAppInstanceKey();
		
		// Any exception from the service, checked or unchecked, is wrapped in OIMRuntimeException.
		try {
			appInstanceService.deleteApplicationInstance(appInstanceKey);
		} catch (Exception e) {
			throw new OIMRuntimeException(e);
		}
	}

    /**
     * Returns FALSE without calling the service for a null or empty set, and TRUE once the bulk
     * delete returns; a BulkException is rethrown wrapped.
     */
    public Boolean deleteAppInstances(Set appInstanceKeys) {
        Boolean retVal = Boolean.TRUE;
        
        ApplicationInstanceService appInstanceService = OIMClientFactory.getApplicationInstanceServiceIntf();
        
        if (appInstanceKeys == null || appInstanceKeys.size() < 1) {
            return Boolean.FALSE;
        }
        
        Iterator iter = appInstanceKeys.iterator();
        long[] appKeys = new long[appInstanceKeys.size()];
        
        // Each element's toString is parsed as a long, so keys may be Long values or numeric
        // strings; for example {"7", 9L} gives [7, 9] in iteration order. A non-numeric element
        // throws NumberFormatException before any deletion.
        for (int i = 0; i < appInstanceKeys.size(); i++) {
            appKeys[i] = Long.parseLong(iter.next().toString());
        }
            
        try {
            appInstanceService.deleteApplicationInstances(appKeys);
        } catch (BulkException e) {
            throw new OIMRuntimeException(e);
        }
        
        return retVal;
    }

    /**
     * Returns whatever the publication service returns for the added publications; any exception,
     * including unchecked ones, becomes OIMRuntimeException.
     */
    public List<EntityPublication> publishToOrganizations(List<EntityPublication> publications, boolean applyToEntitlements) {
        EntityPublicationService appInstanceService = OIMClientFactory.getEntityPublicationService();
        List<EntityPublication> publishResults = null; 
        
        try {
            publishResults = appInstanceService.addEntityPublications(publications, applyToEntitlements);
            
        } catch (Exception e) {
            throw new OIMRuntimeException(e);
        }

        return publishResults;
    }

    /**
     * Returns the service's result for removing the listed publications; every exception is
     * wrapped as in publishToOrganizations.
     */
    public Boolean revokeFromOrganizations(List<EntityPublication> revokeList) {
        EntityPublicationService appInstanceService = OIMClientFactory.getEntityPublicationService();
        Boolean ret = false; 
        
        try {
            ret = appInstanceService.removeEntityPublications(revokeList, true);
            
        } catch (Exception e) {
            throw new OIMRuntimeException(e);
        }

        return ret;
    }

    /**
     * Returns the service's Boolean result for the updated publications, with every exception
     * wrapped.
     */
    public Boolean updatePublications(List<EntityPublication> publications) {
        EntityPublicationService appInstanceService = OIMClientFactory.getEntityPublicationService();
        Boolean ret = false;
        try {
            ret = appInstanceService.updateEntityPublications(publications);
            
        } catch (Exception e) {
            throw new OIMRuntimeException(e);
        }

        return ret;
    }
    
	/**
	 * Always reports false without asking the service.
	 */
	@Override
	public boolean exists(AppInstanceAdapterBean e) {
		return false;
	}

	/**
	 * Always returns null without consulting the service.
	 */
	@Override
	public AppInstanceAdapterBean lookup(AppInstanceAdapterBean mab) {
		return null;
	}

    /**
     * retAttrs is not read. Callers may pass null criteria and null configParams, and both are
     * handled below.
     */
    public List<AppInstanceAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams) {
    	
	    try {
	        ApplicationInstanceService appInstanceService = OIMClientFactory.getApplicationInstanceServiceIntf();
	        
	        SearchCriteria oimCriteria = searchCriteria;
	        HashMap<String, Object> oimConfigParams = new HashMap<String, Object>();
	        
	        if (oimCriteria == null) {
	            // With no criteria, the wildcard "*" is requested on appInstanceName under EQUAL.
	            oimCriteria = new SearchCriteria(appInstanceName, "*", SearchCriteria.Operator.EQUAL);
	        }
	        
	        // Order matters: convertBindVariable inspects the top-level AND as the UI built it,
	        // and convertSearchCriteria then renames fields in the collapsed result.
	        oimCriteria = convertBindVariable(oimCriteria);
	        oimCriteria = convertSearchCriteria(oimCriteria);
	        // Mutates and returns the caller's map, so a renamed SORTEDBY value is also visible to
	        // the caller.
	        oimConfigParams = convertConfigParams(configParams);
	        
	        List<ApplicationInstance> results = new ArrayList<ApplicationInstance>();
	        try {
	            // Only a top-level EQUAL on appInstanceKey or Bind_appInstanceKey fetches one
	            // instance by key; a key test nested inside an AND goes to the general query.
	            if (checkSearchByPrimaryKey(oimCriteria)) {
	                long key = Int64.parseLong(oimCriteria.getSecondArgument().toString());
	                results.add(appInstanceService.findApplicationInstanceByKey(key));
	            } else {
	                results = appInstanceService.findApplicationInstance(oimCriteria, oimConfigParams);
	            }
	        } catch (Exception e) {
	            throw new OIMRuntimeException(e);
	        }
	        
            // The outer catch also wraps failures from the conversion steps, such as a
            // NullPointerException from a criteria with a null operator.
            return getAppInstanceAdapterBeans(configParams, results, getTotalRowCount(oimCriteria, appInstanceService));
        } catch (Exception e) {
            throw new OIMRuntimeException(e);
        }
    }
	
	private long getTotalRowCount(SearchCriteria criteria, ApplicationInstanceService appInstanceService) {
	    // the total row count is not computed; -1 is always returned
        long totalRowCount = -1;

	    return totalRowCount;
	}
	
    /**
     * Rebuilds the tree bottom-up: nested criteria recurse, string arguments (field names and
     * plain values alike) go through convertSearchCriteriaFieldName, and BEGINS_WITH, CONTAINS and
     * ENDS_WITH become EQUAL. Example: (name CONTAINS "ab*") becomes (appInstanceName EQUAL
     * "ab*").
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
	 * Collapses an AND of a bind variable placeholder criterion and its value criterion into a single criterion.
	 * Example input:
	 * crit: SearchCriteria {operator=AND, first=SearchCriteria {operator=EQUAL, first=Bind_appInstanceKey, second=:Bind_appInstanceKey},
	 *                searchCriteria=SearchCriteria {operator=EQUAL, first=Bind_appInstanceKey, second=2}}
	 */
    private SearchCriteria convertBindVariable(SearchCriteria crit) {
        Object firstArg = crit.getFirstArgument();
        Object secondArg = crit.getSecondArgument();
        SearchCriteria.Operator op = crit.getOperator();
        
        // Matches when the second child's value is ":" followed by the first child's field name.
        // For first = (Bind_appInstanceKey EQUAL "2") and second = (Bind_appInstanceKey EQUAL
        // ":Bind_appInstanceKey"), the result is (Bind_appInstanceKey EQUAL "2"). Any other shape,
        // including non-String arguments, is returned as given.
        if (op == SearchCriteria.Operator.AND && 
        	firstArg instanceof SearchCriteria &&
        	secondArg instanceof SearchCriteria) {
        	
        		SearchCriteria first = (SearchCriteria)firstArg;
        		SearchCriteria second = (SearchCriteria)secondArg;
        		if (first.getFirstArgument() instanceof String &&
        			first.getSecondArgument() instanceof String &&
        			second.getFirstArgument() instanceof String &&
        			second.getSecondArgument() instanceof String &&
        			((String)second.getSecondArgument()).equals(":" + (String)first.getFirstArgument())) {
        			
                    return new SearchCriteria(second.getFirstArgument(), first.getSecondArgument(), second.getOperator());
        		}                
        }
        
        return crit;
    }

    /**
     * Null passes through; only SORTEDBY is renamed, in place in the caller's map.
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
        
        return adfConfigParams;
    }

    /**
     * Compares the first argument's text case-insensitively and requires that argument to be
     * non-null, because toString is called on it.
     */
    private boolean checkSearchByPrimaryKey(SearchCriteria crit) {
        boolean ret = false;
        
        if ((crit.getFirstArgument().toString().equalsIgnoreCase(adfAppInstanceKey) ||
        	 crit.getFirstArgument().toString().equalsIgnoreCase(new StringBuilder().append("Bind_").append(adfAppInstanceKey).toString())) &&
            crit.getOperator() == SearchCriteria.Operator.EQUAL) {
            ret = true;
        }
        
        return ret;
    }
    
	/**
	 * Maps UI attribute names to service search names case-insensitively after trimming; for
	 * example " Name " becomes appInstanceName and datasetDisplay becomes dataset. An unknown name
	 * is returned trimmed but otherwise unchanged.
	 */
	private String convertSearchCriteriaFieldName(String adfName) {
   
		String databaseName = "";
		if(adfName == null){
			return null;
		}
	   
		adfName = adfName.trim();
		if(adfName.equalsIgnoreCase("displayName")){
			databaseName = "displayName";
		} else if(adfName.equalsIgnoreCase("name")){
            databaseName = "appInstanceName";
		} else if(adfName.equalsIgnoreCase("appInstanceName")){
            databaseName = "appInstanceName";
		} else if(adfName.equalsIgnoreCase("resourceObjectName")){
			databaseName = "objectName";
		} else if(adfName.equalsIgnoreCase("itResourceInstance")){
			databaseName = "itResourceName";
		} else if(adfName.equalsIgnoreCase("typeDisplay")){
			databaseName = "appInstanceType";
		} else if(adfName.equalsIgnoreCase("datasetDisplay")){
			databaseName = "dataset";
		} else if(adfName.equalsIgnoreCase("description")) {
		    databaseName = "description";
		} else {
			databaseName = adfName;
		}
		return databaseName;
	}

    /**
     * A null result list yields an empty page. When STARTROW is present it must hold an Integer or
     * the cast throws; for STARTROW 20 and totalRowCount -1 the page starts at 20 with a total of
     * -1.
     */
    private List<AppInstanceAdapterBean> getAppInstanceAdapterBeans(HashMap<String, Object> configParams, List<ApplicationInstance> results, long totalRowCount) {
        if (results == null) {
            results = new ArrayList<ApplicationInstance>();
        }
        List<AppInstanceAdapterBean> retVal = new ArrayList<AppInstanceAdapterBean>();
        for (ApplicationInstance appInstance : results) {
            AppInstanceAdapterBean oab = new AppInstanceAdapterBean();
            oab.setAppInstance(appInstance);
            retVal.add(oab);
        }

        int startRow = 0;
        if (configParams != null && configParams.get(SEARCH_STARTROW) != null) {
            startRow = (Integer)configParams.get(SEARCH_STARTROW);
        }
        return new PagedArrayList(retVal, startRow, totalRowCount);
    }

}
