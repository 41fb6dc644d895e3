/*
 * Programmatic entity for a tracked registration request: keys are built from the request id
 * alone, rows become TrackRegistrationAdapterBean instances, and data comes from a new
 * TrackRegistrationDataProvider on each getDataProvider call.
 */
package oracle.iam.ui.common.model.trackregistration.entity;

import oracle.iam.ui.common.model.trackregistration.TrackRegistrationAdapterBean;
import oracle.iam.ui.common.model.trackregistration.TrackRegistrationDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class TrackRegistrationEOImpl extends OIMProgrammaticEO {


  /**
   * Cached entity definition, filled by the first getDefinitionObject call and shared by all
   * instances.
   */
  private static EntityDefImpl mDefinitionObject;


    /**
    * This is the default constructor.
    */
    public TrackRegistrationEOImpl() {
    }

    /**
     * Creates the primary key of a track registration entity.
     * @param requestId the request id.
     * @return the key built from the request id.
     */

      public static Key createPrimaryKey(String requestId) {
          return new Key(new Object[] { requestId });
      }
    
    /**
     * Synchronized so concurrent first calls look up the definition by name only once; later calls
     * return the cached object, and a null lookup result is retried on the next call.
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
    if (mDefinitionObject == null) {
      mDefinitionObject =
          EntityDefImpl.findDefObject("oracle.iam.ui.common.model.trackregistration.entity.TrackRegistrationEO");
    }
    return mDefinitionObject;
  }

    @Override
    public ModelAdapterBean toAdapterBean(Row row) {
	return new TrackRegistrationAdapterBean(row);
    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
	return new TrackRegistrationDataProvider();
    }
}
