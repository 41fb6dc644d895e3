package oracle.iam.ui.common.model.lookupcode.users;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * A view object backed by a programmatic lookup code data provider for Lookup.Users.Currency.
 */
public class LookupUsersCurrencyVOImpl extends OIMProgrammaticVO {
public LookupUsersCurrencyVOImpl()
{
super();
}
@Override
public DataProvider<? extends ModelAdapterBean> getDataProvider() {
    // The lookup name must match the configured Lookup.Users.Currency lookup exactly.
    return DataProviderFactory.newLookupCodeDataProvider("Lookup.Users.Currency");
}
}
