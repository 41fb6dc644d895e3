/*
 * Connects the RequestProfileEO entity definition to request-profile data. toAdapterBean wraps a
 * row in a new RequestProfileAdapterBean, and getDataProvider builds a new
 * RequestProfileDataProvider on each call, so no provider state is shared between callers. The
 * definition object is looked up by name on first demand and cached in a static field.
 */
package oracle.iam.ui.common.model.catalog.entity;

import oracle.iam.ui.common.model.catalog.RequestProfileAdapterBean;
import oracle.iam.ui.common.model.catalog.RequestProfileDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class RequestProfileEOImpl extends OIMProgrammaticEO
{
  private static EntityDefImpl mDefinitionObject;

  /**
   * This is the default constructor.
   */
  public RequestProfileEOImpl()
  {
  }

  /**
   * Retrieves the definition object for this instance class.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    if (mDefinitionObject == null)
    {
      mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.catalog.entity.RequestProfileEO");
    }
    return mDefinitionObject;
  }

  @Override
  public ModelAdapterBean toAdapterBean(Row pRow)
  {
    return new RequestProfileAdapterBean(pRow);
  }

  @Override
  public DataProvider<? extends ModelAdapterBean> getDataProvider()
  {
    return new RequestProfileDataProvider();
  }

}
