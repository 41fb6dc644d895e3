package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.dataobj.util.tcProperties;
import com.selmedor.xl.gui.base.text.tcVariantDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
* Dialog titled "Date & Time", which is shown by a tcDateFieldWithDialog to allow the user to modify the date, time
* of that field
*/
public class tcDateFieldDialog extends tcDialog implements ActionListener {
	
    JPanel ioMainPanel = new JPanel();
    JPanel ioYearMosPanel = new JPanel();
    JPanel ioCalendarPanel = new JPanel();
    JPanel ioButtonPanel = new JPanel();
    tcGroupBox ioDatePanel = new tcGroupBox();
    tcGroupBox ioTimePanel = new tcGroupBox();
    JComboBox cmbMonth = new JComboBox();
    tcTextField ioYearTextBox = new tcTextField();
    tcButton ioOKButton = new tcButton();
    tcButton ioCancelButton = new tcButton();
    BasicArrowButton ioUpArrowYear = new BasicArrowButton(BasicArrowButton.NORTH);
    BasicArrowButton ioDownArrowYear = new BasicArrowButton(BasicArrowButton.SOUTH);
    BasicArrowButton ioUpArrowTime = new BasicArrowButton(BasicArrowButton.NORTH);
    BasicArrowButton ioDownArrowTime = new BasicArrowButton(BasicArrowButton.SOUTH);
    protected tcDateFieldWithDialog ioDateField;

    //Time Panel
    tcPanel ioPanelTime = new tcPanel();
    tcTextField ioHourBox = new tcTextField();
    tcTextField ioMinuteBox = new tcTextField();
    tcTextField ioSecondBox = new tcTextField();
    tcTextField ioAMPM = new tcTextField();

    //Time separators
    JLabel ioHourLabel = new JLabel();
    JLabel ioMinuteLabel = new JLabel();

    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    XYLayout xYLayout1 = new XYLayout();
    XYLayout xYLayout2 = new XYLayout();
    tcDateTable ioCalendarTable = new tcDateTable(new tcDateTableModel());
    Calendar ioCalendar;

    String ioDate = "";
    int ioTimeFormat = -1;
    int ioDateFormat = -1;
    boolean ibCancel = true;
    tcBaseForm ioParentWindow;
  
    FocusAdapter ioYearFocus = new FocusAdapter(){
      public void focusLost(FocusEvent e){
        setYearInTable();
        }
      };
      
    FocusAdapter timeFocus = new FocusAdapter(){
      public void focusLost(FocusEvent e){
        changeTime(e);
        }
      };
      
      
    ItemListener changeMonth = new ItemListener(){
      public void itemStateChanged(ItemEvent e){
        changeMonthInTable();
        }
      };
      
    ActionListener pressedYear = new ActionListener(){
      public void actionPerformed(ActionEvent e){
        changeYearInTextField(e);
        }
      };
      
    ActionListener pressedTime = new ActionListener(){
      public void actionPerformed(ActionEvent e){
        changeTimeInTable(e);
        }
      };
      
    ActionListener pressedOk = new ActionListener(){
      public void actionPerformed(ActionEvent e){
        setNewTimeAndClose();
        }
      };
      
    ActionListener pressedCancel = new ActionListener(){
      public void actionPerformed(ActionEvent e){
        justClose();
        }
      };
      
    KeyAdapter EnterPressed = new KeyAdapter(){
      public void keyPressed(KeyEvent e) {
        enterPressed(e);
        }
      };

    KeyAdapter yearChange = new KeyAdapter(){
      public void keyPressed(KeyEvent e) {
        changeYearByKeyboard(e);
        }
      };

    KeyAdapter changeTime = new KeyAdapter(){
      public void keyPressed(KeyEvent e) {
        changeTimeByKey(e);
        }
      };
      
    FocusAdapter ioSelectAll = new FocusAdapter(){
      public void focusGained(FocusEvent e){
        if( e.getComponent() instanceof JTextComponent){
          JTextComponent moComp = (JTextComponent)e.getComponent();
          moComp.selectAll();
          }
        }
      };

    /**
    * Constructor for the dialog
    * @param poForm the parent form
    * @param modal boolean which id true then the dialog is modal false otherwise
    * @param moField field on which the dialog is opened 
    */
    public tcDateFieldDialog(tcBaseForm poForm, boolean modal, tcDateFieldWithDialog moField) {
         // Every constructor computes the calendar before jbInit, because jbInit reads it for the
         // year box, the month combo, the table and the time fields.
         super(poForm.getFrame(), "Date & Time", modal);
         ioParentWindow = poForm;
         ioCalendar = getCalendar(poForm.getDatabase());
         try {
           ioDateField = moField;
           // An empty field opens on the server's current time. Text that tcDateFormatter cannot
           // parse falls back to the server time instead of failing.
           if(moField.getTextValue().equals(""))
              ioCalendar.setTime(new Date(poForm.getDatabase().getServerTime()));
           else{
             try{
              ioCalendar.setTime(tcDateFormatter.unformat(moField.getTextValue(), ioParentWindow.getDatabase()));
             }
             catch(Exception e){
                ioCalendar.setTime(new Date(poForm.getDatabase().getServerTime()));
             }
             
            }
           ioTimeFormat = moField.getTimeFormat();
           ioDateFormat = moField.getDateFormat();
           // The formats must be set before jbInit, because jbInit adds the time panel only when
           // ioTimeFormat is not tcDateFormatter.NONE.
           jbInit();
           pack();
       }
       catch(Exception ex) {
           ex.printStackTrace();
       }
    }

