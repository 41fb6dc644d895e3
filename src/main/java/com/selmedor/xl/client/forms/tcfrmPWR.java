/*
 * Builds the maintenance form for password policy rows of the pwr table. jbInit does the setup: it
 * gives the grid its query, column metadata, key and row-version columns, binds each input to a
 * pwr column, caps the numeric inputs, and lays out two tabs. The first tab holds the policy
 * rules; the second lists rule and object usages from rpw. The Complex Password and Custom Policy
 * radio buttons are kept mutually exclusive by their own change and mouse listeners, with no
 * button group, and both routes call enableCustomControls, which blanks and locks or unlocks the
 * custom-policy inputs. The constructor runs jbInit and reports the outcome through
 * setInitComplete.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcStateDependantTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.base.text.tcVariantDocument;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every widget is a field rather than a local in jbInit so that the radio-button listeners and
 * enableCustomControls can reach the same instances after layout.
 */
public class tcfrmPWR extends tcfrmMain {
	/**
	 * This single XYLayout instance is set as the layout of pnlPol, pnlRules and pnlPswdGrpBox;
	 * each child's place comes from the XYConstraints given when it is added.
	 */
	private XYLayout xYLayout1 = new XYLayout();
	/**
	 * Placed in the CENTER of the form by jbInit, it ends up with two tabs, "Policy Rules"
	 * (pnlRules) and "Usage" (pnlRPWChild), in that order.
	 */
	private tcStateDependantTabbedPane childTablePanel = new tcStateDependantTabbedPane();
	private tcGroupBox pnlPol = new tcGroupBox();
	private tcGroupBox pnlPswdGrpBox = new tcGroupBox(); // password dictionary
	private tcPanel pnlRules = new tcPanel();
	private tcPanel mnCBPanel = new tcPanel();
	/**
	 * Not built at declaration: it stays null until jbInit creates and configures it, so nothing
	 * may touch it before the constructor has run jbInit.
	 */
	private tcChildTablePanel pnlRPWChild;
	
	/**
	 * The box with the fixed explanatory text shown for the Complex Password choice; it holds
	 * labels only, no inputs.
	 */
	private tcGroupBox complexPasswordBox = new tcGroupBox();
	/**
	 * Holds every input that enableCustomControls blanks and locks, together with min/max rows,
	 * the check boxes and the nested dictionary box.
	 */
	private tcGroupBox customPolicyBox = new tcGroupBox();

	private tcTextField dfsPolName = new tcTextField();
	private tcTextField dfsPolDesc = new tcTextField();
	private tcTextField dfsMinLength = new tcTextField();
	private tcTextField dfsMaxLength = new tcTextField();
	private tcTextField dfsMinAlpha = new tcTextField();
	private tcTextField dfsMinNumber = new tcTextField();
	private tcTextField dfsMinAlphanum = new tcTextField();
	private tcTextField dfsMinSpecialChar = new tcTextField();
	private tcTextField dfsMaxSpecialChar = new tcTextField();
	private tcTextField dfsMaxRepeated = new tcTextField();
	private tcTextField dfsMinUnique = new tcTextField();
	private tcTextField dfsMinUppercase = new tcTextField();
	private tcTextField dfsMinLowercase = new tcTextField();
	private tcTextField dfsExpiresAfter = new tcTextField();
	private tcTextField dfsWarnAfter = new tcTextField();
	private tcTextField dfsReqdChars = new tcTextField();
	private tcTextField dfsInvalidChars = new tcTextField();
	private tcTextField dfsValidChars = new tcTextField();
	private tcTextField dfsInvalidStrings = new tcTextField();
	// password dictionary
	private tcTextField dfsPasswordFile = new tcTextField();
	private tcTextField dfsPasswordFileDelimiter = new tcTextField();
	
	private tcTextField dfsDisallowLastXPasswords = new tcTextField();
	
	private tcTextField dfsMinUnicode = new tcTextField();
	private tcTextField dfsMaxUnicode = new tcTextField();

	private tcLookupField dlsActName = new tcLookupField();
	/**
	 * Declared as a plain text field but built as a lookup field; getPWTColumnEditors binds it to
	 * act_key and registers it with dlsActName so it receives the act_key of the chosen
	 * organization row.
	 */
	private tcTextField dfhsActKey = new tcLookupField();
	private tcLookupField dlsEmpType = new tcLookupField();
	private tcLookupField dlsTosName = new tcLookupField();
	private tcTextField dfhsTosKey = new tcLookupField();
	private tcCheckBox cbStartWithChar = new tcCheckBox();
	private tcCheckBox cbDisallowUserID = new tcCheckBox();
	private tcCheckBox cbDisallowFname = new tcCheckBox();
	private tcCheckBox cbDisallowLname = new tcCheckBox();

	/**
	 * Only rbComplexPassword is bound to a column (pwr_complex_password); rbCustomPolicy has no
	 * column, and its state is kept only by the listeners set up in jbInit.
	 */
	private tcRadioButton rbComplexPassword = new tcRadioButton();
	private tcRadioButton rbCustomPolicy = new tcRadioButton();

