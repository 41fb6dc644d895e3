/*
 * Runs a save, delete or reflective method call on a tcDataObjClient in a worker thread while a
 * small modal dialog covers the form, then shows the data object's errors and rejections in result
 * dialogs. The static save, delete and invoke methods check their arguments, build a handler and
 * call performAction. performAction records the action, builds the dialog, starts the thread,
 * shows the dialog, joins the thread and returns the result that run stored. run always queues
 * disposal of the dialog on the event thread, even when the action throws. performAction clears
 * ioForm at its end, so a handler is used for one call.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.client.dataobj.tcDataObjClient;
import com.selmedor.xl.gui.dialogs.tcdlgDataObjResults;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcStatusEvent;
import com.selmedor.xl.server.tcStatusListener;

import java.awt.Dimension;
import java.awt.Font;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class tcDataObjectHandler implements Runnable
{
   /**
    * Action codes; performAction rejects any other value with IllegalArgumentException.
    */
   private static final int SAVE = 0;
   private static final int DELETE = 1;
   private static final int INVOKE = 2;
   private tcBaseForm ioForm;
   private tcDataObjClient ioDataObject;
   private int inAction;
   /**
    * Written by run on the worker thread and read by performAction after join, which makes the
    * write visible. It holds a Boolean for save and delete, the method's return value for invoke,
    * or Boolean.FALSE when invoke threw.
    */
   private Object ioRetval;
   private tcDialog ioDialog;
   /**
    * One label per handler, so setDialogText can change the text of the dialog already shown.
    */
   JLabel lbLabel = new JLabel();
   private tcStatusListener ioStatusListener = new DataObjectStatusListener();
   Method ioMethod;
   Object[] iaoParameters;

   protected tcDataObjectHandler(tcBaseForm poForm, tcDataObjClient poDataObject)
   {
      ioForm = poForm;
      ioDataObject = poDataObject;
   }

   protected tcDataObjectHandler(tcBaseForm poForm, tcDataObjClient poDataObject,
                                 Method poMethod, Object[] paoParameters)
   {
      ioForm = poForm;
      ioDataObject = poDataObject;
      ioMethod = poMethod;
      iaoParameters = paoParameters;
   }

   public static boolean save(tcBaseForm poForm, tcDataObjClient poDataObject)
   {
      if (poForm == null)
         throw new IllegalArgumentException("First parameter of tcDataObjectHandler.save cannot be null, specify a valid form");

      if (poDataObject == null)
         throw new IllegalArgumentException("Second parameter of tcDataObjectHandler.save cannot be null, specify a valid data object");

      tcDataObjectHandler h = new tcDataObjectHandler(poForm, poDataObject);
      // run stores a Boolean for SAVE and DELETE, which is why the result is cast and unwrapped
      // here.
      return ((Boolean) h.performAction(SAVE)).booleanValue();
   }

   public static boolean delete(tcBaseForm poForm, tcDataObjClient poDataObject)
   {
      if (poForm == null)
         throw new IllegalArgumentException("First parameter of tcDataObjectHandler.delete cannot be null, specify a valid form");

      if (poDataObject == null)
         throw new IllegalArgumentException("Second parameter of tcDataObjectHandler.delete cannot be null, specify a valid data object");

      tcDataObjectHandler h = new tcDataObjectHandler(poForm, poDataObject);
      return ((Boolean) h.performAction(DELETE)).booleanValue();
   }

   public static Object invoke(tcBaseForm poForm, tcDataObjClient poDataObject,
                               Method poMethod, Object[] paoParams)
   {
      if (poForm == null)
         throw new IllegalArgumentException("First parameter of tcDataObjectHandler.invoke cannot be null, specify a valid form");

      if (poDataObject == null)
         throw new IllegalArgumentException("Second parameter of tcDataObjectHandler.invoke cannot be null, specify a valid data object");

      if (poMethod == null)
         throw new IllegalArgumentException("Third parameter of tcDataObjectHandler.invoke cannot be null, specify a valid method");

      tcDataObjectHandler h = new tcDataObjectHandler(poForm, poDataObject,
                                                      poMethod, paoParams);
      // The result is returned unconverted, so callers get whatever the invoked method returns.
      return (h.performAction(INVOKE));
   }

   public void run()
   {
      try
      {
         if (inAction == SAVE)
            ioRetval = new Boolean(ioDataObject.save());
         else if (inAction == DELETE)
            ioRetval = new Boolean(ioDataObject.delete());
         else if (inAction == INVOKE)
         {
            try
            {
               // ioDataObject is the target of the reflective call; any exception is caught so the
               // caller gets Boolean.FALSE instead.
               ioRetval = ioMethod.invoke(ioDataObject, iaoParameters);
            }
            catch (Exception e)
            {
               e.printStackTrace();
               ioRetval = Boolean.FALSE;
            }
         }
      }
      finally
      {
         //When an exception occurs we need to make sure we remove the dialog.
         SwingUtilities.invokeLater(new Runnable() { public void run() { ioDialog.dispose(); } });
      }
   }

   protected Object performAction(int pnAction)
   {
      // Only the three action codes are accepted, checked before any state is set.
      if (!(pnAction == SAVE || pnAction == DELETE || pnAction == INVOKE))
      {
         throw new IllegalArgumentException("Invalid action");
      }

      String msTitle = null;

      try
      {
         if (pnAction == SAVE)
         {
            msTitle = "Saving";
            inAction = SAVE;
         }
         else if (pnAction == DELETE)
         {
            msTitle = "Deleting";
            inAction = DELETE;
         }
         else if (pnAction == INVOKE)
         {
            msTitle = "Executing";
            inAction = INVOKE;
         }

         // launchDialog sets the wait cursor as well; the finally block below resets it.
         ioForm.setWaitCursor(true);
         launchDialog(msTitle);

         // The worker starts before the modal dialog is shown, because setVisible(true) blocks
         // this thread until run disposes the dialog. Off the event thread the dialog is shown
         // through the event thread, queued ahead of the worker's dispose (which runs there too),
         // so a worker that ends at once cannot dispose it before it is shown.
         Thread moThreadHandle = new Thread(this);
         boolean mbEventThread = SwingUtilities.isEventDispatchThread();
         if (!mbEventThread)
            SwingUtilities.invokeLater(new Runnable() { public void run() { ioDialog.setVisible(true); } });
         moThreadHandle.start();
         if (mbEventThread)
            ioDialog.setVisible(true);

         // Blocks until run has finished, so ioRetval is set once this returns; on the event
         // thread, setVisible has already returned because run disposed the dialog.
         moThreadHandle.join();
         moThreadHandle = null;
      }
      catch (Exception e)
      {
         // An interrupted join, among other failures, ends up here; the finally block still
         // restores the form.
         e.printStackTrace();
      }
      finally
      {
         ioForm.setWaitCursor(false);
         // Hides the dialog even if run's queued dispose has not yet run.
         ioDialog.setVisible(false);
      }

      // Must run before ioForm is cleared, because the result dialogs are built with the form.
      handleErrors();

      ioForm = null;
      return (ioRetval);
   }

   protected void launchDialog(String psText)
   {
      // The label shows the title plus "...", e.g. "Saving..." for a save.
      lbLabel.setText(psText + "...");
      lbLabel.setHorizontalAlignment(JLabel.CENTER);

      ioForm.setWaitCursor(true);

      lbLabel.setFont(new Font("SansSerif", Font.PLAIN, 11));
      // Modal dialog owned by the form's frame, titled with the same text as the label.
      ioDialog = new tcDialog(ioForm.getFrame(), psText, true);
      // The user cannot close the dialog while the worker runs; only the dispose queued by run
      // removes it.
      ioDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      ioDialog.setSize(new Dimension(300, 70));

      ioDialog.setResizable(false);
      // Lays out left to right: a 5-pixel gap, the information icon, a 25-pixel gap, then the
      // label.
      ioDialog.getContentPane().setLayout(new BoxLayout(ioDialog.getContentPane(), BoxLayout.X_AXIS));
      ioDialog.getContentPane().add(Box.createHorizontalStrut(5));
      ioDialog.getContentPane().add(new JLabel(UIManager.getIcon("OptionPane.informationIcon")));
      ioDialog.getContentPane().add(Box.createHorizontalStrut(25));
      ioDialog.getContentPane().add(lbLabel);
   }

   protected void setDialogText(String psText)
   {
      lbLabel.setText(psText + "...");
   }

   protected void handleErrors()
   {
      tcError[] maoErrors = ioDataObject.getErrors();
      if (maoErrors.length > 0)
      {
        String messagetitle="";
        // The title is "System Message" as soon as any error's isAction equals "D", otherwise
        // "Internal Error"; e.g. actions X then D give "Internal Error" first, then "System
        // Message" and the loop stops.
        for (int i = 0; i < maoErrors.length; i++) {
          if (maoErrors[i].isAction.equals("D"))
          {
            messagetitle = "System Message";
            break;
          }
          else
           messagetitle = "Internal Error";
        }
           // The dialog is built now but shown later on the event thread, so this method returns
           // without waiting for it.
           final tcdlgDataObjResults dlg = new tcdlgDataObjResults(ioForm, messagetitle,
                                                  maoErrors);

            SwingUtilities.invokeLater(
               new Runnable()
               {
                  public void run()
                  {
                     dlg.setVisible(true);
                  }
               }
            );
      }

      // Rejections get a separate dialog titled "Invalid Data", so both dialogs can appear for one
      // action.
      maoErrors = ioDataObject.getRejections();
      if (maoErrors.length > 0)
      {
         final tcdlgDataObjResults dlg = new tcdlgDataObjResults(ioForm, "Invalid Data",
                                               maoErrors);
            SwingUtilities.invokeLater(
               new Runnable()
               {
                  public void run()
                  {
                     dlg.setVisible(true);
                  }
               }
            );
      }
   }

   class DataObjectStatusListener implements tcStatusListener
   {
      public void statusEvent(tcStatusEvent e)
      {
         // Only status events with code 2 change the dialog text; others are ignored.
         if (e.getEventCode() == 2)
            setDialogText(e.getMessage());
      }
   }
}
