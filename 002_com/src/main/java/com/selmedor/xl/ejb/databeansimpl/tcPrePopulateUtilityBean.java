/*
 * Session bean that forwards form pre-population requests to the tcPrePopulateUtility helper in
 * the dataobj.util package. ejbCreate builds that helper and hands it the session context, which
 * the container sets beforehand through setSessionContext; ejbRemove drops it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.ejb.interfaces.tcPrePopulateUtility;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;

import javax.ejb.SessionContext;

public abstract class tcPrePopulateUtilityBean
implements javax.ejb.SessionBean, tcPrePopulateUtility
{

	private SessionContext context;
	private com.selmedor.xl.dataobj.util.tcPrePopulateUtility utility;


    public tcPrePopulateUtilityBean()
    {
    }
     
    public void ejbActivate()
        throws javax.ejb.EJBException
    {}

    public void ejbPassivate()
        throws javax.ejb.EJBException
    {}


	public void ejbRemove()
		throws javax.ejb.EJBException
	{
		utility = null;
	}
	
	public void setSessionContext(javax.ejb.SessionContext newContext)
		throws javax.ejb.EJBException
	{
		context = newContext;
	}

	public SessionContext getSessionContext() { return context; };

	public void ejbCreate()
		throws javax.ejb.CreateException
	{
		utility = new com.selmedor.xl.dataobj.util.tcPrePopulateUtility();
		utility.setEJBContext(context);
	}
	
	public tcDataSetData prePopulate(String psSdkKey, String psInstanceKey, tcDataSetData poFormDataSetData) 
	{
		return getUtility().prePopulate(psSdkKey, psInstanceKey, poFormDataSetData);
	}
	
	 public tcDataSetData prePopulateApiForm(String psSdkKey, String psRequestorUserKey, tcDataSetData poFormDataSetData){
    	return getUtility().prePopulateApiForm(psSdkKey, psRequestorUserKey, poFormDataSetData);
    }

    /**
     * Returns the field as is, so a call before ejbCreate or after ejbRemove gets null and fails
     * with a NullPointerException.
     */
    private com.selmedor.xl.dataobj.util.tcPrePopulateUtility getUtility() {
    	return utility;
    }
    
}
