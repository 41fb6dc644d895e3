/*
 * Binds the identity form upgrade check to the organization entity, both for the config manager
 * lookup and for the form attribute names.
 */
package oracle.iam.ui.formservice.view.backing.upgrade;

import oracle.iam.configservice.api.Constants;
import oracle.iam.ui.formservice.model.EntityType;

public class UpgradeOrgUDFBean extends BaseIdentityFormUpgradeBean
{
    @Override
    protected Constants.Entity getEntity()
    {
        return Constants.Entity.ORGANIZATION;
    }

    @Override
    protected EntityType getFormEntityType()
    {
        return EntityType.ORGANIZATION;
    }
    

}
