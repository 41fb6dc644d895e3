/*
 * Maps the SUG link table, whose rows are keyed by the pair svr_key and ugp_key.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcSUGIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcSUG extends tcLinkDataObj implements _tcSUGIntfOperations {

	private static Logger logger = Logger.getLogger("Xellerate.Server");


	public tcSUG() {
      isTableName = "SUG";
   }

   protected tcSUG(tcOrbServerObject orbServerObject) {
      super(orbServerObject);
      isTableName = "SUG";
   }

   public tcSUG(tcOrbServerObject orbServerObject, String svrKey, String ugpKey, byte[] rowver) {
      super(orbServerObject);
      isTableName = "SUG";
      initialize(new String[]{svrKey, ugpKey}, rowver);
   }

   protected void names() {
      // The order matches the values the four-argument constructor passes to initialize.
      isKeyNames = new String[]{"svr_key", "ugp_key"};
   }

}
