/*
 * Modal dialog that shows a user's policy profile history from the database: each history snapshot
 * (uph row) is listed by date, and the chosen snapshot can be viewed three ways in an Allowed list
 * and a Not Allowed list. The constructor stores the form and user key, builds the layout,
 * attaches the combo listeners, fills the date combo and then shows itself. Because the dialog is
 * modal, the constructor returns only after it is disposed. Control flows as a chain: picking a
 * date sets isUphKey and refills the display-type combo, picking a display type fills the lists or
 * loads the policy combo, and picking a policy fills the lists from that policy's uhd row.
 * ivUphKeys and ivPolicyKeys hold database keys index-aligned with the date and policy combo
 * items.
 */
package com.selmedor.xl.client.dialogs;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDataList;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JScrollPane;

public class tcdlgPolHistory extends tcDialog implements ActionListener
{
	private tcLabel lbLastUpdate = new tcLabel("History Date");
	private tcLabel lbDisplayType = new tcLabel("Display Type");
	private tcLabel lbPolicy = new tcLabel("Policy");
	private tcDataComboBox cmbPolicyUpdate = new tcDataComboBox();
	private tcDataComboBox cmbDisplayType = new tcDataComboBox();
	private tcDataComboBox cmbPolicies = new tcDataComboBox();
	private tcPanel ioPnlMain = new tcPanel();
	private tcGroupBox ioPnlDisplayCriteria = new tcGroupBox("Display Selection");
	private tcGroupBox ioPnlObjects = new tcGroupBox("Object Policies");
	private tcGroupBox ioPnlSelection = new tcGroupBox("Selection Criteria");
	private tcGroupBox ioPnlAllowed = new tcGroupBox("Allowed");
	private tcGroupBox ioPnlDenied = new tcGroupBox("Not Allowed");
	private tcGroupBox ioPnlUhdPolicies = new tcGroupBox("Policies");
	private tcDataList ioDLAllowed = new tcDataList();
	private tcDataList ioDLDenied = new tcDataList();

	private final byte ALLOW_LIST = 0;
	private final byte DENY_LIST = 1;
	private final byte ORG_DENY_LIST = 2;
	private final String POLICY_PROFILE = "Object Policy Summary";
	private final String ORG_DENIALS = "Not Allowed by Org";
	private final String INDIVIDUAL_POLICIES = "Objects by Policy";

	/**
	 * pol_key of each cmbPolicies item, at the same index; rebuilt by populatePolicies.
	 */
	private Vector ivPolicyKeys = new Vector();
	/**
	 * uph_key of each cmbPolicyUpdate item, at the same index; rebuilt by populateDateCombo.
	 */
	private Vector ivUphKeys = new Vector();

	private String isUsrKey;
	/**
	 * Snapshot key chosen in the date combo; populatePolicies and the policy listener read it, so
	 * a date must be picked before policies can load.
	 */
	private String isUphKey;

	tcBaseForm ioBaseForm;

	public tcdlgPolHistory(tcBaseForm poBaseForm, String psUsrKey)
	{
		// Modal dialog owned by the base form's frame.
		super(poBaseForm.getFrame(), true);

		ioBaseForm = poBaseForm;
		isUsrKey = psUsrKey;

		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Blocks here until the dialog is disposed, since the dialog is modal.
		this.setVisible(true);
	}

