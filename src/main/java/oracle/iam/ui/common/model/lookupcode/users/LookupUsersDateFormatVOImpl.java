/*
 * Supplies date format choices as view rows by asking DataProviderFactory for a provider bound to
 * one lookup name; this class runs no SQL itself.
 */
package oracle.iam.ui.common.model.lookupcode.users;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * Programmatic view object that retrieves the Lookup.Users.DateFormat lookup codes.
 */
public class LookupUsersDateFormatVOImpl extends OIMProgrammaticVO {
 public LookupUsersDateFormatVOImpl() {
    super();
    }
    
    @Override
      public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // A new provider is built from the fixed name on each call.
        return DataProviderFactory.newLookupCodeDataProvider("Lookup.Users.DateFormat");
    }
}
