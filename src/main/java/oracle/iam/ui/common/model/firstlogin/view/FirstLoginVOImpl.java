/*
 * Programmatic view object whose rows come from a FirstLoginDataProvider, a new one made on each
 * call, the same provider type the first-login entity uses.
 */
package oracle.iam.ui.common.model.firstlogin.view;

import oracle.iam.ui.common.model.firstlogin.FirstLoginDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class FirstLoginVOImpl extends OIMProgrammaticVO
{


    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return new FirstLoginDataProvider();
    }
}