	private tcLabel lbPolName = new tcLabel("Policy Name");
	private tcLabel lbPolDesc = new tcLabel("Policy Description");
	private tcLabel lbMinLength = new tcLabel("Minimum Length");
	private tcLabel lbMaxLength = new tcLabel("Maximum Length");
	private tcLabel lbMinAlpha = new tcLabel("Minimum Alphabet Characters");
	private tcLabel lbMinNumber = new tcLabel("Minimum Numeric Characters");
	private tcLabel lbMinAlphanum = new tcLabel(
			"Minimum Alphanumeric Characters");
	private tcLabel lbMinSpecialChar = new tcLabel("Special Characters:  Minimum");
	private tcLabel lbMaxSpecialChar = new tcLabel("Maximum");
	private tcLabel lbMaxRepeated = new tcLabel("Maximum Repeated Characters");
	private tcLabel lbMinUnique = new tcLabel("Minimum Unique Characters");
	private tcLabel lbMinUppercase = new tcLabel("Minimum Uppercase Characters");
	private tcLabel lbMinLowerCase = new tcLabel("Minimum Lowercase Characters");
	private tcLabel lbExpiresAfter = new tcLabel("Expires After (Days)");
	private tcLabel lbWarnAfter = new tcLabel("Warn After (Days)");
	private tcLabel lbReqdChars = new tcLabel("Characters Required");
	private tcLabel lbInvalidChars = new tcLabel("Characters Not Allowed");
	private tcLabel lbValidChars = new tcLabel("Characters Allowed");
	private tcLabel lbInvalidStrings = new tcLabel("Substrings Not Allowed");
	private tcLabel lbStartWithChar = new tcLabel("Start With Alphabet");
	private tcLabel lbDisallowUserID = new tcLabel("Disallow User ID");
	private tcLabel lbDisallowFname = new tcLabel("Disallow First Name");
	private tcLabel lbDisallowLname = new tcLabel("Disallow Last Name");
	// Password Dictionary
	private tcLabel lbPasswordFile = new tcLabel("Password File");
	private tcLabel lbPasswordFileDelimiter = new tcLabel("Password File Delimiter");
	
	private tcLabel lbDisallowLastXPasswords1 = new tcLabel("Disallow Last");
	private tcLabel lbDisallowLastXPasswords2 = new tcLabel("Passwords");
	
	private tcLabel lbMinUnicode = new tcLabel("Unicode Characters:  Minimum");
	private tcLabel lbMaxUnicode = new tcLabel("Maximum");

	/**
	 * poForm goes straight to the tcfrmMain constructor before any widget setup runs.
	 */
	public tcfrmPWR(tcBaseForm poForm) {
		super(poForm);
		
		try {
			// Any exception from jbInit, including a failed document cast, is printed and leaves
			// the form partly built with setInitComplete(false) instead of propagating to the
			// caller.
			jbInit();
			setInitComplete(true);
		} catch (Exception e) {
			e.printStackTrace();
			setInitComplete(false);
		}
	}

