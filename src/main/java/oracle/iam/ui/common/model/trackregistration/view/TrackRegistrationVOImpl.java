/*
 * Programmatic view object for tracked registration requests; each getDataProvider call returns a
 * fresh TrackRegistrationDataProvider, whose search yields the single row shown.
 */
package oracle.iam.ui.common.model.trackregistration.view;

import oracle.iam.ui.common.model.trackregistration.TrackRegistrationDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class TrackRegistrationVOImpl extends OIMProgrammaticVO {
 
    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
	return new TrackRegistrationDataProvider();
    }
}
