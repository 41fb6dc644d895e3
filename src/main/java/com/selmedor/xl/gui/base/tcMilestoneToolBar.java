/*
 * Builds a toolbar that adds optional start and stop buttons to the base toolbar and forwards
 * their clicks to a milestone form. The constructors run jbInit, which calls loadButtons and then
 * repurposes the notes button. Clicks and keyboard shortcuts both arrive at actionPerformed. That
 * method passes each event to the superclass first, then sends "start" and "stop" to the form's
 * OnStart and OnStop. The form reference is shared by all handlers; once destroy clears it, they
 * do nothing.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class tcMilestoneToolBar extends tcToolBar
{
   JButton pbStart;
   JButton pbStop;
   private tcMilestoneToolBarUser ioMilestoneForm;

   /**
    * Blocks construction without a form reference; only the public constructors run jbInit.
    */
   private tcMilestoneToolBar() {}

   public tcMilestoneToolBar( tcMilestoneToolBarUser poMilestoneForm )
   {
      super();
      this.ioMilestoneForm = poMilestoneForm;

      try
      {
         // Both buttons are created when no flags are given.
         jbInit( true, true );
      }
      catch( Exception e )
      {
         e.printStackTrace();
      }
   }


   public tcMilestoneToolBar( tcMilestoneToolBarUser poMilestoneForm, boolean bStart, boolean bStop )
   {
      super();
      this.ioMilestoneForm = poMilestoneForm;

      try
      {
         jbInit( bStart, bStop );
      }
      catch( Exception e )
      {
         e.printStackTrace();
      }
   }


   public void setStartVisible( boolean pbFlag )
   {
      // The button is null when its flag was false at construction, so this call is then ignored.
      if ( pbStart != null )
      {
         pbStart.show( pbFlag );
      }
   }


   public void setStopVisible( boolean pbFlag )
   {
      if ( pbStop != null )
      {
         pbStop.show( pbFlag );

      }
   }




   public void destroy()
   {
      // Once cleared, the start, stop and notes handlers skip their form calls.
      ioMilestoneForm = null;

      super.destroy();
   }


   private void jbInit( boolean bStart, boolean bStop ) throws Exception
   {
      // create all buttons
      loadButtons( bStart, bStop );

      // Notes clicks reach pbNotes_OnClick below, which appends a timestamp.
      this.pbNotes.setIcon( tcImageLoader.getIcon( "attach.gif" ) );
      this.pbNotes.setToolTipText( "Add a timestamp to the Note tab" );
   }


   public void actionPerformed( ActionEvent e )
   {
      // Base toolbar commands are handled first; commands other than "start" and "stop" get no
      // further handling here.
      super.actionPerformed( e );

      if ( e.getActionCommand().equals( "start" ) )
      {
         pbStart_OnClick();
      }
      else
      {
         if ( e.getActionCommand().equals( "stop" ) )
         {
            pbStop_OnClick();
         }
      }
   }



   private void loadButtons( boolean bStart, boolean bStop ) throws Exception
   {
      int shift = 1;
      // In AWT, modifier value 2 is the Ctrl mask, so the shortcuts are Ctrl+S and Ctrl+P.
      int ctrl = 2;
      int cShft = shift | ctrl;

      // from here on, user buttons

      if ( pbProperties != null )
      {
         // Drops the inherited properties button before the user buttons are added.
         remove( pbProperties );
      }

      addSeparator();

      if ( bStart )
      {
         pbStart = new JButton( tcImageLoader.getIcon( "runningtrans.gif" ) );
         pbStart.setVisible( true );
         pbStart.setToolTipText( "Set actual start date" );
         pbStart.setActionCommand( "start" );
         pbStart.addActionListener( this );
         pbStart.setMaximumSize( new Dimension( 27, 30 ) );
         pbStart.setPreferredSize( new Dimension( 27, 30 ) );
         // WHEN_IN_FOCUSED_WINDOW fires the shortcut whenever the window has focus, not only the
         // button, and routes "start" through actionPerformed.
         pbStart.registerKeyboardAction( this, "start", KeyStroke.getKeyStroke( KeyEvent.VK_S, ctrl ), JComponent.WHEN_IN_FOCUSED_WINDOW );
         add( pbStart );
      }

      if ( bStop )
      {
         pbStop = new JButton( tcImageLoader.getIcon( "stoppedtrans.gif" ) );
         pbStop.setVisible( true );
         pbStop.setToolTipText( "Set actual stop date" );
         pbStop.setActionCommand( "stop" );
         pbStop.addActionListener( this );
         pbStop.setMaximumSize( new Dimension( 27, 30 ) );
         pbStop.setPreferredSize( new Dimension( 27, 30 ) );
         pbStop.registerKeyboardAction( this, "stop", KeyStroke.getKeyStroke( KeyEvent.VK_P, ctrl ), JComponent.WHEN_IN_FOCUSED_WINDOW );
         add( pbStop );
      }
   }


   public void setStartEnabled( boolean pbEnabled )
   {
      if ( pbStart != null )
         pbStart.setEnabled( pbEnabled );
   }

   public void setStopEnabled( boolean pbEnabled )
   {
      if ( pbStop != null )
         pbStop.setEnabled( pbEnabled );
   }


   // event handling routines that are on the tcMilestoneToolBarUser
   // functional interface

   void pbStart_OnClick()
   {
      if ( ioMilestoneForm != null )
      {
         this.ioMilestoneForm.OnStart();
         // Unlocks only when a form received the call.
         this.setLocked( false );
      }
   }



   void pbStop_OnClick()
   {
      if ( ioMilestoneForm != null )
      {
         this.ioMilestoneForm.OnStop();
         this.setLocked( false );
      }
   }

   // override notes event handler because we want to add a timestamp

   void pbNotes_OnClick()
   {
      if ( ioMilestoneForm != null )
      {
         JTextComponent moTextField = this.ioMilestoneForm.getNotesField();

         if ( moTextField != null )
         {
            try
            {
               String msText = moTextField.getText();
               // The form must also be a tcBaseForm to supply the database; otherwise the
               // ClassCastException is caught and the text stays unchanged. The timestamp is
               // appended directly, with no separator.
               msText += tcDateFormatter.getTimestamp( ((tcBaseForm) this.ioMilestoneForm).getDatabase() );

               moTextField.setText( msText );
            }
            catch( Exception e )
            {
               e.printStackTrace();
            }
         }
      }

      // Runs even with no form or field, unlike the start and stop handlers.
      this.setLocked( false );

   }
}
