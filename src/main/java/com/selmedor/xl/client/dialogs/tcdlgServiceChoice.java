/*
 * Modal dialog that lists provisionable objects for an order and passes the chosen one back to the
 * order form. When built from a tcOrderForm, jbInit looks up the order's act_key and queries for
 * objects that have a default package, are not of type SYSTEM, and are either allowed for all or
 * linked to that act_key. The results fill a single table. Row events record the chosen row in
 * currentSelection; OK copies that row's obj_key and obj_name into the form, while Cancel clears
 * them. getReturnValue reports which way the dialog ended.
 */
package com.selmedor.xl.client.dialogs;

import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcOrderForm;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRowSelectionListener;
import com.selmedor.xl.gui.base.tcTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JScrollPane;

public class tcdlgServiceChoice extends tcDialog
    implements tcRowSelectionListener, ActionListener
{
    /**
     * Values returned by getReturnValue; the dialog holds CANCEL_OPTION until OK is pressed.
     */
    public final static int OK_OPTION = 0;
    public final static int CANCEL_OPTION = 1;

    tcPanel panel = new tcPanel();
    tcButton pbOK = new tcButton();
    tcButton pbCancel = new tcButton();
    tcTable ioDataTable = new tcTable();
    /**
     * Result rows of the object query; row indexes from the table are used as positions in this
     * set.
     */
    tcDataSet dataset = new tcDataSet();
    tcDataProvider ioDatabase;
    tcOrderForm parentForm = null;
    /**
     * Row index last clicked or selected in the table; -1 means none, and OK then writes nothing
     * back to the form.
     */
    int currentSelection = -1;
    tcPanel ioButtonPanel = new tcPanel();
    private int inReturnValue = CANCEL_OPTION;
/**
 * Flag to indicate whether the packages that are being picked up are for an
 * order to add packages to or for an order to add users to.
 */
    private boolean forUser = false;

    /**
     * Order key from the parent form, spliced directly into the act_key query text.
     */
    private String ordKey = "";

    /**
     * Lists objects ordered for the order itself ('O'), since forUser is false.
     */
    public tcdlgServiceChoice(tcOrderForm parent)
    {
        super(parent.getFrame(), "Provision Object", true);
        parentForm = parent;
        forUser = false;
        ioDatabase = parentForm.getDatabase();
        try
        {
            jbInit();
            getContentPane().add(panel);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

/**
 * @param argForUser If argForUser is true then the Dialog shows all the packages for
 * an order which are used for adding Users.
 */
    public tcdlgServiceChoice(tcOrderForm parent, boolean argForUser)
    {
        super(parent.getFrame(), "Provision Object", true);
        parentForm = parent;
        forUser = argForUser;
        ioDatabase = parentForm.getDatabase();
        try
        {
            jbInit();
            getContentPane().add(panel);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Without an order form, parentForm and ioDatabase stay null, so jbInit skips the query and
     * the dialog shows only an empty table and the buttons.
     */
    public tcdlgServiceChoice(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            jbInit();
            getContentPane().add(panel);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public tcdlgServiceChoice(Frame frame)
    {
        this(frame, "", false);
    }

    public tcdlgServiceChoice(Frame frame, boolean modal)
    {
        this(frame, "", modal);
    }

    public tcdlgServiceChoice(Frame frame, String title)
    {
        this(frame, title, false);
    }

    void jbInit() throws Exception
    {
        this.setSize(300, 300);
        pbOK.setText("OK");
        pbOK.addActionListener(this);
        pbOK.setMnemonic('o');
        pbOK.setActionCommand("ok");
        pbOK.setDefaultFont(false);
        pbCancel.setText("Cancel");
        pbCancel.addActionListener(this);
        pbCancel.setMnemonic('c');
        pbCancel.setActionCommand("cancel");
        pbCancel.setDefaultFont(false);

        // The query and the table setup need a parent form and its database.
        if (parentForm != null)
        {
            String actKey = "";
            String usrKey = ioDatabase.getUser();
            String[] ugpKeys = null;
            ordKey = parentForm.getOrderKey();
            tcDataSet moOrc = new tcDataSet();
            tcUSRClient.getMemberOfList(ioDatabase, usrKey);
            // The order's act_key limits the listed objects to those linked to it in acp, unless
            // obj_allowall is '1'.
            moOrc.setQuery(ioDatabase, "select act_key from ord where " +
                "ord_key = " + ordKey);
            moOrc.executeQuery();
            actKey = moOrc.getSqlText("act_key");

            StringBuffer qryBuff = new StringBuffer();
            // distinct lists each object once even when several pkg rows match it. Only objects
            // with pkg_obj_default '1' whose type is not SYSTEM, in any letter case, are kept.
            qryBuff.append("SELECT distinct obj.obj_key, obj_name from obj obj, ");
            qryBuff.append("pkg pkg WHERE (obj.obj_allowall='1' or ");
            qryBuff.append("obj.obj_key in (select obj_key from acp where ");
            qryBuff.append("acp.act_key=" + actKey + ")) ");
            qryBuff.append("and pkg.obj_key=obj.obj_key and ");
            qryBuff.append("(pkg.pkg_obj_default is not null and pkg.pkg_obj_default='1') ");
            qryBuff.append("and UPPER(obj.obj_type) != 'SYSTEM' ");

            // obj_order_for separates objects ordered for the order ('O') from those ordered for
            // users ('U').
            if (!forUser)
            {
                qryBuff.append("and obj_order_for='O' ");
            }
            else
            {
                qryBuff.append("and obj_order_for='U' ");
            }

            qryBuff.append("order by obj_name");

            String msQuery = qryBuff.toString();

            dataset.setQuery(ioDatabase, msQuery);
            dataset.executeQuery();

            // Column names must match the query's result columns; captions and widths follow the
            // same order.
            ioDataTable.setColumnNames(new String[]{"obj_name", "obj_key"});
            ioDataTable.setColumnCaptions(new String[] {"Object", "Key"});
            ioDataTable.setColumnWidths(new int[] {200, 55});
            ioDataTable.setGridDataSet(dataset);
            ioDataTable.addRowSelectionListener(this);
            ioDataTable.setSelectionMode(0);

        }
        panel.setLayout(new BorderLayout());
        panel.add(new JScrollPane(ioDataTable), BorderLayout.CENTER);
        // Wrapping the box of buttons in a FlowLayout panel keeps them at their preferred size and
        // centred along the bottom.
        tcPanel pnlButtonPanelParent = new tcPanel();
        pnlButtonPanelParent.setLayout(new FlowLayout());
        pnlButtonPanelParent.add(ioButtonPanel);
        panel.add(pnlButtonPanelParent, BorderLayout.SOUTH);
        ioButtonPanel.setLayout(new BoxLayout(ioButtonPanel, BoxLayout.X_AXIS));
        ioButtonPanel.add(Box.createHorizontalStrut(15));
        ioButtonPanel.add(pbOK);
        ioButtonPanel.add(Box.createHorizontalStrut(20));
        ioButtonPanel.add(pbCancel);
        ioButtonPanel.add(Box.createHorizontalStrut(15));
    }

    public int getReturnValue()
    {
        return inReturnValue;
    }

    /**
     * Closing the window counts as Cancel but, unlike the Cancel button, leaves the form's package
     * key and name unchanged.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            cancel();
        }
        super.processWindowEvent(e);
    }

    void cancel()
    {
        inReturnValue = CANCEL_OPTION;
        dispose();
    }

    public void actionPerformed(ActionEvent e)
    {
        String msAction = e.getActionCommand();

        if (msAction.equals("ok"))
            OnOK();
        else if (msAction.equals("cancel"))
            OnCancel();
    }

    void OnOK()
    {
        // With no row chosen or no parent form, nothing is written back, yet the result is still
        // OK_OPTION.
        if (currentSelection > -1 && parentForm != null)
        {
            // A failure while reading the row is printed, and the dialog still closes with
            // OK_OPTION.
            try
            {
                dataset.goToRow(currentSelection);
                String objKey = dataset.getString("obj_key");
                String objName = dataset.getString("obj_name");
                parentForm.setPackageKey(objKey);
                parentForm.setPackageName(objName);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        inReturnValue = OK_OPTION;
        dispose();
    }

    /**
     * Clears the form's package key and name before closing with CANCEL_OPTION.
     */
    void OnCancel()
    {
        if (parentForm != null)
        {
            parentForm.setPackageKey(null);
            parentForm.setPackageName(null);
        }
        cancel();
    }

    /*
     * These methods are part of the tcRowSelectionListener interface
     */
    public void rowSelected(int row)
    {
        // A selected row is taken as the choice at once: the row is recorded, and the OK click
        // runs OnOK through actionPerformed.
        currentSelection = row;
        pbOK.doClick();
    }

    public void rowClicked(int row)
    {
        // A click only records the row; the dialog stays open until OK or Cancel.
        currentSelection = row;
    }
}
