/*
 * Builds an editing form for rows of the map table, with a required map-name field and a
 * multi-line XML field, each bound to its table column through setColumnName. The constructor runs
 * jbInit and calls setInitComplete(true) only if jbInit returns normally; an exception is printed
 * and init stays incomplete. jbInit sets the query, list columns, data object class, key and
 * row-version column, then places the controls inside a titled group box.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

public class tcfrmMap extends tcfrmMain {
   tcTextField dfsMapName = new tcTextField();
   XYLayout xYLayout1 = new XYLayout();
   tcGroupBox iopnlMapInfo = new tcGroupBox();
   XYLayout xYLayout2 = new XYLayout();
   tcJTextArea dfsMapXML = new tcJTextArea();
   tcLabel lbMapName = new tcLabel("Map Name");
   tcLabel lbMapXML = new tcLabel("XML Map");

   public tcfrmMap(tcBaseForm poForm) {
      super(poForm);
      try {
         jbInit();
         setInitComplete(true);
      }
      catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void jbInit() throws Exception {
      setQueryString("select map_name, map_key, map_xml, map_note, map_update, map_updateby, map_rowver from map");
      // Captions, names and widths are matched by index: "Map Name" goes with map_name at width
      // 90, and "XML Map" with map_xml at width 200.
      setColumnCaptions(new String[] {"Map Name", "XML Map"});
      setColumnNames(new String[] {"map_name", "map_xml"});
      setColumnWidths(new int[] {90, 200});
      setNotesColumnName("map_note");

      setDataObjName("com.selmedor.xl.client.dataobj.tcMAPClient");
      setKeyNames(new String[] {"map_key"});
      setRowverNames(new String[]{"map_rowver"});

      iopnlMapInfo.setLayout(xYLayout2);
      setLayout(xYLayout1);

      iopnlMapInfo.setTitle("XML Map Information");

      dfsMapName.setColumnName("map_name");
      dfsMapName.setRequired(true);
      dfsMapName.setCaption("Map Name");

      dfsMapXML.setColumnName("map_xml");
      dfsMapXML.setCaption("XML Map");

      lbMapName.setText("Map Name");
      lbMapXML.setText("XML Map");

      add(iopnlMapInfo, new XYConstraints(2, 2, 800, 600));

      int lblen = 140;
      int lm1 = 4;    // label 1 start position
      // With lblen 140 and lm1 4 this gives 148, so fields start 4 pixels after labels that end at
      // 144.
      int lm2 = lblen + (2*lm1); //label 2 start position
      int tm1 = 4;    // top position of first row

      iopnlMapInfo.add(lbMapName, new XYConstraints(lm1, tm1, lblen, -1));
      // The second row sits 28 pixels below the first, at y = 32.
      iopnlMapInfo.add(lbMapXML, new XYConstraints(lm1, tm1+28, lblen, -1));

      iopnlMapInfo.add(dfsMapName, new XYConstraints(lm2, tm1, 300, -1));
      // The 500 by 400 bounds go to the tcScrollPane that wraps the text area, not to the area
      // itself.
      iopnlMapInfo.add(new tcScrollPane(dfsMapXML), new XYConstraints(lm2, tm1+28, 500, 400));
   }

}
