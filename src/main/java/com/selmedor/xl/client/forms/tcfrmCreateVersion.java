/*
 * A form that takes a version label from the user and creates a new version of one SDK record from
 * it. loadFor stores the record key and version numbers, builds the single-field layout and runs
 * the query. OnSave then checks the label, reads the record's row version, has tcSDKClient create
 * the version, and hands the client to tcDataObjectHandler to save. loadFor must run before
 * OnSave, because OnSave reads the key and current version that loadFor stores.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dataobj.tcSDKClient;
import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import javax.swing.JOptionPane;

public class tcfrmCreateVersion extends tcfrmMain
{
   private tcLabel lbLabel = new tcLabel("Label");
   private tcTextField dfsLabel = new tcTextField();
   /**
    * Set only by loadFor; OnSave splices it unquoted into the SDK query, so it must hold a literal
    * key value.
    */
   private String isSdkKey;
   /**
    * Passed to createNewVersion as the version the new one is made from.
    */
   private int currentVersion;
   private int latestVersion;

   public tcfrmCreateVersion(tcBaseForm poBaseForm)
   {
      super(poBaseForm);

   }

   public void jbInit() throws Exception
   {
      // The constant sdl_label column fills the text field, which is bound to that column, with a
      // prompt until the user types a label.
      setQueryString("select count(*),'enter your new  version label' as sdl_label from sdl");

      dfsLabel.setColumnName("sdl_label");
      this.add(lbLabel, new XYConstraints(0, 0, 65, -1));
      this.add(dfsLabel, new XYConstraints(75, 0, 225, -1));

   }

   /**
    * Deleting is refused from this form; saving and closing are always allowed.
    */
   public boolean okayToDelete()
   {
      return false;
   }

   public boolean okayToSave()
   {
      return true;
   }

   public boolean okayToClose()
   {
      return true;
   }

   public void loadFor(String psSdkKey, int piCurrentVersion, int piLatestVersion)
   {
      isSdkKey = psSdkKey;
      currentVersion = piCurrentVersion;
      latestVersion = piLatestVersion;
      // Fields are assigned first so that they are set before OnQuery runs; any exception is only
      // printed and the form stays as built so far.
      try
      {
         jbInit();
         this.setInitComplete(true);
         this.OnQuery();     
      }
      catch (Exception e)
      {
         e.printStackTrace();
      } 
   }

   public void OnNew()
   {
      super.OnNew();
   }

   public void OnClose()
   {
      super.OnClose();
   }

   public void OnSave()
   {
      
      boolean bVerifyVersion = tcValidateString.validateASCIIString(dfsLabel.getText());
      // A label that fails the ASCII check gets an error dialog and nothing is written.
      if (bVerifyVersion){
         try
         {
            tcDataSet moSdkDS = new tcDataSet();
            moSdkDS.setQuery(getDatabase(), "select sdk_latest_version,sdk_rowver from sdk where sdk_key = " + isSdkKey);

            moSdkDS.executeQuery();
            // The row version read here is handed to the client along with the key.
            tcSDKClient moSDK = new tcSDKClient(moSdkDS, isSdkKey, moSdkDS.getByteArray("sdk_rowver"));
            moSDK.createNewVersion(currentVersion, dfsLabel.getText());
            if (tcDataObjectHandler.save(getFormHolder(), moSDK))
            {
            }
         }
         catch (Exception e)
         {
            // Failures are only printed; the user sees no message.
            e.printStackTrace();
         }
      }else {
          JOptionPane.showMessageDialog(this, "Only English Characters are allowed for Version Name."  , "Message", JOptionPane.ERROR_MESSAGE);
      }
   }
}
