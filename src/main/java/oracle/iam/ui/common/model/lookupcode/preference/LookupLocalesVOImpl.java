/*
 * Backs the locale list of values with a preference data provider in "LOV" mode, which builds the
 * list from the Notification.Languages lookup.
 */
package oracle.iam.ui.common.model.lookupcode.preference;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class LookupLocalesVOImpl
  extends OIMProgrammaticVO
{
  public LookupLocalesVOImpl() {}
  
  public DataProvider<? extends ModelAdapterBean> getDataProvider()
  {
    return DataProviderFactory.newPreferenceDataProvider("LOV");
  }
}
