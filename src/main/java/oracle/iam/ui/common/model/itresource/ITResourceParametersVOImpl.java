package oracle.iam.ui.common.model.itresource;

import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

//---------------------------------------------------------------------------
/*** 
 * BC4J View Object implementation for VOs that are not database
 * tables, but rather collections of data from other sources.
 **/
//---------------------------------------------------------------------------
public final class ITResourceParametersVOImpl extends OIMProgrammaticVO {
    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // Same provider as the entity object, so both read the same parameters.
        return new ITResourceParametersDataProvider();
    }
}
