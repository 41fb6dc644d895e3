package oracle.iam.ui.common.model.passwordpolicies.view;

import java.sql.ResultSet;

import oracle.iam.ui.common.model.passwordpolicies.PasswordPoliciesDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

/**
 * Programmatic view object for password policies; it shares the same provider type as the entity
 * object, so both read through PasswordPoliciesDataProvider.
 */
public class PasswordPoliciesVOImpl extends OIMProgrammaticVO {

    /**
     * This method should be overriden by the programmatic VO to set the data provider
     * that retrieves the data from the OIM and encapsulates in the corresponding AdapterBean instance.
     * @see oracle.iam.ui.platform.model.common.DataProvider
     */
    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // Returns a fresh provider on each call, matching PasswordPoliciesEOImpl.
        return new PasswordPoliciesDataProvider();
    }

    /**
     * @param qc Query collection
     * @param params List of parameters
     * @param noUserParams number of user parameters
     */
    @Override
    @SuppressWarnings({ "unchecked" })
    protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams) {
        // Delegates to the superclass unchanged; kept as an override point so query execution can
        // be intercepted without changing callers.
        super.executeQueryForCollection(qc, params, noUserParams);
    }

    /**
     * @param qc Query collection
     * @return boolean value which indicates whether or not the collection has more rows.
     */
    @Override
    @SuppressWarnings({ "unchecked" })
    protected boolean hasNextForCollection(Object qc) {
        // Pure delegation; the result is held in a local only so it can be inspected before
        // return.
        boolean bRet = super.hasNextForCollection(qc);
        return bRet;
    }

    /**
     * @param qc Query collection
     * @param resultSet ResultSet required to create Viewrow
     * @return newly created viewRow
     */
    @Override
    @SuppressWarnings({ "unchecked" })
    protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet) {
        // Pure delegation to the superclass row factory; the result set comes from the
        // programmatic base class rather than a JDBC query defined here.
        ViewRowImpl value = super.createRowFromResultSet(qc, resultSet);
        return value;
    }

    /**
     * @param viewRowSet Viewrowset instance
     * @return returns the number of Viewobject rows fetched by a query
     */

    @Override
    public long getQueryHitCount(ViewRowSetImpl viewRowSet) {
        // Returns the superclass hit count unchanged.
        long value = super.getQueryHitCount(viewRowSet);
        return value;
    }
}
