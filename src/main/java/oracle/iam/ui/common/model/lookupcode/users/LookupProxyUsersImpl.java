/*
 * Programmatic view object whose rows come from a new LookupProxyDataprovider rather than SQL. The
 * four query overrides only call OIMProgrammaticVO and return its results unchanged.
 */
package oracle.iam.ui.common.model.lookupcode.users;

import java.sql.ResultSet;

import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

public class LookupProxyUsersImpl extends OIMProgrammaticVO {
    public LookupProxyUsersImpl() {
        super();
    }

  /**
   * @return the data provider to associate with this programmatic VO
   */

  public DataProvider<? extends ModelAdapterBean> getDataProvider() {
    // A fresh provider is built on each call.
    return new LookupProxyDataprovider();
  }
     /**
      * These overrides change no behavior; each one is a place to add logic around the superclass
      * step it wraps.
      */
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
      protected ViewRowImpl createRowFromResultSet(Object qc,
                                                                     ResultSet resultSet) {
          ViewRowImpl value = super.createRowFromResultSet(qc, resultSet );
          return value;
      }
     /**
      * The hit count comes straight from the superclass, while the provider itself passes -1 as
      * its total row count.
      */
     @Override
      public long getQueryHitCount(ViewRowSetImpl viewRowSet) {
          long value = super.getQueryHitCount(viewRowSet);
          return value;
      }
}
