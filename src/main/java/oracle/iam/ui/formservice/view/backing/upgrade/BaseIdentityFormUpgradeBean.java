/*
 * Works out whether any custom attribute of an identity entity still lacks a matching form
 * attribute, which decides whether an upgrade is pending. Subclasses choose the entity through
 * getEntity and getFormEntityType. getUpgradePending compares the entity's custom attributes from
 * the config manager with the form's attribute names, then caches the answer in upgradePending
 * until setUpgradePending replaces it.
 */
package oracle.iam.ui.formservice.view.backing.upgrade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.iam.ui.formservice.model.modeler.FormService;
import oracle.iam.ui.formservice.model.modeler.FormServiceConfig;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.OIMEOVOUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;

public abstract class BaseIdentityFormUpgradeBean extends BaseMB implements Serializable
{
    /**
     * Messages are logged under the FormService logger category rather than this class.
     */
    private static ADFLogger sLog = ADFLogger.createADFLogger(FormService.class);
    /**
     * null means not yet computed; getUpgradePending fills it on the first call.
     */
    private Boolean upgradePending = null;
    
    protected abstract Constants.Entity getEntity();
    protected abstract EntityType getFormEntityType();
    
    public BaseIdentityFormUpgradeBean()
    {
    }

    public void onTaskFlowInit()
    {
    }
    
    public void setUpgradePending(boolean upgradePending)
    {
        this.upgradePending = upgradePending;
    }

    public boolean getUpgradePending() 
    {

        if (upgradePending == null)
        {
            // Set to true before the check, so an exception leaves the upgrade reported as
            // pending. Because the value is cached, a failed check is not retried until
            // setUpgradePending is called.
            upgradePending = true;
            try
            {
                FormServiceConfig config = new FormServiceConfig();
                FormService formService = FormService.newInstance(config);
                List<AttributeDefinition> pendingCustomAttributeDefs = new ArrayList<AttributeDefinition>();
                List<String> formAttrNames = formService.getFormAttributeNames(getFormEntityType(), null);


                Map<String, AttributeDefinition> customAttributeMap = 
                    OIMClientFactory.getConfigManager().getAttributes(getEntity(), Constants.Properties.CUSTOM, Boolean.TRUE);

                List<String> attrNames = new ArrayList<String>(customAttributeMap.keySet());
                // Sorting only orders the loop; contains searches the list linearly, so the
                // matches do not depend on the order.
                Collections.sort(attrNames);
                Collections.sort(formAttrNames);

                for (String name : attrNames)
                {
                    // Each custom attribute name gets the "__c" suffix and is converted to its
                    // business-component name before matching.
                    String bcName = OIMEOVOUtils.oimToBCName(name + "__c");
                    boolean formAttributeExists = formAttrNames.contains(bcName);
                    if (!formAttributeExists)
                    {
                        
                        //Account for user custom attributes which begin with a capital letter
                        String bcNameUC = bcName.substring(0, 1).toUpperCase() + bcName.substring(1);
                        
                        formAttributeExists = formAttrNames.contains(bcNameUC);
                        if (formAttributeExists)
                        {
                            bcName = bcNameUC;
                        }
                    }
                    if (!formAttributeExists)
                    {
                        pendingCustomAttributeDefs.add(customAttributeMap.get(name));
                    }
                }
                // No upgrade is pending only when every custom attribute has a form counterpart.
                // An entity with no custom attributes also yields false.
                if (pendingCustomAttributeDefs.isEmpty())
                {
                    upgradePending = false;
                }
                
            }
            catch (Exception e)
            {
                sLog.warning("Error while checking if Upgrade Now button should be disabled.", e);
                
            }
        }
        

        
        return upgradePending;
    }


}
