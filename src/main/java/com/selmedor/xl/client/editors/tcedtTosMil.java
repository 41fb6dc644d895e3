package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcMILClient;
import com.selmedor.xl.client.forms.tcfrmMIL;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcfrmPopup;

import javax.swing.SwingUtilities;

/**
 * Editor for tasks; add and edit show non-modal popups whose refresh and close run later on the
 * Swing event thread.
 */
public class tcedtTosMil
implements tcChildTableEditor
{
	/**
	 * Holds the form of the most recent edit; each edit popup's handlers keep their own form.
	 */
	private tcfrmMIL ioMilForm;


	public void OnAdd(tcBaseForm parent, tcDataSet qds, final String referencedKey)
	{
		try
		{
			tcfrmMIL moMilForm = new tcfrmMIL(false);
			// Anonymous subclass so a refresh of the popup is passed on to the task form.
			tcfrmPopup popup = new tcfrmPopup(parent, "Creating New Task", false)
			{
				// Forward the popup's refresh to the form on the event thread
				public void OnRefresh()
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							// The anonymous class reads moMilForm, so it must stay effectively
							// final.
							moMilForm.OnRefresh();
						}
					});
				}
			};
			moMilForm.loadFor(popup, referencedKey);
			popup.addForm(moMilForm);
			popup.pack();
			popup.setVisible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void OnEdit(tcBaseForm parent, tcDataSet qds)
	{
		try
		{
			ioMilForm = new tcfrmMIL(false);
			final tcfrmMIL moMilForm = ioMilForm;

			String taskName = qds.getString("mil_name");

			// The task name is read from the row only to build the popup title.
			tcfrmPopup popup = new tcfrmPopup(parent, "Editing Task: " + taskName, false)
			{
				// Close the form together with the popup, but only once the form allows it
				public void OnClose()
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							// If the form is gone, the popup is just closed; otherwise closing
							// waits for okayToClose.
							if (moMilForm != null)
							{
								if (moMilForm.okayToClose())
								{
									// The popup is disposed before the form is closed, and destroy
									// runs last.
									dispose();
									moMilForm.OnClose();
									destroy();
								}
							}
							else
							{
								dispose();
								destroy();
							}
						}
					});
				}

				// Forward the popup's refresh to the form on the event thread
				public void OnRefresh()
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							moMilForm.OnRefresh();
						}
					});
				}
			};
			ioMilForm.loadFor(popup, qds);
			popup.addForm(ioMilForm);
			popup.pack();
			popup.setVisible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void OnDelete(tcBaseForm parent, tcDataSet qds)
	{
		try
		{
			// Delete uses the task key, the parent key and the mil_rowver row version.
			tcMILClient moMILClient = new tcMILClient(qds, qds.getString("mil_key"), qds
					.getString("tos_key"), qds.getByteArray("mil_rowver"));
			tcDataObjectHandler.delete(parent, moMILClient);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
