/*
 * Backs the organization status list with a generic lookup-code data provider bound to the
 * Lookup.WebClient.Organizations.Status lookup, built anew on each getDataProvider call.
 */
package oracle.iam.ui.common.model.lookupcode.org;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class LookupOrganizationStatusImpl
  extends OIMProgrammaticVO
{
  public LookupOrganizationStatusImpl() {}
  
  public DataProvider<? extends ModelAdapterBean> getDataProvider()
  {
    return DataProviderFactory.newLookupCodeDataProvider("Lookup.WebClient.Organizations.Status");
  }
}
