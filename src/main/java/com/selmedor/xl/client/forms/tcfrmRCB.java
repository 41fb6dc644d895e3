/*
 * Shows one unmatched reconciliation field record and lets the user link it to a target field and
 * enter a corrected value. The constructor stores the record key, builds the layout in jbInit,
 * writes the key into a hidden field and then queries, so the form opens on that record. The order
 * matters because jbInit builds the "Linked To" lookup query from the stored key. Choosing a row
 * in that lookup copies its orf_key into a hidden field bound to the orf_key column.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

/**
 *  This class is the Java Swing interface class for the RCB
 *  physical data entity (di) object. It represents the unmapped
 * reconciliation field.<BR>
 * It extends the base form class, <B>tcfrmMain</B> which provides the basic
 * form operations.
 */
public class tcfrmRCB extends tcfrmMain
{
    //  Private variables
    private tcGroupBox gbMainGroupBox = new tcGroupBox();
    private tcLabel lbName = new tcLabel("Field Name");
    private tcDisplayOnlyField dfsName = new tcDisplayOnlyField();
    private tcLabel lbValue = new tcLabel("Value Received");
    private tcDisplayOnlyField dfsValueRecd = new tcDisplayOnlyField();
    private tcLabel lbReason = new tcLabel("Reason For No Match");
    private tcDisplayOnlyField dfsReason = new tcDisplayOnlyField();
    private tcLookupLabel lbLinkedTo = new tcLookupLabel("Linked To");
    private tcLookupField dfsLinkedTo = new tcLookupField();
    private tcLabel lbValueCorrected = new tcLookupLabel("Corrected Value");
    private tcTextField dfsValueCorrected = new tcTextField();

    /**
     * Hidden fields bound in jbInit to the rce_key, rcb_key and orf_key columns; they carry key
     * values with the record but are never shown.
     */
    private tcTextField dfhsRceKey = new tcTextField();
    private tcTextField dfhsRcbKey = new tcTextField();
    private tcTextField dfhsOrfKey = new tcTextField();

    /**
     * Read by jbInit when it builds the lookup query, so it must be set before jbInit runs.
     */
    private String isRcbKey = null;

    // Constructors

    /**
     *  Constructor
     * @param poForm Parent form
     * @param psRcbKey unprocessed field key for reconciliation
     */
    public tcfrmRCB(tcBaseForm poForm, String psRcbKey)
    {
        super();

        this.setParentWindow(poForm);

        // Must come before jbInit, because msNameQry appends isRcbKey; if it were set later, the
        // query would end in "rcb_key=null".
        isRcbKey = psRcbKey;

        try
        {
            jbInit();
            // Runs after jbInit so the hidden field already has its rcb_key column name bound.
            dfhsRcbKey.setTextValue(psRcbKey);
            setInitComplete(true);

        }
        catch(Exception poException)
        {
            poException.printStackTrace();
            // A failed jbInit leaves the form marked incomplete, but OnQuery below still runs.
            setInitComplete(false);
        }

        OnQuery();
    }

