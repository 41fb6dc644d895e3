/*
 * Exposes the form view object, whose rows come from a provider that
 * DataProviderFactory.newFormDataProvider builds anew on each getDataProvider call.
 */
package oracle.iam.ui.common.model.syscat.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class FormVOImpl extends OIMProgrammaticVO
{

  public FormVOImpl()
  {

  }

  @Override
  public DataProvider<? extends ModelAdapterBean> getDataProvider()
  {
    return DataProviderFactory.newFormDataProvider();
  }
}
