/*
 * A Swing form for viewing and editing scheduled task records, each bound to a TSK column, with a
 * child grid of the task's attributes below it. The repeat interval is stored in minutes. It is
 * shown to the user as a count and a unit: saveInterval converts the entered count to minutes
 * before a save, and dispSpecificTime converts the stored minutes back after each save, refresh,
 * query or row move. The frequency radio buttons turn the count and unit inputs on only when
 * "Recurring Intervals" is chosen. OnSave checks the class name and status text first, then writes
 * the interval and frequency, and only then calls the base save.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDateFieldWithDialog;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Gets item events from the frequency radio buttons and the unit combo, and data set events from
 * the base form's data set.
 */
public class tcfrmTSK extends tcfrmMain
    implements tcDataSetListener, ItemListener
{
    tcGroupBox tcGroupMain;
    private tcGroupPanel tcGroupPanelStart;
    private tcGroupPanel tcGroupPanelInterval;

    private tcGroupBox tcGroupBoxStart;
    private tcGroupBox tcGroupBoxInterval;

    private XYLayout xYLayout1;
    private BorderLayout borderLayout1;
    private tcLabel lbTSK_CLASSNAME;
    private tcLabel lbTSK_NAME;
    private tcLabel lbTSK_DISABLED;
    private tcLabel lbTSK_STOP;
    private tcLabel lbTSK_STATUS;
    private tcLabel lbTSK_LAST_START_TIME;
    private tcLabel lbTSK_LAST_STOP_TIME;
    private tcLabel lbTSK_NEXT_START_TIME;
    private tcLabel lbTSK_MAX_RETRIES;
    private tcLabel lbTSK_START_TIME;

    private tcTextField dfsTSK_CLASSNAME;
    private tcTextField dfsTSK_NAME;
    private tcTextField dfsTSK_STATUS;
    private tcTextField dfsTSK_MAX_RETRIES;

    private tcCheckBox dfsTSK_DISABLED;
    private tcCheckBox dfsTSK_STOP;


    private tcRadioButton ibRecurringIntervals;
    private tcRadioButton ibDaily;
    private tcRadioButton ibMonthly;
    private tcRadioButton ibOnce;
    private tcRadioButton ibWeekly;
    private tcRadioButton ibYearly;

    private tcDateFieldWithDialog dfdTSK_START_TIME;
    private tcDateFieldWithDialog dfdTSK_LAST_START_TIME;
    private tcDateFieldWithDialog dfdTSK_LAST_STOP_TIME;
    private tcDateFieldWithDialog dfdTSK_NEXT_START_TIME;

    /**
     * The count half of a recurring interval; saveInterval reads it and dispSpecificTime fills it
     * from the stored minutes.
     */
    private tcTextField dfdRecurringIntervals;
    /**
     * Unit picker whose index order (0 minutes, 1 hours, 2 days, 3 weeks, 4 months, 5 years) must
     * match the switch in saveInterval and the unit codes in dispSpecificTime.
     */
    private tcDataComboBox cmbIntervalUnit;
    /**
     * Hidden field bound to TSK_INTERVAL that receives the minute total written by saveInterval.
     */
    private tcTextField dfsTMP1;

    // Child Tree
    tcTabbedPane pnlChild;
    /**
     * Grid of name/value attribute rows for the current task.
     */
    tcChildTablePanel pnlTSAChild;

    /**
     * Creates every widget before jbInit runs, because jbInit only configures and places existing
     * fields. If jbInit throws, the stack trace is printed and the form is marked as not fully
     * initialised instead of the exception reaching the caller.
     */
    public tcfrmTSK(tcBaseForm the_form)
    {
        super(the_form);
        tcGroupMain = new tcGroupBox();
        tcGroupPanelStart = new tcGroupPanel();
        tcGroupPanelInterval = new tcGroupPanel();
        tcGroupBoxStart = new tcGroupBox();
        tcGroupBoxInterval = new tcGroupBox();
        xYLayout1 = new XYLayout();
        borderLayout1 = new BorderLayout();
        lbTSK_CLASSNAME = new tcLabel();
        lbTSK_NAME = new tcLabel();
        lbTSK_DISABLED = new tcLabel();
        lbTSK_STOP = new tcLabel();
        lbTSK_STATUS = new tcLabel();
        lbTSK_LAST_START_TIME = new tcLabel();
        lbTSK_LAST_STOP_TIME = new tcLabel();
        lbTSK_NEXT_START_TIME = new tcLabel();
        lbTSK_MAX_RETRIES = new tcLabel();
        lbTSK_START_TIME = new tcLabel();
        dfsTSK_CLASSNAME = new tcTextField();
        dfsTSK_NAME = new tcTextField();
        dfsTSK_STATUS = new tcTextField();
        dfsTSK_MAX_RETRIES = new tcTextField();
        dfsTSK_DISABLED = new tcCheckBox();
        dfsTSK_STOP = new tcCheckBox();
        ibRecurringIntervals = new tcRadioButton();
        ibDaily = new tcRadioButton();
        ibMonthly = new tcRadioButton();
        ibOnce = new tcRadioButton();
        ibWeekly = new tcRadioButton();
        ibYearly = new tcRadioButton();
        dfdTSK_START_TIME = new tcDateFieldWithDialog();
        dfdTSK_LAST_START_TIME = new tcDateFieldWithDialog();
        dfdTSK_LAST_STOP_TIME = new tcDateFieldWithDialog();
        dfdTSK_NEXT_START_TIME = new tcDateFieldWithDialog();

        dfdRecurringIntervals = new tcTextField();
        cmbIntervalUnit = new tcDataComboBox();
        dfsTMP1 = new tcTextField();
        // Instantiate Child
        pnlChild = new tcTabbedPane();

        try
        {
            jbInit();
            setInitComplete(true);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            setInitComplete(false);
        }
    }

    /**
     * Sets up the base form's query, list columns, data object and bindings, then lays out the
     * widgets. Each field's setColumnName ties it to a column of the query result.
     */
    public void jbInit()
        throws Exception
    {
        setLayout(new BorderLayout());
        add(tcGroupMain, "North");
        // Only rows with a class name are loaded, so tasks with a null TSK_classname never appear
        // in this form.
        setQueryString("SELECT TSK_key, tsk_name, TSK_classname, TSK_status, TSK_disable, tsk_stop, tsk_start_time, TSK_freqtype, TSK_interval, TSK_last_start_time, tsk_last_stop_time, tsk_next_start_time, tsk_max_retries, tsk_rowver FROM TSK where tsk_classname IS NOT null");
        // The names, captions and widths arrays are matched by position and must all keep 12
        // entries, e.g. index 9 pairs TSK_freqtype with caption "Freqeuncy" and width 100.
        setColumnNames(new String[] {
            "tsk_name", "TSK_classname", "TSK_disable", "tsk_stop", "tsk_max_retries", "TSK_status", "tsk_last_start_time", "TSK_last_stop_time", "TSK_start_time", "TSK_freqtype",
            "tsk_next_start_time", "TSK_interval"
        });
        setColumnCaptions(new String[] {
            "Scheduled Task", "Class Name", "Disabled", "Stop Execution", "Max Retries", "Status", "Last Start Time", "Last Stop Time", "Start time", "Freqeuncy",
            "Next Start Time", "Interval"
        });
        setColumnWidths(new int[] {
            100, 100, 40, 40, 100, 100, 100, 100, 100, 100,
            100, 100
        });
        // TSK_key identifies a record and TSK_rowver is passed as its row-version column; both
        // appear in the select list above.
        setKeyNames(new String[] {
            "TSK_key"
        });
        setDataObjName("com.selmedor.xl.client.dataobj.tcTSKClient");
        setRowverNames(new String[] {
            "TSK_rowver"
        });
        // Class name and task name are flagged required; status and max retries are not.
        dfsTSK_CLASSNAME.setRequired(true);
        dfsTSK_CLASSNAME.setCaption("Class Name");
        dfsTSK_CLASSNAME.setColumnName("TSK_classname");
        lbTSK_CLASSNAME.setText("Class Name");
        dfsTSK_NAME.setRequired(true);
        dfsTSK_NAME.setCaption("Scheduled Task");
        dfsTSK_NAME.setColumnName("TSK_name");
        lbTSK_NAME.setText("Scheduled Task");
        dfsTSK_DISABLED.setCaption("Disabled");
        dfsTSK_DISABLED.setColumnName("TSK_disable");
        lbTSK_DISABLED.setText("Disabled");
        dfsTSK_STOP.setCaption("Stop Execution");
        dfsTSK_STOP.setColumnName("tsk_stop");
        lbTSK_STOP.setText("Stop Execution");

        lbTSK_STATUS.setText("Status");
        dfsTSK_STATUS.setCaption("Status");
        dfsTSK_STATUS.setColumnName("TSK_status");
        lbTSK_MAX_RETRIES.setText("Max Retries");
        dfsTSK_MAX_RETRIES.setCaption("Max Retries");
        dfsTSK_MAX_RETRIES.setColumnName("tsk_max_retries");
        tcGroupMain.setTitle("Task Definition");
        tcGroupMain.setLayout(xYLayout1);


        tcGroupMain.add(lbTSK_NAME, new XYConstraints(6, 6, -1, -1));
           tcGroupMain.add(dfsTSK_NAME, new XYConstraints(86, 6, 240, -1));
           tcGroupMain.add(dfsTSK_DISABLED, new XYConstraints(380, 6, -1, -1));
           tcGroupMain.add(lbTSK_DISABLED, new XYConstraints(410, 6, -1, -1));
           tcGroupMain.add(lbTSK_CLASSNAME, new XYConstraints(6, 36, -1, -1));
           tcGroupMain.add(dfsTSK_CLASSNAME, new XYConstraints(86, 36, 280, -1));
           tcGroupMain.add(dfsTSK_STOP, new XYConstraints(380, 36, -1, -1));
           tcGroupMain.add(lbTSK_STOP, new XYConstraints(410, 36, -1, -1));

        tcGroupMain.add(lbTSK_STATUS, new XYConstraints(6, 66, -1, -1));
        tcGroupMain.add(dfsTSK_STATUS, new XYConstraints(86, 66, 100, -1));
        tcGroupMain.add(lbTSK_MAX_RETRIES, new XYConstraints(200, 66, -1, -1));
        tcGroupMain.add(dfsTSK_MAX_RETRIES, new XYConstraints(266, 66, 100, -1));

        // The Start and Interval boxes sit side by side, each 270 by 190, below the third row of
        // fields (y = 66).
        tcGroupMain.add(tcGroupBoxStart,new XYConstraints(6, 96, 270, 190));
        tcGroupMain.add(tcGroupBoxInterval,new XYConstraints(290, 96, 270, 190));

        tcGroupBoxStart.setLayout(xYLayout1);
        tcGroupBoxInterval.setLayout(borderLayout1);
        tcGroupPanelInterval.setLayout(xYLayout1);


        tcGroupBoxStart.setTitle("Start");
        tcGroupBoxInterval.setTitle("Interval");
        tcGroupBoxInterval.add(tcGroupPanelInterval, "Center");

        tcGroupBoxStart.add(lbTSK_START_TIME, new XYConstraints(10, 10, -1, -1));
        tcGroupBoxStart.add(dfdTSK_START_TIME, new XYConstraints(90, 10, 130, -1));
        tcGroupBoxStart.add(lbTSK_LAST_START_TIME, new XYConstraints(10, 45, -1, -1));
        tcGroupBoxStart.add(dfdTSK_LAST_START_TIME, new XYConstraints(90, 45, 130, -1));

        tcGroupBoxStart.add(lbTSK_LAST_STOP_TIME, new XYConstraints(10, 80, -1, -1));
        tcGroupBoxStart.add(dfdTSK_LAST_STOP_TIME, new XYConstraints(90, 80, 130, -1));

        tcGroupBoxStart.add(lbTSK_NEXT_START_TIME, new XYConstraints(10, 115, -1, -1));
        tcGroupBoxStart.add(dfdTSK_NEXT_START_TIME, new XYConstraints(90, 115, 130, -1));
        dfdTSK_START_TIME.setColumnName("TSK_start_time");
        lbTSK_START_TIME.setText("Start time");
        dfdTSK_START_TIME.setDateFormat(tcDateFormatter.SHORT);
        dfdTSK_START_TIME.setEditable(true);
        dfdTSK_START_TIME.setEnabled(true);
        dfdTSK_START_TIME.setTextValue("");

        dfsTMP1.setColumnName("TSK_INTERVAL");

        lbTSK_LAST_START_TIME.setText("Last Start Time");
        dfdTSK_LAST_START_TIME.setDateFormat(tcDateFormatter.SHORT);
        dfdTSK_LAST_START_TIME.setColumnName("TSK_last_start_time");
        // Last start and last stop times are display-only, while start time and next start time
        // stay editable.
        dfdTSK_LAST_START_TIME.setEditable(false);
        dfdTSK_LAST_START_TIME.setEnabled(false);
        dfdTSK_LAST_START_TIME.setTextValue("");
        lbTSK_LAST_STOP_TIME.setText("Last Stop Time");
        dfdTSK_LAST_STOP_TIME.setDateFormat(tcDateFormatter.SHORT);
        dfdTSK_LAST_STOP_TIME.setColumnName("TSK_last_stop_time");
        dfdTSK_LAST_STOP_TIME.setEditable(false);
        dfdTSK_LAST_STOP_TIME.setEnabled(false);
        dfdTSK_LAST_STOP_TIME.setTextValue("");
        lbTSK_NEXT_START_TIME.setText("Next Start Time");
        dfdTSK_NEXT_START_TIME.setDateFormat(tcDateFormatter.SHORT);
        dfdTSK_NEXT_START_TIME.setColumnName("TSK_next_start_time");
        dfdTSK_NEXT_START_TIME.setEditable(true);
        dfdTSK_NEXT_START_TIME.setEnabled(true);
        dfdTSK_NEXT_START_TIME.setTextValue("");

        // The interval panel is bound to TSK_freqtype. Each radio button's selected value below is
        // the string that column holds, e.g. "CUSTOM" for Recurring Intervals.
        tcGroupPanelInterval.setCaption("Freqeuncy");
        tcGroupPanelInterval.setColumnName("TSK_freqtype");
        tcGroupPanelInterval.setEnabled(false);

        // The six buttons fill a 2 by 3 grid: Daily/Monthly at y = 10, Weekly/Yearly at y = 45,
        // Recurring/Once at y = 80. The count field and unit combo go below them at y = 115.
        ibDaily.setText("Daily");
        ibDaily.setSelectedValue("DAILY");
        ibWeekly.setText("Weekly");
        ibWeekly.setSelectedValue("WEEKLY");
        ibMonthly.setText("Monthly");
        ibMonthly.setSelectedValue("MONTHLY");
        ibYearly.setText("Yearly");
        ibYearly.setSelectedValue("YEARLY");
        ibOnce.setText("Once");
        ibOnce.setSelectedValue("ONCE");
        ibRecurringIntervals.setText("Recurring Intervals");
        ibRecurringIntervals.setSelectedValue("CUSTOM");
        tcGroupPanelInterval.add(ibDaily, new XYConstraints(20, 10, -1, -1));
        ibDaily.addItemListener(this);
        tcGroupPanelInterval.add(ibWeekly, new XYConstraints(20, 45, -1, -1));
        ibWeekly.addItemListener(this);
        tcGroupPanelInterval.add(ibRecurringIntervals, new XYConstraints(20, 80, -1, -1));
        ibRecurringIntervals.addItemListener(this);
        tcGroupPanelInterval.add(ibOnce, new XYConstraints(140, 80, -1, -1));
        ibOnce.addItemListener(this);
        tcGroupPanelInterval.add(ibMonthly, new XYConstraints(140, 10, -1, -1));
        ibMonthly.addItemListener(this);
        tcGroupPanelInterval.add(ibYearly, new XYConstraints(140, 45, -1, -1));
        ibYearly.addItemListener(this);
        tcGroupPanelInterval.add(dfdRecurringIntervals, new XYConstraints(20, 115, 100, -1));
        tcGroupPanelInterval.add(cmbIntervalUnit, new XYConstraints(140, 115, 100, -1));
        // The combo's events reach itemStateChanged too, but its items are strings, so they fail
        // the radio-button test there and change nothing.
        cmbIntervalUnit.addItemListener(this);
        // Adding order sets each index, e.g. "Hour(s)" is index 1, which saveInterval multiplies
        // by 60.
        cmbIntervalUnit.addItem("Minute(s)");
        cmbIntervalUnit.addItem("Hour(s)");
        cmbIntervalUnit.addItem("Day(s)");
        cmbIntervalUnit.addItem("Week(s)");
        cmbIntervalUnit.addItem("Month(s)");
        cmbIntervalUnit.addItem("Year(s)");
        // Count and unit start disabled and are enabled only when itemStateChanged sees the CUSTOM
        // button.
        cmbIntervalUnit.setEnabled(false);
        dfdRecurringIntervals.setTextValue("");
        dfdRecurringIntervals.setCaption("Interval");
        dfdRecurringIntervals.setEnabled(false);
        // Kept invisible and seeded with "0" so the bound interval column has a value before any
        // recurring interval is entered.
        tcGroupPanelInterval.add(dfsTMP1, new XYConstraints(1, 1, 30, -1));
        dfsTMP1.setTextValue("0");
        dfsTMP1.setVisible(false);
        //child panel
        add(pnlChild, "Center");

        // The override just forwards to the parent save and returns its result.
        pnlTSAChild = new tcChildTablePanel()
        {
            protected boolean save()
            {
                return (super.save());
            }
        };
        pnlTSAChild.setQueryString("select tsa_key,tsk_key,tsa_name, tsa_value, tsa_rowver from tsa");
        pnlTSAChild.setColumnNames(new String[] { "tsa_name", "tsa_value" });
        pnlTSAChild.setColumnCaptions(new String[] { "Attribute Name", "Attribute Value" });
        pnlTSAChild.setColumnWidths(new int[] { 200, 200 });
        // The attribute name column uses a display-only editor, so only values can be edited in
        // the grid.
        pnlTSAChild.setColumnEditors(new tcDataAware[] { new tcDisplayOnlyField(), new tcTextField() });
        // Links child rows to the parent through tsk_key.
        pnlTSAChild.setColumnName("tsk_key");
        pnlTSAChild.setDataObjName("com.selmedor.xl.client.dataobj.tcTSAClient");
        pnlTSAChild.setKeyNames(new String[] { "tsa_key" });
        pnlTSAChild.setRowverNames(new String[] { "tsa_rowver" });
        // Adds the attribute grid as a tab of the child pane in the centre of the form, under the
        // task definition.
        pnlChild.add(pnlTSAChild, "Task Attributes");

    }
     /**
      * Switches the recurring-interval inputs on or off according to the CUSTOM value of the radio
      * button in the event. The event's selected/deselected state is not checked.
      */
     public void itemStateChanged(ItemEvent e)
     {

            if (e.getItem() instanceof tcRadioButton)
            {
              String sSelectedValue = ((tcRadioButton)e.getItem()).getSelectedValue();
             // For CUSTOM the count becomes required, and the count and unit are refilled from the
             // stored minutes so the user sees the current interval.
             if ( sSelectedValue.equals("CUSTOM"))
             {
                  dfdRecurringIntervals.setEnabled(true);
                  cmbIntervalUnit.setEnabled(true);
                  dfdRecurringIntervals.setRequired(true);
                  dispSpecificTime();
              }
              else
              {
                 // Any other frequency clears the count and drops its required flag, so a blank
                 // count cannot block the save.
                 dfdRecurringIntervals.setText("");
                 dfdRecurringIntervals.setEnabled(false);
                 cmbIntervalUnit.setEnabled(false);
                      dfdRecurringIntervals.setRequired(false);

              }

            }


     }

    public void dataSetEvent(tcDataSetEvent the_event)
    {
       if ((the_event.getStateCode() != 2) && (the_event.getStateCode() != 8))
           return;
       if (the_event.getEventCode() == 32)
           return;
       if (the_event.getEventCode() != 0x100)
           return;
    }

    /**
     * Shows an error and skips the save entirely if the class name or status fails the ASCII
     * check. Otherwise it writes the interval and frequency into the data set and then saves.
     */
    public void OnSave()
    {
       boolean mbSave = true;
        mbSave = validateAllASCIIFields();
        if(!mbSave )
         {
            JOptionPane.showMessageDialog(this,"Only English Characters are allowed for ClassName and Status","Message", JOptionPane.ERROR_MESSAGE);
         }

        else
        {
                try
                {
                    // Must run before super.OnSave so the data set holds the interval in minutes
                    // when the record is written. Exceptions from these two steps are only
                    // printed, and the save still goes ahead.
                    saveInterval();

                    SetScheduleParameters();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                super.OnSave();
                // Turns the minutes just saved back into a count and unit, because saveInterval
                // left the raw minute total in the count field.
                dispSpecificTime();

       }

    }
     /**
      * True only when both the class name text and the status text pass
      * tcValidateString.validateASCIIString.
      */
     private boolean validateAllASCIIFields()
    {
         boolean bVerifyClassName = true;
        boolean bVerifyStatus = true;
        boolean bVerifyAllFields = true;
        bVerifyClassName =  tcValidateString.validateASCIIString(dfsTSK_CLASSNAME.getText());
        bVerifyStatus =  tcValidateString.validateASCIIString(dfsTSK_STATUS.getText());
           bVerifyAllFields = bVerifyClassName && bVerifyStatus ;
        return bVerifyAllFields;
     }

    /**
     * Turns the current row's tsk_interval minutes into the largest unit that divides it evenly.
     * The count goes into the count field and the unit index into the combo. Any exception, for
     * example when there is no current row, is printed and the fields are left unchanged.
     */
    private void dispSpecificTime()
    {

        long dispInterval = 0;
        int dispUnit = 0;

    try{
        dispInterval = getDataSet().getLong("tsk_interval");

        // Each step only fires if the previous unit was reached and the value is an exact,
        // non-zero multiple. E.g. 2880 minutes becomes 48 hours (unit 1), then 2 days (unit 2). 90
        // minutes stays 90 with unit 0.
        if( dispInterval / 60 > 0 && dispInterval % 60 == 0)
        {
            dispUnit=1;
            dispInterval = dispInterval / 60;
        }
        if( dispInterval / 24 > 0 && dispInterval % 24 == 0 && dispUnit==1)
        {
            dispUnit=2;
            dispInterval = dispInterval / 24;
        }

        // Weeks are tried from days: 10080 minutes becomes 168 hours, then 7 days, then 1 week
        // (unit 3).
        if( dispInterval / 7 > 0 && dispInterval % 7 == 0 && dispUnit==2)
        {
            dispUnit=3;
            dispInterval = dispInterval / 7;
        }

        // From days, 43200 minutes becomes 30 days, which is not a whole number of weeks, so it
        // ends as 1 month. From weeks, 302400 minutes is 30 weeks, which becomes 30 * 7 / 30 = 7
        // months.
        if( dispInterval / 30 > 0 && dispInterval % 30 == 0 && dispUnit==2)
        {
            dispUnit=4;
            dispInterval = dispInterval / 30;
        }
        else if( dispInterval / 30 > 0 && dispInterval % 30 == 0 && dispUnit==3)
        {
            dispUnit=4;
            dispInterval = dispInterval * 7 / 30;
        }

        // Years follow the same pattern. 525600 minutes is 365 days, not a multiple of 7 or 30, so
        // it gives 1 year (unit 5). A week count that is a multiple of 365 is scaled by 7 / 365,
        // and a month count by 30 / 365.
        if( dispInterval / 365 > 0 && dispInterval % 365 == 0 && dispUnit==2)
        {
            dispUnit=5;
            dispInterval = dispInterval / 365;
        }
        else if( dispInterval / 365 > 0 && dispInterval % 365 == 0 && dispUnit==3)
        {
            dispUnit=5;
            dispInterval = dispInterval * 7 / 365;
        }
        else if( dispInterval / 365 > 0 && dispInterval % 365 == 0 && dispUnit==4)
        {
            dispUnit=5;
            dispInterval = dispInterval * 30 / 365;
        }

        // A zero interval shows an empty count. The combo still gets the unit index, which is 0
        // (minutes) in that case.
        if (dispInterval >0)
            dfdRecurringIntervals.setTextValue(Long.toString(dispInterval));
        else
            dfdRecurringIntervals.setTextValue("");
        cmbIntervalUnit.setSelectedIndex(dispUnit);


      }
      catch(Exception e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * Writes the frequency string of the selected radio button into the interval panel. If no
     * start date is entered, the calendar keeps the current time.
     */
    private void SetScheduleParameters()
    {

        Calendar scheduleTime = Calendar.getInstance();
        Date dt = new Date();

        try
        {

            if (dfdTSK_START_TIME.getDate() != null)
                scheduleTime.setTime(dfdTSK_START_TIME.getDate());

                Date dDate = scheduleTime.getTime();
                long nTimeInMilliSec = dDate.getTime();
                int nMonth = scheduleTime.get(Calendar.MONTH);
                //MONTH value is calculated starting from 0..
                int nDaysInMonth;
                if (nMonth == 1 )
                    nDaysInMonth = 28;
                else if (
                    nMonth==0||
                    nMonth ==2 ||
                    nMonth ==4 ||
                    nMonth ==6 ||
                    nMonth ==7 ||
                    nMonth ==9 ||
                    nMonth ==11)

                    nDaysInMonth = 31;
                else if(nMonth ==3 ||
                        nMonth ==5 ||
                        nMonth ==8 ||
                        nMonth ==10)

                    nDaysInMonth = 30;
                else
                    nDaysInMonth = 28;

                // The branches are checked in this order and the first selected button wins. Only
                // the Daily branch calls postToDataSet, and the CUSTOM branch sets nothing.
                if (ibDaily.isSelected())
                {
                    tcGroupPanelInterval.setTextValue("DAILY");
                    tcGroupPanelInterval.postToDataSet(true);
                }
                else if (ibMonthly.isSelected())
               {
                   tcGroupPanelInterval.setTextValue("MONTHLY");
                }
                else if (ibOnce.isSelected())
                {
                    tcGroupPanelInterval.setTextValue("ONCE");
                    dt.setTime(nTimeInMilliSec);
                }
                else if (ibWeekly.isSelected())
                {
                    tcGroupPanelInterval.setTextValue("WEEKLY");
                }
                else if (ibYearly.isSelected())
                {
                    tcGroupPanelInterval.setTextValue("YEARLY");

                }
                else if (ibRecurringIntervals.isSelected())
                {
                }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }



    /**
     * Converts the entered recurring count to minutes and stores it in tsk_interval, in the hidden
     * field and in the count field. It returns the minutes, or 0 when Recurring Intervals is not
     * selected or the conversion fails.
     */
    public long saveInterval()
    {

        if (!ibRecurringIntervals.isSelected())
            return 0;

        try{
            long n_min=0;
            int dispUnit =  cmbIntervalUnit.getSelectedIndex();
            // A blank or non-numeric count throws here. The catch below then prints it and returns
            // 0 without touching tsk_interval.
            n_min =    Long.parseLong(dfdRecurringIntervals.getTextValue());

            // converts the entered amount to minutes
            switch(dispUnit)
            {
                // Index 0 (minutes) has no case and keeps the count as entered. Months count as 30
                // days and years as 365, e.g. 2 weeks gives 2 * 60 * 24 * 7 = 20160.
                case 1://hour
                     n_min = n_min * 60;
                     break;

                 case 2://day
                      n_min = n_min * 60 * 24;
                      break;

                 case 3://week
                      n_min = n_min * 60 * 24 * 7 ;
                      break;

                 case 4://month
                      n_min = n_min * 60 * 24 * 30;
                      break;

                 case 5://year
                      n_min = n_min * 60 * 24 * 365;
                      break;

            }

             // Writes the minute total straight into the data set so the following base save
             // stores it.
             getDataSet().setLong("tsk_interval", n_min);
             dfsTMP1.setTextValue(String.valueOf(n_min));

            tcGroupPanelStart.setTextValue("CUSTOM");
            long t3=0;
            // The count field now shows minutes, not the entered unit, until dispSpecificTime
            // converts it back after the save.
            dfdRecurringIntervals.setText(Long.toString(n_min));

            return n_min;
          }
          catch(Exception e1)
        {
            e1.printStackTrace();
        }
        return 0;
    }


    /**
     * Each navigation and reload override runs the base action first, so the data set points at
     * the new current row, then refreshes the count and unit from that row's tsk_interval.
     */
    public void OnRefresh()
    {
        super.OnRefresh();
        dispSpecificTime();
    }
    public void OnQuery()
    {
        super.OnQuery();
        dispSpecificTime();
    }
    public void OnFirst()
    {
        super.OnFirst();
        dispSpecificTime();
    }
    public void OnPrevious()
    {
        super.OnPrevious();
        dispSpecificTime();
    }
    public void OnNext()
    {
        super.OnNext();
        dispSpecificTime();
    }
    public void OnLast()
    {
        super.OnLast();
        dispSpecificTime();
    }


}
