/*
 * Builds a panel with an SIC lookup field, a federal tax ID text field and an Ownership group box
 * of four radio buttons, all placed on one XYLayout. jbInit sets captions, column names and the
 * lookup query, then adds the controls; the buttons sit in a group panel that fills the group box.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcTextField;

import java.awt.BorderLayout;

public class tcpnlActOwnerShip extends tcPanel
{
  XYLayout xYLayout1 = new XYLayout();
  tcLookupLabel lbSIC = new tcLookupLabel();
  tcLabel lbFedTaxId = new tcLabel();
  tcLookupField dlsActSic = new tcLookupField();
  tcTextField dfsActFedTaxId = new tcTextField();
  tcGroupBox tcGroupBox1 = new tcGroupBox();
  BorderLayout borderLayout1 = new BorderLayout();
  tcRadioButton rbActOwnershipCorporation = new tcRadioButton();
  tcLabel lbOwnerShip = new tcLabel();
  tcRadioButton rbActOwnershipPartnership = new tcRadioButton();
  tcRadioButton rbActOwnershipNonProfit = new tcRadioButton();
  tcGroupPanel pnlActOwnership = new tcGroupPanel();
  tcRadioButton rbActOwnershipSoleProprietor = new tcRadioButton();

  public tcpnlActOwnerShip()
  {
    try
    {
      jbInit();
    }
    catch (Exception x)
    {
      x.printStackTrace();
    }
  }

  public void jbInit()
    throws Exception
  {
    // Set first so the XYConstraints in the later add calls reach this layout.
    this.setLayout(xYLayout1);

    lbSIC.setText("SIC");
    lbFedTaxId.setText("Fed Tax ID");

    // Lookup rows come from the lku table, filtered to type act_sic; lku_code_key is the lookup
    // column, and the two result columns show as SIC and Description at widths 100 and 150.
    dlsActSic.setLookupQuery(
      "select lku_code_key, lku_decode from lku where lku_type_string_key='act_sic'");
    dlsActSic.setColumnName("act_sic");
    dlsActSic.setLookupColumnName("lku_code_key");
    dlsActSic.setColumnCaptions( new String[] { "SIC", "Description" });
    dlsActSic.setColumnNames(new String[] { "lku_code_key", "lku_decode" });
    dlsActSic.setColumnWidths(new int[] { 100, 150 });
    dlsActSic.setCaption("SIC");

    dfsActFedTaxId.setColumnName("act_fed_tax_id");

    tcGroupBox1.setTitle("Ownership");

    rbActOwnershipCorporation.setText("Corporation");
    // Each ownership button pairs a one-letter selected value (C, P, S, N) with an empty
    // deselected value, while the group panel carries the act_ownership column name.
    rbActOwnershipCorporation.setSelectedValue("C");
    rbActOwnershipCorporation.setDeSelectedValue("");
    lbOwnerShip.setText("Ownership");
    rbActOwnershipPartnership.setDeSelectedValue("");
    pnlActOwnership.setColumnName("act_ownership");
    rbActOwnershipSoleProprietor.setSelectedValue("S");
    rbActOwnershipSoleProprietor.setDeSelectedValue("");
    rbActOwnershipSoleProprietor.setText("Sole Proprietor");
    rbActOwnershipNonProfit.setSelectedValue("N");
    rbActOwnershipNonProfit.setDeSelectedValue("");
    rbActOwnershipNonProfit.setText("Non Profit");
    rbActOwnershipPartnership.setSelectedValue("P");
    rbActOwnershipPartnership.setText("Partnership");
    tcGroupBox1.setLayout(borderLayout1);
    // Labels sit left of their fields, two higher in the second value (37 against 35, 77 against
    // 75), and both fields share 200 and 150.
    this.add(lbSIC, new XYConstraints(170, 37, -1, -1));
    this.add(dlsActSic, new XYConstraints(200, 35, 150, -1));
    this.add(lbFedTaxId, new XYConstraints(135, 77, -1, -1));
    this.add(dfsActFedTaxId, new XYConstraints(200, 75, 150, -1));
    this.add(tcGroupBox1, new XYConstraints(9, 10, 115, 130));
    // Under BorderLayout, CENTER gives the group panel the box's whole interior.
    tcGroupBox1.add(pnlActOwnership, BorderLayout.CENTER);

    // Add order sets the button order inside the group panel: Corporation, Partnership, Sole
    // Proprietor, Non Profit.
    pnlActOwnership.add(rbActOwnershipCorporation, null);
    pnlActOwnership.add(rbActOwnershipPartnership, null);
    pnlActOwnership.add(rbActOwnershipSoleProprietor, null);
    pnlActOwnership.add(rbActOwnershipNonProfit, null);
  }
}
