/*
 * Builds a time sheet form over tim rows joined to usr and act, and checks or fills the duration
 * before a save. The start and end time fields are bound to no column. okayToSave uses them only
 * when the duration is blank, calling validateTime and then calculateDuration to write whole hours
 * plus a quarter-hour step. Focus listeners reject durations off a .25 step or above 24, and
 * rebuild the hidden tim_name from the first and last name fields after a user is picked. The form
 * listens to its own data set and empties both time fields when it reports event code 64.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcDataLabel;
import com.selmedor.xl.gui.base.tcDateFieldWithDialog;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcDisplayOnlyLookup;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class tcfrmTIM extends tcfrmMain implements tcDataSetListener
{
  XYLayout xYLayout1 = new XYLayout();
  tcGroupBox pnlTime = new tcGroupBox();
  XYLayout xYLayout2 = new XYLayout();
  tcLabel lbTimKey = new tcLabel();
  tcDisplayOnlyField dfsTimKey = new tcDisplayOnlyField();
  tcLookupLabel lbTimDate = new tcLookupLabel();
  tcDateFieldWithDialog dfdTimDate = new tcDateFieldWithDialog();
  tcLookupLabel lbTimName = new tcLookupLabel();
  tcDisplayOnlyLookup dlsTimName = new tcDisplayOnlyLookup();
  tcLookupLabel lbActName = new tcLookupLabel();
  tcLookupField dlsActName = new tcLookupField();
  tcLookupLabel lbTimService = new tcLookupLabel();
  tcLookupField dlsTimService = new tcLookupField();
  tcCheckBox cbTimBillable = new tcCheckBox();
  tcLookupLabel lbStartTime = new tcLookupLabel();
  /**
   * Neither time field gets a column name, so they hold input for computing the duration and are
   * not stored with the record.
   */
  tcDateFieldWithDialog dfdStartTime = new tcDateFieldWithDialog();
  tcLookupLabel lbEndTime = new tcLookupLabel();
  tcDateFieldWithDialog dfdEndTime = new tcDateFieldWithDialog();
  tcLookupLabel lbTimInvoiceLine = new tcLookupLabel();
  tcLookupField dlsTimInvoiceLine = new tcLookupField();
  tcGroupBox pnlAdministrator = new tcGroupBox();
  XYLayout xYLayout3 = new XYLayout();
  tcLookupLabel lbTimInvoiceNumber = new tcLookupLabel();
  tcLookupField dlsTimInvoiceNumber = new tcLookupField();
  tcCheckBox cbTimBilled = new tcCheckBox();
  tcLabel lbTimDuration = new tcLabel();
  /**
   * Bound to tim_duration; a blank value at save time is what makes okayToSave derive it from the
   * start and end times.
   */
  tcTextField dfnTimDuration = new tcTextField();
  /**
   * Hidden holders for usr_first_name and usr_last_name, filled from the user lookup and read when
   * tim_name is built.
   */
  tcTextField dfhsUsrFirstName = new tcTextField();
  tcTextField dfhsUsrLastName = new tcTextField();
  tcTextField dfhsActKey = new tcTextField();
  tcPanel pnlUsrName = new tcPanel();
  tcDataLabel lbUsrFirstName = new tcDataLabel();
  tcDataLabel lbUsrLastName = new tcDataLabel();
  FlowLayout flowLayout2 = new FlowLayout(FlowLayout.LEFT);
  /**
   * Hidden field bound to tim_name, written only by code as first name, a space, then last name.
   */
  tcTextField dfhsTimName = new tcTextField();
  tcLabel lbTimWorkReference = new tcLabel();
  tcTextField dfsTimWorkReference = new tcTextField();
  tcLookupLabel lbTimProject = new tcLookupLabel();
  tcLookupField dfsTimProject = new tcLookupField();

  /**
   * Unlike the constructor taking a parent form, this one runs jbInit but never calls
   * setInitComplete.
   */
  public tcfrmTIM()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public tcfrmTIM(tcBaseForm poForm)
  {
    super(poForm);

    try
    {
      jbInit();
      this.setInitComplete(true);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  public void jbInit() throws Exception
{
  // Selects tim_key, usr_key and act_key, later named as keys, and tim_rowver, later named as the
  // row version; the joins are inner, so a tim row lacking its usr or act row is not listed.
  this.setQueryString("select tim.tim_key, tim.usr_key, act.act_key, tim.tim_date, tim.tim_name, tim_note, "+
      "usr.usr_first_name, usr.usr_last_name, act.act_name, tim.tim_service, tim.tim_duration, tim.tim_billable, "+
      "tim.tim_invoiceline, tim.tim_invoicenumber, tim.tim_billed, tim_workreference,"+
      "tim.tim_updateby, tim.tim_update, tim_rowver, tim_project "+
      "from tim tim, act act, usr usr where tim.usr_key=usr.usr_key and tim.act_key=act.act_key");
  this.setColumnNames(new String[] {"tim_key", "tim_date", "tim_name", "act_name" , "tim_service", "tim_duration", "tim_billable", "tim_invoicenumber", "tim_note", "tim_update", "tim_updateby","tim_billed","tim_invoicenumber","tim_workreference", "tim_project"});
  this.setColumnCaptions(new String[] {"Sheet ID", "Date", "Name", "Customer", "Service", "Duration", "Billable", "Invoice", "Notes", "Last Modified Date", "Last Modified By","Billed","Invoice #", "Work Reference #", "Project"});
  this.setColumnWidths(new int[] {70, 125, 150, 150, 125, 75, 75, 100, 150, 125, 85, 60, 75, 75, 100});
  this.setNotesColumnName("tim_note");
  // Routes this data set's events to dataSetEvent below.
  getDataSet().addDataSetListener(this);

  pnlTime.setTitle("Time Sheet Entry");
  lbTimKey.setText("ID");
  lbTimDate.setText("Date");
  lbTimName.setText("Name");
  lbActName.setText("Customer");
  lbTimService.setText("Service");
  lbTimWorkReference.setText("Work Ref #");

  dlsTimName.setLookupQuery("select usr_key, usr_first_name, usr_last_name from usr");
  dlsTimName.setColumnNames(new String[]{"usr_key","usr_first_name", "usr_last_name"});
  dlsTimName.setColumnCaptions(new String[]{"User Key", "First Name", "Last Name"});
  dlsTimName.setColumnWidths(new int[]{100, 100, 100});
  dlsTimName.setLookupColumnName("usr_key");
  dlsTimName.setColumnName("usr_key");
  // Picking a user copies that row's first and last name into the hidden fields, ready for the
  // focus-lost handler to join them.
  dlsTimName.addDataField(dfhsUsrFirstName, "usr_first_name");
  dlsTimName.addDataField(dfhsUsrLastName, "usr_last_name");
  dlsTimName.addFocusListener(new FocusAdapter()
  {
    public void focusLost(FocusEvent e)
    {
      dlsTimName_focusLost(e);
    }
  });

  dfhsUsrFirstName.setColumnName("usr_first_name");
  dfhsUsrFirstName.setVisible(false);
  dfhsUsrLastName.setColumnName("usr_last_name");
  dfhsUsrLastName.setVisible(false);
  dfhsTimName.setColumnName("tim_name");

  dfdTimDate.setColumnName("tim_date");
  dfdTimDate.setTimeFormat(tcDateFormatter.NONE);
  dfdTimDate.setDateFormat(tcDateFormatter.LONG);

  dlsActName.setColumnName("act_name");
  dlsActName.setCaption("Customer");
  // Choices are limited to act rows whose act_biz_group is 'VENDOR'; the chosen row's act_key is
  // copied into the hidden dfhsActKey.
  dlsActName.setLookupQuery("select act_key, act_name from act where act_biz_group='VENDOR'");
  dlsActName.setColumnNames(new String[]{"act_name", "act_key"});
  dlsActName.setColumnCaptions(new String[]{"Customer ID", "Customer"});
  dlsActName.setColumnWidths(new int[]{150, 110});
  dlsActName.setLookupColumnName("act_name");
  dlsActName.addDataField(dfhsActKey, "act_key");
  dfhsActKey.setColumnName("act_key");
  dfhsActKey.setVisible(false);

  pnlUsrName.setLayout(flowLayout2);
  lbUsrFirstName.setColumnName("usr_first_name");
  lbUsrLastName.setColumnName("usr_last_name");
  dlsTimService.setColumnName("tim_service");
  dlsTimService.setParentWindow(this);
  dlsTimService.setCode("TIM_SERVICE");
  cbTimBillable.setText("Billable");
  cbTimBillable.setColumnName("tim_billable");
  lbStartTime.setText("Start");
  lbEndTime.setText("End");
  lbTimInvoiceLine.setText("Invoice");
  dlsTimInvoiceLine.setColumnName("tim_invoiceline");
  dlsTimInvoiceLine.setParentWindow(this);
  dlsTimInvoiceLine.setCode("TIM_INVOICE");
  pnlAdministrator.setLayout(xYLayout3);
  pnlAdministrator.setTitle("Administrator Use Only");
  lbTimInvoiceNumber.setText("Invoice #");
  dlsTimInvoiceNumber.setColumnName("tim_invoicenumber");
  dlsTimInvoiceNumber.setParentWindow(this);
  dlsTimInvoiceNumber.setCode("TIM_INVOICENUMBER");
  cbTimBilled.setColumnName("tim_billed");
  cbTimBilled.setText("Billed");
  lbTimDuration.setText("Duration");
  dfnTimDuration.setColumnName("tim_duration");
  dfnTimDuration.addFocusListener(new FocusAdapter()
   {
     public void focusLost(FocusEvent e)
     {
       dfnTimDuration_focusLost(e);
     }
   });
  dfsTimWorkReference.setColumnName("tim_workreference");
  dfsTimWorkReference.setCaption("Work Ref #");

  dfsTimKey.setColumnName("tim_key");
  dfdStartTime.setTimeFormat(tcDateFormatter.SHORT);
  dfdStartTime.setDateFormat(tcDateFormatter.SHORT);
  dfdEndTime.setTimeFormat(tcDateFormatter.SHORT);
  dfdEndTime.setDateFormat(tcDateFormatter.SHORT);
  pnlTime.setLayout(xYLayout2);
  this.setLayout(xYLayout1);
  this.add(pnlTime, new XYConstraints(0, 0, 530, 300));
  pnlTime.add(lbTimKey, new XYConstraints(50, 2, -1, -1));
  pnlTime.add(dfsTimKey, new XYConstraints(85, 0, 100, -1));
  pnlTime.add(lbTimDate, new XYConstraints(38, 32, -1, -1));
  pnlTime.add(dfdTimDate, new XYConstraints(85, 30, 125, -1));
  pnlTime.add(lbTimName, new XYConstraints(32, 62, -1, -1));
  pnlTime.add(dlsTimName, new XYConstraints(85, 60, 125, -1));
  pnlTime.add(lbActName, new XYConstraints(16, 92, -1, -1));
  pnlTime.add(dlsActName, new XYConstraints(85, 90, 250, -1));
  pnlTime.add(lbTimService, new XYConstraints(25, 120, -1, -1));
  pnlTime.add(dlsTimService, new XYConstraints(85, 120, 150, -1));
  pnlTime.add(cbTimBillable, new XYConstraints(273, 118, -1, -1));
  pnlTime.add(lbStartTime, new XYConstraints(38, 152, -1, -1));
  pnlTime.add(dfdStartTime, new XYConstraints(85, 150, 120, -1));
  pnlTime.add(lbEndTime, new XYConstraints(215, 152, -1, -1));
  pnlTime.add(dfdEndTime, new XYConstraints(245, 150, 120, -1));
  pnlTime.add(lbTimInvoiceLine, new XYConstraints(26, 212, -1, -1));
  pnlTime.add(dlsTimInvoiceLine, new XYConstraints(85, 210, 250, -1));
  pnlTime.add(lbTimWorkReference, new XYConstraints(10, 242, -1, -1));
  pnlTime.add(dfsTimWorkReference, new XYConstraints(85, 240, 250, -1));

  pnlTime.add(lbTimDuration, new XYConstraints(20, 182, -1, -1));
  pnlTime.add(dfnTimDuration, new XYConstraints(85, 180, 100, -1));

  lbTimProject.setText("Project");
  dfsTimProject.setColumnName("tim_project");
  dfsTimProject.setLookupColumnName("tec_subject");
  // Offers each distinct tec_subject once; the chosen subject is stored as text in tim_project.
  dfsTimProject.setLookupQuery("select distinct tec_subject from TEC");
  dfsTimProject.setColumnNames(new String[] {"tec_subject"});
  dfsTimProject.setColumnCaptions(new String[] {"Technical Issue"});
  dfsTimProject.setColumnWidths(new int[] {310});
  dfsTimProject.setCaption("New Technical Issues Only");
  pnlTime.add(lbTimProject, new XYConstraints(197, 182, -1, -1));
  pnlTime.add(dfsTimProject, new XYConstraints(241, 180, 150, -1));
  // Hidden fields are placed at zero size and are invisible, so they take no room in the layout.
  pnlTime.add(dfhsUsrFirstName, new XYConstraints(0, 0, 0, 0));
  pnlTime.add(dfhsUsrLastName, new XYConstraints(0, 0, 0, 0));
  pnlTime.add(dfhsActKey, new XYConstraints(0, 0, 0, 0));
  pnlTime.add(pnlUsrName, new XYConstraints(225, 57, 275, 20));
  pnlUsrName.add(lbUsrFirstName, null);
  pnlUsrName.add(lbUsrLastName, null);
  pnlUsrName.add(dfhsTimName, null);
  dfhsTimName.setVisible(false);

  this.add(pnlAdministrator, new XYConstraints(0, 300, 530, 75));
  pnlAdministrator.add(lbTimInvoiceNumber, new XYConstraints(15, 7, -1, -1));
  pnlAdministrator.add(dlsTimInvoiceNumber, new XYConstraints(85, 5, 125, -1));
  pnlAdministrator.add(cbTimBilled, new XYConstraints(225, 3, -1, -1));

  this.setDataObjName("com.selmedor.xl.client.dataobj.tcTIMClient");
  // Every key name listed here is a column the query string selects.
  this.setKeyNames(new String[] {"tim_key", "usr_key", "act_key"});
  this.setRowverNames(new String[] {"tim_rowver"});

  // The required flag sits on the hidden act_key field, which takes the caption Customer from the
  // visible lookup.
  dfhsActKey.setRequired(true);
  dfhsActKey.setCaption("Customer");
  dfdTimDate.setCaption("Date");
  dfdTimDate.setRequired(true);
  dlsTimName.setRequired(true);
  dlsTimName.setCaption("User Name");
}

        public void dataSetEvent(tcDataSetEvent e)
        {
                int key_event = e.getEventCode();
                // Code 64 is compared as a raw number; on it both unbound time fields are emptied
                // so text from the previous entry does not stay behind.
                if(key_event == 64)
                {
                        dfdStartTime.setTextValue("");
                        dfdEndTime.setTextValue("");
                }
        }

        protected boolean validateTime()
        {
                // Runs only when the duration is blank, which is why the message offers Duration
                // as an alternative.
                if(dfdStartTime.getTextValue().equals("") || dfdEndTime.getTextValue().equals(""))
                {
                        tcErrorDialog.createErrorDialog(getFrame(), "The Start and End Time or Duration must be entered before saving");
                        return false;
                }
                GregorianCalendar moStartCal = new GregorianCalendar();
                GregorianCalendar moEndCal = new GregorianCalendar();
                Date moStartDate = dfdStartTime.getDate();
                Date moEndDate = dfdEndTime.getDate();
                // Text that getDate cannot turn into a date comes back null and is refused here.
                if(moStartDate == null || moEndDate == null)
                {
                        tcErrorDialog.createErrorDialog(getFrame(), "The Start and End Time must be valid dates");
                        return false;
                }
                moStartCal.setTime(dfdStartTime.getDate());
                moEndCal.setTime(dfdEndTime.getDate());
                // Compares day, month and year in the default time zone, so 23:30 to 00:15 next
                // day is refused though it spans only 45 minutes.
                if(moStartCal.get(Calendar.DATE) != moEndCal.get(Calendar.DATE) ||
                        moStartCal.get(Calendar.YEAR) != moEndCal.get(Calendar.YEAR) ||
                        moStartCal.get(Calendar.MONTH) != moEndCal.get(Calendar.MONTH))
                {
                        tcErrorDialog.createErrorDialog(getFrame(), "The Start and End Time must occur on the same day!");
                        return false;
                }

                // Equal start and end times pass and give a zero duration; only an end earlier
                // than the start is refused.
                if (moStartDate.getTime() > moEndDate.getTime())
                {
                  tcErrorDialog.createErrorDialog(getFrame(), "Start time cannot be before end time!");
                  return false;
                }
                return true;
        }

        /**
         * Both dates must be non-null, as okayToSave ensures by running validateTime first;
         * otherwise setTime or getTime fails on null.
         */
        protected void calculateDuration()
        {
                float mnTotal = 0.0f;
                GregorianCalendar moStartCal = new GregorianCalendar();
                GregorianCalendar moEndCal = new GregorianCalendar();
                Date moStartDate = dfdStartTime.getDate();
                Date moEndDate = dfdEndTime.getDate();
                moStartCal.setTime(dfdStartTime.getDate());
                moEndCal.setTime(dfdEndTime.getDate());
                long mlDiff = moEndDate.getTime() - moStartDate.getTime();
                // Whole hours by integer division: 09:10 to 11:55 is 9,900,000 ms, giving 2 hours
                // and leaving 2,700,000 ms, which is 45 minutes.
                long mlHours = mlDiff / (1000 * 60 * 60);
                mlDiff = mlDiff - (mlHours * (1000 * 60 * 60));
                long mlMinutes = mlDiff / (1000 * 60);
                mlMinutes = mlMinutes % 60;
                mnTotal += (int)mlHours;
                // round the remaining minutes down to the nearest quarter hour
                if(mlMinutes >= 15)
                {
                        // With 45 minutes the first two tests fail and .75 is added, so the
                        // example totals 2.75; under 15 minutes adds nothing.
                        if(mlMinutes < 30)
                        {
                                mlMinutes = 15;
                                mnTotal += .25;
                        }
                        else if(mlMinutes < 45)
                        {
                                mlMinutes = 30;
                                mnTotal += .50;
                        }
                        else if(mlMinutes < 60)
                        {
                                mlMinutes = 45;
                                mnTotal += .75;
                        }
                }

                // Float.toString shows 2 hours as 2.0; the result is always a quarter step and,
                // being on one day, below 24, so the focus-lost checks accept it.
                dfnTimDuration.setText(Float.toString(mnTotal));
        }

  public boolean okayToSave()
  {
    // A typed duration wins: the start and end times are then neither checked nor used.
    if(dfnTimDuration.getTextValue().trim().equals(""))
    {
      if(!validateTime())
        return false;
      calculateDuration();
    }
    // Rebuilt on every save, so tim_name follows the hidden name fields even if the user lookup
    // never lost focus; with both empty it becomes a single space.
    dfhsTimName.setTextValue(dfhsUsrFirstName.getTextValue() + " " + dfhsUsrLastName.getTextValue());
    return true;
  }

  void dfnTimDuration_focusLost(FocusEvent e)
  {
    // A blank duration is left for okayToSave to compute.
    if(dfnTimDuration.getTextValue().trim().equals(""))
      return;
    Double moDuration;
    try
    {
      moDuration = new Double(dfnTimDuration.getTextValue());
    }
    catch (NumberFormatException ex)
    {
      // Unparseable text is reported but left in the field, unlike the two range failures below,
      // which clear it.
      tcErrorDialog.createErrorDialog(getFrame(), "Invalid Duration!");
      return;
    }
    double mdDuration = moDuration.doubleValue();
    // Quarter values are exact in binary, so 1.75 % .25 is 0 and passes, while 1.3 leaves a
    // remainder and is cleared.
    if((mdDuration % .25) != 0)
    {
      tcErrorDialog.createErrorDialog(getFrame(), "Duration must be multiple of .25");
      dfnTimDuration.setTextValue("");
    }
    else if(mdDuration > 24)
    {
      // Exactly 24 is accepted; only larger values are cleared.
      tcErrorDialog.createErrorDialog(getFrame(), "Only 24 hours in a day!");
      dfnTimDuration.setTextValue("");
    }
  }

  void dlsTimName_focusLost(FocusEvent e)
  {
    // An empty user lookup leaves tim_name untouched.
    if(dlsTimName.getTextValue().equals(""))
      return;
    dfhsTimName.setTextValue(dfhsUsrFirstName.getTextValue() + " " + dfhsUsrLastName.getTextValue());
  }

}
