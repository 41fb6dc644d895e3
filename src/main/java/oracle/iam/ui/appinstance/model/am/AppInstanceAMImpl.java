/*
 * Backs the application-instance screens with ADF view objects. Most methods locate or refresh
 * rows in EditAppInstanceVO, then filter EntitlementVO1 or the organization view objects to match
 * the instance found. Other methods pass deletes, form assignment and organization publish, revoke
 * and update requests to the data provider held by a view object. The shared state is the current
 * row (or row 0) of EditAppInstanceVO, so that view object must hold a queried row before methods
 * that read it are called, for example after executeEditAppInstanceVOIterByKey.
 */
package oracle.iam.ui.appinstance.model.am;

import com.asn1c.core.Int64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.ui.appinstance.model.am.common.AppInstanceAM;
import oracle.iam.ui.common.model.appinstance.AppInstanceDataProvider;
import oracle.iam.ui.common.model.appinstance.EntitlementDataProvider;
import oracle.iam.ui.common.model.appinstance.view.AppInstanceOrgsVOImpl;
import oracle.iam.ui.common.model.appinstance.view.AppInstanceVOImpl;
import oracle.iam.ui.common.model.appinstance.view.AppInstanceVORowImpl;
import oracle.iam.ui.common.model.appinstance.view.EntitlementVOImpl;
import oracle.iam.ui.common.model.appinstance.view.ResourceObjectVOImpl;
import oracle.iam.ui.common.model.syscat.view.ResourceFormVOImpl;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.iam.ui.platform.model.filter.Criteria;
import oracle.iam.ui.platform.model.filter.Criterion;
import oracle.iam.ui.platform.model.filter.Filter;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewLinkImpl;

/**
 * An application module whose view object instances are looked up by name through the getters at
 * the end of the class.
 */
public class AppInstanceAMImpl extends ApplicationModuleImpl implements AppInstanceAM {

    /**
     * This is the default constructor (do not remove).
     */
    public AppInstanceAMImpl() {
        super();
    }

    @Override
    public void refreshAppInstances() {
        // Re-runs the list query only when the AppInstanceVO1 instance is found.
        if (getAppInstanceVO1() != null)
            getAppInstanceVO1().executeQuery();
    }

    @Override
    public Boolean deleteAppInstances(Set appInstanceKeys){
        // Delegates to the list view object's provider and returns its result unchanged.
        return ((AppInstanceDataProvider)getAppInstanceVO1().getDataProvider()).deleteAppInstances(appInstanceKeys);
    }

    @Override
    public void setParentAppInstanceDetail(String parentKey, String parentAppInstanceName) {
        // A null name or key leaves the row untouched.
        if (parentAppInstanceName == null || parentKey == null)
            return;
        long pKey=0;
        // A key that does not parse as a number, such as "abc", makes the method return without
        // changing anything.
        try
        {
            pKey=Int64.parseLong(parentKey);
        }
        catch(Exception e)
        {
            return;
        }
        AppInstanceVOImpl vo = this.getEditAppInstanceVO();
        Row row = vo.getCurrentRow();
        if (row != null) {
            // Each attribute is written by index only when the row defines it, because
            // getAttributeIndexOf gives -1 for an unknown name; the key is stored as the parsed
            // long.
            int index = row.getAttributeIndexOf("parentAppInstanceName");
            if (index != -1)
                row.setAttribute(index, parentAppInstanceName);
            int index2 = row.getAttributeIndexOf("parentKey");
            if (index2 != -1)
                row.setAttribute(index2, pKey);
        }
    }

    @Override
    public void assignFormForAppInstance(String appInstanceName, String formName){
        // Uses a newly created provider rather than the one attached to a view object.
        AppInstanceDataProvider svc = new AppInstanceDataProvider();
        svc.assignFormForAppInstance(appInstanceName, formName);
    }

    @Override
    public void setObjNameInParentVO(String objName){
        AppInstanceVOImpl vo = this.getEditAppInstanceVO();
        AppInstanceVORowImpl voRow = (AppInstanceVORowImpl)vo.getCurrentRow();
        // Only sets the childObjName bind value on the current row's parent-instance list; that
        // list picks up the value the next time it executes.
        voRow.getLOVParentAppInstanceVO1().setNamedWhereClauseParam("childObjName",objName);
    }