    /**
    * Constructor for the dialog
    * @param poForm the parent form
    * @param modal boolean which id true then the dialog is modal false otherwise
    * @param time int value representing the time format of the dialog
    * @param date int value representing the date format of the dialog
    */
    public tcDateFieldDialog(tcBaseForm poForm, boolean modal, int time, int date) {
         super(poForm.getFrame(), "Date & Time", modal);
         ioParentWindow = poForm;
         ioCalendar = getCalendar(poForm.getDatabase());
         try {
            ioCalendar.setTime(new Date(poForm.getDatabase().getServerTime()));
            ioTimeFormat = time;
            ioDateFormat = date;
            jbInit();
            pack();
         }
       catch(Exception e) {
           e.printStackTrace();
       }
   }
   
    /**
    * Constructor for the dialog
    * @param poForm the parent form
    * @param modal boolean which id true then the dialog is modal false otherwise
    * @param time int value representing the time format of the dialog
    * @param date int value representing the date format of the dialog
    * @param poCancel boolean which if true the cancel button is shown
    */
    public tcDateFieldDialog(tcBaseForm poForm, boolean modal, int time, int date, boolean poCancel) {
         super(poForm.getFrame(), "Date & Time", modal);
         ioParentWindow = poForm;
         ioCalendar = getCalendar(poForm.getDatabase());
         try {
            ioCalendar.setTime(new Date(poForm.getDatabase().getServerTime()));
            ioTimeFormat = time;
            ioDateFormat = date;
            // ibCancel must be set before jbInit, because jbInit reads it once to decide whether
            // the Cancel button is added at all.
            ibCancel = poCancel;
            jbInit();
            pack();
         }
       catch(Exception e) {
           e.printStackTrace();
       }
   }

