/*
 * Data object for msg rows keyed by mil_key, sta_key and ugp_key. Before an insert it fills a
 * blank tos_key from the mil row named by the first key. Insert, update and delete are allowed
 * when one of the user's groups has pug_write set on the package of that tos row, and each answer
 * is cached per operation name.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcMSGIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

import java.util.ArrayList;

public class tcMSG extends tcLinkDataObj implements _tcMSGIntfOperations
{
   public tcMSG()
   {
      super();
      isTableName = "msg";
   }
   protected tcMSG(tcOrbServerObject poOrbServerObject)
   {
      super(poOrbServerObject);
      isTableName = "msg";
   }

   /**
    * The key array order must match names(), so isKeyValues[0], read in eventPreInsert, is the
    * mil_key.
    */
   public tcMSG(tcOrbServerObject poOrbServerObject, String milKey, String staKey, String ugpKey,
         byte[] rowver)
   {
      super(poOrbServerObject);
      isTableName = "msg";

      initialize(new String[]{milKey,staKey,ugpKey}, rowver);
   }
   protected void eventPreInsert()
   {
      try{

         String lsTOSKey = getString("tos_key");
			// Only a blank tos_key is looked up; a value the caller already set is kept and the
			// mil query is skipped.
			if (lsTOSKey.trim().equals(""))
			{

         tcDataSet loDS = new tcDataSet();
         // The key is quoted by toSqlLiteral before it is placed in the query text.
         loDS.setQuery(ioDataBase, "select tos_key from mil where mil_key=" + toSqlLiteral(isKeyValues[0]) + "");
         loDS.executeQuery();
         if (!loDS.isEmpty())
            this.setString("tos_key", loDS.getString("tos_key"));
         else
         {
            // --DBERROR--DOBJ.MSG_MIL_RETRIEVAL_FAILED
            // existing not found
            handleError("DOBJ.MSG_MIL_RETRIEVAL_FAILED");
         }
			}
      }
      catch(Exception e)
      {
         // --DBERROR--DOBJ.MSG_MIL_RETRIEVAL_FAILED
         handleError("DOBJ.MSG_MIL_RETRIEVAL_FAILED", e);
      }

      // Runs after the lookup so that the base insert sees the filled tos_key.
      super.eventPreInsert();
   }

   /**
    * Wraps the value in single quotes and doubles each quote inside it, so O'Neil becomes
    * 'O''Neil'; null becomes the bare word null, with no quotes.
    */
   private static String toSqlLiteral(String psValue)
   {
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

   protected void names()
   {
      isKeyNames = new String[3];
      isKeyNames[0] = "mil_key";
      isKeyNames[1] = "sta_key";
      isKeyNames[2] = "ugp_key";
   }

		public boolean isOperationAllowed(String lsOperation) throws Exception
		{
			// Child objects created by another data object skip the check.
			if (ioParentDataObj!=null)
				return true;

			boolean lbOK = false;
			tcDataSet loGroupDS = null;
			java.lang.Boolean loBool = null;
			if((loBool = (java.lang.Boolean)ihOperationAllowed.get(lsOperation)) != null)
				return loBool.booleanValue();

			// The group list is read before the operation name is checked, so a refused operation
			// still costs this query.
			loGroupDS = tcUSR.getMemberOf(getDataBase(), getDataBase().getUser());
			ArrayList loGroups = APIUtils.dataSetToArrayList(loGroupDS,"ugp_key");

			String lsField = "";
         // Any other operation returns false at once, and that answer is not cached.
         if (lsOperation.equalsIgnoreCase("SEL_INSERT_ALLOW") || lsOperation.equalsIgnoreCase("SEL_UPDATE_ALLOW") || lsOperation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
				lsField = "pug_write";
			else return false;


			tcDataSet loDS = new tcDataSet();
         // Counts pug rows with pug_write '1' that join this row's tos_key through pkg_key for any
         // of the user's groups.
         loDS.setQuery(this.getDataBase(), "SELECT count(*) as count FROM pug pug, tos tos " +
													   "WHERE tos.tos_key=" + this.getSqlText("tos_key") +
													   " and tos.pkg_key=pug.pkg_key " + APIUtils.getInClause(loGroups, "pug.ugp_key") +
													   " and " + lsField + "='1'");
         loDS.executeQuery();
         if (loDS.getInt("count") > 0)
            lbOK = true;
         else
            lbOK = false;
				// The cache lives as long as this object, so later membership changes are not
				// seen.
				ihOperationAllowed.put(lsOperation,new Boolean(lbOK));
				return lbOK;
		}
}
