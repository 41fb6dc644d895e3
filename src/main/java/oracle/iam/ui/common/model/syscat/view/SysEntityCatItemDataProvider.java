/*
 * Supplies the nodes of a catalog tree, one level per search call. Without criteria it returns
 * five fixed roots; with criteria it reads Bind_id and Bind_catItemType and expands a User node
 * into user request data sets, the Resources node into resource objects, and a Resource node into
 * that resource's data sets. NODE_TYPE constants serve as item types, as root ids and as icon
 * sources, and each child records the id of the node it was expanded from. Create, update and
 * delete do nothing, exists is false and lookup is null.
 */
package oracle.iam.ui.common.model.syscat.view;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.tcResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.request.api.RequestDataSetService;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

public class SysEntityCatItemDataProvider extends AbstractDataProvider<SysEntityCataItemAdapterBean> {

    private static final long serialVersionUID = 1L;

    private static final String CREATE_USER_DS = "CreateUserDataSet";
    
    /**
     * Item types are stored as constant names through toString and parsed back with valueOf in
     * search, so renaming a constant breaks nodes that carry the old name.
     */
    enum NODE_TYPE {
        USER("/images/user.png"), DS_OBJ("/images/request_ena.png"), ORG("/images/organizations.png"), ROLE("/images/roles.png"),
CATALOG("/images/catalog.png"), RESOURCES("/images/resource.png"), RESOURCE("/images/target.png");

        private String icon;
        private static final long serialVersionUID = 1L;

        NODE_TYPE(String icon) {
            this.icon = icon;
        }

        String getIcon() {
            return this.icon;
        }
    };
    
    
    public SysEntityCatItemDataProvider() {
        super();
    }
    
    @Override
    public void create(SysEntityCataItemAdapterBean bean) {
    }
    
        @Override
        public void update(SysEntityCataItemAdapterBean bean) {
        }
        
        @Override
        public void delete(SysEntityCataItemAdapterBean bean) {
        }


        @Override
        public boolean exists(SysEntityCataItemAdapterBean bean) {
            return Boolean.FALSE;
        }
        
                        
        @Override
        public SysEntityCataItemAdapterBean lookup(SysEntityCataItemAdapterBean bean) {
            return null;
        }
        
        
        /**
         * A null criteria object asks for the tree root; retAttrs and configParams are never read.
         */
        public List<SysEntityCataItemAdapterBean> search(SearchCriteria criteria, Set<String> retAttrs, HashMap<String, Object> configParams) {
            
            List<SysEntityCataItemAdapterBean> results = new ArrayList<SysEntityCataItemAdapterBean>();
            
            if (criteria == null) {
                addRootObjects2Results(results);
            } else {

                String id = null;
                String catItemType = null;
                // Only String values are taken; any other value, or none, leaves id or catItemType
                // null.
                Object o = super.getCriteriaAttrValue(criteria, new String[]{"Bind_id"});
                if ( o instanceof String) {
                    id = o.toString();
                }
                o =  super.getCriteriaAttrValue(criteria, new String[]{"Bind_catItemType"});
                if (o instanceof String) {
                    catItemType = o.toString();
                }
                        
                // Enum.valueOf throws NullPointerException when no type was bound and
                // IllegalArgumentException for a name outside NODE_TYPE.
                NODE_TYPE nt = NODE_TYPE.valueOf(catItemType);
                // Only USER, RESOURCES and RESOURCE nodes have children; any other type, including
                // the DS_OBJ-typed Role, Organization and Catalog roots, yields an empty list.
                if ( nt == NODE_TYPE.USER ) {
                    addUserObjects2Results(id, results);
                } else if (nt == NODE_TYPE.RESOURCES) {
                    addResourceObjects2Results(id, results);
                } else if ( nt == NODE_TYPE.RESOURCE ) {
                    addResourceObjectDataSets2Results(id, results);
                }
            }
            
            return results;
        }


    /**
     * The roots come in this fixed order, and none of them is given a parent id.
     */
    private void addRootObjects2Results(List<SysEntityCataItemAdapterBean> results) {
        results.add(getUserEntityObject());
        results.add(getRoleEntityObject());
        results.add(getOrgEntityObject());
        results.add(getCatalogEntityObject());
               
        results.add(getResourcesEntityObject());        
    }

    
    /**
     * Every request data set for the User type becomes a DS_OBJ leaf under parentId; null is
     * passed as the second argument here, whereas addResourceObjectDataSets2Results passes a
     * resource id there.
     */
    private void addUserObjects2Results(String parentId, List<SysEntityCataItemAdapterBean> results) {
        RequestDataSetService reqDataSetService = OIMClientFactory.getRequestDataSetService();
        try {
            List<RequestDataSet> dataSets = reqDataSetService.getRequestDataSets(OIMType.User, null);
            for (RequestDataSet ds : dataSets) {
                SysEntityCataItemAdapterBean sbean = new SysEntityCataItemAdapterBean();
                sbean.setId(ds.getName());
                sbean.setName(ds.getName());
                // For a data set named MyForm this gives
                // sessiondef.oracle.iam.ui.runtime.form.model.MyForm.view.MyFormVO.
                sbean.setVoName("sessiondef.oracle.iam.ui.runtime.form.model."+ds.getName()+".view."+ds.getName()+"VO");
                
                sbean.setCatItemType(NODE_TYPE.DS_OBJ.toString());
                sbean.setIcon(NODE_TYPE.DS_OBJ.getIcon());
                sbean.setParentId(parentId);
                
                results.add(sbean);
            }
        } catch (RequestServiceException e ) {
            // Service errors are rethrown unchecked, so search declares no checked exception.
            throw new RuntimeException(e);
        }
    }


