/*
 * Shows a modal dialog that asks for a start and end row when a query returns more rows than
 * allowed, and holds the chosen range for the caller. The constructor builds and shows the window,
 * and does not return until the dialog is disposed. While the user types, a document listener on
 * both fields decides whether OK is enabled and narrows the end field's allowed maximum. Pressing
 * OK checks the range again and stores it; Cancel, Escape or closing the window leaves a {-1, -1}
 * result, which getReturnValue reports.
 */
package com.selmedor.xl.gui.dialogs;

import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.text.tcVariantDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class tcdlgQueryRange extends tcDialog implements ActionListener, DocumentListener
{
	tcButton pbOK;
	/**
	 * Null until OK or Cancel sets it; holds {zero-based start, end} or {-1, -1}.
	 */
	int[] ianRetVal;
	int inRowCount;
	/**
	 * Largest number of rows the range may span, and a cap on the end field.
	 */
	int inMaximum;
	Frame ioFrame;
	tcTextField dfsOne;
	tcTextField dfsTwo;

	/**
	 * The dialog is modal and init calls setVisible(true), so this constructor blocks until the
	 * dialog is disposed; call getReturnValue only after it returns.
	 */
	public tcdlgQueryRange(Frame poFrame, int pnRowCount, int pnMaximum)
	{
		super(poFrame, "Query size exceeded", true);
		pbOK = new tcButton("OK");
		ioFrame = poFrame;
		inRowCount = pnRowCount;
		inMaximum = pnMaximum;
		dfsOne = new tcTextField();
		dfsTwo = new tcTextField();
		init();
	}

	void init()
	{
		tcButton pbCancel = new tcButton("Cancel");
		tcLabel lbLabel = new tcLabel();
		tcLabel lbLabelLabel = new tcLabel();
		tcPanel pnButton = new tcPanel();
		tcPanel pnCenter = new tcPanel();
		tcPanel pnLabel = new tcPanel();
		((tcVariantDocument)dfsOne.getDocument()).setCheckNumber(true);
        ((tcVariantDocument)dfsOne.getDocument()).setMinimum(1);
		((tcVariantDocument)dfsOne.getDocument()).setMaximum(inRowCount);
		((tcVariantDocument)dfsTwo.getDocument()).setCheckNumber(true);
		((tcVariantDocument)dfsTwo.getDocument()).setMinimum(1);
		((tcVariantDocument)dfsTwo.getDocument()).setMaximum(inRowCount);
		// Each edit to either field runs checkEnableOk, which keeps OK disabled until both fields
		// parse and end is not below start.
		dfsOne.getDocument().addDocumentListener(this);
		dfsOne.setMinimumSize(new Dimension(100, 20));
		dfsOne.setPreferredSize(new Dimension(100, 20));
		dfsOne.setMaximumSize(new Dimension(100, 20));
		dfsTwo.getDocument().addDocumentListener(this);
		dfsTwo.setMinimumSize(new Dimension(100, 20));
		dfsTwo.setPreferredSize(new Dimension(100, 20));
		dfsTwo.setMaximumSize(new Dimension(100, 20));
		// Escape sends the "cancel" command to this listener from anywhere in the window, so it
		// acts like the Cancel button.
		pbCancel.registerKeyboardAction(this, "cancel", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		pbOK.setEnabled(false);
		pbOK.setActionCommand("ok");
		pbOK.addActionListener(this);
		pbOK.setDefaultFont(false);
		pbCancel.setActionCommand("cancel");
		pbCancel.addActionListener(this);
		pbCancel.setDefaultFont(false);
		lbLabel.setText("Please enter the start and the end range (inclusive) of the rows to retrieve");
		lbLabelLabel.setText("There are currently " + inRowCount + " records. Maximum is " + inMaximum);
		pnButton.setLayout(new FlowLayout());
		pnButton.add(pbOK);
		pnButton.add(pbCancel);
		getContentPane().setLayout(new BorderLayout(10, 10));
		pnLabel.setLayout(new GridLayout(2, 1, 0, 0));
		tcPanel pnFirst = new tcPanel();
		tcPanel pnSecond = new tcPanel();
		pnFirst.setLayout(new FlowLayout());
		pnSecond.setLayout(new FlowLayout());
		pnLabel.add(pnFirst);
		pnLabel.add(pnSecond);
		pnFirst.add(lbLabel);
		pnSecond.add(lbLabelLabel);
		pnCenter.setLayout(new FlowLayout());
		pnCenter.add(Box.createHorizontalStrut(10));
		pnCenter.add(new tcLabel("Start"));
		pnCenter.add(Box.createHorizontalStrut(5));
		pnCenter.add(dfsOne);
		pnCenter.add(Box.createHorizontalStrut(15));
		pnCenter.add(new tcLabel("End"));
		pnCenter.add(Box.createHorizontalStrut(5));
		pnCenter.add(dfsTwo);
		pnCenter.add(Box.createHorizontalStrut(10));
		getContentPane().add(pnButton, "South");
		getContentPane().add(pnLabel, "North");
		getContentPane().add(pnCenter, "Center");
		// Enter triggers OK through the default button, so the same checks run as on a click.
		getRootPane().setDefaultButton(pbOK);
		pack();
		setResizable(false);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		String sActionCommand = e.getActionCommand();
		if(sActionCommand.equals("ok"))
		{
			// On failure an error dialog is shown, or nothing at all if parsing fails, and the
			// dialog stays open.
			if(checkValidEntry())
			{
				// start becomes a zero-based index, end is kept as entered
				ianRetVal = (new int[] {
					Integer.parseInt(dfsOne.getText()) - 1, Integer.parseInt(dfsTwo.getText())
				});
				// Disposing ends the modal wait in the constructor.
				dispose();
			}
		} else
		if(sActionCommand.equals("cancel"))
		{
			ianRetVal = (new int[] {
				-1, -1
			});
			dispose();
		}
	}

	/**
	 * When the window was closed without OK or Cancel, the result is null and becomes {-1, -1}
	 * here.
	 */
	public int[] getReturnValue()
	{
		if(ianRetVal == null)
			ianRetVal = (new int[] {
				-1, -1
			});
		return ianRetVal;
	}

	/**
	 * Parse failures print the stack trace and return false without any message to the user.
	 * Otherwise the range must not run backwards, and its inclusive size must not exceed
	 * inMaximum: with a maximum of 100, 50 to 149 gives 100 and passes, while 50 to 150 gives 101
	 * and fails.
	 */
	protected boolean checkValidEntry()
	{
		int one = 0;
		int two = 0;
		try
		{
			one = Integer.parseInt(dfsOne.getText());
			two = Integer.parseInt(dfsTwo.getText());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		if(dfsOne.getText().trim().equals("") || dfsTwo.getText().trim().equals(""))
		{
			if(dfsOne.getText().trim().equals("") && dfsTwo.getText().trim().equals(""))
				return true;
			tcErrorDialog.createErrorDialog(ioFrame, "Enter a valid range");
			return false;
		}
		// The size check below counts both ends, hence the + 1.
		if(one > two)
		{
			tcErrorDialog.createErrorDialog(ioFrame, "Start cannot come after end");
			return false;
		} else
		if(two - one + 1 > inMaximum)
		{
			tcErrorDialog.createErrorDialog(ioFrame, "Range cannot exceed " + inMaximum + " rows");
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * Exceptions from parsing are printed and leave OK in its previous state.
	 */
	protected void checkEnableOk()
	{
		if(dfsOne.getText().trim().equals("") || dfsTwo.getText().trim().equals(""))
		{
			pbOK.setEnabled(false);
			return;
		}
		try
		{
			int one = Integer.parseInt(dfsOne.getText());
			int two = Integer.parseInt(dfsTwo.getText());
			((tcVariantDocument)dfsTwo.getDocument()).setMinimum(1);
			((tcVariantDocument)dfsTwo.getDocument()).setMaximum(Math.min(inRowCount, one + inMaximum - 1));
			// The end field's maximum is then limited to the smaller of the row count and start +
			// inMaximum - 1; with 500 rows, a maximum of 100 and a start of 50, the end can be at
			// most 149.
			if(two >= one)
				pbOK.setEnabled(true);
			else
				pbOK.setEnabled(false);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}

	/**
	 * All three document events trigger the same recheck, so typing, deleting or pasting in either
	 * field updates OK.
	 */
	public void insertUpdate(DocumentEvent e)
	{
		checkEnableOk();
	}

	public void removeUpdate(DocumentEvent e)
	{
		checkEnableOk();
	}

	public void changedUpdate(DocumentEvent e)
	{
		checkEnableOk();
	}

}
