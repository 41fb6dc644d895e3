/*
 * Edits one report parameter row in rpp, identified by rpt_name_key and rpp_seqno. jbInit builds
 * the query from isRptNameKey and iiRppSeqno as they stand when it runs, so both loadFor overloads
 * set them first and then call jbInit. One overload prepares a new parameter with the next
 * sequence number, max plus one; the other opens an existing parameter and queries it. OnNew
 * recomputes that number for each new row, and okayToSave requires any where clause to begin with
 * WHERE.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.base.tcfrmPopup;

/**
* This form is for inserting, updating or deleting Report Parameter
* records for a specific input parameter of a specific RPT.
*/
public class tcfrmRPP extends tcfrmMain
{
	tcfrmPopup ioPopup;
		XYLayout xYLayout1 = new XYLayout();
		tcJTextArea dfsRppWhere = new tcJTextArea();
		/**
		 * Sequence number of the parameter being edited; 0 until loadFor or OnNew sets it.
		 */
		int iiRppSeqno = 0;
		tcLabel lbWhere = new tcLabel();
		tcTextField dfsRppSeqno = new tcTextField();
		tcLabel lbSeqno = new tcLabel();
		tcLabel lbControlType = new tcLabel();
		tcLabel lbSpaceFiller = new tcLabel();
		tcTextField dfsRppFieldName = new tcTextField();
		tcTextField dfsRptNameKey = new tcTextField();
		tcTextField dfsRppLabel = new tcTextField();
		tcLabel lbFieldName = new tcLabel();
		tcLabel lbLabel = new tcLabel();
		/**
		 * Report key, placed inside a quoted SQL literal after passing through toSqlLiteral.
		 */
		String isRptNameKey = new String("");
		tcDataComboBox dfsRppControlType = new tcDataComboBox();

	/**
	* Calls jbInit() method and marks the form as initialized.
	*/
	public tcfrmRPP()
	{
		try
		{
			jbInit();
			setInitComplete(true);
		}
		catch(Exception poEx)
		{
			poEx.printStackTrace();
		}
	}

	/**
	* Calls jbInit() method and marks the form as initialized.
	* @param poForm the form that displays this form
	*/
	public tcfrmRPP(tcBaseForm poForm)
	{
		super(poForm);
		try
		{
			jbInit();
			setInitComplete(true);
		}
		catch(Exception poEx)
		{
			poEx.printStackTrace();
		}
	}

	/**
	* Calls jbInit() method if true.
	*/
	public tcfrmRPP(boolean pbJbInit)
	{
		// With false, the form stays uninitialized until a loadFor call runs jbInit.
		if(pbJbInit)
		{
			try
			{
				jbInit();
				setInitComplete(true);
			}
			catch(Exception poEx)
			{
				poEx.printStackTrace();
			}
		}
	}

