package com.selmedor.xl.adapterfactory.editors;

import com.selmedor.xl.client.base.tcfrmCarrierBase;
import com.selmedor.xl.client.dataobj.tcARSClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

/**
 * Add and edit do nothing; associations are made with OnAssign and removed with OnDelete.
 */
public class tcedtArsRsc implements tcChildTableEditor
{

    /**
     * Saves a new adapter-resource link from the row's rsc_key and the given key.
     */
    public void OnAssign(tcBaseForm parent, tcDataSet qds, String referencedKey)
	{
		try
        {
            // The empty byte array is passed as the row version; the record is built for a save,
            // not from a stored row.
            tcARSClient ars = new tcARSClient(qds, qds.getString("rsc_key"), referencedKey, new byte[0]);
            tcDataObjectHandler.save(parent, ars);
        }

        catch(Exception e)
		{
			e.printStackTrace();
		}

    }


    /**
     * Implemented from interface; does nothing.
     */
    public void OnAdd(tcBaseForm ParentWin, tcDataSet qds, String adpKey) {

    }

    /**
     * Implemented from interface; does nothing.
     */
    public void OnEdit(tcBaseForm ParentWin, tcDataSet qds) {

    }

     /**
      * Deletes the adapter-resource association and refreshes the parent form
      * when the delete succeeds.
      *
      * @param psParent The form that the Delete process was launched from.
      * @param dsIn DataSet available for manipulation
     */
	public void OnDelete(tcBaseForm psParent, tcDataSet dsIn)
    {
    	try
    	{

            tcARSClient ars = new tcARSClient(dsIn, dsIn.getString("rsc_key"),
                                              dsIn.getString("adp_key"),
                                              dsIn.getByteArray("ars_rowver"));

			// A false result leaves the parent as it is; only a successful delete refreshes it.
			boolean bRet = tcDataObjectHandler.delete(psParent, ars);
            if ( !bRet ) return;

            ((tcfrmCarrierBase)psParent).OnRefresh();
    	}

       catch (Exception e)
       {
           e.printStackTrace();
       }

    }
}
