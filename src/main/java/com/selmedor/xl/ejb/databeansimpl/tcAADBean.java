/*
 * Session bean whose constructor hands the name tcAAD to tcLinkDataObjectBase, leaving creation to
 * the base class.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcAADBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcAADBean()
  {
    super("tcAAD");
  }

  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }
}
