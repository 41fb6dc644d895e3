/*
 * Builds a modal-style dialog holding a 0–100 progress bar, shows it at once and paints it
 * synchronously so it appears before the caller continues. Every constructor chains to the
 * Frame-and-title one. Progress arrives as a raw value or a percentage that is scaled onto the
 * bar's range, and reaching the maximum hides the dialog. A Cancel button is added the first time
 * a listener is registered.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcForm;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

public class tcdlgProgressBar extends tcDialog{
  protected JPanel panel = new JPanel();
  protected JProgressBar jpb = new JProgressBar();
  protected JButton cancel = null;

  public tcdlgProgressBar(tcForm poForm, String poTitle){
    this(poForm.getFrame(), poTitle);
  }

  public tcdlgProgressBar(tcForm poForm){
    this(poForm.getFrame());
  }

  public tcdlgProgressBar(Frame poFrame){
    this(poFrame, "Loading Data");
  }

  public tcdlgProgressBar(Frame poFrame, String poTitle){
    // getGraphics is null while the dialog is not displayable, hence the check before the direct
    // paint.
    super(poFrame, poTitle);

    panel.setLayout(new BorderLayout());
    panel.add(jpb);

    jpb.setMaximum(100);
    jpb.setStringPainted(true);

    getContentPane().add(panel);

    panel.setBorder(new EmptyBorder(5,5,5,5));
    pack();
    setVisible(true);

//Paint the dialog right away.
synchronized(getTreeLock()){
      if(getGraphics() != null){
        paint(getGraphics());
      }
}
  }

  /**
   * The first listener creates the Cancel button at the bottom with command "cancel" and repacks;
   * later listeners share that button.
   */
  public void addActionListener(ActionListener l){
    if(cancel == null){
      cancel = new JButton("Cancel");
      cancel.setActionCommand("cancel");
      cancel.addActionListener(l);
      cancel.setName("tcdlgProgressBar.cancel");
      panel.add(cancel, java.awt.BorderLayout.SOUTH);
      pack();
    }
    else{
      cancel.addActionListener(l);
    }
  }

  public void removeActionListener(ActionListener l){
    if(cancel != null){
      cancel.removeActionListener(l);
    }
  }

  /**
   * Maps 0–100 onto the bar's range with integer maths; e.g. minimum 0, maximum 200 and 25% give 0
   * + 25 * 200 / 100 = 50. Values of 100 or more go straight to the maximum, which hides the
   * dialog.
   */
  public void setPercentageComplete(int pnPercentage){
    if(pnPercentage >= 100){
        setValue(jpb.getMaximum());
    }
    else{
      setValue(jpb.getMinimum() + pnPercentage * (jpb.getMaximum() - jpb.getMinimum()) / 100);
    }
  }

  public int getPercentageComplete(){
    // getPercentComplete is a fraction from 0 to 1, so scaling by 100 and truncating gives a whole
    // percentage.
    return (int)(100.0 * jpb.getPercentComplete());
  }

  public void setValue(int pnValue){
    // Reaching the maximum hides the dialog; any lower value shows it again and repaints it
    // directly on the calling thread.
    if(pnValue >= jpb.getMaximum()){
      setVisible(false);
      jpb.setValue(jpb.getMaximum());
    }
    else{
      if(!isVisible()){
        setVisible(true);
      }
      jpb.setValue(pnValue);

//Force repaint
      synchronized(getTreeLock()){
        if(getGraphics() != null){
          paint(getGraphics());
        }
      }
    }
  }

  public int getValue(){
    return jpb.getValue();
  }

  public void setMinimum(int pnMinimumValue){
    jpb.setMinimum(pnMinimumValue);
  }

  public void setMaximum(int pnMaximumValue){
    jpb.setMaximum(pnMaximumValue);
  }

  public int getMinimum(){
    return jpb.getMinimum();
  }

  public int getMaximum(){
    return jpb.getMaximum();
  }
}