    @Override
    public void executeDatasetViewAccessor(){
        AppInstanceVOImpl vo = this.getEditAppInstanceVO();
        AppInstanceVORowImpl voRow = (AppInstanceVORowImpl)vo.getCurrentRow();
        // Needs a current row in EditAppInstanceVO; the refresh itself is done by the row class.
        voRow.refreshViewAccessor();
    }

    @Override
    public void executeEditAppInstanceVOIterByKey(String key) {
        long appInstanceKey = Int64.parseLong(key);
        // The parsed long is boxed to a Long for the key lookup, which filters and re-queries
        // EditAppInstanceVO.
        this.findAppInstanceByKey(appInstanceKey);
        AppInstanceVOImpl appInstanceVo = this.getEditAppInstanceVO();
        // Makes the first fetched row current so its keys drive the entitlement filter below.
        appInstanceVo.setCurrentRowAtRangeIndex(0);
        AppInstanceVORowImpl appInstanceVoRow = (AppInstanceVORowImpl)appInstanceVo.getCurrentRow();
        EntitlementVOImpl entVo = this.getEntitlementVO1();
        if (appInstanceVoRow != null) {
            // Entitlements are narrowed by both the object key and the IT resource key of the
            // found instance.
            Criterion[] filters = new Criterion[2];
            filters[0] = new Criterion("objectKey", appInstanceVoRow.getobjectKey());
            filters[1] = new Criterion("itResourceKey", appInstanceVoRow.getitResourceKey());
            Criteria cr = new Criteria(filters);
            entVo.applyFilter(new Filter[]{cr});
        }
        // Runs even when no instance row was found, in which case EntitlementVO1 keeps whatever
        // filter it had before.
        entVo.executeQuery();
        appInstanceVo.reset(); // reset current row to be first row
    }

    @Override
    public String getViewObjectNameByFormName() {
        Map<String, String> excludedMap=new HashMap<String, String>();

        String voName=null;
        String formName=null;
        AppInstanceVOImpl appInstanceVo = this.getEditAppInstanceVO();
        AppInstanceVORowImpl voRow = (AppInstanceVORowImpl)appInstanceVo.getCurrentRow();
        // Returns the current row's dataset value itself; no view object name is looked up.
        formName=voRow.getdataset();
        return formName;
    }

    @Override
    public void executeEditAppInstanceVOIterByName() {
        AppInstanceVOImpl appInstanceVo = this.getEditAppInstanceVO();
        // Reads the name from row 0 before re-querying by that name, so the keys used below come
        // from this earlier row object.
        appInstanceVo.setCurrentRowAtRangeIndex(0);
        AppInstanceVORowImpl appInstanceVoRow = (AppInstanceVORowImpl)appInstanceVo.getCurrentRow();
        String appInstanceName = appInstanceVoRow.getname();
        this.findAppInstanceByName(appInstanceName);
        EntitlementVOImpl entVo = this.getEntitlementVO1();
        AppInstanceOrgsVOImpl orgVO=this.getAppInstanceOrgsVO3();
        // Clears the organization view object's row position so its data is re-read for the newly
        // selected instance.
        orgVO.reset();
        if (appInstanceVoRow != null) {
            Criterion[] filters = new Criterion[2];
            filters[0] = new Criterion("objectKey", appInstanceVoRow.getobjectKey());
            filters[1] = new Criterion("itResourceKey", appInstanceVoRow.getitResourceKey());
            Criteria cr = new Criteria(filters);
            entVo.applyFilter(new Filter[]{cr});
        }
        entVo.executeQuery();
        appInstanceVo.reset(); // reset current row to be first row
    }


    /**
     * Applies a single appInstanceKey criterion, passed as a decimal string, and executes; a null
     * key throws NullPointerException at toString.
     */
    public void findAppInstanceByKey(Long appInstanceKey) {
        AppInstanceVOImpl appInstanceVo = this.getEditAppInstanceVO();
        Criterion ct = new Criterion("appInstanceKey",appInstanceKey.toString());
        appInstanceVo.applyFilter(new Filter[]{ct});
        appInstanceVo.executeQuery();

    }

    /**
     * Same pattern as the key lookup, but matches on the instance name.
     */
    public void findAppInstanceByName(String appInstanceName) {
        AppInstanceVOImpl appInstanceVo = this.getEditAppInstanceVO();
        Criterion ct = new Criterion("name",appInstanceName);
        appInstanceVo.applyFilter(new Filter[]{ct});
        appInstanceVo.executeQuery();
    }

