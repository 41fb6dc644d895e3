/*
 * Programmatic entity object for the reset-password form: it caches its entity definition after
 * the first lookup by name and builds primary keys from the password value. It wraps rows in
 * ResetPasswordAdapterBean and creates a new ResetPasswordDataProvider on every getDataProvider
 * call.
 */
package oracle.iam.ui.common.model.resetpassword.entity;

import oracle.iam.ui.common.model.resetpassword.ResetPasswordAdapterBean;
import oracle.iam.ui.common.model.resetpassword.ResetPasswordDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class ResetPasswordEOImpl extends OIMProgrammaticEO {

	private static EntityDefImpl mDefinitionObject;

	public ResetPasswordEOImpl() {
	}

	public static synchronized EntityDefImpl getDefinitionObject() {
		if (mDefinitionObject == null) {
			mDefinitionObject =
					EntityDefImpl.findDefObject("oracle.iam.ui.common.model.resetpassword.entity.ResetPasswordEO");
		}
		return mDefinitionObject;
	}

	/**
     * @param password key constituent
     * @return the constructed key
     */
	public static Key createPrimaryKey(String password) {
		// The key holds a single element, the given password, so two rows with the same password
		// share a key.
		return new Key(new Object[] { password });
	}

	public ModelAdapterBean toAdapterBean(Row row) {
		return new ResetPasswordAdapterBean(row);
	}

	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new ResetPasswordDataProvider();
	}
}
