package oracle.iam.ui.common.model.catalog.requestdetails.entity;

import oracle.iam.ui.common.model.catalog.requestdetails.SODDetailAdapterBean;
import oracle.iam.ui.common.model.catalog.requestdetails.SODDetailDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

/**
 * Programmatic entity object for segregation-of-duties detail rows, keyed by tracking id.
 */
public class SODDetailEOImpl extends OIMProgrammaticEO
{
	private static EntityDefImpl mDefinitionObject;

	/**
	 * The key holds exactly one attribute, the tracking id, which must match the entity's single
	 * primary key attribute.
	 */
	public static Key createPrimaryKey(final String trackingId) 
	{
		return new Key(new Object[] { trackingId });
	}

	/**
	 * Get the entity definition for this entity object. Lazy load the entity
	 * def object.
	 * 
	 * @return definition object for this entity object
	 */
	public static synchronized EntityDefImpl getDefinitionObject() 
	{
		if( mDefinitionObject == null ) 
		{
			// Cached once found; a null result is looked up again on the next call.
			mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.catalog.requestdetails.entity.SODDetailEO");
		} 
	
		return mDefinitionObject;
	}
	
	/**
	 * Method to get the associated adapterbean for this
	 * entity object.
	 * 
	 * @param row
	 *            row
	 * @return adapter bean
	 **/
	@Override
	public ModelAdapterBean toAdapterBean(Row row) 
	{
		return new SODDetailAdapterBean(row);
	}	
	
	/**
	 * Method to get the associated data provider for this entity object.
	 * 
	 * @return dataprovider
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// A new provider per call; nothing is shared between calls.
		return new SODDetailDataProvider();
	}
}
