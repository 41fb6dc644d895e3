/*
 * Session bean that binds its base table data object to the name "tcRCE" and adds seven calls.
 * Each call casts that object to tcRCE and forwards to the same-named method, passing any argument
 * unchanged and keeping no state of its own.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRCE;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRCEBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcRCEBean()
  {
    super("tcRCE");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }

  /**
   * Each forwarder fetches the data object anew, so a wrong object type only shows up as a
   * ClassCastException when the call is made.
   */
  public void linkToProcess(String processKey)
  {
    ((tcRCE)getTableDataobj()).linkToProcess(processKey);
  }

  public void linkToUser(String userKey)
  {
    ((tcRCE)getTableDataobj()).linkToUser(userKey);
  }

  public void linkToOrg(String orgKey)
  {
    ((tcRCE)getTableDataobj()).linkToOrg(orgKey);
  }

  public void reapplyRules()
  {
    ((tcRCE)getTableDataobj()).reapplyRules();
  }

  public void closeEvent()
  {
    ((tcRCE)getTableDataobj()).closeEvent();
  }

  public void createUserRecord()
  {
    ((tcRCE)getTableDataobj()).createUserRecord();
  }

  public void createOrgRecord()
  {
    ((tcRCE)getTableDataobj()).createOrgRecord();
  }
}
