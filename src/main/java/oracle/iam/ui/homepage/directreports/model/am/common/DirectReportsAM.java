/*
 * Declares the direct-reports operations that clients can call, which the remote proxy implements
 * by forwarding each one by name.
 */
package oracle.iam.ui.homepage.directreports.model.am.common;

import oracle.jbo.ApplicationModule;

public interface DirectReportsAM  extends ApplicationModule{

    public void searchDirectReportsByName(String searchStr);

    public void displayUserDetails(String userLogin) ;
    
    public void setInitialInfo(Long usr_key);
}
