package com.selmedor.xl.client.base;

import com.selmedor.xl.client.util.tcStreamUtil;
import com.selmedor.xl.gui.base.tcDialog;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A simple class designed to show the contents of a file.
 * 
 * This class extends tcDialog, and provides the means to view the contents
 * of a file. It opens a stream to the provided file, and then 
 * reads it, displaying it in a JTextArea.
 */

public class tcFileViewer extends tcDialog {
	
	JTextArea ioTextArea1 = new JTextArea();
	
	JScrollPane ioScrollPane = new JScrollPane(ioTextArea1);
	
	/**
	 * The line-wrap choice is applied before the file is shown. The dialog is built and filled
	 * inside the constructor.
	 */
	public tcFileViewer(Frame poParent, String psTitle, boolean pbModal, File pfFile, boolean pbLineWrap) {
		super(poParent, psTitle, pbModal);
		ioTextArea1.setLineWrap(pbLineWrap);
		jbInit();
		displayFile(pfFile);
	}

	void jbInit() {
		addWindowListener(new WindowAdapter () {
			// Closing the window hides and disposes the dialog instead of leaving it open.
			public void windowClosing(WindowEvent e) {
				windowClosingEvent(e);
			}
		});
		this.setSize(500,300);
		getContentPane().setLayout(new GridLayout(0,1));
		getContentPane().add(ioScrollPane);
	}
	
	void displayFile(File pfFile) {
		try {
			// The stream is not closed in this code. A read failure is only printed, and the text
			// area stays empty.
			FileInputStream moFis = new FileInputStream(pfFile);
			String msFileData = tcStreamUtil.getString(moFis);
			ioTextArea1.setFont(new Font("Monospaced",Font.PLAIN,12));
			ioTextArea1.setText(msFileData);
			ioTextArea1.setCaretPosition(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void windowClosingEvent(WindowEvent e) {
		this.setVisible(false);
		this.dispose();
	}
	
}
