/*
 * Supplies the ADF entity layer for the accounts model. It keeps a lazily cached entity
 * definition, converts rows to adapter beans, and provides the data provider that the base class
 * reads from.
 */
package oracle.iam.ui.common.model.myaccess.accounts.entity;

import oracle.iam.ui.common.model.myaccess.accounts.MyAccessAccountsAdapterBean;
import oracle.iam.ui.common.model.myaccess.accounts.MyAccessAccountsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class MyAccessAccountsEOImpl extends OIMProgrammaticEO {

    private static EntityDefImpl mDefinitionObject;

    /**
     * Synchronized so that concurrent first calls look the definition up only once; every later
     * call returns the cached static object.
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        if (mDefinitionObject == null) {
            mDefinitionObject =
                    EntityDefImpl.findDefObject("oracle.iam.ui.common.model.myaccess.accounts.entity.MyAccessAccountsEO");
        }
        return mDefinitionObject;
    }

    /**
     * Each row is wrapped in a new adapter bean built from that row.
     */
    @Override public ModelAdapterBean toAdapterBean(Row r) {
        return new MyAccessAccountsAdapterBean(r);
    }

    /**
     * A new provider is created on every call instead of being reused.
     */
    @Override public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return new MyAccessAccountsDataProvider();
    }
}
