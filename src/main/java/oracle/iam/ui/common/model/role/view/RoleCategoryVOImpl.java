/*
 * Role category view object whose rows are read through the role category data provider. It is the
 * same factory method RoleCategoryEOImpl uses, and getDataProvider asks the factory for it on
 * every call. The query, row-iteration, row-creation and hit-count overrides each forward to the
 * superclass and return its result unchanged, so fetching keeps the base class's call order and
 * behaviour.
 */
package oracle.iam.ui.common.model.role.view;

import java.sql.ResultSet;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

/*
 * Role category VO.
 */
public class RoleCategoryVOImpl extends OIMProgrammaticVO {

	/**
	 * This is the default constructor.
	 */
	public RoleCategoryVOImpl() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#getDataProvider()
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return DataProviderFactory.newRoleCategoryDataProvider();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#executeQueryForCollection(java.lang.Object,
	 *      java.lang.Object[], int)
	 */
	@Override
	protected void executeQueryForCollection(Object qc, Object[] params,
			int noUserParams) {
		// Query context, bind parameters and user parameter count go straight to the base class,
		// with no filtering or rewriting here.
		super.executeQueryForCollection(qc, params, noUserParams);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#hasNextForCollection(java.lang.Object)
	 */
	@Override
	protected boolean hasNextForCollection(Object qc) {
		// The base class's answer is returned as is, so iteration stops exactly when the
		// superclass says the collection is exhausted.
		boolean bRet = super.hasNextForCollection(qc);
		return bRet;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#createRowFromResultSet(java.lang.Object,
	 *      java.sql.ResultSet)
	 */
	@Override
	protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet) {
		// The row the base class builds from the result set is passed on with no attribute
		// changes.
		ViewRowImpl value = super.createRowFromResultSet(qc, resultSet);
		return value;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see oracle.jbo.server.ViewObjectImpl#getQueryHitCount(oracle.jbo.server.ViewRowSetImpl)
	 */
	@Override
	public long getQueryHitCount(ViewRowSetImpl viewRowSet) {
		// The count comes from the superclass chain up to ViewObjectImpl, unaltered.
		long value = super.getQueryHitCount(viewRowSet);
		return value;
	}
}
