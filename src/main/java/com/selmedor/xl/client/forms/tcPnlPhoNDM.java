/*
 * Builds a form panel of ten captioned text fields for an NDM target, with a column of labels on
 * the left and a column of fields on the right. The constructor runs jbInit, which sets caption
 * texts, places each label and field on its own row and binds nine fields to pho_ column names.
 * The tenth field is read-only and pre-filled with NDM, and setTextFieldsBlank clears only the
 * nine bound fields.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcTextField;

/**
 * Panel for an NDM target; laid out in rows 30 pixels apart.
 */
public class tcPnlPhoNDM extends tcPanel
{
	/**
	 * jbInit installs this layout before the add calls, so each add's XYConstraints reach it.
	 */
	XYLayout xYLayout1 = new XYLayout();
	tcLabel lbLabel = new tcLabel();
	tcLabel lbAddress = new tcLabel();
	tcLabel lbUsername = new tcLabel();
	tcLabel lbPassword = new tcLabel();
	tcLabel lbDatasetAttribute = new tcLabel();
	tcLabel lbOriginator = new tcLabel();
	tcLabel lbType = new tcLabel();
	tcLabel lbJob = new tcLabel();
	tcLabel lbFrequency = new tcLabel();
	tcLabel lbDescription = new tcLabel();
	
	/**
	 * Fields follow the same order as the labels above, and each shares a row with its label.
	 */
	tcTextField dfsPhoLabel = new tcTextField();
	tcTextField dfsPhoAddress = new tcTextField();
	tcTextField dfsPhoUsername = new tcTextField();
	tcTextField dfsPhoPassword = new tcTextField();
	tcTextField dfsPhoDatasetAttribute = new tcTextField();
	tcTextField dfsPhoOriginator = new tcTextField();
	tcTextField dfsPhoType = new tcTextField();
	tcTextField dfsPhoJob = new tcTextField();
	tcTextField dfsPhoFrequency = new tcTextField();
	tcTextField dfsPhoDescription = new tcTextField();
	

	public tcPnlPhoNDM()
	{
		// Any exception from jbInit is printed and not rethrown, so construction still returns a
		// panel, possibly only partly laid out.
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The label field is not cleared because it always shows the fixed NDM text.
	 */
	public void setTextFieldsBlank()
	{
		dfsPhoAddress.setText("");
		dfsPhoUsername.setText("");
		dfsPhoPassword.setText("");
		dfsPhoDatasetAttribute.setText("");
		dfsPhoOriginator.setText("");
		dfsPhoType.setText("");
		dfsPhoJob.setText("");
		dfsPhoFrequency.setText("");
		dfsPhoDescription.setText("");
	}

	/**
	 * Every field but the label, which always holds NDM, is given its column here.
	 */
	public void jbInit() throws Exception
	{
		// Only the address field gets a caption; it matches its label text without the colon.
		dfsPhoAddress.setCaption("Recipient");
		
		lbLabel.setText("Label:");			
		lbAddress.setText("Recipient:");
		lbUsername.setText("User Name:");
		lbPassword.setText("Password:");
		lbDatasetAttribute.setText("Dataset Attribute:");
		lbOriginator.setText("Originator:");
		lbType.setText("Type:");
		lbJob.setText("Job:");
		lbFrequency.setText("Frequency:");
		// The caption reads Receive File although the field is named for a description; it is
		// stored in pho_recieve_file.
		lbDescription.setText("Receive File:");
		
		this.setLayout(xYLayout1);

		// Each label's y is 2 more than its field's y, so label row k sits at 7 + 30k; for
		// example, Job (k = 7) is at 217 beside its field at 215.
		add(lbLabel, new XYConstraints(70, 7, -1, -1));
		add(lbAddress, new XYConstraints(52, 37, -1, -1));
		add(lbUsername, new XYConstraints(43, 67, -1, -1));
		add(lbPassword, new XYConstraints(46, 97, -1, -1));
		add(lbDatasetAttribute, new XYConstraints(15, 127, -1, -1));
		add(lbOriginator, new XYConstraints(49, 157, -1, -1));
		add(lbType, new XYConstraints(72, 187, -1, -1));
		add(lbJob, new XYConstraints(79, 217, -1, -1));
		add(lbFrequency, new XYConstraints(44, 247, -1, -1));
		add(lbDescription, new XYConstraints(38, 277, -1, -1));
		
		// All fields start at x = 104 with width 200, and row k is at y = 5 + 30k, so the last
		// field (k = 9) lands at 275.
		add(dfsPhoLabel, new XYConstraints(104, 5, 200, -1));
		add(dfsPhoAddress, new XYConstraints(104, 35, 200, -1));
		add(dfsPhoUsername, new XYConstraints(104, 65, 200, -1));
		add(dfsPhoPassword, new XYConstraints(104, 95, 200, -1));
		add(dfsPhoDatasetAttribute, new XYConstraints(104, 125, 200, -1));
		add(dfsPhoOriginator, new XYConstraints(104, 155, 200, -1));
		add(dfsPhoType, new XYConstraints(104, 185, 200, -1));
		add(dfsPhoJob, new XYConstraints(104, 215, 200, -1));
		add(dfsPhoFrequency, new XYConstraints(104, 245, 200, -1));
		add(dfsPhoDescription, new XYConstraints(104, 275, 200, -1));
		
		// dfsPhoLabel gets no column name here, matching its absence from setTextFieldsBlank.
		dfsPhoAddress.setColumnName("pho_address");
		dfsPhoUsername.setColumnName("pho_username");
		dfsPhoPassword.setColumnName("pho_password");
		dfsPhoDatasetAttribute.setColumnName("pho_dataset_attribute");
		dfsPhoOriginator.setColumnName("pho_originator");
		dfsPhoType.setColumnName("pho_type");
		dfsPhoJob.setColumnName("pho_job");
		dfsPhoFrequency.setColumnName("pho_frequency");
		dfsPhoDescription.setColumnName("pho_recieve_file");	

		// Label field is read-only and always holds NDM.
		dfsPhoLabel.setEditable(false);
		dfsPhoLabel.setTextValue("NDM");
	}	
}
