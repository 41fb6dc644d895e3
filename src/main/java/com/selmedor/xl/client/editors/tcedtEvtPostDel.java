/*
 * Maintains the dvt row that links a data object to an event for the post-delete slot. Add saves
 * that link, either as a new row or over the existing row's version. Delete clears only this slot
 * unless it is the last one in use, in which case the whole dvt row is deleted. Every step goes
 * through tcDataObjectHandler, and exceptions are printed and swallowed.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcDVTClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

public class tcedtEvtPostDel
    implements tcChildTableEditor
{

    public tcedtEvtPostDel()
    {
    }

    @Override
    public void OnAdd(tcBaseForm poParent, tcDataSet qds, String psDobKey)
    {
        tcDataSet moSet = new tcDataSet();
        tcDVTClient moDVT = null;
        try
        {
            String msDobKey = psDobKey;
            String msEvtKey = qds.getString("evt_key");
            // The lookup only decides between insert and update by fetching the current row
            // version. Both keys are concatenated into the SQL.
            moSet.setQuery(poParent.getDatabase(), "select dvt_rowver  from  dvt where dob_key = " + psDobKey + " and evt_key = " + msEvtKey);
            moSet.executeQuery();
            if(moSet.isEmpty())
            {
                // No existing row means a new record with an empty row version.
                moDVT = new tcDVTClient(qds, msDobKey, msEvtKey, new byte[0]);
            } else
            {
                // For an existing row, dob_key and the stored version are copied into qds as well,
                // so the saved values match the row being updated.
                qds.setString("dob_key", psDobKey);
                qds.setByteArray("dvt_rowver", moSet.getByteArray("dvt_rowver"));
                moDVT = new tcDVTClient(qds, msDobKey, msEvtKey, moSet.getByteArray("dvt_rowver"));
            }
            if(moDVT != null)
                tcDataObjectHandler.save(poParent, moDVT);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void OnEdit(tcBaseForm poParent, tcDataSet qds)
    {
    }

    @Override
    public void OnDelete(tcBaseForm poParent, tcDataSet qds)
    {
        try
        {
            String msDobKey = qds.getString("dob_key");
            String msEvtKey = qds.getString("evt_key");
            tcDataSet moEvtData = new tcDataSet();
            moEvtData.setQuery(poParent.getDatabase(), "select dvt_pre_insert_sequence, dvt_post_insert_sequence, dvt_pre_update_sequence, dvt_post_update_sequence, dvt_pre_delete_sequence, dvt_rowver from dvt where dob_key=" + msDobKey + " and evt_key=" + msEvtKey);
            moEvtData.executeQuery();
            tcDVTClient moDVT = new tcDVTClient(qds, msDobKey, msEvtKey, moEvtData.getByteArray("dvt_rowver"));
            // Each of the other five sequence columns must be zero or less for the whole row to be
            // deleted, because then post-delete is the only slot in use.
            if(moEvtData.getInt("dvt_pre_insert_sequence") <= 0 && moEvtData.getInt("dvt_post_insert_sequence") <= 0 && moEvtData.getInt("dvt_pre_update_sequence") <= 0 && moEvtData.getInt("dvt_post_update_sequence") <= 0 && moEvtData.getInt("dvt_pre_delete_sequence") <= 0)
            {
                tcDataObjectHandler.delete(poParent, moDVT);
            } else
            {
                // Otherwise post-delete is marked -1 and the row is saved. For example, with
                // pre_insert 2 and the rest 0, the row stays and only the post-delete slot is
                // cleared.
                qds.setInt("dvt_post_delete_sequence", -1);
                qds.setByteArray("dvt_rowver", moEvtData.getByteArray("dvt_rowver"));
                tcDataObjectHandler.save(poParent, moDVT);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
