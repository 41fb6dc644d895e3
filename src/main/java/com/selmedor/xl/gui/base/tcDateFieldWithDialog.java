/*
 * A date field that opens a tcDateFieldDialog on a double click while enabled, or on F4 while
 * focused. On focus loss it parses the typed text with tcDateFormatter against the parent window's
 * database and rewrites it in the field's date and time formats, or shows "Invalid date" and
 * clears it. Both formats start as MEDIUM.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.gui.core.tcDataAwareCore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

public class tcDateFieldWithDialog extends tcDateField implements tcFormHolderUser, ActionListener
{
   int inMode;
   /**
    * Last text written by the focus-loss handler, or "" after a failed parse; matching text is not
    * parsed again.
    */
   String isCurrentText="";

   public tcDateFieldWithDialog()
   {
      try
      {
         jbInit();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   protected tcDateFieldWithDialog(tcDataAwareCore poDataAwareCore, tcBaseForm poForm, Document moDoc)
   {
      this();

      // The default constructor has already added the listeners and formats; the shared core and
      // document are swapped in afterwards so the copy shows the same data and text.
      ioDataAwareCore = poDataAwareCore;
      setDocument(moDoc);
      setParentWindow(poForm);
   }

   public tcDataAware dupe()
   {
      return new tcDateFieldWithDialog(ioDataAwareCore, ioDataAwareCore.getParentWindow(), getDocument());
   }

   public void destroy()
   {
      super.destroy();
   }

   void jbInit() throws Exception
   {
      setDateFormat(tcDateFormatter.MEDIUM);
      setTimeFormat(tcDateFormatter.MEDIUM);
      addFocusListener(new
        FocusAdapter() {
          public void focusLost(FocusEvent e) {
            this_focusLost(e);
          }
       });
      addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent e)
         {
           if (isEnabled())
             this_mouseClicked(e);
         }
      });
      // F4 opens the date dialog
      this.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), JComponent.WHEN_FOCUSED);
   }

   /**
    * Invoked by the F4 keyboard action registered in jbInit.
    */
   public void actionPerformed(ActionEvent e)
   {
     createDialog();
   }


   void this_mouseClicked(MouseEvent e) {
      // Single clicks are ignored; only a second click of a series opens the dialog.
      if(e.getClickCount() == 2)
        createDialog();
   }

   private void createDialog()
   {
      String moDisplayText = "";
      tcDateFieldDialog moDialog = new tcDateFieldDialog(ioDataAwareCore.getParentWindow(), true, this);
      moDialog.show();
   }

   void this_focusLost(FocusEvent e) {
     String msCurrentText=getText();
     String msDate="";

     // Blank text is left as it is, without an error and without updating isCurrentText.
     if (msCurrentText.trim().equals("")) return;

     if (isCurrentText.equals(msCurrentText))
       return;

     if (ioDataAwareCore.getParentWindow()==null)
       return;

     Date moDate = tcDateFormatter.unformat(getText(),ioDataAwareCore.getParentWindow().getDatabase());
     if (moDate==null) {
       tcErrorDialog.createErrorDialog(ioDataAwareCore.getParentWindow().getFrame(), "Invalid date");
       setText("");
     }
     else if (moDate.getTime()==0) {
       tcErrorDialog.createErrorDialog(ioDataAwareCore.getParentWindow().getFrame(), "Invalid date");
       setText("");
     }
     else {
       msDate=tcDateFormatter.format(moDate,getDateFormat(),getTimeFormat(),ioDataAwareCore.getParentWindow().getDatabase());
       setText(msDate);
     }

     // After an error msDate is still "", so the next nonblank text is always parsed.
     isCurrentText=msDate;
   }
}
