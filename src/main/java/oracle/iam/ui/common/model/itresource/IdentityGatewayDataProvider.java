/*
 * Lists every IT resource instance whose type is "Identity Gateway" as IdentityGatewayAdapterBean
 * objects. Only search returns data: create, update and delete do nothing, exists always returns
 * false and lookup always returns null. Search works in two steps. It first resolves the key of
 * the gateway IT resource type through the private helper, then fetches all instances of that
 * type. Each row's key and name are copied into a new bean. The checked API exceptions from either
 * step are rethrown wrapped in OIMRuntimeException.
 */
package oracle.iam.ui.common.model.itresource;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcITResourceDefinitionNotFoundException;
import Thor.API.Operations.tcITResourceDefinitionOperationsIntf;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.tcResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

public class IdentityGatewayDataProvider extends AbstractDataProvider<IdentityGatewayAdapterBean> {

    private static final long serialVersionUID = 1L;

    /**
     * Server type name that the helper matches when it looks up the gateway IT resource type.
     */
    private static final String IDENTITY_GATEWAY_ITRESOURCE = "Identity Gateway";

    public IdentityGatewayDataProvider() {
    }

    @Override
    public void create(IdentityGatewayAdapterBean e) {
    }

    @Override
    public void update(IdentityGatewayAdapterBean e) {
    }

    @Override
    public void delete(IdentityGatewayAdapterBean e) {
    }

    @Override
    public boolean exists(IdentityGatewayAdapterBean e) {
        return false;
    }

    @Override
    public IdentityGatewayAdapterBean lookup(IdentityGatewayAdapterBean mab) {
        return null;
    }

    /**
     * The search criteria, returned attributes and config parameters are all ignored, so every
     * call returns every gateway instance. They come back in result-set order, and the list is
     * empty when the type has no instances.
     */
    public List<IdentityGatewayAdapterBean> search(SearchCriteria searchCriteria,
                                                   Set<String> retAttrs, HashMap<String, Object> configParams) {
        List<IdentityGatewayAdapterBean> identityGateways =
            new ArrayList<IdentityGatewayAdapterBean>();
        try {
            tcITResourceInstanceOperationsIntf instanceOperations =
                OIMClientFactory.getITResourceInstanceOperationsIntf();
            // The type key must be resolved first, because findITResourceInstancesByDefinition
            // filters instances by that key.
            long identityGatewayITResDefinitionKey = this.getIdentityGatewayITResourceDefinitionKey();
            tcResultSet resultSet =
                instanceOperations.findITResourceInstancesByDefinition(identityGatewayITResDefinitionKey);

            int count = resultSet.getRowCount();
            for (int i = 0; i < count; i++) {
                // The getters below read the current row, so the cursor is moved to row i before
                // they are called.
                resultSet.goToRow(i);
                Long identityGatewayKey = resultSet.getLongValue("IT Resource.Key");
                String identityGatewayName = resultSet.getStringValue("IT Resource.Name");
                identityGateways.add(new IdentityGatewayAdapterBean(identityGatewayKey,
                                                                    identityGatewayName));

            }
        } catch (tcColumnNotFoundException e) {
            throw new OIMRuntimeException(e);
        } catch (tcAPIException e) {
            throw new OIMRuntimeException(e);
        } catch (tcITResourceDefinitionNotFoundException e) {
            throw new OIMRuntimeException(e);
        }

        return identityGateways;
    }

    /**
     * Queries IT resource types by server type "Identity Gateway" and returns the key column of
     * the first matching row. Its exceptions are rethrown wrapped in OIMRuntimeException, so
     * search does not need to catch them.
     */
    private long getIdentityGatewayITResourceDefinitionKey(){
        try {
            tcITResourceDefinitionOperationsIntf definitionOperations =
                OIMClientFactory.getITResourceDefinitionOperations();
            Map<String, String> map = new HashMap<String, String>();
            map.put("IT Resources Type Definition.Server Type",
                    IDENTITY_GATEWAY_ITRESOURCE);
            tcResultSet resultSet = definitionOperations.getITResourceDefinition(map);
            resultSet.goToRow(0);
            return resultSet.getLongValue("IT Resources Type Definition.Key");
        } catch (tcAPIException e) {
            throw new OIMRuntimeException(e);
        } catch (tcColumnNotFoundException e) {
            throw new OIMRuntimeException(e);
        }
    }
}
