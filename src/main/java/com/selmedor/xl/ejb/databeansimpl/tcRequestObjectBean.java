/*
 * Session bean that binds a business object base, rather than a table or link data object, to
 * "tcRequestObject". It adds four calls, each of which casts getBusinessobj() to tcRequestObject
 * and forwards. One initializes the object with five values, and the other three take no
 * arguments.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRequestObject;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRequestObjectBean extends tcBusinessObjectBase
  implements SessionBean
{
  public tcRequestObjectBean()
  {
    super("tcRequestObject");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }

  /**
   * The certificate arrives here as a String, while both property sets arrive as byte arrays; all
   * five are forwarded by position.
   */
  public void RequestObject_initialize(String precedingStage, String objectType, String certificate, byte[] propertiesBefore, byte[] propertiesAfter)
  {
    ((tcRequestObject)getBusinessobj()).RequestObject_initialize(precedingStage, objectType, certificate, propertiesBefore, propertiesAfter);
  }

  public void triggerObject()
  {
    ((tcRequestObject)getBusinessobj()).triggerObject();
  }

  public void approve()
  {
    ((tcRequestObject)getBusinessobj()).approve();
  }

  public void daemonTriggerObject()
  {
    ((tcRequestObject)getBusinessobj()).daemonTriggerObject();
  }
}