    @Override
    public void findEntitlementByKey(String entKey) {
        // Works on EditEntitlementVO, which is separate from the EntitlementVO1 list filtered
        // elsewhere in this class.
        EntitlementVOImpl entVo = this.getEditEntitlementVO();
        Criterion ct = new Criterion("entitlementKey",entKey);
        entVo.applyFilter(new Filter[]{ct});
        entVo.executeQuery();
    }

    @Override
    public String getAppInstanceKey() {
        AppInstanceVOImpl appInstanceVo = this.getEditAppInstanceVO();
        // Row 0 supplies the name, the view object is re-queried by that name, and row 0 of the
        // new result supplies the key; for example, a row named X whose key is 42 returns "42".
        appInstanceVo.setCurrentRowAtRangeIndex(0);
        AppInstanceVORowImpl appInstanceVoRow = (AppInstanceVORowImpl)appInstanceVo.getCurrentRow();
        String appInstanceName = appInstanceVoRow.getname();
        this.findAppInstanceByName(appInstanceName);
        appInstanceVo = this.getEditAppInstanceVO();
        appInstanceVo.setCurrentRowAtRangeIndex(0);
        appInstanceVoRow = (AppInstanceVORowImpl)appInstanceVo.getCurrentRow();
        String key = null;
        if (appInstanceVoRow != null) {
            // Returns null when the re-query yields no row or the row has no key.
            key = appInstanceVoRow.getappInstanceKey() == null ? null : appInstanceVoRow.getappInstanceKey().toString();
        }
        return key;
    }

    @Override
    public String getAppInstanceKeyByName(String name) {
        // Resolves the key through the edit view object's provider rather than through a query on
        // this module.
        return ((AppInstanceDataProvider)getEditAppInstanceVO().getDataProvider()).getAppInstanceKeyByName(name);
    }

    @Override
    public void refreshEntitlements(String key) {
        AppInstanceVOImpl appInstanceVo = this.getEditAppInstanceVO();
        // getRowAtRangeIndex reads row 0 without changing the current row, unlike the lookups
        // above.
        AppInstanceVORowImpl appInstanceVoRow = (AppInstanceVORowImpl)appInstanceVo.getRowAtRangeIndex(0);
        AppInstanceOrgsVOImpl orgVO=this.getAppInstanceOrgsVO3();
        orgVO.reset();

        EntitlementVOImpl entVo = this.getEntitlementVO1();
        // Resets the entitlement list before the new filter is applied and the query is run.
        entVo.reset();
        if (appInstanceVoRow != null) {
            Criterion[] filters = new Criterion[2];
            filters[0] = new Criterion("objectKey", appInstanceVoRow.getobjectKey());
            filters[1] = new Criterion("itResourceKey", appInstanceVoRow.getitResourceKey());
            Criteria cr = new Criteria(filters);
            entVo.applyFilter(new Filter[]{cr});
        }
        entVo.executeQuery();

    }

    @Override
    public void refreshEntitlementOrgsByKey(String entitlementKey) {
        AppInstanceOrgsVOImpl orgsVo = this.getAppInstanceOrgsVO3();
        if (orgsVo != null) {
            // Binds the entitlement resource type and the given entitlement key, so the query
            // returns the organizations the entitlement is published to.
            orgsVo.setNamedWhereClauseParam("bindEntityType", PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId());
            orgsVo.setNamedWhereClauseParam("bindEntityId", entitlementKey);
        }
        orgsVo.executeQuery();
    }

    @Override
    public void refreshEntitlementOrgsByViewLink() {
        // No bind values are set here; after the reset the query uses whatever the view object's
        // own definition supplies.
        this.getAppInstanceOrgsVO1().reset();
        this.getAppInstanceOrgsVO1().executeQuery();
    }

    @Override
    public void refreshOrgs(String key) {
        // Also called by updatePublications after application-instance publications change, so the
        // organization list shows the new state.
        this.getAppInstanceOrgsVO2().reset();
        this.getAppInstanceOrgsVO2().executeQuery();
    }

