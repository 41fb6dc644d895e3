/*
 * Base class for data objects whose row is identified by several key columns rather than one key.
 * A subclass supplies the column names through names(), which the constructors call, and a caller
 * then passes matching values to initialize(). initialize() copies the values and uses them in
 * runInitialSelect() to choose between loading the existing row (update mode) and an empty result
 * (insert mode). It then writes the non-blank values into the row's key columns. getWhere() builds
 * the key filter shared by the existence check and the main query, quoting each value through
 * toSqlLiteral().
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataobj._tcLinkDataObjIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public abstract class tcLinkDataObj extends tcTableDataObj implements _tcLinkDataObjIntfOperations{

   private static Logger logger = Logger.getLogger("Xellerate.Server");

   /**
    * Key column names and their values, matched by position; getWhere() requires both arrays to
    * have the same length.
    */
   protected String[] isKeyNames = null;
   protected String[] isKeyValues = null;

   /**
    * Link rows are located by their key values rather than a generated key, so system key
    * generation is turned off; a subclass may switch it back on. names() runs here, inside the
    * base constructor, so an override cannot rely on its own class's field initializers.
    */
   public tcLinkDataObj(){
      super();

      this.setGenerateSystemKey(false);
      names();
   }


   protected tcLinkDataObj(tcOrbServerObject poOrbServerObject){
      super(poOrbServerObject);

      this.setGenerateSystemKey(false);
      names();
   }

   public void LinkDataObj_initialize(java.lang.String[] param1, byte[] param2){
      initialize(param1, param2);
   }

   /**
    * Precondition: keyValues is not null, since its length is read first. Values are copied so
    * later changes to the caller's array do not alter the held keys. The select must run before
    * setKeyValues(), because setKeyValues() writes into the data set that the select loaded or
    * left empty.
    */
   public void initialize(String[] keyValues, byte[] rowver){

      if (logger.isDebugEnabled())
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLinkDataObj/initialize"));

      // keys are immutable
      isKeyValues = new String[keyValues.length];
      for (int i = 0; i < isKeyValues.length; i++)
      {
         isKeyValues[i] = keyValues[i];
      }

      ioRowverValue = rowver;

      runInitialSelect();
      setKeyValues();

      if (logger.isDebugEnabled())
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLinkDataObj/initialize"));
   }

   /**
    * After a new data set is loaded, the held key values are written back into its key columns.
    */
   public void loadDataSetData(tcDataSetData foDataSetData) {
      super.loadDataSetData(foDataSetData);
      setKeyValues();
   }

   /**
    * Replaces the names set by names() and reruns the select, since both the WHERE clause and the
    * insert/update choice depend on the names.
    */
   public void setKeyNames(String[] keyNames){

      if (logger.isDebugEnabled())
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLinkDataObj/setKeyNames"));

      // keys are immutable
      isKeyNames = new String[keyNames.length];
      for (int i = 0; i < isKeyNames.length; i++)
      {
         isKeyNames[i] = keyNames[i];
      }

      runInitialSelect();

      if (logger.isDebugEnabled())
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLinkDataObj/eventPreInsert"));
   }


   protected boolean insertImplementation(){
       return super.insertImplementation();
   }


   protected abstract void names();


   protected void runInitialSelect(){
      String lsSQL;

      if (logger.isDebugEnabled())
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLinkDataObj/runInitialSelect"));

      // Nothing happens until both a table name and key names are set.
      if (isTableName == null || isKeyNames == null)
         return;

      lsSQL = "select * from " + isTableName + " where ";

      // With an existing row the query filters on the keys and the object enters update mode;
      // otherwise the always-false condition 1=2 returns no rows and the object enters insert
      // mode.
      if (recordExists())
      {
         lsSQL += getWhere();
         updating();
      }
      else
      {
         lsSQL += " 1=2";
         inserting();
      }

      try
      {
         ioDataSet.setQuery(ioDataBase, lsSQL);
         ioDataSet.executeQuery();
         // Only an existing row is copied into the current data set; in insert mode there is
         // nothing to copy.
         if (isInserting() == false)
            initCurrentDataSet();
      }
      catch (Exception e)
      {
         if (logger.isErrorEnabled())
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLinkDataObj/runInitialSelect", e.getMessage()), e);

         handleError("DOBJ.INITIAL_SELECT_FAILED",
                        new String[] { this.getClass().getName(), this.getWhere() }, new String[] {}, e);
      }

      if (logger.isDebugEnabled())
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLinkDataObj/runInitialSelect"));
   }


   /**
    * Counts rows matching the key filter. A null filter, meaning the keys are incomplete, yields
    * false without a query. A query failure is passed to handleError and also ends in false.
    */
   protected boolean recordExists(){
     if (logger.isDebugEnabled())
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLinkDataObj/recordExists"));

      String lsWhere = getWhere();
      tcDataSet loSet = new tcDataSet();

      try
      {
         if (lsWhere == null)
            return false;

         loSet.setQuery(ioDataBase,
                     "select count(*) as RecordExists from " + isTableName +
                     " where " + lsWhere);

         loSet.executeQuery();

         if (loSet.getInt("RecordExists") > 0)
            return true;
      }
      catch (Exception e)
      {
         if (logger.isErrorEnabled())
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLinkDataObj/recordExists", e.getMessage()), e);

         handleError("DOBJ.CHECK_RECORD_FAILED",
                     new String[] { this.getClass().getName(), lsWhere }, new String[] {}, e);
      }

      if (logger.isDebugEnabled())
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLinkDataObj/recordExists"));

      return false;
   }

   /**
    * Returns null when either array is missing or empty, when their lengths differ, or when any
    * value is null or blank. Example: names {mil_key, adv_key} with values {5, 7} give "
    * mil_key='5' and adv_key='7' ".
    */
   protected String getWhere(){

      if (logger.isDebugEnabled())
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLinkDataObj/getWhere"));

     StringBuffer loWhere = new StringBuffer();

      if ((isKeyValues == null) || (isKeyNames == null))
         {
            return null;
         }
      // if neither key has been established, just return null


      if ((isKeyValues.length < 1) || (isKeyNames.length < 1))
         return null;

      // should check, this is a big problem
      if (isKeyNames.length != isKeyValues.length)
         {
            if (logger.isErrorEnabled())
               logger.error(LoggerMessages.getMessage("KeyNoMismatch", "tcLinkDataObj/getWhere"));

            handleError("DOBJ.KEY_NUMBER_MISMATCH", new String[] { this.getClass().getName(),
                                                                    String.valueOf(isKeyNames.length),
                                                                    String.valueOf(isKeyValues.length)
                                                                  },
                                                      new String[]{}
                       );

            return null;
         }


      // now, if one of the keys is not established return null
      for(int i=0; i < isKeyValues.length; i++){
      String lsValue = isKeyValues[i];
         if(lsValue == null || lsValue.trim().equals(""))
            return null;
      }

      loWhere.append(" " + isKeyNames[0] + "=" + toSqlLiteral(isKeyValues[0]) + " ");
      for (int i = 1; i < isKeyNames.length; i++)
      {
         loWhere.append("and " + isKeyNames[i] + "=" + toSqlLiteral(isKeyValues[i]) + " ");
      }

      if (logger.isDebugEnabled())
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLinkDataObj/getWhere"));

      return loWhere.toString();
   }


   /**
    * Wraps the value in single quotes and doubles each embedded quote, so O'Neil becomes
    * 'O''Neil'; null becomes the bare word null.
    */
   private static String toSqlLiteral(String psValue){
      if (psValue == null)
         return "null";
      StringBuffer loBuf = new StringBuffer("'");
      for (int i = 0; i < psValue.length(); i++)
      {
         char c = psValue.charAt(i);
         if (c == '\'')
            loBuf.append('\'');
         loBuf.append(c);
      }
      return loBuf.append('\'').toString();
   }


   protected void setKeyValues(){

      if (logger.isDebugEnabled())
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLinkDataObj/setKeyValues"));

      // Key names are required; without them handleError is called and nothing is written.
      if (isKeyNames == null)
      {
         handleError("DOBJ.NO_KEY_NAMES",
                     new String[] { this.getClass().getName() }, new String[] {});
         return;
      }

      // set the key value the key value may be empty if this is a new instance
      for (int i = 0; isKeyValues != null && i < isKeyNames.length && i < isKeyValues.length; i++)
      {
         // The loop stops at the shorter array, and blank values are skipped, so empty strings are
         // never written into key columns.
         String lsValue = isKeyValues[i];
         if(lsValue == null || lsValue.trim().equals("")) continue;
         setString(isKeyNames[i], isKeyValues[i]);
      }

      if (logger.isDebugEnabled())
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLinkDataObj/setKeyValues"));
   }
   /**
    * Both getters return the held arrays themselves, not copies.
    */
   public String[] getKeyNames()
   {
      return isKeyNames;
   }
   public String[] getKeyValues()
   {
      return isKeyValues;
   }
}
