package oracle.iam.ui.common.model.user.view;

import java.sql.ResultSet;

import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

/**
 * View object for user display names. The query overrides only delegate to the superclass and
 * leave its behaviour unchanged.
 */
public class UserDisplayNameMVAVOImpl extends ViewObjectImpl { 

  @Override
  protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams)
  {
    super.executeQueryForCollection(qc, params, noUserParams);
  } 

  @Override
  protected boolean hasNextForCollection(Object qc)
  {
    boolean bRet = super.hasNextForCollection(qc);
    return bRet;
  } 

  @Override
  protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet)
  {
    ViewRowImpl value = super.createRowFromResultSet(qc, resultSet);
    return value;
  } 

  @Override
  public long getQueryHitCount(ViewRowSetImpl viewRowSet)
  {
    long value = super.getQueryHitCount(viewRowSet);
    return value;
  } 

    /**
   * This is the default constructor (do not remove).
   */
  public UserDisplayNameMVAVOImpl()
  {
  }

    /**
   * Returns the variable value for encodedValue.
   * @return variable value for encodedValue
   */
  public String getencodedValue()
  {
    // The encodedValue bind variable must be declared on the view object's named where clause for
    // this lookup to work.
    return (String)getNamedWhereClauseParam("encodedValue");
  }

    /**
   * Sets <code>value</code> as the variable value for encodedValue.
   * @param value value to bind as encodedValue
   */
  public void setencodedValue(String value)
  {
    setNamedWhereClauseParam("encodedValue", value);
  }
}