    /**
     * Initialize the GUI components for the form
     * @exception java.lang.Exception Throws any class cast, null pointer or any object instantiation exceptions.
     */
    private void jbInit()
        throws Exception
    {

        this.enableNew(0);

        // The left outer join keeps rcb rows whose orf_key has no matching orf row; orf_fieldname
        // is then null.
        this.setQueryString("select rcb.rcb_key, rcb.rce_key, rcb.orf_key, " +
                            "rcb.rcb_fieldname, rcb.rcb_value, rcb.rcb_reason, " +
                            "rcb.rcb_rowver, rcb.rcb_note, rcb.rcb_correctvalue, " +
                            "orf.orf_fieldname from rcb rcb left outer join orf " +
                            "orf on rcb.orf_key=orf.orf_key");
        this.setColumnNames(new String[] { "rcb_fieldname","rcb_value" });
        this.setNotesColumnName("rcb_note");
        this.setTableName("rcb");
        // A record is identified by the pair rcb_key and rce_key, and rcb_rowver is named as its
        // row version.
        this.setKeyNames(new String[] { "rcb_key","rce_key" });
        this.setRowverNames(new String[] { "rcb_rowver" });
        this.setDataObjName("com.selmedor.xl.client.dataobj.tcRCBClient");

        gbMainGroupBox.setTitle("Unprocessed Reconciliation Data Fields");
        this.add(gbMainGroupBox, new XYConstraints(0, 0, 420, 150));

        // Shared field height: rows sit at y = 0, 25, 50, 75 and 100, so each 20-pixel field
        // leaves a 5-pixel gap before the next row.
        final int mnHgt = 20;

        lbName.setHorizontalAlignment(lbName.LEFT);
        dfsName.setColumnName("rcb_fieldname");
        dfsName.setCaption("Reconciliation Data Field");
        dfsName.setRequired(true);

        gbMainGroupBox.add(lbName, new XYConstraints(10, 0, 120, -1));
        gbMainGroupBox.add(dfsName, new XYConstraints(140, 0, 150, mnHgt));

        lbValue.setHorizontalAlignment(lbName.LEFT);
        dfsValueRecd.setCaption("Value Received");
        dfsValueRecd.setColumnName("rcb_value");
        // Value Received is disabled, so it only displays the value that came in.
        dfsValueRecd.setEnabled(false);

        gbMainGroupBox.add(lbValue, new XYConstraints(10, 25, 120, -1));
        gbMainGroupBox.add(dfsValueRecd, new XYConstraints(140, 25, 150, mnHgt));

        lbLinkedTo.setHorizontalAlignment(lbName.LEFT);
        // Lists fields of the object that owns this record's rce row, keeping only top-level
        // fields (no parent orf key) whose type is not Multi-Valued.
        String msNameQry = "select orf.orf_fieldname, " +
                           "orf.orf_key, orf.orf_fieldtype from orf orf, rcb " +
                           "rcb, rce rce where orf.orf_fieldtype != " +
                            "'Multi-Valued' and orf.obj_key=rce.obj_key and " +
                            "rce.rce_key=rcb.rce_key and orf.orf_parent_orf_key" +
                            " is null and rcb.rcb_key=" + isRcbKey;
        dfsLinkedTo.setColumnName("orf_fieldname");
        dfsLinkedTo.setLookupQuery(msNameQry);
        dfsLinkedTo.setLookupColumnName("orf_fieldname");
        // The popup shows name and type, while the field itself keeps only orf_fieldname through
        // the lookup column.
        dfsLinkedTo.setColumnNames(new String[] { "orf_fieldname",
                                                  "orf_fieldtype" });
        dfsLinkedTo.setColumnCaptions(new String[] { "Reconciliation Field",
                                                     "Field Type" });
        dfsLinkedTo.setColumnWidths(new int[] { 150, 150 });

        // Picking a lookup row also copies that row's orf_key into the hidden dfhsOrfKey.
        dfsLinkedTo.addDataField(dfhsOrfKey, "orf_key");

        gbMainGroupBox.add(lbLinkedTo, new XYConstraints(10, 50, 120, -1));
        gbMainGroupBox.add(dfsLinkedTo, new XYConstraints(140, 50, 150, mnHgt));

        lbReason.setHorizontalAlignment(lbName.LEFT);
        dfsReason.setCaption("Reason For Linkage Failure");
        dfsReason.setColumnName("rcb_reason");
        dfsReason.setEnabled(false);

        gbMainGroupBox.add(lbReason, new XYConstraints(10, 75, 120, -1));
        gbMainGroupBox.add(dfsReason, new XYConstraints(140, 75, 150, mnHgt));

        lbValueCorrected.setHorizontalAlignment(lbName.LEFT);
        dfsValueCorrected.setCaption("Corrected Value");
        // Corrected Value is the only plain editable text field on the form, bound to
        // rcb_correctvalue.
        dfsValueCorrected.setColumnName("rcb_correctvalue");

        gbMainGroupBox.add(lbValueCorrected, new XYConstraints(10, 100, 120,
            -1));
        gbMainGroupBox.add(dfsValueCorrected, new XYConstraints(140, 100, 150,
            mnHgt));

        dfhsRcbKey.setColumnName("rcb_key");
        dfhsRcbKey.setVisible(false);

        dfhsOrfKey.setColumnName("orf_key");
        dfhsOrfKey.setVisible(false);

        dfhsRceKey.setColumnName("rce_key");
        dfhsRceKey.setVisible(false);

        // The hidden key fields are added with null constraints because they are invisible and
        // need no position.
        gbMainGroupBox.add(dfhsRcbKey, null);
        gbMainGroupBox.add(dfhsOrfKey, null);
        gbMainGroupBox.add(dfhsRceKey, null);
    }
}