   /**
   * Initialization routine
   */
   public void jbInit() throws Exception{
     setResizable(false);
     setSize(300, 300);

     borderLayout1.setHgap(10);
     borderLayout2.setHgap(20);
     ioMainPanel.setLayout(borderLayout1);
     ioYearMosPanel.setLayout(xYLayout1);
     ioCalendarPanel.setLayout(xYLayout2);
     ioButtonPanel.setLayout(new GridBagLayout());
     ioDatePanel.setLayout(borderLayout2);
     ioTimePanel.setLayout(new XYLayout());
     GridBagConstraints grd = new GridBagConstraints();

	  getContentPane().add(ioMainPanel);
     ioMainPanel.add(ioDatePanel, BorderLayout.NORTH);
     ioMainPanel.add(ioButtonPanel, BorderLayout.SOUTH);
     grd.anchor = grd.CENTER;
     grd.gridx = 0;
     grd.gridy = 0;
     grd.weightx = 0.0;
     grd.weighty = 0.0;
     grd.fill = grd.NONE;
     grd.insets = new Insets(0,0,0,10);
     ioButtonPanel.add(ioOKButton, grd);
     grd.gridx = 1;
     grd.insets = new Insets(0,10,0,0);
     // When ibCancel is false the Cancel button is never added, but its listeners are still
     // attached further down.
     if(ibCancel){
       ioButtonPanel.add(ioCancelButton, grd);
       ioCancelButton.setPreferredSize(new Dimension(75,25));
     }
     ioOKButton.setPreferredSize(new Dimension(75,25));
     
     ioDatePanel.add(ioYearMosPanel, BorderLayout.NORTH);
     cmbMonth.setFont(tcDefaults.getFont());
     ioYearMosPanel.add(cmbMonth, new XYConstraints(10,10,90,20));
     ioYearMosPanel.add(ioYearTextBox, new XYConstraints(120,10,60,-1));
     ioYearTextBox.addKeyListener(yearChange);
     ioYearMosPanel.add(ioUpArrowYear, new XYConstraints(181,10,-1, 10));
     ioYearMosPanel.add(ioDownArrowYear, new XYConstraints(181,20,-1, 10));
     ioDatePanel.add(ioCalendarPanel,BorderLayout.CENTER);
     ioCalendarPanel.add(ioCalendarTable, new XYConstraints(5,10,200,120));
     // ENTER and ESCAPE anywhere in the window are routed to actionPerformed, which clicks the
     // real buttons so they go through the same listeners as a mouse press.
     ioCalendarTable.registerKeyboardAction(this, "OK", KeyStroke.getKeyStroke("ENTER"), JComponent.WHEN_IN_FOCUSED_WINDOW);
     ioCalendarTable.registerKeyboardAction(this, "Cancel", KeyStroke.getKeyStroke("ESCAPE"), JComponent.WHEN_IN_FOCUSED_WINDOW);
     getRootPane().setDefaultButton(ioOKButton);
     
     ioPanelTime.setBackground(Color.white);
     ioPanelTime.setBorder(ioYearTextBox.getBorder());
     ioPanelTime.setOpaque(true);

     tcDefaults.initialize(ioHourLabel, false, false);
     ioHourLabel.setText(":");
     tcDefaults.initialize(ioMinuteLabel, false, false);
     ioMinuteLabel.setText(":");
     ioHourBox.setBorder(null);
     ioMinuteBox.setBorder(null);
     ioSecondBox.setBorder(null);
     ioAMPM.setBorder(null);
     // The time fields are laid out only for a time format other than NONE. setInitTime and
     // setTime still update the calendar's time either way.
     if(ioTimeFormat != tcDateFormatter.NONE){
       ioMainPanel.add(ioTimePanel, BorderLayout.CENTER);
       ioTimePanel.add(ioPanelTime, new XYConstraints(50,0,95,25));
       ioPanelTime.add(ioHourBox, new XYConstraints(00,00,20,20));
       ioPanelTime.add(ioHourLabel, new XYConstraints(21,00,3,20));
       ioPanelTime.add(ioMinuteBox, new XYConstraints(25,00,20,20));
       ioPanelTime.add(ioMinuteLabel, new XYConstraints(46,00,3,20));
       ioPanelTime.add(ioSecondBox, new XYConstraints(50,00,20,20));
       ioPanelTime.add(ioAMPM, new XYConstraints(71,00,20,20));
       ioTimePanel.add(ioUpArrowTime, new XYConstraints(146,0,-1, 10));
       ioTimePanel.add(ioDownArrowTime, new XYConstraints(146,10,-1, 10));
       
       // Tab from the calendar moves to the hour box. This depends on tcDateTable not managing
       // focus itself.
       ioCalendarTable.setNextFocusableComponent(ioHourBox);
       
       ioHourBox.addFocusListener(ioSelectAll);
       ioMinuteBox.addFocusListener(ioSelectAll);
       ioSecondBox.addFocusListener(ioSelectAll);
       ioAMPM.addFocusListener(ioSelectAll);
       }

     // This must run before cmbMonth gets its listener, because the model's setCalendar resets the
     // shared calendar's day to 1.
     constructCalendarTable();

     ioOKButton.setText("OK");
     ioOKButton.setDefaultFont(false);
     ioCancelButton.setText("Cancel");
     ioCancelButton.setDefaultFont(false);

     ((tcVariantDocument)ioYearTextBox.getDocument()).setCheckNumber(true);
     ((tcVariantDocument)ioYearTextBox.getDocument()).setNumberType(7);
     ((tcVariantDocument)ioYearTextBox.getDocument()).setMinimum(0.0);
     ((tcVariantDocument)ioYearTextBox.getDocument()).setMaximum(9999.0);

     ((tcVariantDocument)ioHourBox.getDocument()).setCheckNumber(true);
     ((tcVariantDocument)ioHourBox.getDocument()).setNumberType(7);
     ((tcVariantDocument)ioHourBox.getDocument()).setMinimum(1.0);
     ((tcVariantDocument)ioHourBox.getDocument()).setMaximum(12.0);

     ((tcVariantDocument)ioMinuteBox.getDocument()).setCheckNumber(true);
     ((tcVariantDocument)ioMinuteBox.getDocument()).setNumberType(7);
     ((tcVariantDocument)ioMinuteBox.getDocument()).setMinimum(0.0);
     ((tcVariantDocument)ioMinuteBox.getDocument()).setMaximum(59.0);

     ((tcVariantDocument)ioSecondBox.getDocument()).setCheckNumber(true);
     ((tcVariantDocument)ioSecondBox.getDocument()).setNumberType(7);
     ((tcVariantDocument)ioSecondBox.getDocument()).setMinimum(0.0);
     ((tcVariantDocument)ioSecondBox.getDocument()).setMaximum(59.0);

     ((tcVariantDocument)ioAMPM.getDocument()).setMaxLength(2);
     ((tcVariantDocument)ioAMPM.getDocument()).setCheckLength(true);
     
     ioYearTextBox.setText(String.valueOf(ioCalendar.get(Calendar.YEAR)));
     ioTimePanel.setTitle("Time");
     ioDatePanel.setTitle("Date");
     cmbMonth.addItem("January");
     cmbMonth.addItem("February");
     cmbMonth.addItem("March");
     cmbMonth.addItem("April");
     cmbMonth.addItem("May");
     cmbMonth.addItem("June");
     cmbMonth.addItem("July");
     cmbMonth.addItem("August");
     cmbMonth.addItem("September");
     cmbMonth.addItem("October");
     cmbMonth.addItem("November");
     cmbMonth.addItem("December");
     // The month is selected before changeMonth is registered below, so this initial selection
     // does not rebuild the table a second time.
     cmbMonth.setSelectedIndex(ioCalendar.get(Calendar.MONTH));
     // The time boxes are filled before the focus and key listeners are attached, so filling them
     // triggers no listener.
     setInitTime();

     // All listeners are attached last, after the initial values are in place. justClose removes
     // most of them again.
     ioYearTextBox.addFocusListener(ioYearFocus);
     ioUpArrowYear.addActionListener(pressedYear);
     ioDownArrowYear.addActionListener(pressedYear);
     ioUpArrowTime.addActionListener(pressedTime);
     ioDownArrowTime.addActionListener(pressedTime);
     cmbMonth.addItemListener(changeMonth);
     ioCancelButton.addActionListener(pressedCancel);
     ioOKButton.addActionListener(pressedOk);
     ioOKButton.addKeyListener(EnterPressed);
     ioCancelButton.addKeyListener(EnterPressed);
     ioHourBox.addFocusListener(timeFocus);
     ioMinuteBox.addFocusListener(timeFocus);
     ioSecondBox.addFocusListener(timeFocus);
     ioAMPM.addFocusListener(timeFocus);
     ioHourBox.addKeyListener(changeTime);
     ioMinuteBox.addKeyListener(changeTime);
     ioSecondBox.addKeyListener(changeTime);
     ioAMPM.addKeyListener(changeTime);
     ioYearTextBox.requestFocus();
     }
     
