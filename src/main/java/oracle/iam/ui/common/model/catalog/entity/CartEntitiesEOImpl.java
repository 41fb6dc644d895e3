/*
 * Declares the programmatic entity class for the CartEntitiesEO definition, which is found by
 * fully qualified name on first use and cached in a static field for every instance. Both
 * overrides return null, so this class supplies neither an adapter bean for a row nor a data
 * provider.
 */
package oracle.iam.ui.common.model.catalog.entity;

import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class CartEntitiesEOImpl extends OIMProgrammaticEO
{
  
  private static EntityDefImpl mDefinitionObject;

  /**
   * This is the default constructor.
   */
  public CartEntitiesEOImpl()
  {
  }

  /**
   * Retrieves the definition object for this instance class.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    if (mDefinitionObject == null)
    {
      mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.catalog.entity.CartEntitiesEO");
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
    return null;
  }

}
