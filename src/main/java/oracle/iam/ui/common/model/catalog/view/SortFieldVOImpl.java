/*
 * Programmatic view object for sort fields, fed by a new SortFieldDataProvider on each
 * getDataProvider call. It overrides the query, row-iteration, row-creation and hit-count hooks,
 * but each one only calls the superclass and returns its result.
 */
package oracle.iam.ui.common.model.catalog.view;

import java.sql.ResultSet;

import oracle.iam.ui.common.model.catalog.SortFieldDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

public class SortFieldVOImpl extends OIMProgrammaticVO {
    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() { return new SortFieldDataProvider(); }

    /**
     * Passes the query context, bind parameters and user-parameter count unchanged to the
     * inherited execution.
     */
    @Override
    protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams) {
        super.executeQueryForCollection(qc, params, noUserParams);
    }

    /**
     * Returns exactly what the superclass reports about whether another row is available.
     */
    @Override
    protected boolean hasNextForCollection(Object qc) {
        boolean bRet = super.hasNextForCollection(qc);
        return bRet;
    }

    /**
     * The row built by the superclass is returned as is, with no attributes changed.
     */
    @Override
    protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet) {
        ViewRowImpl value = super.createRowFromResultSet(qc, resultSet);
        return value;
    }

    /**
     * The count comes straight from the superclass for the given row set.
     */
    @Override
    public long getQueryHitCount(ViewRowSetImpl viewRowSet) {
        long value = super.getQueryHitCount(viewRowSet);
        return value;
    }
}
