/*
 * Session bean whose constructor hands the name tcACS to tcLinkDataObjectBase, leaving creation to
 * the base class.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcACSBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcACSBean()
  {
    super("tcACS");
  }

  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }
}
