/*
 * Exposes account rows to the ADF view layer through the base programmatic view object. The query,
 * row-fetch, row-creation and hit-count overrides here each pass straight to the superclass and
 * return its result unchanged.
 */
package oracle.iam.ui.common.model.myaccess.accounts.view;

import java.sql.ResultSet;

import oracle.iam.ui.common.model.myaccess.accounts.MyAccessAccountsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

/**
 * Programmatic view object backed by the accounts data provider.
 */
public class MyAccessAccountsVOImpl extends OIMProgrammaticVO {

    /**
     * Returns a fresh provider on each call, of the same type the accounts entity object uses, so
     * both layers read from the same kind of source.
     */
    @Override public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return new MyAccessAccountsDataProvider();
    }

    @Override protected void executeQueryForCollection(Object qc, java.lang.Object[] params, int noUserParams) {
        super.executeQueryForCollection(qc, params, noUserParams);
    }

    @Override protected boolean hasNextForCollection(Object qc) {
        boolean bRet = super.hasNextForCollection(qc);
        return bRet;
    }

    @Override protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet) {
        ViewRowImpl value = super.createRowFromResultSet(qc, resultSet);
        return value;
    }

    /**
     * The total comes entirely from the base class implementation for the given row set.
     */
    @Override public long getQueryHitCount(ViewRowSetImpl viewRowSet) {
        long value = super.getQueryHitCount(viewRowSet);
        return value;
    }
}
