/*
 * Runs the shared identity upgrade logic for the role entity. It supplies the ROLE entity
 * constants and the RoleEO full name to the inherited handler, and refreshes the server attribute
 * definitions before that logic runs.
 */
package oracle.iam.ui.formservice.model.upgrade;

import java.util.List;

import oracle.iam.configservice.api.Constants;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.iam.ui.formservice.model.modeler.Attribute;
import oracle.iam.ui.formservice.model.modeler.FormService;

public class RoleEntityUpgradeHandler
  extends BaseIdentityUpgradeHandler {

  private static final String ROLEEO_FULL_NAME = "oracle.iam.ui.common.model.role.entity.RoleEO";

  public RoleEntityUpgradeHandler(FormService formService) {
    super(formService);
  }

  @Override
  public List<Attribute> upgrade() {
    // The inherited upgrade runs only after updateServerAttributeDefs returns, and its attribute
    // list is returned unchanged.
    updateServerAttributeDefs();
    return super.upgrade();
  }
  
  @Override
  protected Constants.Entity getEntity() {
    return Constants.Entity.ROLE;
  }

  @Override
  protected EntityType getFormEntityType() {
    return EntityType.ROLE;
  }

  @Override
  protected String getEOFullName() {
    return ROLEEO_FULL_NAME;
  }
}
