/*
 * View object implementation whose only behavior of its own is to return a new
 * SelfRegistrationDataProvider on each getDataProvider call, the same provider type the
 * self-registration entity uses.
 */
package oracle.iam.ui.common.model.selfregistration.view;

import oracle.iam.ui.common.model.selfregistration.SelfRegistrationDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class SelfRegistrationVOImpl extends OIMProgrammaticVO {
    /**
     * This is the default constructor.
     */
    public SelfRegistrationVOImpl() {
    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return new SelfRegistrationDataProvider();
    }
}
