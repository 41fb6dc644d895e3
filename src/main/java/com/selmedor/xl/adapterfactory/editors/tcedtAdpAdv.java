package com.selmedor.xl.adapterfactory.editors;

import com.selmedor.xl.adapterfactory.forms.tcfrmVariable;
import com.selmedor.xl.client.base.tcfrmCarrierBase;
import com.selmedor.xl.client.dataobj.tcADVClient;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcfrmPopup;

import javax.swing.JOptionPane;

public class tcedtAdpAdv implements tcChildTableEditor
{
	/**
	 * Each add or edit replaces this reference with a new popup; only the latest one is kept.
	 */
	tcfrmPopup   PopUpWindow;
	/**
	 * One variable form is shared by every add and edit done through this editor instance.
	 */
	tcfrmVariable WillBeEditing = new tcfrmVariable(false);

    /**
     * Opens a popup form to add a variable to the adapter, then refreshes the parent form.
     *
     * @param ParentWin the form that the Add process was launched from.
     * @param qds DataSet available for manipulation
     * @param psAdpKey the adp_key of the adapter
     */
    public void OnAdd(tcBaseForm ParentWin, tcDataSet qds, String psAdpKey) {
    	try
    	{
    		// The popup is modal, so if addForm blocks until it closes, the refresh below runs
    		// after the user is done.
    		PopUpWindow = new tcfrmPopup(ParentWin, "Add a variable", true);
    		WillBeEditing.loadForAdd(PopUpWindow, qds, psAdpKey);
    		PopUpWindow.addForm(WillBeEditing);

    		((tcfrmCarrierBase)ParentWin).OnRefresh();
    	}

    	catch(Exception exception)
    	{
    		exception.printStackTrace();
    	}
    }


    /**
     * Edit a set of data using this form
     *
     * @param ParentWin The form that the Edit process was launched from.
     * @param qds DataSet available for modification
     */
    public void OnEdit(tcBaseForm ParentWin, tcDataSet qds) {
    	try
    	{
    		PopUpWindow = new tcfrmPopup(ParentWin, "Edit a variable", true);

    		// Both keys come from the selected row; a row without adp_key or adv_key ends in the
    		// catch block.
    		WillBeEditing.loadForEdit(PopUpWindow, qds, qds.getString("adp_key"), qds.getString("adv_key"));
    		PopUpWindow.addForm(WillBeEditing);
    		((tcfrmCarrierBase)ParentWin).OnRefresh();
    	}

    	catch(Exception exception)
    	{
    		exception.printStackTrace();
    	}
    }


    /**
     * Deletes the variable, asking for confirmation first if it is mapped on any task.
     *
     * @param ParentWin the form that the Delete process was launched from.
     * @param pQDS the DataSet available for manipulation
     */
    public void OnDelete(tcBaseForm ParentWin, tcDataSet pQDS)
    {
    	try
    	{
            String isAdvKey = pQDS.getString("adv_key");
            String isAdpKey = pQDS.getString("adp_key");
            // Calling trim() on a null adv_name throws, so the delete stops before any query runs.
            String isAdvName = pQDS.getString("adv_name").trim();

            boolean bDeleteOk = false;

            // The check must finish before the confirmation, since only a variable that is in use
            // triggers the question.
            if ( isVariableUsed(ParentWin,
                                ParentWin.getDatabase(),
                                isAdvKey,
                                isAdpKey, isAdvName)
               )
            {
                String sErrMsg = "This variable has been mapped on one or more tasks. Continue with delete ?";
                // Any answer other than Yes, including closing the dialog, leaves bDeleteOk false
                // and nothing is deleted.
                if (JOptionPane.showOptionDialog(ParentWin.getFrame(),
                                                 sErrMsg,"Message",
                                                 JOptionPane.YES_NO_OPTION,
                                                 JOptionPane.QUESTION_MESSAGE,
                                                 null, null, null) == JOptionPane.YES_OPTION )
                                                    bDeleteOk = true;
            }
            else bDeleteOk = true;

            if (bDeleteOk)
            {
                // The row version read from the same row is passed along with both keys to the
                // delete.
                tcADVClient adv = new tcADVClient(pQDS, isAdvKey, isAdpKey, pQDS.getByteArray("adv_rowver"));
                tcDataObjectHandler.delete(ParentWin, adv);
                ((tcfrmCarrierBase)ParentWin).OnRefresh();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }


    /**
     * Checks whether the variable is referenced by a logic task operand or a task parameter mapping.
     */
    private boolean isVariableUsed ( tcBaseForm ParentWin,
                                    tcDataProvider poDataProvider,
                                    String psAdvKey,
                                    String psAdpKey,
                                    String psAdvName
                                  )
    {
        // Keys are turned into quoted literals, so a quote in a key cannot end the string early in
        // the SQL text.
        String sAdpKeyLiteral = toSqlLiteral(psAdpKey);
        String sAdvKeyLiteral = toSqlLiteral(psAdvKey);

        // AND binds tighter than OR, so the right-operand test is not limited to tasks of this
        // adapter.
        String sQuery = "select adl_key from adl where adt_key in "+
                        "(select adt_key from adt where adp_key = " + sAdpKeyLiteral + ") " +
                        "and (adl_left_type = 'Variable' and adl_left_adv_key = " + sAdvKeyLiteral + ") " +
                        "or (adl_right_type = 'Variable' and " +
                        "adl_right_adv_key = " + sAdvKeyLiteral + ")";

        int nRowCount = 0;

        try
        {
            tcDataSet moADL = new tcDataSet();
            moADL.setQuery(poDataProvider, sQuery);
            moADL.executeQuery();
            nRowCount = moADL.getRowCount();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // If the first lookup fails, the variable is treated as used, so the user is asked
            // before deleting.
            return true;
        }

        // A logic task match is enough; the second query runs only when none is found.
        if (nRowCount > 0) return true;
        else
        {
            // The second query checks task parameter mappings to adapter variables within this
            // adapter's tasks.
            sQuery = "select adm_key from adm where adm_map_to = 'Adapter Variables' " +
                     "and adm_adv_key = " + sAdvKeyLiteral + " " +
                     "and atp_key in (select atp_key from atp where adt_key in "+
                     "(select adt_key from adt where adp_key = " + sAdpKeyLiteral + "))";

            nRowCount = 0;

            try
            {
                tcDataSet moADM = new tcDataSet();
                moADM.setQuery(poDataProvider, sQuery);
                moADM.executeQuery();
                nRowCount = moADM.getRowCount();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A failure here returns false, the opposite of the first query's failure, so
                // delete goes ahead with no prompt.
                return false;
            }

            if (nRowCount > 0) return true;
        }

        return false;
    }

    /**
     * Returns the value as a quoted SQL string literal, doubling any embedded quotes.
     */
    private static String toSqlLiteral(String psValue)
    {
        // A null key becomes the unquoted SQL null; "= null" never matches, so no row is found.
        if (psValue == null) return "null";
        return "'" + psValue.replace("'", "''") + "'";
    }
}
