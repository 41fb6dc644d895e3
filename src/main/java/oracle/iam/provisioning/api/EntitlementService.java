/*
 * Declares lookup and update of entitlements: one by key, many by search criteria, and a write of
 * an entitlement's editable details.
 */
package oracle.iam.provisioning.api;

import java.util.HashMap;
import java.util.List;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.exception.EntitlementNotFoundException;
import oracle.iam.provisioning.exception.GenericEntitlementServiceException;
import oracle.iam.provisioning.vo.Entitlement;

/**
 * The entitlements (ENT_LIST): values of a child form field of a resource object that an IT resource
 * grants.
 */
public interface EntitlementService {

    /**
     * Gives the entitlement with the key; an unknown key throws EntitlementNotFoundException, and
     * other failures throw GenericEntitlementServiceException.
     */
    Entitlement findEntitlement(long entitlementKey) throws EntitlementNotFoundException, GenericEntitlementServiceException;

    /** The entitlements that meet the criteria (entitlementKey, entitlementCode, itResourceKey, objectKey ...). */
    List<Entitlement> findEntitlements(SearchCriteria criteria, HashMap<String, Object> configParams)
        throws GenericEntitlementServiceException;

    /** Stores the entitlement's display name, description and validity. */
    Entitlement updateEntitlement(Entitlement entitlement)
        throws EntitlementNotFoundException, GenericEntitlementServiceException;
}
