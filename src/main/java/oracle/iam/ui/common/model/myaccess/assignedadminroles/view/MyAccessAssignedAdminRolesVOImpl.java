/*
 * Query side of the assigned admin roles, whose data provider depends on which named instance asks
 * for it: the details instance reads through the details provider, and every other instance reads
 * through the assigned-roles provider.
 */
package oracle.iam.ui.common.model.myaccess.assignedadminroles.view;

import oracle.iam.ui.common.model.myaccess.assignedadminroles.AdminRolesDetailsDataProvider;
import oracle.iam.ui.common.model.myaccess.assignedadminroles.MyAccessAssignedAdminRolesDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class MyAccessAssignedAdminRolesVOImpl extends OIMProgrammaticVO{

    /**
     * Full instance name, module name then view name, compared without regard to case.
     */
    private static final String MYASSIGNEDADMINROLE_DETAILS = "MyAccessAssignedAdminRolesAM.MyAccessAssignedAdminRolesVO2";
    
	public MyAccessAssignedAdminRolesVOImpl() {
		super();
	}
	

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// Default for all instances; it is replaced only on a name match, so
		// "myaccessassignedadminrolesam.myaccessassignedadminrolesvo2" also switches, while any
		// other name keeps this provider.
		DataProvider provider = new MyAccessAssignedAdminRolesDataProvider();
        String voInstanceName = this.getFullName();
        if (voInstanceName.equalsIgnoreCase(MYASSIGNEDADMINROLE_DETAILS))
        {
            provider = new AdminRolesDetailsDataProvider();
        }
        return provider;
	}
	
}