     /**
      * Fills the four time boxes from the calendar. Calendar.HOUR runs 0..11, so hour 0 is shown
      * as "12"; for example 00:05 shows as 12:05 AM.
      */
     public void setInitTime(){

      if(ioCalendar.get(Calendar.HOUR) == 0)
        ioHourBox.setText(setTime("12", 1));
      else
        ioHourBox.setText(setTime(String.valueOf(ioCalendar.get(Calendar.HOUR)), 1));
        
      ioMinuteBox.setText(setTime(String.valueOf(ioCalendar.get(Calendar.MINUTE)), 2));

      ioSecondBox.setText(setTime(String.valueOf(ioCalendar.get(Calendar.SECOND)), 3));

      if(ioCalendar.get(Calendar.AM_PM) == 0)
        ioAMPM.setText(setTime("AM", 4));
      else
        ioAMPM.setText(setTime("PM", 4));

     }


     /**
     * Method inherited from ActionListener detects when the "OK" and "Cancel" buttons are pressed
     * @param e the action event
     */
	 public void actionPerformed(ActionEvent e) {
         // The command strings come from the keyboard actions registered in jbInit. The match
         // ignores case.
         if(e.getActionCommand().equalsIgnoreCase("OK")) {
           ioOKButton.doClick();
         }
         else if(e.getActionCommand().equalsIgnoreCase("Cancel")){
           ioCancelButton.doClick();
         }
     }


     /**
     * This method contructs the table to display the calendar
     */
    private void constructCalendarTable() {
      int i;
      // This array is not used. The header letters come from the model's dayLabel.
      String[] moLabels = {"M", "T", "W", "R", "F", "S", "S"};
      int dayOfWeek;
      int weekOfMonth;

      // These are read before setCalendar below, because setCalendar moves the shared calendar to
      // day 1 and would lose the day being selected.
      dayOfWeek = ioCalendar.get(Calendar.DAY_OF_WEEK);
      // The table's weeks start on Sunday whatever the locale, so the row is counted from the day
      // of the month rather than taken from WEEK_OF_MONTH.
      weekOfMonth = (ioCalendar.get(Calendar.DAY_OF_MONTH) - dayOfWeek + 6) / 7 + 1;

      for(i = 0; i < ioCalendarTable.getModel().getColumnCount(); i++){
        ioCalendarTable.getColumnModel().getColumn(i).setModelIndex(i);
        ioCalendarTable.getColumnModel().getColumn(i).setPreferredWidth(10);
        ioCalendarTable.getColumnModel().getColumn(i).setCellRenderer(new tcDateTableCellRenderer());

        }
      
      ioCalendarTable.getColumnModel().setColumnMargin(0);
      ioCalendarTable.setShowVerticalLines(false);
      ioCalendarTable.setShowGrid(false);
      ioCalendarTable.setShowHorizontalLines(false);
      ioCalendarTable.setCellSelectionEnabled(true);
      ((tcDateTableModel)ioCalendarTable.getModel()).setCalendar(ioCalendar);
      // The week holding day 1 is row 1, right under the header row.
      ioCalendarTable.setRowSelectionInterval(weekOfMonth, weekOfMonth);
      // DAY_OF_WEEK is 1 for Sunday, so a Wednesday (4) selects column 3.
      ioCalendarTable.setColumnSelectionInterval(dayOfWeek - 1, dayOfWeek - 1);
      ioCalendarTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    }

    /**
    * This method sets the time to the tcDateField if cancel button isn't pressed
    */
    private void setNewTimeAndClose(){
      int row  = ioCalendarTable.getSelectedRow();
      int col  = ioCalendarTable.getSelectedColumn();
      String tempString = (String)ioCalendarTable.getModel().getValueAt(row, col);
      int tempInt = 0;

      // The boxes are applied again here because the box being edited may not have lost focus yet,
      // so its value may not have reached the calendar.
      setTime(ioHourBox.getText(), 1);
      setTime(ioMinuteBox.getText(), 2);
      setTime(ioSecondBox.getText(), 3);
      setTime(ioAMPM.getText(), 4);

      // Row 0 is the header row and an empty string is a blank cell. In either case the day and
      // ioDate are left as they are, so the field receives whatever ioDate already holds, which
      // starts as "".
      if(!tempString.equals("") && row != 0){
        tempInt = Integer.valueOf(tempString).intValue();
        // The calendar's day is 1 after any table rebuild, so the selected cell's number (the
        // clicked day, kept across rebuilds) is what sets the final day.
        ioCalendar.set(Calendar.DATE, tempInt);
        ioDate = tcDateFormatter.format(ioCalendar.getTime(), ioDateFormat, ioTimeFormat, ioParentWindow.getDatabase());
        }
        
      // ioDateField is null for the constructors that take no field, and after justClose has run.
      if(ioDateField != null)  
        ioDateField.setTextValue(ioDate.toString());
        
      justClose();

   }

