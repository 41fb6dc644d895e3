package com.selmedor.xl.gui.base;

import com.selmedor.xl.gui.util.SwingWorker;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class tcToolBar extends JToolBar implements ActionListener, tcDisposable
{
  //Declare fields
  final static MouseAdapter m = new MouseAdapter() {};
  JButton pbFirst;
  JButton pbPrevious;
  JButton pbNext;
  JButton pbLast;
  JButton pbNew;
  JButton pbSave;
  JButton pbQuery;
  JButton pbNotes;
  JButton pbRefresh;
  JButton pbClose;
  JButton pbDelete;
  JButton pbProperties;

  private boolean ibNotesExist = false;
  private tcFormHolder formHolder;
  private boolean ibLocked = false;

  public tcToolBar()
  {
    try
    {
      jbInit(true, true, true, true, true, true, true, true, true);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public tcToolBar(boolean psVcr, boolean psNew, boolean psSave,
    boolean psQuery, boolean psNotes, boolean psRefresh, boolean psClose, boolean psDelete, boolean psProperties)
  {
    try
    {
      jbInit(psVcr, psNew, psSave, psQuery, psNotes, psRefresh, psClose, psDelete, psProperties);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public tcToolBar(boolean psVcr, boolean psNew, boolean psSave,
    boolean psQuery, boolean psNotes, boolean psRefresh, boolean psClose, boolean psDelete)
  {
    try
    {
      jbInit(psVcr, psNew, psSave, psQuery, psNotes, psRefresh, psClose, psDelete, false);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public void destroy()
  {
    // Clears the wait cursor only if it is still showing, so the glass pane is not left blocking
    // input after the toolbar is disposed.
    if( formHolder != null && formHolder.getFrame() != null && ((JFrame)formHolder.getFrame()).getGlassPane().getCursor() == Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) )
    {
      setWaitCursor(false);
    }

    // Cleared after the cursor reset, because setWaitCursor needs formHolder to reach the frame.
    formHolder = null;
    this.removeAll();
  }

  public void addListener(Object listen, String className) {}
  public void removeListener(Object listen, String className) {}
  public void removeAllListeners() {}

  private void jbInit(boolean psVcr, boolean psNew, boolean psSave,
    boolean psQuery, boolean psNotes, boolean psRefresh, boolean psClose, boolean psDelete, boolean psProperties) throws Exception
  {
    this.setMargin(new Insets(2, 2, 2, 2));
    this.setFloatable(true);
    LoadButtons(psVcr, psNew, psSave, psQuery, psNotes, psRefresh, psClose, psDelete, psProperties);
  }


  /**
   * Only one action runs at a time: ibLocked is set before dispatch and cleared by the handler
   * after the form holder returns. An unknown command, or a null form holder, leaves ibLocked true
   * and every later action is ignored until setLocked(false).
   */
  public void actionPerformed(ActionEvent e)
  {
    // If the interface is locked, don't process any user actions
    if (ibLocked)
    {
      return;
    }
    //Lock the interface to prevent user actions
    ibLocked = true;

    // Commands come both from button clicks and from the keyboard actions registered in
    // LoadButtons, so the strings here must match those set there.
    String msCommand = e.getActionCommand();
    if (msCommand.equals("previous"))
    {
      pbPrevious_OnClick();
    }
    else if (msCommand.equals("first"))
    {
      pbFirst_OnClick();
    }
    else if (msCommand.equals("next"))
    {
      pbNext_OnClick();
    }
    else if (msCommand.equals("last"))
    {
      pbLast_OnClick();
    }
    else if (msCommand.equals("new"))
    {
      pbNew_OnClick();
    }
    else if (msCommand.equals("save"))
    {
      pbSave_OnClick();
    }
    else if (msCommand.equals("query"))
    {
      pbQuery_OnClick();
    }
    else if (msCommand.equals("notes"))
    {
      pbNotes_OnClick();
    }
    else if (msCommand.equals("refresh"))
    {
      pbRefresh_OnClick();
    }
    else if (msCommand.equals("close"))
    {
      pbClose_OnClick();
    }
    else if (msCommand.equals("delete"))
    {
      pbDelete_OnClick();
    }
    else if (msCommand.equals("properties"))
    {
      pbProperties_OnClick();
    }
  }
  /*
Creating the actual buttons.
Each button has:
  Some sort of icon
  Tool tip
  ActionCommand
  ActionListener
  Size
  Registered keyboard action (which just eventually tells this class to call the ActionListener
*/

  private void LoadButtons(boolean v, boolean n, boolean s,
    boolean q, boolean t, boolean r, boolean c, boolean d, boolean p)
    throws Exception
  {    //Define the shift or control keyboard modifier
    // Keyboard shortcuts use these masks; Notes uses Ctrl+Shift+N so it does not clash with Ctrl+N
    // for New.
    int shift = java.awt.event.InputEvent.SHIFT_MASK;
    int ctrl = java.awt.event.InputEvent.CTRL_MASK;
    int cShft = shift | ctrl;
    //Create the buttons and associate actions

    //Create the VCR (first, previous, next, last) Buttons optionally
    if (v)
    {
      // Every button is 27 by 30 and bound to WHEN_IN_FOCUSED_WINDOW, so its shortcut fires from
      // anywhere in the window, not only when the toolbar has focus.
      pbFirst = new JButton(com.selmedor.xl.gui.util.tcImageLoader.getIcon("firsttrans.gif"));
      pbFirst.setVisible(true);
      pbFirst.setToolTipText("Go to first record");
      pbFirst.setActionCommand("first");
      pbFirst.addActionListener(this);
      pbFirst.setMaximumSize(new Dimension(27, 30));
      pbFirst.setPreferredSize(new Dimension(27, 30));
      pbFirst.registerKeyboardAction(this, "first", KeyStroke.getKeyStroke(KeyEvent.VK_F, ctrl), JComponent.WHEN_IN_FOCUSED_WINDOW);
      this.add(pbFirst);

      pbPrevious =
          new JButton(com.selmedor.xl.gui.util.tcImageLoader.getIcon("prevtrans.gif"));
      pbPrevious.setToolTipText("Go to previous record");
      pbPrevious.setVisible(true);
      pbPrevious.setActionCommand("previous");
      pbPrevious.addActionListener(this);
      pbPrevious.setMaximumSize(new Dimension(27, 30));
      pbPrevious.setPreferredSize(new Dimension(27, 30));
      // Previous and Next use the keypad minus and plus keys with no modifier.
      pbPrevious.registerKeyboardAction(this, "previous", KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      this.add(pbPrevious);

      pbNext = new JButton(com.selmedor.xl.gui.util.tcImageLoader.getIcon("nexttrans.gif"));
      pbNext.setToolTipText("Go to next record");
      pbNext.setVisible(true);
      pbNext.setActionCommand("next");
      pbNext.addActionListener(this);
      pbNext.setMaximumSize(new Dimension(27, 30));
      pbNext.setPreferredSize(new Dimension(27, 30));
      pbNext.registerKeyboardAction(this, "next", KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      this.add(pbNext);

      pbLast = new JButton(com.selmedor.xl.gui.util.tcImageLoader.getIcon("lasttrans.gif"));
      pbLast.setVisible(true);
      pbLast.setToolTipText("Go to last record");
      pbLast.setActionCommand("last");
      pbLast.addActionListener(this);
      pbLast.setMaximumSize(new Dimension(27, 30));
      pbLast.setPreferredSize(new Dimension(27, 30));
      pbLast.registerKeyboardAction(this, "last", KeyStroke.getKeyStroke(KeyEvent.VK_L, ctrl), JComponent.WHEN_IN_FOCUSED_WINDOW);
      this.add(pbLast);
    }
    // This separator is added even when the VCR buttons are left out.
    this.addSeparator();


    if (n)
    {
      pbNew = new JButton(com.selmedor.xl.gui.util.tcImageLoader.getIcon("newtrans.gif"));
      pbNew.setVisible(true);
      pbNew.setToolTipText("Create a blank form");
      pbNew.setActionCommand("new");
      pbNew.addActionListener(this);
      pbNew.setMaximumSize(new Dimension(27, 30));
      pbNew.setPreferredSize(new Dimension(27, 30));
      pbNew.registerKeyboardAction(this, "new", KeyStroke.getKeyStroke(KeyEvent.VK_N, ctrl), JComponent.WHEN_IN_FOCUSED_WINDOW);
      this.add(pbNew);
    }

    if (s)
    {
      pbSave = new JButton(com.selmedor.xl.gui.util.tcImageLoader.getIcon("savetrans.gif"));
      pbSave.setVisible(true);
      pbSave.setToolTipText("Save changes to the database");
      pbSave.setActionCommand("save");
      pbSave.addActionListener(this);
      pbSave.setMaximumSize(new Dimension(27, 30));
      pbSave.setPreferredSize(new Dimension(27, 30));
      pbSave.registerKeyboardAction(this, "save", KeyStroke.getKeyStroke(KeyEvent.VK_S, ctrl), JComponent.WHEN_IN_FOCUSED_WINDOW);
      this.add(pbSave);
    }

    if (q)
    {
      pbQuery = new JButton(com.selmedor.xl.gui.util.tcImageLoader.getIcon("binocstrans.gif"));
      pbQuery.setVisible(true);
      pbQuery.setToolTipText("Query for records");
      pbQuery.setActionCommand("query");
      pbQuery.addActionListener(this);
      pbQuery.setMaximumSize(new Dimension(27, 30));
      pbQuery.setPreferredSize(new Dimension(27, 30));
      pbQuery.registerKeyboardAction(this, "query", KeyStroke.getKeyStroke(KeyEvent.VK_Q, ctrl), JComponent.WHEN_IN_FOCUSED_WINDOW);
      this.add(pbQuery);
    }

    // The notes icon is later swapped by setNoteExists, which assumes this button was created.
    if (t)
    {
      pbNotes = new JButton(com.selmedor.xl.gui.util.tcImageLoader.getIcon("notetrans.gif"));
      pbNotes.setVisible(true);
      pbNotes.setToolTipText("Edit this record's notes");
      pbNotes.setActionCommand("notes");
      pbNotes.addActionListener(this);
      pbNotes.setMaximumSize(new Dimension(27, 30));
      pbNotes.setPreferredSize(new Dimension(27, 30));
      pbNotes.registerKeyboardAction(this, "notes", KeyStroke.getKeyStroke(KeyEvent.VK_N, cShft), JComponent.WHEN_IN_FOCUSED_WINDOW);
      this.add(pbNotes);
    }
    this.addSeparator();

    if (r)
    {
      pbRefresh = new JButton(com.selmedor.xl.gui.util.tcImageLoader.getIcon("refreshtrans.gif"));
      pbRefresh.setVisible(true);
      pbRefresh.setToolTipText("Refresh all records");
      pbRefresh.setActionCommand("refresh");
      pbRefresh.addActionListener(this);
      pbRefresh.setMaximumSize(new Dimension(27, 30));
      pbRefresh.setPreferredSize(new Dimension(27, 30));
      pbRefresh.registerKeyboardAction(this, "refresh", KeyStroke.getKeyStroke(KeyEvent.VK_R, ctrl), JComponent.WHEN_IN_FOCUSED_WINDOW);
      this.add(pbRefresh);
    }
    if (c)
    {
      pbClose = new JButton(com.selmedor.xl.gui.util.tcImageLoader.getIcon("redxtrans.gif"));
      pbClose.setVisible(true);
      pbClose.setToolTipText("Close this form");
      pbClose.setActionCommand("close");
      pbClose.addActionListener(this);
      pbClose.setMaximumSize(new Dimension(27, 30));
      pbClose.setPreferredSize(new Dimension(27, 30));
      pbClose.registerKeyboardAction(this, "close", KeyStroke.getKeyStroke(KeyEvent.VK_W, ctrl), JComponent.WHEN_IN_FOCUSED_WINDOW);
      this.add(pbClose);
    }
    if (d)
    {
      pbDelete = new JButton(com.selmedor.xl.gui.util.tcImageLoader.getIcon("trashtrans.gif"));
      pbDelete.setVisible(true);
      pbDelete.setToolTipText("Delete this record");
      pbDelete.setActionCommand("delete");
      pbDelete.addActionListener(this);
      pbDelete.setMaximumSize(new Dimension(27, 30));
      pbDelete.setPreferredSize(new Dimension(27, 30));
      pbDelete.registerKeyboardAction(this, "delete", KeyStroke.getKeyStroke(KeyEvent.VK_D, ctrl), JComponent.WHEN_IN_FOCUSED_WINDOW);
      this.add(pbDelete);
      // Unlike the other groups, the separator after Delete exists only when the Delete button
      // does.
      this.addSeparator();
    }
    if (p)
    {
      pbProperties = new JButton(com.selmedor.xl.gui.util.tcImageLoader.getIcon("policy_editor.gif"));
      pbProperties.setVisible(true);
      pbProperties.setToolTipText("Pre-Populate");
      pbProperties.setActionCommand("properties");
      pbProperties.addActionListener(this);
      pbProperties.setMaximumSize(new Dimension(27, 30));
      pbProperties.setPreferredSize(new Dimension(27, 30));
      pbProperties.registerKeyboardAction(this, "properties", KeyStroke.getKeyStroke(KeyEvent.VK_U, ctrl), JComponent.WHEN_IN_FOCUSED_WINDOW);
      this.add(pbProperties);
    }
  }




  /**
   *  Calls the formHolder's OnFirst method.
   */
  void pbFirst_OnClick()
  {
    // Synchronous handlers run on the event thread while holding the form holder's lock; ibLocked
    // is cleared before the cursor is reset, even if OnFirst throws.
    if (formHolder != null)
    {
      synchronized(formHolder)
      {
        setWaitCursor(true);
        try
        {
          formHolder.OnFirst();
        }
        finally
        {
          ibLocked = false;
          setWaitCursor(false);
        }
      }
    }
  }

  /**
   *  Calls formHolder's OnPrevious method.
   */
  void pbPrevious_OnClick()
  {
    if (formHolder != null) {
      synchronized(formHolder)
      {
        setWaitCursor(true);
        try
        {
          formHolder.OnPrevious();
        }
        finally
        {
          ibLocked = false;
          setWaitCursor(false);
        }
      }
    }
  }

  /**
   *  Calls formHolder's OnNext method.
   */
  void pbNext_OnClick()
  {
    if (formHolder != null)
    {
      synchronized(formHolder)
      {
        setWaitCursor(true);
        try
        {
          formHolder.OnNext();
        }
        finally
        {
          ibLocked = false;
          setWaitCursor(false);
        }
      }
    }
  }

  /**
   *  Calls formHolder's OnLast method.
   */
  void pbLast_OnClick()
  {
    if (formHolder != null)
    {
      synchronized(formHolder)
      {
        setWaitCursor(true);
        try
        {
          formHolder.OnLast();
        }
        finally
        {
          ibLocked = false;
          setWaitCursor(false);
        }
      }
    }
  }

  /**
   *  Calls formHolder's OnNew method
   */
  void pbNew_OnClick()
  {
    if (formHolder != null)
    {
      synchronized(formHolder)
      {
        setWaitCursor(true);
        try
        {
          formHolder.OnNew();
        }
        finally
        {
          ibLocked = false;
          setWaitCursor(false);
        }
      }
    }
  }

  /**
   *  Calls formHolder's OnSave method on a worker thread and displays the
   *  hourglass mouse pointer for the duration of the save.
   *  Focus is transfered to the save button for increased speed of
   *  saving on folowing changes by the user.
   */

  void pbSave_OnClick()
  {//When the cursor changes, just give focus back to the save button.
    //This will make saving the new changes a much quicker process.
    pbSave.requestFocus();
    if (formHolder != null)
    {
      //Transfers the heavyweight processing from the event thread to a thread
      //created just for this purpose.
      SwingWorker worker = new SwingWorker()
      {
        public Object construct()
        {
          setWaitCursor(true);
          formHolder.OnSave();
          // Cleared as soon as OnSave returns, which can be before finished restores the cursor; a
          // new action can start during that gap.
          ibLocked = false;

          return null;
        }

        public void finished()
        {
          setWaitCursor(false);
        }
      };
      worker.start();
    }
  }

  /**
   *  Calls formHolder's OnDelete method
   *
   */
  void pbDelete_OnClick()
  {
    if (formHolder != null)
    {
      SwingWorker worker = new SwingWorker()
      {
        public Object construct()
        {
          setWaitCursor(true);
          formHolder.OnDelete();
          ibLocked = false;

          return null;
        }

        public void finished()
        {
          setWaitCursor(false);
        }
      };
      worker.start();
    }
  }

  /**
   *  Calls formHolder's OnQuery method.
   *  Here the cursor is switched to the hourglass cursor and
   *  the actual processing is offloaded to a worker thread specifically
   *  for this process.
   */
  void pbQuery_OnClick()
  {
    if (formHolder != null)
    {
      SwingWorker worker = new SwingWorker()
      {
        public Object construct()
        {
          setWaitCursor(true);
          formHolder.OnQuery();
          ibLocked = false;

          return null;
        }
        public void finished()
        {
          setWaitCursor(false);
        }
      };
      worker.start();
    }
  }
  /**
   *  Calls formHolder's OnClose method
   */
  void pbClose_OnClick()
  {
    if (formHolder != null)
    {
      synchronized(formHolder)
      {
        setWaitCursor(true);
        try
        {
          formHolder.OnClose();
        }
        finally
        {
          ibLocked = false;
          setWaitCursor(false);
        }
      }
    }
  }
  /**
   *  Calls formHolder's OnNotes method
   */
  void pbNotes_OnClick()
  {
    if (formHolder != null)
    {
      synchronized(formHolder)
      {
        setWaitCursor(true);
        try
        {
          formHolder.OnNotes();
        }
        finally
        {
          ibLocked = false;
          setWaitCursor(false);
        }
      }
    }
  }
  /**
   *  Calls formHolder's OnRefresh method
   */
  void pbRefresh_OnClick()
  {
    if (formHolder != null)
    {
      synchronized(formHolder)
      {
        setWaitCursor(true);
        try
        {
          formHolder.OnRefresh();
        }
        finally
        {
          ibLocked = false;
          setWaitCursor(false);
        }
      }
    }
  }

  void pbProperties_OnClick()
  {
    if (formHolder == null)
    {
      return;
    }
    SwingWorker worker = new SwingWorker()
    {
      public Object construct()
      {
        setWaitCursor(true);
        formHolder.OnProperties();
        ibLocked = false;

        return null;
      }

      public void finished() { setWaitCursor(false); }
    };
    worker.start();
  }

  /**
   *  Associates the form holder with this component.  If the form holder is not associated
   *  this component, the component will not function.
   *
   * @param poHolder formHolder object.
   * @see com.selmedor.xl.gui.base.tcFormHolder
   */
  public void setFormHolder(tcFormHolder poHolder)
  {
    formHolder = poHolder;
  }

  /**
   *  Sets to indicate to toolbar if there are notes associated with this
   *  current form.
   *
   * @param pbExists true if notes exist false otherwise.
   */
  public void setNoteExists(boolean pbExists)
  {
    // The icon is reloaded only when the state really changes. A NullPointerException follows if
    // the toolbar was built without the Notes button.
    if (ibNotesExist != pbExists)
    {
      ibNotesExist = pbExists;
      if (ibNotesExist)
      { //change notes icon to noteexist.gif
        pbNotes.setIcon(
          com.selmedor.xl.gui.util.tcImageLoader.getIcon("noteexist.gif"));
      }
      else
      { //Change back to normal notes button.
        pbNotes.setIcon(
          com.selmedor.xl.gui.util.tcImageLoader.getIcon("notetrans.gif"));
      }
    }
  }

  /**
   *  Returns the value of ibNotesExist.
   *
   * @return true if notes exist false otherwise.
   */
  public boolean isNoteExists()
  {
    return ibNotesExist;
  }

  /**
   *  Sets the has first record button enabled status.
   *
   * @param pbEnabled true for enabled false for disabled.
   */
  public void setFirstEnabled(boolean pbEnabled)
  {
    // The button is null when its group was not requested; the catch turns that
    // NullPointerException into a printed stack trace.
    try
    {
      pbFirst.setEnabled(pbEnabled);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   *  Sets the has previous record button enabled status.
   *
   * @param pbEnabled true for enabled false for disabled.
   */
  public void setPreviousEnabled(boolean pbEnabled)
  {
    try
    {
      pbPrevious.setEnabled(pbEnabled);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  /**
   *  Sets the has next record button enabled status.
   *
   * @param pbEnabled true for enabled false for disabled.
   */
  public void setNextEnabled(boolean pbEnabled)
  {
    try
    {
      pbNext.setEnabled(pbEnabled);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }
  /**
   *  Sets the has last record button enabled status.
   *
   * @param pbEnabled true for enabled false for disabled.
   */
  public void setLastEnabled(boolean pbEnabled)
  {
    try
    {
      pbLast.setEnabled(pbEnabled);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   *  Sets the has new button enabled status.
   *
   * @param pbEnabled true for enabled false for disabled.
   */
  public void setNewEnabled(boolean pbEnabled)
  {
    try
    {
      pbNew.setEnabled(pbEnabled);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  /**
   *  Sets the has save button enabled status.
   *
   * @param pbEnabled true for enabled false for disabled.
   */
  public void setSaveEnabled(boolean pbEnabled)
  {
    try
    {
      pbSave.setEnabled(pbEnabled);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   *  Sets the has query button enabled status.
   *
   * @param pbEnabled true for enabled false for disabled.
   */
  public void setQueryEnabled(boolean pbEnabled)
  {
    try
    {
      pbQuery.setEnabled(pbEnabled);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   *  Sets the has notes button enabled status.
   *
   * @param pbEnabled true for enabled false for disabled.
   */
  public void setNotesEnabled(boolean pbEnabled)
  {
    try
    {
      pbNotes.setEnabled(pbEnabled);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   *  Sets the has refresh button enabled status.
   *
   * @param pbEnabled true for enabled false for disabled.
   */
  public void setRefreshEnabled(boolean pbEnabled)
  {
    try
    {
      pbRefresh.setEnabled(pbEnabled);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   *  Sets the has close button enabled status.
   *
   * @param pbEnabled true for enabled false for disabled.
   */
  public void setCloseEnabled(boolean pbEnabled)
  {
    try
    {
      pbClose.setEnabled(pbEnabled);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   *  Sets the has delete button enabled status.
   *
   * @param pbEnabled true for enabled false for disabled.
   */
  public void setDeleteEnabled(boolean pbEnabled)
  {
    try
    {
      pbDelete.setEnabled(pbEnabled);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   *  Sets the has first, last, next, and previous record buttons to enabled
   *  status.
   *
   * @param pbEnabled true for enabled false for disabled.
   */
  public void setVcrButtonsEnabled(boolean pbEnabled)
  {
    try
    {
      // Buttons are enabled in order; if the VCR buttons were not built, the first null stops the
      // rest silently.
      pbFirst.setEnabled(pbEnabled);
      pbLast.setEnabled(pbEnabled);
      pbNext.setEnabled(pbEnabled);
      pbPrevious.setEnabled(pbEnabled);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


    /**
     * Toggles the status of the properties button
     * @param pbEnabled true for enabled false for disabled.
     */
  public void setPropertiesEnabled(boolean pbEnabled)
  {
    try
    {
      pbProperties.setEnabled(pbEnabled);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public boolean isLocked()
  {
    return ibLocked;
  }

  /**
   * Lets the owning form release or force the lock that actionPerformed checks, such as after an
   * action that left it set.
   */
  public void setLocked(boolean pbLocked)
  {
    ibLocked = pbLocked;
  }

  /**
   * This method sets the status of all the buttons to either enable or disable them
   *
   * @param pbEnabled Is the tool bar enabled or not
   */
  public void setToolBarEnabled(boolean pbEnabled)
  {
    try
    {
      // Buttons that were not built are skipped, so the remaining ones are still changed.
      if (pbFirst != null) pbFirst.setEnabled(pbEnabled);
      if (pbPrevious != null) pbPrevious.setEnabled(pbEnabled);
      if (pbNext != null) pbNext.setEnabled(pbEnabled);
      if (pbLast != null) pbLast.setEnabled(pbEnabled);
      if (pbNew != null) pbNew.setEnabled(pbEnabled);
      if (pbSave != null) pbSave.setEnabled(pbEnabled);
      if (pbQuery != null) pbQuery.setEnabled(pbEnabled);
      if (pbNotes != null) pbNotes.setEnabled(pbEnabled);
      if (pbRefresh != null) pbRefresh.setEnabled(pbEnabled);
      if (pbClose != null) pbClose.setEnabled(pbEnabled);
      if (pbDelete != null) pbDelete.setEnabled(pbEnabled);
      if (pbProperties != null) pbProperties.setEnabled(pbEnabled);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
     *  Sets or clears the wait cursor (hour glass) on the frame's glass pane,
     *  which also intercepts mouse events while shown.
     *
     * @param pbCursor true to set wait cursor; false otherwise
     */
  public void setWaitCursor(boolean pbCursor)
  {
    // Without a form holder there is no frame, so the call does nothing. The frame must be a
    // JFrame or the cast fails.
    if (formHolder == null)
    {
      return;
    }
    final javax.swing.JFrame moFrame=(javax.swing.JFrame) formHolder.getFrame();
    if (pbCursor)
    {
      // The pane is made visible before the listener and cursor are set, so it covers the form and
      // shows the wait cursor over it.
      moFrame.getGlassPane().setVisible(true);
      moFrame.getGlassPane().addMouseListener(m);
      moFrame.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
    else
    {
      // Hides the pane and removes the shared listener; when the cursor was never set,
      // removeMouseListener has nothing to remove.
      moFrame.getGlassPane().setVisible(false);
      moFrame.getGlassPane().removeMouseListener(m);
      moFrame.getGlassPane().setCursor(Cursor.getDefaultCursor());
    }
  }//end method
}
