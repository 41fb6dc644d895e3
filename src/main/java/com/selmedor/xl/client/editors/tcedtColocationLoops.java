/*
 * An editor for the loops delivered with a colocation, built the same way as the equipment editor.
 * One tcfrmLoopsPopup is created up front and reused inside a new tcfrmPopup for each add or edit.
 * Add loads it from the colocation row's keys, and edit hands it the whole selected row. Delete
 * does nothing.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.forms.tcfrmLoopsPopup;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcfrmPopup;

public class tcedtColocationLoops
    implements tcChildTableEditor
{

    public tcedtColocationLoops()
    {
        // This form instance is shared by every add and edit popup.
        lpsWindow = new tcfrmLoopsPopup(false);
    }

    @Override
    public void OnAdd(tcBaseForm parent, tcDataSet qds, String referencedKey)
    {
        try
        {
            tcDataSet moGetCol = new tcDataSet();
            // The keys come from the first colocation row for col_key, and referencedKey is
            // concatenated into the SQL.
            moGetCol.setQuery(parent.getDatabase(), "select tos_key, orc_key, ord_key, orc_suppcode, pkg_key, act_key from colocation where col_key = " + referencedKey);
            moGetCol.executeQuery();
            popupWindow = new tcfrmPopup(parent, "Add Loops to be delivered", false);
            lpsWindow.loadFor(popupWindow, referencedKey, moGetCol.getString("tos_key"), moGetCol.getString("orc_key"), moGetCol.getString("ord_key"), moGetCol.getString("orc_suppcode"), moGetCol.getString("pkg_key"), moGetCol.getString("act_key"));
            popupWindow.addForm(lpsWindow);
            popupWindow.pack();
            popupWindow.setVisible(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void OnEdit(tcBaseForm parent, tcDataSet qds)
    {
        try
        {
            tcfrmPopup popup = new tcfrmPopup(parent, "Edit Loops to be delivered", false);
            // The loops form reads whatever columns it needs from the row, unlike the add path's
            // explicit keys.
            lpsWindow.loadFor(popup, qds);
            popup.addForm(lpsWindow);
            popup.pack();
            popup.setVisible(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void OnDelete(tcBaseForm parent, tcDataSet qds)
    {
    }

    protected tcfrmPopup popupWindow;
    protected tcfrmLoopsPopup lpsWindow;
}
