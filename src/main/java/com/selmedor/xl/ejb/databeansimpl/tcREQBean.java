/*
 * Session bean bound to "tcREQ" with four forwarders: one initialization call and three lifecycle
 * calls. Each casts the base object to tcREQ and delegates. Any rule about the order of these
 * calls is enforced in tcREQ, not in this bean.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcREQ;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcREQBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcREQBean()
  {
    super("tcREQ");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }

  public void REQ_initialize(String type, byte[] data)
  {
    ((tcREQ)getTableDataobj()).REQ_initialize(type, data);
  }

  public void completeRequestCreation()
  {
    ((tcREQ)getTableDataobj()).completeRequestCreation();
  }

  public void cancelRequest()
  {
    ((tcREQ)getTableDataobj()).cancelRequest();
  }

  public void closeRequest()
  {
    ((tcREQ)getTableDataobj()).closeRequest();
  }
}
