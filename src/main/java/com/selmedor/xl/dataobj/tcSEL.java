/*
 * Data object for rows of the sel table, each pairing a group (ugp_key) with a data object
 * (dob_key) and holding three allow flags for insert, update and delete. The group and object keys
 * passed to initialize are kept in fields and are only written into the row by eventPreInsert,
 * which also rejects an all-"0" flag set and fills blank flags with "1". After an update that
 * leaves every flag at "0", eventPostUpdate deletes the row through a fresh instance.
 * isOperationAllowed checks the current user's groups against the sel rows for the same object and
 * against gpp write rights, and caches each answer in ihOperationAllowed.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcSELIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

/**
 *  Group permissions on a data object (sel table) Data Object implementation class
 *
 */
public class tcSEL extends tcTableDataObj
    	 implements _tcSELIntfOperations {
  /**
   * One logger shared by every instance; it writes entry, exit and error messages for the event
   * methods.
   */
  private static Logger logger = Logger.getLogger(
	   									"Xellerate.Server");

    /**
     * Creates an empty DataObject for the sel table.
     */
    public tcSEL() {
        isTableName = "sel";
        isKeyName = "sel_key";
        // Blank rather than null, so eventPreInsert leaves the row's own keys alone unless
        // initialize later supplies real ones.
        isUgpKey = "";
        isDobKey = "";
    }

    /**
     * This constructor only makes sense if a developer were to extend this
     * tcSEL class with a client-side class.
     * @param clientRequest A reference to the clients connection and user information.
     */
    protected tcSEL( tcOrbServerObject clientRequest ) {
        super( clientRequest );
        isTableName = "sel";
        isKeyName = "sel_key";
        isUgpKey = "";
        isDobKey = "";
    }

    /**
     * This constructor will load the row into the DataObject given the
     * primary key of the table.
     * @param clientRequest A reference to the clients connection and user information.
     * @param key The DataObjects primary key.
     * @param ugpKey The group key
     * @param dobKey The data object key
     * @param rowver The row version
     */
    public tcSEL( tcOrbServerObject clientRequest,
                  String key,
                  String ugpKey,
                  String dobKey,
                  byte[] rowver ) {
       super( clientRequest );
       isTableName = "sel";
       isKeyName = "sel_key";
       isUgpKey = "";
       isDobKey = "";
       // Runs after the table name, key name and blank pending keys are set, so initialize finds
       // them already in place.
       initialize( key, ugpKey, dobKey, rowver );
    }

	/**
	 * Initializes this DataObject (orb binding)
	 * This method is used because objects implementing the orb cannot be
	 * initialized through their constructor. This method is called right
	 * after the ORB instantiates and returns a new instance if this object
	 * @param key SEL_key
	 * @param ugpKey ugpKey
	 * @param dobKey dobKey
	 * @param rowver rowVersion
	 */
	public void SEL_initialize(String key, String ugpKey, String dobKey,
									byte[] rowver) 
	{
	  // ORB entry point; it behaves exactly like initialize.
	  initialize(key, ugpKey, dobKey, rowver);
	}  

    /**
     * Initializes this DataObject.
     * This method is used because objects implementing the orb cannot be
     * initialized through their constructor. This method is called right
     * after the ORB instantiates and returns a new instance of this object.
     * @param key SEL_key
     * @param isUgpKey ugpKey
     * @param isDobKey dobKey
     * @param rowver SEL_rowver
     */
    public void initialize( String key, String isUgpKey, String isDobKey, byte[] rowver) {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSEL/initialize"));
      // The parameters shadow the fields, so this is required. The keys are only held here until
      // eventPreInsert copies them into the row.
      this.isUgpKey = isUgpKey;
      this.isDobKey = isDobKey;
      super.initialize(key, rowver);
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSEL/initialize"));
    }

    /**
     * Object-specific override.
     * Called by the event framework before the actual database insert
     * takes place for this DataObject.
     */
    protected void eventPreInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSEL/eventPreInsert"));

        // A non-blank pending key overrides any ugp_key already set on the row. A blank or
        // whitespace-only one leaves the row value as it is.
        if (isUgpKey != null && !isUgpKey.trim().equals( "" )) {
            setString("ugp_key", isUgpKey);
        }

        if (isDobKey != null && !isDobKey.trim().equals( "" )) {
            setString("dob_key", isDobKey);
        }

        // Both keys must be present once the pending values are applied. handleError is called and
        // the method then carries on to the remaining checks.
        if (getString("ugp_key").trim().equals( "" )) {
            handleError("DOBJ.SEL_NO_UGP_KEY");
            logger.error(LoggerMessages.getMessage("NoUgpKey", "tcSEL/eventPreInsert"));
        }

        if (getString("dob_key").trim().equals( "" )) {
            handleError("DOBJ.SEL_NO_DOB_KEY");
            logger.error(LoggerMessages.getMessage("NoDobKey", "tcSEL/eventPreInsert"));
        }

		// Only the exact string "0" counts here, and a blank flag does not. For example, insert
		// "0", update "" and delete "0" passes this check, and update is then set to "1" below.
		if(getString("sel_insert_allow").equals("0") &&
			getString("sel_update_allow").equals("0") &&
			getString("sel_delete_allow").equals("0")) {

		  String [] params = {"Can not specify all the permissions to zero"};

		  // Returning here skips the blank-flag defaults and super.eventPreInsert.
		  handleError("DOBJ.PERMISSIONS_NOT_SPECIFIED",params,new String[]{});
		  return;
		}

		// A blank flag means the permission is granted.
		if (getString("sel_insert_allow").equals("")){ setString("sel_insert_allow","1"); }
		if (getString("sel_update_allow").equals("")){ setString("sel_update_allow","1"); }
		if (getString("sel_delete_allow").equals("")){ setString("sel_delete_allow","1"); }
		
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSEL/eventPreInsert"));
    }

	/**
	 * Called by Event Manager after a successful update of SEL.
	 * If SEL insert allow , update allow and delete allow are all zero then we will have to delete the row.
	 */
	protected void eventPostUpdate()
	{
		// The base update handling runs first; the all-zero check below then works on the values
		// just saved.
		super.eventPostUpdate();

		//if All the permissions are zero then we shud remove the row.
		if(getString("sel_insert_allow").equals("0") &&
			getString("sel_update_allow").equals("0") &&
			getString("sel_delete_allow").equals("0")) 
		{
			//remove the row.

			new tcSEL(this, getString("sel_key"), getString("ugp_key"), getString("dob_key"), getByteArray("sel_rowver")).delete();
		}
	}
        
    /**
     * return true if the operation on this SEL
     * is allowed by this user, else it return false.
     */

   public boolean isOperationAllowed( String operation )
	        throws Exception {
	   
	   // Returns whether the user may perform operation on this row. Nested objects with a parent
	   // data object are always allowed. Otherwise the user must hold every flag being set or
	   // changed, through at least one group's sel row for the same dob, and must also have
	   // gpp_write on this row's group.
	   String permissionColumn;
	   StringBuffer query;
	   tcDataSet rowSet;
	   ArrayList memberGroups;
	   Boolean result;
	   
	   logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSEL/isOperationAllowed"));
	   
	   // A data object created by another data object skips all permission checks.
	   if(ioParentDataObj != null) {
	     return true;
	   }
	   
	   int insertGranted,updateGranted,deleteGranted;
	   
	   String insertAllow=getString("sel_insert_allow");
	   String updateAllow=getString("sel_update_allow");
	   String deleteAllow=getString("sel_delete_allow");
	   
       // The ugp_key of every group the current database user belongs to, as a list of strings.
       memberGroups = APIUtils.dataSetToArrayList( 
	                                  tcUSR.getMemberOf( getDataBase(), 
														 getDataBase().getUser()), "ugp_key");
	   
	   // A null list, or one containing the key "0", goes straight to the final false.
	   if ( (memberGroups != null) && !memberGroups.contains("0"))
	   {
		 // Each grant becomes 1 if any of the user's groups has "1" for that flag on this data
		 // object.
		 insertGranted=0;
		 updateGranted=0;
		 deleteGranted=0;
		 
		 query = new StringBuffer();
		 query.append("select sel_insert_allow, sel_update_allow, sel_delete_allow ");
		 query.append("from sel, dob, ugp ");
		 query.append("where dob.dob_key=sel.dob_key ");
		 query.append("and ugp.ugp_key=sel.ugp_key "); 
		 query.append("and dob.dob_key=");
		 // Uses the pending dob key when set, otherwise the row's dob_key. A non-numeric value
		 // makes Long.parseLong throw, which leaves the method as an exception.
		 query.append(Long.parseLong((isDobKey == null || isDobKey.trim().equals("") ? getString("dob_key") : isDobKey).trim()));
		 query.append(APIUtils.getInClause(memberGroups, "ugp.ugp_key"));// Restrict to the user's groups

		 rowSet = new tcDataSet();
		 rowSet.setQuery( getDataBase(), query.toString() );
		 rowSet.executeQuery();
		 
		 // The user's groups have no sel row for this object, so nothing can be granted.
		 if(rowSet.getRowCount()==0) {
		   return false;
		 }
		 
		 for(int rowNum=0;rowNum<rowSet.getRowCount();rowNum++) {
		   rowSet.goToRow(rowNum);
		   if(rowSet.getString("sel_insert_Allow").equals("1")) {
		     insertGranted=1;
		   }
		   if(rowSet.getString("sel_update_Allow").equals("1")) {
		     updateGranted=1;
		   }
		   if(rowSet.getString("sel_delete_Allow").equals("1")) {
		     deleteGranted=1;
		   }
		 }
		 
		 // On insert or delete, every flag this row sets to "1" must be held by the user. For
		 // example, a row with delete "1" fails if none of the user's groups has sel_delete_allow
		 // "1".
		 if(isInserting() || isDeleting()) {
		   if(insertAllow.equals("1") && insertGranted==0) {
		      return false;
		   } 
		   if(updateAllow.equals("1") && updateGranted==0) {
		     return false;
		   }
		   if(deleteAllow.equals("1") && deleteGranted==0) {
		     return false;
		   }
		 } else if (isUpdating()) {
		   // On update, only a flag whose value differs from the stored one needs a grant. For
		   // example, changing delete from "1" to "0" with deleteGranted 0 returns false.
		   if( !insertAllow.equals(getCurrentString("sel_insert_allow")) && insertGranted==0) {
		     return false;
		   }
		   if( !updateAllow.equals(getCurrentString("sel_update_allow")) && updateGranted==0) {
		     return false;
		   }
		   if( !deleteAllow.equals(getCurrentString("sel_delete_allow")) && deleteGranted==0) {
		     return false;
		   }
		 }  
		 
		 //At this point he has the permissions to change the values. Check if he has specified operation permission. 
		 
		 //See if there's already a cached result for this operation...
		 result = (Boolean) ihOperationAllowed.get( operation );
		 // The cache is read only after the grant checks above, so those checks run on every call.
		 // Keys are the operation string exactly as passed.
		 if ( result != null )
		 {
		   return result.booleanValue();
		 } 

		 //Map the operation to the permission column name
		   if ( operation.equalsIgnoreCase( "SEL_INSERT_ALLOW" ) ||
				operation.equalsIgnoreCase( "SEL_UPDATE_ALLOW" ) ||
				operation.equalsIgnoreCase( "SEL_DELETE_ALLOW" )
			  )
		   {
			   // All three operation names map to the same gpp_write column. Any other operation
			   // returns false and is never cached.
			   permissionColumn = "gpp_write";
		   }
		   else
		   {
				return false;
		   }

			//check whether he has specified permission.		
		   rowSet = new tcDataSet();
		   // Counts gpp rows for this row's group that give one of the user's groups write
		   // permission.
		   rowSet.setQuery(getDataBase(), 
							 "SELECT count(*) as count FROM gpp WHERE ugp_key=" + getSqlText("ugp_key") +
							 " " + APIUtils.getInClause(memberGroups, "gpp_ugp_key") +
							 " and " +   permissionColumn  + "='1'" );
					
			rowSet.executeQuery();

			// The count query returns a single row; any match allows the operation.
			if  (rowSet.getInt("count") > 0){
				result = new Boolean( true );
			}
			else
			{
				result = new Boolean( false );
			}

		   //Cache this result for later isOperationAllowed calls
		   ihOperationAllowed.put( operation, result );
		 
		 logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSEL/isOperationAllowed"));
		 
		 return result.booleanValue();
	   } else {
	     return false;
	   }
   }

    /**
     * Pending group and data object keys from initialize. They are applied to the row only at
     * insert time.
     */
    private String isUgpKey;
    private String isDobKey;

}
