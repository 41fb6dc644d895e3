/*
 * Backs the time zone list of values with a preference data provider in "TIME_ZONE" mode, which
 * builds one row per Java time zone ID.
 */
package oracle.iam.ui.common.model.lookupcode.preference;

import java.util.TimeZone;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class LookupTimezonesVOImpl
  extends OIMProgrammaticVO
{
  public LookupTimezonesVOImpl()
  {
    // One more than the number of available zone IDs, which is also the number of rows the
    // TIME_ZONE provider builds.
    this.mMaxRowCount = (TimeZone.getAvailableIDs().length + 1);
  }
  
  public DataProvider<? extends ModelAdapterBean> getDataProvider()
  {
    return DataProviderFactory.newPreferenceDataProvider("TIME_ZONE");
  }
}
