package oracle.iam.ui.common.model.user.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class UserManagerListVOImpl extends OIMProgrammaticVO
{
  /**
   * This is the default constructor (do not remove).
  */
  public UserManagerListVOImpl()
  {
    super();
  }

  /**
   * @return the correspond data provider to use. The correct provider must be configured here and returned to the application.
   */
  @Override
  public DataProvider<? extends ModelAdapterBean> getDataProvider()
  {
    // The manager list reuses the general user data provider.
    return DataProviderFactory.newUserDataProvider();
  }
}
