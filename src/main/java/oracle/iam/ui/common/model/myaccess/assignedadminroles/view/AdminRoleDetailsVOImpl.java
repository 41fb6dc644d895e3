/*
 * Query side of the admin role details data: it names the details data provider as its source, and
 * its query, row-creation and hit-count hooks each call the superclass and return its result
 * unchanged.
 */
package oracle.iam.ui.common.model.myaccess.assignedadminroles.view;

import java.sql.ResultSet;

import oracle.iam.ui.common.model.myaccess.assignedadminroles.AdminRolesDetailsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

public class AdminRoleDetailsVOImpl extends OIMProgrammaticVO {

	/**
	 * Uses the same provider class as the details entity, so the view and the entity read through
	 * one implementation.
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new AdminRolesDetailsDataProvider();
	}

	@Override
	protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams) {
		super.executeQueryForCollection(qc, params, noUserParams);
	}

	/**
	 * The result is held in a local and returned as is; behaviour is exactly that of the
	 * superclass.
	 */
	@Override
	protected boolean hasNextForCollection(Object qc) {
		boolean bRet = super.hasNextForCollection(qc);
		return bRet;
	}

	@Override
	protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet) {
		ViewRowImpl value = super.createRowFromResultSet(qc, resultSet);
		return value;
	}

	@Override
	public long getQueryHitCount(ViewRowSetImpl viewRowSet) {
		long value = super.getQueryHitCount(viewRowSet);
		return value;
	}
}
