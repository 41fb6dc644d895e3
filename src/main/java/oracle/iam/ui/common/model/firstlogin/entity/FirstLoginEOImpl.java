/*
 * Programmatic entity object for first-login data. It builds one-value keys and looks up its
 * entity definition once, then reuses it. Each row is wrapped in a FirstLoginAdapterBean, and
 * persistence goes to a FirstLoginDataProvider made fresh on each getDataProvider call.
 */
package oracle.iam.ui.common.model.firstlogin.entity;

import oracle.iam.ui.common.model.firstlogin.FirstLoginAdapterBean;
import oracle.iam.ui.common.model.firstlogin.FirstLoginDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class FirstLoginEOImpl extends OIMProgrammaticEO
{
  
	/**
	 * Shared by all instances and written only inside the synchronized getDefinitionObject, so
	 * concurrent first calls cannot look it up twice.
	 */
	private static EntityDefImpl mDefinitionObject;

    public FirstLoginEOImpl()
    {
    }

    /**This method is for creating PrimaryKey
     * @return Key object
     */
    public static Key createPrimaryKey(String key) {
        // The key holds exactly one element, the given string, even when that string is null.
        return new Key(new Object[] { key });
    }

    /**Returns the DefinitionObject instance, looking it up on first use
     * @return EntityDefImpl
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        if (mDefinitionObject == null) {
            mDefinitionObject =
                    (EntityDefImpl)EntityDefImpl.findDefObject("oracle.iam.ui.common.model.firstlogin.entity.FirstLoginEO");
        }
        return mDefinitionObject;
    }

    @Override
    public ModelAdapterBean toAdapterBean(Row r) {
        return new FirstLoginAdapterBean(r);
    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // No provider is kept between calls, so this class holds no provider state.
        return new FirstLoginDataProvider();
    }
    
    
}
