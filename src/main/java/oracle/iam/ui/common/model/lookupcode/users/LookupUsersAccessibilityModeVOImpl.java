/*
 * View object listing the codes of the Lookup.Users.AccessibilityMode lookup, taken from a
 * provider built by DataProviderFactory rather than from a SQL query.
 */
package oracle.iam.ui.common.model.lookupcode.users;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class LookupUsersAccessibilityModeVOImpl extends OIMProgrammaticVO {
    
    public LookupUsersAccessibilityModeVOImpl() {
        super();
    }
    
    @Override
      public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // The lookup name is the only input, and changing it points the list at another lookup.
        return DataProviderFactory.newLookupCodeDataProvider("Lookup.Users.AccessibilityMode");
    }//end getDataProvider()

}