	/**
	 * Runs once from the constructor and must finish before the form is shown. It configures the
	 * grid data source, binds and limits the fields, builds both tabs, and wires the radio
	 * listeners.
	 */
	public void jbInit() throws Exception {
		// Besides the grid columns, the select also returns pwr_key, pwr_note, pwr_update,
		// pwr_updateby and pwr_rowver; the key, notes and row-version columns are the ones later
		// named by setKeyNames, setNotesColumnName and setRowverNames.
		String msQueryString = "select pwr_key, pwr_name, pwr_desc, pwr_min_length, pwr_max_length,"
				+ "pwr_min_alpha, pwr_min_number, pwr_min_alphanum, pwr_min_specialchar,"
				+ "pwr_max_specialchar, pwr_max_repeated, pwr_min_unique, pwr_min_uppercase, pwr_min_lowercase, pwr_expires_after, pwr_warn_after, pwr_reqd_chars, "
				+ "pwr_invalid_chars, pwr_valid_chars, pwr_invalid_strings, pwr_starts_with_char, pwr_disallow_userid, pwr_disallow_fname, pwr_disallow_lname, pwr_dictionary_location,"
				+ "pwr_dictionary_delimiter, pwr_note, pwr_update, pwr_updateby, pwr_rowver,pwr_enforce_history,pwr_min_age,pwr_complex_password,pwr_min_unicode,pwr_max_unicode from pwr";
		
		// Captions, column names and widths are parallel arrays of 30 entries each: caption i
		// heads column asColumnNames[i] with width anColumnWidths[i]. Adding or removing a grid
		// column means changing all three at the same index.
		String[] asColumnCaptions = new String[] { "Policy Name", "Description",
				"Minimum Length", "Maximum Length",
				"Minimum Alphabet Characters", "Minimum Numeric Characters",
				"Minimum Alphanumeric Characters",
				"Minimum Special Characters",
				"Maximum Special Characters",
				"Maximum Repeated Characters", "Minimum Unique Characters",
				"Minimum Uppercase Characters", "Minimum Lowercase Characters",
				"Expires After (Days)", "Warn After (Days)",
				"Characters Required", "Characters Not Allowed",
				"Characters Allowed", "Substrings Not Allowed",
				"Start With Alphabet", "Disallow User ID",
				"Disallow First Name", "Disallow Last Name",
				"Password File", "Password File Delimiter",
				"Disallow Last X Passwords", "Minimum Password Age", "Complex Password","Minimum Unicode Characters","Maximum Unicode Characters" };

		String[] asColumnNames = new String[] { "pwr_name", 
				"pwr_desc", "pwr_min_length", "pwr_max_length",
				"pwr_min_alpha", "pwr_min_number", "pwr_min_alphanum",
				"pwr_min_specialchar", "pwr_max_specialchar", 
				"pwr_max_repeated", "pwr_min_unique",
				"pwr_min_uppercase", "pwr_min_lowercase",
				"pwr_expires_after", "pwr_warn_after", "pwr_reqd_chars",
				"pwr_invalid_chars", "pwr_valid_chars",
				"pwr_invalid_strings", "pwr_starts_with_char",
				"pwr_disallow_userid", "pwr_disallow_fname", "pwr_disallow_lname", "pwr_dictionary_location",
				"pwr_dictionary_delimiter", "pwr_enforce_history", "pwr_min_age","pwr_complex_password",
				"pwr_min_unicode", "pwr_max_unicode"
						};

		// Thirty widths, one per entry of asColumnNames, each 100.
		int[] anColumnWidths = new int[] { 100, 100, 100,
				100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100,
				100, 100, 100, 100, 100, 100,
				100, 100, 100, 100,
				100, 100, 100, 100, 100};

		// pwr_key identifies a row; it is in the query but not among the displayed columns.
		String[] asPrimaryKeys = new String[] { "pwr_key" };
		// pwr_rowver is the row-version column handed to the base form.
		String[] asRowverNames = new String[] { "pwr_rowver" };
		
		// Policy Setup
		this.setQueryString(msQueryString);
		this.setColumnCaptions(asColumnCaptions);
		this.setColumnNames(asColumnNames);
		this.setColumnWidths(anColumnWidths);
		this.setNotesColumnName("pwr_note");
		// The data object class is given by its fully qualified name as a string, so a renamed
		// class is not caught at compile time here.
		this.setDataObjName("com.selmedor.xl.client.dataobj.tcPWRClient");
		this.setKeyNames(asPrimaryKeys);
		this.setRowverNames(asRowverNames);

		// Each setColumnName ties an input to the pwr column of the same name in msQueryString.
		// Captions are set for most numeric and character fields; the name, description,
		// repeated-characters, substrings, dictionary and check-box inputs get none here.
		dfsPolName.setColumnName("pwr_name");
		dfsPolDesc.setColumnName("pwr_desc");
		dfsMinLength.setColumnName("pwr_min_length");
		dfsMinLength.setCaption("Minimum Length");
		dfsMaxLength.setColumnName("pwr_max_length");
		dfsMaxLength.setCaption("Maximum Length");
		dfsMinAlpha.setColumnName("pwr_min_alpha");
		dfsMinAlpha.setCaption("Minimum Alphabet Characters");
		dfsMinNumber.setColumnName("pwr_min_number");
		dfsMinNumber.setCaption("Minimum Numeric Characters");
		dfsMinAlphanum.setColumnName("pwr_min_alphanum");
		dfsMinAlphanum.setCaption("Minimum Alphanumeric Characters");
		dfsMinSpecialChar.setColumnName("pwr_min_specialchar");
		dfsMinSpecialChar.setCaption("Minimum Special Characters");
		dfsMaxSpecialChar.setColumnName("pwr_max_specialchar");
		dfsMaxSpecialChar.setCaption("Maximum Special Characters");
		dfsMaxRepeated.setColumnName("pwr_max_repeated");
		dfsMinUnique.setColumnName("pwr_min_unique");
		dfsMinUnique.setCaption("Minimum Unique Characters");
		dfsMinUppercase.setColumnName("pwr_min_uppercase");
		dfsMinUppercase.setCaption("Minimum Uppercase Characters");
		dfsMinLowercase.setColumnName("pwr_min_lowercase");
		dfsMinLowercase.setCaption("Minimum Lowercase Characters");
		dfsExpiresAfter.setColumnName("pwr_expires_after");
		dfsExpiresAfter.setCaption("Maximum Age (Days)");
		dfsWarnAfter.setColumnName("pwr_warn_after");
		dfsWarnAfter.setCaption("Warn After");
		dfsReqdChars.setColumnName("pwr_reqd_chars");
		dfsReqdChars.setCaption("Character Required");
		dfsInvalidChars.setColumnName("pwr_invalid_chars");
		dfsInvalidChars.setCaption("Characters Not Allowed");
		dfsValidChars.setColumnName("pwr_valid_chars");
		dfsValidChars.setCaption("Characters Allowed");
		dfsInvalidStrings.setColumnName("pwr_invalid_strings");
		cbStartWithChar.setColumnName("pwr_starts_with_char");
		cbDisallowUserID.setColumnName("pwr_disallow_userid");
		cbDisallowFname.setColumnName("pwr_disallow_fname");
		cbDisallowLname.setColumnName("pwr_disallow_lname");
		dfsPasswordFile.setColumnName("pwr_dictionary_location");
		dfsPasswordFileDelimiter.setColumnName("pwr_dictionary_delimiter");
		dfsDisallowLastXPasswords.setColumnName("pwr_enforce_history");
		dfsDisallowLastXPasswords.setCaption("Disallow Last Passwords");
		rbComplexPassword.setColumnName("pwr_complex_password");
		dfsMinUnicode.setColumnName("pwr_min_unicode");
		dfsMinUnicode.setCaption("Minimum Unicode Characters");
		dfsMaxUnicode.setColumnName("pwr_max_unicode");
		// Right after this caption, each numeric field's document is cast to tcVariantDocument and
		// given a range. Most accept 0 to 999; maximum length, maximum special characters and
		// maximum repeated characters accept 1 to 999.
		dfsMaxUnicode.setCaption("Maximum Unicode Characters");

		((tcVariantDocument) dfsMinLength.getDocument()).setMinimum(0.0);
		((tcVariantDocument) dfsMinLength.getDocument()).setMaximum(999.0);
		((tcVariantDocument) dfsMaxLength.getDocument()).setMinimum(1.0);
		((tcVariantDocument) dfsMaxLength.getDocument()).setMaximum(999.0);
		((tcVariantDocument) dfsMinAlpha.getDocument()).setMinimum(0.0);
		((tcVariantDocument) dfsMinAlpha.getDocument()).setMaximum(999.0);
		((tcVariantDocument) dfsMinNumber.getDocument()).setMinimum(0.0);
		((tcVariantDocument) dfsMinNumber.getDocument()).setMaximum(999.0);
		((tcVariantDocument) dfsMinAlphanum.getDocument()).setMinimum(0.0);
		((tcVariantDocument) dfsMinAlphanum.getDocument()).setMaximum(999.0);
		((tcVariantDocument) dfsMinSpecialChar.getDocument()).setMinimum(0.0);
		((tcVariantDocument) dfsMinSpecialChar.getDocument()).setMaximum(999.0);
		((tcVariantDocument) dfsMaxSpecialChar.getDocument()).setMinimum(1.0);
		((tcVariantDocument) dfsMaxSpecialChar.getDocument()).setMaximum(999.0);
		((tcVariantDocument) dfsMaxRepeated.getDocument()).setMinimum(1.0);
		((tcVariantDocument) dfsMaxRepeated.getDocument()).setMaximum(999.0);
		((tcVariantDocument) dfsMinUnique.getDocument()).setMinimum(0.0);
		((tcVariantDocument) dfsMinUnique.getDocument()).setMaximum(999.0);
		((tcVariantDocument) dfsMinUppercase.getDocument()).setMinimum(0.0);
		((tcVariantDocument) dfsMinUppercase.getDocument()).setMaximum(999.0);
		((tcVariantDocument) dfsMinLowercase.getDocument()).setMinimum(0.0);
		((tcVariantDocument) dfsMinLowercase.getDocument()).setMaximum(999.0);
		((tcVariantDocument) dfsExpiresAfter.getDocument()).setMinimum(0.0);
		((tcVariantDocument) dfsExpiresAfter.getDocument()).setMaximum(999.0);
		((tcVariantDocument) dfsWarnAfter.getDocument()).setMinimum(0.0);
		((tcVariantDocument) dfsWarnAfter.getDocument()).setMaximum(999.0);
		((tcVariantDocument) dfsDisallowLastXPasswords.getDocument()).setMinimum(0.0);
		((tcVariantDocument) dfsDisallowLastXPasswords.getDocument()).setMaximum(999.0);
		((tcVariantDocument) dfsMinUnicode.getDocument()).setMinimum(0.0);
		((tcVariantDocument) dfsMinUnicode.getDocument()).setMaximum(999.0);
		((tcVariantDocument) dfsMaxUnicode.getDocument()).setMinimum(0.0);
		((tcVariantDocument) dfsMaxUnicode.getDocument()).setMaximum(999.0);

		// The range casts just above assume each numeric field's document is a tcVariantDocument;
		// any other document type throws ClassCastException, which lands in the constructor's
		// catch.
		this.setLayout(new BorderLayout());
		pnlPol.setLayout(xYLayout1);
		pnlPol.setTitle("Password Policies");
		// The values 4 and 2 passed to setHorizontalAlignment are the Swing constants for right
		// and left, so captions sit flush against the field to their right.
		lbPolName.setHorizontalAlignment(4);
		lbPolDesc.setHorizontalAlignment(4);
		// Name and description sit 30 pixels apart vertically; labels are 140 wide starting at x 2
		// and fields start at x 150.
		pnlPol.add(lbPolName, new XYConstraints(2, 4, 140, -1));
		pnlPol.add(lbPolDesc, new XYConstraints(2, 34, 140, -1));
		pnlPol.add(dfsPolName, new XYConstraints(150, 4, 100, -1));
		pnlPol.add(dfsPolDesc, new XYConstraints(150, 34, 100, -1));
		add(pnlPol, BorderLayout.NORTH);

		add(childTablePanel, BorderLayout.CENTER);

		// From here on, pnlRules is filled by moving a small cursor: mnLabel1 and mnField1 give x
		// for a label and its field, and yCoordinate steps down one row at a time.
		pnlRules.setLayout(xYLayout1);
		lbMinLength.setHorizontalAlignment(4);
		lbMaxLength.setHorizontalAlignment(4);
		lbMinAlpha.setHorizontalAlignment(4);
		lbMinNumber.setHorizontalAlignment(4);
		lbMinAlphanum.setHorizontalAlignment(4);
		lbMinSpecialChar.setHorizontalAlignment(4);
		lbMaxSpecialChar.setHorizontalAlignment(4);
		lbMaxRepeated.setHorizontalAlignment(4);
		lbMinUnique.setHorizontalAlignment(4);
		lbMinUppercase.setHorizontalAlignment(4);
		lbMinLowerCase.setHorizontalAlignment(4);
		lbExpiresAfter.setHorizontalAlignment(4);
		lbWarnAfter.setHorizontalAlignment(4);
		lbReqdChars.setHorizontalAlignment(4);
		lbInvalidChars.setHorizontalAlignment(4);
		lbValidChars.setHorizontalAlignment(4);
		lbInvalidStrings.setHorizontalAlignment(4);
		lbStartWithChar.setHorizontalAlignment(4);
		lbDisallowUserID.setHorizontalAlignment(4);
		lbDisallowFname.setHorizontalAlignment(4);
		lbDisallowLname.setHorizontalAlignment(4);
		lbPasswordFile.setHorizontalAlignment(4);
		lbPasswordFileDelimiter.setHorizontalAlignment(4);
		lbDisallowLastXPasswords1.setHorizontalAlignment(4);
		// Left-aligned because this second half of the "Disallow last X passwords" caption sits to
		// the right of its field.
		lbDisallowLastXPasswords2.setHorizontalAlignment(2);
		
		
		// The first field starts 15 pixels past the label width, so mnField1 = 180 + 15 = 195.
		int mnLabel1 = 5, mnLabelLength = 180;
		int mnField1 = mnLabelLength + 15;
		int mnFieldLength = 25;
		
		int yCoordinate = 5;
		int yIncrementBy = 25;
		
		int globalStartXCoordinate = 5;
		int globalBoxWidth = 610;
		

		pnlRules.add(lbMinLength, new XYConstraints(mnLabel1, yCoordinate, mnLabelLength, -1));
		pnlRules.add(dfsMinLength, new XYConstraints(mnField1, yCoordinate, mnFieldLength, -1));
		// The cursor moves past the first field: mnLabel1 = 195 + 25 + 15 = 235 and mnField1 = 235
		// + 180 + 10 = 425.
		mnLabel1 = mnField1 + mnFieldLength + 15;
		mnField1 = mnLabel1 + mnLabelLength + 10;
		
		// The 50-pixel pull-back places the Warn After label at x 185 and its field at x 375.
		pnlRules.add(lbWarnAfter, new XYConstraints(mnLabel1-50, yCoordinate, mnLabelLength, -1));
		pnlRules.add(dfsWarnAfter, new XYConstraints(mnField1-50, yCoordinate, mnFieldLength, -1));
		// Next pair: mnLabel1 = 425 + 25 + 15 = 465 and mnField1 = 465 + 180 + 10 = 655.
		mnLabel1 = mnField1 + mnFieldLength + 15;
		mnField1 = mnLabel1 + mnLabelLength + 10;
		
		// With a 100-pixel pull-back, the Expires After label lands at x 365 and its field at x
		// 555, so all three fields share the row at y 5.
		pnlRules.add(lbExpiresAfter, new XYConstraints(mnLabel1-100, yCoordinate, mnLabelLength, -1));
		pnlRules.add(dfsExpiresAfter, new XYConstraints(mnField1-100, yCoordinate, mnFieldLength, -1));
		// Cursor reset to the left edge for the next row at y 30.
		mnLabel1 = 5;
		mnField1 = mnLabelLength + 15;
		yCoordinate += yIncrementBy;
		
		//'Disallow last X passwords' row
		pnlRules.add(lbDisallowLastXPasswords1, new XYConstraints(mnLabel1 - 20, yCoordinate, mnLabelLength, -1));
		// Same 20-pixel shift as the first half of the caption: this field sits at x 175 (195 -
		// 20).
		pnlRules.add(dfsDisallowLastXPasswords, new XYConstraints(mnField1 - 20, yCoordinate, mnFieldLength, -1));
		// The trailing "Passwords" caption starts 10 pixels right of the field: 195 + 25 + 10 - 20
		// = 210.
		pnlRules.add(lbDisallowLastXPasswords2, new XYConstraints(mnField1 + mnFieldLength + 10 - 20, yCoordinate, mnLabelLength, -1));
		
		//'Complex Password' radio button starts from here
		mnLabel1 = 5;
		// The Complex Password radio row is at y 55.
		yCoordinate += yIncrementBy;
		
		rbComplexPassword.setText("Complex Password");
		rbCustomPolicy.setText("Custom Policy");
		// The initial selection is made before any listener is attached, so enableCustomControls
		// does not run during setup and every custom input starts editable.
		rbCustomPolicy.setSelected(true);
		rbComplexPassword.setSelected(false);
		
		//When Complex Password is chosen
		rbComplexPassword.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e) {
				// stateChanged fires on every state change of the button, including deselection;
				// the check makes it act only when the button becomes selected, then unselects the
				// other button and locks the custom inputs.
				if(rbComplexPassword.isSelected())
				{
					rbCustomPolicy.setSelected(false);
					enableCustomControls(false);
				}
				
			}
			
		});
		
		// A mouse release forces the pair into the complex-selected state whatever the click did
		// to the button model. Together with the change listener, enableCustomControls(false) can
		// run twice for one click; the second run only blanks and locks the same inputs again.
		rbComplexPassword.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {}

			@Override
			public void mouseEntered(MouseEvent e) {}

			@Override
			public void mouseExited(MouseEvent e) {}

			@Override
			public void mousePressed(MouseEvent e) {}

			@Override
			public void mouseReleased(MouseEvent e) {
				// Selecting here may also fire the change listener above, which repeats the same
				// steps.
				rbComplexPassword.setSelected(true);
				rbCustomPolicy.setSelected(false);
				enableCustomControls(false);
			}
			
		});
		
		//When Custom Policy is chosen
		rbCustomPolicy.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e) {
				// The mirror of the complex handler: becoming selected unselects Complex Password
				// and unlocks the custom inputs. Values blanked earlier stay blank.
				if(rbCustomPolicy.isSelected())
				{
					rbComplexPassword.setSelected(false);
					enableCustomControls(true);
				}
			}
			
		});

		// Like the complex button's release handler, it forces custom-selected and
		// complex-unselected on each mouse release.
		rbCustomPolicy.addMouseListener(new MouseListener()
		{

			@Override
			public void mouseClicked(MouseEvent e) {}

			@Override
			public void mouseEntered(MouseEvent e) {}

			@Override
			public void mouseExited(MouseEvent e) {}

			@Override
			public void mousePressed(MouseEvent e) {}

			@Override
			public void mouseReleased(MouseEvent e) {
				// Order matters only for the listeners: unselecting Complex first means its change
				// listener sees a deselection and does nothing.
				rbComplexPassword.setSelected(false);
				rbCustomPolicy.setSelected(true);
				enableCustomControls(true);
				
			}

		});

		//'Complex Password' Grp Box
		pnlRules.add(rbComplexPassword, new XYConstraints(globalStartXCoordinate, yCoordinate, -1, -1));
		// This reset of mnLabel1 is not read again; every later placement uses its own
		// coordinates.
		mnLabel1 = 5;
		
		//The descriptive labels
		tcLabel lblPassword6CharLong = new tcLabel("1. The password is at least six characters long.");
		// These labels are locals because they are only placed once and never changed afterward.
		tcLabel lblPasswordContainsChars = new tcLabel("2. The password contains characters from at least three of following five categories:");
		tcLabel lblEngUpperCase = new tcLabel("a. English Uppercase Characters (A-Z)");
		tcLabel lblEngLowerCase = new tcLabel("b. English Lowercase Characters (a-z)");
		tcLabel lblDigits = new tcLabel("c. Base 10 Digits (0-9)");
		tcLabel lblNonAlphaNumeric = new tcLabel("d. Non-alphanumeric (for example: !, $, # or ^)");
		tcLabel lblUnicodeChars = new tcLabel("e. Unicode Characters");
		tcLabel lblPasswordDoesntContainPart = new tcLabel("3. The password does not contain any of user ID, first name or last name when their length is larger than 2.");
		
	
		//Adding labels to tcGroupBox 'complexPasswordBox'
		int xCoordinate1 = 0, yCoordinate1 = 0;
		// Within complexPasswordBox the rows step by 15 pixels, or 12 for the category lines.
		int yIncrementBy1 = 15;
		
		// Both group boxes get an empty title, and the radio buttons beside them serve as
		// headings.
		complexPasswordBox.setTitle("");
		
		complexPasswordBox.add(lblPassword6CharLong, new XYConstraints(xCoordinate1, yCoordinate1, -1, -1));
		yCoordinate1 += yIncrementBy1;
		complexPasswordBox.add(lblPasswordContainsChars, new XYConstraints(xCoordinate1, yCoordinate1, -1, -1));
		// The category list is tighter, so the five categories fill y 27 and 39 in two columns (x
		// 20 and x 250) and y 51 for the last one.
		yIncrementBy1 = 12;
		yCoordinate1 += yIncrementBy1;
		complexPasswordBox.add(lblEngUpperCase, new XYConstraints(xCoordinate1 + 20, yCoordinate1, -1, -1));
		complexPasswordBox.add(lblEngLowerCase, new XYConstraints(xCoordinate1 + 250, yCoordinate1, -1, -1));
		yCoordinate1 += yIncrementBy1;
		complexPasswordBox.add(lblDigits, new XYConstraints(xCoordinate1 + 20, yCoordinate1, -1, -1));
		complexPasswordBox.add(lblNonAlphaNumeric, new XYConstraints(xCoordinate1 + 250, yCoordinate1, -1, -1));
		yCoordinate1 += yIncrementBy1;
		complexPasswordBox.add(lblUnicodeChars, new XYConstraints(xCoordinate1 + 20, yCoordinate1, -1, -1));
		yIncrementBy1 = 15;
		yCoordinate1 += yIncrementBy1;
		// After the last category the step returns to 15, putting the third rule at y 66.
		complexPasswordBox.add(lblPasswordDoesntContainPart, new XYConstraints(xCoordinate1 + 0, yCoordinate1, -1, -1));
		
		
		// The box is placed at x 25, y 75 (20 below the radio row), 610 wide and 120 high, so it
		// ends at y 195, just above the Custom Policy radio at y 205.
		pnlRules.add(complexPasswordBox, new XYConstraints(globalStartXCoordinate + 20, yCoordinate + 20, globalBoxWidth, 120));
		
		//'Custom Policy' GroupBox Radio Button
		
		pnlRules.add(rbCustomPolicy, new XYConstraints(globalStartXCoordinate, yCoordinate + 150, -1, -1));
		
		//------'Custom Policy' Group Box begins here
		//------adding x and y coordinates for first part of custom-policy group box
		int xCoordinate2 = 15, yCoordinate2 = 5;
		// Inside customPolicyBox, rows step by 25; the left column's eight labels sit at x 15 from
		// y 5 down to y 180.
		int yIncrementBy2 = 25;
		mnLabelLength = 180;
		customPolicyBox.setTitle("");
		
		customPolicyBox.add(lbMaxLength, new XYConstraints(xCoordinate2, yCoordinate2, mnLabelLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(lbMaxRepeated, new XYConstraints(xCoordinate2, yCoordinate2, mnLabelLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(lbMinNumber, new XYConstraints(xCoordinate2, yCoordinate2, mnLabelLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(lbMinAlphanum, new XYConstraints(xCoordinate2, yCoordinate2, mnLabelLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(lbMinUnique, new XYConstraints(xCoordinate2, yCoordinate2, mnLabelLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(lbMinAlpha, new XYConstraints(xCoordinate2, yCoordinate2, mnLabelLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(lbMinUppercase, new XYConstraints(xCoordinate2, yCoordinate2, mnLabelLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(lbMinLowerCase, new XYConstraints(xCoordinate2, yCoordinate2, mnLabelLength, -1));
			
		//adding text fields which will contain numeric values.
		xCoordinate2 = 200; yCoordinate2 = 5;
		// The numeric fields line up with their labels at x 200, each 25 wide, so the left column
		// ends at x 225.
		customPolicyBox.add(dfsMaxLength, new XYConstraints(xCoordinate2, yCoordinate2, mnFieldLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(dfsMaxRepeated, new XYConstraints(xCoordinate2, yCoordinate2, mnFieldLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(dfsMinNumber, new XYConstraints(xCoordinate2, yCoordinate2, mnFieldLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(dfsMinAlphanum, new XYConstraints(xCoordinate2, yCoordinate2, mnFieldLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(dfsMinUnique, new XYConstraints(xCoordinate2, yCoordinate2, mnFieldLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(dfsMinAlpha, new XYConstraints(xCoordinate2, yCoordinate2, mnFieldLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(dfsMinUppercase, new XYConstraints(xCoordinate2, yCoordinate2, mnFieldLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(dfsMinLowercase, new XYConstraints(xCoordinate2, yCoordinate2, mnFieldLength, -1));
		
		//update y coordinate for adding more elements.
		int xMinMaxCoord = 5, yMinMaxCoord = (yCoordinate2 + yIncrementBy2) + 5;
		// After eight rows yCoordinate2 is 180, so the min/max rows start at yMinMaxCoord = 180 +
		// 25 + 5 = 210.
		int minLabelLength = 150; // minimum special character label
		int maxLabelLength = 45;  // maximum special character label
		
		customPolicyBox.add(lbMinSpecialChar, new XYConstraints(xMinMaxCoord, yMinMaxCoord, minLabelLength, -1));
		// For each min/max row the x values run 5 for the label, 160 for the minimum field, 190
		// for "Maximum" and 240 for the maximum field.
		xMinMaxCoord += (minLabelLength + 5);
		
		customPolicyBox.add(dfsMinSpecialChar, new XYConstraints(xMinMaxCoord, yMinMaxCoord, mnFieldLength, -1));
		xMinMaxCoord += (mnFieldLength + 5);
		customPolicyBox.add(lbMaxSpecialChar, new XYConstraints(xMinMaxCoord, yMinMaxCoord, maxLabelLength, -1));
		xMinMaxCoord += 50;
		
		customPolicyBox.add(dfsMaxSpecialChar, new XYConstraints(xMinMaxCoord, yMinMaxCoord, mnFieldLength, -1));
	
		xMinMaxCoord = 5; 
		// The Unicode min/max row repeats those x values one row lower, at y 235.
		yMinMaxCoord += yIncrementBy2;
		customPolicyBox.add(lbMinUnicode, new XYConstraints(xMinMaxCoord, yMinMaxCoord, minLabelLength, -1));
		xMinMaxCoord += (minLabelLength + 5);
		
		customPolicyBox.add(dfsMinUnicode, new XYConstraints(xMinMaxCoord, yMinMaxCoord, mnFieldLength, -1));
		xMinMaxCoord += (mnFieldLength + 5);
		customPolicyBox.add(lbMaxUnicode, new XYConstraints(xMinMaxCoord, yMinMaxCoord, maxLabelLength, -1));
		xMinMaxCoord += 50;
		
		customPolicyBox.add(dfsMaxUnicode, new XYConstraints(xMinMaxCoord, yMinMaxCoord, mnFieldLength, -1));
		
		
		//adding x and y coordinates for second part of custom-policy group box
		int xLongFields = 250;
		// The character-rule labels form a right column starting at x 250, clear of the numeric
		// fields that end at 225; they reuse y 5, 30, 55 and 80.
		yCoordinate2 = 5; mnLabelLength = 120; mnField1 = 350;
		
		customPolicyBox.add(lbReqdChars, new XYConstraints(xLongFields, yCoordinate2, mnLabelLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(lbInvalidChars, new XYConstraints(xLongFields, yCoordinate2, mnLabelLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(lbValidChars, new XYConstraints(xLongFields, yCoordinate2, mnLabelLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(lbInvalidStrings, new XYConstraints(xLongFields, yCoordinate2, mnLabelLength, -1));
		
		//adding text fields for above labels which will contain string characters
		
		yCoordinate2 = 5; mnFieldLength = 150;
		// These fields start at 250 + 120 + 5 = 375.
		xLongFields = xLongFields + mnLabelLength + 5;
		
		customPolicyBox.add(dfsReqdChars, new XYConstraints(xLongFields, yCoordinate2, mnFieldLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(dfsInvalidChars, new XYConstraints(xLongFields, yCoordinate2, mnFieldLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(dfsValidChars, new XYConstraints(xLongFields, yCoordinate2, mnFieldLength, -1));
		yCoordinate2 += yIncrementBy2;
		customPolicyBox.add(dfsInvalidStrings, new XYConstraints(xLongFields, yCoordinate2, mnFieldLength, -1));
		
		//adding x and y coordinates for third part of custom-policy group box (starts with alphabet and disallow
		//first name, last name and user ID check boxes and their labels.
		
		int xCheckBox = 250, yCheckBox = yCoordinate2 + yIncrementBy2;
		// The check-box rows start one step below the last character field: yCheckBox = 80 + 25 =
		// 105.
		int yCheckBoxIncr = 20;
		mnLabelLength = 110; 
		int checkBoxLength = 20;
		
		customPolicyBox.add(lbStartWithChar, new XYConstraints(xCheckBox, yCheckBox, mnLabelLength,-1));
		// On each check-box row, x runs 250 for the first label, 375 for its box, 385 for the
		// second label and 505 for the second box.
		customPolicyBox.add(cbStartWithChar, new XYConstraints(xCheckBox+mnLabelLength+15, yCheckBox, checkBoxLength, -1));
		customPolicyBox.add(lbDisallowUserID, new XYConstraints(xCheckBox + mnLabelLength+5+checkBoxLength, yCheckBox, mnLabelLength, -1));
		customPolicyBox.add(cbDisallowUserID, new XYConstraints(xCheckBox+mnLabelLength+15+checkBoxLength+mnLabelLength, yCheckBox, checkBoxLength, -1));
		
		yCheckBox += yCheckBoxIncr;
		customPolicyBox.add(lbDisallowFname, new XYConstraints(xCheckBox, yCheckBox, mnLabelLength,-1));
		customPolicyBox.add(cbDisallowFname, new XYConstraints(xCheckBox+mnLabelLength+15, yCheckBox, checkBoxLength, -1));
		customPolicyBox.add(lbDisallowLname, new XYConstraints(xCheckBox+mnLabelLength+5+checkBoxLength, yCheckBox, mnLabelLength, -1));
		customPolicyBox.add(cbDisallowLname, new XYConstraints(xCheckBox+mnLabelLength+15+checkBoxLength+mnLabelLength, yCheckBox, checkBoxLength, -1));
		
		yCheckBox += yCheckBoxIncr;
		
		// Two steps after the second row at y 125 leave yCheckBox at 165.
		yCheckBox += yCheckBoxIncr;
		
		// Password dictionary sub-panel
		
		pnlPswdGrpBox.setLayout(xYLayout1); 
		// A nested group box inside customPolicyBox, so enableCustomControls locks its two fields
		// along with the rest.
		pnlPswdGrpBox.setTitle("Password Dictionary Details");
		
		int mnCBLength = 120;
		int mnPswdXCoord = 0;
		
		pnlPswdGrpBox.add(lbPasswordFile, new XYConstraints(mnPswdXCoord, 0, mnCBLength, -1));
		pnlPswdGrpBox.add(lbPasswordFileDelimiter, new XYConstraints(mnPswdXCoord, 25, mnCBLength, -1));
		// Labels are 120 wide from x 0, so the file field (160 wide) and the delimiter field (20
		// wide) start at x 125.
		mnPswdXCoord = mnPswdXCoord + mnCBLength + 5;
		pnlPswdGrpBox.add(dfsPasswordFile, new XYConstraints(mnPswdXCoord, 0, 160, -1));
		pnlPswdGrpBox.add(dfsPasswordFileDelimiter, new XYConstraints(mnPswdXCoord, 25, 20, -1));		
		// Placed at x 290, y 185 (yCheckBox + 20), 300 wide.
		customPolicyBox.add(pnlPswdGrpBox, new XYConstraints(xCheckBox + 40, yCheckBox + 20, 300, -1));
		
				
		// At x 25, y 225 (20 below the Custom Policy radio), 610 by 300.
		pnlRules.add(customPolicyBox, new XYConstraints(globalStartXCoordinate + 20, yCoordinate + 170, globalBoxWidth, 300));
		
//-----'Custom Policy' Group Box ends here

		pnlRPWChild = new tcChildTablePanel();
		// Lists each rule and object pair that uses a policy by joining rpw to rul and obj; the
		// child panel filters it by the current policy's pwr_key.
		String msRPWQuery = "select obj.obj_key,rul.rul_key,rpw.pwr_key,obj_name,rul_name,rpw_rowver from rpw rpw,obj obj,rul rul"
				+ " where rpw.rul_key = rul.rul_key" + " and rpw.obj_key = obj.obj_key";
		
		// pwr_key is the column linking child rows to the selected pwr row.
		pnlRPWChild.setColumnName("pwr_key");
		pnlRPWChild.setColumnNames(new String[] { "rul_name", "obj_name" });
		pnlRPWChild.setColumnCaptions(new String[] { "Rule", "Object" });
		pnlRPWChild.setColumnWidths(new int[] { 200, 200});

		pnlRPWChild.setQueryString(msRPWQuery);
		// A child row is identified by pwr_key, rul_key and obj_key together, all three of which
		// the query returns.
		pnlRPWChild.setKeyNames(new String[] { "pwr_key", "rul_key", "obj_key" });
		pnlRPWChild.setRowverNames(new String[] { "rpw_rowver" });
		pnlRPWChild.setDataObjName("com.selmedor.xl.client.dataobj.tcRPWClient");
		// Adding and deleting usages are both turned off on this tab.
		pnlRPWChild.setAdditionAllowed(false);
		pnlRPWChild.setDeletionAllowed(false);

		// Tab order is fixed here: rules first, usage second.
		childTablePanel.add(pnlRules, "Policy Rules");
		childTablePanel.add(pnlRPWChild, "Usage");

	}

	/**
	 * Configures lookup editors for pwt columns and returns them in the order role, organization
	 * name, organization key. The organization lookup fills act_key into dfhsActKey through
	 * addDataField, so the key and name come from the same chosen row.
	 */
	private tcDataAware[] getPWTColumnEditors() {
		dlsEmpType.setColumnName("pwt_emp_type");
		dlsEmpType.setCaption("User Role");
		// Role choices come from the lookup values whose lookup type key is 'Lookup.Users.Role';
		// the left outer join keeps the lookup row even without values, which then yields a null
		// lkv_encoded.
		dlsEmpType
				.setLookupQuery("select lkv_encoded from lku lku left outer join lkv lkv"
						+ " on lku.lku_key = lkv.lku_key"
						+ " where lku_type_string_key='Lookup.Users.Role'");
		dlsEmpType.setColumnNames(new String[] { "lkv_encoded" });
		dlsEmpType.setColumnWidths(new int[] { 150 });
		dlsEmpType.setColumnCaptions(new String[] { "User Role" });
		dlsEmpType.setLookupColumnName("lkv_encoded");

		dlsActName.setColumnName("act_name");
		dlsActName.setCaption("Organization");
		// Organizations whose act_cust_type is 'System' are left out of the choices; act_key is
		// selected but only act_name and act_status are shown.
		dlsActName.setLookupQuery("select act_name, act_key, act_status from act where act_cust_type != 'System'");
		dlsActName.setColumnNames(new String[] { "act_name", "act_status" });
		dlsActName.setColumnWidths(new int[] { 150, 100 });
		dlsActName.setColumnCaptions(new String[] { "Organization", "Status" });
		dlsActName.setLookupColumnName("act_name");
		dfhsActKey.setColumnName("act_key");
		dlsActName.addDataField(dfhsActKey, "act_key");

		return (new tcDataAware[] { dlsEmpType, dlsActName, dfhsActKey });
	}

	/**
	 * With pbCustomPolicy false, blanks and locks the 18 custom text inputs and clears and
	 * disables the four check boxes; with true, it unlocks and enables them but restores no
	 * values. Minimum length, warn after, expires after and the password-history count are never
	 * touched, so they stay editable in both modes.
	 */
	private void enableCustomControls(boolean pbCustomPolicy) {
		
		// Blanking comes before locking, so the cleared values are set while the fields are still
		// in their prior editable state.
		if(!pbCustomPolicy) {
			dfsMaxLength.setTextValue("");
			dfsMaxRepeated.setTextValue("");
			dfsMinNumber.setTextValue("");
			dfsMinAlphanum.setTextValue("");
			dfsMinUnique.setTextValue("");
			dfsMinAlpha.setTextValue("");
			dfsMinUppercase.setTextValue("");
			dfsMinLowercase.setTextValue("");
			dfsMinSpecialChar.setTextValue("");
			dfsMaxSpecialChar.setTextValue("");
			dfsMinUnicode.setTextValue("");
			dfsMaxUnicode.setTextValue("");
			dfsReqdChars.setTextValue("");
			dfsInvalidChars.setTextValue("");
			dfsValidChars.setTextValue("");
			dfsInvalidStrings.setTextValue("");
			dfsPasswordFile.setTextValue("");
			dfsPasswordFileDelimiter.setTextValue("");
		}
		
		// The same 18 fields as the blanking block; a field added to the custom box must go into
		// both lists to follow the radio choice.
		dfsMaxLength.setEditable(pbCustomPolicy);
		dfsMaxRepeated.setEditable(pbCustomPolicy);
		dfsMinNumber.setEditable(pbCustomPolicy);
		dfsMinAlphanum.setEditable(pbCustomPolicy);
		dfsMinUnique.setEditable(pbCustomPolicy);
		dfsMinAlpha.setEditable(pbCustomPolicy);
		dfsMinUppercase.setEditable(pbCustomPolicy);
		dfsMinLowercase.setEditable(pbCustomPolicy);
		dfsMinSpecialChar.setEditable(pbCustomPolicy);
		dfsMaxSpecialChar.setEditable(pbCustomPolicy);
		dfsMinUnicode.setEditable(pbCustomPolicy);
		dfsMaxUnicode.setEditable(pbCustomPolicy);
		dfsReqdChars.setEditable(pbCustomPolicy);
		dfsInvalidChars.setEditable(pbCustomPolicy);
		dfsValidChars.setEditable(pbCustomPolicy);
		dfsInvalidStrings.setEditable(pbCustomPolicy);
		dfsPasswordFile.setEditable(pbCustomPolicy);
		dfsPasswordFileDelimiter.setEditable(pbCustomPolicy);
		
		// The four check boxes are cleared only when switching to Complex Password.
		if(!pbCustomPolicy) {
			cbStartWithChar.setSelected(false);
			cbDisallowUserID.setSelected(false);
			cbDisallowFname.setSelected(false);
			cbDisallowLname.setSelected(false);
		}
		
		// Check boxes are enabled or disabled rather than made non-editable, which mirrors the
		// setEditable calls for the text fields.
		cbStartWithChar.setEnabled(pbCustomPolicy);
		cbDisallowUserID.setEnabled(pbCustomPolicy);
		cbDisallowFname.setEnabled(pbCustomPolicy);
		cbDisallowLname.setEnabled(pbCustomPolicy);
		
	}
}
