/*
 * Builds an editable table of the rows of one user-defined child table that belong to a single
 * process instance (orc_key) or object instance (obi_key). The constructors store the instance
 * key, form kind and SDK name. jbInit then reads the column definitions and their properties from
 * the database and sets the data object and key names. It also builds the select query with
 * createQuery and one editor per column with getUDColumnEditors, which relies on decode to turn
 * stored field-type codes into class names. OnAdd and OnEdit stamp each added or edited row with
 * the version and owning instance key.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.util.tcFormFactory;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcSDCProperties;
import com.selmedor.xl.dataobj.util.tcStructureUtil;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcTextField;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class tcUDChildTablePanel extends tcChildTablePanel
{

   tcBaseForm ioBaseForm = null;
   String isSdkName = "";
   String isThorDataObjName = "";
   String isSimpleTableName = "";
   String isTableName = "";
   String isPrimaryKeyName = "";
   tcSDCProperties ioSdcProperties = null;

   /**
    * Version value used in the query filter and written into rows; null until jbInit sets it
    * unless the second constructor supplies one.
    */
   private String isVersion;
   /**
    * Key of the owning orc or obi row; used in jbInit's lookup and stamped into rows by OnAdd and
    * OnEdit.
    */
   private String isInstanceKey;
   /**
    * True selects orc_key as the parent link, false selects obi_key.
    */
   private boolean ibIsProcessForm;
   /**
    * Cache used by decode from encoded field-type code to decoded class name, so each code is
    * looked up in the database at most once per panel while lookups succeed.
    */
   private Hashtable ioFieldTypes = new Hashtable();

   public tcUDChildTablePanel(String msSqlChildSdkKey, 
		                      String msParentKeyName, 
		                      tcBaseForm poBaseForm, 
		                      tcSDCProperties poSdcProperties,
		                      String psInstanceKey, 
		                      String psSdkName,
		                      boolean pbIsProcessForm)
   {
      // The parent window must be set before jbInit, because every query there gets its database
      // from getParentWindow().
      setParentWindow(poBaseForm);		
      ioSdcProperties = poSdcProperties;
      isInstanceKey = psInstanceKey;
      ibIsProcessForm = pbIsProcessForm;
      isSdkName = psSdkName;

      try
      {
          // jbInit catches its own exceptions, so a failed setup leaves the panel partly
          // configured rather than failing construction.
          jbInit(msSqlChildSdkKey, msParentKeyName);
      }
      catch (Exception poException)
      {
          poException.printStackTrace();
      }


   }

	
   public tcUDChildTablePanel(String msSqlChildSdkKey, 
	                              String msParentKeyName, 
                                tcBaseForm poBaseForm, 
                                tcSDCProperties poSdcProperties,
                                String psInstanceKey, 
                                String psSdkName,
                                boolean pbIsProcessForm,
                                String psVersion)
   {
      setParentWindow(poBaseForm);		
      ioSdcProperties = poSdcProperties;
      isInstanceKey = psInstanceKey;
      ibIsProcessForm = pbIsProcessForm;
      isSdkName = psSdkName;
      // With a version supplied, jbInit skips taking it from the UD row, though a non-empty
      // column-definition query still replaces it with sdc_version.
      isVersion = psVersion;

      try
      {
          jbInit(msSqlChildSdkKey, msParentKeyName);
      }
      catch (Exception poException)
      {
          poException.printStackTrace();
      }


   }

   /**
    * Create a new UD child table panel
    * @param psSqlSdkKey    Child Table Key
    * @param psParentKeyName  Parent key for the form
    * @throws Exception
    */
   public void jbInit(String psSqlSdkKey, String psParentKeyName) throws Exception
   {  
       try 
       {
           //msQuery:  This is used to find the version column value 
           // (XYZ_VERSION) of the UD table holding the UD data.
           tcDataSet moSdkNameDs = new tcDataSet();
           String msWhereClause = " where ";
           // The parent link column depends on the form kind; for example a process form with
           // instance key 7 gives " where orc_key  = '7'".
           if (ibIsProcessForm) 
           {
              msWhereClause += "orc_key ";
           } 
           else 
           {
              msWhereClause += "obi_key ";
           }
           // The instance key is quoted and escaped by toSqlLiteral rather than concatenated raw.
           msWhereClause += " = " + toSqlLiteral(isInstanceKey);
           String msQuery = "select " + isSdkName + "_version from " + 
               isSdkName + msWhereClause;
           dbg("jbInit() - version query " + msQuery);
           moSdkNameDs.setQuery(getParentWindow().getDatabase(), msQuery);

           moSdkNameDs.executeQuery();
           // Only fills the version when no constructor gave one; an empty result falls back to
           // the expression text "sdk.sdk_active_version", which later goes into the query's
           // version filter unquoted.
           if (isVersion == null)
           {
              if(moSdkNameDs.isEmpty()) 
              {
                 isVersion = "sdk.sdk_active_version";
              } 
              else 
              {
                 isVersion = moSdkNameDs.getSqlText(isSdkName + "_version");
              }
           }

           tcDataSet moSdkDs = new tcDataSet();   
           // Column definitions for the child table at the chosen version; each row describes one
           // column (sdc_name, sdc_label, sdc_field_type, sdc_key).
           moSdkDs.setQuery(getParentWindow().getDatabase(),
               tcSDCProperties.getSdkSdcQueryForChildPanel(psSqlSdkKey, isVersion));		
           moSdkDs.executeQuery();	
           int mnRowCount = moSdkDs.getRowCount();

           String []masColNames = new String[mnRowCount];
           String []masColLabels = new String[mnRowCount];
           String []masDecodedFieldType = new String[mnRowCount];
           tcDataSet []maoFieldProperties = new tcDataSet[mnRowCount];

           // With no column definitions the method returns before any column, key or query setup,
           // so the panel keeps its defaults.
           if (mnRowCount == 0)
           {
              return;
           }
           // Read before any goToRow, so it comes from the row the data set is on right after
           // executeQuery, and it overrides the version found earlier.
           isVersion = moSdkDs.getString("sdc_version");

           for(int mnRow = 0; mnRow < mnRowCount; mnRow++) 
           {
              moSdkDs.goToRow(mnRow);
              masColNames[mnRow] 	      = moSdkDs.getString("sdc_name");
              masColLabels[mnRow] 	   = moSdkDs.getString("sdc_label");
              // decode maps the stored field-type code to a class name, which getUDColumnEditors
              // later loads with Class.forName.
              masDecodedFieldType[mnRow]  = decode(moSdkDs.getString("sdc_field_type"));
              tcDataSet moSdpDs = new tcDataSet();
              // One property data set per column, kept in maoFieldProperties at the same index as
              // the column name so getUDColumnEditors can pair them.
              moSdpDs.setQuery(getParentWindow().getDatabase(),
                  "select sdp_property_name, sdp_property_value from sdp where sdc_key=" +
                  moSdkDs.getSqlText("sdc_key"));
              moSdpDs.executeQuery();
              maoFieldProperties[mnRow] = moSdpDs;
              dbg("jbInit() - Adding " + masColNames[mnRow] + " to the array");

           }
           String []masForeignKeys = tcStructureUtil.getForeignKeys(getParentWindow().getDatabase(),
                                                                    moSdkDs.getString("sdk_key"), isVersion);
           //Get values for the datafields
           isThorDataObjName = "tc" + isSdkName ;
           // For an SDK name such as UD_ADDR this gives data object name tcUD_ADDR, table name
           // ud_addr, primary key ud_addr_key and row version column ud_addr_rowver.
           isSimpleTableName = isSdkName.toLowerCase();
           isTableName = ("" + isSimpleTableName).toLowerCase();
           isPrimaryKeyName = (isSimpleTableName).toLowerCase() + "_key";

           dbg("tcUDChildTablePanel::jbInit() - SDK Name: " + isSdkName);
           dbg("tcUDChildTablePanel::jbInit() - thor Data Object Name: " + isThorDataObjName);
           dbg("tcUDChildTablePanel::jbInit() - table Name: " + isTableName);
           dbg("tcUDChildTablePanel::jbInit() - primary key Name: " + isPrimaryKeyName);

           //** Build list of column names, column headers, and column types
           //And create the table panel
           setColumnName(psParentKeyName);
           setRowverNames(new String[]{isSimpleTableName + "_rowver"});
           String msForiegnKeys = createCSV(masForeignKeys);
           // Names, captions, widths and editors are all indexed by the same column order that the
           // column-definition query returned.
           setColumnNames(masColNames);   
           setColumnCaptions(masColLabels); 
           int []manColWidths       = new int[masColNames.length];
           for(int mnIndex = 0; mnIndex < masColNames.length; mnIndex++) {				
              dbg("tcUDChildTablePanel::jbInit() [" + mnIndex + "] = " + masColNames[mnIndex]);		
              dbg("tcUDChildTablePanel::jbInit() [" + mnIndex + "] = " + masColLabels[mnIndex]);	
              // Every column gets the same fixed width of 100.
              manColWidths[mnIndex] = 100;
           }
           setColumnWidths(manColWidths);

           String msFormType = moSdkDs.getString("sdk_type");
           int mnFormType = 0;
           // Form type P selects the process client data object with form type 3 and orc_key as
           // the parent key; O selects the object client with form type 4 and obi_key; any other
           // type throws, which the catch below only prints.
           if (msFormType.equals("P"))
           {
              setDataObjName("com.selmedor.xl.client.dataobj.tcUDProcessClient");
              mnFormType = 3;
              // The second key entry is the primary key name followed directly by whatever
              // createCSV returns for the foreign keys.
              setKeyNames(new String[]{"orc_key", isPrimaryKeyName + msForiegnKeys});

           } 
           else if (msFormType.equals("O"))
           {
              setDataObjName("com.selmedor.xl.client.dataobj.tcUDObjectClient");
              mnFormType = 4;
              setKeyNames(new String[]{"obi_key", isPrimaryKeyName + msForiegnKeys});
           } 
           else 
           {
              throw new Exception("Unknown Form Type");
           }

           String msFormQuery = createQuery(mnFormType, masColNames, masDecodedFieldType, masForeignKeys);
           setQueryString(msFormQuery);
           // Editors are built after the query so their column names match the query's columns,
           // including the SVR_NAME_ aliases for resource fields.
           setColumnEditors(getUDColumnEditors(masDecodedFieldType, masColNames, masColLabels, maoFieldProperties));
       }
       catch (Exception poException)
       {
          poException.printStackTrace();
       }
   }

   /**
    * Creates one editor per column by reflection from its decoded class name, then appends a
    * hidden text field for each resource column. The returned array has the visible editors in
    * column order followed by those hidden fields. Any exception prints and returns null.
    */
   private tcDataAware[] getUDColumnEditors(String[] pasFieldTypes, 
		                                        String[] pasSdcNames, 
		                                        String[] pasSdcLabels, 
                                            tcDataSet[] paoSdcProperties)
   {
      tcDataAware []maoComponents = new tcDataAware[pasSdcLabels.length];

      try
      {
         Class[] maoStringClass = new Class[] {String.class};
         Vector mvHiddenFields = new Vector();
         for(int mnIndex = 0; mnIndex < pasSdcLabels.length; mnIndex++) 
         {
            //Creating a data field component
            Class moGUIComponentClass;
            Object moGUIComponent;
            Constructor moDefaultConstructor;


            //Creating text field where ITResource or related field exist.
            tcTextField dfhsITResourceTextField = null;
            // A decoded class name containing ITResource marks a resource column, which shows a
            // server name but stores a server key.
            boolean mbIsNotResource = (pasFieldTypes[mnIndex].indexOf("ITResource") == -1);
            if (!mbIsNotResource) 
            {
               dfhsITResourceTextField = new tcTextField();
            }

            // The decoded name must be a loadable class with a public no-argument constructor and
            // a setColumnName(String) method, or the whole method falls to the catch.
            moGUIComponentClass = Class.forName(pasFieldTypes[mnIndex]);
            moDefaultConstructor  = moGUIComponentClass.getConstructor(null);
            dbg("getUDColumnEditors() - getting constructor for:" + pasFieldTypes[mnIndex]);
            moGUIComponent    = null;
            Method moSetColumnName = moGUIComponentClass.getMethod("setColumnName", maoStringClass);

            // A radio-button type is shown as a tcDataComboBox instead, whose items come from the
            // Button Values property below.
            if(pasFieldTypes[mnIndex].equals("com.selmedor.xl.gui.base.tcRadioButton")) {
               moGUIComponent = new tcDataComboBox();
               ((tcDataComboBox)moGUIComponent).setColumnName(pasSdcNames[mnIndex]);
               ((tcDataComboBox)moGUIComponent).setCaption(pasSdcLabels[mnIndex]);
            } else {
               moGUIComponent   = moDefaultConstructor.newInstance(null);
            }

            // Resource and radio-button editors skip this step: the combo box was already set up,
            // and resource editors get a different column name below.
            if((pasFieldTypes[mnIndex].indexOf("ITResource") == -1) && !pasFieldTypes[mnIndex].equals("com.selmedor.xl.gui.base.tcRadioButton")) {
               moSetColumnName.invoke(moGUIComponent, new Object[]{pasSdcNames[mnIndex]});
               Method moSetCaption 	= moGUIComponentClass.getMethod("setCaption", maoStringClass);
               moSetCaption.invoke(moGUIComponent, new Object[]{pasSdcLabels[mnIndex]});
            }                    
			   
            if(!mbIsNotResource) {

               // The resource editor shows the SVR_NAME_<column> alias that createQuery selects
               // from the joined svr table. Through addDataField it is tied to the hidden text
               // field, which holds svr_key under the real column name so the key is what gets
               // stored.
               Method moSetServerType 	= moGUIComponentClass.getMethod("setServerType", maoStringClass);
               moSetServerType.invoke(moGUIComponent, new Object[]{""});
               moSetColumnName.invoke(moGUIComponent, new Object[]{"SVR_NAME_" + pasSdcNames[mnIndex]});

               Class[] maoArgClasses = new Class[]{tcDataAware.class, String.class};
               Method moAddDataField = moGUIComponentClass.getMethod("addDataField", maoArgClasses);
               Object[] maoArgValues = new Object[]{dfhsITResourceTextField, "svr_key"};
               moAddDataField.invoke(moGUIComponent, maoArgValues);
               // The hidden field is added to the panel but kept invisible, and collected so it
               // can be appended to the editor list.
               add(dfhsITResourceTextField,null);
               dfhsITResourceTextField.setVisible(false);
               dfhsITResourceTextField.setColumnName(pasSdcNames[mnIndex]);
               mvHiddenFields.add(dfhsITResourceTextField);
            }         

            //Setting Properties
            boolean mbLookupCodeExists = false;
            String msPropName = "";
            String msPropValue = "";
            // First pass only learns whether a Lookup Code property exists, so that setSDCProperty
            // receives that flag for every property whatever order the rows come in.
            for (int mnRow = 0; mnRow < paoSdcProperties[mnIndex].getRowCount(); mnRow++)
            {
               paoSdcProperties[mnIndex].goToRow(mnRow);
               msPropName = paoSdcProperties[mnIndex].getString("sdp_property_name");
               msPropValue = paoSdcProperties[mnIndex].getString("sdp_property_value");
               if (msPropName.equals("Lookup Code"))
               {
                  mbLookupCodeExists = true;
                  break;
               }
            }

            dbg("getUDColumnEditors() - # of props: " + paoSdcProperties[mnIndex].getRowCount()); 
            for (int mnRow = 0; mnRow < paoSdcProperties[mnIndex].getRowCount(); mnRow++)
            {

               paoSdcProperties[mnIndex].goToRow(mnRow);
               msPropName = paoSdcProperties[mnIndex].getString("sdp_property_name");
               msPropValue = paoSdcProperties[mnIndex].getString("sdp_property_value");
               dbg("getUDColumnEditors() - property[" + mnRow + "] name: " + msPropName); 
               // For radio-button columns Button Labels is ignored and Button Values fills the
               // combo box; every other property is passed to tcFormFactory.setSDCProperty.
               if(pasFieldTypes[mnIndex].equals("com.selmedor.xl.gui.base.tcRadioButton") 
                  && msPropName.equals("Button Labels"))
               {
                  continue;
               }
				
               if(pasFieldTypes[mnIndex].equals("com.selmedor.xl.gui.base.tcRadioButton") 
                  && msPropName.equals("Button Values")) 
               {
                  // A value with no comma is added as one item; otherwise it is split on commas,
                  // so "A,B,C" adds three items A, B and C, and StringTokenizer drops empty pieces
                  // such as the gap in "A,,B".
                  if(msPropValue.indexOf(",") == -1) 
                  {
                     ((tcDataComboBox)moGUIComponent).addItem(msPropValue);
                     dbg("getUDColumnEditors() -  property value(1 string): " + msPropValue); 
                  } 
                  else 
                  {
                     StringTokenizer moStrTok = new StringTokenizer(msPropValue, ",");
                     int mnCnt = moStrTok.countTokens();
                     for(int mnPropIndex = 0; mnPropIndex < mnCnt; mnPropIndex++) 
                     {
                        ((tcDataComboBox)moGUIComponent).addItem(moStrTok.nextToken());
                        dbg("getUDColumnEditors() -  property value(multiple strings): " + msPropValue); 					
                     }
                  }
               } 
               else 
               {
                  //Setting Properties 
                  tcFormFactory.setSDCProperty(msPropName, 
                      msPropValue, 
                      moGUIComponent, 
                      moGUIComponentClass, mbLookupCodeExists, 
                      ioSdcProperties, 
                      getParentWindow());
               }

            }
            maoComponents[mnIndex] = (tcDataAware)moGUIComponent;			
         }
         // Hidden resource fields go after all visible editors; for example three columns with one
         // resource column give an array of four with the hidden field at index 3.
         int mnLastIndex = maoComponents.length;
         // Grow the array so the hidden resource key fields fit after the visible editors
         if (mvHiddenFields.size() > 0)
         {
            tcDataAware []maoAllComponents = new tcDataAware[mnLastIndex + mvHiddenFields.size()];
            System.arraycopy(maoComponents, 0, maoAllComponents, 0, mnLastIndex);
            maoComponents = maoAllComponents;
         }
         for (int mnIndex = 0; mnIndex < mvHiddenFields.size(); mnIndex++)
         {
            maoComponents[mnLastIndex+mnIndex]=(tcTextField)mvHiddenFields.get(mnIndex);
         }	
         return maoComponents;

      }
      catch (Exception poException)
      {
          poException.printStackTrace();
          return null;
      }
   }

   /**
    * Builds the select statement for the child table. The select list has the primary key, the
    * converted foreign keys, the note, rowver and version columns, each defined column, and for
    * each resource column its server name under an SVR_NAME_ alias. After these come the orc or
    * obi columns, a FROM clause and one left outer join to svr per resource column. The WHERE
    * clause joins the table to its parent and filters on the version. An exception returns an
    * empty string.
    */
   private String createQuery(int pnFormType, 
		                        String []pasCols, 
		                        String []masFieldTypes, 
		                        String []masForeignKeys)
   {
      String msQuery = "SELECT ";
      try
      {

         int mnResourceCnt = 0;
         ArrayList moaList = new ArrayList();
		
         msQuery += 	isPrimaryKeyName  + ", " +
              tcFormFactory.convert(masForeignKeys, null, ",", true) +
                  isSimpleTableName + "_note, " + 
                  isSimpleTableName + "_rowver, " + 
                  isSimpleTableName + "_version, ";

         for (int i = 0; i < pasCols.length; i++) 
         { 
            msQuery += pasCols[i] + ",";			
            // For resource column SRV_COL this adds "SVR_SRV_COL.svr_name as SVR_NAME_SRV_COL" and
            // records the column so a matching join to svr aliased SVR_SRV_COL is added later.
            if (masFieldTypes[i].indexOf("ITResource") != -1) 
            {
            msQuery += "SVR_" + pasCols[i] + ".svr_name as SVR_NAME_" + pasCols[i] + ",";
            moaList.add(mnResourceCnt, pasCols[i]);
            mnResourceCnt++;
            }
         }
		
         // Form types 2 and 3 join to orc and add its columns; type 4 joins to obi; jbInit only
         // passes 3 or 4.
         if (pnFormType == 3 || pnFormType == 2) 
         {
            // Drops the last character of the list, which is the trailing comma left by the column
            // loop, and then puts a comma back when the text does not already end with one.
            msQuery = msQuery.substring(0,msQuery.length() - 1);
            if (!msQuery.endsWith(",")) 
            {
               msQuery = msQuery + ",";
            }
            msQuery += " orc.orc_package_instance_key, orc.orc_key, " +
              "orc.ord_key, orc.act_key, orc.tos_key, orc.pkg_key, orc.usr_key, orc.orc_rowver" +
              " FROM orc orc, "+isTableName + " " + isSimpleTableName;
         }
         else if (pnFormType == 4) 
         {
            msQuery = msQuery.substring(0,msQuery.length() - 1);
            if (! msQuery.endsWith(",")) 
            {
               msQuery = msQuery + ",";
            }
            msQuery += " obi.obi_key, obi.obi_rowver FROM obi obi, "+ isTableName + " " + isSimpleTableName;
         }

         if (mnResourceCnt > 0) 
         {
            for (int r = 0;r < mnResourceCnt;r++) 
            {				
               String msColumnName = (String) moaList.get(r);
               msQuery += " LEFT OUTER JOIN svr SVR_" + msColumnName + " on SVR_" + msColumnName + ".svr_key=" + msColumnName;			
            }			
         }
		
         if (pnFormType == 2 || pnFormType == 3) 
         {
            msQuery += " WHERE " + isTableName + ".orc_key=orc.orc_key";
         } 
         else if (pnFormType == 4) 
         {
            msQuery += " WHERE " + isTableName + ".obi_key=obi.obi_key";
         }
         String msVersionField = isSimpleTableName + "." + isSimpleTableName + "_version";
         // isVersion is appended without quotes, so it must already be valid SQL text, such as the
         // number read earlier or the fallback expression.
         msQuery += " and " + msVersionField + "=" + isVersion;


         dbg("setFormQuery() - msQuery=" + msQuery);
         return msQuery;
      }
      catch (Exception poException)
      {
          poException.printStackTrace();
          return "";
      }

   }

   /**
    * Joins the values with commas after each; a null or empty array returns an empty string.
    */
   private String createCSV(String []masValues)
   {
      String msValues = "";
      if((masValues == null) || (masValues.length <= 0)) {
         return "";
      } 
      for(int mnIndex = 0; mnIndex < masValues.length; mnIndex++) 
      {
         msValues += masValues[mnIndex] + ",";
    	  
      }
      if(masValues.length > 0) 
      {
         msValues = msValues.substring(0, masValues.length - 1);
      }
      dbg("createCSV::" + msValues);
      return msValues;
   }

   /**
    * Returns the decoded class name for an encoded field-type code, from the cache or else from
    * the lkv table. The result is cached only when the query succeeds; on a data set exception it
    * returns an empty string, so the next call queries again.
    */
   protected String decode (String psComponentName)
   {
      String msComponentName;
      if ((msComponentName = (String)ioFieldTypes.get(psComponentName)) != null)
      {
         return msComponentName;
      }
      else
      {
         tcDataSet moLkvDs = new tcDataSet();
         try
         {
             moLkvDs.setQuery(getParentWindow().getDatabase(), "select lkv_decoded from lkv where lkv_encoded=" + toSqlLiteral(psComponentName));
             moLkvDs.executeQuery();

             String msComponentNameWithPkg = moLkvDs.getString("lkv_decoded");
             ioFieldTypes.put(psComponentName, msComponentNameWithPkg);
             return msComponentNameWithPkg;

          }
          catch (tcDataSetException exception)
          {
              exception.printStackTrace();
              return "";
          }
       }
   }

   @Override
   public void OnAdd()
   {
      super.OnAdd();
      try
      {
         // Listeners are turned off while the version and parent key are written, so these writes
         // do not fire the data set's listeners, and then turned back on.
         getTableDataSet().setListenersEnabled(false);
         getTableDataSet().setString(isSimpleTableName + "_version", isVersion);
         if (ibIsProcessForm) 
         {
            // Ties the new row to its owning orc or obi instance so it matches the WHERE clause of
            // the panel's query.
            getTableDataSet().setString("orc_key", isInstanceKey);
         }
         else
         {
            getTableDataSet().setString("obi_key", isInstanceKey);
         }
         getTableDataSet().setListenersEnabled(true);
      }
      catch (Exception poException)
      {
        poException.printStackTrace();
      }
   }


   @Override
   public void OnEdit()
   {
      super.OnEdit();
      try
      {
         getTableDataSet().setListenersEnabled(false);
         // Edits restamp the same version and parent key as OnAdd.
         getTableDataSet().setString(isSimpleTableName + "_version", isVersion);
         if (ibIsProcessForm)
         {
            getTableDataSet().setString("orc_key", isInstanceKey);
         }
         else
         {
            getTableDataSet().setString("obi_key", isInstanceKey);
         }
         getTableDataSet().setListenersEnabled(true);
      }
	   catch (Exception poException)
      {
        poException.printStackTrace();
      }
   }

   @Override
   public void OnDelete()
   {
      super.OnDelete();
   }
   
   public void dbg(String psMessage)
   {
   }

   /**
    * Quotes a value as an SQL string literal by doubling each single quote, so a'b becomes 'a''b';
    * null becomes the bare word null.
    */
   private static String toSqlLiteral(String psValue)
   {
      if (psValue == null)
      {
         return "null";
      }
      return "'" + psValue.replace("'", "''") + "'";
   }
  
  
	
}
