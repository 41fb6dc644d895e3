/*
 * Bridges the entitlement UI model to the provisioning and entity publication services. search
 * turns UI criteria into service criteria and fetches either one entitlement by key or a filtered
 * set. It returns the results as EntitlementAdapterBean items in a PagedArrayList. update sends a
 * bean's edited values back through getEntitlement, and the publication methods hand their lists
 * to the publication service. Every service failure is rethrown as an unchecked
 * OIMRuntimeException.
 */
package oracle.iam.ui.common.model.appinstance;

import com.asn1c.core.Int64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.platform.authopss.exception.AccessDeniedException;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platformservice.api.EntityPublicationService;
import oracle.iam.provisioning.api.EntitlementService;
import oracle.iam.provisioning.exception.EntitlementNotFoundException;
import oracle.iam.provisioning.exception.GenericEntitlementServiceException;
import oracle.iam.provisioning.vo.Entitlement;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;

public class EntitlementDataProvider extends AbstractDataProvider<EntitlementAdapterBean> {

    /**
     * These are keys read from configParams. Only STARTROW is used here, as the first-row offset
     * of the returned page.
     */
    public static final String SEARCH_STARTROW = "STARTROW";
    public static final String SEARCH_ENDROW = "ENDROW";
    /**
     * The bind names on the left map to the API field names below. convertSearchCriteriaFieldName
     * compares them ignoring case after trimming.
     */
    private static String adfItResourceKey = "bindItResourceKey";
    private static String adfObjectKey = "bindObjectKey";
    /**
     * A criterion on this name with EQUAL sends search to a single lookup by primary key instead
     * of a filtered search.
     */
    private static String adfEntitlementKey = "entitlementKey";
    private static String apiItResourceKey = "itResourceKey";
    private static String apiObjectKey = "objectKey";

    @Override

    public void create(EntitlementAdapterBean e) {

    }

    @Override
    public void update(EntitlementAdapterBean e) {
        EntitlementService entitlementService = null;
        entitlementService = OIMClientFactory.getEntitlementService();
        try {
            // getEntitlement copies the bean's current attributes into the entitlement before it
            // is sent.
            entitlementService.updateEntitlement(e.getEntitlement());
        } catch (EntitlementNotFoundException f) {
            throw new OIMRuntimeException(f);
        } catch (GenericEntitlementServiceException f) {
            throw new OIMRuntimeException(f);
        } catch (AccessDeniedException f) {
            throw new OIMRuntimeException(f);
        }
    }

    @Override
    public void delete(EntitlementAdapterBean e) {

    }
    
    @Override
    public boolean exists(EntitlementAdapterBean e) {
        return false;
    }

    @Override
    public EntitlementAdapterBean lookup(EntitlementAdapterBean mab) {

        return null;
    }
    
    /**
     * Returns whatever the service returns for the added publications. Any exception, checked or
     * unchecked, is wrapped.
     */
    public   List<EntityPublication>        publishToOrganizations (List<EntityPublication> publications) {
            EntityPublicationService entitlementService = null;
            entitlementService = OIMClientFactory.getEntityPublicationService();
            List<EntityPublication>  publishResults=null;
        try {
            publishResults=entitlementService.addEntityPublications(publications);
        } catch (Exception e) {
            throw new OIMRuntimeException(e) ;
        }
            return publishResults;
    }
    
    /**
     * The Boolean comes from the service. The initial false is never returned on failure, because
     * every failure throws.
     */
    public   Boolean    revokeFromOrganizations (List<EntityPublication> revokeList) {
        EntityPublicationService entitlementService = null;
        entitlementService = OIMClientFactory.getEntityPublicationService();
        Boolean ret = false;
        try {
            ret=entitlementService.removeEntityPublications(revokeList);
        } catch (Exception e) {
            throw new OIMRuntimeException(e) ;
        }
        
        return ret;
    }
    
    /**
     * Like revokeFromOrganizations, this returns the service's Boolean and wraps any exception.
     */
    public   Boolean    updatePublications (List<EntityPublication> publications) {
        EntityPublicationService entitlementService = null;
        entitlementService = OIMClientFactory.getEntityPublicationService();
        Boolean ret = false;
        try {
            ret=entitlementService.updateEntityPublications(publications);
        } catch (Exception e) {
            throw new OIMRuntimeException(e) ;
        }
        
        return ret;
    }
    
