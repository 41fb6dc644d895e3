/*
 * Hands the OIMProgrammaticVO base a MyInformationDataProvider, whose search yields the signed-in
 * user's single bean; a new provider is made on every getDataProvider call.
 */
package oracle.iam.ui.common.model.myinformation.view;

import oracle.iam.ui.common.model.myinformation.MyInformationDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class MyInformationVOImpl extends OIMProgrammaticVO {
	
    /**
     * 
     * @return DataProvider
     */
    @Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider()
    {
        DataProvider<? extends ModelAdapterBean> dpa = new MyInformationDataProvider();
        return dpa;
    }
}
