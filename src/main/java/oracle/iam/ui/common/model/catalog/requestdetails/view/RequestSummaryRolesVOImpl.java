/*
 * Programmatic view object for the roles in a request summary: getDataProvider builds a new
 * RequestSummaryRolesDataProvider on each call, and the request id is kept as a bind parameter.
 */
package oracle.iam.ui.common.model.catalog.requestdetails.view;

import oracle.iam.ui.common.model.catalog.requestdetails.RequestSummaryRolesDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class RequestSummaryRolesVOImpl extends OIMProgrammaticVO {
    public RequestSummaryRolesVOImpl() {
    }

    /**
     * Reads the named where-clause parameter reqId and casts it to String; this returns null until
     * setreqId or another caller sets it.
     */
    public String getreqId(){
 		return (String) this.getNamedWhereClauseParam("reqId");
 	}
 	
 	/**
 	 * Stores the id under the same parameter name that getreqId reads.
 	 */
 	public void setreqId(String reqId){
 		this.setNamedWhereClauseParam("reqId", reqId);
 	}
    /**
     * returns the DataProvider associated with this view object.
     * @return {@link DataProvider}
     */
    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return new RequestSummaryRolesDataProvider();
    }
}
