/*
 * A programmatic view object whose rows come from an OpenTaskStatusDataProvider; getDataProvider
 * builds a new provider on every call, so none is shared between calls.
 */
package oracle.iam.ui.common.model.selfprovuser.view;

import oracle.iam.ui.common.model.selfprovuser.OpenTaskStatusDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class OpenTaskStatusVOImpl extends OIMProgrammaticVO {
	
    public OpenTaskStatusVOImpl(){

    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return new OpenTaskStatusDataProvider();
    }
}
