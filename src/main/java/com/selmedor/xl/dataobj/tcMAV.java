/*
 * Link data object for the mav table, identified by the columns mav_key, mil_key and adv_key.
 * Unlike its base class, it turns system key generation back on and uses mav_key as its single key
 * name. isOperationAllowed() decides insert, update and delete rights for the current user. It
 * checks whether any of the user's groups has write permission on the package tied to the row's
 * mil_key, and caches each answer per operation.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcMAVIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcMAV extends tcLinkDataObj implements _tcMAVIntfOperations
{
   private static Logger logger = Logger.getLogger("Xellerate.Server");
	public tcMAV()
   {
      super();
      isTableName = "mav";
      isKeyName = "mav_key";
      setGenerateSystemKey(true);
   }

   protected tcMAV(tcOrbServerObject poOrbServerObject)
   {
      super(poOrbServerObject);
      isTableName = "mav";
      isKeyName = "mav_key";
      setGenerateSystemKey(true);
   }

		public tcMAV(tcOrbServerObject poOrbServerObject, String milKey, String advKey, byte[] rowver)
		{
			super(poOrbServerObject);
			isTableName = "mav";
			initialize(new String[]{milKey,advKey}, rowver);
         isKeyName = "mav_key";
         setGenerateSystemKey(true);
		}

		public tcMAV(tcOrbServerObject poOrbServerObject, String mavKey, String milKey, String advKey, byte[] rowver)
		{
			super(poOrbServerObject);
			isTableName = "mav";
         isKeyName = "mav_key";
			setGenerateSystemKey(true);
			initialize(new String[]{mavKey,milKey,advKey}, rowver);
		}

		/**
		 * Called from the base constructor; the order fixes which value passed to initialize()
		 * goes to which column.
		 */
		protected void names()
		{
			isKeyNames = new String[] {"mav_key", "mil_key","adv_key"};
		}

		public boolean isOperationAllowed(String lsOperation) throws Exception
		{
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcMAV/isOperationAllowed"));
				// A data object with a parent is always allowed; only top-level objects are
				// checked.
				if (ioParentDataObj!=null)
					return true;
				boolean lbOK  = false;
				tcDataSet loGroupDS= null;
				Boolean loBool = null;
				// Answers cached by earlier calls on this object are returned without querying.
				if((loBool = (Boolean)ihOperationAllowed.get(lsOperation)) != null)
					return loBool.booleanValue();

				loGroupDS = tcUSR.getMemberOf(getDataBase(), getDataBase().getUser());
				ArrayList loGroups = APIUtils.dataSetToArrayList(loGroupDS,"ugp_key");

				String lsField = "";
            // Only the three SEL_*_ALLOW operations map to pug_write; any other operation returns
            // false without being cached.
            if (lsOperation.equalsIgnoreCase("SEL_INSERT_ALLOW") || lsOperation.equalsIgnoreCase("SEL_UPDATE_ALLOW") || lsOperation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
					lsField = "pug_write";
				else return false;

				tcDataSet loDS = new tcDataSet();
           // Joins mil to tos to find the package, then counts pug rows for that package that
           // match the in-clause built from the user's group keys and have the write flag '1'; one
           // such row is enough.
           loDS.setQuery(getDataBase(), "SELECT count(*) as count FROM pug pug,tos tos, mil mil " +
													   "WHERE tos.tos_key=mil.tos_key and mil.mil_key=" + this.getSqlText("mil_key") +
													   " and tos.pkg_key=pug.pkg_key " + APIUtils.getInClause(loGroups,"pug.ugp_key") +
													   " and " + lsField + "='1'");
           loDS.executeQuery();
           if (loDS.getInt("count")> 0)
              lbOK = true;
           else lbOK = false;

				ihOperationAllowed.put(lsOperation,new Boolean(lbOK));
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcMAV/isOperationAllowed"));
				return lbOK;
		}
}
