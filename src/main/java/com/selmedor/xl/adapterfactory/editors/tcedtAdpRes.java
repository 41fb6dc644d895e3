package com.selmedor.xl.adapterfactory.editors;

import com.selmedor.xl.adapterfactory.forms.tcfrmAdpResource;
import com.selmedor.xl.client.dataobj.tcRESClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcfrmPopup;

public class tcedtAdpRes implements tcChildTableEditor
{
	tcfrmPopup   PopUpWindow;
    /**
     * One resource form is shared by every add and edit done through this editor instance.
     */
    tcfrmAdpResource WillBeEditing = new tcfrmAdpResource(false);

    /**
     * Opens a popup form to add a resource to the adapter.
     *
     * @param ParentWin the form that the Add process was launched from.
     * @param qds DataSet available for manipulation
     * @param psAdpKey the adp_key of the adapter
     */
    public void OnAdd(tcBaseForm ParentWin, tcDataSet qds, String psAdpKey) {
    	try
    	{
    		PopUpWindow = new tcfrmPopup(ParentWin, "Add a resource", true);
    		WillBeEditing.loadForAdd(PopUpWindow, qds, psAdpKey);
    		// Unlike the variable editor, no refresh of the parent form follows add, edit or
    		// delete.
    		PopUpWindow.addForm(WillBeEditing);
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
    		PopUpWindow = new tcfrmPopup(ParentWin, "Edit a resource", true);

    		// Here res_key is passed before adp_key, the reverse of the order used for variables.
    		WillBeEditing.loadForEdit(PopUpWindow, qds, qds.getString("res_key"), qds.getString("adp_key"));
    		PopUpWindow.addForm(WillBeEditing);
    	}

    	catch(Exception exception)
    	{
    		exception.printStackTrace();
    	}
    }


    /**
     * Deletes the resource record of the current row.
     *
     * @param psParent the form that the Delete process was launched from.
     * @param pQDS the DataSet available for manipulation
     */
    public void OnDelete(tcBaseForm psParent, tcDataSet pQDS) {
    	try
    	{
			// Reading the rowver from the row passes the version the user saw along with the keys.
			tcRESClient res = new tcRESClient(pQDS, pQDS.getString("res_key"), pQDS.getString("adp_key"), pQDS.getByteArray("res_rowver"));
			// The result of delete is ignored, and exceptions are only printed.
			tcDataObjectHandler.delete(psParent,res);
    	}
    	catch (Exception exception)
    	{
    		exception.printStackTrace();
    	}
    }
}
