package oracle.iam.ui.common.model.itresource;

import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;

//---------------------------------------------------------------------------
/*** 
 * BC4J Entity Object implementation for entities that are not database
 * rows, but rather collections of data from other sources.
 **/
//---------------------------------------------------------------------------
public final class ITResourceParametersEOImpl extends OIMProgrammaticEO {
    @Override
    public ModelAdapterBean toAdapterBean(Row r) {
        // Rows are rebuilt as programmatic beans, the same type the parameters provider returns.
        return new ITResourceProgrammaticAdapterBean(r);
    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // A new provider on each call; the provider holds no state.
        return new ITResourceParametersDataProvider();
    }
}
