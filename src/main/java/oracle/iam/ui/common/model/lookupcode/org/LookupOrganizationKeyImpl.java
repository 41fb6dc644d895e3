/*
 * Backs the organization key lookup view object with a new LookupOrganizationKeyDataProvider each
 * time the framework asks for its data provider.
 */
package oracle.iam.ui.common.model.lookupcode.org;

import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class LookupOrganizationKeyImpl
  extends OIMProgrammaticVO
{
  public LookupOrganizationKeyImpl() {}
  
  public DataProvider<? extends ModelAdapterBean> getDataProvider()
  {
    return new LookupOrganizationKeyDataProvider();
  }
}
