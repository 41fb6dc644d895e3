/*
 * Binds the identity form upgrade check to the user entity, both for the config manager lookup of
 * custom attributes and for the form attribute names.
 */
package oracle.iam.ui.formservice.view.backing.upgrade;

import oracle.iam.configservice.api.Constants;
import oracle.iam.ui.formservice.model.EntityType;

public class UpgradeUserUDFBean extends BaseIdentityFormUpgradeBean
{

    public UpgradeUserUDFBean()
    {
    }

    @Override
    protected Constants.Entity getEntity()
    {
        return Constants.Entity.USER;
    }

    @Override
    protected EntityType getFormEntityType()
    {
        return EntityType.USER;
    }

}
