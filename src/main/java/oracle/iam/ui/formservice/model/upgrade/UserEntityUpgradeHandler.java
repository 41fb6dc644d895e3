/*
 * Runs the shared identity upgrade logic for the user entity. It supplies the USER entity
 * constants and the UserEO full name to the inherited handler, and refreshes the server attribute
 * definitions before that logic runs.
 */
package oracle.iam.ui.formservice.model.upgrade;

import java.util.List;

import oracle.iam.configservice.api.Constants;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.iam.ui.formservice.model.modeler.Attribute;
import oracle.iam.ui.formservice.model.modeler.FormService;

public class UserEntityUpgradeHandler
  extends BaseIdentityUpgradeHandler {

  private static final String USEREO_FULL_NAME = "oracle.iam.ui.common.model.user.entity.UserEO";

  public UserEntityUpgradeHandler(FormService formService) {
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
    return Constants.Entity.USER;
  }

  @Override
  protected EntityType getFormEntityType() {
    return EntityType.USER;
  }

  @Override
  protected String getEOFullName() {
    return USEREO_FULL_NAME;
  }
}
