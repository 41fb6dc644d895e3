package oracle.iam.ui.common.model.multi;

import java.sql.ResultSet;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

/**
 * Programmatic view object backed by a new MultiRepresentedDataProvider on each call.
 */
public class MultiRepresentedVOImpl
   extends OIMProgrammaticVO {

   @Override
   public DataProvider<? extends ModelAdapterBean> getDataProvider() {
      return DataProviderFactory.newMultiRepresentedDataProvider();
   }

   /**
    * Reads the "attributeName" bind parameter; the cast assumes it holds a String.
    */
   public String getattributeName() {
      return (String)getNamedWhereClauseParam("attributeName");
   }

   public void setattributeName(String value) {
      setNamedWhereClauseParam("attributeName", value);
   }

   /**
    * Executes the vo query.
    */
   @Override
   protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams) {
      super.executeQueryForCollection(qc, params, noUserParams);
   }

   /**
    * Determines if the next member of the data collection associated with the {@code qc} query collection exists.
    */
   @Override
   protected boolean hasNextForCollection(Object qc) {
      boolean bRet = super.hasNextForCollection(qc);
      return bRet;
   }

   /**
    * Creates a new user data row from a {@code java.sql.ResultSet} object.
    */
   @Override
   protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet) {
      ViewRowImpl vRow = super.createRowFromResultSet(qc, resultSet);
      return vRow;
   }

   /**
    * Returns the estimated number of rows in the cursor associated with the {@code qc} query collection.
    */
   @Override
   public long getQueryHitCount(ViewRowSetImpl viewRowSet) {
      long value = super.getQueryHitCount(viewRowSet);
      return value;
   }
}
