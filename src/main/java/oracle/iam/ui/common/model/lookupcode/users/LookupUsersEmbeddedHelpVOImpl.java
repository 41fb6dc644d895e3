package oracle.iam.ui.common.model.lookupcode.users;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * A view object backed by a programmatic lookup code data provider instead of the default SQL.
 */
public class LookupUsersEmbeddedHelpVOImpl extends OIMProgrammaticVO {
    
    public LookupUsersEmbeddedHelpVOImpl() {   
        super();
    }
    
    @Override
      public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // Rows come from the Lookup.Users.EmbeddedHelp lookup codes, and a new provider is made on
        // each call.
        return DataProviderFactory.newLookupCodeDataProvider("Lookup.Users.EmbeddedHelp");
    }
}
