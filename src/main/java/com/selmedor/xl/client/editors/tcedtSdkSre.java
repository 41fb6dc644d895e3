/*
 * Manages sre entries under an sdk key. Add and edit open a tcfrmSRE form in a 550 by 550
 * "Pre-Populate Adapters" popup; add passes the sdk key and edit passes the current row. Delete
 * counts the rav rows for the entry, asks for confirmation if any exist, and then deletes through
 * a tcSREClient. Exceptions are printed and swallowed.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcSREClient;
import com.selmedor.xl.client.forms.tcfrmSRE;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcfrmPopup;

import javax.swing.JOptionPane;

public class tcedtSdkSre
implements tcChildTableEditor
{
	public tcedtSdkSre()
	{
	}

	public void OnAdd(tcBaseForm poParentForm, tcDataSet ds, String psSdkKey)
	{
		try
		{
			tcfrmSRE moForm = new tcfrmSRE(false);
			tcfrmPopup moPopup = new tcfrmPopup(poParentForm, "Pre-Populate Adapters", false);

			moForm.loadForAdd(moPopup, ds, psSdkKey);
			moPopup.addForm(moForm);
			// The size is set after addForm and before show, so the popup opens at 550 by 550
			// pixels.
			moPopup.setSize(550,550);
			moPopup.show();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void OnDelete(tcBaseForm poParent, tcDataSet qds)
	{
		try
		{
			// Ask for confirmation if the entry still has adapter mappings
			String msSreKey = qds.getString("sre_key");
			tcDataSet moRAV = new tcDataSet();
			// A blank or non-numeric sre_key throws NumberFormatException here; it is caught
			// below, so nothing is deleted.
			long mlSreKey = Long.parseLong(msSreKey.trim());
			moRAV.setQuery(poParent.getDatabase(),"select count(*) as counter from rav where sre_key = " + mlSreKey);
			moRAV.executeQuery();
			// The user is asked only when at least one rav row refers to this key. Any answer
			// other than Yes, including closing the dialog, returns without deleting.
			if (moRAV.getInt("counter") > 0)
			{
				if (JOptionPane.showOptionDialog(
						poParent.getFrame(), 
						"This entry has adapter mappings. Are you sure you want to delete?", 
						"Warning", 
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null,
						null,
						null) != JOptionPane.YES_OPTION)
				{
					return;
				}
			}
			// The keys go with sre_rowver, and the delete is issued on the client itself.
			tcSREClient moSre = new tcSREClient(qds, msSreKey, qds.getString("sdk_key"), qds.getByteArray("sre_rowver"));
			moSre.delete();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void OnEdit(tcBaseForm poParentForm, tcDataSet ds)
	{
		try
		{
			tcfrmSRE moForm = new tcfrmSRE(false);
			tcfrmPopup moPopup = new tcfrmPopup(poParentForm, "Pre-Populate Adapters", false);

			moForm.loadForEdit(moPopup, ds,ds.getRow());
			moPopup.addForm(moForm);
			moPopup.setSize(550,550);
			moPopup.show();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
