/*
 * Shows, for one object instance, the dependency rows it owns and the rows that name it as parent,
 * in two tabs of child tables. An int target chosen at construction selects one of two table
 * families (oiu/oud or oio/ood), and every query, column list and key name is picked by a switch
 * on it. The constructor runs jbInit to configure both panels. loadFor then narrows the main query
 * to one instance key and runs it, and its columns and alias match the column names given to the
 * panels. In the Depends On table the parent key is edited through a lookup field, whose candidate
 * query is rebuilt from the current row whenever that table's dataset fires one of four event
 * codes.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcfrmTabPanelMain;

import java.awt.Dimension;

public class tcfrmDependentObjectDisplay extends tcfrmTabPanelMain
{
   protected tcChildTablePanel pnlDependsOn = new tcChildTablePanel();
   protected tcChildTablePanel pnlRequiredBy = new tcChildTablePanel();
   /**
    * 0 selects the oiu/oud tables and 1 the oio/ood tables; any other value matches no case, so
    * queries stay empty or null.
    */
   protected int inOrcTarget;
   /**
    * Column editor for the parent key in the Depends On table; its lookup also supplies values to
    * the two display fields below.
    */
   private tcLookupField dfsParentKey = new tcLookupField();
   private tcDisplayOnlyField dfsStatus = new tcDisplayOnlyField();
   private tcDisplayOnlyField dfsTosInstance = new tcDisplayOnlyField();

   /**
    * Does no setup: jbInit is not called and inOrcTarget stays 0.
    */
   public tcfrmDependentObjectDisplay()
   {

   }

   public tcfrmDependentObjectDisplay(tcBaseForm poBaseForm, int pnOrcTarget)
   {
      super(poBaseForm);
      try
      {
         // Must be assigned before jbInit, whose switch reads it.
         inOrcTarget = pnOrcTarget;
         jbInit();
         this.setInitComplete(true);
      }
      catch (Exception e)
      {
         e.printStackTrace();
         // Marks the form as not initialised when jbInit throws.
         this.setInitComplete(false);
      }
   }

   public void jbInit()
   {
      String pnlDepOnQry = null;
      String pnlReqdByQry = null;
      String msMainQry = "";

      try
      {
         switch (inOrcTarget)
         {
            case 0:
               // Unfiltered placeholder; loadFor later replaces it with a query for one instance.
               msMainQry = "select oiu_key from oiu";
               setColumnNames(new String[]
                  {
                        "oiu_key"
                  });
               // Outer joins keep dependency rows whose parent key matches no instance, showing
               // them with null status and descriptive data.
               pnlDepOnQry = "select oud.oiu_key, oud.oud_parent_oiu_key, oud.obj_key, oud.oud_rowver, ost.ost_status, " +
               "orc.orc_tos_instance_key, oud.request_key, " +
               "obj.obj_name " +
               "from obj obj, oud oud left outer join oiu oiu on oud.oud_parent_oiu_key=oiu.oiu_key " +
               "left outer join ost ost on oiu.ost_key=ost.ost_key " +
               "left outer join orc orc on oiu.orc_key=orc.orc_key " +
               "where obj.obj_key=oud.obj_key";

               //- Setting the dependency container.  The table dataset is the oud, so we'll use oiu_key
               pnlDependsOn.setColumnName("oiu_key");
               // obj_key and oud_rowver are selected but not displayed; they are used below as the
               // row key and row version.
               pnlDependsOn.setColumnNames(new String[]
                  {
                        "obj_name",
                        "ost_status",
                        "orc_tos_instance_key",
                        "oud_parent_oiu_key",
                        "request_key"
                  });
               pnlDependsOn.setColumnCaptions(new String[]
                  {
                        "Resource Object", "Status", "Descriptive Data", "Instance Key", "From Request"
                  });
               pnlDependsOn.setColumnWidths(new int[]
                  {
                     150, 150, 150, 100, 100
                  });
               pnlDependsOn.setKeyNames(new String[]
                  {
                     "oiu_key", "obj_key"
                  });
               pnlDependsOn.setRowverNames(new String[]
                  {
                     "oud_rowver"
                  });
               // Edits in this panel go through the data object class named here.
               pnlDependsOn.setDataObjName("com.selmedor.xl.client.dataobj.tcOUDClient");

               // Inner joins mean only instances that have a status, a catalogue entry and an
               // object appear in this list.
               pnlReqdByQry = "select oud.oiu_key, oud.oud_parent_oiu_key, obj.obj_key, ost.ost_status, " +
               "orc.orc_tos_instance_key, oud.request_key, " +
               "obj.obj_name " +
               "from oud oud, ost ost, obi obi, obj obj, oiu oiu " +
               "left outer join orc orc on oiu.orc_key=orc.orc_key " +
               "where oud.oiu_key=oiu.oiu_key and oiu.ost_key=ost.ost_key and " +
               "oiu.obi_key=obi.obi_key and obi.obj_key=obj.obj_key";

               // Ties this panel to the main row through oud_parent_oiu_key, which loadFor aliases
               // to the instance key.
               pnlRequiredBy.setColumnName("oud_parent_oiu_key");
               pnlRequiredBy.setColumnNames(new String[]
                  {
                        "obj_name",
                        "ost_status",
                        "orc_tos_instance_key",
                        "oiu_key",
                        "request_key"
                  });
               pnlRequiredBy.setColumnCaptions(new String[]
                  {
                        "Resource Object", "Status", "Descriptive Data", "Instance Key", "From Request"
                  });
               pnlRequiredBy.setColumnWidths(new int[]
                  {
                     150, 150, 150, 100, 100
                  });
               break;

            // Mirrors case 0 on the oio/ood tables, without the request_key column.
            case 1:

               msMainQry = "select oio_key from oio";
               setColumnNames(new String[]
                  {
                        "oio_key"
                  });
               pnlDepOnQry = "select ood.oio_key, ood.ood_parent_oio_key, ood.obj_key, ood.ood_rowver, " +
               "ost.ost_status, orc.orc_tos_instance_key, obj.obj_name " +
               "from obj obj, ood ood left outer join oio oio on ood.ood_parent_oio_key=oio.oio_key " +
               "left outer join ost ost on oio.ost_key=ost.ost_key " +
               "left outer join orc orc on oio.orc_key=orc.orc_key " +
               "where obj.obj_key=ood.obj_key";

               //- Setting the dependency container.  The table dataset is the ood, so we'll use oio_key
               pnlDependsOn.setColumnName("oio_key");
               pnlDependsOn.setColumnNames(new String[]
                  {
                        "obj_name",
                        "ost_status",
                        "orc_tos_instance_key",
                        "ood_parent_oio_key"
                  });
               pnlDependsOn.setColumnCaptions(new String[]
                  {
                        "Resource Object", "Status", "Descriptive Data", "Instance Key"
                  });
               pnlDependsOn.setColumnWidths(new int[]
                  {
                     150, 150, 150, 100, 100
                  });
               pnlDependsOn.setKeyNames(new String[]
                  {
                     "oio_key", "obj_key"
                  });
               pnlDependsOn.setRowverNames(new String[]
                  {
                     "ood_rowver"
                  });
               pnlDependsOn.setDataObjName("com.selmedor.xl.client.dataobj.tcOODClient");

               pnlReqdByQry = "select ood.oio_key, ood.ood_parent_oio_key, obj.obj_key, ost.ost_status, " +
               "orc.orc_tos_instance_key, obj.obj_name " +
               "from ood ood, ost ost, obi obi, obj obj, oio oio " +
               "left outer join orc orc on oio.orc_key=orc.orc_key " +
               "where ood.oio_key=oio.oio_key and oio.ost_key=ost.ost_key and " +
               "oio.obi_key=obi.obi_key and obi.obj_key=obj.obj_key";

               pnlRequiredBy.setColumnName("ood_parent_oio_key");
               pnlRequiredBy.setColumnNames(new String[]
                  {
                        "obj_name",
                        "ost_status",
                        "orc_tos_instance_key",
                        "oio_key"
                  });
               pnlRequiredBy.setColumnCaptions(new String[]
                  {
                        "Resource Object", "Status", "Descriptive Data", "Instance Key"
                  });
               pnlRequiredBy.setColumnWidths(new int[]
                  {
                     150, 150, 150, 100, 100
                  });
               break;
         }
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }

      // Runs for every target; with an unknown target the main query is empty and both panel
      // queries are null.
      setQueryString(msMainQry);
      setColumnCaptions(new String[]
         {
            "Object Instance Key"
         });
      setColumnWidths(new int[]
         {
            150
         });

      setPreferredSize(new Dimension(500, 300));

      pnlDependsOn.setQueryString(pnlDepOnQry);
      pnlDependsOn.setAdditionAllowed(false);
      pnlDependsOn.setDeletionAllowed(false);
      // Editors match the Depends On columns by position; for target 0: none for obj_name and
      // request_key, display fields for status and descriptive data, and the lookup for the parent
      // key.
      pnlDependsOn.setColumnEditors(getColumnEditors());
      pnlDependsOn.getTableDataSet().addDataSetListener(new tcDataSetListener()
         {
            public void dataSetEvent(tcDataSetEvent poDataSetEvent)
            {
               // On any of these four event codes, the lookup is re-pointed at candidates for the
               // row now current.
               if (poDataSetEvent.getStateCode() == 2 ||
                     poDataSetEvent.getStateCode() == 8 ||
                     poDataSetEvent.getStateCode() == 128 ||
                     poDataSetEvent.getStateCode() == 64)
               {
                  setParentLkuQuery();
               }
            }
         });

      pnlRequiredBy.setQueryString(pnlReqdByQry);
      pnlRequiredBy.setAdditionAllowed(false);
      pnlRequiredBy.setDeletionAllowed(false);
      // The strings are the tab titles.
      add(pnlDependsOn, "Depends On");
      add(pnlRequiredBy, "Required By");

      enableDelete(0);
      enableNew(0);
   }

   /**
    * Loads data for this view
    */
   public void loadFor(String psObjInstanceKey)
   {
      try
      {
         String msMainQry = "";

         switch (inOrcTarget)
         {
            case 0:
               // The second copy of the key, aliased as the Required By panel's column name, lets
               // that panel match the main row; the key is spliced in unquoted.
               msMainQry = "select oiu_key, oiu_key as oud_parent_oiu_key from oiu where oiu_key=" + psObjInstanceKey;
               break;
            case 1:
               msMainQry = "select oio_key, oio_key as ood_parent_oio_key from oio where oio_key=" + psObjInstanceKey;
               break;
         }

         setQueryString(msMainQry);
         OnQuery();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private tcDataAware[] getColumnEditors()
   {
      dfsParentKey.setParentWindow(this);

      switch (inOrcTarget)
      {
         case 0:
            // 5=6 is always false, so the lookup offers nothing until setParentLkuQuery installs a
            // row-specific query.
            dfsParentKey.setLookupQuery("select oiu_key from oiu where 5=6");
            dfsParentKey.setColumnName("oud_parent_oiu_key");
            // Widths and captions set below follow this column order.
            dfsParentKey.setColumnNames(new String[]
               {
                  "oiu_key", "orc_tos_instance_key", "ost_status", "ost_launch_dependent"
               });
            dfsParentKey.setLookupColumnName("oiu_key");
            break;

         case 1:
            dfsParentKey.setLookupQuery("select oio_key from oio where 5=6");
            dfsParentKey.setColumnName("ood_parent_oio_key");
            dfsParentKey.setColumnNames(new String[]
               {
                  "oio_key", "orc_tos_instance_key", "ost_status", "ost_launch_dependent"
               });
            dfsParentKey.setLookupColumnName("oio_key");
            break;
      }


      dfsParentKey.setColumnWidths(new int[]
         {
            100, 150, 150, 150
         });
      dfsParentKey.setColumnCaptions(new String[]
         {
            "Instance Key", "Descriptive Data", "Status",  "Launch"
         });
      // The parent key must be filled in, and only with a value the lookup returns.
      dfsParentKey.setExistingOnly(true);
      dfsParentKey.setRequired(true);

      dfsParentKey.setCaption("Depends On");
      // Each display field is registered with the lookup under the column it shows.
      dfsParentKey.addDataField(dfsTosInstance, "orc_tos_instance_key");
      dfsTosInstance.setColumnName("orc_tos_instance_key");

      dfsParentKey.addDataField(dfsStatus, "ost_status");
      dfsStatus.setColumnName("ost_status");

      // Five slots, matching the five Depends On columns of target 0.
      return new tcDataAware[]
         {
            null, dfsStatus, dfsTosInstance, dfsParentKey, null
         };
   }

   private void setParentLkuQuery()
   {
      try
      {
         // Reads obj_key and the instance key from the current row of the Depends On table.
         String msObjKey = pnlDependsOn.getTableDataSet().getString("obj_key");
         String msQuery = null;

         if (inOrcTarget == 0)
         {
            String msOiuKey = pnlDependsOn.getTableDataSet().getString("oiu_key");
            // Candidates are oiu rows sharing the usr_key of the row's own instance and belonging
            // to the row's object. For example, oiu_key 10 and obj_key 3 list the oiu rows of that
            // user whose obi points to object 3. The outer join keeps candidates that have no orc
            // row.
            msQuery = "select oiu.oiu_key, ost.ost_status, ost.ost_launch_dependent, orc.orc_tos_instance_key " +
            "from oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key, ost ost, oiu oiuusr, " +
            "obi obi where oiu.ost_key=ost.ost_key and oiu.usr_key=oiuusr.usr_key and " +
            "oiuusr.oiu_key=" + msOiuKey + " and oiu.obi_key=obi.obi_key and obi.obj_key=" + msObjKey;

         }
         else if (inOrcTarget == 1)
         {
            String msOioKey = pnlDependsOn.getTableDataSet().getString("oio_key");
            // Same as above for oio, matching on act_key instead of usr_key.
            msQuery = "select oio.oio_key, ost.ost_status, ost.ost_launch_dependent, orc.orc_tos_instance_key " +
            "from oio oio left outer join orc orc on oio.orc_key=orc.orc_key, ost ost, oio oioact, " +
            "obi obi where oio.ost_key=ost.ost_key and oio.act_key=oioact.act_key and " +
            "oioact.oio_key=" + msOioKey + " and oio.obi_key=obi.obi_key and obi.obj_key=" + msObjKey;
         }

         // With a target other than 0 or 1, the lookup query becomes null.
         dfsParentKey.setLookupQuery(msQuery);
      }
      catch (Exception poException)
      {
         // On failure the previous lookup query stays in place.
         poException.printStackTrace();
         System.out.println("Exception occured setting up lookup for dependencies: " + poException.toString());
      }
   }
}
