package com.selmedor.xl.adapterfactory.editors;

import com.selmedor.xl.adapterfactory.forms.tcfrmAdapterTask;
import com.selmedor.xl.adapterfactory.forms.tcfrmLogicTask;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcfrmPopup;

/**
 * Child table editor for adapter tasks. Its add, edit and delete
 * operations do nothing.
 */
public class tcedtAdpAdt implements tcChildTableEditor
{
	/**
	 * Never assigned in this class; the add and edit operations create no popup.
	 */
	tcfrmPopup            PopUpWindow;
    /**
     * Both forms are built with every editor instance even though no method here uses them.
     */
    tcfrmAdapterTask      ioTaskForm = new tcfrmAdapterTask(false);
    tcfrmLogicTask        ioLogicForm = new tcfrmLogicTask(false);

    /**
     * Does nothing.
     *
     * @param ParentWin The form that the Add process was launched from.
     * @param qds DataSet available for manipulation
     * @param adpKey The adp_key of the table to be modified
     */
    public void OnAdd(tcBaseForm ParentWin, tcDataSet qds, String adpKey) {
    }

    /**
     * The four private loaders have empty bodies and nothing in this class calls them.
     */
    private void loadAddForm1(tcBaseForm ParentWin, String adpKey) {
    }

    private void loadAddForm2(tcBaseForm ParentWin, String adpKey) {
    }

    private void loadEditForm1(tcBaseForm ParentWin, tcDataSet qds) {
    }

    private void loadEditForm2(tcBaseForm ParentWin, tcDataSet qds) {
    }


    /**
     * Does nothing.
     *
     * @param ParentWin The form that the Edit process was launched from.
     * @param qds DataSet available for modification
     */
    public void OnEdit(tcBaseForm ParentWin, tcDataSet qds) {
    }


    /**
     * Does nothing.
     *
     * @param psParent the form that the Delete process was launched from.
     * @param dsIn the DataSet available for manipulation
     */
    public void OnDelete(tcBaseForm psParent, tcDataSet dsIn) {
    }

}
