/*
 * Programmatic view object for request beneficiaries: each getDataProvider call builds a new
 * RequestBeneficiaryDataProvider, so no provider state carries over between calls on this view
 * object.
 */
package oracle.iam.ui.common.model.catalog.requestdetails.view;

import oracle.iam.ui.common.model.catalog.requestdetails.RequestBeneficiaryDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class RequestBeneficiaryVOImpl extends OIMProgrammaticVO {

    /**
     * This is the default constructor (do not remove)
     */
    public RequestBeneficiaryVOImpl() {
    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return new RequestBeneficiaryDataProvider();
    }
}
