package com.selmedor.xl.client.base;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;

/**
 * Before the dual-list add runs, this rebuilds the unassigned-items query so it offers only sdc
 * columns of objects open to all or linked to the current act_key through acp.
 */
public class tcChildTablePanelDualListAppPara extends tcChildTablePanelDualList
{
  public void OnAdd()
  {
    try
    {
      String msObjQuery = null;
      // msObjList starts as "0", so the IN list is never empty: no rows gives "in (0)", while keys
      // 3 and 7 give "3,7".
      String msObjList = "0";
      msObjQuery = " select obj_key from obj where obj_allowall = 1 ";

      msObjQuery = msObjQuery + " union ";
      msObjQuery = msObjQuery + " select obj_key from acp where act_key = " + getDataSet().getSqlText("act_key");
      tcDataSet moObjDS = new tcDataSet();

      moObjDS.setQuery(this.dataBase, msObjQuery);
      moObjDS.executeQuery();
      if (!moObjDS.isEmpty())
      {
        msObjList = "";
      }
      for (int i = 0; i < moObjDS.getRowCount(); i++)
      {
        moObjDS.goToRow(i);
        if (i != moObjDS.getRowCount() - 1)
          msObjList = msObjList + moObjDS.getString("obj_key") + ",";
        else
          msObjList = msObjList + moObjDS.getString("obj_key");
      }
      // Each sdc column of an sdk's active version is listed with its default value, aliased as
      // aap_columnname and aap_value for the dual list.
      String msQuery = "select distinct sdk.sdk_name,sdc.sdk_key,sdc.sdc_name as aap_columnname, sdc.sdc_default_value as aap_value,obj_name,obj.obj_key from sdc sdc,obj obj,sdk sdk,pkg pkg,tos tos where sdc_version = sdk.sdk_active_version and sdc.sdk_key = sdk.sdk_key and pkg.pkg_key = tos.pkg_key and tos.sdk_key = sdk.sdk_key and pkg.obj_key = obj.obj_key and obj.obj_key  in (" + msObjList + ") ";

      setUnassignedQuery(msQuery);
      super.OnAdd();
    }
    catch (Exception ex)
    {
      // On any failure the error is printed and the add dialog is not opened.
      ex.printStackTrace();
    }
  }
}
