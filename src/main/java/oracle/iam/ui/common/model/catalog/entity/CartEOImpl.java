/*
 * Binds the CartEO entity definition to a programmatic entity class whose data comes from a
 * CartDataProvider, while toAdapterBean maps no row to a bean. The definition is found by its
 * fully qualified name and kept in a static field shared by every instance.
 */
package oracle.iam.ui.common.model.catalog.entity;

import oracle.iam.ui.common.model.catalog.CartDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class CartEOImpl extends OIMProgrammaticEO
{
  
  private static EntityDefImpl mDefinitionObject;

  /**
   * This is the default constructor.
   */
  public CartEOImpl()
  {
  }

  /**
   * Retrieves the definition object for this instance class.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    // Synchronized, so concurrent first callers share one lookup; a null result leaves the field
    // empty and the next call looks again.
    if (mDefinitionObject == null)
    {
      mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.catalog.entity.CartEO");
    }
    return mDefinitionObject;
  }

  @Override
  public ModelAdapterBean toAdapterBean(Row pRow)
  {
    return null;
  }

  @Override
  public DataProvider<? extends ModelAdapterBean> getDataProvider()
  {
    return new CartDataProvider();
  }


}
