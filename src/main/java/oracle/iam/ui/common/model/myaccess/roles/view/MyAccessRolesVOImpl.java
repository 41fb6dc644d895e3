/*
 * Hands the OIMProgrammaticVO base a MyAccessRolesDataProvider as this view object's data
 * provider, built new on every getDataProvider call rather than kept in a field.
 */
package oracle.iam.ui.common.model.myaccess.roles.view;

import oracle.iam.ui.common.model.myaccess.roles.MyAccessRolesDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class MyAccessRolesVOImpl extends OIMProgrammaticVO {

	 @Override
     public DataProvider<? extends ModelAdapterBean> getDataProvider()
     {
         DataProvider<? extends ModelAdapterBean> dpa = new MyAccessRolesDataProvider();
         return dpa;
     }
}
