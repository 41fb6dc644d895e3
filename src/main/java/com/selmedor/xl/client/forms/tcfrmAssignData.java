/*
 * Lets the user pick who a request's "Provide Information" or "Provide Data For Object" task is
 * assigned to: the requester, the requester's manager, or an active admin chosen from a lookup.
 * loadFor stores the request, requester and order keys and the approve flag before it calls
 * jbInit, because jbInit reads them to build the object lookup query and to decide which fields to
 * add. OnSave turns the chosen option into a user key and finds the milestone for the order. It
 * then creates one schedule item, sets its assignee and note, and locks the form.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dataobj.tcScheduleItemClient;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

public class tcfrmAssignData extends tcfrmMain implements tcDataSetListener
{

   public tcfrmAssignData( tcBaseForm poBaseForm )
   {
      super( poBaseForm );

   }

   public tcfrmAssignData( tcBaseForm poBaseForm, boolean pbReqForm )
   {
      super( poBaseForm );

      ibReqForm = pbReqForm;
   }

   public void jbInit()
      throws Exception
   {
      // The query's values are only a count and empty strings; it supplies the column names
      // usr_key, usr_login, obj_key and obj_name that the hidden and lookup fields below bind to.
      setQueryString( "select count(*),'' as usr_key,'' as usr_login,'' as obj_key,'' as obj_name from usr" );
      rbRequester.setText( "Requester" );
      rbRequestMgr.setText( "Requester Manager" );
      rbAdminGroup.setText( "Admin Group" );
      // OnSave has no branch for Admin Group, and this button and its lookup stay disabled.
      rbAdminGroup.setEnabled( false );
      rbAdmin.setText( "Admin" );
      // The admin lookup is usable only while the Admin option is selected.
      rbAdmin.addItemListener( new ItemListener()
         {

            public void itemStateChanged( ItemEvent event )
            {
               if( rbAdmin.isSelected() )
                  dlsAdmin.setEnabled( true );
               else
                  dlsAdmin.setEnabled( false );
            }

         }
         );
      pnlType.add( rbRequester );
      pnlType.add( rbRequestMgr );
      pnlType.add( rbAdminGroup );
      pnlType.add( rbAdmin );
      dlsAdminGroup.setEnabled( false );
      dhfsAdminKey.setColumnName( "usr_key" );
      dhfsAdminKey.setVisible( false );
      dlsAdmin.setCaption( "Admin" );
      dlsAdmin.setColumnName( "usr_login" );
      dlsAdmin.setLookupQuery( "select distinct usr_key, usr_login from usr usr where usr.usr_status='Active' Order by usr.usr_login" );
      dlsAdmin.setLookupColumnName( "usr_login" );
      // Picking an admin copies that user's usr_key into the hidden admin key field, which OnSave
      // reads, and into the assigned-to field.
      dlsAdmin.addDataField( dhfsAdminKey, "usr_key" );
      dlsAdmin.addDataField( dhfstcOsiAssignedTo, "usr_key" );
      dlsAdmin.setColumnCaptions( new String[] {
         "Admin"
      }
      );
      dlsAdmin.setColumnNames( new String[] {
         "usr_login"
      }
      );
      dlsAdmin.setColumnWidths( new int[] {
         150
      }
      );
      lbComment.setText( "Comment" );
      lbComment.setHorizontalAlignment( 4 );
      dfsComment.setCaption( lbComment.getText() );
      lbObj.setText( "Object" );
      lbObj.setHorizontalAlignment( 4 );
      dhfsObjKey.setColumnName( "obj_key" );
      dhfsObjKey.setVisible( false );
      dlsObj.setCaption( "Object" );
      dlsObj.setColumnName( "obj_name" );
      // isReqKey is fixed into this query when jbInit runs. A non-numeric key makes sqlKey throw,
      // and loadFor's catch prints it.
      dlsObj
         .setLookupQuery( "select obi.orc_key,rqo.req_key,obj_name,obj.sdk_key,sdk_name,rqo.obj_key,rqo_rowver,obi_rowver,rqo.obi_key from rqo rqo left outer join obi obi on rqo.obi_key=obi.obi_key,obj obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key where rqo.obj_key=obj.obj_key and req_key="
            + sqlKey( isReqKey ) );
      dlsObj.setLookupColumnName( "obj_name" );
      // The chosen object's obj_key lands in dhfsObjKey; OnSave uses it to find that object's
      // order.
      dlsObj.addDataField( dhfsObjKey, "obj_key" );
      dlsObj.setColumnCaptions( new String[] {
         "Object"
      }
      );
      dlsObj.setColumnNames( new String[] {
         "obj_name"
      }
      );
      dlsObj.setColumnWidths( new int[] {
         150
      }
      );

      ibOK.addActionListener( new ActionListener()
         {

            public void actionPerformed( ActionEvent event )
            {
               OnClose();
            }

         }
         );

      add( pnlType, new XYConstraints( 30, 0, -1, -1 ) );
      add( dlsAdminGroup, new XYConstraints( 150, 50, 150, -1 ) );
      add( dlsAdmin, new XYConstraints( 150, 75, 150, -1 ) );
      // The comment field appears only on a request form. The object lookup also needs the approve
      // flag, so it is shown only when both are true.
      if ( ibReqForm )
      {
         add( lbComment, new XYConstraints( 55, 100, -1, -1 ) );
         add( dfsComment, new XYConstraints( 150, 100, 150, -1 ) );
      }
      if ( ibApprove && ibReqForm )
      {
         add( lbObj, new XYConstraints( 55, 125, -1, -1 ) );
         add( dlsObj, new XYConstraints( 150, 125, 150, -1 ) );
      }

      add( dhfstcOsiAssignedTo );
      getDataSet().addDataSetListener( this );
   }

   /**
    * Deleting is always refused, while saving and closing are always allowed.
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

   /**
    * The object name is kept for OnSave, where it replaces the item note with "Fill Out Object
    * Form for " plus the name.
    */
   public void loadFor( String psReqKey, String psReqUsrKey, String psOrcKey, String psObjName, boolean pbApprove )
   {
      isObjName = psObjName;
      loadFor( psReqKey, psReqUsrKey, psOrcKey, pbApprove );
   }

   /**
    * The keys and the approve flag must be set before jbInit, which reads ibApprove, ibReqForm and
    * isReqKey.
    */
   public void loadFor( String psReqKey, String psReqUsrKey, String psOrcKey, boolean pbApprove )
   {
      isReqKey = psReqKey;
      isOrcKey = psOrcKey;
      isReqUsrKey = psReqUsrKey;
      ibApprove = pbApprove;
      try
      {
         jbInit();
         setInitComplete( true );
         OnQuery();
         // A blank or "0" requester key skips the manager lookup. In that case isReqUsrMgrKey
         // stays "" and Requester Manager is disabled below.
         if ( !isReqUsrKey.equals( "" ) && !isReqUsrKey.equals( "0" ) )
         {
            String msQuery = "select usr_manager_key from usr where usr_key=" + sqlKey( isReqUsrKey );
            tcDataSet moDataSet = new tcDataSet();
            moDataSet.setQuery( getDatabase(), msQuery );
            moDataSet.executeQuery();
            isReqUsrMgrKey = moDataSet.getString( "usr_manager_key" );
         }
         // The same happens when the requester has no manager.
         if ( isReqUsrMgrKey.equals( "" ) )
            rbRequestMgr.setEnabled( false );

      }
      catch ( Exception e )
      {
         e.printStackTrace();
      }
   }

   public void dataSetEvent( tcDataSetEvent moDataSetEvent )
   {
      if ( getDataSet().isOpen() )
         ;
   }

   public void OnNew()
   {
   }

   public void OnClose()
   {
      super.OnClose();
   }

   public void OnSave()
   {
      // Stays "" when no option is selected, so the check below returns without saving.
      String msUsrKey = "";
      try
      {
         if ( rbRequester.isSelected() )
            msUsrKey = isReqUsrKey;
         else if ( rbRequestMgr.isSelected() )
            msUsrKey = isReqUsrMgrKey;
         else if ( rbAdmin.isSelected() )
            msUsrKey = dhfsAdminKey.getTextValue();
         // Once an assignment has been saved, ibSave makes every later call return here.
         if ( ibSave || msUsrKey.equals( "" ) )
            return;
         String msMilName = "";
         // The milestone name searched for depends on whether this is a request form.
         if ( ibReqForm )
            msMilName = "Provide Information";
         else
            msMilName = "Provide Data For Object";

         // When an object was picked, its order in obi for this request replaces the order key
         // passed to loadFor.
         if ( !dhfsObjKey.getText().equals( "" ) )
         {
            String msQuery1 = "select orc_key from obi where req_key=" + sqlKey( isReqKey ) + " and obi.obj_key = "
               + sqlKey( dhfsObjKey.getText() );
            tcDataSet moDataSet = new tcDataSet();
            moDataSet.setQuery( getDatabase(), msQuery1 );
            moDataSet.executeQuery();
            isOrcKey = moDataSet.getSqlText( "orc_key" );
         }

         // The milestone is found by name among those of the order's package, reached through tos.
         String msQuery = "select distinct mil_key from orc orc,pkg pkg,tos tos,mil mil where orc.pkg_key = pkg.pkg_key and tos.pkg_key = pkg.pkg_key and mil.tos_key = tos.tos_key and mil.mil_name='"
            + msMilName + "' and orc.orc_key=" + sqlKey( isOrcKey );
         tcDataSet moDataSet1 = new tcDataSet();
         moDataSet1.setQuery( getDatabase(), msQuery );
         moDataSet1.executeQuery();
         String msMilKey = moDataSet1.getString( "mil_key" );
         // If the order has no such milestone, the method returns without any message.
         if ( msMilKey.equals( "" ) )
            return;
         // "1=2" matches no rows and yields an empty data set with these columns, from which the
         // new schedule item is created.
         msQuery = "select osi.osi_assigned_to, sch.sch_key, sch.sch_rowver,osi.osi_rowver from osi osi, sch sch where 1=2";
         moDataSet1.setQuery( getDatabase(), msQuery );
         moDataSet1.executeQuery();

         // An item already created by an earlier attempt is reused, so a retry does not create another.
         if ( isSchKey.equals( "" ) )
         {
            // A null key and null row versions mark this as a new item; its generated sch_key is
            // read back after save.
            tcScheduleItemClient moScheduleItemClient = new tcScheduleItemClient( moDataSet1, null, isOrcKey, msMilKey,
               null, null );
            moScheduleItemClient.save();
            isSchKey = moScheduleItemClient.getString( "sch_key" );
            // Once an item exists, the object can no longer be changed.
            if ( !isSchKey.equals( "" ) )
               dlsObj.setEnabled( false );
         }

         if ( !isSchKey.equals( "" ) )
         {
            // The new item is read back joined to osi, so the update below has both row versions.
            msQuery = "select osi.osi_assigned_to_usr_key, sch.sch_key,sch_note, sch.sch_rowver,osi.osi_rowver from osi osi, sch sch where osi.sch_key=sch.sch_key and sch.sch_key = "
               + sqlKey( isSchKey );
            moDataSet1.setQuery( getDatabase(), msQuery );
            moDataSet1.executeQuery();
            moDataSet1.setString( "osi_assigned_to_usr_key", msUsrKey );
            // A non-empty comment becomes the note, but an object name set through loadFor
            // overrides it because it is written second.
            if ( !dfsComment.getText().equals( "" ) )
               moDataSet1.setString( "sch_note", dfsComment.getText() );
            if ( isObjName != null && !isObjName.trim().equals( "" ) )
               moDataSet1.setString( "sch_note", "Fill Out Object Form for " + isObjName );

            tcScheduleItemClient moScheduleItemClientU = new tcScheduleItemClient( moDataSet1, moDataSet1
               .getString( "sch_key" ), isOrcKey, msMilKey, moDataSet1.getByteArray( "sch_rowver" ), moDataSet1
               .getByteArray( "osi_rowver" ) );

            // The assignee is set on the client object as well as on the row before saving.
            moScheduleItemClientU.setString( "osi_assigned_to_usr_key", msUsrKey );
            moScheduleItemClientU.save();

            // All choices are locked and ibSave is set, so the assignment cannot be made twice.
            rbRequester.setEnabled( false );
            rbRequestMgr.setEnabled( false );
            rbAdminGroup.setEnabled( false );
            rbAdmin.setEnabled( false );
            dlsAdminGroup.setEnabled( false );
            dlsAdmin.setEnabled( false );
            dfsComment.setEnabled( false );
            dlsObj.setEnabled( false );
            ibSave = true;
         }
      }
      catch ( Exception e )
      {
         // Any failure is printed and shown to the user. An item created before the failure keeps
         // its key in isSchKey, so the next save reuses it.
         e.printStackTrace();
         JOptionPane.showMessageDialog( null, "The assignment could not be saved: " + e.getMessage() );
      }
   }

   /**
    * Accepts null, "" or an optionally negative run of digits after trimming, and returns the
    * argument unchanged. For example, "42" and " -7 " pass, while "12a" throws
    * IllegalArgumentException.
    */
   private static String sqlKey( String psKey )
   {
      if ( psKey != null && !psKey.trim().matches( "-?\\d*" ) )
         throw new IllegalArgumentException( "Invalid key value: " + psKey );
      return psKey;
   }

   private tcGroupPanel pnlType = new tcGroupPanel();
   private tcRadioButton rbRequester = new tcRadioButton();
   private tcRadioButton rbRequestMgr = new tcRadioButton();
   private tcRadioButton rbAdminGroup = new tcRadioButton();
   private tcRadioButton rbAdmin = new tcRadioButton();
   private tcLookupField dlsAdminGroup = new tcLookupField();
   private tcLookupField dlsAdmin = new tcLookupField();
   private tcTextField dhfsAdminKey = new tcTextField();
   private tcLabel lbObj = new tcLabel();
   private tcLookupField dlsObj = new tcLookupField();
   private tcTextField dhfsObjKey = new tcTextField();

   private tcTextField dhfsSchKey = new tcTextField();
   /**
    * Key of the schedule item that OnSave created; it stays "" until creation returns a key.
    */
   private String isSchKey = "";
   private String isReqKey = "";
   private String isOrcKey = "";
   private String isReqUsrKey = "";
   /**
    * Requester's manager key from usr_manager_key; "" when unknown.
    */
   private String isReqUsrMgrKey = "";
   private String isObjName = "";
   private tcTextField dhfstcOsiAssignedTo = new tcTextField();
   /**
    * Defaults to a request form unless the two-argument constructor passes false.
    */
   private boolean ibReqForm = true;
   private boolean ibOnLoad = false;
   private boolean ibApprove = false;

   private tcLabel lbComment = new tcLabel();
   private tcTextField dfsComment = new tcTextField();
   private tcButton ibOK = new tcButton( "OK" );
   /**
    * Set once the assignment is stored; it blocks further saves.
    */
   private boolean ibSave = false;
}
