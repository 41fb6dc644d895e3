/*
 * Organization view that reads rows through the factory's organization data provider and exposes
 * three bind values. Bind_includeTopOrg is kept as a named where-clause parameter, while
 * initParentKey and Bind_initParentKey live in the view's variable manager, so the two groups are
 * read and written through different stores. OrgChildVOImpl inherits all of this, swapping only
 * the provider.
 */
package oracle.iam.ui.common.model.org.view;

import java.sql.ResultSet;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

public class OrganizationVOImpl extends OIMProgrammaticVO {

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return DataProviderFactory.newOrganizationDataProvider();
	}

	/**
	 * This is for Bind_includeTopOrg variable
	 */
	public String getBind_includeTopOrg() {
		// Cast to String, so a non-string value stored under this name elsewhere would throw
		// ClassCastException here.
		return (String) getNamedWhereClauseParam("Bind_includeTopOrg");
	}

	/**
	 * This is for Bind_includeTopOrg variable
	 */
	public void setBind_includeTopOrg(String value) {
		setNamedWhereClauseParam("Bind_includeTopOrg", value);
	}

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

	/**
	 * This is for initParentKey variable
	 */
	public String getinitParentKey() {
		// ensureVariableManager creates the variable manager if the view has none yet, so these
		// accessors work before any variable has been set.
		return (String) ensureVariableManager().getVariableValue("initParentKey");
	}

	/**
	 * This is for initParentKey variable
	 */
	public void setinitParentKey(String value) {
		ensureVariableManager().setVariableValue("initParentKey", value);
	}

	/**
	 * This is for Bind_initParentKey variable
	 */
	public String getBind_initParentKey() {
		// Same variable manager store as initParentKey but a separate name, so setting one leaves
		// the other unchanged.
		return (String) ensureVariableManager().getVariableValue("Bind_initParentKey");
	}

	/**
	 * This is for Bind_initParentKey variable
	 */
	public void setBind_initParentKey(String value) {
		ensureVariableManager().setVariableValue("Bind_initParentKey", value);
	}
}
