/*
 * Extends ViewObjectImpl with overrides that each pass their arguments to the base class and
 * return its result unchanged, so query execution, row fetching, row creation from a result set
 * and hit counting all behave exactly as in ViewObjectImpl.
 */
package oracle.iam.ui.common.model.syscat.view;

import java.sql.ResultSet;

import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

public class formInitVOImpl extends ViewObjectImpl   {

	@Override
	protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams) {
		super.executeQueryForCollection(qc, params, noUserParams);
	}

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
