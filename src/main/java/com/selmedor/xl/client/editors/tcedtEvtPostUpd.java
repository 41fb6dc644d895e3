/*
 * Keeps the post-update sequence of one dvt row, keyed by dob_key and evt_key, in step with a
 * child table. OnAdd looks up the row's dvt_rowver and saves a tcDVTClient built with it, or with
 * an empty array if no row exists. OnDelete deletes the row or clears only
 * dvt_post_update_sequence, depending on the other sequence columns. OnEdit does nothing.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcDVTClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

public class tcedtEvtPostUpd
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

      // Long.parseLong turns each key into a number before it enters the query. A non-numeric key
      // throws NumberFormatException, which is printed below, and no save happens.
      moSet.setQuery(poParent.getDatabase(), "select dvt_rowver  from  dvt where dob_key = " + 
        Long.parseLong(psDobKey) + " and evt_key = " + Long.parseLong(msEvtKey));

      moSet.executeQuery();

      if (moSet.isEmpty())
      {
        moDVT = new tcDVTClient(qds, msDobKey, msEvtKey, new byte[0]);
      }
      else
      {
        // The found row's dob_key and version are written into qds before the client is built, so
        // the saved client carries the stored dvt_rowver.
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

      moEvtData.setQuery(poParent.getDatabase(), "select dvt_pre_insert_sequence, dvt_post_insert_sequence, dvt_pre_update_sequence, dvt_pre_delete_sequence, dvt_post_delete_sequence, dvt_rowver from dvt where dob_key=" + 
        Long.parseLong(msDobKey) + " and evt_key=" + Long.parseLong(msEvtKey));
      moEvtData.executeQuery();
      tcDVTClient moDVT = new tcDVTClient(qds, msDobKey, msEvtKey, moEvtData.getByteArray("dvt_rowver"));

      // Remove the row only if no other sequence uses it; otherwise just clear this sequence
      if ((moEvtData.getInt("dvt_pre_insert_sequence") <= 0) && (moEvtData.getInt("dvt_post_insert_sequence") <= 0) && (moEvtData.getInt("dvt_pre_update_sequence") <= 0) && (moEvtData.getInt("dvt_pre_delete_sequence") <= 0) && (moEvtData.getInt("dvt_post_delete_sequence") <= 0))
      {
        tcDataObjectHandler.delete(poParent, moDVT);
      }
      else {
        // Example: with dvt_post_delete_sequence 1 and the rest 0 or -1, the row is still in use,
        // so it is saved with this column set to -1 rather than deleted.
        qds.setInt("dvt_post_update_sequence", -1);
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