	protected void jbInit()
		throws Exception
	{
		ioPnlDisplayCriteria.add(lbLastUpdate, new XYConstraints(20, 10, 80, -1));
		ioPnlDisplayCriteria.add(cmbPolicyUpdate, new XYConstraints(120, 10, 175, -1));
		ioPnlDisplayCriteria.add(lbDisplayType, new XYConstraints(20, 50, 80, -1));
		ioPnlDisplayCriteria.add(cmbDisplayType, new XYConstraints(120, 50, 175, -1));
		ioPnlDisplayCriteria.add(lbPolicy, new XYConstraints(20, 90, 80, -1));
		ioPnlDisplayCriteria.add(cmbPolicies, new XYConstraints(120, 90, 175, -1));

		ioDLAllowed.setBackground(Color.white);
		ioDLDenied.setBackground(Color.white);

		JScrollPane scrAllowed = new JScrollPane(ioDLAllowed);
		JScrollPane scrDenied = new JScrollPane(ioDLDenied);

		ioPnlAllowed.setLayout(new BorderLayout(5, 5));
		ioPnlAllowed.add(scrAllowed, BorderLayout.CENTER);
		ioPnlDenied.setLayout(new BorderLayout(5, 5));
		ioPnlDenied.add(scrDenied, BorderLayout.CENTER);

		ioPnlObjects.setLayout(new GridLayout(0, 2));
		ioPnlObjects.add(ioPnlAllowed);
		ioPnlObjects.add(ioPnlDenied);

		ioPnlMain.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		ioPnlMain.add(ioPnlDisplayCriteria, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weighty = 3;
		ioPnlMain.add(ioPnlObjects, gbc);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(ioPnlMain, BorderLayout.CENTER);

		this.setSize(500, 500);
		this.setTitle("User Policy Profile History");

		// Listeners are attached before populateDateCombo so that any event raised while the date
		// combo fills reaches them.
		initDateListener();
		initDisplayTypeListener();
		initPoliciesListener();
		populateDateCombo();
	}

	public void actionPerformed(ActionEvent e)
	{
		// Only the "close" command is acted on; it disposes the dialog.
		String msCommand = e.getActionCommand();

		if(msCommand.equals("close"))
			close();
	}

	protected void close()
	{
		dispose();
	}

	/**
	 * Splits a comma-separated list into list entries; StringTokenizer skips empty tokens, so
	 * "A,,B" gives ["A", "B"], while "" or ",," gives the single entry ["None"] so the list never
	 * shows blank.
	 */
	private String [] getArrayFromList(String psCommaList)
	{
		String [] maAllowedDenied = new String[0];
		Vector vAllowedDenied = new Vector();
		StringTokenizer st = new StringTokenizer(psCommaList, ",");

		while (st.hasMoreTokens())
			vAllowedDenied.addElement(st.nextToken());

		if (vAllowedDenied.isEmpty())
			vAllowedDenied.addElement("None");

		return (String[]) vAllowedDenied.toArray(new String[0]);
	}

	private void initDateListener()
		throws Exception
	{
		cmbPolicyUpdate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent poEvent)
			{
				// Guards against events fired while the combo is empty, where getSelectedIndex
				// would be -1 and elementAt would throw.
				if(cmbPolicyUpdate.getItemCount() == 0)
					return;

				isUphKey = (String)ivUphKeys.elementAt(cmbPolicyUpdate.getSelectedIndex());
				// Rebuilding the three display types resets the view for the new snapshot; the
				// display-type listener then handles the refreshed selection.
				cmbDisplayType.removeAllItems();
				cmbDisplayType.addItem("Object Policy Summary");
				cmbDisplayType.addItem("Not Allowed by Org");
				cmbDisplayType.addItem("Objects by Policy");
			}
		});
	}

	private void initPoliciesListener()
		throws Exception
	{
		cmbPolicies.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent poEvent)
			{
				// Skips the "No Policies" placeholder, which has no entry in ivPolicyKeys.
				if(cmbPolicies.getItemCount() == 0 || cmbPolicies.getTextValue().trim().equals("No Policies"))
					return;

				try
				{
					// The selected index maps to the pol_key stored at the same position by
					// populatePolicies.
					String msPolKey = (String)ivPolicyKeys.elementAt(cmbPolicies.getSelectedIndex());
					tcDataSet moUHD = new tcDataSet();
					moUHD.setQuery(ioBaseForm.getDatabase(),
						"select * from uhd where uph_key = " + isUphKey +
						" and pol_key = " + msPolKey);
					moUHD.executeQuery();
					// Both lists are read from the uhd row for this snapshot and policy and split
					// by getArrayFromList.
					ioDLAllowed.setListData(getArrayFromList(moUHD.getString("uhd_allow_list")));
					ioDLDenied.setListData(getArrayFromList(moUHD.getString("uhd_deny_list")));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	private void initDisplayTypeListener()
	{
		cmbDisplayType.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent poEvent)
			{
				if(cmbDisplayType.getItemCount() == 0)
					return;

				try
				{
					String msPolicyText = cmbDisplayType.getTextValue();
					// Reads the snapshot key straight from the date combo's current index rather
					// than from isUphKey.
					String msUphKey = (String)ivUphKeys.elementAt(cmbPolicyUpdate.getSelectedIndex());

					// Summary view: the snapshot's overall allow and deny lists, with the policy
					// picker hidden.
					if(msPolicyText.equals("Object Policy Summary"))
					{
						tcDataSet moUPH = new tcDataSet();
						moUPH.setQuery(ioBaseForm.getDatabase(),
							"select * from uph where uph_key = " + msUphKey);
						moUPH.executeQuery();
						ioDLAllowed.setListData(getArrayFromList(moUPH.getString("uph_allow_list")));
						ioDLDenied.setListData(getArrayFromList(moUPH.getString("uph_deny_list")));
						cmbPolicies.setEnabled(false);
						cmbPolicies.setVisible(false);
						lbPolicy.setVisible(false);

						ioDLAllowed.setBackground(Color.white);
					}
					else
						if(msPolicyText.equals("Not Allowed by Org"))
						{
							tcDataSet moUPH = new tcDataSet();
							moUPH.setQuery(ioBaseForm.getDatabase(),
								"select * from uph where uph_key = " + msUphKey);
							moUPH.executeQuery();
							cmbPolicies.setEnabled(false);
							cmbPolicies.setVisible(false);
							lbPolicy.setVisible(false);

							// Only the denied list applies here, so the allowed list is greyed out and emptied
							ioDLAllowed.setBackground(new Color(220, 220, 220));
							ioDLAllowed.setListData(new String[0]);
							ioDLDenied.setListData(getArrayFromList(moUPH.getString("uph_org_not_allow_list")));
						}
						else
							if(msPolicyText.equals("Objects by Policy"))
							{
								// Per-policy view: shows the policy picker and loads the
								// snapshot's policies; the lists update when a policy is chosen.
								cmbPolicies.setVisible(true);
								lbPolicy.setVisible(true);
								ioDLAllowed.setBackground(Color.white);

								int mnPolCount = populatePolicies();

								// With no policies, a disabled placeholder item and "None" in both
								// lists stand in for data.
								if(mnPolCount == 0)
								{
									cmbPolicies.addItem("No Policies");
									cmbPolicies.setEnabled(false);
									ioDLAllowed.setListData(new String[] {
										"None"
									});
									ioDLDenied.setListData(new String[] {
										"None"
									});
								}
								else
									cmbPolicies.setEnabled(true);
							}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	private void populateDateCombo()
	{
		try
		{
			tcDataSet moQds = new tcDataSet();
			moQds.setQuery(ioBaseForm.getDatabase(),
				"select uph_key, TO_CHAR(uph_update,'Monthdd, yyyy hh24:mi:ss') as uph_update from uph where usr_key = " +
				isUsrKey + " order by uph_update desc");

			moQds.executeQuery();
			cmbPolicyUpdate.removeAllItems();
			ivUphKeys.clear();

			for(int i = 0; i < moQds.getRowCount(); i++)
			{
				moQds.goToRow(i);
				// The key is stored before its combo item is added so that a listener fired by
				// addItem finds the key at the selected index.
				ivUphKeys.addElement(moQds.getString("uph_key"));
				cmbPolicyUpdate.addItem(moQds.getString("uph_update"));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Loads every policy linked to the snapshot in isUphKey into cmbPolicies and ivPolicyKeys,
	 * returning the row count; it returns 0 if the query throws before the count is read.
	 */
	private int populatePolicies()
	{
		int mnPolCount = 0;

		try
		{
			tcDataSet moUHD = new tcDataSet();
			// Joins uhd to pol so that each row carries both pol_key for the key vector and
			// pol_name for the combo text.
			moUHD.setQuery(ioBaseForm.getDatabase(),
				"select * from uhd uhd, pol pol" +
				" where uhd.pol_key = pol.pol_key and uhd.uph_key = " +
				isUphKey);

			moUHD.executeQuery();
			ivPolicyKeys.clear();
			cmbPolicies.removeAllItems();
			mnPolCount = moUHD.getRowCount();

			for(int i = 0; i < mnPolCount; i++)
			{
				moUHD.goToRow(i);
				ivPolicyKeys.addElement(moUHD.getString("pol_key"));
				cmbPolicies.addItem(moUHD.getString("pol_name"));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return mnPolCount;
	}
}
