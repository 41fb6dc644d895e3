/*
 * Lets the user attach a child rule to a given rule by picking it from a table of candidates. The
 * constructor stores the parent rule key, then builds the form, then sets rul_key on the new rue
 * row. rowClicked copies the picked rule's key into rue_child_rul_key and shows its note. A
 * separate added flag is read and written only through isAdded and setHandlerAdded.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRowSelectionListener;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTable;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;

import javax.swing.ListSelectionModel;

public class tcfrmChildRule extends tcfrmMain implements tcRowSelectionListener
{

   public tcfrmChildRule( tcBaseForm poForm, String psRulKey )
   {
      setParentWindow( poForm );
      try
      {
         isRulKey = psRulKey;
         jbInit();
         // rul_key is set only after jbInit has built the data set.
         getDataSet().setString( "rul_key", isRulKey );
         setInitComplete( true );
      }
      catch ( Exception poException )
      {
         poException.printStackTrace();
         // When setup fails, the form is marked not initialised.
         setInitComplete( false );
      }
   }

   public void jbInit()
      throws Exception
   {
      setLayout( new XYLayout() );
      // "1=2" gives an empty rue data set with the needed columns, into which the new link is
      // entered.
      setQueryString( "select rul.rul_type,rul.rul_subtype,rue.rue_key,rue.rue_child_rul_key, rue.rul_key, rue.rue_rowver,rue.rue_note from rue rue,rul rul where 1=2" );

      setNotesColumnName( "rue_note" );
      setTableName( "rue" );
      setKeyNames( new String[] {
         "rue_key", "rul_key"
      }
      );
      setRowverNames( new String[] {
         "rue_rowver"
      }
      );
      setDataObjName( "com.selmedor.xl.client.dataobj.tcRUEClient" );

      tblRules.setColumnWidths( new int[] {
         300
      }
      );
      tblRules.setColumnCaptions( new String[] {
         "Name"
      }
      );
      tblRules.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
      tblRules.addRowSelectionListener( this );
      tblRules.setColumnNames( new String[] {
         "rul_name"
      }
      );

      try
      {
         // Candidate child rules: same type and subtype, not the default rule, not this rule and not already attached
         String msRulKey = sqlKey( isRulKey );
         tcDataSet moDs = new tcDataSet();
         moDs
            .setQuery( getDatabase(), "select rul.rul_key,rul.rul_name,rul.rul_note, rul.rul_type,rul.rul_subtype"
               + " from rul rul" + " where rul.rul_key!=" + msRulKey + " and rul.rul_name!='"
               + "Default" + "'"
               + " and rul.rul_key NOT in ( select rue_child_rul_key from rue" + " where rue_child_rul_key is NOT NULL and rul_key="
               + msRulKey + ")" + " and rul.rul_type=( select rul_type from rul where rul_key=" + msRulKey + ")"
               + " and (rul.rul_subtype=( select rul_subtype from rul where rul_key=" + msRulKey + ")"
               + " OR rul.rul_subtype is NULL)" );
         moDs.executeQuery();
         tblRules.setGridDataSet( moDs );
      }
      catch ( Exception poException )
      {
         poException.printStackTrace();
      }

      gbRules.setLayout( new BorderLayout() );
      int mnX1 = 0;
      int mnY1 = 0;
      int mnWidth = 320;
      int mnTabHeight = 200;
      int mnDescHeight = 60;
      // The description box starts 10 pixels below the table box: 0 + 200 + 10 = 210.
      int mnY2 = mnY1 + mnTabHeight + 10;
      pnlRules.setLayout( new BorderLayout() );
      pnlRules.add( new tcScrollPane( tblRules ), BorderLayout.CENTER );
      pnlRuleDesc.setLayout( new BorderLayout() );
      dfsRuleDesc.setEditable( false );
      pnlRuleDesc.add( new tcScrollPane( dfsRuleDesc ), BorderLayout.CENTER );
      gbRules.add( pnlRules, BorderLayout.CENTER );

      add( gbRules, new XYConstraints( mnX1, mnY1, mnWidth, mnTabHeight ) );
      add( pnlRuleDesc, new XYConstraints( mnX1, mnY2, mnWidth, mnDescHeight ) );
      enableNew( 0 );
      enableNotes( 0 );
   }

   public boolean isAdded()
   {
      return ibRuleAdded;
   }

   public void setHandlerAdded( boolean pbAdded )
   {
      ibRuleAdded = pbAdded;
   }

   public void rowClicked( int pnRow )
   {
      try
      {
         // Listeners are off while the picked rule is written in, and they are switched back on
         // after the try even when it fails.
         getDataSet().setListenersEnabled( false );
         tcDataSet moDs = tblRules.getGridDataSet();

         // A row outside the grid changes nothing.
         if ( moDs.goToRow( pnRow ) )
         {
            getDataSet().setString( "rue_child_rul_key", moDs.getString( "rul_key" ) );
            dfsRuleDesc.setTextValue( moDs.getString( "rul_note" ) );
         }
      }
      catch ( Exception poException )
      {
         poException.printStackTrace();
      }
      getDataSet().setListenersEnabled( true );
   }

   /**
    * Accepts null, "" or an optionally negative digit string after trimming and returns it
    * unchanged; "3;" throws IllegalArgumentException.
    */
   private static String sqlKey( String psKey )
   {
      if ( psKey != null && !psKey.trim().matches( "-?\\d*" ) )
         throw new IllegalArgumentException( "Invalid key value: " + psKey );
      return psKey;
   }

   private String isRulKey = "";
   private boolean ibRuleAdded = false;
   private tcGroupBox gbRules = new tcGroupBox( "Rules" );
   private tcGroupBox pnlRuleDesc = new tcGroupBox( "Description" );
   private tcJTextArea dfsRuleDesc = new tcJTextArea();
   private tcPanel pnlRules = new tcPanel();
   private tcTable tblRules = new tcTable();
}
