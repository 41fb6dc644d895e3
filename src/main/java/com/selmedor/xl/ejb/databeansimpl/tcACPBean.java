/*
 * Session bean whose constructor hands the name tcACP to tcLinkDataObjectBase, leaving creation to
 * the base class.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcACPBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcACPBean()
  {
    super("tcACP");
  }

  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }
}
