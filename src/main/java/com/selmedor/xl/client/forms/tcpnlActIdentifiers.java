/*
 * Builds a panel with two titled group boxes, one for customer codes and one for carrier codes,
 * each holding text fields, lookup fields and their labels. The constructor runs jbInit, which
 * sets each field's column name and code and each label's caption, gives each box an XYLayout, and
 * places every child by fixed XYConstraints. The outer GridLayout splits the panel between the two
 * boxes in equal cells.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcTextField;

import java.awt.GridLayout;

public class tcpnlActIdentifiers extends tcPanel
{
  /**
   * Holds the organization field above three customer lookup fields, one per row.
   */
  tcGroupBox ioCustomerCodes = new tcGroupBox();
  XYLayout xYLayout2 = new XYLayout();
  tcLookupField dlsActCustCode1 = new tcLookupField();
  tcLookupField dlsActCustCode2 = new tcLookupField();
  tcLookupField dlsActCustCode3 = new tcLookupField();
  tcLabel lbOrganization = new tcLabel();
  tcTextField dfsActCustAcctNo = new tcTextField();
  tcLookupLabel lbCustCode1 = new tcLookupLabel();
  tcLookupLabel lbCustCode2 = new tcLookupLabel();
  tcLookupLabel lbCustCode3 = new tcLookupLabel();
  /**
   * Holds the contract and bill fields above three carrier lookup fields, so it has four rows
   * where the customer box has three.
   */
  tcGroupBox ioCarrierCodes = new tcGroupBox();
  XYLayout xYLayout3 = new XYLayout();
  tcLookupField dlsActCarrierCode3 = new tcLookupField();
  tcLookupField dlsActCarrierCode2 = new tcLookupField();
  tcLookupField dlsActCarrierCode1 = new tcLookupField();
  tcTextField dfsActContractId = new tcTextField();
  tcLabel lbBillingId = new tcLabel();
  tcLookupLabel lbCarrierCode1 = new tcLookupLabel();
  tcLookupLabel lbCarrierCode2 = new tcLookupLabel();
  tcLookupLabel lbCarrierCode3 = new tcLookupLabel();
  tcTextField dfsActBillId = new tcTextField();
  tcLabel lbContractId = new tcLabel();
  /**
   * Left at its default of one row, so the two boxes sit side by side.
   */
  GridLayout gridLayout1 = new GridLayout();

  public tcpnlActIdentifiers()
  {
    try
    {
      // Any exception from jbInit is printed and swallowed, so construction always returns;
      // components added before the failure stay and later ones are missing.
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
    // Set before any add call, because AWT hands constraints to whichever layout is installed when
    // add runs.
    this.setLayout(gridLayout1);

    ioCustomerCodes.setTitle("Customer Codes");

    dlsActCustCode1.setColumnName("act_cust_code_1");
    dlsActCustCode1.setParentWindow(this);
    dlsActCustCode1.setCode("act_cust_code_1");

    lbOrganization.setText("Organization");

    dfsActCustAcctNo.setColumnName("act_cust_acct_no");

    lbCustCode1.setText("Code 1");
    lbCustCode2.setText("Code 2");
    lbCustCode3.setText("Code 3");

    ioCarrierCodes.setTitle("Carrier Codes");

    dlsActCarrierCode3.setColumnName("act_carrier_code_3");
    dlsActCarrierCode3.setParentWindow(this);
    dlsActCarrierCode3.setCode("act_carrier_code_3");

    dfsActContractId.setColumnName("act_contract_id");

    lbBillingId.setText("Billing ID");
    lbCarrierCode1.setText("Code 1");
    lbCarrierCode2.setText("Code 2");
    lbCarrierCode3.setText("Code 3");

    dfsActBillId.setColumnName("act_bill_id");

    lbContractId.setText("Contract ID");
    gridLayout1.setColumns(2);

    dlsActCarrierCode1.setColumnName("act_carrier_code_1");
    dlsActCarrierCode1.setParentWindow(this);
    dlsActCarrierCode1.setCode("act_carrier_code_1");

    dlsActCarrierCode2.setParentWindow(this);
    dlsActCarrierCode2.setCode("act_carrier_code_2");
    dlsActCarrierCode2.setColumnName("act_carrier_code_2");

    ioCarrierCodes.setLayout(xYLayout3);

    dlsActCustCode3.setParentWindow(this);
    dlsActCustCode3.setCode("act_cust_code_3");
    dlsActCustCode3.setColumnName("act_cust_code_3");
    dlsActCustCode2.setParentWindow(this);
    dlsActCustCode2.setCode("act_cust_code_2");
    dlsActCustCode2.setColumnName("act_cust_code_2");
    // Installed before the children below are added, for the same reason: the XYConstraints passed
    // to add reach only the layout present at that moment.
    ioCustomerCodes.setLayout(xYLayout2);
    this.add(ioCustomerCodes, null);
    // Fields share 65 as first value and 200 as third; rows step by 25 (25, 50, 75), with the
    // account number field at 0 above them.
    ioCustomerCodes.add(dlsActCustCode1, new XYConstraints(65, 25, 200, -1));
    ioCustomerCodes.add(dlsActCustCode2, new XYConstraints(65, 50, 200, -1));
    ioCustomerCodes.add(dlsActCustCode3, new XYConstraints(65, 75, 200, -1));
    ioCustomerCodes.add(lbOrganization, new XYConstraints(10, 2, -1, -1));
    ioCustomerCodes.add(dfsActCustAcctNo, new XYConstraints(65, 0, 200, -1));
    // Each label's second value is two more than its field's (27 against 25), which keeps it on
    // the same row as that field.
    ioCustomerCodes.add(lbCustCode1, new XYConstraints(14, 27, -1, -1));
    ioCustomerCodes.add(lbCustCode2, new XYConstraints(14, 52, -1, -1));
    ioCustomerCodes.add(lbCustCode3, new XYConstraints(14, 77, -1, -1));
    this.add(ioCarrierCodes, null);
    // Carrier rows run contract at 0, bill at 25, then codes 1 to 3 at 50, 75 and 100; position
    // comes from the constraints, not from this add order.
    ioCarrierCodes.add(dlsActCarrierCode3, new XYConstraints(65, 100, 200, -1));
    ioCarrierCodes.add(dlsActCarrierCode2, new XYConstraints(65, 75, 200, -1));
    ioCarrierCodes.add(dlsActCarrierCode1, new XYConstraints(65, 50, 200, -1));
    ioCarrierCodes.add(dfsActContractId, new XYConstraints(65, 0, 200, -1));
    ioCarrierCodes.add(lbBillingId, new XYConstraints(13, 27, -1, -1));
    ioCarrierCodes.add(lbCarrierCode1, new XYConstraints(23, 52, -1, -1));
    ioCarrierCodes.add(lbCarrierCode2, new XYConstraints(23, 77, -1, -1));
    ioCarrierCodes.add(lbCarrierCode3, new XYConstraints(23, 102, -1, -1));
    ioCarrierCodes.add(dfsActBillId, new XYConstraints(65, 25, 200, -1));
    ioCarrierCodes.add(lbContractId, new XYConstraints(5, 2, -1, -1));
  }
}
