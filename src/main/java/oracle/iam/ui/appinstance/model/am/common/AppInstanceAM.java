/*
 * Declares the operations an app-instance application module offers, extending
 * oracle.jbo.ApplicationModule so that one reference type covers both the standard module methods
 * and these. AppInstanceAMClient implements each one by forwarding the call under this method name
 * and these parameter type names, written as strings, so a signature changed here must be matched
 * in those strings.
 */
package oracle.iam.ui.appinstance.model.am.common;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.jbo.ApplicationModule;

public interface AppInstanceAM extends ApplicationModule
{
    void setParentAppInstanceDetail(String parentKey, String parentAppInstanceName);

    /**
     * Set is raw, so a set of any element type compiles here.
     */
    Boolean deleteAppInstances(Set appInstanceKeys);

    void executeDatasetViewAccessor();

    void executeEditAppInstanceVOIterByKey(String key);

    void refreshEntitlements(String key);

    void findEntitlementByKey(String entKey);

    void executeEditAppInstanceVOIterByName();

    void refreshOrgs(String key);

    String getAppInstanceKey();

    String getViewObjectNameByFormName();

    /**
     * Map is raw as well, so callers get no compile-time check on its keys or values.
     */
    void updatePublications(String entityType, String entityId, Map updatedInfoMap);

    void publishAppInstanceToOrgs(List selectedTargets, Boolean applyToEntitlements);

    void publishEntitlementToOrgs(List selectedTargets, String entitlementKey);

    void refreshEntitlementOrgsByViewLink();

    void refreshEntitlementOrgsByKey(String entitlementKey);

    void revokeOrgsFromEntitlement(List selectedPublications);

    void resetEditAppInstanceROName();

    void setObjNameInParentVO(String objName);

    void refreshAppInstances();

    String getAppInstanceKeyByName(String name);

    void revokeOrgsFromAppInstance(List<EntityPublication> selectedPublications);

    void assignFormForAppInstance(String appInstanceName, String formName);
}
