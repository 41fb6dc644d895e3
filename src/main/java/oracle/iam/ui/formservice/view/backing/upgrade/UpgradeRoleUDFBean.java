/*
 * Binds the identity form upgrade check to the role entity, both for the config manager lookup of
 * custom attributes and for the form attribute names.
 */
package oracle.iam.ui.formservice.view.backing.upgrade;

import oracle.iam.configservice.api.Constants;
import oracle.iam.ui.formservice.model.EntityType;

public class UpgradeRoleUDFBean extends BaseIdentityFormUpgradeBean
{
    public UpgradeRoleUDFBean()
    {
    }

    @Override
    protected Constants.Entity getEntity()
    {
        return Constants.Entity.ROLE;
    }

    @Override
    protected EntityType getFormEntityType()
    {
        return EntityType.ROLE;
    }
    
}
