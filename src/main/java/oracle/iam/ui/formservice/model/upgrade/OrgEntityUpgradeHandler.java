/*
 * Binds the base upgrade handler to organizations, so both the config service entity and the form
 * entity type are ORGANIZATION.
 */
package oracle.iam.ui.formservice.model.upgrade;

import oracle.iam.configservice.api.Constants;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.iam.ui.formservice.model.modeler.FormService;

public class OrgEntityUpgradeHandler extends BaseIdentityUpgradeHandler {

  /**
   * Fully qualified class name of the organization entity object, returned by getEOFullName.
   */
  private static final String ORGEO_FULL_NAME = "oracle.iam.ui.common.model.org.entity.OrganizationEO";

  public OrgEntityUpgradeHandler(FormService formService) {
    super(formService);
  }

  @Override
  protected Constants.Entity getEntity() {
    return Constants.Entity.ORGANIZATION;
  }

  @Override
  protected EntityType getFormEntityType() {
    return EntityType.ORGANIZATION;
  }


  @Override
  protected String getEOFullName() {
    return ORGEO_FULL_NAME;    
  }
}
