/*
 * A maintenance form for rows of the win table. The constructor runs jbInit, which sets the query,
 * the grid's captions, columns and widths, the notes, key and row-version columns and the data
 * object class. It then binds each field to its column and places the labels and fields in one
 * group box. Before a save, okayToSave requires the class name, help URL and type to pass the
 * ASCII check, and only then asks the parent class.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import javax.swing.JOptionPane;

public class tcfrmWin extends tcfrmMain
{
	tcDisplayOnlyField dfsWinKey = new tcDisplayOnlyField();
	tcTextField dfsWinWindowName = new tcTextField();
	XYLayout xYLayout1 = new XYLayout();
	tcGroupBox iopnlWinInfo = new tcGroupBox();
	XYLayout xYLayout2 = new XYLayout();
	tcDataComboBox cmbWinType = new tcDataComboBox();
	tcTextField dfsWinWindowDesc = new tcTextField();
	tcTextField dfsWinGraphicFilename = new tcTextField();
	tcTextField dfsWinHelpURL = new tcTextField();
	tcLabel lbWinKey = new tcLabel("Key");
	tcLabel lbWinWindowName = new tcLabel("Class Name");
	tcLabel lbWinWindowDesc = new tcLabel();
	tcLabel lbWinType = new tcLabel();
	tcLabel lbWinGraphicFilename = new tcLabel();
	tcLabel lbWinHelpURL = new tcLabel();

	/**
	 * The form is marked init-complete only when jbInit finishes; if it throws, the stack trace is
	 * printed and the flag is never set.
	 */
	public tcfrmWin(tcBaseForm poForm)
	{
  	super(poForm);
  	try
    {
      jbInit();
      setInitComplete(true);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
	}

	public void jbInit() throws Exception
	{
		// The query returns ten columns but the grid shows only the first six; win_note,
		// win_rowver and the update columns are used through the setters below rather than as grid
		// columns.
		setQueryString("select win_key, win_window_name, win_window_desc, " +
									 "win_type, win_graphic_filename, win_help_url, win_note, " +
									 "win_update, win_updateby, win_rowver from win");
		// Captions, column names and widths line up by position, so entry i of each array
		// describes the same grid column; all three hold six entries.
		setColumnCaptions(new String[]{"Key", "Class Name", "Description",
																	"Type", "Graphic Filename", "Context Sensitive Help URL"});
		
		setColumnNames(new String[]{"win_key", "win_window_name", "win_window_desc",
									 							"win_type", "win_graphic_filename", "win_help_url"});

		setColumnWidths(new int[]{90, 120, 180, 80, 140, 200});
		setNotesColumnName("win_note");
		setDataObjName("com.selmedor.xl.client.dataobj.tcWINClient");
		setKeyNames(new String[]{"win_key"});
		setRowverNames(new String[]{"win_rowver"});
		iopnlWinInfo.setLayout(xYLayout2);
		setLayout(xYLayout1);
		iopnlWinInfo.setTitle("Form Information");
		cmbWinType.setColumnName("win_type");
		String isCode = "Form Information.Type";
		// The combo offers only the lkv_encoded values stored for this lookup type, and
		// setRequired makes a value mandatory.
		cmbWinType.setLookupQuery("select lkv_encoded from lku, lkv " +
									"where lku.lku_key=lkv.lku_key " +
									"and lku_type_string_key='Lookup.Form Information.Type'");
		cmbWinType.setLookupColumnName("lkv_encoded");
		cmbWinType.setRequired(true);
		cmbWinType.setCaption("Type");
		dfsWinWindowDesc.setColumnName("win_window_desc");
		dfsWinWindowDesc.setRequired(true);
		dfsWinWindowDesc.setCaption("Description");
		dfsWinGraphicFilename.setColumnName("win_graphic_filename");
		dfsWinHelpURL.setColumnName("win_help_url");
		dfsWinWindowName.setColumnName("win_window_name");
		dfsWinKey.setColumnName("win_key");
		lbWinWindowDesc.setText("Description");
		lbWinType.setText("Type");
		lbWinGraphicFilename.setText("Graphic Filename");
		lbWinHelpURL.setText("Context Sensitive Help URL");
		add(iopnlWinInfo, new XYConstraints(2, 2, 436, 208));
		// Labels start at x=4 and are 140 wide, and fields start at lm2 = 148, leaving an 8-pixel
		// gap; rows step 28 pixels from y=4, giving 4, 32, 60, 88, 116 and 144 inside the 208-high
		// box.
		int lblen=140, lm1=4, lm2=lblen+8, tm1=4;
		lbWinKey.setHorizontalAlignment(lbWinHelpURL.RIGHT);
		lbWinWindowName.setHorizontalAlignment(lbWinHelpURL.RIGHT);
		lbWinWindowDesc.setHorizontalAlignment(lbWinHelpURL.RIGHT);
		lbWinType.setHorizontalAlignment(lbWinHelpURL.RIGHT);
		lbWinGraphicFilename.setHorizontalAlignment(lbWinHelpURL.RIGHT);
		lbWinHelpURL.setHorizontalAlignment(lbWinHelpURL.RIGHT);
		iopnlWinInfo.add(lbWinKey, new XYConstraints(lm1, tm1, lblen, -1));
		iopnlWinInfo.add(lbWinWindowName, new XYConstraints(lm1, tm1+28, lblen, -1));
		iopnlWinInfo.add(lbWinWindowDesc, new XYConstraints(lm1, tm1+56, lblen, -1));
		iopnlWinInfo.add(lbWinType, new XYConstraints(lm1, tm1+84, lblen, -1));
		iopnlWinInfo.add(lbWinGraphicFilename, new XYConstraints(lm1, tm1+112, lblen, -1));
		iopnlWinInfo.add(lbWinHelpURL, new XYConstraints(lm1, tm1+140, lblen, -1));
		iopnlWinInfo.add(dfsWinKey, new XYConstraints(lm2, tm1, 100, -1));
		iopnlWinInfo.add(dfsWinWindowName, new XYConstraints(lm2, tm1+28, 250, -1));
		iopnlWinInfo.add(dfsWinWindowDesc, new XYConstraints(lm2, tm1+56, 250, -1));
		// Unlike the text fields, which pass -1 as height, the combo is given an explicit height
		// of 20.
		iopnlWinInfo.add(cmbWinType, new XYConstraints(lm2, tm1+84, 125, 20));
		iopnlWinInfo.add(dfsWinGraphicFilename, new XYConstraints(lm2, tm1+112, 250, -1));
		iopnlWinInfo.add(dfsWinHelpURL, new XYConstraints(lm2, tm1+140, 250, -1));
	}
		
	/**
	 * The ASCII check runs first; on failure an error dialog is shown and false is returned, so
	 * the parent's own checks do not run. Otherwise the parent's result decides.
	 */
	public boolean okayToSave()
	{
		//Validate all ASCII fields
		boolean mbSave = true;
		mbSave = validateAllASCIIFields();
		if(!mbSave)
		{
			JOptionPane.showMessageDialog(this,"Only English Characters are allowed for Class Name . Help URL and Type Fields", "Message", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return super.okayToSave();
	}
		/**
		 * All three values are checked before they are combined, and the result is true only when
		 * every one passes; the key and description are not checked here.
		 */
		private boolean validateAllASCIIFields()
    {
    	//validate ASCII fields
    	boolean bVerifyName = tcValidateString.validateASCIIString(dfsWinWindowName.getText());
    	boolean bVerifyURL  = tcValidateString.validateASCIIString(dfsWinHelpURL.getText());
    	boolean bVerifyType = tcValidateString.validateASCIIString(cmbWinType.getTextValue());
    	
			return bVerifyName && bVerifyURL && bVerifyType;
    }
}
