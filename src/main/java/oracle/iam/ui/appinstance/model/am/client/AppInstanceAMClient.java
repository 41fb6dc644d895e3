/*
 * Forwards AppInstanceAM operations, plus a Long overload of findEntitlementByKey, through the
 * inherited riInvokeExportedMethod. Each call passes the operation's name, its parameter type
 * names as strings and its arguments. The client keeps no state of its own, so each call stands
 * alone, and any needed order between calls is left to the side that receives them. Methods that
 * return a result cast the Object that riInvokeExportedMethod hands back to the declared type.
 */
package oracle.iam.ui.appinstance.model.am.client;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.ui.appinstance.model.am.common.AppInstanceAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

/**
 * Callers holding this only as an AppInstanceAM reach just the methods declared there; the Long
 * overload below needs a reference of this class.
 */
public class AppInstanceAMClient extends ApplicationModuleImpl implements AppInstanceAM
{
    /**
     * Not declared in AppInstanceAM; it differs from the String overload only in sending
     * "java.lang.Long" as the parameter type name alongside a Long argument.
     */
    public void findEntitlementByKey(Long entKey)
    {
        // The type-name array and the argument array are parallel: entry i of one describes entry
        // i of the other, so both must change together, in the same length and order, whenever a
        // parameter is added or reordered.
        riInvokeExportedMethod(this, 
                               "findEntitlementByKey", 
                               new String[] { "java.lang.Long" }, 
                               new Object[] { entKey });
    }

    public void setParentAppInstanceDetail(String parentKey, String parentAppInstanceName)
    {
        riInvokeExportedMethod(this, 
                               "setParentAppInstanceDetail", 
                               new String[] { "java.lang.String", "java.lang.String" }, 
                               new Object[] { parentKey, parentAppInstanceName });
    }

    public Boolean deleteAppInstances(Set appInstanceKeys)
    {
        // The result comes back as Object; the cast throws ClassCastException if the returned
        // value is not a Boolean, while a null result passes through as null.
        Object _ret = riInvokeExportedMethod(this, "deleteAppInstances",
                                             new String[] { "java.util.Set" }, new Object[] { appInstanceKeys });
        return (Boolean) _ret;
    }

    public void executeDatasetViewAccessor()
    {
        // Null for both arrays is how every no-argument method in this class makes its call.
        riInvokeExportedMethod(this, "executeDatasetViewAccessor", null, null);
    }

    public void executeEditAppInstanceVOIterByKey(String key)
    {
        riInvokeExportedMethod(this, 
                               "executeEditAppInstanceVOIterByKey", 
                               new String[] { "java.lang.String" }, 
                               new Object[] { key });
    }

    public void refreshEntitlements(String key)
    {
        riInvokeExportedMethod(this, "refreshEntitlements", new String[] { "java.lang.String" }, 
                               new Object[] { key });
    }

    public void findEntitlementByKey(String entKey)
    {
        riInvokeExportedMethod(this, 
                               "findEntitlementByKey", 
                               new String[] { "java.lang.String" }, 
                               new Object[] { entKey });
    }

    public void executeEditAppInstanceVOIterByName()
    {
        riInvokeExportedMethod(this, "executeEditAppInstanceVOIterByName", null, null);
    }

    public void refreshOrgs(String key)
    {
        riInvokeExportedMethod(this, "refreshOrgs", new String[] { "java.lang.String" }, new Object[] { key });
    }

    public String getAppInstanceKey()
    {
        Object _ret = riInvokeExportedMethod(this, "getAppInstanceKey", null, null);
        // Same cast rule as deleteAppInstances: a non-String result throws ClassCastException, and
        // null is returned as null.
        return (String) _ret;
    }

    public String getViewObjectNameByFormName()
    {
        Object _ret = riInvokeExportedMethod(this, "getViewObjectNameByFormName", null, null);
        return (String) _ret;
    }

    public void updatePublications(String entityType, String entityId, Map updatedInfoMap)
    {
        // The type names give the declared parameter types, such as "java.util.Map", not the
        // runtime class of updatedInfoMap, so any Map implementation is sent under the same name.
        riInvokeExportedMethod(this, 
                               "updatePublications", 
                               new String[] { "java.lang.String", "java.lang.String", "java.util.Map" }, 
                               new Object[] { entityType, entityId, updatedInfoMap });
    }

    public void publishAppInstanceToOrgs(List selectedTargets, Boolean applyToEntitlements)
    {
        // applyToEntitlements is a Boolean object, so null can be sent here as well as true or
        // false.
        riInvokeExportedMethod(this, 
                               "publishAppInstanceToOrgs", 
                               new String[] { "java.util.List", "java.lang.Boolean" }, 
                               new Object[] { selectedTargets, applyToEntitlements });
    }

    public void publishEntitlementToOrgs(List selectedTargets, String entitlementKey)
    {
        riInvokeExportedMethod(this, 
                               "publishEntitlementToOrgs", 
                               new String[] { "java.util.List", "java.lang.String" }, 
                               new Object[] { selectedTargets, entitlementKey });
    }

    public void refreshEntitlementOrgsByViewLink()
    {
        riInvokeExportedMethod(this, "refreshEntitlementOrgsByViewLink", null, null);
    }

    public void refreshEntitlementOrgsByKey(String entitlementKey)
    {
        riInvokeExportedMethod(this, 
                               "refreshEntitlementOrgsByKey", 
                               new String[] { "java.lang.String" }, 
                               new Object[] { entitlementKey });
    }

    public void revokeOrgsFromEntitlement(List selectedPublications)
    {
        riInvokeExportedMethod(this, 
                               "revokeOrgsFromEntitlement", 
                               new String[] { "java.util.List" }, 
                               new Object[] { selectedPublications });
    }

    public void resetEditAppInstanceROName()
    {
        riInvokeExportedMethod(this, "resetEditAppInstanceROName", null, null);
    }

    public void setObjNameInParentVO(String objName)
    {
        riInvokeExportedMethod(this, 
                               "setObjNameInParentVO", 
                               new String[] { "java.lang.String" }, 
                               new Object[] { objName });
    }

    public void refreshAppInstances()
    {
        riInvokeExportedMethod(this, "refreshAppInstances", null, null);
    }

    public String getAppInstanceKeyByName(String name)
    {
        // name is the only argument, and the String result follows the same cast rule as
        // getAppInstanceKey.
        Object _ret = riInvokeExportedMethod(this, "getAppInstanceKeyByName",
                                             new String[] { "java.lang.String" }, new Object[] { name });
        return (String) _ret;
    }

    public void revokeOrgsFromAppInstance(List<EntityPublication> selectedPublications)
    {
        // This parameter type name is sent with its generic argument written out, exactly as the
        // string reads; revokeOrgsFromEntitlement sends plain "java.util.List".
        riInvokeExportedMethod(this, 
                               "revokeOrgsFromAppInstance", 
                               new String[] { "java.util.List<oracle.iam.platform.authopss.vo.EntityPublication>" }, 
                               new Object[] { selectedPublications });
    }

    public void assignFormForAppInstance(String appInstanceName, String formName)
    {
        // Both Strings are sent in the order appInstanceName, then formName, matching the order of
        // their type names.
        riInvokeExportedMethod(this, "assignFormForAppInstance", 
                               new String[] { "java.lang.String", "java.lang.String" }, 
                               new Object[] { appInstanceName, formName });
    }
}
