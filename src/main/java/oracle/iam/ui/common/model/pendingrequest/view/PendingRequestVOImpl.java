/*
 * Supplies this programmatic view object's data provider, creating a PendingRequestDataProvider on
 * the first getDataProvider call and reusing it afterward.
 */
package oracle.iam.ui.common.model.pendingrequest.view;

import oracle.iam.ui.common.model.pendingrequest.PendingRequestDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class PendingRequestVOImpl extends OIMProgrammaticVO {
	
	private DataProvider pendingRequestDataProvider;

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider(){
	
		// Null only before the first call; nothing here resets it afterward.
		if (pendingRequestDataProvider != null) {
			return pendingRequestDataProvider;
		}
		this.pendingRequestDataProvider = new PendingRequestDataProvider();
		return this.pendingRequestDataProvider;
	}

}
