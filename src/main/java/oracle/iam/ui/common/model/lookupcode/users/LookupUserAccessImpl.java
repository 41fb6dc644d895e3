/*
 * View object whose rows are the codes of the Lookup.Users.XellerateType lookup, fetched through a
 * provider that DataProviderFactory builds. The query steps it overrides (execute, next check, row
 * creation and hit count) each call the superclass and return its result unchanged.
 */
package oracle.iam.ui.common.model.lookupcode.users;

import java.sql.ResultSet;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

/**
 * A view object backed by a programmatic lookup code data provider instead of the default SQL.
 */
public class LookupUserAccessImpl extends OIMProgrammaticVO
{
  public LookupUserAccessImpl() {
      super();
  }

  /**
   * @return the data provider to associate with this programmatic VO
   */

  public DataProvider<? extends ModelAdapterBean> getDataProvider() {
    // The lookup name is passed to the factory as written, and changing it changes which lookup's
    // codes appear.
    return DataProviderFactory.newLookupCodeDataProvider("Lookup.Users.XellerateType");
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
       /**
        * The superclass builds each row, and the ResultSet argument is only forwarded.
        */
       @Override
    protected ViewRowImpl createRowFromResultSet(Object qc,
                                                                   ResultSet resultSet) {
        ViewRowImpl value = super.createRowFromResultSet(qc, resultSet );
        return value;
    }
       @Override
    public long getQueryHitCount(ViewRowSetImpl viewRowSet) {
        long value = super.getQueryHitCount(viewRowSet);
        return value;
    }
}
