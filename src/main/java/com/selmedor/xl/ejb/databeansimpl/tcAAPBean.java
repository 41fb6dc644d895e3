/*
 * Session bean over tcTableDataObjectBase for tcAAP that adds one pass-through initializer.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcAAP;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcAAPBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcAAPBean()
  {
    super("tcAAP");
  }

  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }

  /**
   * Forwards all five arguments unchanged. The cast assumes the base object is a tcAAP and throws
   * ClassCastException otherwise.
   */
  public void AAP_initialize(String AAP_ADM_ID, String AAP_FromAdapterVariable, String AAP_ToChildTableVariable, String AAP_LookupAdapter, byte[] xlChangeRecord)
  {
    tcAAP pdAAP = (tcAAP)getTableDataobj();
    pdAAP.AAP_initialize(AAP_ADM_ID, AAP_FromAdapterVariable, AAP_ToChildTableVariable, AAP_LookupAdapter, xlChangeRecord);
  }
}