	/**
	* Initializes the data fields on the form and the query string
	* to include a where clause.
	*/
	void jbInit() throws Exception
	{
		setTableWindowEnabled(false);
		//build the columns
		setColumnNames(new String[] {"rpp_seqno", "rpp_field_name", "rpp_label", "rpp_control_type",
		"rpp_where", "rpp_rowver"});

		//Add names to the table header
		setColumnCaptions(new String[] {"Seq. No.", "Field", "Label", "Control Type", "Where", "Rowver"});

		//Build the widths of the columns
		setColumnWidths(new int[] {30, 80, 80, 80, 80, 80, 150});

		// The key and sequence number are fixed into the query text when jbInit runs; for key ABC
		// and seqno 3 it ends "where rpt_name_key = 'ABC' and rpp_seqno = 3", and later changes to
		// the fields have no effect unless jbInit runs again.
		setQueryString("select rpp_field_name, rpp_label,  rpp_control_type, rpt_name_key,  rpp_seqno, rpp_rowver, "
			+"rpp_updateby, rpp_where  "
			+"from rpp where rpt_name_key = '"+toSqlLiteral(isRptNameKey)+"' "
			+" and rpp_seqno = "+String.valueOf(iiRppSeqno)+" ");

		//Set this string to the primary key of the table
		setKeyNames(new String[] {"rpt_name_key", "rpp_seqno"});

		//set the version control column of the table
		setRowverNames(new String[] {"rpp_rowver"});

		setDataObjName("com.selmedor.xl.client.dataobj.tcRPPClient");
		
		dfsRptNameKey.setCaption("Report Name Key");
		dfsRptNameKey.setColumnName("rpt_name_key");
		dfsRptNameKey.setVisible(false);
		
		dfsRppSeqno.setColumnName("rpp_seqno");
		dfsRppSeqno.setVisible(false);

		//Field Name
		dfsRppFieldName.setColumnName("rpp_field_name");
		dfsRppFieldName.setToolTipText("Table column name.");
		dfsRppFieldName.setRequired(true);
		dfsRppFieldName.setCaption("Field Name");

		//Label
		dfsRppLabel.setColumnName("rpp_label");
		dfsRppLabel.setToolTipText("Label for parameter box. ");
		dfsRppLabel.setRequired(true);
		dfsRppLabel.setCaption("Label");
		
		//Control Type
		dfsRppControlType.setColumnName("rpp_control_type");
		dfsRppControlType.setRequired(true);
		dfsRppControlType.setCaption("Control Type");

		//RPT Name Key
		dfsRptNameKey.setColumnName("rpt_name_key");
		//Where clause
		dfsRppWhere.setColumnName("rpp_where");
		dfsRppWhere.setToolTipText("SQL where clause. ");

		//RPP Seqno
		dfsRppSeqno.setColumnName("rpp_seqno");

		lbFieldName.setText("Field Name");
		lbLabel.setText("Label");
		lbControlType.setText("Control Type");
		lbWhere.setText("  Where");
		lbSpaceFiller.setText("  ");
		
		// The only control types the combo box offers.
		dfsRppControlType.addItem("ComboBox");
		dfsRppControlType.addItem("ListBox");
		dfsRppControlType.addItem("LookupBox");
		dfsRppControlType.addItem("CheckBox");

		dfsRppControlType.setAutoscrolls(true);
		

		setLayout(xYLayout1);

			add(dfsRppFieldName, new XYConstraints(85, 20, 275, -1));
			add(dfsRppLabel, new XYConstraints(85, 50, 275, -1));
			add(dfsRppControlType, new XYConstraints(85, 80, 100, 20));
			add(new tcScrollPane(dfsRppWhere), new XYConstraints(85, 110, 275, 70));
			add(lbFieldName, new XYConstraints(21, 22, -1, -1));
			add(lbLabel, new XYConstraints(47, 52, -1, -1));
			add(lbControlType, new XYConstraints(10, 80, -1, -1));
			add(lbWhere, new XYConstraints(41, 110, -1, -1));
			add(lbSpaceFiller, new XYConstraints(20, 190, 60, -1));
			// The two key fields are invisible and placed below the visible rows; they carry the
			// key values into the current row.
			add(dfsRptNameKey, new XYConstraints(20, 500, 60, -1));
			add(dfsRppSeqno, new XYConstraints(20, 530, 60, -1));

		// With query, refresh and record navigation disabled, the user stays on the single row
		// this form was loaded for.
		enableQuery(0);
		enableRefresh(0);
		enableVCRFirstPrev(0);
		enableVCRNextLast(0);
	}

	/**
	 * Allows deletion only when the data set is open and both key columns are non-null; if a check
	 * throws, the trace is printed and true is returned.
	 */
	public boolean okayToDelete()
	{
		try
		{
			if(!getDataSet().isOpen())
				return false;
			else if(getDataSet().isNull("rpt_name_key"))
				return false;
			else if(getDataSet().isNull("rpp_seqno"))
				return false;
			return true;
		}
		catch (Exception poException)
		{
			poException.printStackTrace();
			return true;
		}



	}