  /**
  * This method closes the dialog without saving what has done
  */
   private void justClose(){
    ioDateField = null;
    ioYearTextBox.removeFocusListener(ioYearFocus);
    ioUpArrowYear.removeActionListener(pressedYear);
    ioDownArrowYear.removeActionListener(pressedYear);
    ioUpArrowTime.removeActionListener(pressedTime);
    ioDownArrowTime.removeActionListener(pressedTime);
    cmbMonth.removeItemListener(changeMonth);
    ioCancelButton.removeActionListener(pressedCancel);
    ioOKButton.removeActionListener(pressedOk);
    ioOKButton.removeKeyListener(EnterPressed);
    ioCancelButton.removeKeyListener(EnterPressed);
    ioHourBox.removeFocusListener(ioSelectAll);
    ioMinuteBox.removeFocusListener(ioSelectAll);
    ioSecondBox.removeFocusListener(ioSelectAll);
    ioAMPM.removeFocusListener(ioSelectAll);
    dispose();
   }


   /**
   * Method to change the time values before setting the time in the tcDateField
   * @param e the focus event causes the time to bet set dependind on what field loses the focus
   */
   public void changeTime(FocusEvent e){
     if(e.getSource() == ioHourBox)
       ioHourBox.setText(setTime(ioHourBox.getText(), 1));
     else if(e.getSource() == ioMinuteBox)
       ioMinuteBox.setText(setTime(ioMinuteBox.getText(), 2));
     else if(e.getSource() == ioSecondBox)
       ioSecondBox.setText(setTime(ioSecondBox.getText(), 3));
     else if(e.getSource() == ioAMPM)
       ioAMPM.setText(setTime(ioAMPM.getText(), 4));
    }
      


    /**
    * Method used to detect what button is pressed 
    * @param e keyevent if enter is pressed closes and saves the dialog
    */
    private void enterPressed(KeyEvent e){
      // Only ENTER acts here. Other keys on the buttons are ignored.
      if(e.getKeyCode()!= KeyEvent.VK_ENTER)
        return;
      if(e.getSource() == ioOKButton)
        setNewTimeAndClose();
      else if(e.getSource() == ioCancelButton)
        justClose();
      }
        


    /**
    * Setting the year in the calendar table
    */ 
    private void setYearInTable(){
     Integer moYear;
     try{
       moYear = Integer.valueOf(ioYearTextBox.getText());
      }
      catch(NumberFormatException nfe){
        ioYearTextBox.setText(String.valueOf(ioCalendar.get(Calendar.YEAR)));
        return;
        }
      
      if(moYear.intValue() > ioCalendar.getMinimum(Calendar.YEAR) && moYear.intValue() < ioCalendar.getMaximum(Calendar.YEAR))
        ((tcDateTableModel)ioCalendarTable.getModel()).changeYear(moYear);
      else
        ioYearTextBox.setText(String.valueOf(ioCalendar.get(Calendar.YEAR)));

     }


     /**
     * Changing the month in the calender table
     */
     private void changeMonthInTable(){
       // The listener is detached while the model rebuilds, so a selection event raised during the
       // rebuild cannot re-enter this method.
       cmbMonth.removeItemListener(changeMonth);
       ((tcDateTableModel)ioCalendarTable.getModel()).changeMonth(cmbMonth.getSelectedIndex());
       cmbMonth.addItemListener(changeMonth);
     }

    /**
    * Method to allow the user to use mouse with up,down arrows to inc/dec the year
    * @param e events generate by the arrows
    */
    private void changeYearInTextField(ActionEvent e){
    // An empty year box is ignored, because Integer.valueOf would throw on "".
    if (ioYearTextBox.getText().equals("")) return;
    Integer moInt;
      // The year is not range-checked here. One step from the current text is applied to the
      // model, and the box is then updated to match.
      if(e.getSource() == ioUpArrowYear){
        moInt = new Integer(Integer.valueOf(ioYearTextBox.getText()).intValue() + 1);
        ((tcDateTableModel)ioCalendarTable.getModel()).changeYear(moInt);
        ioYearTextBox.setText(moInt.toString());
      }
      if(e.getSource() == ioDownArrowYear){
        moInt = new Integer(Integer.valueOf(ioYearTextBox.getText()).intValue() - 1);
        ((tcDateTableModel)ioCalendarTable.getModel()).changeYear(moInt);
        ioYearTextBox.setText(moInt.toString());
      }
    }
    
    /**
    * Method to allow the user to use up,down arrow keys to inc/dec the year in the text box
    * @param e keyevent from the arrows up,down
    */
    private void changeYearByKeyboard(KeyEvent e){
      // An empty year box is ignored, so a cleared box cannot raise NumberFormatException on the
      // arrow keys.
      if (ioYearTextBox.getText().equals("")) return;
      Integer moInt;
      if(e.getKeyCode() == KeyEvent.VK_UP){
        moInt = new Integer(Integer.valueOf(ioYearTextBox.getText()).intValue() + 1);
        ((tcDateTableModel)ioCalendarTable.getModel()).changeYear(moInt);
        ioYearTextBox.setText(moInt.toString());
      }
      if(e.getKeyCode() == KeyEvent.VK_DOWN){
        moInt = new Integer(Integer.valueOf(ioYearTextBox.getText()).intValue() - 1);
        ((tcDateTableModel)ioCalendarTable.getModel()).changeYear(moInt);
        ioYearTextBox.setText(moInt.toString());
      }
    }
      
    
    /**
    * Method to allow the user to use mouse click the up,down arrows to change the time int the time fields
    * @param e actionevent to determine what arrow has been pressed
    */
    private void changeTimeInTable(ActionEvent e){
      if(e.getSource() == ioUpArrowTime){
        if(ioHourBox.hasFocus())
          ioHourBox.setText(setTime(inc(ioHourBox.getText()), 1));
        else if(ioMinuteBox.hasFocus())
          ioMinuteBox.setText(setTime(inc(ioMinuteBox.getText()), 2));
        else if(ioSecondBox.hasFocus())
          ioSecondBox.setText(setTime(inc(ioSecondBox.getText()), 3));
        else
          changeAMPM();
        }
        
      else if(e.getSource() == ioDownArrowTime){
        if(ioHourBox.hasFocus())
          ioHourBox.setText(setTime(dec(ioHourBox.getText()), 1));
        else if(ioMinuteBox.hasFocus())
          ioMinuteBox.setText(setTime(dec(ioMinuteBox.getText()), 2));
        else if(ioSecondBox.hasFocus())
          ioSecondBox.setText(setTime(dec(ioSecondBox.getText()), 3));
        else
          changeAMPM();
        }
        
      }

