/*
 * Session bean bound to "tcRSC" that adds RSC_initialize. It casts the base object to tcRSC and
 * forwards the name, type and byte array unchanged.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRSC;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRSCBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcRSCBean()
  {
    super("tcRSC");
  }

  public void RSC_initialize(String certName, String certType, byte[] certData)
  {
    ((tcRSC)getTableDataobj()).RSC_initialize(certName, certType, certData);
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}
