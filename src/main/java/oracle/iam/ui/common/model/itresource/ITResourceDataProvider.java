/*
 * Creates, updates, deletes and searches IT resource instances through the legacy IT resource and
 * lookup operation APIs, wrapping each checked API exception in OIMRuntimeException. Every call
 * passes the bean's attribute map, keyed by "Table.Column" style names, to those APIs. Both delete
 * paths funnel into deleteInternal, which first removes an ICF connector's per-resource
 * configuration lookup and then the instance itself. search turns the criteria into a wildcard
 * query map, calls the finder through the provisioning internal service and wraps each result row
 * in an adapter bean. exists and lookup are stubs.
 */
package oracle.iam.ui.common.model.itresource;

import Thor.API.Exceptions.DuplicateITResourceInstanceException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcITResourceNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.tcResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.api.ProvisioningServiceInternal;
import oracle.iam.provisioning.exception.GenericProvisioningException;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class ITResourceDataProvider extends AbstractDataProvider<ITResourceAdapterBean> {

    private static final long serialVersionUID = 1L;

    /**
     * Shared by all instances; only log lines with operation names, attribute names, keys and row
     * counts are written through it.
     */
    private static ADFLogger logger = LoggerUtils.createLogger();

    @Override
    public void create(ITResourceAdapterBean itResourceAdapterBean)  {
        logger.info("ITResourceDataProvider create");
        // Only attribute names are logged; values may hold credentials
        logger.info(itResourceAdapterBean.getAttributeMap().keySet().toString());
        
        tcITResourceInstanceOperationsIntf itResourceInstanceOperations = OIMClientFactory.getITResourceInstanceOperations();
        
        // The map is later handed to the create API, so the type key put into it below is sent
        // with the other attributes.
        Map<String, Object> itResourceAttributes = itResourceAdapterBean.getAttributeMap();
        
        // Write the IT Resource type key to the attribute map if the server type has been set
        String itResourceTypeName = (String) itResourceAttributes.get("IT Resource Type Definition.Server Type");
        if (itResourceTypeName != null) {
            // The type key is resolved from the server type name and stored as a String under the
            // "IT Resources Type Definition.Key" name. If no server type was set, the map is sent
            // unchanged.
            itResourceAttributes.put("IT Resources Type Definition.Key", String.valueOf(ITResourceUtils.getITResourceTypeKeyFromName(itResourceTypeName)));
        }
                
        try {
            // Each of the four checked exceptions the API declares is rethrown unchecked, so
            // callers see only OIMRuntimeException.
            itResourceInstanceOperations.createITResourceInstance(itResourceAttributes);
        } 
        catch (tcAPIException e) {
            throw new OIMRuntimeException(e);
        } 
        catch (tcAttributeMissingException e) {
            throw new OIMRuntimeException(e);
        } 
        catch (DuplicateITResourceInstanceException e) {
            throw new OIMRuntimeException(e);
        } 
        catch (tcInvalidAttributeException e) {
            throw new OIMRuntimeException(e);
        }
    }

    @Override
    public void update(ITResourceAdapterBean itResourceAdapterBean) {
        logger.info("ITResourceDataProvider update");
        logger.info(itResourceAdapterBean.getAttributeMap().keySet().toString());
        
        tcITResourceInstanceOperationsIntf itResourceInstanceOperations = OIMClientFactory.getITResourceInstanceOperations();

        Map<String, Object> itResourceAttributes = itResourceAdapterBean.getAttributeMap();

        // The key must be present as a numeric String: a missing value or non-digits throw
        // NumberFormatException, and a non-String value throws ClassCastException, before any API
        // call is made.
        long resourceKey = Long.valueOf((String) itResourceAttributes.get("IT Resource.Key"));

        try {
            // The whole attribute map is passed with the key, including the key entry itself.
            itResourceInstanceOperations.updateITResourceInstance(resourceKey, itResourceAttributes);
        } catch (tcITResourceNotFoundException e) {
            throw new OIMRuntimeException(e);
        } catch (tcInvalidAttributeException e) {
            throw new OIMRuntimeException(e);
        } catch (tcAPIException e) {
            throw new OIMRuntimeException(e);
        }
    }

    @Override
    public void delete(ITResourceAdapterBean itResourceAdapterBean) {
        logger.info("ITResourceDataProvider delete");
        logger.info(itResourceAdapterBean.getAttributeMap().keySet().toString());
        
        Map<String, Object> itResourceAttributes = itResourceAdapterBean.getAttributeMap();
        
        // Same key rule as update: the attribute must be a String holding a long.
        long itResourceKey = Long.parseLong((String) itResourceAttributes.get("IT Resource.Key"));

        deleteInternal(itResourceKey);
    }
    
    /**
     * Returns TRUE once every key has been deleted and FALSE for a null or empty set without
     * calling the API. Keys are deleted in iteration order; if one fails, the exception escapes
     * and keys already processed stay deleted.
     */
    public Boolean delete(Set<Object> itResourceKeys) {
        if (itResourceKeys != null && !itResourceKeys.isEmpty()) {
            for (Object itResourceKey : itResourceKeys) {
                // toString lets both Long and String keys through, e.g. 42L and "42" both become
                // 42.
                deleteInternal(Long.parseLong(itResourceKey.toString()));
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
    
    /**
     * Any resource is deleted by key here, whichever public delete was called.
     */
    private void deleteInternal(long itResourceKey) {
        logger.info("ITResourceDataProvider deleteInternal");
        logger.info(String.valueOf(itResourceKey));
        
        tcITResourceInstanceOperationsIntf itResourceInstanceOperations = OIMClientFactory.getITResourceInstanceOperations();

        try {
            // For an ICF-based connector, remove the IT Resource's own configuration lookup as well
            Map<String, String> itResourceParams = ITResourceUtils.getITResourceParametersMap(itResourceKey);
            
            // The resource's parameters, its type key and the type's parameters are read for every
            // deletion, even when the resource turns out not to be ICF based.
            long itResourceTypeKey = ITResourceUtils.getITResourceTypeKeyFromITResourceKey(itResourceKey);
            Map<String, String> itResourceTypeParams = ITResourceUtils.getITResourceTypeParametersMap(itResourceTypeKey);
            
            // Only ICF-based resources get the lookup cleanup; for any other resource the code
            // goes straight to deleting the instance.
            if (ITResourceUtils.isICFBasedConnectorITResource(itResourceKey)) {
                String itResourceConfigLookupName = itResourceParams.get("Configuration Lookup");
                String itResourceTypeConfigLookupName = itResourceTypeParams.get("Configuration Lookup");

                String itResourceName = ITResourceUtils.getITResourceNameFromKey(itResourceKey);
                            
                // Derives, from the type's configuration lookup name and this resource's name, the
                // lookup name that belongs to this resource alone.
                String itResourceTypeConfigLookupCodeName = ITResourceUtils.getITResourceConfigLookupName(itResourceTypeConfigLookupName, itResourceName);

                // The lookup is removed only when the resource points at exactly that derived
                // name; a resource whose "Configuration Lookup" names any other lookup keeps it.
                if (itResourceConfigLookupName.equals(itResourceTypeConfigLookupCodeName)) {
                    tcLookupOperationsIntf lookupAPI = OIMClientFactory.getLookupOperations();
            
                    try {
                        // A tcInvalidLookupException is swallowed, so a lookup that is already
                        // gone does not stop the instance from being deleted.
                        lookupAPI.removeLookupCode(itResourceConfigLookupName); 
                        } 
                    catch (tcInvalidLookupException e) {
                        // No op
                        }
                    }
                }
            
            // Runs after the lookup removal, so a failure here leaves the instance in place while
            // its derived lookup may already be removed.
            itResourceInstanceOperations.deleteITResourceInstance(itResourceKey);
        } catch (tcAPIException e) {
            throw new OIMRuntimeException(e);
        } catch (tcITResourceNotFoundException e) {
            throw new OIMRuntimeException(e);
        }
    }

    @Override
    public boolean exists(ITResourceAdapterBean itResourceAdapterBean) {
        // Always false, whatever bean is passed.
        return false;
    }

    @Override
    public ITResourceAdapterBean lookup(ITResourceAdapterBean itResourceAdapterBean) {
        // Always null; rows are obtained only through search.
        return null;
    }

    /**
     * Returns one bean per row of the legacy finder's result, in the order the result set gives
     * them, and an empty list when nothing matches. retAttrs and configParams are not read.
     */
    public List<ITResourceAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams) {
        logger.info("ITResourceDataProvider search");

        List<ITResourceAdapterBean> results = new ArrayList<ITResourceAdapterBean>();
        
        // Each of the three criteria is reduced to a query string for the legacy finder.
        String serverTypeString = SearchCriteriaUtils.getThorQueryStringFromSearchCriteria(searchCriteria, "IT Resource Type Definition.Server Type");
        String nameString = SearchCriteriaUtils.getThorQueryStringFromSearchCriteria(searchCriteria, "IT Resource.Name");
        String keyString = SearchCriteriaUtils.getThorQueryStringFromSearchCriteria(searchCriteria, "IT Resource.Key");

        ProvisioningServiceInternal provSvcInternal = OIMClientFactory.getProvisioningInternalService();
        
        try {
            
            Map<String, String> map = new HashMap<String, String>();
            // Server type and name always go into the query map, even as wildcards, while the key
            // goes in only when it narrows the search.
            map.put("IT Resource Type Definition.Server Type", serverTypeString);
            map.put("IT Resource.Name", nameString);
            // Only set the IT Resource key if something was specified to search for
            if (!"%".equals(keyString)) {
                map.put("IT Resource.Key", keyString);
            }

            // The finder is invoked by interface and method name through the provisioning internal
            // service, with the map as its only argument; the result is cast to tcResultSet.
            tcResultSet resultSet = (tcResultSet) provSvcInternal.invokeLegacyAPI("Thor.API.Operations.tcITResourceInstanceOperationsIntf", "findITResourceInstances", new Object[] {map});
            int count = resultSet.getRowCount();
            logger.info("ITResource count: " + count);
            for (int i = 0; i < count; i++) {
                // The cursor must be moved to row i before processResultSet, which reads the row
                // the cursor is on.
                resultSet.goToRow(i);
                ITResourceAdapterBean adapterBean = new ITResourceAdapterBean();
                adapterBean.processResultSet(resultSet);
                results.add(adapterBean);
            }

            return results;
        } 
        catch (tcAPIException e) {
            throw new OIMRuntimeException(e);
        } catch (GenericProvisioningException ge) {
            throw new OIMRuntimeException(ge);
        }
    }
}
