/*
 * Shows one request object with its request number and object name, and lets the user set its
 * queue and queue admin. jbInit binds the form to a query over rqo and its optional obi, queue and
 * user rows, keyed by request, object and obi keys. loadFor puts the request and object keys into
 * hidden fields and runs OnQuery. The two lookups are chained: picking a queue stores its que_key
 * in a hidden field, and the admin lookup reads that field each time it builds its list.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

public class tcfrmAssignToQueue extends tcfrmMain implements tcDataSetListener
{
   public tcfrmAssignToQueue( tcBaseForm poBaseForm )
   {
      super( poBaseForm );
   }

   public void jbInit()
      throws Exception
   {
      enableDelete( 0 );
      enableNotes( 0 );
      enableNew( 0 );
      enableQuery( 0 );

      // Outer joins keep the row even when the object has no obi yet, or no queue or admin
      // assigned.
      setQueryString( "select req.req_number, rqo.req_key, rqo.obj_key, obj.obj_name,"
         + "rqo.rqo_rowver, obi.obi_rowver, rqo.obi_key, obi.que_key, que.que_name, " + "obi.usr_key, usr.usr_login as obi_que_admin_login"
         + " from rqo rqo left outer join obi obi on rqo.obi_key=obi.obi_key left outer join que que on obi.que_key=que.que_key left outer join usr on obi.usr_key=usr.usr_key, obj obj, req req where rqo.obj_key=obj.obj_key and rqo.req_key=req.req_key" );
      setDataObjName( "com.selmedor.xl.client.dataobj.tcRequestObjectClient" );

      // These three keys and two row versions identify and version the row that this form saves.
      setKeyNames( new String[] {
         "req_key", "obj_key", "obi_key"
      }
      );
      setRowverNames( new String[] {
         "rqo_rowver", "obi_rowver"
      }
      );

      dhfsReqKey.setColumnName( "req_key" );
      dhfsReqKey.setVisible( false );

      dhfsObjKey.setColumnName( "obj_key" );
      dhfsObjKey.setVisible( false );

      dhfsUsrKey.setColumnName( "usr_key" );
      dhfsUsrKey.setVisible( false );

      dhfsQueKey.setColumnName( "que_key" );
      dhfsQueKey.setVisible( false );

      dfsReqNumber.setColumnName( "req_number" );

      dfsObjName.setColumnName( "obj_name" );

      dlsQueues.setLookupQuery( "select que_key, que_name from que" );
      dlsQueues.setColumnName( "que_name" );
      dlsQueues.setColumnNames( new String[] {
         "que_name"
      }
      );
      dlsQueues.setColumnWidths( new int[] {
         200
      }
      );
      dlsQueues.setColumnCaptions( new String[] {
         "Queue"
      }
      );
      dlsQueues.setLookupColumnName( "que_name" );
      dlsQueues.setCaption( "Queue" );
      // The chosen queue's key goes to dhfsQueKey, which drives dlsQueueAdmins' list.
      dlsQueues.addDataField( dhfsQueKey, "que_key" );

      // The form column obi_que_admin_login is shown, while the list is matched on usr_login. The
      // selected user's usr_key is copied into dhfsUsrKey.
      dlsQueueAdmins.setColumnName( "obi_que_admin_login" );
      dlsQueueAdmins.setColumnNames( new String[] {
         "usr_login", "usr_first_name", "usr_last_name"
      }
      );
      dlsQueueAdmins.setColumnWidths( new int[] {
         200, 200, 200
      }
      );
      dlsQueueAdmins.setColumnCaptions( new String[] {
         "Login", "First Name", "Last Name"
      }
      );
      dlsQueueAdmins.setLookupColumnName( "usr_login" );
      dlsQueueAdmins.setCaption( "Queue Admin" );
      dlsQueueAdmins.addDataField( dhfsUsrKey, "usr_key" );

      lbReqNumber.setText( "Request ID" );
      lbReqNumber.setHorizontalAlignment( 4 );
      add( lbReqNumber, new XYConstraints( 10, 10, 150, -1 ) );

      lbObjName.setText( "Object" );
      lbObjName.setHorizontalAlignment( 4 );
      add( lbObjName, new XYConstraints( 10, 35, 150, -1 ) );

      lbQueues.setText( "Queue" );
      lbQueues.setHorizontalAlignment( 4 );
      add( lbQueues, new XYConstraints( 10, 60, 150, -1 ) );

      lbQueueAdmins.setText( "Queue Admin" );
      lbQueueAdmins.setHorizontalAlignment( 4 );
      add( lbQueueAdmins, new XYConstraints( 10, 85, 150, -1 ) );

      add( dfsReqNumber, new XYConstraints( 170, 10, 150, -1 ) );
      add( dfsObjName, new XYConstraints( 170, 35, 150, -1 ) );
      add( dlsQueues, new XYConstraints( 170, 60, 150, -1 ) );
      add( dlsQueueAdmins, new XYConstraints( 170, 85, 150, -1 ) );
      // Hidden key fields are still added so that they take part in the form's column binding.
      add( dhfsReqKey, null );
      add( dhfsObjKey, null );
      add( dhfsQueKey, null );
      add( dhfsUsrKey, null );
      getDataSet().addDataSetListener( this );
   }

   /**
    * jbInit must run first to bind the hidden fields. The keys are written into those fields
    * before OnQuery runs.
    */
   public void loadFor( String psReqKey, String psObjKey )
   {

      try
      {
         jbInit();
         setInitComplete( true );
         dhfsObjKey.setTextValue( psObjKey );
         dhfsReqKey.setTextValue( psReqKey );
         OnQuery();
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

   /**
    * Passes null, "" or an optionally signed digit string after trimming and returns it as given.
    * Anything else, such as "7x", throws IllegalArgumentException.
    */
   private static String sqlKey( String psKey )
   {
      if ( psKey != null && !psKey.trim().matches( "-?\\d*" ) )
         throw new IllegalArgumentException( "Invalid key value: " + psKey );
      return psKey;
   }

   private tcDisplayOnlyField dfsReqNumber = new tcDisplayOnlyField();
   private tcDisplayOnlyField dfsObjName = new tcDisplayOnlyField();
   private tcLookupField dlsQueues = new tcLookupField();
   // Lists only the users with write access to the selected queue
   private tcLookupField dlsQueueAdmins = new tcLookupField()
      {
         // Rebuilt on every call from the current queue key. With no queue it returns a query
         // matching no users. With queue "5" it lists users whose groups have qum_write='1' on
         // queue 5. A rejected key is printed and the empty query is returned.
         public String getLookupQuery()
         {
            String msQuery = "select usr.usr_key, usr.usr_login, usr.usr_first_name, usr.usr_last_name from usr usr where 1=2";
            try
            {
               String msQueKey = dhfsQueKey.getTextValue();
               if ( !msQueKey.trim().equals( "" ) )
               {
                  msQuery =
                     "select usr.usr_key, usr.usr_login, usr.usr_first_name, usr.usr_last_name from usr usr, qum qum, usg usg "
                        + "where usr.usr_key=usg.usr_key and usg.ugp_key=qum.ugp_key and qum.qum_write='1' and qum.que_key="
                        + sqlKey( msQueKey );
               }
            }
            catch ( Exception poException )
            {
               System.out.println( "Exception occured in tcfrmReq:setPofValueLkuQuery() " + poException.toString() );
            }
            return msQuery;
         }
      };
   private tcTextField dhfsObjKey = new tcTextField();
   private tcTextField dhfsReqKey = new tcTextField();
   private tcTextField dhfsQueKey = new tcTextField();
   private tcTextField dhfsUsrKey = new tcTextField();

   private tcLabel lbReqNumber = new tcLabel();
   private tcLabel lbObjName = new tcLabel();
   private tcLookupLabel lbQueues = new tcLookupLabel();
   private tcLookupLabel lbQueueAdmins = new tcLookupLabel();

   private String isReqKey = "";
   private String isObjKey = "";
}