      /**
      * Method to change the time in the text field with up, down keys
      * @param e keyevent from the keys up,down
      */
      protected void changeTimeByKey(KeyEvent e){
        if(e.getKeyCode() == KeyEvent.VK_UP){
          if(e.getSource() == ioHourBox)
            ioHourBox.setText(setTime(inc(ioHourBox.getText()), 1));
          else if(e.getSource() == ioMinuteBox)
            ioMinuteBox.setText(setTime(inc(ioMinuteBox.getText()), 2));
          else if(e.getSource() == ioSecondBox)
            ioSecondBox.setText(setTime(inc(ioSecondBox.getText()), 3));
          else if(e.getSource() == ioAMPM)
            changeAMPM();
          }
        else if(e.getKeyCode() == KeyEvent.VK_DOWN){
          if(e.getSource() == ioHourBox)
          ioHourBox.setText(setTime(dec(ioHourBox.getText()), 1));
        else if(e.getSource() == ioMinuteBox)
          ioMinuteBox.setText(setTime(dec(ioMinuteBox.getText()), 2));
        else if(e.getSource() == ioSecondBox)
          ioSecondBox.setText(setTime(dec(ioSecondBox.getText()), 3));
        else if(e.getSource() == ioAMPM)
          changeAMPM();
          }
        }
      
      /**
      * Method to allow the user to change the AM-PM text when the arrows are pressed
      */
      protected void changeAMPM(){
       if(ioAMPM.getText().equals("AM"))
         ioAMPM.setText(setTime("PM", 4));
       else
         ioAMPM.setText(setTime("AM", 4));
       }

    /**
    * @param num value of the hour/minute/second field
    * @return String incremented by one value of the hour/minute/second field
    */
    protected String inc(String num){
       Integer temp = new Integer(0);
        try {
            temp = Integer.valueOf(num);
        }
        catch(NumberFormatException e){
          // Unparseable text yields "1". setTime then accepts it for the hour, minute or second
          // box.
          return "1";
          }
        int n = temp.intValue();
        n++;
        return String.valueOf(n);
    }

    /**
    * @param num value of the hour/minute/second field
    * @return String decremented by one value of the hour/minute/second field
    */
    protected String dec(String num){
       Integer temp = new Integer(0);
        try {
            temp = Integer.valueOf(num);
        }
        catch(NumberFormatException e){
          // Unparseable text yields "1", just as in inc. For example, "00" on the minute box
          // decrements to -1 and is rejected by setTime, so the box stays 00.
          return "1";
          }
        int n = temp.intValue();
        n--;
        return String.valueOf(n);
    }
      
    /**
    * Method to set a time field (hour, minute, second or AM/PM) in the calendar
    * @param poValue field value of the time
    * @param field field to be set
    * @return String value of the time field
    */
    protected String setTime(String poValue, int field){
      Integer moValue = new Integer(0);
       try{
        moValue = Integer.valueOf(poValue);
        }
       catch(NumberFormatException e){
        // Non-numeric text is treated as 0. That is valid for minute and second, so it sets them
        // to 00; for the hour it is rejected.
        moValue = new Integer(0);
        }

      switch(field){
        case 1 : if(moValue.intValue() >= 1 && moValue.intValue() < 12){
                   ioCalendar.set(Calendar.HOUR, moValue.intValue());
                   if(moValue.intValue() >= 1 && moValue.intValue() < 10)
                     return "0" + moValue.toString();
                     else
                       return moValue.toString();
                 }
                 else if(moValue.intValue() == 12){
                   // Hour 12 is stored as HOUR 0, because Calendar.HOUR runs 0..11 within the
                   // AM/PM half.
                   ioCalendar.set(Calendar.HOUR, 0);
                   return moValue.toString();
                   }
                   else{
                     if(ioCalendar.get(Calendar.HOUR) == 0)
                       return "12";
                       else{
                         if(ioCalendar.get(Calendar.HOUR) >= 1 && ioCalendar.get(Calendar.HOUR) < 10)
                           return "0" + String.valueOf(ioCalendar.get(Calendar.HOUR));
                         else
                           return String.valueOf(ioCalendar.get(Calendar.HOUR));
                         }
                       }
        case 2 : if(moValue.intValue() >= 0 && moValue.intValue() <= 59){
                   ioCalendar.set(Calendar.MINUTE, moValue.intValue());
                   if(moValue.intValue() >= 0 && moValue.intValue() < 10)
                     return "0" + moValue.toString();
                   else
                     return moValue.toString();
                 }
                 else {
                   if(ioCalendar.get(Calendar.MINUTE) >= 0 && ioCalendar.get(Calendar.MINUTE) < 10)
                     return "0" + String.valueOf(ioCalendar.get(Calendar.MINUTE));
                   else
                     return String.valueOf(ioCalendar.get(Calendar.MINUTE));
                     }
        case 3 : if(moValue.intValue() >= 0 && moValue.intValue() <= 59){
                   ioCalendar.set(Calendar.SECOND, moValue.intValue());
                   if(moValue.intValue() >= 0 && moValue.intValue() < 10)
                     return "0" + moValue.toString();
                   else
                     return moValue.toString();
                 }
                 else{
                   if(ioCalendar.get(Calendar.SECOND) >= 0 && ioCalendar.get(Calendar.SECOND) < 10)
                     return "0" + String.valueOf(ioCalendar.get(Calendar.SECOND));
                   else
                     return String.valueOf(ioCalendar.get(Calendar.SECOND));
                     }
        // AM/PM is matched ignoring case and returned upper-cased. Any other text keeps the
        // calendar's current AM_PM value.
        case 4  :  if(poValue.toString().equalsIgnoreCase("AM")){
                     ioCalendar.set(Calendar.AM_PM, 0);
                     return poValue.toUpperCase();
                     }
                     else if(poValue.toString().equalsIgnoreCase("PM")){
                       ioCalendar.set(Calendar.AM_PM, 1);
                       return poValue.toUpperCase();
                       }
                       else{
                         if(ioCalendar.get(Calendar.AM_PM) == 0)
                           return "AM";
                         else
                           return "PM";
                           }

        }
        // Reached only for a field code outside 1..4.
        return "";
      }
   