    @Override
    public void publishAppInstanceToOrgs(List selectedTargets, Boolean applyToEntitlements) {
        List<EntityPublication> publications = new ArrayList<EntityPublication>();
        // A null or empty selection sends nothing to the provider.
        if ((selectedTargets != null) && (selectedTargets.size() > 0)) {
            AppInstanceVORowImpl voRow = (AppInstanceVORowImpl)getEditAppInstanceVO().getCurrentRow();
            // Every publication targets the instance in the current edit row, so that row must be
            // set before this method is called.
            String appInstanceId = voRow.getappInstanceKey().toString();
            for (int i = 0; i < selectedTargets.size(); i++) {
                EntityPublication entityPublication = new EntityPublication();
                IdentityModelAdapterBean row = (IdentityModelAdapterBean)
                    selectedTargets.get(i);
                Map attributeMap = row.getAttributeMap();
                entityPublication.setEntityType(PolicyConstants.Resources.APPLICATION_INSTANCE.getId());
                // act_key becomes the scope; the scope is hierarchical only when act_hierarchy's
                // text is exactly "true", so an act_key of 5 with "true" gives scope "5" and
                // hierarchical true, while "TRUE" gives false.
                entityPublication.setScopeId(attributeMap.get("act_key").toString());
                String hierarchy=attributeMap.get("act_hierarchy").toString();
                boolean actHierarchy=hierarchy.equals("true");
                entityPublication.setHierarchicalScope(actHierarchy);
                entityPublication.setEntityId(appInstanceId);
                publications.add(entityPublication);
            }
            AppInstanceDataProvider provider = (AppInstanceDataProvider) getEditAppInstanceVO().getDataProvider();
            // applyToEntitlements is passed through to the provider without being interpreted
            // here.
            publications = provider.publishToOrganizations(publications, applyToEntitlements);
        }
    }

    @Override
    public void publishEntitlementToOrgs(List selectedTargets, String entitlementKey){

        List<EntityPublication> publications = new ArrayList<EntityPublication>();
        // Builds publications in the same way as publishAppInstanceToOrgs, but with the
        // entitlement resource type and the given entitlement key as the entity id.
        if ((selectedTargets != null) && (selectedTargets.size() > 0)) {
            for (int i = 0; i < selectedTargets.size(); i++) {
                EntityPublication entityPublication = new EntityPublication();
                IdentityModelAdapterBean row = (IdentityModelAdapterBean)
                    selectedTargets.get(i);
                Map attributeMap = row.getAttributeMap();
                entityPublication.setEntityType(PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId());
                entityPublication.setScopeId(attributeMap.get("act_key").toString());
                String hierarchy=attributeMap.get("act_hierarchy").toString();
                boolean actHierarchy=hierarchy.equals("true");
                entityPublication.setHierarchicalScope(actHierarchy);
                entityPublication.setEntityId(entitlementKey);
                publications.add(entityPublication);
            }
            // The entitlement provider comes from EntitlementVO1, not from the edit view object.
            EntitlementDataProvider provider = (EntitlementDataProvider) getEntitlementVO1().getDataProvider();
            publications = provider.publishToOrganizations(publications);
        }
    }

    @Override
    public void revokeOrgsFromAppInstance(List<EntityPublication> selectedPublications) {
        if ((selectedPublications != null) && (selectedPublications.size() > 0)) {
            // Copies the selected publications into a new list before handing them to the
            // provider.
            List<EntityPublication> revokeList = new ArrayList<EntityPublication>();
            for (int i = 0; i < selectedPublications.size(); i++) {
                EntityPublication ent = selectedPublications.get(i);
                revokeList.add(ent);
            }
            Boolean ret = ((AppInstanceDataProvider)getEditAppInstanceVO().getDataProvider()).revokeFromOrganizations(revokeList);
            // A false result from the provider becomes an OIMRuntimeException, so the caller sees
            // the revoke failure.
            if (ret == false) {
                throw new OIMRuntimeException();
            }
        }
    }

    @Override
    public void revokeOrgsFromEntitlement(List selectedPublications){
        // Each element's text must parse as a publication id; a value of 101, for example, becomes
        // a publication that carries only id 101 and the entitlement resource type.
        if ((selectedPublications != null) && (selectedPublications.size() > 0)) {
            List<EntityPublication> revokeList = new ArrayList<EntityPublication>();
            for (int i = 0; i < selectedPublications.size(); i++) {
                EntityPublication entPub = new EntityPublication();
                long entPubId= Int64.parseLong(selectedPublications.get(i).toString());
                entPub.setEntityPublicationId(entPubId);
                entPub.setEntityType(PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId());
                revokeList.add(entPub);
            }
            Boolean ret = ((EntitlementDataProvider)getEntitlementVO1().getDataProvider()).revokeFromOrganizations(revokeList);
            if(ret==false){
                throw new OIMRuntimeException();
            }
        }
    }