	/**
	 * Sets up a new parameter: with existing sequence numbers 1, 2 and 5 the max is 5 and the new
	 * row gets 6. If the lookup throws, iiRppSeqno keeps its earlier value and is not incremented.
	 */
	public void loadFor(tcBaseForm poForm, String psRptNameKey)
	{
		setParentWindow(poForm);
		isRptNameKey = psRptNameKey;

		try
		{
			tcDataSet moRPPset = new tcDataSet();
			moRPPset.setQuery(getDatabase(),
				"select max(rpp_seqno) as rpp_seqno from RPP where rpt_name_key = '"
				+toSqlLiteral(isRptNameKey)+"' ");
	
			moRPPset.executeQuery();
				iiRppSeqno = moRPPset.getInt("rpp_seqno");
			iiRppSeqno++;
		}
		catch(Exception voEx){
			voEx.printStackTrace();
		}
	
		dfsRppSeqno.setTextValue((String.valueOf(iiRppSeqno)));
		dfsRptNameKey.setTextValue(isRptNameKey);
		try
		{
			jbInit();
			setInitComplete(true);

			// Writes the sequence number into the data set as well as the hidden field.
			getDataSet().setInt("rpp_seqno", iiRppSeqno);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		dfsRppSeqno.setTextValue((String.valueOf(iiRppSeqno)));
		dfsRptNameKey.setTextValue(isRptNameKey);
	}

	/**
	 * Opens an existing parameter: the caller supplies the sequence number, and both key columns
	 * are written into the data set before OnQuery fetches the row.
	 */
	public void loadFor(tcBaseForm poForm, String psRptNameKey, int piRppSeqno)
	{
		setParentWindow(poForm);
		isRptNameKey = psRptNameKey;
		iiRppSeqno = piRppSeqno;
		try
		{
			jbInit();
			setInitComplete(true);
		}
		catch(Exception voEx){
			voEx.printStackTrace();
		}


		dfsRptNameKey.setTextValue(isRptNameKey);
		dfsRppSeqno.setTextValue((String.valueOf(iiRppSeqno)));
		try
		{
			getDataSet().setString("rpt_name_key", isRptNameKey);
			getDataSet().setInt("rpp_seqno", iiRppSeqno);
			OnQuery();
		}
		catch (Exception poException)
		{
			poException.printStackTrace();
		}
	}


	/**
	 * A blank where clause is accepted; otherwise the trimmed text must begin with WHERE, in any
	 * case. On failure an error is shown, "WHERE " is prefixed to the text and false is returned,
	 * so "status='A'" becomes "WHERE status='A'" ready for the next save.
	 */
	public boolean okayToSave()
	{
		if (!dfsRppWhere.getTextValue().trim().equals(""))
			if (!dfsRppWhere.getTextValue().trim().toUpperCase().startsWith("WHERE"))
				{
					tcErrorDialog.createErrorDialog(
						getFrame(),
						"Where clause must be in the form: WHERE column='yyy'.");
					dfsRppWhere.setTextValue("WHERE "+dfsRppWhere.getTextValue());
					return(false);
				}
		return(true);
	}


	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, turning it's
	 * into it''s; String.valueOf turns a null input into the text "null".
	 */
	private static String toSqlLiteral(String psValue)
	{
		return String.valueOf(psValue).replaceAll("'", "''");
	}

	/**
	 * After the base class starts the new row, the sequence number is recomputed from the table,
	 * so rows saved since loading are counted; the hidden fields and the data set then receive the
	 * key and the new number.
	 */
	public void OnNew()
	{

		try
		{	super.OnNew();
			tcDataSet moRPPset = new tcDataSet();
			moRPPset.setQuery(getDatabase(),
				" select max(rpp_seqno) as rpp_seqno from RPP  where rpt_name_key = '"+toSqlLiteral(isRptNameKey)+"' ");
			moRPPset.executeQuery();
				iiRppSeqno = moRPPset.getInt("rpp_seqno");
			iiRppSeqno++;
			dfsRptNameKey.setTextValue(isRptNameKey);
			dfsRppSeqno.setTextValue((String.valueOf(iiRppSeqno)));
			getDataSet().setInt("rpp_seqno", iiRppSeqno);
			
		}
		catch(Exception e){
			e.printStackTrace();
		}

		
	}
}