    /**
    * Gets an instance of the calendar
    */
    protected Calendar getCalendar(tcDataProvider poDataProvider){
      Calendar moCalendar = null;
      if(tcProperties.hasKeyword("XL.TimeZone"))
        moCalendar = Calendar.getInstance(TimeZone.getTimeZone(tcProperties.getValue("XL.TimeZone")));
      else if((tcProperties.hasKeyword("XL.UseServerTimeZone")) &&  (tcProperties.getValue("XL.UseServerTimeZone").trim().toUpperCase().equals("TRUE"))&&(poDataProvider != null))
        try{
          moCalendar = Calendar.getInstance(poDataProvider.getTimeZone());
          }
        catch(Exception e){
          e.printStackTrace();
          }
       return moCalendar == null ? Calendar.getInstance() : moCalendar;
      }

    //============================================================================================
    //This class extends AbstractTableModel in order to implement certain methods that are used to construct the table
    //============================================================================================
    class tcDateTableModel extends AbstractTableModel{
        private final int ColumnCount = 7;
        private final String[] dayLabel = {"S", "M","T","W","T","F","S"};
        private Calendar ioCalendar;
        private int inCurrentYear;
        private int inCurrentMonth;
        private boolean ibLeapYear = false;
        /**
         * This count includes the header row 0. It grows by one for the first week and by one for
         * each later week whose Sunday column holds a day.
         */
        private int rowCount = 1;
        //Indexed [column][row]: 7 columns and 8 rows
        private String[][] isMonthDisplay = new String[7][8];
        
        public tcDateTableModel(){
        }
        
        public int getRowCount(){
          return rowCount;
          }

        public int getColumnCount(){
          return ColumnCount;
          }
        
        /**
         * Cells outside the current rowCount or column range return "", which the renderer and the
         * OK handler treat as a blank cell.
         */
        public Object getValueAt(int row, int column){
          if(column < getColumnCount() && row < getRowCount() && column >= 0 && row >= 0 ){
            if(row == 0)
              return dayLabel[column];
            else
              return isMonthDisplay[column][row];
              }
              else
                return "";
          }
          
        public String[] getDayLabels(){
          return dayLabel;
          }

        
        /**
        * Sets the calendar to be displayed in the table
        * @param poCalendar object for the currently selected calendar
        */
        public void setCalendar(Calendar poCalendar){
          ioCalendar = poCalendar;
          setMonthDisplay();
          }

