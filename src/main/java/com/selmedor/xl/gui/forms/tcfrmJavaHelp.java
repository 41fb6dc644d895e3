/*
 * Embeds a JavaHelp viewer in a form, loading "JavaHelp.hs" from the base URL given to the
 * constructor. The viewer's own toolbar and contents pane are hidden. A bar with Back and Forward
 * buttons and an editable URL field replaces them, and its buttons click the hidden toolbar's
 * buttons. The form listens to the help model, so the field follows each page change. Enter in the
 * field, or a call to setDocumentURL, navigates the viewer. If the help set cannot load, an error
 * dialog appears and no viewer is built.
 */
package com.selmedor.xl.gui.forms;

import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Vector;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.help.JHelpContentViewer;
import javax.help.TextHelpModel;
import javax.help.event.HelpModelEvent;
import javax.help.event.HelpModelListener;
import javax.help.event.HelpSetEvent;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JViewport;

public class tcfrmJavaHelp extends tcfrmMain implements HelpModelListener {

  /**
   * Hidden toolbar buttons captured in jbInit; they are null until then.
   */
  JButton temp_forward = null;
  JButton temp_backward = null;
  TextHelpModel helpModel = null;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel myScrollPane = new JPanel();
  JViewport myjviewport = new JViewport();
  JPanel jPanel1 = new JPanel();
  JTextField urlText = new JTextField();
  JButton Forward = new JButton();
  JButton Back = new JButton();

  private String verb = null;
  private JHelp jh = null;
  private HelpSet hs = null;
  private String sbaseurl = null;

  public tcfrmJavaHelp(tcBaseForm poForm, String psurl) {
    super(poForm);
    try {
      sbaseurl = psurl;
      jbInit();
      setInitComplete(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void OnDelete() {
  }

  /**
   * Returns an array with one URL, or an empty array when the spec cannot be parsed; in that case
   * it prints a message.
   */
  private static URL[] parseURLs(String spec) {
    Vector v = new Vector();
    try {
      URL url = new URL(spec);
      v.addElement(url);
    } catch (Exception ex) {
      System.err.println("cannot create URL for " + spec);
    }
    URL back[] = new URL[v.size()];
    v.copyInto(back);
    return back;
  }

  public void jbInit() throws Exception {
    try {
      if (sbaseurl.indexOf("http://") == 0) {
        hs = new HelpSet(null, new URL(sbaseurl + "JavaHelp.hs"));
      } else {
        hs = new HelpSet(null, new URL("http://" + sbaseurl + "JavaHelp.hs"));
      }
    } catch (Exception ee) {
      ee.printStackTrace();
      new tcErrorDialog(getFrame(), "Please talk to your System Administrator.");
      // Returning here leaves jh and helpModel null, so the form gets no viewer and no button bar.
      return;
    }
    jh = new JHelp(hs);
    helpModel = jh.getModel();
    helpModel.addHelpModelListener(this);

    JHelpContentViewer cv = jh.getContentViewer();

    // Each pass hides JHelp child i as a toolbar and keeps that toolbar's first two components as
    // the back and forward buttons. Child 1 is treated as the split pane, whose divider and left
    // side are removed.
    for (int i = 0; i < cv.getComponentCount(); i++) {

      ((JToolBar) jh.getComponent(i)).setVisible(false);

      ((JSplitPane) jh.getComponent(1)).setDividerSize(0); // This line keeps the user from seeing
                                                           // the splitter/divider.

      ((JSplitPane) jh.getComponent(1)).setLeftComponent(null);// This line removes the table of
                                                               // contents panel.

      temp_backward = (JButton) ((JToolBar) jh.getComponent(i)).getComponent(0);
      temp_forward = (JButton) ((JToolBar) jh.getComponent(i)).getComponent(1);

    }

    setLayout(borderLayout1);

    urlText.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        urlText_keyPressed(e);
      }
    });
    Forward.setText("Forward");
    // Forward and Back click the hidden toolbar buttons, then copy the model's new current URL
    // into the field.
    Forward.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        temp_forward.doClick();
        urlText.setText(helpModel.getCurrentURL().toString());
      }
    });
    Back.setText("Back");
    Back.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        temp_backward.doClick();
        urlText.setText(helpModel.getCurrentURL().toString());
      }
    });
    jPanel1.setLayout(new BorderLayout());
    jPanel1.add(Back, BorderLayout.WEST);
    jPanel1.add(urlText, BorderLayout.CENTER);
    jPanel1.add(Forward, BorderLayout.EAST);

    myScrollPane.setLayout(new BorderLayout());
    myScrollPane.add(jPanel1, BorderLayout.NORTH);
    // Setting the preferred size to its current value fixes it at whatever it is at this point.
    myScrollPane.setPreferredSize(myScrollPane.getPreferredSize());
    jh.setPreferredSize(jh.getPreferredSize());
    myScrollPane.add(jh);
    add(myScrollPane, BorderLayout.CENTER);

  }

  /**
   * Enter loads the typed URL; a malformed URL is only printed, and the view stays on the current
   * page.
   */
  void urlText_keyPressed(KeyEvent e) {
    if (e.getKeyCode() == e.VK_ENTER) {
      try {
        jh.setCurrentURL(new URL(urlText.getText()));
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Navigation failures are silently ignored, yet the field still shows psURL afterwards.
   */
  public void setDocumentURL(String psURL) {
    try {
      jh.setCurrentURL(new URL(psURL));
    } catch (Exception e) {
    }
    urlText.setText(psURL.toString());
  }

  /**
   * The help model fires this for every page change, including followed links, so the field stays
   * in step with the viewer.
   */
  public void idChanged(HelpModelEvent e) {
    urlText.setText(helpModel.getCurrentURL().toString());
  }

  public void helpSetAdded(HelpSetEvent e) {
  }

  public void helpSetRemoved(HelpSetEvent e) {
  }

}
