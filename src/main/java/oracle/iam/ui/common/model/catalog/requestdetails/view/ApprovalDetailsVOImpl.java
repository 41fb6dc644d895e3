/*
 * Programmatic view object for approval details: each getDataProvider call builds a new
 * ApprovalDetailsDataProvider to supply its rows.
 */
package oracle.iam.ui.common.model.catalog.requestdetails.view;

import oracle.iam.ui.common.model.catalog.requestdetails.ApprovalDetailsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class ApprovalDetailsVOImpl extends OIMProgrammaticVO {

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new ApprovalDetailsDataProvider();
	}
	
	/**
	 * The request id is stored as the named where-clause bind parameter reqId, so the getter and
	 * setter share that one value.
	 */
	public String getreqId(){
		return (String) this.getNamedWhereClauseParam("reqId");
	}
	
	public void setreqId(String reqId){
		this.setNamedWhereClauseParam("reqId", reqId);
	}

}
