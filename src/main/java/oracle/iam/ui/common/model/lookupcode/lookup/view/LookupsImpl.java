package oracle.iam.ui.common.model.lookupcode.lookup.view;

import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * <code>ProgrammaticVO</code> implementation that internally delegates to a 
 * <code>LookupsDataProvider</code> for the lookup type bound to this view object.
 */
public class LookupsImpl extends OIMProgrammaticVO {

	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#getDataProvider()
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// The lookup type is read from the Bind_LookupType parameter each time, so a new provider
		// reflects the current binding.
		String lookupCode = getlookupCode();

        // Fetch parameter values w.r.t. the filtering mechanism type
        String entityKey = (String) getNamedWhereClauseParam("Bind_EntityKey");
                
        return new LookupsDataProvider(lookupCode);
	}
	
	/**
	 * Gets lookupCode from the <code>Bind_LookupType</code> named where clause parameter.
	 * @return lookupCode
	 */
	public String getlookupCode() {
		return (String)getNamedWhereClauseParam("Bind_LookupType");
	}

	/**
	 * Writes the same named parameter that getlookupCode reads.
	 */
	public void setlookupCode(String value) {
		setNamedWhereClauseParam("Bind_LookupType",value);
	}
}