        /**
        * Sets the month to be displayed by calculating the days
        */
        private void setMonthDisplay(){
          int mnMonthLength = 0;
          int day = 1;
          int mnCurrentStartDayOfWeek = 0;
          // The day the user has selected, kept across the rebuild (0 when no day cell is selected)
          int mnSelectedDay = 0;
          if(ioCalendarTable.getSelectedRow() > 0 && !getValueAt(ioCalendarTable.getSelectedRow(), ioCalendarTable.getSelectedColumn()).equals(""))
            mnSelectedDay = Integer.parseInt((String)getValueAt(ioCalendarTable.getSelectedRow(), ioCalendarTable.getSelectedColumn()));
          inCurrentMonth = ioCalendar.get(Calendar.MONTH);

          //Find out which day is the month started
          ioCalendar.set(Calendar.DATE, 1);
          mnCurrentStartDayOfWeek = ioCalendar.get(Calendar.DAY_OF_WEEK);

          //Find out if it's a leap year
          if(ioCalendar instanceof GregorianCalendar)
            ibLeapYear = ((GregorianCalendar) ioCalendar).isLeapYear(ioCalendar.get(Calendar.YEAR));
          else
            ibLeapYear = false;
          inCurrentYear = ioCalendar.get(Calendar.YEAR);
          rowCount = 1;

          //Set the length of the month according to the month
          switch(inCurrentMonth){
            case Calendar.JANUARY  : mnMonthLength = 31; break;
            case Calendar.FEBRUARY : if(!ibLeapYear) mnMonthLength = 28; else mnMonthLength = 29; break;
            case Calendar.MARCH    : mnMonthLength = 31; break;
            case Calendar.APRIL    : mnMonthLength = 30; break;
            case Calendar.MAY      : mnMonthLength = 31; break;
            case Calendar.JUNE     : mnMonthLength = 30; break;
            case Calendar.JULY     : mnMonthLength = 31; break;
            case Calendar.AUGUST   : mnMonthLength = 31; break;
            case Calendar.SEPTEMBER: mnMonthLength = 30; break;
            case Calendar.OCTOBER  : mnMonthLength = 31; break;
            case Calendar.NOVEMBER : mnMonthLength = 30; break;
            case Calendar.DECEMBER : mnMonthLength = 31; break;
          }

          //Set first week
          for(int i = 0; i < mnCurrentStartDayOfWeek -1; i++)
            isMonthDisplay[i][1] = "";

          for(int i = mnCurrentStartDayOfWeek - 1; i < 7; i++){
            isMonthDisplay[i][1] = String.valueOf(day);
            day++;
            }

          //Remaining weeks
          rowCount++;
          // Rows 2..6 cover the remaining days. A row only counts toward rowCount if it starts
          // with a day in column 0, so a trailing row of blanks is hidden.
          for(int i = 2; i < 7; i++){
            for(int j = 0; j < 7; j++){
              if(day <= mnMonthLength){
                isMonthDisplay[j][i] = String.valueOf(day);
                day++;
                if(j == 0)
                  rowCount++;
                  }
                  else
                    isMonthDisplay[j][i] = "";
              }
            }
          // Notifying the table resizes it to the new rowCount and repaints all cells. It also
          // clears the selection, so the kept day (or the month's last day when the new month is
          // shorter) is selected again; the calendar's day stays 1.
          fireTableDataChanged();
          if(mnSelectedDay > 0){
            int mnCell = mnCurrentStartDayOfWeek - 2 + Math.min(mnSelectedDay, mnMonthLength);
            ioCalendarTable.setRowSelectionInterval(mnCell / 7 + 1, mnCell / 7 + 1);
            ioCalendarTable.setColumnSelectionInterval(mnCell % 7, mnCell % 7);
            }
          }

        /**
        * Changing the month
        */
        public void changeMonth(int month){
          // The month is set on the calendar, whose day was left at 1 by the last rebuild, so a
          // month shorter than the old day cannot roll over.
          inCurrentMonth = month;
          ioCalendar.set(Calendar.MONTH, month);
          setMonthDisplay();
          }

        /**
        * Changing the year
        */
        public void changeYear(int year){
          inCurrentYear = year;
          ioCalendar.set(Calendar.YEAR, year);
          setMonthDisplay();
        }

     }
     //====================================================================================================================
     //This class extends DefaultTableCellRendere is used to format the layout of the table i.e. colors
     //====================================================================================================================
    class tcDateTableCellRenderer extends DefaultTableCellRenderer{
      
      public tcDateTableCellRenderer(){
        tcDefaults.initialize(this, false, false);
        }

     
      //This method is used to format the calendar table as equired
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
        
        setText(value.toString());
        if(row == 0){
          setBackground(Color.gray);
          setForeground(Color.white);
          setBorder(null);
          }
        else{
          if(table.getValueAt(row, column).equals("")){
            setBackground(Color.white);
            setForeground(Color.white);
            setBorder(null);
            }
          else{
            if(isSelected && table.getSelectedColumnCount() == 1)
              setBackground(Color.lightGray);
              else
                setBackground(Color.white);
            setForeground(Color.black);
            }
          }
        return this;
        }
      }
    //====================================================================================================================================    
    //This class extends JTable and implements a method to stop the forward focus traversal behaviour of the JTable.
    //====================================================================================================================================    
    class tcDateTable extends JTable{
      public tcDateTable(){
        }
      public tcDateTable(TableModel poModel){
        super(poModel);
        }
      
      /**
       * Returning false lets Tab and Shift-Tab move focus out of the table instead of between its
       * cells.
       */
      public boolean isManagingFocus(){
        return false;
        }
      }

    class tcCalendarListSelectionModel extends DefaultListSelectionModel{
      protected JTable ioTable;
      public void setTable(JTable poTable){
        ioTable = poTable;
        }

      /**
       * Column selection is refused for a blank cell or a non-numeric cell in the selected row, so
       * only real days can be picked.
       */
      public void setSelectionInterval(int col1, int col2){
          
          if(ioTable.getValueAt(ioTable.getSelectedRow(), col1).toString().equals("") && ioTable.getSelectedRow() != -1)
            return;
          try{
            Integer.valueOf(ioTable.getValueAt(ioTable.getSelectedRow(), col1).toString());
            }
          catch(NumberFormatException e){
            return;
            }
          super.setSelectionInterval(col1, col2);
        }
      }

    class tcCalendarRowListSelectionModel extends DefaultListSelectionModel{
      protected JTable ioTable;
      public void setTable(JTable poTable){
        ioTable = poTable;
        }

      /**
       * No extra rule applies: row selection is passed straight through.
       */
      public void setSelectionInterval(int row1, int row2){
         
          super.setSelectionInterval(row1, row2);
        }
      }

}
