package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

/**
 * Popup form bound to the loops table: the hidden dfhs fields carry key columns for the row, the
 * visible dfs fields hold the editable loop attributes.
 */
public class tcfrmLoopsPopup extends tcfrmMain {

   tcTextField dfhsLpsKey = new tcTextField();
   tcTextField dfhsColKey = new tcTextField();
   tcTextField dfhsTosKey = new tcTextField();
   tcTextField dfhsOrcKey = new tcTextField();
   tcTextField dfhsOrdKey = new tcTextField();
   tcTextField dfhsOrcSuppcode = new tcTextField();
   tcTextField dfhsPkgKey = new tcTextField();
   tcTextField dfhsActKey = new tcTextField();

   tcLabel lbQuantity = new tcLabel("Quantity");
   tcLabel lbNpaNxx = new tcLabel("NPA/NXX");
   tcLabel lbFraming = new tcLabel("Framing");
   tcLabel lbLineCoding = new tcLabel("Line Coding");
   tcLabel lbSignaing = new tcLabel("Signaling");
   tcLabel lbDigitType = new tcLabel("Digit Type");
   tcLabel lbDnis = new tcLabel("DNIS");
   tcLabel lbClliCode = new tcLabel("CLLI Code");

   tcTextField dfsLpsQuantity = new tcTextField();
   tcTextField dfsLpsNpaNxx = new tcTextField();
   tcTextField dfsLpsFraming = new tcTextField();
   tcTextField dfsLpsLineCoding = new tcTextField();
   tcTextField dfsLpsSignaling = new tcTextField();
   tcTextField dfsLpsDigitType = new tcTextField();
   tcTextField dfsLpsDnis = new tcTextField();
   tcTextField dfsLpsClliCode = new tcTextField();

   XYLayout xYLayout1 = new XYLayout();

