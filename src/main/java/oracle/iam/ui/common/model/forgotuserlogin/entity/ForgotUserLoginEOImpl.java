/*
 * Programmatic entity object for forgot-user-login: it turns rows into ForgotUserLoginAdapterBean
 * instances and supplies a new ForgotUserLoginDataProvider on each getDataProvider call.
 */
package oracle.iam.ui.common.model.forgotuserlogin.entity;

import oracle.iam.ui.common.model.forgotuserlogin.ForgotUserLoginAdapterBean;
import oracle.iam.ui.common.model.forgotuserlogin.ForgotUserLoginDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class ForgotUserLoginEOImpl extends OIMProgrammaticEO {

    private static EntityDefImpl mDefinitionObject;

    /**
     * Looks up the entity definition by its fully qualified name on the first call and caches it
     * in the static field. The method is synchronized so that concurrent first calls cannot both
     * run the null check and the lookup.
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        if (mDefinitionObject == null) {
            mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.forgotuserlogin.entity.ForgotUserLoginEO");
        }
        return mDefinitionObject;
    }

    @Override
    public ModelAdapterBean toAdapterBean(Row r) {
        return new ForgotUserLoginAdapterBean(r);
    }

    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return new ForgotUserLoginDataProvider();
    }

}
