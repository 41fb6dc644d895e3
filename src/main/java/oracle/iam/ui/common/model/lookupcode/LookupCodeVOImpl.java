/*
 * Programmatic view object for lookup values. The lookupCode bind parameter selects which lookup
 * is read, and each getDataProvider call asks the factory for a lookup-code provider built for
 * that code. The query, row-creation and hit-count overrides only delegate to the superclass.
 */
package oracle.iam.ui.common.model.lookupcode;

import java.sql.ResultSet;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.utils.log.LogLocation;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

/**
 * Logical entity mapped by a lookup
 */
public class LookupCodeVOImpl extends OIMProgrammaticVO {

    private static ADFLogger logger = LoggerUtils.createLogger();
    
    /**
     * Supplies the class and method names passed to each log call in this class.
     */
    private static final LogLocation ll = new LogLocation();

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
	
	String lookupCode = getlookupCode();
	
	logger.info(ll.getCn(), ll.getMn(), "LookupCodeVOImpl:getDataProvider(): {0}", lookupCode);
	
	return DataProviderFactory.newLookupCodeDataProvider(getlookupCode());

    }
    /**
     * Returns the lookupCode bind parameter.
     */
    
    public String getlookupCode() {
	logger.info(ll.getCn(), ll.getMn(), "LookupCodeVOImpl:getlookupCode()");
	
	// The cast requires that whatever was stored under this name is a String.
	return (String) getNamedWhereClauseParam("lookupCode"); 
    }
 
    /**
     * Sets the lookupCode bind parameter.
     */

    public void setlookupCode(String value) {
	logger.info(ll.getCn(), ll.getMn(), "LookupCodeVOImpl:setlookupCode({0})", value);
	
	// A new value takes effect the next time getDataProvider runs, because the provider is built
	// from this parameter on every call.
	setNamedWhereClauseParam("lookupCode", value);
	
    }
 
    protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams) {
	super.executeQueryForCollection(qc, params, noUserParams);
    }



    protected boolean hasNextForCollection(Object qc) {
	boolean bRet =super.hasNextForCollection(qc);

	return bRet;
    }



    protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet) {
	ViewRowImpl value = super.createRowFromResultSet(qc,resultSet);

	return value;
    }


    public long getQueryHitCount(ViewRowSetImpl viewRowSet) {
	long value = super.getQueryHitCount(viewRowSet);
	return value;
    }
}
