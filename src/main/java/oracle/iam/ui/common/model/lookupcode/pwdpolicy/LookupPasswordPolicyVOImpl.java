/*
 * Programmatic view object for the password policy list: its rows come from a
 * LookupPasswordPolicyDataProvider instead of a SQL query. The query, row creation and hit-count
 * overrides only delegate to the superclass. The userLogin and accountType values are kept as
 * named where-clause parameters whose names match the criteria keys that the provider's search
 * reads.
 */
package oracle.iam.ui.common.model.lookupcode.pwdpolicy;

import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

public class LookupPasswordPolicyVOImpl extends OIMProgrammaticVO {

    /*
     * This method returns data provider associated with this VO implementation
     * class. 
     */

    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // A fresh provider is created on each call; it has no instance fields, so nothing carries
        // over between calls.
        return new LookupPasswordPolicyDataProvider();
    }

    protected void executeQueryForCollection(java.lang.Object qc,
                                             java.lang.Object[] params,
                                             int noUserParams) {
        super.executeQueryForCollection(qc, params, noUserParams);
    }

    protected boolean hasNextForCollection(java.lang.Object qc) {
        boolean bRet = super.hasNextForCollection(qc);
        return bRet;
    }

    /*
     * This is called on every iteration of hasNext() to create an ViewRowImpl
     * to hold the next row set's data.
     */
    protected ViewRowImpl createRowFromResultSet(java.lang.Object qc,
                                                 java.sql.ResultSet resultSet) {
        ViewRowImpl value =
            super.createRowFromResultSet(qc, resultSet);
        return value;
    }

    public long getQueryHitCount(ViewRowSetImpl viewRowSet) {
        long value = super.getQueryHitCount(viewRowSet);
        return value;
    }
    
    public String getuserLogin(){
        return (String)getNamedWhereClauseParam("userLogin");
    }
    
    /**
     * Stored under the name userLogin, the same key search reads; a blank value there makes search
     * fall back to the logged-in user.
     */
    public void setuserLogin(String value){
        setNamedWhereClauseParam("userLogin", value);
    }

    public String getaccountType(){
        return (String)getNamedWhereClauseParam("accountType");
    }
    
    public void setaccountType(String value){
        setNamedWhereClauseParam("accountType", value);
    }
}
