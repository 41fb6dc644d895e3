/*
 * Lists the custom attributes of the role entity for a programmatic view and works out which
 * attribute of the RoleEO entity definition each one maps to. search fetches the custom
 * definitions sorted by name and wraps each in a RoleAttributeDefinitionAdapterBean. It then looks
 * the bean's derived name up in the entity definition, retrying without a trailing __c, and stores
 * the entity's own name or null. Create, update and delete do nothing, exists answers false and
 * lookup returns null, so the view is read-only.
 */
package oracle.iam.ui.common.model.syscat.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.EntityDefImpl;

public class RoleAttributeDefinitionDataProvider extends AbstractDataProvider {

    private static ADFLogger logger = LoggerUtils.createLogger();
    private static final String ROLEEO_FULL_NAME = "oracle.iam.ui.common.model.role.entity.RoleEO";

    public RoleAttributeDefinitionDataProvider() {
        super();
    }

    public void create(ModelAdapterBean modelAdapterBean) throws OIMRuntimeException {
    }

    public void update(ModelAdapterBean modelAdapterBean) throws OIMRuntimeException {
    }

    public void delete(ModelAdapterBean modelAdapterBean) throws OIMRuntimeException {
    }

    public boolean exists(ModelAdapterBean modelAdapterBean) throws OIMRuntimeException {
        return Boolean.FALSE;
    }

    public ModelAdapterBean lookup(ModelAdapterBean modelAdapterBean) throws OIMRuntimeException {
        return null;
    }

    /**
     * The criteria, returned attributes and parameters are ignored; each call rebuilds the whole
     * list in sorted name order, and returns it empty if the definitions could not be fetched.
     */
    public List search(SearchCriteria searchCriteria, Set retAttrs, HashMap configParams) throws OIMRuntimeException {

        List<RoleAttributeDefinitionAdapterBean> roleAttrDefBeans = new ArrayList<RoleAttributeDefinitionAdapterBean>();

        EntityDefImpl entDef = EntityDefImpl.findDefObject(ROLEEO_FULL_NAME);
        List<AttributeDefinition> customAttributeDefs = getCustomEntityAttributes(Constants.Entity.ROLE);
        for (AttributeDefinition attrDef : customAttributeDefs) {
            RoleAttributeDefinitionAdapterBean adapterBean = new RoleAttributeDefinitionAdapterBean(attrDef);
            // Added before resolution, so the attribute is still listed when no entity attribute
            // matches.
            roleAttrDefBeans.add(adapterBean);

            String name = attrDef.getName();
            try {
                String bcName = adapterBean.getBcAttrName();
                int ix = entDef.getAttributeIndexOf(bcName);
                // Example: if Dept__c is not an attribute of RoleEO, Dept is tried next; ix stays
                // negative when neither exists.
                if ((ix < 0) && (bcName.endsWith("__c"))) {
                    bcName =
                                        bcName.substring(0, bcName.lastIndexOf("__c"));

                    ix = entDef.getAttributeIndexOf(bcName);
                }
                if (ix >= 0) {
                    AttributeDef attrDefImpl = entDef.getAttributeDef(ix);
                    String bcAttrName = attrDefImpl.getName();
                    adapterBean.setBcAttrName(bcAttrName);
                    
                    // The "oimRefAttrName" property of the BC ADF attribute should match the OIM attribute name.
                    String oimAttrName = (String)attrDefImpl.getProperty("oimRefAttrName");
                    // A mismatch is only logged and the resolved name is kept; a missing property
                    // makes equals compare against null, which also counts as a mismatch.
                    if (!name.equals(oimAttrName)) {
                        logger.severe("Mismatch in Role Form: oimAttrName property for attribute "+name
                                                                                 +"!= (oimAttrName="+oimAttrName+") for ADF BC name="+bcAttrName);
                    }
    
                } else {
                    // No matching BC attribute
                    adapterBean.setBcAttrName(null);
                }
            } catch (Exception ex) {
                // A failure for one attribute clears its BC name but does not stop the loop over
                // the remaining attributes.
                logger.warning("Error finding bcName for attribute " + name, ex);
    
                adapterBean.setBcAttrName(null);
            }
        }
        return roleAttrDefBeans;
    }

    /**
     * Asks the config manager for the entity's attributes whose CUSTOM property is TRUE and
     * returns them ordered by key; on any exception it logs and returns the list as built so far,
     * usually empty.
     */
    protected List<AttributeDefinition> getCustomEntityAttributes(Constants.Entity entityType) {
        List<AttributeDefinition> customAttributeDefs = new ArrayList<AttributeDefinition>();
        try {
            Map<String, AttributeDefinition> customAttributeMap =
                OIMClientFactory.getConfigManager().getAttributes(entityType, Constants.Properties.CUSTOM, Boolean.TRUE);
            List<String> attrNames = new ArrayList<String>(customAttributeMap.keySet());
            // Natural String order is case-sensitive, so Zeta sorts before alpha.
            Collections.sort(attrNames);
            for (String attrName : attrNames) {
                customAttributeDefs.add(customAttributeMap.get(attrName));
            }
        } catch (Exception e) {
            logger.severe("Error getting list of Role attributes.", e);
        }
        return customAttributeDefs;
    }
}
