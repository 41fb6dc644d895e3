/*
 * Programmatic view object for user proxies, fed by a new UserProxyDataProvider on each
 * getDataProvider call. The query-execution, row-iteration, row-creation and hit-count overrides
 * each call the OIMProgrammaticVO version and return its result unchanged, so fetching and
 * counting behave as in the base class.
 */
package oracle.iam.ui.common.model.proxy.view;

import java.sql.ResultSet;

import oracle.iam.ui.common.model.proxy.UserProxyDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

public class UserProxyVOImpl extends OIMProgrammaticVO {

	public UserProxyVOImpl() {
	}

	/**
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#getDataProvider()
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		DataProvider dataProvider = new UserProxyDataProvider();
		return dataProvider;
	}

	/**
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#executeQueryForCollection(Object,Object[] ,int)
	 */
	@Override
	protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams) {
		// In the programmatic view object cycle, this runs before hasNextForCollection and
		// createRowFromResultSet walk the rows for the same query collection qc.
		super.executeQueryForCollection(qc, params, noUserParams);
	}

	/**
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#hasNextForCollection(Object)
	 */
	@Override
	protected boolean hasNextForCollection(Object qc) {
		boolean bRet = super.hasNextForCollection(qc);
		return bRet;
	}

	/**
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#createRowFromResultSet(Object,ResultSet)
	 */
	@Override
	protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet) {
		ViewRowImpl value = super.createRowFromResultSet(qc, resultSet);
		return value;
	}

	/**
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#getQueryHitCount(ViewRowSetImpl)
	 */
	@Override
	public long getQueryHitCount(ViewRowSetImpl viewRowSet) {
		// The count comes from the base class unchanged; nothing here adjusts it for the user
		// proxy provider.
		long value = super.getQueryHitCount(viewRowSet);
		return value;
	}
}