    @Override
    public void updatePublications(String entityType, String entityId, Map updatedInfoMap){
        // Returns without action for null arguments or an empty map.
        if( (entityType==null) || (entityId==null) || (updatedInfoMap==null) ||
            (!(updatedInfoMap.size() > 0))){
            return;
        }
        // Only the labels "Application Instance" and "Entitlement", matched exactly, are turned
        // into policy resource ids; any other label returns without action.
        if(entityType.equals("Application Instance")){
            entityType=PolicyConstants.Resources.APPLICATION_INSTANCE.getId();
        }
        else if(entityType.equals("Entitlement")){
            entityType=PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId();
        }
        else{
            return;
        }
        List<EntityPublication> updatedList = new ArrayList<EntityPublication>();

        // Each map key is an organization key and each value is a map holding publicationId and
        // organizationHierarchy; for example, an entry "7" mapped to publicationId "101" and
        // organizationHierarchy "true" yields publication 101 scoped to "7", hierarchical.
        Iterator iter=updatedInfoMap.keySet().iterator();
        while(iter.hasNext()){
            String orgKey=iter.next().toString();
            Map infoMap=(Map)updatedInfoMap.get(orgKey);
            EntityPublication entityPublication = new EntityPublication();
            entityPublication.setEntityPublicationId(Int64.parseLong(infoMap.get("publicationId").toString()));
            entityPublication.setEntityType(entityType);
            entityPublication.setEntityId(entityId);
            entityPublication.setScopeId(orgKey);
            // Only the String "true" compares equal here; a Boolean true value would count as not
            // hierarchical.
            entityPublication.setHierarchicalScope(infoMap.get("organizationHierarchy").equals("true"));
            updatedList.add(entityPublication);
        }

        Boolean ret=false;
        // The converted type picks the provider, and only the application-instance branch
        // re-queries the organization list afterward.
        if(entityType.equals(PolicyConstants.Resources.APPLICATION_INSTANCE.getId())){
           ret = ((AppInstanceDataProvider)getEditAppInstanceVO().getDataProvider()).updatePublications(updatedList);
            refreshOrgs(null);
        }
        else if(entityType.equals(PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId())){
           ret = ((EntitlementDataProvider)getEntitlementVO1().getDataProvider()).updatePublications(updatedList);
        }
    }

    @Override
    public void resetEditAppInstanceROName(){
        // Clears the resource object name and the IT resource instance on the current edit row; a
        // current row is required.
        AppInstanceVORowImpl voRow = (AppInstanceVORowImpl)getEditAppInstanceVO().getCurrentRow();
        voRow.setresourceObjectName(null);
        voRow.setitResourceInstance(null);
    }

    public EntitlementVOImpl getEditEntitlementVO() {
        // Each getter finds a view object instance by its data model name and casts it to its
        // implementation class, so the names must match the module's instances.
        return (EntitlementVOImpl)findViewObject("EditEntitlementVO");
    }

    public ResourceFormVOImpl getResourceFormVO1() {
        return (ResourceFormVOImpl)findViewObject("ResourceFormVO1");
    }

    public AppInstanceVOImpl getAppInstanceVO1() {
        return (AppInstanceVOImpl)findViewObject("AppInstanceVO1");
    }

    public AppInstanceVOImpl getEditAppInstanceVO() {
        return (AppInstanceVOImpl)findViewObject("EditAppInstanceVO");
    }

    public AppInstanceOrgsVOImpl getAppInstanceOrgsVO2() {
        return (AppInstanceOrgsVOImpl)findViewObject("AppInstanceOrgsVO2");
    }

    /**
     * Looks up a view link instance by name instead of a view object.
     */
    public ViewLinkImpl getAppInstanceVOToAppOrgVO2() {
        return (ViewLinkImpl)findViewLink("AppInstanceVOToAppOrgVO2");
    }

    public AppInstanceOrgsVOImpl getAppInstanceOrgsVO1() {
        return (AppInstanceOrgsVOImpl)findViewObject("AppInstanceOrgsVO1");
    }

    public AppInstanceOrgsVOImpl getAppInstanceOrgsVO3() {
        return (AppInstanceOrgsVOImpl)findViewObject("AppInstanceOrgsVO3");
    }

    public EntitlementVOImpl getEntitlementVO1() {
        return (EntitlementVOImpl)findViewObject("EntitlementVO1");
    }

    public ResourceObjectVOImpl getResourceObjectVO1() {
        return (ResourceObjectVOImpl)findViewObject("ResourceObjectVO1");
    }

}