    public List<EntitlementAdapterBean> search(SearchCriteria searchCriteria,
                                     Set<String> retAttrs,
                                     HashMap<String, Object> configParams) {

        List<EntitlementAdapterBean> ret = new ArrayList<EntitlementAdapterBean>();
        if (searchCriteria == null) {
            // A null criterion yields an empty page with start row 0 and total 0 instead of an
            // unfiltered search.
            return new PagedArrayList(ret, 0, 0);
        }
       
        EntitlementService entitlementService = OIMClientFactory.getEntitlementService();
        List<Entitlement> ents = new ArrayList<Entitlement>();
        try {
            // Criteria are converted before the key check, so that check sees the rewritten
            // operator. For example (entitlementKey CONTAINS "42") becomes (entitlementKey EQUAL
            // "42"), takes the single-lookup path and is parsed to key 42.
            searchCriteria = convertSearchCriteria(searchCriteria);
            if (checkSearchByPrimaryKey(searchCriteria)) {
                long entKey = Int64.parseLong(searchCriteria.getSecondArgument().toString());
                // The single result goes into the same list, so both paths share the bean wrapping
                // below.
                ents.add(entitlementService.findEntitlement(entKey));
            } else {
                // configParams is passed to the service unchanged and is also read below for the
                // start row.
                ents = entitlementService.findEntitlements(searchCriteria, configParams);
                     
            }           
         } catch (GenericEntitlementServiceException e) {
           throw new OIMRuntimeException(e);
        } catch (EntitlementNotFoundException e) {
            throw new OIMRuntimeException(e);
        }
        List<EntitlementAdapterBean> results = new ArrayList<EntitlementAdapterBean>();
        if (ents != null && ents.size()> 0) {
                // -1 is passed as the total row count given to PagedArrayList.
                results = getEntitlementAdapterBeans(configParams, ents, -1);
        }
        // An empty result returns an empty PagedArrayList with start and total 0. This differs
        // from the -1 total used on the non-empty path.
        if (results.size() == 0) {
            return new PagedArrayList(ret, 0,0);
        }else {
               return results;

        }
        
    }
    
    /**
     * Rebuilds the criterion tree recursively. Nested criteria are converted, string arguments on
     * either side go through the bind-name mapping, and other values pass through as they are. A
     * null input returns null.
     */
    public SearchCriteria convertSearchCriteria(SearchCriteria crit) {
        if (crit != null) {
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
            // partial-match operators are searched as exact matches
            if (op.equals(SearchCriteria.Operator.BEGINS_WITH) ||
                op.equals(SearchCriteria.Operator.CONTAINS) ||
                op.equals(SearchCriteria.Operator.ENDS_WITH)) {
                op = SearchCriteria.Operator.EQUAL;
            }
            // A new SearchCriteria is built, and the input object is not modified.
            return new SearchCriteria(firstArg, secondArg, op);
        }
        return crit;
    }
    
    /**
     * Only the two bind names are renamed: for example " bindObjectKey " becomes objectKey. Any
     * other string, including search values, comes back as given, untrimmed.
     */
    private String convertSearchCriteriaFieldName(String adfName) {
            String databaseName = adfName;
            if (adfName == null) {
                return null;
            }
            adfName = adfName.trim();                
            if (adfName.equalsIgnoreCase(adfItResourceKey)) {
                    databaseName=apiItResourceKey;
            } else if(adfName.equalsIgnoreCase(adfObjectKey)) {
                    databaseName=apiObjectKey;
          }
        
        return databaseName;
    }
    
    /**
     * Expects a flat criterion. The first argument's text must equal entitlementKey ignoring case,
     * and the operator must be EQUAL.
     */
    public boolean checkSearchByPrimaryKey(SearchCriteria crit) {
        boolean ret = false;
        if (crit != null) {
           if (crit.getFirstArgument().toString().equalsIgnoreCase(adfEntitlementKey) &&  crit.getOperator()==SearchCriteria.Operator.EQUAL) {
                ret = true;
            }
        }
        return ret;
    }
    
   
    /**
     * Wraps each entitlement in a bean and returns them as one page starting at STARTROW, or at 0
     * when STARTROW is absent. Because the value is cast to Integer, STARTROW must hold an
     * Integer.
     */
    public List<EntitlementAdapterBean>  getEntitlementAdapterBeans(HashMap<String, Object> configParams, List<Entitlement> ents, long totalRowCount) {
        List<EntitlementAdapterBean> ret = new ArrayList<EntitlementAdapterBean>();
        for (int i = 0; i < ents.size(); i++) {
            EntitlementAdapterBean ent = new EntitlementAdapterBean(ents.get(i));
            ret.add(ent);
        }
            int startRow = 0;
            if (configParams != null && configParams.get(SEARCH_STARTROW) != null) {
                startRow = (Integer)configParams.get(SEARCH_STARTROW);
            }
            return new PagedArrayList(ret, startRow, totalRowCount);
    }
    }
