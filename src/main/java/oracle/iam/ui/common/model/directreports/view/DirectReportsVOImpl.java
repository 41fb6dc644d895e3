/*
 * Acts as the programmatic view object for direct reports and supplies the same data-provider type
 * as the matching entity object.
 */
package oracle.iam.ui.common.model.directreports.view;

import oracle.iam.ui.common.model.directreports.DirectReportsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class DirectReportsVOImpl extends OIMProgrammaticVO {

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // Each call returns a new provider instance.
        return new DirectReportsDataProvider();
    }
}
