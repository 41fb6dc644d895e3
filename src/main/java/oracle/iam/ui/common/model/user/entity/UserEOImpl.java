package oracle.iam.ui.common.model.user.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.user.CurrentUserAdapterBean;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

/**
 * Entity object for a user, keyed by user login, backed by the current-user data provider.
 */
public class UserEOImpl extends OIMProgrammaticEO
{
  /**
   * Definition object for the entity.
   */
  private static EntityDefImpl mDefinitionObject;

  /**
   * Constructs a primary key for this entity.
   * 
   * @param userLogin User Login
   * @return Key Primary Key Object
   */
  public static Key createPrimaryKey(String userLogin)
  {
    return new Key(new Object[]
        { userLogin });
  }

  /**
   * Returns the entity <code>EntityDefImpl</code> object.
   * @return Entity Definition Object
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    // Lazily looked up once and cached. The method is synchronized so concurrent first calls do
    // not race on the static field.
    if (mDefinitionObject == null)
    {
      mDefinitionObject =
          (EntityDefImpl) EntityDefImpl.findDefObject("oracle.iam.ui.common.model.user.entity.UserEO");
    }

    return mDefinitionObject;
  }

  /**
   * Wraps the row in a current user adapter bean.
   * @param r Row/Entity Object
   * @return the adapter bean for the row
   */
  @Override
  public IdentityModelAdapterBean toAdapterBean(Row r)
  {
    // Every row is wrapped as a current-user bean, whatever user it holds.
    return new CurrentUserAdapterBean(r);
  }

  /**
   * @return the correspond data provider to use. The correct provider must be configured here and returned to the application.
   */
  @Override
  public AbstractDataProvider<? extends IdentityModelAdapterBean> getDataProvider()
  {
    return DataProviderFactory.newCurrentUserDataProvider();
  }
}
