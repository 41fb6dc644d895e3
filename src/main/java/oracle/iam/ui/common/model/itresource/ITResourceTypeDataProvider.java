/*
 * Lists every IT resource type definition as a read-only adapter bean. search queries the
 * definition operations API with a wildcard server type and wraps each returned row. The create,
 * update and delete hooks do nothing, exists always answers false and lookup always returns null.
 */
package oracle.iam.ui.common.model.itresource;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcITResourceDefinitionOperationsIntf;
import Thor.API.tcResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class ITResourceTypeDataProvider extends AbstractDataProvider<ITResourceTypeAdapterBean> {
    
    private static ADFLogger logger = LoggerUtils.createLogger();

	@Override
	public void create(ITResourceTypeAdapterBean e) {
		// No-op
	}

	@Override
	public void update(ITResourceTypeAdapterBean e) {
		// No-op
	}

	@Override
	public void delete(ITResourceTypeAdapterBean e) {
		// No-op
	}

	@Override
	public boolean exists(ITResourceTypeAdapterBean e) {
		return false;
	}
	
	@Override
	public ITResourceTypeAdapterBean lookup(ITResourceTypeAdapterBean mab) {
		return null;
	}

	/**
	 * The search criteria, retAttrs and configParams are all ignored, so every call returns the
	 * full set of types, or an empty list when none exist. A tcAPIException is rethrown as
	 * OIMRuntimeException.
	 */
	public List<ITResourceTypeAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams) {
        List<ITResourceTypeAdapterBean> itResourceTypes = new ArrayList<ITResourceTypeAdapterBean>();
        
        try {
            tcITResourceDefinitionOperationsIntf definitionOperations = OIMClientFactory.getITResourceDefinitionOperations();
            // Wildcard server type: fetch all IT Resource types
            Map<String, String> map = new HashMap<String, String>();
            // The attribute name here is "IT Resources Type Definition.Server Type", with
            // "Resources" in the plural.
            map.put("IT Resources Type Definition.Server Type", "%");
            
            tcResultSet resultSet = definitionOperations.getITResourceDefinition(map);
            int count = resultSet.getRowCount();
            logger.info("ITResourceType count: " + count);
            // One bean per row: the cursor is moved to row i before processResultSet reads it, so
            // the list keeps the result set's order.
            for (int i = 0; i < count; i++) {
                resultSet.goToRow(i);
                ITResourceTypeAdapterBean adapterBean = new ITResourceTypeAdapterBean();
                adapterBean.processResultSet(resultSet);
                itResourceTypes.add(adapterBean);
            }
            return itResourceTypes;
        } 
        catch (tcAPIException e) {
            throw new OIMRuntimeException(e);
        }
	}
}