    /**
     * Lists resource objects as RESOURCE nodes under parentId; the whole call fails on the first
     * missing column or API error.
     */
    private void addResourceObjects2Results(String parentId, List<SysEntityCataItemAdapterBean> results) {
        
        tcObjectOperationsIntf objectAPI = OIMClientFactory.getObjectOperations();
        try {
            Map arg = new HashMap();
            
            tcResultSet rs = objectAPI.findObjects(arg);
            rs.getColumnNames();
            
            for (int i = 0; i < rs.getRowCount(); i++) {
                // The result set reads values from its current row, so it is positioned before
                // each read.
                rs.goToRow(i);
                try {

                    // skip objects whose "Order For" is "O"
                    String forVal = rs.getStringValue("Objects.Order For");
                    // Null and any value other than O keep the row, since equals is called on the
                    // literal.
                    if ("O".equals(forVal)) {
                        continue;
                    }
                    
                    String val = rs.getStringValue("OBJ_NAME");
                    
                    SysEntityCataItemAdapterBean sbean = new SysEntityCataItemAdapterBean();
                    // The object name serves as both id and name, so a later RESOURCE expansion
                    // receives this name as Bind_id.
                    sbean.setId(val);
                    sbean.setName(val);
                    sbean.setCatItemType(NODE_TYPE.RESOURCE.toString());
                    sbean.setIcon(NODE_TYPE.RESOURCE.getIcon());
                    sbean.setParentId(parentId);
                    
                    results.add(sbean);                    
                } catch (tcColumnNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
            
        }  catch (tcAPIException e) {
            throw new RuntimeException(e);
        }                
    }


    private void addResourceObjectDataSets2Results(String id, List<SysEntityCataItemAdapterBean> results) {
        RequestDataSetService reqDataSetService = OIMClientFactory.getRequestDataSetService();
        try {
            // The id bound from the Resource node, which is the resource object's name, narrows
            // the data sets to that resource.
            List<RequestDataSet> dataSets = reqDataSetService.getRequestDataSets(OIMType.Resource, id);
            for (RequestDataSet ds : dataSets) {
                String dsName = ds.getName();

                SysEntityCataItemAdapterBean sbean = new SysEntityCataItemAdapterBean();
                sbean.setId(dsName);
                sbean.setName(dsName);
                sbean.setVoName("sessiondef.oracle.iam.ui.runtime.form.model."+dsName+".view."+dsName+"VO");
                
                sbean.setCatItemType(NODE_TYPE.DS_OBJ.toString());
                sbean.setIcon(NODE_TYPE.DS_OBJ.getIcon());
                // Children point back at the Resource node's id.
                sbean.setParentId(id);
                
                results.add(sbean);
            }
        } catch (RequestServiceException e ) {
            throw new RuntimeException(e);
        }               
    }

    /**
     * The User root has type USER, so it expands into data sets, and it has no VO name.
     */
    private SysEntityCataItemAdapterBean getUserEntityObject() {
        
        SysEntityCataItemAdapterBean secab = new SysEntityCataItemAdapterBean();
        secab.setCatItemType(NODE_TYPE.USER.toString());
        secab.setIcon(NODE_TYPE.USER.getIcon());
        secab.setId(NODE_TYPE.USER.toString());
        secab.setName("User");
        return secab;
    }

    /**
     * Role is typed DS_OBJ, making it a leaf that carries a VO name, but takes its id and icon
     * from ROLE.
     */
    private SysEntityCataItemAdapterBean getRoleEntityObject() {
        
        SysEntityCataItemAdapterBean secab = new SysEntityCataItemAdapterBean();
        secab.setCatItemType(NODE_TYPE.DS_OBJ.toString());
        secab.setIcon(NODE_TYPE.ROLE.getIcon());
        secab.setId(NODE_TYPE.ROLE.toString());
        secab.setName("Role");
        secab.setVoName("oracle.iam.ui.common.model.role.view.RoleVO");
        return secab;
    }

    /**
     * Organization follows the Role pattern: DS_OBJ type, its own icon and id, and a fixed VO
     * name; Catalog below does the same.
     */
    private SysEntityCataItemAdapterBean getOrgEntityObject() {
        
        SysEntityCataItemAdapterBean secab = new SysEntityCataItemAdapterBean();
        secab.setCatItemType(NODE_TYPE.DS_OBJ.toString());
        secab.setIcon(NODE_TYPE.ORG.getIcon());
        secab.setId(NODE_TYPE.ORG.toString());
        secab.setName("Organization");
        secab.setVoName("oracle.iam.ui.common.model.org.view.OrganizationVO");
        return secab;
    }

    private SysEntityCataItemAdapterBean getCatalogEntityObject() {
        
        SysEntityCataItemAdapterBean secab = new SysEntityCataItemAdapterBean();
        secab.setCatItemType(NODE_TYPE.DS_OBJ.toString());
        secab.setIcon(NODE_TYPE.CATALOG.getIcon());
        secab.setId(NODE_TYPE.CATALOG.toString());
        secab.setName("Catalog");
        secab.setVoName("oracle.iam.ui.common.model.catalog.view.CatalogItemsVO");
        return secab;
    }

    /**
     * Typed RESOURCES so expanding it lists the resource objects; like User it has no VO name.
     */
    private SysEntityCataItemAdapterBean getResourcesEntityObject() {
        
        SysEntityCataItemAdapterBean secab = new SysEntityCataItemAdapterBean();
        secab.setCatItemType(NODE_TYPE.RESOURCES.toString());
        secab.setIcon(NODE_TYPE.RESOURCES.getIcon());
        secab.setId(NODE_TYPE.RESOURCES.toString());
        secab.setName("Resources");
        return secab;
    }
}
