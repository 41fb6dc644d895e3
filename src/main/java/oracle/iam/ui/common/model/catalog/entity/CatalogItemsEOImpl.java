/*
 * Connects the CatalogItemsEO entity definition to the cart-item data layer: each row is wrapped
 * in a new CartItemsAdapterBean, and every request for a provider gets a fresh
 * CartItemsDataProvider. The definition is resolved by fully qualified name when first requested
 * and then served from a static field.
 */
package oracle.iam.ui.common.model.catalog.entity;

import oracle.iam.ui.common.model.catalog.CartItemsAdapterBean;
import oracle.iam.ui.common.model.catalog.CartItemsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class CatalogItemsEOImpl extends OIMProgrammaticEO
{
  
  private static EntityDefImpl mDefinitionObject;

  /**
   * This is the default constructor.
   */
  public CatalogItemsEOImpl()
  {
  }

  /**
   * Retrieves the definition object for this instance class.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    // Synchronized so that two first callers cannot race on the assignment; a null lookup is
    // retried on the next call.
    if (mDefinitionObject == null)
    {
      mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.catalog.entity.CatalogItemsEO");
    }
    return mDefinitionObject;
  }

  @Override
  public ModelAdapterBean toAdapterBean(Row pRow)
  {
    return new CartItemsAdapterBean(pRow);
  }

  @Override
  public DataProvider<? extends ModelAdapterBean> getDataProvider()
  {
    return new CartItemsDataProvider();
  }

}
