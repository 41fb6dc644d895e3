/*
 * Keeps the post-insert sequence of one dvt row, keyed by dob_key and evt_key, in step with a
 * child table. OnAdd reads the row's current dvt_rowver and saves a tcDVTClient through
 * tcDataObjectHandler. OnDelete either deletes the row or saves it with dvt_post_insert_sequence
 * set to -1, depending on the row's other sequence columns. OnEdit does nothing.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcDVTClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

public class tcedtEvtPostIns
  implements tcChildTableEditor
{
  public void OnAdd(tcBaseForm poParent, tcDataSet qds, String psDobKey)
  {
    String msDobKey = null;
    String msEvtKey = null;
    tcDataSet moSet = new tcDataSet();
    tcDVTClient moDVT = null;

    try {
      msDobKey = psDobKey;

      msEvtKey = qds.getString("evt_key");

      // Both keys go through Long.parseLong before being put in the query, so a key that is not a
      // whole number throws NumberFormatException; the catch prints it and nothing is saved.
      moSet.setQuery(poParent.getDatabase(), "select dvt_rowver  from  dvt where dob_key = " + 
        Long.parseLong(psDobKey) + " and evt_key = " + Long.parseLong(msEvtKey));

      moSet.executeQuery();

      // When no row matches, the client gets an empty version array. When a row is found, its
      // dob_key and dvt_rowver are first copied into qds and the client is built with that
      // version.
      if (moSet.isEmpty())
      {
        moDVT = new tcDVTClient(qds, msDobKey, msEvtKey, new byte[0]);
      }
      else
      {
        qds.setString("dob_key", psDobKey);
        qds.setByteArray("dvt_rowver", moSet.getByteArray("dvt_rowver"));
        moDVT = new tcDVTClient(qds, msDobKey, 
          msEvtKey, moSet.getByteArray("dvt_rowver"));
      }

      if (moDVT != null)
        tcDataObjectHandler.save(poParent, moDVT);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void OnEdit(tcBaseForm poParent, tcDataSet qds)
  {
  }

  public void OnDelete(tcBaseForm poParent, tcDataSet qds) {
    String msDobKey = null;
    String msEvtKey = null;
    try
    {
      msDobKey = qds.getString("dob_key");
      msEvtKey = qds.getString("evt_key");

      tcDataSet moEvtData = new tcDataSet();

      moEvtData.setQuery(poParent.getDatabase(), "select dvt_pre_insert_sequence, dvt_pre_update_sequence, dvt_post_update_sequence, dvt_pre_delete_sequence, dvt_post_delete_sequence, dvt_rowver from dvt where dob_key=" + 
        Long.parseLong(msDobKey) + " and evt_key=" + Long.parseLong(msEvtKey));
      moEvtData.executeQuery();
      tcDVTClient moDVT = new tcDVTClient(qds, msDobKey, msEvtKey, moEvtData.getByteArray("dvt_rowver"));

      // Remove the row only if no other sequence uses it; otherwise just clear this sequence
      if ((moEvtData.getInt("dvt_pre_insert_sequence") <= 0) && (moEvtData.getInt("dvt_pre_update_sequence") <= 0) && (moEvtData.getInt("dvt_post_update_sequence") <= 0) && (moEvtData.getInt("dvt_pre_delete_sequence") <= 0) && (moEvtData.getInt("dvt_post_delete_sequence") <= 0))
      {
        tcDataObjectHandler.delete(poParent, moDVT);
      }
      else {
        // Example: with dvt_pre_update_sequence 2 and the other four at 0, the delete test fails,
        // so this column becomes -1 and the row is saved. A -1 left by an earlier clear counts as
        // unused in the test.
        qds.setInt("dvt_post_insert_sequence", -1);
        qds.setByteArray("dvt_rowver", moEvtData.getByteArray("dvt_rowver"));
        tcDataObjectHandler.save(poParent, moDVT);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
