/*
 * Session bean on the business object base class, named tcOrgProvisionObject, with one initializer
 * that forwards four string keys, a segment name and two byte arrays to the base class's object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcOrgProvisionObject;

import javax.ejb.SessionBean;

public class tcOrgProvisionObjectBean extends tcBusinessObjectBase implements SessionBean 
{
   public tcOrgProvisionObjectBean() 
   {
       super("tcOrgProvisionObject");
   }

 public  void OrgProvisionObject_initialize(String  OrgOrganizationKey  , String  OrgUserKey  , String  OrgHomepageUserGroupKey  , String  OrgSegmentName  , byte[] OrgOrganizationData  , byte[] OrgOrganizationUDF  )
   {
   	((tcOrgProvisionObject)getBusinessobj()).OrgProvisionObject_initialize(OrgOrganizationKey  ,OrgUserKey  ,OrgHomepageUserGroupKey  ,OrgSegmentName  ,OrgOrganizationData  ,OrgOrganizationUDF  );
   	return  ;
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}
