/*
 * Dual-list panel whose add candidates are svr rows other than the current server. They must have
 * a different svd_key and must not already be linked to it through srs. The current svr_key and
 * svd_key come from the parent data set via getSqlText. If building the query fails, the error is
 * printed and nothing opens, and save simply delegates.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.gui.base.tcChildTablePanelDualList;

public class tcChildTablePanelDualListITAssets extends tcChildTablePanelDualList
{
  protected boolean save()
  {
    return super.save();
  }

  public void OnAdd()
  {
    try {
      String parUnAssQueryBase = "select svr.svr_key as srs_svr_key,svr_name from svr where svr.svr_key!=" + getDataSet().getSqlText("svr_key") + " and svd_key!=" + getDataSet().getSqlText("svd_key") + " and svr.svr_key not in (select srs_svr_key from srs where svr_key=" + getDataSet().getSqlText("svr_key") + ")";

      setUnassignedQuery(parUnAssQueryBase);
      super.OnAdd();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