   public tcfrmLoopsPopup(tcBaseForm poForm) {
      super(poForm);
      try {
         jbInit();
         setInitComplete(true);
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }


   /**
    * Unlike the form-taking constructor, this one never calls setInitComplete(true), so a loadFor
    * call is expected to finish setup.
    */
   public tcfrmLoopsPopup() {
      try {
         jbInit();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Passing false skips jbInit entirely, leaving no query, columns or layout until a loadFor call
    * runs it.
    */
   public tcfrmLoopsPopup(boolean pbJbinit) {
      if (pbJbinit == false) {
         return;
      }
      try {
         jbInit();
      }
      catch (Exception e) {
         e.printStackTrace();
      }

   }


    /**
     * loadFor method for Loop Create with 7 parameters
     *
     * @param poBaseForm Parent Window for this child form
     * @param psColKey value for the col_key field
     * @param psTosKey value for the tos_key field
     * @param psOrcKey value for the orc_key field
     * @param psOrdKey value for the ord_key field
     * @param psOrcSuppcode value for the orc_suppcode field
     * @param psPkgKey value for the pkg_key field
     * @param psActKey value for the act_key field
     */
   public void loadFor(tcBaseForm poBaseForm, String psColKey, String psTosKey, String psOrcKey, String psOrdKey, String psOrcSuppcode, String psPkgKey, String psActKey) {
      // Keys are stored before jbInit; jbInit sets column names and layout but does not reset
      // values, so they stay in the hidden fields for the new row.
      setParentWindow(poBaseForm);

      dfhsColKey.setValue(psColKey);
      dfhsTosKey.setValue(psTosKey);
      dfhsOrcKey.setValue(psOrcKey);
      dfhsOrdKey.setValue(psOrdKey);
      dfhsOrcSuppcode.setValue(psOrcSuppcode);
      dfhsPkgKey.setValue(psPkgKey);
      dfhsActKey.setValue(psActKey);

      try {
         jbInit();
         setInitComplete(true);
      }
      catch (Exception e) {
         e.printStackTrace();
         setInitComplete(false);
      }

   }

    /**
     * loadFor method for Loop Load with 8 parameters
     *
     * @param poBaseForm Parent Window for this child form
     * @param psColKey value for the col_key field
     * @param psLpsKey value for the lps_key field
     * @param psTosKey value for the tos_key field
     * @param psOrcKey value for the orc_key field
     * @param psOrdKey value for the ord_key field
     * @param psOrcSuppcode value for the orc_suppcode field
     * @param psPkgKey value for the pkg_key field
     * @param psActKey value for the act_key field
     */
   public void loadFor(tcBaseForm poBaseForm, String psColKey, String psLpsKey, String psTosKey, String psOrcKey, String psOrdKey, String psOrcSuppcode, String psPkgKey, String psActKey) {
      setParentWindow(poBaseForm);
      dfhsColKey.setValue(psColKey);
      dfhsTosKey.setValue(psTosKey);
      dfhsOrcKey.setValue(psOrcKey);
      dfhsOrdKey.setValue(psOrdKey);
      dfhsOrcSuppcode.setValue(psOrcSuppcode);
      dfhsPkgKey.setValue(psPkgKey);
      dfhsActKey.setValue(psActKey);

      try {
         jbInit();
         setInitComplete(true);
      }
      catch (Exception e) {
         e.printStackTrace();
         setInitComplete(false);
      }
      // The key is set only after jbInit has bound the field to lps_key, so OnQuery can use it to
      // fetch the existing loop row.
      dfhsLpsKey.setText(psLpsKey);
      OnQuery();
  }

    /**
     * loadFor method for Loop Load with tcDataSet object
     *
     * @param poBaseForm Parent Window for this child form
     * @param qds Dataset object
     */
   public void loadFor(tcBaseForm poBaseForm, tcDataSet qds) {
      setParentWindow(poBaseForm);
      try {
         dfhsColKey.setValue(qds.getString("col_key"));
         dfhsTosKey.setValue(qds.getString("tos_key"));
         dfhsOrcKey.setValue(qds.getString("orc_key"));
         dfhsOrdKey.setValue(qds.getString("ord_key"));
         dfhsOrcSuppcode.setValue(qds.getString("orc_suppcode"));
         dfhsPkgKey.setValue(qds.getString("pkg_key"));
         dfhsActKey.setValue(qds.getString("act_key"));

         jbInit();
         setDataSet(qds);
         setInitComplete(true);

         // Read last, after jbInit and setDataSet, so the key lands in a field already bound to
         // lps_key; if getString throws, the catch leaves the form marked not initialised.
         dfhsLpsKey.setText(qds.getString("lps_key"));

      }
      catch (Exception e) {
         e.printStackTrace();
         setInitComplete(false);
      }
  }


    /**
     * Called once per construction and again by each loadFor, so the same components may be added
     * more than once.
     */
    public void jbInit(){
      setQueryString("select tos_key, orc_key, ord_key, orc_suppcode, pkg_key, act_key, col_key, lps_key, lps_quantity, lps_npanxx, lps_framing, lps_lineCoding, lps_signaling,  lps_digitType, lps_dnis, lps_clliCode, loops_rowver from loops");
      setDataObjName("com.selmedor.xl.client.dataobj.tcLOOPSClient");
      // orc_key, lps_key and col_key together identify a row; loops_rowver is the row version
      // column.
      setKeyNames(new String[] {"orc_key", "lps_key", "col_key"});
      setRowverNames(new String[]{"loops_rowver"});
      setLayout(xYLayout1);

      dfhsLpsKey.setColumnName("lps_key");
      dfhsColKey.setColumnName("col_key");
      dfhsTosKey.setColumnName("tos_key");
      dfhsOrcKey.setColumnName("orc_key");
      dfhsOrdKey.setColumnName("ord_key");
      dfhsOrcSuppcode.setColumnName("orc_suppcode");
      dfhsPkgKey.setColumnName("pkg_key");
      dfhsActKey.setColumnName("act_key");
      dfsLpsQuantity.setColumnName("lps_quantity");
      dfsLpsNpaNxx.setColumnName("lps_npanxx");
      dfsLpsFraming.setColumnName("lps_framing");
      dfsLpsLineCoding.setColumnName("lps_lineCoding");
      dfsLpsSignaling.setColumnName("lps_signaling");
      dfsLpsDigitType.setColumnName("lps_digitType");
      dfsLpsDnis.setColumnName("lps_dnis");
      dfsLpsClliCode.setColumnName("lps_clliCode");

      add(lbQuantity, new XYConstraints(20, 10, -1, -1));
      add(lbNpaNxx, new XYConstraints(20, 40, -1, -1));
      add(lbFraming, new XYConstraints(20, 70, -1, -1));
      add(lbLineCoding, new XYConstraints(20, 100, -1, -1));
      add(lbSignaing, new XYConstraints(20, 130, -1, -1));
      add(lbDigitType, new XYConstraints(20, 160, -1, -1));
      add(lbDnis, new XYConstraints(20, 190, -1, -1));
      add(lbClliCode, new XYConstraints(20, 220, -1, -1));

      // Hidden key fields get no position; they exist only to carry column values and are made
      // invisible below.
      add(dfhsLpsKey, null);
      add(dfhsColKey, null);
      add(dfhsTosKey, null);
      add(dfhsOrcKey, null);
      add(dfhsOrdKey, null);
      add(dfhsOrcSuppcode, null);
      add(dfhsPkgKey, null);
      add(dfhsActKey, null);

      // Labels and fields share the same top offsets, 30 pixels apart, so each label lines up with
      // its field; x=100 leaves room for the widest label.
      add(dfsLpsQuantity, new XYConstraints(100, 10, 50, -1));
      add(dfsLpsNpaNxx, new XYConstraints(100, 40, 50, -1));
      add(dfsLpsFraming, new XYConstraints(100, 70, 50, -1));
      add(dfsLpsLineCoding, new XYConstraints(100, 100, 50, -1));
      add(dfsLpsSignaling, new XYConstraints(100, 130, 50, -1));
      add(dfsLpsDigitType, new XYConstraints(100, 160, 50, -1));
      add(dfsLpsDnis, new XYConstraints(100, 190, 50, -1));
      add(dfsLpsClliCode, new XYConstraints(100, 220, 50, -1));

      dfhsLpsKey.setVisible(false);
      dfhsColKey.setVisible(false);
      dfhsTosKey.setVisible(false);
      dfhsOrcKey.setVisible(false);
      dfhsOrdKey.setVisible(false);
      dfhsOrcSuppcode.setVisible(false);
      dfhsPkgKey.setVisible(false);
      dfhsActKey.setVisible(false);
   }

}
