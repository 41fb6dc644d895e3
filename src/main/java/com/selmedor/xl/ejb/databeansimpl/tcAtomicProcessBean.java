/*
 * Session bean over tcBusinessObjectBase, rather than a table base, for tcAtomicProcess that adds
 * one pass-through initializer.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcAtomicProcess;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcAtomicProcessBean extends tcBusinessObjectBase
  implements SessionBean
{
  public tcAtomicProcessBean()
  {
    super("tcAtomicProcess");
  }

  /**
   * Forwards both the change record and the system record along with the two identifiers. The cast
   * throws ClassCastException if the business object is not a tcAtomicProcess.
   */
  public void AtomicProcess_initialize(String APP_ID, String APP_Queue_Lock, byte[] xlChangeRecord, byte[] xlSystemRecord)
  {
    tcAtomicProcess pdAtomicProcess = (tcAtomicProcess)getBusinessobj();
    pdAtomicProcess.AtomicProcess_initialize(APP_ID, APP_Queue_Lock, xlChangeRecord, xlSystemRecord);
  }

  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }
}
